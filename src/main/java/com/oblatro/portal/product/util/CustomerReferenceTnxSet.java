/*
 * Keeps a HashSet of CustomerReferenceTnx records and runs bulk work over it. Each retrieve method
 * builds column criteria, runs a bulk query through a throwaway record and adds every match to the
 * set without clearing it, so repeated calls accumulate results. saveAll, deleteAll and both toXML
 * methods iterate the same set, and toXML wraps each record's XML, with its reference encrypted,
 * in customer_reference elements. prepareCustomerReferenceTnxFromMaster and the two update methods
 * build or update a single row from a master CustomerReference and a GTPCompanyTnx, stamping maker
 * or checker data with the current time.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompanyTnx;
import com.oblatro.portal.security.GTPSecurity;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides methods to maintain a set of reference data.
 */
public class CustomerReferenceTnxSet implements BulkObjectHolder, Auditable
{
	/** logger */
	private static final Logger LOG = LoggerFactory.getLogger(CustomerReferenceTnxSet.class);
	
	/**
	 * Every method reaches the set through getListOfCustomerReferencesTnx, so a set passed to
	 * setListOfCustomerReferencesTnx is used directly, including by later retrieve calls that add
	 * to it.
	 */
	private Set<CustomerReferenceTnx> listOfCustomerReferencesTnx;

	/**
	 * Creates an instance of this class and initializes an empty list of 
	 * references.
	 */
	public CustomerReferenceTnxSet()
	{
		listOfCustomerReferencesTnx = new HashSet<CustomerReferenceTnx>();
	}
				
	/**
	 * A null or invalid record is ignored without error. deletePrevious is the BulkObject
	 * deletion, and it runs only after the log line records customer, bank and reference.
	 */
	public void delete(CustomerReferenceTnx customerReferenceTnx) throws GTPException
	{
		CustomerReferenceTnx reference = customerReferenceTnx;
		if (reference!=null && reference.isValid())
		{
			LOG.info(
					new StringBuilder()
							.append(
									"[CustomerReferenceTnx] - About to delete customer reference tnx with company_abbv_name -")
							.append(reference.getCustomer_abbv_name()).append(
									" , bank_abbv_name - ").append(
									reference.getBank()).append(
									" and reference - ").append(
									reference.getReference())
							.append(" in deleteAll()").toString());
			reference.deletePrevious();
		}
	}

