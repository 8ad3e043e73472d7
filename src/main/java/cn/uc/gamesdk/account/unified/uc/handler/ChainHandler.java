package cn.uc.gamesdk.account.unified.uc.handler;

/**
 * Chain node: the constructor links itself after prevHandler, and pass* calls travel backwards
 * through the predecessors.
 */
public abstract class ChainHandler implements LoginContext {

    protected ChainHandler prevHandler;
    protected ChainHandler nextHandler;

    private boolean stopped;

    public ChainHandler(ChainHandler prevHandler){
        this.prevHandler = prevHandler;
        if(prevHandler != null){
            this.prevHandler.setNextHandler(this);
        }
    }

    protected void setNextHandler(ChainHandler nextHandler){
        this.nextHandler = nextHandler;
    }

    public ChainHandler getNextHandler(){
        return this.nextHandler;
    }

    /**
     * @return true表示已被消费, 该Handler返回true不分发
     */
    public boolean passSuccess(){
        // After dispatch sets stopped, pass* calls reaching this handler from later handlers do
        // not travel back up the chain again.
        return !stopped && prevHandler != null && prevHandler.passSuccess();
    }

    /**
     * @return true表示已被消费, 该Handler返回true不分发
     */
    public boolean passError(final int code, final String msg){
        return !stopped && prevHandler != null && prevHandler.passError(code, msg);
    }

    /**
     * @return true表示已被消费, 该Handler返回true不分发
     */
    public boolean dispatchSuccess(){
        // Marks this handler stopped first, then lets it and its predecessors handle the event; if
        // none does, it is forwarded to the next handler.
        stopped = true;
        return passSuccess()? true : nextHandler != null? nextHandler.dispatchSuccess() : false;
    }

    /**
     * @return true表示已被消费, 该Handler返回true不分发
     */
    public boolean dispatchError(final int code, final String msg){
        stopped = true;
        return passError(code, msg)? true : nextHandler != null? nextHandler.dispatchError(code, msg) : false;
    }



}
