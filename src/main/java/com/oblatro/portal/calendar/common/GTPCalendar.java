/*
 * Builds HTML calendar views of dated business events: a compact grid with one row per weekday,
 * and a full month grid with links to other months, links per day and mouse-over tooltips. Events
 * come from three database reads: dated columns of product master records, dated columns of
 * product transaction records, and rows of the gtp_event table. A static initializer loads the
 * per-product date definitions once into two shared maps. Those maps decide which columns are
 * queried, and which css class or colour each day receives. The month-only entry points compute
 * the month's time bounds, gather and concatenate the three event lists, and hand them to the
 * overload that takes an event list, which filters by request parameters and renders.
 */
package com.oblatro.portal.calendar.common;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.TT;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Calendar class provides tools to generate the calendar view and deals
 * with dates and events. It handles a Hashtable of events indexed by dates.
 * 
 */
public class GTPCalendar {

	/**
	 * Receives the error when the static configuration load below fails; no other code in the
	 * class logs.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(GTPCalendar.class);
	/* Default event css*/
	private static String DEFAULT_EVENT_CSS = "ACALENDAR";

	/**
	 * These defaults of 3 and 1 remain only when the static block fails before reading the range
	 * properties; otherwise the configured values replace them.
	 */
	private static int MILESTONES_RANGE = 3;
	/**
	 * Exposed through getStandardRange, as MILESTONES_RANGE is through getMilestoneRange; the
	 * rendering in this class does not read either range.
	 */
	private static int STANDARD_RANGE = 1;
	// Processing Static Events
	private static String STATIC_EVENT_PRODUCT_CODE = "EVENT";

	/** Class attributes */
	private static final String USER_TIME_ZONE = "userBankTimeZone";
	/**
	 * Property keys read through JetspeedResources at class load. An exception while reading one
	 * is caught by the static block, so any field read after the failing key keeps its initial
	 * value.
	 */
	private static final String DEFAULT_CSS_PROPERTY = "calendar.default_css";
	private static final String MILESTONE_RANGE_PROPERTY = "calendar.milestone_range";
	private static final String STANDARD_RANGE_PROPERTY = "calendar.standard_range";

	/**
	 * Kept only so the static block can call processProductDates; nothing reads it after class
	 * load.
	 */
	private static ProductsDateHandler productDateHandler = null;
	/**
	 * Product code to List of GTPDateType, as returned by processProductDates. It stays null if
	 * creating the handler or processing the dates throws, and getMainDates reads it directly.
	 */
	private static Map datesByProductCode = null;
	/**
	 * Flattened lookup used by getDateFromType. The key is productCode + "-" + localization key,
	 * except for STATIC_EVENT_PRODUCT_CODE, whose date types all share the bare code as key, so
	 * the last one listed under it wins.
	 */
	private static TreeMap datesByLocalizationKey = new TreeMap();
	
	/**
	 * Instance used by the static entry points to call the two non-static list methods. Static
	 * initializers run in text order, so it is created before the block below fills the maps; the
	 * class declares no constructor, so creating it early depends on nothing.
	 */
	private static GTPCalendar gtpCalendar =new GTPCalendar();
	static {
		// Builds both lookup maps, then reads the three properties, all in one try. An exception
		// while loading product dates therefore also skips the property reads. Only a log entry
		// records the failure, and class loading still succeeds.
		try {
			productDateHandler = new ProductsDateHandler();
			datesByProductCode = productDateHandler.processProductDates();
			String productCode = null;
			String localizationKey = null;
			GTPDateType dateType = null;
			List dates = null;
			Iterator ite = datesByProductCode.keySet().iterator();
			while (ite.hasNext()) {
				productCode = (String) ite.next();
				dates = (List) datesByProductCode.get(productCode);
				Iterator ite2 = dates.iterator();
				while (ite2.hasNext()) {
					dateType = (GTPDateType) ite2.next();
					localizationKey = dateType.getLocalization_key();
					// Static event dates are looked up without a localization key, so they are
					// stored under the bare code. Any other pairing, such as product "P1" with key
					// "K1", is stored as "P1-K1".
					if (STATIC_EVENT_PRODUCT_CODE.equals(productCode)) {
						datesByLocalizationKey.put(productCode, dateType);
					} else
						datesByLocalizationKey.put(productCode + "-"
								+ localizationKey, dateType);
				}
			}
			// Properties are read only after both maps are filled. If the milestone-range read
			// throws, MILESTONES_RANGE and STANDARD_RANGE keep 3 and 1, while DEFAULT_EVENT_CSS
			// already holds the configured value.
			DEFAULT_EVENT_CSS = JetspeedResources
					.getString(DEFAULT_CSS_PROPERTY);
			MILESTONES_RANGE = JetspeedResources.getInt(MILESTONE_RANGE_PROPERTY);
			STANDARD_RANGE = JetspeedResources.getInt(STANDARD_RANGE_PROPERTY);
		}
		catch (Exception e) {
			LOG.error("GTPCalendar, Unable to read calendar configuration", e);
		}
		
	
	}

	/**
	 * Entry point for the compact column calendar. It moves currentMonth to the first and then the
	 * last day of its month to bound the queries, gathers the three event lists, and renders them
	 * with the three-argument overload. A null month yields null, and query failures surface as
	 * the GTPException thrown by the list methods.
	 */
	public static ElementContainer generateColCal(RunData data,
			Calendar currentMonth) throws GTPException {
		if (currentMonth == null) {
			return null;
		}
		// The six-argument set takes hour of day, so the start bound becomes day 1 at 00:00:00 in
		// the Calendar's own time zone; milliseconds keep their previous value.
		currentMonth.set(currentMonth.get(Calendar.YEAR), currentMonth
				.get(Calendar.MONTH), currentMonth
				.getActualMinimum(Calendar.DATE), currentMonth
				.getActualMinimum(Calendar.HOUR), currentMonth
				.getActualMinimum(Calendar.MINUTE), currentMonth
				.getActualMinimum(Calendar.SECOND));
		Timestamp startPeriod = new Timestamp(currentMonth.getTime().getTime());
		// Moves the same Calendar to the month's last day for the end bound, and the caller's
		// object is left there. The renderer only reads its YEAR and MONTH and the weekday of day
		// 1, so this does not shift the grid.
		currentMonth.set(currentMonth.get(Calendar.YEAR), currentMonth
				.get(Calendar.MONTH), currentMonth
				.getActualMaximum(Calendar.DATE), currentMonth
				.getActualMaximum(Calendar.HOUR), currentMonth
				.getActualMaximum(Calendar.MINUTE), currentMonth
				.getActualMaximum(Calendar.SECOND));
		Timestamp endPeriod = new Timestamp(currentMonth.getTime().getTime());
		// productEventList returns a fresh ArrayList, so the other lists can be appended to it.
		// The order is master events, then transaction events, then static events. Unlike
		// generateRowCal, this overload makes no event_access check before querying.
		List events = gtpCalendar.productEventList(data, startPeriod, endPeriod);
		List tnxEvents = gtpCalendar.productTnxEventList(data, startPeriod,
				endPeriod);
		events.addAll(tnxEvents);
		List staticEvents = staticEventList(data, startPeriod, endPeriod);
		events.addAll(staticEvents);
		return generateColCal(data, currentMonth, events);
	}

