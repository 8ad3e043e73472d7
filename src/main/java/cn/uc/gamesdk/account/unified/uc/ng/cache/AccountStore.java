package cn.uc.gamesdk.account.unified.uc.ng.cache;

import java.util.List;

/**
 * 本地账号存储。
 * 限制存盘数量保持30
 */
public interface AccountStore {

    /**
     * Upper bound on accounts kept after a merge; trimCache keeps the 30 with the newest lastTime.
     */
    int MAX_CACHE_SIZE = 30;

    /**
     * 判断是否存在缓存
     *
     * @return true / false 是否存在缓存
     */
    boolean hasCache();

    /**
     * 将帐号列表合并到缓存并持久化
     *
     * @param force    为true时不比较时间，直接合并
     * @param accounts 待同步的帐号
     * @return 有变化的帐号
     */
    List<AccountInfo> syncAccounts(boolean force, List<AccountInfo> accounts);

    /**
     * 从本地存储加载帐号并刷新内存缓存
     *
     * @param force 为true时总是从本地存储加载
     * @return 帐号列表
     */
    List<AccountInfo> loadAccounts(boolean force);

    /**
     * 更新账号信息
     */
    boolean updateAccount(AccountInfo account);

    /**
     * Implementations match ucid against the account's aid, not its uid.
     */
    boolean updateAccountColumn(String ucid, String nickName, String avatar);

    boolean addAccount(AccountInfo account);

    /**
     * 删除账号（按aid匹配）
     */
    boolean deleteAccount(AccountInfo account);

    /**
     * 根据账号id获取账号信息
     */
    AccountInfo findAccount(String ucid);

    /**
     * 获取游戏账号
     *
     * @param force false时优先使用内存缓存
     * @return 帐号列表
     */
    List<AccountInfo> getAccounts(boolean force);
}
