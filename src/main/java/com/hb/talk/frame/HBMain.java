package com.hb.talk.frame;

import javax.microedition.midlet.MIDlet;

import unnamed.HandlerFactory;
import unnamed.MainCanvas;
import unnamed.MenuManager;
import unnamed.MenuStore;
import unnamed.SettingsStore;
import unnamed.SettingsStore2;
import unnamed.SplashCanvas;
import unnamed.TaskWorker;

public class HBMain extends MIDlet {
    public static HBMain instance;
    public MainCanvas screen;
    public TaskWorker worker;
    public MenuManager menus;
    public MenuStore menuStore;
    public HandlerFactory handlers;
    public String status;
    public boolean testMode = true;
    public int menuState;

    protected void startApp() {
        if (instance != null) {
            return;
        }
        instance = this;
        String url = getAppProperty("HB-Server");
        if (url != null) {
            SettingsStore.setServer(url);
        }
        status = SettingsStore2.getStatus();
        menus = MenuManager.getInstance();
        menuStore = new MenuStore();
        handlers = new HandlerFactory();
        worker = new TaskWorker();
        worker.start();
        screen = new MainCanvas();
        new SplashCanvas();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void exit() {
        destroyApp(true);
        notifyDestroyed();
    }

    public void startUpdate(String url) {
        requestPlatform(url);
    }

    public boolean requestPlatform(String url) {
        try {
            platformRequest(url);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void onRequestFailed() {
        screen.showMessage("无法启动呼叫，请稍后再试！");
    }
}
