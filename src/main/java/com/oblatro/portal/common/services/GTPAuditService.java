/*
 * Records one audit row per request and optional detail rows under it, gated by numeric levels set
 * in configuration. init keeps every lower-cased audit.level.* name whose value is at or below
 * audit.level.application. audit() then builds or reuses the request's Audit held in template temp
 * "__audit_item", saves it when its action name is kept, and stores it back. updateContext
 * collects auditable objects in an ordered map under "__audit_items". saveContext later writes
 * them as AuditItem rows linked to that saved Audit inside one transaction, so it has nothing to
 * link to until audit() has saved the row.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the <code>AuditService</code> interface.
 * 
 * <p>
 * The audit levels are read from the <code>audit.level.*</code> entries;
 * <code>audit.level.application</code> sets the highest level that is
 * audited. Only actions whose level is at or below that value are audited.
 * </p>
 */

public class GTPAuditService extends TurbineBaseService implements
		AuditService {

	private final static Logger LOG = LoggerFactory
			.getLogger(GTPAuditService.class);

	/**
	 * Set true only when some audit.level entry other than the application entry qualifies,
	 * because that entry is already in the map when the loop reaches it.
	 */
	private boolean isActive;

	/**
	 * Lower-cased level name mapped to its configured value string; after a successful init it
	 * always holds "application".
	 */
	private HashMap levels;

	private List<String> excludeFields = new ArrayList<String>();

	/**
	 * Every exception is caught and logged here, so a failed audit never interrupts the request.
	 */
	public void audit(RunData data, String actionStatus) {
		
		try {
			// The action code is taken from an Audit already stored for this request, else from
			// the screen descriptor, else from the raw action.
			if (isActiveAction(data)) {
				Audit item = getItem(data);
				item.setTimestamp(new Timestamp(System.currentTimeMillis()));
				GTPUser user = (GTPUser) data.getUser();
				if (user != null)
					item.setUser_id(new BigDecimal(user.getId()));
				// The company id is set only when the user has a company object, so a user without
				// one leaves the column as built.
				if (user != null && user.getCompany() != null)
					item.setCompany_id(new BigDecimal(user.getCompanyId()));
				// A reused Audit keeps the type it already has; only an unset type defaults to
				// "N".
				if (item.getType() == null)
					item.setType("N");
				item.setResult(actionStatus);				
				item.save();
				// Storing the Audit back lets saveContext and later calls in the same request
				// reuse the same row and its action code.
				setItem(data, item);
			}
		} catch (Exception t) {
			LOG
					.error(
							new StringBuilder("Error while auditing, Exception:")
									.append(t.toString()).toString(), t);
		}
	}

	public List<String> getExcludeFields() {
		return excludeFields;
	}

	/**
	 * <p>
	 * Loads the audited levels and the excluded fields from the
	 * configuration.
	 * </p>
	 * 
	 * @throws InitializationException
	 *             Something went wrong in the init stage
	 */
	@Override
	public void init() throws InitializationException {
		Configuration conf;
		// State is reset first so that a second init does not keep levels or exclusions from an
		// earlier run.
		isActive = false;
		levels = new HashMap();
		excludeFields = new ArrayList<String>();
		String trackingLevelString = JetspeedResources
				.getString("audit.level.application");
		if (trackingLevelString != null) {
			int trackingLevel = 0;
			try {
				trackingLevel = Integer.parseInt(trackingLevelString);
			} catch (Exception e) {
				// On a non-numeric application level, init returns before setInit(true), leaving
				// auditing inactive and the exclude list empty.
				LOG.warn("Audit Init Failure for entry: audit.level.application",
								e);
				return;
			}
			levels.put("application", trackingLevelString);
			// Keys come from the Turbine configuration, while each value is read back through
			// JetspeedResources.
			Iterator keys = Turbine.getConfiguration().getKeys("audit.level");
			if (keys != null) {
				while (keys.hasNext()) {
					String levelName = (String) keys.next();
					String levelValue = JetspeedResources.getString(levelName);
					try {
						// substring(12) drops the "audit.level." prefix; with application=3,
						// audit.level.Login=2 stores "login"→"2", while audit.level.export=5 is
						// skipped. When two keys lower-case to the same name, the first one read
						// wins.
						if (trackingLevel >= Integer.parseInt(levelValue)
								&& !levels.containsKey(levelName.substring(12)
										.toLowerCase())) {
							levels.put(levelName.substring(12).toLowerCase(),
									levelValue);
							isActive = true;
						}
					} catch (Exception e) {
						// A non-numeric entry is logged and skipped without stopping the loop.
						LOG.warn(new StringBuilder(
										"Audit Init Failure for entry: ")
										.append(levelName).toString(), e);
					}
				}
			}
		}
		conf = getConfiguration();
		// The exclude list comes from this service's own configuration and replaces the default
		// only when it is non-empty.
		List excludeList = conf.getList("fields.exclude");
		if (excludeList != null && !excludeList.isEmpty())
			excludeFields = excludeList;
		setInit(true);
	}

	/**
	 * Lookup is case-insensitive; a null name throws inside the try, is logged, and yields false.
	 */
	public boolean isLevelAudited(String levelName) {
		boolean traceLevel = false;
		try {
			if (!isActive || levels == null)
				return false;
			else
				return levels.containsKey(levelName.toLowerCase());
		} catch (Exception e) {
			LOG.error(
					new StringBuilder(
							"Audit Trace Level, could not trace: ").append(
							levelName).toString(), e);
		}
		return traceLevel;
	}

	public void saveContext(RunData data) {
		Object[] values = null;
		try {
			// The returns before beginTransaction leave no transaction open.
			if (data.getTemplateInfo().getTemp("__audit_items") == null) 
				return;
			Audit audit = getItem(data);
			// an action that audit() did not save (no audit level) has no row to hang its items on
			if (audit == null || audit.getAudit_id() == null) 
				return;
			// These upload actions never get detail rows written.
			if ("InitINFromUploadSimple".equals(audit.getAction_code())
					|| "InitIPFromUploadSimple".equals(audit.getAction_code())
					|| "InitINFromUpload".equals(audit.getAction_code())
					|| "InitIPFromUpload".equals(audit.getAction_code()))
				return;
			Map items = (LinkedHashMap) data.getTemplateInfo().getTemp(
					"__audit_items");
			
			Iterator ite;

			PoolBrokerService.beginTransaction();

			String companyParam = data.getParameters().getString(
					"company");
			GTPCompany company = null;
			// For these actions the row is rewritten with the request user's id and the company
			// named by the "company" parameter, if that company resolves.
			if ("InterfaceProcessing".equals(audit.getAction_code())
					|| "CompanyProvisioning".equals(audit.getAction_code())
					|| "UserProvisioning".equals(audit.getAction_code())
					|| "RetrieveDataFromListDef".equals(audit.getAction_code())) {
				audit.setUser_id(new BigDecimal(data.getUser().getId()));
				if (!StringUtils.isEmpty(companyParam)) {
					company = GTPSecurity.getCompany(companyParam);
				}
				if (company != null)
					audit.setCompany_id(company.getIdAsBigDecimal());
				audit.saveIntoDB();
			}

			// When exactly one item was collected and its result differs from the row's, the row
			// is reloaded and takes the item's result; for example a row saved as "Y" with a
			// single item holding "N" becomes "N".
			if (items.values().size() == 1 && audit.getResult() != null
					&& !audit.getResult().equals(((Object[]) items.values().toArray()[0])[1].toString())) {
				audit.retrieve(new BigDecimal(audit.getAudit_id().intValue()));
				audit.setResult(((Object[]) items.values().toArray()[0])[1]
						.toString());
				GTPUser gtpUser = null;
				String username = "";
				// Only for other actions whose row has no user or company (null or zero), the user
				// is looked up from the request parameters within the "company" parameter's
				// company.
				if (!"InterfaceProcessing".equals(audit.getAction_code())
						&& !"CompanyProvisioning".equals(audit.getAction_code())
						&& !"UserProvisioning".equals(audit.getAction_code())
						&& !"RetrieveDataFromListDef".equals(audit.getAction_code())						
						&& (audit.getUser_id() == null || BigDecimal.ZERO.compareTo(audit.getUser_id()) == 0)
						&& (audit.getCompany_id() == null || BigDecimal.ZERO
								.compareTo(audit.getCompany_id()) == 0)) {

					// Lookup failures are only logged, and the row is saved below either way.
					try {
						username = LoginUtils.getUserNameFromDataParameters(data);

						if (!StringUtils.isEmpty(companyParam)) {
							company = GTPSecurity.getCompany(companyParam);
						}
						if (!StringUtils.isEmpty(username) && company != null) {
							gtpUser = GTPSecurity.getUser(username, company);
						}
						if (company != null && gtpUser != null) {
							audit.setUser_id(new BigDecimal(gtpUser.getId()));
							audit.setCompany_id(new BigDecimal(gtpUser
									.getCompanyId()));
						}
					} catch (GTPException e) {
						LOG.error("Error while getting user and company details.", e);
					} catch (UnknownEntityException ee) {
						LOG.error(ee.getMessage(), ee);						
					} catch (DataBackendException e1) {
						LOG.error(e1.getMessage(), e1);
					}
				}

				audit.saveIntoDB();
			}
				
			ite = items.values().iterator();
			
			while (ite.hasNext()) {

				AuditItem auditItem = null;
				values = (Object[]) ite.next();
				// A plain Auditable is wrapped in a new AuditItem; an existing AuditItem gets its
				// context text refreshed for this request.
				if (!(values[0] instanceof AuditItem)) {
					auditItem = new AuditItem((Auditable) values[0], data);
				} else {
					auditItem = (AuditItem) values[0];
					auditItem.getContext().setValue(auditItem.getAuditText(data));
				}
				auditItem.getResult().setValue((String) values[1]);
				// A lone item is always the master; otherwise the flag stored by updateContext is
				// used.
				if (items.values().size() == 1) {
					auditItem.getMaster().setValue("Y");
				} else {
					auditItem.getMaster().setValue((String) values[2]);
				}
				// Each detail row takes its own id from the GTP_AUDIT_ITEM_SEQ sequence.
				auditItem.getAudit_item_id().setValue(generateAuditItemId());
				auditItem.getAudit_id().setValue(audit.getAudit_id());

				// Batch actions mark every item as master and record the batch id from
				// "featureid", falling back to "batch_id"; both may be absent, leaving null.
				if ("SubmitBatchMC".equals(audit.getAction_code())
						|| "RunBatch".equals(audit.getAction_code())
						|| "OpenBatchInfoMCList".equals(audit.getAction_code())) {
					String batchId = data.getParameters().getString(
							"featureid", null);
					if (batchId == null) {
						batchId = data.getParameters().getString(
								"batch_id", null);
					}
					auditItem.getMaster().setValue("Y");
					auditItem.getItem_id1().setValue(batchId);
				}
				auditItem.saveIntoDB();
			}

			PoolBrokerService.commitTransaction();
		} catch (Exception t) {
			// values still holds the entry being processed, so the log names the item that failed.
			if (values != null) {
				LOG.error(
						new StringBuilder("Unable to save audit item:").append(
								((Auditable) values[0]).getAuditText(data))
								.toString(), t);
			} else {
				LOG.error("Unable to save audit item (null)", t);
			}

			// A failed rollback is logged as well.
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (Exception tt) {
				LOG.error("Error while rolling back the transaction", tt);
			}
		}
	
	}

	/**
	 * Defaults to result "Y" and a non-master item.
	 */
	public void updateContext(RunData data, Auditable object) {
		updateContext(data, object, "Y", false);
	}

	public void updateContext(RunData data, Auditable object, String result) {
		updateContext(data, object, result, false);
	}

	/**
	 * Each entry is an array of the object, its result string and a "Y"/"N" master flag.
	 */
	public void updateContext(RunData data, Auditable object, String result,
			boolean isMaster) {
		Map<String, Object[]> items;
		if (object == null) {
			return;
		}
		if (data.getTemplateInfo().getTemp("__audit_items") != null) {
			items = (LinkedHashMap<String, Object[]>) data.getTemplateInfo()
					.getTemp("__audit_items");
		} else {
			items = new LinkedHashMap<String, Object[]>();
			data.getTemplateInfo().setTemp("__audit_items", items);
		}
		Object[] values = new Object[3];
		values[0] = object;
		values[1] = result;
		values[2] = isMaster ? "Y" : "N";
		// Entries are keyed by toString, so an object with an equal string replaces the earlier
		// value but keeps its original place in the insertion order.
		items.put(object.toString(), values);
	}

	/**
	 * Any failure reading the sequence is rethrown as GTPException, which aborts saveContext and
	 * rolls back its transaction.
	 */
	private Integer generateAuditItemId() throws GTPException {
		try {
			return new Integer(Utils.getNextId("GTP_AUDIT_ITEM_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null,
					"error in generating sequence for AuditItem", e);
		}
	}

	private String getActionCode(RunData data) {
		String actionCode = null;
		if (data.getTemplateInfo().getTemp("__audit_item") != null) {
			actionCode = ((Audit) data.getTemplateInfo().getTemp("__audit_item"))
					.getAction_code();
		} else {
			// The screen descriptor is resolved from the current screen and the request
			// parameters.
			GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder
					.getScreenDescriptor(data.getScreen(),
							data.getParameters());
			if (screenDescriptor != null) {
				actionCode = screenDescriptor.getActionCode();
			} else {
				actionCode = data.getAction();
			}
		}
		return actionCode;
	}

	private Audit getItem(RunData data) {
		Audit item = null;
		if (data.getTemplateInfo().getTemp("__audit_item") != null) {
			item = (Audit) data.getTemplateInfo().getTemp("__audit_item");
		} else {
			item = buildAuditItem(data);
		}
		return item;
	}

	/**
	 * The action code falls back to a raw action listed under module_CRM, then to
	 * "UNKNOWN_ACTION". The configured login and logout actions then override it with
	 * "LOGIN"/"LOGOUT", and any remaining "UNKNOWN_ACTION" takes the raw action when there is one.
	 */
	protected Audit buildAuditItem(RunData data) {
		Audit item = null;
		try {
			item = new Audit();
			String actionCode = getActionCode(data);
			Vector vector = (Vector) GTPRequestActionBinder.getActionCodes()
					.get("module_CRM");
			if (actionCode == null && data.getAction() != null
					&& vector.contains(data.getAction())) {
				actionCode = data.getAction();
			}
			if (actionCode == null) {
				actionCode = "UNKNOWN_ACTION";
			}
			item.setAction_code(actionCode);
			if (JetspeedResources.getString("action.login").equals(
					data.getAction())) {
				item.setAction_code("LOGIN");
			} else if (JetspeedResources.getString("action.logout").equals(
					data.getAction())) {
				item.setAction_code("LOGOUT");
			} else if (data.getAction() != null && "UNKNOWN_ACTION".equals(actionCode)) {
				item.setAction_code(data.getAction());
			}
			return item;
		} catch (Exception t) {
			LOG.error("W23260 - Failed to buid initial Audit", t);
		}
		return null;
	}

	/**
	 * The login, logout, raw-action and "default" checks apply only when no action code could be
	 * found.
	 */
	protected boolean isActiveAction(RunData data) {
		if (!isActive) {
			return false;
		}
		boolean traceLevel = false;

		String actionCode = getActionCode(data);
		if (actionCode != null) {
			traceLevel = isLevelAudited(actionCode);
		} else if (JetspeedResources.getString("action.login").equals(
				data.getAction())) {
			traceLevel = isLevelAudited("login");
		} else if (JetspeedResources.getString("action.logout").equals(
				data.getAction())) {
			traceLevel = isLevelAudited("logout");
		} else if (data.getAction() != null) {
			traceLevel = isLevelAudited(data.getAction());
		} else {
			traceLevel = isLevelAudited("default");
		}
		return traceLevel;
	}

	protected void setItem(RunData data, Audit item) {
		data.getTemplateInfo().setTemp("__audit_item", item);
	}
}
