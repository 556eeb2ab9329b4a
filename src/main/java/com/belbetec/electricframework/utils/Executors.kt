/*
 * Runs submitted tasks one at a time, in order, on one shared background thread.
 */
package com.belbetec.electricframework.utils

import java.util.concurrent.Executors

// 单一线程池
private val IO_EXECUTOR = Executors.newSingleThreadExecutor()

fun ioThread(f: () -> Unit) {
    IO_EXECUTOR.execute(f)
}
