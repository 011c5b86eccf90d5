/*
 * Holds the portal's codification tables as String constants on an interface with no methods and
 * no state. Each table shares a prefix such as N002 or N047, and it is the prefix, not the text,
 * that tells which table a code belongs to. Every field is set from a literal, so it is a
 * compile-time constant: the Java compiler copies its text into each class that reads it, and any
 * such class keeps the old text until it is recompiled. Codes are matched as exact, case-sensitive
 * strings, so width, leading zeros and letter case all count. The same text often recurs with a
 * different meaning in another table.
 */
package com.oblatro.portal.common.resources;

/**
 * All the constant codifications used in the Service Layer and external ref Data mapping
 */
public interface BusinessCodes {

    // Product Code
    public static final String N001_WILDCARD = "*";
    /**
     * Product codes are two uppercase letters, except N001_LIQ. The wildcard above is '*', the
     * same text as every other *_WILDCARD constant here (N002, N003, N005, N047, N048, N071, N414,
     * N424 to N427). A stored '*' therefore does not by itself show which list it was taken from.
     */
    public static final String N001_BG = "BG";
    public static final String N001_BK = "BK";
    public static final String N001_BN = "BN";
    public static final String N001_BR = "BR";
    public static final String N001_DM = "DM";
    public static final String N001_EC = "EC";
    public static final String N001_EL = "EL";
    public static final String N001_FO = "FO";
    public static final String N001_FT = "FT";
    public static final String N001_IC = "IC";
    public static final String N001_RI = "RI";
    public static final String N001_IN = "IN";
    public static final String N001_IR = "IR";
    public static final String N001_LC = "LC";
    public static final String N001_SE = "SE";
    public static final String N001_LI = "LI";
    public static final String N001_LN = "LN";
    public static final String N001_LT = "LT";
    public static final String N001_PO = "PO";
    public static final String N001_SG = "SG";
    public static final String N001_SI = "SI";
    public static final String N001_SO = "SO";
    public static final String N001_SR = "SR";
    public static final String N001_TF = "TF";
    public static final String N001_TM = "TM";
    public static final String N001_IO = "IO";
    public static final String N001_SW = "SW";
    /**
     * 'CT' is also the text of N202_PRODUCT_QUANTITY_CARTON, just as 'BG' equals
     * N202_PRODUCT_QUANTITY_BAG and 'EA' equals N202_PRODUCT_QUANTITY_PIECE. A unit-of-measure
     * value checked against these product codes would wrongly match, so compare a field only
     * against the table it is coded in.
     */
    public static final String N001_CT = "CT";
    public static final String N001_TS = "TS";
    public static final String N001_ST = "ST";
    public static final String N001_CS = "CS";
    public static final String N001_CX = "CX";
    public static final String N001_EO = "EO";
    public static final String N001_EA = "EA";
    public static final String N001_CF = "CF";
    public static final String N001_FP = "FP";
    public static final String N001_ES = "ES";
    public static final String N001_FX = "FX";
    public static final String N001_XO = "XO";
    public static final String N001_AB = "AB";
    public static final String N001_FR = "FR";
    public static final String N001_FU = "FU";
    public static final String N001_LO = "LO";
    public static final String N001_TD = "TD";
    public static final String N001_LA = "LA";
    public static final String N001_TO = "TO";
    public static final String N001_FA = "FA";
    public static final String N001_SP = "SP";
    public static final String N001_IP = "IP";
    public static final String N001_CN = "CN";
    public static final String N001_CR = "CR";
    public static final String N001_LS = "LS";
    public static final String N001_RS = "RS";
    /**
     * The only three-letter product code. Anything that trims or pads product codes to two
     * characters would turn 'LIQ' into 'LI', which is N001_LI, and the two products could no
     * longer be told apart.
     */
    public static final String N001_LIQ = "LIQ";
    public static final String N001_FB = "FB";

    // Transaction Type Code
    public static final String N002_WILDCARD = "*";
    /**
     * Transaction types are two-digit, zero-padded strings. '1' never equals N002_NEW, and a code
     * parsed to int and printed back becomes '1' unless it is padded again. The numbers have gaps:
     * '25' to '29', '66' to '79', '83' and '84' have no name in this group.
     */
    public static final String N002_NEW = "01";
    public static final String N002_UPDATE = "02";
    public static final String N002_AMEND = "03";
    public static final String N002_EXTEND = "04";
    public static final String N002_ACCEPT = "05";
    public static final String N002_CONFIRM = "06";
    public static final String N002_CONSENT = "07";
    public static final String N002_SETTLE = "08";
    public static final String N002_TRANSFER = "09";
    public static final String N002_DRAWDOWN = "10";
    public static final String N002_REVERSE = "11";
    public static final String N002_DELETE = "12";
    public static final String N002_INQUIRE = "13";
    public static final String N002_CANCEL = "14";
    public static final String N002_REPORTING = "15";
    public static final String N002_REINSTATE = "16";
    public static final String N002_PURGE = "17";
    public static final String N002_PRESENT = "18";
    public static final String N002_ASSIGN = "19";
    public static final String N002_REGISTER = "20";
    public static final String N002_RESUBMIT = "21";
    public static final String N002_ACTVITY_REPORT = "22";
    public static final String N002_PREPAYMENT = "23";
    public static final String N002_CHARGING_ADVICE = "24";
    public static final String N002_INITIAL_BASELINE = "30";
    public static final String N002_BASELINE_RESUBMISSION = "31";
    public static final String N002_BASELINE_AMENDMENT_REQUEST = "32";
    public static final String N002_AMENDMENT_ACCEPT = "33";
    public static final String N002_AMENDMENT_REJECT = "34";
    public static final String N002_DATASET_SUBMISSION = "35";
    public static final String N002_MISMATCH_ACCEPT = "36";
    public static final String N002_MISMATCH_REJECT = "37";
    public static final String N002_STATUS_CHANGE_REQUEST = "38";
    public static final String N002_STATUS_CHANGE_ACCEPT = "39";
    public static final String N002_STATUS_CHANGE_REJECT = "40";
    public static final String N002_STATUS_EXTENSION_REQUEST = "41";
    public static final String N002_STATUS_EXTENSION_ACCEPT = "42";
    public static final String N002_STATUS_EXTENSION_REJECT = "43";
    public static final String N002_STORE_DATASET_REQUEST = "44";
    public static final String N002_STATUS_REPORT_REQUEST = "45";
    public static final String N002_TRANSACTION_REPORT_REQUEST = "46";
    public static final String N002_ACTIVITY_REPORT_REQUEST = "47";
    public static final String N002_ACTIVITY_REPORT_SETUP_REQUEST = "48";
    public static final String N002_INTENT_TO_PAY_NOTIFICATION = "49";
    public static final String N002_ROLE_AND_BASELINE_ACCEPT = "50";
    public static final String N002_ROLE_AND_BASELINE_REJECT = "51";
    public static final String N002_SPECIAL_REQUEST = "52";
    public static final String N002_RESET = "53";
    public static final String N002_IN_BULK = "54";
    public static final String N002_PAYMENT_REQUEST = "55";
    public static final String N002_PRE_DEBIT_NOTIFICATION = "56";
    public static final String N002_PAY_AT_MATURITY = "57";
    public static final String N002_REPRICING = "58";
    public static final String N002_PAYMENT_MATCH = "59";
    public static final String N002_PAYMENT_MISMATCH = "60";
    public static final String N002_PAYMENT = "61";
    public static final String N002_BACKOFFICE_UPDATE = "62";
    public static final String N002_FINANCE = "63";
    public static final String N002_BASELINE_MATCH = "64";
    public static final String N002_BASELINE_MISMATCH = "65";
    public static final String N002_PERMISSION_DRAFT_REQUEST = "80";
    /**
     * Declared before N002_STATUS_REPORT although its code is higher. Declaration order is not
     * value order in these tables, so anything that needs codes in ascending order must sort by
     * value.
     */
    public static final String N002_ERROR_REPORT = "82";
    public static final String N002_STATUS_REPORT = "81";
    public static final String N002_INVOICE_SETTLE = "85";
    public static final String N002_DEAL_NAME_CHANGE = "86";
    public static final String N002_FACILITY_NAME_CHANGE = "87";

    // Transaction Operation (Action code)
    public static final String N003_WILDCARD = "*";
    /**
     * Action codes are always two characters: '01' to '99', then 'A0' to 'A9'. As strings the
     * letter-led codes sort after '99', because '9' (57) comes before 'A' (65) in ASCII.
     * Integer.parseInt throws on them, so they must be handled only as text.
     */
    public static final String N003_AMEND_INC = "01";
    public static final String N003_AMEND_DEC = "02";
    public static final String N003_AMEND_TERMS = "03";
    public static final String N003_NEW_UPLOAD = "04";
    public static final String N003_AMEND_RELEASE = "05";
    public static final String N003_BACK_TO_BACK = "06";
    public static final String N003_GENERATION = "07";
    public static final String N003_DISCREPANT_ACK = "08";
    public static final String N003_DISCREPANT_NACK = "09";
    public static final String N003_VERSION = "10";
    public static final String N003_NEW_FREE_FORMAT = "11";
    public static final String N003_TRANSFER = "12";
    public static final String N003_ORDER_ACK = "13";
    public static final String N003_ORDER_NACK = "14";
    public static final String N003_CLOSE = "15";
    public static final String N003_PAYMENT = "16";
    public static final String N003_NO_PAYMENT = "17";
    public static final String N003_UPDATE = "18";
    public static final String N003_ASSIGNEE = "19";
    public static final String N003_EXTEND = "20";
    public static final String N003_PAY = "21";
    public static final String N003_CANCEL = "22";
    public static final String N003_CONFIRM = "23";
    public static final String N003_CORRESPONDENCE = "24";
    public static final String N003_SETTLEMENT_REQUEST = "25";
    public static final String N003_ROLLOVER_INC = "26";
    public static final String N003_ROLLOVER_DEC = "27";
    public static final String N003_ROLLOVER = "28";
    public static final String N003_REVERSE = "29";
    public static final String N003_REBOOK = "30";
    public static final String N003_TAKEDOWN = "31";
    public static final String N003_UPTAKE = "32";
    public static final String N003_FX_EXTEND = "33";
    public static final String N003_SPLIT = "34";
    public static final String N003_NEGOTIATION_DISCOUNT = "35";
    public static final String N003_SEND_PAYMENT_ACCEPTANCE = "36";
    public static final String N003_AMEND_INSTRUCTIONS = "37";
    public static final String N003_PARTIAL_PAYMENT = "38";
    public static final String N003_FINAL_FULL_PAYMENT = "39";
    public static final String N003_DRAWDOWN = "40";
    public static final String N003_ACCEPTANCE = "41";
    public static final String N003_CURTAILMENTS = "42";
    public static final String N003_FULL_PAYOFF = "43";
    public static final String N003_REPURCHASE = "44";
    public static final String N003_LOAN_SOLD = "45";
    public static final String N003_SHORT_PAYOFF_THIRD_PARTY = "48";
    public static final String N003_ACTUAL_ACTUAL = "49";
    public static final String N003_SCHEDULED_ACTUAL = "50";
    public static final String N003_ACTUAL_SCHEDULED = "51";
    public static final String N003_SCHEDULED_SCHEDULED = "52";
    public static final String N003_OPEN_STATUS = "53";
    public static final String N003_IN_PROCESS_STATUS = "54";
    public static final String N003_REJECTED_STATUS = "55";
    public static final String N003_REJECTED_UNDER_REVIEW_STATUS = "56";
    public static final String N003_APPROVED_STATUS = "57";
    public static final String N003_SENT_STATUS = "58";
    public static final String N003_FAIL_STATUS = "59";
    public static final String N003_PASS_STATUS = "60";
    public static final String N003_TERMINATE = "61";
    public static final String N003_CLAIM_ACK = "62";
    public static final String N003_CLAIM_NACK = "63";
    public static final String N003_RESUBMITTED = "64";
    public static final String N003_BOOKOFF_REQUEST = "65";
    public static final String N003_ACK = "66";
    public static final String N003_NACK = "67";
    public static final String N003_CANCELLATION_REQUEST = "68";
    /**
     * '84' is declared among the 60s and 70s. In the same way, N003_PAYMENT_SPLIT ('93'),
     * N003_AMENDMENT_ADVICE_ACK/NACK ('46', '47') and N003_BUYER_INITIATED/N003_SELLER_INITIATED
     * ('69', '83') sit away from their numeric neighbours. Scan the whole group for a code before
     * reusing it, because a duplicate would compile without any warning.
     */
    public static final String N003_CLEARED = "84";
    public static final String N003_RESUBMISSION_ACK = "70";
    public static final String N003_RESUBMISSION_NACK = "71";
    public static final String N003_INVOICE_PRESENT_ACK = "72";
    public static final String N003_INVOICE_PRESENT_NACK = "73";
    public static final String N003_EARLY_PAYMENT_REQUEST = "74";
    public static final String N003_EARLY_PAYMENT_REFUSAL = "75";
    public static final String N003_EARLY_PAYMENT_REQ_ACK = "76";
    public static final String N003_EARLY_PAYMENT_REQ_NACK = "77";
    public static final String N003_FINANCE_REQ = "78";
    public static final String N003_FINANCE_REFUSAL = "79";
    public static final String N003_PAYMENT_SPLIT = "93";
    public static final String N003_DEALER_FINANCING_REGISTRATION = "81";
    public static final String N003_INVOICE_FINANCING_REGISTRATION = "82";
    public static final String N003_APPROVED_FINANCING_REQUEST = "85";
    public static final String N003_APPROVED_FINANCING_REFUSAL = "86";
    public static final String N003_REMITTANCE_LETTER_GENERATION = "87";
    public static final String N003_WORDING_ACK = "88";
    public static final String N003_WORDING_NACK = "89";
    public static final String N003_OFFER_ACK = "91";
    public static final String N003_OFFER_NACK = "92";
    public static final String N003_REQUEST_FOR_PAYMENT = "94";
    public static final String N003_REQUEST_FOR_ACCEPTANCE = "95";
    public static final String N003_REQUEST_FOR_CANCELLATION = "96";
    public static final String N003_AMENDMENT_ADVICE_ACK ="46";
    public static final String N003_AMENDMENT_ADVICE_NACK ="47";
    public static final String N003_REQUEST_FOR_REPRICING = "97";
    public static final String N003_OTHER = "99";
    public static final String N003_BUYER_INITIATED = "69";
    public static final String N003_SELLER_INITIATED = "83";
    public static final String N003_APF_SELLER_UPLOAD_INVOICE_ACK = "90";
    public static final String N003_APF_SELLER_UPLOAD_INVOICE_NACK = "98";
    /**
     * First letter-led action code. 'A0' to 'A9' carry on past N003_OTHER ('99') and use up the A
     * series, so a code after 'A9' needs another leading letter to stay two characters wide.
     */
    public static final String N003_APF_SELLER_UPLOAD_FINANCE_REQUEST = "A0";
    public static final String N003_APF_SELLER_UPLOAD_FINANCE_REFUSAL = "A1";
    public static final String N003_APF_BUYER_UPLOAD_FINANCE_REQUEST = "A2";
    public static final String N003_APF_BUYER_UPLOAD_FINANCE_REFUSAL = "A3";
    public static final String N003_FINANCE_REPAY_REQ = "A4";
    public static final String N003_FINANCE_REPAY_REFUSAL = "A5";
    public static final String N003_FINANCE_REPAY_BO = "A6";
    public static final String N003_LIQUIDATION = "A7";
    public static final String N003_ROLLBACK = "A8";
    public static final String N003_TAKEUP = "A9";

    // Form status code
    public static final String N004_INCOMPLETE = "01";
    /**
     * Form status codes run '01' to '09', then '11', then '51' to '56'. '08' is declared after
     * '09', and '10' and '12' to '50' have no name. These codes share text with other tables: '03'
     * here also reads as N002_AMEND and N003_AMEND_TERMS.
     */
    public static final String N004_UNCONTROLLED = "02";
    public static final String N004_CONTROLLED = "03";
    public static final String N004_ACKNOWLEDGED = "04";
    public static final String N004_INCOMPLETE_BANK = "05";
    public static final String N004_UNCONTROLLED_BANK = "06";
    public static final String N004_ERROR = "07";
    public static final String N004_CANCEL = "09";
    public static final String N004_INCOMPLETE_IN_SESSION = "08";
    public static final String N004_REVISE = "11";
    public static final String N004_BUSINESS_VALIDATED = "51";
    public static final String N004_BUSINESS_REJECT = "52";
    public static final String N004_FINANCIAL_REJECT = "53";
    public static final String N004_CHECKER_RETURN = "54";
    public static final String N004_CHECKER_RETURN_ACKNOWLEDGED = "55";
    public static final String N004_MAKER_DRAFT_ACKNOWLEDGED = "56";

