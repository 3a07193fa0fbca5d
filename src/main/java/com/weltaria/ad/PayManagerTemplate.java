package com.weltaria.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.DBTLogger;
import com.weltaria.pay.PayChannel;
import com.weltaria.pay.PayManagerCom;

/**
 * 支付管理：各生命周期交给渠道支付服务，订单和订阅查询见 PayManagerCom。
 */
public class PayManagerTemplate extends PayManagerCom {
    private static PayManagerTemplate instance = null;

    public static PayManagerTemplate getInstance() {
        if (instance == null) {
            synchronized (PayManagerTemplate.class) {
                if (instance == null) {
                    instance = new PayManagerTemplate();
                }
            }
        }
        return instance;
    }

    public void initInApplication(Application application) {
        DBTLogger.LogD(TAG, "initInApplication");
        PayChannel.init(application);
    }

    public void launcherOnCreate(Intent intent) {
        DBTLogger.LogD(TAG, "launcherOnCreate");
    }

    public void initInStartAct(Activity activity) {
        DBTLogger.LogD(TAG, "initInStartAct");
        PayChannel.init(activity.getApplicationContext());
    }

    public void initAfterPrivac(Activity activity) {
        DBTLogger.LogD(TAG, "initAfterPrivacy");
        PayChannel.init(activity.getApplicationContext());
    }

    public void init(Activity activity) {
        DBTLogger.LogD(TAG, "init");
        PayChannel.init(activity.getApplicationContext());
    }

    public void initInGameFirstSceneLoadEnd(Activity activity) {
        DBTLogger.LogD(TAG, "initInGameFirstSceneLoadEnd");
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void exit(Activity activity) {
        DBTLogger.LogD(TAG, "exit");
        activity.finish();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] permissionResults) {
    }

    public void supportExit() {
        DBTLogger.LogD(TAG, "supportExit");
    }

    public void jumpLeisureSubject() {
        DBTLogger.LogD(TAG, "jumpLeisureSubject");
        PayChannel.jumpLeisureSubject((Activity) UserApp.curApp().getMainAct());
    }

    public void getSubscriptionResultStatic(String productID, String orderId, PayManagerCom.SubscriptionResultCallback callback) {
        getSubscriptionResult(productID, orderId, callback);
    }

    public void newOrderInfoByGameStatic(String productId, String desc, PayManagerCom.NewOrderInfoCallback callback) {
        newOrderInfoByGame(productId, desc, callback);
    }
}
