package support;

import java.util.List;
import java.util.NoSuchElementException;

public final class ListUtils {
    /** The last element; NoSuchElementException for an empty list. */
    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException();
        }
        return list.get(list.size() - 1);
    }
}
