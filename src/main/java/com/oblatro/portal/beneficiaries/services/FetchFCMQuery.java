/*
 * Turns a request's option parameter into one SQL statement plus its positional bind values,
 * returned as a JSONObject for the fcm database adapter; nothing in this class runs a query.
 * getQuery reads the logged-in user and request parameters from RunData and may replace the option
 * based on filterParam for the top-fetch and favourite views. A switch then fills query,
 * parameter_1 to parameter_7 and sometimes customComponentName. Most statements use ?
 * placeholders, but the three beneficiary ranking templates get date, user and client text spliced
 * in with replaceAll, leaving only paging bounds as binds. Paged lookups turn pageSize and first
 * into a row-number window on an rn column.
 */
package com.oblatro.portal.beneficiaries.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance fields. Each getQuery call builds its own JSONObject and locals, and the
 * static SQL templates are only read here, never reassigned.
 */
public class FetchFCMQuery extends TurbineBaseService implements CDPService {

	/**
	 * Option value that selects REPAIR_REJECT_QUERY. Every bind for that case comes from the
	 * user's company or from fixed literals; none comes from a request parameter.
	 */
	private static final String REPAIR_REJECT_QUERY_CALL = "repairRejectQuery";
	private static final Logger LOG = LoggerFactory.getLogger(FetchFCMQuery.class);
	/**
	 * Constants from here to the SQL block play two roles. Some are request parameter names read
	 * through getParameters(), such as clientCode or packageCode. Others are option values matched
	 * by the switch in getQuery, such as accountNo or payFrom.
	 */
	private static final String ACCOUNT_NO = "accountNo";
	private static final String BENEFICIARY_ID = "beneficiaryId";
	/**
	 * Output keys for bind values. Cases fill them in the order of the ? placeholders in their
	 * query: in the pay-from case, parameter_1 is the client code because f_accnt_nmbr_masking
	 * holds the statement's first ?.
	 */
	private static final String PARAMETER_1 = "parameter_1";
	private static final String PARAMETER_2 = "parameter_2";
	private static final String PARAMETER_3 = "parameter_3";
	private static final String PARAMETER_4 = "parameter_4";
	private static final String PARAMETER_5 = "parameter_5";
	private static final String PARAMETER_6 = "parameter_6";
	private static final String PARAMETER_7 = "parameter_7";
	/**
	 * Read as the request's option and also written back under the same key, so the output shows
	 * the option actually used after any filterParam override.
	 */
	private static final String OPTION = "option";
	private static final String QUERY = "query";
	/**
	 * Copied unchanged from request to output only in the IFSC list, top-fetch and favourite
	 * cases; nothing else in this class reads it.
	 */
	private static final String CUSTOMCOMPONENTNAME = "customComponentName";
	private static final String BRANCHCODE = "branchCode";
	private static final String BANKCODE = "bankCode";
	private static final String PACKAGES = "packages";
	private static final String BENE_ACCOUNTS_LIST = "beneAccountsList";
	private static final String IFSCCODELIST = "ifscCodeList";
	private static final String ACCOUNT_TYPE = "accountType";
	private static final String CLIENT_DETAILS = "clientDetails";
	private static final String PAYMENT_TYPE = "paymentType";
	private static final String INTERFACE_CODE = "interfaceCode";
	/**
	 * The dbAdapter key and its fixed value fcm are put on the output before the switch runs. Even
	 * an option with no matching case therefore yields an object naming the adapter.
	 */
	private static final String DBADPTER = "dbAdapter";
	private static final String FCM = "fcm";
	/**
	 * The constant name and the option text differ: a request must send beneficiaryBankIfscCode to
	 * reach the ALLIFSCCODELIST case.
	 */
	private static final String ALLIFSCCODELIST = "beneficiaryBankIfscCode";
	private static final String ENRICHMENT_FIELDS = "enrichmentFields";
	private static final String ENRICHMENT_RADIO_FIELDS_DETAILS = "enrichmentRadioFields";
	/**
	 * Fixed profile id bound as the only value of the enrichmentFields query; that case reads no
	 * request parameter.
	 */
	private static final String PROFILE_ID = "180321009PU6";
	/**
	 * pageSize is the number of rows wanted and first the number to skip. Where they are parsed
	 * with Integer.valueOf and no emptiness check runs first, a missing or non-numeric value
	 * throws NumberFormatException.
	 */
	private static final String PAGE_SIZE = "pageSize";
	private static final String PAGE_OFF_SET = "first";
	private static final String BENEFICIARY_CODE = "beneficiaryCode";
	private static final String CLIENT_CODE = "clientCode";
	private static final String PAYMENT_PAY_FROM = "payFrom";
	private static final String PAYMENT_PACKAGES = "paymentPackages";
	private static final String PAYMENT_PACKAGES_PAYMENT_TYPE_WISE = "paymentPackagesPaymentType";
	private static final String PACKAGE_CODE = "packageCode";
	private static final String PACKAGE_ID = "packageid";
	private static final String PAYMENT_CODE = "paymentCode";
	private static final String ENRICHMENT_CODE = "enrichmentcode";
	private static final String PRODUCT_CODE = "productCode";
	private static final String RECEIVER_CODE = "receiverCode";
	private static final String DRAWER_CODE = "drawerCode";
	private static final String PAYMENT_PRODUCT_CODES = "paymentProductType";
	private static final String PAYMENT_PRODUCT_CODES_PAYMENT_TYPE_WISE = "paymentProductTypePaymentType";
	private static final String PAYMENT_BENEFICIARY_CODES = "beneficiaryNameCode";
	private static final String PAYMENT_RECEIVER_TYPES = "receiverType";
	private static final String PAYMENT_LEI_CODES = "leiCode";
	private static final String PAYMENT_ZERO_PROOF = "zeroProofFlag";
	private static final String HOLIDAY_DATES = "holidayDate";
	private static final String MAX_EFFECTIVE_DATE = "effectiveDate";
	private static final String PAYMENT_PAY_TO = "payTo";
	/**
	 * Fixed seller code bound by the confidential, holiday, payment-summary and product-id cases.
	 * Other cases pass the same literal written inline, and many statements hardcode it inside the
	 * SQL, so changing this constant does not change those.
	 */
	private static final String SELLER_CODE = "IN";
	private static final String CONFIDENTIAL_CHECKBOX = "confidentialCheckbox";
	/**
	 * paymenttype, in lower case, is a request parameter for the bank lookups, separate from the
	 * paymentType option value. An empty ifscvalue is replaced by the wildcard %.
	 */
	private static final String PAYMENTTYPE = "paymenttype";
	private static final String IFSCVALUE = "ifscvalue";
	/**
	 * Bound, for in-house transfers, into the get_bank_details argument where the all-IFSC
	 * statement has the literal 'IFSC'.
	 */
	private static final String SYSTEM = "SYSTEM";
	/**
	 * Payment type value that switches the bank lookup to SQL_IN_HOUSE_IFSC_CODE_DATA. It is
	 * compared with equals, so the request must send exactly this text, leading zero included.
	 */
	private static final String PAYMENT_TYPE_IN_HOUSE_TRANSFER = "04";
	private static final String FCM_UPCOMING_PAYMENTS = "upcomingPayments";
	private static final String FCM_SELECTED_DATE_PAYMENTS = "selectedDatePayments";
	private static final String FCM_CLIENT_PACKAGE_PAYMENTS = "clientPackagePayments";
	private static final String PAYMENTTYPEID = "paymentTypeId";
	private static final String PAYMENTPRODUCTID = "paymentProductId";
	private static final String APPROVAL_LEVEL = "approval_level";
	private static final String ENRICHMENT_FIELDS_BY_PACKAGE_ID = "enrichmentFieldsByPackageId";
	private static final String PAYMENT_FILE_FORMAT_CODE = "paymentfileFormatCode";
	private static final String BENEFICIARY_FILE_FORMAT_CODE = "beneficiaryfileFormatCode";
	private static final String BENEFICIARY_STATUS = "beneficiaryStatus";
	/**
	 * The top-fetch and favourite option values are normally derived from filterParam and
	 * sortValue, but a request can also send them directly as option.
	 */
	private static final String FCM_TOP_FETCH_AMOUNT = "topFetchAmount";
	private static final String FCM_TOP_FETCH_COUNT = "topFetchCount";
	private static final String FCM_FAVOURITE = "favourite";
	private static final String FCM_ACCOUNT_NUMBER_IFSC_CODE_PAIR = "accountNumberIfscCodePair";
	private static final String FCM_PRODUCT_CODE_DETAILS = "productCodeDetails";
	private static final String FCM_EXISTING_APPROVED_BENE_BY_CLIENT_CODE = "existingApprovedBeneByClientCode";
	/**
	 * Model names bound into the IN lists of the two file-format statements: the payment statement
	 * takes both, the beneficiary statement only the first.
	 */
	private static final String FCM_INTERFACE_CODE_MODEL = "interfaceCodeModel";
	private static final String FCM_INTERFACE_CODE_MODEL_2 = "interfaceCodeModel2";
	private static final String FCM_BENE_DAILY_CONSUMPTION = "beneDailyConsumption";
	/**
	 * Request parameter carrying the drawer code bound as pdtbeneficiary in the daily consumption
	 * query.
	 */
	private static final String FCM_BENE_DRAWER_CODE = "beneDrawerCode";
	private static final String FCM_ADHOC_BENE_VALIDATION = "adhocBeneValidation";

	/**
	 * Packages for one client with two binds: client id, then the pay_coll_detail product type.
	 * The DECODE only requires cr_dr_flag 'C' when pay_coll_detail is '06'; for any other value it
	 * compares cr_dr_flag with itself. Packages flagged as system beneficiary are excluded, and
	 * rows are sorted by package name ignoring case.
	 */
	private static final String SQL_FCM_PACKAGE_DETAILS = "SELECT DISTINCT cpkg.package_id,\r\n                cpkg.package_name,\r\n                c.seller_code,\r\n                cpkg.iban_validation_flag,\r\n                t.allow_adhoc_receiver_bank\r\n  FROM cpon_pay_pkg_linkage     cpkg,\r\n       cpon_pay_pkg_prd_linkage cprd,\r\n       client_service_setup     c,\r\n       prf_workflow_mst         t\r\n WHERE c.client_id = cpkg.client_id\r\n   and cprd.package_id = cpkg.package_id\r\n   and cpkg.workflow_profile_id = t.profile_id\r\n   and cpkg.system_bene_flag = 'N'\r\n   AND cpkg.client_id = cprd.client_id\r\n   AND cpkg.active_flag = 'Y'\r\n   AND cprd.active_flag = 'Y'\r\n   AND cpkg.client_id = ? \r\n   AND cprd.product_code in\r\n       (select pmst.product_code\r\n          from product_mst pmst\r\n         where pmst.seller_code = c.seller_code\r\n           and pmst.valid_flag = 'Y'\r\n           and pmst.pay_coll_detail = ? \r\n           AND pmst.cr_dr_flag =\r\n               DECODE(pmst.pay_coll_detail, '06', 'C', pmst.cr_dr_flag)\r\n           AND pmst.anyid_flag = 'N')\r\n ORDER BY UPPER(CPKG.PACKAGE_NAME) ASC";

