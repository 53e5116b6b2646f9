/*
 * Shows an expander as a fixed node under a given parent. It reuses the enclosure icon and exposes
 * no device object, properties, operations or status.
 */
package GUIHelper;

import SASKernel.ISASObject;
import SASKernel.Operations.OperationDetails;

import Utils.Resource;

import java.util.ArrayList;
import java.util.Observable;

/**
 * This class acts as a interface between the expander object
 * and GUI and provides all the attributes of the expander object
 * in a format previewable to the GUI.
 *
 */
public class ExpanderHelper implements GUIHelperInterface
{
    GUIHelperInterface parent;
    public ExpanderHelper (GUIHelperInterface parent)
    {
        // The parent is the only state kept; getParent returns it.
        this.parent = parent;
    }
    public String getDescription()
    {
        return getText();
    }
    public ISASObject getDeviceObject()
    {
        return null;
    }
    public String getIcon()
    {
        return Resource.getString("ENCLOSURE_IMAGE", "enclosure.jpg");   
    }
    public ArrayList getOperationList()
    {
        return null;
    }
    public GUIHelperInterface getParent()
    {
        return parent;
    }
    public ProgressInfo getProgressInfo() throws Exception
    {
        // Returns null, where the other helpers throw, so callers must handle both cases.
        return null;
    }
     public ArrayList getPropertyList()
     {
        return null;
    }
    public int getStatus()
    {
        return 0;
    }
    public String getStatusIcon()
    {
        return null;
    }
    public String getText()
    {
        // The default text ends with a space.
        return Resource.getString("EXPANDER_TEXT", "Expander "); 
    }
    public byte getType()
    {
        return 8;
    }
    public boolean isOperationAllowed(int opId)
    {
        return false;
    }
    public void issueOperation(OperationDetails op)
    {    
        return;
    }
    public void setStatus(int status)
    {
    
    }
    public void update(Observable o, Object arg)
    {
        
    }
}
