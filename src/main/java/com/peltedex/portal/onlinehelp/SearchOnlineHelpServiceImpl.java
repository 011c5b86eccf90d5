package com.peltedex.portal.onlinehelp;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Span;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.InitializationException;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.fetch.subphase.highlight.HighlightBuilder;
import org.elasticsearch.search.fetch.subphase.highlight.HighlightField;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.SortOrder;

/**
 * Serves online help sections and full-text search from the search engine. The shared index holds
 * most sections, and a per-language index holds the top sections and localised copies.
 */
public class SearchOnlineHelpServiceImpl extends TurbineBaseService implements SearchOnlineHelpService {

	private ElasticSearchTools eHLRC = null;

	private RestHighLevelClient rhlc = null;

	private String elasticSearchHost = JetspeedResources.getString("elasticsearch.host.name");

	private String elasticSearchPort = JetspeedResources.getString("elasticsearch.host.port");

	private String elasticSearchPort2 = JetspeedResources.getString("elasticsearch.host.secondaryport");

	private String elasticSearchProtocol = JetspeedResources.getString("elasticsearch.host.protocol");

	private String elasticSearchUser = JetspeedResources.getString("elasticsearch.host.user", "");

	private String elasticSearchPwd = JetspeedResources.getString("elasticsearch.host.password", "");

	private String indexName = "fcc-online-help";

	/**
	 * The user's help language is appended to this prefix, so French gives fcc-online-help-fr.
	 */
	private String indexName2 = "fcc-online-help-";

	// Maximum number of results that will be given back
	private static final int MAX_SEARCH_RESULTS_PER_PAGE = JetspeedResources.getInt("help.search.max.results");

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.turbine.services.TurbineBaseService#init()
	 */
	@Override
	public void init() throws InitializationException {
		eHLRC = new ElasticSearchTools();
		rhlc = eHLRC.createInstance(elasticSearchHost, elasticSearchPort, elasticSearchPort2, elasticSearchProtocol,
				elasticSearchUser, elasticSearchPwd);
		// Marks the service as initialised once the client exists, so it is ready to serve the
		// other methods.
		setInit(true);

	}

	@Override
	public String search(RunData data, String searchText) throws GTPException {
		SearchSourceBuilder sb = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		// A bool query holding a single should clause requires that clause to match, so this acts
		// as a plain match on content.
		boolQueryBuilder.should(QueryBuilders.matchQuery("content", searchText));
		sb.from(0);
		// The page size is the configured maximum plus 13, so a setting of 20 returns up to 33
		// hits.
		sb.size(MAX_SEARCH_RESULTS_PER_PAGE + 13);

		// Create highlighter
		HighlightBuilder hb = new HighlightBuilder();
		// Each hit gets at most one highlighted fragment of about 100 characters from content,
		// with matches wrapped in strong tags.
		hb.preTags("<strong>").postTags("</strong>").field("content", 100, 1);
		sb.highlighter(hb);
		sb.query(boolQueryBuilder);

		StringBuilder xmlResult = new StringBuilder();
		// search the index
		try {
			SearchResponse response = eHLRC.documentSearch(rhlc, indexName, sb);
			Map<String, Object> entry = null;
			xmlResult.append("<?xml version=\"1.0\"?>");
			xmlResult.append("<search_results>");
			// print out the results!
			for (SearchHit hit : response.getHits()) {
				entry = hit.getSourceAsMap();
				String id = entry.get("section_id").toString();
				xmlResult.append("<search_result>");
				xmlResult.append("<id>").append(id).append("</id>");
				xmlResult.append("<url><![CDATA[").append(getURL(data, id)).append("]]></url>");
				if (StringUtils.isNotBlank(hit.getHighlightFields().get("content").toString())) {
					String content = hit.getHighlightFields().get("content").toString();
					// The highlight field's string form wraps the text as "[content], fragments[["
					// plus text plus "]]", so cutting 22 characters from the front and 2 from the
					// end leaves only the fragment. The offsets hold only while the highlighted
					// field is named content. The regex then drops every tag except those whose
					// name begins with strong, so only the highlight markup survives inside the
					// CDATA block.
					xmlResult.append("<data><![CDATA[")
							.append(content.substring(22, content.length() - 2).replaceAll("(?i)<(?!(/?(strong)))[^>]*>",
									""))
							.append("]]></data>");
				}
				xmlResult.append("</search_result>");
			}
			xmlResult.append("</search_results>");
		} catch (IOException e) {
			throw new GTPException(e);
		}
		return xmlResult.toString();
	}

