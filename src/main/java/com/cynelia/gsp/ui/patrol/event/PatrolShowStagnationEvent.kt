/*
 * Wraps a single map coordinate, and equality compares that coordinate.
 */
package com.cynelia.gsp.ui.patrol.event

import com.amap.api.maps.model.LatLng

data class PatrolShowStagnationEvent(val latLng: LatLng)