	/**
	 * Generate column calendar in order to display it in the left menu
	 * 
	 * @param data
	 *            A RunData
	 * @param currentMonth
	 *            Calendar
	 * @return An ElementContainer corresponding to the calendar core
	 */
	public static ElementContainer generateColCal(RunData data,
			Calendar currentMonth, List events) {
		// TODO Get the time zone differently
		String userBankTimeZone = String.valueOf(data.getSession()
				.getAttribute("turbine.AccessControlList.userBankTimeZone"));
		// A null month yields null. By this point the session attribute has already been read;
		// callers must handle a null container.
		if (currentMonth == null) {
			return null;
		}
		// Both the weekday labels and the month name below come from this user's language.
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();

		EventManager manager = new EventManager(
				"PRODUCTCODE", true, language);
		// Only non-empty TITLE and PRODUCTCODE request parameters become filter entries. The
		// filter is invoked even when the map stays empty.
		Map<String, String> filterPattern = new HashMap<String, String>();
		String searchTitle = data.getParameters().getString("TITLE");
		String searchProductCode = data.getParameters().getString("PRODUCTCODE");
		if (searchTitle != null && searchTitle.length() != 0) {
			filterPattern.put("TITLE", searchTitle);
		}
		if (searchProductCode != null && searchProductCode.length() != 0) {
			filterPattern.put("PRODUCTCODE", searchProductCode);
		}

		// The return value is not used; the loop below iterates over the same events list
		// afterwards.
		manager.filter(events, filterPattern);

		Calendar buffer = null;
		// Maps a day of month (Integer) to the background colour of its cell. The value is the css
		// of the day's date type, or getDefaultCss() once two events on that day disagree.
		HashMap milestones = new HashMap();
		GTPEvent event = null;
		Timestamp eventDate = null;
		Integer iday = null;

		Iterator ite = events.iterator();
		while (ite.hasNext()) {
			event = (GTPEvent) ite.next();
			eventDate = event.getEvt_date();
			// The session attribute becomes "null" through String.valueOf when it is missing, and
			// TimeZone.getTimeZone answers GMT for an ID it does not recognise. Each event's day
			// and month are read in that zone and the user's locale.
			buffer = Calendar.getInstance(TimeZone.getTimeZone(userBankTimeZone), new Locale(
					user.getLanguage(), ""));
			buffer.setTime(new Date(eventDate.getTime()));
			iday = new Integer(buffer.get(Calendar.DAY_OF_MONTH));
			// Event found for this day
			if (buffer.get(Calendar.MONTH) == currentMonth
					.get(Calendar.MONTH)
					&& getDateFromEvent(event) != null) {
				// Several event kinds on the same day get the default css
				if (!milestones.containsKey(iday)){
					// Worked example: events on day 5 with css "C1" and then "C2" store C1 first,
					// then switch the entry to the default css. A third event with C1 compares
					// against the default value, so the day keeps the default unless C1 equals it.
					milestones.put(iday, getDateFromEvent(event).getCss());
				}
				else if (!milestones.get(iday).equals(getDateFromEvent(event).getCss()))
					milestones.put(new Integer(buffer.get(Calendar.DAY_OF_MONTH)),
							getDefaultCss());
			}
		}
		// Seven two-letter labels, starting at the language's first weekday. They label rows
		// because this grid is transposed: one row per weekday and one column per week.
		List sdays = getShortWeekdays(language);
		int nbDaysInMonth = currentMonth.getActualMaximum(Calendar.DATE);
		// Number of blank positions before day 1, counted from currentMonth's own first day of
		// week.
		int offSet = getStartPosOffSet(currentMonth);
		TT calendarContent = new TT();
		// Gives enough week columns to cover the offset plus the days. Offset 3 with 31 days gives
		// 34 / 7 + 1 = 5 columns. Offset 0 with 28 days also gives 5, and the last column is then
		// entirely blank.
		int colNumber = (offSet + nbDaysInMonth) / 7 + 1;
		TR row = null;
		for (int lineNo = 0; lineNo < 7; lineNo++) {
			row = new TR().addElement(new TD()
					.addElement((String) sdays.get(lineNo)));
			for (int colNo = 0; colNo < colNumber; colNo++) {
				// Maps a grid position to a day number. With offset 2, column 0 row 0 gives -1
				// (blank) and row 2 gives day 1, while column 1 row 0 gives 1*7 + 0 - 2 + 1 = 6.
				int day = colNo * 7 + lineNo - offSet + 1;
				TD currentDay = null;
				if (day > 0 && day <= nbDaysInMonth) {
					// A day with an event shows its number in bold on the colour stored in
					// milestones; other days get a white background.
					if (milestones.containsKey(new Integer(day))) {
						currentDay = new TD()
								.setAlign("right")
								.setBgColor(
										(String) milestones.get(new Integer(
												day)))
								.addElement(
										new Span().addElement(
												Integer.toString(day))
												.setStyle("font-weight: bold"));
					} else
						currentDay = new TD().setAlign("right")
								.setBgColor(ColorResourceProvider.getWhite())
								.addElement(
										new Span().addElement(Integer
												.toString(day)));
					// Positions outside 1..nbDaysInMonth become blank spacers, so every row holds
					// its label plus colNumber cells.
					row.addElement(currentDay.setAlign("right"));
				} else {
					row.addElement(new TD().addElement(new Span()
							.addElement("&nbsp;")));
				}
			}
			calendarContent.addElement(row);
		}// calendar view
		// getMonthNames is indexed by Calendar.MONTH, which counts January as 0.
		Element currentMonthElement = new Span().addElement(
				(String) getMonthNames(language).get(currentMonth.get(Calendar.MONTH)))
				.addElement("&nbsp;").addElement(
						Integer.toString(currentMonth.get(Calendar.YEAR)))
				.setClass("ALINK");

		TR titleTR = new TR().setAlign("center").setVAlign("middle").addElement(
				new TD().setVAlign("middle")).setAlign("center").addElement(
				new TT().addElement(currentMonthElement));

		// A title row sits above a single row that wraps the transposed grid, on the configured
		// background colour.
		Table mainTable = new Table().setBorder(0).setCellPadding(4)
				.setCellSpacing(0).setWidth("100%").addElement(titleTR)
				.addElement(
						new TR().setAlign("center").setBgColor(
								ColorResourceProvider.getBackGroundColor())
								.addElement(new TD().addElement(calendarContent)));

		ElementContainer root = new ElementContainer();
		root.addElement(mainTable);
		return root;
	}

	/**
	 * Generate RowCalendar with Events on the current day
	 * 
	 * @param data
	 *            A RunData
	 * @return An ElementContainer corresponding to the calendar core
	 * @throws GTPException 
	 */

