package cn.uc.gamesdk.account.unified.uc.ng.view.widget.clearedittext;

/**
 * Subclasses must pass a callback; the private constructor leaves none.
 */
public abstract class Validator {
    
    private Validator() {   }
    
    public Validator(Callback callback) {
        this.callback = callback;
    }
    
    abstract public boolean isValid(CharSequence content);
    abstract public CharSequence normalize();
    
    /**
     * Calls isValid then the callback and returns the result of isValid; validateAll reads false
     * as a failure.
     */
    public boolean validate(CharSequence content) {
        if (isValid(content)) {
            callback.onValid(normalize());
            return true;
        } else {
            callback.onInvalid();
            return false;
        }
    }
    
    public interface Callback {
        void onValid(CharSequence normalized);
        void onInvalid();
    }
    private Callback callback;
}
