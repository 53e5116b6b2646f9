/*
 * A combo box whose drop-down list can be wider than the box itself. Each constructor installs an
 * inner Metal UI whose popup, when shown, asks the box for getPopupSize. That width is the one
 * fixed by setPopupWidth if it is positive; otherwise it is the widest item text, but never less
 * than the box. The popup height is replaced with room for the maximum row count. The tooltip is
 * kept in step with the selected item whenever the model reports a change.
 */
package Utils;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/** 
 * Provides a customizable combo box component.
 */
public class CustomComboBox extends JComboBox 
   {
  
   protected int i_intPopupWidth = 0;
  
   /**
    * Field initializers run after super() returns and before each constructor body, so ui exists
    * by the time setUI(ui) is reached.
    */
   private CustomComboBoxUI ui = new CustomComboBoxUI(this);
  
   public CustomComboBox() { 
      super();
      // Replaces the UI installed by the JComboBox constructor, so the wider popup is used.
      setUI(ui);
      i_intPopupWidth = 0;
      }

   public CustomComboBox(ComboBoxModel aModel) { 
      super(aModel);
      setUI(ui);
      i_intPopupWidth = 0;
      }

   public CustomComboBox(Object[] items) { 
      super(items);
      setUI(ui);
      i_intPopupWidth = 0;
      }

   public CustomComboBox(Vector items) { 
      super(items);
      setUI(ui);
      i_intPopupWidth = 0;
      }

   public void setPopupWidth(int width) {
      i_intPopupWidth = width; 
      }

   public Dimension getPopupSize(){
      // A width passed to setPopupWidth is used as is; without one the width is measured fresh.
      return new Dimension(i_intPopupWidth > 0 ? i_intPopupWidth : measurePopupWidth(), getSize().height);
      }
     
      protected int measurePopupWidth(){    
        FontMetrics l_objFontMetrics = getFontMetrics(getFont());
        // Without font metrics there is nothing to measure, so the box's current width is used.
        if (l_objFontMetrics==null)
	   return getSize().width;

        l_objFontMetrics.getHeight();
        l_objFontMetrics.getAscent();
        int l_intMaxLineWidth = 0;

	int l_intItemCount = 0;
        int[] l_intLineWidthsArr = new int[getItemCount()];
        
        // Measures each item's toString text. With items 40 and 120 pixels wide in a 100-pixel box
        // the result is 120; with no items, or only narrower ones, it is the box width.
        for(;l_intItemCount<getItemCount();l_intItemCount++){
          l_intLineWidthsArr[l_intItemCount]=l_objFontMetrics.stringWidth(getItemAt(l_intItemCount).toString());
          if ( l_intLineWidthsArr[l_intItemCount] >l_intMaxLineWidth)
	    l_intMaxLineWidth = l_intLineWidthsArr[l_intItemCount];
          }

	if (l_intMaxLineWidth < getSize().width)
           l_intMaxLineWidth = getSize().width;

        return l_intMaxLineWidth;
        }
 
        
   public void contentsChanged(ListDataEvent e) {
      super.contentsChanged(e);
      setToolTipText(getItemCount() > 0 && getSelectedItem() != null ? getSelectedItem().toString() : null);
      }

   //This is a simple CustomComboBox UI that can adjust popup menu width
   // in order to fit longest item
   static class CustomComboBoxUI extends MetalComboBoxUI {
        
      private final CustomComboBox owner;
   
      CustomComboBoxUI(CustomComboBox box) {
         owner = box;
         }

       protected ComboPopup createPopup(){
           BasicComboPopup l_objComboPopup= new BasicComboPopup(comboBox){
               public void show(){
                  Dimension l_objPopupSize = ((CustomComboBox)comboBox).getPopupSize();
                  // Keeps the computed width but replaces the height with room for
                  // getMaximumRowCount rows.
                  l_objPopupSize.setSize(l_objPopupSize.width,getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
                  // A y equal to the box height places the popup just below the box.
                  Rectangle l_objPopupBounds = computePopupBounds(0,comboBox.getBounds().height,l_objPopupSize.width,l_objPopupSize.height);
                  // Setting equal maximum, preferred and minimum sizes pins the scroller to the
                  // computed bounds.
                  scroller.setMaximumSize( l_objPopupBounds.getSize() );
                  scroller.setPreferredSize(  l_objPopupBounds.getSize() );
                  scroller.setMinimumSize(  l_objPopupBounds.getSize() );
                  list.invalidate();
                  // Mirrors the combo box selection into the list, clearing it when nothing is
                  // selected (-1).
                  int selectedIndex = comboBox.getSelectedIndex();
                  if ( selectedIndex == -1 ) {
                      list.clearSelection();
                  }
                else {
                     list.setSelectedIndex( selectedIndex );
                  }
                  list.ensureIndexIsVisible( list.getSelectedIndex() );
                  setLightWeightPopupEnabled( comboBox.isLightWeightPopupEnabled() );
                  show(comboBox, l_objPopupBounds.x, l_objPopupBounds.y );
                  }                     
           };           
           l_objComboPopup.getAccessibleContext().setAccessibleParent(comboBox);
           return l_objComboPopup;
           }

     }
      
}//class
