package org.renmeto.bedrock.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 复制类工具。<br/>
 * 对于List、Map、Set等复杂对象，会逐个复制其中的元素。<br/>
 *
 */
public class CopyUtil {

    private static final Logger log = LoggerFactory.getLogger(CopyUtil.class);

    /**
     * 当前线程正在复制中的源对象与其目标对象，双向引用时直接指向已有的目标，避免无限递归
     */
    private static final ThreadLocal<Map<Object, Object>> COPYING = ThreadLocal.withInitial(IdentityHashMap::new);

    private CopyUtil() {
    }

    /**
     * 将{@code source}中的属性值复制至{@code target}，可选是否判断重叠属性的类型。
     * 重叠属性指的是sourceClz与targetClz相同的属性名。
     * <p>
     * 对于String、Integer等实现了Comparable的属性，直接使用get、set方式填充。
     * 对于其它复杂属性，递归复制其中的属性或元素。
     *
     * @param source           源
     * @param target           目标
     * @param current          true 则只使用当前类声明的字段，false 则同时包括父类声明的字段；
     *                         字段都需要同时存在相应的get、set方法。
     * @param typeSame         是否判断两个属性类型相同
     * @param ignoreProperties 忽略被复制的属性名称集合
     */
    public static <S, T> void copyObj(S source, T target, boolean current, boolean typeSame, String... ignoreProperties) {
        // 源类型
        Class<?> sourceClz = source.getClass();
        // 目标类型
        Class<?> targetClz = target.getClass();
        // 获取公共的属性（字段）
        Field[] commonFields = current ? ClassUtils.commonFields(sourceClz, targetClz, typeSame) : ClassUtils.allCommonFields(sourceClz, targetClz, typeSame);
        // 将需要忽略的转成set加速过滤
        final Set<String> ignoreSet = BaseUtils.isNotEmpty(ignoreProperties) ? new HashSet<>(Arrays.asList(ignoreProperties)) : Collections.emptySet();
        // Ignored names are matched against field.getName(), while copying uses the property name
        // from handleBooleanType. A boolean field "isActive" is therefore ignored with "isActive",
        // not "Active".
        final List<Field> commonFieldList = Arrays.stream(commonFields).filter(commonField -> !ignoreSet.contains(commonField.getName())).collect(Collectors.toList());
        Object sourceValue;
        Object targetValue;
        String fieldName;
        Map<Object, Object> copying = COPYING.get();
        copying.put(source, target);
        try {
            // Each field is copied in its own try block. Any failure, including a missing no-arg
            // constructor, is logged at info and the remaining fields are still copied.
            for (Field field : commonFieldList) {
                try {
                    // 属性名称
                    fieldName = ClassUtils.handleBooleanType(field);
                    // 获取来源的属性值
                    sourceValue = ClassUtils.getProperty(source, fieldName);
                    // 不复制空属性
                    if (BaseUtils.isEmpty(sourceValue)) {
                        // A source value that BaseUtils.isEmpty reports as empty is skipped, so the
                        // target keeps whatever it already held.
                        continue;
                    }
                    if (copying.containsKey(sourceValue)) {
                        // 指向正在复制中的对象时，使用其目标对象
                        sourceValue = copying.get(sourceValue);
                    } else if (sourceValue.getClass().isArray()) {
                        // 数组按长度新建，并逐个复制元素
                        targetValue = Array.newInstance(sourceValue.getClass().getComponentType(), Array.getLength(sourceValue));
                        System.arraycopy(sourceValue, 0, targetValue, 0, Array.getLength(sourceValue));
                        sourceValue = targetValue;
                    } else if (!(sourceValue instanceof Comparable)) {
                        // 如果不是原生类型，则递归处理
                        // 这里需要判断复杂的属性值是否已经实例化，否则多层遍历的话，将会产生死循环
                        targetValue = ClassUtils.getProperty(target, fieldName);
                        // An existing target value is reused, so nested objects and collections are
                        // merged into rather than replaced.
                        if (BaseUtils.isEmpty(targetValue)) {
                            // field.getType() 获取的就是实际的类型
                            targetValue = createInstance(field.getType());
                        }
                        // The recursive copy returns the object or collection it filled, which is then
                        // written back through the setter.
                        sourceValue = handleComplexObject(sourceValue, targetValue, current, typeSame, ignoreProperties);
                    }
                    // 设置属性
                    ClassUtils.setProperty(target, fieldName, sourceValue);
                } catch (Exception e) {
                    log.info(e.getLocalizedMessage(), e);
                }
            }
        } finally {
            copying.remove(source);
        }
    }

