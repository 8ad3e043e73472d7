/*
 * Builds, in code, a dialog-style login panel for one account type that lists saved third-party
 * bindings and either logs in with the chosen one or starts a new binding. initByParams drives
 * setup: it reads the account type, queries saved records, builds the views, binds listeners and
 * selects the first record. The views switch between a history mode (account box and add-account
 * link) and an empty mode (tip text and a button that adds an account). Sizes, colours and base
 * texts come from the field annotations, and onChildApplied and onApplied then set the texts that
 * depend on the account type. Logging in sends message 25 with a record, or message 66 with an
 * auth config, to the controller.
 */
package cn.uc.gamesdk.account.unified.view.login.ssjj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.controller.ui.ParamsInitializable;
import cn.uc.gamesdk.account.unified.login.LoginRecordManager;
import cn.uc.gamesdk.account.unified.login.LoginType2;
import cn.uc.gamesdk.account.unified.login.adapter.HistoryItemView;
import cn.uc.gamesdk.account.unified.login.adapter.LoginHistoryAdapter;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfig;
import cn.uc.gamesdk.account.unified.login.model.AuthLoginConfigManager;
import cn.uc.gamesdk.account.unified.login.model.history.LoginHistory;
import cn.uc.gamesdk.account.unified.login.stragety.thirdparty.A4LoginParams;
import cn.uc.gamesdk.account.unified.stats.LoginStat;
import cn.uc.gamesdk.account.unified.view2.LoginHistoryListDialog;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.lib.uiconfig.UIConfigable;
import cn.uc.gamesdk.lib.uiconfig.annotations.ButtonConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.ImageViewConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.TextConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.ViewConfig;
import cn.uc.gamesdk.lib.uiconfig.data.ConfigDataSource;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.collection.CollectionUtil;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.graphics.RectColorDrawable;
import cn.uc.gamesdk.utils.text.StringUtil;
import cn.uc.gamesdk.utils.ui.ViewHelper;

import java.util.List;

/**
 * SSJJ登录界面
 * 
 * 
 */
@SuppressLint("InlinedApi")
@ViewConfig(width = 266, height = -2, leftPadding = 10, rightPadding = 10, bottomPadding = 5, bgNormalPath = "popup_bg.9.png")
public class SSJJLoginView extends LinearLayout implements ParamsInitializable, UIConfigable {
	private IController controller;

	@ViewConfig(name = "titleBarConfig", height = 30, width = LayoutParams.MATCH_PARENT, topMargin = 9)
	protected LinearLayout titleBar;

	@ImageViewConfig(name = "logoImageViewConfig", src = "logo.png", height = LayoutParams.MATCH_PARENT, width = 50, leftMargin = 6)
	protected ImageView logoView;
	@TextConfig(height = LayoutParams.MATCH_PARENT, width = LayoutParams.WRAP_CONTENT, leftMargin = 8, textSize = 16, textColor = "#ffffff", name = "titleConfig")
	protected TextView titleView;

	/**
	 * The %s in this text is filled with the account type name in onApplied.
	 */
	@TextConfig(width = LayoutParams.MATCH_PARENT, topMargin = 16, height = LayoutParams.WRAP_CONTENT, textSize = 14, textColor = "#ffffff", text = "亲爱的玩家,\n没有找到您的%s绑定历史~")
	public TextView tipView;

	@ViewConfig(width = LayoutParams.MATCH_PARENT, topMargin = 8, height = LayoutParams.WRAP_CONTENT, leftPadding = 10, rightPadding = 0, topPadding = 8, bottomPadding = 8)
	public FrameLayout historyContainer;

	@ViewConfig(width = LayoutParams.MATCH_PARENT, height = LayoutParams.WRAP_CONTENT)
	public LinearLayout historyInfoLayout;

	@TextConfig(width = LayoutParams.WRAP_CONTENT, height = LayoutParams.WRAP_CONTENT, textSize = 16, textColor = "#000000")
	public TextView accountText;

	/**
	 * 历史纪录中的提示
	 */
	@TextConfig(width = LayoutParams.WRAP_CONTENT, height = LayoutParams.WRAP_CONTENT, textSize = 12, textColor = "#d3d3d3")
	public TextView hintText;

	@ImageViewConfig(width = 50, height = LayoutParams.MATCH_PARENT, src = "input_icon_Arrow.9.png")
	public ImageView arrowIcon;

	@ButtonConfig(
			width = LayoutParams.MATCH_PARENT,
			height = 40,
			topMargin = 15,
			bgNormalPath = "btn_orange.9.png",
			bgFocusPath = "btn_orange_press.9.png",
			textColor = "#ffffff",
			textSize = 16)
	public Button loginButton;

	@TextConfig(
			bgNormalPath = "roundShape",
			bgFocusPath = "roundShape",
			width = LayoutParams.WRAP_CONTENT,
			height = 26,
			topMargin = 8,
			bottomMargin = 8,
			rightMargin = 8,
			leftPadding = 15,
			rightPadding = 10,
			textSize = 12,
			textColor = "#a0a0a0",
			textPressColor = "#ffffff",
			icon = "arrow_right.png",
			iconPadding = 7,
			iconDirection = 2)
	public TextView addAccountText;

