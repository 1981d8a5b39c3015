// Stand-in for the Xgimi phone-mic SDK's connection listener
// (com.xgimi.xgimiphonemic.AudioConnectListener, not served).
package com.xgimi.xgimiphonemic;

public interface AudioConnectListener {
}