    /**
     * Fields typed as List, Map or Set, or a subtype that an ArrayList, HashMap or HashSet can
     * stand in for, get one of those. Any other type, such as LinkedList or TreeMap, needs a no-arg
     * constructor.
     */
    private static <T> T createInstance(Class<?> clz) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // 如果是 List 类型，则创建ArrayList
        if (List.class.isAssignableFrom(clz) && clz.isAssignableFrom(ArrayList.class)) {
            return (T) new ArrayList<T>();
        }
        // 如果是 Map 类型，则创建HashMap
        if (Map.class.isAssignableFrom(clz) && clz.isAssignableFrom(HashMap.class)) {
            return (T) new HashMap<>();
        }
        // 如果是 Set 类型，则创建HashSet
        if (Set.class.isAssignableFrom(clz) && clz.isAssignableFrom(HashSet.class)) {
            return (T) new HashSet<>();
        }
        // 其他类型直接使用无参构造器创建
        return (T) clz.getDeclaredConstructor().newInstance();
    }

    // 对于容器类型的处理
    private static Object handleComplexObject(Object sourceValue, Object targetValue, boolean current, boolean typeSame, String... ignoreProperties) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Containers are only merged when source and target are the same kind. Otherwise both are
        // treated as beans and copied property by property.
        if (sourceValue instanceof List && targetValue instanceof List) {
            return handleList((List<?>) sourceValue, (List<Object>) targetValue, current, typeSame, ignoreProperties);
        } else if (sourceValue instanceof Map && targetValue instanceof Map) {
            return handleMap((Map<?, ?>) sourceValue, (Map<Object, Object>) targetValue, current, typeSame, ignoreProperties);
        } else if (sourceValue instanceof Set && targetValue instanceof Set) {
            return handleSet((Set<?>) sourceValue, (Set<Object>) targetValue, current, typeSame, ignoreProperties);
        } else {
            copyObj(sourceValue, targetValue, current, typeSame, ignoreProperties);
            return targetValue;
        }
    }

    // 处理List的复制
    private static List<Object> handleList(List<?> sourceList, List<Object> targetList, boolean current, boolean typeSame, String... ignoreProperties) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Items are appended, so elements already in the target list stay, and copying twice
        // duplicates them.
        for (Object item : sourceList) {
            targetList.add(copyOrNewInstance(item, current, typeSame, ignoreProperties));
        }
        return targetList;
    }

    // 处理Map的复制
    private static Map<Object, Object> handleMap(Map<?, ?> sourceMap, Map<Object, Object> targetMap, boolean current, boolean typeSame, String... ignoreProperties) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        for (Map.Entry<?, ?> entry : sourceMap.entrySet()) {
            Object key = entry.getKey();
            Object value = copyOrNewInstance(entry.getValue(), current, typeSame, ignoreProperties);
            // Keys are shared by reference and only values are copied. A key already present in
            // the target map has its value overwritten.
            targetMap.put(key, value);
        }
        return targetMap;
    }

    // 处理Set的复制
    private static Set<Object> handleSet(Set<?> sourceSet, Set<Object> targetSet, boolean current, boolean typeSame, String... ignoreProperties) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        for (Object item : sourceSet) {
            targetSet.add(copyOrNewInstance(item, current, typeSame, ignoreProperties));
        }
        return targetSet;
    }

    // 如果项是复杂对象，则递归处理，否则简单复制
    private static Object copyOrNewInstance(Object item, boolean current, boolean typeSame, String... ignoreProperties) throws InstantiationException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (item == null) {
            return null;
        }

        // Comparable items, such as strings, numbers and enums, are shared by reference, and an
        // item being copied further up gives its target. Any other item gets a fresh instance of
        // its own runtime class, which needs a no-arg constructor; nested lists, maps and sets are
        // copied element by element.
        if (item instanceof Comparable) {
            return item;
        } else if (COPYING.get().containsKey(item)) {
            return COPYING.get().get(item);
        } else {
            Class<?> itemClass = item.getClass();
            Object newItem = itemClass.getDeclaredConstructor().newInstance();
            return handleComplexObject(item, newItem, current, typeSame, ignoreProperties);
        }
    }

    /**
     * 将{@code source}中重叠的属性值复制至{@code target}中（包括父类属性，不判断属性类型）
     * 重叠属性指的是{@code source}与{@code target}相同的属性名
     *
     * @param source 源
     * @param target 目标
     */
    public static <S, T> void copyObj(S source, T target) {
        // Copies superclass fields too and matches by name only, ignoring types.
        copyObj(source, target, false, false);
    }

    /**
     * 将{@code source}中重叠的属性值复制至{@code target}中（包括父类属性，不判断属性类型）
     * 重叠属性指的是{@code source}与{@code target}相同的属性名
     *
     * @param source           源
     * @param target           目标
     * @param ignoreProperties 忽略被复制的属性名称集合
     */
    public static <S, T> void copyObj(S source, T target, String... ignoreProperties) {
        copyObj(source, target, false, false, ignoreProperties);
    }

    /**
     * 创建{@code clz}的实例，并将{@code source}中重叠的属性值复制至其中（包括父类属性，不判断属性类型）
     * 重叠属性指的是{@code source}与{@code clz}相同的属性名
     *
     * @param source 源
     * @param clz    目标类对象
     * @return T 创建失败时返回null
     */
    public static <S, T> T copyObj(S source, Class<T> clz) {
        T target;
        try {
            // Only an instantiation failure returns null. Failures on single properties are logged
            // and leave those properties unset.
            target = clz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            log.error(e.getLocalizedMessage(), e);
            return null;
        }
        copyObj(source, target, false, false);
        return target;
    }

    /**
     * 创建{@code clz}的实例，并将{@code source}中重叠的属性值复制至其中（包括父类属性，不判断属性类型）
     * 重叠属性指的是{@code source}与{@code clz}相同的属性名
     *
     * @param source           源
     * @param clz              目标类对象
     * @param ignoreProperties 忽略被复制的属性名称集合
     * @return T 创建失败时返回null
     */
    public static <S, T> T copyObj(S source, Class<T> clz, String... ignoreProperties) {
        T target;
        try {
            target = clz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            log.error(e.getLocalizedMessage(), e);
            return null;
        }
        copyObj(source, target, false, false, ignoreProperties);
        return target;
    }

    /**
     * 将{@code source}中重叠的属性值复制至{@code target}中（只使用当前类声明的属性，不判断属性类型）
     * 重叠属性指的是{@code source}与{@code target}相同的属性名
     *
     * @param source 源
     * @param target 目标
     */
    public static <S, T> void copyCurrentObj(S source, T target) {
        // Only fields declared on the two classes themselves are matched; inherited ones are
        // skipped.
        copyObj(source, target, true, false);
    }

    /**
     * 将{@code source}中重叠的属性值复制至{@code target}中（只使用当前类声明的属性，不判断属性类型）
     * 重叠属性指的是{@code source}与{@code target}相同的属性名
     *
     * @param source           源
     * @param target           目标
     * @param ignoreProperties 忽略被复制的属性名称集合
     */
    public static <S, T> void copyCurrentObj(S source, T target, String... ignoreProperties) {
        copyObj(source, target, true, false, ignoreProperties);
    }

    /**
     * 创建{@code clz}的实例，并将{@code source}中重叠的属性值复制至其中（只使用当前类声明的属性，不判断属性类型）
     * 重叠属性指的是{@code source}与{@code clz}相同的属性名
     *
     * @param source 源
     * @param clz    目标类对象
     * @return T 创建失败时返回null
     */
    public static <S, T> T copyCurrentObj(S source, Class<T> clz) {
        T target;
        try {
            target = clz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            log.error(e.getLocalizedMessage(), e);
            return null;
        }
        copyObj(source, target, true, false);
        return target;
    }

    /**
     * 创建{@code clz}的实例，并将{@code source}中重叠的属性值复制至其中（只使用当前类声明的属性，不判断属性类型）
     * 重叠属性指的是{@code source}与{@code clz}相同的属性名
     *
     * @param source           源
     * @param clz              目标类对象
     * @param ignoreProperties 忽略被复制的属性名称集合
     * @return T 创建失败时返回null
     */
    public static <S, T> T copyCurrentObj(S source, Class<T> clz, String... ignoreProperties) {
        T target;
        try {
            target = clz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            log.error(e.getLocalizedMessage(), e);
            return null;
        }
        copyObj(source, target, true, false, ignoreProperties);
        return target;
    }

}
