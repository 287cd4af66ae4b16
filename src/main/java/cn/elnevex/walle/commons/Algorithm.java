/*
 * Hashes text with any digest that MessageDigest offers by name and renders the result as
 * lowercase hex, two characters per byte. For example, SHA1 gives 20 bytes and so 40 characters.
 * An unknown algorithm name is rethrown as IllegalArgumentException whose message is that name.
 */
package cn.elnevex.walle.commons;

import cn.elnevex.walle.Contants;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要算法工具类
 */
public class Algorithm {

    /**
     * 计算文本的摘要
     * 
     * @param algorithm
     *            算法名，如SHA1
     * @param text
     *            文本（UTF-8）
     * @return 小写十六进制的摘要
     */
    public static String encode(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(
                    text.getBytes(Charset.forName(Contants.charset)));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x on a byte prints its unsigned value padded to two digits, so -1 becomes
                // "ff" and 10 becomes "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(algorithm, e);
        }
    }
}
