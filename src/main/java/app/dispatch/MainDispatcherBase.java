/*
 * Abstract base for main-thread coroutine dispatchers; both constructors do nothing, and the
 * marker one accepts null.
 */
package app.dispatch;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class MainDispatcherBase extends MainCoroutineDispatcher {
    public MainDispatcherBase() {}

    public MainDispatcherBase(DefaultConstructorMarker marker) {}
}
