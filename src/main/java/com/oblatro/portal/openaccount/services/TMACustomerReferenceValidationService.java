/*
 * Decides whether a new customer reference, or any of its nine back-office references, already
 * matches stored references for the given company id. The ten values are gathered in a fixed order
 * into a list whose index lines up with a parallel list of column names and a list of per-column
 * duplicate flags. Each non-null value whose flag is off is looked up through
 * CustomerReferenceSet, and the number of matches is compared with a threshold that depends on
 * whether a company id was supplied. The method returns true at the first value with too many
 * matches and false otherwise. Lookup failures reach the caller as
 * CustomerReferenceValidationException.
 */
package com.oblatro.portal.openaccount.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.CustomerReferenceValidationException;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.customerreference.DefaultCustomerReferenceValidationService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class TMACustomerReferenceValidationService extends DefaultCustomerReferenceValidationService {
	

	@Override
	public boolean isDuplicateReferenceFromCustomerReferenceSet(CustomerReference newCustomerReferences, String companyId, CompanySet companyset)
		throws CustomerReferenceValidationException 
	{
		Set custRef = new HashSet();
		Set custRefBO1 = new HashSet();
		Set custRefBO2 = new HashSet();
		Set custRefBO3 = new HashSet();
		Set custRefBO4 = new HashSet();
		Set custRefBO5 = new HashSet();
		Set custRefBO6 = new HashSet();
		Set custRefBO7 = new HashSet();
		Set custRefBO8 = new HashSet();
		Set custRefBO9 = new HashSet();
		boolean isNew = false;
		List list = new ArrayList(); 
		// A null or empty company id marks the reference as new, so any stored match is a
		// duplicate; with a company id, one match is allowed and only a second one counts.
		if (companyId == null || StringUtils.isEmpty(companyId))
		{
			isNew = true;
		}
		boolean multi_bank = companyset.size() > 1;
		boolean multi_bank_duplicate_reference = true;
		
		// Holds the ten values in order, the main reference at index 0 and back offices 1 to 9
		// after it, nulls included, so that index j matches boRefColumnName and boRefFlags.
		List smallList = new ArrayList();

		
		String reference = newCustomerReferences.getReference();
		if (!StringUtils.isEmpty(reference) && 
			!custRef.add(reference) && 
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(reference);
		}

		String back_office_1 = newCustomerReferences.getBack_office_1();
		if (!StringUtils.isEmpty(back_office_1) && 
			!custRefBO1.add(back_office_1) &&
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(back_office_1);
		}

		
		String back_office_2 = newCustomerReferences.getBack_office_2();
		if (!StringUtils.isEmpty(back_office_2) && 
			!custRefBO2.add(back_office_2)&&
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(back_office_2);
		}

		
		String back_office_3 = newCustomerReferences.getBack_office_3();
		if (!StringUtils.isEmpty(back_office_3) && 
			!custRefBO3.add(back_office_3)&&
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(back_office_3);
		}

		
		String back_office_4 = newCustomerReferences.getBack_office_4();
		if (!StringUtils.isEmpty(back_office_4) && 
			!custRefBO4.add(back_office_4)&&
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(back_office_4);
		}

		
		String back_office_5 = newCustomerReferences.getBack_office_5();
		if (!StringUtils.isEmpty(back_office_5) && 
			!custRefBO5.add(back_office_5)&&
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(back_office_5);
		}
		
		
		String back_office_6 = newCustomerReferences.getBack_office_6();
		if (!StringUtils.isEmpty(back_office_6) && 
			!custRefBO6.add(back_office_6)&&
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(back_office_6);
		}

		
		String back_office_7 = newCustomerReferences.getBack_office_7();
		if (!StringUtils.isEmpty(back_office_7) && 
			!custRefBO7.add(back_office_7)&&
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(back_office_7);
		}

		
		String back_office_8 = newCustomerReferences.getBack_office_8();
		if (!StringUtils.isEmpty(back_office_8) && 
			!custRefBO8.add(back_office_8)&&
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(back_office_8);
		}

		
		String back_office_9 = newCustomerReferences.getBack_office_9();
		if (!StringUtils.isEmpty(back_office_9) && 
			!custRefBO9.add(back_office_9)&&
			multi_bank && 
			!multi_bank_duplicate_reference)
		{
			return true;
		}
		else
		{
			smallList.add(back_office_9);
		}

		// Index 0 is a placeholder, because the main reference is looked up by its own method and
		// never by a column name.
		List boRefColumnName = new ArrayList();
		
		boRefColumnName.add("");
		boRefColumnName.add("BACK_OFFICE_1");
		boRefColumnName.add("BACK_OFFICE_2");
		boRefColumnName.add("BACK_OFFICE_3");
		boRefColumnName.add("BACK_OFFICE_4");
		boRefColumnName.add("BACK_OFFICE_5");
		boRefColumnName.add("BACK_OFFICE_6");
		boRefColumnName.add("BACK_OFFICE_7");
		boRefColumnName.add("BACK_OFFICE_8");
		boRefColumnName.add("BACK_OFFICE_9");

		// Index 0 holds the boolean constant boxed. Indexes 1 to 9 hold strings read with
		// Boolean.parseBoolean, so any value other than "true" in any letter case, null included,
		// keeps that column's lookup on.
		List boRefFlags = new ArrayList();
		boRefFlags.add(Boolean.valueOf(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE));
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_1);
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_2);
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_3);
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_4);
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_5);
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_6);
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_7);
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_8);
		boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_9);
		
		for(int j=0;j < smallList.size(); j++)
		{
			
			// Null values are skipped and the loop moves to the next column.
			if(smallList.get(j)!=null)
			{
				// A new set is made for each value so matches from one column never add to the
				// count of the next; when the column's flag is true, nothing is retrieved into it.
				CustomerReferenceSet custRefSet = new CustomerReferenceSet();
				if (j == 0)
				{
					if (!DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE)
					{
							try {
								custRefSet.retrieveUniqueReferenceByBankIdCustRef((String)smallList.get(j), companyId);
						} catch (GTPException e) {
								// Wrapping the tracer exception means callers only need to handle
								// the validation exception type.
								throw new CustomerReferenceValidationException(e);
						}
					}
				}
				else
				{
					// The flag is cast to String here, so entries 1 to 9 must be strings or null,
					// otherwise a ClassCastException follows.
					if (!Boolean.parseBoolean((String)boRefFlags.get(j)))
					{
						try {
							custRefSet.retrieveUniqueReferenceByBankIdBOCustRef((String)smallList.get(j), (String)boRefColumnName.get(j), companyId);
					} catch (GTPException e) {
							throw new CustomerReferenceValidationException(e);
					}	
					}	
				}
				// Check if we have duplicates for this reference
				if (
				(isNew && (custRefSet.size() > 0))
				||
				(!isNew && (custRefSet.size() > 1)))
				{
					return true;
				}
			}
		}
		// No column reached its threshold, or every column was skipped by its flag or a null
		// value.
		return false;
	}


}
