/*
 * Advances a MainCanvas spinner frame every delay milliseconds while the canvas is waiting. Once
 * waiting ends, it clears the running flag and re-enables the menu view.
 */
package unnamed;

final class SpinnerThread implements Runnable {
	// 动画刷新间隔，默认100ms
	private int delay;
	
	private MainCanvas owner;
	SpinnerThread(MainCanvas mainCanvas) {
		owner = mainCanvas;
		delay = 100;
	}
	
	
	/**
	 * 等待期间循环切换旋转动画的帧（共12帧）并刷新画面。
	 */
	public final void run() {
		// 线程循环，如果没有等待状态，线程就会中断。
		while (MainCanvas.getWaiting(owner)) {
			// Frames wrap modulo 12, so frame 11 steps back to 0.
			try {
				// 等待一个时间间隔
				Thread.sleep(delay);
				// 递增旋转的帧
				MainCanvas.setSpinFrame(owner,(MainCanvas.getSpinFrame(owner) + 1) % 12);
			} catch (InterruptedException e) {
				// An interrupt only skips the frame step; the loop still repaints and rechecks the
				// waiting flag.
				e.printStackTrace();
			}
			// 刷新页面
			owner.repaint();
		}
		// 重置等待线程参数
		MainCanvas.setSpinnerRunning(owner, false);
		if (!owner.menuView.enabled) {
			owner.menuView.enabled = true;
		}
		owner.repaint();
	}

}
