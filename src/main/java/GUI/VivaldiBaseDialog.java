package GUI;

import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

/**
 * This is the base dialog that sets up the banner, icon and help registration for dialogs.
 */
public class VivaldiBaseDialog extends EscapeDialog implements HelpInterface
{
	protected Container contentPane = getContentPane();
	protected ImagePanel banner;
	protected BrandingInterface brandingPanel;
	
	/**
	 * Default constructor which uses VivaldiStartupDialog.mainScreen as
	 * parent for the dialog.
	 */
	public VivaldiBaseDialog()
	{
		// Help registration also happens in the constructor called here, so this constructor
		// registers the dialog twice.
		this(VivaldiStartupDialog.mainScreen);
		
		try
		{
			HelpContext.registerHelp(this);
		}
		catch(HelpException hex)
		{
			hex.printStackTrace();
		}
	}

	/**
	 * This function sets the common display parameters for
	 * all dialogs.
	 * @param a_objParent The parent frame.
	 */
	public VivaldiBaseDialog(Frame a_objParent)
	{
		super(a_objParent);

		// Set a Border Layout for the dialog.
		contentPane.setLayout(new BorderLayout());
		
		// The default banner.
		contentPane.add(VivaldiBrandingPanel.getInstance().getBannerPanel(0), BorderLayout.NORTH);

		// Get the banner image from the VivaldiBrandingPanel.
		banner = VivaldiBrandingPanel.getInstance().getBanner();

		try{
			// NoSuchMethodError is caught because setIconImage does not exist on Dialog in older
			// Java runtimes; without the method the dialog simply has no icon.
			Image icon = Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16","16_prg_icon.png"));		
			this.setIconImage(icon);
			}
			catch(NoSuchMethodError er){}
		
		try
		{
			HelpContext.registerHelp(this);
		}
		catch(HelpException hex)
		{
			hex.printStackTrace();
		}
	}
	public String getHelpPage()
	{
		return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
	}
	/**
	 * Handles window closing through closeWindowFunction; other events
	 * go to the base class.
	 */
	protected final void processWindowEvent(WindowEvent e)
	{
		// Closing is handled only here; the base class never receives WINDOW_CLOSING, so help is
		// unregistered and closeOpt runs only when closeWindowFunction allows it.
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			// Checks the closing condition specified by the dialog.
			if(closeWindowFunction(e))
			{
				HelpContext.unregisterHelp(this);
				closeOpt();
			}
		}
		else
			super.processWindowEvent(e);
	}

	/**
	 * This function can be overridden by the dialog, if some
	 * operations need to be performed on closing.
	 */
	protected boolean closeWindowFunction(WindowEvent e)
	{
		// By default closing is always allowed.
		return true;
	}

	public void dispose()
        {
		// Help is unregistered here as well, because OK buttons close through dispose rather than
		// a window event.
		HelpContext.unregisterHelp(this);
		super.dispose();
	}	
}
