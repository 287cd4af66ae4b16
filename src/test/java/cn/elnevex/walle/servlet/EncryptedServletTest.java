/*
 * Checks the servlets when the test config.yml includes an encodingAESKey. Requests are encrypted
 * with WXBizMsgCrypt: mp uses the appID as the receiver id and corp uses the corpID. The encrypted
 * text is signed with WeChat.sign and sent. Each encrypted reply is decrypted with the same crypt
 * and the same timestamp and nonce.
 */
package cn.elnevex.walle.servlet;

import static cn.elnevex.walle.servlet.WeChat.element;
import static cn.elnevex.walle.servlet.WeChat.message;
import static org.junit.Assert.assertEquals;

import cn.elnevex.walle.Config;
import cn.elnevex.walle.commons.HttpUtils;

import com.qq.weixin.mp.aes.WXBizMsgCrypt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** encodingAESKey of the test config.yml: encrypted URL check and callback messages. */
public class EncryptedServletTest {

    private static WeChat wechat;
    private static WXBizMsgCrypt mpCrypt;
    private static WXBizMsgCrypt corpCrypt;

    @BeforeClass
    public static void start() throws Exception {
        wechat = new WeChat();
        Config config = Config.get();
        mpCrypt = new WXBizMsgCrypt(config.token, config.encodingAESKey, config.appID);
        corpCrypt = new WXBizMsgCrypt(config.token, config.encodingAESKey, config.corpID);
    }

    @AfterClass
    public static void stop() throws Exception {
        wechat.server.stop();
    }

    @Test
    public void corpUrlCheck() throws Exception {
        // encryptMsg returns a whole XML envelope, and element takes only its Encrypt value.
        String encrypt = element(corpCrypt.encryptMsg("echo", wechat.timestamp, wechat.nonce), "Encrypt");
        // The encrypted text is URL-encoded because it can contain +, / and =.
        String query = "echostr=" + java.net.URLEncoder.encode(encrypt, "UTF-8") + "&msg_signature=";
        // The signature covers the encrypted echostr, so the servlet decrypts it and returns
        // "echo".
        assertEquals("echo", HttpUtils.get(wechat.url("/corp", query + wechat.sign(encrypt))));
        // A signature over other data does not match, so the body is empty.
        assertEquals("", HttpUtils.get(wechat.url("/corp", query + wechat.sign("other"))));
    }

    private static String body(String encrypt) {
        // Same layout as an encrypted callback: ToUserName plus the Encrypt element.
        return "<xml><ToUserName>gh_account</ToUserName><Encrypt>" + encrypt + "</Encrypt></xml>";
    }

    private String reply(String path, WXBizMsgCrypt crypt, String query) throws Exception {
        String encrypt = element(crypt.encryptMsg(message("text", "<Content>你好</Content>"),
                wechat.timestamp, wechat.nonce), "Encrypt");
        // The mp route also gets the plain signature; the corp route gets encrypt_type=aes and
        // only msg_signature.
        String xml = wechat.post(path, query + "&msg_signature=" + wechat.sign(encrypt), body(encrypt));
        // the reply is encrypted with the request's timestamp and nonce
        xml = crypt.decryptMsg(element(xml, "MsgSignature"), wechat.timestamp, wechat.nonce,
                body(element(xml, "Encrypt")));
        // Checked after decryption, which shows the reply was addressed back to the sender.
        assertEquals("user", element(xml, "ToUserName"));
        return element(xml, "Content");
    }

    @Test
    public void encryptedCallbacks() throws Exception {
        assertEquals("before:text 你好:after", reply("/mp", mpCrypt, "signature=" + wechat.sign()));
        assertEquals("before:text 你好:after", reply("/corp", corpCrypt, "encrypt_type=aes"));
    }
}
