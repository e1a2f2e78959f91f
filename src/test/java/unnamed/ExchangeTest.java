package unnamed;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/** Exchange (the HTTP layer under every job): the host each code goes to, GET and POST, and the failover to the backup host. */
public class ExchangeTest extends PhoneHarness {
	/** Requests the throwaway server got: "METHOD uri body X-Online-Host". */
	static Vector log = new Vector();
	/** The body the throwaway server answers (HTTP 404 for a path starting with /404). */
	static String reply = "";
	static HttpServer http;

	/** Starts the throwaway server on 127.0.0.1; returns its base URL. */
	static String serve(String body) throws IOException {
		reply = body;
		log.clear();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				ByteArrayOutputStream in = new ByteArrayOutputStream();
				InputStream s = x.getRequestBody();
				for (int c = s.read(); c >= 0; c = s.read()) in.write(c);
				log.addElement(x.getRequestMethod() + " " + x.getRequestURI() + " " + in + " " + x.getRequestHeaders().getFirst("X-Online-Host"));
				byte[] b = reply.getBytes("UTF-8");
				x.sendResponseHeaders(x.getRequestURI().getPath().startsWith("/404") ? 404 : 200, b.length);
				x.getResponseBody().write(b);
				x.close();
			}
		});
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	@After
	public void stopServer() {
		if (http != null) http.stop(0);
		http = null;
	}

	@Test
	public void eachCodeGoesToItsHostGetOrPost() throws Exception {
		String url = serve("你好");
		SettingsStore.setServer(url + "/r");
		SettingsStore.setHostV1(url + "/v");
		SettingsStore.setHostC1(url + "/c");
		SettingsStore.setHostD1(url + "/d");
		String[] codes = {"0", "1", "9", "15"}, hosts = {"v", "c", "r", "d"};
		for (int i = 0; i < codes.length; i++) {
			Exchange e = new Exchange();
			assertEquals(0, e.send(codes[i], "&t=" + codes[i]));
			assertEquals("你好", e.getBody());
			assertEquals("GET /" + hosts[i] + "/portal/mobile.do?&t=" + codes[i] + "  null", log.lastElement());
		}
		assertEquals(0, new Exchange().send("1", "&t=1", "c1=", "a%2Cb"));
		assertEquals("POST /c/portal/mobile.do?&t=1 c1=a%2Cb null", log.lastElement());
		assertEquals(0, new Exchange().send("0", "&t=18", new String[] {"c2=", "&c3="}, new String[] {"x", "y"}));
		assertEquals("POST /v/portal/mobile.do?&t=18 c2=x&c3=y null", log.lastElement());
		SettingsStore.setCmwap(true); // cmwap: through the proxy, the host in X-Online-Host; a code that is no number → -100
		assertEquals(0, new Exchange().send("0", "&t=0"));
		assertEquals("GET /r/portal/mobile.do?&t=0  127.0.0.1:" + http.getAddress().getPort() + "/v", log.lastElement());
		assertEquals(-100, new Exchange().send("x", "&t=0"));
	}

	@Test
	public void threeFailuresMoveToTheBackupHostWithTheMarker() throws Exception {
		String url = serve("ok");
		ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		String refused = "http://127.0.0.1:" + s.getLocalPort();
		s.close();
		SettingsStore.setServer(url + "/b");
		SettingsStore.setHostC1(url + "/c");
		SettingsStore.setHostV1(refused);
		assertEquals(-201, new Exchange().send("0", "&t=0"));
		assertEquals(-201, new Exchange().send("0", "&t=0"));
		assertEquals(refused, SettingsStore.getHostV1());
		SettingsStore.setHostV1(url + "/404"); // a reply other than 200 counts as a failure too
		assertEquals(-201, new Exchange().send("0", "&t=0"));
		assertEquals(url + "/b", SettingsStore.getHostV1());
		assertEquals(0, new Exchange().send("0", "&t=0"));
		assertEquals("GET /b/portal/mobile.do?&t=0&b=1,v," + url + "/404  null", log.lastElement()); // the marker names the failed host
		SettingsStore.setHostC1(refused); // code "1" the same way, to hostC2, with its own marker
		for (int i = 0; i < 3; i++) assertEquals(-201, new Exchange().send("1", "&t=1"));
		assertEquals(0, new Exchange().send("1", "&t=1"));
		assertEquals("GET /b/portal/mobile.do?&t=1&b=1,c," + refused + "  null", log.lastElement());
	}
}
