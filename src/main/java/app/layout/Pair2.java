/*
 * Metrics type with public int fields first and second, zero by default.
 */
package app.layout;

import app.metrics.Metrics;

public class Pair2 implements Metrics {
    public int first;

    public int second;

}
