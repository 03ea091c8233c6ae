/*
 * Lets a getter method reference stand in for a field name, by asking the lambda for the method it
 * points to and trimming that method's name.
 */
package com.ex.framework.util.lambda;

import com.ex.framework.ExServiceException;

import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;

import org.apache.commons.lang3.StringUtils;

public class LambdaUtils {

    /**
     * 获取getter方法引用对应的字段名：User::getName得到name，User::isActive得到active
     */
    public static String getFieldName(Property<?, ?> property) {
        String methodName;
        try {
            // Serializable lambdas answer writeReplace with a SerializedLambda naming the
            // referenced method.
            Method writeReplace = property.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            methodName = ((SerializedLambda) writeReplace.invoke(property)).getImplMethodName();
        } catch (ReflectiveOperationException e) {
            throw new ExServiceException(e);
        }
        // The prefix is cut by text only, without checking the next letter; a name with neither
        // prefix is just uncapitalized.
        if (methodName.startsWith("get")) {
            methodName = methodName.substring(3);
        } else if (methodName.startsWith("is")) {
            methodName = methodName.substring(2);
        }
        return StringUtils.uncapitalize(methodName);
    }
}
