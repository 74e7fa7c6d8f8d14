/*
 * Routes every iterator method to a SequenceIterator over this list, starting at 0 unless an index
 * is given; mutators keep AbstractList's throwing defaults.
 */
package collect;

import java.util.AbstractList;
import java.util.RandomAccess;

/** An immutable list: every mutator throws UnsupportedOperationException. */
public abstract class ImmutableSequence extends AbstractList<Object> implements RandomAccess {
    @Override
    public SequenceIterator listIterator(int index) {
        return new SequenceIterator(this, index);
    }

    @Override
    public SequenceIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public SequenceIterator iterator() {
        return listIterator(0);
    }
}
