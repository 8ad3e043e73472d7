/*
 * Gives screens one entry point to the license consent row: it loads the license config, falls
 * back to built-in defaults, and hands both to a single LicenseSelectViewCreator that owns the
 * checkbox and its state. isLicenseAccepted reports consent against the same config.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.license;

import android.view.ViewGroup;

import cn.uc.gamesdk.lib.config.SystemConfig;

public class LicenseManager {

  private final LicenseSelectViewCreator creator = new LicenseSelectViewCreator();

  public boolean showLicense(ViewGroup rootView, ViewGroup licenseContainer) {
    // A null brand makes the creator use Brand.current().
    return creator.showLicense(null, rootView, licenseContainer, loadConfig());
  }

  public boolean showLicenseForBrand(
      String brand, ViewGroup rootView, ViewGroup licenseContainer) {
    return creator.showLicense(brand, rootView, licenseContainer, loadConfig());
  }

  private LicenseSelectViewCreator.LicenseConfig loadConfig() {
    LicenseSelectViewCreator.LicenseConfig config =
        (LicenseSelectViewCreator.LicenseConfig) SystemConfig.instance().get(LicenseSelectViewCreator.LicenseConfig.class);
    // A missing config or one with no brands is replaced by the built-in list, so lookups always
    // have entries to search.
    if (config == null || config.list.isEmpty()) {
      config = LicenseSelectViewCreator.LicenseConfig.newDefaultConfig();
    }
    return config;
  }

  public boolean isLicenseAccepted() {
    LicenseSelectViewCreator.LicenseConfig config = loadConfig();
    // With no entry for the current brand no license applies, so consent counts as given;
    // otherwise the live checkbox decides, which is false before showLicense has built it.
    if (!creator.hasLicenseFor(config)) return true;
    else return creator.isChecked();
  }

  public void setLicenseClickListener(LicenseView.LicenseClickListener l) {
    creator.setLicenseClickListener(l);
  }

  public void setDartMode(boolean isDartMode) {
    creator.setDartMode(isDartMode);
  }

  public void setCheckBoxDrawable(int drawableRes) {
    creator.setCheckBoxDrawable(drawableRes);
  }

  public void restoreCheckState() {
    creator.restoreCheckState();
  }
}
