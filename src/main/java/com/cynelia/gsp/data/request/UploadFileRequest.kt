/*
 * Builds multipart form parts from the file at localPath; each builder wraps the file in a body
 * with a different media type and names the part "file" with a URL-encoded file name.
 */
package com.cynelia.gsp.data.request

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @描述 文件上传
 */
data class UploadFileRequest(
    var localPath: String
) {
    /**
     * 获取图片
     */
    fun getPictureFileBody(): MultipartBody.Part {
        // File(localPath) does not check that the path exists, so a missing file is not detected
        // at this point.
        val file = File(localPath)
        val requestBody: RequestBody = RequestBody.create("image/jpg".toMediaType(), file)
        return MultipartBody.Part.createFormData("file", getFileName(file.name), requestBody)
    }

    /**
     * 按指定类型获取文件
     */
    fun getAllFileBody(type: String): MultipartBody.Part {
        val file = File(localPath)
        // type must parse as a media type such as "image/png"; toMediaType throws
        // IllegalArgumentException otherwise.
        val requestBody: RequestBody = RequestBody.create(type.toMediaType(), file)
        return MultipartBody.Part.createFormData("file", getFileName(file.name), requestBody)
    }

    /**
     * 获取文本
     */
    fun getTxtFileBody(): MultipartBody.Part {
        val file = File(localPath)
        val requestBody: RequestBody = RequestBody.create("application/json".toMediaType(), file)
        return MultipartBody.Part.createFormData("file", getFileName(file.name), requestBody)
    }

    private fun getFileName(name: String): String {
        // Uses form encoding, so a name like "a b.jpg" becomes "a+b.jpg".
        return URLEncoder.encode(name, "UTF-8")
    }
}