	/**
	 * Saved records for accountType; null or empty selects the empty mode, and each entry is cast
	 * to LoginHistory when it is shown or used to log in.
	 */
	private List<? extends AccountRecord> historyRecords;

	/**
	 * Record shown in the account box and used by the login button; null makes the button start a
	 * new binding instead.
	 */
	private AccountRecord selectedRecord;

	/**
	 * Account type read from key 5013, or 701 when that key is absent.
	 */
	private int accountType;

	public SSJJLoginView(Context context, IController controller) {
		super(context);
		this.controller = controller;
	}

	@Override
	public void initByParams(Params params) {
		// A missing key 5013 returns -1, which is then mapped to type 701.
		accountType = (Integer) params.get(5013, -1);
		if (accountType == -1) {
			accountType = 701;
		}
		// 查询数据
		historyRecords = LoginRecordManager.getInstance().queryRecords(accountType);
		// Records are queried before initViews, because setHistoryMode there reads historyRecords
		// to choose the mode.
		initViews(getContext());
		bindListeners();
		// 默认显示第一条数据
		if (historyRecords != null && historyRecords.size() > 0) {
			showSelectedRecord((AccountRecord) CollectionUtil.head(historyRecords));
		}
	}

	@SuppressLint("RtlHardcoded")
	private void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// 标题栏
		titleBar = new LinearLayout(context);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		addView(titleBar);
		titleView = new TextView(context);
		titleView.setSingleLine(true);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.addView(titleView);

		// 账号框容器
		historyContainer = new FrameLayout(context);
		RectColorDrawable dw = new RectColorDrawable(0xFFFFFFFF);
		// Both radius values are 2 dp, converted to pixels for the current screen.
		dw.setRadius(new float[] { ResolutionUtil.dip2Px(2), ResolutionUtil.dip2Px(2) });
		ViewHelper.setBackground(historyContainer, dw);

		addView(historyContainer);

		historyInfoLayout = new LinearLayout(context);
		historyInfoLayout.setOrientation(LinearLayout.VERTICAL);

		accountText = new TextView(context);
		accountText.setSingleLine();
		ViewHelper.addWrapContentView(historyInfoLayout, accountText);
		historyContainer.addView(historyInfoLayout);

		arrowIcon = new ImageView(context);
		arrowIcon.setClickable(false);
		arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// Wrap-content width, full height and right gravity put the arrow at the right edge of the
		// account box, on top of the text layout.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.RIGHT;
		historyContainer.addView(arrowIcon, lp);

		// 提示文本
		tipView = new TextView(context);
		tipView.setLineSpacing(1, 1.2f);
		tipView.setMaxLines(3);
		tipView.setGravity(Gravity.CENTER);
		ViewHelper.addWrapContentView(this, tipView);

		loginButton = new Button(context);
		addView(loginButton);

		addAccountText = new TextView(context);
		addAccountText.setSingleLine();
		addAccountText.setGravity(Gravity.CENTER);
		addView(addAccountText, ViewHelper.linearLayoutParams(Gravity.RIGHT));

