/*
 * String constants naming the event kinds; only the location value is upper case.
 */
package cn.elnevex.walle.type;

public class EventType {
	public static final String SUBSCRIBE = "subscribe";//订阅
	public static final String UNSUBCRIBE = "unsubscribe";//取消订阅
	public static final String SCAN= "scan";//已关注用户扫码
	public static final String LOCATION= "LOCATION";//上报地理位置
}
