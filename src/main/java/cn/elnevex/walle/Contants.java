/*
 * Defines one shared constant naming the UTF-8 charset.
 */
package cn.elnevex.walle;

public class Contants {
    public static final String charset = "UTF-8";
}
