package Services;

/**
 * Converts values between the framework's byte order (little-endian, lowest byte first) and Java's
 * signed types.
 */
public class NetworkToJavaConverter
{
    /**
     * Reads the first four bytes of the array as an int, lowest byte first.
     */
    public static int byteArrayToInt(byte[] data)
    {
        // The cast keeps the low 32 bits, so 0xFFFFFFFF becomes -1 and 0x04030201 stays as it is.
        return (int)byteArrayToUnsignedInt(data, 0);
    }

    /**
     * Reads four bytes from the offset as an unsigned 32-bit value, lowest byte first.
     */
    public static long byteArrayToUnsignedInt(byte[] data, int offset)
    {
        long value = 0;
        for (int i = 3; i >= 0; i--)
        {
            // Building from the highest byte (offset + 3) down shifts each earlier byte up, so
            // bytes 01 02 03 04 give 0x04030201. The 0xFFL mask stops a negative byte from filling
            // the upper bits with ones.
            value = (value << 8) | (data[offset + i] & 0xFFL);
        }
        return value;
    }

    /**
     * Writes the int into the first four bytes of the array, lowest byte first.
     */
    public static void intToByteArray(int value, byte[] data)
    {
        for (int i = 0; i < 4; i++)
        {
            // Shifts by 0, 8, 16 and 24, and the cast keeps the low byte, so 0x04030201 writes 01
            // 02 03 04.
            data[i] = (byte)(value >> (8 * i));
        }
    }

    /**
     * Writes the short, taken as unsigned, into two bytes at the offset, lowest byte first.
     */
    public static void unsignedShortTobyteArray(short value, byte[] data, int offset)
    {
        data[offset] = (byte)value;
        data[offset + 1] = (byte)(value >> 8);
    }

    /**
     * Returns the char's 16-bit code as an int.
     */
    public static int unsignedCharToInt(char value)
    {
        return value & 0xFFFF;
    }

    /**
     * Returns the int taken as an unsigned 32-bit value; -1 gives 0xFFFFFFFF.
     */
    public static long unsignedIntToLong(int value)
    {
        return value & 0xFFFFFFFFL;
    }
}
