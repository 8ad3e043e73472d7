/*
 * A single-character number box that, chained with its neighbours, makes up the code entry of
 * MultiEditLayout. Input filters limit each box to one non-blank character. When a character
 * lands, the text watcher moves focus to nextEditText, or fires the completion listener if there
 * is no next box. The key listener handles delete: it clears this box, or, if the box is already
 * empty, steps back and replays the key on previousEditText. distributeText walks the chain
 * forward and gives one character to each box.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class MultiEditText extends EditText implements View.OnKeyListener {

    /**
     * Set by MultiEditLayout; null at the two ends of the chain.
     */
    public MultiEditText previousEditText;
    public MultiEditText nextEditText;
    private static final String TAG = "MultiEditText";
    private MultiEditLayout.OnEditCompleteListener editCompleteListener;

    public MultiEditText(Context context, int index) {
        super(context);
        setup();
    }

    public MultiEditText(Context context) {
        super(context);
        setup();
    }

    public MultiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MultiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        this.setOnKeyListener(this);
        this.addTextChangedListener(textWatcher);
        // BlankFilter runs first and rejects whitespace-only input; LengthFilter(1) then caps the
        // box at one character.
        setFilters(new InputFilter[] { new BlankFilter(), new InputFilter.LengthFilter(1) });
        // Focusing a box selects its character, so the next key replaces it; highlight colour 0 is
        // transparent, which hides that selection.
        setSelectAllOnFocus(true);
        setHighlightColor(0);
    }

    /**
     * Recursive: each box keeps the first character of the trimmed text and passes the rest on.
     * For example, "1 23" gives "1", then " 23" is trimmed to "23" and gives "2", then "3". Null
     * or empty text clears this box and every later box. Each setText also fires the text watcher,
     * so a filled box moves focus forward and a filled last box reports completion.
     */
    public void distributeText(String text) {
        text = TextUtils.isEmpty(text) ? null : text.trim();
        int len = TextUtils.isEmpty(text) ? 0 : text.length();
        if (len == 0) {
            this.setText(null);
            if (nextEditText != null) {
                nextEditText.distributeText(null);
            }
        } else {
            String currentText = text.substring(0, 1);
            this.setText(currentText);
            String nextText = text.substring(1);
            if (nextEditText != null) {
                nextEditText.distributeText(nextText);
                nextEditText.requestFocus();
            }
        }
    }

    public void setOnEditCompleteListener(MultiEditLayout.OnEditCompleteListener listener) {
        this.editCompleteListener = listener;
    }

    private class BlankFilter implements InputFilter {
        public BlankFilter() {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Whitespace-only insertions become empty; any other source is kept whole.
            return TextUtils.isEmpty(source.toString().trim()) ? "" : source;
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            switch (keyCode) {
            // An empty box hands focus and the same key to the previous box, whose own handling
            // then clears its character. A filled box is cleared, and focus moves back after a 50
            // ms delay.
            case KeyEvent.KEYCODE_DEL:
                if (isFocused()) {
                    if (getText() == null || getText().length() == 0) {
                        if (previousEditText != null) {
                            previousEditText.requestFocus();
                            previousEditText.onKey(v, keyCode, event);
                        }
                    } else {
                        this.setText(null);
                        if (previousEditText != null) {
                            previousEditText.postDelayed(new Runnable() {
                                public void run() {
                                    previousEditText.requestFocus();
                                }

                            }, 50);
                        }
                    }
                }
            default:
                break;
            }
            break;
        }
        // Returning false lets every key, delete included, continue to EditText's default
        // handling.
        return false;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                if (nextEditText != null) {
                    nextEditText.requestFocus();
                } else {
                    if (editCompleteListener != null) {
                        // Passes null; MultiEditLayout rebuilds the full text from all boxes
                        // itself.
                        editCompleteListener.onInputComplete(null);
                    }
                }
            }
        }
    };
}
