/*
 * A plain holder for a contact's name, number and entry items.
 */
package unnamed;

//联系人信息
public final class Contact {
    public String name;
    public String number;
    public EntryData items[];
}
