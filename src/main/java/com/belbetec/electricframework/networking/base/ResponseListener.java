/*
 * Callback contract for a request outcome: onSuccess receives a response code and typed data,
 * onFail an error message.
 */
package com.belbetec.electricframework.networking.base;

public interface ResponseListener<T> {
    /**
     * 请求成功的回调
     * @param rspCode 返回码
     * @param data 结构体
     */
    void onSuccess(String rspCode, T data);

    /**
     * 请求失败的回调
     * @param errorMsg
     */
    void onFail(String errorMsg);
}
