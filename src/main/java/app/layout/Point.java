/*
 * Size2 subtype adding public int fields y and x, both zero by default.
 */
package app.layout;

public class Point extends Size2 {
    public int y;

    public int x;

}
