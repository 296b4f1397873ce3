package org.renmeto.bedrock.util;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 常用类型json字符串util
 *
 */
public class JsonUtil {

    public static String listToJSON(List<?> list) {
        return listToJson(list);
    }

    public static String mapToJSON(Map<?, ?> map) {
        return mapToJson(map);
    }

    public static String listToJson(List<?> list) {
        return listToJson(list, false);
    }

    public static String listToJson(List<?> list, boolean skipNull) {
        // An empty list gives null, not "[]". When the list is nested, that null is appended as
        // the bare text null.
        if (BaseUtils.isEmpty(list)) {
            return null;
        }
        StringBuilder result = new StringBuilder("[");
        // Counts written elements starting from 1, so the separator goes before every element but
        // the first. Skipped nulls are not counted.
        int size = 1;
        for (Object o : list) {
            if (skipNull && BaseUtils.isNull(o)) {
                continue;
            }
            // 已写入过元素时先写分隔符
            if (size++ > 1) {
                result.append(",");
            }
            if (o instanceof List) {
                result.append(listToJson((List<?>) o, skipNull));
            } else if (o instanceof Map) {
                result.append(mapToJson((Map<?, ?>) o, skipNull));
            } else {
                // Every scalar is written as a quoted string via toString: 1 becomes "1", true
                // becomes "true" and a kept null becomes "null".
                result.append("\"").append(o).append("\"");
            }
        }
        result.append("]");
        return result.toString();
    }

    public static String mapToJson(Map<?, ?> map) {
        return mapToJson(map, false);
    }

    public static String mapToJson(Map<?, ?> map, boolean skipNull) {
        // An empty map gives null, not "{}", just as an empty list does.
        if (BaseUtils.isEmpty(map)) {
            return null;
        }
        StringBuilder result = new StringBuilder("{");
        int size = 1;
        Set<? extends Map.Entry<?, ?>> entries = map.entrySet();
        for (Map.Entry<?, ?> entry : entries) {
            // String.valueOf turns a null key into "null".
            String key = String.valueOf(entry.getKey());
            Object val = entry.getValue();
            if (skipNull && BaseUtils.isNull(val)) {
                continue;
            }
            // 已写入过元素时先写分隔符
            if (size++ > 1) {
                result.append(",");
            }
            result.append("\"").append(key).append("\"").append(":");
            if (val instanceof List) {
                List<?> valList = (List<?>) val;
                result.append(listToJson(valList, skipNull));
            } else if (val instanceof Map) {
                Map<?, ?> valMap = (Map<?, ?>) val;
                result.append(mapToJson(valMap,  skipNull));
            } else if (val != null && val.getClass().isArray()) {
                // Each array element is written as a quoted string, without recursing into nested
                // lists or maps.
                Object[] array = (Object[]) val;
                result.append("[");
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        result.append(",");
                    }
                    result.append("\"").append(array[i]).append("\"");
                }
                result.append("]");
            } else {
                result.append("\"").append(val).append("\"");
            }
        }
        result.append("}");
        return result.toString();
    }

}
