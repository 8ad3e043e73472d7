/*
 * An edit text that shows a clear icon as its right compound drawable while it holds text, and
 * empties itself when the icon is tapped. The icon is the right drawable from XML if one was set;
 * otherwise it is a default drawable sized 20 square via dip2px. The view is its own TextWatcher
 * and focus listener. Text changes toggle the icon, and losing focus hides the icon and runs
 * validateAll over the added validators. It also offers a length limit and an accepted-character
 * rule, and rewrites many keyboard actions to Done.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.widget.clearedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.permission.combatible.ContextCompat;
import cn.uc.gamesdk.utils.display.ResolutionUtil;

import java.util.ArrayList;

/**
 * 有叉叉的输入框
 */

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    
    /**
     * Held separately because the right drawable is removed while hidden; setClearIconVisible puts
     * this same instance back.
     */
    private Drawable clearIcon;
    private OnClearListener clearListener;
    private boolean  focused;
    /**
     * validateAll runs these in the order they were added.
     */
    ArrayList<Validator> validators = new ArrayList<Validator>();
    
    public interface OnClearListener {
        void onClear();
    }
    
    /**
     * @param onClearListener
     *            the listener to set
     */
    public void setOnClearListener(OnClearListener onClearListener) {
        clearListener = onClearListener;
    }
    
    public ClearEditText(Context context) {
        this(context, null);
    }
    
    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }
    
    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initClearIcon(attrs, defStyle);
    }
    
    /**
     * 初始化删除图标
     * initClearIcon
     *
     * @param attrs
     * @param defStyle
     */
    private void initClearIcon(AttributeSet attrs, int defStyle) {
        // Index 2 is the right drawable in getCompoundDrawables' left, top, right, bottom order.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ac_login_clear_icon_dark);
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon,
                    getCompoundDrawables()[3]);

            //20
            int clearIconWidth = ResolutionUtil.dip2px(getContext(), 20);
            clearIcon.setBounds(0, 0, clearIconWidth, clearIconWidth);
        } else {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        // Starts hidden; onTextChanged and onFocusChange show the icon once there is text.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The tap must fall between the outer edge of the total right padding and the
                // inner edge of the plain padding, which covers the icon plus its drawable
                // padding. For example, width 300, padding 10, icon 40 and gap 5 give x between
                // 245 and 290.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    if (clearListener != null) {
                        // The listener is called before the text is cleared, so it can still read
                        // the old content.
                        clearListener.onClear();
                    }
                    this.setText("");

                }
            }
        }
        // Every touch, an icon tap included, still reaches EditText's own handling.
        return super.onTouchEvent(event);
    }
    
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes while the view is not shown are ignored, so the icon is not changed and no
        // validation runs.
        if (!v.isShown())
            return;
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
            // Validation results reach callers only through the validators' callbacks; the
            // returned boolean is dropped here.
            validateAll();
        }
    }
    
    /**
     * 禁用时隐藏删除按钮，启用时按内容决定是否显示
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        if (!enable) {
            setClearIconVisible(false);
        } else {
            setClearIconVisible(getText().toString().length() > 0);
        }
    }
    
    /**
     * 设置删除图标是否显示
     * setClearIconVisible
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        // Hiding removes the right drawable, which also makes onTouchEvent ignore taps in that
        // area.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
    
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(s.length() > 0);
    }
    
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    public void afterTextChanged(Editable s) {
    }
    
    public void setMaxLength(int maxLength) {
        // Replaces every existing filter, so filters set earlier are lost.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxLength);
        setFilters(filterArray);
    }
    
    public void setPasswordInputRule(final String passwdAcceptStr) {
        setKeyListener(DigitsKeyListener.getInstance(passwdAcceptStr));
        // Only this listener stays in effect; it limits typed characters to those in
        // passwdAcceptStr.
        setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return passwdAcceptStr.toCharArray();
            }
            
            @Override
            public int getInputType() {
                return EditorInfo.TYPE_MASK_VARIATION;
            }
        });
    }
    
    // Validator APIs

    /**
     * 校验输入，返回true表示正确，false表示错误
     * validateAll
     *
     * @return
     */
    public boolean validateAll() {
        CharSequence content = getText();
        // Stops at the first failing validator, so later validators and their callbacks don't run;
        // with no validators added, the result is true.
        for (Validator v : validators) {
            if (!v.validate(content)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Added validators run when the view loses focus or when validateAll is called.
     */
    public void addValidator(Validator v) {
        if (v != null) {
            validators.add(v);
        }
    }
    
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection conn = super.onCreateInputConnection(outAttrs);

        final int imeAction = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        // Any action sharing a bit with IME_ACTION_DONE (6) becomes Done. For example, NEXT (5) &
        // 6 = 4, so XOR clears the action bits and DONE is set. NONE (1) and unspecified (0) are
        // left as they are.
        if ((imeAction & EditorInfo.IME_ACTION_DONE) != 0) 
        {
            outAttrs.imeOptions ^= imeAction;
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_DONE;
        }

        // Clearing this flag lets the keyboard's enter key carry out the action.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }

        return conn;
    }

}
