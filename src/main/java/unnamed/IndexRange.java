package unnamed;

public final class IndexRange extends EmptyMarker {
	public int	start;
	public int	end;
}
