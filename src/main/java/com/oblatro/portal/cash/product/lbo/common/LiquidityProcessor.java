/*
 * Keeps liquidity pooling structures in step with the LBO references on a company's customer
 * references. Process sorts references into ones to delete and ones to add, and deletes first
 * through processDeletedReferences. For each new reference it then fetches a JSON structure from
 * the LBO web service, turns its descriptive codes into local code values and hands the result to
 * the PoolingService. Every failure leaves Process as a GTPProvisioningException carrying the
 * ERROR_MSG key, with the cause only logged. The class keeps no mutable instance state between
 * calls.
 */
package com.oblatro.portal.cash.product.lbo.common;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.CodeData;
import com.oblatro.portal.common.tools.LiquidityUtils;
import com.oblatro.portal.common.tools.ListComparator;
import com.oblatro.portal.common.tools.ListElement;
import com.oblatro.portal.common.tools.ListElementSet;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.liquidity.PoolingService;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineServices;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.errors.EncodingException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiquidityProcessor {

	private static final Logger LOG = LoggerFactory.getLogger(LiquidityProcessor.class);

	private static final String MONTHLY="M";

	private static final String WEEKLY="Weekly";

	private static final String DAILY="Q";

	private static final String QUARTERLY="T";
	
	public static final String COMPANY_FILE = "COMPANY_FILE";
	
	public static final String USER_FILE = "USER_FILE";

	public static final String FACILITY_FILE = "FACILITY_FILE";

	public static final String ERROR_MSG="message.failure";
	/**
	 * When the file carries references and its operation type is "12", structures for every LBO
	 * reference on the submitted file are removed and the web service is not called. Any other
	 * operation compares submitted with stored references: for example, stored A and B with
	 * submitted B and C deletes A, creates C and leaves B alone.
	 */
	public void Process(GTPCompanyFile object) throws Exception{

		GTPCompanyFile companyfileObj=object;
		List<CustomerReference> newreferences = null;
		List<CustomerReference> deletereferences = null;

		try{

			CustomerReferenceSet references=object.getCompanyReferences();
			if(references!=null && object.getTemp("operation_type")!=null && object.getTemp("operation_type").equals("12")){
				deletereferences=getExistingLBOReferences(references);

				processDeletedReferences(deletereferences);
			}
			else{
				deletereferences=getdeletedLBOReferences(companyfileObj);

				processDeletedReferences(deletereferences);
				newreferences= getNewlyaddedLBOReferences(companyfileObj);
				processNewReferences(newreferences, companyfileObj);
			}
		}
		catch(GTPException e){
			LOG.error("Error while fetching the references",e);
			throw new GTPProvisioningException("Error while fetching the references",ERROR_MSG);
		} catch (EncodingException e) {
			LOG.error("Error while encoding  the url",e);
			throw new GTPProvisioningException("Error while fetching the references",ERROR_MSG);
		}  catch (MalformedURLException e) {
			LOG.error("Error while accessing the web service",e);
			throw new GTPProvisioningException("Error while fetching the references",ERROR_MSG);
		} 
		catch(Exception e){
			LOG.error("Error while fetching the references",e);
			throw new GTPProvisioningException("Error while fetching the references",ERROR_MSG);
		}


	}

	/**
	 * Collects stored references whose LBO reference is no longer in the submitted set. If the
	 * file carries no references at all, every stored reference with a non-empty LBO reference is
	 * returned, and stored references without one are never returned.
	 */
	private List<CustomerReference> getdeletedLBOReferences(GTPCompanyFile companyFile) throws GTPException{
		List lboreferences=new ArrayList<CustomerReference>();
		CustomerReferenceSet newCustomerReferences=companyFile.getCompanyReferences();
		CustomerReferenceSet oldCustomerReferences=GTPSecurity.getReferences(companyFile.getCompany());


		if(oldCustomerReferences!=null){
			Iterator itr = oldCustomerReferences.getListOfCustomerReferences().iterator();

			while(itr.hasNext()){
				CustomerReference customerReference=(CustomerReference)itr.next();
				// The column holding the LBO reference is resolved for the "LIQ" business-object
				// type and then read from each reference.
				String columnName=  BOReferenceBrokerService.getBOTypeCustRefColumnName("LIQ", null);

				String lboref=customerReference.getBOTypeRef(columnName);
				if(StringUtils.isNotEmpty(lboref)){
					if(newCustomerReferences==null){
						lboreferences.add(customerReference);
					}else if(!(StaticDataUtils.checkLboReferenceAlreadyExists(lboref,newCustomerReferences))){
						lboreferences.add(customerReference);
					}
				}
			}
			return lboreferences;
		}
		else{
			return lboreferences;


		}
	}

	/**
	 * Returns every reference in the set with a non-empty LBO reference, or an empty list for a
	 * null set.
	 */
	private List<CustomerReference> getExistingLBOReferences(CustomerReferenceSet references){
		List lboreferences=new ArrayList<CustomerReference>();
		if(references!=null){
			Iterator itr = references.getListOfCustomerReferences().iterator();

			while(itr.hasNext()){
				CustomerReference customerReference=(CustomerReference)itr.next();
				String columnName=  BOReferenceBrokerService.getBOTypeCustRefColumnName("LIQ", null);

				String lboref=customerReference.getBOTypeRef(columnName);
				if(StringUtils.isNotEmpty(lboref)){
					lboreferences.add(customerReference);
				}
			}
			return lboreferences;
		}
		else{
			return lboreferences;


		}
	}


	/**
	 * Maps each C072 code's short description to its code value, so descriptions returned by the
	 * web service can be turned into stored codes; when a short description appears twice, the
	 * code value read last wins.
	 */
	private Map<String, String>  getMapForBalancetypes() throws GTPException{
		Map<String, String> baltypeMap=new HashMap<String, String>();
		ListComparator comparator = new ListComparator("code_val", "long_desc", true);

		ListElementSet codesSet = CodeData.retrieveCodeData("00001", "*", "*", "*", "C072",
				DefaultResourceProvider.LANGUAGE, comparator, true);
		Iterator<ListElement> ite1= codesSet.getListElementVector().iterator();
		while(ite1.hasNext()){
			ListElement le= ite1.next();
			baltypeMap.put(le.getData("short_desc").toString(), le.getData("code_val").toString());

		}

		return baltypeMap;
	}

	private Map<String, String>  getMapForFrequency() throws GTPException{
		Map<String, String> frequencyMap=new HashMap<String, String>();
		ListComparator comparator = new ListComparator("code_val", "long_desc", true);

		ListElementSet codesSet = CodeData.retrieveCodeData("00001", "*", "*", "*", "C054",
				DefaultResourceProvider.LANGUAGE, comparator, true);
		Iterator<ListElement> ite1= codesSet.getListElementVector().iterator();
		while(ite1.hasNext()){
			ListElement le= ite1.next();
			// A missing short description is stored under the empty-string key, so at most one
			// such code survives, the last one read.
			frequencyMap.put(le.getData("short_desc")== null ?"": le.getData("short_desc").toString(), le.getData("code_val").toString());

		}

		return frequencyMap;
	}
	/**
	 * Same short-description to code-value map, built from code table C055 and used for sub-group
	 * types.
	 */
	private Map<String, String>  getMapForSubGrouptypes() throws GTPException{
		Map<String, String> subgrpMap=new HashMap<String, String>();
		ListComparator comparator = new ListComparator("code_val", "long_desc", true);

		ListElementSet codesSet = CodeData.retrieveCodeData("00001", "*", "*", "*", "C055",
				DefaultResourceProvider.LANGUAGE, comparator, true);
		Iterator<ListElement> ite1= codesSet.getListElementVector().iterator();
		while(ite1.hasNext()){
			ListElement le= ite1.next();
			subgrpMap.put(le.getData("short_desc").toString(), le.getData("code_val").toString());

		}
		return subgrpMap;
	}


	/**
	 * Mirror of getdeletedLBOReferences: returns submitted references whose non-empty LBO
	 * reference is not found among the stored ones, and an empty list when the file carries no
	 * references.
	 */
	private List<CustomerReference> getNewlyaddedLBOReferences(GTPCompanyFile companyFile) throws GTPException{
		List lboreferences=new ArrayList<CustomerReference>();
		CustomerReferenceSet newCustomerReferences=companyFile.getCompanyReferences();

		CustomerReferenceSet oldCustomerReferences=GTPSecurity.getReferences(companyFile.getCompany());


		if(newCustomerReferences!=null){
			Iterator itr = newCustomerReferences.getListOfCustomerReferences().iterator();
			while(itr.hasNext()){
				CustomerReference customerReference=(CustomerReference)itr.next();
				String columnName=  BOReferenceBrokerService.getBOTypeCustRefColumnName("LIQ", null);

				String lboref=customerReference.getBOTypeRef(columnName);

				if(StringUtils.isNotEmpty(lboref)){
					if(!StaticDataUtils.checkLboReferenceAlreadyExists(lboref,oldCustomerReferences)){
						lboreferences.add(customerReference);
					}
				}
			}
			return lboreferences;
		}
		else{
			return lboreferences;
		}

	}


	/**
	 * Performs a GET that asks for JSON, binds the whole response body to PoolingStructureHolder
	 * with Jackson, and uses the read timeout from DefaultResourceProvider.
	 */
	private PoolingStructureHolder getResponseStructure(URL url) throws GTPException{

		HttpURLConnection conn = null;
		PoolingStructureHolder resObject = null;

		try {
			LOG.info("Starting GET.... \n");

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "application/json");
			conn.setReadTimeout(DefaultResourceProvider.LBO_WEB_SERVICE_TIMEOUT);


			// A status other than 200 is handled as an IOException, so it reaches the caller as a
			// GTPException.
			if (conn.getResponseCode() != 200) {
				throw new IOException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}


			ObjectMapper objectMapper = new ObjectMapper();
			resObject = objectMapper.readValue(conn.getInputStream(), PoolingStructureHolder.class);


			LOG.info("success" + resObject.getSuccess());

		} catch (MalformedURLException e) {
			LOG.error("Error while accessing the webservice",e);

			throw new GTPException("Error while accessing the webservice");
		} catch (SocketTimeoutException e) {

			// A read timeout lands here because SocketTimeoutException, a subclass of IOException,
			// is caught ahead of the general IOException branch.
			LOG.error("Error while accessing the webservice",e);
			throw new GTPException("Time out occured");

		} catch (IOException e) {
			LOG.error("Error while accessing the webservice",e);
			throw new GTPException("Error while accessing the webservice");

		} finally {
			// The connection is released whether the call succeeded, failed on status or failed
			// while parsing.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resObject;
	}

	/**
	 * For each reference, loads the PoolingStructure rows whose reference column equals the
	 * customer reference and passes that list to LiquidityUtils for deletion.
	 */
	private void processDeletedReferences(List<CustomerReference> newreferences) throws GTPException{

		Iterator it =newreferences.iterator();
		while(it.hasNext()){
			CustomerReference reference=(CustomerReference)it.next();
			PoolingStructure strcut=new PoolingStructure();
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			BulkReference aBulkReference = new BulkReference("reference",reference.getReference());
			referencesSet.add(aBulkReference);


			List <BulkObject>structurelist=strcut.permissiveRetrieveFromBulk(referencesSet);

			LiquidityUtils.deletePoolingStructure(structurelist);
		}
	}


	private void processNewReferences(List<CustomerReference> newreferences,GTPCompanyFile companyfileObj) throws Exception{

		// The three code maps are loaded once per call and reused for every reference in the loop.
		Map<String, String> balMap=getMapForBalancetypes();
		Map<String, String> balFrequencyMap=getMapForFrequency();
		Map<String, String> subgrpMap=getMapForSubGrouptypes();

		Iterator itr =newreferences.iterator();
		URL url= null;
		while(itr.hasNext()){
			CustomerReference reference=(CustomerReference)itr.next();

			String columnName=  BOReferenceBrokerService.getBOTypeCustRefColumnName("LIQ", null);
			String lboref=reference.getBOTypeRef(columnName);
			// ESAPI's URL encoder writes a space as '+', which is then rewritten to %20; a literal
			// '+' is already encoded as %2B and is left as it is. For example, "POOL A+1" becomes
			// "POOL+A%2B1" and then "POOL%20A%2B1".
			String lboUrl=DefaultResourceProvider.LBO_STRUCTURE_URL+ESAPI.encoder().encodeForURL(lboref).replaceAll("\\+", "%20");
			url = new URL(lboUrl);

			PoolingStructureHolder jsonresponse=getResponseStructure(url);


			// The customer reference and company id are attached only when the service reports
			// success as the string "true"; the result list is converted and passed to the service
			// either way.
			if(jsonresponse.getSuccess().equals("true")){

				GTPCompany company=companyfileObj.getCompany();
				jsonresponse.setCustref(reference.getReference());
				jsonresponse.setCompanyId(company.getIdAsInteger());
			}


			List<BalancingGroup> al = jsonresponse.getResult();
			Iterator ite=al.iterator();
			while(ite.hasNext()){
				BalancingGroup bg=(BalancingGroup)ite.next();
				// Each frequency, balance type and sub-group type arrives as a short description
				// and is replaced with the matching code value; a description not in the map is
				// passed on as null through Map.get.
				bg.getFrequency().setValue(balFrequencyMap.get(bg.getFrequency().getStringValue()));
				bg.getBalance_type().setValue(balMap.get(bg.getBalance_type().getStringValue()));
				Iterator it=bg.getSubGroupList().iterator();
				while(it.hasNext()){
					BalancingSubGroup balsubgrp=(BalancingSubGroup)it.next();
					balsubgrp.getSubGrpType().setValue(subgrpMap.get(balsubgrp.getSubGrpType().getStringValue()));
				}
			}

			// The service is looked up through Turbine for each reference, and processStructure
			// receives the holder with its groups and sub-groups already converted.
			PoolingService poolingService = (PoolingService) TurbineServices
					.getInstance().getService(
							"PoolingService");
			
			poolingService.processStructure(jsonresponse);
			
		}

	}
}
