// Replacement for the SDK library: the view class a view model is shown with (constructed with a Context).
package cn.uc.gamesdk.lib.vm.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VMView {
    Class<? extends View> view();
}
