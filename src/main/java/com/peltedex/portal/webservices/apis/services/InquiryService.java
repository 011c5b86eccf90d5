/*
 * Reads the transactions of one reference through pooled JDBC connections and turns each row into
 * a display object with localized type and status text and HTML-encoded values.
 * fetchPendingTransactions and fetchTransactionHistory follow the same path: take a connection
 * from PoolBrokerService, build SQL text with a matching list of bind values, bind them through
 * Utils, walk the result set, and close connection, statement and result set in a finally block.
 * fetchTransactionHistory also writes an audit record flagged "Y" on success or "E" on failure,
 * and saves the audit context in both cases. auditTrailUser builds one audit-trail entry from a
 * validation step without touching the database. The class keeps no mutable state; its only fields
 * are static constants.
 */
package com.peltedex.portal.webservices.apis.services;

import com.peltedex.portal.webservices.apis.pojo.PendingTransaction;
import com.peltedex.portal.webservices.apis.pojo.PendingTransactionRequestData;
import com.peltedex.portal.webservices.apis.pojo.TransactionAuditTrailResponseData;
import com.peltedex.portal.webservices.apis.pojo.TransactionHistory;
import com.peltedex.portal.webservices.apis.pojo.TransactionHistoryRequestData;
import com.peltedex.portal.webservices.apis.pojo.request.PendingTransactionRequest;
import com.peltedex.portal.webservices.apis.pojo.request.TransactionHistoryRequest;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.ValidationStep;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Spring bean with no instance fields, so calls share nothing but the static constants below; each
 * method works only on its arguments and its own local JDBC resources.
 */
@Service
public class InquiryService {

    /**
     * Used only to log the exception just before both query methods wrap it in GTPException.
     */
    private static final Logger LOG                       =
            LoggerFactory.getLogger(InquiryService.class);

    /**
     * Appended between the FROM keyword of QUERY_PENDING_TRANSACTION and the table name. It is
     * also the fallback text for an empty history amount or a null sub type code.
     */
    private static final String NBSP                      =
            " ";

    /**
     * Column list for the pending query. It ends in FROM with no table, so the caller must append
     * a separator and the product's transaction table before the WHERE clause. status and
     * message_type are NULL literals and cand_marker is a fixed string, so every row carries the
     * same values in those columns. tnx_cur_code is selected twice, under two aliases.
     */
    private static final String QUERY_PENDING_TRANSACTION =
            "SELECT DISTINCT" + " 'banker_guarantee' as cand_marker," +
                    "NULL as status, " + "a1.bo_tnx_id as bo_tnx_id, "
                    + "a1.tnx_cur_code as tnx_cur_code, "
                    + "a1.tnx_amt as tnx_amt, "
                    + "a1.tnx_cur_code as tnx_cur_code1, " +
                    "a1.inp_dttm as inp_dttm, " + "a1.ref_id as ref_id, " +
                    "a1.entity as entity, " + "a1.tnx_id as tnx_id, " +
                    "a1.product_code as product_code, " +
                    "a1.sub_product_code as sub_product_code, " +
                    "a1.tnx_type_code as tnx_type_code, " +
                    "a1.prod_stat_code as prod_stat_code, " +
                    "a1.sub_tnx_type_code as sub_tnx_type_code, " +
                    "a1.tnx_stat_code as tnx_stat_code, " +
                    "a1.sub_tnx_stat_code as sub_tnx_stat_code, " +
                    "a1.amd_no as amd_no," + " NULL as message_type"
                    + " FROM";

