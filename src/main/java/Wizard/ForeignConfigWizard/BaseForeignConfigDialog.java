/*
 * Base modal dialog for the foreign configuration wizard. It asks the adapter for foreign
 * configurations, reads one back, and turns it into a Swing tree whose icons show each element's
 * role. getGUIDList fires the scan operation and stores its result in guidList;
 * readConfigAfterImport fires the read operation for one index and returns its MR_CONFIG_DATA.
 * createTreeStructure turns that data into adapter, virtual disk, array and drive nodes, each
 * wrapped in a GUIData whose flag is one of the node constants, and the shared renderer maps those
 * flags to images. The drive helpers all query the adapter's physical drive list to decide whether
 * a drive is foreign and which SAS or SATA node variant it gets.
 */
package Wizard.ForeignConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import RennoRel.VKOperationFailedException;

import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.MR_FOREIGN_CFG_GUIDS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.LibraryAPI.StoreLib.MR_PD_REF;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.pdType_MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.pd_MR_ARRAY;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.Component;

import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * <h4>Description</h4><hr><p>
 * Class For Handling the Foreign Configuration
 * </p>
 */
public class BaseForeignConfigDialog extends VivaldiBaseDialog
{
    /**
     *  static final Variable which specifies the type of node.
     */
    protected final static int ARRAY_NODE = 1;
    protected final static int PHDRIVE_NODE = 2;
    protected final static int LDRIVE_NODE = 3;
    protected final static int INVALID_NODE = 0;
    protected final static int HOTSPARE_NODE = 4;
    protected final static int ADAPTER_NODE = 5;
    protected final static int PHDRIVE_NODE_OFFLINE = 6;
    /**
     * Not a node type: a virtual disk whose target id equals this value and whose state is 0 is
     * treated as invalid by both createTreeStructure and validMergedData.
     */
    protected final static int TARGET_ID = 255;
    /**
     * PHDRIVE_NODE_REBUILD, PHDRIVE_NODE_FOREIGN and PHDRIVE_NODE_ORPHAN have no renderer case;
     * they are passed to getPdType as requested states, which resolves them into the SAS or SATA
     * variants below.
     */
    protected final static int PHDRIVE_NODE_REBUILD = 7;
    protected final static int PHDRIVE_NODE_FOREIGN = 8;
    protected final static int LDRIVE_NODE_INVALID = 9;
    protected final static int PHDRIVE_NODE_ORPHAN = 10;

    // sas node
    protected final static int PHDRIVE_NODE_REBUILD_SAS = 11;
    // sata node
    protected final static int PHDRIVE_NODE_REBUILD_SATA = 12;

    protected final static int PHDRIVE_NODE_ORPHAN_SAS = 13;
    protected final static int PHDRIVE_NODE_ORPHAN_SATA = 14;

    protected final static int PHDRIVE_NODE_FOREIGN_SATA = 15;
    protected final static int PHDRIVE_NODE_FOREIGN_SAS = 16;


    /**
     * SASAdapter
     */
    protected SASAdapter adapter;
    /**
     * Stays null until a scan in getGUIDList completes, and keeps its previous value when a scan
     * throws.
     */
    protected MR_FOREIGN_CFG_GUIDS guidList  = null;

    /**
     * Constructor BaseForeignConfigDialog
     *
     * @param adap SASAdapter
     */
    public BaseForeignConfigDialog(SASAdapter adap)
    {
        adapter = adap;

        setTitle(Resource.getString
                ("FOREIGN_CONFIG_WIZARD","Foreign Configuration Wizard"));

        setModal(true);
        setResizable(false);
        // Scales a 640x480 window against a 1024x768 reference; for example, a 1280x1024 screen
        // gives 800x640, which the next call centers.
        setSize(MainFrame.SCREEN_SIZE.width*640/1024,
                 MainFrame.SCREEN_SIZE.height*480/768);
        setLocation((MainFrame.SCREEN_SIZE.width-getWidth())/2,
                (MainFrame.SCREEN_SIZE.height-getHeight())/2);

    }

