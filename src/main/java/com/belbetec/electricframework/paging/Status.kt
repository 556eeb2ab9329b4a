/*
 * States of a paged list load, from initial state to fully loaded.
 */
package com.belbetec.electricframework.paging

enum class Status {
    INIT,  //初始状态
    REFRESHING,
    REFRESH_FAIL,
    REFRESH_SUCCESS,
    LOADING,
    LOAD_FAIL,
    LOAD_SUCCESS,
    COMPLETE //全部加载完成
}
