/*
 * Renders Apache ECS HTML for a popup picker in three list views: the documents of one folder, the
 * folders, and the documents across folders. Each public method reads its request parameters and
 * builds a search form that reposts the same filters. It then concatenates a SELECT limited to the
 * user's company and turns each result row into a table row under a header of sort arrows.
 * Document rows link to a javascript passBack call built from the formname and fields parameters
 * and the row's values. Folder rows link instead with option=documents, the folder as parameter
 * and mode=next, and mode makes listOfDocuments add a Back form. Each method takes a pooled
 * connection, releases it in finally, and returns an error element in place of the page when
 * anything inside its try throws.
 */
package com.oblatro.portal.product.dm.portlets;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.RelativeURI;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;

/**
 * <p>
 * Portlet for pages that are called as a popup and that propose a list of
 * folders or documents.
 * </p>
 */
public class DocumentListPortlet extends ActionPortlet{
	/**
	 * Rebuilds the list of field names as a javascript array of string literals.
	 */
	private static String toFieldsArray(String fields) {
		// Turns the fields parameter, with or without brackets and quotes, into a javascript array
		// literal for passBack. Example: "['a', \"b\",,c]" is trimmed and loses its outer
		// brackets. It splits into 'a', "b", an empty piece and c, and the quotes and the empty
		// piece are dropped. That yields three entries, a, b and c, each run through
		// ConvertTools.filterString and wrapped in single quotes inside brackets. A null fields
		// gives null, not an empty array.
		if (fields == null) {
			return null;
		}
		String inner = fields.trim();
		// Brackets are removed only as a pair; "[a,b" keeps its "[" as part of the first name.
		if (inner.startsWith("[") && inner.endsWith("]")) {
			inner = inner.substring(1, inner.length() - 1);
		}
		final StringBuilder array = new StringBuilder("[");
		boolean first = true;
		for (String name : inner.split(",")) {
			name = name.trim();
			// The length check keeps a lone quote character from reaching substring(1, 0), which
			// would throw. Only matching quote kinds are stripped, so 'x" stays as typed.
			if (name.length() >= 2 && (name.startsWith("'") && name.endsWith("'") || name.startsWith("\"") && name.endsWith("\""))) {
				name = name.substring(1, name.length() - 1);
			}
			// Empty pieces from a blank input or from doubled or trailing commas are skipped. An
			// input with no names therefore gives "[]", and the array never holds an empty string.
			if (name.length() == 0) {
				continue;
			}
			// The first flag, not the loop index, decides the separator, because skipped pieces
			// would otherwise leave a leading comma.
			if (!first) {
				array.append(",");
			}
			array.append("'").append(ConvertTools.filterString(name)).append("'");
			first = false;
		}
		return array.append("]").toString();
	}

