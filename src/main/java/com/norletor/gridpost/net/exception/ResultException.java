/*
 * Carries a code and a message as a checked IOException; getMessage() returns null, so read the
 * public message field instead.
 */
package com.norletor.gridpost.net.exception;

import java.io.IOException;

/**
 * 接口相应返回异常处理类
 */
public class ResultException extends IOException {

    public String message;
    public int code;



    public ResultException(String message, int code) {
        this.message = message;
        this.code = code;
    }

}
