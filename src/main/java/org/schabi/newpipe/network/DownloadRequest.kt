/*
 * Carries a single download job: the source URL and the destination file path.
 */
package org.schabi.newpipe.network

data class DownloadRequest(val fileUrl: String, val filePath: String)