	/**
	 * Lists the document instances of type '01' stored under the one folder named by the parameter
	 * request value, optionally narrowed by a customer reference prefix. Each customer reference
	 * links to a passBack call with three values: customer reference, folder and document id. When
	 * mode is present, as in the links built by listOfFolders, a Back form to the folder view is
	 * appended after the list.
	 */
	public ElementContainer listOfDocuments(RunData data) {
		// Get the parameters
		final ParameterParser params = data.getParameters();
		final String ORDER_COL 		= params.getString("order_col");
		final String ORDER_TYPE 	= params.getString("order_type");
		final String FORM_NAME 		= params.getString("formname");
		final String FIELDS 		= params.getString("fields");
		final String PARAMETER		= params.getString("parameter");
		// The cast requires the session user to be a GTPUser. It runs before the try, so a failure
		// here is not turned into the error element.
		final GTPUser user          = (GTPUser)data.getUser();
    
		ElementContainer root = new ElementContainer();
		Form search_form 			= null;
		Table search_table 			= null;
		Table top_table 			= null;
		Table list_table 			= null;
		Connection con 				= null;
		Statement stmt  			= null;
		StringBuilder query 		= new StringBuilder();
		
		// Get the language in Data
		final String language = ((GTPUser)data.getUser()).getLanguage();
		
		// The folder is used three ways: as an exact ref_id match in the query, encoded in the
		// page heading, and filtered into each row's passBack values.
		final String theFolder = PARAMETER;
        
		final String searchCustRef = data.getParameters().getString("cust_ref_id");
		
		// Built before the connection is taken, so the search form costs no database work. The
		// input named cust_ref_id is the same parameter read above, and it is refilled from the
		// last search so that a repost keeps the filter.
		search_table = new Table()
		  .setCellSpacing("0")
		  .setCellPadding("0")
		  .setBorder("0")
		  .addElement(
		    new TR().addElement(
		      new TD().setColSpan(2).addElement(
		        new Font().addElement(
		          Localization.getGTPString(language,"LIST_HELP_SDATA")).setStyle("font-size: 8pt")
		      )
		    )
		  )
		  .addElement(
			  new TR().addElement(
				new TD().addElement("&nbsp;")		        
			  )
			)
		  .addElement(
		    new TR()
		    .addElement(new TD().setNoWrap(true)
		    		.addElement(Localization.getGTPString(language,"XSL_DOCUMENT_CUST_REF_ID")+"&nbsp;"))
		    .addElement(new TD().addElement(new Input().setName("cust_ref_id").setSize(35).setMaxlength(35)
		        .setValue(searchCustRef!=null ? SecurityUtils.encodeHTML(searchCustRef):""))))
			.addElement(
			  new TR().addElement(
				new TD().addElement("&nbsp;")		        
			  )
			)		  
		  .addElement(
		    new TR().addElement(new TD().addElement(
		      new Input()
		       .setName("SUBMIT")
		       .setType("SUBMIT")
		       .setValue(Localization.getGTPString(language,"ACTION_USER_SEARCH"))
		      )
		    )
		  );
		// The form reaches the page only on the success path below; on failure the caller gets the
		// error element alone.
		search_form = this.completeForm(data, new ElementContainer(search_table));

  		// The catch returns early, but finally runs first, so the statement and connection are
  		// released on both paths.
  		try {
  			con = PoolBrokerService.getConnection();
  			
 			top_table = new Table()
 				.setBgColor(COLOR_BORDER_LIST)
 				.setCellPadding("0")
 				.setCellSpacing("0")
 				.setBorder("0")
 				.setWidth("100%");
 			// Inside top_table, the one-pixel cell spacing lets the border colour background show
 			// between cells as grid lines.
 			list_table = new Table()
 				.setBgColor(COLOR_BORDER_LIST)
 				.setCellPadding("3")
 				.setCellSpacing("1")
 				.setBorder("0")
 				.setWidth("100%");
 			
 			TBody list = new TBody();
 			
 			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);
			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);

			// The column numbers match positions in the SELECT list built below, which ORDER BY
			// accepts: 1 version, 2 cust_ref_id, 4 code and 5 prep_date. Position 3, document_id,
			// has no sort arrows.
			A anchorVersionAsc = this.buildAnchorSort("", data, "1", "asc").addElement(imageUp);
			A anchorVersionDesc = this.buildAnchorSort("", data, "1", "desc").addElement(imageDown);
			A anchorCustRefAsc = this.buildAnchorSort("", data, "2", "asc").addElement(imageUp);
			A anchorCustRefDesc = this.buildAnchorSort("", data, "2", "desc").addElement(imageDown);
			A anchorCodeAsc = this.buildAnchorSort("", data, "4", "asc").addElement(imageUp);
			A anchorCodeDesc = this.buildAnchorSort("", data, "4", "desc").addElement(imageDown);
			A anchorDateAsc = this.buildAnchorSort("", data, "5", "asc").addElement(imageUp);
			A anchorDateDesc = this.buildAnchorSort("", data, "5", "desc").addElement(imageDown);			
			
