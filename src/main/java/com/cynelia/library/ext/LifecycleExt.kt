/*
 * Wraps LiveData.observe so a plain lambda receives each value, with the owner as receiver or
 * passed in; JvmName keeps the two, which share a JVM signature, from clashing.
 */
package com.cynelia.library.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * 观察LiveData
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, action: (T) -> Unit) =
    liveData.observe(this, Observer { action(it) })

@JvmName("observeWith")
fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, action: (T) -> Unit) =
    liveData.observe(owner, Observer { action(it) })
