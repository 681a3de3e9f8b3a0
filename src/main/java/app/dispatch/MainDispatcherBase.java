package app.dispatch;

import dispatchers.MainDispatcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Both constructors behave the same.
 */
public abstract class MainDispatcherBase extends MainDispatcher {
    public MainDispatcherBase() {}

    /**
     * The marker is ignored; HandlerDispatcher passes null.
     */
    public MainDispatcherBase(DefaultConstructorMarker marker) {}
}
