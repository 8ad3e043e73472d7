/*
 * Keeps one shared, cached server answer on whether the current IP counts as overseas, along with
 * the country list that answer carries, and delivers that list to registered views. checkStatus
 * loads the answer from preferences on first use and subscribes once to the cache controller. It
 * then either reuses the cached answer or starts a background request. A cached answer stays
 * usable while it is younger than the configured period and was fetched under the same network
 * key: the Wi-Fi BSSID or SSID, or otherwise an IMSI prefix. Views are held through weak
 * references and are told only when the answer marks the user as overseas.
 */
package cn.uc.gamesdk.account.unified.uc.ng.model;

import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.uc.config.ForeignPhoneConfig;
import cn.uc.gamesdk.account.unified.uc.ng.bean.CheckForeignIpResult;
import cn.uc.gamesdk.account.unified.uc.ng.bean.CountryInfo;
import cn.uc.gamesdk.account.unified.uc.ng.view.country.CountryListCallback;
import cn.uc.gamesdk.lib.cache.CacheObserverController;
import cn.uc.gamesdk.lib.config.SystemConfig;
import cn.uc.gamesdk.lib.network.ok.Response;
import cn.uc.gamesdk.lib.network.ok.SDKHttpRequest;
import cn.uc.gamesdk.lib.task.TaskPool;
import cn.uc.gamesdk.shell.util.JsonUtil;
import cn.uc.gamesdk.shell.util.PhoneInfoUtil;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.log.UCLog;
import cn.uc.gamesdk.utils.net.NetWorkUtil;
import cn.uc.gamesdk.utils.settings.Prefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc: 海外IP手机号登录的数据模型
 */

public class ForeignIpPhoneModel {

    // ============== member ===========

    private final String tag = "ForeignIpPhoneModel";

    // SP保存key
    public static final String MAP_CHECK_IP_RESULT = "cn.uc.gamesdk.k_login_view_foreign_phone_result";

    /**
     * Weak references let a view be collected without unregistering; cleared entries are pruned in
     * notifyCallbacks.
     */
    private List<WeakReference<CountryListCallback>> callbacks = new ArrayList<WeakReference<CountryListCallback>>();

    /**
     * 当前IP检测的结果
     */
    private CheckForeignIpResult cachedIpResult;

    /**
     * Created once by checkStatus; while non-null it stops checkStatus from adding a second
     * observer to the cache controller.
     */
    private CacheObserverController.CachedObjectObserver<CheckForeignIpResult> cacheObserver;

    /**
     * 标识是否已向服务器发送查询IP请求
     */
    private boolean checking = false;

    /**
     * The holder class lets the JVM create the single instance on the first getInstance call, and
     * class initialization makes that construction thread-safe.
     */
    private static class SingletonHolder {
        private static final ForeignIpPhoneModel instance = new ForeignIpPhoneModel();
    }

    private ForeignIpPhoneModel() {
    }

    public static ForeignIpPhoneModel getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void registerView(CountryListCallback countryListCallback) {
        if (countryListCallback != null) {
            // Duplicates are found by identity, so registering the same view twice keeps one
            // entry.
            if (indexOfView(countryListCallback, callbacks) == -1) {
                callbacks.add(new WeakReference<CountryListCallback>(countryListCallback));
            }
        }
    }

    public synchronized void unregisterView(CountryListCallback countryListCallback) {
        if (callbacks != null) {
            // With a null argument, indexOfView matches the first cleared reference, so that entry
            // is the one removed.
            final int i = indexOfView(countryListCallback, callbacks);
            if (i != -1) {
                callbacks.remove(i);
            }
        }
    }

