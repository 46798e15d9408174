/*
 * Resets the view by selecting the owner's toggle, rebuilding the record model's columns, and then
 * dispatching code 11 with no payload, in that order.
 */
package com.brabeza.daterange;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import com.brabeza.spv.App;

class ResetAction extends AbstractAction {
	final App owner;
	
	ResetAction(App that, String name, Icon icon) {
		super(name, icon);
		this.owner = that;
	}
	
	public void actionPerformed(ActionEvent e) {
		App.getToggle(owner).setSelected(true);
		App.recordModel().rebuildColumns();
		
		App.dispatch(11, null); 
	}
}
