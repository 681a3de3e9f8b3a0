/*
 * Base2 subtype adding one public int, extra, which starts at zero.
 */
package app.layout;

public class Extended extends Base2 {
    public int extra;

}
