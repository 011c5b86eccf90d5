/*
 * Records user actions as audit records and passes each one, as JSON, to the
 * "AsyncAlertSaveAction" integration bundle. During a request, the Audit header lives in the
 * RunData template temp "__audit_item" and the touched entities live in "__audit_items", a
 * LinkedHashMap whose values are [entity, result, master flag] arrays. updateContext adds
 * entities. audit() fills the header's IP, time, user, company and result and can send it at once.
 * saveContext turns every entity into an AuditItem and sends them with the header. init must run
 * first, because isActive and the level map it builds decide whether any action is audited.
 * validateContext resolves the header the same way as saveContext but returns it instead of
 * sending.
 */
package com.oblatro.portal.common.services;

import com.peltedex.openapi.security.oidc.AccessTokenResponse;
import com.oblatro.portal.common.actions.LoginUtils;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.GTPScreenDescriptor;
import com.oblatro.portal.common.currency.DBMultiplePivotCurrencyBoardRateService;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.Audit;
import com.oblatro.portal.common.tracer.AuditItem;
import com.oblatro.portal.common.tracer.Auditable;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.services.Interfaces;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class GTPAuditMicroServiceIntegrtionService extends TurbineBaseService implements AuditService {

	private final static Logger LOG = LoggerFactory.getLogger(GTPAuditMicroServiceIntegrtionService.class);

	/**
	 * the id to retieve this service
	 */
	public static String SERVICE_NAME = "GTPAuditMicroService";

	/**
	 * the level tracing is active
	 */
	private boolean isActive;

	/**
	 * the levels to be audited
	 */
	private HashMap levels;

	/**
	 * Configurable list of fields to suppress in audit items
	 */
	private List<String> excludeFields = new ArrayList<String>();

	/**
	 * Static and written by getRemoteIPAddress each time it resolves a socket address, so it is
	 * shared by every instance and request and holds only the most recently resolved address.
	 */
	public static String ipAddressValue;

	/**
	 * Prefixes, not whole codes: isAllowedActionCode upper-cases the action code and tests
	 * startsWith, so "openDisplayInvoice" ("OPENDISPLAYINVOICE") is excluded by "OPENDISPLAY".
	 */
	private static final String[] excludeActionCodesArray = { "SAVE", "SUBMIT", "RETURN", "OPENSAVE", "OPENMODIFY", "OPENDELETE",
			"OPENAPPROVE", "OPENDISPLAY", "OPENRETURN", "OPENREVERT", "OPENCANCEL", "OPENCHECKER", "OPENMAKER", "OPENCHANGEPROFILE", "RUNDELETE",
			"RUNSUBMISSION" };

	private static final List<String> excludeActionCodes = Arrays.asList(excludeActionCodesArray);

	/**
	 * Use to retrieve the referenceid of the transaction.
	 */
	private static final String REFERENCE_ID = "referenceid";
	
    @Autowired
	HttpServletRequest request;
	
	/**
	 * Audits one action directly. Nothing happens unless isActiveAction finds a configured level
	 * for the action. The header is reused from the template or built fresh, then filled and
	 * stored back. It is sent at once, with no items, only when isAllowedActionCode accepts its
	 * action code. Every exception is logged here and not passed to the caller.
	 */
	public void audit(RunData data, String actionStatus) {
		try {
			if (isActiveAction(data)) {
				Audit item = getItem(data);
				String xff = null;
				// For InterfaceProcessing and DeactivateInactiveUserProfile no IP is resolved, so
				// xff stays null and IP_addr is set to null.
				if (!"InterfaceProcessing".equals(data.getAction())
						&& !"DeactivateInactiveUserProfile".equals(data.getAction()) && data != null) {
					xff = data != null && data.getRequest() != null ? data.getRequest().getHeader("X-Forwarded-For")
							: null;

					// IPAddress can be multi valued if request is via multiple levels
					// of proxy
					if (xff != null) {
						// The header may list the client followed by each proxy; for "client,
						// proxy1, proxy2" the split on commas or whitespace keeps only "client".
						xff = xff.split("[\\s,]+")[0];
					} else {
						// Without the header the socket's remote address is used, which also
						// overwrites the static ipAddressValue.
						xff = getRemoteIPAddress(data);
					}

					// A value that fails validation is stored as an empty string instead of being
					// recorded.
					if (!Utils.isValidIPAddress(xff)) {
						if (LOG.isWarnEnabled()) {
							LOG.warn(new StringBuilder("Not a valid IP address").append(xff).toString());
						}
						xff = "";
					}
				}

				item.setIP_addr(xff);
				item.setTimestamp(new Timestamp(System.currentTimeMillis()));

				// User and company ids are set only when RunData carries a user; a user without a
				// company leaves company_id as it was.
				GTPUser user = (GTPUser) data.getUser();
				if (user != null) {
					item.setUser_id(new BigDecimal(user.getId()));
				}
				if (user != null && user.getCompany() != null) {
					item.setCompany_id(new BigDecimal(user.getCompanyId()));
				}
				// The "N" default applies only when no type was set earlier, so a type on a reused
				// header is kept.
				if (item.getType() == null) {
					item.setType("N");
				}
				item.setResult(actionStatus);
				// Storing the filled header back lets a later saveContext or validateContext in
				// the same request pick it up through getItem.
				setItem(data, item);
				// The allowed-code check comes after setItem, so even an excluded action code
				// keeps its filled header in the template for saveContext.
				boolean allowedActionCode = isAllowedActionCode(data, item.getAction_code());
				if (allowedActionCode) {
					List<AuditItem> auditItemList = new ArrayList<AuditItem>();
					// An empty list and a null language make saveAsyncAudit use the XML export
					// path and add no "items" key.
					saveAsyncAudit(data, item, auditItemList,null);
				}
			}
		} catch (Exception t) {
			LOG.error(new StringBuilder("Error while auditing, Exception:").append(t.toString()).toString(), t);
		}
	}

	/**
	 * Returns the excludeFields.
	 * 
	 * @return the excludeFields.
	 */
	public List<String> getExcludeFields() {
		// Returns the field itself, not a copy, so changes by the caller alter the service's list;
		// init may later replace it.
		return this.excludeFields;
	}

	/**
	 * Rebuilds all state from configuration on each call. audit.level.application is a numeric
	 * threshold. Every "audit.level.*" key whose value is at or below it is enabled under its name
	 * minus the 12-character "audit.level." prefix, lower-cased. Example: with application=3,
	 * "audit.level.Login=2" enables "login" and sets isActive, while "audit.level.Export=5" is
	 * skipped.
	 */
	@Override
	public void init() throws InitializationException {
		this.isActive = false;
		this.levels = new HashMap();
		this.excludeFields = new ArrayList<String>();

		String trackingLevelString = JetspeedResources.getString("audit.level.application");

		if (null != trackingLevelString) {
			int trackingLevel = 0;
			try {
				// A non-numeric threshold returns early, before fields.exclude is read and before
				// setInit(true), leaving isActive false and the level map empty.
				trackingLevel = Integer.parseInt(trackingLevelString);
			} catch (Exception e) {
				LOG.warn("Audit Init Failure for entry: audit.level.application", e);

				return; // Don't do anything if the tracking level is invalid
			}

			// Putting "application" first makes the loop below skip that key, so the threshold
			// entry alone never turns isActive on.
			this.levels.put("application", trackingLevelString);

			// The prefix query also returns "audit.level.application", which the containsKey check
			// below ignores.
			Iterator keys = Turbine.getConfiguration().getKeys("audit.level");
			if (null != keys) {
				while (keys.hasNext()) {
					String levelName = (String) keys.next();
					String levelValue = JetspeedResources.getString(levelName);
					try {

						// A level equal to the threshold counts. When two keys differ only in
						// case, the first one seen wins. A bad value only skips that key.
						if (trackingLevel >= Integer.parseInt(levelValue)
								&& !this.levels.containsKey(levelName.substring(12).toLowerCase())) {
							this.levels.put(levelName.substring(12).toLowerCase(), levelValue);
							this.isActive = true;
						}

					} catch (Exception e) {
						LOG.warn(new StringBuilder("Audit Init Failure for entry: ").append(levelName).toString(), e);
					}
				}
			}
		}

		// Retrieving the optional configurable properties
		Configuration conf = getConfiguration();
		// Exclude fields
		List excludeList = conf.getList("fields.exclude");
		// A configured list replaces the empty default only when it has entries; a missing or
		// empty list leaves the default in place.
		if (null != excludeList && !excludeList.isEmpty()) {
			this.excludeFields = excludeList;
		}

		setInit(true);
	}

	/**
	 * Checks if the specified level is set to generate the corresponding entries in the audit trace.
	 * 
	 * @param levelName
	 *            Name of the level to trace
	 * 
	 * @return true/false
	 */
	public boolean isLevelAudited(String levelName) {
		boolean traceLevel = false;

		try {
			// Levels are stored lower-case, so "Login" and "LOGIN" both match "login"; a null name
			// throws inside the try and yields false.
			if (!this.isActive || null == this.levels) {
				return false;
			}

			return this.levels.containsKey(levelName.toLowerCase());
		} catch (Exception e) {
			LOG.error(new StringBuilder("Audit Trace Level, could not trace: ").append(levelName).toString(), e);

			return traceLevel;
		}

	}

	/**
	 * Serialises the header, and any items, into one JSONObject and runs the bundle with it. A
	 * language selects Audit.toJSON(language); otherwise the exported XML is converted with
	 * org.json's XML. The ids are cleared so none is sent from this side. Any failure, such as a
	 * date_time that does not match "dd/MM/yyyy HH:mm:ss", is logged and the send is abandoned.
	 */
	public void saveAsyncAudit(RunData runData, Audit audit, List<AuditItem> auditItemList,String language) {
		try {
			// Set audit ID as null for sending data to messaging service				
			audit.setAudit_id(null);

			String actionCode = "AsyncAlertSaveAction";
			JSONObject auditJson = null;
			if (Objects.nonNull(language)) {
				auditJson = audit.toJSON(language);
			} else {
				String auditXml = audit.toExportedXML();
				auditJson = XML.toJSONObject(auditXml);
			}
			// Removed explicitly, because a cleared id could still be emitted as a key by either
			// serialisation path.
			auditJson.remove("audit_id");

			String dateTime = auditJson.getString("date_time");
			
			// owner_id is added from the JSON's company_id before the date is reformatted; the
			// reformat then rewrites date_time into "yyyy-MM-dd'T'HH:mm:ss".
			addOwnerIdToAuditBody(auditJson);
			
			// Reformat the dateTime
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
			LocalDateTime Localdate_Time = LocalDateTime.parse(dateTime, formatter);

			// Format the new dateTime
			String convertedDateTime = Localdate_Time
					.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));

			// Put the new date_time string back into the JSONObject
			auditJson.put("date_time", convertedDateTime);
			
			// Each item goes through the XML path regardless of language, and its own id and the
			// header id are dropped.
			if(auditItemList != null && !auditItemList.isEmpty()) {
					JSONArray auditItemsArray = new JSONArray();
					auditItemList.forEach(auditItem -> {
					auditItem.setAudit_item_id(null);
					String auditItemXml =auditItem.toExportedXML();
					JSONObject auditItemJson = XML.toJSONObject(auditItemXml);
					auditItemJson.remove("audit_id");
					// the data types are not matching for item_id1 and item_id2 so converting it to string
					auditItemJson.put("item_id1", String.valueOf(auditItemJson.get("item_id1")));
					auditItemJson.put("item_id2", String.valueOf(auditItemJson.get("item_id2")));
					auditItemJson.remove("audit_item_id");
					auditItemsArray.put(auditItemJson);
			});
				auditJson.put("items", auditItemsArray);
		}
			 // A token is fetched on every call when messaging is disabled. A null token leaves no
			 // "access-token" key, because org.json's put removes a key given null.
			 if(!DefaultResourceProvider.AUDIT_MESSAGING_ENABLED) {
				 
				String accessToken = getAccessToken(runData);
				auditJson.put("access-token",accessToken);
			 }

			Object bundleInput = auditJson;
			// The bundle is looked up by the fixed action code on every call and receives the
			// JSONObject itself.
			Bundle bundle = Interfaces.getBundle(actionCode);
			bundle.run(bundleInput);
		} catch (Exception e) {			
			LOG.error(ExceptionUtils.getStackTrace(e));
		}
	}

	/**
	 * company_id can arrive as a BigDecimal, a numeric String or an Integer, depending on how the
	 * JSON was produced. Each form is normalised to an Integer, and that company's owner id is
	 * added as owner_id. A GTPException from the lookup is logged and leaves owner_id absent.
	 */
	private void addOwnerIdToAuditBody(JSONObject auditJson) {
		Integer companyId = null;
		if (auditJson.get("company_id") != null && auditJson.get("company_id") != "" && auditJson.get("company_id") instanceof BigDecimal) {
			companyId = ((BigDecimal) auditJson.get("company_id")).intValue();
			 
			}
		else if(auditJson.get("company_id") != null && auditJson.get("company_id") != "" && auditJson.get("company_id") instanceof String) {
			// A string such as "17" becomes 17; non-numeric text throws NumberFormatException,
			// which is not caught here.
			companyId = Integer.valueOf((String) auditJson.get("company_id"));
		}else {
			companyId = auditJson.get("company_id") != null ? (Integer) auditJson.get("company_id"):null;
		}
		if(companyId != null) {
		GTPCompany company = null;
		try {
			company = GTPSecurity.getCompany(companyId);
			Integer ownerId = company.getOwner_id();
			auditJson.put("owner_id",ownerId);
		} catch (GTPException e) {
			LOG.error(new StringBuilder("Could not fetch company for Company ID : ").append(companyId).append(" ").append(e).toString());
			
		}
		}
	}
	
	public String getAccessToken(RunData runData) {
		return getB2BAccessToken(runData);
	}

	/**
	 * Posts a form-encoded grant_type, client id and client secret, all read from configuration,
	 * to ffdc.token.url with a new RestTemplate. It returns the token on HTTP 200 and null on any
	 * other status that RestTemplate lets through. RestTemplate's default error handler throws on
	 * 4xx and 5xx responses.
	 */
	private String getB2BAccessToken(RunData data) {
		String accessToken = null;
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
		MultiValueMap<String, String> multiValuedMap = new LinkedMultiValueMap<>();
		// The grant type is the third configured value, so the array must have at least three
		// entries or this throws.
		multiValuedMap.add("grant_type",JetspeedResources.getStringAsArray("oidc.authorization.granttype")[2]);
		multiValuedMap.add("client_id",JetspeedResources.getString("ffdc.client.id"));
		multiValuedMap.add("client_secret",JetspeedResources.getString("ffdc.client.secret"));
		HttpEntity<MultiValueMap<String, String>> postRequestEntity = new HttpEntity<>(multiValuedMap, headers);
		RestTemplate restTemplate = new RestTemplate();
		ResponseEntity<AccessTokenResponse> authTokenResult = restTemplate.exchange(JetspeedResources.getString("ffdc.token.url"), HttpMethod.POST,
				postRequestEntity, AccessTokenResponse.class);
		if (authTokenResult.getStatusCode() == HttpStatus.OK) {
			LOG.info("Retrieved Access Token ... ");
			accessToken = authTokenResult.getBody().getAccessToken();
		}
		return accessToken;
	}

	/**
	 * Sends the header with one AuditItem for every entity registered through updateContext, in
	 * registration order, in a single saveAsyncAudit call. It returns silently when nothing is
	 * registered, when there is no header, or for the four upload-initialisation action codes. Any
	 * failure is logged with the failing entity's text and the pooled transaction is rolled back.
	 */
	public void saveContext(RunData data) {
		Object[] values = null;

		try {
			// Check if there is no Audit Item in context
			if (data.getTemplateInfo().getTemp("__audit_items") == null) {
				return;
			}

			Audit audit = getItem(data);
			AuditItem auditItem = null;
			GTPUser gtpUser = null;
			if (audit == null) {
				return;
			}
			if ("InitINFromUploadSimple".equals(audit.getAction_code())
					|| "InitIPFromUploadSimple".equals(audit.getAction_code())
					|| "InitINFromUpload".equals(audit.getAction_code())
					|| "InitIPFromUpload".equals(audit.getAction_code())) {
				return;
			}
			
			
			Map items = (LinkedHashMap) data.getTemplateInfo().getTemp("__audit_items");
			String companyParam = data.getParameters().getString("company");
			GTPCompany company = null;

			// For these system-driven action codes the user comes from RunData, and the company
			// comes from the "company" request parameter when one is given.
			if ("InterfaceProcessing".equals(audit.getAction_code())
					|| "CompanyProvisioning".equals(audit.getAction_code())
					|| "UserProvisioning".equals(audit.getAction_code())
					|| "DeactivateInactiveUserProfile".equals(audit.getAction_code())
				    || "RetrieveDataFromListDef".equals(audit.getAction_code())) {
				audit.setUser_id((new BigDecimal(data.getUser().getId())));
				if (!StringUtils.isEmpty(companyParam)) {
				    company = GTPSecurity.getCompany(companyParam);
				    audit.setCompany_id(company.getIdAsBigDecimal());
				}
			}

			// With exactly one entity, a result that differs from the header overwrites it; for
			// example, header "Y" with entity result "N" becomes "N". When both ids are still null
			// or zero, the user is then looked up from the login parameters.
			if (items.values().size() == 1 && audit.getResult() != null
					&& !audit.getResult().equals(((Object[]) items.values().toArray()[0])[1].toString())) {

				audit.setResult(((Object[]) items.values().toArray()[0])[1].toString());
				String username = StringUtils.EMPTY;
				if (!"InterfaceProcessing".equals(audit.getAction_code())
						&& !"CompanyProvisioning".equals(audit.getAction_code())
						&& !"UserProvisioning".equals(audit.getAction_code())
						&& !"RetrieveDataFromListDef".equals(audit.getAction_code())
				        && (audit.getUser_id() == null || BigDecimal.ZERO.compareTo(audit.getUser_id()) == 0) && (audit.getCompany_id() == null || BigDecimal.ZERO.compareTo(audit.getCompany_id()) == 0)) {
					try {						
						username = LoginUtils.getUserNameFromDataParameters(data);
						if(!StringUtils.isEmpty(companyParam)) {
							company = GTPSecurity.getCompany(companyParam);
						}
						if (!StringUtils.isEmpty(username) && company != null) {
							gtpUser = GTPSecurity.getUser(username,company);
						}
						if (company != null && gtpUser != null) {
							audit.setUser_id(new BigDecimal(gtpUser.getId()));
							audit.setCompany_id(new BigDecimal(gtpUser.getCompanyId()));
						}
					} catch (GTPException e) {
						LOG.error("Error while getting user and company details.", e);
					} catch (UnknownEntityException ee) {
						LOG.error(ee.getMessage(), ee);
					} catch (DataBackendException e1) {
						LOG.error(e1.getMessage(), e1);
					}
				}
			}
			
			// Handles failed logins: when no user id is known and the message is one of the three
			// login-failure texts (&& binds tighter than ||, so they are alternatives), the named
			// user is attributed if found.
			if ((audit.getUser_id() == null || BigDecimal.ZERO.compareTo(audit.getUser_id()) == 0 || data.getUser() == null)
					&& (StringUtils.isNotBlank(data.getMessage())
							&& data.getMessage().equals("PasswordMismatchException")
							|| StringUtils.isNotBlank(data.getMessage())
									&& data.getMessage().equals("Unknown User")
							|| StringUtils.isNotBlank(data.getMessage())
									&& data.getMessage().equals("CompanyNotFoundException"))) {
				String username = StringUtils.EMPTY;
				GTPCompany bankGroup = null;
				try {
					username = LoginUtils.getUserNameFromDataParameters(data);
					if (!StringUtils.isEmpty(companyParam)) {
					    // The bank group is looked up before the requested company, so a
					    // CompanyNotFoundException from the company lookup can fall back to the
					    // bank-group id; if the bank-group lookup itself throws, company_id
					    // becomes zero.
					    String bankGroupName = DBMultiplePivotCurrencyBoardRateService.getBankGroupName();
					    bankGroup = GTPSecurity.getCompany(bankGroupName);
					    company = GTPSecurity.getCompany(companyParam);										
					}
					if (!StringUtils.isEmpty(username) && company != null) {
						gtpUser = GTPSecurity.getUser(username,company);
					}
					if (company != null && gtpUser != null) {
						audit.setUser_id(new BigDecimal(gtpUser.getId()));
						audit.setCompany_id(new BigDecimal(gtpUser.getCompanyId()));
					}
				} catch (CompanyNotFoundException ce) {					
					// Unresolvable companies are recorded as user 0 under the bank group, or
					// company 0 when the bank group is unknown.
					audit.setUser_id(BigDecimal.ZERO);	
					audit.setCompany_id(bankGroup != null? new BigDecimal(bankGroup.getIdAsInt()) : BigDecimal.ZERO);
					LOG.error(ce.getMessage(), ce);
				} catch (GTPException e) {
					LOG.error("Error while getting user and company details.", e);
				} catch (UnknownEntityException ee) {
					LOG.error(ee.getMessage(), ee);
				} catch (DataBackendException e1) {
					// Only a backend error whose message contains "Unknown User" changes the ids;
					// any other DataBackendException is dropped without logging.
					if(e1.getMessage().contains("Unknown User")) {
					audit.setUser_id(BigDecimal.ZERO);
					audit.setCompany_id(new BigDecimal(bankGroup.getIdAsInt()));
					LOG.error(e1.getMessage(), e1);
					}
				} 
			}

			
			List<AuditItem> auditItemList = new ArrayList<AuditItem>();
			Iterator ite = items.values().iterator();
			while (ite.hasNext()) {
				// values is the outer variable, so the catch block can name the entity that was
				// being processed when a failure occurred.
				values = (Object[]) ite.next();

				// Entities registered as plain Auditable objects are wrapped in a new AuditItem;
				// existing AuditItems only get their context text refreshed.
				if (!(values[0] instanceof AuditItem)) {
					auditItem = new AuditItem((Auditable) values[0], data);
				} else {
					auditItem = (AuditItem) values[0];

					// Reassign the context retrieved from the Auditable object
					auditItem.getContext().setValue(auditItem.getAuditText(data));
				}

				auditItem.getResult().setValue((String) values[1]);

				// A lone entity is always the master; otherwise the flag given to updateContext is
				// used.
				if (items.values().size() == 1) {
					auditItem.getMaster().setValue("Y");
				} else {
					auditItem.getMaster().setValue((String) values[2]);
				}

				// Batch actions: the batch id is stored in item_id1 of a master item
				if ("SubmitBatchMC".equals(audit.getAction_code()) || "RunBatch".equals(audit.getAction_code())
						|| "OpenBatchInfoMCList".equals(audit.getAction_code())) {
					// For the three batch action codes every item is forced to master, and
					// item_id1 takes "featureid", else "batch_id", else null.
					String batchId = data.getParameters().getString("featureid", null);
					if (batchId == null) {
						batchId = data.getParameters().getString("batch_id", null);
					}
					auditItem.getMaster().setValue("Y");
					auditItem.getItem_id1().setValue(batchId);
				}

				auditItemList.add(auditItem);

			}
			// Only a user resolved inside this method supplies a language; otherwise the null
			// language selects the XML path.
			if(Objects.nonNull(gtpUser) && Objects.nonNull(gtpUser.getLanguage())) {
				saveAsyncAudit(data, audit, auditItemList,gtpUser.getLanguage());
			}else {
				saveAsyncAudit(data, audit, auditItemList,null);
			}
		} catch (Exception t) {
			if (values != null) {
				LOG.error(new StringBuilder("Unable to save audit item:")
						.append(((Auditable) values[0]).getAuditText(data)).toString(), t);
			} else {
				LOG.error("Unable to save audit item (null)", t);
			}
			// Rollback
			try {
				// Rollback failures are only logged, so the original error is never masked by an
				// exception from here.
				PoolBrokerService.rollbackTransaction();
			} catch (Exception tt) {
				LOG.error("Error while rolling back the transaction", tt);
			}

		}
	}

	/**
	 * Applies the same header resolution as saveContext but returns the header instead of sending
	 * it. It returns early with the header for system actions, for a single entity whose result
	 * differs, and for failed logins. Otherwise it prepares only the first entity's AuditItem,
	 * with a new sequence id and the header's id. It returns null when nothing is registered, for
	 * upload-initialisation codes and on any exception.
	 */
	public Audit validateContext(RunData data) {
		Object[] values = null;

		try {
			// Check if there is no Audit Item in context
			if (data.getTemplateInfo().getTemp("__audit_items") == null) {
				return null;
			}

			Audit audit = getItem(data);

			if (audit == null) {
				return null;
			}
			// IN/IP initialization via file upload is skipped
			if ("InitINFromUploadSimple".equals(audit.getAction_code())
					|| "InitIPFromUploadSimple".equals(audit.getAction_code())
					|| "InitINFromUpload".equals(audit.getAction_code())
					|| "InitIPFromUpload".equals(audit.getAction_code())) {
				return null;
			}
			Map items = (LinkedHashMap) data.getTemplateInfo().getTemp("__audit_items");
			String companyParam = data.getParameters().getString("company");
			GTPCompany company = null;         
			
			if ("InterfaceProcessing".equals(audit.getAction_code())
					|| "CompanyProvisioning".equals(audit.getAction_code())
					|| "UserProvisioning".equals(audit.getAction_code())
					|| "DeactivateInactiveUserProfile".equals(audit.getAction_code())
					|| "RetrieveDataFromListDef".equals(audit.getAction_code())) {				
				audit.setUser_id((new BigDecimal(data.getUser().getId())));
				if (!StringUtils.isEmpty(companyParam)) {
				    company = GTPSecurity.getCompany(companyParam);
				}
				// Unlike saveContext, a null company from the lookup leaves company_id unchanged.
				if (company != null) {
					audit.setCompany_id(company.getIdAsBigDecimal());
				}
				return audit;
			}

			if (items.values().size() == 1 && audit.getResult() != null
					&& !audit.getResult().equals(((Object[]) items.values().toArray()[0])[1].toString())) {
				// Retrieve what has been saved from the DAO
				if (audit.getAudit_id() != null) {
					audit.retrieve(
						new BigDecimal(audit.getAudit_id().intValue()));
				}
				audit.setResult(((Object[]) items.values().toArray()[0])[1].toString());
				GTPUser gtpUser = null;
				String username = StringUtils.EMPTY;
				if (!"InterfaceProcessing".equals(audit.getAction_code())
					&& !"CompanyProvisioning".equals(audit.getAction_code())
					&& !"UserProvisioning".equals(audit.getAction_code()) 
					&& !"RetrieveDataFromListDef".equals(audit.getAction_code())
				    && (audit.getUser_id() == null || BigDecimal.ZERO.compareTo(audit.getUser_id()) == 0) && (audit.getCompany_id() == null || BigDecimal.ZERO.compareTo(audit.getCompany_id()) == 0)) {
					try {						
						username = LoginUtils.getUserNameFromDataParameters(data);
						if(!StringUtils.isEmpty(companyParam)) {
							company = GTPSecurity.getCompany(companyParam);										
						}
						if (!StringUtils.isEmpty(username) && company != null) {
							gtpUser = GTPSecurity.getUser(username,company);
						}
						if (company != null && gtpUser != null) {
							audit.setUser_id(new BigDecimal(gtpUser.getId()));
							audit.setCompany_id(new BigDecimal(gtpUser.getCompanyId()));
						}
					} catch (GTPException e) {
						LOG.error("Error while getting user and company details.", e);
					} catch (UnknownEntityException ee) {
						LOG.error(ee.getMessage(), ee);
					} catch (DataBackendException e1) {
						LOG.error(e1.getMessage(), e1);
					}
				}
				return audit;
			}
			
			// Same failed-login attribution as in saveContext, except that a backend "Unknown
			// User" also falls back to company 0 when the bank group is unknown.
			if ((audit.getUser_id() == null || BigDecimal.ZERO.compareTo(audit.getUser_id()) == 0 || data.getUser() == null)
					&& (StringUtils.isNotBlank(data.getMessage())
							&& data.getMessage().equals("PasswordMismatchException")
							|| StringUtils.isNotBlank(data.getMessage())
									&& data.getMessage().equals("Unknown User")
							|| StringUtils.isNotBlank(data.getMessage())
									&& data.getMessage().equals("CompanyNotFoundException"))) {
				GTPUser gtpUser = null;
				String username = StringUtils.EMPTY;
				GTPCompany bankGroup = null;
				try {
					username = LoginUtils.getUserNameFromDataParameters(data);
					if (!StringUtils.isEmpty(companyParam)) {
					    String bankGroupName = DBMultiplePivotCurrencyBoardRateService.getBankGroupName();
					    bankGroup = GTPSecurity.getCompany(bankGroupName);
					    company = GTPSecurity.getCompany(companyParam);										
					}
					if (!StringUtils.isEmpty(username) && company != null) {
						gtpUser = GTPSecurity.getUser(username,company);
					}
					if (company != null && gtpUser != null) {
						audit.setUser_id(new BigDecimal(gtpUser.getId()));
						audit.setCompany_id(new BigDecimal(gtpUser.getCompanyId()));
					}
				} catch (CompanyNotFoundException ce) {					
					audit.setUser_id(BigDecimal.ZERO);	
					audit.setCompany_id(bankGroup != null? new BigDecimal(bankGroup.getIdAsInt()) : BigDecimal.ZERO);
					LOG.error(ce.getMessage(), ce);
				} catch (GTPException e) {
					LOG.error("Error while getting user and company details.", e);
				} catch (UnknownEntityException ee) {
					LOG.error(ee.getMessage(), ee);
				} catch (DataBackendException e1) {
					if(e1.getMessage().contains("Unknown User")) {
					audit.setUser_id(BigDecimal.ZERO);
					audit.setCompany_id(bankGroup != null? new BigDecimal(bankGroup.getIdAsInt()) : BigDecimal.ZERO);
					LOG.error(e1.getMessage(), e1);
					}
				} 
				return audit;
			}
               
			Iterator ite = items.values().iterator();
			// An empty entity map yields null, just as a missing one does.
			if (!ite.hasNext()) {
				return null;
			}

			AuditItem auditItem = null;

			values = (Object[]) ite.next();

			if (!(values[0] instanceof AuditItem)) {
				auditItem = new AuditItem((Auditable) values[0], data);
			} else {
				auditItem = (AuditItem) values[0];

				// Reassign the context retrieved from the Auditable object
				auditItem.getContext().setValue(auditItem.getAuditText(data));
			}

			auditItem.getResult().setValue((String) values[1]);

			if (items.values().size() == 1) {
				auditItem.getMaster().setValue("Y");
			} else {
				auditItem.getMaster().setValue((String) values[2]);
			}

			// Generate a new audit_item_id
			auditItem.getAudit_item_id().setValue(generateAuditItemId());

			// The item is linked to the header's id, which stays null for a header that was never
			// persisted; the id above comes from generateAuditItemId, whose failure makes this
			// method return null.
			auditItem.getAudit_id().setValue(audit.getAudit_id());

			// Batch actions: the batch id is stored in item_id1 of a master item
			if ("SubmitBatchMC".equals(audit.getAction_code()) || "RunBatch".equals(audit.getAction_code())
					|| "OpenBatchInfoMCList".equals(audit.getAction_code())) {
				String batchId = data.getParameters().getString("featureid", null);
				if (batchId == null) {
					batchId = data.getParameters().getString("batch_id", null);
				}
				auditItem.getMaster().setValue("Y");
				auditItem.getItem_id1().setValue(batchId);
			}

			return audit;
		} catch (Exception t) {
			if (values != null) {
				LOG.error(new StringBuilder("Unable to save audit item:")
						.append(((Auditable) values[0]).getAuditText(data)).toString(), t);
			} else {
				LOG.error("Unable to save audit item (null)", t);
			}

			return null;
		}
	}

	/**
	 * Defaults to result "Y" and a non-master entry.
	 */
	public void updateContext(RunData data, Auditable object) {
		updateContext(data, object, "Y", false);
	}

	public void updateContext(RunData data, Auditable object, String result) {
		updateContext(data, object, result, false);
	}

	/**
	 * Put an audit item in the context
	 * 
	 * @param object
	 *            Entity involve in the auditing
	 * @param result
	 *            result of the action on this entity
	 * @param isMaster
	 *            is this entity master ?
	 */
	public void updateContext(RunData data, Auditable object, String result, boolean isMaster) {
		// Registers an entity for the audit and ignores null. The map is created on first use.
		// Entries are keyed by object.toString(), so a second object with the same text replaces
		// the result and flag but keeps the original position in the LinkedHashMap.
		if (object == null) {
			return;
		}

		Map items = null;
		if (data.getTemplateInfo().getTemp("__audit_items") != null) {
			items = (LinkedHashMap) data.getTemplateInfo().getTemp("__audit_items");
		} else {
			items = new LinkedHashMap();
			data.getTemplateInfo().setTemp("__audit_items", items);
		}

		// Layout read by saveContext and validateContext: index 0 is the entity, 1 the result
		// string, 2 the master flag "Y" or "N".
		Object[] values = new Object[3];

		values[0] = object;
		values[1] = result;
		values[2] = isMaster ? "Y" : "N";

		items.put(object.toString(), values);
	}

	/**
	 * Generates a new audit_item_id using the GTP_AUDIT_ITEM_SEQ sequence
	 * 
	 * @return a new audit_item_id
	 */
	private Integer generateAuditItemId() throws GTPException {
		try {
			// Any failure from the sequence lookup is wrapped in a GTPException so callers handle
			// a single type.
			return new Integer(Utils.getNextId("GTP_AUDIT_ITEM_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "error in generating sequence for AuditItem", e);
		}
	}

	/**
	 * @param data
	 * @return action code
	 */
	private String getActionCode(RunData data) {
		// Precedence: the stored header's code, then the screen descriptor's action code for the
		// current screen and parameters, then the raw action; null data gives null.
		String actionCode = null;

		// To retrieve the right entity
		if (data != null && data.getTemplateInfo() != null && data.getTemplateInfo().getTemp("__audit_item") != null) {
			actionCode = ((Audit) data.getTemplateInfo().getTemp("__audit_item")).getAction_code();
		} else {
			if (data == null) {
				return actionCode;
			}

			GTPScreenDescriptor screenDescriptor = GTPRequestActionBinder.getScreenDescriptor(data.getScreen(),
					data.getParameters());

			if (screenDescriptor != null) {
				actionCode = screenDescriptor.getActionCode();
			} else {
				actionCode = data.getAction();
			}
		}
		return actionCode;
	}

	/**
	 * Get Audit object from template info if not null otherwise build new audit item.
	 * 
	 * @param data
	 * @return audit item
	 */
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
	 * Build a new audit item.
	 * 
	 * @param data
	 * @return the new audit item, or null on failure
	 */
	protected Audit buildAuditItem(RunData data) {

		try {
			Audit item = new Audit();

			String actionCode = getActionCode(data);
			// The "module_CRM" action codes are consulted only when no code was found; a missing
			// list makes the whole build fail and return null.
			Vector vector = (Vector) GTPRequestActionBinder.getActionCodes().get("module_CRM");
			if ((actionCode == null) && (data != null) && (data.getAction() != null) && vector.contains(data.getAction())) {
				actionCode = data.getAction();
			}
			if (actionCode == null) {
				actionCode = "UNKNOWN_ACTION";
			}
			item.setAction_code(actionCode);

			// The configured login action always becomes "LOGIN" and either logout action
			// "LOGOUT", whatever code was found; a leftover "UNKNOWN_ACTION" is replaced by the
			// raw action when one exists.
			if ((data != null) && JetspeedResources.getString("action.login").equals(data.getAction())) {
				item.setAction_code("LOGIN");
			} else if ((data != null) && isLogoutAction(data)) {
				item.setAction_code("LOGOUT");
			} else if (((data != null) && (data.getAction() != null) && "UNKNOWN_ACTION".equals(actionCode))) {
				item.setAction_code(data.getAction());
			}

			return item;
		} catch (Exception t) {
			LOG.error("W23260 - Failed to buid initial Audit", t);
		}

		return null;
	}

	/**
	 * Verify if trace level is active and current action is traceable.
	 * 
	 * @param data
	 * @return trace level
	 */
	protected boolean isActiveAction(RunData data) {
		// The level key is the resolved action code. The later branches run only when that code is
		// null: "default" for null data, then the login and logout levels, then the raw action.
		if (!isActive) {
			return false;
		} else {
			boolean traceLevel = false;
			String actionCode = getActionCode(data);
			if (actionCode != null) {
				traceLevel = isLevelAudited(actionCode);
			} else if (data == null) {
				traceLevel = isLevelAudited("default");
			} else if (JetspeedResources.getString("action.login").equals(data.getAction())) {
				traceLevel = isLevelAudited("login");
			} else if (JetspeedResources.getString("action.logout").equals(data.getAction())) {
				traceLevel = isLevelAudited("logout");
			} else if (data.getAction() != null) {
				traceLevel = isLevelAudited(data.getAction());
			} else {
				traceLevel = isLevelAudited("default");
			}
			return traceLevel;
		}
	}

	/**
	 * set audit item.
	 * 
	 * @param data
	 * @param item
	 */
	protected void setItem(RunData data, Audit item) {
		// Later calls in the same request reuse this stored header through getItem and
		// getActionCode.
		data.getTemplateInfo().setTemp("__audit_item", item);
	}

	public static String getRemoteIPAddress(RunData data) {
		String remoteAddr = null;
		if ((data != null) && (data.getRequest() != null)) {
			remoteAddr = data.getRemoteAddr();
			// Every resolved address is also written to the shared static field.
			ipAddressValue = remoteAddr;
		}
		return remoteAddr;
	}

	/**
	 * Decides whether audit() sends immediately. It refuses a null code, any code containing "API"
	 * in any case (so "RapidPay" is refused), InterfaceProcessing, requests with a non-blank
	 * "referenceid" parameter, and codes beginning with any excluded prefix.
	 */
	boolean isAllowedActionCode(RunData data, String actionCode) {
		if (actionCode == null) {
			return false;
		}
		boolean isAllowedActionCode = true;
		if (actionCode.toUpperCase().contains("API") || "InterfaceProcessing".equals(actionCode)) {
			isAllowedActionCode = false;
		} else if (data.getParameters() != null && StringUtils.isNotBlank(data.getParameters().getString(REFERENCE_ID))) {
			isAllowedActionCode = false;
		}

		for (String excludedActionCode : excludeActionCodes) {
			if (actionCode.toUpperCase().startsWith(excludedActionCode)) {
				isAllowedActionCode = false;
			}
		}
		return isAllowedActionCode;
	}

	/**
	 * Matches the configured logout action or "GTPExtendedLogoutUser"; data must be non-null.
	 */
	boolean isLogoutAction(RunData data) {
		if (!JetspeedResources.getString("action.logout").equals(data.getAction())
				&& !"GTPExtendedLogoutUser".equals(data.getAction())) {
			return false;
		}
		return true;
	}
}
