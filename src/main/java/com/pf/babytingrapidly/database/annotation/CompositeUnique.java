/*
 * Runtime annotation placed on an entity class to name the fields that together identify a row.
 * Each entry is a field name on the annotated class, such as albumId and modeType on Album.
 */
package com.pf.babytingrapidly.database.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 复合KP的注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CompositeUnique {
    String[] keyNames();
    boolean canClearAfterChange();
   
}
