package unnamed;

import backend.HBServer;
import com.hb.talk.frame.HBMain;

import java.awt.Graphics2D;
import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.jar.Manifest;

import javax.microedition.lcdui.*;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.*;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.*;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Base of the JUnit tests: each test starts 蛙聊 in MicroEmulator as the phone does (HBMain through MIDletBridge),
 * on an empty phone, with its HB-Server pointing at a fresh backend.HBServer on a free port ({@link #server}).
 * Every action waits for the app to settle; an exception on any thread of the app fails the test.
 */
public abstract class PhoneHarness {
	protected static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	/** URLs the app passed to platformRequest ("tel:..."), since the app started. */
	protected static Vector requests = new Vector();
	/** Set when the MIDlet calls notifyDestroyed(). */
	protected static volatile boolean destroyed;
	private static Vector errors = new Vector();
	private static Hashtable statics = new Hashtable();
	private static Common phone;
	protected HBServer server;
	protected HBMain app;
	private Display display;
	private DisplayAccess access;

	@Before
	public final void startPhone() throws Exception {
		if (phone == null) {
			phone = emulator();
		}
		server = new HBServer(0);
		phone.setRecordStoreManager(new MemoryRecordStoreManager());
		((Manifest) field(Common.class, "jad").get(phone)).getMainAttributes().putValue("HB-Server", "http://127.0.0.1:" + server.getPort());
		start();
	}

	@After
	public final void stopPhone() throws Exception {
		try {
			check();
		} finally {
			stopApp();
			server.stop();
		}
	}

	/** The MicroEmulator context of org.microemu.app.Headless, made once per JVM; notes the app's static fields as loaded. */
	private static Common emulator() throws Exception {
		Common p = new Common(new EmulatorContext() {
			DeviceDisplay dd = new J2SEDeviceDisplay(this);
			InputMethod im = new J2SEInputMethod();
			FontManager fm = new J2SEFontManager();
			public DisplayComponent getDisplayComponent() { return new NoUiDisplayComponent(); }
			public InputMethod getDeviceInputMethod() { return im; }
			public DeviceDisplay getDeviceDisplay() { return dd; }
			public FontManager getDeviceFontManager() { return fm; }
			public InputStream getResourceAsStream(String name) { return HBMain.class.getResourceAsStream(name); }
			public boolean platformRequest(String url) { requests.addElement(url); return false; }
		}) {
			public void notifyDestroyed(MIDletContext c) { destroyed = true; }
		};
		p.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory"})), new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				if (HBMain.instance != null) errors.addElement(e);
			}
		});
		String[] names = new File(new File(HBMain.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "unnamed").list();
		for (int i = 0; i < names.length; i++) {
			Field[] fs = Class.forName("unnamed." + names[i].replaceAll("\\.class$", "")).getDeclaredFields();
			for (int j = 0; j < fs.length; j++) {
				if (Modifier.isStatic(fs[j].getModifiers()) && !Modifier.isFinal(fs[j].getModifiers()) && !fs[j].isSynthetic()) {
					fs[j].setAccessible(true);
					statics.put(fs[j], new Object[] {fs[j].get(null)});
				}
			}
		}
		return p;
	}

	/** A user whose account (80009001 / 123456, own number 13900000000) the stand-in and the phone's storage both hold; the app is restarted on it. */
	protected HBServer.Account login() throws Exception {
		HBServer.Account a = new HBServer.Account();
		a.account = "80009001";
		a.password = "123456";
		a.own = "13900000000";
		a.balance = 150;
		a.level = 1;
		server.accounts.put(a.account, a);
		SettingsStore.setLocalNumber(a.own);
		SettingsStore.setUserId(a.account);
		SettingsStore.setPassword(a.password);
		SettingsStore2.setStatus("1");
		restart();
		return a;
	}

	/** Stops the app and starts it again on the same storage, as after switching the phone off and on. */
	protected void restart() throws Exception {
		settle();
		stopApp();
		start();
	}

	private void start() throws Exception {
		for (Iterator i = statics.keySet().iterator(); i.hasNext();) {
			Field f = (Field) i.next();
			Object v = ((Object[]) statics.get(f))[0];
			f.set(null, v instanceof Vector ? ((Vector) v).clone() : v instanceof Object[] ? ((Object[]) v).clone() : v instanceof int[] ? ((int[]) v).clone() : v);
		}
		HBMain.instance = null;
		app = null;
		access = null;
		errors.clear();
		requests.clear();
		destroyed = false;
		Set before = new HashSet(Thread.getAllStackTraces().keySet());
		MIDletBridge.setThreadMIDletContext(new MIDletContext());
		try {
			MIDletBridge.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
			app = new HBMain();
			MIDletBridge.setCurrentMIDlet(app);
			MIDletBridge.getMIDletAccess(app).startApp();
		} finally {
			MIDletBridge.setThreadMIDletContext(null);
		}
		display = Display.getDisplay(app);
		access = MIDletBridge.getMIDletAccess(app).getDisplayAccess();
		for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
			Thread t = (Thread) i.next();
			if (!before.contains(t) && t != app.worker && t.getName().startsWith("Thread-")) {
				t.join(30000); // the splash thread: it ends once the first screen is shown
			}
		}
		settle();
	}

	private void stopApp() throws Exception {
		if (access == null) {
			return;
		}
		if (app.screen != null) {
			field(MainCanvas.class, "blinkRunning").set(app.screen, Boolean.FALSE);
			field(MainCanvas.class, "waiting").set(app.screen, Boolean.FALSE);
		}
		for (Iterator i = Thread.getAllStackTraces().keySet().iterator(); i.hasNext();) {
			Thread t = (Thread) i.next();
			if (t instanceof BlinkThread) t.join(2000); // it reads HBMain.instance after its sleep
		}
		access.clean();
		HBMain.instance = null;
		app.worker.interrupt(); // its catch then fails on the null instance, which ends the thread
		app.worker.join(5000);
	}

	/** Waits until the worker has finished its task, the wheel has stopped turning and the event thread is idle. */
	protected void settle() throws Exception {
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			onEvents(null);
			if (field(TaskWorker.class, "task").get(app.worker) == null && (app.screen.menuView == null || app.screen.menuView.enabled)) {
				onEvents(null);
				return;
			}
		}
		Assert.fail("the app is still busy: " + shown());
	}

	/** Presses keys on the keypad, one after the other, as the phone does, waiting for the app after each. */
	protected void key(int... codes) throws Exception {
		for (int i = 0; i < codes.length; i++) {
			access.keyPressed(codes[i]);
			settle();
		}
	}

	/** Presses a key and returns at once, while the app may still be busy. */
	protected void press(int code) {
		access.keyPressed(code);
	}

	/** Runs item {@code item} of the menu titled {@code menu} as MenuView does on FIRE (the item must carry a code). */
	protected void run(final String menu, final int item) throws Exception {
		onEvents(new Callable() {
			public Object call() {
				ListModel m = app.menus.getMenu(menu), main = app.menus.getMainMenu();
				Assert.assertEquals("menu", menu, m.title);
				if (m == app.menus.findPopMenu()) {
					HandlerFactory.resetLevel();
				} else {
					String id = menu;
					while (Arrays.asList(main.extras).indexOf(id) < 0) {
						id = app.menus.getMenu(id).parentName;
					}
					ListModel.globalIndex = Arrays.asList(main.extras).indexOf(id);
					app.screen.menuView.showMenu(m);
					app.handlers.setLevel(ListModel.globalIndex);
				}
				m.firstIndex = item;
				app.handlers.createHandler(m.codes[item]).setParent(m);
				return null;
			}
		});
		settle();
	}

	/** Gives the command labelled {@code label} of the dialog or form shown, through the soft keys as the user would. */
	protected void command(String label) throws Exception {
		Assert.assertEquals("a dialog or form is shown", Boolean.TRUE, field(MainCanvas.class, "contentMode").get(app.screen));
		Object view = field(MainCanvas.class, "contentView").get(app.screen);
		DialogMenu[] left = (DialogMenu[]) field(ContentView.class, "options").get(view);
		DialogMenu[] right = (DialogMenu[]) field(ContentView.class, "rightOptions").get(view);
		if (right != null && right[0].getLabel().equals(label)) {
			key(SOFT_RIGHT);
			return;
		}
		for (int i = 0; left != null && i < left.length; i++) {
			if (left[i].getLabel().equals(label)) {
				key(SOFT_LEFT); // with several left commands this opens their list: move down to it, then select
				for (int k = 0; left.length > 1 && k <= i; k++) {
					key(k < i ? DOWN : SOFT_LEFT);
				}
				return;
			}
		}
		Assert.fail("no command " + label + " on:\n" + shown());
	}

	/** Types {@code text} into text field {@code index} of the form shown: cursor to it, FIRE, type, 确定 (OK); null leaves the field as it is. */
	protected void fill(int index, String text) throws Exception {
		ContentView view = (ContentView) field(MainCanvas.class, "contentView").get(app.screen);
		for (int n = 0; n < 20 && ContentView.getCursor(view) / 2 != index; n++) {
			key(ContentView.getCursor(view) / 2 < index ? DOWN : UP);
		}
		Assert.assertEquals("cursor on field " + index + " of:\n" + shown(), index, ContentView.getCursor(view) / 2);
		key(FIRE);
		Assert.assertTrue("a text field is being edited", access.getCurrent() instanceof Form);
		final Form form = (Form) access.getCurrent();
		if (text != null) ((TextField) form.get(0)).setString(text);
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		final Command ok = (Command) ((Vector) commands.invoke(form)).elementAt(0);
		Assert.assertEquals(Command.OK, ok.getCommandType());
		onEvents(new Callable() {
			public Object call() {
				access.commandAction(ok, form);
				return null;
			}
		});
		settle();
	}

	/** The texts the screen shows, one drawString a line, in the order the app paints them. */
	protected String shown() throws Exception {
		return (String) onEvents(new Callable() {
			public Object call() {
				final StringBuffer sb = new StringBuffer();
				Displayable d = access.getCurrent();
				if (d instanceof MainCanvas) {
					J2SEMutableImage img = new J2SEMutableImage(d.getWidth(), d.getHeight());
					Graphics2D g = (Graphics2D) img.getImage().getGraphics();
					g.setClip(0, 0, d.getWidth(), d.getHeight());
					((MainCanvas) d).paint(new J2SEDisplayGraphics(g, img) {
						public void drawString(String s, int x, int y, int anchor) {
							sb.append(s).append('\n');
						}
					});
				}
				return sb.toString();
			}
		});
	}

	/** Fails, showing the screen, unless the screen shows every one of {@code texts}, wherever the app breaks its lines. */
	protected void assertShows(String... texts) throws Exception {
		String s = shown();
		for (int i = 0; i < texts.length; i++) {
			Assert.assertTrue("the screen shows \"" + texts[i] + "\":\n" + s, s.replace("\n", "").indexOf(texts[i]) >= 0);
		}
	}

	/** Runs {@code c} (null: nothing) on the event thread after the events queued before it; returns its result. */
	private Object onEvents(final Callable c) throws Exception {
		check();
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		display.callSerially(new Runnable() {
			public void run() {
				try {
					result[0] = c == null ? null : c.call();
				} catch (Throwable e) {
					result[1] = e;
				}
				done.countDown();
			}
		});
		if (!done.await(30, TimeUnit.SECONDS)) {
			check();
			Assert.fail("the event thread does not answer");
		}
		if (result[1] instanceof Error) throw (Error) result[1];
		if (result[1] != null) throw (Exception) result[1];
		return result[0];
	}

	private static void check() {
		if (!errors.isEmpty()) {
			Throwable e = (Throwable) errors.elementAt(0);
			errors.clear();
			throw new AssertionError("the app failed on a thread of its own", e);
		}
	}

	/** Field {@code name} of class {@code c}, private or not, made accessible. */
	static Field field(Class c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
