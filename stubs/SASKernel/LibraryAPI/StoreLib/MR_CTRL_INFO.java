/*
 * Each getter hands back its public field as is, so arrays and nested objects it returns are the
 * same ones this object holds, and nothing is checked, copied or computed on the way.
 */
package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters.
 */
public class MR_CTRL_INFO
{
    public MR_CTRL_PROP properties;
    public byte[] productName;
    public byte[] serialNo;
    public byte[] fwPackageVersion;
    public int nvramSize;
    public int flashSize;
    public int memorySize;
    public int memCorrectableErrorCount;
    public int memUnCorrectableErrorCount;
    public byte clusterActive;
    public char maxLDs;
    public int imageComponentCount;
    public MR_FLASH_COMP_INFO[] imageComponent_MR_CTRL_INFO;
    public long[] DeviceInterfacePortAddr2;
    public int MrAPIBkwdCompatibility;
    public int MrAPIFwdCompatibility;
    public adapterOperations_MR_CTRL_INFO adapterOperations_MR_CTRL_INFO;
    public hwPresent_MR_CTRL_INFO hwPresent_MR_CTRL_INFO;
    public hostInterface_MR_CTRL_INFO hostInterface_MR_CTRL_INFO;
    public deviceInterface_MR_CTRL_INFO deviceInterface_MR_CTRL_INFO;
    public pci_MR_CTRL_INFO pci_MR_CTRL_INFO;
    public ldOperations_MR_CTRL_INFO ldOperations_MR_CTRL_INFO;
    public raidLevels_MR_CTRL_INFO raidLevels_MR_CTRL_INFO;
    public stripeSizeOptions_MR_CTRL_INFO stripeSizeOptions_MR_CTRL_INFO;
    public pdMixSupport_MR_CTRL_INFO pdMixSupport_MR_CTRL_INFO;

    public MR_CTRL_PROP getproperties()
    {
        return properties;
    }

    public byte[] getproductName()
    {
        return productName;
    }

    public byte[] getserialNo()
    {
        return serialNo;
    }

    public byte[] getfwPackageVersion()
    {
        return fwPackageVersion;
    }

    public int getnvramSize()
    {
        return nvramSize;
    }

    public int getflashSize()
    {
        return flashSize;
    }

    public int getmemorySize()
    {
        return memorySize;
    }

    public int getmemCorrectableErrorCount()
    {
        return memCorrectableErrorCount;
    }

    public int getmemUnCorrectableErrorCount()
    {
        return memUnCorrectableErrorCount;
    }

    public byte getclusterActive()
    {
        return clusterActive;
    }

    public char getmaxLDs()
    {
        return maxLDs;
    }

    public int getimageComponentCount()
    {
        return imageComponentCount;
    }

    public MR_FLASH_COMP_INFO[] getimageComponent_MR_CTRL_INFO()
    {
        return imageComponent_MR_CTRL_INFO;
    }

    public long[] getDeviceInterfacePortAddr2()
    {
        return DeviceInterfacePortAddr2;
    }

    public int getMrAPIBkwdCompatibility()
    {
        return MrAPIBkwdCompatibility;
    }

    public int getMrAPIFwdCompatibility()
    {
        return MrAPIFwdCompatibility;
    }

    public adapterOperations_MR_CTRL_INFO getadapterOperations_MR_CTRL_INFO()
    {
        return adapterOperations_MR_CTRL_INFO;
    }

    public hwPresent_MR_CTRL_INFO gethwPresent_MR_CTRL_INFO()
    {
        return hwPresent_MR_CTRL_INFO;
    }

    public hostInterface_MR_CTRL_INFO gethostInterface_MR_CTRL_INFO()
    {
        return hostInterface_MR_CTRL_INFO;
    }

    public deviceInterface_MR_CTRL_INFO getdeviceInterface_MR_CTRL_INFO()
    {
        return deviceInterface_MR_CTRL_INFO;
    }

    public pci_MR_CTRL_INFO getpci_MR_CTRL_INFO()
    {
        return pci_MR_CTRL_INFO;
    }

    public ldOperations_MR_CTRL_INFO getldOperations_MR_CTRL_INFO()
    {
        return ldOperations_MR_CTRL_INFO;
    }

    public raidLevels_MR_CTRL_INFO getraidLevels_MR_CTRL_INFO()
    {
        return raidLevels_MR_CTRL_INFO;
    }

    public stripeSizeOptions_MR_CTRL_INFO getstripeSizeOptions_MR_CTRL_INFO()
    {
        return stripeSizeOptions_MR_CTRL_INFO;
    }

    public pdMixSupport_MR_CTRL_INFO getpdMixSupport_MR_CTRL_INFO()
    {
        return pdMixSupport_MR_CTRL_INFO;
    }
}
