package com.oblatro.portal.common.resources;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.fo.FOProcessorService;
import com.oblatro.portal.services.fo.IBEXFOProcessorService;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.upload.TurbineUpload;
import org.apache.turbine.util.ServerData;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Provide resource to the application
 */
public final class DefaultResourceProvider
{

    /**
     * These four codes are private, but getResource can still return them by name because it reads
     * declared fields of this class. They make up GLOBAL_BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES.
     */
    private static final String FT_FI202 = "FI202";
    private static final String FT_FI103 = "FI103";
    private static final String FT_MT103 = "MT103";
    private static final String FT_MT101 = "MT101";
    /**
     * SYSTEM LINE SEPARATOR
     */
    public static final String LINE_SEPARATOR = System.getProperty(
            "line.separator", "\n");

    /**
     * List of account statement transaction types for which transaction details must be shown on consolidated statement
     *
     */
    public static final String ACCOUNT_STATEMENT_SHOW_DETAILS = JetspeedResources
            .getString("account.statement.show.details", "02,04,05");

    /**
     * Default Charset that will be used for client encoded responses
     */
    public static final String CLIENT_CHARSET = JetspeedResources.getString(
            "default.charset", "UTF-8");

    /**
     * Default encoding for users without an assigned encoding
     */
    public static final String DEFAULT_ENCODING = JetspeedResources.getString(
            "default.charset", "UTF-8");

    /**
     * GROUP_ID for the bank
     */
    public static final int BANK_GROUPID = 2;

    /**
     * locale default language
     */
    public static final String LANGUAGE = Turbine.getConfiguration()
            .getString("locale.default.language", "en");

    /**
     * system language
     */
    public static final String SYSTEM_LANGUAGE = JetspeedResources.getString(
            "system.language", "en");

    /**
     * local language
     */
    public static final String LOCAL_LANGUAGE = JetspeedResources
            .getString("local.language", "en");

    /**
     * Country
     */
    public static final String COUNTRY = Turbine.getConfiguration().getString(
            "locale.default.country", "US");

    /**
     * Time zone for the application
     */
    public static final String TIMEZONE = JetspeedResources.getString(
            "default.timezone", "GMT");

    /**
     * Date format
     */
    public static final String DATEFORMAT = JetspeedResources.getString(
            "default.dateformat", "FULL").toUpperCase();

    /**
     * time format
     */
    public static final String TIMEFORMAT = JetspeedResources.getString(
            "default.timeformat", "FULL").toUpperCase();

    /**
     * Parameter to enable/disable the functionality to update Customer user
     * status from "inactive" to "active"
     */
    public static final String CUSTOMER_USER_STATUS_UPDATE = JetspeedResources
            .getString("customer.user.status.update", "false");

    /**
     * Parameter to enable/disable the functionality to show menu options in accordion.
     */
    public static final boolean LEFT_MENU_ACCORDIAN_ENABLED = JetspeedResources
            .getBoolean("left.menu.accordian.enabled", true);

    /**
     * Validation of Customer Reference for cash
     */

    public static final String CUSTOMER_REFERENCE_CASH_VALIDATION_REGEX = JetspeedResources
            .getString("customer.reference.cash.validation.regex",
                    "^.{0,16}$");

    /**
     * The default of 16 matches the {0,16} bound in the regex above. The two come from separate
     * keys, so overriding one leaves the other unchanged.
     */
    public static final String CUSTOMER_REFERENCE_CASH_LENGTH = JetspeedResources
            .getString("customer.reference.cash.length", "16");

    /**
     * Validation of Customer Reference for trade
     */
    public static final String CUSTOMER_REFERENCE_TRADE_VALIDATION_REGEX = JetspeedResources
            .getString("customer.reference.trade.validation.regex",
                    "^.{0,20}$");

    /**
     * The default of 20 matches the {0,20} bound in the trade regex. Each is configured on its own
     * key.
     */
    public static final String CUSTOMER_REFERENCE_TRADE_LENGTH = JetspeedResources
            .getString("customer.reference.trade.length", "20");

    /**
     * Length of Beneficiary Name/Counter Party Name
     */

    public static final String NAME_TRADE_LENGTH = JetspeedResources.getString(
            "name.trade.length", "35");

    /**
     * Length of Beneficiary Address 1
     */
    public static final String ADDRESS1_TRADE_LENGTH = JetspeedResources
            .getString("address1.trade.length", "35");

    /**
     * Length of Beneficiary Address 2
     */
    public static final String ADDRESS2_TRADE_LENGTH = JetspeedResources
            .getString("address2.trade.length", "35");

    /**
     * Length of in Beneficiary domicile state
     */
    public static final String DOM_TRADE_LENGTH = JetspeedResources.getString(
            "dom.trade.length", "35");

    /**
     * Length of Beneficiary Address 4
     */
    public static final String ADDRESS4_TRADE_LENGTH = JetspeedResources
            .getString("address4.trade.length", "35");

    /**
     * Number of Bytes allowed for Beneficiary Name + Address Line 1 + Address
     * Line 2 + Address Line 3 + Address Line 4
     */

    public static final String TRADE_TOTAL_COMBINED_SIZEALLOWED = JetspeedResources
            .getString("trade.total.combined.sizeallowed", "1024");

    // ********************INVOICE RELATED PROPERTIES************************

    public static final String CUSTOMER_REFERENCE_FSCM_VALIDATION_REGEX = JetspeedResources
            .getString("customer.reference.fscm.validation.regex",
                    "^.{0,16}$");

    /**
     * The default of 16 matches the FSCM regex bound. Both keys have to be changed together to
     * keep them in step.
     */
    public static final String CUSTOMER_REFERENCE_FSCM_LENGTH = JetspeedResources
            .getString("customer.reference.fscm.length", "16");

    /**
     * Unlike the other reference patterns, "+" requires at least one character, so an empty PO
     * reference fails. The pattern puts no upper bound on length.
     */
    public static final String CUSTOMER_REFERENCE_PO_VALIDATION_REGEX = JetspeedResources
            .getString("customer.reference.po.validation.regex",
                    "^[A-Za-z0-9]+$");

    /**
     * Since the PO regex has no length bound, this value is the only length limit on a PO
     * reference.
     */
    public static final String CUSTOMER_REFERENCE_PO_LENGTH = JetspeedResources
            .getString("customer.reference.po.length", "16");

    /**
     * Validation of Customer Reference for treasury
     *
     */

    public static final String CUSTOMER_REFERENCE_TREASURY_VALIDATION_REGEX = JetspeedResources
            .getString("customer.reference.treasury.validation.regex",
                    "^.{0,20}$");

    /**
     * The default of 20 matches the {0,20} bound in the treasury regex.
     */
    public static final String CUSTOMER_REFERENCE_TREASURY_LENGTH = JetspeedResources
            .getString("customer.reference.treasury.length", "20");

    /**
     * Validation of Customer Reference for Loans/Credit Ref
     */
    public static final String CUSTOMER_REFERENCE_LBO_VALIDATION_REGEX = JetspeedResources
            .getString("customer.reference.lbo.validation.regex",
                    "^[A-Za-z0-9 #_-]{0,20}");

    /**
     * The default of 20 agrees with the {0,20} quantifier in the LBO pattern.
     */
    public static final String CUSTOMER_REFERENCE_LBO_LENGTH = JetspeedResources
            .getString("customer.reference.lbo.length", "20");

    /**
     * Verify LBO URL Service.
     */
    public static final String LBO_VERIFY_URL = JetspeedResources.getString(
            "lbo.verify.url", "http://lbo-host.example:8181/api/cashman/boreference/verify/");

    /**
     * LBO cash pooling structure URL Service.
     */
    public static final String LBO_STRUCTURE_URL = JetspeedResources.getString(
            "lbo.structure.url", "http://lbo-host.example:8181/api/cashman/cashpooling/structure/");

    /**
     * Validation of Applicant Reference for import/export lc
     */
    public static final String APPLICANT_REFERENCE_LENGTH = JetspeedResources
            .getString("applicant.reference.length", "64");

    /**
     * Length for AirWaybill/Place in shipping.
     */
    public static final String SHIPMENT_NAMED_PLACE_LENGTH = JetspeedResources
            .getString("shipment.named.place.length", "60");

    /**
     * Number Of records to be shown in paging
     */
    public static final int ROWS_PER_PAGE_DEFAULT = JetspeedResources.getInt(
            "rows.per.page.default", 50);

    /**
     * Number of decimal places
     */
    public static final String DECIMAL_NUMBER = JetspeedResources.getString(
            "decimal.number.length", "2");

    
    /**
     * Precision value of Fx Rate
     */
    public static final String LOAN_FX_RATE_PRECISION = JetspeedResources.getStringCommaDelimiter("fxrate.precision.value", "###,###,###,###,###,##0.00000000");

    /**
     * LoanIq Default Spot Fx Rate
     */
    public static final String LOAN_SPOT_FX_RATE = JetspeedResources.getString("loan.default.spot.fx_rate", "default");

    /**
     * Total No. of Significant Digits of Fx Rate
     */
    public static final int FXRATE_TOTAL_SIGNIFICANT_DIGIT = 
		      JetspeedResources.getInt("fxrate.total.significant.digit.value", 9);

    /**
     * Precedence flag for Fx Rate
     */
    public static final String FXRATE_PRECENDENCE = 
		      JetspeedResources.getString("fxrate.precedence.value", "Y");

    /**
     * Status for Loan DrawDown FXTransaction
     */
    public static final String LOANIQ_LOAN_DRAWDOWN_FX_TRANSACTION_STATUS = JetspeedResources
            .getString("loanIQ.loan.drawdown.fx_transaction.status", "PEND");

    /**
     * Status for Loan Repricing FXTransaction
     */
    public static final String LOANIQ_LOAN_REPRICING_FX_TRANSACTION_STATUS = JetspeedResources
            .getString("loanIQ.loan.repricing.fx_transaction.status", "PEND");

    /**
     * Rounding scale for Foreign Currency Calculation
     */
    public static final int ROUNDING_SCALE = 15;

    /**
     * CUSTOMER TO BANK DATE MAX ENTRIES
     */

    public static final int MAX_ENTRIES = 5;

    /**
     * Hardcoded password value.
     */
    public static final String PASSWORD = "password";

    /**
     * name of the bank administrator user
     */
    public static final String BANK_ADMIN_LOGIN = JetspeedResources.getString("bank.administrator",
                                                                              (JetspeedResources.getBoolean("user.search.case.sensitive.enable",true)?"bankadmin":"BANKADMIN"));

    /**
     * First name of the bank administrator user
     */
    public static final String BANK_ADMIN_FIRST_NAME = "administrator";

    /**
     * Last name of the bank administrator user
     */
    public static final String BANK_ADMIN_LAST_NAME = "administrator";

    /**
     * name of the customer administrator user
     */
    public static final String CUSTOMER_ADMIN_LOGIN = JetspeedResources.getString("customer.administrator",
                                                                              (JetspeedResources.getBoolean("user.search.case.sensitive.enable",true)?"admin":"ADMIN"));

    /**
     * First name of the customer administrator user
     */
    public static final String CUSTOMER_ADMIN_FIRST_NAME = "administrator";

    /**
     * Last name of the customer administrator user
     */
    public static final String CUSTOMER_ADMIN_LAST_NAME = "administrator";

    /**
     * Bank level template filter
     */
    public static final String BANK_TEMPLATE_FILTER = "banktemplate";

    /**
     * Customer level template filter
     */
    public static final String CUSTOMER_TEMPLATE_FILTER = "template";

    /**
     * Counterparty level template filter
     */
    public static final String COUNTERPARTY_TEMPLATE_FILTER = "counterpartytemplate";

    /**
     * reference branch code that should be on all accounts
     */
    public static final String BRANCH_CODE = "00001";

    /**
     * Default resource bundle for milestones job application
     */
    public static final String MILESTONES_JOB_BUNDLE_NAME = "milestonesjob";

    /**
     * Initial parameter for the authorized login attempts
     */
    public static final String MAX_LOGIN_ATTEMPTS = Turbine.getConfiguration()
    .getString("action.login.maxloginattempts", "5");

    /**
     * Period of lockedout time
     *
     */
    public static final String MAX_LOCKED_OUT_TIME = Turbine.getConfiguration()
            .getString("action.login.maxlockedoutperiod", "10");

    /**
     * Number of fact Questions in Database,
     * by default it is one
     */
    public static final String NO_FACT_QUESTIONS_IN_DB = Turbine
            .getConfiguration().getString("no.fact.questions.in.db", "1");

    /**
     * Number of opinion Questions in Database,
     * by default it is one
     */
    public static final String NO_OPINION_QUESTIONS_IN_DB = Turbine
            .getConfiguration().getString("no.opinion.questions.in.db", "1");

    /**
     * Number of fact Questions,
     * by default it is one
     */
    public static final String NO_FACT_QUESTION = Turbine.getConfiguration()
            .getString("no.fact.questions", "1");

    /**
     * Number of opinion Questions,
     * by default it is one
     */
    public static final String NO_OPINION_QUESTION = Turbine
            .getConfiguration().getString("no.opinion.questions", "1");

    /**
     * Number of fact Questions to be answered,
     * by default it is one
     */
    public static final String NO_FACT_QUESTION_TO_BE_ANSWERED = Turbine
            .getConfiguration().getString("no.fact.questions.answered", "1");

    /**
     * Number of opinion Questions to be answered,
     * by default it is one
     */
    public static final String NO_OPINION_QUESTION_TO_BE_ANSWERED = Turbine
            .getConfiguration().getString("no.opinion.questions.answered", "1");

    /**
     * Should the system secure the passwords ?
     */
    public static final boolean PASSWORD_SECURITY = Turbine
    .getConfiguration().getBoolean(
            "services.GTPSecurityService.secure.passwords", true);

    /**
     * the password validity period (days)
     */
    public static final long PASSWORD_VALIDITY = Turbine.getConfiguration()
    .getLong("action.login.passwordvalidity", 1825l);

    /**
     * the password charset used for secured passwords
     */
    public static final String PASSWORD_CHARSET = Turbine.getConfiguration()
    .getString("services.GTPSecurityService.secure.passwords.charset",
    "[a-zA-Z0-9]*");

    /**
     * the password minimum length used for secured passwords
     */
    public static final int PASSWORD_MIMIMUM_LENGTH = new Integer(Turbine
            .getConfiguration().getString(
            "services.GTPSecurityService.secure.passwords.minlength", "6"));

    /**
     * the password maximum length used for secured passwords
     */
    public static final int PASSWORD_MAXIMUM_LENGTH = new Integer(Turbine
            .getConfiguration().getString(
            "services.GTPSecurityService.secure.passwords.maxlength", "20"));

