/*
 * Validates a list of transaction requests one item at a time. For each item it checks the product
 * and sub-product codes, then the reference and event ids, then whether the stored record matches
 * those codes and the user holds the permission for its product and status. Every failure throws,
 * so the first bad item stops the whole list and later items are not checked.
 */
package com.peltedex.internal.api.genericproduct.validation.transactionmaintenance;

import com.peltedex.internal.api.genericproduct.model.genericdeletemodel.DeleteTransaction;
import com.peltedex.openapi.common.OpenAPIUtil;
import com.peltedex.openapi.model.exceptions.internal.ValidationFailureForRestAPI;
import com.peltedex.openapi.model.exceptions.internal.ValidationFieldExceptionForRestAPI;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service("genericTransactionMaintenanceAPIValidationImpl")
public class GenericTransactionMaintenanceAPIValidationImpl implements GenericTransactionMaintenanceAPIValidation{
	
	private static final String UNAUTHORIZED = "unauthorized";

	/**
	 * An empty list passes with no checks. Items are checked in list order.
	 */
	@Override
	public void validate(java.util.List<DeleteTransaction> transactionList, GTPRunData data) throws GTPException {

		List<ValidationFailureForRestAPI> vf= new ArrayList<>();
		for (int i = 0; i < transactionList.size(); i++) {
			OpenAPIUtil.validateProductCode(data, transactionList.get(i).getProductCode());
			OpenAPIUtil.validateSubProductCode(transactionList.get(i).getSubProductCode(),
					transactionList.get(i).getProductCode(), data);
			validateRefIdAndTnxId(transactionList.get(i).getId(), transactionList.get(i).getEventId(), data, vf);
			validatePermission(transactionList.get(i).getProductCode(), transactionList.get(i).getSubProductCode(),
					transactionList.get(i).getId(), transactionList.get(i).getEventId(), data);
		}

	}

	/**
	 * The checks run in order and each throws at once. A blank refId gives REQUIRED_REFID. A badly
	 * formed refId, or a tnxId that is present but badly formed, gives INVALID_LENGTH_ID_EVENTID.
	 * A well-formed refId with no record of type "transaction" gives INVALID_REFID. A blank tnxId
	 * is allowed here.
	 */
	@Override
	public void validateRefIdAndTnxId(String refId, String tnxId, GTPRunData data, List<ValidationFailureForRestAPI> vf) throws GTPException {

		if (StringUtils.isBlank(refId)) {
			throw new ValidationFieldExceptionForRestAPI(
					OpenAPIUtil.addFailureDetailsForRestAPI(data, "REQUIRED_REFID", null, null, vf,null));
		} else if (!OpenAPIUtil.isValidRefId(refId)
				|| (StringUtils.isNotBlank(tnxId) && !OpenAPIUtil.isValidTransactionId(tnxId))) {
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
					.addFailureDetailsForRestAPI(data, "INVALID_LENGTH_ID_EVENTID", "INVALID_LENGTH_ID_EVENTID", null, null, null));

		}
		else if(StringUtils.isNotBlank(refId) && !Utils.checkReferenceIdExists(refId, "transaction")){
			throw new ValidationFieldExceptionForRestAPI(OpenAPIUtil
			.addFailureDetailsForRestAPI(data, "INVALID_REFID", "id", refId, vf,null));
		}
		
	}

	
	

	/**
	 * When tnxId is given, the transaction record for refId and tnxId is loaded; otherwise the
	 * master record for refId is loaded. A product or sub-product code that is given but differs
	 * from the loaded record fails with INVALID_COMBINATION_DELETE, while a blank code skips that
	 * comparison. The permission name comes from the product code and the record's status code,
	 * and is checked against the record's entity and the user's company id.
	 */
	@Override
	public void validatePermission(String productCode, String subProductCode, String refId, String tnxId,
			GTPRunData data) throws GTPException {
		
		String deletePermission="";
		String productStatusCode="";
		String entity="";
		if (StringUtils.isNotBlank(tnxId)) {
			TransactionProductFile tnxFile= ProductFactory.newTransactionProductFile(productCode);
			tnxFile.retrieveFileFromTnx(refId, tnxId);
			// A blank ref_id on the loaded transaction is treated as no row matching refId and
			// tnxId.
			if ((StringUtils.isNotBlank(tnxId) && StringUtils.isBlank(tnxFile.getRef_id().getValue()))
					|| (StringUtils.isNotBlank(productCode) && !productCode.equals(tnxFile.getProduct_code().getValue()))
					|| (StringUtils.isNotBlank(subProductCode) && !subProductCode.equals(tnxFile.getSub_product_code().getValue()))) {
				throw new ValidationFieldExceptionForRestAPI(
						OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_COMBINATION_DELETE", null, null, null, null));
			}
			productStatusCode= tnxFile.getProd_stat_code().getValue();
			entity= tnxFile.getEntity().getValue();
		}
		else {
			MasterProductFile masterFile= ProductFactory.newMasterProductFile(productCode);
			masterFile.retrieveFileFromExistingWithoutChildren(refId);
			if ((StringUtils.isNotBlank(productCode) && !productCode.equals(masterFile.getProduct_code().getValue()))
					|| (StringUtils.isNotBlank(subProductCode) && !subProductCode.equals(masterFile.getSub_product_code().getValue()))) {
				throw new ValidationFieldExceptionForRestAPI(
				OpenAPIUtil.addFailureDetailsForRestAPI(data, "INVALID_COMBINATION_DELETE", null, null, null, null));
			}
			productStatusCode= masterFile.getProd_stat_code().getValue();
			entity= masterFile.getEntity().getValue();
		}
		deletePermission = OpenAPIUtil.getPermissionFromProductCodeAndProductStatusCode(productCode, productStatusCode);
		// A missing permission throws GTPBusinessValidationException with "unauthorized" rather
		// than a field-level failure.
		if (!GTPSecurityCheck.hasPermission(data, deletePermission, entity,
				String.valueOf(data.getGtpUser().getCompanyId()))) {
			throw new GTPBusinessValidationException(UNAUTHORIZED);
		}

	}

}
