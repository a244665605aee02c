/*
 * In ZJHActivity, play carries the server result on 200 and an error message on 1.
 */
package cn.midedor.jni;

/**
 * 登录结果：200 成功，-3 取消，其他为失败
 */
public interface LoginListener {
    void onResult(int ret, String play);
}
