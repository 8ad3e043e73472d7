/*
 * Builds the edit form in code and fills it from UserProfileModel in a fixed order. initFromBundle
 * loads the current profile, then loads suggestions whether or not that load succeeded. The
 * suggestions fill the avatar row and may fill the nickname. All clicks go through one onClick: an
 * avatar gets selected, "换一个" fetches only a new nickname, and "完成" validates and submits.
 * ProfileStat calls record which choices the user made. While a commit is pending the finish
 * button stays disabled, and it is enabled again only on failure.
 */
package cn.uc.gamesdk.account.unified.uc.profile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.uc.profile.model.AvatarSuggestion;
import cn.uc.gamesdk.account.unified.uc.profile.model.ProfileInfo;
import cn.uc.gamesdk.account.unified.uc.profile.model.SuggestInfo;
import cn.uc.gamesdk.account.unified.uc.profile.model.UserProfileModel;
import cn.uc.gamesdk.account.unified.uc.profile.stats.ProfileStat;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.lib.ui.view.image.ARoundImageView;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.display.ResolutionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改头像昵称
 * 上方为推荐头像（点击选中），中间为昵称输入框及“换一个”，下方为完成按钮；提交成功后回调onUpdated
 */
public class UserProfileUpdateView extends LinearLayout implements View.OnClickListener {
    private final UserProfileModel profileModel = new UserProfileModel();
    private final LinearLayout avatarList;
    private final EditText nickNameEdit;
    private final TextView nickNameChange;
    private final Button finishButton;
    /**
     * Parallel to the suggestion list, so an index here matches the same index in the avatars
     * passed to showAvatars.
     */
    private final List<View> avatarViews = new ArrayList<>();

    private ProfileUpdateCallback viewCallback;
    /**
     * Sent with the update: 1 after registration, 2 for every other scene.
     */
    private int sceneType;
    /**
     * Taken from the profile and used only to preselect the matching suggestion.
     */
    private String currentAvatarUrl;
    /**
     * Used with suggestNickName to tell whether the user typed a nickname of their own.
     */
    private String initNickName;
    private String suggestNickName;
    /** 选中的推荐头像id，-1为保留当前头像 */
    private int selectedAvatarId = -1;
    /**
     * Set true the first time the user taps an avatar; a preselection leaves it false.
     */
    private boolean avatarPickedByUser;

    public UserProfileUpdateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = ResolutionUtil.dip2Px(16.0F);
        setPadding(padding, padding, padding, padding);

