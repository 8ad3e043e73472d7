package cn.uc.gamesdk.account.unified.login.model;

public interface StLoginState {

    /**
     * 是否由 ServiceTicket 方式登录的
     */
    boolean isFromST();

    /**
     * 以ServiceTicket 方式登录时, 检查ServiceTicket参数是否完整
     */
    boolean isValidStParams();

}
