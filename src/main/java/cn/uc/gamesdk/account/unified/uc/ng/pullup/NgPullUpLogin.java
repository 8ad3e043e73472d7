/*
 * Starts a login in another app by building a parameter map and packing the game's identity into a
 * Base64 JSON payload. The resulting intent is launched through ForResultActivity so that the
 * outcome reaches the caller's listener. buildEncodedPayload fills a PullUpPayload and serializes
 * it. launchPullUpLogin adds the routing and tracing fields, commits a stat event, gets the intent
 * from NGSchemeLauncher, then starts the activity.
 */
package cn.uc.gamesdk.account.unified.uc.ng.pullup;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.lib.AppContextHelper;
import cn.uc.gamesdk.lib.activity.ForResultActivity;
import cn.uc.gamesdk.lib.json.GsonUtil;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.ng.pullup.scheme.NGSchemeLauncher;
import cn.uc.gamesdk.lib.utils.UniUtTraceIdHelper;
import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.log.api.Stat;
import cn.uc.gamesdk.shell.util.Base64;
import cn.uc.gamesdk.utils.settings.Prefs;

import java.util.HashMap;
import java.util.Map;

public class NgPullUpLogin {

    public NgPullUpLogin() {
    }

    public void launchPullUpLogin(String packageName, int gameId, String channelId, LoginType loginType, ForResultActivity.Listener listener) {

        // The encoded payload goes into the map under the key spelled "parasms". Renaming that key
        // changes what the launched intent carries.
        String subParams = buildEncodedPayload(packageName, gameId, channelId, loginType.typeName());
        Map<String, String> params = new HashMap<>();
        params.put("pageType", "my_account");
        params.put("action", "login");
        params.put("from", "sdk_" + gameId);
        params.put("parasms", subParams);
        params.put("trackId", UniUtTraceIdHelper.getTrackId());
        params.put("pullup_trace_id", "1");

        //记录拉起的入口为sdk拉起
        params.put("pullUpFrom", "sdk-login");

        //记录拉起发起的包名, 进行埋点
        Application application = AppContextHelper.application();
        // The source package is added only when an Application is available; otherwise the map
        // simply lacks pullUpFromPkg.
        if(application != null){
            params.put("pullUpFromPkg", application.getPackageName());
        }

        ((BizStat) Stat.biz(200110L).add("type1", "1")).commit();

        Context context = BundleApp.getInstance().getContext();
        NGSchemeLauncher launcher = new NGSchemeLauncher();
        Intent intent = launcher.getLaunchIntent(params);

        // The activity is started with request code 100, and the outcome is handed to the supplied
        // listener.
        ForResultActivity.start(context, ForResultActivity.class.getName(), intent, 100, listener);


    }

    private String buildEncodedPayload(String packageName, int gameId, String channelId, String loginType) {

        PullUpPayload payload = new PullUpPayload(packageName, gameId, channelId, loginType);
        // The channel and the stored sign-in info are assigned after construction because the
        // constructor does not take them. A missing pref gives an empty si value rather than null.
        payload.apkChannelId = GameData.instance().apkChannelID();
        payload.signInInfo = Prefs.get("cn.uc.gamesdk.si", "");
        String json = GsonUtil.toJson(payload);

        // The bytes come from the JSON string in the platform default charset before Base64
        // encoding.
        return Base64.encode(json.getBytes());
    }

    public interface RequestCodes {
        int REQUEST_LOGIN = 10000;
        int REQUEST_PHONE_LOGIN = 10001;
    }
}
