/*
 * Declares the Turbine service contract for business-level validation of facility files,
 * registered under SERVICE_NAME. Implementations receive two FacilityFile objects and report a
 * failed rule by throwing GTPBusinessValidationException. The interface also holds forty-six error
 * code constants in three groups, SD, FFM and FFB. Each string equals its constant's name, so a
 * code can be matched either by the constant or by the literal text.
 */
package com.oblatro.portal.common.facility.validation;

import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;

import org.apache.turbine.services.Service;

/**
 * The Interface FacilityValidatorService.
 */
public interface FacilityValidatorService extends Service {

	/** The Constant SERVICE_NAME. */
	public final static String SERVICE_NAME = "FacilityValidatorService";
	
	/**
	 * Two SD codes, 01 and 02; as in every group, each value repeats its constant name exactly.
	 */
	public final static String SD_ERROR_01 = "SD_ERROR_01";
	public final static String SD_ERROR_02 = "SD_ERROR_02";
	
	/**
	 * Twenty FFM codes, 01 through 20, zero-padded to two digits so that string order matches
	 * numeric order.
	 */
	public final static String FFM_ERROR_01 = "FFM_ERROR_01";
	public final static String FFM_ERROR_02 = "FFM_ERROR_02";
	public final static String FFM_ERROR_03 = "FFM_ERROR_03";
	public final static String FFM_ERROR_04 = "FFM_ERROR_04";
	public final static String FFM_ERROR_05 = "FFM_ERROR_05";
	public final static String FFM_ERROR_06 = "FFM_ERROR_06";
	public final static String FFM_ERROR_07 = "FFM_ERROR_07";
	public final static String FFM_ERROR_08 = "FFM_ERROR_08";
	public final static String FFM_ERROR_09 = "FFM_ERROR_09";
	public final static String FFM_ERROR_10 = "FFM_ERROR_10";
	public final static String FFM_ERROR_11 = "FFM_ERROR_11";
	public final static String FFM_ERROR_12 = "FFM_ERROR_12";
	public final static String FFM_ERROR_13 = "FFM_ERROR_13";
	public final static String FFM_ERROR_14 = "FFM_ERROR_14";
	public final static String FFM_ERROR_15 = "FFM_ERROR_15";
	public final static String FFM_ERROR_16 = "FFM_ERROR_16";
	public final static String FFM_ERROR_17 = "FFM_ERROR_17";
	public final static String FFM_ERROR_18 = "FFM_ERROR_18";
	public final static String FFM_ERROR_19 = "FFM_ERROR_19";
	public final static String FFM_ERROR_20 = "FFM_ERROR_20";

	/**
	 * Twenty-four FFB codes, 01 through 24, in the same zero-padded form as the FFM group.
	 */
	public final static String FFB_ERROR_01 = "FFB_ERROR_01";
	public final static String FFB_ERROR_02 = "FFB_ERROR_02";
	public final static String FFB_ERROR_03 = "FFB_ERROR_03";
	public final static String FFB_ERROR_04 = "FFB_ERROR_04";
	public final static String FFB_ERROR_05 = "FFB_ERROR_05";
	public final static String FFB_ERROR_06 = "FFB_ERROR_06";
	public final static String FFB_ERROR_07 = "FFB_ERROR_07";
	public final static String FFB_ERROR_08 = "FFB_ERROR_08";
	public final static String FFB_ERROR_09 = "FFB_ERROR_09";
	public final static String FFB_ERROR_10 = "FFB_ERROR_10";
	public final static String FFB_ERROR_11 = "FFB_ERROR_11";
	public final static String FFB_ERROR_12 = "FFB_ERROR_12";
	public final static String FFB_ERROR_13 = "FFB_ERROR_13";
	public final static String FFB_ERROR_14 = "FFB_ERROR_14";
	public final static String FFB_ERROR_15 = "FFB_ERROR_15";
	public final static String FFB_ERROR_16 = "FFB_ERROR_16";
	public final static String FFB_ERROR_17 = "FFB_ERROR_17";
	public final static String FFB_ERROR_18 = "FFB_ERROR_18";
	public final static String FFB_ERROR_19 = "FFB_ERROR_19";
	public final static String FFB_ERROR_20 = "FFB_ERROR_20";
	public final static String FFB_ERROR_21 = "FFB_ERROR_21";
	public final static String FFB_ERROR_22 = "FFB_ERROR_22";
	public final static String FFB_ERROR_23 = "FFB_ERROR_23";
	public final static String FFB_ERROR_24 = "FFB_ERROR_24";
	
	/**
	 * Applies Business Level Validation Rules to the Facility File
	 * @param customerFile
	 * @param facilityFile
	 * @throws GTPBusinessValidationException
	 */
	public void validate(FacilityFile customerFile, FacilityFile facilityFile) throws GTPBusinessValidationException;

}
