package com.oblatro.portal.swift.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers to read SWIFT FIN messages, mainly the MT798 proprietary messages used for the trade
 * services between a corporate and its banks.
 * <p>
 * An MT798 carries in its text block (block 4) the field 20 (transaction reference), the field 12
 * (sub message type, for example 700) and the field 77E (proprietary message). The proprietary
 * message holds the MT798 fields of the set (27A message index/total, 21A customer reference,
 * 21P bank reference, 23X file identification...) followed by the fields of the enveloped
 * message. Fields start a line with ":TAG:"; the lines end with CRLF or LF.
 */
public final class SwiftTools {

	/** Message type of the MT798. */
	public static final String TYPE_SWIFT_MT798 = "798";

	/** Separator of the messages of a file in RJE format. */
	public static final String RJE_SEPARATOR = "$";

	/** Field 27A: message index/total, for example "1/2". */
	public static final String TAG_FIELD27A = ":27A:";

	/** Field 23X: file identification, a code (for example FACT for FileAct) then "/" and a file name. */
	public static final String TAG_FIELD23X = ":23X:";

	public static final String MT798_MESSAGE_SUB_TYPE_700 = "700";
	public static final String MT798_MESSAGE_SUB_TYPE_701 = "701";
	public static final String MT798_MESSAGE_SUB_TYPE_707 = "707";
	public static final String MT798_MESSAGE_SUB_TYPE_708 = "708";
	public static final String MT798_MESSAGE_SUB_TYPE_771 = "771";
	public static final String MT798_MESSAGE_SUB_TYPE_773 = "773";
	public static final String MT798_MESSAGE_SUB_TYPE_774 = "774";
	public static final String MT798_MESSAGE_SUB_TYPE_776 = "776";
	public static final String MT798_MESSAGE_SUB_TYPE_789 = "789";

	private static final String MT798_MESSAGE_SUB_TYPE_760 = "760";

	private static final String TAG_FIELD12 = ":12:";
	private static final String TAG_FIELD20 = ":20:";
	private static final String TAG_FIELD21A = ":21A:";
	private static final String TAG_FIELD21P = ":21P:";
	private static final String TAG_FIELD77E = ":77E:";

	private static final String TEXT_BLOCK_START = "{4:";
	private static final String TEXT_BLOCK_END = "-}";

	/**
	 * MT798 fields that precede the enveloped message in the proprietary message.
	 */
	private static final Set<String> MT798_HEADER_FIELDS = new LinkedHashSet<String>(Arrays.asList(
			"27A", "21A", "21P", "21S", "21R", "21T", "13E", "23X"));

	/**
	 * Index sub types received from the banks, each with the sub types of its set (the index
	 * first, then the details).
	 */
	private static final Map<String, List<String>> INDEX_SUB_TYPES = new HashMap<String, List<String>>();
	static {
		INDEX_SUB_TYPES.put(MT798_MESSAGE_SUB_TYPE_771, Collections.unmodifiableList(Arrays.asList(
				MT798_MESSAGE_SUB_TYPE_771, MT798_MESSAGE_SUB_TYPE_700, MT798_MESSAGE_SUB_TYPE_701)));
		INDEX_SUB_TYPES.put(MT798_MESSAGE_SUB_TYPE_773, Collections.unmodifiableList(Arrays.asList(
				MT798_MESSAGE_SUB_TYPE_773, MT798_MESSAGE_SUB_TYPE_700, MT798_MESSAGE_SUB_TYPE_701)));
		INDEX_SUB_TYPES.put(MT798_MESSAGE_SUB_TYPE_774, Collections.unmodifiableList(Arrays.asList(
				MT798_MESSAGE_SUB_TYPE_774, MT798_MESSAGE_SUB_TYPE_700, MT798_MESSAGE_SUB_TYPE_701)));
		INDEX_SUB_TYPES.put(MT798_MESSAGE_SUB_TYPE_776, Collections.unmodifiableList(Arrays.asList(
				MT798_MESSAGE_SUB_TYPE_776, MT798_MESSAGE_SUB_TYPE_707, MT798_MESSAGE_SUB_TYPE_708)));
		INDEX_SUB_TYPES.put(MT798_MESSAGE_SUB_TYPE_789, Collections.unmodifiableList(Arrays.asList(
				MT798_MESSAGE_SUB_TYPE_789, MT798_MESSAGE_SUB_TYPE_760)));
		// the other index sub types the banks send (swiftmt798in), each with the SWIFT message it envelopes; the
		// notifications made of the index alone (714, 736, 737, 757, 758, 777, 779, 781) have no detail
		final String[][] indexes = { { "731", "732" }, { "733", "734" }, { "743", "767" }, { "744", "767" },
				{ "745", "760" }, { "746", "760" }, { "748", "750" }, { "751", "752" }, { "753", "754" },
				{ "755", "756" }, { "762", "760" }, { "764", "767" }, { "766", "769" }, { "780", "710" },
				{ "782", "720" }, { "785", "760" }, { "787", "767" }, { "793", "790" }, { "794", "791" }, { "714" },
				{ "736" }, { "737" }, { "757" }, { "758" }, { "777" }, { "779" }, { "781" } };
		for (final String[] index : indexes) {
			INDEX_SUB_TYPES.put(index[0], Collections.unmodifiableList(Arrays.asList(index)));
		}
	}

