/*
 * Links login-result handlers into a doubly linked chain. Calling handleSuccess or handleFailure
 * on the last handler recurses back to the first. Each override that calls super first therefore
 * runs its own logic in order from head to tail, and a true result ends the walk. dispatchSuccess
 * or dispatchError later resumes the walk forward from a chosen handler.
 */
package cn.uc.gamesdk.account.unified.uc.response;

/**
 * Chain node: the constructor links itself after prevHandler, and handle* calls travel backwards
 * through the predecessors.
 */
public abstract class AuthHandler implements ResponseInfo {

    protected AuthHandler prevHandler;
    protected AuthHandler nextHandler;
    /** 登录信息来源：前一个处理器 */
    protected ResponseInfo responseContext;

    /**
     * Set by either dispatch method and never cleared here. A handler that has been dispatched
     * once therefore never consults its predecessors again.
     */
    private boolean stopped;

    public AuthHandler(AuthHandler prevHandler){
        this.prevHandler = prevHandler;
        this.responseContext = prevHandler;
        if(prevHandler != null){
            // This back-link is how the predecessor's dispatch methods reach this handler as
            // nextHandler.
            this.prevHandler.setNextHandler(this);
        }
    }

    protected void setNextHandler(AuthHandler nextHandler){
        this.nextHandler = nextHandler;
    }

    public AuthHandler getNextHandler(){
        return this.nextHandler;
    }

    /**
     * @return true表示已被消费, 该Handler返回true不分发
     */
    public boolean handleSuccess(){
        // After dispatch sets stopped, handle* calls reaching this handler from later handlers do
        // not travel back up the chain again.
        return !stopped && prevHandler != null && prevHandler.handleSuccess();
    }

    /**
     * @return true表示已被消费, 该Handler返回true不分发
     */
    public boolean handleFailure(final int code, final String msg){
        return !stopped && prevHandler != null && prevHandler.handleFailure(code, msg);
    }

    /**
     * @return true表示已被消费, 该Handler返回true不分发
     */
    public boolean dispatchSuccess(){
        // Marks this handler stopped first, then lets it and its predecessors handle the event; if
        // none does, it is forwarded to the next handler.
        stopped = true;
        return handleSuccess()? true : nextHandler != null? nextHandler.dispatchSuccess() : false;
    }

    /**
     * @return true表示已被消费, 该Handler返回true不分发
     */
    public boolean dispatchError(final int code, final String msg){
        stopped = true;
        // Same forward walk as dispatchSuccess, passing code and msg unchanged to each later
        // handler until one returns true.
        return handleFailure(code, msg)? true : nextHandler != null? nextHandler.dispatchError(code, msg) : false;
    }



}
