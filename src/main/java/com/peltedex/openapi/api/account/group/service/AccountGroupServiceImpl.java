/*
 * Serves the account-group endpoints: creating a user group from a list of accounts, editing its
 * name and membership, deleting it, checking that a group exists, and listing groups. Each public
 * method gets the per-request GTPRunData, with its user and parameters, from the injected
 * OpenApiRunData. Create and edit run a chain of validators that throw
 * ValidationFieldExceptionForRestAPI or UnauthorizedException before anything is written. Only
 * then do they save AccountGroup and AccountGroupMapping records or call UserAccountGroupSet. Edit
 * and the group-existence check take the group id from the "group_id" request parameter, not from
 * the body.
 */
package com.peltedex.openapi.api.account.group.service;

import com.peltedex.openapi.api.account.group.model.Accounts;
import com.peltedex.openapi.api.account.group.model.AddGroup;
import com.peltedex.openapi.api.account.group.model.GroupDetails;
import com.peltedex.openapi.api.account.group.model.GroupDetailsResponse;
import com.peltedex.openapi.api.account.group.model.GroupInformation;
import com.peltedex.openapi.api.account.group.model.SuccessResponse;
import com.peltedex.openapi.api.account.group.model.UpdateAccounts;
import com.peltedex.openapi.api.account.group.model.UpdateGroup;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountGroup;
import com.oblatro.portal.cash.product.ab.common.AccountGroupMapping;
import com.oblatro.portal.cash.product.ab.common.UserAccountGroupSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.webservices.apis.exception.UnauthorizedException;
import com.oblatro.portal.webservices.apis.services.OpenApiRunData;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implements the logic to the Account Group API methods
 */
@Service
public class AccountGroupServiceImpl implements AccountGroupService {

	/**
	 * USER and SYSTEM are compared, ignoring case, with stored group types and the request
	 * classification; ADD and DELETE are matched exactly against the operation enum's name().
	 */
	private static final String USER = "USER";
	private static final String ADD = "ADD";
	private static final String DELETE = "DELETE";
	private static final String SYSTEM = "SYSTEM";
	private static final String UNAUTHORIZED = "UNAUTHORIZED";

	/**
	 * Supplies the current request's GTPRunData; every public method reads the user, language and
	 * parameters from it.
	 */
	@Autowired
	OpenApiRunData openAPIRunData;

	@Override
	public SuccessResponse createGroups(@Valid AddGroup body) throws GTPException {

		// The user is read once here and used both for the mapping rows and for the language of
		// error messages.
		GTPRunData data = openAPIRunData.getGtpRundata();
		GTPUser user = (GTPUser) data.getUser();
		SuccessResponse createGroupsResponse = new SuccessResponse();
		// Validation runs before any save, so a rejected request writes neither a group row nor
		// any mapping rows.
		validateCreateGroupRequest(body, data);

		try {
			AccountGroup accGroup = new AccountGroup();
			// One generated id is shared by the group row and every mapping row, and it is also
			// returned as the response id.
			int sequenceId = AccountGroup.generateId();
			accGroup.setGroup_id(new IdField(sequenceId));
			accGroup.setGroup_name(new StringField(body.getName()));
			accGroup.setGroup_type(new StringField(USER));
			accGroup.setUser_id(new IdField(data.getUser().getId()));
			accGroup.setTimestamp(getCurrentDateTime());
			// The group row is saved before its mappings, so each mapping refers to a group that
			// has already been stored.
			accGroup.saveIntoDB();

			for (Accounts acc : body.getAccounts()) {
				AccountGroupMapping mapping = new AccountGroupMapping();
				// Integer.valueOf throws NumberFormatException for a non-numeric account id;
				// validation only checks that the id is among the user's account ids.
				mapping.setAccount_id(new IdField(Integer.valueOf(acc.getAccountId())));
				mapping.setGroup_id(new IdField(sequenceId));
				mapping.setUser_id(new IdField(user.getId()));
				mapping.setAccount_type(new StringField(Utils.getAccountTypeFromAccountId(acc.getAccountId())));
				// Puts the new group id into the request parameters under "Resource-Id"; the value
				// is the same on every pass of the loop.
				data.getParameters().setString("Resource-Id", mapping.getGroup_id().toString());
				mapping.saveIntoDB();
			}

			createGroupsResponse.setId(String.valueOf(sequenceId));
			createGroupsResponse.setMessage(
					Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "CREATE_GROUP_MESSAGE_RESONSE"));

		} catch (GTPException e) {
			String error = "Error while saving group account";
			GTPException gtpException = new GTPException(data, error, e);
			gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
		return createGroupsResponse;
	}

