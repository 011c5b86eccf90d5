/*
 * Maps bulk (BK) transactions to sub product codes using parameter P340 for branch 00001 and
 * company "*". In its rows, KEY_1 to KEY_5 hold the issuing bank, the manual/upload flag, the bulk
 * type, the payroll type and the FT type, and DATA_1/DATA_2 hold the sub product code and its
 * description. The two getSubProductCode variants build a full five-key lookup from a bulk file
 * and return DATA_1 only on an exact match. getMapperListAsXml reads the rows for one bank and
 * initiation mode, filters them by the user's entities and permissions in buildMapperListForEntity
 * (which fills two shared maps), then renders those maps as XML through buildBulkXML,
 * buildPayrollTypesXML and buildFtTypesXML.
 */
package com.oblatro.portal.product.bk.services;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.bk.common.BulkFile;
import com.oblatro.portal.product.bk.common.TemplateBulkFile;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides methods for retrieving the sub product code associated
 * with various bulk factors.
 * 
 */
public class ParameterBulkMapper extends TurbineBaseService implements BulkMapperService {

	private static final Logger	LOG	= LoggerFactory.getLogger(ParameterBulkMapper.class);

	/**
	 * Name of the bulk object field that holds the initiation mode; when the field is absent, the
	 * lookups fall back to "M".
	 */
	private static final String INTIATION_TYPE = "bulk_intiation_type";

	@Override
	public List<String> getAllSubproductCodes() throws GTPException {
		// Collects each trimmed DATA_1 value once, in first-seen order; the contains check is
		// linear, so the cost of skipping duplicates grows with the list. The 75 is only an
		// initial capacity.
		final List subCodeList = new ArrayList(75);
		// Create the key to find the parameter data object
		final ParameterKey keys = new ParameterKey();
		// No KEY_n values are added here, unlike in getMapperListAsXml and getSubProductCode.
		keys.setBrch_code("00001");
		keys.setParm_id("P340");
		keys.setCompany_id("*");
		final ParameterDataSet dataSet = new ParameterDataSet(keys);
		final Iterator iterator = dataSet.iterator();
		while (iterator.hasNext()) {
			final ParameterData data = (ParameterData) iterator.next();
			String subCode = data.getData().get("DATA_1");
			// A row without DATA_1 would make trim throw NullPointerException.
			subCode = subCode.trim();
			if (!subCodeList.contains(subCode)) {
				subCodeList.add(subCode);
			}
		}
		return subCodeList;
	}

