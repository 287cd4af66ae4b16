/*
 * Wraps the WeChat server calls for both account types: it checks callback signatures, caches
 * access tokens, posts menus, reads corp members and hands message encryption to the WXBizMsgCrypt
 * classes. The static block builds one crypt per account type from Config before any method runs,
 * and the encrypt, decrypt and URL-check methods pick one by AccType. Each network call first asks
 * getAccessToken for a token. That method fetches one over HTTP only when the cached token for
 * that type is missing or past its stored expiry, and every reply is parsed from JSON with
 * JSONUtils.
 */
package cn.elnevex.walle;

import cn.elnevex.walle.commons.Algorithm;
import cn.elnevex.walle.commons.HttpUtils;
import cn.elnevex.walle.commons.JSONUtils;
import cn.elnevex.walle.exception.VerifyException;
import cn.elnevex.walle.pojo.AccessToken;
import cn.elnevex.walle.pojo.ReturnCode;
import cn.elnevex.walle.pojo.corp.Employee;

import com.qq.weixin.corp.aes.AesException;
import com.qq.weixin.corp.aes.WXBizMsgCrypt;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 此类可作为工具来使用
 * 
 * @see {@link cn.elnevex.walle.commons.HttpUtils 网络工具类},
 *      {@link cn.elnevex.walle.commons.JSONUtils JSON操作工具类}
 * 
 */
public class Utils {

    private static final Logger logger = LoggerFactory.getLogger(Utils.class);

    /**
     * Null until the static block builds it; it stays null when encodingAESKey or corpID is blank
     * or construction throws, and the corp branches of encryptMsg, decryptMsg and verifyURL rely
     * on it.
     */
    private static WXBizMsgCrypt corpCrypt = null;
    /**
     * Same lifecycle as corpCrypt, but it needs appID instead of corpID; it is used for every
     * non-corp call.
     */
    private static com.qq.weixin.mp.aes.WXBizMsgCrypt mpCrypt = null;
    /**
     * Seconds cut from each token's reported lifetime so the cache renews it slightly before the
     * server does.
     */
    private static final int DEVIATION = 10; // 秒

    static {
        // Both crypts share token and encodingAESKey; with a blank key neither is built and no
        // error is logged.
        Config config = Config.get();
        if (config.encodingAESKey != null
                && !config.encodingAESKey.trim().equals("")) {
            if (config.corpID != null && !config.corpID.trim().equals("")) {
                try {
                    corpCrypt = new WXBizMsgCrypt(config.token,
                            config.encodingAESKey, config.corpID);
                } catch (Exception e) {
                    logger.error("初始化加解密器失败", e);
                }
            }
            if (config.appID != null && !config.appID.trim().equals("")) {
                try {
                    mpCrypt = new com.qq.weixin.mp.aes.WXBizMsgCrypt(
                            config.token, config.encodingAESKey, config.appID);
                } catch (Exception e) {
                    logger.error("初始化加解密器失败", e);
                }
            }
            if (corpCrypt == null && mpCrypt == null) {
                logger.error("请确认已填写公众号的appID值或企业号的corpID值。");
            }
        }
    }

    // ************************************************************************
    /**
     * 校验验证地址的合法性
     * 
     * @param signature
     *            微信加密签名
     * @param timestamp
     *            时间戳
     * @param nonce
     *            随机数
     * @return 验证结果
     */
    public static boolean verify(String signature, String timestamp,
            String nonce) {
        // The expected signature is the SHA1 of token, timestamp and nonce after lexical sorting
        // and joining, so argument order does not matter; the check passes only on exact string
        // equality with what Algorithm.encode returns.
        String[] ss = { Config.get().token, timestamp, nonce };
        Arrays.sort(ss);
        String result = Algorithm.encode("SHA1", ss[0] + ss[1] + ss[2]);
        if (result.equals(signature)) {
            return true;
        }
        logger.warn("URL校验失败[s: {}, t: {}, n: {}, e: {}, r: {}]",
                new Object[] { signature, timestamp, nonce, result });
        return false;
    }

    // ************************************************************************
    // 获取AccessToken
    private static class Token {
        public String value;
        public long expireTime = 0;

        public Token(String value, long expireTime) {
            this.expireTime = expireTime;
            this.value = value;
        }
    }

    /**
     * Keyed by the AccType name, so it holds at most one cached token each for mp and corp; it is
     * only read and written inside the synchronized getAccessToken.
     */
    private static Map<String, Token> access_tokens = new HashMap<String, Token>();

    /**
     * Synchronized on the class so concurrent callers neither corrupt the HashMap nor fetch a
     * second token while one refresh is running.
     */
    public static synchronized String getAccessToken(AccType acctype) {
        Token token = access_tokens.get(acctype.toString());
        if (token == null || (new Date()).getTime() > token.expireTime) {
            String url = null;
            if (acctype == AccType.corp) {
                url = Config.get().corpApi + "/cgi-bin/gettoken?corpid="
                        + Config.get().corpID + "&corpsecret="
                        + Config.get().corpSecret;
            } else {
                url = Config.get().mpApi + "/cgi-bin/token?grant_type=client_credential&appid="
                        + Config.get().appID
                        + "&secret="
                        + Config.get().appsecret;
            }

            String json = HttpUtils.get(url);
            AccessToken at = JSONUtils.toBean(json, AccessToken.class);

            // Expiry is stored in milliseconds: with expires_in 7200, the token is refetched once
            // now plus 7190 seconds has passed.
            token = new Token(at.access_token, (new Date()).getTime()
                    + (at.expires_in - DEVIATION) * 1000);

            access_tokens.put(acctype.toString(), token);
        }

        return token.value;
    }

