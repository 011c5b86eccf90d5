package com.oblatro.portal.cash.product.lbo.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

/**
 * Data holder for Pooling Structure
 * 
 * 
 */
@JsonIgnoreProperties({"companyId","poolingstruct","custref"})

public class PoolingStructureHolder implements StaticDataFile
{
	// Must be set before process(), which iterates it without a null check.
	private List<BalancingGroup> result ;

	private String success;
	
	// companyId, custref and poolingstruct are listed in JsonIgnoreProperties, so Jackson neither
	// reads nor writes them; they have to be set through the setters.
	private Integer companyId;
	private String custref;
	
	private PoolingStructure poolingstruct;
	
	public static Integer generateId() throws GTPException
	{
		// Next value of GTP_STRUCTURE_SEQ; any failure is rethrown as GTPException.
		Integer id = null;
		try
		{
			id = new Integer(Utils.getNextId("GTP_STRUCTURE_SEQ"));
		}
		catch (Exception e)
		{
			throw new GTPException("Account", e);
		}

		return id;
	}	

	/**
	 * (non-Javadoc)
	 * @see com.oblatro.portal.systemfeatures.common.StaticDataFile#fillFileWith(java.util.Map)
	 */
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects)throws GTPException
	{
	}

	/**
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObjectHolder#getAuditCompany()
	 */
	@Override
	public GTPCompany getAuditCompany() throws GTPException
	{
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObjectHolder#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1()
	{
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObjectHolder#getAuditItem_Id2()
	 */
	@Override
	public String getAuditItem_Id2()
	{
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObjectHolder#getAuditProduct_code()
	 */
	@Override
	public String getAuditProduct_code()
	{
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObjectHolder#getAuditText(org.apache.turbine.util.RunData)
	 */
	@Override
	public String getAuditText(RunData data)
	{
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see com.oblatro.portal.common.bulk.BulkObjectHolder#getAuditType()
	 */
	@Override
	public String getAuditType()
	{
		return null;
	}

	/**
	 * Getter
	 * @return the companyId
	 */
	public Integer getCompanyId()
	{
		return companyId;
	}

	/**
	 * Getter
	 * @return the custref
	 */
	public String getCustref()
	{
		return custref;
	}

	/**
	 * Getter
	 * @return the poolingstruct
	 */
	public PoolingStructure getPoolingstruct()
	{
		return poolingstruct;
	}

	/**
	 * @return the result
	 */
	public List<BalancingGroup> getResult() {
		return result;
	}

	/**
	 * @return the success
	 */
	public String getSuccess() {
		return success;
	}
	
	
	/*****************************************
	 * processes the pooling structure details
	 * 
	 * @see StaticDataFile#process()
	 *****************************************/
	public void process() throws Exception
	{
		try
		{
			// Every call creates a new structure with a fresh id; poolingstruct is not used here.
			PoolingStructure ps = new PoolingStructure();

			/** the current date marker for this save event of pooling details */
			Timestamp currentDate		= new Timestamp(System.currentTimeMillis());			
			//save the structure screen1 masked fields in a single ps object
			ps.setStructure_id(new IdField(generateId()));
			ps.setCompany_id(new IdField(companyId));
			ps.setReference(new StringField(getCustref()));
			// Code and description are derived from the new id, e.g. id 42 gives "Code42" and
			// "desc42", so the id must be set first.
			ps.setStructure_code(new StringField("Code" + ps.getStructure_id().getValue()));
			ps.setDescription(new StringField("desc" + ps.getStructure_id().getValue()));
			ps.setEffective_date(new DateField(currentDate));
			//save the bulk object to DB
			ps.saveIntoDB();
			// Each group is tied to the saved structure and to the holder's company before its own
			// save.
			for(Iterator ite=getResult().iterator();ite.hasNext();){
				BalancingGroup balsubgrp = (BalancingGroup)ite.next();
				balsubgrp.getStructure_id().setValue(ps.getStructure_id().getValue());
				balsubgrp.getStructure_code().setValue(ps.getStructure_code().getValue());
				balsubgrp.getCompany_id().setValue(getCompanyId());
				balsubgrp.save();
			}
		}
		catch (GTPException gtpException)
		{
			// On failure the transaction is rolled back; a GTPException is rethrown as is and
			// other exceptions are wrapped. If the rollback itself fails, that error is thrown
			// instead of the original.
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception ee)
			{
				throw new GTPException(null, "Save structure Data, Unable to Rollback Transaction", ee);
			}
			throw gtpException;
		}
		catch (Exception e)
		{
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception ee)
			{
				throw new GTPException(null, "Save strcuture Data, Unable to Rollback Transaction", ee);
			}
			throw new GTPException(null, e);
		}
	}

	/*****************************************
	 * validates structure field
	 * 
	 * @throws GTPBusinessValidationException if any
	 * 
	 * @see com.oblatro.portal.common.bulk.BulkObjectHolder#validate()
	 *****************************************/
	public void validate() throws GTPBusinessValidationException
	{
	}

	/*****************************************
	 * validates structure with context
	 * 
	 * @throws GTPBusinessValidationException if any
	 * 
	 * @see StaticDataFile#validateContext(Map)
	 *****************************************/
	public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException
	{
	}

	/**
	 * Setter
	 * @param companyId the companyId to set
	 */
	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	/**
	 * Setter
	 * @param custref the custref to set
	 */
	public void setCustref(String custref) {
		this.custref = custref;
	}

	/**
	 * Setter
	 * @param poolingstruct the poolingstruct to set
	 */
	public void setPoolingstruct(PoolingStructure poolingstruct) {
		this.poolingstruct = poolingstruct;
	}

	/**
	 * @param result the result to set
	 */
	public void setResult(List<BalancingGroup> result) {
		this.result = result;
	}

	/**
	 * @param success the success to set
	 */
	public void setSuccess(String success) {
		this.success = success;
	}
	
}
