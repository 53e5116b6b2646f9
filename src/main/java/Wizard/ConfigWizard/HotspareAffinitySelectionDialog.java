/*
 * Shows a modal dialog with two mutually exclusive radio buttons, no affinity and with affinity,
 * and records the confirmed choice as a numeric char. The constructor builds and centres the
 * panel, then blocks in show() until performOkButton disposes it, so callers read
 * getHotspareAffinityOption after construction returns. The OK button and the window close path
 * run the same check, which refuses to close while neither option is chosen.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;
import GUI.VivaldiBaseDialog;

import RennoRel.VKObjectNotPresentException;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.Resource;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class HotspareAffinitySelectionDialog extends VivaldiBaseDialog
{

    public HotspareAffinitySelectionDialog()
    throws VKObjectNotPresentException
    {
        i_objRadioGroup = new ButtonGroup();
        i_objRadioButtons = new JRadioButton[2];
        i_objOkButton = new JButton(Resource.getString("ABOUT_OKBUTTON_TEXT", "OK"));
        // Stays '\0' until a choice is confirmed; this equals the value later stored for No
        // Affinity.
        hotspareAffinityOption = '\0';
        init();
        // Scales a 360x280 size from a 1024x768 reference, so a 1920x1080 screen gives
        // 1920*360/1024 = 675 by 1080*280/768 = 393 after integer division.
        setSize(MainFrame.SCREEN_SIZE.width * 360 / 1024, MainFrame.SCREEN_SIZE.height * 280 / 768);
        setLocation((MainFrame.SCREEN_SIZE.width - getWidth()) / 2, (MainFrame.SCREEN_SIZE.height - getHeight()) / 2);
        setResizable(false);
        setModal(true);
        // Because the dialog is modal, show() does not return until dispose() runs, so the
        // constructor waits for the user.
        show();
    }

    /**
     * Reuses the OK logic, returning false while no option is chosen or if the check throws.
     */
    protected boolean closeWindowFunction(WindowEvent e)
    {
        return performOkButton();
    }

    private void init()
    {
        JPanel l_objCenterPanel = new JPanel(new GridLayout(0, 1));
        l_objCenterPanel.setBorder(BorderFactory.createEtchedBorder());
        JPanel l_objButtonPanel = new JPanel();
        createRadioButtons();
        if(i_objRadioButtons.length != 0)
        {
            for(int l_intRadioCounts = 0; l_intRadioCounts < i_objRadioButtons.length; l_intRadioCounts++)
            {
                // Odd indexes get COLOR1 and even ones COLOR2, so the two options are shaded
                // differently.
                if(l_intRadioCounts % 2 == 1)
                    i_objRadioButtons[l_intRadioCounts].setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
                else
                    i_objRadioButtons[l_intRadioCounts].setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
                l_objCenterPanel.add(i_objRadioButtons[l_intRadioCounts]);
                // The group keeps the buttons mutually exclusive, and since both start unselected
                // the user must pick one before OK succeeds.
                i_objRadioGroup.add(i_objRadioButtons[l_intRadioCounts]);
            }

        }
        setTitle(Resource.getString("TITLE_SELECT_HOTSPARE_AFFINITY", "Select affinity option"));
        i_objOkButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt)
            {
                HotspareAffinitySelectionDialog.this.performOkButton();
            }

        }
);
        l_objButtonPanel.add(i_objOkButton);
        contentPane.add(new JScrollPane(l_objCenterPanel));
        contentPane.add(l_objButtonPanel, "South");
        getRootPane().setDefaultButton(i_objOkButton);
    }

    private boolean performOkButton()
    {
        try
        {
            if(!i_objRadioButtons[0].isSelected() && !i_objRadioButtons[1].isSelected())
            {
                new CustomMsgBox(getContentPane(), Resource.getString("MSG_SELECT_AFFINITY_OPTION", "Please select affinity option !"));
                return false;
            }
            // 1 = with affinity, 0 = no affinity
            setHotspareAffinityOption((char)(i_objRadioButtons[1].isSelected() ? 1 : 0));
        }
        catch(Exception Ex)
        {
            return false;
        }
        // Reached only after a valid choice; the failure paths return early so the dialog stays
        // open.
        dispose();
        return true;
    }

    private void createRadioButtons()
    {
        i_objRadioButtons[0] = new JRadioButton(Resource.getString("MSG_NO_AFFINITY_OPTION", "No Affinity"), false);
        i_objRadioButtons[1] = new JRadioButton(Resource.getString("MSG_WITH_AFFINITY_OPTION", "With Affinity"), false);
    }

    public char getHotspareAffinityOption()
    {
        // Holds the numeric value 1 or 0, not the characters '1' or '0'.
        return hotspareAffinityOption;
    }

    public void setHotspareAffinityOption(char hotspareAffinityOption)
    {
        this.hotspareAffinityOption = hotspareAffinityOption;
    }

    ButtonGroup i_objRadioGroup;
    JRadioButton i_objRadioButtons[];
    JButton i_objOkButton;
    private char hotspareAffinityOption;
}
