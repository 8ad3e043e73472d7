/*
 * Builds the license consent row for a brand: a checkbox plus a tip text whose 《name》 parts are
 * clickable spans that open the agreement in a LicenseView over the host view. Configs map brand
 * names to lists of name and URL items, filled by Gson through the annotated fields, with a
 * built-in set used when none is supplied. showLicense finds the brand, fills the container and
 * restores the persisted check state. Checking, by tapping or by accepting an agreement, persists
 * the state and rebuilds the text so its prefix matches. One checkbox, tip view and selected brand
 * are held, so each showLicense call replaces the previous ones.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.license;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.config.ConfigObj;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.lib.sdk.model.Brand;
import cn.uc.gamesdk.lib.utils.ViewCompact;
import cn.uc.gamesdk.utils.display.ResolutionUtil;

import java.util.ArrayList;
import java.util.List;

class LicenseSelectViewCreator {
  /**
   * One agreement: display name and page URL, mapped from the JSON keys name and url.
   */
  public static class LicenseItem {
    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("url")
    public String url;

    public LicenseItem(String licenseName, String licenseUrl) {
      this.name = licenseName;
      this.url = licenseUrl;
    }

    /**
     * The no-argument constructors give Gson a way to create instances while parsing.
     */
    public LicenseItem() {}
  }

  public static class LicenseBrand {
    @Expose
    @SerializedName("brand")
    public String brand;

    @Expose
    @SerializedName("list")
    public final List<LicenseItem> licenses = new ArrayList<>();

    LicenseBrand(String brand) {
      this.brand = brand;
    }

    LicenseBrand() {}
  }

  /**
   * Registered under the login_license_cfg key; LicenseManager fetches it from SystemConfig by
   * class.
   */
  @ConfigObj("login_license_cfg")
  public static class LicenseConfig {
    @Expose
    @SerializedName("list")
    public final List<LicenseBrand> list = new ArrayList<>();

    /**
     * Six brands: JY, NGBOX and WM share the same four agreements, SX and ZFB share the same
     * three, and XIYOU has its own three.
     */
    public static LicenseConfig newDefaultConfig() {
      LicenseConfig config = new LicenseConfig();
      config.list.add(createDefaultConfig("JY"));
      config.list.add(createDefaultConfig("NGBOX"));
      config.list.add(createDefaultConfig("WM"));
      config.list.add(createSXConfig());
      config.list.add(createZFBConfig());
      config.list.add(createXIYOUConfig());
      return config;
    }

    private static LicenseBrand createDefaultConfig(String brand) {
      LicenseBrand license = new LicenseBrand(brand);
      license.licenses.add(
          new LicenseItem("平台手机账号服务协议", "https://render.portal.example/p/r/account-service/index"));
      license.licenses.add(
          new LicenseItem("平台手机账号隐私政策", "https://render.portal.example/p/r/account-privacy/index"));
      license.licenses.add(new LicenseItem("用户协议", "https://www.portal.example/tpl/pc/app/legalnotice.html"));
      license.licenses.add(new LicenseItem("隐私权政策", "https://a.portal.example/tpl/pc/app/private.html"));
      return license;
    }

    private static LicenseBrand createSXConfig() {
      LicenseBrand license = new LicenseBrand("SX");
      license.licenses.add(new LicenseItem("用户协议", "https://www.games-legal.example/m/legal-notice"));
      license.licenses.add(new LicenseItem("隐私权政策", "https://a.portal.example/tpl/pc/app/private.html"));
      license.licenses.add(new LicenseItem("儿童个人信息保护规则", "https://a.portal.example/tpl/pc/app/underage_private.html"));
      return license;
    }

    private static LicenseBrand createZFBConfig() {
      LicenseBrand license = new LicenseBrand("ZFB");
      license.licenses.add(new LicenseItem("用户协议", "https://www.games-legal.example/m/legal-notice"));
      license.licenses.add(new LicenseItem("隐私权政策", "https://a.portal.example/tpl/pc/app/private.html"));
      license.licenses.add(new LicenseItem("儿童个人信息保护规则", "https://a.portal.example/tpl/pc/app/underage_private.html"));
      return license;
    }

    private static LicenseBrand createXIYOUConfig() {
      LicenseBrand license = new LicenseBrand("XIYOU");
      license.licenses.add(new LicenseItem("用户协议", "https://p.portal.example/p/privacy/1721377584656"));
      license.licenses.add(new LicenseItem("隐私权政策", "https://p.portal.example/p/privacy/1721376491988"));
      license.licenses.add(new LicenseItem("儿童个人信息保护规则", "https://p.portal.example/p/privacy/1721377485287"));
      return license;
    }
  }

  /**
   * changeKey records that the check state has changed at least once; checkKey holds the last
   * state.
   */
  private final String changeKey = "KEY_ACCOUNT_LICENSE_CHANGE";
  private final String checkKey = "KEY_ACCOUNT_LICENSE_CHECK";
  private boolean dartMode;
  private int checkBoxDrawableRes;

  /**
   * The stored state is applied only after a recorded change, so before that the box keeps its
   * layout default; nothing happens before addLicenseViews creates the checkbox.
   */
  public void restoreCheckState() {
    final PersistedObjs persist = PersistedObjs.getInstance();
    boolean isChanged = persist.getBoolean(changeKey, false);
    if (isChanged && checkBox != null) {
      boolean check = persist.getBoolean(checkKey, false);
      checkBox.setChecked(check);
    }
  }

  public void setLicenseClickListener(LicenseView.LicenseClickListener l) {
    licenseClickListener = l;
  }

  public interface CheckBoxClickListener {
    void onCheckChanged(boolean isChecked);
  }

  private LicenseView.LicenseClickListener licenseClickListener;
  private LicenseBrand selectedLicense;
  private CheckBox checkBox;
  private TextView tipsView;
  private CheckBoxClickListener checkBoxClickListener;

  public void setDartMode(boolean isDartMode) {
    this.dartMode = isDartMode;
  }

  public void setCheckBoxDrawable(int drawableRes) {
    this.checkBoxDrawableRes = drawableRes;
  }

  /**
   * Always looks up Brand.current(), even after showLicenseForBrand; findLicense also records any
   * match in selectedLicense.
   */
  public boolean hasLicenseFor(LicenseConfig config) {
    return findLicense(Brand.current(), config) != null;
  }

  /**
   * Linear scan that returns the first entry whose brand equals the argument, a null brand
   * matching a null name; the match is also stored in selectedLicense, which refreshTips reads.
   */
  public LicenseBrand findLicense(String brand, LicenseConfig config) {
    LicenseBrand found = null;
    if (config.list != null && !config.list.isEmpty()) {
      final int size = config.list.size();
      for (int i = 0; i < size; i++) {
        LicenseBrand brandLicense = config.list.get(i);
        if (TextUtils.equals(brandLicense.brand, brand)) {
          selectedLicense = brandLicense;
          return selectedLicense;
        }
      }
      return found;
    } else {
      return found;
    }
  }

  public boolean showLicense(
      String brand, ViewGroup rootView, ViewGroup containView, LicenseConfig config) {
    if (brand == null) brand = Brand.current();
    final LicenseBrand brandLicense = findLicense(brand, config);
    if (brandLicense != null) {
      // Old rows are cleared so repeated calls do not stack consent rows.
      containView.removeAllViews();
      selectedLicense = brandLicense;
      addLicenseViews(rootView, containView, brandLicense);
      // addLicenseViews adds nothing when the brand lists no agreements, so the container is
      // hidden, yet true is still returned.
      if (containView.getChildCount() == 0) {
        containView.setVisibility(View.GONE);
      } else {
        containView.setVisibility(View.VISIBLE);
      }
      return true;
    } else return false;
  }

  public void setCheckBoxClickListener(CheckBoxClickListener checkBoxClickListener) {
    this.checkBoxClickListener = checkBoxClickListener;
  }

  private void addLicenseViews(
      final ViewGroup licenseDetailView, ViewGroup containView, LicenseBrand brandLicense) {
    final Context context = licenseDetailView.getContext();
    SpannableStringBuilder spannable = buildLicenseText(licenseDetailView, brandLicense.licenses);
    // A null text means the agreement list is empty, and no row is built.
    if (spannable != null) {
      View view = LayoutInflater.from(context).inflate(R.layout.ac_license_check_layout, null, false);
      containView.addView(view);
      tipsView = view.findViewById(R.id.tv_show_licence);
      checkBox = view.findViewById(R.id.cb_check_licence);
      // Widens the checkbox's touch area by the given amount so the small box is easier to hit.
      ViewCompact.enlargeViewTouchDelegate(checkBox, 8);

      // Only a positive resource id replaces the drawable, sized to a 16 dp square because
      // setCompoundDrawables draws with the bounds already set.
      if (checkBoxDrawableRes > 0) {
        Drawable drawable = context.getResources().getDrawable(checkBoxDrawableRes);
        int dp16 = ResolutionUtil.dip2Px(16);
        drawable.setBounds(0, 0, dp16, dp16);
        checkBox.setCompoundDrawables(drawable, null, null, null);
      }

      tipsView.setText(spannable);
      // LinkMovementMethod lets the clickable spans receive taps; the transparent highlight hides
      // the press background.
      tipsView.setMovementMethod(LinkMovementMethod.getInstance());
      tipsView.setHighlightColor(Color.TRANSPARENT);
      checkBox.setOnCheckedChangeListener(
          new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // Every change, including ones made by restoreCheckState or an accepted agreement,
              // is persisted and the tip text rebuilt.
              final PersistedObjs persist = PersistedObjs.getInstance();
              persist.putBoolean(changeKey, true);
              persist.putBoolean(checkKey, isChecked);
              refreshTips(licenseDetailView, tipsView);
            }
          });

      checkBox.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
          });
      // Runs after the listener is attached, so a restored state that differs from the default
      // also rebuilds the prefix text.
      restoreCheckState();
    }
  }

  private void refreshTips(ViewGroup licenseDetailView, TextView tipsView) {
    // The spans are rebuilt from the stored brand because the prefix length differs between the
    // two prefix texts.
    if (selectedLicense != null) {
      SpannableStringBuilder spannable =
          buildLicenseText(licenseDetailView, selectedLicense.licenses);
      if (spannable != null) {
        tipsView.setText(spannable);
      }
    }
  }

  public boolean isChecked() {
    // False until a consent row has been built.
    return checkBox != null && checkBox.isChecked();
  }

  /**
   * Clickable 《name》 part of the tip text; each span holds one agreement and the host view its
   * detail panel opens in.
   */
  class LicenseSpan extends android.text.style.ClickableSpan {
    final LicenseItem licenseData;
    final ViewGroup hostView;
    final LicenseView.LicenseClickListener clickListener;
    private boolean dartMode;

    LicenseSpan(
        ViewGroup hostView,
        LicenseItem data,
        LicenseView.LicenseClickListener l) {
      this.hostView = hostView;
      this.licenseData = data;
      this.clickListener = l;
    }

    public void setDartMode(boolean isDartMode) {
      this.dartMode = isDartMode;
    }

    @Override
    public void onClick(View widget) {
      showLicenseDetail(licenseData);
    }

    /**
     * Drops the underline and picks the color from the dartMode flag copied from the creator when
     * the text was built.
     */
    public void updateDrawState(TextPaint ds) {
      super.updateDrawState(ds);
      ds.setUnderlineText(false);

      if (dartMode) {
        ds.setColor(Color.parseColor("#FF8800"));
      } else {
        ds.setColor(Color.parseColor("#222426"));
      }
      ds.clearShadowLayer();
      tipsView.invalidate();
    }

    private void showLicenseDetail(final LicenseItem licenseData) {
      // A new LicenseView is added on top of the host view for each tap and removed once the user
      // answers.
      final LicenseView licenseView = new LicenseView(this.hostView.getContext());
      licenseView.setOnLicenseClickListener(
          new LicenseView.LicenseClickListener() {
            @Override
            public void onResult(boolean accept) {
              licenseView.setVisibility(View.GONE);
              hostView.removeView(licenseView);
              // Only acceptance checks the box, and declining leaves it as it is; checking fires
              // the change listener, which persists the state and rebuilds the text.
              if (accept && checkBox != null) {
                checkBox.setChecked(accept);
              }
              // The outer listener hears the answer after the row has been updated.
              if (clickListener != null) clickListener.onResult(accept);
            }
          });

      hostView.addView(licenseView);
      licenseView.loadAgreement(licenseData.name, licenseData.url);
    }
  }

  private String getCheckText() {
    // The prefix reads "已阅读并同意" ("have read and agree") when checked and "阅读并同意" ("read and
    // agree") otherwise.
    return checkBox != null && checkBox.isChecked() ? "已阅读并同意" : "阅读并同意";
  }

  private SpannableStringBuilder buildLicenseText(
      ViewGroup rootView, List<LicenseItem> list) {
    // Returns null for an empty list so callers skip the row.
    if (!list.isEmpty()) {
      final String preText = getCheckText();
      SpannableStringBuilder builder = new SpannableStringBuilder(preText);
      int preTextColor = Color.parseColor("#919499");
      // Gray covers only the prefix; agreement names get their colors from LicenseSpan.
      builder.setSpan(new ForegroundColorSpan(preTextColor),
          0,
          preText.length(),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      final int size = list.size();
      for (int i = 0; i < size; i++) {
        final LicenseItem licenseData = list.get(i);
        final LicenseSpan clickable =
            new LicenseSpan(rootView, licenseData, licenseClickListener);
        clickable.setDartMode(dartMode);
        final int start = builder.length();
        // End is computed before appending and covers the name plus its two brackets: after the
        // 5-character unchecked prefix, the name "用户协议" gives start 5 and end 5+4+2=11.
        final int end = start + licenseData.name.length() + 2;
        builder.append("《").append(licenseData.name).append("》");
        builder.setSpan(clickable, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return builder;
    } else return null;
  }
}
