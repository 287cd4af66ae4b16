/*
 * Lets application code call WeChat for one account type, pairing an AccType with the passive
 * service that supplies the default menu.
 */
package cn.elnevex.walle.services;

import cn.elnevex.walle.AccType;
import cn.elnevex.walle.Utils;
import cn.elnevex.walle.pojo.corp.Employee;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信消息主动接口
 */
public class WalleActiveService {

    private static final Logger logger = LoggerFactory
            .getLogger(WalleActiveService.class);

    private final IWallePassiveService service;
    private final AccType acctype;

    public WalleActiveService(IWallePassiveService service, AccType acctype) {
        this.service = service;
        this.acctype = acctype;
    }

    /**
     * 更新菜单，未传入菜单时使用menu.yml中的菜单
     * 
     * @param mbs
     * @return 是否创建成功
     */
    public boolean updateMenu(List<Object> mbs) {
        // A given list wins; otherwise the service's menu, normally from menu.yml, is used, and
        // false is returned when that is null.
        if (mbs != null) {
            return Utils.createMenu(acctype, mbs);
        } else {
            List<Object> menu = service.menu();
            if (menu != null) {
                return Utils.createMenu(acctype, menu);
            } else {
                logger.warn("There is no menu.yml.");
            }
        }

        return false;
    }

    /**
     * Ignores this instance's acctype; Utils.getEmployee always uses the corp account.
     */
    public Employee getEmployee(String userID) {
        return Utils.getEmployee(userID);
    }
    
}