	@Override
	public String getMapperListAsXml(RunData runData, GTPCompany bank, boolean bManual) throws GTPException {
		LOG.info("generating bulk subproductcode list");
		// The ACL and the user come from casts, so the caller must pass a GTPRunData whose user is
		// a GTPUser; otherwise a ClassCastException is thrown.
		final GTPAccessControlList internalACL = ((GTPRunData) runData).getUserAcl();
		final GTPUser user = (GTPUser) runData.getUser();
		final String language = user.getLanguage();
		// get all payroll types for the issuing bank
		final List<String> payrollTypes = new ArrayList<String>();
		final ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P340");
		keys.setCompany_id("*");
		// KEY_1 and KEY_2 restrict the set to the given bank and to manual ("M") or upload ("U")
		// initiation; KEY_3 to KEY_5 are not set and are read from each returned row.
		keys.addKey("KEY_1", bank.getAbbv_name());
		keys.addKey("KEY_2", (bManual) ? "M" : "U");
		LOG.debug("retrieiving list of bulk subproduct code");
		final ParameterDataSet dataSet = new ParameterDataSet(keys);
		// First pass: gathers the KEY_4 payroll types of PAYRL rows, so that the second pass can
		// key payroll entities by payroll type. The list may hold a type more than once; it is
		// only used with contains.
		Iterator payrollIterator = dataSet.iterator();
		while (payrollIterator.hasNext()) {
			final ParameterData payrollRecord = (ParameterData) payrollIterator.next();
			final String bkTypeTemp = payrollRecord.getKeys().getKey("KEY_3").trim();
			final String payrollType = payrollRecord.getKeys().getKey("KEY_4").trim();
			if ("PAYRL".equals(bkTypeTemp)) {
				payrollTypes.add(payrollType);
			}
		}
		// Second pass over the same data set. bkTypes maps a bulk type to FT type -> [sub code,
		// description], or, for PAYRL, to payroll type -> FT type -> [sub code, description].
		// entityMap maps a bulk type or payroll type to the entity names that may see it.
		final Iterator iterator = dataSet.iterator();
		final Map<String, Map> bkTypes = new HashMap<String, Map>();
		final Map<String, List<String>> entityMap = new HashMap<String, List<String>>();
		while (iterator.hasNext()) {
			final ParameterData bulkMapperRecord = (ParameterData) iterator.next();
			final String bkType = bulkMapperRecord.getKeys().getKey("KEY_3").trim();
			final String payRollType = bulkMapperRecord.getKeys().getKey("KEY_4").trim();
			final String ftType = bulkMapperRecord.getKeys().getKey("KEY_5").trim();
			final String subCode = bulkMapperRecord.getData().get("DATA_1");
			final String subCodeDesc = bulkMapperRecord.getData().get("DATA_2");
			if (LOG.isDebugEnabled()) {
				LOG.debug("bk type: " + bkType + " payRollType:" + payRollType + " ftType:"
					+ ftType + " subCode: " + subCode + " subCodeDesc: " + subCodeDesc);
			}
			// One two-element list [DATA_1, DATA_2] is built per row and shared by every entity
			// call below; buildFtTypesXML reads index 0 as the code and index 1 as the fallback
			// description.
			final List<String> subCodeList = new ArrayList<String>(2);
			subCodeList.add(subCode);
			subCodeList.add(subCodeDesc);
			// Each entity the user holds for this BK sub code gets its own mapping call. With
			// none, the row is recorded under the global entity "*", which buildPayrollTypesXML
			// resolves through the general run-data permission check.
			final List<Entity> userEntities = user.getEntities("BK", subCode);
			if (!userEntities.isEmpty()) {
				for (Entity entity : userEntities) {
					final String entityAbbvName = entity.getAbbv_name().getStringValue();
					buildMapperListForEntity(internalACL, user, bkTypes, bkType, payRollType, ftType, subCode,
						subCodeDesc, subCodeList, entityAbbvName, bank, entityMap, payrollTypes);
				}
			}// global entity(*)
			else {
				final String entityAbbvName = "*";
				buildMapperListForEntity(internalACL, user, bkTypes, bkType, payRollType, ftType, subCode, subCodeDesc,
					subCodeList, entityAbbvName, bank, entityMap, payrollTypes);
			}
		}
		// Both maps are filled completely before rendering, because the XML groups rows by bulk
		// type rather than by row order.
		final String bulkXml = buildBulkXML(language, runData, bkTypes, entityMap, bank);
		LOG.info("completed generating bulk subproductcode list");
		LOG.debug(" generated xml :" + bulkXml);
		return bulkXml;
	}

