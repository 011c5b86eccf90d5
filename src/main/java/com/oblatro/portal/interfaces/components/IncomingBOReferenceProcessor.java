package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.TechnicalResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This generator is responsible to update the sender reference with the
 * equivalent bank's referenced form the backoffice.
 *
 */
public class IncomingBOReferenceProcessor extends AbstractObjectProducer implements
		ObjectConsumer {

	/** Class logger */
	private static final Logger LOG = LoggerFactory.getLogger(IncomingBOReferenceProcessor.class);
	
	private static String EMPTY_STRING="";
	/**
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException {

		//This is used for debug purpose for if handler object is not Transanction Product File
		String msg;
		
		if (object instanceof TransactionProductFile) {
			TransactionProductFile tnxFile = (TransactionProductFile) object;
			//backOfficeReference = The referecne coming from Backoffice
			//customerBankReference = The referecne sent by customer to Bank
			String backOfficeType = null, customerBankReference = null;
			String companyAbbvName = null, mainBankAbbvName = null;
			String backOfficeReference = null;
			String productCode = null, subProductCode = null;
			
			mainBankAbbvName = tnxFile.getMain_bank_abbv_name().getValue();
			companyAbbvName = tnxFile.getCompany_name().getValue();
			productCode = tnxFile.getProduct_code().getValue();
			subProductCode = tnxFile.getSub_product_code().getValue();
			
			if(DefaultResourceProvider.REFERENCE_BACK_OFFICE_ENABLED){
				//get the back office type
				backOfficeType = BOReferenceBrokerService.getBackOfficeType(productCode, subProductCode);
				
				try {
					// get the back office reference
					backOfficeReference = tnxFile.getSender().getReference().getValue();

					// Replace the back office reference with the generated customer
					// reference
					customerBankReference = retrieveCustomerBankReference(backOfficeType,
							backOfficeReference, companyAbbvName, mainBankAbbvName);

					if (StringUtils.isNotBlank(customerBankReference)) {
						tnxFile.getSender().getReference().setValue(customerBankReference);
					}
				} catch (Exception e) {
					throw new InterfaceException("Unable to retrive backoffice reference for customer reference: "+customerBankReference, e);
				}
			}
			fire(tnxFile);
		} else {
			msg = new StringBuilder("The object: ").append(object).append(" is not a transaction product.").toString();
			LOG.warn(msg);
			fire(object);
		}
	}

	/**
	 * Retrieve the bank reference from the back office reference.
	 * @param backOfficeType
	 * @param backOfficeReference
	 * @param companyAbbvName
	 * @param mainBankAbbvName
	 * @return The back office reference.
	 * @throws Exception
	 */
	public static String retrieveCustomerBankReference(String backOfficeType, String backOfficeReference,
			String companyAbbvName, String mainBankAbbvName) throws Exception{

		//if back office type is null, the back office reference should not be set for the product, and no need to do a database access.
		if(backOfficeType==null)
			return null;

		String customerBankReference = null;

		Connection connection = PoolBrokerService.getConnection();

		PreparedStatement statement = null;
		ResultSet rset = null;
		try {
			StringBuilder query = new StringBuilder();
			query.append(" select D.KEY_3 from GTP_PARAM_DATA D where D.BRCH_CODE = ? and D.PARM_ID = ? and D.KEY_2 = ? and D.KEY_1 = ? ");
			if(TechnicalResourceProvider.BACK_OFFICE_1_TYPE.equals(backOfficeType)){
				query.append(" and D.DATA_2 = ? ");
			}
			else if(TechnicalResourceProvider.BACK_OFFICE_2_TYPE.equals(backOfficeType)){
				query.append(" and D.DATA_3 =  ? ");
			}else if(TechnicalResourceProvider.BACK_OFFICE_3_TYPE.equals(backOfficeType)){
				query.append(" and D.DATA_4 = ? ");
			}else if(TechnicalResourceProvider.BACK_OFFICE_4_TYPE.equals(backOfficeType)){
				query.append(" and D.DATA_5 = ? ");
			}else if(TechnicalResourceProvider.BACK_OFFICE_5_TYPE.equals(backOfficeType)){
				query.append(" and D.DATA_6 = ? ");
			}else if(TechnicalResourceProvider.BACK_OFFICE_6_TYPE.equals(backOfficeType)){
				query.append(" and D.DATA_7 =  ? ");
			}else if(TechnicalResourceProvider.BACK_OFFICE_9_TYPE.equals(backOfficeType)){
				query.append(" and D.DATA_10 = ?");
			}
			statement = connection.prepareStatement(query.toString());

			statement.setString(1, "00001");

			statement.setString(2, "P100");
			statement.setString(3, mainBankAbbvName);
			statement.setString(4, companyAbbvName);
			statement.setString(5, backOfficeReference);
			
			rset = statement.executeQuery();
			while (rset.next()) {
				customerBankReference = rset.getString(1);
			}
			return customerBankReference;

		} catch (SQLException e) {
			LOG.error("Unable to retrieve customer references from the backoffice reference: "+backOfficeReference, e);
			throw e;
		} finally {
			if(statement!=null){
				try {
					statement.close();
				}
				catch (SQLException e) {
					LOG.error("Low level error",e);
					GTPException.log("Exception While closing the statement", e);
				}	
			}
			
			PoolBrokerService.releaseConnection(connection);
		}
	}

	
	/**
	 * Maps a product code to its back office type, or null when the product has none.
	 */
	public String getBackOfficeType(String productCode){
		String backOfficeType = null;
		
		if(	"LC".equals(productCode) || "EL".equals(productCode) || "EC".equals(productCode) ||
				"IC".equals(productCode) || "BG".equals(productCode) || "SG".equals(productCode) || 
				"TF".equals(productCode) ||  
				"SI".equals(productCode) ||
				"SR".equals(productCode) ||
				"BR".equals(productCode)){
			backOfficeType = TechnicalResourceProvider.BACK_OFFICE_1_TYPE;
		}else if(	"FX".equals(productCode) || "TD".equals(productCode) || "LA".equals(productCode) || "XO".equals(productCode) || "AB".equals(productCode)
			||  "FT".equals(productCode) || "TO".equals(productCode)){
			backOfficeType = TechnicalResourceProvider.BACK_OFFICE_2_TYPE;
		}else if("LN".equals(productCode)){
			backOfficeType = TechnicalResourceProvider.BACK_OFFICE_3_TYPE;
		}
		else if("SW".equals(productCode) || "TS".equals(productCode) ||
				"CS".equals(productCode) || "CT".equals(productCode) || "ST".equals(productCode) ||
				"CX".equals(productCode) || "EO".equals(productCode) || "CF".equals(productCode) ||
				"FP".equals(productCode) || "FR".equals(productCode) || "FU".equals(productCode) ||
				"LO".equals(productCode) || "ES".equals(productCode) ) {
				backOfficeType = TechnicalResourceProvider.BACK_OFFICE_4_TYPE;
		} 
			return backOfficeType;
	}

}
