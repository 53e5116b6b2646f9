/*
 * Shows one check box per item, stacked in a single column, and reports the selection either as
 * indices or as the original items, in list order. Null or empty input hides the panel and leaves
 * both arrays null, which every accessor treats as an empty list.
 */
package Utils;

import GUIHelper.LogicalDriveHelper;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MultiSelectList extends JPanel {
    /**
     * Parallel arrays: checkBox[i] shows listItems[i].toString().
     */
    private Object[] listItems;
    private JCheckBox[] checkBox;
    String mnemonicChar;
    
    public MultiSelectList(Object[] items) {
        setItems(items);
    }
    
    private void setItems(Object[] items) {
        if(items!=null&&items.length>0) {
            listItems=items;
            setLayout(new GridLayout(0,1));
            checkBox=new JCheckBox[items.length];
            setOpaque(true);
            setBackground((Color) UIManager.get("Button.background"));
            for(int i=0;i<checkBox.length;i++) {
                // The mnemonic is the first digit of the index, so indices 0 to 9 get distinct
                // keys while, for example, index 12 reuses '1'. Only LogicalDriveHelper items
                // receive it.
                mnemonicChar = i+"";
                checkBox[i]=new JCheckBox(items[i].toString());
                if (items[i] instanceof LogicalDriveHelper){
                    // assign mnemonics to drive selection checkboxes
                    checkBox[i].setMnemonic(mnemonicChar.charAt(0));
                }
                checkBox[i].setSelected(false);
                checkBox[i].setOpaque(false);
                add(checkBox[i]);
            }
        } else {
            setVisible(false);
        }
    }
    
    /**
     * Copies the list into an array in iteration order; an empty list hides the panel.
     */
    public MultiSelectList(ArrayList arr){
        Object[] items = new Object[arr.size()];
        int i = 0;
        Iterator it = arr.iterator();
        while(it.hasNext()){
            items[i] = it.next();
            i++;
        }
        setItems(items);
    }

    public void setTitle(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }
    
    public void setSelectedIndex(int indx,boolean sel) {
        // Out-of-range indices are ignored, as is every index of a hidden empty list.
        if(checkBox!=null&&indx>=0&&indx<checkBox.length) checkBox[indx].setSelected(sel);
    }
      
    public boolean isSelectedIndex(int indx) {
        if(checkBox!=null&&indx>=0&&indx<checkBox.length) return checkBox[indx].isSelected();
        else return false;
    }
    
    /**
     * Two passes: the first counts the checked boxes to size the array, the second fills it. With
     * boxes 0 and 2 checked out of 3, the result is {0, 2}.
     */
    public int[] getSelectedIndices() {
        int j=0;
        if(checkBox==null)
            return new int[0];
        for(int i=0;i<checkBox.length;i++) {
            if(checkBox[i].isSelected()) j++;
        }
        int[] ret=new int[j];
        j=0;
        for(int i=0;i<checkBox.length;i++) {
            if(checkBox[i].isSelected()) ret[j++]=i;
        }   
        return ret;
    }
    
    /**
     * Same two-pass counting as getSelectedIndices, returning the items themselves.
     */
    public Object[] getSelectedObjects() {
        int j=0;
        // An empty list returns an empty array.
        if(checkBox==null)
            return new Object[0];
        for(int i=0;i<checkBox.length;i++) {
            if(checkBox[i].isSelected()) j++;
        }
        Object[] ret=new Object[j];
        j=0;
        for(int i=0;i<checkBox.length;i++) {
            if(checkBox[i].isSelected()) ret[j++]=listItems[i];
        }   
        return ret;
    }

    /**
     * Returns 0 when the list was empty and hidden.
     */
    public int getListCount(){
        if(listItems!=null){
            return listItems.length;
        }
        else return 0;
    }
}
