package GUI;

import KernelServices.NotifyObject;
import KernelServices.SimpleStatusNotification;

import SASKernel.PluginInfo;
import SASKernel.SASServer;
import SASKernel.SASServerInfo;

import Services.CommonConstants;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Singleton splash window; shown and hidden only through displaySplasScreen and hideSplashScreen,
 * since setVisible is overridden to do nothing.
 */
public final class SplashScreenWindow extends Window implements Observer 
{
	/**
	* The size of the splash image panel.
	*/
	private static Dimension size=null;
	private JPanel topPanel = new JPanel();
	private ImagePanel imagePanel= null;
	private JPanel msgPanel = new JPanel();
	private JTextField msgText = new JTextField();
	private Thread splashThread=null;
	private boolean startThread = false;
	private static final SplashScreenWindow splashScreen = new SplashScreenWindow();
	
	private SplashScreenWindow() 
	{
		// A Window needs an owner; a new hidden JFrame serves as one.
		super(new JFrame());
		init();
		splashThread=new Thread(new Runnable()
		{ 
			public void run()
			{
				initScreen();
			};	
		});
	}
	
	public static SplashScreenWindow getSplashScreen()
	{
		return splashScreen;
	}
	public static Dimension getImageSize()
	{
		return size;
	}
	private void init() 
	{
		imagePanel=new ImagePanel(Resource.getString("SPLASH_ICON","msm_splash_screen.jpg"),true,true,true);
		msgText.setEditable(false);
		msgPanel.setLayout(new BorderLayout());
		msgPanel.add(msgText);
		// The image size is stored statically so callers can read it through getImageSize once the
		// singleton exists.
		size=imagePanel.getDimension();
		topPanel.setLayout(new BorderLayout());
		imagePanel.setPreferredSize(size);
		topPanel.add(imagePanel, BorderLayout.CENTER);
		topPanel.add(msgPanel, BorderLayout.SOUTH);
		msgPanel.setBackground(Color.white);
		add(topPanel);
		pack();
	}
	
	/**
	 * The thread is started only on the first call, because a Thread cannot be started twice;
	 * later calls show the window directly.
	 */
	public synchronized void displaySplasScreen(int a_intOemType) 
	{
		// The splash screen is shown only for this OEM type.
		if(a_intOemType == CommonConstants.OEM_BASE)
		{
			if(!startThread)
			{	
				startThread=true;
				splashThread.start();
			}
			else
				super.setVisible(true);
		}		
	}
	
	/**
	 * Centers the window on the screen, clamping its size to the screen first so the offsets never
	 * go negative.
	 */
	private void initScreen()
	{
		Dimension dS=Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dL= getSize();
		if(dL.width>dS.width) dL.width=dS.width;
		if(dL.height>dS.height) dL.height=dS.height;
		setLocation((dS.width-dL.width)/2,(dS.height - dL.height)/2);
		super.setVisible(true);
	}
	
	/**
	 * Does nothing if the window was never shown through displaySplasScreen.
	 */
	public synchronized void hideSplashScreen() 
	{
		// A first display shows the window on its own thread; wait for it, so it cannot show the
		// window after this hides it.
		try
		{
			splashThread.join();
		}
		catch(InterruptedException IntruptedEx){}
		if(!splashScreen.isVisible()) 
			return;
		if(!startThread)
			return;
		else
		{
			if (startThread)
				super.setVisible(false);
		}
	}
	
	public synchronized void setMessage(String a_strMsg) 
	{
		
		// Null or blank messages clear the text field.
		if(a_strMsg == null || a_strMsg.trim().length()==0)
			a_strMsg = "";
		msgText.setText(a_strMsg);
		try
		{
			// The half-second pause keeps each message on screen long enough to read, but it
			// blocks the calling thread, which also holds this object's lock.
			Thread.sleep(500);
		}
		catch(InterruptedException IntruptedEx){}
	}
	
