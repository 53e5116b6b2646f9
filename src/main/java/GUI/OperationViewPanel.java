/*
 * Shows a helper's operations as a single-choice column of radio buttons, padded with blank rows
 * to a fixed height. Next to it, in a split pane, is an OperationDetailPanel for the chosen
 * operation. selectedOperation is the shared state: radio listeners set it, and
 * getSelectedOperation() and invokeOperation() read it. invokeOperation() issues the chosen
 * OperationDetails through the helper, but only after the detail panel reports ready and the
 * helper allows the opcode.
 */
package GUI;

import GUIHelper.GUIHelperInterface;

import SASKernel.Operations.OperationDetails;

import Utils.ColorHash;
import Utils.CustomMsgBox;
import Utils.GUIUtils;
import Utils.Resource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class OperationViewPanel extends JPanel{
	private JPanel inner = new JPanel();
  	/**
  	 * A value of -1 means no operation is chosen; otherwise it is an index into opList.
  	 */
  	private int selectedOperation = -1;
  	private ArrayList opList;
  	private OperationDetailPanel opDetail;
	private GUIHelperInterface guiHelper;
  	private JSplitPane split;
	
  	public OperationViewPanel(GUIHelperInterface helper){
  		// Defaults to eleven visible rows.
  		this(helper,11);
  	}
    
  	public OperationViewPanel(GUIHelperInterface helper,int maxRowNum){
    	guiHelper = helper;
    	opList = helper.getOperationList();
    	// With a null or empty list, nothing is built and split stays null, so the panel shows
    	// nothing.
    	if(opList == null || opList.size()<=0);
    	else{
      		int count = opList.size();
      		inner.setLayout(new GridLayout(0, 1, 0, 0));
      		Font defaultFont = null;
            if(Locale.getDefault().getLanguage() == Locale.ENGLISH.getLanguage())
            {
                defaultFont = new Font("Arial",Font.BOLD,12);
            }
            else
            {
                defaultFont = GUIUtils.getDefaultFont(15,getFont().getFontName(getLocale()),12,this);
            }

            // On screens 800 pixels wide or less, smaller fonts replace the ones chosen above.
            if(MainFrame.SCREEN_SIZE.width<=800)
            {
                if(Locale.getDefault().getLanguage() == Locale.ENGLISH.getLanguage())
                   defaultFont = new Font("Arial",Font.BOLD,10);
                else
                   defaultFont = GUIUtils.getDefaultFont(13,getFont().getFontName(),10,this);
            }

            // The group allows only one radio button to be selected at a time.
            ButtonGroup radioGrp = new ButtonGroup();
            
      		// Exactly maxRowNum rows are built. With 4 operations and 11 rows there are 4 radio
      		// buttons and 7 blank labels; operations past maxRowNum get no row.
      		for(int i=0; i<maxRowNum; i++){
        		JComponent label = null;
        		OperationDetails info = null;
        		if( i<count ) {
          			info = (OperationDetails)opList.get(i);
          			label = new JRadioButton(info.getName());
          			((JRadioButton)label).setMnemonic(info.getMnemonics());
          			label.setToolTipText(info.getDescription());
                    label.setFont(defaultFont);
                    radioGrp.add((JRadioButton)label);
                    ((JRadioButton)label).addActionListener(new OperationRadioListener(i));
        		}
        		else {
          			label = new JLabel();
        		}
        		label.setOpaque(true);
        		// Rows alternate colors, with even indices using COLOR1 and odd indices using
        		// COLOR2.
        		if( i % 2 == 0 )
          			label.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR1"));
        		else
          			label.setBackground(ColorHash.getColor("PROPERTY_VIEW_COLOR2"));
        		inner.add(label);
        	}
        
            setLayout(new BorderLayout());
      		setBorder(BorderFactory.createCompoundBorder(
             	new EmptyBorder(5, 5, 5, 5),
             	new LineBorder(Color.black)));
      		JScrollPane jsp = new JScrollPane(inner);
      		// Each row is given 35 pixels of height, so 11 rows ask for 385.
      		jsp.setPreferredSize(new Dimension(getSize().width,maxRowNum*35));
            split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,jsp,null);
            split.setPreferredSize(new Dimension(0,300*MainFrame.SCREEN_SIZE.height/768));
            split.setDividerLocation(300*MainFrame.SCREEN_SIZE.width/1024);
		    add(split,BorderLayout.CENTER);

      		// At this point nothing is selected, so the first detail panel is built for a null
      		// operation.
      		addOpDetailPanel();
      	}
  	}
    
  	public void invokeOperation(){
        // Without a selection, a message is shown; when the detail panel is not ready or the
        // opcode is refused, the method returns silently.
        if(selectedOperation<0)
        {
          new CustomMsgBox(this,Resource.getString("MSG_NO_OP_SELCTED",
                  "Please select an operation !"));
          return;
        }
      	if(opDetail != null && opDetail.isReady()){
        	OperationDetails selOp = (OperationDetails)opList.get(selectedOperation);
			if (!guiHelper.isOperationAllowed(selOp.getOpcode()))
			  return;

        	guiHelper.issueOperation(selOp);
      	}
  	}
  
  	public OperationDetails getSelectedOperation(){
      	if(selectedOperation < 0)
        	return null;
      	else
        	return (OperationDetails)opList.get(selectedOperation);
  	}
  
  	/**
  	 * Captures the row index, which equals the opList index because rows are built in list order.
  	 */
  	private class OperationRadioListener implements ActionListener{
  		private int select;
    
    	public OperationRadioListener(int sel){
      		select = sel;
    	}
    
    	public void actionPerformed(ActionEvent e){
      		selectedOperation = select;
      		addOpDetailPanel();
    	}
  	}
  
  	/**
  	 * Builds a fresh detail panel on every selection and puts it in a scroll pane on the right.
  	 * The divider is set to 330 pixels on a 1024-wide screen and scales with other widths.
  	 */
  	private void addOpDetailPanel(){
  		opDetail = new OperationDetailPanel(getSelectedOperation(),guiHelper); 
        split.setRightComponent(opDetail);
        split.setRightComponent(new JScrollPane(opDetail,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
      	split.setDividerLocation(330*MainFrame.SCREEN_SIZE.width/1024);
      	split.validate();
  	}
}
