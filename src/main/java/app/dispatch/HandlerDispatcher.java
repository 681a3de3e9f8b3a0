package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Posts work to an Android Handler. Equality and hashing depend only on the handler's identity.
 */
public final class HandlerDispatcher extends MainDispatcherBase {


      /**
       * For an immediate dispatcher this points to itself. Otherwise it points to the companion
       * built in the constructor.
       */
      public volatile HandlerDispatcher _immediate;

      public final String name;
      public final boolean immediate;

      public final HandlerDispatcher immediateDispatcher;

      /**
       * The context is ignored; the block always goes through the handler's queue. A handler whose
       * looper has quit rejects it, and that is reported to the caller.
       */
      @Override
      public void dispatch(CoroutineContext context, Runnable block) {
         if (!handler.post(block)) {
            throw new IllegalStateException("The task was rejected, the handler underlying the dispatcher '" + this + "' was closed");
         }
      }
      public final Handler handler;

      /**
       * A non-immediate dispatcher always posts. An immediate one runs inline when already on the
       * handler's looper.
       */
      @Override
      public boolean isDispatchNeeded(CoroutineContext context) {
         return !this.immediate || !Intrinsics.areEqual((Object)Looper.myLooper(), (Object)(this.handler.getLooper()));
      }

      @Override
      public MainCoroutineDispatcher getImmediate() {
         return this.immediateDispatcher;
      }

      /**
       * The name or the handler text and the ".immediate" suffix are used unless this dispatcher is
       * Dispatchers.Main or its immediate one; toStringInternalImpl() names those and returns null
       * for any other.
       */
      @Override
      public String toString() {
         String str = this.toStringInternalImpl();
         if (str == null) {
            str = this.name;
            if (str == null) {
               str = this.handler.toString();
            }
            if (this.immediate) {
               str = Intrinsics.stringPlus(str, ".immediate");
            }
         }
         return str;
      }

      /**
       * An immediate and a non-immediate dispatcher on the same handler compare equal.
       */
      @Override
      public boolean equals(Object o) {
         return o instanceof HandlerDispatcher && ((HandlerDispatcher)o).handler == this.handler;
      }

      @Override
      public int hashCode() {
         return System.identityHashCode(this.handler);
      }

      public HandlerDispatcher(Handler handler, String name, boolean immediate) {
         super(null);
         this.handler = handler;
         this.name = name;
         this.immediate = immediate;
         // Recursion stops after one level, because the companion is built with immediate true and
         // refers to itself.
         this._immediate = immediate ? this : null;
         HandlerDispatcher handlerDispatcher = this._immediate;
         if (handlerDispatcher == null) {
            handlerDispatcher = new HandlerDispatcher(handler, name, true);
            this._immediate = handlerDispatcher;
         }

         this.immediateDispatcher = handlerDispatcher;
      }
}
