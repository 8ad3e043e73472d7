// Replacement for the SDK library: maps a bean field to a column; id marks the primary key.
package cn.uc.gamesdk.lib.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();

	boolean id() default false;

	boolean autoIncrease() default false;
}
