// Stand-in for the wireless microphone vendor SDK's read callback.
package com.sabinetek.swiss.provide.listeren;

public interface OnReadListener {
}
