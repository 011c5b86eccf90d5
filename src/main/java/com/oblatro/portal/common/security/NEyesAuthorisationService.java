package com.oblatro.portal.common.security;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.currency.CurrencyData;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.NextAuthoriser;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.services.StopoverService;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Authorisation service based on the authorisation matrix.
 */
public class NEyesAuthorisationService extends TurbineBaseService implements GTPAuthorisationService {

	private static final Logger LOG = LoggerFactory.getLogger(NEyesAuthorisationService.class);

	/**
	 * Mutable pair of result codes, an authorisation status letter and a new sub-transaction
	 * status; checkLimits writes both into it when the limit is exceeded and
	 * hasCustomerSignPermission copies them back after a failed check.
	 */
	public class AuthorizationResultObject {
		private String authorisationStatus;
		private String newSubTnxStatCode;

		public AuthorizationResultObject(final String authorisationStatus, final String newSubTnxStatCode) {
			this.authorisationStatus = authorisationStatus;
			this.newSubTnxStatCode = newSubTnxStatCode;
		}

		public String getAuthorisationStatus() {
			return authorisationStatus;
		}

		public String getNewSubTnxStatCode() {
			return newSubTnxStatCode;
		}

		public void setAuthorisationStatus(final String authorisationStatus) {
			this.authorisationStatus = authorisationStatus;
		}

		public void setNewSubTnxStatCode(final String newSubTnxStatCode) {
			this.newSubTnxStatCode = newSubTnxStatCode;
		}
	}

	/**
	 * Class to hold transactions authorisers
	 */
	protected class ValidationStepUser implements Comparable<ValidationStepUser> {

		/**
		 * One validation step reduced to who signed, in which step number, and with which
		 * authorisation level (the id of a role of type 02).
		 */
		public int userId;
		public int validationNo;
		public int roleId;

		@Override
		public int compareTo(final ValidationStepUser aUser) {
			// Orders by validation number only, so a TreeSet of these keeps one entry per
			// validation number and iterates from the earliest step to the latest.
			return validationNo - aUser.validationNo;
		}

		@Override
		public boolean equals(final Object object) {
			// Consistent with compareTo and hashCode: two entries are equal when their validation
			// numbers match, whatever their user and role ids.
			if (getClass() != object.getClass()) {
				return false;
			}
			if (compareTo((ValidationStepUser) object) == 0) {
				return true;
			}
			return false;
		}

		@Override
		public int hashCode() {
			return validationNo;
		}

		@Override
		public String toString() {
			// Renders as ( validationNo,userId,roleId ), e.g. ( 3,42,7 ), the form seen when the
			// previous users are logged.
			return new StringBuilder("( ").append(validationNo).append(',').append(userId).append(",")
					.append(roleId).append(" )").toString();
		}
	}

	/**
	 * Class to hold matrix for transactions
	 */
	protected class Matrix {

		/**
		 * Matrix lines in the order loadMatrix adds them, which is ascending matrix id; each
		 * matrix id appears once.
		 */
		public List<AuthorisationFile> lines = new ArrayList<AuthorisationFile>();

		/**
		 * Get line which has specific matrixId
		 * 
		 * @param aMatrixId
		 */
		public AuthorisationFile getLine(final int aMatrixId) {
			// Linear search, called by loadMatrix for each result row so a matrix id is never
			// loaded twice; returns null when no line has the id.
			for (AuthorisationFile line : lines) {
				if (line.getAuthorisation().getMatrix_id().getValue().intValue() == aMatrixId) {
					return line;
				}
			}
			return null;
		}
	}

