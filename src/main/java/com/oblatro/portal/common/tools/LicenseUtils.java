package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Utility class containing methods commonly used for building License module.
 */

public class LicenseUtils{

	
	
	 /** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(LicenseUtils.class);

	/** Constant for SQL String to get License Def Id */
	private static final String SQL_RETRIEVE_LS_DEF_ID = "Select LS_DEF_ID,LS_TYPE from GTP_LICENSE_DEFINITION where LS_NAME = ?";
	
	
    /**
     * Builds the license type - product mapping xml.
     *
     * The xml that is built will have the following structure:
     *
     * <avail_products>
     *  <products>
     *   <type>LC</type>
     *   <product_code>BC</product_code>
     *   <product_code>EL</product_code>
     *  </products>
     *  <products>
     *   <type>GT</type>
     *   <product_code>BC</product_code>
     *   <product_code>EL</product_code>
     *  </products>
     * </avail_products>
     * 
     * @param data the run data
     * @param acl the user ACL parameter
     * @param isCompany the company flag
     * @param companyType the string containing the type of company
     * @exception GTPException on unexpected errors
     * @return String containing the XML for license type - product information
     */
    public static String buildLicenseTypeProduct(RunData data, GTPAccessControlList acl, 
                                boolean isCompany, String companyType) throws GTPException{
    	LOG.debug("Building the xml for License Type - Product mapping : Start");
        //Initialize the variables
        GTPUser user = (GTPUser) data.getUser();
        GTPAccessControlList internalACL;
        // A null ACL falls back to the company or user ACL held on the run data. That path
        // requires data to be a GTPRunData, or the cast fails.
        if(acl == null) {
            internalACL = isCompany ? ((GTPRunData)data).getCompanyAcl() :  ((GTPRunData)data).getUserAcl() ; 
        }
        else {
            internalACL = acl;
        }
        boolean isCustomer = GTPSecurity.isCustomer(data);
        ListElementSet tmpSet;
        ListComparator tmpComparator = null;
        
        //Get the License Tpyes from the Code Data
        if (LOG.isDebugEnabled()) {
        	 LOG.debug("Getting License Types from the Code data C026");
        }
        tmpComparator = new ListComparator ("code_val", "long_desc", true);
        // The license types come from code data C026 for branch 00001 and the user's company, in
        // the user's language. The company id is turned into a String by concatenation.
        tmpSet = CodeData.retrieveCodeData(data, "00001",
                                           user.getCompanyId() + "",
                                           "*",
                                           "*",
                                           "C026",
                                           user.getLanguage(), tmpComparator);
        
        String codeShortDesc = null;
        String codeValue = null;
        String productCode = "*";
        ListElement element;
        
        StringBuilder availableProducts = new StringBuilder();      
        availableProducts.append("<avail_products>");
        Iterator itr = tmpSet.elements();
		while(itr.hasNext()){
		    element = (ListElement) itr.next();
		    // P051 rows are keyed by the short description of the license type, while the <type>
		    // element carries code_val. Changing either key breaks the type-to-product link.
		    codeShortDesc = (String)element.getData("short_desc", "");
		    codeValue = (String)element.getData("code_val", "");
		    
		    availableProducts.append("<products>");
		    availableProducts.append("<type>").append(codeValue).append("</type>");
		    // The guard avoids building the message string when debug logging is off.
		    if (LOG.isDebugEnabled()) {
		       	 LOG.debug(new StringBuilder().append("Getting Product Codes for the License type ")
		       			 									.append(codeShortDesc)
		       			 									.append(" form the Large Parameter ")
		       			 									.append("P051").toString());
		    }
		    
		    //Get the Referenced Product Codes from the Large Parameter P051
		    LargeParameterKey pKey = new LargeParameterKey();
	        pKey.setBrch_code("00001");
	        pKey.setCompany_id(user.getCompanyId());         
	        pKey.setParm_id("P051");
	        pKey.addKey("KEY_1",codeShortDesc);
	        
	        // Get the arraylist for Large parameter data
	        LargeParameterDataSet list = new LargeParameterDataSet(pKey);    
		    Iterator ite = list.iterator();
			while ( ite.hasNext() )
	        {
				LargeParameterData paramData  = (LargeParameterData) ite.next();
	            for(int i = 0 ; i < paramData.getData().size(); i++)
	            {
	                // Each row of the parameter data is a map, and its DATA_1 column holds one
	                // product code. The value must be a String, or the cast throws.
	                productCode = (String) ((Map)paramData.getData().get(i)).get("DATA_1");
	                String permission = GTPSecurityCheck.getProductPermission(productCode,isCustomer);
	                // Only products with a global-scope permission for this user or company are
	                // listed. The permission name also depends on whether the user is a customer.
	                if (internalACL.hasPermission(permission, "global"))
	                {
	                    availableProducts.append("<product_code>");
	                    availableProducts.append(productCode);
	                    availableProducts.append("</product_code>");
	                }
	            }
	        }
			// Each license type is closed even when none of its products passed the ACL check.
			// Callers can therefore receive a <products> element holding only a <type>.
			availableProducts.append("</products>");
		}	
		availableProducts.append("</avail_products>");
		LOG.debug("Building the xml for License Type - Product mapping : End");
		return availableProducts.toString();
    }
    
