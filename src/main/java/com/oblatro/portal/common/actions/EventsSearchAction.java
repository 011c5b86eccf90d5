/*
 * Answers an ajax request with a JSON list of calendar events for the current user. doPerform
 * calls getJSON, which reads the startdate, enddate and option parameters and passes them to
 * getEventsJSON. When no end date is given, getTimeStampParams supplies a month-based window.
 * getEvents then merges product, delayed-transaction and static events from GTPCalendar, filters
 * them by the request's search parameters and sorts them with an EventManager comparator. The
 * sorted set goes either to formatToJSONTree (option MILESTONES), which groups events by type and
 * then title, or to formatToJSON, which returns one page of a flat list. Each row carries
 * ready-made HTML for its reference link and its action icons, and the static SCREEN_NAME field is
 * shared with the permission lookups in formatToJSON.
 */
package com.oblatro.portal.common.actions;

import com.oblatro.portal.calendar.common.EventManager;
import com.oblatro.portal.calendar.common.GTPCalendar;
import com.oblatro.portal.calendar.common.GTPDateType;
import com.oblatro.portal.calendar.common.GTPEvent;
import com.oblatro.portal.calendar.portlets.FullEventsListPortlet;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.commons.collections.list.TreeList;
import org.apache.ecs.html.A;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This action is used to do the ajax calendar for FullEventListPortlet.
 * 
 */

public class EventsSearchAction extends AjaxAction
{

	private static final Logger LOG = LoggerFactory
			.getLogger(EventsSearchAction.class);
	/**
	 * Screen name used by formatToJSON for permission lookups and relative URLs. Because the field
	 * is static, every request shares it; it starts empty and is set at the top of each
	 * formatToJSON call.
	 */
	private static String SCREEN_NAME = "";

