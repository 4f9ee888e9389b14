/*
 * Runtime-retained field annotation that marks an entity's key field. Entities here put it on a
 * long or int id field.
 */
package com.pf.babytingrapidly.database.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
* @ClassName: Unique
* @Description: 实体中的主键可以添加此注解，主键必须是数值型的
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Unique {
    // No default is declared, so every use must set this value explicitly.
    boolean isAutoIncreament();

}
