/*
 * Metrics type holding public int height, depth and width, all defaulting to zero.
 */
package app.layout;

import app.metrics.Metrics;

public class Size3 implements Metrics {
    public int height;

    public int depth;

    public int width;

}
