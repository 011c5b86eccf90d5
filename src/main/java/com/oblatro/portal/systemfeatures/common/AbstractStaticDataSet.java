/*
 * Checks a static data record before it is accepted. The record comes from the subclass's
 * getStaticData, and a null record passes with no checks. Otherwise the record's entity must
 * belong to its company. Then, if the owner object carries an address_line_1 field, that field
 * must be present, not blank, and must match the SWIFT validation pattern.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.Validatable;

import org.apache.commons.lang.StringUtils;

/**
 * Base class for validatable static data sets
 */
public abstract class AbstractStaticDataSet implements Validatable
{


	/* (non-Javadoc)
	 * @see com.oblatro.portal.common.validation.Validatable#validate()
	 */
	public void validate() throws GTPBusinessValidationException, GTPException
	{
		// Each subclass decides which record is checked; when it returns null, validate ends
		// without throwing.
		AbstractStaticData staticData=getStaticData();
		if(staticData!=null){
			String companyId = staticData.getCompany_id().getStringValue();
			String entityAbbvName = staticData.getEntity().getStringValue();
			// The field is looked up by name on the owner of the object data, and the address
			// checks below run only when this lookup returns a field.
			BulkField addressLine1 = staticData.getObjectData().getOwner().getBulkField("address_line_1");		
			
			// The entity is checked against its company first, so a record with a wrong entity
			// fails here whatever its address holds.
			if(!GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName,companyId)){
				throw new GTPBusinessValidationException("Entity with abbv name " +entityAbbvName+ " doesnot belong to company  with id" + companyId, "ENTITY_DOES_NOT_BELONG_TO_COMPANY");
			}else if(addressLine1 !=null){
			//checking validity of swift address line 1
				if(addressLine1.isNull() || StringUtils.isBlank(addressLine1.getStringValue())){
					// A missing or blank address line fails with CFM_ERROR_07.
					throw new GTPBusinessValidationException("The swift address line 1 is mandatory", "CFM_ERROR_07");
				}
				else if (!addressLine1.isNull() && StringUtils.isNotBlank(addressLine1.getStringValue())&& !Utils.performRegexValidation(addressLine1.getStringValue(),DefaultResourceProvider.SWIFT_VALIDATION_REGEX)){
					// A filled address line that does not match the regex fails with the separate
					// code INVALID_BANK_NAME.
					throw new GTPBusinessValidationException(
							"The swift address line 1 is mandatory", "INVALID_BANK_NAME");   
				}
			} 
		}
	}
	/**
	 * @return the static data to validate
	 */
	protected abstract AbstractStaticData getStaticData();

}
