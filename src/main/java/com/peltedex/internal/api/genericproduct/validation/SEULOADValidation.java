/*
 * Checks a file upload request and returns the failures it finds. When the run data's operation is
 * SUBMIT, attachments, file type, account, issuing bank, issuer reference and customer
 * instructions are checked in that order. A blank file type, a blank account or blank instructions
 * throws at once with the failures gathered so far, while the other checks add a failure and
 * continue. The entity check runs for every operation, after the SUBMIT checks.
 */
package com.peltedex.internal.api.genericproduct.validation;

import com.peltedex.internal.api.genericproduct.model.GenericParameterModel;
import com.peltedex.internal.api.genericproduct.model.SEULOADModel;
import com.peltedex.openapi.api.beneficiary.validation.EntityValidationUtils;
import com.peltedex.openapi.api.services.CorporateReferenceService;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.corporateprofile.CorporateReference;
import com.peltedex.openapi.model.corporateprofile.References;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.peltedex.openapi.model.validation.ValidationFailure;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SEULOADValidation {

	@Autowired
	EntityValidationUtils entityValidationUtils;
	
	@Autowired
	CorporateReferenceService refService;

	public List<ValidationFailureForRestAPI> validateFileUpload(Object objectModel,
			GenericParameterModel genericParameterModel, GTPRunData data) throws GTPException {
		SEULOADModel seUload = (SEULOADModel) objectModel;
		List<ValidationFailureForRestAPI> vf = new ArrayList<ValidationFailureForRestAPI>();

		// The operation is read from the run data parameters, not from genericParameterModel, and
		// the comparison is case-sensitive.
		if (("SUBMIT".equals(data.getParameters().get("operation")))) {
			validateAttachments(seUload, vf, data);
			validateFileType(seUload, vf, data);
			validateAccount(seUload,vf, data);
			validateIssuingBank(seUload, vf, data);
			validateIssuerReference(data,seUload,vf);
			validateCustomerInstructions(seUload, vf, data);
		}
		validateEntity(seUload,vf,data);
		return vf;

	}

	private void validateAttachments(SEULOADModel seUloadModel, List<ValidationFailureForRestAPI> vf,
			GTPRunData data) {
		// A missing attachments object, a missing document id list and an empty list all fail the
		// same way, with no value reported.
		if (seUloadModel.getAttachments() == null || seUloadModel.getAttachments().getDocId() == null
				|| seUloadModel.getAttachments().getDocId().size() < 1)  
		{
			OpenAPIUtil.addFailureDetailsForRestAPI(data,
					"ATTACHMENT_NOT_FOUND", "attachments",
					null, vf, null);
			
		}
	}
	
	private void validateEntity(SEULOADModel seUloadModel,List<ValidationFailureForRestAPI> vf,GTPRunData data) {
		  if (!data.getGtpUser().getEntities().isEmpty()) {
				// As in the loan validation, users with entities must give one. A blank entity
				// adds a failure and throws with the list.
				if (StringUtils.isBlank(seUloadModel.getEntity())) {
					throw new ValidationFieldExceptionForRestAPI(
							OpenAPIUtil.addFailureDetailsForRestAPI(data, "ENTITY_REQUIRED", "entity",
									seUloadModel.getEntity(), vf, null));
				} else if (StringUtils.isNotBlank(seUloadModel.getEntity())) {
					List<ValidationFailure> vfList =
							entityValidationUtils.validatateEntityShortName(data, seUloadModel.getEntity());
					if (!vfList.isEmpty()) {
						for (Iterator vfid = vfList.iterator(); vfid.hasNext();) 
						{
							ValidationFailure vf2 = (ValidationFailure) vfid.next();
							OpenAPIUtil.addFailureDetailsForRestAPI(data, vf2.getDescription(), "entity",
									seUloadModel.getEntity(), vf, null);
						}
					}
				}
			}
	  }
	
	
	public void validateIssuerReference(GTPRunData data,SEULOADModel seUloadModel ,List<ValidationFailureForRestAPI> vf) throws GTPException {
		if (StringUtils.isNotBlank(seUloadModel.getIssuing_bank_abbv_name())) {
		      data.getParameters().add("BankShortName", seUloadModel.getIssuing_bank_abbv_name());
		    }
		    String strReference=seUloadModel.getApplicant_reference()!=null?seUloadModel.getApplicant_reference():null;
		    String strEntity=StringUtils.isNotBlank(seUloadModel.getEntity()) ? seUloadModel.getEntity():"";
		    References references =  refService.fetchLinkedCustomerReferences(data);
		    boolean refFound = false;
		    // The lookup is skipped only when the reference is blank and the operation is not
		    // SUBMIT. Since validateFileUpload calls this method only on SUBMIT, the lookup always
		    // runs on that path.
		    if (!(StringUtils.isNotBlank(strReference)) && !("SUBMIT".equals(data.getParameters().get("operation")))){
		      refFound = true;
		    } else {
		      for (Iterator<CorporateReference> iterator = references.getItems().iterator(); iterator.hasNext();) {
		        CorporateReference refer = iterator.next();
		        // The reference and the entity short name must both match on the same item, and
		        // the scan stops at the first item that matches.
		        if (refer.getReference().equals(strReference) && refer.getEntityShortName().equals(strEntity)) {
		          refFound = true;
		          break;
		        } 
		      } 
		    } 
		    if (!refFound) 
		    {
		    	OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUER_REFERENCE", "issuing bank customer reference", strReference, vf, null);
		    }
		  
		
	}

	private void validateAccount(SEULOADModel seUloadModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		// A blank account throws here, so the issuing bank, reference, instruction and entity
		// checks are skipped for that request.
		if (StringUtils.isBlank(seUloadModel.getApplicant_act_no())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "ACOUNT_REQUIRED", "account",
							seUloadModel.getApplicant_act_no(), vf, null));
		}

	}

	private void validateFileType(SEULOADModel seUloadModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if (StringUtils.isBlank(seUloadModel.getUpload_file_type())) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "FILE_TYPE_REQUIRED", "fileType",
							seUloadModel.getUpload_file_type(), vf, null));
		}

	}

	private void validateCustomerInstructions(SEULOADModel seUloadModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) {
		if(StringUtils.isNotBlank(seUloadModel.getFree_format_text())) {
			// Text of up to 19799 characters passes. For example, 19800 characters adds a failure
			// with no field name, and validation goes on.
			if(seUloadModel.getFree_format_text().length() > 19799) { 
				OpenAPIUtil.addFailureDetailsForRestAPI(data,
				"TOTAL_MAX_LEGTH_EXCEEDED", null,
				seUloadModel.getFree_format_text(), vf, null);
			}
		}else {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "CUSTOMER_INSTRUCTIONS_REQUIRED", "customerInstructions",
							seUloadModel.getFree_format_text(), vf, null));
		}
		
	}
	
	public void validateIssuingBank(SEULOADModel seUloadModel, List<ValidationFailureForRestAPI> vf, GTPRunData data) throws GTPException  {
		GTPUser user = (GTPUser) data.getUser();

		// Collects the abbreviated name of each company that GTPSecurity relates to the user's
		// company.
		List issuingBankAbvName=new ArrayList();
		CompanySet partners = GTPSecurity.getRelations(
				GTPSecurity.getCompany(user.getCompany_abbv_name()));
		
		 for(Iterator iter=partners.elements(); iter.hasNext(); ) 
		 { 
			 GTPCompany bank=(GTPCompany)iter.next(); 
			 issuingBankAbvName.add(bank.getAbbv_name()); 
		 }
		 
		// A blank bank name is skipped. A given one must appear among the related companies'
		// names, and any other name adds a failure.
		if (StringUtils.isNotBlank(seUloadModel.getIssuing_bank_abbv_name())
				&& !issuingBankAbvName.contains(seUloadModel.getIssuing_bank_abbv_name())) {
			OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_ISSUING_BANK_ABBV_NAME",
					"issuingBank.bankShortName", seUloadModel.getIssuing_bank_abbv_name(), vf, null);
		}
	}

}
