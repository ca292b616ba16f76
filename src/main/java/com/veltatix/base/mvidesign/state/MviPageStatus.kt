package com.veltatix.base.mvidesign.state

/**
 * Page-level status; first-load, next-page and refresh outcomes are kept as separate values.
 */
enum class MviPageStatus {
    INITIAL,//初始状态
    LOADING,//首次加载中
    EMPTY,//数据为空
    FIRST_LOAD_FAILED,//首次加载失败
    FIRST_LOAD_SUCCESS,//首次加载成功
    LOAD_NEXT_FAILED,  // 加载下一页失败
    LOAD_NEXT_SUCCESS,  // 加载下一页成功
    REFRESH_FAILED,  // 刷新失败
    REFRESH_SUCCESS// 刷新成功
}
