package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;

public class Tools {
	
	
	/**
	 * Each fund-transfer child row is joined to its counterparty row on both ref_id and tnx_id,
	 * and rows are selected by the bulk's ids. Parameter 1 is bulk_ref_id and parameter 2 is
	 * bulk_tnx_id.
	 */
	private static final String SQL_SELECT_GTP_PRODUCT_FT = "select fund_transfer.tnx_amt, counterparty.counterparty_act_no from GTP_PRODUCT_FT_TNX fund_transfer " +
	",GTP_PRODUCT_COUNTERPARTY_TNX counterparty where counterparty.ref_id = fund_transfer.ref_id " +
	"and counterparty.tnx_id =fund_transfer.tnx_id and fund_transfer.bulk_ref_id = ? and fund_transfer.bulk_tnx_id = ?";
	

	/**
	 * <p>
	 * Check if sender reference is null and if not encrypt its value
	 *  
	 * @param theFile
	 * @throws GTPException
	 */
	public static void buildEncryptedApplicantReferenceIntoRequest(
			TransactionProductFile theFile) throws GTPException {
		// The value is encrypted in place, so calling this twice encrypts it twice. A null value
		// is left untouched.
		if (theFile.getProduct().getSenderReference().getValue() != null) {		
		  theFile.getProduct().getSenderReference().setValue(Crypto.encrypt(theFile.getProduct().getSenderReference().getValue()));
		}
	}
	
	/**
	 * builds the SHA256 hash value for the string passed
	 *
	 * @param strToHash string for which the hash value has to be evaluated.
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	private static StringBuilder buildHash(StringBuilder strToHash)
	throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		// The text is always encoded as UTF-8, so the digest does not depend on the platform
		// charset.
		byte[] hash = md.digest(strToHash.toString().getBytes("UTF-8"));
		StringBuilder hashValue = new StringBuilder();
		for (byte b : hash) {
			// Each byte is written as two lowercase hex characters with leading zeros kept, so the
			// 32-byte digest gives 64 characters.
			hashValue.append(String.format("%02x", b));
		}
		return hashValue;
	}

	/** 
	 * Method for retrieving a list containing the counterparty's account no and the amount of the particular tranaction    
	 * <p>
	 * ie queries the database and retrieves each transactions counterparty's account for the bulk transaction.
	 * 
	 * @param refId
	 * @param tnxId
	 * @throws GTPException 
	 * 
	 */
	private static List getAmountCptyActNoList(String refId, String tnxId, boolean excludeAmountForEsign2) throws GTPException {
		Connection con = null;
		PreparedStatement preparedStmt = null;
		List amtCptyActNoList = new ArrayList();
		ResultSet rset = null;

		try {
			String amount = "";
			String acountNo = "";
			con = PoolBrokerService.getConnection();
			preparedStmt = con.prepareStatement(SQL_SELECT_GTP_PRODUCT_FT);
			preparedStmt.setString(1, refId);
			preparedStmt.setString(2, tnxId);
			rset = preparedStmt.executeQuery();
			
			while (rset.next()) {
				// trimAmount returns null for a null column. The null then joins the string as
				// "null", and the non-digit strip in getESIGNFeild2ForBulk removes it.
				amount = trimAmount(rset.getString(1));
				acountNo = rset.getString(2);
				// An empty account number or amount becomes "0", so the row still adds a digit to
				// the hash input.
				if ("".equals(acountNo)) {
					acountNo = "0";
				} 
				if ("".equals(amount)) {
					amount = "0";
				}
				// Amount and account number are joined with no separator. For example, "120.5" and
				// "12345" give "120.512345". With excludeAmountForEsign2 the account number alone is added.
				amtCptyActNoList.add(excludeAmountForEsign2 ? acountNo : amount + acountNo);
			}
			// The statement is closed and nulled here so the finally block does not close it a
			// second time.
			preparedStmt.close();
			preparedStmt = null;
		}
		catch (Exception e) {
			throw new GTPException(null,
					"Error while processing getAmountCptyActNoList(), unable to retrieve child transactions for bulk with ref id:"
							+ refId + " and tnx Id " + tnxId
							+ " while calculationg ESIGN2 for bulk ",
					e);
		}
		finally {
			try
			{
				if (preparedStmt != null)
				{
					try
					{
						preparedStmt.close();
					}
					catch (Exception ee)
					{
						new GTPException(null,ee.toString());
						;
					}
				}
				// The connection goes back to the pool whether the query succeeded or threw.
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception eee)
			{
				new GTPException(null,eee.toString());
				;
			}
		}
		return amtCptyActNoList;

	}

