/*
 * Checks a received standby letter of credit request according to its sub transaction type. When a
 * reference id is given, the code checks that it exists and loads the stored master file, which
 * the transfer and assignment checks then use. Type "12" fills default flags and runs the transfer
 * checks, and type "19" runs the assignment checks. Both types then check the delivery mode and
 * put the issuing bank's short name on the run data. Any other type throws with an invalid sub
 * type failure unless the operation is SAVE.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.SRModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReceivedStandbyLetterOfCreditValidation {

	@Autowired
	GenericAPIValidation genericAPIValidation;
	
    private static final String NO = "N";
    
	
	public List<ValidationFailureForRestAPI> validateSR(Object objectModel,
			GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
		SRModel srModel = (SRModel) objectModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();
		String refId = genericParameterModel.getReferenceid();
		MasterStandbyReceivedFile masterSRFile = new MasterStandbyReceivedFile();
	    if(StringUtils.isNotBlank(refId)){
	    	genericAPIValidation.checkValidRefidExist(refId,vf, data);
	      // Without a reference id, masterSRFile stays a fresh, unloaded object when it reaches
	      // the sub type branches.
	      masterSRFile.retrieveFileFromExisting(refId);
	    }
		String subTxnType = srModel.getSub_tnx_type_code();
		// A null sub type is treated as empty and falls through to the invalid sub type handling.
		switch (StringUtils.defaultString(subTxnType)) {
		case "12":
            // Defaults are set before validateTransfer so that it sees "N" rather than blank
            // flags.
            initializeDefaultValues(srModel);
            genericAPIValidation.validateTransfer(data, masterSRFile, srModel, genericParameterModel, refId, vf);
           OpenAPIUtil.validateDeliveryMode(data,srModel.getDelv_org(), srModel.getDelv_org_text(), vf);
            data.getParameters().add("BankShortName", masterSRFile.getIssuing_bank().getAbbv_name().getStringValue());
            return vf;
		case "19":
			genericAPIValidation.validateAssignment(data, masterSRFile, srModel, genericParameterModel, refId, vf);
			OpenAPIUtil.validateDeliveryMode(data,srModel.getDelv_org(), srModel.getDelv_org_text(), vf);
			data.getParameters().add("BankShortName", masterSRFile.getIssuing_bank().getAbbv_name().getStringValue());
			return vf;
		default:
			break;
		}

		// With SAVE, an unknown or missing sub type is let through, and the returned list holds
		// only failures from the reference check.
		if (!("SAVE".equals(data.getParameters().get("operation")))) {
		OpenAPIUtil.addFailureDetailsForRestAPI(data,
				"INVALID_SUB_TXN_TYPE", "Sub_tnx_type_code", subTxnType, vf, null);
			throw new ValidationFieldExceptionForRestAPI(vf);}
		return vf;
		}
	
    private void initializeDefaultValues(SRModel srModel) {
        if(StringUtils.isBlank(srModel.getNotify_amendment_flag()))
            srModel.setNotify_amendment_flag(NO);
        if(StringUtils.isBlank(srModel.getFull_trf_flag()))
            srModel.setFull_trf_flag(NO);
        if(StringUtils.isBlank(srModel.getSubstitute_invoice_flag()))
            srModel.setSubstitute_invoice_flag(NO);
    }  
		
}