	/**
	 * @throws GTPException 
	 * 
	 */
	public void deleteAll() throws GTPException
	{
		// Records are deleted one by one but stay in the set afterwards; a later saveAll would
		// write them again.
		Iterator iterator = getListOfCustomerReferencesTnx().iterator();
		CustomerReferenceTnx reference = null;
		while (iterator.hasNext())
		{
			reference = null;
			reference = (CustomerReferenceTnx) iterator.next();
			this.delete(reference);
		}
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObjectHolder#fillFileWith(java.util.Map)
	 */
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException
	{
		//
		// No code required to fill file with this type of object  
		//			
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.tracer.Auditable#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1()
	{
		return "";
	}

	/** {@inheritDoc} */
	@Override
	public String getAuditItem_Id2()
	{
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public String getAuditProduct_code()
	{
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.tracer.Auditable#getAuditText(org.apache.turbine.util.RunData)
	 */
	@Override
	public String getAuditText(RunData data)
	{
		// Builds one line per held record. For example, references A and B give
		// "customerReferenceTnx: A\ncustomerReferenceTnx: B\n", and an empty set gives "". The
		// references are plain here, since only toXML encrypts them; RunData is not used.
		StringBuilder buffer = new StringBuilder();
		Iterator<CustomerReferenceTnx> ite = getListOfCustomerReferencesTnx().iterator();
		while (ite.hasNext())
		{
			buffer.append("customerReferenceTnx: ").append(ite.next().getReference()).append("\n");
		}
		return buffer.toString();
	}

	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.tracer.Auditable#getAuditType()
	 */
	@Override
	public String getAuditType()
	{
		// The set audits as "09", while each CustomerReferenceTnx reports "34" of its own.
		return "09";
	}

	
	/**
	 * @return Returns the listOfCustomerReferencesTnx.
	 */
	public Set<CustomerReferenceTnx> getListOfCustomerReferencesTnx()
	{
		return this.listOfCustomerReferencesTnx;
	}
	
	/**
	 * 
	 * @param customerTnx
	 * @param reference
	 */
	public CustomerReferenceTnx prepareCustomerReferenceTnxFromMaster(GTPCompanyTnx customerTnx, CustomerReference reference){
		// Builds a new, unsaved transaction row from the master reference;
		// updateReferenceTnxFromMaster is the caller that saves it.
		CustomerReferenceTnx cusReference =  new CustomerReferenceTnx();
		//set reference field
		//
		cusReference.setBank(reference.getBank());
		cusReference.setBank_id(reference.getBank_id());
		cusReference.setBrch_code(reference.getBrch_code());
		cusReference.setCustomer_abbv_name(reference.getCustomer_abbv_name());
		
		// Falls back to the company transaction's id when the master has no customer. For example,
		// a null master customer_id with customerTnx id 42 gives customer_id 42.
		if (reference.getCustomer_id() != null)
			cusReference.setCustomer_id(reference.getCustomer_id());
		else
			cusReference.setCustomer_id(customerTnx.getIdAsInt());
		
		cusReference.setDescription(reference.getDescription());
		cusReference.setReference(reference.getReference());
		cusReference.setDefaultReference(reference.getDefaultReference());
		//
		//BO 1~9
		//
		cusReference.setBack_office_1(reference.getBack_office_1());
		cusReference.setBack_office_2(reference.getBack_office_2());
		cusReference.setBack_office_3(reference.getBack_office_3());
		cusReference.setBack_office_4(reference.getBack_office_4());
		cusReference.setBack_office_5(reference.getBack_office_5());
		cusReference.setBack_office_6(reference.getBack_office_6());
		cusReference.setBack_office_7(reference.getBack_office_7());
		cusReference.setBack_office_8(reference.getBack_office_8());
		cusReference.setBack_office_9(reference.getBack_office_9());
		//
		cusReference.setObjectData((ObjectData) reference.getObjectData().cloneBulk());
		//
		//set maker
		cusReference.getMaker_id().setValue(customerTnx.getMakerId());
		Timestamp time = new Timestamp(System.currentTimeMillis());
		cusReference.getMaker_dttm().setValue(time);
		cusReference.getTnx_id().setValue(customerTnx.getTnxId());
		cusReference.getTnx_stat_code().setValue(customerTnx.getTnxStatCode());
		cusReference.getTnx_type_code().setValue(customerTnx.getTnxTypeCode());
		
		return cusReference;
	}
	
	/**
	 * Retrieve all customer reference transactions
	 * for a specific bank id. 
	 * 
	 * @param bank_id 
	 * @throws GTPException 
	 */
	public void retrieveByBankId(Integer bank_id) throws GTPException
	{
		// The new instance only serves to run the query; its own fields are not added to the set.
		// bank_id must not be null, because toString is called on it.
		CustomerReferenceTnx customerReferenceTnx = new CustomerReferenceTnx();
		BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();
		bulkReferencesCriteria.add(new BulkReference("bank_id",bank_id.toString()));
		
		// Each returned BulkObject is cast to CustomerReferenceTnx and added to the existing set,
		// which is not cleared first.
		List<BulkObject> customerReferenceList = customerReferenceTnx.permissiveRetrieveFromBulk(bulkReferencesCriteria);
		CustomerReferenceTnx customerReferenceTemp = null;
		for (BulkObject bulkObject : customerReferenceList) {
			
			customerReferenceTemp = null;
			customerReferenceTemp = (CustomerReferenceTnx) bulkObject;
			this.getListOfCustomerReferencesTnx().add(customerReferenceTemp);
		}
		
	}

	/**
	 * Retrieve all customer reference transactions
	 * for a specific customer id.
	 * 
	 * @param customerId 
	 * @throws GTPException 
	 */
	public void retrieveByCustomerId(Integer customerId) throws GTPException
	{
		CustomerReferenceTnx customerReferenceTnx = new CustomerReferenceTnx();
		BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();
		// customerId must not be null, because toString is called on it; matches are added to
		// whatever the set already holds.
		bulkReferencesCriteria.add(new BulkReference("customer_id",customerId.toString()));
		
		List<BulkObject> customerReferenceList = customerReferenceTnx.permissiveRetrieveFromBulk(bulkReferencesCriteria);
		CustomerReferenceTnx customerReferenceTemp = null;
		for (BulkObject bulkObject : customerReferenceList) {
			
			customerReferenceTemp = null;
			customerReferenceTemp = (CustomerReferenceTnx) bulkObject;
			this.getListOfCustomerReferencesTnx().add(customerReferenceTemp);
		}
	}
	
	
	/**
	 * @throws GTPException 
	 * 
	 */
	public void retrieveByCustomerIdBankId(Integer cust_id,Integer bank_id) throws GTPException
	{
		CustomerReferenceTnx customerReferenceTnx = new CustomerReferenceTnx();
		BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();
		// Both criteria are passed in one BulkReferencesSet, so they are applied together to one
		// query.
		bulkReferencesCriteria.add(new BulkReference("customer_id",cust_id.toString()));
		bulkReferencesCriteria.add(new BulkReference("bank_id",bank_id.toString()));
		List<BulkObject> customerReferenceList = customerReferenceTnx.permissiveRetrieveFromBulk(bulkReferencesCriteria);
		CustomerReferenceTnx customerReferenceTemp = null;
		for (BulkObject bulkObject : customerReferenceList) {
			
			customerReferenceTemp = null;
			customerReferenceTemp = (CustomerReferenceTnx) bulkObject;
			this.getListOfCustomerReferencesTnx().add(customerReferenceTemp);
		}
	}

	/**
	 * @throws GTPException 
	 * 
	 */
	public void retrieveByCustomerIdTnxId(Integer customerId,String tnxId) throws GTPException
	{
		CustomerReferenceTnx customerReferenceTnx = new CustomerReferenceTnx();
		BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();
		bulkReferencesCriteria.add(new BulkReference("customer_id",customerId.toString()));
		// tnxId is passed as a string as is; customerId must not be null.
		bulkReferencesCriteria.add(new BulkReference("tnx_id",tnxId));
		
		List<BulkObject> customerReferenceList = customerReferenceTnx.permissiveRetrieveFromBulk(bulkReferencesCriteria);
		CustomerReferenceTnx customerReferenceTemp = null;
		for (BulkObject bulkObject : customerReferenceList) {
			
			customerReferenceTemp = null;
			customerReferenceTemp = (CustomerReferenceTnx) bulkObject;
			this.getListOfCustomerReferencesTnx().add(customerReferenceTemp);
		}		
	}

	/**
	 * @throws GTPException 
	 * 
	 */
	public void retrieveUniqueReferenceByBankIdBOCustRef(Integer bankId,
			String boCustomerReference, String boColumnName) throws GTPException
	{
		CustomerReferenceTnx customerReferenceTnx = new CustomerReferenceTnx();
		BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();
		bulkReferencesCriteria.add(new BulkReference("bank_id",bankId.toString()));
		// The caller picks the column name, such as one of the back_office_N fields, and supplies
		// the value to match in it.
		bulkReferencesCriteria.add(new BulkReference(boColumnName,boCustomerReference));
		
		List<BulkObject> customerReferenceList = customerReferenceTnx.permissiveRetrieveFromBulk(bulkReferencesCriteria);
		CustomerReferenceTnx customerReferenceTemp = null;
		for (BulkObject bulkObject : customerReferenceList) {
			
			customerReferenceTemp = null;
			customerReferenceTemp = (CustomerReferenceTnx) bulkObject;
			this.getListOfCustomerReferencesTnx().add(customerReferenceTemp);
		}
		
	}
	
	/**
	 * @throws GTPException 
	 * 
	 */
	public void retrieveUniqueReferenceByBankIdCustRef(Integer bankId,String customerReference) throws GTPException
	{
		CustomerReferenceTnx customerReferenceTnx = new CustomerReferenceTnx();
		BulkReferencesSet bulkReferencesCriteria = new BulkReferencesSet();
		bulkReferencesCriteria.add(new BulkReference("bank_id",bankId.toString()));
		bulkReferencesCriteria.add(new BulkReference("reference",customerReference));
		
		// Unlike the other retrieve methods, this one calls permissiveRetrieveFromBulkForCustRef
		// to match on the reference column.
		List<BulkObject> customerReferenceList = customerReferenceTnx.permissiveRetrieveFromBulkForCustRef(bulkReferencesCriteria);
		CustomerReferenceTnx customerReferenceTemp = null;
		for (BulkObject bulkObject : customerReferenceList) {
			
			customerReferenceTemp = null;
			customerReferenceTemp = (CustomerReferenceTnx) bulkObject;
			this.getListOfCustomerReferencesTnx().add(customerReferenceTemp);
		}
		
	}

	public void save(CustomerReferenceTnx customerReferenceTnx) throws GTPException
	{
		CustomerReferenceTnx reference = customerReferenceTnx;
		if (reference!=null && reference.isValid())
		{
			// Missing ids are looked up through GTPSecurity.getCompany using the abbreviated
			// customer or bank name on the record.
			if (reference.getCustomer_id()== null)
				reference.setCustomer_id(GTPSecurity.getCompany(reference.getCustomer_abbv_name()).getIdAsInteger() );
			if (reference.getBank_id()==null)
				reference.setBank_id(GTPSecurity.getCompany(reference.getBank()).getIdAsInteger());
	
			// Runs only for records that passed isValid; invalid ones are skipped without an
			// error.
			reference.saveIntoDB();
		}
	}

	public void saveAll() throws GTPException
	{
		CustomerReferenceTnx reference = null;
		Iterator iterator = getListOfCustomerReferencesTnx().iterator();
		while (iterator.hasNext())
		{
			reference = null;
			reference = (CustomerReferenceTnx) iterator.next();
			// Skips null and invalid entries before save, which checks validity again.
			if (reference!=null && reference.isValid())
				this.save(reference);
		}
	}

	/**
	 * @param list
	 */
	public void setListOfCustomerReferencesTnx(Set<CustomerReferenceTnx> list)
	{
		this.listOfCustomerReferencesTnx = list;
	}

	/**
	 * @param language
	 * @return
	 */
	public final String toXML(String language)
	{
		// Records appear in HashSet iteration order, which is unspecified. An empty set gives "",
		// and each record's reference is encrypted in its own output.
		StringBuilder xmlString = new StringBuilder();
		CustomerReferenceTnx reference = null;
		Iterator iterator = getListOfCustomerReferencesTnx().iterator();
		while (iterator.hasNext())
		{
			reference = null;
			reference = (CustomerReferenceTnx) iterator.next();
			xmlString.append("<customer_reference>");
			xmlString.append(reference.toXML(language));
			xmlString.append("</customer_reference>");
		}
		return xmlString.toString();
	}

	/**
	 * @param language
	 * @param bank_abbv_name 
	 * @return
	 */
	public final String toXML(String language, String bank_abbv_name)
	{
		// A null bank name gives "" without iterating. Otherwise a record is kept only when its
		// abbreviated bank name is exactly equal, so records with a null bank name never match.
		if (bank_abbv_name==null)
			return "";
		
		final StringBuilder xmlString = new StringBuilder();
		CustomerReferenceTnx reference = null;
		final Iterator<CustomerReferenceTnx> iterator = getListOfCustomerReferencesTnx().iterator();
		while (iterator.hasNext())
		{
			reference = iterator.next();
			if (bank_abbv_name.equals(reference.getBank()))
				xmlString.append("<customer_reference>").append(reference.toXML(language)).append("</customer_reference>");
		}
		return xmlString.toString();
	}

	/**
	 * Update the GTP_CUSTOMER_REFERENCE_TNX table for one record.
	 * 
	 * @param customerTnx
	 * @param reference
	 * @throws GTPException
	 */
    public void updateReferenceTnx(GTPCompanyTnx customerTnx, CustomerReferenceTnx reference) throws GTPException
    {
        // Does nothing when the company transaction has no id. Otherwise it sets checker id, the
        // current time and the transaction id, status and type codes, then saves; the maker fields
        // are not touched.
        if ( customerTnx.getIdAsObject() != null )
        {
            reference.getChecker_id().setValue(customerTnx.getCheckerId());
            Timestamp time = new Timestamp(System.currentTimeMillis());
            reference.getChecker_dttm().setValue(time);

            reference.getTnx_id().setValue(customerTnx.getTnxId());
            reference.getTnx_stat_code().setValue(customerTnx.getTnxStatCode());
            reference.getTnx_type_code().setValue(customerTnx.getTnxTypeCode());

            reference.saveIntoDB();
        }

    }
    /**
     * 
     * @param customerTnx
     * @param reference
     * @throws GTPException
     */
    public void updateReferenceTnxFromMaster(GTPCompanyTnx customerTnx, CustomerReference reference) throws GTPException
    {
        // With no company transaction id this also does nothing. Any exception while building or
        // saving, including a GTPException, is rethrown wrapped in a new GTPException.
        if ( customerTnx.getIdAsObject() != null )
        {
            try {
                
                CustomerReferenceTnx cusReference = prepareCustomerReferenceTnxFromMaster(customerTnx, reference);
                cusReference.saveIntoDB();
                
            } catch (Exception e) {
                throw new GTPException(null,
                        "Error while processing CustomerReferenceTnxSet.updateReferenceTnxFromMaster(GTPCompanyTnx customerTnx, CustomerReference reference) ", e);
            }
        }
    }
    
}