	/**
	 * Builds one page of a flat event list from the sorted set. The start and count parameters
	 * choose the page. Iteration skips the first start entries and stops once count rows are
	 * emitted. For example, start=20, count=10 and 55 events give the rows with indexes 20 to 29,
	 * and numRows is 55. On a JSONException the error is logged and the object built so far is
	 * returned.
	 */
	private static JSONObject formatToJSON(RunData data, Set sortList)
	{
		// Must be assigned before the permission checks and URL building below, which read it.
		SCREEN_NAME = "FullEventsScreen";
		JSONObject eventsJson = new JSONObject();

		GTPUser user = (GTPUser) data.getUser();
		int userId = user.getId();
		String language = user.getLanguage();

		try
		{
			// Names EVENTID as both the identifier field and the label field of every item.
			eventsJson.put("identifier", "EVENTID");
			eventsJson.put("label", "EVENTID");

			final JSONArray eventsArr = new JSONArray();

			final int startIndex = data.getParameters().getInt("start", 0);
			// Defaults to the full set size, so without a count parameter every event from start
			// to the end of the set is returned.
			final int countLimit = data.getParameters().getInt("count",
					sortList.size());

			// Computed once per call as the current time minus one calendar day, not as a midnight
			// boundary. Events dated earlier than this get no modify or delete icon.
			Date yesterday = EventsSearchAction.getYesterdayDate();
			final Iterator ite = sortList.iterator();
			GTPEvent event;
			JSONObject eventObj;
			int count = 0;
			// index advances for every event, including skipped ones, so each EVENTID reflects the
			// event's position in the whole sorted set. count advances only for rows actually
			// emitted.
			for (int index = 0; ite.hasNext() && count < countLimit; index++)
			{
				event = (GTPEvent) ite.next();
				if (index >= startIndex)
				{
					eventObj = new JSONObject();

					// For example, the event at position 20 in the sorted set gets the id
					// event_20.
					eventObj.put("EVENTID",
							new StringBuilder("event_").append(index)
									.toString());
					eventObj.put("OCCURRENCE_ID", SecurityUtils
							.encodeHTML(event.getOccurrence_id()));

					eventObj.put("EVENTDATE", ConvertTools.normalizeXML(
							event.getEvt_date(), data));

					// The ENTITY key is written only for users with entities, so otherwise it is
					// absent rather than empty.
					if (user.hasEntities())
					{
						eventObj.put(
								"ENTITY",
								EventManager.getFieldValue(event, "ENTITY",
										language));
					}
					eventObj.put("TYPE",
							EventManager.getFieldValue(event, "TYPE", language));
					eventObj.put("TITLE", SecurityUtils.encodeHTML(EventManager
							.getFieldValue(event, "TITLE", language)));
					// the plain reference and description, which the REST API's calendar events read
					eventObj.put("REFERENCEID", event.getRef_id() == null ? "" : event.getRef_id());
					eventObj.put("DESCRIPTION", event.getDescription() == null ? "" : event.getDescription());
					// A reference link is built only when the localized REFERENCE value has at
					// least two characters. A null or shorter value yields a non-breaking space
					// instead.
					if (EventManager.getFieldValue(event, "REFERENCE",
							language) != null
							&& EventManager
									.getFieldValue(event, "REFERENCE",
											language).length() >= 2)
					{
						A anchor;
						// A SUMMARY popup, which also passes the transaction id, is used for
						// transaction-scope events and for static-scope type 03 events with a
						// non-empty transaction id. Every other event gets a DETAILS popup with
						// only the product code and reference. Each argument goes through
						// filterString before being embedded in the javascript string.
						if (GTPDateType.SCOPE_TNX.equals(event.getScope())
								|| (GTPDateType.SCOPE_STATIC.equals(event
										.getScope()) && "03".equals(event
										.getType())
										&& event.getTnx_id() != null && event
										.getTnx_id().length() != 0))
							anchor = new A(
									new StringBuilder(
											"javascript:oblatro.popup.showReporting('SUMMARY','")
											.append(ConvertTools
													.filterString(event
															.getProduct_code()))
											.append("','")
											.append(ConvertTools
													.filterString(event
															.getRef_id()))
											.append("','")
											.append(ConvertTools
													.filterString(event
															.getTnx_id()))
											.append("')").toString());
						else
							anchor = new A(new StringBuilder(
									"javascript:oblatro.popup.showReporting('DETAILS','")
									.append(ConvertTools.filterString(event
											.getProduct_code()))
									.append("','")
									.append(ConvertTools.filterString(event
											.getRef_id())).append("')")
									.toString());

						// Stores the anchor element itself, with the reference id as its text. Its
						// HTML string form is what appears in the serialized JSON.
						eventObj.put("REFERENCE",
								anchor.addElement(event.getRef_id()));
					}
					else
					{
						eventObj.put("REFERENCE", "&nbsp;");
					}

					eventObj.put("NAME", SecurityUtils.encodeHTML(EventManager
							.getFieldValue(event, "NAME", language)));

					// Type 04 events never get action icons.
					if ("04".equals(event.getType()))
					{
						eventObj.put("ACTION", "&nbsp;");
					}
					else
					{
						final StringBuilder actions = new StringBuilder();
						// With an occurrence id, modify and delete open a two-choice dialog that
						// offers both an occurrence URL and an event URL. Without one, plain POST
						// anchors act on the event alone.
						if (event.getOccurrence_id() != null
								&& !"".equals(event.getOccurrence_id()))
						{
							// Modify requires an owner id, an event date no earlier than
							// yesterday, and either ownership by the current user or type 01. The
							// delete condition further down also accepts type 03.
							if (event.getOwner_id() != null
									&& event.getEvt_date().compareTo(yesterday) >= 0
									&& (userId == event.getOwner_id()
											.intValue() || "01".equals(event
											.getType())))
							{
								A anchorModifyEvent;

								// Modifier Icon
								IMG aModify = new IMG(
										ImageResourceProvider.getImage("EDIT"))
										.setBorder(0);
								aModify.setTitle(Localization.getGTPString(
										language, "ACTION_USER_MODIFY"));

								// Event Modification params
								final RequestParametersSet paramsModifyEventSet = new RequestParametersSet()
										.add(
												new RequestParameter(
														"operation",
														"MODIFY_FEATURES"))
										.add(
												new RequestParameter(
														"date",
														ConvertTools
																.timestampToDateTimeString(event
																		.getEvt_date())))
										.add(
												new RequestParameter("eventid",
														event.getEvt_id()
																.toString()));

								// Occurrence Modification params
								final RequestParametersSet paramsModifyOccurrenceSet = new RequestParametersSet()
										.add(
												new RequestParameter(
														"operation",
														"MODIFY_FEATURES"))
										.add(
												new RequestParameter(
														"date",
														ConvertTools
																.timestampToDateTimeString(event
																		.getEvt_date())))
										.add(
												new RequestParameter(
														"occurrenceid",
														event.getOccurrence_id()
																.toString()));

								final String[] args =
								{ event.getTitle() };
								// Both permissions are needed: one for the occurrence parameter
								// set and one for the event parameter set, each checked against
								// the user's ACL and entities. If either check fails, no modify
								// icon is added.
								if (GTPSecurityCheck.hasPermission(
										((GTPRunData) data).getUserAcl(),
										GTPRequestActionBinder
												.getPermissionFromParameters(
														SCREEN_NAME,
														paramsModifyOccurrenceSet),
										((GTPUser) data.getUser())
												.getEntities())
										&& GTPSecurityCheck
												.hasPermission(
														((GTPRunData) data)
																.getUserAcl(),
														GTPRequestActionBinder
																.getPermissionFromParameters(
																		SCREEN_NAME,
																		paramsModifyEventSet),
														((GTPUser) data
																.getUser())
																.getEntities()))
								{
									// The dialog receives, in this order: the choice message
									// formatted with the title, the confirmation text, the ALL and
									// ONE labels, and then the occurrence URL followed by the
									// event URL. Every piece is passed through filterString.
									anchorModifyEvent = new A()
											.setHref(
													new StringBuilder(
															"javascript:oblatro.dialog.showMultipleChoiceDialog('")
															.append(
																	ConvertTools
																			.filterString(Localization
																					.getFormattedString(
																							language,
																							"EVENT_MODIFY_CHOICE",
																							args)))
															.append("','")
															.append(
																	ConvertTools
																			.filterString(Localization
																					.getString(
																							language,
																							"EVENT_MODIFY_CONFIRMATION")))
															.append("',")
															.append(
																	"new Array('")
															.append(
																	ConvertTools
																			.filterString(Localization
																					.getString(
																							language,
																							"EVENT_MODIFY_CHOICE_ALL")))
															.append("', '")
															.append(
																	ConvertTools
																			.filterString(Localization
																					.getString(
																							language,
																							"EVENT_MODIFY_CHOICE_ONE")))
															.append("'), ")
															.append(
																	"new Array('")
															.append(
																	ConvertTools
																			.filterString(AnchorBuilder
																					.getRelativeURL(
																							SCREEN_NAME,
																							paramsModifyOccurrenceSet)))
															.append("', '")
															.append(
																	ConvertTools
																			.filterString(AnchorBuilder
																					.getRelativeURL(
																							SCREEN_NAME,
																							paramsModifyEventSet)))
															.append("'))")
															.toString())
											.addElement(aModify);

									// Icons accumulate as raw HTML text, so their order in ACTION
									// is the order they are appended: modify, then delete, then
									// details.
									actions.append(anchorModifyEvent
											.toString());
								}
							}

							if (event.getOwner_id() != null
									&& event.getEvt_date().compareTo(yesterday) >= 0
									&& (userId == event.getOwner_id()
											.intValue() || "01".equals(event
											.getType()) || "03".equals(event
											.getType())))
							{
								A anchorDeleteEvent;

								// Trash Icon
								IMG aDelete = new IMG(
										ImageResourceProvider.getImage("TRASH"))
										.setBorder(0);
								aDelete.setTitle(Localization.getGTPString(
										language, "ACTION_USER_DELETE"));
								aDelete.setAlt(Localization.getGTPString(
										language, "ACTION_USER_DELETE"));

								// Event Deletion params
								final RequestParametersSet paramsDeleteEventSet = new RequestParametersSet()
										.add(
												new RequestParameter(
														"operation",
														"DELETE_FEATURES"))
										.add(
												new RequestParameter(
														"date",
														ConvertTools
																.timestampToDateTimeString(event
																		.getEvt_date())))
										.add(
												new RequestParameter("eventid",
														event.getEvt_id()
																.toString()));

								// Occurrence Deletion params
								final RequestParametersSet paramsDeleteOccurrenceSet = new RequestParametersSet()
										.add(
												new RequestParameter(
														"operation",
														"DELETE_FEATURES"))
										.add(
												new RequestParameter(
														"date",
														ConvertTools
																.timestampToDateTimeString(event
																		.getEvt_date())))
										.add(
												new RequestParameter(
														"occurrenceid",
														event.getOccurrence_id()
																.toString()));

								// Supplies the event title to the formatted EVENT_DELETE_CHOICE
								// message.
								final String[] args =
								{ event.getTitle() };
								// As with modify, the icon is added only if both the event and the
								// occurrence delete permissions are granted.
								if (GTPSecurityCheck.hasPermission(
										((GTPRunData) data).getUserAcl(),
										GTPRequestActionBinder
												.getPermissionFromParameters(
														SCREEN_NAME,
														paramsDeleteEventSet),
										((GTPUser) data.getUser())
												.getEntities())
										&& GTPSecurityCheck
												.hasPermission(
														((GTPRunData) data)
																.getUserAcl(),
														GTPRequestActionBinder
																.getPermissionFromParameters(
																		SCREEN_NAME,
																		paramsDeleteOccurrenceSet),
														((GTPUser) data
																.getUser())
																.getEntities()))
								{
									anchorDeleteEvent = new A()
											.setHref(
													new StringBuilder(
															"javascript:oblatro.dialog.showMultipleChoiceDialog('")
															.append(
																	ConvertTools
																			.filterString(Localization
																					.getFormattedString(
																							language,
																							"EVENT_DELETE_CHOICE",
																							args)))
															.append("','")
															.append(
																	ConvertTools
																			.filterString(Localization
																					.getString(
																							language,
																							"EVENT_DELETE_CONFIRMATION")))
															.append("',")
															.append(
																	"new Array('")
															.append(
																	ConvertTools
																			.filterString(Localization
																					.getString(
																							language,
																							"EVENT_DELETE_CHOICE_ALL")))
															.append("', '")
															.append(
																	ConvertTools
																			.filterString(Localization
																					.getString(
																							language,
																							"EVENT_DELETE_CHOICE_ONE")))
															.append("'), ")
															.append(
																	"new Array('")
															.append(
																	ConvertTools
																			.filterString(AnchorBuilder
																					.getRelativeURL(
																							SCREEN_NAME,
																							paramsDeleteOccurrenceSet)))
															.append("', '")
															.append(
																	ConvertTools
																			.filterString(AnchorBuilder
																					.getRelativeURL(
																							SCREEN_NAME,
																							paramsDeleteEventSet)))
															.append("'))")
															.toString())
											.addElement(aDelete);

									actions.append(anchorDeleteEvent
											.toString());
								}
							}
						}
						else
						{

							// Events without an occurrence use the same owner, date and type rule
							// as above, but the modify icon is a direct POST anchor to the full
							// events list screen.
							if (event.getOwner_id() != null
									&& event.getEvt_date().compareTo(yesterday) >= 0
									&& (userId == event.getOwner_id()
											.intValue() || "01".equals(event
											.getType())))
							{
								A anchorModifyEvent;

								// Modifier Icon
								IMG aModify = new IMG(
										ImageResourceProvider.getImage("EDIT"))
										.setBorder(0);
								aModify.setTitle(Localization.getGTPString(
										language, "ACTION_USER_MODIFY"));

								// Event Modify params
								final RequestParametersSet paramsModifySet = new RequestParametersSet()
										.add(
												new RequestParameter(
														"operation",
														"MODIFY_FEATURES"))
										.add(
												new RequestParameter(
														"date",
														ConvertTools
																.timestampToDateTimeString(event
																		.getEvt_date())))
										.add(
												new RequestParameter("eventid",
														event.getEvt_id()
																.toString()));

								anchorModifyEvent = AnchorBuilder
										.newPOSTAnchor(aModify,
												FullEventsListPortlet.SCREEN_NAME,
												paramsModifySet);
								actions.append(anchorModifyEvent.toString());
							}

							if (event.getOwner_id() != null
									&& event.getEvt_date().compareTo(yesterday) >= 0
									&& (userId == event.getOwner_id()
											.intValue()
											|| "01".equals(event.getType()) || "03"
											.equals(event.getType())))
							{
								A anchorDeleteEvent;

								// Trash Icon
								IMG aDelete = new IMG(
										ImageResourceProvider.getImage("TRASH"))
										.setBorder(0);
								aDelete.setTitle(Localization.getGTPString(
										language, "ACTION_USER_DELETE"));
								aDelete.setAlt(Localization.getGTPString(
										language, "ACTION_USER_DELETE"));

								// Event Delete params
								final RequestParametersSet paramsSet = new RequestParametersSet();
								paramsSet.add(new RequestParameter("date",
										ConvertTools
												.timestampToDateTimeString(event
														.getEvt_date())));
								paramsSet.add(new RequestParameter("eventid",
										event.getEvt_id().toString()));
								paramsSet.add(new RequestParameter("operation",
										"DELETE_FEATURES"));
								// Wraps the delete in the confirmDelete javascript call, passing
								// the filtered title and the POST arguments built from paramsSet.
								anchorDeleteEvent = new A()
										.setHref(
												new StringBuilder(
														"javascript:oblatro.confirmDelete('")
														.append(ConvertTools
																.filterString(event
																		.getTitle()))
														.append("',")
														.append(
																AnchorBuilder
																		.newPOSTArguments(
																				FullEventsListPortlet.SCREEN_NAME,
																				paramsSet))
														.append(')').toString())
										.addElement(aDelete);

								actions.append(anchorDeleteEvent.toString());
							}
						}
						// Details Icon
						IMG aDetails = new IMG(ImageResourceProvider
								.getImage("DETAILS")).setBorder(0);
						aDetails.setTitle(Localization.getGTPString(language,
								"ACTION_USER_DISPLAY"));

						// Display params
						final RequestParametersSet paramsDisplaySet = new RequestParametersSet()
								.add(
										new RequestParameter("operation",
												"DISPLAY_FEATURES"))
								.add(
										new RequestParameter(
												"date",
												ConvertTools
														.timestampToDateTimeString(event
																.getEvt_date())))
								.add(
										new RequestParameter("eventid", event
												.getEvt_id().toString()));
						// Unlike modify and delete, only a single permission, derived from the
						// display parameters, is checked.
						if (GTPSecurityCheck.hasPermission(
								((GTPRunData) data).getUserAcl(),
								GTPRequestActionBinder
										.getPermissionFromParameters(
												SCREEN_NAME,
												paramsDisplaySet),
								((GTPUser) data.getUser()).getEntities()))
						{
							final A anchorDisplayEvent = AnchorBuilder
									.newPOSTAnchor(aDetails,
											FullEventsListPortlet.SCREEN_NAME,
											paramsDisplaySet);
							actions.append(anchorDisplayEvent.toString());
						}

						eventObj.put("ACTION", actions.toString());
					}
					eventsArr.put(eventObj);
					count++;

				}
			}
			// numRows is the size of the whole sorted set, not of the page, so the client can work
			// out how many pages there are.
			eventsJson.put("numRows", sortList.size());
			eventsJson.put("items", eventsArr);
		}
		catch (final JSONException e)
		{
			LOG.error("An error occurring constructing the events JSON", e);
		}

		return eventsJson;
	}

