package tasks;

/** The completing side of a task; it is its own task. */
public class TaskSource extends SettableTask {
}
