package maa.orenji.photo_collage_photo_editor.ui.activities;

import io.reactivex.functions.Consumer;

/**
 * The app's error consumers for its background tasks (DrawActivity save, EditImage save,
 * FrameActivity save, Home data load): each prints the stack trace.
 */
public final class TaskErrorConsumer implements Consumer<Throwable> {
    /**
     * Four separate instances that behave the same: each only prints the trace, closes no dialog
     * and sets no result.
     */
    public static final TaskErrorConsumer DRAW_SAVE = new TaskErrorConsumer();
    public static final TaskErrorConsumer EDIT_IMAGE_SAVE = new TaskErrorConsumer();
    public static final TaskErrorConsumer FRAME_SAVE = new TaskErrorConsumer();
    public static final TaskErrorConsumer HOME_DATA_LOAD = new TaskErrorConsumer();

    @Override
    public void accept(Throwable t) {
        t.printStackTrace();
    }
}
