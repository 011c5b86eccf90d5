/*
 * Validates a message to the bank on an export collection by delegating to GenericAPIValidation.
 * The reference id from the request parameter "referenceid", the free-format text and the document
 * ids are always checked, and the parent transaction checks run only when a parent id is present.
 * Every check adds to the same failure list, which is returned.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.ECMessageToBankModel;
import com.peltedex.internal.api.genericproduct.model.GenericMarkerModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExportCollectionsMessageToBankValidation {
	
	@Autowired
	GenericAPIValidation genericAPIValidation;

	public List<ValidationFailureForRestAPI> validateECMessageToBank(GenericMarkerModel markerModel,GenericParameterModel genericParameterModel,GTPRunData data) throws GTPException {
		
		// Throws ClassCastException if the marker model is not an ECMessageToBankModel.
		ECMessageToBankModel ecMessageToBankModel = (ECMessageToBankModel) markerModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();
		String refId = data.getParameters().get("referenceid");		
		
		genericAPIValidation.checkValidRefidExist(refId, vf,data);	
		genericAPIValidation.validateFreeFormat(ecMessageToBankModel.getFree_format_text(),vf,data);		
		genericAPIValidation.checkDocIdExists(ecMessageToBankModel,vf,data);
		
		// The parent id is checked together with refId, both as a valid parent and for whether it
		// requires action, only when a parent id is supplied.
		if (ecMessageToBankModel.getParent_tnx_id() != null) {
			genericAPIValidation.validateParentTnxId(ecMessageToBankModel.getParent_tnx_id(),vf,refId,data);		
			genericAPIValidation.checkActionReqTransaction(refId,ecMessageToBankModel.getParent_tnx_id(), genericParameterModel, vf, data);
			}
		return vf;		
	}
}
