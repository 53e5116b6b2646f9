/*
 * Builds one titled panel of the assisted configuration wizard for a single RAID level, where the
 * user picks how many virtual disks to create and their total capacity, either as a percentage of
 * the maximum size or in MB. The percent and MB spinners mirror each other through change
 * listeners. After every change, setDriveNumberLimit rebuilds the count spinner's model so the
 * count cannot exceed what the chosen size, maxLDAllowed and the size info allow. getVolumeInfo
 * then writes the chosen count and size into the same AssistedConfigRAIDLevelAndSizeInfo object
 * the constructor received and returns it.
 */
package Wizard.ConfigWizard;

import GUI.MainFrame;

import SASKernel.ConfigurationHelpers.AssistedConfigRAIDLevelAndSizeInfo;

import Utils.Resource;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Configuration Wizard GUI Creation VolumeParamPanel
 *
 * VolumeParamPanel.java contains the panel for setting Virtual Disk Configuration parameter
 * like number of virtual disks, capacity, RAID Level, etc.
 *
 */

class VolumeParamPanel extends JPanel
{
    /**
     * Result of the last label lookup: element 0 is the label text and element 1, when present,
     * supplies the mnemonic character; the field is reused for both labels.
     */
    private String mnemonics[];
    private AssistedConfigRAIDLevelAndSizeInfo volumeData;
    /**
     * Starts at 100 percent, matching the size spinner, which starts at the maximum size.
     */
    private JSpinner percent = new JSpinner(new SpinnerNumberModel(100,0,100,1));
    private JSpinner volumeSize = new JSpinner();
    private JSpinner numDrives = new JSpinner();
    /**
     * Count requested by the caller; every recomputation of the count limit caps the selection by
     * it.
     */
    private int tryToCreateLDNum;

    /**
     * maxLDAllowed :
     * Upper limit for the number of virtual disks that can be selected.
     */
    int maxLDAllowed;

