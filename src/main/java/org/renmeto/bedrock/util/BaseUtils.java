package org.renmeto.bedrock.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 基础判断工具类
 * 提供对象的空值与空内容判断
 */
public class BaseUtils {

    private BaseUtils() {
    }

    /**
     * 判断对象是否为null
     *
     * @param obj 对象
     * @return boolean 为null时返回true
     */
    public static boolean isNull(Object obj) {
        return obj == null;
    }

    /**
     * 判断对象是否不为null
     *
     * @param obj 对象
     * @return boolean 不为null时返回true
     */
    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    /**
     * 判断对象是否为空：null、长度为0的字符序列、没有元素的集合或Map、长度为0的数组为空，其它对象不为空
     *
     * @param obj 对象
     * @return boolean 为空时返回true
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    /**
     * 判断对象是否不为空
     *
     * @param obj 对象
     * @return boolean 不为空时返回true
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
