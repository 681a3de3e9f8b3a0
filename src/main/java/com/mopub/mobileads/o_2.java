package com.mopub.mobileads;

import io.reactivex.functions.Consumer;

/**
 * The app's error consumers for its background jobs (DrawActivity save, EditImage save,
 * FrameActivity save, Home data load): each prints the stack trace.
 */
public final class o_2 implements Consumer<Throwable> {
    public static final o_2 c = new o_2();
    public static final o_2 d = new o_2();
    public static final o_2 e = new o_2();
    public static final o_2 f = new o_2();

    @Override
    public void accept(Throwable t) {
        t.printStackTrace();
    }
}
