/*
 * Answers each kind of incoming message with a text reply that echoes the fields it received. The
 * text, image, link, location, video and voice overrides each build a short summary and pass it to
 * reply. Two methods annotated with @Event handle the subscribe event and one menu click. The menu
 * handler uses the WalleActiveService held in a field, which is filled through
 * setWalleActiveService and must be set before that handler runs.
 */
package example;

import cn.elnevex.walle.pojo.Message;
import cn.elnevex.walle.pojo.corp.Employee;
import cn.elnevex.walle.services.AbstractWalleService;
import cn.elnevex.walle.services.WalleActiveService;
import cn.elnevex.walle.services.annotation.Event;

/**
 * 示例服务：以文本答复收到的消息类型与内容
 */
public class ExampleService extends AbstractWalleService {

    /**
     * Handed in through setWalleActiveService; whoAmI uses it to look up the sender as an
     * enterprise member.
     */
    private WalleActiveService walleActiveService;

    @Override
    public void setWalleActiveService(WalleActiveService walleActiveService) {
        this.walleActiveService = walleActiveService;
    }

    /**
     * Only fills the message type and text; the response's addressing fields are left as the
     * caller set them.
     */
    private static void reply(Message response, String content) {
        response.msgType = "text";
        response.content = content;
    }

    @Override
    public void text(Message request, Message response) {
        reply(response, "text: " + request.content);
    }

    @Override
    public void image(Message request, Message response) {
        reply(response, "image: " + request.picUrl + " " + request.mediaId);
    }

    @Override
    public void link(Message request, Message response) {
        reply(response, "link: " + request.title + " " + request.description + " " + request.url);
    }

    @Override
    public void location(Message request, Message response) {
        reply(response, "location: " + request.locationX + "," + request.locationY + " " + request.label);
    }

    @Override
    public void video(Message request, Message response) {
        reply(response, "video: " + request.mediaId + " " + request.thumbMediaId);
    }

    @Override
    public void voice(Message request, Message response) {
        reply(response, "voice: " + request.mediaId + " " + request.format);
    }

    @Event(event = "subscribe")
    public void subscribe(Message request, Message response) {
        reply(response, "感谢您的关注！");
    }

    /** 菜单“我是谁”：企业成员的姓名 */
    @Event(event = "CLICK", eventKey = "WHO_AM_I")
    public void whoAmI(Message request, Message response) {
        // The sender's FromUserName is used as the member userid in the lookup.
        Employee employee = walleActiveService.getEmployee(request.getFromUserName());
        // errcode 0 means the lookup succeeded, so the name is sent; otherwise the error text is
        // sent, for example for an unknown user.
        reply(response, employee.getErrcode() == 0 ? employee.name : employee.getErrmsg());
    }
}
