package com.lordaren.ktv.feedback.business

import java.io.File

import okhttp3.RequestBody

class FileRequestBody(
    private val file: File?,
    private val startPos: Long,
    private val readCount: Long,
): RequestBody() {
    /**
     * A null file gives 0; files above Int.MAX_VALUE bytes overflow the Int conversion.
     */
    private var contentLength = file?.length()?.toInt() ?: 0
    companion object{

    }
}
