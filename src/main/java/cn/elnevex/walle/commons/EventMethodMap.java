/*
 * Maps an event name and event key to a handler Method through two nested HashMaps, where the key
 * "" holds an event's default handler.
 */
package cn.elnevex.walle.commons;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class EventMethodMap {
    private Map<String, Map<String, Method>> methods = new HashMap<String, Map<String, Method>>();

    public EventMethodMap() {

    }

    /**
     * Looks up the exact key first and falls back to the event's default; an unknown event gives
     * null.
     */
    public Method getEventMethod(String event, String eventKey) {
        Method method = null;
        // 事件（与事件键）对应的方法
        Map<String, Method> map = methods.get(event);
        if (map != null) {
            // 事件键对应的方法
            method = map.get(eventKey);
            if (method == null) {
                // 使用事件键默认的方法
                method = map.get("");
            }
        }
        return method;
    }

    /**
     * Returns true on conflict, and then nothing is stored. Once an event has entries, a default
     * cannot join specific keys, nor the reverse: put CLICK/A and then CLICK/B both succeed, but a
     * later CLICK/"" conflicts.
     */
    public boolean put(String event, String eventKey, Method method) {
        boolean conflict = false;
        // 置空得到默认值
        eventKey = eventKey == null ? "" : eventKey;

        // 事件（与事件键）对应的方法
        Map<String, Method> map = methods.get(event);
        if (map == null) {
            map = new HashMap<String, Method>();
            map.put(eventKey, method);
            methods.put(event, map);
        } else {
            // 已存在处理方法
            if (map.get(eventKey) != null) {
                conflict = true;
            } else if("".equals(eventKey) || map.get("") != null ){
                // 默认事件键或已存在默认处理方法时视为冲突
                conflict = true;
            } else {
                // 添加事件键对应的处理方法
                map.put(eventKey, method);
            }
        }
        
        return conflict;
    }
}
