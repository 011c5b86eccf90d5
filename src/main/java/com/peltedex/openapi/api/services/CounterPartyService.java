/*
 * Creates, updates, deletes and reads counterparty records for the open API. It translates request
 * models into the parameters a customer system-features portlet expects, and translates
 * list-definition JSON back into response models. For writes, Jackson flattens the record into a
 * map, which is rendered as XML and wrapped in a static_beneficiary element. That XML is placed on
 * the shared run data with a channel marker before saveBeneficiaries or deleteBeneficiaries runs,
 * and results are then read back from the template's temporary values. Reads run one list
 * definition as a JSON viewer, filtered by parameters placed on the same run data. Updates call
 * the detail lookup first, so a missing or inaccessible id fails before anything is saved.
 */
package com.peltedex.openapi.api.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.beneficiary.validation.CounterPartiesValidationUtils;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.counterparties.ContactInformation;
import com.peltedex.openapi.model.counterparties.CounterPartiesBeneficiary;
import com.peltedex.openapi.model.counterparties.CounterpartyDetails;
import com.peltedex.openapi.model.counterparties.CounterpartyDetailsList;
import com.peltedex.openapi.model.counterparties.CounterpartyRequest;
import com.peltedex.openapi.model.counterparties.CounterpartyUpdateRequest;
import com.peltedex.openapi.model.counterparties.DeleteResponse;
import com.peltedex.openapi.model.counterparties.PostalAddress;
import com.peltedex.openapi.model.counterparties.SuccessResponse;
import com.peltedex.openapi.model.counterparties.SwiftAddress;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.customer.portlets.CustomerSystemFeaturesPortlet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose two validation helpers are injected. Every method works on the run data passed
 * in, so parameters set here are visible to the portlet and list definition called afterwards.
 */
@Component
public class CounterPartyService {

	private static final Logger LOG = LoggerFactory.getLogger(CounterPartyService.class);
	
	/**
	 * Registry key used by create, update and delete to look up the portlet entry that performs
	 * the save or delete.
	 */
	private static final String CUST_SYSTEM_FEATURES_PORTLET = "CustomerSystemFeaturesPortlet";

	private static final String ABBV_NAME = "abbv_name";

	/**
	 * Classpath list definition shared by getCounterPartyList and getCounterPartyDetails; both
	 * read the same item keys from its JSON output.
	 */
	private static final String COUNTERPARTY_LIST_LISTDEF_XML = "core/listdef/systemfeatures/counterPartyListOpenAPI.xml";
	
	private static final String CONTACT_NAME = "contact_name";
	
	/**
	 * Parameter name under which the XML-wrapped record is handed to the portlet.
	 */
	private static final String DOCUMENT_DATA = "transactiondata";

	/**
	 * Opening and closing tags wrapped around the output of XML.toString. That call, given no tag
	 * name, emits the map's fields as sibling elements with no enclosing root.
	 */
	private static final String OPEN_STATIC_ACCCOUNT = "<static_beneficiary>";

	private static final String CLOSE_STATIC_ACCCOUNT = "</static_beneficiary>";
	
	/**
	 * Entity value used on create when the request names none.
	 */
	private static final String STAR_ENTITY = "*";
	
	/**
	 * Checks the entity short name against the caller's entities; used only in createCounterparty.
	 */
	@Autowired
	EntityValidationUtils entityValidationUtils;
	
	/**
	 * Supplies the field-level input checks whose failures are merged with the entity and SWIFT
	 * failures on create.
	 */
	@Autowired
	CounterPartiesValidationUtils counterPartiesValidationUtils;

