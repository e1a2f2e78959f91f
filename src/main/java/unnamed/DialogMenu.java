package unnamed;

import java.util.Vector;

/**
 * Serves both as a menu and as its entries. The public constructor makes a menu with an item list.
 * The private one makes an entry whose list stays null.
 */
public final class DialogMenu
{
    private int code;
    private String label;
    private int flag;
    private Vector items;

    public DialogMenu()
    {
        items = new Vector();
    }

    private DialogMenu(int code, String attr, String label, int flag)
    {
        this.code = code;
        this.label = label;
        this.flag = flag;
    }

    public final void addItem(int code, String attr, String label, int flag)
    {
        items.addElement(new DialogMenu(code, attr, label, flag));
    }

    public final int getItemCount()
    {
        return items.size();
    }

    /**
     * Returns a new array in insertion order. It is empty when no item was added.
     */
    public final DialogMenu[] getItems()
    {
        DialogMenu menuItems[] = new DialogMenu[items.size()];

        for(int i = 0; i < items.size(); i++)
        {
            menuItems[i] = (DialogMenu) items.elementAt(i);
        }

        return menuItems;
    }

    public final int getCode()
    {
        return code;
    }

    public final String getLabel()
    {
        return label;
    }

    public final int getFlag()
    {
        return flag;
    }
}
