/*
 * Decides whether the current user may see or act on a report record. It reads the user's entities
 * and access list from the request data and checks them with GTPSecurityCheck. The bulk check
 * reads permission names from record columns. The to-do list check loads the transaction named by
 * the record and then picks verify, authorise or send rules from its two status codes.
 */
package com.oblatro.portal.report.tools;

import com.oblatro.portal.common.security.GTPAuthorisation;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

public class Tools {

	
	public static boolean checkBulkFileTypePermission(RunData data, Record record) {
		// A missing column yields null here. A present column is converted with toString, so the
		// later emptiness test covers both cases.
		String fileTypePermission= ((record.getColumnValue("ObjectDataString@file_type_permission")!=null)?(record.getColumnValue("ObjectDataString@file_type_permission").toString()):null);
		String productType= ((record.getColumnValue("ObjectDataString@product_type")!=null)?(record.getColumnValue("ObjectDataString@product_type").toString()):null);
		GTPUser user = (GTPUser) data.getUser();
		List<Entity> userEntities =  user.getEntities();
		GTPAccessControlList userAcl = user.getACL(); // Get ACL
		// When either column is missing or empty there is nothing to check, and the record is
		// allowed by falling through to the final return true.
		if(fileTypePermission != null
				&& !StringUtils.isEmpty(fileTypePermission)
				&& productType != null 
				&& !StringUtils.isEmpty(productType))
		{
			// Both the file type permission and the derived product type permission must be held
			// for the record to pass.
			String productTypePermission = GTPSecurityCheck.getProductPermission("BK", productType, true);
			if(GTPSecurityCheck.hasPermission(userAcl, fileTypePermission, userEntities)
					&& GTPSecurityCheck.hasPermission(userAcl, productTypePermission, userEntities))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		return true;
		
	}
	
	/**
	 * The request data must be a GTPRunData holding a GTPUser. The record must carry ref_id,
	 * tnx_id, product_code and both status columns, since each is read with toString.
	 */
	public static boolean isTransactionInTodolist(RunData data, Record record) throws GTPException{
		TransactionProductFile tnxFile;
		GTPUser user = (GTPUser) data.getUser();
		String refId= record.getColumnValue("ref_id").toString();
		String tnxId= record.getColumnValue("tnx_id").toString();

		String pastProductCode=record.getColumnValue("product_code").toString();
		tnxFile = ProductFactory.newTransactionProductFile(pastProductCode);
		// The file is loaded before branching because the authorise branch signs it and needs its
		// transaction type code.
		tnxFile.retrieveFileFromTnx(refId, tnxId);
		if(record.getColumnValue("tnx_stat_code").toString().equals("02") && "02".equals(record.getColumnValue("sub_tnx_stat_code").toString())){//verify
			// The permission name is the lowercased product code plus a suffix, so a code of LC
			// checks lc_verify.
			if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), pastProductCode.toLowerCase()+"_verify", user.getEntities()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}else if(!"04".equals(record.getColumnValue("sub_tnx_stat_code").toString())){//authorise
			GTPAuthorisation authorised = tnxFile.signProductFile(data, "UNSIGNED", tnxFile.getTnx_type_code().getValue());
			return authorised.isAuthorised();
		}else if(record.getColumnValue("tnx_stat_code").toString().equals("02") && "04".equals(record.getColumnValue("sub_tnx_stat_code").toString())){//send
			if (GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl(), pastProductCode.toLowerCase()+"_send", user.getEntities()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		// Reached only when the sub status is 04 and the transaction status is not 02.
		return false;
	}

}
