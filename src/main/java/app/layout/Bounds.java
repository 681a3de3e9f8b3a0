/*
 * Size2 subtype adding four public int edge fields, all starting at zero.
 */
package app.layout;

public class Bounds extends Size2 {
    public int top;

    public int left;

    public int right;

    public int bottom;

}
