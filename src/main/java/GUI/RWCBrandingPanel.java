package GUI;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * This class provides the specific branding interface for RWC.
 */
public class RWCBrandingPanel implements BrandingInterface
{
	/**
	 * The Banner image panel.
	 */
	private ImagePanel banner = null;

	/**
	 * The Panel containing the banner.
	 */
	private JPanel bannerPanel = null;

	/**
	 * Gets the Main banner panel.
	 *
	 * @param banner_type, ignored; there is only one banner.
	 * @return The banner panel.
	 */
	public JPanel getBannerPanel(int banner_type)
	{
		// The banner type is ignored; every call builds the same single banner.
		return getBannerPanel();
	}

	/**
	 * Gets the Main banner panel.
	 *
	 * @return The banner panel.
	 */
	public JPanel getBannerPanel()
	{
		// Each call builds a new panel and image and replaces the fields, so getBanner returns the
		// banner from the most recent call.
		bannerPanel = new JPanel(new BorderLayout());
		banner = new ImagePanel(Resource.getString("BANNER_IMAGE", "banner.jpg"),true,true,false);
		banner.setLayout(new BorderLayout());
		int x = 1, y = 1;
		// Shrink the banner height to 4/5 on small screens.
		if(MainFrame.SCREEN_SIZE.height < 700)
		{
			x = 4;
			y = 5;
		}
		// Height is scaled by x/y, for example an image 100 high becomes 100*4/5 = 80 on a screen
		// under 700 high; the width is always 1024.
		banner.setPreferredSize(new Dimension(1024,(int)banner.getDimension().getHeight()*x/y));
		bannerPanel.add(banner, BorderLayout.CENTER);
		return bannerPanel;
	}

	/**
	 * Gets the Banner object.
	 *
	 * @return The banner object.
	 */
	public ImagePanel getBanner()
	{
		return banner;
	}

	/**
	 * This Branding interface handles applications which has only one banner.
	 * So this function returns an empty panel.
	 *
	 * @return an empty panel
	 */
	public JPanel getSmallBanner()
	{
		return new JPanel();
	}
}