    // Transaction Status Code
    public static final String N005_WILDCARD = "*";
    /**
     * Transaction statuses use the same two-character scheme as N003 but give each code its own
     * meaning. '05' is SETTLED here, N002_ACCEPT in N002 and N003_AMEND_RELEASE in N003, so a
     * status column must be compared only against N005 names.
     */
    public static final String N005_REJECTED = "01";
    public static final String N005_PENDING = "02";
    public static final String N005_NEW = "03";
    public static final String N005_ACCEPTED = "04";
    public static final String N005_SETTLED = "05";
    public static final String N005_CANCELLED = "06";
    public static final String N005_UPDATED = "07";
    public static final String N005_AMENDED = "08";
    public static final String N005_EXTENDED = "09";
    public static final String N005_PURGED = "10";
    public static final String N005_RELEASED = "11";
    public static final String N005_DISCREPANT = "12";
    public static final String N005_PART_SETTLED = "13";
    public static final String N005_PART_SIGHT_PAID = "14";
    public static final String N005_FULL_SIGHT_PAID = "15";
    public static final String N005_NOTIFICATION_OF_CHARGES = "16";
    public static final String N005_VERSION_DONE = "17";
    public static final String N005_INPROGRESS = "18";
    public static final String N005_TRACER = "19";
    public static final String N005_PENDING_CONSENT = "20";
    public static final String N005_UTILIZED = "21";
    public static final String N005_EXPIRE = "22";
    public static final String N005_PAID = "23";
    public static final String N005_REQUEST_FOR_SETTLEMENT = "24";
    public static final String N005_PART_APPROVED = "25";
    public static final String N005_BILL_CLEAN = "26";
    public static final String N005_IO_REGISTERED = "27";
    public static final String N005_APPROVED_BY_CONSENT = "28";
    public static final String N005_RELEASE_ACCEPTED = "29";
    public static final String N005_DECREASE_ACCEPTED = "30";
    public static final String N005_AMENDMENT_AWAITING_BENEFICIARY_APPROVAL = "31";
    public static final String N005_AMENDMENT_REFUSED = "32";
    public static final String N005_PAYMENT_REFUSED = "33";
    public static final String N005_GENERAL_REQUEST = "34";
    public static final String N005_RECURRING_TRANSFER = "35";
    public static final String N005_LAST_RECURRING_TRANSFER = "36";
    public static final String N005_LAST_RECURRING_TRANSFER_REJECTED = "37";
    public static final String N005_POST_DATED_PENDING = "38";
    public static final String N005_RECURRING_PENDING = "39";
    public static final String N005_PRINTED = "40";
    public static final String N005_PRODUCT_REJECTED = "41";
    public static final String N005_EXPIRED = "42";
    public static final String N005_FINALISED = "43";
    public static final String N005_REQUEST_ACCEPTANCE = "44";
    public static final String N005_PRESENTED = "45";
    public static final String N005_ELIGIBLE = "46";
    public static final String N005_NOT_ELIGIBLE = "47";
    public static final String N005_INVOICE_ACCEPTED = "48";
    public static final String N005_INVOICE_REJECTED = "49";
    public static final String N005_EARLY_PAYMENT_REQUEST = "50";
    public static final String N005_RETURNED = "51";
    public static final String N005_EARLY_PAYMENT_ACK = "52";
    public static final String N005_EARLY_PAYMENT_NACK = "53";
    public static final String N005_FINANCING_REQ = "54";
    public static final String N005_RESUBMITTED = "55";
    public static final String N005_FINANCING_REFUSAL = "56";
    public static final String N005_POSTDATED_RECURRING_INPROGRESS = "57";
    public static final String N005_POSTDATED_REJECTED = "58";
    public static final String N005_RECURRING_NOT_LAST_TRANSFER_REJECTED = "59";
    public static final String N005_EARLY_PAYMENT_REFUSAL = "60";
    /**
     * After '61' the numeric statuses resume at '65'. '62' to '64' and '83' have no N005 name, and
     * a lookup on them returns nothing from this group.
     */
    public static final String N005_INITIAL="61";
    public static final String N005_PARTIALLY_MATCHED = "65";
    public static final String N005_ESTABLISHED = "66";
    public static final String N005_PROPOSED = "67";
    public static final String N005_REACTIVATE_REQUESTED = "68";
    public static final String N005_REQUEST_PAYMENT = "69";
    public static final String N005_REGISTERED = "70";
    public static final String N005_UNREGISTERED = "71";
    public static final String N005_PO_ESTABLISHED = "72";
    public static final String N005_LC_REGISTERED = "73";
    public static final String N005_MATCH = "74";
    public static final String N005_MISMATCH = "75";
    public static final String N005_APPROVED = "76";
    public static final String N005_CLOSED = "77";
    public static final String N005_WORDING_UNDER_REVIEW = "78";
    public static final String N005_FINAL_WORDING = "79";
    public static final String N005_RENEWED = "80";
    public static final String N005_CANCEL_AWAITING_COUNTERPARTY_RESPONSE = "81";
    public static final String N005_CANCEL_REFUSED = "82";
    public static final String N005_CLAIM_PRESENTATION = "84";
    public static final String N005_CLAIM_SETTLEMENT = "85";
    public static final String N005_EXTEND_PAY = "86";
    public static final String N005_CLAIM_ACCEPTED = "87";
    public static final String N005_CLAIM_REJECTED = "88";
    public static final String N005_AWAITING_DOCUMENTS = "89";
    public static final String N005_ACTIVE = "90";
    public static final String N005_ACTIVE_LINKED = "91";
    public static final String N005_CONFIRM = "92";
    public static final String N005_FILLED = "93";
    public static final String N005_INTERIM_EXPIRED = "94";
    public static final String N005_PENDING_FILL = "95";
    public static final String N005_APPROVED_FINANCING_REQUEST = "96";
    public static final String N005_APPROVED_FINANCING_REFUSAL = "97";
    public static final String N005_PROVISIONAL = "98";
    public static final String N005_OTHER = "99";
    /**
     * Letter-led statuses begin here. Of 'A0' to 'A9', only A0, A3, A6, A8 and A9 are named, and
     * 'AA' is named for N005_INTENT_TO_PAY.
     */
    public static final String N005_BUSINESS_REJECTED = "A0";
    public static final String N005_BOOK_OFF = "A3";
	public static final String N005_PAYMENT_REQUEST = "A6";
	public static final String N005_AMENDMENT_ACCEPTED = "A8";
    /**
     * 'AA' is declared before 'A9' but sorts after it as a string. The first characters tie, then
     * '9' (57) is compared with 'A' (65), so "A9".compareTo("AA") is negative.
     */
    public static final String N005_INTENT_TO_PAY = "AA";
    public static final String N005_PRE_ADVISE_BILL = "A9";
    public static final String N005_CLAIM_IN_PROGRESS = "B0";
    public static final String N005_GENERAL_CLAIM_REQUEST = "B1";
    public static final String N005_CLAIM_WITHDRAWN = "B2";
    public static final String N005_INVALID_CLAIM_REJECTED = "B3";
    public static final String N005_CLAIM_PENDING = "B4";
    public static final String N005_ADVICE_OF_RENEWAL = "B5";
    public static final String N005_ADVICE_OF_DIARISED_AMENDMENT = "B6";
    public static final String N005_PERIODIC_CHARGE_ADVISE = "B7";
    public static final String N005_CLAIM_CLOSED = "B8";
    public static final String N005_INVOICE_PENDING_ACCEPTANCE = "B9";
    /**
     * The C series starts at 'C1', with no 'C0'. The B, D and E series start at 'B0', 'D0' and
     * 'E0', and the F series starts at 'F1'. Each letter series is filled up to its '9' before the
     * next letter is used.
     */
    public static final String N005_ADVICE = "C1";
    public static final String N005_PRE_ADVICE = "C2";
    public static final String N005_ADVISE_REDUCTION_OR_INCREASE = "C3";
    public static final String N005_REDUCTION_OR_INCREASE = "C4";
    public static final String N005_TRANSFER_ADVISE = "C5";
    public static final String N005_APF_SELLER_UPLOAD_INVOICE_REJECT= "C6";
    public static final String N005_APF_SELLER_UPLOAD_FINANCE_REQUEST= "C7";
    public static final String N005_APF_SELLER_UPLOAD_FINANCE_REFUSAL= "C8";
    public static final String N005_APF_BUYER_UPLOAD_FINANCE_REQUEST= "C9";
    public static final String N005_APF_BUYER_UPLOAD_FINANCE_REFUSAL= "D0";
    public static final String N005_PAYMENT_MISMATCH_ACCEPT = "D1";
    public static final String N005_PAYMENT_MISMATCH_REJECT = "D2";
    public static final String N005_PAYMENT_MISMATCH_TMA_ACCEPT = "D3";
    public static final String N005_INTENT_TO_PAY_MISMATCH_ACCEPTANCE = "D4";
    public static final String N005_BULK_PARTIALLY_APPROVED = "D5";
    public static final String N005_BULK_REJECTED = "D6";
    public static final String N005_FINANCING_REPAY="D7";
    public static final String N005_FINANCING_REPAY_ACCEPTED="D8";
    public static final String N005_FINANCING_REPAY_REJECTED="D9";
    public static final String N005_INVOICE_SETTLED = "E0";
    public static final String N005_INVOICE_PART_SETTLED = "E1";
    public static final String N005_INVOICE_SETTLEMENT_REQUESTED = "E2";
    public static final String N005_BULK_REPAY_REJECTED = "E3";
    public static final String N005_CREDIT_NOTE_PROCESSED = "E4";
    public static final String N005_INVOICE_PART_SETTLED_CREDIT_NOTES = "E5";
    public static final String N005_INVOICE_SETTLED_CREDIT_NOTES = "E6";
    public static final String N005_DELETE = "E7";
    public static final String N005_IP_REGISTERED = "E8";
    public static final String N005_MAINTENANCE_CHARGE_ADVISE = "E9";

    public static final String N005_TRANSFER_EFFECTED = "F1";
    public static final String N005_TRANSFER_REFUSED = "F2";
    // Charge Types
    public static final String N006_ISSUANCE = "ISSFEE";
    /**
     * Charge types are free text of mixed length and case, from the three-letter 'PCH' and 'MCH'
     * to 'COMMISSION'. The issuance code above is 'ISSFEE', not the name of its constant.
     */
    public static final String N006_COMMISSION = "COMMISSION";
    public static final String N006_OTHER = "OTHER";
    /**
     * The only mixed-case charge code. String.equals is case-sensitive, so 'POSTAGE' or 'postage'
     * never equals N006_POSTAGE unless the caller uses equalsIgnoreCase.
     */
    public static final String N006_POSTAGE = "Postage";
    /**
     * Charge codes are unrelated to the N005 advice statuses with similar names:
     * N005_PERIODIC_CHARGE_ADVISE is 'B7' and N005_MAINTENANCE_CHARGE_ADVISE is 'E9', not 'PCH' or
     * 'MCH'.
     */
    public static final String N006_PERIODIC = "PCH";
    public static final String N006_MAINTENANCE = "MCH";

    // Other Party Code
    public static final String N007_SHIPPING_GUARANTEE = "01";
    /**
     * Only two other-party codes are defined. '01' here is a different thing from '01' in every
     * other two-digit table in this interface.
     */
    public static final String N007_ENDORSEMENT = "02";

    // Bank Routing Refs
    public static final String N008_ISSUING_BANK = "01";
    /**
     * Bank routing roles run without gaps from '01' to '18'. A new role would take '19' unless a
     * code is deliberately reused.
     */
    public static final String N008_ADVISING_BANK = "02";
    public static final String N008_ADVISE_THRU_BANK = "03";
    public static final String N008_CREDIT_AVAILABLE_WITH_BANK = "04";
    public static final String N008_DRAWEE_DETAILS_BANK = "05";
    public static final String N008_REMITTING_BANK = "06";
    public static final String N008_COLLECTING_BANK = "07";
    public static final String N008_PRESENTING_BANK = "08";
    public static final String N008_RECIPIENT_BANK = "09";
    public static final String N008_CONFIRMING_BANK = "10";
    public static final String N008_ACCOUNT_WITH_BANK = "11";
    public static final String N008_PAY_THROUGH_BANK = "12";
    public static final String N008_CORRESPONDENT_BANK = "13";
    public static final String N008_SELLER_BANK = "14";
    public static final String N008_BUYER_BANK = "15";
    public static final String N008_PROCESSING_BANK = "16";
    public static final String N008_REQUESTED_CONFIRMATION_PARTY = "17";
    public static final String N008_FIRST_ADVISING_BANK = "18";

    // Narrative Types
    public static final String N009_NARRATIVE_DESCRIPTION_GOODS = "01";
    /**
     * Narrative types run without gaps from '01' to '46'. The legacy block below takes '43' to
     * '46', so the next free code is '47'.
     */
    public static final String N009_NARRATIVE_DOCUMENTS_REQUIRED = "02";
    public static final String N009_NARRATIVE_ADDITIONAL_INSTRUCTIONS = "03";
    public static final String N009_NARRATIVE_CHARGES_DETAILS = "04";
    public static final String N009_NARRATIVE_ADDITIONAL_AMOUNT = "05";
    public static final String N009_NARRATIVE_PAYMENT_INSTRUCTIONS = "06";
    public static final String N009_NARRATIVE_PERIOD_PRESENTATION = "07";
    public static final String N009_NARRATIVE_SHIPMENT_PERIOD = "08";
    public static final String N009_NARRATIVE_SENDER_TO_RECEIVER = "09";
    public static final String N009_NARRATIVE_FULL_DETAILS = "10";
    public static final String N009_NARRATIVE_BO_COMMENT = "11";
    public static final String N009_NARRATIVE_FREE_FORMAT_TEXT = "12";
    public static final String N009_NARRATIVE_AMD_DETAILS = "13";
    public static final String N009_NARRATIVE_GOODS_DESC = "14";
    public static final String N009_NARRATIVE_NOTE = "15";
    public static final String N009_NARRATIVE_DATA = "16";
    public static final String N009_NARRATIVE_BASELINE = "17";
    public static final String N009_NARRATIVE_BG_DOCUMENT = "18";
    public static final String N009_NARRATIVE_XSL_FO = "19";
    public static final String N009_NARRATIVE_RETURN_COMMENTS = "20";
    public static final String N009_NARRATIVE_COMMERCIAL_DATASET = "21";
    public static final String N009_NARRATIVE_TRANSPORT_DATASET = "22";
    public static final String N009_NARRATIVE_INSURANCE_DATASET = "23";
    public static final String N009_NARRATIVE_CERTIFICATE_DATASET = "24";
    public static final String N009_NARRATIVE_OTHER_CERTIFICATE_DATASET = "25";
    public static final String N009_NARRATIVE_BANK_PAYMENT_OBLIGATION = "26";
    public static final String N009_NARRATIVE_CLOSE_COMMENTS = "27";
    public static final String N009_NARRATIVE_FORWARD_DATASET_SUBMISSION = "28";
    public static final String N009_NARRATIVE_DATASET_MATCH_REPORT = "29";
    public static final String N009_NARRATIVE_BASELINE_REPORT = "30";
    public static final String N009_NARRATIVE_FULL_PUSH_THROUGH_REPORT = "31";
    public static final String N009_NARRATIVE_DELTA_REPORT = "32";
    public static final String N009_NARRATIVE_REJECT_COMMENTS = "33";
    public static final String N009_NARRATIVE_MISMATCHES = "34";
    public static final String N009_NARRATIVE_PAYMENT_TRANSPORT_DATASET = "35";
    public static final String N009_NARRATIVE_BASELINE_MATCH_REPORT = "36";
    public static final String N009_NARRATIVE_PAYMENT_CERTIFICATE_DATASET = "37";
    public static final String N009_NARRATIVE_PAYMENT_INSURANCE_DATASET = "38";
    public static final String N009_NARRATIVE_PAYMENT_OTHER_CERTIFICATE_DATASET = "39";
    public static final String N009_NARRATIVE_SPECIAL_PAYMENT_CONDITIONS_BENEFICIARY = "40";
    public static final String N009_NARRATIVE_SPECIAL_PAYMENT_CONDITIONS_RECEIVINGBANK = "41";
    public static final String N009_NARRATIVE_AMEND_CHARGES_OTHER = "42";
    /*
     * Below legacy namespace node in XSLT
     * 
     * LSA - LegacySwiftAttribute
     */
    public static final String N009_NARRATIVE_LEGACY_PARTIAL_SHIPMENT = "43";
    /**
     * These legacy codes continue the same N009 numbering rather than starting a separate table,
     * so a narrative type of '43' to '46' is read from the same column as the codes above.
     */
    public static final String N009_NARRATIVE_LEGACY_TRAN_SHIPMENT = "44";
    public static final String N009_NARRATIVE_LEGACY_PERIOD_OF_PRESENTATION = "45";
    public static final String N009_NARRATIVE_LEGACY_MAX_CREDIT_AMOUNT = "46";

    // Processing Role Code
    public static final String N010_USER = "00";
    /**
     * Roles start at '00' for N010_USER, unlike most tables here, which start at '01'.
     * N900_CUSTOMER_GROUP, N900_ROOT and N900_COUNTERPARTY repeat '04', '05' and '06' with the
     * same names.
     */
    public static final String N010_BANK = "01";
    public static final String N010_BANK_GROUP = "02";
    public static final String N010_CUSTOMER = "03";
    public static final String N010_CUSTOMER_GROUP = "04";
    public static final String N010_ROOT = "05";
    public static final String N010_COUNTERPARTY = "06";
    // Content Type
    public static final String N011_CLIENT_ATTACHMENT = "01";
    /**
     * N011_TEMP_ATTACHMENT and N011_UPLOADED_FILE both hold '06'. A stored '06' therefore equals
     * both, and a switch cannot list both as case labels, because a duplicate case label does not
     * compile.
     */
    public static final String N011_BANK_ATTACHMENT = "02";
    public static final String N011_PUBLIC_NEWS_ATTACHMENT = "03";
    public static final String N011_PRIVATE_NEWS_ATTACHMENT = "04";
    /**
     * '05' is also N107_COVER_LETTER, so a cover-letter code keeps the same text in both tables.
     */
    public static final String N011_COVER_LETTER = "05";
    public static final String N011_TEMP_ATTACHMENT = "06";
    public static final String N011_UPLOADED_FILE = "06";
    public static final String N011_MISC_ATTACHMENT = "07";
    public static final String N011_EL_SWIFT_ATTACHMENT = "08";

    // Branch Delivery Instructions
    public static final String N012_SEA = "01";
    /**
     * Delivery modes run from '01' to '08'. Their numbering differs from the N214 transport modes:
     * sea is '01' here but '02' in N214, and air is '02' here but '01' there.
     */
    public static final String N012_AIR = "02";
    public static final String N012_RAIL = "03";
    public static final String N012_TRUCK = "04";
    public static final String N012_POSTAGE = "05";
    public static final String N012_MIXED = "06";
    public static final String N012_COURIER = "07";
    public static final String N012_LOCAL_DELIVERY = "08";

    // Amount and or Date Change Direction
    public static final String N013_NORMAL = "01";
    /**
     * Three direction codes. '01' is the neutral case and '02' and '03' give the two directions.
     */
    public static final String N013_UP = "02";
    public static final String N013_DOWN = "03";

    // Trade Product Type
    public static final String N014_IMPORT = "01";
    /**
     * '03' to '98' are not used. Other is '99', the same catch-all code used in N023, N024, N026,
     * N038, N041, N065 and others.
     */
    public static final String N014_EXPORT = "02";
    public static final String N014_OTHER = "99";

    // Transaction status for Payments or Client Message Transactions
    public static final String N015_DRAFT = "01";
    /**
     * Payment statuses run from '01' to '20' plus '99' for undefined. They are separate from N005:
     * '08' is REJECTED here but N005_AMENDED there.
     */
    public static final String N015_PENDING_VERIFY = "02";
    public static final String N015_PENDING_AUTHORISE = "03";
    public static final String N015_PENDING_SEND = "04";
    public static final String N015_SENT = "05";
    public static final String N015_POST_DATED = "06";
    public static final String N015_COMPLETED = "07";
    public static final String N015_REJECTED = "08";
    public static final String N015_ENTRY = "09";
    public static final String N015_IN_PROCESS = "10";
    public static final String N015_RECURRING = "11";
    public static final String N015_RECURRING_PENDING = "12";
    public static final String N015_POST_DATED_PENDING = "13";
    public static final String N015_SENT_TO_BANK = "14";
    public static final String N015_SENDING_FAILED = "15";
    public static final String N015_CANCELLED = "16";
    public static final String N015_STOPOVER = "17";
    public static final String N015_RETURNED = "18";
    public static final String N015_CUSTOMER_DELETED = "19";
    public static final String N015_EXCEPTION = "20";
    public static final String N015_UNDEFINED = "99";

