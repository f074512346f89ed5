/*
 * Paging defaults: 15 items per page, starting at page 1.
 */
@file:JvmName("NeedDoListShowDialogKt")

package com.cynelia.gsp.ui.home.dialog

internal const val PAGE_SIZE = 15
internal const val DEFAULT_PAGE_INDEX = 1
