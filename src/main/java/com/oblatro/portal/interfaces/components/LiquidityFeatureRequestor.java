/*
 * Keeps liquidity sweep feature records in line with a company's customer references and with
 * feature data returned by a liquidity service. handle takes two kinds of input. A map carrying a
 * company file has references with a LIQ back-office reference that drive deletions and new
 * feature records. A string response marked SUCCESSFUL has a JSON body that updates the stored
 * feature for one client reference. The reference helpers select the affected references and
 * processDeletedReferences removes their features. processNewReferences fetches features for each
 * reference and passes them to processLiquidityFeatures, which fills the feature object and saves
 * or updates it.
 */
package com.oblatro.portal.interfaces.components;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.peltedex.portal.liquidity.common.model.LiquidityCustomerDetails;
import com.peltedex.portal.liquidity.utils.LiquidityHelperService;
import com.oblatro.portal.cash.product.lbo.common.LiquiditySweepFeature;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tools.LiquidityUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.webservices.apis.pojo.response.LiquiditySweepFeatureResponse;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class create Liquidity feature Bulk Object
 */
@SuppressWarnings("rawtypes")
public class LiquidityFeatureRequestor extends	AbstractObjectProducer implements ObjectConsumer  {

	private static final Logger LOG = LoggerFactory
			.getLogger(LiquidityFeatureRequestor.class);
	/**
	 * Map key under which the company file arrives in handle.
	 */
	private static final String COMPANY_FILE = "COMPANY_FILE";
	public final static String ERROR_MSG = "message.failure";
	
	/**
	 * Resolves a customer reference to its bank and customer ids; the reference is the single
	 * bound parameter.
	 */
	public final static String CUST_DETAILS_QUERY = "SELECT BANK_ID, CUSTOMER_ID from GTP_CUSTOMER_REFERENCE where REFERENCE = ?";
	/* (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(Object object) throws InterfaceException {
		// Failures inside the try blocks of either branch are logged and not propagated, so no
		// InterfaceException comes from them.
		if(object instanceof Map){
			Map map = (Map) object;
			GTPCompanyFile companyFile = (GTPCompanyFile) map.get(COMPANY_FILE);
			List<CustomerReference> newreferences=null;
			List<CustomerReference> deletereferences=null;
			try{	
				CustomerReferenceSet references = companyFile.getCompanyReferences();
				// Operation type "12" removes the features of every current reference that carries
				// a LIQ reference and adds none. Any other operation compares the stored
				// references with the submitted ones, deleting before adding.
				if(references != null && companyFile.getTemp("operation_type") != null && companyFile.getTemp("operation_type").equals("12"))
				{
					deletereferences = getExistingLBOReferences(references);
					processDeletedReferences(deletereferences);
				}else{
					
					// Deleted references are taken from the stored set and new ones from the
					// submitted set, both judged against the company file as it arrives.
					deletereferences = getdeletedLBOReferences(companyFile);
					processDeletedReferences(deletereferences);
					newreferences = getNewlyaddedLBOReferences(companyFile);
					processNewReferences(newreferences,companyFile);
				}
				
			} catch (GTPException e) {
				LOG.error("Error while fetching the references", e);
			} catch (Exception e) {
				LOG.error("Error while fetching the references", e);
			}
		}else if(object instanceof String) {
			// A string is handled only when it contains SUCCESSFUL. Every occurrence of that word
			// is stripped and the rest must be valid JSON, so SUCCESSFUL{"clientId":"R1"} becomes
			// {"clientId":"R1"}.
			if(StringUtils.isNotBlank((String)object) && ((String) object).contains("SUCCESSFUL")) {
				String response = ((String) object).replace("SUCCESSFUL", "");
				if(LiquidityUtils.isJSONValid(response)){
					try {
						JSONObject resObj = new JSONObject(response);
						// clientId is the customer reference used to find the bank and customer
						// ids and the stored feature.
						String reference = resObj.get("clientId").toString();
						LiquidityCustomerDetails customerDetails = retriveCustRefDetails(reference);
						LiquiditySweepFeature feature = new LiquiditySweepFeature();
						CustomerReference referenceExisting = new CustomerReference();
						referenceExisting.setBank_id(customerDetails.getBankId());
						referenceExisting.setCustomer_id(customerDetails.getCustId());
						referenceExisting.setReference(reference);
						 // The stored feature is loaded by reference, bank id and customer id
						 // before its fields are overwritten, so the update at the end targets
						 // that record.
						 BulkReferencesSet referencesSet = new BulkReferencesSet()
								.add(new BulkReference("reference",reference))
								.add(new BulkReference("bank_id",String.valueOf(customerDetails.getBankId())))
								.add(new BulkReference("customer_id",String.valueOf(customerDetails.getCustId())));
						feature.retrieveFromDB(referencesSet);
						ObjectMapper mapper = new ObjectMapper();
						// The same JSON body is mapped onto the response type to supply the
						// feature values.
						LiquiditySweepFeatureResponse result = 
								  mapper.readValue(response, LiquiditySweepFeatureResponse.class);
						processLiquidityFeatures(referenceExisting,result, feature,true);
					} catch (GTPException e) {
						LOG.error("Error while fetching the references", e);
					} catch (Exception e) {
						LOG.error("Error while fetching the references", e);
					}
				}
			}
		}
	}

	
	/**
	 * @param references
	 * @return
	 */
	private List<CustomerReference> getExistingLBOReferences(CustomerReferenceSet references){
		// Returns the references whose LIQ back-office column holds a non-empty value; a null set
		// gives an empty list.
		List<CustomerReference> lboreferences = new ArrayList<>();
		//Collecting the existing references that carry a liq reference
		if(references != null){
		final Iterator<CustomerReference> itr = references.getListOfCustomerReferences().iterator();
		while (itr.hasNext()) {
			final CustomerReference customerReference = itr.next();
			//check if the reference has any liq reference
			final String columnName = BOReferenceBrokerService.getBOTypeCustRefColumnName("LIQ",null);
			String lboref=customerReference.getBOTypeRef(columnName);
			if(StringUtils.isNotEmpty(lboref))
			{
				lboreferences.add(customerReference);
			}
		}
		return lboreferences;
		}else{
		return lboreferences;
		}
	}
	
