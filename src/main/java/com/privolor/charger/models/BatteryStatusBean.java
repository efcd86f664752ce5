package com.privolor.charger.models;

/**
 * One battery reading taken from an ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryStatusBean {

    /** Charge in percent, 0..100, or -1 when the broadcast carries no level. */
    public int level;

    /** One of the BatteryManager.BATTERY_STATUS_* values. */
    public int status;

    /** Tenths of a degree Celsius, e.g. 312 for 31.2 °C. */
    public int temperature;
}