    /**
     * Builds the product - sub product mapping xml.
     *
     * The xml that is built will have the following structure:
     * <product_subproduct_map>
     *  <product>
     *   <product_code>BC</product_code>
     *   <sub_product_code>BR</sub_product_code>
     *   <sub_product_code>EX</sub_product_code>
     *  </product>
     *  <product>
     *   <product_code>EL</product_code>
     *   <sub_product_code>BR</sub_product_code>
     *   <sub_product_code>EX</sub_product_code>
     *  </product>
     * </product_subproduct_map>
     * 
     * @param data the run data
     * @param acl the user ACL parameter
     * @param isCompany the company flag
     * @param companyType the string containing the type of company
     * @exception GTPException on unexpected errors
     * @return String containing the XML for product - sub product mapping information
     */
    public static String buildProductSubproductMapping(RunData data, GTPAccessControlList acl, 
                                boolean isCompany, String companyType) throws GTPException {
        LOG.debug("Building the xml for Product - Sub Product mapping : Start");
        GTPUser user = (GTPUser) data.getUser();
        GTPAccessControlList internalACL;
        if(acl == null) {
            // Same fallback as in the license type builder: a null ACL requires data to be a
            // GTPRunData.
            internalACL = isCompany ? ((GTPRunData)data).getCompanyAcl() :  ((GTPRunData)data).getUserAcl() ; 
        }
        else {
            internalACL = acl;
        }
        boolean isCustomer = GTPSecurity.isCustomer(data);
        ListElementSet tmpSet;
        ListComparator tmpComparator = null;
        tmpComparator = new ListComparator ("code_val", "long_desc", true);
        
        //Get the License Tpyes from the Code Data
        if (LOG.isDebugEnabled()) {
       	 LOG.debug("Getting License Types from the Code data C026");
        }
        tmpSet = CodeData.retrieveCodeData(data, "00001",
                                           user.getCompanyId() + "",
                                           "*",
                                           "*",
                                           "C026",
                                           user.getLanguage(), tmpComparator);
      
        String codeShortDesc = null;        
        String productCode = "*";
        ListElement element;
        
        StringBuilder availableProducts = new StringBuilder();
        List<String> newList = new ArrayList<String>();
        availableProducts.append("<product_subproduct_map>");
        Iterator itr = tmpSet.elements();
		while(itr.hasNext()){
		    element = (ListElement) itr.next();
		    codeShortDesc = (String)element.getData("short_desc", "");
                    
		    //Get the Referenced Product Codes from the Large Parameter P051
		    LargeParameterKey pKey = new LargeParameterKey();
	        pKey.setBrch_code("00001");
	        pKey.setCompany_id(user.getCompanyId());         
	        pKey.setParm_id("P051");
	        pKey.addKey("KEY_1",codeShortDesc);
		    
	        LargeParameterDataSet list = new LargeParameterDataSet(pKey);    
		    Iterator ite = list.iterator();
			while ( ite.hasNext() ) {
				LargeParameterData paramData  = (LargeParameterData) ite.next();
		        for(int i = 0 ; i < paramData.getData().size(); i++) {
		            productCode = (String) ((Map)paramData.getData().get(i)).get("DATA_1");
		            String permission = GTPSecurityCheck.getProductPermission(productCode,isCustomer);
		            // A product listed under several license types is emitted only once, under the
		            // first type that yields it, so its sub products are also resolved only once.
		            // Later types that reference the same code add nothing.
		            if ((internalACL.hasPermission(permission, "global")) && (!newList.contains(productCode))) {
		            	availableProducts.append("<product>");
		                availableProducts.append("<product_code>");
		                availableProducts.append(productCode);
		                availableProducts.append("</product_code>");
		                newList.add(productCode);
		                
			            if (LOG.isDebugEnabled()) {
			              	 LOG.debug(new StringBuilder().append("Getting the Sub Products for the product code ")
			              			 									.append(productCode).toString());
			           }
	            
			           List<String> subProducts = ProductFactory.getSubProductCode(productCode);
			           for(String subProductCode: subProducts) {
		                    String subproductPermission = GTPSecurityCheck.getProductPermission(productCode,subProductCode,isCustomer);
		                    // Both checks must pass: the sub-product permission string itself, and
		                    // the product-level check for "03" when the user is a customer or "01"
		                    // otherwise, in global scope. Dropping either would list sub products
		                    // the other rule denies.
		                    if (internalACL.hasPermission(subproductPermission) && 
		                            GTPSecurityCheck.hasProductPermission(internalACL,
		                                                                  (isCustomer ? "03" : "01"),
		                                                                  productCode, subProductCode, "global"))
		                    {
		                        availableProducts.append("<sub_product_code>");
		                        availableProducts.append(subProductCode);
		                        availableProducts.append("</sub_product_code>");
		                    }
		              } 
		              // The closing tag sits inside the permission and duplicate branch, so it
		              // only closes a <product> opened in this pass. Moving it outside would emit
		              // unbalanced XML.
		              availableProducts.append("</product>");
	            }
	        }
	     }
		}	
		availableProducts.append("</product_subproduct_map>");
		LOG.debug("Building the xml for Product - Sub Product mapping : End");
		return availableProducts.toString();
    }
    