	@Override
	public String getSubProductCode(BulkFile file) throws GTPException {
		// Reads the lookup values from the bulk file: the issuing bank abbreviation, the
		// initiation mode, the bulk type, the payroll type, and the child sub product code used as
		// the FT type.
		final String issuingBank = file.getIssuing_Bank().getAbbv_name().getValue();
		file.getBulk().getSub_product_code().getValue();
		final String bulkType = file.getBulk().getBk_type().getValue();
		// A missing initiation field defaults to manual "M"; a field that is present is used as
		// stored.
		final String manualOrUpload = (file.getBulk().getObjectData().getField(INTIATION_TYPE) == null) ? "M" : file.getBulk().getObjectData()
				.getField(INTIATION_TYPE).getStringValue();

		String payRollType = null;
		// Only payroll bulks read a payroll type; every other bulk type looks up with "**" in
		// KEY_4.
		if ("PAYRL".equals(bulkType)) {
			payRollType = file.getBulk().getObjectData().getField("payroll_type").getStringValue();
		} else {
			payRollType = "**";
		}
		final String ftType = file.getBulk().getChild_sub_product_code().getValue();
		// Create the key to find the parameter data object
		final ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P340");
		keys.setCompany_id("*");
		keys.addKey("KEY_1", issuingBank);
		keys.addKey("KEY_2", manualOrUpload);
		// Empty or null values become "**". For example, bulk type "XYZ" with no child sub product
		// code looks up KEY_3 "XYZ", KEY_4 "**" and KEY_5 "**".
		keys.addKey("KEY_3", StringUtils.isEmpty(bulkType) ? "**" : bulkType);
		keys.addKey("KEY_4", StringUtils.isEmpty(payRollType) ? "**" : payRollType);
		keys.addKey("KEY_5", StringUtils.isEmpty(ftType) ? "**" : ftType);
		final ParameterData data = new ParameterData(keys);
		// If there was an exact match for the keys then return the data with no errors.
		String subProductCode = null;
		// Only an exact match on all keys yields a code; otherwise the miss is logged and null is
		// returned, so callers must handle null.
		if (data.exactMatch) {
			subProductCode = data.getData("DATA_1").trim();
		} else {
			LOG.error("error in retreiving subproduct code : keys ");
		}
		return subProductCode;
	}

	@Override
	public String getSubProductCode(TemplateBulkFile file) throws GTPException {
		// Same lookup as the BulkFile variant, reading the same fields from a template bulk file.
		final String issuingBank = file.getIssuing_Bank().getAbbv_name().getValue();
		file.getBulk().getSub_product_code().getValue();
		final String bulkType = file.getBulk().getBk_type().getValue();
		final String manualOrUpload = (file.getBulk().getObjectData().getField(INTIATION_TYPE) == null) ? "M" : file.getBulk().getObjectData()
				.getField(INTIATION_TYPE).getStringValue();

		String payRollType = null;
		if ("PAYRL".equals(bulkType)) {
			payRollType = file.getBulk().getObjectData().getField("payroll_type").getStringValue();
		} else {
			payRollType = "**";
		}
		final String ftType = file.getBulk().getChild_sub_product_code().getValue();
		// Create the key to find the parameter data object
		final ParameterKey keys = new ParameterKey();
		keys.setBrch_code("00001");
		keys.setParm_id("P340");
		keys.setCompany_id("*");
		keys.addKey("KEY_1", issuingBank);
		keys.addKey("KEY_2", manualOrUpload);
		// As in the BulkFile variant, empty key values are replaced by "**".
		keys.addKey("KEY_3", StringUtils.isEmpty(bulkType) ? "**" : bulkType);
		keys.addKey("KEY_4", StringUtils.isEmpty(payRollType) ? "**" : payRollType);
		keys.addKey("KEY_5", StringUtils.isEmpty(ftType) ? "**" : ftType);
		final ParameterData data = new ParameterData(keys);
		// If there was an exact match for the keys then return the data with no errors.
		String subProductCode = null;
		// Null is returned when no row matches all five keys exactly.
		if (data.exactMatch) {
			subProductCode = data.getData("DATA_1").trim();
		} else {
			LOG.error("error in retreiving subproduct code : keys ");
		}
		return subProductCode;
	}

