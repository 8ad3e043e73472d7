// Replacement for the SDK library: the view-bound property kinds (text, visibility, enable, check, focus, image...).
package cn.uc.gamesdk.lib.vm.view.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.uc.gamesdk.lib.vm.Property;

public class ViewProperty {

    /** Text of a TextView; the URL a WebView loads. */
    public static class Text extends Property<CharSequence> {
        public Text() {
        }

        public Text(CharSequence data) {
            super(data);
        }

        @Override
        protected void apply(View view, CharSequence data) {
            if (view instanceof TextView) {
                ((TextView) view).setText(data);
            } else if (view instanceof WebView && !TextUtils.isEmpty(data)) {
                ((WebView) view).loadUrl(data.toString());
            }
        }
    }

    /** Text kept equal both ways with an EditText. */
    public static class TwoWayText extends Property<CharSequence> {
        public TwoWayText() {
        }

        public TwoWayText(CharSequence data) {
            super(data);
        }

        @Override
        protected void apply(View view, CharSequence data) {
            if (view instanceof TextView && !TextUtils.equals(((TextView) view).getText(), data)) {
                ((TextView) view).setText(data);
                if (view instanceof EditText) {
                    ((EditText) view).setSelection(((EditText) view).length());
                }
            }
        }

        @Override
        protected void onBindView(final View view) {
            if (view instanceof TextView) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        if (!isApplying() && !TextUtils.equals(s, get())) {
                            viewChanged(view, s.toString());
                        }
                    }
                });
            }
        }
    }

    /** Checked state kept equal both ways with a CompoundButton. */
    public static class TwoWayCheck extends Property<Boolean> {
        public TwoWayCheck(boolean checked) {
            super(checked);
        }

        @Override
        protected void apply(View view, Boolean data) {
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setChecked(data);
            }
        }

        @Override
        protected void onBindView(final View view) {
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (!isApplying()) {
                            viewChanged(view, isChecked);
                        }
                    }
                });
            }
        }
    }

    public static class Enable extends Property<Boolean> {
        public Enable(boolean enabled) {
            super(enabled);
        }

        @Override
        protected void apply(View view, Boolean data) {
            view.setEnabled(data);
        }
    }

    /** true asks for the focus (and the keyboard for an EditText), false clears it, null leaves it. */
    public static class Focus extends Property<Boolean> {
        public Focus(Boolean focused) {
            super(focused);
        }

        @Override
        protected void apply(View view, Boolean data) {
            if (data) {
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                if (view instanceof EditText) {
                    InputMethodManager imm = (InputMethodManager) view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(view, 0);
                    }
                }
            } else {
                view.clearFocus();
            }
        }
    }

    public static class TextColor extends Property<Integer> {
        public TextColor(int color) {
            super(color);
        }

        @Override
        protected void apply(View view, Integer data) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(data);
            }
        }
    }

    public static class Progress extends Property<Integer> {
        public Progress(int progress) {
            super(progress);
        }

        @Override
        protected void apply(View view, Integer data) {
            if (view instanceof ProgressBar) {
                ((ProgressBar) view).setProgress(data);
            }
        }
    }

    public static class Visibility extends Property<Integer> {
        public Visibility() {
        }

        public Visibility(int visibility) {
            super(visibility);
        }

        @Override
        protected void apply(View view, Integer data) {
            view.setVisibility(data);
        }
    }

    public static class ImageDrawable extends Property<Drawable> {
        public ImageDrawable(Drawable drawable) {
            super(drawable);
        }

        @Override
        protected void apply(View view, Drawable data) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(data);
            }
        }
    }
}