    private int indexOfView(CountryListCallback countryListCallback, List<WeakReference<CountryListCallback>> observerList) {
        try {
            for (int i = 0; i < observerList.size(); i++) {
                CountryListCallback observer = observerList.get(i).get();
                // Compares by identity; a cleared reference yields null here, which matches only
                // when the caller passed null.
                if (observer == countryListCallback) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    //---------------------------Model业务---------------------------------

    public void checkStatus() {
        // On first use the last stored answer is read back from preferences, defaulting to an
        // empty JSON object when nothing was saved.
        if (cachedIpResult == null) {
            final String json = Prefs.get(MAP_CHECK_IP_RESULT, "{}");
            cachedIpResult = JsonUtil.jsonToBean(json, CheckForeignIpResult.class);
        }

        if (cacheObserver == null) {
            cacheObserver = new CacheObserverController.CachedObjectObserver<CheckForeignIpResult>() {
                @Override
                public void onObjectUpdate(CheckForeignIpResult checkForeignIpResult) {
                    UCLog.debug(tag, "registForeignPhoneBtnStatusObserver",
                            "observer call " + "showForeignLoginUI=" + (checkForeignIpResult != null && checkForeignIpResult.isOverseaUser()));
                    cachedIpResult = checkForeignIpResult;
                    notifyCallbacks();
                }
            };
            // When the controller calls onObjectUpdate, the new result replaces cachedIpResult and
            // views are notified without another checkStatus call.
            CacheObserverController.getInstance().addObjectObserver(cachedIpResult, cacheObserver);
        }
        final boolean isCacheValid = isCacheValid(cachedIpResult);
        getCurrentNetState();
        // A stale or mismatched cache starts a request and leaves delivery to the observer; a
        // valid cache is delivered to views immediately.
        if (!isCacheValid) {
            requestForeignIpCheck();
        } else {
            UCLog.debug(tag, "checkForeignPhoneBtnStatus", "mCheckForeignIpResult is in valid period");
            notifyCallbacks();
        }
    }

    /**
     * 请求服务器检查当前IP是否为海外IP
     */
    private void requestForeignIpCheck() {
        // 防重机制，如果已经在检查，则不重复请求
        if (checking) {
            UCLog.debug(tag, "requestForeignIpCheck", "没必要重复请求");
            return;
        }
        // The flag is set before posting and cleared in finally, so a failed or throwing request
        // still lets a later checkStatus retry.
        checking = true;
        // Read on the calling thread before the task runs, so the saved key describes the network
        // the request started on.
        final String currentNetState = getCurrentNetState();
        TaskPool.postNetworkTaskNormal(new Runnable() {
            public void run() {
                try {
                    boolean isRequsetOk;
                    final Response response = SDKHttpRequest.thisService("sngaccount.getIPSupportCountryCode")
                            .jsonData(new JSONObject())
                            .post();
                    isRequsetOk = Response.success(response);
                    if (isRequsetOk && response.getDataJson() != null) {
                        final CheckForeignIpResult result = response.get(CheckForeignIpResult.class);
                        result.netStatKey = currentNetState;
                        // isCacheValid measures the result's age from this timestamp.
                        result.spTimeStamp = System.currentTimeMillis(); // 记录存入SP的时间戳，用于校验有效性
                        final String json = JsonUtil.beanToJson(result).toString();
                        Prefs.put(MAP_CHECK_IP_RESULT, json);

                        // Only the preferences copy is written directly; the in-memory result is
                        // published to the cache controller, where checkStatus registered its
                        // observer.
                        CacheObserverController.getInstance().setObservableCache(result);

                        UCLog.debug(tag, "requestForeignIpCheck", "检查海外IP成功, data = " + String.valueOf(response.getDataJson()));
                    } else {
                        UCLog.debug(tag, "requestForeignIpCheck", "检查海外IP成功失败 ");
                    }
                } catch (Exception e) {
                } finally {
                    checking = false;
                }
            }
        });
    }

    private void notifyCallbacks() {
        try {
            // Missing or non-overseas results send nothing, so views keep whatever they showed
            // before.
            if (cachedIpResult == null || !cachedIpResult.isOverseaUser()) {
                return;
            }
            if (callbacks == null || callbacks.size() == 0) {
                return;
            }
            final List<CountryInfo> countryCodeDTOS = cachedIpResult.ipCountryCodes;
            for (int i = 0; i < callbacks.size(); ++i) {
                // The callback sits in a final local, so the posted Runnable keeps a strong
                // reference to it until it runs on the main thread.
                final CountryListCallback callback = callbacks.get(i).get();
                if (callback == null) {
                    // Decrementing i stops the loop from skipping the entry that shifts into the
                    // removed slot.
                    callbacks.remove(i--);
                    continue;
                }

                // 确保所有刷新操作都在主线程执行
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCountriesLoaded(countryCodeDTOS);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isCacheValid(CheckForeignIpResult checkForeignIpResult) {
        if (checkForeignIpResult != null) {
            final ForeignPhoneConfig config = SystemConfig.instance().get(ForeignPhoneConfig.class);
            // The configured period is in minutes. For a period of 30, 30*60*1000 = 1,800,000 ms,
            // so a result saved 2,000,000 ms ago is out of period.
            final long cacheIpResultValidPeriod = config.getIpCheckPeriod() * 60 * 1000;
            final boolean isOutOfPeriod = System.currentTimeMillis() - checkForeignIpResult.spTimeStamp > cacheIpResultValidPeriod;

            // 检测currentNetStatKey是否有效
            final String currentNetStatKey = getCurrentNetState();
            // An empty current key counts as a match, so when no network key can be read only the
            // age decides.
            final boolean isNetStatValid = TextUtils.isEmpty(currentNetStatKey)
                    || TextUtils.equals(checkForeignIpResult.netStatKey, currentNetStatKey);
            return isNetStatValid && !isOutOfPeriod;
        }
        return false;
    }

    /**
     * 获取当前网络状态作为缓存数据的key
     *
     * @return WIFI下为SSID或BSSID，否则为IMSI前5位，无效时为空
     */
    private String getCurrentNetState() {
        String wifiSSID = "";
        if (NetWorkUtil.isActiveNetworkTypeWifi()) {
            String ssid = NetWorkUtil.getSsid();
            String bssid = NetWorkUtil.getBssid();
            if (!TextUtils.isEmpty(ssid) && !ssid.contains("unknown ssid")) {
                wifiSSID = ssid;
            } else {
                UCLog.debug(tag, "getCurrentNetStatCacheKey", "ssid无效");
            }
            // This check runs after the SSID check, so a usable BSSID overrides the SSID. A BSSID
            // equal to this fixed constant is rejected, and if both checks fail the key stays
            // empty.
            if (!TextUtils.isEmpty(bssid) && !TextUtils.equals(bssid, "02" + ":00" + ":00" + ":00" + ":00" + ":00")) {
                wifiSSID = bssid;
            } else {
                UCLog.debug(tag, "getCurrentNetStatCacheKey", "bssid无效");
            }
        } else {
            wifiSSID = getImsiPrefix();
        }
        return wifiSSID;
    }

    private String getImsiPrefix() {
        String imsi = PhoneInfoUtil.getIMSI();
        // Needs more than 5 characters: 123456789 gives 12345, while a 5-character IMSI gives an
        // empty key.
        return !TextUtils.isEmpty(imsi) && imsi.length() > 5 ? imsi.substring(0, 5) : "";
    }

}
