package app.metrics;

/**
 * Marks the layout records.
 */
public interface Metrics {
}
