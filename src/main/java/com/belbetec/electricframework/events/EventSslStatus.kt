/*
 * Carries one SSL connection state: starting, connected or failed.
 */
package com.belbetec.electricframework.events

class EventSslStatus(val status: STATUS) {
    enum class STATUS {
        CONNECT_START,//开始连接
        CONNECTED,//已连接
        CONNECT_FAIL//连接失败
    }
}
