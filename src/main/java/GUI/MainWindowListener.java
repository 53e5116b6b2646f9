package GUI;

import SASKernel.SASKernel_2;

import Utils.HelpContext;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Handles what will happen on window close event */

class MainWindowListener extends WindowAdapter {

	private final MainFrame mainFrame;

	MainWindowListener(MainFrame frame) {
		mainFrame = frame;
	}

	public void windowClosing(WindowEvent we) {
		// Logs out and unregisters help before the kernel is destroyed, because logging out still
		// needs the live connection.
		mainFrame.logOut(); // Close GUI Gracefully
		HelpContext.unregisterHelp(VivaldiStartupDialog.mainScreen); // Close Context.
		((SASKernel_2) MainFrame.server.parent()).destroyKernel(); // Destroy the kernel.
	}
}
