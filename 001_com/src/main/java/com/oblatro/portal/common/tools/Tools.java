/*
 * Collects static helpers for portal transaction screens: encrypting a transaction's sender
 * reference, deriving a signing field of up to eight digits for a bulk from its child transfers,
 * choosing which amount field to use, building HTML message blocks and checking the bank unique
 * login ID setting. The bulk signing path starts in getESIGNFeild2ForBulk, which reads child rows
 * through getAmountCptyActNoList (each amount passed through trimAmount), keeps only their digits
 * and hashes them with buildHash. No state is kept between calls, and the one database read takes
 * its own pooled connection and releases it in a finally block.
 */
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
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;

/**
 * This class takes care of some tools : <br>
 * 
 */
public class Tools {

    
    /* Amounts and counterparty account numbers of the child transactions of a bulk */
    private final static String SQL_SELECT_GTP_PRODUCT_FT = "select fund_transfer.tnx_amt,"
            + " counterparty.counterparty_act_no"
            + " from GTP_PRODUCT_FT_TNX fund_transfer ,"
            + "GTP_PRODUCT_COUNTERPARTY_TNX counterparty"
            + " where counterparty.ref_id = fund_transfer.ref_id"
            + " and counterparty.tnx_id =fund_transfer.tnx_id"
            + " and fund_transfer.bulk_ref_id = ?"+ " and fund_transfer.bulk_tnx_id = ?";

    /**
     * This method takes care of applicant reference encryption and placing the
     * encrypted reference at appropriate place in the request.
     * 
     * @param theFile
     *            : The transaction file to have applicant reference encrypted.
     * @throws GTPException
     */
    public static void buildEncryptedApplicantReferenceIntoRequest(
            TransactionProductFile theFile) throws GTPException {

        // Only a non-null value is encrypted, and a null sender reference is left as it is; the
        // encrypted text replaces the plain value in the same field, so calling this twice
        // encrypts the already encrypted text.
        if (theFile.getProduct().getSenderReference().getValue() != null) {
            theFile.getProduct().getSenderReference().setValue(Crypto
                    .encrypt(theFile.getProduct().getSenderReference().getValue()));
        }
    }
    
