package GUIHelper;

import SASKernel.Operations.OperationDetails;

import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shows the progress of the long task running on one drive or virtual disk: the object, a bar
 * with the task's name and percentage, and the time elapsed and the estimated time left. The
 * bar observes the object's helper and reads its progress again on every notification the helper
 * passes on, until remove() detaches it.
 */
public class OperationProgressBar extends JPanel implements Observer {

    private GUIHelperInterface helper;

    private JLabel titleLabel = new JLabel();
    private JProgressBar progressBar = new JProgressBar(0, 100);
    private JLabel elapsedLabel = new JLabel();
    private JLabel remainingLabel = new JLabel();

    /**
     * Creates the bar for the task running on the helper's object and starts observing the
     * helper.
     *
     * @param helper the helper of the drive or virtual disk
     */
    public OperationProgressBar(GUIHelperInterface helper) {
        this.helper = helper;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setOpaque(false);
        progressBar.setStringPainted(true);
        // The rows keep their own height at the top; a taller cell leaves the space below them.
        JPanel rows = new JPanel(new GridLayout(0, 1, 0, 3));
        rows.setOpaque(false);
        rows.add(titleLabel);
        rows.add(progressBar);
        rows.add(elapsedLabel);
        rows.add(remainingLabel);
        add(rows, BorderLayout.NORTH);
        // Refreshing before observing fills the labels at once. When no task runs, they stay
        // empty.
        refresh();
        ((Observable) helper).addObserver(this);
    }

    /**
     * Reads the helper's progress and shows it; when no task runs any more the last values stay.
     */
    private void refresh() {
        ProgressInfo info;
        try {
            // An exception means no task is running, so the values shown last are kept.
            info = helper.getProgressInfo();
        } catch (Exception ex) {
            return;
        }
        titleLabel.setText(helper.getText());
        // The percentage is truncated, not rounded, so 42.9 shows as "42 %" in both the bar and
        // its text.
        progressBar.setValue((int) info.value);
        progressBar.setString(info.text + " : " + (int) info.value + " %");
        elapsedLabel.setText(Resource.getString("LABEL_ELAPSED_TIME_TEXT", "Elapsed Time : ")
                + formatTime(info.elapsedSecs));
        remainingLabel.setText(Resource.getString("LABEL_REMAINING_TIME_TEXT", "Estimated Time Remaining : ")
                + formatTime(info.estimatedSecs));
    }

    /**
     * Formats seconds as hours:minutes:seconds, for example 3725 as "1:02:05".
     */
    private static String formatTime(int secs) {
        // Hours are neither padded nor wrapped, so 90000 seconds gives "25:00:00".
        int minutes = secs / 60 % 60;
        int seconds = secs % 60;
        return secs / 3600 + ":" + (minutes < 10 ? "0" : "") + minutes + ":"
                + (seconds < 10 ? "0" : "") + seconds;
    }

    /**
     * Aborts the task: issues its abort operation through the helper. Does nothing when the task
     * cannot be aborted or has already ended.
     */
    public void kill() {
        ProgressInfo info;
        try {
            info = helper.getProgressInfo();
        } catch (Exception ex) {
            return;
        }
        // -1 means the task cannot be aborted, so no operation is issued.
        if (info.abortOpCode != -1) {
            helper.issueOperation(new OperationDetails(info.abortOpCode, null));
        }
    }

    /**
     * Stops observing the helper; the bar is no longer updated.
     */
    public void remove() {
        ((Observable) helper).deleteObserver(this);
    }

    /**
     * Called by the helper for each notification of its object; shows the progress again.
     *
     * @param o the helper
     * @param arg the notification
     */
    public void update(Observable o, Object arg) {
        // Any notification, whatever its argument, triggers a new read of the progress.
        refresh();
    }
}
