package com.peltedex.openapi.api.services.issuedundertaking.l3;

import com.peltedex.openapi.api.corporateprofile.Entities;
import com.peltedex.openapi.api.issuedundertaking.validation.ValidateIU;
import com.peltedex.openapi.api.services.EntityService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.corporateprofile.Entity;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.issuedundertaking.l3.Account;
import com.peltedex.openapi.model.issuedundertaking.l3.Amount;
import com.peltedex.openapi.model.issuedundertaking.l3.Applicant;
import com.peltedex.openapi.model.issuedundertaking.l3.Bank;
import com.peltedex.openapi.model.issuedundertaking.l3.BankMessage;
import com.peltedex.openapi.model.issuedundertaking.l3.Confirmation;
import com.peltedex.openapi.model.issuedundertaking.l3.EventDetails;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMasterInquiry;
import com.peltedex.openapi.model.issuedundertaking.l3.IssuedUndertakingMasterList;
import com.peltedex.openapi.model.issuedundertaking.l3.UndertakingDetailsMaster;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.MasterBank;
import com.oblatro.portal.product.iu.common.IssuedUndertakingFile;
import com.oblatro.portal.product.iu.common.MasterIssuedUndertakingFile;
import com.oblatro.portal.product.util.ProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.report.ClassPathInputSource;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("IssuedUndertakingServiceImplOpenAPI")
public class IssuedUndertakingServiceImpl implements IssuedUndertakingService {

	@Autowired
	ValidateIU validationUtils;

	@Autowired
	EntityService entityService;

	@Autowired
	private HttpServletResponse response;

	private static final Logger LOG = LoggerFactory
			.getLogger(IssuedUndertakingServiceImpl.class);

	/**
	 * Expects an IssuedUndertakingFile, and any other ProductFile fails the cast. Only the bank
	 * reference is HTML-encoded; account numbers and the release time are copied as they are.
	 */
	private BankMessage constructbankMessage(ProductFile productFile) {
		BankMessage bankMessage = new BankMessage();
		IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
		bankMessage
				.setBankReference(SecurityUtils
						.encodeHTML(issuedUndertakingFile.getIssuedUndertaking()
								.getBo_ref_id().getStringValue()));

		Account account = new Account();
		account.setNumber(issuedUndertakingFile.getIssuedUndertaking()
				.getFee_act_no().getStringValue());
		bankMessage.setFeeAccount(account);

		account = new Account();
		account.setNumber(issuedUndertakingFile.getIssuedUndertaking()
				.getPrincipal_act_no().getStringValue());
		bankMessage.setPrincipalAccount(account);

		bankMessage.setReleaseDateAndTime(issuedUndertakingFile
				.getIssuedUndertaking().getBo_release_dttm().getStringValue());
		return bankMessage;

	}

	/**
	 * Builds the event summary from a transaction file. Status, product code and form of
	 * undertaking are left unset when their source code is blank.
	 */
	private EventDetails constructEventDetails(TransactionProductFile tnxFile) {
		EventDetails eventDetails = new EventDetails();
		IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) tnxFile;
		eventDetails
				.setEventId(issuedUndertakingFile.getTnx_id().getStringValue());
		if (StringUtils.isNotBlank(issuedUndertakingFile.getTnx_type_code()
				.getStringValue())) {
			eventDetails
					.setStatus(OpenAPIUtil.addHyphen(Localization.getDecode(
							"en", "N002", issuedUndertakingFile
									.getTnx_type_code().getStringValue())));
		}
		if (StringUtils.isNotBlank(issuedUndertakingFile.getProduct_code()
				.getStringValue())) {
			// The non-blank check only gates the field. The value decoded is always that of "IU",
			// not the file's own product code.
			eventDetails.setProductCode(OpenAPIUtil
					.addHyphen(Localization.getDecode("en", "N001", "IU")));
		}
		eventDetails
				.setCompanyName(issuedUndertakingFile.getCompany_name().getStringValue());
		// The expiry date is always formatted as yyyy-MM-dd with the "en" locale, whatever the
		// user's language.
		eventDetails.setExpiryDate(ConvertTools.timestampToPatternString(
				issuedUndertakingFile.getIssuedUndertaking().getExp_date().getValue(), "en",
				"yyyy-MM-dd"));
		eventDetails.setBankReference(SecurityUtils.encodeHTML(issuedUndertakingFile
				.getIssuedUndertaking().getBo_ref_id().getStringValue()));
		if (StringUtils.isNotBlank(issuedUndertakingFile
				.getIssuedUndertaking().getSub_product_code()
				.getStringValue())) {
			eventDetails.setFormOfUndertaking(mapFormOfUndertaking(issuedUndertakingFile
					.getIssuedUndertaking().getSub_product_code()
					.getStringValue()));
		}
		eventDetails.setUndertakingAmount(setAmount(issuedUndertakingFile
				.getIssuedUndertaking().getTnx_amt().getStringValue(), issuedUndertakingFile
				.getIssuedUndertaking().getTnx_cur_code().getStringValue()));
		// Only an exact "Y" counts as provisional. Null, blank or lowercase values give false.
		eventDetails.setProvisional("Y".equals(
						issuedUndertakingFile.getIssuedUndertaking().getProvisional_status().getStringValue()));
		eventDetails.setSenderReference(
						issuedUndertakingFile.getIssuedUndertaking().getCust_ref_id().getStringValue());
		eventDetails.setReleaseDateAndTime(
						ConvertTools.stringIsoFullTimeToTimeStamp(issuedUndertakingFile.getIssuedUndertaking().getRelease_dttm().getValue()));

