// Replacement for the SDK library: alias of a view model (read by BaseViewModel.getVMAlias()).
package cn.uc.gamesdk.lib.vm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VMAlias {
    String name();
}
