/*
 * Serves audit records from a remote audit service to the report engine. The constructor does all
 * the fetching: createRequest turns the list definition's candidates, filters and criteria into an
 * RSQL search string, resolving user and company name criteria to ids with SQL lookups;
 * createRsqlSortString builds the sort clause; getAuditListFromAPI calls the service for one page
 * or for every batch; getAuditList turns each audit into a Record laid out by the list's columns.
 * read() then hands the records out through a cursor. The instance flag invalidFilterCriteria is
 * written by markInvalidArgument and checkCompanyisInvalid and read by createRequest between
 * criteria.
 */
package com.oblatro.portal.report.processor.auditservice;

import com.peltedex.auditservice.model.Audit;
import com.peltedex.auditservice.model.AuditItem;
import com.peltedex.auditservice.model.AuditSearchResult;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.candidate.Candidate;
import com.oblatro.portal.report.common.APIUtil;
import com.oblatro.portal.report.field.DateCField;
import com.oblatro.portal.report.field.IntegerCField;
import com.oblatro.portal.report.field.StringCField;
import com.oblatro.portal.report.processor.InputSource;
import com.oblatro.portal.report.value.ParameterValue;
import com.oblatro.portal.report.viewer.ViewerChartPNG;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Each instance serves one query: records are fetched once in the constructor and the cursor in
 * read() only moves forward, so new results need a new instance.
 */
public class AuditInputSource implements InputSource
{
	private static final Logger LOG = LoggerFactory.getLogger(AuditInputSource.class);

	//Domain mapping for Report Designer 2.0
	private static Map<String, String> domainMap = new HashMap<>();

	//Audit columns mapping with Report Designer Columns
	private static Map<String, String> auditFieldsMap = new HashMap<String, String>();
	
	/**
	 * Maps a report column name to the service field used in the sort parameter. Most entries map
	 * to themselves, but User@login_id maps to user_id and ip_address to ip_addr, so the result
	 * can be checked against validSortColumnNames2 and validGroupColumnNames2, which hold only
	 * service names.
	 */
	private static Map<String, String> auditSortAndGroupFieldsMap = new HashMap<String, String>();

	/**
	 * Maps report designer comparison names to RSQL operators. like and notLike share the == and
	 * != operators, and createRequest adds the * wildcards around the value. The null checks carry
	 * their own value (=null=y, =null=n), so nothing is appended after them.
	 */
	private static Map<String, String> rsqlOperatorMap = new HashMap<String, String>();
	
	/**
	 * Maps report columns that the service cannot filter on to columns of the GTP_USER and
	 * GTP_COMPANY tables; buildQuery uses these names when it looks up the ids that are filtered
	 * on instead.
	 */
	private static Map<String, String> dbFieldMap = new HashMap<>();

	private static final String AUDIT_SERVICE_DOMAIN = "domain";

	private static final String AUDIT_SERVICE_SCOPE = "scope";

	private static final String AUDIT_SERVICE_MODULE = "module";

	private static final String AUDIT_SERVICE_COMPANY_NAME = "Company@name";
	
	private static final String AUDIT_SERVICE_USER_LOGIN_ID = "User@login_id";
	
	private static final String AUDIT_SERVICE_USER_FIRST_NAME = "User@first_name";
	
	private static final String AUDIT_SERVICE_USER_LAST_NAME = "User@last_name";
		
	private static final String AUDIT_SERVICE_USER_ID_COLUMN = "user_id";
	
	private static final String AUDIT_SERVICE_COMPANY_ABBV_NAME = "Company@abbv_name";

	private static final String AUDIT_SERVICE_COMPANY_ID_COLUMN = "company_id";

	/**
	 * In getAuditList its value is the context of every item of the audit, each followed by a line
	 * separator.
	 */
	private static final String AUDIT_SERVICE_CONTEXT = "AuditItem@context";
		

	private static final String AUDIT_SERVICE_ACTION_CODE = "action_code";
	
	private static final String AUDIT_SERVICE_ACTION_CODE_DERIVED = "action_code_derived";
	
	private static final String AUDIT_SERVICE_RESULT = "result";

	private static final String AUDIT_SERVICE_ENTITY = "entity";

	private static final String AUDIT_SERVICE_IP_ADDRESS = "ip_address";
	
	private static final String AUDIT_SERVICE_AUDIT_ID = "audit_id";

	private static final String AUDIT_SERVICE_DATE_TIME = "date_time";
	
	private static final String AUDIT_SERVICE_TYPE = "type";

	/**
	 * Service name of the address field; both the ip_address and the ip_addr columns read it from
	 * Audit.getIpAddr().
	 */
	private static final String AUDIT_SERVICE_RESPONSE_IP_ADDRESS = "ip_addr";
	
	/**
	 * Filter-only column: createRequest rewrites criteria on it to owner_id or company_id
	 * conditions, depending on the company type of the user running the report.
	 */
	private static final String AUDIT_SERVICE_COMPANY_OWNER_ID = "Company@owner_id";

	private static final String AUDIT_SERVICE_OWNER_ID = "owner_id";
	
	private static final String AUDIT_SERVICE_AUDIT_ITEM_ID = "audit_item_id";
	
	private static final String AUDIT_SERVICE_AUDIT_ITEM_ID1 = "item_id1";
	
	private static final String AUDIT_SERVICE_AUDIT_ITEM_ID2 = "item_id2";
	
	private static final String AUDIT_SERVICE_AUDIT_ITEM_PRODUCT_CODE = "product_code";
	
	private static final String AUDIT_SERVICE_AUDIT_ITEM_MASTER = "master";
	
	private static final String AUDIT_SERVICE_AUDIT_ITEM_CONTEXT = "context";

	/**
	 * Criteria within one filter are joined with the AND operator, and the filters of a candidate,
	 * as well as the global criteria, with the OR operator.
	 */
	private static final String RSQL_OPERATOR_OR = ",";

	private static final String RSQL_OPERATOR_AND = ";";
	
	private static final String RSQL_OPERATOR_IN = "=in=";

	private static final List<String> validSortColumnNames = new ArrayList<String>();
	
	/**
	 * Service sort fields that a chosen order column may map to; any other mapping leaves the
	 * order out of the sort string.
	 */
	private static final List<String> validSortColumnNames2 = new ArrayList<String>();
	
	/**
	 * Same as validSortColumnNames2 plus user_id, so reports can be grouped by user but not
	 * ordered by user.
	 */
	private static final List<String> validGroupColumnNames2 = new ArrayList<String>();

	/**
	 * Viewer class names whose reports need every matching audit instead of one page;
	 * getAuditListFromAPI compares the list's viewer simple name against it.
	 */
	private static final List<String> consolidatedViewList = new ArrayList<String>();

	private static final String STR_IS_NOT_NULL = "isNotNull";

	private static final String STR_IS_NULL = "isNull";

	private static final String RD_EQUAL = "equal";

	private static final String RD_DIFFERENT = "different";

	private static final String RD_INFERIOR_OR_EQUAL = "infOrEqual";

	private static final String RD_SUPERIOR_OR_EQUAL = "supOrEqual";

	private static final String RD_INFERIOR = "inferior";

	private static final String RD_SUPERIOR = "superior";

	private static final String RD_LIKE = "like";

	private static final String RD_NOT_LIKE = "notLike";

	private static final String RD_IS_NULL = "isNull";

	private static final String RD_IS_NOT_NULL = "isNotNull";

	/**
	 * True until getAuditListFromAPI fetches all batches; isPaginated() returns it, and false
	 * means the records hold every match rather than one page.
	 */
	private Boolean isPagianted = true;


