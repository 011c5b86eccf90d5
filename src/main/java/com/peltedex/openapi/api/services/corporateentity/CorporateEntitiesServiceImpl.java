/*
 * Runs create, modify, read, list and delete operations for corporate entities. Writes turn the
 * request model into a map with Jackson and wrap it as XML with an operation code: "01" for
 * create, "02" for modify, "12" for delete. The XML goes through the synchronous interface
 * service; the JSON reply is either returned for mapping or its errorDetails are thrown as a
 * ValidationFieldException. Reads go through EntityUtils. Create, modify, detail, listing and
 * fetchEntityDetailsUsingUUID replies are flattened by getCreateEntityResponse into a map whose
 * keys match the response model properties. Modify compares the If-Match header with the stored
 * version before sending, and the detail read returns that version as an ETag header.
 */
package com.peltedex.openapi.api.services.corporateentity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.openapi.api.model.corporateentity.Address;
import com.peltedex.openapi.api.model.corporateentity.AllowedAction;
import com.peltedex.openapi.api.model.corporateentity.AllowedActions;
import com.peltedex.openapi.api.model.corporateentity.AlternativeAddress;
import com.peltedex.openapi.api.model.corporateentity.BankDetails;
import com.peltedex.openapi.api.model.corporateentity.CorporateEntity;
import com.peltedex.openapi.api.model.corporateentity.CreateEntityResponse;
import com.peltedex.openapi.api.model.corporateentity.DeleteEntityResponse;
import com.peltedex.openapi.api.model.corporateentity.EditEntityDetails;
import com.peltedex.openapi.api.model.corporateentity.Entities;
import com.peltedex.openapi.api.model.corporateentity.Entity;
import com.peltedex.openapi.api.model.corporateentity.EntityActivationStatus;
import com.peltedex.openapi.api.model.corporateentity.EntityDetails;
import com.peltedex.openapi.api.model.corporateentity.FileUploadSetting;
import com.peltedex.openapi.api.model.corporateentity.ModifyEntityResponse;
import com.peltedex.openapi.api.model.corporateentity.PostalAddress;
import com.peltedex.openapi.api.model.corporateentity.ReferenceDetails;
import com.peltedex.openapi.api.model.corporateentity.References;
import com.peltedex.openapi.api.model.corporateentity.SystemSettings;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.peltedex.portal.openapi.exceptions.CommonEtagException;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.EntityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.ValidationFieldException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.TurbineException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Service;

/**
 * Spring service bean. The injected ObjectMapper is its only collaborator, and no field is written
 * after construction, so calls keep no per-request state on the instance.
 */
@Service
@SuppressWarnings("unchecked")
public class CorporateEntitiesServiceImpl implements CorporateEntitiesService {

	/**
	 * Used in both directions: request models become Maps before the XML is built, and flattened
	 * reply maps become response models, so map keys must match model property names.
	 */
	@Autowired
	ObjectMapper oMapper;

	/**
	 * Interface name passed to SynchronousInterfaceService.process for every write request
	 * (create, modify and delete).
	 */
	private String INTERFACE_ENTITY_SERVICE = "entityservice";
	private static final Logger LOG = LoggerFactory.getLogger(CorporateEntitiesServiceImpl.class);
	private static String LENGTH_EXCEEDED = "LENGTH_EXCEEDED";
	public static final String IF_MATCH = "If-Match";
	public static final String VERSION_TAG_MISMATCH = "VERSION_TAG_MISMATCH";

	/* QUERY PARAMS */
	private static final int MAX_LIMIT = Integer.valueOf(JetspeedResources.getInt("openapi.common.listing.limit"));
	private static final int MAX_SIZE = 35;
	private static final int MAX_ID_SIZE = 22;
	private static final int MAX_NAME_SIZE = 200;
	private static final String MAX_SIZE_EXCEEDS = "MAX_SIZE_EXCEEDS";

	public static final String NOTNULL = "NOTNULL";

