/*
 * Lists the helpdesk message options for the calling user, one page at a time. The options are
 * parameter rows read through ParameterData, with keys built from a secure email file that gets
 * defaults for the SE product and is set to the CTCHP sub product. Only rows whose DATA_3 is en
 * are kept. The rows are counted to validate limit and offset, then read again, sorted by KEY_1
 * and sliced into the page. The items and paging metadata go into a JSON object that Jackson turns
 * into the MessageOptionList response.
 */
package com.peltedex.openapi.api.secureemail;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.services.SecureEmailService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.common.ValidationUtils;
import com.peltedex.openapi.exception.ValidationFieldException;
import com.peltedex.openapi.model.secureemail.MessageOption;
import com.peltedex.openapi.model.secureemail.MessageOptionList;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class MessageOptionsApiController implements MessageOptionsApi {

	private static final Logger LOG = LoggerFactory.getLogger(MessageOptionsApiController.class);

	private final ObjectMapper objectMapper;

	final HttpServletRequest request;

	@Autowired
	OpenApiRunData openAPIRunData;

	@Autowired
	public MessageOptionsApiController(ObjectMapper objectMapper, HttpServletRequest request) {
		this.objectMapper = objectMapper;
		this.request = request;
	}

	@Override
	public ResponseEntity<MessageOptionList> getMessageOptions(
			@ApiParam(value = "The maximum number of rows that may be returned. This parameter can be thought of as the page size.", defaultValue = "10") @Valid @RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@ApiParam(value = "Set to offset the results to a particular row count. for eg., offset=0 will return the records 1 and more.", defaultValue = "0") @Valid @RequestParam(value = "offset", required = false, defaultValue = "0") Integer offset)		
					throws JsonParseException, JsonMappingException, TurbineException , JSONException, IOException {
		GTPUser user = null;
		GTPRunData rundata = null;
		String topicId = "";
		String topicDescription = "";
		String language = "";
		SecureEmailFile theFile = new SecureEmailFile();
		MessageOptionList messageOptionLst = new MessageOptionList();
		List<MessageOption> items = new ArrayList<MessageOption>();
		JSONObject jMetaObj = new JSONObject();
		int itemCount = 0;
		LOG.info(new StringBuilder("Limit value :").append(limit).append(" Offset :").append(offset).toString());
		JSONObject jsonParentObject = new JSONObject();
		List<ValidationFailure> validateFields = null;
		rundata = openAPIRunData.getGtpRundata();

		user = rundata.getGtpUser();
		// Failures from the basic parameter checks are collected here and merged with the limit
		// and offset checks below, so all of them are reported in one exception.
		validateFields = ValidationUtils.validateInputParameters(limit, offset, language);
		theFile.defaultValues(rundata, "SE");
		
		// Set the sub_prod code to CTCHP as this is meant for contact help desk.
		LOG.info("Set the sub_prod code to CTCHP as this is meant for contact help desk.");
		theFile.getSub_product_code().setValue("CTCHP");
		// When the defaults leave no main bank, the user's company supplies it if that company is
		// a bank; otherwise the company that owns it does.
		if (theFile.getMain_bank_abbv_name() == null
				|| StringUtils.isEmpty(theFile.getMain_bank_abbv_name().getValue())) {
			GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
			if (GTPSecurity.isBank(company)) {
				theFile.getMain_bank_abbv_name().setValue(company.getAbbv_name());
			} else {
				GTPCompany ownerCompany = GTPSecurity.getCompany(company.getOwner_id().intValue());
				theFile.getMain_bank_abbv_name().setValue(ownerCompany.getAbbv_name());
			}

		}

		ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		// The parameter id depends on the sub product code. With CTCHP set above, P320 is chosen
		// unless that value reads back as SEEML.
		if ("SEEML".equals(theFile.getSub_product_code().getValue())) {
			keys.setParm_id("P321");
			LOG.debug("Keys set to fetch the Secure Email Topics");
		} else {
			keys.setParm_id("P320");
			LOG.debug("Keys set to fetch the help desk Topics");
		}
		keys.setCompany_id("**");

		// To Check limit and Offset values
		itemCount = ParameterData.retrieveAllParameterSet(keys).stream()
				.filter(i -> i.getData("DATA_3").equals("en")).collect(Collectors.toList())
				.size();
		validateFields.addAll(ValidationUtils.validateLimitAndOffset(limit, offset, itemCount,
				Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		// Invalid paging stops the request here, before the access check, so even a user without
		// access gets validation failures for bad paging.
		if (validateFields.size() > 0)
			throw new ValidationFieldException(validateFields);

		/* Only users with access get the message options */
		if (SecureEmailService.hasAccess(user)) {
			// The same rows are read again and sorted by KEY_1 so the page boundaries follow key
			// order. For limit 10 and offset 10, this returns the eleventh to twentieth en rows in
			// that order.
			Iterator itr = ParameterData.retrieveAllParameterSet(keys).stream().filter(i -> i.getData("DATA_3").equals("en"))
					.sorted(Comparator.comparing(i -> i.getKeys().getKey("KEY_1"))).
					skip(offset.intValue()).limit(limit.intValue()).iterator();

			while (itr.hasNext()) {
				ParameterData paramData = (ParameterData) itr.next();
				topicId = paramData.getKeys().getKey("KEY_1");
				topicDescription = paramData.getData("DATA_2");
				MessageOption messageOption = new MessageOption();
				messageOption.setMessageType(topicId);
				messageOption.setMessageDescription(topicDescription);
				items.add(messageOption);
			}
			jMetaObj.put("itemCount", itemCount);
			jMetaObj.put("limit", limit);
			// pageCount comes from OpenAPIUtil using the full itemCount, not the size of this
			// page.
			jMetaObj.put("pageCount", OpenAPIUtil.getPageCount(itemCount, limit.intValue()));
			messageOptionLst.setItems(items);
			jsonParentObject.put("items", messageOptionLst.getItems());
			jsonParentObject.put("_meta", jMetaObj);
			// The reply is built as JSON and read back with Jackson, so the items and _meta keys
			// must match the MessageOptionList properties.
			return new ResponseEntity<MessageOptionList>(
					objectMapper.readValue(jsonParentObject.toString(), MessageOptionList.class), HttpStatus.OK);
		} else {
			// Users without access are denied only after validation. The user name is logged and
			// the same text is raised as a business validation exception.
			LOG.info(new StringBuilder("Unauthorized access for contact helpdesk to user : ").append(user.getName())
					.toString());
			throw (new GTPBusinessValidationException(
					new StringBuilder("Unauthorized access for contact helpdesk to user : ").append(user.getName())
							.toString()));
		}
	}
}
