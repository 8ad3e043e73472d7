/*
 * Full-size panel that shows one agreement in a WebView under a title, with confirm and cancel
 * buttons. loadAgreement sets the title and loads the URL with game and channel parameters added.
 * The buttons report true or false to the single LicenseClickListener, and the owner decides
 * whether to remove the panel.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.license;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.network.protocol.GameData;
import cn.uc.gamesdk.lib.utils.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class LicenseView extends FrameLayout implements View.OnClickListener {

  public interface LicenseClickListener {
    void onResult(boolean accept);
  }

  private LicenseClickListener licenseClickListener;

  public LicenseView(Context context) {
    super(context);
    // Each constructor inflates the same layout, so the child views exist before loadAgreement is
    // called.
    initViews();
  }

  public LicenseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public LicenseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  private TextView titleView;
  private WebView webView;
  private TextView confirmButton;
  private TextView cancelButton;

  private void initViews() {
    // Attached to this FrameLayout directly, so the layout's root becomes this view's child.
    LayoutInflater.from(getContext()).inflate(R.layout.ac_agreement_layout, this, true);
    titleView = findViewById(R.id.ac_tv_title);
    webView = findViewById(R.id.ac_wv_content);
    confirmButton = findViewById(R.id.ac_btn_confirm);
    confirmButton.setOnClickListener(this);
    cancelButton = findViewById(R.id.ac_btn_cancel);
    cancelButton.setOnClickListener(this);
  }

  public void loadAgreement(String name, String url) {
    titleView.setText(name);
    // UrlUtil.updateParam merges these into the URL; game id and channel id are read from the
    // shared GameData instance at call time.
    final Map<String, String> paramMap = new HashMap<>();
    paramMap.put("ve", "9.8.11.10");
    paramMap.put("pGameId", String.valueOf(GameData.instance().gameID()));
    paramMap.put("channelId", GameData.instance().channelID());
    webView.loadUrl(UrlUtil.updateParam(url, paramMap));
  }

  @Override
  public void onClick(View v) {
    // Cancel reports false and confirm reports true; with no listener set nothing happens, and the
    // view never hides itself.
    switch (v.getId()) {
      case R.id.ac_btn_cancel:
        if (licenseClickListener != null) licenseClickListener.onResult(false);
        break;
      case R.id.ac_btn_confirm:
        if (licenseClickListener != null) licenseClickListener.onResult(true);
        break;
    }
  }

  public void setOnLicenseClickListener(LicenseClickListener onLicenseClickListener) {
    this.licenseClickListener = onLicenseClickListener;
  }
}
