/*
 * Stand-in for WeChat's API server (api.weixin.qq.com and qyapi.weixin.qq.com), which can't be
 * reached here. JDK only, on 127.0.0.1; it serves just the calls that cn.elnevex.walle.Utils
 * makes: access tokens (mp and corp), menu/create and the corp user/get, checked against the
 * accounts and employees of a data file (a UTF-8 properties file, see wechat-api.properties).
 *
 *     java stubs/api/wechat/ApiStub.java 9090 stubs/api/wechat-api.properties
 */
package wechat;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a loopback HTTP server that answers WeChat API calls: the constructor loads the properties
 * data and starts an HttpServer whose one /cgi-bin/ handler parses the query, dispatches on the
 * path and replies with HTTP 200 and a JSON body. Token calls check the account's secret and keep
 * a random token with its expiry in memory. Menu/create and user/get look up that token and check
 * its expiry, then check the agentid, the menu's shape or the user's entry in the data.
 */
public class ApiStub {

    /** An access token issued here: the account ("mp.APPID" or "corp.CORPID") and its expiry. */
    private record Token(String account, long expireTime) {
    }

    private final Properties data = new Properties();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> menus = new ConcurrentHashMap<>();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        ApiStub stub = new ApiStub(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("WeChat API stand-in on http://127.0.0.1:" + stub.port());
    }

    public ApiStub(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, UTF_8)) {
            data.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cgi-bin/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The menu JSON last created for an account, or null. */
    public String menu(String account) {
        return menus.get(account);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(pair.substring(0, Math.max(eq, 0)), UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        String answer;
        switch (exchange.getRequestURI().getPath()) {
        case "/cgi-bin/token":
            answer = "client_credential".equals(query.get("grant_type"))
                    ? token("mp." + query.get("appid"), query.get("secret"))
                    : error(40002, "invalid grant_type");
            break;
        case "/cgi-bin/gettoken":
            answer = token("corp." + query.get("corpid"), query.get("corpsecret"));
            break;
        case "/cgi-bin/menu/create":
            answer = createMenu(query, body);
            break;
        case "/cgi-bin/user/get":
            answer = user(query);
            break;
        default:
            answer = error(48001, "api unauthorized");
        }
        byte[] bytes = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String error(int errcode, String errmsg) {
        return "{\"errcode\":" + errcode + ",\"errmsg\":\"" + errmsg + "\"}";
    }

    private String token(String account, String secret) {
        String known = data.getProperty(account + ".secret");
        if (known == null) {
            return error(40013, "invalid appid");
        }
        if (!known.equals(secret)) {
            return error(40001, "invalid credential");
        }
        int expiresIn = Integer.parseInt(data.getProperty("expires_in", "7200"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(account, System.currentTimeMillis() + expiresIn * 1000L));
        return "{\"access_token\":\"" + token + "\",\"expires_in\":" + expiresIn + "}";
    }

    /** The token's error, or null when this stand-in issued it and it has not expired. */
    private String tokenError(Token token) {
        if (token == null) {
            return error(40014, "invalid access_token");
        }
        return token.expireTime() < System.currentTimeMillis() ? error(42001, "access_token expired") : null;
    }

    private String createMenu(Map<String, String> query, String body) {
        Token token = tokens.get(String.valueOf(query.get("access_token")));
        String error = tokenError(token);
        if (error != null) {
            return error;
        }
        if (token.account().startsWith("corp.")
                && !data.getProperty(token.account() + ".agentid").equals(query.get("agentid"))) {
            return error(40056, "invalid agentid");
        }
        // The menu is only checked to be an object with a non-empty button array, which is less
        // than WeChat checks, since it also validates button counts and fields.
        if (!body.matches("(?s)\\s*\\{\\s*\"button\"\\s*:\\s*\\[\\s*\\{.*\\]\\s*}\\s*")) {
            return error(40016, "invalid button size");
        }
        menus.put(token.account(), body);
        System.out.println("menu of " + token.account() + ": " + body);
        return error(0, "ok");
    }

    private String user(Map<String, String> query) {
        Token token = tokens.get(String.valueOf(query.get("access_token")));
        String error = tokenError(token);
        if (error != null) {
            return error;
        }
        if (!token.account().startsWith("corp.")) {
            return error(48001, "api unauthorized");
        }
        String user = data.getProperty(token.account() + ".user." + query.get("userid"));
        if (user == null) {
            return error(60111, "userid not found");
        }
        return "{\"errcode\":0,\"errmsg\":\"ok\"," + user.trim().substring(1);
    }
}
