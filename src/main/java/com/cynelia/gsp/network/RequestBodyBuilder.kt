/*
 * Turns JSON strings and picked media files into OkHttp request bodies. JSON is wrapped with a
 * UTF-8 JSON media type. buildFiles makes one "pictureList" multipart part for each file that
 * exists, and buildImage makes a single "file" part.
 */
package com.cynelia.gsp.network

import com.luck.picture.lib.entity.LocalMedia
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

object RequestBodyBuilder {
    fun build(json: String): RequestBody {
       return json.toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    fun buildFiles(selectList: List<LocalMedia>): MutableList<MultipartBody.Part> {
        val filList = mutableListOf<MultipartBody.Part>()
        if (selectList.isNotEmpty()) {
            for (item in selectList) {
                // Paths with no file behind them are skipped, so three items with one missing file
                // give two parts, and an empty input gives an empty list.
                if (File(item.path).exists()) {
                    val tempFile = File(item.path)
                    val requestFile: RequestBody = tempFile.asRequestBody(
                        "image/*".toMediaType()
                    )
                    filList.add(MultipartBody.Part.createFormData("pictureList",tempFile.name, requestFile))
                }
            }
        }
        return filList
    }

    fun buildImage(item: LocalMedia): MultipartBody.Part {
        // No existence check is made here; asRequestBody reads the file only when the body is
        // written.
        val tempFile = File(item.path)
        val requestFile: RequestBody = tempFile.asRequestBody(
            "image/*".toMediaType()
        )
        return MultipartBody.Part.createFormData("file",tempFile.name, requestFile)
    }
}