	/**
	 * Branch lookup by MICR branch code and bank code with four binds: branchCode, bankCode, then
	 * the upper and lower row-number bounds. PARTITION BY 2 partitions on the constant 2, so all
	 * rows share one partition and ROW_NUMBER runs over the whole match ordered by bank code.
	 * COUNT(*) OVER() puts the total match count on every row. The nvl2 calls turn the presence of
	 * clearing codes 2, 3 and 5 into Yes or No.
	 */
	private static final String SQL_IFSC_CODE_DATA = "SELECT  t.* FROM( SELECT b.*,ROW_NUMBER() OVER(PARTITION BY 2 ORDER BY drawee_bank_code DESC) AS rn,COUNT(*) OVER() AS count FROM(SELECT t.drawee_branch_code,t.drawee_branch_description,t.drawee_bank_code,t.clearing_loc_code,t.clearing_code_1   AS  \"IFSC\",nvl2(t.clearing_code_2, 'Yes', 'No') AS \"NEFT_Indicator\",nvl2(t.clearing_code_3, 'Yes', 'No') AS \"RTGS_Indicator\",t.clearing_code_4  AS \"KOTAK_BANK_IFSC_SYSTEM\",nvl2(t.clearing_code_5, 'Yes', 'No') AS \"IMPS_Indicator\",t.micr_branch_code AS \"MICR\",t.valid_flag FROM drawee_bank_branch_mst t  where micr_branch_code = ? and drawee_bank_code = ?) b) t WHERE t.rn < ? AND t.rn >= ?";

	/**
	 * Clients the given user has rights to, with one bind, the user name. Only client types M and
	 * S that are valid and have branding_pkg_type N are listed, ordered by client name. The three
	 * LIKE '%%' tests match any non-null value.
	 */
	private static final String SQL_CLIENT_ID_NAME_DATA = "SELECT DISTINCT cm.client_id as CLIENTID, cm.client_name as CLIENTDESC, usr.usrclient as DefaultClient\r\n"
			+ "FROM client_service_setup cm\r\n"
			+ "LEFT JOIN userclientrights ucr ON cm.client_id = ucr.ucrclient\r\n"
			+ "LEFT JOIN usermaster usr ON ucr.ucruser = usr.usrcode\r\n"
			+ "WHERE cm.client_type IN ('M','S') AND cm.valid_flag='Y' AND cm.branding_pkg_type='N' AND ucr.ucruser = ? \r\n"
			+ "AND (lower(cm.client_id) like lower('%%') or lower(cm.client_name) like lower('%%') or lower(cm.client_short_name) like lower('%%'))\r\n"
			+ "ORDER BY cm.client_name";

	/**
	 * Account type list from gen_preload_mst for one seller code. The accountType case binds the
	 * company's country, or the user's country when the company lookup failed.
	 */
	private static final String SQL_ACCOUNT_TYPE_DATA = "SELECT preload_code, preload_value FROM gen_preload_mst WHERE applicable_flag='Y' AND preload_type='BENE_BANKACCTYPE'  AND seller_code=?";

	/**
	 * Payment types usable by one client; both binds are the same client code. MIXED categories
	 * and product_id 34 are excluded, and categories must be linked to the client under
	 * module_code '02'.
	 */
	private static final String SQL_PAYMENT_TYPE_DATA = "SELECT DISTINCT t.product_id,p.product_category_desc,t.product_category FROM product_category_mst p,prd_cat_seller_prd_typ_linkage t WHERE t.product_category = p.product_category_code AND t.product_id IN (SELECT DISTINCT pmt.pay_coll_detail FROM cpon_pay_pkg_prd_linkage cpmt, product_mst pmt WHERE client_id =?  AND cpmt.product_code = pmt.product_code  AND cpmt.active_flag = 'Y' AND t.seller_code = pmt.seller_code) AND t.product_category <> 'MIXED' AND t.product_id <> 34  AND   p.product_category_code IN (Select l.product_category_code from client_prod_cat_linkage l where l.client_id = ? and  l.valid_flag ='Y'  and l.module_code='02') ORDER BY p.product_category_desc ASC";

	/**
	 * Interface mappings for every valid client the user has valid rights to; one bind, the user
	 * name.
	 */
	private static final String SQL_INTERFACECODE_DATA = "SELECT * FROM userclientrights ucr, client_mst clm, iris_int_map_mst im  WHERE clm.client_code = ucr.ucrclient AND ucr.valid_flag = 'Y' AND clm.valid_flag = 'Y' AND ucr.ucruser = ? AND im.valid_flag = 'Y' AND im.entity_type = 'CLIENT'AND im.entity_code = clm.client_code";

	/**
	 * Beneficiary receiver codes with descriptions across every client the user has valid rights
	 * to; one bind, the user name. Only drawer rows flagged 'B' are included.
	 */
	private static final String SQL_BENE_ID = "SELECT DISTINCT t.receiver_code, t.drawer_description FROM tcw_client_drawer_mst t WHERE lower(t.receiver_code) like lower('%') AND t.drawer_beneficary_flag = 'B' and t.client_code in (select ucrclient from userclientrights where ucruser = ? AND valid_flag = 'Y') order by t.receiver_code";

	/**
	 * Beneficiary account numbers across the user's clients. The display column joins the
	 * description with the account number as masked by f_accnt_nmbr_masking with mode 'B'.
	 */
	private static final String SQL_ACCOUNT_NO = "SELECT DISTINCT( t.bene_acct_nmbr), t.drawer_description || ' | ' || f_accnt_nmbr_masking('B',t.bene_acct_nmbr,t.client_code) FROM tcw_client_drawer_mst t WHERE t.bene_acct_nmbr IS NOT NULL AND LOWER(t.drawer_description || ' | ' || t.bene_acct_nmbr) LIKE LOWER('%') AND t.client_code in (select ucrclient from userclientrights where ucruser = ? AND valid_flag = 'Y') order by (t.bene_acct_nmbr)";

	/**
	 * Enrichment field definitions for one profile id; the enrichmentFields case binds the fixed
	 * PROFILE_ID.
	 */
	private static final String SQL_ENRICHMENT_FIELDS_DATA = "SELECT enrichment_code, enrich_description, enrich_data_type, enrich_max_length, mandatory_flag, validation_flag, enrich_min_value, enrich_max_value, min_value_amnt, max_value_amnt, enrich_sequence, enrich_type, enrich_min_length, enrich_field_default, enr_field_type FROM enrichment_dtl_hist cem WHERE cem.profile_id = ?";

	/**
	 * Selectable values for one enrichment field, with three binds: enrichment code, client, then
	 * package, which is matched against mypproduct. The profile comes from the client's valid
	 * product master row.
	 */
	private static final String SQL_ENRICHMENT_RADIO_FIELDS_DATA = "select * from enrichment_dtl_lov where enrichment_code = ? AND profile_id = (select c.enrichment_profile_id from MYPRODUCTMASTER c where c.mypclient = ? and c.mypproduct = ? and c.valid_flag = 'Y')";
	/**
	 * Paged bank lookup through pkg_bank_details.get_bank_details with two binds: the IFSC filter,
	 * then paymenttype. It carries no window clause of its own; PAGINATOR is appended when paging
	 * is requested.
	 */
	private static final String SQL_ALL_IFSC_CODE_DATA = "SELECT t.* FROM(SELECT b.*, ROW_NUMBER() OVER(PARTITION BY 2 ORDER BY IFSC DESC) AS rn, COUNT(*) OVER() AS count FROM (SELECT a.branchcode drawee_branch_code ,a.branchDescription drawee_branch_description ,a.bankcode drawee_bank_code ,a.bankdescription drawee_bank_description ,a.bank_id_value IFSC FROM TABLE(pkg_bank_details.get_bank_details('IN','IFSC',?,'','',?,'','')) a) b) t";

	/**
	 * In-house variant with the literal 'BOOK' in the lookup. Its two binds come first (SYSTEM,
	 * then the IFSC filter), and rows without a bank id value are dropped.
	 */
	private static final String SQL_IN_HOUSE_IFSC_CODE_DATA = "SELECT t.* FROM (SELECT b.*, ROW_NUMBER() OVER(PARTITION BY 2 ORDER BY IFSC DESC) AS rn,COUNT(*) OVER() AS COUNT FROM (SELECT a.branchcode drawee_branch_code ,a.branchDescription drawee_branch_description ,a.bankcode drawee_bank_code ,a.bankdescription drawee_bank_description ,a.bank_id_value IFSC FROM TABLE(pkg_bank_details.get_bank_details('IN',?,?,'','','BOOK','','')) a WHERE a.bank_id_value IS NOT NULL ) b) t";

	/**
	 * Filtered bank lookup that already ends with its own rn window, for five binds in all:
	 * paymenttype, the branch pattern, the bank pattern, then the upper and lower bounds. Branch
	 * and bank codes are compared with UPPER on both sides, so the filters ignore case.
	 */
	private static final String SQL_IFSC_CODE_DATA_FILTER = "SELECT t.* FROM(SELECT b.*, ROW_NUMBER() OVER(PARTITION BY 2 ORDER BY IFSC DESC) AS rn, COUNT(*) OVER() AS count FROM (SELECT a.branchcode drawee_branch_code ,a.branchDescription drawee_branch_description ,a.bankcode drawee_bank_code ,a.bankdescription drawee_bank_description ,a.bank_id_value IFSC FROM TABLE(pkg_bank_details.get_bank_details('IN','IFSC','%','','',?,'','')) a WHERE a.bank_id_value IS NOT NULL AND UPPER(a.branchcode) like UPPER(?) AND UPPER(a.bankcode) like UPPER(?)) b) t WHERE t.rn < ? AND t.rn >= ?";
	/**
	 * Row-number window appended to the two bank lookups that end with the outer alias t and have
	 * no WHERE of their own. It adds two placeholders: the exclusive upper bound, then the
	 * inclusive lower bound.
	 */
	private static final String PAGINATOR = " WHERE t.rn < ? AND t.rn >= ?";

	/**
	 * Distinct beneficiary receiver codes for one client code.
	 */
	private static final String SQL_BENEFECIARY_CODE = "SELECT DISTINCT t.receiver_code FROM tcw_client_drawer_mst t WHERE lower(t.receiver_code) like lower('%') AND t.drawer_beneficary_flag = 'B' and t.client_code = ?";
	/**
	 * Debit accounts for batch entry ('B' in get_user_prod_acct), with five binds: masking client,
	 * client, user name, package, then the client for cpon_account_mst. SUBSTR from position 0 is
	 * read by Oracle as from position 1, so names are cut to their first 80 characters.
	 */
	private static final String SQL_PAYMENT_PAY_FROM_BATCH = "SELECT acc.code,\r\nSUBSTR(acc.description1, 0, 80) || ' - ' ||\r\nf_accnt_nmbr_masking('C', code, ?) || ' (' || acc.DESCRIPTION2 || ')' as DESCRIPTION,\r\nacc.DESCRIPTION2 as CURRENCY,s.sub_facility_desc AS account_type,\r\nSUBSTR(acc.description1, 0, 80) as ACCT_NAME\r\nFROM TABLE(get_user_prod_acct(?,\r\n?,\r\n'%%',\r\n?,\r\n'B',--values B-Batch,Q-Single,M-Both Batch/Single\r\n'C',--C-Client,A-Admin\r\nNULL,\r\nnull))acc,\r\ncpon_account_mst a,\r\nsub_facility_mst s\r\nWHERE a.client_id=? and a.acct_nmbr = acc.code\r\nAND a.acct_sub_type = s.sub_facility_code";

	/**
	 * Same as the batch statement except for 'Q' in get_user_prod_acct; the binds are identical.
	 */
	private static final String SQL_PAYMENT_PAY_FROM_SINGLE = "SELECT acc.code,\r\nSUBSTR(acc.description1, 0, 80) || ' - ' ||\r\nf_accnt_nmbr_masking('C', code, ?) || ' (' || acc.DESCRIPTION2 || ')' as DESCRIPTION,\r\nacc.DESCRIPTION2 as CURRENCY,s.sub_facility_desc AS account_type,\r\nSUBSTR(acc.description1, 0, 80) as ACCT_NAME\r\nFROM TABLE(get_user_prod_acct(?,\r\n?,\r\n'%%',\r\n?,\r\n'Q',--values B-Batch,Q-Single,M-Both Batch/Single\r\n'C',--C-Client,A-Admin\r\nNULL,\r\nnull))acc,\r\ncpon_account_mst a,\r\nsub_facility_mst s\r\nWHERE a.client_id=? and a.acct_nmbr = acc.code\r\nAND a.acct_sub_type = s.sub_facility_code";

