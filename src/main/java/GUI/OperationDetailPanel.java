package GUI;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.OperationProgressBar;
import GUIHelper.PhysicalDriveHelper;

import RennoRel.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_PROP;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.pd_MR_ARRAY;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.CustomComboBox;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.MultiSelectList;
import Utils.Resource;

import Wizard.ConfigWizard.GUIData;
import Wizard.ConfigWizard.HotspareAffinitySelectionDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The right side of the Operations tab: what the selected operation does and, for an operation
 * that needs a value before it runs (its listed param is Boolean.TRUE), the fields that ask for
 * it. isReady() checks the fields and puts the real param into the same OperationDetails, which
 * the helper then issues. Below, the progress of a task running on the object is shown.
 *
 * The params, by helper and opcode:
 * adapter 3 the firmware file's path (String); 2, 16, 0x01140300, 0x01020200 the controller's
 * properties (MR_CTRL_PROP) with the new task rates, patrol read mode, consistency check schedule
 * or consistency check behaviour; physical drive 3 the missing row to fill (short[] {arrayRef,
 * row}), 20 / 21 / 11 the hot spare (MR_SPARE); virtual disk 2 the new properties
 * (MR_LD_PROPERTIES), 9 full (true) or fast (false) initialization (Boolean).
 */
public class OperationDetailPanel extends JPanel
{
	/** The kinds of fields an operation asks for. */
	private static final int NONE = 0;
	/**
	 * GLOBAL_SPARE has no fields; isReady still builds its param.
	 */
	private static final int FIRMWARE_FILE = 1;
	private static final int PATROL_READ = 2;
	private static final int TASK_RATES = 3;
	private static final int CC_SCHEDULE = 4;
	private static final int CC_SETTINGS = 5;
	private static final int REPLACE_MISSING = 6;
	private static final int GLOBAL_SPARE = 7;
	private static final int DEDICATED_SPARE = 8;
	private static final int LD_PROPERTIES = 9;
	private static final int LD_INIT = 10;

	private OperationDetails op;
	private GUIHelperInterface helper;
	/**
	 * Stays NONE when no operation is selected or its param is null.
	 */
	private int form = NONE;

	/** Adapter operations: the controller's properties the fields change. */
	private MR_CTRL_PROP ctrlProp;

	private JTextField fileField;
	private JComboBox patrolMode;
	private JSpinner[] rates = new JSpinner[5];
	private JRadioButton ccScheduleOn;
	private JSpinner ccHours;
	private JRadioButton ccStop;
	private JRadioButton[] missingRows = new JRadioButton[0];
	private short[][] missingPlaces = new short[0][];
	private MultiSelectList arrayList;
	private JTextField ldName;
	private JComboBox readPolicy;
	private JComboBox writePolicy;
	private JCheckBox badBbuWriteThrough;
	private JComboBox ioPolicy;
	private JComboBox accessPolicy;
	private JComboBox diskCachePolicy;
	private JRadioButton fullInit;

	private JPanel progressPanel = new JPanel(new BorderLayout());
	private OperationProgressBar progressBar;

	/**
	 * Builds the panel for the operation.
	 *
	 * @param op The selected operation, or null when none is selected yet.
	 * @param helper The helper of the object the operation is for.
	 */
	public OperationDetailPanel(OperationDetails op, GUIHelperInterface helper)
	{
		super(new BorderLayout());
		this.op = op;
		this.helper = helper;
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		// The descriptions wrap at 200/1024 of the screen width, e.g. 250 px on a 1280 px screen.
		int textWidth = MainFrame.SCREEN_SIZE.width * 200 / 1024;
		if(op == null)
		{
			content.add(left(new JLabel("<html><body style='width: " + textWidth + "px'>"
				+ Resource.getString("MSG_OPERATION_HINT", "Select an operation from the list and press Go to run it.")
				+ "</body></html>")));
		}
		else
		{
			JLabel title = new JLabel(op.getName());
			title.setFont(title.getFont().deriveFont(Font.BOLD, title.getFont().getSize2D() + 2));
			content.add(left(title));
			content.add(Box.createVerticalStrut(8));
			content.add(left(new JLabel("<html><body style='width: " + textWidth + "px'>" + op.getDescription()
				+ "</body></html>")));
			// The fields are chosen by the operation; they are shown while the param still asks
			// for a value (Boolean.TRUE as listed) or holds one an earlier Go put there.
			if(op.getParam() != null)
				form = formOf(op.getOpcode());
			JComponent fields = buildForm();
			if(fields != null)
			{
				content.add(Box.createVerticalStrut(12));
				content.add(left(fields));
			}
		}
		content.add(Box.createVerticalStrut(12));
		content.add(left(progressPanel));
		add(content, BorderLayout.NORTH);
	}

