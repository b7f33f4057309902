package com.quanovex.usdk.sdk;

/**
 * All calls take a single string argument. The PlatformProxyBase defaults do nothing except exit,
 * release on destroy, the store link and isUserCenterSupported, which returns false.
 */
public interface IPlatformDelegate {

    /**
     * 登录
     * @param loginInfo
     */
    void login(String loginInfo);

    /**
     * 注销
     * @param logoutInfo
     */
    void logout(String logoutInfo);

    /**
     * 支付
     * @param payInfo
     */
    void pay(String payInfo);

    /**
     * 退出
     * @param exitInfo
     */
    void exit(String exitInfo);

    /**
     * 用户中心是否支持
     */
    Boolean isUserCenterSupported();

    /**
     * 打开用户中心
     * @param userCenterInfo
     */
    void openUserCenter(String userCenterInfo);

    /**
     * 切换账号
     * @param switchInfo
     */
    void switchAccount(String switchInfo);

    /**
     * 上报角色信息
     * @param roleInfo
     */
    void submitRoleInfo(String roleInfo);

    /**
     * 释放资源
     * @param releaseInfo
     */
    void releaseSdkResource(String releaseInfo);

    /**
     * 打开应用市场评论
     * @param appInfo
     */
    void openAppstoreComment(String appInfo);



    /**
     * 获取sdk配置
     */
    String getConfig(String configInfo);
}
