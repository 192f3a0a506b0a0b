/*
 * Builds a Custom-typed Record from the given kind, event type, time and data lines, under a
 * class-wide lock.
 */
package app.ids;

import android.util.Pair;

import java.util.List;

public class RecordFactory
{
	public static Record create(String kind, String eventType, long millisSinceEpoch, List<Pair<String, String>> dataLines)
	{
		synchronized (RecordFactory.class)
		{
			return new Record(Record.EventType.Custom, kind, eventType, millisSinceEpoch, dataLines);
		}
	}
}
