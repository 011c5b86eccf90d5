/*
 * Builds customer bank responses for the user held in GTPRunData. getCustomerBanks normalises the
 * sub product code and runs validate. It then stores the product code, sub product code and
 * address type in the request parameters, which the private helpers read back instead of taking
 * them as arguments. For each selected entity, or once with no entity, it adds an IssuingBank
 * carrying an address and the partner banks that hold at least one matching customer reference.
 * getCustomerBankList separately returns a JSON object whose "items" are label/value pairs of bank
 * names for group customers.
 */
package com.peltedex.openapi.api.services.customerbanks;

import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.customerbanks.Address;
import com.peltedex.openapi.model.customerbanks.BankDetails;
import com.peltedex.openapi.model.customerbanks.CustomerBank;
import com.peltedex.openapi.model.customerbanks.IssuingBank;
import com.peltedex.openapi.model.customerbanks.ReferenceDetails;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.FAOCacheUtils;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service("customerBankServiceImpl")
public class CustomerBankServiceImpl implements CustomerBankService {

	/**
	 * Request parameter naming the caller; it is compared with INTERNAL_REQUEST when reference
	 * details are built.
	 */
	private static final String REQUEST_FROM = "REQUEST-FROM";

	private static final String INTERNAL_REQUEST = "INTERNAL";

	/**
	 * Parameter key under which getCustomerBanks stores the resolved address type for
	 * getApplicableAddress and addApplicableCustomerReference to read back.
	 */
	private static final String ADDRESS_TYPE = "addressType";

	@Override
	public CustomerBank getCustomerBanks(String entityShortName, String productCode, String subProductCode,
			GTPRunData data) throws GTPException {
		// Normalised before validate, so for example "COCQS" is checked and used as "CQS", and an
		// LC request without a sub product is treated as "LCSTD".
		subProductCode = getFinalSubProductCode(subProductCode, productCode);

		// Throws on a missing or unknown product or sub product code, or on an entity name that is
		// not among the user's entities, so nothing below runs for such input.
		validate(entityShortName, productCode, subProductCode, data);

		GTPUser user = (GTPUser) data.getUser();

		GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());

		CompanySet partners = GTPSecurity.getRelations(company);

		CustomerReferenceSet customerReferenceSet = Utils.getConfigEnabledCustomerReferences(company, productCode,
				subProductCode);

		// These puts must come before the getAddressType call two lines down, which reads
		// product_code and sub_product_code back from the parameters; the helpers later read all
		// three values the same way.
		data.getParameters().add("product_code", productCode);
		data.getParameters().add("sub_product_code", subProductCode);
		data.getParameters().add(ADDRESS_TYPE, getAddressType(data));

		List<Entity> userEntityList = user.getEntities(productCode, subProductCode);

		// A specific entity name narrows the list to that one entity; validate has already
		// rejected a name missing from the same getEntities query. A blank name or "*" keeps all
		// of the user's entities.
		if (StringUtils.isNotBlank(entityShortName) && !"*".equals(entityShortName)) {
			for (Entity entity : userEntityList) {
				if (entity.getAbbv_name().getStringValue().equals(entityShortName)) {
					userEntityList = new ArrayList<Entity>();
					userEntityList.add(entity);
					break;
				}
			}
		}

		CustomerBank customerBank = new CustomerBank();

