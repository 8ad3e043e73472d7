/*
 * Avatar picker shown as a three-column grid. Cell 0 holds the user's own (local) avatar, and
 * every other cell is a suggested avatar loaded from UserProfileModel. applyArguments reads the
 * current avatar and the cancelable flag, then fetches suggestions, and showSuggestAvatars builds
 * the cell list and picks the initial selection. Tapping cell 0 can open a popup that offers the
 * camera or the album. Either source is cropped to 512 pixels square and uploaded, and a
 * successful upload puts the remote URL in cell 0 and selects it. The close button reports the
 * selected type and URL to ViewCallback before calling onClose.
 */
package cn.uc.gamesdk.account.unified.uc.profile.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.account.unified.uc.profile.model.AvatarSuggestion;
import cn.uc.gamesdk.account.unified.uc.profile.model.SuggestInfo;
import cn.uc.gamesdk.account.unified.uc.profile.model.UserProfileModel;
import cn.uc.gamesdk.account.unified.uc.profile.stats.PickAvatarTrack;
import cn.uc.gamesdk.accountUnified.R;
import cn.uc.gamesdk.bridge.permission.PermissionResultCallbackBridge;
import cn.uc.gamesdk.lib.pattern.Observable;
import cn.uc.gamesdk.lib.pattern.Observer;
import cn.uc.gamesdk.lib.permission.PermissionDescActivity;
import cn.uc.gamesdk.lib.permission.PermissionUtils;
import cn.uc.gamesdk.lib.ui.graphics.image.ImageManager;
import cn.uc.gamesdk.lib.ui.view.image.ARoundImageView;
import cn.uc.gamesdk.oss.DiabloOssClient;
import cn.uc.gamesdk.utils.Looper.UIHandler;
import cn.uc.gamesdk.utils.base.AppContextHelper;
import cn.uc.gamesdk.utils.collection.CollectionUtil;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.webview.bridge.ngJsBridge.CameraHelper;
import cn.uc.gamesdk.webview.bridge.ngJsBridge.DefaultFileChooser;
import cn.uc.gamesdk.webview.bridge.ngJsBridge.ImageCropActivity;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改头像
 * 第一项为本地头像（拍照或从相册选择后上传），其余为推荐头像
 */
