package com.cynelia.library.base.viewstate

/**
 * ViewState最顶层接口
 */
interface IViewState