    // Trade Message Types
    public static final String N016_PUBLIC = "01";
    /**
     * '04' is declared apart from the other three codes, but it belongs to the same N016 table and
     * continues its numbering.
     */
    public static final String N016_PRIVATE = "02";
    public static final String N016_MATURITY = "03";

    public static final String N016_PRODUCT = "04";

    // Where the payment will be made for discounting application
    public static final String N017_APPLICANT = "01";
    /**
     * Payment-party codes run from '01' to '08'. '05' (shared) and '08' (charge split) are values
     * of the same field as the single-party codes.
     */
    public static final String N017_BENEFICIARY = "02";
    public static final String N017_DRAWEE = "03";
    public static final String N017_DRAWER = "04";
    public static final String N017_SHARED = "05";
    public static final String N017_CREDIT_ACCT = "06";
    public static final String N017_OTHER = "07";
    public static final String N017_CHARGE_SPLIT = "08";
    // Remmitance method of Doc
    public static final String N018_SWIFT = "01";
    /**
     * Remittance methods run from '01' to '09'. N039 reuses '03' for courier and '04' for
     * registered post with the same meaning, so those two codes convert between the tables
     * unchanged.
     */
    public static final String N018_TELEX = "02";
    public static final String N018_COURIER = "03";
    public static final String N018_REGISTERED_POST = "04";
    public static final String N018_EMAIL = "05";
    public static final String N018_MAIL_TO_APPLICANT = "06";
    public static final String N018_MAIL_TO_BENEFICIARY = "07";
    public static final String N018_COLLECT_FROM_BRANCH = "08";
    public static final String N018_MAIL_TO_OTHERS = "09";
    /**
     * '98' lies outside the '01' to '09' run and is not the catch-all '99' used elsewhere.
     */
    public static final String N018_DONTSEND = "98";

    // Transaction Message FreeFormat Message Types
    public static final String N430_CORRESPONDENCE = "01";
    /**
     * Codes '01' to '06' repeat the N400 secure-email types in the same order. '07' and '08' have
     * no N430 name, and the table continues at '09' and '10'.
     */
    public static final String N430_FIXED_TERM_DEPOSIT = "02";
    public static final String N430_POST_DATED_CHEQUE = "03";
    public static final String N430_REQUEST_FOR_QUOTE = "04";
    public static final String N430_DIRECT_DEBIT = "05";
    public static final String N430_CHEQUE_BOOK_ORDER = "06";
    public static final String N430_Trade_Services="09";
    public static final String N430_Remittance="10";

    // Authorisation results codes
    public static final String N019_SIGN_AUTHORISATION = "A";
    /**
     * Authorisation results are mostly single uppercase letters, but N019_BUSINESS_ERROR is 'BE'
     * and N019_TECHNICAL_ERROR_REF is 'TER'. Code that reads only the first character would see
     * 'B' or 'T', which are not N019 codes. Compare the whole string.
     */
    public static final String N019_CONTEXT_FAILURE = "C";
    public static final String N019_TECHNICAL_ERROR = "E";
    public static final String N019_SIGN_FAILURE = "F";
    public static final String N019_MIXED_SIGN_AUTHORISATION = "M";
    public static final String N019_JURISDICTION_FAILURE = "N";
    public static final String N019_PENDING = "P";
    public static final String N019_XXX = "X";
    public static final String N019_ACKNOWLEGMENT = "Y";
    public static final String N019_SIGN_UNAUTHENTICATED = "U";
    public static final String N019_SIGN_PARTIAL_AUTHORISATION = "R";
    public static final String N019_BUSINESS_VALIDATION_HOLIDAYNCTOFF_FAILURE = "Z";
    public static final String N019_REAUTHENTICATION_FAILURE = "G";
    public static final String N019_REAUTHENTICATION_SUCCESS = "H";
    /**
     * Two letters among single-letter codes. 'BE' does not equal 'E' (N019_TECHNICAL_ERROR), even
     * though it ends in that letter.
     */
    public static final String N019_BUSINESS_ERROR = "BE";
    public static final String N019_BUSINESS_VALIDATION_ERROR = "V";
    /**
     * Three letters. Its first character 'T' is not itself an N019 code, and 'TER' differs from
     * N019_TECHNICAL_ERROR ('E').
     */
    public static final String N019_TECHNICAL_ERROR_REF = "TER";
    public static final String N019_INVALID_OLD_PASSWORD = "I";

    // Bank Status Information
    public static final String N020_ACTIVE = "A";
    /**
     * Single-letter bank states. 'D' here means deleted, while N078_REJECTED is also 'D', so a
     * status letter only has meaning together with its table.
     */
    public static final String N020_DELETED = "D";
    public static final String N020_INACTIVE = "I";
    public static final String N020_LOCK = "L";

    // Swift Code for Collections
    public static final String N021_REGULAR_COLLECTION = "01";
    /**
     * Three collection codes, '01' to '03'.
     */
    public static final String N021_DIRECT_COLLECTION = "02";
    public static final String N021_DIRECT_ALT_COLLECTION = "03";

    // Collection Instructions
    public static final String N022_DOCS_AGAINST_PAYMNT = "01";
    /**
     * '04' is declared after 'other' ('03'), so the catch-all here is not the last or highest
     * code.
     */
    public static final String N022_DOCS_AGAINST_ACCPT = "02";
    public static final String N022_DOCS_AGAINST_OTHER = "03";
    public static final String N022_DOCS_AGAINST_AVAL = "04";

    // Codes for Documents against Finance
    public static final String N023_BILL_OF_EXCHANGE = "01";
    /**
     * Document codes run from '01' to '10', with '99' for other, so '11' to '98' are free.
     */
    public static final String N023_SIGNED_COMM_INVOICE = "02";
    public static final String N023_INSR_POLICY_CERTIFICATE = "03";
    public static final String N023_PACKING_LIST = "04";
    public static final String N023_CERTIFICATE_ORIGIN = "05";
    public static final String N023_INSPECTION_CERTIFICATE = "06";
    public static final String N023_SIGNED_BL = "07";
    public static final String N023_NON_NEG_BL = "08";
    public static final String N023_AIR_WAYBILL = "09";
    public static final String N023_PURCHASE_ORDER = "10";
    public static final String N023_OTHER = "99";

    // Finance Request Types
    public static final String N024_UPON_ISSUANCE = "01";
    /**
     * Finance triggers '01' to '03' plus '99'.
     */
    public static final String N024_UPON_CONTRACT_SIGN = "02";
    public static final String N024_UPON_ADV_PAYMT = "03";
    public static final String N024_OTHER = "99";

    // Transaction Date Type Indicator
    public static final String N025_NO_DATE = "01";
    /**
     * Date-type indicators '01' to '03'. '01' stands for the absence of a date, so an empty string
     * is not one of these codes.
     */
    public static final String N025_FIXED = "02";
    public static final String N025_PROJECTED = "03";

    // Guarantee Type
    public static final String N026_BID_BOND = "01";
    /**
     * Guarantee types '01' to '09' plus '99'. N805 repeats the same codes and names, except that
     * it has no '07' (N026_STANDBY), so a standby code does not map into N805.
     */
    public static final String N026_PERFORMANCE_BOND = "02";
    public static final String N026_PAYMT_BOND = "03";
    public static final String N026_ADV_PAYMT_BOND = "04";
    public static final String N026_GTEE_DEPOSIT = "05";
    public static final String N026_TEMP_ADMISSION_PERM = "06";
    public static final String N026_STANDBY = "07";
    public static final String N026_REPAYMENT = "08";
    public static final String N026_RETENTION = "09";
    public static final String N026_OTHER = "99";

    // Request Type - Guarantee
    public static final String N027_BANK_STANDARD = "01";
    /**
     * Request types run from '01' to '04'.
     */
    public static final String N027_ATTACHED = "02";
    public static final String N027_SAME_AS = "03";
    public static final String N027_BENEFICIARY_ATTACHED = "04";

    // Credit Routing Type
    public static final String N028_DIRECT = "01";
    /**
     * Two routing types, '01' and '02'.
     */
    public static final String N028_INDIRECT = "02";

    // Dialog Codes Types
    public static final String N029_TRANSFER = "01";
    /**
     * Dialog codes are not declared in value order: '05' comes last, and '03', '04' and '06' have
     * no name. A lookup table built from these constants has gaps at those codes.
     */
    public static final String N029_PAYMENT = "02";
    public static final String N029_BILL_PAYMENT = "07";
    public static final String N029_DIRECT_DEBIT_AUTHORISATION = "08";
    public static final String N029_REMITTANCE = "09";
    public static final String N029_PAPER_INSTRUMENTS = "10";
    public static final String N029_PAYMENT_AND_TRANSFER = "05";

    // Message format
    public static final String N030_STANDARD = "01";
    /**
     * Message formats skip '03', so '04' (upload) directly follows free format ('02').
     */
    public static final String N030_FREE_FORMAT = "02";
    public static final String N030_UPLOAD = "04";

    // Export
    public static final String N031_EXPORT_CSV = "csv";
    /**
     * Export keys are lowercase words, while the N033 document types are uppercase. 'pdf' here
     * never equals N033_PDF ('PDF'), and 'xls' never equals N033_XLS.
     */
    public static final String N031_EXPORT_HISTORY = "history";
    public static final String N031_EXPORT_PDF = "pdf";
	/**
	 * The only export key with an underscore. It is one token, so splitting keys on '_' would
	 * break it into two words that are not keys.
	 */
	public static final String N031_PROCESSOR_RESULT = "processor_result";
	public static final String N031_EXPORT_HTML = "html";
	public static final String N031_EXPORT_SCREEN = "screen";
	public static final String N031_EXPORT_XLS = "xls";
	public static final String N031_EXPORT_ZIP = "zip";
	public static final String N031_EXPORT_SWIFT_MSG = "swift";

	// picklist type us in limit definition
	public static final String N032_DAYS = "D";
	/**
	 * Uppercase 'D' and 'M'. 'D' is also N077_RENEWAL_FOR_DAYS and N095_D, but N413_DAYS is
	 * lowercase 'd', so period units from N413 do not match these.
	 */
	public static final String N032_MONTHS = "M";
	
	// DocumentType
	public static final String N033_BOLERO = "BOLERO";
	/**
	 * Document types are uppercase words of three or more letters. They are distinct from the
	 * lowercase N031 export keys.
	 */
	public static final String N033_DOWNLOAD = "DOWNLOAD";
	public static final String N033_PDF = "PDF";
	public static final String N033_RTF = "RTF";
	public static final String N033_XSL = "XSL";
	public static final String N033_TXT = "TXT";
	public static final String N033_XLS = "XLS";
	
	// For Record as Boolean Input
	public static final String N034_NO = "N";
	/**
	 * 'N' and 'Y', the same letters used by N218, N086, N428, N432 and N433 for no and yes.
	 */
	public static final String N034_YES = "Y";
	
	// Other Bank
	public static final String N035_OTHER = "OTH";
 
	// Other Bank
	public static final String N036_OTHER = "OTHER";

	/**
	 * From here to N046, each table is a short run of two-digit codes with no group comment. N037
	 * and N046 both use '01' and '02', but for generated/upload and download/upload respectively,
	 * so '02' means upload in both.
	 */
	public static final String N037_GENERATED = "01";
	public static final String N037_UPLOAD = "02";
	/**
	 * '99' marks fully settled, so a settlement state cannot be checked by comparing codes
	 * numerically: '02' (partial) to '99' (full) is not a count of anything.
	 */
	public static final String N038_NOT_SETTLED = "01";
	public static final String N038_PARTIALLY_SETTLED = "02";
	public static final String N038_FULLY_SETTLED = "99";
	/**
	 * Only '03' and '04' are defined, and they match the N018 courier and registered-post codes
	 * exactly.
	 */
	public static final String N039_COURIER = "03";
	public static final String N039_REGISTERED_POST = "04";
	/**
	 * Two codes, '01' incomplete and '02' complete.
	 */
	public static final String N040_INCOMPLETE = "01";
	public static final String N040_COMPLETE = "02";
	/**
	 * '01' and '02' plus the catch-all '99'.
	 */
	public static final String N041_LOI_TO_SHIPPER = "01";
	public static final String N041_LOI_TO_BUYER = "02";
	public static final String N041_OTHER = "99";
	/**
	 * Response codes reuse some N002 transaction-type numbers: '03' matches N002_AMEND and '07'
	 * matches N002_CONSENT. '05' here is a cancel response, whereas N002_CANCEL is '14'.
	 */
	public static final String N042_AMENDMENT_RESPONSE = "03";
	public static final String N042_CANCEL_RESPONSE = "05";
	public static final String N042_CONSENT_RESPONSE = "07";
	public static final String N042_DISCREPANCY_RESPONSE = "12";
	/**
	 * '80' to '82' and '99' are instruction codes kept in the same N042 table as the response
	 * codes above.
	 */
	public static final String N042_STANDING_INSTRUCTIONS = "80";
	public static final String N042_FX_CUSTOMER_INSTRUCTIONS_ONLY = "81";
	public static final String N042_FX_BANK_INSTRUCTIONS_ONLY = "82";
	public static final String N042_CUSTOMER_INSTRUCTIONS = "99";
	/**
	 * '26' and then '14' and '15' are declared after '99', so this table is neither ordered nor
	 * contiguous.
	 */
	public static final String N042_CLEAN_RESPONSE = "26";
	public static final String N042_EARLY_PAYMENT_ACCEPTANCE = "14";
	public static final String N042_PRESENTATION_ACCEPTANCE = "15";
	/**
	 * Action codes run without gaps from '01' to '11'.
	 */
	public static final String N043_ACTION_REQUIRED = "01";
	public static final String N043_INITIATION_FROM = "02";
	public static final String N043_RESUBMISSION_FROM = "03";
	public static final String N043_ACCEPTANCE_OF = "04";
	public static final String N043_PRESENTATION = "05";
	public static final String N043_CLAIM_ID = "06";
	public static final String N043_FINANCE = "07";
	public static final String N043_AMENDED = "08";
	public static final String N043_REPRICING_OF = "09";
	public static final String N043_INVOICE_SETTLEMENT = "10";
	public static final String N043_CANCELLED = "11";
	/**
	 * Letter states 'Y', 'R' and 'N'. 'R' sits between yes and no, so code that treats this flag
	 * as a boolean must handle 'R' on its own.
	 */
	public static final String N044_COMPLETED = "Y";
	public static final String N044_REQUESTED = "R";
	public static final String N044_NOT_REQUESTED = "N";
	/**
	 * Three codes, '01' to '03'. '03' is the catch-all here, not '99'.
	 */
	public static final String N045_DEBIT_ACCOUNT = "01";
	public static final String N045_FINANCE = "02";
	public static final String N045_OTHER = "03";
	/**
	 * Same text as N037's '01'/'02', with '02' again meaning upload.
	 */
	public static final String N046_DOWNLOAD = "01";
	public static final String N046_UPLOAD = "02";

	// Submission types
	public static final String N047_INTERNAL_TRANSFER = "INT";
	/**
	 * Submission types are free-form uppercase tokens of two to five characters, sometimes with
	 * '/'. Several repeat values from other tables: 'TPT', 'INT', 'DOM', 'MT101', 'MT103',
	 * 'FI103', 'FI202', 'MEPS' and 'TTPT' are also N117 values, and 'PAYMT', 'PAYRL', 'COLLE',
	 * 'RPLN' and 'BKLN' are N089 values.
	 */
	public static final String N047_THIRD_PARTY_TRANSFER = "TPT";
	public static final String N047_DOMESTIC_TRANSFER = "DOM";
	/**
	 * 'BILLS', 'BILLR' and N047_BILLP ('BILLP') differ only in their last letter. A
	 * startsWith("BILL") test matches all three, so use equals to tell them apart.
	 */
	public static final String N047_BILLS = "BILLS";
	
	public static final String N047_BILLR = "BILLR";
	
	/**
	 * Three-letter invoice types. 'ISO' is a complete token, not a prefix of other codes.
	 */
	public static final String N047_SIMPLIFIED_INVOICE = "SMP";
	public static final String N047_ISO_INVOICE = "ISO";
	/**
	 *	FSCM types for bulk financing and repayment.
	 */
	public static final String N047_IN_BULK_FINANCING = "INBF";
	/**
	 * The bulk financing and repayment codes are four letters each. N089 uses different texts for
	 * related franchises ('INFT', 'IPFT', 'IPRP', 'INRP'), so values from the two tables cannot be
	 * compared directly.
	 */
	public static final String N047_IP_BULK_FINANCING = "IPBF";
	public static final String N047_IP_BULK_REPAYMENT = "IPBR";
	public static final String N047_IN_BULK_REPAYMENT = "INBR";

	/**
	 *	Submission type added for the SI
	 */
	public static final String N047_RQDFT = "RQDFT";
	/**
	 * Five-letter tokens. Each must match exactly, because none is a prefix of another.
	 */
	public static final String N047_RNWIP = "RNWIP";
	public static final String N047_ADVNO = "ADVNO";
	/**
	 *	Submission type added for the CA
	 */
	public static final String N047_CADRR = "CADRR";
	/**
	 *	Submission type added for Statement requests
	 */
	public static final String N047_STMTR = "STMTR";
	/**
	 *	Submission type added for Standing instruction download
	 */
	public static final String N047_STD = "STD";
	/**
	 *	Submission type added for FX upload & download
	 */
	public static final String N047_ULOAD = "ULOAD";
	/**
	 * 'ULOAD' and 'DLOAD' differ only in their first letter.
	 */
	public static final String N047_DLOAD = "DLOAD";
	/**
	 *	Submission types added for Loan deal rate requests and entry
	 */
	public static final String N047_BREQS = "BREQS";
	/**
	 * Loan rate request and entry tokens, five letters each.
	 */
	public static final String N047_RWATE = "RWATE";
	/**
	 *	Submission type added for the CH
	 */
	public static final String N047_CHADD = "CHADD";
	/**
	 *	Submission type added for SWIFT Expression
	 */
	public static final String N047_LNREQ = "LNREQ";
	/**
	 * 'LNREQ' and 'LNRNW' share the prefix 'LN' with the loan repricing bulk code 'LNRPN' further
	 * down, so a prefix test on 'LN' matches all three.
	 */
	public static final String N047_LNRNW = "LNRNW";
	public static final String N047_BKLN = "BKLN";
	/**
	 * Same text as N117_MT101 and N117_MT103, so a value read from an N117 field compares equal to
	 * these.
	 */
	public static final String N047_MT101 = "MT101";
	public static final String N047_MT103 = "MT103";
	public static final String N047_FI103 = "FI103";
	public static final String N047_FI202 = "FI202";
	/**
	 * Five letters, and a sibling of 'BILLS' and 'BILLR' above. N227_BILLER_TYPE_BILLP is the code
	 * '02', not this token.
	 */
	public static final String N047_BILLP = "BILLP";
	public static final String N047_DDA = "DDA";

