package com.sytavel.sdk;

/**
 * Event names ending in "_" are prefixes, with a view id appended, as in "hz_click_button_" plus
 * the id. Error codes are negative and grouped by area, for example -2xx for registration, -3xx
 * for login and -4xx for recharge.
 */
public interface SytavelSdkDefines {
    //点击按钮+viewid
    String SYTAVEL_SDK_EVENT_CLICK_BUTTON = "hz_click_button_";
    //打开界面+viewid
    String SYTAVEL_SDK_EVENT_OPEN_VIEW = "hz_open_view_";
    // 网络请求
    String SYTAVEL_SDK_EVENT_REQUEST = "hz_network_request_";
    
    // 支付开始
    String SYTAVEL_SDK_EVENT_PAY_START = "hz_pay_start";
    // 支付完成
    String SYTAVEL_SDK_EVENT_QZF_SUCCESS = "hz_qzf_success";
    // 支付失败
    String SYTAVEL_SDK_EVENT_PAY_FAIL = "hz_pay_fail";

    // 登录开始
    String SYTAVEL_SDK_EVENT_LOGIN_START = "hz_login_start";
    // 登录失败
    String SYTAVEL_SDK_EVENT_LOGIN_FAIL = "hz_login_fail";
    // 登录成功
    String SYTAVEL_SDK_EVENT_LOGIN_SUCCESS = "hz_login_success";

    // 注册失败
    String SYTAVEL_SDK_EVENT_REGIS_FAIL = "hz_regis_fail";
    // 注册成功
    String SYTAVEL_SDK_EVENT_REGIS_SUCCESS = "hz_regis_success";


    // 未知错误
    int SYTAVEL_SDK_ERROR_UNKNOWN = -1;
    // 网络错误
    int SYTAVEL_SDK_ERROR_NETWORK = -2;
    // 校验失败
    int SYTAVEL_SDK_ERROR_CHECKFAILED = -3;
    // 参数错误
    int SYTAVEL_SDK_ERROR_PARAM = -10;

    //未初始化
    int SYTAVEL_SDK_ERROR_NOT_INIT = -20;
    //初始化过内购
    int SYTAVEL_SDK_ERROR_INIT_FAILED = -21;


    // 注册失败
    int SYTAVEL_SDK_ERROR_REGISTER_FAIL = -201;
    // 未登录
    int SYTAVEL_SDK_ERROR_NOT_LOGIN = -301;


    // 充值失败
    int SYTAVEL_SDK_ERROR_RECHARGE_FAILED = -400;
    /**
     * Part of the recharge range, next to -400.
     */
    int SYTAVEL_SDK_ERROR_RECHARGE_VERIFIED_FAILED = -401;

    //google登录
    int LOGIN_MODE_GOOGLE = 2;
    //facebook登录
    int LOGIN_MODE_FACEBOOK = 1;

    //简体中文
    String LANG_SIMPLIFIED_CHINESE = "zh_CN";
    //繁体中文
    String LANG_TRADITIONAL_CHINESE = "zh_TW";
    //英文
    String LANG_ENGLISH = "en_US";

    /**
     * Values stored under "sytavel_sdk_theme". SytavelApplication treats any value other than
     * "dark" as light.
     */
    String THEME_LIGHT = "light";
    String THEME_DARK = "dark";
}
