package unnamed;

/**
 * Adds a labels array to EmptyMarker. It stays null until assigned.
 */
public final class PageData extends EmptyMarker
{
    public String labels[];
}
