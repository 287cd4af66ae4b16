/*
 * Marks a method with an event name and an optional event key, which defaults to empty, both
 * readable at runtime.
 */
package cn.elnevex.walle.services.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件回调
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {

	String event();
	String eventKey() default "";
}
