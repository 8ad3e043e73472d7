/*
 * Hosts the bind-phone dialog content for the fee flow. The constructor inflates
 * R.layout.fee_bind_phone into this frame, then looks up each child view by id, so every field
 * stays null until the constructor runs. It then adds a loading indicator on top. Each field
 * carries @VMBindTo keys naming the actions and properties it is tied to, and several fields share
 * one view under more than one key.
 */
package cn.uc.gamesdk.account.unified.fee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.utils.ui.layout.FrameLayoutTool;
import cn.uc.gamesdk.utils.ui.layout.LayoutTool;

public class FeeBindPhoneView extends FrameLayout {

	@VMBindTo("ACT_CLICK_BIND")
	private View loginButton;

	@VMBindTo("ACT_CLICK_CLOSE")
	private ImageView closeButton;

	@VMBindTo({ "firstInputText", "actionAccountInputChanged" })
	private View phoneInput;

	@VMBindTo({ "secondInputText", "secondInputDoneKey", "secondInputClick","secondInputFocusChanged",
			"actionPswInputChanged", "secondInputFocus" })
	private View smsCodeInput;

	@VMBindTo({ "forgotPsd","smsCodeBtnEnable", "smsCodeBtnText"})
	private View getSmsCodeButton;

	@VMBindTo("propNoLongerDisplay")
	private View noLongerDisplayCheck;
	
	@VMBindTo("loadingIndicatorVisibility")
	private final LoadingIndicatorView loadingIndicator;

	public FeeBindPhoneView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.fee_bind_phone, this, true);
		loginButton = findViewById(R.id.btn_login);
		// The cast throws ClassCastException if the layout's iv_close_btn is not an ImageView; the
		// other lookups keep the plain View type, so any widget with that id works.
		closeButton = (ImageView) findViewById(R.id.iv_close_btn);
		noLongerDisplayCheck = findViewById(R.id.cb_no_longer_display);
		phoneInput = findViewById(R.id.et_phone_number);
		smsCodeInput = findViewById(R.id.et_smscode);
		getSmsCodeButton = findViewById(R.id.btn_getsmscode);
		// The indicator is built in code rather than found in the layout. It is added after
		// inflation, so as the last child of this FrameLayout it draws above the inflated content.
		loadingIndicator = new LoadingIndicatorView(context);
		((FrameLayoutTool) LayoutTool.ofFrame(this).let(loadingIndicator)).center().done();
	}

}
