/*
 * A Jackson ObjectMapper configured once in its constructor and shared through defaultMapper, plus
 * wrappers that turn write failures into ExServiceException and read failures into null.
 */
package com.ex.framework.util.mapper;

import com.ex.framework.ExServiceException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Jackson ObjectMapper for the library: java.time values and Dates are written as ISO text, and
 * unknown properties are skipped when reading.
 */
public class JsonMapper extends ObjectMapper {

    /**
     * One instance serves every defaultMapper caller, including Convert and BeanMapUtils, so
     * changing its configuration changes all of them.
     */
    private static final JsonMapper DEFAULT_MAPPER = new JsonMapper();

    public JsonMapper() {
        // The module handles LocalDate and LocalDateTime; with timestamps off they are written as
        // text such as 1990-05-17 rather than numeric arrays.
        registerModule(new JavaTimeModule());
        disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    public static JsonMapper defaultMapper() {
        return DEFAULT_MAPPER;
    }

    public String toJson(Object object) {
        try {
            return writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new ExServiceException("Cannot write JSON", e);
        }
    }

    /**
     * Null or empty text, and text that is not JSON of the type, give null.
     */
    public <T> T fromJson(String json, JavaType javaType) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return readValue(json, javaType);
        } catch (JsonProcessingException e) {
            // Malformed text and JSON that does not fit the type both end here, so a null result
            // cannot say which happened.
            return null;
        }
    }

    public JavaType buildMapType(Class<? extends Map> mapClass, Class<?> keyClass, Class<?> valueClass) {
        return getTypeFactory().constructMapType(mapClass, keyClass, valueClass);
    }
}
