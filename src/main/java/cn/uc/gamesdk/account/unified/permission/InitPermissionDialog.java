/*
 * Shows a full-screen activity with a transparent background that lists two fixed permission rows
 * and one confirm button, then reports the user's choice to a listener. start() puts the listener
 * in a static field before it launches the activity, and onCreate reads it from there, so start
 * must run first. Pressing the button marks the activity as confirmed, finishes it and calls
 * onConfirm. Any other way of closing reaches onDestroy unconfirmed and calls onCancel instead.
 */
package cn.uc.gamesdk.account.unified.permission;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.activity.TargetFullScreenActivity;
import cn.uc.gamesdk.lib.ui.view.FullScreenView;
import cn.uc.gamesdk.utils.activity.ActivityUtil;
import cn.uc.gamesdk.utils.ui.layout.FrameLayoutTool;
import cn.uc.gamesdk.utils.ui.layout.LayoutTool;

import java.util.ArrayList;
import java.util.List;

public class InitPermissionDialog extends TargetFullScreenActivity {

    /**
     * Receives the user's choice. It extends Parcelable, but the listener is passed through a
     * static field, not through the intent.
     */
    public static interface PermissionDialogListener extends Parcelable {
        void onConfirm();
        void onCancel();
    }

    private PermissionDialogListener listener;
    /**
     * Set on any key-down in this activity and cleared on the next key-up, so onKeyUp can tell
     * whether the press began here.
     */
    private boolean keyPressed = false;
    // 按下确认后是否finish所导致的onDestroy
    private boolean confirmed = false;
    private FullScreenView contentView;
    private TextView okButton;

    /**
     * Written by start() and read by onCreate(). onDestroy sets it back to null.
     */
    private static PermissionDialogListener pendingListener;

    /**
     * Always returns true, whether or not the activity actually opens. The listener is stored
     * before the launch so it is ready when onCreate runs.
     */
    public static boolean start(PermissionDialogListener listener) {
        Context ctx = BundleApp.getInstance().getContext();
        Intent intent = new Intent();
        intent.putExtra("followTopActivityFullScreen", true);
        pendingListener = listener;
        ActivityUtil.openActivity(intent, ctx, InitPermissionDialog.class.getName());
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied into the instance so the callbacks can still reach it after onDestroy clears the
        // static slot.
        listener = pendingListener;
        contentView = new FullScreenView(getActivity());
        contentView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(contentView);
        // Inflated without a parent, then added centred inside the full-screen view so the dialog
        // sits over the transparent background.
        View view = getLayoutInflater().inflate(R.layout.dialog_layout_permission, null, false);
        List<PermissionItem> dataList = buildPermissionItems();
        setupPermissionViews(view, dataList);
        ((FrameLayoutTool) LayoutTool.ofFrame(contentView).let(view)).center().done();
    }

    private void setupPermissionViews(View view, List<PermissionItem> dataList) {
        okButton = view.findViewById(R.id.idBtnOk);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // confirmed is set before finish() so the onDestroy that follows does not also
                // report a cancel.
                confirmed = true;
                finish();
                if(listener!=null) {
                    listener.onConfirm();
                }
            }
        });
        ViewGroup permissionGroup = (ViewGroup) view.findViewById(R.id.idRvPermission);
        int size = dataList.size();
        // Each holder inflates its own row and appends it to the group, so rows appear in list
        // order: storage first, then device identification.
        for (int i = 0; i < size; i++) {
            PermissionItem permissionBean = dataList.get(i);
            PermissionItemViewHolder viewHolder = new PermissionItemViewHolder(permissionGroup);
            viewHolder.bind(permissionBean);
        }
    }

    /**
     * Builds the fixed list of two rows. The texts and icons are hard-coded, not read from
     * configuration.
     */
    private List<PermissionItem> buildPermissionItems() {
        List<PermissionItem> list = new ArrayList<PermissionItem>();

        PermissionItem storagePermission = new PermissionItem();
        storagePermission.setDescription("保障游戏更新及第三方账号登录(如微信账号登录)功能正常使用");
        storagePermission.setTitle("存储空间");
        storagePermission.setIconRes(R.drawable.icon_qxsq_storagespace);
        list.add(storagePermission);

        PermissionItem mobilePermission = new PermissionItem();
        mobilePermission.setDescription("保障软件使用安全顺畅，协助识别用户，更好地解决用户问题");
        mobilePermission.setTitle("设备识别");
        mobilePermission.setIconRes(R.drawable.icon_qxsq_mobiledevices);
        list.add(mobilePermission);
        return list;
    }

    /**
     * Inflates one row and adds it to the parent when constructed. bind then fills in the text and
     * icon.
     */
    class PermissionItemViewHolder {

        private TextView nameView;
        private TextView descView;
        private ImageView iconView;

        public PermissionItemViewHolder(ViewGroup parent) {
            View itemView = getLayoutInflater().inflate(R.layout.layout_permission_item, null,
                    false);
            nameView = itemView.findViewById(R.id.idTvPermissionName);
            descView = itemView.findViewById(R.id.idTvPermissionDesc);
            iconView = itemView.findViewById(R.id.idIvPermissionIcon);
            parent.addView(itemView);
        }

        public void bind(PermissionItem data) {
            nameView.setText(data.getTitle());
            descView.setText(data.getDescription());
            // An icon id of 0 means none was set, so the row keeps whatever background its layout
            // defines.
            if (data.getIconRes() != 0) {
                iconView.setBackgroundResource(data.getIconRes());
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Runs on every teardown, but only a close that did not come from the confirm button
        // counts as a cancel.
        if (listener != null && !confirmed) {
            listener.onCancel();
        }
        pendingListener = null;
        super.onDestroy();
    }

    /**
     * Records that a key went down here. Returning false leaves the event unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        keyPressed = true;
        return false;
    }

    // 只有在本界面按下过按键后松开返回键时才消费该事件
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The flag is cleared on every key-up that follows a press, so each press allows at most
        // one consumed back release.
        if (keyPressed) {
            keyPressed = false;
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                return true;
            }
        }
        return false;
    }

}
