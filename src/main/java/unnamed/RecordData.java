package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class RecordData
 {
 	public String first;
 	public String second;
 	public String third;
 	public String fourth;
 	public String fifth;

 	public final byte[] toBytes() {
 		byte[] buffer = null;

 		try {
 			ByteArrayOutputStream baos = new ByteArrayOutputStream();
 			DataOutputStream dos = new DataOutputStream(baos);
 			dos.writeUTF(first);
 			dos.writeUTF(second);
 			dos.writeUTF(third);
 			dos.writeUTF(fourth);
 			dos.writeUTF(fifth);
 			buffer = baos.toByteArray();

 			dos.close();
 			baos.close();

 		} catch (Exception _ex) {
 			_ex.printStackTrace();
 		}

 		return buffer;
 	}

 }