	/** Get next authorisers */
	@Override
	public List<NextAuthoriser> getNextAuthorisers(final TransactionProductFile file) throws GTPException {
		String refId = file.getRef_id().getValue();
		String tnxId = file.getTnx_id().getValue();

		LOG.debug("[MATRIX] - About to check next authorisers for the transaction: {}/{}", refId, tnxId);

		List<NextAuthoriser> listOfNextAuthorisers = new ArrayList<NextAuthoriser>();

		// Holds permission names for the verify and send steps, or matrix role ids as strings for
		// status 03; each distinct value yields one NextAuthoriser.
		Set<String> transactionNextPermissions = new HashSet<String>();

		String subTnxStatCode = file.getSub_tnx_stat_code().getValue();

		// Sorted set of user ids as strings, so previous_users is written in string order without
		// duplicates, e.g. [12][7] for users 7 and 12.
		Set<String> listOfPreviousUsers = new TreeSet<String>();

		// retrieve the company Object of the transaction
		int companyId = file.getCompany_id().getValue();
		GTPCompany company = GTPSecurity.getCompany(companyId);

		// Verifier then user can sign verify
		if ("02".equals(subTnxStatCode)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - the transaction: {}/{}needs verifier with permission {}", new Object[] {
						refId, tnxId, getPermission(file, "verify") });
			}

			// Status 02 waits for a verifier, so the only outstanding permission is the product's
			// verify permission, e.g. ab_cd_verify for product AB and sub-product CD.
			transactionNextPermissions.add(getPermission(file, "verify"));
		} else if ("04".equals(subTnxStatCode)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - the transaction: {}/{}Needs sender with permission {}", new Object[] {
						refId, tnxId, getPermission(file, "send") });
			}
			// Status 04 waits for a sender, so only the send permission is listed.
			transactionNextPermissions.add(getPermission(file, "send"));
		} else if ("03".equals(subTnxStatCode)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - Checking the next set of authorisers for the transaction: {}/{}", refId,
						tnxId);
			}

			// get the authorisers
			Set<ValidationStepUser> authorisers = getAuthorisers(file,
					getGroup(file.getMain_bank_abbv_name().getValue(), company.getType()), company.getType());

			// load the matrix for the current XML
			Matrix matrix = loadMatrix(file.getCompany_id().getValue(), file.getProduct_code().getValue(),
					file.getSub_product_code() == null ? null : file.getSub_product_code().getValue(), file.getAccount() == null ? null
					: file.getAccount().getValue(), file.getTnx_type_code().getValue(), file.getEntity() == null ? null : file.getEntity().getValue(), company.getType(), file.getSub_tnx_type_code().getValue(),
					file.get_product_type_code() == null ? null : file.get_product_type_code().getValue(),
					file.retrieveTenorTypeCode(DefaultResourceProvider.LANGUAGE, file.calculateTenorDays()));

			// For status 03, each matrix line whose amount limit fits the transaction has the
			// roles already used by earlier signers taken out, and whatever roles remain become
			// outstanding; a signer counts once per line because the user id must be new to this
			// line's set.
			Set<String> matrixLinePreviousAuthoriser = new TreeSet<String>();

			for (Iterator<AuthorisationFile> ite = matrix.lines.iterator(); ite.hasNext();) {
				AuthorisationFile line = ite.next();

				// Reinitialize this each time cause when the matrix line is
				// valid we add them to the statuses
				matrixLinePreviousAuthoriser = new TreeSet<String>();

				// A line the transaction's amount exceeds is skipped entirely, so it adds neither
				// roles nor previous users.
				if (compareAmount(file, line)) {

					// Role ids as strings, in the line's level order.
					ArrayList<String> matrixLineRoles = new ArrayList<String>(line.getLevels().size());

					for (Level level : line.getLevels()) {
						matrixLineRoles.add(level.role_id.getStringValue());
					}

					// Signers come from the TreeSet in ascending validation number.
					for (ValidationStepUser levelUser : authorisers) {
						String authoriserRoleId = String.valueOf(levelUser.roleId);
						// In a sequential line a signer consumes a role only when it is the first
						// still outstanding. Example: roles [10,20,30] with signers holding 10
						// then 20 leave [30]; signers holding 20 then 10 leave [20,30], because 20
						// was not first when its signer was seen.
						if ("Y".equals(line.getAuthorisation().sequential.getValue())) {
							// just make sure that first one !empty or equal
							// to our roles.
							if (!matrixLineRoles.isEmpty() && authoriserRoleId.equals(matrixLineRoles.get(0))) {
								if (matrixLinePreviousAuthoriser.add(String.valueOf(levelUser.userId))) {
									matrixLineRoles.remove(authoriserRoleId);
								}
							}

						} else if (matrixLineRoles.contains(authoriserRoleId)) {
							// Any outstanding role held by a new signer is consumed, one
							// occurrence at a time, so a line [10,10] needs two different users
							// with role 10.
							if (matrixLinePreviousAuthoriser.add(String.valueOf(levelUser.userId))) {
								matrixLineRoles.remove(authoriserRoleId);
							}
						}
					}

					// Only the next role in sequence is reported for a sequential line: [20,30]
					// becomes [20].
					if ("Y".equals(line.getAuthorisation().sequential.getValue()) && !matrixLineRoles.isEmpty()) {
						matrixLineRoles.subList(1, matrixLineRoles.size()).clear();
					}

					if (LOG.isDebugEnabled()) {
						StringBuilder builder = new StringBuilder();
						builder.append("[MATRIX] - the transaction: ")
								.append(refId)
								.append('/')
								.append(tnxId)
								.append("Needs approval from the users with roleids: ")
								.append(matrixLineRoles.toString())
								.append(" for matrix id:")
								.append(line.getAuthorisation().getMatrix_id());
						LOG.debug(builder.toString());
					}

					// Roles from all applicable lines are merged, so a role outstanding in any one
					// line is offered.
					transactionNextPermissions.addAll(matrixLineRoles);
					listOfPreviousUsers.addAll(matrixLinePreviousAuthoriser);
				}
			}
		} else {
			// Any other status yields no permission, so the method returns an empty list.
			LOG.warn("[MATRIX] - the transaction: {}/{} is not in a valid state in retrieve unsigned ", refId,
					tnxId);
		}

		if (LOG.isDebugEnabled()) {
			StringBuilder builder = new StringBuilder();
			builder.append("[MATRIX] - the transaction: ")
					.append(refId)
					.append('/')
					.append(tnxId)
					.append("Needs approval from the users with roleids/permissions: ")
					.append(transactionNextPermissions.toString());
			LOG.debug(builder.toString());
		}

		// The company is fetched again from the file's company id to read its own-transaction
		// setting.
		GTPCompany fileCompany = GTPSecurity.getCompany(file.getCompany_id().getValue().intValue());

		final boolean authorizeOwnTransactionProperty = isAuthoriseOwnTransactionEnabled(fileCompany, file);

		// Unless the company or entity allows users to authorise their own transactions, the
		// inputter is added to previous_users alongside the earlier signers.
		if (!authorizeOwnTransactionProperty) {
			listOfPreviousUsers.add(file.getInp_user_id().getStringValue());
		}

		StringBuilder previousUsers = new StringBuilder();

		if (listOfPreviousUsers.size() > 0) {
			for (String previousUser : listOfPreviousUsers) {
				previousUsers.append("[").append(previousUser).append("]");
			}
		}

		// One timestamp shared by every record built in this call.
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		for (String permission : transactionNextPermissions) {

			NextAuthoriser newNextAuthoriser = new NextAuthoriser();

			newNextAuthoriser.getRef_id().setValue(refId);
			newNextAuthoriser.getTnx_id().setValue(tnxId);
			newNextAuthoriser.getProduct_code().setValue(file.getProduct_code().getValue());
			newNextAuthoriser.getCompany_id().setValue(file.getCompany_id().getValue());
			newNextAuthoriser.getBrch_code().setValue(file.getBrch_code().getValue());
			newNextAuthoriser.getProduct_code().setValue(file.getProduct_code().getValue());
			newNextAuthoriser.getRole_alias().setValue(permission);
			newNextAuthoriser.getMain_bank().setValue(file.getMain_bank_abbv_name().getValue());
			newNextAuthoriser.getCtl_dttm().setValue(currentTime);

			// previous_users stays unset when nobody qualifies, e.g. status 02 with
			// own-transaction authorisation enabled.
			if (previousUsers.length() > 0) {
				newNextAuthoriser.getPrevious_users().setValue(previousUsers.toString());
			}

			listOfNextAuthorisers.add(newNextAuthoriser);
		}

		return listOfNextAuthorisers;
	}

	/**
	 * @param mode when DRAFT, the previous authorisers are ignored
	 */
	@Override
	public GTPAuthorisation hasSignPermission(final String mode, final GTPAccessControlList userACL, final GTPUser user,
			final TransactionProductFile file) throws GTPException {

		LOG.info("[MATRIX] - About to check authorisation matrix for the user: {} and the  transaction: {}/{}",
				new Object[] { user.getId(), file.getRef_id(), file.getTnx_id() });

		if (LOG.isDebugEnabled()) {
			StringBuilder builder = new StringBuilder();
			builder.append("[MATRIX] - About to check authorisation matrix for the user: ");
			builder.append(user.getId()).append(" and the  transaction: ");
			builder.append(file.getRef_id()).append('/').append(file.getTnx_id());
			LOG.debug(builder.toString());
		}

		// check if the product is recurring
		final BulkField recurField = file.getProduct().getObjectData().getField("recurring_payment_enabled");
		// Recurring only when the product data has the field and it holds Y; a missing field
		// counts as not recurring. The flag later selects status 11 instead of the stopover check.
		boolean isRecurring = recurField != null && "Y".equals(recurField.getStringValue());

		final String companyType = user.getCompanyType();
		final String group = getGroup(file, companyType);

		// -1 means no authorisation level; otherwise it is the id of the first role of type 02 in
		// the group's role set, and the loop stops at that role.
		int userAuthLevel = -1;

		// retrieve the roles authorisation level
		final GTPRoleSet roleSet;
		try {
			roleSet = userACL.getRoles(GTPSecurity.getGroup(group));
		}
		catch (DataBackendException e) {
			LOG.error("error in retrieving Role", e);
			throw new GTPException(e);
		}
		catch (UnknownEntityException e) {
			LOG.error("error in retrieving Role", e);
			throw new GTPException(e);
		}
		// A null role set leaves the level at -1.
		if (roleSet != null) {
			Iterator<GTPRole> iteRole = roleSet.elements();
			while (iteRole.hasNext() && userAuthLevel < 0) {
				GTPRole role = iteRole.next();
				if ("02".equals(role.getType())) {
					userAuthLevel = role.getId();
				}
			}
		}
		// A missing level does not end the check here: the matrix is still run, with -1 compared
		// against the lines' role ids.
		if (userAuthLevel < 0) {
			LOG.info(
							"[MATRIX] - the user: {} is not authorised to submit the transaction because he doesn't have an authorisation level in the context of the group: {}",
							user.getId(), group);
			if (LOG.isDebugEnabled()) {
				StringBuilder builder = new StringBuilder();
				builder.append("[MATRIX] - the user: ");
				builder.append(user.getId()).append(
						" is" +
								" not authorised to submit the transaction because he doesn't have an" +
								" authorisation level in the context of the group: ");
				builder.append(group);
				LOG.debug(builder.toString());
			}
		}
		else {
			LOG.info(
							"[MATRIX] - the user: {} has the authorisation level: {} in the context of the group: {}",
							new Object[] { user.getId(), userAuthLevel, group });
			if (LOG.isDebugEnabled()) {
				StringBuilder builder = new StringBuilder();
				builder.append("[MATRIX] - the user: ");
				builder.append(user.getId()).append(" has the authorisation level: ").append(userAuthLevel);
				builder.append(" in the context of the group: ").append(group);
				LOG.debug(builder.toString());
			}
		}

		LOG.info("[MATRIX] - Loading the Authorization matrix...");

		// The matrix is loaded for the user's company, not the file's, and with the user's
		// language for the tenor codes.
		Matrix matrix = loadMatrix(user.getCompanyId(), file.getProduct_code().getValue(),
				file.getSub_product_code() == null ? null : file.getSub_product_code().getValue(), file.getAccount() == null ? null : file
				.getAccount().getValue(), file.getTnx_type_code().getValue(), file.getEntity() == null ? null : file.getEntity().getValue(), companyType, file
				.getSub_tnx_type_code().getValue(), file.get_product_type_code() == null ? null : file.get_product_type_code().getValue(),
				file.retrieveTenorTypeCode(user.getLanguage(), file.calculateTenorDays()));

		ValidationStepUser[] authoriserArray;
		// In DRAFT mode no earlier signer counts, so a line is only satisfied when the current
		// user alone covers it, e.g. a one-level line equal to the user's level.
		if ("DRAFT".equals(mode)) {
			LOG.info("[MATRIX] - ignore previous users");
			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - ignore previous users");
			}
			authoriserArray = new ValidationStepUser[0];
		}
		else {
			Set<ValidationStepUser> authorisers = getAuthorisers(file, group, companyType);
			LOG.info("[MATRIX] - previous users for the transaction are : {}", authorisers);
			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - previous users for the transaction are : {}", authorisers);
			}
			// The array keeps the TreeSet order, ascending validation number, which
			// checkSequentialFrom relies on when it walks from the end.
			authoriserArray = authorisers.toArray(new ValidationStepUser[authorisers.size()]);
		}

		final GTPAuthorisation authorisation;
		// Bank users skip the verifier, sender, own-transaction and limit rules.
		if (GTPSecurity.isBank(user)) {
			LOG.info("[MATRIX] - checking for Bank user authorization...");
			authorisation = hasBankSignPermission(user, file, userAuthLevel, matrix, authoriserArray);
		}
		else {
			boolean isUserSender = false;
			boolean isUserVerifier = false;

			final String sendPermission = getPermission(file, "send");
			final String verifyPermission = getPermission(file, "verify");
			// Without an entity the permissions are checked in the bank group itself.
			if (StringUtils.isEmpty(file.getEntity().getValue())) {

				isUserSender = GTPSecurityCheck.hasPermission(userACL, sendPermission, group);
				isUserVerifier = GTPSecurityCheck.hasPermission(userACL, verifyPermission, group);
			}
			// an entity the user does not hold gives neither a sender nor a verifier (the save's
			// ProductValidator.userEntity refuses the transaction)
			else if (user.getEntity(file.getEntity().getStringValue()) != null) {

				// checking the level of the user for the customer/entity linked to the transaction.
				final String entityGroup = file.getCompany_name().getStringValue() + '/'
						+ file.getEntity().getStringValue();
				final Entity entity = user.getEntity(file.getEntity().getStringValue());
				final GTPAccessControlList entityAcl = EntityFile.getACL(entity.getEntity_id().getStringValue(),
						entity.getCompany_abbv_name().getStringValue(),
						entity.getCompany_id().getStringValue(),
						entity.getAbbv_name().getStringValue());

				LOG.info("[MATRIX] - if user is not a sender at the userentityrole level checking that use is a sender at usercompany role level and entity role has this permission");
				// Both the entity's ACL and the user's ACL must grant the permission in the
				// company/entity group; if either lacks it, the user is not a sender (or
				// verifier).
				isUserSender = entityAcl.hasPermission(sendPermission, entityGroup)
						&& GTPSecurityCheck.hasPermission(userACL, sendPermission, entityGroup);

				isUserVerifier = entityAcl.hasPermission(verifyPermission, entityGroup)
						&& GTPSecurityCheck.hasPermission(userACL, verifyPermission, entityGroup);
			}

			LOG.info("[MATRIX] - checking for Customer user authorization...");
			// The sender and verifier flags stay false when the user does not hold the
			// transaction's entity.
			authorisation = hasCustomerSignPermission(user, userACL, file, isRecurring, userAuthLevel, matrix,
					authoriserArray, isUserSender, isUserVerifier);
		}

		return authorisation;
	}

	/**
	 * Joins the lower-cased product code, the lower-cased sub-product code when present, and the
	 * suffix with underscores: AB, CD and send give ab_cd_send; without a sub-product, ab_send.
	 */
	private String getPermission(final TransactionProductFile file, final String suffix) {
		String permission = null;

		if (file.getSub_product_code().getValue() != null) {
			permission = file.getProduct_code().getValue().toLowerCase() + '_'
					+ file.getSub_product_code().getValue().toLowerCase() + '_' + suffix;
		}
		else {
			permission = file.getProduct_code().getValue().toLowerCase() + '_' + suffix;
		}
		return permission;
	}

	/**
	 * Get the transaction subtransaction status code which will be applied
	 * 
	 * @param user the user who signed the transaction
	 * @param file the transaction
	 * @return 05 or 17
	 * @throws GTPException
	 */
	private String getSubTransactionStatCode(final GTPUser user, final TransactionProductFile file)
			throws GTPException {
		StopoverService stopOverService = null;
		boolean needStop;

		try {
			LOG.debug("[STOPOVER] - Trying to verify if the transaction needs a stopover.");
			// Product LN, or BK with sub-product LNRPN, is checked by the LoanStopoverService, and
			// every other product by the StopoverService; any failure, including a missing
			// service, becomes a GTPException.
			if ("LN".equals(file.getProduct_code().getValue())
					|| ("BK".equals(file.getProduct_code().getValue()) && "LNRPN".equals(file.getSub_product_code().getValue()))) {
				stopOverService = (StopoverService) TurbineServices.getInstance().getService(
						"LoanStopoverService");

			}
			else {
				stopOverService = (StopoverService) TurbineServices.getInstance().getService("StopoverService");
			}
			needStop = stopOverService.isStopoverTransaction(file);
			if (LOG.isDebugEnabled()) {
				LOG.debug("[STOPOVER] - The result of the verification is: {}", Boolean.valueOf(needStop));
			}
		}
		catch (Exception e) {
			LOG.error("Unable to verify if the transaction needs a stopover", e);
			throw new GTPException(e);
		}

		// 17 when the service reports a stopover, otherwise 05.
		return needStop ? "17" : "05";
	}

	/**
	 * True when the given user must not take part in authorising the file because they entered it;
	 * getAuthorisers uses it to drop such signers and hasCustomerSignPermission to refuse with
	 * status O.
	 */
	protected boolean cannotAuthorizeOwnTransaction(final GTPUser user,
			final TransactionProductFile file) throws GTPException {
		// Company types 01 and 02 are never restricted.
		if (user.getCompanyType().equals("01")
				|| user.getCompanyType().equals("02")) {
			return false;
		}

		boolean authorizeOwnTransactionProperty = false;
		final GTPCompany userCompany = GTPSecurity.getCompany(user.getCompany(), user
				.getCompanyType());

		authorizeOwnTransactionProperty = isAuthoriseOwnTransactionEnabled(userCompany, file);

		// Reduces to: the input user is null or equals the given user's id, and the
		// own-transaction setting is off. Example: inputter 42 and user 42 with the setting off
		// give true; user 43 gives false; with the setting Y the result is false for anyone.
		return !(file.getInp_user_id().getValue() != null
				&& (file.getInp_user_id().getValue() == null || !file.getInp_user_id().getValue()
						.equals(user.getId())) || authorizeOwnTransactionProperty);
	}

	/**
	 * Runs the daily limit check and, on failure, records status 03 and authorisation letter L in
	 * the holder for the caller to copy; on success the holder is left untouched.
	 */
	protected boolean checkLimits(final GTPUser user, final GTPAccessControlList userACL,
			final TransactionProductFile file, final AuthorizationResultObject status) {
		boolean isValid = true;
		if (!checkUserDailyLimit(user, userACL, file)) {
			status.setNewSubTnxStatCode("03");
			status.setAuthorisationStatus("L");
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Order-free match of a line's role ids against the current user plus earlier signers; the
	 * list is consumed as roles match, so callers pass a fresh copy per line. Example: line
	 * [10,20,20], user level 20, signers with roles 10 and 20: removing 20 leaves [10,20], the
	 * signers then empty it and the result is true.
	 */
	protected boolean checkNonSequentialFrom(final ArrayList<Integer> line,
			final ValidationStepUser[] authorisers, final GTPUser user, final int userAuthLevel) {
		int authorisersSize = authorisers.length;

		// Early rejection when the signers plus the user are fewer than the levels: three levels
		// with one earlier signer fail.
		if (authorisersSize + 1 < line.size()) {
			LOG.info("[MATRIX] - ignore line, expected authorisers: {}, transaction + current user: {}",
					line.size(), authorisersSize + 1);
			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - ignore line, expected authorisers: {}, transaction + current user: {}",
						line.size(), authorisersSize + 1);
			}
			return false;
		}

		List<Integer> matchedUsers = new ArrayList<Integer>();
		// The current user must fill one of the levels, and that level is removed first.
		if (!line.contains(userAuthLevel)) {
			LOG.info("[MATRIX] - ignore line, user authoriser level: {} is not expected at any stage",
					userAuthLevel);
			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - ignore line, user authoriser level: {} is not expected at any stage",
						userAuthLevel);
			}
			return false;
		}

		// Removes by value through the Integer object, one occurrence only, not by index.
		line.remove(new Integer(userAuthLevel));

		// The current user's id is registered first, so an earlier signature of theirs cannot fill
		// another level.
		matchedUsers.add(user.getId());

		if (line.size() == 0) {
			LOG.info("[MATRIX] - no more authorisers are required, transaction is authorised");
			return true;
		}

		// Each earlier signer fills at most one level, and a user already counted is passed over,
		// so one person never fills two slots.
		for (ValidationStepUser levelUser : authorisers) {
			if (line.contains(levelUser.roleId) && !matchedUsers.contains(levelUser.userId)) {
				// indexOf then remove by index drops a single occurrence of that role.
				line.remove(line.indexOf(levelUser.roleId));
				matchedUsers.add(levelUser.userId);
			}
			if (line.size() == 0) {
				return true;
			}
		}

		LOG.info("[MATRIX] - ignore line, at least one authoriser is missing");
		if (LOG.isDebugEnabled()) {
			LOG.debug("[MATRIX] - ignore line, at least one authoriser is missing");
		}
		return false;
	}

	/**
	 * Ordered match: the current user must hold the line's last level, and earlier signers, newest
	 * first, must cover the remaining levels from the end backwards; the passed list is consumed.
	 */
	protected boolean checkSequentialFrom(final ArrayList<Integer> line, final ValidationStepUser[] authorisers,
			final GTPUser user, final int userAuthLevel) {

		int authorisersSize = authorisers.length;
		// The last level is taken off for the current user before the count check, so the check
		// compares the remaining levels with the signers plus one, and a user whose level differs
		// from it fails the line.
		int matrixLevel = line.remove(line.size() - 1).intValue();

		if (authorisersSize + 1 < line.size()) {
			LOG.info("[MATRIX] - ignore line, expected authorisers: {}, transaction + current user: {}",
					line.size(), authorisersSize + 1);
			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - ignore line, expected authorisers: {}, transaction + current user: {}",
						line.size(), authorisersSize + 1);
			}
			return false;
		}

		else if (matrixLevel != userAuthLevel) {
			LOG.info("[MATRIX] - ignore line, expected authoriser level: {}, current user: {}", matrixLevel,
					userAuthLevel);
			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - ignore line, expected authoriser level: {}, current user: {}",
						matrixLevel, userAuthLevel);
			}
			return false;
		}

		Set<Integer> matchedUsers = new TreeSet<Integer>();

		matchedUsers.add(user.getId());

		// Level of the last matched step, -1 before any match.
		int previousLineLevel = -1;
		// Walks the signers from the highest validation number down and stops once every level is
		// matched; a signer that matches nothing is passed over rather than failing the line.
		for (int i = authorisersSize - 1; i >= 0 && !line.isEmpty(); i--) {
			int authoriserLevel = authorisers[i].roleId;

			// Example: after the user's level 6 is taken from [4,5,6], signers with roles 4, 5, 5
			// (oldest first) are read as 5, 5, 4; the first 5 matches and sets previousLineLevel
			// to 5, the second 5 is passed over because its level repeats while the line now
			// expects 4, then 4 matches and the line is empty.
			int lineLevel = line.get(line.size() - 1);

			/*
			 * to be able to handle the M-of-N in a sequential flow(3-of-[4-5-6]), this rule should only be
			 * applied when required level doesn't change or it's already validated In case of m-of-n, the
			 * same order don't matter so give the opportunity to a user to sign at the same level
			 */
			if (authoriserLevel != previousLineLevel || lineLevel == previousLineLevel) {
				LOG.info("[MATRIX] - validating if the authoriser has the expected level");
				if (lineLevel == authoriserLevel) {
					LOG.info("[MATRIX] - validating if the authoriser has not already authorised at another stage");
					// A user already matched, the current one included, cannot fill a second
					// level.
					if (!matchedUsers.contains(authorisers[i].userId)) {
						matchedUsers.add(authorisers[i].userId);
						previousLineLevel = line.remove(line.size() - 1);
					}
				}
				else {
					LOG.info("[MATRIX] - ignore line, expected authoriser level: {}, current user: {}",
							lineLevel, authoriserLevel);
					if (LOG.isDebugEnabled()) {
						LOG.debug("[MATRIX] - ignore line, expected authoriser level: {}, current user: {}",
								lineLevel, authoriserLevel);
					}
				}
			}
		}
		LOG.info("[MATRIX] - all expected authorisers have been found");
		// True only when every level before the last was filled.
		return line.isEmpty();
	}

	/**
	 * Method responsible for checking if the user can authorise a Transaction or not depending upon the daily
	 * Authorisation limit and total amounts of transactions signed by the user on the day in question
	 * 
	 * @return true if the daily authorisation limit is not exceeded
	 */
	protected boolean checkUserDailyLimit(final GTPUser user,
			final GTPAccessControlList userAcl, final TransactionProductFile file) {

		AmountField dailyLimit = null;
		String limitCurrencyCode = null;
		String mainBank = null;

		// String.valueOf turns a missing temp value into the text null, which TimeZone.getTimeZone
		// treats as an unknown id and resolves to GMT; the bank's own zone replaces it when set.
		String userBankTimeZone = String.valueOf(user.getTemp("user_bank_time_zone"));

		try {
			// The limit and its currency come from the first role of type 02 in the transaction's
			// group; without such a role dailyLimit stays null and the check passes below.
			int userAuthLevel = -1;
			final GTPRoleSet roles = userAcl.getRoles(GTPSecurity.getGroup(getGroup(file, user.getCompanyType())));
			mainBank = file.getMain_bank_abbv_name().getStringValue();

			if (StringUtils.isNotBlank(mainBank)) {
				final GTPCompany bank = GTPSecurity.getCompany(mainBank);

				userBankTimeZone = StringUtils.isEmpty(bank.getTimeZone()) ? userBankTimeZone : bank
						.getTimeZone();
			}

			Iterator<GTPRole> iteRoles = roles.elements();
			while (iteRoles.hasNext() && userAuthLevel < 0) {
				GTPRole role = iteRoles.next();
				if ("02".equals(role.getType())) {
					userAuthLevel = role.getId();
					limitCurrencyCode = role.getLimitCurCode();
					dailyLimit = new AmountField(role.getLimitCurCode());
					dailyLimit.setValue(role.getLimitAmt());
					if (LOG.isDebugEnabled()) {
						LOG.debug("Found daily authorisation limit amount for the user " + user.getId()
								+ ", role " + role.getName() + " is " + dailyLimit);
					}
				}
			}
		}
		catch (GTPException gre) {
			// A GTPException is only logged; dailyLimit may then still be null, in which case the
			// method returns true just after.
			LOG.warn(
					"[CHECK DAILY LIMIT] - : unable to fetch the daily authorisation limit amount for the user {}",
					user, gre);
		}
		catch (DataBackendException e) {
			LOG.warn("Error while fetching users daily Authorisation limit amount", e);
			new GTPException(null, "Error while fetching users daily Authorisation limit amount", e);
			// A backend or unknown-group failure counts as over the limit.
			return false;
		}
		catch (UnknownEntityException e) {
			LOG.warn("Error while fetching users daily Authorisation limit amount", e);
			new GTPException(null, "Error while fetching users daily Authorisation limit amount", e);
			return false;
		}

		// nothing to check when there is no daily authorisation limit or no
		// transaction amount
		if (dailyLimit == null || dailyLimit.getValue() == null || file.getProduct().getAmt() == null
				|| file.getProduct().getAmt().getValue() == null) {
			return true;
		}

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		HashMap<String, ArrayList> tnxValidationSteps = new HashMap<String, ArrayList>();
		JSONObject vstep = null;
		ArrayList<JSONObject> vsteps;
		BigDecimal amount;
		String currency;
		AmountField tnxAmt;

		try {

			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setTimeZone(TimeZone.getTimeZone(userBankTimeZone));
			// Formatting the current instant as a date in the bank's zone and parsing it back in
			// that zone gives that zone's midnight; at 23:30 UTC in a UTC+02:00 zone the date is
			// the next day and today becomes 22:00 UTC.
			Timestamp today = new Timestamp(sdf.parse(sdf.format(new Date()))
					.getTime());

			// Running total kept in the limit currency, starting at zero.
			AmountField totalTnxAmt = new AmountField(limitCurrencyCode);
			totalTnxAmt.setValue(BigDecimal.ZERO);

			con = PoolBrokerService.getConnection();

			// Distinct product codes signed (status 'N', action '02') by the user since the start of today

			StringBuilder queryForProductCodes = new StringBuilder();
			queryForProductCodes.append("select distinct product_code from ")
					.append("GTP_PRODUCT_JURISDICTION_TNX")
					.append(" where user_id = ? and validation_dttm >= ? ")
					.append(" and status = ? and action = ?");

			pstmt = con.prepareStatement(queryForProductCodes.toString());
			pstmt.setInt(1, user.getId());
			pstmt.setTimestamp(2, today);
			pstmt.setString(3, "N");
			pstmt.setString(4, "02");

			rset = pstmt.executeQuery();
			List<String> productCodes = new ArrayList<String>();
			while (rset.next()) {
				productCodes.add(rset.getString(1));
			}

			pstmt.close();

			// One amount query per product found, since the table and the amount and currency
			// column names differ by product.
			for (String productCode : productCodes) {

				StringBuilder queryTnxAmtFromTnxTable = new StringBuilder();
				Product product = ProductFactory.newTransactionProductFile(productCode).getProduct();

				queryTnxAmtFromTnxTable.append("select tnx.ref_id, tnx.tnx_id, ")
						.append(product.getAmtName()).append(", ")
						.append(product.getCurCodeName())
						.append(", validationStep.user_id ,validationStep.status, validationStep.validation_no from ")
						.append(product.getDatabaseTableName()).append(" tnx ")
						.append("left outer join ")
						.append("GTP_PRODUCT_JURISDICTION_TNX")
						.append(" validationStep on tnx.ref_id = validationStep.ref_id and tnx.tnx_id = validationStep.tnx_id ")
						.append("inner join ").append("GTP_PRODUCT_BANK_TNX")
						.append(" mainBank on tnx.ref_id = mainBank.ref_id and tnx.tnx_id = mainBank.tnx_id ")
						.append("and mainBank.role_code = ?")
						.append(" and mainBank.abbv_name = ? ").append("where validation_dttm >= ? ");

				// Only this user's steps are joined in, newest step first within each transaction.
				queryTnxAmtFromTnxTable.append(" and validationStep.user_id = ? ");

				// With an entity only that entity's transactions count, and without one only
				// transactions with no entity, so totals are kept per entity.
				if (file.getEntity().getValue() != null) {
					queryTnxAmtFromTnxTable.append(" and tnx.entity = ? and ");
				}
				else {
					queryTnxAmtFromTnxTable.append(" and tnx.entity is null and ");
				}

				queryTnxAmtFromTnxTable.append(product.getAmtName())
						.append(" is not null and ")
						.append(product.getCurCodeName())
						.append(" is not null order by tnx.ref_id, tnx.tnx_id, validationStep.validation_no desc");

				pstmt = con.prepareStatement(queryTnxAmtFromTnxTable.toString());
				pstmt.setString(1, String.valueOf(file.getMain_bank_role_code()));
				pstmt.setString(2, mainBank);
				pstmt.setTimestamp(3, today);
				pstmt.setInt(4, user.getId());

				// The fifth placeholder exists only in the entity variant, so its binding follows
				// the same condition.
				if (file.getEntity().getValue() != null) {
					pstmt.setString(5, file.getEntity().getStringValue());
				}

				rset = pstmt.executeQuery();
				String previousTnx = "";
				String currentTnx = "";

				// Rows arrive grouped by transaction, so a change of tnx id starts a new list; the
				// map is keyed by tnx id alone.
				while (rset.next()) {

					vstep = new JSONObject();
					vstep.put("AMOUNT", rset.getBigDecimal(3));
					vstep.put("CURRENCY", rset.getString(4));
					vstep.put("USER", rset.getInt(5));
					vstep.put("STATUS", rset.getString(6));

					currentTnx = rset.getString(2);

					if (!previousTnx.equals(currentTnx)) {
						vsteps = new ArrayList<JSONObject>();
						vsteps.add(vstep);
						tnxValidationSteps.put(currentTnx, vsteps);
					}
					else {
						tnxValidationSteps.get(currentTnx).add(vstep);
					}
					previousTnx = currentTnx;
				}
				pstmt.close();
			}

			// Per transaction the steps are read newest first and the first R or D step ends that
			// transaction, so only signatures newer than the latest reset or delete add to the
			// total; each N step adds the converted amount.
			for (String tnxId : tnxValidationSteps.keySet()) {
				ArrayList<JSONObject> arrayVSteps = tnxValidationSteps.get(tnxId);
				for (JSONObject json : arrayVSteps) {
					String currentStatus = (String) json.get("STATUS");
					if ("R".equals(currentStatus) || "D".equals(currentStatus)) {
						break;
					}
					if ("N".equals(currentStatus)) {
						amount = (BigDecimal) json.get("AMOUNT");
						currency = json.getString("CURRENCY");

						// A step with no amount or currency adds nothing.
						if (amount == null || currency == null) {
							continue;
						}

						tnxAmt = new AmountField(limitCurrencyCode);
						tnxAmt.setValue(CurrencyData.convertAmount(amount, currency,
								limitCurrencyCode, mainBank));

						if (LOG.isDebugEnabled()) {
							LOG.debug(
											"[CHECK DAILY LIMIT] - : Transaction amount for transaction {} is {}",
											tnxId, tnxAmt);
						}
						totalTnxAmt.addAmount(tnxAmt);
					}
				}
			}
			// add new tnx amount to total tnx amount
			AmountField currTnxAmt = new AmountField(limitCurrencyCode);

			// The transaction being signed is converted into the limit currency and added before
			// the comparison.
			currTnxAmt
					.setValue(CurrencyData.convertAmount(file.getProduct().getAmt().getValue(), file
							.getProduct().getCur_code().toString(), limitCurrencyCode, mainBank));
			totalTnxAmt.addAmount(currTnxAmt);

			// subtract the cancellation transactions signed by the user since the start of today
			for (String productCode : productCodes) {

				Product product = ProductFactory.newTransactionProductFile(productCode).getProduct();

				StringBuilder queryCancellationTnxAmtFromTnxTable = new StringBuilder(
						"select tnx.ref_id, tnx.tnx_id, ").append(product.getAmtName()).append(",")
						.append(product.getCurCodeName())
						.append(" from ")
						.append(product.getDatabaseTableName())
						.append(" tnx left outer join ")
						.append("GTP_PRODUCT_JURISDICTION_TNX")
						.append(" validationStep on tnx.ref_id = validationStep.ref_id and tnx.tnx_id = validationStep.tnx_id ")
						.append("inner join ")
						.append("GTP_PRODUCT_BANK_TNX")
						.append(" mainBank on tnx.ref_id = mainBank.ref_id and tnx.tnx_id = mainBank.tnx_id ")
						.append("and mainBank.role_code = ?")
						.append(" and mainBank.abbv_name = ? ")
						.append(" where validationStep.user_id = ? and validationStep.validation_dttm >= ?")
						.append(" and validationStep.status = ? and validationStep.action = ?")
						.append(" and tnx.tnx_stat_code = ? and tnx.tnx_type_code = ? and tnx.sub_tnx_type_code = ? and tnx.prod_stat_code <> ?");

				pstmt = con.prepareStatement(queryCancellationTnxAmtFromTnxTable.toString());
				pstmt.setString(1, String.valueOf(file.getMain_bank_role_code()));
				pstmt.setString(2, mainBank);
				pstmt.setInt(3, user.getId());
				pstmt.setTimestamp(4, today);
				pstmt.setString(5, "N");
				pstmt.setString(6, "02");
				pstmt.setString(7, "04");
				pstmt.setString(8, "13");
				pstmt.setString(9, "22");
				pstmt.setString(10, "01");

				rset = pstmt.executeQuery();
				while (rset.next()) {
					tnxAmt = new AmountField(limitCurrencyCode);

					tnxAmt
							.setValue(CurrencyData.convertAmount(rset.getBigDecimal(3), rset.getString(4),
									limitCurrencyCode, mainBank));
					if (LOG.isDebugEnabled()) {
						LOG.debug(
										"[CHECK DAILY LIMIT] - : Cancellation Transaction amount for transaction {} : {} is {}",
										new Object[] { rset.getString(1), rset.getString(2), tnxAmt });
					}
					totalTnxAmt.substractAmount(tnxAmt);
				}
				rset.close();
				pstmt.close();
			}

			if (LOG.isDebugEnabled()) {
				LOG.debug("[CHECK DAILY LIMIT] - : Comparing Total Transaction amount for transaction "
						+ totalTnxAmt + " with user " + user + " daily authorisation limit " + dailyLimit);
			}

			// Fails only when the total is strictly above the limit; a total equal to the limit
			// passes.
			if (totalTnxAmt.getValue() != null
					&& dailyLimit.getValue().compareTo(totalTnxAmt.getValue()) < 0) {
				return false;
			}
		}
		catch (Exception e) {
			LOG.error("Error while fetching and comparing tnx amt to daily Authorisation limit amount", e);
			return false;
		}
		finally {
			// Closes the last result set and statement (earlier ones were closed in the loops) and
			// returns the connection to the pool, even after a failure.
			try {
				if (rset != null) {
					rset.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception exc) {
				LOG.warn("Error while closing DB connection", exc);
			}
		}
		return true;
	}

	/**
	 * check the line amount and limit. Line amount type can be the principal amount(0), the transaction
	 * amount(1) or undefined(2).
	 */
	protected boolean compareAmount(final TransactionProductFile file,
			final AuthorisationFile line) throws GTPException {

		// The amount type chooses what is measured: 0 the principal amount, 1 the transaction
		// amount, 2 nothing.
		final String amtType = line.getAuthorisation().getAmt_type().getValue();

		if ("2".equals(amtType)) {
			// amount type is undefined, no amount check
			return true;
		}

		BigDecimal amtToCompare = null;
		String ccyToCompare = null;
		AmountField principalAmt = file.getPrincipalAmt();
		// When the chosen amount or its currency is absent, or the type has another value, nothing
		// is measured and the line applies.
		if ("0".equals(amtType) && principalAmt != null && file.getPrincipalCur_code() != null) {
			amtToCompare = principalAmt.getValue();
			ccyToCompare = file.getPrincipalCur_code().getValue();
		}
		else if ("1".equals(amtType) && file.getTnx_amt() != null && file.getTnx_cur_code() != null) {
			amtToCompare = file.getTnx_amt().getValue();
			ccyToCompare = file.getTnx_cur_code().getValue();
		}

		if (amtToCompare == null || ccyToCompare == null) {
			// transaction amount or ccy is undefined, no amount check
			return true;
		}

		try {

			final BigDecimal limitAmt = line.getAuthorisation().getLmt_amt().getValue();
			// Converted into the line's ISO currency with CurrencyData.convertAmount, passing the
			// main bank name. Example: limit 10000 and a converted amount of 9800 keep the line;
			// 10001 drops it.
			final BigDecimal tnxAmt = CurrencyData.convertAmount(amtToCompare, ccyToCompare, line
					.getAuthorisation().getIso_code().getValue(), file.getMain_bank_abbv_name()
					.toString());
			// An amount equal to the limit keeps the line.
			if (limitAmt.compareTo(tnxAmt) >= 0) {
				// transaction amount is lower than limit, line is applicable
				return true;
			}
			if (LOG.isDebugEnabled()) {
				StringBuilder builder = new StringBuilder();
				builder.append("[MATRIX] - amount of the transaction: ");
				builder.append(tnxAmt).append(" > limit: ").append(limitAmt);
				LOG.debug(builder.toString());
			}
		}
		catch (final Exception e) {
			LOG.error("Unable to compare amount, ignore matrix line", e);
			// A conversion failure is not treated as a skipped line; it ends the whole check with
			// a GTPException.
			throw new GTPException(e);
		}

		return false;
	}

	/** retrieve the previous users for the specific transaction from the validation table states */
	protected Set<ValidationStepUser> getAuthorisers(final TransactionProductFile file, final String groupName,
			final String companyType) throws GTPException {
		// Steps are read in the file's list order, and the result depends on it because an R step
		// discards everything gathered before it.
		List<ValidationStep> validationSteps = file.getValidationSteps();

		if (LOG.isDebugEnabled()) {
			LOG.debug("[MATRIX] - retrieve previous users for the transaction");
		}
		Set<ValidationStepUser> result = new TreeSet<ValidationStepUser>();

		for (ValidationStep vs : validationSteps) {

			GTPUser user = Utils.retrieveUserData(vs.getUser_id().getValue());

			// Checked before the status, so steps of a user barred from authorising their own
			// transaction are dropped whatever their status, and such a user's R step does not
			// clear the set.
			if (cannotAuthorizeOwnTransaction(user, file)) {
				continue;
			}

			if ("R".equals(vs.getStatus().getValue())) {
				if (LOG.isDebugEnabled()) {
					LOG.debug(
							"[MATRIX] - forget all previous users ({}) because user: {} reset authorisation process",
							new Object[] { result.size(), vs.getUser_id() });
				}
				result.clear();
			}
			else if ("N".equals(vs.getStatus().getValue())) {

				try {
					// Signers of another company type than the caller's are ignored.
					if (companyType.equals(user.getCompanyType())) {
						ValidationStepUser vsuser = null;

						// retrieve the roles authorisation level
						GTPRoleSet userRoles = GTPSecurity.getACL(user).getRoles(GTPSecurity.getGroup(groupName));

						if (userRoles != null) {
							Iterator<GTPRole> iteRole = userRoles.elements();

							// Every role is scanned and the last role of type 02 wins, whereas
							// hasSignPermission stops at the first.
							while (iteRole.hasNext()) {

								GTPRole role = iteRole.next();

								if ("02".equals(role.getType())) {

									vsuser = new ValidationStepUser();
									vsuser.userId = vs.getUser_id().getValue();
									vsuser.roleId = role.getId();
									vsuser.validationNo = vs.getValidation_no().getValue();

								}

							}
						}

						if (vsuser != null) {
							// TreeSet.add keeps the first step for a validation number and ignores
							// later ones with the same number.
							result.add(vsuser);
						}
						else {
							if (LOG.isDebugEnabled()) {
								StringBuilder builder = new StringBuilder("[MATRIX] - ignore");
								builder.append(" user: ").append(vs.getUser_id()).append(
										" because he does not have an authorisation level anymore");
								LOG.debug(builder.toString());
							}
						}
					}
				}
				catch (Exception e) {
					LOG.error("Error occured", e);
					throw new GTPException(e);
				}
			}
			else {
				// Statuses other than R and N neither add nor clear signers.
				if (LOG.isDebugEnabled()) {
					LOG.debug("[MATRIX] - ignore user: {} because his status is undefined", vs.getUser_id());
				}
			}
		}

		return result;
	}

	/**
	 * Group of the roles a user of the given company type holds for a bank: the bank's
	 * abbreviated name for customer types (03, 04, 06), "global" for the others, as
	 * getGroup(TransactionProductFile, String) gives for a transaction with that main bank.
	 */
	public static String getGroup(final String bankName, final String companyType) {
		if (!"03".equals(companyType) && !"04".equals(companyType)
				&& !"06".equals(companyType)) {
			return "global";
		}
		return bankName;
	}

	/**
	 * Time zone of the bank, or the given one when the bank has none (as checkUserDailyLimit
	 * chooses it).
	 */
	public static String getUserBankTimeZone(final String bankName, final String userBankTimeZone)
			throws GTPException {
		final GTPCompany bank = GTPSecurity.getCompany(bankName);
		return StringUtils.isEmpty(bank.getTimeZone()) ? userBankTimeZone : bank.getTimeZone();
	}

	/**
	 * Amount, in the limit currency, of the transactions the user signed since the start of today
	 * (in the bank's time zone) with the given main bank and entity (no entity when entityName is
	 * null), less the cancellations signed today, counted as checkUserDailyLimit counts them. With
	 * a transaction file, its main bank role code is used and its amount is added, as
	 * checkUserDailyLimit does; without one, each product's own main bank role code is used.
	 * dailyLimit is the limit the amount is measured against; it takes no part in the sum.
	 */
	public AmountField getUtilizationAmount(final GTPUser user, final TransactionProductFile file,
			final AmountField dailyLimit, final String limitCurrencyCode, final String bankName,
			final String userBankTimeZone, final String entityName) throws GTPException {
		final AmountField totalTnxAmt = new AmountField(limitCurrencyCode);
		totalTnxAmt.setValue(BigDecimal.ZERO);
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {
			final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
			dayFormat.setTimeZone(TimeZone.getTimeZone(userBankTimeZone));
			// Midnight of today in the given zone, found as in checkUserDailyLimit.
			final Timestamp today = new Timestamp(dayFormat.parse(dayFormat.format(new Date())).getTime());
			con = PoolBrokerService.getConnection();

			pstmt = con.prepareStatement("select distinct product_code from GTP_PRODUCT_JURISDICTION_TNX"
					+ " where user_id = ? and validation_dttm >= ? and status = ? and action = ?");
			pstmt.setInt(1, user.getId());
			pstmt.setTimestamp(2, today);
			pstmt.setString(3, "N");
			pstmt.setString(4, "02");
			rset = pstmt.executeQuery();
			final List<String> productCodes = new ArrayList<String>();
			while (rset.next()) {
				productCodes.add(rset.getString(1));
			}
			// Closed before the variables are reused for the per-product queries.
			rset.close();
			pstmt.close();

			for (String productCode : productCodes) {
				final TransactionProductFile productFile = ProductFactory.newTransactionProductFile(productCode);
				final Product product = productFile.getProduct();
				final String roleCode = String.valueOf(file != null ? file.getMain_bank_role_code()
						: productFile.getMain_bank_role_code());
				// Shared FROM clause; its two placeholders are the main bank role code and name,
				// so they are bound first in both queries.
				final String from = new StringBuilder(" from ").append(product.getDatabaseTableName())
						.append(" tnx left outer join GTP_PRODUCT_JURISDICTION_TNX validationStep")
						.append(" on tnx.ref_id = validationStep.ref_id and tnx.tnx_id = validationStep.tnx_id")
						.append(" inner join GTP_PRODUCT_BANK_TNX mainBank on tnx.ref_id = mainBank.ref_id")
						.append(" and tnx.tnx_id = mainBank.tnx_id and mainBank.role_code = ? and mainBank.abbv_name = ? ")
						.toString();

				// signed transactions: per transaction, each signature step newest first, up to a
				// reject or delete step
				pstmt = con.prepareStatement(new StringBuilder("select tnx.ref_id, tnx.tnx_id, ")
						.append(product.getAmtName()).append(", ").append(product.getCurCodeName())
						.append(", validationStep.status").append(from)
						.append("where validation_dttm >= ? and validationStep.user_id = ?")
						.append(entityName != null ? " and tnx.entity = ? and " : " and tnx.entity is null and ")
						.append(product.getAmtName()).append(" is not null and ").append(product.getCurCodeName())
						.append(" is not null order by tnx.ref_id, tnx.tnx_id, validationStep.validation_no desc").toString());
				pstmt.setString(1, roleCode);
				pstmt.setString(2, bankName);
				pstmt.setTimestamp(3, today);
				pstmt.setInt(4, user.getId());
				if (entityName != null) {
					pstmt.setString(5, entityName);
				}
				rset = pstmt.executeQuery();
				// Tnx id of the transaction whose newest-first walk last hit an R or D step; its
				// older rows are skipped. Rows come sorted by transaction, so a single variable is
				// enough.
				String closedTnx = null;
				while (rset.next()) {
					final String tnxId = rset.getString(2);
					final String status = rset.getString(5);
					if (tnxId.equals(closedTnx)) {
						continue;
					}
					if ("R".equals(status) || "D".equals(status)) {
						closedTnx = tnxId;
					} else if ("N".equals(status)) {
						// A null amount or currency adds zero through amountInLimitCurrency.
						totalTnxAmt.addAmount(amountInLimitCurrency(rset.getBigDecimal(3), rset.getString(4),
								limitCurrencyCode, bankName));
					}
				}
				rset.close();
				pstmt.close();

				// cancellations signed today
				pstmt = con.prepareStatement(new StringBuilder("select tnx.ref_id, tnx.tnx_id, ")
						.append(product.getAmtName()).append(", ").append(product.getCurCodeName()).append(from)
						.append(" where validationStep.user_id = ? and validationStep.validation_dttm >= ?")
						.append(" and validationStep.status = ? and validationStep.action = ?")
						.append(" and tnx.tnx_stat_code = ? and tnx.tnx_type_code = ? and tnx.sub_tnx_type_code = ?")
						.append(" and tnx.prod_stat_code <> ?").toString());
				pstmt.setString(1, roleCode);
				pstmt.setString(2, bankName);
				pstmt.setInt(3, user.getId());
				pstmt.setTimestamp(4, today);
				pstmt.setString(5, "N");
				pstmt.setString(6, "02");
				pstmt.setString(7, "04");
				pstmt.setString(8, "13");
				pstmt.setString(9, "22");
				pstmt.setString(10, "01");
				rset = pstmt.executeQuery();
				while (rset.next()) {
					// Each cancellation row is subtracted without regard to reset steps.
					totalTnxAmt.substractAmount(amountInLimitCurrency(rset.getBigDecimal(3), rset.getString(4),
							limitCurrencyCode, bankName));
				}
				rset.close();
				pstmt.close();
			}
			// The current transaction is added last; without a file the result covers only what
			// was already signed.
			if (file != null) {
				totalTnxAmt.addAmount(amountInLimitCurrency(file.getProduct().getAmt().getValue(),
						file.getProduct().getCur_code().toString(), limitCurrencyCode, bankName));
			}
		} catch (GTPException e) {
			throw e;
		} catch (Exception e) {
			throw new GTPException("Unable to compute the daily authorisation limit utilization of " + user, e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}
		return totalTnxAmt;
	}

	/**
	 * Converts into the limit currency, or gives zero without converting when the amount or
	 * currency is null; e.g. a null currency yields 0 in the limit currency.
	 */
	private static AmountField amountInLimitCurrency(final BigDecimal amount, final String currency,
			final String limitCurrencyCode, final String bankName) throws Exception {
		final AmountField amountField = new AmountField(limitCurrencyCode);
		amountField.setValue(amount == null || currency == null ? BigDecimal.ZERO
				: CurrencyData.convertAmount(amount, currency, limitCurrencyCode, bankName));
		return amountField;
	}

	/**
	 * Non-customer company types use the global group; customers use the main bank's abbreviated
	 * name, or global when the file has no valid main bank. A valid bank with a null name is an
	 * error.
	 */
	protected String getGroup(final TransactionProductFile file, final String companyType) throws GTPException {
		if (!"03".equals(companyType) && !"04".equals(companyType)
				&& !"06".equals(companyType)) {
			return "global";
		}
		Bank mainBank = file.getMain_bank();
		if (mainBank == null || !mainBank.isValid()) {
			return "global";
		}
		if (mainBank.getAbbv_name().isNull()) {
			throw new GTPException("Main bank is undefined for: " + file.getRef_id());
		}

		return mainBank.getAbbv_name().getValue();
	}

	/**
	 * Bank users are decided by the matrix alone: the first line that the level check and the
	 * amount check both accept grants the signature, with authorisation letter N in either
	 * outcome, and the file's status is not changed.
	 */
	protected GTPAuthorisation hasBankSignPermission(final GTPUser user, final TransactionProductFile file,
			final int userAuthLevel, final Matrix matrix, final ValidationStepUser[] authoriserArray)
			throws GTPException {

		for (AuthorisationFile line : matrix.lines) {

			LOG.info("[MATRIX] - about to validate the transaction with the matrix line: {}", line);

			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - about to validate the transaction with the matrix line: {}", line);
			}

			// A fresh list per line, because the check methods remove matched levels from it.
			ArrayList<Integer> matrixLine = new ArrayList<Integer>(line.getLevels().size());
			for (Level level : line.getLevels()) {
				matrixLine.add(level.role_id.getValue());
			}

			boolean isAuthorised;
			if ("Y".equals(line.getAuthorisation().sequential.getValue())) {
				isAuthorised = checkSequentialFrom(matrixLine, authoriserArray, user, userAuthLevel);
			}
			else {
				isAuthorised = checkNonSequentialFrom(matrixLine, authoriserArray, user, userAuthLevel);
			}

			// The amount is checked after the levels, so a line can match the levels yet still be
			// passed over.
			if (isAuthorised && compareAmount(file, line)) {
				return new GTPAuthorisation(isAuthorised, "N");
			}
		}
		return new GTPAuthorisation(false, "N");
	}

	/**
	 * Walks the matrix lines to find one that lets this user sign and sets the file's
	 * sub-transaction status: 02 when a verifier is awaited, 03 when more authorisers are, 04 when
	 * a sender is, otherwise the stopover or recurring code. Example: one line, verify N, send Y,
	 * user level 20 on a [20] line within amount and limit, user not a sender: N is recorded, then
	 * 04 ends the loop, the file gets 04 and authorise is false.
	 */
	protected GTPAuthorisation hasCustomerSignPermission(final GTPUser user, final GTPAccessControlList userACL,
			final TransactionProductFile file, final boolean isRecurring, final int userAuthLevel,
			final Matrix matrix, final ValidationStepUser[] authoriserArray, final boolean isUserSender,
			final boolean isUserVerifier) throws GTPException {

		// if the user has an authorisation level, lets set his authorisation
		// status to 'N'

		String authorisationStatus = null;
		// authorisationStatus stays null for a user without a level, so a failed line records no
		// letter for them.
		if (userAuthLevel >= 0) {
			authorisationStatus = "N";
		}
		boolean isAuthorised = false;

		GTPAuthorisation gtpAuthorisation = new GTPAuthorisation();

		String subTnxStatCode = file.getSub_tnx_stat_code().getValue();

		// 99 marks that no line was examined; the loop resets it to null at each line.
		String newSubTnxStatCode = "99";

		AuthorizationResultObject status = new AuthorizationResultObject("N", "99");

		// Lines are taken in ascending matrix id, and the first line that breaks the loop decides
		// the outcome.
		Iterator<AuthorisationFile> ite = matrix.lines.iterator();

		// once a sender is awaited, only a sender can go on
		while (ite.hasNext()
				&& (!"04".equals(subTnxStatCode) && !"04".equals(newSubTnxStatCode) || isUserSender)) {

			// Letters gathered for an earlier line are dropped, so only those of the last line
			// examined are returned.
			gtpAuthorisation.clearStatuses();
			AuthorisationFile line = ite.next();

			LOG.info("[MATRIX] - about to validate the transaction with the matrix line: {}", line);

			if (LOG.isDebugEnabled()) {
				LOG.debug("[MATRIX] - about to validate the transaction with the matrix line: {}", line);
			}

			// Variable newSubTnxStatCode should be initialized each time each
			// time we check a new matrix line
			newSubTnxStatCode = null;

			// A missing verify or send field counts as N.
			String isVerifierRequired = line.getAuthorisation().getObjectData().getField("verify") == null ? "N"
					: line.getAuthorisation().getObjectData().getField("verify").getStringValue();
			String isSenderRequired = line.getAuthorisation().getObjectData().getField("send") == null ? "N"
					: line.getAuthorisation().getObjectData().getField("send").getStringValue();

			LOG.info("[MATRIX] - validating if Verifier is required or not");

			if ("Y".equals(isVerifierRequired)) {

				// The verifier step applies only while the file is not yet at 03 or 04; once
				// verified, later calls skip it.
				if (!("03".equals(subTnxStatCode)) && !("04".equals(subTnxStatCode))) {
					LOG.info("[MATRIX] - Verifier is required");

					// A non-verifier cannot move such a line on: 02 is kept and the next line is
					// tried.
					if (!isUserVerifier) {
						newSubTnxStatCode = "02";
						continue;
					}
					else {
						newSubTnxStatCode = "03";
						gtpAuthorisation.addStatus("V");
					}
				}
			}

			// At status 04 only the sender step remains, so the level checks are skipped.
			if (!"04".equals(subTnxStatCode)) {

				if (userAuthLevel >= 0) {
					// Own-transaction and daily limit refusals end the whole loop, not just this
					// line.
					if (cannotAuthorizeOwnTransaction(user, file)) {
						newSubTnxStatCode = "03";
						authorisationStatus = "O";
						gtpAuthorisation.addStatus(authorisationStatus);
						break;
					}
					else if (!checkLimits(user, userACL, file, status)) {
						newSubTnxStatCode = status.newSubTnxStatCode;
						authorisationStatus = status.authorisationStatus;
						gtpAuthorisation.addStatus(authorisationStatus);
						break;
					}
					else {
						ArrayList<Integer> matrixLine = new ArrayList<Integer>(line.getLevels().size());
						for (Level level : line.getLevels()) {
							matrixLine.add(level.role_id.getValue());
						}

						if ("Y".equals(line.getAuthorisation().sequential.getValue())) {
							isAuthorised = checkSequentialFrom(matrixLine, authoriserArray, user,
									userAuthLevel);
						}
						else {
							isAuthorised = checkNonSequentialFrom(matrixLine, authoriserArray, user,
									userAuthLevel);
						}

						// A level match whose amount exceeds the line's limit counts as not
						// authorised.
						if (isAuthorised && !compareAmount(file, line)) {
							isAuthorised = false;
						}
					}
				}

				// Without a match the transaction stays at 03; a user with a level still gets the
				// letter N, and the next line is tried.
				if (!isAuthorised) {
					newSubTnxStatCode = "03";

					if (StringUtils.isNotBlank(authorisationStatus)) {
						gtpAuthorisation.addStatus(authorisationStatus);
					}
					continue;
				}
				else {
					gtpAuthorisation.addStatus("N");
				}
			}

			// Checking if there is a sender required

			LOG.info("[MATRIX] - validating if Sender is required or not");
			// Worked out for every line that reaches this point; recurring transactions use 11
			// instead of the stopover check.
			String tempSubTnxStatCode = isRecurring ? "11" : getSubTransactionStatCode(user, file);

			LOG.info("[MATRIX] - validating if Sender is required or not");
			if ("Y".equals(isSenderRequired)) {
				LOG.info("[MATRIX] - Sender is required");

				// A non-sender stops at 04 and the loop ends, so the transaction waits for a
				// sender.
				if (!(isUserSender)) {
					newSubTnxStatCode = "04";
					break;
				}
				else {
					// A sender on a line whose amount does not fit leaves 04 and tries the next
					// line.
					if (!compareAmount(file, line)) {
						newSubTnxStatCode = "04";
						continue;
					}
					else {
						// Written into the file so it can be read back just below; after the loop
						// the file is set again from newSubTnxStatCode.
						file.getSub_tnx_stat_code().setValue(tempSubTnxStatCode);
						newSubTnxStatCode = tempSubTnxStatCode;
						// An inputter barred from their own transaction stays at 04 with letter O.
						if (cannotAuthorizeOwnTransaction(user, file)) {
							newSubTnxStatCode = "04";
							authorisationStatus = "O";
							gtpAuthorisation.addStatus(authorisationStatus);
						}
						else {
							newSubTnxStatCode = file.getSub_tnx_stat_code().getValue();
							// T marks a completed send step; the file moves to the stopover or
							// recurring code, e.g. 05 when no stopover is needed.
							authorisationStatus = "T";
							gtpAuthorisation.addStatus(authorisationStatus);
							isAuthorised = true;
						}
						break;
					}
				}
			}
			else {
				// Without a sender step, a line failing the amount check is skipped, keeping
				// whatever code it had so far.
				if (!compareAmount(file, line)) {
					continue;
				}
				else {
					file.getSub_tnx_stat_code().setValue(tempSubTnxStatCode);
					newSubTnxStatCode = tempSubTnxStatCode;

					if (cannotAuthorizeOwnTransaction(user, file)) {
						newSubTnxStatCode = "03";
						authorisationStatus = "O";
						gtpAuthorisation.addStatus(authorisationStatus);
					}
					else {
						// The daily limit is checked again here; exceeding it gives 03 and L.
						if (!checkLimits(user, userACL, file, status)) {
							newSubTnxStatCode = status.newSubTnxStatCode;
							authorisationStatus = status.authorisationStatus;
							gtpAuthorisation.addStatus(authorisationStatus);
						}
						else {
							newSubTnxStatCode = file.getSub_tnx_stat_code().getValue();
							isAuthorised = true;
						}
					}
				}
				// Any line that passes the amount check ends the loop here, whether or not the
				// user was authorised.
				break;
			}

		}

		// The final code is written back into the file, 99 when no line was examined.
		if (!"99".equals(newSubTnxStatCode)) {
			file.getSub_tnx_stat_code().setValue(newSubTnxStatCode);
		}
		else {
			file.getSub_tnx_stat_code().setValue("99");
		}

		// A transaction left waiting for a sender is never reported as authorised, even when the
		// level check passed.
		if ("04".equals(newSubTnxStatCode)) {
			isAuthorised = false;
		}

		gtpAuthorisation.setAuthorise(isAuthorised);

		return gtpAuthorisation;
	}

	/**
	 * Check if user's entity or company have the authorize own transaction property activated.
	 * 
	 * @param userCompany
	 * @param file
	 * @return true if the property is activated
	 * @throws GTPException
	 * @throws CompanyNotFoundException
	 */
	protected boolean isAuthoriseOwnTransactionEnabled(final GTPCompany userCompany,
			final TransactionProductFile file) throws GTPException, CompanyNotFoundException {
		boolean authorizeOwnTransactionProperty = false;

		// The entity's setting, read from the database, governs when the file has an entity, and
		// the company's setting only when it has none; any value but Y, or none, means disabled.
		if (file.getEntity().getValue() != null) {

			final Entity entity = new Entity();
			entity.retrieveFromDB(file.getCompany_id().getValue().toString(), file.getEntity().getValue(),
					Entity.LOAD_PRODUCTS.NO, Entity.LOAD_ENTITY_REFERENCES.NO);

			final BulkField authorizeOwnTransactionField = entity.getObjectData().getField(
					"authorize_own_transaction");
			if (authorizeOwnTransactionField != null) {
				authorizeOwnTransactionProperty = "Y".equals(authorizeOwnTransactionField.getValue());
			}

		}
		else {

			final String authorizeOwnTransactionField = userCompany.getAuthorizeOwnTransaction();
			if (authorizeOwnTransactionField != null) {
				authorizeOwnTransactionProperty = "Y".equals(authorizeOwnTransactionField);
			}
		}

		return authorizeOwnTransactionProperty;
	}

	/** Build authorisation matrix */
	protected Matrix loadMatrix(final int companyId, final String product, final String subProduct, final String account,
			final String tnxTypeCode, final String entity, final String companyType, final String subTnxTypeCode,
			final String productType, final List<String> tenorTypeList) throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		try {

			String tnxType = tnxTypeCode;

			// Type 13 with sub-type 08 or 09 is matched against matrix rows of type 14.
			if ("13".equals(tnxTypeCode) && ("08".equals(subTnxTypeCode) || "09".equals(subTnxTypeCode))) {
				tnxType = "14";
			}

			PoolBrokerService.getDBAdapter();
			// Bind values are collected in the order their placeholders are appended; each
			// criterion pairs the exact value with the wildcard *.
			ArrayList values = new ArrayList();

			StringBuilder query = new StringBuilder();
			// Joining matrix roles and roles means a matrix with no role rows is never returned.
			query.append(" Select matrix.matrix_id from ");
			query.append("GTP_MATRIX").append(" matrix, ");
			query.append("GTP_MATRIX_ROLE").append(" matrix_role, ");
			query.append("GTP_ROLE")
					.append(" role where matrix.matrix_id = matrix_role.matrix_id ");
			query.append(" and matrix_role.role_id = role.role_id ");

			query.append(" and (");
			query.append(" matrix.product_code = ? ");
			values.add(product);

			query.append(" or matrix.product_code = ? )");
			values.add("*");

			// With no sub-product only rows with no sub-product or * match.
			if (subProduct != null && subProduct.length() != 0) {
				query.append(" and ( matrix.sub_product_code = ?");
				values.add(subProduct);

				query.append(" or matrix.sub_product_code = ? )");
				values.add("*");
			}
			else {
				query.append(" and ( matrix.sub_product_code is null");
				query.append(" or matrix.sub_product_code = ? )");
				values.add("*");
			}

			// only for customer company types
			boolean  isCustomer = "03".equals(companyType)
					|| "04".equals(companyType) || "06".equals(companyType);
			
			// For customers, a row with no account also matches a specific account.
			if (account != null && account.length() != 0  && isCustomer) {
				query.append(" and ( matrix.account_no = ?");
				values.add(account);

				query.append(" or matrix.account_no = ? or matrix.account_no is null)");
				values.add("*");
			}
			else {
				query.append(" and ( matrix.account_no is null");
				query.append(" or matrix.account_no = ? )");
				values.add("*");
			}

			query.append(" and ( matrix.tnx_type_code = ?");
			values.add(tnxType);

			query.append(" or matrix.tnx_type_code = ? )");
			values.add("*");

			query.append(" and ( matrix.sub_tnx_type_code = ?");
			values.add(subTnxTypeCode);

			query.append(" or matrix.sub_tnx_type_code = ? )");
			values.add("*");

			if (!StringUtils.isEmpty(productType)) {
				query.append(" and ( matrix.PRODUCT_TYPE_CODE = ?");
				values.add(productType);

				query.append(" or matrix.PRODUCT_TYPE_CODE = ? )");
				values.add("*");
			}
			else {
				query.append(" and ( matrix.PRODUCT_TYPE_CODE is null");
				query.append(" or matrix.PRODUCT_TYPE_CODE = ? )");
				values.add("*");
			}

			// Tenor filter only for the listed products: rows must carry one of the file's tenor
			// codes or *, e.g. codes [A,B] give IN ( ?, ?,?) bound to A, B and *; without codes
			// only rows with no tenor or * match.
			if (DefaultResourceProvider.TENOR_TYPE_APPLICABLE_PRODUCTS_LIST.contains(product)) {
				if (tenorTypeList != null && !tenorTypeList.isEmpty()) {
					query.append(" and ( matrix.TENOR_TYPE_CODE IN (");
					for (String code : tenorTypeList) {
						query.append(" ?,");
						values.add(code);
					}

					query.append("?))");
					values.add("*");
				}
				else {
					query.append(" and ( matrix.TENOR_TYPE_CODE is null");
					query.append(" or matrix.TENOR_TYPE_CODE = ? )");
					values.add("*");
				}
			}

			// Company is matched exactly, with no wildcard.
			query.append(" and matrix.company_id = ? ");
			values.add(companyId);

			if (entity != null && entity.length() != 0 && isCustomer) {
				query.append(" and (matrix.entity = ?");
				values.add(entity);

				query.append(" or matrix.entity = ? )");
				values.add("*");
			}
			else {
				query.append(" and (matrix.entity is null");
				query.append(" or matrix.entity = ?)");
				values.add("*");
			}

			// Rows come grouped by ascending matrix id, one row per role, which sets the order in
			// which the lines are tried.
			query.append(" order by matrix.matrix_id, matrix_role.order_number, matrix.wild_card_ind");

			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, values);
			rset = pstmt.executeQuery();

			Matrix matrix = new Matrix();

			while (rset.next()) {
				IntegerField matrixId = new IntegerField(rset.getInt(1));
				// Each matrix id is loaded once however many role rows it has; later rows with the
				// same id are skipped.
				AuthorisationFile matrixLine = matrix.getLine(matrixId.getValue());
				if (matrixLine == null) {
					matrixLine = new AuthorisationFile();
					matrixLine.retrieveFileFromMatrixId(matrixId.toString());
					matrix.lines.add(matrixLine);
				}
			}

			return matrix;

		}
		catch (Exception e) {
			// Any failure, SQL or loading, is logged and rethrown as a GTPException; the finally
			// block still closes the resources.
			LOG.error("load Matrix : Failed to load matrix list", e);
			throw new GTPException(null, "load Matrix : Failed to load matrix list", e);
		}
		finally {
			Utils.closeResources(con, pstmt, rset);
		}
	}

	@Override
	public boolean checkLimits(final GTPUser user, final GTPAccessControlList userACL,
			final String tnxCurCode, final BigDecimal tnxAmt) {
		// Returns true for any input without reading its arguments.
		return true;
	}

}
