/*
 * Builds a scrolling two-column grid of name/value label pairs from a list of PropertyInfo
 * entries, padding it with blank rows up to a fixed row count. Each filled row uses the entry's
 * own font, or else a default picked by locale and screen width. Row backgrounds alternate between
 * two colors for each line of the grid. If the list is null or empty, the constructor returns
 * before setting any layout or adding anything, so the panel stays empty.
 */
package GUI;

import GUIHelper.PropertyInfo;

import Utils.ColorHash;
import Utils.GUIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class PropertyViewPanel extends JPanel
{
	private JPanel inner=new JPanel();
	public PropertyViewPanel(ArrayList propList,int maxRowNum)
	{
		super();
		PropertyInfo info=null;
		JLabel l_PropNameLabel=null;
		JLabel l_PropValueLabel=null;
		int count=(propList==null)?0:propList.size();
		// The early return leaves this panel with its default layout and no children.
		if(propList==null || count<=0) return;
		
		// Zero rows means any number of rows, so the row panels fill the grid two per line, with a
		// 1-pixel gap between the columns.
		inner.setLayout(new GridLayout(0,2,1,0));
		JPanel l_PropertyPanel;
		Font defaultFont;
		if(Locale.getDefault().getLanguage()==Locale.ENGLISH.getLanguage())
			defaultFont=new Font("Arial",Font.BOLD,12);
		else
		defaultFont=GUIUtils.getDefaultFont(15,this.getFont().getFontName(this.getLocale()),12,this);
		// Screens 800 pixels wide or less get the smaller font sizes.
		if(MainFrame.SCREEN_SIZE.width<=800)
		{
			if(Locale.getDefault().getLanguage()==Locale.ENGLISH.getLanguage())
				defaultFont=new Font("Arial",Font.BOLD,10);
		else
			defaultFont=GUIUtils.getDefaultFont(13,this.getFont().getFontName(),10,this);

		}
		// Loops to maxRowNum, not count: with 3 entries and 26 rows, 23 cells get empty labels
		// with no font set, and entries past maxRowNum are dropped.
		for(int i=0;i<maxRowNum;i++)
		{
			l_PropNameLabel=new JLabel();
			l_PropValueLabel=new JLabel();
			l_PropertyPanel=new JPanel(new GridLayout(0,2));
			
			
			if(i<count)
			{
				info=(PropertyInfo)propList.get(i);
				l_PropNameLabel.setText(info.name);
				l_PropValueLabel.setText(info.value);
				
				
				if(info.showFont==null)
				{	
					
						l_PropNameLabel.setFont(defaultFont);
						l_PropValueLabel.setFont(defaultFont);
					
				}	
				else
				{
					l_PropNameLabel.setFont(info.showFont);
					l_PropValueLabel.setFont(info.showFont);
				}
			}
			
			// Labels are not opaque by default, so without this the backgrounds set below would
			// not paint.
			l_PropNameLabel.setOpaque(true);
			l_PropValueLabel.setOpaque(true);
			l_PropertyPanel.add(l_PropNameLabel);
			l_PropertyPanel.add(l_PropValueLabel);
			
			// Indices 0 and 1 fill the first grid line with COLOR1 and indices 2 and 3 fill the
			// next with COLOR2, so the color changes for each line of the two-column grid.
			if((i%4)<=1)
			{
				l_PropNameLabel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
				l_PropValueLabel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
			}
			else
			{
				l_PropNameLabel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
				l_PropValueLabel.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
			}
			
			l_PropNameLabel.setBorder(new EmptyBorder(8,10,8,10));
			l_PropValueLabel.setBorder(new EmptyBorder(8,10,8,10));
			
			
			
			inner.add(l_PropertyPanel);
		}
		// Shows through the 1-pixel gap between the columns as a dark divider.
		inner.setBackground(Color.BLACK);
		
		JScrollPane l_PropertyScrollpane = new JScrollPane (inner);
		
		
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createCompoundBorder(
                new EmptyBorder(5, 5, 5, 5),
                new LineBorder(Color.black)));
		this.add(l_PropertyScrollpane,BorderLayout.CENTER);
	}
	
	public PropertyViewPanel(ArrayList propList)
	{
		// Uses 26 rows when no count is given.
		this(propList,26);
	}
	
}