	/**
	 * BoxLayout lines children up by their alignmentX; every child gets the same one so none is
	 * shifted.
	 */
	private static JComponent left(JComponent c)
	{
		c.setAlignmentX(Component.LEFT_ALIGNMENT);
		return c;
	}

	/**
	 * Returns the kind of fields the helper's operation asks for.
	 */
	private int formOf(int opcode)
	{
		// The helper is checked first because one opcode means different things: 3 is a firmware
		// file for a controller and a missing row for a drive.
		if(helper instanceof AdapterHelper)
		{
			switch(opcode)
			{
				case 3:
					return FIRMWARE_FILE;
				case 16:
					return PATROL_READ;
				case 2:
					return TASK_RATES;
				case 0x01140300:
					return CC_SCHEDULE;
				case 0x01020200:
					return CC_SETTINGS;
			}
		}
		else if(helper instanceof PhysicalDriveHelper)
		{
			switch(opcode)
			{
				case 3:
					return REPLACE_MISSING;
				case 20:
					return GLOBAL_SPARE;
				case 11:
				case 21:
					return DEDICATED_SPARE;
			}
		}
		else if(helper instanceof LogicalDriveHelper)
		{
			switch(opcode)
			{
				case 2:
					return LD_PROPERTIES;
				case 9:
					return LD_INIT;
			}
		}
		// Any opcode not listed gets no fields.
		return NONE;
	}

	/**
	 * Builds the fields of the operation, filled with the current values; null when it has none.
	 */
	private JComponent buildForm()
	{
		switch(form)
		{
			case FIRMWARE_FILE:
				return firmwareForm();
			case PATROL_READ:
			case TASK_RATES:
			case CC_SCHEDULE:
			case CC_SETTINGS:
				// The properties are read once here; isReady changes only the fields shown, so the
				// rest go back as they were read.
				ctrlProp = ((AdapterHelper)helper).getCtrlProperties(op);
				if(form == PATROL_READ)
					return patrolReadForm();
				if(form == TASK_RATES)
					return taskRatesForm();
				if(form == CC_SCHEDULE)
					return ccScheduleForm();
				return ccSettingsForm();
			case REPLACE_MISSING:
				return replaceMissingForm();
			case DEDICATED_SPARE:
				return dedicatedSpareForm();
			case LD_PROPERTIES:
				return ldPropertiesForm();
			case LD_INIT:
				return ldInitForm();
		}
		return null;
	}

	/**
	 * Returns an empty panel with a titled border and a grid for label and field rows.
	 */
	private static JPanel formPanel(String title)
	{
		JPanel p = new JPanel(new GridBagLayout());
		p.setBorder(BorderFactory.createTitledBorder(title));
		return p;
	}

	/**
	 * Adds a row to a form panel: a label (none when null) and its field.
	 */
	private static void addRow(JPanel form, String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		// Labelled rows add two components, so gridy steps by 2 (0, 2, 4); the empty rows between
		// take no space and the order holds.
		c.gridy = form.getComponentCount();
		c.insets = new Insets(3, 5, 3, 5);
		c.anchor = GridBagConstraints.WEST;
		if(label != null)
		{
			JLabel l = new JLabel(label);
			l.setLabelFor(field);
			c.gridx = 0;
			form.add(l, c);
			c = (GridBagConstraints)c.clone();
			c.gridx = 1;
		}
		else
		{
			// Without a label the field spans both columns.
			c.gridx = 0;
			c.gridwidth = 2;
		}
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		form.add(field, c);
	}