	/**
	 * @param newreferences
	 * @throws GTPException
	 */
	private void processDeletedReferences(List<CustomerReference> newreferences) throws GTPException {
		// Each reference's liquidity feature is deleted in list order; an exception stops the loop
		// and leaves later references untouched.
		Iterator<CustomerReference> it = newreferences.iterator();
		while (it.hasNext()){
			CustomerReference reference = it.next();
			LiquidityUtils.deleteLiquidityFeature(reference);
		}		
	}
	
	/**
	 * @param companyFile
	 * @return
	 * @throws GTPException 
	 */
	private List<CustomerReference> getdeletedLBOReferences(GTPCompanyFile companyFile) throws GTPException {
		
		// A stored reference counts as deleted when it has a LIQ reference and that value is not
		// found in the submitted set. If the submitted set is null, every stored reference with a
		// LIQ reference counts.
		List<CustomerReference> lboreferences = new ArrayList<>();
		//Fetching the deleted references from the user
		CustomerReferenceSet newCustomerReferences = companyFile.getCompanyReferences();
		// Stored references come from the company's security data, not from the file.
		CustomerReferenceSet oldCustomerReferences = GTPSecurity.getReferences(companyFile.getCompany());		
		if(oldCustomerReferences != null){
			final Iterator<CustomerReference> itr = oldCustomerReferences.getListOfCustomerReferences().iterator();
			while (itr.hasNext()) {
				final CustomerReference customerReference = itr.next();
				//check if the reference has any liq reference
				final String columnName = BOReferenceBrokerService.getBOTypeCustRefColumnName("LIQ",null);
				String lboref=customerReference.getBOTypeRef(columnName);
				if(StringUtils.isNotEmpty(lboref)){
					if(newCustomerReferences == null)
					{
						lboreferences.add(customerReference);
					}else if(!StaticDataUtils.checkLboReferenceAlreadyExists(lboref,newCustomerReferences))
					{
						lboreferences.add(customerReference);
					}
					
				}
			}
			return lboreferences;
		}else{
			return lboreferences;
		}
	
	}
	
	/**
	 * @param companyFile
	 * @return
	 * @throws GTPException 
	 */
	private List<CustomerReference> getNewlyaddedLBOReferences(GTPCompanyFile companyFile) throws GTPException {
		// Selects every submitted reference with a LIQ reference and liquidityenabledflag set to
		// Y, whether or not it was present before; a missing flag field excludes the reference.
		List<CustomerReference> lboreferences = new ArrayList<CustomerReference>();
		
		CustomerReferenceSet newCustomerReferences = companyFile.getCompanyReferences();
		if(newCustomerReferences != null){
			final Iterator<CustomerReference> itr = newCustomerReferences.getListOfCustomerReferences().iterator();
			while (itr.hasNext()) {
				final CustomerReference customerReference = itr.next();
				//check if the reference has any liq reference
				final String columnName = BOReferenceBrokerService.getBOTypeCustRefColumnName("LIQ",null);
				String lboref=customerReference.getBOTypeRef(columnName);
				if(StringUtils.isNotEmpty(lboref) && customerReference.getObjectData().getField("liquidityenabledflag") != null && "Y".equals(customerReference.getObjectData().getField("liquidityenabledflag").getStringValue()))							
				{
					lboreferences.add(customerReference);
				}
			}
			return lboreferences;
		}else
		{
			return lboreferences;
		}
	
	}
	/**
	 * @param newreferences
	 * @param companyfileObj
	 * @throws Exception
	 */
	private void processNewReferences(List<CustomerReference> newreferences, GTPCompanyFile companyfileObj) throws Exception  {
		Iterator<CustomerReference> itr = newreferences.iterator();
		while (itr.hasNext())
		{
			CustomerReference reference = itr.next();
			LiquidityHelperService liquidityHelperService = (LiquidityHelperService) TurbineServices.getInstance().getService("LiquidityHelperService");
			// Features are requested with the reference's back_office_8 value, the legal id of its
			// bank and the literal S, through the LiquidityHelperService looked up for each
			// reference.
			LiquiditySweepFeatureResponse response = liquidityHelperService.getLiquidityFeatures(reference.getBack_office_8(),LiquidityUtils.getLegalIdForBank(reference.getBank_id().toString()),"S");
			LiquiditySweepFeature liquidityBulkObj = new LiquiditySweepFeature();
			processLiquidityFeatures(reference,response, liquidityBulkObj,false);
		}
	}

