/*
 * Keeps the main window's spare combo enabled only while the spare button is unselected.
 */
package com.dorratia.erp.expressprint;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

/**
 * 切换开通状态的选择事件监听器
 * 
 */
class ToggleEnabledListener implements SelectionListener
{

    ToggleEnabledListener(MainWindow owner)
    {
        this.owner = owner;
    }

    /**
     * Default selection needs no action here.
     */
    public void widgetDefaultSelected(SelectionEvent event)
    {
    }

    public void widgetSelected(SelectionEvent event)
    {
        // A selected button disables the combo, and an unselected one enables it.
        owner.spareCombo.setEnabled(!owner.spareButton.getSelection());
    }

    final MainWindow owner;
}
