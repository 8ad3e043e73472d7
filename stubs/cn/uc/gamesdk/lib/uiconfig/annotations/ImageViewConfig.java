// Replacement for the SDK library: uiconfig field annotation for ImageViews.
package cn.uc.gamesdk.lib.uiconfig.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ImageViewConfig {
	String name() default "";

	String src() default "";

	String bgColor() default "";

	int width() default ViewConfig.NONE;

	int height() default ViewConfig.NONE;

	int topMargin() default ViewConfig.NONE;

	int leftMargin() default ViewConfig.NONE;
}