	/**
	 * Packages usable for single entry (mypusefor Q or M), with two binds: client, then user name.
	 * A package needs no user check when mypusrprd is 'N'; otherwise the user must hold it through
	 * userproducts and a matching category link. ORDER BY 2 sorts by the package description
	 * column.
	 */
	private static final String SQL_PAYMENT_PACKAGES = "SELECT DISTINCT\r\n" + "    myp.mypproduct,\r\n"
			+ "    myp.mypdescription       AS package,\r\n" + "    myp.mypusefor,\r\n" + "    myp.record_key_no,\r\n"
			+ "    ppt.payment_type,\r\n" + "    ppt.payment_type_desc    AS paymenttype\r\n" + "FROM\r\n"
			+ "    myproductmaster       myp,\r\n" + "    payment_package_mst   ppm,\r\n"
			+ "    payment_product_type  ppt,\r\n" + "    cpon_pay_pkg_linkage  cpl\r\n" + "WHERE\r\n"
			+ "        myp.package_id = ppm.package_id\r\n" + "    AND ppm.product_cat_type = ppt.payment_category_code\r\n"
			+ "    AND cpl.package_id = myp.mypproduct\r\n" + "    AND myp.myp_bank_beneficiary = 'N'\r\n"
			+ "    AND ppm.payment_type = ppt.payment_type\r\n" + "    AND myp.valid_flag = 'Y'\r\n"
			+ "    AND ppm.valid_flag = 'Y'\r\n" + "    AND myp.mypclient = ? \r\n"
			+ "    AND(myp.mypusefor = 'Q' OR myp.mypusefor = 'M')\r\n" + "    AND myp.use_for_dataentry = 'Y'\r\n"
			+ "    AND ( ( myp.mypusrprd = 'Y'\r\n" + "            AND EXISTS (\r\n" + "        SELECT\r\n"
			+ "            1\r\n" + "        FROM\r\n" + "            userproducts              u,\r\n"
			+ "            usermaster                us,\r\n"
			+ "            category_product_linkage  ca\r\n" + "        WHERE\r\n"
			+ "                u.usprelclient = myp.mypclient\r\n" + "            AND u.uspproduct = myp.mypproduct\r\n"
			+ "            AND u.uspuser = ? \r\n" + "            AND u.valid_flag = 'Y'\r\n"
			+ "            AND u.uspuser = us.usrcode\r\n" + "            AND u.uspclient = us.usrclient\r\n"
			+ "            AND us.valid_flag = 'Y'\r\n" + "            AND us.usrcategory = ca.catcategory\r\n"
			+ "            AND us.usrcorporation = ca.corporation_code\r\n"
			+ "            AND ca.product_code = u.uspproduct\r\n" + "            AND ca.valid_flag = 'Y'\r\n"
			+ "    ) )\r\n" + "          OR myp.mypusrprd = 'N' )\r\n" + "ORDER BY\r\n" + " 2";

	/**
	 * Same as the single-entry package statement plus an EXISTS on the product category linkage.
	 * This gives three binds: client, then the value matched against product_id, then user name.
	 */
	private static final String SQL_PAYMENT_PACKAGES_PAYMENT_TYPE_WISE = "SELECT DISTINCT\r\n"
			+ "    myp.mypproduct,\r\n" + "    myp.mypdescription       AS package,\r\n" + "    myp.mypusefor,\r\n"
			+ "    myp.record_key_no,\r\n" + "    ppt.payment_type,\r\n" + "    ppt.payment_type_desc    AS paymenttype\r\n"
			+ "FROM\r\n" + "    myproductmaster       myp,\r\n" + "    payment_package_mst   ppm,\r\n"
			+ "    payment_product_type  ppt,\r\n" + "    cpon_pay_pkg_linkage  cpl\r\n" + "WHERE\r\n"
			+ "        myp.package_id = ppm.package_id\r\n" + "    AND ppm.product_cat_type = ppt.payment_category_code\r\n"
			+ "    AND cpl.package_id = myp.mypproduct\r\n" + "    AND myp.myp_bank_beneficiary = 'N'\r\n"
			+ "    AND ppm.payment_type = ppt.payment_type\r\n" + "    AND myp.valid_flag = 'Y'\r\n"
			+ "    AND ppm.valid_flag = 'Y'\r\n" + "    AND myp.mypclient = ? \r\n"
			+ "    AND(myp.mypusefor = 'Q' OR myp.mypusefor = 'M')\r\n" + "    AND myp.use_for_dataentry = 'Y'\r\n"
			+ "    AND EXISTS\r\n" + "    (SELECT 1\r\n" + "    FROM prd_cat_Seller_prd_typ_linkage pcem\r\n"
			+ "    WHERE product_id = ? \r\n" + "    AND product_Category = ppm.product_cat_type\r\n"
			+ "    AND seller_code = 'IN')\r\n" + "    AND ( ( myp.mypusrprd = 'Y'\r\n"
			+ "            AND EXISTS (\r\n" + "        SELECT\r\n" + "            1\r\n" + "        FROM\r\n"
			+ "            userproducts              u,\r\n" + "            usermaster                us,\r\n"
			+ "            category_product_linkage  ca\r\n" + "        WHERE\r\n"
			+ "                u.usprelclient = myp.mypclient\r\n" + "            AND u.uspproduct = myp.mypproduct\r\n"
			+ "            AND u.uspuser = ? \r\n" + "            AND u.valid_flag = 'Y'\r\n"
			+ "            AND u.uspuser = us.usrcode\r\n" + "            AND u.uspclient = us.usrclient\r\n"
			+ "            AND us.valid_flag = 'Y'\r\n" + "            AND us.usrcategory = ca.catcategory\r\n"
			+ "            AND us.usrcorporation = ca.corporation_code\r\n"
			+ "            AND ca.product_code = u.uspproduct\r\n" + "            AND ca.valid_flag = 'Y'\r\n"
			+ "    ) )\r\n" + "          OR myp.mypusrprd = 'N' )\r\n" + "ORDER BY\r\n" + " 2";
	/**
	 * Bulk variant: mypusefor B or M instead of Q or M, with the same two binds as the
	 * single-entry statement.
	 */
	private static final String SQL_PAYMENT_PACKAGES_BULK = "SELECT DISTINCT\r\n" + "    myp.mypproduct,\r\n"
			+ "    myp.mypdescription       AS package,\r\n" + "    myp.mypusefor,\r\n" + "    myp.record_key_no,\r\n"
			+ "    ppt.payment_type,\r\n" + "    ppt.payment_type_desc    AS paymenttype\r\n" + "FROM\r\n"
			+ "    myproductmaster       myp,\r\n" + "    payment_package_mst   ppm,\r\n"
			+ "    payment_product_type  ppt,\r\n" + "    cpon_pay_pkg_linkage  cpl\r\n" + "WHERE\r\n"
			+ "        myp.package_id = ppm.package_id\r\n" + "    AND ppm.product_cat_type = ppt.payment_category_code\r\n"
			+ "    AND cpl.package_id = myp.mypproduct\r\n" + "    AND myp.myp_bank_beneficiary = 'N'\r\n"
			+ "    AND ppm.payment_type = ppt.payment_type\r\n" + "    AND myp.valid_flag = 'Y'\r\n"
			+ "    AND ppm.valid_flag = 'Y'\r\n" + "    AND myp.mypclient = ? \r\n"
			+ "    AND(myp.mypusefor = 'B' OR myp.mypusefor = 'M')\r\n" + "    AND myp.use_for_dataentry = 'Y'\r\n"
			+ "    AND ( ( myp.mypusrprd = 'Y'\r\n" + "            AND EXISTS (\r\n" + "        SELECT\r\n"
			+ "            1\r\n" + "        FROM\r\n" + "            userproducts              u,\r\n"
			+ "            usermaster                us,\r\n"
			+ "            category_product_linkage  ca\r\n" + "        WHERE\r\n"
			+ "                u.usprelclient = myp.mypclient\r\n" + "            AND u.uspproduct = myp.mypproduct\r\n"
			+ "            AND u.uspuser = ? \r\n" + "            AND u.valid_flag = 'Y'\r\n"
			+ "            AND u.uspuser = us.usrcode\r\n" + "            AND u.uspclient = us.usrclient\r\n"
			+ "            AND us.valid_flag = 'Y'\r\n" + "            AND us.usrcategory = ca.catcategory\r\n"
			+ "            AND us.usrcorporation = ca.corporation_code\r\n"
			+ "            AND ca.product_code = u.uspproduct\r\n" + "            AND ca.valid_flag = 'Y'\r\n"
			+ "    ) )\r\n" + "          OR myp.mypusrprd = 'N' )\r\n" + "ORDER BY\r\n" + " 2";
	/**
	 * Products linked to one package of one client, with their cut-off time and per-transaction
	 * limits; binds are client, then package.
	 */
	private static final String SQL_PAYMENT_PRODUCT_CODES = "SELECT DISTINCT a.product_code AS code,c.product_description AS description,c.cut_off_time,c.per_txn_min_amnt,c.per_txn_max_amnt,c.legalEntityAmt_FLAG,c.legalEntityAmt FROM CPON_PAY_PKG_PRD_LINKAGE a,product_mst C WHERE a.client_id = ? AND a.package_id = ? AND a.active_flag = 'Y'AND c.product_code = a.product_code AND c.valid_flag = 'Y' ";
	/**
	 * As SQL_PAYMENT_PRODUCT_CODES but limited through vw_product_mst to one PAY_COLL_DETAIL,
	 * which is the third bind.
	 */
	private static final String SQL_PAYMENT_PRODUCT_CODES_PAYMENT_TYPE_WISE = "SELECT DISTINCT a.product_code AS code,\r\n"
			+ "  c.product_description        AS description,\r\n" + "  c.cut_off_time,\r\n" + "  c.per_txn_min_amnt,\r\n"
			+ "  c.per_txn_max_amnt,\r\n" + "  c.legalEntityAmt_FLAG,\r\n" + "  c.legalEntityAmt,\r\n"
			+ "  vw.PAY_COLL_DETAIL\r\n" + "FROM CPON_PAY_PKG_PRD_LINKAGE a,\r\n" + "  product_mst C,\r\n"
			+ "  vw_product_mst vw\r\n" + "WHERE a.client_id  = ?\r\n" + "AND a.package_id   = ?\r\n"
			+ "AND a.active_flag  = 'Y'\r\n" + "AND c.product_code = a.product_code\r\n" + "AND c.valid_flag   = 'Y'"
			+ " AND vw.PAY_COLL_DETAIL = ? AND vw.PRODUCT_CODE= a.product_code";

