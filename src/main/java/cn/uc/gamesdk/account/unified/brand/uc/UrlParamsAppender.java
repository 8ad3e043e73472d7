/*
 * Appends the common URL params, then applies the superclass's game-service params only when the
 * resulting URL has no code query value.
 */
package cn.uc.gamesdk.account.unified.brand.uc;

import cn.uc.gamesdk.account.unified.brand.share.GameServiceParams;
import cn.uc.gamesdk.utils.text.StringUtil;
import cn.uc.gamesdk.utils.url.URLEditor;
import cn.uc.gamesdk.webview.bridge.assist.UrlWithParams;

public class UrlParamsAppender extends GameServiceParams {
    @Override
    public String buildUrl(String url) {
        String urlWithParams    = UrlWithParams.getInstance().appendParamsForUrl(url);
        String cpCfg    = null;
        try {
            // A parse failure is printed and leaves cpCfg null, so the superclass step still runs.
            cpCfg = URLEditor.forURL(urlWithParams).getQuery("code");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //若配置中未指定code时 统一处理
        if (StringUtil.isEmpty(cpCfg)) {
            urlWithParams = super.buildUrl(urlWithParams);
        }

        return urlWithParams;
    }

}