	/**
	 * The splash screen is visible only through hideSplashScreen and displaySplashScreen so it is neccesary to override the 
	 * base class function.
	 *
	 * To make sure that no one calls this method we are putting a dummy implementaion here.
	 */
	public void setVisible( boolean flag ) 
	{
		//Intentionally left blank.
	}

	/**
	 * Shows a message on the splash screen for the observed status notifications.
	 *
	 * @param a_objSource, the source of the notification
	 * @param a_object, the object containing the notification.
	 */
	public void update(Observable a_objSource, Object a_object) 
	{
		if(a_object == null)
			return;

		String l_strSplashMessage = "";
		NotifyObject l_objNotifyObject = null;
		SimpleStatusNotification l_objSimpleStatusNotification = null;

		if(a_object instanceof NotifyObject)
		{
			l_objNotifyObject = (NotifyObject)a_object;

			// Only notifications with this code are handled; all others are ignored.
			if(l_objNotifyObject.getNotifyCode() == 2101251)
			{
				l_objSimpleStatusNotification = (SimpleStatusNotification)l_objNotifyObject.getNotifyObject();
			}
			else
			{
				return;
			}

			int l_intNotificationType = l_objSimpleStatusNotification.getStatusNotificationType();
			Object l_objSource = l_objSimpleStatusNotification.getSource();
			Object l_objNotificationObject = l_objSimpleStatusNotification.getStatusNotificationObject();

			switch(l_intNotificationType)
			{
				case 4097:

					String l_strWWN = (String)l_objNotificationObject;

					l_strSplashMessage = new StringBuffer().
											append(Resource.getString("SPLASH_MSG_CONNECT_FRAMEWORK", "Connecting Server")).
											append(" ").
											append(getIP(l_strWWN)).toString();
					break;

				case 4098:

					PluginInfo l_objPluginInfo = (PluginInfo)l_objNotificationObject;

					l_strSplashMessage = new StringBuffer().append(getIP(l_objPluginInfo.getWWN())).
											append(" :: ").
											append(Resource.getString("SPLASH_MSG_LOADING_PLUGIN", "Loading")).
											append(" ").
											append(l_objPluginInfo.getDescription().trim()).toString();
					break;

				case 4099:

					SASServerInfo l_objServerInfo = (SASServerInfo)l_objNotificationObject;

					// No message is built for this type, so the text field is cleared.
					break;

				case 4100:

					// A zero byte means a Full Access login request; any other value means View
					// Only.
					Byte l_objFwAccessRequest = (Byte)l_objNotificationObject;

					if(l_objFwAccessRequest.byteValue() == 0)
					{
						l_strSplashMessage = new StringBuffer().append(getIP(((SASServer)l_objSource).getSvrWWN())).
														append(" :: ").
														append(Resource.getString("SPLASH_MSG_LOGIN_FULL_ACCESS_REQUEST", "Logging in with 'Full Access' mode...")).toString();
						break;
					}

					l_strSplashMessage = new StringBuffer().append(getIP(((SASServer)l_objSource).getSvrWWN())).
													append(" :: ").
													append(Resource.getString("SPLASH_SCREEN_LOGIN_VIEW_ONLY_REQUEST", "Logging in with 'View Only' mode...")).toString();
					break;

				case 8193:

					l_strSplashMessage = Resource.getString("SPLASH_MSG_ADAPTER_FOUND", "Scanning Adapter...");
					break;

				// This type, and any unknown type, leaves the current message unchanged.
				case 8192:

					return;

				default:

					return;
			}

			setMessage(l_strSplashMessage);
		}
	}

	/**
	 * This function is used to parse the formated ip from the sas server wwn of the source 
	 * of the notification.
	 *
	 * Ex: If 203.0.113.32:2233 is the wwn then this function 
	 * returns 203.0.113.32
	 *
	 * @return String - IP Address of the Server.
	 */
	private String getIP(String a_strWWN)
	{
		if(a_strWWN == null || a_strWWN.trim().length() == 0)
			return "";

		// Returns the text before the first colon; a value with no colon is returned whole.
		return a_strWWN.split(":")[0];
	}

}