	/**
	 * The name and the bank references are checked before anything is sent, so a request that
	 * fails either check never reaches the interface. When sendEntityRequest returns null, an
	 * empty CreateEntityResponse is returned instead of an error. The flags false, true, false
	 * keep the ids, message and version, plus the full detail block.
	 */
	@Override
	public CreateEntityResponse createCorporateEntity(@Valid CorporateEntity corporateEntityRequest)
			throws ValidationFieldException, GTPBusinessValidationException, GTPException, TurbineException {
		CreateEntityResponse createEntityResponse = new CreateEntityResponse();
		validateEntityName(corporateEntityRequest.getEntityName());
		validateBankAndReference(corporateEntityRequest.getEntityReferences());
		// Property names of the model become map keys, and XML.toString later turns them into the
		// element names of the request body.
		Map<String, Object> map = oMapper.convertValue(corporateEntityRequest, Map.class);
		AllowedActions rolesObject = corporateEntityRequest.getEntityRoles();
		// The additional-role flag is true only when roles exist and the list is non-empty; a null
		// AllowedActions, a null list or an empty list all give false.
		JSONObject responseObject = sendEntityRequest(map, "01", null,
				rolesObject != null && rolesObject.getRoles() != null ? !rolesObject.getRoles().isEmpty() : false);

		if (responseObject != null) {
			createEntityResponse = oMapper.convertValue(getCreateEntityResponse(responseObject, false, true, false),
					CreateEntityResponse.class);
		}

		// Logs the response model, which is still the empty instance when no reply was mapped.
		LOG.debug(new StringBuilder("Create entity Response").append(createEntityResponse.toString()).toString());
		return createEntityResponse;
	}

	/**
	 * Builds the request as entity_details > entity. Inside come operation_type, then the optional
	 * entityId and version, then the optional enable_additional_role Y, then the map body.
	 * Example: operation "02", entityId "15" and version 3 give
	 * <entity_details><entity><operation_type>02</operation_type><entityId>15</entityId><version>3</version>…
	 * before the body.
	 */
	public JSONObject sendEntityRequest(Map<String, Object> map, String operationType, String entityId,
			boolean isAdditionalRoleEnabled) {

		JSONObject json = new JSONObject(map);
		StringBuilder requestXmlBuffer = new StringBuilder();
		requestXmlBuffer.append("<entity_details>");
		requestXmlBuffer.append("<entity>");
		requestXmlBuffer.append("<operation_type>").append(operationType).append("</operation_type>");
		// Only modify writes entityId and version here. Delete passes an id too, but for operation
		// "12" the id reaches the XML only through the map's own entityId key.
		if ("02".equals(operationType) && entityId != null) {
			requestXmlBuffer.append("<entityId>").append(entityId).append("</entityId>");
			if (map.containsKey("version")) {
				requestXmlBuffer.append("<version>").append(map.get("version")).append("</version>");
			}
		}

		if (isAdditionalRoleEnabled) {
			requestXmlBuffer.append("<enable_additional_role>");
			requestXmlBuffer.append("Y");
			requestXmlBuffer.append("</enable_additional_role>");
		}

		// With no tag name, XML.toString writes each map key as its own element, so the request
		// fields sit as siblings of operation_type inside entity.
		requestXmlBuffer.append(XML.toString(json));
		requestXmlBuffer.append("</entity>");
		requestXmlBuffer.append("</entity_details>");
		SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
		// The reply is a JSON string. A null reply skips all parsing and ends in the null return.
		String entityResponse = (String) service.process(INTERFACE_ENTITY_SERVICE, null, requestXmlBuffer.toString());

		if (entityResponse != null) {
			JSONObject jsonObject = new JSONObject(entityResponse);
			// The reply is parsed before the substring checks, so text that is not JSON makes the
			// JSONObject constructor throw. A reply containing "entity_details" anywhere is
			// returned even if it also mentions errorDetails.
			if (entityResponse.contains("entity_details")) {
				return jsonObject;
			} else if (entityResponse.contains("errorDetails")) {
				// errorDetails must be an array whose elements each carry string "field" and
				// "description" values; each element becomes one ValidationFailure.
				JSONArray fieldErrorArray = jsonObject.getJSONArray("errorDetails");
				List<ValidationFailure> validationFailures = new ArrayList<>();
				for (int i = 0; i < fieldErrorArray.length(); i++) {
					validationFailures
							.add(new ValidationFailure(fieldErrorArray.getJSONObject(i).getString("field"),
									fieldErrorArray.getJSONObject(i).getString("description")));
				}
				// An empty errorDetails array raises nothing and falls through to the null return.
				if (!validationFailures.isEmpty()) {
					throw new ValidationFieldException(validationFailures);
				}
			}
		}
		// Null covers a missing reply, an empty error list and a reply with neither key; callers
		// then return an empty response model.
		return null;
	}

