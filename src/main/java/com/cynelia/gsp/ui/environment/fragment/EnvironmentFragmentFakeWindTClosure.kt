/*
 * Gson type token for ArrayList<WindInfo>, used when parsing wind data.
 */
package com.cynelia.gsp.ui.environment.fragment

import com.cynelia.gsp.data.WindInfo
import com.google.gson.reflect.TypeToken

class EnvironmentFragmentFakeWindTClosure internal constructor() : TypeToken<ArrayList<WindInfo>>()
