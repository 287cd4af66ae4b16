package cn.elnevex.walle;

/**
 * Account kind; its toString() is the key in the access-token cache, so renaming a constant
 * changes that key.
 */
public enum AccType {
    mp, //微信公众号
    corp // 微信公众号企业号
}
