/*
 * Records a new template choice from the combo as the last used template in the print config.
 */
package com.dorratia.erp.expressprint;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TemplateSelectionListener extends SelectionAdapter {
	final MainWindow mainWindow;

	TemplateSelectionListener(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Reselecting the same entry changes nothing, so the config is written only when the index
		// really changes.
		if (mainWindow.selectedTemplateIndex != mainWindow.templateCombo
				.getSelectionIndex()) {
			mainWindow.selectedTemplateIndex = mainWindow.templateCombo
					.getSelectionIndex();

			// Template keys are stored as combo data under the index as a string. For example,
			// index 2 reads the data under key "2".
			String templateKey = (String) mainWindow.templateCombo
					.getData(String.valueOf(mainWindow.selectedTemplateIndex));
			mainWindow.printConfig.setLastUsedTemplateKey(templateKey);
		}
		super.widgetSelected(e);
	}

}
