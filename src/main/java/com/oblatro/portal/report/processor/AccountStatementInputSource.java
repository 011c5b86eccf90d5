/*
 * Reads the current-day statement of one account for a report. On the first read it builds an XML
 * inquiry for the account named by the request parameters and sends it through a synchronous
 * interface service. It then cuts the JSON array of statement lines out of the reply and caches it
 * with the account and entity name. Each later read turns the next JSON object into a Record of
 * twenty fields, mapped by position onto the list definition's columns, and returns null once the
 * lines run out or no account is found. Two static helpers look up an internal reference, from a
 * bank reference or from an internal reference, through a UNION query over the master tables of
 * the products the user may access.
 */
package com.oblatro.portal.report.processor;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.field.AmountCField;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.IntegerCField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description Getting Access To Database. Only applicable to
 *              Account Statement Current Day Portlet.
 */
public class AccountStatementInputSource implements InputSource {

    private static final Logger LOG = LoggerFactory.getLogger(AccountStatementInputSource.class);

    /**
     * Passed as the first argument of service.process to choose the account statement interface.
     */
    private static final String INTERFACE_ACCOUNT_STATEMENT = "syncinquiryaccountstatement";
    /**
     * Supplies the columns and the huge flag; read dereferences it first, so it must be set by the
     * constructor or setListdef beforehand.
     */
    private ListDef             listDef;
    /**
     * Source of the user and of the account_no and entity request parameters used on the first
     * read.
     */
    private RunData             runData;

    /**
     * Position in jarray of the next statement line; starts at 0, advances only after a record is
     * built, and also becomes that record's line id.
     */
    private int                 currentRecordIndex;
    /**
     * Incremented together with currentRecordIndex each time read builds a record.
     */
    private int                 numberOfReadRecords;

    /**
     * Cached statement lines, null until the first read. If the fetch fails it stays null, so the
     * next read sends the request again.
     */
    private JSONArray           jarray;

    private Account             account;
    private String              entityName;

    /**
     * @param bo_ref_id
     *                 - the bank back office reference
     *
     * @return String - the internal reference
     */

    public static String checkRelatedTransactionFromBORefId(String bo_ref_id,
            RunData data) {
        // Stays null when no row matches or the query fails; otherwise holds the ref_id of the
        // last row read.
        String refId = null;

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset;

        try {
            con = PoolBrokerService.getConnection();
            // The SQL is a UNION of one select per accessible product table, filtered on bo_ref_id
            // because ref_id is passed as null.
            pstmt = con
                    .prepareStatement(generateQueryForRefIdFromProducts(
                            null, bo_ref_id, data));
            rset = pstmt.executeQuery();

            // If several tables hold a match, each row overwrites refId, so the last row returned
            // wins.
            while (rset.next()) {
                refId = rset.getString(1);
            }

            rset.close();
            pstmt.close();
        } catch (Exception e) {
            // Any failure, including a null account lookup or a driver error, is logged and the
            // method falls through to return null.
            GTPException.log(
                    "Account Statement : Error while retrieving reference to the transaction from bank reference:"
                            + bo_ref_id, e);
        } finally {
            // Runs whether or not the query succeeded; a close failure is handed to a new
            // GTPException instead of being thrown, and the connection always goes back to the
            // pool.
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception ee) {
                    new GTPException(null, ee.toString());
                }
            }

