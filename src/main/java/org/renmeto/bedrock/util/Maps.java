/*
 * Converts between objects and string-keyed maps by reflection through ClassUtils, and merges maps
 * of lists. objToMap walks every field ClassUtils reports into a map and turns nested entities
 * into nested maps. The mapToObj overloads go the other way, matching map keys either straight to
 * field names or through a relations map from source key to field name; the Class overloads first
 * build the target with its no-argument constructor and then delegate. mergeMap concatenates list
 * values into the source map, which it changes in place.
 */
package org.renmeto.bedrock.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 映射工具类
 * 复杂的属性映射赋值使用ClassUtils的setProperty方法
 */
public class Maps {

    private static final Logger log = LoggerFactory.getLogger(Maps.class);

    private Maps() {
    }

    public static boolean isEmpty(Map<?,?> map){
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?,?> map){
        return map != null && !map.isEmpty();
    }

    /**
     * Returns an immutable empty map for an empty source; otherwise a new HashMap keyed by the
     * name ClassUtils.handleBooleanType gives for each field.
     */
    public static <S> Map<String, Object> objToMap(S source) {
        if (BaseUtils.isEmpty(source)) {
            return Collections.emptyMap();
        }
        Class<?> clz = source.getClass();
        Field[] declaredFields = ClassUtils.getAllDeclaredFields(clz);
        declaredFields = ClassUtils.roverMethodNotFoundDeclaredFields(declaredFields, clz);
        Map<String, Object> map = new HashMap<>();
        for (Field field : declaredFields) {
            String fieldName = ClassUtils.handleBooleanType(field);
            String fieldType = field.getType().getName();
            Object value = ClassUtils.getProperty(source, fieldName);
            if (BaseUtils.isNotEmpty(value)) {
                // Only a non-empty value whose type name lacks "java", that ClassUtils does not
                // count as a base class, and that is not Comparable is converted recursively. A
                // nested entity therefore becomes a nested map, while String or java.util.Date
                // values stay as they are.
                if (!fieldType.contains("java")
                        && !ClassUtils.isBaseClass(fieldType)
                        && !(value instanceof Comparable)) {
                    value = objToMap(value);
                }
            }
            map.put(fieldName, value);
        }
        return map;
    }

    /**
     * Fills the given target in place and returns it; an empty map or a null target returns the
     * target untouched.
     */
    public static <T> T mapToObj(Map<String, Object> sourceMap, T target) {
        if (BaseUtils.isEmpty(sourceMap)) {
            return target;
        }
        if (target == null) {
            return target;
        } else {
            Class<?> clz = target.getClass();
            Field[] declaredFields = ClassUtils.roverMethodNotFoundDeclaredFields(ClassUtils.getAllDeclaredFields(clz), clz);
            Set<Map.Entry<String, Object>> sources = sourceMap.entrySet();
            // Entries with empty values are dropped here, so they never overwrite a field.
            // Collecting them into a new set leaves sourceMap itself unchanged.
            sources = sources.stream().filter(source -> BaseUtils.isNotEmpty(source.getValue()))
                    .collect(Collectors.toSet());
            sources.forEach(source -> {
                String sourceKey = source.getKey();
                for (Field field : declaredFields) {
                    String fieldName = field.getName();
                    if (sourceKey.equals(fieldName)) {
                        String simpleName = field.getType().getSimpleName();
                        Object entityMapValue = source.getValue();
                        // For a field whose type is not a base class, a fresh instance of that
                        // type is made. When the map value is itself a map, it is copied
                        // recursively into that instance and the instance is set; continue then
                        // moves to the next field, skipping the direct assignment below.
                        if (!ClassUtils.isBaseClass(simpleName)) {
                            Object o = ClassUtils.newInstance(field.getType());
                            if (entityMapValue instanceof Map && BaseUtils.isNotEmpty(o)) {
                                ClassUtils.setProperty(target, fieldName, mapToObj((Map<String, Object>) entityMapValue, o));
                                continue;
                            }
                        }
                        ClassUtils.setProperty(target, fieldName, entityMapValue);
                    }
                }
            });
            return target;
        }
    }

