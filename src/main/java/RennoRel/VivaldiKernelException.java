package RennoRel;

/**
 * Base of the kernel exceptions. It carries the kernel's error code and, where the kernel gives
 * them, up to three short IDs of the objects involved or one object.
 */
public class VivaldiKernelException extends Exception {

    private int errorCode;
    /**
     * Without IDs the array is empty, never null.
     */
    private short[] ids = new short[0];
    private Object errorObject;

    public VivaldiKernelException(int Code) {
        // The hex is lower case and unsigned, so code 26 reads "Error code 0x1a" and -1 reads
        // "Error code 0xffffffff".
        super("Error code 0x" + Integer.toHexString(Code));
        errorCode = Code;
    }

    public VivaldiKernelException(int Code, short Id1) {
        // Chaining sets the message and code before the IDs replace the empty array.
        this(Code);
        ids = new short[] {Id1};
    }

    public VivaldiKernelException(int Code, short Id1, short Id2) {
        this(Code);
        ids = new short[] {Id1, Id2};
    }

    public VivaldiKernelException(int Code, short Id1, short Id2, short Id3) {
        this(Code);
        ids = new short[] {Id1, Id2, Id3};
    }

    public VivaldiKernelException(int Code, Object o) {
        this(Code);
        errorObject = o;
    }

    /**
     * Returns the kernel's error code.
     */
    public int GetErrorCode() {
        return errorCode;
    }
}
