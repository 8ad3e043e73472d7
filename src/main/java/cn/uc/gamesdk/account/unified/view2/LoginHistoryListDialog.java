/*
 * Shows a dialog listing saved account records from a LoginHistoryAdapter and reports picks and
 * removals to listeners. Callers construct it, set the adapter and listeners through the chaining
 * setters, then call show, which builds and sizes the ListView and opens the dialog. A tap on a
 * row's remove control does not remove anything directly: it sends message 50 to the controller
 * with the record, account type, context and this dialog. The record leaves the list only when
 * command 53 later arrives through processCommand. Dismissal clears the dialog, list and adapter
 * references, so adaptor must be called again before another show.
 */
package cn.uc.gamesdk.account.unified.view2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.uc.gamesdk.account.unified.login.adapter.LoginHistoryAdapter;
import cn.uc.gamesdk.account.unified.login.model.AccountRecord;
import cn.uc.gamesdk.account.unified.view.drawable.AccountDrawableLoader;
import cn.uc.gamesdk.lib.collection.Params;
import cn.uc.gamesdk.lib.controller.ICommander;
import cn.uc.gamesdk.lib.controller.IController;
import cn.uc.gamesdk.utils.base.Check;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.ui.ViewHelper;

/**
 *
 * 登录历史弹出对话框
 */
public class LoginHistoryListDialog implements ICommander{
	
	public interface OnRecordSelectedListener{
		void onSelected(AccountRecord record);
	}
	
	public interface OnRecordRemovedListener{
		void onRemoved(AccountRecord record, boolean empty);
	}
	
	private Dialog dialog;
	private ListView listView;
	
	private int accountType;
	private LoginHistoryAdapter adapter;
	
	private Context context;
	private IController controller;

	private OnRecordSelectedListener selectedListener;
	private OnRecordRemovedListener removedListener;
	
	/**
	 * Set as the adapter's remove-click listener; the clicked view's tag must hold an
	 * AccountRecord. params is recycled as soon as handleMessage returns, so it should not be kept
	 * beyond that call.
	 */
	private View.OnClickListener recordClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 点击移除
			AccountRecord record = (AccountRecord)v.getTag();
			Params params = Params.obtain();
			params.put(5020, record);
			params.put(5013, accountType);
			params.put(10, context);
			params.put(3, LoginHistoryListDialog.this);					
			controller.handleMessage(50, params);
			params.recycle();
		}
	};
	
	public LoginHistoryListDialog(Context activityContext,
			IController controller, int accountType) {
		Check.d(null != activityContext);
		Check.d(null != controller);
		// -1 is rejected as an account type; the value is later sent to the controller under key
		// 5013.
		Check.d(-1 != accountType);
		this.context = activityContext;
		this.controller = controller;
		this.accountType = accountType;
	}
	
	public LoginHistoryListDialog adaptor(LoginHistoryAdapter adaptor){
		this.adapter = adaptor;
		return this;
	}
	
	public LoginHistoryListDialog selectedListener(OnRecordSelectedListener listener){
		this.selectedListener = listener;
		return this;
	}
	
	public LoginHistoryListDialog removedListener(OnRecordRemovedListener listener){
		this.removedListener = listener;
		return this;
	}

	public void show(){
		Check.d(null != adapter);
		
		View contentView = createListView();
		Context activityContext = this.context;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		
		// 设置背景
		Drawable contentDrawable = AccountDrawableLoader.getDefault().load("dialog_bg.9.png");
		dialog.getWindow().setBackgroundDrawable(contentDrawable);
		dialog.show();

		// 设置 LayoutParams
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// This width sizes the list inside the FrameLayout, not the dialog window itself.
		int dialogWidth = ResolutionUtil.dip2Px(295);
		lp.flags = 0;
		
		FrameLayout wrapperView = new FrameLayout(activityContext);

		int listViewHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
		// More than five records caps the list at five 43-dip rows, so six records give 215 dip
		// and the rest scroll; five or fewer records wrap their content.
		if(adapter.getCount() > 5){
			listViewHeight = ResolutionUtil.dip2Px(43);
			listViewHeight = listViewHeight * 5;
		}
		
		int margins = ResolutionUtil.dip2Px(15);
		
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(dialogWidth,
				listViewHeight);
		lp1.setMargins(margins, margins, margins, margins);
		wrapperView.addView(contentView, lp1);
		dialog.setContentView(wrapperView);
		// Runs on every dismissal: a row pick, an emptied list, a touch outside the dialog or a
		// cancel.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				LoginHistoryListDialog.this.dialog = null;
				LoginHistoryListDialog.this.listView = null;
				LoginHistoryListDialog.this.adapter = null;
			}
		});
		dialog.setCancelable(true);
		
	}

	private View createListView() {
		do{
			// create ListView 
			Context activityContext = this.context;
			listView = new ListView(activityContext);
			listView.cancelLongPress();
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setSmoothScrollbarEnabled(true);
			listView.setBackgroundColor(Color.WHITE);
			
			// trigger adapter
			adapter.setOnRemoveClickListener(recordClickListener);
			adapter.notifyDataSetChanged();
			// set list adapter
			listView.setAdapter(adapter);
			
			// list on item click 
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// 触发选中
					OnRecordSelectedListener listener = LoginHistoryListDialog.this.selectedListener;
					AccountRecord record = (AccountRecord) LoginHistoryListDialog.this.adapter.getItem(position);
					// 关闭对话框
					LoginHistoryListDialog.this.dialog.dismiss();
					// 回调
					if(null != listener){
						listener.onSelected(record);
					}
				}
			});
			
			// 替换滚动条
			Drawable scrollDrawable = AccountDrawableLoader.getDefault().load("scroll.9.png");
			// The list's scrollbar is replaced only when the drawable loads; a null result keeps
			// the default scrollbar.
			if(null != scrollDrawable){
				ViewHelper.replaceListViewScrollDrawable(listView, scrollDrawable);
			}
		}while(false);
		
		
		return listView;
	}

	/**
	 * Handles command 53 and does nothing when adapter is null, as it is after dismissal. The
	 * record sent back under key 5020 is removed from the adapter's records and the list is
	 * refreshed. The removed listener is then told whether the list is now empty, and an empty
	 * list also closes the dialog.
	 */
	private void onRecordRemoved(Params params) {
		if(null != adapter){
			// 更新本地 Record Model
			AccountRecord record = (AccountRecord)params.get(5020, null);
			Check.d(null != record);
			Check.d(adapter.getCount() > 0);
			adapter.getRecords().remove(record);
			adapter.notifyDataSetChanged();
			
			// 判断是否为空
			boolean empty = 0 == adapter.getCount();
			
			// 通知移除
			OnRecordRemovedListener listener = removedListener;
			if(null != listener){
				listener.onRemoved(record, empty);
			}
			
			// 如果为空, 关闭对话框
			if(empty){
				dialog.dismiss();
			}

		}
	}
	
	@Override
	public boolean processCommand(int command, Params params) {
		// Returns true only for command 53, marking it as handled; every other command returns
		// false.
		boolean ret = true;
		
		switch(command){
		case 53:
			onRecordRemoved(params);
			break;
		default:
			ret = false;
		}
		return ret;
	}
}