    /**
     * Main Constructor VolumeParamPanel
     *
     * @param data AssistedConfigRAIDLevelAndSizeInfo
     * @param possibleLDNum int
     * @param maxLDNum int
     */
    public VolumeParamPanel(AssistedConfigRAIDLevelAndSizeInfo data,
                            int possibleLDNum, int maxLDNum){

        maxLDAllowed = maxLDNum;

        volumeData = data;
        tryToCreateLDNum = possibleLDNum;
        setLayout(new FlowLayout(FlowLayout.LEFT));

        String raid = Resource.getString("RAID_TEXT", "RAID") + " ";
        // Codes 0, 1, 5 and 6 print as they are and 64, 65, 69 and 70 print as 00, 10, 50 and 60;
        // any other code leaves the title as the bare RAID prefix.
        switch(data.getRaidLevel()){
            case 0: raid = raid+"0"; break;
            case 1: raid = raid+"1"; break;
            case 5: raid = raid+"5"; break;
            case 6: raid = raid+"6"; break;
            case 64: raid = raid+"00"; break;
            case 65: raid = raid+"10"; break;
            case 69: raid = raid+"50"; break;
            case 70: raid = raid+"60"; break;
        }
        setBorder(BorderFactory.createTitledBorder(raid));

        // The maximum is passed twice because it is both the initial value and the upper bound;
        // the spinner steps by 100 MB.
        SpinnerNumberModel sizeLimit = new SpinnerNumberModel(data.getMaxSizeInMB(),
                                               data.getMinSizeInMB(), data.getMaxSizeInMB(), 100.0);

        volumeSize.setModel(sizeLimit);

        // Must run after the size model is set, because the count limit is derived from the
        // current size value.
        setDriveNumberLimit(tryToCreateLDNum);

        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_NUMVIRTUALDISK_TEXT",
                        "Virtual Disk Count :"));

        JLabel numLDLabel = new JLabel(mnemonics[0]);
        // Only a two-element result carries a mnemonic; otherwise the label gets none.
        if (mnemonics.length == 2){
            numLDLabel.setDisplayedMnemonic(mnemonics[1].charAt(0) );
        }

        JPanel numLDPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        numLDLabel.setLabelFor(numDrives);
        numLDPanel.add(numLDLabel);
        numLDPanel.add(numDrives);

        JPanel capacityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,2,0));

        mnemonics = Resource.getResourceMnemonic(Resource.getString("LABEL_CAPACITY_TEXT",
                "Total Capacity :"));

        JLabel capacity = new JLabel(mnemonics[0]);
        if (mnemonics.length == 2){
            capacity.setDisplayedMnemonic(mnemonics[1].charAt(0) );
        }
        capacity.setLabelFor(percent);
        capacityPanel.add(capacity);

        capacityPanel.add(percent);
        JLabel percentLabel = new JLabel(" %");
        capacityPanel.add(percentLabel);
        capacityPanel.add(volumeSize);

        // On screens narrower than 900 pixels the MB spinner gets a fixed width of 100 with the
        // same height as the percent spinner.
        if (MainFrame.SCREEN_SIZE.width < 900) {
            volumeSize.setPreferredSize(new Dimension
            (100,(int)percent.getPreferredSize().getHeight()));
        }

        JLabel mb = new JLabel(Resource.getString("LABEL_MB_TEXT", " MB"));
        capacityPanel.add(mb);

        percent.addChangeListener(new ChangeListener(){

            public void stateChanged(ChangeEvent e) {

                try {
                    // Example: a maximum of 10000 MB at 50 percent sets the size to 5000.0 MB.
                    int val = Integer.parseInt(percent.getValue()+"");
                    // The size spinner's first registered change listener is detached while its
                    // value is set and reattached right after.
                    ChangeListener listener =
                        volumeSize.getChangeListeners()[0];

                    volumeSize.removeChangeListener(listener);
                    volumeSize.setValue
                    (Double.valueOf(volumeData.getMaxSizeInMB()*val/100.0));
                    volumeSize.addChangeListener(listener);

                    // Passes the smaller of the current and requested counts, so a count the user
                    // lowered is kept rather than reset upward, though the new maximum can still
                    // cut it.
                    setDriveNumberLimit(Math.min
                    ((Integer)numDrives.getValue(),tryToCreateLDNum));
                }
                catch (Exception ex){
                    //ignore, because empty or invalid entry in the text
                }
            }
        });

        volumeSize.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent e) {
                try {
                    // Reverse direction: 2500 MB of 10000 gives 25 percent; the cast truncates, so
                    // 2599 MB also shows 25.
                    double val = Double.parseDouble(volumeSize.getValue()+"");

                    ChangeListener listener =
                        percent.getChangeListeners()[0];

                    percent.removeChangeListener(listener);
                    percent.setValue
                    (Integer.valueOf((int)(val/volumeData.getMaxSizeInMB()*100)));
                     percent.addChangeListener(listener);

                    setDriveNumberLimit(Math.min
                    ((Integer)numDrives.getValue(),tryToCreateLDNum));
                }
                catch (Exception ex){
                    // ignore, because empty or invalid entry in the text field.
                }
            }
        });

        add(numLDPanel);
        add(capacityPanel);

    }

    /**
     * The limit is the number of whole minimum-size disks that fit in the chosen size, capped by
     * maxLDAllowed and by maxLDSThatCanBeCreated. Example: 5000 MB with a 1000 MB minimum gives 5,
     * caps of 16 and 8 leave 5, and a requested 3 selects 3.
     */
    private void setDriveNumberLimit(int ldNum){

        double sz = Double.parseDouble(volumeSize.getValue() + "");

        int numPossibleDrives = (int)(sz/volumeData.getMinSizeInMB());

        if (numPossibleDrives > maxLDAllowed){
            numPossibleDrives = maxLDAllowed;
        }

        numPossibleDrives = Math.min(volumeData.maxLDSThatCanBeCreated(),
                                     numPossibleDrives);
        int val = Math.min(numPossibleDrives,ldNum);

        // A new model replaces the old one each time; the lower bound of 0 lets the user choose no
        // disks at this level.
        SpinnerNumberModel numLimit = new SpinnerNumberModel(val,0,
                                                  numPossibleDrives,1);
        numDrives.setModel(numLimit);

    }

    /**
     *
     * getVolumeInfo
     *
     * @return AssistedConfigRAIDLevelAndSizeInfo
     */
    public AssistedConfigRAIDLevelAndSizeInfo getVolumeInfo(){

        int ldriveNum = getLDNumber();

        // A count of zero means this RAID level is not used: null is returned and volumeData is
        // not modified.
        if (ldriveNum <=0){
            return null;
        }

        volumeData.setSelectedNumLogicalDrives(ldriveNum);

        double volSize = Double.parseDouble(volumeSize.getValue()+"");
        // The size is truncated to whole MB.
        volumeData.setSelectedSizeInMB((long)volSize);

        return volumeData;

    }

    public int getLDNumber(){
        return Integer.parseInt(numDrives.getValue()+"");
    }

    public String getStatus() {
        return Resource.getString("MSG_STATUS_GUIDEDFINISH",
                "Change the number, size and other parameters for Virtual Disks and press Next");
    }

    /**
     * public method to get the data
     * @return AssistedConfigRAIDLevelAndSizeInfo
     */
    public AssistedConfigRAIDLevelAndSizeInfo getData() {
        return volumeData;
    }
}
