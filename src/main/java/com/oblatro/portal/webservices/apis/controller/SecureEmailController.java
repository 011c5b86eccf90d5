/*
 * Spring controller with two JSON POST endpoints for the help desk secure email flow. The initiate
 * endpoint builds Turbine run data for the session user. It then creates a default SE transaction
 * with sub product CTCHP and adds the bank's help desk topics, the user's entities and a security
 * token, then converts the XML to JSON. The submit endpoint validates the request and makes sure
 * the bank time zone is known. It rebuilds the transaction XML from the request fields, checks the
 * token, looks up the topic description, saves the draft, then releases it and saves the master
 * file before sending a notification. Both endpoints call handleRundata first, because every later
 * step reads the user and ACL from that run data.
 */
package com.oblatro.portal.webservices.apis.controller;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.se.common.SecureEmail;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.actions.RestAPISessionHandler;
import com.oblatro.portal.webservices.apis.exception.RestExceptionBuilder;
import com.oblatro.portal.webservices.apis.pojo.request.SecureEmailInitiateRequest;
import com.oblatro.portal.webservices.apis.pojo.request.SecureEmailSubmit;
import com.oblatro.portal.webservices.apis.pojo.request.SecureEmailSubmitRequest;
import com.oblatro.portal.webservices.apis.pojo.request.UserData;
import com.oblatro.portal.webservices.apis.pojo.response.ResultDataWithMessage;
import com.oblatro.portal.webservices.apis.pojo.response.SecureeMailResponseData;
import com.oblatro.portal.webservices.apis.services.AppendJSONResponse;
import com.oblatro.portal.webservices.apis.services.RequestParametersValidator;
import com.oblatro.portal.webservices.apis.services.SendCommunication;

import io.swagger.annotations.Api;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.rundata.TurbineRunDataFacade;
import org.apache.turbine.util.TurbineException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@Api(value = "", description = "")
public class SecureEmailController {

	private static final Logger LOG = LoggerFactory.getLogger(SecureEmailController.class);
	@Autowired
	RestAPISessionHandler restAPISessionHandler;

	@Autowired
	RequestParametersValidator requestParametersService;

	@Autowired
	AppendJSONResponse appendJSONResponse;

	@Autowired
	RestExceptionBuilder restExceptionBuilder;
	
	@Autowired
	SendCommunication sendCommunication;
	
	
	/**
	 * This API will return the JSON object required to render the SE help desk initiation screen
	 */
	@RequestMapping(value = "/secureemail/initiate/", method = RequestMethod.POST, produces = "application/json", consumes = "application/json")
	public @ResponseBody SecureeMailResponseData getSecureEmail(HttpServletRequest request, HttpServletResponse response, @Valid @RequestBody SecureEmailInitiateRequest secureEmailInitiateRequest) throws Exception {

		LOG.info("Preparing the data required to build secure emial page.");
		SecureeMailResponseData resultData = new SecureeMailResponseData();
		
		// Set on the request before handleRundata, which builds the run data from this same
		// request object.
		request.setAttribute("language", "en");
		
		// handleRundata attaches the user, the ACL and the HELP_DESK screen parameters;
		// createSEFromScratch reads the user back from this run data, so this call must come
		// first.
		GTPRunData rundata = handleRundata(request, response, secureEmailInitiateRequest.getUserData());
		
		// The JSON holds the se_tnx_record fields with entities, token and contact_helpdesk topics
		// inside it, plus a top-level localized "response" key.
		JSONObject resJson = createSEFromScratch(rundata);
		appendJSONResponse.removeSecureEmailResponseFields(resJson);
		// The JSON is stored as UTF-8 bytes in the template info; addSuccessResponse receives the
		// same run data afterwards, so this store must happen before it.
		rundata.getTemplateInfo().setTemp("xmlHttpRequestResponse", resJson.toString().getBytes("UTF-8"));
		
	    resultData =  (SecureeMailResponseData) appendJSONResponse.addSuccessResponse(rundata, rundata.getGtpUser(), SecureeMailResponseData.class);
			
		return resultData;
	}
	

