package com.lanvelor.common.realname.core.params;

/**
 * Anti-addiction limits from the config: guests may play guestPlayHours within guestPlayDays,
 * others normalPlayMinutes a day and not between forbidStartTime and forbidEndTime ("HH:mm").
 * A limit of 0 turns the timing off.
 */
public class RealNameParams {

    public double guestPlayHours;
    public long guestPlayDays;
    public long normalPlayMinutes;
    public String forbidStartTime;
    public String forbidEndTime;
}
