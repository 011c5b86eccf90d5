/*
 * Checks a compliance document request. On SUBMIT (matched without regard to case) it requires at
 * least one attachment document id; for any other operation it returns an empty list.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.ComplianceDocumentModel;
import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ComplianceDocumentValidation {

	private static final String OPERATION_SUBMIT = "SUBMIT";
	
	public List<ValidationFailureForRestAPI> validateComplianceDocument(Object objectModel ,GenericParameterModel genericParameterModel,GTPRunData data) {

		ComplianceDocumentModel cdModel = (ComplianceDocumentModel) objectModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<>();		
		if(OPERATION_SUBMIT.equalsIgnoreCase(genericParameterModel.getOperation()))
			validateAttachments(cdModel,vf,data);
		
		return vf;
	}
	
	private void validateAttachments(ComplianceDocumentModel cdModel, List<ValidationFailureForRestAPI> vf,GTPRunData data) {

		// Fails when the attachments object is missing, when the doc id list is null, or when that
		// list is empty. The short-circuit order keeps each test from dereferencing null. The
		// failure reports null as the field value.
		if(cdModel.getAttachments()==null || cdModel.getAttachments().getDocId()==null || cdModel.getAttachments().getDocId().size()<1) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "ATTACHMENT_NOT_FOUND", "attachments", null, vf,null);
		}
					
	}
}
