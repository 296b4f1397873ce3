/*
 * Checks CopyUtil's property copying between beans. copyObj fills a new instance of the target
 * class, or an existing target, with deep copies of nested beans, lists, maps, sets and arrays. It
 * skips null or empty source values and any property names passed as ignored. copyCurrentObj
 * copies only the fields declared in the source's own class and merges collections into those the
 * target already holds. Person and PersonDto match field by field, including id inherited from
 * Entity.
 */
package org.renmeto.bedrock.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import org.junit.jupiter.api.Test;

public class CopyUtilTest {

    @Data
    public static class Address {
        private String city;
    }

    @Data
    public static class Entity {
        private Long id;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class Person extends Entity {
        private String name;
        private Integer age;
        private Address address;
        private List<Address> history;
        private Map<String, Address> places;
        private Set<String> tags;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class PersonDto extends Entity {
        private String name;
        private Integer age;
        private Address address;
        private List<Address> history;
        private Map<String, Address> places;
        private Set<String> tags;
    }

    @Getter
    @Setter
    public static class Node {
        private Node parent;
        private List<Node> children;
        private List<Map<String, Integer>> rows;
        private int[] nums;
    }

    private static Address address(String city) {
        Address address = new Address();
        address.setCity(city);
        return address;
    }

    private static Person person() {
        Person person = new Person();
        person.setId(9L);
        person.setName("Li");
        person.setAge(30);
        person.setAddress(address("Hangzhou"));
        // history is a mutable ArrayList, while places and tags are immutable Map.of and Set.of
        // values.
        person.setHistory(new ArrayList<>(List.of(address("Ningbo"))));
        person.setPlaces(Map.of("home", address("Wenzhou")));
        person.setTags(Set.of("a", "b"));
        return person;
    }

    @Test
    void copiesToANewInstanceWithNestedBeansAndCollectionsCopied() {
        Person person = person();
        PersonDto dto = CopyUtil.copyObj(person, PersonDto.class);
        assertEquals(9L, dto.getId());
        assertEquals("Li", dto.getName());
        assertEquals(30, dto.getAge());
        assertEquals("Hangzhou", dto.getAddress().getCity());
        // Nested beans are new objects with equal content, not shared references.
        assertNotSame(person.getAddress(), dto.getAddress());
        // The list comparison relies on Address's generated equals.
        assertEquals(List.of(address("Ningbo")), dto.getHistory());
        // Elements inside lists are copied too.
        assertNotSame(person.getHistory().get(0), dto.getHistory().get(0));
        assertEquals("Wenzhou", dto.getPlaces().get("home").getCity());
        // So are map values.
        assertNotSame(person.getPlaces().get("home"), dto.getPlaces().get("home"));
        assertEquals(Set.of("a", "b"), dto.getTags());
    }

    @Test
    void twoWayLinksNestedMapsAndArraysAreCopied() {
        Node root = new Node();
        Node child = new Node();
        child.setParent(root);
        root.setChildren(List.of(child));
        root.setRows(List.of(new HashMap<>(Map.of("a", 1))));
        root.setNums(new int[]{1, 2});
        Node copy = CopyUtil.copyObj(root, Node.class);
        // The copied child's parent must be the copied root itself, so a back-reference is mapped
        // to the new object rather than copied again or left pointing at the original.
        assertSame(copy, copy.getChildren().get(0).getParent());
        assertEquals(List.of(Map.of("a", 1)), copy.getRows());
        // Maps inside a list and primitive arrays are copied by content.
        assertArrayEquals(new int[]{1, 2}, copy.getNums());
    }

    @Test
    void nullOrEmptySourceValuesAndIgnoredPropertiesLeaveTheTargetAlone() {
        Person person = person();
        person.setName("");
        person.setAge(null);
        PersonDto dto = new PersonDto();
        dto.setName("kept");
        dto.setAge(5);
        dto.setAddress(address("old"));
        // The source's empty name and null age leave the target's values in place, and "address"
        // is skipped by the ignore list.
        CopyUtil.copyObj(person, dto, "address");
        assertEquals("kept", dto.getName());
        assertEquals(5, dto.getAge());
        assertEquals("old", dto.getAddress().getCity());
        // copyObj still copies the inherited id.
        assertEquals(9L, dto.getId());
    }

    @Test
    void currentClassCopySkipsInheritedFieldsAndMergesIntoExistingValues() {
        Person person = person();
        PersonDto dto = new PersonDto();
        dto.setHistory(new ArrayList<>(List.of(address("Taizhou"))));
        CopyUtil.copyCurrentObj(person, dto);
        // copyCurrentObj skips the inherited id, leaving it null.
        assertNull(dto.getId());
        assertEquals("Li", dto.getName());
        // The target's existing list is kept and the source's element is appended after its own.
        assertEquals(List.of(address("Taizhou"), address("Ningbo")), dto.getHistory());

        // The class form builds a new instance and also honours ignored names.
        PersonDto fresh = CopyUtil.copyCurrentObj(person, PersonDto.class, "name");
        assertNull(fresh.getName());
        assertEquals(30, fresh.getAge());
    }
}
