package GUI;

import KernelServices.NotifyObject;

import SASKernel.SASKernel_2;

import Services.CommonConstants;
import Services.LogXMLParser;

import Utils.Resource;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * The event log view of the main window: one row per log record, the newest on top. In mode 0 it
 * shows the server's log, which grows as the kernel reports new records; in mode 1 it shows
 * records read from a file, and going back to mode 0 reads the server's log again.
 */
public class JLogger extends JTable implements Observer
{
	/**
	 * 0 while the server's log is shown, 1 while a file is shown.
	 */
	private int mode = 0;

	/**
	 * The number of records of the server's log while a file is shown.
	 */
	private int serverRecordCount = 0;

	private DefaultTableModel model;

	/**
	 * Creates an empty log view.
	 */
	public JLogger()
	{
		// The table is only for reading; the log's cells are never edited in place.
		model = new DefaultTableModel(new Object[] {
			Resource.getString("LOG_COLUMN_ID", "ID"),
			Resource.getString("LOG_COLUMN_SEQNUM", "Sequence Number"),
			Resource.getString("LOG_COLUMN_TIME", "Date / Time"),
			Resource.getString("LOG_COLUMN_MESSAGE", "Description") }, 0)
		{
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Columns stay in the order the rows are filled in (id, sequence number, time,
		// description).
		getTableHeader().setReorderingAllowed(false);
		getColumnModel().getColumn(0).setPreferredWidth(60);
		getColumnModel().getColumn(1).setPreferredWidth(100);
		getColumnModel().getColumn(2).setPreferredWidth(160);
		getColumnModel().getColumn(3).setPreferredWidth(700);
		// The table itself opens the popup too; the log panel and its parts are added by whoever
		// builds them.
		addLogMouseListener(this);
	}

	/**
	 * Adds the records (LogXMLParser) of the list, oldest first.
	 */
	public void getInitialLog(ArrayList a_objRecords)
	{
		// Each record goes to row 0, so a list A, B, C (oldest first) ends as rows C, B, A with
		// the newest on top.
		for(int i = 0; i < a_objRecords.size(); i++)
			showRecord((LogXMLParser)a_objRecords.get(i));
	}

	/**
	 * Observes the kernel for the records appended to the server's log.
	 */
	public void registerToServer(SASKernel_2 a_objKernel)
	{
		a_objKernel.addObserver(this);
	}

	/**
	 * Takes a new record of the server's log; it is shown at once in mode 0 and only counted in
	 * mode 1.
	 */
	public void update(Observable o, Object arg)
	{
		// Notifications of any other kind, or without a log record, are ignored.
		if(!(arg instanceof NotifyObject))
			return;
		NotifyObject l_objNotify = (NotifyObject)arg;
		if(l_objNotify.getNotifyCode() != CommonConstants.PLUGIN_LOGGER_CALLBACK
			|| !(l_objNotify.getNotifyObject() instanceof LogXMLParser))
			return;
		// While a file is shown the record is only counted, so getNumRecords stays right; it
		// appears when changeMode(0) reads the server's log again.
		if(mode == 0)
			showRecord((LogXMLParser)l_objNotify.getNotifyObject());
		else
			serverRecordCount++;
	}

	/**
	 * Lets a right click on the component (the log panel and its parts) open the Log menu of the
	 * main window as a popup.
	 */
	public void addLogMouseListener(Component a_objComponent)
	{
		a_objComponent.addMouseListener(new MouseAdapter()
		{
			// Both press and release are passed on because platforms differ in which of them
			// isPopupTrigger() reports.
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		});
	}

	/**
	 * Returns the context followed by the tag values: {context, value1, value2, ...}.
	 */
	public String[] createTagArray(String a_strContext, String[] a_strValues)
	{
		// One more slot than values; with no values the result is just {context}.
		String[] l_strTags = new String[a_strValues.length + 1];
		l_strTags[0] = a_strContext;
		System.arraycopy(a_strValues, 0, l_strTags, 1, a_strValues.length);
		return l_strTags;
	}

	/**
	 * Returns the record the server is to log for a tag array of createTagArray, as one line of
	 * XML: context="..." and tag1, tag2, ... for the values; null values are left out.
	 */
	public String getXMLFromTagArray(String[] a_strTags)
	{
		try
		{
			LogXMLParser l_objRecord = new LogXMLParser("<LogRecord/>");
			l_objRecord.setTagValue("context", a_strTags[0]);
			// The tag number is the array index, so a null at index 2 leaves a gap: tag1, tag3.
			for(int i = 1; i < a_strTags.length; i++)
			{
				if(a_strTags[i] != null)
					l_objRecord.setTagValue("tag" + i, a_strTags[i]);
			}
			return l_objRecord.getXML();
		}
		catch(Exception ex)
		{
			// Callers get null when the record cannot be built.
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns the number of records the server's log holds.
	 */
	public int getNumRecords()
	{
		if(mode == 0)
			return model.getRowCount();
		// The count saved on the switch to a file plus the records counted since.
		return serverRecordCount;
	}

	/**
	 * Empties the view.
	 */
	public void clear()
	{
		model.setRowCount(0);
	}

	/**
	 * Switches between the server's log (0) and a file (1). Going back to 0 reads the server's
	 * log again (up to MainFrame.NO_OF_LOGS records), so it shows what the server holds now.
	 */
	public void changeMode(int a_intMode)
	{
		// Only a switch from 0 to 1 saves the count; switching to 1 again keeps the running count.
		if(a_intMode == 1 && mode == 0)
			serverRecordCount = model.getRowCount();
		mode = a_intMode;
		if(mode == 0)
		{
			// The rows are dropped first; if reading fails, the view stays empty.
			model.setRowCount(0);
			try
			{
				// The same language hints MainFrame sends: the language code, and the country
				// code in exactly two bytes.
				byte[] l_byteLang = Locale.getDefault().getLanguage().getBytes();
				// The country code always takes two bytes: a longer code is cut to two, a shorter
				// one leaves the rest 0.
				byte[] l_byteCountry = new byte[2];
				byte[] l_byteLocaleCountry = Locale.getDefault().getCountry().getBytes();
				System.arraycopy(l_byteLocaleCountry, 0, l_byteCountry, 0, Math.min(2, l_byteLocaleCountry.length));
				getInitialLog(MainFrame.server.readLogRecord(1, MainFrame.NO_OF_LOGS, l_byteLang, l_byteCountry));
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Puts the record on top of the table.
	 */
	private void showRecord(LogXMLParser a_objRecord)
	{
		// Inserting at row 0 keeps the newest record on top.
		model.insertRow(0, new Object[] {
			a_objRecord.getTagValue("id"),
			a_objRecord.getTagValue("seqNum"),
			getTime(a_objRecord),
			a_objRecord.getTagValue("localizedMessage") });
	}

	/**
	 * Returns the record's date and time in the default locale's format, or an empty string when
	 * the record has none.
	 */
	private static String getTime(LogXMLParser a_objRecord)
	{
		try
		{
			// The month tag is 1-based and Calendar months are 0-based: "3" becomes 2, March. A
			// tag that is not a number ends in an empty string.
			GregorianCalendar l_objTime = new GregorianCalendar(
				Integer.parseInt(a_objRecord.getTagValue("yyyy")),
				Integer.parseInt(a_objRecord.getTagValue("month")) - 1,
				Integer.parseInt(a_objRecord.getTagValue("dd")),
				Integer.parseInt(a_objRecord.getTagValue("hh")),
				Integer.parseInt(a_objRecord.getTagValue("mm")),
				Integer.parseInt(a_objRecord.getTagValue("ss")));
			return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(l_objTime.getTime());
		}
		catch(NumberFormatException ex)
		{
			return "";
		}
	}

	/**
	 * Shows the main window's Log menu as a popup where the mouse event asks for one.
	 */
	private void showPopup(MouseEvent e)
	{
		Window l_objWindow = SwingUtilities.getWindowAncestor(this);
		// Nothing happens for ordinary clicks or outside the main window.
		if(!e.isPopupTrigger() || !(l_objWindow instanceof MainFrame))
			return;
		JMenu l_objLogMenu = ((MainFrame)l_objWindow).getLogMenu();
		JPopupMenu l_objPopup = new JPopupMenu();
		// The popup gets copies because a menu item has only one parent; adding the Log menu's own
		// items would take them out of the menu.
		for(int i = 0; i < l_objLogMenu.getItemCount(); i++)
		{
			final JMenuItem l_objItem = l_objLogMenu.getItem(i);
			// getItem gives null for separators; separators and hidden items are left out.
			if(l_objItem == null || !l_objItem.isVisible())
				continue;
			JMenuItem l_objPopupItem = new JMenuItem(l_objItem.getText());
			// The enabled state is copied when the popup opens; a click is forwarded with doClick,
			// so the menu item's own listeners do the work.
			l_objPopupItem.setEnabled(l_objItem.isEnabled());
			l_objPopupItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					l_objItem.doClick();
				}
			});
			l_objPopup.add(l_objPopupItem);
		}
		l_objPopup.show(e.getComponent(), e.getX(), e.getY());
	}
}
