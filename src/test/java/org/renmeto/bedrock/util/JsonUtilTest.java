package org.renmeto.bedrock.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonUtilTest {

    private static Map<String, Object> sample() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", "Li");
        map.put("tags", new String[]{"x", "y"});
        map.put("none", null);
        map.put("inner", Map.of("k", 1));
        return map;
    }

    @Test
    void writesListsAndMapsAsJsonText() {
        assertEquals("[\"a\",\"1\",[\"b\"],{\"k\":\"v\"}]",
                JsonUtil.listToJson(List.of("a", 1, List.of("b"), Map.of("k", "v"))));
        assertEquals("{\"name\":\"Li\",\"tags\":[\"x\",\"y\"],\"none\":\"null\",\"inner\":{\"k\":\"1\"}}",
                JsonUtil.mapToJson(sample()));
    }

    @Test
    void skipNullDropsNullsWithoutStraySeparators() {
        assertEquals("[\"a\",[\"b\"]]", JsonUtil.listToJson(Arrays.asList(null, "a", null, Arrays.asList("b", null)), true));
        assertEquals("[\"null\",\"a\"]", JsonUtil.listToJSON(Arrays.asList(null, "a")));
        assertEquals("{\"name\":\"Li\",\"tags\":[\"x\",\"y\"],\"inner\":{\"k\":\"1\"}}", JsonUtil.mapToJson(sample(), true));
    }

    @Test
    void quotesBackslashesAndControlCharactersAreEscapedAndPrimitiveArraysWritten() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("k\"", "a\\b\nc");
        map.put("n", new int[]{1, 2});
        String json = "{\"k\\\"\":\"a\\\\b\\u000ac\",\"n\":[\"1\",\"2\"]}";
        assertEquals(json, JsonUtil.mapToJson(map));
        assertEquals(json, JsonUtils.mapToJSON(map));
        assertEquals("[\"a\\\"b\"]", JsonUtil.listToJson(List.of("a\"b")));
    }

    @Test
    void emptyInputGivesNullAndANestedEmptyOneTheBareTextNull() {
        assertNull(JsonUtil.listToJson(Collections.emptyList()));
        assertNull(JsonUtil.mapToJSON(null));
        assertEquals("[\"a\",null]", JsonUtil.listToJson(List.of("a", List.of())));
    }

    @Test
    void deprecatedJsonUtilsWritesTheSameText() {
        assertEquals("[\"a\",\"1\",[\"b\"],{\"k\":\"v\"}]",
                JsonUtils.listToJSON(List.of("a", 1, List.of("b"), Map.of("k", "v"))));
        assertEquals("{\"name\":\"Li\",\"tags\":[\"x\",\"y\"],\"none\":\"null\",\"inner\":{\"k\":\"1\"}}",
                JsonUtils.mapToJSON(sample()));
        assertNull(JsonUtils.listToJSON(null));
    }
}