	// Submission sub_prod type added for IN
	public static final String N047_ITRPT = "ITRPT"; // Standard
	/**
	 * The IN sub-product codes start with 'I'. The EX codes below start with 'E', apart from
	 * N047_OTHER.
	 */
	public static final String N047_ILNLC = "ILNLC"; // Issued Documentary Credits
	public static final String N047_ILNIC = "ILNIC"; // Issued Guarantees
	public static final String N047_IINVF = "IINVF"; // Invoice Finance
	public static final String N047_IOTHF = "IOTHF"; // Other Finance

	// Submission sub_prod type added for EX

	public static final String N047_EPCKC = "EPCKC"; // Pre-Check
	/**
	 * The EX sub-product codes are five letters starting with 'E'.
	 */
	public static final String N047_EFRTL = "EFRTL"; // Forward to Lodgement
	public static final String N047_EINVF = "EINVF"; // Invoice Finance
	public static final String N047_ECRBP = "ECRBP"; // Credit against Purchase Order
	public static final String N047_EDILC = "EDILC"; // Documentary Credits Issued
	public static final String N047_EDIEC = "EDIEC"; // Export collections
	public static final String N047_EOTHF = "EOTHF"; // Other Finance
	/**
	 * 'OTHER' is also N036_OTHER, N058_OTHER and N006_OTHER, so the text alone does not show which
	 * table it came from.
	 */
	public static final String N047_OTHER = "OTHER"; // Other 
	
	/**
	 * Five letters starting with 'E', like the EX sub-product codes above.
	 */
	public static final String N047_EBEXP = "EBEXP"; // For Express Retail EL

	//SE Plugin Format

	public static final String N047_COCQI="COCQI"; // Cheque Safekeeping Instruction
	/**
	 * The SE plugin formats are five letters, except N047_GPC ('GPC').
	 */
	public static final String N047_COCQS="COCQS"; // Cheque Safekeeping Request
	public static final String N047_CQBKR="CQBKR"; // Cheque Book Order
	public static final String N047_CTCHP="CTCHP"; // Stop Cheque Payment
	public static final String N047_SEEML="SEEML"; // SecureEmail
	public static final String N047_IBGEX="IBGEX"; // International bank guarantee
	/**
	 * Three letters, shorter than its five-letter neighbours.
	 */
	public static final String N047_GPC="GPC"; // General Purpose Correspondence


	/**
	 * Same text as N089_PAYMENT, and likewise 'RPLN', 'PAYRL' and 'COLLE' equal N089_REPRICINGLN,
	 * N089_PAYROLL and N089_COLLECTION.
	 */
	public static final String N047_PAYMT = "PAYMT";		// Payment Factoring
	public static final String N047_RPLN = "RPLN";			// LN Repricing
	public static final String N047_PAYRL = "PAYRL";		// Payroll
	public static final String N047_COLLE = "COLLE";		// Supply Chain Financial Collection
	/**
	 * '*' like the other wildcards. It is declared in the middle of the N047 list, but it is still
	 * only an N047 value.
	 */
	public static final String N047_WILDCARD = "*";

	// Submission Template type added for LC Transactions
	public static final String N047_BKUPL = "BKUPL"; 
	/**
	 * Five-letter template types, sharing the 'UPL' ending with 'BKUPL'.
	 */
	public static final String N047_BNUPL = "BNUPL"; 
	/**
	 * Two letters, the shortest N047 token.
	 */
	public static final String N047_DT = "DT"; 
	
	// Submission Template type added for Import Factoring Transactions
	public static final String N047_IP01 = "IP01"; // Import Factoring Suppllier Upload
	/**
	 * Two letters and two digits. 'IP01' and 'IP03' share the 'IP' prefix with 'IPBF' and 'IPBR',
	 * so a prefix test on 'IP' matches all four.
	 */
	public static final String N047_IN02 = "IN02"; // Import Factoring Buyer Matching & Upload

	/**
	 * Follows the same letter-digit pattern as 'IP01' and 'IN02'.
	 */
	public static final String N047_IP03 = "IP03"; // Export Factoring 

	// Bulk submission sub_prod types
	public static final String N047_BK_MANUAL_PAYMENT_IGB = "MPIBG";
	/**
	 * The manual and upload bulk codes here follow one scheme: each MANUAL value starts with 'M'
	 * and each UPLOAD value with 'U', and the second letter is 'P' for payment, 'C' for collection
	 * and 'L' for payroll. For example, MPIBG and UPIBG are the manual and upload forms of the
	 * same payment code.
	 */
	public static final String N047_BK_UPLOAD_PAYMENT_IGB = "UPIBG";
	public static final String N047_BK_MANUAL_PAYMENT_IGB_EXPRESS = "MPIBX";
	public static final String N047_BK_UPLOAD_PAYMENT_IGB_EXPRESS = "UPIBX";
	
	public static final String N047_BK_MANUAL_COLLECTION_IBG = "MCIBG";
	public static final String N047_BK_UPLOAD_COLLECTION_IBG = "UCIBG";
	public static final String N047_BK_MANUAL_COLLECTION_IBG_EXPRESS = "MCIBX";
	public static final String N047_BK_UPLOAD_COLLECTION_IBG_EXPRESS = "UCIBX";
	
	public static final String N047_BK_MANUAL_PAYROLL_IBG_EXECUTIVE = "MLIBX";
	public static final String N047_BK_UPLOAD_PAYROLL_IBG_EXECUTIVE = "ULIBX";
	public static final String N047_BK_MANUAL_PAYROLL_IBG_EMPLOYEE = "MLIBM";
	public static final String N047_BK_UPLOAD_PAYROLL_IBG_EMPLOYEE = "ULIBM";

	public static final String N047_BK_MANUAL_PAYROLL_IBG_EXECUTIVE_EXPRESS = "MLIBP";
	public static final String N047_BK_UPLOAD_PAYROLL_IBG_EXECUTIVE_EXPRESS = "ULIBP";
	public static final String N047_BK_MANUAL_PAYROLL_IBG_EMPLOYEEE_EXPRESS = "MLIBR";
	public static final String N047_BK_UPLOAD_PAYROLL_IBG_EMPLOYEEE_EXPRESS = "ULIBR";
	
	public static final String N047_BK_MANUAL_PAYROLL_DOM_EMPLOYEE = "MLDOM";
	public static final String N047_BK_UPLOAD_PAYROLL_DOM_EMPLOYEE = "ULDOM";
	public static final String N047_BK_MANUAL_PAYROLL_DOM_EXECUTIVE = "MLDOX";
	public static final String N047_BK_UPLOAD_PAYROLL_DOM_EXECUTIVE = "ULDOX";
	
	public static final String N047_BK_MANUAL_COLLECTION_DOM = "MCDOM";
	public static final String N047_BK_UPLOAD_COLLECTION_DOM = "UCDOM";

	public static final String N047_BK_MANUAL_PAYMENT_IAFT = "MPIAF";
	public static final String N047_BK_UPLOAD_PAYMENT_IAFT = "UPIAF";
	public static final String N047_BK_MANUAL_COLLECTION_IAFT = "MCIAF";
	public static final String N047_BK_UPLOAD_COLLECTION_IAFT = "UCIAF";
	
	public static final String N047_BK_MANUAL_PAYROLL_IAFT_EMPLOYEE = "MLIAM";
	public static final String N047_BK_UPLOAD_PAYROLL_IAFT_EMPLOYEE = "ULIAM";
	public static final String N047_BK_MANUAL_PAYROLL_IAFT_EXCUTIVE = "MLIAX";
	public static final String N047_BK_UPLOAD_PAYROLL_IAFT_EXCUTIVE = "ULIAX";

	public static final String N047_BK_MANUAL_PAYMENT_MEPS = "MPMEP";
	public static final String N047_BK_UPLOAD_PAYMENT_MEPS = "UPMEP";
	
	public static final String N047_BK_MANUAL_PAYROLL_MEPS_EMPLOYEE = "MLMEM";
	public static final String N047_BK_UPLOAD_PAYROLL_MEPS_EMPLOYEE = "ULMEM";
	public static final String N047_BK_MANUAL_PAYROLL_MEPS_EXECUTIVE = "MLMEX";
	public static final String N047_BK_UPLOAD_PAYROLL_MEPS_EXECUTIVE = "ULMEX";
	
	public static final String N047_BK_MANUAL_PAYMENT_MT101 = "MPMT1";
	public static final String N047_BK_UPLOAD_PAYMENT_MT101 = "UPMT1";
	public static final String N047_BK_MANUAL_PAYROLL_MT101_EMPLOYEE = "MLM1M";
	public static final String N047_BK_UPLOAD_PAYROLL_MT101_EMPLOYEE = "ULM1M";
	public static final String N047_BK_MANUAL_PAYROLL_MT101_EXECUTIVE = "MLM1X";
	public static final String N047_BK_UPLOAD_PAYROLL_MT101_EXECUTIVE = "ULM1X";
	
	public static final String N047_BK_MANUAL_PAYMENT_MT103 = "MPMT3";
	public static final String N047_BK_UPLOAD_PAYMENT_MT103 = "UPMT3";
	/**
	 * The one exception to the M/U scheme in this block: it starts with 'LN', like the loan
	 * submission tokens.
	 */
	public static final String N047_BK_LOAN_REPRICING="LNRPN";
	public static final String N047_BK_MANUAL_PAYROLL_MT103_EMPLOYEE = "MLM3M";
	public static final String N047_BK_UPLOAD_PAYROLL_MT103_EMPLOYEE = "ULM3M";
	public static final String N047_BK_MANUAL_PAYROLL_MT103_EXECUTIVE = "MLM3X";
	public static final String N047_BK_UPLOAD_PAYROLL_MT103_EXECUTIVE = "ULM3X";
	
	/**
	 * Same scheme with the 'PCO' suffix for payments. Payroll uses 'POM' and 'POX' instead, so the
	 * last three letters are not shared across the payment and payroll codes.
	 */
	public static final String N047_BK_MANUAL_PAYMENT_PICO = "MPPCO";
	public static final String N047_BK_UPLOAD_PAYMENT_PICO = "UPPCO";
	public static final String N047_BK_MANUAL_PAYROLL_PICO_EMPLOYEE = "MLPOM";
	public static final String N047_BK_UPLOAD_PAYROLL_PICO_EMPLOYEE = "ULPOM";
	public static final String N047_BK_MANUAL_PAYROLL_PICO_EXECUTIVE = "MLPOX";
	public static final String N047_BK_UPLOAD_PAYROLL_PICO_EXECUTIVE = "ULPOX";
	
	public static final String N047_BK_MANUAL_PAYMENT_PIDD = "MPPID";
	public static final String N047_BK_UPLOAD_PAYMENT_PIDD = "UPPID";
	public static final String N047_BK_MANUAL_PAYROLL_PIDD_EMPLOYEE = "MLPIM";
	public static final String N047_BK_UPLOAD_PAYROLL_PIDD_EMPLOYEE = "ULPIM";
	public static final String N047_BK_MANUAL_PAYROLL_PIDD_EXECUTIVE = "MLPIX";
	public static final String N047_BK_UPLOAD_PAYROLL_PIDD_EXECUTIVE = "ULPIX";
	
	/**
	 * The manual and upload forms of the 'TPT', 'INT' and 'DOM' payment types keep those three
	 * letters after the two-letter prefix.
	 */
	public static final String N047_BK_MANUAL_PAYMENT_TPT = "MPTPT";
	public static final String N047_BK_UPLOAD_PAYMENT_TPT = "UPTPT";
	public static final String N047_BK_MANUAL_PAYMENT_INT = "MPINT";
	public static final String N047_BK_UPLOAD_PAYMENT_INT = "UPINT";
	public static final String N047_BK_MANUAL_PAYMENT_DOM = "MPDOM";
	public static final String N047_BK_UPLOAD_PAYMENT_DOM = "UPDOM";
	
	/*  Submission types */
	
	public static final String N047_PICO = "PICO";
	/**
	 * Unlike the bulk sub-product codes above, these submission types are the bare tokens, from
	 * three to five characters.
	 */
	public static final String N047_PIDD = "PIDD";
	public static final String N047_PADV = "PADV";
	public static final String N047_IAFT = "IAFT";
	public static final String N047_IBG = "IBG";
	public static final String N047_MEPS = "MEPS";
	public static final String N047_RENTS = "RENTS";
	public static final String N047_BTNET = "BTNET";
	public static final String N047_SMRT1 = "SMRT1";
	public static final String N047_SMRT2 = "SMRT2";
	public static final String N047_SMRT3 = "SMRT3";
	/**
	 * Three- and four-letter tokens. 'ATM' and 'SKN' are the shortest here.
	 */
	public static final String N047_SKN = "SKN";
	public static final String N047_RTGS = "RTGS";
	public static final String N047_ATM = "ATM";
	public static final String N047_BEPS = "BEPS";
	public static final String N047_HVPS = "HVPS";
	
	/* Added for Trade Product SE transaction */
	public static final String N047_TRADE_OUTGOING_TRANSFER = "TTPT";
	/**
	 * Four letters, prefixed 'T'. 'TTPT' is also N117_TTPT.
	 */
	public static final String N047_TRADE_INTERNAL_TRANSFER = "TINT";
	/**
	 * Payroll upload codes for INT and TPT, following the 'UL' scheme. Their manual forms, 'MLTPM'
	 * and 'MLTPX', appear two lines below.
	 */
	public static final String N047_BK_UPLOAD_PAYROLL_INT_EMPLOYEE = "ULINT";
	public static final String N047_BK_UPLOAD_PAYROLL_INT_EXECUTIVE = "ULINX";
	public static final String N047_BK_UPLOAD_PAYROLL_TPT_EMPLOYEE = "ULTPT";
	public static final String N047_BK_UPLOAD_PAYROLL_TPT_EXECUTIVE = "ULTPX";
	public static final String N047_BK_MANUAL_PAYROLL_TPT_EMPLOYEE = "MLTPM";
	public static final String N047_BK_MANUAL_PAYROLL_TPT_EXECUTIVE = "MLTPX";
	/**
	 * Five letters, unrelated to the bulk scheme above.
	 */
	public static final String N047_BANKB = "BANKB"; 
	/* Added for Trade Product FX transaction  */
	
	public static final String N047_SPOT = "SPOT";

	/**
	 * Three letters. 'WFWD' below differs by one leading letter, so a suffix test on 'FWD' matches
	 * both.
	 */
	public static final String N047_FWD = "FWD";
	
	public static final String N047_WFWD = "WFWD";
	
	public static final String N047_SWAP = "SWAP";
	
	public static final String N047_DOPT = "DOPT";
	
	public static final String N047_MARKET_ORDER = "MKT";
	
	public static final String N047_POSITION_ORDER = "POS";
	
	/**
	 * Contains '/'. Anything that splits or escapes on '/' would break 'S/L' and 'T/P'.
	 */
	public static final String N047_STOP_LIMIT_ORDER = "S/L";
	
	public static final String N047_TAKE_PROFIT_ORDER = "T/P";	
	
	/**
	 * 'TRINT' and 'TRTPT' add the prefix 'TR' to 'INT' and 'TPT'. Exact comparison keeps them
	 * distinct from N047_INTERNAL_TRANSFER and N047_THIRD_PARTY_TRANSFER.
	 */
	public static final String N047_TREASURY_TRANSFER_INTERNAL = "TRINT";
	public static final String N047_TREASURY_PAYMENT_EXTERNAL = "TRTPT";
	
	/* Added for Trade Product TD transaction  */
	
	public static final String N047_TREASURY_TERM_DEPOSIT = "TRTD";    //Treasury Term deposit
	
	
	/**
	 * 'CSTD' and 'TRTD' both end in 'TD'. Only the prefix separates cash from treasury deposits.
	 */
	public static final String N047_CASH_TERM_DEPOSIT = "CSTD";     //Cash Term deposit
	
	/**
	 * Five letters, starting with 'LC' like the product code N001_LC.
	 */
	public static final String N047_STANDARD_LC = "LCSTD";
	/**
	 * Four letters.
	 */
	public static final String N047_INVB = "INVB";

	// Submission families
	public static final String N048_WILDCARD = "*";
	/**
	 * Families are uppercase words. 'CASH' also appears as N413_CASH,
	 * N208_PRODUCT_PAYMENT_COND_CASH and N217_CASH_PAYMENT.
	 */
	public static final String N048_CASH = "CASH";
	public static final String N048_TRADE = "TRADE";
	/**
	 * The only family with an underscore, so it is one token.
	 */
	public static final String N048_SECURE_EMAIL = "SECURE_EMAIL";
	public static final String N048_LOAN = "LOAN";
	public static final String N048_SUMMIT = "SUMMIT";
	public static final String N048_GENERAL = "GENERAL";

	// Batch Transaction Status
	public static final String N049_SAVE = "01";
	/**
	 * Batch actions '01' to '06'. The shown code does not enforce the order of the codes.
	 */
	public static final String N049_SUBMIT = "02";
	public static final String N049_REJECT = "03";
	public static final String N049_AUTHORISE = "04";
	public static final String N049_VERIFY = "05";
	public static final String N049_SEND = "06";

	// Channel Type
	public static final String N050_EMAIL = "01";
	/**
	 * Channel codes differ from the N330 alert channels. '03' is courier here but XML in N330, and
	 * XML here is '05'.
	 */
	public static final String N050_SMS = "02";
	public static final String N050_COURIER = "03";
	public static final String N050_PHONE = "04";
	/**
	 * '05', whereas N330_XML is '03'. Convert between the tables by name, not by code.
	 */
	public static final String N050_XML = "05";
	public static final String N050_EMAIL_ERROR = "06";
	public static final String N050_B2B = "07";
	public static final String N050_ONLINE = "08";


	/** Notification Receiver Type */
	public static final String N051_BANK = "01";
	/**
	 * '01' to '03' match N010_BANK, N010_BANK_GROUP and N010_CUSTOMER. '04' is entity here but
	 * N010_CUSTOMER_GROUP in N010.
	 */
	public static final String N051_BANKGROUP = "02";
	public static final String N051_CUSTOMER = "03";
	public static final String N051_ENTITY = "04";

	// Seal to be Credit - Guarantee
	public static final String N052_PERMISSION = "01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N052_LEVEL = "02";

	// Expiry tolerance Days
	public static final String N054_NOT_EXCEEDING= "3";

