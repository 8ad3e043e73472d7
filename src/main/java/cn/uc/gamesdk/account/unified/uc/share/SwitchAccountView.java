/*
 * Shows a horizontal, centred row of icons, one per entry of the bound SwitchAccountVM. Binding
 * rebuilds every child. Each icon carries its account type as a tag, and a click passes that tag
 * back to the view model's switchAccount.
 */
package cn.uc.gamesdk.account.unified.uc.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.uc.gamesdk.lib.vm.IVMSupport;
import cn.uc.gamesdk.utils.display.ResolutionUtil;

/**
 * 切换账号的图标栏，绑定到VM属性"switchAccountVM"。
 */
public class SwitchAccountView extends LinearLayout implements IVMSupport<SwitchAccountVM>, View.OnClickListener {

    private SwitchAccountVM viewModel;

    public SwitchAccountView(Context context) {
        this(context, null);
    }

    public SwitchAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onBindViewModel(SwitchAccountVM vm) {
        viewModel = vm;
        // Clearing first means rebinding, or binding null, never leaves icons from an earlier
        // binding.
        removeAllViews();
        if (vm == null) {
            return;
        }

        // The same 10dp margin goes on both sides, so adjacent icons end up 20dp apart.
        int margin = ResolutionUtil.dip2Px(10);
        for (AccountEntryItem entry : vm.getEntries()) {
            // 品牌给出的入口可能为null（不支持的账号类型）
            if (entry == null) {
                continue;
            }
            ImageView item = new ImageView(getContext());
            item.setImageResource(entry.iconResId);
            item.setTag(entry.accountType);
            item.setOnClickListener(this);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(item, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (viewModel != null) {
            // Only icons created during binding get this listener, and each one's tag is an
            // Integer account type.
            viewModel.switchAccount((Integer) v.getTag());
        }
    }
}