	/**
	 * This method build the bulk mapper list
	 *
	 * @param language
	 *            language
	 * @param runData
	 *            runData
	 * @param bkTypes
	 *            bkTypes
	 * @param entityMap
	 *            entityMap
	 * @param bank
	 *            bank
	 *
	 * @return String - String
	 */
	private String buildBulkXML(String language, RunData runData, Map bkTypes, Map entityMap, GTPCompany bank) {
		// Output shape: a <product> element with product code BK and the bank name, then one
		// <bktype> per non-payroll bulk type and entity, plus a single <bktype> for PAYRL that
		// holds its payroll types.
		final StringBuilder bulkXml = new StringBuilder();

		bulkXml.append("<product>");
		bulkXml.append("<product_code>");
		bulkXml.append("BK");
		bulkXml.append("</product_code>");
		bulkXml.append("<configured_customer_bank>");
		bulkXml.append(bank.getAbbv_name());
		bulkXml.append("</configured_customer_bank>");

		// HashMap key order is unspecified, so bulk types appear in no fixed order.
		for (final Iterator i = bkTypes.keySet().iterator(); i.hasNext();) {
			String bkType = (String) i.next();
			bkType = bkType.trim();
			// Generate XML for bk type other than payroll
			if (!bkType.equalsIgnoreCase("PAYRL")) {
				// Each non-payroll bulk type needs an entity list in entityMap under the same key,
				// or the loop throws NullPointerException. The element is repeated once per
				// entity, and each copy carries the same FT list.
				final List<String> permittedEntityList = (List<String>) entityMap.get(bkType);
				for (String entity : permittedEntityList) {
					bulkXml.append("<bktype>");
					bulkXml.append("<code>");
					bulkXml.append(bkType);
					bulkXml.append("</code>");
					bulkXml.append("<entity>");
					// Entity names go through SecurityUtils.encodeXML before they are written.
					bulkXml.append(SecurityUtils.encodeXML(entity));
					bulkXml.append("</entity>");
					bulkXml.append("<description>");
					// The description is the N089 decode of the bulk type in the user's language.
					bulkXml.append(Localization.getDecode(language, "N089", bkType));
					bulkXml.append("</description>");
					final Map<String, List<String>> ftTypes = (Map<String, List<String>>) bkTypes.get(bkType);
					bulkXml.append(buildFtTypesXML(ftTypes, language));
					bulkXml.append("</bktype>");
				}
			} else if ("PAYRL".equals(bkType)) {
				bulkXml.append("<bktype>");
				bulkXml.append("<code>");
				bulkXml.append(bkType);
				bulkXml.append("</code>");
				bulkXml.append("<description>");
				bulkXml.append(Localization.getDecode(language, "N089", bkType));
				bulkXml.append("</description>");
				final Map<String, Map<String, List<String>>> payRollTypes = (Map<String, Map<String, List<String>>>) bkTypes.get(bkType);
				// Payroll types carry their own entities and access flags, so entities are
				// resolved per payroll type in buildPayrollTypesXML rather than per PAYRL.
				StringBuilder payrollXML = buildPayrollTypesXML(language, runData, payRollTypes, entityMap);
				bulkXml.append(payrollXML);
				bulkXml.append("</bktype>");
			}
		}

		bulkXml.append("</product>");
		return bulkXml.toString();
	}

	/**
	 * This method build the FT type xml
	 *
	 * @param ftTypes
	 *            ftTypes
	 * @param language
	 *            language
	 *
	 * @return ftTypesXML - String
	 */
	private String buildFtTypesXML(Map<String, List<String>> ftTypes, String language) {
		final StringBuilder ftTypesXML = new StringBuilder();
		// Emits one <ft_sub_product_code> per FT type, with its code, its description, the sub
		// product code and that code's description.
		for (final Iterator<String> j = ftTypes.keySet().iterator(); j.hasNext();) {
			String ftType = j.next();
			ftType = ftType.trim();
			ftTypesXML.append("<ft_sub_product_code>");
			ftTypesXML.append("<code>");
			ftTypesXML.append(ftType);
			ftTypesXML.append("</code>");
			ftTypesXML.append("<description>");
			// The FT description key is the FT type with "_BK" appended; for example, "INT" is
			// decoded under N047 as "INT_BK".
			ftTypesXML.append(Localization.getDecode(language, "N047", ftType.concat("_").concat("BK")));
			ftTypesXML.append("</description>");
			// The trimmed FT type is the lookup key; the keys were trimmed when stored, so this
			// finds the entry.
			final List<String> values = ftTypes.get(ftType);
			ftTypesXML.append("<sub_product_code>");
			ftTypesXML.append(values.get(0).trim());
			ftTypesXML.append("</sub_product_code>");
			ftTypesXML.append("<sub_product_code_description>");
			String subProdcutDescription;
			try {
				// The description comes from localization key "N047_" plus the trimmed code, e.g.
				// "N047_ABC". When that key is missing, the exception is logged and the row's
				// DATA_2 text is used instead.
				subProdcutDescription = Localization.getString(language, "N047_".concat(values.get(0).trim()));
			} catch (final MissingResourceException mre) {
				LOG.error(mre.getMessage(), mre);
				subProdcutDescription = values.get(1);
			}
			ftTypesXML.append(subProdcutDescription);
			ftTypesXML.append("</sub_product_code_description>");
			ftTypesXML.append("</ft_sub_product_code>");
		}
		return ftTypesXML.toString();
	}

