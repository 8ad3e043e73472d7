package cn.uc.gamesdk.account.unified.uc.chooseaid;

import android.view.View;

import cn.uc.gamesdk.account.unified.uc.chooseaid.model.AccountInfo;

/**
 * 功能: Aid选择项点击监听
 */
public interface AidItemClickListener {
    /**
     * 功能: 回调Aid选择项点击事件
     *
     * @param view     event clickView
     * @param data 点击的aid数据信息 必须验证空
     * @param position 点击的位置 adapter上的位置
     */
    void onItemClick(View view, AccountInfo data, int position);
}
