/*
 * Typed conversion helpers that each hand the value to the shared default JsonMapper's
 * convertValue, so they accept what Jackson can coerce into the target type and parse dates the
 * way JsonMapper writes them.
 */
package com.ex.framework.util.convert;

import com.ex.framework.util.mapper.JsonMapper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

/**
 * Value conversion through JsonMapper: other Number types, numeric text, "true"/"false" and the
 * date text JsonMapper writes. A value that can't be converted throws IllegalArgumentException.
 */
public class Convert {

    private static <T> T to(Object value, Class<T> clazz) {
        // Jackson's convertValue returns null for a null value, so every helper except toStr
        // passes null through unchanged.
        return JsonMapper.defaultMapper().convertValue(value, clazz);
    }

    public static Byte toByte(Object value) {
        return to(value, Byte.class);
    }

    public static Short toShort(Object value) {
        return to(value, Short.class);
    }

    public static Integer toInt(Object value) {
        // For example the Long 12L and the text "12" both give the Integer 12.
        return to(value, Integer.class);
    }

    public static Long toLong(Object value) {
        return to(value, Long.class);
    }

    public static Float toFloat(Object value) {
        return to(value, Float.class);
    }

    public static Double toDouble(Object value) {
        return to(value, Double.class);
    }

    public static BigInteger toBigInteger(Object value) {
        return to(value, BigInteger.class);
    }

    public static BigDecimal toBigDecimal(Object value) {
        return to(value, BigDecimal.class);
    }

    public static Boolean toBool(Object value) {
        return to(value, Boolean.class);
    }

    public static String toStr(Object value) {
        // Goes through toString instead of Jackson, so any object converts and a LocalDate gives
        // its ISO text such as 1990-05-17.
        return value == null ? null : value.toString();
    }

    public static LocalDateTime toLocalDateTime(Object value) {
        return to(value, LocalDateTime.class);
    }

    public static LocalDate toLocalDate(Object value) {
        return to(value, LocalDate.class);
    }

    public static Date toDate(Object value) {
        return to(value, Date.class);
    }
}
