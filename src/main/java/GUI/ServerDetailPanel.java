/*
 * Shows a server's properties in a single Properties tab, filled from the helper's property list.
 */
package GUI;

import GUIHelper.GUIHelperInterface;

import Utils.CustomTabbedPane;
import Utils.Resource;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ServerDetailPanel extends DetailPanel
{
	private CustomTabbedPane tabbedPane=new CustomTabbedPane();
	private GUIHelperInterface obj;

	public ServerDetailPanel(GUIHelperInterface obj,MainFrame main)
	{
		super(obj,main);
		// Stored before init, which reads it.
		this.obj=obj;
		init();
	}

	public void init()
	{
		// Clears whatever the superclass constructor added before the tab is placed.
		removeAll();
		PropertyViewPanel propView=new PropertyViewPanel(obj.getPropertyList());
		JPanel propPanel=new JPanel(new BorderLayout());
		tabbedPane.addTab(Resource.getString("PROPERTY_TAB_TEXT","Properties"),null,new JScrollPane(propPanel),Resource.getString("PROPERTY_TAB_TEXT","Properties"));
		// NORTH keeps the property rows at their preferred height and leaves spare space below
		// them.
		propPanel.add(propView,BorderLayout.NORTH);
		add(tabbedPane,BorderLayout.CENTER);

	}

	public boolean canClose()
	{
		return true;
	}
}
