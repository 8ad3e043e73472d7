// Replacement for the SDK library: an input row — label, edit text, check box, right label and
// right button (hidden parts are configured by uiconfig's InputWidgetConfig).
package cn.uc.gamesdk.lib.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputWidget extends LinearLayout {
	public TextView mLabelTextView;
	public EditText mEditText;
	public CheckBox mCheckBox;
	public TextView mRightLabelTextView;
	public Button mRightButton;

	public InputWidget(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mLabelTextView = new TextView(context);
		mLabelTextView.setVisibility(GONE);
		addView(mLabelTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mEditText = new EditText(context);
		mEditText.setSingleLine(true);
		mEditText.setBackground(null);
		addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		mCheckBox = new CheckBox(context);
		mCheckBox.setVisibility(GONE);
		addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRightLabelTextView = new TextView(context);
		mRightLabelTextView.setVisibility(GONE);
		addView(mRightLabelTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRightButton = new Button(context);
		addView(mRightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public String getEditText() {
		return mEditText.getText().toString();
	}

	public void setEditText(String text) {
		mEditText.setText(text);
	}
}