	/**
	 * Flattens an entity reply into response-model keys. Flags: create, modify and fetch pass
	 * (false, true, false); detail passes (true, false, false); listing passes (false, false,
	 * true). isGetMethod drops corporateId and entityId, isPutPost adds message and version, and
	 * isGetListing drops everything from personal through remarks. A null jsonObject, or
	 * entity_details without an entity, gives an empty map.
	 */
	public Map<String, Object> getCreateEntityResponse(JSONObject jsonObject, boolean isGetMethod, boolean isPutPost,
			boolean isGetListing) {
		Map<String, Object> entityMap = new HashMap<>();
		if (jsonObject != null) {
			JSONObject entityDetailObject = checkIfKeyAvailableForObject("entity_details", jsonObject);
			JSONArray references = new JSONArray();
			JSONArray roles = new JSONArray();
			// references and entity-roles sit beside entity under entity_details, not inside it. A
			// missing key leaves an empty array, so the loops below do nothing.
			references = entityDetailObject.has("references") ? entityDetailObject.getJSONArray("references")
					: references;
			roles = entityDetailObject.has("entity-roles") ? entityDetailObject.getJSONArray("entity-roles") : roles;
			JSONObject entityObject = checkIfKeyAvailableForObject("entity", entityDetailObject);
			JSONArray additionalFieldArray = new JSONArray();
			if (entityObject != null) {
				// A single additional_field arrives as an object and several arrive as an array.
				// Wrapping the single object lets both shapes run through one loop.
				if (entityObject.has("additional_field")
						&& entityObject.get("additional_field") instanceof JSONObject) {
					JSONObject additionalFieldObject = (JSONObject) entityObject.get("additional_field");
					additionalFieldArray.put(additionalFieldObject);
				} else {
					additionalFieldArray = entityObject.has("additional_field")
							? entityObject.getJSONArray("additional_field")
							: additionalFieldArray;
				}

				// Each additional field is copied onto entityObject under its own name, with its
				// content as text, so the lookups below read it like a native key. Example:
				// {"name":"remark","content":"x"} makes remarks "x", replacing any native remark.
				for (int i = 0; i < additionalFieldArray.length(); i++) {
					JSONObject additionalFieldObject = additionalFieldArray.getJSONObject(i);
					entityObject.put(checkIfKeyAvailableForString("name", additionalFieldObject),
							additionalFieldObject.has("content") ? additionalFieldObject.get("content").toString()
									: null);
				}
				// Detail reads pass isGetMethod true, so their map has no corporateId or entityId.
				if (!isGetMethod) {
					entityMap.put("corporateId",
							entityObject.has("company_id") ? entityObject.get("company_id").toString() : null);
					entityMap.put("entityId",
							entityObject.has("entity_id") ? entityObject.get("entity_id").toString() : null);
				}
				// Version goes into the body only for create, modify and fetch; the detail read
				// sends it as the ETag header instead.
				if (isPutPost) {
					entityMap.put("message", checkIfKeyAvailableForString("successMessage", entityObject));
					entityMap.put("version",
							entityObject.has("version") ? entityObject.get("version").toString() : null);
				}
				entityMap.put("companyShortName",
						checkIfKeyAvailableForString("company_abbv_name", entityObject));
				entityMap.put("country", checkIfKeyAvailableForString("country_legalid", entityObject));
				entityMap.put("entityShortName", checkIfKeyAvailableForString("abbv_name", entityObject));
				entityMap.put("entityName", checkIfKeyAvailableForString("name", entityObject));
				// getStatus defaults to ACTIVE, so status is never null in the map.
				entityMap.put("status", getStatus(entityObject));
				entityMap.put("beiCode", checkIfKeyAvailableForString("bei", entityObject));
				// An address block is added only when at least one line is non-blank, so the model
				// gets null rather than an object of empty lines. Example: only address_line_3 "X"
				// gives chargeAccountAddress with line3 "X" and the other lines null.
				Address address = new Address();
				address.setLine1(checkIfKeyAvailableForString("address_line_1", entityObject));
				address.setLine2(checkIfKeyAvailableForString("address_line_2", entityObject));
				address.setLine3(checkIfKeyAvailableForString("address_line_3", entityObject));
				address.setLine4(checkIfKeyAvailableForString("address_line_4", entityObject));
				if (StringUtils.isNotBlank(address.getLine1()) || (StringUtils.isNotBlank(address.getLine2()))
						|| StringUtils.isNotBlank(address.getLine3()) || StringUtils.isNotBlank(address.getLine4())) {
					entityMap.put("chargeAccountAddress", oMapper.convertValue(address, Map.class));
				}

				AlternativeAddress alternativeAddress = new AlternativeAddress();
				alternativeAddress.setLine1(checkIfKeyAvailableForString("alternative_address_line_1", entityObject));
				alternativeAddress.setLine2(checkIfKeyAvailableForString("alternative_address_line_2", entityObject));
				alternativeAddress.setLine3(checkIfKeyAvailableForString("alternative_address_line_3", entityObject));
				alternativeAddress.setLine4(checkIfKeyAvailableForString("alternative_address_line_4", entityObject));
				if (StringUtils.isNotBlank(alternativeAddress.getLine1())
						|| StringUtils.isNotBlank(alternativeAddress.getLine2())
						|| StringUtils.isNotBlank(alternativeAddress.getLine3())
						|| StringUtils.isNotBlank(alternativeAddress.getLine4())) {
					entityMap.put("alternativeAddress", oMapper.convertValue(alternativeAddress, Map.class));
				}

				// Same rule as the address blocks: postalAddress appears only if one of its four
				// parts is non-blank.
				PostalAddress postalAddress = new PostalAddress();
				postalAddress.setCountrySubDivision(checkIfKeyAvailableForString("country_sub_div", entityObject));
				postalAddress.setPostCode(checkIfKeyAvailableForString("post_code", entityObject));
				postalAddress.setStreetName(checkIfKeyAvailableForString("street_name", entityObject));
				postalAddress.setTown(checkIfKeyAvailableForString("town_name", entityObject));
				if (StringUtils.isNotBlank(postalAddress.getCountrySubDivision())
						|| StringUtils.isNotBlank(postalAddress.getPostCode())
						|| StringUtils.isNotBlank(postalAddress.getStreetName())
						|| StringUtils.isNotBlank(postalAddress.getTown())) {
					entityMap.put("postalAddress", oMapper.convertValue(postalAddress, Map.class));
				}

				// Listing entries stop here, so none of the keys below appear in the listing.
				if (!isGetListing) {
					entityMap.put("personal", checkIfKeyAvailableForBoolean("personal", entityObject));
					entityMap.put("legalId", checkIfKeyAvailableForString("legal_id_no", entityObject));
					entityMap.put("legalIdType", checkIfKeyAvailableForString("legal_id_type", entityObject));
					entityMap.put("entityNameLine2", checkIfKeyAvailableForString("second_entity_name", entityObject));
					entityMap.put("chargingAccount",
							checkIfKeyAvailableForString("charging_account", entityObject));

					// Each reference element has the form {bankShortName,
					// referenceList:[{referenceKey}]} and becomes one BankDetails holding one
					// ReferenceDetails per key. Only referenceKey is copied from each reference.
					if (references.length() > 0) {
						References entityReferences = new References();
						List<BankDetails> bankDetailList = new ArrayList<>();
						for (int i = 0; i < references.length(); i++) {
							BankDetails bankDetail = new BankDetails();
							JSONArray referencesArray = new JSONArray();
							bankDetail.setBankShortName(
									checkIfKeyAvailableForString("bankShortName", references.getJSONObject(i)));
							// A bank with no referenceList still appears in the output, with no
							// references.
							referencesArray = references.getJSONObject(i).has("referenceList")
									? references.getJSONObject(i).getJSONArray("referenceList")
									: referencesArray;
							for (int j = 0; j < referencesArray.length(); j++) {
								ReferenceDetails details = new ReferenceDetails();
								details.setReferenceKey(
										checkIfKeyAvailableForString("referenceKey", referencesArray.getJSONObject(j)));
								bankDetail.addReferencesItem(details);
							}
							bankDetailList.add(bankDetail);
						}

						entityReferences.addAll(bankDetailList);
						// bankDetailList is converted into plain maps so the whole entityMap can
						// later be converted into the response model.
						entityMap.put("entityReferences",
								oMapper.convertValue(bankDetailList, new TypeReference<List<Map<String, Object>>>() {
								}));
					}

					// The reply's "country" feeds countryCode, while the earlier "country" output
					// key comes from country_legalid.
					entityMap.put("countryCode", checkIfKeyAvailableForString("country", entityObject));
					entityMap.put("email", checkIfKeyAvailableForString("contact_email", entityObject));
					entityMap.put("contactPerson", checkIfKeyAvailableForString("contact_person", entityObject));

					// Per checkIfKeyAvailableForBoolean, auto_fwd_date counts as true when absent,
					// while the other settings count as false when absent.
					SystemSettings settings = new SystemSettings();
					settings.setAuthoriseOwnTransaction(
							checkIfKeyAvailableForBoolean("authorize_own_transaction", entityObject));
					settings.setAutoForwardDate(checkIfKeyAvailableForBoolean("auto_fwd_date", entityObject));
					settings.setBulkAuthoriseLimitatPayment(
							checkIfKeyAvailableForBoolean("bulk_authorize_limit", entityObject));
					entityMap.put("systemSettings", oMapper.convertValue(settings, Map.class));

					// reject_file_on_error and bulk_draft_on_error are true only for the value
					// "01". The other four flags are true for any present value except "N".
					FileUploadSetting fileUploadSetting = new FileUploadSetting();
					fileUploadSetting.setCheckDuplicateCustomerReference(
							checkIfKeyAvailableForBoolean("check_duplicate_cust_ref", entityObject));
					fileUploadSetting.setCheckFileDuplicates(
							checkIfKeyAvailableForBoolean("check_duplicate_file", entityObject));
					fileUploadSetting.setCheckHashValueinFiles(
							checkIfKeyAvailableForBoolean("check_file_hash_value", entityObject));
					fileUploadSetting
							.setDraftFileOnError(checkIfKeyAvailableForBoolean("bulk_draft_on_error", entityObject));
					fileUploadSetting.setMergeDemergeAllowed(
							checkIfKeyAvailableForBoolean("merge_demerge_allowed", entityObject));
					fileUploadSetting
							.setRejectFileOnError(checkIfKeyAvailableForBoolean("reject_file_on_error", entityObject));
					entityMap.put("fileUploadSettings", oMapper.convertValue(fileUploadSetting, Map.class));

					// Each roleName becomes a roleId. entityRoles is added only when at least one
					// role exists, nested under "roles" to match the AllowedActions shape.
					AllowedActions actions = new AllowedActions();
					List<AllowedAction> roleList = new ArrayList<AllowedAction>();
					for (int i = 0; i < roles.length(); i++) {
						AllowedAction role = new AllowedAction();
						role.setRoleId(checkIfKeyAvailableForString("roleName", roles.getJSONObject(i)));
						roleList.add(role);
					}
					actions.setRoles(roleList);
					if (!roleList.isEmpty()) {
						Map<String, Object> map = new HashMap<>();
						map.put("roles", oMapper.convertValue(roleList, new TypeReference<List<Map<String, Object>>>() {
						}));
						entityMap.put("entityRoles", map);
					}
					entityMap.put("remarks", checkIfKeyAvailableForString("remark", entityObject));
				}
			}
		}
		return entityMap;
	}

