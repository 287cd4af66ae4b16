/*
 * Stand-in for the corp account's AES exception, which no registry serves: it carries the
 * exception of the mp crypt class (weixin-popular) that WXBizMsgCrypt here hands on to.
 */
package com.qq.weixin.corp.aes;

public class AesException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps a cause here; the WeChat sample class is built from an int error code instead.
     */
    public AesException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