	// Applicable rules
	public static final String N055_URDG_758 ="URDG_758";
	/**
	 * Rule codes are uppercase tokens with an underscore before the number.
	 */
	public static final String N055_ISP_98 ="ISP_98";
	public static final String N055_UCP_600 ="UCP_600";
	/**
	 * 'Other' is '*' here, the same text as the wildcards. A stored '*' in this field stands for
	 * N055_OTHER.
	 */
	public static final String N055_OTHER= "*";

	// Presentation pay for settlment with
	public static final String N057_SETTLED ="01";
	/**
	 * '01' to '03' plus '99'.
	 */
	public static final String N057_WAIVED ="02";
	public static final String N057_DEFERRED ="03";
	public static final String N057_OTHER ="99";
	
	/**
	 * Plain words in uppercase. N058_NOT_ALLOWED contains a space.
	 */
	public static final String N058_ALLOWED = "ALLOWED";
	/**
	 * Holds a space, so trimming or splitting on whitespace changes it into text that is not an
	 * N058 code.
	 */
	public static final String N058_NOT_ALLOWED = "NOT ALLOWED";
	public static final String N058_OTHER = "OTHER";
	
	/**
	 * Role names with a 'BO_' prefix, each matched by a version without the prefix. A suffix test
	 * on 'CONTROL_USER' would match both N059_BO_CONTROL_USER and N059_CONTROL_USER.
	 */
	public static final String N059_BO_CONTROL_USER = "BO_CONTROL_USER";
	public static final String N059_BO_INPUT_USER = "BO_INPUT_USER";
	public static final String N059_BO_RELEASE_USER = "BO_RELEASE_USER";
	public static final String N059_CONTROL_USER = "CONTROL_USER";
	public static final String N059_INPUT_USER = "INPUT_USER";
	public static final String N059_RELEASE_USER = "RELEASE_USER";
	public static final String N059_BO_CUSTOM_USER = "BO_CUSTOM_USER";
	public static final String N059_CUSTOM_USER = "CUSTOM_USER";
			
	/**
	 * Frequencies are single unpadded digits, '0' to '2'. N904 gives the same three frequencies as
	 * '01' to '03', so daily is '0' here and '01' there.
	 */
	public static final String N060_FREQUENCY_DAILY = "0";
	public static final String N060_FREQUENCY_WEEKLY = "1";
	public static final String N060_FREQUENCY_MONTHLY = "2";
	
	/** Benefifciary Account Type */
	
	public static final String N062_FLOW_ACCOUNT = "01";
	/**
	 * Account codes differ from N068: flow, credit and credit-flow accounts are '01' to '03' here
	 * but '09' to '11' in N068.
	 */
	public static final String N062_CREDIT_ACCOUNT = "02";
	public static final String N062_CREDIT_FLOW_ACCOUNT = "03";
	/**
	 * Text tokens stored in the same N062 table as the two-digit codes above.
	 */
	public static final String N062_FR = "FR";
	public static final String N062_INTERNATIONAL = "INTERNATIONAL";

	/** Beneficiary Payment route */
	
	public static final String N063_YES = "01";
	/**
	 * '01' to '03'. '01' here means yes, unlike N034 and N086, which use 'Y'.
	 */
	public static final String N063_NO = "02";
	public static final String N063_BETWEEN = "03";
	
	/* Admin product codes */
	public static final String N064_BG = "BG";
	/**
	 * Same texts as the matching N001 product codes, plus N064_EVENT, which has no N001
	 * counterpart.
	 */
	public static final String N064_BK = "BK";
	public static final String N064_BR = "BR";
	public static final String N064_DM = "DM";
	public static final String N064_EC = "EC";
	public static final String N064_EL = "EL";
	/**
	 * The only word-length code in this table.
	 */
	public static final String N064_EVENT = "EVENT";
	public static final String N064_FT = "FT";
	public static final String N064_IC = "IC";
	public static final String N064_IR = "IR";
	public static final String N064_LC = "LC";
	public static final String N064_LI = "LI";
	public static final String N064_SG = "SG";
	public static final String N064_SI = "SI";
	public static final String N064_SR = "SR";
	public static final String N064_TF = "TF";
	public static final String N064_LS = "LS";

	/**
	 *	Lookup picklist type added for the LC ruleset alias
	 */
	 public static final String N065_EUCP_LATEST_VERSION = "01";
	 /**
	  * Ruleset codes '01' to '06', then '09' for none and '99' for other.
	  */
	 public static final String N065_EUCPURR_LATEST_VERSION = "02";
	 public static final String N065_ISP_LATEST_VERSION = "03";
	 public static final String N065_UCP_LATEST_VERSION = "04";
	 public static final String N065_UCPURR_LATEST_VERSION = "05";
	 public static final String N065_URDG = "06";
	 /**
	  * '09' marks none, separate from other ('99').
	  */
	 public static final String N065_NONE = "09";
	 public static final String N065_OTHR = "99";
	 
	 /**
	  * Two codes, '01' and '02'.
	  */
	 public static final String N066_RESIDENT = "01";
	 public static final String N066_NON_RESIDENT = "02";
	 
	/** ContentBank Priority */
	
	public static final String N067_PRIORITY_MEDIUM = "0";
	/**
	 * Single digits '0' and '1', unpadded.
	 */
	public static final String N067_PRIORITY_HIGH = "1";

	/**
	 *	SystemParameter picklist for account type added for Beneficiary
	 */
	public static final String N068_BENEFICIARY_ACCOUNT = "00";
	/**
	 * Account types start at '00', like N010, and run to '12', plus '99'.
	 */
	public static final String N068_CURRENT_ACCOUNT = "01";
	public static final String N068_DEPOSIT_ACCOUNT = "02";
	public static final String N068_SAVINGS_ACCOUNT = "03";
	public static final String N068_LOAN_ACCOUNT = "04";
	public static final String N068_TERM_DEPOSIT_ACCOUNT = "05";
	public static final String N068_CREDIT_CARD_ACCOUNT = "06";
	public static final String N068_CALL_AND_NOTICE_ACCOUNT = "07";
	public static final String N068_SAFE_KEEPING_ACCOUNT = "08";
	public static final String N068_FLOW_ACCOUNT = "09";
	public static final String N068_CREDIT_ACCOUNT = "10";
	public static final String N068_CREDIT_FLOW_ACCOUNT = "11";
	public static final String N068_SETTLEMENT_ACCOUNT = "12";
	public static final String N068_OTHER = "99";

	/**
	 *	SystemParameter picklist for account id added for Beneficiary
	 */
	public static final String N069_BBAN = "01";
	/**
	 * '01' to '04' plus '99'.
	 */
	public static final String N069_IBAN = "02";
	public static final String N069_UPIC = "03";
	public static final String N069_DMST = "04";
	public static final String N069_OTHER = "99";

	/**
	 *	FileUpload picklist for Txn Type added for Beneficiary
	 */
	public static final String N070_FILE = "0";
	/**
	 * Single digits '0' to '2'. N072 uses the same three digits for the matching descriptions, so
	 * a value can be carried between the two tables unchanged.
	 */
	public static final String N070_TNX = "1";
	public static final String N070_NULL = "2";
	/**
	 * Five of these codes equal the same-named N002 types: '01' NEW, '03' AMEND, '13' INQUIRE,
	 * '15' REPORTING, '21' RESUBMIT.
	 */
	public static final String N071_WILDCARD = "*";
	public static final String N071_NEW = "01";
	public static final String N071_AMEND = "03";
	public static final String N071_INQUIRE = "13";
	/**
	 * '14' is N002_CANCEL in N002, and N071_PAYMENT's '16' is N002_REINSTATE, so these two do not
	 * follow the N002 names.
	 */
	public static final String N071_DISCREPANT = "14";
	public static final String N071_REPORTING = "15";
	public static final String N071_PAYMENT = "16";
	public static final String N071_RESUBMIT = "21";
	
	/**
	 * Same digits as N070, paired by position: '0' file, '1' transaction, '2' null.
	 */
	public static final String N072_FILE_DESCRIPTION = "0";
	public static final String N072_TNX_DESCRIPTION = "1";
	public static final String N072_NULL_DESCRIPTION = "2";

	/**
	 *	Status codes
	 */
	public static final String N073_PENDING = "0";
	/**
	 * Mixes digits '0' to '3' with the letters 'R' and 'C'. Any numeric parse fails on the letter
	 * codes.
	 */
	public static final String N073_PROPOSED = "1";
	public static final String N073_COMPLETE = "2";
	public static final String N073_ACTIVE = "3";
	public static final String N073_RESUBMITTED = "R";
	public static final String N073_CLOSED = "C";

	/**
	 *	Period units
	 */
	public static final String N074_DAYS = "Days";
	/**
	 * Whole capitalised words. 'Days' never equals N074's lowercase or single-letter forms
	 * elsewhere ('d' in N413, 'D' in N077).
	 */
	public static final String N074_MONTHS = "Months";
	public static final String N074_WEEKS = "Weeks";
	public static final String N074_YEARS = "Years";
	
	/**
	 *	Renewal Amount Type
	 */
	public static final String N075_ORIGINAL_AMOUNT = "01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N075_CURRENT_AMOUNT = "02";
	
	/**
	 *	Renewal mode
	 */
	public static final String N076_RENEWAL_EXPIRY = "01";
	/**
	 * '01' to '03'.
	 */
	public static final String N076_RENEWAL_CALENDAR = "02";
	public static final String N076_RENEWAL_EVERY = "03";
	
	/**
	 *	Renewal period unit
	 */
	public static final String N077_RENEWAL_FOR_DAYS = "D";
	/**
	 * Single uppercase letters. 'D' equals N032_DAYS but not N413_DAYS ('d').
	 */
	public static final String N077_RENEWAL_FOR_MONTHS = "M";
	public static final String N077_RENEWAL_FOR_WEEKS = "W";
	public static final String N077_RENEWAL_FOR_YEARS = "Y";
	
	/**	Audit Session Status	 */
	public static final String N078_AUTHORISED = "A";
	/**
	 * Audit statuses are single uppercase letters. 'D' means rejected here but deleted in N020.
	 */
	public static final String N078_NOT_RELEASED = "N";
	public static final String N078_RESET = "R";
	public static final String N078_REJECTED = "D";
	public static final String N078_DAILY_LIMIT_EXCEEDED = "L";
	public static final String N078_VERIFIED = "V";
	public static final String N078_SENT = "T";
	public static final String N078_AUTHORISER_IS_INPUTTER = "O";
	public static final String N078_AUTOMATIC_REPLY = "C";
	public static final String N078_NEXT = "X";
	public static final String N078_SINGLE = "S";
	public static final String N078_DUPLICATED_USER = "P";
	/**
	 * Single-letter values that are set apart from the named statuses. Use them only as the
	 * literal text shown.
	 */
	public static final String N078_E = "E";
	public static final String N078_I = "I";
	
	/**	Non-Trade Initiation types	 */
	public static final String N079_TRANSFER= "01";
	/**
	 * '01' to '04'.
	 */
	public static final String N079_PAYMENT = "02";
	public static final String N079_OPICS_CUSTOMER_PAYMENT = "03";
	public static final String N079_OPICS_BANK_PAYMENT = "04";
	
	/**	SettlementInstructionFormat	 */
	public static final String N080_STANDARD = "01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N080_CHEQUE = "02";
	
	/**	NotificationTo	 */
	public static final String N081_CUSTOMER = "01";
	/**
	 * Codes run from '01' to '10' but skip '06'.
	 */
	public static final String N081_BENEFICIARY = "02";
	public static final String N081_SWIFT = "03";
	public static final String N081_BILL = "04";
	public static final String N081_OTHER_BANK = "05";
	public static final String N081_SAME_BANK_BENEFICIARY = "07";
	public static final String N081_REGIONAL_BANK = "08";
	public static final String N081_STATIC_ACCOUNT = "09";
	public static final String N081_TREASURY_ACCOUNT = "10";
	/**	DaysOfWeek	 */
	public static final String N082_SUNDAY = "SU";
	/**
	 * Two-letter day codes. N905 numbers the days instead, with Sunday '1', so 'SU' and '1' are
	 * the same day in the two tables.
	 */
	public static final String N082_MONDAY = "MO";
	public static final String N082_TUESDAY = "TU";
	public static final String N082_WEDNESDAY = "WE";
	public static final String N082_THURSDAY = "TH";
	public static final String N082_FRIDAY = "FR";
	public static final String N082_SATURDAY = "SA";
	
	/** Rate Source */	
	public static final String N083_TYPE_1 = "01"; 
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N083_TYPE_2 = "02";
	
	/** Program Type	 */
	public static final String N084_EARLY_PAYMENT_PROGRAMME = "01";
	/**
	 * '01' to '03' here, and the approved-financing codes below continue from '04' to '06'.
	 */
	public static final String N084_DEALER_FINANCING_PROGRAMME = "02";
	public static final String N084_INVOICE_FINANCING_PROGRAMME = "03";
	/**
	 *	Program Type added for Approved Financing
	 */
	public static final String N084_APPROVED_FINANCING_PROGRAMME = "04";
	/**
	 * The seller- and buyer-upload variants take '05' and '06'.
	 */
	public static final String N084_APPROVED_FINANCING_PROGRAMME_SELLER_UPLOAD = "05";
	public static final String N084_APPROVED_FINANCING_PROGRAMME_BUYER_UPLOAD = "06";
	/**
	 *	AccountStatus	 */
	public static final String N085_ELIGIBLE = "E";
	/**
	 * Single letters. 'N' means not eligible here, where N034 uses 'N' for no.
	 */
	public static final String N085_NOT_ELIGIBLE = "N";
	public static final String N085_PENDING = "P";
	/**
	 *	allowSubmission	 */
	public static final String N086_YES = "Y";
	/**
	 * 'Y', 'N' and 'P', the same letters as N428, N432 and N433.
	 */
	public static final String N086_NO = "N";
	public static final String N086_PENDING = "P";
	
	/**
	 *	EntitlementType	 */
	public static final String N087_PRODUCT = "01";
	/**
	 * Entitlement types run from '01' to '45' but skip '26'.
	 */
	public static final String N087_USER = "02";
	public static final String N087_COMPANY = "03";
	public static final String N087_MATRIX = "04";
	public static final String N087_ENTITY = "05";
	public static final String N087_ROLE = "06";
	public static final String N087_RATE = "07";
	public static final String N087_NEWS = "08";
	public static final String N087_PARAMETER = "09";
	public static final String N087_REPORT = "10";
	public static final String N087_TEMPLATE_REPORT = "11";
	public static final String N087_STATIC_ACCOUNT = "12";
	public static final String N087_STATIC_BENEFICIARY = "13";
	public static final String N087_TEMPLATE = "14";
	public static final String N087_STATIC_BANK = "15";
	public static final String N087_STATIC_PAYEE = "16";
	public static final String N087_PHRASE = "17";
	public static final String N087_STATIC_PRODUCT = "18";
	public static final String N087_EVENT = "19";
	public static final String N087_CURRENCY = "20";
	public static final String N087_GROUPING_RULE = "21";
	public static final String N087_UPLOAD_TEMPLATE = "22";
	public static final String N087_HELP = "23";
	public static final String N087_AUDIT = "24";
	public static final String N087_ALERT = "25";
	/**
	 * '27' follows '25' directly.
	 */
	public static final String N087_STATIC_LOGO = "27";
	public static final String N087_TOKEN = "28";
	public static final String N087_CODE = "29";
	public static final String N087_REAUTHENTICATION = "30";
	public static final String N087_AUTOFORWARD = "31";
	public static final String N087_BENEFICIARYUPLOAD = "32";
	public static final String N087_MT940UPLOAD = "33";
	public static final String N087_CUSTOMER_REFERENCE="34";
	public static final String N087_STATIC_LS_DEFINITION = "35";
	public static final String N087_INTERFACE_PROCESSING = "36";
	public static final String N087_FACILITY_DEFINITION = "37";
	public static final String N087_TRUST_RELATIONSHIP = "38";
	public static final String N087_BOOKMARKS ="39";
	public static final String N087_CASH_PRODUCT_BEAN = "40";
	public static final String N087_GUARANTEEMAINTENANCE = "41";
	public static final String N087_LIQUIDITY = "42";
	public static final String N087_SBLCMAINTENANCE = "43";
	public static final String N087_PROGRAM_COUNTERPARTY = "44";
	public static final String N087_FSCM_PROGRAM = "45";
	/**
	 *	Product	 */
	public static final String N088_REG = "REG";
	/**
	 * Three- and four-letter tokens.
	 */
	public static final String N088_RLOC = "RLOC";
	public static final String N088_TRA = "TRA";
	
	/**
	 *	LN Submission Franchise	 */
	public static final String N089_PAYMENT = "PAYMT";
	/**
	 * 'PAYMT', 'PAYRL', 'COLLE', 'RPLN' and 'BKLN' equal the N047 constants with the same text.
	 */
	public static final String N089_PAYROLL = "PAYRL";
	public static final String N089_COLLECTION = "COLLE";
	public static final String N089_REPRICINGLN = "RPLN";
	public static final String N089_BKLN = "BKLN";
	/**
	 * The four FSCM franchise codes end in 'FT' or 'RP'. Their N047 bulk counterparts end in 'BF'
	 * or 'BR', so the two sets never compare equal.
	 */
	public static final String N089_FSCM_IN_FINANCING = "INFT";
	public static final String N089_FSCM_IP_FINANCING = "IPFT";
    public static final String N089_FSCM_IP_REPAYMENT = "IPRP";
    public static final String N089_FSCM_IN_REPAYMENT = "INRP";    
	
	/**
	 *	 Payment submission types
	 */
	public static final String N090_EXECUTIVE = "EXEC";
	/**
	 * Four-letter codes. N090_STANDARD below shares the N090 prefix.
	 */
	public static final String N090_EMPLOYEE = "EMPL";
	
	/*
	 * IAFT payment submission types
	 */
	public static final String N090_STANDARD="STRD";
	
    /** Fixed or Formula
     */
	public static final String N091_FIX_FLOAT = "01";
	/**
	 * Only '01' to '03' are used. N091_ALL_FIELDS shares '03' with N091_FORMULA.
	 */
	public static final String N091_FLOAT_FLOAT = "02";
	public static final String N091_FORMULA = "03";
    /**
     * Same '03' as N091_FORMULA. An equality check on '03' matches both names, and a switch cannot
     * use both as case labels.
     */
    public static final String N091_ALL_FIELDS = "03";
	
	/** Libor
	 */
	public static final String N092_LIBOR = "LIBOR";
	/**
	 * Uppercase words, including N092_FIXED for the non-index case.
	 */
	public static final String N092_EURIBOR = "EURIBOR";
	public static final String N092_FIXED = "FIXED";
	