	/**
	 * Fills every static table once, when the class loads; setMappingsforSortingAndGrouping has to
	 * run here because createRsqlSortString relies on the lists it fills.
	 */
	static
	{
		//Domain mapping for RD 2.0
		StringBuilder bankList = new StringBuilder();
		bankList.append("bank").append(",");
		bankList.append("customer_bank").append(",");
		bankList.append("customer");

		StringBuilder customerList = new StringBuilder();
		customerList.append("customer_bank").append(",");
		customerList.append("customer");

		// Keyed by the running user's company type; the value becomes the domain=in=(...) clause
		// that starts each candidate's search string, so types 01 and 02 get all three domains and
		// 03 gets two. Company types without an entry get no list from this map.
		domainMap.put("01",bankList.toString());
		domainMap.put("02",bankList.toString());
		domainMap.put("03", customerList.toString());

		// Fields listed here are sent to the service as they are, and createRequest checks this
		// map first; a criterion on a field missing here goes to the owner or id lookup branches
		// instead.
		auditFieldsMap.put(AUDIT_SERVICE_DOMAIN, AUDIT_SERVICE_DOMAIN);
		auditFieldsMap.put(AUDIT_SERVICE_SCOPE, AUDIT_SERVICE_SCOPE);
		auditFieldsMap.put(AUDIT_SERVICE_MODULE, AUDIT_SERVICE_MODULE);
		auditFieldsMap.put(AUDIT_SERVICE_AUDIT_ID, AUDIT_SERVICE_AUDIT_ID);
		auditFieldsMap.put(AUDIT_SERVICE_ACTION_CODE, AUDIT_SERVICE_ACTION_CODE);
		auditFieldsMap.put(AUDIT_SERVICE_COMPANY_ID_COLUMN, AUDIT_SERVICE_COMPANY_ID_COLUMN);
		auditFieldsMap.put(AUDIT_SERVICE_DATE_TIME, AUDIT_SERVICE_DATE_TIME);
		auditFieldsMap.put(AUDIT_SERVICE_RESULT, AUDIT_SERVICE_RESULT);
		auditFieldsMap.put(AUDIT_SERVICE_TYPE, AUDIT_SERVICE_TYPE);
		auditFieldsMap.put(AUDIT_SERVICE_USER_ID_COLUMN, AUDIT_SERVICE_USER_ID_COLUMN);
		auditFieldsMap.put(AUDIT_SERVICE_RESPONSE_IP_ADDRESS, AUDIT_SERVICE_RESPONSE_IP_ADDRESS);
		auditFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_ID, AUDIT_SERVICE_AUDIT_ITEM_ID);
		auditFieldsMap.put(AUDIT_SERVICE_ACTION_CODE_DERIVED, AUDIT_SERVICE_ACTION_CODE_DERIVED);
		auditFieldsMap.put(AUDIT_SERVICE_ENTITY, AUDIT_SERVICE_ENTITY);
		auditFieldsMap.put(AUDIT_SERVICE_IP_ADDRESS, AUDIT_SERVICE_IP_ADDRESS);
		auditFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_ID1, AUDIT_SERVICE_AUDIT_ITEM_ID1);
		auditFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_ID2, AUDIT_SERVICE_AUDIT_ITEM_ID2);
		auditFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_PRODUCT_CODE, AUDIT_SERVICE_AUDIT_ITEM_PRODUCT_CODE);
		auditFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_MASTER, AUDIT_SERVICE_AUDIT_ITEM_MASTER);
		auditFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_CONTEXT, AUDIT_SERVICE_AUDIT_ITEM_CONTEXT);

		validSortColumnNames.add(AUDIT_SERVICE_DATE_TIME);
		validSortColumnNames.add(AUDIT_SERVICE_ACTION_CODE);
		validSortColumnNames.add(AUDIT_SERVICE_RESULT);
		validSortColumnNames.add(AUDIT_SERVICE_IP_ADDRESS);
		
		setMappingsforSortingAndGrouping();

		consolidatedViewList.add(ViewerChartPNG.class.getSimpleName());
		
		rsqlOperatorMap.put(RD_EQUAL, "==");

		rsqlOperatorMap.put(RD_DIFFERENT, "!=");

		rsqlOperatorMap.put(RD_INFERIOR_OR_EQUAL, "=le=");

		rsqlOperatorMap.put(RD_SUPERIOR_OR_EQUAL, "=ge=");

		rsqlOperatorMap.put(RD_INFERIOR, "=lt=");

		rsqlOperatorMap.put(RD_SUPERIOR, "=gt=");

		rsqlOperatorMap.put("in", "=in=");

		rsqlOperatorMap.put("out", "=out=");

		rsqlOperatorMap.put(RD_LIKE, "==");

		rsqlOperatorMap.put(RD_NOT_LIKE, "!=");
		
		rsqlOperatorMap.put(RD_IS_NULL, "=null=y");
		
		rsqlOperatorMap.put(RD_IS_NOT_NULL, "=null=n");

		dbFieldMap.put(AUDIT_SERVICE_USER_FIRST_NAME, "FIRST_NAME");

		dbFieldMap.put(AUDIT_SERVICE_USER_LAST_NAME, "LAST_NAME");

		dbFieldMap.put(AUDIT_SERVICE_USER_LOGIN_ID, "LOGIN_ID");
		
		dbFieldMap.put(AUDIT_SERVICE_COMPANY_NAME, "NAME");
		
		dbFieldMap.put(AUDIT_SERVICE_COMPANY_ABBV_NAME, "ABBV_NAME");

	}

	/**
	 * Fills the sort and group mappings and the two allow-lists; validGroupColumnNames2 copies
	 * validSortColumnNames2, so the sort list must be complete before the addAll.
	 */
	private static void setMappingsforSortingAndGrouping()
	{
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_DOMAIN, AUDIT_SERVICE_DOMAIN);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_SCOPE, AUDIT_SERVICE_SCOPE);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_MODULE, AUDIT_SERVICE_MODULE);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_AUDIT_ID, AUDIT_SERVICE_AUDIT_ID);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_ACTION_CODE, AUDIT_SERVICE_ACTION_CODE);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_COMPANY_ID_COLUMN, AUDIT_SERVICE_COMPANY_ID_COLUMN);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_DATE_TIME, AUDIT_SERVICE_DATE_TIME);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_RESULT, AUDIT_SERVICE_RESULT);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_TYPE, AUDIT_SERVICE_TYPE);
		// Grouping by login id sorts on the service field user_id, so groups come out in user_id
		// order, not in login-name order.
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_USER_LOGIN_ID, AUDIT_SERVICE_USER_ID_COLUMN);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_USER_ID_COLUMN, AUDIT_SERVICE_USER_ID_COLUMN);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_RESPONSE_IP_ADDRESS, AUDIT_SERVICE_RESPONSE_IP_ADDRESS);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_ID, AUDIT_SERVICE_AUDIT_ITEM_ID);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_CONTEXT, AUDIT_SERVICE_CONTEXT);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_ACTION_CODE_DERIVED, AUDIT_SERVICE_ACTION_CODE_DERIVED);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_ENTITY, AUDIT_SERVICE_ENTITY);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_IP_ADDRESS, AUDIT_SERVICE_RESPONSE_IP_ADDRESS);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_ID1, AUDIT_SERVICE_AUDIT_ITEM_ID1);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_ID2, AUDIT_SERVICE_AUDIT_ITEM_ID2);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_PRODUCT_CODE, AUDIT_SERVICE_AUDIT_ITEM_PRODUCT_CODE);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_MASTER, AUDIT_SERVICE_AUDIT_ITEM_MASTER);
		auditSortAndGroupFieldsMap.put(AUDIT_SERVICE_AUDIT_ITEM_CONTEXT, AUDIT_SERVICE_AUDIT_ITEM_CONTEXT);
		
		validSortColumnNames2.add(AUDIT_SERVICE_DATE_TIME);
		validSortColumnNames2.add(AUDIT_SERVICE_ACTION_CODE);
		validSortColumnNames2.add(AUDIT_SERVICE_RESULT);
		validSortColumnNames2.add(AUDIT_SERVICE_RESPONSE_IP_ADDRESS);
		
		validGroupColumnNames2.addAll(validSortColumnNames2);
		validGroupColumnNames2.add(AUDIT_SERVICE_USER_ID_COLUMN);
	}

	/**
	 * Format of service timestamps, used both to parse Audit.getDateTime() and to format filter
	 * dates sent to the service.
	 */
	String AUDIT_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
	/**
	 * Format in which the report designer supplies date filter values; getAuditDatePattern and
	 * getDateRange parse with it.
	 */
	String REPORT_DESIGNER_INPUT_DATE_TIME_PATTERN = "dd/MM/yyyy";
	
	public static final String TYPE = "auditService"; // NOSONAR

	private ListDef listDef = null;

	private RunData runData = null;

	// audit list cache
	private List auditList = null;

	/**
	 * Index of the next record read() returns; it is never reset.
	 */
	private int cursor = 0;

	/**
	 * Set while a filter is processed: true once a name criterion with a value matched no id, or a
	 * found company disagreed with a global criterion. createRequest resets it at the start of
	 * each filter and drops the filter when it is true.
	 */
	private boolean invalidFilterCriteria = false;

	/**
	 * Constructor
	 *
	 * @param listDef
	 * 
	 * @param runDataRecvd
	 * @param type
	 * @throws Exception 
	 */
	public AuditInputSource(ListDef listDef, RunData runDataRecvd, String type) throws Exception
	{
		this.listDef = listDef;
		this.runData = runDataRecvd;

		// Fetching happens before the huge check below, so the service is called even for huge
		// lists.
		auditList = this.getAuditList(runDataRecvd);

		// if the list def is huge, do not pre process results (ordering is
		// disabled)
		if (listDef.isHuge())
		{
			// With zero rows read() returns null at once, so a huge list yields no records from
			// this source.
			this.listDef.numberOfRows = 0;
			return;
		}
		//Iterator over the ListDef to get the column that need to be ordered
		Iterator<Column> iter = this.listDef.getColumns().iterator();
		while (iter.hasNext())
		{
			final Column aColumn = iter.next();
			if (aColumn.isOrdered())
			{
				// Only the first ordered column counts; its index is stored negated together with
				// its order type.
				this.listDef.setOrderIndex(-aColumn.getIndex());
				this.listDef.setOrderType(aColumn.getOrderType());
				// only one order which is the first one of the columns
				break;
			}
		}

	}
	
	/**
	 * Get Audit List from audit Service
	 * @param runDataRecvd
	 * @return
	 * @throws Exception
	 */	
	private List getAuditList(RunData runDataRecvd) throws Exception
	{
		// Builds one Record per audit from the service response, in response order. createRequest
		// runs outside the try, so its database errors reach the constructor. Any failure from the
		// HTTP call onwards is logged and rethrown as GTPException.
		final HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Every service call carries the bearer token that APIUtil returns for this request.
        headers.set("Authorization", "Bearer " + APIUtil.getB2BAccessToken(runDataRecvd));

        HttpEntity<String> entity = new HttpEntity<String>(headers);		
		List auditLisrFromService = new ArrayList();

		String searchString = createRequest(runDataRecvd);
		// An empty search string comes from a list with no candidates, or from candidates that
		// each had an invalid filter and no usable one; the service is then not called and no
		// records are built.
		if(StringUtils.isEmpty(searchString))
		{	
			LOG.info(" Invalid criteria provided no Audit search will be performed.");
			return auditLisrFromService;
		}

		// Values for the {name} placeholders of the URI template; RestTemplate fills each
		// placeholder from this map when exchange is called.
		Map<String,Object> params = new HashMap<>();
		
		params.put("search",searchString);
		// Computed before the try, so errors while building the sort are not wrapped into
		// GTPException.
		String sortString =  createRsqlSortString();
		if(StringUtils.isNotEmpty(sortString))
		{			
			params.put("sort",sortString);
		}
				
		RestTemplate restTemplate = new RestTemplate();
		try
		{
			
			UriComponentsBuilder uriBuilder = UriComponentsBuilder.fromHttpUrl(DefaultResourceProvider.AUDIT_GET_API_URL);
			uriBuilder.queryParam("search", "{search}").queryParam("includeChildren","{includeChildren}");
			if(StringUtils.isNotEmpty(sortString))
			{
				uriBuilder.queryParam("sort", "{sort}");
			}
			//when it is the exported then do not consider the page Size, it should fetch the entire record
			if(!listDef.isExported())
			{
				uriBuilder.queryParam("limit", "{limit}").queryParam("offset", "{offset}");
				// offset is a page number, not a row count: pageOffset 40 with pageSize 20 sends
				// offset 2. getAuditListFromAPI puts limit and offset again before the call, so
				// its values are the ones sent.
				params.put("offset",listDef.pageOffset / listDef.pageSize);
				params.put("limit",listDef.pageSize);
			}
			params.put("includeChildren",DefaultResourceProvider.AUDIT_GET_SERVICE_INCLUDE_CHILDREN);
			
			//Fetches the current page, or all the results when consolidated or exported
			List<Audit> auditListFromService = getAuditListFromAPI(entity, params, restTemplate,uriBuilder);
			
			// calculate number of pages
			if (!listDef.isExported())
			{
				try
				{					
					// Rounds up: 45 rows with pageSize 20 gives 2 full pages plus 1 for the
					// remaining 5, so pageCount is 3. numberOfRows is the total the service
					// reported in getAuditListFromAPI, not the size of this page.
					listDef.pageCount = (listDef.numberOfRows / listDef.pageSize) + ((listDef.numberOfRows % listDef.pageSize) > 0 ? 1 : 0);
				}
				catch (final ArithmeticException ex)
				{
					// On failure pageCount keeps its previous value and the records are still
					// built.
					LOG.error("The page count calculation failed", ex);
				}
			}
				
			Record auditRecord = null;
			int columnIndex = 0;
			for (Audit audit : auditListFromService) 
			{		
				// Concatenated item contexts, rebuilt for each audit; an audit with no items gives
				// an empty string.
				StringBuilder context = new StringBuilder();
				auditRecord = new Record();
				columnIndex = 0;
				
				if (audit.getItems() != null && audit.getItems().size() > 0) {
					List<AuditItem> auditItems = audit.getItems();
					for (AuditItem auditItem : auditItems) {
						context.append(auditItem.getContext() + System.lineSeparator());
					}
				}				
				
				// Columns are renumbered 0, 1, 2 in list order for every audit, so a Record's
				// field positions follow the list definition; a column name with no case below
				// adds no field to the record.
				for (Iterator ite = listDef.getColumnsIterator(); ite.hasNext();)
				{
					Column column = (Column) ite.next();
					column.setIndex(columnIndex++);
					switch (column.getName())
					{							
					case AUDIT_SERVICE_USER_LOGIN_ID:
						// A user id above zero is looked up through GTPSecurity once per audit and
						// per user column.
						if(audit.getUserId().intValue() >0)
						{
							auditRecord.add(column, new StringCField(GTPSecurity.getUser(audit.getUserId().toString()).getUserName()));
						}	
						else
						{
							//For Anonymous 
							auditRecord.add(column, new StringCField(""));
						}
						break;					
						
					case AUDIT_SERVICE_USER_FIRST_NAME:
						if(audit.getUserId().intValue() >0)
						{
							auditRecord.add(column, new StringCField(GTPSecurity.getUser(audit.getUserId().toString()).getFirstName()));
						}
						else
						{
							//For Anonymous 
							auditRecord.add(column, new StringCField(""));
						}
						break;
						
					case AUDIT_SERVICE_USER_LAST_NAME:
						if(audit.getUserId().intValue() >0)
						{
							auditRecord.add(column, new StringCField(GTPSecurity.getUser(audit.getUserId().toString()).getLastName()));
						}
						else
						{
							//For Anonymous 
							auditRecord.add(column, new StringCField(""));
						}
						break;
						
					// Company names are looked up through GTPSecurity from the audit's company id,
					// once per audit and per company column.
					case AUDIT_SERVICE_COMPANY_NAME:
						auditRecord.add(column, new StringCField(GTPSecurity.getCompany(audit.getCompanyId().intValue()).getName()));
						break;
					
					case AUDIT_SERVICE_COMPANY_ABBV_NAME :
						auditRecord.add(column, new StringCField(GTPSecurity.getCompany(audit.getCompanyId().intValue()).getAbbv_name()));
						break;
					
					case AUDIT_SERVICE_AUDIT_ID:
						auditRecord.add(column, new IntegerCField(audit.getAuditId()));
						break;
						
					case AUDIT_SERVICE_CONTEXT :
						auditRecord.add(column, new StringCField(context.toString()));
						break;					
						
					case AUDIT_SERVICE_ACTION_CODE:
						auditRecord.add(column, new StringCField(audit.getActionCode()));
						break;
							
					// The derived column shows the raw action code, the same value as action_code.
					case AUDIT_SERVICE_ACTION_CODE_DERIVED:
						auditRecord.add(column, new StringCField(audit.getActionCode()));
						break;
					
					case AUDIT_SERVICE_TYPE:
						auditRecord.add(column, new StringCField(audit.getType().toString()));
						break;
							
					// Service timestamps must match yyyy-MM-dd'T'HH:mm:ss. A ParseException ends
					// the whole loop through the outer catch, which fails the report.
					case AUDIT_SERVICE_DATE_TIME:
						SimpleDateFormat formatter = new SimpleDateFormat(AUDIT_DATE_TIME_PATTERN);						
						auditRecord.add(column, new DateCField(formatter.parse(audit.getDateTime())));
						break;
						
					case AUDIT_SERVICE_RESULT:
						// The decode uses code table N019 in the language of the user running the
						// report, not the language of the audit's user.
						if(audit.getUserId().intValue() >0)
						{
							GTPUser currentUser = (GTPUser) runDataRecvd.getUser();
							String language = currentUser.getLanguage();
							auditRecord.add(column,new StringCField(Localization.getDecode(language,"N019",audit.getResult())));
						}
						else
						{
							//For Anonymous and it will always defaults to English
							auditRecord.add(column,new StringCField(Localization.getDecode("en","N019",audit.getResult())));
						}
						break;
						
					case AUDIT_SERVICE_RESPONSE_IP_ADDRESS:
						auditRecord.add(column, new StringCField(audit.getIpAddr()));
						break;
														
					case AUDIT_SERVICE_IP_ADDRESS:
						auditRecord.add(column, new StringCField(audit.getIpAddr()));
						break;
						
					case AUDIT_SERVICE_ENTITY:
						//Entity column is not provided by the audit service
						auditRecord.add(column, null);
						break;							
					}
				}
				auditLisrFromService.add(auditRecord);
			}
			LOG.info(" Audit service invoked " + DefaultResourceProvider.AUDIT_API_URL);
		}
		catch (Exception e)
		{
			LOG.error("Exception while Audit service invocation ..", e);
			throw new GTPException("Exception while Audit service invocation ..", e);
		}
		return auditLisrFromService;
	}

	/**
	 * 
	 * @param entity
	 * @param params
	 * @param restTemplate
	 * @param uriBuilder
	 * @return
	 */
	private List<Audit> getAuditListFromAPI(HttpEntity<String> entity, Map<String, Object> params,
			RestTemplate restTemplate, UriComponentsBuilder uriBuilder)
	{
		// Collects the audits of every batch in consolidated mode, or just the requested page
		// otherwise.
		List<Audit> auditListFromAPI = new ArrayList<>();		
		String viewerName = listDef.getViewer().getClass().getSimpleName();
		String batchSize = DefaultResourceProvider.AUDIT_CONSOLIDATED_BATCH_SIZE;
		
		// Batch size comes from configuration, 1000 when unset; a non-numeric value throws
		// NumberFormatException, which getAuditList wraps as GTPException.
		Integer limit = StringUtils.isNotEmpty(batchSize) ? Integer.valueOf(batchSize) : 1000;
		
		
			// Aggregated, exported and chart views need every match, so they start at batch 0 with
			// the batch size as limit; other views request only the current page, with the page
			// number as offset.
			if(listDef.isAggregated() || listDef.isExported() || consolidatedViewList.contains(viewerName))
			{
				params.put("limit" , limit);
				params.put("offset" , 0);
			}
			else
			{
				params.put("limit" , listDef.pageSize);
				params.put("offset" , listDef.pageOffset / listDef.pageSize);
			}
			
			uriBuilder.queryParam("limit", "{limit}");
			uriBuilder.queryParam("offset", "{offset}");
					
			// The placeholders stay in the template string, and exchange fills them from params.
			String urlTemplate = uriBuilder.encode().toUriString(); 
			ResponseEntity<AuditSearchResult> responseEntity = restTemplate.exchange(urlTemplate, HttpMethod.GET, entity, AuditSearchResult.class, params);
			AuditSearchResult auditSearchResult = responseEntity.getBody();
			// The item count is the total number of matches, not the size of this response, so it
			// drives both the batch loop and numberOfRows.
			Integer totalAuditCount = auditSearchResult.getMeta().getItemCount();		
			auditListFromAPI.addAll(auditSearchResult.getAudits());
			
			if(listDef.isAggregated() || listDef.isExported() || consolidatedViewList.contains(viewerName))
			{
				this.isPagianted = false;
				// the first batch is already loaded, fetch the remaining batches
				Double batchCount = Math.ceil(totalAuditCount / Double.valueOf(limit));
				for(Integer i = 2 ; i<= batchCount ; i++)
				{
					// exchange reads the offset from params, so updating it here is what moves
					// each request to the next batch.
					params.put("offset" , i - 1);
					uriBuilder.queryParam("offset","{offset}");
					urlTemplate = uriBuilder.encode().toUriString(); 
					responseEntity = restTemplate.exchange(urlTemplate, HttpMethod.GET, entity, AuditSearchResult.class, params);
					auditSearchResult = responseEntity.getBody();
					auditListFromAPI.addAll(auditSearchResult.getAudits());
				}
			}
			//total number of rows reported by the service
			listDef.numberOfRows = totalAuditCount;
		return auditListFromAPI;
	}

	
	/**
	 * Create Audit Request
	 * @param runDataRecvd
	 * @return
	 * @throws Exception 
	 */
	private String createRequest(RunData runDataRecvd) throws Exception
	{
		// get the criteria from the candidate
		StringBuilder searchString = new StringBuilder();			

		// One pooled connection serves every id lookup of every candidate and is closed in
		// finally, also when building fails.
		Connection connection = null;
		try
		{
			connection = PoolBrokerService.getConnection();
			// Collect the conditions
			StringBuilder filterString = null;

			// Each candidate appends its own domain and filter clauses to the same search string.
			for (Iterator ite = listDef.candidatesIterator(); ite.hasNext();)
			{
				Candidate candidate = (Candidate) ite.next();		
				List<FilterQuery> masterFilterStringList = new ArrayList();			
				filterString = new StringBuilder();
				// Global criteria from all filters of the candidate are collected here, joined
				// with OR, and then ANDed onto the candidate's clause.
				StringBuilder globalFilterString = new StringBuilder();
				List<FilterCriteria> criteraList = new ArrayList<>();
				// criteraList gets one entry per filter in filter order, so position filterIndex
				// in it matches the filter processed below, and the lookup helpers can see the
				// other user or company criteria of that filter.
				getAllCriterias(candidate,criteraList);
				boolean isFirstFilter = true;
				// get the criteria from the filter
				boolean isFirstCriteria;
				boolean isFirstGlobalCriteria;
				StringBuilder criteraString = null;
				int filterIndex = 0;
				boolean candiateFilterInvalid = false;
				FilterQuery currentFilterQuery = null;
				
				for (Iterator it = candidate.getFilters().iterator(); it.hasNext();)
				{
					// Reset per filter so that an invalid filter does not invalidate the next one;
					// candiateFilterInvalid keeps the combined result for the candidate.
					invalidFilterCriteria= false;
					Filter filter = (Filter) it.next();
					isFirstCriteria = true;
					criteraString = new StringBuilder();	
					isFirstGlobalCriteria = true;
					
					// process each criteria element
					for (Iterator its = filter.getCriterias().iterator(); its.hasNext();)
					{
						final Criteria criteria = (Criteria) its.next();
						//Filter Query  Creation
						
						if (criteria.isGlobal())
						{
						
							if (!isFirstGlobalCriteria)
							{
								globalFilterString.append(RSQL_OPERATOR_OR);
							}
							
							// Global criteria always compare company_id, whatever field they name;
							// getValue gets a throwaway builder so the field name it appends is
							// discarded. Equal with value 42 gives company_id==42.
							globalFilterString.append(AUDIT_SERVICE_COMPANY_ID_COLUMN).append(rsqlOperatorMap.get(criteria.getComparison().toString()))
									.append(getValue(new StringBuilder(), criteria));
							
							isFirstGlobalCriteria = false;
						}
						else
						{
							String opern = criteria.getComparison().toString();
							if (auditFieldsMap.containsKey(criteria.getField().toString()))
							{
								// getValue has already appended the field name when the value is
								// non-empty, so the branches below add only the operator and
								// value; an empty value leaves the criterion out entirely, null
								// checks included.
								String fieldValue = getValue(criteraString, criteria);
								if (criteria.getField().toString().equals("date_time"))
								{//start time and end time could be diffrent it is to combine only date not concerned about time
									// Equality on a date must match the whole day, so equal and
									// different become a range from 00:00:00 to 23:59:59 in
									// getDateRange.
									if (criteria.getComparison().toString().equals(RD_EQUAL) || criteria.getComparison().toString().equals(RD_DIFFERENT)) 
									{
										
										getDateRange(criteraString, criteria, fieldValue);
									}
									else if (StringUtils.isNotEmpty(fieldValue))
									{
										criteraString.append(
												rsqlOperatorMap.get(criteria.getComparison().toString()));
										// Other comparisons are made against midnight of the given
										// day, so superior means after 00:00:00 of that day.
										criteraString.append(getAuditDatePattern(fieldValue));
									}
								}
								else if (StringUtils.isNotEmpty(fieldValue))
								{
									criteraString.append(rsqlOperatorMap.get(criteria.getComparison().toString()));
									
									if (opern.equals(RD_LIKE) || opern.equals(RD_NOT_LIKE)) 
									{
										// Wildcards on both sides make like a contains match:
										// action_code like LOG gives action_code==*LOG*.
										criteraString.append("*").append(fieldValue).append("*");
									}
									else if (opern.equals(RD_IS_NULL) || opern.equals(RD_IS_NOT_NULL)) 
									{
										//No need to append the value
									}
									else
									{
										criteraString.append(fieldValue);	
									}
								}
								
							}
							else if (criteria.getField().toString().equals(AUDIT_SERVICE_COMPANY_OWNER_ID))
							{
								// The rewrite depends on the company type of the user running the
								// report and on the list's allBanks flag.
								GTPUser user = (GTPUser) runData.getUser();
								final String companyType = user.getCompanyType();
								boolean allBanks = listDef.allBanks;
								if(allBanks && StringUtils.equals(companyType, "02"))
								{
									// With allBanks, the owner value itself and the ids of type 01
									// companies it owns are all matched against owner_id: owner 7
									// owning companies 12 and 15 gives owner_id=in=(7,12,15).
									String bankCompanyIds = retrieveCompanyIdsOfBanksFromOwnerId(connection, getFieldValue(criteria));
									criteraString.append(AUDIT_SERVICE_OWNER_ID).append(RSQL_OPERATOR_IN)
									.append("(").append(getFieldValue(criteria));
									if (StringUtils.isNotBlank(bankCompanyIds))
								    {	
										criteraString.append(",").append(bankCompanyIds);
								    }
									criteraString.append(")");
								} 
								else if(StringUtils.equals(companyType, "02"))
								{
									//retrieve the customer company ids belonging to the owner id
							        String companyIds = retrieveCustomerCompanyIdsFromOwnerId(connection, getFieldValue(criteria));							        
							        // If the owner has no companies of those types, the criterion
							        // adds nothing and the filter is not narrowed by owner.
							        if (StringUtils.isNotBlank(companyIds))
							        {
							        	criteraString.append(AUDIT_SERVICE_COMPANY_ID_COLUMN).append(RSQL_OPERATOR_IN)
							        				 .append("(").append(companyIds).append(")");
							        }

								}
								else
								{
									// Other company types filter owner_id directly, with the
									// mapped operator and the resolved value.
									criteraString.append(AUDIT_SERVICE_OWNER_ID)
											.append(rsqlOperatorMap.get(criteria.getComparison().toString())).append(getFieldValue(criteria));	
								}
								
							}
							else
							{
								// Name criteria are resolved to ids by SQL and sent as user_id or
								// company_id =in=(...); the lookup for one criterion also applies
								// every other user or company criterion of the same filter that
								// has a value, so the ids satisfy all of them together.
								switch(criteria.getField().toString())
								{							
								case AUDIT_SERVICE_USER_LAST_NAME:
									Set<String> userIdSetWithLastName = new HashSet<>();
									retrieveUserId(connection, criteria, criteraList, filterIndex, userIdSetWithLastName , criteria.isGlobal());
									getCriteriaModified(criteraString, AUDIT_SERVICE_USER_ID_COLUMN, userIdSetWithLastName);
									// getCriteriaModified appends nothing for an empty id set, so
									// without this mark a name that matched no user would simply
									// drop the condition and widen the results.
									markInvalidArgument(filter, criteria , userIdSetWithLastName);														
									break;			
																	
								case AUDIT_SERVICE_USER_LOGIN_ID:
									Set<String> userIdSetWithLoginId = new HashSet<>();
									retrieveUserId(connection, criteria, criteraList, filterIndex, userIdSetWithLoginId , criteria.isGlobal());
									getCriteriaModified(criteraString, AUDIT_SERVICE_USER_ID_COLUMN, userIdSetWithLoginId);
									markInvalidArgument(filter, criteria , userIdSetWithLoginId);
									break;
									
								case AUDIT_SERVICE_USER_FIRST_NAME:
									Set<String> userIdSetWithFirstName = new HashSet<>();
									retrieveUserId(connection, criteria, criteraList, filterIndex, userIdSetWithFirstName , criteria.isGlobal());
									getCriteriaModified(criteraString, AUDIT_SERVICE_USER_ID_COLUMN, userIdSetWithFirstName);
									markInvalidArgument(filter, criteria , userIdSetWithFirstName);
									break;																			
										
								case AUDIT_SERVICE_COMPANY_NAME:
									Set<String> companyIdSetWithCompanyName = new HashSet<>();
									retrieveCompanyId(connection, criteria, criteraList, filterIndex, companyIdSetWithCompanyName , criteria.isGlobal());
									getCriteriaModified(criteraString, AUDIT_SERVICE_COMPANY_ID_COLUMN, companyIdSetWithCompanyName);
									markInvalidArgument(filter, criteria , companyIdSetWithCompanyName);
									// The result replaces the flag: checkCompanyisInvalid keeps it
									// when no company was found and also checks a found company
									// against the global criteria.
									invalidFilterCriteria = checkCompanyisInvalid(companyIdSetWithCompanyName , criteraList);
									
									break;		
									
								case AUDIT_SERVICE_COMPANY_ABBV_NAME:
									Set<String> companyIdSetWithAbbvName = new HashSet<>();
									retrieveCompanyId(connection, criteria, criteraList, filterIndex, companyIdSetWithAbbvName , criteria.isGlobal());
									getCriteriaModified(criteraString, AUDIT_SERVICE_COMPANY_ID_COLUMN, companyIdSetWithAbbvName);
									markInvalidArgument(filter, criteria , companyIdSetWithAbbvName);
									invalidFilterCriteria = checkCompanyisInvalid(companyIdSetWithAbbvName , criteraList);
									break;										
								default:
									LOG.info("Not valid field for Audit " + criteria.getField().toString());
								}
								// An invalid criterion discards everything built for this filter
								// and stops reading its remaining criteria.
								if(invalidFilterCriteria)
								{
									filterString.setLength(0);
									break;
								}
							}
						}
						
						// Criteria that produced text are ANDed in their order; global and empty
						// criteria add nothing here.
						if ( !criteraString.toString().isEmpty() )
						{
							filterString.append((!isFirstCriteria ? RSQL_OPERATOR_AND : ""));
							filterString.append(criteraString.toString());
							criteraString.setLength(0);
							isFirstCriteria = false;
						}// check criteria string not empty
					}
					filterIndex++;
					candiateFilterInvalid = candiateFilterInvalid || invalidFilterCriteria;
					// Filters that are invalid or produced no condition are skipped, so only
					// filters with a condition enter the OR below.
					if(invalidFilterCriteria || StringUtils.isEmpty(filterString.toString()) || invalidFilterCriteria ) {
						continue;
					}
					currentFilterQuery = new FilterQuery();
					currentFilterQuery.setFileterQuery(filterString.toString());
					// Always true here, since invalid filters were skipped just above.
					currentFilterQuery.setFilterisValid(!invalidFilterCriteria);
					masterFilterStringList.add(currentFilterQuery);
					//resetting the strings
					filterString.setLength(0);
				}// check filter is not empty
				// build the search string including the filter query statement(s)
				//build query only for the valid filters
				if(masterFilterStringList.isEmpty() && !candiateFilterInvalid)
				{
					searchString.append(AUDIT_SERVICE_DOMAIN).append(RSQL_OPERATOR_IN)
					.append(new StringBuilder("(").append(domainMap.get(((GTPUser) runDataRecvd.getUser()).getCompanyType())).append(")").toString());
					 
					if(!globalFilterString.toString().isEmpty())
					{
						searchString.append(RSQL_OPERATOR_AND);
						searchString.append(new StringBuilder("(").append(globalFilterString).append(")").toString());
					}					
				}
				else if(!masterFilterStringList.isEmpty())
				{
					//Append the domain value first if it is not for empty search
					searchString.append(AUDIT_SERVICE_DOMAIN).append(RSQL_OPERATOR_IN)
					.append(new StringBuilder("(").append(domainMap.get(((GTPUser) runDataRecvd.getUser()).getCompanyType())).append(")").toString());
					searchString.append(AuditInputSource.RSQL_OPERATOR_AND);
					//prepare the candiate filter value as a completely different with OR opeartor
					StringBuilder candiateFilterString = new StringBuilder();
					for(FilterQuery filterQuery : masterFilterStringList) 
					{
						candiateFilterString.append((!isFirstFilter ? RSQL_OPERATOR_OR : ""));
						isFirstFilter = false;
						if(filterQuery.isFilterisValid() && StringUtils.isNotEmpty(filterQuery.getFileterQuery())) {
							candiateFilterString.append(filterQuery.getFileterQuery());
						}
						
					}
					searchString.append(new StringBuilder("(").append(candiateFilterString).append(")").toString());
					if(!globalFilterString.toString().isEmpty())
					{
						searchString.append(AuditInputSource.RSQL_OPERATOR_AND);
						searchString.append(new StringBuilder("(").append(globalFilterString).append(")").toString());
					}
				
				}
													
			}// candidate iteration
		}
		catch (Exception e)
		{
			LOG.error("Exception while prcessing the report ", e);
			throw new GTPException("Exception while prcessing the report ",e);

		}
		finally
		{
			Utils.closeResources(connection);
		}

		return searchString.toString();
	}



	/**
	 * @param candidate
	 * @param globalCriterias
	 */
	private void getAllCriterias(Candidate candidate, List<FilterCriteria> globalCriterias)
	{
		// Builds one FilterCriteria per filter, in filter order, so list position lines up with
		// the filterIndex counter in createRequest.
		FilterCriteria filterCriteria = null;
		int filterIndex=0;
		for (Iterator it = candidate.getFilters().iterator(); it.hasNext();)
		{
			Filter filter = (Filter) it.next();
			filterCriteria = new FilterCriteria();
			// The stored index is 1-based, while lookups use the list position, which is 0-based.
			filterIndex++;
			filterCriteria.setFilterIndex(filterIndex);
			// For a global filter all criteria go to the global list whatever their field;
			// otherwise each name criterion takes a fixed slot, and a second criterion on the same
			// field in one filter replaces the first.
			if(filter.isGlobal())
			{
				for (Iterator its = filter.getCriterias().iterator(); its.hasNext();)
				{
					final Criteria globalcriteria = (Criteria) its.next();
					filterCriteria.getGlobalCriteria().add(globalcriteria);
				}
			}
			else
			{
				for (Iterator its = filter.getCriterias().iterator(); its.hasNext();)
				{
					final Criteria criteria = (Criteria) its.next();
					switch(criteria.getField().toString())
					{							
					case AUDIT_SERVICE_USER_LAST_NAME:						
						// Slots: user [login id, first name, last name], company [abbreviated
						// name, name]; criteria on other fields are not stored.
						filterCriteria.getUserCriteria()[2] = criteria;
						break;																	
												
					case AUDIT_SERVICE_USER_FIRST_NAME:
						filterCriteria.getUserCriteria()[1] = criteria;
						break;																			
							
					case AUDIT_SERVICE_COMPANY_NAME:
						filterCriteria.getCompanyCriteria()[1] = criteria;	
						break;		
						
					case AUDIT_SERVICE_USER_LOGIN_ID:
						filterCriteria.getUserCriteria()[0] = criteria;	
						break;
							
					case AUDIT_SERVICE_COMPANY_ABBV_NAME:
						filterCriteria.getCompanyCriteria()[0] = criteria;							
						break;
					}
					
				}
			}
			globalCriterias.add(filterCriteria);
		}
	}



	/**
	 * @param criteraString
	 * @param auditServiceColumn
	 * @param companyIdSetWithCompanyName
	 */
	private void getCriteriaModified(StringBuilder criteraString,String auditServiceColumn, Set<String> companyIdSetWithCompanyName)
	{
		// Joins the ids with a comma and a space, so ids 12 and 7 give user_id=in=(12, 7) in set
		// order; an empty set appends nothing, a case markInvalidArgument handles.
		if (!companyIdSetWithCompanyName.isEmpty())
		{
			criteraString.append(auditServiceColumn).append(RSQL_OPERATOR_IN);
			criteraString.append(new StringBuilder("(").append(String.join(", ", companyIdSetWithCompanyName)).append(")").toString());
		}	
	}



	/**
	 * @param filter
	 * @param criteria
	 * @param resultSet
	 */
	private void markInvalidArgument(Filter filter, Criteria criteria, Set<String> resultSet)
	{
		// Only a criterion with a value and no matching id sets the flag; an empty value, such as
		// an unset parameter, leaves the flag as it is, and nothing here clears it.
		String criteriaFieldApplicableValue = getFieldValue(criteria);
		//It indicates it is compared with the context value, so skipping the verification
		if(StringUtils.isEmpty(criteriaFieldApplicableValue))
		{
			//Just skipping it as this field or company has no value
			invalidFilterCriteria =invalidFilterCriteria;
		}
		else if(!StringUtils.isEmpty(criteriaFieldApplicableValue) &&resultSet.size() == 0)
		{
			invalidFilterCriteria=true;
			return ;
		}
		else if(!StringUtils.isEmpty(criteriaFieldApplicableValue) && resultSet.size() > 0) 
		{
			invalidFilterCriteria =invalidFilterCriteria;
		}
		
	}

	private boolean checkCompanyisInvalid(Set<String> resultSet, List<FilterCriteria> criteraList)
	{
		// Checks the global criteria of the last filter in the list that has any, against one id
		// taken from the set.
		boolean companyIsInvalid= true;
		List<Criteria> globalCriteriaList = null;
		for(FilterCriteria filterCriteria : criteraList)
		{
			if(!filterCriteria.getGlobalCriteria().isEmpty())
			{
				globalCriteriaList = filterCriteria.getGlobalCriteria();
			}
		}
		Optional<String> companyId = resultSet.stream().findFirst();
		// Without a found company the result follows the flag already set by markInvalidArgument.
		companyIsInvalid = !companyId.isPresent() && invalidFilterCriteria;
		
		//global conditon
		if(globalCriteriaList!=null && !globalCriteriaList.isEmpty() &&  companyId.isPresent())
		{
			for(Criteria globalCriteria:globalCriteriaList)
			{
				//If there is a value for company then only global value be considered
				if(StringUtils.isNotEmpty(getFieldValue(globalCriteria)))
				{
					// A global criterion with a value must equal the found company id as a string:
					// a company name resolving to 42 stays valid with global value 42, and with 17
					// it is invalid and the filter is dropped.
					companyIsInvalid= !StringUtils.equals(getFieldValue(globalCriteria), companyId.get());
					if(companyIsInvalid)
					{
						return companyIsInvalid;
					}
				}				
			}		
		}
		return companyIsInvalid;
		
	}



	/**
	 * @param criteraString
	 * @param criteria
	 * @param fieldValue
	 * @throws ParseException 
	 */
	private void getDateRange(StringBuilder criteraString, Criteria criteria,
			String fieldValue) throws ParseException
	{
		if (StringUtils.isNotEmpty(fieldValue))
		{
			// Start of the day: the dd/MM/yyyy value becomes yyyy-MM-ddT00:00:00, and dateMax is
			// the same day at T23:59:59.
			String dateMin = getAuditDatePattern(fieldValue);
			Date reportDateTime = new SimpleDateFormat(REPORT_DESIGNER_INPUT_DATE_TIME_PATTERN).parse(fieldValue);					
				
			DateFormat auditMaxDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String dateMax = auditMaxDateFormat.format(reportDateTime) + "T23:59:59";
			
			if(criteria.getComparison().toString().equals(RD_EQUAL))
			{
				// The field name is already in the builder from getValue, so equal becomes
				// date_time=ge=<day>T00:00:00;date_time=le=<day>T23:59:59.
				criteraString.append(
						rsqlOperatorMap.get(RD_SUPERIOR_OR_EQUAL) + dateMin);		
				criteraString.append(RSQL_OPERATOR_AND).append(criteria.getField()). 
				append(rsqlOperatorMap.get(RD_INFERIOR_OR_EQUAL)).append(dateMax);
			}				
			else 
			{
				criteraString.append(
						rsqlOperatorMap.get(RD_INFERIOR) + dateMin);		
				// For different, an opening parenthesis goes before the field name getValue wrote,
				// giving (date_time=lt=<day>T00:00:00,date_time=gt=<day>T23:59:59), which keeps
				// the OR grouped inside the surrounding AND chain; lastIndexOf finds this
				// criterion's name because createRequest empties the builder after each criterion.
				criteraString.insert(criteraString.lastIndexOf(criteria.getField().toString()), "(");
				criteraString.append(RSQL_OPERATOR_OR).append(criteria.getField()). 
				append(rsqlOperatorMap.get(RD_SUPERIOR)).append(dateMax).append(")");
			}
		}	
	}



	/**
	 * This will get user defined value and context value
	 * @param criteraString
	 * @param criteria
	 * @return
	 */
	private String getValue(StringBuilder criteraString, Criteria criteria)
	{
		String effectiveValue = null;
		// A parameter value is looked up by name in the list's parameters; a missing parameter
		// counts as an empty value, which makes callers drop the criterion.
		if (criteria.getValue() instanceof ParameterValue) 
		{
			if (listDef.getParameters().get(criteria.getValue().toString()) != null) 
			{
				effectiveValue = listDef.getParameters().get(criteria.getValue().toString()).toString();
			} 
			else 
			{
				effectiveValue = "";
			}
		} 
		else {
			effectiveValue = criteria.getValue().toString();
		}
		
		// Appending the field name only for a non-empty value lets callers test the returned value
		// and then append operator and value right after it.
		if (StringUtils.isNotEmpty(effectiveValue)) 
		{
			criteraString.append(criteria.getField());				
		}	
		return effectiveValue;
	}

	
	/**
	 * This will get only value defined
	 * @param criteria
	 * @return
	 */
	private String getFieldValue(Criteria criteria)
	{
		String effectiveValue = null;
		// A null criterion gives null; unlike getValue nothing is appended, so callers write their
		// own column name.
		if(criteria !=null)
		{		
		if (criteria.getValue() instanceof ParameterValue) 
		{
			if (listDef.getParameters().get(criteria.getValue().toString()) != null) 
			{
				effectiveValue = listDef.getParameters().get(criteria.getValue().toString()).toString();
			} 
			else 
			{
				effectiveValue = "";
			}
		} 
		else {
			effectiveValue = criteria.getValue().toString();
		}
				
		}		
		return effectiveValue;
	}


	/**
	 * @param dateTime
	 * @return
	 * @throws ParseException
	 */
	private String getAuditDatePattern(String dateTime) throws ParseException
	{
		// Parses the designer date and reformats it for the service, so the result always has time
		// 00:00:00; an unparsable value throws ParseException, which createRequest wraps in
		// GTPException.
		Date reportDateTime = new SimpleDateFormat(REPORT_DESIGNER_INPUT_DATE_TIME_PATTERN).parse(dateTime);
		DateFormat auditDateFormat = new SimpleDateFormat(AUDIT_DATE_TIME_PATTERN);
		return auditDateFormat.format(reportDateTime);
	}
	
	
	/**
	 * This will prepare query for sorting and grouping condition
	 * @return
	 */
	private String createRsqlSortString()
	{
		StringBuilder rsqlSortString = new StringBuilder();
		
		String groupColumnName = "";
		
		// Only the first group column is considered; it becomes an ascending sort when its service
		// name is in validGroupColumnNames2, otherwise groupColumnName keeps the raw report name
		// and adds no clause.
		if(listDef.getRootGroup().getColumns() != null && listDef.getRootGroup().getColumns().size() > 0)
		{
			groupColumnName = listDef.getRootGroup().getColumns().get(0).toString();
			if(validGroupColumnNames2.contains(auditSortAndGroupFieldsMap.get(groupColumnName)))
		 	{
			 groupColumnName = auditSortAndGroupFieldsMap.get(groupColumnName);
			 // Rewrites a report name to a dotted path, so AuditItem@context would become
			 // items.context.
			 groupColumnName = groupColumnName.replaceAll("AuditItem", "items");
			 groupColumnName = groupColumnName.replace('@', '.');
			 rsqlSortString.append(groupColumnName).append("+").append("asc");
		 	}
		}
		
		// A user-selected order counts when an order column is set, and it takes
		// precedence over the default order.
		String userSelectedOrderColumnName = listDef.getOrderColumn() != null ?
				 listDef.getOrderColumn().getName():"";
		String userSelectedOrderType = listDef.getOrderColumn() != null ?
				 listDef.getOrderType():"";		
		
		String defaultOrderColumn = listDef.getDefaultOrder();
		String defaultOrderType = listDef.getDefaultOrderType();
		
		
		// When the mapped group column equals the mapped default order column, the group clause is
		// cleared and only the order clause built below is kept.
		if(groupColumnName.equals(auditSortAndGroupFieldsMap.get(defaultOrderColumn)))
		{
			//If the grouping column and order column is same in RD then we need to reset the buffer 
			rsqlSortString = new StringBuilder();
		}
		
		String orderColumn = "";
		String orderType = "";
		if(StringUtils.isEmpty(defaultOrderColumn) && StringUtils.isEmpty(userSelectedOrderColumnName))
		{
			return rsqlSortString.toString();
		}
		else
		{
			if(StringUtils.isEmpty(userSelectedOrderColumnName))
			{
				orderColumn = auditSortAndGroupFieldsMap.get(defaultOrderColumn);
				orderType = defaultOrderType;
			}
			else
			{
				orderColumn = auditSortAndGroupFieldsMap.get(userSelectedOrderColumnName);
				orderType = userSelectedOrderType;
			}
		}
		
		// An order column outside validSortColumnNames2, including one with no mapping, is ignored
		// and only the group clause is returned.
		if(!validSortColumnNames2.contains(orderColumn))
		 {
			return rsqlSortString.toString();
		}
		
		orderColumn = orderColumn.replaceAll("AuditItem", "items");
		orderColumn = orderColumn.replace('@', '.');
		
		if (rsqlSortString.length() > 0)
		{
			rsqlSortString.append(RSQL_OPERATOR_AND);
		}
		// Only "a", in either case, means ascending; any other order type sorts descending.
		// Grouping by User@login_id with order date_time and type d gives
		// user_id+asc;date_time+desc.
		if("a".equalsIgnoreCase(orderType))
		{
			rsqlSortString.append(orderColumn).append("+").append("asc");
		}
		else
		{
			rsqlSortString.append(orderColumn).append("+").append("desc");
		}
		
		return rsqlSortString.toString();
	}

	/**
	 * Nothing to release: the database connection is closed in createRequest and the records are
	 * held in memory.
	 */
	@Override
	public void close() throws IOException
	{
		// implemented because of the interface

	}

	@Override
	public boolean isOrdered()
	{
		// we enforce the order
		return true;
	}

	@Override
	public boolean isPaginated() {
		return isPagianted;
	}

	@Override
	public Record read() throws IOException
	{
		// Zero rows, set for huge lists or when the service reported no matches, ends reading at
		// once.
		if (listDef.numberOfRows == 0)
		{
			return null;
		}
		Record response = null;
		try
		{
			// Returns null once the cached records are used up, which marks the end of the source.
			if (cursor >= auditList.size())
			{
				return null;
			}
			response = (Record) auditList.get(cursor);
			cursor++;
		}
		catch (final Exception e)
		{
			LOG.error("Error while reading a record.", e);
			throw new IOException("Error while reading a record: " + e.getMessage(), e);
		}
		return response;
	}

	@Override
	public void setListdef(ListDef listDef)
	{
		// Only replaces the reference; the records were built from the list definition given to
		// the constructor, and no new fetch happens.
		this.listDef = listDef;

	}

	public RunData getRunData()
	{
		return runData;
	}

	@Override
	public void setRundata(RunData runData)
	{
		// Only replaces the reference; the search and the records were built in the constructor
		// and are not rebuilt.
		this.runData = runData;
	}
	
	/**
	 * @param connection
	 * @param criteria
	 * @throws Exception
	 */
	private void retrieveUserId(Connection connection, Criteria criteria, List<FilterCriteria> filterCriterias, int filterIndex, Set<String> userIdSet, boolean isGlobalCriteria)
			throws Exception
	{
		// get the operator
		final String opern = criteria.getComparison().toString();

		List<Object> bindvalues = new ArrayList<>();
		String contextFlag = "user";
		// The query selects USER_ID from GTP_USER; an empty query, for a criterion with no value
		// that is not a null check, leaves userIdSet unchanged.
		String query = buildQuery(criteria, opern, "USER_ID", "GTP_USER", filterCriterias, filterIndex, bindvalues, contextFlag , isGlobalCriteria);
		

		// execute the query
		if (StringUtils.isNotEmpty(query))
		{
			executeQuery(connection, query, bindvalues, userIdSet);
		}
	}
	
	
	/**
	 * @param criteria
	 * @param opern
	 * @param keyField
	 * @param tableName
	 * @param contextFlag
	 */
	private String buildQuery(Criteria criteria, String opern, String keyField, String tableName, List<FilterCriteria> filterCriterias, int filterIndex, List<Object> bindvalues, String contextFlag , boolean isGlobalCriteria)
	{
		// get the value matching fields
		String criteriaFieldApplicableValue = getFieldValue(criteria);
		
		// Every condition appended later ends with " AND ", and the last one is cut off on return.
		StringBuilder query = new StringBuilder(new StringBuilder("SELECT ").append(keyField).append(" FROM ").append(tableName).append(" WHERE ").toString());	
		
		// A null check on this criterion builds the query from the null-check criteria of the
		// filter; otherwise it uses all criteria of the filter that have values; with neither, the
		// query is emptied so no lookup runs.
		if(opern.equals(RD_IS_NULL) || opern.equals(RD_IS_NOT_NULL))
        {
			frameQueryForEmptyOperation(query, filterCriterias, filterIndex , contextFlag, isGlobalCriteria);
        }
		else if(StringUtils.isNotEmpty(criteriaFieldApplicableValue))
		{
			frameQueryForNonEmptyOperation(query, filterCriterias, filterIndex, bindvalues, contextFlag , isGlobalCriteria);
		}
		else
		{
			query.setLength(0);
		}
		
		// Cuts the query at its last AND: WHERE FIRST_NAME = ? AND LAST_NAME LIKE  ? AND becomes
		// WHERE FIRST_NAME = ? AND LAST_NAME LIKE  ? with a trailing space.
		return StringUtils.isNotEmpty(query.toString())? query.substring(0, query.lastIndexOf("AND")):query.toString();
	}


	/**
	 * @param query
	 * @param filterCriterias
	 * @param filterIndex
	 */
	private void frameQueryForNonEmptyOperation(StringBuilder query, List<FilterCriteria> filterCriterias, int filterIndex, List<Object> bindvalues, String contextFlag , boolean isGlobalCriteria)
	{
		FilterCriteria filterCritera =  filterCriterias.get(filterIndex);
		Criteria[] applicableCriterias = null;
		if(isGlobalCriteria)
		{
			applicableCriterias = filterCritera.getGlobalCriteria().toArray(new Criteria[0]);
		}
		else
		{
			// contextFlag "user" picks the three user slots and anything else the two company
			// slots, as filled by getAllCriterias for the same filter.
			applicableCriterias = contextFlag.equals("user")? filterCritera.getUserCriteria():filterCritera.getCompanyCriteria();
		}
		for(Criteria userCritera : applicableCriterias)
		{
			if(userCritera != null)
			{
			 String criteriaFieldApplicableValue = getFieldValue(userCritera);
			 switch(userCritera.getComparison().toString())
			 {
					case RD_DIFFERENT:
						
						if(StringUtils.isNotEmpty(criteriaFieldApplicableValue))
						{
							// "different" also matches rows where the column is NULL, because SQL
							// <> is never true against NULL.
							query.append("(" + dbFieldMap.get(userCritera.getField().toString()) + " <> ? OR "
							+ dbFieldMap.get(userCritera.getField().toString()) + " IS NULL) AND ");
							bindvalues.add(criteriaFieldApplicableValue);
						}	
						break;
						
					case RD_NOT_LIKE:
						
						if(StringUtils.isNotEmpty(criteriaFieldApplicableValue))
						{
						query.append("(" + dbFieldMap.get(userCritera.getField().toString()) + " NOT LIKE  ? OR "
								+ dbFieldMap.get(userCritera.getField().toString()) + " IS NULL) AND ");
						// Both like forms wrap the bound value in % for a contains match; the
						// value is bound as a parameter, not written into the SQL.
						bindvalues.add("%" + criteriaFieldApplicableValue + "%");
						}
						break;
					case RD_LIKE:
						
						if(StringUtils.isNotEmpty(criteriaFieldApplicableValue))
						{
						query.append(dbFieldMap.get(userCritera.getField().toString()) + " LIKE  ? AND ");
						bindvalues.add("%" + criteriaFieldApplicableValue + "%");
						}
						break;
						
					// Every other comparison, including inferior and superior, becomes an equality
					// test.
					default:
						
						if(StringUtils.isNotEmpty(criteriaFieldApplicableValue))
						{
							query.append(dbFieldMap.get(userCritera.getField().toString())).append(" = ? AND ");
							// Bind values are added in the same order as their ? placeholders,
							// which executeQuery relies on when binding.
							bindvalues.add(criteriaFieldApplicableValue);
						}
						
						break;
			    } 				
			}			
		}
	}


	/**
	 * @param query
	 * @param filterCriterias
	 * @param filterIndex
	 */
	private void frameQueryForEmptyOperation(StringBuilder query, List<FilterCriteria> filterCriterias, int filterIndex , String contextFlag , boolean isGlobalCriteria)
	{
		FilterCriteria filterCritera =  filterCriterias.get(filterIndex);
		Criteria[] applicableCriterias = null;
		if(isGlobalCriteria)
		{
			applicableCriterias = filterCritera.getGlobalCriteria().toArray(new Criteria[0]);
		}
		else
		{
			applicableCriterias = contextFlag.equals("user")? filterCritera.getUserCriteria():filterCritera.getCompanyCriteria();
		}
		for(Criteria userCritera : applicableCriterias)
		{
			if(userCritera != null)
			{			
			switch(userCritera.getComparison().toString())
			 {				
				// Null checks bind nothing; criteria with other comparisons in the same filter are
				// left out of this query.
				case RD_IS_NULL:
					query.append(dbFieldMap.get(userCritera.getField().toString()) + " IS NULL AND ");						
					break;
				case RD_IS_NOT_NULL:
					query.append(dbFieldMap.get(userCritera.getField().toString()) + " IS NOT NULL AND ");				
					break;
					default:
										
					break;
			}
		} 
		}		
	}
	
	
	
	/**
	 * @param connection
	 * @param query
	 * @param resultIdSet
	 * @throws Exception
	 */
	private void executeQuery(Connection connection, String query, List<Object> bindvalues , Set<String> resultIdSet)
			throws Exception
	{
		PreparedStatement statement= null;
		ResultSet resultSet = null;
		try
		{
			// execute the query
			statement = connection.prepareStatement(query);
			Utils.bindValueToPreparedStatement(statement, bindvalues);
			resultSet = statement.executeQuery(); 
			
			// collect the ids
			while (resultSet.next())
			{
				// Each id is read from the first column as a BigDecimal and stored as its string,
				// so 1005 becomes "1005"; the set drops duplicates.
				resultIdSet.add(resultSet.getBigDecimal(1).toString());
			}
			resultSet.close();

		}
		catch (final Exception e)
		{

			LOG.error(e.toString(), e);
			// Any SQL failure is logged and rethrown with this cause, which createRequest then
			// wraps in GTPException.
			throw new Exception("Exception while retrieving the user ", e);
		}
		finally
		{
			Utils.closeResources(resultSet);
			Utils.closeResources(statement);
		}
	}
	
	/**
	 * Retrieves the company ids matching the criteria.
	 *
	 * @param connection the connection
	 * @param criteria the criteria
	 * @param filterCriterias 
	 * @param filterIndex 
	 * @param companyIdSet 
	 * @throws Exception the exception
	 */
	public void retrieveCompanyId(final Connection connection, final Criteria criteria, List<FilterCriteria> filterCriterias, int filterIndex, Set<String> companyIdSet , boolean isGlobalCriteria)
			throws Exception
	{
		// get the operator
		final String opern = criteria.getComparison().toString();

		List<Object> bindvalues = new ArrayList<>();
		String contextFlag = "company";		
		// Same flow as retrieveUserId, but selecting COMPANY_ID from GTP_COMPANY with the company
		// slots of the filter.
		String query = buildQuery(criteria, opern, "COMPANY_ID", "GTP_COMPANY", filterCriterias, filterIndex, bindvalues , contextFlag , isGlobalCriteria);
		
		// execute the query
		if (StringUtils.isNotEmpty(query))
		{
			executeQuery(connection, query, bindvalues, companyIdSet);
		}
	}
	
	
	/*
	 * Retrieve Company IDs of banks from the owner ID
	 * @param connection
	 * @param ownerId
	 * @return
	 * @throws Exception
	 */
	public String retrieveCompanyIdsOfBanksFromOwnerId(Connection connection, final String ownerId)
            throws Exception
    {
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String query = null;
        List<Object> bindVarList = new ArrayList<>();
        String companiesString = null;
        try
        {
            // Companies owned by ownerId whose TYPE is bound to "01".
            query = "select COMPANY_ID from GTP_COMPANY where OWNER_ID = ? and TYPE = ?";
            bindVarList.add(ownerId);
            bindVarList.add("01");
            stmt = connection.prepareStatement(query);
            Utils.bindValueToPreparedStatement(stmt, bindVarList);
            rset = stmt.executeQuery();
            final StringBuilder sb = new StringBuilder();
            while (rset.next())
            {
                final BigDecimal userId = rset.getBigDecimal("company_id");
                sb.append(userId).append(",");
            }
            rset.close();
            stmt.close();
            companiesString = sb.toString();
            if (StringUtils.isNotEmpty(companiesString))
            {
                // Drops the trailing comma, so ids 12 and 15 give "12,15"; with no rows the empty
                // string is returned, which the caller treats as no ids.
                companiesString = companiesString.substring(0, companiesString.length() - 1);
            }
            return companiesString;
        }
        catch (final Exception e)
        {
            LOG.error("Error getting company details", e);
            throw e;
        }
        finally
        {
        	Utils.closeResources(rset);
        	Utils.closeResources(stmt);
        }
    }
	
	/*
	 * Retrieve customer company IDs belonging to the owner ID
	 * @param connection
	 * @param ownerId
	 * @return companyIds
	 * @throws Exception
	 */
	public String retrieveCustomerCompanyIdsFromOwnerId(Connection connection, final String ownerId)
            throws Exception
    {
        PreparedStatement stmt = null;
        ResultSet rset = null;
        String query = null;
        List<Object> bindVarList = new ArrayList<>();
        String companiesString = null;
        try
        {
            // Companies owned by ownerId whose TYPE is one of three bound codes; the ids come back
            // comma-joined as in retrieveCompanyIdsOfBanksFromOwnerId.
            query = "select COMPANY_ID from GTP_COMPANY where OWNER_ID = ? and TYPE in (? ,? ,?)";
            bindVarList.add(ownerId);
            bindVarList.add("03");
            bindVarList.add("04");
            bindVarList.add("06");
            stmt = connection.prepareStatement(query);
            Utils.bindValueToPreparedStatement(stmt, bindVarList);
            rset = stmt.executeQuery();
            final StringBuilder sb = new StringBuilder();
            while (rset.next())
            {
                final BigDecimal userId = rset.getBigDecimal("company_id");
                sb.append(userId).append(",");
            }
            rset.close();
            stmt.close();
            companiesString = sb.toString();
            if (StringUtils.isNotEmpty(companiesString))
            {
                companiesString = companiesString.substring(0, companiesString.length() - 1);
            }
            return companiesString;
        }
        catch (final Exception e)
        {
            LOG.error("Error getting company details", e);
            throw e;
        }
        finally
        {
        	Utils.closeResources(rset);
        	Utils.closeResources(stmt);
        }
    }
	
	/**
	 * Per-filter grouping of name criteria, filled by getAllCriterias and read by the query
	 * builders for the filter at the same list position.
	 */
	private class FilterCriteria
	{
		/**
		 * Fixed slots keep each user or company field at a known position; an empty slot stays
		 * null and the query builders skip it.
		 */
		Criteria[] userCriteria = new Criteria[3];
		Criteria[] companyCriteria = new Criteria[2];
		List<Criteria> globalCriteria = new ArrayList<>();
		int filterIndex;
		
		public int getFilterIndex()
		{
			return filterIndex;
		}
		public void setFilterIndex(int filterIndex)
		{
			this.filterIndex = filterIndex;
		}
		public Criteria[] getUserCriteria()
		{
			return userCriteria;
		}
		public Criteria[] getCompanyCriteria()
		{
			return companyCriteria;
		}
		public List<Criteria> getGlobalCriteria()
		{
			return globalCriteria;
		}
	}
	
	/**
	 * One filter's AND-joined RSQL condition, collected per candidate and then ORed into the
	 * search string.
	 */
	private class FilterQuery
	{
		private String fileterQuery;
		private boolean filterisValid;
		
		public String getFileterQuery()
		{
			return fileterQuery;
		}
		public void setFileterQuery(String fileterQuery)
		{
			this.fileterQuery = fileterQuery;
		}
		public boolean isFilterisValid()
		{
			return filterisValid;
		}
		public void setFilterisValid(boolean filterisValid)
		{
			this.filterisValid = filterisValid;
		}
	}
}
