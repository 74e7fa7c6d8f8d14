package executors;

public class ExecutorState {
    public static final Object marker = new Object();
}