    public void getGUIDList()
    {
        try
        {
            // operation 3 scans for foreign configurations
            OperationDetails scanCFG = new OperationDetails(3, null);
            // The adapter fills the result into the same OperationDetails, and guidList is read
            // from it only when the call does not throw.
            adapter.fireConfigOperation(scanCFG);
            guidList=(MR_FOREIGN_CFG_GUIDS)scanCFG.getParam();
        }
        catch (VKOperationFailedException ex)
        {

            ex.printStackTrace();

            // Failed-operation exceptions are shown to the user in a message box; any other
            // exception, such as a failing cast of the result, is only printed.
            CustomMsgBox.errorMsg(ex);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The default renderer for all the trees available in all the dialog
     * which is directly/indirectly derived from this class.  It sets the
     * icon of each node according to its node type.
     */
    protected DefaultTreeCellRenderer renderer = new
        DefaultTreeCellRenderer()
        {
        /**
       *
       * @param tree JTree
       * @param value Object
       * @param selected boolean
       * @param expanded boolean
       * @param leaf boolean
       * @param row int
       * @param hasFocus boolean
       * @return Component
       */
      public Component getTreeCellRendererComponent(
          JTree tree, Object value, boolean selected, boolean expanded,
          boolean leaf, int row,boolean hasFocus) {

        // The superclass call runs first so text, colors and the default icon are set; the icon
        // chosen below then replaces that default.
        super.getTreeCellRendererComponent(tree, value, selected,
                                           expanded, leaf, row,hasFocus);

        Object val =((DefaultMutableTreeNode)value).getUserObject();
        if (val == null) return this;

        // Nodes whose user object is null or not a GUIData keep the default icon.
        if (! (val instanceof GUIData)) return this;

            // Flags without a case, including the -1 that getPdType can return, keep the default
            // leaf or folder icon.
            switch (((GUIData)val).flag){
                case ARRAY_NODE:
               setIcon(Resource.getImage("ARRAY_IMAGE","array.jpg"));
               break;
                case PHDRIVE_NODE:
               setIcon(Resource.getImage("PHDRIVE_IMAGE","phdrive.jpg"));
               break;
                case LDRIVE_NODE:
               setIcon(Resource.getImage("VOLUME_IMAGE","volume.jpg"));
               break;
                case HOTSPARE_NODE:
               setIcon(Resource.getImage("HOTSPARE_IMAGE","hotspare.jpg"));
               break;
                case ADAPTER_NODE:
               setIcon(Resource.getImage("ADAPTER_IMAGE","controller_standard.jpg"));
               break;
                case PHDRIVE_NODE_OFFLINE:
                // use a new image for offline drive
                setIcon(Resource.getImage("FAILED_HOST_IMAGE","failed.jpg"));
               break;
                case LDRIVE_NODE_INVALID:
                setIcon(Resource.getImage("VIRTUAL_DISK_NOIMP","VirtualDisk_noimp.jpg"));
                break;
                case PHDRIVE_NODE_REBUILD_SAS:
                setIcon(Resource.getImage("REBUILDDRV_SAS","RebuildDrv_sas.jpg"));
                break;
                case PHDRIVE_NODE_REBUILD_SATA:
                setIcon(Resource.getImage("REBUILDDRV_SATA","RebuildDrv_sata.jpg"));
                break;
                case PHDRIVE_NODE_ORPHAN_SAS:
                setIcon(Resource.getImage("PHYSICAL_DISK_NOIMP_SAS","NoImpDrive_sas.jpg"));
                break;
                case PHDRIVE_NODE_ORPHAN_SATA:
                setIcon(Resource.getImage("PHYSICAL_DISK_NOIMP_SATA","NoImpDrive_sata.jpg"));
                break;
                case PHDRIVE_NODE_FOREIGN_SATA:
                setIcon(Resource.getImage("FOREIGN_DRV_SATA","Foreign_Drv_sata.jpg"));
                break;
                case PHDRIVE_NODE_FOREIGN_SAS:
                setIcon(Resource.getImage("FOREIGN_DRV_SAS","Foreign_Drv_sas.jpg"));
                break;
            }
        return this;
      }
    };

    protected DefaultMutableTreeNode createTreeStructure(MR_CONFIG_DATA cfgData)
    {
        // The root holds the adapter, its children are virtual disks, their children are arrays,
        // and arrays hold drives and dedicated spares; global spares are attached directly to the
        // root.
        DefaultMutableTreeNode root =
                new DefaultMutableTreeNode(new GUIData(adapter,ADAPTER_NODE));
        MR_LD_CONFIG    ldConfig;
        // Fetched once per build; the list shrinks as its drives are found in arrays, across all
        // virtual disks.
        ArrayList allForeignDrives = getForeignDrives();
        MR_ARRAY[] allArrays;
        MR_SPARE[] allSpares = cfgData.getspare();
        DefaultMutableTreeNode  ldNode = null;
        DefaultMutableTreeNode  arrayNode;

        DefaultMutableTreeNode  pdNode;
        int spArr;
        int             totalArrayCount;
        int             arrayCountInThisLD;

        for(int k=0 ; k < cfgData.getlogDrvCount(); k++)
        {
            ldConfig = cfgData.getld()[k];
            // Only the combination of target id 255 and state 0 marks a disk invalid; either
            // condition alone yields a normal virtual disk node.
            if( ldConfig.getproperties().getldRef().gettargetId() == TARGET_ID
                && ldConfig.getparams().getstate()==(char)0)
            {
                if (ldConfig.getproperties().getldRef().gettargetId() ==
                    TARGET_ID || ldConfig.getparams().getstate() ==
                    (char)0)
                {
                    ldNode = new DefaultMutableTreeNode(new GUIData(
                        ldConfig, LDRIVE_NODE_INVALID));
                }
            }
            else
            {
                ldNode = new DefaultMutableTreeNode(new GUIData(
                    ldConfig,LDRIVE_NODE));
            }

            allArrays = cfgData.getarray();
            totalArrayCount = cfgData.getarrayCount();

            // Each of the spanDepth spans names one array through its arrayRef.
            arrayCountInThisLD = ldConfig.getparams().getspanDepth();

            for(int i=0 ; i< arrayCountInThisLD; i++)
            {
                int arrayRef = ldConfig.getspan()[i].getarrayRef();

                // Linear search over all arrays; the break after the first match means each span
                // adds at most one array node, and a span with no matching array adds none.
                for(int m=0 ;m<totalArrayCount; m++)
                {
                    if(allArrays[m].getarrayRef() !=arrayRef)
                        continue;

                    arrayNode = new DefaultMutableTreeNode(
                        new GUIData(allArrays[m],ARRAY_NODE));

                    for(int j=0 ; j < allArrays[m].getnumDrives() ; j++)
                    {
                        pd_MR_ARRAY pd =
                            allArrays[m].getpd_MR_ARRAY1()[j];

                        //Removes the phy drives from foreignDrv if array has already
                        //that physical drive associated.
                        for (int l = 0; l < allForeignDrives.size(); l++)
                            {if (pd.getref().getdeviceId()

                                 ==((SASPhysicalDrive)allForeignDrives.get(l)).getDeviceId())
                            {allForeignDrives.remove(l);
                            }
                        }

                        // Order of precedence: firmware state 20 first, then the 0xFFFF device id,
                        // then the foreign check, and otherwise a plain drive node; getPdType
                        // turns each requested state into the final flag.
                        if(pd.getfwState()==20)
                        {
                            pdNode = new DefaultMutableTreeNode(new GUIData(pd,
                                getPdType(pd.getref().getdeviceId(), PHDRIVE_NODE_REBUILD)));
                        }
                        else if(pd.getref().getdeviceId() == (short) 0xFFFF )
                        {
                            // for missing drive show the red cross icon
                            pdNode = new DefaultMutableTreeNode(new GUIData(pd,
                                getPdType(pd.getref().getdeviceId(), PHDRIVE_NODE_OFFLINE)));
                        }
                        else if (isForeignDrive(pd.getref().getdeviceId()))
                        {
                            pdNode = new DefaultMutableTreeNode(new GUIData(pd,
                                getPdType(pd.getref().getdeviceId(), PHDRIVE_NODE_FOREIGN)));
                        }
                        else{
                            pdNode = new DefaultMutableTreeNode(new GUIData(pd,
                                 getPdType(pd.getref().getdeviceId(), PHDRIVE_NODE)));
                        }
                            arrayNode.add(pdNode);
                    }//for each drives in the array

                    //Builds nodes for the remaining orphan drives; they are not added to the tree.
                    for(int j=0 ; j<allForeignDrives.size() ;j++)
                    {
                             pdNode = new DefaultMutableTreeNode(new GUIData
                                    (((SASPhysicalDrive)allForeignDrives.get(j)).getInformation().getref(), getPdType
                                     (((SASPhysicalDrive)allForeignDrives.get(j)).getDeviceId(),PHDRIVE_NODE_ORPHAN)));
                    }
                    // if array has any spare attached then show them
                    for(int s=0; s < cfgData.getsparesCount(); s++)
                    {
                        // A spare is attached under this array only when its dedicated flag is
                        // 0x01 and one of its array refs equals the span's arrayRef.
                        for(spArr=0; spArr < allSpares[s].getarrayCount(); spArr++)
                        {
                            if(allSpares[s].getarrayRef()[spArr] == arrayRef &&
                               allSpares[s].getspareType_MR_SPARE1().getisDedicated()== 0x01)
                            {
                                MR_PD_REF   pdSpare = allSpares[s].getref();
                                pdNode = new DefaultMutableTreeNode(new GUIData(pdSpare, HOTSPARE_NODE));
                                arrayNode.add(pdNode);
                            }
                        }
                    }
                    //add the array node to the ld node
                    ldNode.add(arrayNode);
                    break;
                }//for each array which has refrence in ld
            }//for each arrays which has refrence in the ld
            //add this LD
            root.add(ldNode);
        }//for each logical drives

        //add the global hot spares
        for(int s=0; s<cfgData.getsparesCount(); s++)
        {
            // Spares flagged 0x00 are global and go under the root; a spare with any other flag
            // appears only under matching arrays.
            if(allSpares[s].getspareType_MR_SPARE1().getisDedicated()== 0x00)
            {
                MR_PD_REF pdSpare = allSpares[s].getref();
                pdNode = new DefaultMutableTreeNode(new GUIData(pdSpare,HOTSPARE_NODE));
                root.add(pdNode);
            }
        }

        return root;
    }

    /**
     * @param   devID of the SASPhysicalDrive.
     * @return  true if the drive is a foreign drive.
     */
    public boolean isForeignDrive(short devID)
    {

        try{
            // The whole object list is fetched and scanned on every call, so createTreeStructure
            // repeats this lookup for each drive it classifies.
            ArrayList allPDs = adapter.getSASObjectsArrayList((short) 4096);
            SASPhysicalDrive pd;

            for (int l = 0; l < allPDs.size(); l++)
            {
               pd = (SASPhysicalDrive)allPDs.get(l);
               pdType_MR_PD_INFO state = pd.getInformation().
                                         getstate_MR_PD_INFO1().
                                         getpdType_MR_PD_INFO1();

               // A match needs both the foreign flag and the same device id.
               if(state.getisForeign()==1)
               {
                   if(pd.getDeviceId()==devID)
                   {
                       return true;
                   }
               }
            }
        }catch(Exception e)
         {e.printStackTrace();
         }
        // Also reached when the list query throws.
        return false;
    }

    /**
     * @param deviceId device id of the physical drive
     * @param state node type requested for the drive
     * @return the node type matching the drive's SAS/SATA type, or -1 if none applies.
     */
    public int getPdType(short deviceId, int state)
    {

        // Looks up the drive by device id and combines the requested state with its drive type:
        // for the rebuild, orphan and foreign states, type 0x02 yields the SAS variant and 0x03
        // the SATA variant. For example, PHDRIVE_NODE_REBUILD on a 0x03 drive returns 12. A drive
        // with any other type does not return here; the loop continues and ends at the fallback
        // below.
        try{

            ArrayList allPDs = adapter.getSASObjectsArrayList((short) 4096);
            for (int i = 0; i < allPDs.size(); i++)
            {
               if(((SASPhysicalDrive)allPDs.get(i)).getDeviceId()==deviceId)
               {
                 if(state == PHDRIVE_NODE_REBUILD)
                 {
                     if(((SASPhysicalDrive)allPDs.get(i)).getDriveType()==0x02)
                     {
                       return PHDRIVE_NODE_REBUILD_SAS;
                     }
                     else if(((SASPhysicalDrive)allPDs.get(i)).getDriveType()==
                             0x03)
                     {
                       return PHDRIVE_NODE_REBUILD_SATA;
                     }
                 }
                 else if(state == PHDRIVE_NODE_ORPHAN)
                 { // for no import state
                   if(((SASPhysicalDrive)allPDs.get(i)).getDriveType()==
                      0x02)
                   {
                     return PHDRIVE_NODE_ORPHAN_SAS;
                   }
                   else if(((SASPhysicalDrive)allPDs.get(i)).getDriveType()==
                      0x03)//SATA
                   {
                     return PHDRIVE_NODE_ORPHAN_SATA;
                   }
                 }
                 else if(state == PHDRIVE_NODE_FOREIGN)
                 { // for foreign state
                   if(((SASPhysicalDrive)allPDs.get(i)).getDriveType()==
                      0x02)
                   {
                     return PHDRIVE_NODE_FOREIGN_SAS;
                   }
                   else if(((SASPhysicalDrive)allPDs.get(i)).getDriveType()==
                      0x03)//SATA
                   {
                     return PHDRIVE_NODE_FOREIGN_SATA;
                   }
                 }
                 else
                 {
                   // Offline and plain drive states are returned unchanged once the drive is
                   // found.
                   if(state == PHDRIVE_NODE_OFFLINE)
                   {
                     return PHDRIVE_NODE_OFFLINE;
                   }
                   else if(state == PHDRIVE_NODE)
                   {
                     return PHDRIVE_NODE;

                   }
                 }
               }//if the target pd is found
            }//foreach pds found
         }
         catch(Exception ex)
         {
          ex.printStackTrace();
         }
            // Offline is returned even when the drive is not in the list, as happens for the
            // 0xFFFF device id that createTreeStructure treats as a missing drive.
            if(state == PHDRIVE_NODE_OFFLINE)
            {
                return PHDRIVE_NODE_OFFLINE;
            }
            // -1 matches no renderer case, so such a node keeps its default icon.
            return -1;
    }

    public ArrayList getForeignDrives(){
        // Collects SASPhysicalDrive objects whose foreign flag is 1; if the query throws partway,
        // the drives collected so far are returned.
        ArrayList allForeignDrives = new ArrayList();

        try{
            ArrayList allPDs = adapter.getSASObjectsArrayList((short) 4096);

            for (int l = 0; l < allPDs.size(); l++){

                      pdType_MR_PD_INFO state = ((SASPhysicalDrive)allPDs.get(l)).
                                         getInformation().getstate_MR_PD_INFO1().
                                         getpdType_MR_PD_INFO1();
                if(state.getisForeign()==1){
                        allForeignDrives.add(allPDs.get(l));
                }
            }
        }catch(Exception e){e.printStackTrace();}
        return allForeignDrives;
    }

    protected MR_CONFIG_DATA readConfigAfterImport(int guidIndex) throws Exception
    {

        // The index is narrowed to short, so values outside the short range wrap.
        Short   guid = new Short( (short)guidIndex);
        // operation 5 reads the configuration for the given guid index
        OperationDetails readCFG = new OperationDetails(5, guid);
        // Any failure of the operation propagates to the caller, unlike getGUIDList, which handles
        // its own errors.
        adapter.fireConfigOperation(readCFG);

        return (MR_CONFIG_DATA)readCFG.getParam() ;

    }

    /**
     * Returns true as soon as one virtual disk is not the invalid combination of target id 255 and
     * state 0; null data or a null or empty disk array gives false. Example: one disk with 255 and
     * state 0 and another with target id 3 returns true.
     */
    public boolean validMergedData(MR_CONFIG_DATA mergedForeignConfigData) throws Exception
    {

    if(mergedForeignConfigData != null)
    {
        MR_LD_CONFIG[] ldconfig = mergedForeignConfigData.getld();
        if(ldconfig != null && ldconfig.length > 0 )
        {
            for(int i=0;i < ldconfig.length;i++){

        // Same invalid-disk test that createTreeStructure uses to choose LDRIVE_NODE_INVALID.
        if(!(ldconfig[i].getproperties().getldRef().gettargetId()==TARGET_ID &&
            ldconfig[i].getparams().getstate()==(char)0))
        return true;
            }

        }
    }
    return false;
    }

}
