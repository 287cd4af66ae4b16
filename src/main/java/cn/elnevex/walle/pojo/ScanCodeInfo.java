/*
 * JAXB-bound holder for a scan's ScanType and ScanResult XML elements, bound through its public
 * fields.
 */
package cn.elnevex.walle.pojo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "ScanCodeInfo")
public class ScanCodeInfo {

    @XmlElement(name = "ScanType")
    public String scanType;

    @XmlElement(name = "ScanResult")
    public String scanResult;

    public ScanCodeInfo(){
        
    }
    
    /**
     * Marked transient so JAXB binds only the annotated field and does not also map this getter's
     * property.
     */
    @XmlTransient
    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    @XmlTransient
    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }

}