	/**
	 * Builds a two-level tree: type groups hold title groups, which hold event rows. It relies on
	 * equal types and titles being adjacent in the set, which getEvents ensures by sorting on TYPE
	 * for MILESTONES. A title group is closed when the title or the type changes, a type group
	 * when the type changes, and both are closed after the loop. Ids take the running counter i at
	 * closing time. For events A(X,T1), B(X,T1), C(X,T2) and D(Y,T2): C closes title_2 with 2
	 * operations, and D closes title_3 with 1, then type_3 with nbTitles 2 and totOperations 3.
	 * The loop end closes title_4 and type_4.
	 */
	@SuppressWarnings("unused")
	private static JSONObject formatToJSONTree(RunData data, Set sortList)
	{
		JSONObject eventsJson = new JSONObject();

		GTPUser user = (GTPUser) data.getUser();
		int userId = user.getId();
		String language = user.getLanguage();
		int level1Count = 0;
		int level2Count = 0;

		try
		{
			eventsJson.put("identifier", "id");
			eventsJson.put("label", "label");
			// totalCount counts the events, not the groups.
			eventsJson.put("totalCount", sortList.size());

			JSONArray titlesArr = null;

			final Iterator ite;
			GTPEvent event;
			int i = 0;
			int nbTitles = 0;
			int nbOperations = 0;
			int totOperations = 0;
			JSONObject parentObj = null;
			JSONObject titleObj = null;
			JSONArray operationsArr = new JSONArray();
			String finalTitle;
			JSONArray globalArr = new JSONArray();
			// Both trackers start empty, so the first event always opens a new title group and a
			// new type group.
			String oldType = "";
			String oldTitle = "";
			String newTitle;
			String newType;
			// Prepare the final json
			event = null;
			GTPEvent oldEvent = null;
			ite = sortList.iterator();
			while (ite.hasNext())
			{
				JSONObject eventObj = new JSONObject();
				event = (GTPEvent) ite.next();
				newTitle = SecurityUtils.encodeHTML(EventManager
						.getFieldValue(event, "TITLE", language));
				newType = SecurityUtils.encodeHTML(EventManager.getFieldValue(
						event, "TYPE", language));

				// The type is compared too, so a title group also closes when the type changes
				// even though the title stays the same. oldType is updated only in the next block,
				// so the comparison still sees the previous type.
				if (!oldTitle.equals(newTitle) || !oldType.equals(newType))
				{
					if (titleObj != null && titlesArr != null)
					{
						String cssClass = "";
						// The CSS class comes from the previous event, which is the last member of
						// the group being closed.
						if (oldEvent != null)
						{
							cssClass = GTPCalendar.getDateFromEvent(oldEvent)
									.getCss();
						}
						finalTitle = new StringBuilder("<span class='")
								.append(cssClass).append("'>").append(oldTitle)
								.append("</span>").toString();
						titleObj.put("id", new StringBuilder("title_")
								.append(i).toString());
						titleObj.put("label", finalTitle);
						titleObj.put("operations", operationsArr);
						titleObj.put("nbOperations", nbOperations);
						nbOperations = 0;
						titlesArr.put(titleObj);
						nbTitles++;
						level2Count++;
					}

					// reset
					oldTitle = newTitle;
					titleObj = new JSONObject();
					operationsArr = new JSONArray();
				}

				if (!oldType.equals(newType))
				{
					if (titlesArr != null && parentObj != null)
					{
						parentObj.put("id", new StringBuilder("type_")
								.append(i).toString());
						// Falls back to the raw type value when no N001 decode exists. The missing
						// resource is logged and building continues.
						String localizedLabel = oldType;
						try
						{
							localizedLabel = Localization.getDecode(language,
									"N001", oldType);
						}
						catch (MissingResourceException e)
						{
							LOG.error("Missing resource error", e);
						}
						parentObj.put("label", localizedLabel);
						parentObj.put("titles", titlesArr);
						parentObj.put("nbTitles", nbTitles);
						parentObj.put("totOperations", totOperations);
						nbTitles = 0;
						totOperations = 0;
						level1Count++;
						globalArr.put(parentObj);
					}

					oldType = newType;
					parentObj = new JSONObject();
					titlesArr = new JSONArray();
				}

				// i is used and then incremented per event, so event ids run event_0, event_1 and
				// so on across all groups.
				eventObj.put("id", new StringBuilder("event_").append(i++)
						.toString());
				if (event != null)
				{
					eventObj.put("EVENTDATE", ConvertTools.normalizeXML(event
							.getEvt_date(), data));
				}
				if (user.hasEntities())
				{
					eventObj.put("ENTITY", EventManager.getFieldValue(event,
							"ENTITY", language));
				}
				eventObj.put("TYPE", SecurityUtils.encodeHTML(EventManager
						.getFieldValue(event, "TYPE", language)));
				eventObj.put("TITLE", SecurityUtils.encodeHTML(EventManager
						.getFieldValue(event, "TITLE", language)));
				eventObj.put("label", SecurityUtils.encodeHTML(EventManager
						.getFieldValue(event, "TITLE", language)));
				if (event != null
						&& EventManager
								.getFieldValue(event, "REFERENCE", language) != null
						&& EventManager
								.getFieldValue(event, "REFERENCE", language)
								.length() >= 2)
				{
					A anchor;
					if (GTPDateType.SCOPE_TNX.equals(event.getScope())
							|| (GTPDateType.SCOPE_STATIC.equals(event
									.getScope())
									&& "03".equals(event.getType())
									&& event.getTnx_id() != null && event
									.getTnx_id().length() != 0))
						anchor = new A(new StringBuilder(
								"javascript:oblatro.popup.showReporting('SUMMARY','")
								.append(ConvertTools.filterString(event
										.getProduct_code())).append("','")
								.append(ConvertTools.filterString(event
										.getRef_id())).append("','").append(
										ConvertTools.filterString(event
												.getTnx_id())).append("')").toString());
					else
						anchor = new A(new StringBuilder(
								"javascript:oblatro.popup.showReporting('DETAILS','")
								.append(ConvertTools.filterString(event
										.getProduct_code())).append("','")
								.append(ConvertTools.filterString(event
										.getRef_id())).append("')").toString());

					eventObj.put("REFERENCE", anchor.addElement(event
							.getRef_id()));
				}
				else
				{
					eventObj.put("REFERENCE", "&nbsp;");
				}

				eventObj.put("NAME", SecurityUtils.encodeHTML(EventManager
						.getFieldValue(event, "NAME", language)));

				// Here the modify and delete rules check ownership and type but not the event
				// date, and no permission check is made before adding the details icon, which is
				// still appended after modify and delete.
				if (event != null && !"04".equals(event.getType()))
				{
					final StringBuilder actions = new StringBuilder();

					// Details Icon
					final IMG aDetails = new IMG(ImageResourceProvider
							.getImage("DETAILS")).setBorder(0);
					aDetails.setTitle(Localization.getGTPString(language,
							"ACTION_USER_DISPLAY"));

					// Display params
					final RequestParametersSet paramsDisplaySet = new RequestParametersSet()
							.add(
									new RequestParameter("operation",
											"DISPLAY_FEATURES"))
							.add(
									new RequestParameter("date",
											ConvertTools
													.timestampToDateTimeString(event
															.getEvt_date())))
							.add(
									new RequestParameter("eventid", event
											.getEvt_id().toString()));
					final A anchorDisplayEvent = AnchorBuilder.newPOSTAnchor(
							aDetails, FullEventsListPortlet.SCREEN_NAME,
							paramsDisplaySet);

					if (event.getOwner_id() != null
							&& (userId == event.getOwner_id().intValue() || "01"
									.equals(event.getType())))
					{
						A anchorModifyEvent;

						// Modifier Icon
						final IMG aModify = new IMG(ImageResourceProvider
								.getImage("EDIT")).setBorder(0);
						aModify.setTitle(Localization.getGTPString(language,
								"ACTION_USER_MODIFY"));

						// Event Modify params
						final RequestParametersSet paramsModifySet = new RequestParametersSet()
								.add(
										new RequestParameter("operation",
												"MODIFY_FEATURES"))
								.add(
										new RequestParameter(
												"date",
												ConvertTools
														.timestampToDateTimeString(event
																.getEvt_date())))
								.add(
										new RequestParameter("eventid", event
												.getEvt_id().toString()));

						anchorModifyEvent = AnchorBuilder.newPOSTAnchor(
								aModify, FullEventsListPortlet.SCREEN_NAME,
								paramsModifySet);
						actions.append(anchorModifyEvent.toString());
					}

					if (event.getOwner_id() != null
							&& (userId == event.getOwner_id().intValue()
									|| "01".equals(event.getType()) || "03"
									.equals(event.getType())))
					{
						A anchorDeleteEvent;

						// Trash Icon
						IMG aDelete = new IMG(ImageResourceProvider
								.getImage("TRASH")).setBorder(0);
						aDelete.setTitle(Localization.getGTPString(language,
								"ACTION_USER_DELETE"));
						aDelete.setAlt(Localization.getGTPString(language,
								"ACTION_USER_DELETE"));

						// Event Delete params
						final RequestParametersSet paramsSet = new RequestParametersSet();
						paramsSet.add(new RequestParameter("date",
								ConvertTools.timestampToDateTimeString(event
										.getEvt_date())));
						paramsSet.add(new RequestParameter("eventid", event
								.getEvt_id().toString()));
						paramsSet.add(new RequestParameter("operation",
								"DELETE_FEATURES"));
						anchorDeleteEvent = new A().setHref(
								new StringBuilder("javascript:oblatro.confirmDelete('")
										.append(
												ConvertTools.filterString(event
														.getTitle()))
										.append("',")
										.append(
												AnchorBuilder
														.newPOSTArguments(
																FullEventsListPortlet.SCREEN_NAME,
																paramsSet))
										.append(')').toString())
								.addElement(aDelete);

						actions.append(anchorDeleteEvent.toString());
					}

					actions.append(anchorDisplayEvent.toString());
					eventObj.put("ACTION", actions.toString());
				}
				else
				{
					eventObj.put("ACTION", "&nbsp;");
				}
				// Both counters grow with every event. nbOperations is reset when its title group
				// closes, and totOperations when its type group closes.
				nbOperations++;
				totOperations++;
				operationsArr.put(eventObj);

				oldEvent = event;
			}

			// Add last item
			if (titleObj != null && titlesArr != null)
			{
				String cssClass = "";
				if (event != null)
				{
					cssClass = GTPCalendar.getDateFromEvent(event).getCss();
				}
				finalTitle = new StringBuilder("<span class='").append(
						cssClass).append("'>").append(oldTitle).append(
						"</span>").toString();
				titleObj.put("id", new StringBuilder("title_")
						.append(i).toString());
				titleObj.put("label", finalTitle);
				titleObj.put("operations", operationsArr);
				titleObj.put("nbOperations", nbOperations);
				nbOperations = 0;
				titlesArr.put(titleObj);
				nbTitles++;
				level2Count++;
			}

			// Closes the last open type group in the same way as inside the loop, including the
			// fallback to the raw type label.
			if (titlesArr != null && parentObj != null)
			{
				parentObj.put("id",
						new StringBuilder("type_").append(i).toString());
				String localizedLabel = oldType;
				try
				{
					localizedLabel = Localization.getDecode(language, "N001",
							oldType);
				}
				catch (MissingResourceException e)
				{
					LOG.error("Missing resource error", e);
				}
				parentObj.put("label", localizedLabel);
				parentObj.put("titles", titlesArr);
				parentObj.put("nbTitles", nbTitles);
				parentObj.put("totOperations", totOperations);
				nbTitles = 0;
				totOperations = 0;
				level1Count++;
				globalArr.put(parentObj);
			}

			// level1Count is the number of type groups and level2Count the number of title groups.
			eventsJson.put("level1Count", level1Count);
			eventsJson.put("level2Count", level2Count);
			eventsJson.put("items", globalArr);

		}
		catch (final JSONException e)
		{
			LOG.error("An error occurring constructing the events tree JSON",
					e);
		}

		return eventsJson;
	}

