package cn.elnevex.walle.services;

import cn.elnevex.walle.pojo.Message;

import java.util.List;

/**
 * 微信请求处理接口
 */
public interface IWalleService {

	/**
	 * 处理事件类，用户产生交互时的事件处理。
	 * 
	 * @param received
	 *            微信响应消息对象，通过此对象访问微信消息的参数。
	 * @param reply
	 *            答复消息对象，通过此对象构建答复消息。
	 */
	public void event(Message received, Message reply);

	/**
	 * 处理文本消息。
	 * 
	 * @param received
	 *            微信响应消息对象，通过此对象访问微信消息的参数。
	 * @param reply
	 *            答复消息对象，通过此对象构建答复消息。
	 */
	public void text(Message received, Message reply);

	/**
	 * 处理图片。
	 * 
	 * @param received
	 *            微信响应消息对象，通过此对象访问微信消息的参数。
	 * @param reply
	 *            答复消息对象，通过此对象构建答复消息。
	 */
	public void image(Message received, Message reply);

	/**
	 * 处理链接消息。
	 * 
	 * @param received
	 *            微信响应消息对象，通过此对象访问微信消息的参数。
	 * @param reply
	 *            答复消息对象，通过此对象构建答复消息。
	 */
	public void link(Message received, Message reply);

	/**
	 * 处理地址位置信息。
	 * 
	 * @param received
	 *            微信响应消息对象，通过此对象访问微信消息的参数。
	 * @param reply
	 *            答复消息对象，通过此对象构建答复消息。
	 */
	public void location(Message received, Message reply);

	/**
	 * 处理视频消息。
	 * 
	 * @param received
	 *            微信响应消息对象，通过此对象访问微信消息的参数。
	 * @param reply
	 *            答复消息对象，通过此对象构建答复消息。
	 */
	public void video(Message received, Message reply);

	/**
	 * 处理语音消息。
	 * 
	 * @param received
	 *            微信响应消息对象，通过此对象访问微信消息的参数。
	 * @param reply
	 *            答复消息对象，通过此对象构建答复消息。
	 */
	public void voice(Message received, Message reply);

	/**
	 * 获取自定义菜单。
	 * 
	 * @return 自定义菜单项列表
	 */
	public List<Object> menu();

}
