package com.oblatro.portal.cash.product.ft.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.cash.product.ft.common.FundTransfer;
import com.oblatro.portal.cash.product.ft.common.FundTransferFile;
import com.oblatro.portal.cash.product.ft.common.MasterFundTransferFile;
import com.oblatro.portal.cash.product.ft.common.TemplateFundTransferFile;
import com.oblatro.portal.cash.product.to.common.TransferOrderFile;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreen;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.payee.CustomerPayeeUtil;
import com.oblatro.portal.common.payee.MasterPayee;
import com.oblatro.portal.common.payee.MasterPayeeFile;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.security.PortalSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.TransactionResponseService;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.AccountUtils;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.ReauthTool;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.common.Counterparty;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.fb.common.FeesAndBillingUtils;
import com.oblatro.portal.product.ft.util.FundTransferUtils;
import com.oblatro.portal.product.lc.common.MasterLetterOfCreditFile;
import com.oblatro.portal.product.se.portlets.SecureEmailPortlet;
import com.oblatro.portal.product.services.ProductInitializerService;
import com.oblatro.portal.product.util.PayeeUtil;
import com.oblatro.portal.product.util.ProductTool;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.security.authentication.AuthenticationUtil;
import com.oblatro.portal.services.security.authentication.GTPAuthentication;
import com.oblatro.portal.systemfeatures.common.StaticAccount;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ConcreteElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Option;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FundTransferPortlet extends ActionPortlet 
{

    /**
     * Shared class logger, used by searchAccounts, checkBankDataExistence and submitFT.
     */
    private static final Logger LOG = LoggerFactory.getLogger(FundTransferPortlet.class);

    /**
     * Localization key for the message shown by submitFT when the transfer amount is above the
     * pre-approved beneficiary threshold; the message is formatted with the two currencies and the
     * two amounts.
     */
    private static final String PAB_THRESHOLD_AMOUNT_EXCEEDED = "PAB_THRESHOLD_AMOUNT_EXCEEDED";
    /**
     * Object data field that holds the account id of the master (pre-approved) beneficiary; that
     * id is the key used to load the StaticAccount in the open, save and submit flows.
     */
    private static final String PRE_APPROVED = "pre_approved";
    /**
     * Object data field that submitFT compares with "N" or "Y" when checking whether the applicant
     * account has the PAB property.
     */
    private static final String APPLICANT_ACT_PAB = "applicant_act_pab";
    /**
     * Object data field whose value decides whether a counterparty needs the regular beneficiary
     * permission: null, empty or "N" requires ft_regular_beneficiary_access, and any other value
     * skips that check.
     */
    private static final String PRE_APPROVED_STATUS = "pre_approved_status";
    /**
     * Object data field read by openPendingFT; when it is "Y" and editing is not enabled, a draft
     * opens in view mode instead of edit mode.
     */
    private static final String IS_FROM_LOCAL_SERVICE = "is_from_local_service";
    /**
     * Value of the "operation" request parameter that makes submitFT move the dates forward
     * instead of running the holiday and cut-off validation.
     */
    private static final String AUTO_FORWARD_SUBMIT = "AUTO_FORWARD_SUBMIT";
    public static final String TRANSFER_DATE = "transfer_date";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    /**
     * Presentation field name for the bank business date, added when starting from scratch and
     * when reopening a rejected transfer.
     */
    private static final String TODAYS_DATE = "todays_date";
    /**
     * Presentation field name for the remittance details XML that the stylesheets read; it is
     * added for the MT103, FI103 and FI202 sub-products.
     */
    protected static final String REMITTANCE_TEXT = "remittance_details";
    /**
     * Presentation field name for the transfer purpose XML, added for the DOM sub-product and for
     * the SCRATCH_DOM option.
     */
    protected static final String TRANSFER_PURPOSE = "transfer_purpose_list";
    /**
     * Message key passed to GTPMessage when submitFT finds that the PAB flag on the file does not
     * match the PAB property of the applicant account.
     */
    protected static final String NON_PAB_AUTH_MESSAGE = "nonpabAuthMessage";	
    /**
     * Built once when the class loads, from the engine context path and the servlet path;
     * selectCustomerPayee appends the ajaxoption, option and screenName query parameters to it.
     */
    private static String GET_CUSTOMER_PAYEE_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/GetCustomerPayeeSearchAction";
    /**
     * Base count query with one bind parameter for the bank name; checkBankDataExistence appends a
     * second condition on the BIC when a BIC is supplied.
     */
    private static final String SQL_CHECK_BANK_EXISTENCE = "Select count(*) from GTP_BANK_DATA where bank_name = ? ";
    /**
     * Presentation field name set to "Y" by openPendingFT in unsigned mode when the master
     * beneficiary changed after it was attached to the transfer.
     */
    private static final String FT_MODIFIED_BENEFICIARY_FLAG = "modifiedBeneficiary";
    /**
     * The payment narrative that a fund transfer must carry when the bank makes one mandatory
     * (configuration "mandatory.payment.narrative.value"); empty when none is set.
     */
    public static String mandatory_payment_narrative_value = JetspeedResources.getString(
            "mandatory.payment.narrative.value", "");

    /**
     * Lists the account numbers of the user for the given entity,
     * restricted to the given currencies (when a list is given) and
     * to accounts that have a product type mapping.
     * @param data RunData
     * @param entities entity abbreviated name
     * @param ccycode accepted currency codes, or null for all
     * @return List
     */
    public static List<String> searchAccounts(RunData data, String entities , List ccycode)
    {
        // The user's account set is the source of all candidates, so accounts outside the user's
        // own set can never appear in the result.
        GTPUser user = (GTPUser)data.getUser();

        UserAccountSet userAccounts = user.getAccounts();

        List<String> field = new ArrayList<String>();

        String entity = entities;
        List ccyCodesList = ccycode;
        String parameter = "";
        
        try
        {
            // Only the accounts of the given entity are read, sorted by the string form of the
            // account id; the returned account numbers therefore come out in account id order, not
            // in account number order.
            for (Account account : userAccounts.getAccountsFromEntity(entity, new Comparator<Account>(){
                public int compare(Account a1, Account a2) 
                {
                    return a1.getAccount_id().getStringValue().compareTo(a2.getAccount_id().getStringValue());
                }})) {
                // A null currency list accepts every currency. With a list such as [EUR, USD], an
                // account in GBP is skipped before its product type mapping is looked up.
                if (ccyCodesList == null || ccyCodesList.contains(account.getCur_code().getValue()))
                {
                    String accountNo = account.getAccount_no().getStringValue();
                    // Each attribute that is missing on the account is replaced by "**" in the
                    // mapping lookup, so an account with no customer account type is still looked
                    // up with the other four attributes.
                    LargeParameterData accountsLData = UserAccountTools.getProductTypeMapping(account.getObjectData().getField("bank_account_type") == null?"**":account.getObjectData().getField("bank_account_type").getStringValue(),
                            account.getObjectData().getField("bank_account_product_type") == null?"**":account.getObjectData().getField("bank_account_product_type").getStringValue(),
                            account.getObjectData().getField("customer_account_type")==null? "**":account.getObjectData().getField("customer_account_type").getStringValue(),
                                    account.getCur_code()==null? "**":account.getCur_code().getStringValue(),
                                            account.getOwner_type()==null? "**":account.getOwner_type().getStringValue());
                    Iterator<Map<String, String>> iter = accountsLData.getData().iterator();
                    // Skip accounts without a product type mapping
                    if (!"View STMT".equals(parameter) && !iter.hasNext())
                    {
                        continue;
                    }
                    field.add(accountNo);
                }
            }
        }
        catch (Exception e)
        {
            LOG.error("unable to retreive User Accounts", e);
        }
        // The result is never null; it is an empty list when the entity has no matching accounts
        // or when the lookup fails at once.
        return field;
    }

    /**
     * Checks the charge account entered by the user.
     * @param data RunData
     * @param theFile FundTransferFile
     * @param charge_act the charge account
     * @return boolean Flag
     * @throws GTPException
     */
    public static boolean validateChargeAccounts(RunData data, FundTransferFile theFile, String charge_act) throws GTPException
    {

        // The company is resolved from the user's company and company type, and its base currency
        // is the second currency accepted for the charge account.
        GTPUser user = (GTPUser)data.getUser();
        String entity = theFile.getEntity().toString();
        String ft_cur_code = theFile.getCur_code().toString();
        GTPCompany company = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
        String base_cur_code = company.getBase_cur_code();

        // When the base currency and the transfer currency are the same, the code is added twice;
        // this does no harm because the list is only used for contains checks.
        List<String> ccycode = new ArrayList<String>();
        ccycode.add(base_cur_code);
        ccycode.add(ft_cur_code);
        /* The charge account needs to be
         * 1. Part of FT Entity 2. In the base or the FT Currency */
        List<String> chargeAccounts = searchAccounts(data, entity, ccycode);
        // The result is true only when the exact account number string is among the user's
        // accounts of that entity in one of the two currencies. For example, with base GBP and
        // transfer EUR, a charge account in USD returns false.
        return chargeAccounts.contains(charge_act);
    }

    /**
     * Checks the charge account entered by the user in a template.
     * @param data RunData
     * @param theFile TemplateFundTransferFile
     * @param charge_act the charge account
     * @return boolean Flag
     * @throws GTPException
     */
    public static boolean validateChargeAccounts(RunData data, TemplateFundTransferFile theFile, String charge_act) throws GTPException
    {

        GTPUser user = (GTPUser)data.getUser();
        String entity = theFile.getEntity().toString();
        // Same check as the FundTransferFile overload, but the transfer currency is read from the
        // fund transfer held inside the template.
        String ft_cur_code = theFile.getFundTransfer().getCur_code().toString();
        GTPCompany company = GTPSecurity.getCompany(user.getCompany(), user.getCompanyType());
        String base_cur_code = company.getBase_cur_code();

        List<String> ccycode = new ArrayList<String>();
        ccycode.add(base_cur_code);
        ccycode.add(ft_cur_code);
        /* The charge account needs to be
         * 1. Part of FT Entity 2. In the base or the FT Currency */
        List<String> chargeAccounts = searchAccounts(data, entity, ccycode);
        return chargeAccounts.contains(charge_act);
    }


    /**
     * Cancels a post-dated transfer from the posted encrypted XML: it decrypts, checks the product
     * context and optional reauthentication, stamps the release user and time with fixed status
     * codes, and saves the product directly.
     */
    public ConcreteElement cancelPostDatedFT(RunData data){

        GTPUser user = (GTPUser) data.getUser();

        String language = user.getLanguage();
        // The featureid and operation parameters only build the localization arguments for the
        // FEATURES_KO message returned when reauthentication throws.
        String loginName = data.getParameters().getString("featureid", null);
        String operation = data.getParameters().getString("operation", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_USER", loginName);
        String xmlString;
        try
        {
            // Decryption failures return error content before any file is built, so nothing is
            // changed in the database.
            xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de)
        {
            return (new GTPException(de)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te)
        {
            return (new GTPException(te)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        FundTransferFile theFile = null;
        TransactionProductFile tnxProdFile = null;

        try
        {
            // The factory builds the transaction file from the decrypted XML, and the result is
            // cast to FundTransferFile; attachments and company data are set on it before the
            // security check.
            tnxProdFile = ProductFactory.newTransactionProductFile("FT", xmlString,user.getLanguage());
            theFile = (FundTransferFile) tnxProdFile;
            theFile.populateAttachments(data.getParameters().get("attids"));
            theFile.getCompany_id().setValue(user.getCompanyId());
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            // A failed product context check throws a GTPException, which the outer catch turns
            // into an "E" message for this file.
            if (!GTPSecurityCheck.checkProductContext(theFile, data))
                throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());

            try   {   

                // A "DRAFT_FEATURES" operation is reauthenticated as a save and any other
                // operation as a submit; getReAuthConfigParams("01") supplies the product and
                // transaction type codes for the lookup.
                String reAuthOperation = "DRAFT_FEATURES".equals(operation) ? "save" : "submit";
                if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                    String reAuthType = GTPSecurityCheck.getReAuthType(user, reAuthOperation, getReAuthConfigParams("01"));
                    // A reauthentication type of "01" skips the credential check; any other type
                    // runs reauthenticate, and a failed check returns the standard failure content
                    // without saving.
                    if(!"01".equals(reAuthType)){
                        GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data,theFile), reAuthType);
                        if (!authentication.isAuthenticated()) {                                   
                            return AuthenticationUtil.returnFailedReauthenticationContent(language);	
                        }
                    }
                }
            }
            catch (Exception e){
                return new GTPException(data, "Cancel Post dated ", e).toECS(language,"FEATURES_KO", args);

            }
            // Update the fund transfer
            Timestamp currentDate = new Timestamp(System.currentTimeMillis());
            // The release user and time are recorded before the three status codes are set, and
            // everything is saved in one saveIntoDB call on the product.
            theFile.getRelease_user_id().setValue(user.getId());
            theFile.getRelease_dttm().setValue(currentDate);
            theFile.getTnx_stat_code().setValue("09");
            theFile.getProd_stat_code().setValue("06");
            theFile.getSub_tnx_stat_code().setValue("16");
            theFile.getProduct().saveIntoDB();
            // "Y" marks success in the confirmation message for this file.
            return new GTPMessage(data, theFile, "Y");
        }
        catch (GTPBusinessValidationException e)
        {
            return (new GTPMessage(language,e.getMessageKey(),e.getMessageArgs())); 
        }
        catch (GTPException e)
        {
            return (new GTPMessage(data, theFile, "E"));
        }
    }

    //Checks whether bank data exists for the bank name and, if given, the BIC
    public boolean checkBankDataExistence(StringField bankname, StringField bicCode) throws GTPException
    {
        // Returns true when GTP_BANK_DATA holds at least one row with this bank name and, if a BIC
        // is given, that BIC. A null or empty BIC makes the check by name only.
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Inside - checkBankDataExistence()") ;
        }

        boolean bankDataExists = false;
        Connection connection = null;
        PreparedStatement preparedStmt = null;
        ResultSet resultSet = null;
        String bankDataQuery = null;


        try
        {
            connection = PoolBrokerService.getConnection();
            bankDataQuery = SQL_CHECK_BANK_EXISTENCE;
            // The BIC condition is added only for a non-null, non-empty BIC, and the same test
            // guards the second setString below, so the number of placeholders always matches the
            // number of bound values. For example, an empty BIC gives the query with one
            // placeholder, bound to the bank name only.
            if ((bicCode!=null)&&(StringUtils.isNotEmpty(bicCode.getValue())))
            {
                bankDataQuery += " and bic = ? ";
            }

            StringBuilder query = new StringBuilder(bankDataQuery);
            preparedStmt = connection.prepareStatement(query.toString());
            // The bank name is bound through toString() of the field, not getValue().
            preparedStmt.setString(1, bankname.toString());
            if ((bicCode!=null)&& (StringUtils.isNotEmpty(bicCode.getValue())))
            {
                preparedStmt.setString(2, bicCode.toString());
            }
            resultSet = preparedStmt.executeQuery();
            // count(*) gives exactly one row; the flag becomes true when that count is above zero
            // and stays false when it is zero.
            while(resultSet.next())
            {
                int count = resultSet.getInt(1);
                if( count > 0)
                {
                    LOG.info("Bank Data is available.");
                    bankDataExists = true;
                }
            }

        }
        catch (SQLException sqlException)
        {
            LOG.error("LOGERR: Error in executing the query.",sqlException );
            throw new GTPException("Exception Caught in GTPException()", sqlException);
        }
        catch (Exception e)
        {
            LOG.error("LOGERR: Error in executing the query.", e);
            throw new GTPException("Exception Caught in GTPException()", e);
        }
        finally
        {
            // Connection, statement and result set are closed in finally, on success and on
            // failure alike.
            Utils.closeResources(connection, preparedStmt, resultSet);
        }
        if (LOG.isDebugEnabled())
        {
            LOG.info("Leaving - checkBankDataExistence()") ;
        }
        return bankDataExists;
    }


    /** This method is used to initiate FT with values from an existing LC.
     */
    public ElementContainer initiateFTFromExistingLC(RunData data)
    {

        // Builds a new FT from the letter of credit named by the referenceid parameter, copying
        // the amount, currency, parties, bank and charge account, and links the new transfer to
        // the LC.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String referenceId = data.getParameters().getString("referenceid");
        FundTransferFile newFile = new FundTransferFile();
        try 	
        {
            MasterLetterOfCreditFile existingFile = new MasterLetterOfCreditFile();
            // The LC is loaded first; if it cannot be retrieved, the GTPException is rendered with
            // ERROR_MSG_PRODUCTFILE_RETRIEVE.
            existingFile.retrieveFileFromExisting(referenceId);

            // Defaults are applied before the LC values are copied, so the copied values overwrite
            // any defaults.
            newFile.defaultValues(data, "FT");
            //Set the FT Type
            newFile.getFundTransfer().getFt_type().setValue("02");

            //Set Charge Account and certain fields from LC to FT
            newFile.getFundTransfer().setFee_act_no(existingFile.getLetterOfCredit().getFee_act_no());
            // The LC amount is used for the amount, the transaction amount and the liability
            // amount, and the LC currency for both currency codes.
            newFile.setAmt(existingFile.getAmt());
            newFile.setTnx_amt(existingFile.getAmt());
            newFile.setCur_code(existingFile.getCur_code());
            newFile.setTnx_cur_code(existingFile.getCur_code());
            newFile.setLiab_amt(existingFile.getAmt());
            newFile.setSender(existingFile.getSender());
            newFile.addCounterparty(existingFile.getReceiver());
            // The LC entity is copied only when it is not null and not empty; it is kept only if
            // that entity, looked up for the new file's company, lists the FT product code,
            // otherwise the entity is set to empty.
            if(!(existingFile.getEntity().isNull()) &&  existingFile.getEntity().getValue().length() != 0){
                Entity entity = new Entity();
                entity.retrieve(newFile.getCompany_id().getValue().toString(), existingFile.getEntity().getValue());
                if(entity.getProducts().contains(newFile.getProduct_code().getValue())) {
                    newFile.setEntity(existingFile.getEntity());
                }else{
                    newFile.setEntity(new StringField(""));
                }
            }
            // The LC advise-through bank becomes the account-with bank of the transfer.
            newFile.setAccount_with_bank(new Bank(existingFile.getAdvise_thru_bank()));

            ((Counterparty) newFile.getListOfCounterparties().get(0)).setCounterparty_label(existingFile.getBo_ref_id());
            ((Counterparty) newFile.getListOfCounterparties().get(0)).setCounterparty_cur_code(existingFile.getCur_code());
            ((Counterparty) newFile.getListOfCounterparties().get(0)).setCounterparty_amt(existingFile.getAmt());

            // The main bank list is built after the counterparty fields are set; the first
            // counterparty (index 0) receives the LC back-office reference as its label, along
            // with the LC currency and amount.
            newFile.initializeListOfMainBanks(data);

            //link to this LC the newFile
            newFile.linkTnxfile(existingFile, "02");
            // The "entities" presentation field carries the number of FT entities of the user for
            // the stylesheet.
            final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FT").size()));
            field1.setName("entities");
            newFile.getPresentationFields().addField("entities", field1);

            //Mark the option to use when passing XSLT
            Hashtable dic = new Hashtable();
            // The dictionary option TEMPLATE and the confirmation details flag, computed for
            // "SCRATCH", are passed to the create stylesheet together with the crypto parameters.
            dic.put("option", "TEMPLATE");
            boolean transactionConfirmationDetailsEnable = isConfirmationDetailsEnabled(newFile.getProduct_code(), newFile.getSub_product_code(),"SCRATCH", user);
            dic.put("transaction_confirmation_details_enable", transactionConfirmationDetailsEnable);
            //Encryption and Decryption for PII Data Fields

            CryptoUtility.populateTransactionCryptoParams(data, dic);

            // Renders with the fixed FT create stylesheet rather than one chosen by
            // ProductInitializerService.
            return ProductTool.parseToECS(newFile, data, URLAliasesResourceProvider.STYLESHEET_FT_CREATE_URL,dic);
        } catch (GTPBusinessValidationException e) {
            return (new GTPMessage(language,e.getMessageKey(),e.getMessageArgs())); 	
        }
        catch (GTPException gtpException)
        {
            return gtpException.toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

    }

    public ElementContainer initiateFTFromScratch(RunData data)
    {
        // The option parameter can be rewritten in the request below, so it is read again from the
        // request before each later use.
        String option = data.getParameters().getString("option");
        String operation = data.getParameters().getString("operation");
        GTPUser user = (GTPUser)data.getUser();

        String language = user.getLanguage();
        String local_language = DefaultResourceProvider.LOCAL_LANGUAGE; 
        try
        {
            FundTransferFile scratchFile = new FundTransferFile();
            scratchFile.defaultValues(data, "FT");

            final IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            // The entity count shown is forced to 1 when the user has more than one FT entity and
            // the defaults already chose an entity. For example, 3 entities with a default entity
            // give 1, while 3 entities and no default entity stay 3.
            Integer noOfEntity = new Integer(user.getEntities("FT").size());
            String entityAbbvName = scratchFile.getEntity().getValue();
            if(!(1 >= noOfEntity) && !StringUtils.isEmpty(entityAbbvName)){
                noOfEntity = 1;
            }
            field.setValue(noOfEntity);
            field.setName("entities");
            scratchFile.getPresentationFields().addField("entities", field);

            // The main bank list is built for the defaulted entity.
            scratchFile.initializeListOfMainBanks(data,entityAbbvName);

            // The stylesheet is chosen before initialize runs here; the other open methods
            // initialize first.
            final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
            final String stylesheet =  ftService.getStyleSheet(data,user,scratchFile);    	
            ftService.initialize(data, user, scratchFile);

            /** Add the bank business date as today's date **/
            final DateField currentDate = new DateField(Utils.getBankBusinessDate(data));
            scratchFile.getPresentationFields().addField(TODAYS_DATE, currentDate);

            /* Add base currency code */
            FundTransferUtils.addBaseCurCode(scratchFile, data);


            Hashtable dic = new Hashtable();


            // For any operation other than SCRATCH, the request option is rewritten: MT101 and
            // MT103 become REMITTANCE_CORP, and FI103 and FI202 become REMITTANCE_FI.
            if (operation != null && !operation.equals("SCRATCH")) {
                option = data.getParameters().get("option");
                if (option != null && (option.equals("MT101") || option.equals("MT103"))) {
                    data.getParameters().setString("option", "REMITTANCE_CORP");
                } else if (option != null && (option.equals("FI103") || option.equals("FI202"))) {
                    data.getParameters().setString("option", "REMITTANCE_FI");
                }
            }
            if (operation != null  ) {
                // Because the option is read back after that rewrite, the MT103, FI103 or FI202
                // test only matches when the operation is SCRATCH; remittance details also require
                // the FT_FR_DISPLAY resource.
                option = (String) data.getParameters().get("option");
                // check for the option if remittance xml text required
                if (DefaultResourceProvider.getResource("FT_FR_DISPLAY") != null && option != null && (option.equals("MT103") || option.equals("FI103") || option.equals("FI202"))) {
                    String xmlBuffer = FundTransferUtils.remittancDetails(scratchFile, data);
                    final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                    remittanceField.setValue(xmlBuffer);
                    remittanceField.setName(REMITTANCE_TEXT);
                    scratchFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
                }

            }
            // Only the SCRATCH_DOM option adds the transfer purpose XML.
            if (data.getParameters().get("option") != null) {
                option = (String) data.getParameters().get("option");
                // check for the option if transfer proposal xml text required
                if (option != null && option.equals("SCRATCH_DOM")) {
                    String xmlBuffer = FundTransferUtils.transferProposalDetails(scratchFile, data);
                    final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                    transferPurposeField.setValue(xmlBuffer);
                    transferPurposeField.setName(TRANSFER_PURPOSE);
                    scratchFile.getPresentationFields().addField(TRANSFER_PURPOSE, transferPurposeField);
                }

            }


            // The confirmation flag, both languages, the SCRATCH application date option, the
            // multi-bank flag ("Y" for group customers) and the nickname setting are passed to the
            // stylesheet along with the crypto parameters.
            boolean transactionConfirmationDetailsEnable = isConfirmationDetailsEnabled(scratchFile.getProduct_code(), 
                    scratchFile.getSub_product_code(),"SCRATCH", user);
            dic.put("transaction_confirmation_details_enable",
                    transactionConfirmationDetailsEnable);
            dic.put("user_language", language);
            dic.put("local_language", local_language);
            dic.put("option_for_app_date", "SCRATCH");
            dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
            dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);
            CryptoUtility.populateTransactionCryptoParams(data,dic);

            return ProductTool.parseToECS(scratchFile, data, stylesheet,dic);
        }
        catch (GTPBusinessValidationException e)
        {
            return (new GTPMessage(language,e.getMessageKey(),e.getMessageArgs())); 	
        }
        catch (GTPException gtpException)
        {
            // Other GTP errors render ERROR_MSG_PRODUCTFILE_RETRIEVE in the user's language.
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    public ElementContainer initiateFTFromTemplate(RunData data)
    {	
        // Builds a new FT from a stored template, then checks its pre-approved beneficiary against
        // the master record: a deleted beneficiary is flagged, a changed one is refreshed, and
        // access to regular beneficiaries is enforced.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        String templateId = data.getParameters().getString("templateid");
        String productCode = data.getParameters().getString("productcode");
        String subProductCode = data.getParameters().getString("subproductcode");
        StaticAccount masterBeneficiary = new StaticAccount();

        try
        {
            // The template is looked up by template id, company id, product code and sub-product
            // code, the last two taken from the request.
            final TemplateFundTransferFile templateFile = (TemplateFundTransferFile)ProductFactory.newTemplateFile("FT");
            templateFile.retrieveFileFromTemplate(templateId, ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);

            /* the new file (built from an existing template) */
            final FundTransferFile newFile = new FundTransferFile(templateFile);

            List<Counterparty> counterpartyList = newFile.getListOfCounterparties();     
            ObjectData theObj = newFile.getProduct().getObjectData(); 
            // Both pre-approved values are null when the field is absent from the object data,
            // which skips the master beneficiary lookup below.
            String pre_approved_status = newFile.getProduct().getObjectData().getField(PRE_APPROVED_STATUS) == null? null : ((StringField) newFile.getProduct().getObjectData().getField(PRE_APPROVED_STATUS)).getValue();
            String pre_approved = newFile.getProduct().getObjectData().getField(PRE_APPROVED) == null? null : ((StringField) newFile.getProduct().getObjectData().getField(PRE_APPROVED)).getValue();


            DateField pre_approved_dttm = (DateField) newFile.getProduct().getObjectData().getField("pre_approved_dttm");   	      	
            DateField beneficiaryLastModifiedDate = new DateField();

            // When a beneficiary id is present, the master beneficiary is loaded by account_id,
            // and its modification date becomes the reference for the change check below.
            if (pre_approved != null){
                BulkReferencesSet referencesSet = new BulkReferencesSet();
                referencesSet.add(new BulkReference("account_id", pre_approved));
                masterBeneficiary.retrieveFromDB(referencesSet);
                beneficiaryLastModifiedDate = masterBeneficiary.getModified_dttm();
            }

            // An id that is present but finds no master record marks the beneficiary as changed
            // and no longer valid, with the localized deleted-beneficiary message.
            if(StringUtils.isNotEmpty(pre_approved) && masterBeneficiary.getAccount_id().getValue() == null){
                FundTransferUtils.setBeneChangedAndNoLongerValidFields(newFile, Localization.getGTPString(language, "ON_SUBMIT_PAB_DELETED_MESSAGE_TEMPLATE_COPY_FROM"));
            }


            // When the master beneficiary was modified after the template recorded
            // pre_approved_dttm, the draft-mode fields showing the change are set.
            if ( FundTransferUtils.hasBeneChanged(beneficiaryLastModifiedDate, pre_approved, pre_approved_dttm))
            {     
                FundTransferUtils.setBeneChangedFieldsForDraftMode(language, newFile, masterBeneficiary, theObj);

            }
            // For sub-products other than INT, BILLP and BILLS, each named counterparty needs
            // either a pre-approved status other than null, empty or "N", or the
            // ft_regular_beneficiary_access permission; otherwise the method returns
            // NO_REGULAR_BENEFICIARY_ACCESS instead of the form.
            if (!(subProductCode.equals("INT") ||
                    subProductCode.equals("BILLP") ||
                    subProductCode.equals("BILLS"))) 
            {

                for (Counterparty curCounterParty : counterpartyList) 
                {
                    final String name = curCounterParty.counterparty_name.toString();

                    if(name != null && !name.equals("") && newFile.getListOfCounterparties().size() > 0){

                        if ((pre_approved_status != null && !"".equals(pre_approved_status) && !pre_approved_status.equals("N")) 
                                || GTPSecurityCheck.hasPermission(Utils.getUserACL(data),
                                        "ft_regular_beneficiary_access", Utils.getUserEntities(data))){
                            BulkReferencesSet referencesSet = new BulkReferencesSet();
                            referencesSet.add(new BulkReference("account_id",  pre_approved));
                            masterBeneficiary.retrieveFromDB(referencesSet);
                            beneficiaryLastModifiedDate = masterBeneficiary.getModified_dttm();	        	
                        } 				
                        else{
                            return (new GTPMessage(language,"NO_REGULAR_BENEFICIARY_ACCESS",null));
                        }	

                    }
                }
            }


            // The first counterparty is refreshed from the master beneficiary whenever a
            // pre-approved id is present.
            if (newFile.getListOfCounterparties().size() > 0 && StringUtils.isNotEmpty(pre_approved)) 
            {
                Counterparty beneficiary = (Counterparty) newFile.getListOfCounterparties().get(0);
                FundTransferUtils.fillBeneficiaryWithMasterBeneficiaryDetails(theObj, masterBeneficiary, beneficiary);
            }
            // Main banks and defaults are applied after the beneficiary is filled, so they act on
            // the template values.
            newFile.initializeListOfMainBanks(data);
            newFile.defaultValues(data, "FT");
            //Recurring payment: the recurring start date becomes the issue date
            ObjectData objectData = newFile.getFundTransfer().getObjectData();
            StringField isRecurringPaymentEnabledField = (StringField) objectData.getField("recurring_payment_enabled");
            DateField recurringDateField = (DateField) objectData.getField("recurring_start_date");
            // When recurring payment is "Y" and a start date exists, the issue date is set to the
            // recurring start date; for example, a start date of the 15th overrides the defaulted
            // issue date.
            if(isRecurringPaymentEnabledField != null && isRecurringPaymentEnabledField.getValue() != null &&
                    "Y".equals(isRecurringPaymentEnabledField.getValue()) &&
                    recurringDateField != null && recurringDateField.getValue() != null ){
                DateField  startDateField = ((DateField) objectData.getField("recurring_start_date"));
                newFile.getFundTransfer().getIss_date().setValue(recurringDateField.getValue());
            }

            /* Overwrite the value of the customer reference */
            newFile.getFundTransfer().getCust_ref_id().setValue(templateFile.getFundTransfer().getCust_ref_id().getStringValue());
            /* Add the parameter "entities" */
            final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FT").size()));
            field1.setName("entities");
            newFile.getPresentationFields().addField("entities", field1);

            // Remittance details are added only for MT103, FI103 and FI202 and only when
            // FT_FR_DISPLAY is configured.
            if (DefaultResourceProvider.getResource("FT_FR_DISPLAY") != null && 
                    ("MT103".equals(newFile.getSub_product_code().getValue())||
                            "FI103".equals(newFile.getSub_product_code().getValue())||
                            "FI202".equals(newFile.getSub_product_code().getValue()))&&
                            DefaultResourceProvider.getResource("FT_FR_DISPLAY") != null){
                /* remittance tag in FT other bank file using additional xml_text field  */
                String xmlBuffer= FundTransferUtils.remittancDetails(newFile,data);
                final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                remittanceField.setValue(xmlBuffer);
                remittanceField.setName(REMITTANCE_TEXT);
                newFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
            }

            // The DOM sub-product always gets the transfer purpose XML.
            if (("DOM").equals(newFile.getSub_product_code().getValue())){
                /* transfer proposal tag in fund transfer file using additional xml_text field  */
                String xmlBuffer= FundTransferUtils.transferProposalDetails(newFile,data);
                final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                transferPurposeField.setValue(xmlBuffer);
                transferPurposeField.setName(TRANSFER_PURPOSE);
                newFile.getPresentationFields().addField(TRANSFER_PURPOSE, transferPurposeField);
            }
            // initialize runs before the stylesheet is chosen, so the choice sees the initialized
            // file.
            final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
            ftService.initialize(data, user, newFile);
            final String stylesheet = ftService.getStyleSheet(data, user, newFile);
            Hashtable dic = new Hashtable();
            dic.put("option", "TEMPLATE");
            boolean transactionConfirmationDetailsEnable = isConfirmationDetailsEnabled(newFile.getProduct_code(), newFile.getSub_product_code(),"SCRATCH", user);
            dic.put("transaction_confirmation_details_enable",
                    transactionConfirmationDetailsEnable);            
            dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
            dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);
            //Encryption and Decryption for PII Data Fields
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            // The encrypted applicant reference is placed in the request before rendering.
            newFile.buildEncryptedApplicantReferenceIntoRequest();
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        }
        catch (GTPException gtpException)
        {
            // Only GTPException is caught here; business validation errors are also GTPExceptions
            // in this code and render the generic retrieval error.
            return gtpException.toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Starts a standing order (TransferOrderFile, product "TO") from scratch with the TO entity
     * count and the fixed TO create stylesheet.
     */
    public ElementContainer initiateStandingOrderFTFromScratch(RunData data)
    {
        data.getParameters().getString("option");
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        try
        {
            TransferOrderFile scratchFile = new TransferOrderFile();
            scratchFile.defaultValues(data, "TO");
            scratchFile.initializeListOfMainBanks(data);

            final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            field1.setValue(new Integer(user.getEntities("TO").size()));
            field1.setName("entities");
            scratchFile.getPresentationFields().addField("entities", field1);

            String stylesheet = URLAliasesResourceProvider.STYLESHEET_TO_CREATE_URL;
            Hashtable dic = new Hashtable();
            boolean transactionConfirmationDetailsEnable = isConfirmationDetailsEnabled(scratchFile.getProduct_code(), scratchFile.getSub_product_code(), "SCRATCH", user);
            dic.put("transaction_confirmation_details_enable",transactionConfirmationDetailsEnable);
            //Encryption and Decryption for PII Data Fields
            CryptoUtility.populateTransactionCryptoParams(data, dic);

            return ProductTool.parseToECS(scratchFile, data, stylesheet,dic);
        }
        catch (GTPBusinessValidationException e)
        {
            return (new GTPMessage(language,e.getMessageKey(),e.getMessageArgs())); 	
        }
        catch (GTPException gtpException)
        {
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }
    public ElementContainer openExistingFT(RunData data)
    {
        // Opens an existing transfer as a new transaction whose kind is set by tnxtype;
        // "ACTION_REQUIRED" also links it to the pending cross reference of its parent
        // transaction.
        GTPUser user = (GTPUser)data.getUser();
        String language = user.getLanguage();
        final String referenceId = data.getParameters().getString("referenceid");
        final String option = data.getParameters().getString("option");
        final String tnxType = data.getParameters().getString("tnxtype");

        try 
        {				
            MasterFundTransferFile masterFile = new MasterFundTransferFile();
            // The master record holds the current state of the transfer, and the new file copies
            // it under a freshly generated transaction id.
            masterFile.retrieveFileFromExisting(referenceId); 				

            FundTransferFile newFile = new FundTransferFile(masterFile);
            newFile.getTnx_id().setValue(TransactionIdGenerator.generate());
            // For ACTION_REQUIRED, the parent transaction named by tnxid is loaded, and the first
            // cross reference of type "01" without a child transaction is pointed at the new
            // transaction id; the break makes sure only one reference is linked.
            if ( "ACTION_REQUIRED".equals(option))
            {  	
                String tnxId    = data.getParameters().getString("tnxid");
                TransactionProductFile father = ProductFactory.newTransactionProductFile(newFile.getProduct_code().getValue());
                father.retrieveFileFromTnx(referenceId, tnxId);
                Iterator ite = father.getCrossReferences().iterator();
                while(ite.hasNext()) {
                    CrossReference crossReference = (CrossReference)ite.next();
                    // Link the first cross reference of type 01 that has no child transaction yet
                    if ("01".equals(crossReference.getType_code().getValue())&& crossReference.getChild_tnx_id().isNull()) {
                        crossReference.setChild_tnx_id(newFile.getTnx_id());
                        newFile.getCrossReferences().add(crossReference);	    
                        break;
                    }
                }
            }
            // Erase the charge account copied from the masterfile
            newFile.getFundTransfer().setFee_act_no(null);

            // tnxType "01" reapplies defaults and main banks, keeps the master's main bank, and
            // clears the reference and ISO code of both the account-with and the pay-through bank
            // so they must be entered again.
            if ("01".equals(tnxType))
            {
                newFile.defaultValues(data, "FT");
                newFile.initializeListOfMainBanks(data);
                newFile.setMain_bank(new Bank(masterFile.getMain_bank()));
                newFile.getAccount_with_bank().getReference().setValue(null);
                newFile.getAccount_with_bank().getIso_code().setValue(null);
                newFile.getPay_through_bank().getReference().setValue(null);
                newFile.getPay_through_bank().getIso_code().setValue(null);

                final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                field1.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FT").size()));
                field1.setName("entities");
                newFile.getPresentationFields().addField("entities", field1); 	
            }
            else if ("03".equals(tnxType))
            {
                // tnxType "03" stores the master file XML, without its header, as
                // org_previous_file so the stylesheet can show the original.
                XMLTextField yfield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                yfield.setValue(Utils.cutXMLHeader(masterFile.toXML(((GTPUser) data.getUser()).getLanguage())));
                yfield.setName("org_previous_file");
                newFile.getPresentationFields().addField("org_previous_file", yfield);
            }
            else if ("14".equals(tnxType)) 
                newFile.getTnx_amt().setValue(masterFile.getFundTransfer().getAmt().getValue());
            // Remittance XML for MT103, FI103 and FI202 when FT_FR_DISPLAY is configured; DOM adds
            // the transfer purpose XML.
            if (("MT103".equals(newFile.getSub_product_code().getValue())||
                    "FI103".equals(newFile.getSub_product_code().getValue())||
                    "FI202".equals(newFile.getSub_product_code().getValue()))&&
                    DefaultResourceProvider.getResource("FT_FR_DISPLAY") != null){

                String xmlBuffer= FundTransferUtils.remittancDetails(newFile,data);
                final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                remittanceField.setValue(xmlBuffer);
                remittanceField.setName(REMITTANCE_TEXT);
                newFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
            }
            if (("DOM").equals(newFile.getSub_product_code().getValue())){
                /* transfer proposal tag in fund transfer file using additional xml_text field  */
                String xmlBuffer= FundTransferUtils.transferProposalDetails(newFile,data);
                final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                transferPurposeField.setValue(xmlBuffer);
                transferPurposeField.setName(TRANSFER_PURPOSE);
                newFile.getPresentationFields().addField(TRANSFER_PURPOSE, transferPurposeField);
            }



            // initialize runs before the stylesheet is chosen; the dictionary then carries the
            // confirmation flag, the multi-bank flag, the nickname setting and the crypto
            // parameters.
            final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
            ftService.initialize(data, user, newFile);
            final String stylesheet = ftService.getStyleSheet(data, user, newFile);
            Hashtable dic = new Hashtable();
            boolean transactionConfirmationDetailsEnable = isConfirmationDetailsEnabled(newFile.getProduct_code(), newFile.getSub_product_code(),"SCRATCH", user);
            dic.put("transaction_confirmation_details_enable",
                    transactionConfirmationDetailsEnable);
            dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
            dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);
            //Encryption and Decryption for PII Data Fields

            CryptoUtility.populateTransactionCryptoParams(data, dic);
            newFile.buildEncryptedApplicantReferenceIntoRequest();
            return ProductTool.parseToECS(newFile, data, stylesheet, dic); 
        }
        catch (GTPBusinessValidationException e)
        {
            return (new GTPMessage(language,e.getMessageKey(),e.getMessageArgs())); 	
        }
        catch (GTPException gtpException)
        {
            return gtpException.toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }

    /**
     * Display the static page of the screen selected by the option
     */
    public ConcreteElement openGeneralModule(RunData data)
    {
        // Returns the localized static HTML page of the screen picked by the option parameter,
        // falling back to the screen of the current request.
        ElementContainer root = new ElementContainer();
        String language          = ((GTPUser)data.getUser()).getLanguage();
        GTPScreen gtpScreen      = GTPRequestActionBinder.getGTPScreen(data.getScreen());
        String path              = data.getScreen();
        final String option      = data.getParameters().getString("option");
        // PI, REMITTANCE, REMITTANCE_FI, BILL and CQS each select a fixed screen; any other option
        // keeps the request screen.
        if (option != null && option.equals("PI")) {
            gtpScreen      = GTPRequestActionBinder.getGTPScreen("PIScreen");
        }
        else if (option != null && option.equals("REMITTANCE")) {
            gtpScreen      = GTPRequestActionBinder.getGTPScreen("RemittanceScreen");
        }
        else if (option != null && option.equals("REMITTANCE_FI")) {
            gtpScreen      = GTPRequestActionBinder.getGTPScreen("RemittanceFIScreen");
        }
        else if (option != null && option.equals("BILL")) {
            gtpScreen      = GTPRequestActionBinder.getGTPScreen("BillPaymentScreen");
        }
        else if (option != null && option.equals("CQS")) {
            gtpScreen      = GTPRequestActionBinder.getGTPScreen("ChequeServicesScreen");
        }
        try
        {
            // The page path is the screen's default static URL plus "_", the language and ".html";
            // for example, base "ft/general" with language "en" gives "ft/general_en.html".
            path = PortalResources.getResource(gtpScreen.getDefaultStaticURL() + "_" + language + ".html").toString();
            root.addElement(URLAliasesResourceProvider.getPage(path, Localization.getDefaultCharSet(language)));
            return root;
        } catch (Exception e)
        {
            final String error="Open General, Exception, Path : " + path;
            GTPException gtpException=new GTPException(data, error, e);
            return gtpException.toECS(language,"ERROR_MSG_GLOGAL_FORM");
        }
    }

    public ElementContainer openPendingFT(RunData data)
    {
        // Opens a pending transaction in DRAFT (editable) or UNSIGNED (view) mode, revalidating
        // the pre-approved beneficiary and its bank data, and hands SE references to the secure
        // email portlet.
        GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        String local_language = DefaultResourceProvider.LOCAL_LANGUAGE; 

        String mode = data.getParameters().getString("mode");
        String referenceId = data.getParameters().getString("referenceid");
        String tnxId = data.getParameters().getString("tnxid");
        String tnxType = data.getParameters().getString("tnxtype");
        // The product code is derived from the reference id, which decides whether the SE branch
        // below is taken.
        String productCode = ProductFactory.getProductCode(referenceId);
        String parentRefId = data.getParameters().getString("parentreferenceid");
        FundTransferFile pendingFile = new FundTransferFile();
        DateField beneficiaryLastModifiedDate = null;

        StringField message = (StringField) BulkFieldFactory.newAdditionalField("string");
        final StaticAccount masterBeneficiary = new StaticAccount();

        String serverMessage = "";
        // These dictionary entries are shared by every render path in this method, including the
        // early returns.
        Hashtable dic = new Hashtable();
        dic.put("user_language", language);
        dic.put("local_language", local_language);
        dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
        dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);
        try {
            /* check if the pending file is a FT or SE and forward to the specific SE portlet if necessary */
            if(productCode.equalsIgnoreCase("SE")){
                // SE references are opened by a SecureEmailPortlet instance created by reflection,
                // and its result is returned as is.
                SecureEmailPortlet sePortlet = (SecureEmailPortlet) Class.forName("com.oblatro.portal.product.se.portlets.SecureEmailPortlet").newInstance();
                return sePortlet.openPendingSE(data);
            }
            else {
                pendingFile.retrieveFileFromTnx(referenceId, tnxId);

                String subTnxTypeCode = pendingFile.getSub_tnx_type_code().toString();

                String subProductCode = pendingFile.getSub_product_code().toString();

                /* Validate INT files on open in unsigned mode */
                if("INT".equals(subProductCode) && "UNSIGNED".equals(mode)){
                    try {
                        Map<String, Object> context = new HashMap<String, Object>();
                        context.put("user", data.getUser());
                        context.put("rundata", data);
                        Set<String> paramKeys = data.getParameters().keySet();
                        for (String key : paramKeys) {
                            context.put(key, data.getParameters().getObject(key));
                        }
                        pendingFile.validateContext(context);
                    } catch (GTPBusinessValidationException e) {
                        final ElementContainer root = new ElementContainer();
                        root.addElement(e.getMessageFromKey(user.getLanguage()));
                        return root;
                    }
                }

                // The parent reference id is exposed as FB_REF_ID for the bank invoice screens.
                pendingFile.preparePresentationFields(data);
                StringField parentReferenceIdField = (StringField) BulkFieldFactory.newAdditionalField("string");
                parentReferenceIdField.setValue(parentRefId);
                parentReferenceIdField.setName("FB_REF_ID");
                pendingFile.getPresentationFields().addField("FB_REF_ID", parentReferenceIdField);

                ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
                // For BANKB, the invoice details are returned in place of the form whenever
                // getInvoiceDetails gives a container.
                if(StringUtils.isNotEmpty(subProductCode) && "BANKB".equalsIgnoreCase(subProductCode)){
                    ElementContainer ec = FeesAndBillingUtils.getInvoiceDetails(parentRefId, data, language, pendingFile);
                    if(ec != null)
                        return ec;
                }

                String pre_approved = pendingFile.getProduct().getObjectData().getField(PRE_APPROVED) == null? null : ((StringField) pendingFile.getProduct().getObjectData().getField(PRE_APPROVED)).getValue();
                String pre_approved_status = pendingFile.getProduct().getObjectData().getField(PRE_APPROVED_STATUS) == null? null : ((StringField) pendingFile.getProduct().getObjectData().getField(PRE_APPROVED_STATUS)).getValue();
                String is_from_local_service = pendingFile.getProduct().getObjectData().getField(IS_FROM_LOCAL_SERVICE) == null? null : ((StringField) pendingFile.getProduct().getObjectData().getField(IS_FROM_LOCAL_SERVICE)).getValue();

                List<Counterparty> counterpartyList = pendingFile.getListOfCounterparties();

                // Apart from INT, BILLP, BILLS and BANKB, each named counterparty needs a
                // pre-approved status or the regular beneficiary permission, as in
                // initiateFTFromTemplate; on success the master beneficiary and its modification
                // date are loaded.
                if (!(subProductCode.equals("INT") ||
                        subProductCode.equals("BILLP") ||
                        subProductCode.equals("BILLS") ||
                        subProductCode.equals("BANKB"))) 
                {

                    for (Counterparty curCounterparty : counterpartyList) 
                    {
                        final String name = curCounterparty.counterparty_name.toString();

                        if(name != null && !name.equals("")){

                            if ((pre_approved_status != null && !"".equals(pre_approved_status) && !pre_approved_status.equals("N")) 
                                    || GTPSecurityCheck.hasPermission(Utils.getUserACL(data),
                                            "ft_regular_beneficiary_access", Utils.getUserEntities(data))){
                                BulkReferencesSet referencesSet = new BulkReferencesSet();
                                referencesSet.add(new BulkReference("account_id", pre_approved));
                                masterBeneficiary.retrieveFromDB(referencesSet);
                                beneficiaryLastModifiedDate = masterBeneficiary.getModified_dttm();	        	
                            } 				
                            else{
                                return (new GTPMessage(language,"NO_REGULAR_BENEFICIARY_ACCESS",null));
                            }	

                        }
                    }
                }

                // Add the parameter "entities"
                final IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                field.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FT").size()));
                field.setName("entities");
                pendingFile.getPresentationFields().addField("entities", field);


                // A draft that came from a local service opens in view mode with the flag passed
                // through, unless DefaultResourceProvider.EDITABLE_ENABLE is set; otherwise it
                // opens in edit mode with the flag "N".
                if ("DRAFT".equals(mode))
                {  		
                    if(is_from_local_service != null && is_from_local_service.equals("Y") && !(DefaultResourceProvider.EDITABLE_ENABLE)){
                        dic.put(IS_FROM_LOCAL_SERVICE, is_from_local_service);

                        dic.put("displaymode", "view");

                    }else { 
                        dic.put(IS_FROM_LOCAL_SERVICE, "N");	
                        dic.put("displaymode", "edit");
                    }
                    dic.put("mode", "DRAFT");

                    // Drafts rebuild the main bank list and the clearing and IBAN codes before any
                    // early return, so the edit form has its drop-downs.
                    pendingFile.initializeListOfMainBanks(data);
                    FundTransferUtils.setClearingCodesAndIbanCodes(pendingFile);

                    /* Skip the check if BankB subProduct type */
                    if(!("BANKB".equalsIgnoreCase(subProductCode)))
                    {
                        // A pre-approved id whose master record is gone makes a draft return at
                        // once with the deleted-beneficiary message and an empty counterparty
                        // list.
                        if(StringUtils.isNotEmpty(pre_approved) && masterBeneficiary.getAccount_id().getValue() == null)
                        {
                            serverMessage = Localization.getGTPString(language, "ON_SUBMIT_PAB_DELETED_MESSAGE");
                            pendingFile.getListOfCounterparties().clear();
                            message.setValue(serverMessage);
                            message.setName("message");
                            pendingFile.getPresentationFields().addField("message", message);
                            final String stylesheet = ftService.getStyleSheet(data, user, pendingFile);  
                            return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
                        }
                    }                           	
                }

                else if ("UNSIGNED".equals(mode)) { 
                    // Unsigned transactions are shown read-only with the customer reference
                    // fields.
                    dic.put("displaymode", "view");
                    dic.put("mode", "UNSIGNED"); 
                    pendingFile.prepareCustomerReferencesPresentationFields(data); 
                    // For tnxType "14", sub-transaction type "61" shows as TERMINATE and any other
                    // as CANCEL.
                    if (tnxType !=null && "14".equals(tnxType)){
                        if("61".equals(subTnxTypeCode))
                            dic.put("optionmode","TERMINATE");
                        else
                            dic.put("optionmode", "CANCEL");
                    }	

                    /* Skip the check if BankB subProduct type */
                    if(!("BANKB".equalsIgnoreCase(subProductCode)))
                    {
                        // In unsigned mode a deleted beneficiary only adds the message; unlike the
                        // draft branch, the counterparties are kept.
                        if(StringUtils.isNotEmpty(pre_approved) && masterBeneficiary.getAccount_id().getValue() == null){
                            serverMessage = Localization.getGTPString(language, "ON_SUBMIT_PAB_DELETED_MESSAGE");
                            message.setValue(serverMessage);
                            message.setName("message");
                            pendingFile.getPresentationFields().addField("message", message);
                            final String stylesheet = ftService.getStyleSheet(data, user, pendingFile);  
                            return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
                        }
                    }

                    // Sub-products outside this list (INT, TPT, DOM, MT101, MT103, FI202, FI103,
                    // BILLP, BILLS, PICO, PIDD) also need the beneficiary's bank to exist in
                    // GTP_BANK_DATA, matched by the master's bank name and ISO code; a missing
                    // bank returns the form with a warning.
                    if( !"INT".equals(pendingFile.getSub_product_code().getValue()) && !"TPT".equals(pendingFile.getSub_product_code().getValue()) && !("DOM").equals(pendingFile.getSub_product_code().getValue()) &&
                            !(pendingFile.getSub_product_code().getValue().equals("MT101") || pendingFile.getSub_product_code().getValue().equals("MT103") ||
                                    pendingFile.getSub_product_code().getValue().equals("FI202") || pendingFile.getSub_product_code().getValue().equals("FI103") ||
                                    pendingFile.getSub_product_code().getValue().equals("BILLP") || pendingFile.getSub_product_code().getValue().equals("BILLS") ||
                                    pendingFile.getSub_product_code().getValue().equals("PICO") || pendingFile.getSub_product_code().getValue().equals("PIDD")) && 
                                    !checkBankDataExistence(masterBeneficiary.getBank_name(), masterBeneficiary.getBank_iso_code())){
                        // Warn the user that the bank data of the beneficiary no longer exists
                        serverMessage = Localization.getGTPString(language, "ON_SUBMIT_BENE_BANKDATA_DELETED_MESSAGE");
                        message.setValue(serverMessage);
                        message.setName("message");
                        pendingFile.getPresentationFields().addField("message", message);
                        final String stylesheet = ftService.getStyleSheet(data, user, pendingFile);
                        return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
                    }
                }
                String stylesheet = null;		

                //for transaction type 03 DDA, populate this additional field allowing 
                // us to display the original copy of the file
                if("03".equals(tnxType) && "DDA".equals(subProductCode))
                {
                    FundTransferFile   previousFile   = new FundTransferFile();
                    String previousTnxId = pendingFile.previousAcceptedTnx();
                    previousFile.retrieveFileFromTnx(referenceId, previousTnxId);
                    final XMLTextField yfield = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                    yfield.setValue(Utils.cutXMLHeader(previousFile.toXML(((GTPUser) data.getUser()).getLanguage())));
                    yfield.setName("org_previous_file");
                    pendingFile.getPresentationFields().addField("org_previous_file", yfield);
                }

                // The stored pre_approved_dttm is compared with the master beneficiary's
                // modification date to detect a beneficiary changed after it was attached.
                DateField pre_approved_dttm = (DateField) pendingFile.getProduct().getObjectData().getField("pre_approved_dttm");   	      	


                if(StringUtils.isNotEmpty(pre_approved) && !FundTransferUtils.dateEqual(pre_approved_dttm,beneficiaryLastModifiedDate))
                {  
                    ObjectData theObj = pendingFile.getProduct().getObjectData();  
                    StringField modifiedBeneMessage = (StringField) BulkFieldFactory.newAdditionalField("string");
                    String modifiedBene = "N";
                    // In unsigned mode a change sets the modified-beneficiary flag to "Y" with the
                    // submit wording; in draft the flag is not added and the draft wording is
                    // used. Both refresh the first counterparty from the master record.
                    if ("UNSIGNED".equals(mode)) {
                        modifiedBene = "Y";
                        modifiedBeneMessage.setName(FT_MODIFIED_BENEFICIARY_FLAG);
                        modifiedBeneMessage.setValue(modifiedBene);
                        pendingFile.getPresentationFields().addField(FT_MODIFIED_BENEFICIARY_FLAG, modifiedBeneMessage);
                        serverMessage = Localization.getGTPString(language, "ON_SUBMIT_PAB_CHANGED_MESSAGE");
                    } else {	
                        serverMessage = Localization.getGTPString(language, "ON_SUBMIT_PAB_CHANGED_MESSAGE_DRAFT");		
                    }
                    Counterparty beneficiary = (Counterparty)pendingFile.getListOfCounterparties().get(0);
                    FundTransferUtils.fillBeneficiaryWithMasterBeneficiaryDetails(theObj, masterBeneficiary, beneficiary);

                }
                // Remittance XML for MT103, FI103 and FI202 when FT_FR_DISPLAY is configured, and
                // the transfer purpose XML for DOM.
                if(("MT103".equals(pendingFile.getSub_product_code().getValue())||
                        "FI103".equals(pendingFile.getSub_product_code().getValue())||
                        "FI202".equals(pendingFile.getSub_product_code().getValue()))&&
                        DefaultResourceProvider.getResource("FT_FR_DISPLAY") != null){
                    /* remittance tag in FT other bank file using additional xml_text field  */
                    String xmlBuffer= FundTransferUtils.remittancDetails(pendingFile,data);
                    final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                    remittanceField.setValue(xmlBuffer);
                    remittanceField.setName(REMITTANCE_TEXT);
                    pendingFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
                }

                if (("DOM").equals(pendingFile.getSub_product_code().getValue())){
                    /* transfer proposal tag in fund transfer file using additional xml_text field  */
                    String xmlBuffer= FundTransferUtils.transferProposalDetails(pendingFile,data);
                    final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                    transferPurposeField.setValue(xmlBuffer);
                    transferPurposeField.setName(TRANSFER_PURPOSE);
                    pendingFile.getPresentationFields().addField(TRANSFER_PURPOSE, transferPurposeField);
                }
                // The message field is added even when no warning was raised, with an empty string
                // as its value.
                message.setValue(serverMessage);
                message.setName("message");
                pendingFile.getPresentationFields().addField("message", message);

                ftService.initialize(data, user, pendingFile);
                stylesheet = ftService.getStyleSheet(data, user, pendingFile); 

                // Unlike the other open methods, the confirmation flag is computed for the actual
                // mode (DRAFT or UNSIGNED) rather than "SCRATCH".
                boolean transactionConfirmationDetailsEnable = isConfirmationDetailsEnabled(pendingFile.getProduct_code(), pendingFile.getSub_product_code(),mode, user);
                dic.put("transaction_confirmation_details_enable",
                        transactionConfirmationDetailsEnable);
                //Encryption and Decryption for PII Data Fields
                CryptoUtility.populateTransactionCryptoParams(data, dic);
                pendingFile.buildEncryptedApplicantReferenceIntoRequest();
                return ProductTool.parseToECS(pendingFile, data, stylesheet, dic);
            }
        }
        catch (GTPBusinessValidationException e)
        {
            return (new GTPMessage(language,e.getMessageKey(),e.getMessageArgs())); 	
        }
        catch (GTPException gtpException)
        {
            return gtpException.toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (Exception e)
        {
            final GTPException gtpException=new GTPException(e);
            return gtpException.toECS(language,"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

    }

    public ElementContainer openRejectedFT(RunData data)
    {
        // Builds a new transfer from a rejected transaction: values are copied and defaulted, the
        // application date is reset, and bank references, the recurring start date and the FX rate
        // type are cleared.
        String referenceId = data.getParameters().getString("referenceid");
        String tnxId = data.getParameters().getString("tnxid");
        GTPUser user=(GTPUser)data.getUser();
        String language=user.getLanguage();

        try
        {
            FundTransferFile rejectedFile = new FundTransferFile();
            rejectedFile.retrieveFileFromTnx(referenceId, tnxId);
            rejectedFile.initializeListOfMainBanks(data);

            FundTransferFile newFile = new FundTransferFile();
            // completeWith copies the rejected values first, then defaults are applied and the
            // application date becomes today in the user's time zone.
            newFile.completeWith(rejectedFile);
            newFile.defaultValues(data, "FT");  /* Default values */
            newFile.getAppl_date().setValue(Utils.getUserDate(((GTPUser) data.getUser()).getTimeZone()));  /* Set the application date to the current date */
            newFile.initializeListOfMainBanks(data);

            final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
            // initialize runs before the fields are cleared, so it sees the copied values.
            ftService.initialize(data, user, newFile);


            // Erase certain fields
            newFile.getAccount_with_bank().getReference().setValue(null);
            newFile.getAccount_with_bank().getIso_code().setValue(null);
            // The recurring start date and FX rate type are blanked only when those fields exist
            // in the object data.
            if (newFile.getFundTransfer().getObjectData().contains("recurring_start_date")) {
                newFile.getFundTransfer().getObjectData().getField("recurring_start_date").setValue("",language);
            }
            if (newFile.getFundTransfer().getObjectData().contains("fx_rates_type")) {
                newFile.getFundTransfer().getObjectData().getField("fx_rates_type").setValue("",language);
            }
            newFile.getPay_through_bank().getReference().setValue(null);
            newFile.getPay_through_bank().getIso_code().setValue(null);

            // Add the parameter "entities"
            final IntegerField field2 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
            field2.setValue(new Integer(((GTPUser) data.getUser()).getEntities("FT").size()));
            field2.setName("entities");
            newFile.getPresentationFields().addField("entities", field2);

            // When recurring payment is "Y", the recurring details are updated before rendering.
            StringField recurringPaymentEnabledField = (StringField)newFile.getProduct().getObjectData().getField("recurring_payment_enabled");
            String recurringPaymentEnabled = recurringPaymentEnabledField == null ? null : recurringPaymentEnabledField.getValue();
            if(recurringPaymentEnabled != null && recurringPaymentEnabled.equals("Y")) {

                FundTransferUtils.updateRecurringPaymentDetails(newFile, data);
            }

            // Encryption and Decryption for PII Data Fields
            newFile.buildEncryptedApplicantReferenceIntoRequest();
            // Today's date is the bank business date; the dictionary carries only the crypto
            // parameters.
            DateField currentDate = new DateField(Utils.getBankBusinessDate(data));
            newFile.getPresentationFields().addField(TODAYS_DATE, currentDate);

            if(("MT103".equals(newFile.getSub_product_code().getValue())||
                    "FI103".equals(newFile.getSub_product_code().getValue())||
                    "FI202".equals(newFile.getSub_product_code().getValue()))&&
                    DefaultResourceProvider.getResource("FT_FR_DISPLAY") != null){
                /* remittance tag in FT other bank file using additional xml_text field  */
                String xmlBuffer= FundTransferUtils.remittancDetails(newFile,data);
                final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                remittanceField.setValue(xmlBuffer);
                remittanceField.setName(REMITTANCE_TEXT);
                newFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
            }
            final String stylesheet = ftService.getStyleSheet(data, user, newFile);
            Hashtable dic = new Hashtable();
            CryptoUtility.populateTransactionCryptoParams(data, dic);
            return ProductTool.parseToECS(newFile, data, stylesheet, dic);
        }
        catch (GTPException gtpException)
        {
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
    }


    /**
     * Runs the submit-time checks for type "09" transfers and for the BILLP, DDA, BILLS and INT
     * cases; it returns null when the transfer may proceed, or the content to show instead.
     * submitFT calls it only outside UNSIGNED mode.
     */
    public ElementContainer preSubmitValidations(FundTransferFile theFile, RunData data, GTPUser user, String mode, String language,StringField message,String stylesheet) throws GTPException
    {
        ElementContainer errorMessage = null;
        final String ftType = theFile.getFundTransfer().getFt_type().getValue();
        // Type "09" validates the first counterparty of type "02": its account, bank country and,
        // if present, SWIFT BIC.
        if("09".equals(ftType))
        {
            List counterPartiesList = theFile.getListOfCounterparties();
            String account = null;
            String country = null;
            String cptyBicCode = null;
            final Iterator itr = counterPartiesList.iterator();
            while(itr.hasNext())
            {
                Counterparty counterparty = (Counterparty) itr.next();
                if(!"02".equals(counterparty.getCounterparty_type().getValue()))
                {
                    continue;
                }
                account = counterparty.getCounterparty_act_no().getStringValue();
                country = counterparty.getCpty_bank_country().getStringValue();
                if(counterparty.getCpty_bank_swift_bic_code() != null )
                    cptyBicCode = counterparty.getCpty_bank_swift_bic_code().getStringValue();
                break;
            }
            BulkField fldBenefiClearingCode = theFile.getProduct().getObjectData().getField("beneficiary_bank_clearing_code");	
            // Missing clearing code fields are treated as empty strings.
            String clearingCode = fldBenefiClearingCode != null ? ((StringField) fldBenefiClearingCode).getValue() : "";


            BulkField beneficiaryBankClearingCodeDesc = theFile.getProduct().getObjectData().getField("beneficiary_bank_clearing_code_desc");	
            String clearingCodeDesc = beneficiaryBankClearingCodeDesc != null  ? ((StringField) beneficiaryBankClearingCodeDesc).getValue() : "";
            String branchCode = theFile.getBrch_code().toString();
            String ccy = theFile.getFundTransfer().getCur_code().getValue();
            // A failed clearing code check returns the "E" message at once, before the IBAN, date
            // and BIC checks run.
            if(!Utils.clearingCodeValidation(clearingCode,clearingCodeDesc,account,branchCode,ccy,country))
                return new GTPMessage(data, theFile,"E");
            String currency = theFile.getCur_code().toString();
            // The IBAN check is skipped when the country is "GB" or "GBP"; a failure records the
            // error but lets the remaining checks run.
            if(!("GB".equalsIgnoreCase(country) || "GBP".equalsIgnoreCase(country)) && !Utils.isIBAN(account, branchCode, country, currency))
            {
                errorMessage =  new GTPMessage(data, theFile, "E");
            }
            // A failed request or processing date check also records the "E" message; the last
            // recorded error is the one returned.
            if(!FundTransferUtils.validateRequestDateAndProcessingDate(theFile, data))
            {
                errorMessage =  new GTPMessage(data, theFile, "E");
            }
            // An invalid BIC returns the form with INVALID_BIC_CODE, replacing any error recorded
            // above, and adds the remittance XML first so the re-rendered form keeps it.
            if(!StringUtils.isEmpty(cptyBicCode) && !Utils.ValidateSwiftCode(cptyBicCode,country)){
                final String serverMessage = Localization.getFormattedString(language,"INVALID_BIC_CODE",null);
                final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
                final String stylesheetFtUrl = ftService.getStyleSheet(data, user, theFile);
                if(("MT103".equals(theFile.getSub_product_code().getValue())||
                        "FI103".equals(theFile.getSub_product_code().getValue())||
                        "FI202".equals(theFile.getSub_product_code().getValue()))&&
                        DefaultResourceProvider.getResource("FT_FR_DISPLAY") != null){
                    /* remittance tag in FT other bank file using additional xml_text field  */
                    String xmlBuffer= FundTransferUtils.remittancDetails(theFile,data);
                    final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                    remittanceField.setValue(xmlBuffer);
                    remittanceField.setName(REMITTANCE_TEXT);
                    theFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
                }
                return getFailedContent(data, theFile, stylesheetFtUrl, serverMessage);			       		
            }

            // Type "09" transfers return here, so the sub-product checks below never run for them.
            return errorMessage;

        } 

        // BILLP / direct debit validation
        final String subProductCode = theFile.getFundTransfer().getSub_product_code().getValue();
        // BILLP transfers and ftType "DDA" are validated against the payee; on failure the
        // customer payee registration details are restored so the form is shown again complete.
        if("BILLP".equals(subProductCode) || "DDA".equals(ftType)){
            final String serverMessage = PayeeUtil.performDDABILLPValidation(theFile,ftType,language);
            if( serverMessage != null ) {
                final String customer_payee_id = theFile.getFundTransfer().getObjectData().getField("customer_payee_id").toString();
                CustomerPayeeUtil.setPayeeRegistrationDetails(theFile, customer_payee_id, language);
                final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
                final String stylesheetFtUrl = ftService.getStyleSheet(data, user, theFile);
                return getFailedContent(data, theFile, stylesheetFtUrl, serverMessage);
            }
        }
        else if("BILLS".equals(subProductCode)){
            final String serverMessage = PayeeUtil.performDDABILLPValidation(theFile,ftType,language);
            if( serverMessage != null ) {
                final String master_payee_id = theFile.getFundTransfer().getObjectData().getField("master_payee_id").toString();
                CustomerPayeeUtil.setPayeeDetails(theFile, master_payee_id, language);
                final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
                final String stylesheetFtUrl = ftService.getStyleSheet(data, user, theFile);
                return getFailedContent(data, theFile, stylesheetFtUrl, serverMessage);
            }
        }else if ("INT".equals(subProductCode)) {
            final String applicantAccount = theFile.getAccount().getStringValue();
            final String beneficiaryAccount = ((Counterparty) theFile.getListOfCounterparties().get(0)).getCounterparty_act_no().getStringValue();
            if(applicantAccount.equals(beneficiaryAccount))
            {
                final String serverMessage = Localization.getGTPString(language, "ERROR_SAME_APPLICANT_BENEFICIARY_ACCOUNT");
                final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
                final String stylesheetFtUrl = ftService.getStyleSheet(data, user, theFile);
                return getFailedContent(data, theFile, stylesheetFtUrl, serverMessage);			
            }

        }
        return errorMessage;

    }

    public ConcreteElement returnFT(RunData data)
    {
        // Returns a transaction to its sender: it decrypts the posted XML, checks context and
        // freshness, sets sub-transaction status "18", runs optional reauthentication, and saves
        // with the REJECT action.
        final GTPUser user = (GTPUser)data.getUser();
        final String language = user.getLanguage();
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        String xmlString;
        try
        {
            xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de)
        {
            return (new GTPException(de)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te)
        {
            return (new GTPException(te)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        String mode = data.getParameters().getString("mode");
        FundTransferFile theFile = null;

        try
        {    	
            theFile = (FundTransferFile) ProductFactory.newTransactionProductFile("FT", xmlString,language, mode);
            // Return comments found in the posted XML are attached to the file before it is saved.
            Narrative returnComments = ProductTool.getReturnComments(xmlString, theFile);
            if (returnComments != null)
                theFile.setReturn_comments(returnComments);
            theFile.getCompany_id().setValue(user.getCompanyId());
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
            // The stylesheet is chosen before the checks, so the same one is used when
            // reauthentication fails.
            String stylesheet = ftService.getStyleSheet(data, user, theFile);

            if (!GTPSecurityCheck.checkProductContext(theFile, data))
                throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
            // When the file carries old_ctl_dttm, the transaction must not have changed since it
            // was loaded; otherwise the user is asked to refresh and nothing is saved.
            final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
            if (oldCtlDate!=null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
                return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");         	        	
            theFile.getFundTransfer().getSub_tnx_stat_code().setValue("18");
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {
                // Reauthentication for the "return" operation uses config parameters derived from
                // the file and the transaction type code.
                String reAuthType = GTPSecurityCheck.getReAuthType(user, "return", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));
                if(!"01".equals(reAuthType)){
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data,theFile), reAuthType);
                    // On failed reauthentication the transaction type is restored if missing, the
                    // transaction status is set to "02" on both the file and the product, and the
                    // form is re-rendered; for BANKB, invoice details take precedence when
                    // present.
                    if (!authentication.isAuthenticated()) { 
                        /* Restore the transaction type code if missing */
                        if(theFile.getTnx_type_code().getValue() == null)
                        {
                            theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }
                        theFile.getTnx_stat_code().setValue("02");
                        theFile.getFundTransfer().getTnx_stat_code().setValue("02");

                        String subProductCode = theFile.getSub_product_code().getValue();
                        /* Open of Bank Invoice Payment */
                        if(StringUtils.isNotEmpty(subProductCode) && "BANKB".equalsIgnoreCase(subProductCode)){
                            StringField parentReferenceIdField = (StringField) BulkFieldFactory.newAdditionalField("string");
                            parentReferenceIdField.setValue(data.getParameters().getString("parentreferenceid"));
                            parentReferenceIdField.setName("FB_REF_ID");
                            theFile.getPresentationFields().addField("FB_REF_ID", parentReferenceIdField);
                            ElementContainer ec = FeesAndBillingUtils.getInvoiceDetails(data.getParameters().getString("parentreferenceid"), data, language, theFile);
                            if(ec != null)
                                return ec;
                        }
                        ftService.initialize(data, user, theFile);
                        final IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                        field.setValue(new Integer(user.getEntities("FT").size()));
                        field.setName("entities");
                        theFile.getPresentationFields().addField("entities", field);
                        return getFailedReauthenticationContent (data, theFile, stylesheet, authentication.getMessage().toString());
                    }
                }
            }
            // The return is saved with an authorisation of true, and the file is stored in the
            // template info under "__interface_data_source".
            theFile.saveFile(new GTPAuthorisation(true), "FT", "REJECT", mode, data.getParameters().getString("tnxtype"), user);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            return (new GTPMessage(data, theFile,"Y"));
        }
        catch (GTPException e)
        {
            return (new GTPMessage(data, theFile,"E"));
        }
    }

    /*
     * saveFT operation
     */
    public ConcreteElement saveFT(RunData data)
    {
        // Saves a transfer as a draft: it builds the file, locks the response, links BANKB
        // invoices, validates the charge account, runs the security, freshness and
        // reauthentication checks, records the beneficiary date, and saves with the SAVE action.
        final GTPUser user = (GTPUser)data.getUser();
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        final String refId = data.getParameters().getString("parentreferenceid");
        String xmlString;
        try
        {
            xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de)
        {
            return (new GTPException(de)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te)
        {
            return (new GTPException(te)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        final String mode = data.getParameters().getString("mode");
        String language = user.getLanguage();
        FundTransferFile theFile = null;
        String key = null;
        try
        {    
            theFile = new FundTransferFile(xmlString, user.getLanguage());
            // The response lock is taken right after the file is built and released in finally on
            // every path; if building the file fails, key is still null when unlock is called.
            key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);

            /* Populate attachments */
            theFile.populateAttachments(data.getParameters().get("attids"));
            theFile.getCompany_id().setValue(user.getCompanyId());
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            final String subProductCode = theFile.getSub_product_code().getValue();
            // BANKB transfers get a cross reference of type "01" from the parent FB reference (the
            // parentreferenceid parameter) to this FT's reference and transaction id.
            if("BANKB".equals(subProductCode)){
                final CrossReference crossRef = new CrossReference();
                crossRef.getRef_id().setValue(refId);
                crossRef.getChild_ref_id().setValue(theFile.getRef_id().getStringValue());
                crossRef.getChild_tnx_id().setValue(theFile.getTnx_id().getStringValue());
                crossRef.getProduct_code().setValue("FB");
                crossRef.getChild_product_code().setValue("FT");
                crossRef.getType_code().setValue("01");
                theFile.getCrossReferences().add(crossRef);
            }

            /** validate charge account */
            if(("MT103".equals(subProductCode) || "MT101".equals(subProductCode) ||
                    "FI103".equals(subProductCode) || "FI202".equals(subProductCode))
                    && theFile.getProduct().getObjectData().getField("charge_act_no")!=null){
                String chargeAct = theFile.getProduct().getObjectData().getField("charge_act_no").getStringValue();
                if(StringUtils.isNotEmpty(chargeAct) && !FundTransferPortlet.validateChargeAccounts(data, theFile, chargeAct)){
                    return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "ERROR_MSG_CHARGE_ACCOUNT_MODIFIED"))));
                }
            }
            // Both the product context check and the account-level PortalSecurityCheck must pass;
            // either failure throws and produces the "E" message.
            if (!GTPSecurityCheck.checkProductContext(theFile, data))
                throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
            /* 
             * Security check: 
             * 	Check if the user is allowed to manipulate account used for applicant and beneficiary
             */
            if (!PortalSecurityCheck.validate(theFile, data))
            {
                //Validation failed: the file is not saved
                throw new GTPException(data, "Security Exception, Save FT, ref_id=" + theFile.getRef_id());
            }

            // Same freshness check as returnFT, based on old_ctl_dttm.
            final TimeField oldCtlDate = (TimeField) theFile.getProduct().getObjectData().getField("old_ctl_dttm");
            if (oldCtlDate!=null && !GTPSecurityCheck.checkTransactionContext(data, theFile, oldCtlDate.getValue()))
                return new GTPException(data, "The file status has changed, you should refresh your transaction details.").toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_SYNCHRONISATION");        		
            /* If Reauthentication is Enabled Check the for re-authentication.*/
            if (GTPSecurityCheck.isReauthenticationEnabled(true)) {

                // Save reauthentication is skipped for type "01"; on failure the main banks and
                // entity count are restored before the form is re-rendered.
                String reAuthType = GTPSecurityCheck.getReAuthType(user, "save", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

                /* Reathentication is not None */
                if(!"01".equals(reAuthType)){
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data,theFile), reAuthType);    		

                    if (!authentication.isAuthenticated()) { 

                        /* Re Auth is Failed So add Back all the Dropdowns when return to page. */
                        /* Restore the transaction type code if missing */
                        if(theFile.getTnx_type_code().getValue() == null){
                            theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }

                        theFile.initializeListOfMainBanks(data);
                        final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                        field1.setValue(new Integer(user.getEntities("FT").size()));
                        field1.setName("entities");
                        theFile.getPresentationFields().addField("entities", field1);
                        final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
                        final String stylesheet = ftService.getStyleSheet(data, user, theFile);

                        return getFailedReauthenticationContent(data,theFile,stylesheet,authentication.getMessage().toString());
                    }
                } 
            }

            // The master beneficiary is looked up with whatever pre_approved holds, including null
            // when the field is absent.
            DateField beneficiaryLastModifiedDate = null;
            StaticAccount masterBeneficiary = new StaticAccount();
            String pre_approved = theFile.getProduct().getObjectData().getField(PRE_APPROVED) == null ? null : ((StringField) theFile.getProduct().getObjectData().getField(PRE_APPROVED)).getValue();
            BulkReferencesSet referencesSet = new BulkReferencesSet();
            referencesSet.add(new BulkReference("account_id", pre_approved));
            masterBeneficiary.retrieveFromDB(referencesSet);	
            beneficiaryLastModifiedDate = masterBeneficiary.getModified_dttm();	    

            /* Set the sub transaction status to 01 */
            theFile.getFundTransfer().getSub_tnx_stat_code().setValue("01");
            final ObjectData theObjData = theFile.getProduct().getObjectData();

            // Drafts record the master beneficiary's modification date as pre_approved_dttm;
            // openPendingFT and submitFT later compare it with the master record to detect a
            // changed beneficiary.
            if(beneficiaryLastModifiedDate != null && !beneficiaryLastModifiedDate.isNull() && "DRAFT".equals(mode)) {
                theObjData.addField("pre_approved_dttm", beneficiaryLastModifiedDate);
            }

            // The value date is taken from the issue date just before saving.
            theFile.getTnx_val_date().setValue(theFile.getFundTransfer().getIss_date().getValue());
            theFile.saveFile(new GTPAuthorisation(true), "FT", "SAVE", mode, data.getParameters().getString("tnxtype"), user);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            return (new GTPMessage(data, theFile,"Y"));
        }
        catch (GTPBusinessValidationException e)
        {
            return (new GTPMessage(language,e.getMessageKey(),e.getMessageArgs()));
        }
        catch (GTPException e)
        {
            return (new GTPMessage(data, theFile,"E"));
        }
        finally {
            TransactionResponseService.getTransactionService().unlockResponse(key);
        }
    }


    public ConcreteElement saveTemplateFT(RunData data)
    {
        // Saves a transfer template: it keeps the template description, validates the charge
        // account, runs optional reauthentication, and saves under the user's company.
        final GTPUser user = (GTPUser)data.getUser();
        final String ref_id = data.getParameters().getString("referenceid");
        final String tnx_id = data.getParameters().getString("tnxid");	
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        final String productCode = data.getParameters().getString("productcode");
        final String subProductCode = data.getParameters().getString("subproductcode");
        final String language = user.getLanguage();
        String xmlString;
        try
        {
            xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de)
        {
            return (new GTPException(de)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te)
        {
            return (new GTPException(te)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        data.getParameters().getString("mode");
        TemplateFundTransferFile theFile = null;
        try
        {    
            theFile = new TemplateFundTransferFile(xmlString, user.getCompanyType(), user.getLanguage());
            // The posted description is captured first because retrieving the stored template into
            // the same object overwrites it.
            String templateDesc = theFile.getTemplate_description().getStringValue();
            /* Retrieve the stored template and keep the template description */
            if (StringUtils.isEmpty(ref_id) && StringUtils.isEmpty(tnx_id)) {
                theFile.retrieveFileFromTemplate(theFile.getFundTransfer().getTemplate_id().getStringValue(), user.getCompanyId(), productCode, subProductCode);
                theFile.getTemplate_description().setValue(templateDesc);
            }else{
                TemplateFundTransferFile tpf =new TemplateFundTransferFile();
                tpf.retrieveFileFromTemplate(theFile.getFundTransfer().getTemplate_id().getStringValue(),
                        ((GTPUser) data.getUser()).getCompanyId(), productCode, subProductCode);
                if(tpf.getTemplate_description() != null && StringUtils.isNotEmpty(tpf.getTemplate_description().getStringValue()))
                    theFile.getTemplate_description().setValue(tpf.getTemplate_description().getStringValue());
            }

            /* validate charge account */
            final String subProduct = theFile.getSub_product_code().getValue();
            // Same charge account rule as saveFT, checked through the template overload of
            // validateChargeAccounts.
            if(("MT103".equals(subProduct) || "MT101".equals(subProduct) || 
                    "FI103".equals(subProduct) || "FI202".equals(subProduct)) 
                    && theFile.getFundTransfer().getObjectData().getField("charge_act_no")!=null)
            {
                String chargeAct = theFile.getFundTransfer().getObjectData().getField("charge_act_no").getStringValue();
                if(StringUtils.isNotEmpty(chargeAct) && !FundTransferPortlet.validateChargeAccounts(data, theFile, chargeAct)){
                    return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "ERROR_MSG_CHARGE_ACCOUNT_MODIFIED"))));
                }
            }

            if (GTPSecurityCheck.isReauthenticationEnabled(true))
            {



                // Reauthentication runs for the "template" operation; a failure rebuilds an FT
                // file from the template, with defaults, banks and the entity count, so the form
                // can be shown again.
                String reAuthType = GTPSecurityCheck.getReAuthType(user, "template", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

                if(!"01".equals(reAuthType))
                {
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data,theFile), reAuthType);

                    if (!authentication.isAuthenticated())
                    {  
                        /* Re Auth is Failed So add Back all the Dropdowns when return to page. */
                        FundTransferFile newFile = new FundTransferFile(theFile);
                        newFile.initializeListOfMainBanks(data);
                        newFile.defaultValues(data, "FT");  			/* Default values */

                        final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                        field1.setValue(new Integer(user.getEntities("FT").size()));
                        field1.setName("entities");
                        newFile.getPresentationFields().addField("entities", field1);			

                        final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
                        ftService.initialize(data, user, newFile);

                        final String stylesheet = ftService.getStyleSheet(data, user, newFile);

                        return getFailedReauthenticationContent(data,newFile,stylesheet,authentication.getMessage().toString());

                    }
                }
            }
            // Company id and name are set only after the checks pass, just before the template is
            // saved with the user's company type and id.
            theFile.getCompany_id().setValue(user.getCompanyId());
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());
            theFile.saveFile("FT", ((GTPUser) data.getUser()).getCompanyType(), ((GTPUser) data.getUser()).getCompanyId());
            return (new GTPMessage(data, theFile,"Y"));
        }
        catch (GTPException e)
        {
            return (new GTPMessage(data, theFile, "E"));
        }
    }


    /** Builds the customer payee search form (bank, payee, category) and the result grid
     */
    public ElementContainer selectCustomerPayee(RunData data) throws GTPException 
    {

        // Builds a search form with bank, payee name and payee category rows, followed by a data
        // grid fed by the customer payee AJAX action.
        String screenName         = data.getScreen();
        final GTPUser user = (GTPUser) data.getUser();
        final  GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
        String optionSelected = data.getParameters().get("option");
        String language = user.getLanguage();
        final ElementContainer root = new ElementContainer();
        FilteringSelect payeeCategoryTypes;
        Option option;
        String catCode;
        String catDesc = null;

        // The array holds exactly the three rows added below.
        FormFieldRow[] searchFormRows = new FormFieldRow[3];
        int indexRow = 0;
        FormFieldRow bankRow = new FormFieldRow("bank", Localization.getGTPString(language, "BANK_LABEL"));
        final TextBox bank = new TextBox("bank");		
        bank.addAttribute("size", "35");	
        bank.addAttribute("maxlength", "35");
        bankRow.addElement(bank);
        searchFormRows[indexRow++] = bankRow;
        FormFieldRow payeeRow = new FormFieldRow("payee_name", Localization.getGTPString(language, "PAYEE_LABEL"));
        final TextBox payeeName = new TextBox("payee_name");
        payeeName.addAttribute("size", "70");	
        payeeName.addAttribute("maxlength", "70");
        payeeRow.addElement(payeeName);
        searchFormRows[indexRow++] = payeeRow;
        FormFieldRow categoryRow = new FormFieldRow("payee_category", Localization.getGTPString(language, "PAYEE_CATEGORY_LABEL"));
        // The category list starts with a blank option whose value is "*".
        option = new Option("*").addElement(" ");
        payeeCategoryTypes = new FilteringSelect("type");
        payeeCategoryTypes.addElement(option);
        // Categories come from parameter P304 for branch 00001, any company ("*") and the user's
        // owner bank in KEY_2; each row gives the code in KEY_1 and the default text in DATA_1.
        ParameterKey catKey = new ParameterKey();
        catKey.setParm_id("P304");
        catKey.setBrch_code("00001");
        catKey.setCompany_id("*");
        catKey.addKey("KEY_2", ((GTPUser) data.getUser()).getOwnerBankAbbvname());
        ParameterDataSet list = new ParameterDataSet(catKey);
        Iterator iterator = (Iterator) list.iterator();
        while (iterator.hasNext()) {
            ParameterData cat = (ParameterData) iterator.next();
            catCode = (String) cat.getKeys().get("KEY_1");
            catDesc = (String) cat.getData().get("DATA_1");

            final String langCatDesc = Localization.getDecode(language, "P304", catCode);

            // The localized decode replaces DATA_1 only when it is non-empty and differs from the
            // code; a decode that merely echoes the code leaves the DATA_1 text.
            if (!langCatDesc.equals(catCode) && !langCatDesc.isEmpty()) {
                catDesc = langCatDesc;
            }
            option = new Option(catCode).addElement(catDesc);
            payeeCategoryTypes.addElement(option);
        }
        payeeCategoryTypes.addAttribute("size", "35");	
        payeeCategoryTypes.addAttribute("maxlength", "35");
        categoryRow.addElement(payeeCategoryTypes);
        searchFormRows[indexRow++] = categoryRow;	
        root.addElement(getSearchForm(searchFormRows, optionSelected, data, false));
        String option1 = data.getParameters().getString("option","");
        // The store URL repeats the option as both ajaxoption and option; for example, option
        // "BILL" on screen "S" gives
        // "...GetCustomerPayeeSearchAction?ajaxoption=BILL&option=BILL&screenName=S".
        final DataStore store = new ItemFileReadStore("customerPayeeStore", GET_CUSTOMER_PAYEE_URL + "?ajaxoption="+ option1 +"&option="+ option1+ "&screenName="+screenName);
        final List headersToExclude = new ArrayList();
        headersToExclude.add("ACTION");
        // Header set 14 is used without its ACTION column; the grid attributes refer to
        // client-side functions by name.
        final DataGridHeader[] headers       = DataGridHeaderFactory.getDataGridHeaders(14, headersToExclude, language);
        Map customAttributes = new HashMap();
        customAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_CUSTOMER_PAYEE_LIST"));
        customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_CUSTOMER_PAYEE_DATA"));
        customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_CUSTOMER_PAYEE_DATA"));
        customAttributes.put("canSort", "oblatro.grid.noSortOnFourthColumn");
        customAttributes.put("class", "grid linkableGrid");
        customAttributes.put("onRowClick", "oblatro.grid.redirect");
        final EnhancedDataGrid grid = new EnhancedDataGrid("customerPayeeGrid", store, headers, customAttributes);
        root.addElement(grid);
        return (root);
    }
    public ElementContainer selectMasterPayee(RunData data) throws GTPException 
    {
        // Builds an XML document listing the banks and master payees available for bill payment
        // and transforms it with the payee service selection stylesheet.
        final String NEXTSCREEN = "nextscreen";

        String option = data.getParameters().getString("option");
        String screenName         = data.getScreen();

        final GTPUser user = (GTPUser) data.getUser();

        data.getParameters().get("option");
        String language = user.getLanguage();  
        String local_language = DefaultResourceProvider.LOCAL_LANGUAGE;
        final ElementContainer root = new ElementContainer();

        StringBuilder xmlResult = new StringBuilder();
        String content = null;
        MasterPayeeFile masterPayeeFile = new MasterPayeeFile();

        List bankList = new ArrayList();
        int companyId = user.getCompanyId();
        GTPCompany company = Utils.retrieveCompanyData(companyId);
        CompanySet partners = GTPSecurity.getRelations(company);
        Iterator iter = partners.elements();
        while (iter.hasNext()) {
            Bank mainBank;
            GTPCompany tmpBank = (GTPCompany) iter.next();

            // Only related companies of type "01" or "02" that have FT/BILLS product permission
            // for the user's entities add their abbreviated name to the bank list.
            if("01".equals(tmpBank.getType()) || "02".equals(tmpBank.getType())){
                String productCode = "FT";
                String subProductCode = "BILLS";

                if (GTPSecurityCheck.hasProductPermission(GTPSecurity.getACL(tmpBank),tmpBank.getType(), productCode, subProductCode, user.getEntities())) {
                    mainBank = new Bank(tmpBank);
                    bankList.add(mainBank.abbv_name.getValue());
                }
            }
        }

        // The XML is assembled by string concatenation: banks_list first, then the per-bank
        // sections for group customers, then the sorted master_payees list.
        xmlResult.append("<input>");
        xmlResult.append("<banks_list>");
        for (int j = 0; j < bankList.size(); j++) {
            xmlResult.append("<bank>");
            xmlResult.append(bankList.get(j));
            xmlResult.append("</bank>");
        }
        xmlResult.append("</banks_list>");
        // Group customers also get, for each bank, its master payees and its service master
        // payees, each looked up with a one-element bank list.
        if(GTPSecurity.isGroupCustomer(user)) {
            xmlResult.append("<master_payee_per_bank>");
            for (int i = 0; i < bankList.size(); i++) {
                xmlResult.append("<banks>");
                List tempBank = new ArrayList();
                tempBank.add(bankList.get(i));
                xmlResult.append("<bank_name>");
                xmlResult.append(bankList.get(i));
                xmlResult.append("</bank_name>");
                List<MasterPayee> masterPayee = masterPayeeFile.retrievePerBankService(tempBank);
                for (Iterator<MasterPayee> itr = masterPayee.iterator(); itr.hasNext(); ) {
                    xmlResult.append("<master_payee>");
                    MasterPayee masterPayee1 = (MasterPayee) itr.next();
                    xmlResult.append(masterPayee1.toXML(language));
                    xmlResult.append("</master_payee>");
                }
                xmlResult.append("</banks>");
            }
            xmlResult.append("</master_payee_per_bank>");

            xmlResult.append("<master_service_payee_per_bank>");

            for (int i = 0; i < bankList.size(); i++) {
                xmlResult.append("<banks>");
                List tempBank = new ArrayList();
                List searchCriteria = new ArrayList();
                tempBank.add(bankList.get(i));
                xmlResult.append("<bank_name>");
                xmlResult.append(bankList.get(i));
                xmlResult.append("</bank_name>");
                List<MasterPayee> masterPayees = masterPayeeFile.selectServiceMasterPayee(tempBank, user);
                for (Iterator<MasterPayee> itr = masterPayees.iterator(); itr.hasNext(); ) {
                    xmlResult.append("<master_payee>");
                    MasterPayee masterPayee1 = (MasterPayee) itr.next();
                    xmlResult.append(masterPayee1.toXML(language));
                    xmlResult.append("</master_payee>");
                }
                xmlResult.append("</banks>");

            }
            xmlResult.append("</master_service_payee_per_bank>");
        }
        List masterPayees = new ArrayList();
        // Service master payees for all banks are sorted by payee name and then by service name,
        // both ignoring case; for example, "Acme/Water" and "Acme/Gas" order as Gas, then Water.
        masterPayees = masterPayeeFile.selectServiceMasterPayee(bankList, user);
        Collections.sort(masterPayees, new Comparator() {
            public int compare(Object o1, Object o2) {
                if (((MasterPayee) o1).getPayee_name().toString().equals(((MasterPayee) o2).getPayee_name().toString()))
                    return (((MasterPayee) o1).getService_name().toString().compareToIgnoreCase(((MasterPayee) o2).getService_name().toString()));
                else
                    return (((MasterPayee) o1).getPayee_name().toString().compareToIgnoreCase(((MasterPayee) o2).getPayee_name().toString()));
            }
        });
        Iterator<MasterPayee> iterator = masterPayees.iterator();
        xmlResult.append("<master_payees>");
        while (iterator.hasNext()) {
            xmlResult.append("<master_payee>");
            MasterPayee masterPayee = (MasterPayee) iterator.next();
            xmlResult.append(masterPayee.toXML(language));
            xmlResult.append("</master_payee>");
        }
        xmlResult.append("</master_payees>");

        xmlResult.append("</input>");
        try
        {
            final Map dic = new HashMap();
            dic.put("rundata", data);
            dic.put(NEXTSCREEN, data.getScreen());
            dic.put("option", option);
            dic.put("local_language", local_language);
            dic.put("user_language",language);
            // The security token is generated from the company abbreviation joined to the user id.
            dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
            dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ? "Y" : "N");
            dic.put("nicknameEnabled", DefaultResourceProvider.NICKNAME_ENABLED);
            XSLTService xslt = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
            content = xslt.transform(new StreamSource(new StringReader(xmlResult.toString())), PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SELECT_PAYEE_SERVICE_URL), dic);
            return (new ElementContainer(new ClearElement(content)));
        }
        catch (GTPException gtpException)
        {
            return gtpException.toECS(((GTPUser) data.getUser()).getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (Exception e)
        {
            String context = xmlResult.length() == 0 ? "??" : xmlResult.toString();
            final GTPException gtpException=new GTPException(data, "Modify Subscription Package: " + context, e);
            return gtpException.toECS(language,"ERROR_MSG_GLOGAL_FORM");
        }
    }

    /*
     * submitFT operation
     */
    public ConcreteElement submitFT(RunData data)
    {
        // Submits a transfer: it blocks a second payment of a bank invoice, validates the amount,
        // accounts and beneficiary, signs, runs reauthentication and the pre-approved, PAB,
        // holiday and cut-off checks, and saves with the SUBMIT action.
        final GTPUser user = (GTPUser)data.getUser();
        final String refId = data.getParameters().getString("parentreferenceid");
        // When any FT is already counted for the parent invoice reference, the submit is refused
        // before the XML is even decrypted.
        final int ftCount =  FeesAndBillingUtils.getFtCountForInvoice(refId);

        if(ftCount > 0){
            Object [] args = {data.getParameters().getString("referenceid")};	    				
            return (new ElementContainer(new ClearElement(Localization.getFormattedString(user.getLanguage(),"BANK_INVOICE_PAYMENT_IN_ACTION",args))));
        }
        String xmlString;
        try
        {
            xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de)
        {
            return (new GTPException(de)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te)
        {
            return (new GTPException(te)).toECS(user.getLanguage(),"ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

        final String mode = data.getParameters().getString("mode");
        final String tnxTypeCode = data.getParameters().getString("tnxtype");
        final String language = user.getLanguage();
        DateField beneficiaryLastModifiedDate = null;
        CurrencyField thresholdCurCode = null;
        StringField message = (StringField) BulkFieldFactory.newAdditionalField("string");
        final StaticAccount masterBeneficiary = new StaticAccount();
        String serverMessage = "";
        String bank_abbv_name = null;		


        FundTransferFile theFile = null;
        String key = null;
        try
        {
            theFile = (FundTransferFile)ProductFactory.newTransactionProductFile("FT", xmlString, language, mode);
            // The response lock covers the whole submit and is released in finally.
            key = TransactionResponseService.getTransactionService().lockResponse(user, theFile);

            FundTransferUtils.resetFXRates(data, theFile, language);
            // Group customers use the issuing bank of the file; other customers use the owner
            // company of their own company as the bank.
            if(GTPSecurity.isGroupCustomer(user)){
                bank_abbv_name = theFile.getIssuing_Bank().getAbbv_name().getStringValue();
            }
            else{
                GTPCompany customer = GTPSecurity.getCompany(user.getCompanyId());
                GTPCompany bank = GTPSecurity.getCompany(customer.getOwner_id().intValue());
                bank_abbv_name = bank.getAbbv_name();
            }

            final ProductInitializerService ftService = (ProductInitializerService)TurbineServices.getInstance().getService("ProductInitializerService");
            FundTransfer theProduct = theFile.getFundTransfer();
            // The amount is checked in the transfer currency: an empty amount, or one such as 0.00
            // or -5, returns AMOUNT_NOT_CORRECT.
            AmountField ftAmount = new AmountField(theProduct.getCur_code().getValue());
            ftAmount.setValue(theProduct.getFt_amt().getValue());
            if(StringUtils.isEmpty(ftAmount.getStringValue()) || ftAmount.getValue().compareTo(new BigDecimal(0)) <= 0){
                return (new ElementContainer(new ClearElement(Localization.getGTPString(language,"AMOUNT_NOT_CORRECT"))));
            }
            final String subProductCode = theFile.getSub_product_code().getValue();
            if("BANKB".equals(subProductCode)){
                final CrossReference crossRef = new CrossReference();
                crossRef.getRef_id().setValue(refId);
                crossRef.getChild_ref_id().setValue(theFile.getRef_id().getStringValue());
                crossRef.getChild_tnx_id().setValue(theFile.getTnx_id().getStringValue());
                crossRef.getProduct_code().setValue("FB");
                crossRef.getChild_product_code().setValue("FT");
                crossRef.getType_code().setValue("01");
                theFile.getCrossReferences().add(crossRef);
            }

            /** validate charge account */
            if(("MT103".equals(subProductCode) || "MT101".equals(subProductCode) ||
                    "FI103".equals(subProductCode) || "FI202".equals(subProductCode))
                    && theFile.getProduct().getObjectData().getField("charge_act_no")!=null){
                String chargeAct = theFile.getProduct().getObjectData().getField("charge_act_no").getStringValue();
                if(StringUtils.isNotEmpty(chargeAct) && !FundTransferPortlet.validateChargeAccounts(data, theFile, chargeAct)){
                    return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "ERROR_MSG_CHARGE_ACCOUNT_MODIFIED"))));
                }
            }

            // The credit account must be one of the accounts available to the user for INT
            if("INT".equals(subProductCode)){
                // The entity is resolved by abbreviated name and company id, and the first
                // counterparty's account must be among the FT/INT accounts available to the user
                // in that entity.
                final Entity entity = Entity.retrieveFromAbbvName(theFile.getEntity().getStringValue(), Integer.valueOf(user.getCompanyId()).toString());
                final List<String> availableAccounts = AccountUtils.getAvailableAccounts(user.getAccounts(), "FT", "INT", entity);
                if(!availableAccounts.contains(((Counterparty)theFile.getListOfCounterparties().get(0))
                        .getCounterparty_act_no().getStringValue())){
                    return (new ElementContainer(new ClearElement(Localization.getGTPString(language,"ERROR_MSG_CREDIT_ACCOUNT_NO_ACCESS"))));
                }
            }

            // This stylesheet is chosen once and reused by every re-render below.
            String stylesheet = ftService.getStyleSheet(data, user, theFile);	
            // Signing decides whether the transaction is authorised, and that result also feeds
            // the check that decides if reauthentication applies.
            final GTPAuthorisation authorised = theFile.signProductFile(data, mode, tnxTypeCode);
            if (GTPSecurityCheck.isReauthenticationEnabled(authorised.isAuthorised())) {

                String reAuthType = GTPSecurityCheck.getReAuthType(user, "submit", ReauthTool.getReAuthConfigParams(theFile, tnxTypeCode));

                if(!"01".equals(reAuthType)){
                    GTPAuthentication authentication = GTPSecurityCheck.reauthenticate(data, user, GTPSecurity.getReAuthCredentials(data,theFile), reAuthType);

                    // On failed reauthentication the form is rebuilt: transaction type, banks,
                    // return comments from the stored transaction, the entity count, remittance
                    // and transfer purpose fields, and the BANKB invoice view.
                    if (!authentication.isAuthenticated()) { 
                        /* Re Auth is Failed So add Back all the Dropdowns when return to page. */
                        /* Restore the transaction type code if missing */
                        if(theFile.getTnx_type_code().getValue() == null){
                            theFile.getTnx_type_code().setValue(data.getParameters().getString("tnxtype"));
                        }
                        theFile.initializeListOfMainBanks(data);

                        String referenceId = data.getParameters().getString("referenceid");
                        String tnxId = data.getParameters().getString("tnxid");                        
                        FundTransferFile fileFromDB = new FundTransferFile();
                        fileFromDB.retrieveFileFromTnx(referenceId, tnxId);
                        /* retrieve the return comments if they exist */
                        if (!(fileFromDB.getReturn_comments().isEmpty()))
                            theFile.setReturn_comments(fileFromDB.getReturn_comments());

                        final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                        field1.setValue(new Integer(user.getEntities("FT").size()));
                        field1.setName("entities");
                        theFile.getPresentationFields().addField("entities", field1);

                        buildPresentationFields(data, theFile);

                        if (("DOM").equals(theFile.getSub_product_code().getValue())){
                            /* transfer proposal tag in fund transfer file using additional xml_text field  */
                            String xmlBuffer = FundTransferUtils.transferProposalDetails(theFile,data);
                            final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                            transferPurposeField.setValue(xmlBuffer);
                            transferPurposeField.setName(TRANSFER_PURPOSE);
                            theFile.getPresentationFields().addField(TRANSFER_PURPOSE, transferPurposeField);
                        }
                        if(StringUtils.isNotEmpty(subProductCode) && "BANKB".equalsIgnoreCase(subProductCode)){
                            StringField parentReferenceIdField = (StringField) BulkFieldFactory.newAdditionalField("string");
                            parentReferenceIdField.setValue(refId);
                            parentReferenceIdField.setName("FB_REF_ID");
                            theFile.getPresentationFields().addField("FB_REF_ID", parentReferenceIdField);
                            ElementContainer ec = FeesAndBillingUtils.getInvoiceDetails(data.getParameters().getString("parentreferenceid"), data, language, theFile);
                            if(ec != null)
                                return ec;
                        }

                        if(("MT103".equals(theFile.getSub_product_code().getValue())||
                                "FI103".equals(theFile.getSub_product_code().getValue())||
                                "FI202".equals(theFile.getSub_product_code().getValue())))
                        {
                            /* remittance tag in FT other bank file using additional xml_text field  */
                            String xmlBuffer= FundTransferUtils.remittancDetails(theFile,data);
                            final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                            remittanceField.setValue(xmlBuffer);
                            remittanceField.setName(REMITTANCE_TEXT);
                            theFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
                        }
                        ftService.initialize(data, user, theFile);
                        return getFailedReauthenticationContent (data, theFile, stylesheet, authentication.getMessage().toString());
                    }
                }
            }
            /* Check if this transaction should proceed or be cancelled */
            if(!"UNSIGNED".equals(mode)){       		
                ElementContainer elementContainer = preSubmitValidations(theFile,data,user,mode,language,message,ftService.getStyleSheet(data, user, theFile));
                if(elementContainer != null) return elementContainer;

            }

            /* Populate attachments */
            theFile.populateAttachments(data.getParameters().get("attids"));
            theFile.getCompany_id().setValue(user.getCompanyId());
            theFile.getCompany_name().setValue(user.getCompany_abbv_name());

            // Submitting a draft records the input user and time.
            if ("DRAFT".equals(mode)){
                theFile.getInp_user_id().setValue(user.getId());
                theFile.getInp_dttm().setValue(new Timestamp(System.currentTimeMillis()));
            }
            final ObjectData theObjData = theProduct.getObjectData();

            String pre_approved = theObjData.getField(PRE_APPROVED) == null ? null : ((StringField) theObjData.getField(PRE_APPROVED)).getStringValue();
            String pre_approved_status = theObjData.getField(PRE_APPROVED_STATUS) == null ? null : ((StringField) theObjData.getField(PRE_APPROVED_STATUS)).getStringValue();

            // A null, "N" or empty pre-approved status requires the ft_regular_beneficiary_access
            // permission when the service says the sub-product needs it.
            if(((pre_approved_status == null) || pre_approved_status.equals("N") || "".equals(pre_approved_status)) && ftService.isFTPermissionCheckRequired(theFile)) {
            	
            	if (!(GTPSecurityCheck.hasPermission(Utils.getUserACL(data),
                        "ft_regular_beneficiary_access", Utils
                        .getUserEntities(data))))
                	return (new GTPMessage(language, "NO_REGULAR_BENEFICIARY_ACCESS", null));
            		
            }
            
            boolean isValid = true;

            // The exclusion list is matched with a plain substring test; for example, the setting
            // "BILLP,BILLS" excludes BILLS from the beneficiary name regex check.
            String allowedProducts = DefaultResourceProvider.BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS;
            boolean productExcluded = false;
            String productType = theFile.getProduct().getSub_product_code().getStringValue(); 
            if(!StringUtils.isEmpty(allowedProducts)) {
                productExcluded = allowedProducts.contains(productType);
            }
            /*
             * Getting Bank Invoice credit account details
             */
            if("BANKB".equalsIgnoreCase(subProductCode)){
                final Counterparty counterParty = FeesAndBillingUtils.getCreditAccount(bank_abbv_name);
                if(StringUtils.isNotEmpty(counterParty.getCounterparty_act_no().getStringValue())) {
                    ((Counterparty)theFile.getListOfCounterparties().get(0)).getCounterparty_act_no().setValue(counterParty.getCounterparty_act_no().getStringValue());
                    ((Counterparty)theFile.getListOfCounterparties().get(0)).getCounterparty_name().setValue(bank_abbv_name);
                    ((Counterparty)theFile.getListOfCounterparties().get(0)).getCounterparty_cur_code().setValue(counterParty.getCounterparty_cur_code().getStringValue());
                } else {
                    return (new ElementContainer(new ClearElement(Localization.getGTPString(language, "BANK_INVOICE_PAYMENT_BANK_ACCOUNT_ERROR"))));
                }
            }

            if(!productExcluded) {
                isValid = Utils.performRegexValidation(((Counterparty)theFile.getListOfCounterparties().get(0)).getCounterparty_name().getStringValue(), DefaultResourceProvider.getResource("BENEFICIARY_VALIDATION_REGEX"));
            }

            // A name rejected by BENEFICIARY_VALIDATION_REGEX is cleared, and the form is
            // re-rendered with the message, banks, entity count and presentation fields.
            if(!isValid) {
                LOG.info("Beneficiary Name Validation Failed.");
                serverMessage = new String("Beneficiary Name Validation Failed. Beneficiary Name " + ((Counterparty)theFile.getListOfCounterparties().get(0)).getCounterparty_name().getStringValue() + " is not valid");
                message.setValue(serverMessage);
                message.setName("message");
                theFile.getPresentationFields().addField("message", message);
                ((Counterparty)theFile.getListOfCounterparties().get(0)).getCounterparty_name().setValue(null);
                theFile.initializeListOfMainBanks(data);
                final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                field1.setValue(new Integer(user.getEntities("FT").size()));
                field1.setName("entities");
                theFile.getPresentationFields().addField("entities", field1);
                ftService.initialize(data, user, theFile);
                theFile.buildEncryptedApplicantReferenceIntoRequest();
                buildPresentationFields(data, theFile);
                if (("DOM").equals(theFile.getSub_product_code().getValue())){
                    /* transfer proposal tag in fund transfer file using additional xml_text field  */
                    String xmlBuffer = FundTransferUtils.transferProposalDetails(theFile,data);
                    final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                    transferPurposeField.setValue(xmlBuffer);
                    transferPurposeField.setName(TRANSFER_PURPOSE);
                    theFile.getPresentationFields().addField(TRANSFER_PURPOSE, transferPurposeField);
                }
                if(("MT103".equals(theFile.getSub_product_code().getValue())||
                        "FI103".equals(theFile.getSub_product_code().getValue())||
                        "FI202".equals(theFile.getSub_product_code().getValue())))
                {
                    /* remittance tag in FT other bank file using additional xml_text field  */
                    String xmlBuffer= FundTransferUtils.remittancDetails(theFile,data);
                    final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                    remittanceField.setValue(xmlBuffer);
                    remittanceField.setName(REMITTANCE_TEXT);
                    theFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
                }
                
                return ProductTool.parseToECS(theFile, data, stylesheet);

            }

            /* Pre-approved beneficiary checks: threshold amount, deleted or modified beneficiary */
            if (null != pre_approved && !pre_approved.isEmpty() && !("INT".equals(theFile.getSub_product_code().getValue())||"BILLP".equals(theFile.getSub_product_code().getValue())||"BILLS".equals(theFile.getSub_product_code().getValue())))
            {

                // The master beneficiary supplies its modification date and the PAB threshold used
                // below.
                BulkReferencesSet referencesSet = new BulkReferencesSet();
                referencesSet.add(new BulkReference("account_id", pre_approved));
                masterBeneficiary.retrieveFromDB(referencesSet);
                beneficiaryLastModifiedDate = masterBeneficiary.getModified_dttm();
                thresholdCurCode = masterBeneficiary.getThreshold_cur_code();
                // When the threshold currency is set, an amount the utility reports as above the
                // threshold is cleared, and the form shows both amounts. For example, 15000 EUR
                // against a 10000 EUR threshold returns the form with the amount blank.
                if(StringUtils.isNotEmpty(thresholdCurCode.toString())) {
                    AmountField PABThresholdAmt = new AmountField(thresholdCurCode.getStringValue());
                    PABThresholdAmt.setValue(new BigDecimal(masterBeneficiary.getThreshold_amt().getStringValue()));
                    boolean amtExceedsThreshold = FundTransferUtils.checkTransactionAmtExceedsPABThresholdAmt(PABThresholdAmt,
                            ftAmount, bank_abbv_name);	     
                    if(amtExceedsThreshold){  
                        Object[] args = {
                                ftAmount.getCurrencyName(),
                                ftAmount.getValue(),
                                PABThresholdAmt.getCurrencyName(),
                                PABThresholdAmt.getValue()
                        };
                        message.setValue(Localization.getFormattedString(user.getLanguage(), PAB_THRESHOLD_AMOUNT_EXCEEDED, args));
                        message.setName("message");
                        theFile.getPresentationFields().addField("message", message);
                        theProduct.getFt_amt().setValue(null);  
                        theFile.initializeListOfMainBanks(data);
                        final IntegerField field1 = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                        field1.setValue(new Integer(user.getEntities("FT").size()));
                        field1.setName("entities");
                        theFile.getPresentationFields().addField("entities", field1);
                        ftService.initialize(data, user, theFile);
                        theFile.buildEncryptedApplicantReferenceIntoRequest();
                        buildPresentationFields(data, theFile);
                        return ProductTool.parseToECS(theFile, data, stylesheet);
                    }
                }

                // A draft with a known beneficiary date records it as pre_approved_dttm and
                // refreshes the first counterparty from the master record.
                if(beneficiaryLastModifiedDate != null && !beneficiaryLastModifiedDate.isNull() && "DRAFT".equals(mode) && StringUtils.isNotEmpty(pre_approved)){
                    theObjData.addField("pre_approved_dttm", beneficiaryLastModifiedDate);
                    Counterparty beneficiary = (Counterparty)theFile.getListOfCounterparties().get(0);
                    FundTransferUtils.fillBeneficiaryWithMasterBeneficiaryDetails(theObjData, masterBeneficiary, beneficiary);

                } else {    

                    // The entity count is added before the deleted and changed beneficiary checks
                    // re-render the form.
                    final IntegerField field = (IntegerField) BulkFieldFactory.newAdditionalField("integer");
                    field.setValue(new Integer(user.getEntities("FT").size()));
                    field.setName("entities");
                    theFile.getPresentationFields().addField("entities", field);
                    DateField pre_approved_dttm = (DateField) theObjData.getField("pre_approved_dttm");
                    // A pre-approved beneficiary id with no master beneficiary found stops the
                    // submit, except for "BANKB"; the bank-data check sits inside this branch. The
                    // modified-date check below then applies.
                    if(StringUtils.isNotEmpty(pre_approved) && !"BANKB".equalsIgnoreCase(subProductCode) && masterBeneficiary.getAccount_id().getValue() == null)
                    {  
                        serverMessage = Localization.getGTPString(language, "ON_SUBMIT_PAB_DELETED_MESSAGE");
                        message.setValue(serverMessage);
                        message.setName("message");
                        theFile.getPresentationFields().addField("message", message);
                        theFile.initializeListOfMainBanks(data);
                        buildPresentationFields(data, theFile);
                        if (("DOM").equals(theFile.getSub_product_code().getValue())){
                            /* transfer proposal tag in fund transfer file using additional xml_text field  */
                            String xmlBuffer = FundTransferUtils.transferProposalDetails(theFile,data);
                            final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                            transferPurposeField.setValue(xmlBuffer);
                            transferPurposeField.setName(TRANSFER_PURPOSE);
                            theFile.getPresentationFields().addField(TRANSFER_PURPOSE, transferPurposeField);
                        }
                        // The bank-data check applies to sub-products other than INT, TPT, MT101,
                        // BILLP, BILLS, PICO and PIDD; both outcomes return the form, with the
                        // bank warning replacing the deleted-beneficiary message.
                        if( !"INT".equals(theFile.getSub_product_code().getValue()) && !"TPT".equals(theFile.getSub_product_code().getValue())  &&
                                !(theFile.getSub_product_code().getValue().equals("MT101") || theFile.getSub_product_code().getValue().equals("BILLP")||
                                        theFile.getSub_product_code().getValue().equals("BILLS")||
                                        theFile.getSub_product_code().getValue().equals("PICO") || theFile.getSub_product_code().getValue().equals("PIDD")) && 
                                        !checkBankDataExistence(masterBeneficiary.getBank_name(), masterBeneficiary.getBank_iso_code())){
                            // Warn the user that the bank data of the beneficiary no longer exists
                            serverMessage = Localization.getGTPString(language, "ON_SUBMIT_BENE_BANKDATA_DELETED_MESSAGE");
                            message.setValue(serverMessage);
                            message.setName("message");
                            theFile.getPresentationFields().addField("message", message);
                            theFile.initializeListOfMainBanks(data);
                            buildPresentationFields(data, theFile);
                            return ProductTool.parseToECS(theFile, data, stylesheet);
                        }
                        return ProductTool.parseToECS(theFile, data, stylesheet);
                    }
                        // A stored pre_approved_dttm that differs from the master's modification
                        // date returns the form with the changed-beneficiary message instead of
                        // submitting.
                        if(!FundTransferUtils.dateEqual(pre_approved_dttm,beneficiaryLastModifiedDate))
                        {  
                            serverMessage = Localization.getGTPString(language, "ON_SUBMIT_PAB_CHANGED_MESSAGE");
                            message.setValue(serverMessage);
                            message.setName("message");
                            theFile.getPresentationFields().addField("message", message);
                            theFile.initializeListOfMainBanks(data);
                            if (("DOM").equals(theFile.getSub_product_code().getValue())){
                                /* transfer proposal tag in fund transfer file using additional xml_text field  */
                                String xmlBuffer = FundTransferUtils.transferProposalDetails(theFile,data);
                                final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                                transferPurposeField.setValue(xmlBuffer);
                                transferPurposeField.setName(TRANSFER_PURPOSE);
                                theFile.getPresentationFields().addField(TRANSFER_PURPOSE, transferPurposeField);
                            }
                            if(("MT103".equals(theFile.getSub_product_code().getValue()) || 
                                    "FI103".equals(theFile.getSub_product_code().getValue())|| 
                                    "FI202".equals(theFile.getSub_product_code().getValue())))
                            {
                                /* remittance tag in FT other bank file using additional xml_text field  */
                                String xmlBuffer= FundTransferUtils.remittancDetails(theFile,data);
                                final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
                                remittanceField.setValue(xmlBuffer);
                                remittanceField.setName(REMITTANCE_TEXT);
                                theFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
                            }
                            return ProductTool.parseToECS(theFile, data, stylesheet);
                        }
                } 
            }
            // To check the file is in the non pab user allow only non pab transaction 
            if(DefaultResourceProvider.NON_PAB_USER_ALLOW_ONLY_NON_PAB_TRANSACTION && "UNSIGNED".equals(mode) && theFile.getFundTransfer().getApplicant_act_no() != null && ftService.isFTSubProductRequiredNonPABCheck(theFile)){
            	
            	 // The account id comes from the applicant account number and the company; the
            	 // entity id stays null when the file has no entity.
            	 Integer accountId = Utils.getAccountIdForCustomer(theFile.getFundTransfer()
                         .getApplicant_act_no().toString(), user.getCompanyId());
            	 Integer entityId = null;
                 if (!theFile.getEntity().toString().isEmpty()) {
                     entityId = user
                             .getEntity(theFile.getEntity().toString()).getEntity_id()
                             .getValue().intValue();

                 }
                 // A file marked "N" is refused when the account now has the PAB property, and one
                 // marked "Y" is refused when it has none; both return the NON_PAB_AUTH_MESSAGE
                 // message.
                 if (theObjData.getField(APPLICANT_ACT_PAB).getStringValue().equals("N")) {
                       UserAccountSet userAccountSet = user.getAccounts();
                       userAccountSet.retrieveFromDB();
                       List<String> accountPAB = userAccountSet.getAccountProperties(
                                   accountId, entityId, "PAB");
                         	if(!accountPAB.isEmpty())
                         		return new GTPMessage(data, theFile, "N", NON_PAB_AUTH_MESSAGE);
         		     }
         	     else if(theObjData.getField(APPLICANT_ACT_PAB).getStringValue().equals("Y")) 
         	     {
         	    	 UserAccountSet userAccountSet = user.getAccounts();
         	         userAccountSet.retrieveFromDB();
         	         List<String> accountPAB = userAccountSet.getAccountProperties(
         	        		 accountId, entityId, "PAB");
                   	if(accountPAB.isEmpty())
                   		return new GTPMessage(data, theFile, "N", NON_PAB_AUTH_MESSAGE);       	    		 
         	     }
            }
            try
            {
                // File validation failures return only the localized message.
                GTPSecurityCheck.validateFile(data, theFile);
            }
            catch (GTPBusinessValidationException e)
            {
                final ElementContainer root = new ElementContainer();
                root.addElement(e.getMessageFromKey(user.getLanguage()));
                return root;
            }

            // The audit records "A" for authorised and "F" otherwise, before the date checks and
            // the save.
            if (authorised.isAuthorised())
                Audit.audit(data, "A");
            else
                Audit.audit(data, "F");
            // AUTO_FORWARD_SUBMIT moves the dates forward and sets the post-dated flag; otherwise
            // a failed holiday and cut-off check returns the "E" message.
            if(AUTO_FORWARD_SUBMIT.equals(data.getParameters().getString("operation"))){
                FundTransferUtils.autoForwardTheDatesAndSetPostDatedFlag(theFile,  data, true);
            } 
            //Holiday and cut-off validation is skipped for transaction type 14
            else if (!"14".equals(theFile.getFundTransfer().getTnx_type_code().getValue())
                    && !FundTransferUtils.validateHolidayCutOffAndSetPostDatedFlag(theFile, data, true)){
                return (new GTPMessage(data, theFile, "E"));
            }

            theFile.getTnx_val_date().setValue(theFile.getFundTransfer().getIss_date().getValue());
            // The value date is again taken from the issue date before saving, with the
            // authorisation from signing.
            theFile.saveFile(authorised, "FT", "SUBMIT", mode, data.getParameters().getString("tnxtype"), user);
            data.getTemplateInfo().setTemp("__interface_data_source", theFile);
            // The outcome message is "A" when authorised, the daily limit message when the
            // authorisation has status "L", and "F" otherwise.
            if (authorised.isAuthorised()) 
            {
                return (new GTPMessage(data, theFile,"A"));
            } 
            else if (authorised.hasStatus("L")) 
            {
                return GTPMessage.getDailyTransactionLimitMessage(data, theFile);
            } 
            else 
            {
                return (new GTPMessage(data, theFile,"F"));
            }
        }
        catch (GTPBusinessValidationException e)
        {
            return (new GTPMessage(language,e.getMessageKey(),e.getMessageArgs())); 	
        }
        catch (GTPException e)
        {
            //Checking for Business Exceptions BE
            if(theFile != null && "42".equals(theFile.getProd_stat_code().getValue())){
                // A failed file whose product status is "42" gets the "BE" message; other failures
                // get "E".
                return (new GTPMessage(data, theFile, "BE"));
            }else{
                return (new GTPMessage(data, theFile,"E"));
            }
        }
        catch (Exception gtpException){
            LOG.error("Technical Error in submitting FT",gtpException);
            return (new GTPMessage(data, theFile,"E"));
        }
        finally {
            TransactionResponseService.getTransactionService().unlockResponse(key);
        }

    }

    /**
     * Adds the transfer purpose XML for DOM and the remittance XML for MT103, FI103 and FI202;
     * unlike the open methods, it does not require FT_FR_DISPLAY.
     */
    private void buildPresentationFields(RunData data, FundTransferFile theFile) throws GTPException {
        if (("DOM").equals(theFile.getSub_product_code().getValue())){
            /* transfer proposal tag in fund transfer file using additional xml_text field  */
            String xmlBuffer= FundTransferUtils.transferProposalDetails(theFile,data);
            final XMLTextField transferPurposeField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            transferPurposeField.setValue(xmlBuffer);
            transferPurposeField.setName(TRANSFER_PURPOSE);
            theFile.getPresentationFields().addField(TRANSFER_PURPOSE, transferPurposeField);
        }


        if(("MT103".equals(theFile.getSub_product_code().getValue())||
                "FI103".equals(theFile.getSub_product_code().getValue())||
                "FI202".equals(theFile.getSub_product_code().getValue())))
        {
            /* remittance tag in FT other bank file using additional xml_text field  */
            String xmlBuffer= FundTransferUtils.remittancDetails(theFile,data);
            final XMLTextField remittanceField = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
            remittanceField.setValue(xmlBuffer);
            remittanceField.setName(REMITTANCE_TEXT);
            theFile.getPresentationFields().addField(REMITTANCE_TEXT, remittanceField);
        }

    }
    /**
     * Sets the sender of the file from the user's FT entity
     * whose abbreviated name matches the given value.
     *
     * @param user
     * @param scratchFile
     * @param defaultedEntityValue
     * @throws GTPException
     */
    protected void defaultEntityForProduct(GTPUser user, FundTransferFile scratchFile ,
            String defaultedEntityValue)
            throws GTPException
            {
        // The first FT entity whose abbreviated name equals the given value is used; when none
        // matches, the sender is left unchanged.
        Entity defaultedEntity = null;
        final ArrayList<Entity> listOfEntities = (ArrayList<Entity>) user.getEntities("FT");
        Iterator<Entity>  iter = listOfEntities.iterator();
        while( iter.hasNext())
        {
            final Entity tempentity = iter.next();
            if(defaultedEntityValue.equals(tempentity.getAbbv_name().getValue())){
                defaultedEntity = tempentity;
                break;
            }
        }
        if(defaultedEntity != null){
            // The sender is built from the user's company data combined with the matched entity.
            GTPCompany gtpCompany = Utils.retrieveCompanyData(user.getCompanyId());

            final Correspondent correspondent = new Correspondent(gtpCompany, defaultedEntity);
            scratchFile.setSender(correspondent);
        }
            }

    /**
     * Fixes the product code to "FT" with the given transaction type code; cancelPostDatedFT
     * passes "01".
     */
    protected Map<String, String> getReAuthConfigParams(String tnxTypeCode){

        final HashMap<String, String> reAuthConfigParams = new HashMap<String, String>();
        reAuthConfigParams.put("productCode", "FT");
        reAuthConfigParams.put("transactionTypeCode", tnxTypeCode);

        return reAuthConfigParams;

    }
}
