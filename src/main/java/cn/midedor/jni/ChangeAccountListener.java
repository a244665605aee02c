/*
 * Receives a result code and a string when an account change finishes. ZJHActivity forwards login
 * results into it unchanged.
 */
package cn.midedor.jni;

/**
 * 切换账号结果
 */
public interface ChangeAccountListener {
    void onResult(int ret, String play);
}