    /**
     * Builds the Product - Product Type mapping xml.
     * The xml structure will be as follows.
     *
     * <prod_type_code>
     * (code details for the product types of code data C011)
     * <product_type_element>
     * <product_code>SI</product_code>
     * <product_type_details>
     * <product_type_description>Transferable</product_type_description>
     * <product_type_code>TRANSFERABLE</product_type_code>
     * </product_type_details>
     * <product_type_details>
     * <product_type_description>Non-Transferable</product_type_description>
     * <product_type_code>NON TRANSFERABLE</product_type_code>
     * </product_type_details>
     * </product_type_element>
     * </prod_type_code>
     * 
     * @param data the run data
     * @param productCode the value of the product code
     * @exception GTPException on unexpected errors
     * @return String containing the XML for product type mapping information
     */
	public static String buildProductTypeMapping(RunData data,String productCode)
		throws GTPException{
		
		LOG.debug("Building the xml for Product - Product Type mapping : Start");
		StringBuilder xmlResult = new StringBuilder();
		xmlResult.append("<").append("prod_type_code").append(">");		
		
		// Get the product Types from the code data - C011 to build the code details section.
		if (LOG.isDebugEnabled()) {
       	 LOG.debug("Getting the Product Types from the Code Data for BG : C011");
        }
		// The C011 code details come first, inside <prod_type_code> and ahead of any product type
		// element.
		xmlResult.append(Utils.buildProductTypeCodeDetailsXml(data,"*","C011",true));
		
		//Get the product tpyes from the code groups - C010 for SI and build the mapping.
		 ListElementSet tmpSet;
	     ListComparator tmpComparator = null;
	     tmpComparator = new ListComparator ("code_val", "long_desc", true);
	     if (LOG.isDebugEnabled()) {
	       	 LOG.debug("Getting the Product Types from the Code Data for SI : C010");
	     }
	     // The productCode argument only narrows the C010 lookup. The <product_code> written below
	     // is always SI.
	     tmpSet = CodeData.retrieveCodeData(data, "00001",
                                         ((GTPUser) data.getUser()).getCompanyId() + "",
                                         productCode,
                                         "*",
                                         "C010",
                                         ((GTPUser) data.getUser()).getLanguage(), 
                                         tmpComparator);
		    
		 String codeValue = null;
		 String codeDescription = null;
		 ListElement element;
	     
		 xmlResult.append("<product_type_element>");
		 xmlResult.append("<product_code>");
		 xmlResult.append("SI");
		 xmlResult.append("</product_code>");
		 Iterator itr = tmpSet.elements();
		 while(itr.hasNext()){
			    element = (ListElement) itr.next();			    
			    codeValue = (String)element.getData("code_val", "");
			    codeDescription = (String)element.getData("long_desc", "");
			    xmlResult.append("<product_type_details>");
			    xmlResult.append("<product_type_description>").append(codeDescription).append("</product_type_description>");
			    xmlResult.append("<product_type_code>").append(codeValue).append("</product_type_code>");
			    xmlResult.append("</product_type_details>");
		 }
	     xmlResult.append("</product_type_element>");
		 xmlResult.append("</").append("prod_type_code").append(">");
		 LOG.debug("Building the xml for Product - Product Type mapping : End");
		 return xmlResult.toString();
	}
	