	/**
	 * Turns the current time into a Timestamp; java.sql.Date keeps the full milliseconds, so the
	 * result is the current instant.
	 */
	private Timestamp getCurrentDateTime() {
		Date d = new Date();
		java.sql.Date sd = new java.sql.Date(d.getTime());
		return new Timestamp(sd.getTime());
	}

	/**
	 * The checks run in a fixed order: group name, minimum account count, blank ids, duplicate
	 * ids, group limit, name clash, inactive accounts, then ownership and account type. The first
	 * failure is the error that gets reported.
	 */
	private void validateCreateGroupRequest(@Valid AddGroup body, GTPRunData data) throws GTPException {

		GTPUser user = (GTPUser) data.getUser();
		com.oblatro.portal.cash.product.ab.common.UserAccountSet userAccounts = user.getAccounts();

		validateGroupName(body.getName(), data);

		// A null account list skips this minimum-count check.
		if (body.getAccounts() != null
				&& body.getAccounts().size() < DefaultResourceProvider.MIN_ACCOUNTS_FOR_GROUP_CREATION) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "MIN_ACCOUNT_TO_BE_SELECETD", "ACCOUNTS", null, null, null));
		}

		// Blank ids are rejected before the later checks, which call
		// acc.getAccountId().equals(...) and look ids up.
		Accounts acc = body.getAccounts().stream()
				.filter(a -> a.getAccountId() == null || a.getAccountId().trim().equals("")).findAny().orElse(null);
		if (acc != null)
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "EMPTY_ACCOUNT_ID", "ACCOUNT_ID", null, null, null));

		// Ids are compared as exact strings, so "101" and " 101" count as different; for
		// ["101","102","101"] the third entry fails and reports "101".
		Set<String> accountNo = new HashSet<String>();
		for (Accounts checkAccNo : body.getAccounts()) {
			if (accountNo.contains(checkAccNo.getAccountId()))
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"DUPLICATE_ACCOUNT_ID", checkAccNo.getAccountId(), null, null, null));
			else
				accountNo.add(checkAccNo.getAccountId());
		}

		int existingFavouritesCount = UserAccountGroupSet.getAlreadyExistingUserGroupCount(data);
		// The limit defaults to 10 when "maxValue.account.group" is not set; a user who already
		// has 10 groups is refused an eleventh, since 10 >= 10.
		if (existingFavouritesCount >= JetspeedResources.getInt("maxValue.account.group", 10))
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"MAX_GROUP_COUNT_EXCEEDED", String.valueOf(existingFavouritesCount), null, null, null));

		// Checks the name against existing names through a second lookup, separate from the name
		// count done in validateGroupName.
		if (UserAccountGroupSet.getAlreadyExistingGroupName(data, body.getName()))
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"DUPLICATE_GROUP_NAME", body.getName(), null, null, null));

		// Inactivity is checked before ownership here, so an owned but inactive account gives the
		// inactive-account error, not UNAUTHORIZED.
		validateInativeAccounts(body, userAccounts, data);

		validateAccountIdAndAccountType(body, userAccounts, data);

	}

	private void validateInativeAccounts(AddGroup body,
			com.oblatro.portal.cash.product.ab.common.UserAccountSet userAccounts, GTPRunData data) {
		// Runs only when "customer.inactive.account.UserAccount.display" is false, which is also
		// the default when the key is not set.
		if (!JetspeedResources.getBoolean("customer.inactive.account.UserAccount.display", false)) {
			for (Accounts acc : body.getAccounts()) {
				// Looks for the requested id among the user's own accounts with an activity flag
				// of exactly "N"; ids the user does not own find nothing and pass this check.
				Account invalidAccount = userAccounts.getAccounts().values().stream()
						.filter(a -> acc.getAccountId().equals(a.getAccount_id().getStringValue())
								&& "N".equals(a.getActv_flag().getStringValue()))
						.findAny().orElse(null);
				if (invalidAccount != null)
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"CUSTOMER_INACTIVE_ACOCUNT_USERACCOUNT_DISPLAY_DISABLED",
							invalidAccount.getAccount_id().getStringValue(), null, null, null));
			}

		}
	}

	private void validateAccountIdAndAccountType(AddGroup body,
			com.oblatro.portal.cash.product.ab.common.UserAccountSet userAccounts, GTPRunData data)
			throws GTPException {
		// Collects the user's account ids as strings, so they can be compared directly with the
		// string ids in the request.
		List<String> accountIdList = new ArrayList<String>();

		for (Account account : userAccounts.getAccounts().values())
			accountIdList.add(account.getAccount_id().getStringValue());

		// Any requested account that the user does not hold makes the request fail as
		// UNAUTHORIZED, not as a field validation error.
		for (Accounts acc : body.getAccounts()) {
			if (!accountIdList.contains(acc.getAccountId()))
				throw new UnauthorizedException("UNAUTHORIZED");
		}

		for (Accounts acc : body.getAccounts()) {
			// The account type is worked out from the id alone and must be one of the types
			// configured for grouping.
			String accountType = Utils.getAccountTypeFromAccountId(acc.getAccountId());
			if (!checkAccountTypeFromConfig(accountType))
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"ACCOUNT_TYPE_NOT_ALLOWED_FOR_GROUPING", acc.getAccountId(), null, null, null));
		}
	}

	/**
	 * Returns true only for an exact, case-sensitive match with an entry of
	 * "accounttypes.allowed.for.group"; the configuration is read on every call.
	 */
	private boolean checkAccountTypeFromConfig(@Size(min = 1, max = 100) String getaccountType) {
		String[] allowedAccountTypes = JetspeedResources.getStringAsArray("accounttypes.allowed.for.group");
		List<String> list = new ArrayList<>();
		for (String s : allowedAccountTypes) {
			list.add(s);
		}
		if (list.contains(getaccountType))
			return true;

		return false;
	}

	/**
	 * Returns the id and the create message when the group exists, and an empty SuccessResponse
	 * with no id or message when it does not.
	 */
	@Override
	public SuccessResponse fetchGroupDetailsUsingUUID(String id) {
		GTPRunData data = openAPIRunData.getGtpRundata();
		SuccessResponse idempotentResponse = new SuccessResponse();
		Boolean isGroupExists = UserAccountGroupSet.isGroupExists(id, data);
		if (isGroupExists) {
			idempotentResponse.setId(id);
			idempotentResponse.setMessage(
					Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "CREATE_GROUP_MESSAGE_RESONSE"));
		}
		return idempotentResponse;

	}

	@Override
	public SuccessResponse editAccountGroups(@Valid UpdateGroup body) throws GTPException {

		GTPRunData data = openAPIRunData.getGtpRundata();
		GTPUser user = (GTPUser) data.getUser();
		SuccessResponse editAccountGroupsResponse = new SuccessResponse();

		// Entries without an operation are skipped here and rejected later during validation
		List<UpdateAccounts> addAccountIdList = body.getAccounts().stream()
				.filter(p -> p.getOperation() != null && p.getOperation().name().equals(ADD)).collect(Collectors.toList());

		// Both lists are built before validation because the membership check needs their sizes to
		// work out the group's size after the edit.
		List<UpdateAccounts> deleteAccountIdList = body.getAccounts().stream()
				.filter(p -> p.getOperation() != null && p.getOperation().name().equals(DELETE)).collect(Collectors.toList());

		validateEditAccountGroupsRequest(body, data, addAccountIdList, deleteAccountIdList);

		// The group to edit comes from the "group_id" request parameter; validation has already
		// confirmed that this group exists.
		String groupId = data.getParameters().getString("group_id");
		try {
			String groupType = UserAccountGroupSet.getGroupType(groupId, data);
			if (StringUtils.isNotEmpty(groupType)) {
				// A stored SYSTEM or USER type must match the request classification, ignoring
				// case; any other stored type, or an empty one, passes.
				if (SYSTEM.equalsIgnoreCase(groupType) && !SYSTEM.equalsIgnoreCase(body.getClassification().toString())
						|| USER.equalsIgnoreCase(groupType) && !USER.equalsIgnoreCase(body.getClassification().toString())) {

					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"GROUP_DATASET_INCORRECT", groupId, null, null, null));
				}
			}

			// Only USER-classified edits can rename a group; the name was already checked by
			// validateGroupName during validation.
			if (StringUtils.isNotEmpty(body.getClassification().toString())
					&& USER.equalsIgnoreCase(body.getClassification().toString())) {
				// isGroupNameModified returns true when the name is not found among the existing
				// names, and then the new name is written.
				Boolean isgroupNameChanged = isGroupNameModified(data, body.getName());
				if (isgroupNameChanged) {
					UserAccountGroupSet.updateGroupNameForUser(groupId, body.getName());
				}
			}
			
			if(body.getClassification().name() != SYSTEM)
				UserAccountGroupSet.updateGroupCreatedDateTime(data, getCurrentDateTime());

			// Adds are stored as new mapping rows before any deletes run; both use the group id
			// from the request parameter, parsed as an Integer.
			if (addAccountIdList.size() > 0) {
				for (UpdateAccounts list : addAccountIdList) {
					AccountGroupMapping mapping = new AccountGroupMapping();
					mapping.setAccount_id(new IdField(Integer.valueOf(list.getAccountId())));
					mapping.setGroup_id(new IdField(Integer.valueOf(groupId)));
					mapping.setUser_id(new IdField(user.getId()));
					mapping.setAccount_type(new StringField(Utils.getAccountTypeFromAccountId(list.getAccountId())));
					mapping.saveIntoDB();
				}
			}

			if (deleteAccountIdList.size() > 0) {
				for (UpdateAccounts list : deleteAccountIdList) {
					UserAccountGroupSet.deleteAccountFromDB(groupId, list.getAccountId(), data);

				}
			}

			editAccountGroupsResponse.setId(groupId);
			editAccountGroupsResponse.setMessage(
					Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(), "EDIT_GROUP_MESSAGE_RESPONSE"));
		} catch (GTPException e) {
			String error = "Error while saving group account";
			GTPException gtpException = new GTPException(data, error, e);
			gtpException.toECS(user.getLanguage(), "ERROR_MSG_GLOGAL_LIST");
		}
		return editAccountGroupsResponse;
	}

	/**
	 * Returns false when the name already exists for the user and true when it does not.
	 */
	private Boolean isGroupNameModified(GTPRunData data, String name) {
		if (UserAccountGroupSet.getAlreadyExistingGroupName(data, name))
			return false;
		else
			return true;

	}

	/**
	 * Group existence is checked first, so an unknown group id fails as UNAUTHORIZED before any
	 * field checks run. Then come classification, the name (for USER only), blank ids, duplicate
	 * ids, ownership, activity, type and group membership.
	 */
	private void validateEditAccountGroupsRequest(@Valid UpdateGroup body, GTPRunData data,
			List<UpdateAccounts> addAccountIds, List<UpdateAccounts> deleteAccountIds) throws GTPException {
		checkIfGroupExists(body);
		if (body.getClassification() == null) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_CLASSIFICATION", "CLASSIFICATION", null, null, null));
		}
		if (StringUtils.isNotEmpty(body.getClassification().toString())
				&& USER.equalsIgnoreCase(body.getClassification().toString())) {
			validateGroupName(body.getName(), data);
		}
		UpdateAccounts acc = body.getAccounts().stream()
				.filter(a -> a.getAccountId() == null || a.getAccountId().trim().equals("")).findAny().orElse(null);
		if (acc != null)
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "EMPTY_ACCOUNT_ID", "ACCOUNT_ID", null, null, null));
		
		// Duplicates are found across both operations, so the same id sent once with ADD and once
		// with DELETE is rejected.
		Set<String> accountNo = new HashSet<String>();
		for (UpdateAccounts checkAccNo : body.getAccounts()) {
			if(accountNo.contains(checkAccNo.getAccountId()))
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"DUPLICATE_ACCOUNT_ID", checkAccNo.getAccountId(), null, null, null));
			else
				accountNo.add(checkAccNo.getAccountId());
		}

		ValidateAddandDeleteAccount(body, data, addAccountIds, deleteAccountIds);
	}

	/**
	 * Rejects a blank name, a name over 35 characters (36 fails, 35 passes) and a name whose count
	 * of existing matches is above zero.
	 */
	private void validateGroupName(String groupName, GTPRunData data) {

		if (StringUtils.isBlank(groupName))
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"GROUP_NAME_CANNOT_BE_EMPTY", "GROUPNAME", null, null, null));

		if (groupName.length() > 35)
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"MAX_LENGTH_FOR_GROUP_NAME_EXCEEDED", groupName, null, null, null));

		int getGroupNameCount = UserAccountGroupSet.getGroupNameCount(data, groupName);

		if (getGroupNameCount > 0)
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "DUPLICATE_GROUP_NAME", groupName, null, null, null));
	}

	/**
	 * Ownership, activity and type checks run before the group-membership checks.
	 */
	private void ValidateAddandDeleteAccount(@Valid UpdateGroup body, GTPRunData data,
			List<UpdateAccounts> addAccountIds, List<UpdateAccounts> deleteAccountIds) throws GTPException {

		validateAccountIdAndAccountType(body, data);

		checkIfAddAccountPresentInCurrentGroup(body, data, addAccountIds, deleteAccountIds);

	}

	/**
	 * Repeats the create-path checks for edit requests, but ownership is checked before
	 * inactivity, so an account the user does not hold always fails as UNAUTHORIZED.
	 */
	private void validateAccountIdAndAccountType(@Valid UpdateGroup body, GTPRunData data) throws GTPException {
		GTPUser user = (GTPUser) data.getUser();
		List<String> accountIdList = new ArrayList<String>();
		com.oblatro.portal.cash.product.ab.common.UserAccountSet userAccounts = user.getAccounts();
		for (Account account : userAccounts.getAccounts().values()) {
			accountIdList.add(account.getAccount_id().getStringValue());
		}
		for (UpdateAccounts acc : body.getAccounts()) {
			if (!accountIdList.contains(acc.getAccountId()))
				throw new UnauthorizedException("UNAUTHORIZED");
		}

		if (!JetspeedResources.getBoolean("customer.inactive.account.UserAccount.display", false)) {
			for (UpdateAccounts acc : body.getAccounts()) {
				Account invalidAccount = userAccounts.getAccounts().values().stream()
						.filter(a -> acc.getAccountId().equals(a.getAccount_id().getStringValue())
								&& "N".equals(a.getActv_flag().getStringValue()))
						.findAny().orElse(null);
				if (invalidAccount != null)
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"CUSTOMER_INACTIVE_ACOCUNT_USERACCOUNT_DISPLAY_DISABLED",
							invalidAccount.getAccount_id().getStringValue(), null, null, null));
			}

		}

		for (UpdateAccounts acc : body.getAccounts()) {
			String accountType = Utils.getAccountTypeFromAccountId(acc.getAccountId());
			if (!checkAccountTypeFromConfig(accountType))
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"ACCOUNT_TYPE_NOT_ALLOWED_FOR_GROUPING", acc.getAccountId(), null, null, null));
		}
	}

	/**
	 * Stored member ids are Integers, so each requested id is parsed with Integer.valueOf before
	 * it is compared.
	 */
	private void checkIfAddAccountPresentInCurrentGroup(@Valid UpdateGroup body, GTPRunData data,
			List<UpdateAccounts> addAccountIds, List<UpdateAccounts> deleteAccountIds) {
		UpdateAccounts updateAccount;
		int modifyGroupAccountIdCount = 0;
		String groupId = data.getParameters().getString("group_id");
		ArrayList<Integer> accountIds = UserAccountGroupSet.getAccountsMappedToAGroup(groupId, data);

		if (USER.equalsIgnoreCase(body.getClassification().toString())) {
			// Projected size is current members plus adds minus deletes; for example 3 members, 0
			// adds and 2 deletes gives 1. For non-USER classifications it stays 0, but the minimum
			// check below also requires USER.
			modifyGroupAccountIdCount = accountIds.size() + addAccountIds.size() - deleteAccountIds.size();
		}

		// Entries are checked in request order, and the first invalid one decides the error.
		for (UpdateAccounts iterator : body.getAccounts()) {
			updateAccount = iterator;

			// Entries without an operation were left out of both lists and are rejected here.
			if (updateAccount.getOperation() == null) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"INVALID_GROUP_OPERATION", "OPERATION", null, null, null));
			}

			if (updateAccount.getOperation().name().equals(ADD)
					&& (accountIds.contains(Integer.valueOf(updateAccount.getAccountId())))) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"ACCOUNT_EXISTS_IN_GROUP", updateAccount.getAccountId(), null, null, null));
			}
			if (updateAccount.getOperation().name().equals(DELETE)
					&& !(accountIds.contains(Integer.valueOf(updateAccount.getAccountId())))) {
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"ACCOUNT_DOES_NOT_EXISTS_IN_GROUP", updateAccount.getAccountId(), null, null, null));
			} else if (updateAccount.getOperation().name().equals(DELETE)) {
				// The projected count is the same for every delete, so if it is under the minimum,
				// the first DELETE entry in a USER group is refused.
				if (modifyGroupAccountIdCount < DefaultResourceProvider.MIN_ACCOUNTS_FOR_GROUP_CREATION
						&& (USER.equalsIgnoreCase(body.getClassification().toString()))) {
					throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
							"CANNOT_DELETE_ACCOUNT", updateAccount.getAccountId(), null, null, null));
				}

			}
		}
	}

	/**
	 * Reads the group id from the request parameters rather than from the body, and reports a
	 * missing group as UNAUTHORIZED.
	 */
	private void checkIfGroupExists(@Valid UpdateGroup body) throws UnauthorizedException {
		GTPRunData data = openAPIRunData.getGtpRundata();
		String groupId = data.getParameters().getString("group_id");
		Boolean isGroupExists = UserAccountGroupSet.isGroupExists(groupId, data);
		if (!isGroupExists)
			throw new UnauthorizedException(UNAUTHORIZED);
	}

	@Override
	public SuccessResponse deleteGroup(String groupID) throws GTPException {

		GTPRunData data = openAPIRunData.getGtpRundata();
		Boolean isGroupExists = UserAccountGroupSet.isGroupExists(groupID, data);
		if (!isGroupExists)
			throw new UnauthorizedException(UNAUTHORIZED);

		// SYSTEM groups can never be deleted; an empty or other group type goes on to deletion.
		String groupType = UserAccountGroupSet.getGroupType(groupID, data);
		if (StringUtils.isNotEmpty(groupType)) {
			if (SYSTEM.equalsIgnoreCase(groupType))
				throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil.addFailureDetailsForRestAPI(data,
						"GROUP_CANNOT_BE_DELETED", groupID, null, null, null));
		}

		SuccessResponse successResponse = new SuccessResponse();
		// The group row is deleted first and then its account mappings, each by passing the table
		// name to the same helper.
		UserAccountGroupSet.deleteExistingGroupID(data, groupID, "GTP_USER_GROUP");
		UserAccountGroupSet.deleteExistingGroupID(data, groupID, "GTP_USER_GROUP_MAPPING");
		successResponse.setId(groupID);
		successResponse.setMessage(Localization.getGTPString(((GTPUser) data.getUser()).getLanguage(),
				"DELETE_GROUP_MESSAGE_RESPONSE"));
		return successResponse;
	}

	@Override
	public GroupDetailsResponse getUserGroupDetails(String groupType) {

		GTPRunData data = openAPIRunData.getGtpRundata();
		GroupDetailsResponse groupDetailsResponse = new GroupDetailsResponse();
		List<GroupInformation> groupList = OpenAPIUtil.getGroupDetails(groupType, data);

		GroupDetails groupDetails = new GroupDetails();
		// The group count is set only when groups are found; when the list is empty the count
		// stays unset but an empty GroupDetails is still attached.
		if (!groupList.isEmpty()) {
			groupDetails.addAll(groupList);
			groupDetailsResponse.setGroupCount(String.valueOf(groupList.size()));
			groupDetailsResponse.setGroupDetails(groupDetails);
		}

		groupDetailsResponse.setGroupDetails(groupDetails);

		return groupDetailsResponse;

	}

}
