package com.cynelia.gsp.ui.event.edit

/** Returns the value a live data holds, failing when it holds none. */
internal inline fun <reified T> T?.notNull(): T =
    this ?: throw NullPointerException("MutableLiveData<${T::class.java}> not contain value.")
