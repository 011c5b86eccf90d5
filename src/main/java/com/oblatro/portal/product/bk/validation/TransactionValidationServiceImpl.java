/*
 * Runs bulk-level checks on a bulk payment file and records each failure on the offending
 * transaction or on the secure email file through ErrorHandler, rather than stopping at the first
 * problem. Most checks walk the bulk's product file set and treat each entry as a fund transfer
 * with at least one counterparty. The inputting user is reloaded from the secure email file's
 * input user id, with ACL and entities filled in, by getUser whenever a check needs it.
 * validateAccounts is the largest path: it validates INT transfers in draft mode, and for other
 * transfers it matches the beneficiary against static accounts, checks pre-approval, threshold and
 * foreign-currency limits, then runs the shared setup validation. Apart from the LOG constant, the
 * two static lists and the field key, the service holds no state between calls.
 */
package com.oblatro.portal.product.bk.validation;

import com.oblatro.portal.cash.common.services.Obfuscation;
import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tracer.BusinessDateException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.Bulk;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.se.common.SecureEmailFile;
import com.oblatro.portal.product.util.ProductValidator;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.validator.BaseProductValidatorService;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.systemfeatures.common.StaticAccount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This Service Class having the functionality to provide the
 * utilities for middle ware validation for each bulk
 */
