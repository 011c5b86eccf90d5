package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.opics.model.util.OpicsBigDecimal;
import com.oblatro.portal.security.GTPUser;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.turbine.util.RunData;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers that convert between the internal text forms (dd/MM/yyyy dates, '.' as decimal
 * separator, ',' as grouping separator) and the per-language forms read from Localization. Each
 * call builds its own formatter. SimpleDateFormat and DecimalFormat keep mutable state, so moving
 * them into static fields would make concurrent calls interfere. Unless a time zone is set
 * explicitly, parsing and formatting use the JVM default zone.
 */
public class ConvertTools {

	/** The Constant LOG. */
	private final static Logger LOG = LoggerFactory.getLogger(ConvertTools.class);

	/** Default digits decimal seperator in The PortalFramework. */
	public final static char INTERNAL_DIGIT_DECIMAL_DELIMITER = '.';

	/** The Constant EMPTY_STRING. */
	public final static String EMPTY_STRING = "";

	/** The decimal format symbols. */
	private static DecimalFormatSymbols decimalFormatSymbols;

	/**
	 * ":all" lets the listed attributes appear on every allowed tag. cleanHTML removes any tag or
	 * attribute not listed here or in Whitelist.basic().
	 */
	private static final Whitelist whiteList = Whitelist.basic().addTags("div", "input", "font", "h1", "h2", "h3", "span")
			.addAttributes(":all", "align", "disabled", "id", "type", "field", "class", "value", "field-type", "style", "color", "size", "face");

	// Initializations
	static {
		// Set the local decimal format symbols
		decimalFormatSymbols = new DecimalFormatSymbols();

		// Set '.' as decimal separator
		decimalFormatSymbols.setDecimalSeparator(INTERNAL_DIGIT_DECIMAL_DELIMITER);
	}

	/**
	 * Localization keys whose values are decimal character codes, not the separator characters
	 * themselves.
	 */
	public final static String DECIMAL_SEPARATOR_KEY = "DECIMAL_SEPARATOR";

	public final static String GROUPING_SEPARATOR_KEY = "GROUPING_SEPARATOR";

	protected final static String PLSQL_AMOUNT_FORMAT = "#################0.#######";

	public static final String INTERNAL_AMOUNT_FORMAT = "###,###,###,###,###,##0.00######";

	/** Default grouping decimal seperator in The PortalFramework. */
	protected final static char INTERNAL_DIGIT_GROUPING_SEPARATOR = ',';

	// Java File Version of Date format dd/MM/yyyy
	protected final static String INTERNAL_DATE_FORMAT = "dd/MM/yyyy";

	protected final static String YYYYMMDD_DATE_FORMAT = "yyyyMMdd";

	protected final static String YYYYMM_DATE_FORMAT = "yyyyMM";

	protected final static String INTERNAL_DATE_TIME_FORMAT = "yyyyMMddHHmmss";

	// Java File Version of General NUMBER FORMAT
	protected final static String INTERNAL_NUMBER_FORMAT = "################0.########";

	// Java File Version of INTERNAL INTEGER FORMAT
	protected final static String INTERNAL_INTEGER_FORMAT = "################0";

	protected final static String W3C_ISO_DATE_FORMAT = "yyyy-MM-dd";

	protected final static String W3C_ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	private final static String DATETIME_FORMAT = "dd/MM/yyyy HH:mm:ss";

	// Alternate Date format for Date
	private final static String INTERNAL_DATE_FORMAT_ALT = "yyyyMMdd";

	private final static String BALANCE_SIGN_DEBIT = "D";

	protected final static String INTERNAL_LANGUAGE = "en";

	/**
	 * Big decimal to amount string.
	 *
	 * @param number
	 *            the number
	 * @param decimalSeparator
	 *            the decimal separator
	 * @param groupingSeparator
	 *            the grouping separator
	 * @param userLanguage
	 *            the user language
	 *
	 * @return the string
	 */
	private static String bigDecimalToAmountString(BigDecimal number, char decimalSeparator, char groupingSeparator, String userLanguage) {
		if (number == null)
			return "";

		// The value is converted to double before formatting, so digits beyond double precision
		// are not preserved.
		double d = number.doubleValue();

		String language;

		if (userLanguage != null)
			language = userLanguage;
		else
			language = DefaultResourceProvider.LANGUAGE;

		// Format the outgoing oracle decimal to string based on the
		// user's locale. Initialize the localised currency format
		Locale l = new Locale(language, "");

		// The locale only supplies the symbols not overridden here, such as the minus sign.
		DecimalFormatSymbols localDecimalFormatSymbols = new DecimalFormatSymbols(l);
		localDecimalFormatSymbols.setDecimalSeparator(decimalSeparator);
		localDecimalFormatSymbols.setGroupingSeparator(groupingSeparator);

		// Format the incoming double for the amount based on the localised
		// currency
		DecimalFormat currencyFmt = new DecimalFormat(INTERNAL_AMOUNT_FORMAT, localDecimalFormatSymbols);
		// INTERNAL_AMOUNT_FORMAT keeps 2 to 8 fraction digits with half-even rounding and groups
		// in threes. With '.' and ',', 1234.5 gives "1,234.50" and 0.123456789 gives "0.12345679".
		String resultCurrencyNumber = currencyFmt.format(d);

		// Check for a protected blank space character
		resultCurrencyNumber = resultCurrencyNumber.replace((char) 0xA0, (char) 32);

		return resultCurrencyNumber;
	}

	/**
	 * Big decimal to amount string.
	 *
	 * @param number
	 *            the number
	 * @param decimalSeparator
	 *            the decimal separator
	 * @param groupingSeparator
	 *            the grouping separator
	 * @param userLanguage
	 *            the user language
	 * @param amountFormat
	 *            the amount format
	 *
	 * @return the string
	 */
	private static String bigDecimalToAmountString(BigDecimal number, char decimalSeparator, char groupingSeparator, String userLanguage, String amountFormat) {
		// An OpicsBigDecimal reporting isEmptyBigDecimal() is treated like null and gives "".
		if ((number != null) && (!(number instanceof OpicsBigDecimal) || !((OpicsBigDecimal) number).isEmptyBigDecimal())) {
			double d = number.doubleValue();

			String language;

			if (userLanguage != null)
				language = userLanguage;
			else
				language = DefaultResourceProvider.LANGUAGE;

			// Format the outgoing oracle decimal to string based on the
			// user's locale. Initialize the localised currency format
			Locale l = new Locale(language, "");

			DecimalFormatSymbols localDecimalFormatSymbols = new DecimalFormatSymbols(l);
			localDecimalFormatSymbols.setDecimalSeparator(decimalSeparator);
			localDecimalFormatSymbols.setGroupingSeparator(groupingSeparator);

			// Format the incoming double for the amount based on the localised
			// currency
			DecimalFormat currencyFmt = new DecimalFormat(amountFormat, localDecimalFormatSymbols);
			String resultCurrencyNumber = currencyFmt.format(d);

			// Check for a protected blank space character
			resultCurrencyNumber = resultCurrencyNumber.replace((char) 0xA0, (char) 32);

			return resultCurrencyNumber;
		}
		else
			return "";
	}

	/**
	 * Converts a big decimal into an amount string using the internal symbols.
	 * This method formats the amount based on the decimal of the currency.
	 *
	 * @param amount
	 *            The amount
	 * @param currency
	 *            the currency
	 *
	 * @return The big decimal interpreted as a currency with internal symbol
	 *         format
	 *
	 *
	 * @exception Exception
	 */
	public static String bigDecimalToAmountString(BigDecimal amount, String currency) throws Exception {
		// Without a currency, the amount gets 2 to 8 fraction digits. With one, it gets exactly
		// the currency's decimal count.
		if ((currency == null) || "".equals(currency))
			return bigDecimalToAmountString(amount, INTERNAL_DIGIT_DECIMAL_DELIMITER, INTERNAL_DIGIT_GROUPING_SEPARATOR, INTERNAL_LANGUAGE);
		else {
			if (amount == null) {
				return "";
			}

			Locale l = new Locale(INTERNAL_LANGUAGE, "");

			DecimalFormatSymbols localDecimalFormatSymbols = new DecimalFormatSymbols(l);
			localDecimalFormatSymbols.setDecimalSeparator('.');
			localDecimalFormatSymbols.setGroupingSeparator(',');

			DecimalFormat currencyFmt = new DecimalFormat(INTERNAL_AMOUNT_FORMAT, localDecimalFormatSymbols);

			// The fraction digits are fixed to the currency's count. The BigDecimal is formatted
			// directly with half-even rounding: with 0 decimals, 1234.5 gives "1,234"; with 2, it
			// gives "1,234.50".
			currencyFmt.setMaximumFractionDigits(CurrencyData.getNbDecimal(currency));
			currencyFmt.setMinimumFractionDigits(CurrencyData.getNbDecimal(currency));

			String resultCurrencyNumber = currencyFmt.format(amount);

			// Check for a protected blank space character
			resultCurrencyNumber = resultCurrencyNumber.replace((char) 0xA0, (char) 32);

			return resultCurrencyNumber;
		}
	}

