/*
 * Builds a paged list of the current user's permissions from the user's access control list, each
 * item tagged with the entity short name it came from. getPermissions takes one of three paths: a
 * single named entity, all of the user's entities (plus the "global" group for internal requests),
 * or only the global group when the user has no entities and no short name is given. Each path
 * looks up permission sets by group name, validates limit and offset against the record count,
 * then copies permissions from the offset into one shared item list until it holds limit items.
 * The totals and limit are returned in Meta beside the items.
 */
package com.peltedex.openapi.api.services;

import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.corporateprofile.validation.ValidateAccesspermissions;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.Meta;
import com.peltedex.openapi.model.corporateprofile.AllowedAction;
import com.peltedex.openapi.model.corporateprofile.AllowedActions;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.peltedex.openapi.model.exceptions.ValidationsFieldsException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPPermission;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPPermissionSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccesspermissionsService {

	private static final String SHORT_NAME = "shortName";
	private static final String LIMIT = "limit";
	private static final String OFFSET = "offset";
	/**
	 * A request counts as internal when its REQUEST-FROM parameter equals this value.
	 */
	private static final String INTERNAL_REQUEST = "INTERNAL";
	private static final String REQUEST_FROM = "REQUEST-FROM";
	@Autowired
	ValidateAccesspermissions validateAccesspermissions;
	@Autowired
	EntityValidationUtils entityValidationUtils;
	private static final String UNAUTHORIZED= "unauthorized"; 

	/**
	 * Find entitlements.
	 * @return allowedActions
	 * @throws TurbineException
	 */
	public AllowedActions getPermissions(RunData data, int offset, int limit, String shortName)
			throws TurbineException {
		GTPUser user = (GTPUser) data.getUser();
		List<Entity> listEntity = user.getEntities();
		List<AllowedAction> itemsList = new ArrayList<>();
		AllowedActions allowedActions = new AllowedActions();
		GTPAccessControlList accessControlList = user.getACL();
		// The caller's offset is 1-based, and both 0 and 1 start at index 0; for example, offset 3
		// skips the first two permissions.
		int offsetVal = 0;
		if (offset != 0) {
			offsetVal = offset -1;
		}
        int totalRecords = 0;
		if (StringUtils.isNotBlank(shortName)) {
			boolean isEntityExist = entityValidationUtils.validateEntityShortName(data, shortName);
			// This check runs only when the user has at least one entity: a short name that exists
			// but matches none of the user's entities exactly (case-sensitive) is refused as
			// unauthorized.
			if (isEntityExist && listEntity.stream().findAny().isPresent()
					&& listEntity.stream().noneMatch(i -> i.getAbbv_name().getValue().equals(shortName))) {
				throw new GTPBusinessValidationException(UNAUTHORIZED);

			}
			// Unlike the check above, this comparison ignores case, and it also rejects any short
			// name when the user has no entities.
			if (listEntity.stream().noneMatch(x -> x.getAbbv_name().getStringValue().equalsIgnoreCase(shortName))) {
				List<ValidationFailure> vf = new ArrayList<>();
				OpenAPIUtil.addFailureDetails("ACCESS_PERMISSION_INVALID_ENTITY", SHORT_NAME, shortName, vf, null);
				throw new ValidationsFieldsException(vf);
			} 
			GTPPermissionSet permissionSet = getPermissionSetFromGroup(user, accessControlList, shortName);
			if(permissionSet != null) {
				totalRecords = permissionSet.size();
				// Throws when the offset is at or past the set size, so the size check below only
				// matters for an empty set.
				validateInputParams(limit, offsetVal, totalRecords);
				if (permissionSet.size() > offsetVal) {
					addPermissionsToList(permissionSet, offsetVal, limit, itemsList, shortName);
				}
			}
		} else if (listEntity != null && !listEntity.isEmpty()) {
			totalRecords = getAllEntitiesPermission(listEntity, user, accessControlList, offsetVal, limit, itemsList);
			//for internal requests also add the permissions of the global group
			if(INTERNAL_REQUEST.equals(data.getParameters().getString(REQUEST_FROM))){
				GTPPermissionSet permissionSet = accessControlList.getPermissions(GTPSecurity.getGroup("global"));
				if(permissionSet != null) {
					// The offset left over after skipping every entity permission; for example,
					// offsetVal 12 with 10 entity permissions starts the global group at index 2,
					// and any offset inside the entity permissions gives 0.
					int globalOffset = Math.max(0, offsetVal - totalRecords);
					// Validation already ran against the entity total alone, but the reported item
					// count and page count include the global permissions.
					totalRecords += permissionSet.size();
					// Global permissions only fill whatever room the entity permissions left on
					// the page.
					if (itemsList.size() < limit && permissionSet.size() > globalOffset) {
						addPermissionsToList(permissionSet, globalOffset, limit, itemsList, "global");
					}
				}
			}
		} else {
			GTPPermissionSet permissionSet = accessControlList.getPermissions(GTPSecurity.getGroup("global"));
			if(permissionSet != null) {
				totalRecords = permissionSet.size();
				validateInputParams(limit, offsetVal, totalRecords);
				if(permissionSet.size()>offsetVal) {
					addPermissionsToList(permissionSet, offsetVal, limit, itemsList,null);
				}
			}
		}
		Meta prmsMeta = new Meta();
		prmsMeta.setItemCount(totalRecords);
		// The page count comes from the combined total and the requested limit.
		prmsMeta.setPageCount(OpenAPIUtil.getPageCount(totalRecords, limit));
		prmsMeta.setLimit(limit);
		allowedActions.setItems(itemsList);
		allowedActions.setMeta(prmsMeta);

		return allowedActions;
	}

	/**
	 * In the first pass every entity's set size is summed, and the total is validated. In the
	 * second pass the offset is consumed across sets, and items are added until limit is reached.
	 * The sets are walked in HashMap iteration order, not list order. An entity whose short name
	 * repeats replaces the earlier map entry, while its size is still added to the total.
	 */
	private int getAllEntitiesPermission(List<Entity> listEntity, GTPUser user, GTPAccessControlList accessControlList
			, int offset, int limit , List<AllowedAction> itemsList) throws TurbineException {
		int offsetVal= offset;
		int totalRecords =0;
		Map<String ,GTPPermissionSet> permissionMap = new HashMap<>();
		for (Entity e : listEntity) {
			GTPPermissionSet permissionSet = getPermissionSetFromGroup(user, accessControlList, e.getAbbv_name().getStringValue());
			permissionMap.put(e.getAbbv_name().getStringValue(), permissionSet);
			if(permissionSet != null) {
				totalRecords+= permissionSet.size();
			}
		}
		validateInputParams(limit, offsetVal, totalRecords);
		for (Map.Entry<String, GTPPermissionSet> entrySet : permissionMap.entrySet()) {
			GTPPermissionSet permissionSet = entrySet.getValue();
			if (permissionSet == null) {
				continue;
			}
			// A whole set that lies before the offset is skipped, and its size is taken off the
			// offset; for example, offsetVal 5 with sets of size 3 and 4 skips the first set and
			// starts the second at index 2.
			if (permissionSet.size() <= offsetVal) {
				offsetVal = offsetVal - permissionSet.size();
				continue;
			}
			addPermissionsToList(permissionSet, offsetVal, limit, itemsList, entrySet.getKey());
			if (itemsList.size() == limit)
				break;
			// Only the first set that is read uses the remaining offset; later sets start at their
			// first permission.
			offsetVal = 0;
		}
		return totalRecords;
	}
	
	private GTPPermissionSet getPermissionSetFromGroup(GTPUser user, GTPAccessControlList accessControlList,
			String shortName) throws TurbineException {
		// Group names take the form company abbreviation, slash, entity short name; a null company
		// abbreviation becomes the text "null" through String.valueOf.
		StringBuilder groupName = new StringBuilder(String.valueOf(user.getCompany_abbv_name())).append("/")
				.append(shortName);
		return accessControlList.getPermissions(GTPSecurity.getGroup(groupName.toString()));
	}

	private List<AllowedAction> addPermissionsToList(GTPPermissionSet permissionSet, int offsetVal, int limit,
			List<AllowedAction> itemsList, String shortName){
		// The stop at limit counts the whole shared list, so items added from earlier sets use up
		// the same page.
		for (int j = offsetVal; j < permissionSet.size(); j++) {
			GTPPermission gtpPermission = permissionSet.getPermissionsArray()[j];
			AllowedAction item = new AllowedAction();
			item.setShortName(shortName);
			item.setActionAllowed(gtpPermission.getName());
			// Every item gets the same fixed description.
			item.setDescription("Other Permissions");
			itemsList.add(item);
			if (itemsList.size() == limit)
				break;
		}
		return itemsList;
	}
	
	/**
	 * Negative values are rejected first, then the offset bound and a zero limit.
	 */
	private void validateInputParams(int limit, int offsetVal, int size) {
		validateQueryParameters(limit, offsetVal);
		validateLimitAndOffset(limit, offsetVal, size);		
	}
	
	/**
	 * Returns a new map from permission name to display label on each call.
	 */
	public Map<String, String> getPermissionDescriptionMap(){
		Map<String, String> permissionIdDescMap = new HashMap<>();
		permissionIdDescMap.put("ab_access", "Account Access");
		permissionIdDescMap.put("ab_account_details_access", "Account Details Access");
		permissionIdDescMap.put("ab_account_summary_access", "Account Summary Access");
		permissionIdDescMap.put("ab_current_account_statement_access", "Current Account Statement Access");
		permissionIdDescMap.put("ab_current_account_summary_access", "Current Account Summary Access");
		permissionIdDescMap.put("ab_external_account_statement_access", "External Account Statement Access");
		permissionIdDescMap.put("ab_fixed_deposits_summary_access", "Fixed Deposit Summary Access");
		permissionIdDescMap.put("ab_external_account_summary_access", "External Account Summary Access");
		permissionIdDescMap.put("ft_access", "Fund Transfer Access");
		permissionIdDescMap.put("ft_bankb_access", "Fund Transfer Inquiry Access");
		permissionIdDescMap.put("ft_bankb_save", "Fund Transfer Save Access");
		permissionIdDescMap.put("ft_bankb_send", "Fund Transfer Send Access");
		permissionIdDescMap.put("ft_bankb_verify", "Fund Transfer Verify Access");
		permissionIdDescMap.put("ft_remittance_fi_save", "Fund Transfer Remittanace FI Access");
		permissionIdDescMap.put("ft_remittance_save", "Fund Transfer Remittance Save Access");
		permissionIdDescMap.put("ft_fi103_save", "Fund Transfer FI103 Access");
		permissionIdDescMap.put("ft_mt103_save", "Fund Transfer MT103 Access");
		permissionIdDescMap.put("ft_mt101_save", "Fund Transfer MT101 Access");
		permissionIdDescMap.put("ft_mt101_access", "Fund Transfer MT101 Access");
		permissionIdDescMap.put("ft_mt103_access", "Fund Transfer MT103 Access");
		permissionIdDescMap.put("ft_fi103_access", "Fund Transfer FI103 Access");
		return permissionIdDescMap;	
	}
	
	private void validateQueryParameters(Integer limit, Integer offset) {
		List<ValidationFailure> vf = new ArrayList<>();
		if (limit < 0) {
			OpenAPIUtil.addFailureDetails("NEGATIVE_NOT_ALLOWED", LIMIT, limit.toString(), vf, null);
		}
		if (offset < 0) {
			OpenAPIUtil.addFailureDetails("NEGATIVE_NOT_ALLOWED", OFFSET, offset.toString(), vf, null);
		}
		// Both failures are gathered before throwing, so a request with a negative limit and a
		// negative offset reports both.
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
		
	}
	
	/**
	 * Validate the fields Limit/Offset
	 */
	private static void validateLimitAndOffset(Integer limit, Integer offset,int totalCount) {

		List<ValidationFailure> vf = new ArrayList<>();
		// The offset bound is checked only when records exist, and the reported value is turned
		// back to 1-based; for example, total 5 and offsetVal 5 (client offset 6) fails and
		// reports 6.
		if (totalCount > 0 && offset >= totalCount) {
			Integer offsetVal = offset + 1;
			OpenAPIUtil.addFailureDetails("OFFSET_GREATER_THAN_TOTAL_COUNT", OFFSET, offsetVal.toString(), vf, null);
		}
		// Negative limits were already rejected, so only zero is caught here.
		if (limit == 0) {
			OpenAPIUtil.addFailureDetails("LIMIT_CANNOT_BE_ZERO",LIMIT,limit.toString(),vf, null);
		}
		if (!vf.isEmpty()) {
			throw new ValidationsFieldsException(vf);
		}
	}
}
