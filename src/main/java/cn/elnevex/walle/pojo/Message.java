/*
 * Maps WeChat's callback XML, with its root element named xml, to one class that serves as both
 * the received message and the reply. Each public field carries the exact XML element name. The
 * getters and setters are marked @XmlTransient, so JAXB binds each value only through its
 * annotated field and not a second time as a property. Fields for message types other than the
 * current one stay null, or 0 for createTime.
 */
package cn.elnevex.walle.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 微信消息，接收的消息与答复的消息
 */
@XmlRootElement(name = "xml")
public class Message {

    @XmlElement(name = "ToUserName")
    public String toUserName;

    @XmlElement(name = "FromUserName")
    public String fromUserName;

    /** 消息创建时间，单位：秒 */
    @XmlElement(name = "CreateTime")
    public long createTime;

    @XmlElement(name = "MsgType")
    public String msgType;

    @XmlElement(name = "Content")
    public String content;

    /**
     * Boxed, so a message without MsgId, such as an event, leaves it null rather than 0.
     */
    @XmlElement(name = "MsgId")
    public Long msgId;

    // 图片
    @XmlElement(name = "PicUrl")
    public String picUrl;

    // 图片、语音、视频
    @XmlElement(name = "MediaId")
    public String mediaId;

    // 语音
    @XmlElement(name = "Format")
    public String format;

    // 视频
    @XmlElement(name = "ThumbMediaId")
    public String thumbMediaId;

    // 地理位置
    @XmlElement(name = "Location_X")
    public String locationX;

    @XmlElement(name = "Location_Y")
    public String locationY;

    @XmlElement(name = "Scale")
    public String scale;

    @XmlElement(name = "Label")
    public String label;

    // 链接
    @XmlElement(name = "Title")
    public String title;

    @XmlElement(name = "Description")
    public String description;

    @XmlElement(name = "Url")
    public String url;

    // 事件
    @XmlElement(name = "Event")
    public String event;

    @XmlElement(name = "EventKey")
    public String eventKey;

    @XmlElement(name = "Ticket")
    public String ticket;

    @XmlElement(name = "Latitude")
    public String latitude;

    @XmlElement(name = "Longitude")
    public String longitude;

    @XmlElement(name = "Precision")
    public String precision;

    @XmlElement(name = "ScanCodeInfo")
    public ScanCodeInfo scanCodeInfo;

    @XmlTransient
    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    @XmlTransient
    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    @XmlTransient
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @XmlTransient
    public String getEvent() {
        return event;
    }

    @XmlTransient
    public String getEventKey() {
        return eventKey;
    }
}
