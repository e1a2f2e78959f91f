/*
 * Keeps a two-level menu in memory and saves it to the RMS store "business". It also saves a
 * separate list of five-field entries to the store "newmenufiles", and falls back to a text file
 * when that store is full. menuGroups holds one Vector per group, and element 0 of each group is
 * the header ListEntry that every lookup reads. In the store, record 1 holds the version, record 2
 * holds selectedIndex, and each later record holds one group as comma-joined text. The public
 * readers load from the store only while menuGroups is empty. Methods that change the menu move
 * HBMain.instance.menuState from 0 to 2 or from 1 to 3, and saving is left to the caller.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class MenuStore {
    /**
     * Opened only inside saveFileRecords and closed again in its finally block.
     */
    private RecordStore menuStore;
    private static String MENU_STORE_NAME = "newmenufiles";
    private RecordStore businessStore;
    private static final String BUSINESS_STORE_NAME = "business";
    /**
     * These five lists run in parallel: index i in each one forms a single entry, so writeRecords
     * and buildEntryString need all five to be the same size.
     */
    private Vector entryNames;
    private Vector entryValues;
    private Vector entryTypes;
    private Vector entryDates;
    private Vector entryFlags;

    /**
     * Set only on the overflow path of writeRecords, from buildFilePath.
     */
    private String filePath = null;

    /**
     * One shared object, overwritten for every entry before it is serialized, so it holds only the
     * last entry written.
     */
    private RecordData record;
    private Vector pendingItems = new Vector();
    /**
     * A Vector of group Vectors; element 0 of each group is its header, and the others are child
     * entries.
     */
    private Vector menuGroups;
    /**
     * Rebuilt by updateVisibleItems from the headers whose visible field is "1", in group order.
     */
    public Vector visibleItems = new Vector();
    /**
     * Saved as record 1 of the business store.
     */
    private String version;
    /**
     * Saved as record 2 of the business store as decimal text.
     */
    private int selectedIndex;

    /**
     * This array runs in parallel with menuNames and menuRevisions: position i gives the id, label
     * and starting revision of default group i.
     */
    private String[] menuIds = {"HBCustomer", "HBComFunction", "HBPhoneCall",
                                "HBMsgRubik", "HBCharge", "HBAccount",
                                "HBSysAdmin"};
    private String[] menuNames = {"客服", "常用", "通话", "短信", "充值",
                                  "账户", "系统"};
    private String[] menuRevisions = {"1000", "1000", "1000", "1000", "1000",
                                  "1000", "1000"};
    /**
     * The number of default groups; getMenuPairs treats groups past this count as extra ones.
     */
    private int reservedCount = 7;

    /**
     * Only creates empty containers; nothing is read from storage until a getter or resetMenu
     * needs the menu.
     */
    public MenuStore() {
        super();
        this.record = new RecordData();
        this.entryNames = new Vector();
        this.entryValues = new Vector();
        this.entryTypes = new Vector();
        this.entryDates = new Vector();
        this.entryFlags = new Vector();
        this.menuGroups = new Vector();
    }

    /**
     * Rebuilds the seven default groups in memory and erases both stores, leaving the saving to
     * saveStores.
     */
    public final void resetMenu() {
        // loadStores may run here, and if it fails it sets VersionStore to "0" and deletes the
        // stores; whatever it loads is then cleared by the next line.
        if (this.menuGroups.size() == 0)
            this.loadStores();

        this.menuGroups.removeAllElements();

        // With both stores deleted, the next saveStores starts a fresh store, so its records get
        // IDs 1, 2, 3 and so on, as loadStores expects.
        deleteStores();

        this.version = "RMS";

        Vector vec = new Vector();
        int count = this.menuNames.length;

        this.menuGroups.removeAllElements();

        // Each default becomes a group with one header, for example position 2 gives id
        // "HBPhoneCall", index "2", revision "1000", visible "1" and updateFlag "0".
        for(int id = 0; id < count; ++id) {
            ListEntry entry = new ListEntry();
            Vector group = new Vector();
            entry.name = this.menuNames[id];
            entry.id = this.menuIds[id];
            entry.visible = "1";
            entry.index = String.valueOf(id);
            entry.revision = this.menuRevisions[id];
            entry.updateFlag = "0";
            group.addElement(entry);
            // With seven defaults and reservedCount 7, positions 0 to 6 never exceed it and no
            // default id is "21", so this branch adds no children here; when it does run, vec is
            // read two arrays at a time (names, then ids).
            if(entry.id.equals("21") || id > this.reservedCount) {
                int size = ((String[])vec.elementAt(0)).length;
                for(int i = 0; i < size; ++i) {
                    ListEntry child = new ListEntry();
                    child.name = ((String[])vec.elementAt(0))[i];
                    child.id = ((String[])vec.elementAt(1))[i];
                    child.visible = "1";
                    group.addElement(child);
                }
                vec.removeElementAt(0);
                vec.removeElementAt(0);
            }
            this.menuGroups.addElement(group);
        }

        // The state change comes before the visible list is rebuilt; the groups stay unsaved until
        // saveStores is called.
        updateState();
        updateVisibleItems();
    }

    /**
     * Only entryNames is checked, so all five lists are emptied together on the premise that they
     * share one size.
     */
    private void clearLists() {
        if(this.entryNames != null && this.entryNames.size() > 0) {
            this.entryNames.removeAllElements();
            this.entryValues.removeAllElements();
            this.entryTypes.removeAllElements();
            this.entryDates.removeAllElements();
            this.entryFlags.removeAllElements();
        }

        if(this.pendingItems != null && this.pendingItems.size() > 0) {
            this.pendingItems.removeAllElements();
        }

    }

    /**
     * The old store is deleted first, so the entries are written from scratch instead of being
     * added after the old records; if the store is missing, that error is ignored.
     */
    public final void saveFileRecords() {
        try {
            RecordStore.deleteRecordStore(MENU_STORE_NAME);
        } catch (RecordStoreNotFoundException e) {
        } catch (RecordStoreException e) {
        }

        try {
            this.menuStore = RecordStore.openRecordStore(MENU_STORE_NAME, true);
            this.writeRecords();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            try {
                // When writeRecords overflows it closes the store itself, so this close can fail;
                // the error is printed, not thrown.
                if (this.menuStore != null) this.menuStore.closeRecordStore();
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns true only when every entry was added to menuStore, and false for empty lists or any
     * failure, including the overflow path even when the file write succeeds.
     */
    private boolean writeRecords() {
        boolean written = false;
        if(this.entryNames != null && this.entryNames.size() > 0) {
            try {
                int count = this.entryNames.size();

                for(int i = 0; i < count; ++i) {
                    this.record.name = this.entryNames.elementAt(i).toString();
                    this.record.value = this.entryValues.elementAt(i).toString();
                    this.record.type = this.entryTypes.elementAt(i).toString();
                    this.record.date = this.entryDates.elementAt(i).toString();
                    this.record.flag = this.entryFlags.elementAt(i).toString();
                    byte[] recordBytes = this.record.toBytes();
                    this.menuStore.addRecord(recordBytes, 0, recordBytes.length);
                }

                written = true;
            } catch (RecordStoreFullException fullException) {
                // Record store is full: drop it and write the entries to a file when the file API is available
                try {
                    this.menuStore.closeRecordStore();
                    RecordStore.deleteRecordStore(MENU_STORE_NAME);

                    try {
                        this.businessStore = RecordStore
                                .openRecordStore(BUSINESS_STORE_NAME, true);
                        if(isFileApiSupported()) {
                            // Replaces record 1 of the business store, the slot that saveStores
                            // uses for the version, with the marker "FILES"; if record 1 does not
                            // exist, setRecord throws and the catch below only closes the store.
                            this.businessStore.setRecord(1, toUtfBytes("FILES"), 0, toUtfBytes("FILES").length);
                            this.filePath = buildFilePath();
                            if(this.filePath != null) {
                                byte[] data = toUtfBytes(this.buildEntryString());
                                // The write is tried twice; if both tries fail, the in-memory
                                // entries are cleared and lost. When filePath is null, nothing is
                                // written and the lists are kept.
                                if(!this.writeFile(data)) {
                                    if(!this.writeFile(data)) {
                                        this.clearLists();
                                    }
                                }
                            }
                        } else {
                            // Without the file API the marker becomes "PHONE" and the entries are
                            // dropped; both markers are five ASCII characters, so the two lengths
                            // are equal (7 bytes each).
                            this.businessStore.setRecord(1, toUtfBytes("PHONE"), 0, toUtfBytes("FILES").length);
                            this.clearLists();
                        }
                    } catch (Exception e) {
                        try {
                            this.businessStore.closeRecordStore();
                        } catch (Exception closeException) {
                            // ignore
                        }
                    } finally {
                        // This runs after the catch above has closed the store too, so the second
                        // close's error is ignored.
                        try {
                            this.businessStore.closeRecordStore();
                        } catch (Exception closeException) {
                            // ignore
                        }
                    }
                } catch (RecordStoreException storeException) {
                    storeException.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return written;
    }

    /**
     * Joins every entry as "#name,value,type,date,flag" and ends with "#:", for example two
     * entries give "#a,b,c,d,e#f,g,h,i,j#:"; it returns null when the lists are empty. Values are
     * joined as they are, with no escaping.
     */
    private String buildEntryString() {
        if(this.entryNames.size() > 0) {
            String result = null;

            for(int i = 0; i < this.entryNames.size(); ++i) {
                if(result == null) {
                    result = "#" + this.entryNames.elementAt(i).toString()
                            + "," + this.entryValues.elementAt(i).toString()
                            + "," + this.entryTypes.elementAt(i).toString()
                            + "," + this.entryDates.elementAt(i).toString()
                            + "," + this.entryFlags.elementAt(i).toString();
                } else {
                    result = result + "#"
                            + this.entryNames.elementAt(i).toString() + ","
                            + this.entryValues.elementAt(i).toString() + ","
                            + this.entryTypes.elementAt(i).toString() + ","
                            + this.entryDates.elementAt(i).toString() + ","
                            + this.entryFlags.elementAt(i).toString();
                }

                if(i == this.entryNames.size() - 1) {
                    result = result + "#:";
                }
            }

            return result;
        } else {
            return null;
        }
    }

    private boolean writeFile(byte[] data) {
        boolean written = false;

        try {
            // filePath must already be set by buildFilePath.
            FileConnection connection = (FileConnection)Connector.open(this.filePath);
            // An existing file is deleted and created again, so content from the previous save
            // never stays behind the new data.
            if(!connection.exists()) {
                connection.create();
            } else {
                connection.delete();
                connection.create();
            }

            connection.setWritable(true);
            OutputStream stream = connection.openOutputStream();
            stream.write(data);
            stream.close();
            connection.close();
            written = true;
        } catch (SecurityException e) {
            return false;
        } catch (Exception e) {
            return false;
        }

        return written;
    }

    private static boolean isFileApiSupported() {
        boolean supported = false;
        // This system property is defined only when the JSR-75 FileConnection API is present, so a
        // non-null value is taken as support.
        String property = System.getProperty("microedition.io.file.FileConnection.version");
        if(property != null) {
            supported = true;
        }

        return supported;
    }

    /**
     * Copies the root enumeration into an array; it returns an empty array when there are no roots
     * and null only after a SecurityException.
     */
    private static String[] listRoots() {
        String[] roots = null;

        try {
            Enumeration enumeration = FileSystemRegistry.listRoots();

            Vector rootList;
            for(rootList = new Vector(); enumeration.hasMoreElements(); rootList.addElement(enumeration.nextElement())) {
            }

            roots = new String[rootList.size()];

            for(int i = 0; i < roots.length; ++i) {
                roots[i] = (String)rootList.elementAt(i);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return roots;
    }

    /**
     * Every error is swallowed, including a missing store, so a store that does not exist counts
     * as already deleted.
     */
    private static void deleteStores() {
        try {
            RecordStore.deleteRecordStore(BUSINESS_STORE_NAME);
        } catch (RecordStoreNotFoundException e) {
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e) {
        }

        try {
            RecordStore.deleteRecordStore(MENU_STORE_NAME);
        } catch (RecordStoreNotFoundException e) {
        } catch (RecordStoreNotOpenException e) {
        } catch (RecordStoreException e) {
        }

    }

    /**
     * Rebuilds menuGroups, version and selectedIndex from the business store, walking record IDs 1
     * up to getNextRecordID minus 1.
     */
    private void loadStores() {
        try {
            this.businessStore = RecordStore
                    .openRecordStore(BUSINESS_STORE_NAME, true);
            int numRecords = this.businessStore.getNumRecords();
            if(numRecords > 0) {
                int nextRecordId = this.businessStore.getNextRecordID();

                // Deleted IDs raise InvalidRecordIDException and are skipped, so gaps in the ID
                // sequence are tolerated.
                for(int recordId = 1; recordId < nextRecordId; ++recordId) {
                    try {
                        byte[] data = this.businessStore.getRecord(recordId);
                        if(data == null) {
                            this.businessStore.deleteRecord(recordId);
                        }
                        else if(recordId == 1) {
                            this.version = fromUtfBytes(data);
                        }
                        else if(recordId != 2) {
                            // Each entry takes six fields in order: name, id, visible, index,
                            // revision, updateFlag; for example "Help,HBCustomer,1,0,1000,0" gives
                            // one header. A field count that is not a multiple of six runs past
                            // the array and ends up in the outer catch.
                            String[] parts = StringUtil.split(fromUtfBytes(data), ",");
                            int length = parts.length;
                            Vector group = new Vector();

                            for(int i = 0; i < length; ++i) {
                                ListEntry entry = new ListEntry();
                                entry.name = parts[i];
                                ++i;
                                entry.id = parts[i];
                                ++i;
                                entry.visible = parts[i];
                                ++i;
                                entry.index = parts[i];
                                ++i;
                                entry.revision = parts[i];
                                ++i;
                                entry.updateFlag = parts[i];
                                group.addElement(entry);
                            }

                            this.menuGroups.addElement(group);
                        }
                        else {
                            // Record 2 must hold decimal text; if parsing fails, the outer catch
                            // takes over.
                            this.selectedIndex = Integer.parseInt(fromUtfBytes(data));
                        }
                    } catch (InvalidRecordIDException e) {
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the store is closed, the version in VersionStore is reset to "0" and
            // both stores are deleted; groups that were read before the failure stay in
            // menuGroups.
            try {
                this.businessStore.closeRecordStore();
                VersionStore.setVersion("0");
                deleteStores();
            } catch (RecordStoreNotOpenException closeException) {
                closeException.printStackTrace();
            } catch (RecordStoreException closeException) {
                closeException.printStackTrace();
            }
        } finally {
            try {
                this.businessStore.closeRecordStore();
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Uses the same visibility test as getVisibleItems, but refills the shared visibleItems field
     * instead of returning a new Vector.
     */
    private void updateVisibleItems() {
        if(this.visibleItems.size() > 0) {
            this.visibleItems.removeAllElements();
        }

        int count = this.menuGroups.size();

        for(int i = 0; i < count; ++i) {
            if(((ListEntry)((Vector)this.menuGroups.elementAt(i)).elementAt(0)).visible
                    .equals("1")) {
                this.visibleItems.addElement(((Vector)this.menuGroups
                        .elementAt(i)).elementAt(0));
            }
        }

    }

    /**
     * Deleting the store first makes the new one number its records from 1, so the version lands
     * on ID 1, selectedIndex on ID 2 and groups from ID 3, matching loadStores.
     */
    public final void saveStores() {
        try {
            RecordStore.deleteRecordStore(BUSINESS_STORE_NAME);
        } catch (RecordStoreNotFoundException e) {
        } catch (RecordStoreException e) {
        }

        try {
            String[] groupStrings = new String[this.menuGroups.size()];

            // Every entry is written as six comma-separated fields, and entries are also separated
            // by commas, so a default group saves as "Help,HBCustomer,1,0,1000,0".
            for(int group = 0; group < groupStrings.length; ++group) {
                int entryCount = ((Vector)this.menuGroups.elementAt(group)).size();
                StringBuffer buffer = new StringBuffer();

                for(int j = 0; j < entryCount; ++j) {
                    if(j != 0) {
                        buffer.append(",");
                    }

                    buffer.append(((ListEntry)((Vector)this.menuGroups
                            .elementAt(group)).elementAt(j)).name)
                            .append(",");
                    buffer.append(((ListEntry)((Vector)this.menuGroups
                            .elementAt(group)).elementAt(j)).id)
                            .append(",");
                    buffer.append(((ListEntry)((Vector)this.menuGroups
                            .elementAt(group)).elementAt(j)).visible)
                            .append(",");
                    String index = "";
                    String revision = "";
                    String updateFlag = "";
                    // When index is null or empty, the last three fields are written empty, for
                    // example "name,id,1,,,", which keeps the six-field layout that loadStores
                    // reads.
                    if(((ListEntry)((Vector)this.menuGroups.elementAt(group))
                            .elementAt(j)).index != null
                            && !((ListEntry)((Vector)this.menuGroups
                            .elementAt(group)).elementAt(j)).index
                            .equals("")) {
                        index = ((ListEntry)((Vector)this.menuGroups
                                .elementAt(group)).elementAt(j)).index;
                        revision = ((ListEntry)((Vector)this.menuGroups
                                .elementAt(group)).elementAt(j)).revision;
                        updateFlag = ((ListEntry)((Vector)this.menuGroups
                                .elementAt(group)).elementAt(j)).updateFlag;
                    }

                    buffer.append(index).append(",");
                    buffer.append(revision).append(",");
                    buffer.append(updateFlag);
                }

                groupStrings[group] = buffer.toString();
            }

            this.businessStore = RecordStore.openRecordStore(BUSINESS_STORE_NAME, true);
            int count = groupStrings.length;
            byte[] versionBytes = toUtfBytes(this.version);
            this.businessStore.addRecord(versionBytes, 0, versionBytes.length);
            byte[] indexBytes = toUtfBytes(String.valueOf(this.selectedIndex));
            this.businessStore.addRecord(indexBytes, 0, indexBytes.length);

            for(int i = 0; i < count; ++i) {
                byte[] groupBytes = toUtfBytes(groupStrings[i]);
                this.businessStore.addRecord(groupBytes, 0, groupBytes.length);
            }

            // The visible list is refreshed only after every record has been added.
            this.updateVisibleItems();
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            try {
                this.businessStore.closeRecordStore();
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }

        }

    }

    private static String buildFilePath() {
        String path = null;
        if(isFileApiSupported()) {
            path = "file:///";
            String[] roots;
            if((roots = listRoots()) != null) {
                if(roots.length > 1) {
                    path = path + roots[1];
                } else {
                    path = path + roots[0];
                }

                path = path + "handbb.txt";
            } else {
                path = null;
            }
        }

        return path;
    }

    /**
     * Only states 0 and 1 change (to 2 and to 3); any other value is left as it is.
     */
    private static void updateState() {
        if(HBMain.instance.menuState == 0) {
            HBMain.instance.menuState = 2;
        } else if(HBMain.instance.menuState == 1) {
            HBMain.instance.menuState = 3;
        }

    }

    /**
     * Returns id and revision pairs for the groups past reservedCount, or null when there are
     * none.
     */
    public final String[][] getMenuPairs() {
        int count = this.menuGroups.size() - this.reservedCount;
        if(count <= 0) {
            return null;
        }
        String[][] pairs = new String[count][2];
        // The loop fills slots 0 to count-2 from groups reservedCount+1 onward, so with 10 groups,
        // count is 3 and slots 0 and 1 come from groups 8 and 9, while group 7 is not read.
        for(int i = 0; i < count - 1; ++i) {
            Vector group = (Vector)this.menuGroups
                    .elementAt(i + this.reservedCount + 1);
            pairs[i][0] = ((ListEntry)group.elementAt(0)).id;
            pairs[i][1] = ((ListEntry)group.elementAt(0)).revision;
        }

        // The loop never writes the last slot, so it is always still null here and is filled from
        // group 2's header.
        if(pairs[count - 1][0] == null || pairs[count - 1][1] == null) {
            Vector group = (Vector)this.menuGroups.elementAt(2);
            pairs[count - 1][0] = ((ListEntry)group.elementAt(0)).id;
            pairs[count - 1][1] = ((ListEntry)group.elementAt(0)).revision;
        }

        return pairs;
    }

    /**
     * Only the first group whose header id matches is changed; nothing is saved, so the caller
     * must call saveStores afterwards.
     */
    public final void updateItem(String revision, String id, String updateFlag) {
        int count = this.menuGroups.size();

        for(int i = 0; i < count; ++i) {
            if(((ListEntry)((Vector)this.menuGroups.elementAt(i)).elementAt(0)).id
                    .equals(id)) {
                String currentFlag = ((ListEntry)((Vector)this.menuGroups
                        .elementAt(i)).elementAt(0)).updateFlag;
                // With flag "0", the revision and flag are both stored when the flag differs. For
                // example, header "1000"/"1" called with ("1001", id, "0") becomes "1001"/"0".
                if(updateFlag.equals("0")) {
                    if(!currentFlag.equals(updateFlag)) {
                        ((ListEntry)((Vector)this.menuGroups.elementAt(i))
                                .elementAt(0)).revision = revision;
                        ((ListEntry)((Vector)this.menuGroups.elementAt(i))
                                .elementAt(0)).updateFlag = updateFlag;
                        updateState();
                        return;
                    }
                } else {
                    // Both revisions must be numeric, or parseInt throws to the caller. Only the
                    // flag is changed here: header "1000"/"0" called with ("1001", id, "1")
                    // becomes "1000"/"1".
                    int currentRevision = Integer
                            .parseInt(((ListEntry)((Vector)this.menuGroups
                                    .elementAt(i)).elementAt(0)).revision);
                    int newRevision = Integer.parseInt(revision);
                    if(currentRevision < newRevision && !currentFlag.equals(updateFlag)) {
                        ((ListEntry)((Vector)this.menuGroups.elementAt(i))
                                .elementAt(0)).updateFlag = updateFlag;
                        updateState();
                    }
                    return;
                }
                break;
            }
        }

    }

    /**
     * writeUTF adds a two-byte length before the modified UTF-8 text; for a null string or one too
     * long to encode, the exception is printed and null is returned.
     */
    private static byte[] toUtfBytes(String text) {
        byte[] bytes = null;

        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            dataStream.writeUTF(text);
            bytes = byteStream.toByteArray();
            byteStream.close();
            dataStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Reverses toUtfBytes by reading the length-prefixed text, and returns null when the bytes
     * cannot be decoded.
     */
    private static String fromUtfBytes(byte[] bytes) {
        ByteArrayInputStream byteStream = new ByteArrayInputStream(bytes);
        DataInputStream dataStream = new DataInputStream(byteStream);
        String text = null;

        try {
            text = dataStream.readUTF();
            byteStream.close();
            dataStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Returns a new Vector of the visible headers and leaves the visibleItems field unchanged; an
     * empty menu is loaded from the store first.
     */
    public final Vector getVisibleItems() {
        if(this.menuGroups.size() == 0)
            this.loadStores();

        Vector items = new Vector();
        int count = this.menuGroups.size();

        for(int i = 0; i < count; ++i) {
            if(((ListEntry)((Vector)this.menuGroups.elementAt(i)).elementAt(0)).visible
                    .equals("1")) {
                items.addElement(((Vector)this.menuGroups
                        .elementAt(i)).elementAt(0));
            }
        }

        return items;
    }

    /**
     * Returns one {id, visible, name, revision} array for each header whose updateFlag is "1",
     * loading from the store first when the menu is empty.
     */
    public final Vector getItemRows() {
        Vector rows = new Vector();
        int count = this.menuGroups.size();
        if(count == 0)
            this.loadStores();

        count = this.menuGroups.size();

        for(int i = 0; i < count; ++i) {
            if(((ListEntry)((Vector)this.menuGroups.elementAt(i)).elementAt(0)).updateFlag
                    .equals("1")) {
                String[] row = new String[]{
                        ((ListEntry)((Vector)this.menuGroups.elementAt(i))
                                .elementAt(0)).id,
                        ((ListEntry)((Vector)this.menuGroups.elementAt(i))
                                .elementAt(0)).visible,
                        ((ListEntry)((Vector)this.menuGroups.elementAt(i))
                                .elementAt(0)).name,
                        ((ListEntry)((Vector)this.menuGroups.elementAt(i))
                                .elementAt(0)).revision};
                rows.addElement(row);
            }
        }

        return rows;
    }
}
