/*
 * Round-trips a Lombok bean holding a nested bean through a map and back, then checks merging of
 * list-valued maps. Later tests cover null and empty inputs, key-to-field relation maps, the
 * keep-existing flag, and merging several maps at once, some of them null.
 */
package org.renmeto.bedrock.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import org.junit.jupiter.api.Test;

public class MapsTest {

    @Data
    public static class Address {
        private String city;
    }

    @Data
    public static class Account {
        private String name;
        private Integer age;
        private Address address;
    }

    private static Account account() {
        Address address = new Address();
        address.setCity("Suzhou");
        Account account = new Account();
        account.setName("Wang");
        account.setAge(41);
        account.setAddress(address);
        return account;
    }

    @Test
    void beanToMapAndBackAndListMapMerge() {
        Map<String, Object> map = Maps.objToMap(account());
        assertEquals("Wang", map.get("name"));
        assertEquals(41, map.get("age"));
        // The nested Address bean is expected as a nested map, not as the bean itself.
        assertEquals(Map.of("city", "Suzhou"), map.get("address"));
        assertEquals(account(), Maps.mapToObj(map, Account.class));

        // Wrapped in a HashMap so the merge can change the source; key a gains 2 after 1 and key b
        // is added.
        Map<String, List<Integer>> source = new HashMap<>(Map.of("a", List.of(1)));
        Map<String, List<Integer>> merged = Maps.mergeMap(source, Map.of("a", List.of(2), "b", List.of(3)));
        assertEquals(Map.of("a", List.of(1, 2), "b", List.of(3)), merged);
    }

    @Test
    void emptyInputsGiveEmptyOrNullResults() {
        assertTrue(Maps.objToMap(null).isEmpty());
        assertNull(Maps.mapToObj(Collections.emptyMap(), Account.class));
        Account target = account();
        Map<String, Object> blank = new HashMap<>();
        blank.put("name", "");
        blank.put("age", null);
        // An empty string and a null in the map must not overwrite the target's set fields, so it
        // still equals a fresh account.
        assertEquals(account(), Maps.mapToObj(blank, target));
        assertTrue(Maps.mergeMap(null, Map.of("a", List.of(1))).isEmpty());
    }

    @Test
    void relationsMapSourceKeysToTargetFields() {
        Map<String, Object> source = new HashMap<>();
        source.put("user_name", "Zhao");
        source.put("user_age", 20);
        source.put("other", "ignored");
        Map<String, String> relations = Map.of("user_name", "name", "user_age", "age");
        Account account = Maps.mapToObj(source, relations, Account.class);
        assertEquals("Zhao", account.getName());
        assertEquals(20, account.getAge());
        // Only related keys are copied: other has no relation, and address stays null because
        // nothing maps to it.
        assertNull(account.getAddress());
    }

    @Test
    void precedenceKeepsAValueThatIsAlreadySetAndSkipsABadOne() {
        Map<String, Object> source = new HashMap<>();
        source.put("user_name", "Zhao");
        source.put("user_age", "not a number");
        Account target = new Account();
        target.setName("Wang");
        // With the flag true, an already set name is kept, and a text that cannot become an
        // Integer leaves age null without throwing.
        Maps.mapToObj(source, Map.of("user_name", "name", "user_age", "age"), target, true);
        assertEquals("Wang", target.getName());
        assertNull(target.getAge());

        Maps.mapToObj(Map.of("user_name", "Zhao"), Map.of("user_name", "name"), target, false);
        assertEquals("Zhao", target.getName());
    }

    @Test
    void mergeOfSeveralMapsConcatenatesListsAndReplacesANullList() {
        Map<String, List<Integer>> source = new HashMap<>();
        source.put("a", null);
        Map<String, List<Integer>> other = new HashMap<>();
        other.put("b", null);
        // The null map argument is skipped; a, null at first, ends as 1 then 2, and b's null list
        // from other becomes an empty list.
        Maps.mergeMap(source, Map.of("a", List.of(1)), other, null, Map.of("a", List.of(2)));
        assertEquals(List.of(1, 2), source.get("a"));
        assertEquals(new ArrayList<Integer>(), source.get("b"));
    }
}
