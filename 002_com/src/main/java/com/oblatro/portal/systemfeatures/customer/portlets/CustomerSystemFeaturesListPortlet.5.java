package com.oblatro.portal.systemfeatures.customer.portlets;
import com.oblatro.portal.common.facility.FacilityFile;
import com.oblatro.portal.common.facility.FacilityProcessingCoreService;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DateTextBox;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeaderFactory;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet for the customer facility list: a search form, a CSV/XLS download menu and a grid that
 * loads its rows by Ajax.
 */
public class CustomerSystemFeaturesListPortlet extends ActionPortlet
{

  
  /** The Logger. */
   private static final Logger LOG = LoggerFactory.getLogger(CustomerSystemFeaturesListPortlet.class);
   /** The screen */
   private static String SCREEN_NAME = "";
   /**
    * Built once when the class is initialised, so the context and servlet path are fixed from then
    * on. The grid store appends its query string to this URL.
    */
   private static String GET_CUSTOMER_DATA_URL = EngineContext.getContextPath() + EngineContext.getServletPath()
   + "/screen/AjaxScreen/action/CustomerSystemSearchAction";
   
   /**
    * Builds the facility list screen: search form, export drop-down and data grid.
    * When "export_list" is csv or xls, the facility list is also exported in that format.
    */
   public ElementContainer getFacilityList(RunData data)
   {
	  
      // This is a static field, so the value is shared by all instances and requests.
      SCREEN_NAME = data.getScreen();
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      user.getCompany_abbv_name();

        String exportList = data.getParameters().getString("export_list");
        // Turns a missing parameter into an empty string so that the equals checks below cannot
        // throw and simply match neither export format.
        if (exportList == null)
        {
           exportList = "";
        }


      try
      {
         final ElementContainer root = new ElementContainer();
		 // Only "csv" or "xls" trigger an export. After the export is written to the response, the
		 // method still builds and returns the whole screen below.
		 if (exportList.equals("csv") || exportList.equals("xls"))
		 {
			// These are the columns written to the export file. They must match the keys in the
			// JSON from getFacilityJSON.
			final List<String> columnList = new ArrayList<String>();
			columnList.add("FACILITY_REFERENCE");
			columnList.add("BANK");
			columnList.add("REVIEW_DATE");
			columnList.add("CURCODE");
			columnList.add("FACILITY_AMT");
			columnList.add("OUTSTANDING_AMT");
			columnList.add("UTILISED_AMT");
			columnList.add("UTILISATION_PCT");
			FacilityProcessingCoreService facilityService = FacilityFile
					.getFacilityProcessingCoreService();
			// PENDING_BANK_AMT is exported only when the property is exactly "true". A missing
			// property defaults to "false". The grid below applies the same property, so the file
			// and the grid show the same columns.
			if (StringUtils
					.equals("true", 
							facilityService
							.getProperties()
							.getProperty(
									"enable.pending.bank.facility.limit.oustandingamt", "false"))) {
				columnList.add("PENDING_BANK_AMT");
			}
			columnList.add("LINKED_ENTITIES");
			columnList.add("STATUS");
			 JSONObject jsonData =  getFacilityJSON(data);
		 	   if (StringUtils.equals(exportList,"csv"))
		 	   {
				      final Table table = JSONUtils.toTable(jsonData,language,columnList);
				      ExportListTable.exportTable(data,table, "csv");
		 	   }
		 	   else if (exportList.equals("xls"))
		 	   {
		 		   // The content type and attachment headers must be set before the output stream
		 		   // is taken and written to, or the servlet container may ignore them.
		 		   data.getResponse().setContentType("application/vnd.ms-excel");
		 		   data.getResponse().setHeader("Content-Disposition", "attachment; filename=facility.xls");
		 		   final OutputStream outputStream = data.getResponse().getOutputStream();		 		   
				   JSONUtils.toXLS(jsonData, language, outputStream, columnList);
		 	   }
		 }
         // There are eight search rows in fixed slots 0 to 7. When the user has no entities, slot
         // 0 is left null.
         final FormFieldRow[] searchFormRows = new FormFieldRow[8];
		 final List entities = user.getEntities();
         // With more than one entity, the entity field is editable and has a picker dialog. The
         // dialog is given the field list "['entity_name']" so it fills that field.
         if (!entities.isEmpty() && entities.size() > 1)
         {
        	final FormFieldRow entityRow = new FormFieldRow("entity_name",
        																			  Localization.getGTPString(language, "ENTITY_LABEL"));
	        TextBox entity = new TextBox("entity_name");
	        entity.addAttribute("size", 35);
	        entity.addAttribute("maxlength", 35);
	        entity.addAttribute("dojoType", "dijit.form.ValidationTextBox");

	        final IMG aEntity = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
	        aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
	        aEntity.setAlt(Localization.getGTPString(language, "XSL_ALT_ENTITY"));
	        entityRow.addElement(entity);
	        
	        final A anchorEntity = new A().setHref("javascript:oblatro.showEntityDialog('entity',\"['entity_name']\",'*','USER', '" + 
	        			 										user.getCompany_abbv_name() + "', '','', 'width:650px;height:350px;', '" + 
	        			 										Localization.getGTPString(language, "TABLE_SUMMARY_ENTITIES_LIST") + 
	        			 										"','','','')").addElement(aEntity);

	        entityRow.addElement(anchorEntity);
	        searchFormRows[0] = entityRow;		
         }
         else if (!entities.isEmpty())
	     {
        		final FormFieldRow entityRow = new FormFieldRow("entity_name",
        				  Localization.getGTPString(language, "ENTITY_LABEL"));
		        final TextBox entity = new TextBox("entity_name");
		        entity.addAttribute("size", 35);
		        entity.addAttribute("maxlength", 35);
		        entity.addAttribute("readOnly", "true");
			  	Iterator entListItr = entities.iterator();
			  	while (entListItr.hasNext()) 
			  	{
			  		Entity ent = (Entity) entListItr.next();
			        entity.setValue(ent.getAbbv_name().getStringValue());
			        
				}   
		        entityRow.addElement(entity);
		        searchFormRows[0] = entityRow;		
	     }   
         final GTPCompany company = GTPSecurity.getCompany(	((GTPUser) data.getUser()).getCompany());
	     final FormFieldRow bankRow = new FormFieldRow("search_bank", Localization.getGTPString(language, "BANK_LABEL"));
	     bankRow.addAttribute("size", 35);
	     bankRow.addAttribute("maxlength", 35);

	     CompanySet attachedBanks = new CompanySet();
	     attachedBanks = GTPSecurity.getRelations(company);
	     Iterator bankListItr = attachedBanks.elements();
	     // With more than one related bank, a select is shown. Its blank first option means no
	     // bank is preselected.
	     if(attachedBanks.size() > 1){
		     String bankName = null;
		     
		     final FilteringSelect bankNames = new FilteringSelect("search_bank");
		     final Option emptyOptn = new Option("").addElement(" ");
		     bankNames.addElement(emptyOptn);
		     while (bankListItr.hasNext())
		     {
		        final GTPCompany attachedBank = (GTPCompany) bankListItr.next();
		        bankName =  attachedBank.getAbbv_name();	        
				final Option newOption = new Option(bankName).addElement(bankName);
				bankNames.addElement(newOption);
		     }
		     bankRow.addElement(bankNames);
	     }else{
		     	final TextBox bankName = new TextBox("search_bank");
		     	bankName.addAttribute("size", "35");
		     	bankName.addAttribute("maxlength", "35");
		     	bankName.addAttribute("readOnly","true"); 
		     	// This case covers zero or one bank. With one bank, the read-only box shows that
		     	// bank. With none, it stays empty.
		     	while (bankListItr.hasNext())
			     {
			        final GTPCompany attachedBank = (GTPCompany) bankListItr.next();
			        bankName.setValue(attachedBank.getAbbv_name());
			     }
			     bankRow.addElement(bankName);
	     }
	     searchFormRows[1] = bankRow;
	     

	     final FormFieldRow statusRow = new FormFieldRow("search_status", Localization.getGTPString(language, "XSL_JURISDICTION_ACTIVE_LABEL"));
	     statusRow.addAttribute("size", 35);
	     statusRow.addAttribute("maxlength", 35);
	     final FilteringSelect status = new FilteringSelect("search_status");
	     final Option emptyOptn = new Option("").addElement(" ");
	     status.addElement(emptyOptn);
	     // The status search sends "A" or "I". The labels come from decode table N020 in the
	     // user's language.
	     Option newOption = new Option("A").addElement(Localization.getDecode(language, "N020", "A"));
	     status.addElement(newOption);
	     newOption = new Option("I").addElement(Localization.getDecode(language, "N020", "I"));
	     status.addElement(newOption);
	     statusRow.addElement(status);
 
	     searchFormRows[2] = statusRow;
		  
         final FormFieldRow facilityRefRow = new FormFieldRow("facilityReference", Localization.getGTPString(language, "XSL_FACILITY_REFERENCE"));
         final TextBox facilityRef = new TextBox("facilityReference");
         facilityRef.addAttribute("size", "35");
         facilityRef.addAttribute("maxlength", "35");
         facilityRefRow.addElement(facilityRef);
         searchFormRows[3] = facilityRefRow;
         
         final String name = "facility_ccy";
         final FormFieldRow searchParameter = new FormFieldRow(name, Localization.getGTPString(language, "FACILITY_CURRENCY"));
         final TextBox currency = new TextBox(name);
         currency.addAttribute("size", 3);
         // Three characters, the length of an ISO 4217 currency code. The value is entered in
         // upper case.
         currency.addAttribute("maxlength", 3);
         currency.setStyle("width: 3em");
         currency.addAttribute("dojoType", "dijit.form.ValidationTextBox");
         currency.addAttribute("uppercase", "true");
         // Pre-fills the currency from the request so that a resubmitted search keeps it.
         if(data.getParameters().get("facility_ccy") != null){
        	 currency.setValue(data.getParameters().get("facility_ccy"));
         }

         final IMG aCurrency = new IMG(ImageResourceProvider.getImage("SEARCH")).setBorder(0);
         aCurrency.setTitle(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
         aCurrency.setAlt(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
         searchParameter.addElement(currency);
         
         final A anchorCurrency = new A().setHref("javascript:oblatro.showSearchDialog('currency',&quot;['" + name + "']&quot;, '', '', '', 'width:400px;height:400px', '" 
         												+ Localization.getGTPString(language, "TABLE_SUMMARY_CURRENCIES_LIST") + "');").addElement(aCurrency);
         searchParameter.addElement(anchorCurrency);
         searchFormRows[4] = searchParameter;
         
         // This row has no input of its own. It is the heading for the from and to date rows that
         // follow.
         FormFieldRow facilityReviewDateRow = new FormFieldRow("facilityReviewDate", Localization.getGTPString(language,"REVIEW_DATE"));
         searchFormRows[5] = facilityReviewDateRow;
         FormFieldRow facilityReviewFromDateRow = new FormFieldRow("facilityReviewFromDate", Localization.getGTPString(language,"DATEFROM_LABEL"));
         final DateTextBox facilityReviewFromDate = new DateTextBox("facilityReviewFromDate");
         facilityReviewFromDate.addAttribute("size", "16");
         facilityReviewFromDate.addAttribute("maxlength", "16");

         facilityReviewFromDateRow.addElement(facilityReviewFromDate);
         searchFormRows[6] = facilityReviewFromDateRow;
         final FormFieldRow facilityReviewToRow = new FormFieldRow("facilityReviewToDate", Localization.getGTPString(language,"DATETO_LABEL"));
		 final DateTextBox facilityReviewToDate = new DateTextBox("facilityReviewToDate");
		 facilityReviewToDate.addAttribute("size", "16");
		 facilityReviewToDate.addAttribute("maxlength", "16");
		 facilityReviewToRow.addElement(facilityReviewToDate);
		 searchFormRows[7] = facilityReviewToRow;
		 
         // This hidden field defaults to "screen". That value matches neither export branch above,
         // so a plain search renders only the grid.
         final TextBox export = new TextBox("export_list");
         export.setClass("hide");
         export.setValue("screen");
         facilityReviewToRow.addElement(export);
         
		  final Div exportContainer = new Div();
		  exportContainer.setClass("widgetContainer clear exportContainer");
		  final DojoDropDownButton dropDownButton = new DojoDropDownButton();
		  dropDownButton.addElement(new Span(Localization.getGTPString(language, "ACTION_USER_DOWNLOAD_FILE")));
		  dropDownButton.setStyle("float:right;");

		  final Div tooltipDialog = new Div();
		  tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
		  tooltipDialog.setStyle("outline: none;cursor:pointer;");
		  tooltipDialog.setClass("toolTipFromDropDown");

		  final A csvOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"));
		  csvOption.setOnClick("oblatro.exportListToFormat('csv');");

		  final A xlsOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_XLS"));
		  xlsOption.setOnClick("oblatro.exportListToFormat('xls');");

		  final Div bookmarkContent = new Div();
		  bookmarkContent.addElement(csvOption).addElement(new BR()).addElement(xlsOption);

          tooltipDialog.addElement(bookmarkContent);
          dropDownButton.addElement(tooltipDialog);
          exportContainer.addElement(dropDownButton);
		  final Script script = new Script();
		  script.addElement("dojo.ready(function(){dojo.require('oblatro.binding.system.submit_entity_migration');});");
		  root.addElement(script);
		  // The search form key "USRFACILITY" must match the ajaxoption sent by the store below.
		  root.addElement(getSearchForm(searchFormRows, "USRFACILITY", data, false));
		  root.addElement(exportContainer);

         // Data store feeding the facility grid
         final String option = data.getParameters().getString("option");
         final DataStore store = new ItemFileReadStore("customerFacilityMaintenanceStore",
      		   GET_CUSTOMER_DATA_URL +"?ajaxoption="+ "USRFACILITY"+"&option="+option);

         final List excludeheaderColumnList = new ArrayList();
				FacilityProcessingCoreService facilityService = FacilityFile
						.getFacilityProcessingCoreService();
				// Keeps the grid columns in step with the export: PENDING_BANK_AMT is dropped
				// unless the property is exactly "true".
				if (!StringUtils
						.equals("true", facilityService
								.getProperties()
								.getProperty(
										"enable.pending.bank.facility.limit.oustandingamt",
										"false"))) {
					excludeheaderColumnList.add("PENDING_BANK_AMT");
				}
         final DataGridHeader[] headers = DataGridHeaderFactory.getDataGridHeaders(29,
                     excludeheaderColumnList,
                     language);
         final Map customAttributes = new HashMap();
         customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_FACILITY_LIST"));
         customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_FACILITY_DATA"));
         customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_FACILITY_DATA"));
         customAttributes.put("canSort", "oblatro.grid.noSortOnLastColumn");

         // Maps grid column names to client-side sort functions. The PENDING_BANK_AMT entry is
         // registered even when that column is excluded.
         final Map comparators = new HashMap();
         comparators.put("FACILITY_AMT", "oblatro.grid.sortAmountColumn");
         comparators.put("OUTSTANDING_AMT", "oblatro.grid.sortAmountColumn");
         comparators.put("UTILISED_AMT", "oblatro.grid.sortAmountColumn");
         comparators.put("UTILISATION_PCT", "oblatro.grid.sortFloatColumn");
         comparators.put("REVIEW_DATE", "oblatro.grid.sortDateColumn");
         comparators.put("PENDING_BANK_AMT", "oblatro.grid.sortAmountColumn");
         addGridComparator(data, "customerFacilityGrid", comparators);
         final EnhancedDataGrid grid = new EnhancedDataGrid("customerFacilityGrid", store, headers, customAttributes);
         root.addElement(grid);


         return root;
      }
      catch (final GTPException gtpException)
      {
         LOG.error("",gtpException);
         return gtpException.toECS(language, "ERROR_MSG_PRODUCTFILE_RETRIEVE");
      }catch (final IOException e)
      {
         LOG.error("Get Facility List", e);
         return new GTPException(data, "Get Facility List", e).toECS(language,
			"ERROR_MSG_GLOGAL_LIST");
      }     
   }
   
 
}
