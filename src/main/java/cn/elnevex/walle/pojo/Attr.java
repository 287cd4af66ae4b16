/*
 * Name and value pair of a member's custom attribute, filled by a JSON mapper through its setters.
 */
package cn.elnevex.walle.pojo;

/**
 * 自定义属性项
 * 
 * <pre>
 *     {"name":"爱好","value":"旅游"}
 * </pre>
 */
public class Attr {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
