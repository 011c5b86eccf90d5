/*
 * Builds, once at class initialisation, a static map from each of nine back-office reference keys
 * to a CustomerReferenceDetails record. Each record holds that back office's duplicate flag,
 * validation flag, configured service class name and column label. The static block fills the
 * entries in order one to nine, and the shared counter supplies the digit in each configuration
 * key, so the blocks must stay in that order for each key to match its entry. The map is reached
 * through getCustomerbackOffice, which the validation service interface reads into its own
 * constant when that interface is first initialised.
 */
package com.oblatro.portal.services.customerreference;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.core.util.JetspeedResources;

import java.util.HashMap;
import java.util.Map;

class CustomerBackOfcInitializer {

	/**
	 * Keyed by the REFERENCE_BACK_OFFICE_1 to _9 constants, so it holds nine entries unless two of
	 * those constants are equal, in which case the later put replaces the earlier one.
	 */
	static Map<String, CustomerReferenceDetails> custBOMap = null;
	public static final String SERVICE = ".validation.service";
	public static final String VALIDATION = ".validation";
	/**
	 * Incremented before each lookup, so the first block reads
	 * reference.backoffice1.validation.service and the ninth reads
	 * reference.backoffice9.validation.service; it ends at 9 after initialisation.
	 */
	public static int count = 0;
	/**
	 * Reassigned to a new record in each block; after the static block it still points at the
	 * BACK_OFFICE_9 entry, which is the same object held in the map.
	 */
	public static CustomerReferenceDetails custRefDetails = null;
	
	static {
		custBOMap = new HashMap<String, CustomerReferenceDetails>();
		
	    custRefDetails = new CustomerReferenceDetails();
		custRefDetails.setDuplicateAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_1);
		// An absent key yields an empty service name, which
		// CustomerReferenceValidationManager.getInstance treats as no validation service for this
		// back office.
		custRefDetails.setServiceName(JetspeedResources
				.getString("reference.backoffice"+(++count)+SERVICE, ""));
		custRefDetails.setValidationAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_1_VALIDATION);
		// Uses the same BACK_OFFICE_n spelling as the column names the default service passes to
		// its back-office queries.
		custRefDetails.setBoColumnType("BACK_OFFICE_1");
		custBOMap.put(DefaultResourceProvider.REFERENCE_BACK_OFFICE_1, custRefDetails);
		
		custRefDetails = new CustomerReferenceDetails();
		custRefDetails.setDuplicateAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_2);
		custRefDetails.setServiceName(JetspeedResources
				.getString("reference.backoffice"+(++count)+SERVICE, ""));
		custRefDetails.setValidationAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_2_VALIDATION);
		custRefDetails.setBoColumnType("BACK_OFFICE_2");
		custBOMap.put(DefaultResourceProvider.REFERENCE_BACK_OFFICE_2, custRefDetails);
		
		custRefDetails = new CustomerReferenceDetails();
		custRefDetails.setDuplicateAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_3);
		custRefDetails.setServiceName(JetspeedResources
				.getString("reference.backoffice"+(++count)+SERVICE, ""));
		custRefDetails.setValidationAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_3_VALIDATION);
		custRefDetails.setBoColumnType("BACK_OFFICE_3");
		custBOMap.put(DefaultResourceProvider.REFERENCE_BACK_OFFICE_3, custRefDetails);
		
		custRefDetails = new CustomerReferenceDetails();
		custRefDetails.setDuplicateAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_4);
		custRefDetails.setServiceName(JetspeedResources
				.getString("reference.backoffice"+(++count)+SERVICE, ""));
		custRefDetails.setValidationAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_4_VALIDATION);
		custRefDetails.setBoColumnType("BACK_OFFICE_4");
		custBOMap.put(DefaultResourceProvider.REFERENCE_BACK_OFFICE_4, custRefDetails);
		
		custRefDetails = new CustomerReferenceDetails();
		custRefDetails.setDuplicateAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_5);
		custRefDetails.setServiceName(JetspeedResources
				.getString("reference.backoffice"+(++count)+SERVICE, ""));
		custRefDetails.setValidationAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_5_VALIDATION);
		custRefDetails.setBoColumnType("BACK_OFFICE_5");
		custBOMap.put(DefaultResourceProvider.REFERENCE_BACK_OFFICE_5, custRefDetails);
		
		custRefDetails = new CustomerReferenceDetails();
		custRefDetails.setDuplicateAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_6);
		custRefDetails.setServiceName(JetspeedResources
				.getString("reference.backoffice"+(++count)+SERVICE, ""));
		custRefDetails.setValidationAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_6_VALIDATION);
		custRefDetails.setBoColumnType("BACK_OFFICE_6");
		custBOMap.put(DefaultResourceProvider.REFERENCE_BACK_OFFICE_6, custRefDetails);
		
		custRefDetails = new CustomerReferenceDetails();
		custRefDetails.setDuplicateAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_7);
		custRefDetails.setServiceName(JetspeedResources
				.getString("reference.backoffice"+(++count)+SERVICE, ""));
		custRefDetails.setValidationAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_7_VALIDATION);
		custRefDetails.setBoColumnType("BACK_OFFICE_7");
		custBOMap.put(DefaultResourceProvider.REFERENCE_BACK_OFFICE_7, custRefDetails);
		
		custRefDetails = new CustomerReferenceDetails();
		custRefDetails.setDuplicateAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_8);
		custRefDetails.setServiceName(JetspeedResources
				.getString("reference.backoffice"+(++count)+SERVICE, ""));
		custRefDetails.setValidationAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_8_VALIDATION);
		custRefDetails.setBoColumnType("BACK_OFFICE_8");
		custBOMap.put(DefaultResourceProvider.REFERENCE_BACK_OFFICE_8, custRefDetails);
		
		custRefDetails = new CustomerReferenceDetails();
		custRefDetails.setDuplicateAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_9);
		custRefDetails.setServiceName(JetspeedResources
				.getString("reference.backoffice"+(++count)+SERVICE, ""));
		custRefDetails.setValidationAllowed(DefaultResourceProvider.REFERENCE_BACK_OFFICE_9_VALIDATION);
		custRefDetails.setBoColumnType("BACK_OFFICE_9");
		custBOMap.put(DefaultResourceProvider.REFERENCE_BACK_OFFICE_9, custRefDetails);
	}
	
	/**
	 * Returns the live map rather than a copy, so a caller that changes it changes what every
	 * later validation lookup sees.
	 */
	public static Map<String, CustomerReferenceDetails> getCustomerbackOffice(){
		return custBOMap;
	}
}
