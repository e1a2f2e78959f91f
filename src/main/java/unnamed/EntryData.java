package unnamed;

public final class EntryData
{
    public String url;
    public int type;
    public String name;
    public int width;
    public int height;
    public int position;
}
