package app.listener;

/**
 * Marks the object the frame strip reports its picks to.
 */
public interface FrameSelectListener {
}
