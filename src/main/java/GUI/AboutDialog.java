package GUI;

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

/**
* A dialog to show information about the software, to be displayed on the Menu
*/
public class AboutDialog extends VivaldiBaseDialog{
    /**
    * A string array that holds the mnemonics
    */
    private String[] mnemonics;

    /**
    * Panel containing the software info
    */
	private JPanel aboutPanel=new JPanel(new BorderLayout());
	
	/**
	* Label used to display the software info
	*/
	private JLabel aboutText=new JLabel();
	
	/**
	* Reference to the SASServer instance
	*/
	private SASServer server;
	
	/**
	* Standard OK button
	*/
	private JButton okButton=new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT","OK"));
	
	/**
	* Button to trigger the info dialog
	*/
	private JButton infoButton;
	
	/**
	* Constructor
	*
	* @param serv Reference to the SASServer instance
	*/
	public AboutDialog(SASServer serv)
	{
        // The array's first entry is the button text; a mnemonic is set only when exactly two
        // entries come back, taking the first character of the second.
        mnemonics = Resource.getResourceMnemonic(Resource.getString("ABOUT_SERVERINFO_TEXT","Server Info"));
        infoButton = new JButton(mnemonics[0]);

        if(mnemonics.length == 2)
            infoButton.setMnemonic(mnemonics[1].charAt(0));

		
		// Kept so the info button's listener can hand it to VersionDetailsDialog later.
		server = serv;
		
		setTitle(VivaldiStartupDialog.FRAME_TITLE);

	aboutText.setText("<html><h3>"+VivaldiStartupDialog.FRAME_TITLE+"</h3>"+Resource.getString("MSG_ABOUT_LINE1","Client Build : ")+VivaldiStartupDialog.VERSION_INFO+"<br>"+
                          Resource.getString("MSG_ABOUT_LINE2","Copyright \u00a9 2007 Acme Storage Inc. All Rights Reserved.")+"<br></html>");
		
		aboutText.setOpaque(true);
		aboutText.setHorizontalAlignment(JLabel.CENTER);
		aboutText.setBorder(BorderFactory.createEtchedBorder());
		aboutText.setBackground(ColorHash.getColor("LIGHT_BACKGROUND"));
		
		aboutPanel.add(aboutText,BorderLayout.CENTER);
		contentPane.add(aboutPanel,BorderLayout.CENTER);
		
		JPanel bottomPanel= new JPanel(new FlowLayout());
		bottomPanel.add(infoButton);
		bottomPanel.add(okButton);

		contentPane.add(bottomPanel,BorderLayout.SOUTH);

		setModal(true);
		setResizable(false);

        // Larger screens get the smaller fractions. For 1280x1024, ht=250 and wd=412, giving
        // 1280*412/1024 = 515 by 1024*250/768 = 333 after integer division; for 800x600, 480 and
        // 300 give 375 by 234.
        int ht =  MainFrame.SCREEN_SIZE.height > 700 ? 250 : 300;
        int wd = MainFrame.SCREEN_SIZE.width > 1000 ? 412 : 480;
        this.setSize(MainFrame.SCREEN_SIZE.width * wd / 1024, MainFrame.SCREEN_SIZE.height * ht / 768);

		// Pressing Enter fires OK, which closes the dialog.
		this.getRootPane().setDefaultButton(okButton);

		okButton.addActionListener(new java.awt.event.ActionListener() 
			{public void actionPerformed(ActionEvent e) { dispose(); } } );
		
		infoButton.addActionListener(new java.awt.event.ActionListener() 
			{
			public void actionPerformed(ActionEvent e)
			{
				VersionDetailsDialog ver = new VersionDetailsDialog(server);
				// Centering uses the new dialog's size at creation time.
				ver.setLocation((MainFrame.SCREEN_SIZE.width - ver.getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - ver.getHeight()) / 2);
				ver.show();
			}	} );
	}
}