	/** Day Basis Count*/
	public static final String N093_A360="A360";
	/**
	 * Day-count codes are free-form tokens of up to eleven characters. Some contain '/' or start
	 * with a digit. Compare them exactly and never parse them.
	 */
	public static final String N093_A365F="A365F";
	public static final String N093_A30="A30";
	public static final String N093_A30E="A30E";
	public static final String N093_ACTUAL="ACTUAL";
	public static final String N093_ACT29="ACT29";
	public static final String N093_D360="D360";
	public static final String N093_D365="D365";
	public static final String N093_COUPON = "COUPON";
	public static final String N093_PRICE = "PRICE";
	public static final String N093_PERF="PERF";
	public static final String N093_D360PR="D360PR";
	public static final String N093_D365PR="D365PR";
	public static final String N093_EXC29="EXC29";
	public static final String N093_END29="END29";
	/**
	 * Contains '/', like 'S/L' and 'T/P' in N047.
	 */
	public static final String N093_DAILY_PRICE="DAILY/PRICE";
	public static final String N093_BEG29="BEG29";
	public static final String N093_B252="B252";
	public static final String N093_JGB="JGB";
	public static final String N093_DRV="DRV";
	public static final String N093_EURBD="EURBD";
	/**
	 * Starts with a digit, so code that assumes these codes begin with a letter would reject it.
	 */
	public static final String N093_30_365="30/365";
	public static final String N093_30_360="30/360";
	public static final String N093_30ACT="30ACT";
	public static final String N093_ACTVAR="ACTVAR";
	public static final String N093_A364 = "A364";
	public static final String N093_ACTR="ACTR";
	public static final String N093_A365RR="A365RR";

	/** Period Basis */
	public static final String N095_A="A";
	/**
	 * Single uppercase letters.
	 */
	public static final String N095_S="S";
	public static final String N095_Q="Q";
	public static final String N095_M="M";
	public static final String N095_W="W";
	public static final String N095_D="D";
	public static final String N095_Z="Z";
	
	/** Business day convention */
	public static final String N096_F = "F";
	/**
	 * One- or two-letter codes. 'SA' also equals N082_SATURDAY.
	 */
	public static final String N096_P = "P";
	public static final String N096_MF = "MF";
	public static final String N096_MP = "MP";
	public static final String N096_E = "E";
	/**
	 * Same text as N082_SATURDAY but a different table.
	 */
	public static final String N096_SA = "SA";
	
	/**
	 * Liquidity Types
	 */
	public static final String N097_PEND = "PEND";
	/**
	 * Three- and four-letter uppercase tokens. 'MAT' also equals N111_MATURITY_DATE.
	 */
	public static final String N097_CANC = "CANC";
	public static final String N097_DONE = "DONE";
	public static final String N097_VER = "VER";
	public static final String N097_MAT = "MAT";
	public static final String N097_INV = "INV";
	public static final String N097_PTRM = "PTRM";
	public static final String N097_FTRM = "FTRM";
	public static final String N097_WASN = "WASN";
	public static final String N097_TASN = "TASN";
	public static final String N097_MON = "MON";
	public static final String N097_AUTQ = "AUTQ";
	public static final String N097_ASGN = "ASGN";
	public static final String N097_PTRD = "PTRD";
	public static final String N097_RSTR = "RSTR";
	
	/**
	 * Task Type
	 */
	
	public static final String N100_TASK_TYPE_PRIVATE = "01";
	/**
	 * Three task types, '01' to '03'.
	 */
	public static final String N100_TASK_TYPE_PUBLIC = "02";
	public static final String N100_TASK_TYPE_ASSIGNED = "03";
	
	/**
	 * To do list Type
	 */
	
	public static final String N101_TODOLIST_TYPE_PRIVATE = "01";
	/**
	 * Two to-do types, '01' and '02'.
	 */
	public static final String N101_TODOLIST_TYPE_PUBLIC = "02";
	
	/**
	 * Task Assignee Type
	 */
	public static final String N102_TASK_ASSIGNEE_TYPE_OTHER_USER = "01";
	/**
	 * '01' to '04'.
	 */
	public static final String N102_TASK_ASSIGNEE_TYPE_BANK = "02";
	public static final String N102_TASK_ASSIGNEE_TYPE_COUNTERPARTY = "03";
	public static final String N102_TASK_BANK_ASSIGNEE_TYPE_OTHER_USER = "04";

	/**
	 * Funding Instruction Type
	 */
	public static final String N103_DIRECT = "01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N103_THRU_BANK = "02";
	
	/**
	 * Shipping Document Routing Type
	 */
	public static final String N106_TRANSPORTATION_COMPANY = "01";
	/**
	 * '01' and '02' plus '99'.
	 */
	public static final String N106_BUYER = "02";
	public static final String N106_OTHER = "99";
	
    /**
     * Trade Information
     */
    public static final String N107_COVER_LETTER = "05";
    /**
     * '05' to '08'. '05' matches N011_COVER_LETTER, and '01' to '04' are not used here.
     */
    public static final String N107_SWIFT_MT798 = "06";
    public static final String N107_BILL_OF_EXCHANGE = "07";
    public static final String N107_REMITTANCE_LETTER = "08";
	
	/**
	 * LoanSyndication
	 */
	
	public static final String N109_INTERNAL = "01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N109_SYNDICATED = "02";
	
	/**
	 * CollateralExerciceRights
	 */
	public static final String N110_NONE = "N";
	/**
	 * Mixes the single letters 'N', 'E' and 'A' with four-letter words. 'EURO' and 'E' do not
	 * compare equal.
	 */
	public static final String N110_EUROPEAN = "E";
	public static final String N110_AMERICAN = "A";
	/**
	 * Four-letter forms, stored alongside the single-letter ones above.
	 */
	public static final String N110_BERM = "BERM";
	public static final String N110_AMER = "AMER";
	public static final String N110_EURO = "EURO";
	
	/**
	 * Factor Override
	 */
	public static final String N111_NONE = "NONE";
	/**
	 * Three- and four-letter tokens.
	 */
	public static final String N111_AGREED_PERIOD_GAP = "GAP";
	public static final String N111_NEAREST_PAYMENT_DATE = "NEAR";
	/**
	 * 'MAT' also equals N097_MAT.
	 */
	public static final String N111_MATURITY_DATE = "MAT";
	public static final String N111_NOT_PAID = "NOP";
	public static final String N111_ACCRUAL_NEAR = "ACCR";
	
	/*
	   
	   * Principle and Coupon Indicator
	   
	   */
	public static final String N112_COUPON_ONLY = "COUP";
	/**
	 * Four letters, except N112_ALL ('ALL').
	 */
	public static final String N112_PRINCIPAL_ONLY = "PRIN";
	public static final String N112_ALL = "ALL";
	
	/*
	   
	   * Day Count Convertion
	   
	   */
	public static final String N114_TERM = "TERM";
	/**
	 * 'TERM' and 'PART' share the N114 prefix with 'OURS' and 'THEIRS' below, so the prefix alone
	 * does not show which of the two lists a value is from.
	 */
	public static final String N114_PART = "PART";
	/*
	 * Commission Apportional shares
	 */
	public static final String N114_OURS = "OURS";
	/**
	 * Second pair under N114, separate from 'TERM' and 'PART'.
	 */
	public static final String N114_THEIRS = "THEIRS";
	
	/*
	 * Sight Receipts Type
	 */
	public static final String N115_CASHIER_ORDER = "01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N115_CHEQUE = "02";
	
	/**
	 * Payroll eligibilty
	 */
	public static final String N116_LITE_BRANCH = "01";
	/**
	 * '01' to '03'. '03' covers both eligibilities of '01' and '02'.
	 */
	public static final String N116_BULK_COLLECTION_BRANCH = "02";
	public static final String N116_LITE_BRANCH_AND_BULK_COLLECTION_BRANCH = "03";
	
	/**
	 * Value for transaction type for file upload
	 */
	public static final String N117_INT = "INT";
	/**
	 * File-upload transaction types. Most equal an N047 token, for example 'INT', 'MT101' and
	 * 'MEPS', but 'DD' differs from N047_DDA ('DDA').
	 */
	public static final String N117_TPT = "TPT";
	public static final String N117_DOM = "DOM";
	public static final String N117_MT101 = "MT101";
	public static final String N117_MT103 = "MT103";
	public static final String N117_FI103 = "FI103";
	public static final String N117_FI202 = "FI202";
	public static final String N117_DD = "DD";
	public static final String N117_MEPS = "MEPS";
	/**
	 * Same text as N047_TRADE_OUTGOING_TRANSFER.
	 */
	public static final String N117_TTPT = "TTPT";
	public static final String N117_TRSRY = "TRSRY";
	
	/**
	 * Payment Application - file amount
	 */
	public static final String N140_FILE_AMOUNT = "0";
	/**
	 * Single digits '0' and '1'.
	 */
	public static final String N140_TRANSACTION_AMOUNT = "1";
	
	/**
	 * This codification list is for Contact Type
	 */
	public static final String N200_CONTACT_TYPE_SELLER = "01";
	/**
	 * Contact types run from '01' to '08'. Other is '08', not '99'.
	 */
	public static final String N200_CONTACT_TYPE_BUYER = "02";
	public static final String N200_CONTACT_TYPE_SELLER_BANK = "03";
	public static final String N200_CONTACT_TYPE_BUYER_BANK = "04";
	public static final String N200_CONTACT_TYPE_BILL_TO = "05";
	public static final String N200_CONTACT_TYPE_SHIP_TO = "06";
	public static final String N200_CONTACT_TYPE_CONSIGNEE = "07";
	public static final String N200_CONTACT_TYPE_OTHER = "08";
	
	/**
	 * This codification list is for Tax & Adjustments Type
	 */
	public static final String N201_TAX_TYPE = "01";
	/**
	 * '01' to '03'.
	 */
	public static final String N201_ADJUSTMENT_TYPE = "02";
	public static final String N201_FREIGHT_CHARGE_TYPE = "03";

	
	/**
	 * This codification list is for Quantity of Measure Type
	 */
	public static final String N202_PRODUCT_QUANTITY_MILE = "1A";
	/**
	 * Unit codes are one to four characters and may start with a digit, as in '1A'. 'BG' equals
	 * N001_BG.
	 */
	public static final String N202_PRODUCT_QUANTITY_BAG = "BG";
	public static final String N202_PRODUCT_QUANTITY_BALE = "BL";
	public static final String N202_PRODUCT_QUANTITY_BARREL = "BLL";
	/**
	 * Shares 'BLL' with N202_PRODUCT_QUANTITY_BARREL. A stored 'BLL' matches both names, and they
	 * cannot both be switch case labels.
	 */
	public static final String N202_PRODUCT_QUANTITY_US_BARREL = "BLL";
	public static final String N202_PRODUCT_QUANTITY_BOTTLE = "BO";
	public static final String N202_PRODUCT_QUANTITY_BOX = "BX";
	public static final String N202_PRODUCT_QUANTITY_CONTAINER = "CH";
	public static final String N202_PRODUCT_QUANTITY_CENTILITRE = "CLT";
	public static final String N202_PRODUCT_QUANTITY_SQUARE_CENTIMETRE = "CMK";
	public static final String N202_PRODUCT_QUANTITY_CENTIMETER = "CMT";
	public static final String N202_PRODUCT_QUANTITY_CRATE = "CR";
	public static final String N202_PRODUCT_QUANTITY_CARTON = "CT";
	public static final String N202_PRODUCT_QUANTITY_PIECE = "EA";
	public static final String N202_PRODUCT_QUANTITY_FOOT = "FOT";
	public static final String N202_PRODUCT_QUANTITY_SQUARE_FOOT = "FTK";
	public static final String N202_PRODUCT_QUANTITY_GB_GALLON = "GLI";
	public static final String N202_PRODUCT_QUANTITY_US_GALLON = "GLL";
	public static final String N202_PRODUCT_QUANTITY_GRAM = "GRM";
	public static final String N202_PRODUCT_QUANTITY_INCH = "INH";
	public static final String N202_PRODUCT_QUANTITY_SQUARE_INCH = "INK";
	public static final String N202_PRODUCT_QUANTITY_CUBIC_INCH = "INQ";
	public static final String N202_PRODUCT_QUANTITY_KILOGRAM = "KGM";
	public static final String N202_PRODUCT_QUANTITY_SQUARE_KILOMETRE = "KMK";
	public static final String N202_PRODUCT_QUANTITY_KILOMETRE = "KTM";
	public static final String N202_PRODUCT_QUANTITY_POUND = "LBR";
	public static final String N202_PRODUCT_QUANTITY_GB_TON = "LTN";
	public static final String N202_PRODUCT_QUANTITY_LITRE = "LTR";
	public static final String N202_PRODUCT_QUANTITY_YARD = "LY";
	public static final String N202_PRODUCT_QUANTITY_SQUARE_MILE = "MIK";
	public static final String N202_PRODUCT_QUANTITY_SQUARE_MILLIMETRE = "MMK";
	public static final String N202_PRODUCT_QUANTITY_CUBIC_MILLIMETRE = "MMQ";
	public static final String N202_PRODUCT_QUANTITY_MILLIMETRE = "MMT";
	public static final String N202_PRODUCT_QUANTITY_SQUARE_METER = "MTK";
	public static final String N202_PRODUCT_QUANTITY_CUBIC_METER = "MTQ";
	public static final String N202_PRODUCT_QUANTITY_METRE = "MTR";
	public static final String N202_PRODUCT_QUANTITY_OUNCE = "ONZ";
	/**
	 * 'OTHR' also appears in N208, N210, N220, N221, N222 and N803. N212_PRODUCT_INCO_TERM_OTHR is
	 * 'OTH' instead.
	 */
	public static final String N202_PRODUCT_QUANTITY_OTHER_MEASURE = "OTHR";
	public static final String N202_PRODUCT_QUANTITY_US_FLUID_OUNCE = "OZA";
	public static final String N202_PRODUCT_QUANTITY_GB_FLUID_OUNCE = "OZI";
	public static final String N202_PRODUCT_QUANTITY_US_PINT = "PT";
	public static final String N202_PRODUCT_QUANTITY_GB_PINT = "PTI";
	public static final String N202_PRODUCT_QUANTITY_US_QUART = "QT";
	public static final String N202_PRODUCT_QUANTITY_GB_QUART = "QTI";
	public static final String N202_PRODUCT_QUANTITY_US_TON = "STN";
	public static final String N202_PRODUCT_QUANTITY_METRIC_TON = "TNE";
	public static final String N202_PRODUCT_QUANTITY_SQUARD_YARD = "YDK";

	/**
	 * This codification list is for Product Definitions Type
	 */
	public static final String N203_PRODUCT_DEFINITION_IDENTIFIER = "01";
	/**
	 * '01' to '03'. N220, N221 and N222 hold the codes for each of these three kinds.
	 */
	public static final String N203_PRODUCT_DEFINITION_CATEGORY = "02";
	public static final String N203_PRODUCT_DEFINITION_CHARACTERISTIC = "03";

	/**
	 * This codification list is for Contact Prefixe Name Type
	 */
	public static final String N204_PRODUCT_CONTACT_NAME_PREFIX_DOCTOR = "DOCT";
	/**
	 * Four-letter prefixes.
	 */
	public static final String N204_PRODUCT_CONTACT_NAME_PREFIX_MADAM = "MADM";
	public static final String N204_PRODUCT_CONTACT_NAME_PREFIX_MISS = "MISS";
	public static final String N204_PRODUCT_CONTACT_NAME_PREFIX_MISTER = "MIST";
	
	/**
	 * This codification list is for Product Defined Information Role Type
	 */
	public static final String N205_PRODUCT_DEFINED_INFORMATION_BUYER = "01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N205_PRODUCT_DEFINED_INFORMATION_SELLER = "02";
	
	/**
	 * This codification list is for Product Payment Condition Type
	 */
	public static final String N208_PRODUCT_PAYMENT_COND_CASH = "CASH";
	/**
	 * Four-letter uppercase tokens.
	 */
	public static final String N208_PRODUCT_PAYMENT_COND_EMTD = "EMTD";
	public static final String N208_PRODUCT_PAYMENT_COND_EMTR = "EMTR";
	public static final String N208_PRODUCT_PAYMENT_COND_EPRD = "EPRD";
	public static final String N208_PRODUCT_PAYMENT_COND_EPRR = "EPRR";
	public static final String N208_PRODUCT_PAYMENT_COND_IREC = "IREC";
	public static final String N208_PRODUCT_PAYMENT_COND_OTHER = "OTHR";
	public static final String N208_PRODUCT_PAYMENT_COND_PRMD = "PRMD";
	public static final String N208_PRODUCT_PAYMENT_COND_PRMR = "PRMR";
	
	/**
	 * This codification list is for Product Adjustment Type Amount 
	 */
	public static final String N209_PRODUCT_ADJUSTMENT_TYPE_AMOUNT = "AMNT";
	/**
	 * Two four-letter tokens.
	 */
	public static final String N209_PRODUCT_PAYMENT_TYPE_PRCT = "PRCT";
	
	/**
	 * This codification list is for Tax, Adjustment, Freight charges Type
	 */
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_AIRF = "AIRF";
	/**
	 * Tax, adjustment and freight codes share one N210 table and are declared roughly by value,
	 * not grouped by kind. The kind of a code is visible only in its constant name, not in its
	 * text.
	 */
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_CHDE = "CHDE";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_CHOR = "CHOR";
	public static final String N210_PRODUCT_TAX_TYPE_COAX = "COAX";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_COLF = "COLF";
	public static final String N210_PRODUCT_ADJUSTMENT_TYPE_CREN = "CREN";
	public static final String N210_PRODUCT_ADJUSTMENT_TYPE_DEBN = "DEBN";
	public static final String N210_PRODUCT_ADJUSTMENT_TYPE_DISC = "DISC";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_DNGR = "DNGR";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_INSU = "INSU";
	public static final String N210_PRODUCT_TAX_TYPE_NATI = "NATI";
	/**
	 * 'OTHR' is filed here under adjustment, yet it is the same text as the catch-alls of N202,
	 * N208 and others.
	 */
	public static final String N210_PRODUCT_ADJUSTMENT_TYPE_OTHER = "OTHR";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_PACK = "PACK";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_PICK = "PICK";
	public static final String N210_PRODUCT_TAX_TYPE_PROV = "PROV";
	public static final String N210_PRODUCT_ADJUSTMENT_TYPE_REBA = "REBA";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_SECU = "SECU";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_SIGN = "SIGN";
	public static final String N210_PRODUCT_TAX_TYPE_STAM = "STAM";
	public static final String N210_PRODUCT_TAX_TYPE_STAT = "STAT";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_STDE = "STDE";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_STOR = "STOR";
	public static final String N210_PRODUCT_FREIGHT_CHARGES_TYPE_TRPT = "TRPT";
	public static final String N210_PRODUCT_TAX_TYPE_WITH = "WITH";
	/**
	 * Declared after 'WITH', so declaration order is not alphabetical here.
	 */
	public static final String N210_PRODUCT_ADJUSTMENT_TYPE_SURCHARGE = "SURC";
	public static final String N210_PRODUCT_TAX_TYPE_CUST = "CUST";
	public static final String N210_PRODUCT_TAX_TYPE_VATA = "VATA";
	
