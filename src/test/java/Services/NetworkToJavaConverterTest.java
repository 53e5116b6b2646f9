/*
 * Checks that the byte conversions keep values above the signed range unsigned.
 */
package Services;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NetworkToJavaConverterTest {

    @Test
    void valuesPastTheSignedRangeStayUnsigned() {
        byte[] buffer = new byte[4];
        NetworkToJavaConverter.intToByteArray(0, buffer);
        NetworkToJavaConverter.unsignedShortTobyteArray((short)0xFFF0, buffer, 0);
        // Bytes run least significant first: 0xFFF0 written at offset 0 leaves F0 FF 00 00, read
        // back as 0x0000FFF0.
        assertEquals(0xFFF0, NetworkToJavaConverter.byteArrayToInt(buffer));

        byte[] word = {0, (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFE};
        // FF FF FF FE from offset 1 reads as 0xFEFFFFFF, the last byte highest.
        assertEquals(0xFEFFFFFFL, NetworkToJavaConverter.byteArrayToUnsignedInt(word, 1));

        assertEquals(0xFFFFFFFFL, NetworkToJavaConverter.unsignedIntToLong(-1));
        assertEquals(0xFFFF, NetworkToJavaConverter.unsignedCharToInt((char)0xFFFF));
    }
}
