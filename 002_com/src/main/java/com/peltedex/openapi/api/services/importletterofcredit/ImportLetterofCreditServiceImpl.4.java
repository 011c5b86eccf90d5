package com.peltedex.openapi.api.services.importletterofcredit;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.importletterofcredit.Address;
import com.peltedex.openapi.model.importletterofcredit.AlternateApplicantDetails;
import com.peltedex.openapi.model.importletterofcredit.Amend;
import com.peltedex.openapi.model.importletterofcredit.AmendText;
import com.peltedex.openapi.model.importletterofcredit.AmendmentSequence;
import com.peltedex.openapi.model.importletterofcredit.Amendments;
import com.peltedex.openapi.model.importletterofcredit.ApplicableRule;
import com.peltedex.openapi.model.importletterofcredit.Beneficiary;
import com.peltedex.openapi.model.importletterofcredit.GeneralDetailsMaster;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCredit;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditSaveTransaction;
import com.peltedex.openapi.model.importletterofcredit.LcDetails;
import com.peltedex.openapi.model.importletterofcredit.LcDetailsSave;
import com.peltedex.openapi.model.importletterofcredit.Narrative;
import com.peltedex.openapi.model.importletterofcredit.NarrativeDetails;
import com.peltedex.openapi.model.importletterofcredit.PresentationPeriod;
import com.peltedex.openapi.model.importletterofcredit.Tolerance;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.security.GTPUser;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.w3c.dom.Document;

/**
 * Maps letter-of-credit product files into API model objects, and reads and writes the narrative
 * XML used by the issuance and amendment text.
 */