	/**
	 * Any present value is turned into text. Only the key "reference" (case ignored) maps an empty
	 * string to null; for every other key an empty string stays "".
	 */
	public String checkIfKeyAvailableForString(String key, JSONObject object) {
		if (key.equalsIgnoreCase("reference")) {
			return object.has(key) ? (object.get(key).toString().isEmpty() ? null : object.get(key).toString()) : null;
		} else {
			return object.has(key) ? object.get(key).toString() : null;
		}
	}

	/**
	 * Examples: auto_fwd_date absent gives true, "Y" gives true and "N" gives false.
	 * reject_file_on_error "01" gives true and "Y" gives false. Any other key gives false when
	 * absent and true for "Y".
	 */
	public boolean checkIfKeyAvailableForBoolean(String key, JSONObject object) {
		if (key.equalsIgnoreCase("auto_fwd_date")) {
			return object.has(key) ? !object.getString(key).equals("N") : true;
		} else if (key.equalsIgnoreCase("reject_file_on_error") || key.equalsIgnoreCase("bulk_draft_on_error")) {
			return object.has(key) ? object.getString(key).equals("01") : false;
		} else
			return object.has(key) ? !object.getString(key).equals("N") : false;
	}

	/**
	 * Returns null when the key is absent, so callers must null-check before going deeper.
	 */
	public JSONObject checkIfKeyAvailableForObject(String key, JSONObject object) {
		return object.has(key) ? object.getJSONObject(key) : null;

	}

