package SASKernel.SASLogical;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The operations a virtual disk's state allows at one moment.
 */
public class SASLogicalDriveOperationsAllowed
{
    private int[] opcodes;

    /**
     * Creates the set of the given operation codes.
     */
    public SASLogicalDriveOperationsAllowed(int[] opcodes)
    {
        this.opcodes = opcodes;
    }

    /**
     * Returns whether the operation was allowed when the set was made.
     */
    public boolean isOperationAllowed(short opcode)
    {
        for (int i = 0; i < opcodes.length; i++)
        {
            if (opcodes[i] == opcode)
            {
                return true;
            }
        }
        return false;
    }
}
