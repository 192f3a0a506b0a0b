/*
 * Hands out increasing long ids from one shared static counter. seed sets the counter to one past
 * a starting id taken from the Identified, else from IdService, else from the clock. release
 * passes the Identified's value to IdService for later seeding. Until seed runs, the counter is
 * -1, which the debug-only check in allocate rejects.
 */
package app.ids;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import ad.core.Logger;
import app.keys.Identified;
import app.util2.Assertions;
import app.util2.IdService;

public final class IdGenerator
{
	public static void seed(Identified recordManager)
	{
		synchronized (IdGenerator.class)
		{
			long id = recordManager.allocate();
			if (id == 0)
				id = IdService.getStoredId();
			if (id == 0)
				id = timestampId();

			// The counter starts after the chosen id, so allocate does not return that id itself.
			nextId = id + 1;
		}
	}

	public static void release(Identified recordManager)
	{
		long id = recordManager.allocate();
		Assertions.assertTrue(id >= 0);
		if (id == 0)
			return;
		IdService.storeId(id);
	}

	private static long timestampId()
	{
		final TimeZone utc = TimeZone.getTimeZone("UTC");
		final Locale us = Locale.US;
		final Calendar timestamp = Calendar.getInstance(utc, us);
		// The result has nineteen digits with a leading 1, so it stays below Long.MAX_VALUE.
		final String idFormat = "1%01d%02d%02d%02d%02d%02d0000000"; // leading 1, last digit of the year, month, day, hour, minute, second, then zero padding
		final String idString = String.format(us, idFormat, timestamp.get(Calendar.YEAR) % 10, timestamp.get(Calendar.MONTH), timestamp.get(Calendar.DAY_OF_MONTH), timestamp.get(Calendar.HOUR_OF_DAY), timestamp.get(Calendar.MINUTE), timestamp.get(Calendar.SECOND));
		long id = 1000000000000000000L;
		try
		{
			id = Long.parseLong(idString);
		}
		catch (Exception e)
		{
		}
		return id;
	}

	public static long allocate()
	{
		if (Logger.isDebugEnabled())
			Assertions.assertTrue(nextId >= 0);
		synchronized (IdGenerator.class)
		{
			return nextId++;
		}
	}

	private static long nextId = -1;
}
