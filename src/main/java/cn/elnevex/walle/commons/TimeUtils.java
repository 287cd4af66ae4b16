/*
 * Converts between Date and Unix seconds; date2long truncates, so 1999 ms gives 1, and long2date
 * multiplies back by 1000.
 */
package cn.elnevex.walle.commons;

import java.util.Date;

public class TimeUtils {

    /**
     * 获取以秒为单位的时间戳
     * 
     * @return
     */
    public static long now() {
        return date2long(new Date());
    }
    
    public static Date long2date(long time) {
        return new Date(time * 1000L);
    }

    public static long date2long(Date time) {
        return time.getTime() / 1000L;
    }
}
