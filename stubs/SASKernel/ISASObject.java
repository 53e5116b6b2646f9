package SASKernel;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The common view of every kernel object.
 */
public interface ISASObject
{
    /**
     * Returns the object's ID; it stays the same for as long as the object exists, rescans
     * included.
     */
    int getID();

    /**
     * Returns the object one level up: the adapter of a device, array or battery, the server of an
     * adapter, the kernel of a server, null for the kernel.
     */
    ISASObject parent();
}
