/*
 * When the donation link is clicked, opens its href through the program launcher; the href is cast
 * to String because the about dialog set it as one.
 */
package com.dorratia.erp.expressprint.dialog;

import com.dorratia.erp.ui.resources.ProgramLauncher;

import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

class DonateLinkAdapter extends HyperlinkAdapter {

	final AboutDialog owner;

	DonateLinkAdapter(AboutDialog owner) {
		this.owner = owner;
	}

	public void linkActivated(HyperlinkEvent e) {
		ProgramLauncher.openFile((String) e.getHref());
	}

}
