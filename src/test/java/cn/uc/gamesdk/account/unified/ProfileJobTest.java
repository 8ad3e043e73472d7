/*
 * Drives the profile dialog and the avatar picker of a logged-in user through the module's own
 * message names, sent via AccountGameHost. It checks what the user sees, meaning toasts and which
 * dialogs show, and what gets saved or handed back. Each test seeds the account server and logs
 * in, then sends a show message. It then finds widgets in the shown dialog's decor view and clicks
 * them, calling settle after every action and before asserting. The saved profile is read back
 * from the server through UserProfileModel. Picker choices are read from the newest Bundle in
 * host.results.
 */
package cn.uc.gamesdk.account.unified;

import static cn.uc.gamesdk.account.unified.AccountGameHost.send;
import static cn.uc.gamesdk.account.unified.AccountGameHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;

import cn.uc.gamesdk.account.unified.uc.profile.model.ProfileInfo;
import cn.uc.gamesdk.account.unified.uc.profile.model.UserProfileModel;
import cn.uc.gamesdk.account.unified.uc.profile.view.PickAvatarDialog;
import cn.uc.gamesdk.account.unified.uc.profile.view.UserProfileDialog;
import cn.uc.gamesdk.lib.network.server.AccountServer;

/** The profile dialog and the avatar picker after a login. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

	@Test
	public void profileDialogSavesTheTypedNicknameAndRefusesAnEmptyOne() throws Exception {
		AccountServer.seed("user=carol,password=secret1,phone=13800000021");
		ModuleHost host = AccountGameHost.loggedIn("carol", new JSONObject());
		send(host, "account_unified_init_user_profile_controller", new Bundle());
		send(host, "account_unified_show_user_profile_dlg", new Bundle());
		Dialog dialog = AccountGameHost.dialog();
		assertTrue(dialog instanceof UserProfileDialog);
		View content = dialog.getWindow().getDecorView();
		// The nickname field and the finish button are taken as the first EditText and first
		// Button under the decor view, so adding another one earlier in the layout would redirect
		// these lookups.
		EditText nickname = AccountGameHost.first(content, EditText.class);
		Button finish = AccountGameHost.first(content, Button.class);

		// An empty nickname must be refused with a toast while the dialog stays open, so nothing
		// is saved on this click.
		nickname.setText("");
		finish.performClick();
		settle(host);
		assertEquals("请输入账号昵称", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		nickname.setText("小红");
		finish.performClick();
		settle(host);
		assertTrue(!dialog.isShowing());
		ProfileInfo saved = profile(host);
		assertEquals("小红", saved.nickName);
		assertTrue(saved.avatarUrl.endsWith("suggested-0.png"));

		// nickname and avatar are set now: the server no longer asks for them, so nothing shows
		ShadowDialog.reset();
		// Robolectric's dialog record was cleared just above, so the first profile dialog no
		// longer counts and the null check below means this second send showed nothing.
		send(host, "account_unified_show_user_profile_dlg", new Bundle());
		assertNull(AccountGameHost.dialog());
	}

	@Test
	public void avatarPickerHandsTheChosenSuggestionOrTheUploadedPictureToTheListener() throws Exception {
		AccountServer.seed("user=dave,password=secret1,phone=13800000022");
		ModuleHost host = AccountGameHost.loggedIn("dave", new JSONObject());
		Dialog picker = showPicker(host);
		GridView grid = grid(picker);
		assertEquals(5, grid.getAdapter().getCount()); // own picture slot + the server's 4 suggestions
		// Position 0 is the own-picture slot, so position 2 is the second server suggestion, which
		// is suggested-1.png because the names count from 0, as with suggested-0.png above.
		Shadows.shadowOf(grid).performItemClick(2);
		close(host, picker);
		assertTrue(host.results.get(host.results.size() - 1).getString("avatarUrl").endsWith("suggested-1.png"));

		// the own picture slot asks where from; without storage permission the user is told so
		picker = showPicker(host);
		grid = grid(picker);
		// Storage permission has not been granted yet, so this attempt ends in the permission
		// explanation that is dismissed below.
		pickFromAlbum(host, grid);
		settle(host);
		AccountGameHost.dialog().dismiss(); // the permission explanation: the user declines
		settle(host);
		assertEquals("权限禁止，无法选择图片~", ShadowToast.getTextOfLatestToast());

		// with it, the gallery's picture is cropped, uploaded and handed over as the upload's address
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The second picker is still open after the declined attempt, so the same grid is clicked
		// again and the close below dismisses it.
		pickFromAlbum(host, grid);
		close(host, picker);
		String uploaded = host.results.get(host.results.size() - 1).getString("avatarUrl");
		assertTrue(uploaded.contains("/oss/9game/appimg/"));
		// File(URI) accepts only an absolute file: URI, so this also requires the uploaded address
		// to point at a local file that exists.
		assertTrue(new File(new URI(uploaded)).isFile());
	}

	/**
	 * Opens the picker as cancelable through its message and fails at once if the shown dialog is
	 * not a PickAvatarDialog.
	 */
	private static Dialog showPicker(ModuleHost host) {
		Bundle args = new Bundle();
		args.putBoolean("cancelable", true);
		send(host, "show_pick_avatar_dlg_unified", args);
		Dialog dialog = AccountGameHost.dialog();
		assertTrue(dialog instanceof PickAvatarDialog);
		return dialog;
	}

	/**
	 * populateItems has Robolectric build the adapter's item views, so that the position-based
	 * item clicks in the tests have items to act on.
	 */
	private static GridView grid(Dialog picker) {
		GridView grid = AccountGameHost.first(picker.getWindow().getDecorView(), GridView.class);
		Shadows.shadowOf(grid).populateItems();
		return grid;
	}

	/**
	 * Clicks the own-picture slot at position 0, then clicks the option tagged with the album text
	 * in the newest popup that slot opened, and settles.
	 */
	private static void pickFromAlbum(ModuleHost host, GridView grid) {
		Shadows.shadowOf(grid).performItemClick(0);
		PopupWindow chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		chooser.getContentView().findViewWithTag("从手机相册选择").performClick();
		settle(host);
	}

	/**
	 * The close button is looked up by resource name in the module's package, so renaming
	 * ac_iv_close or that package breaks every test that closes a dialog.
	 */
	private static void close(ModuleHost host, Dialog dialog) {
		dialog.findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier("ac_iv_close", "id",
				"cn.uc.gamesdk.accountUnified")).performClick();
		settle(host);
		assertTrue(!dialog.isShowing());
	}

	/** The profile the server keeps, read through the module's own request. */
	private static ProfileInfo profile(ModuleHost host) {
		// A one-slot array lets the anonymous callback pass its result out, because a captured
		// local must be effectively final. The method returns null if onSuccess has not run by the
		// time settle returns.
		final ProfileInfo[] got = new ProfileInfo[1];
		new UserProfileModel().getProfileInfo(new UserProfileModel.SimpleCallback<ProfileInfo>() {
			@Override
			public void onSuccess(ProfileInfo info) {
				got[0] = info;
			}
		});
		settle(host);
		return got[0];
	}
}
