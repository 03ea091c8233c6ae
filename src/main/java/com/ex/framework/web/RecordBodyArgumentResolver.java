/*
 * Spring MVC argument resolver: supportsParameter claims parameters carrying RecordBody, and
 * resolveArgument reads the whole request body as text and parses it with Record.fromJson.
 */
package com.ex.framework.web;

import com.ex.framework.data.Record;
import com.ex.framework.data.RecordBody;

import jakarta.servlet.http.HttpServletRequest;

import java.nio.charset.StandardCharsets;

import org.springframework.core.MethodParameter;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * Gives a handler parameter marked @RecordBody the JSON request body as a Record; an empty body
 * gives null, as Record.fromJson does. Register it in WebMvcConfigurer.addArgumentResolvers.
 */
public class RecordBodyArgumentResolver implements HandlerMethodArgumentResolver {

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return parameter.hasParameterAnnotation(RecordBody.class);
    }

    @Override
    public Object resolveArgument(MethodParameter parameter, ModelAndViewContainer mavContainer,
                                  NativeWebRequest webRequest, WebDataBinderFactory binderFactory) throws Exception {
        HttpServletRequest request = webRequest.getNativeRequest(HttpServletRequest.class);
        // Decoded as UTF-8 whatever charset the request declares; the servlet input stream reads
        // once, so nothing may have consumed the body before this.
        String body = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Malformed JSON gives null too, as RecordTest shows, so handlers must check for null.
        return Record.fromJson(body);
    }
}
