package unnamed;

public final class ListModel {
    public static int globalIndex = 0;

    public String title = "";
    public String parentName = "";
    public int flags;
    public boolean loaded;
    public int count;
    public int total;
    public int handlerCode = -1;
    public int firstIndex;
    public int lastIndex;
    public int scrollOffset;
    public int page;
    public int pageCount;
    public int pageIndex;
    public String[] options;
    public String[] extras;
    public String[] names;
    public String[] labels;
    public String[] hints;
    public String[] values;
    public int[] codes;
    public int[] ids;
}
