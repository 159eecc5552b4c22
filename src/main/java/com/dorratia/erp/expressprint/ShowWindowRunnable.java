/*
 * Makes the main window visible, active and focused, then parses an order from the clipboard;
 * MainWindow.instance must be set.
 */
package com.dorratia.erp.expressprint;

/**
 * 显示窗口的线程
 * 
 */
class ShowWindowRunnable implements Runnable
{

    ShowWindowRunnable(SingleInstanceMessageHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void run()
    {
        MainWindow.instance.getShell().setVisible(true);
        MainWindow.instance.getShell().setModified(true);
        MainWindow.instance.getShell().forceActive();
        MainWindow.instance.getShell().forceFocus();
        // Parsing runs last, after the window is shown and has focus.
        MainWindow.instance.parseClipboardOrder();
    }

    final SingleInstanceMessageHandler handler;
}