		return eventDetails;
	}

	// Maps the sub product code to the form of undertaking; unknown codes fall back to a dependent undertaking.
	private EventDetails.FormOfUndertakingEnum mapFormOfUndertaking(String formOfUndertakingValue) {
		String code = formOfUndertakingValue;

		// A null code throws NullPointerException in a String switch. The only caller passes a
		// non-blank value.
		switch (code) {

		case "DGAR":

			return EventDetails.FormOfUndertakingEnum.DEMAND_GUARANTEE;

		case "STBY":

			return EventDetails.FormOfUndertakingEnum.STANDBY_LETTER_OF_CREDIT;

		case "DEPU":

			return EventDetails.FormOfUndertakingEnum.DEPENDENT_UNDERTAKING;
		}
		return EventDetails.FormOfUndertakingEnum.DEPENDENT_UNDERTAKING;
	}

	@Override
	public IssuedUndertakingMasterList viewIssuedUndertakingMasterTransactions(RunData data, Integer limit,
			Integer offset) throws GTPException {

		GTPUser user = (GTPUser) data.getUser();

		// Added before validation and list execution so both see the openAPI channel.
		data.getParameters().add("channel", "openAPI");

		// Input failures are collected here but not thrown until the list has run and limit and
		// offset have been checked against the row count, so one exception carries every failure.
		List<ValidationFailure> validateFields = validationUtils.validateInputParams(data);

		ListDef list = new ListDef(
				new ClassPathInputSource("trade/listdef/customer/IU/inquiryIUTransactions.xml"));
		// When a limit is given, the list fetches one row more than the limit. With no limit, the
		// page size from the list definition stays in force, because the default of 10 is only
		// applied after the query.
		if (limit != null)
			list.pageSize = (limit + 1);
		// The offset is passed on as the page number and may be null.
		data.getParameters().add("page", offset);
		// The JSON viewer makes execute return a JSONObject with numRows and items, which the cast
		// and the reads below rely on.
		list.setViewerType("JSON");
		list.setHugeMode(false);

		Object result = list.execute(data);
		JSONObject json = (JSONObject) result;
		// numRows is the total across all pages. It drives the offset check and the page count.
		int totalCount = json.getInt("numRows");

		// From here on limit is never null. A missing limit becomes 10 for the limit/offset check
		// and for the page count in Meta, but it did not affect the rows already fetched.
		if (limit == null)
			limit = 10;

		validateFields.addAll(
				OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, Integer.valueOf(DefaultResourceProvider.OPENAPI_COMMON_LIMIT)));

		if (!validateFields.isEmpty()) {

			LOG.error("Input parameters validation failure");
			throw new ValidationsFieldsException(validateFields);
		}

		IssuedUndertakingMasterList iuList = new IssuedUndertakingMasterList();
		try {

			JSONArray array = json.getJSONArray("items");

			List<IssuedUndertakingMasterInquiry> undertakings = new ArrayList<IssuedUndertakingMasterInquiry>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = (JSONObject) array.get(i);

				Amount undertakingAmt = new Amount();
				undertakingAmt.setCurrency((String) obj.getString("cur_code"));
				undertakingAmt.setAmount((String) obj.getString("amt"));

				Amount counterAmt = new Amount();
				counterAmt.setCurrency((String) obj.getString("cu_cur_code"));
				counterAmt.setAmount((String) obj.getString("cu_amt"));

				// The entity short name is passed as a request parameter for the lookup that
				// follows, and it is added once per row.
				data.getParameters().add("EntityshortName", (String) obj.getString("entity"));
				((GTPRunData) data).setResponse(response);
				// Looks up at most one entity (limit 1, offset 0) within the user's company. An
				// empty result leaves the entity name as an empty string rather than null.
				Entities entities = entityService.getEntityList(data, 1, 0, user.getCompanyId());
				String entityName = "";
				if (!entities.getItems().isEmpty()) {
					entityName = ((Entity) entities.getItems().get(0)).getName();
				}

				IssuedUndertakingMasterInquiry undertaking = new IssuedUndertakingMasterInquiry();
				undertaking.setId((String) obj.getString("ref_id"));
				undertaking.setEntityShortName((String) obj.getString("entity"));
				undertaking.setEntityName(entityName);
				undertaking.setApplicant((String) obj.getString("applicant_name"));
				undertaking.setBankReference((String) obj.getString("bo_ref_id"));
				undertaking.setSenderReference((String) obj.getString("cust_ref_id"));
				undertaking.setBeneficiary((String) obj.getString("beneficiary_name"));
				undertaking.setUndertakingAmount(undertakingAmt);
				undertaking.setCounterBeneficiary((String) obj.getString("CUBeneProductPartyDetails@name"));
				undertaking.setCounterAmount(counterAmt);
				undertaking.setIssueDate(OpenAPIUtil
						.convertInternalDateFormatToAPI((String) obj.getString("iss_date"), true));
				undertaking.setExpiryDate(OpenAPIUtil
						.convertInternalDateFormatToAPI((String) obj.getString("exp_date"), true));
				undertaking.setStatus((String) obj.getString("prod_stat_code"));
				undertakings.add(undertaking);

			}

			Meta meta = new Meta().itemCount(totalCount).limit(limit).pageCount(OpenAPIUtil.getPageCount(totalCount,limit));
			iuList.setItems(undertakings);
			iuList.setMeta(meta);
			// Clears all request parameters, including the channel, page and per-row entity names
			// added above. This is reached only when every row was built.
			data.getParameters().clear();
		} catch (Exception e) {
			// Every failure while building the list surfaces as a GTPException, including the
			// JSONException org.json throws for a key missing from a row. The request parameters
			// are then not cleared.
			throw new GTPException(e);
		}
		
		return iuList;
	}

	private UndertakingDetailsMaster constructUndertakingDetails(ProductFile productFile) {
		UndertakingDetailsMaster undertakingDetailsMaster = new UndertakingDetailsMaster();

		// These two checks are not exclusive. A file of both types would be filled by this block
		// and then overwritten field by field by the transaction block below. A file of neither
		// type yields an empty details object.
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			undertakingDetailsMaster.setSenderReference(masterIssuedUndertakingFile.getIssuedUndertaking().getCust_ref_id()
					.getStringValue());
			
			undertakingDetailsMaster.setBeneficiaryReference(masterIssuedUndertakingFile.getIssuedUndertaking().getBeneficiary_reference().getStringValue());
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode()
					.getStringValue())) {
				undertakingDetailsMaster.setTransmissionMethod(UndertakingDetailsMaster.TransmissionMethodEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N018",
								masterIssuedUndertakingFile.getIssuedUndertaking()
								.getAdv_send_mode().getStringValue()))));
			}
			undertakingDetailsMaster.setTransmissionMethodText(
					masterIssuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode_text().getStringValue());
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getSub_product_code().getStringValue())) {
				undertakingDetailsMaster.setFormOfUndertaking(UndertakingDetailsMaster.FormOfUndertakingEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N047",
								masterIssuedUndertakingFile.getIssuedUndertaking()
								.getSub_product_code().getStringValue()))));
			}
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getPurpose().getStringValue())) {
				undertakingDetailsMaster.setPurpose(UndertakingDetailsMaster.PurposeEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N435",
								masterIssuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue()))));
			}
			Confirmation confirmation = new Confirmation();
			if (StringUtils.isNotBlank(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getBg_conf_instructions().getStringValue())) {
				confirmation.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N056",
								masterIssuedUndertakingFile.getIssuedUndertaking()
								.getBg_conf_instructions().getStringValue()))));
			}
			Bank bank = new Bank();
			MasterBank masterBank = masterIssuedUndertakingFile.getConfirming_bank();
			bank.setName(masterBank.getName().getStringValue());
			bank.setShortName(masterBank.getAbbv_name().getStringValue());
			bank.setBicCode(masterBank.getIso_code().getStringValue());
			// The address is built from address line 1, address line 2, dom and address line 4,
			// with dom in the third slot.
			bank.setAddress(setAddress(masterBank.getAddress_line_1().getStringValue(), masterBank.getAddress_line_2().getStringValue(),
					masterBank.getDom().getStringValue(), masterBank.getAddress_line_4().getStringValue()));
			confirmation.setConfirmingBank(bank);
			undertakingDetailsMaster.setConfirmation(confirmation);
			// As in the transaction branch, only an exact "Y" marks the undertaking transferable.
			undertakingDetailsMaster.isTransferable("Y".equals(masterIssuedUndertakingFile.getIssuedUndertaking()
					.getBg_transfer_indicator().getStringValue()));
			undertakingDetailsMaster.setTransferConditions(
					masterIssuedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());
		}

		if (productFile instanceof TransactionProductFile) {
			// Any TransactionProductFile is cast to IssuedUndertakingFile, so another transaction
			// file type fails here with a ClassCastException.
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			undertakingDetailsMaster.setSenderReference(issuedUndertakingFile.getIssuedUndertaking().getCust_ref_id()
					.getStringValue());
			undertakingDetailsMaster
					.setBeneficiaryReference(issuedUndertakingFile.getIssuedUndertaking().getBeneficiary_reference().getStringValue());
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode()
					.getStringValue())) {
				undertakingDetailsMaster
						.setTransmissionMethod(UndertakingDetailsMaster.TransmissionMethodEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode(
								"en", "N018", issuedUndertakingFile.getIssuedUndertaking()
										.getAdv_send_mode().getStringValue()))));
			}
			undertakingDetailsMaster
					.setTransmissionMethodText(issuedUndertakingFile.getIssuedUndertaking().getAdv_send_mode_text().getStringValue());
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getSub_product_code()
					.getStringValue())) {
				undertakingDetailsMaster.setFormOfUndertaking(
						UndertakingDetailsMaster.FormOfUndertakingEnum.fromValue(OpenAPIUtil.addHyphen(Localization.getDecode("en", "N047",
								issuedUndertakingFile.getIssuedUndertaking().getSub_product_code().getStringValue()))));
			}
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue())) {
				undertakingDetailsMaster.setPurpose(UndertakingDetailsMaster.PurposeEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N435",
								issuedUndertakingFile.getIssuedUndertaking().getPurpose().getStringValue()))));
			}
			Confirmation confirmation = new Confirmation();
			if (StringUtils.isNotBlank(issuedUndertakingFile.getIssuedUndertaking()
					.getBg_conf_instructions().getStringValue())) {
				confirmation.setInstruction(Confirmation.InstructionEnum.fromValue(OpenAPIUtil
						.addHyphen(Localization.getDecode("en", "N056",
								issuedUndertakingFile.getIssuedUndertaking()
								.getBg_conf_instructions().getStringValue()))));
			}
			Bank bank = new Bank();
			com.oblatro.portal.product.common.Bank commonBank = issuedUndertakingFile.getConfirming_bank();
			bank.setName(commonBank.getName().getStringValue());
			bank.setShortName(commonBank.getAbbv_name().getStringValue());
			bank.setBicCode(commonBank.getIso_code().getStringValue());
			bank.setAddress(setAddress(commonBank.getAddress_line_1().getStringValue(), commonBank.getAddress_line_2().getStringValue(),
					commonBank.getDom().getStringValue(), commonBank.getAddress_line_4().getStringValue()));
			confirmation.setConfirmingBank(bank);
			undertakingDetailsMaster.setConfirmation(confirmation);
			undertakingDetailsMaster.isTransferable("Y".equals(issuedUndertakingFile.getIssuedUndertaking()
					.getBg_transfer_indicator().getStringValue()));
			undertakingDetailsMaster
					.setTransferConditions(issuedUndertakingFile.getNarrative_transfer_conditions().getText().getValue());
		}

		return undertakingDetailsMaster;
	}

	/**
	 * Uses the same type dispatch as the undertaking details. A file of neither type returns an
	 * empty Applicant, and a TransactionProductFile that is not an IssuedUndertakingFile fails the
	 * cast.
	 */
	private Applicant constructApplicantDetails(ProductFile productFile) {
		Applicant applicant = new Applicant();
		if (productFile instanceof MasterIssuedUndertakingFile) {
			MasterIssuedUndertakingFile masterIssuedUndertakingFile = (MasterIssuedUndertakingFile) productFile;
			applicant.setEntity(masterIssuedUndertakingFile.getEntity().getStringValue());
			applicant.setName(masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_1().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_2().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_dom().getStringValue(),
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_4().getStringValue()));
			applicant.setCountry(
					masterIssuedUndertakingFile.getIssuedUndertaking().getApplicant_country().getStringValue());
		}
		if (productFile instanceof TransactionProductFile) {
			IssuedUndertakingFile issuedUndertakingFile = (IssuedUndertakingFile) productFile;
			applicant.setEntity(issuedUndertakingFile.getEntity().getStringValue());
			applicant.setName(issuedUndertakingFile.getIssuedUndertaking().getApplicant_name().getStringValue());
			applicant.setAddress(setAddress(
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_1().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_2().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_dom().getStringValue(),
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_address_line_4().getStringValue()));
			applicant.setCountry(
					issuedUndertakingFile.getIssuedUndertaking().getApplicant_country().getStringValue());
		}
		return applicant;
	}

}