    /**
     * Needs an accessible no-argument constructor. Reflection failures are logged and yield null,
     * as do an empty map or a null class.
     */
    public static <T> T mapToObj(Map<String, Object> sourceMap, Class<T> target) {
        if (BaseUtils.isEmpty(sourceMap)) {
            return null;
        }
        if (target == null) {
            return null;
        }
        try {
            T to = target.getDeclaredConstructor().newInstance();
            return mapToObj(sourceMap, to);
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            log.error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * Copies each entry whose key is a key in relations into the field named by the matching
     * relation value; {"user_name": "Ann"} with relations {"user_name": "userName"} sets userName.
     * Unlike the two-argument form, empty values are assigned too, relations must be non-null, and
     * exceptions from setProperty are not caught here.
     */
    public static <T> T mapToObj(Map<String, Object> sourceMap, Map<String, String> relations, T target) {
        if (BaseUtils.isEmpty(sourceMap)) {
            return target;
        }
        if (target == null) {
            return target;
        } else {
            Class<?> clz = target.getClass();
            Field[] declaredFields = ClassUtils.getAllDeclaredFields(clz);
            declaredFields = ClassUtils.roverMethodNotFoundDeclaredFields(declaredFields, clz);
            for (Map.Entry<String, Object> source : sourceMap.entrySet()) {
                String sourceKey = source.getKey();
                for (Map.Entry<String, String> relation : relations.entrySet()) {
                    String sourceName = relation.getKey();
                    String targetName = relation.getValue();
                    if (sourceKey.equals(sourceName)) {
                        for (Field field : declaredFields) {
                            String fieldName = field.getName();
                            if (targetName.equals(fieldName)) {
                                Object entityMapValue = source.getValue();
                                ClassUtils.setProperty(target, fieldName, entityMapValue);
                            }
                        }
                    }
                }
            }
            return target;
        }
    }

    /**
     * Does the same mapping as the three-argument form but with direct lookups. Field names are
     * indexed once, and each source key is resolved through relations.get, so keys without a
     * relation and relations naming no field are both skipped.
     */
    public static <T> T mapToObj(Map<String, Object> sourceMap, Map<String, String> relations, T target, boolean precedenceRelation) {
        if (BaseUtils.isEmpty(sourceMap)) {
            return target;
        }
        if (target == null) {
            return target;
        } else {
            Class<?> clz = target.getClass();
            Field[] declaredFields = ClassUtils.getAllDeclaredFields(clz);
            declaredFields = ClassUtils.roverMethodNotFoundDeclaredFields(declaredFields, clz);
            // 使用Map存储字段名和字段对象的映射，提高查找效率
            Map<String, Field> fieldMap = new HashMap<>();
            for (Field field : declaredFields) {
                fieldMap.put(field.getName(), field);
            }
            for (Map.Entry<String, Object> source : sourceMap.entrySet()) {
                String sourceKey = source.getKey();
                // 直接获取目标字段名
                String targetName = relations.get(sourceKey);
                if (targetName == null) {
                    // 源字段没有对应的映射关系，跳过
                    continue;
                }
                // 检查目标字段是否存在
                Field targetField = fieldMap.get(targetName);
                if (targetField == null) {
                    // 目标字段不存在，跳过
                    continue;
                }
                // 如果开启了优先级映射，则目标属性已有值时不进行覆盖
                if (precedenceRelation) {
                    if (ClassUtils.hasPropertyValue(target, targetName)) {
                        // 目标属性已有值，跳过当前赋值
                        continue;
                    }
                }
                Object entityMapValue = source.getValue();
                try {
                    ClassUtils.setProperty(target, targetName, entityMapValue);
                } catch (IllegalArgumentException e) {
                    // 类型不匹配错误，记录日志后继续
                    log.error("设置属性值失败 - 类型不匹配，字段: {}, 值: {}, 错误: {}", targetName, entityMapValue, e.getMessage(), e);
                } catch (Exception e) {
                    // 其他异常，记录日志后继续
                    log.error("设置属性值失败 - 其他异常，字段: {}, 错误: {}", targetName, e.getMessage(), e);
                }
            }
            return target;
        }
    }

    /**
     * Delegates to the three-argument relations form, so there is no precedence check. An empty
     * map, a null class or a failed construction gives null.
     */
    public static <T> T mapToObj(Map<String, Object> sourceMap, Map<String, String> relations, Class<T> target) {
        if (BaseUtils.isEmpty(sourceMap)) {
            return null;
        }
        if (target == null) {
            return null;
        }
        try {
            T to = target.getDeclaredConstructor().newInstance();
            return mapToObj(sourceMap, relations, to);
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            log.error(e.getLocalizedMessage(), e);
        }
        return null;
    }

    /**
     * 合并两个Map，相同key的List值会被合并（拼接），不同key的值会被添加
     * 如果source或target为null，返回空Map
     * 
     * @param source 源Map，作为合并的基础，结果会返回这个Map
     * @param target 目标Map，其内容会被合并到源Map中
     * @param <T> Map的key类型
     * @param <O> List中元素的类型
     * @return 合并后的Map（即source Map本身）
     */
    public static <T, O> Map<T, List<O>> mergeMap(Map<T, List<O>> source, Map<T, List<O>> target) {
        // Any null argument yields an immutable empty map rather than source, and putting into
        // that result throws UnsupportedOperationException.
        if (source == null && target == null) {
            return Collections.emptyMap();
        }
        if (source == null) {
            return Collections.emptyMap();
        }
        if (target == null) {
            return Collections.emptyMap();
        }
        
        // 遍历目标Map的所有条目
        target.forEach((k, v) -> {
            // 获取源Map中对应key的值
            List<O> sourceValues = source.get(k);
            
            // A key mapped to null in source counts as absent and receives a copy of the target
            // list, while a null target list leaves an existing source list alone. Source {a=[1]}
            // with target {a=[2], b=[3]} becomes {a=[1, 2], b=[3]}. Source must accept put, and
            // its existing lists are replaced by new ones rather than appended to.
            if (sourceValues == null) {
                // 只有目标有值，直接添加到源Map
                // 创建新的ArrayList以确保可变性
                source.put(k, v == null ? new ArrayList<O>() : new ArrayList<O>(v));
            } else {
                // 两个Map都有值，需要合并
                if (v != null) {
                    // 创建新的列表以确保可变性
                    List<O> mergedList = new ArrayList<O>(sourceValues);
                    mergedList.addAll(v);
                    source.put(k, mergedList);
                }
            }
        });
        
        return source;
    }

    /**
     * 合并多个Map，相同key的List值会被合并（拼接），不同key的值会被添加
     * 如果source为null则返回null，如果targets为null则直接返回source
     * 
     * @param source 源Map，作为合并的基础，结果会返回这个Map
     * @param targets 可变参数，其他目标Map，其内容会被合并到源Map中
     * @param <T> Map的key类型
     * @param <O> List中元素的类型
     * @return 合并后的Map（即source Map本身）
     */
    @SafeVarargs
    public static <T, O> Map<T, List<O>> mergeMap(Map<T, List<O>> source, Map<T, List<O>>... targets) {
        // Unlike the two-map form, a null source returns null and a null targets array returns
        // source unchanged; null entries in targets are skipped and the rest are merged in order.
        if (source == null) {
           return null;
        }
        if (targets == null) {
            return source;
        }
        
        // 遍历所有目标Map并依次合并到源Map
        for (Map<T, List<O>> target : targets) {
            if (target != null) {
                // Two Map arguments resolve to the fixed-arity overload, so this runs the pairwise
                // merge rather than recursing into this method.
                mergeMap(source, target);
            }
        }
        
        return source;
    }
}