	/**
	 * Collects events for the period, applies the request's search filters and returns them
	 * sorted. Because the result is a TreeSet built on the EventManager comparator, events that
	 * the comparator ranks as equal are kept only once.
	 */
	private static Set getEvents(RunData data, Timestamp startPeriod,
			Timestamp endPeriod)
	{
		String language = ((GTPUser) data.getUser()).getLanguage();
		String searchReference = data.getParameters().getString("ref_id");
		String searchEntity = data.getParameters().getString("entity");
		String searchProductCode = data.getParameters()
				.getString("product_code");
		String searchTitle = data.getParameters().getString("TITLE");

		String option = data.getParameters().getString("option");
		String orderCol = data.getParameters().getString("sort");

		final GTPCalendar calendar = new GTPCalendar();

		// Replaced by the list that productEventList returns; the transaction and static events
		// are then appended to that list.
		List o = new TreeList();
		List tnxEvents;
		List staticEvents;

		try
		{
			// Get user events
			o = calendar.productEventList(data, startPeriod, endPeriod);

			// Get user delayed transaction events
			tnxEvents = calendar.productTnxEventList(data, startPeriod,
					endPeriod);
			o.addAll(tnxEvents);

			// Get static events
			staticEvents = GTPCalendar.staticEventList(data, startPeriod,
					endPeriod);
			o.addAll(staticEvents);

		}
		catch (GTPException e1)
		{
			// If retrieval fails partway, the events gathered up to that point are still filtered
			// and sorted.
			LOG.error("An error occurring retrieving the list of events", e1);
		}

		// Sort column and order
		if ("MILESTONES".equals(option))
		{
			orderCol = "TYPE";
		}
		else
		{
			if (orderCol == null || orderCol.length() == 0
					|| "".equals(orderCol))
			{
				orderCol = "EVENTDATE";
			}
		}
		String orderType = "asc";
		// A leading minus sign means descending order. For example, "-TITLE" becomes TITLE sorted
		// in descending order.
		if (orderCol.charAt(0) == '-')
		{
			orderType = "desc";
			orderCol = orderCol.substring(1);
		}

		// Event comparator creation
		final EventManager manager = new EventManager(orderCol, "asc"
				.equals(orderType), language);

		// Get search filters
		final Map filterPattern = new HashMap();
		// Only non-empty parameters become filter entries, under the keys REFERENCE, ENTITY,
		// PRODUCTCODE and TITLE.
		if (searchReference != null && searchReference.length() != 0)
		{
			filterPattern.put("REFERENCE", searchReference);
		}
		if (searchEntity != null && searchEntity.length() != 0)
		{
			filterPattern.put("ENTITY", searchEntity);
		}
		if (searchProductCode != null && searchProductCode.length() != 0)
		{
			filterPattern.put("PRODUCTCODE", searchProductCode);
		}
		if (searchTitle != null && searchTitle.length() != 0)
		{
			filterPattern.put("TITLE", searchTitle);
		}

		// Filter
		manager.filter(o, filterPattern);

		// Sort
		final Set sortList = new TreeSet(manager);
		try
		{
			// Any exception raised while adding, for instance by the comparator, is logged, and
			// the possibly partial set is returned.
			sortList.addAll((Collection) o);
		}
		catch (final Exception e1)
		{
			LOG.error("An error occurring in getEvents ", e1);
		}

		return sortList;
	}