	/** 
	 * Method for generating ESIGN2 for bulk transactions.
	 * <p>
	 * On the database it lifts up the child transactions and joins their amts and account no digits together;
	 * -> builds the SHA-256 hash of them,
	 * -> reverses the hash, 
	 * -> removed all non numbers and 
	 * -> picks the first 8 characters of the remaining string.
	 *
	 * @param ref_id
	 * @param tnx_id
	 * @throws GTPException 
	 * 
	 */
	public static String getESIGNFeild2ForBulk(String ref_id, String tnx_id, boolean excludeAmountForEsign2) throws GTPException {
		String esignField2ForBulk = null;

		try {
			StringBuilder strToHash = new StringBuilder();
			List<String> amountCptyActNoList = getAmountCptyActNoList(ref_id, tnx_id, excludeAmountForEsign2);
			if (amountCptyActNoList != null) {
				for (String amountAccountHash : amountCptyActNoList) {
					String	strtoHash_Part = amountAccountHash;
					final String regex = "\\D+";
					// Stripping non-digits also removes the decimal point, so "120.512345" becomes
					// "120512345".
					strtoHash_Part = strtoHash_Part.replaceAll(regex, "");
					strToHash.append(strtoHash_Part);
				}
			}
			// An empty child list still produces a hash, taken over empty input.
			StringBuilder hashValue = buildHash(strToHash);
			// The hex digest is reversed and its letters a-f are removed, leaving only decimal
			// digits in reversed order.
			String digits = hashValue.reverse().toString().replaceAll("\\D+",
			"");
			// If fewer than 8 digits survive, the shorter string is returned as it is.
			if (digits.length() < 8) {
				esignField2ForBulk = digits;
			}
			else {
				esignField2ForBulk = digits.substring(0, 8);
			}
		}
		catch (Exception e) {
			throw new GTPException("Exception in generating ESIGNFeild2ForBulk", e);
		}
		return esignField2ForBulk;
	}
	
	/**
	 * <p>
	 *	Method to determine which amount (amt or tnx_amt) should be used 
	 * </p>
	 * 
	 * @param transactionProductFile
	 * @return amt or tnx_amt
	 */
	public static AmountField getQualifiedAmountField(TransactionProductFile transactionProductFile) {
		// tnx_amt is preferred. amt is used only when tnx_amt is null.
		if(transactionProductFile.getTnx_amt().isNull())
		{
			return transactionProductFile.getAmt();
		}
		else {
			return transactionProductFile.getTnx_amt();
		}
	}
	
	public static ElementContainer getServerMessage(String id,
			String message) {
		ElementContainer serverMessage = new ElementContainer();
		Div div = new Div();
		div.setID(id);
		div.setClass("serverMessage");
		div.addElement(message);

		A anchorClose = new A();
		// The id goes into the script unquoted, so the browser evaluates it as a script expression
		// rather than as a string.
		anchorClose.setOnClick("oblatro.animate('fadeOut',"+ id + ");");
		IMG closeImage = new IMG(ImageResourceProvider
				.getImage("CLOSE_BUTTON_HOVER")).setBorder(0);
		anchorClose.addElement(closeImage);
		Div crossDiv = new Div();
		crossDiv.setStyle("float:right;");
		crossDiv.addElement(anchorClose);
		div.addElement(crossDiv);
		serverMessage.addElement(div);
		return serverMessage;
	}
	
