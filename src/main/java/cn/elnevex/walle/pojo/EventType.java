package cn.elnevex.walle.pojo;

/**
 * Constant names are lowercase, so name() and valueOf() only match these exact lowercase
 * spellings.
 */
public enum EventType {
	subscribe,//订阅
	unsubscribe,//取消订阅
	scan,//已关注用户扫码
	location,//上报地理位置
	click,
	view;
}
