/*
 * Builds JSON text by hand from lists and maps, recursing into nested lists and maps. Every other
 * value, including numbers, booleans and null, is written as a quoted string after escape. The
 * upper-case JSON methods and the one-argument overloads delegate with skipNull set to false. A
 * null or empty collection gives null rather than [] or {}.
 */
package org.renmeto.bedrock.util;

import java.lang.reflect.Array;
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
        // A nested empty list or map returns null here, and StringBuilder appends that as the bare
        // word null, so [[]] is written as [null].
        if (BaseUtils.isEmpty(list)) {
            return null;
        }
        StringBuilder result = new StringBuilder("[");
        // Counts only the elements actually written, starting at 1, because skipped nulls never
        // increment it. With skipNull, [null, "a"] gives ["a"] with no leading comma.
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
                // Every scalar is written as a quoted, escaped string via toString: 1 becomes "1",
                // true becomes "true" and a kept null becomes "null".
                result.append("\"").append(escape(o)).append("\"");
            }
        }
        result.append("]");
        return result.toString();
    }

    public static String mapToJson(Map<?, ?> map) {
        return mapToJson(map, false);
    }

    public static String mapToJson(Map<?, ?> map, boolean skipNull) {
        if (BaseUtils.isEmpty(map)) {
            return null;
        }
        StringBuilder result = new StringBuilder("{");
        int size = 1;
        Set<? extends Map.Entry<?, ?>> entries = map.entrySet();
        for (Map.Entry<?, ?> entry : entries) {
            // String.valueOf turns a null key into "null", so keys 1 and "1" both produce the key
            // "1" and both are written.
            String key = String.valueOf(entry.getKey());
            Object val = entry.getValue();
            // skipNull is checked against values only, so an entry with a null key and a non-null
            // value is still written.
            if (skipNull && BaseUtils.isNull(val)) {
                continue;
            }
            // 已写入过元素时先写分隔符
            if (size++ > 1) {
                result.append(",");
            }
            result.append("\"").append(escape(key)).append("\"").append(":");
            if (val instanceof List) {
                List<?> valList = (List<?>) val;
                result.append(listToJson(valList, skipNull));
            } else if (val instanceof Map) {
                Map<?, ?> valMap = (Map<?, ?>) val;
                result.append(mapToJson(valMap,  skipNull));
            } else if (val != null && val.getClass().isArray()) {
                // Each array element, primitive arrays included, is written as a quoted string,
                // without recursing into nested lists or maps.
                int length = Array.getLength(val);
                result.append("[");
                for (int i = 0; i < length; i++) {
                    if (i > 0) {
                        result.append(",");
                    }
                    result.append("\"").append(escape(Array.get(val, i))).append("\"");
                }
                result.append("]");
            } else {
                result.append("\"").append(escape(val)).append("\"");
            }
        }
        result.append("}");
        return result.toString();
    }

    /**
     * 转义字符串形式中的双引号、反斜杠与控制字符（写作\\uXXXX），使其可放入JSON字符串
     *
     * @param o 对象，null 写作 null
     * @return String 转义后的文本
     */
    static String escape(Object o) {
        String text = String.valueOf(o);
        StringBuilder result = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                result.append('\\').append(c);
            } else if (c < 0x20) {
                result.append(String.format("\\u%04x", (int) c));
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

}
