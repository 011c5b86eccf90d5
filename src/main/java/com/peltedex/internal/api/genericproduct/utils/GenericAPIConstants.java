/*
 * Holds the fixed lookup tables and allowed-value sets for the generic product API, all filled
 * once by the static initializer when the class is first initialized. Three maps turn codes into
 * names: screenMap maps a product code to a screen name, productMap maps a product code, optional
 * sub-code and transaction type to a fully qualified model class name, and interfaceMap adds a
 * lowercase operation and an optional suffix to those keys to name a save or submit class. Five
 * sets list operation, option, mode, transaction type and module strings. Every member is static
 * and shared, and there are no methods, so class initialization is the only ordering the data
 * needs.
 */
package com.peltedex.internal.api.genericproduct.utils;

import com.oblatro.portal.common.resources.BindingCodesResourceProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Has only static members and the default constructor, so callers read every table through the
 * class name rather than through an instance.
 */
public class GenericAPIConstants {

    /**
     * Keys join the product code, an optional sub-code and a two-digit transaction type with
     * underscores: "TD_CSTD_03" splits into TD, CSTD and 03. Every key shown ends in 01, 03 or 13,
     * the non-wildcard entries of txnTypes. Values are class names held as strings, so the
     * compiler does not check them against real classes. The final modifier fixes only the
     * reference; the HashMap stays mutable, so a put from any caller changes the table every other
     * caller sees.
     */
    final public static Map<String, String> productMap = new HashMap<String, String>();
    /**
     * Keys extend a productMap-style key with an operation and an optional suffix:
     * "EL_13_submit_assignee" is EL_13 plus SUBMIT and ASSIGNEE in lowercase. HashMap lookups
     * compare strings exactly and case-sensitively, so "EL_13_SUBMIT" finds no entry.
     */
    final public static Map<String, String> interfaceMap = new HashMap<String, String>();
    /**
     * Keyed either by a two-letter code or by a code joined to a sub-code with no separator, as in
     * "BKLNRPN", unlike the underscore form used in productMap. Several keys share one value, so
     * the map cannot be inverted one to one.
     */
    final public static Map<String, String> screenMap = new HashMap<String, String>();
    final public static Set<String> operations = new HashSet<String>();
    /**
     * Entries are uppercase, while the matching suffixes in interfaceMap keys are lowercase:
     * BK_LOAN_REPRICING appears there as bk_loan_repricing.
     */
    final public static Set<String> options = new HashSet<String>();
    final public static Set<String> modes = new HashSet<String>();
    /**
     * Holds the wildcard "*" alongside three two-digit codes; a HashSet keeps no order, so the
     * order of the add calls below has no effect.
     */
    final public static Set<String> txnTypes = new HashSet<String>();
    /**
     * Holds five strings, each prefixed FROM_; nothing in this class reads it.
     */
    final public static Set<String> moduleName = new HashSet<String>();
    /**
     * Private, so from outside the class these three mode strings are reachable only as members of
     * the modes set.
     */
    private static final String MODE_ACTION_REQUIRED = "ACTION_REQUIRED";
    private static final String MODE_CLAIM = "CLAIM";
    private static final String MODE_UNSIGNED = "UNSIGNED";

