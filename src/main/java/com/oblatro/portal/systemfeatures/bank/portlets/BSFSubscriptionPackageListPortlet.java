/*
 * Builds the subscription-package list screen and the JSON rows that fill its grid.
 * changeSubscriptionPackageMC renders a search form, a Dojo grid whose store URL points at the
 * bank search AJAX action, and an optional Add button. getSubscriptionPackageJSONMC loads the
 * current company's packages through retrieveAllBySearchCriteria, filters them when maker-checker
 * is on, and turns each one into a grid row with action links through getDisplayableList. The
 * static SCREEN_NAME is written on each page render and is read as a fallback when the JSON
 * request has no list_screen parameter. The makerCheckerEnabled snapshot decides the form size,
 * the retrieval class, the extra columns and which links are built.
 */
package com.oblatro.portal.systemfeatures.bank.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.GTPRequestActionBinder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackage;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFile;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageFileTnx;
import com.oblatro.portal.systemfeatures.common.SubscriptionPackageTnx;
import com.oblatro.portal.util.db.SearchCriteria;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list portlet representing all the data for a <code>SubscriptionPackage</code>
 * 
 */
public class BSFSubscriptionPackageListPortlet extends ActionPortlet
{

	/**
	 * Name of the screen the links point to
	 */
	private static String SCREEN_NAME = "";
	
	/**
	 * Sent as the ajaxoption value on the store URL and passed to getSearchForm as its request
	 * key, so the search form and the grid use the same request type.
	 */
	private static final String BANK_SUBSCRIPTION_PACKAGE_REQUEST = "BSUBSCRIPTION_PACKAGE";
	/**
	 * Built once when the class loads, from the context and servlet paths; the store URL adds its
	 * query parameters after this base.
	 */
	private static String GET_BANK_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath() + "/screen/AjaxScreen/action/BankSystemSearchAction";
	
	/**
	 * Read once when the instance is created; every branch in this class tests this snapshot
	 * rather than asking GTPSecurity again.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Default constructor
	 */
	public BSFSubscriptionPackageListPortlet()
	{
		// Do nothing
	}

