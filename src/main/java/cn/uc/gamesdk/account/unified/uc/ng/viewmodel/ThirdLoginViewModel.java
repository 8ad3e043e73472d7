/*
 * Builds the third-party login bar from the brand's entry list and turns taps into logins. Each
 * entry's LoginFrom ordinal becomes its click id. onClick maps that id back and sends the matching
 * entry as ThirdPullupLoginParams through the base login. recordLoginFrom and reportHistoryEntries
 * log one stat per entry for the current screen and keep that screen for later click stats. The
 * nested LoginRequestHandler routes such requests to a loading page or a jump URL through the host
 * view model's navigator.
 */
package cn.uc.gamesdk.account.unified.uc.ng.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.uc.gamesdk.account.unified.NGAccountChain;
import cn.uc.gamesdk.account.unified.brand.BrandAdapter;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.uc.baseVM.Haltable;
import cn.uc.gamesdk.account.unified.uc.ng.bean.LoginFromItem;
import cn.uc.gamesdk.account.unified.uc.ng.login.LoginRequester;
import cn.uc.gamesdk.account.unified.uc.ng.model.LoginFrom;
import cn.uc.gamesdk.account.unified.uc.ng.pullup.LoginType;
import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.widget.thirdloginbar.ThirdLoginItemsBar;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.NGPullUpLoadingVM;
import cn.uc.gamesdk.account.unified.uc.stat.LoginStatistics;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.webview.bridge.webview.UrlRouteLoader;

import java.util.List;

import org.json.JSONObject;

public class ThirdLoginViewModel extends BaseLoginViewModel implements ThirdLoginItemsBar.OnEntriedClickListener {
    /**
     * Built once in the constructor, with this view model as its only listener.
     */
    private final ThirdLoginItemsBar itemsBar;
    private List<LoginFromItem> thirdPartyEntries;
    private LoginFrom selectedFrom;
    /**
     * The source passed to the last recordLoginFrom call. It is reported as the previous screen in
     * the panel-select stat.
     */
    private LoginFrom lastLoginFrom;

    public ThirdLoginViewModel(Context context) {
        itemsBar = new ThirdLoginItemsBar( context );
        itemsBar.setOnEntriedClickLienter( this );

        initEntries();
    }

    private String describeEntries(){
        return null == thirdPartyEntries ? "" : thirdPartyEntries.toString();
    }

    private void initEntries(){
        // The loop assumes getThirdPartyEntries() is not null; describeEntries and onClick still guard for
        // null.
        thirdPartyEntries = BrandAdapter.getEntries().getThirdPartyEntries() ;
        for ( LoginFromItem item : thirdPartyEntries ){
            // The ordinal becomes the item's click id, which onClick maps back through
            // LoginFrom.get.
            itemsBar.addItem( item.drawableId, item.loginFrom.ordinal() );
        }

        String thirdPartyEntriesString = describeEntries();
        NGAccountChain.builder().chainType(NGAccountChain.CT.LADEN_UI)
                .action(NGAccountChain.AC.SHOW)
                .event("show_third_entries")
                .message( "初始化第三方入口：" + thirdPartyEntriesString )
                .extra( thirdPartyEntriesString )
                .commit();
    }

    @Override
    public LoginFrom getLoginFrom() {
        // Stays PHONE until an entry has been clicked.
        return selectedFrom != null ? selectedFrom : LoginFrom.PHONE ;
    }

    public ThirdLoginItemsBar getItemsBar(){
        return itemsBar ;
    }

    @Override
    public void onClick(int entryId) {
        // For example, a tap on the item added with WECHAT_PULLUP's ordinal gets that ordinal back
        // here.
        selectedFrom = LoginFrom.get( entryId ) ;
        if ( null != thirdPartyEntries ){
            // Only the first entry with a matching source logs in. With no match, nothing is
            // requested, but the select stat is still logged.
            for ( LoginFromItem item : thirdPartyEntries ){
                if ( item.loginFrom == selectedFrom ){
                    ThirdPullupLoginParams loginParams = new ThirdPullupLoginParams( item );
                    login( selectedFrom, loginParams );
                    break;
                }
            }
            LoginStatLogger.logTripPanelSelect( lastLoginFrom, selectedFrom.statAccoutType, isLicenseAgreed() );
        }
    }

    private void reportEntriesStat( LoginFrom curLoginFrom ){
        // Logs one button stat per entry, plus a show stat for Taobao and Alipay entries.
        // reportHistoryEntries reuses this with HISTORY as the source.
        for ( LoginFromItem entry : thirdPartyEntries ){
            if ( entry.loginFrom == LoginFrom.TAOBAO_PULLUP ) {
                LoginStatistics.statTaobaoEntryShow( curLoginFrom );
            }else if ( entry.loginFrom == LoginFrom.ALIPAY_PULLUP ) {
                LoginStatistics.statAlipayEntryShow( curLoginFrom );
            }
            LoginStatLogger.logTripButtonClick( entry.loginFrom.statAccoutType, curLoginFrom );
        }
    }

