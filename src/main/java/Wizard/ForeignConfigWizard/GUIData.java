/*
 * Wraps a value and an int flag as the user object of combo entries and tree nodes, and produces
 * the label those components display. toString chooses the label by the runtime type of value:
 * controller, configuration GUID, virtual disk, array, physical drive or hot spare. Any other type
 * falls back to value.toString(). For GUID entries the flag is an index; for drive nodes it is
 * compared with BaseForeignConfigDialog node constants.
 */
package Wizard.ForeignConfigWizard;

import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_DDF_HEADER_GUID;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.LibraryAPI.StoreLib.MR_PD_REF;
import SASKernel.LibraryAPI.StoreLib.pd_MR_ARRAY;
import SASKernel.SASAdapter.SASAdapter;

import Utils.Resource;

public class GUIData
{

    public Object value;
    /**
     * For combo entries, the index passed to the adapter (0xFF for All); for drive nodes, a node
     * kind checked in toString.
     */
    public int flag;
    public GUIData(Object val,int fl)
    {
        value=val;
        flag=fl;
    }

    /**
     * Builds the RAID label from the primary level, the secondary level and the span depth. A prl
     * of 17 gives RAID 1E regardless of spanning. A span depth over 1 with secondary level 3
     * appends 0, so prl 5 gives RAID 50. Otherwise prl stands alone, as in RAID 5.
     */
    private String RAIDLevelString(int prl,int spanned,int spandepth)
    {
        final String raid = Resource.getString("RAID_TEXT","RAID") +" ";

        if(prl==17)
        {
            return raid+"1E";
        }
        else if((spandepth>1)&&(spanned==3))
        {
            return raid+prl+"0";
        }
        return raid+prl;
    }

    public String toString()
    {
        if(value instanceof SASAdapter)
        {
            SASAdapter ada=(SASAdapter)value;
            return  Resource.getString("ADAPTER_TEXT","Controller") +" "+ada.getDisplayID();
        }
        else if(value instanceof MR_DDF_HEADER_GUID)
        {
            byte guid[] = ((MR_DDF_HEADER_GUID)value).getheaderGuid();           
            // Only the first eight GUID bytes are shown, decoded with the default charset and
            // trimmed. The flag gives the leading number, as in GUID 2(...) for flag 2.
            return Resource.getString("TEXT_GUID","GUID") +" "+ flag +  "(" + new String(guid,0,8).trim() + ")";
        }
        else if (value instanceof MR_LD_CONFIG) {
            MR_LD_CONFIG ldConfig = (MR_LD_CONFIG)value;
            // The virtual disk name is included only when isLocaleSupportedForOEM returns true.
            String txt = Resource.getString("LDRIVE_TEXT","Virtual Disk") +" "+ (int)ldConfig.getproperties().getldRef().gettargetId() + " : " + (Resource.isLocaleSupportedForOEM() ?  Resource.zeroTrim( ldConfig.getproperties().getname()) +" : " : "");

            txt += RAIDLevelString(ldConfig.getparams().getPRL(),ldConfig.getparams().getSRL(),ldConfig.getparams().getspanDepth());
            return txt;
        }
        else if (value instanceof MR_ARRAY) {
            String txt = Resource.getString("ARRAY_TEXT","Array") +" "+ ((MR_ARRAY)value).getarrayRef();
            return txt;
        }
        else if (value instanceof pd_MR_ARRAY) {
            pd_MR_ARRAY pd = (pd_MR_ARRAY)value;
            String txt ;
                // The checks run in order. Firmware state 0x14 takes precedence even over a drive
                // whose deviceId is -1 or that has a foreign flag; next, deviceId -1 is labelled
                // missing; then come the two foreign node flags.
                if( pd.getfwState() == 0x14)
                {
                    txt  = Resource.getString("PHDRIVE_TEXT","Physical Drive")+" "+pd.getref().getdeviceId() + " (" +Resource.getString("LABEL_FOREIGN_STATE_TEXT","Foreign")+")" + Resource.getString("FOREIGN_MSG_REBUILD_PENDING","Rebuild Pending");
                }
                else if (pd.getref().getdeviceId() == -1)
                {
                    txt  = Resource.getString("PHDRIVE_TEXT","Physical Drive")+" "+"Missing";
                }
                else if(flag == BaseForeignConfigDialog.PHDRIVE_NODE_FOREIGN_SAS || flag == BaseForeignConfigDialog.PHDRIVE_NODE_FOREIGN_SATA)
                {
                    txt = Resource.getString("PHDRIVE_TEXT","Physical Drive")+" "+pd.getref().getdeviceId()+ " (" +Resource.getString("LABEL_FOREIGN_STATE_TEXT","Foreign")+")";
                }
	                else
	                {
                    txt  = Resource.getString("PHDRIVE_TEXT","Physical Drive")+" "+pd.getref().getdeviceId();
                }
                return txt;
        }
            else if (value instanceof MR_PD_REF)
            {
                    MR_PD_REF pd = (MR_PD_REF)value;
                    String txt  = Resource.getString("HOTSPARE_TEXT","HotSpare Physical Drive")+" "+pd.getdeviceId();
                    return txt;
            }
            // Other types, such as the String behind the All entry, use their own toString.
            return value.toString();
        }
    }