@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {
	private static final Logger LOG = LoggerFactory.getLogger(ImportLetterofCreditServiceImpl.class);

	/**
	 * Fills the given NarrativeDetails from narrative XML and returns that same instance.
	 * org.json's getJSONObject throws JSONException when an element is missing or repeated, so the
	 * issuance and amendment paths must have the shape read here.
	 */
	private NarrativeDetails setNarrativeValue(String xmlData,NarrativeDetails narrativedetails) {
		
		JSONObject jsonData = XML.toJSONObject(xmlData);
				
		// An empty <text/> becomes "" in org.json and is skipped here, so the issuance field keeps
		// its previous value.
		if(jsonData.has("issuance") && StringUtils.isNotBlank(jsonData.getJSONObject("issuance").getJSONObject("data").getJSONObject("datum").get("text").toString())){
			
			narrativedetails.setIssuance(jsonData.getJSONObject("issuance").getJSONObject("data").getJSONObject("datum").get("text").toString());
		}
	
		// Without an <amendments> element, only the issuance text is set, and the amendment field
		// keeps whatever it held before.
		if(!jsonData.has("amendments")){
			return narrativedetails;
		}
		JSONObject amendJson = jsonData.getJSONObject("amendments");
		JSONArray amendArray = new JSONArray();
		
		// XML.toJSONObject turns one <amendment> into a JSONObject and several into a JSONArray.
		// Both cases are normalised to an array so the loop below handles them the same way.
		if(amendJson.get("amendment") instanceof JSONArray){
			amendArray = amendJson.getJSONArray("amendment");
		}else{
			amendArray.put(amendJson.getJSONObject("amendment"));
		}
		int len =amendArray.length();
		// One Amendments holds an AmendmentSequence for each <amendment>, in document order.
		Amendments amend= new Amendments();
		for(int i=0;i<len;i++){
			JSONObject amendObj =amendArray.getJSONObject(i);
			AmendmentSequence amendSeq = new AmendmentSequence();
			if(amendObj.has("sequence")){
				// An empty <sequence/> comes back from org.json as "", which maps to 0. Numeric
				// text is already converted to a number, so getInt reads it directly.
				amendSeq.setSequenceNumber(!amendObj.get("sequence").equals("") ? amendObj.getInt("sequence") : 0);
			}
			
			JSONArray dataNumArray =new JSONArray();
			if(StringUtils.isBlank(amendObj.get("data").toString())){
				return narrativedetails;
			}
			// The same single-or-array normalisation is applied to the <datum> elements inside
			// each amendment.
			if(amendObj.getJSONObject("data").get("datum") instanceof JSONArray){
				 dataNumArray =amendObj.getJSONObject("data").getJSONArray("datum");

			}else{
				dataNumArray.put(amendObj.getJSONObject("data").getJSONObject("datum"));

			}
		Amend	amendData = new Amend();
		List<AmendText> amendList = new ArrayList<AmendText>();
			for(int j=0 ;j<dataNumArray.length();j++){
				AmendText amendText =new AmendText();
				// Only "ADD" and "DELETE" are matched exactly. Any other verb, whatever its case
				// or value, becomes replace-all. A datum with no <verb> throws JSONException.
				if(dataNumArray.getJSONObject(j).getString("verb").equals("ADD")){
					amendText.setAdd(true);
				}else if(dataNumArray.getJSONObject(j).getString("verb").equals("DELETE")){
					amendText.setDelete(true);
				}else {
					amendText.setReplaceAll(true);
				}
				// Blank or whitespace-only text is stored as "".
				amendText.setText( StringUtils.isNotBlank(dataNumArray.getJSONObject(j).get("text").toString()) ? dataNumArray.getJSONObject(j).get("text").toString() : "");
				amendList.add(amendText);
			}
			amendData.setItems(amendList);
			amendSeq.setData(amendData);
			amend.add(amendSeq);
		}
		narrativedetails.setAmendment(amend);
		return narrativedetails;
	}
	
	private Narrative setNarrativeDetails(ProductFile productFile) 
	{
		Narrative narrative= new Narrative();
		// The two type checks are independent, not else-if. An object matching both gets the
		// second block's values, and any other type yields an empty Narrative.
		if (productFile instanceof MasterLetterOfCreditFile) 
		{
			MasterLetterOfCreditFile masterFile = (MasterLetterOfCreditFile) productFile;		
			narrative.setAdditionalAmount(masterFile.getNarrative_additional_amount().getText().getValue());
			// When the codewords flag is on, the four list-style narratives are left unset.
			if (!DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) 
			{
				narrative.setAdditionalConditions(getDataList(masterFile.getNarrative_additional_instructions().getText().getValue()));
				narrative.setDocumentsRequired(getDataList(masterFile.getNarrative_documents_required().getText().getValue()));			
				narrative.setGoodsDescription(getDataList(masterFile.getNarrative_goods().getText().getValue()));
				narrative.setSpecialPaymentConditionsForBeneficiary(getDataList(masterFile.getNarrative_special_beneficiary().getText().getValue()));
			}
			narrative.setPresentationPeriod(new PresentationPeriod().presentationPeriodNarrative(masterFile.getNarrative_period_presentation().getText().getValue())
					.presentationDays(masterFile.getLetterOfCredit().getPeriod_presentation_days().getValue()));			
			narrative.setOtherInformation(masterFile.getFree_format_text().getText().getValue());
		}
		if (productFile instanceof LetterOfCreditFile) 
		{
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			narrative.setAdditionalAmount(letterofCreditFile.getNarrative_additional_amount().getText().getValue());
			if (!DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS) 
			{
				narrative.setAdditionalConditions(getDataList(letterofCreditFile.getNarrative_additional_instructions().getText().getValue()));
				narrative.setDocumentsRequired(getDataList(letterofCreditFile.getNarrative_documents_required().getText().getValue()));
				narrative.setGoodsDescription(getDataList(letterofCreditFile.getNarrative_goods().getText().getValue()));
				narrative.setSpecialPaymentConditionsForBeneficiary(getDataList(letterofCreditFile.getNarrative_special_beneficiary().getText().getValue()));
			}
			narrative.setPresentationPeriod(new PresentationPeriod().presentationPeriodNarrative(letterofCreditFile.getNarrative_period_presentation().getText().getValue())
					.presentationDays(letterofCreditFile.getLetterOfCredit().getPeriod_presentation_days().getValue()));			
			narrative.setOtherInformation(letterofCreditFile.getFree_format_text().getText().getValue());
		}
		return narrative;
	}
	
	/**
	 * Returns the first //issuance/data/datum/text value found in the fragment. The fragment is
	 * wrapped in <root> so that input with several top-level elements still parses. Blank input, a
	 * parse failure or no match all give "". Failures are logged, not thrown.
	 */
	public String getDataList(String strValue) {
		String strData="";
	    if(StringUtils.isNotBlank(strValue)){
			final String wellFormedXML = new StringBuilder().append("<root>").append(strValue).append("</root>").toString();
			try
	        {
		        Document doc = XMLUtils.parse(wellFormedXML);
		        List<String> issueDataList = Utils.extractListofXmlTagValueFromXPath(doc, "//issuance/data/datum/text/text()");
		        if (issueDataList != null && !issueDataList.isEmpty()) 
		        {
		        	strData=issueDataList.get(0);
		        }
	        } 
	        catch (final Exception e)
	        {		     
	            LOG.error("Exception Caught in getDataList()", e);
	        }
	    }
		return strData;
	}

	private Beneficiary constructBeneficiaryDetails(ProductFile productFile)
	{
		Beneficiary beneficiaryDetailsObject = new Beneficiary();
		// The same field mapping is repeated for each file type. Name, country and short name are
		// copied as they are, while reference and address lines are HTML-encoded.
		if (productFile instanceof MasterLetterOfCreditFile) {
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			beneficiaryDetailsObject.setName(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_name().getStringValue());			
			beneficiaryDetailsObject.setAddress(setAddress(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_1().getStringValue(), 
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_2().getStringValue(), 
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_dom().getStringValue(),
					masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_4().getStringValue()));
			beneficiaryDetailsObject.setCountry(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_country().getStringValue());
			beneficiaryDetailsObject.setReference(SecurityUtils.encodeHTML(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_reference().getStringValue()));	
			beneficiaryDetailsObject.setShortName(masterLetterofCreditFile.getLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) {
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;		
			beneficiaryDetailsObject.setName(letterofCreditFile.getLetterOfCredit().getBeneficiary_name().getStringValue());			
			beneficiaryDetailsObject.setAddress(setAddress(letterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_1().getStringValue(), 
					letterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_2().getStringValue(), 
					letterofCreditFile.getLetterOfCredit().getBeneficiary_dom().getStringValue(),
					letterofCreditFile.getLetterOfCredit().getBeneficiary_address_line_4().getStringValue()));
			beneficiaryDetailsObject.setCountry(letterofCreditFile.getLetterOfCredit().getBeneficiary_country().getStringValue());
			beneficiaryDetailsObject.setReference(SecurityUtils.encodeHTML(letterofCreditFile.getLetterOfCredit().getBeneficiary_reference().getStringValue()));		
			beneficiaryDetailsObject.setShortName(letterofCreditFile.getLetterOfCredit().getBeneficiary_abbv_name().getStringValue());
		}
		return beneficiaryDetailsObject;
	}
	
	/**
	 * Every line is HTML-encoded. The callers pass the "dom" field as line 3.
	 */
	public Address setAddress(String addressLine1, String addressLine2, String addressLine3, String addressLine4) {
		Address address = new Address();
		address.setLine1(SecurityUtils.encodeHTML(addressLine1));
		address.setLine2(SecurityUtils.encodeHTML(addressLine2));
		address.setLine3(SecurityUtils.encodeHTML(addressLine3));
		address.setLine4(SecurityUtils.encodeHTML(addressLine4));
		return address;
	}
	
	private LcDetails constructLcDetails(ProductFile productFile) 
	{
		LcDetails lcDetails = new LcDetails();
		if (productFile instanceof MasterLetterOfCreditFile) 
		{
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(masterLetterofCreditFile.getLetterOfCredit().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			lcDetails.setExpiryPlace(SecurityUtils.encodeHTML(masterLetterofCreditFile.getLetterOfCredit().getExpiry_place().getStringValue()));
			// The advice send mode is decoded through the code table and upper-cased before the
			// enum lookup. The enum values must match the upper-cased labels.
			lcDetails.setIssueBy(LcDetails.IssueByEnum.fromValue(Localization.getDecode("en","N018",masterLetterofCreditFile.getLetterOfCredit().getAdv_send_mode().getStringValue()).toUpperCase()));
			lcDetails.setApplicableRule(setApplicableRules(masterLetterofCreditFile));
			lcDetails.setSenderReference(masterLetterofCreditFile.getLetterOfCredit().getCust_ref_id().toString());
		}
		if (productFile instanceof LetterOfCreditFile) 
		{
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			lcDetails.setExpiryDate(ConvertTools.timestampToPatternString(letterofCreditFile.getLetterOfCredit().getExp_date().getValue(), "en", "yyyy-MM-dd"));
			lcDetails.setExpiryPlace(SecurityUtils.encodeHTML(letterofCreditFile.getLetterOfCredit().getExpiry_place().getStringValue()));
			lcDetails.setIssueBy(LcDetails.IssueByEnum.fromValue(Localization.getDecode("en","N018",letterofCreditFile.getLetterOfCredit().getAdv_send_mode().getStringValue()).toUpperCase()));
			lcDetails.setSenderReference(letterofCreditFile.getLetterOfCredit().getCust_ref_id().toString());
			lcDetails.setApplicableRule(setApplicableRules(letterofCreditFile));
		}		
		return lcDetails;
	}
	
	private ApplicableRule setApplicableRules(ProductFile productFile) 
	{
		ApplicableRule rules = new ApplicableRule();
		if (productFile instanceof MasterLetterOfCreditFile) 
		{			
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			// The decoded rule label goes through OpenAPIUtil.addHyphen before the lookup, so the
			// enum ids must match that hyphenated form.
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N065",masterLetterofCreditFile.getLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(masterLetterofCreditFile.getLetterOfCredit().getApplicable_rules_text().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) 
		{
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;
			rules.setId(ApplicableRule.IdEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en","N065",letterofCreditFile.getLetterOfCredit().getApplicable_rules().getStringValue()))));
			rules.setNarrative(letterofCreditFile.getLetterOfCredit().getApplicable_rules_text().getStringValue());
		}		
		return rules;
	}
	private AlternateApplicantDetails setAlternateApplicantDetails(ProductFile productFile)
	{
		AlternateApplicantDetails alternateApplicant = new AlternateApplicantDetails();
		if (productFile instanceof MasterLetterOfCreditFile) 
		{
			MasterLetterOfCreditFile masterLetterofCreditFile = (MasterLetterOfCreditFile) productFile;
			
			alternateApplicant.setName(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_name().toString());
			alternateApplicant.setLine1(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_1().toString());
			alternateApplicant.setLine2(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_2().getStringValue());
			alternateApplicant.setLine3(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_dom().getStringValue());
			alternateApplicant.setLine4(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_4().getStringValue());
			alternateApplicant.setCountry(masterLetterofCreditFile.getLetterOfCredit().getAlt_applicant_country().getStringValue());
		}
		if (productFile instanceof LetterOfCreditFile) 
		{
			LetterOfCreditFile letterofCreditFile = (LetterOfCreditFile) productFile;		
			alternateApplicant.setName(letterofCreditFile.getLetterOfCredit().getAlt_applicant_name().toString());
			alternateApplicant.setLine1(letterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_1().toString());
			alternateApplicant.setLine2(letterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_2().getStringValue());
			alternateApplicant.setLine3(letterofCreditFile.getLetterOfCredit().getAlt_applicant_dom().getStringValue());
			alternateApplicant.setLine4(letterofCreditFile.getLetterOfCredit().getAlt_applicant_address_line_4().getStringValue());
			alternateApplicant.setCountry(letterofCreditFile.getLetterOfCredit().getAlt_applicant_country().getStringValue());
		}
		return alternateApplicant;
	}
	
	/**
	 * The arguments are ordered min then max. Swapping them at a call site swaps the tolerances.
	 */
	public Tolerance setTolerance(Integer minAmount, Integer maxAmount) {
		Tolerance tolerance = new Tolerance();
		tolerance.setMaxPercentAmountTolerance(maxAmount);
		tolerance.setMinPercentAmountTolerance(minAmount);
		return tolerance;
	}
	
	private GeneralDetailsMaster setGeneralDetails(
			MasterLetterOfCreditFile masterLetterOfCreditFile, GTPUser user) {
		GeneralDetailsMaster generalDetailsMaster = new GeneralDetailsMaster();
		
		// Dates here use the user's language with the pattern yyyy-MM-dd. The LC details use "en"
		// with the same pattern.
		generalDetailsMaster.setApplicationDate(ConvertTools.timestampToPatternString(masterLetterOfCreditFile.getAppl_date().getValue(), user.getLanguage(),"yyyy-MM-dd"));
		generalDetailsMaster.setBankReference(SecurityUtils.encodeHTML(masterLetterOfCreditFile.getLetterOfCredit().getBo_ref_id().toString()));		
		generalDetailsMaster.setId(masterLetterOfCreditFile.getRef_id().getStringValue());		
		generalDetailsMaster.setIssueDate(ConvertTools.timestampToPatternString(masterLetterOfCreditFile.getIss_date().getValue(), user.getLanguage(),"yyyy-MM-dd"));		
		// A non-blank status code gets the prefix "N005_", so "03" becomes "N005_03". A blank code
		// gives "".
		generalDetailsMaster.setProductStatus(StringUtils.isNotBlank(masterLetterOfCreditFile.getLetterOfCredit().getProd_stat_code().getStringValue()) ? (new StringBuilder("N005_").append(masterLetterOfCreditFile.getLetterOfCredit().getProd_stat_code().getStringValue()).toString()) : "");		
		generalDetailsMaster.setTemplateName(OpenAPIUtil.nullSafeString(masterLetterOfCreditFile.getLetterOfCredit().getTemplate_id().getStringValue()));
		return generalDetailsMaster;
	}
	
	/**
	 * Strips every whitespace run and upper-cases the result, so " ab c\t" becomes "ABC". Null or
	 * blank input gives "".
	 */
	public String removeWhiteSpace(String strValue) {
		return	 StringUtils.isNotBlank(strValue) ? strValue.replaceAll("\\s+", "").toUpperCase() : "";
	}
	
	/**
	 * These two overloads map by ordinal. They rely on LcDetails.IssueByEnum and
	 * LcDetailsSave.IssueByEnum declaring the same constants in the same order. A reordered
	 * constant maps silently to the wrong value. An ordinal beyond the other enum's length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	LcDetails.IssueByEnum typeCaseEnum(LcDetailsSave.IssueByEnum value) {
        return LcDetails.IssueByEnum.values()[value.ordinal()];
    }
	LcDetailsSave.IssueByEnum typeCaseEnum(LcDetails.IssueByEnum value) {
	     return LcDetailsSave.IssueByEnum.values()[value.ordinal()];
	}

	private ImportLetterOfCredit getILCRequestObjectForValidation(ImportLetterOfCreditSaveTransaction lcDraft) {
		ImportLetterOfCredit importLetterOfCredit = new ImportLetterOfCredit();
		// Spring's copyProperties copies only properties whose names match and whose types are
		// assignable. lcDetails has a different type on each side, and it is replaced below.
		BeanUtils.copyProperties(lcDraft, importLetterOfCredit);
		LcDetails lcDetails=new LcDetails();
		LcDetailsSave lcDetailsSave=lcDraft.getLcDetails();
		if(lcDetailsSave!=null) {
			BeanUtils.copyProperties(lcDetailsSave, lcDetails);
			// IssueBy types differ between the save model and the read model, so copyProperties
			// skips it. It is converted by ordinal instead.
			if(lcDraft.getLcDetails().getIssueBy()!=null) {
				lcDetails.setIssueBy(typeCaseEnum(lcDraft.getLcDetails().getIssueBy()));
			}
			if(lcDraft.getLcDetails().getApplicableRule()!=null) {
				lcDetails.setApplicableRule(lcDraft.getLcDetails().getApplicableRule());
			}
			if(lcDraft.getLcDetails().getExpiryDate()!=null) {
				lcDetails.setExpiryDate(lcDraft.getLcDetails().getExpiryDate());
			}
		}
		// lcDetails is always set, and stays an empty LcDetails when the draft has none.
		importLetterOfCredit.setLcDetails(lcDetails);
		if(lcDraft.getNarrative()!=null) {
			// Only these four narrative lists are carried over. The other narrative fields stay
			// unset on the validation object.
			Narrative narrative=new Narrative();
			if(lcDraft.getNarrative().getGoodsDescription()!=null) {
				narrative.setGoodsDescription(lcDraft.getNarrative().getGoodsDescription());
			}
			if(lcDraft.getNarrative().getDocumentsRequired()!=null) {
				narrative.setDocumentsRequired(lcDraft.getNarrative().getDocumentsRequired());
			}
			if(lcDraft.getNarrative().getSpecialPaymentConditionsForBeneficiary()!=null) {
				narrative.setSpecialPaymentConditionsForBeneficiary(lcDraft.getNarrative().getSpecialPaymentConditionsForBeneficiary());
			}
			if(lcDraft.getNarrative().getAdditionalConditions()!=null) {
				narrative.setAdditionalConditions(lcDraft.getNarrative().getAdditionalConditions());
			}
			importLetterOfCredit.setNarrative(narrative);
		}
		return importLetterOfCredit;
	}
	
	/**
	 * Wraps the text as a single issuance datum with sequence 0, id 0 and verb ISSUANCE. This
	 * follows the issuance/data/datum/text path that the readers above use. The whole block sits
	 * inside CDATA, so it is stored as character data, not parsed as elements. arg is inserted
	 * unescaped.
	 */
	private String getConcatString(String arg) {
		StringBuilder sb = new StringBuilder();
		sb.append("<![CDATA[<issuance><sequence>0</sequence><data><datum><id>0</id><verb>ISSUANCE</verb><text>");
		sb.append(arg);
		sb.append("</text></datum></data></issuance>]]>");
		return sb.toString();
	}

}