	/**
	 * Beneficiaries from GET_BENE_DETAILS joined to the drawer master, with five binds: product,
	 * client, seller, package, then the client again for t.client_code.
	 */
	private static final String SQL_PAYMENT_BENEFICIARY_CODES = "SELECT DISTINCT t.default_account,t.bank_id,t.drawer_code code,t.receiver_code,t.drawer_description benedescription,t.bene_acct_nmbr accountNo, t.max_no_txn max_no_txn, t.total_txn_amt max_txn_limit, t.period_type, t.limit_level_flag, t.RECEIVER_LEI_TYPE,t.RECEIVER_LEI_CODE,t.bene_email_id,bene_mobile_nmbr FROM TABLE(GET_BENE_DETAILS(?, ?, ? , '%', '%', ?)) a, tcw_client_drawer_mst t WHERE a.BENECODE = t.Drawer_Code AND t.client_code = ? AND anyid_flag = NVL('N', 'N')";
	/**
	 * Payment type of a beneficiary, with two binds: receiver code, then client code.
	 */
	private static final String SQL_PAYMENT_CODE = "select payment_type from tcw_client_drawer_mst where receiver_code = ? and client_code = ?";
	/**
	 * Zero-proof setting of the workflow profile linked to one client's package; binds are client,
	 * then package.
	 */
	private static final String SQL_PAYMENT_ZERO_PROOF = "SELECT profile_id,profile_name,check_zero_proof,valid_flag,seller_code FROM PRF_WORKFLOW_MST wfm WHERE wfm.profile_id IN (SELECT workflow_profile_id FROM CPON_PAY_PKG_LINKAGE t WHERE t.client_id= ? AND PACKAGE_ID = ?)";
	/**
	 * Variant of the beneficiary statement limited to default accounts and cut at 200 rows by
	 * FETCH FIRST. It has the same five binds.
	 */
	private static final String SQL_PAYMENT_BENEFICIARY_CODES_KOTAK = "SELECT DISTINCT t.default_account,t.bank_id,t.drawer_code code,t.receiver_code,t.drawer_description benedescription,t.bene_acct_nmbr accountNo, t.max_no_txn max_no_txn, t.total_txn_amt max_txn_limit, t.period_type, t.limit_level_flag,t.bene_email_id,bene_mobile_nmbr FROM TABLE(GET_BENE_DETAILS(?, ?, ? , '%', '%', ?)) a,tcw_client_drawer_mst t WHERE a.BENECODE = t.Drawer_Code AND t.client_code = ? AND t.default_account = 'Y' AND anyid_flag = NVL('N', 'N') ORDER BY t.default_account DESC FETCH FIRST 200 ROWS ONLY";
	/**
	 * Beneficiary details including the LEI columns for one receiver code. It has six binds:
	 * product, client, seller, package, receiver code, client.
	 */
	private static final String SQL_PAYMENT_LEI_CODES = "SELECT DISTINCT t.default_account, t.drawer_code code,t.receiver_code,t.drawer_description benedescription,t.bene_acct_nmbr accountNo, t.max_no_txn max_no_txn, t.total_txn_amt max_txn_limit, t.period_type, t.limit_level_flag, t.RECEIVER_LEI_TYPE,t.RECEIVER_LEI_CODE FROM TABLE(GET_BENE_DETAILS(?, ?, ? , '%', '%', ?)) a, tcw_client_drawer_mst t WHERE a.BENECODE = t.Drawer_Code AND t.receiver_code = ? AND t.client_code = ? AND anyid_flag = NVL('N', 'N')";
	/**
	 * Accounts of one beneficiary with currency, IFSC and account type text, ordered by
	 * description then account number. It has six binds, with the receiver code last.
	 */
	private static final String SQL_PAYMENT_PAY_TO = "SELECT t.default_account,t.bene_account_ccy BENE_ACCOUNT_CCY, t.bene_acct_nmbr accountNo, t.myproduct,t.drawer_description , t.bank_id ifsc_code, show_description_accttype('PRELOAD_CODE', 'PRELOAD_TYPE', BENE_ACCOUNT_TYPE, 'BENE_BANKACCTYPE', t.seller_code, 'GEN_PRELOAD_MST', 'PRELOAD_VALUE') BENE_ACCOUNT_TYPE FROM TABLE(GET_BENE_DETAILS(?, ?, ?, '%', '%', ?)) a , tcw_client_drawer_mst t WHERE a.BENECODE = t.Drawer_Code AND t.client_code = ?  AND t.receiver_code=? AND anyid_flag = NVL('N','N')  order by t.drawer_description, t.bene_acct_nmbr";
	/**
	 * Confidential flag of one package, with binds seller code, package (mypproduct) and client.
	 */
	private static final String SQL_CONFIDENTIAL_CHECKBOX = "SELECT m.mypconfidential FROM myproductmaster m WHERE m.seller_code = ? AND m.mypproduct = ? AND m.mypclient = ?";
	/**
	 * Cut-off time and future-dating limits for one product of a client's package, read from the
	 * package's workflow profile. Binds are client, package, then product.
	 */
	private static final String SQL_MAX_EFFECTIVE_DATE = "SELECT DISTINCT a.product_code AS code,c.product_description || ' (' || c.ccy_code || ')' AS description,c.cut_off_time ,t.allow_max_future_days,t.allow_future_dated_txn FROM CPON_PAY_PKG_PRD_LINKAGE a, product_mst C ,prf_workflow_mst t,payment_package_mst m  WHERE a.client_id = ? AND a.package_id = ? AND c.product_code= ? AND a.active_flag = 'Y'AND c.product_code = a.product_code AND a.package_id = m.package_id AND t.profile_id = m.workflow_profile_id and c.valid_flag = 'Y' ";
	/**
	 * Holiday profile rows for products matching a LIKE pattern, with binds product pattern, then
	 * seller code.
	 */
	private static final String SQL_HOLIDAY_PROFILE_DATES = "SELECT product_holiday holiday_profile_ID,m.weekly_holiday,t.holiday_date,t.holiday_description,t.holiday_type, m.monday_flag, m.tuesday_flag, m.wednesday_flag, m.thursday_flag, m.friday_flag, m.saturday_flag, m.sunday_flag FROM product_mst p, prf_holiday_mst m,prf_holiday_dtl t where m.profile_id= p.product_holiday and m.profile_id= t.profile_id and p.product_code like ? and m.valid_flag='Y' and m.seller_code= ? ";

	/**
	 * Daily totals of instruments in request_state 7 between two action dates. They cover every
	 * client of one corporation, with binds corporation code, seller, from date, to date.
	 */
	private static final String SQL_FCM_UPCOMING_PAYMENTS = "SELECT pdtactdate, sum(pdtinstamount) amount FROM pirheader pir, pirdetail pdt WHERE pir.phdnumber = pdt.pdtnumber AND pir.request_state = 7 AND pir.phdclient in (select c.client_id from client_service_setup C where c.corporation_code = ?) AND pir.seller_code = ? AND pdt.pdtactdate between ? and ? GROUP BY pdtactdate order by pdtactdate ASC";
	/**
	 * Per-product totals in request_state 7 for a single action date. Binds are corporation code,
	 * seller, then the date.
	 */
	private static final String SQL_FCM_SELECTED_DATE_PAYMENTS = "SELECT pdtproduct, sum(pdtinstamount) amount FROM pirheader pir, pirdetail pdt\tWHERE pir.phdnumber = pdt.pdtnumber AND pir.request_state = 7 AND pir.phdclient in (select c.client_id from client_service_setup C where c.corporation_code = ?) AND pir.seller_code = ? AND pdt.pdtactdate = ? GROUP BY pdtproduct";
	/**
	 * Per-client, per-product totals for a single action date, sorted by product then client, with
	 * the same binds as the selected-date statement.
	 */
	private static final String SQL_FCM_CLIENT_PACKAGE_PAYMENTS = "SELECT pdtproduct, pir.phdclient, sum(pdtinstamount) amount FROM pirheader pir, pirdetail pdt WHERE pir.phdnumber = pdt.pdtnumber AND pir.request_state = 7 AND pir.phdclient in (select c.client_id from client_service_setup C where c.corporation_code = ?) AND pir.seller_code = ? AND pdt.pdtactdate = ? GROUP BY pir.phdclient,pdtproduct order by 1,2";
	/**
	 * Product ids of one product category for one seller.
	 */
	private static final String SQL_PAYMENT_PRODUCT_ID = "SELECT DISTINCT t.product_id FROM prd_cat_seller_prd_typ_linkage t WHERE t.product_category = ? AND t.seller_code = ? ";

	/**
	 * Ranking of beneficiaries by payment amount. #topFetchClient#, #startDate#, #currentDate# and
	 * #topFetchUser# are replaced with text inside quotes, so only the two row-number bounds
	 * remain as binds. Favourites are outer-joined with (+), so every ranked beneficiary appears
	 * and isFavoriteAccount reads True or False. Payments with pirmode SI, TP or TC are left out.
	 */
	private static String SQL_FCM_TOP_FETCH_AMOUNT = "SELECT z.*       FROM       (SELECT t.receiver_code Beneficiaries_Code,       t.drawer_description Beneficiaries_Name,       t.bene_acct_nmbr Beneficiaries_Account,       t.bene_account_ccy Beneficiaries_currency,       t.drawer_code Association_ID,       decode(f.entitycode, null, 'False', 'True') isFavoriteAccount,       ROW_NUMBER() OVER( ORDER BY t.receiver_code) AS rn,       COUNT(*) OVER() AS count,        No_Of_Instruments,       Payment_Amount,\t\t  pdtbeneregisteredflag bene_flag  FROM tcw_client_drawer_mst t,       (SELECT pdtbeneficiary,\t\t\t\t  pdtbeneregisteredflag,               count(1) No_Of_Instruments,               sum(nvl(d.pdtinstamount, 0)) Payment_Amount          FROM pirheader h, pirdetail d         WHERE h.record_key_no = d.parent_record_key_no           AND h.Phdclient = '#topFetchClient#'           AND h.SELLER_CODE = 'IN'           AND h.maker_datetime >= '#startDate#'            AND h.maker_datetime <= '#currentDate#'           AND h.pirmode NOT IN ('SI', 'TP', 'TC')         GROUP BY pdtbeneficiary, pdtbeneregisteredflag) c,       favorite_entity_details f WHERE t.client_code = '#topFetchClient#'   AND t.drawer_code = c.pdtbeneficiary   AND t.drawer_beneficary_flag = 'B'   AND t.client_code = f.tenant_code(+)   AND t.drawer_code = f.entitycode(+)   AND f.entitytype(+) = 'BENE'   AND f.user_id(+) = '#topFetchUser#'   order by Payment_Amount desc ) z  WHERE z.rn < ? AND z.rn  >= ?";
	/**
	 * Same as the amount template except that the inner ORDER BY uses No_Of_Instruments. Both must
	 * keep the same four markers, since both cases replace the same set.
	 */
	private static String SQL_FCM_TOP_FETCH_COUNT = "SELECT z.*       FROM       (SELECT t.receiver_code Beneficiaries_Code,       t.drawer_description Beneficiaries_Name,       t.bene_acct_nmbr Beneficiaries_Account,       t.bene_account_ccy Beneficiaries_currency,       t.drawer_code Association_ID,       decode(f.entitycode, null, 'False', 'True') isFavoriteAccount,       ROW_NUMBER() OVER( ORDER BY t.receiver_code) AS rn,        COUNT(*) OVER() AS count,        No_Of_Instruments,       Payment_Amount,\t\t  pdtbeneregisteredflag bene_flag  FROM tcw_client_drawer_mst t,       (SELECT pdtbeneficiary,\t\t\t\t  pdtbeneregisteredflag,               count(1) No_Of_Instruments,               sum(nvl(d.pdtinstamount, 0)) Payment_Amount          FROM pirheader h, pirdetail d         WHERE h.record_key_no = d.parent_record_key_no           AND h.Phdclient = '#topFetchClient#'            AND h.SELLER_CODE = 'IN'            AND h.maker_datetime >= '#startDate#'                AND h.maker_datetime <= '#currentDate#'            AND h.pirmode NOT IN ('SI', 'TP', 'TC')         GROUP BY pdtbeneficiary, pdtbeneregisteredflag) c,       favorite_entity_details f WHERE t.client_code = '#topFetchClient#'    AND t.drawer_code = c.pdtbeneficiary   AND t.drawer_beneficary_flag = 'B'   AND t.client_code = f.tenant_code(+)   AND t.drawer_code = f.entitycode(+)   AND f.entitytype(+) = 'BENE'   AND f.user_id(+) = '#topFetchUser#'    order by No_Of_Instruments desc ) z   WHERE z.rn < ? AND z.rn >= ?";
	/**
	 * Favourites only: the favourites table is inner-joined, registered payments (flag R) are
	 * counted with no date window, and ROWNUM is capped by the #fcmMaxFavLimit# marker.
	 * Beneficiary_Status decodes request_state, valid_flag and is_submitted joined as one string:
	 * state 3, Y, N gives '3YN', which reads Approved. A combination not listed yields null.
	 */
	private static String SQL_FCM_FAVOURITE = "SELECT z.*       FROM       (SELECT t.receiver_code Beneficiaries_Code,       t.drawer_description Beneficiaries_Name,       t.bene_acct_nmbr Beneficiaries_Account,       t.bene_account_ccy Beneficiaries_currency,       decode(f.entitycode, null, 'False', 'True') isFavoriteAccount,       No_Of_Instruments,       ROW_NUMBER() OVER( ORDER BY t.receiver_code) AS rn,        COUNT(*) OVER() AS count,        Payment_Amount,       t.drawer_code Association_ID,       decode(T.Request_State || t.valid_flag || t.is_submitted,              '0NN',              'NEW',              '0NY',              'Submitted',              '3YN',              'Approved',              '3NN',              'Suspended',              '5YN',              'Suspend Request',              '8YN',              'Modified Rejected',              '7NN',              'New Rejected',              '1YN',              'Modified',              '9YN',              'Suspend Request Rejected',              '4NN',              'Enable Request',              '10NN',              'Enable Request Rejected') Beneficiary_Status  FROM tcw_client_drawer_mst t,       (SELECT pdtbeneficiary,               count(1) No_Of_Instruments,               sum(nvl(d.pdtinstamount, 0)) Payment_Amount          FROM pirheader h, pirdetail d         WHERE h.record_key_no = d.parent_record_key_no           AND h.Phdclient = '#topFetchClient#'            AND h.SELLER_CODE = 'IN'            AND h.pirmode NOT IN ('SI', 'TP', 'TC')           AND d.pdtbeneregisteredflag = 'R'         GROUP BY pdtbeneficiary) c,       favorite_entity_details f WHERE t.client_code = '#topFetchClient#'    AND t.drawer_code = c.pdtbeneficiary   AND t.drawer_beneficary_flag = 'B'   AND t.client_code = f.tenant_code   AND t.drawer_code = f.entitycode   AND f.entitytype = 'BENE'   AND f.user_id = '#topFetchUser#'     AND ROWNUM <=  #fcmMaxFavLimit#   order by Payment_Amount desc) z   WHERE z.rn < ? AND z.rn >= ?";
	/**
	 * Accounts of one beneficiary with four binds: request state, client, upper-case receiver
	 * code, drawer code. For account type 6 the number is masked: the first and last four digits
	 * are stripped, the remaining digits become X, then the ends are put back. 123456789012
	 * becomes 1234XXXX9012. The Java \\d becomes \d in the SQL text.
	 */
	private static final String SQL_BENE_ACCOUNTS_LIST = "SELECT product_category_desc, client_code, drawer_code, drawer_description, DECODE(bene_account_type,6, SUBSTR(bene_acct_nmbr, 1, 4) || REGEXP_REPLACE(REGEXP_REPLACE(REGEXP_REPLACE(bene_acct_nmbr,'^\\d{4}'),'\\d{4}$'),'[0-9]','X') || SUBSTR(bene_acct_nmbr, -4), bene_acct_nmbr) bene_acct_nmbr, bene_account_ccy, (SELECT distinct g.preload_value FROM gen_preload_mst g WHERE g.preload_type = 'BENE_BANKACCTYPE' and g.SELLER_CODE = t.seller_code and g.preload_code = t.bene_account_type)  bene_account_type, t.bank_id bankcode,show_description(t.bene_bank_code, 'drawee_bank_code', 'drawee_bank_description', 'drawee_bank_mst') as bankName, show_description(t.bene_branch_code, 'brnbranch', 'brndescription', 'branchmaster') as benebranchdesc, default_account FROM tcw_client_drawer_mst t, drawee_bank_branch_mst corr, drawee_bank_branch_mst int, drawee_bank_branch_mst bene, drawee_bank_mst m, client_service_setup c, product_category_mst pcm, prd_cat_seller_prd_typ_linkage pcl WHERE t.drawer_beneficary_flag = 'B' AND t.client_code = c.client_id AND t.bene_branch_code = bene.drawee_branch_code(+) AND t.corr_bank_details_1 = corr.drawee_branch_code(+) AND t.intermediary_bank_details_1 = int.drawee_branch_code(+) AND t.bene_bank_code = m.drawee_bank_code(+) AND pcl.product_id = t.payment_type AND pcm.product_category_code = pcl.product_category AND pcl.product_category <> 'MIXED' AND t.seller_code = pcl.seller_code AND t.request_state = ? AND t.client_code = ? AND UPPER(t.receiver_code) = ? AND t.drawer_code = ?";

