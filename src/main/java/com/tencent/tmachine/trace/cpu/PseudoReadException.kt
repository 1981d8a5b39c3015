/*
 * An IOException whose message always reads "read <path> failed", optionally followed by a comma
 * and detail, with an optional cause.
 */
package com.tencent.tmachine.trace.cpu

import java.io.IOException

class PseudoReadException : IOException {
    constructor(path: String, message: String, e: Exception?)
            : super("read $path failed, $message", e)

    constructor(path: String, e: Exception?)
            : super("read $path failed", e)

    constructor(path: String)
            : super("read $path failed")
}
