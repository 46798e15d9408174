/*
 * An action bound to one recent path: when fired it has App open that path, then looks the path up
 * in the shared record model and reads its record count.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.brabeza.spv.App;

class OpenRecentAction
extends AbstractAction {
	final String path;
	final ToolbarPanel owner;

	OpenRecentAction(ToolbarPanel that, String name, Icon icon, String path) {
		super(name, icon);
		owner = that;
		this.path = path;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		App.openRecent(path);
		
		App.recordModel.findByKey(path);
		App.recordModel.getRecordCount();
	}
	
} // OpenRecentAction
