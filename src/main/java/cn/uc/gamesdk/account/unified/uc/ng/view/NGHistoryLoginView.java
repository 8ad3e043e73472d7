/*
 * Shows cached login accounts in a list and forwards user actions to NGHistoryLoginVM.
 * setViewModel is what brings the view to life: it stores the VM, attaches the VM's third-party
 * login bar and asks the VM to load history, which comes back through onHistoryLoaded. Tapping a
 * row starts a login. The close icon asks for confirmation and then deletes through the VM, whose
 * onAccountDeleted callback removes the matching rows by aid. Until a VM is set, every tap is
 * ignored.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.ui.AccountMaskUtil;
import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;
import cn.uc.gamesdk.account.unified.uc.ng.view.a.ConfirmDialog;
import cn.uc.gamesdk.account.unified.uc.ng.view.license.LicenseManager;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.LoginHistoryCallback;
import cn.uc.gamesdk.account.unified.uc.ng.vmstack.NGHistoryLoginVM;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.image.ARoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 历史账号登录界面：列出本地登录记录，点击记录登录，可删除记录或切换到其他登录方式
 */
public class NGHistoryLoginView extends FrameLayout implements LoginHistoryCallback {

    /**
     * Draws the license bar in the constructor and answers isLicenseAgreed later.
     */
    private final LicenseManager licenseHelper = new LicenseManager();
    private final HistoryAdapter adapter = new HistoryAdapter();
    /**
     * Null until setViewModel runs, which is why every click handler checks it first.
     */
    private NGHistoryLoginVM viewModel;

    public NGHistoryLoginView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_ng_login_history, this);

        ListView listView = findViewById(R.id.ac_ls_history);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (viewModel != null) {
                    viewModel.startLogin(adapter.getItem(position));
                }
            }
        });
        findViewById(R.id.btn_other).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    viewModel.switchMainLogin();
                }
            }
        });
        licenseHelper.showLicense(this, (ViewGroup) findViewById(R.id.layout_license_bar));
    }

    /**
     * 绑定VM：加载登录记录并加入第三方登录入口栏（只在首次绑定时加入）
     */
    public void setViewModel(NGHistoryLoginVM vm) {
        viewModel = vm;
        ViewGroup bottomBar = findViewById(R.id.layout_bottom_bar);
        View itemsBar = vm.getThirdLoginBar();
        // Android throws when a view that already has a parent is added again, so this check lets
        // setViewModel run more than once safely.
        if (itemsBar.getParent() == null) {
            bottomBar.addView(itemsBar);
        }
        // Loading is requested last, after viewModel is set, so the callbacks and any clicks that
        // follow find the VM in place.
        vm.loadLoginHistory(this);
    }

    public boolean isLicenseAgreed() {
        return licenseHelper.isLicenseAccepted();
    }

    @Override
    public void onHistoryLoaded(List<AccountInfo> users) {
        // The list is copied, so later changes to the caller's list never reach the adapter; null
        // becomes an empty list.
        adapter.accounts = users == null ? new ArrayList<AccountInfo>() : new ArrayList<AccountInfo>(users);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAccountDeleted(AccountInfo user) {
        // Walks backward so removing by index cannot skip the next element, and removes every row
        // with the same aid, not only the first.
        for (int i = adapter.accounts.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(adapter.accounts.get(i).getAid(), user.getAid())) {
                adapter.accounts.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void confirmDelete(final AccountInfo account) {
        // The prompt shows the masked account rather than the raw one.
        ConfirmDialog.ConfirmDialogBuilder.newBuilder()
                .setContent(String.format("确定要删除账号%s?", AccountMaskUtil.maskAccount(account.getAccount())))
                .showWithListener(getContext(), new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        if (viewModel != null) {
                            viewModel.deleteAccount(account);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private class HistoryAdapter extends BaseAdapter {
        /**
         * Replaced as a whole by onHistoryLoaded and edited in place by onAccountDeleted.
         */
        List<AccountInfo> accounts = new ArrayList<AccountInfo>();

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public AccountInfo getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift after a deletion and do not identify accounts.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as it is, so every field below is set again, even when
                // its value is empty.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_login_history_item, parent, false);
            }
            final AccountInfo account = getItem(position);
            // The masked account is computed once and used both as the last display fallback and
            // in the phone line; an empty account skips masking.
            String maskedAccount = TextUtils.isEmpty(account.getAccount()) ? "" : AccountMaskUtil.maskAccount(account.getAccount());
            // 展示名依次取昵称、登录名、账号
            String displayName = !TextUtils.isEmpty(account.getNickName()) ? account.getNickName()
                    : !TextUtils.isEmpty(account.getLoginName()) ? account.getLoginName() : maskedAccount;
            ((TextView) convertView.findViewById(R.id.ac_tv_last_login_display)).setText(displayName);
            ((TextView) convertView.findViewById(R.id.tv_phone)).setText(maskedAccount);
            // Role names win over area names; when both are empty the role line is hidden.
            String roleInfo = TextUtils.isEmpty(account.getRoleNames()) ? account.getAreaNames() : account.getRoleNames();
            TextView roleView = convertView.findViewById(R.id.ac_tv_role_info);
            roleView.setText(roleInfo);
            roleView.setVisibility(TextUtils.isEmpty(roleInfo) ? GONE : VISIBLE);
            ((TextView) convertView.findViewById(R.id.tv_login_time)).setText(account.getLastTime() > 0
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(account.getLastTime())) : null);
            ((TextView) convertView.findViewById(R.id.ac_tv_last_login_app)).setText(account.getAppName());
            ARoundImageView avatarView = convertView.findViewById(R.id.ac_ic_avatar);
            // 无头像时恢复占位图, 复用的行不保留上一个账号的头像
            avatarView.setImageUri(account.getAvatar());
            // A new listener is set on every bind, so a recycled row deletes the account it
            // currently shows, not the one it showed before.
            convertView.findViewById(R.id.ac_iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(account);
                }
            });
            return convertView;
        }
    }
}
