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
     * Calls isValid then the callback; the result is the opposite of isValid, and validateAll
     * reads false as a failure.
     */
    public boolean validate(CharSequence content) {
        if (isValid(content)) {
            callback.onValid(normalize());
            return false;
        } else {
            callback.onInvalid();
            return true;
        }
    }
    
    public interface Callback {
        void onValid(CharSequence normalized);
        void onInvalid();
    }
    private Callback callback;
}
