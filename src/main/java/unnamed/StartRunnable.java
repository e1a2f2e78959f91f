package unnamed;

import com.hb.talk.frame.HBMain;

/** Runnable that triggers the application's startup routine */
final class StartRunnable implements Runnable {
	private StartRunnable(AppLoader loader, byte b) {}

	public final void run() {
		HBMain.instance.engine.start();
	}

	StartRunnable(AppLoader loader) {
		this(loader, (byte) 0);
	}
}