	/**
	 * Repair/reject processing flag of one product master row, matched on five binds: client,
	 * related client, product, valid flag and mypown.
	 */
	private static final String REPAIR_REJECT_QUERY = " SELECT mpm.filerejrepprceflag FROM myproductmaster mpm WHERE mpm.mypclient = ? AND mpm.myprelclient = ? AND mpm.mypproduct = ? AND mpm.valid_flag = ? AND mpm.mypown = ?";

	/**
	 * Upload file formats of a client for one model name, with binds model, then client entity
	 * code. The IN (?) holds exactly one bound value.
	 */
	public static final String SQL_BENEFICIARY_FILE_FORMAT_CODE_LIST = "SELECT i.interface_name as interfacecode, mm.module_name || ' - ' || i.INTERFACE_NAME || ' ' || i.INTERFACE_DESC as mapDescription  FROM IRIS_INT_MAP_MST m,  IRIS_INT_MST i, MODULE_MST mm, iris_model_mst im  WHERE i.RECORD_KEY_NMBR = m.INTERFACE_RECORD_KEY_NMBR  AND m.module_code = mm.module_code  AND m.seller_code = mm.seller_code  AND i.model_name = im.model_name  AND i.VALID_FLAG = 'Y'  AND im.category in ('CLIENT', 'BOTH')  AND m.ENTITY_TYPE = 'CLIENT'  AND m.MAP_TYPE = 'U'  AND m.VALID_FLAG = 'Y'  AND m.ACTIVE_FLAG <> 'N'  AND decode(m.owner_entity_type, 'CLIENT', UPPER(i.upload_type), 'X') <> 'I'  AND m.bank_valid_flag = 'Y'  AND (m.REQUEST_STATE = 3 OR m.REQUEST_STATE = 1)  AND NOT EXISTS (SELECT f.PARENT_RECORD_KEY_NMBR  FROM IRIS_INT_FILTER_PARAM f  WHERE f.PARAMETER_NAME = 'P_IMPORT_ACTION'  AND m.INTERFACE_RECORD_KEY_NMBR = f.PARENT_RECORD_KEY_NMBR) AND m.map_name = i.interface_name  AND i.medium_type = 'File'  AND i.medium_name IN ('Delimited','EXCEL','FixedWidth')  AND i.model_name IN (?)  AND m.seller_code ='IN'  AND m.ENTITY_CODE = ?  ORDER BY m.MAP_NAME";

	/**
	 * Same as the beneficiary file-format list but with two model names in the IN list, so it has
	 * three binds in all.
	 */
	public static final String SQL_PAYMENT_FILE_FORMAT_CODE_LIST = "SELECT i.interface_name as interfacecode, mm.module_name || ' - ' || i.INTERFACE_NAME || ' ' || i.INTERFACE_DESC as mapDescription  FROM IRIS_INT_MAP_MST m,  IRIS_INT_MST i, MODULE_MST mm, iris_model_mst im  WHERE i.RECORD_KEY_NMBR = m.INTERFACE_RECORD_KEY_NMBR  AND m.module_code = mm.module_code  AND m.seller_code = mm.seller_code  AND i.model_name = im.model_name  AND i.VALID_FLAG = 'Y'  AND im.category in ('CLIENT', 'BOTH')  AND m.ENTITY_TYPE = 'CLIENT'  AND m.MAP_TYPE = 'U'  AND m.VALID_FLAG = 'Y'  AND m.ACTIVE_FLAG <> 'N'  AND decode(m.owner_entity_type, 'CLIENT', UPPER(i.upload_type), 'X') <> 'I'  AND m.bank_valid_flag = 'Y'  AND (m.REQUEST_STATE = 3 OR m.REQUEST_STATE = 1)  AND NOT EXISTS (SELECT f.PARENT_RECORD_KEY_NMBR  FROM IRIS_INT_FILTER_PARAM f  WHERE f.PARAMETER_NAME = 'P_IMPORT_ACTION'  AND m.INTERFACE_RECORD_KEY_NMBR = f.PARENT_RECORD_KEY_NMBR) AND m.map_name = i.interface_name  AND i.medium_type = 'File'  AND i.medium_name IN ('Delimited','EXCEL','FixedWidth')  AND i.model_name IN (?, ?)  AND m.seller_code ='IN'  AND m.ENTITY_CODE = ?  ORDER BY m.MAP_NAME";

	/**
	 * Enrichment fields of a package, read from the newest profile version (ORDER BY
	 * record_version DESC, FETCH FIRST 1) under the package's enrichment profile. Binds are
	 * client, then package. Several flags come back as the constant 'N'.
	 */
	private static final String SQL_ENRICHMENT_FIELDS_BY_PACKAGE_ID = "SELECT enrichment_code, enrich_description, enrich_data_type, enrich_max_length, mandatory_flag, validation_flag, ENRICH_MIN_VALUE, enrich_max_value, min_value_amnt, max_value_amnt, min_value_date, max_value_date, ENRICH_SEQUENCE, enrich_type, enrich_format, 'N' as validation_mandatory_flag, 'N' as parent_enrich_validation_flag, parent_enrich_code, 'N' as is_it_parent, enrich_setname, api_code, enrich_min_length, storage_serial, use_in_txn_amount_computation, enrich_field_default, enr_field_type, allow_adhoc_value, cem.payment_cust, cem.visibility FROM PRF_ENRICHMENT_MST_HIST epm, enrichment_dtl_hist cem WHERE cem.profile_id = (select c.profile_id                           from PRF_ENRICHMENT_MST_HIST c                          where c.parent_profile_id =                                (select c.enrichment_profile_id                                   from MYPRODUCTMASTER c                                  where c.mypclient = ?                                    and c.mypproduct = ?                                    and c.valid_flag = 'Y') ORDER BY c.record_version DESC FETCH FIRST 1 ROWS ONLY) AND cem.seller_code = 'IN' AND cem.valid_flag = 'Y' AND cem.enrich_type in ('S','M') AND epm.transaction_type = 'PT' AND epm.profile_id = cem.profile_id AND cem.valid_flag = 'Y' and epm.valid_flag = 'Y' and cem.enrich_include_in like '%' ORDER BY cem.enrich_sequence, cem.enrich_setname";

	/**
	 * Approved, valid IFSC beneficiaries across clients the user may view, with one bind, the user
	 * name. Access requires check_client_permission on view_mask with 8 to return 1. Account
	 * numbers of type 6 are masked as in SQL_BENE_ACCOUNTS_LIST.
	 */
	private static final String SQL_ACCOUNT_NUMBER_IFSC_CODE_PAIR = "SELECT DECODE(bene_account_type, 6, SUBSTR(bene_acct_nmbr, 1, 4) || REGEXP_REPLACE(REGEXP_REPLACE(REGEXP_REPLACE(bene_acct_nmbr, '^\\d{4}'), '\\d{4}$'), '[0-9]', 'X') || SUBSTR(bene_acct_nmbr, -4), bene_acct_nmbr) accountNumber, bank_id as beneficiaryBankIfscCode, receiver_code as receiverCode, client_code as clientCode FROM tcw_client_drawer_mst          t, drawee_bank_branch_mst         corr, drawee_bank_branch_mst         int, drawee_bank_branch_mst         bene, drawee_bank_mst                m, client_service_setup           c, product_category_mst           pcm, prd_cat_seller_prd_typ_linkage pcl WHERE t.drawer_beneficary_flag = 'B' AND t.client_code = c.client_id AND t.bene_branch_code = bene.drawee_branch_code(+) AND t.corr_bank_details_1 = corr.drawee_branch_code(+) AND t.intermediary_bank_details_1 = int.drawee_branch_code(+) AND t.bene_bank_code = m.drawee_bank_code(+) AND pcl.product_id = t.payment_type AND pcm.product_category_code = pcl.product_category AND pcl.product_category <> 'MIXED' AND t.seller_code = pcl.seller_code AND t.request_state != 99 AND t.bene_bank_id_type='IFSC' AND t.client_code IN (SELECT DISTINCT ucr.ucrclient FROM userclientrights ucr, client_mst cm where ucr.ucruser = ? AND ucr.ucrcorporation = cm.client_code AND 1 = check_client_permission(cm.view_mask, 8)) AND ((t.request_state = '3' AND t.valid_flag = 'Y'))";

