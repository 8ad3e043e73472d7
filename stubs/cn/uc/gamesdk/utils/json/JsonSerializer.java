// Replacement for the SDK library: builds a bean from a JSON object through its @JsonableField
// fields (key and type); fields whose key is absent keep their default value.
package cn.uc.gamesdk.utils.json;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JsonSerializer<T> {
	private final Class<T> type;

	public JsonSerializer(Class<T> type) {
		this.type = type;
	}

	/** The bean, or null when the class cannot be built. */
	public T buildObject(JSONObject json) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			T bean = constructor.newInstance();
			for (Field f : type.getDeclaredFields()) {
				JsonableField jf = f.getAnnotation(JsonableField.class);
				if (jf == null || Modifier.isStatic(f.getModifiers()) || json == null || !json.has(jf.name())) {
					continue;
				}
				f.setAccessible(true);
				Object value = json.opt(jf.name());
				if (jf.type() == DataType.INTEGER) {
					f.setInt(bean, JSON.toInteger(value));
				} else if (f.getType().isInstance(value)) {
					f.set(bean, value);
				} else if (value instanceof JSONObject && f.getType().isAnnotationPresent(JsonableClass.class)) {
					f.set(bean, new JsonSerializer<Object>((Class<Object>) f.getType()).buildObject((JSONObject) value));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
			return null;
		}
	}
}
