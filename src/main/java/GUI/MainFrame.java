package GUI;

import Framework.Configurator.ConfiguratorInfo;
import Framework.Configurator.ConfiguratorManager;

import GUIHelper.AdapterHelper;
import GUIHelper.ArrayHelper;
import GUIHelper.BBUHelper;
import GUIHelper.EnclosureHelper;
import GUIHelper.GUIHelperInterface;
import GUIHelper.LogicalDriveHelper;
import GUIHelper.PhysicalDriveHelper;
import GUIHelper.PortHelper;
import GUIHelper.ServerObjectHelper;

import RennoRel.VKInvalidOperationException;
import RennoRel.VKNotRespondingException;
import RennoRel.VKObjectNotPresentException;
import RennoRel.VKOperationFailedException;

import Plugins.GUIPluginBase;

import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASKernel_2;
import SASKernel.SASServer;

import Services.FrameworkUtilities;
import Services.LogXMLParser;
import Services.NetworkToJavaConverter;

import Utils.CustomMsgBox;
import Utils.CustomTabbedPane;
import Utils.HelpContext;
import Utils.HelpContextResourse;
import Utils.HelpException;
import Utils.HelpInterface;
import Utils.LastScreenPosition;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is the main frame of the storage manager GUI. It has a tabbed panel
 * which contains the physical and logical device panels, each showing a tree
 * of the storage peripherals together with the detail panel of the selected
 * node. The log panel is displayed at the bottom.
 */
public class MainFrame extends JFrame implements HelpInterface {

  private JMenuBar menubar;

  private DevicePanel[] tabPanels = new DevicePanel[2];

  ConfiguratorManager configManager = null;

  private JLogger logger;

  private JMenu fileMenu; // File Menu Option

  private JMenu opMenu; // Operation Menu

  private JMenu groupMenu; // Group Operation Menu

  private JMenu plugMenu; // Plugin Menu

  private JMenu helpMenu; // Help Menu Option

  private JMenu logMenu; // Log Menu Option

  private JMenu toolsMenu; // Tools Menu Option

  private JLabel logLabel; // Status Bar

  private JMenuItem grccMenu;

  private JMenuItem grInitMenu;

  private Hashtable m_objHash = new Hashtable();

  private Hashtable m_pluginHash = new Hashtable(); // List of Plugins

  private DetailPanel currentPanel; // Current Panel

  private CustomTabbedPane tabbedPane; // Panel having Physical n Logical Device tree controls

  private JLabel logo; // Logo

  private ImageIcon logoIcon; // Image Icon

  private JToolBar toolBar; // Toolbar for Servers Button

  public static final Dimension SCREEN_SIZE = Toolkit.getDefaultToolkit()
      .getScreenSize(); // Screen Size

  public static final TreeNodeListener allNodeListener = new TreeNodeListener(); // Listener for treenodes

  static SASServer server; // Server Object

  private static ServerObjectHelper serverHelper; // Server Helper

  public static boolean fullAccess = false;

  // Local Logging Functionality
  public static final int NO_OF_LOGS = 3000;

  // Polling
  public static final long POLLING_PERIOD = 300000;

  private JButton serverButton; // Server Button

  /**
   * Thread polling the server's login state. It sleeps for POLLING_PERIOD and
   * can also be woken up by calling requestPoll.
   */
  private static Thread pollThread;

  /**
   * Create and initializes GUI with dependency on a reference SASServer.
   * 
   * @param serv
   *          gives the reference SASServer instance for further GUI
   *          dependencies.
   * @param loginMode
   *          whether he is full access or view only.
   */

