package RennoRel;

/**
 * The server or the device did not answer the call.
 */
public class VKNotRespondingException extends VivaldiKernelException {

    /**
     * This carries only the kernel's error code, shown in hex in the message.
     */
    public VKNotRespondingException(int Code) {
        super(Code);
    }
}
