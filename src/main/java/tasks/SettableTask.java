package tasks;

/** A task that is completed from outside, either with a result or with an exception. */
public class SettableTask {
    private Object result;
    private Exception exception;
    private boolean successful;

    public void setResult(Object result) {
        this.result = result;
        this.successful = true;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
