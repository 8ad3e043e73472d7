// Replacement for the SDK library: names a view-model property (a Property field or a child view model).
package cn.uc.gamesdk.lib.vm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * dataSource: a RemoteDataSource subclass that BaseViewModel.loadPropertyData(name) loads the property from.
 * load: loading flags (kept, not interpreted).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VMProp {
    String name();

    Class<?> dataSource() default Void.class;

    int load() default 0;
}
