package com.oblatro.portal.report.viewer;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.PermissionsResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.URLListKeys;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.product.util.Product;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Action;
import com.oblatro.portal.report.ActionBox;
import com.oblatro.portal.report.AggregateRecord;
import com.oblatro.portal.report.BulkAction;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.ConstrainedParameter;
import com.oblatro.portal.report.GroupInfo;
import com.oblatro.portal.report.ImageAction;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.Parameter;
import com.oblatro.portal.report.ParameterExport;
import com.oblatro.portal.report.PopupAction;
import com.oblatro.portal.report.Record;
import com.oblatro.portal.report.SearchPopupParameter;
import com.oblatro.portal.report.UsersAction;
import com.oblatro.portal.report.processor.Cell;
import com.oblatro.portal.report.processor.CellAction;
import com.oblatro.portal.report.processor.CellAggregate;
import com.oblatro.portal.report.processor.CellPassBack;
import com.oblatro.portal.report.processor.CellURL;
import com.oblatro.portal.report.processor.Columns;
import com.oblatro.portal.report.processor.GlobalAggregateRecord;
import com.oblatro.portal.report.processor.GlobalCellAggregate;
import com.oblatro.portal.report.processor.GroupNode;
import com.oblatro.portal.report.processor.List;
import com.oblatro.portal.report.processor.ProcessorNode;
import com.oblatro.portal.report.processor.SearchParameters;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.Element;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Span;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.uri.TurbineURI;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ViewerJSON implements Viewer {

	private static final Logger LOG = LoggerFactory.getLogger(ViewerJSON.class);
	
	protected static final String ROW_TYPE = "_row_type";
	protected static final String AGGREGATE_0 = "aggregate-0";
	
	public static final String TYPE = "JSON";
	/**
	 * Maximum number of characters kept from a cell before the abbreviation symbol is appended.
	 */
	public static final int ABBREVIATED_COLUMN_LENGTH = DefaultResourceProvider.REPORT_COLUMN_VALUE_MAX_SIZE;
	public static final String ABBREVIATION_SYMBOL = "...";
	private static final String LOAN_POPUP_LINK_TEXT = "LN_POPUP_LINK_TEXT";
	
	private static final String DELIMITER_EQUAL = "=";
	private static final String DELIMITER_AMPARSAND = "&"; 
	
	protected RunData runData; 
	protected ListDef listDef;
	protected String language;
	protected GTPUser user;
	
	/**
	 * Constant group id written into every row, so all rows share group 0.
	 */
	protected final int groupId = 0;
	int count = 0;
	
	protected HashMap<String, Integer> displayedColumns; 
	protected JSONArray globalAggregates;
	
	/**
	 * Constructor.
	 */
    protected ViewerJSON() {
    	super();
    }

    /**
     * Get the attached list definition.
     * @return list definition
     */
   	public ListDef getListDef(){
    	return listDef;
    }
      
    /**
     * Get the type.
     * @return the type
     */
   	public String getType(){
    	return TYPE;
    }
      
    /**
     * Whether this viewer generates output.
     * @return boolean
     */
    public boolean isOutput(){
    	return true;
    }
    
    /**
     * Whether this viewer builds paginal list.
     * @return boolean
     */
     public boolean isPaginal(){
    	return true;
    }

    /**
     * Attach a ListDef to the viewer.
     * @param listDef the list definition
     */
	public void setListDef(ListDef listDef) {
		this.listDef = listDef;
	}

	/**
	 * Attach the {@link GTPUser} instance to the viewer.
	 * @param user the current user.
	 */
	public void setUser(GTPUser user){
		this.user = user;
	}
    
	/**
	 * Transforms a processor node into its JSON representation.
	 * @param aRunData
	 * @param node
	 * @return the result of visiting the node
	 */
	public Object transform(RunData aRunData, ProcessorNode node , ListDef listDef, OutputStream stream) {
		// The user and language are always taken from the request, replacing any set earlier.
		// Every visit relies on runData and language being set here first.
		this.runData = aRunData;
		this.user = (GTPUser) runData.getUser();		
		this.language = user.getLanguage(); 
		this.listDef = listDef;

		final Object result = node.accept(this);
		ViewerXML.write(result, stream);
		return result;
	}
	
	/**
	 * Build an HTML anchor based on the image and arguments.
	 * When executed as a link (normal mode), it is an attribute URI with arguments.
	 * Otherwise, it is a javascript call.
	 * @return an image anchor
	 */
	public Object visit(Action node) {
			
		Element insideAnchor = new IMG(ImageResourceProvider.getImage(node.getImage()))
		.setBorder(0)
		.setTitle(Localization.getGTPString(language, node.getAlt()));
				
		Map nodeParameters =  node.getParameters(); 
			
		// DETAILS opens a reporting popup instead of a link. The option defaults to DETAILS and is
		// removed once read.
		if(node.getImage().equals("DETAILS")){
			
		StringBuilder href = new StringBuilder();
		
		String option = "DETAILS";
		
	    if( nodeParameters.containsKey("option")){
	    	
	    	option = (String) nodeParameters.get("option");
	    	
	    	nodeParameters.remove("option");
	    }
    		
    		// Arguments are option, product code and reference, plus the transaction id only when
    		// present. Each is passed through filterString because it sits inside a quoted script
    		// string.
    		href.append( "javascript:oblatro.popup.showReporting('" )
			.append( ConvertTools.filterString(option) )
			.append( "','" )
			.append( ConvertTools.filterString( (String) nodeParameters.get( "productcode" ) ) )
			.append( "','" )
			.append( ConvertTools.filterString( (String) nodeParameters.get( "referenceid" ) ) );
			
			if(nodeParameters.containsKey("tnxid")){
    		href.append( "','" )
			.append( ConvertTools.filterString( (String) nodeParameters.get( "tnxid" ) ) );
			}
			else{
				href.append( "" );
			}
			
			href.append("')");
			    		
    		A link = new A();
    		link.setHref( href.toString() )
    		    .addElement( insideAnchor ).toString();	
    		
    	
    		// The link id is "<reference>_details_link". The accessibility description id is
    		// derived from it.
    		link.setID(ConvertTools.filterString((String) nodeParameters.get("referenceid"))+"_details_link");
    		
    		if (DefaultResourceProvider.ACCESSIBILITY_ENABLED){
    			String idStr=ConvertTools.filterString((String) nodeParameters.get("referenceid"))+"_details_link";
    			Span s1=new Span(Localization.getGTPString(language, "A11Y_DIALOG_LINK_TEXT"));
    			s1.setID(idStr + "_details_a11y_span"); s1.setClass("sr-only");
    			link.addAttribute("aria-describedby",idStr + "_details_a11y_span");
    			return  link.toString()+s1.toString();
    		}
    		
	    						
    		return  link.toString();
		}
		
		
    	TurbineURI uri = new TurbineURI( EngineContext.getServerData() );    	    
    	
	    String screenName = (String) nodeParameters.get( "SCREEN" );
			
		// A missing screen or "CURRENT" (any case) means the current request's screen.
		if(screenName != null && !screenName.equalsIgnoreCase("CURRENT")){
			
			// Take the forced screen name, if not specified, take the current one
			uri.setScreen( screenName );
		}
		else{
			
			screenName = runData.getScreen();
			// Take the forced screen name, if not specified, take the current one
			uri.setScreen( screenName );
		}
    	
		// construct POST params
		RequestParametersSet paramsSet = new RequestParametersSet();
		
		// In case the action is bulk (multiple templates deletion), then construct a javascript call
		if ( node.getImage().equals("TRASH_BULK") ) {
			String callback = (String) nodeParameters.get("callback");
			nodeParameters.remove("callback");
						
			StringBuilder href = new StringBuilder();
			
			JSONObject parameters = new JSONObject(nodeParameters);
				
			href.append("javascript:oblatro.confirmDeleteFromBulk(");
			href.append(parameters);
			href.append(",");
			href.append(callback);
			href.append(")");
					
			return new A().setHref(href.toString()).addElement(insideAnchor).toString();
		}
		else if (node.getImage().equals("EDIT_BULK") ) {
			// Here the callback is the function name itself, called with the remaining parameters
			// as one JSON object.
			String callback = (String) nodeParameters.get("callback");
			nodeParameters.remove("callback");

			StringBuilder href = new StringBuilder();				
			JSONObject parameters = new JSONObject(nodeParameters);
			href.append("javascript:");
			href.append(callback);		
			href.append("(");
			href.append(parameters);
			href.append(")");
			
			return  new A().setHref( href.toString() )
					.addElement( insideAnchor ).toString();
		}
		
		// The Edit button is disabled for amendment transactions of AMEND and SLI_AMEND subtype
		// For Loan: Import (97 - LNAMD) and Export (97 - LNIRA)
		else if ((node.getImage().equals("EDIT")) && (!"21".equals(nodeParameters.get("tnxtype")))
				&& !(("ImportOpenAccountScreen".equals(nodeParameters.get("SCREEN"))) && ("83".equals(nodeParameters.get("subtnxtype")))) 
					&& !(("ExportOpenAccountScreen".equals(nodeParameters.get("SCREEN"))) && ("69".equals(nodeParameters.get("subtnxtype"))))
					&& !(("LoanScreen".equals(nodeParameters.get("SCREEN"))) && !("LNRPN".equals(nodeParameters.get("subproductcode"))) && ("97".equals(nodeParameters.get("subtnxtype"))))){
			
			Iterator ite = nodeParameters.keySet().iterator();
			while(ite.hasNext()){
				String name = (String) ite.next();
				paramsSet.add(new RequestParameter(name,
	    			ConvertTools.normalizeURLParameters( (String) node.getParameters().get( name ))));
			}
						
			StringBuilder result = new StringBuilder();
			result.append( "javascript:oblatro.post(" )
			.append( AnchorBuilder.newPOSTArguments( screenName, paramsSet) )
			.append( ");" );
						
			return new A().setHref(result.toString()).addElement(insideAnchor).toString();
		
		
		}
		// No need to display the Edit button for export LC and import SLI amendment from listing
		else  if ((node.getImage().equals("EDIT")) && (("21".equals(nodeParameters.get("tnxtype"))) 
				|| (("ImportOpenAccountScreen".equals(nodeParameters.get("SCREEN"))) && ("83".equals(nodeParameters.get("subtnxtype")))) 
				|| (("ExportOpenAccountScreen".equals(nodeParameters.get("SCREEN"))) && ("69".equals(nodeParameters.get("subtnxtype"))))
				|| (("LoanScreen".equals(nodeParameters.get("SCREEN"))) && !("LNRPN".equals(nodeParameters.get("subproductcode"))) && ("97".equals(nodeParameters.get("subtnxtype")))))
					&& !("SellOrderScreen".equals(nodeParameters.get("SCREEN")))) 
			return "";
		else{
			// Removed before the TRASH and GET branches so the screen is not sent as data, because
			// it is already set on the URI.
			nodeParameters.remove("SCREEN");
		}
					
		// In all other cases, builds a POST action
		if ( node.getImage().equals("TRASH") ) {
			// Iterates over parameters
			Iterator ite = nodeParameters.keySet().iterator();
			while(ite.hasNext()){
				String name = (String) ite.next();
				paramsSet.add(new RequestParameter(name,
	    			ConvertTools.normalizeURLParameters( (String) node.getParameters().get( name ))));
			}
			
			StringBuilder href = new StringBuilder();
			
			// The template id is the first argument. The POST arguments built from all parameters
			// follow it.
			href.append("javascript:oblatro.confirmDelete(")
			.append("'").append(ConvertTools.filterString((String) nodeParameters.get("templateid"))).append("',")
			.append( AnchorBuilder.newPOSTArguments(screenName, paramsSet ))
			.append( ')' );
			      	
			return new A().setHref( href.toString() )
							.addElement( insideAnchor ).toString();
		}
		else{
			// Default case : GET link and URI attributes
			
			    	// specified parameters
			    	Iterator ite = nodeParameters.entrySet().iterator();
			    	while(ite.hasNext()){
			    		Map.Entry entry = (Map.Entry) ite.next();
			    		uri.addQueryData((String) entry.getKey(), (String) entry.getValue());
			    	}
	    		
			    	A link = new A( uri.getRelativeLink() );	    	
			    	link.addElement(insideAnchor);
			    	
					link.setID(ConvertTools.filterString((String) nodeParameters.get("referenceid"))+"_link");									
			    	return link.toString();
		}
	}

	
	/**
	 * Build a map containing a checkbox identifier and value.
	 * @return a map entry
	 */
	public Object visit(final ActionBox node) {
		
		Map value = new HashMap();
		
		final String refId = (String) node.getParameters().get("REFERENCE_ID");
		final String tnxId = (String) node.getParameters().get("TRANSACTION_ID");
		final String productCode = (String) node.getParameters().get("PRODUCT_CODE");
		final String subProductCode = (String) node.getParameters().get("SUB_PRODUCT_CODE");
		Product product = null;
		TransactionProductFile tnxFile = null; 
		String token = null;

		try{
			if(productCode != null && !productCode.equals("")){
				tnxFile= ProductFactory.newTransactionProductFile(productCode);
				final boolean isBank = GTPSecurity.isBank(runData);
				tnxFile.getTransactionProduct().getTnx_id().setValue(tnxId);				
				tnxFile.getTransactionProduct().getRef_id().setValue(refId);
				// The company is set only for non-bank users.
				if(! isBank && runData.getUser() instanceof GTPUser) {
					tnxFile.getTransactionProduct().getCompany_id().setValue(((GTPUser)runData.getUser()).getCompanyId());			
				}
				product = tnxFile.getProduct();
				
	            token =  SecurityUtils.generateSecurityToken(
	                	product, runData, product.getSecuredFields(isBank));							
		   }
		}catch (GTPException e) {
			LOG.error(e.getMessage());
					
		}
		
		try {
			if(listDef.hasBatches() && listDef.hasBatchesPermission()){
				ArrayList keys = new ArrayList();
				keys.add(refId);
				keys.add(tnxId);
				keys.add(productCode);
				keys.add(subProductCode);
				keys.add(token);
				// The reference keys are, in order, reference, transaction, product, subproduct
				// and token. The token stays null when there is no product code or token creation
				// failed. Without batch permission the map is returned empty.
				value.put("box_ref",URLListKeys.buildReference(keys));
				value.put("box_checked",node.checked ? "true" : "false");
			}
			
			return value;
		} catch (Exception e) {
			final GTPException gtpException = new GTPException(runData,"Viewer HTML, visit(ActionBox)",e);
			return gtpException.toECS(language,"ERROR_MSG_GLOBAL_SUBMIT");
		}
	}

	/**
	 * The aggregate record is always the last record of the list box.
	 * @return the first non-null aggregate cell, or null
	 */
	public Object visit(final AggregateRecord node) {
		for(Iterator ite = node.iterator(); ite.hasNext();) {
			// Only the first non-null cell is returned, tagged with the record name. Children must
			// yield JSONObject or null.
			final JSONObject cell = (JSONObject) ((ProcessorNode) ite.next()).accept(this);
			if(cell != null) {
				try {
					if(node.getName() != null) {
						cell.put("colName", node.getName());
					}
					return cell;
				} catch (JSONException e) {
					final GTPException gtpException = new GTPException(runData,"JSonException",e);
					return gtpException.toECS(language,"ERROR_MSG_GLOBAL_SUBMIT");
				}
			}
		}
		return null;
	}

	/**
	 * Build an HTML anchor based on the type and arguments of a bulk action.
	 * It is either an attribute URI with arguments or a javascript call.
	 * @return an image anchor
	 */
	public Object visit(BulkAction node) {
			
		Element insideAnchor = new IMG(ImageResourceProvider.getImage(node.getImage()))
		.setBorder(0)
		.setTitle(Localization.getGTPString(language, node.getAlt()));
				
		Map nodeParameters =  node.getParameters(); 
			
		TurbineURI uri = new TurbineURI( EngineContext.getServerData() );
		
		// View bulk transaction link
		if(node.getType().equals("VIEW_BULK")){
			String screenName = (String) nodeParameters.get( "SCREEN" );
			if(screenName!= null && !screenName.equalsIgnoreCase("CURRENT")){
				// Take the forced screen name, if not specified, take the current one
				uri.setScreen( screenName );
			}
			else{			
				// Take the forced screen name, if not specified, take the current one
				uri.setScreen( runData.getScreen() );
			}
	    	
	    	// specified parameters
	    	Iterator ite = nodeParameters.entrySet().iterator();
	    	while(ite.hasNext()){
	    		Map.Entry entry = (Map.Entry) ite.next();
	    		uri.addQueryData((String) entry.getKey(), (String) entry.getValue());
	    	}
	    										
	    	A link = new A( uri.getRelativeLink() );	    	
	    	link.addElement(insideAnchor);
			link.setID(ConvertTools.filterString((String) nodeParameters.get("referenceid"))+"_link");									
	    	return link.toString();
		}
		else if(node.getType().equals("VIEW_FILE_DETAILS")){
			
			StringBuilder href = new StringBuilder();
			
			String option = "FILE_DETAILS";
				    		
    		href.append( "javascript:oblatro.popup.showReporting('" )
			.append( ConvertTools.filterString(option) )
			.append( "','" )
			.append( ConvertTools.filterString( (String) nodeParameters.get( "productcode" ) ) )
			.append( "','" )
			.append( ConvertTools.filterString( (String) nodeParameters.get( "referenceid" ) ) );
	    			
			if(nodeParameters.containsKey("tnxid")){
	    		href.append( "','" )
				.append( ConvertTools.filterString( (String) nodeParameters.get( "tnxid" ) ) );
			}
			else{
				href.append( "" );
			}
			
			href.append("')");
    		
    		A link = new A();
    		
    		link.setHref( href.toString() )
    		    .addElement( insideAnchor ).toString();	
    		
    		link.setID(ConvertTools.filterString((String) nodeParameters.get("referenceid"))+"_error_log_link");
									
			return  link.toString();	
			
		}else if(node.getType().equals("VIEW_PAYMENT_DETAILS")){
			
			String screenName = node.getParameters().get("SCREEN").toString();
			A link = new A();
		    // The lookup key is "REF_ID", since the literal is upper-cased before the map is read.
		    link = new A("javascript:oblatro.post({action: '"+new TurbineURI( EngineContext.getServerData() ).getRelativeLink() 
		    		+"/screen/"+screenName+"',"+" params: [{name:'referenceid',value:'"+ConvertTools.filterString((String) nodeParameters.get("ref_id"
		    				.toUpperCase()))+"'},{name:'mode',value:'DRAFT'},{name:'tnxtype',value:'01'},{name:'option',value:'SCRATCH_BANKB'}]})");
		    
		    link.addElement(insideAnchor);
		    
		    link.setID(ConvertTools.filterString((String) nodeParameters.get("referenceid"))+"_error_log_link");
			
		    return  link.toString();
			
		}else if(node.getType().equals("VIEW_FILE_DOWNLOAD")){
			
				// Removed so the screen is not sent as query data, because downloads always use
				// GTPDownloadScreen.
				String value = (String) nodeParameters.remove("SCREEN");
				String screenName = "GTPDownloadScreen";
		
				uri.setScreen(screenName);
			    
				// specified parameters
		    	Iterator ite = nodeParameters.entrySet().iterator();
		    	while(ite.hasNext()){
		    		Map.Entry entry = (Map.Entry) ite.next();
		    		uri.addQueryData((String) entry.getKey(), (String) entry.getValue());
		    	}
		    										
		    	A link = new A( uri.getRelativeLink() );	    	
		    	link.addElement(insideAnchor);
				link.setID(ConvertTools.filterString((String) nodeParameters.get("referenceid"))+"_link");
				
				// The screen is put back into the parameters only for the PAYMENT option. For
				// other options it stays removed.
				if (node.getParameters().containsKey("option") && node.getParameters().get("option").equals("PAYMENT") ) {
						nodeParameters.put("SCREEN", value);
								}
			    	return link.toString();
		}
		return  null;	
	}
	
	/**
	 * Create a map with the column name as key and value as value.
	 * @return a map entry
	 */
	public Object visit(final Cell node) {
		// Truncate very long description
		String content = node.getValue() + node.getExtra();
		// Truncation happens before HTML encoding, so an entity is never cut in half. With a limit
		// of 50, a 60-character value becomes its first 50 characters plus "...", 53 in all.
		if(content.length() > ABBREVIATED_COLUMN_LENGTH) {
			content = content.substring(0, ABBREVIATED_COLUMN_LENGTH) + ABBREVIATION_SYMBOL;
		}
		// Encode the content to ensure that report content can't contain JavaScript code
		Map value = new HashMap();
		value.put(node.getColumn().getName(), SecurityUtils.encodeHTML(content));		
		return value;
		
	}

	/**
	 * Build HTML anchors based on actions on a cell.
	 * @return a map entry
	 */
	public Object visit(final CellAction node) {
		
		Map value = new HashMap();

		final StringBuilder buffer = new StringBuilder();		
		for(final Iterator ite = node.iterator(); ite.hasNext();) {
			buffer.append((String) ((ProcessorNode) ite.next()).accept(this));
		}
		// Concatenates the HTML of each action into one "_uri" value. Every action child must
		// yield a String.
		value.put(node.getColumn().getName()+"_uri", buffer);
		return value;
		
	}
	
	/**
	 * Create a map with the column name as key and the aggregate as value.
	 * @return a map entry
	 */
	public Object visit(final CellAggregate node) {
		Map value = new HashMap();
		value.put(node.getColumn().getName(), node.getValue());
		return value;
	}
	
	/**
	 * Not handled by this viewer.
	 * @return null
	 */
	public Object visit(final CellPassBack node) {
		return null;
	}

	/**
	 * Build a value and an optional link based on the content and arguments.
	 * Builds a normal link, at the moment.
	 * @return a map
	 */
	public Object visit(final CellURL node) {		
		
		Map value = new HashMap();
		
		// no link has to be generated
		if(!node.getDisplayCondition()){
			// Display the description
			value.put( node.getColumn().getName(), node.getValue());
		}
		else{	
			TurbineURI uri = new TurbineURI( EngineContext.getServerData() );
			String screenName = (String) node.getParameters().get( "SCREEN" );
			if(screenName!= null && !screenName.equalsIgnoreCase("CURRENT")){
				// Take the forced screen name, if not specified, take the current one
				uri.setScreen( screenName );
			}
			else{			
				// Take the forced screen name, if not specified, take the current one
				uri.setScreen( runData.getScreen() );
			}
			// Read first, then removed so the screen name is not also sent as query data.
			node.getParameters().remove("SCREEN");
			
			value.put( node.getColumn().getName(), SecurityUtils.encodeHTML(node.getValue()));
			if(node.getScript()!= null){
				value.put( node.getColumn().getName()+"_uri", node.getScript());				
			}
			else{
				final boolean isBankUser = GTPSecurity.isBank(runData);

				String productCode 		= (String)node.getParameters().get("productcode"),
					   subproductCode 	= (String)node.getParameters().get("subproductcode"),
					   referenceId		= (String)node.getParameters().get("referenceid"),
					   tnxTypeCode		= (String)node.getParameters().get("tnxtype");
				
				String save_perm = "";
				
				// Without a product code, the first two characters of the reference are used, so
				// "LC0001" gives "lc". The reference must then have at least two characters.
				if (StringUtils.isBlank(productCode) && StringUtils.isNotBlank(referenceId))
				{
					productCode = referenceId.substring(0, 2).toLowerCase();
				}
				
				String permissionValue  = "";
				
				if(StringUtils.isNotBlank(productCode))
				{
					if(StringUtils.isNotBlank(subproductCode) && StringUtils.isNotBlank(tnxTypeCode))
					{
						// Permission keys are tried from most to least specific. Product "LC",
						// subproduct "AB" and type "01" look up "LC_AB_01_SAVE". If the type is
						// blank the key is "LC_AB_SAVE", and if the subproduct is blank it is
						// "LC_01_SAVE".
						permissionValue = new StringBuilder(productCode.toLowerCase()).append("_").
											 append(subproductCode.toLowerCase()).append("_").
											 append(tnxTypeCode.toLowerCase()).append("_save").
											 toString();
						
						save_perm = PermissionsResourceProvider.
								getPermissionResource(permissionValue.toUpperCase());
					}
					
					if(StringUtils.isBlank(save_perm) && 
							StringUtils.isNotBlank(subproductCode) && StringUtils.isBlank(tnxTypeCode)
					  )
					{
						 permissionValue = new StringBuilder(productCode.toLowerCase()).append("_").
								 			append(subproductCode.toLowerCase()).append("_save").
								 			toString();
						 
						 save_perm = PermissionsResourceProvider.
								 getPermissionResource(permissionValue.toUpperCase());
					}
					else if(StringUtils.isBlank(save_perm) &&
							StringUtils.isBlank(subproductCode) && StringUtils.isNotBlank(tnxTypeCode)
							)
					{
						 permissionValue = new StringBuilder(productCode.toLowerCase()).append("_").
	 									 	   append(tnxTypeCode.toLowerCase()).append("_save").
	 									 	   toString();
						 
						 save_perm = PermissionsResourceProvider.
								 getPermissionResource(permissionValue.toUpperCase());
					}
					
					// When no resource was found, the raw key itself ("lc_save") is used as the
					// permission name.
					if(StringUtils.isBlank(save_perm))
					{
						save_perm  = new StringBuilder(productCode.toLowerCase()).append("_save").toString();
					}
				}

				Iterator ite = node.getParameters().keySet().iterator();
				while(ite.hasNext()){
					final String name = (String) ite.next();
					uri.addQueryData(name, (String) node.getParameters().get(name));
				}
			   boolean userPermission = true;
			
				// Bank users skip the check. Without the permission, the cell still shows its
				// value but gets no "_uri" link.
				if(StringUtils.isNotBlank(save_perm) && !isBankUser)             
			   {
			       userPermission = GTPSecurityCheck
			    		   .hasPermission(((GTPRunData) (this.runData)).getUserAcl(),
			    		   		save_perm, ((GTPUser) this.runData.getUser()).
			    		   		getEntities() 
			    		   	);
			   }
				if(userPermission)
					value.put( node.getColumn().getName()+"_uri", uri.getRelativeLink());
			}
		}
		return value;
	}

	/**
	 * Get the column definition name.
	 * @return the column name
	 */
	public Object visit(final Column node) {
		return node.getName();
	}

	/**
	 * Store the index of each displayed column by its name.
	 * @return null
	 */
	public Object visit(final Columns node) {
		// Maps each displayed column name to its position, for example {ref:0, amount:1}.
		// GroupNode and List read it to place aggregates, so the Columns node must be visited
		// before them. If a name is repeated, its last index wins.
		displayedColumns = new HashMap<>(); 
		for(int i = 0 ; i< node.getChildren().size(); i++){			
			displayedColumns.put((String) node.getChild(i).accept(this), i);
		}
		return null;	
	}
	
    /**
     * Not handled by this viewer.
     *
     * @return null
     */
	public Object visit(final ConstrainedParameter node) {
		return null;
	}
	
	/**
	 * Collect the global aggregate cells.
	 * @return null
	 */
	public Object visit(final GlobalAggregateRecord node) {
		for(final Iterator ite = node.iterator(); ite.hasNext();) {
			JSONObject cell = null;
			Object obj = ((ProcessorNode) ite.next()).accept(this);
			if (obj instanceof JSONObject) {
				cell = (JSONObject) obj;
			}
			if(cell != null) {
				try {					
					// A null record name is stored as "", which sends the aggregate to the
					// aggregate-0 summary text instead of a column.
					cell.put("colName", node.getName() != null ? node.getName() : "");
					globalAggregates.put(cell);
				} catch (JSONException e) {
					final GTPException gtpException = new GTPException(runData,"JSonException",e);
					return gtpException.toECS(language,"ERROR_MSG_GLOBAL_SUBMIT");
				}
			}
		}
		return null;
	}
	
	/**
	 * Create a JSON object with the aggregate name, value and extra.
	 * @return a JSON object, or null if there is no value
	 */
	public Object visit(final GlobalCellAggregate node) {
		// A null or empty value yields null, so the record contributes no aggregate.
		if(node.getValue() != null && node.getValue().length() > 0) {			
			final JSONObject value = new JSONObject();
			try {		
				value.put("name", node.getField().getName());
				value.put("value", node.getValue() != null ? node.getValue() : "" );
				value.put("extra", node.getExtra() != null ? node.getExtra() : "");
				return value;
			} catch (JSONException e) {
				final GTPException gtpException = new GTPException(runData,"JSonException",e);
				return gtpException.toECS(language,"ERROR_MSG_GLOBAL_SUBMIT");
			}	
		}
		return null;
	}

	
	/**
	 * Build the list of items of a group, the last one carrying the group information.
	 * @return list of items
	 */
	public Object visit(final GroupNode node) {
		final GroupInfo groupInfo = node.getGroupInfo();

		if(groupInfo.column != null) {
			
			final ArrayList items = new ArrayList();
			String base_cur="";
			try {
				ProcessorNode lastRecord = null;
				String aggregateSummary = "";
				JSONObject aggregates = new JSONObject();
				Iterator ite = node.iterator();
				while(ite.hasNext()){
					lastRecord = (ProcessorNode) ite.next();
					final JSONObject item = (JSONObject) lastRecord.accept(this);
					if(item != null) {
						// The first non-null result always becomes an item. After that, aggregate
						// records are merged into the last item instead of being added as rows.
						// Results that carry colName become per-column aggregates, and the others
						// are appended to the summary text.
						if(items.size() > 0 && lastRecord instanceof AggregateRecord) {
							if (item.has("colName")) {
					            base_cur= item.get("extra").toString();
								aggregates.put(item.getString("colName"), item.get("value"));
							} else {
								aggregateSummary += "<br>" + item.get("name") + ' ' + item.get("value") + item.get("extra"); 
							}
						} else {
							items.add(item);
						}
					}
				}
					
				if(items.size() > 0  && lastRecord != null) {
					String value = null;
					// For a base_ccy grouping, the group label is the extra of the last column
					// aggregate read, and it overrides the grouped value.
					if (groupInfo.getColumnName().equalsIgnoreCase("base_ccy")) groupInfo.setColumnValue(base_cur);
					if(groupInfo.getLocalizationKey() != null) {
						value = Localization.getFormattedString(language, (groupInfo.getLocalizationKey()),
								new Object[] {groupInfo.getColumnValue()});
					} else {
						value = groupInfo.getColumnValue();
					}
					
					if(aggregateSummary.length() > 0) {					
						// Each summary entry starts with "<br>" (4 characters). When there is no
						// group value, the first break is dropped, so "<br>Total 10EUR" becomes
						// "Total 10EUR".
						if(value == null && aggregateSummary.length() > 4) {
							value = aggregateSummary.substring(4);
						} else {
							value = value + aggregateSummary;
						}
					}

					// Add group info to the last item
					JSONObject lastItem = (JSONObject) items.get(items.size() - 1);
					// Row type 2 marks the group footer, which is the last item of the group.
					// Records are type 1.
					lastItem.put(ROW_TYPE, 2);
					lastItem.put("_group_id", groupId);
					lastItem.put("group-" + groupId, value == null ? "&nbsp;" : value);
					
					// Manage aggregates
					if(aggregates.length() > 0){
						// Index 0 holds the row itself, so an aggregate only lands in 1..size-1.
						// Every aggregate column name must be a displayed column, because the map
						// lookup is unboxed to int.
						JSONObject[] subrow = new JSONObject[displayedColumns.size()];					
						subrow[0] = lastItem;
						
						for (Iterator ite1 = aggregates.keys(); ite1.hasNext(); ) {							
							String name = (String)ite1.next();
							int j = displayedColumns.get(name);
							if(j > 0 && j < subrow.length){
								subrow[j] = new JSONObject().put("value", aggregates.get(name));
							}
						}
						
						// Check the 1st column to know if the cells can be expanded
						boolean spannableCol = true;
						int colIndex = 1;
						for(int i = 1; i  <  subrow.length; i++){							
							if( subrow[i] == null ){
								if(!spannableCol){
									spannableCol = true;
									lastItem.put("group-" + (colIndex++) , "&nbsp;");
								}
							}
							else{
								spannableCol = false;
								lastItem.put("group-" + (colIndex++) , subrow[i].get("value"));
							}
						}
					}
				}
			} catch (JSONException e) {
				final GTPException gtpException = new GTPException(runData,"JSonException",e);
				return gtpException.toECS(language,"ERROR_MSG_GLOBAL_SUBMIT");
			}
			
			return items;
		}
		else{
			final ArrayList items = new ArrayList();
			for(final Iterator ite = node.iterator(); ite.hasNext();) {
				Object object = ((ProcessorNode) ite.next()).accept(this);
				if(object != null) {
					items.add(object);
				}
			}
			return items;
		}
	}

	/**
	 * Build an HTML anchor based on the image and arguments.
	 * It is an attribute URI with arguments.
	 * @return an image anchor
	 */
	public Object visit(ImageAction node) {
			
		Element insideAnchor = new IMG(ImageResourceProvider.getImage(node.getImage()))
		.setBorder(0);
				
    	TurbineURI uri = new TurbineURI( EngineContext.getServerData() );    	    
	    String screenName = (String) node.getParameters().get( "SCREEN" );
		if(screenName!=null && !screenName.equalsIgnoreCase("CURRENT")){
			// Take the forced screen name, if not specified, take the current one
			uri.setScreen( screenName );
		}
		else{
			// Take the forced screen name, if not specified, take the current one
			uri.setScreen( runData.getScreen() );
		}
	    node.getParameters().remove("SCREEN");
	 	    	
    	// specified parameters
    	Iterator ite = node.getParameters().keySet().iterator();
    	while(ite.hasNext()){
    		String name = (String) ite.next();
    		uri.addQueryData(name, (String) node.getParameters().get(name));
    	}
			
		A link = new A();
		
		link.setHref( uri.getRelativeLink() )
		    .addElement( insideAnchor ).toString();
	    
		return link.toString();
		
	}

	/**
	 * Build a JSON array containing the records, the last one optionally carrying the global
	 * aggregate information.
	 *
	 * @return JSON array of items
	 */
	public Object visit(List node) {
		JSONArray items = new JSONArray();		
		for(final Iterator ite = node.iterator(); ite.hasNext();) {
			// Each child must yield an ArrayList of row objects, as GroupNode does. Null children
			// are skipped.
			ArrayList child = (ArrayList)((ProcessorNode) ite.next()).accept(this);
			if(child != null){
				Iterator ite2 = child.iterator();
				while(ite2.hasNext()){
					items.put(ite2.next());
				}
			}
		}
		
		if(items.length() > 0 && listDef.isAggregated() && listDef.getAggregates().size() > 0 && globalAggregates.length() > 0){
			try {
				JSONObject lastItem = (JSONObject) items.get(items.length() - 1);		
				JSONObject[] subrow = new JSONObject[displayedColumns.size()];
				subrow[0] = lastItem;
				lastItem.put(AGGREGATE_0, "");
				// The row type is additive. A plain record (1) becomes 3, a group footer (2)
				// becomes 4, and an item with no row type is set to 3.
				if(lastItem.has(ROW_TYPE)) {
					lastItem.put(ROW_TYPE, lastItem.getInt(ROW_TYPE) + 2);
				} else {
					lastItem.put(ROW_TYPE, 3);
				}
				
				for (int i=0; i < globalAggregates.length(); i++) {		
					JSONObject aggregate = globalAggregates.getJSONObject(i);
					int j = 0;
					String name = aggregate.getString("colName");
					// An empty colName leaves j at 0. Such an aggregate, like one at column 0, is
					// folded into the aggregate-0 text as "name value extra", with "<br>" between
					// entries.
					if (name.length() > 0) {
						j = displayedColumns.get(name);
					}
					if(j > 0 && j < subrow.length){
						subrow[j] = new JSONObject().put("value", aggregate.get("value"));
						if (aggregate.has("name") && (aggregate.getString("name")).length() > 0) {
							lastItem.put(AGGREGATE_0, aggregate.getString("name"));
						}
					} else {
						String aggregateSummary = lastItem.getString(AGGREGATE_0);
						if (aggregateSummary.length() > 0) {
							aggregateSummary += "<br>";
						}
						aggregateSummary += aggregate.getString("name") + ' ' + aggregate.get("value") + aggregate.get("extra");
						lastItem.put(AGGREGATE_0, aggregateSummary);
					}
				}
				
				// Same collapsing as for group rows, written under "aggregate-N" keys. With subrow
				// [item, X, null, null, Y] the result is aggregate-1=X, aggregate-2=&nbsp;,
				// aggregate-3=Y.
				boolean spannableCol = true;
				int colIndex = 1;
				for(int i = 1; i  <  subrow.length; i++){
					
					if( subrow[i] == null ){
						if(!spannableCol){
							spannableCol = true;
							lastItem.put("aggregate-" + (colIndex++) , "&nbsp;");
						}
					}
					else{
						spannableCol = false;
						lastItem.put("aggregate-" + (colIndex++) , subrow[i].get("value"));
					}
				}
			
			} catch (JSONException e) {
				final GTPException gtpException = new GTPException(runData,"JSonException",e);
				return gtpException.toECS(language,"ERROR_MSG_GLOBAL_SUBMIT");
			}	
		}
			
		return items;
	}

	/**
	 * Build the JSON object of the list, containing its items and number of rows.
	 *
	 * @return JSON object of the list
	 */
	public Object visit(ListDef node) {
		
		// Reset for every list. visit(List) and visit(GlobalAggregateRecord) read and append to
		// this array, so the ListDef must be visited before its children.
		globalAggregates = new JSONArray();
		JSONObject list = new JSONObject();

		try {
			for (Iterator ite = node.iterator(); ite.hasNext();) {
				Object child = ((ProcessorNode)ite.next()).accept(this);
				if(child != null) {
					// Each non-null child replaces "items", so only the last non-null child's
					// result is kept.
					list.put("items", child);
				}
			}

			list.put("label", "label");
			list.put("numRows", node.numberOfRows);
			putConvertedAmountColumnName(list);
			
			if(listDef.crossPageSelection && listDef.identifier != null){
				list.put("identifier", listDef.identifier);
			}
			
		} catch (JSONException e) {
			final GTPException gtpException = new GTPException(runData,"JSonException",e);
			return gtpException.toECS(language,"ERROR_MSG_GLOBAL_SUBMIT");
		}
	
		return list;
	}
		
	/**
	 * Names, as amtBalanceColumnName, the column whose amounts are converted into the currency of a parameter
	 * (paramCur), which the REST services that total the accounts' balances sum.
	 */
	protected void putConvertedAmountColumnName(JSONObject list) throws JSONException {
		for (Object column : listDef.getColumns()) {
			if (((Column) column).paramCur != null) {
				list.put("amtBalanceColumnName", ((Column) column).getName());
			}
		}
	}

    /**
     * Not handled by this viewer.
     *
     * @return null
     */
	public Object visit(Parameter node) {
		return	null;
	}

	/**
	 * Not handled by this viewer.
	 * @return null
	 */
	public Object visit(ParameterExport node) {
		return null;
	}

	@Override
	public Object visit(final PopupAction node) {
		Map<String, String> nodeParameters = node.getParameters();
		Boolean isDisplay = false;
		StringBuilder href;

		// An absent flag shows the link. A present flag that is not true (for example "false")
		// hides it. A true flag is removed so it is not passed as a popup parameter.
		isDisplay = BooleanUtils.toBoolean(nodeParameters.get("is_sublimit_present"));

		if (StringUtils.isNotEmpty(nodeParameters.get("is_sublimit_present"))) {
			if (!isDisplay) {
				return "";
			} else {
				nodeParameters.remove("is_sublimit_present");
			}
		}
		final StringBuilder params = new StringBuilder();
		String str_colons = ViewerJSON.DELIMITER_EQUAL;
		String str_comma = ViewerJSON.DELIMITER_AMPARSAND;
		String customerRef;
		String altText;

		Div maindiv;
		Element insideAnchor = null;

		if (StringUtils.isNotEmpty(node.getAlt())) {
			insideAnchor = new Span(node.getAlt());
		} else {
			insideAnchor = new Span(Localization.getGTPString(language,
					ViewerJSON.LOAN_POPUP_LINK_TEXT));
		}

		try {

			// Removed so the option goes only as the second argument, not in the parameter string.
			String option = nodeParameters.get("option");
			nodeParameters.remove("option");

			String borrowerId = nodeParameters.get("borrowerid");
			// The title key is removed from the parameters and is later used as a localization key
			// for the link title.
			altText = nodeParameters.get("link_title");

			if (StringUtils.isNotEmpty(altText)) {
				nodeParameters.remove("link_title");
			}

			if (StringUtils.isNotEmpty(borrowerId)) {
				// Added before the parameter string is built, so the customer reference is sent
				// with the popup.
				customerRef = Utils.getCustRefByBOType(borrowerId, "LN");
				nodeParameters.put("cust_reference", customerRef);
			}
			maindiv = new Div();
			maindiv.setID("popUpDiv");
			href = new StringBuilder();
			href.append("javascript:oblatro.popup.showPopup('");

			// Builds "k=v&" per entry in map iteration order, for example "a=1&b=2&". Values are
			// JavaScript-encoded and keys are not.
			for (final Map.Entry parameter : nodeParameters.entrySet()) {
				params.append(parameter.getKey());
				params.append(str_colons);
				params.append(SecurityUtils
						.encodeJavaScript((String) parameter.getValue()));
				params.append(str_comma);
			}
			// Drops the trailing "&", so "a=1&b=2&" becomes "a=1&b=2". With no parameters, the
			// first argument is empty.
			if (params.length() > 0) {
				// removing last '&'
				href.append(params.substring(0, params.length() - 1));
			}
			href.append("','").append(SecurityUtils.encodeJavaScript(option)).append("')");

			final A link = new A(href.toString());
			link.setID(ConvertTools.filterString(nodeParameters
					.get(("referenceid"))) + "_details_link");

			if (DefaultResourceProvider.ACCESSIBILITY_ENABLED) {
				final String idStr = ConvertTools
						.filterString(nodeParameters.get(("referenceid")))
						+ "_details_link";
				final Span s = new Span(Localization.getGTPString(language,
						"A11Y_DIALOG_LINK_TEXT"));
				s.setID(idStr + "_details_a11y_span"); s.setClass("sr-only");
				link.addAttribute("aria-describedby", idStr + "_details_a11y_span");
				maindiv.addElement(s);
			}

			if (StringUtils.isNotEmpty(altText)) {
				link.setTitle(Localization.getGTPString(language, altText));
			}
			link.addElement(insideAnchor);
			maindiv.addElement(link);

			return maindiv.toString();
		} catch (Exception e) {
			LOG.error(e.getMessage());
			final GTPException gtpException = new GTPException(runData,
					"Viewer HTML, visit(ActionBox)", e);
			return gtpException.toECS(language, "ERROR_MSG_GLOBAL_SUBMIT");
		}
	}

	/**
	 * This method must be overridden. If a ProcessorNode has not been correctly overridden, this code will be
	 * executed which prints a message and jump over the node.
	 * @return null
	 */
	public Object visit(ProcessorNode node) {
		LOG.warn("[ViewerHTML] Passing through visit(ProcessorNode node)");
		return null;
	}

	/**
	 * Build a JSON object containing the cells of a record.
	 * @return JSON object of the record
	 */
	public Object visit(Record node) {
		JSONObject item = new JSONObject();		
		try {
			for(Iterator ite = node.iterator(); ite.hasNext();) {
				// Every child of a record yields a Map of column keys to values, or null (pass-back).
				Map cell = (Map) ((ProcessorNode) ite.next()).accept(this);
				if(cell == null) {
					continue;
				}
				Iterator ite2 = cell.entrySet().iterator();
				while(ite2.hasNext()){
					Map.Entry entry = (Map.Entry) ite2.next();
					item.put(entry.getKey().toString(), entry.getValue());
				}
			}
			// Set after the cells, so these keys override any cell with the same name. All rows
			// share group id 0.
			item.put(ROW_TYPE, 1);
			item.put("_group_id", groupId);
			
			if(node.getOnSelectionChangedScript() != null){
				item.put("onSelectionChangedScript", node.getOnSelectionChangedScript());
			}
		} catch (JSONException e) {
			final GTPException gtpException = new GTPException(runData,"JSonException",e);
			return gtpException.toECS(language,"ERROR_MSG_GLOBAL_SUBMIT");
		}		
		return item;
	}

    /**
     * Not handled by this viewer.
     * @return null
     */
    public Object visit(SearchParameters node) {
        return null;
    }

    /**
     * Not handled by this viewer.
     *
     * @return null
     */
	 public Object visit(SearchPopupParameter node) {
		return null;
	}

	/**
	 * Build an HTML anchor based on the image and arguments.
	 * It is a javascript call opening the transaction users dialog.
	 * @return an image anchor
	 */
	public Object visit(UsersAction node) {
			
		Element insideAnchor = new IMG(ImageResourceProvider.getImage("USERS_BUTTON"))
		.setBorder(0)
		.setTitle(Localization.getGTPString(language, node.getAlt()));
					
		Map nodeParameters =  node.getParameters(); 
			
		String typeOfTnx = "";
		// A missing or empty transaction type is passed as an empty string.
		if(nodeParameters.get("tnxtype") != null && !nodeParameters.get("tnxtype").equals("")){
			typeOfTnx = (String) nodeParameters.get("tnxtype");
		}
		
		String parameterSet = new StringBuilder("{refId:").
		   append("'").append(ConvertTools.filterString((String) nodeParameters.get("referenceid"))).append("', ").append("tnxId:").
		   append("'").append(ConvertTools.filterString((String) nodeParameters.get("tnxid"))).append("', ").
		   append("tnxType:").
		   append("'").append(ConvertTools.filterString(typeOfTnx)).append("'").
		   append("}").
		   toString();
		
		StringBuilder href = new StringBuilder();
		
		href.append(
		new StringBuilder("javascript:oblatro.showTransactionUsersDialog(").
		     append(parameterSet).append(",").append("'").
		     append(ConvertTools.filterString( (String) nodeParameters.get( "productcode" ) )).
		     append("','").
		     append(Localization.getGTPString(language, "USERS")).
		     append("');").toString());
	    		
    		A link = new A();
    		link.setHref( href.toString() )
    		    .addElement( insideAnchor ).toString();	
    		
    		String idStr=ConvertTools.filterString((String) nodeParameters.get("referenceid"));
    		link.setID(idStr+"_details_link");
    		
    		if (DefaultResourceProvider.ACCESSIBILITY_ENABLED){
    			Span s1=new Span(Localization.getGTPString(language, "A11Y_USER_ACTION_TEXT"));
    			s1.setID(idStr + "_details_a11y_span"); s1.setClass("sr-only");
    			link.addAttribute("aria-describedby",idStr + "_details_a11y_span");
    			// The description span follows the link so the aria-describedby target is in the
    			// same output.
    			return  link.toString()+s1.toString();
    		}
    		else{	    						
    			return  link.toString();
    		}
	}
}
