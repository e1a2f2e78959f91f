package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class SettingsData {
    String storeName = "HBUserData";
    String status = "0";
    String callRecords = "";
    String lastMessage = "";
    String draft = "";
    String n1 = "";
    String dh = "";
    String cm = "";
    String tel_m = "";
    String sc7 = "";
    String sc8 = "";
    String sc9 = "";
    String sc10 = "";
    String sc11 = "";

    byte[] serialize() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeUTF(status);
            out.writeUTF(callRecords);
            out.writeUTF(lastMessage);
            out.writeUTF(draft);
            out.writeUTF(n1);
            out.writeUTF(dh);
            out.writeUTF(cm);
            out.writeUTF(tel_m);
            out.writeUTF(sc7);
            out.writeUTF(sc8);
            out.writeUTF(sc9);
            out.writeUTF(sc10);
            out.writeUTF(sc11);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes.toByteArray();
    }

    void deserialize(byte[] b) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        try {
            status = in.readUTF();
            callRecords = in.readUTF();
            lastMessage = in.readUTF();
            draft = in.readUTF();
            n1 = in.readUTF();
            dh = in.readUTF();
            cm = in.readUTF();
            tel_m = in.readUTF();
            sc7 = in.readUTF();
            sc8 = in.readUTF();
            sc9 = in.readUTF();
            sc10 = in.readUTF();
            sc11 = in.readUTF();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