	/**
	 * @param reference
	 * @param response
	 * @param liquidityBulkObj
	 * @param update true to update an existing feature, false to save a new one
	 */
	private void processLiquidityFeatures(CustomerReference reference,LiquiditySweepFeatureResponse response, LiquiditySweepFeature liquidityBulkObj,boolean update) throws Exception {
		// Each list from the response is stored as one comma-separated string: Arrays.toString
		// gives [A1, A2] and removing the brackets leaves A1, A2. Brackets inside elements are
		// removed as well.
		TextField accounts = new TextField();
		accounts.setName("accounts");
		accounts.setValue(Arrays.toString(response.getAccounts().toArray()).replace("[", "").replace("]", ""));
		liquidityBulkObj.setAccounts(accounts);
		
		TextField currency = new TextField();
		currency.setName("currency");
		currency.setValue(Arrays.toString(response.getCurrency().toArray()).replace("[", "").replace("]", ""));
		liquidityBulkObj.setCurrency(currency);
		
		TextField eventTriggerType = new TextField();
		eventTriggerType.setName("eventTriggerType");
		eventTriggerType.setValue(Arrays.toString(response.getEventTriggerType().toArray()).replace("[", "").replace("]", ""));
		liquidityBulkObj.setEventtriggertype(eventTriggerType);
		
		TextField executionType = new TextField();
		executionType.setName("executionType");
		executionType.setValue(Arrays.toString(response.getExecutionType().toArray()).replace("[", "").replace("]", ""));
		liquidityBulkObj.setExecutiontype(executionType);
		
		TextField structureType = new TextField();
		structureType.setName("structureType");
		structureType.setValue(Arrays.toString(response.getStructureType().toArray()).replace("[", "").replace("]", ""));
		liquidityBulkObj.setStructuretype(structureType);
		
		// Ids and reference come from the customer reference; the flag fields are copied from the
		// response as they are.
		liquidityBulkObj.setBank_id(new IdField(reference.getBank_id()));
		liquidityBulkObj.setCustomer_id(new IdField(reference.getCustomer_id()));
		liquidityBulkObj.setReference(new StringField(reference.getReference()));
		liquidityBulkObj.setCrossborder(new StringField(response.getCROSSBORDER()));
		liquidityBulkObj.setEntitytype(new StringField(response.getENTITYTYPE()));
		liquidityBulkObj.setInteraccounttrack(new StringField(response.getINTERACCOUNTTRACK()));
		liquidityBulkObj.setMultibank(new StringField(response.getMULTIBANK()));
		liquidityBulkObj.setMulticurrency(new StringField(response.getMULTICURRENCY()));
		liquidityBulkObj.setNonlive(new StringField(response.getNONLIVE()));
		liquidityBulkObj.setSweepback(new StringField(response.getSWEEPBACK()));
		
		// New references are saved as new records, while a service response updates the record
		// loaded in handle.
		if(!update)
		{
			liquidityBulkObj.save();
		}else{
			liquidityBulkObj.update();
		}
	}
	
	@SuppressWarnings("resource")
	private LiquidityCustomerDetails retriveCustRefDetails(String reference) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();
		LiquidityCustomerDetails custDetails = new LiquidityCustomerDetails();
		try{
			con = PoolBrokerService.getConnection();
			query.append(CUST_DETAILS_QUERY);
			stmt=con.prepareStatement(query.toString());
			stmt.setString(1, reference);
			rset=stmt.executeQuery();

			// If several rows match, the last one wins. If none match, the object is returned as
			// constructed, never null. If the query fails, an exception is thrown.
			while(rset.next()){
				custDetails.setBankId(rset.getInt("BANK_ID"));
				custDetails.setCustId(rset.getInt("CUSTOMER_ID"));
			}
		}
		catch (Exception e)
		{
			LOG.error("Something went wrong while fetching customer details "+ reference, e);
			throw new IllegalStateException("Unable to fetch customer details for " + reference, e);
		}
		 finally {
			Utils.closeResources(con, stmt, rset);
		}
		return custDetails; 
		
	}

	
}
