/*
 * Checked exception raised when a message or URL check does not pass.
 */
package cn.elnevex.walle.exception;

/**
 * 消息或地址校验失败
 */
public class VerifyException extends Exception {

    private static final long serialVersionUID = 1L;

    public VerifyException() {
    }

    public VerifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