	/**
	 * Public entry point for building the events JSON. When endPeriod is null, both bounds come
	 * from getTimeStampParams, which replaces any startPeriod given. MILESTONES selects the tree
	 * layout; any other option selects the paged flat list.
	 */
	public static JSONObject getEventsJSON(RunData data,
			Timestamp startPeriod, Timestamp endPeriod, String option,
			String dateParam)
	{
		Set sortList;
		JSONObject json;

		Timestamp endDate = endPeriod;
		Timestamp startDate = startPeriod;
		if (endDate == null)
		{
			final Timestamp[] params = getTimeStampParams(data, option,
					dateParam);
			// Guards the assignment. If the array were not a pair, the original bounds would be
			// kept.
			if (params != null && params.length == 2)
			{
				startDate = params[0];
				endDate = params[1];
			}
		}

		// Retrieve events
		sortList = getEvents(data, startDate, endDate);

		// Prepare the JSON depending of the view
		if ("MILESTONES".equals(option))
		{
			json = formatToJSONTree(data, sortList);
		}
		else
		{
			json = formatToJSON(data, sortList);
		}

		return json;
	}

	/**
	 * Parses startdate and enddate in the user's language. A six-character startdate (YYYYMM) is
	 * not parsed here; instead it reaches getTimeStampParams as the month to start from. Empty or
	 * missing values leave a bound null.
	 */
	private static JSONObject getJSON(RunData data)
	{
		JSONObject json;
		String language = ((GTPUser) data.getUser()).getLanguage();
		String start = data.getParameters().getString("startdate");
		String end = data.getParameters().getString("enddate");
		String option = data.getParameters().getString("option");
		Timestamp startPeriod = null;
		Timestamp endPeriod = null;

		if (start != null && !"".equals(start) && start.length() != 6)
		{
			startPeriod = ConvertTools.stringDateToTimestamp(start, language);
		}
		if (end != null && !"".equals(end))
		{
			endPeriod = ConvertTools.stringDateToTimestamp(end, language);
		}

		// Get JSON store
		json = getEventsJSON(data, startPeriod, endPeriod, option, start);

		return json;
	}

