package unnamed;

import com.hb.talk.frame.HBMain;

/** Runnable that triggers the application's startup routine */
final class StartRunnable implements Runnable {
	private StartRunnable(SplashCanvas loader, byte b) {}

	public final void run() {
		HBMain.instance.menus.load();
	}

	StartRunnable(SplashCanvas loader) {
		this(loader, (byte) 0);
	}
}
