package GUI;

import GUIHelper.GUIHelperInterface;

import KernelServices.NotifyObject;

import SASKernel.Operations.OperationDetails;

import Utils.OperationMenuItem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Base of the panels shown on the right of the device trees for the selected node. MainFrame
 * builds them by reflection with (helper, MainFrame) and caches one per device object.
 */
public abstract class DetailPanel extends JPanel implements Observer
{
	/**
	 * The helper of the object this panel shows.
	 */
	protected GUIHelperInterface helper;

	/**
	 * The main window that shows this panel.
	 */
	protected MainFrame mainFrame;

	/**
	 * Sets a BorderLayout; subclasses add their content to its center.
	 *
	 * @param a_objHelper The helper of the object shown.
	 * @param a_objMain The main window.
	 */
	public DetailPanel(GUIHelperInterface a_objHelper, MainFrame a_objMain)
	{
		super(new BorderLayout());
		helper = a_objHelper;
		mainFrame = a_objMain;
	}

	/**
	 * Builds (or rebuilds) the content of the panel.
	 */
	public abstract void init();

	/**
	 * Called before the panel is dropped; returns whether it may close.
	 */
	public abstract boolean canClose();

	/**
	 * Selects the tab with the given index; a panel with one view has nothing to select.
	 */
	public void gotoTab(int tabIndex)
	{
	}

	/**
	 * Returns the index of the selected tab; a panel with one view returns 0.
	 */
	public int getTabIndex()
	{
		return 0;
	}

	/**
	 * Refills the main window's Operations menu for this panel, when it is the panel shown: in a
	 * full-access session one item per operation the helper offers now, then the panel's own
	 * entries (populateOperationMenu). An item runs the operation as the Operations tab's Go
	 * does; an operation that needs a value first (listed with the param Boolean.TRUE) asks for
	 * it in an OperationDetailPanel shown in a dialog with OK and Cancel. The menu is enabled only
	 * when it holds something.
	 */
	public void setOperationMenu()
	{
		// Only the panel shown owns the Operations menu; a panel updated in the background leaves
		// it alone.
		if(mainFrame == null || mainFrame.getCurrentPanel() != this)
			return;
		JMenu menu = mainFrame.getDynamicMenu();
		// Clearing first keeps the items of the previously shown panel out of the menu.
		menu.removeAll();
		// A session without full access gets no operation items, only the panel's own entries.
		ArrayList opList = MainFrame.fullAccess ? helper.getOperationList() : null;
		for(int i = 0; opList != null && i < opList.size(); i++)
		{
			final OperationDetails op = (OperationDetails)opList.get(i);
			// The param as listed; the dialog puts the real value into op, so each use of the
			// item starts again from the listed one.
			final Object listedParam = op.getParam();
			OperationMenuItem item = new OperationMenuItem(op);
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					op.setParam(listedParam);
					OperationDetailPanel detail = new OperationDetailPanel(op, helper);
					if(Boolean.TRUE.equals(listedParam))
					{
						// Asked again until the values are usable or the user cancels.
						do
						{
							if(JOptionPane.showConfirmDialog(mainFrame, detail, op.getName(),
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE)
								!= JOptionPane.OK_OPTION)
								return;
						}
						while(!detail.isReady());
					}
					else if(!detail.isReady())
						return;
					// Permission is checked after the dialog, so the state at the moment of
					// confirming decides.
					if(!helper.isOperationAllowed(op.getOpcode()))
						return;
					helper.issueOperation(op);
				}
			});
			menu.add(item);
		}
		populateOperationMenu(menu);
		menu.setEnabled(menu.getMenuComponentCount() > 0);
	}

	/**
	 * Adds the panel's own entries to the Operations menu; by default there are none.
	 */
	public void populateOperationMenu(JMenu a_objOperationMenu)
	{
	}

	/**
	 * Rebuilds the panel and its Operations menu on a notification of the observed helper. The
	 * events that only tick the progress of a running task (52, 65, 69, 77, 84, 94, 103 above the
	 * event base) leave the panel as it is.
	 */
	public void update(Observable o, Object arg)
	{
		if(arg instanceof NotifyObject)
		{
			// Codes are compared relative to the event base. For example, 0x102034 gives 52 and is
			// ignored.
			switch(((NotifyObject)arg).getNotifyCode() - 0x102000)
			{
				case 52:
				case 65:
				case 69:
				case 77:
				case 84:
				case 94:
				case 103:
					return;
			}
		}
		// Every other notification rebuilds the panel, including arguments that are not a
		// NotifyObject.
		init();
		setOperationMenu();
		validate();
		repaint();
	}
}
