/*
 * Builds every reply in three steps. before sets the type to text and the content to "before". The
 * matching handler appends ":handler data", and after appends ":after". For example, a text "你好"
 * gives "before:text 你好:after". Tests read this string to see which handler ran. The shared static
 * active gives them the WalleActiveService without going through HTTP.
 */
package cn.elnevex.walle.servlet;

import cn.elnevex.walle.pojo.Message;
import cn.elnevex.walle.services.AbstractWalleService;
import cn.elnevex.walle.services.WalleActiveService;
import cn.elnevex.walle.services.annotation.Event;

/**
 * The test's own service: each reply is "before:handler data:after".
 */
public class EchoService extends AbstractWalleService {

    public static WalleActiveService active;

    @Override
    public void setWalleActiveService(WalleActiveService walleActiveService) {
        // Each call overwrites the shared static field, so it holds the service passed in last.
        active = walleActiveService;
    }

    @Override
    public void before(Message request, Message response) {
        response.msgType = "text";
        response.content = "before";
    }

    @Override
    public void after(Message request, Message response) {
        // Relies on before having set content first.
        response.content += ":after";
    }

    @Override
    public void text(Message request, Message response) {
        response.content += ":text " + request.content;
    }

    @Override
    public void image(Message request, Message response) {
        response.content += ":image " + request.picUrl + " " + request.mediaId;
    }

    @Override
    public void link(Message request, Message response) {
        response.content += ":link " + request.title + " " + request.url;
    }

    @Override
    public void location(Message request, Message response) {
        response.content += ":location " + request.locationX + "," + request.locationY + " " + request.label;
    }

    @Override
    public void video(Message request, Message response) {
        response.content += ":video " + request.mediaId + " " + request.thumbMediaId;
    }

    @Override
    public void voice(Message request, Message response) {
        response.content += ":voice " + request.mediaId + " " + request.format;
    }

    @Event(event = "subscribe")
    public void subscribe(Message request, Message response) {
        response.content += ":subscribe";
    }

    /**
     * Written in lower case, yet PlainServletTest expects CLICK with MENU_KEY to reach it.
     */
    @Event(event = "click", eventKey = "menu_key")
    public void menuKey(Message request, Message response) {
        response.content += ":click menu_key";
    }

    /**
     * Has no eventKey, so a VIEW event with any key that has no method of its own lands here.
     */
    @Event(event = "VIEW")
    public void view(Message request, Message response) {
        response.content += ":view " + request.eventKey;
    }

    /**
     * Also handles LOCATION events, which carry no EventKey.
     */
    @Event(event = "location")
    public void locationEvent(Message request, Message response) {
        response.content += ":location event " + request.latitude;
    }

    /**
     * This method and scanAgain differ only in letter case. PlainServletTest expects the log line
     * "Method conflict [event: SCAN, eventKey: K]" at startup.
     */
    @Event(event = "scan", eventKey = "k")
    public void scan(Message request, Message response) {
        response.content += ":scan";
    }

    @Event(event = "SCAN", eventKey = "K")
    public void scanAgain(Message request, Message response) {
        response.content += ":scan again";
    }
}
