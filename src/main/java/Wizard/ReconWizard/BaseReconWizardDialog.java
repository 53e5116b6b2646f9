package Wizard.ReconWizard;

import GUI.MainFrame;

import RennoRel.VKOperationFailedException;

import SASKernel.ConfigurationHelpers.ConfigEngine;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import Wizard.BaseWizardDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Base of the three dialogs of the reconstruction wizard of a virtual disk: the mode (screen 0:
 * add drives, remove drives or change the RAID level), the drive selection (screen 1, for adding
 * and removing) and the new RAID level (screen 2), which finishes the wizard with logical-drive
 * operation 12.
 * <p>
 * The dialogs are kept in static fields, so each screen reaches the others. Moving between the
 * screens hides a dialog instead of disposing it, so the user's picks survive Back; cancelling or
 * finishing disposes them all.
 */
public abstract class BaseReconWizardDialog extends BaseWizardDialog
{
	/**
	 * Screen 0; set by the caller that opens the wizard.
	 */
	public static ReconModeSelWizardDialog reconModeWizardDialog;

	/**
	 * Screen 1 for the current mode, or null (not shown yet, or mode 3).
	 */
	public static ReconDriveSelWizardDialog reconDriveSelWizardDialog;

	/**
	 * Screen 2, or null while it is not shown yet.
	 */
	public static ReconFinishWizardDialog reconFinishWizardDialog;

	/**
	 * The chosen mode: 1 add drives, 2 remove drives, 3 change the RAID level.
	 */
	public static int currentMode;

	/**
	 * The number of drives of the virtual disk, over all its arrays.
	 */
	public static int currentPDCount;

	/**
	 * The virtual disk being reconstructed.
	 */
	public SASLogicalDrive ld;

	/**
	 * The configuration engine of the disk's controller; it tells the RAID levels allowed.
	 */
	public ConfigEngine engine;

	/**
	 * The size of the area of centerPanel the screens fill.
	 */
	public Dimension centerPanelSize;