	/**
	 * This codification list is for Freight Charges Type for Arrived or Prepaid
	 */
	public static final String N211_PRODUCT_FREIGHT_CHARGES_CLCT = "CLCT";
	/**
	 * Two four-letter tokens.
	 */
	public static final String N211_PRODUCT_FREIGHT_CHARGES_PRPD = "PRPD";
	
	/**
	 * This codification list is for Products INCO Term
	 */
	public static final String N212_PRODUCT_INCO_TERM_CFR = "CFR";
	/**
	 * Incoterm codes are three uppercase letters.
	 */
	public static final String N212_PRODUCT_INCO_TERM_CIF = "CIF";
	public static final String N212_PRODUCT_INCO_TERM_CIP = "CIP";
	public static final String N212_PRODUCT_INCO_TERM_CPT = "CPT";
	public static final String N212_PRODUCT_INCO_TERM_DAF = "DAF";
	public static final String N212_PRODUCT_INCO_TERM_DDP = "DDP";
	public static final String N212_PRODUCT_INCO_TERM_DDU = "DDU";
	public static final String N212_PRODUCT_INCO_TERM_DEQ = "DEQ";
	public static final String N212_PRODUCT_INCO_TERM_DES = "DES";
	public static final String N212_PRODUCT_INCO_TERM_EXW = "EXW";
	public static final String N212_PRODUCT_INCO_TERM_FAS = "FAS";
	public static final String N212_PRODUCT_INCO_TERM_FCA = "FCA";
	public static final String N212_PRODUCT_INCO_TERM_FOB = "FOB";
	public static final String N212_PRODUCT_INCO_TERM_DAT = "DAT";
	public static final String N212_PRODUCT_INCO_TERM_DAP = "DAP";
	/**
	 * Three letters, 'OTH', not the four-letter 'OTHR' used by N208, N210 and N220, so these
	 * catch-alls never compare equal. 'OTH' equals N035_OTHER.
	 */
	public static final String N212_PRODUCT_INCO_TERM_OTHR = "OTH";
	
	/**
	 * This codification list is for Transport Type
	 */
	public static final String N213_PRODUCT_ROUTING_SUMMARY_TRANSPORT_TYPE_INDIVIDUAL="01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N213_PRODUCT_ROUTING_SUMMARY_TRANSPORT_TYPE_MULTIMODAL="02";
	
	
	/**
	 * This codification list is for Transport Mode
	 */
	public static final String N214_PRODUCT_ROUTING_SUMMARY_TRANSPORT_MODE_AIR="01";
	/**
	 * Numbered differently from N012: air is '01' here and '02' there, and sea is '02' here and
	 * '01' there.
	 */
	public static final String N214_PRODUCT_ROUTING_SUMMARY_TRANSPORT_MODE_SEA="02";
	public static final String N214_PRODUCT_ROUTING_SUMMARY_TRANSPORT_MODE_ROAD="03";
	public static final String N214_PRODUCT_ROUTING_SUMMARY_TRANSPORT_MODE_RAIL="04";
	
	/**
	 * This codification list is for Transport Sub Type
	 */
	public static final String N215_PRODUCT_ROUTING_SUMMARY_TRANSPORT_SUBTYPE_DEPARTURE="01";
	/**
	 * '01' and '02' are general. The codes below tie each remaining place to a mode.
	 */
	public static final String N215_PRODUCT_ROUTING_SUMMARY_TRANSPORT_SUBTYPE_DESTINATION="02";
	/**
	 * '03' to '08' come in pairs for sea, road and rail.
	 */
	public static final String N215_PRODUCT_RS_SUBTYPE_SEA_LOADING_PORT = "03";
	public static final String N215_PRODUCT_RS_SUBTYPE_SEA_DISCHARGE_PORT = "04";
	public static final String N215_PRODUCT_RS_SUBTYPE_ROAD_RECEIPT_PLACE = "05";
	public static final String N215_PRODUCT_RS_SUBTYPE_ROAD_DELIVERY_PLACE = "06";
	public static final String N215_PRODUCT_RS_SUBTYPE_RAIL_RECEIPT_PLACE = "07";
	public static final String N215_PRODUCT_RS_SUBTYPE_RAIL_DELIVERY_PLACE = "08";
	
	/**
	 * This codification list is for Routing Summary Product adjustment direction
	 */
	public static final String N216_PRODUCT_ADJUSTMENT_DIRECTION_ADDD = "ADDD";
	/**
	 * Two four-letter tokens.
	 */
	public static final String N216_PRODUCT_ADJUSTMENT_DIRECTION_SUBS = "SUBS";

	/**
	 * Cash account types
	 */
	public static final String N217_CURRENT = "CACC";

	/**
	 * Account codes are four uppercase letters. N217_CURRENT is 'CACC'.
	 */
	public static final String N217_CASH_PAYMENT = "CASH";
	public static final String N217_CHARGES	= "CHAR";
	public static final String N217_CASH_INCOME = "CISH";
	public static final String N217_COMMISSION = "COMM";
	public static final String N217_LOAN = "LOAN";
	public static final String N217_MARGINAL_LENDING = "MGLD";
	public static final String N217_MONEY_MARKET = "MOMA";
	public static final String N217_NON_RESIDENT_EXTERNAL = "NREX";
	public static final String N217_OVER_DRAFT = "ODFT";
	public static final String N217_OVER_NIGHT_DEPOSIT = "ONDP";
	public static final String N217_SETTLEMENT = "SACC";
	public static final String N217_SALARY = "SLRY";
	public static final String N217_SAVINGS	= "SVGS";
	public static final String N217_TAX	= "TAXE";
	public static final String N217_CASH_TRADING = "TRAS";
	
	
	/**
	 * 'N' and 'Y', plus a third letter.
	 */
	public static final String N218_NO = "N";
	public static final String N218_YES = "Y";
	/**
	 * Third value beside yes and no, so this flag cannot be read as a plain boolean.
	 */
	public static final String N218_RoleAndBaselineNotificationFlag = "R";
	/**
	 * '01' to '03'.
	 */
	public static final String N219_PENDING = "01";
	public static final String N219_APPROVED = "02";
	public static final String N219_REJECTED = "03";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N224_BUYER_CENTRIC = "01";
	public static final String N224_SELLER_CENTRIC = "02";

	/**
	 * '*' wildcard, then one- and two-letter codes. 'NC' and 'NI' start with 'N' but are separate
	 * codes, so compare the full text.
	 */
	public static final String N424_WILDCARD = "*";
	public static final String N424_CHARGED = "C";
	/**
	 * Two letters. It does not equal N424_CHARGED ('C').
	 */
	public static final String N424_NOT_CHARGED = "NC";
	public static final String N424_INVOICED = "I";
	public static final String N424_NOT_INVOICED = "NI";
	public static final String N424_WAIVED = "W";
	public static final String N425_WILDCARD = "*";
	/**
	 * '01' to '03' are statuses, while N425_Paid and N425_INVOICE_DATA below use different forms.
	 */
	public static final String N425_PAID = "01";
	public static final String N425_PARTIALLY_PAID = "02";
	public static final String N425_NOT_PAID = "03";
	/**
	 * Mixed-case word 'Paid' in the same table as N425_PAID ('01'). The two never compare equal.
	 */
	public static final String N425_Paid = "Paid";
	/**
	 * Single unpadded digit '4', so '04' does not equal it.
	 */
	public static final String N425_INVOICE_DATA = "4";
	public static final String N426_WILDCARD = "*";
	/**
	 * 'A' and 'I', with a wildcard.
	 */
	public static final String N426_ACTIVE = "A";
	public static final String N426_INACTIVE = "I";
	public static final String N427_WILDCARD = "*";
	/**
	 * 'A' and 'P', with a wildcard.
	 */
	public static final String N427_ASSOCIATED = "A";
	public static final String N427_ASSOCIATION_PENDING = "P";
	/**
	 * 'Y', 'N' and 'P', identical to N432, N433 and N086.
	 */
	public static final String N428_YES = "Y";
	public static final String N428_NO = "N";
	public static final String N428_PENDING = "P";
	/**
	 * Single letters 'P' and 'L'.
	 */
	public static final String N429_PROFIT = "P";
	public static final String N429_LOSS = "L";
	/**
	 * Five single letters.
	 */
	public static final String N431_ACTIVE = "A";
	public static final String N431_EXPIRED = "E";
	public static final String N431_INACTIVE = "I";
	public static final String N431_TERMINATED = "T";
	public static final String N431_CANCELLED = "C";
	/**
	 * Same three letters as N428.
	 */
	public static final String N432_YES = "Y";
	public static final String N432_NO = "N";
	public static final String N432_PENDING = "P";
	public static final String N433_YES = "Y";
	public static final String N433_NO = "N";
	public static final String N433_PENDING = "P";
	
	/**
	 * Four-letter product identifier types. 'HRTR' and 'OTHR' recur in N221.
	 */
	public static final String N220_PRODUCT_IDENTIFIER_BUYER_ITEM_NUMBER="BINR";
	public static final String N220_PRODUCT_IDENTIFIER_COMMERCIAL_CODE="COMD";
	public static final String N220_PRODUCT_IDENTIFIER_EAN="EANC";
	/**
	 * Same text as N221_PRODUCT_CATEGORY_HARMONIZED_TARIFF_CODE.
	 */
	public static final String N220_PRODUCT_IDENTIFIER_HARMONIZED_TARIFF_CODE="HRTR";
	public static final String N220_PRODUCT_IDENTIFIER_MANUFACTURERS_NUMBER="MANI";
	public static final String N220_PRODUCT_IDENTIFIER_MODEL_NUMBER="MODL";
	public static final String N220_PRODUCT_IDENTIFIER_OTHER="OTHR";
	public static final String N220_PRODUCT_IDENTIFIER_PART_NUMBER="PART";
	public static final String N220_PRODUCT_IDENTIFIER_QUOTA_CATEGORY="QOTA";
	public static final String N220_PRODUCT_IDENTIFIER_STYLE_NUMBER="STYL";
	public static final String N220_PRODUCT_IDENTIFIER_SUPPLIER_ITEM_NUMBER="SUPI";
	public static final String N220_PRODUCT_IDENTIFIER_UNIVERSAL_PRODUCT_CODE="UPCC";

	/**
	 * Four-letter tokens.
	 */
	public static final String N221_PRODUCT_CATEGORY_GENDER="GNDR";
	public static final String N221_PRODUCT_CATEGORY_HARMONIZED_TARIFF_CODE="HRTR";
	public static final String N221_PRODUCT_CATEGORY_LINE_OF_BUSINESS="LOBU";
	public static final String N221_PRODUCT_CATEGORY_OTHER="OTHR";
	public static final String N221_PRODUCT_CATEGORY_MANUFACTURERS_NUMBER="PRGP";
	public static final String N221_PRODUCT_CATEGORY_QUOTA="QOTA";

	/**
	 * Four-letter tokens. 'STOR' equals N210_PRODUCT_FREIGHT_CHARGES_TYPE_STOR.
	 */
	public static final String N222_PRODUCT_CHARACTERISTIC_BUYER_ITEM_SPECIFICATION="BISP";
	public static final String N222_PRODUCT_CHARACTERISTIC_CHASSIS_NUMBER="CHNR";
	public static final String N222_PRODUCT_CHARACTERISTIC_COLOUR="CLOR";
	public static final String N222_PRODUCT_CHARACTERISTIC_ENGINE_DISPLACEMENT="EDSP";
	public static final String N222_PRODUCT_CHARACTERISTIC_ENGINE_NUMBER="ENNR";
	public static final String N222_PRODUCT_CHARACTERISTIC_OPTION="OPTN";
	public static final String N222_PRODUCT_CHARACTERISTIC_ORIGIN_CRITERION="ORCR";
	public static final String N222_PRODUCT_CHARACTERISTIC_OTHER="OTHR";
	public static final String N222_PRODUCT_CHARACTERISTIC_PERCENTAGE_BY_VOLUME="PCTV";
	public static final String N222_PRODUCT_CHARACTERISTIC_SELLER_SPECIFICATION="SISP";
	public static final String N222_PRODUCT_CHARACTERISTIC_SIZE="SIZE";
	public static final String N222_PRODUCT_CHARACTERISTIC_SPECIAL_REMARK="SPRM";
	public static final String N222_PRODUCT_CHARACTERISTIC_STORAGE_CODE="STOR";
	public static final String N222_PRODUCT_CHARACTERISTIC_SIZE_RANGE="SZRG";
	public static final String N222_PRODUCT_CHARACTERISTIC_VEHICULE_ID_NUMBER="VINR";

	/**
	 * '*' for other, then '01' and '02'.
	 */
	public static final String N225_ISSUER_TYPE_OTHER = "*";
	public static final String N225_ISSUER_TYPE_ISSUING = "01";
	public static final String N225_ISSUER_TYPE_ADVISING = "02";
	
	/**
	 * Same layout as N225, but '01' and '02' name buyer and seller here.
	 */
	public static final String N226_ISSUER_TYPE_OTHER = "*";
	public static final String N226_ISSUER_TYPE_BUYER = "01";
	public static final String N226_ISSUER_TYPE_SELLER = "02";
	
	/**
	 * '02' is declared before '01'.
	 */
	public static final String N227_BILLER_TYPE_BILLP = "02";
	public static final String N227_BILLER_TYPE_DDA = "01";
	
	/*
	 *
	 * This codification list is for Trade Operation Instruction Type
	 * These values are used in free format messages
	 */
	public static final String N290_DELIVERIES = "01";
	/**
	 * '01' to '03'.
	 */
	public static final String N290_REALISATION = "02";
	public static final String N290_OTHER = "03";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N291_CONDITIONAL = "01";
	public static final String N291_DEMAND = "02";
	/**
	 * '01' to '04'. Other is '04'.
	 */
	public static final String N292_OURSELVES = "01";
	public static final String N292_PARTY = "02";
	public static final String N292_BENEFICIARY = "03";
	public static final String N292_OTHER = "04";
	
	/**
	 * Message types are three-digit strings from '001' to '052', skipping '043'. '1' or '01' never
	 * equals '001'.
	 */
	public static final String N300_Acknowledgement ="001";
	public static final String N300_ActivityReport ="002";
	public static final String N300_ActivityReportRequest ="003";
	public static final String N300_ActivityReportSetUpRequest ="004";
	public static final String N300_AmendmentAcceptance ="005";
	public static final String N300_AmendmentAcceptanceNotification ="006";
	public static final String N300_AmendmentRejection ="007";
	public static final String N300_AmendmentRejectionNotification ="008";
	public static final String N300_BaselineAmendmentRequest ="009";
	public static final String N300_BaselineMatchReport ="010";
	public static final String N300_BaselineReport ="011";
	public static final String N300_BaselineReSubmission ="012";
	public static final String N300_DataSetMatchReport ="013";
	public static final String N300_DataSetSubmission ="014";
	public static final String N300_DeltaReport ="015";
	public static final String N300_ErrorReport ="016";
	public static final String N300_ForwardDataSetSubmissionReport ="017";
	public static final String N300_FullPushThroughReport ="018";
	public static final String N300_InitialBaselineSubmission ="019";
	public static final String N300_MisMatchAcceptance ="020";
	public static final String N300_MisMatchAcceptanceNotification ="021";
	public static final String N300_MisMatchRejection ="022";
	public static final String N300_MisMatchRejectionNotification ="023";
	public static final String N300_ActionReminder	="024";
	public static final String N300_StatusChangeNotification ="025";
	public static final String N300_StatusChangeRequest ="026";
	public static final String N300_StatusChangeRequestAcceptance ="027";
	public static final String N300_StatusChangeRequestNotification ="028";
	public static final String N300_StatusChangeRequestRejection ="029";
	public static final String N300_StatusChangeRequestRejectionNotification ="030";
	public static final String N300_StatusExtensionAcceptance ="031";
	public static final String N300_StatusExtensionNotification ="032";
	public static final String N300_StatusExtensionRejection ="033";
	public static final String N300_StatusExtensionRejectionNotification ="034";
	public static final String N300_StatusExtensionRequest ="035";
	public static final String N300_StatusExtensionRequestNotification ="036";
	public static final String N300_StatusReport	="037";
	public static final String N300_StatusReportRequest ="038";
	public static final String N300_StoreDataSetRequest ="039";
	public static final String N300_TimeOutNotification ="040";
	public static final String N300_TransactionReport ="041";
	public static final String N300_TransactionReportRequest ="042";
	/**
	 * '044' follows '042' directly.
	 */
	public static final String N300_IntentToPayNotification ="044";
	public static final String N300_ForwardIntentToPayNotification ="045";
	
	public static final String N300_IntentToPayReport ="046";
	public static final String N300_SpecialRequest ="047";
	public static final String N300_SpecialNotification ="048";
	public static final String N300_RoleAndBaselineAcceptance ="049";
	public static final String N300_RoleAndBaselineRejection ="050";
	public static final String N300_RoleAndBaselineAcceptanceNotification ="051";
	public static final String N300_RoleAndBaselineRejectionNotification ="052";
	
	/**
	 * Four-letter status tokens.
	 */
	public static final String	N301_ACTIVE ="ACTV";
	public static final String 	N301_AMENDMENT_REQUESTED ="AMRQ";
	public static final String 	N301_CLOSE_REQUESTED ="CLRQ";
	public static final String 	N301_CLOSED ="CLSD";
	public static final String	N301_COMPLETE ="COMP";
	public static final String 	N301_DATA_SET_ACCEPTANCE_REQUESTED ="DARQ";
	public static final String	N301_ESTABLISHED ="ESTD";
	public static final String 	N301_PARTIALLY_MATCHED ="PMTC";
	public static final String	N301_PENDING ="PNDG";
	public static final String 	N301_PROPOSED ="PROP";
	public static final String 	N301_REACTIVATION_REQUESTED ="RARQ";
	public static final String 	N301_STATUS_CHANGE_REQUESTED ="SCRQ";
	public static final String 	N301_STATUS_EXTENSION_REQUESTED ="SERQ";
	/**
	 * 'FPTR' is also N302_FULL_PUSH_THROUGH.
	 */
	public static final String  N301_FULL_PUSH_THROUGH = "FPTR";
	
	
	public static final String  N301_FAILED = "FAIL";
	/**
	 * Same 'FPTR' as N301_FULL_PUSH_THROUGH.
	 */
	public static final String  N302_FULL_PUSH_THROUGH = "FPTR";
	public static final String  N302_LODGE = "LODG";
	
