/*
 * Failures as a sealed Throwable hierarchy, so a when over them can be exhaustive.
 */
package com.cynelia.gsp.network

sealed class Errors : Throwable() {
    data class NetworkError(val code: Int = -1, val desc: String = "") : Errors()
    object EmptyInputError : Errors()
    object EmptyResultsError : Errors()
    object SingleError : Errors()
}
