// Replacement for the SDK library: uiconfig field annotation for the check box of an InputWidget.
package cn.uc.gamesdk.lib.uiconfig.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CheckBoxConfig {
	boolean visible() default true;
}
