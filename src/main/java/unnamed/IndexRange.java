/*
 * Holds a page number and a total page count as public fields.
 */
package unnamed;

public final class IndexRange extends EmptyMarker {
	public int	page;
	public int	pageCount;
}
