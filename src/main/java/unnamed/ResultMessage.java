package unnamed;

/**
 * Holds the message text that server calls fill in for display.
 */
public final class ResultMessage extends EmptyMarker {

    public String message;

}