		// Runs only after every view exists, since it changes their visibility and the login
		// button text.
		setHistoryMode(!CollectionUtil.isEmpty(historyRecords));
	}

	/**
	 * With history, the account box and the add-account link show, the tip is hidden and the
	 * button reads 进入游戏; without history it is the reverse, and the button takes the add-account
	 * label.
	 */
	private void setHistoryMode(boolean hasHistory) {
		if (hasHistory) {
			historyContainer.setVisibility(VISIBLE);
			tipView.setVisibility(GONE);
			addAccountText.setVisibility(VISIBLE);
		} else {
			historyContainer.setVisibility(GONE);
			tipView.setVisibility(VISIBLE);
			addAccountText.setVisibility(GONE);
		}
		updateLoginButton(hasHistory);
	}

	private void bindListeners() {
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedRecord != null) {// 直接使用历史记录登录
					// The same manual-login stat is reported whether a saved record or a new
					// binding is used.
					LoginStat.reportManualLogin(accountType, "thirdPartyLogin");
					Params params = Params.obtain();
					params.put(5013, accountType);
					// The selected record is cast to LoginHistory here without a check, so it must
					// be one.
					params.put(5011, A4LoginParams.from((LoginHistory) selectedRecord));
					params.put(5020, selectedRecord);
					params.put(10, getContext());
					controller.handleMessage(25, params);
					params.recycle();
				} else {
					// With no selected record, the button acts like the add-account link.
					loginWithConfig();
				}
			}
		});

		if (historyContainer != null) {
			historyContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap builds a new dialog over the current historyRecords; its callbacks
					// update this view's selection and mode.
					new LoginHistoryListDialog(getContext(), controller, accountType)
							.adaptor(new HistoryAdapter(getContext(), historyRecords))
							.selectedListener(new LoginHistoryListDialog.OnRecordSelectedListener() {
								@Override
								public void onSelected(AccountRecord record) {
									showSelectedRecord(record);
								}
							})
							.removedListener(new LoginHistoryListDialog.OnRecordRemovedListener() {
								@Override
								public void onRemoved(AccountRecord record, boolean isEmptyNow) {
									onRecordRemoved(record, isEmptyNow);
								}
							}).show();
				}
			});
		}
		if (addAccountText != null) {
			addAccountText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loginWithConfig();
				}
			});
		}
	}

	private void loginWithConfig() {
		// When the type has no config, the call only trips the debug check and sends nothing, so
		// the click has no effect.
		AuthLoginConfig loginConfig = AuthLoginConfigManager.getInstance().getConfig(accountType);
		if (loginConfig == null) {
			Check.d(false, "请检查AuthLoginConfigManager从系统配置更新配置的逻辑,AccountType:" + accountType);
		} else {
			LoginStat.reportManualLogin(accountType, "thirdPartyLogin");
			Params params = Params.obtain();
			params.put(5013, accountType);
			params.put(5051, loginConfig);
			// Key 7 carries the config's environment alongside the config itself under key 5051.
			params.put(7, loginConfig.getEnv());
			params.put(10, getContext());
			controller.handleMessage(66, params);
			params.recycle();
		}

	}

	/**
	 * 历史纪录列表中移除了纪录
	 * 
	 * @param record
	 *            被移除的记录
	 * @param isEmptyNow
	 *            移除后，纪录是否为空了
	 */
	private void onRecordRemoved(AccountRecord record, boolean isEmptyNow) {
		if (isEmptyNow) {// 删除后空了，更新界面，显示为无历史纪录界面
			historyRecords = null;
			selectedRecord = null;
			setHistoryMode(false);
		} else if (record == selectedRecord || (selectedRecord != null && record.getAccount().equals(selectedRecord.getAccount()))) {
			showSelectedRecord((AccountRecord) CollectionUtil.head(historyRecords));
		}
	}

	private class HistoryAdapter extends LoginHistoryAdapter {
		public HistoryAdapter(Context context, List<? extends AccountRecord> datas) {
			super(context, datas);
		}

		@Override
		public void bindItem(HistoryItemView itemView, AccountRecord record) {
			// Null arguments trip the debug check and then throw IllegalArgumentException, so
			// binding never goes on with null.
			Check.d(itemView != null && record != null);
			if (itemView == null || record == null) {
				throw new IllegalArgumentException("参数itemView及record均不能为null");
			}
			itemView.setSecondaryTextVisible(false);
			LoginHistory item = (LoginHistory) record;
			String account = item.getOriginalAccount();
			if (StringUtil.isEmpty(account)) {
				// An empty original account falls back to the fixed prefix plus the third-party
				// uid, the same label that showSelectedRecord builds.
				account = "4399玩家：" + item.thirdPartyUid;
			}
			itemView.setPrimaryText(account);
			// The dot marks the row whose record is the selected one, compared by reference.
			itemView.setDotViewVisible(record == selectedRecord);
		}
	};

	private void showSelectedRecord(AccountRecord record) {
		// Sets the record that the login button uses and that the adapter marks, then shows its
		// label in the account box.
		this.selectedRecord = record;
		LoginHistory history = (LoginHistory) record;
		String account = history.getOriginalAccount();
		if (StringUtil.isEmpty(account)) {
			account = "4399玩家：" + history.thirdPartyUid;
		}
		accountText.setText(account);
	}

	@Override
	public void onChildApplied(View child, ConfigDataSource childConfigSource) {
		// Sets the texts that depend on accountType once each child has had its config applied;
		// the add-account icon is then adjusted with values of 6 dp and 10 dp.
		if (child == addAccountText) {
			addAccountText.setText(getAddAccountLabel());
			ViewHelper.correctCompoundIcon((TextView) child, ResolutionUtil.dip2Px(6), ResolutionUtil.dip2Px(10));
		} else if (titleView == child) {
			String text = "4399账号绑定列表";
			titleView.setText(Html.fromHtml(text));
		} else if (loginButton == child) {
			// The label is recomputed from historyRecords so it matches the current mode.
			updateLoginButton(!CollectionUtil.isEmpty(historyRecords));
		}
	}

	private void updateLoginButton(boolean hasHistory) {
		if (hasHistory) {
			loginButton.setText("进入游戏");
		} else {
			loginButton.setText(getAddAccountLabel());

		}
	}

	private String getAddAccountLabel() {
		// For example, if nameOf returns "X", the label reads 添加新X号.
		return String.format("添加新%s号", LoginType2.nameOf(accountType));
	}

	@Override
	public void onApplied(ConfigDataSource configSource) {
		// Runs after the whole config is applied, when tipView holds the annotation text with its
		// %s, and fills it with the account type name.
		if (tipView != null) {
			String text = tipView.getText().toString();
			// Any formatting error is reported through Check.d and leaves the text unchanged.
			try {
				text = String.format(text, LoginType2.nameOf(accountType));
				tipView.setText(text);
			} catch (Throwable t) {
				Check.d(t);
			}
		}
	}
}
