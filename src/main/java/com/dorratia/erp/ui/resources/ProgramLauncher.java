/*
 * Opens a file or URL with the program the operating system associates with it.
 */
package com.dorratia.erp.ui.resources;

import org.eclipse.swt.program.Program;

public class ProgramLauncher {
	
	public static void openFile(String filePath) {
		if (filePath.startsWith("file:")) {
			String tmp = filePath.substring("file:".length());
			while (tmp.startsWith("/")) {
				tmp = tmp.substring(1);
			}

			filePath = "file:///" + tmp;
		}
		
		String cmdLine = filePath;
		if (filePath.contains(" ")) {
			cmdLine = "\"" + filePath + "\"";
		}
		launch(cmdLine);
	}
	
	private static void launch(String cmdLine) {
		Program.launch(cmdLine);
	}

}