		// if user has no associated entity add applicable customer reference
		// entity=*
		if (userEntityList == null || userEntityList.isEmpty()) {
			addApplicableCustomerReference(null, customerBank, partners, customerReferenceSet, data);
			return customerBank;
		}
		// Adds one IssuingBank item per entity, in list order, each with its own address and with
		// the banks whose references belong to that entity.
		for (Entity entity : userEntityList) {
			addApplicableCustomerReference(entity, customerBank, partners, customerReferenceSet, data);
		}
		return customerBank;
	}

	/**
	 * Returns the sub product code to use: "LCSTD" for LC without one, "CQS" for
	 * "COCQS", otherwise the given code, or "*" when none is given.
	 * @param subProductCode Sub product code
	 * @param productCode Product Code
	 * @return Final Subproduct code
	 */
	private String getFinalSubProductCode(String subProductCode, String productCode) {
		// The checks run in order, and later ones overwrite earlier ones: (LC, blank) gives
		// "LCSTD"; (FT, blank) keeps the blank value itself, so validate then reports
		// SUB_PRODUCT_CODE_REQUIRED; (any, "COCQS") gives "CQS"; (any, "X") gives "X"; (other,
		// blank) stays "*".
		String finalSubProdCode = "*";

		if (StringUtils.isBlank(subProductCode) && "LC".equals(productCode)) {
			finalSubProdCode = "LCSTD";
		}

		if (StringUtils.isNotBlank(subProductCode)
				|| (StringUtils.isBlank(subProductCode) && "FT".equals(productCode))) {
			finalSubProdCode = subProductCode;
		}

		if (StringUtils.isNotBlank(subProductCode) && "COCQS".equals(subProductCode)) {
			finalSubProdCode = "CQS";
		}

		return finalSubProdCode;
	}

	private void addApplicableCustomerReference(Entity entity, CustomerBank customerBank, CompanySet partners,
			CustomerReferenceSet customerReferenceSet, GTPRunData data) throws GTPException {

		// Stays null and is passed as the entity list to the product permission check below.
		List<Entity> userEntityList = null;
		String productCode = data.getParameters().get("product_code");
		String subProductCode = data.getParameters().get("sub_product_code");
		String addressType = data.getParameters().get(ADDRESS_TYPE);

		IssuingBank issuingBank = new IssuingBank();
		if (entity != null) {
			issuingBank.setEntityShortName(entity.getAbbv_name().getStringValue());
			issuingBank.setEntityName(entity.getName().getStringValue());
		}
		// With a null entity, the address comes from the user's company instead of an entity.
		issuingBank.setAddressType(addressType);
		issuingBank.setAddress(getApplicableAddress(entity, data));
		customerBank.addItemsItem(issuingBank);

		BankDetails bankDetails = null;

		// Loop through all bank partners of user's company
		for (Iterator iter = partners.elements(); iter.hasNext();) {
			GTPCompany tmpBank = (GTPCompany) iter.next();
			if (("01".equals(tmpBank.getType()) || "02".equals(tmpBank.getType()))
					&& GTPSecurityCheck.hasProductPermission(FAOCacheUtils.getBankACL(data, tmpBank),
							tmpBank.getType(), productCode, subProductCode, userEntityList)) {

				bankDetails = new BankDetails();
				bankDetails.setTimezone(tmpBank.getTimeZone());
				bankDetails.bankName(tmpBank.getName());
				bankDetails.bankShortName(tmpBank.getAbbv_name());
				boolean isReferenceExist = addCustomerReference(entity, customerReferenceSet, tmpBank, bankDetails,
						data);
				if (isReferenceExist) {
					issuingBank.addBanksItem(bankDetails);
				}

			}
		}
	}

	/**
	 * Adds to bankDetails each configured reference whose bank is tmpBank, and returns whether any
	 * was added. With a null entity or null product code, the entity and product filters are
	 * skipped; otherwise the reference must be one of the entity's references and the entity's
	 * products must include the product code. Example: references for banks A and B, tmpBank A,
	 * and an entity holding only A's first reference plus the product give one ReferenceDetails
	 * and true.
	 */
	private boolean addCustomerReference(Entity entity, CustomerReferenceSet customerReferenceSet,
			GTPCompany tmpBank, BankDetails bankDetails, GTPRunData data) {
		String productCode = data.getParameters().get("product_code");
		boolean isReferenceExist = false;
		// Add applicable customer references for bank specific to
		// product/customer
		for (CustomerReference reference : customerReferenceSet.getListOfCustomerReferences()) {
			if (tmpBank.getAbbv_name().equals(reference.getBank())) {

				if (entity == null || entity.getEntityReferences().contains(reference.getReference())) {

					if (productCode == null || entity == null || entity.getProducts().contains(productCode)) {
						isReferenceExist = true;
						ReferenceDetails referenceDetails = new ReferenceDetails();
						referenceDetails.setReferenceDescription(reference.getDescription());
						referenceDetails.setReferenceKey(reference.getReference());
						// back office reference 3 is only exposed to internal requests
						if (INTERNAL_REQUEST.equals(data.getParameters().getString(REQUEST_FROM))) {
							referenceDetails.setBackOfficeReference3(reference.getBack_office_3());
						}
						bankDetails.addReferencesItem(referenceDetails);
					}
				}
			}
		}
		return isReferenceExist;
	}

	/**
	 * Returns the Address Type required to fetch the Customer Banks. The
	 * AddressType for the given Product and Sub-Product Code will be retrieved
	 * from the Parameter Data 'P347'.
	 * 
	 * @return String
	 * @throws GTPException
	 */
	private String getAddressType(GTPRunData data) throws GTPException {
		// Default used when P347 returns no rows for the key.
		String addressType = "SA";
		String productCode = data.getParameters().get("product_code");
		String subProductCode = data.getParameters().get("sub_product_code");
		ParameterKey pKeyReport = new ParameterKey();
		// Looked up under the fixed branch "00001". KEY_2 is added only for a real sub product, so
		// an empty or "SCRATCH" code searches by product alone.
		pKeyReport.setBrch_code("00001");
		pKeyReport.setParm_id("P347");
		pKeyReport.addKey("KEY_1", productCode);
		if (!StringUtils.isEmpty(subProductCode) && !"SCRATCH".equalsIgnoreCase(subProductCode)) {
			pKeyReport.addKey("KEY_2", subProductCode);
		}
		List<ParameterData> addressTypeResult = ParameterData.retrieveAllParameterSet(pKeyReport);
		if (!addressTypeResult.isEmpty()) {
			// When rows exist, Utils.getAddressType resolves them to a single type using the
			// product and sub product codes.
			addressType = Utils.getAddressType(addressTypeResult, productCode, subProductCode);
		}
		return addressType;
	}

	/**
	 * Returns the Address of the User, depending on the Address Type.
	 * 
	 * @param entity
	 * @return Address
	 * @throws GTPException
	 */
	private Address getApplicableAddress(Entity entity, GTPRunData data) throws GTPException {
		// Matched case-insensitively against "PA", "SA" and "CA"; any other or empty type returns
		// the new Address with nothing filled in.
		String addressType = data.getParameters().get(ADDRESS_TYPE);
		String postalAddress = "PA";
		String swiftAddress = "SA";
		String chargeAccAddress = "CA";
		Address address = new Address();
		GTPUser user = (GTPUser) data.getUser();
		GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
		if (!StringUtils.isEmpty(addressType) && addressType.equalsIgnoreCase(postalAddress)) {
			addPostalAddress(entity, company, address);
		} else if (!StringUtils.isEmpty(addressType) && addressType.equalsIgnoreCase(swiftAddress)) {
			addSwiftAddress(entity, company, address);
		} else if (!StringUtils.isEmpty(addressType) && addressType.equalsIgnoreCase(chargeAccAddress)) {
			addChargeAccountAddress(entity, company, address);
		}
		return address;
	}

	/** Add Postal Address in the ResponseDTO */
	private void addPostalAddress(Entity entity, GTPCompany company, Address address) {
		if (entity == null) {
			address.setLine1(company.getStreet_name());
			address.setLine2(company.getTown_name());
			address.setLine3(company.getCountry_sub_div());
			address.setLine4(company.getPost_code());
			address.setCountry(company.getCountry());
			address.setBic(company.getBei());
		} else {
			address.setLine1(entity.getStreet_name().getStringValue());
			address.setLine2(entity.getTown_name().getStringValue());
			address.setLine3(entity.getCountry_sub_div().getStringValue());
			address.setLine4(entity.getPost_code().getStringValue());
			address.setCountry(entity.getCountry().getStringValue());
			address.setBic(entity.getBei().getStringValue());
		}
	}

	/** Add Charge Account Address in the Response */
	private void addChargeAccountAddress(Entity entity, GTPCompany company, Address address) {
		if (entity == null) {
			address.setLine1(company.getCharge_account_address_line_1());
			address.setLine2(company.getCharge_account_address_line_2());
			address.setLine3(company.getCharge_account_address_line_3());
			address.setLine4(company.getCharge_account_address_line_4());
			address.setCountry(company.getCountry());
			address.setBic(company.getBei());
		} else {
			address.setLine1(entity.getAddress_line_1().getStringValue());
			address.setLine2(entity.getAddress_line_2().getStringValue());
			address.setLine3(entity.getAddress_line_3().getStringValue());
			address.setLine4(entity.getAddress_line_4().getStringValue());
			address.setCountry(entity.getCountry().getStringValue());
			address.setBic(entity.getBei().getStringValue());
		}
	}

	/** Add Swift Address in the Response */
	private void addSwiftAddress(Entity entity, GTPCompany company, Address address) {
		if (entity == null) {
			address.setLine1(company.getAddress_line_1());
			address.setLine2(company.getAddress_line_2());
			address.setLine3(company.getDom());
			address.setCountry(company.getCountry());
			address.setBic(company.getBei());
		} else {
			// Entity alternative lines are copied only when present in the object data, so missing
			// ones stay unset.
			if (entity.getObjectData().contains("alternative_address_line_1")) {
				address.setLine1(entity.getObjectData().getField("alternative_address_line_1").toString());
			}
			if (entity.getObjectData().contains("alternative_address_line_2")) {
				address.setLine2(entity.getObjectData().getField("alternative_address_line_2").toString());
			}
			if (entity.getObjectData().contains("alternative_address_line_3")) {
				address.setLine3(entity.getObjectData().getField("alternative_address_line_3").toString());
			}
			address.setCountry(entity.getCountry().getStringValue());
			address.setBic(entity.getBei().getStringValue());
		}
	}

	/**
	 * Checks run in a fixed order, and each stage throws before the next begins: product code
	 * (required, then present in business code list N001), then sub product code (required, then
	 * in N047), then entity. So a request missing both codes reports only PRODUCT_CODE_REQUIRED.
	 */
	@Override
	public void validate(String entityShortName, String productCode, String subProductCode, GTPRunData data)
			throws GTPException {
		GTPUser user = (GTPUser) data.getUser();

		List<ValidationFailure> vfList = new ArrayList<ValidationFailure>();

		if (StringUtils.isBlank(productCode)) {
			OpenAPIUtil.addFailureDetails("PRODUCT_CODE_REQUIRED", "productCode", productCode, vfList, null);
		} else if (!BusinessCodesResourceProvider.checkBusinessCode("N001", productCode)) {
			OpenAPIUtil.addFailureDetails("PRODUCT_CODE_DOES_NOT_EXIST", "productCode", productCode, vfList, null);
		}

		if (!vfList.isEmpty()) {
			throw new ValidationsFieldsException(vfList);
		}

		if (StringUtils.isBlank(subProductCode)) {
			OpenAPIUtil.addFailureDetails("SUB_PRODUCT_CODE_REQUIRED", "subProductCode", subProductCode, vfList, null);
		} else if (!BusinessCodesResourceProvider.checkBusinessCode("N047", subProductCode)) {
			OpenAPIUtil.addFailureDetails("SUB_PRODUCT_CODE_DOES_NOT_EXIST", "subProductCode", subProductCode, vfList,
					null);
		}

		if (!vfList.isEmpty()) {
			throw new ValidationsFieldsException(vfList);
		}

		// This is the same entity query getCustomerBanks makes, so an entity accepted here is
		// found there too.
		List<Entity> userEntityList = user.getEntities(productCode, subProductCode);

		// A blank name or "*" means all entities and skips the check; any other name not found
		// raises UnauthorizedException with the English INVALID_ENTITY text.
		if (StringUtils.isNotBlank(entityShortName) && !"*".equals(entityShortName)) {
			boolean isValidEntity = false;
			for (Entity entity : userEntityList) {
				if (entity.getAbbv_name().getStringValue().equals(entityShortName)) {
					isValidEntity = true;
					break;
				}
			}

			if (!isValidEntity) {
				throw new UnauthorizedException(Localization.getString("en", "INVALID_ENTITY"));
			}
		}
	}

	@Override
	public Object getCustomerBankList(GTPRunData data) throws GTPException {
		
		GTPUser user = (GTPUser) data.getUser();
		List<JSONObject> bankList = new ArrayList<JSONObject>();
		// Users who are not group customers get {"items": []}.
		if (GTPSecurity.isGroupCustomer(user)) {

			// With entities and an entity parameter, banks come from the entity-to-banks map. A
			// key matches when it occurs anywhere in the parameter string, so "E1,E2" selects the
			// banks of both E1 and E2.
			if (!user.getEntities().isEmpty() && (data.getParameters().get("entity") != null)) {
				Map<String, List<String>> entityBanks = new HashMap<String, List<String>>();
				entityBanks = GTPSecurityCheck.getEntityAndCustomerBanksWithExternalBanks(data);
				String entity = data.getParameters().get("entity");
				for (String entitykey : entityBanks.keySet()) {
					if (entity.indexOf(entitykey) > -1) {
						for (String bank : entityBanks.get(entitykey)) {
							JSONObject bankObject = new JSONObject();
							bankObject.put("label", bank);
							bankObject.put("value", bank);
							// Skips a bank name already listed, so a bank shared by two matching
							// entities appears once.
							if(!bankList.stream().anyMatch(o -> bank.equals(o.get("value"))))
								bankList.add(bankObject);
						}						
					}
				}
			} else {
				// Otherwise all customer banks, external ones included, are listed without
				// duplicate filtering.
				List<String> associatedBanks = GTPSecurityCheck.getCustomerBanksWithExtBanks(data);

				for (String bank : associatedBanks) {
					JSONObject bankObject = new JSONObject();
					bankObject.put("label", bank);
					bankObject.put("value", bank);
					bankList.add(bankObject);
				}
			}
		}
		// Response shape: {"items": [{"label": name, "value": name}, ...]}.
		JSONObject response = new JSONObject();
		response.put("items", bankList);
		return response;
	}
}
