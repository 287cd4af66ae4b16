/*
 * Holds the account settings in one lazily built, shared instance read from config.yml on the
 * classpath. get is synchronized, so concurrent first callers build it only once. Callers can
 * reassign the public fields, and that change is seen by every later caller in the JVM.
 */
package cn.elnevex.walle;

import com.esotericsoftware.yamlbeans.YamlReader;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公众平台配置，读取自classpath中的/config.yml
 */
public class Config {

    private static final Logger logger = LoggerFactory.getLogger(Config.class);

    /**
     * Stays null until the first get call and is never reset after that.
     */
    private static Config config = null;

    public String token;
    public String encodingAESKey;
    public String appID;
    public String appsecret;
    public String corpID;
    public String corpSecret;
    public String agentID;
    /** 公众号与企业号接口地址，可在config.yml中指向其他服务 */
    public String mpApi = "https://api.weixin.qq.com";
    public String corpApi = "https://qyapi.weixin.qq.com";

    public static synchronized Config get() {
        if (config == null) {
            config = new Config();
            InputStream is = Assets.getAsset("/config.yml");
            if (is == null) {
                logger.error("There is no config.yml.");
                // Without the file, an empty instance is kept and cached, so later calls do not
                // try to read the file again.
                return config;
            }
            try (InputStreamReader reader = new InputStreamReader(is, Contants.charset)) {
                // If reading fails, the exception is only logged and the empty instance from the
                // earlier line stays cached.
                config = new YamlReader(reader).read(Config.class);
            } catch (Exception e) {
                logger.error("读取config.yml失败", e);
            }
        }
        return config;
    }
}
