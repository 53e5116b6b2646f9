package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). Thrown by the configuration engines.
 */

/**
 * Thrown for a configuration request the controller cannot carry out (for example a drive that is not free).
 */
public class IlligalConfigOperationException extends Exception {

    /**
     * @param message what was refused
     */
    public IlligalConfigOperationException(String message) {
        super(message);
    }
}
