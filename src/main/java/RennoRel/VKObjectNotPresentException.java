package RennoRel;

/**
 * The object the call names is not present (or no longer present) in the kernel.
 */
public class VKObjectNotPresentException extends VivaldiKernelException {

    /**
     * This carries only the kernel's error code, shown in hex in the message.
     */
    public VKObjectNotPresentException(int Code) {
        super(Code);
    }
}
