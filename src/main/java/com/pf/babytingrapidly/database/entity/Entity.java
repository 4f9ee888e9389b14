/*
 * Abstract base for every persisted record. The table name is the simple class name, toString
 * reflects over fields, and getUnique and getMultiUnique give default keys that subclasses
 * override.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;

import java.lang.reflect.Field;

public abstract class Entity {
    /**
     * 获取表名
     */
    public String getTableName() {
        Class<? extends Entity> c = getClass();
        String tableName = c.getSimpleName();
        return tableName;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Class<?> clazz = getClass();
        // Walks from the runtime class up to, but not including, Entity, so a subclass's own
        // fields come before inherited ones. Output starts with a comma, as in ",id=5,name=x", and
        // includes static fields not marked @Notfield.
        while (clazz != Entity.class) {
            Field[] f = clazz.getDeclaredFields();
            for (Field field : f) {
                if (field.isAnnotationPresent(Notfield.class))
                    continue;
                if (!field.isAccessible())
                    field.setAccessible(true);
                String fieldName = field.getName();
                // A field that cannot be read is skipped silently, so it does not stop the rest of
                // the string from being built.
                try {
                    Object fieldvalue = field.get(this);
                    sb.append(',').append(fieldName).append('=')
                            .append(fieldvalue);
                } catch (Exception e) {
                }
            }
            clazz = clazz.getSuperclass();
        }
        return sb.toString();
    }

    public long getUnique() {
        return -1;
    }

    public long[] getMultiUnique() {
        return null;
    }
}
