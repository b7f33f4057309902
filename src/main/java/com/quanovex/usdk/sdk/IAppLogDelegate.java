package com.quanovex.usdk.sdk;

/**
 * 应用日志接口
 */
public interface IAppLogDelegate {

    /**
     * 登录信息
     * @param loginInfo
     */
    void logLogin(String loginInfo);

    /**
     * 注册信息
     * @param registerInfo
     */
    void logRegister(String registerInfo);

    /**
     * 创建角色
     * @param roleInfo
     */
    void logCreateRole(String roleInfo);

    /**
     * 等级提升
     * @param levelUpInfo
     */
    void logRoleLevelUp(String levelUpInfo);

    /**
     * 充值
     * @param payInfo
     */
    void logPay(String payInfo);
}
