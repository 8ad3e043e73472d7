/*
 * Shows the country-code list as a full-screen dialog: a translucent mask fills the window, the
 * inflated picker layout sits above it, and a touch-down that reaches the root layout cancels the
 * dialog. The owner fills the list with setCountryList, marks the current choice with
 * setSelectedCountry, and after closing reads getSelectedCode and getSelectedShortName. A row tap
 * updates the adapter first and then this dialog through onCountrySelected, so both hold the same
 * code and short-name pair. Empty values fall back to "86" and "CN" in setSelectedCountry and in
 * both getters.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.country;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.uc.ng.bean.CountryInfo;
import cn.uc.gamesdk.accountUnified.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeDialog extends Dialog implements View.OnClickListener,
    View.OnTouchListener, CountryCodeAdapter.OnCountrySelectedListener {

    private ListView listView;
    private CountryCodeAdapter adapter;
    private View maskView;
    private FrameLayout rootLayout;
    private ImageView closeButton;
    private TextView confirmButton;
    protected View contentView;
    private Context context;
    /**
     * Kept apart from the adapter's copy; only onCountrySelected and setSelectedCountry change it.
     */
    private String selectedCode = "86";
    private String selectedCountryShortName = "CN";

    public CountryCodeDialog(Context context) {
        super(context, R.style.Theme_Dialog_NoTitleBar);
        init(context);
    }

    protected CountryCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setupWindow();
        buildLayout(context);
    }

    private void setupWindow() {
        // The translucent status flag needs API 19 or later; older versions keep the default
        // window.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // A transparent window background leaves the mask view as the only dimming.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void buildLayout(Context context) {
        FrameLayout rootLayout=new FrameLayout(context);
        // Clickable so the root receives touches; any touch-down not taken by the picker's own
        // views reaches onTouch and closes the dialog.
        rootLayout.setClickable(true);
        rootLayout.setClipChildren(false);
        maskView = new View(context);
        // The mask is added first, so the picker layout added later in initViews draws on top of
        // it.
        maskView.setBackgroundColor(Color.parseColor("#4D000000"));
        FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(maskView,maskLayoutParams);

        rootLayout.setOnTouchListener(this);
        this.rootLayout = rootLayout;
        initViews(context);

        ViewGroup.LayoutParams containerLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The explicit super call attaches the root directly, so any setContentView override in a
        // subclass is not involved.
        super.setContentView(this.rootLayout, containerLayoutParams);

    }

    private void initViews(Context context) {
        // The root is passed only to build layout params; attaching is done by the addView that
        // follows.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_account_phone_country_code, rootLayout, false);
        ((ViewGroup) rootLayout).addView(view);
        contentView = view;
        listView = (ListView) contentView.findViewById(R.id.recyclerView);
        listView.cancelLongPress();
        listView.setCacheColorHint(0);
        listView.setSmoothScrollbarEnabled(true);

        // Starts empty and stays empty until setCountryList supplies a non-empty list, since the
        // adapter ignores empty ones.
        adapter = new CountryCodeAdapter(context, new ArrayList<CountryInfo>());
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        closeButton = (ImageView) contentView.findViewById(R.id.ivClose);
        confirmButton = (TextView) contentView.findViewById(R.id.tvConfirm);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the touch-down cancels and is consumed; every other action returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancel();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            cancel();
        } else if (v.getId() == R.id.tvConfirm) {
            cancel();
        }
    }

    @Override
    public void show() {
        try {
            // Read before super.show() so the fade runs only when the dialog goes from hidden to
            // shown, not on a repeated show.
            boolean showing = isShowing();
            super.show();
            if (!showing) {
                fadeInMask();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onCountrySelected(View view, CountryInfo data, int position) {
        // A null row leaves the previous selection in place.
        if (data != null) {
            selectedCode = data.getCode();
            selectedCountryShortName = data.getCountryCode();
        }
    }

    private void fadeInMask() {
        // Reset to transparent first so each opening fades from 0 to 1 over 200 ms.
        maskView.setAlpha(0.0f);
        maskView.animate()
            .alpha(1.0f)
            .setDuration(200)
            .start();
    }

    public void setCountryList(List<CountryInfo> countryList) {
        adapter.setCountries(countryList);
    }

    /**
     * 设置选中的国家
     */
    public void setSelectedCountry(String selectedCountryCode, String countryShortName) {
        // Null or empty inputs become the defaults, and the adapter gets the same normalized pair
        // so its marker matches what the getters return.
        this.selectedCode = TextUtils.isEmpty(selectedCountryCode)?"86":selectedCountryCode;
        this.selectedCountryShortName = TextUtils.isEmpty(countryShortName)?"CN":countryShortName;
        adapter.setSelected(selectedCode, selectedCountryShortName);
    }

    /**
     * 更新列表高度
     */
    public void updateListHeight() {
        if (context != null && listView != null) {
            // getDimension gives pixels; the value is truncated to int and written into the list's
            // existing layout params.
            float height = context.getResources().getDimension(R.dimen.country_code_list_height);
            listView.getLayoutParams().height = (int) height;
            listView.postInvalidate();
        }
    }

    public String getSelectedCode() {
        // Returns "86" when the stored code is empty, e.g. after tapping a row whose CountryInfo
        // had no code.
        return TextUtils.isEmpty(selectedCode) ? "86" : selectedCode;
    }

    public String getSelectedShortName() {
        return TextUtils.isEmpty(selectedCountryShortName) ? "CN" : selectedCountryShortName;
    }
}
