/*
 * Brings the main window's shell to the front; MainWindow.instance must be set before this runs.
 */
package com.dorratia.erp.expressprint;

/**
 * 激活主窗口的线程
 * 
 */
class ActivateWindowRunnable implements Runnable {

    ActivateWindowRunnable(SingleInstanceMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        MainWindow.instance.getShell().forceActive();
    }

    final SingleInstanceMessageHandler handler;
}