	/**
	 * Only length is checked, so a whitespace-only name passes. Zero length raises NOTEMPTY, and
	 * more than MAXIMUM_ALLOWED_ENTITY_NAME characters raises LENGTH_EXCEEDED; both carry
	 * "entityName" as the message argument.
	 */
	public void validateEntityName(String entityName) throws GTPBusinessValidationException {
		if (entityName.length() <= 0) {
			throw new GTPBusinessValidationException("entityName can not be empty", "NOTEMPTY",
					new Object[] { "entityName" });
		}
		if (entityName.length() > DefaultResourceProvider.MAXIMUM_ALLOWED_ENTITY_NAME) {
			throw new GTPBusinessValidationException("entityName length limit exceeded", LENGTH_EXCEEDED,
					new Object[] { "entityName" });
		}
	}

	/**
	 * Status is upper-cased before matching, so "inactive" matches INACTIVE. A missing status, or
	 * one for which fromValue returns null, yields ACTIVE.
	 */
	public EntityActivationStatus getStatus(JSONObject entityObject) {
		String status = checkIfKeyAvailableForString("status", entityObject);
		if (status != null) {
			EntityActivationStatus activationStatus = EntityActivationStatus.fromValue(status.toUpperCase());
			if (activationStatus != null) {
				return activationStatus;
			}
		}
		return EntityActivationStatus.ACTIVE;
	}

