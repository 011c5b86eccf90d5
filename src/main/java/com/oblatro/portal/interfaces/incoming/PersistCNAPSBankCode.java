/*
 * Applies bank-code changes from an XML message to the GTP_BANK_DATA table and then passes the
 * original object on to consumers. handle parses every ROW element, takes a pooled connection into
 * the shared conn field, and works out the next free CNP number before any row is processed. It
 * then sends each row that is not on the configured exclusion list to an add, update or delete
 * helper, according to its ALTTYPE. The helpers share the conn, stmt and rs fields and must only
 * run while handle holds the connection. Errors are logged rather than thrown, so fire runs
 * whether or not the rows were applied.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PersistCNAPSBankCode extends AbstractObjectProducer implements ObjectConsumer {

  /** logger */
  private static final Logger LOG = LoggerFactory.getLogger(PersistCNAPSBankCode.class);

  /**
   * Inserts rows of type '02'. The last parameter is the bank code again, and the database keeps
   * its first three characters as BANK_CODE_PREFIX.
   */
  private static final String SQL_INSERT_MESSAGE = "insert into GTP_BANK_DATA (ID, TYPE, BANK_CODE, BANK_NAME, POSTCODE, CITY, EFFECTIVE_DATE, EXPIRY_DATE, BANK_CODE_PREFIX) " 
                                                 + "values (?,'02', ?, ?, ?, ?, ?, ?, substring(?,1,3))";  

  /**
   * Update and delete match only rows whose ID starts with CNP, so rows under other ID schemes
   * that share a bank code are left alone.
   */
  private static final String SQL_UPDATE_MESSAGE = "update GTP_BANK_DATA set BANK_NAME = ?, POSTCODE = ?, CITY = ?, EFFECTIVE_DATE = ?, EXPIRY_DATE = ? " 
                                                 + "where ID like 'CNP%' and BANK_CODE = ?";

  private static final String SQL_DELETE_MESSAGE = "delete from GTP_BANK_DATA " 
                                                 + "where ID like 'CNP%' and BANK_CODE = ?";

  /**
   * Set by handle for one message and released at its end. The helpers that use it assume it is
   * non-null.
   */
  private Connection        conn                 = null;

  /**
   * Reused by each helper, which prepares a new statement and closes it before returning.
   */
  private PreparedStatement stmt                 = null;

  private ResultSet         rs                   = null;

  /**
   * The numeric part of the next CNP ID. getNextID sets it, and getID increments it once per
   * insert.
   */
  private double            nextID               = 1;

  /**
   * Holds trimmed, upper-cased bank codes. The set is never cleared here, so entries added by
   * earlier messages remain.
   */
  private Set<String>       ignoreList           = new HashSet<String>();

  /**
   * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
   */
  @Override
  public void handle(final Object obj) throws InterfaceException {

    final String message = obj.toString();

    LOG.debug(new StringBuilder("Received CNAPS Bank Code :\n").append(message).toString());

    try {
      final DocumentBuilderFactory docBuilderFactory = XMLUtils.getDocumentBuilderFactory();
      final DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

      // The encoding is only used to turn the message string back into bytes for the parser. A
      // missing or blank property falls back to UTF-8.
      String encoding = getConfiguration().getProperty("encoding");
      if (encoding != null) {
        encoding = encoding.trim();
      }
      if (encoding == null || "".equals(encoding)) {
        encoding = "UTF-8";
      }
      
      final InputStream in = new ByteArrayInputStream(message.getBytes(encoding));
      final Document doc = docBuilder.parse(in);
      // Normalizing merges adjacent text nodes, so the first child that getValue and getDateValue
      // read holds the whole text.
      doc.getDocumentElement().normalize();

      final NodeList listOfBank = doc.getElementsByTagName("ROW");
      final int bankCount = listOfBank.getLength();
      
      LOG.info(new StringBuilder("Total no of bank : ").append(bankCount).toString());
      
      // The connection must be in place before getNextID, which queries through conn.
      conn = PoolBrokerService.getConnection();
      getNextID();
      
      // getID keeps only six digits, so numbering is compacted well before 999999. For example,
      // with 1200 CNP rows, reSequenceID renumbers them CNP000001 to CNP001200, and the second
      // getNextID yields 1201.
      if (nextID > 800000)	{  
    	reSequenceID();
    	getNextID();
      }

      //Getting the list of banks to be ignored
      prepareIgnoreList();
      
      for (int s = 0; s < bankCount; s++) {
        final Node bankNode = listOfBank.item(s);

        if (bankNode.getNodeType() == Node.ELEMENT_NODE) {
          final Element bankElement = (Element) bankNode;
          
          final String action            = getValue(bankElement, "ALTTYPE");
          final String bankCode          = getValue(bankElement, "BANKCODE");
          if(!ignoreList.contains(bankCode))
          {
	          // CC00 inserts only when no CNP row has the code yet, while CC01 and CC02 act
	          // whatever exists. Any other action, or CC00 for an existing code, does nothing.
	          if ("CC00".equalsIgnoreCase(action) && !existingBankCode(bankCode)) {
	            addCNAPSBank(bankElement, bankCode);
	          } else if ("CC01".equalsIgnoreCase(action)) {
	            updateCNAPSBank(bankElement, bankCode);
	          } else if ("CC02".equalsIgnoreCase(action)) {
	            deleteCNAPSBank(bankElement, bankCode);
	          }
          } 
        }
      }
      // Releasing here and nulling the field keeps the finally block from releasing the same
      // connection twice.
      PoolBrokerService.releaseConnection(conn);
      conn = null;
    } catch (SAXParseException err) {
      LOG.info(new StringBuilder("** Parsing error, line ").append(err.getLineNumber()).append(", uri ")
                                                           .append(err.getSystemId())
                                                           .toString());
      LOG.info(new StringBuilder(" ").append(err.getMessage()).toString());

    } catch (SAXException e) {
      LOG.error(e.getMessage(), e);
    } catch (Throwable t) {
      // Any failure while looping over rows stops the remaining rows. It is only logged, so
      // processing falls through to fire.
      LOG.error(t.getMessage(), t);
    } finally {
      if (conn != null) {
        try {
          PoolBrokerService.releaseConnection(conn);
        } catch (Exception e) {
          LOG.error("Exception", e);
        }
        conn = null;
      }
    }

    // Fire the object
    fire(obj);
  }

  /**
   * Writes the ADDR tag into the CITY column and sets both dates. Zero matching rows is not
   * treated as an error. A SQLException is logged and the next row is processed.
   */
  private void updateCNAPSBank(final Element _bankElement, final String _bankCode) {

    try {

      stmt = conn.prepareStatement(SQL_UPDATE_MESSAGE);
      stmt.setString(1, getValue(_bankElement, "BANKNAME"));
      stmt.setString(2, getValue(_bankElement, "POSTCODE"));
      stmt.setString(3, getValue(_bankElement, "ADDR"));
      stmt.setDate(4, getDateValue(_bankElement, "EFFECTDATE"));
      stmt.setDate(5, getDateValue(_bankElement, "EXPDATE"));
      stmt.setString(6, _bankCode);
      
      stmt.executeUpdate();
      // Closing again in finally is harmless, because closing a closed JDBC statement has no
      // effect.
      stmt.close();

    } catch (SQLException e) {
      LOG.error(e.getMessage(), e);
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e) {
          LOG.error(e.getMessage(), e);
        }
      }
    }
  }
  
  /**
   * Removes every CNP row carrying this bank code.
   */
  private void deleteCNAPSBank(final Element _bankElement, final String _bankCode) {

    try {

      stmt = conn.prepareStatement(SQL_DELETE_MESSAGE);
      stmt.setString(1, _bankCode);

      stmt.executeUpdate();
      stmt.close();

    } catch (SQLException e) {
      LOG.error(e.getMessage(), e);
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e) {
          LOG.error(e.getMessage(), e);
        }
      }
    }
  }

  /**
   * getID is called before the insert runs, so a failed insert still uses up a number and leaves a
   * gap in the sequence.
   */
  private void addCNAPSBank(final Element _bankElement, final String _bankCode) {

    try {

      stmt = conn.prepareStatement(SQL_INSERT_MESSAGE);
      stmt.setString(1, getID());
      stmt.setString(2, _bankCode);
      stmt.setString(3, getValue(_bankElement, "BANKNAME"));
      stmt.setString(4, getValue(_bankElement, "POSTCODE"));
      stmt.setString(5, getValue(_bankElement, "ADDR"));
      stmt.setDate(6, getDateValue(_bankElement, "EFFECTDATE"));
      stmt.setDate(7, getDateValue(_bankElement, "EXPDATE"));
      stmt.setString(8, _bankCode);
      
      stmt.executeUpdate();
      stmt.close();

    } catch (SQLException e) {
      LOG.error(e.getMessage(), e);
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e) {
          LOG.error(e.getMessage(), e);
        }
      }
    }
  }
  
  /**
   * max(id) compares strings, which matches numeric order because IDs are zero-padded to six
   * digits. With no CNP rows, isnull gives 'CNP0', so nextID becomes 1. If max is CNP000123,
   * nextID becomes 124. On a SQLException, nextID keeps its previous value.
   */
  private void getNextID() {
	  
      String GTP_NEXT_ID =  "select isnull(max(id),'CNP0') from GTP_BANK_DATA where id like 'CNP%' ";

      try {

        stmt = conn.prepareStatement(GTP_NEXT_ID);
        rs = stmt.executeQuery();

        if (rs.next()) {
          // substring(3) drops the CNP prefix before parsing the number.
          nextID = Double.parseDouble((rs.getString(1).trim()).substring(3))+1;
        } else { // if there are not any records
          nextID = 1;
        }
        
        rs.close();
        stmt.close();
      } catch (SQLException e) {
        LOG.error(e.getMessage(), e);
      } finally {
        if (rs != null) {
          try {
            rs.close();
          } catch (SQLException e) {
            LOG.error(e.getMessage(), e);
          }
        }
        if (stmt != null) {
          try {
            stmt.close();
          } catch (SQLException e) {
            LOG.error(e.getMessage(), e);
          }
        }
      }
  }
  
  /**
   * For example, nextID 124 gives "CNP000124". The minimum of six digits pads with zeros, the
   * maximum of six keeps only the low-order digits, and disabling grouping prevents separators.
   */
  private String getID() {
	  
    final DecimalFormat nf = new DecimalFormat();
	nf.setGroupingUsed(false);

	nf.setMaximumIntegerDigits(6);
	nf.setMinimumIntegerDigits(6);
    final String id = new StringBuilder("CNP").append(nf.format(nextID)).toString();
    nextID++;

    return id;
  }

  /**
   * @param _element
   *          the element
   * @param _str
   *          tag
   * @return return a value of the tag as Date
   */
  private Date getDateValue( final Element _element, final String _str) {

    // Expects yyyyMMdd text and returns null if it cannot be parsed. The format is lenient by
    // default, so out-of-range fields roll over instead of failing. An absent or empty tag raises
    // a NullPointerException that is not caught here and reaches handle's Throwable catch.
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    Date dt = null;
    java.util.Date date = null;
    final NodeList nodeList = _element.getElementsByTagName(_str);
    final Element element = (Element) nodeList.item(0);
    final NodeList textNodeList = element.getChildNodes();
    
    try {
      date = sdf.parse(textNodeList.item(0).getNodeValue().trim());
      dt = new Date(date.getTime());
    } catch (DOMException e) {
      LOG.error(e.getMessage(), e);
    } catch (ParseException e) {
      LOG.error(e.getMessage(), e);
    }
    return dt;
  }
  
  /**
   * @param _element
   *          the element
   * @param _str
   *          tag
   * @return return a value of the tag as String
   */
  private String getValue(final Element _element, final String _str) {

    // Returns the trimmed text of the first child of the first matching descendant, or null when
    // that element has no children. A missing tag throws a NullPointerException.
    final NodeList nodeList = _element.getElementsByTagName(_str);
    final Element element = (Element) nodeList.item(0);
    final NodeList textNodeList = element.getChildNodes();

    if (textNodeList.getLength() > 0) {
      final String _value = (textNodeList.item(0)).getNodeValue();
      return _value.trim();
    }
    return null;
  }
  
  private void prepareIgnoreList()
  {
	  // An empty property splits into a single empty entry, so the set then holds "".
	  String exclueList = JetspeedResources.getString("CNAPS.exclude.list", "");
	  String[] excludeListArray = exclueList.split(";");
	  
	  for(String el : excludeListArray)
	  {
		  ignoreList.add(el.trim().toUpperCase());
	  }
	  
  }
  
  /**
   * Uses its own pooled connection, closed by Utils.closeResources. Any exception returns false,
   * which lets the insert go ahead.
   */
  private boolean existingBankCode(final String _bankCode) {
	  
	  final String SELECT_BANK_CODE =  "select bank_name from GTP_BANK_DATA bank_data where 1=1 and id like 'CNP%' and bank_code = ? ";
	  Connection           con         = null;
	  PreparedStatement    pstmt       = null;
	  ResultSet            rs          = null;
	    
	  try {

		con = PoolBrokerService.getConnection();
	    pstmt = con.prepareStatement(SELECT_BANK_CODE);
	    pstmt.setString(1, _bankCode);
	    
	    rs = pstmt.executeQuery();

	    if (rs.next()) {
	    	String bankName = rs.getString(1).trim();
	    	LOG.info(new StringBuilder("An Existing Bank ").append(bankName).append(" is found with the bank code : ").append(_bankCode).append(" - ignoring this record").toString());	          
	    	return true;
	    } else { // if there are not any records
	    	return false;
	    }

	  } catch (SQLException e) {
	      LOG.error(e.getMessage(), e);
	      return false;
	  } catch (Exception e1) {
	      LOG.error(e1.getMessage(), e1);
	      return false;
	  } finally {
	    	Utils.closeResources(con, pstmt, rs);
	  }
  }
  
  
  /**
   * Renumbers all CNP rows from 1 upward in their existing ID order using ROW_NUMBER, and
   * RIGHT('000000'+n,6) zero-pads the result. For example, CNP000005 and CNP000900 become
   * CNP000001 and CNP000002.
   */
  private void reSequenceID()
  {
	  String reSequence = "UPDATE a SET a.ID = temp.Sequence ";
	  reSequence = reSequence.concat("FROM gtp_bank_data a JOIN  ( ");
	  reSequence = reSequence.concat("SELECT id, concat('CNP',RIGHT('000000'+CAST(ROW_NUMBER() OVER (ORDER BY ID) AS VARCHAR(6)),6)) as Sequence ");
	  reSequence = reSequence.concat("FROM gtp_bank_data where id like 'CNP%' ");
	  reSequence = reSequence.concat(") AS temp ON temp.ID = a.ID and a.ID like 'CNP%' "); 
	  
	  try {

		  stmt = conn.prepareStatement(reSequence);
		  stmt.executeUpdate();
		  stmt.close();
	  } catch (SQLException e) {
	      LOG.error(e.getMessage(), e);
	  } finally {
	      if (stmt != null) {
	        try {
	          stmt.close();
	        } catch (SQLException e) {
	          LOG.error(e.getMessage(), e);
	        }
	      }
	 }
  } 
}
