/*
 * Extension shortcuts that serialize any value and parse JSON with the shared Gson.
 */
@file:JvmName("GsonUtilsKt")

package com.cynelia.gsp.utils

fun <T> T.toJson(): String {
    return GsonUtils.INSTANCE.toJson(this)
}

inline fun <reified T> String.fromJson(): T {
    return GsonUtils.INSTANCE.fromJson(this, T::class.java)
}
