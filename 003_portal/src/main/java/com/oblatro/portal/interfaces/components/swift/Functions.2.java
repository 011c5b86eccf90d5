package com.oblatro.portal.interfaces.components.swift;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.Environment;
import com.oblatro.portal.product.bg.common.BankerGuarantee;
import com.oblatro.portal.product.bg.common.BankerGuaranteeFile;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.el.common.ExportLetterOfCredit;
import com.oblatro.portal.product.el.common.ExportLetterOfCreditFile;
import com.oblatro.portal.product.lc.common.LetterOfCredit;
import com.oblatro.portal.product.lc.common.LetterOfCreditFile;

import org.apache.commons.lang.StringUtils;

/**
 * Abstract holder of static functions, all sharing one parameter list. Most parameters are not
 * read by these bodies. Every function returns null unless mode is exactly "OUTGOING".
 */
public abstract class Functions
{
    /**
     * Get Beneficiary Address
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncBeneficiaryAddress(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        String result = "";
        // Only outgoing messages produce a value. Any other mode, including null, returns null.
        if ("OUTGOING".equals(mode))
        {
            if (product instanceof BankerGuaranteeFile)
            { // BG
                BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
                BankerGuarantee bg = bgFile.getBankerGuarantee();
                // Multi-line
                if (bg.getBeneficiary_address_line_1() != null && !bg.getBeneficiary_address_line_1().isNull())
                {
                    result += bg.getBeneficiary_address_line_1();
                }
                if (bg.getBeneficiary_address_line_2() != null && !bg.getBeneficiary_address_line_2().isNull())
                {
                    result += "\n";
                    result += bg.getBeneficiary_address_line_2();
                }
                if (bg.getBeneficiary_dom() != null && !bg.getBeneficiary_dom().isNull())
                {
                    result += "\n";
                    result += bg.getBeneficiary_dom();
                }
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
                ExportLetterOfCreditFile lcFile = (ExportLetterOfCreditFile) product;
                ExportLetterOfCredit el = lcFile.getExportLetterOfCredit();
                // Multi-line
                if (el.getBeneficiary_address_line_1() != null && !el.getBeneficiary_address_line_1().isNull())
                {
                    result += el.getBeneficiary_address_line_1();
                }
                if (el.getBeneficiary_address_line_2() != null && !el.getBeneficiary_address_line_2().isNull())
                {
                    result += "\n";
                    result += el.getBeneficiary_address_line_2();
                }
                if (el.getBeneficiary_dom() != null && !el.getBeneficiary_dom().isNull())
                {
                    result += "\n";
                    result += el.getBeneficiary_dom();
                }
            }
            else
            { // Import LC
                // Any product that is neither a bank guarantee nor an export LC is cast here, so
                // it must be a LetterOfCreditFile or the cast throws ClassCastException.
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                LetterOfCredit lc = lcFile.getLetterOfCredit();
                // Multi-line
                if (lc.getBeneficiary_address_line_1() != null && !lc.getBeneficiary_address_line_1().isNull())
                {
                    result += lc.getBeneficiary_address_line_1();
                }
                if (lc.getBeneficiary_address_line_2() != null && !lc.getBeneficiary_address_line_2().isNull())
                {
                    result += "\n";
                    result += lc.getBeneficiary_address_line_2();
                }
                // Address line 3 is not read, so line 4 follows line 2 directly.
                if (lc.getBeneficiary_address_line_4() != null && !lc.getBeneficiary_address_line_4().isNull())
                {
                    result += "\n";
                    result += lc.getBeneficiary_address_line_4();
                }
                if (lc.getBeneficiary_dom() != null && !lc.getBeneficiary_dom().isNull())
                {
                    result += "\n";
                    result += lc.getBeneficiary_dom();
                }
            }
            // Returns null rather than an empty string when no address part is set.
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    /**
     * Get Second Beneficiary Address
     * for Export LC Only
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncSecondBeneficiaryAddress(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName,
        String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            // The product must be an ExportLetterOfCreditFile. Any other type makes this cast
            // throw ClassCastException.
            ExportLetterOfCreditFile elFile = (ExportLetterOfCreditFile) product;
            ExportLetterOfCredit el = elFile.getExportLetterOfCredit();
            // Multi-line
            if (el.getSec_beneficiary_address_line_1() != null && !el.getSec_beneficiary_address_line_1().isNull())
            {
                result += el.getSec_beneficiary_address_line_1();
            }
            if (el.getSec_beneficiary_address_line_2() != null && !el.getSec_beneficiary_address_line_2().isNull())
            {
                result += "\n";
                result += el.getSec_beneficiary_address_line_2();
            }
            if (el.getSec_beneficiary_dom() != null && !el.getSec_beneficiary_dom().isNull())
            {
                result += "\n";
                result += el.getSec_beneficiary_dom();
            }
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    /**
     * Get Charges
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncCharges(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            // The product must be a LetterOfCreditFile. Any other type makes this cast throw
            // ClassCastException.
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            String result = "";
            // OPENING BANK CHARGES
            if ("01".equals(lc.getOpen_chrg_brn_by_code().getValue()))
            {
                result += "OPENING BANK CHARGES"
                    + "\nTO BE BORNE BY THE APPLICANT\n";
            }
            // OUTSIDE COUNTRY BANK CHARGES
            if ("01".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                result += "OUTSIDE COUNTRY BANK CHARGES"
                    + "\nTO BE BORNE BY THE APPLICANT\n";
            }
            // CONFIRMING BANK CHARGES
            if ("01".equals(lc.getCfm_chrg_brn_by_code().getValue()) && !("03".equals(lc.getCfm_inst_code().getValue())))
            {
                result += "CONFIRMING BANK CHARGES"
                    + "\nTO BE BORNE BY THE APPLICANT\n";
            }
            // OPENING BANK CHARGES
            if ("02".equals(lc.getOpen_chrg_brn_by_code().getValue()))
            {
                result += "OPENING BANK CHARGES"
                    + "\nTO BE BORNE BY THE BENEFICIARY\n";
            }
            // OUTSIDE COUNTRY BANK CHARGES
            if ("02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                result += "OUTSIDE COUNTRY BANK CHARGES"
                    + "\nTO BE BORNE BY THE BENEFICIARY\n";
            }
            // CONFIRMING BANK CHARGES
            if ("02".equals(lc.getCfm_chrg_brn_by_code().getValue()) && !("03".equals(lc.getCfm_inst_code().getValue())))
            {
                result += "CONFIRMING BANK CHARGES"
                    + "\nTO BE BORNE BY THE BENEFICIARY\n";
            }
            // Remove the trailing new line character
            if (result.length() > 0)
            {
                // Only the single final "\n" is dropped. Earlier separators remain.
                result = result.substring(0, result.length() - "\n".length());
            }
            return result;
        }
        return null;
    }

    /**
     * Get Bank Charges Payable By
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncBankChargesPayableBy(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            // The product must be a LetterOfCreditFile. Any other type makes this cast throw
            // ClassCastException.
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            // Checks run in order and the first match wins. 01/01 gives OUR, 02/02 gives BEN and
            // 01/02 gives SHA. 02/01 gives null unless the tests below catch it. Because 08 is
            // tested before 07, a pair of 08 and 07 gives SHA.
            if ("01".equals(lc.getOpen_chrg_brn_by_code().getValue()) && "01".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                return "OUR";
            }
            else if ("02".equals(lc.getOpen_chrg_brn_by_code().getValue()) && "02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                return "BEN";
            }
            else if ("01".equals(lc.getOpen_chrg_brn_by_code().getValue()) && "02".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                return "SHA";
            }
            else if ("08".equals(lc.getOpen_chrg_brn_by_code().getValue()) || 
            		 "08".equals(lc.getCorr_chrg_brn_by_code().getValue()))
            {
                return "SHA";
            }
            else if ("07".equals(lc.getOpen_chrg_brn_by_code().getValue()) || 
           		 "07".equals(lc.getCorr_chrg_brn_by_code().getValue()))
           {
       	        return "OTH";
           }
           
        }
        return null;
    }

    /**
     * Get Confirmation Charges Payable By
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncConfirmationChargesPayableBy(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName,
        String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            if ("01".equals(lc.getCfm_chrg_brn_by_code().getValue()))
            {
                // The flag selects the code set: APPL or BENE when enabled, OUR or BEN otherwise.
                // Any other charge code gives null.
                if (DefaultResourceProvider.isSwift2018Enabled()) {
                	return "APPL";
                }
                return "OUR";
            }
            else if ("02".equals(lc.getCfm_chrg_brn_by_code().getValue()))
            {
            	if (DefaultResourceProvider.isSwift2018Enabled()) {
                	return "BENE";
                }
                return "BEN";
            }
        }
        return null;
    }

    /**
     * Get Confirmation Instructions
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncConfirmationInstructions(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                LetterOfCredit lc = lcFile.getLetterOfCredit();
                String flag = lc.getCfm_inst_code().getValue();
                // Codes other than 01 to 03 give null. Only import LC and bank guarantee files are
                // handled, and other product types give null.
                if ("01".equals(flag))
                {
                    return "CONFIRM";
                }
                else if ("02".equals(flag))
                {
                    return "MAY ADD";
                }
                else if ("03".equals(flag))
                {
                    return "WITHOUT";
                }
            }
            else if (product instanceof BankerGuaranteeFile)
            { // Bank Guarantee
                BankerGuaranteeFile bgFile = (BankerGuaranteeFile) product;
                BankerGuarantee bg = bgFile.getBankerGuarantee();
                String flag = bg.getAdv_bank_conf_req().getValue();
                if ("Y".equals(flag))
                {
                    return "CONFIRM";
                }
                else if ("N".equals(flag) && (StringUtils.isNotEmpty(bgFile.getAdvising_bank().getName().getValue())
                    || StringUtils.isNotEmpty(bgFile.getAdvising_bank().getAbbv_name().getValue())))
                {
                    return "WITHOUT";
                }
            }
        }
        return null;
    }

    /**
     * Get Credit Available By
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncCreditAvailableBy(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            String code = null;
            if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                LetterOfCredit lc = lcFile.getLetterOfCredit();
                code = lc.getCr_avl_by_code().getValue();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
                ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                ExportLetterOfCredit elc = elcFile.getExportLetterOfCredit();
                code = elc.getCr_avl_by_code().getValue();
            }
            // code stays null for product types other than the two LC files, and unknown codes
            // also fall through to null.
            if (code != null)
            {
                if ("01".equals(code))
                    return "PAYMENT";
                else if ("02".equals(code))
                    return "ACCEPTANCE";
                else if ("03".equals(code))
                    return "NEGOTIATION";
                else if ("04".equals(code))
                    return "DEF PAYMENT";
                else if ("05".equals(code))
                    return "MIXED PYMT";
            }
        }
        return null;
    }

    /**
     * Get Credit Available ISO Code
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncCreditAvailByISOCode(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        Bank cr_av_by_bank =null;
        Bank bank = null;
        if ("OUTGOING".equals(mode))
        {
        	String bankName =null;
        	if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product; 
                bank=lcFile.getCredit_available_with_bank();
                bankName = bank.getName().getValue();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
            	ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                bank=elcFile.getCredit_available_with_bank();
                bankName = bank.getName().getValue();
            }
        	// bankName stays null when the product is neither LC file type, so the method returns
        	// null.
        	if(null!= bankName){
		        // The names "Advising Bank" and "Issuing Bank" are matched exactly and
		        // case-sensitively, and are replaced by the file's own advising or issuing bank,
		        // read through a LetterOfCreditFile cast. Any other name means the
		        // credit-available-with bank itself supplies the ISO code.
		        if(bankName.equals("Advising Bank")){
		        	cr_av_by_bank = ((LetterOfCreditFile)product).getAdvising_bank();
		        }else if(bankName.equals("Issuing Bank")){
		        	cr_av_by_bank = ((LetterOfCreditFile)product).getIssuing_bank();
		        }else{
		        	cr_av_by_bank = bank;
		        }
        	}
	        
	        return cr_av_by_bank!=null? cr_av_by_bank.getIso_code().getValue():null;
        } 
	     return null;
    }
    
    /**
     * Get ISO code of drawee details
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return string 
     */
    public static String fncDraweeDetailsBankISOCode(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
            MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        Bank drawee_det_bank = null;
        Bank bank = null;
        if ("OUTGOING".equals(mode))
        {
            String bankName = null;
            if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                bank = lcFile.getDrawee_details_bank();
                bankName = bank.getName().getValue();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
                ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                bank = elcFile.getDrawee_details_bank();
                bankName = bank.getName().getValue();
            }
            // bankName stays null when the product is neither LC file type, so the method returns
            // null.
            if (null != bankName)
            {
                // The names "Advising Bank" and "Issuing Bank" are matched exactly and resolve to
                // the file's advising or issuing bank, read through a LetterOfCreditFile cast. Any
                // other name means the drawee details bank itself supplies the ISO code.
                if (bankName.equals("Advising Bank"))
                {
                    drawee_det_bank = ((LetterOfCreditFile) product).getAdvising_bank();
                }
                else if (bankName.equals("Issuing Bank"))
                {
                    drawee_det_bank = ((LetterOfCreditFile) product).getIssuing_bank();
                }
                else
                {
                    drawee_det_bank = bank;
                }
            }

            return drawee_det_bank != null ? drawee_det_bank.getIso_code().getValue() : null;
        }
        return null;
    }

    /**
     * Get Credit Available With Bank Address
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncCreditAvailableWithBankAddress(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName,
        String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        String result = "";
        if ("OUTGOING".equals(mode))
        {
            Bank bank = null;
            if (product instanceof LetterOfCreditFile)
            { // Import LC
                LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
                bank = lcFile.getCredit_available_with_bank();
            }
            else if (product instanceof ExportLetterOfCreditFile)
            { // Export LC
                ExportLetterOfCreditFile elcFile = (ExportLetterOfCreditFile) product;
                bank = elcFile.getCredit_available_with_bank();
            }
            // Multi-line
            if (bank != null && bank.getAddress_line_1() != null && !bank.getAddress_line_1().isNull())
            {
                result += bank.getAddress_line_1();
            }
            if (bank != null && bank.getAddress_line_2() != null && !bank.getAddress_line_2().isNull())
            {
                result += "\n";
                result += bank.getAddress_line_2();
            }
            if (bank != null && bank.getDom() != null && !bank.getDom().isNull())
            {
                result += "\n";
                result += bank.getDom();
            }
            return result.length() == 0 ? null : result;
        }
        return null;
    }

    /**
     * Get Deferred Payment Details
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncDeferredPaymentDetails(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName,
        String messageType, MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            // The product must be a LetterOfCreditFile. Any other type makes this cast throw
            // ClassCastException.
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            String code = lc.getCr_avl_by_code().getValue();
            // Only code "04" produces a value. Every other code, and a null code, gives null.
            if (code != null && "04".equals(code))
            { // DEF PAYMENT
                StringBuilder sb = new StringBuilder();
                String value = "Maturity Date " + lc.getDraft_term().getValue();
                int count;
                count = 0;
                // The 14-character "Maturity Date " prefix counts toward the first 35-character
                // line, so the first break comes after 21 characters of the draft term.
                for (int i = 0; i < value.length(); i++)
                {
                    if ((count > 0) && (count % 35 == 0))
                    {
                        sb.append("\n");
                    }
                    sb.append(value.charAt(i));
                    count++;
                }
                return sb.toString();
            }
        }
        return null;
    }

    /**
     * Get Drafts At
     * 
     * @param product
     *            Message Product
     * @param tagValue
     *            Default Tag Value
     * @param mode
     *            Incoming or outgoing message
     * @param subtagName
     *            Subtag Name
     * @param tagName
     *            Tag Name
     * @param messageName
     *            MT Message Name
     * @param messageType
     *            Message Type (product, product_iss)
     * @param subtag
     *            MTSubTag Object
     * @return
     *         Value
     */
    public static String fncDraftsAt(Object product, String tagValue, String mode, String subtagName, String tagName, String messageName, String messageType,
        MTSubTag subtag, Environment env, SWIFTGenerator generator)
    {
        if ("OUTGOING".equals(mode))
        {
            // The product must be a LetterOfCreditFile. Any other type makes this cast throw
            // ClassCastException.
            LetterOfCreditFile lcFile = (LetterOfCreditFile) product;
            LetterOfCredit lc = lcFile.getLetterOfCredit();
            String code = lc.getCr_avl_by_code().getValue();
            // Codes "04", "05" and any unknown code give null.
            if (code != null)
            {
                if ("01".equals(code))
                {
                    // PAYMENT
                    return lc.getDraft_term().getValue();
                }
                else if ("02".equals(code) || "03".equals(code))
                {
                    // ACCEPTANCE
                	// NEGOTIATION
                    if (lc.getDraft_term().getValue().matches("([0-9]{2})/([0-9]{2})/([0-9]{4})"))
                    {
                        return "Maturity Date " + lc.getDraft_term().getValue();
                    }
                    String lc1 = lc.getDraft_term().getValue();
                    // Stored line breaks are removed first, so the only breaks in the result come
                    // from the 35-character wrap below.
                    String lc2=  lc1.replace("\n", "");
                    // Replacements are literal, case-sensitive and chained, each working on the
                    // previous result. Text not spelled exactly as listed passes through
                    // unchanged. A new entry whose text contains an earlier entry's text must be
                    // placed before that entry, or the earlier replacement will alter it first.
                    String lc3=lc2.replace("jours", "days").
							replace("semaines", "weeks").
							replace("mois", "months").
							replace("annees", "year").
							replace("a partir de", "from").
							replace("apres", "after").
							replace("A vue", "Sight").
							replace("Connaissement", "Bill of lading").
							replace("Lettre de transport aerien", "Airway bill").
							replace("Date d'expedition", "Shipment date").
							replace("Facture", "Invoice").
							replace("Arrivee et inspection des marchandises", "Arrival and inspection of goods").
							replace("Arrivee des marchandises", "Arrival of goods").
							replace("Lettre de change", "Bill of exchange").
							replace("Autre", "Other");
							
                    int count;
                    int x;
                    count = 0;
                    x = 0;
                    StringBuilder sb = new StringBuilder();
                    // A newline goes before every character whose position is a positive multiple
                    // of 35, so no line exceeds 35 characters. For example, 80 characters become
                    // lines of 35, 35 and 10. Exactly 35 characters get no trailing newline.
                    for (int i = 0; i < lc3.length(); i++)
                    {
                        if ((count > 0) && (count % 35 == 0))
                        {
                            sb.append("\n");
                        }
                        sb.append (lc3.charAt(i));
                        count++;
                    }
                    lc3=sb.toString();
                    return lc3;
                }
            }
        }
        return null;
    }
}
