/*
 * Metrics type holding a single public int offset, zero until set.
 */
package app.layout;

import app.metrics.Metrics;

public class Offset implements Metrics {
    public int offset;

}
