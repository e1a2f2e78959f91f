package unnamed;

/**
 * Callbacks a page uses to start its work, receive a chosen command and show its form.
 */
public interface ScreenListener {

    public abstract void setParent(ListModel listModel);

    public abstract void onResult(FormPage form, int commandId);

    public abstract void showForm();
}
