package com.veltatix.base.mvidesign.intent

/**
 * 用户的意图或事件（例如 加载更多/下拉刷新/删除条目/确认操作等）
 */
interface MviIntent
