package GUI;

import RennoRel.VKOperationFailedException;

import SASKernel.SASKernel_2;
import SASKernel.SASServer;

import Services.CommonConstants;

import Utils.CustomMsgBox;
import Utils.HelpContext;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The start of the program: the login dialog. It lists the servers the kernel knows, takes a user
 * name, a password and the access mode, and logs in off the Swing thread while the splash screen
 * shows the kernel's progress. A refused login shows the kernel's error and leaves the dialog up;
 * a granted one opens the main window. Opened again from the main window (the Servers button, or
 * after a lost connection), a successful login replaces the old main window and its session.
 */
public class VivaldiStartupDialog extends JDialog
{
	/**
	 * The main window of the running session; null until the first login.
	 */
	public static MainFrame mainScreen = null;

	/**
	 * The OEM type that selects the branding, the language file and the splash screen.
	 */
	public static int OEM_TYPE = CommonConstants.OEM_BASE;

	/**
	 * The title of the main window and the dialogs.
	 */
	public static String FRAME_TITLE = "Storage Manager";

	/**
	 * The client build shown by About.
	 */
	public static String VERSION_INFO = "1.0";

	/**
	 * The product name written at the head of a saved text log.
	 */
	public static String PRODUCT_INFO = "Storage Manager";

	/**
	 * The installed version written at the head of a saved text log.
	 */
	public static String INSTALLER_VERSION = "1.0";

	/**
	 * True at the program start, where giving up the login ends the program.
	 */
	private boolean firstStart;

	private SASKernel_2 kernel;
	private JComboBox serverList;
	private JTextField userName;
	private JPasswordField password;
	private JRadioButton fullAccessButton;
	private JRadioButton viewOnlyButton;

