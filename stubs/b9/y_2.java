// Stand-in for okio's segmented byte string under its R8 name (b9.y_2): k is the directory, j the
// segments. Only CollageUtils.findIndexOfValue reads it.
package b9;

public class y_2 {
    public byte[][] j;
    public int[] k;

    public y_2(byte[][] j, int[] k) {
        this.j = j;
        this.k = k;
    }
}
