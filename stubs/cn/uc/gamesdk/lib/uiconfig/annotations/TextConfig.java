// Replacement for the SDK library: uiconfig field annotation for TextViews (text is a string name that
// the view translates; iconDirection 0 left, 1 top, 2 right, 3 bottom).
package cn.uc.gamesdk.lib.uiconfig.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TextConfig {
	String name() default "";

	String text() default "";

	String textColor() default "";

	String textPressColor() default "";

	String bgNormalPath() default "";

	String bgFocusPath() default "";

	String icon() default "";

	int width() default ViewConfig.NONE;

	int height() default ViewConfig.NONE;

	int topMargin() default ViewConfig.NONE;

	int bottomMargin() default ViewConfig.NONE;

	int leftMargin() default ViewConfig.NONE;

	int rightMargin() default ViewConfig.NONE;

	int leftPadding() default ViewConfig.NONE;

	int rightPadding() default ViewConfig.NONE;

	int textSize() default ViewConfig.NONE;

	int iconPadding() default ViewConfig.NONE;

	int iconDirection() default 0;

	boolean visible() default true;
}
