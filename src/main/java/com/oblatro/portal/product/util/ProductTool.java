package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.AuthorisationUtils;
import com.oblatro.portal.common.tools.CollaborationUtils;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DojoUtils;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.FilteringSelect;
import com.oblatro.portal.common.xmltools.FOTools;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.tsu.common.MasterTSUMessageFile;
import com.oblatro.portal.tsu.common.TSUMessageFile;

import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Option;
import org.apache.ecs.html.Script;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.upload.TurbineUpload;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tool class used to pre-process products.
 */
public class ProductTool
{
	
	private static final Logger LOG = LoggerFactory.getLogger(ProductTool.class);

	/**
	 * Builds the JSON list of products the current user may use, each with a decoded label and its
	 * permitted sub-products. When acl is null, data must be a GTPRunData, and its company or user
	 * ACL is used according to isCompany.
	 */
	public static JSONArray availableProductsListAsJSON(RunData data, GTPAccessControlList acl, boolean isCompany, String companyType) throws JSONException
	{
		GTPUser user = (GTPUser) data.getUser();
		String option = data.getParameters().getString("option");
		GTPAccessControlList internalACL;
		
		if(acl == null)
		{
			// Retrieve the correct AccessControList
			internalACL = isCompany ? ((GTPRunData) data).getCompanyAcl() : ((GTPRunData) data).getUserAcl();
		} else {
			internalACL = acl;
		}
		
		boolean isCustomer = GTPSecurity.isCustomer(data);
		boolean isBank = GTPSecurity.isBank(data);
		
		// First, retrieve the list of available products
		List<String> allProducts = ProductFactory.getAvailableProductsList();

		// Second, build the JSON array returned
		JSONArray availableProductsArray = new JSONArray();
		
		  // Bank populates the customer company products
	    GTPCompany customerCompany = null;
	    String companyName = data.getParameters().getString("company");
	    JSONObject productJSON = null;
	    
	    // A bank maintaining a customer's authorisations gets LN listed first when that customer
	    // company holds LN permission and LN is not listed below already. A failed company lookup
	    // is only logged, and the list is still built.
	    if(isBank && "CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(option) && StringUtils.isNotBlank (companyName)
	    		&& !(allProducts.contains("LN") && internalACL.hasPermission(GTPSecurityCheck.getProductPermission("LN", isCustomer), "global")))
	    {
	        try
	        {
           customerCompany = GTPSecurity.getCompany(companyName);
           // Is authorised for Lending product
           if(GTPSecurityCheck.hasCompanyProductPermission(customerCompany, "LN"))
           {
              productJSON = new JSONObject();
              productJSON.put("product_code", "LN");
              productJSON.put("label", Localization.getDecode(user.getLanguage(), "N001", "LN"));
              availableProductsArray.put(productJSON);
           }
        }
        catch (GTPException e)
        {
           LOG.warn("Error while fetching the Company",e);
        }
     }
		
		for (String productCode: allProducts)
		{
			
			// Get "Customer" or "Bank" specific permission
			String permission = GTPSecurityCheck.getProductPermission(
				productCode,
				isCustomer	
			);
			
			// If someone has permission for the product
			if(internalACL.hasPermission(permission, "global"))
			{
				// FX is hidden from bank users except under the
				// CUSTOMER_AUTHORISATION_MAINTENANCE_MC option.
				if(!"FX".equals(productCode) || !isBank || "CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(option))
		      {  
    			productJSON = new JSONObject();
    			productJSON.put("product_code", productCode);
    			productJSON.put("label", Localization.getDecode(user.getLanguage(), "N001", productCode));
    			JSONArray subProductArray = new JSONArray();
    			List<String> subProducts = ProductFactory.getSubProductCode(productCode);
    			for (String subProductCode: subProducts)
    			{
    			   // TRINT, TRTPT and TRTD are hidden from bank users except under the
    			   // CUSTOMER_AUTHORISATION_MAINTENANCE_MC option.
    			   if(!(("TRINT".equals(subProductCode) && isBank) || ("TRTPT".equals(subProductCode) && isBank) || ("TRTD".equals(subProductCode) && isBank)) || "CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(option))
           {
    				String subproductPermission = GTPSecurityCheck.getProductPermission(
    					productCode,
    					subProductCode,
    					isCustomer	
    				);
    				// A sub-product needs both its own permission and the company-type scoped
    				// check, using "03" for customers and "01" otherwise.
    				if(internalACL.hasPermission(subproductPermission) &&
    				   GTPSecurityCheck.hasProductPermission(internalACL, isCustomer ? "03" : "01",productCode, subProductCode, "global"))
    				{					
    					JSONObject subProductObject = new JSONObject();
    					subProductObject.put("sub_product_code", subProductCode);
    					subProductObject.put("label", Localization.getDecode(user.getLanguage(), "N047", subProductCode));
    					subProductArray.put(subProductObject);
    				}
           }
    			}
    			// The sub_product_array key is present only when at least one sub-product passed,
    			// so readers must allow for its absence.
    			if(subProductArray.length() > 0)
    			{
    			   productJSON.put("sub_product_array", subProductArray);
    			}
    			availableProductsArray.put(productJSON);
		      }
			}
		}
		
		return availableProductsArray;
	}

	/**
	 * Here we retrieve the products and sub products list the user can access (based on his ACL)
	 * In the result connector, this list is used by the button component to generate the products menu
	 * and the sub products for each products.
	 * @param data
	 * @param acl the acl to user, can be <i>null</i> if isComapny if set to true or false
	 * @param isCompany tells if we need to retrieve the acl of "company" or "user thread"
	 * @param companyType not null for CMA
	 * @return the XML string listing the products
	 */
	public static String availableProductsListAsXML(RunData data, GTPAccessControlList acl, boolean isCompany, String companyType)
	{
	    String option = data.getParameters().getString("option");
		GTPAccessControlList internalACL;
		
		if(acl == null)
		{
			// Retrieve the correct ACL
			internalACL = isCompany ? ((GTPRunData) data).getCompanyAcl() : ((GTPRunData) data).getUserAcl();
		} else {
			internalACL = acl;
		}

		boolean isCustomer = GTPSecurity.isCustomer(data);
		boolean isBank = GTPSecurity.isBank(data);

		// First, build the XML string
		StringBuilder availableProducts = new StringBuilder();

		// First, retrieve the list of available products
		List<String> allProducts = ProductFactory.getAvailableProductsList();

		// The XML always opens with an ALL product entry, placed before LN and the permitted
		// products.
		availableProducts.append("<products><product><product_code>ALL</product_code></product>");

		// Bank populates the customer company products
    GTPCompany customerCompany = null;
    String companyName = data.getParameters().getString("company");
    // LN is added here only when the available list lacks it, so the loop below cannot list it a
    // second time.
    if(isBank && "CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(option) && StringUtils.isNotBlank (companyName) && !allProducts.contains("LN"))
    {
       try
       {
          customerCompany = GTPSecurity.getCompany(companyName);
          // Is Authorised to use lending product
          if(GTPSecurityCheck.hasCompanyProductPermission(customerCompany, "LN"))
          {
             availableProducts.append("<product>").append("<product_code>").append("LN").append("</product_code></product>");
          }
       }
       catch (GTPException e)
       {
          LOG.warn("Error while fetching the Company",e);
       }
    }

		for (String productCode: allProducts)
		{
			
			// Get "Customer" or "Bank" specific permission
			String permission = GTPSecurityCheck.getProductPermission(
				productCode,
				isCustomer	
			);
			
			// If someone has permission for the product
			if(internalACL.hasPermission(permission, "global"))
			{
				// FX is hidden from bank users except under the
				// CUSTOMER_AUTHORISATION_MAINTENANCE_MC option.
				if(!"FX".equals(productCode) || !isBank || "CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(option))
         {
				    availableProducts.append("<product>");
  				
				    // Here, add the product code to the list
				    availableProducts.append("<product_code>");
				    availableProducts.append(productCode);
				    availableProducts.append("</product_code>");
				    
				    // Now, retrieve the list of sub products and check permissions
				    
				    List<String> subProducts = ProductFactory.getSubProductCode(productCode);
				    for (String subProductCode: subProducts)
             {
				        // TRINT, TRTPT and TRTD are hidden from bank users except under the
				        // CUSTOMER_AUTHORISATION_MAINTENANCE_MC option.
				        if(!(("TRINT".equals(subProductCode) && isBank) || ("TRTPT".equals(subProductCode) && isBank) || ("TRTD".equals(subProductCode) && isBank)) || "CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(option))
              {
				       String subproductPermission = GTPSecurityCheck.getProductPermission(
					         productCode,
					         subProductCode,
					         isCustomer	
				       );
				       // A sub-product needs both its own permission and the company-type scoped
				       // check, using "03" for customers and "01" otherwise.
				       if(internalACL.hasPermission(subproductPermission) &&
				         GTPSecurityCheck.hasProductPermission(internalACL, isCustomer ? "03" : "01",productCode, subProductCode, "global"))
				       {					
				           availableProducts.append("<sub_product_code>");
				           availableProducts.append(subProductCode);
				           availableProducts.append("</sub_product_code>");
				       }
              }
				    }
				    //append tnx type for CMA
				    if (StringUtils.isNotEmpty(companyType) && "03".equals(companyType)){
			             Map<String, List<String>> subTnxTypes = AuthorisationUtils.getSubTnxTypeCodes(productCode);
			             if (!subTnxTypes.isEmpty()){
			               availableProducts.append("<tnx_type>");
			               for (Map.Entry<String, List<String>> typeCodeSubTnxTypes : subTnxTypes.entrySet()){
			                 availableProducts.append("<tnx_type_code>").append(typeCodeSubTnxTypes.getKey()).append("</tnx_type_code>");
			                 List<String> subTnxTypesList = typeCodeSubTnxTypes.getValue();
			                 for (String subTnxType : subTnxTypesList){
			                   availableProducts.append("<sub_tnx_type_code>").append(subTnxType).append("</sub_tnx_type_code>");
			                 }

			               }
			               availableProducts.append("</tnx_type>");
			             }
			        }
				    availableProducts.append("</product>");
         }			
			}
		}
		availableProducts.append("</products>");
		return availableProducts.toString();
		
	}

	/**
	 * Get the free format text
	 * @param xmlString - The xml string which contains the Free Format text tag
	 * @param theFile The Transaction File
	 */
	public static Narrative getFreeFormatText(String xmlString, TransactionProductFile theFile)
	{
		// Returns null when the tag is missing or empty. Otherwise it returns a narrative of type
		// "12" keyed by the file's branch, company, reference and transaction ids.
		String freeFormatText = Utils.extractXmlTagValue(xmlString, "free_format_text");
		// If the token is found
		if (StringUtils.isNotEmpty(freeFormatText))
		{
			// Set the name and type of the narrative
			LOG.info("Set Values of Free Format Comment");
			Narrative freeFormatComment = new Narrative();
			freeFormatComment.getBrch_code().setValue(theFile.getBrch_code().getValue());
			freeFormatComment.getCompany_id().setValue(theFile.getCompany_id().getValue());
			freeFormatComment.getRef_id().setValue(theFile.getRef_id().getValue());
			freeFormatComment.getTnx_id().setValue(theFile.getTnx_id().getValue());
			freeFormatComment.getType_code().setValue("12");
			freeFormatComment.getText().setValue(freeFormatText);
			return freeFormatComment;
		}
		return null;
	}

	
	/**
	 * Builds the return comments narrative of type "20", keyed like the free format text, and
	 * returns null when the tag is missing or empty.
	 */
	public static Narrative getReturnComments(String xmlString, TransactionProductFile theFile)
	{
		String returnComments = Utils.extractXmlTagValue(xmlString, "return_comments");
		// If the token is found
		if (StringUtils.isNotEmpty(returnComments))
		{
			Narrative retCom = new Narrative();
			retCom.getBrch_code().setValue(theFile.getBrch_code().getValue());
			retCom.getCompany_id().setValue(theFile.getCompany_id().getValue());
			retCom.getRef_id().setValue(theFile.getRef_id().getValue());
			retCom.getTnx_id().setValue(theFile.getTnx_id().getValue());
			retCom.getType_code().setValue("20");
			// The text is formatted first and then HTML-unescaped, so the stored text holds plain
			// characters rather than entities.
			retCom.getText().setValue(StringEscapeUtils.unescapeHtml(ConvertTools.formatReturnComments(returnComments)));
			return retCom;
		}
		return null;
	}	
	
	/**
	 * Build a closable server message
	 * 
	 * @param id
	 *        the id of the message div
	 * @param message
	 *        the message to display
	 * @return ElementContainer
	 *         container
	 */
	@SuppressWarnings("unchecked")
	public static ElementContainer getServerMessage(String id,String message)
	{
		ElementContainer serverMessage = new ElementContainer();
		
		Div div = new Div();
		div.setID(id);
		div.setClass("serverMessage");
		div.addElement(message);
		
		A anchorClose = new A();// Close Anchor
		// The id is inserted unquoted, so it is evaluated as a script expression in the fade-out
		// call.
		anchorClose.setOnClick("oblatro.animate('fadeOut'," + id + ");");
		IMG closeImage = new IMG(ImageResourceProvider.getImage("CLOSE_BUTTON_HOVER")).setBorder(0);
		anchorClose.addElement(closeImage);
		
		Div crossDiv = new Div();
		crossDiv.setStyle("float:right;");
		crossDiv.addElement(anchorClose);
		
		
		div.addElement(crossDiv);
		
		serverMessage.addElement(div);
		
		return serverMessage;
	}
	
	/**
	 * Parse a ProductFile to HTML ElementContainer
	 * 
	 * @param theFile
	 * 
	 * @param data
	 *        turbine run data
	 * @param stylesheetURL
	 *        the stylesheet URL
	 * @return ElementContainer
	 *         container
	 */
	@SuppressWarnings("unchecked")
	public static ElementContainer parseToECS(ProductFile theFile, RunData data, String stylesheetURL) throws GTPException
	{
	    GTPUser user = (GTPUser) data.getUser();     
		Map dic = new HashMap();
		
		// set max upload limit (in MB) in dicionnary         
		try
		{   
		    // Any failure in this block is only logged, so later entries such as collaboration
		    // mode, encryption keys and isMultiBank may be missing from dic while rendering still
		    // goes ahead.
		    BigDecimal maxSize = new BigDecimal(TurbineUpload.getSizeMax());
		    // Converts the byte limit to megabytes with two decimals, rounding half up; for
		    // example 5000000 bytes gives 4.77 and 10485760 gives 10.00.
		    maxSize = maxSize.divide(new BigDecimal("1048576"),2,BigDecimal.ROUND_HALF_UP);
		       
		    Object[] args = { maxSize};
		    String aMessage = MessageFormat.format(
		               Localization.getGTPString(
		                       ((GTPUser) data.getUser()).getLanguage(), 
		                       "XSL_INSTRUCTIONS_WARNING_SIZE_UPLOAD"), args);
		   
		    dic.put("maxUploadSizeMessage", aMessage);

		    final String productCode = theFile.getProduct().getProduct_code().getStringValue(); 
            final String subProductCode = (theFile.getProduct().getSub_product_code() == null)?"":theFile.getProduct().getSub_product_code().getStringValue(); 
            // The overload called below always puts collaborationmode again, so this value is
            // replaced.
            dic.put("collaborationmode", CollaborationUtils
                    .getProductCollaborationMode(data, productCode,
                        subProductCode));
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,dic,((GTPUser) data.getUser()).getLanguage());
            dic.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ?"Y":"N");
		} catch (Exception e)
		{
		    LOG.warn("Unable to compute max upload size.",e);
		}
		return parseToECS(theFile, data, stylesheetURL, dic);
	}
	
	/**
	 * Parse a ProductFile to HTML ElementContainer
	 * 
	 * @param theFile
	 * 
	 * @param data
	 *        turbine run data
	 * @param stylesheetURL
	 *        the stylesheet URL
	 * @return ElementContainer
	 *         container
	 */
	@SuppressWarnings("unchecked")
	public static ElementContainer parseToECS(ProductFile theFile, RunData data, String stylesheetURL, Map dic) throws GTPException
	{
		// A null stylesheet fails before the security token is generated or dic is touched.
		if (stylesheetURL == null)
		      throw new GTPException(data,"parse to ECS, stylesheet is null");
		
		try
		{			
		    String option = "";
		    SecurityUtils.generateSecurityToken(theFile,data);
		    dic.put("rundata", data);
		    option = data.getParameters().getString("option");
		    // The option defaults to an empty string, so the comparisons below and the stylesheet
		    // parameter never see null.
		    option = (option == null)?"":option;
		    dic.put("option", option);
		    final String productCode = theFile.getProduct_code().getStringValue(); 
		    final String subProductCode = (StringUtils.isEmpty(theFile.getSub_product_code().getStringValue()))?"":theFile.getSub_product_code().getStringValue();
            // Disable collaboration for popup screen
            if("ReportingPopup".equals(data.getParameters().getString("screen")))
             {
                  dic.put("collaborationmode", "none");
            }           
            else if (productCode.equals("BK") && "SCRATCH".equals(option))
            {
                 dic.put("collaborationmode", "user");
            }
            else
            {
               dic.put("collaborationmode", CollaborationUtils.getProductCollaborationMode(
            		data, productCode, subProductCode));
            }
		    dic.put("errorPopupMode", Utils.getErrorPopupDisplayMode(data,productCode,subProductCode));
	    
            // Only the TINT and TTPT sub-products get the orderingAccountReadOnly flag, read from
            // the tradeft.orderingaccount.readonly setting.
            if(subProductCode.equals("TINT") || subProductCode.equals("TTPT"))
            {
                dic.put("orderingAccountReadOnly", JetspeedResources.getBoolean("tradeft.orderingaccount.readonly"));
            }
	   
            // Encryption keys are not added for ADD_NEW_REPRICING_LN, but any keys already in dic,
            // such as those put by the three-argument overload, remain.
            if(!"ADD_NEW_REPRICING_LN".equals(option))
         { 
            SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,dic,((GTPUser) data.getUser()).getLanguage());
         }
		    
			// Transform the file
			String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(theFile.toXML(((GTPUser)data.getUser()).getLanguage()))), 
                    PortalResources.getResource(stylesheetURL), dic
					);
			/**
			 * return the generated HTML as escaped String
			 */
			ElementContainer ec = new ElementContainer(new ClearElement(content));

			// if coming from rest API channel set the escaped String in the ElementContainer
			final String channel = data.getParameters().getString("channel");
			if (channel != null)
			{
			    // Only the restAPI channel gets the raw file XML attached to the container as
			    // restAPIxml.
			    if (channel.equals("restAPI"))
			    {
			        ec.addAttribute("restAPIxml", theFile.toXML(((GTPUser) data.getUser()).getLanguage()));
			    }

			}

			// Update the context
			Audit.updateContext(data, theFile, "Y", true);
			
			return ec;		
		}catch (Exception e)
		{			    
			// Every failure above, including one from the XSLT service, is rethrown as a
			// GTPException carrying the file XML, or "??" when theFile is null.
			String xmlResult=theFile==null?"??":theFile.toXML(((GTPUser)data.getUser()).getLanguage());
			throw new GTPException(data , "Build Form Error -" + xmlResult, e);
		}
	}
	
