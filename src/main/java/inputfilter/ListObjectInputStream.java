package inputfilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;

/**
 * Deserializes only lists (and the arrays that back them), Strings and the boxed values such lists hold (Number and its
 * subclasses, Boolean, Character), since the input comes from storage.
 */
public final class ListObjectInputStream extends ObjectInputStream {
    public ListObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        Class<?> c = super.resolveClass(desc);
        if (List.class.isAssignableFrom(c) || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class || c == Character.class || c == Object[].class || c == String[].class) {
            return c;
        }
        throw new InvalidClassException(desc.getName(), "not a list, String or boxed value");
    }
}
