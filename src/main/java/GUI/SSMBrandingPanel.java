package GUI;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * This class provides the specific branding interface for SSM.
 */
public class SSMBrandingPanel implements BrandingInterface
{
	/**
	 * The Banner image panel.
	 */
	private ImagePanel banner = null;

	/**
	 * The Panel containing the banner and logo.
	 */
	private JPanel bannerPanel = null;

	/**
	 * The logo image.
	 */
	private ImagePanel logo = null;

	/**
	 * Gets the Main banner panel.
	 *
	 * @return The banner panel.
	 */
	public JPanel getBannerPanel()
	{
		// With no argument the type-1 layout is used.
		return getBannerPanel(1);
	}

	/**
	 * Gets the Main banner panel.
	 *
	 * @param banner_type, the type of the banner to return.
	 * @return The banner panel.
	 */
	public JPanel getBannerPanel(int banner_type)
	{
		// Each call replaces the stored banner and logo, so getBanner reflects the most recent
		// call.
		bannerPanel = new JPanel(new BorderLayout());

		// Both branches use the same images and placement; type 0 also gives the banner a
		// BorderLayout and adds the logo before the banner.
		if(banner_type == 0)
		{
			banner = new ImagePanel(Resource.getString("LSI_LOGIC_BANNER_IMAGE", "lsi_logic_banner.jpg"), true, true, false);
			banner.setLayout(new BorderLayout());
			logo = new ImagePanel(Resource.getString("LSI_LOGIC_LOGO_IMAGE", "lsi_logic_logo.jpg"), true, true, false);
			logo.setPreferredSize(logo.getDimension());
			bannerPanel.add(logo, BorderLayout.EAST);
			bannerPanel.add(banner, BorderLayout.CENTER);
		}
		else
		{
			banner = new ImagePanel(Resource.getString("LSI_LOGIC_BANNER_IMAGE", "lsi_logic_banner.jpg"), true, true, false);
			bannerPanel.add(banner, BorderLayout.CENTER);
			logo = new ImagePanel(Resource.getString("LSI_LOGIC_LOGO_IMAGE", "lsi_logic_logo.jpg"), true, true, false);
			logo.setPreferredSize(logo.getDimension());
			bannerPanel.add(logo, BorderLayout.EAST);
		}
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
	 * Gets the small Banner panel.
	 *
	 * @return The small banner panel.
	 */
	public JPanel getSmallBanner()
	{
		return new ImagePanel(Resource.getString("BANNER_SMALL_IMAGE", "small_banner.jpg"));
	}
}