    static {
        // Runs once during class initialization; the JVM's initialization lock makes the filled
        // contents visible to every thread that reads the fields afterwards, provided nothing
        // writes to them later. If any statement here throws, initialization fails with
        // ExceptionInInitializerError and later uses of the class fail as well.
        screenMap.put("EL", "ExportLetterOfCreditScreen");
        screenMap.put("LC", "LetterOfCreditScreen");
        screenMap.put("EC", "ExportCollectionScreen");
        screenMap.put("IC", "ImportCollectionScreen");
        screenMap.put("SG", "ShippingGuaranteeScreen");
        screenMap.put("SE", "FundTransferScreen");
        screenMap.put("TF", "FinancingRequestScreen");
        screenMap.put("FT", "TradeFundTransferScreen");
        screenMap.put("SI", "StandbyIssuedScreen");
        screenMap.put("LI", "LetterOfIndemnityScreen");
        screenMap.put("SR", "StandbyReceivedScreen");
        screenMap.put("BR", "ReceivedUndertakingScreen");
        screenMap.put("BG", "IssuedUndertakingScreen");
        screenMap.put("LN", "LoanScreen");
        // BK, LN and BKLNRPN all map to LoanScreen. A second put on an existing key would replace
        // its earlier value without warning, so each key appears only once in this block.
        screenMap.put("BK", "LoanScreen");
        screenMap.put("TD", "TermDepositScreen");
        // Composite keys here drop the underscore of productMap: sub-code LNRPN under BK gives
        // "BKLNRPN", whereas productMap spells the same pair "BK_LNRPN_01".
        screenMap.put("BKLNRPN", "LoanScreen");
        screenMap.put("SELNCDS", "SecureEmailScreen");
        screenMap.put("SEULOAD", "SecureEmailScreen");
        screenMap.put("BKBLFP", "LoanFeePaymentScreen");

        // Allowed operations with generic API
        operations.add("SAVE");
        // Uppercase here; interfaceMap keys carry the lowercase forms save and submit.
        operations.add("SUBMIT");
        operations.add("SAVE_TEMPLATE");

        // allowed options
        options.add("TRANSFER");
        options.add("CS");
        options.add("ASSIGNEE");
        options.add("EXISTING_LC");
        options.add("EXISTING_EL");
        options.add("SCRATCH_TINT");
        options.add("BK_LOAN_REPRICING");
        // These three cheque codes also appear as sub-codes in productMap keys such as
        // "SE_CQBKR_01".
        options.add("CQBKR");
        options.add("COCQI");
        options.add("COCQS");
        options.add("BK_LOAN_FEE_PAYMENT");
        options.add("SE_GENERIC_FILE_UPLOAD");

        // allowed modes
        modes.add("DRAFT");
        // The cast is needed because the field's declared type is not String; if its runtime value
        // is not a String, the cast throws ClassCastException and class initialization fails.
        modes.add((String) BindingCodesResourceProvider.MODE_NEW);
        modes.add("CLEAN");
        modes.add("DISCREPANT");
        modes.add(MODE_ACTION_REQUIRED);
        modes.add(MODE_CLAIM);
        modes.add(MODE_UNSIGNED);

        //allowed. * is for all.
        txnTypes.add("*");
        // Each of these codes matches the final segment of the productMap keys below.
        txnTypes.add("01");
        txnTypes.add("13");
        txnTypes.add("03");

        moduleName.add("FROM_GENERAL_SCRATCH");
        moduleName.add("FROM_IMPORT_LC");
        moduleName.add("FROM_IMPORT_COLLECTION");
        moduleName.add("FROM_EXPORT_LC");
        moduleName.add("FROM_EXPORT_COLLECTION");

        productMap.put("LC_01", "com.peltedex.internal.api.genericproduct.model.LCModel");
        productMap.put("TD_CSTD_01", "com.peltedex.internal.api.genericproduct.model.TDModel");
        productMap.put("TD_CSTD_03", "com.peltedex.internal.api.genericproduct.model.TDModel");
        productMap.put("TD_CSTD_13", "com.peltedex.internal.api.genericproduct.model.TDModel");
        productMap.put("LC_03", "com.peltedex.internal.api.genericproduct.model.LCModel");
        productMap.put("EL_13", "com.peltedex.internal.api.genericproduct.model.ELCModel");
        productMap.put("SE_01", "com.peltedex.internal.api.genericproduct.model.ChequeServiceModel");
        // SE has four entries, plain SE_01 and three with the cheque sub-codes CQBKR, COCQI and
        // COCQS, and all four name the same model class.
        productMap.put("SE_CQBKR_01", "com.peltedex.internal.api.genericproduct.model.ChequeServiceModel");
        productMap.put("SE_COCQI_01", "com.peltedex.internal.api.genericproduct.model.ChequeServiceModel");
        productMap.put("SE_COCQS_01", "com.peltedex.internal.api.genericproduct.model.ChequeServiceModel");
        productMap.put("LC_13", "com.peltedex.internal.api.genericproduct.model.ILCMessageToBankModel");
        productMap.put("IC_13", "com.peltedex.internal.api.genericproduct.model.ICModel");
        productMap.put("EC_01", "com.peltedex.internal.api.genericproduct.model.ECModel");
        productMap.put("EC_03", "com.peltedex.internal.api.genericproduct.model.ECModel");
        productMap.put("EC_13", "com.peltedex.internal.api.genericproduct.model.ECMessageToBankModel");
        productMap.put("SG_01", "com.peltedex.internal.api.genericproduct.model.SGModel");
        productMap.put("SG_13", "com.peltedex.internal.api.genericproduct.model.SGModel");
        productMap.put("TF_01", "com.peltedex.internal.api.genericproduct.model.TFModel");
        productMap.put("FT_01", "com.peltedex.internal.api.genericproduct.model.FTModel");
        // FT_TPT_01 names its own model while FT_01 covers the plain code; a HashMap matches the
        // whole key string, so there is no fallback from FT_TPT_01 to FT_01.
        productMap.put("FT_TPT_01", "com.peltedex.internal.api.genericproduct.model.CashFTModel");
        productMap.put("TF_13", "com.peltedex.internal.api.genericproduct.model.TFMessageToBankModel");
        productMap.put("IR_13", "com.peltedex.internal.api.genericproduct.model.IRMessageToBankModel");
        productMap.put("SI_01", "com.peltedex.internal.api.genericproduct.model.SIModel");
        productMap.put("SI_03", "com.peltedex.internal.api.genericproduct.model.SIModel");
        productMap.put("SR_01", "com.peltedex.internal.api.genericproduct.model.SRModel");
        productMap.put("LI_01", "com.peltedex.internal.api.genericproduct.model.LIModel");
        productMap.put("LI_13", "com.peltedex.internal.api.genericproduct.model.LIMessageToBankModel");
        productMap.put("SR_13", "com.peltedex.internal.api.genericproduct.model.SRModel");
        productMap.put("SI_13", "com.peltedex.internal.api.genericproduct.model.SIMessageToBankModel");
        productMap.put("BG_01", "com.peltedex.internal.api.genericproduct.model.UIModel");
        productMap.put("BG_03", "com.peltedex.internal.api.genericproduct.model.UIModel");
        productMap.put("BR_13", "com.peltedex.internal.api.genericproduct.model.UAMessageToBankModel");
        productMap.put("BG_13", "com.peltedex.internal.api.genericproduct.model.UIMessageToBankModel");
        productMap.put("LN_01", "com.peltedex.internal.api.genericproduct.model.LNModel");
        productMap.put("BK_01", "com.peltedex.internal.api.genericproduct.model.BKModel");
        // LnIncreaseRepaymentModel serves three keys, including LN_LNDR_13 with sub-code LNDR.
        productMap.put("LN_03", "com.peltedex.internal.api.genericproduct.model.LnIncreaseRepaymentModel");
        productMap.put("LN_13", "com.peltedex.internal.api.genericproduct.model.LnIncreaseRepaymentModel");
        productMap.put("LN_LNDR_13", "com.peltedex.internal.api.genericproduct.model.LnIncreaseRepaymentModel");
        productMap.put("SE_LNCDS_01", "com.peltedex.internal.api.genericproduct.model.ComplianceDocumentModel");
        productMap.put("BK_BLFP_01", "com.peltedex.internal.api.genericproduct.model.BKBLFPModel");
        productMap.put("SE_ULOAD_01", "com.peltedex.internal.api.genericproduct.model.SEULOADModel");
        // BK_LNRPN_01 names BKModel, the same class as BK_01.
        productMap.put("BK_LNRPN_01", "com.peltedex.internal.api.genericproduct.model.BKModel");

        // The four EL_13 keys with an assignee or transfer suffix sit beside plain EL_13_submit
        // and EL_13_save; a key with a suffix and one without are different strings, so each case
        // needs its own entry.
        interfaceMap.put("EL_13_submit_assignee",
                "com.peltedex.internal.api.genericproduct.interfaces.ELCAssignSubmit");
        interfaceMap.put("EL_13_save_assignee",
                "com.peltedex.internal.api.genericproduct.interfaces.ELCAssignSave");
        interfaceMap.put("EL_13_submit_transfer",
                "com.peltedex.internal.api.genericproduct.interfaces.ELCTransferSubmit");
        interfaceMap.put("EL_13_save_transfer",
                "com.peltedex.internal.api.genericproduct.interfaces.ELCTransferSave");
        interfaceMap.put("EL_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.ELCMessageToBankSubmit");
        interfaceMap.put("EL_13_save",
                "com.peltedex.internal.api.genericproduct.interfaces.ELCMessageToBankSave");
        // Plain LC_01 save and submit keys; the UPLOAD_LCSTD variants further down are separate
        // keys that name different classes.
        interfaceMap.put("LC_01_save", "com.peltedex.internal.api.genericproduct.interfaces.ILCSave");
        interfaceMap.put("LC_01_submit", "com.peltedex.internal.api.genericproduct.interfaces.ILCSubmit");
        interfaceMap.put("LC_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.ILCMessageToBankSubmit");
        interfaceMap.put("LC_13_save",
                "com.peltedex.internal.api.genericproduct.interfaces.ILCMessageToBankSave");
        interfaceMap.put("IC_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.ICMessageToBankSubmit");
        interfaceMap.put("IC_13_save",
                "com.peltedex.internal.api.genericproduct.interfaces.ICMessageToBankSave");
        interfaceMap.put("EC_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.ECMessageToBankSubmit");
        interfaceMap.put("TF_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.TFMessageToBankSubmit");
        interfaceMap.put("TF_13_save",
                "com.peltedex.internal.api.genericproduct.interfaces.TFMessageToBankSave");
        interfaceMap.put("LI_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.LIMessageToBankSubmit");
        interfaceMap.put("LI_13_save",
                "com.peltedex.internal.api.genericproduct.interfaces.LIMessageToBankSave");
        interfaceMap.put("SG_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.SGMessageToBankSubmit");
        interfaceMap.put("EC_01_save", "com.peltedex.internal.api.genericproduct.interfaces.ECSave");
        interfaceMap.put("EC_01_submit", "com.peltedex.internal.api.genericproduct.interfaces.ECSubmit");
        interfaceMap.put("TF_01_save", "com.peltedex.internal.api.genericproduct.interfaces.TFSave");
        interfaceMap.put("TF_01_submit", "com.peltedex.internal.api.genericproduct.interfaces.TFSubmit");
        interfaceMap.put("SG_01_submit", "com.peltedex.internal.api.genericproduct.interfaces.SGSubmit");
        interfaceMap.put("LI_01_submit", "com.peltedex.internal.api.genericproduct.interfaces.LISubmit");
        interfaceMap.put("LI_01_save", "com.peltedex.internal.api.genericproduct.interfaces.LISave");
        interfaceMap.put("SG_01_save", "com.peltedex.internal.api.genericproduct.interfaces.SGSave");
        interfaceMap.put("IR_13_submit", "com.peltedex.internal.api.genericproduct.interfaces.IRMessageToBankSubmit");
        // FT keys put sub-codes TINT, TPT and TTPT between the product code and the transaction
        // type, the slot that CSTD fills in productMap keys.
        interfaceMap.put("FT_TINT_01_save", "com.peltedex.internal.api.genericproduct.interfaces.FTInternalSave");
        interfaceMap.put("FT_TINT_01_submit", "com.peltedex.internal.api.genericproduct.interfaces.FTInternalSubmit");
        interfaceMap.put("FT_TPT_01_save", "com.peltedex.internal.api.genericproduct.interfaces.FTTPTSave");
        interfaceMap.put("FT_TPT_01_submit", "com.peltedex.internal.api.genericproduct.interfaces.FTTPTSubmit");
        interfaceMap.put("FT_TTPT_01_save", "com.peltedex.internal.api.genericproduct.interfaces.FTOutgoingSave");
        interfaceMap.put("FT_TTPT_01_submit", "com.peltedex.internal.api.genericproduct.interfaces.FTOutgoingSubmit");
        interfaceMap.put("LC_03_submit", "com.peltedex.internal.api.genericproduct.interfaces.ILCAmendSubmit");
        interfaceMap.put("SI_03_submit", "com.peltedex.internal.api.genericproduct.interfaces.SIAmendSubmit");
        interfaceMap.put("SI_03_save", "com.peltedex.internal.api.genericproduct.interfaces.SIAmendSave");
        interfaceMap.put("SI_03_submit_release", "com.peltedex.internal.api.genericproduct.interfaces.SIAmendReleaseSubmit");
        interfaceMap.put("SI_03_save_release", "com.peltedex.internal.api.genericproduct.interfaces.SIAmendReleaseSave");
        interfaceMap.put("SR_13_save", "com.peltedex.internal.api.genericproduct.interfaces.SRMessageToBankSave");
        interfaceMap.put("SR_13_submit", "com.peltedex.internal.api.genericproduct.interfaces.SRMessageToBankSubmit");
        interfaceMap.put("SI_13_save", "com.peltedex.internal.api.genericproduct.interfaces.SIMessageToBankSave");
        interfaceMap.put("SI_13_submit", "com.peltedex.internal.api.genericproduct.interfaces.SIMessageToBankSubmit");
        interfaceMap.put("SI_01_save", "com.peltedex.internal.api.genericproduct.interfaces.SISave");
        interfaceMap.put("SI_01_submit", "com.peltedex.internal.api.genericproduct.interfaces.SISubmit");
        interfaceMap.put("SR_13_submit_assignee", "com.peltedex.internal.api.genericproduct.interfaces.SRAssignSubmit");
        interfaceMap.put("SR_13_save_assignee", "com.peltedex.internal.api.genericproduct.interfaces.SRAssignSave");
        interfaceMap.put("SR_13_submit_transfer", "com.peltedex.internal.api.genericproduct.interfaces.SRTransferSubmit");
        // The suffix UPLOAD_LCSTD is uppercase and is not in options, unlike the lowercase option
        // suffixes elsewhere; since matching is exact, only a string built in this same case finds
        // the entry.
        interfaceMap.put("LC_01_save_UPLOAD_LCSTD", "com.peltedex.internal.api.genericproduct.interfaces.ILCFromUploadSave");
        interfaceMap.put("LC_01_submit_UPLOAD_LCSTD", "com.peltedex.internal.api.genericproduct.interfaces.ILCFromUploadSubmit");
        interfaceMap.put("SR_13_save_transfer", "com.peltedex.internal.api.genericproduct.interfaces.SRTransferSave");
        interfaceMap.put("BG_01_save",
                "com.peltedex.internal.api.genericproduct.interfaces.UISave");
        interfaceMap.put("BG_01_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.UISubmit");
        interfaceMap.put("LN_01_save",
                "com.peltedex.internal.api.genericproduct.interfaces.LNSave");
        interfaceMap.put("LN_01_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.LNSubmit");
        interfaceMap.put("BG_13_save",
                "com.peltedex.internal.api.genericproduct.interfaces.UIMessagetoBankSave");
        interfaceMap.put("BG_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.UIMessagetoBankSubmit");
        interfaceMap.put("BR_13_save",
                "com.peltedex.internal.api.genericproduct.interfaces.UAMessageToBankSave");
        interfaceMap.put("BR_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.UAMessageToBankSubmit");

        // Seven keys with the uppercase suffixes DGAR, STBY and DEPU all name the same
        // GenericSizePattern class.
        interfaceMap.put("BR_01_submit_DGAR",
                "com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern");
        interfaceMap.put("BG_01_save_DGAR",
                "com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern");
        interfaceMap.put("BG_01_submit_DGAR",
                "com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern");
        interfaceMap.put("BG_01_submit_STBY",
                "com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern");
        interfaceMap.put("BG_01_save_STBY",
                "com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern");
        interfaceMap.put("BG_01_submit_DEPU",
                "com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern");
        interfaceMap.put("BG_01_save_DEPU",
                "com.peltedex.internal.api.genericproduct.interfaces.GenericSizePattern");
        // The suffix is the BK_LOAN_REPRICING option in lowercase; these keys start with plain
        // BK_01, not BK_LNRPN_01 as in productMap.
        interfaceMap.put("BK_01_save_bk_loan_repricing",
                "com.peltedex.internal.api.genericproduct.interfaces.BKLNRPNSave");
        interfaceMap.put("BK_01_submit_bk_loan_repricing",
                "com.peltedex.internal.api.genericproduct.interfaces.BKLNRPNSubmit");
        // LN_03 and LN_13 map to the same save and submit class names, so the two transaction
        // types differ here only in the key.
        interfaceMap.put("LN_03_save",
                "com.peltedex.internal.api.genericproduct.interfaces.LNIncreaseRepaymentSave");
        interfaceMap.put("LN_03_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.LnIncreaseRepaymentSubmit");
        interfaceMap.put("LN_13_save",
                "com.peltedex.internal.api.genericproduct.interfaces.LNIncreaseRepaymentSave");
        interfaceMap.put("LN_13_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.LnIncreaseRepaymentSubmit");
        interfaceMap.put("TD_CSTD_03_save",
                "com.peltedex.internal.api.genericproduct.interfaces.TDCSTDSave");
        interfaceMap.put("TD_CSTD_03_submit",
                "com.peltedex.internal.api.genericproduct.interfaces.TDCSTDSubmit");
        // The longest key form: product, sub-code, transaction type, operation, then the
        // BK_LOAN_FEE_PAYMENT option in lowercase.
        interfaceMap.put("BK_BLFP_01_save_bk_loan_fee_payment",
                "com.peltedex.internal.api.genericproduct.interfaces.BKBLFPSave");
        interfaceMap.put("BK_BLFP_01_submit_bk_loan_fee_payment",
                "com.peltedex.internal.api.genericproduct.interfaces.BKBLFPSubmit");
        interfaceMap.put("SE_ULOAD_01_save_se_generic_file_upload",
                "com.peltedex.internal.api.genericproduct.interfaces.SEULOADSave");
        // SE_ULOAD keys follow the same form with the SE_GENERIC_FILE_UPLOAD option in lowercase;
        // screenMap spells this product and sub-code pair as "SEULOAD".
        interfaceMap.put("SE_ULOAD_01_submit_se_generic_file_upload",
                "com.peltedex.internal.api.genericproduct.interfaces.SEULOADSubmit");
    }
}
