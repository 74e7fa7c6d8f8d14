package collect;

import java.util.Arrays;

/** An immutable list backed by an array. */
public final class RegularSequence extends ImmutableSequence {
    public static final RegularSequence EMPTY = new RegularSequence(new Object[0]);
    private final Object[] items;

    RegularSequence(Object[] items) {
        this.items = items;
    }

    /** The first count items as an immutable list; EMPTY for 0, and a longer array is trimmed. */
    public static ImmutableSequence create(int count, Object[] items) {
        if (count == 0) {
            return EMPTY;
        }
        return new RegularSequence(count < items.length ? Arrays.copyOf(items, count) : items);
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
