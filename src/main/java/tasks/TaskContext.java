package tasks;

/**
 * The context a block is dispatched in.
 */
public interface TaskContext {
}
