/*
 * Wrappers around JOptionPane for error boxes and yes/no questions, using the startup dialog's
 * mainScreen and FRAME_TITLE as the default parent and title. Creating a CustomMsgBox shows a
 * modal error dialog as a side effect; the shorter constructors only fill in those defaults. The
 * confirm overloads return whether Yes was chosen. errorMsg turns an exception's error code into
 * text through Resource and shows it with the one-argument constructor. confirmWithCheck builds a
 * custom option pane whose Yes button stays disabled until a check box is ticked.
 */
package Utils;

import GUI.VivaldiStartupDialog;

import RennoRel.VKOperationFailedException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class is used to display different types of message boxes.
 */
public class CustomMsgBox
    {

    /**
     * Displays a message box.
     */
    public CustomMsgBox(Component parent, Object msg, Object title)
        {    
        // The message is echoed to standard output before the dialog appears, so it is printed
        // even if the user never reads the box.
        System.out.println("Message = "+msg);               
        // A null title becomes a single space, because toString() is called on it next.
        if(title==null)
            title=new String(" ");
        // Blocks until the user dismisses the box, so the constructor does not return while the
        // dialog is open. msg may be any object JOptionPane accepts, such as a String or a
        // Component.
        JOptionPane.showMessageDialog(parent, msg, title.toString(), JOptionPane.ERROR_MESSAGE);
        }
       

    /**
     * Displays a message box.
     */
    public CustomMsgBox(Object msg)
        {
        // Falls back to the main screen as parent and FRAME_TITLE as title.
        this(VivaldiStartupDialog.mainScreen, msg, VivaldiStartupDialog.FRAME_TITLE);
        }
    

    /**
     * Displays a message box.
     */
    public CustomMsgBox(Component parent, Object msg)
        {
        this(parent, msg, VivaldiStartupDialog.FRAME_TITLE);
        }

        /**
     * To display message box with Yes and No buttons.
     */
	
    public static boolean confirm(String msg)
    {
   	 // Delegates to the parent-taking overload with the main screen as parent.
   	 return confirm(VivaldiStartupDialog.mainScreen, msg);
    }
	
	/**
     * To display message box with Yes and No buttons and the given message type.
     */

    public static boolean confirm(String msg, int messageType)
    {	    
    	return confirm(VivaldiStartupDialog.mainScreen, msg, messageType);
    }
    
    /**
     * To display message box with Yes and No buttons with specified component as a parent.
     */
    
    public static boolean confirm(Component parent, String msg)
    {
      // Only YES_OPTION gives true; choosing No, or closing the window (which yields
      // CLOSED_OPTION), gives false.
      if(JOptionPane.showConfirmDialog(parent, msg,VivaldiStartupDialog.FRAME_TITLE,
        	      JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
        	      return true;
       else
           return false;
    }
        
    /**
     * To display message box with Yes and No buttons with specified component as a parent.
     */

    public static boolean confirm(Component parent, String msg, int messageType)
    {
    	// Same as the overload above, except that messageType chooses the icon, for example
    	// JOptionPane.WARNING_MESSAGE.
    	if(JOptionPane.showConfirmDialog(parent, msg,VivaldiStartupDialog.FRAME_TITLE,
    		      JOptionPane.YES_NO_OPTION,messageType) == JOptionPane.YES_OPTION)
    		      return true;
    	else
    	       return false;
    }
    
    /**
     * This method displays error message box.
     */
    public static void errorMsg(VKOperationFailedException ex)
    {
        String msg = "";
        
        // The code is logged in hex, matching the hex values of the case labels below.
        System.out.println("Error Encountered : Error code = 0x" + Integer.toHexString(ex.GetErrorCode()));
        
        // Each case pairs a resource key with English text for Resource.getString. Stacked case
        // labels share one message, so all six flash-image codes read as an invalid firmware
        // image. Case constants must be distinct compile-time values, so adding a label equal to
        // an existing one will not compile.
        switch (ex.GetErrorCode())      
        {
            // For SL_ERR_MAIN the message stays empty, so an empty error box is still shown.
            case VKOperationFailedException.SL_ERR_MAIN:
                break;
                
            // MR API cases such as MFI_STAT_ABORT_NOT_POSSIBLE, MFI_STAT_PD_TYPE_WRONG and
            // MFI_STAT_LD_RECON_IN_PROGRESS are distinct from the 0x80xx SL_ERR codes.
            case VKOperationFailedException.MFI_STAT_ABORT_NOT_POSSIBLE:
                msg = Resource.getString("MSG_ABORT_NOT_POSSIBLE", "Abort not possible");
                break;
                
            case VKOperationFailedException.MFI_STAT_PD_TYPE_WRONG:
                msg = Resource.getString("MSG_PD_TYPE_WRONG", "Configuration is not possible with SAS/SATA mixed drives");
                break;
            
            case VKOperationFailedException.SL_ERR_INIT_FAILED:
                msg = Resource.getString("MSG_INIT_FAILED", "Storelib Initialization failed");
                break;
                
            case VKOperationFailedException.SL_ERR_INIT_NOT_DONE:
                msg = Resource.getString("MSG_INIT_NOT_DONE", "Storelib Initialization not completed");
                break;
                
            case VKOperationFailedException.SL_ERR_MAX_EVENTS_TO_RETRIEVE_EXCEEDED:
                msg = Resource.getString("MSG_MAXEVENT_EXCEEDED", "The maximum number of events that can be retrieved has exceeded");
                break;
                
            case VKOperationFailedException.SL_ERR_MEMORY_FREE_FAILED:
                msg = Resource.getString("MSG_MEMFREE_FAILED", "Failed to free memory");
                break;
                
            case VKOperationFailedException.SL_ERR_MEMORY_ALLOC_FAILED:
                msg = Resource.getString("MSG_MEMALOC_FAILED", "Failed to allocate memory");
                break;
                
            case VKOperationFailedException.SL_ERR_INVALID_CMD_TYPE:
            case VKOperationFailedException.SL_ERR_INVALID_CMD:
                msg = Resource.getString("MSG_INVALID_CMD", "Invalid Operation");
                break;
                
            case VKOperationFailedException.SL_ERR_INVALID_CTRL:
                msg = Resource.getString("MSG_INVALID_CTRL", "Incorrect controller number specified");
                break;
            
            case VKOperationFailedException.SL_ERR_CREATE_THREAD_FAILED:
                msg = Resource.getString("MSG_THREAD_CREATE_FAILED", "Thread creation failed");
                break;
            
            case VKOperationFailedException.SL_ERR_CMD_FAILED_BY_OS:
                msg = Resource.getString("MSG_CMDFAILED_OS", "Command failed by Operating System");
                break;
                                
            case VKOperationFailedException.SL_ERR_INVALID_FW_FLASH_IMAGE:
            case VKOperationFailedException.SL_ERR_INVALID_FLASH_IMAGE_SIGNATURE:
            case VKOperationFailedException.SL_ERR_INVALID_FLASH_IMAGE_SIZE:
            case VKOperationFailedException.SL_ERR_INVALID_FLASH_IMAGE_FW_SECTION:
            case VKOperationFailedException.SL_ERR_INVALID_FLASH_IMAGE_BIOS_SECTION:
            case VKOperationFailedException.SL_ERR_INVALID_FLASH_IMAGE_BOOTBLOCK_SECTION:
                msg = Resource.getString("MSG_INVALID_FLASH_IMAGE", "The firmware flash image is invalid");
                break;
                
            case VKOperationFailedException.SL_ERR_CREATE_MUTEX_FAILED:
                msg = Resource.getString("MSG_MUTEX_CREATE_FAILED", "Mutex creation failed");
                break;
                
            case VKOperationFailedException.SL_ERR_INVALID_INPUT_PARAMETER:
                msg = Resource.getString("MSG_INAVLID_PARAM", "The input parameter to the command was invalid");
                break;
                
            case VKOperationFailedException.SL_ERR_NULL_DATA_PTR:
            case VKOperationFailedException.SL_ERR_INCORRECT_DATA_SIZE:
                msg = Resource.getString("MSG_INVALID_DATA", "Invalid data sent to driver");
                break;
                
            case VKOperationFailedException.SL_ERR_CMD_TIMEDOUT:
                msg = Resource.getString("MSG_OP_TIMEDOUT", "Command to driver timed out");
                break;            
            
            case VKOperationFailedException.SL_ERR_INIT_NOT_COMPLETED:
                msg = Resource.getString("MSG_INIT_NOT_COMPLETED", "Initialization was not yet completed.");
                break;
                
            case VKOperationFailedException.SL_ERR_OS_MAP_INCOMPLETE:
                msg = Resource.getString("MSG_LDOS_MAP_INCOMPLETE", "The VD to OS drive mapping is not complete. This will happen when fw reports");
                break;
                
            case VKOperationFailedException.SL_ERR_LINUX_LIBSYSFS_NOT_PRESENT:
                msg = Resource.getString("MSG_LINUX_LIBSYSFS_MISSING", "libsysfs is not present in the system");
                break;
                                    
            case VKOperationFailedException.SL_ERR_LINUX_SYSFS_NOT_MOUNTED:
                msg = Resource.getString("MSG_LINUX_SYSFS_NOTMOUNTED", "sysfs is not mounted in the system");
                break;
                            
            case VKOperationFailedException.SL_ERR_LINUX_SCSI_DEV_TO_ADDR_MAP_FAILED:
                msg = Resource.getString("MSG_LINUX_SCSIMAP_FAILED", "The SCSI device to scsi address mapping failed");
                break;
                
            case VKOperationFailedException.SL_ERR_LINUX_SYSFS:
                msg = Resource.getString("MSG_LINUX_SYSFS_ERROR", "An error occurred while accessing sysfs");
                break;
                            
            case VKOperationFailedException.SL_ERR_LINUX_GET_SCSI_DEV_NAME_FAILED:
                msg = Resource.getString("MSG_SCSINAME_FAILED", "Failed to get SCSI device name");
                break;
                
            case VKOperationFailedException.SL_ERR_GET_PARTITION_FAILED:
                msg = Resource.getString("MSG_GET_PARTITION_FAILED", "Failed to get partition. Partition may not exist");
                break;
            
            case VKOperationFailedException.MFI_STAT_LD_RECON_IN_PROGRESS:
                msg = Resource.getString("MSG_RECON_INPROGRESS", "Operation can not be started while reconstruction is in progress !");
            // Without this break, control would fall into default and msg would be overwritten
            // with the unknown-error text.
            break;
            default:
                // Codes with no case get the generic text plus the code in hex. For example,
                // 0x1234 ends with ": ErrorCode = 0x1234", and a negative code such as -1 prints
                // as 0xffffffff.
                msg = Resource.getString("MSG_UNKNOWN_ERROR", "Operation Failed")+ " : ErrorCode = " + "0x" + Integer.toHexString(ex.GetErrorCode());
                break;
        }//switch

        // Shown through the one-argument constructor, so the box uses the main screen and
        // FRAME_TITLE and blocks until dismissed.
        new CustomMsgBox(msg);
    }  //errorMsg
    
    /**
     * Brings up an option dialog with Yes and No buttons from which the user must make 
     * an acknowledged and cofirmed choice. The user is forced to explicitly select a check box in order to choose Yes.
     *
     * @param a_strMsg, message to be displayed in the dialog window.
     * @return true, if user selects an option Yes otherwise returns false.
     */
    public static boolean confirmWithCheck(String a_strMsg)
    {
      // A null, empty or all-blank message returns false without showing anything.
      if(a_strMsg==null||a_strMsg.trim().length()==0)
          return false;
      // A small mutable holder: the button listeners are inner classes and can capture only
      // effectively final locals, so the result is written into this object instead of a local
      // boolean.
      final class ButtonStatus
      {
          private boolean l_boolButtonStatus = false;
          public void setStatus(boolean a_boolFlag)
          {
             this.l_boolButtonStatus=a_boolFlag;
          }
          public boolean getStatus()
          {
             return this.l_boolButtonStatus;
          }
      }
      /*Initially the 'Yes' button would be disabled. User has to select the 'Confirm' check box to enable 'Yes'.*/    
      
      String[] mnemonics=Resource.getResourceMnemonic(Resource.getString("BUTTON_YES_TEXT","Yes"));      
      // getResourceMnemonic yields the label first. When it yields exactly two elements, the first
      // character of the second becomes the mnemonic; with any other length no mnemonic is set.
      final JButton l_btnOk = new JButton(mnemonics[0]);
      if (mnemonics.length==2){l_btnOk.setMnemonic(mnemonics[1].charAt(0));}
      
      mnemonics=Resource.getResourceMnemonic(Resource.getString("BUTTON_NO_TEXT","No"));
      final JButton l_btnCancel = new JButton(mnemonics[0]);
      if (mnemonics.length==2){l_btnCancel.setMnemonic(mnemonics[1].charAt(0));}
      
      mnemonics=Resource.getResourceMnemonic(Resource.getString("CONFIRM_TEXT","Confirm"));
      final JCheckBox l_chkConfirmation = new JCheckBox(mnemonics[0]);
      if (mnemonics.length==2){l_chkConfirmation.setMnemonic(mnemonics[1].charAt(0));}
      
      // A run of spaces that puts a gap between the check box and the two buttons in the option
      // row.
      final JLabel l_lblBlank = new JLabel("                 ");
      // Passed as the options array, so these components take the place of JOptionPane's own
      // buttons, and their order sets the layout.
      final Object[] l_objCompArr ={l_chkConfirmation,l_lblBlank,l_btnOk,l_btnCancel};      
      final ButtonStatus l_objButtonStatus = new ButtonStatus();
      // Yes starts disabled; the item listener below enables it exactly while the check box is
      // selected.
      l_btnOk.setEnabled(false);      
      l_chkConfirmation.addItemListener(new ItemListener() 
                                      {
                                          public void itemStateChanged(ItemEvent evt) 
                                          {
                                              if (l_chkConfirmation.isSelected() == false) 
                                              {
                                                  l_btnOk.setEnabled(false);
                                              }
                                              else 
                                              {
                                                  l_btnOk.setEnabled(true);
                                              }//else
                                          } //itemStateChanged
                                      });//addItemListener                        
      // OK_CANCEL_OPTION is given, but because a custom options array is supplied, the pane shows
      // these components instead of its standard buttons.
      JOptionPane l_objOptionPane = new JOptionPane(a_strMsg,JOptionPane.WARNING_MESSAGE,JOptionPane.OK_CANCEL_OPTION,null,l_objCompArr);  
      
      // createDialog returns a modal dialog parented on the main screen with FRAME_TITLE as its
      // title.
      final JDialog l_objConfirmDialog = l_objOptionPane.createDialog(VivaldiStartupDialog.mainScreen,VivaldiStartupDialog.FRAME_TITLE);
      
      // Matching the pane background keeps the check box from showing as a differently colored
      // block.
      l_chkConfirmation.setBackground(l_objOptionPane.getBackground());
      
      l_btnOk.addActionListener(new ActionListener()
                                {
                                  public void actionPerformed(ActionEvent evt) 
                                  {
                                    // Disposing ends the modal wait in setVisible below. The
                                    // status is written in this same handler, before the waiting
                                    // caller resumes, so the later getStatus sees it.
                                    l_objConfirmDialog.dispose();
                                    l_objButtonStatus.setStatus(true);
                                  }
                                }); //addActionListener
      
      l_btnCancel.addActionListener(new ActionListener() 
                                    {
                                      public void actionPerformed(ActionEvent evt) 
                                      {
                                        // No leaves the status false. Closing the window by its
                                        // frame button also leaves it false, since neither button
                                        // listener runs.
                                        l_objConfirmDialog.dispose();
                                        l_objButtonStatus.setStatus(false);
                                      }
                                    }); //addActionListener
                                    
      // Blocks here until a button or a window close dismisses the modal dialog.
      l_objConfirmDialog.setVisible(true);

      // Reads the holder, so true means Yes was pressed while the box was ticked.
      return l_objButtonStatus.getStatus();
   }//confirmWithCheck
}
