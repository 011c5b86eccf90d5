/*
 * Validates an incoming TMA message that arrives as an XML string. validate parses the string with
 * DOCTYPE declarations refused, then runs two checks on the seller name at
 * /Document/FullPushThrghRpt/PushdThrghBaseln/Sellr/Nm. isValidBic uses a database query to
 * confirm that the named seller company is a customer of a bank whose ISO code equals the seller
 * bank BIC, and isSellerActive confirms the company's active flag. A failed check raises
 * GTPBusinessValidationException, while parse errors and lookup failures surface as GTPException.
 * The file-based validate overloads and validateContext do nothing.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class TMAValidatorServiceImpl extends TurbineBaseService implements
		TMAValidatorService {

	private static final Logger LOG = LoggerFactory.getLogger(TMAValidatorServiceImpl.class);
	
	/**
	 * Joins the seller company, by abbreviated name, through its customer-bank links to the bank
	 * company, by ISO code. Parameter 1 is the seller name and parameter 2 the BIC.
	 */
	private static String RETRIEVE_BIC_COUNT =  "select a.company_id from GTP_COMPANY a, GTP_CUSTOMER_BANK b," +
	                                             "GTP_COMPANY c WHERE a.abbv_name = ? and a.company_id = b.customer_id and b.bank_id = c.company_id and c.iso_code = ?";
	
	@SuppressWarnings("restriction")
	public void validate(String tsuMsg) throws GTPBusinessValidationException, GTPException {
		
		Document document;
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		
		try {
			// reject DOCTYPE declarations to prevent external entity resolution
			docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			docBuilder = docBuilderFactory.newDocumentBuilder();
			document = docBuilder.parse(new InputSource(new StringReader(tsuMsg)));
			
			// The BIC check runs first and already rejects an empty seller name, so the seller
			// check only ever sees a non-empty name.
			if(!isValidBic(tsuMsg, document)) {
				LOG.error("BIC Code Validation failed. Invalid BIC Code");
				throw new GTPBusinessValidationException("Validation failed for BIC code", "INVALID_BIC_CODE");	
			}
			if (!isSellerActive(tsuMsg, document)) {
				LOG.error("Validation failed for seller");
				throw new GTPBusinessValidationException("Validation failed for Seller", "SELLER_INACTIVE");	
			}
		} catch (GTPBusinessValidationException e) {
			LOG.error("Validation failed for the TMA Message");
			throw e;
		} catch (Exception e) {
			LOG.error("Exception while parsing the document");
			throw new GTPException("Exception while parsing the document", e);
		}		
	}

	public void validate(TransactionProductFile file) throws GTPBusinessValidationException {
		
	}
	
	public void validate(TransactionProductFile file, GTPUser customerUser) throws GTPException {
		
	}
	
	public void validateContext(TransactionProductFile file,Map<String, Object> context) throws GTPBusinessValidationException {
		
	}
	
	/**
	 * This method validates the incoming bic code
	 * 
	 * @param sellerAbbvName
	 * @param bic_code
	 * @return true if bic code is valid, otherwise false
	 */
	private boolean validateBic(final String sellerAbbvName, final String bic_code) {
		
		boolean isValid = false;
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rset = null;
		
		try {
			conn = PoolBrokerService.getConnection();
			psmt = conn.prepareStatement(RETRIEVE_BIC_COUNT);
			psmt.setString(1,sellerAbbvName);
			psmt.setString(2,bic_code);
			rset = psmt.executeQuery();
			// One matching row is enough; the columns are never read.
			if(rset.next())
				isValid = true;
			
		} catch (Exception e) {
			LOG.error("Unable to retrieve BIC codes.", e);
		} finally {
			// rset can only be non-null when psmt is, so both get closed. The connection is
			// released in every case, even when closing fails.
			try {
				if(psmt != null) {
					if(rset != null)
						rset.close();					
					psmt.close();
				}
			} catch (SQLException e) {
				LOG.error("Error in closing the Prepared Statement", e);
			}
			PoolBrokerService.releaseConnection(conn);
		}
		return isValid;
	}
		
	/**
	 * @param tsuMsg
	 * @param document
	 * @return true if Seller is Active, false otherwise
	 * @throws GTPException if the seller company is not found
	 */
    protected boolean isSellerActive(final String tsuMsg, final Document document) throws GTPException {
        LOG.info("Validating Seller");
        final String sellerAbbvName = Utils.extractXmlTagValueFromXPath(document,"/Document/FullPushThrghRpt/PushdThrghBaseln/Sellr/Nm");
    	boolean isValid = false;
        GTPCompany company;
        // An empty name returns false without any lookup, but through validate this cannot happen
        // because isValidBic has already rejected empty names.
        if (!StringUtils.isEmpty(sellerAbbvName)){
            try {
                company = GTPSecurity.getCompany(sellerAbbvName);
            } catch (GTPException e) {
                LOG.error("Company " + sellerAbbvName + " not Found");
                throw e;
            }

            // Only the flag "A" counts as active; any other value, including null, gives false.
            if ("A".equals(company.getActvFlag())) {
                isValid = true;
            } else {
                LOG.error("Seller " + sellerAbbvName + " is not active");
            }
        }

        return isValid;
    }
    
	 /**
	 * @param tsuMsg
	 * @param document
	 * @return true if BIC code is valid
	 * @throws GTPException
	 */
    protected boolean isValidBic(final String tsuMsg, final Document document) throws GTPException {
    	LOG.info("Validating BIC Code");
    	final String sellerAbbvName = Utils.extractXmlTagValueFromXPath(document,"/Document/FullPushThrghRpt/PushdThrghBaseln/Sellr/Nm");
		final String bic_code = Utils.extractXmlTagValueFromXPath(document,"/Document/FullPushThrghRpt/PushdThrghBaseln/SellrBk/BIC");
		
		// Both values are required, and either one empty returns false without touching the
		// database.
		if(StringUtils.isEmpty(sellerAbbvName)){
            LOG.error("Seller Abbrivated Name is empty");
            return false;
		}
		if(StringUtils.isEmpty(bic_code)){
			LOG.error("BIC code is empty");
			return false;
		}
		return validateBic(sellerAbbvName, bic_code);
    }
}
