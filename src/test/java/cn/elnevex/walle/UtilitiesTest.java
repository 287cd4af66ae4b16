/*
 * Tests the helper classes one at a time, with no server running. It reads the test config.yml
 * through Config, converts to and from JSON with JSONUtils, converts seconds to Date and back with
 * TimeUtils, and checks that Assets returns null for a missing resource.
 */
package cn.elnevex.walle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.elnevex.walle.commons.JSONUtils;
import cn.elnevex.walle.commons.TimeUtils;
import cn.elnevex.walle.pojo.AccessToken;
import cn.elnevex.walle.pojo.Attr;
import cn.elnevex.walle.pojo.ReturnCode;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void configIsReadFromConfigYml() {
        // Config is a shared singleton, so these values are whatever the test config.yml holds.
        Config config = Config.get();
        assertEquals("walle", config.token);
        assertEquals("jWaGi1cf9iCvKQrPAlJpGcgo8JC8bnEo3jzmA2v6E8H", config.encodingAESKey);
        assertEquals("wx5a1e0c9d3b7f2e48", config.appID);
        assertEquals("3fa98a17b41e4266feb7bbae851c218d", config.appsecret);
        assertEquals("ww8d2f4a6c1e3b5d70", config.corpID);
        assertEquals("Qk7mZp2xVt9LrC4sNw6YhB1uJe8aFd3gTo5iKy0lMn", config.corpSecret);
        assertEquals("1000002", config.agentID);
        // Expects the built-in mp API base.
        assertEquals("https://api.weixin.qq.com", config.mpApi);
    }

    @Test
    public void jsonConversions() {
        assertEquals("[\"a\",\"b\"]", JSONUtils.toJSON(Arrays.asList("a", "b")));
        ReturnCode code = new ReturnCode();
        code.setErrcode(40001);
        code.setErrmsg("invalid credential");
        // The expected JSON puts errcode before errmsg.
        assertEquals("{\"errcode\":40001,\"errmsg\":\"invalid credential\"}", JSONUtils.toJSON(code));

        Collection<Attr> attrs = JSONUtils.toCollection("[{\"name\":\"爱好\",\"value\":\"旅游\"}]", Attr.class);
        Attr attr = attrs.iterator().next();
        assertEquals("爱好", attr.getName());
        assertEquals("旅游", attr.getValue());

        AccessToken token = JSONUtils.toBean("{\"access_token\":\"T\",\"expires_in\":7200}", AccessToken.class);
        assertEquals("T", token.access_token);
        assertEquals(7200, token.expires_in);
    }

    @Test
    public void secondsToDateAndBack() {
        // long2date multiplies seconds by 1000, so 1500000000 s becomes 1500000000000 ms, and
        // date2long divides by 1000 to give the seconds back.
        assertEquals(1500000000000L, TimeUtils.long2date(1500000000L).getTime());
        assertEquals(1500000000L, TimeUtils.date2long(TimeUtils.long2date(1500000000L)));
    }

    @Test
    public void missingAssetIsNull() {
        // Config.get relies on this null to log the missing file and keep its defaults.
        assertNull(Assets.getAsset("/no-such-file.yml"));
    }
}
