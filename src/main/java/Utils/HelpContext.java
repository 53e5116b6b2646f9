/*
 * Gives Swing containers F1 help by attaching a menu item with an F1 accelerator and recording the
 * container and item in two mirrored maps on a single shared instance. Pressing F1 finds the
 * container through the item, asks it, as a HelpInterface, for its help page, and runs a platform
 * script with the locale directory and that page. unregisterHelp only drops the map entries.
 */
package Utils;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class HelpContext {
  
    /**
     * Single shared instance; the static methods route all work to its two maps.
     */
    private static final HelpContext c_HelpContext = new HelpContext();
    
    /**
     * Inverse maps, container to help item and help item to container; addToMap and deleteFromMap
     * always change both together.
     */
    private HashMap i_hashMapMenuVsContainer, 
            i_hashMapContainerVsMenu; 
    
    
    private HelpContext(){
        i_hashMapMenuVsContainer = new HashMap();
        i_hashMapContainerVsMenu = new HashMap();
    }

    private void deleteFromMap(Container a_Container) {
        if (a_Container == null) {
            return;
        }    
        // Removing the container entry returns its menu item, which is the key for the reverse
        // map.
        if (i_hashMapContainerVsMenu.containsKey(a_Container))
            i_hashMapMenuVsContainer.remove(i_hashMapContainerVsMenu.remove(a_Container));
    }
    
    private void addToMap(Container a_Container, JMenuItem a_HelpMenu) {
        if (a_Container == null) {
            return;
        }      
        i_hashMapContainerVsMenu.put(a_Container,a_HelpMenu);
        i_hashMapMenuVsContainer.put(a_HelpMenu,a_Container);  
    }
    
    
    public static void registerHelp(Container a_component) throws HelpException{
        // Components without HelpInterface are rejected before any item is created.
        if(!(a_component instanceof HelpInterface))
            throw new HelpException();
        JMenuItem l_HelpMenu = new JMenuItem();
        l_HelpMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        l_HelpMenu.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                c_HelpContext.executeHelp(e.getSource());
            }
        });
        l_HelpMenu.setVisible(true);
        
        // JDialog and JFrame are not JComponents, so the item goes on their layered pane; any
        // other non-JComponent container gets no item but is still mapped.
        if(!(a_component instanceof JComponent)){
            if(a_component instanceof JDialog)
                ((JDialog)a_component).getLayeredPane().add(l_HelpMenu);
            else if(a_component instanceof JFrame)
                ((JFrame)a_component).getLayeredPane().add(l_HelpMenu); 
        } else {
            a_component.add(l_HelpMenu);
        }
        
        c_HelpContext.addToMap(a_component,l_HelpMenu);
    }
    
    public static void unregisterHelp(Container a_Container){
        c_HelpContext.deleteFromMap(a_Container);
    }
    
    private void executeHelp(Object a_obj){
        if(!(a_obj instanceof JMenuItem))
            return;
        // Only items created by registerHelp and still mapped lead to a help page; others are
        // ignored.
        if(!i_hashMapMenuVsContainer.containsKey(a_obj))
            return;
        Object l_obj = i_hashMapMenuVsContainer.get(a_obj);
        if(!(l_obj instanceof HelpInterface)){
            return;
        }
        String l_strHtml = ((HelpInterface) l_obj).getHelpPage();
        executeHelpProcess(l_strHtml);
    }
    
    public static void executeHelpProcess(String a_strHtmlHelpPage){
        try{
            String osName = System.getProperty("os.name").toUpperCase();
            String l_strCommand = null;            
            // Windows runs the batch file and other systems run the shell script, both resolved
            // against the working directory.
            if(osName.startsWith("WINDOWS"))
                l_strCommand = "starthelp.bat " + GUIUtils.getLocaleSpecificDirectory();
            else // other platforms
                l_strCommand = "./starthelp.sh " + GUIUtils.getLocaleSpecificDirectory();
            // A null or blank page falls back to msmHELP.htm. For example, page "a.htm" gives
            // "starthelp.bat <dir> a.htm". The command is later split on spaces, so a path
            // containing spaces becomes several arguments.
            if (a_strHtmlHelpPage != null && a_strHtmlHelpPage.trim().length() != 0) 
                l_strCommand += " "+a_strHtmlHelpPage;
            else
                l_strCommand += " msmHELP.htm";
            // The script shares this program's input and output, so no pipe is left open.
            new ProcessBuilder(l_strCommand.split(" ")).inheritIO().start();
        }catch(Exception ex){
            // Launch failures, such as a missing script, are printed and not thrown.
            ex.printStackTrace();
        }
    }
}
