/*
 * Exercises the ClassUtils reflection helpers on a three-level chain, Leaf extends Middle extends
 * Base, where each class adds its own fields. The tests cover generic type-string parsing,
 * ancestor listing, and own, inherited and shared field lookups. They also cover property get and
 * set by name, setter lookup, underscore-to-camel conversion and type predicates. Field sets are
 * compared unordered because reflection does not promise field order.
 */
package org.renmeto.bedrock.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.junit.jupiter.api.Test;

public class ClassUtilsTest {

    @Data
    public static class Base {
        private String baseName;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class Middle extends Base {
        private Integer level;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class Leaf extends Middle {
        /**
         * Lombok gives a boolean field named isActive the accessors isActive() and setActive(),
         * while reflection still reports the field name isActive.
         */
        private boolean isActive;
        private String color;
    }

    private static Set<String> names(Field[] fields) {
        return Arrays.stream(fields).map(Field::getName).collect(Collectors.toSet());
    }

    @Test
    void reflectsOverClassesFieldsAndProperties() throws Exception {
        // newClass extracts the element type from a List type string and the value type from a Map
        // type string.
        assertEquals(String.class, ClassUtils.newClass("java.util.List<java.lang.String>", ClassUtils.LIST_TYPE));
        assertEquals(Integer.class, ClassUtils.newClass("java.util.Map<java.lang.String, java.lang.Integer>", ClassUtils.MAP_TYPE));
        // Ancestors come nearest first and stop before Object.
        assertArrayEquals(new Class<?>[]{Middle.class, Base.class}, ClassUtils.newSupersClass(Leaf.class));
        // Own and inherited fields together.
        assertEquals(Set.of("isActive", "color", "level", "baseName"), names(ClassUtils.getAllDeclaredFields(Leaf.class)));

        Leaf leaf = new Leaf();
        // setProperty reaches a field inherited from Base and reports success with true.
        assertTrue(ClassUtils.setProperty(leaf, "baseName", "root"));
        assertEquals("root", ClassUtils.getProperty(leaf, "baseName"));
        // The setter is found from the property name: level becomes setLevel.
        assertEquals("setLevel", ClassUtils.getMethod("level", ClassUtils.SET_METHOD_TYPE, Leaf.class).getName());
        // Each underscore is dropped and the next letter upper-cased, so a_b_c gives aBC.
        assertEquals("aBC", ClassUtils.strSeparatorFirstCapitalize("a_b_c"));
        assertTrue(ClassUtils.isPrimitiveOrWrapper(Integer.class));
    }

    @Test
    void superclassChainCountsAncestorsBelowObject() {
        // Leaf has two ancestors below Object, Middle and Base; Base has none.
        assertEquals(2, ClassUtils.superSize(Leaf.class));
        assertEquals(0, ClassUtils.superSize(Base.class));
        assertEquals(0, ClassUtils.newSupersClass(Base.class).length);
        // Only inherited fields; Leaf's own two are excluded.
        assertEquals(Set.of("level", "baseName"), names(ClassUtils.getSuperDeclaredFields(Leaf.class)));
    }

    @Test
    void ownInheritedAndCommonFieldsComeFromTheirClasses() {
        // fetchFields returns only the class's own fields, and fetchAllFields adds the inherited
        // ones.
        assertEquals(Set.of("isActive", "color"), names(ClassUtils.fetchFields(Leaf.class)));
        assertEquals(Set.of("isActive", "color", "level", "baseName"), names(ClassUtils.fetchAllFields(Leaf.class)));
        // With true, inherited fields take part, so Middle and Leaf share level and baseName; with
        // false, no shared field is found.
        assertEquals(Set.of("level", "baseName"), names(ClassUtils.allCommonFields(Middle.class, Leaf.class, true)));
        assertEquals(0, ClassUtils.commonFields(Middle.class, Leaf.class, false).length);
    }

    @Test
    void missingPropertiesAndUnknownMethodTypesGiveNoResult() throws Exception {
        Leaf leaf = new Leaf();
        // Unknown names give null or false rather than an exception.
        assertNull(ClassUtils.getProperty(leaf, "missing"));
        assertFalse(ClassUtils.setProperty(leaf, "missing", 1));
        // hasPropertyValue is false for a field that exists but holds null.
        assertFalse(ClassUtils.hasPropertyValue(leaf, "color"));
        // A method type other than the known constants gives null.
        assertNull(ClassUtils.getMethod("color", "other", Leaf.class));
    }

    @Test
    void separatorNamesAndCapitalizationFollowTheUnderscores() {
        assertEquals("userName", ClassUtils.strSeparatorFirstCapitalize("user_name"));
        // A leading underscore upper-cases the first letter (_abc gives Abc); a trailing one is
        // dropped (ab_ gives ab).
        assertEquals("Abc", ClassUtils.strSeparatorFirstCapitalize("_abc"));
        assertEquals("ab", ClassUtils.strSeparatorFirstCapitalize("ab_"));
        // Only the first letter changes, and an empty string stays empty.
        assertEquals("Ageu", ClassUtils.strFirstCapitalize("ageu"));
        assertEquals("", ClassUtils.strFirstCapitalize(""));
    }

    @Test
    void typePredicatesTellPrimitivesWrappersAndEnums() {
        // isBaseClass takes a type name: the primitive int passes and the wrapper name Integer
        // does not.
        assertTrue(ClassUtils.isBaseClass("int"));
        assertFalse(ClassUtils.isBaseClass("Integer"));
        // String is not a wrapper type, but it is a java.lang type.
        assertFalse(ClassUtils.isWrapperType(String.class));
        assertTrue(ClassUtils.isJavaLangType(String.class));
        // nativeClass takes an instance: a String passes and a user bean does not.
        assertTrue(ClassUtils.nativeClass("text"));
        assertFalse(ClassUtils.nativeClass(new Base()));
        // isEnumClass accepts the enum's Class object but not one of its constants.
        assertTrue(ClassUtils.isEnumClass(Thread.State.class));
        assertFalse(ClassUtils.isEnumClass(Thread.State.NEW));
    }
}
