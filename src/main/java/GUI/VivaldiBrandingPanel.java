package GUI;

import Services.CommonConstants;

import Utils.ImagePanel;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

/**
 * Default branding, and the factory that picks the branding implementation for the OEM type.
 */
public class VivaldiBrandingPanel implements BrandingInterface
{
	/**
	 * The static BrandingInterface instance.
	 */
	private static BrandingInterface brandingInstance = null;

	/**
	 * The panel to display the banner.
	 */
	private ImagePanel banner = null;

	/**
	 * The Panel containing the banner and logo.
	 */
	private JPanel bannerPanel = null;

	/**
	 * The panel to display the logo.
	 */
	private ImagePanel logo = null;

	/**
	 * Gets the banner panel instance.
	 *
	 * @return BrandingInterface instance depending on the OEM type.
	 */
	public static BrandingInterface getInstance()
	{
		// The branding choice is made once from OEM_TYPE and cached; later changes to OEM_TYPE
		// have no effect. Creation is not synchronized.
		if(brandingInstance == null)
		{
			if(VivaldiStartupDialog.OEM_TYPE == CommonConstants.OEM_INTEL)
			{
				brandingInstance = new RWCBrandingPanel();
			}
			else if(VivaldiStartupDialog.OEM_TYPE == CommonConstants.OEM_DELL)
			{
				brandingInstance = new SSMBrandingPanel();
			}
			else
			{
				brandingInstance = new VivaldiBrandingPanel();
			}
		}
		return brandingInstance;
	}

	/**
	 * Gets the Main banner panel.
	 *
	 * @return The banner panel.
	 */
	public JPanel getBannerPanel()
	{
		return getBannerPanel(1);
	}

	/**
	 * Gets the banner panel.
	 *
	 * @param banner_type, the type of the banner to return.
	 * @return The main banner panel.
	 */
	public JPanel getBannerPanel(int banner_type)
	{
		bannerPanel = new JPanel(new BorderLayout());

		// Type 0 is the dialog banner, type 1 the main banner; any other type returns an empty
		// panel and leaves the banner fields unchanged.
		if(banner_type == 0)
		{
			banner = new ImagePanel(Resource.getString("DIALOG_BANNER_IMAGE", "dialog_banner.jpg"), true, true, false);
			banner.setLayout(new BorderLayout());
			banner.setPreferredSize(banner.getDimension());

			logo = new ImagePanel(Resource.getString("LSI_DIALOG_LOGO_IMAGE", "dialog_logo.jpg"), true, true, false);
			logo.setPreferredSize(logo.getDimension());
			bannerPanel.add(logo, BorderLayout.EAST);
			// The white center filler stretches between the fixed-size banner and logo when the
			// panel is wider than both.
			JPanel dynSpace = new JPanel();
			dynSpace.setBackground(Color.white);
			bannerPanel.add(dynSpace,BorderLayout.CENTER);
			bannerPanel.add(banner, BorderLayout.WEST);
		}
		else if(banner_type == 1)
		{
			banner = new ImagePanel(Resource.getString("BANNER_IMAGE", "banner.jpg"), true, true, false);
			banner.setLayout(new BorderLayout());
			banner.setPreferredSize(banner.getDimension());
			bannerPanel.add(banner, BorderLayout.WEST);
			logo = new ImagePanel(Resource.getString("LSI_LOGO_IMAGE", "lsi_logo.jpg"), true, true, false);
			logo.setPreferredSize(logo.getDimension());
			bannerPanel.add(logo, BorderLayout.EAST);
			JPanel dynSpace = new JPanel();
			dynSpace.setBackground(Color.white);
			bannerPanel.add(dynSpace,BorderLayout.CENTER);
		}

		return bannerPanel;
	}

	/**
	 * Gets the banner image panel.
	 *
	 * @return The banner object.
	 */
	public ImagePanel getBanner()
	{
		return banner;
	}

	/**
	 * Gets the small banner panel.
	 *
	 * @return The small banner panel.
	 */
	public JPanel getSmallBanner()
	{
		return new JPanel();
	}
}