	/**
	 * Product type descriptions for product codes. The single bind inside IN (?) is compared as
	 * one value, so a comma-separated string is not split into a list.
	 */
	private static final String SQL_PRODUCT_CODE_DETAILS = "select product_code, pay_coll_detail, product_type_description from vw_product_mst, tci_product_type_mst where pay_coll_detail = product_id and product_code in (?)";

	/**
	 * Workflow profile name, approval levels and upload action for one package.
	 */
	private static final String SQL_APPROVAL_LEVEL_CONFIGURATION = "select p.profile_name,p.approval_levels,p.upload_action from PRF_WORKFLOW_MST p, payment_package_mst m where m.workflow_profile_id = p.profile_id and m.package_id= ? and p.seller_code='IN'";
	
	/**
	 * Today's amount and count of registered-beneficiary instruments for one beneficiary of one
	 * client, over the listed request states. The day window runs from trunc of
	 * generic.get_datetime('IN') up to one day later, exclusive.
	 */
	private static final String SQL_BENE_DAILY_CONSUMPTION = "SELECT sum(d.pdtinstamount) as n_amnt,count(d.pdtserial)as n_cnt  FROM pirheader h, pirdetail d  WHERE h.phdnumber = d.pdtnumber  AND d.pdtbeneficiary = ?  AND (d.request_state IN ('1','2','3','7','14', '15','19','20','21','28','29','32','40','43','74','31','30'))   AND d.pdtmakerstamp >= (select trunc(generic.get_datetime('IN')) from dual)  AND d.pdtmakerstamp < (select trunc(generic.get_datetime('IN')) from dual)+1  AND h.phdclient = ?  AND d.pdtbeneregisteredflag = 'R'";
	
	/**
	 * Approved, valid beneficiaries of a client. ROW_NUMBER in the CTE numbers duplicates of the
	 * same receiver code, description and client, and keeping counter 1 returns each combination
	 * once.
	 */
	private static final String SQL_EXISTING_APPROVED_BENE_BY_CLIENT_CODE = "WITH CTE (receiver_code,drawer_description, client_code, counter) AS ( SELECT t.receiver_code,t.drawer_description, t.client_code, ROW_NUMBER() OVER(PARTITION BY t.receiver_code,t.drawer_description, t.client_code ORDER BY t.receiver_code) AS counter FROM tcw_client_drawer_mst t, prd_cat_seller_prd_typ_linkage pcl WHERE t.drawer_beneficary_flag = 'B' AND pcl.product_id = t.payment_type AND pcl.product_category <> 'MIXED' AND t.seller_code = pcl.seller_code AND t.request_state != 99 AND t.client_code IN (?) AND ((t.request_state = '3' AND t.valid_flag = 'Y')) ORDER BY t.maker_stamp DESC) SELECT * from CTE Where counter = 1";
	/**
	 * Ad hoc beneficiary flags of a package's workflow profile, with binds package, then seller.
	 */
	private static final String SQL_FCM_ADHOC_BENE_VALIDATION_ON_PACKAGE = "select p.allow_adhoc_bene as adhocBeneFlag,m.package_id,m.package_name,p.save_adhoc_bene_upload as saveAdhocBeneFlag from PRF_WORKFLOW_MST p , payment_package_mst m where m.workflow_profile_id = p.profile_id and m.package_id=? and p.seller_code=?";
	
	/**
	 * Option value and statement for the channel cut-off time. f_get_channel_cutoff takes package,
	 * product and client, plus the fixed CLIENTENTRY and seller literals.
	 */
	private static final String CUTTOFF_TIME_PRODUCT_TYPE = "cuttOffTimeProductTime";
	private static final String SQL_CUTTOFF_TIME_PRODUCT_TYPE = "select pkg_dates.f_get_channel_cutoff(?,?,'CLIENTENTRY','IN',?) as cutoff_time from dual";
	/**
	 * Option value and statement for the instrument-level feature flag. The statement has no
	 * placeholders.
	 */
	private static final String TNX_LEVEL_CONFIG = "instrumentLevelConfig";
	private static final String SQL_TNX_LEVEL_CONFIG = "select t.applicable_flag from feature_repository t where t.feature_id = 'INSTSEND'";

