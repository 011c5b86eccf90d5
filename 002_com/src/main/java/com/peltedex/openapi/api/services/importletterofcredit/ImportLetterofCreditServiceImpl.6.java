package com.peltedex.openapi.api.services.importletterofcredit;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.importletterofcredit.Amount;
import com.peltedex.openapi.model.importletterofcredit.BankCharge;
import com.peltedex.openapi.model.importletterofcredit.BankCharges;
import com.peltedex.openapi.model.importletterofcredit.BankMessage;
import com.peltedex.openapi.model.importletterofcredit.Claim;
import com.peltedex.openapi.model.importletterofcredit.Facility;
import com.peltedex.openapi.model.importletterofcredit.GeneralDetailsEvents;
import com.peltedex.openapi.model.importletterofcredit.ImportLetterOfCreditEvent;
import com.peltedex.openapi.model.importletterofcredit.InitiationType;
import com.peltedex.openapi.model.importletterofcredit.MT798;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("importLetterofCreditServiceImpl")
public class ImportLetterofCreditServiceImpl implements ImportLetterOfCreditService {
    private static final Logger LOG = LoggerFactory.getLogger(ImportLetterofCreditServiceImpl.class);

    /**
     * Builds the API view of one LC transaction from the stored file and the current request. The
     * file must be a LetterOfCreditFile, or the cast just below throws ClassCastException. Dates
     * that follow the user's language and those pinned to "en" both use the "yyyy-MM-dd" pattern.
     */
    private ImportLetterOfCreditEvent getEventDetails(final TransactionProductFile file, final GTPRunData data) throws GTPException
    {
        final ProductFile productFile = file;
        final LetterOfCreditFile lcFile = (LetterOfCreditFile) productFile;
        final GTPUser user = (GTPUser) data.getUser();
        final ImportLetterOfCreditEvent event = new ImportLetterOfCreditEvent();
        final GeneralDetailsEvents generalData = new GeneralDetailsEvents();

		generalData.setApplicationDate(ConvertTools.timestampToPatternString(file.getAppl_date().getValue(),user.getLanguage(),"yyyy-MM-dd"));
		generalData.setBankReference(SecurityUtils.encodeHTML(lcFile.getLetterOfCredit().getBo_ref_id().getStringValue()));
		generalData.setEventId(file.getTnx_id().getStringValue());
		generalData.setIssueDate(ConvertTools.timestampToPatternString(lcFile.getIss_date().getValue(),user.getLanguage(),"yyyy-MM-dd"));
		generalData.setProvisional("Y".equals(lcFile.getLetterOfCredit().getProvisional_status().getStringValue()));
		// Status codes go out as a code-table key rather than as text: a stat code "03" becomes
		// "N004_03". A blank code gives "", never a bare "N004_" prefix. The same rule holds for
		// the other "Nxxx_" fields below.
		generalData.setTransactionStatus(StringUtils.isNotBlank(file.getTnx_stat_code().getStringValue()) ? new StringBuilder("N004_").append(file.getTnx_stat_code().getStringValue()).toString() : "");
		generalData.setTransactionSubStatus(StringUtils.isNotBlank(file.getSub_tnx_stat_code().getStringValue()) ? new StringBuilder("N015_").append(file.getSub_tnx_stat_code().getStringValue()).toString() : "");
		generalData.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(file.getRelease_dttm().getValue()));
		generalData.setId(file.getRef_id().getStringValue());
		// The action flag and the action type both depend on the same actionRequired value, so the
		// flag is true exactly when actionType is non-empty.
		generalData.setAction(StringUtils.isNotBlank(lcFile.getActionRequired().getStringValue()));
		generalData.setActionType(StringUtils.isNotBlank(lcFile.getActionRequired().getStringValue()) ? new StringBuilder("N042_").append(lcFile.getActionRequired().getStringValue()).toString() : "");
		generalData.setReleaseUser(OpenAPIUtil.nullSafeString(lcFile.getBo_release_user_id().getStringValue()));
        event.setGeneralDetails(generalData);
        event.setLcDetails(constructLcDetails(lcFile));
        event.setLcType(setLcTypeDetails(lcFile));
		event.setApplicant(constructApplicantDetails(lcFile));
		event.setAlternateApplicant(setAlternateApplicantDetails(lcFile));
		event.setBeneficiary(constructBeneficiaryDetails(lcFile));
		event.setAmount(new Amount().amount(OpenAPIUtil.getFormattedAmount(lcFile.getLetterOfCredit().getLc_amt().getStringValue(), lcFile.getLetterOfCredit().getLc_cur_code().getStringValue())).currency(lcFile.getLetterOfCredit().getLc_cur_code().getStringValue()));
		event.setAmountTolerance(setTolerance(lcFile.getLetterOfCredit().getNeg_tol_pct().getValue(),lcFile.getLetterOfCredit().getPstv_tol_pct().getValue()));
        event.setConfirmation(setConfirmation(lcFile));
        event.setChargeDetail(setChargeDetails(lcFile));
		// Notice days, revolve period and revolve count default to 0 when the stored value is
		// null, so the revolving builder always gets plain ints.
		event.setRevolving(constructRevolvingdetails(lcFile.getLetterOfCredit().getRevolve_frequency().getStringValue(),lcFile.getLetterOfCredit().getNotice_days().isNull() ? 0 : lcFile.getLetterOfCredit().getNotice_days().getValue().intValue(), lcFile.getLetterOfCredit().getRevolve_period().isNull() ? 0 : lcFile.getLetterOfCredit().getRevolve_period().getValue().intValue(), lcFile.getLetterOfCredit().getRevolve_time_no().isNull() ? 0 : lcFile.getLetterOfCredit().getRevolve_time_no().getValue().intValue(), lcFile.getLetterOfCredit().getCumulative_flag().getStringValue(),lcFile.getLetterOfCredit().getRevolving_flag().getStringValue()));
        event.setPaymentDetails(setPaymentDetails(lcFile, user));
        event.setShipment(setShipmentDetails(lcFile, user.getLanguage()));
        event.setIssuingBank(setIssuingBank(lcFile));
		event.setIssuingBankDetails(setIssuingBankDetails(lcFile));
        event.setAdvisingBank(setBankDetails(lcFile.getAdvising_bank()));
        event.setAdviseThroughBank(setBankDetails(lcFile.getAdvise_thru_bank()));
        event.setLicense(setLicenseDetails(lcFile));
        event.setNarrative(setNarrativeDetails(lcFile));
        event.setBankInstructions(setBankInstructionDetails(lcFile));
        event.setAttachments(setAtttachments(data));
        event.setEtagVersion(lcFile.getLetterOfCredit().getVersion().getValue() );
        event.setBankMessage(setBankMessage(lcFile,data));
        event.setAvailableAmount(OpenAPIUtil.getFormattedAmount(lcFile.getLetterOfCredit().getLc_available_amt().getStringValue(),lcFile.getLetterOfCredit().getLc_cur_code().getStringValue()));
        event.setAmendmentText(lcFile.getAmd_details().getText().getStringValue());
        // The charge-bearer code is decoded in "en" whatever the user's language, because the
        // result is matched by fromValue against fixed enum values. addHyphen is applied before
        // that match.
        event.setAmendmentChargesPayableBy(ImportLetterOfCreditEvent.AmendmentChargesPayableByEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N017", lcFile.getLetterOfCredit().getAmd_chrg_brn_by_code().getStringValue()))));
        event.setAmendmentChargesText(lcFile.getNarrative_amend_charges_other().getText().getStringValue());
        event.setFacility(setFacilityDetails(lcFile));
        event.setBankCharges(constructBankCharges(lcFile));
        event.setInitiationType(constructInitiationType(lcFile));
        event.setAdditionalFields(OpenAPIUtil.addAdditionalFields(lcFile));
        event.setAmendmentDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getAmd_date().getValue(),"en","yyyy-MM-dd"));
        event.setAmendmentNumber(lcFile.getLetterOfCredit().getAmd_no().getValue());
        event.setProductStatus(StringUtils.isNotBlank(lcFile.getLetterOfCredit().getProd_stat_code().getStringValue()) ? new StringBuilder("N005_").append(lcFile.getLetterOfCredit().getProd_stat_code().getStringValue()).toString() : "");
        event.setProductCode(new StringBuilder("N001_").append(lcFile.getProduct_code().getStringValue()).toString());
        event.setSubProductCode(StringUtils.isNotBlank(lcFile.getLetterOfCredit().getSub_product_code().getStringValue()) ? new StringBuilder("N047_").append(lcFile.getLetterOfCredit().getSub_product_code().getStringValue()).toString() : "");
        event.setTransactionSubType(StringUtils.isNotBlank(lcFile.getLetterOfCredit().getSub_tnx_type_code().getStringValue()) ? new StringBuilder("N003_").append(lcFile.getLetterOfCredit().getSub_tnx_type_code().getStringValue()).toString() : "");
        event.setTransactionAmount(new Amount().amount(OpenAPIUtil.getFormattedAmount(lcFile.getLetterOfCredit().getTnx_amt().getStringValue(), lcFile.getLetterOfCredit().getTnx_cur_code().getStringValue())).currency(lcFile.getLetterOfCredit().getTnx_cur_code().getStringValue()));
        event.setTransactionType(StringUtils.isNotBlank(lcFile.getLetterOfCredit().getTnx_type_code().getStringValue()) ? new StringBuilder("N002_").append(lcFile.getLetterOfCredit().getTnx_type_code().getStringValue()).toString() : "");
        event.setTransactionValueDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getTnx_val_date().getValue(),"en","yyyy-MM-dd"));
        event.setReturnComments(lcFile.getReturn_comments().getText().getValue());
        event.setTemplateName(lcFile.getLetterOfCredit().getTemplate_id().getStringValue());
        event.setRevolvingChargePeriod(lcFile.getLetterOfCredit().getCharge_upto().getStringValue().toUpperCase());
        event.setNextRevolvingDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getNext_revolve_date().getValue(),"en","yyyy-MM-dd"));
        event.setAdvisingBankReference(lcFile.getAdvising_bank().getReference().getStringValue());
        event.setMt798(new MT798().deliveryChannel(lcFile.getLetterOfCredit().getDelivery_channel().getStringValue()).transportMode(lcFile.getLetterOfCredit().getTransport_mode().getStringValue()).cancellationRequest("Y".equals(lcFile.getLetterOfCredit().getCancellation_req_flag().getStringValue())));
        // The four narrative fields are filled only when the amend codewords setting is on;
        // otherwise they stay at the event's defaults.
        if(DefaultResourceProvider.SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS)
        {
            event.setAdditionalConditions(setNarrativeEnquiry(lcFile,"additionalConditions"));
            event.setDocumentsRequired(setNarrativeEnquiry(lcFile,"documentsRequired"));
            event.setGoodsDescription(setNarrativeEnquiry(lcFile,"goodsDescriptions"));
            event.setSpecialPaymentConditionsForBeneficiary(setNarrativeEnquiry(lcFile,"specialPaymentBeneficiary"));

        }
        return event;
    }




    /**
     * Fills the parent reference and the mode for both file types. The template id wins over a
     * cross reference, and only the first cross reference is read. If the file is neither type, an
     * empty InitiationType is returned.
     */
    private InitiationType constructInitiationType(final ProductFile productFile){
        final InitiationType initiationType = new InitiationType();

        if(productFile instanceof MasterLetterOfCreditFile){
            final MasterLetterOfCreditFile masterLetterofCreditFile= (MasterLetterOfCreditFile) productFile;
            String tempName = masterLetterofCreditFile.getLetterOfCredit().getTemplate_id().getStringValue();
            String existingRefId ="";

            List references = masterLetterofCreditFile.getCrossReferences();

            if(references != null && !references.isEmpty()) {
                CrossReference tempReference =(CrossReference)  references.get(0);
                existingRefId = tempReference.getRef_id().getStringValue()+"";
            }
            // When both the template id and the cross reference are blank, the parent reference is
            // left unset.
            if (StringUtils.isNotBlank(tempName))
                initiationType.setParentReference(tempName);
            else if(StringUtils.isNotBlank(existingRefId))
                initiationType.setParentReference(existingRefId);

            initiationType.setMode(setInitiationMode(masterLetterofCreditFile.getLetterOfCredit().getLc_type().getStringValue()));

        }


        // This check is not an else branch. If a file matches both types, this block runs after
        // the one above and its values overwrite the earlier ones.
        if(productFile instanceof LetterOfCreditFile){
            final LetterOfCreditFile letterofCreditFile= (LetterOfCreditFile) productFile;
            String tempName = letterofCreditFile.getLetterOfCredit().getTemplate_id().getStringValue();
            String existingRefId ="";

            List references = letterofCreditFile.getCrossReferences();

            if(references != null && !references.isEmpty()) {
                CrossReference tempReference =(CrossReference)  references.get(0);
                existingRefId =tempReference.getRef_id().getStringValue()+"";
            }
            if (StringUtils.isNotBlank(tempName))
                initiationType.setParentReference(tempName);
            else if(StringUtils.isNotBlank(existingRefId))
                initiationType.setParentReference(existingRefId);

            initiationType.setMode(setInitiationMode(letterofCreditFile.getLetterOfCredit().getLc_type().getStringValue()));
        }

        return initiationType;
    }

    // Maps the LC type code to the initiation mode; unknown codes mean the LC was created from scratch.
    private InitiationType.ModeEnum setInitiationMode(final String lcTye){

       // Switching on a String throws NullPointerException when lcTye is null, so the LC type must
       // be present.
       switch(lcTye){
           case "02":
               return InitiationType.ModeEnum.FREE_FORMAT;
           case "04":
               return InitiationType.ModeEnum.UPLOAD;
           default:
               return InitiationType.ModeEnum.SCRATCH;
       }
    }



    /**
     * Turns every stored charge into a BankCharge, keeping list order. An empty charge list gives
     * an empty BankCharges. The charge amount is copied as stored and is not reformatted.
     */
    private BankCharges constructBankCharges(final ProductFile productFile)
    {
    	final BankCharges bankCharges = new BankCharges();
    	final ArrayList<BankCharge> charges = new ArrayList<>();
    	if(productFile instanceof MasterLetterOfCreditFile){
            final MasterLetterOfCreditFile masterLetterofCreditFile= (MasterLetterOfCreditFile) productFile;
            final ArrayList listOfCharges = masterLetterofCreditFile.getListOfCharges();
            final Iterator ite = listOfCharges.iterator();
            while (ite.hasNext())
            {
                final MasterCharge charge = (MasterCharge) ite.next();
                final BankCharge bankCharge = new BankCharge();
                final Amount amount = new Amount();
                amount.setCurrency(charge.getCur_code().getStringValue());
                amount.setAmount(charge.getAmt().getStringValue());
                bankCharge.setAmount(amount);
                // Charge codes are upper-cased before the N006 lookup, and statuses before the
                // N057 lookup; both lookups use "en". A blank code or status leaves that field
                // unset instead of decoding an empty key.
                if (StringUtils.isNotBlank(charge.getChrg_code().getStringValue()))
               	 bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", charge.getChrg_code().getStringValue().toUpperCase())));
                bankCharge.setDescription(charge.getAdditional_comment().getStringValue());
                bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(charge.getSettlement_date().getValue(), "en", "yyyy-MM-dd"));
                if (StringUtils.isNotBlank(charge.getStatus().getStringValue()))
               	 bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", charge.getStatus().getStringValue().toUpperCase())));
                charges.add(bankCharge);
            }
         }
        // This check is not an else branch either. The two branches add to the same list, so a
        // file matching both types would add its charges twice.
        if(productFile instanceof LetterOfCreditFile){
            final LetterOfCreditFile letterofCreditFile= (LetterOfCreditFile) productFile;
            final ArrayList listOfCharges = letterofCreditFile.getListOfCharges();
            final Iterator ite = listOfCharges.iterator();
            while (ite.hasNext())
            {
                final com.oblatro.portal.product.common.Charge charge = (com.oblatro.portal.product.common.Charge) ite.next();
                final BankCharge bankCharge = new BankCharge();
                final Amount amount = new Amount();
                amount.setCurrency(charge.getCur_code().getStringValue());
                amount.setAmount(charge.getAmt().getStringValue());
                bankCharge.setAmount(amount);
                if (StringUtils.isNotBlank(charge.getChrg_code().getStringValue()))
                    bankCharge.setCharge(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N006", charge.getChrg_code().getStringValue().toUpperCase())));
                bankCharge.setDescription(charge.getAdditional_comment().getStringValue());
                bankCharge.setSettlementDate(ConvertTools.timestampToPatternString(charge.getSettlement_date().getValue(), "en", "yyyy-MM-dd"));
                if (StringUtils.isNotBlank(charge.getStatus().getStringValue()))
                    bankCharge.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N057", charge.getStatus().getStringValue().toUpperCase())));
                charges.add(bankCharge);
            }

        }
        bankCharges.addAll(charges);
    	return bankCharges;
    }

	/**
	 * Copies the limit booking into a Facility. One Amount instance is shared by both branches, so
	 * a file matching both types ends up with the last branch's values. A file of neither type
	 * gets an empty facility with no booking amount.
	 */
	private Facility setFacilityDetails(final ProductFile productFile)
	{
		final Facility facility = new Facility();
		final Amount amount = new Amount();
		if(productFile instanceof MasterLetterOfCreditFile){
            final MasterLetterOfCreditFile masterLetterofCreditFile= (MasterLetterOfCreditFile) productFile;
			facility.setFacilityId(masterLetterofCreditFile.getLimit_details().getFacility_id().getStringValue());
			facility.setLimitId(masterLetterofCreditFile.getLimit_details().getLimit_id().getStringValue());
			amount.setAmount(masterLetterofCreditFile.getLimit_details().getBooking_amt().getStringValue());
			amount.setCurrency(masterLetterofCreditFile.getLimit_details().getCur_code().getStringValue());
			facility.setBookingAmount(amount);
        }
		if(productFile instanceof LetterOfCreditFile){
            final LetterOfCreditFile letterofCreditFile= (LetterOfCreditFile) productFile;
			facility.setFacilityId(letterofCreditFile.getLimit_details().getFacility_id().getStringValue());
			facility.setLimitId(letterofCreditFile.getLimit_details().getLimit_id().getStringValue());
			amount.setAmount(letterofCreditFile.getLimit_details().getBooking_amt().getStringValue());
			amount.setCurrency(letterofCreditFile.getLimit_details().getCur_code().getStringValue());
			facility.setBookingAmount(amount);
        }
		return facility;
	}

	/**
	 * Builds the back-office view of the transaction. Here the status is decoded to N004 text in
	 * "en", while the general details carry the prefixed "N004_" key.
	 */
	private BankMessage setBankMessage(LetterOfCreditFile lcFile, GTPRunData data) throws GTPException
	{
		final BankMessage bankMessage = new BankMessage();
		final GTPUser user = (GTPUser) data.getUser();
		// The bank reference is HTML-encoded, the same way as in the general details.
		bankMessage.setBankReference(SecurityUtils.encodeHTML(lcFile.getLetterOfCredit().getBo_ref_id().getStringValue()));
		bankMessage.setReleaseDateAndTime(ConvertTools.stringIsoFullTimeToTimeStamp(lcFile.getLetterOfCredit().getBo_release_dttm().getValue()));
		bankMessage.setBankComment(lcFile.getBo_comment().getText().getValue());
		if (StringUtils.isNotBlank(lcFile.getLetterOfCredit().getTnx_stat_code().getStringValue()))
			bankMessage.setStatus(Localization.getDecode("en","N004",lcFile.getLetterOfCredit().getTnx_stat_code().getStringValue()));
		bankMessage.setReleaseUser(lcFile.getBo_release_user_id().getStringValue());
		bankMessage.setBackOfficeEventId(lcFile.getBo_tnx_id().getStringValue());
		bankMessage.setDocumentReference(lcFile.getLetterOfCredit().getDoc_ref_no().getStringValue());
		final Claim claim = new Claim();
		// The claim amount is formatted against the claim currency, which can differ from the LC
		// currency.
		claim.setAmount(new Amount().amount(OpenAPIUtil.getFormattedAmount(lcFile.getLetterOfCredit().getClaim_amt().getStringValue(), lcFile.getLetterOfCredit().getClaim_cur_code().getStringValue())).currency(lcFile.getLetterOfCredit().getClaim_cur_code().getStringValue()));
		claim.setPresentationDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getClaim_present_date().getValue(),user.getLanguage(),"yyyy-MM-dd"));
		claim.setReference(lcFile.getLetterOfCredit().getClaim_reference().getStringValue());
		bankMessage.setClaim(claim);
		bankMessage.setForwardContract(lcFile.getLetterOfCredit().getFwd_contract_no().getStringValue());
		 // A failed user lookup is only logged. The input user name is then left unset, and the
		 // rest of the message is still built.
		 GTPUser inputUser = null;
		try
		{
			inputUser = GTPSecurity.getUser(lcFile.getInp_user_id().getStringValue());
		}
		catch (DataBackendException e)
		{
			LOG.error(e.getMessage(),e);
		}
		catch (UnknownEntityException e1)
		{
			LOG.error(e1.getMessage(),e1);
		}
		if(inputUser!=null)
		bankMessage.setInputUser(new StringBuilder(String.valueOf(inputUser.getFirstName())).append(" ").append(inputUser.getLastName()).toString());
		bankMessage.setInputUserDateTime(ConvertTools.stringIsoFullTimeToTimeStamp(lcFile.getInp_dttm().getValue()));
		bankMessage.setLatestAnswerDate(ConvertTools.timestampToPatternString(lcFile.getLetterOfCredit().getLatest_answer_date().getValue(),user.getLanguage(),"yyyy-MM-dd"));
    	return bankMessage;
	}




}
