/*
 * Tab content that shows a Dataset in a DataTable inside a scroll pane in a horizontal box.
 * initBox must run before showData, which fills the box that getComponent returns.
 */
package com.brabeza.daterange;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.brabeza.FilterObserver;
import com.brabeza.spv.App;

public class TablePanel 
implements TabContent {
	
	private Box box = null;
	private DataTable table = null;
	JScrollPane scrollPane = null;
	
	public void initBox() {
		box = Box.createHorizontalBox();		
	}
	
	@Override
	public int getPriority() {
		return 7;
	}
	
	@Override
	public JComponent getComponent() {
		return box;
	}
	
	@Override
	public void showData(Dataset dataset) {
		// reuse table if possible
		if (null == table || ! table.isVisible()
				|| ! table.getKey().equals(dataset.getKey())) {
			table = new DataTable(dataset);
			if (Dataset.PROFILE_PRELOAD != 0) table.setData(dataset);
		}
		else {
			table.setData(dataset);
		}
		
		// The box is emptied and refilled between App.beginUpdate and endUpdate, with a new scroll
		// pane each time.
		App.beginUpdate();
		box.removeAll();
		scrollPane = new JScrollPane(table);
		box.add(scrollPane);
		box.setVisible(true);
		App.endUpdate();
	}

	
	@Override
	public void onSelected(FilterObserver fo) {
	}

}
