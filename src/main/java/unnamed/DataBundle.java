package unnamed;

import java.util.Vector;

public final class DataBundle extends EmptyMarker {
    public int[] flags;
    public int[] ids;
    public Vector[] rows;
}