	/**
	 * Four-letter action tokens.
	 */
	public static final String  N303_AcceptOrRejectBaselineAmendment = "ARBA";
	public static final String  N303_AcceptOrRejectChangeOfStatus = "ARCS";
	public static final String  N303_AcceptOrRejectDataSetMisMatches = "ARDM";
	public static final String  N303_AcceptOrRejectExtensionOfStatus = "ARES";
	public static final String  N303_AcceptOrRejectBaselineAndRole = "ARRO";
	public static final String  N303_CheckInvoiceReference = "CINR";
	public static final String  N303_ReSubmitBaseline = "RSBS";
	public static final String  N303_ReSubmitTwin = "RSTW";
	public static final String  N303_SubmitDataSet = "SBDS";
	public static final String  N303_SubmitTwin = "SBTW";
	public static final String  N303_UpdateAndResend = "UPDT";
	public static final String  N303_WaitForBaselineEstablished = "WAIT";
	
	
	/**
	 * Four-letter tokens.
	 */
	public static final String  N304_FWIS = "FWIS";
	public static final String  N304_FWRE = "FWRE";
	public static final String  N304_FWAM = "FWAM";
	public static final String  N304_PREC = "PREC";
	public static final String  N304_CURR = "CURR";
	
	/**
	 * '01' to '06'.
	 */
	public static final String	N305_SVF = "01";
	public static final String	N305_CIM = "02";
	public static final String	N305_GBF = "03";
	public static final String	N305_DUP = "04";
	public static final String	N305_BVF = "05";
	public static final String	N305_CVF = "06";
	
	/* Type Submission Adding For SE Transaction Types*/
	public static final String N400_SECURE_EMAIL_CORRESPONDENCE="01";
	/**
	 * Same codes, in the same order, as N430 '01' to '06'.
	 */
	public static final String N400_SECURE_EMAIL_FIX_TERM_DEPOSIT="02";
	public static final String N400_SECURE_EMAIL_POST_DATED_CHEQUE="03";
	public static final String N400_SECURE_EMAIL_REQUEST_FOR_QUOTE="04";
	public static final String N400_SECURE_EMAIL_DIRECT_DEBIT="05";
	public static final String N400_SECURE_EMAIL_CHEQUE_BOOK_ORDER="06";
	
	/* Order Direction for Security Transaction*/
	public static final String N411_Purchase = "01";
	/**
	 * '01' to '03'.
	 */
	public static final String N411_Sale = "02";
	public static final String N411_Contact = "03";
	
	/* Times for FX Transaction*/
	public static final String N412_SpecificDateTime = "EXPADT/TIM";
	/**
	 * Market-time tokens of up to ten characters. N412_SpecificDateTime contains '/'.
	 */
	public static final String N412_CaliforniaClose = "CALICLOSE";
	public static final String N412_CaliforniaOpen = "CALIOPEN";
	public static final String N412_GoodTillCanceled = "GTC";
	public static final String N412_HongKongClose = "HKGCLOSE";
	/**
	 * The open and close codes here do not share a prefix ('HKDOPEN' against 'HKGCLOSE'), so
	 * neither can be derived from the other by changing the suffix.
	 */
	public static final String N412_HongKongOpen = "HKDOPEN";
	public static final String N412_LondonClose = "LDNCLOSE";
	public static final String N412_LondonOpen = "LDNOPEN";
	public static final String N412_MexicoClose = "MEXCLOSE";
	public static final String N412_MexicoOpen = "MEXOPEN";
	public static final String N412_NewYorkBranchClose = "NYCLOSE";
	public static final String N412_NewYorkBranchOpen = "NYOPEN";
	public static final String N412_ParisClose = "PARISCLOSE";
	public static final String N412_ParisOpen = "PARISOPEN";
	
	/* Period Type for TD Transaction*/
	public static final String N413_DATE = "dt";
	/**
	 * Lowercase letters 'd', 'w', 'm', 'y' and 'dt', followed by the uppercase 'CASH', 'TOM' and
	 * 'SPOT'. Case matters: 'D' is not N413_DAYS.
	 */
	public static final String N413_DAYS = "d";
	public static final String N413_WEEKS = "w";
	public static final String N413_MONTHS = "m";
	public static final String N413_YEARS = "y";
	/**
	 * 'CASH' and 'SPOT' also equal N048_CASH and N047_SPOT.
	 */
	public static final String N413_CASH = "CASH";
	public static final String N413_TOM = "TOM";
	public static final String N413_SPOT = "SPOT";


	/* Parent Transaction Status for Loan TD Transaction*/
	public static final String N414_SCRATCH = "SCRATCH";
	/**
	 * Uppercase words with underscores.
	 */
	public static final String N414_ROLLOVER = "ROLLOVER";
	public static final String N414_REBOOK = "REBOOK";
	public static final String N414_REVERSE = "REVERSE";
	public static final String N414_FIXED_DEPOSIT = "FIXED_DEPOSIT";
	public static final String N414_FLEXI_PLUS_DEPOSIT = "FLEXI_PLUS_DEPOSIT";
	/**
	 * '*' like the other wildcards.
	 */
	public static final String N414_WILDCARD = "*";
	
	/* Parent Transaction Type for Loan TD Transaction*/
	public static final String N415_LOAN = "LOAN";
	
	/* Coupon Frequency for Loan TD Transaction*/
	public static final String N416_ANNUAL = "ANNUAL";
	/**
	 * Frequency words.
	 */
	public static final String N416_SEMI_ANNUAL = "SEMI_ANNUAL";
	public static final String N416_QUARTERLY = "QUARTERLY";
	public static final String N416_MONTHLY = "MONTHLY";
	public static final String N416_FORTNIGHTLY = "FORTNIGHTLY";
	public static final String N416_WEEKLY = "WEEKLY";
	public static final String N416_DAILY = "DAILY";
	public static final String N416_ONCE = "ONCE";

	/* Holiday Convention for Loan TD Transaction*/
	public static final String N417_PRECEDING = "PRECEDING";
	/**
	 * Four uppercase words.
	 */
	public static final String N417_SUCCEEDING = "SUCCEEDING";
	public static final String N417_MODIFIED = "MODIFIED";
	public static final String N417_DEFAULT = "DEFAULT";
	
	/*Surplus or Deficit Indicator for Loan Oslas Batch Files*/
	public static final String N418_DEFICIT = "DEFICIT";
	/**
	 * Three words. The combined value is its own code, not the other two joined.
	 */
	public static final String N418_SURPLUS = "SURPLUS";
	public static final String N418_DEFICIT_AND_SURPLUS = "DEFICIT_AND_SURPLUS";

	
	/*FundingAccount or ReceivingAccount for Loan Oslas Batch Files*/
	public static final String N419_FUNDING_ACCT = "FUNDING_ACCT";
	/**
	 * Two tokens.
	 */
	public static final String N419_RECEIVING_ACCT = "RECEIVING_ACCT";

	/*Statement balance type for MSS for messages ISO 20022*/
	public static final String N420_STATEMENT_BALANCE_OPENING = "01";
	/**
	 * '01' to '06'.
	 */
	public static final String N420_STATEMENT_BALANCE_CLOSING_BOOKED = "02";
	public static final String N420_STATEMENT_BALANCE_CLOSING_AVAILABLE = "03";
	public static final String N420_STATEMENT_BALANCE_FORWARD_AVAILABLE = "04";
	public static final String N420_STATEMENT_BALANCE_LEDGER = "05";
	public static final String N420_STATEMENT_BALANCE_RESERVED = "06";

	/*Indicator for credit/debit balance for MSS for messages ISO 20022*/
	public static final String N421_STATEMENT_BALANCE_TYPE_CREDIT = "C";
	/**
	 * 'C' and 'D'.
	 */
	public static final String N421_STATEMENT_BALANCE_TYPE_DEBIT = "D";

	/*Statement Type for MSS for messages ISO 20022*/
	public static final String N423_STATEMENT_TYPE_INTRADAY = "01";
	/**
	 * '01' to '03'.
	 */
	public static final String N423_STATEMENT_TYPE_RUNNING = "02";
	public static final String N423_STATEMENT_TYPE_ARCHIVE = "03";
	
	/**
	 * Administration
	 */

	// Jurisdiction
	public static final String N900_JURISDICTION_STAGE_4_EYES = "*";
	/**
	 * Jurisdiction stages are '*', 'I', 'C' and 'R3'. 'R3' is two characters.
	 */
	public static final String N900_JURISDICTION_STAGE_INPUT = "I";
	public static final String N900_JURISDICTION_STAGE_CONTROL = "C";
	/**
	 * 'R3', so a single-character check on 'R' would not match it.
	 */
	public static final String N900_JURISDICTION_STAGE_RELEASE = "R3";
	/**
	 * Same '04', '05' and '06' texts and names as N010_CUSTOMER_GROUP, N010_ROOT and
	 * N010_COUNTERPARTY.
	 */
	public static final String N900_CUSTOMER_GROUP = "04";
	public static final String N900_ROOT = "05";
	public static final String N900_COUNTERPARTY = "06";

	// Trigger
	public static final String N902_LESS_THAN = "01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N902_BIGGER_THAN = "02";

	// Schedule
	public static final String N903_STATIC = "S";
	/**
	 * 'S' and 'R'.
	 */
	public static final String N903_RECURSIVE = "R";
	/**
	 * Padded '01' to '03'. N060 holds the same frequencies as '0' to '2'.
	 */
	public static final String N904_DAILY = "01";
	public static final String N904_WEEKLY = "02";
	public static final String N904_MONTHLY = "03";
	/**
	 * Days as digits '1' to '7', starting from Sunday. N082 uses two-letter codes for the same
	 * days.
	 */
	public static final String N905_SUNDAY = "1";
	public static final String N905_MONDAY = "2";
	public static final String N905_TUESDAY = "3";
	public static final String N905_WEDNESDAY = "4";
	public static final String N905_THURSDAY = "5";
	public static final String N905_FRIDAY = "6";
	public static final String N905_SATURDAY = "7";
	
	/**
	 * One four-letter token in each of N906 and N907.
	 */
	public static final String N906_BAOT = "BAOT";
	public static final String N907_BAOB = "BAOB";
	    
	/*Channel Alerts*/
	public static final String N330_EMAIL = "01";
	/**
	 * XML is '03' here but '05' in N050.
	 */
	public static final String N330_SMS = "02";
	public static final String N330_XML = "03";
	  
	
	/**
	 * Alert types run from '01' to '18', skipping '06'.
	 */
	public static final String N331_SUBMISSION = "01";
	public static final String N331_CALENDER = "02";
	public static final String N331_FIRSTLOGIN = "03";
	public static final String N331_SENDMAILUSER = "04";
	public static final String N331_SENDMAILTOBANK = "05";
	/**
	 * '07' follows '05' directly.
	 */
	public static final String N331_COUNTERPARTYACTIVATIONMAIL = "07";
	public static final String N331_COUNTERPARTYCREATION = "08";
	public static final String N331_USEREMAILNEXTAUTH = "09";
	public static final String N331_BENEFICIARYNOTIFICATION = "10";
	public static final String N331_REPRICEDLOANCHANGESNOTIFICATION = "11";
	public static final String N331_TMVALIDATORERRORNOTIFICATION = "12";
	public static final String N331_TMXSDVALIDATORERRORNOTIFICATION = "13";
	public static final String N331_TMGENERICVALIDATORERRORNOTIFICATION = "14";
	public static final String N331_TMBANKALERT = "15";
	public static final String N331_RMBANKALERT = "16";

	/**
	 * '17' and '18' continue the same N331 numbering.
	 */
	public static final String N331_COUNTERPARTYASSOCIATIONMAIL = "17";
	public static final String N331_CONTACTHELPDESKALERT = "18";
	
	
	/*
	 * Batch process status
	 * 
	 */
	public static final String N700_NEW = "01";
	/**
	 * '01' to '06'.
	 */
	public static final String N700_RETRY = "02";
	public static final String N700_PENDING = "03";
	public static final String N700_SENT = "04";
	public static final String N700_FAILED = "05";
	public static final String N700_MANUAL_ACTION_FROM_MIDDLEOFFICE = "06";

	/**
	 * Shares texts with N700 but a separate meaning: '01' is N700_NEW and N701_PAID.
	 */
	public static final String	N701_PAID ="01";
	
	public static final String N701_PROCESSING = "02";
	
	public static final String N701_SENT = "03";
	
	public static final String N701_REJECTED = "04";
	
	// Batch Process Error Codes
	public static final String N770_OK = "0000000";
	/**
	 * Error codes are seven-digit strings in the 0000xxx, 0001xxx and 0002xxx ranges, plus
	 * '9999999'. Parsing them to int drops the zeros, so '0000001' becomes 1.
	 */
	public static final String N770_EAI_ERROR = "0000001";
	public static final String N770_EAI_TIMEOUT = "0000002";
	public static final String N770_DUPLICATE_TRANSACTION = "0000003";
	public static final String N770_EAI_ERROR_RJ = "0000004";
	public static final String N770_EAI_TIMEOUT_RJ = "0000005";
	public static final String N770_INVALID_CHANNEL = "0000006";
	public static final String N770_HOST_CONDITION_MISMATCH = "0000007";
	public static final String N770_INVALID_SUB_TRANSACTION = "0000008";
	public static final String N770_DUPLICATE_PROCESSING_SEQUENCE_NUMBER = "0000009";
	public static final String N770_HOST_OVERRIDE_ENQUIRY_NOT_AVAILABLE = "0000010";
	public static final String N770_SYSTEM_REVERSAL_SUCESSFUL = "0000011";
	public static final String N770_SYSTEM_REVERSAL_EAI_ERROR_BEFORE = "0000012";
	public static final String N770_SYSTEM_REVERSAL_EAI_ERROR_AFTER= "0000013";
	public static final String N770_SUB_TRANSACTION_NOT_FIRED = "0000014";
	public static final String N770_INVALID_REQUEST_DATA = "0000015";
	/**
	 * The 0001xxx range starts here, after '0000015'.
	 */
	public static final String N770_HOST_TIMEOUT = "0001001";
	public static final String N770_HOST_MQ_ERROR = "0001002";
	public static final String N770_BAD_REPLY_FROM_HOST = "0002001";
	public static final String N770_HOST_OVERRIDE_REQUIRED= "0002002";
	public static final String N770_NEGATIVE_REPLY = "0002003";
	public static final String N770_INVALID_HOST_RESPONSE = "0002004";
	public static final String N770_SYSTEM_EC_INVALID_HOST_RESPONSE = "0002005";
	/**
	 * All nines. It stands apart from the three ranges above.
	 */
	public static final String N770_NO_ACKNOWLEDGEMENT_RECEIVED = "9999999";
	
	/* Holiday	*/
	public static final String N500_SWIFT_CODE = "01";
	/**
	 * Two codes, '01' and '02'.
	 */
	public static final String N500_BANK_BRANCH_CODE = "02";
	
	/**
	 * Literal texts, with a space in 'View STMT' and a lowercase 'enabled'.
	 */
	public static final String N501_VIEW_STMT = "View STMT";
	public static final String N501_PAB = "PAB";
	public static final String N501_ENABLED = "enabled";
	
	/* 	Used Template Types	*/
	public static final String N502_COUNTERPARTY = "CPT";
	/**
	 * Template codes of two or three letters. 'CPT' also equals N212_PRODUCT_INCO_TERM_CPT.
	 */
	public static final String N502_SUBMISSIONALERT = "SA";
	public static final String N502_CALENDERALERT = "CA";
	public static final String N502_AUTHORIZATION_MATRIX = "AM";
	public static final String N502_BENEFICIARYMASTER = "BM";
	public static final String N502_USERACCOUNTS = "UAC";
	public static final String N502_USERAUTHENTICATION = "UA";
	public static final String N502_USERPROFILE = "UP";
	public static final String N502_CUSTOMERPAYEE = "CP";
	public static final String N502_BATCH = "MB";
	
	/**
	 * Three-letter codes.
	 */
	public static final String N502_EARLYPAYMENTREQUEST="EPR";
	public static final String N502_APPROVEDFINANCINGREGISTRATION="AFR";
	public static final String N502_DEALERFINANCINGREGISTRATION="DFR";
	public static final String N502_INVOICEFINANCINGREGISTRATION="IFR";
	
	public static final String N502_BENEFICIARYUPLOAD="BU";
	
	public static final String N502_EXTERNALSTATEMENTUPLOAD= "EU";
	/* Entity Codes*/
	public static final String N502_ENTITY = "EM";
	/** Balance Threshold Level */
	public static final String N502_BALANCEALERT = "BA"; 

	/**
	 * '01' to '05'.
	 */
	public static final String N801_PENDING = "01";
	
	public static final String N801_INPROCESS = "02";
	
	public static final String N801_SUCCESSFUL = "03";
	
	public static final String N801_PARTIALLY_SUCCESSFUL = "04";

	/**
	 * '05' completes the N801 run.
	 */
	public static final String N801_FAIL_1 = "05";
	
	/**
	 * Rejected By
	 */
	public static final String N802_FACT = "FACT";
	/**
	 * Four-letter tokens.
	 */
	public static final String N802_FAXT = "FAXT";
	public static final String N802_EMAL = "EMAL";
	public static final String N802_MAIL = "MAIL";
	public static final String N802_COUR = "COUR";
	public static final String N802_ORIG = "ORIG";

	/**
	 * File Delivery Mode
	 */
	public static final String N803_AIRT = "AIRT";
	/**
	 * Four-letter tokens. 'OTHR' recurs from N202.
	 */
	public static final String N803_SEAT = "SEAT";
	public static final String N803_RAIL = "RAIL";
	public static final String N803_ROAD = "ROAD";
	public static final String N803_MULT = "MULT";
	public static final String N803_OTHR = "OTHR";
	
	/**
	 * File status
	 */
	public static final String N804_UPLOAD_PENDING = "01";
	/**
	 * '01' to '08'.
	 */
	public static final String N804_MODIFIED_PENDING = "02";
	public static final String N804_DELETED_PENDING = "03";
	public static final String N804_SENT_PENDING = "04";
	public static final String N804_ACKED = "05";
	public static final String N804_NACKED = "06";
	public static final String N804_DELIVERED = "07";
	public static final String N804_DUPLICATE = "08";
	/**
	 * Required Guarantee / SBLC types
	 */
	public static final String N805_BID_BOND = "01";
	/**
	 * Same codes and names as N026, except that '07' has no name here.
	 */
	public static final String N805_PERFORMANCE_BOND = "02";
	public static final String N805_PAYMT_BOND = "03";
	public static final String N805_ADV_PAYMT_BOND = "04";
	public static final String N805_GTEE_DEPOSIT = "05";
	public static final String N805_TEMP_ADMISSION_PERM = "06";
	public static final String N805_REPAYMENT = "08";
	public static final String N805_RETENTION = "09";
	public static final String N805_OTHER = "99";
	
}
