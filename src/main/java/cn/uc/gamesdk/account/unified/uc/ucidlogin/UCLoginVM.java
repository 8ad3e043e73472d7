/*
 * View model for the UC account/password login screen, built on the shared brand login flow. It
 * builds UC login params from typed credentials or from a saved history record, and tags stats
 * with the "ucLogin" channel. An account id passed in on entry is kept until the user edits the
 * account field, which clears it. While it is kept, it is added to the stat for the login
 * response.
 */
package cn.uc.gamesdk.account.unified.uc.ucidlogin;

import android.text.Editable;
import android.text.TextUtils;

import cn.uc.gamesdk.account.unified.brand.share.login.BrandLoginVM;
import cn.uc.gamesdk.account.unified.login.model.AccountLoginHistory;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.BaseLoginParams;
import cn.uc.gamesdk.account.unified.login.stragety.UCLogin;
import cn.uc.gamesdk.account.unified.loginstat.LoginStat;
import cn.uc.gamesdk.account.unified.uc.ng.model.AccountHistoryModel;
import cn.uc.gamesdk.account.unified.uc.stat.AccountViewStat;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.ui.navigation.INavigator;
import cn.uc.gamesdk.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.lib.vm.annotation.VMAlias;
import cn.uc.gamesdk.lib.vm.annotation.VMView;
import cn.uc.gamesdk.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.log.api.BizStat;
import cn.uc.gamesdk.utils.text.StringUtil;

import org.json.JSONObject;

@VMAlias(name = "UCLogin")
@VMView(view = UCLoginView.class)
public class UCLoginVM extends BrandLoginVM {

	private static final String UC_LOGIN_TAG = "ucLogin";

	private String bizFoundAccountId;

	public UCLoginVM(INavigator navigator) {
		super(navigator);
	}

	@Override
	protected int getBrandLoginType() {
		// Type 0 is the brand login type this subclass reports to BrandLoginVM.
		return 0;
	}

	@Override
	protected BaseLoginParams buildLoginParams(String account, String password) {
		return UCLogin.LoginParam.fromOriginal(account, password);
	}

	@Override
	protected BaseLoginParams buildLoginParamsFromHistory(AccountRecord history) {
		// The cast relies on the record being an AccountLoginHistory, the only kind isHistoryValid
		// accepts.
		return UCLogin.LoginParam.from(((AccountLoginHistory) history).getLoginInfo());
	}

	@VMAction(name = "actionSecondBtnClick", type = 1)
	protected void resetFailCount() {
	}

	@Override
	protected void onEnterFresh() {
	}

	@Override
	public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
		LoginStat.reportLoginShow(UC_LOGIN_TAG);
		// 5201: account id found by a previous lookup, reported with the login result
		String bizFoundAccountId = (String) Params.get(params, 5201, "");
		// An empty or missing value leaves an id kept from an earlier entry in place; only
		// onAccountInputChanged clears it.
		if (!StringUtil.isEmpty(bizFoundAccountId)) {
			this.bizFoundAccountId = bizFoundAccountId;
		}
		super.onEntering(enterByBack, fromClaz, params);
	}

	@Override
	protected void reportRemoteResponse(RemoteResponse<JSONObject> response) {
		int bizType = getStatBizId();
		// A value of -1 means this screen has no stat biz id, so nothing is reported.
		if (bizType != -1) {
			BizStat bizStat = RemoteResponse.stat(response, bizType);
			// The looked-up id is attached only while it is still set, that is, until the account
			// text changes.
			if (!StringUtil.isEmpty(bizFoundAccountId)) {
				bizStat.add("bizFoundAccId", bizFoundAccountId);
			}
			bizStat.commit();
		}
	}

	@Override
	protected String getAccountChannel() {
		return UC_LOGIN_TAG;
	}

	@Override
	protected void onAccountInputChanged(Editable s) {
		super.onAccountInputChanged(s);
		// Any edit to the account text drops the looked-up id, so a later stat for a different
		// account does not carry it.
		bizFoundAccountId = null;
	}

	@Override
	protected void onRecordRemoved(AccountRecord record) {
		super.onRecordRemoved(record);
		// Besides the base removal, the account is also dropped by its aid from the shared
		// AccountHistoryModel instance.
		AccountHistoryModel.getInstance().removeAccount(record.getAid());
	}

	@Override
	protected void onLoginFailed(int errorCode, String errorMsg, JSONObject response) {
		super.onLoginFailed(errorCode, errorMsg, response);
	}

	@Override
	protected String getCustomerUrl() {
		// Prefers the UC-specific feedback URL; a null or empty value falls back to the base URL.
		return !TextUtils.isEmpty(feedbackConfig.getUC()) ? feedbackConfig.getUC() : super.getCustomerUrl();
	}

	@Override
	protected int getHelpBizId() {
		// The help stat id is derived from detail type 2 combined with the current
		// accountViewFeature.
		return AccountViewStat.getDetailBizId(2, accountViewFeature);
	}

	@Override
	protected boolean isHistoryValid(AccountRecord history) {
		return history instanceof AccountLoginHistory;
	}
}