        avatarList = new LinearLayout(context);
        avatarList.setGravity(Gravity.CENTER);
        addView(avatarList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout nickNameRow = new LinearLayout(context);
        nickNameRow.setGravity(Gravity.CENTER_VERTICAL);
        nickNameEdit = new EditText(context);
        nickNameEdit.setSingleLine(true);
        // A weight of 1 with zero width lets the input take all the space not used by "换一个".
        nickNameRow.addView(nickNameEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        nickNameChange = new TextView(context);
        nickNameChange.setText("换一个");
        nickNameChange.setOnClickListener(this);
        nickNameRow.addView(nickNameChange);
        addView(nickNameRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        finishButton = new Button(context);
        finishButton.setText("完成");
        finishButton.setOnClickListener(this);
        addView(finishButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewCallback(ProfileUpdateCallback callback) {
        this.viewCallback = callback;
    }

    /**
     * scene为"reg"（注册后）时sceneType为1，其它场景为2；先查当前头像昵称，再取推荐
     */
    public void initFromBundle(Bundle bundle) {
        // A missing scene also yields 2, since getString returns null and "reg".equals(null) is
        // false; the bundle itself must not be null.
        sceneType = "reg".equals(bundle.getString("scene")) ? 1 : 2;
        profileModel.getProfileInfo(new UserProfileModel.SimpleCallback<ProfileInfo>() {
            @Override
            public void onSuccess(ProfileInfo info) {
                currentAvatarUrl = info.avatarUrl;
                initNickName = info.nickName;
                if (!TextUtils.isEmpty(info.nickName)) {
                    nickNameEdit.setText(info.nickName);
                }
                // The profile loads first, so the current avatar and nickname are known before the
                // suggestions decide what to preselect or overwrite.
                loadSuggestInfo(true);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure currentAvatarUrl stays null, so showAvatars preselects the first
                // suggestion.
                loadSuggestInfo(true);
            }
        });
    }

    /**
     * 首次加载时显示推荐头像，昵称为空时填入推荐昵称；点“换一个”时只换推荐昵称
     */
    private void loadSuggestInfo(final boolean first) {
        profileModel.getSuggestInfo(new UserProfileModel.SimpleCallback<SuggestInfo>() {
            @Override
            public void onSuccess(SuggestInfo result) {
                // A null result is dropped silently, without a toast.
                if (result == null) {
                    return;
                }
                suggestNickName = result.suggestNickName;
                ProfileStat.setLastSuggestNickName(suggestNickName);
                // On the first load a nickname already in the field is kept, e.g. "abc" stays;
                // after a "换一个" tap the field is always replaced.
                if (!first || TextUtils.isEmpty(nickNameEdit.getText())) {
                    nickNameEdit.setText(result.suggestNickName);
                }
                // The avatar row is built only on the first load, so a "换一个" reply never rebuilds
                // or duplicates it.
                if (first && result.suggestAvatarList != null) {
                    showAvatars(result.suggestAvatarList);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    AppContextHelper.toast(errMsg);
                }
            }
        });
    }

    /**
     * 当前头像在推荐列表中则选中它；没有头像时默认选中第一个推荐头像
     */
    private void showAvatars(List<AvatarSuggestion> avatars) {
        // Each avatar is 56dp square with a 6dp margin on every side.
        int size = ResolutionUtil.dip2Px(56.0F), margin = ResolutionUtil.dip2Px(6.0F);
        int initSelected = -1;
        for (int i = 0; i < avatars.size(); i++) {
            final AvatarSuggestion avatar = avatars.get(i);
            ARoundImageView avatarView = new ARoundImageView(getContext(), null);
            avatarView.setTag(avatar);
            avatarView.setImageUri(avatar.avatarUrl);
            avatarView.setOnClickListener(this);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            avatarList.addView(avatarView, params);
            avatarViews.add(avatarView);
            // The first suggestion whose URL equals the current avatar wins, and later matches are
            // ignored.
            if (initSelected < 0 && TextUtils.equals(avatar.avatarUrl, currentAvatarUrl)) {
                initSelected = i;
            }
        }
        // With no current avatar and three suggestions, index 0 is chosen and the default is
        // marked; with a current avatar that is not in the list, nothing is selected and
        // selectedAvatarId stays -1.
        if (initSelected < 0 && TextUtils.isEmpty(currentAvatarUrl) && !avatars.isEmpty()) {
            initSelected = 0;
            ProfileStat.markDefaultAvatarShown();
        }
        if (initSelected >= 0) {
            selectAvatar(avatarViews.get(initSelected));
        }
    }

    private void selectAvatar(View selected) {
        for (View v : avatarViews) {
            // The selected avatar is fully opaque and all the others are dimmed to 0.4.
            v.setAlpha(v == selected ? 1.0F : 0.4F);
        }
        // The tag set in showAvatars supplies the id that commit sends.
        selectedAvatarId = ((AvatarSuggestion) selected.getTag()).avatarId;
    }

    @Override
    public void onClick(View v) {
        if (v == nickNameChange) {
            loadSuggestInfo(false);
            // Each tap on "换一个" is reported as a nickname update.
            ProfileStat.reportNicknameUpdated(true);
        } else if (v == finishButton) {
            commit();
        } else if (v.getTag() instanceof AvatarSuggestion) {
            avatarPickedByUser = true;
            selectAvatar(v);
        }
    }

    private void commit() {
        ProfileStat.reportCommitClicked();
        // Trimmed first, so input that is only whitespace counts as empty and is rejected with a
        // toast.
        final String nickName = nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            AppContextHelper.toast(getContext().getString(R.string.ac_regist_aid_nickname_tip_empty));
            return;
        }
        if (avatarPickedByUser) {
            ProfileStat.reportAvatarPicked();
        } else {
            ProfileStat.reportDefaultAvatarPicked();
        }
        // For example, with a loaded name "a", the latest suggestion "b" and a typed "c", the edit
        // is reported; typing "a" or "b" is not.
        if (!TextUtils.equals(nickName, initNickName) && !TextUtils.equals(nickName, suggestNickName)) {
            ProfileStat.reportNicknameUpdated(false);
        }
        // Disabled until the response arrives, so repeated taps cannot send a second update.
        finishButton.setEnabled(false);
        // selectedAvatarId may still be -1 here, which keeps the current avatar.
        profileModel.updateUserInfo(sceneType, nickName, null, selectedAvatarId, new UserProfileModel.SimpleCallback<UserProfileModel.UpdateResult>() {
            @Override
            public void onSuccess(UserProfileModel.UpdateResult response) {
                ProfileStat.reportCommitResult(true, nickName);
                ProfileStat.reportCompleted();
                if (viewCallback != null) {
                    // On success the button stays disabled and control passes to the callback.
                    viewCallback.onUpdated();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ProfileStat.reportCommitResult(false, nickName);
                // Enabled again so the user can retry after fixing the input.
                finishButton.setEnabled(true);
                if (!TextUtils.isEmpty(errMsg)) {
                    AppContextHelper.toast(errMsg);
                }
            }
        });
    }

    public interface ProfileUpdateCallback {
        void onUpdated();
    }
}
