/*
 * Shows a two-button confirmation dialog built from ConfirmDialogBuilder: the builder collects
 * text, colours, backgrounds, layout and cancel behaviour, and the private constructor applies
 * them to a transparent, title-less window. Clicking either button dismisses the dialog and then
 * calls the listener's onConfirm or onCancel. A back press or outside touch, possible only when
 * cancelable is set, reaches onCancel through the cancel listener. show and create return null for
 * a null context, and create leaves showing to the caller.
 */
package cn.uc.gamesdk.account.unified.uc.ng.view.a;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.uc.gamesdk.accountUnified.R;

public class ConfirmDialog extends Dialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    private final ConfirmDialogListener listener;

    private ConfirmDialog(Context context, ConfirmDialogBuilder builder) {
        super(context);
        // The no-title feature is requested before setContentView, because Android applies window
        // features only when they are requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A custom layout must provide tv_title, tv_content, btn_cancel and btn_ok, since they are
        // looked up and used without null checks.
        if (builder.layoutId > 0) {
            setContentView(builder.layoutId);
        } else {
            setContentView(R.layout.layout_ng_confirm_dialog);
        }
        // One flag controls both back-press and outside-touch cancelling; the builder defaults it
        // to false.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        this.listener = builder.listener;

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        TextView contentView = (TextView) findViewById(R.id.tv_content);
        TextView noBtn = (TextView) findViewById(R.id.btn_cancel);
        TextView yesBtn = (TextView) findViewById(R.id.btn_ok);

        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
        }
        if (builder.content != null) {
            // Content is converted to a String and parsed as HTML, so spans on a CharSequence are
            // dropped and markup is rendered; the gravity is applied only when content is set.
            contentView.setText(Html.fromHtml(builder.content.toString()));
            contentView.setGravity(builder.gravity);
        }
        // A button is styled only when its text is set; otherwise the layout's own text and look
        // are kept. Resource ids of 0 mean unset.
        if (!TextUtils.isEmpty(builder.confirmText)) {
            if (builder.boldConfirm) {
                yesBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            if (builder.confirmBackground > 0) {
                yesBtn.setBackgroundResource(builder.confirmBackground);
            }
            // These values are colour resource ids resolved through the resources, not colour
            // ints.
            if (builder.confirmTextColor > 0) {
                yesBtn.setTextColor(getContext().getResources().getColor(builder.confirmTextColor));
            }
            yesBtn.setText(builder.confirmText);
        }
        if (!TextUtils.isEmpty(builder.cancelText)) {
            if (builder.cancelBackground > 0) {
                noBtn.setBackgroundResource(builder.cancelBackground);
            }
            if (builder.cancelTextColor > 0) {
                noBtn.setTextColor(getContext().getResources().getColor(builder.cancelTextColor));
            }
            noBtn.setText(builder.cancelText);
        }
        // A hidden cancel button gets no click listener, which leaves back press or outside touch
        // as the only cancel path when the dialog is cancelable.
        if (builder.hideCancelButton) {
            noBtn.setVisibility(View.GONE);
        } else {
            noBtn.setVisibility(View.VISIBLE);
            noBtn.setOnClickListener(this);
        }
        yesBtn.setOnClickListener(this);
        setOnCancelListener(this);
    }

    @Override
    public void onClick(View v) {
        // dismiss does not fire the OnCancelListener, so the cancel button reaches
        // listener.onCancel once, through the branch below.
        dismiss();
        if (listener != null) {
            final int id = v.getId();
            if (id == R.id.btn_ok) {
                listener.onConfirm();
            } else if (id == R.id.btn_cancel) {
                listener.onCancel();
            }
        }
    }

    /**
     * Called for a back press or outside touch when cancelable, and for any direct cancel() call.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public interface ConfirmDialogListener {

        void onConfirm();

        void onCancel();
    }

    public static class ConfirmDialogBuilder {

        private ConfirmDialogListener listener;
        /**
         * Default alignment of the content text when setGravity is not called.
         */
        private int gravity = Gravity.LEFT;
        private boolean cancelable;
        private boolean boldConfirm = false;
        private CharSequence title;
        private CharSequence content;
        private CharSequence confirmText;
        private String cancelText;
        private boolean hideCancelButton;
        /**
         * Zero means the built-in confirm layout; the colour and background fields also use zero
         * as unset.
         */
        private int layoutId = 0;
        private int confirmBackground = 0;
        private int confirmTextColor = 0;
        private int cancelTextColor = 0;
        private int cancelBackground = 0;

        public ConfirmDialogBuilder setListener(ConfirmDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean flag) {
            this.cancelable = flag;
            return this;
        }

        public ConfirmDialogBuilder setLayoutId(int resId) {
            this.layoutId = resId;
            return this;
        }

        public ConfirmDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public ConfirmDialogBuilder setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public ConfirmDialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public ConfirmDialogBuilder setCancelBackground(int resId) {
            this.cancelBackground = resId;
            return this;
        }

        public ConfirmDialogBuilder setCancelTextColor(int resId) {
            this.cancelTextColor = resId;
            return this;
        }

        public ConfirmDialogBuilder setHideCancelButton(boolean flag) {
            this.hideCancelButton = flag;
            return this;
        }

        public ConfirmDialogBuilder setBoldConfirm(boolean bold) {
            boldConfirm = bold;
            return this;
        }

        public ConfirmDialogBuilder setConfirmBackground(int resId) {
            this.confirmBackground = resId;
            return this;
        }

        public ConfirmDialogBuilder setConfirmTextColor(int resId) {
            this.confirmTextColor = resId;
            return this;
        }

        /**
         * Replaces any listener set earlier, then shows the dialog.
         */
        public ConfirmDialog showWithListener(Context context, ConfirmDialogListener listener) {
            setListener(listener);
            return show(context);
        }

        /**
         * Returns null without showing anything when context is null; each call builds a new
         * dialog from the builder's current values.
         */
        public ConfirmDialog show(Context context) {
            ConfirmDialog dialog = null;
            if (context != null) {
                dialog = new ConfirmDialog(context, this);
                dialog.show();
            }
            return dialog;
        }

        public ConfirmDialog create(Context context) {
            ConfirmDialog dialog = null;
            if (context != null) {
                dialog = new ConfirmDialog(context, this);
            }
            return dialog;
        }

        public static ConfirmDialogBuilder newBuilder() {
            return new ConfirmDialogBuilder();
        }
    }

}
