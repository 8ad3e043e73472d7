/*
 * Two-way text binding for an account field. Applying a value sets the text, masks it on screen
 * when it is a valid mobile number or e-mail, and moves an EditText's cursor to the end. It also
 * installs a key listener so that pressing delete clears the whole bound value through set("")
 * instead of removing one character.
 */
package cn.uc.gamesdk.account.unified.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.support.InputValidator;
import cn.uc.gamesdk.lib.vm.view.utils.ViewProperty;

public class TwoWayAccountText extends ViewProperty.TwoWayText {

    public TwoWayAccountText(CharSequence data) {
        super(data);
    }

    @Override
    protected void apply(View view, final CharSequence data) {
        if (view instanceof TextView) {
            ((TextView) view).setText(data);
            // The masking choice is made again on every apply, so a value that no longer matches
            // drops any earlier masking.
            String acc = data.toString();
            // mobile numbers and e-mail addresses are shown masked
            if (InputValidator.isValidMobile(acc) || InputValidator.isValidEmail(acc)) {
                ((TextView) view).setTransformationMethod(AccountMaskUtil.AccountMaskTransformation.getInstance());
            } else {
                ((TextView) view).setTransformationMethod(null);
            }
        }
        if (view instanceof EditText) {
            // Empty text skips setSelection, and an exception from it is only printed.
            if (data.length() > 0) {
                try {
                    ((EditText) view).setSelection(data.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each apply replaces any key listener installed on this view before.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        set("");
                        // Returning true consumes the delete key, so the default single-character
                        // deletion does not run.
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