	private SwiftTools() {
	}

	/**
	 * Returns the sub message type (field 12) of an MT798.
	 * @param message the SWIFT message
	 * @return the sub type, for example "700", or null if the message is null or has no field 12
	 */
	public static String getM798MessageSubType(final String message) {
		return getFieldValue(message, TAG_FIELD12);
	}

	/**
	 * Returns the proprietary message (field 77E) of an MT798: the lines after ":77E:" up to the end
	 * of the text block, without the line feeds around them.
	 * @param message the SWIFT message
	 * @return the proprietary message, or null if the message has no field 77E
	 */
	public static String getM798ProprietaryMessage(final String message) {
		if (message == null) {
			return null;
		}
		final int start = indexOfField(message, TAG_FIELD77E, 0);
		if (start == -1) {
			return null;
		}
		int begin = start + TAG_FIELD77E.length();
		int end = message.indexOf(TEXT_BLOCK_END, begin);
		if (end == -1) {
			end = message.length();
		}
		String proprietary = message.substring(begin, end);
		proprietary = stripLeadingLineFeed(proprietary);
		return stripTrailingLineFeed(proprietary);
	}

	/**
	 * Returns the message enveloped in a proprietary message: the proprietary message without the
	 * MT798 fields (27A, 21A, 21P, 21S, 21R, 21T, 13E, 23X) that precede the first field of the
	 * enveloped message.
	 * @param proprietaryMessage the proprietary message, see {@link #getM798ProprietaryMessage(String)}
	 * @param msgSubType the sub type of the MT798, which is the type of the enveloped message
	 * @return the enveloped message
	 */
	public static String getM798EnveloppedMessage(final String proprietaryMessage, final String msgSubType) {
		final String lineFeed = lineFeedOf(proprietaryMessage);
		final String[] lines = proprietaryMessage.split(lineFeed, -1);
		int first = 0;
		boolean inHeaderField = false;
		for (; first < lines.length; first++) {
			final String line = lines[first];
			final String tag = tagOf(line);
			if (tag != null) {
				if (!MT798_HEADER_FIELDS.contains(tag)) {
					break;
				}
				inHeaderField = true;
			} else if (!inHeaderField) {
				// text before any field belongs to the enveloped message
				break;
			}
		}
		final StringBuilder result = new StringBuilder();
		for (int i = first; i < lines.length; i++) {
			if (i > first) {
				result.append(lineFeed);
			}
			result.append(lines[i]);
		}
		return result.toString();
	}

	/**
	 * Returns the reference of the transaction carried by an MT798 set, read in the proprietary
	 * message: the customer reference (field 21A).
	 * @param proprietaryMessage the proprietary message
	 * @param msgSubType the sub type of the MT798
	 * @return the reference, or null if the proprietary message has no field 21A
	 */
	public static String getReferenceFromMT798Message(final String proprietaryMessage, final String msgSubType) {
		return getFieldValue(proprietaryMessage, TAG_FIELD21A);
	}

	/**
	 * Returns the value of the field 20 (transaction reference) of the text block of an MT798.
	 * @param message the SWIFT message
	 * @return the value of the first field 20, or null if there is none
	 */
	public static String getM798Index20Value(final String message) {
		return getTextBlockFieldValue(message, TAG_FIELD20);
	}

	/**
	 * Returns the value of the field 20 (transaction reference number) of an MT940 statement.
	 * The text block markers are optional.
	 * @param message the MT940 content
	 * @return the value of the first field 20, or null if there is none
	 */
	public static String getM940Index20Value(final String message) {
		return getTextBlockFieldValue(message, TAG_FIELD20);
	}

	/**
	 * Returns the additional reference of an MT798 set: the bank reference (field 21P).
	 * @param message the SWIFT message
	 * @return the bank reference, or an empty string when the message has none
	 */
	public static String getMT798AdditionalReference(final String message) {
		final String value = getFieldValue(message, TAG_FIELD21P);
		return value == null ? "" : value;
	}

