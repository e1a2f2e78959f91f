/*
 * Keeps the client's stored settings and server addresses as strings and converts them to and from
 * a byte record made of DataOutputStream UTF strings. toBytes writes 27 strings in one fixed
 * order, starting with protocolVersion, and fromBytes must read them back in exactly that order.
 * When the stored version differs from this build's, fromBytes keeps the account fields but skips
 * the stored network settings, leaving this build's defaults in place, and reports this through
 * its return value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ServerConfig {
    /**
     * This field is not part of the record written by toBytes.
     */
    String sysConfName = "HBSysConf";
    String protocolVersion = "105003010";
    String deviceCode = "00000000";
    String localNumber = "";
    String userId = "";
    String password = "";
    String cmwap = "";

    public String hostV1 = "http://v1.service.example";
    public String hostV2 = "http://v2.service.example";
    public String hostD1 = "http://d1.service.example";
    public String hostD2 = "http://d2.service.example";
    public String hostC1 = "http://c1.service.example";
    public String hostC2 = "http://c2.service.example";
    public String ipHost = "http://203.0.113.10";
    public String ipHostBackup = "http://203.0.113.10";
    public String proxyHost = "http://10.0.0.172:80";

    public String mobilePath = "/portal/mobile.do?";
    public String partnerPath = "/dir/j/partner.jsp?i=5";

    private String secondaryCode = "00000000";
    String fallbackHost1 = "http://r1.relay.example";
    String fallbackHost2 = "http://r2.relay.example";
    private String extraA = "";
    private String extraB = "";
    private String extraC = "";
    private String extraD = "";
    private String extraE = "";
    private String extraF = "";
    private String extraG = "";

    /**
     * Returns the record, or null if a write throws. writeUTF only takes strings whose modified
     * UTF-8 form fits in 65535 bytes; a longer value throws, so the method returns null.
     */
    public final byte[] toBytes() {
        byte[] result = null;

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            DataOutputStream dos;
            // 数据转出流
            dos = new DataOutputStream(os);
            dos.writeUTF(this.protocolVersion);
            dos.writeUTF(this.deviceCode);
            dos.writeUTF(this.localNumber);
            dos.writeUTF(this.userId);
            dos.writeUTF(this.password);
            dos.writeUTF(this.cmwap);
            dos.writeUTF(this.hostV1);
            dos.writeUTF(this.hostV2);
            dos.writeUTF(this.hostD1);
            dos.writeUTF(this.hostD2);
            dos.writeUTF(this.hostC1);
            dos.writeUTF(this.hostC2);
            dos.writeUTF(this.ipHost);
            dos.writeUTF(this.ipHostBackup);
            dos.writeUTF(this.proxyHost);
            dos.writeUTF(this.mobilePath);
            dos.writeUTF(this.partnerPath);
            dos.writeUTF(this.secondaryCode);
            dos.writeUTF(this.fallbackHost1);
            dos.writeUTF(this.fallbackHost2);
            dos.writeUTF(this.extraA);
            dos.writeUTF(this.extraB);
            dos.writeUTF(this.extraC);
            dos.writeUTF(this.extraD);
            dos.writeUTF(this.extraE);
            dos.writeUTF(this.extraF);
            dos.writeUTF(this.extraG);

            result = os.toByteArray();
            dos.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true only when the record was read to the end and its version differs from
     * protocolVersion; a matching version or any read failure gives false.
     */
    public final boolean fromBytes(byte[] data) {
        boolean updated = false;
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(is);

            // The version is parsed as an int, so a stored value that is not numeric throws
            // NumberFormatException, which is not caught here.
            int storedVersion = Integer.parseInt(dis.readUTF());
            int clientVersion = Integer.parseInt(this.protocolVersion);

            // protocolVersion itself is never overwritten, so the next toBytes always writes this
            // build's version.
            if (storedVersion == clientVersion) {
                this.deviceCode = dis.readUTF();
                this.localNumber = dis.readUTF();
                this.userId = dis.readUTF();
                this.password = dis.readUTF();
                this.cmwap = dis.readUTF();
                this.hostV1 = dis.readUTF();
                this.hostV2 = dis.readUTF();
                this.hostD1 = dis.readUTF();
                this.hostD2 = dis.readUTF();
                this.hostC1 = dis.readUTF();
                this.hostC2 = dis.readUTF();
                this.ipHost = dis.readUTF();
                this.ipHostBackup = dis.readUTF();
                this.proxyHost = dis.readUTF();
                this.mobilePath = dis.readUTF();
                this.partnerPath = dis.readUTF();
            } else {
                updated = true;

                // Only deviceCode through password are carried over from a record with a different
                // version.
                this.deviceCode = dis.readUTF();
                this.localNumber = dis.readUTF();
                this.userId = dis.readUTF();
                this.password = dis.readUTF();
                for (int i = 0; i < 12; i++) {// cmwap and hosts keep this version's values
                    dis.readUTF();
                }
            }

            // Both branches end at the same position in the record, so the last ten strings are
            // read the same way whatever the version.
            this.secondaryCode = dis.readUTF();
            this.fallbackHost1 = dis.readUTF();
            this.fallbackHost2 = dis.readUTF();
            this.extraA = dis.readUTF();
            this.extraB = dis.readUTF();
            this.extraC = dis.readUTF();
            this.extraD = dis.readUTF();
            this.extraE = dis.readUTF();
            this.extraF = dis.readUTF();
            this.extraG = dis.readUTF();

            dis.close();
            is.close();
        } catch (IOException e) {
            updated = false;
            e.printStackTrace();
        }
        return updated;
    }

}
