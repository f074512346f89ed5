/*
 * Immutable holder pairing a remote path with a file name; equality compares both fields.
 */
package com.cynelia.gsp.data.request

data class DownLoadFileRequest(
    val remotePath: String,
    val fileName: String
)
