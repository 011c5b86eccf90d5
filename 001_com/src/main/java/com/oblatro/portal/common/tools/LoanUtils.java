package com.oblatro.portal.common.tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers for the loan screens, services and interfaces.
 */
public final class LoanUtils
{
	private LoanUtils()
	{
	}

	/**
	 * Whether the time of day of a calendar lies in a daily window, start included and end
	 * excluded. A window whose end is before its start runs over midnight (for example 22:00 to
	 * 06:00); a window whose start equals its end is empty.
	 *
	 * @param startHour hour of the start, 0 to 23
	 * @param startMinute minute of the start
	 * @param endHour hour of the end, 0 to 23
	 * @param endMinute minute of the end
	 * @param calendar the instant tested, in its own time zone
	 * @return true if the time of day is in the window
	 */
	public static boolean isTimeBetweenTwoHours(int startHour, int startMinute, int endHour, int endMinute, Calendar calendar)
	{
		final int start = startHour * 60 + startMinute;
		final int end = endHour * 60 + endMinute;
		final int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		if (start <= end)
		{
			return now >= start && now < end;
		}
		return now >= start || now < end;
	}

	/**
	 * Joins loan ids with a separator, leaving out null and blank ids.
	 *
	 * @param loanIds the ids
	 * @param separator the separator, for example " "
	 * @return the joined ids, empty when there is none
	 */
	public static String buildLoanIdStringBuffer(List<String> loanIds, String separator)
	{
		final StringBuilder ids = new StringBuilder();
		if (loanIds != null)
		{
			for (final String loanId : loanIds)
			{
				if (loanId == null || loanId.trim().length() == 0)
				{
					continue;
				}
				if (ids.length() > 0)
				{
					ids.append(separator);
				}
				ids.append(loanId);
			}
		}
		return ids.toString();
	}

	/**
	 * Reads the ids listed in a loan system response: the text of every element opened by the
	 * given tag, in document order. For example "&lt;lid&gt;" reads the values of the lid elements.
	 *
	 * @param responseXML the response
	 * @param openingTag the opening tag of the id elements, for example "&lt;lid&gt;"
	 * @return the ids, or null when the response holds none
	 */
	public static List<String> getLoanIdsbyResponse(String responseXML, String openingTag)
	{
		if (responseXML == null || openingTag == null || !openingTag.startsWith("<"))
		{
			return null;
		}
		final String closingTag = "</" + openingTag.substring(1);
		final List<String> ids = new ArrayList<String>();
		int from = responseXML.indexOf(openingTag);
		while (from >= 0)
		{
			final int start = from + openingTag.length();
			final int end = responseXML.indexOf(closingTag, start);
			if (end < 0)
			{
				break;
			}
			final String id = responseXML.substring(start, end).trim();
			if (id.length() > 0)
			{
				ids.add(id);
			}
			from = responseXML.indexOf(openingTag, end + closingTag.length());
		}
		return ids.isEmpty() ? null : ids;
	}
}