            PoolBrokerService.releaseConnection(con);
        }

        return refId;
    }

    /**
     * @param ref_id
     *                 - the internal reference
     *
     * @return String - the internal reference
     */
    public static String checkRelatedTransactionFromRefId(String ref_id,
            RunData data) {
        // Result is null when nothing matches or the lookup fails.
        String refId = null;

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset;

        try {
            con = PoolBrokerService.getConnection();
            // Filters on ref_id because bo_ref_id is null, which also drops "SE" from the product
            // list inside the query builder.
            pstmt = con
                    .prepareStatement(generateQueryForRefIdFromProducts(
                            ref_id, null, data));
            rset = pstmt.executeQuery();

            while (rset.next()) {
                refId = rset.getString(1);
            }

            rset.close();
            pstmt.close();
        } catch (Exception e) {
            GTPException.log(
                    "Account Statement : Error while retrieving reference to the transaction from internal reference:"
                            + ref_id, e);
        } finally {
            // Same cleanup as the bank-reference lookup: the statement is closed and the
            // connection released on every path.
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception ee) {
                    new GTPException(null, ee.toString());
                }
            }

            PoolBrokerService.releaseConnection(con);
        }

        return refId;
    }

    /**
     *
     * @param data
     *               - RunData
     * @return JSONArray computed array of account statements
     */
    public static JSONArray getAccountStatementJSON(RunData data) {
        GTPUser user = (GTPUser) data.getUser();
        try {
            // A null account is not checked here; dereferencing it below throws, which the catch
            // turns into a null result.
            Account account = getSearchAccount(data);

            GTPCompany company = GTPSecurity.getCompany(user
                    .getCompany_abbv_name());
            String bankAbbvName = "";
            CompanySet bankSet = GTPSecurity.getRelations(company);
            Iterator companyItr = bankSet.elements();

            // Only the first related company is used as the bank; with no relations bank_abbv_name
            // is sent empty.
            if(companyItr.hasNext()) {
                GTPCompany bank = (GTPCompany) companyItr.next();
                bankAbbvName = bank.getAbbv_name();
            }

            SynchronousInterfaceService service = SynchronousInterfaceServiceManager
                    .getInstance();
            // Builds the request XML as plain text; the account number and currency come from the
            // looked-up account.
            StringBuilder acctStmtReq = new StringBuilder();

            acctStmtReq.append("<account_statement_req>");
            acctStmtReq.append("<inp_user_id>").append(user.getIdAsString())
                    .append("</inp_user_id>");
            acctStmtReq.append("<bank_abbv_name>").append(bankAbbvName)
                    .append("</bank_abbv_name>");
            // Each call gets a fresh transaction id, so repeated reads send distinct requests.
            acctStmtReq.append("<tnx_id>")
                    .append(TransactionIdGenerator.generate())
                    .append("</tnx_id>");
            acctStmtReq.append("<SubSvcRqDetail>");
            acctStmtReq.append("<BankRefId></BankRefId>");
            acctStmtReq.append("<AcctStmInqRq>");
            acctStmtReq.append("<AcctInfo>");
            acctStmtReq.append("<AcctId>");
            acctStmtReq.append(account.getAccount_no().toString());
            acctStmtReq.append("</AcctId>");
            acctStmtReq.append("<AcctCur>");
            acctStmtReq.append(account.getCur_code().toString());
            acctStmtReq.append("</AcctCur>");
            acctStmtReq.append("</AcctInfo>");
            // The product code is fixed at 00 for every request.
            acctStmtReq.append("<ProdCode>00</ProdCode>");
            acctStmtReq.append("</AcctStmInqRq>");
            acctStmtReq.append("</SubSvcRqDetail>");
            acctStmtReq.append("</account_statement_req>");

            // The service result is cast to String; the request carries no second argument.
            String response = (String) service.process(
                    INTERFACE_ACCOUNT_STATEMENT, null,
                    acctStmtReq.toString());

            LOG.info(
                    "[AccountStatementListPortlet] - Response for Account Statement from back office {}",
                    response);

            String trimmedResponse = "";

            // A null reply becomes an exception so that the catch below logs it and returns null.
            if (response == null) {
                throw new GTPException(
                        "[AccountStatementListPortlet] Error: while retrieving account statement ");
            } else {
                // drop the first 8 characters and the last one of the back office response
                trimmedResponse = response.substring(8, response.length() - 1);
                // Only the text from the first '[' to the first ']' inclusive is parsed, and a '['
                // at index 0 is not accepted. For a trimmed reply x=[{"A":1}] the array parsed is
                // [{"A":1}].
                if(trimmedResponse.indexOf('[') > 0) {
                    JSONArray jArray = new JSONArray(trimmedResponse.substring(
                        trimmedResponse.indexOf('['), trimmedResponse
                        .indexOf(']') + 1));

                    LOG.info(
                        "[AccountStatementListPortlet] - Response for Account Statement after trimming {}",
                        trimmedResponse);
                    return jArray;
                }
                // Reached when no '[' follows the start of the trimmed reply.
                throw new GTPException(
                    "[AccountStatementListPortlet] Failed during conversion to json, actual trimmed response is :"
                        + trimmedResponse);
            }

        } catch (Exception e) {
            // Every failure in this method ends here, so callers see null rather than an
            // exception.
            GTPException.log(
                    " Error  while retrieving account statement) ",
                    e);
            return null;
        }
    }

    /**
     *
     * @param data
     *               - RunData
     * @return Account - account being searched
     */
    public static Account getSearchAccount(RunData data) {
        try {
            // Both values come straight from the request; the lookup is scoped to the current
            // user's company id.
            String account = data.getParameters().getString("account_no");
            String entity = data.getParameters().get("entity");

            GTPUser user = (GTPUser) data.getUser();

            AccountSet acc = new AccountSet();

            acc.retrieveAccountFromAccountNo(entity, Integer.toString(user
                    .getCompanyId()), account);

            return acc.getAccount();
        } catch (GTPException e) {
            // Only GTPException is caught here; any other exception reaches the caller.
            GTPException.log(" Error  while retrieving account) ", e);
            return null;
        }

    }

    /**
     * Builds the SQL for one of the two lookups: when ref_id is null it matches on bo_ref_id,
     * otherwise on ref_id. It returns an empty string if no product table is left.
     */
    private static String generateQueryForRefIdFromProducts(String ref_id,
            String bo_ref_id, RunData data) {
        GTPUser user = (GTPUser) data.getUser();

        String productCode;
        String productPermission;
        ArrayList<String> allProducts = (ArrayList<String>) ProductFactory
                .getAvailableProductsList();
        ArrayList<String> productsList = new ArrayList<String>();

        // A product is kept when the user's company type is not in the customer list, or when the
        // user holds the permission built from the code. For example, code XY needs xy_access in
        // the user's entities.
        for (String product : allProducts) {
            productCode = product;
            productPermission = productCode.toLowerCase() + "_access";
            if (!DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST
                    .contains(user.getCompanyType())
                    || GTPSecurityCheck.hasPermission(
                        ((GTPRunData) data).getUserAcl(),
                        productPermission, user.getEntities())) {
                    productsList.add(productCode);
                }
        }

        StringBuilder queryForRefIdFromMaster = new StringBuilder();

        // For ref_id AB'1 the clause is where ref_id = 'AB''1'. If both references are null,
        // String.valueOf produces the text null inside the quotes.
        String selectRefId = " select ref_id from ";
        // quotes in the references are doubled so they stay inside the SQL literal
        String whereClause = ref_id == null ? " where bo_ref_id = '"
                + String.valueOf(bo_ref_id).replace("'", "''") + "' "
                : " where ref_id = '" + ref_id.replace("'", "''") + "' ";
        String union = " union ";
        Product product;

        // When searching by internal reference, the "SE" product is left out of the union, if it
        // is in the list.
        if (bo_ref_id == null)
            productsList.remove("SE");

        // Each table's select is joined with " union ". For tables TA and TB this gives select
        // ref_id from TA where ... union select ref_id from TB where ...
        for (String productCode1 : productsList)
            try {
                product = ProductFactory.newMasterProduct(productCode1);

                if (queryForRefIdFromMaster.length() > 0) {
                    queryForRefIdFromMaster.append(union);
                }
                queryForRefIdFromMaster.append(selectRefId).append(
                        product.getDatabaseTableName()).append(whereClause);

            } catch (GTPException e1) {
                // A product that cannot be built is logged and skipped; the remaining tables still
                // form the query.
                LOG.info("Could not fetch product for product code: "
                        + productCode1);
            }

        return queryForRefIdFromMaster.toString();
    }

    /**
     * Default constructor.
     */
    public AccountStatementInputSource() {
    }

    /**
     * @param listDef
     *              - the Current Account list definition
     */
    public AccountStatementInputSource(ListDef listDef, RunData data) {
        // The first read needs both arguments, since it uses listDef's columns and runData's user
        // and parameters.
        this.listDef = listDef;
        this.runData = data;
    }

    /*
 * (non-Javadoc)
 *
 * @see com.oblatro.portal.report.processor.InputSource#close()
 */
    public void close() throws IOException {
        // nothing to do here

    }

    /**
     * @return account - the current account object
     */
    public Account getAccount() {
        // Null until the first read looks the account up, unless set beforehand.
        return account;
    }

    /**
     * @return entityName - the entity name
     */
    public String getEntityName() {
        // Filled from the entity request parameter on the first read and copied into every record.
        return entityName;
    }

    /**
     * @return jarray - the JSON Array containing the transactions records
     */
    public JSONArray getJarray() {
        return jarray;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.report.processor.InputSource#isOrdered()
     */
    public boolean isOrdered() {
        // Records come in the order the back office returned the lines.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.oblatro.portal.report.processor.InputSource#isPaginated()
     */
    public boolean isPaginated() {
        // All lines arrive in one reply, and read hands them out one by one without paging.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.report.processor.InputSource#read()
     */
    public Record read() throws IOException {
        try {

            // A list flagged huge produces no records at all, and no request is sent.
            if (this.listDef.isHuge()) {
                return null;
            }
            // Only the first call fetches. Presetting jarray through setJarray skips this block,
            // so the account and entity must then be set too.
            if (jarray == null) {
                setJarray(AccountStatementInputSource
                        .getAccountStatementJSON(runData));
                setAccount(AccountStatementInputSource
                        .getSearchAccount(runData));
                setEntityName(runData.getParameters().get("entity"));
            }
            // Without an account there is nothing to report, so no records follow.
            if (account == null) {
                return null;
            }

            // These account-level fields are built on every call and are the same in every record.
            IntegerCField account_id = new IntegerCField(account.getAccount_id()
                    .getValue());
            account_id.setName("account_id");
            StringCField account_no = new StringCField(account.getAccount_no()
                    .getValue());
            account_no.setName("account_no");
            StringCField entity = new StringCField(entityName);
            entity.setName("entity");
            StringCField currency = new StringCField(account.getCur_code()
                    .getValue());
            currency.setName("currency");
            StringCField ownerType = new StringCField(account.getOwner_type()
                    .getValue());
            ownerType.setName("owner_type");

            // The column list must hold at least twenty columns in the order used by the add calls
            // below.
            ArrayList<Column> columnList = (ArrayList<Column>) this.listDef
                    .getColumns();

            Record record = null;

            if (jarray != null) {
                // Once the index reaches the array length, record stays null, which tells the
                // caller there are no more lines.
                if (currentRecordIndex < jarray.length()) {
                    JSONObject statement = (JSONObject) jarray
                            .get(currentRecordIndex);

                    // TRANSACTION_DATE, VALUE_DATE_HEADER and TIMESTAMP are required: get throws
                    // JSONException on a missing key, which is rethrown as IOException below.
                    String transactionDate = (String) statement
                            .get("TRANSACTION_DATE");
                    DateCField post_date = new DateCField(
                            getFormattedDate(transactionDate));
                    post_date.setName("postdate");

                    String valueDate = (String) statement
                            .get("VALUE_DATE_HEADER");
                    DateCField value_date = new DateCField(
                            getFormattedDate(valueDate));
                    value_date.setName("valuedate");

                    String transactionTime = (String) statement
                            .get("TIMESTAMP");
                    StringCField time = new StringCField(
                            getFormattedTime(transactionTime));
                    time.setName("time");

                    // Description, cheque number and teller id are also required, but toString
                    // accepts values of any JSON type.
                    String desc = statement.get("DESCRIPTION").toString();
                    StringCField description = new StringCField(desc);
                    description.setName("description");

                    String cheque_number = statement.get("CHQNUM").toString();
                    StringCField chequeNumber = new StringCField(cheque_number);
                    chequeNumber.setName("line@cheque_number");
                    String teller_id = statement.get("TELLER_ID").toString();
                    StringCField tellerId = new StringCField(teller_id);
                    tellerId.setName("line@branch_teller");

                    // Optional keys default to an empty string when absent.
                    String custRef = statement.has("CUST_REF") ? statement
                            .getString("CUST_REF").toString() : "";
                    StringCField custRefField = new StringCField(custRef);
                    custRefField.setName("line@cust_ref_id");

                    String boRef = statement.has("BANK_REF") ? statement
                            .getString("BANK_REF").toString() : "";
                    StringCField boRefField = new StringCField(boRef);
                    boRefField.setName("line@bo_ref_id");

                    // The JSON value's text form must be a valid decimal for BigDecimal; the
                    // currency field's string form goes along as the currency.
                    BigDecimal depositAmt = new BigDecimal(statement.get("DEPOSIT").toString());
                    AmountCField deposit = new AmountCField(depositAmt, currency
                            .toString());
                    deposit.setName("deposit");

                    BigDecimal withdrawalAmt = new BigDecimal(statement.get("WITHDRAWAL").toString());
                    AmountCField withdrawal = new AmountCField(withdrawalAmt,
                            currency.toString());
                    withdrawal.setName("withdrawal");

                    BigDecimal balanceAmt = new BigDecimal(statement.get("BALANCE").toString());
                    AmountCField balance = new AmountCField(balanceAmt, currency
                            .toString());
                    balance.setName("balance");

                    // The five optional reference keys each default to an empty string.
                    String reference_1 = statement.has("REFERENCE_1") ? statement
                            .getString("REFERENCE_1") : "";
                    StringCField reference1 = new StringCField(reference_1);
                    reference1.setName("line@reference_1");
                    String reference_2 = statement.has("REFERENCE_2") ? statement
                            .getString("REFERENCE_2") : "";
                    StringCField reference2 = new StringCField(reference_2);
                    reference2.setName("line@reference_2");
                    String reference_3 = statement.has("REFERENCE_3") ? statement
                            .getString("REFERENCE_3") : "";
                    StringCField reference3 = new StringCField(reference_3);
                    reference3.setName("line@reference_3");
                    String reference_4 = statement.has("REFERENCE_4") ? statement
                            .getString("REFERENCE_4") : "";
                    StringCField reference4 = new StringCField(reference_4);
                    reference4.setName("line@reference_4");
                    String reference_5 = statement.has("REFERENCE_5") ? statement
                            .getString("REFERENCE_5") : "";
                    StringCField reference5 = new StringCField(reference_5);
                    reference5.setName("line@reference_5");

                    // The line id is the zero-based position of the line in the array.
                    IntegerCField line_id = new IntegerCField(currentRecordIndex);

                    record = new Record();

                    // Fields are matched to columns only by index, so reordering the list
                    // definition's columns changes which field lands where.
                    record.add(columnList.get(0), post_date);
                    record.add(columnList.get(1), time);
                    record.add(columnList.get(2), description);
                    record.add(columnList.get(3), deposit);
                    record.add(columnList.get(4), withdrawal);
                    record.add(columnList.get(5), balance);
                    record.add(columnList.get(6), account_id);
                    record.add(columnList.get(7), account_no);
                    record.add(columnList.get(8), entity);
                    record.add(columnList.get(9), ownerType);
                    record.add(columnList.get(10), custRefField);
                    record.add(columnList.get(11), boRefField);
                    record.add(columnList.get(12), chequeNumber);
                    record.add(columnList.get(13), tellerId);
                    record.add(columnList.get(14), reference1);
                    record.add(columnList.get(15), reference2);
                    record.add(columnList.get(16), reference3);
                    record.add(columnList.get(17), reference4);
                    record.add(columnList.get(18), reference5);
                    record.add(columnList.get(19), line_id);

                    // Both counters move together, and only when a record was built.
                    currentRecordIndex++;
                    numberOfReadRecords++;
                }
            }
            return record;
        } catch (JSONException e) {
            LOG.error("Error while reading a record.", e);
            throw new IOException(
                    "Error while reading a record: " + e.getMessage());
        }
    }

    /**
     * @param account
     *                 - Current Account object
     */
    public void setAccount(Account account) {
        // Read needs a non-null account to produce records.
        this.account = account;
    }

    /**
     * @param entityName
     *                  - the entity name
     */

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    /**
     * @param jarray
     *                 - the JSON Array containing the accounts statement records
     */
    public void setJarray(JSONArray jarray) {
        // A non-null array set before the first read replaces the back office request.
        this.jarray = jarray;
    }

    /**
     * @param listDef
     *                  - the Account list definition
     */
    public void setListdef(ListDef listDef) {
        this.listDef = listDef;
    }

    /**
     * @param runData
     *                  - RunData
     */
    public void setRundata(RunData runData) {
        this.runData = runData;
    }

    /**
     * Rewrites the first two and next two characters and the rest into dd/MM/yyyy and parses that;
     * the input needs at least four characters. A parse failure is logged and null is returned,
     * giving a DateCField with no date.
     */
    private Date getFormattedDate(String transactionDate) {

        // A new formatter on each call, so no SimpleDateFormat instance is shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        StringBuilder dateString = new StringBuilder();
        dateString.append(transactionDate.substring(0, 2)).append('/');
        dateString.append(transactionDate.substring(2, 4)).append('/');
        dateString.append(transactionDate.substring(4));

        try {
            return sdf.parse(dateString.toString());
        } catch (ParseException e) {
            LOG.error("Error while formatting date for Current day Account statement of a Current Account .", e);
        }
        return null;
    }

    /**
     * Puts colons after the second and fourth characters, so 093015 becomes 09:30:15; the input
     * needs at least four characters, and nothing is validated.
     */
    private String getFormattedTime(String transactionTime) {

        StringBuilder timeString = new StringBuilder();
        timeString.append(transactionTime.substring(0, 2)).append(':');
        timeString.append(transactionTime.substring(2, 4)).append(':');
        timeString.append(transactionTime.substring(4));

        return timeString.toString();
    }
}