    /**
     * the password charset used when automatically generating secured passwords
     */
    public static final String AUTOGENERATE_PASSWORD_CHARSET = JetspeedResources
            .getString(
            "services.GTPSecurityService.secure.passwords.autogenerate.charset",
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    /**
     * When automatically generating secured passwords, how many times
     * should it attempt to generate a password not included in the
     * passwordHistory.
     */
    public static final int AUTOGENERATE_PASSWORD_TRIES = JetspeedResources
            .getInt(
            "services.GTPSecurityService.secure.passwords.autogenerate.tries",
            100);

    /**
     * the default password (for secured passwords)
     */
    public static final String DEFAULT_PASSWORD = JetspeedResources.getString(
            "services.GTPSecurityService.secure.passwords.default", "password");

    /**
     * Limit the maximum number of transactions to import
     */
    public static final int maxFTBatchSize = JetspeedResources.getInt(
            "bulk.upload.max.batch.size", 1000);

    /**
     * Limit the maximum number of transactions to import
     */
    public static final int maxBatchSize = JetspeedResources.getInt(
            "max.batch.size", 1000);

    /**
     * The physical dimensions of the pdf
     */

    public static final String PDF_PAGE_HEIGHT = FOTools
            .getPageHeight("841.9pt");

    /**
     * The width is passed to FOTools as a default in points and paired with the 841.9pt height
     * above. Whatever FOTools returns is fixed for the life of the class.
     */
    public static final String PDF_PAGE_WIDTH = FOTools
            .getPageWidth("595.3pt");

    /**
     * Margins are kept as FO length strings with their unit. With the default 595.3pt width passed
     * to FOTools and 100pt on each side, 395.3pt remains for content.
     */
    public static final String PDF_MARGIN_LEFT = JetspeedResources.getString(
            "gtp.pdf.leftmargin", "100.0pt");

    public static final String PDF_MARGIN_RIGHT = JetspeedResources.getString(
            "gtp.pdf.rightmargin", "100.0pt");

    /**
     * Top and bottom use the same 36.6pt default, so the vertical space left is the page height
     * less 73.2pt.
     */
    public static final String PDF_MARGIN_TOP = JetspeedResources.getString(
            "gtp.pdf.topmargin", "36.6pt");

    public static final String PDF_MARGIN_BOTTOM = JetspeedResources.getString(
            "gtp.pdf.bottommargin", "36.6pt");

    /**
     * The property holds the bare hex digits and "#" is prepended here. A configured value that
     * already starts with "#" would end up with two. With the default this yields "#FFFFFF".
     */
    public static final String LEFT_TEXT_COLOR = "#"
        + JetspeedResources.getString("gtp.pdf.lefttextcolor", "FFFFFF");

    /**
     * Default of 28.34pt, returned as stored by getPDF_PRODUCT_DETAILS_MARGIN.
     */
    public static final String PDF_PRODUCT_DETAILS_MARGIN = JetspeedResources
            .getString("gtp.pdf.product.details.margin", "28.34pt");

    /**
     * No default is given here, unlike the product details margin. Whatever JetspeedResources
     * returns for a missing key is what the getter hands out.
     */
    public static final String PDF_PRODUCT_COLUMN_LABEL_WIDTH = JetspeedResources
            .getString("gtp.pdf.product.details.columnLabels.width");

    /**
     * Read without a default, like the label width above.
     */
    public static final String PDF_PRODUCT_COLUMN_DETAILS_WIDTH = JetspeedResources
            .getString("gtp.pdf.product.details.columnDetails.width");

    /**
     * Default font Size for PDF generation
     */
    public static final String PDF_FONT_SIZE = JetspeedResources.getString(
            "gtp.pdf.fontsize", "9.0pt");

    /**
     * Default font for labels in PDF generation
     */
    public static final String PDF_LABEL_FONT = JetspeedResources.getString(
            "gtp.pdf.label.font", "Helvetica");

    /**
     * Default font for data in PDF generation
     */
    public static final String PDF_DATA_FONT = JetspeedResources.getString(
            "gtp.pdf.data.font", "Courier");

    /**
     * Minimum Column Size for PDF generation
     */
    public static final String PDF_MIN_COLUMN_SIZE = JetspeedResources.getString("gtp.pdf.mincolsize", "120");

    /**
     * Flag associate with BankLogo to determine if it is to load Dynamically
     */
    public static final boolean PDF_LOGO_ISDYNAMIC = JetspeedResources.getBoolean("gtp.pdf.logo.dynamic", false);

    /**
     * Property for enabling the display of End date option for recurring payment by default its false.
     */
    public static final boolean RECURRING_PAYMENT_BY_END_DATE = JetspeedResources.getBoolean("recurring.payment.by.endDate", false);


    /**
     * PROPERTY FOR AMEND DETAILS
     * IF TRUE,ALLOW AMENDMENT OF PARTIES DETAILS.
     */
    public static final boolean AMEND_DETAILS_ENABLE = JetspeedResources.getBoolean("amend.details.enable", false);

    /**
     * Whether the list actions are offered on cancelled (product status 06) records; false by default.
     */
    public static final boolean ALLOW_ACTIONS_CANCELLED = JetspeedResources.getBoolean("allow.actions.cancelled", false);

    /**
     * False by default. The nine numbered slots below are read whatever this flag holds.
     */
    public static final boolean REFERENCE_BACK_OFFICE_ENABLED = JetspeedResources
            .getBoolean("reference.backoffice.enabled", false);

    public static final boolean REFERENCE_MULTI_BANK_DUPLICATE = JetspeedResources
            .getBoolean("reference.multibank.allow_duplicates", false);

    /**
     * Defaults to true, unlike the other back office reference flags, which default to false.
     */
    public static final boolean REFERENCE_EMPTY_BACK_OFFICE_USE_REFERENCE = JetspeedResources
            .getBoolean("reference.empty.backoffice.use.reference", true);

    public static final boolean REFERENCE_BACK_OFFICE_SHOW_TNX_SPECIFIC_REFERENCES = JetspeedResources
            .getBoolean(
                    "reference.backoffice.show.transactionspecific.references.only",
                    true);

    /**
     * Back office reference slots are numbered 1 to 9, each with its own type key. An empty
     * string, the default, means the slot has no configured type.
     */
    public static final String REFERENCE_BACK_OFFICE_1 = JetspeedResources
            .getString("reference.backoffice1.type", "");

    /**
     * Validation flag for slot 1. Each slot's flag is read separately and defaults to false.
     */
    public static final boolean REFERENCE_BACK_OFFICE_1_VALIDATION = JetspeedResources
            .getBoolean("reference.backoffice1.validation", false);

    public static final String REFERENCE_BACK_OFFICE_2 = JetspeedResources
            .getString("reference.backoffice2.type", "");

    public static final boolean REFERENCE_BACK_OFFICE_2_VALIDATION = JetspeedResources
            .getBoolean("reference.backoffice2.validation", false);

    public static final String REFERENCE_BACK_OFFICE_3 = JetspeedResources
            .getString("reference.backoffice3.type", "");

    public static final boolean REFERENCE_BACK_OFFICE_3_VALIDATION = JetspeedResources
            .getBoolean("reference.backoffice3.validation", false);

    public static final String REFERENCE_BACK_OFFICE_4 = JetspeedResources
            .getString("reference.backoffice4.type", "");

    public static final boolean REFERENCE_BACK_OFFICE_4_VALIDATION = JetspeedResources
            .getBoolean("reference.backoffice4.validation", false);

    public static final String REFERENCE_BACK_OFFICE_5 = JetspeedResources
            .getString("reference.backoffice5.type", "");

    public static final boolean REFERENCE_BACK_OFFICE_5_VALIDATION = JetspeedResources
            .getBoolean("reference.backoffice5.validation", false);

    public static final String REFERENCE_BACK_OFFICE_6 = JetspeedResources
            .getString("reference.backoffice6.type", "");

    public static final boolean REFERENCE_BACK_OFFICE_6_VALIDATION = JetspeedResources
            .getBoolean("reference.backoffice6.validation", false);

    public static final String REFERENCE_BACK_OFFICE_7 = JetspeedResources
            .getString("reference.backoffice7.type", "");

    public static final boolean REFERENCE_BACK_OFFICE_7_VALIDATION = JetspeedResources
            .getBoolean("reference.backoffice7.validation", false);

    public static final String REFERENCE_BACK_OFFICE_8 = JetspeedResources
            .getString("reference.backoffice8.type", "");

    public static final boolean REFERENCE_BACK_OFFICE_8_VALIDATION = JetspeedResources
            .getBoolean("reference.backoffice8.validation", false);

    public static final String REFERENCE_BACK_OFFICE_9 = JetspeedResources
            .getString("reference.backoffice9.type", "");

    public static final boolean REFERENCE_BACK_OFFICE_9_VALIDATION = JetspeedResources
            .getBoolean("reference.backoffice9.validation", false);

    /**
     * This is the overall duplicate switch, a boolean. The per-slot settings below are strings
     * instead.
     */
    public static final boolean REFERENCE_BACK_OFFICE_DUPLICATE = JetspeedResources
            .getBoolean("reference.backoffice.allow_duplicates", false);

    /**
     * Per-slot duplicate setting for slot 1, kept as raw text. It is empty when unset, so callers
     * must handle the empty value as well as any text.
     */
    public static final String REFERENCE_BACK_OFFICE_DUPLICATE_1 = JetspeedResources
            .getString("reference.backoffice1.allow_duplicates", "");

    public static final String REFERENCE_BACK_OFFICE_DUPLICATE_2 = JetspeedResources
            .getString("reference.backoffice2.allow_duplicates", "");

    public static final String REFERENCE_BACK_OFFICE_DUPLICATE_3 = JetspeedResources
            .getString("reference.backoffice3.allow_duplicates", "");

    public static final String REFERENCE_BACK_OFFICE_DUPLICATE_4 = JetspeedResources
            .getString("reference.backoffice4.allow_duplicates", "");

    public static final String REFERENCE_BACK_OFFICE_DUPLICATE_5 = JetspeedResources
            .getString("reference.backoffice5.allow_duplicates", "");

    public static final String REFERENCE_BACK_OFFICE_DUPLICATE_6 = JetspeedResources
            .getString("reference.backoffice6.allow_duplicates", "");

    public static final String REFERENCE_BACK_OFFICE_DUPLICATE_7 = JetspeedResources
            .getString("reference.backoffice7.allow_duplicates", "");

    public static final String REFERENCE_BACK_OFFICE_DUPLICATE_8 = JetspeedResources
            .getString("reference.backoffice8.allow_duplicates", "");

    /**
     * The last per-slot setting. There is no slot beyond 9.
     */
    public static final String REFERENCE_BACK_OFFICE_DUPLICATE_9 = JetspeedResources
            .getString("reference.backoffice9.allow_duplicates", "");

    /**
     * The default "ACTIVE" is a single value. The key name suggests a list, but it is returned as
     * the raw string.
     */
    public static final String LOAN_TYPE = JetspeedResources.getString(
            "daemon.loansyncupdaemon.loantypes", "ACTIVE");


    /**
     * Class instance
     */
    private static final DefaultResourceProvider myself = new DefaultResourceProvider();

    /**
     * Lookup for company given abbv name is case sensitive...if set to false, query will be using toLower for comparision
     */
    public static final boolean COMPANY_ABBV_NAME_SEARCH_CASE_SENSITIVE_ENABLE = JetspeedResources.getBoolean("company.abbvname.search.case.sensitive.enable",true);

    /**
     * Lookup for company given abbv name is case sensitive...if set to false, query will be using toLower for comparision
     * @deprecated
     */
    @Deprecated
    public static final boolean COMPANY_SEARCH_CASE_SENSITIVE_ENABLE = JetspeedResources.getBoolean("company.abbvname.search.case.sensitive.enable",true);

    /**
     * Lookup for logins given login id(username) is case sensitive...if set to false, query will be using toLower for comparision
     */
    public static final boolean USER_SEARCH_CASE_SENSITIVE_ENABLE = JetspeedResources.getBoolean("user.search.case.sensitive.enable",true);

    /**
     * Lookup for counterparties given abbv name is case sensitive...if set to false, query will be using toLower for comparision
     */
    public static final boolean COUNTERPARTY_SEARCH_CASE_SENSITIVE_ENABLE = JetspeedResources.getBoolean("counterparty.abbvname.search.case.sensitive.enable",true);

    /**
     * Lookup for company given name(who display name) is case sensitive...if set to false, query will be using toLower for comparision
     * Be careful while setting this to FALSE, it will give performance issue if there are high volume of companies in system
     *
     */
    public static final boolean COMPANY_NAME_SEARCH_CASE_SENSITIVE_ENABLE = JetspeedResources.getBoolean("company.name.search.case.sensitive.enable",true);

    /**
     * Add filter to search when queried value has both mixed case
     * e.g. if CPTY1 is entered then search results for CPTY and Cpty will be returned from system.
     */
    public static final boolean COMPANY_ABBV_NAME_SEARCH_MIXEDCASE_ENABLE = JetspeedResources.getBoolean("company.abbvname.search.mixedcase.enable",false);

    /**
     * Add filter to search when queried value has both mixed case
     * e.g. if CPTY1 is entered then search results for CPTY and Cpty will be returned from system.
     */
    public static final boolean COMPANY_NAME_SEARCH_MIXEDCASE_ENABLE = JetspeedResources.getBoolean("company.name.search.mixedcase.enable",false);

    /**
     * Duplicate legal id check flag based on key duplicate_legal_id_check, by default false.
     */
    public static final boolean CHECK_DUPLICATE_LEGAL_ID =
            JetspeedResources.getBoolean("duplicate_legal_id_check", false);

    /**
     * Alerts are off unless "alert.message.enable" is set.
     */
    public static final boolean ALERT_MESSAGE_ENABLED =
            JetspeedResources.getBoolean("alert.message.enable", false);

    /**
     * Both default statuses are the text "active".
     */
    public static final String DEFAULT_CUSTOMER_STATUS =
            JetspeedResources.getString("default.customer.status", "active");

    public static final String DEFAULT_CUSTOMER_USER_STATUS =
            JetspeedResources.getString("default.customer.user.status", "active");

   /**
    * Defaults to true, while NEW_USER_STATUS_ENABLED below defaults to false.
    */
   public static final boolean NEW_CUSTOMER_STATUS_ENABLED =
           JetspeedResources.getBoolean("new.customer.status.enabled", true);

  public static final boolean NEW_USER_STATUS_ENABLED =
          JetspeedResources.getBoolean("new.user.status.enabled", false);

  /**
   * Property to remove duplicate columns from Report
   * If set to false, it will remove duplicate columns otherwise print
   */
  public static final boolean REPORT_DUPLICATE_COLUMNS_ALLOWED =
          JetspeedResources.getBoolean("report.duplicate.columns.allowed", false);

  /**
   * Property to show / hide Extended fields of customer
   */
  public static final boolean CUSTOMER_ADDRESSFIELD_DISPLAY_EXTENDED =
          JetspeedResources.getBoolean("customer.addressfield.display.extended", false);

  /**
   * Property to show / hide inactive account summary widget
   */
  public static final boolean CUSTOMER_INACTIVE_ACOCUNTSUMMARY_DISPLAY =
          JetspeedResources.getBoolean("customer.inactive.accountsummary.display", true);

  /**
   * Property to show / hide inactive UserAccount from user account setup screen.
   */
  public static final boolean CUSTOMER_INACTIVE_ACOCUNT_USERACCOUNT_DISPLAY =
          JetspeedResources.getBoolean("customer.inactive.account.UserAccount.display", false);

  /**
   * negate loan account balance flag based on key services.backoffice.loanaccount.amount.convert
   */
  public static final boolean BO_NEGATE_LOAN_AMOUNT =
           JetspeedResources.getBoolean("services.backoffice.loanaccount.amount.convert", false);

  /**
   * Property to show / hide the FI Remittance section in Customer XTS Upload Section
   */
  public static final boolean FT_FR_DISPLAY = JetspeedResources.getBoolean("services.fundtransfer.fi.remittance.display", false);

  /**
   * Property to show / hide the intermediary section in MT103
   */
  public static final boolean MT103_INTER_BANK_DETAILS_DISPLAY = JetspeedResources.getBoolean("remitt.mt103.enable.intermediary.bank.details", true);

  /**
   * Property to show / hide the intermediary section in MT101
   */
  public static final boolean MT101_INTER_BANK_DETAILS_DISPLAY = JetspeedResources.getBoolean("remitt.mt101.enable.intermediary.bank.details", true);
  
  /**
   * Property to show/hide charge account option in MT103 by default it is true.
   */
  public static final boolean CUSTOMER_MT103_CHARGE_ACC_SHOW = JetspeedResources.getBoolean("customer.MT103.charge_account.show", true);

  /**
   * Property to show / hide the intermediary section in FI103
   */
  public static final boolean FI103_INTER_BANK_DETAILS_DISPLAY = JetspeedResources.getBoolean("remitt.fi103.enable.intermediary.bank.details", true);

  /**
   * Property to show / hide the intermediary section in FI202
   */
  public static final boolean FI202_INTER_BANK_DETAILS_DISPLAY = JetspeedResources.getBoolean("remitt.fi202.enable.intermediary.bank.details", true);
  
  /**
   * Property to allow / disallow the non pre approved beneficiaries
   */
public static final boolean NON_PAB_ALLOWED = JetspeedResources.getBoolean("non.pre.approved.beneficiary.allowed", false);
  
  /**
   * Property to show / hide the extended transaction confirmation details
   * on submit page
   */
  public static final boolean TRANSACTION_CONFIRMATION_DETAILS_ENABLED = JetspeedResources.getBoolean("transaction.confirmation.details.enabled", false);
  
	/**
	*   Property to define the password history compare range
	*/
   public static final int PASSWORD_HISTORY_CHECK_RANGE = JetspeedResources.getInt(
           "services.GTPSecurityService.secure.passwords.checkhistory", 0);
  
   /**
    * Property indicating whether the password migration is completed
    */
   public static final boolean PASSWORD_MIGRATION_COMPLETED = JetspeedResources.getBoolean("password.migration.completed", false);
   
   /**
   * Property to set the password value length
   */ 
  public static final int PASSWORD_VALUE_LENGTH = JetspeedResources.getInt("password.value.length", 64);
  
  /**
   * Property to set the algorithm to be used by cryptographic service
   */
  public static final String CRYPTOGRAPHIC_SERVICE_ALGORITHM = JetspeedResources.getString("services.CryptoService.algorithm", "DESede");
  
  /**
   * List of file extensions that are allowed for upload.
   */
  public static final String UPLOADSERVICE_EXTENSIONS_ALLOWED = JetspeedResources.getString(
          "uploadService.extensions.allowed", "['txt','doc','pdf','gif','zip']");
  
  /**
   * Property flag to select the list of products for which IBAN number validation will happen.
   * To include all products use 'ALL'
   */
  public static final String BENEFICIARY_IBAN_VALIDATION_INCLUDED_PRODUCTS = JetspeedResources
          .getString("beneficiary.IBANvalidation.included.products","MT103,MT101");

  /**
   * Pattern for creating the regex that is used on to validate the swift fields.
   */
  public static final String BENEFICIARY_VALIDATION_REGEX = JetspeedResources
          .getString("beneficiary.validation.regex",
                  "^[a-zA-Z0-9-/?:().\",'+ ]*");

  /**
   * Pattern for creating the regex that is used on to validate the counterparty emailid.
   */
  public static final String COUNTERPARTY_EMAILID_VALIDATION_REGEX = JetspeedResources
          .getString("counterparty.validation.emailid.regex",
                  "^[a-zA-Z0-9 ]*");

  /**
   * SWIFT validation regex
   */
  public static final String SWIFT_VALIDATION_REGEX = JetspeedResources
    .getString("swift.validation.regex","^[a-zA-Z0-9 :,/\\'?.+()\r\n-]*$");

 /**
  * SWIFT validation regex with Z character option
  */
 public static final String SWIFT_VALIDATION_REGEX_ZCHAR = JetspeedResources
    .getString("swift.validation.regex.zchar","^[a-zA-Z0-9 :,/\\'?.+()\r\n=@#{!\"%&*;<>_-]*$");

  /**
   * Pattern for creating the regex that is used on to validate the beneficiary address.  Existing validation regex will validate the special characters entered as input.
   */
  public static final String BENEFICIARY_VALIDATION_ADDRESS_REGEX = JetspeedResources
          .getString("beneficiary.validation.address.regex",
                  "^[a-zA-Z0-9-/?:().\",'+ ]*");

  /**
   * Pattern for creating the regex that is used on to validate the beneficiary accountno
   */
  public static final String BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX = JetspeedResources
          .getString("beneficiary.validation.accountno.regex",
                  "^[a-zA-Z0-9 ]*");

  /**
   * Value indicates whether the charge account on system is required or not.
   */
  public static final Boolean CUSTOMER_PROFILE_CHARGE_ACCOUNT_ENABLED =
          JetspeedResources.getBoolean("customer.profile.charge_account.enabled", false);

  /**
   * Value indicates whether the charge account on system is mandatory or not
   */
  public static final Boolean CUSTOMER_PROFILE_CHARGE_ACCOUNT_MANDATORY =
          JetspeedResources.getBoolean("customer.profile.charge_account.mandatory", false);

  /**
   * Value indicates whether the charge account on entities screen is required
   */
  public static final Boolean CUSTOMER_ENTITIES_CHARGE_ACCOUNT_ENABLED =
          JetspeedResources.getBoolean("customer.entities.charge_account.enabled", true);

  /**
   *  Value indicates whether the charge account on entities screen is mandatory
   */
  public static final Boolean CUSTOMER_ENTITIES_CHARGE_ACCOUNT_MANDATORY =
          JetspeedResources.getBoolean("customer.entities.charge_account.mandatory", true);

  /**
   * Property to handle the searching mechanism in users.
   */
  public static final boolean USER_ENTITY_SEARCH_WITH_WILDCARD = JetspeedResources.getBoolean("user.entity.search.with.wildcard", true);
  
  /**
   * True by default.
   */
  public static final boolean ALLOW_BANKGROUP_BANKS = JetspeedResources.getBoolean("allow.bankgroup.bank.operation", true);
  
  /**
   * Maximum records allowed for creation of beneficiary in uploading file.
   */
  public static final String BENEFICIARY_UPLOAD_MAX_LIMIT = JetspeedResources.getString("beneficiary.upload.max.limit","");

  /**
   * Store the counterparty type code list in customer level.
   */
  public static final List<String> CUSTOMER_COUNTERPARTY_TYPE_LIST =Arrays.asList("06","03");
  /**
   * Fixed-size list, so it cannot be added to or removed from. "01" and "02" are the same codes
   * used as bank and bank group keys in ALLOWED_OPERATIONS_FOR_COMPANY_PROVISIONING.
   */
  public static final List<String> BANK_BANKGROUP_TYPE_LIST =Arrays.asList("01","02");
  
  /**
   * Property for hiding / displaying collaboration section in post submission
   */
  public static final Boolean COLLABORATION_POST_SUBMISSION_DISPLAY =
          JetspeedResources.getBoolean("collaboration.post.submission.display", false);

  /**
   * Store the treasury account type code list in customer level.
   */
  public static final List<String> CUSTOMER_TREASURY_ACCOUNT_TYPE_LIST =Arrays.asList("01","10");

  
  /**
   * Property flag to select the list of products for which IBAN number and swift address validations will not happen.
   * All other products will validate the IBAN number.
   * To include all products use ''
   */
  public static final String BENEFICIARY_VALIDATION_EXCLUDED_PRODUCTS = JetspeedResources
          .getString("beneficiary.validation.excluded.products","");
  
  /**
   * Property to enable Antivirus in fileupload service and file delete daemon.
   */
	public static final boolean ANTIVIRUS_ENABLED =JetspeedResources.getBoolean("enable.antivirus",false);
	
	/**
	 * Property to show antivirus error messages
     */
	public static final boolean ANTIVIRUS_ERROR_MESSAGE_ENABLED = JetspeedResources.getBoolean(
          "enable.antivirus.errordescription.display",false);
	
	public static final boolean DMSATTACHMENTSERVICE_DMS_ENABLED = JetspeedResources.getBoolean(
	  	          "services.DMSAttachmentService.dms.enabled",false);
	
	/**
	 * The default id "111" matches the segment hard-coded in the implementation key below.
	 */
	public static final String DMSATTACHMENTSERVICE_DEFAULT_DMS_ID = JetspeedResources.getString(
	  	          "services.DMSAttachmentService.DEFAULT.dmsId","111");
	
	/**
	 * The implementation class is read from a key that has the id "111" built into its name.
	 * Changing "services.DMSAttachmentService.DEFAULT.dmsId" does not change which key this
	 * constant comes from.
	 */
	public static final String DMSATTACHMENTSERVICE_DEFAULT_DMS_IMPLEMENTATION = JetspeedResources.getString(
	  	          "services.DMSAttachmentService.111.implementation.class","com.oblatro.portal.dms.DMSImpl1");

	/**
	 * Base directory for the first implementation. The default is a Windows drive path, so
	 * non-Windows hosts need it overridden.
	 */
	public static final String DMSATTACHMENTSERVICE_DMSIMPL1_DIRECTORY =
		JetspeedResources.getString("DMSImpl1.directory","D:/DEMOBANK/");
	
	/**
	 * Base directory for the second implementation, with the same kind of drive-letter default as
	 * the first.
	 */
	public static final String DMSATTACHMENTSERVICE_DMSIMPL2_DIRECTORY =
		JetspeedResources.getString("DMSImpl2.directory","D:/EXAMPLEBANK/");
	
	/**
	 * Property to enable templates creation in transaction with templates. 
	 */
	public static final boolean TEMPLATE_TNX_CREATION_ENABLED = JetspeedResources.getBoolean("enable.templatetransaction.create", false);
	
        /**
         * STP transaction flag based on key stp.enable, by default false.
         */
       public static final Boolean STP_ENABLE = JetspeedResources.getBoolean("stp.enable", false);
       
       /**
        * Transaction editable flag based on key editable.enable, by default true.
        */
      public static final Boolean EDITABLE_ENABLE = JetspeedResources.getBoolean("editable.enable", true);

      /**
       * Length for Back Office Reference.
       */
      public static final int BO_REFERENCE_LENGTH = JetspeedResources.getInt("gtp.boref.length", 20);

      /**
       * Length and Validation for Back Office Reference For Products.
       */
      public static final int BO_REFERENCE_LENGTH_PRODUCT = JetspeedResources
                                                           .getInt("gtp.boref.length.prod", 64);
      
      /**
       * Maximum length for Company Name Allowed. Used while modifying company short name.
       */
      public static final int MAXIMUM_ALLOWED_COMP_NAME = JetspeedResources.getInt("maximum.allowed.company.name",35);
      
      /**
       * Regex to validate company name.
       */
      public static final String COMPANYNAME_VALIDATION_REGEX = JetspeedResources.getString("companyname.validation.regex",
              "^[a-zA-Z0-9,._\\-]*$");

      
      /**
       * Read from "gtp.boref.length.regex". By default it accepts 0 to 35 characters, independent
       * of BO_REFERENCE_LENGTH_PRODUCT, which defaults to 64.
       */
      public static final String BO_REFERENCE_VALIDATION_PRODUCT = JetspeedResources
                                                           .getString("gtp.boref.length.regex", "^.{0,35}$");
      
      /**
      * Property to validate whether user additional details allowed are not
      */      
      public static final boolean USER_ADDITIONAL_DETAILS = JetspeedResources.getBoolean("enable.useradditionaldetails", true);
     
      /**
       * Property to validate amendments should be automatically released or not
       */
      public static final String AMEND_RELEASE_FLAG = JetspeedResources.getString("amend.release.flag", "false");
      
      /**
       * Property flag to override fetching rule wording in authorization matrix
       */
      public static final boolean DISABLE_WORDING_AUTH_MATRIX = JetspeedResources
              .getBoolean("disable.wording.auth.matrix",false);
      
      /**
       * Property to single finance request
       */
      public static final boolean SINGLE_FINANCE_REQUEST_ENABLED = JetspeedResources
              .getBoolean("single.finance.request.enabled", true);
      
      /**
       * Property to Activate/Deactivate backoffice data loading
       */
      public static final boolean DISPALYCHANGESETSERVICE_ENABLED = JetspeedResources
              .getBoolean("services.DisplayChangesetService.enabled", false);
      


      /**
       * Default BO Type for which all financial request should be created.
       */
      public static final String DEFAULT_BO_TYPE = "CASH";
 
      /**
      * Default encoding for password encoding.
      */
     public static final String DEFAULT_PWD_ENCODING = JetspeedResources.getString(
             "default.pwd.string.charset", System.getProperty("file.encoding"));
     
    	/**
    	 * METoAuthorise check.
    	 */
    	public static final boolean ME_TO_AUTHORISE_ENABLED = JetspeedResources.getBoolean(
    		"me.to.authorise.enabled",
    		true
    	); 

    	
    	/**
    	* SWIFT URL
    	*/
   	   public static final String SWIFT_URL = JetspeedResources.getString("swifts.url", "/swift/swifts.xml");
   	 /**
      * Property flag to view the bank password auto generation
      */
     public static final Boolean SECURITY_BANK_PASSWORD_AUTOGENERATED = JetspeedResources
             .getBoolean("security.bank.password_autogenerated", true);
     
     /**
      * Property flag to view bank created password
      **/
     public static final Boolean SECURITY_DISPLAY_BANK_PASSWORD_AUTOGENERATED = JetspeedResources
             .getBoolean("security.display.bank.password_autogenerated", false);
     
     /**
      * Property flag to view customer created password
      **/
     public static final Boolean SECURITY_CUSTOMER_PASSWORD_AUTOGENERATED = JetspeedResources
             .getBoolean("security.customer.password_autogenerated", true);
     
     /**
      * Property flag to view customer created password
      **/
     public static final Boolean SECURITY_DISPLAY_CUSTOMER_PASSWORD_AUTOGENERATED = JetspeedResources
             .getBoolean("security.display.customer.password_autogenerated", false);
     
     /**
      * Property flag to view Profile Email Field
      **/
     public static final Boolean PROFILE_EMAIL_REQUIRED = JetspeedResources
             .getBoolean("security.profile.email.required", false);
     
     /**
      * Property flag to view entity Email Field
      **/
     public static final Boolean ENTITY_EMAIL_REQUIRED = JetspeedResources
             .getBoolean("security.entity.email.required", false);
  	
    	/**
   	 * Retain Unsigned Tag Values
   	 */
   	public static final List RETAIN_UNSIGNED_TAG_VALUES_LIST = Turbine.getConfiguration().getList(
  		"retain.unsigned.tag.values", Arrays.asList(
                          new String[]{"old_ctl_dttm","reauth_password"}));

  	/**
   	 * Property for CSV Macro Injection Characters Array
   	 */
   	public static final List CSV_MACRO_INJECTION_CHAR = Turbine.getConfiguration().getList(
  		"csv.macro.injection.char", Arrays.asList(
                           new String[]{"+","-","=","@"}));

  	/**
   	 * Property for CSV Macro Injection Avoidance Character
   	 */
   	public static final String CSV_MACRO_INJECTION_AVOIDANCE_CHAR = JetspeedResources.getString(
  		"csv.macro.injection.avoidance.char", "'");

  	/**
         * Property to define whether to show calculated interest amount or not.
         */
  	public static final boolean TD_INTEREST_AMT_DISPLAY = JetspeedResources.getBoolean("cash.td.interest.amt.display", false);

  	/**
         * Property to define whether user can modify the token or not
         */
  	public static final boolean IS_SETTLEMENT_AMT_EDITABLE = JetspeedResources.getBoolean("is.settlement.amt.editable", false);

  	/**
         * Property to exclude user fields from SackRequest
         */
        public static final List<String> USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE = Turbine.getConfiguration().getList("user.exclude.from.master.update",new ArrayList());

        /**
         * Static initialisers run in textual order, so this list must stay above the static blocks
         * that append it to USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE. It is fixed-size, so it can be
         * copied from but never changed.
         */
        private static final List<String> CORE_USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE = Arrays.asList(
                "lastlogin",
                "one_fa_last_login",
                "password_value",
                "login_attempts",
                "password_expiry",
                "terms_conds_accept_date",
                "creator_id",
                "creator_login",
                "creator_company",
                "password_history"
        );

        static {USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE.addAll(CORE_USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE);}
        
        /**
         * Property flag to view Buyer Bank account BIC editable field on Submit Page
         */
       public static final Boolean IO_BUYER_BANK_BIC_EDITABLE = JetspeedResources.getBoolean("io.buyer.bank.bic.editable", false);

    	/**
     	 * This method is made public to implement the
     	 * InitializeProvider pattern
     	 */
    	public void initialize()
    	{
	   	 //
	   	 // Nothing to initialize in the default provider,
	   	 // It is only used to override the properties
	   	 // with those defined in e-Channel resources.
	   	 //
    	}
	/**
	* PROPERTY FOR PDF CHART IMAGE FORMAT
	* Can be taken as svg or png
	*/
    public static   String OUTSTANDING_IMAGE_CHART_FORMAT = "";

    /**
     * Property flag to exclude user attributes from SackRequest
     */
    public static final List<String> USER_FIELDS_EXCLUDED_FOR_XML_TRANSFORM = Turbine.getConfiguration().getList("user.exclude.value.from.xml.transformation",new ArrayList());


    /**
     * Property to fetch the default exchange rate source
     */
    public static final String FX_RATE_SOURCE = JetspeedResources.getString(
        "exchange.rate.backoffice.source", "TREASURY");

    /**
     * Property to enable the counter amount field in FX
     */
    public static final boolean ENABLE_FX_COUNTER_AMOUNT = JetspeedResources.getBoolean(
            "enable.counter.amount", true);

    /**
     * Property flag for Limit currency validation
     */
    public static final boolean LIMIT_CURRENCY_VALIDATION_PERMITTED = JetspeedResources.getBoolean(
            "limit.definition.duplication.permitted", false);

    /**
     * Property for Facility Amount Validation
     */
     public static final boolean FACILITY_AMOUNT_VALIDATION_REQUIRED = JetspeedResources.getBoolean(
            "facility.amount.validation.required", true);
     /**
      * Property for Facility selection during Transaction
      */
     public static final boolean FACILITY_TRANSACTION_SELECTION_REQUIRED = JetspeedResources.getBoolean(
             "facility.selection.validation", false);

     /**
      * Property  to Hide Inactive Facilities and limits from tree
      */
     public static final boolean FACILITY_LIMIT_INACTIVE_VISIBILITY = JetspeedResources.getBoolean(
             "facility.limit.inactive.visibility", true);

    /**
     * Property for Amount Conversion Rounding Mode
     */
    public static final int ROUNDING_MODE=JetspeedResources.getInt("amount.conversion.roundingmode",1);

    /**
     * Property to decide the round of decimal places for the rate in outstanding amount
     */
    public static final int RATE_SCALE_DECIMALS=JetspeedResources.getInt("fxrate.round.value",8);

   /**
    * Property flag to view Counterparty Email Field
    **/
   public static final Boolean COUNTERPARTY_EMAIL_REQUIRED = JetspeedResources
           .getBoolean("security.counterparty.email.required", true);

   /**
    * Property to validate is Employee Number Required for user profile creation
    */
   public static final Boolean EMPLOYEE_NUMBER_REQUIRED = JetspeedResources
           .getBoolean("security.profile.employee_number.required", true);

   /*
    * Property flag to view Profile Department
    **/
   public static final Boolean DEPARTMENT_REQUIRED = JetspeedResources
           .getBoolean("security.profile.department.required", true);

   /**
    * Property is to provide languages from portal.properties
    */
   public static final List<String> AVAILABLE_LANGUAGES = Turbine.getConfiguration().getList(
           "languages", Arrays.asList(new String[]{"en","fr","ar"}));

   /**
    * Property is to provide available legal id types from portal.properties
    */
   public static final String LEGAL_ID_TYPES = JetspeedResources.getString("legal_id_types", "ROB;ROC;ROS;OCF;BCF;IB");

   /**
    * Property to check bic field validation in mt103 uploads
    */
  public static final String BIC_CHARSET = JetspeedResources.getString("bulk.upload.payment.mt103.bic.charset",
          "^([a-zA-Z]){4}([a-zA-Z]){2}([0-9a-zA-Z]){2}([0-9a-zA-Z]{3})?$");

   /**
    * Property to merge in progress transactions to master
    */
   public static final boolean DONOT_MERGE_INPROGRESS_TNX_TOMASTER = JetspeedResources.getBoolean("donot.merge.inprogress.tnx.tomaster", true);

   /**
    * Property to share SSI details
    */
   public static final boolean FX_SSI_SHARE_OPTION = JetspeedResources.getBoolean("fx.enable.ssi.share.option", false);
   
   /**
    * Property for Provisioning Reconciliation Duration
    */
   public static final long PROVISIONING_RECONCILIATION_DURATION = JetspeedResources.getLong("provisioning.reconciliation.duration", 30);
   
   /**
    * Property for maximum size of email attachments
    */
   public static final long EMAIL_ATTACHMENT_MAXSIZE = JetspeedResources.getLong("email.attachment.maxsize", 30);
   
   /**
    * Used when no other company is given. Defaults to "DEMOBANK".
    */
   public static final String AUDIT_DEFAULT_COMPANY = JetspeedResources.getString("audit.default.company", "DEMOBANK");
   
   /**
    * Used when no other user is given. Defaults to "INTERFACEUSER".
    */
   public static final String AUDIT_DEFAULT_USERNAME = JetspeedResources.getString("audit.default.username", "INTERFACEUSER");
   
   
   /**
    * Read as a long with default 34. This is separate from the per-area customer reference lengths
    * above, which are strings.
    */
   public static final long CUSTOMER_REFERENCE_LENGTH = JetspeedResources.getLong("customer.reference.length", 34);
   
   // ***********GTPstaticData.xsd Properties*****************
   
   public static final String NO_OPERATION_ALLOWED="00";
   
   /**
    * Property to Allow Operations to Bank Group. <br>
    * List contains operations that can be performed for Bank Group. By default all are not allowed.
    * @example <property name="staticdata.interface.bankgroup.operations" type="string">01,02,03</property>
    */
   public static final List BANKGROUP_OPERATIONS_ALLOWED = Turbine.getConfiguration().getList(
           "staticdata.interface.bankgroup.operations", Arrays.asList(
                   new String[]{NO_OPERATION_ALLOWED}));

   /**
    * Property to Allow Operations to Bank. <br>
    * List contains operations that can be performed for Bank. By default all are allowed except delete.
    * @example <property name="staticdata.interface.bank.operations" type="string">01,02,12</property>
    */
   public static final List BANK_OPERATIONS_ALLOWED = Turbine.getConfiguration().getList(
           "staticdata.interface.bank.operations", Arrays.asList(
                   new String[]{"01","02","12"}));

   /**
    * Property to Allow Operations to Customer. <br>
    * List contains operations that can be performed for Customer. By default 01, 02 and 12 are allowed.
    * @example <property name="staticdata.interface.customer.operations" type="string">01,02,12</property>
    */
   public static final List<String> CUSTOMER_OPERATIONS_ALLOWED = Turbine.getConfiguration().getList(
           "staticdata.interface.customer.operations", Arrays.asList(
                   new String[]{"01","02","12"}));

   /**
    * Property to Allow Operations to Counterparty. <br>
    * List contains operations that can be performed for Counterparty. By default 01, 02, 12, 20, 21 and 53 are allowed.
    * @example <property name="staticdata.interface.counterparty.operations" type="string">01,02,12,20,21,53</property>
    */
   public static final List COUNTERPARTY_OPERATIONS_ALLOWED = Turbine.getConfiguration().getList(
           "staticdata.interface.counterparty.operations", Arrays.asList(
                   new String[]{"01","02","12","20","21","53"}));

   /**
    * Kept as the text "5". Callers convert it to a number themselves.
    */
   public static final String FILE_UPLOAD_MAX_LIMIT = JetspeedResources.getString(
           "fileupload.max.limit", "5");
   
   /**
    * Property to set maximum file size (In MB) per file for upload.
    */
   public static final Long FILE_UPLOAD_SIZE_PER_FILE_MAX_LIMIT = TurbineUpload.getSizeMax()/1048576L;
       
   /**
    * Property to map operations to the costomer type
    */
   public static final Map ALLOWED_OPERATIONS_FOR_COMPANY_PROVISIONING = new HashMap();

   static {
           USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE.addAll(CORE_USER_FIELDS_EXCLUDED_FOR_MASTER_UPDATE);
           // This block must stay below the four operation lists it stores. Static fields are
           // initialised in textual order, and the lists must already hold their values when they
           // are put into the map. The map keeps references to those lists, not copies. The keys
           // are the same type codes found in BANK_BANKGROUP_TYPE_LIST and
           // CUSTOMER_COUNTERPARTY_TYPE_LIST.
           ALLOWED_OPERATIONS_FOR_COMPANY_PROVISIONING.put("02", BANKGROUP_OPERATIONS_ALLOWED);
           // Code "01" maps to the bank operations. By default these are "01", "02" and "12".
           ALLOWED_OPERATIONS_FOR_COMPANY_PROVISIONING.put("01", BANK_OPERATIONS_ALLOWED);
           // Code "03" maps to the customer operations.
           ALLOWED_OPERATIONS_FOR_COMPANY_PROVISIONING.put("03", CUSTOMER_OPERATIONS_ALLOWED);
           // Code "06" maps to the counterparty operations. This is the only default list that
           // includes "20", "21" and "53".
           ALLOWED_OPERATIONS_FOR_COMPANY_PROVISIONING.put("06", COUNTERPARTY_OPERATIONS_ALLOWED);
             }

   /**
    * Fixed-size list of four status codes. Any attempt to add or remove throws
    * UnsupportedOperationException.
    */
   public static final List<String> NOT_ALLOWED_LS_STATUS_LIST =Arrays.asList("06","42", "A3", "10");

   /**
    * Property to set the timeout for lbo web service
    */
   public static final int LBO_WEB_SERVICE_TIMEOUT = JetspeedResources
  		 .getInt("lbo.webservice.timeout", 30000);

   /**
    * Property to set the loan bills pdf/word/txt
    */

   public static final String LOAN_BILLS_FORMAT = JetspeedResources
  		 .getString("loan.bills.format", "txt");

   /**
    * Property to get the mobile web deeplinking host name
    */
   public static final String MOBILE_WEB_DEEPLINKING_HOST_NAME = JetspeedResources.getString("mobileweb.deeplink.hostname", "");

    /**
     * Property to get the mobile web deeplinking context
     */
   public static final String MOBILE_WEB_DEEPLINKING_CONTEXT = JetspeedResources.getString("mobileweb.deeplinking.context", "app");

	/**
	 * Property to get the mobile web deeplinking pending url path
	 */
	public static final String MOBILE_WEB_DEEPLINKING_PENDING_URL = JetspeedResources.getString("mobileweb.deeplinking.pendingurl", "pendingTransactionDetail");

  // List entries property
   /**
    * Start of page
    */
  public static final String LISTDEF_PAGE_START = Turbine.getConfiguration()
	                                            .getString("listdef.default.num.records.start", "0");

  /**
   * Number of records per page
   */
  public static final String LISTDEF_PAGE_COUNT = Turbine.getConfiguration()
	                                            .getString("listdef.default.num.records.count", "50");

  /**
  * Property to Enable Company template selection in Company Profile and Company Default Permission.
  */
  public static final boolean COMPANY_PROFILE_PSML_TEMPLATE_SELECTION = JetspeedResources
            .getBoolean("company.profile.psml.template.selection",false);

  /**
   * Property for displaying warning before capping of limits
   */
  public static final boolean FACILITY_LIMIT_EXCEEDED_WARNING = JetspeedResources.getBoolean("facility.limit.exceeded.warning",
		                                                             false);
  
  /**
   * Property to show/hide from/to section in remittance instruction section for trade product.
   * Comma separated values should be specified.
   */
  public static final String REMITTANCE_INSTRUCTION_SECTION_REQUIRED = JetspeedResources
          .getString("remittance.instruction.section.required","");

  /**
   * Property to store email image relative path from server
   */
  public static final String EMAIL_IMAGE_RELATIVEPATH =
          JetspeedResources.getString("email.image.relativepath", "");
  
  /**
   * Property to enable the email logo image taken from server. As some mail servers does not display images with relative path so kept by default to true
   */
  public static final boolean EMAIL_IMAGE_FROM_RELATIVEPATH =
          JetspeedResources.getBoolean("email.image.from.relativepath",true);

  /**
   * Property to override account list to static dropdown items on transactions.
   */
  public static final boolean STATIC_ACCOUNT_OVERRIDE =
          JetspeedResources.getBoolean("static.account.override",false);

  /**
   * Property to set the number of fixed columns without scrolling in Reports 
   */
  public static final int FIXED_NO_OF_COLUMNS_WITHOUT_SCROLL =
          JetspeedResources.getInt("fixed.no.of.columns.without.scroll.report", 15);
  
  /****************************************************************
   * Property to show customer deleted and rejected transaction to bank
   **/
  public static final boolean SHOW_CUSTOMER_DELETED_REJECTED_TRANSACTION_TO_BANK = JetspeedResources
        .getBoolean("show.customer.deleted.rejected.transaction.to.bank",false);

  
  
  /**
   * Property to set salt token capacity.
   */
  public static final int SECURITY_SALT_TOKEN_CAPACITY = JetspeedResources.getInt("security.salt.token.capacity", 10000);

  
  /**
   * Property to set value to IEOverride metaTag and Chrome implementation
   */
  public static final boolean CHROMEFRAME_ENABLE = JetspeedResources.getBoolean("chromeframe.enable",true);
  
  /**
   * Property to log in with the language selected by the user
   */
  public static final boolean LOGIN_WITH_USER_SELECTED_LANGUAGE = JetspeedResources
        .getBoolean("login.with.user.selected.language",false);
	  
  /**
   * Key "show.bulk.beneficiary.country", false by default.
   */
  public static final boolean SHOW_BENEFICIARY_COUNTRY_CODE = JetspeedResources.getBoolean("show.bulk.beneficiary.country",false);

  /**
   * Property to enable trade account source to static.
   */
  public static final boolean TRADE_ACCOUNT_SOURCE_STATIC = JetspeedResources.getBoolean("trade.account.source.static",true);

  /**
   * Property for cleanorphan daemon to delete the files in the orphan folder which are created after given delay.
   */
  public static final List CLEANORPHAN_FILE_DELETED_TIME = Turbine.getConfiguration().getList("cleanorphandeamon.deleted.file.time", java.util.Arrays.asList(
          new Integer[] {
                  Integer.valueOf(1)}));
	
  /**
   * Property to define separator for the TMA proprietary id in configuration
   */
  public static final String TMA_PROPRIETARY_ID_SEPARATOR = JetspeedResources.getString("tma.proprietary.id.separator",",");
  
  /**
   * Property to dynamically fetch xsd's from a given application path
   */
  public static final String TMA_VALIDATING_XSD = JetspeedResources.getString("tma.xsd.path", "/tsu/xsd/");

  /**
   * Property for enabling/disabling MobileWeb project.
   */
  public static final boolean MOBILE_WEB_ENABLED = JetspeedResources.getBoolean("fbcc.mobileweb.enabled",false);
  
  /**
   * Integer with default 5.
   */
  public static final int MOBILE_MAX_NEWS_ITEMS = JetspeedResources.getInt("mobile.max.news.items",5);

  /**
   * Property to define whether basic and tolerance limits to checked 
   * separately during tolerance check for amount not exceeding.
   */
  public static final boolean TOLERANCE_WITH_NOTEXCEEDING = JetspeedResources.getBoolean("tolerance.with.notexceeding",false);
  
  /**
   * Reads the same key and default as REST_API_ENABLED, so the two flags always hold the same
   * value.
   */
  public static final boolean REST_ACCESS_ENABLED = JetspeedResources.getBoolean("restapi.enabled",false);
  
  /**
   * Property to enable or disable the flag option in language selector panel
   */
  
  public static final boolean LANGUAGE_FLAGS_DISPLAY_ENABLED = JetspeedResources.getBoolean("fbcc.language.flags.enabled",false);
  
  /**
   * Property to enable or disable the language based on browser support
   */
  public static final boolean LANGUAGE_SUPPORT_MSG_ENABLED = JetspeedResources.getBoolean("fbcc.language.browsersupport.message.enabled",false);
  
  /**
   * Property to check whether graphs need to be displayed in mobile or not
   */
  public static final boolean GRAPH_DISPLAY_FOR_MOBILE_ENABLED = JetspeedResources.getBoolean("fbcc.mobileweb.graphdisplay.enabled",false);
  
  /**
   * Property to check whether to use desktop mode or to render in mobile device
   */
  public static final boolean DESKTOP_MODE_FROM_MOBILE_ENABLED = JetspeedResources.getBoolean("fbcc.mobileweb.desktopmode.enabled",false);
  
  /**
   * Property to dynamically fetch xsd's from a given application path
   */
  public static final String IO_VALIDATING_XSD = JetspeedResources.getString("oa.xsd.path", "/openaccount/xsd/");
  /**
   * Reads "oa.xsd.path", the same key and default as IO_VALIDATING_XSD, so the EA and IO paths are
   * always equal.
   */
  public static final String EA_VALIDATING_XSD = JetspeedResources.getString("oa.xsd.path", "/openaccount/xsd/");
  
  /**
   * Property to enable disable auto populated buyer bank account details in IO submit
   */
  public static final boolean IO_AMEND_READONLY = JetspeedResources.getBoolean("io.amend.bankdetails.readonly",false);
  
  /**
 * Property validate the number of maximum rejected OA transactions in Authorization screen\n
 * <br> Allowed values 0 , 1 , 2 .... 
 * <br> Default 6
 */
  public static final String OA_RESUMBIT_MAX_COUNT = JetspeedResources.getString("oa.resubmit.max.count", "6");

  
  /**
   * Defaults to the single code "01" when the key is missing.
   */
  public static final List<String> CALENDAR_ALERT_TNX_TYPE_CODES =
          Turbine.getConfiguration().getList("calendar.alert.tnx.type.code", java.util.Arrays.asList("01"));
  
  /**
   * Property to enter the IO, EA bic code may / may not be available in IF bank system  
   */
  public static final List<String> OPENACCOUNT_BIC_AVAILABILITY_CHECK_PRODUCTS = Turbine.getConfiguration().getList(
          "openaccount.bic.availability.check.products", java.util.Arrays.asList("EA","IO"));

  /**
   * Property to dynamically define the messageType to be revoked
   * during IF bank logout.
   */
  public static final String TMA_BANK_ALERT_MESSAGES = JetspeedResources.getString("tm.bank.alert.messageType", "");

  /**
   * The default is the single character "|", returned as a plain string.
   */
  public static final String PO_UPLOAD_TEMPLATE_DELIMITER = JetspeedResources.getString("po.upload.template.delimiter","|");

  /**
   * The "*" quantifier accepts the empty string, so this pattern alone never rejects an empty
   * code.
   */
  public static final String LIQUIDITY_CODE_VALIDATION = JetspeedResources.getString("liquidity.code.charset", "^[a-zA-Z0-9 ]*$");

  /**
   * Same character set as the code pattern above. It also accepts an empty description.
   */
  public static final String LIQUIDITY_DESCRIPTION_VALIDATION = JetspeedResources.getString("liquidity.description.charset", "^[a-zA-Z0-9 ]*$");
  
 /**
  * Property to fetch the Outstanding amount at Bank side  
  */
   public static final boolean BANK_OUTSTANDING_AMOUNT=JetspeedResources.getBoolean("fetch.bank.outstanding.amount",false);
   
   /**
    * Property to configure the validation of loginId field
    */
  public static final String LOGINID_VALIDATION_REGEX = JetspeedResources.getString("loginid.validation.regex",
          "^[a-zA-Z0-9]*$");
	
	
	 /**
	  * Property to configure the validation of abbvname field
	  */
	public static final String ABBVNAME_VALIDATION_REGEX = JetspeedResources.getString("abbvname.validation.regex",
	        "^[a-zA-Z0-9-/?.,+_]*$");
	
	/**
     * Property to configure the validation of bank abbvname field
     */
    public static final String BANK_ABBVNAME_VALIDATION_REGEX = JetspeedResources.getString("bank.abbvname.validation.regex",
            "^[a-zA-Z0-9-/?.,+_ÀàÂâÆæÇçÈèÉéÊêËëÎîÏïÔôŒœÙùÛûÜüŒœŸÿ]*$");

  /**
   * Property to store accountNumber with minimum values
   */
  public static final String ACCOUNT_NUMBER_LENGTH = JetspeedResources.getString("accountnumber.length","23");
  
  /**
   * Defaults to "ALL", returned as text.
   */
  public static final String LOGIN_TYPE = JetspeedResources.getString("login.type","ALL");

  /**
   * Configurable switch, false unless "reauth.last.authorizer.only.enabled" is set.
   */
  public static final boolean REAUTH_LAST_AUTHORIZER_ENABLED = JetspeedResources.getBoolean("reauth.last.authorizer.only.enabled",false);

  /**
   * A constant rather than a setting. It is always true and no property can change it.
   */
  public static final boolean REAUTH_LAST_AUTHORIZER_ENABLED_SKIPPED = true;

  /**
   *  Property to enable popup for non PAB's while releasing transaction.
   */
  public static final boolean REAUTH_POPUP_NONPAB_FLAG = JetspeedResources.getBoolean(
          "show.reauthentication.popup.nonpab", true);
  
  /**
   * Property to display for Duplicate Beneficiary Name Validation
   * Can be set on property duplicate.beneficiary.name.validation at portal.properties file
   */
  public static final boolean DUPLICATE_BENEFICIARY_NAME_VALIDATION_FLAG = JetspeedResources.getBoolean(
          "duplicate.beneficiary.name.validation", true);
  
  /**
   *  Property to validate active transactions when a beneficiary is modified. By default, this property is set to True.
   */
  public static final boolean BENEFICIARY_MODIFICATION_HAVING_ACTIVE_TRANSACTION_VALIDATION_FLAG = JetspeedResources
              .getBoolean("modify.beneficiary.validate.active.tnx.flag",true);
  
  /**
   * Unlike the beneficiary name check above it, which defaults to true, this check defaults to
   * false.
   */
  public static final boolean DUPLICATE_BENEFICIARY_ACCOUNT_VALIDATION_FLAG = JetspeedResources.getBoolean(
        "duplicate.beneficiary.account.validation",false);

   /**
    * List of product types for which beneficiary master will be allowed. Remove any product not required.
    * Add apart from this if additional product types needs to saved at beneficiary master.
    * All other products will get saved to uncategorized bin.  
    */
  public static final List<String> BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES = Turbine.getConfiguration().getList("beneficiary.master.allowed.product.types", 
   		new ArrayList<String>(Arrays.asList("TPT","DOM","MT101","MT103","FI103","FI202","PICO","PIDD","TTPT")));
   
  /**
   * Arrays.asList returns a fixed-size list, and the retainAll in the static block below can only
   * succeed if it removes nothing. All four codes must therefore be FT sub product codes, or class
   * initialisation fails with UnsupportedOperationException.
   */
  public static final List<String> GLOBAL_BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES = Arrays.asList(FT_MT101, FT_MT103, FT_FI103, FT_FI202);

  static{
	  // Keep only the product types that are FT sub products
	  BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES.retainAll(ProductFactory.getSubProductCode("FT"));
	  // This runs while the class is initialising. Any exception thrown here makes the whole class
	  // unusable, together with every constant it holds.
	  GLOBAL_BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES.retainAll(ProductFactory.getSubProductCode("FT"));
  }
  
  /**
   * False by default.
   */
  public static final boolean BANK_SPECIFIC_LOCALIZATION_ENABLED =  JetspeedResources.getBoolean("enable.localization.bankSpecific",false);
  
  /**
   * Property to configure the validation of accountno field in user account and account access
   */
  public static final String USER_ACCCOUNTNUMBER_VALIDATION_REGEX = JetspeedResources.getString("user.accountnumber.validation.regex",
          "^[a-zA-Z0-9 ]*$");
  
  /**
   * Property to enable validation of accountno field in user account and account access
   */
  public static final Boolean USER_ACCOUNTNUMBER_VALIDATION_ENABLED = JetspeedResources
          .getBoolean("user.accountnumber.validation.enabled", false);

  /**
   * Property For Maximum Event Description Size
   */
  public static final String EVENT_DESCRIPTION_LENGTH = JetspeedResources.getString("event.description.length","255");
  

  /**
   * False by default.
   */
  public static final boolean ACCESSIBILITY_LINKS_ENABLED = JetspeedResources.getBoolean("accessibility.links.enabled",false); 
  /**
   * Property is to enable or disable the Default Audit Parameter Maintenance screen in configurable Business Sequence Screen
   * Can be set on property audit.parameter.maintenance.auditid.value.empty at portal.properties file
   * it will by default false
   */
  public static final boolean  DEFAULT_AUDIT_PARAM_MAINTENANCE_EMPTY_DISPLAY  = 
          JetspeedResources.getBoolean("audit.parameter.maintenance.auditid.value.empty",false);
  
  /**
   * Property is to show/hide amend screen.
   */
  public static final boolean  DISPLAY_AMEND_SCREEN  = 
          JetspeedResources.getBoolean("display.amend.screen",false);
  
  /**
   * Indicates whether credit available by should be displayed for "By On Demand" option.
   */
  public static final boolean CREDIT_AVAILABLE_WITH_SHOW_ON_DEMAND = JetspeedResources
          .getBoolean("credit_available_by.on_demand", true);
  
  /**
   * Property to show license details section for trade products.
   */
  public static final boolean SHOW_LICENSE_SECTION_FOR_TRADE_PRODUCTS = JetspeedResources.getBoolean("show.license.section.trade.products",true);

  /**
   * Property to validate the fields of swift narrative upon uploading of swift documents to narrative fields.
   * By default this property is true.
   */
   public static final boolean VALIDATE_SWIFT_NARRATIVE_FIELDS_ON_UPLOAD = JetspeedResources.getBoolean("validate.swift.narrative.fields",true);

   /**
    * Property to enable disable showing uploaded files in swift narrative page.(Doc section)
    */
   public static final boolean SHOW_UPLOADED_SWIFT_FILES = JetspeedResources.getBoolean("display.uploaded.SwiftFile",true);
  
   /**
    * Property to display facility section for trade products.
    */
   public static final boolean SHOW_FACILITY_SECTION_FOR_TRADE_PRODUCTS = JetspeedResources.getBoolean("show.facility.section.trade.products", false);

   /**
    * Property to configure the validation of accountno field for IBAN country.
    */
    public static final String IBAN_ACCOUNTNUMBER_VALIDATION_REGEX = JetspeedResources.getString("iban.accountnumber.validation.regex",
            "^[a-zA-Z0-9]*$");

    /**
     * Property to enable validation of accountno field for IBAN country
     */
    public static final Boolean IBAN_ACCOUNTNUMBER_VALIDATION_ENABLED = JetspeedResources.getBoolean("iban.accountnumber.validation.enabled",false);

    /**
     * Property for  Maximum  Character allowed based on a percentage Step 1:Calculate the number of decimal
     * units allowed for the currency if the decimal marker is a . or ,
     * currency.decimalplaces.two is the count of decimal units =2
     * currency.decimalplaces.three is the count of decimal units =3
     * currency.decimalplaces.zero is the count of decimal units =0
     * For eg if there are two decimal units, any comma or decimal point is counted twice
     * Step 2: Add this to the number of digits for the currency and multiply by [ mutliplication factor set k] the percentage
     * For eg if the currecny is USD, (3 digits +2(decimal units))*k) as the number of characters allowed
     */
    public static final double NO_OF_CHAR_PER_PERCENTAGE = JetspeedResources.getDouble("no.of.chars.per.percent",1.0);
    
    /**
     * Property to validate is Client side encryption enabled
     */
    public static final Boolean ENABLE_CLIENT_SIDE_ENCRYPTION = 
    JetspeedResources.getBoolean("enable.client.side.password.encryption", true);
    
    /**
     * Property to enable display of BICCode fields  
     */
    public static final boolean SHOW_BIC_CODE = JetspeedResources.getBoolean("display.biccode.add.instruction",false);
    
    /**
     * Both standby LC flags default to true.
     */
    public static final boolean MAKE_DOCUMENTS_REQUIRED_MANDATORY = JetspeedResources.getBoolean("stand.by.lc.documents.required.mandatory", true);
    public static final boolean MAKE_DESC_OF_GOODS_MANDATORY = JetspeedResources.getBoolean("stand.by.lc.desc.of.goods.mandatory", true);
    /**
     * Property to enable charge splitting for LC.
     */
    public static final boolean  CHARGE_SPLITTING_LC  = 
          JetspeedResources.getBoolean("charge.splitting.lc",false);
    public static final boolean  CHARGE_FIELDS_LC  = 
          JetspeedResources.getBoolean("charge.fields.lc",true);
    
    /**
     * An empty string by default, meaning no value is configured.
     */
    public static final String FREE_FORMAT_MAXLENGTH = JetspeedResources.getString("free.format.maxlength", "");
    /**
     * Holds the text "false" rather than a boolean, so callers compare strings.
     */
    public static final String SHOW_NEWSDEST_CONTENTPROVIDER_BANKGROUP = JetspeedResources.getString("show.newsdest.contentprovider.bankgroup", "false");  
    
    /**
     * False by default.
     */
    public static final boolean SHOW_AUTOMATIC_TD_WITHDRAW_UPDATE = JetspeedResources.getBoolean("show.automatic.td.accounts.withdrawal.update", false);
    /**
     * False by default.
     */
    public static final boolean ENABLE_BOTNXID_DUPLICATES_CHECK = JetspeedResources.getBoolean("enable.botnxid.duplicates.check",false);

    /**
     * Property to set ITM ID as FBCC Ref ID in transaction. 
     */
    public static final boolean PASS_FBCC_REFID_AS_IFMID = JetspeedResources.getBoolean("pass.fbcc.refid.as.ifmid", false);
    
    /**
     * Property to downgrade some accessibility fixes for ie11.
     */
    public static final boolean IE11_DOWNGRADE_ACCESSIBILITY = JetspeedResources.getBoolean("ie11.accessibility.downgrade", false);
    
    /**
     * A string flag defaulting to "true", not a boolean.
     */
    public static final String USE_72C_IN_MT798_FOR_CUSTREF = JetspeedResources.getString("use.72c.in.mt798.for.custref", "true");
    /**
     * Property to define the upto decimal places for boardrate calculation 
     */
    public static final int CALCULATION_UPTODECIMALPLACES = JetspeedResources
                   .getInt("services.BoardRateService.uptoDecimalPlaces", 8);
    
    /**
     * Property to show/hide the remaining limit outstanding in limit check validation screen  
     */
    public static final boolean VALIDATE_TNXAMT_WITH_LIMIT_OUTSTANDING =
    		JetspeedResources.getBoolean("validate.tnxamt.with.limit.outstanding",false);
    
    /* 
     * Property to skip to main link in accessibility mode.
     */
    public static final boolean ACCESSIBILITY_SKIPTO_LINKS_ENABLED = 
                     JetspeedResources.getBoolean("accessibility.skipto.links.enabled",false);

    /**
     * Property enable/disable focussing of portal top element when user goes to next page 
     */
    public static final boolean PORTAL_TOP_ELEMENT_TO_BE_FOCUSSED = 
    		JetspeedResources.getBoolean("portal.focus.topelement",false);
    
    /**
     * Property to prevent the table header from getting focused always
     */
    public static final boolean ALWAYS_PREVENT_TABLE_HEADER_FOCUS = 
    		JetspeedResources.getBoolean("portal.prevent.table.header.focus.always",false);
    
    /**
     * Property to enable accessibility enhancement
     */
    public static final boolean ACCESSIBILITY_ENABLED = 
    		JetspeedResources.getBoolean("accessibility.enabled",false);
    
    /** 
     * Property top element would be the 1st h1 html tag, else will be portaltopleft div on the page
     */
    public static final boolean PORTAL_TOPELEMENT_FIRST_H1 = 
    		JetspeedResources.getBoolean("portal.topelement.firsth1",false);
    
    /**
     * Property to set the time out for resetting the top element focus preventing the handler
     */
    public static final int PORTAL_TOP_ELEMENT_HANDLER_RESET_TIMEOUT = 
    		JetspeedResources.getInt("portal.focus.topelement.handler.reset.timeout", 500);
    
    /**
     * Propery to make the customer reference unique for MT798 payments 
     */
    public static final boolean UNIQUE_CUSTREFID_MT798 = JetspeedResources.getBoolean("unique.custrefid.mt798",false);
    
    /**
     * Value indicates whether the loan borrower reference is defaulted
     */
    public static final boolean LOAN_BORROWER_REFRENCE_DEFAULT = JetspeedResources.getBoolean("loan.borrower.reference.default", false);
    
    
    /** 
     * Enable or disable the historic loans webservice request 
     */
    public static final boolean HISTORICLOANS_WEBSERVICE_REQUEST_ENABLED = 
    		JetspeedResources.getBoolean("historicloans.webservice.request.enable", true);
    
    /**
     * No of the historical loans to be sent in the request message 
     */
    public static final int REQUEST_NUMBER_OF_HISTORICALLOANS = 
    		JetspeedResources.getInt("request.numberof.historicalloans", 5);
    
    /**
     * Property for Maximum Allowed Length for Entity Name
     */
    public static final int MAXIMUM_ALLOWED_ENTITY_NAME = 
          JetspeedResources.getInt("maximum.allowed.entity.name.size", 35);
    
    /**
     * Property for Maximum Event Size
     */
    public static final int CALENDER_MAX_EVENT_SIZE = 
          JetspeedResources.getInt("calendar.max.event.size", 100);
    
    /**
     * Property for the duplicate file upload check duration
     */
    public static final int DUPLICATE_FILE_UPLOAD_DURATION = 
          JetspeedResources.getInt("file.upload.duplicate.check.duration", 12);
    
    /**
     * True by default.
     */
    public static final boolean SWIFT_TAG20_SQUENCE = JetspeedResources.getBoolean("swift_tag20_sequence_number", true);

    /**
     * Property to enable or disable the esign Fields. 
     */
    public static final boolean ESIGN_FIELD_ENABLED = JetspeedResources.getBoolean("esign.field.enabled", false);
    
    /**
     * Property to enable or disable for relationship manager filter. 
     */
    public static final boolean RM_GROUP_ENABLED = JetspeedResources.getBoolean("relationShip.manager.filter.enable", false);
    
    /**
     * Property to enable the transactions for iRelationship manager Users those who don't have associated rmGroups.
     */
    public static final boolean DISPLY_NON_RM_GROUP_TNXS = JetspeedResources.getBoolean("display.non.rmGroup.transactions", true );
    
    /**
     * True by default.
     */
    public static final boolean LIMIT_ROWS_FROM_RESULTSET = JetspeedResources.getBoolean("limit.rows.from.resultset",true);
    /**
     * Property to enable or disable the charge code db check.
     */
    public static final boolean CHRGE_CODE_DB_CHECK = JetspeedResources.getBoolean("chrg_code_db_check", false);
    /**
     * Property to enable or disable the charge code suggestion dropdown
     */
    public static final boolean CHRGE_CODE_DB_CHECK_UI_DROPDOWN = JetspeedResources.getBoolean("chrg_code_db_check_ui_dropdown", false);
    /**
     * Property to enable or disable the charge code default set to other.
     */
    public static final boolean CHRGE_CODE_SET_TO_OTHER = JetspeedResources.getBoolean("chrg_code_set_to_other", false);
    
	/*
	 * Scheduler bundle names
	 */
	public static final String FBI_SCHEDULER_BUNDLE_NAME = "SubmitFBIData";
	/**
	 * A fixed name, not read from configuration, like FBI_SCHEDULER_BUNDLE_NAME.
	 */
	public static final String FAB_SCHEDULER_BUNDLE_NAME = "SubmitFABData";
	
    /*
     * Property for TSMT Service code
     */
    public static final String TSMT_SERVICE_CODE = JetspeedResources.getString("tsmt.service.code", "LEV1");

    /**
     * Property to show/hide pending deleted counterparties .
     */
    public static final boolean SHOW_DELETED_PENDING_COUNTERPARTIES = JetspeedResources.getBoolean("show.deleted.pending.counterparties", true);

    /**
     * Property to generate counterparty when customer is created.
     */
    public static final boolean GENERATE_CPTY_COMP = JetspeedResources.getBoolean("generate.counterparty.customer", true);
    
    /**
     * Property for FSCM Upload template delimeter
     */
    public static final String FSCM_UPLOAD_TEMPLATE_DELIMITER = JetspeedResources.getString("fscm.upload.template.delimiter",",");
    
    /**
     * Property to indicate support for Fusionbanking Single Sign On.
     */
    public static final boolean FB_SSO_ENABLED = JetspeedResources.getBoolean("fusionbanking.sso.enabled", false);
    
    /**
     * Property to use the test BIC while generation SWIFT of MT101 or MT103
     */
    public static final boolean USE_TEST_BIC_FOR_SWIFT = JetspeedResources.getBoolean("use_test_bic_for_swift", false);
    
    /**
     * Property to disable or enable the creation of duplicate session in case of portal
     */
    public static final boolean PORTAL_DUPLICATE_SESSIONS_ALLOWED = JetspeedResources.getBoolean("portal.duplicate.sessions.allowed", false);
    
    /**
     * Property to disable password entry for bank users
     */
    public static final boolean PORTAL_BANK_PASSWORD_ENTRY_DISABLED = JetspeedResources.getBoolean("portal.bank.password.entry.disabled", false);
    
    /**
     * False by default.
     */
    public static final boolean FX_ENABLE_FT_CHARGE = JetspeedResources.getBoolean("FX.enable.FT.Charge", false);
    
    /**
     * Property to enable or disable the loginIds uniqueness checking in case of bank level maintenance 
     */
    public static final boolean PORTAL_BANK_LOGINID_UNIQUE = JetspeedResources.getBoolean("portal.bank.loginid.unique", false);

    /**
     * Property for FSCM Buyer Batch Number.
    */
    public static final String FBI_BATCHING_NUMBER = JetspeedResources.getString("fbi.batch.no", "100");
    /**
    * Property for FSCM seller Batch Number.
   */
   public static final String FAB_BATCHING_NUMBER = JetspeedResources.getString("fab.batch.no", "100");
   
   /**
    * The default list is built from English localized labels while the class loads. The three
    * lookups run even when "fab.user.status" is configured, because Java evaluates the default
    * argument first. A failing lookup therefore stops the class from loading.
    */
   public static final List FAB_USER_STATUS = Turbine.getConfiguration().getList("fab.user.status",
           java.util.Arrays.asList(new String[] {Localization.getString(
                   "en", "N020_A"),Localization.getString("en", "N020_I"),Localization.getString("en", "N020_L")}));

   /**
    * This uses the same label keys as FAB_USER_STATUS but only the first two, so by default the
    * customer statuses are a subset of the user statuses. The lookups are evaluated at class load
    * whether or not the key is set.
    */
   public static final List FAB_CUSTOMER_STATUS = Turbine.getConfiguration().getList("fab.customer.status",
           java.util.Arrays.asList(new String[] {Localization.getString(
                   "en", "N020_A"),Localization.getString("en", "N020_I")}));

   /**
    * Property to override the default FBI_TNXDATA2FBI date format
    */
   public static final String FBI_TNXDATA2FBI_DATE_FORMAT = JetspeedResources.getString("fbi.transaction.data.export.expected.date.format", "yyyy-MM-dd");
    
   /**
    * Property to enable invoice payment service validation for before properties
    */
   public static final boolean INVOICE_PAYMENT_SERVICE_VALIDATION = JetspeedResources.getBoolean("invoice.payment.service.validation",true);
   
   /**
    * Property for Maximum number of Fee records to be downloaded
   */
   public static final String FEE_RECORDS_DOWNLOAD_LIMIT = JetspeedResources.getString("feeInquiry.records.download.limit", "200");

   /**
    * Property to provide the list of invoice payment statuses
    */
   public static final List INVOICE_PAYMENT_STATUSES = Turbine.getConfiguration().getList("invoice.payment.statuses",new ArrayList());

   /**
    * No default list is passed for this key or the six role keys that follow. The result depends
    * on what the configuration returns for a missing key.
    */
   public static final List FSCM_COUNTERPARTY_GLOBAL_ROLES = Turbine.getConfiguration().getList("fscm.counterparty.roles");
   
   public static final List FSCM_BUYER_SMP_ROLES = Turbine.getConfiguration().getList("fscm.buyer.smp.roles");
   
   public static final List FSCM_BUYER_ISO_ROLES = Turbine.getConfiguration().getList("fscm.buyer.iso.roles");
   
   public static final List FSCM_SELLER_SMP_ROLES = Turbine.getConfiguration().getList("fscm.seller.smp.roles");
   
   public static final List FSCM_SELLER_ISO_ROLES = Turbine.getConfiguration().getList("fscm.seller.iso.roles");

   public static final List FSCM_CN_BUYER_ROLES = Turbine.getConfiguration().getList("fscm.creditnote.buyer.roles");
   
   public static final List FSCM_CN_SELLER_ROLES = Turbine.getConfiguration().getList("fscm.creditnote.seller.roles");

   /**
    * Integer limit with default 222.
    */
   public static final int TRADE_GOODS_DESCRIPTION_FIELD_LENGTH = JetspeedResources.getInt("trade.goods_description.field.length", 222);
   
   /**
     * Property to enable or disable opics additional request parameters
     */
   public static final boolean OPICS_ADDITIONAL_REQUEST_PARAMETERS_REQUIRED =
                              JetspeedResources.getBoolean("opics.additional.request.parameters.required", false);

   
   /**
    * Property to enable-disable fetching selected charge account from reference charge account list of FI202
    */
   public static final boolean FX_ENABLE_FT_CHARGEACCOUNT =  JetspeedResources.getBoolean("FX.enable.FT.ChargeAccount", false);

   /**
    * Property to show/hide the assign link to allow account manager link for Export letter of Credit transaction.
    */
   public static final boolean DISPLAY_ASSIGNTRANSACTION_LINK_EL = JetspeedResources.getBoolean("display.assigntransaction.link.EL", true); 
   
   /**
    * Property to show/hide the assign link to allow account manager link for Shipping Guarantee transaction.
    */
   public static final boolean DISPLAY_ASSIGNTRANSACTION_LINK_SR = JetspeedResources.getBoolean("display.assigntransaction.link.SR", true); 
   
   /**
    * Property to show/hide the transfer link to allow transaction transfer for export letter of credit transaction.
    */
   public static final boolean DISPLAY_TRANSFERTRANSACTION_LINK_EL = JetspeedResources.getBoolean("display.transfertransaction.link.EL", true); 
   
   /**
    * Property to show/hide the transfer link to allow transaction transfer for import/export letter of credit transaction.
    */
   public static final boolean DISPLAY_TRANSFERTRANSACTION_LINK_SR = JetspeedResources.getBoolean("display.transfertransaction.link.SR", true); 
   
   /**
    * Property to show/hide the error number when technical exception occur.
    */
   public static final boolean DISPLAY_ERRORNUMBER_FOR_TECHNICAL_EXCEPTION = JetspeedResources.getBoolean("display.errorNumber.for.technicalException", true);
   
   /**
    * Same key and default as REST_ACCESS_ENABLED. Changing "restapi.enabled" switches both.
    */
   public static final boolean REST_API_ENABLED = JetspeedResources.getBoolean("restapi.enabled",false);
   
   /**
    * Property to provide all allowed FSCM products to enable whereever it is required
    */
   public static final List FSCM_PRODUCTS_LIST = Turbine.getConfiguration().getList("fscm.products.list");
   
   /**
    * False by default.
    */
   public static final boolean REPORT_AMOUNT_PARAMETER_IN_EURO = JetspeedResources.getBoolean("report.amount.in.euro", false);

   public static final boolean NICKNAME_ENABLED = JetspeedResources.getBoolean("nickname.enable", false);

   /**
    * Property to list the products that ignore the last authorizer.
    */
   public static final List<String> PRODUCTS_IGNORE_LAST_AUTHORIZER = Turbine.getConfiguration().getList("products.ignore.last.authorizer");
   
   /**
    * False by default.
    */
   public static final boolean BULK_DEMERGE_TRANSFERDATE_TOBE_NULL = JetspeedResources.getBoolean("bulk.demerge.transfer.date.tobe.null", false);
   
   /**
    * Used both when "swift.version" is missing and when it holds a value that getSwiftVersion does
    * not accept.
    */
   private static final int DEFAULT_SWIFT_VERSION = 2008;
   /**
    * Raw configured value, which may be any integer. Read getSwiftVersion for the value actually
    * in force.
    */
   public static final int SWIFT_VERSION = JetspeedResources.getInt("swift.version", DEFAULT_SWIFT_VERSION);

   /**
    * Param is to configure whether to prefix the bic code or not.
    */
   public static final boolean PARENT_BANK_BACKOFFICE_REFERENCE =JetspeedResources.getBoolean("parent_bank_backoffice_reference",true);

   
   /**
    * Property to enable the creation of extended narrative from SWIFT Files
    */
   public static final boolean SWIFT_EXTENDED_NARRATIVE_ENABLE = JetspeedResources.getBoolean(
           "swift.extended.narrative.enable", false);

   /**
    * No default is given. The list holds whatever "currency.decimalplaces.three" is set to.
    */
   public static final List CURRENCY_DECIMALPLACES_THREE =Turbine.getConfiguration()
	           .getList("currency.decimalplaces.three");
   
   /**
    * Read the same way as the three-decimal list, with no default.
    */
   public static final List CURRENCY_DECIMALPLACES_ZERO =Turbine.getConfiguration()
           .getList("currency.decimalplaces.zero");
   /**
    * Property to decide whether Landing page should be displayed or not 
    */
   public static final boolean LANDING_PAGE_ENABLE = JetspeedResources
           .getBoolean("landing.page.enable");
   
   /**
    * Property to enable/disable beneficiary level intermediary bank details
    */
   public static final boolean BENEFICIARY_LEVEL_ENABLE_INTERMEDIARY_BANK_DETAILS = JetspeedResources
           .getBoolean("beneficiary.level.enable.intermediary.bank.details",true);
   
   
   /**
    * Integer with default 24.
    */
   public static final int LOAN_NUMBER_OF_FEE_ONGOING_RECORDS = JetspeedResources.getInt("loan.numberOf.feeOngoing.records", 24);
   
   /**
    * Property to restrict report column value to display limited characters only on screen
    */
   public static final int REPORT_COLUMN_VALUE_MAX_SIZE = JetspeedResources.getInt("report.column.value.max.size", 75);
   
   /**
    * False by default.
    */
   public static final boolean FBCC_LOGOUT = JetspeedResources.getBoolean("fbcc.logout", false);
   /**
    * Property to get the host url for finshare.
    */
   public static final String FINSHARE_URL = JetspeedResources.getString("finshare.url");
   /**
    * Property to get the delimeter for finshare single sign on.
    */
   public static final String SSO_DELIMETER = JetspeedResources.getString("delimeter");
   
   /**
    * False by default.
    */
   public static final boolean RECURRING_PAYMENT_ALLOW_BOTH_FIELDS = JetspeedResources.getBoolean("recurring.payment.allow.both.fields", false);
   
   //Property to get the Staticdata backoffice type
   public static final String STATICDATA_BACKOFFICE_TYPE = JetspeedResources.getString("staticdata.backoffice.type","TI");
   
   /**
    * Property to get the url for cash management.
    */
   public static final String CASH_MANAGEMENT_URL = JetspeedResources.getString("cashManagement.url");
   
   /**
    * An integer style selector. 0 is the default.
    */
   public static final int USERNAME_DISPLAY_STYLE = JetspeedResources.getInt("username.display.style.mode", 0);  
   
   public static final boolean DISPLAY_AUTHORIZER_NAME = JetspeedResources.getBoolean("display.authorizer.name", false); 
   
   /**
    * False by default.
    */
   public static final boolean NON_PAB_USER_ALLOW_ONLY_NON_PAB_TRANSACTION = JetspeedResources.getBoolean("non.pre.approved.user.can.approve.only.nonpab.transaction", false);
   
   /**
    * False by default.
    */
   public static final boolean ALLOW_USERNAME_IN_PASSWORD_VALUE = JetspeedResources.getBoolean("allow.username.in.password.value", false);

   /*
    * Value indicates whether the bulk postdated validation value.
    */
   public static final int BULK_POSTDATED_DAYS = JetspeedResources.getInt("bulk.postdated.days", 30);
   /**
    * PROPERTY TO DISPLAY CODEWORD EDITION IN THE AMEND TRADE SCREEN
    */
   public static final boolean SWIFT_NARRATIVE_AMEND_ENABLE_CODEWORDS = JetspeedResources.getBoolean("swift.narrative.amend.enable.codewords", true);
   
   /**
    * Whether the current FO processor service is the IBEX implementation.
    */
   public static final boolean isIBEXFOService = TurbineServices.getInstance().getService(
           "FOProcessorService") instanceof IBEXFOProcessorService; 

   /**
    * @return the isIBEXFOService
    */
   public static boolean isIBEXFOService()
   {
       // Fixed when the class loads. A service replaced later is not seen here, unlike the fresh
       // lookup in getImageFolderBaseUrl.
       return isIBEXFOService;
   }

   /**
    * Cache of the base url of the e-Channel images folder.
    */
   private static String IMAGES_FOLDER_BASE_URL = "";

   /**
    * @return The base url to the e-Channel images folder.
    */
   public static String getImageFolderBaseUrl()
   {
       // IMAGES_FOLDER_BASE_URL starts as "" and is filled on the first call that produces a
       // non-blank URL. A blank result is not cached, so the resolution runs again on the next
       // call. Once set, the value never changes for the life of the class.
       if (StringUtils.isBlank(IMAGES_FOLDER_BASE_URL))
       {
           // This resolved alias is the result whenever the FO processor is not the IBEX one, or
           // when no default server data is available.
           String folderUrl = URLAliasesResourceProvider.resolveURL(
                   URLAliasesResourceProvider.IMAGES_FOLDER_URL).toString();

           // Remove the ending '/' if needed
           folderUrl = folderUrl.endsWith("/") ? folderUrl.substring(0,
                   folderUrl.length() - 1) : folderUrl;

           // The service is looked up again here rather than read from isIBEXFOService. In this
           // branch the resolved alias computed above is discarded and replaced by an absolute URL
           // built from the server data.
           if ((FOProcessorService) TurbineServices.getInstance().getService("FOProcessorService") instanceof IBEXFOProcessorService)
           {
               // Default server data can be null, for example before any request has set it. In
               // that case the resolved alias from above is kept unchanged.
               ServerData sd = Turbine.getDefaultServerData();
               if (sd != null)
               {
                   folderUrl = sd.getServerScheme() + "://"
                           + sd.getServerName() + ":" + sd.getServerPort();

                   if (StringUtils.isNotEmpty(sd.getContextPath()))
                   {
                       folderUrl += sd.getContextPath()
                               + URLAliasesResourceProvider.IMAGES_FOLDER_URL;
                   }
                   else
                   {
                       folderUrl += URLAliasesResourceProvider.IMAGES_FOLDER_URL;
                   }
               }
           }
           // The trailing '/' trim applies only to the resolved alias. In the server-data branch
           // the value ends exactly as IMAGES_FOLDER_URL ends.
           IMAGES_FOLDER_BASE_URL = folderUrl;
       }
       return IMAGES_FOLDER_BASE_URL;
   }
   
   /**
    * Defaults to 35, the same as MAXIMUM_ALLOWED_ENTITY_NAME and NAME_TRADE_LENGTH, though each
    * has its own key.
    */
   public static final int MAXIMUM_ALLOWED_BENEFICIARY_NAME = JetspeedResources.getInt("maximum.allowed.beneficiary.name",35);
   
   /**
    * Same "PEND" default as the drawdown and repricing FX statuses, each on its own key.
    */
   public static final String LOANIQ_LOAN_INCREASE_FX_TRANSACTION_STATUS = JetspeedResources
           .getString("loanIQ.loan.increase.fx_transaction.status", "PEND");
   
    /**
     * Property to restrict the user from amending the transaction which are in work in procress state at IntelliFusion bank.
     */
    public static final boolean TRADE_AMEND_RESTRICTED = JetspeedResources.getBoolean("trade.amend.restriction.enabled", true);
	
   /**
    * Property for Legal Text when Last Authorizer has to authorize that Drawdown 
    * or Repricing Default 
    */
   public static final String LOAN_LEGAL_TEXT_LAST_AUTHORIZER_DRAWDOWM = JetspeedResources
           .getString("loan.drawdown.legalText.last.authorizer.enabled", "N");
   /**
    * These legal text switches hold "Y" or "N" as text. The last-authorizer variants default to
    * "N".
    */
   public static final String LOAN_LEGAL_TEXT_LAST_AUTHORIZER_REPRICING = JetspeedResources
           .getString("loan.repricing.legalText.last.authorizer.enabled", "N");
   /**
    * Same "N" default as the drawdown and repricing variants.
    */
   public static final String LOAN_LEGAL_TEXT_LAST_AUTHORIZER_INCREASE = JetspeedResources
           .getString("loan.increase.legalText.last.authorizer.enabled", "N");
   /**
    * Same "N" default as the other last-authorizer variants.
    */
   public static final String LOAN_LEGAL_TEXT_LAST_AUTHORIZER_PAYMENT = JetspeedResources
           .getString("loan.payment.legalText.last.authorizer.enabled", "N");
   /**
    * Property for Legal Text when Last Authorizer has to authorize that Drawdown 
    * or Repricing Default 
    */
   public static final String LOAN_DRAWDOWN_LEGAL_TEXT = JetspeedResources
           .getString("loan.drawdown.legalText.enabled", "Y");
   /**
    * The plain legal text switches default to "Y", the opposite of the last-authorizer ones.
    */
   public static final String LOAN_REPRICING_LEGAL_TEXT = JetspeedResources
           .getString("loan.repricing.legalText.enabled", "Y");
   /**
    * Same "Y" default as drawdown and repricing.
    */
   public static final String LOAN_INCREASE_LEGAL_TEXT = JetspeedResources
           .getString("loan.increase.legalText.enabled", "Y");
   /**
    * Same "Y" default as the other plain legal text switches.
    */
   public static final String LOAN_PAYMENT_LEGAL_TEXT = JetspeedResources
           .getString("loan.payment.legalText.enabled", "Y");
   /**
    * Property to Utilise Partial and Full Payment into Repricing
    * during Repricing Payment 
    */
   public static final boolean LOAN_INTEREST_PAYMENT_ALLOWED_REPRICING = JetspeedResources
           .getBoolean("select.individual.interest.payment", false);
   
   /*product customisation*/
  
   /**
    * Property to  enable the FSCM cash and customisation.
    */
   public static final boolean FSCM_CASH_CUSTOMIZATION_ENABLE = JetspeedResources.getBoolean("fscm.cash.customization.enable", false);
   
   /**
    * Property to Fetch Repricing details for Historic loans
    */
   public static final boolean FETCH_REPRICING_FOR_HISTORICAL_DATA = JetspeedResources
           .getBoolean("fetch.repricing.historical.data", false);
   
   /**
   * enable/disable concurrent transaction acknowledgement
   */
  public static final boolean CONCURRENT_RESPONSE_ENABLED = JetspeedResources.getBoolean("concurrent.transaction.response", false);
  
  /**
   * Property to fetch the tenor type applicable products 
   */
   public static final List TENOR_TYPE_APPLICABLE_PRODUCTS_LIST = Turbine.getConfiguration().getList("tenor.type.applicable.products.list");
   
   /**
    * Property to provide meridian package name
    */
   public static final String MERIDIAN_PACKAGE_NAME = JetspeedResources
           .getString("meridian.packagename", "");
   
   /**
    * Property to provide meridian repository name
    */
   public static final String MERIDIAN_REPOSITORY = JetspeedResources
           .getString("meridian.repository");
   
   /**
    * Property to provide meridian home
    */
   public static final String MERIDIAN_HOME = JetspeedResources
           .getString("meridian.home", ".\\");
   
    /**
    * Property to display the issuing bank name or abbv name
    * Name indicate the name of the bank; abbv_name indicate the abbreviation name
    */
   public static final String ISSUINGBANK_NAME_OR_ABBVNAME = JetspeedResources
           .getString("trade.issuingbank.nameorabbvname", "abbv_name");
   
   /**
    * Property to allow the customer to initiate IC
    */
   public static final boolean CUSTOMER_INITIATE_IC_ALLOW = JetspeedResources
           .getBoolean("customer.initiate.ic.allow", false);
   
   /**
    * Property for FSCM invoice auto-acceptance
    */
   public static final boolean FSCM_ENABLE_IP_AUTOACCEPTANCE = JetspeedResources.getBoolean("fscm.enable.invoice.autoacceptance", false);
   
   /**
    * Property to show/hide accepance amount column.
    */
   public static final boolean ACCEPTANCE_AMOUNT_COLUMN_DISPLAY_FLAG = JetspeedResources.getBoolean(
           "customer.acceptanceamountcolumn.display.enabled", false);
   
   /**
    * Property to allow user to submit the backdated transfer date .
    */

   public static final boolean BACKDATED_TRANSFER_DATE_SUBMISSION_ALLOW = 
          JetspeedResources.getBoolean("backdated.transfer.date.submission.allow",false);
   
	/**
	 * Property for confirmation charges
	 */
	public static final boolean CONFIRMATION_CHARGES_ENABLED = JetspeedResources.getBoolean(
			"trade.confirmation.charges.enabled", false);

   /**
    * Property flag to input Asterisk or not
    */
   public static final boolean ASTERISK_AVAILABLE_IN_PHARSE_TYPE = 
           JetspeedResources.getBoolean("asterisk.available.in.phrase.type", true);
   
	/**
	* misc blacklist chars
	*/
	public static final String BLACKLIST_SPECIALCHAR_REGEX = JetspeedResources.getString("blacklist.specialchar.regex",
			"^[^%<>^]*$");

   /**
    * Returns the FO font for the given language, falling back to the resource of the same name.
    */
   public static String getFOFont(String key, String language)
   {
       String fontForLanguage = null;
       // A null language skips the bundle lookup and goes straight to the field value.
       if (language != null)
       {
           try
           {
               // The key is used first as a localization key for the given language. Only when
               // that lookup gives nothing is it used as a field name through getResource. For
               // example, with key "PDF_LABEL_FONT" and language "ar", an entry of that name in
               // the "ar" bundle wins; otherwise the field value is used, "Helvetica" by default.
               fontForLanguage = Localization.getString(language, key);
           }
           catch (MissingResourceException e)
           {
               // A missing bundle entry is not an error here. It only means the field value is
               // used instead.
               fontForLanguage = null;
           }
       }
       // A non-null localized value always takes precedence over the field value.
       if (fontForLanguage != null)
       {
           return fontForLanguage;
       }
       // Returns null when the key is neither a bundle entry nor a field name of this class. The
       // failed field lookup is logged by getResource.
       return getResource(key);
   }

   /**
    * @return The configured languages as a DOM document.
    */
   public static Document getLanguagesAsDocument() throws GTPException
   {
       try
       {
           // A new factory and builder are created on each call, so nothing parser-related is
           // shared between callers.
           DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
           DocumentBuilder dBuilder = dbf.newDocumentBuilder();
           return dBuilder.parse(new InputSource(new StringReader(getLanguagesAsXML())));
       }
       catch (Exception e)
       {
           // Parser setup failures and parse failures of the generated string both surface as the
           // same GTPException, with the cause attached.
           throw new GTPException("Failed to build languages parameter.", e);
       }
   }

   /**
    * @return The configured languages as an XML string.
    */
   public static String getLanguagesAsXML()
   {
       // The "languages" key is read on every call and, unlike AVAILABLE_LANGUAGES, has no
       // en/fr/ar fallback. If the key is missing, the result is an empty root element.
       String[] languages = Turbine.getConfiguration().getStringArray("languages");
       StringBuffer languagesString = new StringBuffer("<languages>");
       for (int counter = 0; counter < languages.length; counter++)
       {
           // Values are appended as they are, one element per entry. For example, "en" and "fr"
           // give "<languages><language>en</language><language>fr</language></languages>".
           languagesString.append("<language>").append(languages[counter]).append("</language>");
       }
       languagesString.append("</languages>");
       return languagesString.toString();
   }

   /**
    * Returns the value read once at class load, with no default, same as the field.
    */
   public static String getPDF_PRODUCT_COLUMN_DETAILS_WIDTH()
   {
       return PDF_PRODUCT_COLUMN_DETAILS_WIDTH;
   }

   /**
    * Returns the value fixed at class load.
    */
   public static String getPDF_PRODUCT_COLUMN_LABEL_WIDTH()
   {
       return PDF_PRODUCT_COLUMN_LABEL_WIDTH;
   }

   /**
    * Returns the value fixed at class load, "28.34pt" by default.
    */
   public static String getPDF_PRODUCT_DETAILS_MARGIN()
   {
       return PDF_PRODUCT_DETAILS_MARGIN;
   }

   /**
    * Returns the value of the field of this class with the given name, as a string.
    */
   public static String getResource(String key)
   {
       try
       {
           // The key is looked up as a field name on this class only, so it must match the Java
           // identifier exactly and is case sensitive. getDeclaredField also finds private fields
           // such as FT_MT103 or IMAGES_FOLDER_BASE_URL. Reading them works because the reflective
           // caller is this same class. Every field shown is static, which is why the value is
           // read with get(null) and no instance is needed.
           Field field = myself.getClass().getDeclaredField(key);
           // String fields are returned as stored. All other types fall through to toString below.
           // With the defaults, ROWS_PER_PAGE_DEFAULT gives "50", LEFT_MENU_ACCORDIAN_ENABLED
           // gives "true" and AVAILABLE_LANGUAGES gives "[en, fr, ar]".
           if (field.getType().equals(String.class))
           {
               return (String) field.get(null);
           }
           // A null value yields null here, just as an unknown key does in the catch blocks below.
           // Callers cannot tell a missing field from a field whose value is null.
           if (field.get(null) == null)
           {
               return null;
           }
           // The non-final OUTSTANDING_IMAGE_CHART_FORMAT is read at call time, so this returns
           // whatever value it holds at that moment. Every other field was fixed when the class
           // loaded.
           return field.get(null).toString();
       }
       catch (SecurityException e)
       {
           // Every reflective failure is logged with the same message and turned into null. No
           // exception ever leaves this method.
           GTPException.log("Error on get resource: ", e);
           return null;
       }
       catch (NoSuchFieldException e)
       {
           // An unknown key ends up here. It is logged and turned into null instead of being
           // thrown, so getFOFont also returns null when neither the bundle nor this class knows
           // the key.
           GTPException.log("Error on get resource: ", e);
           return null;
       }
       catch (IllegalArgumentException e)
       {
           GTPException.log("Error on get resource: ", e);
           return null;
       }
       catch (IllegalAccessException e)
       {
           GTPException.log("Error on get resource: ", e);
           return null;
       }
   }

   /**
    * @return The configured SWIFT version, or the default one if it is neither 2008 nor 2018.
    */
   public static int getSwiftVersion()
   {
       // SWIFT_VERSION holds the raw setting. Callers should go through this method to get the
       // normalised one.
       int swiftVersion = SWIFT_VERSION;
       // Only 2008 and 2018 are accepted. Any other value, such as 2019 or 0, falls back to 2008
       // and is not reported.
       if (swiftVersion != DEFAULT_SWIFT_VERSION && swiftVersion != 2018)
       {
           swiftVersion = DEFAULT_SWIFT_VERSION;
       }
       return swiftVersion;
   }

   public static boolean isSwift2008Enabled()
   {
       int swiftVersion = getSwiftVersion();
       // After normalisation this is true exactly when the version is 2008. It is the opposite of
       // isSwift2018Enabled, so exactly one of the two is ever true.
       if (swiftVersion < 2018)
       {
           return true;
       }
       return false;
   }

   public static boolean isSwift2018Enabled()
   {
       int swiftVersion = getSwiftVersion();
       // After normalisation this is true exactly when the version is 2018.
       if (swiftVersion >= 2018)
       {
           return true;
       }
       return false;
   }

   /**
    * Returns the flag fixed at class load from "trade.confirmation.charges.enabled".
    */
   public static boolean iscfmChargesEnabled()
   {
       return CONFIRMATION_CHARGES_ENABLED;
   }

    /**
     * Whether the Angular (FCCUI) home page and screens are used instead of the classic dashboard.
     */
    public static final boolean ANGULAR_HOMEPAGE = JetspeedResources.getBoolean("enable.fccui", false);

    /**
     * Maximum number of records a listing Open API call may return in one page.
     */
    public static final int OPENAPI_COMMON_LIMIT = JetspeedResources
            .getInt("openapi.common.listing.limit", 100);

    /**
     * Whether reauthentication (e.g. OTP) is requested when submitting transactions through the REST
     * APIs.
     */
    public static final boolean IS_REAUTH_ENABLED = JetspeedResources.getBoolean("is.reauth.enabled", false);

    /**
     * Whether the IP address of the user is shown in the audit screens.
     */
    public static final boolean AUDITING_IPADDRESS_ENABLED = JetspeedResources
            .getBoolean("auditing.ipaddress.enabled", false);

    /**
     * Whether trade transactions wait for a back office acknowledgement (ACK/NACK).
     */
    public static final boolean TRADE_ACK_ENABLE = JetspeedResources.getBoolean("trade.ack.enable", false);

    /**
     * Whether the Angular application is served from its production build (no separate styles,
     * vendor and scripts bundles).
     */
    public static final boolean FCCUI_ANGULAR_PROD_MODE = JetspeedResources
            .getBoolean("fccui.angular.prod.mode", true);

    /**
     * Validation of the beneficiary name.
     */
    public static final String BENEFICIARY_NAME_REGEX = JetspeedResources
            .getString("beneficiary.name.regex", "^[a-zA-Z0-9-/?:().\",'+ ]*");

    /**
     * Whether the cash modules are served by the unified cash management application.
     */
    public static final boolean CASH_UNIFICATION = JetspeedResources.getBoolean("cash.unification", false);

    /**
     * Whether KTP is the liquidity back office (instead of the portal liquidity module).
     */
    public static final boolean LIQUIDITY_BACK_OFFICE_KTP = JetspeedResources
            .getBoolean("liquidity.back.office.ktp", false);

    /**
     * Whether the theme (css, logos, images) may be chosen by the subdomain of the bank.
     */
    public static final boolean DOJO_CSS_THEME_SUBDOMAIN_ALLOWED = JetspeedResources
            .getBoolean("dojo.css.theme.subdomain.allowed", false);

    /**
     * Whether the UX add-on (dashboards chosen per company) is enabled.
     */
    public static final boolean ENABLE_UXADDON = JetspeedResources.getBoolean("enable.uxaddon", false);

    /**
     * Azure storage account used by the DMS attachment implementation.
     */
    public static final String AZURE_STORAGE_ACCOUNT_NAME = JetspeedResources
            .getString("azure.storage.account.name");

    /**
     * File extensions accepted for attachments without the executable content check.
     */
    public static final List<String> FILEUPLOAD_EXTENSIONS_ALLOWED =
            Arrays.asList(JetspeedResources.getStringAsArray("fileupload.extensions.allowed"));

    /**
     * Maximum number of times an OTP may be resent (or entered wrongly) before the request is
     * refused.
     */
    public static final int RESEND_OTP_MAX_COUNT = JetspeedResources.getInt("resend.otp.max.count", 3);

    /**
     * Connect and read timeout in milliseconds of the calls to external APIs.
     */
    public static final int RESTAPI_CALL_TIMEOUT_WITH_EXTERNAL_API = JetspeedResources
            .getInt("restapi.call.timeout.with.external.api", 30000);

    /**
     * FCM endpoint of the payment status, the payment reference is appended.
     */
    public static final String PAYMENT_STATUS_API = JetspeedResources.getString("payment.status.api");

    /**
     * Characters that make an Open API message be encoded before it is returned.
     */
    public static final String OPENAPI_ENCODE_MESSAGE_REGEX = JetspeedResources
            .getString("openapi.encode.message.regex", "[<>\"'&]");

    /**
     * Whether the audit dates and times are shown in the time zone of the user.
     */
    public static final boolean DISPLAY_DATETIME_IN_USER_TIMEZONE = JetspeedResources
            .getBoolean("display.datetime.in.user.timezone", false);

    /**
     * Whether the list of the users who may still authorise a transaction is shown.
     */
    public static final boolean ENABLE_VALID_AUTHORIZERS_VIEW = JetspeedResources
            .getBoolean("enable.valid.authorizers.view", false);

    /**
     * Products whose messages follow the SWIFT 2019 standards release when it is enabled.
     */
    private static final String[] SWIFT_2019_PRODUCTS_SETTING = JetspeedResources.getStringAsArray("swift.2019.products");

    public static final List<String> SWIFT_2019_PRODUCTS = Arrays.asList(
            SWIFT_2019_PRODUCTS_SETTING.length > 0 ? SWIFT_2019_PRODUCTS_SETTING : new String[] {"BG", "BR"});

    /**
     * Azure storage container holding the attachments.
     */
    public static final String AZURE_STORAGE_CONTAINER_NAME = JetspeedResources
            .getString("azure.storage.container.name");

    /**
     * Value of the x-ms-version header sent to the Azure storage REST API.
     */
    public static final String AZURE_STORAGE_XMSVERSION = JetspeedResources
            .getString("azure.storage.xmsversion", "2019-12-12");

    /**
     * Number of past days taken into account for the top beneficiaries.
     */
    public static final int FCM_BENE_TOP_MAX_LIMIT = JetspeedResources.getInt("beneficiary.top.limit", 30);

    /**
     * Maximum number of accounts an accounts Open API call may return in one page.
     */
    public static final int OPENAPI_ACCOUNTS_LIMIT = JetspeedResources.getInt("openapi.accounts.limit", 100);

    /**
     * Whether a captcha is requested on the forgot password screens.
     */
    public static final boolean ENABLE_FORGOTPASSWORD_RECAPTCHA = JetspeedResources
            .getBoolean("enable.forgotPassword.recaptcha", false);

    /**
     * Request parameters appended to the cash management entitlement URL.
     */
    public static final String CASH_MANAGEMENT_REQUEST_PARAMTERS = JetspeedResources
            .getString("cashManagement.request.parameters", "");

    /**
     * URL of the audit service used to read audit records.
     */
    public static final String AUDIT_GET_API_URL = JetspeedResources.getString("audit.get.api.url");

    /**
     * Validation of an email address.
     */
    public static final String EMAIL_FORMAT_REGEX = JetspeedResources
            .getString("email.format.regex", "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Key sent to the FCM APIs.
     */
    public static final String BENEFICIARY_KEY = JetspeedResources.getString("beneficiary.key");

    /**
     * Site id sent to the FCM APIs.
     */
    public static final String SITE_ID = JetspeedResources.getString("site.id");

    /**
     * FCM endpoint listing the beneficiaries.
     */
    public static final String BENEFICIARY_GET_ALL_FCM_API = JetspeedResources
            .getString("beneficiary.get.all.fcm.api");

    /**
     * Number of past days of records fetched from FCM.
     */
    public static final int FETCH_RECORD_DAYS = JetspeedResources.getInt("fetch.record.days", 30);

    /**
     * FCM endpoint of the payment details.
     */
    public static final String GET_PAYMENTS_DETAIL_API = JetspeedResources
            .getString("get.payments.detail.api");

    /**
     * Number of MT700 files that may be attached in addition to the other attachments.
     */
    public static final String MT700_MAX_FILES_ALLOWED = JetspeedResources
            .getString("mt700.max.files.allowed", "1");

    /**
     * Number of MT701 files that may be attached in addition to the other attachments.
     */
    public static final String MT701_MAX_FILES_ALLOWED = JetspeedResources
            .getString("mt701.max.files.allowed", "1");

    /**
     * Whether the generic APIs check the idempotency key of the requests.
     */
    public static final boolean GENERICAPI_IDEMPOTENCY_ENABLE = JetspeedResources
            .getBoolean("genericapi.idempotency.enable", false);

    /**
     * Whether the users log in through single sign on.
     */
    public static final boolean SSO_ENABLED = JetspeedResources.getBoolean("sso.enabled", false);

    /**
     * Products whose transactions are checked for concurrent updates (ETag).
     */
    public static final List<String> LIST_CONCURRENCY_PRODUCTS =
            Arrays.asList(JetspeedResources.getStringAsArray("list.concurrency.products"));

    /**
     * Number of records requested per page by the widgets (calendar, tasks, news).
     */
    public static final int PAGINATION_COUNT = JetspeedResources.getInt("pagination.count", 10);

    /**
     * First record requested by the widgets (calendar, tasks, news).
     */
    public static final int PAGINATION_START = JetspeedResources.getInt("pagination.start", 0);

    /**
     * Font size of the KTP PDF reports.
     */
    public static final String KTP_PDF_FONT_SIZE = JetspeedResources.getString("ktp.pdf.font.size", "9.0pt");

    /**
     * Products whose screens are Angular screens.
     */
    public static final List<String> ANGULAR_PRODUCTS =
            Arrays.asList(JetspeedResources.getStringAsArray("angular.products"));

    /**
     * Sub products whose screens are Angular screens.
     */
    public static final List<String> ANGULAR_SUB_PRODUCTS =
            Arrays.asList(JetspeedResources.getStringAsArray("angular.subProducts"));

    /**
     * Name of the Azure blob metadata holding the file name.
     */
    public static final String AZURE_STORAGE_METADTA_FILENAME = JetspeedResources
            .getString("azure.storage.metadta.filename", "filename");

    /**
     * FCM endpoint creating a beneficiary.
     */
    public static final String BENEFICIARY_CREATE_FCM_API = JetspeedResources
            .getString("beneficiary.create.fcm.api");

    /**
     * FCM endpoint listing the beneficiary bulk files.
     */
    public static final String BENEFICIARY_GET_BULK_FILE_FCM_API = JetspeedResources
            .getString("beneficiary.get.bulk.file.fcm.api");

    /**
     * Maximum number of favourite beneficiaries.
     */
    public static final int FCM_BENE_FAV_MAX_LIMIT = JetspeedResources
            .getInt("beneficiary.favourite.limit", 10);

    /**
     * Maximum number of OTPs that may be requested for one reauthentication.
     */
    public static final int OTP_MAX_COUNT_ALLOWED = JetspeedResources.getInt("otp.max.count.allowed", 3);

    /**
     * Maximum number of transactions a transactions Open API call may return in one page.
     */
    public static final int OPENAPI_TRANSACTIONS_LIMIT = JetspeedResources
            .getInt("openapi.transactions.limit", 100);

    /**
     * Validation of the title of an attached file.
     */
    public static final String ATTACHMENT_SECTION_FILE_DETAILS_TITLE_REGEX = JetspeedResources
            .getString("attachment.section.file.details.title.regex", "^[a-zA-Z0-9 ._-]*$");

    /**
     * Timeout in milliseconds of the calls to the FCM APIs.
     */
    public static final int RESTAPI_CALL_TIMEOUT_WITH_FCM = JetspeedResources
            .getInt("restapi.call.timeout.with.fcm", 30000);

    /**
     * Products (upper case codes) served by a microservice.
     */
    public static final List<String> MICROCSERVICE_ENABLED_PRODUCTS =
            Arrays.asList(JetspeedResources.getStringAsArray("microcservice.enabled.products"));

    /**
     * Whether a principal amount is mandatory in a loan repayment.
     */
    public static final boolean PRINCIPAL_PAYMENT_MANDATORY = JetspeedResources
            .getBoolean("principal.payment.mandatory", false);

    /**
     * Whether the issuer reference name is displayed.
     */
    public static final boolean ISSUER_REFERENCE_NAME = JetspeedResources
            .getBoolean("display.issuer.reference.name", false);

    /**
     * Cash management page verifying the roles of a customer user.
     */
    public static final String CASHMANAGEMENT_VERIFY_ROLES_HOMEPAGE = JetspeedResources
            .getString("cashManagement.verify.roles.homepage", "");

    /**
     * Validity of an OTP in seconds.
     */
    public static final int OTP_EXPIRE_TIMEOUT = JetspeedResources.getInt("otp.expire.timeout", 300);

    /**
     * Maximum number of nudges shown.
     */
    public static final String MAX_FAVOURITE_NUDGETS = JetspeedResources
            .getString("max.favourite.nudgets", "5");

    /**
     * Whether the audit records are sent to the audit microservice.
     */
    public static final boolean AUDIT_MESSAGING_ENABLED = JetspeedResources
            .getBoolean("audit.messaging.enabled", false);

    /**
     * Whether the forgot password link is shown and the email of the user checked.
     */
    public static final boolean FORGOTPASSWORD_SHOW = JetspeedResources
            .getBoolean("forgotpassword.show", false);

    /**
     * Validation of a mobile phone number.
     */
    public static final String MOBILE_FORMAT_REGEX = JetspeedResources
            .getString("mobile.format.regex", "^[+]?[0-9]{6,15}$");

    /**
     * Age in days from which the asynchronous account statement data is deleted.
     */
    public static final String ACCOUNT_STATEMENT_DELETE_FREQUENCY = JetspeedResources
            .getString("accountstatement.delete.frequency", "30");

    /**
     * Tenant of the Open APIs (FFDC).
     */
    public static final String OPEN_API_FFDC_TENANT = JetspeedResources.getString("open.api.ffdc.tenant", "");

    /**
     * Whether the generic APIs check concurrent updates (ETag).
     */
    public static final boolean GENERICAPI_CONCURRENCY_ENABLE = JetspeedResources
            .getBoolean("genericapi.concurrency.enable", false);

    /**
     * Source of the loan data of the Angular screens: ONLINE or OFFLINE.
     */
    public static final String LOAN_UX_DATA_SOURCE = JetspeedResources
            .getString("loan.ux.data.source", "OFFLINE");

    /**
     * URL of the audit service receiving the audit records.
     */
    public static final String AUDIT_API_URL = JetspeedResources.getString("audit.api.url");

    /**
     * Maximum number of counterparties in an upload file.
     */
    public static final String COUNTERPARTY_UPLOAD_MAX_LIMIT = JetspeedResources
            .getString("counterparty.upload.max.limit", "100");

    /**
     * Whether the report designer shows only the records the user has the permission to see.
     */
    public static final boolean DISPLAY_REPORT_DESIGNER_RECORDS_BASED_ON_PERMISSION = JetspeedResources
            .getBoolean("display.report.designer.records.based.on.permission", false);

    /**
     * Context path of the cash application in the bookmarks.
     */
    public static final String BOOKMARK_CONTEXT_PATH_CASH = JetspeedResources
            .getString("bookmark.context.path.cash", "");

    /**
     * Theme folder of the css overriding the Angular screens.
     */
    public static final String FCCUI_DOJO_CSS_THEME = JetspeedResources
            .getString("fccui.dojo.css.theme", JetspeedResources.getString("dojo.css.theme", ""));

    /**
     * Algorithm signing the Azure storage requests.
     */
    public static final String AZURE_HMAC_SHA_ALGORITHM = JetspeedResources
            .getString("azure.hmac.sha.algorithm", "HmacSHA256");

    /**
     * FCM endpoint of the account details of a beneficiary.
     */
    public static final String BENEFICIARY_GET_ACC_DTL_API = JetspeedResources
            .getString("beneficiary.get.acc.dtl.api");

    /**
     * FCM endpoint approving beneficiaries.
     */
    public static final String BENEFICIARY_APPROVE_API = JetspeedResources
            .getString("beneficiary.approve.api");

    /**
     * FCM statuses of a rejected beneficiary bulk file.
     */
    public static final String[] BENEFICIARY_REJECTED_BULK_FILE_FCM_API_STATUS = JetspeedResources
            .getStringAsArray("beneficiary.rejected.bulk.file.fcm.api.status");

    /**
     * FCM statuses of a completed beneficiary bulk file.
     */
    public static final String[] BENEFICIARY_COMPLETED_BULK_FILE_FCM_API_STATUS = JetspeedResources
            .getStringAsArray("beneficiary.completed.bulk.file.fcm.api.status");

    /**
     * FCM endpoint of the beneficiary bulk files.
     */
    public static final String GET_BENEFICIARY_BULK_API = JetspeedResources
            .getString("get.beneficiary.bulk.api");

    /**
     * FCM endpoint of the beneficiary widget.
     */
    public static final String BENEFICIARY_WIDGET_FCM_API = JetspeedResources
            .getString("beneficiary.widget.fcm.api");

    /**
     * FCM endpoint of a single electronic transfer payment.
     */
    public static final String SINGLE_ELECTRONIC_TRANSFER_PAYMENT_API = JetspeedResources
            .getString("single.electronic.transfer.payment.api");

    /**
     * FCM endpoint adding an instrument to an electronic payment batch.
     */
    public static final String ADD_ELECTRONIC_INSTRUMENT_PAYMENT_API = JetspeedResources
            .getString("add.electronic.instrument.payment.api");

    /**
     * FCM endpoint closing an electronic payment batch.
     */
    public static final String ELECTRONIC_BATCH_CLOSE_API = JetspeedResources
            .getString("electronic.batch.close.api");

    /**
     * FCM endpoint of the payments overview.
     */
    public static final String PAYMENTS_OVERVIEW_SUMMARY_API = JetspeedResources
            .getString("payments.overview.summary.api");

    /**
     * Whether the authorisation matrix of an amendment uses the amount of the amendment event.
     */
    public static final boolean AUTHMATRIX_AMEND_EVENT_AMT_ENABLE = JetspeedResources
            .getBoolean("authmatrix.amend.event.amt.enable", false);

    /**
     * Minimum number of accounts in an account group.
     */
    public static final int MIN_ACCOUNTS_FOR_GROUP_CREATION = JetspeedResources
            .getInt("min.accounts.group.user", 2);

    /**
     * Validation of the beneficiary address for MEPS payments.
     */
    public static final String BENEFICIARY_VALIDATION_ADDRESS_REGEX_MEPS = JetspeedResources
            .getString("beneficiary.validation.address.regex.meps", BENEFICIARY_VALIDATION_ADDRESS_REGEX);

    /**
     * Validation of the beneficiary address.
     */
    public static final String BENEFICIARY_ADDRESS_REGEX = JetspeedResources
            .getString("beneficiary.address.regex", BENEFICIARY_VALIDATION_ADDRESS_REGEX);

    /**
     * Whether the access token cookie is sent over secure connections only.
     */
    public static final boolean UX_COOKIE_ACCESS_TOKEN_SECURE = JetspeedResources
            .getBoolean("ux.cookie.access.token.secure", true);

    /**
     * Minutes after which an uploaded bulk file is processed, shown to the user.
     */
    public static final String FILE_UPLOAD_MINS = JetspeedResources.getString("file.upload.mins", "5");

    /**
     * Whether the FCM data is read from a mock file instead of the FCM APIs.
     */
    public static final boolean FETCH_MOCK_DATA = JetspeedResources.getBoolean("fetch.mock.data", false);

    /**
     * Class path resource holding the FCM mock data.
     */
    public static final String FETCH_MOCK_PATH = JetspeedResources.getString("fetch.mock.path", "");

    /**
     * Whether a partial interest payment is allowed in a loan repayment.
     */
    public static final boolean PARTIAL_INTEREST_PAYMENT_ALLOWED = JetspeedResources
            .getBoolean("partial.interest.payment.allowed", false);

    /**
     * Maximum number of records of the account and group lists.
     */
    public static final int LIST_TNX_MAX_RECORDS_LIMIT = JetspeedResources
            .getInt("list.tnx.max.records.limit", 1000);

    /**
     * Whether counter undertakings are enabled.
     */
    public static final boolean IS_COUNTER_UNDERTAKING_ENABLED = JetspeedResources
            .getBoolean("trade.iu.counter.undertaking.enable", false);

    /**
     * Whether a confirmation dialog is displayed before a submission.
     */
    public static final boolean CONFIRMATION_DIALOG_DISPLAY = JetspeedResources
            .getBoolean("confirmation.dialog.display", false);

    /**
     * Whether the first mail (original) of the collection documents is required.
     */
    public static final boolean COLLECTION_DOCUMENTDETAILS_FIRST_MAIL_REQUIRED = JetspeedResources
            .getBoolean("collection.documentdetails.first.mail.required", false);

    /**
     * Whether the second mail (copy) of the collection documents is required.
     */
    public static final boolean DOCUMENTDETAILS_SECOND_MAIL_REQUIRED = JetspeedResources
            .getBoolean("collection.documentdetails.second.mail.required", false);

    /**
     * Whether a captcha is requested on the login screen.
     */
    public static final boolean ENABLE_RECPATCHA_FOR_LOGIN = JetspeedResources
            .getBoolean("enable.login.recaptcha", false);

    /**
     * The product cards that route to the product screens (the REST configuration hands the list on).
     */
    public static final List<String> PRODUCT_CARDS_ROUTING_ENABLE = Turbine.getConfiguration()
            .getList("products.cards.routing.enable", new ArrayList());

    /**
     * Whether the courier tracking feature is enabled.
     */
    public static final boolean COURIER_TRACKING_FEATURE_ENABLED = JetspeedResources
            .getBoolean("courier.tracking.feature.enabled", false);

    /**
     * Whether the available amount is displayed.
     */
    public static final boolean AVAILABLE_AMOUNT_ENABLED = JetspeedResources
            .getBoolean("display.available.amount", false);

    /**
     * Status selected by default in the user search: * (all), A, I, S or L.
     */
    public static final String PROFILE_STATUS_DEFAULT_SEARCH_OPTION = JetspeedResources
            .getString("profile.status.default.search.option", "*");

    /**
     * Whether the company profile self administration is enabled.
     */
    public static final boolean COMPANY_PROFILE_SELF_ADMINISTRATION_FEATURE_ENABLED = JetspeedResources
            .getBoolean("company.profile.self.administration.feature.enabled", false);

    /**
     * Whether the audit of the external products is shown: true or false.
     */
    public static final String AUDIT_EXTERNAL_PRODUCT = JetspeedResources
            .getString("audit.external.product", "false");

    /**
     * Version requested from the entitlement (licence) server.
     */
    public static final String EM_VERSION = JetspeedResources.getString("em.version");

    /**
     * Product name requested from the entitlement (licence) server.
     */
    public static final String EM_PRODUCT_NAME = JetspeedResources.getString("em.product.name");

    /**
     * Provider of the captcha.
     */
    public static final String CAPTCHA_PROVIDER = JetspeedResources
            .getString("captcha.provider", "recaptcha");

    /**
     * Version of reCAPTCHA used (2 or 3).
     */
    public static final int CAPTCHA_VERSION = JetspeedResources.getInt("services.recaptcha.version", 2);

    /**
     * Whether the loan amount is validated against the commitment schedule at the repricing date.
     */
    public static final boolean VALIDATE_AMOUNT_WITH_REPRICING_DATE = JetspeedResources
            .getBoolean("validate.amount.with.repricing.date", false);

    /**
     * Controller methods whose requests are checked for idempotency.
     */
    public static final List<String> LIST_IDEMPOTENCY_API_CONTROLLER_METHODS =
            Arrays.asList(JetspeedResources.getStringAsArray("list.idempotency.api.controller.methods"));

    /**
     * Whether the REST APIs are authenticated with OpenID Connect.
     */
    public static final boolean OIDC_ENABLED = JetspeedResources.getBoolean("oidc.enabled", false);

    /**
     * Dojo mode of the screens.
     */
    public static final String DOJO_DEBUG_MODE = JetspeedResources.getString("dojo.mode", "PROD");

    /**
     * First day of the week in the calendar events and tasks.
     */
    public static final String CALENDAREVENTS_WEEK_START_DAY = JetspeedResources
            .getString("calendarevents.week.start.day", "SUNDAY");

    /**
     * Maximum length of a mobile phone number.
     */
    public static final int MOBILE_FORMAT_MAXLENGTH = JetspeedResources.getInt("mobile.format.maxlength", 15);

    /**
     * Whether the session is invalidated after a password change.
     */
    public static final boolean INVALIDATE_SESSION_AFTER_PASS_WORD_CHANGE = JetspeedResources
            .getBoolean("invalidate.session.after.password.change", false);

    /**
     * Screens of the Angular "view all" menus.
     */
    public static final String[] ANGULAR_VIEW_ALL_SCREENS = JetspeedResources
            .getStringAsArray("angular.viewall.screens");

    /**
     * Whether the sensitive fields are encrypted by the client.
     */
    public static final Boolean ENABLE_CLIENT_SIDE_SENSITIVE_FIELDS_ENCRYPTION = JetspeedResources
            .getBoolean("enable.client.side.sensitive.fields.encryption", false);

    /**
     * Request parameters encrypted by the client.
     */
    public static final List<String> LIST_CLIENT_SIDE_FIELDS_ENCRYPTION =
            Arrays.asList(JetspeedResources.getStringAsArray("list.client.side.sensitive.fields.encryption"));

    /**
     * Period shown by default in the calendar events and tasks: 1 day, 2 week, 3 month.
     */
    public static final int DEFAULT_SELECTED_MODE = JetspeedResources.getInt("default.selected.mode", 1);

    /**
     * Maximum length of a feedback.
     */
    public static final int FEEDBACK_CHAR_LENGTH = JetspeedResources.getInt("feedback.char.length", 500);

    /**
     * Number of stars of a feedback rating.
     */
    public static final int STAR_RATING_SIZE = JetspeedResources.getInt("star.rating.size", 5);

    /**
     * Logo of the site header.
     */
    public static final String SITE_HEADER_LOGO_KEY = JetspeedResources.getString("site.header.logo", "");

    /**
     * Background image of the login page.
     */
    public static final String LOGIN_BACKGROUND_IMAGE_FILE_PATH = JetspeedResources
            .getString("login.backgroundimage.file.path", "");

    /**
     * Background image of the dashboard.
     */
    public static final String DASHBOARD_BACKGROUND_IMAGE = JetspeedResources
            .getString("dashboard.backgroundimage", "");

    /**
     * Background image of the footer of the landing page.
     */
    public static final String LANDING_FOOTER_BACKGROUND = JetspeedResources
            .getString("landing.footer.BG", "");

    /**
     * Image of the mini statement PDF.
     */
    public static final String MINI_STATEMENT_IMAGE = JetspeedResources.getString("ministmt.PDFImage", "");

    /**
     * Watermark image of the PDF documents.
     */
    public static final String PDF_WATERMARK_IMAGE = JetspeedResources.getString("pdf.watermark.path", "");

    /**
     * Whether the localization keys are displayed instead of the localized texts.
     */
    public static final boolean LOCALIZATION_DISPLAY_KEYS = JetspeedResources
            .getBoolean("localization.display.keys", false);

    /**
     * Validation of the currencies that are not numeric.
     */
    public static final String NON_NUMERIC_CURRENCY_VALIDATOR = JetspeedResources
            .getString("non.numeric.currency.validator", "");

    /**
     * Maximum number of top beneficiaries.
     */
    public static final int FCM_BENE_TOP_MAX_RECORD_LIMIT = JetspeedResources
            .getInt("beneficiary.top.record.limit", 10);

    /**
     * Theme of the bank.
     */
    public static final String CHOOSE_BANK_THEME = JetspeedResources.getString("active.theme", "demobank");

    /**
     * Whether the password of the JMS connection is encrypted.
     */
    public static final boolean JMS_AUTH_PASS_ENCRYPTED = JetspeedResources
            .getBoolean("jms.auth.pass.encrypted", false);

    /**
     * Whether the audit service returns the child records of the audit records.
     */
    public static final boolean AUDIT_GET_SERVICE_INCLUDE_CHILDREN = JetspeedResources
            .getBoolean("audit.get.service.include.children", false);

    /**
     * Whether the counterparty names of an upload must be unique.
     */
    public static final boolean DUPLICATE_COUNTERPARTY_NAME_VALIDATION_FLAG = JetspeedResources
            .getBoolean("duplicate.counterparty.name.validation", false);

    /**
     * Validation of the counterparty fields of an upload.
     */
    public static final String COUNTERPARTY_VALIDATION_REGEX = JetspeedResources
            .getString("counterparty.validation.regex", "^[a-zA-Z0-9-/?:().\",'+ ]*");

    /**
     * Number of FSCM outgoing files released in one batch.
     */
    public static final int FSCM_OUTGOING_FILES_BATCH_SIZE = JetspeedResources
            .getInt("fscm.outgoing.files.batch.size", 100);

    /**
     * Key store holding the private key of the OPICS connection.
     */
    public static final String OPICS_CONN_PRIVKEY_LOC = JetspeedResources.getString("opics.conn.privkey.loc");

    /**
     * Password of the key store of the OPICS connection.
     */
    public static final String OPICS_CONN_PRIVKEYSTORE_PASS = JetspeedResources
            .getString("opics.conn.privkeystore.pass");

    /**
     * Password of the private key of the OPICS connection.
     */
    public static final String OPICS_CONN_PRIVKEY_PASS = JetspeedResources
            .getString("opics.conn.privkey.pass");

    /**
     * Alias of the private key of the OPICS connection.
     */
    public static final String OPICS_CONN_PRIVKEY_ALIAS = JetspeedResources
            .getString("opics.conn.privkey.alias");

    /**
     * Maximum length of the email of an entity.
     */
    public static final int ENTITY_EMAIL_MAXLENGTH = JetspeedResources.getInt("entity.email.maxlength", 255);

    /**
     * Key decrypting the KTP OAuth password.
     */
    public static final String KTP_OAUTH_PASSPHRASE_DECRYPTION_KEY = JetspeedResources
            .getString("ktp.oauth.passphrase.decryption.key");

    /**
     * Whether the host name of the requests is checked.
     */
    public static final boolean VALID_HOST_NAME_CHECK_ENABLE = JetspeedResources
            .getBoolean("valid.host.name.check.enable", false);

    /**
     * Host names accepted when the host name check is enabled.
     */
    public static final List<String> VALID_HOST_NAME_LIST =
            Arrays.asList(JetspeedResources.getStringAsArray("valid.host.name.list"));

    /**
     * Whether a % parameter value is not encoded again in the links.
     */
    public static final boolean PREVENT_DOUBLE_ENCODING = JetspeedResources
            .getBoolean("prevent.double.encoding", false);

    /**
     * Parameters of the menu entries kept in the Dojo menu links.
     */
    public static final List<String> ALLOWED_DOJO_MENU_PARAMS =
            Arrays.asList(JetspeedResources.getStringAsArray("allowed.dojo.menu.params"));

    /**
     * Products whose approval screens are Angular screens.
     */
    public static final List<String> PRODUCTS_APPROVE_PERMISSION =
            Arrays.asList(JetspeedResources.getStringAsArray("products.approve.permission"));

    /**
     * Sub products whose approval screens are Angular screens.
     */
    public static final List<String> SUB_PRODUCTS_APPROVE_PERMISSION =
            Arrays.asList(JetspeedResources.getStringAsArray("sub.products.approve.permission"));

    /**
     * Whether the Angular resources are taken from the theme of the subdomain.
     */
    public static final boolean SUBDOMAIN_ANGULAR = JetspeedResources.getBoolean("subdomain.angular", false);

    /**
     * URL pattern of the Angular servlet, the base of the Angular pages.
     */
    public static final String ANGULAR_SERVLET_URLPATTERN = JetspeedResources
            .getString("angular.servlet.urlpattern", "/");

    /**
     * Whether the date and time of the bank are shown when the user is in another time zone.
     */
    public static final boolean SHOW_BANK_DATETIME = JetspeedResources
            .getBoolean("show.bank.datetime", false);

    /**
     * Whether the common header is shown on the Angular pages.
     */
    public static final boolean SHOW_COMMON_HEADER = JetspeedResources
            .getBoolean("show.common.header", false);

    /**
     * Whether the form summary menu floats.
     */
    public static final boolean FLOATING_FORMSUMMARY_MENU_ENABLED = JetspeedResources
            .getBoolean("floating.formsummary.menu.enabled", false);

    /**
     * Whether the image icons of the tables show a title.
     */
    public static final boolean TABLE_INTERNAL_IMAGES_TITLE_DISPLAY = JetspeedResources
            .getBoolean("table.internal.images.title.display", false);

    /**
     * Whether XML documents with a doctype declaration (external entities) are refused.
     */
    public static final boolean XML_EXTERNAL_ENTITY_PROCESSING_DISABLE = JetspeedResources
            .getBoolean("xml.external.entity.processing.disable", true);

    /**
     * Key store holding the private key decrypting the passwords.
     */
    public static final String FCC_PASS_PRIVKEY_LOC = JetspeedResources.getString("fcc.pass.privkey.loc");

    /**
     * Password of the key store holding the private key decrypting the passwords.
     */
    public static final String FCC_PASS_PRIVKEYSTORE_PASS = JetspeedResources
            .getString("fcc.pass.privkeystore.pass");

    /**
     * Password of the private key decrypting the passwords.
     */
    public static final String FCC_PASS_PRIVKEY_PASS = JetspeedResources.getString("fcc.pass.privkey.pass");

    /**
     * Alias of the private key decrypting the passwords.
     */
    public static final String FCC_PASS_PRIVKEY_ALIAS = JetspeedResources.getString("fcc.pass.privkey.alias");

    /**
     * Azure storage URL reading a blob ({ACCOUNT}, {TENANT} and {BLOB_ID} are replaced).
     */
    public static final String AZURE_STORAGE_REST_GETBLOB_URL = JetspeedResources
            .getString("azure.storage.rest.getblob.url", "");

    /**
     * Azure storage URL writing a blob ({ACCOUNT}, {TENANT} and {BLOB_ID} are replaced).
     */
    public static final String AZURE_STORAGE_REST_PUTBLOB_URL = JetspeedResources
            .getString("azure.storage.rest.putblob.url", "");

    /**
     * Azure storage URL reading the properties of a blob.
     */
    public static final String AZURE_STORAGE_REST_GETBLOBPROP_URL = JetspeedResources
            .getString("azure.storage.rest.getblobprop.url", "");

    /**
     * Azure storage URL reading the metadata of a blob.
     */
    public static final String AZURE_STORAGE_REST_GETBLOBMETADATA_URL = JetspeedResources
            .getString("azure.storage.rest.getblobmetadata.url", "");

    /**
     * Query string of the Azure storage URL reading the metadata of a blob.
     */
    public static final String AZURE_STORAGE_REST_GETBLOBMETADATA_QUEYSTRING = JetspeedResources
            .getString("azure.storage.rest.getblobmetadata.queystring", "");

    /**
     * Azure storage URL writing the metadata of a blob.
     */
    public static final String AZURE_STORAGE_REST_PUTBLOBMETADATA_URL = JetspeedResources
            .getString("azure.storage.rest.putblobmetadata.url", "");

    /**
     * Query string of the Azure storage URL writing the metadata of a blob.
     */
    public static final String AZURE_STORAGE_REST_PUTBLOBMETADATA_QUERYSTRING = JetspeedResources
            .getString("azure.storage.rest.putblobmetadata.querystring", "");

    /**
     * Azure storage URL listing the blobs.
     */
    public static final String AZURE_STORAGE_REST_LISTBLOB_URL = JetspeedResources
            .getString("azure.storage.rest.listblob.url", "");

    /**
     * Query string of the Azure storage URL listing the blobs.
     */
    public static final String AZURE_STORAGE_REST_LISTBLOB_QUERYSTRING = JetspeedResources
            .getString("azure.storage.rest.listblob.querystring", "");

    /**
     * Azure storage URL deleting a blob.
     */
    public static final String AZURE_STORAGE_REST_DELETEBLOB_URL = JetspeedResources
            .getString("azure.storage.rest.deleteblob.url", "");

    /**
     * Prefix of the blob names of the attachments.
     */
    public static final String AZURE_STORAGE_FILE_PREFIX = JetspeedResources
            .getString("azure.storage.file.prefix", "");

    /**
     * Name of the Azure blob metadata holding the mime type.
     */
    public static final String AZURE_STORAGE_METADTA_MIMETYPE = JetspeedResources
            .getString("azure.storage.metadta.mimetype", "mimetype");

    /**
     * Key (base64) of the Azure storage account.
     */
    public static final String AZURE_STORAGE_ACCOUNTKEY = JetspeedResources
            .getString("azure.storage.accountkey");

    /**
     * FCM statuses of a pending beneficiary.
     */
    public static final String[] BENEFICIARY_GET_ALL_PENDING_STATUS = JetspeedResources
            .getStringAsArray("beneficiary.get.all.pending.status");

    /**
     * FCM endpoint uploading a beneficiary bulk file.
     */
    public static final String BENEFICIARY_BULK_UPLAOD_FCM_API = JetspeedResources
            .getString("beneficiary.bulk.uplaod.fcm.api");

    /**
     * FCM endpoint updating a beneficiary.
     */
    public static final String BENEFICIARY_UPDATE_FCM_API = JetspeedResources
            .getString("beneficiary.update.fcm.api");

    /**
     * FCM endpoint of the favourite beneficiaries.
     */
    public static final String BENEFICIARY_FAVOURITE_API = JetspeedResources
            .getString("beneficiary.favourite.api");

    /**
     * FCM endpoint of the top beneficiaries.
     */
    public static final String TOP_BENEFICIARIES_ENDPOINT = JetspeedResources
            .getString("top.beneficiaries.endpoint");

    /**
     * FCM endpoint of an electronic batch payment.
     */
    public static final String ELECTRONIC_BATCH_PAYMENT_TRANSFER_API = JetspeedResources
            .getString("electronic.batch.payment.transfer.api");

    /**
     * FCM endpoint of the payment bulk files.
     */
    public static final String GET_PAYMENTS_BULK_API = JetspeedResources.getString("get.payments.bulk.api");

    /**
     * FCM endpoint uploading a payment bulk file.
     */
    public static final String PAYMENTS_BULK_UPLAOD_FCM_API = JetspeedResources
            .getString("payments.bulk.uplaod.fcm.api");

    /**
     * FCM endpoint listing the payments of a debtor.
     */
    public static final String GET_ALL_PAYMENTES_FCM_API = JetspeedResources
            .getString("get.all.paymentes.fcm.api", "");

    /**
     * FCM endpoint of the payments approval summary.
     */
    public static final String PAYMENTS_APPROVAL_SUMMARY_FCM_API = JetspeedResources
            .getString("payments.approval.summary.fcm.api");

    /**
     * FCM endpoint of the payment notifications and actions.
     */
    public static final String PAYMENTS_NOTIFICATION_AND_ACTION = JetspeedResources
            .getString("payments.notification.and.action");

    /**
     * Whether holidays in the past are refused in the holiday calendar.
     */
    public static final boolean HOLIDAY_CALENDAR_PAST_DATE_VALIDATION_ENABLED = JetspeedResources
            .getBoolean("holiday.calendar.past.date.validation.enabled", false);

    /**
     * Seconds after which the OTP count of a reauthentication is reset.
     */
    public static final int OTP_RESEND_MAX_TIMEOUT = JetspeedResources.getInt("otp.resend.max.timeout", 300);

    /**
     * Maximum size in bytes of a beneficiary upload file.
     */
    public static final long BENEFICIARY_UPLOAD_MAX_SIZE = JetspeedResources
            .getLong("beneficiary.upload.max.size", TurbineUpload.getSizeMax());

    /**
     * File extensions allowed for the bulk and beneficiary upload files.
     */
    public static final List<String> BENEFICIARY_UPLOAD_ALLOWED_EXT =
            Arrays.asList(JetspeedResources.getStringAsArray("services.UploadService.bulk.and.beneficiary.extensions.allowed"));

    /**
     * Whether the additional fields of the payments Open API are validated from the XSL.
     */
    public static final boolean OPENAPI_ADDITIONAL_FIELDS_VALIDATION_FROM_XSL = JetspeedResources
            .getBoolean("openapi.additional.fields.validation.from.xsl", false);

    /**
     * Whether an email address identifies a single user.
     */
    public static final boolean UNIQUE_EMAIL_ID = JetspeedResources.getBoolean("unique.email.id", false);

    /**
     * Message digest algorithm of the reauthentication hash keys.
     */
    public static final String MESSAGE_DIGEST_ALGORITHM = JetspeedResources
            .getString("message.digest.algorithm", "SHA-256");

    /**
     * Maximum length of the beneficiary name.
     */
    public static final int BENEFICIARY_NAME_LENGTH = JetspeedResources.getInt("beneficiary.name.length", 35);

    /**
     * Validation of the beneficiary address for RTGS payments.
     */
    public static final String BENEFICIARY_VALIDATION_ADDRESS_REGEX_RTGS = JetspeedResources
            .getString("beneficiary.validation.address.regex.rtgs", BENEFICIARY_VALIDATION_ADDRESS_REGEX);

    /**
     * Validation of the beneficiary account number for MUPS payments.
     */
    public static final String BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX_MUPS = JetspeedResources
            .getString("beneficiary.validation.accountno.regex.mups", BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX);

    /**
     * Validation of the beneficiary account number for MEPS payments.
     */
    public static final String BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX_MEPS = JetspeedResources
            .getString("beneficiary.validation.accountno.regex.meps", BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX);

    /**
     * Validation of the beneficiary account number for RTGS payments.
     */
    public static final String BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX_RTGS = JetspeedResources
            .getString("beneficiary.validation.accountno.regex.rtgs", BENEFICIARY_ACCOUNT_NO_VALIDATION_REGEX);

    /**
     * Whether the bearer access tokens of the Angular screens are validated and refreshed.
     */
    public static final boolean UX_ENABLE_ACCESS_TOKEN = JetspeedResources
            .getBoolean("ux.enable.access.token", false);

    /**
     * FCM endpoint of the upcoming payments summary.
     */
    public static final String UPCOMING_PAYMENTS_SUMMARY_FCM_API = JetspeedResources
            .getString("upcoming.payments.summary.fcm.api");

    /**
     * Number of days ahead of the upcoming payments.
     */
    public static final long UPCOMING_PAYMENT_DAYS = JetspeedResources.getLong("upcoming.payment.days", 30L);

    /**
     * Whether the narratives of the export letters of credit are displayed.
     */
    public static final boolean DISPLAY_EL_NARRATIVE = JetspeedResources
            .getBoolean("display.el.narrative", false);

    /**
     * Length of a cheque number.
     */
    public static final String CHEQUE_NUMBER_LENGTH = JetspeedResources
            .getString("cheque.number.length", "6");

    /**
     * Whether the standby checkbox of the letters of credit is disabled.
     */
    public static final boolean STANDBY_CHECKBOX_DISABLED = JetspeedResources
            .getBoolean("standby.checkbox.disabled", false);

    /**
     * Text put between the product code and the sequence of a generated template name.
     */
    public static final String TEMPLATE_NAME_FORMAT = JetspeedResources
            .getString("template.name.format", "_");

    /**
     * Logo of the PDF documents.
     */
    public static final String PDF_LOGO_PATH = JetspeedResources.getString("pdf.logo.path", "");

    /**
     * Whether the event reference column is shown in the trade inquiries.
     */
    public static final boolean TRADE_INQUIRY_EVENT_REF_COLUMN_ENABLED = JetspeedResources
            .getBoolean("trade.inquiry.event.ref.column.enabled", false);

    /**
     * Whether the liability amount is displayed.
     */
    public static final boolean DISPLAY_LIABILITY_AMOUNT = JetspeedResources
            .getBoolean("display.liability.amount", false);

    /**
     * Standard shipment period.
     */
    public static final String SHIPMENT_PERIOD_STANDARD = JetspeedResources
            .getString("shipment.period.standard", "");

    /**
     * Whether the user profile self administration is enabled.
     */
    public static final boolean USER_PROFILE_SELF_ADMINISTRATION_ENABLED = JetspeedResources
            .getBoolean("user.profile.self.administration.enabled", false);

    /**
     * Whether the user authorisation self administration is enabled.
     */
    public static final boolean USER_AUTHORISATION_SELF_ADMINISTRATION_ENABLED = JetspeedResources
            .getBoolean("user.authorisation.self.administration.enabled", false);

    /**
     * Port name of the entitlement (licence) server session.
     */
    public static final String EM_PORT_NAME = JetspeedResources.getString("em.port.name");

    /**
     * Application name given to the entitlement (licence) server.
     */
    public static final String APPLICATION_NAME = JetspeedResources.getString("application.name");

    /**
     * Heart beat in seconds of the entitlement (licence) server session.
     */
    public static final int EM_HEART_BEAT = JetspeedResources.getInt("em.heart.beat", 60);

    /**
     * Publish interval in seconds of the entitlement (licence) server session.
     */
    public static final int EM_PUBLISH_INTERVAL = JetspeedResources.getInt("em.publish.interval", 60);

    /**
     * Primary host of the entitlement (licence) server.
     */
    public static final String EM_PRIMARY_HOST = JetspeedResources.getString("em.primary.host");

    /**
     * Secondary host of the entitlement (licence) server.
     */
    public static final String EM_SECONDARY_HOST = JetspeedResources.getString("em.secondary.host");

    /**
     * Port of the entitlement (licence) server.
     */
    public static final int EM_PORT_NUMBER = JetspeedResources.getInt("em.port.number", 0);

    /**
     * Secret key of the captcha provider.
     */
    public static final String CAPTCHA_SECRET_KEY = JetspeedResources.getString("captcha.secret.key");

    /**
     * Minimum score of a reCAPTCHA version 3 answer.
     */
    public static final double CAPTCHA_SCORE = JetspeedResources.getDouble("captcha.score", 0.5);

    /**
     * Password of the key entry of the OpenID Connect encryption key store.
     */
    public static final String OIDC_SSO_ENCRYPTION_KEYENTRY_PSWD = JetspeedResources
            .getString("oidc.sso.encryption.keyentry.pswd");

    /**
     * Alias of the key entry of the OpenID Connect encryption key store.
     */
    public static final String OIDC_SSO_ENCRYPTION_KEYENTRY_ALIAS = JetspeedResources
            .getString("oidc.sso.encryption.keyentry.alias");

    /**
     * OpenID Connect encryption key store.
     */
    public static final String OIDC_SSO_ENCRYPTION_KEYSTORE_LOCATION = JetspeedResources
            .getString("oidc.sso.encryption.keystore.location");

    /**
     * Password of the OpenID Connect encryption key store.
     */
    public static final String OIDC_SSO_ENCRYPTION_KEYSTORE_PSWD = JetspeedResources
            .getString("oidc.sso.encryption.keystore.pswd");

    /**
     * Maximum number of references loaded by the reference search.
     */
    public static final int FCC_SEARCH_REFID_LOAD_LIMIT = JetspeedResources
            .getInt("fcc.search.refid.load.limit", 100);

    /**
     * URL of the cash management application for the bank users.
     */
    public static final String CASH_MANAGEMENT_BANK_URL = JetspeedResources
            .getString("cashManagement.bank.url", "");

    /**
     * Cash management page verifying the roles for the bank users.
     */
    public static final String CASHMANAGEMENT_BANK_VERIFY_ROLES_HOMEPAGE = JetspeedResources
            .getString("cashManagement.bank.verify.roles.homepage", "");

    /**
     * Cash management page redirecting automatically.
     */
    public static final String CASHMANAGEMENT_AUTO_REDIRECT = JetspeedResources
            .getString("cashManagement.auto.redirect", "");

    /**
     * Request parameter of the cash management page verifying the roles.
     */
    public static final String CASHMANAGEMENT_VERIFY_ROLES_REQUEST_PARAM = JetspeedResources
            .getString("cashManagement.verify.roles.request.param", "");

    /**
     * Request parameter of the cash management page verifying the roles for the bank users.
     */
    public static final String CASHMANAGEMENT_BANK_VERIFY_ROLES_REQUEST_PARAM = JetspeedResources
            .getString("cashManagement.bank.verify.roles.request.param", "");

    /**
     * Whether the XSRF token cookie is hidden from the scripts (the Angular client reads it).
     */
    public static final boolean COOKIE_HTTP_ONLY = JetspeedResources.getBoolean("cookie.http.only", false);

    /**
     * Path of the XSRF token cookie.
     */
    public static final String COOKIE_PATH = JetspeedResources.getString("cookie.path", "/");

    /**
     * Whether the XSRF token cookie is sent over secure connections only.
     */
    public static final boolean COOKIE_SECURE = JetspeedResources.getBoolean("cookie.secure", true);

    /**
     * SameSite attribute of the XSRF token cookie.
     */
    public static final String COOKIE_SAME_SITE = JetspeedResources.getString("cookie.same.site", "Strict");

    /**
     * Application server running the portal, e.g. WEBSPHERE.
     */
    public static final String WEB_APPLICATION_SERVER = JetspeedResources
            .getString("web.application.server", "");

    /**
     * Text put before the session id in the JSESSIONID cookie.
     */
    public static final String WEB_JSESSION_ID_PREFIX = JetspeedResources
            .getString("web.jsession.id.prefix", "");

    /**
     * Text put after the session id in the JSESSIONID cookie.
     */
    public static final String WEB_JSESSION_ID_SUFFIX = JetspeedResources
            .getString("web.jsession.id.suffix", "");

    /**
     * Payment system of the fee API.
     */
    public static final String PAYMENT_SYSTEM = JetspeedResources.getString("payment.system", "");

    /**
     * Age in days from which the auto saved data is deleted.
     */
    public static final String AUTOSAVE_DATA_DELETE_FREQUENCY = JetspeedResources
            .getString("autosave.data.delete.frequency", "30");

    /**
     * Products whose submissions are checked for idempotency.
     */
    public static final List<String> LIST_IDEMPOTENCY_PRODUCTS =
            Arrays.asList(JetspeedResources.getStringAsArray("list.idempotency.products"));

    /**
     * Transaction types whose submissions are checked for idempotency.
     */
    public static final List<String> LIST_IDEMPOTENCY_TRANSACTION_TYPES =
            Arrays.asList(JetspeedResources.getStringAsArray("list.idempotency.transaction.types"));

    /**
     * Whether the XSRF token of the Angular requests is checked.
     */
    public static final boolean ENABLE_CSRF_CHECK = JetspeedResources.getBoolean("enable.csrf.check", true);

    /**
     * Whether the users log in through OpenID Connect single sign on.
     */
    public static final boolean OIDC_SSO_ENABLED = JetspeedResources.getBoolean("oidc.sso.enabled", false);

    /**
     * Whether the parameters of the API requests are checked against the blacklisted patterns.
     */
    public static final Boolean GENERIC_PARAMETER_VALIDATION_ENABLED = JetspeedResources
            .getBoolean("generic.parameter.validation.enabled", false);

    /**
     * Patterns refused in the parameters of the API requests.
     */
    public static final List<String> GENERIC_PARAMETER_VALIDATION_BLACKLIST_PATTERNS =
            Arrays.asList(JetspeedResources.getStringAsArray("generic.parameter.validation.blacklist.patterns"));

    /**
     * Patterns exempted from the parameter validation.
     */
    public static final List<String> GENERIC_PARAMETER_VALIDATION_EXEMPTED_PATTERNS =
            Arrays.asList(JetspeedResources.getStringAsArray("generic.parameter.validation.exempted.patterns"));

    /**
     * Packages of the request objects whose fields are validated.
     */
    public static final List<String> GENERIC_PARAMETER_VALIDATION_POJO_PACKAGES =
            Arrays.asList(JetspeedResources.getStringAsArray("generic.parameter.validation.pojo.packages"));

    /**
     * Scope of the API id check of the Open APIs.
     */
    public static final String OPEN_APIID_CHECK_SCOPE = JetspeedResources
            .getString("open.apiid.check.scope", "");

    /**
     * URL of the secured token of the chat bot.
     */
    public static final String FCCUI_CHATBOT_URL = JetspeedResources.getString("fccui.chatbot.url");

    /**
     * Origin URL of the chat bot.
     */
    public static final String FCCUI_CHATBOT_ORIGIN_URL = JetspeedResources
            .getString("fccui.chatbot.origin.url");

    /**
     * Number of past days of the transactions approved or rejected by the bank.
     */
    public static final String BANK_APPROVAL_AND_REJECTION_DAYS = JetspeedResources
            .getString("bank.approval.and.rejection.days", "7");

    /**
     * Number of accounts shown first in the account balances.
     */
    public static final int INITIAL_ACCOUNT_COUNT = JetspeedResources.getInt("initial.account.count", 5);

    /**
     * Session timeout in seconds (-1 when not set).
     */
    public static final int SESSION_TIME_OUT = JetspeedResources.getInt("session.timeout", -1);

    /**
     * Idle timeout of the session (-1 when not set).
     */
    public static final int SESSION_IDLE_TIME_OUT = JetspeedResources.getInt("session.idle.timeout", -1);

    /**
     * Maximum duration of a session (-1 when not set).
     */
    public static final long SESSION_MAX_DURATION = JetspeedResources.getLong("session.max.duration", -1L);

    /**
     * Time before the end of the session at which the user is alerted (-1 when not set).
     */
    public static final long SESSION_MAX_DURATION_ALERT = JetspeedResources
            .getLong("session.max.duration.alert", -1L);

    /**
     * Whether the video chat is enabled.
     */
    public static final boolean VIDEOCHAT_ENABLE = JetspeedResources.getBoolean("videochat.enable", false);

    /**
     * Whether the bank users see the list of the authorisers in the audit users popup.
     */
    public static final boolean DISPLAY_AUTHORIZERS_LIST_FOR_BANK_IN_AUDIT_USERS_POPUP = JetspeedResources
            .getBoolean("display.authorizers.list.for.bank.in.audit.users.popup", false);

    /**
     * Credential file of the speech to text service of the voice search.
     */
    public static final String GOOGLE_SPEECH_TO_TEXT_CREDENTIAL_FILE_PATH = JetspeedResources
            .getString("google.speech.to.text.credential.file.path");

    /**
     * Address of the speech to text service of the voice search (its REST transport), the service's own by default.
     */
    public static final String GOOGLE_SPEECH_TO_TEXT_ENDPOINT = JetspeedResources
            .getString("google.speech.to.text.endpoint", "speech.googleapis.com:443");

    /**
     * Provider of the syndicated news.
     */
    public static final String SYNDICATED_NEWS_PROVIDERNAME = JetspeedResources
            .getString("syndicated.news.providername", "");

    /**
     * File extensions allowed for the MT700 files.
     */
    public static final List<String> MT700_FILE_EXTENSIONS_ALLOWED =
            Arrays.asList(JetspeedResources.getStringAsArray("mt700.file.extensions.allowed"));

    /**
     * Pages shown when the session is invalid.
     */
    public static final List<String> SESSION_INVALID_LANDING_PAGES =
            Arrays.asList(JetspeedResources.getStringAsArray("session.invalid.landing.pages"));

    /**
     * Whether the mid rate of the exchange rates is used.
     */
    public static final boolean USE_MIDRATE_EXCHANGERATE = JetspeedResources
            .getBoolean("exchange.rate.use.midrate", false);

    /**
     * Whether a rating is requested at logout.
     */
    public static final boolean ENABLE_LOGOUT_RATING_FEATURE = JetspeedResources
            .getBoolean("enable.logout.rating.feature", false);

    /**
     * Home URL of the bank.
     */
    public static final String HOME_URL = JetspeedResources.getString("home.url", "");

    /**
     * URL of the global dashboard.
     */
    public static final String GLOBAL_DASHBOARD_URL = JetspeedResources.getString("global.dashboard.url");

    /**
     * Whether the purchase order assistant is enabled.
     */
    public static final boolean PURCHASE_ORDER_ASSISTANT = JetspeedResources
            .getBoolean("purchase.order.assistant", false);

    /**
     * Page sizes offered in the event listings.
     */
    public static final List<String> EVENT_LISITNG_PAGESIZEOPTIONS =
            Arrays.asList(JetspeedResources.getStringAsArray("event.listing.page.size.options"));

    /**
     * Mime types shown by the document viewer.
     */
    public static final List<String> DOC_VIEWER_MIME_TYPES =
            Arrays.asList(JetspeedResources.getStringAsArray("doc.viewer.mime.types"));

    /**
     * Whether the bill reference is shown.
     */
    public static final boolean BILL_REFERENCE_ENABLED = JetspeedResources
            .getBoolean("show.billReference", false);

    /**
     * Whether zip files may be uploaded.
     */
    public static final boolean UPLOADSERVICE_ALLOW_ZIP = JetspeedResources
            .getBoolean("uploadService.allow.zip", false);

    /**
     * Whether the license section is shown in the trade products.
     */
    public static final boolean SHOW_LICENSE_SECTION_TRADE_PRODUCT = SHOW_LICENSE_SECTION_FOR_TRADE_PRODUCTS;

    /**
     * Values filtered out of the SWIFT narratives.
     */
    public static final List<String> SWIFT_NARRATIVE_FILTER_VALUES =
            Arrays.asList(JetspeedResources.getStringAsArray("swift.narrative.filter.values"));

    /**
     * Whether the custom header is shown.
     */
    public static final boolean SHOW_CUSTOM_HEADER = JetspeedResources
            .getBoolean("show.custom.header", false);

    /**
     * Download formats offered for the list data.
     */
    public static final List<String> LIST_DATA_DOWNLOAD_OPTIONS =
            Arrays.asList(JetspeedResources.getStringAsArray("listData.download.options"));

    /**
     * Download formats offered for the list data, MT940 included.
     */
    public static final List<String> LIST_DATA_DOWNLOAD_OPTIONS_INCLUDE_MT940 =
            Arrays.asList(JetspeedResources.getStringAsArray("listData.download.options.include.mt940"));

    /**
     * Maximum number of columns of a list data PDF in portrait mode.
     */
    public static final int LIST_DATA_PDF_MODE_PORTRAIT_COLUMN_COUNT = JetspeedResources
            .getInt("listData.pdf.mode.portrait.column.count", 6);

    /**
     * Date format of the list data Excel downloads.
     */
    public static final String LIST_DATA_EXCEL_DATE_FORMATE = JetspeedResources
            .getString("listData.excel.dateFormat", "dd/MM/yyyy");

    /**
     * Maximum number of records of a list data download.
     */
    public static final int LIST_DATA_MAX_RECORDS_DOWNLOAD = JetspeedResources
            .getInt("listData.max.records.download", 1000);

    /**
     * Maximum number of records of an account statement PDF.
     */
    public static final int ACCOUNT_STATEMENT_PDF_RECORD_LIMIT = JetspeedResources
            .getInt("account.statement.pdf.limit", 500);

    /**
     * Currencies in which the bank shows the equivalent amounts.
     */
    public static final List<String> BANK_EQUIVALENT_CURRENCY_LIST =
            Arrays.asList(JetspeedResources.getStringAsArray("bank.equivalent.currency.list"));

    /**
     * Account types that may be favourites.
     */
    public static final List<String> FAVROUITE_ACCOUNTTYPES =
            Arrays.asList(JetspeedResources.getStringAsArray("favrouite.accounttypes"));

    /**
     * Account types allowed in an account group.
     */
    public static final String[] ALLOWED_ACCOUNT_TYPES_FOR_GROUP = JetspeedResources
            .getStringAsArray("accounttypes.allowed.for.group");

    /**
     * Number of past days of the statements.
     */
    public static final int STATEMENTS_FROM_PAST_N_DAYS = JetspeedResources
            .getInt("statements.from.past.n.days", 30);

    /**
     * Maximum number of frozen columns of a list.
     */
    public static final int FREEZE_COLUMN_MAXLIMIT = JetspeedResources.getInt("freeze.column.maxLimit", 3);

    /**
     * Whether the search of the lists is shown.
     */
    public static final boolean SHOW_LISTDEF_SEARCH = JetspeedResources
            .getBoolean("show.listdef.search", false);

    /**
     * Whether the columns of the lists may be customised.
     */
    public static final boolean ENABLE_CUSTOMIZE_COLUMN = JetspeedResources
            .getBoolean("enable.customize.column", false);

    /**
     * Format of the date ranges.
     */
    public static final String DATE_RANGE_FORMAT = JetspeedResources.getString("date.range.format", "");

    /**
     * Maximum period in days of an account statement search.
     */
    public static final int ACCOUNT_STATEMENT_SEARCH_PERIOD = JetspeedResources
            .getInt("account.statement.search.period", 90);

    /**
     * Number of days ahead of the upcoming payments widget.
     */
    public static final int UPCOMING_PAYMENTS_DURATION_IN_DAYS = JetspeedResources
            .getInt("fcm.upcoming.payments.durationInDays", 30);

    /**
     * Whether the Trusted Types policy is enabled.
     */
    public static final boolean TRUSTED_TYPES_ENABLE = JetspeedResources
            .getBoolean("trustedTypes.enable", false);

    /**
     * Account screens that are Angular screens.
     */
    public static final String[] ANGULAR_ACCOUNT_SCREENS = JetspeedResources
            .getStringAsArray("angular.account.screens");

    /**
     * Whether the advanced filter is shown maximized.
     */
    public static final boolean MAX_ADVANCED_FILTER = JetspeedResources
            .getBoolean("maximize.advancedfilter", false);

    /**
     * Whether the permissions are checked at global level instead of entity or user level.
     */
    public static final boolean ENABLE_GLOBAL_LVL_ROLE_CHECK = JetspeedResources
            .getBoolean("enable.global.lvl.role.check", false);

    /**
     * Font file of the PDF documents.
     */
    public static final String PDF_FONT_FILE_PATH = JetspeedResources.getString("pdf.font.file.path", "");

    /**
     * Validity in seconds of the client side encryption key.
     */
    public static final int CLIENT_SIDE_ENCRYPTION_KEY_TIMEOUT = JetspeedResources
            .getInt("client.side.encryption.key.timeout", 300);

    /**
     * Default currency of the export finance amounts.
     */
    public static final String EXPORT_FINANCE_DEFAULT_CURRENCY = JetspeedResources
            .getString("export.finance.default.amount.currency", "");

    /**
     * Default currency of the import finance amounts.
     */
    public static final String IMPORT_FINANCE_DEFAULT_CURRENCY = JetspeedResources
            .getString("import.finance.default.amount.currency", "");

    /**
     * Default charges option of an amendment.
     */
    public static final String AMEND_CHARGES_DEFAULT = JetspeedResources
            .getString("amend.charges.default", "");

    /**
     * Whether a dialog box is shown after a password change.
     */
    public static final boolean SHOW_DIALOG_BOX_AFTER_PASSWORD_CHANGE = JetspeedResources
            .getBoolean("show.dialog.box.after.password.change", false);

    /**
     * Whether the currency of a banker guarantee may be modified.
     */
    public static final boolean SG_CURRENCY_MODIFICATION = JetspeedResources
            .getBoolean("sg.currency.modification", false);

    /**
     * Whether the currency exchange rate widget is displayed.
     */
    public static final boolean CURRENCY_EXCHANGERATEWIDGET_DISPLAY = JetspeedResources
            .getBoolean("currency.exchangeratewidget.display", false);

    /**
     * Whether the actions of the lists are shown as icons.
     */
    public static final boolean LISTDEF_ACTION_ICONS_ENABLE = JetspeedResources
            .getBoolean("listdef.action.icons.enable", false);

    /**
     * Whether a date picker is shown when documents are added.
     */
    public static final boolean SET_SHOW_DOCUMENT_DATE_PICKER = JetspeedResources
            .getBoolean("show.document.date.picker", false);

    /**
     * ISO codes of the currencies offered.
     */
    public static final List<String> ALL_CURRENCY_LIST_ISO_CODES =
            Arrays.asList(JetspeedResources.getStringAsArray("all.currency.list.iso.codes"));

    /**
     * Number of rows displayed per page.
     */
    public static final int PAGINATION_DISPLAY_LIMIT = JetspeedResources
            .getInt("pagination.display.limit", 10);

    /**
     * Number of top entities kept by the VIP entity refresher.
     */
    public static final int VIPREF_TOP_ENTITIES = JetspeedResources.getInt("vipref.top.entities", 10);

    /**
     * Number of top companies kept by the VIP entity refresher.
     */
    public static final int VIPREF_TOP_COMPANY = JetspeedResources.getInt("vipref.top.company", 10);

    /**
     * Endpoint creating a feedback.
     */
    public static final String FEEDBACK_CREATE_ENDPOINT = JetspeedResources
            .getString("feedback.create.endpoint");

    /**
     * Endpoint listing the feedbacks.
     */
    public static final String FEEDBACK_LIST_ENDPOINT = JetspeedResources.getString("feedback.list.endpoint");

    /**
     * Class path resource holding the account mock data.
     */
    public static final String FETCH_ACCOUNT_MOCK_PATH = JetspeedResources
            .getString("fetch.account.mock.path", "");

    /**
     * Class path resource holding the statement additional details mock data.
     */
    public static final String FETCH_ADDITIONAL_DETAILS_MOCK_PATH = JetspeedResources
            .getString("fetch.additional.details.mock.path", "");

    /**
     * Class path resource holding the cheque image mock data.
     */
    public static final String FETCH_ADDITIONAL_DETAILS_CHEQUE_IMAGE_MOCK_PATH = JetspeedResources
            .getString("fetch.additional.details.cheque.image.mock.path", "");

    /**
     * Number of records requested from the FCM APIs.
     */
    public static final int LIMIT_RESTAPI = JetspeedResources.getInt("limit.restapi", 100);

    /**
     * Whether a NACK from the back office is displayed as the status of the transaction.
     */
    public static final boolean TRADE_ACK_NACK_DISPLAY_STATUS = JetspeedResources
            .getBoolean("trade.ack.nack.display.status", false);

    /**
     * Pause in milliseconds between two batches of FSCM outgoing files.
     */
    public static final long FSCM_OUTGOING_FILES_RELEASE_TIME_INTERVAL = JetspeedResources
            .getLong("fscm.outgoing.files.release.time.interval", 1000L);

    /**
     * Date format of the LoanIQ API.
     */
    public static final String LOANIQ_API_DATE_FORMAT = JetspeedResources
            .getString("loanIQ.api.date.format", "yyyy-MM-dd");

    /**
     * Number of audit records read in one call for the consolidated audit report.
     */
    public static final String AUDIT_CONSOLIDATED_BATCH_SIZE = JetspeedResources
            .getString("audit.consolidated.batch.size", "1000");

    /**
     * Whether the sensitive data of the reports is masked.
     */
    public static final boolean MASKING_ENABLED = JetspeedResources.getBoolean("masking.enabled", false);

    /**
     * Number of past days of the recent notifications.
     */
    public static final int RECENT_NOTIFICATION_DAY_COUNT = JetspeedResources
            .getInt("recent.notification.day.count", 7);

    /**
     * Whether the legal text is displayed for the loans.
     */
    public static final boolean DISPLAY_LEGAL_TEXT_FOR_LOAN = JetspeedResources
            .getBoolean("display.legal.text.for.loan", false);

    /**
     * @return true when the configured SWIFT version ("swift.version") is 2019 or later, so that the
     *         SWIFT 2019 standards release (guarantees as undertakings) applies to SWIFT_2019_PRODUCTS.
     *         The raw setting is read, because getSwiftVersion only knows 2008 and 2018.
     */
    public static boolean isSwift2019Enabled()
    {
        return SWIFT_VERSION >= 2019;
    }

    /**
     * @return true when the configured SWIFT version ("swift.version") is 2023 or later. The raw
     *         setting is read, because getSwiftVersion only knows 2008 and 2018.
     */
    public static boolean isSwift2023Enabled()
    {
        return SWIFT_VERSION >= 2023;
    }

    /**
     * @return true when KTP is the liquidity back office ("liquidity.back.office.ktp").
     */
    public static boolean isKTPEnabled()
    {
        return LIQUIDITY_BACK_OFFICE_KTP;
    }

    /**
     * Returns the value of the field of this class with the given name, keeping its type (a boolean
     * stays a Boolean, a list a List), unlike getResource which turns it into a string.
     *
     * @param key the name of the field, e.g. "EMAIL_FORMAT_REGEX"
     * @return the value of the field, null when the field holds null
     * @throws NoSuchFieldException when this class has no field of that name, e.g. for a
     *         configuration key such as "home.url"
     * @throws IllegalAccessException when the field cannot be read
     */
    public static Object getResourceValue(String key) throws NoSuchFieldException, IllegalAccessException
    {
        return myself.getClass().getDeclaredField(key).get(null);
    }

}
