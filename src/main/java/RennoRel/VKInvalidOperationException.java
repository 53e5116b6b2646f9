package RennoRel;

/**
 * The call is not valid for the object or its state.
 */
public class VKInvalidOperationException extends VivaldiKernelException {

    /**
     * This carries only the kernel's error code, shown in hex in the message.
     */
    public VKInvalidOperationException(int Code) {
        super(Code);
    }
}
