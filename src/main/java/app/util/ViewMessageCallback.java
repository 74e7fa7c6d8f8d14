package app.util;

public interface ViewMessageCallback {
    void apply(Object listener);
}
