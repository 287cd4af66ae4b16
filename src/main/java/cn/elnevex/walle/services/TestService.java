/*
 * Builds sample text replies: thanks on subscribe, a farewell on unsubscribe, null for any other
 * event, and an echo of incoming text.
 */
package cn.elnevex.walle.services;

import cn.elnevex.walle.pojo.Message;

import java.util.Date;

public class TestService {
	public static Message whenGetEventMsg(Message msg) {
		String event = msg.event;
		
		Message res = null;
		// Event names are compared case-sensitively against lowercase values.
		if ("subscribe".equals(event)) {
			res = createTextMessage(msg);
            res.content = "感谢您的关注！\n我们将定期推送一些电影讯息。";
        } else if ("unsubscribe".equals(event)) {
        	res = createTextMessage(msg);
            res.content = "期待下一次关注！";
        }
		
		return res;
	}
	
	// 创建基本消息
    private static Message createTextMessage(Message fromMsg) {
        // Swaps sender and recipient so the reply goes back to the user; createTime holds
        // Date.getTime milliseconds.
        Message res = new Message();
        res.fromUserName = fromMsg.toUserName;
        res.toUserName = fromMsg.fromUserName;
        res.msgType = "text";
        res.createTime = new Date().getTime();
        return res;
    }
	
	public static Message whenGetTextMsg(Message msg) {
		Message res = createTextMessage(msg);
		res.content = "你好!\nWe got your message \"" + msg.content + "\"";
        return res;
	}
    
}
