// Stand-in for the Weex engine (com.taobao.weex) of the uni-app runtime, which can't be had here: modules are
// registered by name and can be created and called by the host; no JavaScript engine runs. Marks a module method the page script may call.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {

    String NOT_SET = "_";

    boolean uiThread() default true;

    String alias() default NOT_SET;
}
