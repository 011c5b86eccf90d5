/*
 * Serves bank static data to an open API layer by driving a portal list definition and the
 * CustomerSystemFeaturesPortlet through one shared RunData request. Reads execute a JSON list view
 * and map each flat row into nested BankDetails objects with paging meta. Writes validate the
 * input, map it onto a CSFBankRequest, serialise that to XML wrapped in static_bank tags as the
 * transactiondata parameter, call the portlet, and then read actionStatus, referenceid and
 * REST_API_MESSAGE from the template temps the portlet leaves behind. RunData parameters are the
 * shared state, so the order of adding, calling and removing them matters to every method here.
 */
package com.peltedex.openapi.api.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.banks.validation.BankValidationUtils;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.banks.BankDetails;
import com.peltedex.openapi.model.banks.BankDetailsList;
import com.peltedex.openapi.model.banks.BankRequest;
import com.peltedex.openapi.model.banks.BankUpdateRequest;
import com.peltedex.openapi.model.banks.ContactInformation;
import com.peltedex.openapi.model.banks.DeleteResponse;
import com.peltedex.openapi.model.banks.PostalAddress;
import com.peltedex.openapi.model.banks.SuccessResponse;
import com.peltedex.openapi.model.banks.SwiftAddress;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.portal.webservices.apis.pojo.request.CSFBankRequest;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.systemfeatures.customer.portlets.CustomerSystemFeaturesPortlet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class is responsible for viewing / saving / updating / deleting the Banks detail.
 */
@Service
public class BanksMaintenanceService {

	/**
	 * Supplies the bank id check used by updateBank and deleteBank; its failures are thrown as one
	 * ValidationsFieldsException.
	 */
	@Autowired
	BankValidationUtils bankValidationUtils;

	/**
	 * Supplies the entity short name check run before create and update; it returns a different
	 * ValidationFailure type, which is converted with
	 * ValidationsFieldsException.createErrorResponse.
	 */
	@Autowired
	EntityValidationUtils entityservice;

	/**
	 * Used only in processPortlet to turn a CSFBankRequest into a Map before it becomes JSON and
	 * then XML.
	 */
	@Autowired
	ObjectMapper oMapper;
	
	private static final Logger LOG = LoggerFactory.getLogger(BanksMaintenanceService.class);

	/**
	 * Registry key for the portlet entry looked up by deleteBank and processPortlet.
	 */
	private static final String CUST_SYSTEM_PORTLET = "CustomerSystemFeaturesPortlet";
	private static final String PAGE = "page";
	private static final String ROWS_COUNT = "numRows";
	/**
	 * Class path list definition run by viewBanks; its JSON output must carry numRows and an items
	 * array.
	 */
	private static final String LISTDEF_SRC = "core/listdef/systemfeatures/staticBankDetailsOpenAPI.xml";
	/**
	 * Parameter that carries the request XML, wrapped in the static_bank tags below, to saveBanks.
	 */
	private static final String TRANSACTION_DATA = "transactiondata";
	private static final String OPEN_STATIC_BANK = "<static_bank>";
	private static final String CLOSE_STATIC_BANK = "</static_bank>";
	/**
	 * ONE and ZERO serve the page count rounding and the single-row lookup by short name.
	 */
	private static final int ONE = 1;
	private static final int ZERO = 0;
			
