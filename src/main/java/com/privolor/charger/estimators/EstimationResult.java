/*
 * Carries one battery estimate (minutes, level and charging flag) and converts it to and from an
 * Android Bundle. The no-argument constructor marks a result invalid with every number at -1,
 * while the three-argument constructor always marks it valid, even for -1 minutes.
 */
package com.privolor.charger.estimators;

import android.os.Bundle;

public final class EstimationResult
{
	public final int minutes;
	public int level;
	private final boolean charging;
	public final boolean isValid;
	public final int remainingHours;
	public final int remainingMinutes;
	
	public EstimationResult()
	{
		minutes = -1;
		level = -1;
		charging = false;
		isValid = false;
		remainingHours = -1;
		remainingMinutes = -1;
	}
	
	public EstimationResult(final int minutes, final int level, final boolean charging)
	{
		this.minutes = minutes;
		this.level = level;
		this.charging = charging;
		isValid = true;
		// For 135 minutes this gives 2 hours and 15 minutes; zero or negative minutes give 0
		// hours, so -1 yields 0 hours and -1 minutes.
		remainingHours = (this.minutes > 0) ? (int) Math.floor(this.minutes / 60d) : 0;
		remainingMinutes = this.minutes - (remainingHours * 60);
	}
	
	public static EstimationResult fromBundle(final Bundle bundle)
	{
		final boolean charging = bundle.getBoolean("charging");
		final boolean isValid = bundle.getBoolean("isValid");
		final int level = bundle.getInt("level", 0);
		final int minutes = bundle.getInt("minutes", 0);
		
		// The stored hour and minute fields are ignored here and recomputed from minutes by the
		// constructor.
		if (isValid)
		{
			return new EstimationResult(minutes, level, charging);
		}
		
		return new EstimationResult();
	}
	
	public Bundle toBundle()
	{
		final Bundle bundle = new Bundle();
		bundle.putBoolean("charging", charging);
		bundle.putBoolean("isValid", isValid);
		bundle.putInt("level", level);
		bundle.putInt("minutes", minutes);
		bundle.putInt("remainingHours", remainingHours);
		bundle.putInt("remainingMinutes", remainingMinutes);
		return bundle;
	}
}