	/**
	 * Creates and shows the login dialog (on the Swing thread, whatever thread calls it).
	 *
	 * @param a_boolFirstStart true at the program start: cancelling ends the program. false when
	 *        reopened from a main window: cancelling keeps the old main window, or ends the program
	 *        when it is gone.
	 */
	public VivaldiStartupDialog(boolean a_boolFirstStart)
	{
		// With no owner, the dialog can show before any main window exists.
		super((Frame)null, FRAME_TITLE);
		firstStart = a_boolFirstStart;
		// The components must be built on the Swing thread. From any other thread, construction
		// returns before the dialog exists.
		if(SwingUtilities.isEventDispatchThread())
			init();
		else
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					init();
				}
			});
	}

	/**
	 * Builds and shows the dialog.
	 */
	private void init()
	{
		// Each dialog has a kernel of its own, which is destroyed on cancel.
		kernel = new SASKernel_2();
		setIconImage(Toolkit.getDefaultToolkit().getImage(Resource.getString("LSI_PROGRAM_ICON_16", "16_prg_icon.png")));
		// Closing the window goes through cancel(), which may end the program, instead of just
		// hiding the dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});

		serverList = new JComboBox(kernel.getServerNames());
		// The user name defaults to the operating system login name, so focus goes to the
		// password.
		userName = new JTextField(System.getProperty("user.name"), 20);
		password = new JPasswordField(20);
		fullAccessButton = new JRadioButton(Resource.getString("LOGIN_FULL_ACCESS_TEXT", "Full Access"), true);
		viewOnlyButton = new JRadioButton(Resource.getString("LOGIN_VIEW_ONLY_TEXT", "View Only"));
		ButtonGroup l_objModes = new ButtonGroup();
		l_objModes.add(fullAccessButton);
		l_objModes.add(viewOnlyButton);
		JPanel l_objModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		l_objModePanel.add(fullAccessButton);
		l_objModePanel.add(viewOnlyButton);

		JPanel l_objForm = new JPanel(new GridBagLayout());
		l_objForm.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(l_objForm, 0, Resource.getString("LOGIN_SERVER_TEXT", "Server :"), serverList);
		addRow(l_objForm, 1, Resource.getString("LOGIN_USER_TEXT", "User Name :"), userName);
		addRow(l_objForm, 2, Resource.getString("LOGIN_PASSWORD_TEXT", "Password :"), password);
		addRow(l_objForm, 3, Resource.getString("LOGIN_MODE_TEXT", "Login Mode :"), l_objModePanel);

		JButton l_objLogin = new JButton(Resource.getString("BUTTON_LOGIN_TEXT", "Login"));
		l_objLogin.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				login();
			}
		});
		JButton l_objCancel = new JButton(Resource.getString("BUTTON_CANCEL_TEXT", "Cancel"));
		l_objCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		JPanel l_objButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		l_objButtons.add(l_objLogin);
		l_objButtons.add(l_objCancel);
		// Enter in any field triggers Login.
		getRootPane().setDefaultButton(l_objLogin);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(VivaldiBrandingPanel.getInstance().getBannerPanel(0), BorderLayout.NORTH);
		getContentPane().add(l_objForm, BorderLayout.CENTER);
		getContentPane().add(l_objButtons, BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(true);
		// This comes after setVisible, because focus can only be requested in a window that is
		// showing.
		password.requestFocusInWindow();
	}

	/**
	 * Adds a label and its field as one row of the form.
	 */
	private static void addRow(JPanel a_objForm, int a_intRow, String a_strLabel, Component a_objField)
	{
		GridBagConstraints l_objConstraints = new GridBagConstraints();
		l_objConstraints.gridy = a_intRow;
		l_objConstraints.insets = new Insets(3, 3, 3, 3);
		l_objConstraints.anchor = GridBagConstraints.WEST;
		a_objForm.add(new JLabel(a_strLabel), l_objConstraints);
		l_objConstraints.fill = GridBagConstraints.HORIZONTAL;
		l_objConstraints.weightx = 1;
		a_objForm.add(a_objField, l_objConstraints);
	}

	/**
	 * Hides the dialog, shows the splash screen and logs in on a thread of its own; the result
	 * comes back to the Swing thread.
	 */
	private void login()
	{
		final String l_strServer = (String)serverList.getSelectedItem();
		final String l_strUser = userName.getText();
		final String l_strPassword = new String(password.getPassword());
		// 0 asks for full access; any other value for view only.
		final byte l_byteMode = fullAccessButton.isSelected() ? (byte)0 : (byte)1;
		final SplashScreenWindow l_objSplash = SplashScreenWindow.getSplashScreen();

		// The dialog is hidden here. Only refused() shows it again; loggedIn() disposes it.
		setVisible(false);
		// The splash screen follows the kernel's progress during login. It is removed as an
		// observer on both outcomes.
		kernel.addObserver(l_objSplash);
		l_objSplash.displaySplasScreen(OEM_TYPE);
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// login() blocks on the server, so it runs off the Swing thread. Both outcomes
					// go back through invokeLater, since Swing may only be touched on that thread.
					final SASServer l_objServer = kernel.login(l_strServer, l_strUser, l_strPassword, l_byteMode);
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							loggedIn(l_objServer, l_byteMode);
						}
					});
				}
				catch(final Exception ex)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							refused(ex);
						}
					});
				}
			}
		}, "Login").start();
	}

	/**
	 * Opens the main window of the new session. A main window still open (the Servers button)
	 * is logged out and closed first; the kernel of the old session is destroyed.
	 */
	private void loggedIn(SASServer a_objServer, byte a_byteMode)
	{
		SplashScreenWindow l_objSplash = SplashScreenWindow.getSplashScreen();
		kernel.deleteObserver(l_objSplash);
		dispose();
		// A main window closed after a lost connection is no longer displayable, so it is neither
		// logged out nor disposed twice.
		if(mainScreen != null && mainScreen.isDisplayable())
		{
			mainScreen.logOut();
			HelpContext.unregisterHelp(mainScreen);
			mainScreen.dispose();
		}
		// This runs before the new main window is built, so the kernel destroyed is that of the
		// session being replaced.
		if(MainFrame.server != null)
			((SASKernel_2)MainFrame.server.parent()).destroyKernel();
		mainScreen = new MainFrame(a_objServer, a_byteMode);
		// The splash screen is hidden only after the new main window is built, so it covers the
		// loading.
		l_objSplash.hideSplashScreen();
	}

	/**
	 * Shows why the login failed and offers the dialog again.
	 */
	private void refused(Exception ex)
	{
		SplashScreenWindow l_objSplash = SplashScreenWindow.getSplashScreen();
		kernel.deleteObserver(l_objSplash);
		l_objSplash.hideSplashScreen();
		setVisible(true);
		// Kernel failures show the kernel's own message. Any other exception is printed and
		// reported as a plain login failure.
		if(ex instanceof VKOperationFailedException)
			CustomMsgBox.errorMsg((VKOperationFailedException)ex);
		else
		{
			ex.printStackTrace();
			new CustomMsgBox(Resource.getString("MSG_LOGIN_FAILED", "Login failed !"));
		}
		// The old password is selected, so typing replaces it.
		password.selectAll();
		password.requestFocusInWindow();
	}

	/**
	 * Gives up the login. At the program start, or when no main window is left, the program ends.
	 */
	private void cancel()
	{
		dispose();
		// This destroys only this dialog's kernel. A main window that is still open keeps its own
		// session.
		kernel.destroyKernel();
		// The program ends only when there is no main window to return to.
		if(firstStart || mainScreen == null || !mainScreen.isDisplayable())
			System.exit(0);
	}

	/**
	 * Starts the program with the login dialog.
	 */
	public static void main(String[] args)
	{
		new VivaldiStartupDialog(true);
	}
}
