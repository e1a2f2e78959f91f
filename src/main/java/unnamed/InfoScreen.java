package unnamed;

public final class InfoScreen extends Action
{
}
