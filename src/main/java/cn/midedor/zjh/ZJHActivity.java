/*
 * Main game activity. Loading the class loads the native library "zjh". onCreate publishes the
 * instance in a static field and gives MiscHelper a Handler whose messages go to
 * handleGameMessage. It then installs GameLogin as the login implementation and initialises
 * SdkManage. Lifecycle calls and activity results are forwarded to MiscHelper, SdkManage,
 * AvatarCenter and PayCenter. Answers sent back to native code (dialog choices, avatar refresh) go
 * through runOnGLThread, so they run one at a time on one background thread. Login results are
 * handed to the listener directly on whatever thread SdkManage calls back on.
 */
package cn.midedor.zjh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.midedor.core.utils.PropertiesUtils;
import cn.midedor.jni.ChangeAccountListener;
import cn.midedor.jni.LoginListener;
import cn.midedor.jni.LoginSdk;
import cn.midedor.jni.LoginSdkImp;
import cn.midedor.jni.MiscHelper;
import cn.midedor.sdk.v20.AvatarCenter;
import cn.midedor.sdk.v20.BaseSdkManage;
import cn.midedor.sdk.v20.PayCenter;
import cn.midedor.sdk.v20.SdkManage;
import cn.midedor.sdk.v20.WeiXinShareCenter;
import cn.midedor.sdk.v20.entity.LoginParams;
import cn.midedor.sdk.v20.enums.SDKResultCode;
import cn.midedor.sdk.v20.wxshare.ShareCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 游戏主界面：承载游戏引擎，把 MiscHelper 发来的消息转成对应的操作，并把结果交回游戏
 */
public class ZJHActivity extends Activity {

    /**
     * Set in every onCreate, so it holds the most recently created instance and is null until the
     * first one. Utils.addNotificaction reads it.
     */
    public static ZJHActivity app;

    /**
     * 引擎的 GL 线程不在此重建，由这一条后台线程代替：交给游戏的回调都在这里执行
     */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();

