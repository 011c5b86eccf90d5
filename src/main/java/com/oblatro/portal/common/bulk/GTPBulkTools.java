/*
 * Helpers for bulk transactions: one encrypts a product's sender reference in place, and another
 * computes a short digit code for a bulk from its child fund transfers. The code reads each
 * child's amount and counterparty account through a pooled connection, keeps only the digits,
 * hashes them with SHA-256 and takes up to eight digits of the result. Two private helpers turn an
 * XML node's content into a string.
 */
package com.oblatro.portal.common.bulk;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class GTPBulkTools {
  
  /**
   * Column 1 is the transfer amount and column 2 the counterparty account; getAmountCptyActNoList
   * reads them by these positions.
   */
  private static final String SQL_SELECT_GTP_PRODUCT_FT =
  "select fund_transfer.tnx_amt, counterparty.counterparty_act_no " +
  "from GTP_PRODUCT_FT_TNX fund_transfer ," +
  "GTP_PRODUCT_COUNTERPARTY_TNX counterparty " +
  "where counterparty.ref_id = fund_transfer.ref_id " +
  "and counterparty.tnx_id =fund_transfer.tnx_id " +
  "and fund_transfer.bulk_ref_id = ? " +
  "and fund_transfer.bulk_tnx_id = ?";
  
  /**
   * This method is used to encrypt the applicant reference
   * and insert it into transactionProductFile
   * @param theFile TransactionProductFile
   * @throws GTPException GTPException
   */
  public static void buildEncryptedApplicantReferenceIntoRequest(
      TransactionProductFile theFile)
      throws GTPException {

    // Only a non-null value is encrypted, and it replaces the plain value on the product, so a
    // second call would encrypt the already encrypted text.
    if (theFile.getProduct().getSenderReference().getValue() != null) {
      theFile.getProduct().getSenderReference().setValue(
          Crypto.encrypt(theFile.getProduct().getSenderReference()
              .getValue()));
    }

  }
  
  /**
   * This method retrieves the child transactions for this bulk and calaulates
   * ESIGN field2 for bulk transaction.
   *
   * @param ref_id Bulk referenceId
   * @param tnx_id Bulk TransactionId
   * @param excludeAmountForEsign2 flag passed on to the child transaction lookup
   * @return bulkESIGNFeild2
   * @throws GTPException GTPException
   */
  public static String getESIGNFeild2ForBulk(String ref_id, String tnx_id,
      boolean excludeAmountForEsign2) throws GTPException {
      
    String esignField2ForBulk = "";

    // When the flag is off, no query runs and the empty string above is returned.
    if (DefaultResourceProvider.ESIGN_FIELD_ENABLED) {
      try {
        StringBuilder strToHash = new StringBuilder();

        List<String> amountCptyActNoList = getAmountCptyActNoList(ref_id,
            tnx_id, excludeAmountForEsign2);

        if (amountCptyActNoList != null) {
          for (String amountAccountHash : amountCptyActNoList) {

            String strtoHash_Part = amountAccountHash;
            // Each entry keeps only its digits; for example "1250.5AC-0042" becomes "125050042".
            strtoHash_Part = strtoHash_Part.replaceAll("\\D+", "");
            strToHash.append(strtoHash_Part);
          }
        }


        StringBuilder hashValue = buildHash(strToHash);
        // The 64-character hex hash is reversed and its letters a–f are dropped; for example
        // "a1b2c3d4e5f6071829" would leave "123456071829".
        String digits = hashValue.reverse().toString().replaceAll("\\D+", "");
        // Keep at most the first 8 digits of the reversed hash
        if (digits.length() < 8) {
          // A hash with many letters can leave fewer than eight digits, and that shorter string,
          // even an empty one, is returned as it is.
          esignField2ForBulk = digits;
        } else {
          esignField2ForBulk = digits.substring(0, 8);
        }
      } catch (Exception e) {
        // Database and hashing failures both reach the caller as a GTPException.
        throw new GTPException("Exception in generating ESIGNFeild2ForBulk", e);
      }
    }
    return esignField2ForBulk;
  }

  /**
   * Returns the trimmed amount.
   *
   * @param amountValue String
   * @return String Trimmed amount
   */
  public static String trimAmount(String amountValue) {
   
  
    String trimeAmountInDigits = null;
    if ( amountValue != null ) {
      String amountInDigits = amountValue;
      //  Trim zeros after the amount value
      int dotIndex = amountInDigits.indexOf(".");
      int strlength = amountInDigits.length();
      trimeAmountInDigits = amountInDigits;
      if (dotIndex != -1) {
  
        // Walks back from the last character toward the decimal point, dropping '0' and '.' and
        // stopping at the first other character. For example, "120.500" becomes "120.5", and
        // "120.00" becomes "120" because the point itself is dropped. A value with no point is
        // returned unchanged, and null gives null.
        for (int v = strlength; v > dotIndex; v--) {
          int n = amountInDigits.charAt(v-1);
          if (n == 48 || n == 46 ) {
            trimeAmountInDigits = trimeAmountInDigits.substring(0,v-1);
          } else {
            break;
          }
        }
      }
  
    }
    return trimeAmountInDigits;
  }

  /**
   * Build HashValue from String.
   *
   * @param strToHash
   * @return
   * @throws UnsupportedEncodingException
   */
  private static StringBuilder buildHash(StringBuilder strToHash)
      throws NoSuchAlgorithmException, UnsupportedEncodingException {
    // Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, which gives 64
    // characters.
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    byte[] hash = md.digest(strToHash.toString().getBytes("UTF-8"));
    StringBuilder hashValue = new StringBuilder();
    for (byte b : hash) {
      hashValue.append(String.format("%02x", b));
    }
    return hashValue;
  }

  /**
   * Return child transaction amount and counter party account no.
   *
   * @param refId
   * @param tnxId
   * @param excludeAmountForEsign2
   * @return
   * @throws GTPException
   */
  private static List getAmountCptyActNoList(String refId, String tnxId,
      boolean excludeAmountForEsign2)
      throws GTPException {
    Connection con = null;
    PreparedStatement preparedStmt = null;
    List amtCptyActNoList = new ArrayList();
    ResultSet rset = null;
    try {
      String amount = "";
      String acountNo = "";
      con =  PoolBrokerService.getConnection();
      String SQL = SQL_SELECT_GTP_PRODUCT_FT;
      preparedStmt = con.prepareStatement(SQL);
      preparedStmt.setString(1, refId);
      preparedStmt.setString(2, tnxId);
      rset = preparedStmt.executeQuery();

      while (rset.next()) {
        amount = GTPBulkTools.trimAmount(rset.getString(1));
        acountNo = rset.getString(2);
        // Empty columns become "0", so a row with an empty amount and an empty account still adds
        // "00".
        if ("".equals(acountNo)) {
            acountNo = "0";
          }
          if ("".equals(amount)) {
            amount = "0";
          }

          // When excludeAmountForEsign2 is set, only the account number goes into the entry.
          amtCptyActNoList.add(new StringBuilder(excludeAmountForEsign2 ? "" : String.valueOf(amount)).append(acountNo)
              .toString());
      }
      // The statement is nulled after closing so that the finally block does not close it a second
      // time.
      preparedStmt.close();
      preparedStmt = null;
    } catch (Exception e) {
      throw new GTPException(
          null, "Error while processing getAmountCptyActNoList(), "
              + "unable to retrieve child transactions for bulk with ref id:"
              + refId + " and tnx Id " + tnxId
              + " while calculationg ESIGN2 for bulk ", e);
    } finally {
      try {
        if (preparedStmt != null) {
          try {
            preparedStmt.close();
          } catch (Exception ee) {
            new GTPException(null, ee.toString());
          }
        }
        // The connection goes back to the pool whether or not the query succeeded.
        PoolBrokerService.releaseConnection(con);
      } catch (Exception eee) {
        new GTPException(null, eee.toString());
      }
    }
    return amtCptyActNoList;
  }

  /**
   * A text first child yields the joined values of that child and all its following siblings, an
   * element first child yields the serialized children, and any other type yields null. The node
   * must have at least one child.
   */
  private static String getNodeValue(Node fieldNode) {
    Node node = null;
    String fieldValueString = null;
    if (fieldNode.getFirstChild().getNodeType() == Node.TEXT_NODE) {
      node = fieldNode.getFirstChild();
      fieldValueString = node.getNodeValue();
      while ((node = node.getNextSibling()) != null) {
        fieldValueString = fieldValueString + node.getNodeValue();
      }
    } else if (fieldNode.getFirstChild().getNodeType() == Node.ELEMENT_NODE) {
      fieldValueString = stringValue(fieldNode);
    }
    return fieldValueString;
  }

  private static String stringValue(Node node) {
    try {
      TransformerFactory tfactory = TransformerFactory.newInstance();
      Transformer serializer = tfactory.newTransformer();

      serializer.setOutputProperty(OutputKeys.INDENT, "no");
      // Leaving out the XML declaration and indentation lets the serialized children join into one
      // continuous fragment.
      serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      serializer.setOutputProperty(OutputKeys.METHOD, "xml");
      // Turn the node into a string
      Node fieldNode;
      StringWriter tmpWriter = new StringWriter();
      for (fieldNode = node.getFirstChild(); fieldNode != null; fieldNode =
          fieldNode.getNextSibling()) {
        // Each child is transformed on its own into the same writer, so the fragments appear in
        // document order.
        serializer.transform(new DOMSource(fieldNode), new StreamResult(
            tmpWriter));
      }
      return tmpWriter.toString();
    } catch (Exception e) {
      new GTPException("Error while serializing node.", e);
      // Null is returned when serialization fails.
      return null;
    }
  }
 
 }
