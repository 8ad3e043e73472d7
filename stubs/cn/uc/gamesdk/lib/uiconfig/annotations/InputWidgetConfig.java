// Replacement for the SDK library: uiconfig field annotation for InputWidgets, with one nested config per part.
package cn.uc.gamesdk.lib.uiconfig.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InputWidgetConfig {
	String name() default "";

	String bgNormalPath() default "";

	String bgFocusPath() default "";

	int width() default ViewConfig.NONE;

	int height() default ViewConfig.NONE;

	EditTextConfig inputEditTextConfig() default @EditTextConfig;

	CheckBoxConfig checkBoxConfig() default @CheckBoxConfig;

	TextConfig labelTextViewConfig() default @TextConfig;

	TextConfig rightLabelTextViewConfig() default @TextConfig;

	ButtonConfig rightButtonConfig() default @ButtonConfig;
}
