package SASKernel.Operations;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). One operation: its code, its parameter, and for the menus
 * its name, description and mnemonic. Operations that return data put it into the parameter.
 */
public class OperationDetails
{
    private int opcode;
    private String name;
    private String description;
    private Object param;
    private char mnemonic;

    /**
     * Creates an operation with no name.
     * @param opcode the operation code
     * @param param the parameter, or null
     */
    public OperationDetails(int opcode, Object param)
    {
        this(opcode, null, null, param);
    }

    /**
     * Creates an operation as the menus list it.
     * @param opcode the operation code
     * @param name the label shown for it
     * @param description the tool tip shown for it
     * @param param the parameter, or null; Boolean.TRUE means the user supplies it (setParam)
     */
    public OperationDetails(int opcode, String name, String description, Object param)
    {
        this.opcode = opcode;
        this.name = name;
        this.description = description;
        this.param = param;
    }

    /**
     * Returns the operation code.
     */
    public int getOpcode()
    {
        return opcode;
    }

    /**
     * Sets the operation code.
     */
    public void setOpcode(int opcode)
    {
        this.opcode = opcode;
    }

    /**
     * Returns the parameter; after a read operation, the data it returned.
     */
    public Object getParam()
    {
        return param;
    }

    /**
     * Sets the parameter: the value the user chose, or the data a read operation returns.
     */
    public void setParam(Object param)
    {
        this.param = param;
    }

    /**
     * Returns the label shown for the operation.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the tool tip shown for the operation.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Returns the mnemonic, or '\0' when there is none.
     */
    public char getMnemonics()
    {
        return mnemonic;
    }

    /**
     * Sets the mnemonic.
     */
    public void setMnemonics(char mnemonic)
    {
        this.mnemonic = mnemonic;
    }
}
