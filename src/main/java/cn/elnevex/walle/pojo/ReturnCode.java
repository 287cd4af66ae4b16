/*
 * Base for API replies; errcode 0 means success, and other codes such as 60111 or 40016 come with
 * errmsg.
 */
package cn.elnevex.walle.pojo;

/**
 * 全局返回码
 * 
 * <pre>
 *     {"errcode":0,"errmsg":"ok"}
 * </pre>
 */
public class ReturnCode {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