	/**
	 * This method build the map list for an entity
	 *
	 * @param internalACL
	 *            internalACL
	 * @param user
	 *            user
	 * @param bkTypes
	 *            bkTypes
	 * @param bkType
	 *            bkType
	 * @param payRollType
	 *            payRollType
	 * @param ftType
	 *            ftType
	 * @param subCode
	 *            subCode
	 * @param subCodeDesc
	 *            subCodeDesc
	 * @param subCodeList
	 *            subCodeList
	 * @param entityAbbvName
	 *            entityAbbvName
	 * @param bank
	 *            bank
	 * @param entityMap
	 *            entityMap
	 * @param allPayrollTypes
	 *            allPayrollTypes
	 */
	private void buildMapperListForEntity(GTPAccessControlList internalACL,
											GTPUser user,
											Map bkTypes,
											String bkType,
											String payRollType,
											String ftType,
											String subCode,
											String subCodeDesc,
											List<String> subCodeList,
											String entityAbbvName,
											GTPCompany bank,
											Map entityMap,
											List<String> allPayrollTypes) {
		// entityMap is keyed by the payroll type when this row's KEY_4 is one of the first-pass
		// payroll types, and by the bulk type otherwise. For example, a PAYRL row with KEY_4 "SAL"
		// records its entity under "SAL", which buildPayrollTypesXML then reads.
		String bulkType = bkType;
		// handle payroll ....
		if (allPayrollTypes.contains(payRollType)) {
			bulkType = payRollType;
		}
		List entityList = (List) entityMap.get(bulkType);
		if (entityList == null) {
			entityList = new ArrayList();
		}
		// Each entity is added once per key. It is recorded before the permission check below, so
		// it stays listed even when this row's sub code is then skipped.
		if (!entityList.contains(entityAbbvName)) {
			entityList.add(entityAbbvName);
			entityMap.put(bulkType, entityList);
		}
		// A row is kept only when the user's ACL grants BK permission for the sub code and the
		// bank itself holds that product permission.
		if (GTPSecurityCheck.hasProductPermission(internalACL, user.getCompanyType(), "BK", subCode, user.getEntities())
			&& GTPSecurityCheck.hasCompanyProductPermission(bank, "BK", subCode)) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("bk type: " + bkType + " payRollType:" + payRollType + " ftType:"
					+ ftType + " subCode: " + subCode + " subCodeDesc: " + subCodeDesc);
			}
			// Payroll rows nest one level deeper, under their payroll type; each nested map is
			// created on first use.
			if ("PAYRL".equals(bkType)) {
				Map<String, Map<String, List<String>>> payrollTypes = null;
				if (bkTypes.containsKey(bkType)) {
					payrollTypes = (Map<String, Map<String, List<String>>>) bkTypes.get(bkType);
				} else {
					payrollTypes = new HashMap<String, Map<String, List<String>>>();
					bkTypes.put(bkType, payrollTypes);
				}
				Map<String, List<String>> ftTypes = null;
				if (payrollTypes.containsKey(payRollType)) {
					ftTypes = payrollTypes.get(payRollType);
				} else {
					ftTypes = new HashMap<String, List<String>>();
					payrollTypes.put(payRollType, ftTypes);
				}
				// A later row with the same FT type under the same payroll type replaces the
				// earlier sub code list.
				ftTypes.put(ftType, subCodeList);
			} else {
				Map<String, List<String>> ftTypes = null;
				if (bkTypes.containsKey(bkType)) {
					ftTypes = (Map<String, List<String>>) bkTypes.get(bkType);
				} else {
					ftTypes = new HashMap<String, List<String>>();
					bkTypes.put(bkType, ftTypes);
				}
				// Here too, a repeated FT type keeps only the last row's list.
				ftTypes.put(ftType, subCodeList);
			}
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug("No permission for the subcode for the user. skipping the subcode");
			}
		}

	}

	/**
	 * This method build the payroll type xml
	 *
	 * @param language
	 *            language
	 * @param runData
	 *            runData
	 * @param payRollTypes
	 *            payRollTypes
	 * @param entityMap
	 *            entityMap
	 *
	 * @return StringBuilder - StringBuilder
	 */
	private StringBuilder buildPayrollTypesXML( String language, RunData runData,
											Map<String, Map<String, List<String>>> payRollTypes, 
											Map<String, List<String>> entityMap ){
		// Indexes the user's entities by abbreviation, so that each permitted entity name can be
		// turned back into an Entity for per-entity permission checks.
		final GTPAccessControlList userACL = ((GTPRunData) runData).getUserAcl();
		final List<Entity> userEntities = ((GTPUser) runData.getUser()).getEntities();
		final Map<String, Entity> entMap = new HashMap<String, Entity>();
		final Iterator<Entity> itr = userEntities.iterator();
		while (itr.hasNext()) {
			final Entity temp = itr.next();
			entMap.put(temp.getAbbv_name().getValue(), temp);
		}
		final StringBuilder payrollXML = new StringBuilder();
		// Each payroll type gets one <payroll_type> element per entity listed for it in entityMap;
		// as in buildBulkXML, the type must have such a list.
		for (String payRollType : payRollTypes.keySet()) {
			final List<String> permittedEntityList = entityMap.get(payRollType);
			for (String entity : permittedEntityList) {
				// Trimming reassigns the loop variable; the stored keys are already trimmed, so
				// the later get still finds the FT map.
				payRollType = payRollType.trim();
				payrollXML.append("<payroll_type>");
				payrollXML.append("<code>");
				payrollXML.append(payRollType);
				payrollXML.append("</code>");
				payrollXML.append("<entity>");
				payrollXML.append(SecurityUtils.encodeXML(entity));
				payrollXML.append("</entity>");
				payrollXML.append("<description>");
				payrollXML.append(Localization.getDecode(language, "N090", payRollType));
				payrollXML.append("</description>");
				// Permission names are built from the payroll type and lowercased; for example,
				// "SAL" gives "bk_payrl_amount_access_sal" and "bk_payrl_txnlist_access_sal".
				final String amtAccessPermission = "bk_payrl_amount_access_".concat(payRollType);
				final String itemAccessPermission = "bk_payrl_txnlist_access_".concat(payRollType);
				boolean hasAmountAccessPermission = false;
				boolean hasItemAccessPermission = false;
				final List entityList = new ArrayList();
				final Entity temp = entMap.get(entity);
				// A known entity is checked against the ACL scoped to that single entity; "*", or
				// any name not among the user's entities, falls back to the run-data permission
				// check.
				if (temp != null) {
					entityList.add(temp);
					hasAmountAccessPermission = GTPSecurityCheck.hasPermission(userACL, amtAccessPermission.toLowerCase(), entityList);
					hasItemAccessPermission = GTPSecurityCheck.hasPermission(userACL, itemAccessPermission.toLowerCase(), entityList);
				} else {
					hasAmountAccessPermission = GTPSecurityCheck.hasPermission(runData, amtAccessPermission.toLowerCase());
					hasItemAccessPermission = GTPSecurityCheck.hasPermission(runData, itemAccessPermission.toLowerCase());
				}
				// Both flags are written as "true" or "false".
				payrollXML.append("<amount_access>");
				payrollXML.append( Boolean.toString(hasAmountAccessPermission) );
				payrollXML.append("</amount_access>");
				payrollXML.append("<item_access>");
				payrollXML.append( Boolean.toString(hasItemAccessPermission) );
				payrollXML.append("</item_access>");
				final Map<String, List<String>> ftTypes = payRollTypes.get(payRollType);
				payrollXML.append(buildFtTypesXML(ftTypes, language));
				payrollXML.append("</payroll_type>");
			}
		}
		return payrollXML;
	}
}
