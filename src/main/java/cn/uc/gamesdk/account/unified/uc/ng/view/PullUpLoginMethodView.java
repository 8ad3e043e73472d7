/*
 * Inflates the pull-up login layout and labels its button by the current brand. Both the button
 * and the "other" text go to this view's onClick through PermissionClickListener. onClick
 * dispatches by view id either to login or to switching to another login method, and records a
 * statistic for each.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.uc.gamesdk.account.unified.permission.PermissionClickListener;
import cn.uc.gamesdk.account.unified.uc.ng.stat.PullUpLoginStat;
import cn.uc.gamesdk.account.unified.uc.ng.viewmodel.PullUpLoginViewModel;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.sdk.model.Brand;

public class PullUpLoginMethodView extends LoginMethodView<PullUpLoginViewModel>
        implements View.OnClickListener {

    public PullUpLoginMethodView(Context context) {
        super(context);
    }

    @Override
    public View createView() {

        View content = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_login_pull_up, null, false);
        Button btnPullUpLogin = (Button) content.findViewById(R.id.ac_pullup_login);
        btnPullUpLogin.setOnClickListener(new PermissionClickListener(this));
        View tvOther = content.findViewById(R.id.ac_pullup_tv_other);
        tvOther.setOnClickListener(new PermissionClickListener(this));

        // Calling equals on the literal keeps a null current brand safe, and a null brand gets the
        // else label.
        if ("NGBOX".equals(Brand.current())) {
            btnPullUpLogin.setText("飞云秒玩版快速登录");
        } else {
            btnPullUpLogin.setText("飞云APP快速登录");
        }

        // The show statistic is recorded on each createView call, so it counts inflations.
        PullUpLoginStat.statShow();

        return content;
    }

    @Override
    public String getTitle() {
        return "快速登录";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_pullup_login:
                // The click statistic, carrying the view model's stat parameter, is recorded
                // before login starts.
                PullUpLoginStat.statLoginClick(getViewModel().getStatParam());
                getViewModel().login();
                break;
            case R.id.ac_pullup_tv_other:
                // Here the switch happens first and the statistic is recorded afterwards.
                getViewModel().switchToOtherLogin();
                PullUpLoginStat.statOtherClick();
                break;
            default:
                break;
        }
    }

}
