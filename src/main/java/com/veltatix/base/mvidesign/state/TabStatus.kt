package com.veltatix.base.mvidesign.state

/**
 * Per-tab load result; unlike MviPageStatus it has no loading or empty value.
 */
enum class TabStatus {
    INITIAL, //初始状态
    FAILED,  //加载失败
    SUCCESS  //加载成功
}
