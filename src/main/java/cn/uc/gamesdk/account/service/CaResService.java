/*
 * Runs a bound service that takes requests from other apps over a Messenger and routes each
 * message to an ApiHandler looked up by name in a static, synchronized registry. A bind succeeds
 * only when cross-app config is enabled and the intent's "signatures" extra equals a whitelisted
 * caller's debug or release signature. That bind starts a HandlerThread and builds the Messenger
 * on it. Each message is then checked against the signing certificates of the sender's uid before
 * its fields are unpacked and passed to the handler with a CrossAppResponse. onDestroy stops the
 * thread, so a later bind rebuilds both.
 */
package cn.uc.gamesdk.account.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.bridge.IProxyServiceBridge;
import cn.uc.gamesdk.account.unified.service.communication.ApiHandler;
import cn.uc.gamesdk.account.unified.service.communication.CrossAppResponse;
import cn.uc.gamesdk.account.unified.service.communication.SdkAccountApiHandler;
import cn.uc.gamesdk.common.conf.CrossAppConf;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.utils.base.AppContextHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CaResService extends Service implements IProxyServiceBridge {

    private static final String LOG_TAG = "GameLauncher#CaResService#";

    /**
     * Registry keyed by the name sent in each message's "handler" field; synchronized because
     * registerHandler is public and static while the worker thread reads the map.
     */
    private static final Map<String,ApiHandler> handlers;

    private Service hostService;

    private HandlerThread workerThread;

    private Messenger messenger;

    static {
        handlers = Collections.synchronizedMap(new HashMap<String,ApiHandler>());
    }

    static {
        // Static blocks run in textual order, so the map already exists here; a later
        // registerHandler call under the same name replaces this handler.
        registerHandler("SdkAccountApiHandler", new SdkAccountApiHandler());
    }

    public static void registerHandler(String name,ApiHandler handler) {
        if(handlers != null) {
            handlers.put(name, handler);
        }
    }

    public void attach(Service service) {
        this.hostService = service;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Called only from onBind after the whitelist check passes; a live thread and an existing
     * Messenger are reused, so all binds share one Handler queue and messages are handled one at a
     * time, in arrival order.
     */
    private void ensureWorkerStarted() {
        if(workerThread == null || !workerThread.isAlive()) {
            workerThread = new HandlerThread("CrossAppServer");
            workerThread.start();
        }

        if(messenger == null) {
            messenger = new Messenger(new Handler(workerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Catching here keeps one failing message from ending the looper thread and
                    // dropping the queue.
                    try {
                        CaResService.this.dispatchMessage(msg);
                    } catch (Exception e) {
                        UCLog.error("CrossApp#", e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(LOG_TAG,"onBind called");
        if(intent != null) {
            String signatures = intent.getStringExtra("signatures");
            if(!TextUtils.isEmpty(signatures)) {
                CrossAppConf config = (CrossAppConf) SystemConfig.instance().get("cross_app_conf", CrossAppConf.class);
                if(config != null &&config.enable) {
                    // The extra must equal a whitelisted signature exactly; the first match
                    // returns the binder, otherwise execution falls through to the logs and null,
                    // which refuses the bind.
                    for(CrossAppConf.Caller caller : config.whiteList) {
                        if(signatures.equals(caller.debugSignature) ||signatures.equals(caller.releaseSignature)){
                            ensureWorkerStarted();
                            if(messenger != null) {
                                return messenger.getBinder();
                            }
                        }
                    }
                }else {
                    Log.e(LOG_TAG,"CrossAppConf，config.enable:"+(config==null? "null":config.enable));
                }
            }
            Log.e(LOG_TAG,"签名不通过，signatures:"+signatures);
        }
        Log.e(LOG_TAG,"onBind called return null");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        UCLog.debug(LOG_TAG,"onUnbind","成功");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quit discards pending messages; clearing both fields lets ensureWorkerStarted create a
        // fresh thread and Messenger on the next bind.
        if(workerThread !=null) {
            workerThread.quit();
            workerThread =null;
            messenger = null;
        }
        UCLog.debug(LOG_TAG,"onDestroy");
    }

    private void dispatchMessage(Message msg) {
        // The sender is checked again on every message because the bind check relied only on the
        // intent's extra.
        if(msg == null || !isSenderAllowed(msg.sendingUid)) {
            return;
        }
        Bundle dataBundle = msg.getData();
        if(dataBundle == null) {
            return;
        }
        String handlerName = dataBundle.getString("handler");
        if(TextUtils.isEmpty(handlerName)) {
            return;
        }
        ApiHandler handler = handlers.get(handlerName);
        if(handler == null) {
            return;
        }
        // getInt yields 0 when "id" is absent, so the id<=0 test rejects messages without a
        // positive request id.
        int id = dataBundle.getInt("id");
        String action = dataBundle.getString("action");
        if(id<=0 || TextUtils.isEmpty(action)) {
            return;
        }
        // Unparseable params are swallowed and the handler receives null, the same as when params
        // are missing.
        JSONObject jsonParams = null;
        String params = dataBundle.getString("params");
        if(!TextUtils.isEmpty(params)){
            try{
                jsonParams = new JSONObject(params);
            }catch(Exception e) {
                //ignore
            }
        }
        // Bundles the id, action, parsed params, raw bundle and replyTo so the handler can send
        // its answer back to the caller's Messenger.
        CrossAppResponse callBackContext = new CrossAppResponse(id,action,jsonParams,dataBundle,msg.replyTo);
        try {
            handler.handle(action,jsonParams,callBackContext);
        }catch(Throwable t) {
            UCLog.error("CrossApp#",t.getMessage());
        }
    }

    /** intent里的signatures由调用方自报, 以发送方应用的真实签名对照白名单 */
    private boolean isSenderAllowed(int uid) {
        // A uid can map to several packages; the sender is admitted as soon as any certificate of
        // any of them, in toCharsString form, matches a whitelisted signature. Absent or disabled
        // config, or an unknown uid, rejects the sender.
        CrossAppConf config = SystemConfig.instance().get("cross_app_conf", CrossAppConf.class);
        PackageManager packageManager = AppContextHelper.appContext().getPackageManager();
        String[] packages = packageManager.getPackagesForUid(uid);
        if(config == null || !config.enable || packages == null) {
            return false;
        }
        for(String packageName : packages) {
            try {
                for(Signature signature : packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures) {
                    String signatures = signature.toCharsString();
                    for(CrossAppConf.Caller caller : config.whiteList) {
                        if(signatures.equals(caller.debugSignature) ||signatures.equals(caller.releaseSignature)){
                            return true;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                //ignore
            }
        }
        return false;
    }
}
