/*
 * Adapts a list of account records to a list view of HistoryItemView rows. Subclasses fill each
 * row in bindItem. The adapter then stores the record as the remove button's tag and attaches the
 * shared remove listener, so that listener can read the tag to learn which record to drop from
 * getRecords before calling notifyDataSetChanged.
 */
package cn.uc.gamesdk.account.unified.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.uc.gamesdk.account.unified.login.model.AccountRecord;

import java.util.List;

/**
 * 登录历史列表适配器，每一项为HistoryItemView，移除按钮的tag为对应的记录
 */
public abstract class LoginHistoryAdapter extends BaseAdapter {
	private final Context context;
	private final List<AccountRecord> records;
	private View.OnClickListener removeClickListener;

	@SuppressWarnings("unchecked")
	public LoginHistoryAdapter(Context context, List<? extends AccountRecord> records) {
		this.context = context;
		// The list is kept by reference, not copied; the unchecked cast lets callers pass a list
		// of any record subtype.
		this.records = (List<AccountRecord>) records;
	}

	public abstract void bindItem(HistoryItemView itemView, AccountRecord record);

	public void setOnRemoveClickListener(View.OnClickListener listener) {
		this.removeClickListener = listener;
	}

	/**
	 * 记录列表本身(非拷贝)，移除记录后需notifyDataSetChanged
	 */
	public List<AccountRecord> getRecords() {
		return records;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still expect a non-null list.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view of any other type is ignored and a new row is built.
		HistoryItemView itemView = convertView instanceof HistoryItemView ? (HistoryItemView) convertView
				: new HistoryItemView(context);
		AccountRecord record = records.get(position);
		bindItem(itemView, record);
		// Tag and listener are set on every bind because a recycled row still carries the previous
		// record.
		itemView.getRemoveButton().setTag(record);
		itemView.getRemoveButton().setOnClickListener(removeClickListener);
		return itemView;
	}
}
