/*
 * Builds the text of a stored phrase for the current transaction by running the phrase's XSL over
 * the transaction XML. The result is returned as a JSON item holding the text and the requesting
 * widget id. The transaction is rebuilt from the posted xmlString. For LC and SI products, the
 * increase, decrease and original amounts read from the same XML are passed to toXML. A phrase
 * from another company, or any exception, makes getDynamicTextFromPhrase return null, and
 * doPerform then sends an empty string.
 */
package com.oblatro.portal.common.ajax.actions;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.si.common.StandbyIssuedFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.systemfeatures.common.Phrase;

import java.io.StringReader;
import java.util.Hashtable;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetDynamicNarrativeText extends AjaxAction{

	private static final Logger	LOG	= LoggerFactory.getLogger(GetDynamicNarrativeText.class);
	private static final String EMPTY_STRING = "";
	@Override
	public void doPerform(RunData data) throws Exception
	{
		JSONObject resultJSON = new JSONObject();
		// This is a single JSON object, not an array, holding the text and widget keys.
		JSONObject itemsJSONArray = new JSONObject();
		String phraseId = data.getParameters().getString("phrase_id");
		String widgetId = data.getParameters().getString("field");
		String xmlString = data.getParameters().getString("xmlString");
		String prodCode = data.getParameters().getString("product_code");
		String dynamicText = getDynamicTextFromPhrase(phraseId, prodCode, xmlString, data);
		// Null or empty text is sent as "", so the client always receives a text key.
		itemsJSONArray.put("text", (StringUtils.isNotEmpty(dynamicText)) ? dynamicText : EMPTY_STRING);
		itemsJSONArray.put("widget", widgetId);

		resultJSON.put("items", itemsJSONArray);
		data.getResponse().setHeader("Cache-Control",
				"max-age=0,no-cache,no-store,post-check=0,pre-check=0");
		data.getResponse().setHeader("Expires", "Mon, 26 Jul 1997 05:00:00 GMT");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponseContentType",
				"application/json; charset=utf-8");
		data.getTemplateInfo().setTemp("xmlHttpRequestResponse",
				resultJSON.toString().getBytes("UTF-8"));

	}


	/**
	 * This method performs the tranformtation to transform the xml containing a phrase id to an
	 * xml containing a phrase text.
	 *
	 * @param phraseId
	 * @param productCode
	 * @param xmlString
	 * @param data
	 * @return the phrase text, or null if the phrase belongs to another company or the transformation failed
	 */
	public String getDynamicTextFromPhrase(String phraseId, String productCode,
			String xmlString, RunData data)
	{

		String content = null;

		try
		{

			TransactionProductFile file = null;
			file = ProductFactory.newTransactionProductFile(productCode, xmlString,((GTPUser) data.getUser()).getLanguage());

			/**
			 * The phraseId passed can belong to any company. Ensure that it is retrieved and
			 * displayed only if the user's company is equal to the company of that phrase.
			 */
			Phrase phrase = new Phrase();
			phrase.retrieve(phraseId);
			// On a company mismatch nothing is transformed and null is returned.
			if (phrase.getCompany_id().getValue().intValue() != ((GTPUser) data.getUser()).getCompanyId())
			{
				LOG.error("Dynamic Phrase : try to view a phrase from another company.");
				return null;
			}

			Document doc = XMLUtils.parse(xmlString);
			String incAmt =EMPTY_STRING;
			String decAmt =EMPTY_STRING;
			String orgAmt =EMPTY_STRING;

			// All three fields take the transaction's currency; a field whose tag is absent from
			// the XML reaches toXML without a value set here.
			AmountField inc_amt = new AmountField(file.getCur_code().getValue());
			AmountField dec_amt = new AmountField(file.getCur_code().getValue());
			AmountField org_lc_amt = new AmountField(file.getCur_code().getValue());

			if (doc != null){
				
				// Only the first inc_amt element is read, and each child node overwrites the value
				// in turn, so the last child's value is kept. A single text child "1000.00" is
				// passed to setValue with the user's language.
				NodeList incAmtNodes=doc.getElementsByTagName("inc_amt");
				if(incAmtNodes.getLength()>0){
					incAmtNodes= incAmtNodes.item(0).getChildNodes();
					for(int i = 0; i < incAmtNodes.getLength(); i++){
						if(incAmtNodes.getLength()>0){
							Node node= incAmtNodes.item(i);
							incAmt = node.getNodeValue();
							inc_amt.setName("inc_amt");
							inc_amt.setValue(incAmt, ((GTPUser) data.getUser()).getLanguage());
						}
					}}
				// Same rule as inc_amt: first dec_amt element, last child's value kept.
				NodeList decAmtNodes=doc.getElementsByTagName("dec_amt");
				if(decAmtNodes.getLength()>0){
					decAmtNodes= decAmtNodes.item(0).getChildNodes();
					for(int i = 0; i < decAmtNodes.getLength(); i++){
						if(decAmtNodes.getLength()>0){
							Node node= decAmtNodes.item(i);
							decAmt = node.getNodeValue();	
							dec_amt.setName("dec_amt");
							dec_amt.setValue(decAmt, ((GTPUser) data.getUser()).getLanguage());
						}
					}}
				// Same rule for org_lc_amt.
				NodeList orgAmtNodes=doc.getElementsByTagName("org_lc_amt");
				if(orgAmtNodes.getLength()>0){
					orgAmtNodes= orgAmtNodes.item(0).getChildNodes();
					for(int i = 0; i < orgAmtNodes.getLength(); i++){
						if(orgAmtNodes.getLength()>0){
							Node node= orgAmtNodes.item(i);
							orgAmt = node.getNodeValue();	
							org_lc_amt.setName("org_lc_amt");
							org_lc_amt.setValue(orgAmt, ((GTPUser) data.getUser()).getLanguage());
						}
					}}
			}
			// Parameters for the stylesheet: current screen, lower-cased product code and user
			// language. A missing product_code makes toLowerCase throw, and the catch below turns
			// that into a null result.
			Hashtable dic = new Hashtable();
			dic.put("nextScreen", data.getScreen());
			dic.put("productcode", data.getParameters().get("product_code").toLowerCase());
			dic.put("language", ((GTPUser) data.getUser()).getLanguage());
			String xml = EMPTY_STRING;
			
			// Only LC and SI files receive the amount fields; for any other product code the
			// parsed amounts are not used.
			if("LC".equals(file.getProduct_code().getValue())){
				xml = ((LetterOfCreditFile)file).toXML(((GTPUser) data.getUser()).getLanguage(),inc_amt,dec_amt,org_lc_amt);
			} else if("SI".equals(file.getProduct_code().getValue())){
				xml = ((StandbyIssuedFile)file).toXML(((GTPUser) data.getUser()).getLanguage(),inc_amt,dec_amt,org_lc_amt);
			} else {
				xml = file.toXML(((GTPUser) data.getUser()).getLanguage());
			}
			
			// The transaction XML is the source document and the phrase's stored XSL text is the
			// stylesheet.
			String content1 = ((XSLTService) TurbineServices.getInstance().getService(
							"XSLTService")).transform(new StreamSource(new StringReader(xml)),
									new StreamSource(new StringReader(phrase.getXsl().getValue())), dic);
			// Strip the leading XML declaration from the transformation output
			content = content1 != null ? (content1.trim().startsWith("<?xml") ? content1.substring(content1.indexOf("?>") + 2) : content1) : EMPTY_STRING ;

		}
		catch (com.oblatro.portal.common.tracer.GTPException ge)
		{
			// Errors are only logged; content stays null and doPerform sends empty text.
			LOG.error("GTPException ", ge);
		}
		catch (Exception e)
		{
			LOG.error("Exception while applying xsl transform.", e);
		}

		return content;
	}

}
