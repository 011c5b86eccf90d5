/*
 * Checks a counterparty request and returns, rather than throws, a list that holds a shortName
 * failure when the trimmed short name still contains a space.
 */
package com.peltedex.openapi.api.beneficiary.validation;

import com.peltedex.openapi.model.counterparties.CounterpartyRequest;
import com.peltedex.openapi.model.exceptions.ValidationFailure;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;
import org.springframework.stereotype.Service;

@Service
public class CounterPartiesValidationUtils{

   
    /*
	* This method is used for counterparty validation; the short name must not contain spaces
	*/
	public List<ValidationFailure> validateInputParams(RunData data, CounterpartyRequest counterpartyRequest) throws GTPException
	{
		List<ValidationFailure> vf = new ArrayList<>();	
		// Splitting the trimmed name on single spaces gives one part only when no space remains:
		// "ACME LTD" gives two parts and fails, while " ACME " trims to one part and passes.
		if (counterpartyRequest.getShortName().trim().split(" ").length-1 != 0)
		 {
			ValidationFailure vfid = new ValidationFailure();
			vfid.setField("shortName");
			vfid.fieldValue(counterpartyRequest.getShortName());
			vfid.setTitle("Invalid Short Name");
			vf.add(vfid);
		 } 
		return vf;
	}

}
