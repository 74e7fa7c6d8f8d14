/*
 * Runs one retry step with a single int argument.
 */
package dispatch;

public interface RetryDispatch {
    void dispatch(int argument);
}