	/**
	 * Order of steps: the id length check, parsing If-Match as an integer, comparing it with the
	 * stored version, the reference and name checks, and only then the "02" send. A non-numeric
	 * If-Match raises VERSION_TAG_MISMATCH as a business error.
	 */
	@Override
	public ModifyEntityResponse putCorporateEntity(String ifMatch, @Size(max = MAX_ID_SIZE) String entityId,
			@Valid EditEntityDetails modifyEntityRequest)
			throws ValidationFieldException, GTPBusinessValidationException, GTPException {
		validateRequestParam(entityId, null, null, null, null, null);
		Integer if_match;
		try {
			if_match = Integer.parseInt(ifMatch);
		} catch (NumberFormatException e) {
			LOG.error("Version provided in the If-Match header is invalid", e);
			throw new GTPBusinessValidationException("If-Match header is not valid", VERSION_TAG_MISMATCH,
					new Object[] { IF_MATCH }, e);
		}
		// Example: with stored version 4, If-Match "3" raises CommonEtagException, while "4" goes
		// on to send.
		validateEtagForEntityAPI(entityId, if_match);
		validateBankAndReference(modifyEntityRequest.getEntityReferences());
		ModifyEntityResponse modifyEntityResponse = new ModifyEntityResponse();
		validateEntityName(modifyEntityRequest.getEntityName());
		Map<String, Object> map = oMapper.convertValue(modifyEntityRequest, Map.class);
		// Adding version to the map makes sendEntityRequest write a version element before the
		// body. Because the key stays in the map, XML.toString writes it inside the body as well.
		map.put("version", if_match);
		AllowedActions rolesObject = modifyEntityRequest.getEntityRoles();
		JSONObject responseObject = sendEntityRequest(map, "02", entityId,
				rolesObject != null && rolesObject.getRoles() != null ? !rolesObject.getRoles().isEmpty() : false);

		if (responseObject != null) {
			modifyEntityResponse = oMapper.convertValue(getCreateEntityResponse(responseObject, false, true, false),
					ModifyEntityResponse.class);
		}

		LOG.debug(new StringBuilder("Modify entity Response").append(modifyEntityResponse.toString()).toString());
		return modifyEntityResponse;

	}

	/**
	 * The id is parsed first, so a non-numeric id raises INVALID_ENTITY_FORMAT before any database
	 * read. CommonEtagException is thrown inside the try, but only NumberFormatException is
	 * caught, so the version mismatch reaches the caller unchanged.
	 */
	private void validateEtagForEntityAPI(String entityId, Integer ifMatch) throws GTPException {
		try {
			Integer entityID = Integer.parseInt(entityId);
			if (StringUtils.isNotEmpty(entityId)
					&& !Integer.valueOf(EntityFile.getVersionFromDB(entityID)).equals(ifMatch)) {
				LOG.error("Version provided in the If-Match header is invalid");
				throw new CommonEtagException(Localization.getGTPString("en", VERSION_TAG_MISMATCH), IF_MATCH, ifMatch);
			}
		} catch (NumberFormatException e) {
			LOG.error("Invalid entity", e);
			throw new GTPBusinessValidationException("entityId is not valid", "INVALID_ENTITY_FORMAT",
					new Object[] { "entityId" }, e);
		}
	}

	/**
	 * The flags true, false, false give full details without ids, message or version. The version
	 * goes into the caller's headers object instead, which this method changes.
	 */
	@Override
	public EntityDetails getEntityDetails(@Size(max = MAX_ID_SIZE) String entityId, HttpHeaders headers) throws GTPException {
		validateRequestParam(entityId, null, null, null, null, null);
		EntityDetails entityDetails = new EntityDetails();
		JSONObject responseObject = EntityUtils.retrieveCorporateEntityDetail(entityId);
		if (responseObject != null) {
			entityDetails = oMapper.convertValue(getCreateEntityResponse(responseObject, true, false, false),
					EntityDetails.class);
			getVersionForGetEntityDetail(responseObject, headers);
		}
		return entityDetails;
	}

	/**
	 * Adds the ETag header only when both entity_details and entity exist; a missing version adds
	 * a null value.
	 */
	public void getVersionForGetEntityDetail(JSONObject responseObject, HttpHeaders headers) {
		JSONObject entityDetailObject = checkIfKeyAvailableForObject("entity_details", responseObject);
		if (Objects.nonNull(entityDetailObject)) {
			JSONObject entityObject = checkIfKeyAvailableForObject("entity", entityDetailObject);
			if (Objects.nonNull(entityObject)) {
				headers.add("ETag",
						entityObject.has("version") ? entityObject.get("version").toString() : null);
			}
		}

	}