	public static String bigDecimalToAmountString(BigDecimal amount, String currency, String language) throws Exception {
		// Both separators come from the language's localization entries as character codes.
		if (((currency == null) || "".equals(currency)))
			return ConvertTools.bigDecimalToAmountString(amount, (char) Integer.parseInt(Localization.getGTPString(language, DECIMAL_SEPARATOR_KEY).trim()),
					(char) Integer.parseInt(Localization.getGTPString(language, GROUPING_SEPARATOR_KEY).trim()), language);
		else {
			if (amount == null) {
				return "";
			}

			Locale l = new Locale(language, "");

			DecimalFormatSymbols localDecimalFormatSymbols = new DecimalFormatSymbols(l);
			localDecimalFormatSymbols.setDecimalSeparator((char) new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR_KEY).trim()).intValue());
			localDecimalFormatSymbols.setGroupingSeparator((char) new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR_KEY).trim()).intValue());

			DecimalFormat currencyFmt = new DecimalFormat(INTERNAL_AMOUNT_FORMAT, localDecimalFormatSymbols);

			currencyFmt.setMaximumFractionDigits(CurrencyData.getNbDecimal(currency));
			currencyFmt.setMinimumFractionDigits(CurrencyData.getNbDecimal(currency));

			String resultCurrencyNumber = currencyFmt.format(amount);
			// Check for a protected blank space character
			resultCurrencyNumber = resultCurrencyNumber.replace((char) 0xA0, (char) 32);

			return resultCurrencyNumber;
		}
	}

	/**
	 * Converts a big decimal into an amount string like bigDecimalToAmountString(amount, currency,
	 * language), taking the language of the user of the run data when none is given.
	 */
	public static String bigDecimalToAmountString(BigDecimal amount, String currency, String language, RunData data) throws Exception {
		return bigDecimalToAmountString(amount, currency, StringUtils.isBlank(language) ? ((GTPUser) data.getUser()).getLanguage() : language);
	}

	public static String bigDecimalToAmountString(BigDecimal amount, String currency, String language, String amountFormat) {
		if (!((currency == null) || "".equals(currency))) {

			if ((amount != null) && (!(amount instanceof OpicsBigDecimal) || !((OpicsBigDecimal) amount).isEmptyBigDecimal())) {
				Locale l = new Locale(language, "");

				DecimalFormatSymbols localDecimalFormatSymbols = new DecimalFormatSymbols(l);
				localDecimalFormatSymbols.setDecimalSeparator((char) new Integer(Localization.getGTPString(language, DECIMAL_SEPARATOR_KEY).trim()).intValue());
				localDecimalFormatSymbols.setGroupingSeparator((char) new Integer(Localization.getGTPString(language, GROUPING_SEPARATOR_KEY).trim()).intValue());

				DecimalFormat currencyFmt = new DecimalFormat(amountFormat, localDecimalFormatSymbols);

				currencyFmt.setMaximumFractionDigits(CurrencyData.getNbDecimal(currency));
				currencyFmt.setMinimumFractionDigits(CurrencyData.getNbDecimal(currency));

				String resultCurrencyNumber = currencyFmt.format(amount);
				// Check for a protected blank space character
				resultCurrencyNumber = resultCurrencyNumber.replace((char) 0xA0, (char) 32);

				return resultCurrencyNumber;
			}
			else
				return "";
		}
		else {
			// With no currency, the caller's amountFormat decides the fraction digits.
			return ConvertTools.bigDecimalToAmountString(amount, (char) Integer.parseInt(Localization.getGTPString(language, DECIMAL_SEPARATOR_KEY).trim()),
					(char) Integer.parseInt(Localization.getGTPString(language, GROUPING_SEPARATOR_KEY).trim()), language, amountFormat);
		}
	}

	/**
	 * Big decimal to number string.
	 *
	 * @param number
	 *            the number
	 * @param decimalSeparator
	 *            the decimal separator
	 * @param userLanguage
	 *            the user language
	 *
	 * @return the string
	 */
	private static String bigDecimalToNumberString(BigDecimal number, char decimalSeparator, String userLanguage) {
		if (number == null) {
			return "";
		}

		double d = number.doubleValue();

		String language;

		if (userLanguage != null)
			language = userLanguage;
		else
			language = DefaultResourceProvider.LANGUAGE;

		// Format the outgoing oracle decimal to string based on the
		// user's locale. Initialize the localised currency format
		Locale l = new Locale(language, "");

		DecimalFormatSymbols localDecimalFormatSymbols = new DecimalFormatSymbols(l);
		localDecimalFormatSymbols.setDecimalSeparator(decimalSeparator);

		// Format the incoming double for the amount based on the localised
		// currency
		DecimalFormat currencyFmt = new DecimalFormat(INTERNAL_AMOUNT_FORMAT, localDecimalFormatSymbols);
		// Grouping is switched off, so 1234.5 with '.' gives "1234.50". The 2 to 8 fraction digits
		// still apply.
		currencyFmt.setGroupingUsed(false);
		String resultCurrencyNumber = currencyFmt.format(d);

		// Check for a protected blank space character
		resultCurrencyNumber = resultCurrencyNumber.replace((char) 0xA0, (char) 32);

		return resultCurrencyNumber;
	}

	/**
	 * Big decimal to number string.
	 *
	 * @param number
	 *            the number
	 * @param decimalSeparator
	 *            the decimal separator
	 * @param userLanguage
	 *            the user language
	 * @param numberFormat
	 *            the number format
	 *
	 * @return the string
	 */
	public static String bigDecimalToNumberString(BigDecimal number, char decimalSeparator, String userLanguage, String numberFormat) {
		if ((number != null) && (!(number instanceof OpicsBigDecimal) || !((OpicsBigDecimal) number).isEmptyBigDecimal())) {
			double d = number.doubleValue();

			String language;

			if (userLanguage != null)
				language = userLanguage;
			else
				language = DefaultResourceProvider.LANGUAGE;

			// Format the outgoing oracle decimal to string based on the
			// user's locale. Initialize the localised currency format
			Locale l = new Locale(language, "");

			DecimalFormatSymbols localDecimalFormatSymbols = new DecimalFormatSymbols(l);
			localDecimalFormatSymbols.setDecimalSeparator(decimalSeparator);

			// Format the incoming double for the amount based on the localised
			// currency
			DecimalFormat currencyFmt = new DecimalFormat(numberFormat, localDecimalFormatSymbols);
			// Grouping is off whatever numberFormat contains.
			currencyFmt.setGroupingUsed(false);
			String resultCurrencyNumber = currencyFmt.format(d);

			// Check for a protected blank space character
			resultCurrencyNumber = resultCurrencyNumber.replace((char) 0xA0, (char) 32);

			return resultCurrencyNumber;
		}
		else
			return "";
	}

	/**
	 * Converts a big decimal into a string based on user locale information.
	 *
	 * @param number
	 *            The amount represented as a BigDecimal
	 * @param language
	 *            The user's language
	 *
	 * @return The big decimal interpreted as a number with localised symbol
	 *         format
	 */
	public static String bigDecimalToNumberString(BigDecimal number, String language) {
		// Only the decimal separator is localized; the output never contains a grouping separator.
		return (bigDecimalToNumberString(number, (char) Integer.parseInt(Localization.getGTPString(language, DECIMAL_SEPARATOR_KEY).trim()), language));
	}

	/**
	 * Big decimal to plsql big decimal string.
	 *
	 * @param number
	 *            the number
	 *
	 * @return the string
	 */
	public static String bigDecimalToPlsqlBigDecimalString(BigDecimal number) {
		if (number != null) {
			DecimalFormatSymbols oracleDecimalFormatSymbols = new DecimalFormatSymbols();
			oracleDecimalFormatSymbols.setDecimalSeparator('.');
			oracleDecimalFormatSymbols.setDigit('#');
			oracleDecimalFormatSymbols.setZeroDigit('0');

			// No grouping, at most 7 fraction digits, and trailing zeros dropped. 1234.50 gives
			// "1234.5" and 2 gives "2".
			DecimalFormat formatter = new DecimalFormat(PLSQL_AMOUNT_FORMAT);

			formatter.setDecimalFormatSymbols(oracleDecimalFormatSymbols);

			return formatter.format(number.doubleValue());
		}
		else
			return "";
	}

	public static String bigDecimalToRateString(BigDecimal number, String language) {
		// The pattern is the language's RATE_FORMAT entry, with grouping switched off.
		return (bigDecimalToNumberString(number, (char) Integer.parseInt(Localization.getGTPString(language, DECIMAL_SEPARATOR_KEY).trim()), language,
				Localization.getGTPString(language, "RATE_FORMAT")));
	}

	public static String cleanHTML(String inputHTML) {
		return Jsoup.clean(inputHTML, whiteList);
	}

	/**
	 * Today's date in the JVM default zone, in the language's DATE_FORMAT.
	 */
	public static String currentDateToDateString(String language) {
		StringBuffer buffer = new StringBuffer();

		SimpleDateFormat formatter = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT").trim());

		FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);

		formatter.format(new Timestamp(System.currentTimeMillis()), buffer, pos);

		return buffer.toString();
	}

	public static String dateToDateString(final Date date) {
		if (date != null) {
			StringBuffer buffer = new StringBuffer();
			SimpleDateFormat formatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);
			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);
			formatter.format(date, buffer, pos);
			return buffer.toString();
		}
		else
			return "";
	}

	public static String displaySwiftNarrative(String initialValue, int length) {
		if (StringUtils.isNotEmpty(initialValue)) {
			String[] swiftDisplay;
			String finalValue = EMPTY_STRING;
			int len;
			// String.split drops trailing empty strings, so trailing newlines do not count as
			// lines.
			swiftDisplay = initialValue.split("\n");

			if (swiftDisplay.length > length)
				len = length;
			else
				len = swiftDisplay.length;

			for (int i = 0; i < len; i++) {
				finalValue = finalValue + swiftDisplay[i] + "\n";
			}

			if (swiftDisplay.length > length) {
				String tail = ".....";
				// Example with length 2: "a\nb\nc" gives "a\nb.....". The trim removes the last
				// newline before the marker.
				finalValue = finalValue.trim() + tail;
			}

			return finalValue;
		}
		else
			return EMPTY_STRING;
	}

	/**
	 * This method splits the input string into array depending on the new line presence in the string and returns the length of the array
	 *
	 * @param initialValue
	 * @return arrayLength
	 */
	public static int splitOnNewLine(final String initialValue) {
		int arrayLength = 0;
		if (StringUtils.isNotEmpty(initialValue)) {
			// Trailing empty lines are not counted, so "a\n\n" gives 1 and "\n" gives 0.
			arrayLength = initialValue.split("\n").length;
		}
		return arrayLength;
	}

	/**
	 * Escape the parameter string to be injected into a Javascript context
	 * expressed in single quote.
	 *
	 * @param initialValue
	 *            the string to be escaped
	 * @return the same string with escaped character
	 */
	public static String escapeJavascriptSingleQuote(String initialValue) {
		if (initialValue == null)
			return EMPTY_STRING;

		StringBuilder buffer = new StringBuilder(initialValue.length());

		char aChar;

		for (int i = 0; i < initialValue.length(); i++) {
			aChar = initialValue.charAt(i);

			// Backslashes and single quotes are escaped.
			if (aChar == '\'')
				buffer.append("\\'");
			else if (aChar == '\\')
				buffer.append("\\\\");
			else
				buffer.append(aChar);
		}

		return buffer.toString();
	}

	/**
	 * Filter null.
	 *
	 * @param initialValue
	 *            the initial value
	 *
	 * @return the string
	 */
	public static String filterNull(String initialValue) {
		return (initialValue == null) ? EMPTY_STRING : initialValue;
	}

	/**
	 * Filter string.
	 *
	 * @param initialValue
	 *            the initial value
	 *
	 * @return the string
	 */
	public static String filterString(String initialValue) {
		if (initialValue == null)
			return EMPTY_STRING;

		StringBuilder buffer = new StringBuilder(initialValue.length());

		char aChar;

		for (int i = 0; i < initialValue.length(); i++) {
			aChar = initialValue.charAt(i);

			// Each character is mapped once, so escapes already produced are never re-escaped.
			switch (aChar) {
			case '\n':
				buffer.append("\\n");
				break;

			case '\\':
				buffer.append("\\\\");
				break;

			case '\'':
				buffer.append("\\'");
				break;

			case '"':
				buffer.append("&quot;");
				break;

			case '&':
				buffer.append("&amp;");
				break;

			default:
				buffer.append(aChar);
				break;
			}
		}

		return buffer.toString();
	}

	public static String formatDttmToDate(String dttm, String language) {
		// Input that does not parse with DATE_TIME_FORMAT gives "".
		Timestamp timeStamp = stringDateTimeToTimestamp(dttm, language);
		return timestampToDateString(timeStamp, language);
	}

	/**
	 * Replaces {n} with args[n], so "a {0} b" with args ["x"] gives "a x b". A placeholder whose
	 * index is outside args is removed without trace. A '{' that is escaped, has no closing '}',
	 * or encloses a non-integer is copied literally. A null message gives null.
	 */
	public static String formatMessage(String message, Object[] args) {
		int i, j, pos;

		if (message != null) {
			StringBuilder result = new StringBuilder();
			char aChar;
			boolean isEscaped = false;

			for (i = 0; i < message.length(); i++) {
				aChar = message.charAt(i);

				switch (aChar) {
				case '\\': {
					// The backslash is kept in the output. It only stops the very next character
					// from opening a placeholder, so "\{0}" comes out unchanged.
					isEscaped = true;
					result.append(aChar);
				}
					break;

				case '{': {
					if (!isEscaped) {
						j = message.indexOf('}', i);

						if (j != -1) {
							try {
								pos = Integer.parseInt(message.substring(i + 1, j));

								if (pos >= 0 && pos < args.length)
									result.append(args[pos]);

								// Moves to the closing brace; the loop increment then steps past
								// it.
								i = j;
								isEscaped = false;
								// This break leaves the switch, so a replaced placeholder never
								// reaches the default branch.
								break;
							}
							catch (NumberFormatException e) {
								LOG.error(e.getMessage());
							}
						}
					}
				}

				// a '{' that is not a valid placeholder is kept as is
				default: {
					isEscaped = false;
					result.append(aChar);
				}
				break;
				}
			}

			return result.toString();
		}
		else
			return null;
	}

	/**
	 * Formats a PDF date using the default language.
	 *
	 * @return The date formatted according to the locale
	 * @param date
	 *            The date
	 *
	 */
	public static String formatPDFDate(String date) {
		return formatPDFDate(date, DefaultResourceProvider.LANGUAGE);
	}

	/**
	 * Inputs shorter than 10 characters give "". Longer than 10 means a time part is present, so "
	 * HH:mm:ss" is added to the language's date pattern before parsing.
	 */
	public static String formatPDFDate(String pdfDate, final String language) {
		String date = pdfDate;
		if ((date != null) && (date.length() >= 10)) {
			String format = Localization.getGTPString(language, "DATE_FORMAT").trim();

			if (date.length() > 10)
				format = format + " HH:mm:ss";

			try {
				SimpleDateFormat formatter = new SimpleDateFormat(format);

				SimpleDateFormat temporaryFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				ParsePosition pos = new ParsePosition(0);

				Date temporaryDate = formatter.parse(date, pos);

				// Timestamp.valueOf accepts only the "yyyy-MM-dd HH:mm:ss[.f...]" layout, so the
				// parsed date is rewritten into it. The appended zeros give a nanosecond part of
				// 0.
				Timestamp stamp = Timestamp.valueOf(temporaryFormatter.format(temporaryDate) + ".0000000");

				// Retrieve the server time zone

				TimeZone tm = TimeZone.getTimeZone(DefaultResourceProvider.TIMEZONE);

				// Convert the timestamp to a date object
				Date aDate = new Date(stamp.getTime());

				// Define date/time formatting
				int dateFormat, timeFormat;

				if (DefaultResourceProvider.DATEFORMAT.equals("FULL"))
					dateFormat = DateFormat.FULL;
				else if (DefaultResourceProvider.DATEFORMAT.equals("LONG"))
					dateFormat = DateFormat.LONG;
				else if (DefaultResourceProvider.DATEFORMAT.equals("MEDIUM"))
					dateFormat = DateFormat.MEDIUM;
				else
					// presume SHORT
					dateFormat = DateFormat.SHORT;

				if (DefaultResourceProvider.TIMEFORMAT.equals("FULL"))
					timeFormat = DateFormat.FULL;
				else if (DefaultResourceProvider.TIMEFORMAT.equals("LONG"))
					timeFormat = DateFormat.LONG;
				else if (DefaultResourceProvider.TIMEFORMAT.equals("MEDIUM"))
					timeFormat = DateFormat.MEDIUM;
				else
					// presume SHORT
					timeFormat = DateFormat.SHORT;

				// Build the time zone tag
				DateFormat formatOfDate = DateFormat.getDateTimeInstance(dateFormat, timeFormat, new Locale(language, ""));
				formatOfDate.setTimeZone(tm);

				date = formatOfDate.format(aDate);

				// Resolve time zone code

				int i = date.indexOf(' ');
				// Keeps the text between the first and the fourth space, so a formatted value
				// shaped "A B C D E" yields "B C D". With fewer than four spaces, indexOf returns
				// -1 and substring throws. The catch below then returns the whole formatted
				// string. Only IndexOutOfBoundsException is caught; other failures propagate.
				int j = date.indexOf(' ', i + 1);
				j = date.indexOf(' ', j + 1);
				j = date.indexOf(' ', j + 1);

				return date.substring(i + 1, j);
			}
			catch (IndexOutOfBoundsException e) {
				return date;
			}
		}
		else
			return "";
	}

	/**
	 * Formats an internal date (for jrxml files) using the FULL date and time formats.
	 *
	 * @param date
	 *            The date to format
	 * @param data
	 *            The run data
	 *
	 * @return The formatted date as a string
	 *
	 *
	 */
	public static String formatReportDate(String date, RunData data) {
		if (date.length() > 0)
			return formatReportDate(date, data, "FULL", "FULL");
		else
			return date;
	}

	/**
	 * Formats an internal date (for jrxml files) using the given date and time formats.
	 *
	 * @param unformattedDate
	 *            The date to format
	 * @param data
	 *            The run data
	 * @param dateFormat
	 *            The date format
	 * @param timeFormat
	 *            The time format
	 *
	 * @return The formatted date as a string
	 *
	 *
	 */
	public static String formatReportDate(String unformattedDate, RunData data, String dateFormat, String timeFormat) {
		Timestamp timestampDate = null;
		String stringDate = "";
		try {
			// Parsed in the user's bank time zone. Any failure is logged and gives "".
			timestampDate = stringDateTimeToTimestamp(unformattedDate, data);
			stringDate = Utils.transformNiceDate(timestampToDateTimeString(timestampDate), (GTPUser) data.getUser(), dateFormat, timeFormat);
		}
		catch (Exception e) {
			LOG.warn("Error in formatReportDate", e);
		}

		return stringDate;
	}

	public static String formatReturnComments(final String strReturnComments) {
		if (StringUtils.isNotEmpty(strReturnComments) && strReturnComments.startsWith("<![CDATA[")){
			// 9 is the length of "<![CDATA[". Everything from the last "]]>" onwards is dropped.
			return strReturnComments.substring(9, strReturnComments.lastIndexOf("]]>"));
		}
		return strReturnComments;
	}

	/**
	 * Takes care of the balance sign of the account
	 *
	 * @param amountString
	 *            Amount to convert
	 * @param balanceSign
	 *            Balance sign, if the balance is debit it returns minus character
	 * @return Balance value in its representation e.g. -200
	 *
	 *
	 */
	public static String getAmountRepresentation(String amountString, String balanceSign) {
		// Do nothing if the string is empty

		if ((amountString == null) || "".equals(amountString) || (balanceSign == null) || "".equals(balanceSign)) {
			return "";
		}
		// Only "D" adds a minus sign. Any other non-empty sign returns the amount unchanged.
		if (balanceSign.equals(BALANCE_SIGN_DEBIT)) {
			amountString = "-" + amountString;
		}

		return amountString;
	}

	/**
	 * Allows the conversion to be made properly on currency
	 *
	 * @param amount
	 *            Amount to convert
	 * @param currency
	 *            Currency code to use
	 *
	 * @return String with proper amount format
	 *
	 *
	 * @exception GTPException
	 */
	public static String getDefaultAmountRepresentation(BigDecimal amount, String currency) throws GTPException {
		if (amount == null) {
			return ("");
		}
		else {
			try {
				return bigDecimalToAmountString(amount, currency);
			}
			catch (Exception e) {
				throw new GTPException(e);
			}
		}
	}

	/**
	 * Converts a localised string amount into an amount with the internal
	 * symbol format.
	 *
	 * @param amountString
	 *            The amount in a localised format
	 * @param language
	 *            The user's language
	 *
	 * @return The string amount expanded with internal symbols
	 */
	public static String getDefaultAmountRepresentation(String amountString, String language) {
		try {
			if (amountString == null) {
				return "";
			}

			// This check lets only strings Double.parseDouble accepts go on. "1,234.5" is
			// rejected, logged, and gives "".
			Double.parseDouble(amountString);
			return (bigDecimalToAmountString(stringAmountToBigDecimal(amountString, language), '.', ',', "en"));
		}
		catch (NumberFormatException e) {
			LOG.error("Error occured while converting " + amountString + "to Double data type.");
		}
		return "";
	}

	/**
	 * Converts a localised string amount into an amount with the internal symbols.
	 *
	 * @param amountString
	 *            The amount in a localised format
	 * @param currency
	 *            the currency
	 * @param language
	 *            the user language
	 *
	 * @return the default amount representation
	 */
	public static String getDefaultAmountRepresentation(String amountString, String currency, String language) {

		if ((amountString != null) && !"".equals(amountString)) {
			// The output always uses '.' and ',' with 2 to 8 fraction digits. The currency does
			// not affect it.
			return bigDecimalToAmountString(stringAmountToBigDecimal(amountString, language), '.', ',', "en");
		}
		else
			return "";
	}

	/**
	 * Converts a localised string number into a BigDecimal representation with the internal symbol format.
	 *
	 * @param amountString
	 *            The number in a localised format
	 * @param language
	 *            The user's language
	 *
	 * @return The string number with internal symbols
	 *
	 *
	 */
	public static String getDefaultBigDecimalRepresentation(String amountString, String language) {

		if ((amountString != null) && !"".equals(amountString)) {
			// The result has '.' as decimal separator, no grouping, and 2 to 8 fraction digits.
			return (bigDecimalToNumberString(stringAmountToBigDecimal(amountString, language), '.', "en"));
		}
		else
			return "";
	}

	/**
	 * Converts a string date in the user's locale format into an internal
	 * date string.
	 *
	 * @param timestampString
	 *            The date in the user's locale format
	 * @param language
	 *            The user's language
	 *
	 * @return The date in the internal format
	 */
	public static String getDefaultTimestampRepresentation(String timestampString, String language) {

		if ((timestampString != null) && !"".equals(timestampString)) {
			return (timestampToDateString(stringDateToTimestamp(timestampString, language)));
		}
		else
			return "";
	}

	public static String getListOfAmountFormats() {

		StringBuilder amountFormats = new StringBuilder();
		String pattern = null;
		DateFormat dateInstance = null;
		Date date;
		// Collects the SHORT date pattern of every available locale, one per line and duplicates
		// included. Locales whose DateFormat is not a SimpleDateFormat are skipped.
		Locale[] locales = Locale.getAvailableLocales();
		List<Locale> localesList = Arrays.asList(locales);
		for (Iterator<Locale> localesIterator = localesList.iterator(); localesIterator.hasNext();) {
			Locale locale = localesIterator.next();
			date = new Date();
			dateInstance = DateFormat.getDateInstance(DateFormat.SHORT, locale);
			if (dateInstance instanceof SimpleDateFormat) {
				pattern = ((SimpleDateFormat) dateInstance).toPattern();
				amountFormats.append(pattern).append("\n");
			}
		}
		return amountFormats.toString();
	}

	/**
	 * Converts a big decimal into an amount string based on user locale
	 * information.
	 *
	 * @param amountString
	 *            The amount in a truncated format
	 * @param currency
	 *            The currency
	 * @param language
	 *            The user's language
	 *
	 * @return The string interpreted as a currency with localised symbol format
	 *
	 *
	 */
	public static String getLocaleAmountRepresentation(String amountString, String currency, String language) throws Exception {

		if ((amountString != null) && !"".equals(amountString)) {
			// The input must use the internal '.' and ',' symbols. The output is localized and
			// uses the currency's decimal count.
			return (bigDecimalToAmountString(stringAmountToBigDecimal(amountString, '.', ','), currency, language));
		}
		else
			return "";
	}

	/**
	 * Converts a string number into its BigDecimal with the localised symbol
	 * format.
	 *
	 * @param amountString
	 *            The amount in a truncated format
	 * @param language
	 *            The user's language
	 *
	 * @return The string interpreted as a number with localised symbol format
	 */
	public static String getLocaleBigDecimalRepresentation(String amountString, String language) {

		if ((amountString != null) && !"".equals(amountString)) {
			// Only '.' is mapped. Any grouping character is left in place, so BigDecimal rejects
			// it.
			return (bigDecimalToNumberString(stringNumberToBigDecimal(amountString, '.'), language));
		}
		else
			return "";
	}

	/**
	 * Converts an internal truncated string date into the user's locale format.
	 *
	 * @param timestampString
	 *            The date in a truncated format
	 * @param language
	 *            The user's language
	 *
	 * @return The date in the user's locale format
	 */
	public static String getLocaleTimestampRepresentation(String timestampString, String language) {

		if ((timestampString != null) && !"".equals(timestampString)) {
			return (timestampToDateString(stringDateToTimestamp(timestampString), language));
		}

		else
			return "";
	}

	/**
	 * Return a date using the ISO format.
	 *
	 * @return the current date as an ISO date string
	 */
	public static String getW3CIsoDate() {
		return timestampToIsoDateString(new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * Return a datetime using the ISO T format.
	 *
	 * @return the current date and time as an ISO datetime string
	 */
	public static String getW3CIsoDateTime() {
		return timestampToIsoDateTimeString(new Timestamp(System.currentTimeMillis()));
	}

	public static String insertCharacterForEveryNDistance(int distance, String colValue) {
		StringBuilder sb = new StringBuilder();
		// Splits words longer than distance into chunks separated by spaces, and always adds a
		// trailing space. With distance 3, "abcdefgh xy" gives "abc def gh xy ". A word of exact
		// multiple length, such as "abcdef", leaves an empty chunk, giving "abc def  ". Callers
		// must pass a positive distance, because the inner loop advances by it.
		String[] buff = colValue.split(" ");
		int beginIndex;
		int endIndex;
		for (int j = 0; j < buff.length; j++) {
			beginIndex = 0;
			endIndex = distance;
			if (buff[j].length() > distance) {
				for (int ch = distance - 1; ch < buff[j].length(); ch += distance) {
					sb.append(buff[j].substring(beginIndex, endIndex)).append(" ");
					beginIndex = endIndex;
					endIndex = beginIndex + distance;
				}
			}
			sb.append(buff[j].substring(beginIndex, buff[j].length()));
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Converts an internal truncated string date into the user's locale format.
	 *
	 * @param dateString
	 *            The date in a truncated format
	 * @param language
	 *            The user's language
	 *
	 * @return The date in the user's locale format
	 *
	 */
	public static String internalDateToStringDate(String dateString, String language) {

		// A null dateString passes this test and still yields "", because the parse returns null
		// for blank input.
		if (!"".equals(dateString)) {
			return (timestampToDateString(stringDateToTimestamp(dateString), language));
		}

		else
			return "";
	}

	public static String normalizeDateTimeXML(Timestamp inputDate, String language) {
		return timestampToDateTimeString(inputDate, language);
	}

	/**
	 * Applies standard XML tranformations to the input text info cdata.
	 *
	 * @param object
	 *            The object to transform
	 * @return An XML safe representation
	 */
	public static String normalizeExportedXML(Object object) {
		if (object != null) {
			if (object instanceof String) {
				return normalizeForExportedXML((String) object);
			}
			else if (object instanceof BigDecimal) {
				return normalizeXML((BigDecimal) object);
			}
			else if (object instanceof Integer) {
				return normalizeXML((Integer) object);
			}
			else if (object instanceof Timestamp) {
				// Only Timestamp dates are handled; a plain Date gives "".
				return timestampToDateString((Timestamp) object);
			}
		}

		return EMPTY_STRING;
	}

	/**
	 * Applies standard XML tranformations to the input text into cdata.
	 *
	 * @param inputNumber
	 *            The number to transform
	 *
	 * @return An XML safe representation
	 *
	 */
	public static String normalizeExportedXMLAmount(BigDecimal inputNumber) {
		// Groups integer digits in threes from the '.' leftwards, keeping the fraction as
		// BigDecimal.toString gives it. For example, 1234567.89 gives "1,234,567.89" and 123 gives
		// "123".
		if (inputNumber != null) {
			String s;

			s = inputNumber.toString();

			int index = s.indexOf('.');
			String end = "";
			int signLength = s.startsWith("-") ? 1 : 0;

			if (index != -1)
				end = s.substring(index);
			else
				index = s.length();

			while (index > signLength) {
				// The strict "> signLength" means a group that reaches the first digit gets no
				// comma in front of it, so no leading comma appears, even after a minus sign.
				if (index - 3 > signLength) {
					end = s.substring(index - 3, index) + end;
					end = ',' + end;
				}
				else
					end = s.substring(0, index) + end;

				index -= 3;
			}

			return end;
		}
		else
			return "";
	}

	/**
	 * Applies standard XML tranformations to the input text into cdata.
	 *
	 * @param inputString
	 *            The text to transform
	 *
	 * @return An XML safe representation
	 */
	public static String normalizeForExportedXML(String inputString) {
		if (inputString != null) {
			StringBuilder outputString = new StringBuilder();
			int len = inputString.length();
			char aChar;
			for (int i = 0; i < len; i++) {
				aChar = inputString.charAt(i);
				String anInteger = Integer.toHexString(aChar);

				// U+0080 is remapped to U+20AC before the switch, so both characters end up as the
				// same "&#x20AC;" reference.
				if ("80".equals(anInteger))
					aChar = (char) 8364;

				switch (aChar) {
				case '<':
					outputString.append("&lt;");
					break;

				case '>':
					outputString.append("&gt;");
					break;

				case '&':
					outputString.append("&amp;");
					break;

				case '"':
					outputString.append("&quot;");
					break;

				case '\'':
					outputString.append("&#x27;");
					break;

				case '/':
					outputString.append("&#x2F;");
					break;

				// Line breaks become numeric references ("&#10;", "&#13;"), so they survive
				// attribute normalisation.
				case '\n':
				case '\r': {
					outputString.append("&#");
					outputString.append(Integer.toString(aChar));
					outputString.append(';');
					break;
				}
				case '\u20AC': {
					outputString.append("&#x20AC;");
					break;
				}
				// A single BEL becomes a raw carriage return. A pair of BELs becomes "\r\r&#10;",
				// and the second BEL is consumed.
				case '\007': {
					outputString.append('\r');
					if (i + 1 < len) {
						if (inputString.charAt(i + 1) == '\007') {
							outputString.append('\r');
							outputString.append("&#").append(Integer.toString(10)).append(';');
							i++;
						}
					}
					break;
				}
				default:
					outputString.append(aChar);
					break;
				}
			}

			return outputString.toString();
		}
		else
			return "";
	}

	/**
	 * Applies standard HTML tranformations to the input text.
	 *
	 * @param inputString
	 *            The text to transform
	 *
	 * @return A HTML safe representation
	 */
	public final static String normalizeHTML(String inputString) {
		// Only the characters in the cases below are rewritten. Everything else is copied unchanged.
		if (inputString != null) {
			StringBuilder outputString = new StringBuilder();
			int len = inputString.length();
			char aChar;

			for (int i = 0; i < len; i++) {
				aChar = inputString.charAt(i);

				switch (aChar) {
				case '<':
					outputString.append("&lt;");
					break;

				case '>':
					outputString.append("&gt;");
					break;

				case '&':
					outputString.append("&amp;");
					break;

				case '"':
					outputString.append("&quot;");
					break;

				case '\'':
					outputString.append("&#39;");
					break;

				// U+0080 and the euro sign both produce the euro reference.
				case '\u20AC':
				case '\u0080':
					outputString.append("&#x20AC;");
					break;

				case '\n':
				case '\r':
					outputString.append("&#");
					outputString.append(Integer.toString(aChar));
					outputString.append(';');
					break;

				case '\007':
					outputString.append('\r');
					if (i + 1 < len) {
						if (inputString.charAt(i + 1) == '\007') {
							outputString.append('\r');
							outputString.append("&#").append(Integer.toString(10)).append(';');
							i++;
						}
					}
					break;

				default:
					outputString.append(aChar);
					break;
				}
			}

			return outputString.toString();
		}
		else
			return "";
	}

	/**
	 * Turns the parameter string into a valid Javascript variable name.
	 *
	 * @param initialValue
	 *            The string to be normalized
	 * @return the string without invalid characters, prefixed with '_' if it starts with a digit
	 */
	public static String normalizeJavascriptVariableName(String initialValue) {
		if ((initialValue == null) || (initialValue.length() == 0))
			throw new IllegalArgumentException("The String '" + initialValue + "' cannot be used as a valid JavaScript variable name.");

		// The '_' prefix is decided before invalid characters are removed. "1a-b" gives "_1ab".
		if (Character.isDigit(initialValue.charAt(0)))
			initialValue = "_" + initialValue;

		return initialValue.replaceAll("[^a-zA-Z0-9$_]", "").trim();
	}

	/**
	 * This method will be used to convert URL Parameters.
	 *
	 * @param pName
	 *            Parameter name
	 * @return The URL Parameter with the required transformation as a string
	 */
	public static String normalizeURLParameters(String pName) {
		if (pName == null)
			return EMPTY_STRING;

		StringBuilder buffer = new StringBuilder();
		char ch;

		for (int i = 0; i < pName.length(); i++) {
			ch = pName.charAt(i);

			switch (ch) {
			// Each character is mapped once, so the "%25" written here is not re-encoded.
			case '%':
				buffer.append("%25");
				break;

			case '+':
				buffer.append("%2B");
				break;

			case '/':
				buffer.append("%2F");
				break;

			case '?':
				buffer.append("%3F");
				break;

			case '&':
				buffer.append("%26");
				break;

			case '#':
				buffer.append("%23");
				break;

			default:
				buffer.append(ch);
				break;
			}
		}

		return buffer.toString();
	}

	/**
	 * Applies standard XML tranformations to the input text.
	 *
	 * @param inputNumber
	 *            The number to transform
	 *
	 * @return An XML safe representation
	 */
	public static String normalizeXML(BigDecimal inputNumber) {
		if (inputNumber != null) {
			// No grouping and at most 8 fraction digits. The symbols come from the JVM default
			// locale.
			DecimalFormat formatter = new DecimalFormat(INTERNAL_NUMBER_FORMAT);
			return (formatter.format(inputNumber.doubleValue()));
		}
		else
			return "";
	}

	/**
	 * Converts a big decimal into a string based on user locale information.
	 *
	 * @param number
	 *            The amount represented as a BigDecimal
	 * @param language
	 *            The user's language
	 *
	 * @return The big decimal interpreted as a number with localised symbol
	 *         format
	 */
	public static String normalizeXML(BigDecimal number, String language) {
		return bigDecimalToNumberString(number, language);
	};

	/**
	 * Converts a big decimal into an amount string based on user locale
	 * information.
	 *
	 * @param amount
	 *            The amount represented as a BigDecimal
	 * @param currency
	 *            The currency
	 * @param language
	 *            The user's language
	 *
	 * @return The big decimal interpreted as a currency with localised symbol
	 *         format
	 */
	public static String normalizeXML(BigDecimal amount, String currency, String language) {

		try {
			return bigDecimalToAmountString(amount, currency, language);
		}
		catch (Exception e) {
			// Catch all to avoid breaking application execution.
			LOG.error("Error raised within normalize BigDecimal");
			new GTPException(null, "Error raised within normalize BigDecimal", e);

			// On failure, the plain BigDecimal text is returned, or null if there was no amount.
			if (amount != null)
				return amount.toString();
			else
				return null;
		}
	}

	/**
	 * Formats the input integer for compatibility with the XML context.
	 *
	 * @param inputNumber
	 *            The number to transform
	 *
	 * @return An XML safe representation
	 */
	public static String normalizeXML(Integer inputNumber) {
		if (inputNumber != null) {
			DecimalFormat formatter = new DecimalFormat(INTERNAL_INTEGER_FORMAT);
			return (formatter.format(inputNumber.doubleValue()));
		}
		else
			return "";
	}

	/**
	 * Filter the input text for compatibility with the XML context Applies a
	 * nice date format to the input text.
	 *
	 * @param inputDate
	 * @param data
	 * @return
	 */
	public static String normalizeXML(Date inputDate, RunData data) {
		if (inputDate != null) {
			Timestamp temp = new Timestamp(inputDate.getTime());
			return timestampToDateString(temp, ((GTPUser) data.getUser()).getLanguage());
		}
		else
			return "";
	}

	/**
	 * Filter the input text for compatibility with the XML context.
	 *
	 * @param object
	 *            The object to transform Applies standard XML tranformations to the standard JAVA objects.
	 *
	 * @return An XML safe representation
	 */
	public static String normalizeXML(Object object) {
		if (object != null) {
			if (object instanceof String) {
				return SecurityUtils.encodeHTML((String) object);
			}
			else if (object instanceof BigDecimal) {
				return normalizeXML((BigDecimal) object);
			}
			else if (object instanceof Integer) {
				return normalizeXML(new BigDecimal(((Integer) object).intValue()));
			}
			else if (object instanceof Timestamp) {
				return timestampToDateString((Timestamp) object);
			}
			else if (object instanceof Date) {
				return dateToDateString((Date) object);
			}
		}

		return EMPTY_STRING;
	}

	/**
	 * Filter the input text for compatibility with the XML context
	 *
	 * @param inputDate
	 * @param language
	 * @return
	 */
	public static String normalizeXML(Timestamp inputDate, String language) {
		return timestampToDateString(inputDate, language);
	}

	/**
	 * Revert the escaped text to the original text inserted in the RTE enabled fields.
	 *
	 * @param stringValue
	 *            The stringValue to be converted
	 *
	 * @return A cleaned text
	 */
	public static String prepareRTEStringForQuery(String stringValue) {
		if (StringUtils.isNotEmpty(stringValue)) {
			// "&amp;" is decoded after "&lt;" and "&gt;", so "&amp;lt;" becomes "&lt;" rather than
			// "<". The result then goes through cleanHTML.
			stringValue = stringValue.replaceAll("&lt;", "<");
			stringValue = stringValue.replaceAll("&gt;", ">");
			stringValue = stringValue.replaceAll("&amp;", "&");
			stringValue = stringValue.replaceAll("&quot;", "\"");
			stringValue = stringValue.replaceAll("&nbsp;", " ");
			stringValue = cleanHTML(stringValue);
		}
		return stringValue;
	}

	/**
	 * Applies standard Oracle/java tranformations to the input text.
	 *
	 * @param stringValue
	 *            The value to be converted
	 *
	 * @return A Javascript/oracle safe representation
	 */
	public static String prepareStringForQuery(String stringValue) {
		StringBuilder resultFieldValue = new StringBuilder();

		if (stringValue != null) {
			// Check for auto-quotes in the text (when the user miss-type the "
			// or ' chracters in the fields)
			int len = stringValue.length();

			char currentChar;

			for (int j = 0; j < len; j++) {
				currentChar = stringValue.charAt(j);

				// Both ' and ` become two single quotes. Null input gives "".
				if ((currentChar == '\'') || (currentChar == '`'))
					resultFieldValue.append("''");
				else
					resultFieldValue.append(currentChar);
			}
		}

		return (resultFieldValue.toString());
	}

	/**
	 * This method will be used to convert URL Parameters.
	 *
	 * @param pName
	 *            Parameter name
	 * @return The URL Parameter without required Transformaton as a string
	 */
	public static String prepareURLParametersForQuery(String pName) {
		// The order of the decoding steps matters. %25 is decoded after %26, %2B, %2F and %3F, so
		// "%2526" yields "%26". It is decoded before %23 and %3A, so "%2523" yields "#". A null
		// pName throws NullPointerException.
		pName = pName.replaceAll("%26", "&");
		pName = pName.replaceAll("%2B", "+");
		pName = pName.replaceAll("%2F", "/");
		pName = pName.replaceAll("%3F", "?");
		pName = pName.replaceAll("%25", "%");
		pName = pName.replaceAll("%23", "#");
		pName = pName.replaceAll("%3A", ":");
		return pName;
	}

	/**
	 * This method will be used to convert URL Parameters, decoding additional encoded characters.
	 *
	 * @param pName
	 *            Parameter name
	 * @return The URL Parameter without required Transformaton as a string
	 */
	public static String prepareAdditionalURLParametersForQuery(String pName) {
		// Runs after the base decoding, so "%2524" first becomes "%24" and then "$".
		String paramName = prepareURLParametersForQuery(pName);
		paramName = paramName.replaceAll("%3A", ":");
		// In a replaceAll replacement, '$' and '\' are special, so they are written as "\\$" and
		// "\\\\" to insert one literal character.
		paramName = paramName.replaceAll("%24", "\\$");
		paramName = paramName.replaceAll("%21", "!");
		paramName = paramName.replaceAll("%22", "\"");
		paramName = paramName.replaceAll("%23", "#");
		paramName = paramName.replaceAll("%27", "\'");
		paramName = paramName.replaceAll("%28", "(");
		paramName = paramName.replaceAll("%29", ")");
		paramName = paramName.replaceAll("%2A", "*");
		paramName = paramName.replaceAll("%2C", ",");
		paramName = paramName.replaceAll("%2D", "-");
		paramName = paramName.replaceAll("%2E", ".");
		paramName = paramName.replaceAll("%2F", "/");
		paramName = paramName.replaceAll("%3B", ";");
		paramName = paramName.replaceAll("%3C", "<");
		paramName = paramName.replaceAll("%3D", "=");
		paramName = paramName.replaceAll("%3E", ">");
		paramName = paramName.replaceAll("%40", "@");
		paramName = paramName.replaceAll("%5B", "[");
		paramName = paramName.replaceAll("%5C", "\\\\");
		paramName = paramName.replaceAll("%5D", "]");
		paramName = paramName.replaceAll("%5E", "^");
		paramName = paramName.replaceAll("%5F", "_");
		return paramName;
	}

	public static String sourceDateToInternalDateFormat(final String sourceFormat, final String dateString) {

		if (!StringUtils.isBlank(dateString)) {
			final SimpleDateFormat fromFormatter = new SimpleDateFormat(sourceFormat);

			final Date date = fromFormatter.parse(dateString, new ParsePosition(0));

			final SimpleDateFormat toFormatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);

			return toFormatter.format(date);
		}
		else
			return "";
	}

	/**
	 * Converts a string decimal into a BigDecimal representation with "." as a decimal separator.
	 *
	 * @param numberString
	 *            The number in the string format
	 * @param decimalSeparator
	 *            the decimal separator to use
	 *
	 * @return The big decimal interpreted as a number with . as a decimal separator
	 */
	public static BigDecimal stringAmountToBigDecimal(String numberString, char decimalSeparator) {
		// Keeps only the digits and the decimal separator, mapped to '.'. Signs, grouping and all
		// other characters are dropped. "-1.234,5" with ',' gives 1234.5. Input with no digits
		// ends in new BigDecimal(""), which throws NumberFormatException.
		StringBuilder temp = new StringBuilder();
		char aChar;

		for (int i = 0; i < numberString.length(); i++) {
			aChar = numberString.charAt(i);

			if (aChar == decimalSeparator)
				temp.append('.');
			else if ((aChar >= '0') && (aChar <= '9')) {
				temp.append(aChar);
			}
		}

		return (new BigDecimal(temp.toString()));
	}

	/**
	 * Converts a string decimal into a BigDecimal representation with "." as a decimal separator.
	 *
	 * @param numberString
	 *            The number in the string format
	 * @param decimalSeparator
	 *            the decimal separator to use
	 * @param groupSeparator
	 *            the use grouping separator
	 *
	 * @return The big decimal interpreted as a number with . as a decimal separator
	 */
	public static BigDecimal stringAmountToBigDecimal(String numberString, char decimalSeparator, char groupSeparator) {
		StringBuilder temp = new StringBuilder();
		char aChar;
		BigDecimal result;

		// Input that already parses as a plain number is taken as-is, and both separators are
		// ignored. With decimal ',' and grouping '.', "1.234" therefore gives 1.234, not 1234.
		// Otherwise the grouping separator is dropped, the decimal separator becomes '.', and
		// every other character, including a sign, is kept.
		if (NumberUtils.isNumber(numberString))
			result = new BigDecimal(numberString);
		else {
			for (int i = 0; i < numberString.length(); i++) {
				aChar = numberString.charAt(i);

				if (aChar != groupSeparator) {
					if (aChar == decimalSeparator)
						temp.append('.');
					else
						temp.append(aChar);
				}
			}
			result = new BigDecimal(temp.toString());
		}

		return result;
	}

	public static BigDecimal stringAmountToBigDecimal(String numberString, RunData data) {
		return stringAmountToBigDecimal(numberString, ((GTPUser) data.getUser()).getLanguage());
	}

	/**
	 * Converts a string decimal into a BigDecimal representation with "." as a decimal separator.
	 *
	 * @param numberString
	 *            The number in the string format
	 * @param userlanguage
	 *            The user 's language
	 *
	 * @return The big decimal interpreted as a number with . as a decimal separator
	 *
	 *
	 */
	public static BigDecimal stringAmountToBigDecimal(String numberString, String userlanguage) {
		// The localization values are decimal character codes, so a stored "44" gives ','.
		char decimalSeparator = (char) Integer.parseInt(Localization.getGTPString(userlanguage, DECIMAL_SEPARATOR_KEY).trim());
		char groupSeparator = (char) Integer.parseInt(Localization.getGTPString(userlanguage, GROUPING_SEPARATOR_KEY).trim());
		// Redirect the stringAmountToBigDecimal to automatic grouping separator in current Local.
		return stringAmountToBigDecimal(numberString, decimalSeparator, groupSeparator);
	}

	/**
	 * Converts an internal format string date into a GMT timestamp.
	 *
	 * @param dateString
	 *            A string in internal format to be converted
	 *
	 * @return The converted date as a GMT timestamp
	 *
	 */
	public static Timestamp stringDateTimeToTimestamp(String dateString) {
		if (!StringUtils.isBlank(dateString)) {
			String format = null;
			String localDateString = dateString.trim();
			// Only trimmed lengths 14 (yyyyMMddHHmmss) and 10 (dd/MM/yyyy) select a pattern.
			if (localDateString.length() == INTERNAL_DATE_TIME_FORMAT.length()) {
				format = INTERNAL_DATE_TIME_FORMAT;
			}
			else if (localDateString.length() == INTERNAL_DATE_FORMAT.length()) {
				format = INTERNAL_DATE_FORMAT;
			}

			SimpleDateFormat formatter = new SimpleDateFormat(format);

			Date date = formatter.parse(localDateString, new ParsePosition(0));

			return new Timestamp(date.getTime());
		}
		else
			return null;
	}

	/**
	 * Converts a date string into a GMT timestamp.
	 *
	 * @param dateString
	 *            A string to be converted
	 * @param data
	 *            the data
	 *
	 * @return The converted date as a GMT timestamp
	 */
	public static Timestamp stringDateTimeToTimestamp(String dateString, RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		// The zone comes from the user's "user_bank_time_zone" temp value.
		return stringDateTimeToTimestamp(dateString, user.getLanguage(), (String) user.getTemp("user_bank_time_zone"));
	}

	public static Timestamp stringDateTimeToTimestamp(String dateString, String language) {
		SimpleDateFormat formatter = new SimpleDateFormat(Localization.getGTPString(language, "DATE_TIME_FORMAT").trim());

		// Parsing with a ParsePosition ignores trailing text. SimpleDateFormat is lenient by
		// default, so "32/01/2012" under dd/MM/yyyy rolls to 1 February. Unparseable input gives
		// null.
		Date date = formatter.parse(dateString, new ParsePosition(0));

		return (date == null) ? null : new Timestamp(date.getTime());
	}

	public static Timestamp stringDateTimeToTimestamp(String dateString, String language, String timeZone) {
		SimpleDateFormat formatter = new SimpleDateFormat(Localization.getGTPString(language, "DATE_TIME_FORMAT").trim());
		// TimeZone.getTimeZone falls back to GMT for an unrecognised ID.
		formatter.setTimeZone(java.util.TimeZone.getTimeZone(timeZone));
		Date date = formatter.parse(dateString, new ParsePosition(0));

		return (date == null) ? null : new Timestamp(date.getTime());
	}

	/**
	 * Converts a string date into the internal format and removes time from the date.
	 *
	 * @param dateString
	 *            A string to be converted
	 * @param language
	 *            the language
	 *
	 * @return The converted date as a string date without time.
	 *
	 */
	public static String stringDateToInternalDate(String dateString, String language) {

		if (!"".equals(dateString)) {
			return (timestampToDateString(stringDateToTimestamp(dateString, language)));
		}

		else
			return "";
	}

	/**
	 * Converts an internal date into an ISO date.
	 *
	 * @param inputDate
	 *            The date in the internal format
	 *
	 * @return The date in ISO format as a string
	 */
	public static String stringDateToIsoDateString(final String inputDate) {
		if (!StringUtils.isBlank(inputDate)) {
			StringBuffer buffer = new StringBuffer();

			SimpleDateFormat formatter = new SimpleDateFormat(W3C_ISO_DATE_FORMAT);

			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);

			formatter.format(stringDateToTimestamp(inputDate), buffer, pos);

			return buffer.toString();
		}
		else
			return "";
	}

	/**
	 * Converts a string date into a GMT timestamp.
	 *
	 * @param dateString
	 *            The date as a string to be converted
	 *
	 * @return The converted date as a GMT timestamp
	 *
	 */
	public static Timestamp stringDateToTimestamp(final String dateString) {
		if (!StringUtils.isBlank(dateString)) {
			SimpleDateFormat formatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);

			SimpleDateFormat temporaryFormatter = new SimpleDateFormat("yyyy-MM-dd");

			ParsePosition pos = new ParsePosition(0);

			Date temporaryDate = formatter.parse(dateString, pos);

			String temporaryDateString = temporaryFormatter.format(temporaryDate);
			// The round trip through "yyyy-MM-dd" drops any time part. "05/03/2012" gives
			// 2012-03-05 00:00:00.0 in the JVM default zone.
			temporaryDateString += " 00:00:00.000000000";
			return Timestamp.valueOf(temporaryDateString);
		}
		else
			return null;
	}

	public static Timestamp stringDateToTimestamp(String dateString, RunData data) {
		return stringDateToTimestamp(dateString, ((GTPUser) data.getUser()).getLanguage());
	}

	/**
	 * Converts a date string in the user's format, or else in ISO format, into a timestamp.
	 *
	 * @param dateString
	 * @param userLangugage
	 * @return
	 */
	public static Timestamp stringDateToTimestamp(String dateString, String userLangugage) {
		// Tries the language's DATE_FORMAT first, then yyyy-MM-dd. If both fail, the result is
		// null.
		SimpleDateFormat formatter = new SimpleDateFormat(Localization.getGTPString(userLangugage, "DATE_FORMAT").trim());
		Date date = formatter.parse(dateString, new ParsePosition(0));

		if (date == null) {
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			date = formatter.parse(dateString, new ParsePosition(0));
		}

		return (date == null) ? null : new Timestamp(date.getTime());
	}

	/**
	 * Converts a string date into a GMT timestamp by adding HH:MM:SS
	 *
	 * @param dateString
	 *            The date as a string to be converted
	 *
	 * @return The converted date as a GMT timestamp
	 *
	 *
	 */
	public static Timestamp stringDateToTimestampFormat(final String dateString) {
		if (!StringUtils.isBlank(dateString)) {
			SimpleDateFormat formatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);

			SimpleDateFormat temporaryFormatter = new SimpleDateFormat("yyyy-MM-dd");

			ParsePosition pos = new ParsePosition(0);

			Date temporaryDate = formatter.parse(dateString, pos);

			String temporaryDateString = temporaryFormatter.format(temporaryDate);
			// Appends the 24:00 hour to the date
			temporaryDateString += " 24:00:00.000000000";
			// Timestamp.valueOf does not range-check the hour, so hour 24 rolls over. "05/03/2012"
			// gives 2012-03-06 00:00:00.0.
			return Timestamp.valueOf(temporaryDateString);
		}
		else
			return null;
	}

	/**
	 * Converts a date string into a GMT timestamp.
	 *
	 * @param dateString
	 *            The date as a string to be converted
	 *
	 * @return The converted date as a GMT timestamp
	 *
	 */
	public static Timestamp stringDateYYYYMMDDToTimestamp(final String dateString) {
		if (!StringUtils.isBlank(dateString)) {
			SimpleDateFormat formatter = new SimpleDateFormat(YYYYMMDD_DATE_FORMAT);

			Date date = formatter.parse(dateString, new ParsePosition(0));

			return new Timestamp(date.getTime());
		}
		else
			return null;
	}

	/**
	 * Converts a date string into a GMT timestamp.
	 *
	 * @param dateString
	 *            The date as a string to be converted
	 * @return The converted date as a GMT timestamp
	 */
	public static Timestamp stringDateYYYYMMToTimestamp(String dateString) {
		if (!StringUtils.isBlank(dateString)) {
			SimpleDateFormat formatter = new SimpleDateFormat(YYYYMM_DATE_FORMAT);

			// The pattern has no day field, so the day defaults to 1. "201203" gives 2012-03-01
			// 00:00.
			Date date = formatter.parse(dateString, new ParsePosition(0));

			return new Timestamp(date.getTime());
		}
		else
			return null;
	}

	/**
	 * Converts an internal format string date into an internal date string.
	 * The format is chosen from the length of the input.
	 *
	 * @param dateString
	 *            A string in internal format to be converted
	 * @return The converted date as a string
	 * @throws Exception
	 *			  the exception
	 */
	public static String stringInternalToDateTimeString(String dateString) throws Exception {
		// "00000000" is treated like a blank value and gives null.
		if (!StringUtils.isBlank(dateString) && !dateString.equals("00000000")) {
			try {
				String format = null;
				dateString = dateString.trim();
				// String format for reading date consisting of date and time part.
				if (dateString.length() == DATETIME_FORMAT.length()) {
					format = DATETIME_FORMAT;
				}
				else if (dateString.length() == INTERNAL_DATE_TIME_FORMAT.length()) {
					format = INTERNAL_DATE_TIME_FORMAT;
				}
				// String format for reading date only from Backend System
				else if (dateString.length() == INTERNAL_DATE_FORMAT.length()) {
					format = INTERNAL_DATE_FORMAT;
				}
				else if (dateString.length() == INTERNAL_DATE_FORMAT_ALT.length()) {
					// String format for reading internal date from DB
					format = INTERNAL_DATE_FORMAT_ALT;
				}

				SimpleDateFormat formatter = new SimpleDateFormat(format);
				Date date;
				date = formatter.parse(dateString, new ParsePosition(0));
				// Only the date is kept. "20120305" and "05/03/2012 10:00:00" both give
				// "05/03/2012".
				return timestampToDateString(new Timestamp(date.getTime()));
			}
			catch (Exception e) {
				// Any failure, including a length that matches no pattern, is reported with this
				// message.
				throw new Exception("E30115 - The string : " + dateString + " is not a valid date");
			}
		}
		else
			return null;
	}

	/**
	 * Converts a string date time into a GMT timestamp.
	 *
	 * @param dateString
	 *            A ISO date string to be converted
	 * @param language
	 *            The user's language
	 *
	 * @return The converted date as a GMT timestamp
	 */
	public static Timestamp stringIsoDateTimeToTimestamp(String dateString, String language) {
		if (!StringUtils.isBlank(dateString)) {
			SimpleDateFormat formatter = new SimpleDateFormat(W3C_ISO_DATE_TIME_FORMAT);

			Date date = formatter.parse(dateString, new ParsePosition(0));

			return (date == null) ? null : new Timestamp(date.getTime());
		}
		else
			return null;
	}

	/**
	 * Converts an ISO format date string into an internal date string.
	 *
	 * @param inputDate
	 *            The date in ISO format
	 *
	 * @return The date in the internal format
	 */
	public static String stringIsoDateToInternalDate(final String inputDate) {
		if (!StringUtils.isBlank(inputDate)) {
			SimpleDateFormat parser = new SimpleDateFormat(W3C_ISO_DATE_FORMAT);

			StringBuffer buffer = new StringBuffer();

			SimpleDateFormat formatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);

			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);

			// "2012-03-05" gives "05/03/2012".
			formatter.format(parser.parse(inputDate, new ParsePosition(0)), buffer, pos);

			return buffer.toString();
		}
		else
			return "";
	}

	/**
	 * Converts an ISO datetime string into the local date time format of the language (its
	 * DATE_TIME_FORMAT), or into its local date format (DATE_FORMAT) when dateOnly is set. Text
	 * that does not parse as an ISO datetime is returned as it came.
	 *
	 * @param inputDate
	 *            The date in ISO datetime format
	 * @param language
	 *            The user's language
	 * @param dateOnly
	 *            true to leave the time out
	 *
	 * @return The date in the user's locale format
	 */
	public static String stringISODateToLocalDateTime(String inputDate, String language, boolean dateOnly) {
		if (StringUtils.isBlank(inputDate))
			return "";
		Date date = new SimpleDateFormat(W3C_ISO_DATE_TIME_FORMAT).parse(inputDate, new ParsePosition(0));
		if (date == null)
			return inputDate;
		return new SimpleDateFormat(Localization.getGTPString(language, dateOnly ? "DATE_FORMAT" : "DATE_TIME_FORMAT").trim()).format(date);
	}

	/**
	 * Converts an ISO datetime string into a local format date only if the date exists.
	 *
	 * @param inputDate
	 *            The date in ISO datetime format
	 * @param language
	 *            The user's language
	 *
	 * @return The date in the user's locale format
	 */
	public static String stringIsoDateToLocalDate(String inputDate, String language) {
		if (!StringUtils.isBlank(inputDate)) {
			// The input must include the 'T' time part; a date-only string does not parse with
			// this pattern.
			SimpleDateFormat parser = new SimpleDateFormat(W3C_ISO_DATE_TIME_FORMAT);

			StringBuffer buffer = new StringBuffer();

			SimpleDateFormat formatter = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT").trim());

			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);

			formatter.format(parser.parse(inputDate, new ParsePosition(0)), buffer, pos);

			return buffer.toString();
		}
		else
			return "";
	}

	/**
	 * Converts a string decimal into a BigDecimal representation with "." as a decimal separator.
	 *
	 * @param numberString
	 *            The number in the string format
	 * @param decimalSeparator
	 *            the decimal separator to use
	 *
	 * @return The converted BigDecimal
	 */
	private static BigDecimal stringNumberToBigDecimal(String numberString, char decimalSeparator) {
		StringBuilder temp = new StringBuilder();
		char aChar;

		for (int i = 0; i < numberString.length(); i++) {
			aChar = numberString.charAt(i);

			if (aChar == decimalSeparator)
				temp.append('.');
			else
				temp.append(aChar);
		}

		return (new BigDecimal(temp.toString()));
	}

	/**
	 * Converts a GMT Timestamp into a date string (for JavaScript files).
	 *
	 * @param inputDate
	 *            The date as a GMT timestamp
	 *
	 * @return The converted date as a string
	 *
	 *
	 */
	public static String timestampToDateString(Timestamp inputDate) {
		if (inputDate != null) {
			StringBuffer buffer = new StringBuffer();
			SimpleDateFormat formatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);
			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);
			formatter.format(inputDate, buffer, pos);
			return buffer.toString();
		}
		else
			return "";
	}

	/**
	 * Converts a GMT Timestamp into a date string using the user's date format.
	 *
	 * @param inputDate
	 *            A timestamp
	 * @param language
	 *            The user's language
	 *
	 * @return The timestamp converted into a date string
	 */
	public static String timestampToDateString(Timestamp inputDate, String language) {
		if (inputDate != null) {
			StringBuffer buffer = new StringBuffer();

			SimpleDateFormat formatter = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT").trim());

			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);

			formatter.format(inputDate, buffer, pos);

			return buffer.toString();
		}
		else
			return "";
	}

	public static String timestampToDateString(Timestamp inputDate, String language, TimeZone timeZone) {
		if (inputDate != null) {
			StringBuffer buffer = new StringBuffer();

			SimpleDateFormat formatter = new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT").trim());
			formatter.setTimeZone(timeZone);
			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);

			formatter.format(inputDate, buffer, pos);

			return buffer.toString();
		}
		else
			return "";
	}

	public static String timestampToDateString(Timestamp inputDate, TimeZone timeZone) {
		if (inputDate != null) {
			StringBuffer buffer = new StringBuffer();
			SimpleDateFormat formatter = new SimpleDateFormat(INTERNAL_DATE_FORMAT);
			// The zone decides the calendar day, so one instant can print as different dates in
			// different zones.
			formatter.setTimeZone(timeZone);
			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);
			formatter.format(inputDate, buffer, pos);
			return buffer.toString();
		}
		else
			return "";
	}

	/**
	 * Converts a GMT Timestamp into a date/time string (for JavaScript files).
	 *
	 * @param date
	 *            The date as a GMT timestamp
	 *
	 * @return The converted date/time as a string
	 *
	 */
	public static String timestampToDateTimeString(Timestamp date) {
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(INTERNAL_DATE_TIME_FORMAT);
			Date newDate = new Date(date.getTime());
			return formatter.format(newDate);
		}
		else
			return "";
	}

	/**
	 * Converts a GMT Timestamp into a date/time string (for JavaScript files).
	 *
	 * @param inputDate
	 *            A timestamp
	 * @param language
	 *            The user's language
	 *
	 * @return The timestamp converted into a date/time string
	 */
	public static String timestampToDateTimeString(Timestamp inputDate, String language) {
		if (inputDate != null) {
			StringBuffer buffer = new StringBuffer();

			SimpleDateFormat formatter = new SimpleDateFormat(Localization.getGTPString(language, "DATE_TIME_FORMAT").trim());

			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);

			formatter.format(inputDate, buffer, pos);

			return buffer.toString();
		}
		else
			return "";
	}

	public static String bigDecimalToAmountStringForFXRate(BigDecimal number, char decimalSeparator, char groupingSeparator, String userLanguage, String amountFormat) {
		if ((number != null) && (!(number instanceof OpicsBigDecimal) || !((OpicsBigDecimal) number).isEmptyBigDecimal())) {
            String language;

            if (userLanguage != null)
                  language = userLanguage;
            else
                  language = DefaultResourceProvider.LANGUAGE;

            // Format the outgoing oracle decimal to string based on the
            // user's locale. Initialize the localised currency format
            Locale l = new Locale(language, "");

            DecimalFormatSymbols localDecimalFormatSymbols = new DecimalFormatSymbols(l);
            localDecimalFormatSymbols.setDecimalSeparator(decimalSeparator);
            localDecimalFormatSymbols.setGroupingSeparator(groupingSeparator);

            // Format the incoming big decimal for the amount based on the localised
            // currency
            DecimalFormat currencyFmt = new DecimalFormat(amountFormat, localDecimalFormatSymbols);
            // The BigDecimal is formatted itself, not a double, so its precision is kept up to
            // what amountFormat allows.
            String resultCurrencyNumber = currencyFmt.format(number);

            // Check for a protected blank space character
            resultCurrencyNumber = resultCurrencyNumber.replace((char) 0xA0, (char) 32);

            return resultCurrencyNumber;
      }
      else
            return "";
    }

	/**
	 * Converts a GMT Timestamp into a date ISO string (for XML files).
	 *
	 * @param inputDate
	 *            The date as a GMT timestamp
	 *
	 * @return The timestamp converted into a date ISO string
	 */
	public static String timestampToIsoDateString(Timestamp inputDate) {
		if (inputDate != null) {
			StringBuffer buffer = new StringBuffer();

			SimpleDateFormat formatter = new SimpleDateFormat(W3C_ISO_DATE_FORMAT);

			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);

			formatter.format(inputDate, buffer, pos);

			return buffer.toString();
		}
		else
			return "";
	}

	/**
	 * Converts a GMT Timestamp into a datetime ISO string (for XML files).
	 *
	 * @param inputDate
	 *            The date as a GMT timestamp
	 *
	 * @return The timestamp converted into a datetime ISO string
	 */
	public static String timestampToIsoDateTimeString(Timestamp inputDate) {
		if (inputDate != null) {
			StringBuffer buffer = new StringBuffer();

			SimpleDateFormat formatter = new SimpleDateFormat(W3C_ISO_DATE_TIME_FORMAT);

			FieldPosition pos = new FieldPosition(DateFormat.DATE_FIELD);

			formatter.format(inputDate, buffer, pos);

			return buffer.toString();
		}
		else
			return "";
	}

	/**
	 * Timestamp to yyyy mm dd timestamp.
	 *
	 * @param timestamp
	 *            the timestamp
	 *
	 * @return the timestamp
	 */
	public static Timestamp timestampToYYYYMMDDTimestamp(final Timestamp timestamp) {
		// Cuts the time part by round-tripping through dd/MM/yyyy, giving midnight of the same day
		// in the default zone. Null in gives null out.
		return stringDateToTimestamp(timestampToDateString(timestamp));
	}

	public static String timstampToStringDateYYYYMMDD(Timestamp date) {
		if (date != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(YYYYMMDD_DATE_FORMAT);
			Date newDate = new Date(date.getTime());
			return formatter.format(newDate);
		}
		else
			return "";
	}

	/**
	 * Formats a PDF date using the time zone of the given user.
	 *
	 * @param pdfDate
	 *            the pdf date
	 * @param language
	 *            the language
	 * @param user
	 *            the user
	 *
	 * @return The pdf date
	 */
	public String formatPDFDate(String pdfDate, String language, final GTPUser user) {
		// Same steps as the static formatPDFDate, except the output is rendered in the user's time
		// zone instead of the server zone.
		String date = pdfDate;
		if ((date != null) && (date.length() >= 10)) {
			String format = Localization.getGTPString(language, "DATE_FORMAT").trim();

			if (date.length() > 10) {
				format = format + " HH:mm:ss";
			}

			try {
				SimpleDateFormat formatter = new SimpleDateFormat(format);

				SimpleDateFormat temporaryFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				ParsePosition pos = new ParsePosition(0);

				Date temporaryDate = formatter.parse(date, pos);

				Timestamp stamp = Timestamp.valueOf(temporaryFormatter.format(temporaryDate) + ".0000000");

				// Retrieve the user time zone
				TimeZone tm = TimeZone.getTimeZone(user.getTimeZone());

				// Convert the timestamp to a date object
				Date aDate = new Date(stamp.getTime());

				// Define date/time formatting
				int dateFormat;
				int timeFormat;

				if ("FULL".equals(DefaultResourceProvider.DATEFORMAT)) {
					dateFormat = DateFormat.FULL;
				}
				else if ("LONG".equals(DefaultResourceProvider.DATEFORMAT)) {
					dateFormat = DateFormat.LONG;
				}
				else if ("MEDIUM".equals(DefaultResourceProvider.DATEFORMAT)) {
					dateFormat = DateFormat.MEDIUM;
				}
				else {
					// presume SHORT
					dateFormat = DateFormat.SHORT;
				}

				if ("FULL".equals(DefaultResourceProvider.TIMEFORMAT)) {
					timeFormat = DateFormat.FULL;
				}
				else if ("LONG".equals(DefaultResourceProvider.TIMEFORMAT)) {
					timeFormat = DateFormat.LONG;
				}
				else if ("MEDIUM".equals(DefaultResourceProvider.TIMEFORMAT)) {
					timeFormat = DateFormat.MEDIUM;
				}
				else {
					// presume SHORT
					timeFormat = DateFormat.SHORT;
				}

				// Build the time zone tag
				DateFormat formatOfDate = DateFormat.getDateTimeInstance(dateFormat, timeFormat, new Locale(language, ""));
				formatOfDate.setTimeZone(tm);

				date = formatOfDate.format(aDate);

				// Resolve time zone code
				int i = date.indexOf(' ');
				// Same four-space cut as the static variant: text between the first and fourth
				// space, or the whole formatted string when there are fewer spaces.
				int j = date.indexOf(' ', i + 1);
				j = date.indexOf(' ', j + 1);
				j = date.indexOf(' ', j + 1);

				return date.substring(i + 1, j);
			}
			catch (IndexOutOfBoundsException e) {
				return date;
			}
		}
		else
			return "";
	}

	/**
	 * Formats a date from an XML PDF query.
	 *
	 * @param date the date
	 * @param language the language
	 * @return the date
	 */
	public String formatXSLTPDFDate(String date, String language) {
		return formatPDFDate(date, language);
	}

	/**
	 * Formats a date from an XML PDF query using the user's time zone.
	 *
	 * @param date the date
	 * @param language the language
	 * @param user the user
	 * @return the date
	 */
	public String formatXSLTPDFDate(String date, String language, GTPUser user) {
		return formatPDFDate(date, language, user);
	}

	public static String wrapStringforPDF(final String colWidth, final String colValue) {
		String nColWidth = "";
		String result = colValue;
		double place = 0;
		int place1 = 0;
		if (colWidth.contains("%")) {
			try {
				nColWidth = colWidth.substring(0, colWidth.indexOf("%"));

				// "25%" gives floor(25 × NO_OF_CHAR_PER_PERCENTAGE) characters per chunk. A width
				// without '%' returns the value unchanged, as does a non-integer width, which is
				// logged.
				place = Integer.parseInt(nColWidth) * DefaultResourceProvider.NO_OF_CHAR_PER_PERCENTAGE;

				place1 = (int) Math.floor(place);

				result = insertCharacterForEveryNDistance(place1, colValue);

			}
			catch (NumberFormatException e) {
				LOG.warn("error in wrapping ", e);
			}

		}
		return result;
	}

	public static String removeHtmlTags(final String inputHtmlText) {
		// Jsoup's text() returns only the text content, with whitespace normalised.
		return Jsoup.parse(inputHtmlText).text();
	}

	/**
	 * Converts a GMT Timestamp into a string of the given pattern, with the month and day names of
	 * the user's language.
	 *
	 * @param inputDate
	 *            A timestamp
	 * @param language
	 *            The user's language
	 * @param pattern
	 *            The SimpleDateFormat pattern, for example yyyy-MM-dd
	 *
	 * @return The timestamp in the pattern, or null for a null timestamp
	 */
	public static String timestampToPatternString(Timestamp inputDate, String language, String pattern) {
		if (inputDate == null) {
			return null;
		}
		final Locale locale = StringUtils.isBlank(language) ? Locale.ENGLISH : new Locale(language);
		return new SimpleDateFormat(pattern, locale).format(inputDate);
	}

	/**
	 * Converts a timestamp into a full ISO 8601 date time in UTC with milliseconds, for example
	 * 2020-04-02T09:39:00.520Z.
	 *
	 * @param inputDate
	 *            A timestamp
	 *
	 * @return The full ISO date time, or null for a null timestamp
	 */
	public static String stringIsoFullTimeToTimeStamp(Timestamp inputDate) {
		if (inputDate == null) {
			return null;
		}
		final SimpleDateFormat formatter = new SimpleDateFormat(W3C_ISO_FULL_DATE_TIME_FORMAT);
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatter.format(inputDate);
	}

	/**
	 * Converts an internal date string (dd/MM/yyyy) into the user's date format.
	 *
	 * @param dateString
	 *            The date in the internal format
	 * @param language
	 *            The user's language
	 *
	 * @return The date in the user's format, or "" for a blank date
	 * @throws java.text.ParseException
	 *             if the date is not in the internal format
	 */
	public static String internalDateToDateFormat(String dateString, String language) throws java.text.ParseException {
		if (StringUtils.isBlank(dateString)) {
			return "";
		}
		final Date date = new SimpleDateFormat(INTERNAL_DATE_FORMAT).parse(dateString.trim());
		return new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT").trim()).format(date);
	}

	/**
	 * Converts an ISO date string (yyyy-MM-dd, a time part after it is ignored) into the user's
	 * date format.
	 *
	 * @param isoDate
	 *            The date in ISO format
	 * @param language
	 *            The user's language
	 *
	 * @return The date in the user's format, or "" for a blank or unreadable date
	 */
	public static String isoDateToDateFormat(String isoDate, String language) {
		if (StringUtils.isBlank(isoDate)) {
			return "";
		}
		final Date date = new SimpleDateFormat(W3C_ISO_DATE_FORMAT).parse(isoDate.trim(), new ParsePosition(0));
		if (date == null) {
			LOG.warn("Date " + isoDate + " is not in the ISO format");
			return "";
		}
		return new SimpleDateFormat(Localization.getGTPString(language, "DATE_FORMAT").trim()).format(date);
	}

	/** ISO 8601 date time in UTC with milliseconds. */
	private final static String W3C_ISO_FULL_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
} // ConvertTools
