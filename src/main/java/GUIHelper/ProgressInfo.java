package GUIHelper;

/**
 * The progress of a long task running on a drive or virtual disk, as a helper reads it.
 */
public class ProgressInfo {

    /** The code of the operation that started the task; -1 when there is none. */
    public int opCode;

    /** How far the task is, in percent (0 to 100). */
    public double value;

    /** The task's name. */
    public String text;

    /** The code of the operation that aborts the task; -1 when it cannot be aborted. */
    public int abortOpCode;

    /** Seconds since the task started. */
    public int elapsedSecs;

    /** The estimated seconds until the task ends. */
    public int estimatedSecs;

    /**
     * Creates an empty progress; the helpers fill its fields.
     */
    public ProgressInfo() {
    }
}