	/**
	 * This method will be handling the retrieval of Bank data of particular user
	 *
	 * @return Static Bank List
	 */	
	public BankDetailsList viewBanks(final  RunData data,final Integer limit,final Integer offset) {

		data.getParameters().add("channel", "openAPI");
		final ListDef list = new ListDef(new ClassPathInputSource(LISTDEF_SRC));
		// The list is asked for one row more than the limit, e.g. limit 5 gives pageSize 6; a null
		// limit leaves the ListDef page size untouched.
		if(limit!= null){
			list.pageSize = limit+1;
		}
		// The offset reaches the list as the page parameter, not as a row index computed here.
		data.getParameters().add(PAGE,offset);
		list.setViewerType("JSON");
		final Object result = list.execute(data);

		final JSONObject json = (JSONObject) result;
		// numRows is the total match count, used for both the limit and offset validation and the
		// meta block.
		final int totalCount = json.getInt(ROWS_COUNT);
		Integer defaultLimit=limit;
		// A null limit becomes 10 for validation and meta only, so those can differ from the page
		// size the list actually used.
		if(limit == null){
			defaultLimit=10;
		}
		// Any limit or offset failure is thrown before a single row is mapped, so callers never
		// get a partial list.
		List<ValidationFailure> validateFields = OpenAPIUtil.validateLimitAndOffset(defaultLimit,offset,totalCount,DefaultResourceProvider.OPENAPI_COMMON_LIMIT);
		if(!validateFields.isEmpty()){
			throw new ValidationsFieldsException(validateFields);
		}
		final JSONArray array = json.getJSONArray("items");

		final List<BankDetails> bankDetailsList = new ArrayList<>();
		final BankDetailsList bankDetails = new BankDetailsList();
		
		// Each JSON item becomes one BankDetails; getString throws a JSONException if a listed key
		// is absent from a row.
		for (int i = 0; i < array.length(); ++i) {
			final JSONObject obj = (JSONObject) array.get(i);

			final BankDetails bankDetail = new BankDetails();

			bankDetail.setCountry(obj.getString("country"));
			bankDetail.setId(obj.getString("bank_id"));
			// Only the entity value is HTML-decoded; every other column is copied as returned by
			// the list.
			bankDetail.setEntityShortName(SecurityUtils.decodeHTML(obj.getString("entity")));
			bankDetail.setName(obj.getString("name"));
			bankDetail.setShortName(obj.getString("abbv_name"));

			final ContactInformation contactInfo = new ContactInformation();
			contactInfo.setBicCode(obj.getString("iso_code"));
			contactInfo.setEmail(obj.getString("email"));
			contactInfo.setFax(obj.getString("fax"));
			contactInfo.setName(obj.getString("contact_name"));
			contactInfo.setPhone(obj.getString("phone"));
			contactInfo.setTelex(obj.getString("telex"));
			contactInfo.setWebAddress(obj.getString("web_address"));
			bankDetail.setContactInformation(contactInfo);

			final SwiftAddress swiftInfo = new SwiftAddress();
			swiftInfo.setLine1(obj.getString("address_line_1"));
			swiftInfo.setLine2(obj.getString("address_line_2"));
			// The dom column becomes the third SWIFT address line.
			swiftInfo.setLine3(obj.getString("dom"));
			bankDetail.setSwiftAddress(swiftInfo);

			final PostalAddress postalInfo = new PostalAddress();
			postalInfo.setLine1(obj.getString("ObjectDataString@street_name"));
			postalInfo.setLine2(obj.getString("ObjectDataString@town_name"));
			postalInfo.setLine3(obj.getString("ObjectDataString@country_sub_div"));
			postalInfo.setLine4(obj.getString("ObjectDataString@post_code"));
			bankDetail.setPostalAddress(postalInfo);

			bankDetailsList.add(bankDetail);
		}
		
		bankDetails.setItems(bankDetailsList);
		
		// These filter parameters are cleared so a later list run on the same RunData, such as the
		// one inside updateBank, is not narrowed by them.
		data.getParameters().remove("bank_abbv_name");
		data.getParameters().remove("entity");
		data.getParameters().remove("name");
		
		
		final Meta meta = new Meta();
		meta.setLimit(defaultLimit);
		meta.setItemCount(totalCount);
		// Page count rounds up: 25 rows with limit 10 gives 25 % 10 = 5, so 2 + 1 = 3 pages; 20
		// rows gives exactly 2.
		meta.setPageCount((totalCount % defaultLimit == ZERO) ? (totalCount/defaultLimit) : (totalCount/defaultLimit)+ONE);
		bankDetails.setMeta(meta);
		
		return bankDetails;
	}