	public static ElementContainer generateRowCal(RunData data, Calendar calendar) throws GTPException {
		// Entry point for the full month grid. Like generateColCal, it moves the given Calendar to
		// the first and last day of its month to bound the queries, and leaves it on the last day
		// before rendering. A null Calendar yields null.
		if (calendar == null) {
			return null;
		}
		calendar.set(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH), calendar
				.getActualMinimum(Calendar.DATE), calendar
				.getActualMinimum(Calendar.HOUR), calendar
				.getActualMinimum(Calendar.MINUTE), calendar
				.getActualMinimum(Calendar.SECOND));
		Timestamp startPeriod = new Timestamp(calendar.getTime().getTime());
		calendar.set(calendar.get(Calendar.YEAR), calendar
				.get(Calendar.MONTH), calendar
				.getActualMaximum(Calendar.DATE), calendar
				.getActualMaximum(Calendar.HOUR), calendar
				.getActualMaximum(Calendar.MINUTE), calendar
				.getActualMaximum(Calendar.SECOND));
		Timestamp endPeriod = new Timestamp(calendar.getTime().getTime());
		List events = new ArrayList();
		// Events are only queried when the user holds event_access for their entities. Otherwise
		// the grid renders from an empty list, without markers or tooltips, and no database work
		// happens here.
		if (GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				"event_access",
				((GTPUser) data.getUser()).getEntities())) {
			events = gtpCalendar.productEventList(data, startPeriod, endPeriod);
			List tnxEvents = gtpCalendar.productTnxEventList(data, startPeriod,
					endPeriod);
			events.addAll(tnxEvents);
			List staticEvents = staticEventList(data, startPeriod, endPeriod);
			events.addAll(staticEvents);
		}
		return generateRowCal(data, calendar, events);
	}

	/**
	 * Generate RowCalendar with Events on the current day
	 * 
	 * @param data
	 *            A RunData
	 * @return An ElementContainer corresponding to
	 *        the calendar core
	 */
	public static ElementContainer generateRowCal(RunData data,
			Calendar currentMonth, List calEvents) {
		// TODO Get the time zone differently
		String userBankTimeZone = String.valueOf(data.getSession()
				.getAttribute("turbine.AccessControlList.userBankTimeZone"));
		// The profiler started here is stopped, printed and released just before the method
		// returns, bracketing the whole rendering.
		Profiler profiler = Profiler.inst();
		profiler.start(GTPCalendar.class, "GTPCalendar");
		// A null list is replaced by an empty one, so filtering and grouping always receive a
		// list.
		List events = calEvents != null ? calEvents :new ArrayList();
		// Search on events
		String searchProductCode = data.getParameters().getString(
				"product_code");
		String searchReference = data.getParameters().getString(
				"ref_id");
		String searchEntity = data.getParameters().getString(
				"entity");
		// Request parameters product_code, ref_id and entity become the PRODUCTCODE, REFERENCE and
		// ENTITY filter entries; blank values are left out.
		EventManager manager = new EventManager();
		Map<String, String> filterPattern = new HashMap<String, String>();
		if (searchProductCode != null && searchProductCode.length() != 0){
			filterPattern.put("PRODUCTCODE", searchProductCode);
		}
		if (searchReference != null && searchReference.length() != 0){
			filterPattern.put("REFERENCE", searchReference);
		}
		if (searchEntity != null && searchEntity.length() != 0){
			filterPattern.put("ENTITY", searchEntity);
		}
		// The filter runs only when at least one entry was added, unlike in the column calendar,
		// which always calls it.
		if ( (searchProductCode != null && searchProductCode.length() != 0) ||
				(searchReference != null && searchReference.length() != 0) ||
				(searchEntity != null && searchEntity.length() != 0)){
			manager.filter(events, filterPattern);
		}

		/** User related information */
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		// Holds the current moment in the user bank time zone. Its year, month and day decide
		// which cell gets the CALENDARTODAY class.
		Calendar theCal = Calendar.getInstance(
				TimeZone.getTimeZone(userBankTimeZone),
				new Locale(language, ""));
		// Number of leading cells taken from the previous month. The current-month loop also uses
		// it to know where each week row ends.
		int startPosOffset = getStartPosOffSet(currentMonth);
		/** Dealing with milestones */
		Map milestones = sortEventsByMonthDays(events, currentMonth, user
				.getLanguage(), userBankTimeZone);

		/** Setting the elements making the calendar */
		Table contentTable = new Table("contentTable").setBorder(1)
				.setCellSpacing(1).setWidth("100%");
		/** Event access */
		boolean hasEventPermission = GTPSecurityCheck.hasPermission(
				((GTPRunData) data).getUserAcl(),
				"event_access", user.getEntities());
		/** NEXT MONTH HYPERLINK*/
		Calendar nextMonth = Calendar.getInstance(TimeZone.getTimeZone(userBankTimeZone),
				new Locale(user.getLanguage(), ""));
		// Built in the user bank zone from currentMonth's year, month and day only. Its time
		// fields keep the current time, which nothing below reads.
		nextMonth.set(currentMonth.get(Calendar.YEAR), currentMonth
				.get(Calendar.MONTH), currentMonth.get(Calendar.DAY_OF_MONTH));
		// roll changes only the month field, so a wrap from December to January needs the year
		// rolled separately: December 2023 becomes January 2023, then January 2024. Rolling the
		// month also pins the day to the new month's length, for example 31 becomes 30.
		nextMonth.roll(Calendar.MONTH, true);
		if (nextMonth.get(Calendar.MONTH) == 0)
			nextMonth.roll(Calendar.YEAR, true);
		String nextYearYYYY = Integer.toString(nextMonth.get(Calendar.YEAR));
		// The month is zero-padded so the date parameter reads YYYYMM; March 2024 gives "202403".
		// The day links below extend this to YYYYMMDD.
		String nextMonthMM = Integer.toString(nextMonth.get(Calendar.MONTH) + 1);
		if (Integer.parseInt(nextMonthMM) < 10)
			nextMonthMM = "0" + nextMonthMM;
		RequestParametersSet paramsNextMonthSet = new RequestParametersSet().add(
				new RequestParameter("date", nextYearYYYY + nextMonthMM)).add(
				new RequestParameter("operation",
						"LIST_FEATURES"));
		// When the option request parameter is present, it is copied into every navigation link so
		// the target screen receives the same option.
		if (data.getParameters().get("option") != null) {
			paramsNextMonthSet.add(new RequestParameter("option", data
					.getParameters().get("option")));
		}
		/** Anchor to the next month */
		A anchorNextMonth = AnchorBuilder.newGETAnchor("",
				"FullEventsScreen", paramsNextMonthSet);

		// TODO Consider situations where hasEventPermission is false
		/** PREVIOUS MONTH HYPERLINK*/
		Calendar previousMonth =  Calendar.getInstance(
				TimeZone.getTimeZone(userBankTimeZone), new Locale(
				user.getLanguage(), ""));
		// The previous month is derived the same way. January 2024 rolls to December 2024, and
		// because the month is then 11, the year is rolled back to 2023.
		previousMonth.set(currentMonth.get(Calendar.YEAR), currentMonth
				.get(Calendar.MONTH), currentMonth.get(Calendar.DAY_OF_MONTH));

		previousMonth.roll(Calendar.MONTH, false);
		if (previousMonth.get(Calendar.MONTH) == 11)
			previousMonth.roll(Calendar.YEAR, false);

		// Length of the previous month, used to number the greyed leading cells.
		int nbDaysInPreviousMonth = previousMonth
				.getActualMaximum(Calendar.DATE);
		String previousYearYYYY = Integer.toString(previousMonth.get(Calendar.YEAR));
		String previousMonthMM = Integer.toString(previousMonth.get(Calendar.MONTH) + 1);
		if (Integer.parseInt(previousMonthMM) < 10)
			previousMonthMM = "0" + previousMonthMM;
		RequestParametersSet paramsPreviousMonthSet = new RequestParametersSet().add(
				new RequestParameter("date", previousYearYYYY
						+ previousMonthMM)).add(
				new RequestParameter("operation",
						"LIST_FEATURES"));
		if (data.getParameters().get("option") != null) {
			paramsPreviousMonthSet.add(new RequestParameter("option", data.getParameters().get(
					"option")));
		}

		Element calMonth;
		/** CURRENT MONTH HYPERLINK*/
		A anchorPreviousMonth = AnchorBuilder.newGETAnchor("",
				"FullEventsScreen", paramsPreviousMonthSet);

		// Year and zero-padded month of the shown month. They are used by the month-title link and
		// as the prefix of each day's date parameter.
		String currentYearYYYY = Integer.toString(currentMonth.get(Calendar.YEAR));
		String currentMonthMM = Integer.toString(currentMonth.get(Calendar.MONTH) + 1);
		if (Integer.parseInt(currentMonthMM) < 10) {
			currentMonthMM = "0" + currentMonthMM;
		}
		// The month label is a plain span unless the user has event_access; in that case it is
		// wrapped in a link to the full events screen for YYYYMM.
		calMonth = new Span().addElement(
				(String) getMonthNames(language).get(currentMonth.get(Calendar.MONTH)))
				.addElement("&nbsp;").addElement(currentYearYYYY).setClass(
						"ALINK");
		RequestParametersSet paramsCurrentMonthSet = new RequestParametersSet().add(
				new RequestParameter("date", currentYearYYYY
						+ currentMonthMM)).add(
				new RequestParameter("operation",
						"LIST_FEATURES"));
		if (data.getParameters().get("option") != null) {
			paramsCurrentMonthSet.add(new RequestParameter("option", data
					.getParameters().get("option")));
		}

		if (hasEventPermission) {
			calMonth = AnchorBuilder.newGETAnchor(calMonth,
					"FullEventsScreen", paramsCurrentMonthSet);
		}

		TD titleTD = new TD().setVAlign("middle");
		// The previous and next arrows are added only with event_access. Without it, the title
		// cell shows just the month label between spacers.
		if (hasEventPermission) {
			IMG prevMonthImg = new IMG(ImageResourceProvider
					.getImage("PREVIOUS_MONTH_IMAGE"));
			prevMonthImg.setAlt("");
			titleTD.addElement(anchorPreviousMonth.addElement(prevMonthImg));
			titleTD.setTitle(Localization.getGTPString(language,
					"PREVIOUS_MONTH"));
		}

		titleTD.addElement("&nbsp;&nbsp;").addElement(new TT()
				.addElement(calMonth)).addElement("&nbsp;&nbsp;");
		if (hasEventPermission) {
			IMG nextMonthImg = new IMG(ImageResourceProvider
					.getImage("NEXT_MONTH_IMAGE"));
			nextMonthImg.setAlt("");
			titleTD.addElement(anchorNextMonth.addElement(nextMonthImg));
			titleTD.setTitle(Localization.getGTPString(language,
					"NEXT_MONTH"));
		}
		TR monthTitleTR = new TR().setAlign("center").addElement(titleTD);

		contentTable.addElement(monthTitleTR);

		/** Days title: MON,TUE,WED,THU,FRI,SAT,SUN */
		Table daysTitleTable = new Table().setBorder(0).setCellSpacing(2)
				.setCellPadding(0).setWidth("100%");
		TR daysTitleRow = new TR();
		daysTitleRow.addElement(new TD().addElement("&nbsp;"));
		// Labels start at the language's first weekday. The day cells line up with them only while
		// that matches the first day of week of currentMonth, which startPosOffset is based on.
		Iterator ite = getShortWeekdays(language).iterator();
		while (ite.hasNext()) {
			daysTitleRow.addElement(new TD().addElement((String) ite.next())
					.setClass("SHORT_DAY"));
		}
		daysTitleRow.addElement(new TD().addElement("&nbsp;"));

		contentTable.addElement(new TR().addElement(new TD()
				.addElement(daysTitleTable.addElement(daysTitleRow)
						.setCellPadding(0))));

		/** Calendar Days table */
		Table daysTable = new Table().setBorder(0).setCellSpacing(2)
				.setCellPadding(0).setWidth("100%");
		// Each row of this table is opened and closed with a spacer cell. A row is appended
		// whenever a week is complete, and once more after the trailing days.
		daysTable.setID("days");
		TR row = new TR();
		row.addElement(new TD().addElement("&nbsp;"));
		/** Add the days of the previous month */
		for (int i = 0; i < startPosOffset && startPosOffset != 0; i++) {
			String dayDD = Integer
					.toString(nbDaysInPreviousMonth - startPosOffset + i + 1);
			RequestParametersSet paramsPreviousDaysSet = new RequestParametersSet().add(
					new RequestParameter("date", previousYearYYYY
							+ previousMonthMM + dayDD)).add(
					new RequestParameter("operation",
							"LIST_FEATURES"));

			if (data.getParameters().get("option") != null) {
				paramsPreviousDaysSet.add(new RequestParameter("option", data
						.getParameters().get("option")));
			}
			Element dayOfPreviousMonth;
			// With event_access, out-of-month days link to their own date; either way they carry
			// the CALENDAROUT class.
			if (hasEventPermission) {
				dayOfPreviousMonth = AnchorBuilder.newGETAnchor(dayDD,
						"FullEventsScreen", paramsPreviousDaysSet).setClass(
						"CALENDAROUT");
			} else {
				dayOfPreviousMonth = new Span().addElement(dayDD).setClass(
						"CALENDAROUT");
			}
			row
					.addElement(new TD().setAlign("center").addElement(
							dayOfPreviousMonth).setClass("CALENDAROUT"));
		}
		/** Add days of the current month */
		int nbDaysInMonth = currentMonth.getActualMaximum(Calendar.DATE);
		// A new row starts before each day that begins a week. With startPosOffset 3, the first
		// row holds the three leading cells plus days 1 to 4, and day 5 gives (5 + 3 - 1) % 7 ==
		// 0. Day 1 is excluded, so a month starting on the first weekday emits no empty row.
		for (int day = 1; day <= nbDaysInMonth; day++) {
			if (day != 1 && ((day + startPosOffset - 1) % 7 == 0)) {
				row.addElement(new TD().addElement("&nbsp;"));
				daysTable.addElement(row);
				row = new TR();
				row.addElement(new TD().addElement("&nbsp;"));
			}
			// Days below 10 are padded so the date parameter always has eight digits, as in
			// "20240305". The visible label uses the unpadded number.
			String dayDD = Integer.toString(day);
			if (Integer.parseInt(dayDD) < 10)
				dayDD = "0" + dayDD;
			RequestParametersSet paramsCurrentDaysSet = new RequestParametersSet().add(
					new RequestParameter("date", currentYearYYYY +
							currentMonthMM + dayDD)).add(
					new RequestParameter("operation",
							"LIST_FEATURES"));
			if (data.getParameters().get("option") != null) {
				paramsCurrentDaysSet.add(new RequestParameter("option", data
						.getParameters().get("option")));
			}
			// milestones
			// Styling calendar
			String dayClass = null;
			Table tooltip = null;
			int tooltiptextWidth = 1;

			// milestones holds, for each day of month, the events that fall on it. A day with an
			// entry gets a tooltip table and a css chosen from those events.
			if (milestones.containsKey(new Integer(day))) {
				List eventsDay = (List) milestones.get(new Integer(day));
				tooltip = new Table().setCellPadding(0).setBorder(0)
						.setCellSpacing(1).setWidth("100%");
				tooltip.setID("calendar");
				// Ignore product_code if already displayed in the List
				ArrayList eventsDayBuffer = new ArrayList();
				Iterator ite1 = eventsDay.iterator();
				while (ite1.hasNext()) {
					GTPEvent evt = (GTPEvent) ite1.next();
					GTPDateType date = getDateFromEvent(evt);
					if (!eventsDayBuffer
							.contains(evt.getProduct_code() + evt.getTitle())) {
						if (date != null) {
							eventsDayBuffer.add(evt.getProduct_code()
									+ evt.getTitle());
							// Each tooltip line is the product code decoded through code list
							// N064, a spaced dash, then the title. Static event titles are
							// HTML-encoded as stored; other titles are treated as localization
							// keys and translated. The line takes the date type's css class.
							tooltip
									.addElement(new TR()
											.addElement(
													new TD()
															.addElement(
																	Localization
																			.getDecode(
																					language,
																					"N064",
																					evt
																							.getProduct_code())
																			+ "&nbsp;"
																			+ "-"
																			+ "&nbsp;"
																			+ (STATIC_EVENT_PRODUCT_CODE
																					.equals(evt
																							.getProduct_code()) ? SecurityUtils
																					.encodeHTML(evt
																							.getTitle())
																					: Localization
																							.getGTPString(
																									language,
																									evt
																											.getTitle())))
															.setClass(
																	date
																			.getCss())));

							// Estimated width in characters is 5 plus the displayed title length,
							// and the widest line sets tooltiptextWidth. That width later shifts
							// the tooltip left by (width / 2) * 5.
							int textWidth = 5
									+ (STATIC_EVENT_PRODUCT_CODE.equals(evt
											.getProduct_code()) ? evt
											.getTitle().length()
											: Localization.getGTPString(
													language, evt.getTitle())
													.length());
							if (textWidth > tooltiptextWidth) {
								tooltiptextWidth = textWidth;
							}
						}
					}
				}
				// Choose the css of the day depending on the kinds of events
				if (eventsDayBuffer.size() == 1) {
					GTPEvent evt = (GTPEvent) eventsDay.get(0);
					GTPDateType date = getDateFromEvent(evt);
					dayClass = date.getCss();

					if (dayClass == null)
						dayClass = "CALENDAR";
				} else {
					// With several kinds and a configured static event type, the first
					// eventsDayBuffer.size() events are examined. The day takes the default css as
					// soon as one has a product code other than the STATIC_EVENT_PRODUCT_CODE
					// constant object itself, which staticEventList assigns; otherwise it takes
					// the static css. Without a static type, the day is plain "CALENDAR".
					GTPDateType staticEventType = getDateFromType(
							STATIC_EVENT_PRODUCT_CODE, "");
					if (staticEventType != null) {
						String staticEventCSS = staticEventType.getCss();
						for (int j = 0; j < eventsDayBuffer.size(); j++) {
							GTPEvent evt = (GTPEvent)eventsDay.get(j);
							if (evt.getProduct_code() != STATIC_EVENT_PRODUCT_CODE) {
								dayClass = getDefaultCss();
								break;
							} else
								dayClass = staticEventCSS;
						}
					} else
						dayClass = "CALENDAR";
				}
			} else {
				dayClass = "CALENDAR";
			}

			// Today's date in the user bank zone. The matching day's link or span gets
			// CALENDARTODAY, while its TD keeps dayClass.
			int theMonth = theCal.get(Calendar.MONTH);
			int theDay = theCal.get(Calendar.DATE);
			int theYear = theCal.get(Calendar.YEAR);
			Element dayOfCurrentMonth;
			// This is the same event_access check as hasEventPermission, made again for each day.
			// With it, the day number links to that date's events; without it, the number is plain
			// text.
			if (GTPSecurityCheck.hasPermission(((GTPRunData) data)
					.getUserAcl(), "event_access",
					((GTPUser) data.getUser()).getEntities())) {
				dayOfCurrentMonth = AnchorBuilder.newGETAnchor(Integer
						.toString(day), "FullEventsScreen",
						paramsCurrentDaysSet);
				if (theDay == day && theMonth == currentMonth.get(Calendar.MONTH)
						&& theYear == currentMonth.get(Calendar.YEAR))
					((A) dayOfCurrentMonth).setClass("CALENDARTODAY");
				else
					((A) dayOfCurrentMonth).setClass(dayClass);
			} else {
				dayOfCurrentMonth = new Span().addElement(
						Integer.toString(day)).setClass(dayClass);
				if (theDay == day && theMonth == currentMonth.get(Calendar.MONTH)
						&& theYear == currentMonth.get(Calendar.YEAR))
					((Span) dayOfCurrentMonth).setClass("CALENDARTODAY");
				else
					((Span) dayOfCurrentMonth).setClass(dayClass);
			}
			TD cell = new TD().setAlign("center").addElement(dayOfCurrentMonth);
			cell.setClass(dayClass);
			// Days with events show the tooltip on mouse-over. The handler sets display properties
			// on the cell and returns the table's HTML, passed through ConvertTools.filterString
			// and wrapped in escape('...'). With tooltiptextWidth 23, the offset is -(23 / 2 * 5)
			// = -55 under integer division.
			if (tooltip != null) {
				cell
						.setOnMouseOver("this.T_WIDTH=50"
								+ ";this.T_STATIC=true"
								+ ";this.T_OFFSETX=-" + tooltiptextWidth / 2
								* 5
								+ ";this.T_PADDING=2"
								+ ";this.T_BGCOLOR='"
								+ ColorResourceProvider.getBackGroundMenu()
								+ "'"
								+ ";this.T_BORDERCOLOR='"
								+ ColorResourceProvider.getTitleColor()
								+ "'"
								+ ";this.T_BORDERWIDTH='1px solid'"
								+ ";return escape('"
								+ ConvertTools.filterString(tooltip.toString())
								+ "')");
			}
			row.addElement(cell);
		} // End current month days

		/** Fill with days of the next month */
		int remainingCases = 7 - (nbDaysInMonth + startPosOffset) % 7;
		if ((nbDaysInMonth + startPosOffset) % 7 != 0)
			for (int day = 1; day <= remainingCases; day++) {
				// Trailing days never exceed 6, so a leading "0" always yields two digits.
				String dayDD = "0" + day;
				RequestParametersSet paramsNextDaysSet = new RequestParametersSet().add(
						new RequestParameter("date", nextYearYYYY
								+ nextMonthMM + dayDD)).add(
						new RequestParameter(
								"operation",
								"LIST_FEATURES"));
				if (data.getParameters().get("option") != null) {
					paramsNextDaysSet.add(new RequestParameter("option", data
							.getParameters().get("option")));
				}
				Element dayOfNextMonth;
				if (hasEventPermission) {
					dayOfNextMonth = AnchorBuilder.newGETAnchor(Integer
							.toString(day), "FullEventsScreen",
							paramsNextDaysSet).setClass("CALENDAROUT");
				} else {
					dayOfNextMonth = new Span().addElement(
							Integer.toString(day)).setClass("CALENDAROUT");
				}
				row.addElement(new TD().setAlign("center").addElement(
						dayOfNextMonth).setClass("CALENDAROUT"));
			}
		// Closes the last row with its spacer and appends it, whether or not any trailing days
		// were added.
		row.addElement(new TD().addElement("&nbsp;"));
		daysTable.addElement(row);
		contentTable.addElement(new TR().setBgColor(
				ColorResourceProvider.getWhite()).addElement(
				new TD().addElement(daysTable)));
		// The whole grid sits in one full-width cell on the menu background colour. The outer
		// table gets id "calendar", the same id each tooltip table is given.
		Table mainTable = new Table().setBorder(0).setCellPadding(4)
				.setCellSpacing(0).setWidth("100%").addElement(
						new TR().addElement(new TD().setBgColor(
								ColorResourceProvider.getBackGroundMenu())
								.setAlign("center").setColSpan(2).addElement(
										contentTable)));
		mainTable.setID("calendar");
		ElementContainer root = new ElementContainer();
		root.addElement(mainTable);
		profiler.stop(GTPCalendar.class, "GTPCalendar");
		profiler.print(GTPCalendar.class, "GTPCalendar", "Build events list");
		profiler.release(GTPCalendar.class, "GTPCalendar");
		return root;
	}

	/**
	 * Generates a centered row calendar
	 * @param data
	 * @param calInputDate
	 * @param timeZone
	 * @return
	 * @throws GTPException
	 */
	public static ElementContainer generateRowCal(RunData data,
			String calInputDate, String timeZone) throws GTPException {
		// A null date string falls back to Utils.getNiceDateYYYYMMDD for the given time zone. The
		// string is read as YYYYMM or YYYYMMDD; with fewer than 8 characters the day is 1, so
		// "202403" gives 1 March 2024. Fewer than 6 characters makes substring throw
		// StringIndexOutOfBoundsException.
		String inputDate = calInputDate != null ? calInputDate : Utils
				.getNiceDateYYYYMMDD(timeZone);
		GTPUser user = (GTPUser) data.getUser();
		// This Calendar uses the time zone stored on the GTPUser, not the user bank time zone that
		// the renderers read from the session.
		Calendar theCalendar = Calendar.getInstance(TimeZone.getTimeZone(user
				.getTimeZone()), new Locale(user.getLanguage(), ""));

		int theDay;
		if (inputDate.length() < 8) {
			theDay = 1;
		} else {
			theDay = Integer.parseInt(inputDate.substring(6, 8));
		}
		// The month is converted to Calendar's 0-based index. Calendar is lenient by default, so
		// an out-of-range day carries over: "20240231" becomes 2 March 2024.
		theCalendar.set(Integer.parseInt(inputDate.substring(0, 4)), Integer
				.parseInt(inputDate.substring(4, 6)) - 1, theDay);
		int theMonth = theCalendar.get(Calendar.MONTH);
		int theYear = theCalendar.get(Calendar.YEAR);
		theCalendar.set(theYear, theMonth, theDay);
		// The next overload reads only the year and month, so the day chosen here does not change
		// the rendered month.
		return generateRowCal(data, theCalendar);
	}

	/**
	 * Return the predefined date from an event
	 * 
	 * @param event
	 *            The event which links to the desired Date
	 * @return The GTPDateType corresponding to the event
	 */
	public static final GTPDateType getDateFromEvent(GTPEvent event) {
		// Product event titles hold the date type's localization key, because the list queries
		// select it as the fourth column. Product code plus title therefore rebuilds the key used
		// in datesByLocalizationKey. Any unmatched event falls back to the static event date type,
		// which is itself null when none is configured.
		String productCode = event.getProduct_code();
		String title = event.getTitle();
		if (getDateFromType(productCode, title) != null) {
			return getDateFromType(productCode, title);
		} else {
			return getDateFromType(STATIC_EVENT_PRODUCT_CODE, "");
		}
	}

	/**
	 * Return the predefined date specified by its productCode and its
	 * localization key
	 * 
	 * @param productCode
	 *            The productCode linked to the date
	 * @param localizationKey
	 *            The localizationKey which identifies the order Date
	 * @return The GTPDateType linked to the productCode and the localizationKey
	 *         specified
	 */
	public static final GTPDateType getDateFromType(String productCode,
			String localizationKey) {
		// For the static event code, localizationKey is ignored and the single date type stored
		// under the bare code is returned. Every other code needs an exact "code-key" match, or it
		// gets null.
		if (STATIC_EVENT_PRODUCT_CODE.equals(productCode)) {
			return

			(GTPDateType) datesByLocalizationKey
						.get(STATIC_EVENT_PRODUCT_CODE);
		}
		if (datesByLocalizationKey
				.containsKey((productCode + "-" + localizationKey))) {
			return (GTPDateType) datesByLocalizationKey

			.get((productCode + "-" + localizationKey));
		} else {
			return null;
		}
	}

	/**
	 * The configured calendar.default_css, used when one day mixes event kinds. It is "ACALENDAR"
	 * when the static block did not reach that property read.
	 */
	public static String getDefaultCss() {
		return DEFAULT_EVENT_CSS;
	}

	/**
	 * Returns the first day of the week
	 * 
	 * @param language
	 *            The language used to define the first day
	 * @return A int corresponding to a field of Calendar.
	 */
	public static int getFirstWeekDay(String language) {
		// Returns a Calendar day constant such as Calendar.SUNDAY (1) or Calendar.MONDAY (2),
		// taken from a Locale with this language and an empty country.
		Calendar calendar = Calendar.getInstance(new Locale(language, ""));
		return calendar.getFirstDayOfWeek();
	}

	/**
	 * Get the enabled dates for a specific productCode
	 * 
	 * @param productCode
	 *            Product code to scan for date enabling
	 * @return A List of GTPDateType containing enabled dates for that
	 *         productCode
	 */
	public static final List getMainDates(String productCode) {
		// Returns null for product codes without configured dates; both product list methods skip
		// such codes.
		if (!datesByProductCode.containsKey(productCode)) {
			return null;
		} else
			return (List)datesByProductCode.get(productCode);
	}

	/**
	 * Value related to the milestone range property. This field is a key to
	 * evaluate if expiring files should be highlighted.
	 * 
	 * @return An int that defines an arithmetic scope
	 */
	public static int getMilestoneRange() {
		return MILESTONES_RANGE;
	}
	

	/**
	 * Return all the months names depending on the language
	 * 
	 * @param language
	 *            The language for the month on which month order is depending
	 * @return the List of months names order depending on the selected language
	 */
	public static List getMonthNames(String language) {
		// SimpleDateFormat with an empty pattern is used only to reach the language's
		// DateFormatSymbols.
		DateFormatSymbols dfs = new SimpleDateFormat("", new Locale(language,
				"")).getDateFormatSymbols();
		// getMonths has 13 entries for the Gregorian calendar, the last one empty. The loop stops
		// there and returns 12 names, indexed the same way as Calendar.MONTH.
		String[] monthsArray = dfs.getMonths();
		ArrayList list = new ArrayList();
		for (int i = 0; i < monthsArray.length; i++) {
			if (monthsArray[i].length() == 0) {
				break;
			}
			// Each name gets an upper-case first letter and lower case after it, so "MARCH" and
			// "march" both give "March".
			list.add(monthsArray[i].substring(0, 1).toUpperCase()
					+ monthsArray[i].substring(1).toLowerCase());
		}
		return list;
	}

	/**
	 * Get Short day depending on the language
	 * 
	 * @param language
	 *            The language of the user
	 * @return A List of the two letter day names, starting with the first
	 *         day of the week
	 */
	public static List getShortWeekdays(String language) {
		DateFormatSymbols dfs = new SimpleDateFormat("", new Locale(language,
				"")).getDateFormatSymbols();
		// getShortWeekdays is indexed by the Calendar day constants 1 (Sunday) to 7 (Saturday);
		// index 0 is empty.
		String[] sdays = dfs.getShortWeekdays();
		ArrayList listShortDays = new ArrayList();
		int firstDayOfWeek = Calendar.getInstance(new Locale(language, ""))
				.getFirstDayOfWeek();
		// Counts eight values from the first weekday and skips the one where counter % 8 is 0, so
		// 9 wraps to 1. For a Monday start (2), counters 2..7 give Monday..Saturday, 8 is skipped,
		// and 9 gives Sunday. Each label keeps two letters, so "Mon" becomes "Mo".
		for (int counter = firstDayOfWeek; counter < (firstDayOfWeek + 8); counter++)
			if (counter % 8 != 0)
				listShortDays.add(sdays[counter % 8].substring(0, 1)
						.toUpperCase()
						+ sdays[counter % 8].substring(1, 2).toLowerCase());
		return listShortDays;
	}

	/**
	 * Value related to the standard range property.
	 * 
	 * @return An int that defines an arithmetic scope
	 */
	public static int getStandardRange() {
		return STANDARD_RANGE;
	}

	/**
	 * Computes the number of days from the beginning of the week to the first
	 * day of the month
	 * 
	 * @param calendar
	 *            A Calendar
	 * @return An int corresponding to the number of days to be added to fill
	 *         empty space of the first week of a month
	 */
	public static int getStartPosOffSet(Calendar calendar) {
		// Uses the Calendar's own first day of week, which follows its locale, and works on a
		// clone so the caller's date is untouched.
		int firstDayOfWeek = calendar.getFirstDayOfWeek();
		Calendar clone = (Calendar) calendar.clone();
		clone.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), 1);
		int firstDayOfMonth = clone.get(Calendar.DAY_OF_WEEK);

		// Worked example with weeks starting Monday (2): a month beginning Wednesday (4) gives 2,
		// and one beginning Sunday (1) gives 1 - 2 + 7 = 6. The result always lies between 0 and
		// 6.
		if (firstDayOfMonth >= firstDayOfWeek) {
			return firstDayOfMonth - firstDayOfWeek;
		} else {
			return firstDayOfMonth - firstDayOfWeek + 7;
		}
	}

	/**
	 * The company, entity and product clause of a product's dates, its bind values added in the order of its
	 * placeholders: the rows of the user's entities that hold the product, or the company's rows without an entity
	 * when none does (as the outstanding amounts and the product lists read them).
	 */
	private static String productClause(GTPUser user, String productCode, List bindValues) throws GTPException {
		// Values are added to bindValues in placeholder order: the company id, then each entity's
		// abbreviated name when the user has entities for this product, then the product code.
		// With entities E1 and E2 this adds [companyId, E1, E2, productCode]. Callers share one
		// list across all parts, so earlier placeholders' values must already be in it.
		StringBuilder clause = new StringBuilder(" and product.company_id = ? ");
		bindValues.add(user.getCompanyId());
		// Without entities for this product, only rows that have no entity match.
		if (!user.hasEntities(productCode)) {
			clause.append(" and (product.entity is null ) ");
		} else {
			List entities = user.getEntities(productCode);
			clause.append(" and product.entity in ( ").append(Utils.preparePlaceHolders(entities.size())).append(") ");
			for (Iterator ite = entities.iterator(); ite.hasNext();) {
				bindValues.add(((Entity) ite.next()).getAbbv_name().getValue());
			}
		}
		bindValues.add(productCode);
		return clause.append(" and product.product_code = ? ").toString();
	}

	/**
	 * Builds one SELECT for each master-scope date type of each product that the user may see and
	 * that has configured dates. The parts are joined with UNION into one statement, and each row
	 * becomes a SCOPE_MASTER GTPEvent. Every part selects the same six columns in the same order,
	 * and the result loop reads them by position.
	 */
	public List productEventList(RunData data, Timestamp startPeriod,
			Timestamp endPeriod) throws GTPException {
		List<GTPEvent> result = new ArrayList<GTPEvent>();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		GTPUser user = (GTPUser) data.getUser();
		int companyId = user.getCompanyId();
		try {
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			// One list collects the bind values of all UNION parts. Each part must append its
			// values in the same order its placeholders appear in the text.
			List<Object> bindVairableList = new ArrayList<Object>();
			StringBuilder objectDataTable = new StringBuilder(
					"GTP_PRODUCT_OBJECTDATA");
			StringBuilder buffer = new StringBuilder();
			boolean isFirst = true;
			Enumeration availableProducts = ProductFactory
					.getAvailableProducts();
			while (availableProducts.hasMoreElements()) {
				String productCode = (String) availableProducts.nextElement();
				List mainDates = getMainDates(productCode);
				// Products are skipped when the user lacks the product permission for their
				// entities, or when no date types are configured for them.
				if (!GTPSecurityCheck.hasPermission(((GTPRunData) data)
						.getUserAcl(), GTPSecurityCheck.getProductPermission(
						productCode, GTPSecurity.isCustomer(data)), user
						.getEntities())
						|| mainDates == null || mainDates.isEmpty()) {
					continue;
				}
				Iterator ite = mainDates.iterator();
				while (ite.hasNext()) {
					GTPDateType aDate = (GTPDateType) ite.next();
					// Only master-scope dates are read here; all other scopes are handled by
					// productTnxEventList.
					if (!GTPDateType.SCOPE_MASTER.equals(aDate.getScope())) {
						continue;
					}
					String childName = null;
                    String subChildName = null;
					String colName = null;
					buffer.setLength(0);
					buffer.append(" select ");
					boolean isChildProdCode = false;
                    boolean isSubChildProd =false ;
                    String[] columnArray = null;

					// A column name can point into a related table. "child@col" reads col from the
					// child reference table, and "child@sub@col" reads col from a second-level
					// table linked through child. Any other number of @ parts is used unchanged as
					// a master-table column name.
					if (StringUtils.contains(aDate.getColumn_name(),
							"@")) {
						columnArray = aDate.getColumn_name().split(
								"@");
						if (columnArray.length == 2) {
							isChildProdCode = true;
						}
                        if (columnArray.length == 3) {
                            isSubChildProd = true;
                        }

					}
					// An additional-field date is checked first and overrides any @ form. Its
					// value is objectdata.time_stamp from GTP_PRODUCT_OBJECTDATA, matched to the
					// column name by objectdata.name.
					if (aDate.isAdditionalField())
						buffer.append("objectdata.time_stamp");
					else if (isChildProdCode) {
						childName = columnArray[0];
						colName = columnArray[1];
						buffer.append(childName + ".").append(colName);
					} else if (isSubChildProd){
                      childName = columnArray[0];
				        subChildName =columnArray[1];
						colName =columnArray[2];
						// In the three-part form the date comes from the second-level table; child
						// serves only as the link back to product.
						buffer.append(subChildName + ".").append(colName);

                    } else {
						buffer.append("product.").append(
								aDate.getColumn_name());
					}
					// The localization key is inlined as a SQL literal through the adapter. It
					// comes back as column 4 and becomes the event's title.
					buffer.append(", product.product_code "
							+",product.sub_product_code"
							+ ",  " + dbAdapter.toLiteral(aDate.getLocalization_key())
									+ ", product.ref_id, product.entity ");
					// The product's master table from ProductFactory is aliased as product.
					// Related tables added after it use their own names as aliases.
					buffer.append(" from ").append(
							ProductFactory.getMasterTableName(productCode))
							.append("  product ");
					if (aDate.isAdditionalField())
						buffer.append(" , " + objectDataTable.toString() + " "
								+ "objectdata" + " ");
					if (isChildProdCode)
						buffer.append(" , "
								+ ProductFactory
										.getReferenceMasterTableName(childName)
								+ " " + childName + " ");
                    else if (isSubChildProd) {
                        buffer.append(" , "
                                    + ProductFactory
                                    .getReferenceMasterTableName(childName)
                                    + " " + childName + " ");
                        buffer.append(" , "
                                    + ProductFactory
                                    .getReferenceMasterTableName(subChildName)
                                    + " " +subChildName + " ");
                    }
					// Every variant keeps the converted date within startPeriod..endPeriod.
					// Related tables are also linked back to product.ref_id through each reference
					// table's master field.
					buffer.append("where ");
					if (aDate.isAdditionalField())
						buffer
								.append(
										dbAdapter
												.toDate("objectdata.time_stamp"))
								.append(">=")
								.append(dbAdapter.toDate(startPeriod))
								.append(
										" and "
												+ dbAdapter
														.toDate("objectdata.time_stamp"))
								.append("<=").append(
										dbAdapter.toDate(endPeriod));
					else if (isChildProdCode)
						buffer
								.append(
										dbAdapter
												.toDate(childName + "."
														+ colName))
								.append(">=")
								.append(dbAdapter.toDate(startPeriod))
								.append(
										" and "
												+ dbAdapter
														.toDate(childName
																+ "." + colName))
								.append("<=").append(
										dbAdapter.toDate(endPeriod)).append(
										" and ").append(
										childName
												+ "."
												+ ProductFactory
														.getReferenceMasterFieldName(childName))
								.append("=product.ref_id");
                    else if (isSubChildProd) {
                        buffer
                                    .append(
                                            dbAdapter
                                            .toDate(subChildName + "."
                                                        + colName))
                                    .append(">=")
                                    .append(dbAdapter.toDate(startPeriod))
                                    .append(
                                            " and "
                                            + dbAdapter
                                            .toDate(subChildName
                                                        + "." + colName))
                                    .append("<=").append(
                                            dbAdapter.toDate(endPeriod)).append(
                                            " and ").append(childName + ".ref_id")
                                    .append("=")
                                    .append(
                                            subChildName
                                            + "."
                                            + ProductFactory
                                            .getReferenceMasterFieldName(subChildName))
                                    .append(" and ")
                                    .append(
                                            childName
                                            + "."
                                            + ProductFactory
                                            .getReferenceMasterFieldName(childName))
                                    .append("=product.ref_id");
                    }
					else
						buffer
								.append(
										dbAdapter
												.toDate("product." + aDate.getColumn_name()))
								.append(">=")
								.append(dbAdapter.toDate(startPeriod))
								.append(
										" and "
												+ dbAdapter
														.toDate("product." + aDate.getColumn_name()))
								.append("<=").append(
										dbAdapter.toDate(endPeriod));
					/**
					 * If we are dealing with the LN module, only records
					 * with the 'A' status are considered
					 */
					if ("LN".equals(productCode))
						buffer.append(" and status= 'A'");
					// This comes after the LN status condition, which binds nothing, so the bind
					// list still follows the order of the placeholders in the text.
					buffer.append(productClause(user, productCode, bindVairableList));
					// LN rows that belong to a bulk are excluded.
					if ("LN".equals(productCode)) {
						buffer.append(" and product.bulk_ref_id is null ");
					}
					// FT and BK rows are also limited to the user's account numbers, which are
					// bound after the product clause values. A user without accounts only sees
					// rows whose applicant account is null.
					if (("FT".equals(productCode) || "BK".equals(productCode))) {
						List<Object> bindValuesForAccUser = new ArrayList<Object>();
						UserAccountSet accounts = user.getAccounts();
						if (!accounts.getAccounts().isEmpty()) {
							boolean isFirstAcc = true;
							buffer.append(" and product.applicant_act_no in ( ");
							for (Iterator accIte = accounts.getAccounts()
									.values().iterator(); accIte.hasNext();) {
								/*
								 * Note the use of values().iterator(), because
								 * the values are Account objects
								 */
								if (!isFirstAcc) {
									buffer.append(",");
								}
								buffer.append("?");
								bindValuesForAccUser
										.add(((Account) accIte.next())
												.getAccount_no()
												.getStringValue());
								isFirstAcc = false;
							}
							buffer.append(") ");
							bindVairableList.addAll(bindValuesForAccUser);
						} else {
                                        buffer
                                                .append(" and product.applicant_act_no "
                                                           + "is null ");
                                    }
					}
					// The object-data name is the last placeholder of an additional-field part, so
					// its value is bound last. The ref_id condition ties the object data row to
					// its product.
					if (aDate.isAdditionalField()) {
						buffer.append(" and objectdata.name = ?");
						bindVairableList.add(aDate.getColumn_name());
						buffer.append(" and product.ref_id = objectdata.ref_id");
					}
					// Parts are joined with UNION, which also removes identical rows produced by
					// different parts.
					if (!isFirst) {
						query.append(" union ");
					}
					query.append(buffer.toString());
					isFirst = false;
				}
			}

			// buffer is non-empty once any part has been built. Otherwise no statement runs, rset
			// stays null and an empty list is returned.
			if (buffer.length() != 0) {
				// The full statement passes through getQueryWithOuterJoins before it is prepared;
				// the collected values are then bound in list order.
				stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
                Utils.bindValueToPreparedStatement(stmt, bindVairableList);
                rset = stmt.executeQuery();
			}
			while (rset != null && rset.next()) {
				// Positions follow the select list: 1 date, 2 product code, 3 sub-product code, 4
				// localization key literal, 5 reference, 6 entity.
				Timestamp timestamp = rset.getTimestamp(1);
				String productCode = rset.getString(2);
				String subProductCode =rset.getString(3);
				String title = rset.getString(4);
				String reference = rset.getString(5);
				String entity = rset.getString(6);
				GTPEvent event = new GTPEvent();
				// Branch code "00001", type "04" and the company id are fixed for every product
				// event; only the date, codes, key, reference and entity come from the row.
				event.setBrch_code("00001");
				event.setCompany_id(new Integer(companyId));
				event.setEntity(entity);
				event.setEvt_date(timestamp);
				event.setRef_id(reference);
				event.setTitle(title);
				event.setType("04");
				event.setProduct_code(productCode);
				event.setScope(GTPDateType.SCOPE_MASTER);
                event.setSubProduct_code(subProductCode);
				result.add(event);
			}
			return result;
		} catch (Exception e) {
			// The failing SQL text, or "??" when nothing was built yet, goes into the GTPException
			// message. The finally block releases the connection, statement and result set on
			// every path.
			query = query.length() == 0 ? query.append("??") : query;
			String error = "Event List, Query : " + query.toString();
			throw new GTPException(data, error, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Transaction counterpart of productEventList. It builds one SELECT for each non-master date
	 * type against the product's transaction table, restricted to a transaction status and
	 * optional product statuses. The parts are joined by UNION and mapped to SCOPE_TNX events;
	 * each part selects seven columns, the last being tnx_id.
	 */
	public List productTnxEventList(RunData data, Timestamp startPeriod,
			Timestamp endPeriod) throws GTPException {
		ArrayList result = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		GTPUser user = (GTPUser) data.getUser();
		int companyId = user.getCompanyId();
		try {
			con = PoolBrokerService.getConnection();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			StringBuilder objectDataTable = new StringBuilder(
					"GTP_PRODUCT_OBJECTDATA" + "_TNX");
			StringBuilder buffer = new StringBuilder();
			List bindVaraibleList = new ArrayList();
			boolean isFirst = true;
			Enumeration availableProducts = ProductFactory
					.getAvailableProducts();
			while (availableProducts.hasMoreElements()) {
				String productCode = (String) availableProducts.nextElement();
				List mainDates = getMainDates(productCode);
				if (!GTPSecurityCheck.hasPermission(((GTPRunData) data)
						.getUserAcl(), GTPSecurityCheck.getProductPermission(
						productCode, GTPSecurity.isCustomer(data)), user
						.getEntities())
						|| mainDates == null || mainDates.isEmpty()) {
					continue;
				}
				Iterator ite = mainDates.iterator();
				while (ite.hasNext()) {
					GTPDateType aDate = (GTPDateType)ite.next();
					// Master-scope dates are skipped here, so each date type is read by exactly
					// one of the two product list methods.
					if (GTPDateType.SCOPE_MASTER.equals(aDate.getScope())) {
						continue;
					}
					String childName = null;
                    String subChildName = null;
					String colName = null;
					boolean isChildProdCode = false;
                    boolean isSubChildProd =false ;
					String[] columnArray = null;
					if (StringUtils.contains(aDate.getColumn_name(),
							"@")) {
						columnArray = aDate.getColumn_name().split(
								"@");
						if (columnArray.length == 2) {
							isChildProdCode = true;
						}
                        if (columnArray.length == 3) {
                            isSubChildProd = true;
                        }
					}
					buffer.setLength(0);
					buffer.append(" select ");
					if (aDate.isAdditionalField())
						buffer.append("objectdata.time_stamp");
					else if (isChildProdCode) {
						childName = columnArray[0];
						colName = columnArray[1];
						buffer.append(childName + ".").append(colName);
					} else if (isSubChildProd){
                        childName = columnArray[0];
                        subChildName =columnArray[1];
                        colName =columnArray[2];
                        buffer.append(subChildName + ".").append(colName);
                    } else {
						buffer.append("product.").append(
								aDate.getColumn_name());
					}
					buffer.append(", product.product_code "
							+ ",product.sub_product_code"
							+ ",  " + dbAdapter.toLiteral(aDate.getLocalization_key())
							+ ", product.ref_id ");

					buffer.append(", product.entity ");
					buffer.append(", product.tnx_id ");
					buffer.append(" from ").append(
							ProductFactory.getTransactionTableName(productCode))
							.append("  product ");
					if (aDate.isAdditionalField())
						buffer.append(" , " + objectDataTable.toString() + " "
								+ "objectdata" + " ");
					// Related transaction tables are joined on both ref_id and tnx_id in the where
					// clause, so their rows must belong to the same transaction, not merely the
					// same product.
					if (isChildProdCode)
						buffer.append(" , "
								+ ProductFactory
										.getReferenceTransactionTableName(childName)
								+ " " + childName + " ");
                    else if (isSubChildProd) {
                        buffer.append(" , "
                                    + ProductFactory
                                    .getReferenceTransactionTableName(childName)
                                    + " " + childName + " ");
                        buffer.append(" , "
                                    + ProductFactory
                                    .getReferenceTransactionTableName(subChildName)
                                    + " " +subChildName + " ");
                    }
					// Products FT, TD, BK and SE require transaction status 03, and all others 04;
					// the status is inlined as a literal.
					String[] productCodeArr = { "FT", "TD", "BK", "SE" };
					List<String> productCodeList = Arrays
							.asList(productCodeArr);
					buffer.append("where product.tnx_stat_code='");
					if (productCodeList.contains(productCode))
						buffer.append("03");
					else
						buffer.append("04");
					buffer.append("' and ");
					if (aDate.isAdditionalField())
						buffer
								.append(
										dbAdapter
												.toDate("objectdata.time_stamp"))
								.append(">=")
								.append(dbAdapter.toDate(startPeriod))
								.append(
										" and "
												+ dbAdapter
														.toDate("objectdata.time_stamp"))
								.append("<=").append(
										dbAdapter.toDate(endPeriod));
					else if (isChildProdCode)
						buffer
								.append(
										dbAdapter
												.toDate(childName + "."
														+ colName))
								.append(">=")
								.append(dbAdapter.toDate(startPeriod))
								.append(
										" and "
												+ dbAdapter
														.toDate(childName
																+ "." + colName))
								.append("<=")
								.append(dbAdapter.toDate(endPeriod))
								.append(" and ")
								.append(
										childName
												+ "."
												+ ProductFactory
														.getReferenceTransactionFirstFieldName(childName))
								.append("=product.ref_id").append(" and ")
								.append(
										childName
												+ "."
												+ ProductFactory
														.getReferenceTransactionSecondFieldName(childName))
								.append("=product.tnx_id");
                    else if (isSubChildProd) {
                        // The second-level table links to child through child's ref_id and tnx_id,
                        // and child links to product on both of those fields.
                        buffer.append(dbAdapter.toDate(subChildName + "." + colName))
                                    .append(">=").append(dbAdapter.toDate(startPeriod)).append(" and ")
                                    .append(dbAdapter.toDate(subChildName + "." + colName))
                                    .append("<=").append(dbAdapter.toDate(endPeriod)).append(" and ")
                                    .append(childName+"."+ ProductFactory
                                            .getReferenceTransactionFirstFieldName(childName)).append("=product.ref_id").append(" and ")
                                            .append(childName+"."+ ProductFactory
                                                    .getReferenceTransactionSecondFieldName(childName)).append("=product.tnx_id")
                                                    .append(" and ")

                             .append(subChildName+"."+ ProductFactory
                                             .getReferenceTransactionFirstFieldName(subChildName)).append("=").append(childName+".ref_id")
             .append(" and ")
             .append(subChildName
                                                    + "."+ ProductFactory
                                                    .getReferenceTransactionSecondFieldName(subChildName)).append("=").append(childName+".tnx_id");
                    }
					else
						buffer.append(dbAdapter
										.toDate("product." + aDate.getColumn_name()))
								.append(">=")
								.append(dbAdapter.toDate(startPeriod))
								.append(
										" and "
												+ dbAdapter
														.toDate("product." + aDate.getColumn_name()))
								.append("<=").append(
										dbAdapter.toDate(endPeriod));
					// When the date type lists product status codes, they are inlined as quoted
					// literals: codes 01 and 02 give prod_stat_code in ('01','02' ). An empty or
					// null list adds no condition.
					if ((aDate.getProd_stat_codes() != null)
							&& (aDate.getProd_stat_codes().size() != 0)) {
						buffer.append(" and product.prod_stat_code in (");
						boolean isFirstStatus = true;
						for (Iterator ite_p = aDate.getProd_stat_codes()
								.iterator(); ite_p.hasNext();) {
							if (!isFirstStatus) {
								buffer.append(",");
							}
							String prod_stat_code = ite_p.next().toString();
							buffer.append("'").append(prod_stat_code).append(
									"'");
							isFirstStatus = false;
						}
						buffer.append(" )");
					}
					// Product clause values follow the literal-only conditions above, and the
					// object-data name is bound after them, matching placeholder order.
					buffer.append(productClause(user, productCode, bindVaraibleList));
					if (aDate.isAdditionalField()) {
						buffer.append(" and objectdata.name = ? ");
						bindVaraibleList.add(aDate.getColumn_name());
						buffer.append(" and product.ref_id = objectdata.ref_id");
						buffer.append(" and product.tnx_id = objectdata.tnx_id");
					}
					if (!isFirst) {
						query.append(" union ");
					}
					query.append(buffer.toString());
					isFirst = false;
				}
			}
			// This checks the query text rather than buffer; both are non-empty exactly when at
			// least one part was built.
			if (query.length() != 0) {
				stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
                                Utils.bindValueToPreparedStatement(stmt, bindVaraibleList);
                                rset = stmt.executeQuery();
			}
			while (rset != null && rset.next()) {
				Timestamp timestamp = rset.getTimestamp(1);
				String productCode = rset.getString(2);
				String subProductCode =rset.getString(3);
				String title = rset.getString(4);
				String reference = rset.getString(5);
				String entity = rset.getString(6);
				// Column 7 is the transaction id. It is kept on the event so a transaction-scope
				// event can be told apart from others with the same reference.
				String tnxId = rset.getString(7);
				GTPEvent event = new GTPEvent();
				event.setBrch_code("00001");
				event.setCompany_id(new Integer(companyId));
				event.setEntity(entity);
				event.setEvt_date(timestamp);
				event.setRef_id(reference);
				event.setTnx_id(tnxId);
				event.setTitle(title);
				event.setType("04");
				event.setProduct_code(productCode);
                event.setSubProduct_code(subProductCode);
				event.setScope(GTPDateType.SCOPE_TNX);
				result.add(event);
			}
			return result;
		} catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			String error = "Product Tnx Event List, Query : "
					+ query.toString();
			throw new GTPException(data, error, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Reads gtp_event rows dated within the period for the user's company. A row qualifies when
	 * its entity is null or one of the user's entities, when the user owns it or its type is 01 or
	 * 03, and when it has no reference or belongs to a permitted product or sub-product. Each row
	 * becomes a SCOPE_STATIC event, and the query always runs.
	 */
	public static ArrayList staticEventList(RunData data,
			Timestamp startPeriod, Timestamp endPeriod) throws GTPException {
		ArrayList result = new ArrayList();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		GTPUser user = (GTPUser) data.getUser();
		int userId = user.getId();
		int companyId = user.getCompanyId();
		try {
			con = PoolBrokerService.getConnection();
			List bindVariableList = new ArrayList();
			DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();
			// The adapter converts event and owner ids to characters. The loop below reads all 13
			// columns back by position.
			query
					.append(
							"Select event.evt_date, event.type, event.title, event.description, event.ref_id, ")
					.append("event.tnx_id, ").append(
							dbAdapter.integerToCharacters("event.evt_id"))
					.append(", ").append(
							dbAdapter.integerToCharacters("event.owner_id"))
					.append(
							", gtpuser.first_name, gtpuser.last_name, event.product_code, event.entity, event.occurrence_id");
			// The left outer join keeps events whose owner has no user row; first and last name
			// are then null.
			query
					.append(
							" from gtp_event event left outer join gtp_user gtpuser on event.owner_id = gtpuser.user_id ")
					.append("where ");
			query.append(dbAdapter.toDate("event.evt_date")).append(">=")
					.append(dbAdapter.toDate(startPeriod)).append(" and ")
					.append(dbAdapter.toDate("event.evt_date")).append("<=")
					.append(dbAdapter.toDate(endPeriod)).append(
							" and  event.company_id =? and (entity is null ");
			// Bind order is company id, then each entity name, then the user id, then each
			// permitted product code, matching the placeholder order in the text.
			bindVariableList.add(companyId);
			// Without entities, the parenthesis holds only entity is null, so only company-wide
			// events match.
			if (user.hasEntities()) {
				boolean isFirst = true;
				query.append(" or entity in ( ");
				for (Iterator ite = user.getEntities().iterator(); ite
						.hasNext();) {
					if (!isFirst)
						query.append(",");
					query.append("? ");
					bindVariableList.add(((Entity)ite.next()).getAbbv_name().getValue());
					isFirst = false;
				}
				query.append(") ");
			}
			query
					.append(")")
					.append(" and ( event.owner_id =? ");
			bindVariableList.add(userId);
			// Events of type 01 or 03 are returned whatever their owner; all other types are
			// returned only to their owner.
			query
					.append(" or event.type ='")
					.append("01").append("'").append(" or event.type ='").append("03").append("')");

			/*
			 * Select events without reference, or events on the products and
			 * sub-products the user is entitled to.
			 */
			query.append(" and (event.ref_id is null ");

			Enumeration products = ProductFactory.getAvailableProducts();
			while (products.hasMoreElements()) {
				String productCode = (String) products.nextElement();
				// A product without sub-products is matched by code when the user has that product
				// permission. A product with sub-products is matched by code plus its permitted
				// sub-product codes, inlined as literals by convertToQueryFormat. When none of
				// those is permitted, the product adds no condition.
				if (ProductFactory.getSubProductCode(productCode).isEmpty()) {
					if (GTPSecurityCheck.hasProductPermission(((GTPRunData) data)
							.getUserAcl(), user.getCompanyType(), productCode,
							null, user.getEntities())) {
						query.append(" or event.product_code=? ");
						bindVariableList.add(productCode);
					}

				} else {
					List<String> subProducts = new ArrayList<String>();
					for (String subProductCode : ProductFactory
							.getSubProductCode(productCode)) {
						if (GTPSecurityCheck.hasProductPermission(((GTPRunData) data)
								.getUserAcl(), user.getCompanyType(),
								productCode, subProductCode, user.getEntities()))
							subProducts.add(subProductCode);
					}
					if (subProducts.size() > 0) {
						query.append(
                                        " or (event.product_code=? and " +
                                       "event.sub_product_code in ").append(
								convertToQueryFormat(subProducts)).append(')');
						bindVariableList.add(productCode);
					}
				}
			}
			// Closes the reference condition; when no product is permitted, only events without a
			// reference remain.
			query.append(")");
			stmt = con.prepareStatement(dbAdapter.getQueryWithOuterJoins(query.toString()));
                        Utils.bindValueToPreparedStatement(stmt, bindVariableList);
                        rset = stmt.executeQuery();

			// Columns follow the select order; evt_id, selected as characters, is read back
			// through getInt.
			while (rset.next()) {
				Timestamp timestamp = rset.getTimestamp(1);
				String type = rset.getString(2);
				String title = rset.getString(3);
				String description = rset.getString(4);
				String reference = rset.getString(5);
				String tnxid = rset.getString(6);
				int evt_id = rset.getInt(7);
				String ownerId = rset.getString(8);
				String firstname = rset.getString(9);
				String lastname = rset.getString(10);
				String product_code = rset.getString(11);
				String entity = rset.getString(12);
				String occurrenceId = rset.getString(13);
				GTPEvent event = new GTPEvent();
				event.setBrch_code("00001");
				event.setEvt_id(new Integer(evt_id));
				event.setCompany_id(new Integer(companyId));
				event.setEntity(entity);
				event.setOccurrence_id(occurrenceId);
				event.setDescription(description);
				event.setEvt_date(timestamp);
				// Events with neither a product code nor a reference get the
				// STATIC_EVENT_PRODUCT_CODE constant. getDateFromEvent then maps them to the
				// static date type, and the renderers treat them as static events.
				event
						.setProduct_code(product_code == null && reference == null ? STATIC_EVENT_PRODUCT_CODE
								: product_code);
				event.setRef_id(reference);
				event.setTitle(title);
				event.setTnx_id(tnxid);
				event.setType(type);
				event.setScope(GTPDateType.SCOPE_STATIC);
				// The owner id arrives as text from the adapter conversion and is trimmed before
				// parsing; a null owner leaves owner_id unset.
				if (ownerId != null)
					event.setOwner_id(new Integer(ownerId.trim()));
				// Names are stored only when both are present, which the outer join does not
				// guarantee.
				if (firstname != null && lastname != null) {
					event.addData("FIRSTNAME", firstname);
					event.addData("LASTNAME", lastname);
				}
				result.add(event);
			}
			return result;
		} catch (Exception e) {
			query = query.length() == 0 ? query.append("??") : query;
			String error = "GTP Calendar, static Event List, Query : "
					+ query.toString();
			throw new GTPException(data, error, e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Builds a parenthesised list of quoted literals, so ["S1", "S2"] gives ('S1','S2'). Callers
	 * pass a non-empty list; an empty one would give ().
	 */
	private static StringBuilder convertToQueryFormat(List<String> subProducts) {
		StringBuilder whereInQuery = new StringBuilder();
		whereInQuery.append('(');
		for (int i = 0; i < subProducts.size(); i++) {
			whereInQuery.append('\'').append(subProducts.get(i)).append('\'');
			if (i != subProducts.size() - 1) {
				whereInQuery.append(',');
			}
		}
		whereInQuery.append(')');
		return whereInQuery;
	}

	/**
	 * Sort values contained in the given List values depending to the criterium
	 * given.
	 * 
	 * @param events
	 *            A List containing values that will be split into a Map
	 * @param period
	 *            A Calendar stating the month to consider
	 * @param userLanguage
	 *            A String containing the default user language
	 * @param userTimezone
	 *            A String containing the user bank time zone
	 * 
	 * @return A Hashtable
	 */
	private static Map sortEventsByMonthDays(List events, Calendar period,
			String userLanguage, String userTimezone) {
		// Groups events into lists by day of month, keeping input order within each day, and keeps
		// only events whose month equals period's month. Month and day come from Timestamp's
		// deprecated getMonth and getDate, which use the JVM default time zone.
		Hashtable result = new Hashtable();
		Iterator ite = events.iterator();
		while (ite.hasNext()) {
			GTPEvent event = (GTPEvent) ite.next();
			Timestamp date = event.getEvt_date();
			if (date.getMonth() == period.get(Calendar.MONTH)) {
				// Example: two events on the 5th and one on the 12th give {5=[e1, e2], 12=[e3]}.
				Integer day = new Integer(date.getDate());
				ArrayList array;
				if (!result.containsKey(day)) {
					array = new ArrayList();
				} else {
					array = (ArrayList) result.get(day);
				}
				array.add(event);
				result.put(day, array);
			}
		}
		return result;
	}
}