	public String getURL(RunData data, String id) throws GTPException {
		String sectionURLTree = "";
		HelpSection section;
		boolean hasAdminPermission = false;
		try {
			List sections = retrieveParents(Integer.parseInt(id), data);
			// Security check: If customer id=2, display nothing
			Iterator iterator = sections.iterator();
			while (iterator.hasNext()) {
				section = (HelpSection) iterator.next();
				// hasAdminPermission stays false here, so access rests on the bank role or on each
				// section's permission. One refused section anywhere in the chain blanks the whole
				// URL.
				if (!checkUserPermission(data, hasAdminPermission, section)) {
					return "";
				}
			}

			sectionURLTree = buildSectionNav(sections, data);
			return sectionURLTree;
		} catch (GTPException e) {
			throw new GTPException(null, "retrieveParents - failed", e);
		}

	}

	public boolean checkUserPermission(RunData data, boolean hasAdminPermission, HelpSection section) {
		// Because of operator precedence, bank users always pass. Customers pass only if the
		// section permission is blank or granted for their entities, and the section id is not 2.
		// A user who is neither bank nor customer is refused unless hasAdminPermission is true.
		if (hasAdminPermission
				|| GTPSecurity.isBank(data) //admin
				|| ((StringUtils.isBlank(section.getPermission()))
						|| (StringUtils.isNotBlank(section.getPermission())
								&& GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
										section.getPermission(), ((GTPUser) data.getUser()).getEntities())))
						&& section.getSection_id() != 2
						&& GTPSecurity.isCustomer(data)
				) { //user
			return true;
		}
		return false;
	}

	@Override
	public String buildSectionNav(RunData data, int id) throws GTPException {
		List sections;
		sections = retrieveParents(id, data);
		return buildSectionNav(sections, data);
	}

	public String buildSectionNav(List sectionsTree, RunData data) throws GTPException {

		StringBuilder nav = new StringBuilder();
		for (int i = 0; i < sectionsTree.size(); i++) {

			HelpSection aSection = (HelpSection) sectionsTree.get(i);
			RequestParametersSet paramsDisplaySet = null;
			paramsDisplaySet = new RequestParametersSet()
					.add(new RequestParameter("operation", "DISPLAY_FEATURES"))
					.add(new RequestParameter("option", "SECTIONS_MAINTENANCE"))
					.add(new RequestParameter("featureid", String.valueOf(aSection.getSection_id())));
			Boolean hasBankParent=false;
			// Each entry fetches its own chain again, so a path of n sections costs n extra chain
			// lookups.
			List parentSections = retrieveParents(aSection.getSection_id(), data);
			Iterator iterator=parentSections.iterator();
			while (iterator.hasNext()){
				HelpSection bSection = (HelpSection) iterator.next();
				if (bSection.getSection_id()==12){
					hasBankParent=true;
					break;
				}else{
					hasBankParent=false;
				}
			}

			// Non-customers see every section. Customers see no section with an id below 10, not
			// section 12, and not any section that has 12 in its chain.
			if ((aSection.getSection_id() >= 10 || !GTPSecurity.isCustomer(data))
				&& (! GTPSecurity.isCustomer(data) || (aSection.getSection_id() != 12 && ! hasBankParent))
						) {
				// Create ecs Anchor
			if (nav.length() > 0) {
				Span span = new Span();
				span.addElement(" &#187; ").setClass("section-nav-separator");
				nav.append(span);
			}
			A anchorDisplay = AnchorBuilder.newGETAnchor(aSection.getTitle(), "OnlineHelpScreen",
					paramsDisplaySet);
			nav.append(anchorDisplay);
			}
		}
		return nav.toString();
	}

	@Override
	public List retrieveParents(int id, RunData data) throws GTPException {
		List sectionTree = new ArrayList();
		// Builds the list of sections from the root down to the section with the given id
		String language = getLanguage(data);
		HelpSection childSection = retrieve(id, language);
		SearchSourceBuilder sb = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		// Only sections whose parent_id is at most the child's parent_id are fetched, up to 1000
		// of them. The upward walk can find an ancestor only if it falls inside this range.
		boolQueryBuilder.should(QueryBuilders.rangeQuery("parent_id").lte(childSection.getParent_id()));
		sb.from(0);
		sb.size(1000);
		sb.query(boolQueryBuilder);

		try {
			SearchResponse response = eHLRC.documentSearch(rhlc, indexName, sb);
			// Both searches reuse the same query, one on the shared index and one on the index for
			// the user's language.
			SearchResponse response2 = eHLRC.documentSearch(rhlc, indexName2.concat(language), sb);
			Map<String, Object> entry = null;
			// Create a map to hold sections
			HashMap sectionsById = new HashMap();
			HelpSection helpSection = null;
			for (SearchHit hit : response.getHits()) {
				entry = hit.getSourceAsMap();
				helpSection = new HelpSection();
				String sectionId = entry.get("section_id").toString();
				helpSection.setAccess_key((entry.get("access_key") != null) ? entry.get("access_key").toString() : "");
				helpSection.setContent((entry.get("content") != null) ? entry.get("content").toString() : "");
				helpSection.setDisplay_order(
						(entry.get("display_order") != null) ? Integer.parseInt(entry.get("display_order").toString())
								: 0);
				helpSection.setLanguage((entry.get("language") != null) ? entry.get("language").toString() : "");
				helpSection.setModified_by(
						(entry.get("modified_by") != null) ? Integer.parseInt(entry.get("modified_by").toString()) : 0);
				helpSection.setModified_date(
						(entry.get("modified_date") != null) ? getTimeStamp(entry.get("modified_date").toString())
								: null);
				helpSection.setParent_id((entry.get("parent_id") != null)
						? Integer.parseInt(entry.get("parent_id").toString()) : 0);
				helpSection.setPermission((entry.get("permission") != null) ? entry.get("permission").toString() : "");
				helpSection.setSave_type((entry.get("save_type") != null) ? entry.get("save_type").toString() : "");
				helpSection.setSection_id((entry.get("section_id") != null)
						? Integer.parseInt(entry.get("section_id").toString()) : 0);
				helpSection.setTitle((entry.get("title") != null) ? entry.get("title").toString() : "");
				helpSection
						.setUser_id((entry.get("user_id") != null) ? Integer.parseInt(entry.get("user_id").toString()) : 0);
				sectionsById.put(sectionId, helpSection);

			}
			// The language index is read after the shared one, so an entry with the same
			// section_id here replaces the shared entry in the map.
			for (SearchHit hit : response2.getHits()) {
				entry = hit.getSourceAsMap();
				helpSection = new HelpSection();
				String sectionId = entry.get("section_id").toString();
				helpSection.setAccess_key((entry.get("access_key") != null) ? entry.get("access_key").toString() : "");
				helpSection.setContent((entry.get("content") != null) ? entry.get("content").toString() : "");
				helpSection.setDisplay_order(
						(entry.get("display_order") != null) ? Integer.parseInt(entry.get("display_order").toString())
								: 0);
				helpSection.setLanguage((entry.get("language") != null) ? entry.get("language").toString() : "");
				helpSection.setModified_by(
						(entry.get("modified_by") != null) ? Integer.parseInt(entry.get("modified_by").toString()) : 0);
				helpSection.setModified_date(
						(entry.get("modified_date") != null) ? getTimeStamp(entry.get("modified_date").toString())
								: null);
				helpSection.setParent_id((entry.get("parent_id") != null)
						? Integer.parseInt(entry.get("parent_id").toString()) : 0);
				helpSection.setPermission((entry.get("permission") != null) ? entry.get("permission").toString() : "");
				helpSection.setSave_type((entry.get("save_type") != null) ? entry.get("save_type").toString() : "");
				helpSection.setSection_id((entry.get("section_id") != null)
						? Integer.parseInt(entry.get("section_id").toString()) : 0);
				helpSection.setTitle((entry.get("title") != null) ? entry.get("title").toString() : "");
				helpSection
						.setUser_id((entry.get("user_id") != null) ? Integer.parseInt(entry.get("user_id").toString()) : 0);
				sectionsById.put(sectionId, helpSection);

			}
			String parentId = Integer.toString(childSection.getParent_id());
			sectionTree.add(childSection);
			// Walks upward from the child's parent until an id has no fetched entry or the root is
			// reached. For example, child 45 with parent 20, 20 with parent 3, and 3 with parent 3
			// give 45, 20, 3, which the reverse turns into 3, 20, 45.
			while (sectionsById.containsKey(parentId)) {
				HelpSection parentSection = (HelpSection) sectionsById.get(parentId);
				sectionTree.add(parentSection);
				parentId = Integer.toString(parentSection.getParent_id());
				//In case the Root help section is reached, break the loop
				if (parentSection.getParent_id().equals(parentSection.getSection_id())) {
					break;
				}
			}
			Collections.reverse(sectionTree);
		} catch (IOException e) {
			throw new GTPException(null, "retrieveParents - failed", e);
		}
		return sectionTree;
	}

	/**
	 * Find in given section tree if there is a section with ID = 2
	 * 
	 * @param section:
	 *            Bean Section
	 * @param data:
	 *            RunData
	 * @return true if there is a parent with ID = 2, else false
	 * @throws GTPException:
	 *             Generic Portal Exception
	 */
	@Override
	public boolean isBank(HelpSection section, RunData data) throws GTPException {
		List parentSections = retrieveParents(section.getSection_id(), data);
		Iterator iterator = parentSections.iterator();
		HelpSection aSection;
		while (iterator.hasNext()) {
			aSection = (HelpSection) iterator.next();
			if (aSection.getSection_id() == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method converts the date string to a timestamp object
	 * 
	 * @param date:
	 *            Date as a String
	 * @returns Timestamp object
	 */
	public Timestamp getTimeStamp(String date) throws GTPException {
		Timestamp timestamp = null;

		if (StringUtils.isNotBlank(date)) {
			try {
				// A fresh SimpleDateFormat is built on each call because that class is not
				// thread-safe. The pattern requires milliseconds, and a value without them raises
				// GTPException. A blank input returns null.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
				Date parsedDate = dateFormat.parse(date);
				timestamp = new Timestamp(parsedDate.getTime());
			} catch (ParseException e) {
				throw new GTPException("Date Parsing failed", e);
			}
		}
		return timestamp;
	}

	/***
	 * Retrieves the current section together with its previous and next
	 * siblings, when they exist.
	 * 
	 * @param id
	 *            Id of the section
	 * @param data
	 *            RunData
	 * @return -If returned list length == 3 => both previous and next
	 *         sections exist -If returned list length == 2 => only next or
	 *         previous section exists -If returned list length == 1 => Neither
	 *         previous nor next section exists, only the current section
	 * @throws GTPException
	 *             : Generic Portal Exception
	 */
	@Override
	public List<HelpSection> retrievePrevNextSiblings(int id, RunData data)
			throws GTPException {
		String language = getLanguage(data);
		// The window follows the display_order sort of retrieveSiblings. An id not present among
		// the siblings yields an empty list.
		List<HelpSection> allSiblings = retrieveSiblings(this.retrieve(id, language).getParent_id());
		List siblings = new ArrayList();

		HelpSection aSection = null;
		int currentSectionId = this.retrieve(id, language).getSection_id();
		for (int i = 0; i < allSiblings.size(); i++) {
			aSection = allSiblings.get(i);

			// Adds the previous sibling, the current section and the next
			// sibling where they exist
			if (aSection.getSection_id() == currentSectionId) {
				if (((i - 1) >= 0)) {
					siblings.add(allSiblings.get(i - 1));
				}
				siblings.add(aSection);
				if (((i + 1) < allSiblings.size())) {
					siblings.add(allSiblings.get(i + 1));
				}
				break;
			}
		}
		return siblings;
	}

	/**
	 * @param parentId
	 *            Id of the parent section
	 * @return List of sections under the given parent, ordered by display order
	 * @throws GTPException
	 *             : Generic Portal Exception
	 */
	@Override
	public List<HelpSection> retrieveSiblings(int parentId)
			throws GTPException {
		SearchSourceBuilder sb = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		boolQueryBuilder.should(QueryBuilders.termQuery("parent_id", parentId));
		sb.query(boolQueryBuilder);
		// Ascending display_order defines which entries count as previous and next. With no size
		// set, the search engine's default of ten hits applies.
		sb.sort(new FieldSortBuilder("display_order").order(SortOrder.ASC));

		try {
			SearchResponse response = eHLRC.documentSearch(rhlc, indexName, sb);

			return eHLRC.convertResponseHitsToHelpSectionList(response);
		} catch (IOException e) {
			throw new GTPException(e);
		}
	}

	public String getLanguage(RunData data) {
		String helpLanguage = ((GTPUser) data.getUser()).getLanguage();
		// A user language missing from help.languages falls back to en, so index names are always
		// built from a configured language or en.
		String[] HELP_LANGUAGES = Turbine.getConfiguration().getStringArray("help.languages");
		Boolean flag = false;
		for (int counter = 0; counter < HELP_LANGUAGES.length; counter++) {
			if (helpLanguage.equals(HELP_LANGUAGES[counter])) {
				flag = true;
				break;
			}
		}
		if (!flag) {
			helpLanguage = "en";
		}
		return helpLanguage;
	}

	/**
	 * Returns all subsections of the section identified by the parent_section_id
	 * 
	 * @param parentSectionId
	 *            : Id of the parent section
	 * @param data
	 *            : RunData
	 * @return a list of sub sections for the parent section
	 * @throws GTPException
	 *             : Generic Portal Exception
	 */
	@Override
	public List<HelpSection> retrieveSubSectionsByParentId(int parentSectionId, RunData data)
			throws GTPException {
		String helpLanguage = getLanguage(data);
		SearchSourceBuilder sb = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		boolQueryBuilder.must(QueryBuilders.matchQuery("language", helpLanguage));
		boolQueryBuilder.must(QueryBuilders.matchQuery("parent_id", parentSectionId));
		sb.query(boolQueryBuilder);
		List<HelpSection> helpEntries = null;

		try {
			SearchResponse response = eHLRC.documentSearch(rhlc, indexName, sb);

			helpEntries = eHLRC.convertResponseHitsToHelpSectionList(response);
		} catch (IOException e) {
			throw new GTPException(e);
		}

		// The admin_help permission is checked once and applied to every subsection.
		boolean hasAdminPermission = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), "admin_help",
				((GTPUser) data.getUser()).getEntities());
		List<HelpSection> returnList = new ArrayList<HelpSection>();
		for (HelpSection helpSection : helpEntries) {
			// Customers never see a section titled Bank User Guide, compared without regard to
			// case, even when its permission check passes.
			if (eHLRC.checkUserPermission(data, hasAdminPermission, helpSection.getPermission(),
					helpSection.getSection_id())
					&& !(helpSection.getTitle().equalsIgnoreCase("Bank User Guide")
					   && GTPSecurity.isCustomer(data))) {
				returnList.add(helpSection);
			}
		}
		return returnList;
	}

	/**
	 * Returns the section whose ID matches the sectionId argument
	 * 
	 * @param sectionId
	 *            : Id of section to retrieve
	 * @param language
	 *            : Language of the section
	 * @return a Section object
	 * @throws GTPException
	 *             : Generic Portal Exception
	 */
	@Override
	public HelpSection retrieve(int sectionId, String language)
			throws GTPException {
		SearchSourceBuilder sb = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		boolQueryBuilder.should(QueryBuilders.termQuery("section_id", sectionId));
		sb.query(boolQueryBuilder);
		try {
			SearchResponse response;
			// Sections 0, 1 and 2 live only in the language-specific index; every other section is
			// read from the shared index.
			if (Arrays.asList(0, 1, 2).contains(sectionId)) {
				response = eHLRC.documentSearch(rhlc, indexName2.concat(language), sb);
			} else {
				response = eHLRC.documentSearch(rhlc, indexName, sb);
			}
			// An empty result raises IndexOutOfBoundsException rather than returning null.
			return eHLRC.convertResponseHitsToHelpSectionList(response).get(0);
		} catch (IOException e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Returns the section whose ID matches the sectionId argument
	 * 
	 * @param sectionId
	 *            : Id of section to retrieve
	 * @param data
	 *            : RunData
	 * @return a Section object
	 * @throws GTPException
	 *             : Generic Portal Exception
	 */
	@Override
	public HelpSection retrieve(int sectionId, RunData data)
			throws GTPException {
		String helpLanguage = getLanguage(data);
		SearchSourceBuilder sb = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		boolQueryBuilder.must(QueryBuilders.matchQuery("section_id", sectionId));
		boolQueryBuilder.must(QueryBuilders.matchQuery("language", helpLanguage));
		sb.query(boolQueryBuilder);
		try {
			SearchResponse response;
			if (Arrays.asList(0, 1, 2).contains(sectionId)) {
				response = eHLRC.documentSearch(rhlc, indexName2.concat(helpLanguage), sb);
			} else {
				response = eHLRC.documentSearch(rhlc, indexName, sb);
			}
			// Here the language is also matched inside the query, and the same index split by id
			// applies as in the other retrieve.
			return eHLRC.convertResponseHitsToHelpSectionList(response).get(0);
		} catch (IOException e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Returns the section whose access key matches the accessKey argument
	 * 
	 * @param accessKey:
	 *            Access Key argument
	 * @param onlineHelplanguage:
	 *            Language selected (not used, the user's help language applies)
	 * @param data:
	 *            RunData
	 * @param onlyDirectSubSections
	 *            not used
	 * @return a Section object
	 * @throws GTPException
	 *             : Generic Portal Exception
	 */
	@Override
	public HelpSection retrieve(String accessKey, String onlineHelplanguage, RunData data,
			boolean onlyDirectSubSections) throws GTPException {
		String helpLanguage = getLanguage(data);

		SearchSourceBuilder sb = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		boolQueryBuilder.must(QueryBuilders.matchQuery("access_key", accessKey));
		boolQueryBuilder.must(QueryBuilders.matchQuery("language", helpLanguage));
		sb.query(boolQueryBuilder);
		try {
			SearchResponse response = eHLRC.documentSearch(rhlc, indexName, sb);
			return eHLRC.convertResponseHitsToHelpSectionList(response).get(0);
		} catch (IOException e) {
			throw new GTPException(e);
		}
	}

	/**
	 * This method returns the online help sections in the user's help language.
	 * 
	 * @param data:
	 *            RunData
	 * @param hasAdminPermission:
	 *            true or false if user has admin permission
	 * @return a List of Help Sections
	 * @throws GTPException
	 *             : Generic Portal Exception
	 */
	@Override
	public List<HelpSection> retrieveTree(RunData data, boolean hasAdminPermission)
			throws GTPException {
		String helpLanguage = getLanguage(data);
		SearchSourceBuilder sb = new SearchSourceBuilder();
		BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
		boolQueryBuilder.should(QueryBuilders.matchQuery("language", helpLanguage));
		sb.query(boolQueryBuilder);
		sb.from(0);
		// At most 3000 sections are returned, and only those in the user's help language.
		sb.size(3000);
		try {
			SearchResponse response = eHLRC.documentSearch(rhlc, indexName, sb);
			return eHLRC.convertResponseHitsToHelpSectionList(response);
		} catch (IOException e) {
			throw new GTPException(e);
		}
	}

	/**
	 * Returns all direct subsections of the section identified by the sectionId
	 * 
	 * @param sectionId
	 *            : Id of the parent section
	 * @param data
	 *            : RunData
	 * @return List of all sub sections of sectionId
	 * @throws GTPException
	 *             : Generic Portal Exception
	 */
	@Override
	public List<HelpSection> retrieveDirectSubSections(int sectionId, RunData data)
			throws GTPException {
		return retrieveSubSectionsByParentId(sectionId, data);
	}
}
