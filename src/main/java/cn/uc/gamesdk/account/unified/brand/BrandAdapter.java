/*
 * Static registry of brand-specific strategies for the login flow. An Installer assigns the
 * package-private static fields, and the rest of the code reads them through the getters.
 * brandConfig, entries, brandViewHandler, brandTools, shareConfig and useDefaultBrand start with
 * defaults. navigableClass, viewClass, loginEntry, registerEntry, brandInstance, loginModel,
 * brandView and brandUi stay null until an installer sets them, so an installer has to run before
 * those getters are used. Installers overwrite only the fields they touch, so a second installer
 * keeps the first one's values for every field it leaves alone.
 */
package cn.uc.gamesdk.account.unified.brand;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.uc.gamesdk.account.unified.brand.uc.BottomAccountEntries;
import cn.uc.gamesdk.account.unified.brand.routing.LoginActionResolver;
import cn.uc.gamesdk.account.unified.brand.routing.LoginEntryProvider;
import cn.uc.gamesdk.account.unified.brand.routing.LoginEntryStyle;
import cn.uc.gamesdk.account.unified.brand.routing.PageLauncher;
import cn.uc.gamesdk.account.unified.brand.routing.PageRouter;
import cn.uc.gamesdk.account.unified.brand.routing.StartPageProvider;
import cn.uc.gamesdk.account.unified.brand.share.GameServiceParams;
import cn.uc.gamesdk.account.unified.login.model.LoginParamsFactory;
import cn.uc.gamesdk.account.unified.uc.ng.bean.LoginFromItem;
import cn.uc.gamesdk.account.unified.uc.share.AccountEntryItem;
import cn.uc.gamesdk.account.unified.ui.AccountHintProvider;
import cn.uc.gamesdk.account.unified.view.BrandView;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.sdk.brand.BrandUtil;
import cn.uc.gamesdk.lib.ui.navigation.BaseNavigableViewModel;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;

import java.util.Collections;
import java.util.List;

/**
 * 品牌设置。
 */
public final class BrandAdapter {

    /**
     * Implementations fill the static fields of BrandAdapter in install.
     */
    public interface Installer {
        void install();
    }

    /**
     * Default BrandView whose callbacks do nothing, whose drawable is null and whose isAvailable
     * is false. GeneralLoginInstaller also sets it back explicitly.
     */
    static class NoopBrandView implements BrandView {
        @Override
        public void prepare() {
        }

        @Override
        public Drawable getAdvDrawable() {
            return null;
        }

        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public void onAdvClick() {
        }

        @Override
        public void onBackClick() {
        }

        @Override
        public void onAdvShown() {
        }
    }

    static Class<? extends INavigable> navigableClass;
    static Class<? extends View> viewClass;

    /**
     * GeneralLoginInstaller, ShareLoginInstaller, UcIdLoginInstaller and UcLoginInstaller leave
     * this unchanged, so getBrandConfig keeps returning this instance after any of them runs.
     */
    static PageLauncher brandConfig = new PageLauncher();
    /**
     * This field and the five below it are null until an installer assigns them.
     */
    static PageRouter loginEntry;
    static PageRouter registerEntry;
    static StartPageProvider brandInstance;
    static LoginParamsFactory loginModel;
    static LoginActionResolver brandView;
    static AccountHintProvider brandUi;
    /**
     * Default entry provider: both lists are empty, and navigate hands off to a new
     * BottomAccountEntries on each call. NavigationEntries behaves the same way.
     */
    static LoginEntryProvider entries = new LoginEntryProvider() {
        @Override
        public List<AccountEntryItem> getEntries(int type) {
            return Collections.emptyList();
        }

        @Override
        public void navigate(INavigator navigator, int clickFrom, Params extraParams) {
            new BottomAccountEntries().navigate(navigator, clickFrom, extraParams);
        }

        @Override
        public List<LoginFromItem> getThirdPartyEntries() {
            return Collections.emptyList();
        }
    };
    static BrandView brandViewHandler = new NoopBrandView();
    static LoginEntryStyle brandTools = new LoginEntryStyle();
    static GameServiceParams shareConfig = new GameServiceParams();
    /**
     * UcLoginInstaller sets this to false; isUsingDefault reports it.
     */
    static boolean useDefaultBrand = true;

    static final class NULL_VM extends BaseNavigableViewModel {
    }

    public static Class<? extends INavigable> getNavigableClass() {
        return navigableClass;
    }

    public static StartPageProvider getBrandInstance() {
        return brandInstance;
    }

    public static PageLauncher getBrandConfig() {
        return brandConfig;
    }

    public static PageRouter getLoginEntry() {
        return loginEntry;
    }

    public static PageRouter getRegisterEntry() {
        return registerEntry;
    }

    public static LoginParamsFactory getLoginModel() {
        return loginModel;
    }

    public static Class<? extends View> getViewClass() {
        return viewClass;
    }

    public static LoginActionResolver getBrandView() {
        return brandView;
    }

    public static AccountHintProvider getBrandUi() {
        return brandUi;
    }

    public static LoginEntryProvider getEntries() {
        return entries;
    }

    public static LoginEntryStyle getBrandTools() {
        return brandTools;
    }

    public static GameServiceParams getShareConfig() {
        return shareConfig;
    }

    public static BrandView getBrandViewHandler() {
        return brandViewHandler;
    }

    /**
     * Delegates to BrandUtil, passing this class; the static fields themselves are not checked
     * here.
     */
    public static boolean isPrepared() {
        return BrandUtil.isPrepared(BrandAdapter.class);
    }

    public static boolean isUsingDefault() {
        return useDefaultBrand;
    }
}
