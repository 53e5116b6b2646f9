package SASKernel.ConfigurationHelpers;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). Thrown by the configuration engines.
 */

/**
 * Thrown for the controller or the session does not allow configuration (for example a view-only session).
 */
public class ConfigurationNotAllowedException extends Exception {

    /**
     * @param message what was refused
     */
    public ConfigurationNotAllowedException(String message) {
        super(message);
    }
}
