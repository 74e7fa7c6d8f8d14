/*
 * Accumulates headers as a flat list of alternating names and values, which build copies into an
 * immutable Headers. validate is a separate static check; add stores its arguments as given apart
 * from trimming the value.
 */
package httpheaders;

import java.util.ArrayList;
import java.util.List;

public class HeadersBuilder {
    /**
     * Even indexes hold names and odd ones their values; a capacity of 20 fits ten pairs before
     * the list grows.
     */
    final List<String> namesAndValues = new ArrayList<>(20);

    /** Checks a header: the name is non-empty printable ASCII without spaces, the value printable ASCII or tab. */
    public static void validate(String name, String value) {
        if (name.isEmpty()) {
            throw new IllegalArgumentException("name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Rejects controls, space, DEL and everything above it; for example, "Content Type"
            // fails at index 7 on the space.
            if (c <= ' ' || c >= '\u007f') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in header name: %s", (int) c, i, name));
            }
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Tab is the only control character allowed in values; characters from DEL upward,
            // including all non-ASCII, are rejected.
            if ((c < ' ' && c != '\t') || c >= '\u007f') {
                throw new IllegalArgumentException(String.format("Unexpected char %#04x at %d in %s value: %s", (int) c, i, name, value));
            }
        }
    }

    public HeadersBuilder add(String name, String value) {
        namesAndValues.add(name);
        // Only the value is trimmed; the name is stored exactly as given.
        namesAndValues.add(value.trim());
        return this;
    }

    /** Removes every value of the header, case-insensitive. */
    public HeadersBuilder removeAll(String name) {
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                namesAndValues.remove(i);
                // After the first remove, the value has shifted into index i, so the same index is
                // removed twice.
                namesAndValues.remove(i);
                // Steps back one pair so the loop's += 2 re-examines index i, which now holds the
                // next name.
                i -= 2;
            }
        }
        return this;
    }

    public Headers build() {
        // Copies the list so the built Headers stays unchanged if this builder is used again.
        return new Headers(new ArrayList<>(namesAndValues));
    }
}