	/**
	 * Parse a TemplateFile to HTML ElementContainer
	 * 
	 * @param theFile
	 * 
	 * @param data
	 *        turbine run data
	 * @param stylesheetURL
	 *        the stylesheet URL
	 * @return ElementContainer
	 *         container
	 */
	public static ElementContainer parseToECS(TemplateFile theFile, RunData data, String stylesheetURL) throws GTPException
	{
	       // A Hashtable rejects null keys and values, so putting a null into this dictionary
	       // throws, and the overload below then returns its error form.
	       return parseToECS(theFile,data, stylesheetURL, new Hashtable());
	}
	
	/**
   * Parse a TemplateFile to HTML ElementContainer
   * 
   * @param theFile
   * 
   * @param data
   *        turbine run data
   * @param stylesheetURL
   *        the stylesheet URL
   * @return ElementContainer
   *         container
   */
  @SuppressWarnings("unchecked")
  public static ElementContainer parseToECS(TemplateFile theFile, RunData data, String stylesheetURL, Map dic)
  {
		// Unlike the ProductFile variant, failures are not thrown; the caller receives an error
		// message container built from the GTPException.
		try
		{
			SecurityUtils.generateSecurityToken(theFile,data);
		    dic.put("rundata", data);
		    SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data,dic,((GTPUser) data.getUser()).getLanguage());
          	
			// Transform the file
			String content = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
					new StreamSource(new StringReader(theFile.toXML(((GTPUser)data.getUser()).getLanguage()))), 
                    PortalResources.getResource(stylesheetURL), dic
					);
			
			
			// Update the context
			Audit.updateContext(data, theFile);
			return new ElementContainer(new ClearElement(content));
		}catch (Exception e)
        {			    
			final String language = ((GTPUser) data.getUser())
				.getLanguage();
			final String xmlResult = theFile == null ? "??" : theFile
				.toXML(((GTPUser) data.getUser()).getLanguage());
			GTPException gtpException =new GTPException(
				data,
				"Build Template Form Error -" + xmlResult,
				e
			);
            return gtpException.toECS(
                    language, "ERROR_MSG_GLOGAL_FORM");
        }
  }
	
	/**
	 * Built a product file in PDF format
	 * @param data
	 * @param file
	 * @param option the PDF export option
	 * @param outputStream
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	public static void PDFProductDoBuild(RunData data, ProductFile file, String option, OutputStream outputStream)  throws GTPException
	{
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		
		String product_code = file.getProduct_code().getValue();
		String ref_id = file.getRef_id().getValue();
		String sub_product_code = file.getSub_product_code().getValue();
        String bankName = file.getMain_bank_abbv_name().getValue();

		try
		{
			// The main bank abbreviation is looked up as a company, where null or an id of -1
			// means no match and the main bank is left unchanged. Lookup failures are only logged,
			// and the PDF is still built.
			GTPCompany company = Utils.retrieveCompanyData(bankName);
			if(company != null && company.getIdAsInt() != -1)
			{
				Bank tempBank = new Bank(company);
				if (file instanceof TransactionProductFile)
					((TransactionProductFile) file).getMain_bank().completeWith(tempBank);
				else if (file instanceof MasterProductFile)
					((MasterProductFile) file).getMain_bank().completeWith(tempBank);
			}
		} catch (GTPException exc)
		{
			LOG.warn("LOGWARN: Error in PDFProductDoBuild. Exception: ", exc);
			if(LOG.isDebugEnabled()){
				LOG.debug("Error in PDFProductDoBuild. Exception: " + exc);
			}
		}
		
		// These headers are set before the transform, so they are already in place if generation
		// fails later. The download name is the ref_id followed by .pdf.
		data.getResponse().setHeader("Accept-Ranges", "bytes");
		data.getResponse().setContentType("application/pdf");
		data.getResponse().setHeader("Content-disposition", "attachment; filename=" + ref_id + ".pdf");

		Map parameters = new HashMap();
		// Add the current system date
		String time = ConvertTools.timestampToDateTimeString(new Timestamp(System.currentTimeMillis())).substring(0,8);
		// Takes the first eight characters as year, month and day and rewrites them as
		// day/month/year, turning yyyyMMdd into dd/MM/yyyy.
		time = time.substring(6) + "/" + time.substring(4,6) + "/" + time.substring(0,4);
		parameters.put("systemDate", time);
		// Add the base URL
		parameters.put("base_url", Utils.getImageFolderBaseUrl());
		// Add the run data
		parameters.put("rundata", data);
		// Add the option
		parameters.put("option", option);
		
        parameters.put("isMultiBank", GTPSecurity.isGroupCustomer(user) ?"Y":"N");
		
		URL stylesheetURL;
		String xsl_fo = null;
		try
		{
			if (file instanceof TransactionProductFile)
			{
				// When an action-required request of type "26" exists, its XML without the header
				// is exposed to the stylesheet as the org_discrepant_file presentation field.
				TransactionProductFile father = ((TransactionProductFile) file).getActionRequiredRequest("26");
				if (father != null)
				{
					XMLTextField field = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
					field.setValue(Utils.cutXMLHeader(father.toXML(language)));
					field.setName("org_discrepant_file");
					file.getPresentationFields().addField("org_discrepant_file", field);
				}
			}

			// The bank-specific stylesheet is tried first. Any failure here, whether a missing
			// resource or a failed transform, falls through to the generic stylesheet chosen by
			// product codes below.
			try
			{
				if ("EXPORT_PDF_FULL".equals(option) || "EXPORT_PDF_DETAILS".equals(option))
				{
					// Bank-specific names are <bank>_<product>_export_pdf.xsl for the full and
					// details options, and <bank>_export_pdf_summary.xsl for the summary.
					stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.FO_FOLDER_URL + '/' + bankName + "_" + product_code + "_export_pdf.xsl");
				}
				else if ("EXPORT_PDF_SUMMARY".equals(option))
				{
					stylesheetURL =	PortalResources.getResource(URLAliasesResourceProvider.FO_FOLDER_URL + '/' + bankName + "_export_pdf_summary.xsl");
				}
				else
				{
					// An unknown option also lands in the fallback catch, which throws again, and
					// that exception is wrapped as a GTPException below.
					throw new Exception("Unknown option: " + option);
				}

				// Call the transformation service with all the
				// parameters required for the PDF generation
				xsl_fo = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(file.toXML(language))),
						stylesheetURL,
						parameters);

			} catch (Exception e1)
			{
				if ("EXPORT_PDF_FULL".equals(option) || "EXPORT_PDF_DETAILS".equals(option))
				{
					if(StringUtils.isNotBlank(product_code) && 
							"SE".equals(product_code) && 
							StringUtils.isNotBlank(sub_product_code) && 
							"DT".equals(sub_product_code))
					{
						stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" + product_code + "_" + sub_product_code + "_FO_URL"));
					}
					else if(StringUtils.isNotBlank(product_code) && 
							"BK".equals(product_code) && 
							StringUtils.isNotBlank(sub_product_code) && 
							"LNRPN".equals(sub_product_code))
					{
						stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" + product_code + "_" + sub_product_code + "_FO_URL"));
					}
					else if(StringUtils.isNotBlank(product_code) && 
	                        "BK".equals(product_code) && 
	                        StringUtils.isNotBlank(sub_product_code) && 
	                        "LNRPN".equals(sub_product_code))
	                {
				        stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" + product_code + "_" + sub_product_code + "_FO_URL"));
	                }
					else if(StringUtils.equals("TM", product_code))
					{
                      // TM files pick their stylesheet by TSU message type, and any file that is
                      // not a TSUMessageFile is cast to MasterTSUMessageFile.
                      if(file instanceof TSUMessageFile){
                        TSUMessageFile tmaFile =(TSUMessageFile)file;
                        stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_TSU_V2_TSMT_" + tmaFile.getTSUMessage().getMessage_type() + "_FO_URL"));
                      }else{
                        MasterTSUMessageFile tmaFile= (MasterTSUMessageFile)(Object)file;
			            stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_TSU_V2_TSMT_" + tmaFile.getTSUMessage().getMessage_type() + "_FO_URL"));
                      }
					}
					else
					{
						// Other products fall back to the STYLESHEET_<product>_FO_URL alias.
						stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_" + product_code + "_FO_URL"));
					}
				}
				else if ("EXPORT_PDF_SUMMARY".equals(option))
				{
			            if(StringUtils.equals("TM", product_code))
					{
                      if(file instanceof TSUMessageFile){
                        TSUMessageFile tmaFile =(TSUMessageFile)file;
                        stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_TSU_V2_TSMT_" + tmaFile.getTSUMessage().getMessage_type() + "_FO_URL"));
                      }else{
                        MasterTSUMessageFile tmaFile= (MasterTSUMessageFile)(Object)file;
			            stylesheetURL = PortalResources.getResource(URLAliasesResourceProvider.getURLFromCode("STYLESHEET_TSU_V2_TSMT_" + tmaFile.getTSUMessage().getMessage_type() + "_FO_URL"));
                      }
					}
			            else
			            {
			                // Summaries of non-TM products share one generic stylesheet.
			                stylesheetURL =	PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_PDF_SUMMARY_URL);
			            }
				}
				else
				{
					throw new Exception("Unknown option: " + option);
				}

				// Call the transformation service with all the
				// parameters required for the PDF generation
				xsl_fo = ((XSLTService) TurbineServices.getInstance().getService("XSLTService")).transform(
						new StreamSource(new StringReader(file.toXML(language))),
						stylesheetURL,
						parameters);

			}
		} catch (Exception e)
		{
			throw new GTPException(data, "Product " + product_code + ", PDF Generation, unable to process product, check CLASSPATH and JAXP configuration", e);
		}
		// This runs outside the try, so its failures are not wrapped with the message above.
		FOTools.buildPDFfromFO(xsl_fo, outputStream);
	}


	/**
	 * Build a PDF for a XML source given a stylesheet
	 * @param data
	 * @param xmlBuffer
	 * @param styleSheet
	 * @param outputStream
	 * @throws GTPException
	 */
	@SuppressWarnings("unchecked")
	public static void PDFProductDoBuild(RunData data, String xmlBuffer, String styleSheet, OutputStream outputStream, String fileName)  throws GTPException{		
		String xsl_fo = null;	
		try
		{			
			data.getResponse().setHeader("Accept-Ranges", "bytes");
			data.getResponse().setContentType("application/pdf");
			data.getResponse().setHeader("Content-disposition", "attachment; filename=" + fileName + ".pdf");

			Map parameters = new HashMap();
			// Add the current system date
			String time = ConvertTools.timestampToDateTimeString(new Timestamp(System.currentTimeMillis())).substring(0,8);
			time = time.substring(6) + "/" + time.substring(4,6) + "/" + time.substring(0,4);
			parameters.put("systemDate", time);
			// Add the base URL
			parameters.put("base_url", Utils.getImageFolderBaseUrl());
			// Add the run data
			parameters.put("rundata", data);
			URL stylesheetURL = PortalResources.getResource(styleSheet);
			// Call the transformation service with all the
			// parameters required for the PDF generation
			xsl_fo = ((XSLTService) TurbineServices.getInstance().getService(
																				
			"XSLTService")).transform(
																				
			new StreamSource(new StringReader(xmlBuffer)),
																				
			stylesheetURL, parameters);
		} catch (Exception e2){				
			throw new GTPException(data, " PDF Generation, unable to process product, check CLASSPATH" 
						 + " and JAXP configuration, processing style sheet" + styleSheet, e2);
		}
		FOTools.buildPDFfromFO(xsl_fo, outputStream);	
		
	}
	
	/**
     * Pre process the product and sub product select boxes. Pre-populate them and setup JS binding according
     * to the user company permissions
	 * @param data
	 * @param linkedListScript
	 * @param acl
	 * @param isCompany
	 * @return
	 */
	public static List<FormFieldRow> productSubProductLinkedSelects(RunData data, ElementContainer linkedListScript, GTPAccessControlList acl, boolean isCompany)
	{
		return productSubProductLinkedSelects(data, linkedListScript, acl, null, isCompany);
	}
	
	/**
	 * Fills the product and sub-product selects and adds a script publishing ProductsCollection
	 * and SubProductsCollection for the linked-select binding. With a null acl, data must be a
	 * GTPRunData, and a null companyTypeOfACL takes the user's company type.
	 */
	@SuppressWarnings("unchecked")
	public static List<FormFieldRow> productSubProductLinkedSelects(RunData data, ElementContainer scriptContainer, GTPAccessControlList acl, String companyTypeOfACL, boolean isCompany)
	{
		// Related objects
		GTPUser user = (GTPUser) data.getUser();	
		final String language = user.getLanguage();
		
		final boolean isBank = GTPSecurity.isBank(data);
		
		final String optionParam = data.getParameters().getString("option");
		
		// Get the appropriate ACL
		final GTPAccessControlList internalACL;
		if(acl == null)
		{
			internalACL = isCompany ? ((GTPRunData) data).getCompanyAcl() : ((GTPRunData) data).getUserAcl();
		} else {
			internalACL = acl;
		}
		
		final String companyType;
		// Get the appropriate company type
		if(companyTypeOfACL == null)
		{
			companyType = user.getCompanyType();
		} else {
			companyType = companyTypeOfACL;
		}
		// The permissions are those of the ACL's company type: a customer's (03, 04, 06) or a bank's.
		final boolean isCustomer = "03".equals(companyType) || "04".equals(companyType) || "06".equals(companyType);
		
		// result list
		List<FormFieldRow> result = new ArrayList<FormFieldRow>(3);
		
		// Row for product code
		FormFieldRow productsRow = new FormFieldRow("product_code", Localization.getGTPString(language,"PRODUCTCODE_LABEL"));
		FilteringSelect productCode = new FilteringSelect("product_code");
		Option defaultOption =new Option("*");
		defaultOption.addElement("*");
		productCode.addElement(defaultOption);
		productCode.addAttribute("maxlength", "35");
		productsRow.addElement(productCode);
		result.add(productsRow);
		
		// Row for sub product code
		FormFieldRow subProductsRow = new FormFieldRow("sub_product_code", Localization.getGTPString(language,"SUBPRODUCTCODE_LABEL"));
		FilteringSelect subProductCode = new FilteringSelect("sub_product_code");
		subProductCode.addAttribute("maxlength", "35");
		subProductsRow.addElement(subProductCode);
      Option defaultOptionSubProduct = new Option("*");
      defaultOptionSubProduct.addElement("*");
		subProductCode.addElement(defaultOption);
		result.add(subProductsRow);
		
		
		// Load all products code and sub products code
		try
		{
			JSONObject productAll = new JSONObject();
			productAll.put("value", "*");
			productAll.put("name","*");
			final List<String> products = ProductFactory.getAvailableProductsList();
			JSONArray productsArray = new JSONArray();
			
			for(String currentProductCode : products)
			{
				// Bank users skip FX in this loop unless the option is
				// CUSTOMER_AUTHORISATION_MAINTENANCE_MC.
				if(currentProductCode.equals("FX") && 
				      isBank && !"CUSTOMER_AUTHORISATION_MAINTENANCE_MC".equals(optionParam))
				{
					continue;
				}
					
				final String permission = GTPSecurityCheck.getProductPermission(
					currentProductCode,
					isCustomer	
				);
				
				// If someone has permission for the product
				if(internalACL.hasPermission(permission,	"global"))
				{
					JSONObject productJSON = new JSONObject();
					productJSON.put("value", currentProductCode);
					productJSON.put("name", Localization.getDecode(language, "N001", currentProductCode));
					productsArray.put(productJSON);

                  Option option = new Option(currentProductCode);
                  option.addElement(Localization.getDecode(language, "N001", currentProductCode));
                  productCode.addElement(option);

				}
			}
			
			// Add "ALL" as a value
			productsArray.put(productAll);
			
			
			// Now load each subproducts for each products
			JSONObject subProductAll = new JSONObject();
			subProductAll.put("value", "*");
			subProductAll.put("name", "*");
			JSONObject productJSON = new JSONObject();
			
			for(String currentProductCode : products)
			{
				// Get the appropriate permission
				final String permission = GTPSecurityCheck.getProductPermission(
					currentProductCode,
					isCustomer	
				);
						
				// If someone has permission for the product
				if(internalACL.hasPermission(permission,	"global"))
				{
					// Load the subproduct list
					List<String>  subProductCodes = ProductFactory.getSubProductCode(currentProductCode);
					JSONArray subProductsArray = new JSONArray();
					for(String currentSubProductCode : subProductCodes)
					{
						
					    // For bank users, TRINT, TRTPT and TRTD are always left out here whatever
					    // the option, and every other sub-product needs the company-type scoped
					    // permission.
					    if((currentSubProductCode.equals("TRINT") && 
                      isBank) || 
                      (currentSubProductCode.equals("TRTPT") && 
                      isBank) || 
                      (currentSubProductCode.equals("TRTD") && 
                      isBank) ||
                      !GTPSecurityCheck.hasProductPermission(
                                internalACL, companyType,currentProductCode, currentSubProductCode,
                                "global")){
                          continue;
                        }
					
					  JSONObject subProductJSON = new JSONObject();
					  subProductJSON.put("value", currentSubProductCode);
					  subProductJSON.put("name", Localization.getDecode(language, "N047", currentSubProductCode));
					  subProductsArray.put(subProductJSON);
					}
					
					// Add "ALL" sub product and set the along the product code key
                    subProductsArray.put(subProductAll);	
                    // Each list, ending with the "*" entry, is stored under its product code,
                    // while the ALL key below holds only "*".
                    productJSON.put(currentProductCode, subProductsArray);
				}
			}
			
			// Add "ALL" as subproduct
			productJSON.put("ALL", new JSONArray().put(subProductAll));
			
			// Merges both collections into oblatro._config once dojo is ready, keeping existing
			// config entries; toString(4) indents by four spaces.
			final String mixinFunction = "dojo.ready(function(){" +
                  "oblatro._config = oblatro._config || {};" +
                  "dojo.mixin(oblatro._config, { ProductsCollection : " + productsArray.toString(4) + "," +
                            "SubProductsCollection : " + productJSON.toString(4) +    
                  "});" +
                  "});";
			
			String[] dojoPackages = new String[]{"oblatro.binding.system.linked_product_select"};
			Script script = DojoUtils.createImportScript(dojoPackages);
			script.addElement(mixinFunction);
			scriptContainer.addElement(script);
		} catch (JSONException jse)
		{
			// A JSON failure is logged only at debug level, and the rows are still returned,
			// possibly without the script.
			if (LOG.isDebugEnabled())
			{
				LOG.debug("JSON Exception in productSubProductLinkedSelects. Exception: " + jse);
			}
		}
		return result;
	}
}
