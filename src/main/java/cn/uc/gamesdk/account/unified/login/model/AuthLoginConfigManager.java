/*
 * Keeps the current list of third-party authentication configs as a process-wide singleton.
 * updateConfig parses a JSON array and swaps in a whole new list, while the lookups walk whichever
 * list is current. They match either by login type name or by the account type derived from that
 * name through LoginType2.nameOf. Only the types in ACCOUNT_TYPES can be resolved from a name.
 */
package cn.uc.gamesdk.account.unified.login.model;

import cn.uc.gamesdk.account.unified.login.LoginType2;
import cn.uc.gamesdk.lib.log.UCLog;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方认证登录配置，由系统配置thirdPartyConfig更新
 */
public class AuthLoginConfigManager {

    private static final String TAG = "AuthLoginConfigManager";

    /**
     * 可配置认证登录的帐号类型
     */
    private static final int[] ACCOUNT_TYPES = {
            LoginType2.UC, LoginType2.TICKET, LoginType2.ALIPAY_AUTH, LoginType2.ZFB,
            LoginType2.FOUR399, LoginType2.SEVEN723, LoginType2.LEIDIAN, LoginType2.NG_PULL_UP
    };

    /**
     * Volatile and only ever replaced as a whole, so readers on other threads see either the old
     * list or the new one. It starts empty, so lookups before the first update return null.
     */
    private volatile List<AuthLoginConfig> configs = Collections.emptyList();

    private AuthLoginConfigManager() {
    }

    /**
     * The holder class delays creation until the first getInstance call and relies on class
     * initialization for thread safety.
     */
    private static class InstanceHolder {
        private static final AuthLoginConfigManager instance = new AuthLoginConfigManager();
    }

    public static AuthLoginConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 解析配置数组并替换现有配置；解析失败时保留原配置
     */
    public void updateConfig(String jsonArray) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            List<AuthLoginConfig> list = new ArrayList<AuthLoginConfig>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not objects are skipped instead of failing the whole update.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(AuthLoginConfig.fromJson(item));
                }
            }
            // The new list is published only after the whole array parsed, so a failure part way
            // keeps the old configs.
            configs = list;
        } catch (JSONException e) {
            UCLog.warn(TAG, "updateConfig", "invalid config: " + e.getMessage());
        }
    }

    public Collection<AuthLoginConfig> getConfigs() {
        // A read-only view of the list current at call time; a later update replaces the field, so
        // it does not change this view.
        return Collections.unmodifiableList(configs);
    }

    public AuthLoginConfig getConfig(String loginType) {
        // The first match wins when several entries share a login type.
        for (AuthLoginConfig config : configs) {
            if (StringUtil.equals(loginType, config.loginType)) {
                return config;
            }
        }
        return null;
    }

    public AuthLoginConfig getConfig(int accountType) {
        for (AuthLoginConfig config : configs) {
            // An entry with an unlisted name maps to UNKNOWN, so asking for UNKNOWN returns the
            // first such entry.
            if (getAccountType(config.loginType) == accountType) {
                return config;
            }
        }
        return null;
    }

    /**
     * 帐号类型对应的配置，同getConfig(int)
     */
    public AuthLoginConfig getAccount(int accountType) {
        return getConfig(accountType);
    }

    /**
     * 登录类型名 -> 帐号类型，未知时为LoginType2.UNKNOWN
     */
    public int getAccountType(String loginType) {
        // A linear scan over eight types. For example, a name equal to nameOf(LoginType2.ZFB)
        // gives ZFB, and an empty or unlisted name gives UNKNOWN.
        if (!StringUtil.isEmpty(loginType)) {
            for (int type : ACCOUNT_TYPES) {
                if (loginType.equals(LoginType2.nameOf(type))) {
                    return type;
                }
            }
        }
        return LoginType2.UNKNOWN;
    }
}