	/**
	 * Returns the file identification (field 23X) of an MT798, for example "FACT/file.zip".
	 * @param message the SWIFT message
	 * @return the file identification, or null if the message has no field 23X
	 */
	public static String getMT798FileIdentification(final String message) {
		return getFieldValue(message, TAG_FIELD23X);
	}

	/**
	 * Tells whether an MT798 sub type is the index message of a set.
	 * @param msgSubType the sub type
	 * @return true for the index sub types (771, 773, 774, 776, 789 and those of the static block)
	 */
	public static boolean isIndexMessage(final String msgSubType) {
		return msgSubType != null && INDEX_SUB_TYPES.containsKey(msgSubType);
	}

	/**
	 * Returns the index sub types as quoted SQL literals, for example "'771','773'".
	 * @return the list for an SQL IN clause
	 */
	public static String getIndexSubTypeForQuery() {
		final StringBuilder result = new StringBuilder();
		final Iterator<String> ite = INDEX_SUB_TYPES.keySet().iterator();
		while (ite.hasNext()) {
			result.append('\'').append(ite.next()).append('\'');
			if (ite.hasNext()) {
				result.append(',');
			}
		}
		return result.toString();
	}

	/**
	 * Returns the sub types of the set of an index sub type: the index and its details.
	 * @param msgSubType the index sub type
	 * @return the sub types of the set; only the sub type itself when it is no index
	 */
	public static List<String> getSubTypeList(final String msgSubType) {
		final List<String> subTypes = INDEX_SUB_TYPES.get(msgSubType);
		if (subTypes != null) {
			return subTypes;
		}
		final List<String> single = new ArrayList<String>(1);
		single.add(msgSubType);
		return single;
	}

	/**
	 * Returns one bind variable holder per sub type of {@link #getSubTypeList(String)}, for example
	 * "?,?,?", to be bound in the same order.
	 * @param msgSubType the index sub type
	 * @return the holders for an SQL IN clause
	 */
	public static String getSubTypeListHolders(final String msgSubType) {
		final int size = getSubTypeList(msgSubType).size();
		final StringBuilder result = new StringBuilder();
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				result.append(',');
			}
			result.append('?');
		}
		return result.toString();
	}

	/**
	 * Returns the value of the first field of the text block with the tag; the search starts at the
	 * text block when the message has one.
	 */
	private static String getTextBlockFieldValue(final String message, final String tag) {
		if (message == null) {
			return null;
		}
		final int textBlock = message.indexOf(TEXT_BLOCK_START);
		return getFieldValue(message, tag, textBlock == -1 ? 0 : textBlock + TEXT_BLOCK_START.length());
	}

	private static String getFieldValue(final String text, final String tag) {
		return getFieldValue(text, tag, 0);
	}

	/**
	 * Returns the first line of the value of the first field with the tag found from the position,
	 * without the line feed; null if there is no such field.
	 */
	private static String getFieldValue(final String text, final String tag, final int from) {
		if (text == null) {
			return null;
		}
		final int start = indexOfField(text, tag, from);
		if (start == -1) {
			return null;
		}
		final int begin = start + tag.length();
		int end = begin;
		while (end < text.length() && text.charAt(end) != '\r' && text.charAt(end) != '\n') {
			end++;
		}
		return text.substring(begin, end);
	}

	/**
	 * Returns the position of the tag where it starts a line (or the text, or follows the text
	 * block start), -1 if it does not.
	 */
	private static int indexOfField(final String text, final String tag, final int from) {
		int index = text.indexOf(tag, from);
		while (index != -1) {
			if (index == 0 || text.charAt(index - 1) == '\n' || text.charAt(index - 1) == '\r'
					|| text.startsWith(TEXT_BLOCK_START, index - TEXT_BLOCK_START.length())) {
				return index;
			}
			index = text.indexOf(tag, index + 1);
		}
		return -1;
	}

	/**
	 * Returns the tag of a line that starts a field, for example "27A" for ":27A:1/2", null otherwise.
	 */
	private static String tagOf(final String line) {
		if (line.length() > 2 && line.charAt(0) == ':') {
			final int end = line.indexOf(':', 1);
			if (end > 1) {
				return line.substring(1, end);
			}
		}
		return null;
	}

	private static String lineFeedOf(final String text) {
		return text.indexOf("\r\n") != -1 ? "\r\n" : "\n";
	}

	private static String stripLeadingLineFeed(final String text) {
		if (text.startsWith("\r\n")) {
			return text.substring(2);
		}
		if (text.startsWith("\n")) {
			return text.substring(1);
		}
		return text;
	}

	private static String stripTrailingLineFeed(final String text) {
		if (text.endsWith("\r\n")) {
			return text.substring(0, text.length() - 2);
		}
		if (text.endsWith("\n")) {
			return text.substring(0, text.length() - 1);
		}
		return text;
	}
}
