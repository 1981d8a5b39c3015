/*
 * Lets an action through at most once per delay window for each name, using a delayed Handler
 * message tagged with the name as the window marker. An empty name throws, and a null handler
 * refuses the action.
 */
package privinix.support.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;

public class FastOperateThrottle {
    public static boolean throttle(Handler handler,String sourceName,long delayMills){
        if (TextUtils.isEmpty(sourceName)) {
            throw new IllegalArgumentException("the Fast Operate has not name");
        } else if (null == handler) {
            KtvLog.logWarn("fastBlockThrottle", sourceName);
            return false;
        } else {
            // Interned because the handler matches message objects by reference, so equal names
            // must be the same object.
            sourceName = sourceName.intern();
            int msgWhat = Math.abs(sourceName.hashCode()) + Short.MAX_VALUE;
            if (handler.hasMessages(msgWhat,sourceName)) {
                KtvLog.logWarn("fastBlockThrottle", sourceName);
                return false;
            } else {
                Message msg = Message.obtain(handler, msgWhat, sourceName);
                // Clears anything still queued under this name before posting the new marker.
                // While the marker is pending, further calls return false.
                handler.removeCallbacksAndMessages(sourceName);
                handler.sendMessageDelayed(msg, delayMills);
                return true;
            }
        }
    }
}
