// Replacement for the SDK library: uiconfig field annotation — layout of a view (sizes in dp or -1/-2,
// margins and paddings in dp, background asset); on a view class it configures the view itself and
// names the assets JSON ("*.json") whose sections (by config name) override the annotations.
package cn.uc.gamesdk.lib.uiconfig.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD })
public @interface ViewConfig {
	/** An int element left at this value is not applied. */
	int NONE = Integer.MIN_VALUE;

	String name() default "";

	String bgNormalPath() default "";

	int width() default NONE;

	int height() default NONE;

	int topMargin() default NONE;

	int bottomMargin() default NONE;

	int leftMargin() default NONE;

	int rightMargin() default NONE;

	int topPadding() default NONE;

	int bottomPadding() default NONE;

	int leftPadding() default NONE;

	int rightPadding() default NONE;
}
