/*
 * Grows the capacity by half plus one, or else to the power of two at least minCapacity. Overflow
 * gives Integer.MAX_VALUE.
 */
package app.result;

/** Growth rule of an array-backed list builder. */
public final class Capacity {
    private Capacity() {
    }

    public static int grow(int oldCapacity, int minCapacity) {
        if (minCapacity < 0) {
            throw new IllegalArgumentException("cannot store more than MAX_VALUE elements");
        }
        int capacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (capacity < minCapacity) {
            // Example: old 4 and min 20 give 7, which is too small, so highestOneBit(19) << 1 =
            // 32.
            capacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        return capacity < 0 ? Integer.MAX_VALUE : capacity;
    }
}
