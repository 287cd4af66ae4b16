/*
 * Bean for the token JSON; the setters let a bean-style JSON mapper fill the public fields.
 */
package cn.elnevex.walle.pojo;

/**
 * 获取access_token的返回结果
 * 
 * <pre>
 *     {"access_token":"ACCESS_TOKEN","expires_in":7200}
 * </pre>
 */
public class AccessToken {
    public String access_token;
    /** 有效时间，单位：秒 */
    public int expires_in;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
