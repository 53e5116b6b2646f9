/*
 * Menu item built from an OperationDetails, whose name, mnemonic and description supply its label,
 * mnemonic and tooltip, and which getOpDetails returns.
 */
package Utils;

import SASKernel.Operations.OperationDetails;

import javax.swing.JMenuItem;

public class OperationMenuItem extends JMenuItem {
    private OperationDetails opDetails;
    
    public OperationMenuItem(OperationDetails op) {
        super(op.getName());
        setMnemonic(op.getMnemonics());
        opDetails=op;
        setToolTipText(op.getDescription());
    }
    
    public OperationDetails getOpDetails() {
        return opDetails;
    }
}
