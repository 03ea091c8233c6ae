/*
 * Moves data between beans and maps by reading and writing fields directly through reflection,
 * never calling getters, setters or constructors with arguments. Both directions walk
 * FieldUtils.getAllFieldsList, so inherited fields are included and static ones skipped.
 * Reflection failures surface as the unchecked ExServiceException.
 */
package com.ex.framework.util;

import com.ex.framework.ExServiceException;
import com.ex.framework.util.mapper.JsonMapper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * Bean and map conversion over the instance fields of a class and its superclasses.
 */
public class BeanMapUtils {

    /**
     * The values are taken as they are, without conversion.
     */
    public static <T> Map<String, Object> toMap(T bean) {
        Map<String, Object> map = new HashMap<>();
        try {
            for (Field field : FieldUtils.getAllFieldsList(bean.getClass())) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    map.put(field.getName(), FieldUtils.readField(field, bean, true));
                }
            }
        } catch (IllegalAccessException e) {
            throw new ExServiceException(e);
        }
        return map;
    }

    /**
     * Keys without a field are skipped. A value of another type than the field's, such as an
     * Integer for a Long or date text for a LocalDate, is converted through JsonMapper.
     */
    public static <T> T toBean(Map<String, Object> map, Class<T> clazz) {
        try {
            // Needs a no-argument constructor; without one the NoSuchMethodException is wrapped in
            // ExServiceException.
            T bean = clazz.getDeclaredConstructor().newInstance();
            for (Field field : FieldUtils.getAllFieldsList(clazz)) {
                // Fields absent from the map keep whatever the constructor set, so a partial map
                // fills a partial bean.
                if (Modifier.isStatic(field.getModifiers()) || !map.containsKey(field.getName())) {
                    continue;
                }
                Object value = map.get(field.getName());
                // Writing null to a primitive field would fail, so such a field keeps its default,
                // e.g. false for a boolean.
                if (value == null && field.getType().isPrimitive()) {
                    continue;
                }
                // isInstance checks only the raw class, so generic field types always go through
                // Jackson: a List<Long> field given List.of(1) gets a list holding 1L.
                if (!field.getType().isInstance(value) || !(field.getGenericType() instanceof Class)) {
                    JsonMapper mapper = JsonMapper.defaultMapper();
                    value = mapper.convertValue(value, mapper.constructType(field.getGenericType()));
                }
                FieldUtils.writeField(field, bean, value, true);
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new ExServiceException(e);
        }
    }
}
