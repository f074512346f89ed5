package com.cynelia.gsp.ui.home.fragment

private const val DISTRIBUTION_TYPE_IMPORTANT =0  // 污染分布。 0重点城市，1六项污染物
private const val DISTRIBUTION_TYPE_SIX =1
private const val TIME_SELECT_TYPE_DISTRIBUTION = 0
private const val TIME_SELECT_TYPE_FINE_DATE = 1
