package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class Exchange {
    private String body;

    int send(String code, String query) {
        return request(code, query, null);
    }

    int send(String code, String query, String key, String value) {
        return request(code, query, key + value);
    }

    int send(String code, String query, String[] keys, String[] values) {
        StringBuffer data = new StringBuffer();
        for (int i = 0; i < keys.length; i++) {
            data.append(keys[i]).append(values[i]);
        }
        return request(code, query, data.toString());
    }

    String getBody() {
        return this.body;
    }

    private int request(String code, String query, String data) {
        HttpConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            query = query + PayloadState.getPayload();
            if (PayloadState.isReady()) {
                String host = PayloadState.resolveText(code);
                if (host == null) {
                    return -100;
                }
                conn = (HttpConnection) Connector.open(SettingsStore.getProxyHost() + PayloadState.resolveSpecial(code) + query, Connector.READ_WRITE, true);
                conn.setRequestProperty("X-Online-Host", PayloadState.stripHttpPrefix(host));
            } else {
                conn = (HttpConnection) Connector.open(PayloadState.resolveWithSuffix(code) + query, Connector.READ_WRITE, true);
            }
            if (data != null) {
                byte[] bytes = data.getBytes();
                conn.setRequestMethod(HttpConnection.POST);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                out = conn.openOutputStream();
                out.write(bytes);
            }
            if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
                PayloadState.tickMode();
                return -201;
            }
            in = conn.openInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            this.body = new String(buffer.toByteArray(), "UTF-8");
            return 0;
        } catch (IOException e) {
            PayloadState.tickMode();
            return -201;
        } catch (SecurityException e) {
            return -202;
        } catch (Exception e) {
            return -100;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
