/*
 * Static helpers over lists: null-tolerant emptiness and size checks, sorting into descending
 * natural order, filtering by runtime type, and splitting into fixed-size pages.
 */
package org.renmeto.bedrock.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class Lists {
    private Lists() {
    }

    public static boolean isEmpty(List<?> list) {
        return (list == null || list.isEmpty());
    }

    public static boolean isNotEmpty(List<?> list) {
        return (list != null && !list.isEmpty());
    }

    /**
     * Expects a non-null list, since size() is called on it directly; the same holds for
     * otherRecord and oneRecord.
     */
    public static boolean multiRecord(List<?> list) {
        return list.size() > 1;
    }

    public static boolean otherRecord(List<?> list, int size) {
        return list.size() == size;
    }

    public static boolean oneRecord(List<?> list) {
        return otherRecord(list, 1);
    }

    public static <T> List<T> reversalStream(List<T> list) {
        if (isEmpty(list)) {
            return new ArrayList<>();
        }
        // Sorts by descending natural order rather than reversing positions, so the elements must
        // be Comparable; [3, 1, 2] gives [3, 2, 1].
        return list.stream().sorted(Collections.reverseOrder()).collect(Collectors.toList());
    }

    public static <T> List<T> extractGenericListStream(List<?> list, Class<T> clz) {
        if (BaseUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        return list.stream().filter(Objects::nonNull).filter(clz::isInstance)
                .map(clz::cast).collect(Collectors.toList());
    }

    public static <T> List<List<T>> pagination(List<T> list, int rows) {
        List<List<T>> gather = new ArrayList<>();
        if (BaseUtils.isEmpty(list)) {
            return gather;
        }
        // Pages are subList views of the input, not copies. With 10 elements and rows 3, page is 3
        // and the starts 0, 3, 6, 9 give page sizes 3, 3, 3, 1; with 9 elements the fourth start
        // equals the size and the loop breaks. A non-positive rows, or a list no longer than rows,
        // yields one page holding the input list itself.
        if (rows > 0 && list.size() > rows) {
            int page = list.size() / rows;
            int start;
            int end = 0;
            for (int i = 0; i <= page; i++) {
                start = i * rows;
                if (start == list.size()) {
                    break;
                }
                end += rows;
                end = (end > list.size() ? list.size() : end);
                gather.add(list.subList(start, end));
            }
            return gather;
        }
        gather.add(list);
        return gather;
    }
}
