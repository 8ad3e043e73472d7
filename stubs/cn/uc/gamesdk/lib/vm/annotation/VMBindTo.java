// Replacement for the SDK library: binds a view (class or field) or a method to named properties/actions.
package cn.uc.gamesdk.lib.vm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a view field: the widget shows the named properties and sends the named actions.
 * On a view class: the view itself is bound (e.g. "actionBackPressed").
 * On a method (of a view model or of a bound host): called when a named property is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface VMBindTo {
    String[] value();
}
