package com.oblatro.portal.common.security;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.security.authentication.AuthenticationException;
import com.oblatro.portal.services.security.authentication.Credentials;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static server-side checks on request parameters, users and submitted product files. Parameter
 * and ownership checks return false, while file context checks throw.
 */
public class GTPSecurityCheck {

    private final static Logger   LOG                                          =
                                                             LoggerFactory.getLogger(GTPSecurityCheck.class);

    public static final List      VALID_SCREEN_NAMES_LIST                      =
                                                          Arrays.asList(GTPSecurityCheck.VALID_SCREEN_NAMES);

    public static final List      PRODUCTS_WITH_RECEIVER_AS_COMPANY_LIST       =
                                                                       Arrays.asList(GTPSecurityCheck.PRODUCTS_WITH_RECEIVER_AS_COMPANY);

    /**
     * Checks whether the entity with the given abbreviated name belongs to the
     * given company. An empty name or "*" is always accepted.
     *
     * @param entityAbbvName
     * @param companyId
     * @return
     * @throws GTPException
     */
    public static boolean isEntityBelongsToCompany(String entityAbbvName, String companyId)
            throws GTPException {
        boolean found = false;

        if (StringUtils.isEmpty(entityAbbvName) || "*".equalsIgnoreCase(entityAbbvName)) {
            return true;
        }
        // The name match ignores case. A company with no entities yields false.
        List<Entity> entities = Entity.retrieveFromCompany(companyId);
        for (Entity entity : entities) {
            if (entity.getAbbv_name().getStringValue().equalsIgnoreCase(entityAbbvName)) {
                found = true;
                break;
            }

        }
        return found;
    }



    /**
     * returns true if the user is active.
     * @param user
     * @return
     */
    public static boolean isUserActive(final GTPUser user) {
        // The user is active it the user's status is 'A' (Active).
        // And if the user is an external user his company should be active.
        Connection con = null;
        PreparedStatement preparedStmt = null;
        ResultSet rset = null;
        final StringBuilder query = new StringBuilder();
        try {
            query.append("select user_id from gtp_user userdata");
            // Customer and counterparty users also need an active company, so the join and a third
            // placeholder are added only for them. The parameter binding below must follow the
            // same condition and order, or the statement fails or binds the wrong values.
            boolean isCustomerUser = GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user);
            if (isCustomerUser){
                query.append(" inner join gtp_company comp on comp.company_id = userdata.company_id");
            }
            query.append(" where userdata.actv_flag =? ");
            query.append(" and userdata.user_id = ? ");
            if (isCustomerUser){
                query.append(" and comp.actv_flag = ? ");
            }
            con = PoolBrokerService.getConnection();
            preparedStmt = con.prepareStatement(query.toString());

            // Now let's inject the values of the parameters
            int index = 1;
            // The binding order matches the placeholders: the user flag, then the user id, then
            // the company flag when the join was added.
            preparedStmt.setString(index++, "A");
            preparedStmt.setInt(index++, user.getId());
            if (isCustomerUser){
                preparedStmt.setString(index++, "A");
            }

            rset = preparedStmt.executeQuery();
            // No row means the user id is unknown, the user flag is not "A", or, for customers,
            // the company flag is not "A".
            if (!rset.next()) {
                return false;
            }
        } catch (Exception e) {
            // Any failure, including a database error, is reported as inactive.
            LOG.error("Unable to query User Status", e);
            return false;
        } finally {
            // Runs on every path, including the early false return.
            Utils.closeResources(con, preparedStmt, rset);
        }

