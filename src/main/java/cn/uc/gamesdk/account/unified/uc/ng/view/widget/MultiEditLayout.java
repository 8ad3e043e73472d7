/*
 * Builds a row of single-character number boxes for entering a code, and joins their contents once
 * the last box is filled. setupEditTexts must run first. It creates the MultiEditText boxes,
 * chains each to its neighbours through previousEditText and nextEditText, and attaches a
 * completion listener to the last box only. Typing moves focus forward box by box inside
 * MultiEditText. When the last box gets a character, the layout concatenates every box's trimmed
 * text and hands the result to the caller's listener. setText pushes a whole string through the
 * chain from the first box, and focusFirst focuses that box and asks for the soft keyboard.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.brivovia.genericframework.tools.ViewIdGenerator;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.permission.combatible.ContextCompat;
import cn.uc.gamesdk.utils.display.ResolutionUtil;

public class MultiEditLayout extends LinearLayout {

    /**
     * Number of boxes from the latest setupEditTexts call; editTexts stays null until that call
     * runs.
     */
    private int             editCount = 1;
    private MultiEditText[] editTexts;
    /**
     * Kept from construction so showKeyboard can reach the input method service.
     */
    private Context context;

    public MultiEditLayout(Context context) {
        super(context);
        init(context);
    }

    public MultiEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public MultiEditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.ac_login_edit_layout_divider));
        // Dividers from the drawable appear only between boxes, not before the first or after the
        // last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    /**
     * Needs setupEditTexts to have built at least one box, since it reads editTexts[0].
     */
    public void focusFirst() {
        EditText editText = editTexts[0];
        editText.requestFocus();
        showKeyboard(editText);
    }

    private void showKeyboard(final EditText editText){
        try {
            // A failure getting or using the input method service is printed and ignored, leaving
            // the box focused without a keyboard.
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editText, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setupEditTexts(int editCount, final OnEditCompleteListener listener) {

        this.editCount = editCount;
        this.editTexts = new MultiEditText[editCount];
        // Old boxes are dropped before the count check, so a count of 0 leaves the layout empty
        // with a zero-length array.
        removeAllViews();
        if (editCount == 0) {
            return;
        }
        Context context = getContext();

        //32
        int editHeight = ResolutionUtil.dip2px(context, 32);

        //32
        int editWidth = ResolutionUtil.dip2px(context, 32);

        //7
        int textMargin = ResolutionUtil.dip2px(context, 7);

        //8
        int textMarginBottom = ResolutionUtil.dip2px(context, 8);

        //5
        int textPadding = ResolutionUtil.dip2px(context, 5);

        //16
        int textSize = ResolutionUtil.dip2px(context, 16);

        //2
        int borderBottomPadding = ResolutionUtil.dip2px(context, 2);
        for (int i = 0; i < this.editCount; i++) {
            MultiEditText edit = new MultiEditText(context);
            edit.setId(ViewIdGenerator.generateViewId());


            edit.setBackgroundResource(R.drawable.ac_login_sms_code_input_bg);
            edit.setGravity(Gravity.CENTER);
            edit.setPadding(textPadding, textPadding, textPadding, textPadding);
            edit.setMaxLines(1);
            edit.setSingleLine();
            // The size is given in pixels because textSize was already converted from 16.
            edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            edit.setTextColor(Color.parseColor("#333333"));
            edit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            // Keeps the keyboard from switching to its full-screen extracted editor, so the boxes
            // stay visible while typing.
            edit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            edit.setCursorVisible(false);

            LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, editHeight);
            // Every box has weight 1, so the boxes share the row equally; for example, 4 boxes
            // each take a quarter.
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.setMargins(0, 0, 0, borderBottomPadding);
            this.addView(edit, layoutParams);
            editTexts[i] = edit;
        }

        // A second pass links the neighbours; the first box has no previous and the last has no
        // next, and those nulls are where focus movement and text distribution stop.
        for (int i = 0; i < this.editCount; i++) {
            int indexPrev = i == 0 ? -1 : i - 1;
            int indexNext = i == this.editCount - 1 ? -1 : i + 1;
            editTexts[i].previousEditText = indexPrev == -1 ? null : editTexts[indexPrev];
            editTexts[i].nextEditText = indexNext == -1 ? null : editTexts[indexNext];
        }
        editTexts[0].requestFocus();

        // Only the last box reports completion, and the text it passes is ignored; the code is
        // rebuilt from all boxes, so boxes holding 1, 2, 3 and 4 give "1234".
        editTexts[this.editCount - 1].setOnEditCompleteListener(new OnEditCompleteListener() {
            @Override
            public void onInputComplete(String text) {
                StringBuilder sb = new StringBuilder();
                for (EditText edit : editTexts) {
                    sb.append(edit.getText().toString().trim());
                }
                listener.onInputComplete(sb.toString());
            }
        });
    }

    public void setText(String text) {
        // The first box's distributeText fills the boxes in order; with 4 boxes, "123456" fills 1
        // to 4 and drops "56".
        editTexts[0].distributeText(text);
    }

    public interface OnEditCompleteListener {
        void onInputComplete(String text);
    }
}
