/*
 * Bean holding the attrs array of a custom-attribute JSON block, filled through its getter and
 * setter.
 */
package cn.elnevex.walle.pojo;

/**
 * 自定义属性
 * 
 * <pre>
 *     "extattr":{"attrs":[{"name":"爱好","value":"旅游"}]}
 * </pre>
 * 
 * 
 */
public class Extattr {
    private Attr[] attrs;

    public Attr[] getAttrs() {
        return attrs;
    }

    public void setAttrs(Attr[] attrs) {
        this.attrs = attrs;
    }
    
    
}
