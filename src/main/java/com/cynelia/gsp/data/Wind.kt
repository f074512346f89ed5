/*
 * Bundles a float array with integer minimum and maximum values.
 */
package com.cynelia.gsp.data

data class Wind(var data: FloatArray, var minimum: Int, var maximum: Int)
