package SASKernel.SASAdapter;

/*
 * STAND-IN: part of the in-memory stand-in for the storage server's kernel API (see README,
 * "Stand-in for the storage server"). The battery that backs up a controller's cache.
 */

import SASKernel.ISASObject;

import java.util.Observable;

public class SASBatteryBackUp extends Observable implements ISASObject
{
    private SASAdapter adapter;
    private String type;
    private int voltage;
    private int temperature;
    private int charge;

    /**
     * Creates the battery of the adapter.
     * @param voltage in mV
     * @param temperature in degrees C
     * @param charge in percent
     */
    public SASBatteryBackUp(SASAdapter adapter, String type, int voltage, int temperature, int charge)
    {
        this.adapter = adapter;
        this.type = type;
        this.voltage = voltage;
        this.temperature = temperature;
        this.charge = charge;
    }

    /**
     * Returns the battery's ID, 0: a controller has one battery.
     */
    public int getID()
    {
        return 0;
    }

    /**
     * Returns the battery's adapter (SASAdapter).
     */
    public ISASObject parent()
    {
        return adapter;
    }

    /**
     * Returns the battery type.
     */
    public String getBatteryType()
    {
        return type;
    }

    /**
     * Returns the battery's voltage, in mV.
     */
    public int getVoltage()
    {
        return voltage;
    }

    /**
     * Returns the battery's temperature, in degrees C.
     */
    public int getTemperature()
    {
        return temperature;
    }

    /**
     * Returns the battery's charge, in percent.
     */
    public int getChargePercent()
    {
        return charge;
    }
}