	/**
	 * This method will be handling the Save request for BankRequest
	 *
	 * @return Saved Bank Request
	 */
	public SuccessResponse createBank(final RunData data,final BankRequest bankRequest)
		throws PortletException, GTPException {
		// Entity validation runs first, and its failures are thrown before anything reaches the
		// portlet.
		final List<com.peltedex.openapi.model.validation.ValidationFailure> vfList= entityservice.validatateEntityShortName(data,bankRequest.getEntityShortName());
		final List<ValidationFailure> vfnewList = ValidationsFieldsException.createErrorResponse(vfList);		
		if(!vfnewList.isEmpty()){
			throw new ValidationsFieldsException(vfnewList);
		}
		// The steps must run in this order, because prepareResponseObj reads the template temps
		// that saveBanks sets during processPortlet.
		final CSFBankRequest request = prepareRequestObj(bankRequest);
		processPortlet(data,request);
		return prepareResponseObj(data,bankRequest);
	}

	/**
	 * This method will be handling the Update request for BankRequest
	 *
	 * @return Updated Bank Request
	 */
	public SuccessResponse updateBank(final RunData data,final BankUpdateRequest bankRequest,final String bankId)
		throws PortletException, GTPException {
		// Entity and bank id failures are gathered into one list, so a single exception reports
		// both kinds.
		final List<com.peltedex.openapi.model.validation.ValidationFailure> vfList= entityservice.validatateEntityShortName(data,bankRequest.getEntityShortName());
		final List<ValidationFailure> vfnewList = ValidationsFieldsException.createErrorResponse(vfList);		
		vfnewList.addAll(bankValidationUtils.validateBankId(data,bankId));		
		if(!vfnewList.isEmpty()){
			throw new ValidationsFieldsException(vfnewList);
		}
	
		// The update mapping sets bank_id but no abbv_name; the short name is filled in from a
		// list lookup on the next lines.
		final CSFBankRequest request = prepareRequestObj(bankRequest,bankId);
		// This takes the short name from the first row of a list run with limit 10 and offset 0 on
		// this RunData; an empty items list makes get(0) throw IndexOutOfBoundsException.
		final String shortName = viewBanks(data,10,0).getItems().get(0).getShortName();
		request.setAbbv_name(shortName);
		processPortlet(data,request);
		// bankRequest is a BankUpdateRequest, so this calls the update overload, which never sets
		// a short name; that is why it is set afterwards.
		final SuccessResponse response =  prepareResponseObj(data,bankRequest);
		response.setShortName(shortName);
		return response;
	}

	/**
	 * This method will be handling the Delete request for BankRequest
	 *
	 * @return Deleted Bank Request
	 */
	public DeleteResponse deleteBank(final RunData data,final String bankId) throws PortletException,
		GTPBusinessValidationException {

		// An invalid bank id stops the delete before any RunData parameter is set.
		final List<ValidationFailure> vfList = bankValidationUtils.validateBankId(data,bankId);		
		if(!vfList.isEmpty()){
			throw new ValidationsFieldsException(vfList);
		}

		final Entry entry = PortletRegistry.getInstance().getEntry(CUST_SYSTEM_PORTLET);
		final CustomerSystemFeaturesPortlet portlet =(CustomerSystemFeaturesPortlet)PortletFactory.getPortlet(entry, data, true);
		String actionStatus = null;
		final DeleteResponse deleteResponse = new DeleteResponse();
		// featureid, channel and operation must be on RunData before deleteBanks runs, since the
		// portlet takes the target bank and the action from them.
		data.getParameters().setString("featureid", bankId);
		data.getParameters().add("channel", "openAPI");
		data.getParameters().setString("operation", "DELETE_FEATURES");		
		portlet.deleteBanks(data);
			
		// A non-empty actionStatus left by the portlet means a business failure, and it is raised
		// with that text as the message.
		actionStatus = (String) data.getTemplateInfo().getTemp("actionStatus");
		if(actionStatus !=null && !actionStatus.isEmpty()){
			throw new GTPBusinessValidationException(actionStatus);
		} 
		
		// Without REST_API_MESSAGE the response carries an empty message and id instead of null.
		if(data.getTemplateInfo().getTemp("REST_API_MESSAGE") != null){
			deleteResponse.setMessage(data.getTemplateInfo().getTemp("REST_API_MESSAGE").toString());
			deleteResponse.setId(bankId);
		}else{
			deleteResponse.setMessage("");
			deleteResponse.setId("");
		}
		return deleteResponse;
	}