	/**
	 * Validates the request, saves a new counterparty through the portlet, and returns the request
	 * echoed back with HTML-encoded address and contact fields, the portlet's message and the new
	 * id. If any check fails, it throws one ValidationsFieldsException listing every failure
	 * found, before any save.
	 */
	public SuccessResponse createCounterparty(GTPRunData data, CounterpartyRequest counterpartyRequest)
			throws GTPException, PortletException {

		List<ValidationFailure> vf = new ArrayList<ValidationFailure>();
		
		// A null or empty entity becomes "*" before validation, so the entity check and the saved
		// record both see the star value.
		if (counterpartyRequest.getEntityShortName() == null || counterpartyRequest.getEntityShortName().isEmpty()) {
			counterpartyRequest.setEntityShortName(STAR_ENTITY);
		}
		// Entity validation replaces vf only when the user has entities; otherwise vf stays the
		// empty list and collects only SWIFT failures.
		if (!data.getGtpUser().getEntities().isEmpty()) {
			vf = entityValidationUtils.validatateEntityShortName(data, counterpartyRequest.getEntityShortName());
		}
		// Adds any SWIFT address failures into vf in place.
		OpenAPIUtil.isValidSWIFTAddress(data,counterpartyRequest.getSwiftAddress(),vf);

		// Failures so far are converted to the exception model and merged with the input-parameter
		// checks, so one exception reports all problems together.
		List<com.peltedex.openapi.model.exceptions.ValidationFailure> vfnewList = ValidationsFieldsException.createErrorResponse(vf);
		List<com.peltedex.openapi.model.exceptions.ValidationFailure> vfList = counterPartiesValidationUtils.validateInputParams(data,counterpartyRequest);
		vfnewList.addAll(vfList);
		if(!vfnewList.isEmpty()) {
			throw new ValidationsFieldsException(vfnewList);
		}
		GTPUser user = (GTPUser) data.getUser();
		int compId = user.getCompanyId();
		CounterPartiesBeneficiary beneficiary = new CounterPartiesBeneficiary();

		// Setting default
		beneficiary.setBrch_code("00001");
		beneficiary.setCompany_id(String.valueOf(compId));
		beneficiary.setEntity(counterpartyRequest.getEntityShortName());
		beneficiary.setAbbv_name(counterpartyRequest.getShortName());
		beneficiary.setName(counterpartyRequest.getName());
		beneficiary.setFscm_enabled("N");
		beneficiary.setCredit_note_enabled("N");
		beneficiary.setBuyer_role("N");
		beneficiary.setSeller_role("N");

		// Setting postal address

		if (counterpartyRequest.getPostalAddress() != null) {
			beneficiary.setStreet_name(counterpartyRequest.getPostalAddress().getLine1());
			beneficiary.setTown_name(counterpartyRequest.getPostalAddress().getLine2());
			beneficiary.setCountry_sub_div(counterpartyRequest.getPostalAddress().getLine3());
			beneficiary.setPost_code(counterpartyRequest.getPostalAddress().getLine4());
		}

		// Setting swift address
		if (counterpartyRequest.getSwiftAddress() != null) {
			beneficiary.setAddress_address_line_1(counterpartyRequest.getSwiftAddress().getLine1());
			beneficiary.setAddress_line_1(counterpartyRequest.getSwiftAddress().getLine1());
			beneficiary.setAddress_line_2(counterpartyRequest.getSwiftAddress().getLine2());
			beneficiary.setDom(counterpartyRequest.getSwiftAddress().getLine3());
		}

		// Setting country
		beneficiary.setCountry(counterpartyRequest.getCountry());

		// Setting contact information
		if (counterpartyRequest.getContactInformation() != null) {
			beneficiary.setContact_name(counterpartyRequest.getContactInformation().getName());
			beneficiary.setPhone(counterpartyRequest.getContactInformation().getPhone());
			beneficiary.setFax(counterpartyRequest.getContactInformation().getFax());
			beneficiary.setTelex(counterpartyRequest.getContactInformation().getTelex());
			beneficiary.setBei(counterpartyRequest.getContactInformation().getBei());
			beneficiary.setEmail(counterpartyRequest.getContactInformation().getEmail());
			beneficiary.setWeb_address(counterpartyRequest.getContactInformation().getWebsite());
		}

		// Object conversion
		ObjectMapper oMapper = new ObjectMapper();
		@SuppressWarnings("unchecked")
		Map<String, Object> map = oMapper.convertValue(beneficiary, Map.class);
		JSONObject jsonMap = new JSONObject(map);
		String xml = XML.toString(jsonMap);
		data.getParameters().add(DOCUMENT_DATA.toLowerCase(),
				new StringBuilder(OPEN_STATIC_ACCCOUNT).append(xml).append(CLOSE_STATIC_ACCCOUNT).toString());
		// The channel marker goes on the same parameters object the portlet reads.
		data.getParameters().add("channel", "openAPI");
		Entry entry = PortletRegistry.getInstance().getEntry(CUST_SYSTEM_FEATURES_PORTLET);
		CustomerSystemFeaturesPortlet portlet = (CustomerSystemFeaturesPortlet) PortletFactory.getPortlet(entry, data,
				true);
		// The save leaves its outcome in the template's temporary values. REST_API_MESSAGE and
		// account_id must both be set there, or the toString calls below throw
		// NullPointerException.
		portlet.saveBeneficiaries(data);
		Audit.saveContext(data);
		String message = data.getTemplateInfo().getTemp("REST_API_MESSAGE").toString();
		String beniId = data.getTemplateInfo().getTemp("account_id").toString();
		LOG.debug(new StringBuilder("The action status :").append(message).toString());
		SuccessResponse response = new SuccessResponse();
		// The response starts as a property copy of the request. Its address and contact fields
		// are then overwritten with HTML-encoded values read from the request's own fields.
		BeanUtils.copyProperties(counterpartyRequest, response);
		if (response.getPostalAddress() != null) {
			response.getPostalAddress()
					.setLine1(SecurityUtils.encodeHTML(counterpartyRequest.getPostalAddress().getLine1()));
			response.getPostalAddress()
					.setLine2(SecurityUtils.encodeHTML(counterpartyRequest.getPostalAddress().getLine2()));
			response.getPostalAddress()
					.setLine3(SecurityUtils.encodeHTML(counterpartyRequest.getPostalAddress().getLine3()));
			response.getPostalAddress()
					.setLine4(SecurityUtils.encodeHTML(counterpartyRequest.getPostalAddress().getLine4()));
		}
		if (response.getSwiftAddress() != null) {
			response.getSwiftAddress()
					.setLine1(SecurityUtils.encodeHTML(counterpartyRequest.getSwiftAddress().getLine1()));
			response.getSwiftAddress()
					.setLine2(SecurityUtils.encodeHTML(counterpartyRequest.getSwiftAddress().getLine2()));
			response.getSwiftAddress()
					.setLine3(SecurityUtils.encodeHTML(counterpartyRequest.getSwiftAddress().getLine3()));
		}
		if (response.getContactInformation() != null) {
			response.getContactInformation()
					.setFax(SecurityUtils.encodeHTML(counterpartyRequest.getContactInformation().getFax()));
			response.getContactInformation()
					.setPhone(SecurityUtils.encodeHTML(counterpartyRequest.getContactInformation().getPhone()));
			response.getContactInformation()
					.setEmail(SecurityUtils.encodeHTML(counterpartyRequest.getContactInformation().getEmail()));
			response.getContactInformation()
					.setWebsite(SecurityUtils.encodeHTML(counterpartyRequest.getContactInformation().getWebsite()));
			response.getContactInformation()
					.setTelex(SecurityUtils.encodeHTML(counterpartyRequest.getContactInformation().getTelex()));
		}
		// The first three characters of the portlet message are dropped; a message shorter than
		// three characters makes substring throw.
		response.setMessage(message.substring(3));
		response.setId(beniId);
		// A null entity short name is returned as an empty string.
		response.setEntityShortName(response.getEntityShortName() != null? response.getEntityShortName():"");
		return response;
	}