    public void recordLoginFrom( LoginFrom curLoginFrom ){
        reportEntriesStat( curLoginFrom );
        // Saved after the stats are logged, so the next click reports this screen as the previous
        // one.
        lastLoginFrom = curLoginFrom ;
    }

    public void reportHistoryEntries(){
        reportEntriesStat( LoginFrom.HISTORY );
    }

    public static class ThirdPullupLoginParams extends BaseLoginParams {
        private final LoginFromItem thirdPartyEntry ;

        public ThirdPullupLoginParams( LoginFromItem fromItem ) {
            thirdPartyEntry = fromItem;
        }

        @Override
        public JSONObject toJsonObject() {
            // Sends no fields. The request handler reads the entry through getThirdPartyEntry
            // instead.
            return new JSONObject();
        }

        public LoginFromItem getThirdPartyEntry() {
            return thirdPartyEntry;
        }
    }

    /**
     * A LoginRequester that turns a login source into navigation on the host view model's
     * navigator.
     */
    public static class LoginRequestHandler implements LoginRequester {
        private final BaseNavigableViewModel hostVM ;

        public LoginRequestHandler( BaseNavigableViewModel mHostVM ){
            hostVM = mHostVM ;
        }

        @Override
        public void request(LoginFrom from, BaseLoginParams loginParams) {
            if ( null != from ){
                LoginFrom.toAccountType( from );
                // Only sources whose loginType is 2 are dispatched. A null source, or any other
                // loginType, is ignored.
                switch ( from.loginType ){
                    case 2:
                        dispatchLogin( from, loginParams );
                        break;
                }
            }
        }

        @Override
        public boolean isUserAgreeLicense() {
            View navView = hostVM.getNavigableView();
            // The license counts as agreed only when the host's navigable view is a Haltable that
            // reports itself halted.
            return navView instanceof Haltable ? ((Haltable)navView).isHalted() : false ;
        }

        private void dispatchLogin(LoginFrom from, BaseLoginParams loginParams){
            // Defaults to ALIPAY_PULLUP for any source the mapping switch below does not name.
            LoginType loginType = LoginType.ALIPAY_PULLUP ;

            switch ( from ){
                case QQ_PULLUP: loginType = LoginType.QQ_PULLUP; break;
                case WECHAT_PULLUP: loginType = LoginType.WECHAT_PULLUP; break;
                case TAOBAO_PULLUP: loginType = LoginType.TAOBAO_PULLUP; break;
                case ALIPAY_PULLUP: loginType = LoginType.ALIPAY_PULLUP; break;
            }

            // Example: WECHAT_PULLUP maps to LoginType.WECHAT_PULLUP and opens the loading page
            // with Params.bolt(1, its type name). Taobao and Alipay act only when given
            // ThirdPullupLoginParams. Sources not listed here do nothing.
            switch ( from ){
                case TAOBAO_PULLUP:
                case ALIPAY_PULLUP:{
                    if ( loginParams instanceof ThirdPullupLoginParams ) {
                        LoginFromItem entry = ((ThirdPullupLoginParams) loginParams).getThirdPartyEntry();
                        // Entries that jump to an app show the loading page. All other entries
                        // open their jump URL.
                        if ( entry.isJumpApp() ){//拉起第三方登录
                            hostVM.getNavigator().goForward(NGPullUpLoadingVM.class,
                                    Params.bolt(1, loginType.typeName()));//跳转loading页面
                        }else{
                            openJumpUrl( entry.getJumpUrl() );
                        }
                    }
                    break ;
                }

                case QQ_PULLUP:
                case WECHAT_PULLUP:
                    hostVM.getNavigator().goForward(NGPullUpLoadingVM.class,
                            Params.bolt(1, loginType.typeName()));//跳转loading页面
                    break;
                case NG_PULL_UP:
                    // NG_PULL_UP ignores the mapped type and passes LoginType.UC instead.
                    hostVM.getNavigator().goForward(NGPullUpLoadingVM.class,
                            Params.bolt(1, LoginType.UC.typeName()));//跳转loading页面
                    break;
            }
        }

        private void openJumpUrl(String jumpUrl) {
            // A URL loads only if it is non-empty and contains sdk_param_str=. Otherwise a toast
            // is shown, and its wording depends on the persisted debug flag.
            if ( TextUtils.isEmpty( jumpUrl ) || !jumpUrl.contains("sdk_param_str=") ) {
                boolean isDebug = PersistedObjs.getInstance().getBoolean("debug");
                if ( isDebug ){
                    AppContextHelper.toast("下发的入口url里不带统跳参数sdk_param_str，请检查");
                }else{
                    AppContextHelper.toast("该登录方式暂不可用");
                }
            } else {
                new UrlRouteLoader.Builder().url(jumpUrl).load();
            }
        }
    }

}