	private CSFBankRequest prepareRequestObj(final BankRequest bankRequest){
		final CSFBankRequest request = new CSFBankRequest();
		request.setEntity(bankRequest.getEntityShortName());
		request.setAbbv_name(bankRequest.getShortName());
		request.setName(bankRequest.getName());
		request.setStreet_name(bankRequest.getPostalAddress().getLine1());
		request.setTown_name(bankRequest.getPostalAddress().getLine2());
		request.setCountry_sub_div(bankRequest.getPostalAddress().getLine3());
		request.setPost_code(bankRequest.getPostalAddress().getLine4());	
		
		request.setAddress_line_1(bankRequest.getSwiftAddress().getLine1());
		request.setAddress_line_2(bankRequest.getSwiftAddress().getLine2());
		request.setDom(bankRequest.getSwiftAddress().getLine3());
		
		request.setCountry(bankRequest.getCountry());
		request.setContact_name(bankRequest.getContactInformation().getName());
		request.setPhone(bankRequest.getContactInformation().getPhone());
		request.setFax(bankRequest.getContactInformation().getFax());
		request.setTelex(bankRequest.getContactInformation().getTelex());
		request.setIso_code(bankRequest.getContactInformation().getBicCode());
		request.setEmail(bankRequest.getContactInformation().getEmail());
		request.setWeb_address(bankRequest.getContactInformation().getWebAddress());
		
		return request;
	}	
	
	/**
	 * Same mapping as the create version, but it sets bank_id from the path value and leaves
	 * abbv_name unset for updateBank to fill in.
	 */
	private CSFBankRequest prepareRequestObj(final BankUpdateRequest bankUpdateRequest,final String bankId){
		final CSFBankRequest request = new CSFBankRequest();
		
		request.setBank_id(bankId);
		request.setEntity(bankUpdateRequest.getEntityShortName());
		request.setName(bankUpdateRequest.getName());
		request.setStreet_name(bankUpdateRequest.getPostalAddress().getLine1());
		request.setTown_name(bankUpdateRequest.getPostalAddress().getLine2());
		request.setCountry_sub_div(bankUpdateRequest.getPostalAddress().getLine3());
		request.setPost_code(bankUpdateRequest.getPostalAddress().getLine4());

		request.setAddress_line_1(bankUpdateRequest.getSwiftAddress().getLine1());
		request.setAddress_line_2(bankUpdateRequest.getSwiftAddress().getLine2());
		request.setDom(bankUpdateRequest.getSwiftAddress().getLine3());

		request.setCountry(bankUpdateRequest.getCountry());
		request.setContact_name(bankUpdateRequest.getContactInformation().getName());
		request.setPhone(bankUpdateRequest.getContactInformation().getPhone());
		request.setFax(bankUpdateRequest.getContactInformation().getFax());
		request.setTelex(bankUpdateRequest.getContactInformation().getTelex());
		request.setIso_code(bankUpdateRequest.getContactInformation().getBicCode());
		request.setEmail(bankUpdateRequest.getContactInformation().getEmail());
		request.setWeb_address(bankUpdateRequest.getContactInformation().getWebAddress());
		
		return request;
	}

