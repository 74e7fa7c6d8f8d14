package store;

/** A pool of at most maxSize reusable objects. */
public class Pool {
    public final Object[] items;

    public Pool(int maxSize) {
        this.items = new Object[maxSize];
    }
}
