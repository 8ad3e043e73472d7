// Replacement for the SDK library: uiconfig field annotation for the edit text of an InputWidget (hint is a
// string name that the view translates).
package cn.uc.gamesdk.lib.uiconfig.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EditTextConfig {
	int height() default ViewConfig.NONE;

	int textSize() default ViewConfig.NONE;

	int leftPadding() default ViewConfig.NONE;

	int inputType() default ViewConfig.NONE;

	float layoutWeight() default -1f;

	String textColor() default "";

	String hintTextColor() default "";

	String hint() default "";
}