	/**
	 * Fetches every matching entity, maps each one with the listing flag, then pages in memory.
	 * limit defaults to 10 and offset to 0. Both are checked against the total and MAX_LIMIT,
	 * which is read from the openapi.common.listing.limit property when the class loads.
	 */
	@Override
	public Entities getCorporateEntities(@Size(min = 1, max = MAX_SIZE) @Valid String companyShortName,
			@Size(min = 1, max = MAX_SIZE) @Valid String bankShortName,
			@Size(min = 1, max = MAX_SIZE) @Valid String entityShortName,
			@Size(min = 1, max = MAX_NAME_SIZE) @Valid String entityName, @Valid String status,
			@Min(1) @Max(50) @Valid Integer limit, @Min(0) @Max(999999999) @Valid Integer offset) throws GTPException {
		validateRequestParam(null, companyShortName, bankShortName, entityShortName, entityName, status);
		Entities entities = new Entities();
		List<Entity> entityList = new ArrayList<>();
		// Uses the openapi exceptions ValidationFailure type, not the imported model.validation
		// one that ValidationFieldException takes.
		List<com.peltedex.openapi.model.exceptions.ValidationFailure> vf = new ArrayList<>();
		List<JSONObject> responseJSONObjectList = EntityUtils.retrieveCorporateEntities(companyShortName,
				entityShortName, bankShortName, entityName, status);
		if (!responseJSONObjectList.isEmpty()) {
			for (JSONObject resJsonObject : responseJSONObjectList) {
				Entity entity = oMapper.convertValue(getCreateEntityResponse(resJsonObject, false, false, true),
						Entity.class);
				entityList.add(entity);
			}
		}
		// The total counts all matches before paging, so itemCount reports matches, not the page
		// size.
		int totalCount = responseJSONObjectList.size();
		limit = limit != null ? limit : 10;
		offset = offset != null ? offset : 0;
		vf.addAll(OpenAPIUtil.validateLimitAndOffset(limit, offset, totalCount, MAX_LIMIT));
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		// The end index is clamped to the list size. Example: 23 matches, offset 20 and limit 10
		// give items 20 to 22.
		entities.setItems(entityList.subList(offset,
				entityList.size() <= (offset + limit) ? entityList.size() : offset + limit));
		Meta meta = new Meta();
		meta.setLimit(limit);
		meta.setItemCount(totalCount);
		// Ceiling division: 23 matches with limit 10 give 3 pages, and 20 matches give 2.
		meta.setPageCount(totalCount % limit == 0 ? totalCount / limit : totalCount / limit + 1);
		entities.setMeta(meta);
		return entities;
	}

	/**
	 * Collects every failure and throws once. A null argument means "not supplied" and is skipped;
	 * a supplied empty value gives NOTNULL, and an over-long one gives MAX_SIZE_EXCEEDS with its
	 * cap. entityId is checked only for length. Example: companyShortName "" with status "active"
	 * gives two failures in one exception.
	 */
	public void validateRequestParam(String entityId, String companyShortName, String bankShortName,
			String entityShortName, String entityName, String status) {
		List<com.peltedex.openapi.model.exceptions.ValidationFailure> vf = new ArrayList<>();

		if (entityId != null && entityId.length() > MAX_ID_SIZE) {
			OpenAPIUtil.addFailureDetails(MAX_SIZE_EXCEEDS, "entityId", entityId, vf, new Object[] { MAX_ID_SIZE });
		}
		if (Objects.nonNull(companyShortName)) {
			if (StringUtils.isEmpty(companyShortName)) {
				OpenAPIUtil.addFailureDetails(NOTNULL, "companyShortName", companyShortName, vf, null);
			}
			if (companyShortName.length() > MAX_SIZE) {
				OpenAPIUtil.addFailureDetails(MAX_SIZE_EXCEEDS, "companyShortName", companyShortName, vf,
						new Object[] { MAX_SIZE });
			}
		}

		if (Objects.nonNull(bankShortName)) {
			if (StringUtils.isEmpty(bankShortName)) {
				OpenAPIUtil.addFailureDetails(NOTNULL, "bankShortName", bankShortName, vf, null);
			}
			if (bankShortName.length() > MAX_SIZE) {
				OpenAPIUtil.addFailureDetails(MAX_SIZE_EXCEEDS, "bankShortName", bankShortName, vf,
						new Object[] { MAX_SIZE });
			}
		}

		if (Objects.nonNull(entityShortName)) {
			if (StringUtils.isEmpty(entityShortName)) {
				OpenAPIUtil.addFailureDetails(NOTNULL, "entityShortName", entityShortName, vf, null);
			}
			if (entityShortName.length() > MAX_SIZE) {
				OpenAPIUtil.addFailureDetails(MAX_SIZE_EXCEEDS, "entityShortName", entityShortName, vf,
						new Object[] { MAX_SIZE });
			}
		}

		if (Objects.nonNull(entityName)) {
			if (StringUtils.isEmpty(entityName)) {
				OpenAPIUtil.addFailureDetails(NOTNULL, "entityName", entityName, vf, null);
			}
			if (entityName.length() > MAX_NAME_SIZE) {
				OpenAPIUtil.addFailureDetails(MAX_SIZE_EXCEEDS, "entityName", entityName, vf,
						new Object[] { MAX_NAME_SIZE });
			}
		}

		// The match is case-sensitive, unlike getStatus, so "active" is rejected here.
		if (Objects.nonNull(status) && !(status.equals("ACTIVE") || status.equals("INACTIVE"))) {
			OpenAPIUtil.addFailureDetails("INVALID_STATUS", "status", status, vf, null);
		}
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
	}