        return true;
    }

    /**
     * Checks the Product file main bank
     *
     * @param file
     * @param data
     */
    private static boolean performSecurityChecks(final TransactionProductFile file, final RunData data) {
        // Returns false at the first failed check. Returns true when the user is neither customer
        // nor counterparty, when no main bank is set, for the product codes listed below, or when
        // the decrypted reference is empty.
        final GTPUser user = (GTPUser) data.getUser();
        final String mainBankAbbvName = file.getMain_bank_abbv_name().getValue();
        String userCompanyAbbvName = null;
        GTPCompany userCompany = null;
        CompanySet attachedBanks = new CompanySet();
        Correspondent party = file.getProduct().getSender();
        final String productCode = file.getProduct().getProduct_code().getStringValue();

        // For these product codes the receiver, not the sender, holds the customer reference
        // checked below.
        if (PRODUCTS_WITH_RECEIVER_AS_COMPANY_LIST.contains(file.getProduct_code().getValue())) {
            party = file.getProduct().getReceiver();
        }

        try {
            userCompany = GTPSecurity.getCompany(user.getCompany_abbv_name());
            userCompanyAbbvName = userCompany.getAbbv_name();
        } catch (GTPException e) {
            new GTPException(
                    data,
                    "Server Side Validation Check [Fetch user company]:  Error while fetching company instance for " + user.getCompany_abbv_name());
            return false;
        }

        // check with the attached banks only for a customer
        if (GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user)) {
            try {
                attachedBanks = GTPSecurity.getRelations(userCompany);
            } catch (GTPException e) {
                new GTPException(
                        data,
                        "Server Side Validation Check [Fetch Attached Banks]:  Error while fetching attached bank for " + user.getCompany_abbv_name());
                return false;
            }

            // An empty main bank skips every remaining check.
            if (!StringUtils.isEmpty(mainBankAbbvName)) {
                // check if the main bank belongs to the attached banks of the
                // user's company
                if (!attachedBanks.contains(mainBankAbbvName)) {
                    new GTPException(
                            data,
                            "Server Side Validation Check [Main Bank]: " + mainBankAbbvName + " doesn't belong to the user's company " + userCompanyAbbvName);
                    return false;
                }

                if ((productCode.equals("EL"))
                        || (productCode.equals("IN"))
                        || (productCode.equals("IP"))
                        || (productCode.equals("IC"))) {
                    return true;// Not Applicable for the above mentioned
                    // product associates
                }
                // The party reference is held encrypted and is decrypted before the empty check
                // and the lookup.
                final String reference = Utils.decryptApplicantReference(party.getReference().getValue());
                try {
                    if (StringUtils.isEmpty(reference)) {
                        return true;
                    }
                    final CustomerReference customerReference = new CustomerReference();
                    final BulkReferencesSet bulkReferencesSet = new BulkReferencesSet();
                    // The lookup is keyed by bank id, customer company id and reference. A
                    // reference registered to another company, or at another attached bank, is not
                    // found. getCompany cannot miss here because contains was checked above.
                    bulkReferencesSet.add(new BulkReference("bank_id", attachedBanks.getCompany(mainBankAbbvName).getIdAsString()));
                    bulkReferencesSet.add(new BulkReference("customer_id", userCompany.getIdAsString()));
                    bulkReferencesSet.add(new BulkReference("reference", reference));
                    customerReference.retrieveFromDB(bulkReferencesSet);
                    // When no row matches, the retrieved reference differs from the submitted one,
                    // so the check fails.
                    if (!reference.equals(customerReference.getReference())) {
                        new GTPException(
                                data,
                                "Server Side Validation Check [Applicant Reference]: " + reference + " doesn't belong to the user's company " + userCompanyAbbvName);
                        return false;
                    }
                } // try end
                catch (GTPException e) {
                    new GTPException(
                            data,
                            "Server Side Validation Check [Fetch Applicant Reference]:  Error while fetching the applicant reference " + reference);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Delegates to the authentication service; its exceptions propagate to the caller.
     */
    public static GTPAuthentication reauthenticate(RunData data, GTPUser user, Credentials credentials, String reauthType) throws AuthenticationException, GTPException {
    	return getAuthenticationService().reauthenticate(data, user, credentials, reauthType);
    }

    /**
     * Sanitizes All ORDER BY parameters
     *
     * @param data
     * @return
     */
    private static boolean sanitizeOrderParameters(final RunData data) {
        final ParameterParser parameters = data.getParameters();

        /**
         * order_col will contain the column name to be sorted on in case of a
         * list
         */
        if (parameters.getString("order_col") != null && parameters.getString("order_col").length() != 0) {
            String orderCol = parameters.getString("order_col");

            try {

                // Only letters, digits and underscore are allowed, up to 100 characters, since the
                // value names a sort column. matches() requires the whole string to fit, so "name
                // desc" or "a;b" fail.
                final Pattern orderColPattern = Pattern.compile("[0-9a-zA-Z_]{0,100}");

                final Matcher orderColMatcher = orderColPattern.matcher(orderCol);
                if (!orderColMatcher.matches()) {
                    return false;
                }
            } catch (Exception e) {
                // in case the pattern throws any exception
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries sorting list using: " + parameters.getString("order_col"));

                return false;
            }
        }

        /**
         * order_type will contain the type of ordering of a list that is, the
         * value if asc, desc or a or d
         */
        if (parameters.getString("order_type") != null && parameters.getString("order_type").length() != 0) {
            final String orderType = parameters.getString("order_type");
            // Accepts asc, desc, a or d in any letter case. An absent or empty value is not
            // checked.
            if (!"asc".equalsIgnoreCase(orderType) && !"desc".equalsIgnoreCase(orderType) && !"a".equalsIgnoreCase(orderType)
                    && !"d".equalsIgnoreCase(orderType)) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries sorting list using: " + parameters.getString("order_type"));

                return false;
            }
        }
        return true;
    }

    /**
     * Sanitizes All parameters
     *
     * @param data
     * @return
     * @throws GTPException
     */
    public static boolean sanitizeParameters(final RunData data) throws GTPException {
        // Sanitise all
        if (!sanitizeOrderParameters(data)) {
            return false;
        }

        final ParameterParser parameters = data.getParameters();
        /**
         * companyid will be a numerical id of the user's company
         */
        if (parameters.getString("companyid") != null && parameters.getString("companyid").length() != 0) {
            // Absent or empty values pass, but any present value must parse as an int. "-5" is
            // accepted. "3000000000" (above int range), "1.0" and " 5" are rejected.
            try {
                Integer.parseInt(parameters.getString("companyid"));
            } catch (Exception e) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using companyid: " + parameters.getString("companyid"));

                return false;
            }
        }

        /**
         * eventid would be used as the action anme when sending out mails
         */
        if (parameters.getString("eventid") != null && parameters.getString("eventid").length() != 0) {
            try {
                Integer.parseInt(parameters.getString("eventid"));
            } catch (Exception e) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using eventid: " + parameters.getString("eventid"));

                return false;
            }
        }

        /**
         * item_no will be the item number of an item in the item list of a file
         */
        if (parameters.getString("item_no") != null && parameters.getString("item_no").length() != 0) {
            try {
                Integer.parseInt(parameters.getString("item_no"));
            } catch (Exception e) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using itemno: " + parameters.getString("item_no"));

                return false;
            }
        }

        /**
         * product code will be used as an identifier for a product where ever
         * needed
         */
        final String productCode = parameters.getString("productcode");

        if (StringUtils.isNotEmpty(productCode)) {
            // The code must appear in at least one of these three business code tables.
            if (!BusinessCodesResourceProvider.checkBusinessCode("N001", productCode)
                    && !BusinessCodesResourceProvider.checkBusinessCode("N047", productCode)
                    && !BusinessCodesResourceProvider.checkBusinessCode("N502", productCode)) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using product code: " + productCode);

                return false;
            }
        }

        /**
         * will contain the name of the screen, which is the identifier for a
         * screen
         */
        final String screenName = parameters.getString("screenName");

        if (StringUtils.isNotEmpty(screenName)) {
            // The custom screen list is fetched only when the fixed list does not contain the
            // name.
            if (!VALID_SCREEN_NAMES_LIST.contains(screenName) && !fetchCustomScreens().contains(screenName)) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries using screen name: " + screenName);

                return false;
            }
        }

        /**
         * the borrower id parameter will be common to all the list screens.
         * this requires special treatment.
         */
        final String borrowerid = parameters.getString("borrowerid");
        // found starts true, so a borrower id from a non-customer passes. Only customers must own
        // the id among their LN references.
        boolean found = true;

        if (StringUtils.isNotBlank(borrowerid)) {
            // in case of a customer check the references
            if (GTPSecurity.isCustomer(data)) {
                found = false;
                // Each map value is a set of references, and the id may be in any of them. An
                // empty map leaves found false.
                final Map<String, Set<String>> custReferences = Utils.getCustRefSet((GTPUser) data.getUser(), "LN", null, true);
                final Set<String> keys = custReferences.keySet();
                for (final String key : keys) {
                    final Set<String> refSet = custReferences.get(key);
                    if (refSet.contains(borrowerid)) {
                        found = true;
                        break;
                    }
                }
            }

            if (!found) {
                LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                        + ") tries accessing the Screen:" + screenName + ", using Borrower Id: " + borrowerid);

                return false;
            }
        } else {
            GTPSecurity.isBank(data);
        }
        // fields - this is meant for the Advanced Search functionality
        final String field = parameters.getString("fields");

        if (StringUtils.isNotEmpty(field) && (!checkIsTheFieldValid(field))) {
            LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                    + ") tries using field: " + field);

            return false;
        }

        // dimensions - this is meant for popups opened from screens
        final String dimensions = parameters.getString("dimensions");

        if (StringUtils.isNotEmpty(dimensions)) {
            // Only letters, digits, colon, semicolon and whitespace are allowed, at any length,
            // e.g. "width:400;height:300".
            final Pattern orderColPattern = Pattern.compile("[0-9a-zA-Z:;\\s]*");

            final Matcher orderColMatcher = orderColPattern.matcher(dimensions);
            if (!orderColMatcher.matches()) {
            LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                    + ") tries using popup dimensions: " + dimensions);
            return false;
            }
        }

        // tnx id of transactions (only numbers allowed)
        final String tnxId = parameters.getString("tnxid");

        // StringUtils.isNumeric accepts digits only, so "-1" and "1.5" are rejected while a blank
        // value passes. Unlike the int checks, there is no length or range limit.
        if (StringUtils.isNotBlank(tnxId) && !StringUtils.isNumeric(tnxId)) {
            LOG.warn("Security : User (" + data.getUser().getName() + "/" + ((GTPUser) data.getUser()).getCompany_abbv_name()
                    + ") tries using transaction id: " + tnxId);
            return false;
        }

        return true;
    }

    /**
     * This method is to validate the Product file. This will be common for all
     * products.
     *
     * @param theFile
     * @param data
     *            the RunData containing the request and its related data (user,
     *            parameters, etc)
     * @throws GTPException
     */
    private static void validateCommonFileContext(final RunData data, final TransactionProductFile theFile)
            throws GTPException {

        final List references = theFile.getCrossReferences();
        final String subTnxTypeCode = theFile.getSub_tnx_type_code().getStringValue();
        final String tnxTypeCode = theFile.getTnx_type_code().getValue();
        // Every cross reference must pass the product context check before the file itself is
        // checked. The first failure throws, naming the file, not the reference.
        if ((references != null) && !references.isEmpty()) {
            String productCode;
            String checkRefId;
            String checkTnxId;
            final Iterator iReferences = references.iterator();
            while (iReferences.hasNext()) {
                final CrossReference tempReference = (CrossReference) iReferences.next();
                productCode = tempReference.getProduct_code().toString();
                final String childProductCode = tempReference.getChild_product_code().getValue();
                // These are reset on each pass so a tnx id from a previous reference is not
                // carried into the next check.
                checkRefId = null;
                checkTnxId = null;
                // For LN with sub type 97, the child reference is checked alone. For a CN child
                // with tnx type 05, the child reference and child tnx are checked. For BK with sub
                // type 97, the parent reference is checked with the child tnx. Any other case
                // checks the parent reference alone.
                if ("LN".equals(productCode)
                        && "97".equals(subTnxTypeCode)
                        && StringUtils.isNotEmpty(tempReference.getChild_ref_id().toString())) {
                    checkRefId = tempReference.getChild_ref_id().toString();
                } else if ("CN".equals(childProductCode)
                        && "05".equals(tnxTypeCode)
                        && StringUtils.isNotEmpty(tempReference.getChild_ref_id().getValue())) {
                    checkRefId = tempReference.getChild_ref_id().getValue();
                    checkTnxId = tempReference.getChild_tnx_id().getValue();
                } else if ("BK".equals(productCode)
                        && "97".equals(subTnxTypeCode)
                        && StringUtils.isNotEmpty(tempReference.getChild_ref_id().toString())) {
                    checkRefId = tempReference.getRef_id().getValue();
                    checkTnxId = tempReference.getChild_tnx_id().getValue();
                } else {
                    checkRefId = tempReference.getRef_id().toString();
                }

                // checkRefId and checkTnxId have been set in the course of this routine above
                if (!checkProductContext(data, checkRefId, productCode, checkTnxId, false, false)) {
                    throw new GTPException(data, "Security Exception, Submit "
                            + theFile.getProduct_code().getValue() + ", ref_id="
                            + theFile.getRef_id());
                }
            } // while iRef has next end
        }

        // The order is: cross references, the file, PortalSecurityCheck, control date, then
        // pending responses. Security failures throw before any synchronisation error is raised.
        if (!checkProductContext(theFile, data)) {
            throw new GTPException(data, "Security Exception, Submit "
                    + theFile.getProduct_code().getValue() + ", ref_id="
                    + theFile.getRef_id());
        }

        if (!PortalSecurityCheck.validate(theFile, data)) {
            throw new GTPException(data, "Security Exception, Submit "
                    + theFile.getProduct_code().getValue() + ", ref_id="
                    + theFile.getRef_id());
        }

        // Worked, up to now. Do transaction validation to avoid multisessions.
        // Retrieve time value from the product.
        final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");

        // Do transaction validation only when we have something set.
        if ((oldCtlDate != null) && !checkTransactionContext(data, theFile, oldCtlDate.getValue())) {
            // Skipped when the product has no old_ctl_dttm field. Raised as a business validation
            // error with a message key, unlike the security failures above.
            throw new GTPBusinessValidationException("The file status has changed, you should refresh your transaction details.",
                    "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
        }

        // Only customers and counterparties are stopped when another response to the same request
        // is already pending.
        if ((GTPSecurity.isCustomer(data) || GTPSecurity.isCounterparty(data))
        		&& !checkActionRequiredTransactionContext(theFile)) {
            throw new GTPBusinessValidationException("The file status has changed for action required response, you should refresh your transaction details.",
                    "ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");
        }
    }

    /**
     * This method is used to prevent user to submit a file to a product which
     * is in Action required status.
     *
     * @param file
     * @return true if there is no existing pending response
     * @throws GTPException
     */
    public static boolean checkActionRequiredTransactionContext(final TransactionProductFile file)
            throws GTPException {
        final String tnxId = file.getTnx_id().getValue();
        final String productCode = file.getProduct_code().getValue();
        final Iterator ite = file.getCrossReferences().iterator();

        // Each cross reference with type 01 points to a request. That request is loaded and its
        // own type 01 entries are scanned for a response from another transaction.
        while (ite.hasNext()) {
            CrossReference crossRef = (CrossReference) ite.next();
            if ("01".equals(crossRef.getType_code().getValue())) {
                // The request is loaded with this file's product code.
                TransactionProductFile request = ProductFactory.newTransactionProductFile(productCode);
                request.retrieveFileFromTnx(crossRef.getRef_id().getValue(),
                        crossRef.getTnx_id().getValue());
                Iterator iteReq = request.getCrossReferences().iterator();
                while (iteReq.hasNext()) {
                    CrossReference crossRefReq = (CrossReference) iteReq.next();
                    // Matching cross_reference_id ties the request's entry to this one. This
                    // file's own transaction is excluded, so an earlier save of the same response
                    // does not count as a competing one.
                    if ("01".equals(crossRefReq.getType_code().getValue())
                            && crossRefReq.getChild_tnx_id().getValue() != null
                            && crossRef.getCross_reference_id().getValue()
                                    .equals(crossRefReq.getCross_reference_id().getValue())
                            && !crossRefReq.getChild_tnx_id().getValue().equals(tnxId)) {
                        TransactionProduct child = ProductFactory.newTransactionProduct(productCode);
                        child.retrieveFromTnx(crossRefReq.getRef_id().getValue(),
                                crossRefReq.getTnx_id().getValue());
                        // A competing response whose product status is anything other than 01
                        // blocks submission. A competing response still at 01 is ignored.
                        if (!"01".equals(child.getProd_stat_code().getValue())) {
                            LOG.warn("GTPSecurityCheck, Check Transaction Context, a existing response: "
                                    + crossRefReq.getChild_tnx_id()
                                    + " already exists for this request: "
                                    + request.getRef_id() + '/' + request.getTnx_id());
                             // The first blocking response ends the scan. A file with no type 01
                             // references returns true.
                             return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
