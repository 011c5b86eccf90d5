/*
 * Checks, during bulk file upload, that the uploading user may use the account and product named
 * in the file. processBulkFile first loads the user row from GTP_USER into the instance field
 * user, then reads that field back and hands it to validateUserAccountAccess, which records an
 * error code on the file for the first rule that fails. Because both calls go through the shared
 * field, processBulkFile is synchronized so that concurrent uploads on one service instance cannot
 * interleave the load and the read. A failed check also sets the secure email's product status to
 * 01.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.util.BulkUtils;
import com.oblatro.portal.product.bk.validation.ErrorHandler;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of service that implements custom checks during bulk file upload.
 *
 */
public class BKFileUploadValidatorServiceImpl extends TurbineBaseService implements
        BKFileUploadValidatorService {

    /**
     * Set by getUserFromUserId and read by processBulkFile; it is null when the user_id matched no
     * row with both columns filled.
     */
    private GTPUser user;

    private static final String SQL_SELECT_GTP_USER =
            "select login_id, company_abbv_name from GTP_USER where user_id = ?";

    /**
     * For this file format, errors go through BulkUtils.copyError, which also receives the bulk
     * file; every other format uses ErrorHandler.createError with type V.
     */
    private static final String FLEXIFORMAT = "FLEXI";

    private static final Logger LOG = LoggerFactory.getLogger(BKFileUploadValidatorServiceImpl.class);

    /** Custom checks during Bulk file upload.
     * @param bulkFile
     * @param seFile
     * @return
     * @throws GTPException
     */
    @Override
    public synchronized boolean processBulkFile(final BulkFile bulkFile, final SecureEmailFile seFile,
            final String fileFormat)
            throws GTPException {
        // Populate the user object based on the user_id
        getUserFromUserId(bulkFile.getBulk().getInp_user_id().getStringValue());
        // Check if the user account access is present or not.
        if (StringUtils.isNotEmpty(bulkFile.getBulk().getSub_product_code().getStringValue())
				&& StringUtils.isNotEmpty(
						bulkFile.getBulk().getApplicant_act_no().getStringValue())) {
			// The account check runs only when both the sub product code and the applicant account
			// number are non-empty; otherwise the file passes with true and its status is left as
			// it was.
			if (!validateUserAccountAccess(getUser(), bulkFile, seFile, fileFormat)) {
				// The error code has already been recorded by validateUserAccountAccess; here only
				// the secure email's prod_stat_code is set to 01 before returning false.
				updateSecureEmailStatus(seFile, "01");
				if (LOG.isDebugEnabled()) {
					LOG.debug("[processBulkFile] - User doesnot have access to the account");
				}
				return false;
			}
		}

		return true;
	}

	/**
	 * Applies three rules in order and stops at the first one that fails: the user must have
	 * accounts attached (L0003), the account number must exist for the file's entity and company
	 * (L0006), and the file's product:sub-product pair must be among that account's product
	 * properties for the user (L0007). It returns true only when all three pass.
	 */
	public boolean validateUserAccountAccess(final GTPUser inpUser,
			final BulkFile bulkFile, final SecureEmailFile seFile, final String fileformat)
			throws GTPException {

		UserAccountSet userAccountSet = new UserAccountSet(inpUser);
		userAccountSet.retrieveFromDB();
		AccountSet account = new AccountSet();
		if (LOG.isDebugEnabled()) {
			LOG.debug(
					new StringBuilder("[validateUserAccountAccess] retrieving account details for ")
							.append("entity ").append(bulkFile.getEntity().getValue())
							.append(" company_id").append(bulkFile.getCompany_id().getStringValue())
							.append(" account no ")
							.append(bulkFile.getBulk().getAccount().getValue()).toString());
		}
		// The account number is trimmed before the lookup, so a padded value such as ' 123 ' is
		// looked up as '123'.
		account.retrieveAccountFromAccountNo(bulkFile.getEntity().getValue(),
				bulkFile.getCompany_id().getStringValue(),
				bulkFile.getBulk().getAccount().getValue().trim());

		List<String> accountProducts = new ArrayList<>();

		// Only a null account list triggers L0003; an empty list falls through to the account and
		// product checks.
		if (userAccountSet.getAccounts() == null) {
			if (FLEXIFORMAT.equals(fileformat)) {
				BulkUtils.copyError(bulkFile, seFile, "L0003");
			}
			else {
				ErrorHandler.createError(seFile, "L0003",
						"V");
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder(
						"[validateUserAccountAccess] user does not have account(s) attached to him")
								.toString());
			}
			return false;
		}
		else if (account.getAccount() == null) {
			String errorCode = "L0006";
			if (FLEXIFORMAT.equals(fileformat)) {
				BulkUtils.copyError(bulkFile, seFile, errorCode);
			}
			else {
				ErrorHandler.createError(seFile, errorCode, "V");
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuilder("[validateUserAccountAccess] account no doesnot exists for ")
						.append("the given entity or given company").toString());
			}
			return false;
		}
		else {
			// If the user has no entity matching the file's entity, a null entity id is passed to
			// getAccountProperties instead.
			Entity entity = inpUser.getEntity(bulkFile.getEntity().getValue());
			accountProducts = userAccountSet.getAccountProperties(
					account.getAccount().getAccount_id().getValue(), entity == null ? null
							: entity.getEntity_id().getValue(),
					"product");
			// Entries are matched as product code, a colon, then sub product code, so product XX
			// with sub product YY must appear as XX:YY.
			if (!accountProducts.contains(bulkFile.getProduct_code().getStringValue() + ":"
					+ bulkFile.getSub_product_code().getStringValue())) {
				if (FLEXIFORMAT.equals(fileformat)) {
					BulkUtils.copyError(bulkFile, seFile, "L0007");
				}
				else {
					ErrorHandler.createError(seFile, "L0007",
							"V");
				}
				if (LOG.isDebugEnabled()) {
					LOG.debug(
							new StringBuilder(
									"[validateUserAccountAccess] user doesnot have accounts access for the given product ")
											.append(bulkFile.getBulk()
													.getChild_sub_product_code().getStringValue())
											.toString());
				}
				return false;
			}
		}
		return true;
	}

    /**
     * Update the prod_stat_code of the Secure Email File based on the validation failure
     * @param seFile
     */
    public void updateSecureEmailStatus(final SecureEmailFile seFile, final String prodStatCode) {
        // Overwrites prod_stat_code on the secure email object passed in; processBulkFile passes
        // 01 for an account access failure.
        seFile.getSecureEmail().getProd_stat_code().setValue(prodStatCode);
    }

    /**
     * retrieve GTPUser object by its user_id from gtp_user table
     * @param user_id
     * @throws GTPException
     */
    public void getUserFromUserId(final String user_id)
            throws GTPException {
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        String userName = null;
        String companyAbbvName = null;

        try {
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(SQL_SELECT_GTP_USER);
            preparedStmt.setString(1, user_id);
            rset = preparedStmt.executeQuery();
            // Only the first row is read, so any further rows for the same user_id are ignored.
            if (rset.next()) {
                userName = rset.getString(1);
                companyAbbvName = rset.getString(2);
            }
            // Both login_id and company_abbv_name must be non-null for a user to be built;
            // otherwise the field is set to null so that a user from an earlier call is not
            // reused.
            if (userName != null && companyAbbvName != null) {
                // The user is resolved from its login name and company, then given the entities
                // retrieved for its company id and name, which validateUserAccountAccess later
                // searches by the file's entity.
                GTPUser userTemp =
                        GTPSecurity.getUser(userName,
                                GTPSecurity.getCompany(companyAbbvName));
                // populate 'entities' into User object
                userTemp.setEntities(Entity.retrieveFromUser(
                        Integer.toString(userTemp.getCompanyId()),
                        userTemp.getName()));
                setUser(userTemp);
            }
            else {
                setUser(null);
            }
        }
        catch (Exception e) {
            // Any failure, whether in SQL or while building the user, is wrapped in a GTPException
            // naming the user_id; setUser is not reached, so the field keeps its earlier value.
            throw new GTPException(null,
                    "Error while Getting user object:" + user_id,
                    e);
        }
        finally {
            // Called on both success and failure with all three resources, some of which are still
            // null if an early step failed.
            Utils.closeResources(con, preparedStmt, rset);
        }
    }

    public void setUser(final GTPUser user) {
        this.user = user;
    }

    public GTPUser getUser() {
        return this.user;
    }

}
