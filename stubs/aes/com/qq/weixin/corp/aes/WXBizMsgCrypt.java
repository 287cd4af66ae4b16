/*
 * Stand-in for the corp account's message crypt, which no registry serves. Corp accounts use the
 * same AES scheme and signature as mp accounts, with the corpID where mp has the appID, so each
 * call hands on to com.qq.weixin.mp.aes.WXBizMsgCrypt and rethrows its exception as AesException.
 */
package com.qq.weixin.corp.aes;

public class WXBizMsgCrypt {

    private final com.qq.weixin.mp.aes.WXBizMsgCrypt crypt;

    public WXBizMsgCrypt(String token, String encodingAesKey, String corpId) throws AesException {
        try {
            crypt = new com.qq.weixin.mp.aes.WXBizMsgCrypt(token, encodingAesKey, corpId);
        } catch (com.qq.weixin.mp.aes.AesException e) {
            throw new AesException(e);
        }
    }

    public String EncryptMsg(String replyMsg, String timeStamp, String nonce) throws AesException {
        try {
            return crypt.encryptMsg(replyMsg, timeStamp, nonce);
        } catch (com.qq.weixin.mp.aes.AesException e) {
            throw new AesException(e);
        }
    }

    public String DecryptMsg(String msgSignature, String timeStamp, String nonce, String postData)
            throws AesException {
        try {
            return crypt.decryptMsg(msgSignature, timeStamp, nonce, postData);
        } catch (com.qq.weixin.mp.aes.AesException e) {
            throw new AesException(e);
        }
    }

    public String VerifyURL(String msgSignature, String timeStamp, String nonce, String echoStr)
            throws AesException {
        try {
            return crypt.verifyUrl(msgSignature, timeStamp, nonce, echoStr);
        } catch (com.qq.weixin.mp.aes.AesException e) {
            throw new AesException(e);
        }
    }
}
