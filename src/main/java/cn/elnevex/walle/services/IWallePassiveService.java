package cn.elnevex.walle.services;

import cn.elnevex.walle.pojo.Message;

import java.util.List;

/**
 * 微信消息被动接口
 */
public interface IWallePassiveService {

    /**
     * 初始化
     * 
     * @param was
     *            主动调用接口
     */
    public void init(WalleActiveService was);

    /**
     * 前置触发器
     * 
     * @param request
     *            正文类消息
     * @param response
     *            待设置响应属性的消息
     */
    public void before(Message request, Message response);

    /**
     * 后置触发器
     * 
     * @param request
     *            正文类消息
     * @param response
     *            待设置响应属性的消息
     */
    public void after(Message request, Message response);

    /**
     * 事件处理
     * 
     * @param request
     *            事件类消息
     * @param response
     *            待设置响应属性的消息
     */
    public void event(Message request, Message response);

    /**
     * 文本处理
     * 
     * @param request
     *            文本类消息
     * @param response
     *            待设置响应属性的消息
     */
    public void text(Message request, Message response);

    /**
     * 图片处理
     * 
     * @param request
     *            图片类消息
     * @param response
     *            待设置响应属性的消息
     */
    public void image(Message request, Message response);

    /**
     * 链接处理
     * 
     * @param request
     *            链接类消息
     * @param response
     *            待设置响应属性的消息
     */
    public void link(Message request, Message response);

    /**
     * 位置处理
     * 
     * @param request
     *            位置类消息
     * @param response
     *            待设置响应属性的消息
     */
    public void location(Message request, Message response);

    /**
     * 视频处理
     * 
     * @param request
     *            视频类消息
     * @param response
     *            待设置响应属性的消息
     */
    public void video(Message request, Message response);

    /**
     * 语音处理
     * 
     * @param request
     *            语音类消息
     * @param response
     *            待设置响应属性的消息
     */
    public void voice(Message request, Message response);

    /**
     * 返回菜单信息
     */
    public List<Object> menu();
}
