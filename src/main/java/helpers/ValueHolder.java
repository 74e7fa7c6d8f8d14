package helpers;

import java.util.Map;

/**
 * A holder used by kind: 9 builds a log event (value = logger type, extra = event data), the fragment
 * store keeps the active fragments by key in value, and the accessibility channel keeps its target in value.
 */
public class ValueHolder {
    public final int kind;
    public Object value;
    public Object extra;

    public ValueHolder(int kind) {
        this.kind = kind;
    }

    /** The active fragment stored under who, or null. */
    public Object find(String who) {
        return ((Map) value).get(who);
    }
}
