/*
 * An IOException that carries a message and an optional wrapped cause.
 */
package com.tencent.tmachine.trace.cpu

import java.io.IOException

class PseudoException(msg: String, e:Exception?) : IOException(msg, e)
