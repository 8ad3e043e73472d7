// Replacement for the SDK library: marks a method as a receiver of a global event.
package cn.uc.gamesdk.lib.vm.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method takes no parameter or one (the event data). Events are delivered on the main looper
 * whatever "on" says.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int eventID();

    int on() default 0;
}
