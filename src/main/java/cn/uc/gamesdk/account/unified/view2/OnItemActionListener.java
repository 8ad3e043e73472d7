package cn.uc.gamesdk.account.unified.view2;

import android.view.View;

import cn.uc.gamesdk.account.unified.uc.ng.cache.AccountInfo;

/**
 * 
 * ListItem功能操作监听器
 */
public interface OnItemActionListener {
	
	/**
	 * 主要功能
	 * @param parent ListItem View
	 * @param record 数据模型
	 * @param listItemPosition  位置
	 */
	void onPrimaryAction(View parent, AccountInfo record, int listItemPosition);
	
	/**
	 * 次要功能
	 * @param parent ListItem View
	 * @param record 数据模型
	 * @param listItemPosition  位置
	 */
	void onSecondaryAction(View parent, AccountInfo record, int listItemPosition);
}
