/*
 * A FrameLayout that inflates the aid registration layout and exposes its widgets to RegistAidVM
 * through @VMBindTo names. The class-level binding ties the view to "actionBackPressed". The
 * loading indicator is bound to "loadingIndicatorVisibility". The nickname field is bound both to
 * the model's text property and to its input-changed action. A clear listener on that field logs
 * each clear for statistics.
 */
package cn.uc.gamesdk.account.unified.uc.chooseaid.registAid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.uc.ng.stat.LoginStatLogger;
import cn.uc.gamesdk.account.unified.uc.ng.view.widget.clearedittext.ClearEditText;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.LoadingIndicatorView;
import cn.uc.gamesdk.lib.vm.annotation.VMBindTo;

/**
 * 功能：注册界面
 */

@VMBindTo("actionBackPressed")
public class RegistAidView extends FrameLayout {
    private Context context;
    private View rootView;
    /**
     * 加载指示
     */
    @VMBindTo("loadingIndicatorVisibility")
    private final LoadingIndicatorView loadingIndicator;


    /**
     * One widget serves two bindings: two-way text for nicknameInputText and edit events for
     * nicknameInputChanged.
     */
    @VMBindTo(value = {RegistAidVM.NICKNAME_INPUT_TEXT, RegistAidVM.NICKNAME_INPUT_CHANGED})
    private ClearEditText nicknameInput;

    @VMBindTo(RegistAidVM.ACTION_REGISTER_CLICK)
    private TextView registerButton;

    @VMBindTo(RegistAidVM.BACK_BTN_CLICK)
    protected ImageView backButton;

    @VMBindTo(RegistAidVM.NICKNAME_LENGTH_TEXT)
    private TextView nicknameLengthView;

    @VMBindTo(RegistAidVM.TIP_TEXT)
    private TextView tipView;


    public RegistAidView(Context context) {
        super(context);
        this.context = context;
        // Because inflate is given this view as the root, the layout is attached here and the call
        // returns this view, so rootView and this are the same object.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ng_choose_aid_regist, this);

        // Every widget is looked up by id from the inflated layout. A missing id leaves its field
        // null.
        loadingIndicator = rootView.findViewById(R.id.loading_view);
        nicknameInput = rootView.findViewById(R.id.et_name);
        registerButton = rootView.findViewById(R.id.tv_commit);
        backButton = rootView.findViewById(R.id.btn_close);
        nicknameLengthView = rootView.findViewById(R.id.tv_nickname_length);
        tipView = rootView.findViewById(R.id.tv_tip);

        // This must run after nicknameInput has been looked up, since the listener is set on it.
        setupClearListener();
    }


    private void setupClearListener(){
        nicknameInput.setOnClearListener(new ClearEditText.OnClearListener() {
            @Override
            public void onClear() {
                LoginStatLogger.logCreateAidClear();
            }
        });
    }


    /**
     * Both overrides only call the parent, so attach and detach behave as in FrameLayout.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