    /**
     * Hashes the UTF-8 bytes of the builder's text with SHA-256 and returns the 32-byte digest as
     * 64 lowercase hex characters; the input builder itself is only read.
     */
    private static StringBuilder buildHash(StringBuilder strToHash)
            throws NoSuchAlgorithmException, UnsupportedEncodingException  {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] hash = md.digest(strToHash.toString().getBytes("UTF-8"));
        StringBuilder hashValue = new StringBuilder();
        for (byte b : hash) {
            // %02x keeps the leading zero of small bytes, so 0x0a becomes "0a" rather than "a",
            // and a negative byte is printed as its unsigned two-digit value, for example -1 as
            // "ff".
            hashValue.append(String.format("%02x", b));
        }
        return hashValue;
    }
    
    /**
     * Returns one entry per child row: the trimmed amount followed directly by the counterparty
     * account number, or the account number alone when excludeAmountForEsign2 is true. Only an
     * empty string is replaced by "0".
     */
    private static List getAmountCptyActNoList(String refId,String tnxId, boolean excludeAmountForEsign2)
            throws GTPException {

        // Connection, statement and result set start as null so the finally block can close
        // whatever was opened before a failure.
        Connection con = null;
        PreparedStatement preparedStmt = null;
        List amtCptyActNoList = new ArrayList();
        ResultSet rset = null;

        try {
            String amount = "";
            String acountNo = "";
            con = PoolBrokerService.getConnection();
                
            preparedStmt = con
                    .prepareStatement(SQL_SELECT_GTP_PRODUCT_FT);
                
            preparedStmt.setString(1, refId);
            preparedStmt.setString(2, tnxId);
            rset = preparedStmt.executeQuery();
            // Each row adds exactly one list entry, in the order the query returns the rows.
            while (rset.next()) {
                // trimAmount drops trailing fractional zeros, so a stored "250.00" contributes
                // "250" and "250.50" contributes "250.5".
                amount = trimAmount(rset.getString(1));
                acountNo = rset.getString(2);
                if ("".equals(acountNo)) {
                    acountNo = "0";
                }
                if ("".equals(amount)) {
                    amount = "0";
                }
                // Example: amount "250.5" with account "12345" adds "250.512345", or only "12345"
                // when the amount is excluded.
                amtCptyActNoList.add(excludeAmountForEsign2 ? acountNo : amount + acountNo);
            }
            // The statement is closed here and set to null so the finally block does not close it
            // a second time; the connection and result set are released there.
            preparedStmt.close();
            preparedStmt = null;
            return amtCptyActNoList;
        } catch (Exception e) {
            // Any failure, including a SQL error or a connection that cannot be obtained, is
            // rethrown as GTPException naming the bulk's ref and tnx ids.
            throw new GTPException(
                            null,
                            "Error while processing getAmountCptyActNoList(), "
                                    + "unable to retrieve child transactions for bulk with ref id:"
                                    + refId + " and tnx Id " + tnxId
                                    + " while calculationg ESIGN2 for bulk ",
                            e);
        } finally {
            Utils.closeResources(con, preparedStmt, rset);
        }
    }
    /**
     * Removes trailing zeros after the decimal point, and the point itself once nothing follows
     * it; null input returns null and text without a '.' comes back unchanged.
     */
    public static String trimAmount(String amountValue) {
        
        String trimeAmountInDigits = null;
        
        if (amountValue != null) {
            String amountInDigits = amountValue;
            
            int dotIndex = amountInDigits.indexOf('.');
            int strlength = amountInDigits.length();
            trimeAmountInDigits = amountInDigits;
            if (dotIndex != -1) {
                // Walks back from the last character and stops at the first one that is neither
                // '0' nor '.', or on reaching the point. Trace "100.00": dotIndex is 3, steps v=6,
                // 5, 4 give "100.0", "100.", "100", then v=3 ends the loop; "12.340" stops at '4'
                // and gives "12.34". Zeros before the point are never touched.
                for (int v = strlength; v > dotIndex; v--) {
                    
                    // Reading from the untrimmed input still matches the trimmed text's last
                    // character, because exactly one character is removed per step.
                    int n = amountInDigits.charAt(v - 1);
                    if ((n == '0') || (n == '.')) {
                        trimeAmountInDigits = trimeAmountInDigits.substring(0,
                                v - 1);
                    } else {
                        break;
                    }
                }
            }
        }
        return trimeAmountInDigits;
    }
    
    /**
     * Returns at most eight decimal digits for a bulk: each child entry is reduced to its digits,
     * the pieces are joined and hashed, and the reversed hex digest is filtered down to digits.
     */
    public static String getESIGNFeild2ForBulk(String ref_id, String tnx_id,
            boolean excludeAmountForEsign2) throws GTPException  {
        String esignField2ForBulk = null;
        try {
        StringBuilder strToHash = new StringBuilder();
        List amountCptyActNoList = getAmountCptyActNoList(ref_id, tnx_id, excludeAmountForEsign2);
        if (amountCptyActNoList != null) {
            // The pieces are joined in the order the rows arrive, so the same rows in a different
            // order give a different hash.
            for (Iterator itr = amountCptyActNoList.iterator(); itr.hasNext();) {
                String amountAccountHash = (String) itr.next();
                String strtoHash_Part = (String) amountAccountHash;
                // Stripping non-digits drops the decimal point, so "100.5" with account "12345"
                // contributes "100512345", the same text as an amount of "1005" with that account.
                String amount = strtoHash_Part.replaceAll("\\D+","");
                strToHash.append(amount);
            }
        }
        StringBuilder hashValue = buildHash(strToHash);
        // Reversing puts the digest's last characters first before letters are removed; for
        // example a reversed digest starting "f3a09b7c2d51e8" keeps "30972518".
        String digits = hashValue.reverse().toString().replaceAll("\\D+","");
        // A digest with fewer than eight decimal digits is returned whole, so the result's length
        // is not fixed.
        if (digits.length() < 8) {
            esignField2ForBulk = digits;
        } else {
            esignField2ForBulk = digits.substring(0, 8);
        }
        
        } catch (Exception e) {
            // Any failure, including a GTPException from the child query or a missing SHA-256
            // algorithm, is wrapped again under this generic message.
            throw new GTPException("Exception in generating ESIGNFeild2ForBulk" , e);
        }
        return esignField2ForBulk;
    }
    
    /**
     * Uses the transaction amount unless that field reports isNull, and falls back to the file's
     * getAmt field in that case.
     */
    public static AmountField getQualifiedAmountField(TransactionProductFile transactionProductFile){
            if(transactionProductFile.getTnx_amt().isNull()){
                return transactionProductFile.getAmt();
             }
              return transactionProductFile.getTnx_amt();
        }


    /**
     * Returns a div element to be displayed in the client, 
     * with a button to close it
     * @param id the id of the server side message div 
     * @param message the message to display
     * @return an div to display in the client
     */
    public static ElementContainer getServerMessage(String id, String message){
        ElementContainer serverMessage = new ElementContainer();
    	// The message text goes straight into the div after its id and class; the close control is
    	// appended after the text in its own right-floated div.
    	Div div = new Div();
    	div.setID(id);
    	div.setClass("serverMessage");
    	div.addElement(message);
        //Close button
        A anchorClose = new A();
        // The id is written into the onclick script as is, without quotes, so it has to be valid
        // as a JavaScript expression in that place.
        anchorClose.setOnClick("oblatro.animate('fadeOut',"+id+");");
    	IMG closeImage = new IMG(ImageResourceProvider.getImage("CLOSE_BUTTON_HOVER")).setBorder(0);
        anchorClose.addElement(closeImage);
        Div crossDiv = new Div();
        crossDiv.setStyle("float:right;");
        crossDiv.addElement(anchorClose);
        div.addElement(crossDiv);
    	serverMessage.addElement(div);
    	return serverMessage;
    }

    /**
     * An authorised result gives a GTPMessage built with "A"; every other outcome gives one built
     * with "F", and statuses "L" and "O" also append a localized explanation in the user's
     * language.
     */
    public static ElementContainer getSubmitReturnMessage(GTPAuthorisation authorised, RunData data, TransactionProductFile theFile){
        // The cast runs on every path, so RunData must hold a GTPUser even when no explanation is
        // added.
        GTPUser user = (GTPUser) data.getUser();        
        if (authorised.isAuthorised()) {
            // no error has occurred.
            return new GTPMessage(data, theFile, "A");
        } else if (authorised.hasStatus("L")){
            GTPMessage message = new GTPMessage(data, theFile, "F");

            ElementContainer ec = new ElementContainer(message);
            ec.addElement(new Div().addElement(
                    Localization.getGTPString(user.getLanguage(), "DAILY_LIMIT_EXCEEDED")));
            return ec;
        } else if (authorised.hasStatus("O")){
            GTPMessage message = new GTPMessage(data, theFile, "F");
            ElementContainer ec = new ElementContainer(message);
            ec.addElement(new Div().addElement(
                    Localization.getGTPString(user.getLanguage(), "NO_AUTHORISE_OWN_TRANSACTION")));
            return ec;
        } else {
            // return so there was an error.
            return new GTPMessage(data, theFile, "F");
        }
    }
    
    /**
     * Checks whether authenticated user company's LoginID check is enabled or not
     * @param company the company to check
     * @return true if the check is enabled and the company is of type 01 or 02
     * @throws DataBackendException
     */
    public static boolean isBankUniqueLoginIDCheckEnabled(GTPCompany company) throws DataBackendException{
        // A disabled portal setting or a null company returns false before getType is read.
        if (!DefaultResourceProvider.PORTAL_BANK_LOGINID_UNIQUE || company == null) {
            return false;
        }
        try {
            // Only company types "01" and "02" enable the check; any other type, including null,
            // falls through to false.
            if(("01".equals(company.getType()) || "02".equals(company.getType()))){
                return true;
            }
        } catch (Exception exception) {
            // A failure while reading the type is logged and rethrown as DataBackendException.
            GTPException.log("Company not found", exception);
            throw new DataBackendException("Company not found",exception);
        }
        return false;
    }
    
    /**
     * Checks whether logged in user LoginID check is enabled or not
     * for AuhtenticatedId
     * @param companyAbbvName
     * @return boolean
     * @throws DataBackendException 
     */
    public static boolean isBankUniqueLoginIDCheckEnabled(String companyAbbvName) throws DataBackendException{
        GTPCompany company = null;
        // The setting is checked before the lookup, so when it is off no company is fetched and an
        // unknown abbreviation raises nothing.
        if (!DefaultResourceProvider.PORTAL_BANK_LOGINID_UNIQUE) {
            return false;
          }
        try {
            company = GTPSecurity.getCompany(companyAbbvName);
            return isBankUniqueLoginIDCheckEnabled(company);
        } catch (Exception exception) {
            GTPException.log("Company not found", exception);
            throw new DataBackendException("Company not found",exception);
        }
        
    }

    /**
     * Formats a localized message with comma separated arguments.
     * @param language
     * @param labelCode
     * @param placeholderCSV
     * @return the formatted message
     */
    public static String formatMessageWithArgs(String language, String labelCode, String placeholderCSV) {
        // split(",") keeps inner empty values and spaces but drops trailing empty ones: "a, b,,c,"
        // gives "a", " b", "", "c"; a null CSV throws NullPointerException.
        return Localization.getFormattedString(language, labelCode, placeholderCSV.split(","));
    }
    
}