  public MainFrame(SASServer serv, byte loginMode) {
    server = serv;
    serverHelper = new ServerObjectHelper(serv);
    addWindowListener(new MainWindowListener(this));
    // Only mode 0 grants full access; any other byte value means view only. fullAccess is static,
    // so the last frame constructed decides it for the whole process.
    if (loginMode == 0) {
      fullAccess = true;
    } else {
      fullAccess = false;
    }

    setTitle(VivaldiStartupDialog.FRAME_TITLE);
    Image icon = Toolkit.getDefaultToolkit().getImage(Resource.getString(
      "LSI_PROGRAM_ICON_16", "16_prg_icon.png"));
    setIconImage(icon);

    menubar = new JMenuBar();
    populateMenuItems();

    toolBar = new JToolBar();
    String[] serversMnemonics = Resource.getResourceMnemonic(Resource
        .getString("SERVERS_BUTTON_TEXT", "Servers"));
    serverButton = new JButton(serversMnemonics[0]);
    if (serversMnemonics.length == 2) {
      serverButton.setMnemonic(serversMnemonics[1].charAt(0));
    }
    serverButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new VivaldiStartupDialog(false);
      }
    });
    toolBar.add(serverButton);
    toolBar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    toolBar.setBorderPainted(true);
    toolBar.setFloatable(false);
    // For Logging
    logger = new JLogger();

    try {
      // The language code is sent as is, but the country code is always copied into exactly two
      // bytes: shorter country strings leave trailing zero bytes and longer ones are cut off, so
      // the server always receives a fixed two-byte field.
      byte[] langHint = Locale.getDefault().getLanguage().getBytes();
      byte[] countryCode = new byte[2];
      byte[] localeCountry = Locale.getDefault().getCountry().getBytes();
      System.arraycopy(localeCountry, 0, countryCode, 0, Math.min(countryCode.length, localeCountry.length));
      writeLog("LOGON");
      server.registerLogRecord(langHint, countryCode);
      // Reads records 1 to NO_OF_LOGS (3000) to seed the log panel; later records arrive through
      // the kernel registration below.
      logger.getInitialLog(server.readLogRecord(1, NO_OF_LOGS, langHint, countryCode));
      logger.registerToServer((SASKernel_2) server.parent());
    }
    catch (Exception lgEx) {
      new CustomMsgBox(Resource.getString("MSG_LOG_READ_FAILED", "Can not read the log from the server !"));
    }

    tabbedPane = new CustomTabbedPane();
    /*
     * Refreshes the detail panel from the selected node of the tree in the
     * newly selected tab.
     */
    tabbedPane.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        if (tabbedPane.getSelectedIndex() < 0) {
          return;
        }
        DeviceTree tr = tabPanels[tabbedPane.getSelectedIndex()].getTree();
        updateDetailsPanel(tr.getSelectedNode());
      }
    });
    // The first build selects the node whose ID matches the server object; type and tab index keep
    // their defaults from LastScreenPosition.
    LastScreenPosition lp = new LastScreenPosition();
    lp.selectedTreeNodeObjectID = serv.getID();
    // reboot must run before the layout below, because it creates the two device panels that the
    // tabbed pane displays.
    reboot(lp);

    server.RegistrationCommandForAEN();

    int x = 1;
    int y = 1;
    // On screens under 700 pixels high x and y become 4 and 5; neither value is read after this
    // point in the constructor.
    if (SCREEN_SIZE.height < 700) {
      x = 4;
      y = 5;
    }

    JPanel upperPanel = new JPanel(new BorderLayout());

    upperPanel.add(VivaldiBrandingPanel.getInstance().getBannerPanel(), BorderLayout.SOUTH);
    upperPanel.add(menubar, BorderLayout.NORTH);
    upperPanel.add(toolBar, BorderLayout.CENTER);
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(upperPanel, BorderLayout.NORTH);

    JPanel smallBanner = VivaldiBrandingPanel.getInstance().getSmallBanner();
    smallBanner.setLayout(new BorderLayout());
    smallBanner.add(tabbedPane, BorderLayout.CENTER);

    JPanel logPanel = new JPanel(new BorderLayout());
    logPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    logPanel.add(new JScrollPane(logger), BorderLayout.CENTER);
    logger.addLogMouseListener(logPanel);
    logger.addKeyListener(new LoggerKeyEvent(serverButton));
    logPanel.setPreferredSize(SCREEN_SIZE);
    logLabel = new JLabel(Resource.getString("STATUS_LOG_SERVER", "Displaying log from server"), JLabel.LEFT);
    logLabel.setBackground(Color.lightGray);
    logLabel.setOpaque(true);
    logPanel.add(logLabel, BorderLayout.SOUTH);
    // The listener is attached to every direct child of the log panel, so the scroll pane and the
    // status label react to the mouse as well as the logger itself.
    for (int i = 0; i < logPanel.getComponentCount(); i++) {
      logger.addLogMouseListener(logPanel.getComponent(i));
    }

    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, smallBanner, logPanel);
    split.setOneTouchExpandable(true);
    split.setBorder(null);
    split.setDividerSize(10);
    // Keeps the divider at the same proportion of the screen on every resolution: at 768 pixels
    // high it sits at 440, at 1080 it sits at 1080 * 440 / 768 = 618.
    split.setDividerLocation(SCREEN_SIZE.height * 440 / 768);
    contentPane.add(split, BorderLayout.CENTER);

    setSize(SCREEN_SIZE);
    setVisible(true);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setExtendedState(JFrame.MAXIMIZED_BOTH);

    try {
      HelpContext.registerHelp(this);
    }
    catch (HelpException hex) {
      // The help system will fail gracefully if unable to initialize
      hex.printStackTrace();
    }

    // Polling starts last, after the frame is visible and help is registered, so a lost connection
    // is only reported once the frame is complete.
    startPollThread(); // Start login state polling
  }

  /**
   * Populate the menu items for the main frame menu bar: File, Operations,
   * Group Operations, Log, Tools (only when configurators exist) and Help.
   */
  private void populateMenuItems() {
    /* Menu File Starts */
    String[] mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_FILE_TEXT", "File"));
    fileMenu = new JMenu(mnemonicMenu[0]); // File
    if (mnemonicMenu.length == 2) {
      fileMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_RESCAN_TEXT", "Rescan"));
    JMenuItem rescanMenu = new JMenuItem(mnemonicMenu[0]); // Rescan
    if (mnemonicMenu.length == 2) {
      rescanMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    rescanMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
    rescanMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The frame stays disabled until ready() at the end; both failure paths exit the process,
        // so ready() is never skipped while the application keeps running.
        busy();
        try {
          server.rescan();
        }
        catch (VKOperationFailedException ex) {
          ex.printStackTrace();
          CustomMsgBox.errorMsg(ex);
          new CustomMsgBox(Resource.getString(
            "MSG_FATAL_RESCAN_ERROR", "Fatal error : rescan failed ! Exiting ... "));
          System.exit(0);
        }
        catch (Exception ex) {
          ex.printStackTrace();
          new CustomMsgBox(Resource.getString(
            "MSG_FATAL_RESCAN_ERROR", "Fatal error : rescan failed ! Exiting ... "));
          System.exit(0);
        }
        // Rescan may change the set of server objects, so the helper is rebuilt and the tree is
        // rebuilt at the previously selected position before AEN registration is renewed.
        serverHelper = new ServerObjectHelper(server);
        reboot(getLastScreenPosition());
        server.RegistrationCommandForAEN();
        ready();
      }
    });
    fileMenu.add(rescanMenu);
    fileMenu.addSeparator();

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_EXIT_TEXT", "Exit"));
    JMenuItem exitMenu = new JMenuItem(mnemonicMenu[0]); // Exit
    if (mnemonicMenu.length == 2) {
      exitMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    exitMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Exit is refused while the current detail panel reports that it cannot close; with no
        // panel shown it always proceeds.
        if ((currentPanel == null) || ((currentPanel != null) && (currentPanel.canClose()))) {
          logOut();
          ((SASKernel_2) server.parent()).destroyKernel();
          System.exit(0);
        }
      }
    });
    fileMenu.add(exitMenu);
    menubar.add(fileMenu); // add File Menu
    /* Menu File Ends */

    /* Operations Menu Starts */
    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_OPERATION_TEXT", "Operations"));
    opMenu = new JMenu(mnemonicMenu[0]); // Operation
    if (mnemonicMenu.length == 2) {
      opMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    // The Operations menu stays hidden for view-only users; its items are refilled per selected
    // node by the detail panel.
    opMenu.setVisible(fullAccess);
    menubar.add(opMenu); // add Operation Menu
    /* Operations Menu Ends */

    /* Menu Group Operation Starts */
    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_GROUPOPERATION_TEXT", "Group Operations"));
    groupMenu = new JMenu(mnemonicMenu[0]); // Group Operations
    if (mnemonicMenu.length == 2) {
      groupMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_GRCHKCONSISTENCY_TEXT", "Check Consistency"));
    grccMenu = new JMenuItem(mnemonicMenu[0]); // Group Check Consistency
    if (mnemonicMenu.length == 2) {
      grccMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    grccMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new GroupConsistencyCheckDialog(serverHelper);
      }
    });

    // These visibility settings are overwritten by reboot, which also hides the group items when
    // every adapter is of type 2.
    grccMenu.setVisible(fullAccess);
    groupMenu.add(grccMenu);

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_GRPROGRESS_TEXT", "Show Progress"));
    JMenuItem grProgressMenu = new JMenuItem(mnemonicMenu[0]); // Group Operation Show Progress
    if (mnemonicMenu.length == 2) {
      grProgressMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    grProgressMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new GroupShowProgressDialog(serverHelper);
      }
    });
    groupMenu.add(grProgressMenu);
    menubar.add(groupMenu); // add Group Operation Menu Item
    /* Menu Group Operation Ends */

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_GRINITIALIZE_TEXT", "Initialize"));
    grInitMenu = new JMenuItem(mnemonicMenu[0]); // Group Init
    if (mnemonicMenu.length == 2) {
      grInitMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    grInitMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new GroupInitializeDialog(serverHelper);
      }
    });
    grInitMenu.setVisible(fullAccess);
    groupMenu.add(grInitMenu);

    /* Log Menu Starts */
    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_LOG_TEXT", "Log"));
    logMenu = new JMenu(mnemonicMenu[0]); // Log
    if (mnemonicMenu.length == 2) {
      logMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_LOGSAVE_TEXT", "Save Log"));
    JMenuItem saveLog = new JMenuItem(mnemonicMenu[0]); // Save Log
    if (mnemonicMenu.length == 2) {
      saveLog.setMnemonic(mnemonicMenu[1].charAt(0));
    }
    saveLog.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveLogInFile();
      }
    });
    logMenu.add(saveLog);

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_LOGSAVE_TEXT_FORMAT", "Save Log Text"));
    JMenuItem saveLogTxt = new JMenuItem(mnemonicMenu[0]); // Save Log As Text
    if (mnemonicMenu.length == 2) {
      saveLogTxt.setMnemonic(mnemonicMenu[1].charAt(0));
    }
    saveLogTxt.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveLogInTextFile();
      }
    });
    logMenu.add(saveLogTxt);

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_LOGCLEAR_TEXT", "Clear Log"));
    JMenuItem clearLog = new JMenuItem(mnemonicMenu[0]); // Clear Log
    if (mnemonicMenu.length == 2) {
      clearLog.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    clearLog.setVisible(fullAccess);
    clearLog.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        clearLogRecords();
      }
    });

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_LOGVIEW_TEXT", "View Saved Log"));
    JMenuItem loadLog = new JMenuItem(mnemonicMenu[0]); // View Saved Log
    if (mnemonicMenu.length == 2) {
      loadLog.setMnemonic(mnemonicMenu[1].charAt(0));
    }
    loadLog.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        loadLogRecord();
      }
    });
    logMenu.add(loadLog);

    logMenu.add(clearLog);
    menubar.add(logMenu);

    /* Tools Menu Starts */
    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_TOOLS_TEXT", "Tools"));
    toolsMenu = new JMenu(mnemonicMenu[0]); // Tools
    if (mnemonicMenu.length == 2) {
      toolsMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }

    // Sub Menu for Tools Menu Starts : Configurator List
    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_CONFIGURE_TEXT", "Configure"));
    JMenu configure = new JMenu(mnemonicMenu[0]);
    if (mnemonicMenu.length == 2) {
      configure.setMnemonic(mnemonicMenu[1].charAt(0));
    }
    populateConfigurators(configure);
    // The Tools menu is added only when at least one configurator was found, so its place in the
    // bar depends on discovery.
    if (configure.getMenuComponentCount() > 0) {
      toolsMenu.add(configure);
      menubar.add(toolsMenu);
    }

    // Sub Menu for Tools Menu Ends

    /* Tools Menu Ends */

    /* Menu Help Starts */
    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_HELP_TEXT", "Help"));
    helpMenu = new JMenu(mnemonicMenu[0]); // Help
    if (mnemonicMenu.length == 2) {
      helpMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }
    
    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_HELPME_TEXT", "Help"));
    JMenuItem helpme = new JMenuItem(mnemonicMenu[0]); // Help
    if (mnemonicMenu.length == 2) {
      helpme.setMnemonic(mnemonicMenu[1].charAt(0));
    }
    // This listener does nothing; the second listener added below is the one that opens help.
    helpme.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      }
    });
    helpMenu.add(helpme);
    helpme.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        HelpContext.executeHelpProcess(null);
      }
    });

    mnemonicMenu = Resource.getResourceMnemonic(Resource.getString("MENU_ABOUT_TEXT", "About"));
    JMenuItem aboutMenu = new JMenuItem(mnemonicMenu[0]); // About
    if (mnemonicMenu.length == 2) {
      aboutMenu.setMnemonic(mnemonicMenu[1].charAt(0));
    }
    aboutMenu.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AboutDialog dlg = new AboutDialog(server);
        dlg.setLocation((SCREEN_SIZE.width - dlg.getWidth()) / 2, (SCREEN_SIZE.height - dlg.getHeight()) / 2);
        dlg.show();
      }
    });
    helpMenu.add(aboutMenu);
    menubar.add(helpMenu);
    /* Menu Help Ends */
  }

  /**
   * Scans the configurator manager, obtained from the ConfiguratorManager and
   * populates the Tools -> Configure menu item with a submenu item for each of
   * the configurators present.
   * 
   * @param configMenu
   *          Menu item to which the configuration items should be added.
   */
  private void populateConfigurators(JMenu configMenu) {
    configManager = ConfiguratorManager.getInstance(this);
    configManager.discoverConfigurators();
    if (configManager.getConfiguratorCount() > 0) {
      ConfiguratorInfo configuratorList[] = configManager.getConfiguratorList();
      for (int i = 0; i < configuratorList.length; i++) {
        final JMenuItem cfgMenu = new JMenuItem(configuratorList[i].getName());
        // The configurator name is stored as the action command so the single shared handler can
        // find which configurator to invoke.
        cfgMenu.setActionCommand(configuratorList[i].getName());
        cfgMenu.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            try {
              configManager.invokeConfigurator(e.getActionCommand());
            }
            catch (VKObjectNotPresentException ex) {
              new CustomMsgBox(Resource.getString(
                "MSG_COMPONENT_NOT_RUNNING_ERROR",
                "Error : One or more target component is not running."));
            }
            catch (VKNotRespondingException ex) {
              new CustomMsgBox(Resource.getString(
                "MSG_CONFIGURATOR_NOT_RESPONDING_ERROR",
                "Error : Configurator not responding."));
            }
            catch (VKInvalidOperationException ex) {
              new CustomMsgBox(Resource.getString(
                "MSG_CONFIGURATOR_INVALID_OPERATION_ERROR",
                "Error : Invalid operation."));
            }
            catch (VKOperationFailedException ex) {
              new CustomMsgBox(Resource.getString(
                "MSG_CONFIGURATOR_OPERATION_FAILED_ERROR",
                "Error : Operation failed."));
            }
            catch (Exception ex) {
              new CustomMsgBox(Resource.getString(
                "MSG_CONFIGURATOR_EXCEPTION_ERROR",
                "Error : Unknown exception."));
            }
          }
        });
        configMenu.add(cfgMenu);
      }
    }
  }

  /**
   * Scans for items in a particular sub directory. Constructs an instance of
   * GUIPluginBase for each of file found. Creates a menu item , out of each,
   * and adds to the plugins menu
   * 
   * @param plugMenu
   *          The popup menu under which the menu items for each of the item
   *          for the plugin has to be made
   */
  private void populatePlugins(JMenu plugMenu) {

    // The path is relative to the working directory and uses backslashes, so plugins are found
    // only when the process runs from the matching directory.
    File pluginDir = new File(".\\Classes\\Plugins");
    if (pluginDir.isDirectory() == false) {
      return;
    }

    FilenameFilter filter = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        if (name.toLowerCase().endsWith(".class")) {
          return true;
        }
        return false;
      }
    };

    String[] allPlugins = pluginDir.list(filter);

    for (int i = 0; i < allPlugins.length; i++) {
      try {
        // Strips the 6-character ".class" suffix, e.g. "Foo.class" becomes class "Plugins.Foo".
        Class thisClass = Class.forName("Plugins."
            + allPlugins[i].substring(0, allPlugins[i].length() - 6));

        Object objPlugin = thisClass.newInstance();

        if (objPlugin instanceof GUIPluginBase) {
          GUIPluginBase plug = (GUIPluginBase) objPlugin;
          // Plugins are keyed by display name; a later plugin with the same name replaces the
          // earlier one in the table, while both menu items remain and both open the later plugin.
          m_pluginHash.put(plug.getName(), plug);

          JMenuItem plugmenuItem = new JMenuItem(plug.getName());
          plugmenuItem.setToolTipText(plug.getDescription());

          plugmenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
              // Get the Item Clicked
              JMenuItem mnu = (JMenuItem) e.getSource();
              GUIPluginBase plug = (GUIPluginBase) m_pluginHash
                  .get(mnu.getText());
              plug.show();
            }
          });
          plugMenu.add(plugmenuItem);
        }
      }
      catch (Exception ex) {
        // No Problem, just don't add it !
      }

    }
  }

  /**
   * Returns the menu which has to be populated in GUI
   * 
   * @return JMenu which is stored in opMenu
   */

  public JMenu getDynamicMenu() {
    return opMenu;
  }

  /**
   * Gets the tree node which in selected and then gets the panel associated
   * with it.Remove the old detailed panel and replace it with new one
   * according to the user's selection in the tree.
   * 
   * @param selectedNode
   *          appropriate panel is loaded for this node.
   */
  public void updateDetailsPanel(DeviceTreeNode selectedNode) {

    // The Operations menu is cleared and disabled before the panel is swapped; setOperationMenu on
    // the new panel fills it again.
    getDynamicMenu().setEnabled(false);
    getDynamicMenu().removeAll();

    Container rightPane = ((DevicePanel) tabbedPane.getSelectedComponent())
        .getRightPane();
    rightPane.removeAll();
    // With no selection the right pane is left empty, and currentPanel keeps pointing at the
    // previous panel.
    if (selectedNode == null) {
      return;
    }

    DetailPanel detail = (DetailPanel) loadDynamic(selectedNode);
    currentPanel = detail;
    if (currentPanel != null) {
      currentPanel.setOperationMenu();
    }
    if (detail != null) {
      rightPane.add(detail);
    }
    rightPane.validate();
    rightPane.repaint();
    this.validate();
    this.repaint();
  }

  /**
   * Intializes the appropriate panel object and make available to the
   * mainFrame.
   * 
   * @param node
   *          Tree Node Associated with the Selected Node
   * @return The appropriate JPanel
   */
  public Object loadDynamic(DeviceTreeNode node) {
    // First check that if this Object is already in the hashtable.
    // If it is, just return it.

    Object key = node.getObjectManager().getDeviceObject();

    // Detail panels are cached per device object, so reselecting a node returns the same panel
    // with its state; nodes without a device object get a new panel each time.
    if (key != null) {
      if (m_objHash.containsKey(key)) {
        return m_objHash.get(key);
      }
    }

    String className = node.getDetailClassName();
    if (className == null) {
      return null;
    }

    try {
      Class dynamicClass = Class.forName(className);
      Constructor[] cons = dynamicClass.getConstructors();
      Object[] params = { node.getObjectManager(), this };
      // The first public constructor is used and must take (object manager, MainFrame); any
      // reflection or constructor failure yields null and no panel is shown.
      Object loaded = cons[0].newInstance(params);
      if (key != null) {
        m_objHash.put(key, loaded);
      }
      return loaded;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Returns the logger
   * 
   * @return the logger associated with this frame
   */

  public JLogger getLog() {
    return logger;
  }

  /**
   * Returns the current detailed panel
   * 
   * @return currentPanel
   */

  public DetailPanel getCurrentPanel() {
    return currentPanel;
  }

  /**
   * Closes the connection to the server , before exiting the Application
   */
  public void logOut() {
    try {
      writeLog("LOGOUT");
      server.unregisterLog();
      server.logout();
    }
    catch (Exception ex) {
      System.out.println("Logout failure !");
    }
  }

  /**
   * Set's up the frame to be in stand-alone mode. In stand-alone mode tool bar
   * is made invisible
   * 
   * @param isStandAlone
   *          true/false
   */
  public void setStandAloneMode(boolean isStandAlone) {
    toolBar.setVisible(!isStandAlone);
  }

  /**
   * Get the physical tree
   * 
   * @return the physical Tree associated with the physical panel
   */
  public DeviceTree getPhysicalTree() {
    return tabPanels[0].getTree();
  }

  /**
   * Get the logical tree
   * 
   * @return the Logical Tree associated with the logical panel
   */
  public DeviceTree getLogicalTree() {
    return tabPanels[1].getTree();
  }

  /**
   * Gives the current view, if it is physical return false. Otherwise return
   * true
   */
  public boolean getCurrentView() {
    // Index 0 is the physical tab; any other index, including -1 when nothing is selected, counts
    // as the logical view.
    if (tabbedPane.getSelectedIndex() == 0) {
      return false;
    }
    return true;
  }

  /**
   * Reboots and re-populates the tabbed panel
   * 
   * @param lp
   *          Last Screen Position/State. Null means top reset.
   */
  public void reboot(LastScreenPosition lp) {

    if (fullAccess) {
      ArrayList adpList = server.getAdapterArrayList();
      boolean allIR = true;
      for (int i = 0; i < adpList.size(); i++) {
        // Adapter type 2 is treated as IR here; with no adapters at all allIR stays true and the
        // group items are hidden.
        if (((SASAdapter) adpList.get(i)).getAdapterType() != 2) {
          allIR = false;
          break;
        }
      }
      // If all controllers are of IR type, GRCC and GRINIT are hidden.
      // Otherwise they are made visible.
      if (allIR) {
        grccMenu.setVisible(false);
        grInitMenu.setVisible(false);
      }
      else {
        grccMenu.setVisible(true);
        grInitMenu.setVisible(true);
      }
    }
    else {
      grccMenu.setVisible(false);
      grInitMenu.setVisible(false);
    }

    // Cached panels are offered canClose before being dropped; their answers are ignored, and the
    // cache is cleared so the new tree builds fresh panels.
    tabbedPane.removeAll();
    Collection detailPanels = m_objHash.values();
    Iterator it = detailPanels.iterator();
    while (it.hasNext()) {
      ((DetailPanel) it.next()).canClose();
    }
    m_objHash.clear();
    tabPanels[0] = new PhysicalDevicePanel(this);
    tabPanels[1] = new LogicalDevicePanel(this);
    tabbedPane.addTab(Resource.getString("PHYSICAL_TAB_TEXT", "Physical"),
        null, tabPanels[0], Resource.getString("PHYSICAL_TAB_TEXT", "Physical"));
    tabbedPane.addTab(Resource.getString("LOGICAL_TAB_TEXT", "Logical"),
        null, tabPanels[1], Resource.getString("LOGICAL_TAB_TEXT", "Logical"));

    if (lp == null) {
      return;
    }

    // An out-of-range tab index leaves the default tab selected; the tree search below still uses
    // the physical tree for any index other than 1.
    if ((lp.topTabIndex < 0) || (lp.topTabIndex > 1)) {
    }
    else {
      tabbedPane.setSelectedIndex(lp.topTabIndex);
    }

    DeviceTree tree;

    if (lp.topTabIndex == 1) {
      tree = getLogicalTree();
    }
    else {
      tree = getPhysicalTree();
    }

    // The detail tab is restored only when the saved node is found again; otherwise the new tree
    // keeps its default selection.
    if (selectTreeNode(tree, (DeviceTreeNode) tree.getModel().getRoot(),
        lp.selectedTreeNodeType, lp.selectedTreeNodeObjectID)) {
      if (getCurrentPanel() != null) {
        getCurrentPanel().gotoTab(lp.detailPanelTabIndex);
      }
    }
  }

  /**
   * Select the TreeNode in the specified tree which has the specificed id
   * 
   * @param tree
   *          The tree in which searching has to be done
   * @param nodeType
   *          The node type to be searched
   * @param nodeID
   *          The id of the node
   * @return true if the nodeID is found else return false
   */
  private boolean selectTreeNode(DeviceTree tree, DeviceTreeNode node,
      int nodeType, int nodeID) {

    // Depth-first search that stops at the first node matching both type and ID; every visited
    // node must have a device object, or getID throws.
    if (node.getObjectManager().getType() == nodeType
        && node.getObjectManager().getDeviceObject().getID() == nodeID) {
      tree.setSelectionRow(node.getRowIndex());
      return true;
    }

    for (int i = 0; i < node.getChildCount(); i++) {
      if (selectTreeNode(tree, (DeviceTreeNode) node.getChild(i), nodeType,
          nodeID)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Writes the log record corresponding to an operation
   * 
   * @param context
   *          LOGON/LOGOUT/CLEAR
   */
  public void writeLog(String context) {
    String[] tagValues = new String[3];
    tagValues[0] = "";
    if (server.getUsrName() != null) {
      try {
        // The user name is stored as UTF-16LE bytes; if it is null or cannot be decoded, the user
        // tag is left as an empty string.
        tagValues[0] += new String(server.getUsrName(), "UTF-16LE");
      }
      catch (Exception ex) {
      }
    }
    // The loopback address is the fallback used when the local host address cannot be obtained.
    tagValues[1] = "127.0.0.1";
    try {
      tagValues[1] = FrameworkUtilities.getLocalHostAddress();
    }
    catch (Exception ex) {
    }
    // Only LOGON sets an access tag; for LOGOUT and CLEAR the third tag value stays null.
    if (context.equals("LOGON")) {
      if (fullAccess) {
        tagValues[2] = "$ACCESS_FULL";
      }
      else {
        tagValues[2] = "$ACCESS_VIEW";
      }
    }

    server
        .writeLogRecord(logger.getXMLFromTagArray(logger.createTagArray(
            context, tagValues)));
  }

  /**
   * Saves Log Record in a File
   */
  public void saveLogInFile() {
    try {
      JFileChooser fc = new JFileChooser();
      String defaultFile = new String(server.getInformation().getHostName()
          + "_");

      Calendar cal = new GregorianCalendar();
      // Calendar.MONTH is zero-based, hence the +1; for example host "srv" on 5 March 2024 gives
      // "srv_3_5_2024.log".
      defaultFile += (cal.get(Calendar.MONTH) + 1) + "_" + cal.get(Calendar.DATE)
          + "_" + cal.get(Calendar.YEAR);

      defaultFile += ".log";
      fc.setSelectedFile(new File(defaultFile));
      if (fc.showSaveDialog(getContentPane()) != JFileChooser.APPROVE_OPTION) {
        return;
      }
      File selFile = fc.getSelectedFile();
      if (!selFile.exists()
          || CustomMsgBox
              .confirm(getContentPane(), Resource
                .getString("MSG_CONFIRM_LOGOVERWRITE",
                    "File already exists. Do you want to overwrite ?"))) {
        byte[] langHint = Locale.getDefault().getLanguage().getBytes();
        byte[] countryCode = new byte[2];
        byte[] localeCountry = Locale.getDefault().getCountry().getBytes();
        System.arraycopy(localeCountry, 0, countryCode, 0, Math.min(countryCode.length, localeCountry.length));
        // Saves exactly as many records as the logger currently holds, starting from record 1.
        writeToFile(selFile, server.readLogRecord(1, logger.getNumRecords(),
            langHint, countryCode));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      new CustomMsgBox(Resource.getString("MSG_SAVELOG_INVALIDFILE",
          "Can not save to the file specified ! Device not ready !"));
    }
  }

  /**
   * Saves Log Record in a text File
   */
  public void saveLogInTextFile() {
    try {
      JFileChooser fc = new JFileChooser();
      String defaultFile = new String(server.getInformation().getHostName()
          + "_");

      Calendar cal = new GregorianCalendar();
      defaultFile += (cal.get(Calendar.MONTH) + 1) + "_" + cal.get(Calendar.DATE)
          + "_" + cal.get(Calendar.YEAR);

      defaultFile += ".txt";
      fc.setSelectedFile(new File(defaultFile));
      if (fc.showSaveDialog(getContentPane()) != JFileChooser.APPROVE_OPTION) {
        return;
      }
      File selFile = fc.getSelectedFile();
      if (!selFile.exists()
          || CustomMsgBox
              .confirm(getContentPane(), Resource
                .getString("MSG_CONFIRM_LOGOVERWRITE",
                    "File already exists. Do you want to overwrite ?"))) {
        byte[] langHint = Locale.getDefault().getLanguage().getBytes();
        byte[] countryCode = new byte[2];
        byte[] localeCountry = Locale.getDefault().getCountry().getBytes();
        System.arraycopy(localeCountry, 0, countryCode, 0, Math.min(countryCode.length, localeCountry.length));
        writeToTextFile(selFile, server.readLogRecord(1, logger.getNumRecords(),
            langHint, countryCode));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      new CustomMsgBox(Resource.getString("MSG_SAVELOG_INVALIDFILE",
          "Can not save to the file specified ! Device not ready !"));
    }
  }

  /**
   * Write the log to the given file
   * 
   * @param file
   *          The file to which the log has to be written
   * @param list
   *          LogRecrod List
   */
  private void writeToFile(File file, ArrayList list) throws Exception {
    try (PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(
        file)))) {

      for (int i = 0; i < list.size(); i++) {
        String localizedMsg = ((LogXMLParser) list.get(i))
            .getTagValue("localizedMessage");
        String ret = "";
        for (int j = 0; j < localizedMsg.length(); j++) {
          // Every character of the message is written as a numeric character reference, e.g. "A"
          // becomes "&#65;".
          ret += "&#" + NetworkToJavaConverter.unsignedCharToInt(localizedMsg.charAt(j)) + ";";
        }
        ((LogXMLParser) list.get(i)).setTagValue("localizedMessage", ret);
        String retXml = ((LogXMLParser) list.get(i)).getXML();
        ret = "";
        for (int j = 0; j < retXml.length(); j++) {
          // Every "amp;" sequence is dropped, turning "&amp;" back into "&", because getXML escapes
          // the "&" of the references built above; an "amp;" that was genuine text is removed as
          // well.
          if (retXml.substring(j).startsWith("amp;")) {
            j += "amp;".length() - 1;
          }
          else {
            ret += retXml.charAt(j);
          }
        }
        byte[] lineBytes = ret.getBytes();
        int mark = 0;
        int cnt = 0;
        // Compacts the bytes in place, removing CR and LF so each record is written as exactly one
        // line, which loadLogRecord then reads line by line.
        while (mark < lineBytes.length && cnt < lineBytes.length) {
          if (lineBytes[mark] == '\n' || lineBytes[mark] == '\r') {
            mark++;
          }
          else {
            lineBytes[cnt++] = lineBytes[mark++];
          }
        }
        writer.println(new String(lineBytes, 0, cnt));
      }
    }
  }

  /**
   * Clears the log record in the server & writes a corresponding log. Asks
   * user whether to save the existing one
   */
  public void clearLogRecords() {
    if (!CustomMsgBox
        .confirm(
          getContentPane(),
          Resource
              .getString("MSG_CONFIRM_LOGDELETE",
                  "This will delete the log. Are you sure ?"))) {
      return;
    }
    if (CustomMsgBox
        .confirm(
          getContentPane(),
          Resource
              .getString("MSG_CONFIRM_LOGSAVE_BEFORE_DELETE",
                  "Do you want to save the existing log ?"))) {
      // A cancelled or failed save does not stop the clear; the log is deleted in either case.
      saveLogInFile();
    }
    try {
      server.clearLogRecord();
      // The local view is cleared only after the server accepts the clear; if the server call
      // fails its error is shown, nothing changes and no CLEAR record is written.
      logger.clear();
      writeLog("CLEAR");
    }
    catch (VKOperationFailedException opEx) {
      CustomMsgBox.errorMsg(opEx);
    }
  }

  /**
   * Load Log Record from a file & if successful indicate in the status bar We
   * set up a menu item which allows the user to view the remote log again
   */
  public void loadLogRecord() {
    ArrayList list = new ArrayList();
    JFileChooser fc = new JFileChooser();
    fc.setMultiSelectionEnabled(false);
    // Only Cancel returns early; if the dialog is closed any other way, selFile may be null, and
    // the read fails silently into an empty list.
    if (fc.showOpenDialog(getContentPane()) == JFileChooser.CANCEL_OPTION) {
      return;
    }
    File selFile = fc.getSelectedFile();
    try (BufferedReader in = new BufferedReader(new FileReader(selFile))) {
      String line;

      while ((line = in.readLine()) != null) {
        try {
          LogXMLParser lxmlp = new LogXMLParser(line);
          // Lines that do not parse, or parse with no attributes, are skipped, so a file of
          // foreign text produces the "No Valid Log" status.
          if (lxmlp.getAttrCount() > 0) {
            list.add(lxmlp);
          }
        }
        catch (Exception ex) {
        }
      }
    }
    catch (Exception ex) {
    }
    // Mode 1 shows the file contents; mode 0, set by the revert item, returns to the server log.
    logger.changeMode(1);
    logger.clear();
    if (list.size() == 0) {
      logLabel.setText(Resource.getString("STATUS_LOG_FILE_ERROR",
          "No Valid Log found in " + selFile.getName()));
    }
    else {
      logger.getInitialLog(list);
      logLabel
          .setText(Resource.getString("STATUS_LOG_LOCAL",
              "Displaying log from file " + selFile.getName()));
    }
    // The revert item is added only if the last Log menu item is not already it, so repeated loads
    // do not stack duplicates.
    if (!logMenu.getItem(logMenu.getItemCount() - 1).getText().equals(
      Resource
          .getResourceMnemonic(
            Resource.getString("MENU_LOGREMOTE_TEXT", "Revert to Current Log"))[0])) {
      JMenuItem remoteLog = new JMenuItem(Resource.getResourceMnemonic(Resource
          .getString("MENU_LOGREMOTE_TEXT", "Revert to Current Log"))[0]);
      if (Resource.getResourceMnemonic(
        Resource.getString("MENU_LOGREMOTE_TEXT", "Revert to Current Log"))
          .length == 2) {
        remoteLog
            .setMnemonic(Resource.getResourceMnemonic(
              Resource.getString("MENU_LOGREMOTE_TEXT",
                  "Revert to Current Log"))[1].charAt(0));
      }
      remoteLog.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          logMenu.remove(logMenu.getItemCount() - 1);
          logger.changeMode(0);
          // Index 1 is "Save Log Text", disabled while a file is shown; this relies on the Log
          // menu keeping its item order.
          logMenu.getItem(1).setEnabled(true);
          logLabel.setText(Resource.getString("STATUS_LOG_SERVER",
              "Displaying log from server"));
        }
      });
      logMenu.add(remoteLog);
      logMenu.getItem(1).setEnabled(false);
    }
  }

  /**
   * Return the logMenu
   */
  public JMenu getLogMenu() {
    return logMenu;
  }

  /**
   * Return the Server helper for access by other processes like Group
   * Consistency and Group Initialization.
   */
  public ServerObjectHelper getServerHelper() {
    return serverHelper;
  }

  /**
   * Casts the current last screen position from the positions known to GUI
   * and returns it
   * 
   * @return LastScreenPosition
   */
  public LastScreenPosition getLastScreenPosition() {
    LastScreenPosition lp = new LastScreenPosition();
    // If no tab is selected the index is -1 and the array access below throws.
    lp.topTabIndex = tabbedPane.getSelectedIndex();
    DeviceTree tree = tabPanels[lp.topTabIndex].getTree();

    if (tree != null && tree.getSelectionCount() > 0
        && tree.getSelectedNode() != null) {
      GUIHelperInterface obj = tree.getSelectedNode().getObjectManager();
      if (obj != null && obj.getDeviceObject() != null) {
        lp.selectedTreeNodeType = obj.getType();
        lp.selectedTreeNodeObjectID = obj.getDeviceObject().getID();
        if (getCurrentPanel() != null) {
          lp.detailPanelTabIndex = getCurrentPanel().getTabIndex();
        }
        else {
          lp.detailPanelTabIndex = -1;
        }
        return lp;
      }
      else {
        return lp;
      }
    }
    else {
      return lp;
    }
  }

  /**
   * Starts the polling thread, which checks the server every POLLING_PERIOD
   */
  public void startPollThread() {
    pollThread = new PollThread(this);
    pollThread.start();
  }

  boolean pollThreadInterrupted = false;

  /**
   * The function of which can be called to interrupt the polling thread from
   * sleep, either when a threaded operation completes or when the user has
   * initiated one.
   */
  public void requestPoll() {
    // The flag limits this to one interrupt until the poll thread clears it, so repeated requests
    // during a sleep do not queue up.
    if (!pollThreadInterrupted) {
      pollThread.interrupt();
      pollThreadInterrupted = true;
    }
  }

  /**
   * Called when the connection to the server is lost. Logs out from the
   * server and asks the user whether to log in again; otherwise the
   * application exits.
   */
  public void connLost() {
    try {
      server.logout();
    }
    catch (VKOperationFailedException ex1) {
      // Eat up the exception it could mean the user has already logged out
    }
    catch (Exception ex) {
    }

    if (CustomMsgBox
        .confirm(Resource
            .getString(
              "MSG_CONN_LOST",
              "Connection to the server has been lost . Do you want to relogin ?"))) {
      // The frame is disposed before the relogin dialog opens, so a new MainFrame can replace it.
      dispose();
      new VivaldiStartupDialog(false);
    }
    else {
      dispose();
      System.exit(0);
    }
  }

  /**
   * Make the frame busy
   */
  public void busy() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    this.setEnabled(false);
  }

  /**
   * Make the frame ready/free
   */
  public void ready() {
    setCursor(Cursor.getDefaultCursor());
    this.setEnabled(true);
  }

  /**
   * Get the page name to load. This can be modified by providing more
   * different page context to be more specific.
   */
  public String getHelpPage() {
    // With no node selected in the current tab the default page is used.
    DeviceTreeNode l_objNode = tabPanels[tabbedPane.getSelectedIndex()].tree.getSelectedNode();
    GUIHelperInterface l_GuiHelper = l_objNode == null ? null : l_objNode.getObjectManager();

    if (l_GuiHelper instanceof AdapterHelper) {
      // Controller Help Page
      return HelpContextResourse.getHelpPageName("HELP_PAGE_CONTROLLER");
    }
    else if (l_GuiHelper instanceof ArrayHelper) {
      // Arrays Help Page
      return HelpContextResourse.getHelpPageName("HELP_PAGE_ARRAY");
    }
    else if (l_GuiHelper instanceof BBUHelper) {
      // BBU Help Page
      return HelpContextResourse.getHelpPageName("HELP_PAGE_BBU");
    }
    else if (l_GuiHelper instanceof EnclosureHelper) {
      // Enclosure Help Page
      return HelpContextResourse.getHelpPageName("HELP_PAGE_ENCLOUSER");
    }
    else if (l_GuiHelper instanceof LogicalDriveHelper) {
      // Logical Drive Help Page
      return HelpContextResourse.getHelpPageName("HELP_PAGE_LOGICAL_DRIVE");
    }
    else if (l_GuiHelper instanceof PhysicalDriveHelper) {
      // Physical Drive Help Page
      return HelpContextResourse.getHelpPageName("HELP_PAGE_PHYSICAL_DRIVE");
    }
    else if (l_GuiHelper instanceof PortHelper) {
      // Port Help Page
      return HelpContextResourse.getHelpPageName("HELP_PAGE_PORT");
    }
    else if (l_GuiHelper instanceof ServerObjectHelper) {
      // Server Help Page
      return HelpContextResourse.getHelpPageName("HELP_PAGE_SERVER");
    }

    // Default Help Page
    return HelpContextResourse.getHelpPageName("HELP_PAGE_DEFAULT");
  }

  /**
   * Write Log to a Text file, one record after another, preceded by a header
   * line.
   * 
   * @param file
   *          file name which is to be used for saving the log
   * @param list
   *          list of log records to be stored
   */
  public void writeToTextFile(File file, ArrayList list) throws IOException {
    try (PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(
        file)))) {
      writer.println(VivaldiStartupDialog.PRODUCT_INFO
          + " "
          + VivaldiStartupDialog.INSTALLER_VERSION
          + Resource.getString("MSG_TXTLOGFILE_HEADER", " Event Log - Generated on ")
          + new Date());

      // The separator is one dash longer than the header it sits under, because the buffer starts
      // with a dash before len more are added.
      int len = VivaldiStartupDialog.PRODUCT_INFO.length() + 1
          + VivaldiStartupDialog.INSTALLER_VERSION.length()
          + (Resource.getString("MSG_TXTLOGFILE_HEADER", " Event Log - Generated on ")).length() + (new Date()).toString().length();

      StringBuffer separator = new StringBuffer("-");
      for (int i = 0; i < len; i++) {
        separator.append("-");
      }
      writer.println(separator);

      for (int i = 0; i < list.size(); i++) {
        String id = ((LogXMLParser) list.get(i)).getTagValue("id");
        String seqnum = ((LogXMLParser) list.get(i)).getTagValue("seqNum");
        StringBuffer time = null;
        if (((LogXMLParser) list.get(i)).getTagValue("dd") != null) {
          time = new StringBuffer(((LogXMLParser) list.get(i)).getTagValue("dd"));
          time.append("-" + ((LogXMLParser) list.get(i)).getTagValue("month"));
          time.append("-" + ((LogXMLParser) list.get(i)).getTagValue("yyyy"));
          time.append(" " + ((LogXMLParser) list.get(i)).getTagValue("hh"));
          time.append(":" + ((LogXMLParser) list.get(i)).getTagValue("mm"));
          time.append(":" + ((LogXMLParser) list.get(i)).getTagValue("ss"));
        }
        String localizedMsg = ((LogXMLParser) list.get(i)).getTagValue("localizedMessage");
        localizedMsg = localizedMsg.replace('\n', ' ');
        writer.println(Resource.getString("MSG_TXTFILE_ID", "ID = ") + id);
        if (seqnum != null) {
          writer.println(Resource.getString(
            "MSG_TXTFILE_SEQNUM", "SEQUENCE NUMBER = ")
              + seqnum);
        }
        // The fallback is used only when every date part is missing; the inner check on "dd"
        // therefore always takes the "Not available" branch.
        if ((((LogXMLParser) list.get(i)).getTagValue("dd")) == null
            && (((LogXMLParser) list.get(i)).getTagValue("month")) == null
            && (((LogXMLParser) list.get(i)).getTagValue("yyyy")) == null
            && (((LogXMLParser) list.get(i)).getTagValue("hh")) == null
            && (((LogXMLParser) list.get(i)).getTagValue("mm")) == null) {
          if (((LogXMLParser) list.get(i)).getTagValue("dd") != null) {
            time = new StringBuffer(((LogXMLParser) list.get(i)).getTagValue("dd")
                + Resource.getString("TEXT_SEC_FRM_REBOOT",
                    " seconds from reboot"));
          }
          else {
            time = new StringBuffer(Resource.getString("TEXT_NOT_AVAILABLE",
                "Not available"));
          }
        }
        // If some but not all date parts exist, the time keeps the parts it has and prints "null"
        // for the missing ones.
        writer.println(Resource.getString("MSG_TXTFILE_TIME", "TIME = ") + time);
        writer.println(Resource.getString("MSG_TXTFILE_LOCALIZEDMSG",
            "LOCALIZED MESSAGE = ")
            + localizedMsg);
        writer.println();
      }
    }
  }
}
