// Stand-in for okio's segmented byte string, whose class okio keeps package-private: directory
// holds the segments' end offsets. Only CollageUtils.findIndexOfValue reads it.
package bytestring;

public class SegmentedByteString {
    public byte[][] segments;
    public int[] directory;

    public SegmentedByteString(byte[][] segments, int[] directory) {
        this.segments = segments;
        this.directory = directory;
    }
}
