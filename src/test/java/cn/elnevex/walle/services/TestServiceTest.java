/*
 * Calls TestService's static handlers directly with hand-built messages. Each reply is expected to
 * swap the sender and receiver and to be of type text. An event with no handler gives null.
 */
package cn.elnevex.walle.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.elnevex.walle.pojo.Message;

import org.junit.Test;

public class TestServiceTest {

    /**
     * Builds a request from user to gh_account; assertReply then expects these two values
     * reversed.
     */
    private static Message message(String msgType, String event, String content) {
        Message msg = new Message();
        msg.toUserName = "gh_account";
        msg.fromUserName = "user";
        msg.msgType = msgType;
        msg.event = event;
        msg.content = content;
        return msg;
    }

    private static void assertReply(Message res, String content) {
        assertEquals("user", res.toUserName);
        assertEquals("gh_account", res.fromUserName);
        assertEquals("text", res.msgType);
        assertEquals(content, res.content);
    }

    @Test
    public void eventReplies() {
        assertReply(TestService.whenGetEventMsg(message("event", "subscribe", null)),
                "感谢您的关注！\n我们将定期推送一些电影讯息。");
        assertReply(TestService.whenGetEventMsg(message("event", "unsubscribe", null)), "期待下一次关注！");
        // TestService gives no reply for a CLICK event.
        assertNull(TestService.whenGetEventMsg(message("event", "CLICK", null)));
    }

    @Test
    public void textIsEchoed() {
        assertReply(TestService.whenGetTextMsg(message("text", null, "hello")),
                "你好!\nWe got your message \"hello\"");
    }
}