	/**
	 * The method retrieves the def_id and type for the particular license and builds a node as follows,
	 * <ls_details>
     * <def_id></def_id>
     * <ls_type></ls_type>
     * </ls_details>
     * 
     * @param lsName the name of the License
     * @exception SQLException the sql exception
     * @exception Exception the exception
     * @return the expected node <ls_details> with the def_id and ls_type
	 */
	public static Node getLicenseDetails(String lsName) throws SQLException, Exception{		
		
		// A fresh DOM document is built on every call. The root is attached before the query runs,
		// so it exists even when no license matches.
		Document result = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Node root = result.createElement("ls_details");
	    
		result.appendChild(root);
		Connection con = null;
		PreparedStatement pStmt = null;
		ResultSet rSet = null;
		String lstype = null;
		try{		   
			    con = PoolBrokerService.getConnection();
			    pStmt = con.prepareStatement(SQL_RETRIEVE_LS_DEF_ID);
			    pStmt.setString(1, lsName);			    
			    rSet = pStmt.executeQuery();
			    // Only the first matching row is used. If no row matches, <ls_details> is returned
			    // with no child elements.
			    if (rSet.next()){
			    	String lsdefid = rSet.getString(1);
			    	Node ls_def_id = result.createElement("def_id");
			    	root.appendChild(ls_def_id);
			    	ls_def_id.setTextContent(lsdefid);
			    	lstype = rSet.getString(2);
			    	Node ls_type = result.createElement("ls_type");
			    	root.appendChild(ls_type);
			    	ls_type.setTextContent(lstype);
			    }
			}catch(SQLException sqlException){
				LOG.error(new StringBuilder().append("SQL exception occured ")
                .append(sqlException.getMessage()).toString());
				// The exception is logged and rethrown so the caller sees the failure. The finally
				// block still returns the connection to the pool.
				throw sqlException;	
			}catch(Exception exception){
				LOG.error(new StringBuilder().append("exception occured ")
	                .append(exception.getMessage()).toString());
				throw exception;
			}
			finally {
	            // The statement is closed before the connection is released. Under JDBC this also
	            // closes its current result set.
	            if(pStmt != null) {
	                try {
	                	pStmt.close();
	                }
	                catch(SQLException sqlException) {
	                	// A failure while closing is only logged, so it cannot replace an
	                	// exception already thrown from the query.
	                	LOG.error(new StringBuilder().append("SQL exception occured ")
	                            .append(sqlException.getMessage()).toString());
	                }
	            }
	            if(con != null) {
	                try {
	                    PoolBrokerService.releaseConnection(con);
	                }catch(Exception exception){
	                	LOG.error(new StringBuilder().append("exception occured ")
	                            .append(exception.getMessage()).toString());
	                }
	            }
	        }
		return result;
	}
}