    // 创建菜单 https://api.weixin.qq.com/cgi-bin/menu/create?access_token=ACCESS_TOKEN
    public static boolean createMenu(AccType acctype, List<Object> mbs) {
        String url = null;
        if (acctype == AccType.corp) {
            url = Config.get().corpApi + "/cgi-bin/menu/create?access_token="
                    + Utils.getAccessToken(acctype)
                    + "&agentid="
                    + Config.get().agentID;
        } else {
            url = Config.get().mpApi + "/cgi-bin/menu/create?access_token="
                    + Utils.getAccessToken(acctype);
        }

        // The menu list becomes a JSON array wrapped as the button field, so two entries give
        // {"button":[{...},{...}]}.
        String json = JSONArray.fromObject(mbs).toString();
        json = "{\"button\":" + json + "}";
        String result = HttpUtils.post(url, json);
        ReturnCode code = JSONUtils.toBean(result, ReturnCode.class);
        // Only errcode 0 counts as success; any other code logs the posted JSON with the server's
        // message and returns false.
        if (code.getErrcode() == 0) {
            logger.info("创建菜单成功{}.", json);
            return true;
        } else {
            logger.error("创建菜单失败{}, errcode: {}, errmsg: {}.", new Object[] {
                    json, code.getErrcode(), code.getErrmsg() });
            return false;
        }
    }

    // ************************************************************************

    public static String encryptMsg(AccType acctype, String xml,
            String timestamp, String nonce) throws VerifyException {
        // Corp calls go to corpCrypt and all others to mpCrypt; each library's own AesException is
        // rewrapped as VerifyException so callers catch one type.
        if (acctype == AccType.corp) {
            try {
                return corpCrypt.EncryptMsg(xml, timestamp, nonce);
            } catch (AesException e) {
                throw new VerifyException("Verify fail.", e);
            }
        } else {
            try {
                return mpCrypt.encryptMsg(xml, timestamp, nonce);
            } catch (com.qq.weixin.mp.aes.AesException e) {
                throw new VerifyException("Verify fail.", e);
            }
        }
    }

    /**
     * Same dispatch and exception wrapping as encryptMsg, passing the request's signature,
     * timestamp and nonce on with the encrypted xml.
     */
    public static String decryptMsg(AccType acctype, String signature,
            String timestamp, String nonce, String xml) throws VerifyException {
        if (acctype == AccType.corp) {
            try {
                return corpCrypt.DecryptMsg(signature, timestamp, nonce, xml);
            } catch (AesException e) {
                throw new VerifyException("Verify fail.", e);
            }
        } else {
            try {
                return mpCrypt.decryptMsg(signature, timestamp, nonce, xml);
            } catch (com.qq.weixin.mp.aes.AesException e) {
                throw new VerifyException("Verify fail.", e);
            }
        }
    }

    /**
     * Uses the same dispatch and wrapping; the returned string is whatever the chosen library's
     * URL check yields for echostr.
     */
    public static String verifyURL(AccType acctype, String signature,
            String timestamp, String nonce, String echostr)
            throws VerifyException {
        if (acctype == AccType.corp) {
            try {
                return corpCrypt.VerifyURL(signature, timestamp, nonce, echostr);
            } catch (AesException e) {
                throw new VerifyException("Verify fail.", e);
            }
        } else {
            try {
                return mpCrypt.verifyUrl(signature, timestamp, nonce, echostr);
            } catch (com.qq.weixin.mp.aes.AesException e) {
                throw new VerifyException("Verify fail.", e);
            }
        }
    }

    // 企业成员管理
    // 获取信息
    // https://qyapi.weixin.qq.com/cgi-bin/user/get?access_token=ACCESS_TOKEN&userid=USERID
    public static Employee getEmployee(String userID) {
        // Always uses the corp token and corp API base, whatever account type the caller works
        // with.
        String url = Config.get().corpApi + "/cgi-bin/user/get?access_token="
                + Utils.getAccessToken(AccType.corp) + "&userid=" + userID;
        String json = HttpUtils.get(url);
        Employee employee = JSONUtils.toBean(json, Employee.class);
        // The parsed Employee is returned even when errcode is nonzero, so callers must check
        // getErrcode themselves.
        if (employee.getErrcode() == 0) {
            logger.debug("创建菜单成功{}.", json);
        } else {
            logger.error("获取成员信息失败{}, errcode: {}, errmsg: {}.", new Object[] {
                    json, employee.getErrcode(), employee.getErrmsg() });
        }

        return employee;
    }

}
