package app.listener;

/**
 * Marks the object the effect strip reports its picks to.
 */
public interface EffectSelectListener {
}
