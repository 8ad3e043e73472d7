// Replacement for the SDK library: marks a view-model method as the handler of a view action.
package cn.uc.gamesdk.lib.vm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * name: action name a view field binds with @VMBindTo; type: 1 click, 8 focus change (View, boolean),
 * 13 editor "done" key, 14 text changed (Editable). autoKeyboard shows the soft keyboard on focus.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface VMAction {
    String name();

    int type();

    boolean autoKeyboard() default false;
}
