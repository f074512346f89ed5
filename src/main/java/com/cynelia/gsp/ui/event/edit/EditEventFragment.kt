package com.cynelia.gsp.ui.event.edit

const val EXTRA_EVENT_ID = "event_id"
const val EXTRA_EVENT_NAME = "event_name"
const val EXTRA_EVENT_TYPE_CODE = "type_code"
const val EXTRA_EVENT_TYPE_NAME = "type_name"
const val EXTRA_EVENT_GRID_CODE = "grid_code"
const val EXTRA_EVENT_GRID_NAME = "grid_name"
const val EXTRA_EVENT_ADDRESS = "event_address"
const val EXTRA_EVENT_ADDRESS_LAT = "event_address_lat"
const val EXTRA_EVENT_ADDRESS_LNG = "event_address_lng"
const val EXTRA_WARN_ID = "warn_id"
const val EXTRA_PATROL_ID = "patrol_id"