	@Override
	public JSONObject getQuery(RunData pullModelData) {
		// create request object
		JSONObject obj = new JSONObject();
		// The cast requires the session user to be a GTPUser; any other User type throws
		// ClassCastException.
		GTPUser user = (GTPUser) pullModelData.getUser();
		GTPCompany company = null;
		// Company data is used only by the accountType case. If the lookup throws GTPException,
		// the message is logged, company stays null, and that case falls back to the user's
		// country.
		try {
			company = Utils.retrieveCompanyData(user.getCompany_abbv_name());
		} catch (GTPException e) {
			LOG.error(e.getMessage());
		}
		// Taken from the request first; the filterParam checks below may replace it.
		String option = pullModelData.getParameters().getString(OPTION);
		//Fetch FCM query for top fetch
		if(StringUtils.isNotBlank(pullModelData.getParameters().getString("filterParam")) && 
				"topFetch".equalsIgnoreCase(pullModelData.getParameters().getString("filterParam"))) {
			// A missing sortValue defaults to ranking by count. A sortValue that is neither amount
			// nor count keeps whatever option the request sent.
			if(pullModelData.getParameters().getString("sortValue") == null)
				option = FCM_TOP_FETCH_COUNT;
			if("amount".equalsIgnoreCase(pullModelData.getParameters().getString("sortValue"))) 
				option = FCM_TOP_FETCH_AMOUNT;
			else if("count".equalsIgnoreCase(pullModelData.getParameters().getString("sortValue"))) 
				option = FCM_TOP_FETCH_COUNT;
		}
		//Fetch FCM query for favourites
		else if(StringUtils.isNotBlank(pullModelData.getParameters().getString("filterParam")) && 
				"favourite".equalsIgnoreCase(pullModelData.getParameters().getString("filterParam"))) {	
			option = pullModelData.getParameters().getString("filterParam");
		}
		// Written before the switch so the output names the option and adapter even when no case
		// matches.
		obj.put(OPTION, option);
		obj.put(DBADPTER, FCM);
		// A String switch compares with equals, so option values are case-sensitive. A null
		// option, meaning no option parameter and no filterParam override, throws
		// NullPointerException here. An unknown option reaches default.
		switch (option) {
		case ACCOUNT_TYPE:
			obj.put(QUERY, SQL_ACCOUNT_TYPE_DATA);
			// Uses the company's country when the company lookup succeeded, otherwise the user's
			// own country.
			obj.put(PARAMETER_1, company != null ? company.getCountry() : user.getCountry());
			break;
		case CLIENT_DETAILS:
			obj.put(QUERY, SQL_CLIENT_ID_NAME_DATA);
			obj.put(PARAMETER_1, user.getUserName());
			break;
		case PAYMENT_TYPE:
			obj.put(QUERY, SQL_PAYMENT_TYPE_DATA);
			// The payment-type statement tests the client twice, so the same clientCode fills both
			// placeholders.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case BENEFICIARY_ID:
			obj.put(QUERY, SQL_BENE_ID);
			obj.put(PARAMETER_1, user.getUserName());
			break;
		case ACCOUNT_NO:
			obj.put(QUERY, SQL_ACCOUNT_NO);
			obj.put(PARAMETER_1, user.getUserName());
			break;
		case INTERFACE_CODE:
			obj.put(QUERY, SQL_INTERFACECODE_DATA);
			obj.put(PARAMETER_1, user.getUserName());
			break;
		case ENRICHMENT_FIELDS:
			obj.put(QUERY, SQL_ENRICHMENT_FIELDS_DATA);
			// The bind is the fixed PROFILE_ID, not a request value.
			obj.put(PARAMETER_1, PROFILE_ID);
			break;
		case ALLIFSCCODELIST:
			// pagesize and pageoffset hold the exclusive upper and inclusive lower rn bounds.
			// Declared here, they stay in scope for the later ifscCodeList case, which assigns and
			// reuses them.
			int pagesize =0;
			int pageoffset =0;
			String sql = "";
			// First branch: in-house transfer with both paging values present. Example: pageSize
			// 10 and first 0 give rn < 10 and rn >= 1, rows 1 to 9; first 10 gives rn < 20 and rn
			// >= 11.
			if (StringUtils.isNotEmpty(pullModelData.getParameters().getString(PAYMENTTYPE)) &&  PAYMENT_TYPE_IN_HOUSE_TRANSFER.equals(pullModelData.getParameters().getString(PAYMENTTYPE))
					&& StringUtils.isNotEmpty(pullModelData.getParameters().getString(PAGE_SIZE)) && StringUtils.isNotEmpty(pullModelData.getParameters().getString(PAGE_OFF_SET))) {
				sql = SQL_IN_HOUSE_IFSC_CODE_DATA;
				pagesize = Integer.valueOf(pullModelData.getParameters().getString(PAGE_SIZE)) + Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET));
				pageoffset = Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET)) + 1;
				// SYSTEM and the IFSC filter fill the two get_bank_details slots of the in-house
				// statement; the two bounds fill the placeholders that PAGINATOR adds.
				obj.put(PARAMETER_1,SYSTEM);	
				obj.put(PARAMETER_2,(StringUtils.isNotEmpty(pullModelData.getParameters().getString(IFSCVALUE))?pullModelData.getParameters().getString(IFSCVALUE):"%"));
				obj.put(PARAMETER_3,pagesize);
				obj.put(PARAMETER_4,pageoffset);
				// Without PAGINATOR the statement would have only two placeholders for the four
				// values put above.
				sql = sql.concat(PAGINATOR);
			}
			else if(StringUtils.isNotEmpty(pullModelData.getParameters().getString(BRANCHCODE)) || StringUtils.isNotEmpty(pullModelData.getParameters().getString(BANKCODE))){
				sql = SQL_IFSC_CODE_DATA_FILTER;
				pagesize = Integer.valueOf(pullModelData.getParameters().getString(PAGE_SIZE)) + Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET));
				pageoffset = Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET)) + 1;
				// paymenttype fills the one lookup argument that the filter statement leaves open;
				// it fixes 'IFSC' and '%' for the others.
				obj.put(PARAMETER_1,pullModelData.getParameters().getString(PAYMENTTYPE));
				// The codes become LIKE patterns: branchCode ABC gives %ABC%%, and an empty code
				// gives %%%, which matches any non-null value.
				obj.put(PARAMETER_2,new StringBuilder("%").append(StringUtils.isNotEmpty(pullModelData.getParameters().getString(BRANCHCODE))?pullModelData.getParameters().getString(BRANCHCODE):"").append("%%").toString());
				obj.put(PARAMETER_3,new StringBuilder("%").append(StringUtils.isNotEmpty(pullModelData.getParameters().getString(BANKCODE))?pullModelData.getParameters().getString(BANKCODE):"").append("%%").toString());
				obj.put(PARAMETER_4,pagesize);
				obj.put(PARAMETER_5,pageoffset);
			}
			else {
				
				// Third branch: no filter codes but paging present. The statement is picked by
				// paymenttype, and the two statements take their two lookup binds in different
				// order.
				if (StringUtils.isNotEmpty(pullModelData.getParameters().getString(PAGE_SIZE)) && StringUtils.isNotEmpty(pullModelData.getParameters().getString(PAGE_OFF_SET))) {
					sql = PAYMENT_TYPE_IN_HOUSE_TRANSFER.equals(pullModelData.getParameters().getString(PAYMENTTYPE))?SQL_IN_HOUSE_IFSC_CODE_DATA:SQL_ALL_IFSC_CODE_DATA;
					pagesize = Integer.valueOf(pullModelData.getParameters().getString(PAGE_SIZE)) + Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET));
					pageoffset = Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET)) + 1;
					if(PAYMENT_TYPE_IN_HOUSE_TRANSFER.equals(pullModelData.getParameters().getString(PAYMENTTYPE))) {
						obj.put(PARAMETER_1, SYSTEM);
						obj.put(PARAMETER_2, (StringUtils.isNotEmpty(pullModelData.getParameters().getString(IFSCVALUE))?pullModelData.getParameters().getString(IFSCVALUE):"%"));
					}else {
						// In the all-IFSC statement the IFSC filter comes first and paymenttype
						// second, the reverse of the in-house order.
						obj.put(PARAMETER_1, (StringUtils.isNotEmpty(pullModelData.getParameters().getString(IFSCVALUE))?pullModelData.getParameters().getString(IFSCVALUE):"%"));
						obj.put(PARAMETER_2,pullModelData.getParameters().getString(PAYMENTTYPE));
					}
					
					obj.put(PARAMETER_3,pagesize);
					obj.put(PARAMETER_4,pageoffset);
					sql = sql.concat(PAGINATOR);
				}
				else {
					// Fourth branch: no filters and no paging. The statement goes out without
					// PAGINATOR and with two binds, so the whole lookup result is returned.
					sql = PAYMENT_TYPE_IN_HOUSE_TRANSFER.equals(pullModelData.getParameters().getString(PAYMENTTYPE))?SQL_IN_HOUSE_IFSC_CODE_DATA:SQL_ALL_IFSC_CODE_DATA;
					if(PAYMENT_TYPE_IN_HOUSE_TRANSFER.equals(pullModelData.getParameters().getString(PAYMENTTYPE))) {
						obj.put(PARAMETER_1, SYSTEM);
						obj.put(PARAMETER_2, (StringUtils.isNotEmpty(pullModelData.getParameters().getString(IFSCVALUE))?pullModelData.getParameters().getString(IFSCVALUE):"%"));
					}else {
						obj.put(PARAMETER_1, (StringUtils.isNotEmpty(pullModelData.getParameters().getString(IFSCVALUE))?pullModelData.getParameters().getString(IFSCVALUE):"%"));
						obj.put(PARAMETER_2,pullModelData.getParameters().getString(PAYMENTTYPE));
					}
				}	
			}
			obj.put(CUSTOMCOMPONENTNAME,pullModelData.getParameters().getString(CUSTOMCOMPONENTNAME));
			// Put last because sql is only settled by the branches above; every branch assigns it,
			// so the empty initial value never reaches the output.
			obj.put(QUERY, sql);
			break;
		case ENRICHMENT_RADIO_FIELDS_DETAILS:
			obj.put(QUERY, SQL_ENRICHMENT_RADIO_FIELDS_DATA);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(ENRICHMENT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_3, pullModelData.getParameters().getString(PACKAGE_CODE));
			break;
		case IFSCCODELIST:
			obj.put(QUERY, SQL_IFSC_CODE_DATA);
			// Same window arithmetic as the bank lookup, but with no emptiness check, so pageSize
			// and first must both be numeric here.
			pagesize = Integer.valueOf(pullModelData.getParameters().getString(PAGE_SIZE)) + Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET));
			pageoffset = Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET)) + 1;
			// branchCode binds to micr_branch_code in this statement, and bankCode to
			// drawee_bank_code.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(BRANCHCODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(BANKCODE));
			obj.put(CUSTOMCOMPONENTNAME,pullModelData.getParameters().getString(CUSTOMCOMPONENTNAME));
			obj.put(PARAMETER_3, pagesize);
			obj.put(PARAMETER_4, pageoffset);
			break;
		case PACKAGES:
			obj.put(QUERY, SQL_FCM_PACKAGE_DETAILS);
			// Presence is tested with get. When clientCode is missing, the user's company
			// abbreviation is bound as the client id.
			if (pullModelData.getParameters().get(CLIENT_CODE) != null) {
				obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
			} else {
				obj.put(PARAMETER_1, user.getCompany_abbv_name().toString());
			}
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(PAYMENTTYPE));
			break;
		case BENE_ACCOUNTS_LIST:
			obj.put(QUERY, SQL_BENE_ACCOUNTS_LIST);
			// beneficiaryStatus binds to t.request_state. receiverCode is compared with
			// UPPER(t.receiver_code), so a value containing lower-case letters never matches.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(BENEFICIARY_STATUS));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_3, pullModelData.getParameters().getString(RECEIVER_CODE));
			obj.put(PARAMETER_4, pullModelData.getParameters().getString(DRAWER_CODE));
			break;
		case BENEFICIARY_CODE:
			obj.put(QUERY, SQL_BENEFECIARY_CODE);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case PAYMENT_PAY_FROM:
			// payFromType Q selects the single-entry statement and B the batch one. Any other
			// value puts no query key, though the five binds below are still added. A missing
			// payFromType throws NullPointerException.
			if (pullModelData.getParameters().getString("payFromType").equalsIgnoreCase("Q")) {
				obj.put(QUERY, SQL_PAYMENT_PAY_FROM_SINGLE);
			} else if (pullModelData.getParameters().getString("payFromType").equalsIgnoreCase("B")) {
				obj.put(QUERY, SQL_PAYMENT_PAY_FROM_BATCH);
			}
			// Bind order follows the statement: masking client, lookup client, user name, package,
			// then client for cpon_account_mst.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_3, user.getUserName());
			obj.put(PARAMETER_4, pullModelData.getParameters().getString(PACKAGE_CODE));
			obj.put(PARAMETER_5, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case PAYMENT_PACKAGES_PAYMENT_TYPE_WISE:
			// Only the Q value of paymentPackages builds a query here; any other value returns
			// option and dbAdapter alone. The value sent as productCode is compared with
			// product_id in the EXISTS test.
			if (pullModelData.getParameters().getString(PAYMENT_PACKAGES).equalsIgnoreCase("Q")) {
				obj.put(QUERY, SQL_PAYMENT_PACKAGES_PAYMENT_TYPE_WISE);
				obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
				obj.put(PARAMETER_2, pullModelData.getParameters().getString(PRODUCT_CODE));
				obj.put(PARAMETER_3, user.getUserName());
			}
			break;
		case PAYMENT_PACKAGES:
			// Q selects the single-entry statement and B the bulk one. M reuses the single-entry
			// statement, which already admits packages marked for Q or M use.
			if (pullModelData.getParameters().getString(PAYMENT_PACKAGES).equalsIgnoreCase("Q")) {
				obj.put(QUERY,  SQL_PAYMENT_PACKAGES);
				obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
				obj.put(PARAMETER_2, user.getUserName());
			} else if (pullModelData.getParameters().getString(PAYMENT_PACKAGES).equalsIgnoreCase("B")) {
				obj.put(QUERY,  SQL_PAYMENT_PACKAGES_BULK);
				obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
				obj.put(PARAMETER_2, user.getUserName());
			}
			else if (pullModelData.getParameters().getString(PAYMENT_PACKAGES).equalsIgnoreCase("M")) {
				obj.put(QUERY,  SQL_PAYMENT_PACKAGES);
				// Under M the client bound is the user's own company abbreviation, not the
				// request's clientCode.
				obj.put(PARAMETER_1, user.getCompany_abbv_name().toString());
				obj.put(PARAMETER_2, user.getUserName());
			}
			break;
		case PAYMENT_PRODUCT_CODES_PAYMENT_TYPE_WISE:
			obj.put(QUERY, SQL_PAYMENT_PRODUCT_CODES_PAYMENT_TYPE_WISE);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(PACKAGE_CODE));
			obj.put(PARAMETER_3, pullModelData.getParameters().getString(PRODUCT_CODE));
			break;
		case PAYMENT_PRODUCT_CODES:
			obj.put(QUERY, SQL_PAYMENT_PRODUCT_CODES);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(PACKAGE_CODE));
			break;
		case PAYMENT_BENEFICIARY_CODES:
			// One fixed client code, compared ignoring case, switches to the default-account
			// variant capped at 200 rows. A missing clientCode throws NullPointerException here.
			if(pullModelData.getParameters().getString(CLIENT_CODE).equalsIgnoreCase("KOTAK")){
				obj.put(QUERY, SQL_PAYMENT_BENEFICIARY_CODES_KOTAK);
			}
			else {
				obj.put(QUERY, SQL_PAYMENT_BENEFICIARY_CODES);
			}
			// Bind order follows GET_BENE_DETAILS (product, client, seller literal, package), then
			// the client again for t.client_code.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(PRODUCT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_3, "IN");
			obj.put(PARAMETER_4, pullModelData.getParameters().getString(PACKAGE_CODE));
			obj.put(PARAMETER_5, pullModelData.getParameters().getString(CLIENT_CODE));
			// The same client-code test adds startIndex and endIndex as parameter_6 and
			// parameter_7, copied as the raw request strings.
			if(pullModelData.getParameters().getString(CLIENT_CODE).equalsIgnoreCase("KOTAK")){
				obj.put(PARAMETER_6, pullModelData.getParameters().getString("startIndex"));
				obj.put(PARAMETER_7, pullModelData.getParameters().getString("endIndex"));
			}
			break;
		case PAYMENT_CODE:
			obj.put(QUERY, SQL_PAYMENT_CODE);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(RECEIVER_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		// receiverType has no statement of its own and falls through, so it returns the same query
		// and binds as leiCode.
		case PAYMENT_RECEIVER_TYPES:
		case PAYMENT_LEI_CODES:
			obj.put(QUERY, SQL_PAYMENT_LEI_CODES);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(PRODUCT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_3, "IN");
			obj.put(PARAMETER_4, pullModelData.getParameters().getString(PACKAGE_CODE));
			// The receiver code goes before the second client value because t.receiver_code
			// precedes t.client_code in the statement.
			obj.put(PARAMETER_5, pullModelData.getParameters().getString(RECEIVER_CODE));
			obj.put(PARAMETER_6, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case PAYMENT_ZERO_PROOF:
			obj.put(QUERY, SQL_PAYMENT_ZERO_PROOF);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(PACKAGE_CODE));
			break;
		case MAX_EFFECTIVE_DATE:
			obj.put(QUERY, SQL_MAX_EFFECTIVE_DATE);
			// The client is the logged-in user's company, not a request parameter.
			obj.put(PARAMETER_1, user.getCompany_abbv_name().toString());
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(PACKAGE_CODE));
			obj.put(PARAMETER_3, pullModelData.getParameters().getString(PRODUCT_CODE));
			break;
		case PAYMENT_PAY_TO:
			obj.put(QUERY, SQL_PAYMENT_PAY_TO);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(PRODUCT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_3, "IN");
			obj.put(PARAMETER_4, pullModelData.getParameters().getString(PACKAGE_CODE));
			obj.put(PARAMETER_5, pullModelData.getParameters().getString(CLIENT_CODE));
			// The receiver code is last because t.receiver_code is the final placeholder of the
			// pay-to statement.
			obj.put(PARAMETER_6, pullModelData.getParameters().getString(RECEIVER_CODE));
			break;
		case CONFIDENTIAL_CHECKBOX:
			obj.put(QUERY, SQL_CONFIDENTIAL_CHECKBOX);
			// Order follows the statement: seller, then package as mypproduct, then client as
			// mypclient.
			obj.put(PARAMETER_1, SELLER_CODE);
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(PACKAGE_CODE));
			obj.put(PARAMETER_3, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case HOLIDAY_DATES:
			obj.put(QUERY, SQL_HOLIDAY_PROFILE_DATES);
			// productCode feeds a LIKE, so a value containing % or _ can match several products.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(PRODUCT_CODE));
			obj.put(PARAMETER_2, SELLER_CODE);
			break;
		case FCM_PRODUCT_CODE_DETAILS:
			obj.put(QUERY,SQL_PRODUCT_CODE_DETAILS);
			// The whole productCode string fills the single IN (?) slot.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(PRODUCT_CODE));
			break;
		case FCM_UPCOMING_PAYMENTS :
			obj.put(QUERY,SQL_FCM_UPCOMING_PAYMENTS);
			// The company abbreviation is matched against corporation_code, so totals cover every
			// client of that corporation. fromDate and toDate pass through as strings to BETWEEN,
			// which includes both ends.
			obj.put(PARAMETER_1,user.getCompany_abbv_name().toString());
			obj.put(PARAMETER_2,SELLER_CODE);
			obj.put(PARAMETER_3,pullModelData.getParameters().getString("fromDate"));
			obj.put(PARAMETER_4,pullModelData.getParameters().getString("toDate"));
			break;
		case FCM_SELECTED_DATE_PAYMENTS :
			obj.put(QUERY,SQL_FCM_SELECTED_DATE_PAYMENTS);
			obj.put(PARAMETER_1,user.getCompany_abbv_name().toString());
			obj.put(PARAMETER_2,SELLER_CODE);
			// selectedDateParam is bound as the single action date; the client-package case below
			// binds the same parameter.
			obj.put(PARAMETER_3,pullModelData.getParameters().getString("selectedDateParam"));
			break;
		case FCM_CLIENT_PACKAGE_PAYMENTS :
			obj.put(QUERY,SQL_FCM_CLIENT_PACKAGE_PAYMENTS);
			obj.put(PARAMETER_1,user.getCompany_abbv_name().toString());
			obj.put(PARAMETER_2,SELLER_CODE);
			obj.put(PARAMETER_3,pullModelData.getParameters().getString("selectedDateParam"));
			break;
		case PAYMENTPRODUCTID:
			obj.put(QUERY,SQL_PAYMENT_PRODUCT_ID);
			// paymentTypeId is bound to product_category, not to a product id.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(PAYMENTTYPEID));
			obj.put(PARAMETER_2, SELLER_CODE);
			break;
		case APPROVAL_LEVEL:
			obj.put(QUERY,SQL_APPROVAL_LEVEL_CONFIGURATION);
			// Read from packageid, all lower case, unlike packageCode used elsewhere.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(PACKAGE_ID));
			break;
		case ENRICHMENT_FIELDS_BY_PACKAGE_ID:
			obj.put(QUERY, SQL_ENRICHMENT_FIELDS_BY_PACKAGE_ID);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(PACKAGE_CODE));
			break;
		case PAYMENT_FILE_FORMAT_CODE:
			obj.put(QUERY, SQL_PAYMENT_FILE_FORMAT_CODE_LIST);
			// Two model names fill the IN (?, ?) slots, then clientCode the entity code.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(FCM_INTERFACE_CODE_MODEL));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(FCM_INTERFACE_CODE_MODEL_2));
			obj.put(PARAMETER_3, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case BENEFICIARY_FILE_FORMAT_CODE:
			obj.put(QUERY, SQL_BENEFICIARY_FILE_FORMAT_CODE_LIST);
			// The beneficiary statement has a single-model IN list, so only interfaceCodeModel is
			// read.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(FCM_INTERFACE_CODE_MODEL));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case FCM_TOP_FETCH_AMOUNT:
			// dd-MMM-yyyy formats the month abbreviation in the JVM default locale. The text is
			// spliced into the SQL as a quoted literal and compared with maker_datetime.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
			Calendar cal = Calendar.getInstance();
			Date currentDate = cal.getTime();
			// With a limit of 90, the start date is 90 days before now and the end is tomorrow, so
			// the window spans 91 calendar dates.
			cal.add(Calendar.DATE, -DefaultResourceProvider.FCM_BENE_TOP_MAX_LIMIT);
			Date startDate = cal.getTime();	
			String startDateValue = dateFormat.format(startDate);
			// The formatted text has no time part, so bounding with tomorrow's date keeps records
			// made later today inside the <= test.
			String currDateValue = dateFormat.format(DateUtils.addDays(currentDate, 1));
			// Same window arithmetic as the bank lookups: pageSize 20 and first 0 give rn < 20 and
			// rn >= 1.
			int pagesizeAmount = Integer.valueOf(pullModelData.getParameters().getString(PAGE_SIZE))+Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET));
			int pageoffsetAmount = Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET)) + 1;
			// fill the placeholders in a per-request copy so the shared template stays intact
			String topFetchAmountQuery = SQL_FCM_TOP_FETCH_AMOUNT.replaceAll("#startDate#", startDateValue );
			topFetchAmountQuery = topFetchAmountQuery.replaceAll("#currentDate#", currDateValue );			
			// The user name only fills the outer-joined favourite filter, which sets
			// isFavoriteAccount. The ranked payments come from the company's client code alone.
			topFetchAmountQuery = topFetchAmountQuery.replaceAll("#topFetchUser#", user.getUserName().toString());
			// replaceAll replaces every match, so both occurrences of #topFetchClient# get the
			// company abbreviation.
			topFetchAmountQuery = topFetchAmountQuery.replaceAll("#topFetchClient#", user.getCompany_abbv_name().toString());
			obj.put(QUERY, topFetchAmountQuery);
			obj.put(CUSTOMCOMPONENTNAME,pullModelData.getParameters().getString(CUSTOMCOMPONENTNAME));
			obj.put(PARAMETER_1, pagesizeAmount);
			obj.put(PARAMETER_2, pageoffsetAmount);
			break;
		case FCM_TOP_FETCH_COUNT:
			// Same steps as the amount case with separate locals, because case blocks share one
			// scope; only the template differs.
			SimpleDateFormat dateFormat_tfc = new SimpleDateFormat("dd-MMM-yyyy");
			Calendar cal_tfc = Calendar.getInstance();
			Date currentDate_tfc = cal_tfc.getTime();
			cal_tfc.add(Calendar.DATE, -DefaultResourceProvider.FCM_BENE_TOP_MAX_LIMIT);
			Date startDate_tfc = cal_tfc.getTime();	
			String startDateValue_tfc = dateFormat_tfc.format(startDate_tfc);
			String currDateValue_tfc = dateFormat_tfc.format(DateUtils.addDays(currentDate_tfc, 1));
			int pagesizeCount = Integer.valueOf(pullModelData.getParameters().getString(PAGE_SIZE))+Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET));
			int pageoffsetCount = Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET)) + 1;			
			// The markers contain no regex metacharacters, so replaceAll matches them as plain
			// text.
			String topFetchCountQuery = SQL_FCM_TOP_FETCH_COUNT.replaceAll("#startDate#", startDateValue_tfc );
			topFetchCountQuery = topFetchCountQuery.replaceAll("#currentDate#", currDateValue_tfc );
			topFetchCountQuery = topFetchCountQuery.replaceAll("#topFetchUser#", user.getUserName().toString());
			topFetchCountQuery = topFetchCountQuery.replaceAll("#topFetchClient#", user.getCompany_abbv_name().toString());
			obj.put(QUERY, topFetchCountQuery);
			obj.put(PARAMETER_1, pagesizeCount);
			obj.put(PARAMETER_2, pageoffsetCount);
			obj.put(CUSTOMCOMPONENTNAME,pullModelData.getParameters().getString(CUSTOMCOMPONENTNAME));			
			break;
		case FCM_FAVOURITE:
			// The favourites template has no date markers, so only the user, the client and the
			// limit are filled in.
			String favouriteQuery = SQL_FCM_FAVOURITE.replaceAll("#topFetchUser#", user.getUserName().toString());
			favouriteQuery = favouriteQuery.replaceAll("#topFetchClient#", user.getCompany_abbv_name().toString());
			// The limit marker sits unquoted in the template, so the number is inserted bare for
			// the ROWNUM comparison.
			favouriteQuery = favouriteQuery.replaceAll("#fcmMaxFavLimit#", String.valueOf(DefaultResourceProvider.FCM_BENE_FAV_MAX_LIMIT));
			// Paging uses the same arithmetic as the ranking cases.
			int pagesizeFav = Integer.valueOf(pullModelData.getParameters().getString(PAGE_SIZE))+Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET));
			int pageoffsetFav = Integer.valueOf(pullModelData.getParameters().getString(PAGE_OFF_SET)) + 1;
			obj.put(QUERY, favouriteQuery);
			obj.put(PARAMETER_1, pagesizeFav);
			obj.put(PARAMETER_2, pageoffsetFav);
			obj.put(CUSTOMCOMPONENTNAME,pullModelData.getParameters().getString(CUSTOMCOMPONENTNAME));
			break;
		case FCM_ACCOUNT_NUMBER_IFSC_CODE_PAIR:
			obj.put(QUERY, SQL_ACCOUNT_NUMBER_IFSC_CODE_PAIR);
			// One bind, the user name. The statement itself limits clients through
			// userclientrights and the view-mask permission check.
			obj.put(PARAMETER_1, user.getUserName());
			break;
		case FCM_EXISTING_APPROVED_BENE_BY_CLIENT_CODE:
			obj.put(QUERY, SQL_EXISTING_APPROVED_BENE_BY_CLIENT_CODE);
			// clientCode fills the single IN (?) slot as one value.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case REPAIR_REJECT_QUERY_CALL:
			obj.put(QUERY, REPAIR_REJECT_QUERY);
			// The company abbreviation fills both mypclient and myprelclient. The product is the
			// literal RTGS, and valid_flag and mypown are both Y.
			obj.put(PARAMETER_1, user.getCompany_abbv_name().toString());
			obj.put(PARAMETER_2, user.getCompany_abbv_name().toString());
			obj.put(PARAMETER_3, "RTGS");
			obj.put(PARAMETER_4, "Y");
			obj.put(PARAMETER_5, "Y");
			break;
		case FCM_BENE_DAILY_CONSUMPTION:
			obj.put(QUERY, SQL_BENE_DAILY_CONSUMPTION);
			// The drawer code comes from beneDrawerCode; the day window is computed inside the
			// SQL, not here.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(FCM_BENE_DRAWER_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case FCM_ADHOC_BENE_VALIDATION:
			obj.put(QUERY, SQL_FCM_ADHOC_BENE_VALIDATION_ON_PACKAGE);
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(PACKAGE_CODE));
			// The seller code is passed as an inline literal rather than through SELLER_CODE.
			obj.put(PARAMETER_2, "IN");
			break;
		case CUTTOFF_TIME_PRODUCT_TYPE:
			obj.put(QUERY, SQL_CUTTOFF_TIME_PRODUCT_TYPE);
			// Package, product and client fill the three open arguments of f_get_channel_cutoff in
			// that order.
			obj.put(PARAMETER_1, pullModelData.getParameters().getString(PACKAGE_CODE));
			obj.put(PARAMETER_2, pullModelData.getParameters().getString(PRODUCT_CODE));
			obj.put(PARAMETER_3, pullModelData.getParameters().getString(CLIENT_CODE));
			break;
		case TNX_LEVEL_CONFIG:
			// The statement has no placeholders, so no parameter keys are added.
			obj.put(QUERY, SQL_TNX_LEVEL_CONFIG);
			break;
		// Unknown options add nothing beyond option and dbAdapter.
		default:
			break;
		}

		// Returned even when no case set a query, as in default or an unmatched Q/B/M test. The
		// object then has no query key.
		return obj;
	}

}
