package org.renmeto.bedrock.util;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSON工具类
 * 提供List和Map的JSON转换功能
 */
@Deprecated
public class JsonUtils {

  /**
   * Returns null, not "[]", for a null or empty list. Nested lists and maps recurse; every other
   * element, numbers and null included, is written quoted and escaped via its string form.
   */
  public static String listToJSON(List<?> list) {
    if (BaseUtils.isEmpty(list)) {
      return null;
    }
    StringBuilder result = new StringBuilder("[");
    int size = 1;
    for (Object o : list) {
      if (o instanceof List) {
        // An empty nested list or map returns null here, which append writes as the bare text
        // null.
        result.append(listToJSON((List<?>) o));
      } else if (o instanceof Map) {
        result.append(mapToJSON((Map<?, ?>) o));
      } else {
        result.append("\"").append(JsonUtil.escape(o)).append("\"");
      }
      // size counts elements already written, so a comma follows every element but the last; three
      // elements get commas after the first and second.
      if (size++ < list.size()) {
        result.append(",");
      }
    }
    result.append("]");
    return result.toString();
  }

  /**
   * Returns null for a null or empty map; keys are stringified, escaped and always quoted.
   */
  public static String mapToJSON(Map<?, ?> map) {
    if (BaseUtils.isEmpty(map)) {
      return null;
    }
    StringBuilder result = new StringBuilder("{");
    int size = 1;
    Set<? extends Map.Entry<?, ?>> entries = map.entrySet();
    for (Map.Entry<?, ?> entry : entries) {
      String key = String.valueOf(entry.getKey());
      result.append("\"").append(JsonUtil.escape(key)).append("\"").append(":");
      Object val = entry.getValue();
      if (val instanceof List) {
        List<?> valList = (List<?>) val;
        result.append(listToJSON(valList));
      } else if (val instanceof Map) {
        Map<?, ?> valMap = (Map<?, ?>) val;
        result.append(mapToJSON(valMap));
      } else if (val != null && val.getClass().isArray()) {
        // Object and primitive arrays alike are read element by element.
        int length = Array.getLength(val);
        result.append("[");
        for (int i = 0; i < length; i++) {
          if (i > 0) {
            result.append(",");
          }
          result.append("\"").append(JsonUtil.escape(Array.get(val, i))).append("\"");
        }
        result.append("]");
      } else {
        result.append("\"").append(JsonUtil.escape(val)).append("\"");
      }
      if (size++ < map.size()) {
        result.append(",");
      }
    }
    result.append("}");
    return result.toString();
  }
}
