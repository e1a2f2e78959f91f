/*
 * Runs submitted tasks one at a time on a single background thread. submit shows an optional
 * progress message, stores the task, clears idle and wakes the thread, which then calls execute
 * and restores the default progress settings. An exception from a task shows a generic error
 * message, and the loop keeps running.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

public final class TaskWorker extends Thread {
    private Object lock = new Object();
    private boolean idle;
    private ActionListener task;
    public boolean showProgress = true;
    private String progressMessage;
    public boolean notified;

    public TaskWorker() {
        this.idle = true;
        this.progressMessage = "正在传输数据,请稍等...";
    }

    public final void submit(ActionListener task) {
        if (showProgress) {
            HBMain.instance.screen.showProgress(progressMessage);
        }
        
        this.task = task;
        this.idle = false;
        synchronized (lock) {
            try {
                lock.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void run() {
        while (true) {
            try {
                if (!notified) {
                    synchronized (lock) {
                        if (idle) lock.wait();
                    }
                } else {
                    notified = false;
                }
                // Set before executing, so a submit made during execute flips it back to false.
                // The check below then keeps that new task, and the next loop runs it without
                // waiting.
                idle = true;
                
                if (task != null) {
                    task.execute();
                }
                
                if (!notified && idle) {
                    task = null;
                    showProgress = true;
                    progressMessage = "正在传输数据,请稍等...";
                }
            } catch (Exception e) {
                String errorMsg = "好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容！";
                HBMain.instance.screen.showMessage(errorMsg);
            }
        }
    }
}
