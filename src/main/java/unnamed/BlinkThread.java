/*
 * Runs a loop that, while its owner canvas keeps blinking switched on, draws one fixed frame,
 * waits 300 ms and repaints the canvas's top bar. It shares a tick counter with the canvas through
 * static accessors. Every 25 ticks (about 7.5 seconds) it swaps the header text between the stored
 * user id and the canvas's alternate text and repaints the header area.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

final class BlinkThread extends Thread {

    //~ Constructors ...............................................................................

    BlinkThread(MainCanvas owner, int frame) {
        this.owner = owner;
        this.frame = frame;
    }

    //~ Methods ....................................................................................

    public final void run() {
        while (MainCanvas.isBlinkRunning(this.owner)) {
            this.owner.drawFrame(this.frame);
            try {
                sleep(300L);
                // The counter lives on the canvas and is compared with exactly 25, so anything
                // else that changes it shifts when the next swap happens.
                MainCanvas.setCounter(this.owner, MainCanvas.getCounter(this.owner) + 1);

                HBMain.instance.screen.repaint(MainCanvas.getX(this.owner), MainCanvas.getY(this.owner), MainCanvas.getWidth(this.owner), MainCanvas.getTopBarHeight(this.owner));

                if (MainCanvas.getCounter(this.owner) == 25) {
                    if (MainCanvas.getHeaderText(this.owner).equals(SettingsStore.getUserId())) {
                        MainCanvas.setHeaderText(this.owner, MainCanvas.getAltText(this.owner));
                    } else {
                        MainCanvas.setHeaderText(this.owner, SettingsStore.getUserId());
                    }
                    MainCanvas.setCounter(this.owner, 0);

                    HBMain.instance.screen.repaint(0, 0, MainCanvas.getTextWidth(this.owner), HBMain.instance.screen.topBarHeight + 2);
                }
            } catch (InterruptedException e) {
                // An interrupt only prints the trace, and the loop then checks the blink flag
                // again, so an interrupt alone does not end the thread.
                e.printStackTrace();
            }
        }
    }

    //~ Instance/static variables ..................................................................

    private MainCanvas owner;
    private final int frame;

};
