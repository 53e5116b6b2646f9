/*
 * Modal dialog with two parts. An HTML label shows the server's host and operating system details.
 * Under it, a read-only text area lists the framework version, the kernel version and each
 * plugin's description, one per line. The content goes into the contentPane set up by
 * VivaldiBaseDialog under its banner, and the OK button disposes the dialog.
 */
package GUI;

import SASKernel.SASKernel_2;
import SASKernel.SASServer;

import Utils.ColorHash;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class VersionDetailsDialog extends VivaldiBaseDialog
{
	private JLabel servInfo = new JLabel();
	private JTextArea versionInfo = new JTextArea();
	private JButton okButton= new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT","OK"));
	
	public VersionDetailsDialog(SASServer server)
	{
		
		// The html wrapper lets the br tags break the JLabel text into separate lines.
		servInfo.setText("<html>"+Resource.getString("ABOUT_HOSTNAME_TEXT","HostName")+" : "+server.getInformation().getHostName()+"<br>"
							 +Resource.getString("ABOUT_IPADDRESS_TEXT","IP Address")+" : "+server.getInformation().getIP()+"<br>"
							 +Resource.getString("ABOUT_OSNAME_TEXT","Operating System Name")+" : "+server.getInformation().OperatingSystemName()+"<br>"
							 +Resource.getString("ABOUT_OSVERSION_TEXT","Operating System Version")+" : "+server.getInformation().OperatingSystemVersion()+"<br>"
							 +Resource.getString("ABOUT_OSARCHI_TEXT","Operating System Architecture")+" : "+server.getInformation().OperatingSystemArch()+"</html>");
		servInfo.setOpaque(true);
		servInfo.setBorder(BorderFactory.createTitledBorder(Resource.getString("SERVERINFO_LABEL_TEXT","Server Information")));
		servInfo.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
		String pluginDesc=Resource.getString("LABEL_FWVERSION_TEXT","Framework Version : ")+server.getFrameworkVersion().trim()+"\n"
						 +Resource.getString("LABLE_KERNELVERSION_TEXT","Kernel Version : ")+((SASKernel_2)server.parent()).getSASKernelVersion()+"\n";
		// Each plugin description is trimmed and ended with a newline; an empty plugin list leaves
		// only the two version lines.
		for(int i=0;i<server.getPluginList().length;i++)
		{
			pluginDesc=pluginDesc+server.getPluginList()[i].getDescription().trim()+"\n";
		}
		versionInfo.setText(pluginDesc);
		
		versionInfo.setOpaque(true);
		versionInfo.setBorder(BorderFactory.createTitledBorder(Resource.getString("VERSIONINFO_LABEL_TEXT","Version Information")));
		versionInfo.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
		versionInfo.setEditable(false);
		JPanel centerPanel=new JPanel(new BorderLayout());
		centerPanel.add(servInfo,BorderLayout.NORTH);
		centerPanel.add(versionInfo,BorderLayout.CENTER);
		// The scroll pane lets a long plugin list scroll inside the fixed dialog size.
		contentPane.add(new JScrollPane(centerPanel),BorderLayout.CENTER);
		
		JPanel bottomPanel=new JPanel(new FlowLayout());		
		bottomPanel.add(okButton);
		contentPane.add(bottomPanel,BorderLayout.SOUTH);
		// Makes Enter press OK.
		getRootPane().setDefaultButton(okButton);
		okButton.addActionListener(new ActionListener()
								   {
									   public void actionPerformed(ActionEvent e)
									   {
										   // VivaldiBaseDialog.dispose unregisters help before
										   // closing the window.
										   dispose();
									   }
								   });
		setTitle(VivaldiStartupDialog.FRAME_TITLE);
		setModal(true);
		// Scales a 520x400 size meant for a 1024x768 screen: on 1280x1024, the width is
		// 1280*520/1024 = 650 and the height is 1024*400/768 = 533 after integer division.
		setSize((MainFrame.SCREEN_SIZE.width*520/1024),(MainFrame.SCREEN_SIZE.height*400/768));
	}
}
