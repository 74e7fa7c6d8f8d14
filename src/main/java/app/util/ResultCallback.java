package app.util;

public interface ResultCallback {
    void accept(Object value);
}
