/*
 * Starts Jetty on a port chosen at startup, with WalleServlet mounted at /mp and at /corp. Both
 * use EchoService, and /corp is also marked with acctype corp. Servlets start with the server, so
 * menu pushes and conflict logs happen inside the constructor. The fixed timestamp and nonce go
 * into every URL and signature, and tests use them to decrypt encrypted replies. message and
 * element build callback XML and read single values from replies.
 */
package cn.elnevex.walle.servlet;

import cn.elnevex.walle.Config;
import cn.elnevex.walle.commons.HttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.codec.digest.DigestUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Runs WalleServlet at /mp and /corp in Jetty with EchoService, and signs and sends requests as
 * WeChat does.
 */
public class WeChat {

    /**
     * Port 0 makes Jetty pick a free port.
     */
    public final Server server = new Server(0);
    public final String timestamp = "1500000000";
    public final String nonce = "n0nce";

    public WeChat() throws Exception {
        ServletContextHandler context = new ServletContextHandler();
        for (String acctype : new String[] { "mp", "corp" }) {
            ServletHolder holder = new ServletHolder(new WalleServlet());
            holder.setInitParameter("service", EchoService.class.getName());
            if (acctype.equals("corp")) {
                holder.setInitParameter("acctype", "corp");
            }
            // An init order of 0 makes the servlet start along with the server, not on its first
            // request.
            holder.setInitOrder(0);
            context.addServlet(holder, "/" + acctype);
        }
        server.setHandler(context);
        server.start();
    }

    public String url(String path, String query) {
        // The port is read from the running server, since it is known only after start.
        return "http://127.0.0.1:" + server.getURI().getPort() + path + "?timestamp=" + timestamp
                + "&nonce=" + nonce + "&" + query;
    }

    /** SHA1 of the sorted and joined token, timestamp, nonce and, for encrypted data, Encrypt. */
    public String sign(String... more) {
        // For example, with token "walle", the sorted parts join to "1500000000n0ncewalle",
        // because digits sort before letters; that string is then SHA1-hashed to lowercase hex. An
        // Encrypt value, if passed, is sorted in with the rest.
        return DigestUtils.sha1Hex(Stream.concat(Stream.of(Config.get().token, timestamp, nonce), Stream.of(more))
                .sorted().collect(Collectors.joining()));
    }

    public String post(String path, String query, String body) {
        return HttpUtils.post(url(path, query), body);
    }

    public static String message(String msgType, String elements) {
        // Elements are inserted as raw XML after MsgType.
        return "<xml><ToUserName>gh_account</ToUserName><FromUserName>user</FromUserName>"
                + "<CreateTime>1500000000</CreateTime><MsgType>" + msgType + "</MsgType>" + elements
                + "</xml>";
    }

    public static String element(String xml, String name) {
        // Takes the first element with that name, non-greedy and across line breaks, and strips an
        // optional CDATA wrapper. For example, <Content><![CDATA[hi]]></Content> gives "hi". It
        // returns null when there is no such element.
        Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
