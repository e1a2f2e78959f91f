package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class RecordData
 {
 	public String name;
 	public String value;
 	public String type;
 	public String date;
 	public String flag;

 	public final byte[] toBytes() {
 		byte[] buffer = null;

 		try {
 			ByteArrayOutputStream baos = new ByteArrayOutputStream();
 			DataOutputStream dos = new DataOutputStream(baos);
 			dos.writeUTF(name);
 			dos.writeUTF(value);
 			dos.writeUTF(type);
 			dos.writeUTF(date);
 			dos.writeUTF(flag);
 			buffer = baos.toByteArray();

 			dos.close();
 			baos.close();

 		} catch (Exception _ex) {
 			_ex.printStackTrace();
 		}

 		return buffer;
 	}

 }
