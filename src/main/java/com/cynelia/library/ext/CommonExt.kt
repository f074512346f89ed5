/*
 * Kotlin shortcuts: a null-or-empty check on a nullable String, and a short toast on any Context.
 */
package com.cynelia.library.ext

import android.content.Context
import android.widget.Toast

fun String?.checkEmpty(): Boolean = this.isNullOrEmpty()

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