    static {
        // The library loads once, when the class is first loaded and before any instance exists.
        // If it is missing, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("zjh");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // The no-argument Handler binds to the Looper of the thread that creates it, which is the
        // main thread here. handleGameMessage therefore runs on the UI thread, where toasts and
        // dialogs are allowed.
        MiscHelper.init(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleGameMessage(msg);
            }
        }, this);
        LoginSdk.setLoginSdkImp(new GameLogin());
        SdkManage.getInstance().initSDK(this);
    }

    public void runOnGLThread(Runnable runnable) {
        // Runnables run one at a time in the order they are submitted, on the single executor
        // thread.
        glThread.execute(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiscHelper.onResume();
        SdkManage.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiscHelper.onPause();
        SdkManage.getInstance().onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both centres when they exist. No requestCode filtering happens
        // here.
        if (AvatarCenter.getInstance() != null) {
            AvatarCenter.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        if (PayCenter.getInstance() != null) {
            PayCenter.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleGameMessage(Message msg) {
        // The type of msg.obj depends on the code: a String for toasts and dialogs, an Integer uid
        // for the avatar. The share data comes from msg.getData. A mismatched type throws
        // ClassCastException, and unknown codes are ignored.
        switch (msg.what) {
            case MiscHelper.VIBRATE_REQUEST:
                MiscHelper.Vibrate(this, 300);
                break;
            case MiscHelper.TOAST_LONG_REQUEST:
                MiscHelper.showT((String) msg.obj);
                break;
            case MiscHelper.TOAST_SHORT_REQUEST:
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            case MiscHelper.SHOW_AVATAR_REQUEST:
                // The boxed Integer is unboxed into chooseAvatar's int, so a null obj would throw.
                chooseAvatar((Integer) msg.obj);
                break;
            case MiscHelper.ALERTDIALOG_CZ_REQUEST:
                alert((String) msg.obj, false);
                break;
            case MiscHelper.ASK_EXITGAME:
                alert((String) msg.obj, true);
                break;
            case MiscHelper.SHOW_EXIT:
                SdkManage.getInstance().exitGames(this);
                break;
            case MiscHelper.Check_NetWork:
                // A toast appears only when the network is down. Nothing is sent back to the game
                // in either case.
                if (!MiscHelper.isOpenNetwork()) {
                    Toast.makeText(this, "网络连接不可用，请检查网络设置", Toast.LENGTH_LONG).show();
                }
                break;
            case MiscHelper.WX_SHARE:
                shareToWX(msg.getData());
                break;
            default:
                break;
        }
    }

    /**
     * 确认框，玩家的选择（确定 1，取消 0）交回游戏：退出询问走 nativeExitGame，充值提示走 nativesetCZResult
     */
    private void alert(String message, final boolean exitGame) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button gives 1 and any other button gives 0. Because the dialog
                // cannot be cancelled, one of the two buttons always answers it.
                final int result = which == DialogInterface.BUTTON_POSITIVE ? 1 : 0;
                // The native call is moved off the UI thread onto the executor that handles all
                // calls back to the game.
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (exitGame) {
                            MiscHelper.nativeExitGame(result);
                        } else {
                            MiscHelper.nativesetCZResult(result);
                        }
                    }
                });
            }
        };
        // Both buttons share one listener, and the exitGame flag captured at creation chooses
        // which native method gets the answer.
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton("确定", listener).setNegativeButton("取消", listener).show();
    }

    /**
     * 修改头像，上传到游戏服务器，成功后通知游戏更新该玩家的头像
     */
    private void chooseAvatar(final int uid) {
        // The URL is the PAY_SERVICE_HOST property followed by the path and uid. For uid 42 it is
        // "<host>/service/avatar/?uid=42".
        String uploadUrl = PropertiesUtils.getProperty(PropertiesUtils.PAY_SERVICE_HOST) + "/service/avatar/?uid=" + uid;
        SdkManage.getInstance().startAvatarChoose(this, uploadUrl, new BaseSdkManage.SdkManageCallBack() {
            @Override
            public void onSuccess(SDKResultCode resultCode, String msg) {
                runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same uid is passed back, so the game refreshes the avatar of the
                        // player whose upload succeeded.
                        MiscHelper.nativeSetAvatar(uid);
                    }
                });
            }

            @Override
            public void onFailure(SDKResultCode resultCode, String msg) {
                // The toast shows resultCode's own message, not the msg argument.
                Toast.makeText(ZJHActivity.this, resultCode.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onStart(SDKResultCode resultCode, Object data) {
            }
        });
    }

    /**
     * 微信分享：ways 为 1 时分享到朋友圈，否则分享给好友
     */
    private void shareToWX(Bundle data) {
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(ZJHActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        };
        WeiXinShareCenter center = WeiXinShareCenter.getInstance(this);
        // A missing "ways" key makes getInt return 0, which selects the friend share.
        // wxCircleShare takes (title, url) while wxWebPageShare takes (url, title, content).
        if (data.getInt("ways") == 1) {
            center.wxCircleShare(data.getString("title"), data.getString("url"), callback);
        } else {
            center.wxWebPageShare(data.getString("url"), data.getString("title"), data.getString("content"), callback);
        }
    }

    /**
     * 游戏登录：经 SdkManage 向 LoginSdk.host 登录，结果按 200 成功、-3 取消、1 失败交回
     */
    private final class GameLogin implements LoginSdkImp {

        @Override
        public void login(String msg, LoginListener listener) {
            // A plain login sends a null login type.
            startLogin(msg, null, listener);
        }

        @Override
        public void loginWithType(String msg, int type, LoginListener listener) {
            // The numeric type is sent as text: type 2 becomes "2".
            startLogin(msg, String.valueOf(type), listener);
        }

        @Override
        public void changeAccount(String msg, final ChangeAccountListener listener) {
            // The account-change listener is wrapped in a LoginListener, so it gets the same 200,
            // 1 and -3 codes and the same strings as a login.
            startLogin(msg, null, new LoginListener() {
                @Override
                public void onResult(int ret, String play) {
                    listener.onResult(ret, play);
                }
            });
        }

        private void startLogin(String msg, String loginType, final LoginListener listener) {
            // Every login goes to LoginSdk.host with the fixed action "TianTianLogin". The
            // caller's msg is attached after build.
            LoginParams params = new LoginParams.Builder(ZJHActivity.this)
                    .apiUrl(LoginSdk.host)
                    .action("TianTianLogin")
                    .param(loginType)
                    .build();
            params.setMsg(msg);
            SdkManage.getInstance().startLogin(params, new BaseSdkManage.SdkManageCallBack() {
                @Override
                public void onSuccess(SDKResultCode resultCode, String result) {
                    // On success, 200 is passed with the result string from SdkManage.
                    listener.onResult(200, result);
                }

                @Override
                public void onFailure(SDKResultCode resultCode, String result) {
                    // Every failure is reported as 1, with the result code's message in place of
                    // the server string.
                    listener.onResult(1, resultCode.getMsg());
                }

                @Override
                public void onCancel() {
                    // Cancel is reported as -3 with an empty string. onStart below does not notify
                    // the game at all.
                    listener.onResult(-3, "");
                }

                @Override
                public void onStart(SDKResultCode resultCode, Object data) {
                }
            });
        }
    }
}
