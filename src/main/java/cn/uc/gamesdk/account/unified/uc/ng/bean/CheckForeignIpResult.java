package cn.uc.gamesdk.account.unified.uc.ng.bean;

import cn.uc.gamesdk.lib.cache.CacheObserverController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckForeignIpResult implements CacheObserverController.CacheObservable {
    @Expose
    @SerializedName("netStatKey")
    public String netStatKey;

    @Expose
    @SerializedName("spTimeStamp")
    public long spTimeStamp;

    @Expose
    @SerializedName("ipCountryCodes")
    public List<CountryInfo> ipCountryCodes = null;

    /**
     * Cache comparison goes through equals, which compares the country codes entry by entry.
     */
    public boolean compareWithCache(CacheObserverController.CacheObservable cache) {
        return this.equals(cache);
    }

    public String generalCacheKey() {
        return cacheKey;
    }

    public static final String cacheKey = "CheckForeignIpResult";

    public CheckForeignIpResult() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Treats null and empty lists as equal; otherwise the entries are compared in order.
        // hashCode is not overridden, so these objects do not behave consistently as hash keys.
        if (o == null || getClass() != o.getClass()) return false;
        CheckForeignIpResult that = (CheckForeignIpResult) o;
        return (ipCountryCodes == null || ipCountryCodes.isEmpty())
                ? (that.ipCountryCodes == null || that.ipCountryCodes.isEmpty()) : ipCountryCodes.equals(that.ipCountryCodes);
    }

    /**
     * 是否为海外用户
     */
    public boolean isOverseaUser() {
        // True only when at least one country code is present. Null or empty means not oversea.
        return ipCountryCodes != null && ipCountryCodes.size()>0;
    }
}