	/**
	 * referenceid holds the id the portlet assigned, and actionStatus any business error; both are
	 * read from template temps set by saveBanks.
	 */
	private SuccessResponse prepareResponseObj(final RunData data,final BankRequest bankRequest) throws GTPBusinessValidationException{
		final SuccessResponse result = new SuccessResponse();
		final String bankid = (String) data.getTemplateInfo().getTemp("referenceid");
		final String actionStatus = (String) data.getTemplateInfo().getTemp("actionStatus");
		
		if(actionStatus !=null && !actionStatus.isEmpty()){
			throw new GTPBusinessValidationException(actionStatus);
		} 
		
		
		
		// The presence of REST_API_MESSAGE is treated as success, and only then are the request
		// values echoed back with the assigned id.
		if(data.getTemplateInfo().getTemp("REST_API_MESSAGE") != null){
	        LOG.info("Portlet processing successful. preparing Response..");
			result.setMessage(data.getTemplateInfo().getTemp("REST_API_MESSAGE").toString());
			result.setEntityShortName(bankRequest.getEntityShortName());
			result.setName(bankRequest.getName());
			result.setShortName(bankRequest.getShortName());
			result.setPostalAddress(bankRequest.getPostalAddress());
			// Postal and SWIFT lines are HTML-encoded in the response; unlike contact information,
			// these address objects are not null-checked first.
			result.getPostalAddress().setLine1(SecurityUtils.encodeHTML(bankRequest.getPostalAddress().getLine1()));
			result.getPostalAddress().setLine2(SecurityUtils.encodeHTML(bankRequest.getPostalAddress().getLine2()));
			result.getPostalAddress().setLine3(SecurityUtils.encodeHTML(bankRequest.getPostalAddress().getLine3()));
			result.getPostalAddress().setLine4(SecurityUtils.encodeHTML(bankRequest.getPostalAddress().getLine4()));
			result.setSwiftAddress(bankRequest.getSwiftAddress());
			result.getSwiftAddress().setLine1(SecurityUtils.encodeHTML(bankRequest.getSwiftAddress().getLine1()));
			result.getSwiftAddress().setLine2(SecurityUtils.encodeHTML(bankRequest.getSwiftAddress().getLine2()));
			result.getSwiftAddress().setLine3(SecurityUtils.encodeHTML(bankRequest.getSwiftAddress().getLine3()));
			result.setCountry(bankRequest.getCountry());
			result.setContactInformation(bankRequest.getContactInformation());
			// Only fax, phone, email, web address and telex are encoded; the contact name and BIC
			// code pass through as given.
			if(bankRequest.getContactInformation()!=null){
				result.getContactInformation().setFax(SecurityUtils.encodeHTML(bankRequest.getContactInformation().getFax()));
				result.getContactInformation().setPhone(SecurityUtils.encodeHTML(bankRequest.getContactInformation().getPhone()));
				result.getContactInformation().setEmail(SecurityUtils.encodeHTML(bankRequest.getContactInformation().getEmail()));
				result.getContactInformation().setWebAddress(SecurityUtils.encodeHTML(bankRequest.getContactInformation().getWebAddress()));
				result.getContactInformation().setTelex(SecurityUtils.encodeHTML(bankRequest.getContactInformation().getTelex()));
			}
			result.setId(bankid);
		}else{
			result.setMessage("");
			result.setId("");
		}
		
		return result;
	}