	/**
	 * Returns a pair of bounds covering whole months. The month comes from a YYYYMM parameter, or
	 * from today's date in the user's time zone. With a range of 3 for month M, the start is the
	 * beginning of the first day of M. The end is found by setting day 0 of M (the last day of
	 * M-1), adding 3 months and moving to the last day of that month, which is the last day of
	 * M+2. The end keeps the current time of day, because endBuffer is never cleared.
	 */
	private static Timestamp[] getTimeStampParams(RunData data, String option,
			String paramDate)
	{
		Timestamp[] params = new Timestamp[2];
		// Set start and end date
		GTPUser user = (GTPUser) data.getUser();
		Calendar startBuffer = Calendar.getInstance(TimeZone.getTimeZone(user
				.getTimeZone()), new Locale(user.getLanguage(), ""));
		Calendar endBuffer = Calendar.getInstance(TimeZone.getTimeZone(user
				.getTimeZone()), new Locale(user.getLanguage(), ""));
		// Date format = YYYYMMDD, a YYYYMM parameter starts on the 1st
		String date;
		// Appending 01 turns a YYYYMM value into YYYYMMDD, so both sources can be parsed by the
		// same substring offsets below.
		if (paramDate != null && paramDate.length() == 6)
		{
			date = new StringBuilder(paramDate).append("01").toString();
		}
		else
		{
			date = Utils.getNiceDateYYYYMMDD(user.getTimeZone());
		}

		// Clearing zeroes every field, so the start falls at the very beginning of the day.
		// Calendar months are zero-based, hence the minus one.
		startBuffer.clear();
		startBuffer.set(Integer.parseInt(date.substring(0, 4)), Integer
				.parseInt(date.substring(4, 6)) - 1, 1);
		startBuffer.set(Calendar.DAY_OF_MONTH, startBuffer
				.getActualMinimum(Calendar.DAY_OF_MONTH));
		startBuffer.set(Calendar.HOUR, startBuffer
				.getActualMinimum(Calendar.HOUR));
		startBuffer.set(Calendar.MINUTE, startBuffer
				.getActualMinimum(Calendar.MINUTE));
		startBuffer.set(Calendar.SECOND, startBuffer
				.getActualMinimum(Calendar.SECOND));

		Timestamp startDate = new Timestamp(startBuffer.getTime().getTime());
		// Day 0 rolls back to the last day of the previous month, so adding amount months and
		// taking the month's last day gives exactly amount months counted from the start month.
		endBuffer.set(Integer.parseInt(date.substring(0, 4)), Integer
				.parseInt(date.substring(4, 6)) - 1, 0);
		int amount;
		if ("MILESTONES".equals(option))
		{
			amount = GTPCalendar.getMilestoneRange();
		}
		else
		{
			amount = GTPCalendar.getStandardRange();
		}
		endBuffer.add(Calendar.MONTH, amount);
		endBuffer.set(Calendar.DAY_OF_MONTH, endBuffer
				.getActualMaximum(Calendar.DAY_OF_MONTH));

		Timestamp endDate = new Timestamp(endBuffer.getTime().getTime());
		params[0] = startDate;
		params[1] = endDate;
		return params;
	}

	/**
	 * Builds the JSON, sets response headers that forbid caching, including an expiry date in the
	 * past, and stores the content type and the UTF-8 bytes of the JSON as temporary template
	 * values under the xmlHttpRequestResponse keys.
	 */
	@Override
	public void doPerform(RunData data) throws Exception
	{
		JSONObject json = EventsSearchAction.getJSON(data);
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				json.toString().getBytes("UTF-8"));
	}

	/**
	 * Returns the current moment minus one calendar day in the JVM default time zone, keeping the
	 * time of day. formatToJSON uses it as the cutoff for offering modify and delete icons.
	 */
	public static Date getYesterdayDate()
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);
		Date yesterday = cal.getTime();

		return yesterday;
	}

}