    /**
     * Returns the pending transactions of one reference and product for the caller's company,
     * newest input first, each with localized type and status text. Any exception thrown while
     * querying or mapping rows is logged and rethrown as GTPException.
     */
    public List<PendingTransaction> fetchPendingTransactions(
            PendingTransactionRequest pendingTransactionRequest,
            GTPRunData data, String language) throws GTPException {

        // Returned empty when no row matches.
        List<PendingTransaction> results = new LinkedList<>();

        // These reads happen before the try block, so an exception thrown here escapes without
        // being logged or wrapped.
        PendingTransactionRequestData pendingTransactionRequestData =
                pendingTransactionRequest.getPendingTransactionRequestData();
        // refId and productCode both feed the WHERE clause. productCode also picks the table and
        // drives the type and status branches below.
        String refId = pendingTransactionRequestData.getRefId();
        String productCode = pendingTransactionRequestData.getProductCode();

        // Declared outside the try so the finally block can close whichever of them were opened;
        // any that were never assigned reach closeResources as null.
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        // Holds bind values in the exact order of the ? placeholders, and Utils binds them by
        // position. Adding a placeholder means inserting its value at the matching index.
        List<Object> bindVariable = new ArrayList<>();

        try {
            con = PoolBrokerService.getConnection();
            // Order matters: column list first, then separator, then table with alias a1, and only
            // then the WHERE clause that refers to a1.
            query.append(QUERY_PENDING_TRANSACTION);
            // getTransactionTableName picks the table from productCode, so the same SELECT runs
            // against each product's own transaction table. This is the only part of the
            // WHERE-less SQL built from request data rather than bound.
            query.append(NBSP).append(ProductFactory
                    .getTransactionTableName(productCode)).append(" a1 ");
            // Eleven placeholders in total. They cover the reference and product, the product
            // again, the company, two status codes excluded unless inp_dttm is set, one status
            // code kept only with a given product status, and one status code excluded outright.
            query.append("WHERE ((a1.ref_id = ? AND a1.product_code = ?)) AND (a1.product_code = ?) AND (a1.company_id = ?) "
                    + "AND (a1.tnx_stat_code NOT IN (?, ?) OR (a1.inp_dttm IS NOT NULL AND a1.tnx_stat_code IN (?, ?))) AND (a1.tnx_stat_code <> ? OR a1.prod_stat_code = ?) AND (a1.tnx_stat_code <> ?) "
                    + "ORDER BY a1.inp_dttm DESC");
            // Bound in placeholder order: refId, productCode, productCode, companyId, then seven
            // codes. "05" and "06" appear twice because both the NOT IN list and the IN list use
            // them.
            bindVariable.add(refId);
            bindVariable.add(productCode);
            bindVariable.add(productCode);
            // The run-data user is cast to GTPUser to scope rows to the caller's company. A user
            // of another type throws ClassCastException, which the catch below rethrows as
            // GTPException.
            bindVariable.add(Integer.valueOf(((GTPUser) data.getUser())
                    .getCompanyId()));
            bindVariable.add("05");
            bindVariable.add("06");
            bindVariable.add("05");
            bindVariable.add("06");
            // "04" and "18" fill (tnx_stat_code <> ? OR prod_stat_code = ?). A row with tnx status
            // "04" is therefore kept only when its product status is "18".
            bindVariable.add("04");
            bindVariable.add("18");
            // Fills the final (a1.tnx_stat_code <> ?) filter.
            bindVariable.add("11");

            stmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            // Each row becomes one PendingTransaction in result-set order, so the list keeps the
            // inp_dttm DESC sort.
            while (rset.next()) {
                PendingTransaction pendingTransaction =
                        new PendingTransaction();
                // Columns are read by alias, so their order in QUERY_PENDING_TRANSACTION can
                // change without touching this loop.
                Timestamp inpDttm = rset.getTimestamp("inp_dttm");
                String tnxTypeCode = rset.getString("tnx_type_code");
                String subTnxTypeCode = rset.getString("sub_tnx_type_code");
                String tnxStatCode = rset.getString("tnx_stat_code");
                String prodStatCode = rset.getString("prod_stat_code");
                String tnxId = rset.getString("tnx_id");
                String botnxId = rset.getString("bo_tnx_id");
                BigDecimal tnxAmt = rset.getBigDecimal("tnx_amt");
                String tnxCurCode = rset.getString("tnx_cur_code");
                String amdNo = rset.getString("amd_no");
                String entity = rset.getString("entity");
                String subTnxStatCode = rset.getString("sub_tnx_stat_code");
                String subProductCode = rset.getString("sub_product_code");
                // Always null here, because the query selects NULL as message_type; the TM branch
                // below therefore passes null to getDecode.
                String messageType = rset.getString("message_type");

                // Formats the amount with its currency for the requested language. A non-empty
                // result is used as is, and an empty result stays "".
                String amt = ConvertTools
                        .normalizeXML(tnxAmt, tnxCurCode, language)
                        .length() != 0 ? ConvertTools
                                .normalizeXML(tnxAmt, tnxCurCode, language)
                                : "";

                pendingTransaction.setTnxId(tnxId);
                pendingTransaction.setBoTnxId(botnxId);
                pendingTransaction.setEntity(entity);
                pendingTransaction.setAmdNo(amdNo);
                pendingTransaction
                        .setInpDttm(ConvertTools.normalizeXML(inpDttm, data));
                pendingTransaction.setTnxTypeCode(tnxTypeCode);
                pendingTransaction.setSubTnxTypeCode(subTnxTypeCode);
                pendingTransaction.setTnxStatCode(tnxStatCode);
                pendingTransaction.setProdStatCode(prodStatCode);
                pendingTransaction.setTnxAmt(amt);
                // A currency is shown only when there is also an amount. A row with a currency but
                // a null amount gets "", and a present currency is HTML-encoded.
                if (tnxCurCode != null && tnxAmt != null) {
                    pendingTransaction
                            .setTnxCurCode(SecurityUtils.encodeHTML(tnxCurCode));
                } else {
                    pendingTransaction.setTnxCurCode("");
                }
                pendingTransaction.setSubTnxStatCode(subTnxStatCode);
                pendingTransaction.setSubProductCode(subProductCode);
                // fullType stays "" when no branch below matches, for example a loan row whose
                // type code is none of the three handled cases; that "" is still stored.
                String fullType = "";
                // Only a "" type code skips the block and leaves fullType unset on the object. A
                // null type code is not equal to "", so it enters the block.
                if (!"".equals(tnxTypeCode)) {
                    // Branch order: loan products use fixed labels or a decode pair, TM decodes
                    // the message type, and every other product needs a non-empty sub type code,
                    // otherwise fullType stays "".
                    if ("LN".equals(productCode)) {
                        if ("03".equals(tnxTypeCode)) {
                            fullType =
                                    Localization.getGTPString(language,
                                            "LISTDEF_PRODUCT_TYPE_INCREASE");
                        } else if (("13".equals(tnxTypeCode)) && "16".equals(subTnxTypeCode)) {
                            fullType =
                                    Localization.getGTPString(language,
                                            "LISTDEF_PRODUCT_TYPE_PAYMENT");
                        } else if (("01".equals(tnxTypeCode)) && "97".equals(subTnxTypeCode)) {
                            // Worked shape: type "01" with sub type "97" gives "<N002 decode of
                            // 01> (<N003 decode of 97>)".
                            fullType = new StringBuilder().append(Localization
                                    .getDecode(language, "N002", tnxTypeCode))
                                    .append(" (").append(Localization
                                            .getDecode(language, "N003",
                                                    subTnxTypeCode))
                                    .append(")")
                                    .toString();
                        }
                    } else if ("TM".equals(productCode)){
                        fullType = Localization
                                .getDecode(language, "N300", messageType);
                    }
                    else if (subTnxTypeCode != null
                            && !"".equals(subTnxTypeCode)) {
                        // An amendment number other than "0" is appended after the parentheses,
                        // giving "<type> (<sub type>) <formatted amdNo>". A null amdNo also takes
                        // this path, because it is not equal to "0".
                        if (!"0".equals(amdNo)) {
                            fullType = new StringBuilder().append(Localization
                                    .getDecode(language, "N002", tnxTypeCode))
                                    .append(" (").append(Localization
                                            .getDecode(language, "N003",
                                                    subTnxTypeCode))
                                    .append(") ").append(Utils.formatAmdNo(amdNo))
                                    .toString();
                        } else {
                            fullType = new StringBuilder().append(Localization
                                    .getDecode(language, "N002", tnxTypeCode))
                                    .append(" (").append(Localization
                                            .getDecode(language, "N003",
                                                    subTnxTypeCode))
                                    .append(")")
                                    .toString();
                        }
                    }
                    pendingTransaction.setFullType(fullType);
                }
                String status = "";
                // A "" tnx status skips the whole ladder, so no status is set on the object; a
                // null tnx status enters it.
                if (!"".equals(tnxStatCode)) {
                    // Loans, and BK rows of sub product LNRPN, share one status ladder in which
                    // the first matching condition wins. Tnx status "05" or "06" therefore gives
                    // the middle-office waiting label whatever the sub status.
                    if ("LN".equals(productCode)
                            || ("BK".equals(productCode)
                                    && "LNRPN".equals(subProductCode))) {
                        if ("05".equals(tnxStatCode) || "06".equals(tnxStatCode)) {
                            status =
                                    Localization.getGTPString(language,
                                            "STATUS_CODE_LOAN_WAITING_FOR_APPROVAL_IN_MIDDLEOFFICE_IN_PORTAL");
                        } else if ("".equals(subTnxStatCode) && ("02".equals(tnxStatCode) || "01".equals(tnxStatCode))) {
                            status =
                                    Localization.getGTPString(language,
                                            "STATUS_CODE_LOAN_INCOMPLETE_IN_PORTAL");
                        } else if ("99".equals(subTnxStatCode) || "".equals(subTnxStatCode)) {
                            status =
                                    Localization.getGTPString(language,
                                            "STATUS_CODE_LOAN_INCOMPLETE_IN_PORTAL");
                        } else if (("01".equals(subTnxStatCode)) && ("02".equals(tnxStatCode) || "01".equals(tnxStatCode))) {
                            status =
                                    Localization.getGTPString(language,
                                            "STATUS_CODE_LOAN_INCOMPLETE_IN_PORTAL");
                        } else if (("17".equals(subTnxStatCode) || "10".equals(subTnxStatCode)) && ("03".equals(tnxStatCode))) {
                            status = Localization.getGTPString(language,
                                    "STATUS_CODE_LOAN_WAITING_FOR_APPROVAL_IN_MIDDLEOFFICE_IN_PORTAL");
                        } else if (("03".equals(subTnxStatCode)) && "02".equals(tnxStatCode)) {
                            status =
                                    Localization.getGTPString(language,
                                            "STATUS_CODE_LOAN_WAITING_FOR_APPROVAL_IN_PORTAL");
                        } else if (("05".equals(subTnxStatCode)) && ("03".equals(tnxStatCode))) {
                            status =
                                    Localization.getGTPString(language,
                                            "STATUS_CODE_LOAN_SENT_TO_LOANIQ");
                        } else if (("18".equals(subTnxStatCode)) && ("02".equals(tnxStatCode) || "01".equals(tnxStatCode))) {
                            status =
                                    Localization.getGTPString(language,
                                            "STATUS_CODE_LOAN_INCOMPLETE_IN_PORTAL");
                        } else {
                            // Fallback for loan codes not listed above: "<N004 decode of tnx
                            // status> (<N015 decode of sub status>)".
                            status = new StringBuilder()
                                    .append(Localization.getDecode(
                                            (language), "N004", tnxStatCode))
                                    .append(" (")
                                    .append(Localization.getDecode((language),
                                                    "N015", subTnxStatCode))
                                    .append(")")
                                    .toString();
                        }
                    } else if ("04".equals(tnxStatCode) && !"".equals(prodStatCode)) {
                        status = new StringBuilder()
                                .append(Localization.getDecode((language),
                                        "N004", tnxStatCode))
                                .append(" (")
                                .append(Localization.getDecode((language),
                                        "N005", prodStatCode))
                                .append(")")
                                .toString();
                    } else if ("05".equals(tnxStatCode) || "06".equals(tnxStatCode)) {
                        // Tnx status "05" or "06" always shows the fixed decode pair for codes
                        // "03" and "05", whatever the row's own sub status.
                        status =
                                new StringBuilder()
                                        .append(Localization
                                                .getDecode(
                                                        (language),
                                                        "N004", "03"))
                                        .append(" (")
                                        .append(Localization.getDecode(
                                                (language),
                                                "N015", "05"))
                                        .append(")")
                                        .toString();
                    } else if (subTnxStatCode != null && !"".equals(subTnxStatCode)) {
                        status =
                                new StringBuilder()
                                .append(Localization
                                        .getDecode((language),
                                                "N004",
                                                tnxStatCode))
                                .append(" (")
                                .append(Localization
                                        .getDecode((language),
                                                "N015",
                                                subTnxStatCode))
                                .append(")")
                                .toString();
                    } else if ("99".equals(subTnxStatCode)
                            || "".equals(subTnxStatCode) || subTnxStatCode == null) {
                        status = Localization.getDecode((language), "N004",
                                tnxStatCode);
                    }
                    pendingTransaction.setStatus(status);
                }
                results.add(pendingTransaction);
            }
            // Returning inside the try still runs the finally block, so resources are closed after
            // the list is built.
            return results;
        } catch (Exception e) {
            LOG.error("Error while fetching history",
                    e);
            throw new GTPException(e);
        } finally {
            // Closes all three resources in one call, on both the success and the failure path.
            Utils.closeResources(con, stmt, rset);
        }
    }

