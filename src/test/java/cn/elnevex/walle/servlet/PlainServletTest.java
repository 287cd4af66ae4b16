/*
 * Checks the servlets when messages are not encrypted. Setup blanks the shared encodingAESKey
 * before the servlets start. Setup also captures System.err during startup, so the handler
 * conflict log can be checked later. reply posts a signed message to /mp, checks the reply's
 * addressing and CreateTime, and returns the Content text from EchoService.
 */
package cn.elnevex.walle.servlet;

import static cn.elnevex.walle.servlet.WeChat.element;
import static cn.elnevex.walle.servlet.WeChat.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.elnevex.walle.Config;
import cn.elnevex.walle.commons.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** No encodingAESKey: plain callback messages. */
public class PlainServletTest {

    private static WeChat wechat;
    private static String startLog;

    @BeforeClass
    public static void start() throws Exception {
        // Must come before new WeChat(): Config is shared, and the servlets read it when they
        // start.
        Config.get().encodingAESKey = "";
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so every startup log line lands in the buffer.
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            wechat = new WeChat();
        } finally {
            System.setErr(err);
        }
        startLog = log.toString("UTF-8");
    }

    @AfterClass
    public static void stop() throws Exception {
        wechat.server.stop();
    }

    private String reply(String msgType, String elements) {
        // Plain messages are signed over only the token, timestamp and nonce.
        String xml = wechat.post("/mp", "signature=" + wechat.sign(), message(msgType, elements));
        assertEquals("user", element(xml, "ToUserName"));
        assertEquals("gh_account", element(xml, "FromUserName"));
        long createTime = Long.parseLong(element(xml, "CreateTime"));
        // CreateTime is the reply's own time in seconds, not the request's 1500000000, so it must
        // be within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - createTime) < 60);
        return element(xml, "Content");
    }

    @Test
    public void urlCheck() {
        // When the signature matches, echostr comes back unchanged.
        assertEquals("echo", HttpUtils.get(wechat.url("/mp", "signature=" + wechat.sign() + "&echostr=echo")));
    }

    @Test
    public void eachMsgTypeReachesItsHandler() {
        assertEquals("before:text 你好:after", reply("text", "<Content>你好</Content><MsgId>1</MsgId>"));
        assertEquals("before:image http://p/1.jpg M1:after",
                reply("image", "<PicUrl>http://p/1.jpg</PicUrl><MediaId>M1</MediaId>"));
        assertEquals("before:link T http://l:after", reply("link", "<Title>T</Title><Url>http://l</Url>"));
        assertEquals("before:location 23.1,113.3 here:after",
                reply("location", "<Location_X>23.1</Location_X><Location_Y>113.3</Location_Y><Label>here</Label>"));
        assertEquals("before:video M2 M3:after",
                reply("video", "<MediaId>M2</MediaId><ThumbMediaId>M3</ThumbMediaId>"));
        assertEquals("before:voice M4 amr:after", reply("voice", "<MediaId>M4</MediaId><Format>amr</Format>"));
        // The subscribe event reaches its annotated method.
        assertEquals("before:subscribe:after", reply("event", "<Event>subscribe</Event>"));
    }

    @Test
    public void eventsMatchWithoutRegardToCase() {
        assertEquals("before:click menu_key:after",
                reply("event", "<Event>CLICK</Event><EventKey>MENU_KEY</EventKey>"));
        // a key with no method of its own goes to the event's method without key
        assertEquals("before:view http://v:after", reply("event", "<Event>view</Event><EventKey>http://v</EventKey>"));
    }

    @Test
    public void errorPaths() {
        // A wrong signature gives an empty body, both for the URL check and for a message.
        assertEquals("", HttpUtils.get(wechat.url("/mp", "signature=wrong&echostr=echo")));
        assertEquals("", wechat.post("/mp", "signature=wrong", message("text", "<Content>x</Content>")));
        // LOCATION events carry no EventKey
        assertEquals("before:location event 23.1:after",
                reply("event", "<Event>LOCATION</Event><Latitude>23.1</Latitude>"));
        // The scan and SCAN methods of EchoService clash at startup.
        assertTrue(startLog, startLog.contains("Method conflict [event: SCAN, eventKey: K]"));
        // no menu.yml on this classpath
        assertFalse(EchoService.active.updateMenu(null));
    }
}
