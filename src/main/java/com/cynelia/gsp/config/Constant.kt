package com.cynelia.gsp.config

/**
 * 协议常量
 */
// body1消息体类型  客户端请求
const val TYPE_BODY_1: Int = 1
// body2消息体类型  事件回复
const val TYPE_BODY_2: Int = 2
// body3消息体类型  用来表示单呼
const val TYPE_BODY_3: Int = 3
// body4消息体类型 客户端响应
const val TYPE_BODY_4: Int = 4
// body5消息体类型 用来标示群呼
const val TYPE_BODY_5: Int = 5
// head消息体类型
const val TYPE_HEAD: Int = 0