	/**
	 * Generates a list element containing a the data for all
	 * <code>SubscriptionPackages</code>
	 * 
	 * @param data
	 *           the <code>RunData</code> context
	 * @return an <code>ElementContainer</code> containing the list
	 */
	public ElementContainer changeSubscriptionPackageMC(RunData data)
	{
		// The screen name belongs to this request. It is passed to the JSON request on the store
		// URL so that getDisplayableList builds its row anchors from the same screen. The static
		// field keeps it for a JSON request that does not name the list screen.
		final String SCREEN_NAME = data.getScreen();
		// Records this screen as the fallback that getDisplayableList uses when a request carries
		// no list_screen parameter; the field is static, so every instance shares it.
		BSFSubscriptionPackageListPortlet.SCREEN_NAME = SCREEN_NAME;
		// The user is read twice in this method: here for the language, and again from data for
		// the entity list in the permission check.
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final ElementContainer root = new ElementContainer();

		// Added before the grid, so the search panel comes first in the container.
		buildSearchFrom(data, language, root);

		// Defaults to an empty string, so the store URL always carries "option=" even when the
		// request has no option.
		final String option = data.getParameters().getString("option", "");
		
		//Define Store
		final DataStore store = new ItemFileReadStore("bankSubscriptionPackageStore", GET_BANK_DATA_URL + "?ajaxoption=" + BANK_SUBSCRIPTION_PACKAGE_REQUEST + "&option=" + option + "&list_screen=" + SCREEN_NAME);

		// Build Grid
		final List excludedHeaders = new ArrayList();

		// The factory picks the header set from the key passed here; the exclusion list is empty,
		// so no column is removed.
		final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(
				12,
				excludedHeaders, language);

		// All three texts are localized with the user's language; the grid shows them as its table
		// summary, its empty-list message and its loading message.
		final Map gridAttributes = new HashMap();

		gridAttributes.put("summary", Localization.getString(language, "TABLE_CAPTION_SUBSCRIPTION_PACKAGE_LIST"));
		
		gridAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_SUBSCRIPTION_PACKAGE_DATA"));

		gridAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_SUBSCRIPTION_PACKAGE_DATA"));

		//do not trigger sorting on the fourth column
		gridAttributes.put("canSort",
				"oblatro.grid.noSortOnFourthColumn");
		
		// The grid is bound to the store built above, so its rows come from the store's AJAX URL
		// and not from this render.
		final EnhancedDataGrid grid = new EnhancedDataGrid("bankSubscriptionPackageGrid",
				store, headers, gridAttributes);
		root.addElement(grid);
		
		// Build Action Links
		
		final RequestParametersSet paramsAddSet = new RequestParametersSet()
				.add(new RequestParameter("operation", "ADD_FEATURES"))
				.add(new RequestParameter("option", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC"));
		
		// The Add button is shown only when the user's ACL grants the permission that the binder
		// derives from this screen plus operation=ADD_FEATURES and
		// option=SUBSCRIPTION_PACKAGE_MAINTENANCE_MC, checked against the user's entities.
		if(GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(),
				GTPRequestActionBinder.getPermissionFromParameters(
						SCREEN_NAME, paramsAddSet),
						((GTPUser) data.getUser()).getEntities()))
		{
			// The wrapper is created only when permission is granted, so a user without it gets no
			// empty action bar.
			final Div actions = new Div();
			actions.setClass("widgetContainer portlet-list-screen-button");
			final DojoButton addButton = new DojoButton(Localization.getGTPString(language,
					"TABLE_ADD_NEW_SUBSCRIPTION_PACKAGE"));

			// The anchor is used only to produce a GET href for the same screen and parameters;
			// the anchor itself is never added to the page.
			final A anchorAdd = AnchorBuilder.newGETAnchor(addButton, SCREEN_NAME, paramsAddSet);
			// Copying the href into onClick makes the button navigate like the link would.
			addButton.addAttribute("onClick", "location.href='"+ anchorAdd.getAttribute("href") +"'");
			actions.addElement(addButton);
			
			root.addElement(actions);
		}
		
		// Holds the search form and the grid, plus the action div only when the permission check
		// passed.
		return root;
	}
	
	/**
	 * Returns a JSON object containing the subscription packages matching
	 * the search criteria
	 * 
	 * @param data
	 *           the <code>RunData</code> object representing the request
	 * @return <pre>
	 * {identifier:'SUBSCRIPTION_PACKAGE_CODE',label:'ENTITY',items: [  
	 *            { SUBSCRIPTION_PACKAGE_CODE: 'PKG01', SUBSCRIPTION_PACKAGE_DESCRIPTION: 'Sample package', ..., ACTION : ''  }    
	 *        ]}
	 * </pre>
	 */
	public JSONObject getSubscriptionPackageJSONMC(RunData data) 
	{
		//Init
		StringBuilder query          = new StringBuilder();
		
		// Retrieve the request data
		final GTPUser user = (GTPUser) data.getUser();
		// Used only to localize the error in the catch block.
		final String language = user.getLanguage();
		
		// Created outside the try, so the caller always gets an object. If formatting fails,
		// identifier and label may already be set without items.
		final JSONObject boRefJson = new JSONObject();
		
		//Get parameters
		final String searchSubscriptionCode = data.getParameters().getString("subscription_code");
		
		// Any exception from retrieval, filtering or row formatting ends up in the single catch
		// below.
		try
		{
			//Search All subscription package
			SubscriptionPackageFile subscriptionPackageFile = null;
			// retrieve summary data
			subscriptionPackageFile = retrieveAllBySearchCriteria(user,searchSubscriptionCode);

			//filter list to display maker checker/own entity 
			List subscriptionPackageList = subscriptionPackageFile.getSubscriptionPackageList();
			
			// Only with maker-checker on is the list passed to the bulk filter. The same list
			// reference is then written back to the file object, and getDisplayableList reads it
			// from there.
			if(makerCheckerEnabled){
				//filter list to display maker checker only and maker company
				MakerCheckerTools.filterOnSearchCriteriaBulk(data,makerCheckerEnabled, subscriptionPackageList);
			}
			subscriptionPackageFile.setSubscriptionPackageList(subscriptionPackageList);
					
			// A Dojo ItemFileReadStore needs every identifier value to be unique, so two rows with
			// the same package code would clash in the store.
			boRefJson.put("identifier", "SUBSCRIPTION_PACKAGE_CODE");
			boRefJson.put("label", "ENTITY");	
			JSONArray refIdsArr = getDisplayableList(data, subscriptionPackageFile);
			boRefJson.put("items", refIdsArr); 
		} 
		catch (Exception e) 
		{
			// query is never appended inside the try, so every failure produces the message "Get
			// Subscription Package JSON (??).".
			if(query.length() == 0){
				query = query.append("??");
			}
			final String error = new StringBuilder()
			.append("Get Subscription Package JSON (")
			.append(query.toString())
			.append(").")
			.toString();
			// The error is logged and rendered through GTPException, but the method still returns
			// boRefJson rather than the error element.
			new GTPException(data,error,e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
		
		return boRefJson;	
	}
	
	/*
	 * Method Builds the Search panel on the list of Subscription Package screen
	 */ 

	private void buildSearchFrom(final RunData data, final String language, final ElementContainer root)
	{
		
		// The row count must match what is filled in below; a smaller array would fail when the
		// common maker-checker rows are written.
		FormFieldRow[] searchFormRows = null;
		
		// With maker-checker on, three slots are made: slot 0 for the code field, and slots from
		// index 1 onward for buildSearchFormCommon.
		if (makerCheckerEnabled){
			// Build Search form with status and Maker User
			searchFormRows = new FormFieldRow[3];
		}
		else{
			searchFormRows = new FormFieldRow[1];
		}

		//Subscription Package Code
		final FormFieldRow referenceRow = new FormFieldRow("subscription_code",Localization.getGTPString(language, "SUBSCRIPTION_PACKAGE_CODE"));
		// The field name must stay subscription_code, because getSubscriptionPackageJSONMC reads
		// the search value from that parameter.
		final TextBox reference = new TextBox("subscription_code");
		// The display width and the input limit are both 20 characters.
		reference.addAttribute("size", "20");
		reference.addAttribute("maxlength", "20");
		referenceRow.addElement(reference);
		searchFormRows[0] = referenceRow;
		if (makerCheckerEnabled){
		// The start index 1 keeps the code row at slot 0 intact.
		MakerCheckerTools.buildSearchFormCommon(language, searchFormRows, 1,null);
		}
	
		// Built with the same request key as the grid store, so a search targets the
		// subscription-package data.
		root.addElement(getSearchForm(searchFormRows, BANK_SUBSCRIPTION_PACKAGE_REQUEST, data, false));
		
	}
	
	/**
	 * Returns a JSON list created on the basis of a list of subscription packages
	 * 
	 * @param data
	 *           the <code>RunData</code> object representing the request
	 * @param subscriptionPackageFile
	 *           the list of subscription package or the subscription package XML object
	 * @return the formatted JSONArray
	 */
	private JSONArray getDisplayableList(RunData data, SubscriptionPackageFile subscriptionPackageFile) throws Exception
	{

		// Rows are appended in the order the list iterator returns the packages; no sorting is
		// done here.
		final JSONArray refIdsArr = new JSONArray();

		//Retrieve the request data
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		// A list_screen parameter on the request wins; otherwise the screen last recorded by
		// changeSubscriptionPackageMC is used for every link.
		final String SCREEN_NAME = data.getParameters().getString("list_screen", BSFSubscriptionPackageListPortlet.SCREEN_NAME);
		
		//Display data required
		String subscriptionCode = "&nbsp;";
		// These starting values are always overwritten inside the loop before being used.
		String subscriptionDescription = "&nbsp;";
		String creationDate = "&nbsp;";
		String lastMaintenanceDate = "&nbsp;";
		String lastMaintenanceUserName = "&nbsp;";
		// packageId and tnxId are only meaningful for the current item; tnxId stays null for plain
		// packages.
		int packageId = 0;
		String tnxId = null;
		
		// Items can be SubscriptionPackageTnx or SubscriptionPackage; the type is decided per item
		// by instanceof, not by the maker-checker flag.
		Iterator itr = subscriptionPackageFile.getSubscriptionPackageList().iterator();
		SubscriptionPackageTnx subscriptionPackageTnx = null;
		SubscriptionPackage subscriptionPackage = null;
		Object objSubscriptionPackage ;
		while(itr.hasNext())
		{
			
			// Every display field is reset for each item so values from the previous row never
			// carry over. "&nbsp;" keeps empty grid cells from collapsing when rendered as HTML.
			subscriptionCode = "&nbsp;";
			subscriptionDescription = "&nbsp;";
			creationDate = "&nbsp;";
			lastMaintenanceDate = "&nbsp;";
			lastMaintenanceUserName = "&nbsp;";
			packageId = 0;
			tnxId = null;
			
			objSubscriptionPackage = itr.next();
			
			// Only the transaction type supplies a tnx id, which the workflow links further down
			// need.
			if (objSubscriptionPackage instanceof SubscriptionPackageTnx) {

				subscriptionPackageTnx = (SubscriptionPackageTnx) objSubscriptionPackage;
				packageId = subscriptionPackageTnx.getPackage_id().getValue();
				tnxId = subscriptionPackageTnx.getTnx_id().getValue();
				subscriptionCode = subscriptionPackageTnx.getSubscription_code().getValue();
				// A null description object falls back to "&nbsp;" so the cell is never empty.
				subscriptionDescription = (subscriptionPackageTnx.getSubscription_description() != null) ? subscriptionPackageTnx.getSubscription_description().getValue() : "&nbsp;";
				// String.valueOf turns a null date value into the text "null" rather than
				// throwing.
				creationDate = String.valueOf(subscriptionPackageTnx.getCreation_date().getValue());
				lastMaintenanceDate = String.valueOf(subscriptionPackageTnx.getLast_maintenance_date().getValue());
				// The user name is used as returned, so a null value is stored in the row as is.
				lastMaintenanceUserName = subscriptionPackageTnx.getLastMaintenanceUserName();
			}
			else {
				subscriptionPackage = (SubscriptionPackage) objSubscriptionPackage;
				packageId = subscriptionPackage.getPackage_id().getValue();
				subscriptionCode = subscriptionPackage.getSubscription_code().getValue();
				subscriptionDescription = (subscriptionPackage.getSubscription_description() != null) ? subscriptionPackage.getSubscription_description().getValue() : "&nbsp;";
				creationDate = String.valueOf(subscriptionPackage.getCreation_date().getValue());
				lastMaintenanceDate = String.valueOf(subscriptionPackage.getLast_maintenance_date().getValue());
				lastMaintenanceUserName = subscriptionPackage.getLastMaintenanceUserName();
				// Clearing the reference is required: otherwise the previous row's transaction
				// would survive into the status check below and give this plain package workflow
				// links.
				subscriptionPackageTnx = null;
			}
			
			// The status and maker columns stay empty unless the company check below passes.
			String statusColumn="";
			String makerUserNameColumn ="";
			final StringBuilder actions = new StringBuilder();
			// Transaction rows whose status code is not "04" take the workflow branch. Plain
			// packages and status "04" transactions get the modify, delete and display links
			// instead.
			if(subscriptionPackageTnx != null && !"04".equals(subscriptionPackageTnx.getTnx_stat_code().getValue()))
			{
				//Get Transaction status
				final Integer makerId = subscriptionPackageTnx.getMaker_id().getValue();
				final Integer checkerId  = subscriptionPackageTnx.getChecker_id().getValue();
				final String tnxStatCode = subscriptionPackageTnx.getTnx_stat_code().getValue();
				final String tnxTypeCode = subscriptionPackageTnx.getTnx_type_code().getValue();
				// The company check decides only whether the status and maker columns are filled;
				// the links have their own checks.
				if (MakerCheckerTools.isMakerCheckerCompanySame(data,"COMPANY_SAME_OPERATION", makerId, checkerId))
				{
					makerUserNameColumn = subscriptionPackageTnx.getMakerUserName() == null ? "":subscriptionPackageTnx.getMakerUserName();
					statusColumn = MakerCheckerTools.getTransactionStatus(subscriptionPackageTnx.getTnx_type_code().getValue(), subscriptionPackageTnx.getTnx_stat_code().getValue(),language);
				}
				// Workflow links are built only with maker-checker on. The display link after this
				// block is added in either case.
				if(makerCheckerEnabled)
				{
					//Create Modify Draft Links
					final A anchorModifyDraft = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,"MODIFY_DRAFT_FEATURES","SUBSCRIPTION_PACKAGE_MAINTENANCE_MC", String.valueOf(packageId) , null,tnxId, null, "EDIT", null) ;
					// Each workflow link is appended only when its anchor exists, the tnx type
					// code is not "53", the operation is valid for this status and type, and the
					// company check passes.
					if ( anchorModifyDraft != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("MODIFY_DRAFT_FEATURES", tnxStatCode, tnxTypeCode))
					{
						if(MakerCheckerTools.isMakerCheckerCompanySame(data,"MODIFY_DRAFT_FEATURES", makerId, checkerId))
							{actions.append(anchorModifyDraft);}
					}

					//Create Modify Awaiting Links
					final A anchorModifyAwaiting = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,"MODIFY_AWAITING_FEATURES", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC", String.valueOf(packageId) ,null, tnxId,null , "EDIT", null) ;
					// Passes the same tnxId and package id as the draft link and differs only in
					// the operation name.
					if ( anchorModifyAwaiting != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("MODIFY_AWAITING_FEATURES", tnxStatCode, tnxTypeCode))
					{
						if (  MakerCheckerTools.isMakerCheckerCompanySame(data,"MODIFY_AWAITING_FEATURES", makerId, checkerId)  )
							{actions.append(anchorModifyAwaiting);}
					}

					//Create Modify Returned links
					final A anchorModifyReturned = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,"MAKER_MODIFY_FEATURES", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC", String.valueOf(packageId) ,null, tnxId,null , "EDIT", null) ;
					// Returned, cancel and check links also require isMakerCheckerSame to be
					// false, unlike the two modify links above.
					if ( anchorModifyReturned != null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("MAKER_MODIFY_FEATURES", tnxStatCode, tnxTypeCode))
					{
						if( ! MakerCheckerTools.isMakerCheckerSame(data,"MAKER_MODIFY_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode)  &&  MakerCheckerTools.isMakerCheckerCompanySame(data,"MAKER_MODIFY_FEATURES", makerId, checkerId)  )
							{actions.append(anchorModifyReturned);}
					}

					//Create Cancel Links
					final A anchorCancel = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CANCEL_FEATURES","SUBSCRIPTION_PACKAGE_MAINTENANCE_MC" , String.valueOf(packageId) ,null, tnxId, null, "CANCEL",subscriptionCode);
					// The cancel anchor is the only workflow link given the raw subscription code
					// as its last argument.
					if (anchorCancel != null && !"53".equals(tnxTypeCode)  && MakerCheckerTools.isValidOperation("CANCEL_FEATURES", tnxStatCode, tnxTypeCode))
					{
						if( ! MakerCheckerTools.isMakerCheckerSame(data,"CANCEL_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode) && MakerCheckerTools.isMakerCheckerCompanySame(data,"CANCEL_FEATURES", makerId, checkerId) )
							{actions.append(anchorCancel);}
					}

					//Create Approve/Reject/Return Links
					final A anchorApproveOrRejectOrReturn = MakerCheckerTools.buildAnchor(data, SCREEN_NAME, "CHECK_FEATURES", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC", String.valueOf(packageId) ,null, tnxId, null, "CHECK", null);
					// The links are appended in a fixed order: draft, awaiting, returned, cancel,
					// check, so the ACTION cell lists them in that order.
					if (anchorApproveOrRejectOrReturn != null && !"53".equals(tnxTypeCode)  && MakerCheckerTools.isValidOperation("CHECK_FEATURES", tnxStatCode, tnxTypeCode))
					{
						if( ! MakerCheckerTools.isMakerCheckerSame(data,"CHECK_FEATURES", makerId, checkerId, tnxStatCode, tnxTypeCode) && MakerCheckerTools.isMakerCheckerCompanySame(data,"CHECK_FEATURES", makerId, checkerId))
							{actions.append(anchorApproveOrRejectOrReturn);}
					}

				}
				//Create Display Links
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,"DISPLAY_FEATURES", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC", ConvertTools.normalizeXML(Integer.valueOf(packageId)) ,null, null, null, "DISPLAY", null) ;
				// This display link is built from the normalized package id alone with no tnx id,
				// and it has the same "53" and validity checks but no company check.
				if ( anchorDisplay!=null && !"53".equals(tnxTypeCode) && MakerCheckerTools.isValidOperation("DISPLAY_FEATURES", tnxStatCode, tnxTypeCode))
					{actions.append(anchorDisplay);}
			}
			else
			{
				//Create Modify Links
				final A anchorModify = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,"MODIFY_FEATURES", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC", ConvertTools.normalizeXML(Integer.valueOf(packageId)) ,null, null, null,  "EDIT", null) ;
				// In this branch links depend only on buildAnchor returning non-null; no status
				// validity check applies.
				if (anchorModify != null){
					actions.append(anchorModify);
				}

				//Create Delete Links
				final A anchorDelete = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,"DELETE_FEATURES", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC", ConvertTools.normalizeXML(Integer.valueOf(packageId)) ,null, null, null,"DELETE",SecurityUtils.encodeHTML(subscriptionCode));
				// The delete anchor receives the subscription code HTML-encoded, unlike the cancel
				// anchor.
				if (anchorDelete != null){
					actions.append(anchorDelete);
				}
				
				//Create Display Links
				final A anchorDisplay = MakerCheckerTools.buildAnchor(data, SCREEN_NAME,"DISPLAY_FEATURES", "SUBSCRIPTION_PACKAGE_MAINTENANCE_MC", ConvertTools.normalizeXML(Integer.valueOf(packageId)) ,null, null, null, "DISPLAY", null);
				if (anchorDisplay != null){
					actions.append(anchorDisplay);
				}

			}
			

			final IMG aModify = new IMG(ImageResourceProvider.getImage("EDIT")).setBorder(0);
			aModify.setTitle(Localization.getGTPString(language, "ACTION_USER_MODIFY"));
			aModify.setClass("gridItemEdit");
			
			// A fresh object per item holds the five base fields, then the optional maker-checker
			// columns and the actions.
			final JSONObject jsonObj = new JSONObject();
			jsonObj.put("SUBSCRIPTION_PACKAGE_CODE",subscriptionCode);
			jsonObj.put("SUBSCRIPTION_PACKAGE_DESCRIPTION",subscriptionDescription);
			jsonObj.put("SUBSCRIPTION_PACKAGE_CREATION_DATE",creationDate);
			jsonObj.put("SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE",lastMaintenanceDate);
			jsonObj.put("SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER",lastMaintenanceUserName);

			// STATUS and MAKER_USER keys are present only with maker-checker on; otherwise the
			// rows lack them entirely.
			if (makerCheckerEnabled){
				jsonObj.put("STATUS",statusColumn);
				jsonObj.put("MAKER_USER",makerUserNameColumn);
			}
			// Concatenated anchor HTML; an empty string when no link passed its checks.
			jsonObj.put("ACTION",actions.toString());
			refIdsArr.put(jsonObj);
		}
		
		return refIdsArr;
	}
	
	/**
	 * retrieve all subscription packages by search criteria
	 * 
	 * @param user
	 *           user DTO containing information about the current user
	 * @param searchSubscriptionCode
	 *           the subscription code to search for, may be null or empty
	 * @return a <code>SubscriptionPackageFile</code>
	 * @throws Exception
	 *            if errors occur
	 */
	private SubscriptionPackageFile retrieveAllBySearchCriteria(GTPUser user, String searchSubscriptionCode) throws Exception
	{
		final List<SearchCriteria> searchCriteriaList = new ArrayList<SearchCriteria>();
		
		// Selects only subscription packages with code LIKE current value of searchSubscriptionCode
		if(searchSubscriptionCode != null && !"".equals(searchSubscriptionCode) )
		{	
			final SearchCriteria searchSubscriptionCodeCriteria = new SearchCriteria();

			searchSubscriptionCodeCriteria
					.setColumnName("package.subscription_code");

			searchSubscriptionCodeCriteria.setValue(searchSubscriptionCode);
			searchSubscriptionCodeCriteria.setColumnDataType("STRING");
			// The code is matched with LIKE on package.subscription_code rather than compared for
			// equality.
			searchSubscriptionCodeCriteria.setOperator(SearchCriteria.OPERATOR_LIKE);
			
			searchCriteriaList.add(searchSubscriptionCodeCriteria);
		}
	
		// Selects only subscription packages with company = current company
		final SearchCriteria searchCompanyCriteria = new SearchCriteria();

		// This criterion is always added, so results never span companies. The company id is
		// compared as a STRING value.
		searchCompanyCriteria.setColumnName("package.company_id");
		searchCompanyCriteria.setValue(String.valueOf(user.getCompanyId()));
		searchCompanyCriteria.setColumnDataType("STRING");
		searchCompanyCriteria.setOperator(SearchCriteria.OPERATOR_EQUAL);

		searchCriteriaList.add(searchCompanyCriteria);

		SubscriptionPackageFile subscriptionPackageFile = null;
		// Both branches run the same criteria through retrieveAll; only the class differs, and the
		// Tnx variant is what can yield SubscriptionPackageTnx items.
		if (makerCheckerEnabled) 
		{
			subscriptionPackageFile = new SubscriptionPackageFileTnx();
			subscriptionPackageFile.retrieveAll(searchCriteriaList);
			
		} 
		else 
		{
			subscriptionPackageFile = new SubscriptionPackageFile();
			subscriptionPackageFile.retrieveAll(searchCriteriaList);
		}
		
		// Never null here; a failing retrieveAll throws to getSubscriptionPackageJSONMC instead.
		return subscriptionPackageFile;
	}

}
