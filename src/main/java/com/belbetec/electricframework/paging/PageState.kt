/*
 * Describes one paging step: a status, an optional message and any fetched items.
 */
package com.belbetec.electricframework.paging

data class PageState<T>(var status: Status, var msg: String? = null, var datas: List<T>? = null)
