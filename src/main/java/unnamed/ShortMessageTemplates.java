package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ShortMessageTemplates {
    String tag = "HBRainbowMsg";
    private String[][] messages = new String[7][10];
    private static final String[] categories = {"经典短信", "爱情短信", "节日短信", "搞笑短信", "整人短信", "结婚短信", "祝福短信"};

    ShortMessageTemplates() {
        for (int group = 0; group < 7; group++) {
            for (int item = 0; item < 10; item++) {
                messages[group][item] = categories[group] + (item + 1);
            }
        }
    }

    String getMessage(int group, int item) {
        return messages[group][item];
    }

    void setMessage(int group, int item, String text) {
        messages[group][item] = text;
    }

    byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (int group = 0; group < 7; group++) {
                for (int item = 0; item < 10; item++) {
                    out.writeUTF(messages[group][item]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes.toByteArray();
    }

    void fromBytes(byte[] b) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        try {
            for (int group = 0; group < 7; group++) {
                for (int item = 0; item < 10; item++) {
                    messages[group][item] = in.readUTF();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
