package Wizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Common frame of the wizards (configuration and reconstruction). It shows the list of the
 * wizard's steps on the left with the current step highlighted (a click on another step calls
 * goToStep), the status text of the step above the centre panel that the subclass fills, and
 * the Cancel, Back and Next buttons below it, which call cancel(), back() and next().
 * <p>
 * The dialog is not modal and does not show itself: the subclass (or its caller) calls show()
 * once its content is built. The step list and the status are read when the dialog is first
 * made displayable, so the subclass may compute them from fields its constructor sets.
 */
public abstract class BaseWizardDialog extends VivaldiBaseDialog
{
    /**
     * The panel that holds the content of the step; the subclass sets its layout and fills it.
     */
    public JPanel centerPanel = new JPanel();

    /**
     * The button bar (Cancel, Back, Next); a subclass may rebuild it with the same buttons.
     */
    public JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    /**
     * Goes to the next step through next(); starts enabled.
     */
    public JButton nextButton;

    /**
     * Goes to the previous step through back().
     */
    public JButton backButton;

    /**
     * Closes the wizard through cancel().
     */
    public JButton cancelButton;

    /**
     * The cell renderer the subclasses give to their trees.
     */
    public DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

    /**
     * One column with any number of rows, 2 pixels apart; refreshSteps adds one label per step.
     */
    private JPanel stepPanel = new JPanel(new GridLayout(0, 1, 0, 2));
    private JLabel statusLabel = new JLabel();

    /**
     * Builds the frame of the wizard: step list, status line, centre panel and the buttons. The
     * dialog is sized to the screen and centred, but not shown.
     */
    public BaseWizardDialog()
    {
        super();
        String[] mnemonics;

        // Index 0 holds the button text. When there is a second element, its first character is
        // the mnemonic.
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_CANCEL_TEXT", "Cancel"));
        cancelButton = new JButton(mnemonics[0]);
        if (mnemonics.length == 2)
            cancelButton.setMnemonic(mnemonics[1].charAt(0));
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_BACK_TEXT", "< Back"));
        backButton = new JButton(mnemonics[0]);
        if (mnemonics.length == 2)
            backButton.setMnemonic(mnemonics[1].charAt(0));
        mnemonics = Resource.getResourceMnemonic(Resource.getString("BUTTON_NEXT_TEXT", "Next >"));
        nextButton = new JButton(mnemonics[0]);
        if (mnemonics.length == 2)
            nextButton.setMnemonic(mnemonics[1].charAt(0));

        // The buttons only call the overridable methods, so a subclass changes what they do
        // without touching the buttons.
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancel();
            }
        });
        backButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                back();
            }
        });
        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                next();
            }
        });
        bottomPanel.add(cancelButton);
        bottomPanel.add(backButton);
        bottomPanel.add(nextButton);

        JPanel stepHolder = new JPanel(new BorderLayout());
        stepHolder.setBorder(BorderFactory.createTitledBorder(
            Resource.getString("WIZARD_STEPS_TEXT", "Steps")));
        stepHolder.add(stepPanel, BorderLayout.NORTH);
        // The width scales with the screen, 170 of every 1024 pixels, so a 1280 screen gives 212.
        // A height of 0 lets the WEST slot of BorderLayout stretch the panel to full height.
        stepHolder.setPreferredSize(new Dimension(MainFrame.SCREEN_SIZE.width * 170 / 1024, 0));

        statusLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JPanel middle = new JPanel(new BorderLayout());
        middle.add(statusLabel, BorderLayout.NORTH);
        middle.add(centerPanel, BorderLayout.CENTER);

        JPanel main = new JPanel(new BorderLayout(5, 5));
        main.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        main.add(stepHolder, BorderLayout.WEST);
        main.add(middle, BorderLayout.CENTER);
        main.add(bottomPanel, BorderLayout.SOUTH);
        contentPane.add(main, BorderLayout.CENTER);

        setResizable(true);
        // This is 820/1024 of the width and 600/768 of the height: 820x600 on a 1024x768 screen,
        // 1025x800 on a 1280x1024 one.
        setSize(MainFrame.SCREEN_SIZE.width * 820 / 1024, MainFrame.SCREEN_SIZE.height * 600 / 768);
        // Centres the dialog on the screen; the integer division rounds down.
        setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2,
            (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
    }

    /**
     * Fills the step list and the status line when the dialog becomes displayable.
     */
    public void addNotify()
    {
        // The steps are read here, not in the constructor, because this constructor runs before
        // the subclass's fields are set.
        super.addNotify();
        refreshSteps();
    }

    /**
     * Shows getStepNames() with getStep() highlighted, and getStatus().
     */
    private void refreshSteps()
    {
        // Removes the labels of an earlier call so the steps are not listed twice.
        stepPanel.removeAll();
        Object[] names = getStepNames();
        int current = getStep();
        // When getStepNames() returns null, the check ends the loop at once and the list stays
        // empty.
        for (int i = 0; names != null && i < names.length; i++)
        {
            // A final copy of i for the listener; the click passes this index to goToStep.
            final int step = i;
            JLabel label = new JLabel((i + 1) + ". " + names[i]);
            label.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
            // The current step gets no mouse listener, so clicking it does nothing.
            if (i == current)
            {
                label.setOpaque(true);
                label.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
                label.setFont(label.getFont().deriveFont(Font.BOLD));
            }
            else
            {
                label.setFont(label.getFont().deriveFont(Font.PLAIN));
                label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                label.addMouseListener(new MouseAdapter()
                {
                    public void mouseClicked(MouseEvent e)
                    {
                        goToStep(step);
                    }
                });
            }
            stepPanel.add(label);
        }
        String status = getStatus();
        // A null status shows an empty line.
        statusLabel.setText(status == null ? "" : status);
    }

    /**
     * Expands every row of the tree, including the rows that appear while expanding.
     *
     * @param tree the tree to expand
     */
    public static void expandTree(JTree tree)
    {
        // getRowCount grows as rows expand, so the loop also reaches rows that appear during
        // expansion and opens every level in one pass.
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
    }

    /**
     * Goes to the next step; the subclass overrides it.
     */
    public void next()
    {
    }

    /**
     * Goes to the previous step; the subclass overrides it.
     */
    public void back()
    {
    }

    /**
     * Closes the wizard once warningDialog() allows it.
     */
    public void cancel()
    {
        // The dialog is disposed only when the user confirms; otherwise the wizard stays open.
        if (warningDialog())
            dispose();
    }

    /**
     * @return the index of this dialog's step in getStepNames()
     */
    public int getStep()
    {
        return 0;
    }

    /**
     * @return the names of the wizard's steps, in order; null shows no list
     */
    public Object[] getStepNames()
    {
        return null;
    }

    /**
     * @return the text telling the user what to do in this step
     */
    public String getStatus()
    {
        return "";
    }

    /**
     * Called when the user clicks the step of the given index in the step list; the default
     * does nothing.
     *
     * @param step index in getStepNames()
     */
    public void goToStep(int step)
    {
    }

    /**
     * Asks whether the wizard may close (Cancel, window close, Escape).
     *
     * @return true if the user wants to close the wizard
     */
    public boolean warningDialog()
    {
        return CustomMsgBox.confirm(getContentPane(),
            Resource.getString("MSG_WARNING_DIALOG", "Do you want to close the window ?"));
    }

    /**
     * Closing the window follows warningDialog().
     */
    protected boolean closeWindowFunction(WindowEvent e)
    {
        return warningDialog();
    }
}
