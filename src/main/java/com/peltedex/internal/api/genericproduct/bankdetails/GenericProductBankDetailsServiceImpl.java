/*
 * Builds prefilled standby letter of credit or guarantee details from a bank template. Each public
 * method loads parameters onto the caller's run data, gets the matching portlet from the registry
 * and lets it produce XML. That XML is converted to JSON, unwrapped from its root element and
 * pruned of empty and null elements by a round trip back through XML.
 */
package com.peltedex.internal.api.genericproduct.bankdetails;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.portal.PortletException;
import com.oblatro.portal.core.portal.factory.PortletFactory;
import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.peer.registrymarkup.Entry;
import com.oblatro.portal.product.iu.portlets.IssuedUndertakingPortlet;
import com.oblatro.portal.product.si.portlets.StandbyIssuedPortlet;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.Base64;

import javax.validation.Valid;

import org.apache.ecs.ElementContainer;
import org.json.JSONObject;
import org.json.XML;
import org.springframework.stereotype.Service;

@Service
public class GenericProductBankDetailsServiceImpl implements GenericProductBankDetailsService {

	private static final String SBLC_PORTLET = "StandbyIssuedPortlet";
	private static final String REST_API_XML = "restAPIxml";
	/**
	 * Matches a self-closing element such as "<fee/>" together with any whitespace before it.
	 */
	private static final String REGEX_SIGNLE_EMPTY_TAG = "\\s*<\\w+/>";
	/**
	 * Matches an element with only whitespace between its tags, e.g. "<a>\n  </a>"; the two tag
	 * names need not match.
	 */
	private static final String REGEX_MULTIPLE_EMPTY_TAG = "\\s*<\\w+>\n*\\s*</\\w+>";
	/**
	 * Matches an element whose text is the literal word null, which is how a JSON null is written
	 * back out as XML.
	 */
	private static final String REGEX_NULL_TAG = "\\s*<\\w+>null</\\w+>";

	@Override
	public JSONObject getSBLCTemplateDetails(GTPRunData data, String featureid, String companyid)
			throws GTPException, PortletException {

		// The portlet reads its inputs from these request parameters, so they are set before it is
		// obtained and invoked.
		data.getParameters().add("channel", "restAPI");
		data.getParameters().add("featureid", featureid);
		data.getParameters().add("companyid", companyid);
		data.getParameters().add("option", "SCRATCH");
		data.getParameters().add("channel", "restAPI");
		data.getParameters().add("screen", "StandbyIssuedScreen");

		Entry entry = PortletRegistry.getInstance().getEntry(SBLC_PORTLET);
		StandbyIssuedPortlet portlet = (StandbyIssuedPortlet) PortletFactory.getPortlet(entry, data, true);

		ElementContainer elementContainer = portlet.initiateSIFromBankTemplate(data);

		JSONObject resultJSON = XML.toJSONObject(elementContainer.getAttribute(REST_API_XML));

		// The root element of the converted XML is the first key; its object is copied out, so
		// {"root":{"a":"1"}} becomes {"a":"1"}.
		JSONObject responseJSON = new JSONObject(resultJSON.getJSONObject(resultJSON.keys().next()).toString());

		return removeEmptyTags(responseJSON);
	}

	/**
	 * Prunes the XML text with the patterns, then parses it again with keepStrings true so values
	 * stay strings. The empty-pair pattern runs three times because removing an inner pair can
	 * empty its parent: "<a><b></b></a>" becomes "<a></a>" after one pass and disappears on the
	 * next.
	 */
	private JSONObject removeEmptyTags(JSONObject responseJSON) {
		return XML.toJSONObject(XML.toString(responseJSON).replaceAll(REGEX_SIGNLE_EMPTY_TAG, "")
				.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "")
				.replaceAll(REGEX_MULTIPLE_EMPTY_TAG, "").replaceAll(REGEX_NULL_TAG, ""),
				true);
	}

	@Override
	public JSONObject getBGTemplateDetails(GTPRunData data, @Valid String featureid, @Valid String companyid)
			throws GTPException, PortletException {

		data.getParameters().add("channel", "restAPI");

		// Malformed Base64 makes the decoder throw IllegalArgumentException; the decoded bytes are
		// read with the platform default charset.
		byte[] id = Base64.getDecoder().decode(featureid);
		String bankFeatureid = new String(id);
		// Removing first makes the decoded id replace any featureid already on the request rather
		// than sit beside it.
		data.getParameters().remove("featureid");
		data.getParameters().add("featureid", bankFeatureid);
		data.getParameters().add("companyid", companyid);
		data.getParameters().add("option", "SCRATCH");
		data.getParameters().add("channel", "restAPI");
		data.getParameters().add("screen", "BankerGuaranteeScreen");

		Entry entry = PortletRegistry.getInstance().getEntry("IssuedUndertakingPortlet");
		IssuedUndertakingPortlet portlet = (IssuedUndertakingPortlet) PortletFactory.getPortlet(entry, data, true);

		ElementContainer elementContainer = portlet.initiateIUFromBankTemplate(data);

		JSONObject resultJSON = XML.toJSONObject(elementContainer.getAttribute(REST_API_XML));

		JSONObject responseJSON = new JSONObject(resultJSON.getJSONObject(resultJSON.keys().next()).toString());

		return removeEmptyTags(responseJSON);
	}

}
