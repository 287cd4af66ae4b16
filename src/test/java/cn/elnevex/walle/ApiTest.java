/*
 * Checks WeChat's active API calls against a local ApiStub server. In setup, Config's shared API
 * bases point to the stub before the servlets start, so the menu push at startup, token fetches
 * and member lookups all reach it. The tests cover menu upload and its error case, access token
 * caching per account type with a short lifetime, and member lookup for both a known and an
 * unknown userid.
 */
package cn.elnevex.walle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.elnevex.walle.pojo.corp.Employee;
import cn.elnevex.walle.servlet.EchoService;
import cn.elnevex.walle.servlet.WeChat;
import cn.elnevex.walle.services.WalleActiveService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import wechat.ApiStub;

/** WeChat's API against the stand-in, with src/test/menu/menu.yml on the classpath. */
public class ApiTest {

    private static ApiStub stub;
    private static WeChat wechat;

    @BeforeClass
    public static void start() throws Exception {
        // tokens live 11 s, so Utils keeps each for 1 s
        Path data = Files.createTempFile("wechat-api", ".properties");
        Files.copy(Paths.get("stubs/api/wechat-api.properties"), data, StandardCopyOption.REPLACE_EXISTING);
        Files.write(data, "\nexpires_in=11\n".getBytes(), StandardOpenOption.APPEND);
        // ApiStub is asked for port 0, and the port it actually listens on is read back through
        // port().
        stub = new ApiStub(0, data);
        // This must run before new WeChat(), because the servlets push their menus while they
        // start, and menus() expects those menus to be at the stub already.
        Config.get().mpApi = Config.get().corpApi = "http://127.0.0.1:" + stub.port();
        wechat = new WeChat();
    }

    @AfterClass
    public static void stop() throws Exception {
        wechat.server.stop();
        stub.stop();
    }

    @Test
    public void menus() {
        // The stub keeps menus under keys of the form "mp." plus the appID and "corp." plus the
        // corpID.
        for (String account : new String[] { "mp." + Config.get().appID, "corp." + Config.get().corpID }) {
            String menu = stub.menu(account);
            assertTrue(menu, menu.contains("\"key\":\"WHO_AM_I\"") && menu.contains("\"url\":\"http://example.com/\""));
        }
        Map<String, String> button = new HashMap<String, String>();
        button.put("type", "view");
        button.put("name", "新");
        button.put("url", "http://new/");
        // Builds a separate mp-account service, which is not tied to the running servlets.
        WalleActiveService mp = new WalleActiveService(new EchoService(), AccType.mp);
        assertTrue(mp.updateMenu(Collections.<Object> singletonList(button)));
        assertTrue(stub.menu("mp." + Config.get().appID).contains("\"url\":\"http://new/\""));
        // errcode 40016 for an empty menu
        assertFalse(mp.updateMenu(new ArrayList<Object>()));
    }

    @Test
    public void accessTokenIsCachedUntilItExpires() throws Exception {
        // Waits out the 1 s cache window, so a token fetched earlier does not match by chance.
        Thread.sleep(1100);
        String token = Utils.getAccessToken(AccType.mp);
        // A second call inside the window returns the cached token.
        assertEquals(token, Utils.getAccessToken(AccType.mp));
        // The corp token is cached separately from the mp token.
        assertNotEquals(token, Utils.getAccessToken(AccType.corp));
        Thread.sleep(1100);
        // Once the window has passed, a new token is fetched.
        assertNotEquals(token, Utils.getAccessToken(AccType.mp));
    }

    @Test
    public void employee() {
        // EchoService.active is only set once the servlets are running, so this test depends on
        // start().
        Employee employee = EchoService.active.getEmployee("zhangsan");
        assertEquals(0, employee.getErrcode());
        assertEquals("张三", employee.name);
        assertArrayEquals(new int[] { 1, 2 }, employee.department);
        assertEquals("爱好", employee.extattr.getAttrs()[0].getName());
        assertEquals("旅游", employee.extattr.getAttrs()[0].getValue());
        // An unknown userid is reported through errcode, not through an exception.
        assertEquals(60111, EchoService.active.getEmployee("nobody").getErrcode());
    }
}
