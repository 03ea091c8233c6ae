/*
 * Wrappers over commons-lang FieldUtils and MethodUtils that force access to non-public members
 * and wrap IllegalAccessException and the other checked reflection failures in the unchecked
 * ExServiceException. The methods keep no state.
 */
package com.ex.framework.util;

import com.ex.framework.ExServiceException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.lang3.reflect.FieldUtils;
import org.apache.commons.lang3.reflect.MethodUtils;

/**
 * Field and method access by name. Fields are looked up on the class and its superclasses,
 * private ones included.
 */
public class Reflections {

    /**
     * A field that does not exist throws IllegalArgumentException.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        try {
            return FieldUtils.readField(obj, fieldName, true);
        } catch (IllegalAccessException e) {
            throw new ExServiceException(e);
        }
    }

    public static void setFieldValue(Object obj, String fieldName, Object value) {
        try {
            // Only IllegalAccessException is wrapped, so a missing field or a value of the wrong
            // type escapes as IllegalArgumentException.
            FieldUtils.writeField(obj, fieldName, value, true);
        } catch (IllegalAccessException e) {
            throw new ExServiceException(e);
        }
    }

    /**
     * Null when the class has no such field.
     */
    public static Field getField(Class<?> clazz, String fieldName) {
        return FieldUtils.getField(clazz, fieldName, true);
    }

    public static Field getAccessibleField(Object obj, String fieldName) {
        // Searches from the object's runtime class, so a subclass instance also finds fields
        // declared higher up; null still means not found.
        return getField(obj.getClass(), fieldName);
    }

    /**
     * Calls the method whose name matches and whose parameters accept the arguments.
     */
    public static Object invokeMethodByName(Object obj, String methodName, Object... args) {
        try {
            // An exception thrown inside the called method arrives as ExServiceException around
            // InvocationTargetException.
            return MethodUtils.invokeMethod(obj, true, methodName, args);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            throw new ExServiceException(e);
        }
    }
}
