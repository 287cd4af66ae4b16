/*
 * Base for passive WeChat handlers that routes event messages to the subclass's own methods
 * annotated with @Event. init must run first: it reads each annotation, upper-cases its event and
 * key, and files the method in an EventMethodMap. event then upper-cases the incoming pair the
 * same way and calls the matching method reflectively with the request and response. menu loads a
 * button list from a classpath YAML file, and before and after do nothing unless overridden.
 */
package cn.elnevex.walle.services;

import cn.elnevex.walle.Assets;
import cn.elnevex.walle.commons.EventMethodMap;
import cn.elnevex.walle.pojo.Message;
import cn.elnevex.walle.services.annotation.Event;

import com.esotericsoftware.yamlbeans.YamlReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractWalleService implements IWallePassiveService {
    private static final Logger logger = LoggerFactory.getLogger(AbstractWalleService.class);
    
    private EventMethodMap map = new EventMethodMap();

    @Override
    public void init(WalleActiveService was) {
        // getDeclaredMethods returns only the methods declared on the runtime class itself, so
        // handlers inherited from an intermediate superclass are not registered.
        Method[] methods = getClass().getDeclaredMethods();
        for (Method method : methods) {
            Event anno = method.getAnnotation(Event.class);
            if (anno != null) {
                String event = anno.event();
                String eventKey = anno.eventKey();
                
                // 转换成大写字母
                event = event.toUpperCase();
                eventKey = eventKey.toUpperCase();
                
                // On conflict this method is not stored and the earlier registration keeps the
                // slot; which one comes first depends on reflection order.
                if (map.put(event, eventKey, method)) {
                    logger.warn("Method conflict [event: {}, eventKey: {}].", event, eventKey);
                }
            }
        }
        
        // The active service is handed over only after all handlers are registered.
        setWalleActiveService(was);
    }

    @Override
    public void before(Message request, Message response) {

    }

    @Override
    public void after(Message request, Message response) {

    }

    @Override
    public void event(Message request, Message response) {
        String event = request.getEvent();
        String eventKey = request.getEventKey();

        // 转换成大写字母
        event = event.toUpperCase();
        // A missing eventKey (LOCATION and some subscribe events) counts as "", as in EventMethodMap.put.
        eventKey = eventKey == null ? "" : eventKey.toUpperCase();
        
        Method method = map.getEventMethod(event, eventKey);
        if (method != null) {
            try {
                // Handlers must accept exactly (Message, Message); exceptions thrown inside a
                // handler arrive wrapped and are only logged, leaving response as the handler left
                // it.
                method.invoke(this, request, response);
            } catch (IllegalArgumentException e) {
                logger.error("method annotated with @Event must has two <i>cn.elnevex.walle.pojo.Message</i> parameters.", e);
            } catch (Exception e) {
                logger.error("", e);
            }
        } else {
            logger.warn("Event method [event: {}, eventKey: {}] not annotated.", event, eventKey);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Object> menu() {
        InputStream is = null;
        try {
            is = Assets.getAsset("/menu.yml");
            if (is == null) {
                return null;
            }

            //read YAML
            YamlReader yamlReader = new YamlReader(new InputStreamReader(is,
                    "UTF-8"));
            return (List<Object>) yamlReader.read(ArrayList.class);
        } catch (Exception e) {
            logger.error("", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
    
    public abstract void setWalleActiveService(WalleActiveService walleActiveService);

}
