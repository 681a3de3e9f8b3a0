package app.dispatch;

import dispatchers.MainDispatcher;

import markers.ConstructorMarker;

/**
 * Both constructors behave the same.
 */
public abstract class MainDispatcherBase extends MainDispatcher {
    public MainDispatcherBase() {}

    /**
     * The marker is ignored; HandlerDispatcher passes null.
     */
    public MainDispatcherBase(ConstructorMarker marker) {}
}
