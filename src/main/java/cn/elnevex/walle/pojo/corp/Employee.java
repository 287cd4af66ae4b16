/*
 * Holds the reply of the get-member call. Because it extends ReturnCode, one JSON object carries
 * both the error code and the member fields. On an error only errcode and errmsg are filled, and
 * the other fields stay null or 0. The setters let a JSON mapper fill the public fields.
 */
package cn.elnevex.walle.pojo.corp;

import cn.elnevex.walle.pojo.Extattr;
import cn.elnevex.walle.pojo.ReturnCode;

/**
 * 企业成员，获取成员接口的返回结果
 */
public class Employee extends ReturnCode {
    public String userid;
    public String name;
    /**
     * Ids of the departments the member belongs to, for example {1, 2}.
     */
    public int[] department;
    public String position;
    public String mobile;
    /** 1表示男性，2表示女性 */
    public String gender;
    public String email;
    public String weixinid;
    public String avatar;
    /** 1已关注，2已冻结，4未关注 */
    public int status;
    public Extattr extattr;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDepartment(int[] department) {
        this.department = department;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setWeixinid(String weixinid) {
        this.weixinid = weixinid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExtattr(Extattr extattr) {
        this.extattr = extattr;
    }
}
