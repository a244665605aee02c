/*
 * Login request holding action, param and msg. It has setters only, so the values are read back
 * solely through toSignMap, which hands the whole object to MapUtil.objectToMap.
 */
package cn.midedor.sdk.v20.entity;

import cn.midedor.sdk.v20.util.MapUtil;

import java.util.Map;

/**
 * 登陆接口需要的参数
 */
public class LoginRequest {


    /**
     * 登陆需要的操作 参数
     */
    private String action;

    /**
     * 登陆需要的操作 参数
     */
    private String param;

    private String msg;

    public final Map<String, String> toSignMap() {
        return MapUtil.objectToMap(this);
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setParam(String param) {
        this.param = param;
    }

    public final void setAction(String action) {
        this.action = action;
    }
}