	/**
	 * Replaces an existing counterparty's data with the request's values and returns them echoed
	 * back. The short name never comes from the request; it is taken from the stored record found
	 * by id.
	 */
	public SuccessResponse updateCounterParty(GTPRunData data, CounterpartyUpdateRequest counterpartyUpdateRequest,
			String id) throws PortletException, GTPException {
		CounterPartiesBeneficiary counterParty = new CounterPartiesBeneficiary();
		counterParty.setEntity(counterpartyUpdateRequest.getEntityShortName());
		counterParty.setName(counterpartyUpdateRequest.getName());

		// The lookup throws ValidationsFieldsException when no row matches, so an unknown or
		// inaccessible id stops the update here, before any save. It also sets the user's language
		// to en and adds a channel parameter.
		CounterpartyDetails counterpartyDetails = getCounterPartyDetails(data, id);
		if (counterpartyDetails != null) {
			counterParty.setAbbv_name(counterpartyDetails.getShortName());
			// The id is written into the record itself and, further down, into the featureid
			// parameter.
			counterParty.setBeneficiary_id(id);

			if (counterpartyUpdateRequest.getPostalAddress() != null) {
				counterParty.setStreet_name(counterpartyUpdateRequest.getPostalAddress().getLine1());
				counterParty.setTown_name(counterpartyUpdateRequest.getPostalAddress().getLine2());
				counterParty.setCountry_sub_div(counterpartyUpdateRequest.getPostalAddress().getLine3());
				counterParty.setPost_code(counterpartyUpdateRequest.getPostalAddress().getLine4());
			}
			if (counterpartyUpdateRequest.getSwiftAddress() != null) {
				counterParty.setAddress_line_1(counterpartyUpdateRequest.getSwiftAddress().getLine1());
				counterParty.setAddress_line_2(counterpartyUpdateRequest.getSwiftAddress().getLine2());
				counterParty.setDom(counterpartyUpdateRequest.getSwiftAddress().getLine3());
			}
			counterParty.setCountry(counterpartyUpdateRequest.getCountry());
			if (counterpartyUpdateRequest.getContactInformation() != null) {
				counterParty.setContact_name(counterpartyUpdateRequest.getContactInformation().getName());
				counterParty.setPhone(counterpartyUpdateRequest.getContactInformation().getPhone());
				counterParty.setFax(counterpartyUpdateRequest.getContactInformation().getFax());
				counterParty.setTelex(counterpartyUpdateRequest.getContactInformation().getTelex());
				counterParty.setBei(counterpartyUpdateRequest.getContactInformation().getBei());
				counterParty.setEmail(counterpartyUpdateRequest.getContactInformation().getEmail());
				counterParty.setWeb_address(counterpartyUpdateRequest.getContactInformation().getWebsite());
			}
			// Object conversion
			ObjectMapper oMapper = new ObjectMapper();
			@SuppressWarnings("unchecked")
			Map<String, Object> map = oMapper.convertValue(counterParty, Map.class);
			JSONObject json = new JSONObject(map);
			String xml = XML.toString(json);
			data.getParameters().add(DOCUMENT_DATA,
					new StringBuilder(OPEN_STATIC_ACCCOUNT).append(xml).append(CLOSE_STATIC_ACCCOUNT).toString());
			// Flags the document data as decrypted and sets featureid to the record id, before the
			// portlet reads them.
			data.getParameters().setString("DocumentDataIsDecrypted", "true");
			data.getParameters().add("channel", "openAPI");
			data.getParameters().setString("featureid", id);
			Entry entry = PortletRegistry.getInstance().getEntry(CUST_SYSTEM_FEATURES_PORTLET);
			CustomerSystemFeaturesPortlet portlet = (CustomerSystemFeaturesPortlet) PortletFactory.getPortlet(entry,
					data, true);
			portlet.saveBeneficiaries(data);
			// Any non-null actionStatus left by the save is thrown as a business validation
			// exception, so no response is built. Unlike delete, an empty string also counts as
			// failure here.
			String actionStatus = (String) data.getTemplateInfo().getTemp("actionStatus");
			if (actionStatus != null)
				throw new GTPBusinessValidationException(actionStatus);

			SuccessResponse successResponse = new SuccessResponse();
			BeanUtils.copyProperties(counterpartyUpdateRequest, successResponse);
			if (successResponse.getPostalAddress() != null) {
				successResponse.getPostalAddress()
						.setLine1(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getPostalAddress().getLine1()));
				successResponse.getPostalAddress()
						.setLine2(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getPostalAddress().getLine2()));
				successResponse.getPostalAddress()
						.setLine3(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getPostalAddress().getLine3()));
				successResponse.getPostalAddress()
						.setLine4(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getPostalAddress().getLine4()));
			}
			if (successResponse.getSwiftAddress() != null) {
				successResponse.getSwiftAddress()
						.setLine1(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getSwiftAddress().getLine1()));
				successResponse.getSwiftAddress()
						.setLine2(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getSwiftAddress().getLine2()));
				successResponse.getSwiftAddress()
						.setLine3(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getSwiftAddress().getLine3()));
			}
			if (successResponse.getContactInformation() != null) {
				successResponse.getContactInformation()
						.setFax(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getContactInformation().getFax()));
				successResponse.getContactInformation()
						.setPhone(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getContactInformation().getPhone()));
				successResponse.getContactInformation()
						.setEmail(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getContactInformation().getEmail()));
				successResponse.getContactInformation().setWebsite(
						SecurityUtils.encodeHTML(counterpartyUpdateRequest.getContactInformation().getWebsite()));
				successResponse.getContactInformation()
						.setTelex(SecurityUtils.encodeHTML(counterpartyUpdateRequest.getContactInformation().getTelex()));
			}
			// The message is fixed text, not read from the portlet.
			successResponse.setMessage("The counterparty has been successfully created");
			successResponse.setId(id);
			// The stored short name is returned, or an empty string if it is null.
			successResponse.setShortName(counterpartyDetails.getShortName() != null?counterpartyDetails.getShortName():"");
			return successResponse;
		} else
			throw new GTPBusinessValidationException("Uauthorized access");
	}

	/**
	 * Deletes a counterparty by numeric id through the portlet and returns the id with the
	 * portlet's message.
	 */
	public DeleteResponse deleteCounterparty(RunData data, String counterpartyId)
			throws PortletException, GTPBusinessValidationException {
		List<com.peltedex.openapi.model.exceptions.ValidationFailure> vfList = new ArrayList<>();
		// String.matches needs the whole id to match a non-negative decimal with no leading zeros.
		// For example, 0 and 42 pass, while 007, -1, 12a and the empty string fail and are thrown
		// as one validation failure before the portlet is touched. A null id throws
		// NullPointerException.
		if (!counterpartyId.matches("((0|[1-9][0-9]*)$)")) {
			com.peltedex.openapi.model.exceptions.ValidationFailure vfid = new com.peltedex.openapi.model.exceptions.ValidationFailure();
			vfid.setField("Counterparty Id");
			vfid.setFieldValue(counterpartyId);
			vfid.setTitle("Invalid Counterparty Id");
			vfList.add(vfid);
		}
		if(!vfList.isEmpty()) {
			throw new ValidationsFieldsException(vfList);
		}
		Entry entry = PortletRegistry.getInstance().getEntry(CUST_SYSTEM_FEATURES_PORTLET);
		CustomerSystemFeaturesPortlet portlet = (CustomerSystemFeaturesPortlet) PortletFactory.getPortlet(entry, data,
				true);
		String actionStatus = null;
		DeleteResponse deleteResponse = new DeleteResponse();
		// The id, channel and DELETE_FEATURES operation are set before deleteBeneficiaries, which
		// runs on the same run data.
		data.getParameters().setString("featureid", counterpartyId);
		data.getParameters().add("channel", "openAPI");
		data.getParameters().setString("operation", "DELETE_FEATURES");
		portlet.deleteBeneficiaries(data);
		actionStatus = (String) data.getTemplateInfo().getTemp("actionStatus");
		String successMessage = (String) data.getTemplateInfo().getTemp("REST_API_MESSAGE");
		// A null or empty actionStatus means success; any other text becomes the exception
		// message.
		if (actionStatus != null && !actionStatus.isEmpty()) {
			throw new GTPBusinessValidationException(actionStatus);
		}
		deleteResponse.setId(counterpartyId);
		deleteResponse.setMessage(successMessage);
		return deleteResponse;
	}

	/**
	 * Returns one page of counterparties matching the optional filters, with paging metadata.
	 * Blank filters are left off the parameters entirely.
	 */
	public CounterpartyDetailsList getCounterPartyList(RunData data, Integer limit, Integer offset,
			String entityShortName, String beneName, String beneShortName) {
		List<CounterpartyDetails> items = new ArrayList<>();
		CounterpartyDetailsList counterpartyDetailsList = new CounterpartyDetailsList();
		data.getParameters().add("channel", "openAPI");

		if (StringUtils.isNotBlank(entityShortName)) {
			data.getParameters().add("entity", entityShortName);
		}

		if (StringUtils.isNotBlank(beneShortName)) {
			data.getParameters().add(ABBV_NAME, beneShortName);
		}

		if (StringUtils.isNotBlank(beneName)) {
			data.getParameters().add("name", beneName);
		}
		ListDef list = new ListDef(new ClassPathInputSource(COUNTERPARTY_LIST_LISTDEF_XML));
		if (limit != null) {
			// One row beyond the limit is requested, e.g. limit 10 gives pageSize 11; with no
			// limit the list definition keeps its own page size.
			list.pageSize = limit + 1;
		}
		// offset is passed as the page number, even when it is null.
		data.getParameters().add("page", offset);
		list.setViewerType("JSON");
		// With the JSON viewer the result is a JSONObject holding numRows, the total match count,
		// and items, the returned rows.
		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		int totalCount = json.getInt("numRows");
		// Limit and offset are checked only after the query, because the check needs the total
		// count; all failures are thrown together.
		List<com.peltedex.openapi.model.exceptions.ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount,
				DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
		if (!validateFields.isEmpty()) {
			throw new ValidationsFieldsException(validateFields);
		}
		LOG.info("fetched records of counterpary list");
		// A missing limit is reported as 1 in the metadata and passed as 1 to the page count.
		if (limit == null) {
			limit = 1;
		}
		// Clearing removes every request parameter, including channel and the filters, so later
		// code using this run data sees none of them.
		data.getParameters().clear();
		JSONArray array = json.getJSONArray("items");
		// Each row becomes a fresh details object, and getString throws JSONException if a key is
		// absent. Postal lines and bei come from keys prefixed ObjectDataString@; the other fields
		// come from plain column keys.
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			CounterpartyDetails counterpartyDetails = new CounterpartyDetails();
			PostalAddress postalAddress = new PostalAddress();
			SwiftAddress swiftAddress = new SwiftAddress();
			ContactInformation contactInformation = new ContactInformation();

			counterpartyDetails.setEntityShortName(obj.getString("entity"));
			counterpartyDetails.setName(obj.getString("name"));
			counterpartyDetails.setShortName(obj.getString("abbv_name"));
			postalAddress.setLine1(obj.getString("ObjectDataString@street_name"));
			postalAddress.setLine2(obj.getString("ObjectDataString@town_name"));
			postalAddress.setLine3(obj.getString("ObjectDataString@country_sub_div"));
			postalAddress.setLine4(obj.getString("ObjectDataString@post_code"));
			swiftAddress.setLine1(obj.getString("address_line_1"));
			swiftAddress.setLine2(obj.getString("address_line_2"));
			swiftAddress.setLine3(obj.getString("dom"));
			contactInformation.setName(obj.getString(CONTACT_NAME));
			contactInformation.setPhone(obj.getString("phone"));
			contactInformation.setFax(obj.getString("fax"));
			contactInformation.setTelex(obj.getString("telex"));
			contactInformation.setBei(obj.getString("ObjectDataString@bei"));
			contactInformation.setEmail(obj.getString("email"));
			contactInformation.setWebsite(obj.getString("web_address"));
			counterpartyDetails.setPostalAddress(postalAddress);
			counterpartyDetails.setSwiftAddress(swiftAddress);
			counterpartyDetails.setCountry(obj.getString("country"));
			counterpartyDetails.setContactInformation(contactInformation);
			counterpartyDetails.setId(obj.getString("beneficiary_id"));
			items.add(counterpartyDetails);
		}
		counterpartyDetailsList.setItems(items);
		Meta meta = new Meta();
		meta.setLimit(limit);
		meta.setItemCount(totalCount);
		// The page count is computed by OpenAPIUtil from the total count and the effective limit.
		meta.setPageCount(OpenAPIUtil.getPageCount(totalCount, limit));
		counterpartyDetailsList.setMeta(meta);

		return counterpartyDetailsList;
	}

	/**
	 * Looks up one counterparty by id with the shared list definition and maps it to a details
	 * object. It never returns null, because no rows throws ValidationsFieldsException.
	 */
	public CounterpartyDetails getCounterPartyDetails(RunData data, String counterPartyID) {
		GTPUser user = (GTPUser) data.getUser(); 
		// Forces the language on the user object itself to en, which also fixes the language of
		// the error title below.
		user.setLanguage("en");
		data.getParameters().add("channel", "openAPI");
		ListDef list = new ListDef(new ClassPathInputSource(COUNTERPARTY_LIST_LISTDEF_XML));
		// With a blank id no id filter is added, so the query runs with only the channel parameter
		// set here.
		if (!StringUtils.isBlank(counterPartyID)) {
			data.getParameters().add("beneficiary_id", counterPartyID);
		}
		list.setViewerType("JSON");
		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		JSONArray array = json.getJSONArray("items");
		CounterpartyDetails counterpartyDetails = new CounterpartyDetails();
		// No matching row is reported as a localized unauthorized-access failure on the
		// Counterparty Id field.
		if(array.length()==0) {
			List<com.peltedex.openapi.model.exceptions.ValidationFailure> vfList = new ArrayList<>();
			com.peltedex.openapi.model.exceptions.ValidationFailure vfid = new com.peltedex.openapi.model.exceptions.ValidationFailure();
			vfid.setField("Counterparty Id");
			vfid.setFieldValue(counterPartyID);
			vfid.setTitle(Localization.getGTPString(user.getLanguage(), "UNAUTHORIZED_ACCESS_FOR_COUNTERPARTY"));
			vfList.add(vfid);
			throw new ValidationsFieldsException(vfList);
		}
		// All rows write into the same details object, so when several rows come back the last
		// one's values are returned.
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			PostalAddress postalAddress = new PostalAddress();
			SwiftAddress swiftAddress = new SwiftAddress();
			ContactInformation contactInformation = new ContactInformation();

			counterpartyDetails.setEntityShortName(obj.getString("entity"));
			counterpartyDetails.setName(obj.getString("name"));
			counterpartyDetails.setShortName(obj.getString(ABBV_NAME));
			postalAddress.setLine1(obj.getString("ObjectDataString@street_name"));
			postalAddress.setLine2(obj.getString("ObjectDataString@town_name"));
			postalAddress.setLine3(obj.getString("ObjectDataString@country_sub_div"));
			postalAddress.setLine4(obj.getString("ObjectDataString@post_code"));
			swiftAddress.setLine1(obj.getString("address_line_1"));
			swiftAddress.setLine2(obj.getString("address_line_2"));
			swiftAddress.setLine3(obj.getString("dom"));
			contactInformation.setName(obj.getString(CONTACT_NAME));
			contactInformation.setPhone(obj.getString("phone"));
			contactInformation.setFax(obj.getString("fax"));
			contactInformation.setTelex(obj.getString("telex"));
			contactInformation.setBei(obj.getString("ObjectDataString@bei"));
			contactInformation.setEmail(obj.getString("email"));
			contactInformation.setWebsite(obj.getString("web_address"));
			counterpartyDetails.setPostalAddress(postalAddress);
			counterpartyDetails.setSwiftAddress(swiftAddress);
			counterpartyDetails.setCountry(obj.getString("country"));
			counterpartyDetails.setContactInformation(contactInformation);
			counterpartyDetails.setId(obj.getString("beneficiary_id"));
		}
		return counterpartyDetails;
	}

}