	/**
	 * Mirrors the create version for update requests, but it leaves the short name unset because
	 * the update request does not supply it here.
	 */
	private SuccessResponse prepareResponseObj(final RunData data,final BankUpdateRequest bankUpdateRequest) throws GTPBusinessValidationException{
		final SuccessResponse result = new SuccessResponse();
		final String bankid = (String) data.getTemplateInfo().getTemp("referenceid");
		final String actionStatus = (String) data.getTemplateInfo().getTemp("actionStatus");
		
		if(actionStatus !=null && !actionStatus.isEmpty()){
			throw new GTPBusinessValidationException(actionStatus);
		} 
		
		if(data.getTemplateInfo().getTemp("REST_API_MESSAGE") != null){
			LOG.info("Portlet processing successful. preparing Response..");
			result.setMessage(data.getTemplateInfo().getTemp("REST_API_MESSAGE").toString());
			result.setEntityShortName(bankUpdateRequest.getEntityShortName());
			result.setName(bankUpdateRequest.getName());
			result.setPostalAddress(bankUpdateRequest.getPostalAddress());
			result.getPostalAddress().setLine1(SecurityUtils.encodeHTML(bankUpdateRequest.getPostalAddress().getLine1()));
			result.getPostalAddress().setLine2(SecurityUtils.encodeHTML(bankUpdateRequest.getPostalAddress().getLine2()));
			result.getPostalAddress().setLine3(SecurityUtils.encodeHTML(bankUpdateRequest.getPostalAddress().getLine3()));
			result.getPostalAddress().setLine4(SecurityUtils.encodeHTML(bankUpdateRequest.getPostalAddress().getLine4()));			
			result.setSwiftAddress(bankUpdateRequest.getSwiftAddress());
			result.getSwiftAddress().setLine1(SecurityUtils.encodeHTML(bankUpdateRequest.getSwiftAddress().getLine1()));
			result.getSwiftAddress().setLine2(SecurityUtils.encodeHTML(bankUpdateRequest.getSwiftAddress().getLine2()));
			result.getSwiftAddress().setLine3(SecurityUtils.encodeHTML(bankUpdateRequest.getSwiftAddress().getLine3()));
			result.setCountry(bankUpdateRequest.getCountry());
			result.setContactInformation(bankUpdateRequest.getContactInformation());
			if(bankUpdateRequest.getContactInformation()!=null){
				result.getContactInformation().setFax(SecurityUtils.encodeHTML(bankUpdateRequest.getContactInformation().getFax()));
				result.getContactInformation().setPhone(SecurityUtils.encodeHTML(bankUpdateRequest.getContactInformation().getPhone()));
				result.getContactInformation().setEmail(SecurityUtils.encodeHTML(bankUpdateRequest.getContactInformation().getEmail()));
				result.getContactInformation().setWebAddress(SecurityUtils.encodeHTML(bankUpdateRequest.getContactInformation().getWebAddress()));
				result.getContactInformation().setTelex(SecurityUtils.encodeHTML(bankUpdateRequest.getContactInformation().getTelex()));
			}
			result.setId(bankid);
		}else{
			result.setMessage("");
			result.setId("");
		}

		return result;
	}


	/**
	 * The bean goes through Jackson to a Map, then to a JSONObject, then through org.json
	 * XML.toString, which writes each key as an element; the result is wrapped in static_bank tags
	 * as transactiondata.
	 */
	private void processPortlet(final RunData data,final CSFBankRequest requestData) throws PortletException{
		final Map<String, Object> map = oMapper.convertValue(requestData, Map.class);		
		final JSONObject json = new JSONObject(map);
		final String xml = XML.toString(json);
		data.getParameters().add("channel", "openAPI");
		data.getParameters().add(TRANSACTION_DATA, new StringBuilder(OPEN_STATIC_BANK).append(xml).append(CLOSE_STATIC_BANK).toString());
		final Entry entry = PortletRegistry.getInstance().getEntry(CUST_SYSTEM_PORTLET);
		final CustomerSystemFeaturesPortlet portlet =(CustomerSystemFeaturesPortlet)PortletFactory.getPortlet(entry, data, true);

		LOG.info("calling portlet CustomerSystemFeaturesPortlet");
		// saveBanks returns nothing; its outcome is read afterwards from the template temps
		// actionStatus, referenceid and REST_API_MESSAGE.
		portlet.saveBanks(data);
        LOG.debug("preparing response obj");

	}
	
	
	/**
	 * This method will be handling the retrieval of Bank data by its short name
	 *
	 * @return Static Bank
	 */	
	public BankDetailsList getBankDetailsbyShortName(final  RunData data,final String bankShortName) {

		// The short name is passed as the bank_abbv_name list filter; limit ONE and offset ZERO
		// ask for the first matching row, with pageSize 2 because viewBanks adds one.
		data.getParameters().add("bank_abbv_name", bankShortName);

		final BankDetailsList bankDetailsList =  viewBanks(data,ONE,ZERO);

		// viewBanks already removes this parameter; removing it again here keeps the RunData free
		// of the filter whichever path returns.
		data.getParameters().remove("bank_abbv_name");
		
		return bankDetailsList;
	}
	
}
