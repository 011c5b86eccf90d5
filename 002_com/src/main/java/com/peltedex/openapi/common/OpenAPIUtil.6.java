package com.peltedex.openapi.common;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.ls.common.MasterLicenseProductFile;
import com.oblatro.portal.product.util.generator.ReferenceIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.services.rundata.GTPRunData;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;

public class OpenAPIUtil {

	/**
	 * Validates the license at index i and fills it with the details of the stored master license.
	 */
	private static void checkAndSetLicenseDetails(GTPRunData data, JSONArray licenseJsonArray, int i,
			List<ValidationFailureForRestAPI> vf, Set<String> licenseSet) throws GTPException {
		// The entry is rejected with INVALID_LICENSE_ATTACHED (no value) only when both ls_ref_id
		// and ls_allocated_amt are null or blank. One non-blank field is enough to go on.
		if ((!licenseJsonArray.getJSONObject(i).isNull("ls_ref_id")
				&& !StringUtils.isBlank(licenseJsonArray.getJSONObject(i).getString("ls_ref_id")))
				|| (!licenseJsonArray.getJSONObject(i).isNull("ls_allocated_amt")
						&& !StringUtils.isBlank(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt")))) {
			// This check only runs for a non-SAVE operation with a non-blank ls_ref_id. The amount
			// must then be present and match the pattern: 1 to 15 digits with no leading zero, or
			// "0." followed by digits, in both cases with at most 3 decimals. For example
			// "1500.25" and "0.5" pass, while "0", "01" and "1.2345" fail.
			if (StringUtils.isNotBlank(licenseJsonArray.getJSONObject(i).getString("ls_ref_id"))
					&& (licenseJsonArray.getJSONObject(i).isNull("ls_allocated_amt")
							|| StringUtils.isBlank(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"))
							|| !(Pattern.matches("^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})",
									licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"))))
					&& !"SAVE".equals(data.getParameters().get("operation"))) {
				throw new ValidationFieldExceptionForRestAPI(
						addFailureDetailsForRestAPI(data, "INVALID_LICENSE_AMOUNT", "ls_allocated_amt", null, vf, null));
			}

			// The set is shared by the caller across all indices, so an id seen at an earlier
			// index fails here. Set.add returns false for a repeat. The id is recorded before the
			// checks below, so it stays in the set even if one of them throws.
			if (!licenseSet.add(licenseJsonArray.getJSONObject(i).getString("ls_ref_id"))) {
				throw new ValidationFieldExceptionForRestAPI(addFailureDetailsForRestAPI(data, "DUPLICATE_LICENSE",
						"ls_ref_id", licenseJsonArray.getJSONObject(i).getString("ls_ref_id"), vf, null));
			}

			// Stays null when the amount is blank, so the zero check below does not fire for a
			// missing amount.
			BigDecimal allocatedAmount = null;
			if (StringUtils.isNotBlank(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"))
					&& StringUtils.isNotEmpty(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"))) {
				allocatedAmount = new BigDecimal(licenseJsonArray.getJSONObject(i).getString("ls_allocated_amt"));
			}
			// BigDecimal.equals also compares scale, so this matches "0" but not "0.00". The zero
			// check is skipped for SAVE, as the pattern check is.
			if (BigDecimal.ZERO.equals(allocatedAmount) && !"SAVE".equals(data.getParameters().get("operation"))) {
				throw new ValidationFieldExceptionForRestAPI(
						addFailureDetailsForRestAPI(data, "INVALID_LICENSE_AMOUNT", "ls_allocated_amt", null, vf, null));
			}
			// Loads the stored master license by the given ref id. A blank ref_id on the loaded
			// license is taken to mean that no license was found.
			MasterLicenseProductFile lsFile = new MasterLicenseProductFile();
			lsFile.retrieveFileFromExistingWithoutChildren(
					licenseJsonArray.getJSONObject(i).getString("ls_ref_id"));
			if (StringUtils.isNotBlank(lsFile.getLicense().getRef_id().getValue())) {
				// Fills the caller's JSON entry in place with the stored values, so the array
				// comes back changed. Output keys do not match the source field names one for one:
				// ls_os_amt comes from liab_amt, converted_os_amt from total_amt, and
				// allow_overdraw from allow_multi_cur.
				licenseJsonArray.getJSONObject(i).put("bo_ref_id", lsFile.getBo_ref_id().getValue());
				licenseJsonArray.getJSONObject(i).put("ls_number",
						lsFile.getLicense().getLs_number().getValue());
				licenseJsonArray.getJSONObject(i).put("ls_amt",
						lsFile.getLicense().getLs_amt().getValue().toString());
				licenseJsonArray.getJSONObject(i).put("ls_os_amt",
						lsFile.getLicense().getLiab_amt().getStringValue());
				licenseJsonArray.getJSONObject(i).put("converted_os_amt",
						lsFile.getLicense().getTotal_amt().getValue().toString());
				licenseJsonArray.getJSONObject(i).put("allow_overdraw",
						lsFile.getLicense().getAllow_multi_cur().getValue());

			} else {
				// The license ref id was given but nothing was stored under it, so the failing id
				// is reported.
				throw new ValidationFieldExceptionForRestAPI(addFailureDetailsForRestAPI(data, "INVALID_LICENSE_ATTACHED",
						"ls_ref_id", licenseJsonArray.getJSONObject(i).getString("ls_ref_id"), vf, null));
			}

		} else {
			throw new ValidationFieldExceptionForRestAPI(
					addFailureDetailsForRestAPI(data, "INVALID_LICENSE_ATTACHED", "ls_ref_id", null, vf, null));
		}
	}

	/**
	 * Checks every word against the column limit and records a failure for each one that is
	 * longer. The loop never stops early, so one call can add several failures.
	 */
	public static void validateMaxColumnsAllowed(String tagName, String[] wordsFromDescOfGoods,
			List<ValidationFailureForRestAPI> vf, GTPRunData data, int columnAllowed) {
		int i = 0;
		Object[] Indices = new Object[2];
		for (String word : wordsFromDescOfGoods) {
			// Positions are 1-based. For example, with columnAllowed 5 and words {"abc",
			// "abcdefg"}, only the second word is reported, with indices [2, 5].
			i++;
			Indices[0] = i;
			Indices[1] = columnAllowed;
			if (word.length() > columnAllowed) {
				addFailureDetailsForRestAPI(data, "MAX_COLUMNS_ALLOWED_EXCEEDED_FOR_DESC_GOODS", tagName, word, vf,
						Indices);
			}
		}
	}

	/**
	 * Maps a product specific message key to its generic counterpart, or returns it unchanged.
	 */
	private static String getMessageKeyForUIUX(String i_messageKey) {
		// A key that is in no list, including null, is returned unchanged.
		String v_messageKey = i_messageKey;

		// The lists are rebuilt on every call. Keys are matched exactly, and case matters
		// ("submitDEPU" differs from "SubmitDEPU").
		List<String> l_isMessageKeysSubmitOK = Arrays.asList("message.ok.SubmitLCInitiation",
				"message.ok.SubmitLCAmendment",

				"message.ok.SubmitFileUploadSEInitiation",
				"message.ok.SubmitLCFreeFormat", "message.ok.SubmitSGInitiation", "message.ok.SubmitSGUpdate",
				"message.ok.SubmitTFInitiation", "message.ok.SubmitTFUpdate", "message.ok.SubmitELAssignee",
				"message.ok.SubmitELFreeFormat", "message.ok.SubmitECInitiation", "message.ok.SubmitECUpdate",
				"message.ok.SubmitICFreeFormat", "message.ok.SubmitIRFreeFormat", "message.ok.SubmitSIInitiation",
				"message.ok.SubmitFTTradeInitiation", "message.ok.SubmitFTTradeUpdate", "message.ok.SubmitSIAmendment",
				"message.ok.SubmitSIRelease", "message.ok.SubmitSIFreeFormat", "message.ok.SubmitSRFreeFormat",
				"message.ok.SubmitELTransfer", "message.ok.SubmitProvisionalIUInitiation", "message.ok.SubmitIUInitiation",
				"message.ok.SubmitIUFreeFormat","message.ok.SubmitIUSTBYFreeFormat",
                "message.ok.SubmitIUDGARFreeFormat",
                "message.ok.SubmitIUDEPUFreeFormat",
				"message.ok.SubmitLIInitiation",
				"message.ok.SubmitLIUpdate", "message.ok.UploadSubmitELFromMT700",
				"message.ok.SubmitProvisionalIUFreeFormat", "message.ok.SubmitECAmendment",
				"message.ok.SubmitSRAssignee", "message.ok.SubmitSRTransfer", "message.ok.SubmitLIUpdate",
				"message.ok.SubmitLNInitiation", "message.ok.SubmitRepricingLN", "message.ok.SubmitLNAmendment",
				"message.ok.SubmitLNFreeFormat", "message.ok.SubmitTDUpdate", "message.ok.SubmitTDInitiation",
				"message.ok.SubmitSECSInitiation", "message.ok.SubmitSECQSUnsigned", "message.ok.SubmitMultipleFee",
				"message.ok.SubmitFTInitiation","message.ok.SubmitFTInitiationDraft", "message.ok.SubmitSecureEmailInitiation",
				"message.ok.SubmitHelpdeskInitiation",

				"message.ok.submitDEPU","message.ok.submitSTBY","message.ok.submitDGAR",
                "message.ok.SubmitIUDGARInitiation",
                "message.ok.SubmitIUSTBYFreeFormat",
                "message.ok.SubmitIUDGARFreeFormat",
                "message.ok.SubmitIUDEPUFreeFormat",
			    "message.ok.SubmitIUDGARAmendment",
                "message.ok.SubmitIUSTBYInitiation",
                "message.ok.SubmitIUDEPUAmendment",
                "message.ok.SubmitIUSTBYAmendment"

        );

		List<String> l_isMessageKeysSaveOK = Arrays.asList("message.ok.SaveLCInitiation",
				"message.ok.SaveLCAmendment", "message.ok.SaveLCFreeFormat", "message.ok.SaveSGInitiation",
				"message.ok.SaveSGUpdate", "message.ok.SaveTFInitiation", "message.ok.SaveTFUpdate","message.ok.SaveELAssignee",
				"message.ok.SaveLIInitiation", "message.ok.SaveLIUpdate", "message.ok.SaveELFreeFormat","message.ok.SaveECInitiation",
				"message.ok.SaveECUpdate", "message.ok.SaveFTTradeInitiation", "message.ok.SaveFTTradeUpdate", "message.ok.SaveICFreeFormat",
				"message.ok.SaveIRFreeFormat", "message.ok.SaveSIInitiation", "message.ok.SaveSIAmendment","message.ok.SaveSIRelease",
				"message.ok.SaveSIFreeFormat", "message.ok.SaveSRFreeFormat", "message.ok.SaveELTransfer", "message.ok.SaveIUInitiation",
				"message.ok.SaveIUFreeFormat", "message.ok.SaveProvisionalIUFreeFormat", "message.ok.SaveSRAssignee", "message.ok.SaveSRTransfer",
				 "message.ok.SaveLNInitiation","message.ok.SaveRepricingLN", "message.ok.SaveLNAmendment", "message.ok.SaveLNFreeFormat",
				 "message.ok.UploadSaveELFromMT700",
				"message.ok.SaveTDInitiation", "message.ok.SaveTDUpdate", "message.ok.SaveSECSInitiation", "message.ok.SaveMultipleFee",
				"message.ok.SaveFTInitiation", "message.ok.SaveSecureEmailInitiation", "message.ok.SaveHelpdeskInitiation");



		List<String> l_isMessageKeysSubmitKO = Arrays.asList("message.ko.SubmitLCInitiation",
				"message.ko.SubmitLCAmendment", "message.ko.SubmitLCFreeFormat", "message.ko.SubmitSGInitiation",
				"message.ko.SubmitSGUpdate", "message.ko.SubmitTFInitiation", "message.ko.SubmitTFUpdate","message.ko.SubmitELAssignee",
				 "message.ko.SubmitELFreeFormat","message.ko.SubmitECInitiation",
				"message.ko.SubmitECUpdate", "message.ko.SubmitICFreeFormat", "message.ko.SubmitIRFreeFormat", "message.ko.SubmitSIInitiation",
				"message.ko.SubmitSIAmendment", "message.ko.SubmitSIRelease",
				"message.ko.SubmitSIFreeFormat", "message.ko.SubmitSRFreeFormat", "message.ko.SubmitELTransfer",
				"message.ko.SubmitIUFreeFormat","message.ko.SubmitFTTradeInitiation", "message.ko.SubmitFTTradeUpdate",
				"message.ko.UploadSubmitELFromMT700", "message.ko.SubmitProvisionalIUInitiation", "message.ko.SubmitIUInitiation",
				"message.ko.SubmitECAmendment", "message.ko.SubmitLIInitiation", "message.ko.SubmitLIUpdate", "message.ko.SubmitLNInitiation", "message.ko.SubmitProvisionalIUFreeFormat",
				"message.ok.SubmitECAmendment", "message.ko.SubmitSRAssignee", "message.ko.SubmitSRTransfer", "message.ko.SubmitLIUpdate", "message.ko.SubmitLNInitiation",
				"message.ko.SubmitRepricingLN", "message.ko.SubmitLNAmendment", "message.ko.SubmitLNFreeFormat",
				"message.ko.SubmitTDUpdate", "message.ko.SubmitTDInitiation", "message.ko.SubmitSECSInitiation", "message.ko.SubmitSECQSUnsigned", "message.ko.SubmitMultipleFee",
				"message.ko.SubmitTFInitiation.TF.EBEXP.01", "message.ko.SubmitTFInitiation.TF.EDIEC.01",
				"message.ko.SubmitTFInitiation.TF.EOTHF.01", "message.ko.SubmitFTInitiation","message.ko.SubmitFTInitiationDraft", "message.ko.SubmitSecureEmailInitiation",

				"message.ko.submitDEPU","message.ko.submitSTBY","message.ko.submitDGAR",
                "message.ko.SubmitIUDGARInitiation",
                "message.ko.SubmitIUSTBYFreeFormat",
                "message.ko.SubmitIUDGARFreeFormat",
                "message.ko.SubmitIUDEPUFreeFormat",
               
                "message.ko.SubmitIUSTBYInitiation",
                "message.ko.SubmitIUDGARAmendment",
                "message.ko.SubmitIUDEPUAmendment",
                "message.ko.SubmitIUSTBYAmendment");


		List<String> l_isMessageKeysSaveKO = Arrays.asList("message.ko.SaveLCInitiation",
				"message.ko.SaveLCAmendment", "message.ko.SaveLCFreeFormat", "message.ko.SaveSGInitiation",
				"message.ko.SaveSGUpdate", "message.ko.SaveTFInitiation", "message.ko.SaveTFUpdate", "message.ko.SaveELAssignee",
				"message.ko.SaveELFreeFormat", "message.ko.SaveECInitiation",
				"message.ko.SaveECUpdate", "message.ko.SaveICFreeFormat", "message.ko.SaveIRFreeFormat", "message.ko.SaveSIInitiation",
				"message.ko.SaveFTTradeInitiation", "message.ko.SaveFTTradeUpdate", "message.ko.SaveSIAmendment", "message.ko.SaveSIRelease", "message.ko.SaveSIFreeFormat",
				"message.ko.SaveLIInitiation", "message.ko.SaveLIUpdate", "message.ko.SaveSRFreeFormat", "message.ko.SaveELTransfer", "message.ko.SaveIUInitiation",
				"message.ko.SaveIUFreeFormat", "message.ko.SaveProvisionalIUFreeFormat", "message.ko.SaveSRAssignee", "message.ko.SaveSRTransfer", "message.ko.SaveLNInitiation",
				"message.ko.SaveRepricingLN", "message.ko.SaveLNAmendment",  "message.ko.SaveLNFreeFormat",
				"message.ko.UploadSaveELFromMT700", "message.ko.SaveTDInitiation", "message.ko.SaveTDUpdate", "message.ko.SaveSECSInitiation", "message.ko.SaveMultipleFee",
				"message.ko.SaveFTInitiation", "message.ko.SaveSecureEmailInitiation");

		List<String> l_isMessageKeysSubmitError = Arrays.asList("message.error.SubmitLCInitiation",
				"message.error.SubmitLCAmendment", "message.error.SubmitLCFreeFormat", "message.error.SubmitSGInitiation",
				"message.error.SubmitSGUpdate", "message.error.SubmitTFInitiation", "message.error.SubmitLIInitiation","message.error.SubmitLIUpdate",
				"message.error.SubmitTFUpdate","message.error.SubmitELAssignee","message.error.SubmitELFreeFormat","message.error.SubmitECInitiation",
				"message.error.SubmitECUpdate", "message.error.SubmitICFreeFormat",
				"message.error.SubmitFTTradeInitiation", "message.error.SubmitFTTradeUpdate", "message.error.SubmitIRFreeFormat", "message.error.SubmitSIInitiation",
				"message.error.SubmitSIAmendment", "message.error.SubmitSIRelease", "message.error.SubmitSIFreeFormat", "message.error.SubmitSRFreeFormat",
				"message.error.SubmitELTransfer", "message.error.UploadSubmitELFromMT700", "message.error.SubmitProvisionalIUInitiation", "message.error.SubmitIUInitiation",
				"message.error.SubmitIUFreeFormat", "message.error.SubmitProvisionalIUFreeFormat", "message.ok.SubmitECAmendment", "message.error.SubmitSRAssignee", "message.error.SubmitSRTransfer",
				"message.error.SubmitLNInitiation", "message.error.SubmitRepricingLN", "message.error.SubmitLNAmendment", "message.error.SubmitLNFreeFormat",
				"message.error.SubmitTDUpdate", "message.error.SubmitTDInitiation", "message.error.SubmitSECSInitiation", "message.error.SubmitSECQSUnsigned","message.error.SubmitMultipleFee",
				"message.error.SubmitFTInitiation","message.error.SubmitFTInitiationDraft","message.ok.SubmitIUDGARFreeFormat", "message.ok.SubmitIUDEPUFreeFormat",
                "message.error.SubmitSecureEmailInitiation", "message.ok.SubmitIUSTBYFreeFormat",


				"message.error.submitDEPU","message.error.submitSTBY","message.error.submitDGAR",
                "message.error.SubmitIUDGARInitiation",
                "message.error.SubmitIUSTBYFreeFormat",
                "message.error.SubmitIUDGARFreeFormat",
                "message.error.SubmitIUDEPUFreeFormat",
                "message.error.SubmitIUDGARAmendment",
                "message.error.SubmitIUSTBYInitiation",
                "message.error.SubmitIUDEPUAmendment",
                "message.error.SubmitIUSTBYAmendment"
        );

		List<String> l_isMessageKeysSaveError = Arrays.asList("message.error.SaveLCInitiation",
				"message.error.SaveLCAmendment", "message.error.SaveLCFreeFormat", "message.error.SaveSGInitiation",
				"message.error.SaveSGUpdate", "message.error.SaveTFInitiation", "message.error.SaveTFUpdate", "message.error.SaveLIInitiation", "message.error.SaveLIUpdate","message.error.SaveELAssignee",
				"message.error.SaveELFreeFormat", "message.error.SaveECInitiation", "message.error.SaveECUpdate", "message.error.SaveICFreeFormat", "message.error.SaveFTTradeInitiation", "message.error.SaveFTTradeUpdate",
				"message.error.SaveIRFreeFormat", "message.error.SaveSIInitiation", "message.error.SaveSIAmendment", "message.error.SaveSIRelease", "message.error.SaveSIFreeFormat",
				"message.error.SaveSRFreeFormat", "message.error.SaveELTransfer", "message.error.SaveIUInitiation",
				"message.error.SaveIUFreeFormat", "message.error.SaveProvisionalIUFreeFormat", "message.error.SaveSRAssignee", "message.error.SaveSRTransfer",
				"message.error.UploadSaveELFromMT700", "message.error.SaveLNInitiation", "message.error.SaveRepricingLN", "message.error.SaveLNAmendment",
				"message.error.SaveLNFreeFormat",  "message.error.SaveTDInitiation", "message.error.SaveTDUpdate", "message.error.SaveSECSInitiation","message.error.SaveMultipleFee",
				"message.error.SaveFTInitiation",  "message.error.SaveSecureEmailInitiation");




		// The lists are tried in this order and the first hit wins. A key that appears in several
		// lists therefore maps by the earliest one. For example, "message.ok.SubmitECAmendment"
		// also appears in the KO and error lists, but it always becomes
		// "message.ok.generic.submit".
		if (l_isMessageKeysSubmitOK.contains(i_messageKey)) {
			v_messageKey = "message.ok.generic.submit";

		}

		else if (l_isMessageKeysSaveOK.contains(i_messageKey)) {

			v_messageKey = "message.ok.generic.save";
		}

		else if (l_isMessageKeysSubmitKO.contains(i_messageKey)) {
			v_messageKey = "message.ko.generic.submit";

		}

		else if (l_isMessageKeysSaveKO.contains(i_messageKey)) {

			v_messageKey = "message.ko.generic.save";
		}

		else if (l_isMessageKeysSubmitError.contains(i_messageKey)) {

			v_messageKey = "message.error.generic.submit";
		}

		else if (l_isMessageKeysSaveError.contains(i_messageKey)) {

			v_messageKey = "message.error.generic.save";
		}

		return v_messageKey;

	}

    /**
     * Returns "tnxId,refId" as one comma-joined string, so callers have to split on the comma to
     * get both values back.
     */
    public static String getTnxIdRefId(GTPRunData data) throws GTPException {

        String tnxId;
        // A non-blank "tnxid" request parameter is reused. Otherwise a new transaction id is
        // generated.
        if (StringUtils.isNotBlank(data.getParameters().getString("tnxid"))) {
        	tnxId = data.getParameters().getString("tnxid");
        }else{
        	tnxId = TransactionIdGenerator.generate();
        }
        String refId;
		// This repeats the test above, so both ids come from the same branch. A supplied tnx id
		// gets a ref id derived from it, and a generated tnx id gets a freshly generated ref id.
		// The two generated ids are not derived from each other.
		if(StringUtils.isNotBlank(data.getParameters().getString("tnxid")))
		{
			// The product code is fixed to "LC" in both branches, whatever the request concerns.
			refId = Utils.getRefIdfromTnxId(tnxId, "LC");
		}
		else
		{
			refId = ReferenceIdGenerator.generate("LC");
		}

        return String.join(",", tnxId, refId);

	}

}
