/*
 * Static helpers for bit tests, block and megabyte conversions, stripe alignment, size labels and
 * a debug file dump. Each works on its arguments alone, with no shared state.
 */
package Services;

import java.io.DataOutputStream;
import java.io.FileOutputStream;

public class KernelConstants
{
   public static final int FRAMEWORK_PORT_NO = 3071;
   
   public static final int UNIT_OF_PRECESSION = 3;
  
   /*
      0 = false
      any other value = true
  */

   public static byte getBitValue(int val, int pos)
    {
        // Shifts the chosen bit down and masks it, so val 6 with pos 1 gives 1; a negative pos
        // instead returns val itself, cut to a byte.
        return (byte)(pos < 0 ? val : (val >> pos) & 0x01);
    }

   public static byte getBitPosition(int val)
   {
       int i = 0;

       // Scans upward from bit 0, so 12 gives 2; when no bit is set, as with 0, the loop ends and
       // 100 is returned.
       for (i = 0; i < 32; i++)
       {
           if (getBitValue(val, i) != 0)
           {
               return (byte)i;
           }
       } //for
       return 100;
   }

   public static long BLK2MB(long blk)
   {
      // Division truncates, so 3000 blocks give 1.
      return blk/2048L;     
   }

   public static long MB2BLK(long mb)
   {
      return mb * 2048L;        
   }
   
   public static long BYTES2MB(long bytes)
   {
        return bytes / 1048576L;                     
   }
   
  public static void dumpByteArrayToFile(byte[] buff)
  {
     String fileName = "easytofind.bin";
      
     // Both streams close when the block exits. Any failure only prints a line, and each call
     // overwrites the same file in the working directory.
     try (FileOutputStream fos = new FileOutputStream(fileName);
        DataOutputStream dos = new DataOutputStream(fos))
     {
        dos.write(buff, 0, buff.length);
     }
     catch (Exception e)
     {
         System.out.println("Could not dump byte array");
     }
  }
    
    /**
     * This method returns stripe aligned block (multiple of 8192 blocks)
     */
    public static long alignBlockToStripeSize(long rawBlockNumber)
    {
        // Truncating division followed by multiplication rounds down to a multiple of 8192, so
        // 20000 becomes 16384.
        rawBlockNumber = (rawBlockNumber / 8192L);
        rawBlockNumber *= 8192L;
        return rawBlockNumber;
    }
    
    public static String MBtoGB(double mb)
    {
        return new StringBuffer().append(mb).append(" MB").toString();
    }
    
    public static String KBtoGB(double kb)
    {
        return new StringBuffer().append(kb).append(" KB").toString();
    }
  
}
