package com.cynelia.gsp.ui.environment.fragment

//默认页码
private const val DEFAULT_PAGE_INDEX = 1
//分页大小
private const val PAGE_SIZE = 15
//创建事件请求码
private const val REQUEST_CODE_CREATE_EVENT = 1000
