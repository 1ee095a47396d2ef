package com.lorvalix.commons;

import java.util.List;
import java.util.Map;

/**
 * Turns a tag's parameter list (maps with paramName, paramValue and paramType) into the types
 * and values of a reflective call, in list order.
 */
public class TagUtil {

    public static Class[] getParameterTypes(List params) throws ClassNotFoundException {
        Class[] types = new Class[params.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = Class.forName((String) ((Map) params.get(i)).get("paramType"));
        }
        return types;
    }

    public static Object[] getParameterValues(List params) {
        Object[] values = new Object[params.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Map) params.get(i)).get("paramValue");
        }
        return values;
    }
}
