/*
 * Provides static argument checks that throw IllegalArgumentException when a condition fails and
 * return quietly otherwise. Most checks come as a pair: a form that takes a caller's message, and
 * a shorter form that passes on a fixed default message. Numeric checks compare through
 * doubleValue. A null operand fails every check except isNull and isBlank.
 */
package org.renmeto.bedrock.util;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

/**
 * 断言工具类
 */
public class Aver {
    /**
     * Only static methods are used, so construction is blocked.
     */
    private Aver() {
    }

    /**
     * 断言对象不为null
     */
    public static void notNull(Object obj, String message) {
        // Only null fails here; an empty string or an empty collection passes.
        if (obj == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言对象不为null
     */
    public static void notNull(Object obj) {
        notNull(obj, "Object must not be null");
    }

    /**
     * 断言字符串不为空且不只包含空白字符
     */
    public static void notBlank(String str, String message) {
        // trim strips only characters up to U+0020, so " \t" fails, but a string of ideographic
        // spaces (U+3000) passes.
        if (str == null || str.trim().isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言字符串不为空且不只包含空白字符
     */
    public static void notBlank(String str) {
        notBlank(str, "String must not be blank");
    }

    /**
     * 断言两个对象不相等
     */
    public static void notEquals(Object expected, Object actual, String message) {
        // Objects.equals treats two nulls as equal, so notEquals(null, null) throws.
        if (Objects.equals(expected, actual)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言两个对象不相等
     */
    public static void notEquals(Object expected, Object actual) {
        // The default message is built before the call, so actual's toString runs even when the
        // check passes; a null prints as "null".
        notEquals(expected, actual, "Objects must not be equal. Unexpected: " + actual);
    }

    /**
     * 断言字符串不为空
     */
    public static void notEmpty(String str, String message) {
        // Unlike notBlank, a string of spaces passes, because only its length is checked.
        if (str == null || str.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言字符串不为空
     */
    public static void notEmpty(String str) {
        notEmpty(str, "String must not be empty");
    }

    /**
     * 断言数组不为空
     */
    public static void notEmpty(Object[] array, String message) {
        // Only the length is checked, so an array whose elements are all null still passes.
        if (array == null || array.length == 0) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言数组不为空
     */
    public static void notEmpty(Object[] array) {
        notEmpty(array, "Array must not be empty");
    }

    /**
     * 断言集合不为空
     */
    public static void notEmpty(Collection<?> collection, String message) {
        if (collection == null || collection.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言集合不为空
     */
    public static void notEmpty(Collection<?> collection) {
        notEmpty(collection, "Collection must not be empty");
    }

    /**
     * 断言Map不为空
     */
    public static void notEmpty(Map<?, ?> map, String message) {
        if (map == null || map.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言Map不为空
     */
    public static void notEmpty(Map<?, ?> map) {
        notEmpty(map, "Map must not be empty");
    }

    /**
     * 断言表达式为true
     */
    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言表达式为true
     */
    public static void isTrue(boolean expression) {
        isTrue(expression, "Expression must be true");
    }

    /**
     * 断言两个对象相等
     */
    public static void equals(Object expected, Object actual, String message) {
        // The static equals takes three or two arguments, so it overloads rather than overrides
        // Object.equals(Object); assertEquals behaves the same.
        if (!Objects.equals(expected, actual)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言两个对象相等
     */
    public static void assertEquals(Object expected, Object actual, String message) {
        if (!Objects.equals(expected, actual)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言两个对象相等
     */
    public static void equals(Object expected, Object actual) {
        equals(expected, actual, "Objects are not equal. Expected: " + expected + ", Actual: " + actual);
    }

    /**
     * 断言两个对象相等
     */
    public static void assertEquals(Object expected, Object actual) {
        // The two-argument assertEquals goes through equals, so both give the same message on
        // failure.
        equals(expected, actual, "Objects are not equal. Expected: " + expected + ", Actual: " + actual);
    }

    /**
     * 断言数字大于0
     */
    public static void positive(Number number, String message) {
        // doubleValue decides the result: 0 and -0.0 fail, but NaN passes, because NaN <= 0 is
        // false.
        if (number == null || number.doubleValue() <= 0) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言数字大于0
     */
    public static void positive(Number number) {
        positive(number, "Number must be positive");
    }

    /**
     * 断言值为非负数(>=0)
     */
    public static void nonNegative(Number number, String message) {
        // -0.0 < 0 is false, so negative zero passes, and NaN passes as well.
        if (number == null || number.doubleValue() < 0) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言值为非负数(>=0)
     */
    public static void nonNegative(Number number) {
        nonNegative(number, "Number must be non-negative");
    }

    /**
     * 断言数字小于指定值
     */
    public static void lessThan(Number number, Number lessThan, String message) {
        // The comparison is strict, so lessThan(5, 5) throws. Longs above 2^53 can lose precision
        // as doubles, so 9007199254740993L and 9007199254740992L compare equal and the check
        // throws.
        if (number == null || lessThan == null || number.doubleValue() >= lessThan.doubleValue()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言数字小于指定值
     */
    public static void lessThan(Number number, Number lessThan) {
        lessThan(number, lessThan, "Number must be less than " + lessThan);
    }

    /**
     * 断言数字大于指定值
     */
    public static void greaterThan(Number number, Number greaterThan, String message) {
        // Strict here too: greaterThan(5, 5) throws, and the same loss of double precision applies
        // to very large longs.
        if (number == null || greaterThan == null || number.doubleValue() <= greaterThan.doubleValue()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言数字大于指定值
     */
    public static void greaterThan(Number number, Number greaterThan) {
        greaterThan(number, greaterThan, "Number must be greater than " + greaterThan);
    }

    /**
     * 断言数字在指定范围内[min, max]
     */
    public static void inRange(Number number, Number min, Number max, String message) {
        // Both bounds are inclusive, so inRange(10, 1, 10) passes; if min exceeds max, as in
        // inRange(5, 10, 1), every number fails, while NaN passes because both comparisons are
        // false.
        if (number == null || min == null || max == null
            || number.doubleValue() < min.doubleValue()
            || number.doubleValue() > max.doubleValue()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言数字在指定范围内[min, max]
     */
    public static void inRange(Number number, Number min, Number max) {
        inRange(number, min, max, "Number must be between " + min + " and " + max + " (inclusive)");
    }

    /**
     * 断言对象为null
     */
    public static void isNull(Object obj, String message) {
        if (obj != null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言对象为null
     */
    public static void isNull(Object obj) {
        isNull(obj, "Object must be null");
    }

    /**
     * 断言字符串为空或只包含空白字符
     */
    public static void isBlank(String str, String message) {
        // The opposite of notBlank: null, "" and whitespace of U+0020 or below pass, and any other
        // content throws.
        if (str != null && !str.trim().isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言字符串为空或只包含空白字符
     */
    public static void isBlank(String str) {
        isBlank(str, "String must be blank");
    }

    /**
     * 断言表达式为false
     */
    public static void isFalse(boolean expression, String message) {
        // isFalse and assertFalse throw under the same condition, so either one can be used.
        if (expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言表达式为false
     */
    public static void isFalse(boolean expression) {
        isFalse(expression, "Expression must be false");
    }

    /**
     * 断言表达式为false
     */
    public static void assertFalse(boolean expression, String message) {
        if (expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 断言表达式为true
     */
    public static void assertTrue(boolean expression, String message) {
        // assertTrue matches isTrue(expression, message), but it has no one-argument form with a
        // default message.
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
