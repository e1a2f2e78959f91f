/*
 * Keeps one SettingsData object in memory and mirrors it to the first record of the RMS record
 * store named by that object. Each getter and setter loads the record once, lazily, and each
 * setter writes the whole object back at once and returns whether that write succeeded. If loading
 * fails the in-memory defaults stay in use, and the next save writes them out.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SettingsStore2 {
    /** 数据对象 */
    private static SettingsData data;

    /** 是否已经从本地库恢复数据 */
    private static boolean loaded = false;

    /**
     * 设置登录状态<br>
     * "-1" 保存为 "0"，"0" 和 "1" 保存为 "1"，其它值原样保存
     * 
     * @param status
     *            要设置的状态
     */
    public static boolean setStatus(String status) {
        if (!loaded) {
            loadFromStore();
        }
        // Example: "-1" stores "0", "0" and "1" both store "1", and "2" is stored as "2".
        if (status.equals("-1")) {// 取消登录
            data.status = "0";
        } else if (status.equals("0") || status.equals("1")) {
            data.status = "1";
        } else {
            data.status = status;
        }
        return saveToStore();
    }

    public static String getStatus() {
        if (!loaded) {
            loadFromStore();
        }
        return data.status;
    }

    /**
     * 更新最新一条信息
     */
    public static boolean setLastMessage(String lastMessage) {
        if (!loaded) {
            loadFromStore();
        }
        data.lastMessage = lastMessage;
        return saveToStore();
    }

    /**
     * 获取最新一条信息
     * 
     * @return 最新一条信息
     */
    public static String getLastMessage() {
        if (!loaded) {
            loadFromStore();
        }
        return data.lastMessage;
    }

    /**
     * 设置一条草稿信息
     */
    public static boolean setDraft(String draft) {
        if (!loaded) {
            loadFromStore();
        }
        data.draft = draft;
        return saveToStore();
    }

    /**
     * 得到草稿信息
     * 
     * @return 草稿信息
     */
    public static String getDraft() {
        if (!loaded) {
            loadFromStore();
        }
        return data.draft;
    }

    /** 一次保存多项信息 */
    public static boolean saveProfile(String callRecords, String n1, String dh,
            String cm, String tel_m, String sc7, String sc8, String sc9,
            String sc10, String sc11) {
        if (!loaded) {
            loadFromStore();
        }
        data.callRecords = callRecords;
        data.n1 = n1;
        data.dh = dh;
        data.cm = cm;
        data.tel_m = tel_m;
        data.sc7 = sc7;
        data.sc8 = sc8;
        data.sc9 = sc9;
        data.sc10 = sc10;
        data.sc11 = sc11;
        return saveToStore();
    }

    /**
     * 设置帐号相应的标志
     * 
     * @param callRecords
     */
    public static boolean setCallRecords(String callRecords) {
        if (!loaded) {
            loadFromStore();
        }
        data.callRecords = callRecords;
        return saveToStore();
    }

    /** 得到帐号相应的标志 */
    public static String getCallRecords() {
        if (!loaded) {
            loadFromStore();
        }
        return data.callRecords;
    }

    /** 从本地库恢复数据到内存中 */
    private static void loadFromStore() {
        if (data == null) {
            data = new SettingsData();
        }
        // Set before the store is opened, so a failed load is not retried and later calls use
        // whatever data holds.
        loaded = true;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(
                    data.storeName, true);
            // Only record ID 1 is read; RMS numbers records from 1, so the first record added to
            // an empty store gets that ID.
            if (recordStore.getNumRecords() > 0) {
                byte[] buf = recordStore.getRecord(1);
                data.deserialize(buf);
            } else {
                // 创建RecordStore
                byte[] buf = data.serialize();
                recordStore.addRecord(buf, 0, buf.length);
            }
            recordStore.closeRecordStore();
            // Clearing the reference after a successful close keeps the finally block from closing
            // it again; that block closes the store only when an exception skipped the normal
            // close.
            recordStore = null;
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            try {
                if (recordStore != null) recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
    }

    /**
     * 保存数据到本地数据库
     * 
     * @return true 保存成功，false 保存失败
     */
    private static boolean saveToStore() {
        boolean result = false;
        RecordStore recordStore = null;
        try {
            // The whole object is serialized on each call, so every setter rewrites all stored
            // fields, not just the one it changed.
            byte[] buf = data.serialize();
            recordStore = RecordStore.openRecordStore(
                    data.storeName, true);
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, buf, 0, buf.length);
            } else {
                recordStore.addRecord(buf, 0, buf.length);
            }
            recordStore.closeRecordStore();
            recordStore = null;
            // Reached only after the write and close succeed; any RecordStoreException leaves
            // result false.
            result = true;
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } finally {
            try {
                if (recordStore != null) recordStore.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }
        return result;
    }
}
