/*
 * Sends a plain HTTP request and returns the whole response body as a string. get and post differ
 * only in whether a body is passed to the shared request method. A null body means GET, and any
 * non-null body, even an empty one, means POST. IOExceptions are wrapped unchecked, with the URL
 * as the message.
 */
package cn.elnevex.walle.commons;

import cn.elnevex.walle.Contants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * 网络工具类
 */
public class HttpUtils {

    public static String get(String url) {
        return request(url, null);
    }

    public static String post(String url, String body) {
        return request(url, body);
    }

    /**
     * 发送请求（body为null时为GET），返回响应正文
     */
    private static String request(String url, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The JSON content type is always set, whatever the body actually holds.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=" + Contants.charset);
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes(Contants.charset));
                }
            }
            // HttpURLConnection throws IOException here when the status is 4xx or 5xx, so error
            // responses surface as UncheckedIOException rather than as a returned body.
            try (InputStream is = conn.getInputStream()) {
                return IOUtils.toString(is, Contants.charset);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(url, e);
        }
    }
}
