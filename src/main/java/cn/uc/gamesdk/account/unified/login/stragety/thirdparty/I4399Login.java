/*
 * Runs the 4399 login through the LoginBase flow. In auto mode, login takes the A4LoginParams from
 * key 5011, fills in the trigger from 5012 if it is still unset, and calls super.login. Otherwise
 * it passes the package to controller message 42. runLogin handles the result. On success it saves
 * a history record built from the response JSON, sets the session account, and persists the access
 * token and portal game id. On code 171 it opens the server-supplied login URL via message 67. Any
 * other result shows an error toast.
 */
package cn.uc.gamesdk.account.unified.login.stragety.thirdparty;

import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfigManager;
import cn.uc.gamesdk.account.unified.login.model.history.LoginHistory;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfig;
import cn.uc.gamesdk.account.unified.login.stragety.LoginBase;
import cn.uc.gamesdk.account.unified.model.UserSession;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.persist.PersistedObjs;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.text.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 4399登录.
 */
public class I4399Login extends LoginBase {
	/** true为自动4399登录, false为4399从SDK进行登录 */
	private boolean autoLogin;

	/**
	 * 创建4399登录器,并传递所属的业务控制器.
	 */
	public I4399Login(IController ctrler, boolean auto) {
		super(ctrler);
		autoLogin = auto;
	}

	@Override
	public boolean login(Params pkg) {
		boolean ret = true;
		
		if (autoLogin) {
			A4LoginParams lparams = (A4LoginParams) pkg.get(5011, null);
			Check.d(lparams != null);

			// 查找登录来源
			if (lparams.getLoginTrigger() == -1) {
				// The stored value is unboxed from Integer, and the default -1 means no trigger
				// was supplied.
				int trigger = (Integer) pkg.get(5012, -1);
				Check.d(trigger != -1);
				lparams.setLoginTrigger(trigger);
			}
			
			// Reached only once the trigger is set, because A4LoginParams.toJsonObject asserts it
			// is a valid mode.
			ret = super.login(pkg);
		} else {
			ret = controller.handleMessage(42, pkg);
		}
		
		return ret;
	}

	@Override
	protected boolean runLogin(Params pkg) {
		boolean ret = true;

		if ((Boolean) pkg.get(5016, false)) {
			LoginHistory lastLoginRecord = (LoginHistory) pkg.get(5020);
			A4LoginParams savedParams = (A4LoginParams) pkg.get(5011);

			// response
			JSONObject json = (JSONObject) pkg.get(5014);
			LoginHistory recentrecord = LoginHistory.fromJson(json);
			// The previous history record's original account wins. If there is no record, the
			// account captured in the saved params is used, such as the "username" from the auth
			// URL.
			recentrecord.account = lastLoginRecord != null ? lastLoginRecord.getOriginalAccount() : savedParams.getOriginalAccount();
			
			LoginRecordManager.getInstance().updateRecord(recentrecord);
			UserSession.getInstance().setUcAccount(recentrecord.getOriginalAccount());
			
			PersistedObjs.getInstance().putString("i4399_access_token", recentrecord.getAccount());
			PersistedObjs.getInstance().putString("i4399_portal_gameid", recentrecord.portalGameId);
			
		} else if (((Integer) pkg.get(5017, -1)) == 171) {
			String loginURL = dispatchResult(pkg);
			if (!StringUtil.isEmpty(loginURL)) {
				AuthLoginConfig config = AuthLoginConfigManager.getInstance().getConfig("4399");
				// This mutates the shared "4399" config returned by the manager, so later users of
				// it see this loadUrl.
				config.loadUrl = loginURL;
				pkg.put(7, loginURL);
				pkg.put(5051, config);
				
				controller.handleMessage(67, pkg);
				// Returns early, so applyGameFlags and notifyLoginResult are not called on this
				// path.
				return true;
			} else {
				AppContextHelper.toast("响应异常");
			}
		} else {
			final String error = (String) pkg.get(5024, "响应异常");
			AppContextHelper.toast(error);
		}
		
		// Runs after success and after the toast-only failure paths alike.
		applyGameFlags(pkg);
		notifyLoginResult(pkg);

		return ret;
	}

	@Override
	protected boolean doLogin(Params pkg) {
		Check.d(false, "不实现");
		return false;
	}
	
	/**
	 * Returns "" when the package has no response JSON and null when the JSON lacks "loginUrl".
	 * Otherwise it returns the URL-decoded value. If decoding throws, the raw value is kept.
	 */
	private String dispatchResult(Params pkg) {
		JSONObject loader = (JSONObject) pkg.get(5014, null);
		
		String url;
		
		if (loader == null) {
			url = "";
		} else {
			url = loader.optString("loginUrl", null);
			if (url != null) {
				try {
					url = URLDecoder.decode(url, "utf-8");
				} catch (UnsupportedEncodingException ex) {
					Check.d(ex);
				}
			}
		}
		
		return url;
	}
	
}
