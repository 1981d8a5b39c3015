// Stand-in for the Sabinetek SDK's read listener (com.sabinetek.swiss.provide.listeren.OnReadListener,
// not served).
package com.sabinetek.swiss.provide.listeren;

public interface OnReadListener {
}
