/*
 * Packs string fields and one file into a multipart/form-data body for an upload.
 */
package com.app.micaihu.utils

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Builds upload bodies: the fields and the file as one multipart form.
 */
object RequestBodyFactory {
    @JvmStatic
    fun create(fields: Map<String, String>, file: File): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Fields are added in the map's iteration order, ahead of the file part.
        for ((name, value) in fields) builder.addFormDataPart(name, value)
        // The file part is always named "file" and sent as generic binary, whatever the file's
        // real type.
        builder.addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaType()))
        return builder.build()
    }
}