	/**
	 * Builds the frame of a screen of the wizard for the virtual disk and counts its drives.
	 *
	 * @param a_objLD The virtual disk.
	 * @throws IllegalStateException when the controller allows no configuration change (a view
	 * only session); the dialog is disposed then.
	 */
	public BaseReconWizardDialog(SASLogicalDrive a_objLD)
	{
		// The disk is kept first, since the engine and the drive count below are both read from
		// it.
		ld = a_objLD;
		setTitle(Resource.getString("RECON_WIZARD_TITLE", "Reconstruction Wizard"));
		try
		{
			// If this fails, no usable dialog remains: it is disposed and the caller gets the
			// message as an IllegalStateException.
			engine = new ConfigEngine((SASAdapter)ld.parent());
		}
		catch(Exception ex)
		{
			dispose();
			throw new IllegalStateException(ex.getMessage());
		}
		SASArray[] arrays = ld.getArrayList();
		// The count is static and shared by every screen, so it is reset and recounted from the
		// disk's arrays each time a screen is built. For example, two arrays of 2 drives each give
		// 4.
		currentPDCount = 0;
		for(int i = 0; i < arrays.length; i++)
		{
			currentPDCount += arrays[i].getPhysicalDriveList().length;
		}
		// Scales a 600 x 250 layout drawn for 1024 x 768 to the screen. At 1280 x 1024 it is 750 x
		// 333, since integer division drops the fraction.
		centerPanelSize = new Dimension(MainFrame.SCREEN_SIZE.width * 600 / 1024,
			MainFrame.SCREEN_SIZE.height * 250 / 768);
		// Tree nodes are GUIData: flag 3 the virtual disk, flag 2 a physical drive.
		renderer = new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
				boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				// Every node of the tree must be a DefaultMutableTreeNode, or this cast throws. A
				// node that is not GUIData keeps the default icon.
				Object val = ((DefaultMutableTreeNode)value).getUserObject();
				if(val instanceof GUIData)
				{
					if(((GUIData)val).flag == 3)
						setIcon(Resource.getImage("VOLUME_IMAGE", "volume.jpg"));
					else
						setIcon(Resource.getImage("PHDRIVE_IMAGE", "phdrive.jpg"));
				}
				return this;
			}
		};
	}

	/**
	 * @return the screen of this dialog: 0 mode, 1 drive selection, 2 new RAID level
	 */
	protected abstract int getScreenID();

	/**
	 * The steps of the wizard; the drive selection is skipped when the RAID level is changed.
	 */
	public Object[] getStepNames()
	{
		return new Object[] {Resource.getString("RECON_STEP_MODE_TEXT", "Reconstruction Mode"),
			Resource.getString("RECON_STEP_DRIVES_TEXT", "Drive Selection"),
			Resource.getString("RECON_STEP_LEVEL_TEXT", "New RAID Level")};
	}

	/**
	 * What the user does on this screen.
	 */
	public String getStatus()
	{
		switch(getScreenID())
		{
			case 0:
				return Resource.getString("RECON_STATUS_MODE_TEXT", "Select how the virtual disk is to be reconstructed.");
			case 1:
				return Resource.getString("RECON_STATUS_DRIVES_TEXT", "Move the drives to the Selected Drives list.");
			default:
				return Resource.getString("RECON_STATUS_LEVEL_TEXT", "Select the new RAID level and press Finish.");
		}
	}

	/**
	 * Enables or disables the Next (Finish) button.
	 */
	public void setNextButtonEnable(boolean a_boolEnable)
	{
		nextButton.setEnabled(a_boolEnable);
	}

	/**
	 * Goes to the next screen. From the mode screen: the drive selection for adding or removing
	 * drives (kept from an earlier visit unless the mode changed), or the new RAID level for mode
	 * 3. From the drive selection: the new RAID level for the new drive count. From the last
	 * screen: finishes the wizard.
	 */
	public void next()
	{
		switch(getScreenID())
		{
			case 0:
				// isSelUpdated is asked on every press: its first call only records the mode.
				if(reconModeWizardDialog.isSelUpdated() || currentMode == 3)
				{
					// A new mode, or mode 3, drops the earlier drive selection, because its picks
					// belong to another mode. For the same mode it is kept, so the picks survive
					// Back.
					disposeDialog(reconDriveSelWizardDialog);
					reconDriveSelWizardDialog = null;
				}
				if(currentMode == 3)
				{
					showFinishDialog((short)currentPDCount);
				}
				else
				{
					if(reconDriveSelWizardDialog == null)
						reconDriveSelWizardDialog = new ReconDriveSelWizardDialog(ld, currentMode == 1);
					setVisible(false);
					reconDriveSelWizardDialog.setVisible(true);
				}
				break;
			case 1:
				int selected = reconDriveSelWizardDialog.getSelectedPhysicalDrives().size();
				// The drive count screen 2 is built for. With 4 drives, adding 2 gives 6; with 4
				// drives, removing 1 gives 3.
				showFinishDialog((short)(currentMode == 1 ? currentPDCount + selected : currentPDCount - selected));
				break;
			default:
				finish();
		}
	}

	/**
	 * Hides this screen and shows the one before it (the mode screen for mode 3).
	 */
	public void back()
	{
		BaseReconWizardDialog previous = reconModeWizardDialog;
		// Screen 2 goes back to the drive selection when there is one. In mode 3 there is none, so
		// it goes back to the mode screen.
		if(getScreenID() == 2 && reconDriveSelWizardDialog != null)
			previous = reconDriveSelWizardDialog;
		// The mode screen has nothing before it. previous is null once the wizard has been closed.
		if(getScreenID() == 0 || previous == null)
			return;
		setVisible(false);
		previous.setVisible(true);
	}

	/**
	 * Closes the whole wizard once warningDialog() allows it.
	 */
	public void cancel()
	{
		if(warningDialog())
			closeWizard();
	}

	/**
	 * Closing the window closes the whole wizard.
	 */
	public void closeOpt()
	{
		closeWizard();
	}

	/**
	 * Replaces screen 2 with a new one for the drive count and shows it instead of this dialog.
	 */
	private void showFinishDialog(short a_shortNumOfDrives)
	{
		// Screen 2 is built for one drive count, so it is never reused: the old one is disposed
		// and a new one is made each time.
		disposeDialog(reconFinishWizardDialog);
		reconFinishWizardDialog = new ReconFinishWizardDialog(ld, currentMode == 2, a_shortNumOfDrives);
		setVisible(false);
		reconFinishWizardDialog.setVisible(true);
	}

	/**
	 * Fires logical-drive operation 12 with {mode, new PRL, the drives added or removed} and
	 * closes the wizard; a refusal shows its error and leaves the wizard open.
	 */
	private void finish()
	{
		ArrayList param = new ArrayList();
		param.add(new Integer(currentMode));
		param.add(new Byte((byte)reconFinishWizardDialog.getRAIDLevel()));
		// Mode 3 sends an empty drive list. The other modes send a copy, so later changes to the
		// selection do not reach the parameters.
		param.add(currentMode == 3 ? new ArrayList()
			: new ArrayList(reconDriveSelWizardDialog.getSelectedPhysicalDrives()));
		try
		{
			ld.fireOperation(new OperationDetails(12, param));
		}
		catch(VKOperationFailedException ex)
		{
			// On a refusal the wizard stays open with every pick, so the user can go back and
			// choose again.
			CustomMsgBox.errorMsg(ex);
			return;
		}
		closeWizard();
	}

	/**
	 * Disposes this dialog and the wizard's screens and forgets them.
	 */
	private void closeWizard()
	{
		// The statics are cleared as well, so the next wizard starts with no screens left from
		// this one.
		disposeDialog(reconModeWizardDialog);
		disposeDialog(reconDriveSelWizardDialog);
		disposeDialog(reconFinishWizardDialog);
		reconModeWizardDialog = null;
		reconDriveSelWizardDialog = null;
		reconFinishWizardDialog = null;
		dispose();
	}

	private static void disposeDialog(BaseReconWizardDialog a_objDialog)
	{
		if(a_objDialog != null)
			a_objDialog.dispose();
	}
}