public class PickAvatarView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final int localViewType = 0, suggestViewType = 1;
    private GridView avatarGrid;
    private View closeButton;
    private AvatarAdapter adapter;
    private View loadingView;

    private ViewCallback viewCallback;
    private UserProfileModel profileModel;

    private String avatarUrl;
    private String avatarThumbnailUrl;

    /**
     * Set inside the upload success callback and read later by the runnable that callback posts to
     * the UI thread.
     */
    private String uploadedUrl = "";

    private AvatarPickerPopup popupChooser;

    private final String takePhotoText = "拍照", pickFromAlbumText = "从手机相册选择";

    public PickAvatarView(Context context) {
        super(context);

        // Inflated without a parent and then added as a child, so this FrameLayout supplies the
        // root's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ng_pick_avatar_view, null, false);

        bindViews(view);

        addView(view);

    }

    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.ac_iv_close);
        closeButton.setOnClickListener(this);

        avatarGrid = (GridView) view.findViewById(R.id.ac_list_avatar);
        avatarGrid.setNumColumns(3);
        avatarGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        avatarGrid.setHorizontalSpacing(ResolutionUtil.dip2Px(50.0F));
        avatarGrid.setVerticalSpacing(ResolutionUtil.dip2Px(40.0F));
        // An empty StateListDrawable removes the grid's default press highlight. Selection is
        // drawn by each item view instead.
        avatarGrid.setSelector(new StateListDrawable());

        adapter = new AvatarAdapter(getContext());
        avatarGrid.setAdapter(adapter);
        // The adapter is still empty here, so the grid shows no cells until suggestions arrive.
        adapter.notifyDataSetChanged();

        avatarGrid.setOnItemClickListener(this);

        loadingView = view.findViewById(R.id.ac_fl_loading);

        String[] popupChoices;
        // This checks whether the manifest declares CAMERA, not whether the permission was
        // granted. Without the declaration, only the album option appears.
        if (isPermissionRequested(Manifest.permission.CAMERA)) {
            popupChoices = new String[]{takePhotoText, pickFromAlbumText};
        } else {
            popupChoices = new String[]{pickFromAlbumText};
        }

        // Each choice is matched by the tapped view's tag text against the same strings used to
        // build the choices. The popup is dismissed whatever was tapped.
        popupChooser = new AvatarPickerPopup(getContext(), this, popupChoices, "确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(String.valueOf(v.getTag()), takePhotoText)) {
                    // 拍照
                    openCamera();
                } else if (TextUtils.equals(String.valueOf(v.getTag()), pickFromAlbumText)) {
                    // 从相册选择
                    pickFromAlbum();
                }

                popupChooser.dismiss();
            }
        });

        profileModel = new UserProfileModel();
    }

    /**
     * Returns true only if the app's manifest lists the exact permission string. It returns false
     * if no permissions are declared or if the package lookup throws.
     */
    public boolean isPermissionRequested(String permission) {
        try {
            String packageName = AppContextHelper.appContext().getPackageName();
            PackageInfo packageInfo = AppContextHelper.appContext().getPackageManager().
                    getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

            if (packageInfo.requestedPermissions == null) {
                return false;
            }

            for (String p : packageInfo.requestedPermissions) {
                if (TextUtils.equals(p, permission)) {
                    return true;
                }
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Missing keys give null URLs and a false cancelable flag, which hides the close button. Each
     * call starts a new suggestion load.
     */
    public void applyArguments(Bundle arguments) {
        // 是否有初始头像
        avatarUrl = arguments.getString("avatarUrl");
        avatarThumbnailUrl = arguments.getString("avatarThumbnailUrl");

        boolean cancelable = arguments.getBoolean("cancelable");

        if (cancelable) {
            closeButton.setVisibility(VISIBLE);
        } else {
            closeButton.setVisibility(GONE);
        }

        loadSuggestAvatars();
    }

    private void loadSuggestAvatars() {
        showLoading();

        // Both outcomes hide the loading view, but a failure leaves the grid as it was.
        this.profileModel.getSuggestInfo(new UserProfileModel.SimpleCallback<SuggestInfo>() {
            @Override
            public void onSuccess(SuggestInfo result) {
                hideLoading();
                if (result != null) {
                    List<AvatarSuggestion> suggestAvatars = result.suggestAvatarList;
                    // A null or empty suggestion list leaves the adapter untouched, so on a first
                    // load not even the local cell appears.
                    if (suggestAvatars != null && suggestAvatars.size() > 0) {
                        showSuggestAvatars(suggestAvatars);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                hideLoading();
            }
        });

    }

    private void showSuggestAvatars(List<AvatarSuggestion> suggestAvatars) {
        final int originSuggestAvatarCount = suggestAvatars.size();
        List<AvatarModel> allAvatars = new ArrayList<>(originSuggestAvatarCount);
        // The local cell is always at index 0 with an empty URL and id 0, so suggestion i sits at
        // grid position i + 1.
        AvatarModel localAvatar = new AvatarModel("", 0);
        allAvatars.add(localAvatar);

        // 选中的位置
        int initSelectId = -1;

        for (int i = 0; i < originSuggestAvatarCount; i++) {
            AvatarSuggestion suggestAvatar = suggestAvatars.get(i);
            AvatarModel avatarModel = new AvatarModel(suggestAvatar.avatarUrl, suggestAvatar.avatarId);
            // Only the first suggestion matching the current URL counts. For example, a match at
            // suggestion index 2 selects grid position 3.
            if (initSelectId < 0 && TextUtils.equals(suggestAvatar.avatarUrl, avatarUrl)) {
                initSelectId = i + 1;
            }

            allAvatars.add(avatarModel);
        }

        // 头像不在推荐列表中，且有头像默认选中头像地址
        if (initSelectId < 0) {
            if (TextUtils.isEmpty(avatarUrl) && originSuggestAvatarCount == 0) {
                // 无头像且无推荐头像，不选中
            } else if (!TextUtils.isEmpty(avatarUrl) && originSuggestAvatarCount > 0) {
                initSelectId = 0;
                allAvatars.get(0).avatarUrl = avatarUrl;
            } else if (!TextUtils.isEmpty(avatarUrl) && originSuggestAvatarCount == 0) {
                // 有头像，这种情况头像认为是自定义的
                initSelectId = 0;
                allAvatars.get(0).avatarUrl = avatarUrl;
            } else {
                // 列表中选中第一个
                initSelectId = 1;
            }
        }

        adapter.setAvatars(allAvatars);
        // setSelected ignores -1, so an unmatched case would keep the previous selection, which
        // starts at 0.
        adapter.setSelected(initSelectId);
        adapter.notifyDataSetChanged();
    }

    private void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void setViewCallback(ViewCallback mViewCallback) {
        this.viewCallback = mViewCallback;
    }

    @Override
    public void onClick(View view) {
        // The selection is reported before closing. The type is 0 for the local cell and 1 for a
        // suggestion, and the URL can be empty when the local cell has no image. With no callback
        // set, nothing happens, not even cancel tracking.
        if (view.getId() == R.id.ac_iv_close) {
            if (viewCallback != null) {
                int avatarType = adapter.getSelectedType();

                String avatarUrl = adapter.getSelectedUrl();
                viewCallback.onAvatarSelected(avatarType, avatarUrl);

                viewCallback.onClose();

                PickAvatarTrack.trackPickerCancel();
            }
        }
    }

    private void pickFromAlbum() {
        // Without storage access, an explanation screen appears first. The system request is made
        // only after the user confirms it, and declining at either step shows a toast.
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openGalleryChooser();
        } else {
            PermissionDescActivity.go(2, new PermissionDescActivity.PermissionDesListener() {

                @Override
                public void onDialogConfirm() {
                    // 用户确认后才申请系统权限
                    PermissionUtils.grantWriteAndReadStorage(new PermissionResultCallbackBridge() {
                        @Override
                        public void onGranted(String s) {
                            openGalleryChooser();
                        }

                        @Override
                        public void onDenied(String s) {
                            AppContextHelper.toast("权限禁止，无法选择图片~");
                        }

                        @Override
                        public void finished(Bundle bundle) {

                        }

                    });
                }

                @Override
                public void onDialogCancel() {
                    AppContextHelper.toast("权限禁止，无法选择图片~");
                }
            });
        }
    }

    private void openGalleryChooser() {
        DefaultFileChooser fileChooser = new DefaultFileChooser();

        fileChooser.chooseImageToCache(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                if (uri != null) {
                    // The album and the camera both send a non-null image to the same 512 by 512
                    // crop step.
                    cropImage(512, uri);
                }
            }
        });
    }

    private void openCamera() {
        CameraHelper cameraHelper = new CameraHelper();
        cameraHelper.openCamera(true, new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                if (uri != null) {
                    cropImage(512, uri);
                }
            }
        });
    }

    private void cropImage(int targetPixel, final Uri originImageUri) {
        ImageCropActivity.startImageCrop(originImageUri, targetPixel, targetPixel, new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // If cropping gives no result, the uncropped original is uploaded instead.
                if (uri != null) {
                    uploadAvatar(uri);
                } else {
                    // 裁剪失败时使用原始图像
                    uploadAvatar(originImageUri);
                }
            }
        });
    }

    /**
     * Local-avatar tracking fires before the URI is turned into a file. If the URI string cannot
     * be parsed, the error is logged and nothing is uploaded.
     */
    public void uploadAvatar(Uri uri) {
        if (uri != null) {
            PickAvatarTrack.trackLocalAvatarSelected();

            File file = null;
            try {
                file = new File(new URI(uri.toString()));
                uploadFile(file.getAbsolutePath());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadImage(String url, final ImageView imageView) {
        // Each loaded bitmap is set on the ImageView that was passed in when the load was
        // requested.
        ImageManager.getInstance().asyncLoad(url, new Observer<Bitmap>() {
            @Override
            public void onUpdate(Observable<Bitmap> observable, Bitmap data) {
                imageView.setImageBitmap(data);
            }
        });
    }

    private void uploadFile(final String avatarFilePath) {
        hideSoftInput();
        showLoading();

        // The listener's UI work is posted through UIHandler rather than done directly in the
        // callback. On failure, the server message is shown only when it is non-empty.
        profileModel.uploadAvatarFile(avatarFilePath, new DiabloOssClient.UploadSingleFileListener() {
            @Override
            public void onProgressChanged(File file, int i) {

            }

            @Override
            public void onSuccess(File file, String remoteUrl, String objectKey) {
                PickAvatarTrack.trackUploadSuccess();
                uploadedUrl = remoteUrl;
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        // This also selects cell 0. If the cell list is empty, nothing changes and
                        // the uploaded URL is not shown.
                        adapter.setLocalAvatar(uploadedUrl);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailed(File file, String code, final String errorMessage) {
                PickAvatarTrack.trackUploadFailed();
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            AppContextHelper.toast(errorMessage);
                        }
                    }
                });

            }
        });

    }

    private void hideSoftInput() {
        try {
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != manager) {
                // Uses this view's window token. Any exception is logged rather than thrown.
                manager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Cell 0 opens the chooser when it has no image, or when it already has one and is
        // selected, so the user can replace it. If it has an image but another cell is selected, a
        // single tap just selects it.
        if (position == 0) {
            // 选中本地图片之后再点击，不可取消头像
            boolean showPopChooser = false;
            // 是否有本地选中的头像，有的话，点一下就选中
            if (TextUtils.isEmpty(adapter.getLocalAvatarUrl())) {
                showPopChooser = true;
            }

            if (!TextUtils.isEmpty(adapter.getLocalAvatarUrl()) && adapter.getSelectedPosition() == 0) {
                showPopChooser = true;
            }

            if (showPopChooser) {
                popupChooser.show();
            } else {
                adapter.setSelected(0);
                adapter.notifyDataSetChanged();
            }

        } else {
            adapter.setSelected(position);
            adapter.notifyDataSetChanged();
        }
    }

    class AvatarAdapter extends BaseAdapter {
        public final int localType = 0, suggestType = 1;
        private List<AvatarModel> avatars = new ArrayList<>();
        /**
         * Starts at 0, so the local cell counts as selected until something else is chosen.
         */
        private int selectedPosition = 0;

        private Context context;

        public AvatarAdapter(Context context) {
            this.context = context;
        }

        /**
         * A null list is ignored. Otherwise the contents are copied into the adapter's own list,
         * replacing the old cells.
         */
        public void setAvatars(List<AvatarModel> avatars) {
            if (null != avatars) {
                this.avatars.clear();
                this.avatars.addAll(avatars);
            }
        }

        /**
         * Ignores a null URL or an empty list. Otherwise it overwrites cell 0's URL in place and
         * selects it.
         */
        public void setLocalAvatar(String avatarUrl) {
            if (avatarUrl != null) {
                if (!CollectionUtil.isEmpty(avatars)) {
                    avatars.get(0).avatarUrl = avatarUrl;
                    selectedPosition = 0;
                }
            }
        }

        public String getLocalAvatarUrl() {
            if (avatars != null && avatars.size() >= 0) {
                if (avatars.get(0) == null) {
                    return "";
                }

                return avatars.get(0).avatarUrl;
            }

            return "";
        }

        // 配置选中item
        public void setSelected(int position) {
            // Only negative values are rejected. A position past the end is stored anyway and
            // handled by getSelectedUrl.
            if (position >= 0) {
                selectedPosition = position;
            }
        }

        public int getSelectedType() {
            return selectedPosition == 0 ? localType : suggestType; // 0 - 本地 1- 推荐
        }

        public String getSelectedUrl() {
            if (selectedPosition < 0) {
                return "";
            }

            // A selection outside the list, for example position 5 with three cells, returns an
            // empty URL.
            return selectedPosition >= avatars.size() ? "" : avatars.get(selectedPosition).avatarUrl;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public int getCount() {
            if (CollectionUtil.isEmpty(avatars)) {
                return 0;
            }

            return avatars.size();
        }

        @Override
        public Object getItem(int i) {
            return getAvatarItem(i);
        }

        public AvatarModel getAvatarItem(int i) {
            return CollectionUtil.isEmpty(avatars) ? null : avatars.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep the grid from recycling a local cell's view for a suggestion or
            // the other way round, so the holder casts below match.
            return position == 0 ? localType : suggestType;
        }

        @Override
        public int getViewTypeCount() {
            // 第一个是本地头像，其它是推荐头像
            return 2;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int viewType = getItemViewType(i);

            final AvatarModel avatarModel = getAvatarItem(i);
            if (viewType == localType) {
                LocalHolder holder;

                if (view == null) {
                    holder = new LocalHolder();

                    view = LayoutInflater.from(PickAvatarView.this.getContext()).inflate(R.layout.item_pick_avatar_local, viewGroup, false);
                    holder.avatarImage = (ARoundImageView) view.findViewById(R.id.ac_ic_item_upload_avatar);
                    holder.selectIcon = (ImageView) view.findViewById(R.id.iv_avatar_sel_icon);
                    holder.selectBorder = (ImageView) view.findViewById(R.id.iv_avatar_sel_boarder);
                    holder.bottomIcon = (ImageView) view.findViewById(R.id.iv_avatar_sel_bottom);
                    holder.bottomLabel = (TextView) view.findViewById(R.id.tv_avatar_sel_bottom);
                    view.setTag(holder);
                } else {
                    holder = (LocalHolder) view.getTag();
                }

                // The local image is loaded only when a URL is set; otherwise the layout's default
                // image stays.
                if (!TextUtils.isEmpty(avatarModel.avatarUrl)) {
                    loadImage(avatarModel.avatarUrl, holder.avatarImage);
                }

                // A selected local cell shows all four decorations. An unselected local cell with
                // an image hides only the check icon, and an empty one hides everything.
                if (selectedPosition == i) {
                    holder.selectIcon.setVisibility(VISIBLE);
                    holder.selectBorder.setVisibility(VISIBLE);
                    holder.bottomIcon.setVisibility(VISIBLE);
                    holder.bottomLabel.setVisibility(VISIBLE);
                } else {
                    holder.selectIcon.setVisibility(INVISIBLE);

                    if (TextUtils.isEmpty(avatarModel.avatarUrl)) {
                        holder.selectBorder.setVisibility(INVISIBLE);
                        holder.bottomIcon.setVisibility(INVISIBLE);
                        holder.bottomLabel.setVisibility(INVISIBLE);
                    } else {
                        holder.selectBorder.setVisibility(VISIBLE);
                        holder.bottomIcon.setVisibility(VISIBLE);
                        holder.bottomLabel.setVisibility(VISIBLE);
                    }
                }

            } else {
                SuggestHolder holder;
                if (view == null) {
                    holder = new SuggestHolder();

                    view = LayoutInflater.from(PickAvatarView.this.getContext()).inflate(R.layout.item_pick_avatar_suggest, viewGroup, false);
                    holder.avatarImage = (ARoundImageView) view.findViewById(R.id.ac_ic_avatar);
                    holder.selectIcon = (ImageView) view.findViewById(R.id.iv_avatar_sel_icon);
                    holder.selectBorder = (ImageView) view.findViewById(R.id.iv_avatar_sel_boarder);
                    view.setTag(holder);
                } else {
                    holder = (SuggestHolder) view.getTag();
                }

                // Suggested cells always load their URL and show the check icon and border only
                // while selected.
                loadImage(avatarModel.avatarUrl, holder.avatarImage);

                if (selectedPosition == i) {
                    holder.selectIcon.setVisibility(VISIBLE);
                    holder.selectBorder.setVisibility(VISIBLE);
                } else {
                    holder.selectIcon.setVisibility(INVISIBLE);
                    holder.selectBorder.setVisibility(INVISIBLE);
                }
            }

            return view;
        }

        private class SuggestHolder {
            ARoundImageView avatarImage;
            ImageView selectIcon;
            ImageView selectBorder;
        }

        /**
         * Extends the suggested holder with the bottom icon and label that only the local cell
         * has.
         */
        private class LocalHolder extends SuggestHolder {
            ImageView bottomIcon;
            TextView bottomLabel;
        }
    }

    /**
     * avatarUrl is left mutable so cell 0 can be updated in place with the current or uploaded
     * avatar.
     */
    public class AvatarModel {
        String avatarUrl;
        int avatarId;

        AvatarModel(String url, int id) {
            avatarUrl = url;
            avatarId = id;
        }
    }

    public interface ViewCallback {
        void onClose();

        /**
         * type is 0 for the local cell and 1 for a suggested one, as given by getSelectedType.
         */
        void onAvatarSelected(int type, String avatarUrl);
    }

}
