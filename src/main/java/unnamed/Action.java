package unnamed;

public abstract class Action implements ScreenListener {

    public void setParent(ListModel listModel) {
    }

    public void onResult(FormPage form, int commandId) {
    }

    public void showForm() {
    }
}
