/*
 * Lays out the confirmation page for FeeBindCurrentAccountVM. It inflates the layout, looks up the
 * content text, the opt-out checkbox and the two buttons, and places a centered loading indicator
 * over them; the @VMBindTo annotations connect each widget to the VM's property and action names.
 */
package cn.uc.gamesdk.account.unified.fee;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.utils.ui.layout.LayoutTool;

public class FeeBindCurrentAccountView extends FrameLayout
{
    @VMBindTo(FeeBindCurrentAccountVM.textContentProp)
    private TextView contentText;

    @VMBindTo(FeeBindCurrentAccountVM.checkNoLongerDisplayProp)
    private CheckBox noLongerDisplayCheck;

    @VMBindTo(FeeBindCurrentAccountVM.clickOkAction)
    private Button okButton;

    /**
     * The cancel button carries the click action plus its text, enabled state and color, which the
     * VM's countdown updates together.
     */
    @VMBindTo({
            FeeBindCurrentAccountVM.clickCancelAction,
            FeeBindCurrentAccountVM.cancelTextProp,
            FeeBindCurrentAccountVM.cancelEnabledProp,
            FeeBindCurrentAccountVM.cancelColorProp
    })
    private Button cancelButton;

    @VMBindTo("loadingIndicatorVisibility")
    private final LoadingIndicatorView loadingIndicator;

    public FeeBindCurrentAccountView(Context context)
    {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.fee_bind_confirm_view, this, true);

        contentText = (TextView) findViewById(R.id.tv_confirm_content);
        noLongerDisplayCheck = (CheckBox) findViewById(R.id.cb_confirm_option);
        okButton = (Button) findViewById(R.id.btn_confirm_ok);
        cancelButton = (Button) findViewById(R.id.btn_confirm_cancel);

        // Added after inflation, so as the last child of the FrameLayout it draws on top of the
        // page content.
        loadingIndicator = new LoadingIndicatorView(context);
        LayoutTool.ofFrame(this).let(loadingIndicator).center().done();
    }
}
