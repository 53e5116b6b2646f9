package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). Thrown by the configuration engines.
 */

/**
 * Thrown for a request for more virtual disks than the controller can hold.
 */
public class MaxConfigLimitCrossedException extends Exception {

    /**
     * @param message what was refused
     */
    public MaxConfigLimitCrossedException(String message) {
        super(message);
    }
}