	private JComponent firmwareForm()
	{
		JPanel form = formPanel(Resource.getString("LABEL_FW_FILE_TITLE", "Firmware File"));
		fileField = new JTextField(18);
		JButton browse = new JButton(Resource.getString("BUTTON_BROWSE_TEXT", "Browse..."));
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				JFileChooser fc = new JFileChooser();
				fc.setMultiSelectionEnabled(false);
				// The chooser opens at the typed path, if any.
				if(fileField.getText().trim().length() > 0)
					fc.setSelectedFile(new File(fileField.getText().trim()));
				// Only an approved choice of a file changes the field.
				if(fc.showOpenDialog(OperationDetailPanel.this) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null)
					fileField.setText(fc.getSelectedFile().getPath());
			}
		});
		JPanel row = new JPanel(new BorderLayout(5, 0));
		row.add(fileField, BorderLayout.CENTER);
		row.add(browse, BorderLayout.EAST);
		addRow(form, Resource.getString("LABEL_FW_FILE_TEXT", "File : "), row);
		return form;
	}

	private JComponent patrolReadForm()
	{
		JPanel form = formPanel(Resource.getString("LABEL_PATROLREAD_TITLE", "Patrol Read"));
		patrolMode = new CustomComboBox(new Object[] {
			new GUIData(Resource.getString("PR_MODE_DISABLED", "Disabled"), 0),
			new GUIData(Resource.getString("PR_MODE_AUTO", "Automatic"), 1),
			new GUIData(Resource.getString("PR_MODE_MANUAL", "Manual"), 2) });
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(patrolMode, ctrlProp.getpatrolReadMode());
		addRow(form, Resource.getString("LABEL_PR_MODE_TEXT", "Mode : "), patrolMode);
		return form;
	}

	private JComponent taskRatesForm()
	{
		JPanel form = formPanel(Resource.getString("LABEL_TASKRATES_TITLE", "Task Rates (0 - 100)"));
		MR_CTRL_INFO info = ((AdapterHelper)helper).getAdapterInfo();
		// Only the rates the controller lets the user adjust get a field, as in the properties.
		boolean[] shown = {
			info.getadapterOperations_MR_CTRL_INFO().getrbldRate() != 0,
			info.getadapterOperations_MR_CTRL_INFO().getpatrolRate() != 0,
			info.getadapterOperations_MR_CTRL_INFO().getbgiRate() != 0,
			info.getadapterOperations_MR_CTRL_INFO().getccRate() != 0,
			info.getadapterOperations_MR_CTRL_INFO().getreconRate() != 0 };
		String[] names = {
			Resource.getString("PROPERTY_REBUILDRATE_TEXT", "Rebuild Rate"),
			Resource.getString("PROPERTY_PATROLREADRATE_TEXT", "Patrol Read Rate"),
			Resource.getString("PROPERTY_BGIRATE_TEXT", "BGI Rate"),
			Resource.getString("PROPERTY_CCRATE_TEXT", "Consistency Check Rate"),
			Resource.getString("PROPERTY_RECONRATE_TEXT", "Reconstruction Rate") };
		int[] values = { ctrlProp.getrebuildRate(), ctrlProp.getpatrolReadRate(), ctrlProp.getbgiRate(),
			ctrlProp.getccRate(), ctrlProp.getreconRate() };
		// Rates the controller does not let the user adjust keep a null spinner; isReady skips
		// them and leaves their value as read.
		for(int i = 0; i < rates.length; i++)
		{
			if(!shown[i])
				continue;
			// SpinnerNumberModel refuses a start value above its maximum, so a larger rate is
			// shown as 100.
			rates[i] = new JSpinner(new SpinnerNumberModel(Math.min(values[i], 100), 0, 100, 1));
			addRow(form, names[i] + " : ", rates[i]);
		}
		return form;
	}

	private JComponent ccScheduleForm()
	{
		JPanel form = formPanel(Resource.getString("LABEL_CCSCHEDULE_TITLE", "Consistency Check Schedule"));
		JRadioButton off = new JRadioButton(Resource.getString("CC_SCHEDULE_DISABLED", "Disabled"));
		ccScheduleOn = new JRadioButton(Resource.getString("CC_SCHEDULE_ENABLED", "Run every"));
		ButtonGroup group = new ButtonGroup();
		group.add(off);
		group.add(ccScheduleOn);
		// For the same reason the start value is at least 1; the range is 1 to 8760 hours, a year.
		ccHours = new JSpinner(new SpinnerNumberModel(Math.max(ctrlProp.getccScheduleHours(), 1), 1, 8760, 1));
		ActionListener enable = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// The interval can be changed only while the schedule is on.
				ccHours.setEnabled(ccScheduleOn.isSelected());
			}
		};
		off.addActionListener(enable);
		ccScheduleOn.addActionListener(enable);
		// Mode 1 is on; any other value is shown as disabled.
		if(ctrlProp.getccScheduleMode() == 1)
			ccScheduleOn.setSelected(true);
		else
			off.setSelected(true);
		ccHours.setEnabled(ccScheduleOn.isSelected());
		addRow(form, null, off);
		JPanel every = new JPanel(new BorderLayout(5, 0));
		every.add(ccScheduleOn, BorderLayout.WEST);
		every.add(ccHours, BorderLayout.CENTER);
		every.add(new JLabel(Resource.getString("LABEL_HOURS_TEXT", "hours")), BorderLayout.EAST);
		addRow(form, null, every);
		return form;
	}

	private JComponent ccSettingsForm()
	{
		JPanel form = formPanel(Resource.getString("LABEL_CCSETTINGS_TITLE", "On an error during a consistency check"));
		ccStop = new JRadioButton(Resource.getString("CC_STOP_ON_ERROR", "Stop the consistency check"));
		JRadioButton cont = new JRadioButton(Resource.getString("CC_CONTINUE_ON_ERROR", "Continue the consistency check"));
		ButtonGroup group = new ButtonGroup();
		group.add(ccStop);
		group.add(cont);
		// 1 means stop; any other value is shown as continue.
		if(ctrlProp.getccStopOnError() == 1)
			ccStop.setSelected(true);
		else
			cont.setSelected(true);
		addRow(form, null, cont);
		addRow(form, null, ccStop);
		return form;
	}

	/**
	 * Lists the rows of the controller's arrays that are marked missing (device ID 0xFFFF in its
	 * configuration), one radio button each.
	 */
	private JComponent replaceMissingForm()
	{
		JPanel form = formPanel(Resource.getString("LABEL_SELECT_MISSING_TITLE", "Select the missing drive to replace"));
		ArrayList places = new ArrayList();
		try
		{
			// Opcode 8 on the controller reads its configuration into the param of this
			// OperationDetails.
			OperationDetails read = new OperationDetails(8, null);
			((SASAdapter)((SASPhysicalDrive)helper.getDeviceObject()).parent()).fireConfigOperation(read);
			MR_CONFIG_DATA config = (MR_CONFIG_DATA)read.getParam();
			MR_ARRAY[] arrays = config.getarray();
			for(int a = 0; arrays != null && a < arrays.length; a++)
			{
				pd_MR_ARRAY[] rows = arrays[a].getpd_MR_ARRAY1();
				// Bounded by both the array's drive count and the rows it holds.
				for(int r = 0; r < arrays[a].getnumDrives() && r < rows.length; r++)
				{
					// Device IDs are compared as short: (short)0xFFFF is -1, so an int 0xFFFF
					// would never match.
					if(rows[r].getref().getdeviceId() == (short)0xFFFF)
						places.add(new short[] {arrays[a].getarrayRef(), (short)r});
				}
			}
		}
		catch(VKOperationFailedException ex)
		{
			// When the configuration cannot be read, the form says no drive is marked missing.
			ex.printStackTrace();
		}
		missingPlaces = (short[][])places.toArray(new short[places.size()][]);
		missingRows = new JRadioButton[missingPlaces.length];
		ButtonGroup group = new ButtonGroup();
		for(int i = 0; i < missingRows.length; i++)
		{
			missingRows[i] = new JRadioButton(Resource.getString("ARRAY_TEXT", "Array") + " " + missingPlaces[i][0] + ", "
				+ Resource.getString("LABEL_ROW_TEXT", "Row") + " " + missingPlaces[i][1]);
			group.add(missingRows[i]);
			addRow(form, null, missingRows[i]);
		}
		// A single choice is selected already.
		if(missingRows.length == 1)
			missingRows[0].setSelected(true);
		if(missingRows.length == 0)
			addRow(form, null, new JLabel(Resource.getString("MSG_NO_MISSING_DRIVE", "No drive is marked missing.")));
		return form;
	}

	/**
	 * Lists the controller's arrays to choose the ones the spare is dedicated to.
	 */
	private JComponent dedicatedSpareForm()
	{
		// The drive's parent helper is its controller.
		ArrayHelper[] arrays = ((AdapterHelper)helper.getParent()).getArrays();
		arrayList = new MultiSelectList(arrays == null ? new Object[0] : (Object[])arrays);
		arrayList.setTitle(Resource.getString("LABEL_SELECT_ARRAYS_TITLE", "Select the array(s) for the hot spare"));
		// With a single array it is selected already.
		if(arrayList.getListCount() == 1)
			arrayList.setSelectedIndex(0, true);
		return arrayList;
	}

	/**
	 * Builds the fields of the virtual disk's properties, filled with its current ones.
	 */
	private JComponent ldPropertiesForm()
	{
		SASLogicalDrive ld = (SASLogicalDrive)helper.getDeviceObject();
		MR_LD_PROPERTIES prop = ld.getInformation().getldConfig().getproperties();
		JPanel form = formPanel(Resource.getString("LABEL_LDPROPERTIES_TITLE", "Virtual Disk Properties"));

		ldName = new JTextField(ld.getName(), 16);
		addRow(form, Resource.getString("LABEL_LDNAME_TEXT", "Name : "), ldName);

		readPolicy = new CustomComboBox(new Object[] {
			new GUIData(Resource.getString("READ_AHEAD_NONE", "No Read Ahead"), 0),
			new GUIData(Resource.getString("READ_AHEAD_ADAPTIVE", "Adaptive Read Ahead"), 12),
			new GUIData(Resource.getString("READ_AHEAD_ALWAYS", "Always Read Ahead"), 4) });
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(readPolicy, ld.getReadPolicy());
		addRow(form, Resource.getString("GUIDED_LABEL_READPOLICY_TEXT", "Read Policy : "), readPolicy);

		// The disk reports write back that turns to write through on a bad or missing battery as
		// 16; it is set as write back with the bit 0x10 (17).
		writePolicy = new CustomComboBox(new Object[] {
			new GUIData(Resource.getString("WRITE_THROUGH", "Write Through"), 0),
			new GUIData(Resource.getString("WRITE_BACK", "Write Back"), 1),
			new GUIData(Resource.getString("WRITEPOLICY_WRITE_ADAPTIVE", "Write Adaptive"), 2) });
		int write = ld.getDefaultWritePolicy();
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(writePolicy, write == 16 ? 1 : write);
		addRow(form, Resource.getString("LABEL_DEFWRITEPOLICY_TEXT", "Default Write Policy : "), writePolicy);
		badBbuWriteThrough = new JCheckBox(Resource.getResourceMnemonic(Resource.getString("GUIDED_VD_WR_POLICY_BAD_BBU",
			"Use Write Through for failed or missing battery"))[0], write == 16);
		// The battery option belongs to write back only (index 1).
		badBbuWriteThrough.setEnabled(writePolicy.getSelectedIndex() == 1);
		writePolicy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				badBbuWriteThrough.setEnabled(writePolicy.getSelectedIndex() == 1);
			}
		});
		addRow(form, null, badBbuWriteThrough);

		ioPolicy = new CustomComboBox(new Object[] {
			new GUIData(Resource.getString("DIRECT_IO", "Direct IO"), 0),
			new GUIData(Resource.getString("CACHED_IO", "Cached IO"), 96) });
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(ioPolicy, ld.getIOCachePolicy());
		addRow(form, Resource.getString("GUIDED_LABEL_IOPOLICY_TEXT", "IO Policy") + " : ", ioPolicy);

		accessPolicy = new CustomComboBox(new Object[] {
			new GUIData(Resource.getString("ACCESS_READ_WRITE", "Read Write"), 0),
			new GUIData(Resource.getString("ACCESS_READ_ONLY", "Read Only"), 2),
			new GUIData(Resource.getString("ACCESS_BLOCKED", "Blocked"), 3) });
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(accessPolicy, prop.getaccessPolicy());
		addRow(form, Resource.getString("GUIDED_LABEL_ACCESSPOLICY_TEXT", "Access Policy : "), accessPolicy);

		diskCachePolicy = new CustomComboBox(new Object[] {
			new GUIData(Resource.getString("DISK_CACHE_UNCHANGED", "Unchanged"), 0),
			new GUIData(Resource.getString("DISK_CACHE_ENABLED", "Enabled"), 1),
			new GUIData(Resource.getString("DISK_CACHE_DISABLED", "Disabled"), 2) });
		GUIUtils.setDefaultValueToJComboBoxFromGUIData(diskCachePolicy, prop.getdiskCachePolicy());
		// As in the configuration wizard, the disk cache policy is offered only when the
		// controller lets it be changed; otherwise it is sent as it is.
		if(((SASAdapter)ld.parent()).getInformation().getldOperations_MR_CTRL_INFO().getdiskCachePolicy() != 0)
			addRow(form, Resource.getString("GUIDED_LABEL_DISKCACHEPOLICY_TEXT", "Disk Cache Policy : "), diskCachePolicy);
		return form;
	}

	private JComponent ldInitForm()
	{
		JPanel form = formPanel(Resource.getString("MSG_INITTYPE_TEXT", "Initialization Type :"));
		JRadioButton fast = new JRadioButton(Resource.getString("QUICK_INIT_TEXT", "Fast Initialization"));
		// Full initialization is selected by default.
		fullInit = new JRadioButton(Resource.getString("FULL_INIT_TEXT", "Full Initialization"), true);
		ButtonGroup group = new ButtonGroup();
		group.add(fast);
		group.add(fullInit);
		addRow(form, null, fast);
		addRow(form, null, fullInit);
		return form;
	}

	/**
	 * Checks the values the operation needs and puts its param into the OperationDetails. Tells
	 * the user what is missing or wrong when a value is not usable.
	 *
	 * @return true when the operation can be issued, false when it must not (nothing selected, or
	 * a value missing or wrong).
	 */
	public boolean isReady()
	{
		if(op == null)
			return false;
		switch(form)
		{
			case FIRMWARE_FILE:
				op.setParam(fileField.getText());
				return true;
			case PATROL_READ:
				ctrlProp.setpatrolReadMode((byte)((GUIData)patrolMode.getSelectedItem()).flag);
				op.setParam(ctrlProp);
				return true;
			case TASK_RATES:
				for(int i = 0; i < rates.length; i++)
				{
					if(rates[i] == null)
						continue;
					try
					{
						// commitEdit takes text typed but not yet committed; text that is not a
						// number shows a message and nothing is issued.
						rates[i].commitEdit();
					}
					catch(ParseException ex)
					{
						new CustomMsgBox(Resource.getString("MSG_INVALID_RATE", "Each rate must be a number from 0 to 100 !"));
						return false;
					}
				}
				if(rates[0] != null)
					ctrlProp.setrebuildRate((char)rateOf(rates[0]));
				if(rates[1] != null)
					ctrlProp.setpatrolReadRate((char)rateOf(rates[1]));
				if(rates[2] != null)
					ctrlProp.setbgiRate((char)rateOf(rates[2]));
				if(rates[3] != null)
					ctrlProp.setccRate((char)rateOf(rates[3]));
				if(rates[4] != null)
					ctrlProp.setreconRate((char)rateOf(rates[4]));
				op.setParam(ctrlProp);
				return true;
			case CC_SCHEDULE:
				// While the schedule is off the interval is not written; the one read stays.
				if(ccScheduleOn.isSelected())
				{
					try
					{
						ccHours.commitEdit();
					}
					catch(ParseException ex)
					{
						new CustomMsgBox(Resource.getString("MSG_INVALID_CC_HOURS", "The interval must be a number of hours from 1 to 8760 !"));
						return false;
					}
					ctrlProp.setccScheduleHours(rateOf(ccHours));
				}
				ctrlProp.setccScheduleMode((byte)(ccScheduleOn.isSelected() ? 1 : 0));
				op.setParam(ctrlProp);
				return true;
			case CC_SETTINGS:
				ctrlProp.setccStopOnError((byte)(ccStop.isSelected() ? 1 : 0));
				op.setParam(ctrlProp);
				return true;
			case REPLACE_MISSING:
				for(int i = 0; i < missingRows.length; i++)
				{
					// missingRows and missingPlaces share indices, so the button's index picks its
					// array and row.
					if(missingRows[i].isSelected())
					{
						op.setParam(missingPlaces[i]);
						return true;
					}
				}
				new CustomMsgBox(Resource.getString("MSG_SELECT_MISSING_DRIVE", "Please select the missing drive to replace !"));
				return false;
			case GLOBAL_SPARE:
				// A global spare names no arrays: arrayCount 0.
				op.setParam(newSpare(false, new Object[0]));
				return true;
			case DEDICATED_SPARE:
				Object[] selected = arrayList.getSelectedObjects();
				if(selected.length == 0)
				{
					new CustomMsgBox(Resource.getString("MSG_SELECT_ARRAY", "Please select at least one array !"));
					return false;
				}
				op.setParam(newSpare(true, selected));
				return true;
			case LD_PROPERTIES:
				MR_LD_PROPERTIES prop = new MR_LD_PROPERTIES();
				// The name goes as bytes of the platform's default charset.
				prop.setname(ldName.getText().trim().getBytes());
				prop.setreadPolicy((byte)((GUIData)readPolicy.getSelectedItem()).flag);
				int write = ((GUIData)writePolicy.getSelectedItem()).flag;
				// Write back with the battery option: 1 | 0x10 = 17.
				if(write == 1 && badBbuWriteThrough.isSelected())
					write |= 0x10;
				prop.setwritePolicy((byte)write);
				prop.setioPolicy((byte)((GUIData)ioPolicy.getSelectedItem()).flag);
				prop.setaccessPolicy((char)((GUIData)accessPolicy.getSelectedItem()).flag);
				// Sent even when the field is hidden; it then holds the current policy set when
				// the form was built.
				prop.setdiskCachePolicy((char)((GUIData)diskCachePolicy.getSelectedItem()).flag);
				op.setParam(prop);
				return true;
			case LD_INIT:
				op.setParam(Boolean.valueOf(fullInit.isSelected()));
				return true;
		}
		// Operations without fields are issued with their param as it is.
		return true;
	}

	private static int rateOf(JSpinner spinner)
	{
		return ((Number)spinner.getValue()).intValue();
	}

	/**
	 * Builds the hot spare assignment of the drive: global, or dedicated to the arrays (their
	 * helpers). Where the drive sits in an enclosure the controller enumerates, the user is
	 * asked whether the spare keeps to arrays of its own enclosure (affinity).
	 */
	private MR_SPARE newSpare(boolean dedicated, Object[] arrays)
	{
		SASPhysicalDrive pd = (SASPhysicalDrive)helper.getDeviceObject();
		// The drive the operation is fired on is the spare; the assignment names its kind and
		// arrays.
		MR_SPARE spare = new MR_SPARE();
		spare.getspareType_MR_SPARE1().setisDedicated((byte)(dedicated ? 1 : 0));
		char affinity = 0;
		MR_CTRL_INFO info = ((AdapterHelper)helper.getParent()).getAdapterInfo();
		// An enclosure ID of 0xFFFF means the drive is not in an enclosure, so no affinity is
		// asked.
		if(info.getadapterOperations_MR_CTRL_INFO().getsupportEnclEnumeration() != 0
			&& pd.getInformation().getenclDeviceId() != 0xFFFF)
		{
			try
			{
				affinity = new HotspareAffinitySelectionDialog().getHotspareAffinityOption();
			}
			catch(Exception ex)
			{
				// If the dialog fails, affinity stays 0.
				ex.printStackTrace();
			}
		}
		spare.getspareType_MR_SPARE1().setisEnclAffinity((byte)affinity);
		short[] refs = new short[arrays.length];
		for(int i = 0; i < arrays.length; i++)
			refs[i] = (short)((ArrayHelper)arrays[i]).getDeviceObject().getID();
		spare.setarrayCount((byte)refs.length);
		spare.setarrayRef(refs);
		return spare;
	}

	/**
	 * Shows the progress of a task running on the object while the panel is on screen.
	 */
	public void addNotify()
	{
		super.addNotify();
		// The bar is built once per showing; removeNotify clears it so the next showing builds it
		// again.
		if(progressBar != null || helper == null)
			return;
		progressPanel.removeAll();
		try
		{
			// A helper with no task running throws here, and then no bar is shown.
			helper.getProgressInfo();
		}
		catch(Exception noProgress)
		{
			return;
		}
		progressBar = new OperationProgressBar(helper);
		progressPanel.add(progressBar, BorderLayout.CENTER);
		revalidate();
	}

	/**
	 * Stops the progress bar from following the object once the panel leaves the screen.
	 */
	public void removeNotify()
	{
		if(progressBar != null)
		{
			// The bar stops following the object before it is dropped.
			progressBar.remove();
			progressBar = null;
		}
		super.removeNotify();
	}
}
