/*
 * Generic single-method callback; implementations receive the query result through onResult.
 */
package cn.uc.gamesdk.account.unified.uc.ng.pullup;

/**
 * 快登查询结果回调
 * <br><br>
 *
 * @param <T> 结果数据类型，查询失败时为null
 */
public interface LoginCallback<T> {

    void onResult(T data);
}
