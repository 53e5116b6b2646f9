package Framework.debuglogger;

/**
 * A debug logger that Logger loads as debuglog.&lt;Class&gt; when DebugLog.jar is in the working
 * folder. The program ships none.
 */
public interface DebugLoggerInterface
{
    /**
     * Returns true while logging is switched on.
     */
    boolean isFeatureEnable();

    /**
     * Each overload takes the message in its own form; category and severity go with every call.
     */
    void log(String msg, String category, String severity);

    void log(char[] msg, String category, String severity);

    void log(byte[] msg, String category, String severity);

    void log(Throwable exp, String category, String severity);

    /**
     * Logs an object rather than a message, under a category and with no severity.
     */
    void logObject(Object obj, String category);
}
