package httpheaders;

import java.util.List;

/** Immutable header names and values, in order. */
public class Headers {
    final List<String> namesAndValues;

    Headers(List<String> namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    /** The last value of the header, case-insensitive; null if absent. */
    public String get(String name) {
        for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                return namesAndValues.get(i + 1);
            }
        }
        return null;
    }

    public HeadersBuilder newBuilder() {
        HeadersBuilder builder = new HeadersBuilder();
        builder.namesAndValues.addAll(namesAndValues);
        return builder;
    }
}