	public static ElementContainer getSubmitReturnMessage(
            GTPAuthorisation authorised, RunData data,
            TransactionProductFile theFile) {
	    GTPUser user = (GTPUser) data.getUser();
        // Authorisation is checked before any status. Statuses other than L and O fall through to
        // a plain "F" message.
        if (authorised.isAuthorised()) {
            return new GTPMessage(data, theFile, "A");
        }
        else if (authorised.hasStatus("L")) {
            GTPMessage message = new GTPMessage(data, theFile, "F");
            ElementContainer ec = new ElementContainer(message);
            ec.addElement(new Div().addElement(Localization.getGTPString(user
                    .getLanguage(), "DAILY_LIMIT_EXCEEDED")));
            return ec;
        }
        else if (authorised.hasStatus("O")) {
            GTPMessage message = new GTPMessage(data, theFile, "F");
            ElementContainer ec = new ElementContainer(message);
            ec.addElement(new Div().addElement(Localization.getGTPString(user
                    .getLanguage(), "NO_AUTHORISE_OWN_TRANSACTION")));
            return ec;
        }
        return new GTPMessage(data, theFile, "F");
    }
	
	/**
     * If BANK_LOGINID_UNIQUE = Y and company is of type bank return true.
     * Else return false
     * 
     * @param company
     *            the company to check
     * @return boolean
     * @throws DataBackendException
     */
    public static boolean isBankUniqueLoginIDCheckEnabled(GTPCompany company)
    throws DataBackendException {
        // When the flag is off, false is returned without looking at the company. A null company
        // also gives false.
        if (DefaultResourceProvider.PORTAL_BANK_LOGINID_UNIQUE) {
            try {
                if (company != null
                        && ("01".equals(company.getType()) || "02"
                                .equals(company.getType())))
                    return true;
                else
                    return false;
            }
            catch (Exception exception) {
                GTPException.log("Company not found",
                exception);
                throw new DataBackendException("Company not found", exception);
            }
        }
        else {
            return false;
        }
    }
    
    /**
     * If BANK_LOGINID_UNIQUE = Y and companyAbbvName is of type bank return true.
     * Else return false
     * 
     * @param String
     *            companyAbbvName - Company Abbrevated Name
     * @return boolean
     * @throws DataBackendException
     */
    public static boolean isBankUniqueLoginIDCheckEnabled(String companyAbbvName)
    throws DataBackendException {
        GTPCompany company = null;
        if (DefaultResourceProvider.PORTAL_BANK_LOGINID_UNIQUE) {
           try {
                // The company is looked up only when the flag is on. A failed lookup is logged and
                // rethrown as DataBackendException.
                company = GTPSecurity.getCompany(companyAbbvName);
                return isBankUniqueLoginIDCheckEnabled(company);
            }
            catch (Exception exception) {
                GTPException.log("Company not found",
                exception);
                throw new DataBackendException("Company not found", exception);
            }
        }
        else {
            return false;
        }
    }
    
    /**
	 * <p>
	 * Method to trim trailing zeros or dots from the amount value.
	 * <p>
	 * 
	 * @return trimeAmountInDigits
	 */
    
    public static String trimAmount(String amountValue){
    	
    	String trimeAmountInDigits = null;
    	
    	// A null amount returns null. An amount with no dot is returned unchanged, so "100" keeps
    	// its zeros.
    	if(amountValue != null){
        	String amountInDigits = amountValue;
        	int dotIndex = amountInDigits.indexOf(".");
        	int strlength = amountInDigits.length();
        	trimeAmountInDigits = amountInDigits;
        	if(dotIndex != -1){
        		
        		// This walks back from the last character to the dot, removing each '0' (48) or
        		// '.' (46). For example, "120.500" gives "120.5" and "120.00" gives "120".
        		for (int v = strlength; v > dotIndex; v--){
        	        int n = amountInDigits.charAt(v-1);
        	        if (n==48 || n==46 ){
        	        	trimeAmountInDigits = trimeAmountInDigits.substring(0,v-1);
        	        }else{
        	        	// The first character that is neither a zero nor a dot stops the trimming.
        	        	return trimeAmountInDigits;
        	        }
        	    }
        	}	
    	}
    	
        return trimeAmountInDigits;
    } 
    /**
     * 
     * @param language String language
     * @param key String key for the message retrieval
     * @param args String contaiing args to be replaced in message, they are separated by comma
     * @return String formatted string
     */
    public static String formatMessageWithArgs(String language, String key, String args){
   	 // args must not be null. Because they are split on commas, an argument cannot itself contain
   	 // a comma. For example, "a,b" gives two arguments.
   	 return Localization.getFormattedString(language,key, args.split(","));
   }
 

}
