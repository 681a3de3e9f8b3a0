package dispatchers;

import tasks.TaskContext;

/**
 * A dispatcher bound to the main thread; it may offer an immediate variant.
 */
public abstract class MainDispatcher {
    public MainDispatcher() {}

    public abstract void dispatch(TaskContext context, Runnable block);

    public boolean isDispatchNeeded(TaskContext context) {
        return true;
    }

    public abstract MainDispatcher getImmediate();

    /**
     * Null means toString builds the name itself.
     */
    public String internalName() {
        return null;
    }
}
