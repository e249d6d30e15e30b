/*
 * A callback that receives the bytes downloaded so far and the expected total.
 */
package de.zalrarix.resources.api

fun interface DownloadProgress {
    fun onProgress(downloadedBytes: Long, totalBytes: Long)
}
