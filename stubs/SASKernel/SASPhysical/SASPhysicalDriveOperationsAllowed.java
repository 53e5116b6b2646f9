package SASKernel.SASPhysical;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The operations a drive's state allows at one moment.
 */
public class SASPhysicalDriveOperationsAllowed
{
    private int[] opcodes;

    /**
     * Creates the set of the given operation codes.
     */
    public SASPhysicalDriveOperationsAllowed(int[] opcodes)
    {
        this.opcodes = opcodes;
    }

    /**
     * Returns whether the operation was allowed when the set was made. The code is compared as
     * an unsigned 16-bit value.
     */
    public boolean isOperationAllowed(short opcode)
    {
        return isOperationAllowed(opcode & 0xFFFF);
    }

    boolean isOperationAllowed(int opcode)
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
