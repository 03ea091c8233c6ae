package com.ex.framework.util.lambda;

import java.io.Serializable;

/**
 * 获取字段的字段名称
 *
 * @param <T> the type parameter
 * @param <R> the type parameter
 */
@FunctionalInterface
public interface Property<T, R> extends Serializable {
    /**
     * Serializable lets a lambda of this type expose its target method through SerializedLambda.
     */
    R apply(T t);
}
