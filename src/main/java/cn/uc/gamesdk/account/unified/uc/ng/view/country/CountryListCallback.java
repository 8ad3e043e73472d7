package cn.uc.gamesdk.account.unified.uc.ng.view.country;

import cn.uc.gamesdk.account.unified.uc.ng.bean.CountryInfo;

import java.util.List;

/**
 * 国家列表加载回调接口
 */
public interface CountryListCallback {

    /**
     * 国家列表加载完成回调
     * @param countries 加载到的国家列表
     */
    void onCountriesLoaded(List<CountryInfo> countries);
}
