/*
 * Builds a captcha entry form in code: an account label, a single-line input and cancel and OK
 * buttons. initByParams must run before either button is pressed, because both send a copy of the
 * stored init params to the controller. OK first writes the trimmed code into the LoginInput taken
 * from those params, keeping the captcha id already stored there. Command 32 from the controller
 * clears the field for another attempt.
 */
package cn.uc.gamesdk.account.unified.view.captcha;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.controller.ui.ParamsInitializable;
import cn.uc.gamesdk.account.unified.login.model.LoginInput;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.ICommander;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.utils.display.ResolutionUtil;

/**
 * 验证码输入界面(类型7，key 5039帐号)：确定时把验证码写入登录参数(key 5011)并发消息22，取消发消息3
 */
public class CaptchaView extends LinearLayout implements ParamsInitializable, ICommander {
	private final IController controller;
	private final TextView accountText;
	private final EditText captchaEdit;
	private Params initParams;
	private LoginInput loginInput;

	public CaptchaView(Context context, IController controller) {
		super(context);
		this.controller = controller;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int padding = ResolutionUtil.dip2Px(15);
		setPadding(padding, padding, padding, padding);

		accountText = new TextView(context);
		accountText.setTextColor(Color.BLACK);
		addView(accountText);

		captchaEdit = new EditText(context);
		captchaEdit.setSingleLine();
		addView(captchaEdit, new LayoutParams(ResolutionUtil.dip2Px(240), LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.RIGHT);
		Button cancelButton = new Button(context);
		cancelButton.setText("取消");
		buttons.addView(cancelButton);
		Button okButton = new Button(context);
		okButton.setText("确定");
		buttons.addView(okButton);
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(3);
			}
		});
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or blank-only input does nothing: no message is sent and the form stays
				// up.
				String code = captchaEdit.getText().toString().trim();
				if (code.length() == 0) {
					return;
				}
				// Without a LoginInput in the init params, message 22 is still sent, but no code
				// is attached.
				if (loginInput != null) {
					// 验证码id由要求验证码的登录响应写入登录参数
					loginInput.setCaptcha(loginInput.getCaptcha().first, code);
				}
				sendMessage(22);
			}
		});
	}

	private void sendMessage(int msg) {
		// 带上初始化参数(帐号类型、登录参数等)，状态返回后用它们重新登录
		Params params = Params.obtain(initParams);
		// The copy is recycled as soon as handleMessage returns, so the controller must not hold
		// on to it after the call.
		controller.handleMessage(msg, params);
		params.recycle();
	}

	@Override
	public void initByParams(Params params) {
		// A second call replaces the stored params, the LoginInput and the label.
		initParams = Params.obtain(params);
		loginInput = (LoginInput) Params.get(params, 5011, null);
		// An absent key 5039 leaves the label empty.
		accountText.setText((String) Params.get(params, 5039, ""));
	}

	/**
	 * 指令32：新的验证码已就绪，清空输入
	 */
	@Override
	public boolean processCommand(int cmd, Params params) {
		// Any other command returns false and is left unhandled here.
		if (cmd == 32) {
			captchaEdit.setText("");
			return true;
		}
		return false;
	}
}