    /**
     * Returns the history rows of one reference for the product and the caller's company. Each row
     * is joined to its action-required link, inputting user, releasing user and master record, and
     * is mapped with localized type and status text. Rows are sorted by back-office release time.
     * The method writes an audit record flagged "Y" on success or "E" on failure, and saves the
     * audit context in every case.
     */
    public List<TransactionHistory> fetchTransactionHistory(
            TransactionHistoryRequest transactionHistoryRequest,
            GTPRunData data, String language) throws GTPException {

        List<TransactionHistory> results = new LinkedList<>();

        TransactionHistoryRequestData historyRequestData =
                transactionHistoryRequest.getTransactionHistoryRequestData();
        String refId = historyRequestData.getRefId();
        String productCode = historyRequestData.getProductCode();
        // Matters only for BK, where sub product LNRPN switches on the loan handling of the sub
        // status.
        String subProductCode = historyRequestData.getSubProductCode();

        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        List<Object> bindVariable = new ArrayList<>();
        try {
            con = PoolBrokerService.getConnection();
            // The adapter supplies database-specific SQL: a null-replacement expression for the
            // user name columns and a rewrite of the finished query's outer joins.
            DBAdapter dbAdapter = PoolBrokerService.getDBAdapter();

            // Each label below is either "inquiry.<column>" from ProductFactory or the literal
            // null. Either way the select list keeps the same number of columns, so the positional
            // reads in the loop stay aligned.
            String liabAmtLabel = null;
            // IN and IP always use liab_total_net_amt instead of asking ProductFactory.
            if (!StringUtils.equals(productCode, "IN")
                    && !StringUtils.equals(productCode, "IP")) {
                liabAmtLabel = ProductFactory.getTnxLiabAmtName(productCode) == null
                            ? "null"
                            : new StringBuilder().append("inquiry.")
                                    .append(ProductFactory
                                            .getTnxLiabAmtName(productCode))
                                    .toString();
            } else {
                liabAmtLabel = "inquiry.liab_total_net_amt";
            }
            String curCodeLabel = ProductFactory
                    .getTnxCurCodeName(productCode) == null
                            ? "null"
                            : new StringBuilder().append("inquiry.")
                                    .append(ProductFactory
                                            .getTnxCurCodeName
                                                    (productCode))
                                    .toString();
            String companyLabel =
                    ProductFactory.getCustomerName(productCode) == null
                            ? "null"
                            : new StringBuilder().append("inquiry.")
                                    .append(ProductFactory
                                            .getCustomerName(productCode))
                                    .toString();
            String counterpartyLabel = ProductFactory
                    .getCounterpartyName(productCode) == null
                            ? "null"
                            : new StringBuilder().append("inquiry.")
                                    .append(ProductFactory
                                            .getCounterpartyName
                                                    (productCode))
                                    .toString();

            String amtField = "inquiry.tnx_amt";

            // This order fixes the column positions: 1 release_dttm, 2 bo_release_dttm, 3–9 type,
            // sub type, status, product status, id, amount and currency. 10–13 are the inputter's
            // and releaser's last and first names, 14 the currency label, 15 the liability label,
            // 16–18 customer ref, entity and back-office ref, 19 company, 20 counterparty, 21–23
            // child id, link type and action code, 24 master product status, 25 input time and 26
            // back-office tnx id.
            query.append(
                    "SELECT inquiry.release_dttm, inquiry.bo_release_dttm, inquiry.tnx_type_code, ");
            query.append(
                    "inquiry.sub_tnx_type_code, inquiry.tnx_stat_code, inquiry.prod_stat_code, ");
            query.append("inquiry.tnx_id, ").append(amtField).append(", ")
                    .append("inquiry.tnx_cur_code, ");
            query.append(dbAdapter.nullValue("inputter.last_name",
                    "' '")).append(", ");
            query.append(dbAdapter.nullValue("inputter.first_name",
                    "' '")).append(", ");
            query.append(dbAdapter.nullValue("releaser.last_name",
                    "' '")).append(", ");
            query.append(dbAdapter.nullValue("releaser.first_name",
                    "' '")).append(", ")
                    .append(curCodeLabel).append(", ");
            query.append(liabAmtLabel).append(", ");
            query.append("inquiry.cust_ref_id, inquiry.entity, inquiry.bo_ref_id, ");
            query.append(companyLabel).append(", ");
            query.append(counterpartyLabel).append(", ");
            // Product-specific columns start at position 27, and at most one group applies to a
            // product code. SI, BG and LC add claim_reference, amd_no and claim_amt at 27–29, and
            // TM adds baseline_stat_code, message_type and report_type at 27–29. IP adds
            // fscm_programme_code, BR adds amd_no, and loans, or BK with LNRPN, add
            // sub_tnx_stat_code, each at 27.
            query.append(
                    "actionreq.child_tnx_id, actionreq.type_code, inquiry.action_req_code, master.prod_stat_code,inquiry.inp_dttm, inquiry.bo_tnx_id ")
                    .append("IP".equals(productCode)
                            ? ", inquiry.fscm_programme_code "
                            : "")
                    .append("SI".equals(productCode)
                            || "BG".equals(productCode)
                            || "LC".equals(productCode)
                                    ? ", inquiry.claim_reference"
                                    : "")
                    .append("LC".equals(productCode)
                            || "SI".equals(productCode)
                            || "BG".equals(productCode)
                                    ? ", inquiry.amd_no, inquiry.claim_amt"
                                    : "")
                    .append("BR".equals(productCode)
                            ? ", inquiry.amd_no"
                            : "")
                    .append("TM".equals(productCode)
                            ? ", inquiry.baseline_stat_code, inquiry.message_type, inquiry.report_type "
                            : "")
                    .append("LN".equals(productCode)
                            || ("LNRPN".equals(subProductCode)
                                    && "BK".equals(productCode))
                                            ? ", inquiry.sub_tnx_stat_code"
                                            : "");
            // The four opening parentheses pair with the closing parenthesis after each join,
            // nesting the joins left to right in the form getQueryWithOuterJoins receives.
            query.append(" FROM ((((").append(ProductFactory
                    .getTransactionTableName(productCode)).append(" inquiry ");
            // Left joins keep history rows that have no action link of type "01", no inputter or
            // releaser user, or no master row; the missing columns come back null. The type code
            // is inlined as a literal rather than bound.
            query.append(" LEFT OUTER JOIN ")
                    .append("GTP_PRODUCT_CROSS_REF_TNX")
                    .append(" actionreq ON inquiry.product_code = actionreq.product_code ")
                    .append(" AND inquiry.ref_id = actionreq.ref_id ")
                    .append(" AND inquiry.tnx_id = actionreq.tnx_id ")
                    .append(" AND actionreq.type_code = ")
                    .append("'").append("01")
                    .append("')");
            query.append(" LEFT OUTER JOIN ").append("GTP_USER").append(" inputter ON inquiry.inp_user_id = inputter.user_id) ");
            query.append(" LEFT OUTER JOIN ").append("GTP_USER").append(" releaser ON inquiry.release_user_id = releaser.user_id) ");
            query.append(" LEFT OUTER JOIN ").append(ProductFactory
                    .getMasterTableName(productCode)).append(" master ON inquiry.ref_id = master.ref_id) ");
            query.append(" WHERE inquiry.ref_id = ? ");
            bindVariable.add(refId);
            // Worked bind order: for EA (any letter case) the list becomes [refId, "04", "11",
            // "07", productCode, "62", companyId], and the test reads ( tnx_stat_code IN (?, ?) OR
            // tnx_stat_code = ? ). For any other product it is [refId, "04", "07", productCode,
            // "62", companyId], with ( tnx_stat_code = ? OR tnx_stat_code = ? ).
            if ("EA".equalsIgnoreCase(productCode))
            {
                query.append(" AND ( inquiry.tnx_stat_code  IN (")
                .append(" ?").append(" , ").append("? )");
            bindVariable.add("04");
            bindVariable.add("11");
            }
            else
            {
            query.append(" AND ( inquiry.tnx_stat_code  = ").append("? ");
            bindVariable.add("04");
            }
            // Closes the parenthesis opened in either branch above, so the OR stays inside the
            // status test and does not loosen the AND conditions that follow.
            query.append(" OR inquiry.tnx_stat_code  = ").append("? )");
            query.append(" AND inquiry.product_code = ").append("? ");
            // Added only after the branch because its placeholder is the OR term just appended;
            // productCode follows for the product_code placeholder.
            bindVariable.add("07");
            bindVariable.add(productCode);
            query.append(" AND inquiry.tnx_type_code != ").append("? ");
            bindVariable.add("62");
            query.append(" AND inquiry.company_id = ").append("? ");
            bindVariable.add(Integer.valueOf(((GTPUser) data.getUser())
                    .getCompanyId()));
            // For TM the error_code filter is inlined as literal text and adds no bind value.
            if ("TM".equalsIgnoreCase(productCode))
            {
                query.append(" AND ( inquiry.error_code = '")
                        .append("05")
                        .append("'")
                        .append(" OR inquiry.error_code IS NULL )");
            }
            // Positional sort: column 2 is bo_release_dttm and column 12 is the releaser last-name
            // expression.
            query.append(" ORDER BY 2, 12");
            // Runs the adapter-rewritten SQL with a scroll-insensitive, read-only cursor; the loop
            // below only moves forward with next().
            stmt = con.prepareStatement(
                    dbAdapter.getQueryWithOuterJoins(query.toString()),
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();
            while (rset.next()) {
                TransactionHistory transactionHistory =
                        new TransactionHistory();
                // The first nine columns are read with a running index, and later columns use
                // fixed positions. Inserting a column before position 27 therefore shifts every
                // later read.
                int i = 1;
                Timestamp release_dttm = rset.getTimestamp(i++);
                Timestamp bo_release_dttm = rset.getTimestamp(i++);
                String tnxTypeCode = rset.getString(i++);
                String subTnxTypeCode = rset.getString(i++);
                String tnxStatCode = rset.getString(i++);
                String prodStatCode = rset.getString(i++);
                String tnxId = rset.getString(i++);
                BigDecimal tnxAmt = rset.getBigDecimal(i++);
                String tnxCurCode = rset.getString(i++);
                // Columns 21–23 are actionreq.child_tnx_id, actionreq.type_code and
                // inquiry.action_req_code.
                String childId = rset.getString(21);
                String linkType = rset.getString(22);
                String actionReq = rset.getString(23);
                String subTnxStatCode = null;
                String fscmProg = null;
                // Read by name, only for IP, the one product whose select list includes this
                // column; other products leave fscmProg null.
                if ("IP".equals(productCode)) {
                    fscmProg = rset.getString("fscm_programme_code");
                }
                // For loans, and BK with LNRPN, the sub status comes from column 27, the only
                // extra column these products select. Every other product keeps it null.
                if ("LN".equals(productCode)
                        || ("LNRPN".equals(subProductCode)
                                && "BK".equals(productCode))) {//LOANS
                    tnxStatCode = rset.getString(5);
                    subTnxStatCode = rset.getString(27);
                }

                String amdNo = null;
                // The amendment number is read only when the product status is "08"; otherwise
                // amdNo stays null and the type text gets no amendment suffix.
                if ("SI".equals(productCode) || "BG".equals(productCode)
                        || "LC".equals(productCode) || "BR".equals(productCode))
                {
                    if (prodStatCode != null
                            && "08".equals(prodStatCode)) {
                        amdNo = rset.getString("amd_no");
                    }
                    // For SI, BG and LC rows with product status "84", column 29 (claim_amt)
                    // replaces the transaction amount. BR is excluded because its select list ends
                    // at column 27.
                    if ("84".equals(prodStatCode) && !"BR".equals(productCode)) {
                        tnxAmt = rset.getBigDecimal(29);
                    }
                }

                // A missing transaction currency falls back to column 14, the product's currency
                // label column, except for product statuses "81", "06" and "82". If that label was
                // the literal null, the fallback is null as well.
                if (tnxCurCode == null
                        && !"81".equals(prodStatCode)
                        && !"06".equals(prodStatCode)
                        && !"82".equals(prodStatCode)) {
                    tnxCurCode = rset.getString(14);
                }

                // Columns 10–13 pass through the adapter's null replacement, so a missing name
                // becomes the quoted blank given to nullValue. The result has the form "<last
                // name> <first name>".
                String inputUser =
                        new StringBuilder().append(SecurityUtils.encodeHTML(rset.getString(10)))
                        .append(" ")
                        .append(SecurityUtils.encodeHTML(rset.getString(11)))
                        .toString();
                String releaseUser =
                        new StringBuilder().append(SecurityUtils.encodeHTML(rset.getString(12)))
                        .append(" ")
                        .append(SecurityUtils.encodeHTML(rset.getString(13)))
                        .toString();
                // A null sub type shows NBSP; otherwise it appears after the type text as "(<N003
                // decode>)".
                String subTnxTypeCodeValue = subTnxTypeCode == null
                        ? NBSP
                        : new StringBuilder().append("(").append(Localization
                                .getDecode((language), "N003", subTnxTypeCode))
                                .append(")")
                                .toString();
                // The review option is derived from the product, "*", the type code and the
                // product status, and is stored unchanged.
                String optionReporting =
                        Utils.getReviewDetailsOption(productCode, "*",
                                tnxTypeCode, prodStatCode);

                // An empty formatted amount becomes NBSP here, where the pending list uses "".
                String amt = ConvertTools
                        .normalizeXML(tnxAmt, tnxCurCode, language)
                        .length() != 0 ? ConvertTools
                                .normalizeXML(tnxAmt, tnxCurCode, language)
                                : NBSP;

                transactionHistory.setTnxId(tnxId);
                Timestamp dateToDisplay = null;
                // FT and BK rows with tnx status "09" show release_dttm. Every other row shows
                // bo_release_dttm, the column the results are sorted by.
                if (("FT".equalsIgnoreCase(productCode)
                        || "BK".equalsIgnoreCase(productCode))
                        && "09".equals(tnxStatCode)) {
                    dateToDisplay = release_dttm;
                } else {
                    dateToDisplay = bo_release_dttm;
                }
                transactionHistory.setOptionReporting(optionReporting);
                transactionHistory
                        .setReleaseDttm(ConvertTools.normalizeXML(dateToDisplay, data));
                // Loans use fixed labels for types "03" and "13" and the N002 decode for any other
                // type. In each case the label is followed by a space and the sub type text.
                if ("LN".equals(productCode)) {
                    if ("03".equals(tnxTypeCode)) {
                        transactionHistory.setType(
                                new StringBuilder()
                                        .append(Localization.getGTPString(
                                                (language),
                                                "LISTDEF_PRODUCT_TYPE_INCREASE"))
                                        .append(' ').append(subTnxTypeCodeValue)
                                        .toString());
                    } else if ("13".equals(tnxTypeCode)) {
                        transactionHistory.setType(
                                new StringBuilder()
                                        .append(Localization.getGTPString(
                                                (language),
                                                "LISTDEF_PRODUCT_TYPE_PAYMENT"))
                                        .append(' ').append(subTnxTypeCodeValue)
                                        .toString());
                    } else {
                        transactionHistory
                                .setType(new StringBuilder().append(Localization
                                        .getDecode((language), "N002",
                                                tnxTypeCode))
                                        .append(' ').append(subTnxTypeCodeValue)
                                        .toString());
                    }
                } else {
                    // With an amendment number, which is set above only for product status "08",
                    // the formatted number follows the sub type; otherwise the text ends with a
                    // trailing space.
                    if (StringUtils.isNotEmpty(amdNo)) {
                        transactionHistory
                                .setType(new StringBuilder().append(Localization
                                        .getDecode((language), "N002",
                                                tnxTypeCode))
                                        .append(' ').append(subTnxTypeCodeValue)
                                        .append(' ')
                                        .append(Utils.formatAmdNo(amdNo))
                                        .toString());
                    } else {
                        transactionHistory
                                .setType(new StringBuilder().append(Localization
                                        .getDecode((language), "N002",
                                                tnxTypeCode))
                                        .append(' ').append(subTnxTypeCodeValue)
                                        .append(' ')
                                        .toString());
                    }
                }

                // Loan rows with product status "01", tnx status "04" and sub status "05", "17" or
                // null get the cancelled label. Every other row uses the N005 decode of the
                // product status.
                if (("LN".equals(productCode)
                        || ("LNRPN".equals(subProductCode)
                                && "BK".equals(productCode)))
                        && "01".equals(prodStatCode)
                        && "04".equals(tnxStatCode)
                        && ("05".equals(subTnxStatCode)
                                || subTnxStatCode == null
                                || "17".equals(subTnxStatCode))) {
                    transactionHistory.setStatus(Localization.getGTPString(
                            (language),
                            "STATUS_CODE_LOAN_CANCELLED"));
                } else {
                    transactionHistory.setStatus(Localization
                            .getDecode((language), "N005", prodStatCode));
                }

                // Same rule as the pending list: the currency is shown only when both currency and
                // amount are present.
                if (tnxCurCode != null && tnxAmt != null) {
                    transactionHistory
                            .setCurCode(SecurityUtils.encodeHTML(tnxCurCode));
                } else {
                    transactionHistory.setCurCode("");
                }
                // The amount and user names go through encodeHTMLForSXSS. The user names were
                // already passed through encodeHTML part by part above, so both encodings apply to
                // them.
                transactionHistory
                        .setAmt(Utils.encodeHTMLForSXSS(amt));
                transactionHistory
                        .setInpUser(Utils.encodeHTMLForSXSS(inputUser));
                transactionHistory
                        .setRlsUser(Utils.encodeHTMLForSXSS(releaseUser));

                // Where the event reference comes from depends on the product. SI, BG and LC take
                // claim_reference at column 27, with LC matched by this first branch. EL, BR, SR
                // and SG take column 26, inquiry.bo_tnx_id, and other products leave it unset.
                if ("SI".equals(productCode) || "BG".equals(productCode)
                        || "LC".equals(productCode)) {
                    String claimRefValue =
                            rset.getString(27) == null ? "" : rset.getString(27);
                    transactionHistory
                            .setEventRef(Utils.encodeHTMLForSXSS(claimRefValue));
                } else if ("TM".equals(productCode)) {
                    // TM reads its three extra columns 27–29. A null baseline status or report
                    // type becomes "", while the message type is always decoded.
                    String baselineStatCode = rset.getString(27);
                    transactionHistory.setTmaStatus(
                            baselineStatCode == null ? ""
                                    : Localization.getDecode((language),
                                            "N301", baselineStatCode));
                    String messageType = rset.getString(28);
                    transactionHistory.setMessageType(Localization
                            .getDecode((language), "N300", messageType));
                    String reportType = rset.getString(29);
                    transactionHistory.setReportType(
                            reportType == null ? ""
                                    : Localization.getDecode((language),
                                            "N304", reportType));
                } else if ("EL".equals(productCode)
                        || "BR".equals(productCode) || "LC".equals(productCode)
                        || "SR".equals(productCode) || "SG".equals(productCode))
                {
                    String eventRef = rset.getString(26);
                    String eventRefValue = eventRef == null ? "" : eventRef;
                    transactionHistory
                            .setEventRef(Utils.encodeHTMLForSXSS(eventRefValue));
                }
                // Raw codes are passed through encodeHTMLForSXSS as well, including fscmProg,
                // which is null for every product other than IP.
                transactionHistory.setTnxTypeCode(Utils.encodeHTMLForSXSS(tnxTypeCode));
                transactionHistory.setSubTnxTypeCode(Utils.encodeHTMLForSXSS(subTnxTypeCode));
                transactionHistory.setChildId(Utils.encodeHTMLForSXSS(childId));
                transactionHistory.setLinkType(Utils.encodeHTMLForSXSS(linkType));
                transactionHistory.setFscmProg(Utils.encodeHTMLForSXSS(fscmProg));
                transactionHistory.setActionRqd(Utils.encodeHTMLForSXSS(actionReq));
                transactionHistory.setProdStatusCode(Utils.encodeHTMLForSXSS(prodStatCode));
                transactionHistory.setTnxStatusCode(Utils.encodeHTMLForSXSS(tnxStatCode));
                results.add(transactionHistory);
            }
            // Audit sequence after the loop: ref_id is stored in the template temp data, a product
            // file carrying the reference updates the audit context, and then the audit record is
            // written with "Y".
            data.getTemplateInfo().setTemp("ref_id", refId);
            TransactionProductFile transactionProductFile =
                    ProductFactory.newTransactionProductFile(productCode);
            transactionProductFile.getRef_id().setValue(refId);
            if (null != transactionProductFile) {
                Audit.updateContext(data, transactionProductFile,
                        "Y", true);
            }
            Audit.audit(data, "Y");
            return results;
        } catch (Exception e) {
            data.getTemplateInfo().setTemp("ref_id", refId);
            Audit.audit(data, "E");
            LOG.error("Error while fetching history",
                    e);
            throw new GTPException(e);
        } finally {
            // saveContext runs after either the success or the error audit, and before the JDBC
            // resources are closed.
            Audit.saveContext(data);
            Utils.closeResources(con, stmt, rset);
        }
    }

    /**
     * Returns one audit-trail entry for a validation step, or null when the role key has no
     * localized text. The entry holds the validator's name from getFirstNameLastName, the
     * validation time formatted for the current user with "MEDIUM" and "FULL", and the localized
     * role label as its description.
     */
    public TransactionAuditTrailResponseData auditTrailUser(
            GTPUser currentUser, String language, ValidationStep validationStep,
            GTPUser validatorUser, String role) throws JSONException {

        String label = Localization.getGTPString(language, role);
        // A null or empty label skips building the entry and leads to the null return below.
        if (!StringUtils.isEmpty(label)) {
            TransactionAuditTrailResponseData userResponseData =
                    new TransactionAuditTrailResponseData();
            // validatorUser and validationStep are used here without null checks, so both must be
            // present whenever the label is non-empty.
            userResponseData.setFullName(Utils.getFirstNameLastName(
                    validatorUser.getFirstName(), validatorUser.getLastName(),
                    false));
            userResponseData.setDate(
                    Utils.transformNiceDate(
                            validationStep.getValidation_dttm().getValue(),
                            currentUser, "MEDIUM", "FULL"));
            userResponseData.setDescription(label);
            return userResponseData;
        }
        return null;
    }



}
