package com.oblatro.portal.systemfeatures.entity.validation;

import com.oblatro.portal.common.validation.ValidationFieldException;
import com.oblatro.portal.systemfeatures.entity.EntityFile;

import org.apache.turbine.services.Service;

/**
 * This class defines a validator service for entity file operations specific to systemfeatures
 */

public interface EntityFileValidatorService extends Service{
	
	/** Service name */
	public static final String SERVICE_NAME = "EntityFileValidatorService";

	 /**
	  * The implementation here collects every failure first, then throws a single
	  * ValidationFieldException holding all of them.
	  */
	 void validate(EntityFile file, EntityFile existingFile) throws ValidationFieldException;
}
