/*
 * Turns a buyer's purchase order transaction into a sell order advice for the seller. handle first
 * resolves the seller company through the buyer's beneficiary table, keyed by the buyer company id
 * and the receiver abbreviation; when no seller is found the order is dropped without a log.
 * Otherwise it builds the advice from the order and gives it the configured codes, a fresh
 * transaction id and the order's liability amount and currency. It then links the advice to the
 * order, saves it as a user of the seller company and fires it. init must run first to load the
 * codes and the fallback user.
 */
package com.oblatro.portal.openaccount.interfaces.connector;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.openaccount.product.po.common.MasterPurchaseOrderFile;
import com.oblatro.portal.openaccount.product.po.common.PurchaseOrderFile;
import com.oblatro.portal.openaccount.product.so.common.SellOrderFile;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Create Advice from an Apply Order
 */
public class ApplyToAdviseConnector extends AbstractObjectProducer implements ObjectConsumer {

	private static final Logger LOG =  LoggerFactory.getLogger (ApplyToAdviseConnector.class);
	/**
	 * Static fallback shared by all instances, used only when the seller company has no users.
	 */
	private static GTPUser fakeUser; //used to apply on company to save the registered file

	private final static String TNX_TYPE_CODE = "tnxtypecode";
	private final static String PROD_STAT_CODE = "prodstatcode";
	
	private String tnx_type_code;
	private String prod_stat_code;
	
	public void handle(Object object) throws InterfaceException {
		if (object instanceof PurchaseOrderFile) { 
			PurchaseOrderFile applyFile = (PurchaseOrderFile)object; 
			
			//retrieve the seller company registered as beneficiary in the company of the buyer
			GTPCompany seller = null;
			
			try{
				seller = retrieveSellerCompanyAbbvName(applyFile.getCompany_id().getValue(), 
						applyFile.getReceiver().getAbbv_name().getValue());
			} catch (Exception e) {
				// A failed lookup aborts handling before any advice is built.
				throw new InterfaceException ("ApplyToAdviseConnector, error while retrieving the seller company", e);
			}
			if (seller != null){
				
				try{
				
		 
					// A master order is rebuilt from the transaction, and the advice is
					// constructed from it together with the seller and the order's main bank.
					SellOrderFile adviceFile = new SellOrderFile(new MasterPurchaseOrderFile(applyFile), seller, applyFile.getMain_bank());
					
					adviceFile.getTnx_type_code().setValue(this.tnx_type_code);
					adviceFile.getProd_stat_code().setValue(this.prod_stat_code);
					adviceFile.setLiab_amt(applyFile.getLiab_amt()); //by default, full order amount
					adviceFile.setLiab_cur_code(applyFile.getLiab_cur_code());
					// A new transaction id is generated for the advice rather than reused from the
					// order.
					adviceFile.getTnx_id().setValue(TransactionIdGenerator.generate());
					adviceFile.linkTnxfile(applyFile,"02");
					
					
					//Determine the user (if possible)
					GTPUser[] users = GTPSecurity.getUsers(seller);
					
					GTPUser user = fakeUser;				
					// Picks the first user returned for the seller; when the seller has none, the
					// shared fallback user saves the advice instead.
					if(users.length > 0){
						user = users[0];
					}
					String bankTimeZone = DefaultResourceProvider.TIMEZONE; // default
							
					
					// The time zone is written onto whichever user was chosen, so the fallback
					// user keeps the attribute for later calls.
					user.setTemp("user_bank_time_zone", bankTimeZone);
					adviceFile.saveFile(new GTPAuthorisation(true), "SO", "SUBMIT", "DRAFT", this.tnx_type_code, user);
				
					LOG.info( "ApplyToAdviceConnector, create a new Purchase Order Advice, ref_id="+
							adviceFile.getRef_id().getValue() + " from Apply Order ref_id=" + applyFile.getRef_id().getValue());
					fire(adviceFile);
				} catch (Exception e) {
					throw new InterfaceException("ApplyToAdviceConnector, exception", e);
				}
			}
		}
		else {
			LOG.warn( "ApplyToAdviceConnector, File is not a PurchaseOrderFile, class" + object.getClass().getName());
		}
	}

	public void init() {
		
		this.tnx_type_code = getConfiguration().getProperty(TNX_TYPE_CODE);
		this.prod_stat_code = getConfiguration().getProperty(PROD_STAT_CODE);
		
		try {
			fakeUser = GTPSecurity.getUserInstance();
			fakeUser.setCompany_abbv_name("");
			fakeUser.setCompanyId(0);
			fakeUser.setCompanyType("01");
		} catch (Exception e) {
			LOG.error("ApplyToAdviceConnector, initalization error", e);
		}
	}
	
	/**
	 * Despite the name, returns the GTPCompany itself, or null when the buyer company has no
	 * beneficiary row for that abbreviation. Only the first matching row is read, so duplicate
	 * rows resolve to whichever one the database returns first.
	 */
	private GTPCompany retrieveSellerCompanyAbbvName(int companyId, String sellerAbbvName) throws Exception{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rset = null;
		
		GTPCompany company = null;
		String companyAbbvName = null;
		try{
			connection = PoolBrokerService.getConnection();
		
			StringBuilder query = new StringBuilder();
			query.append(" select BENEFICIARY_COMPANY_ABBV_NAME from ").append("GTP_MASTER_BENEFICIARY"); 
			query.append(" where COMPANY_ID = ? and ABBV_NAME = ? ");
		
			statement = connection.prepareStatement(query.toString());
			statement.setInt(1, companyId);
			statement.setString(2, sellerAbbvName);
			rset = statement.executeQuery();
		
			if (rset.next()) {
				companyAbbvName = rset.getString(1);
			}	
			rset.close();
			statement.close();
			// Nulling the statement after closing it stops the finally block from closing it a
			// second time on the success path.
			statement = null;
		
		} catch (Exception e){
			throw e;
		} finally{
			// On failure the statement is still open here; errors while closing it are only logged
			// at debug level, so the original exception still propagates.
			if (statement != null){
				try{
					statement.close();
				} catch(Exception e){
					LOG.debug("ApplyToAdviceConnector, initalization error", e);
				}
			}
			
			try{	
				// The pooled connection is released on both success and failure.
				PoolBrokerService.releaseConnection(connection);	
			} catch(Exception e){
				LOG.debug("ApplyToAdviceConnector",e);
			}
		}
		
		// The company is looked up only after the connection has been released; a missing
		// beneficiary row leaves the result null.
		if (companyAbbvName != null){
			company = GTPSecurity.getCompany(companyAbbvName);
		}
		
		return company;
	}

}
