package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

/*
 * Stand-in for the phone's SMS radio: MicroEmulator opens "sms://..." through this class
 * (it must come before the jsr-120 jar on the classpath). send prints "SMS to <address>: <text>"
 * and adds that line to the public static Vector sent; opened counts the connections not yet closed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class Connection implements MessageConnection, ClosedConnection {
	public static Vector sent = new Vector();
	public static int opened;
	private String address;

	public javax.microedition.io.Connection open(String name) throws IOException {
		address = name;
		opened++;
		return this;
	}

	public Message newMessage(String type) {
		return newMessage(type, address);
	}

	public Message newMessage(String type, String to) {
		Text t = new Text();
		t.setAddress(to);
		return t;
	}

	public int numberOfSegments(Message m) {
		return 1;
	}

	public Message receive() throws IOException {
		throw new IOException("receive is not supported");
	}

	public void send(Message m) throws IOException {
		String s = "SMS to " + m.getAddress() + ": " + ((TextMessage) m).getPayloadText();
		System.out.println(s);
		sent.addElement(s);
	}

	public void setMessageListener(MessageListener l) throws IOException {
	}

	public void close() throws IOException {
		opened--;
	}

	static class Text implements TextMessage {
		private String address, text;

		public String getAddress() {
			return address;
		}

		public void setAddress(String a) {
			address = a;
		}

		public Date getTimestamp() {
			return null;
		}

		public String getPayloadText() {
			return text;
		}

		public void setPayloadText(String t) {
			text = t;
		}
	}
}
