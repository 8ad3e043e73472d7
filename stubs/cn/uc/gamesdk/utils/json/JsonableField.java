// Replacement for the SDK library: the JSON key and type of a field JsonSerializer fills.
package cn.uc.gamesdk.utils.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonableField {
	String name();

	DataType type();
}
