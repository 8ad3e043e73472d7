/*
 * Hosts a stack of navigable pages inside a Dialog tied to a host activity. onCreate builds a view
 * model on the plugin context, wrapped so that it also carries the host activity. It then sets the
 * view model's stack view as the dialog content and opens the base page with the given params.
 * Back navigation pops pages while the stack allows it; once it cannot, the view model is
 * destroyed or the dialog is cancelled, and onStop releases the view model.
 */
package cn.uc.gamesdk.account.unified.uc.switchlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.uc.gamesdk.account.unified.BundleApp;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.plugin.PluginContextWrapper;
import cn.uc.gamesdk.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.lib.ui.navigation.stack.NavigationStack;
import cn.uc.gamesdk.lib.ui.navigation.stack.NavigationStackViewModel;

public class NavigationStackDialog extends Dialog {

	protected final Activity hostActivity;

	protected final Class<? extends INavigable> basePageClass;

	protected final Params params;

	protected NavigationStackViewModel viewModel;

	public NavigationStackDialog(Activity context, Class<? extends INavigable> baseVM, Params params) {
		// The false flag makes the dialog not cancelable by the user, and no cancel listener is
		// set.
		super(context, false, (OnCancelListener) null);
		this.hostActivity = context;
		this.basePageClass = baseVM;
		this.params = params;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context pluginContext = BundleApp.getInstance().getContext();
		showBasePage(pluginContext, basePageClass, this.params);
	}

	@Override
	public void show() {
		super.show();
	}


	@Override
	protected void onStop() {
		super.onStop();
		disposeViewModel();
	}


	/**
	 * Returns false if any step throws; the exception is printed, and the content view may already
	 * be set by then. The cast needs the view model's root view to be a NavigationStack.
	 */
	protected boolean showBasePage(Context pluginContext, Class<? extends INavigable> basePage, Params params) {
		boolean success = false;
		try {
			PluginContextWrapper context = new PluginContextWrapper(pluginContext);
			context.setHostActivityContext(getHostActivity());
			viewModel = new NavigationStackVMForDialog(context);
			View rootView = viewModel.getNavigableView();
			this.setContentView(rootView);
			((NavigationStack) rootView).setPageTransformerCreator(null);
			viewModel.setBasePage(basePage, params);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Destroys the view model only if it is still alive, then drops the reference so a later
	 * onStop does nothing.
	 */
	private void disposeViewModel() {
		if (viewModel != null) {
			if (!viewModel.hasDestroyed()) {
				viewModel.destroy();
			}
			viewModel = null;
		}
	}

	private Activity getHostActivity() {
		return hostActivity;
	}

	class NavigationStackVMForDialog extends NavigationStackViewModel {

		public NavigationStackVMForDialog(Context context) {
			super(context);
		}

		protected View createView(Context context) {
			return new VMRootViewForDialog(context);
		}

		public class VMRootViewForDialog extends NavigationStack {

			public VMRootViewForDialog(Context context) {
				super(context);
			}

			@Override
			public boolean canGoBack() {
				// Reports back as possible whenever any page is on the stack, even the last one,
				// so that page's back press still reaches goBack.
				return !isEmpty();
			}

			@Override
			protected void goBack(Params params, boolean animatable) {
				// When the parent stack cannot pop, the first back destroys the view model with
				// the params, and a back after that cancels the dialog.
				if (super.canGoBack()) {
					super.goBack(params, animatable);
				} else {
					if (!NavigationStackVMForDialog.this.hasDestroyed()) {
						NavigationStackVMForDialog.this.destroy(params);
					} else {
						cancelDialog();
					}
				}
			}

			/**
			 * Runs when the stack empties: destroys the view model if it is still alive, then
			 * always cancels the dialog.
			 */
			protected void onAllNavigablePopped() {
				if (!NavigationStackVMForDialog.this.hasDestroyed()) {
					NavigationStackVMForDialog.this.destroy();
				}
				cancelDialog();
			}

			private void cancelDialog() {
				NavigationStackDialog.this.cancel();
			}
		}
	}


}
