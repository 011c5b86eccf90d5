/*
 * Handles the calendar actions for single and recurring events. Each public action reads request
 * parameters from RunData and loads an Event or the P954 parameter rows, where an occurrence id is
 * keyed by KEY_3. The retrieve, modify and delete actions check the caller's user or company
 * against the stored record before acting. They then render through the event stylesheet or return
 * a GTPMessage. A recurring event is one P954 rule row plus one GTP_EVENT row per generated date,
 * all sharing an occurrence id: saveEvent expands the rule through getValuesForEvents, and
 * deleteOccurrence and saveEvent remove future rows through deleteEventAndOccurence.
 */
package com.oblatro.portal.calendar.portlets;

import com.oblatro.portal.calendar.common.Event;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPSecurityException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * This class handles all the actions performed
 * in the module events / full calendar
 */
public class FullEventsPortlet extends ActionPortlet {

	/**
	 * Action to add a event 
	 * 
	 * @param data
	 * @return the corresponding represented as an element.
	 */
	public ElementContainer addEvent(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		Event event = new Event();
		try {

			// A new event is prefilled with the fixed branch code and the caller's company, so the
			// form starts bound to the logged-in company.
			event.getBrch_code().setValue("00001");
			event.getCompany_id().setValue(new Integer(user.getCompanyId()));
			
			Map dict = new HashMap();
		    String paramDate =data.getParameters().getString("date");
		    // Only the first six characters of the date parameter reach the stylesheet. A null or
		    // shorter value raises an unchecked exception, which the GTPException catch below does
		    // not handle, so it propagates.
		    dict.put("date", paramDate.substring(0, 6));
		    // Adds the transaction crypto parameters to the same map, so the stylesheet receives
		    // them alongside the date.
		    CryptoUtility.populateTransactionCryptoParams(data, dict);
		    return event.parseToECS(data,URLAliasesResourceProvider.STYLESHEET_CAL_EVENT_URL, dict);
		}  catch (GTPException gtpException) {
			// Failures come back as a localized error element instead of being thrown.
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}

	/**
	 * Action to delete a event 
	 * 
	 * @param data
	 * @return the corresponding represented as an element.
	 */
	public ElementContainer deleteEvent(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String evtId = data.getParameters().getString("eventid");
		Event event = new Event();
		try {

			// The event is loaded before any check, because both ownership rules read fields of
			// the stored record rather than request values.
			event.retrieve(evtId);
			// Ownership rule: type "02" needs both the owner id and the company id to match the
			// caller, and any other type needs only the company. Refusals are rendered in the
			// default language, not the user's.
			if("02".equals(event.getType().getValue())){
				if(event.getOwner_id().getValue().intValue()!=user.getId() 
						|| event.getCompany_id().getValue().intValue()!=user.getCompanyId()){
					return new GTPException(data,"The event doesn't belong to you.")
					.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
				}
			}else{ /* Company */
				if(event.getCompany_id().getValue().intValue()!=user.getCompanyId()){
					return new GTPException(data,"The event doesn't belong to your company.")
					.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
				}
		 }
			// Deletion runs only after the ownership checks have passed.
			event.deleteStaticData();
		    return new GTPMessage(language,"ACTION_DELETE_STATIC_DATA_SUCCESSFUL",null);
		}  catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_DELETEEVENT_DELETE", null);
		}
	}
	
