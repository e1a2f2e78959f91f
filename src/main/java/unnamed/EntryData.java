package unnamed;

/**
 * Public field holder. Numbers default to zero and strings to null.
 */
public final class EntryData
{
    public String caption;
    public int type;
    public String name;
    public int inputMode;
    public int maxLength;
    public int position;
}
