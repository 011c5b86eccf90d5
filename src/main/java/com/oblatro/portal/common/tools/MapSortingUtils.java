package com.oblatro.portal.common.tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorting helpers for maps.
 */
public final class MapSortingUtils
{
	private MapSortingUtils()
	{
	}

	/**
	 * Returns the entries of a map ordered by their values, in ascending natural order. Null values
	 * come first. Entries with equal values keep the order in which the source map iterates them.
	 *
	 * @param map the map to sort; it is not changed
	 * @return a new insertion-ordered map holding the same entries
	 */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(final Map<K, V> map)
	{
		final List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<K, V>>()
		{
			@Override
			public int compare(final Map.Entry<K, V> first, final Map.Entry<K, V> second)
			{
				final V firstValue = first.getValue();
				final V secondValue = second.getValue();
				if (firstValue == null)
				{
					return secondValue == null ? 0 : -1;
				}
				if (secondValue == null)
				{
					return 1;
				}
				return firstValue.compareTo(secondValue);
			}
		});

		final Map<K, V> sorted = new LinkedHashMap<K, V>();
		for (final Map.Entry<K, V> entry : entries)
		{
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}
}
