/*
 * Plain holder for an order-query reply with four string fields (code, message, msg, ret), each
 * with a getter and setter and no checks or conversion.
 */
package cn.midedor.sdk.v20.entity;

public class OrderQuery {
    private String code;
    private String message;
    private String msg;
    private String ret;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public String getRet() {
        return ret;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setRet(String ret) {
        this.ret = ret;
    }
}