	/**
	 * This method is used to build a RunData and assigns that to the user
	 * along with the ACL
	 */
	public GTPRunData handleRundata(HttpServletRequest request, HttpServletResponse response, UserData userData) throws TurbineException {
		
		LOG.info("Handle all the rundata operation like creating a fake rundata, updating the rundata user etc.");
		
		// The user comes from the session identified by the request and the userData in the body;
		// on the next line its entities are reloaded from its company id and name on every call.
		GTPUser user = restAPISessionHandler.getGTPUserFromSession(request, userData);
		GTPAccessControlList acl = null;
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()),user.getName()));
		user.getEntities();
		GTPRunData rundata = null;
		
		// Turbine creates the run data from the servlet request, response and servlet config; the
		// user, ACL and parameters are attached to it below.
		rundata = (GTPRunData) TurbineRunDataFacade.getService().getRunData(request, response, Turbine.getTurbineServletConfig());

		if (user !=null 
				) {
		
			
			
			rundata.setUser(user);
			
			if (acl == null) {
				
				// The ACL computed for the user is kept in three places, the session attribute
				// turbine.AccessControlList.user, the user and the run data, so later security
				// calls find it through any of them.
				acl = GTPSecurity.getACL(user);
				rundata.getSession().setAttribute("turbine.AccessControlList.user", acl);
				user.setACL(acl);
				rundata.setUserAcl(acl);
								
				if (LOG.isDebugEnabled()) {
					LOG.debug("Adding module params");
				}
				
				// These module parameters describe a help desk form operation with transaction
				// type 01 on SecureEmailScreen.
				rundata.getParameters().setString("operation", "HELP_DESK");
				rundata.getParameters().setString("tnxtype", "01");
				rundata.getParameters().setString("pagetype", "form");
				rundata.getParameters().setString("screen", "SecureEmailScreen");
			
			}
		}
		
		if (user != null) {
			if (acl == null) {
				acl = GTPSecurity.getACL(user);
				rundata.getSession().setAttribute("turbine.AccessControlList.user", acl);
			}
			user.setACL(acl);
			rundata.setUserAcl(acl);
		}

		return rundata;
	}

	/**
	 * Builds the initiate JSON from a freshly defaulted SE file; when a GTPException or
	 * JSONException is caught it is only logged and null is returned.
	 */
	private JSONObject createSEFromScratch(GTPRunData rundata) {
		
		GTPUser user = (GTPUser) rundata.getUser();
		JSONObject json = null;
		SecureEmailFile theFile = new SecureEmailFile();
		

		try {
	
			// Defaults are filled for product code SE, then the sub product is forced to CTCHP;
			// initializeTopicDetails picks its parameter set from this code, so the override must
			// come before it.
			theFile.defaultValues(rundata, "SE");
			
			LOG.info("Set the sub_prod code to CTCHP as this is meant for contact help desk.");
			theFile.getSub_product_code().setValue("CTCHP");
			
			// When the main bank is empty it is taken from the user's company if that company is a
			// bank, otherwise from the company's owner.
			if(theFile.getMain_bank_abbv_name() != null && StringUtils.isEmpty(theFile.getMain_bank_abbv_name().getValue())) {

			    GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());

			    if(GTPSecurity.isBank(company)) {
			        theFile.getMain_bank_abbv_name().setValue(company.getAbbv_name());
			    }
			    else {
			        GTPCompany ownerCompany = GTPSecurity.getCompany(company.getOwner_id().intValue());
			        theFile.getMain_bank_abbv_name().setValue(ownerCompany.getAbbv_name());
			    }
			}

			// Must run after the main bank is set, because topics are filtered by matching their
			// KEY_2 against the main bank name.
			initializeTopicDetails(theFile, rundata);

			Product product = theFile.getProduct();

			LOG.info("ref_id, tnx_id and token validation is be done together: if any of them gets changed throws technical error");
			// The token is generated from the product and its secured fields; the submit endpoint
			// later checks it against the ref_id and tnx_id echoed back in the request.
			String securityToken = SecurityUtils.generateSecurityToken(product, rundata,
					product.getSecuredFields(false));
			
			
			
			String content = theFile.toXML(((GTPUser)rundata.getUser()).getLanguage());
			// The lookahead split keeps the closing tag in the second part. For example,
			// "<se_tnx_record><a/></se_tnx_record>" becomes "<se_tnx_record><a/>" and
			// "</se_tnx_record>". Entities and the token are then appended just before the record
			// closes.
			String tempString[]= content.split("(?=</se_tnx_record>)");
			
			List entitiesList = user.getEntities();
			tempString[0] = tempString[0].concat("<entities>");
			for(int i=0; i<entitiesList.size(); i++)
			{
				Entity ent = (Entity) entitiesList.get(i);
				
				tempString[0]= tempString[0].concat("<entity>");
				// Entity names are XML-escaped because they are concatenated straight into the XML
				// text that is parsed below.
				tempString[0] = tempString[0].concat("<entity_abbv_name>").concat(StringEscapeUtils.escapeXml(ent.getAbbv_name().toString())).concat("</entity_abbv_name>");
				tempString[0] = tempString[0].concat("<entity_name>").concat(StringEscapeUtils.escapeXml(ent.getName().toString())).concat("</entity_name>");
				tempString[0]= tempString[0].concat("</entity>");
			}
			
			tempString[0] = tempString[0].concat("</entities>");
			tempString[0] = tempString[0].concat("<token>").concat(securityToken).concat("</token>");
			// XML.toJSONObject turns the record into nested JSON keyed by se_tnx_record; repeated
			// entity elements become a JSON array.
			json = XML.toJSONObject(tempString[0].concat(tempString[1]));
			
			
			json.put("response", Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
			
		} catch (GTPException e) {
			LOG.error("GTPException ", e);
		}catch (JSONException ex) {
			LOG.error("Error occured while converting xml to JSON ", ex);
		}
		return json;
	}


	
	/**
	 * This API will submit the initiated SE data 
	 */
	@RequestMapping(value = "/secureemail/submit/", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	public @ResponseBody ResultDataWithMessage submitSecureEmail(HttpServletRequest request, HttpServletResponse response,
			@Valid @RequestBody SecureEmailSubmitRequest secureEmailSubmitRequest, Errors errors)
			throws Exception {
		
		
		// Scratch object for the response and message text; the validator also writes its errors
		// into it.
		JSONObject json = new JSONObject();
		ResultDataWithMessage resultData = new ResultDataWithMessage();
		
			
		request.setAttribute("language", "en");
		GTPRunData rundata = handleRundata(request, response, secureEmailSubmitRequest.getUserData());
		
		
		GTPUser user = rundata.getGtpUser();
		
		
		// A true result means validation failed; buildErrorMessage copies the errors from json
		// into resultData and the method returns early without touching the transaction.
		if (requestParametersService.validateInputParameters(errors, json, request, user, response)) {
			
			restExceptionBuilder.buildErrorMessage(json, resultData);
			return resultData;
		}

		
		
		// String.valueOf turns a missing attribute into the string "null", which is what the next
		// check compares against.
		String userBankTimeZone = String.valueOf(rundata.getSession().getAttribute("turbine.AccessControlList.userBankTimeZone")); 
		
		//check to see if we got the user's bank time zone from the session and if not, set it
		if("null".equals(userBankTimeZone)){

		    // Starts from the default time zone and replaces it with the bank's own zone, or the
		    // owner bank's, when that is non-empty; caching it in the session sends later submits
		    // to the else branch.
		    String bankTimeZone = DefaultResourceProvider.TIMEZONE;

		    GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());

		    if(GTPSecurity.isBank(company)) {
	            bankTimeZone = !StringUtils.isEmpty(company.getTimeZone()) ? company.getTimeZone() : bankTimeZone;
	        }
	        else {
	            GTPCompany bank = GTPSecurity.getCompany(company.getOwner_id().intValue());
	            bankTimeZone = !StringUtils.isEmpty(bank.getTimeZone()) ? bank.getTimeZone() : bankTimeZone;
	        }

		    rundata.getSession().setAttribute("turbine.AccessControlList.userBankTimeZone", bankTimeZone);
		    user.setTime_zone(bankTimeZone);
		    user.setTemp("user_bank_time_zone", bankTimeZone);
		    user.setTemp("TIME_ZONE", bankTimeZone);

		}
		else{
			user.setTemp("user_bank_time_zone", userBankTimeZone);
		}

		
		// The option is fixed to CTCHP, so both option blocks below run and the transaction status
		// is set to 04.
		String option = "CTCHP";
		
		String refid = secureEmailSubmitRequest.getRequestData().getReferenceId();
		
		SecureEmailFile file = null;
		
		// buildXML rebuilds the transaction record from the request's reference id, tnx id, token,
		// entity, topic and text.
		StringBuffer xml = buildXML(user, secureEmailSubmitRequest.getRequestData());

		try {

			// build the transaction
			file = (SecureEmailFile) ProductFactory.newTransactionProductFile("SE", xml.toString(),
					user.getLanguage(), "mode");

			// The file is validated against the run data first, then the token is checked against
			// the ref_id and tnx_id it carries.
			GTPSecurityCheck.validateFile(rundata, file);

			Timestamp currentDate = new Timestamp(System.currentTimeMillis());

			// The same timestamp is reused as the back-office release time after saving.
			file.getAppl_date().setValue(currentDate);
			// Security
			LOG.info("ref_id, tnx_id and token validation is be done together: if any of them gets changed throws technical error");
			SecurityUtils.checkSecurityToken(file, rundata);

			GTPAuthorisation authorised = null;

			if ("CTCHP".equals(option) || "SEEML".equals(option)) {
				String topic = file.getSecureEmail().getTopic();
				SecureEmail se = file.getSecureEmail();
				String description = null;
				StringField desc = new StringField();
				ParameterKey keys = new ParameterKey();
				// Topic lookup under branch 00001 and parameter P320 keyed by topic. If several
				// sets match, the last DATA_2 wins; if none match, the description stays null.
				keys.setBrch_code("00001");
				if ("SEEML".equals("option")) {
					keys.setParm_id("P321");
				} else {
					keys.setParm_id("P320");
				}

				keys.addKey("KEY_1", topic);

				try {
					for (final Iterator itr = ParameterData
							.retrieveAllParameterSet(keys).iterator(); itr.hasNext();) {
						final ParameterData paramData = (ParameterData) itr.next();
						description = paramData.getData("DATA_2");
						desc.setName("topic_description");
						desc.setValue(description);

					}
				} catch (final GTPException e) {
					new GTPException(e);
				}

				// The description is stored as topic_description on the secure email object data
				// before saving.
				se.getObjectData().addField("topic_description", new StringField(description));

				authorised = new GTPAuthorisation(true);
			}

			// First saved as a SUBMIT DRAFT with transaction type 01, using an authorisation
			// created with true in the block above.
			file.saveFile(authorised, "SE", "SUBMIT", "DRAFT", "01", user);

			if ("CTCHP".equals(option) || "SEEML".equals(option)) {

				// Change status in case of "CTCHP"
				if ("CTCHP".equals(option)) {
					// After the draft save, CTCHP sets tnx status 04 and product status 03 and
					// records the releasing user and time. The product is then saved, and a master
					// file is built from it and saved.
					file.getTnx_stat_code().setValue("04");
				} else {
					file.getTnx_stat_code().setValue("03");
				}
				
				file.getBo_release_user_id().setValue(user.getId());
				file.getBo_release_dttm().setValue(currentDate);
				file.getProd_stat_code().setValue("03");
				file.getProduct().saveIntoDB();
				MasterProductFile masterFile = ProductFactory.newMasterProductFile(file);
				masterFile.save();

			}

			json.put("response", Localization.getString(user.getLanguage(), "REST_API_SUCCESS"));
			json.put("message", "Successfully submited the transaction " + refid);
			
			// The saved file is placed in the template info of the run data that
			// sendEmailNotification receives below.
			rundata.getTemplateInfo().setTemp("__interface_data_source", file);
			
			resultData.setResponse(json.getString("response"));
			resultData.setMessage(json.getString("message"));
			
			sendCommunication.sendEmailNotification(user, rundata, "SubmitHelpdeskInitiation");
			
		} catch (GTPException e) {

			try {
				// Failure response: localized REST_API_FAILED, with message.error formatted using
				// the bank abbreviation; the message goes into errorMessage, not message.
				json.put("response", Localization.getString(user.getLanguage(), "REST_API_FAILED"));
				json.put("message", Localization.getString(user.getLanguage(), "message.error", Utils.getBankAbbvName(rundata)));
				resultData.setResponse(json.getString("response"));
				resultData.setErrorMessage(json.getString("message"));
			} catch (JSONException e1) {
				LOG.error("JSONException: Response key/message is not properly formed");
			}

		}

		return resultData;

	}
	
	
	/**
	 * Build the XML in string format for the given secure email
	 */
	private StringBuffer buildXML (GTPUser user, SecureEmailSubmit secureEmailSubmit){

		// Builds an se_tnx_record under branch 00001 with sub product CTCHP. Request values are
		// XML-escaped, while company and owner bank names from the user are appended as they are.
		// Entity, topic and free text are omitted when null or empty.
		String option = "CTCHP";
		
		String refid = secureEmailSubmit.getReferenceId();
		
		String tnxid = secureEmailSubmit.getTnxId();
		String token = secureEmailSubmit.getToken();

		

		StringBuffer xml = new StringBuffer();

		xml.append("<se_tnx_record>").append("<brch_code>").append("00001").append("</brch_code>");
		xml.append("<company_id>").append(user.getCompanyId()).append("</company_id>");
		xml.append("<company_name>").append(user.getCompany_abbv_name().toString()).append("</company_name>");
		xml.append("<tnx_id>").append(StringEscapeUtils.escapeXml(tnxid)).append("</tnx_id>");	
		// The token returned by the initiate call travels back as an additional field named token
		// for the security check.
		xml.append("<additional_field name=\"token\" type=\"string\" scope=\"none\">").append(StringEscapeUtils.escapeXml(token)).append("</additional_field>");
		xml.append("<sub_product_code>").append(option).append("</sub_product_code>");
		xml.append("<issuing_bank_abbv_name>").append(user.getOwnerBankAbbvname().toString()).append("</issuing_bank_abbv_name>");
		xml.append("<issuing_bank_name>").append(user.getOwnerBankAbbvname().toString()).append("</issuing_bank_name>");
		xml.append("<ref_id>").append(StringEscapeUtils.escapeXml(refid)).append("</ref_id>");
		
		if (secureEmailSubmit.getEntity() != null && !secureEmailSubmit.getEntity().isEmpty()){
			xml.append("<entity>").append(StringEscapeUtils.escapeXml(secureEmailSubmit.getEntity())).append("</entity>");
		}
		
		if (secureEmailSubmit.getTopic() != null && !secureEmailSubmit.getTopic().isEmpty()){
			xml.append("<topic>").append(StringEscapeUtils.escapeXml(secureEmailSubmit.getTopic())).append("</topic>");
		}
	
		if (secureEmailSubmit.getFreeFormatText()!= null && !secureEmailSubmit.getFreeFormatText().isEmpty() ){
			xml.append("<free_format_text>").append(StringEscapeUtils.escapeXml(secureEmailSubmit.getFreeFormatText())).append("</free_format_text>");
		}
		
		
		return xml.append("</se_tnx_record>");
		

	}
	
	
    /**
     * Adds the help desk topics configured for the file's main bank as a presentation field.
     */
    private void initializeTopicDetails(SecureEmailFile theFile ,GTPRunData rundata){        
        // Collects the help desk topics and keeps each parameter set whose KEY_2 equals the main
        // bank or contains "**". Each kept set becomes a contact_helpdesk element with topic id,
        // email and description.
        String topicId="";
        String emailId="";
        String topicDescription="";
        String bankAbbvName="";
        String mainBankAbbvName = "";
        StringBuilder xmlBuffer = new StringBuilder();     
        ParameterKey keys = new ParameterKey();
        keys.setBrch_code("00001");
        
        // P321 is used only for the SEEML sub product; createSEFromScratch sets CTCHP, so that
        // path reads P320.
        if (("SEEML").equals(theFile.getSub_product_code().getValue())) {
            keys.setParm_id("P321");
        }
        else {
            keys.setParm_id("P320");
        }
        // "**" is passed as the company id in the parameter key for the lookup.
        keys.setCompany_id("**");
        
		if(theFile.getMain_bank_abbv_name() != null) {
			mainBankAbbvName = theFile.getMain_bank_abbv_name().getValue();
		}

        
        try {            
            for (final Iterator itr = ParameterData.retrieveAllParameterSet(keys).iterator(); itr.hasNext();) {
                final ParameterData paramData = (ParameterData) itr.next();
                topicId = paramData.getKeys().getKey("KEY_1");
                emailId = paramData.getData("DATA_1");
                topicDescription = paramData.getData("DATA_2");                                
                bankAbbvName = paramData.getKeys().getKey("KEY_2");               
                if (bankAbbvName!=null && (bankAbbvName.equals(mainBankAbbvName) || bankAbbvName.contains("**"))) {   
                    xmlBuffer.append("<contact_helpdesk>");
                    xmlBuffer.append("<topic_id>").append(topicId).append("</topic_id>");
                    xmlBuffer.append("<emailId>").append(emailId).append("</emailId>");
                    // Only the description is escaped; the topic id and email are appended as they
                    // are.
                    xmlBuffer.append("<topic_description>").append(StringEscapeUtils.escapeXml(topicDescription)).append("</topic_description>");
                    xmlBuffer.append("</contact_helpdesk>");
                }
            }
        } catch (final GTPException e) {
            // On failure the topics gathered so far are kept and the field is still added below,
            // possibly empty.
            LOG.error("Error occured while loading help desk topics ", e);
            new GTPException(e);
        }
        // Stored as an xml_text presentation field named contact_helpdesk on the file that
        // createSEFromScratch serializes with toXML afterwards.
        final XMLTextField contactHelpdeskField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
        contactHelpdeskField.setValue(xmlBuffer.toString());
        contactHelpdeskField.setName("contact_helpdesk");
        theFile.getPresentationFields().addField("contact_helpdesk", contactHelpdeskField);
        
    }

}
