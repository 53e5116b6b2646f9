package GUI;

import Utils.ImagePanel;

import javax.swing.JPanel;

/**
 * The banners and logos an OEM branding gives the main window and the dialogs.
 */
public interface BrandingInterface
{
	/**
	 * Returns the main banner panel of the main window.
	 */
	JPanel getBannerPanel();

	/**
	 * Returns a banner panel of the given type: 1 the main banner, 0 the dialog banner.
	 */
	JPanel getBannerPanel(int banner_type);

	/**
	 * Returns the banner image of the banner panel last built.
	 */
	ImagePanel getBanner();

	/**
	 * Returns the small banner panel that holds the main window's tabbed pane.
	 */
	JPanel getSmallBanner();
}
