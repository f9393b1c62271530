// Stand-in for Lancet's @Proxy annotation (build-time AOP by ele.me); nothing weaves it in this build.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Proxy {
    String value();

    boolean globalProxyClass() default false;
}
