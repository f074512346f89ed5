package com.cynelia.library.base.viewmodel

/**
 * ViewModel最顶层接口
 */
interface IViewModel
