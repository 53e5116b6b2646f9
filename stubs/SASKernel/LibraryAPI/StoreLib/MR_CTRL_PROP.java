package SASKernel.LibraryAPI.StoreLib;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). A plain data holder: the stand-in fills the public fields,
 * the program reads them through the getters and sets the fields it writes through the
 * setters.
 */
public class MR_CTRL_PROP
{
    public char rebuildRate;
    public char patrolReadRate;
    public char reconRate;
    public char bgiRate;
    public char ccRate;
    public char cacheFlushInterval;
    public byte alarmEnable;
    public byte clusterEnable;
    public byte coercionMode;
    /** Stand-in: patrol read mode, 0 disabled, 1 automatic, 2 manual. */
    public byte patrolReadMode;
    /** Stand-in: scheduled consistency check, 0 disabled, 1 enabled. */
    public byte ccScheduleMode;
    /** Stand-in: interval of the scheduled consistency check, in hours. */
    public int ccScheduleHours;
    /** Stand-in: consistency check on an error, 0 continue, 1 stop. */
    public byte ccStopOnError;

    public char getrebuildRate()
    {
        return rebuildRate;
    }

    public char getpatrolReadRate()
    {
        return patrolReadRate;
    }

    public char getreconRate()
    {
        return reconRate;
    }

    public char getbgiRate()
    {
        return bgiRate;
    }

    public char getccRate()
    {
        return ccRate;
    }

    public char getcacheFlushInterval()
    {
        return cacheFlushInterval;
    }

    public byte getalarmEnable()
    {
        return alarmEnable;
    }

    public byte getclusterEnable()
    {
        return clusterEnable;
    }

    public byte getcoercionMode()
    {
        return coercionMode;
    }

    public void setrebuildRate(char value)
    {
        rebuildRate = value;
    }

    public void setpatrolReadRate(char value)
    {
        patrolReadRate = value;
    }

    public void setreconRate(char value)
    {
        reconRate = value;
    }

    public void setbgiRate(char value)
    {
        bgiRate = value;
    }

    public void setccRate(char value)
    {
        ccRate = value;
    }

    public byte getpatrolReadMode()
    {
        return patrolReadMode;
    }

    public void setpatrolReadMode(byte value)
    {
        patrolReadMode = value;
    }

    public byte getccScheduleMode()
    {
        return ccScheduleMode;
    }

    public void setccScheduleMode(byte value)
    {
        ccScheduleMode = value;
    }

    public int getccScheduleHours()
    {
        return ccScheduleHours;
    }

    public void setccScheduleHours(int value)
    {
        ccScheduleHours = value;
    }

    public byte getccStopOnError()
    {
        return ccStopOnError;
    }

    public void setccStopOnError(byte value)
    {
        ccStopOnError = value;
    }
}