public class TransactionValidationServiceImpl extends TurbineBaseService
        implements TransactionValidationService
{
    private static final Logger LOG = LoggerFactory
            .getLogger(TransactionValidationServiceImpl.class);
    
    /**
     * Field name looked up in the secure email's object data; its value decides whether the
     * duplicate customer reference check may run.
     */
    private static final String OVERRIDE_DUPLICATE_REFERENCE = "override_duplicate_reference";
    
    /**
     * Sub product codes for which validateBulkAndDebitCurrency skips its check; they are matched
     * against the bulk's sub product code, not against each transaction's.
     */
    private static final List<String> currencyValidationExcludedPayments 
    	= Arrays.asList( "UPDOM","ULDOM","ULDOX", "UCDOM", "UPMEP", "ULMEM","ULMEX" );

    /*
     * This method has the functionality to validate each
     * beneficiary within a bulk file against user permissions
     */

    @Override
    public void validateProductFile(BulkFile bulkFile,
            SecureEmailFile seFile) throws GTPException
    {
        // Each transaction is checked on its own, and an error is recorded against that
        // transaction so the loop goes on to the next one.
        for (TransactionProductFile tpFile : bulkFile
                .getProduct_file_set())
        {
            try
            {
                /*
                 * Sub product validation for each transaction of the bulk
                 */
                GTPSecurityCheck.checkUserAccessToTransaction(
                        this.getUser(seFile),
                        tpFile);
            }
            catch (GTPException e)
            {
                // This also catches a GTPException thrown by getUser. In that case the error is
                // recorded both on the secure email file, inside getUser, and here on the
                // transaction.
                ErrorHandler.createError(tpFile, "L0002",
                        "T", "07");
            }
            /**
             * Any other failure (e.g. a NullPointerException) is reported
             * as a validation error on the transaction.
             */
            catch (Exception e)
            {
                ErrorHandler.createError(tpFile, "V0010",
                        "T", "07");
            }
        }
    }

    /**
     * This method returns the user details who has inputted the bulk file
     * 
     * @param seFile
     * @return GTPUser
     * @throws GTPException
     */
    protected GTPUser getUser(SecureEmailFile seFile) throws GTPException
    {
        // The lookup key is the input user id stored as a string on the secure email file.
        try
        {
            // The user is reloaded on every call, and its ACL and entities are populated again.
            // The result is local to this call. validateAccounts calls this once or more per
            // transaction.
            GTPUser user = GTPSecurity.getUser(seFile.getInp_user_id()
                    .getStringValue());
            // The ACL and the entities are set before returning, so every caller gets a user that
            // already has both populated.
            this.populateUserDetails(user);
            return user;
        }
        catch (DataBackendException dbex)
        {
            // The error is recorded on the secure email file before the exception is wrapped, so
            // the failure stays visible even if a caller catches the GTPException.
            ErrorHandler.createError(seFile, "L0002",
                    "T", "07");
            throw new GTPException(dbex);
        }
        catch (UnknownEntityException unex)
        {
            ErrorHandler.createError(seFile, "L0002",
                    "T", "07");
            throw new GTPException(unex);
        }

    }

    /**
     * Sets the user's ACL and user's Entity information
     * 
     * @param user
     * @throws GTPException
     */
    protected void populateUserDetails(GTPUser user) throws GTPException
    {
        //Set the ACL information
        try
        {
            // The ACL is fetched from the security backend and stored on the user object. Both
            // backend failures are rethrown as GTPException with the user name in the message.
            GTPAccessControlList userAcl = GTPSecurity.getACL(user);
            user.setACL(userAcl);
        }
        catch (DataBackendException e)
        {
            throw new GTPException(
                    "Unable to get ACL for user from DataBackendException "
                            + user.getName(), e);
        }
        catch (UnknownEntityException e)
        {
            throw new GTPException(
                    "Unable to get ACL for user from  UnknownEntityException "
                            + user.getName(), e);
        }
        //Set the Entity information
        user.setEntities(Entity.retrieveFromUser(
                Integer.toString(user.getCompanyId()), user.getName()));
    }

    /*
     * Reports an error for each transaction with a negative amount
     */
    @Override
    public void validateNegativeAmount(BulkFile bulkFile,
            SecureEmailFile seFile) throws GTPException
    {
        ArrayList<BigDecimal> amountValues = new ArrayList<BigDecimal>();
        amountValues.add(bulkFile.getBulk().getBk_highest_amt().getValue());
        amountValues.add(bulkFile.getBulk().getBk_total_amt().getValue());
        for (TransactionProductFile tpFile : bulkFile
                .getProduct_file_set())
        {
            // A transaction with no amount is skipped. Zero passes, and any value below zero, for
            // example -0.01 where signum is -1, gets an error.
            BigDecimal tnxAmt = tpFile.getTnx_amt().getValue();
            if (tnxAmt != null
                    && tnxAmt.signum() == -1)
            {
                ErrorHandler.createError(tpFile, "L0011",
                        "T", "07");
            }
        }
    }

    /*
     * Check for duplicate customer reference.
     */

    @Override
    public void validateDuplicateCustRef(BulkFile bulkFile,
            SecureEmailFile seFile) throws GTPException
    {
        // A blank entity makes the company's flag decide. Otherwise the flag is read from the
        // entity found by abbreviation name within the bulk's company.
        String entityAbbvName = bulkFile.getEntity().getStringValue();
        Entity entity = null;
        GTPCompany company = null;
        String checkDuplicateCustRefFlag = null;

        // Checking if the entity name present in bulk file or not
        if (StringUtils.isEmpty(entityAbbvName))
        {

            // Entity name is blank so retrieve company and based on
            // company's
            // checking_reference field decide to call method validate duplicate
            // customer reference or not
            company = GTPSecurity.getCompany(seFile.getCompany_id().getValue()
                    .intValue());

            // The flag comes from the company of the secure email file's company id.
            checkDuplicateCustRefFlag = company.getCheckDuplicateCustRef();

        }
        else
        {
            entity = Entity.retrieveFromAbbvName(entityAbbvName, bulkFile
                    .getCompany_id().getStringValue());

            // If the entity has no such field, the flag stays null and the duplicate check is
            // skipped.
            checkDuplicateCustRefFlag = entity.getObjectData().getField(
                    "check_duplicate_cust_ref") == null ? null : entity
                    .getObjectData().getField("check_duplicate_cust_ref")
                    .getStringValue();
        }

        // A missing override field gives null, which does not match "N", so the check does not
        // run.
        String overrideDuplicateCustRef = seFile.getSecureEmail()
                .getObjectData().getField(OVERRIDE_DUPLICATE_REFERENCE) == null ? null
                : seFile.getSecureEmail().getObjectData()
                        .getField(OVERRIDE_DUPLICATE_REFERENCE)
                        .getStringValue();

        // Both conditions must hold, and case is ignored. Flag "y" with override "n" runs the
        // check, while flag "Y" with override "Y" or no override skips it.
        if (("Y".equalsIgnoreCase(checkDuplicateCustRefFlag))
                && ("N".equalsIgnoreCase(overrideDuplicateCustRef)))
        {
            LOG
                    .debug("[processBulkFile] about to start duplicate customer reference check");
            CustomerReferenceValidation
                    .validateDuplicateCustRef(bulkFile, seFile);
        }

    }

    @Override
    public void validateBulkAndDebitCurrency(BulkFile bulkFile,
            SecureEmailFile seFile) throws GTPException
    {
        // All currency comparisons use the bulk-level currency code.
        Bulk bulk = bulkFile.getBulk();
        String bulkCurrCode = bulk.getBk_cur_code().getStringValue();
        String applCurCode = null;
        String subProductCode = bulk.getSub_product_code().getStringValue();
        boolean validationSkip = false;
        
        for (TransactionProductFile tpFile : bulkFile
                .getProduct_file_set())
        {
            // Each transaction is cast to FundTransferFile, so every entry in the set must be one.
            // Its applicant account currency is compared with the bulk currency.
            applCurCode = ((FundTransferFile) tpFile).getFundTransfer()
                    .getApplicant_act_cur_code().getStringValue();
            
            // The result depends only on the bulk's sub product code, so it is the same for every
            // transaction in the loop.
            validationSkip = currencyValidationExcludedPayments.contains( subProductCode );
            // For example, a bulk in USD with an applicant account in EUR gets L0014 under sub
            // product DOM, but no error under UPDOM.
            if( validationSkip == false && !bulkCurrCode.equals(applCurCode) )
            {
	            ErrorHandler.createError(tpFile, "L0014",
	                    "T", "07");
            }
            
        }
    }

    /*
     * Payment file validation at account no of line item
     */
    @Override
    public void validateAccounts(BulkFile bulkFile, SecureEmailFile seFile)
            throws GTPException
    {
        StaticAccount masterBeneficiary = null;
        List<BulkObject> accountList = null;
        StaticAccount staticAccount = null;
        Counterparty beneficiary = null;
        BulkReferencesSet refSet = null;
        CurrencyField thresholdCurCode = null;
        AmountField ftAmount = null;

        // The field name is read exactly as spelled here. When the field is absent the type
        // defaults to "M". The value is only used for INT transactions, where it goes into the
        // validation context.
        final String bulkInitiationType = bulkFile
                .getBulk()
                .getObjectData()
                .getField("bulk_intiation_type") == null ? "M"
                : bulkFile
                        .getBulk()
                        .getObjectData()
                        .getField("bulk_intiation_type")
                        .getStringValue();

        // Getting every product file from the bulk product file
        for (TransactionProductFile tpFile : bulkFile
                .getProduct_file_set())
        {
            // Trimming the debit account up front makes the later exact-match comparisons work,
            // both against the beneficiary account and against the user's account numbers.
            if (StringUtils.isNotEmpty(tpFile.getAccount().getValue()))
            {
                tpFile.getAccount().setValue(tpFile.getAccount().getValue()
                        .trim());
            }
            // INT transfers go through full product validation. All other sub products take the
            // static account, PAB and limit path in the else branch.
            if ("INT".equals(tpFile.getProduct().getSub_product_code()
                    .getValue()))
            {
                try
                {
                    // The context carries the inputting user, DRAFT mode and the initiation type,
                    // and validateContext receives it before validate is called.
                    Map<String, Object> context = new HashMap<String, Object>();
                    context.put("user", this
                            .getUser(seFile));
                    context.put("mode",
                            "DRAFT");
                    LOG.info("bulk_initiation_type {} added to context",
                            bulkInitiationType);
                    context.put("bulk_initiation_type",
                            bulkInitiationType);
                    tpFile.validateContext(context);
                    tpFile.validate();
                    // Setup validation runs only if validate returned without throwing. Any
                    // GTPException from the steps above is turned into an error on this
                    // transaction.
                    this.validateBulkTransactionProductFileSetup(tpFile,
                            seFile);

                }
                catch (GTPBusinessValidationException e)
                {

                    ErrorHandler.createError(tpFile, e,
                            "T", "07");

                }
                catch (BusinessDateException e)
                {
                    ErrorHandler.createError(tpFile, "V0011",
                            "T", "07");
                }
                catch (GTPException e)
                {
                    ErrorHandler.createError(tpFile, "V0010",
                            "T", "07");

                }

                // This comparison runs even when validation above recorded errors. The account was
                // trimmed earlier, so surrounding spaces do not hide a match.
                String applicantAccount = tpFile.getAccount()
                        .getStringValue();

                // Only the first counterparty of the transfer is compared.
                String beneficiaryAccount = ((FundTransferFile) tpFile)
                        .getListOfCounterparties().get(0).getCounterparty_act_no()
                        .getStringValue();

                if (applicantAccount.equals(beneficiaryAccount))
                {
                    /*
                     * applicant and beneficiary account no should not be same
                     */
                    Counterparty cpty = ((FundTransferFile) tpFile)
                            .getListOfCounterparties().get(0);
                    // The beneficiary account number and name are cleared before the error is
                    // recorded, so the transaction no longer carries the beneficiary that matched
                    // the debit account.
                    cpty.getCounterparty_act_no().reset();
                    cpty.getCounterparty_name().reset();
                    ErrorHandler.createError(tpFile, "L0012",
                            "T", "07");
                }

            }
            else
            {
                // Only the first counterparty is used as the beneficiary for every check in this
                // branch.
                beneficiary = ((FundTransferFile) tpFile)
                        .getListOfCounterparties().get(0);
                // A fresh reference set is built per transaction. Company id and beneficiary
                // account number are always the lookup keys.
                refSet = new BulkReferencesSet();
                refSet.add(new BulkReference(
                        "company_id", tpFile.getCompany_id()
                                .getStringValue()));
                refSet
                        .add(new BulkReference(
                                "account_no", beneficiary
                                        .getCounterparty_act_no().getStringValue()));
                // DOM transfers also narrow the static account match by branch code and bank code.
                if ("DOM".equals(tpFile.getProduct().getSub_product_code()
                        .getValue()))
                {
                    refSet
                            .add(new BulkReference(
                                    "brch_code", beneficiary
                                            .getCpty_branch_code()
                                            .getStringValue()));
                    refSet.add(new BulkReference(
                            "bank_code", beneficiary
                                    .getCpty_bank_code().getStringValue()));

                }
                // MT103 transfers also narrow the match by the beneficiary bank's SWIFT BIC,
                // stored under the key bank_iso_code.
                if ("MT103".equals(tpFile.getProduct().getSub_product_code()
                        .getValue()))
                {
                    refSet
                            .add(new BulkReference(
                                    "bank_iso_code", beneficiary
                                            .getCpty_bank_swift_bic_code()
                                            .getStringValue()));
                }
                staticAccount = new StaticAccount();
                // Stays null when the beneficiary is not a registered static account
                masterBeneficiary = null;
                // When several static accounts match, the first one in the list is treated as the
                // master beneficiary.
                accountList = staticAccount
                        .permissiveRetrieveFromBulk(refSet);
                if (!accountList.isEmpty())
                {
                    masterBeneficiary = (StaticAccount) accountList.get(0);
                }
                // Get the debit account
                GTPUser user = this.getUser(seFile);
                // The debit account is found by exact account-number match among the user's
                // accounts, and the loop stops at the first hit.
                Account debitAccount = null;
                UserAccountSet userAccounts = user.getAccounts();

                // Entity of the transaction
                String entity = tpFile.getEntity().getValue();

                // This may be null if the user has no such entity. The PAB lookup below then
                // passes a null entity id.
                Entity userEntity = user.getEntity(entity);
                Iterator<Account> ite = userAccounts.getAccounts().values()
                        .iterator();
                while (ite.hasNext() && debitAccount == null)
                {
                    Account account = ite.next();
                    if (tpFile.getAccount().getValue()
                            .equals(account.getAccount_no().getValue()))
                    {
                        debitAccount = account;
                    }
                }
                // Check account
                if (debitAccount == null)
                    throw new GTPException(
                            "Product Validator, bill, debit account: "
                                    + Obfuscation.obfuscate(tpFile
                                            .getAccount().getValue())
                                    + " does not exist: "
                                    + Obfuscation.obfuscate(tpFile
                                            .getAccount().getValue())
                                    + " in the context of product: "
                                    + tpFile.getRef_id().getValue()
                                    + " ("
                                    + tpFile.getCompany_id()
                                            .getValue() + ").");
                // Retrieve PAB value from cache for the debit account
                List<String> pab = userAccounts.getAccountProperties(
                        debitAccount.getAccount_id().getValue(),
                        (userEntity == null ? null : userEntity
                                .getEntity_id().getValue()), "PAB");
                // Check PAB flag
                boolean preApprovedStatusAccount = false;
                // The account counts as PAB only if its first PAB property value is exactly "Y".
                // An empty list or any other value leaves it false.
                if (!pab.isEmpty()
                        && "Y".equals(pab
                                .get(0)))
                    preApprovedStatusAccount = true;

                // Four cases. With NON_PAB_ALLOWED false and a matched beneficiary, pre_approved
                // and pre_approved_status fields are added. With it true and a matched
                // beneficiary, the error is raised only if the account is PAB and the
                // beneficiary's pre_approved is "N". With it true, no beneficiary and a PAB
                // account, the error is raised too. NON_PAB_ALLOWED false with no beneficiary does
                // nothing.
                if (DefaultResourceProvider.NON_PAB_ALLOWED == false
                        && masterBeneficiary != null)
                {
                    // The product is tagged with the master beneficiary's account id and status
                    // "Y" for later processing.
                    tpFile.getProduct().getObjectData().addField(
                            "pre_approved",
                            new StringField(masterBeneficiary
                                    .getAccount_id().getStringValue()));
                    tpFile.getProduct().getObjectData().addField(
                            "pre_approved_status",
                            new StringField(
                                    "Y"));
                }
                /* If non-PAB acounts are allowed */
                else if (DefaultResourceProvider.NON_PAB_ALLOWED == true
                        && masterBeneficiary != null)
                {
                    if (preApprovedStatusAccount
                            && "N"
                                    .equals(masterBeneficiary
                                            .getPre_approved().getValue()))
                    {
                        ErrorHandler.createError(tpFile, "P0001",
                                "T", "07");
                    }

                }
                else if (DefaultResourceProvider.NON_PAB_ALLOWED == true
                        && masterBeneficiary == null
                        && preApprovedStatusAccount)
                {
                    ErrorHandler.createError(tpFile, "P0001",
                            "T", "07");
                }

                /*
                 * Beneficiary threshold: check the transaction amount
                 * against the threshold amount of the pre-approved
                 * beneficiary
                 */
                ftAmount = new AmountField(tpFile.getCur_code()
                        .getValue());
                // The amount is wrapped in an AmountField with the transaction currency, so it can
                // be compared with the threshold and the BMM limit.
                ftAmount.setValue(tpFile.getAmt().getValue());
                // The threshold check applies only to beneficiaries whose pre_approved value is
                // exactly "Y".
                if (masterBeneficiary != null
                        && "Y"
                                .equals(masterBeneficiary.getPre_approved()
                                        .getValue()))
                {
                    thresholdCurCode = masterBeneficiary.getThreshold_cur_code();
                    AmountField pabThresholdAmt = new AmountField(
                            thresholdCurCode.getStringValue());
                    pabThresholdAmt.setValue(masterBeneficiary
                            .getThreshold_amt().getValue());
                    // The comparison runs only when a threshold currency and a transaction
                    // currency are present and the threshold amount is set.
                    if (StringUtils.isNotEmpty(thresholdCurCode.toString())
                            && StringUtils.isNotEmpty((tpFile
                                    .getCur_code().getValue()))
                            && !pabThresholdAmt.isNull())
                    {
                        boolean amtExceedsThreshold = FundTransferUtils
                                .checkTransactionAmtExceedsPABThresholdAmt(
                                        pabThresholdAmt,
                                        ftAmount,
                                        tpFile.getMain_bank_abbv_name()
                                                .getStringValue());
                        // The error is raised only if the amount string also passes
                        // checkAmountFormat. For example, an amount whose string has 14 characters
                        // exceeds the threshold without getting L0013.
                        if (this.checkAmountFormat(ftAmount
                                .getStringValue())
                                && amtExceedsThreshold)
                            ErrorHandler.createError(tpFile, "L0013",
                                    "T", "07");

                    }
                }

                /*
                 * Payment Amount of foreign currency is greater than limit
                 * set in param BMM
                 */
                if (ftAmount.getValue() != null
                        && !StringUtils
                                .isBlank(beneficiary
                                        .getCounterparty_cur_code().getValue())
                        && !((FundTransferFile) tpFile).getFundTransfer()
                                .getApplicant_act_cur_code().getStringValue()
                                .equalsIgnoreCase(
                                        beneficiary
                                                .getCounterparty_cur_code()
                                                .toString()))
                {
                    // The parameter lookup uses the company of the user's owner bank, not the
                    // customer company.
                    String companyAbbvName = user.getOwnerBankAbbvname();
                    GTPCompany company = GTPSecurity
                            .getCompany(companyAbbvName);
                    // The lookup uses a fixed branch code and parameter id, with keys
                    // FX_BOARD_RATE and the beneficiary currency.
                    ParameterKey keys = new ParameterKey();
                    keys
                            .setBrch_code("00001");
                    keys
                            .setParm_id("P316");
                    keys.setCompany_id(company.getIdAsString());
                    keys.addKey("KEY_1", "FX_BOARD_RATE");
                    keys.addKey("KEY_2", beneficiary
                            .getCounterparty_cur_code().getStringValue());
                    // The best-matching parameter set comes from the cache, and only its first
                    // entry is used.
                    List paramDataList = ParameterData
                            .retrieveBestMatchParameterSetFromCache(keys);
                    if (!(paramDataList.isEmpty()))
                    {
                        ParameterData paramData = (ParameterData) paramDataList
                                .get(0);
                        if (StringUtils.isNotEmpty(paramData.getData("DATA_2")))
                        {
                            String amtLimit = paramData.getData("DATA_2");
                            // DATA_2 is parsed as a whole number of type long, so it must hold an
                            // integer string. For example, a limit of 5000 flags an amount of
                            // 5000.01 but not an amount of exactly 5000.
                            if (BigDecimal.valueOf(
                                    Long.valueOf(amtLimit).longValue())
                                    .compareTo(ftAmount.getValue()) < 0)
                            {

                                ErrorHandler.createError(tpFile, "V00015",
                                        "T", "07");
                            }

                        }
                    }
                    else
                    {
                        // If no parameter is configured for the beneficiary currency, the same
                        // error is recorded, as when the limit is exceeded.
                        ErrorHandler.createError(tpFile, "V00015",
                                "T", "07");
                    }

                }

                // Setup validation for the non-INT path. Unlike the INT path, it also catches any
                // other exception and records V0010, so the loop moves on to the next transaction.
                try
                {
                    this.validateBulkTransactionProductFileSetup(tpFile,
                            seFile);

                }
                catch (GTPBusinessValidationException e)
                {

                    ErrorHandler.createError(tpFile, e,
                            "T", "07");

                }
                catch (BusinessDateException e)
                {
                    ErrorHandler.createError(tpFile, "V0011",
                            "T", "07");
                }
                catch (GTPException e)
                {

                    ErrorHandler.createError(tpFile, "V0010",
                            "T", "07");

                }
                catch (Exception e)
                {

                    LOG
                            .info("Exception while executing validateAccount method");
                    ErrorHandler.createError(tpFile, "V0010",
                            "T", "07");
                }

            }
        }
    }

    /*
     * Validates the setup of a transaction of the bulk for the user who
     * inputted the bulk file
     */

    public void validateBulkTransactionProductFileSetup(
            TransactionProductFile tpFile, SecureEmailFile seFile)
            throws GTPException
    {
        // The user is reloaded here, so each call to this method triggers its own backend lookups.
        GTPUser customerUser = this.getUser(seFile);
        // The sub product code is taken from the secure email file, not from the transaction.
        String subProductCode = seFile
                .getSub_product_code().getStringValue();

        // if user is not customer or counterparty, then exit the validation
        if (!(GTPSecurity.isCustomer(customerUser))
                && !(GTPSecurity.isCounterparty(customerUser)))
        {
            // Users who are neither customers nor counterparties return before any check,
            // including the base product validator.
            return;
        }

        // entity identification
        if (!(GTPSecurity.isCounterparty(customerUser)))
        {
            // Entity checks apply only to customer users, while counterparty users skip them.
            ProductValidator.userEntity(tpFile, customerUser);
        }

        ProductValidator.companyBank(tpFile, customerUser);

        // FIXME what is the difference between trnx date and Value date for
        // bulk?
        if (!"BKUPL".equals(subProductCode))
        {
            // Business date checks run for every sub product except BKUPL.
            ProductValidator.businessDates(tpFile);
        }
        try
        {
            // Account errors are recorded on the transaction and do not stop the method, while
            // exceptions from the other ProductValidator calls and the base validator reach the
            // caller.
            ProductValidator.userAccount(tpFile, customerUser);
        }
        catch (GTPBusinessValidationException e)
        {
            ErrorHandler.createError(tpFile, e.getMessageKey(),
                    "T", "07");
        }
        catch (GTPException e)
        {
            ErrorHandler.createError(tpFile, "L0002",
                    "T", "07");
        }
        // The base product validator always runs last, for customer and counterparty users alike.
        getBaseProductValidator().validate(tpFile, customerUser);
    }

    private BaseProductValidatorService getBaseProductValidator()
    {
        // The validator is looked up by service name in the Turbine service registry on each call.
        return (BaseProductValidatorService) TurbineServices.getInstance()
                .getService("BaseProductValidatorService");
    }
    
    /**
     * Returns true for null. For example, "-5" gives false because it is negative, "abc" gives
     * false because it does not parse, and "12345678901.50" gives false because it is 14
     * characters long.
     */
    protected boolean checkAmountFormat(String tnxamount)
    {
        boolean isAmountFormatCorrect = true;

        try
        {
            if (tnxamount != null)
            {
                // Only parsing is used here; a string that Double rejects goes straight to false
                // through the NumberFormatException handler.
                Double.parseDouble(tnxamount);
                BigDecimal tnxAmt = new BigDecimal(tnxamount);
                if (tnxAmt.signum() == -1)
                    isAmountFormatCorrect = false;
                // The length limit counts every character of the string, including a decimal point
                // and any digits after it.
                if (tnxamount.length() > 13)
                    isAmountFormatCorrect = false;
            }

        }
        catch (NumberFormatException nfe)
        {
            LOG.info("Getting NumberFormatException", nfe);
            isAmountFormatCorrect = false;
        }
        catch (Exception e)
        {
            LOG.info("Getting Exception", e);
            isAmountFormatCorrect = false;
        }
        return isAmountFormatCorrect;
    }

}
