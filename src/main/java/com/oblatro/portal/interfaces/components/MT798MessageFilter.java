/*
 * Filters events for MT798 sending: an event passes only when its company's MT798 enablement
 * equals the configured triggerMT798 value and a BIC code can be found for it. init reads that
 * value and must run before handle. Finding the code has a side effect: it adds the code to the
 * transaction's presentation fields as bic_code. This happens only for events whose enablement
 * already matches. Any failure, including an object that is not a TransactionProductFile, is
 * logged and rethrown as an InterfaceException.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.lang.StringUtils;
import org.slf4j.LoggerFactory;

public class MT798MessageFilter extends AbstractObjectProducer 
    implements ObjectConsumer
{
    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(MT798MessageFilter.class);
    
    /** Key for MT798 trigger event */
    private static final String TRIGGERMT798 = "triggerMT798";
    
    private boolean triggerMT798;
    
    @Override
    public void handle(Object object) throws InterfaceException {
        try{
        	// With triggerMT798 false, events whose setup has MT798 disabled pass; with true, only
        	// enabled ones do. The && short-circuits, so the BIC lookup is skipped on a mismatch.
        	if ((triggerMT798 == isMT798Enable(object)) && (isBicCodePicked(object))){
        		fire(object);
        	}else{
        		LOG.info(new StringBuilder("The event: ")
        				.append(object)
        				.append(" has been filtered out from sending MT798")
        				.toString());
        	}
        }
        catch (Exception e) {
            LOG.error(new StringBuilder("An error occured during deciding on MT798 message trigger ")
                      .append(triggerMT798)
                      .append(" on: ")
                      .append(object)
                      .toString());
            throw new InterfaceException(e);
        }
    }
     
    /**
     * Tells whether MT798 is enabled for the transaction's company,
     * main bank, product and sub-product.
     * 
     * @param object The transaction to be inspected.
     * 
     * @return True if MT798 is enabled for this transaction.
     */
	private boolean isMT798Enable(Object object)
			throws GTPException {
        
		TransactionProductFile tpf = (TransactionProductFile) object;
        
    	final String companyId = tpf.getCompany_id().getStringValue();
    	final String bankAbbvName = tpf.getMain_bank().getAbbv_name().getStringValue();
    	final String productCode = tpf.getProduct_code().getStringValue();
    	final String subProductCode = tpf.getSub_product_code().getStringValue();
    	
		// Enablement is decided from company id, main bank abbreviation, product code and
		// sub-product code together.
		return Utils.isMT798Enable(companyId, bankAbbvName, productCode, subProductCode);
	}
	
	private boolean isBicCodePicked(Object object) throws GTPException {

		TransactionProductFile tpf = (TransactionProductFile) object;
		String groupIsoCode = "XXXXXXXXXXX";
		String companyAbbvName = tpf.getMain_bank().getAbbv_name().getValue();
		// Defaults to true when the property is absent.
		boolean bicCodeFlag = JetspeedResources.getBoolean("finmsg.biccode.pickup", true);
		
        GTPCompany company = Utils.retrieveCompanyData(tpf.getCompany_id().getValue().intValue());
        // The initial value is always replaced by the company's BEI, which may be empty.
        groupIsoCode = company.getBei();
        
        // Run query to get the iso_code for the corresponding group company from company table.
        Connection con = null;
        PreparedStatement stmt = null;

		// Three outcomes: a non-empty BEI is used directly; an empty BEI with the pickup flag off
		// falls back to the iso_code of the main bank's group company; an empty BEI with the flag
		// on throws.
		if ((StringUtils.isEmpty(groupIsoCode)) && (bicCodeFlag == false)) {
			try {

				StringBuilder query = new StringBuilder();
				query.append("SELECT b.iso_code ");
				query.append("from gtp_company a, gtp_company b ");
				query.append("where a.abbv_name = ? "); // Bank name
				query.append("and b.company_id=a.company_group");

				con = PoolBrokerService.getConnection();
				stmt = con.prepareStatement(query.toString());
				// The parameter is the main bank's abbreviation taken from the transaction.
				stmt.setString(1, companyAbbvName);

				ResultSet rset = stmt.executeQuery();
				// Exactly one row with a non-empty code is accepted: no row, an empty code or a
				// second row each throw.
				if (!rset.next()) {
					final StringBuilder builder = new StringBuilder();
					builder.append("Unable to find group for ");
					builder.append(companyAbbvName);
					throw new GTPException(builder.toString());
				}

				groupIsoCode = rset.getString(1);

				if (StringUtils.isEmpty(groupIsoCode)) {
					final StringBuilder builder = new StringBuilder();
			        builder.append("BIC Code not found for the Bank group : ");
					builder.append(companyAbbvName);
			        throw new GTPException(builder.toString());
				}

				if (rset.next()) {
					// More than one row returned => cannot decide
					// which group to pick
					final StringBuilder builder = new StringBuilder();
					builder.append("More than one group found for ");
					builder.append(companyAbbvName);
					throw new GTPException(builder.toString());
				}
			} catch (Exception e) {
				// Every exception from the try, including those three, is rethrown with this
				// generic message and the original as cause.
				throw new GTPException(null,
						"Error retrieving group data from GTP_COMPANY", e);
			} finally {
				// Statement and connection are released in separate tries, so a failed close still
				// lets the connection go back to the pool.
				try {
					if (stmt != null)
						stmt.close();
				} catch (Exception ee) {
					LOG.error("Error in closing resource", ee);
				}

				try {
					if (con != null)
						PoolBrokerService.releaseConnection(con);
				} catch (Exception eee) {
					LOG.error("Error in closing resource", eee);
				}
			}

		} else if ((StringUtils.isEmpty(groupIsoCode)) && (bicCodeFlag == true)) {
			final StringBuilder builder = new StringBuilder();
	        builder.append("BIC Code not found for the customer : ");
			builder.append(tpf.getCompany_name().getValue());
	        throw new GTPException(builder.toString());
		}
		if (!(StringUtils.isEmpty(groupIsoCode))) {
			// The code is exposed to later components as a string field named bic_code in the
			// presentation fields.
			StringField isoCodeField = (StringField)BulkFieldFactory.newAdditionalField("string");
			isoCodeField.setValue(groupIsoCode);
			isoCodeField.setName("bic_code");
			tpf.getPresentationFields().addField("bic_code", isoCodeField);
			return true;
		}
        return false;
     }

	@Override
	@SuppressWarnings("boxing")
    public void init() throws InitializationException {
		// parseBoolean yields false for a missing value or anything other than "true", ignoring
		// case.
		triggerMT798 = Boolean.parseBoolean(getConfiguration().getProperty(TRIGGERMT798));
            
    }  
}
