package unnamed;

public interface ActionListener {

    public abstract void execute();
}
