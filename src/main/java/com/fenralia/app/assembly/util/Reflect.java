/*
 * Reads a named field by reflection, starting at the object's runtime class and walking up each
 * superclass so that private fields declared in parents are found; `on` wraps the target and `get`
 * does the lookup.
 */
package com.fenralia.app.assembly.util;

import java.lang.reflect.Field;

/**
 * 反射读取对象的字段（含父类的私有字段）
 */
public class Reflect {

    private final Object object;

    private Reflect(Object object) {
        this.object = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    public Object get(String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // 到父类里找
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only after the walk passes Object and `getSuperclass` returns null without a
        // match.
        throw new IllegalArgumentException("no field " + name);
    }
}
