/*
 * Renders two popup list screens as ECS HTML element trees. One lists the companies related to the
 * user's company, or, on drill-down, the entities of one company. The other lists the current
 * user's own entities for a product. Both methods follow the same path: read request parameters,
 * build a search form that echoes them back as hidden inputs, load and sort the records, apply
 * search filters, cut out one page, and emit one table row per record. Every cell of a row carries
 * the same javascript: link to oblatro.dialog.passBack with the target form name, a field-name
 * array built by toJsStringArray and a value array. Colors, page sizes, sort anchors, page anchors
 * and form completion come from members reached through the superclass.
 */
package com.oblatro.portal.openaccount.popup.portlets;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.Profiler;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.entity.common.EntityComparator;
import com.oblatro.portal.entity.common.EntitySet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanyComparator;
import com.oblatro.portal.security.util.CompanySet;

import java.util.Iterator;
import java.util.List;

import org.apache.ecs.Element;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Center;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;

/**
 * Adds base-line variants of the entity popup lists on top of the common popup portlet; it
 * declares no fields, so each call works only from its RunData.
 */
public class EntityListPortlet extends com.oblatro.portal.common.popup.portlets.EntityListPortlet
{
	
	/**
	 * Builds the receivers popup. Without option=customerentities it lists the relation companies
	 * of the user's company and flags those with entities for the product. With that option it
	 * lists the entities of the company named in featureid, each dressed up as a company. If
	 * anything inside the main try block throws, it returns the GTPException element instead.
	 */
	public ElementContainer getReceiversForBaseLine(RunData data)
    {
		// The key "ReceiversListPortlet" must be the same in start here and in stop, print and
		// release at the end of the method.
		Profiler profiler = Profiler.inst();
        profiler.start(getClass(), "ReceiversListPortlet");
        ElementContainer root = new ElementContainer();

        // Default components
        Form search_form = null;
        Table search_table = null;
        Table top_table = null;
        Table list_table = null;
                                 
        // Default variables
        String language = ((GTPUser)data.getUser()).getLanguage();       
    	// Only the exact value customerentities selects the entity drill-down; any other value, or
    	// none, gives the relation list.
    	String option    =  data.getParameters().getString("option");
        String orderCol = data.getParameters().getString("order_col");
        String orderType = data.getParameters().getString("order_type");
        String entityContext = data.getParameters().getString("entitycontext");
        String product = data.getParameters().getString("productcode");
        // Because of this default, product is never null below, so the productcode hidden input
        // and request parameter are always written, at least with "*".
        if ( product==null)
	    	product= "*";
        
        String entity_form_name = data.getParameters().getString("formname");
        String fields = data.getParameters().getString("fields");
        // featureid holds the abbreviated name of the company to drill into; the entities anchor
        // built for each row sets it, and the entity branch looks the company up by it.
        String companyAbbvName = data.getParameters().getString("featureid");
        // page works as a 1-based row index, not a page number, since the row loop starts at
        // page-1; a missing value gives 1, the first row.
        int pageOffset = data.getParameters().getInt("page", 1);
        int pageCount = 0;

        // Parameters - restore search status
        String searchAbbvName = data.getParameters().getString("abbv_name");
        String searchName = data.getParameters().getString("name");
        String searchEntity = data.getParameters().getString("entity");
 	       // end of parameters   
  
        // TABLE CONTAINER FOR THE GUI
        search_table = new Table()
        		.setCellSpacing("0")
        		.setCellPadding("0")
        		.setBorder("0");
        
        // Show hint if enabled        
        if (JetspeedResources.getBoolean("lists.show.hint", true))
        {
            
            // The hint row spans both columns; the blank row after it only separates the hint from
            // the inputs.
            search_table.addElement(
            new TR()
            	.addElement(
            		new TD()
            			.setColSpan(2)
            			.addElement(
            			new Font()
            				.addElement(Localization.getGTPString(language, "LIST_HELP_SDATA"))
            				.setStyle("font-size: 8pt")
            			)
			))
			.addElement(
			new TR()
            	.addElement(
            		new TD()
            			.addElement("&nbsp;")
			));
        }

   	// In entity mode the first input is named entity and filters on the entity abbreviation;
   	// otherwise it is named abbv_name. Only one of the two is rendered, so a submit of this form
   	// fills only one of searchEntity and searchAbbvName.
   	if((option!=null) && ("customerentities".equals(option)))
		{
        search_table.addElement(
        new TR()
        	.addElement(
        		new TD()
						.setNoWrap(true)
        				.addElement(Localization.getGTPString(language, "ENTITY") + ":" + "&nbsp;")
        	)
			.addElement(
        		new TD()
        			.addElement(
						new Input()
						.setName("entity")
				   		.setSize(35)
				   		.setMaxlength(35)
                    	.setValue( (searchEntity!=null) ? SecurityUtils.encodeHTML(searchEntity) : ""))
                    )
        );
		}
		else
		{
		search_table.addElement(
	        new TR()
	        	.addElement(
	        		new TD()
						.setNoWrap(true)
	        				.addElement(Localization.getGTPString(language, "ABBVNAME") + ":" + "&nbsp;")
	        	)
				.addElement(
	        		new TD()
	        			.addElement(
						new Input()
								.setName("abbv_name")
					   		.setSize(35)
					   		.setMaxlength(35)
	                    	.setValue( (searchAbbvName!=null) ? SecurityUtils.encodeHTML(searchAbbvName) : ""))
	                    )
	        );
		}	   	
	    	// The name input allows 100 characters, against 35 for the abbreviation inputs; the
	    	// submit button sits alone in a two-column row.
	    	search_table.addElement(
        		new TR()
        			.addElement(
        				new TD()
						.setNoWrap(true)
        				.addElement(Localization.getGTPString(language, "NAME") + ":" + "&nbsp;")
        			)
        			.addElement(
        				new TD()
        					.addElement(
							new Input()
								.setName("name")
   			    	 		.setSize(35)
					   		.setMaxlength(100)
                    	.setValue( (searchName!=null) ? SecurityUtils.encodeHTML(searchName) : ""))
						)
					)
        			.addElement(
        				new TR()
        					.addElement(
        						new TD()
        							.addElement("&nbsp;")
        					)
        			)
        			.addElement(
                            new TR()
                                    .addElement(
                                        new TD()
                                            .setColSpan(2) 
                                            .addElement(
                                        new Input().setName("SUBMIT").setType("SUBMIT").setValue(Localization.getGTPString(language, "ACTION_USER_SEARCH"))
                                    )
                            )
                    );                

        // completeForm turns the search table into the form. Everything added afterwards is a
        // hidden input, so a search submit keeps the popup's context: target form, field list,
        // product, company and mode.
        search_form = completeForm(data, new ElementContainer(search_table));
        
        // Each hidden value is HTML-encoded because it is echoed from the request into an
        // attribute.
        if( product != null )
            search_form.addElement(
            	new Input()
            	.setType("hidden")
            	.setName("productcode")
            	.setValue(SecurityUtils.encodeHTML(product))
            );              

        if( entity_form_name != null )
            search_form.addElement(
            	new Input()
            	.setType("hidden")
            	.setName("formname")
            	.setValue(SecurityUtils.encodeHTML(entity_form_name))
            );              

        if( fields != null )
            search_form.addElement(
            	new Input()
            	.setType("hidden")
            	.setName("fields")
            	.setValue(SecurityUtils.encodeHTML(fields))
            );              

        if( companyAbbvName != null )
            search_form.addElement(
            	new Input()
            	.setType("hidden")
            	.setName("featureid")
            	.setValue(SecurityUtils.encodeHTML(companyAbbvName))
            );              

        if( entityContext != null )
            search_form.addElement(
            	new Input()
            	.setType("hidden")
            	.setName("entitycontext")
            	.setValue(SecurityUtils.encodeHTML(entityContext))
            );    
        
        // Echoing option keeps a search made in entity mode in entity mode; without it the submit
        // would fall back to the relation list.
        if( option != null )
            search_form.addElement(
            	new Input()
            	.setType("hidden")
            	.setName("option")
            	.setValue(SecurityUtils.encodeHTML(option))
            );   


        if( entity_form_name != null )
            search_form.addElement(
            	new Input()
            	.setType("hidden")
            	.setName("formname")
            	.setValue(SecurityUtils.encodeHTML(entity_form_name))
            );              

        if( fields != null )
            search_form.addElement(
            	new Input()
            	.setType("hidden")
            	.setName("fields")
            	.setValue(SecurityUtils.encodeHTML(fields))
            );              
                      
            // page is always sent as an empty value, so a search submit does not carry the current
            // row offset forward.
            search_form.addElement(
            	new Input()
            	.setType("hidden")
            	.setName("page")
            	.setValue("")
            );

        // Create entities action
        IMG aDisplayEntities = new IMG(ImageResourceProvider.getImage("EXPAND")).setBorder(0);                  
        // The expand image is created once and shared by the entities anchor that the loop builds
        // for each row.
        aDisplayEntities
          .setTitle(Localization.getGTPString(language, "ACTION_SHOW_CUSTOMER_ENTITIES"));        

        // currentParams holds the popup context without option, featureid or search values. The
        // per-row entities anchors extend it, and the back anchor uses it as it is, which returns
        // to the relation list with no search applied.
        RequestParametersSet currentParams = new RequestParametersSet()
            .add(new RequestParameter("formname", entity_form_name))
            .add(new RequestParameter("fields", fields))
            .add(new RequestParameter("productcode", product))
            .add(new RequestParameter("entitycontext", entityContext));
        // Every data lookup sits in this try. On any exception the whole screen is replaced by the
        // error element, so the search form added inside the block is not returned either.
        try {
        // top_table wraps the grid and the page anchors; list_table, with one-pixel cell spacing
        // over the border color, draws the lines between cells.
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
            // Sort images actions
        A anchorAbbvNameAsc = buildAnchorSort("", data, "1", "asc").addElement(IMG_UP);
        // Sort anchors send column numbers 1 to 5; the comparator setup below accepts either these
        // numbers or the field names.
        A anchorAbbvNameDesc = buildAnchorSort("", data, "1", "desc").addElement(IMG_DOWN);
        A anchorNameAsc = buildAnchorSort("", data, "2", "asc").addElement(IMG_UP);
        A anchorNameDesc = buildAnchorSort("", data, "2", "desc").addElement(IMG_DOWN);
        A anchorAddressLine1Asc = buildAnchorSort("", data, "3", "asc").addElement(IMG_UP);
        A anchorAddressLine1Desc = buildAnchorSort("", data, "3", "desc").addElement(IMG_DOWN);
        A anchorAddressLine2Asc = buildAnchorSort("", data, "4", "asc").addElement(IMG_UP);
        A anchorAddressLine2Desc = buildAnchorSort("", data, "4", "desc").addElement(IMG_DOWN);
        A anchorDomicileAsc = buildAnchorSort("", data, "5", "asc").addElement(IMG_UP);
        A anchorDomicileDesc = buildAnchorSort("", data, "5", "desc").addElement(IMG_DOWN);
        TR titleRow = new TR()
                .setBgColor(COLOR_ROW_LIST_TITLE)
                .addElement(
                    new TD()
                        .setAlign("center")
                        .setWidth("20%")
                        .setNoWrap(true)
                        .addElement(anchorAbbvNameAsc)
                        .addElement(Localization.getGTPString(language, "ABBVNAME"))
                        .addElement(anchorAbbvNameDesc)
                );
        // The entity column reuses the first column's sort anchors, so its arrows also request
        // order_col=1.
        if((option !=null ) && ("customerentities".equals(option)))
            titleRow.addElement(
                    new TD()
                        .setAlign("center")
                        .setWidth("20%")   
                        .setNoWrap(true)
                        .addElement(anchorAbbvNameAsc)
                        .addElement(Localization.getGTPString(language, "ENTITY"))
                        .addElement(anchorAbbvNameDesc)
                );
        
        // Header order must match the cell order of the rows built in the loop: abbreviation,
        // optional entity, name, post code, town, country, then the optional entities column.
        titleRow.addElement(
	                new TD()
	                    .setAlign("center")
	                    .setWidth("20%")
	                    .setNoWrap(true)
	                    .addElement(anchorNameAsc)
	                    .addElement(Localization.getGTPString(language, "NAME"))
	                    .addElement(anchorNameDesc)
	            )
				.addElement(
		                new TD()
		                    .setAlign("center")
		                    .setWidth("12%")
		                    .setNoWrap(true)
		                    .addElement(anchorAddressLine1Asc)
		                    .addElement(Localization.getGTPString(language, "POSTCODE"))
		                    .addElement(anchorAddressLine1Desc)
		            )
                        .addElement(
		                new TD()
		                    .setAlign("center")
		                    .setWidth("12%")
		                    .setNoWrap(true)
		                    .addElement(anchorAddressLine2Asc)
		                    .addElement(Localization.getGTPString(language, "TOWN"))
		                    .addElement(anchorAddressLine2Desc)
		            ) 
                        .addElement(
		                new TD()
		                    .setAlign("center")
		                    .setWidth("6%")
		                    .setNoWrap(true)
		                    .addElement(anchorDomicileAsc)
		                    .addElement(Localization.getGTPString(language, "COUNTRY"))
		                    .addElement(anchorDomicileDesc)
		            );            
        
        // The entities column has no sort arrows; it only holds the drill-down link for flagged
        // companies.
        if((option ==null ) || !("customerentities".equals(option)))
           titleRow.addElement(
        		new TD()
                    .setAlign("center")
                    .setWidth("1%")
                    .setNoWrap(true)
                    .addElement(Localization.getGTPString(language, "ENTITIES")));
        
        list.addElement(titleRow);

        // The comparator only orders the relation list in the else branch; in entity mode the list
        // keeps the order in which entities are added.
        CompanyComparator comparator = new CompanyComparator();
        // Descending whenever order_type is present and is not asc, so both order_type=desc and
        // order_type=foo set false; a missing order_type or asc gives ascending.
        if( orderType != null && !"asc".equals(orderType) )
            comparator.setAscending(false);
        else
            comparator.setAscending(true);
        // Each test maps a column number or a field name to a comparator field. An unknown or
        // missing order_col leaves the comparator's own default field, and since the values tested
        // differ, at most one test matches.
        if( orderCol != null && ("ABBV_NAME".equals(orderCol) || "1".equals(orderCol)) )
            comparator.setComparatorField("ABBV_NAME");
        if( orderCol != null && ("NAME".equals(orderCol) || "2".equals(orderCol)) )
            comparator.setComparatorField("NAME");
        if( orderCol != null && ("post_code".equals(orderCol) || "3".equals(orderCol)) )
            comparator.setComparatorField("post_code");
        if( orderCol != null && ("town_name".equals(orderCol) || "4".equals(orderCol)) )
            comparator.setComparatorField("town_name");
        if( orderCol != null && ("COUNTRY".equals(orderCol) || "5".equals(orderCol)) )
            comparator.setComparatorField("COUNTRY");
        
        // Looked up from the user's company and company type; only the relation-list branch uses
        // it.
        GTPCompany currentCompany = GTPSecurity.getCompany(((GTPUser)data.getUser()).getCompany(), 
            ((GTPUser)data.getUser()).getCompanyType());
        
        // modulo flips between 0 and 1 for each rendered row to alternate the two background
        // colors, counting only rows of the current page.
        int modulo = 0;
        
        CompanySet companies = null;

        if((option !=null ) && ("customerentities".equals(option)))
    	{
        int id =0;
        companies= new CompanySet(); // we hijack CompanySet container

         // The company is found by the featureid value, and its entities are then retrieved by the
         // company id in string form.
         GTPCompany company = GTPSecurity.getCompany(companyAbbvName);
          // Retrieve a List of all Entities of that company
           List entities = Entity.retrieveFromCompany(company.getIdAsString());
           // Display one company per entity of the real company
           Iterator itr = entities.iterator();
           while(itr.hasNext())
	       {
		   // id is incremented before the product check, so skipped entities still use up a
		   // number. With entities A, B and C, where only B lacks the product, the built
		   // abbreviations are A1 and C3.
		   id++;
		   Entity entity = (Entity) itr.next();

        // Product access rights
        if (!entity.getProducts().contains(product))
        {                      
            // skip
            continue;
        }
           // A fresh company instance is made per entity and given the real company's id, so every
           // row in entity mode passes back the same company id.
           GTPCompany entityComp = GTPSecurity.getCompanyInstance();
		entityComp.setId(company.getIdAsInt());
		// The appended counter keeps abbreviations distinct even when entities share one; the
		// entity search filter on ABBV_NAME matches against this suffixed value.
		entityComp.setAbbv_name(entity.getAbbv_name().getValue() + id);
		entityComp.setName(entity.getName().getValue());
		entityComp.setAddress_line_1(entity.getAddress_line_1().getValue());
		entityComp.setAddress_line_2(entity.getAddress_line_2().getValue());
		entityComp.setDom(entity.getDom().getValue());
		entityComp.setCountry(entity.getCountry().getValue());
		entityComp.setBei(entity.getBei().getValue());
		entityComp.setStreet_name(entity.getStreet_name().getValue());
		entityComp.setPost_code(entity.getPost_code().getValue());
		entityComp.setTown_name(entity.getTown_name().getValue());
		entityComp.setCountry_sub_div(entity.getCountry_sub_div().getValue());
		// add permission of base real company   
		entityComp.setPerm("realAbbvName", company.getAbbv_name());
            // add permission of entity abbv_name
		entityComp.setPerm("entityAbbvName", entity.getAbbv_name());
		// The realAbbvName and entityAbbvName perms set just above let the row loop show and pass
		// back the real company's abbreviation and the entity's stored abbreviation instead of the
		// suffixed one.
		companies.add(entityComp);
        }
        }
        else
        {
         // The relation list comes back already ordered by the comparator set up above.
         companies = GTPSecurity.getRelationList(currentCompany, comparator);
         
         // Flag the companies that have entities for the product
         for(int i=0; i < companies.size(); i++)
         {
   	     		GTPCompany company = companies.getCompanysArray()[i];
                        // Entity.hasCompany is called once per related company. Only companies for
                        // which it returns true get the hasEntities perm, which later decides
                        // whether the row shows the drill-down link.
                        if ( Entity.hasCompany(company.getIdAsString(), product)){
                            company.setPerm("hasEntities", "true");
                        }                
         }
        }
        if (searchAbbvName != null && !"".equals(searchAbbvName))
            {
                // A trailing star is added unless one is already there: ACME becomes ACME*, while
                // ACME* stays as it is. The name and entity searches get no star.
                if (searchAbbvName.length()!=0 && !searchAbbvName.endsWith("*"))
                {
                    searchAbbvName += '*';
                }
                companies.filter("ABBV_NAME", searchAbbvName);
            }
        if (searchName != null && !"".equals(searchName))
            companies.filter("NAME", searchName);
        // In entity mode ABBV_NAME holds the entity abbreviation plus its counter, so this search
        // runs against values such as A1.
        if (searchEntity != null && !"".equals(searchEntity))
            companies.filter("ABBV_NAME", searchEntity);

        // Compute page count
        pageCount = companies.size() / customerPageSize;
        // Rounds the page count up: 23 rows with a page size of 10 give 2 by integer division,
        // 2*10 differs from 23, so the count becomes 3. An empty list gives 0 pages.
        if ((pageCount * customerPageSize) !=  companies.size()) ++pageCount;  
        
        // Shows at most customerPageSize rows starting at index page-1: page=11 with size 10 shows
        // indices 10 to 19, and an offset past the end shows no rows.
        for (int i = pageOffset-1; i < companies.size() && i < pageOffset+customerPageSize-1 ; i++)
        {
        		GTPCompany customer = companies.getCompanysArray()[i];
        		String company_id = customer.getIdAsString();
        		
            // customer FROM PERM
            String abbv_name  = (customer.getPerm("realAbbvName")!=null) ? customer.getPerm("realAbbvName").toString() :customer.getAbbv_name();
            // In relation mode there is no entityAbbvName perm, so the &nbsp; placeholder is used;
            // that column is rendered only in entity mode, where the branch above sets the perm on
            // every company.
            String entity_abbv_name =(customer.getPerm("entityAbbvName")!=null) ? customer.getPerm("entityAbbvName").toString() :"&nbsp;";
            
            String name = customer.getName();
            String country = customer.getCountry();
            String bei = customer.getBei();
            String streetName = customer.getStreet_name();
            String postCode = customer.getPost_code();
            String townName = customer.getTown_name();
            String countrySubDiv = customer.getCountry_sub_div();
            
            // Need to know the table row color
            String color = ((modulo == 0) ? COLOR_BG_LIST1 : COLOR_BG_LIST2);
            modulo = (modulo == 0) ? 1 : 0;
        
           
            // JAVASCRIPT POPULATION
            StringBuilder fieldsValues = new StringBuilder();
            // Builds a JavaScript array literal of ten single-quoted values in a fixed order:
            // company id, abbreviation, entity abbreviation, name, BEI, street, post code, town,
            // country subdivision and country. It goes to passBack right after the array built
            // from the fields parameter, so reordering it changes what the opener receives in each
            // position.
            fieldsValues.append("['").
            	append(ConvertTools.filterString(company_id)).
            	append("','").
            	append(ConvertTools.filterString(abbv_name)).
            	append("','");
            	// An empty string stands in for a missing entity abbreviation, so the array always
            	// keeps ten entries.
            	if (customer.getPerm("entityAbbvName") !=null)
            		fieldsValues.append(ConvertTools.filterString(customer.getPerm("entityAbbvName").toString()));
            	else
            		fieldsValues.append(ConvertTools.filterString(""));
            fieldsValues.append("','").
            	append(ConvertTools.filterString(name)).
            	append("','").
            	append(ConvertTools.filterString(bei)).
            	append("','").
            	append(ConvertTools.filterString(streetName)).
            	append("','").
            	append(ConvertTools.filterString(postCode)).
            	append("','").
            	append(ConvertTools.filterString(townName)).
            	append("','").
            	append(ConvertTools.filterString(countrySubDiv)).
            	append("','").
            	append(ConvertTools.filterString(country)).
            	append("']");
            
            StringBuilder jsPassBackCall = new StringBuilder();
            jsPassBackCall.append("javascript:");                        
            // The href takes the form javascript:oblatro.dialog.passBack('form', [fields],
            // [values]); the form name goes through filterString before it is quoted.
            jsPassBackCall.append("oblatro.dialog.passBack('").
            	append(ConvertTools.filterString(entity_form_name)).
            	append("',").append(toJsStringArray(fields)).append(", ").
                append(fieldsValues.toString()).
            	append(");");


            // entities action
            RequestParametersSet  paramsDisplayEntities = new RequestParametersSet();
            // A new set is built for each row: it copies currentParams and adds entity mode and
            // this row's abbreviation, so the link re-enters this method in entity mode for that
            // company.
            paramsDisplayEntities.addAll(currentParams);
            paramsDisplayEntities.add(new RequestParameter("option","customerentities")).add(new RequestParameter("featureid",abbv_name));
            // A POST anchor to the current screen; it is built for every row but attached only
            // where hasEntities is set.
            A anchorEntities = AnchorBuilder.newPOSTAnchor(aDisplayEntities,data.getScreen(),paramsDisplayEntities);
            
            // Build the table row
            TR row;            
            // Each cell wraps its text in its own anchor with the same href, so a click anywhere
            // in the row passes back the whole row; a null text shows as a non-breaking space.
            row = new TR()
            	.setBgColor(color)
            	.addElement(
                    new TD()
                        .setAlign("left")
                        .setNoWrap(true)
                        .addElement( new A(jsPassBackCall.toString()).addElement(abbv_name!=null ? SecurityUtils.encodeHTML(abbv_name) : "&nbsp;")
                ));
            
            if((option !=null ) && ("customerentities".equals(option)))
            	row.addElement(
            			new TD()
            			.setAlign("left")
            			.addElement(new A(jsPassBackCall.toString()).addElement(entity_abbv_name!=null ? SecurityUtils.encodeHTML(entity_abbv_name) : "&nbsp;"))
            			);
            
            row.addElement(new TD()
                        .setAlign("left")
                        .addElement( new A(jsPassBackCall.toString()).addElement(name!=null ? SecurityUtils.encodeHTML(name) : "&nbsp;")
                     )                     
                )
                .addElement(new TD()
                        .setAlign("left")
                        .addElement( new A(jsPassBackCall.toString()).addElement(postCode!=null ? SecurityUtils.encodeHTML(postCode) : "&nbsp;")
                     )                     
                )
                .addElement(new TD()
                        .setAlign("left")
                        .addElement( new A(jsPassBackCall.toString()).addElement(townName!=null ? SecurityUtils.encodeHTML(townName) : "&nbsp;")
                     )                     
                )
                .addElement(new TD()
                        .setAlign("left")
                        .addElement( new A(jsPassBackCall.toString()).addElement(country!=null ? SecurityUtils.encodeHTML(country) : "&nbsp;")
                     )                     
                );
            // Relation mode only: the last cell holds the drill-down link when hasEntities was set
            // and is empty otherwise, so the row keeps the header's column count.
            if((option ==null ) || !("customerentities".equals(option)))
            {
	        if(customer.getPerm("hasEntities")!=null )
	            row.addElement(
	                new TD()
	                    .setAlign("center")
	                    .addElement(anchorEntities)
	            );
	    	else
	    	row.addElement(
	                new TD()
	                    .setAlign("center")
	                    .addElement("&nbsp;")
	            );
            }
            list.addElement(row);
        }
        
        list_table.addElement(list);
        
        // TABLE CONTAINER FOR THE GUI
        TBody body1 = new TBody()
        	.addElement(
                new TR()
                    .addElement(
                        new TD()
                            .addElement(list_table)
        ));
        
        
        Table tablePages = new Table();
        // Page navigation comes entirely from createPageAnchors, given the current offset, the
        // page count and the page size.
        Element pageAnchors = createPageAnchors(pageOffset, pageCount, customerPageSize);
        tablePages.addElement(pageAnchors);
        body1.addElement(
            new TR()
	           .addElement(
	               new TD()
	                    .addElement(tablePages)
	                    .setAlign("center")
	                    .setBgColor(ColorResourceProvider.getWhite())
        ));
        // top_table now holds the grid row and the page-anchor row.
        top_table.addElement(body1);

 
        // Redisplay search form
        root.addElement(search_form);
        root.addElement(new P());
        		
        }
        catch (Exception e) {
            GTPException gtpException = new GTPException( data, "Company's Entities",e );
            return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
                       
        // Display list now
        root.addElement(top_table);
        // Action back
        if(((option !=null ) && ("customerentities".equals(option)))){
	    // The back link appears only in entity mode; it posts currentParams, which has no option,
	    // so the relation list is shown again.
	    IMG aBack = new IMG(ImageResourceProvider.getImage("BACK")).setBorder(0);                  
	    A anchorBacks = AnchorBuilder.newPOSTAnchor(aBack, data.getScreen(), currentParams);            
	    
	    root.addElement(new Center(anchorBacks
	            .addElement(new BR())
	            .addElement(new Font()
	                .addElement(Localization.getGTPString(language, "ACTION_BACK_TO_RECEIVERS"))
	                .setStyle("font-size: 8pt"))));
        }
        
        
        // Reached only when no exception was caught; the printed timing names the user's company.
        profiler.stop(getClass(), "ReceiversListPortlet");
        profiler.print(getClass(), "ReceiversListPortlet", "Get available receivers (" + 
            ((GTPUser)data.getUser()).getCompany() + ") ");
        profiler.release(getClass(), "ReceiversListPortlet");
        
        // Return value
        return root;
    }
    
	/**
	 * Builds the popup that lists the current user's own entities for the product, with search by
	 * abbreviation and name, sorting by any column, paging, and an optional reset form filled
	 * through fncPopulateReferencesParent. Errors inside the main block return the GTPException
	 * element instead.
	 */
	public ElementContainer getUserEntitiesForBaseLine(RunData data)
	{
		Profiler profiler = Profiler.inst();
		profiler.start(getClass(), "UserListPortlet");
		ElementContainer root = new ElementContainer();

		// Default components
		Form search_form = null;
		Table search_table = null;
		Table top_table = null;
		Table list_table = null;

		// Default variables
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
			String orderCol = data.getParameters().getString("order_col");
		String orderType = data.getParameters().getString("order_type");
			String product = data.getParameters().getString("productcode");
			String entity_form_name = data.getParameters().getString("formname");
		String fields = data.getParameters().getString("fields");
		String reset_form_name = data.getParameters().getString("resetformname");
		String reset_fields = data.getParameters().getString("resetfields");
		// page is parsed as a double and truncated, so 2.0 and 2.9 both give 2. A non-numeric
		// value throws here, before the try block, so that exception leaves this method.
		int pageOffset = new Double(data.getParameters().getString("page", "1")).intValue();
			int pageCount = 0;
		// Parameters - restore search status
		String searchAbbvName = data.getParameters().getString("abbv_name");
		String searchName = data.getParameters().getString("name");
		// end of parameters   
  
		// TABLE CONTAINER FOR THE GUI
		search_table = new Table()
	        .setCellSpacing("0")
			.setCellPadding("0")
		        .setBorder("0");

		// Show hint if enabled        
		if (JetspeedResources.getBoolean("lists.show.hint", true))
		{
            
			search_table.addElement(
				new TR()
			        .addElement(
			            new TD()
				            .setColSpan(2)
				            .addElement(
					            new Font()
					                .addElement(Localization
					                    .getGTPString(language, "LIST_HELP_SDATA"))
					                .setStyle("font-size: 8pt")
				            )));
		}

		// Unlike the receivers form, the blank separator row is always present, even when the hint
		// is hidden.
		search_table
		.addElement(
			new TR()
				.addElement(
            		new TD().addElement("&nbsp;")))
		.addElement(
			new TR()
				.addElement(
            		new TD()
                		.setNoWrap(true)
                		.addElement(Localization.getGTPString(language, "ABBVNAME") + ":" + "&nbsp;"))
                	.addElement(
            		new TD()
                		.addElement(
		            new Input()
				   	.setName("abbv_name")
				   	.setSize(35)
				   	.setMaxlength(35)
                			.setValue(
                				(searchAbbvName != null) ? SecurityUtils
                					.encodeHTML(searchAbbvName) : ""))))
        		.addElement(
				new TR()
					.addElement(
						new TD()
							.setNoWrap(true)
							.addElement(Localization.getGTPString(language, "NAME")
								+ ":" + "&nbsp;"))
					.addElement(
						new TD()
   							.addElement(
		    		                    new Input()
		    		                    	.setName("name")
				    			    	.setSize(35)
						   	     	.setMaxlength(100)
                            			.setValue((searchName != null) ? SecurityUtils
                        			.encodeHTML(searchName) : ""))))
        		.addElement(
				new TR()
					.addElement(new TD().addElement("&nbsp;")))
        		.addElement(
				new TR()
					.addElement(
						new TD()
							.setColSpan(2)
							.addElement(
                                new Input()
                                        .setName("SUBMIT")
                                        .setType("SUBMIT")
                                        .setValue(
						Localization.getGTPString(language, "ACTION_USER_SEARCH")))));

		// The hidden inputs keep product, target form, field list and reset details across a
		// search submit. A null parameter is not echoed, and product has no default in this
		// method.
		search_form = completeForm(data, new ElementContainer(search_table));
		
		if (product != null)
		{
    		    search_form.addElement(
    			    new Input()
    				    .setType("hidden")
    				    .setName("productcode")
    				    .setValue(SecurityUtils.encodeHTML(product)));
		}

		if (entity_form_name != null)
		{
    		    search_form.addElement(
    			    new Input().setType("hidden")
    				    .setName("formname").setValue(SecurityUtils.encodeHTML(entity_form_name)));
		}

		if (fields != null)
		{
    		    search_form.addElement(
    			    new Input()
    				    .setType("hidden")
    				    .setName("fields")
    				    .setValue(SecurityUtils.encodeHTML(fields)));
		}
		
		// The reset pair is echoed only when present, which matches the check made in the row
		// loop.
		if (reset_form_name != null)
		{
    		    search_form.addElement(
    			    new Input()
    				    .setType("hidden")
    				    .setName("resetformname")
    				    .setValue(SecurityUtils.encodeHTML(reset_form_name)));
		}
		
		if (reset_fields != null)
		{
    		    search_form.addElement(
    			    new Input()
    				    .setType("hidden")
    				    .setName("resetfields")
    				    .setValue(SecurityUtils.encodeHTML(reset_fields)));
		}      
  
		// page is sent empty here as well, so a search submit does not carry the current row
		// offset forward.
		search_form.addElement(
			new Input().setType("hidden").setName("page").setValue(""));
		
		try
		{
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
		    // Sort images actions
		    A anchorAbbvNameAsc = buildAnchorSort("", data, "ABBV_NAME", "asc").addElement(IMG_UP);
		    A anchorAbbvNameDesc = buildAnchorSort("", data, "ABBV_NAME", "desc").addElement(IMG_DOWN);
		    A anchorNameAsc = buildAnchorSort("", data, "NAME", "asc").addElement(IMG_UP);
		    A anchorNameDesc = buildAnchorSort("", data, "NAME", "desc").addElement(IMG_DOWN);
		    A anchorDomicileAsc = buildAnchorSort("", data, "DOM", "asc").addElement(IMG_UP);
		    A anchorDomicileDesc = buildAnchorSort("", data, "DOM", "desc").addElement(IMG_DOWN);
		    A anchorPostCodeAsc = buildAnchorSort("", data, "POST_CODE", "asc").addElement(IMG_UP);
		    A anchorPostCodeDesc = buildAnchorSort("", data, "POST_CODE", "desc").addElement(IMG_DOWN);
		    A anchorTownNameAsc = buildAnchorSort("", data, "TOWN_NAME", "asc").addElement(IMG_UP);
		    A anchorTownNameDesc = buildAnchorSort("", data, "TOWN_NAME", "desc").addElement(IMG_DOWN);
		    list.addElement(
		    	new TR()
		    		.setBgColor(COLOR_ROW_LIST_TITLE)
		    		.addElement(
		    			new TD()
		    				.setAlign("center")
		    				.setWidth("20%")
		    				.setNoWrap(true)
		    				.addElement(anchorAbbvNameAsc)
		    				.addElement(Localization.getGTPString(language, "ABBVNAME"))
		    				.addElement(anchorAbbvNameDesc))
		    		.addElement(
		    			new TD()
		    				.setAlign("center")
				    		.setWidth("30%")
				    		.setNoWrap(true)
				    		.addElement(anchorNameAsc)
				    		.addElement(Localization.getGTPString(language,"NAME"))
				    		.addElement(anchorNameDesc))
				    .addElement(
					    new TD()
					    	.setAlign("center")
		  			    	.setWidth("20%")
		  			    	.setNoWrap(true)
		  			    	.addElement(anchorPostCodeAsc)
		  			    	.addElement(Localization.getGTPString(language,"POSTCODE"))
		  			    	.addElement(anchorPostCodeDesc))
		  			.addElement(
					    new TD()
					    	.setAlign("center")
		  			    	.setWidth("20%")
		  			    	.setNoWrap(true)
		  			    	.addElement(anchorTownNameAsc)
		  			    	.addElement(Localization.getGTPString(language,"TOWN"))
		  			    	.addElement(anchorTownNameDesc))
		  			.addElement(
		    			new TD()
		    				.setAlign("center")
				    		.setWidth("10%")
				    		.setNoWrap(true)
				    		.addElement(anchorDomicileAsc)
				    		.addElement(Localization.getGTPString(language,"COUNTRY"))
				    		.addElement(anchorDomicileDesc))
			);
		    
			int modulo = 0;

		    // Get the user's entities for the product
			// If we have a list ordered by a given column, keep it
			    List entities = user.getEntities(product);
			    // With an order_col, the EntitySet sorts through an EntityComparator on that
			    // field; without one it uses EntitySet's own order.
			    EntitySet set;
			    if(orderCol!=null && !"".equals(orderCol))
		    set =  new EntitySet(new EntityComparator(orderCol));
			    else
			    set =new EntitySet();	
			    set.addAll(entities);

			    // The set is reversed whenever order_type is present and is not desc:
			    // order_type=asc reverses it, while desc or no order_type keeps the comparator's
			    // order. Sorting and reversing both happen before filtering.
			    if(orderType!=null &&  !"desc".equals(orderType))
			        set.reverse();

		    // Filter values
		    if (searchAbbvName != null && !"".equals(searchAbbvName))
			set.filter("ABBV_NAME", searchAbbvName);
		    // Neither search gets a trailing star here, unlike the abbreviation search of the
		    // receivers list.
		    if (searchName != null && !"".equals(searchName))
			set.filter("NAME", searchName);

		    // Same round-up: 7 entities with a page size of 5 give 1, 5 differs from 7, so the
		    // count becomes 2 pages.
		    pageCount = set.size() / userPageSize;
		    if ((pageCount * userPageSize) != set.size()) {
			pageCount++;
			}
			
		    // Same row-offset paging as the receivers list, using userPageSize.
		    for (int i = pageOffset - 1; i < set.size() && i < pageOffset + userPageSize - 1 ; i++)
		    {
			// Every Entity field is read through getValue(); a null field object would throw, and
			// the catch below would turn that into the error element.
			Entity entity = set.get(i);
			String abbv_name =  entity.getAbbv_name().getValue();
			String name = entity.getName().getValue();
			String country = entity.getCountry().getValue();
			String bei = entity.getBei().getValue();
			String streetName = entity.getStreet_name().getValue();
			String postCode = entity.getPost_code().getValue();
			String townName = entity.getTown_name().getValue();
			String countrySubDiv = entity.getCountry_sub_div().getValue();
				
			// Need to know the table row color
			    String color = ((modulo == 0) ? COLOR_BG_LIST1 : COLOR_BG_LIST2);
			    modulo = (modulo == 0) ? 1 : 0;

				// JAVASCRIPT POPULATION
				StringBuilder fieldsValues = new StringBuilder();
				// Eight values, without the company id and entity abbreviation of the receivers
				// array: abbreviation, name, BEI, street, post code, town, subdivision, country.
				fieldsValues.append("['").
					append(ConvertTools.filterString(abbv_name)).
					append("','").
					append(ConvertTools.filterString(name)).
					append("','").
					append(ConvertTools.filterString(bei)).
					append("','").
				    append(ConvertTools.filterString(streetName)).
					append("','").
				    append(ConvertTools.filterString(postCode)).
					append("','").
				    append(ConvertTools.filterString(townName)).
					append("','").
				    append(ConvertTools.filterString(countrySubDiv)).
					append("','").
					append(ConvertTools.filterString(country)).
					append("']");
				
			    StringBuilder jsPassBackCall = new StringBuilder();
			    jsPassBackCall.append("javascript:");

			    // When a reset form is named, the href first calls fncPopulateReferencesParent
			    // with that form, the reset field array and the entity abbreviation, and only then
			    // calls passBack, so both run on one click in that order.
			    if (reset_form_name != null && reset_form_name.length() != 0)
		    	{
	    		    jsPassBackCall.append("fncPopulateReferencesParent('").
						    	   append(ConvertTools.filterString(reset_form_name)).
								   append("',").
					               append(toJsStringArray(reset_fields)).
								   append(",'").
								   append(ConvertTools.filterString(abbv_name)).
								   append("');");
		    	}
			    
			    jsPassBackCall.append("oblatro.dialog.passBack('").
				                   append(ConvertTools.filterString(entity_form_name)).
				                   append("',").append(toJsStringArray(fields)).append(", ").
			                       append(fieldsValues.toString()).
				                   append(");");

				// All five cells link to the same href, and their order matches the header above.
				list.addElement(
					new TR()
						.setBgColor(color)
						.addElement(
							new TD()
								.setAlign("left")
								.setNoWrap(true)
								.addElement(
									new A(jsPassBackCall.toString())
										.addElement(abbv_name != null ? SecurityUtils.encodeHTML(abbv_name) : "&nbsp;")))
							.addElement(
								new TD()
									.setAlign("left")
									.addElement(
										new A(jsPassBackCall.toString())
											.addElement(name != null ? SecurityUtils.encodeHTML(name) : "&nbsp;")))
							.addElement(
								new TD()
									.setAlign("left")
									.addElement(
										new A(jsPassBackCall.toString())
											.addElement(postCode != null ? SecurityUtils.encodeHTML(postCode) : "&nbsp;")))
							.addElement(
								new TD()
									.setAlign("left")
									.addElement(
										new A(jsPassBackCall.toString())
											.addElement(townName != null ? SecurityUtils.encodeHTML(townName) : "&nbsp;")))
							.addElement(
								new TD()
									.setAlign("left")
									.addElement(
										new A(jsPassBackCall.toString())
											.addElement(country != null ? SecurityUtils.encodeHTML(country) : "&nbsp;")))
				);
		    }
        
			list_table
				.addElement(list);
        
			// TABLE CONTAINER FOR THE GUI
			TBody body1 = new TBody()
				.addElement(
		    		new TR()
						.addElement(
		                    new TD().addElement(list_table)));
        
			Table tablePages = new Table();
			// Passing pageOffset through Double and back yields the same int.
			Element pageAnchors = createPageAnchors(new Double(pageOffset).intValue(),
			        pageCount, userPageSize);
			tablePages.addElement(pageAnchors);
			body1.addElement(
		    	new TR()
					.addElement(
		    			new TD().addElement(tablePages)
		        			.setAlign("center"))
					.setBgColor(ColorResourceProvider.getWhite()));
        
			top_table.addElement(body1);
        
			// Redisplay search form
			root.addElement(search_form);
			root.addElement(new P());

		} catch (Exception e) {
		    // "User's Entities" labels the error element, which replaces the whole screen.
		    GTPException gtpException = new GTPException(data, "User's Entities", e);
		    return gtpException.toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}

		// Display list now
		root.addElement(top_table);    

		// The key "UserListPortlet" must be the same as the one passed to start at the top of the
		// method.
		profiler.stop(getClass(), "UserListPortlet");
		profiler.print(getClass(), "UserListPortlet", "Get available receivers ("
				+ ((GTPUser) data.getUser()).getCompany() + ") ");
		profiler.release(getClass(), "UserListPortlet");

		// Return value
		return root;
	}

	/**
	 * Turns a field-list parameter into a JavaScript array literal of single-quoted strings.
	 * Surrounding brackets are dropped and the content is split on commas. Each item is then
	 * trimmed, stripped of one matching pair of single or double quotes, passed through
	 * ConvertTools.filterString and single-quoted.
	 */
	private static String toJsStringArray(String value)
	{
		// A null list becomes the JavaScript literal null inside the passBack call rather than an
		// array.
		if (value == null)
		{
			return "null";
		}
		// Trimming first lets the brackets be recognized even when the value has spaces around
		// them.
		String content = value.trim();
		// Brackets are removed only when both ends have one; "[a,b" keeps its bracket as part of
		// the first item.
		if (content.startsWith("[") && content.endsWith("]"))
		{
			content = content.substring(1, content.length() - 1);
		}
		StringBuilder result = new StringBuilder("[");
		// An empty or bracket-only value such as "" or "[ ]" yields [].
		if (content.trim().length() > 0)
		{
			// A plain comma split, so a quoted item that contains a comma is cut apart, and "a,,b"
			// yields an empty middle item emitted as ''.
			String[] items = content.split(",");
			for (int i = 0; i < items.length; i++)
			{
				String item = items[i].trim();
				// Requiring at least two characters stops a lone quote from counting as both the
				// opening and the closing quote; mixed pairs such as 'x" are kept whole.
				if (item.length() >= 2
						&& ((item.startsWith("'") && item.endsWith("'"))
						|| (item.startsWith("\"") && item.endsWith("\""))))
				{
					item = item.substring(1, item.length() - 1);
				}
				// Commas go only between items, never before the first.
				if (i > 0)
				{
					result.append(",");
				}
				// Example: " ['x', \"y\"] " trims to "['x', \"y\"]", loses its brackets, and
				// splits into "'x'" and " \"y\"". These trim and unquote to x and y, and each is
				// then filtered and single-quoted.
				result.append("'").append(ConvertTools.filterString(item)).append("'");
			}
		}
		result.append("]");
		return result.toString();
	}
}