	/**
	 * A null references value is not checked. Failures for all offending banks are gathered, then
	 * thrown as one ValidationFieldException.
	 */
	public void validateBankAndReference(References references) {
		List<ValidationFailure> validationFailures = new ArrayList<>();
		if (references != null) {
			for (BankDetails bankDetails : references) {
				String bankAbbvName = bankDetails.getBankShortName();
				List<ReferenceDetails> entityReference = bankDetails.getReferences().stream()
						.filter(reference -> !reference.getReferenceKey().isEmpty()).collect(Collectors.toList());
				// A bank with a non-empty short name needs at least one non-empty referenceKey,
				// otherwise it adds a NOTNULL failure on entityReferences.references. Banks with
				// an empty short name pass whatever their keys are.
				if (!bankAbbvName.isEmpty() && entityReference.isEmpty()) {
					EntityFile.addFailureDetails("entityReferences.references",
							Localization.getGTPString("en", "NOTNULL"), validationFailures, null);
				}
			}
			if (!validationFailures.isEmpty()) {
				throw new ValidationFieldException(validationFailures);
			}
		}
	}

	/**
	 * Order of steps: the id length check, parsing the id as an integer (non-numeric raises
	 * INVALID_ENTITY_FORMAT), then a "12" request whose map holds only entityId, with no
	 * additional role. A null reply gives an empty DeleteEntityResponse.
	 */
	@Override
	public DeleteEntityResponse deleteCorporateEntity(@Size(max = MAX_ID_SIZE) String entityId)
			throws GTPBusinessValidationException {
		validateRequestParam(entityId, null, null, null, null, null);
		Map<String, Object> map = new HashMap<>();
		DeleteEntityResponse deleteEntityResponse = new DeleteEntityResponse();
		try {
			Integer entityID = Integer.parseInt(entityId);
			map.put("entityId", entityID);
			// For "12", sendEntityRequest ignores the entityId argument; the integer in the map is
			// what reaches the XML.
			JSONObject responseObject = sendEntityRequest(map, "12", entityId, false);

			if (responseObject != null) {
				JSONObject entityDetailObject = checkIfKeyAvailableForObject("entity_details", responseObject);
				if (entityDetailObject != null) {
					// Unlike create, successMessage is read directly from entity_details, not from
					// its entity object.
					deleteEntityResponse.setMessageId(checkIfKeyAvailableForString("successMessage", entityDetailObject));
				}
			}
			return deleteEntityResponse;
		} catch (NumberFormatException e) {
			LOG.error("Invalid entity", e);
			throw new GTPBusinessValidationException("entityId is not valid", "INVALID_ENTITY_FORMAT",
					new Object[] { "entityId" }, e);
		}
	}

	/**
	 * The id is not validated here. The reply is mapped with the same flags as create, so the
	 * response carries the ids, version and message.
	 */
	@Override
	public CreateEntityResponse fetchEntityDetailsUsingUUID(String entityId) throws GTPException {
		CreateEntityResponse createEntityResponse = new CreateEntityResponse();
		JSONObject responseObject = EntityUtils.retrieveCorporateEntityDetail(entityId);

		if (responseObject != null) {

			JSONObject entityDetailObject = checkIfKeyAvailableForObject("entity_details", responseObject);
			if (entityDetailObject != null) {
				JSONObject entityObject = checkIfKeyAvailableForObject("entity", entityDetailObject);
				// Injecting a fixed successMessage into entity lets the create-shaped mapping fill
				// the message field, which the retrieved reply does not carry.
				entityObject.put("successMessage", "The entity has been successfully created");
			}
			createEntityResponse = oMapper.convertValue(getCreateEntityResponse(responseObject, false, true, false),
					CreateEntityResponse.class);
		}
		return createEntityResponse;
	}

}
