/*
 * Answers the platform's callback URL for one configured account type. init reads the servlet
 * parameters, picks corp or mp, turns encryption on from the configured AES key and loads the
 * message service by class name. doGet runs the first-time URL check and echoes echostr. doPost
 * checks or decrypts the XML body, swaps sender and receiver, sends the message to the service by
 * type, and writes back the reply, encrypted when the request was. Both handlers depend on state
 * that init sets.
 */
package cn.elnevex.walle.servlet;

import cn.elnevex.walle.AccType;
import cn.elnevex.walle.Config;
import cn.elnevex.walle.Utils;
import cn.elnevex.walle.commons.TimeUtils;
import cn.elnevex.walle.commons.XmlUtils;
import cn.elnevex.walle.exception.VerifyException;
import cn.elnevex.walle.pojo.Message;
import cn.elnevex.walle.services.IWallePassiveService;
import cn.elnevex.walle.services.WalleActiveService;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 统一一个消息接入服务
 * 
 * 将原消息中的FromUserName、ToUserName对调，不需要处理。
 */
public class WalleServlet extends HttpServlet {

	private static final Logger logger = LoggerFactory.getLogger(WalleServlet.class);

	/** 具体的服务,消息的处理 */
	private IWallePassiveService service = null;

	/** 数据是否加密 */
	private boolean encrypt = false;

	/** 当前服务类型,默认为公众号 */
	private AccType acctype = null;
	
	/**
	 * Query parameter names, indexed as signature, timestamp, nonce, echostr; init replaces index
	 * 0 with msg_signature for corp accounts.
	 */
	private final String[] paraNames = new String[] { "signature", "timestamp", "nonce", "echostr" };

	@Override
	public void init(ServletConfig config) throws ServletException {
		
		String serviceClass = config.getInitParameter("service");
		String acctypestr = config.getInitParameter("acctype");
		
		// Any value other than "corp", including a missing parameter, falls through to mp.
		if (AccType.corp.toString().equals(acctypestr)) {
			this.acctype = AccType.corp;
			paraNames[0] = "msg_signature";
		} else {
			this.acctype = AccType.mp;
			logger.info("如果使用的是企业号请添加\n<init-param>\n\t<param-name>acctype</param-name>\n" +
					"\t<param-value>corp</param-value>\n</init-param>");
		}
		
		logger.info("公众平台服务类型为[{}]",(acctype == AccType.corp?"企业号":"公众号"));

		// Encryption depends only on the AES key being non-blank, not on the account type.
		if (Config.get().encodingAESKey != null && !Config.get().encodingAESKey.trim().equals("")) {
			encrypt = true;
		}

		logger.info("公众平台[{}]加密", encrypt ? "使用" : "不使用");

		try {

			// A missing or empty class name is only logged; the lookup below then fails, service
			// stays null, and the check after the try block stops startup.
			if (serviceClass == null || "".equals(serviceClass)) {

				logger.error("\n<init-param>\n\t<param-name>service</param-name>\n\t<param-value>a.b.C</param-value>\n</init-param>\n");
			}

			// The class must have an accessible no-argument constructor, or the exception is
			// logged and service remains null.
			Object o = Class.forName(serviceClass).newInstance();
			if (o instanceof IWallePassiveService) {
				service = (IWallePassiveService) o;
			} else {
				logger.error("Class [{}] is not implemented by IService", serviceClass);
			}

		} catch (ClassNotFoundException e) {
			logger.error(serviceClass, e);
		} catch (Exception e) {
			logger.error(serviceClass, e);
		}
		// Every failure path above ends here, so the servlet never starts without a service.
		if (service == null) {
			throw new ServletException("service [" + serviceClass + "] 不可用");
		}

		// 初始化回调接口,并更新菜单
		WalleActiveService was = new WalleActiveService(service, acctype);
		// The service gets the active-service handle before the menu update; a failed update is
		// only logged and does not stop init.
		service.init(was);
		if (was.updateMenu(null)) {
			logger.info("更新菜单成功");
		} else {
			logger.info("更新菜单失败");
		}
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		String signature = req.getParameter(paraNames[0]);
		String timestamp = req.getParameter(paraNames[1]);
		String nonce = req.getParameter(paraNames[2]);
		String echostr = req.getParameter(paraNames[3]);

		PrintWriter out = null;
		try {
			out = resp.getWriter();
			
			// For an encrypted corp account the reply is the decrypted echostr from verifyURL;
			// otherwise the signature is checked and echostr is echoed unchanged.
			if (acctype.equals(AccType.corp) && encrypt) {
				echostr = Utils.verifyURL(acctype, signature, timestamp, nonce, echostr);
			} else if (!Utils.verify(signature, timestamp, nonce)) {
				throw new VerifyException();
			}
			logger.info("首次对接验证成功.");
			out.print(echostr);
		} catch (VerifyException e) {
			// On failure nothing is printed, so the caller gets an empty body.
			logger.info("首次对接验证失败.", e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

		resp.setCharacterEncoding("UTF-8");

		// An encrypted body is signed as msg_signature, which mp accounts send beside signature.
		String signature = req.getParameter(encrypt ? "msg_signature" : paraNames[0]);
		String timestamp = req.getParameter(paraNames[1]);
		String nonce = req.getParameter(paraNames[2]);

		String xml = null;
		ServletInputStream is = null;
		try {

			is = req.getInputStream();
			
			// The whole body is read into memory as UTF-8 before it is verified or parsed.
			xml = IOUtils.toString(is, "UTF-8");
			
			if (encrypt) {
				
				// The encrypted branch hands the signature to decryptMsg and skips the plain
				// verify call.
				xml = Utils.decryptMsg(acctype, signature, timestamp, nonce, xml);
			} else {
				
				if (!Utils.verify(signature, timestamp, nonce))
					throw new VerifyException();
			}

		} catch (VerifyException e) {
			logger.error("消息真实性验证失败", e);
			// Failed checks and read errors return with an empty response body.
			return;
		} catch (Exception e) {
			logger.error("", e);
			return;
		} finally {
			if (is != null) {
				is.close();
			}
		}

		PrintWriter out = null;
		try {

			out = resp.getWriter();

			// 解析消息
			Message request = XmlUtils.toBean(xml, Message.class);
			Message response = new Message();
			// The reply swaps the two user names so it goes back to the sender.
			response.setToUserName(request.getFromUserName());
			response.setFromUserName(request.getToUserName());
			response.setCreateTime(TimeUtils.now());

			// Handlers run in this order: before, at most one type handler, then after; an unknown
			// msgType still gets before and after.
			service.before(request, response);
			if ("text".equals(request.msgType)) {
				service.text(request, response);
			} else if ("event".equals(request.msgType)) {
				
				service.event(request, response);
			} else if ("image".equals(request.msgType)) {
				
				service.image(request, response);
			} else if ("link".equals(request.msgType)) {
				
				service.link(request, response);
			} else if ("location".equals(request.msgType)) {
				
				service.location(request, response);
			} else if ("video".equals(request.msgType)) {
				
				service.video(request, response);
			} else if ("voice".equals(request.msgType)) {
				
				service.voice(request, response);
			}
			service.after(request, response);

			// 发送消息
			String xml_output = XmlUtils.fromBean(response);
			if (encrypt) {
				// The reply is encrypted with the request's own timestamp and nonce.
				xml_output = Utils.encryptMsg(acctype, xml_output, timestamp, nonce);
			}

			out.write(xml_output);
		} catch (Exception e) {
			logger.error("", e);
		} finally {
			if (is != null) {
				is.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}

}
