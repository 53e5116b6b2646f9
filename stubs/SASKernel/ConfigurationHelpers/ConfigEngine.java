package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The configuration engine of a RAID controller: it plans new
 * arrays, virtual disks and hot spares and writes them with adapter config op 1.
 */

import SASKernel.SASAdapter.SASAdapter;

import java.util.ArrayList;

/**
 * The configuration engine of a controller that is not an integrated-RAID one. It is also the
 * reconstruction wizard's engine (getAllowedRaidLevels).
 */
public class ConfigEngine extends BaseConfigEngine {

    /**
     * @param adapter the controller
     * @throws ConfigurationNotAllowedException the session may not add configuration (view only)
     * @throws IlligalConfigOperationException the controller's configuration cannot be read
     */
    public ConfigEngine(SASAdapter adapter) throws ConfigurationNotAllowedException,
            IlligalConfigOperationException {
        super(adapter);
    }

    /**
     * The RAID levels a virtual disk may be reconstructed to: the controller's plain levels that
     * the new drive count allows (the current level among them when it still fits).
     *
     * @param currentPRL the virtual disk's primary RAID level
     * @param currentDriveCount its drives now
     * @param newDriveCount its drives after the reconstruction
     * @param selectedDrives the drives added or removed (SASPhysicalDrive)
     * @return the primary RAID levels, rising
     */
    public byte[] getAllowedRaidLevels(byte currentPRL, short currentDriveCount, short newDriveCount,
            ArrayList selectedDrives) {
        int[] levels = getSupportedLevels();
        ArrayList allowed = new ArrayList();
        for (int i = 0; i < levels.length; i++) {
            if (levels[i] != 17 && isAllowed(levels[i], newDriveCount)) {
                allowed.add(new Byte((byte) levels[i]));
            }
        }
        byte[] result = new byte[allowed.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Byte) allowed.get(i)).byteValue();
        }
        return result;
    }
}
