package callback;

public interface ViewMessageCallback {
}