			// Header cells run customer reference, version, code, date, and the cells of each data
			// row below keep the same order.
			list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE)
			.addElement(new TD().setAlign("center").setWidth("15%").setNoWrap(true)
					.addElement(anchorCustRefAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_CUSTOMER_REFERENCE"))  
					.addElement(anchorCustRefDesc))
			.addElement(new TD().setAlign("center").setWidth("5%").setNoWrap(true)
					.addElement(anchorVersionAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_VERSION"))  
					.addElement(anchorVersionDesc))
			.addElement(new TD().setAlign("center").setWidth("30%").setNoWrap(true)
					.addElement(anchorCodeAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_CODE"))  
					.addElement(anchorCodeDesc))
			.addElement(new TD().setAlign("center").setWidth("30%").setNoWrap(true)
					.addElement(anchorDateAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_PREP_DATE"))  
					.addElement(anchorDateDesc)));
			
			
			// Build SELECT
			query.append("Select version, cust_ref_id, document_id, code, prep_date from GTP_PRODUCT_DOC_INSTANCE where ");
            // Every query is restricted to the user's company, with the id appended unquoted; the
            // type is fixed to '01'.
            query.append(" company_id = " ).append( user.getCompanyId());
			query.append(" and type = '").append( "01" ).append("' ");
			query.append(" and ref_id = '").append( ConvertTools.prepareStringForQuery(theFolder) ).append("' ");
			// A '*' typed by the user becomes the SQL wildcard '%', both sides are uppercased for
			// a case-insensitive match, and a trailing '%' makes it a prefix search. Example:
			// "ab*9" becomes UPPER(cust_ref_id) like 'AB%9%', which matches "AB-X9" and "ab9z". An
			// empty or absent value adds no condition.
			if(searchCustRef!= null && !"".equals(searchCustRef))
				query.append(" and UPPER(cust_ref_id) like '").append(ConvertTools.prepareStringForQuery(searchCustRef.replace('*','%').toUpperCase())).append("%' ");

			// Only a plain column name or index and asc/desc go into the order clause
			if(ORDER_COL != null && ORDER_COL.matches("[A-Za-z0-9_]+"))
				query.append(" order by ").append(ORDER_COL);
			else
				query.append(" order by ref_id");
			
			// Example: order_col "2" with order_type "DESC" gives " order by 2 DESC". The type is
			// appended as sent, and null or any other word becomes asc. An order_col of "prep_date
			// desc" fails the pattern because of the space, so it falls back to ref_id. Every row
			// here shares one ref_id, so that fallback leaves row order to the database.
			if("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE))
				query.append(" ").append(ORDER_TYPE);
			else
				query.append(" asc");
			
			// The values joined into the query have gone through
			// ConvertTools.prepareStringForQuery. The statement is declared before the try so that
			// finally can close it.
			stmt = con.createStatement();
			ResultSet rset = stmt.executeQuery(query.toString());
			
			// modulo flips between 0 and 1, so rows 1, 3 and 5 take the first list background and
			// rows 2 and 4 the second.
			int modulo = 0;
			String color = null;
			
			String version = null;
			String custRefId = null;
			String documentId = null;
			String code = null;
			String prepDate = null;
			String codeDecode = null;
			

			StringBuilder fieldsValues = null;
			StringBuilder jsPassBackCall =  null;
			
			// Read rset
			while( rset.next() ){
				// Version, date and decoded code are passed through SecurityUtils.encodeHTML as
				// they are read, since they only go into cells. The customer reference and
				// document id stay raw because they also go into the javascript link, where
				// ConvertTools.filterString is applied instead. The code is looked up in the C064
				// decode list for the user's language.
				version 			= SecurityUtils.encodeHTML(rset.getString(1));
				custRefId 			= rset.getString(2);
				documentId 			= rset.getString(3);
				code 				= rset.getString(4);
				prepDate 			= SecurityUtils.encodeHTML(rset.getString(5));
				codeDecode  		= SecurityUtils.encodeHTML(Localization.getDecode(language, "C064", code));
														
				// Alternate row colors
				color = modulo==0 ? ColorResourceProvider.getBackGroundList1() : ColorResourceProvider.getBackGroundList2();
				if(modulo==0) modulo=1; else modulo=0;
				
				// The values follow a fixed order: customer reference, folder, document id. They
				// become the third passBack argument, next to the field names from toFieldsArray.
				fieldsValues = new StringBuilder();
				fieldsValues.append("['")
					.append(ConvertTools.filterString(custRefId))
					.append("','")
					.append(ConvertTools.filterString(theFolder))
					.append("','")
					.append(ConvertTools.filterString(documentId))
					.append("']");
				
				// Example: formname "f", fields "a,b,c" and a row R1 in folder F with document D9
				// give javascript:oblatro.dialog.passBack('f',['a','b','c'], ['R1','F','D9']), for
				// values that filterString leaves unchanged. toFieldsArray runs again for every
				// row with the same input.
				jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack('")
					.append(ConvertTools.filterString(FORM_NAME))
					.append("',") .append(toFieldsArray(FIELDS))
					.append(", ")
					.append(fieldsValues.toString())
					.append(")");
				
				// Only the customer reference cell is clickable, and its text is encoded
				// separately from the raw value used in the link.
				list.addElement(new TR().setBgColor(color)
					.addElement(new TD().setAlign("left").setNoWrap(true)
							.addElement(new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(custRefId))))
					.addElement(new TD().setAlign("center").setNoWrap(true).addElement(version))
					.addElement(new TD().setAlign("left").setNoWrap(true).addElement(codeDecode))
					.addElement(new TD().setAlign("left").setNoWrap(true).addElement(prepDate)));
			}
			
			// list_table sits in a single cell of top_table, and top_table itself is added after
			// the try, at the end of the page.
			list_table.addElement(list);
			top_table.addElement(new TBody().addElement(new TR().addElement(new TD().addElement(list_table))));

			// Page order is the search form, a spacer, the folder heading with the encoded folder
			// in bold and another spacer. The list follows, and the Back form when mode is set.
			root.addElement(search_form);
			root.addElement(new P());
			root.addElement(new P().addElement(Localization.getGTPString(language, "XSL_GENERALDETAILS_FOLDER_REF_ID"))
                                   .addElement("&nbsp;")
                                   .addElement(new Font().addElement(SecurityUtils.encodeHTML(theFolder))
                                                         .setStyle("font-size: 12pt;font-weight:bold")));
			root.addElement(new P());
			
		} catch (final Exception e) {
			// When the failure came before any SQL was built, such as when getConnection threw,
			// the message ends in "??"; otherwise it carries the full SQL text.
			query = (query.length()==0) ? query.append("??") : query;
			final GTPException gtpException = new GTPException(data,("List of Documents -"+query.toString()),e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			
		} finally {
			// Release connection
			try {
				// stmt is still null when the failure came before createStatement, so only a
				// statement that was created is closed.
				if (stmt != null) {
					try {
						stmt.close();
					} catch(final Exception ee) {
						// The GTPException is built and discarded, not thrown. A close failure
						// therefore neither replaces the page nor an error already being returned,
						// and the connection is still released after it.
						new GTPException(data,ee.toString(),ee);
					}
				}
				// The outer try handles a failure of the release itself in the same way.
				PoolBrokerService.releaseConnection(con);
			} catch(final Exception eee) {
				new GTPException(data,eee.toString(),eee);
			}
		}

		// This line is reached only on success, because the catch returns, so top_table is set
		// here.
		root.addElement(top_table);

		// Display Back button if a mode is set
        if (data.getParameters().getString("mode")!=null){
		
			// Create RelativeURI
			final RelativeURI backDuri = new RelativeURI(EngineContext.getServerData());
			// Any value of mode turns the Back form on, and listOfFolders links send mode=next.
			// The form posts to the same screen with option=folders and carries formname and
			// fields, so the folder view can build its links into this view again. The ref_id and
			// cust_ref_id searches are not carried over, so the folder view opens without those
			// filters.
			backDuri.setScreen(data.getScreen());
			backDuri.addPathInfo("option", "folders");
			backDuri.addPathInfo("formname", FORM_NAME);
			backDuri.addPathInfo("fields", FIELDS);

			final Form backForm = new Form("BackSearchForm");
			backForm.addAttribute("method", "POST");
			backForm.addAttribute("action",backDuri.toString());

			backForm.addElement(
			  new Input()
			   .setName("BACK")
			   .setType("SUBMIT")
			   .setValue(Localization.getGTPString(language, "ACTION_USER_BACK")));

			root.addElement(backForm);
        }
    	
    	return root;
	}
	
	
	
	/**
	 * Lists distinct folder references from GTP_PRODUCT_DM for the user's company, optionally
	 * filtered by folder and customer reference prefixes. Each folder reference links to the same
	 * screen with option=documents, the folder as parameter and mode=next, the parameter and mode
	 * names that listOfDocuments reads. Nothing is passed back to the calling form from this view.
	 */
	public ElementContainer listOfFolders(RunData data) {
		// Get the parameters
		final ParameterParser params = data.getParameters();
		final String ORDER_COL 		= params.getString("order_col");
		final String ORDER_TYPE 	= params.getString("order_type");
		final String FORM_NAME 		= params.getString("formname");
		final String FIELDS 		= params.getString("fields");		
		final GTPUser user          = (GTPUser)data.getUser();
    	
		ElementContainer root = new ElementContainer();
		Form search_form 			= null;
		Table search_table 			= null;
		Table top_table 			= null;
		Table list_table 			= null;
		Connection con 				= null;
		Statement stmt  			= null;
		StringBuilder query 		= new StringBuilder();
		
		// Get the language in Data
		final String language = ((GTPUser)data.getUser()).getLanguage();

        String searchFolder =  data.getParameters().getString("ref_id");

		final String searchCustRef = data.getParameters().getString("cust_ref_id");
		
		// This form has two search inputs, ref_id and cust_ref_id, each refilled from the request
		// so that a repost keeps both filters.
		search_table = new Table()
		  .setCellSpacing("0")
		  .setCellPadding("0")
		  .setBorder("0")
		  .addElement(
		    new TR().addElement(
		      new TD().setColSpan(2).addElement(
		        new Font().addElement(
		          Localization.getGTPString(language,"LIST_HELP_SDATA")).setStyle("font-size: 8pt")
		      )
		    )
		  )
		  .addElement(
			  new TR().addElement(
				new TD().addElement("&nbsp;")		        
			  )
			)
		  .addElement(
		    new TR()
		    .addElement(new TD().setNoWrap(true)
		    		.addElement(Localization.getGTPString(language, "XSL_GENERALDETAILS_FOLDER_REF_ID")+"&nbsp;"))
		    .addElement(new TD().addElement(new Input().setName("ref_id").setSize(35).setMaxlength(35)
		        .setValue(searchFolder!=null ? SecurityUtils.encodeHTML(searchFolder):""))))
		  .addElement(
				    new TR()
				    .addElement(new TD().setNoWrap(true)
				    		.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_CUSTOMER_REFERENCE")+":&nbsp;"))
				    .addElement(new TD().addElement(new Input().setName("cust_ref_id").setSize(35).setMaxlength(35)
				        .setValue(searchCustRef!=null ? SecurityUtils.encodeHTML(searchCustRef):""))))		    
			.addElement(
			  new TR().addElement(
				new TD().addElement("&nbsp;")		        
			  )
			)		  
		  .addElement(
		    new TR().addElement(new TD().addElement(
		      new Input()
		       .setName("SUBMIT")
		       .setType("SUBMIT")
		       .setValue(Localization.getGTPString(language,"ACTION_USER_SEARCH"))
		      )
		    )
		  );
		search_form = this.completeForm(data, new ElementContainer(search_table));

  		try {
  			con = PoolBrokerService.getConnection();
  			
 			top_table = new Table()
 				.setBgColor(COLOR_BORDER_LIST)
 				.setCellPadding("0")
 				.setCellSpacing("0")
 				.setBorder("0")
 				.setWidth("100%");
 			list_table = new Table()
 				.setBgColor(COLOR_BORDER_LIST)
 				.setCellPadding("3")
 				.setCellSpacing("1")
 				.setBorder("0")
 				.setWidth("100%");
 			
 			TBody list = new TBody();
 			
 			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);
			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);

			// The sort numbers are SELECT positions: 1 ref_id, 2 cust_ref_id, 3 prep_date.
			A anchorRefIdAsc = this.buildAnchorSort("", data, "1", "asc").addElement(imageUp);
			A anchorRefIdDesc = this.buildAnchorSort("", data, "1", "desc").addElement(imageDown);

			A anchorCustRefAsc = this.buildAnchorSort("", data, "2", "asc").addElement(imageUp);
			A anchorCustRefDesc = this.buildAnchorSort("", data, "2", "desc").addElement(imageDown);

			A anchorDateAsc = this.buildAnchorSort("", data, "3", "asc").addElement(imageUp);
			A anchorDateDesc = this.buildAnchorSort("", data, "3", "desc").addElement(imageDown);
			
			list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE)
			.addElement(new TD().setAlign("center").setWidth("5%").setNoWrap(true)
					.addElement(anchorRefIdAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_REFERENCE"))  
					.addElement(anchorRefIdDesc))
			.addElement(new TD().setAlign("center").setWidth("15%").setNoWrap(true)
					.addElement(anchorCustRefAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_CUSTOMER_REFERENCE"))  
					.addElement(anchorCustRefDesc)
			)
			.addElement(new TD().setAlign("center").setWidth("30%").setNoWrap(true)
					.addElement(anchorDateAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_PREP_DATE"))  
					.addElement(anchorDateDesc)));
			
			
			// Build SELECT
			query.append("Select distinct ref_id, cust_ref_id, prep_date from GTP_PRODUCT_DM where ");
            // DISTINCT applies to all three columns, so one folder shows on several rows when its
            // customer reference or date differ between records. The folder filter follows the
            // same '*' and prefix rules as the customer reference filter; with neither set, every
            // folder of the company is listed.
            query.append(" company_id = " ).append( user.getCompanyId() );
			if(searchFolder!= null && !"".equals(searchFolder))
				query.append(" and UPPER(ref_id) like '").append(ConvertTools.prepareStringForQuery(searchFolder.replace('*','%').toUpperCase())).append("%' ");
			
			if(searchCustRef!= null && !"".equals(searchCustRef))
				query.append(" and UPPER(cust_ref_id) like '").append(ConvertTools.prepareStringForQuery(searchCustRef.replace('*','%').toUpperCase())).append("%' ");
			

			// Only a plain column name or index and asc/desc go into the order clause
			if(ORDER_COL != null && ORDER_COL.matches("[A-Za-z0-9_]+"))
				query.append(" order by ").append(ORDER_COL);
			else
				query.append(" order by ref_id");
			
			if("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE))
				query.append(" ").append(ORDER_TYPE);
			else
				query.append(" asc");
			
			stmt = con.createStatement();
			ResultSet rset = stmt.executeQuery(query.toString());
			
			int modulo = 0;
			String color = null;
			
			String refId = null;
			String custRefId = null;
			String prepDate = null;
			RelativeURI duri = null;
			
			// Read rset
			while( rset.next() ){
				// The folder id stays raw for the link's path info and is encoded only for the
				// link text. The other two values only reach cells, so they are encoded as they
				// are read.
				refId = rset.getString(1);
				custRefId = SecurityUtils.encodeHTML(rset.getString(2));
				prepDate = SecurityUtils.encodeHTML(rset.getString(3));
				
							
				// Alternate row colors
				color = modulo==0 ? ColorResourceProvider.getBackGroundList1() : ColorResourceProvider.getBackGroundList2();
				if(modulo==0) modulo=1; else modulo=0;
				

				// Create RelativeURI
				duri = new RelativeURI(EngineContext.getServerData());
				// Each row gets its own RelativeURI because it carries its own folder. formname
				// and fields are forwarded so the documents view can still build its passBack
				// call.
				duri.setScreen(data.getScreen());
				duri.addPathInfo("parameter", refId);
				duri.addPathInfo("option", "documents");
				duri.addPathInfo("formname", FORM_NAME);
				duri.addPathInfo("fields", FIELDS);
				duri.addPathInfo("mode", "next");
				
				list.addElement(new TR().setBgColor(color)
					.addElement(new TD().setAlign("left").setNoWrap(true)
							.addElement(new A(duri.toString()).addElement(SecurityUtils.encodeHTML(refId))))
					.addElement(new TD().setAlign("center").setNoWrap(true).addElement(custRefId))
					.addElement(new TD().setAlign("left").setNoWrap(true).addElement(prepDate)));
			}
			
			list_table.addElement(list);
			top_table.addElement(new TBody().addElement(new TR().addElement(new TD().addElement(list_table))));

			root.addElement(search_form);
			root.addElement(new P());
			
		} catch (final Exception e) {
			query = (query.length()==0) ? query.append("??") : query;
			final GTPException gtpException = new GTPException(data,("List of Documents -"+query.toString()),e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			
		} finally {
			// Release connection
			try {
				if (stmt != null) {
					try {
						stmt.close();
					} catch(final Exception ee) {
						new GTPException(data,ee.toString(),ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch(final Exception eee) {
				new GTPException(data,eee.toString(),eee);
			}
		}

		// Unlike listOfDocuments, this view adds no Back form, whatever mode holds.
		root.addElement(top_table);

    	
    	return root;
	}
	
	/**
	 * Lists document instances of type '01' across all folders of the user's company, optionally
	 * narrowed by folder and customer reference prefixes, with the folder shown once per run of
	 * rows. Each customer reference links to a passBack call with two values, document id then
	 * folder, unlike the three sent by listOfDocuments.
	 */
	public ElementContainer listOfFoldersDocuments(RunData data) {
		// Get the parameters
		final ParameterParser params = data.getParameters();
		final String ORDER_COL 		= params.getString("order_col");
		final String ORDER_TYPE 	= params.getString("order_type");
		final String FORM_NAME 		= params.getString("formname");
		final String FIELDS 		= params.getString("fields");		
		final GTPUser user          = (GTPUser)data.getUser();
    	
		ElementContainer root = new ElementContainer();
		Form search_form 			= null;
		Table search_table 			= null;
		Table top_table 			= null;
		Table list_table 			= null;
		Connection con 				= null;
		Statement stmt  			= null;
		StringBuilder query 		= new StringBuilder();
		
		// Get the language in Data
		final String language = ((GTPUser)data.getUser()).getLanguage();

        String searchFolder =  data.getParameters().getString("ref_id");

		final String searchCustRef = data.getParameters().getString("cust_ref_id");
		
		// Holds the ref_id of the previous row; starting at null makes the first row always show
		// its folder.
		String currentRefId = null;
		
		search_table = new Table()
		  .setCellSpacing("0")
		  .setCellPadding("0")
		  .setBorder("0")
		  .addElement(
		    new TR().addElement(
		      new TD().setColSpan(2).addElement(
		        new Font().addElement(
		          Localization.getGTPString(language,"LIST_HELP_SDATA")).setStyle("font-size: 8pt")
		      )
		    )
		  )
		  .addElement(
			  new TR().addElement(
				new TD().addElement("&nbsp;")		        
			  )
			)
		  .addElement(
		    new TR()
		    .addElement(new TD().setNoWrap(true)
		    		.addElement(Localization.getGTPString(language, "XSL_GENERALDETAILS_FOLDER_REF_ID")+"&nbsp;"))
		    .addElement(new TD().addElement(new Input().setName("ref_id").setSize(35).setMaxlength(35)
		        .setValue(searchFolder!=null ? SecurityUtils.encodeHTML(searchFolder):""))))
		  .addElement(
				    new TR()
				    .addElement(new TD().setNoWrap(true)
				    		.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_CUST_REF_ID")+"&nbsp;"))
				    .addElement(new TD().addElement(new Input().setName("cust_ref_id").setSize(35).setMaxlength(35)
				        .setValue(searchCustRef!=null ? SecurityUtils.encodeHTML(searchCustRef):""))))		    
			.addElement(
			  new TR().addElement(
				new TD().addElement("&nbsp;")		        
			  )
			)		  
		  .addElement(
		    new TR().addElement(new TD().addElement(
		      new Input()
		       .setName("SUBMIT")
		       .setType("SUBMIT")
		       .setValue(Localization.getGTPString(language,"ACTION_USER_SEARCH"))
		      )
		    )
		  );
		search_form = this.completeForm(data, new ElementContainer(search_table));

  		try {
  			con = PoolBrokerService.getConnection();
  			
 			top_table = new Table()
 				.setBgColor(COLOR_BORDER_LIST)
 				.setCellPadding("0")
 				.setCellSpacing("0")
 				.setBorder("0")
 				.setWidth("100%");
 			list_table = new Table()
 				.setBgColor(COLOR_BORDER_LIST)
 				.setCellPadding("3")
 				.setCellSpacing("1")
 				.setBorder("0")
 				.setWidth("100%");
 			
 			TBody list = new TBody();
 			
 			IMG imageUp = new IMG(ImageResourceProvider.getImage("UP")).setBorder(0);
			IMG imageDown = new IMG(ImageResourceProvider.getImage("DOWN")).setBorder(0);

			// The sort numbers are SELECT positions: 1 ref_id, 2 cust_ref_id, 4 code, 5 prep_date,
			// 6 version. Position 3, document_id, has no sort arrows.
			A anchorRefIdAsc = this.buildAnchorSort("", data, "1", "asc").addElement(imageUp);
			A anchorRefIdDesc = this.buildAnchorSort("", data, "1", "desc").addElement(imageDown);

			A anchorCustRefAsc = this.buildAnchorSort("", data, "2", "asc").addElement(imageUp);
			A anchorCustRefDesc = this.buildAnchorSort("", data, "2", "desc").addElement(imageDown);

			A anchorCodeAsc = this.buildAnchorSort("", data, "4", "asc").addElement(imageUp);
			A anchorCodeDesc = this.buildAnchorSort("", data, "4", "desc").addElement(imageDown);
						
			A anchorDateAsc = this.buildAnchorSort("", data, "5", "asc").addElement(imageUp);
			A anchorDateDesc = this.buildAnchorSort("", data, "5", "desc").addElement(imageDown);
			
			A anchorVersionAsc = this.buildAnchorSort("", data, "6", "asc").addElement(imageUp);
			A anchorVersionDesc = this.buildAnchorSort("", data, "6", "desc").addElement(imageDown);
			
			// The header order is reference, customer reference, version, code, date, which
			// differs from the SELECT order. The row cells below follow the header.
			list.addElement(new TR().setBgColor(COLOR_ROW_LIST_TITLE)
			.addElement(new TD().setAlign("center").setWidth("5%").setNoWrap(true)
					.addElement(anchorRefIdAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_REFERENCE"))  
					.addElement(anchorRefIdDesc))
			.addElement(new TD().setAlign("center").setWidth("15%").setNoWrap(true)
					.addElement(anchorCustRefAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_CUSTOMER_REFERENCE"))  
					.addElement(anchorCustRefDesc))
			.addElement(new TD().setAlign("center").setWidth("5%").setNoWrap(true)
					.addElement(anchorVersionAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_VERSION"))  
					.addElement(anchorVersionDesc))
			.addElement(new TD().setAlign("center").setWidth("30%").setNoWrap(true)
					.addElement(anchorCodeAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_CODE"))  
					.addElement(anchorCodeDesc))
			.addElement(new TD().setAlign("center").setWidth("30%").setNoWrap(true)
					.addElement(anchorDateAsc)
					.addElement(Localization.getGTPString(language, "XSL_DOCUMENT_COLUMN_PREP_DATE"))  
					.addElement(anchorDateDesc)));
			
			// Build SELECT
			query.append("Select ref_id, cust_ref_id, document_id, code, prep_date, version from GTP_PRODUCT_DOC_INSTANCE where ");
            query.append(" company_id = " ).append( user.getCompanyId() );
			query.append(" and type = '").append( "01" ).append("' ");
			// Both filters work as in listOfDocuments: '*' becomes '%', values are uppercased and
			// a trailing '%' makes a prefix match. Absent or empty values add no condition.
			if(searchFolder!= null && !"".equals(searchFolder))
				query.append(" and UPPER(ref_id) like '").append( ConvertTools.prepareStringForQuery(searchFolder.replace('*','%').toUpperCase()))
				     .append("%' ");
			
			if(searchCustRef!= null && !"".equals(searchCustRef))
				query.append(" and UPPER(cust_ref_id) like '")
				     .append(ConvertTools.prepareStringForQuery(searchCustRef.replace('*','%').toUpperCase())).append("%' ");
			

			// Only a plain column name or index and asc/desc go into the order clause
			if(ORDER_COL != null && ORDER_COL.matches("[A-Za-z0-9_]+"))
				query.append(" order by ").append(ORDER_COL);
			else
				query.append(" order by ref_id");
			
			// The default order by ref_id keeps each folder's rows together, which the grouping in
			// the loop depends on. Sorting by another column can split a folder, and its reference
			// then shows again at each break.
			if("asc".equalsIgnoreCase(ORDER_TYPE) || "desc".equalsIgnoreCase(ORDER_TYPE))
				query.append(" ").append(ORDER_TYPE);
			else
				query.append(" asc");
			
			stmt = con.createStatement();
			ResultSet rset = stmt.executeQuery(query.toString());
			
			int modulo = 0;
			String color = null;
			
			String refId = null;
			String custRefId = null;
			String documentId = null;
			String code = null;
			String prepDate = null;
			String version = null;
			String codeDecode = null;
			String displayRefId = null;
	
			StringBuilder fieldsValues = null;
			StringBuilder jsPassBackCall =  null;
			
			// Read rset
			while( rset.next() ){
				// All values stay raw here and are encoded only when the cells are built, so the
				// passBack values carry the unencoded text.
				refId 				= rset.getString(1);
				custRefId 			= rset.getString(2);
				documentId 			= rset.getString(3);
				code 				= rset.getString(4);
				prepDate 			= rset.getString(5);
				version 			= rset.getString(6);
				codeDecode  		= Localization.getDecode(language, "C064", code);
														
				// Show the folder reference only on the first row of each folder
				displayRefId = refId;
				
				// Example: ref_ids F1, F1, F2 display as "F1", '', "F2", because a repeated row
				// gets the two-character text '' in place of the reference. A null ref_id makes
				// equals throw, and the catch then returns the error element.
				if (refId.equals(currentRefId)){
					displayRefId = "''";
				}else{
					currentRefId = refId;
				}
				// Alternate row colors
				color = modulo==0 ? ColorResourceProvider.getBackGroundList1() : ColorResourceProvider.getBackGroundList2();
				if(modulo==0) modulo=1; else modulo=0;
				

				// Uses the real refId, not displayRefId, so every row passes back its folder even
				// when its reference cell hides it.
				fieldsValues = new StringBuilder();
				fieldsValues.append("['")
					.append(ConvertTools.filterString(documentId))
					.append("','")
					.append(ConvertTools.filterString(refId))
					.append("']");

				jsPassBackCall = new StringBuilder();
				jsPassBackCall.append("javascript:oblatro.dialog.passBack('")
					.append(ConvertTools.filterString(FORM_NAME))
					.append("',") .append(toFieldsArray(FIELDS))
					.append(", ")
					.append(fieldsValues.toString())
					.append(")");
				// The five cells follow the header order, and only the customer reference cell
				// holds the passBack link.
				list.addElement(new TR().setBgColor(color)
					.addElement(new TD().setAlign("center").setNoWrap(true).addElement(SecurityUtils.encodeHTML(displayRefId)))
					.addElement(new TD().setAlign("left").setNoWrap(true)
							.addElement(new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(custRefId))))
					.addElement(new TD().setAlign("center").setNoWrap(true).addElement(SecurityUtils.encodeHTML(version)))
					.addElement(new TD().setAlign("left").setNoWrap(true).addElement(SecurityUtils.encodeHTML(codeDecode)))
					.addElement(new TD().setAlign("left").setNoWrap(true).addElement(SecurityUtils.encodeHTML(prepDate))));
			}
			
			list_table.addElement(list);
			top_table.addElement(new TBody().addElement(new TR().addElement(new TD().addElement(list_table))));

			root.addElement(search_form);
			root.addElement(new P());
			

			
		} catch (final Exception e) {
			// The message prefix is the same in all three methods, so the SQL text in it is what
			// tells these views apart.
			query = (query.length()==0) ? query.append("??") : query;
			final GTPException gtpException = new GTPException(data,("List of Documents -"+query.toString()),e);
			return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
			
		} finally {
			// Release connection
			try {
				if (stmt != null) {
					try {
						stmt.close();
					} catch(final Exception ee) {
						new GTPException(data,ee.toString(),ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			} catch(final Exception eee) {
				new GTPException(data,eee.toString(),eee);
			}
		}

		// This line is reached only on success; like listOfFolders, this view adds no Back form.
		root.addElement(top_table);

    	
    	return root;
	}
}
