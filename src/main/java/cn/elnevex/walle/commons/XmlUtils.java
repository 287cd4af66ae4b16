/*
 * Converts between XML strings and JAXB-annotated objects, building a new JAXBContext on every
 * call.
 */
package cn.elnevex.walle.commons;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * XML操作工具类（JAXB）
 */
public class XmlUtils {

    /**
     * 将XML字符串转换成指定类型的对象
     */
    public static <T> T toBean(String xml, Class<T> clazz) throws JAXBException {
        // clazz.cast throws ClassCastException if the root element maps to a different type.
        return clazz.cast(JAXBContext.newInstance(clazz).createUnmarshaller()
                .unmarshal(new StringReader(xml)));
    }

    /**
     * 将对象转换成XML字符串，不含XML声明
     */
    public static String fromBean(Object obj) throws JAXBException {
        // The context comes from the object's runtime class, so a null obj throws
        // NullPointerException.
        Marshaller marshaller = JAXBContext.newInstance(obj.getClass()).createMarshaller();
        // Fragment mode leaves out the XML declaration.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
        StringWriter writer = new StringWriter();
        marshaller.marshal(obj, writer);
        return writer.toString();
    }
}