	/**
	 * Action to delete occurrence of a recurring event 
	 * 
	 * @param data
	 * @return the corresponding represented as an element.
	 */
	public ElementContainer deleteOccurrence(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String occurrenceId = data.getParameters().getString("occurrenceid");
		data.getParameters().getString("date");
		try {
			// The lookup filters on the caller's company, so a row of another company is not
			// returned and falls into the empty-list refusal below.
			ParameterKey keys = new ParameterKey();
			keys.setBrch_code("00001");
			keys.setCompany_id(user.getCompanyId());
			keys.setParm_id("P954");
			keys.addKey("KEY_3", occurrenceId);
			List occurrenceList = ParameterData.retrieveBestMatchParameterSet(keys);
			
			if(occurrenceList.size()==0){
				return new GTPException(data,"The event doesn't belong to your company.")
				.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			}
			
			// Only the first best-match row is used for the checks.
			ParameterData occurrenceParam = (ParameterData) occurrenceList.get(0);
			
			
			// When the caller's id equals KEY_2, no further check runs. Otherwise a KEY_1 of "02"
			// is refused, and any other row must carry the caller's company id.
			if(!(user.getIdAsString().equals(occurrenceParam.getKeys().getKey("KEY_2")))){
				if("02".equals(occurrenceParam.getKeys().getKey("KEY_1"))){
					if(!(user.getIdAsString().equals(occurrenceParam.getKeys().getKey("KEY_2")))){	
						return new GTPException(data,"The event doesn't belong to you.").toECS(
								DefaultResourceProvider.LANGUAGE, "N019_N");
					}
				}
				else{ 
					if(Integer.parseInt(occurrenceParam.getKeys().getCompany_id()) != user.getCompanyId()){
						return new GTPException(data,"The event doesn't belong to you.").toECS(
								DefaultResourceProvider.LANGUAGE, "N019_N");
					}	
				}
			}
			// Today's date as yyyyMMdd limits the deletion to rows dated today or later, so past
			// dates of the series are kept.
			String todayDateString = getTodayDateString();
			
			// Deletes the rule rows and the future event rows in one transaction; any failure
			// there reaches the generic catch below.
			deleteEventAndOccurence(occurrenceId,user.getCompanyId(),todayDateString,language);
			return new GTPMessage(language,"ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);
		}  catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_DELETEEVENT_DELETE",
					null);
		}  catch (Exception e) {
			return new GTPException(e).toECS(language,
					"ERROR_MSG_DELETEEVENT_DELETE", null);
		}
	}
	
	/**
	 * Action to display a event 
	 * 
	 * @param data
	 * @return the corresponding represented as an element.
	 */
	public ElementContainer displayEvent(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String evtId = data.getParameters().getString("eventid");
		Event event = new Event();
		try {
			event.retrieve(evtId);
			// The same ownership rule as deleteEvent: type "02" checks owner and company, and the
			// other types check company only.
			if("02".equals(event.getType().getValue())){
				if(event.getOwner_id().getValue().intValue()!=user.getId() 
						|| event.getCompany_id().getValue().intValue()!=user.getCompanyId()){
					return new GTPException(data,"The event doesn't belong to you.")
					.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			}
			}else{ /* Company */
				if(event.getCompany_id().getValue().intValue()!=user.getCompanyId()){
					return new GTPException(data,"The event doesn't belong to your company.")
					.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			}
		}
			// A type "03" event refers to a transaction. The product is loaded from ref_id and
			// tnx_id, the title is localized, and the localized description is used as a
			// MessageFormat pattern whose arguments are {0} ref id, {1} decoded product name, {2}
			// amount formatted for the currency, {3} currency.
			if("03".equals(event.getType().getValue())){
				TransactionProduct product = ProductFactory
						.newTransactionProductFile(
								ProductFactory.getProductCode(event.getRef_id()
										.getValue())).getProduct();
				product.retrieveFromTnx(event.getRef_id().getValue(), event
						.getTnx_id().getValue());
				Object [] args = {product.getRef_id(),
							Localization.getDecode(language, "N001", product
									.getProduct_code().getValue()),
				ConvertTools.normalizeXML(product.getTnx_amt().getValue(),
						product.getCur_code().getValue(), language),
				product.getCur_code()};
				 event.getTitle().setValue(Localization.getGTPString(language, event.getTitle().getValue()));
				 event.getDescription().setValue(MessageFormat.format(Localization.getGTPString(language, event.getDescription().getValue()), args));

			}			
			// View mode with no collaboration makes the shared event stylesheet render read-only.
			Hashtable dic = new Hashtable(); 
			dic.put("displaymode", "view");
			dic.put("collaborationmode", "none");
		    return event.parseToECS(data,URLAliasesResourceProvider.STYLESHEET_CAL_EVENT_URL, dic);
		}  catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}
	
	/**
	 * Action to modify a event 
	 * 
	 * @param data
	 * @return the corresponding represented as an element.
	 */
	public ElementContainer modifyEvent(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language =  user.getLanguage();
		String evtId = data.getParameters().getString("eventid");
		String date = data.getParameters().getString("date");
		Event event = new Event();
		try {
			event.retrieve(evtId);
			// Replaces the loaded occurrence id with an empty field, so the form built from this
			// event carries no occurrence id.
			event.setOccurrence_id(new StringField());
			if("02".equals(event.getType().getValue())){
				if(event.getOwner_id().getValue().intValue()!=user.getId() 
						|| event.getCompany_id().getValue().intValue()!=user.getCompanyId()){
					return new GTPException(data,"The event doesn't belong to you.")
					.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			}
		}else{ /* Company */
			if(event.getCompany_id().getValue().intValue()!=user.getCompanyId()){
				return new GTPException(data,"The event doesn't belong to your company.")
				.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
		 }
	 }
			Map dic = new HashMap();
		    // Here the first eight characters of the date are passed, not six as in addEvent, and
		    // a short or missing value throws outside the GTPException catch.
		    dic.put("date", date.substring(0, 8));
		    CryptoUtility.populateTransactionCryptoParams(data, dic);
		    return event.parseToECS(data,URLAliasesResourceProvider.STYLESHEET_CAL_EVENT_URL, dic);
		}  catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
		}
	}
	
	/**
	 * Action to modify a occurence of event
	 * 
	 * @param data
	 * @return the corresponding represented as an element.
	 */
	public ElementContainer modifyOccurrence(final RunData data) {
		StringBuilder xmlResult = new StringBuilder();
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String occurrenceId = data.getParameters().getString("occurrenceid");
		String date = data.getParameters().getString("date");
		
		// The keys are built before the try block; the lookup, like deleteOccurrence, only finds
		// rows of the caller's company.
		ParameterKey keys = new ParameterKey();
		keys.setParm_id("P954");
		keys.setBrch_code("00001");
		keys.setCompany_id(user.getCompanyId());
		keys.addKey("KEY_3", occurrenceId);
		
		try {
			List occurrenceParamList = ParameterData.retrieveBestMatchParameterSet(keys);
			if(occurrenceParamList.size()==0){
				return new GTPException(data,"No such occurrence belongin to your company has been retreived")
				.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			}
			
			ParameterData occurrenceParam = (ParameterData) occurrenceParamList.get(0);
			// Rows with KEY_1 "02" must also have the caller as owner in KEY_2.
			if("02".equals(occurrenceParam.getKeys().getKey("KEY_1"))){
				if(!user.getIdAsString().equals(occurrenceParam.getKeys().getKey("KEY_2"))){
					
					return new GTPException(data, "The event doesn't belong to you.")
							.toECS(DefaultResourceProvider.LANGUAGE, "N019_N");
				}				
			}
			// The company id is checked for every row, whatever its KEY_1. A non-numeric company
			// id raises NumberFormatException, which ends in the generic catch.
			if(Integer.parseInt(occurrenceParam.getKeys().getCompany_id()) != user.getCompanyId()){
				
				return new GTPException(data,"The event doesn't belong to your company.")
				.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
			}
			// The XML is built by hand from the rule row: DATA_1 start, DATA_2 end, DATA_3
			// recurrence type, DATA_4 day of week, DATA_5 day of month, DATA_6 date type, DATA_7
			// title, DATA_8 type, DATA_9 description. Only title and description go through
			// encodeXML; the other values are written as stored.
			xmlResult.append("<event_record>");
			xmlResult.append("<brch_code>").append(occurrenceParam.getKeys().getBrch_code())
					 .append("</brch_code>");
			
			xmlResult.append("<occurrence_id>").append(occurrenceParam
					 .getKeys().getKey("KEY_3")).append("</occurrence_id>");
			
			xmlResult.append("<company_id>").append(occurrenceParam.getKeys()
					 .getCompany_id()).append("</company_id>");
						
			xmlResult.append("<date_type>").append(occurrenceParam.
					getData("DATA_6")).append("</date_type>");
			
			xmlResult.append("<start_date>")
					.append(occurrenceParam.getData("DATA_1"))
					.append("</start_date>");
			xmlResult.append("<end_date>")
					.append(occurrenceParam.getData("DATA_2"))
					.append("</end_date>");
			
			xmlResult.append("<date_recursive_type>")
					 .append(occurrenceParam.getData("DATA_3"))
					 .append("</date_recursive_type>");
			
			xmlResult.append("<day_of_week>")
					 .append(occurrenceParam.getData("DATA_4"))
					 .append("</day_of_week>");
			
			xmlResult.append("<day_of_month>")
					 .append(occurrenceParam.getData("DATA_5"))
					 .append("</day_of_month>");
			
			xmlResult.append("<title>")
					 .append(SecurityUtils.encodeXML(occurrenceParam.getData("DATA_7")))
					 .append("</title>");
			
			xmlResult.append("<type>")
					 .append(occurrenceParam.getData("DATA_8"))
					 .append("</type>");
			
			xmlResult.append("<description>")
					 .append(SecurityUtils.encodeXML(occurrenceParam.getData("DATA_9")))
					 .append("</description>");
			
			xmlResult.append("</event_record>");
			
			// Stylesheet parameters are the next screen, the run data, the eight-character date, a
			// security token derived from the company abbreviation plus the user id, and the
			// crypto parameters.
			Map adic = new Hashtable();
			adic.put("nextscreen", data.getScreen());
			adic.put("rundata", data);
			adic.put("date", date.substring(0, 8));
			adic.put("token", SecurityUtils.generateSecurityToken(user
					.getCompany_abbv_name()
					+ user.getIdAsString(), data));
			CryptoUtility.populateTransactionCryptoParams(data, adic);
			
			// Transformed with the same stylesheet the other actions use, so the form layout is
			// shared between event and occurrence editing.
			String content = ((XSLTService) TurbineServices.getInstance()
					.getService("XSLTService")).transform(
					new StreamSource(new StringReader(xmlResult.toString())),
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_CAL_EVENT_URL),
					adic);
			
			return new ElementContainer(new ClearElement(content));
		} catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
		} catch(Exception e){ 
			return new GTPException(e).toECS(language, "ERROR_MSG_GLOGAL_FORM", null);
		}
		
	}
	
	/**
	 * Action to save an event
	 * 
	 * @param data
	 * @return the corresponding represented as an element.
	 */
	public ElementContainer saveEvent(final RunData data) {
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String xmlString = data.getParameters().getString("transactiondata");
		try {
			// The posted XML is parsed twice: into an Event here and, below, into parameter rows
			// through the occurrence stylesheet. The first of those rows drives the recurrence.
			Event event = new Event(xmlString,language);
			String existingOccurenceId = null; 
			boolean isOccurenceIdToBeSet = false;
			int companyId = event.getCompany_id().getValue();
			
			if(!Utils.validateEventDate(data, xmlString)){
				throw new GTPBusinessValidationException("event date cannot be in the past", "invalid_event_date");
			}
			
			// The company in the posted XML must be the caller's. The mismatch exception is caught
			// and rethrown by the GTPSecurityException handler at the end.
			if(user.getCompanyId() !=  companyId){
				throw new GTPSecurityException("Company Id does not match with logged in user company Id" + companyId);
			}
			ParameterHandler parameterHandler = new ParameterHandler();
			parameterHandler.processParameter(xmlString,language, URLAliasesResourceProvider.STYLESHEET_SAVE_EVENT_OCCURRENCE);
			ParameterDataSet occurenceParameterList = parameterHandler.getParameterDataSet();

			// Today truncated to midnight, so an event dated earlier today still passes and only
			// earlier days are rejected with the V0005 message.
			Timestamp eventDate = event.getEvt_date().getValue();
			Timestamp today = new Timestamp(System.currentTimeMillis());
			today.setHours(0);
			today.setMinutes(0);
			today.setSeconds(0);
			today.setNanos(0);
			int result = 0;
			if (eventDate != null) {
				result = eventDate.compareTo(today);
				if (result < 0) {
				return new ElementContainer(new org.apache.ecs.ClearElement(MessageFormat.format(Localization
							.getFormattedString(language,
									"V0005", null), "")));
				}
			}
			
			// An existing event id means an edit: the stored event's ownership is checked and its
			// occurrence id is remembered to relink the saved event. If the id finds no stored
			// event, it is handled as a new event and nothing is linked.
			if(!event.getEvt_id().isNull()){
				Event existingEvent = new Event();
				existingEvent.retrieve(event.getEvt_id().getStringValue());
				if(!existingEvent.isEmpty()){ //i.e. if new event is save, dont link occurrence Ids, 
					//else if event already exists and is part of an occurrence, then link occurence ID to event
					if("02".equals(existingEvent.getType().getValue())){
						if(existingEvent.getOwner_id().getValue().intValue()!=user.getId() 
								|| existingEvent.getCompany_id().getValue().intValue()!=user.getCompanyId()){
							return new GTPException(data,"The event doesn't belong to you.")
							.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
						}
					 }else{ /* Company */
							if(existingEvent.getCompany_id().getValue().intValue()!=user.getCompanyId()){
						return new GTPException(data,"The event doesn't belong to your company.")
						.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
					}
				 }
					isOccurenceIdToBeSet = true;
					existingOccurenceId = existingEvent.getOccurrence_id().getStringValue();
				}
			}else if(!event.getOccurrence_id().isNull()){
				ParameterKey oldOccurrenceKeys = new ParameterKey();
				oldOccurrenceKeys.setParm_id("P954");
				oldOccurrenceKeys.setBrch_code("00001");
				oldOccurrenceKeys.setCompany_id(user.getCompanyId());    
				oldOccurrenceKeys.addKey("KEY_3", event.getOccurrence_id().getValue());
				List userOccurrenceList = ParameterData.retrieveBestMatchParameterSet(oldOccurrenceKeys);
				
				for (Iterator it = userOccurrenceList.iterator(); it.hasNext();){
					ParameterData userOccurrence = (ParameterData) it.next();

					if ("02".equals(userOccurrence.getKeys().getKey("KEY_1"))){
						if(Integer.parseInt(userOccurrence.getKeys().getCompany_id()) != user.getCompanyId() 
								|| Integer.parseInt(userOccurrence.getKeys().getKey("KEY_2")) != user.getId()){
						return new GTPException(data,"The event doesn't belong to you.")
						.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
						}
					}else if(Integer.parseInt(userOccurrence.getKeys().getCompany_id()) != user.getCompanyId()){
						return new GTPException(data,"The event doesn't belong to your company.")
						.toECS(DefaultResourceProvider.LANGUAGE,"N019_N");
					}
				}
			}
			
			// Old data is removed before saving. For an edit, the previous event goes. For a
			// modify-all, the series from today onward is deleted and its rule's end date cut to
			// yesterday; a failure there returns an error before anything new is written.
			if(!event.getEvt_id().isNull()){
				event.deletePrevious();
			}else if(!event.getOccurrence_id().isNull()){ /* In case of modify-all occurrences*/
		    	String todayDateString = null;
				try {
					todayDateString = getTodayDateString();
					deleteEventAndOccurence(event.getOccurrence_id().getValue(),
							user.getCompanyId(),
							todayDateString,
							language);
				} catch (Exception e) {
					return new GTPException(data,
					"Cannot delete all event occurrences :"
					+ event.getOccurrence_id().getValue()).toECS(language, 
							"ERROR_MSG_ADDEVENTACTION_SAVE");
				}
		    }
			// Restores the occurrence id of the edited event, so a single edited date stays linked
			// to its series.
			if(isOccurenceIdToBeSet){
				event.getOccurrence_id().setValue(existingOccurenceId);
			}
			
			ParameterData occurenceParameter = occurenceParameterList.get(0);
			//generate one instance of occrrenceId, assign it every time
			Integer oneOccurrenceId = new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
			// For date type "R", the rule row is saved with the caller as owner in KEY_2, and
			// KEY_3 always ends as the freshly generated id. A null DATA_6 throws
			// NullPointerException here, caught by the final handler.
			if(occurenceParameter.getData("DATA_6").equals("R")){
				if(occurenceParameter.getKeys().getKey("KEY_3")==null 
						|| occurenceParameter.getKeys().getKey("KEY_3").length()==0){
					 occurenceParameter.getKeys().addKey("KEY_3",oneOccurrenceId.toString());
				}
				occurenceParameter.getKeys().addKey("KEY_2",user.getIdAsString()); /* Set owner id*/
				occurenceParameter.getKeys().addKey("KEY_3",oneOccurrenceId.toString()); /* Generate occurrence id*/
				occurenceParameter.save();
			}
	
			// Any date type other than "F" is expanded. The start and end are parsed as
			// dd/MM/yyyy, and either date before today, or a start after the end, returns a
			// localized message without saving events.
			if (!occurenceParameter.getData("DATA_6").equals("F")) {			
				String startDate = occurenceParameter.getData("DATA_1");
				String endDate = occurenceParameter.getData("DATA_2");
				
				DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date processDate = dateFormat.parse(dateFormat.format(new Date()));

				Date strtDate = dateFormat.parse(startDate);
				Date enDate = dateFormat.parse(endDate);

				if ((strtDate != null) && (enDate != null)) {
					if (strtDate.compareTo(processDate) < 0
							|| enDate.compareTo(processDate) < 0) {
					return new ElementContainer(new org.apache.ecs.ClearElement(
							MessageFormat.format(Localization
									.getFormattedString(language,
											"V0005", null), "")));
					}
					if (strtDate.compareTo(enDate) > 0) {
						return new ElementContainer(
								new org.apache.ecs.ClearElement(
										MessageFormat
												.format(
														Localization
														.getFormattedString(
																language,
																"EVENT_START_DATE_GREATER_THAN_ENDDATE",
																null), "")));
					}
				}

				// getValuesForEvents parses the same strings with the localized DATE_FORMAT, so
				// that format must accept what DATA_1 and DATA_2 hold.
				String recursiveType = occurenceParameter.getData("DATA_3");
				String dayOfWeek = occurenceParameter.getData("DATA_4");
				String dayOfMonth = occurenceParameter.getData("DATA_5");
				List dateList = getValuesForEvents(startDate, endDate,
						recursiveType, dayOfWeek, dayOfMonth,language);
				// Each generated date becomes its own event row with a fresh id, the shared
				// occurrence id, the date and the caller as owner. The same Event object is reused
				// and only these fields change between saves.
				for (Iterator it = dateList.iterator(); it.hasNext();) {
					Timestamp aDate = (Timestamp) it.next();
					event.getEvt_id().setValue(new Integer(Utils.getNextId("GTP_FEATURES_SEQ")));
					event.getOccurrence_id().setValue(oneOccurrenceId.toString());
					event.getEvt_date().setValue(aDate);
					event.getOwner_id().setValue(new Integer(user.getId()));
					event.save();
				}
			} else {
				// A single event gets the caller as owner. A new one also gets a fresh id and no
				// occurrence id, while an edited one keeps its id and the relinked occurrence id.
				event.getOwner_id().setValue(new Integer(user.getId()));
				if(event.getEvt_id().isNull()){
				event.getEvt_id().setValue(new Integer(Utils.getNextId("GTP_FEATURES_SEQ")));
				event.getOccurrence_id().setValue(null);
				}
				event.save();
			}
			return new GTPMessage(language,"ACTION_SAVE_STATIC_DATA_SUCCESSFUL",null);
		} catch (GTPSecurityException e) {
			// Security failures are rethrown with a fixed message rather than rendered, unlike
			// every other failure here.
			throw new GTPSecurityException("Company Id doesnot match with logged in user company Id");
		} 
		catch (GTPBusinessValidationException e) {

			// Business validation failures become a user message built from the exception's key
			// and arguments.
			return new GTPMessage(language,
					e.getMessageKey(),e.getMessageArgs());
		} 
			
		catch (GTPException gtpException) {
			return gtpException.toECS(language, "ERROR_MSG_ADDEVENTACTION_SAVE",
					null);
		}  catch(Exception ex){
			return new GTPException(ex).toECS(language, "ERROR_MSG_ADDEVENTACTION_SAVE",
					null);
		}
	}

	
	/**
	 * Runs in one pool transaction. It reads and deletes the P954 rows for the occurrence, then
	 * deletes the company's GTP_EVENT rows for it, restricted to evt_date on or after eventDate
	 * when that is given. If events of the occurrence remain, the first rule row is saved again
	 * with its end date set to the day before eventDate. Any exception rolls back and is rethrown.
	 */
	private void deleteEventAndOccurence(String occurrenceId, int companyId, String eventDate, String language)throws Exception{
		Connection con = null;
		PreparedStatement stmt = null;
		ParameterData newParamData = null;
		ResultSet rs = null;
		try {
			PoolBrokerService.beginTransaction();
			PoolBrokerService.getDBAdapter();
			ParameterKey keys = new ParameterKey();
			keys.setBrch_code("00001");
			keys.setCompany_id(companyId);
			keys.setParm_id("P954");
			keys.addKey("KEY_3", occurrenceId);
			// The rows are read before the delete, so the first one can be saved again afterwards
			// with a shortened end date.
			List existingParamData = ParameterData.retrieveBestMatchParameterSet(keys);
			ParameterData.delete(keys);
			
			if(existingParamData != null && existingParamData.size() != 0){
				newParamData = (ParameterData) existingParamData.get(0);
			}
			
			con = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append("delete from ").append("GTP_EVENT");
			query.append(" where company_id = ? ").append(" and occurrence_id = ? ");
			if(eventDate!=null){
				query.append(" and evt_date >= ? ");	
			}
			stmt = con.prepareStatement(query.toString());
			stmt.setInt(1, companyId);
			stmt.setString(2,ConvertTools.prepareStringForQuery(occurrenceId));

			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			if(eventDate!=null){
				// eventDate must be yyyyMMdd. A string that does not parse gives a null Date and a
				// NullPointerException, which triggers the rollback.
				Date localEventDate = formatter.parse(eventDate,new ParsePosition(0));
				stmt.setDate(3,new java.sql.Date(localEventDate.getTime()));
			}
			stmt.executeUpdate();
			stmt.close();
			if(eventDate!=null){
			/* Set the end date of the occurrence parameter to the day before the given date */
			stmt = con.prepareStatement(EVENT_QUERY);
			stmt.setString(1, ConvertTools.prepareStringForQuery(occurrenceId));
			rs = stmt.executeQuery();
			// Example: an eventDate on the first of a month sets DATA_2 to the last day of the
			// previous month as dd/MM/yyyy. With no remaining events, the rule is left deleted.
			if (rs!=null && rs.next() && rs.getInt(1) > 0 && newParamData!=null) {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Calendar c = Calendar.getInstance();
				c.setTime(formatter.parse(eventDate,new ParsePosition(0)));
				c.add(Calendar.DATE, -1);
				newParamData.putData("DATA_2", sdf.format(c.getTime()));
			} else {
				newParamData = null;
			}
		    if(newParamData!=null){
		    	newParamData.save();
			}			
			stmt.close();
			}
			// Cleared so the finally block does not close the statement a second time after the
			// successful path.
			stmt = null;
			PoolBrokerService.commitTransaction();
		} catch(Exception e){
			PoolBrokerService.rollbackTransaction();	
			throw e;
		}
		finally {
			// Each resource is closed separately and failures are only logged, so a close error
			// never hides the original exception or leaks the connection.
			if (rs != null)
				try {
					rs.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			if (stmt != null)
				try {
					stmt.close();
				} catch (Exception exc) {
					GTPException.log("Error in closing resource", exc);
				}
			try{
				PoolBrokerService.releaseConnection(con);
			}catch (Exception exc) {
				GTPException.log("Error in closing resource", exc);
				}
		}
	}


	/**
	 * The count is keyed only on occurrence_id.
	 */
	private static String EVENT_QUERY = "Select count(*) from GTP_EVENT where occurrence_id = ? ";

	private final long DAY = 24 * 60 * 60 * 1000L;
	private final long WEEK = 7 * 24 * 60 * 60 * 1000L;
	
	/**
	 * Turns a recurrence rule into event dates from start to end inclusive, parsed with the
	 * localized DATE_FORMAT. An unknown recurrenceType returns an empty list, and an empty list
	 * means saveEvent saves no event rows.
	 */
	private List getValuesForEvents(String startDate, String endDate,
			String recursiveType, 
			String dayOfWeek, String dayOfMonth,String language) throws Exception {
		List result = new ArrayList();
		/* Calculate the first day */
		Calendar sCalendar = new GregorianCalendar();
		SimpleDateFormat sdf = new SimpleDateFormat(Localization.getGTPString(
				language, "DATE_FORMAT").trim());
		Date sDate = sdf.parse(startDate);
		long sDateMilisecondes = sDate.getTime();
		Date eDate = sdf.parse(endDate);
		long eDateMilisecondes = eDate.getTime();
		sCalendar.setTimeInMillis(sDateMilisecondes);
		// Weekly and monthly rules first step the start forward one day at a time to the first
		// matching day. DAY_OF_WEEK uses Calendar numbering, 1 Sunday to 7 Saturday: with
		// dayOfWeek "2" and a Wednesday start, it advances five days to the Monday.
		if (recursiveType.equals("02")) {
			while (sDateMilisecondes <= eDateMilisecondes
					&& sCalendar.get(Calendar.DAY_OF_WEEK) != Integer
					.parseInt(dayOfWeek)) {
				sDateMilisecondes = addDays(sDateMilisecondes, 1);
				sCalendar.setTimeInMillis(sDateMilisecondes);
			}
		} else if (recursiveType
				.equals("03")) {
			while (sDateMilisecondes <= eDateMilisecondes
					&& sCalendar.get(Calendar.DAY_OF_MONTH) != Integer
					.parseInt(dayOfMonth)) {
				sDateMilisecondes = addDays(sDateMilisecondes, 1);
				sCalendar.setTimeInMillis(sDateMilisecondes);
			}
		}

		/* Daily */
		if (recursiveType.equals("01")) {
			while (sDateMilisecondes <= eDateMilisecondes) {
				result.add(new Timestamp(sDateMilisecondes));
				sDateMilisecondes = addDays(sDateMilisecondes, 1);
			}
			return result;
		}
		/* Weekly */
		if (recursiveType.equals("02")) {
			// After alignment, weekly dates step by seven days, so each one falls on the chosen
			// weekday until the end date.
			while (sDateMilisecondes <= eDateMilisecondes) {
				result.add(new Timestamp(sDateMilisecondes));
				sDateMilisecondes = addDays(sDateMilisecondes, 7);
			}
			return result;
		}
		/* Monthly */
		if (recursiveType.equals("03")) {
			// Monthly walks every day and keeps those whose day of month matches. A rule for day
			// 31 therefore gives no date in shorter months, and a non-numeric dayOfMonth throws
			// NumberFormatException.
			while (sDateMilisecondes <= eDateMilisecondes) {
				sCalendar.setTimeInMillis(sDateMilisecondes);
				if (sCalendar.get(Calendar.DAY_OF_MONTH) == Integer
						.parseInt(dayOfMonth)) {
					result.add(new Timestamp(sDateMilisecondes));
				}
				sDateMilisecondes = addDays(sDateMilisecondes, 1);
			}
			return result;
		}
		return result;
	}	
	
	/**
	 * Adding through Calendar keeps the local time of day across daylight-saving changes, where
	 * adding a fixed 24 hours would shift it.
	 */
	private static long addDays(long millis, int days) {
		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(millis);
		c.add(Calendar.DATE, days);
		return c.getTimeInMillis();
	}

	/**
	 * Today in the default time zone as yyyyMMdd, the format deleteEventAndOccurence parses for
	 * its eventDate.
	 */
	public String getTodayDateString() {
		Date todayDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String todayDateString = sdf.format(todayDate);
		return todayDateString;
	}
}
