// Replacement for the SDK library: uiconfig field annotation for Buttons (also nested in InputWidgetConfig).
package cn.uc.gamesdk.lib.uiconfig.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ButtonConfig {
	String name() default "";

	String text() default "";

	String textColor() default "";

	String textPressColor() default "";

	String bgNormalPath() default "";

	String bgFocusPath() default "";

	int width() default ViewConfig.NONE;

	int height() default ViewConfig.NONE;

	int topMargin() default ViewConfig.NONE;

	int rightMargin() default ViewConfig.NONE;

	int textSize() default ViewConfig.NONE;

	float layoutWeight() default -1f;
}
