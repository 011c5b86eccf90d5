package com.oblatro.portal.common.actions;
import com.oblatro.portal.common.ajax.actions.AjaxAction;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.StaticDataUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.FSCMProgram;
import com.oblatro.portal.systemfeatures.common.FSCMProgramFile;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.html.A;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds JSON lists of static phrases, counterparties and FSCM programs for the lookup dialogs.
 */
public class GetStaticData extends AjaxAction {
     
    private static final Logger LOG = LoggerFactory.getLogger(GetStaticData.class);
    
    protected static String FIELDS_PARAMETER = "fields";
    protected static String BIGFIELDS_PARAMETER = "bigfields";

    /**
     * Turns the "fields" parameter, a JSON array of field names, into a single-quoted JavaScript
     * array literal for the passBack call. Each name goes through filterString, so ["a","b"]
     * becomes ['a','b']. A missing parameter yields the literal null, not an empty array.
     */
    private static String toFieldsLiteral(String fields) {
        if (fields == null) {
            return "null";
        }
        StringBuilder literal = new StringBuilder("[");
        try {
            JSONArray names = new JSONArray(fields);
            for (int i = 0; i < names.length(); i++) {
                if (i > 0) {
                    literal.append(",");
                }
                literal.append("'").append(ConvertTools.filterString(names.optString(i))).append("'");
            }
        } catch (JSONException e) {
            // The JSONArray constructor is the only step that can throw, so nothing has been
            // appended when it fails. Text that is not a JSON array therefore always gives [].
            LOG.debug("Unable to read the list of fields : ", e);
        }
        return literal.append("]").toString();
    }

    /**
     * Returns the phrase search result as JSON with identifier ID and label ABBVNAME. The product
     * code is read from productcode, falling back to prodCode when the first is empty.
     */
    private String getPhrases(RunData data, ParameterParser params){
        Connection con = null;   
        List<Object> bindVarList = new ArrayList<Object>();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        GTPUser user = (GTPUser) data.getUser();
        StringBuilder query = new StringBuilder();        
        String FIELDS = toFieldsLiteral(params.getString(FIELDS_PARAMETER));
        String BIG_FIELDS = params.getString(BIGFIELDS_PARAMETER);
        String searchProduct = StringUtils.isNotEmpty(params.getString("productcode")) ? params.getString("productcode") : params.getString("prodCode");
        
        String searchEntity = data.getParameters().getString("search_entity");
        String searchType = data.getParameters().getString("phrase_type");
        String searchCategory = data.getParameters().getString("category");
        String searchAbbvName = data.getParameters().getString("abbv_name");
        String searchDescription = data.getParameters().getString("description");
        
        JSONObject jsonParentObject = new JSONObject();

        GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
        boolean isCustomer = GTPSecurity.isCustomer(data);
        boolean staticPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_static_phrase_access", user.getEntities());
        boolean dynamicPerm = GTPSecurityCheck.hasPermission(internalACL, "sy_dynamic_phrase_access", user.getEntities());
        
        // If it's a customer user, he/she might not necessarily have access to static and/or dymanic phrases
        // hence check, if either of the permission exists, since these are separately assigned against the user.
        // If not, just return a blank result.
        if(!staticPerm && !dynamicPerm && isCustomer) {
        	try {
        		// This early reply sets items to an empty string rather than an array, and it
        		// carries no identifier or label.
        		jsonParentObject.put("items", "");
        	} catch (JSONException e) {
				LOG.error("Error on List of Static Phrases : ",e);
        	}
            return jsonParentObject.toString();
        }
        
        try {
            
            List entities = ((GTPUser) data.getUser()).getEntities();
            
            jsonParentObject.put("identifier", "ID");
            jsonParentObject.put("label", "ABBVNAME");
          
            JSONArray jsonParentArray = new JSONArray();
           
            con = PoolBrokerService.getConnection();
            
            
               // The bind values go into bindVarList while the query text is built. They are bound
               // in that same order just below.
               query.append(StaticDataUtils.buildPhraseSearchQuery(data, searchAbbvName, searchEntity, searchType, searchProduct, searchCategory, searchDescription, searchProduct, bindVarList));
            
            LOG.debug(new StringBuilder().append("get Phrases query :   ").append(query.toString()).toString());
            
            stmt = con.prepareStatement(query.toString(),ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
            Utils.bindValueToPreparedStatement(stmt,bindVarList);
            rset = stmt.executeQuery();
           
            if (BIG_FIELDS != null) {
                BIG_FIELDS = BIG_FIELDS.replace('[',' ').trim();
                BIG_FIELDS = BIG_FIELDS.replace('"',' ').trim();
                BIG_FIELDS = BIG_FIELDS.replace('\'',' ').trim();
                BIG_FIELDS = BIG_FIELDS.replace(']',' ').trim();
            }

            String entity;
            String abbvName;
            String description;
            BigDecimal phraseId;
            String phraseType;
            String productCode;
            String category;
            String text;
            int count = 0;
            while (rset.next()) {
            	// Columns are read by position, so the query must return entity, abbv name,
            	// description, phrase id, phrase type, product code, category and text in this
            	// order.
            	entity = rset.getString(1);
                abbvName = rset.getString(2);
            	description = rset.getString(3);
            	phraseId = rset.getBigDecimal(4);
            	phraseType = rset.getString(5);
            	productCode = rset.getString(6);
            	category = rset.getString(7);
            	text = rset.getString(8);
            	
                StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("[]");
                 StringBuilder bigFieldsValues = new StringBuilder();
                 // For phrase types other than 02, the phrase text itself is passed back as a
                 // one-element array, filtered for the quoted JavaScript string.
                 bigFieldsValues.append("['").append(ConvertTools.filterString(text)).append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                // Dynamic phrases fetch their narrative text by phrase id
                if ("02".equalsIgnoreCase(phraseType)) {	
	                // The phrase id is written as a bare number into the call. A null id on a type
	                // 02 row throws and ends the whole list through the catch below.
	                jsPassBackCall.append("javascript:oblatro.getDynamicNarrativeText(").append(FIELDS).append(",").append(phraseId.toString()).append(")");
                } else {
	                jsPassBackCall.append("javascript:oblatro.dialog.passBack(").append(FIELDS).append(",").append(bigFieldsValues.toString()).append(")");
                }
            	   
                JSONObject jsonObj = new JSONObject();
                // A row is kept only when the user holds product permission for its product code:
                // type 03 for customers, type 01 or 02 for other users. Rows with product code *
                // are kept for everyone.
                if(   (isCustomer && GTPSecurityCheck.hasProductPermission(internalACL, "03", productCode, null, entities))||
                      (!isCustomer && GTPSecurityCheck.hasProductPermission(internalACL, "01", productCode, null, entities))||
                      (!isCustomer && GTPSecurityCheck.hasProductPermission(internalACL, "02", productCode, null, entities))||
                      ("*".equals(productCode)))
                {
                 
                    A abbvNameLink = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbvName));
                    jsonObj.put("ABBVNAMELINK", abbvNameLink);
                    jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
                    if (!entities.isEmpty()){
                        // SEARCH_ENTITY is added only for users with entities. A null entity is
                        // shown as &nbsp; so the cell is not left empty.
                        entity = entity != null ? entity : "&nbsp;";
                        jsonObj.put("SEARCH_ENTITY", entity);
                    }
                    jsonObj.put("DESCRIPTION", SecurityUtils.encodeHTML(description));
                    // The counter also counts rows dropped by the permission check. IDs stay
                    // unique but can skip numbers, e.g. Phrase_0 then Phrase_2.
                    jsonObj.put("ID", "Phrase_" + count);
                    // Customers get product code, phrase type and category decoded for their
                    // language and company. Other users get the HTML-encoded phrase text instead.
                    if(isCustomer){
                        jsonObj.put("PRODUCTCODE", Localization.getDecode(((GTPUser)data.getUser()).getLanguage(), "N001", ConvertTools.filterNull(productCode)));
                        jsonObj.put("PHRASE_TYPE", Localization.getDecode(((GTPUser)data.getUser()).getLanguage(), "C047", ConvertTools.filterNull(phraseType)));
                        jsonObj.put("CATEGORY", Localization.getCodeData(((GTPUser)data.getUser()).getLanguage(), String.valueOf(((GTPUser) data.getUser()).getCompanyId()), ConvertTools.filterNull(productCode), "C048", ConvertTools.filterNull(category)));
                    }
                    else{
                         jsonObj.put("TEXT", SecurityUtils.encodeHTML(text));
                    }
                    jsonParentArray.put(jsonObj);
                } 
                count++;
            }
            
            jsonParentObject.put("items", jsonParentArray);
               
           rset.close();
           stmt.close();          
           stmt = null; 

        } catch (Exception e) {
            // Any failure is only logged, and the reply keeps whatever was put before it.
            // Typically that is identifier and label without items.
            LOG.error("Error on List of Static Phrases : ",e);
        } finally{
            Utils.closeResources(con, stmt, rset);
        }
        return jsonParentObject.toString();
    }
    
    /**
     * Lists FSCM counterparties of the user's company for the program in program_id, as JSON keyed
     * by ABBVNAME. A missing or non-numeric program id fails in Integer.valueOf before anything is
     * put, so the reply is an empty object.
     */
    private String getPrgmCpty(RunData data, ParameterParser params) {

        String programId = data.getParameters().getString("program_id");
        GTPUser user = (GTPUser) data.getUser();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        StringBuilder query = new StringBuilder();
        String fields = toFieldsLiteral(params.getString("fields"));
        String benAbbvNameList = params.getString("benAbbvNameList");
        JSONObject jsonParentObject = new JSONObject();	
        List<Object> bindVariable = new ArrayList<Object>();
        
        try {
    	    FSCMProgramFile fscmProgramFile = new FSCMProgramFile();
    	    fscmProgramFile.retrieveFscmProgram(Integer.valueOf(programId));
	    	FSCMProgram fscmProgram = fscmProgramFile.getFscmProgram();

		    StringField programType = fscmProgram.getProgram_type();
		    String role = null;
			// Program type 01 filters on the seller role column and 02 on the buyer role column.
			// The chosen column is compared with the bound flag Y.
			if("01".equals(programType.getValue())){
				role = "seller_role";
			} else if("02".equals(programType.getValue())){
				role = "buyer_role";
			}
            jsonParentObject.put("identifier", "ABBVNAME");
            jsonParentObject.put("label", "ABBVNAME");

            JSONArray jsonParentArray = new JSONArray();

            LOG.info("Get a connection");
            con = PoolBrokerService.getConnection();

            // Only beneficiaries enabled for FSCM are listed. Their own company and the user's
            // company must both have active flag A or L.
            query.append("select abbv_name,name from GTP_MASTER_BENEFICIARY where fscm_enabled = 'Y' and beneficiary_company_abbv_name is NOT NULL "
					+ "AND beneficiary_company_abbv_name in (select abbv_name from GTP_COMPANY where ACTV_FLAG in ('A','L')) "
					+ " AND company_id IN (select company_id FROM GTP_COMPANY where ACTV_FLAG in ('A','L') and company_id = ?) and beneficiary_id NOT IN "
					+ "(select beneficiary_id from GTP_PROGRAM_CPTY where program_id = ?)");
            query.append(new StringBuilder(" and ").append(role).append("= ? ").toString());
            // Bind values are appended in the order their placeholders appear in this first
            // branch: company id, program id, then the role flag.
            bindVariable.add(Integer.valueOf(user.getCompanyId()));
            bindVariable.add(programId);
            bindVariable.add("Y");
            
            StringBuilder sql = new StringBuilder(query);
            
            getBeneList(benAbbvNameList,bindVariable,sql);  

            // The first branch takes beneficiaries not yet linked to the program. The second adds
            // linked ones whose association and back-office status match the bound values. UNION
            // also drops duplicate rows.
            sql.append(" UNION ");
            
            sql.append("select abbv_name,name from GTP_MASTER_BENEFICIARY where fscm_enabled = 'Y' and beneficiary_company_abbv_name is NOT NULL "
					+ "AND beneficiary_company_abbv_name in (select abbv_name from GTP_COMPANY where ACTV_FLAG in ('A','L')) "
					+ " AND company_id IN (select company_id FROM GTP_COMPANY where ACTV_FLAG in ('A','L') and company_id = ?) and beneficiary_id IN "
					+ "(select beneficiary_id from GTP_PROGRAM_CPTY where program_id = ? and (prog_cpty_assn_status = ? and bo_status = ?))");

            sql.append(new StringBuilder(" and ").append(role).append("= ? ").toString());
            bindVariable.add(Integer.valueOf(user.getCompanyId()));
            bindVariable.add(programId);
            
            getBeneList(benAbbvNameList,bindVariable,sql); 
            
            // D is bound for the association status, 02 for the back-office status and Y for the
            // role flag.
            bindVariable.add("D");
            bindVariable.add("02");
            bindVariable.add("Y");

            stmt = con.prepareStatement(sql.toString());
            Utils.bindValueToPreparedStatement(stmt, bindVariable);
            rset = stmt.executeQuery();

            String abbvName;
            String name;

		    /*
			 * Now prepare the string of the URL to associate with the selectable
			 * cell of the table as a call to the JavaScript function contained
			 * within the page.
			 */
            LOG.info("Prepare the string of the URL to associate with the selectable cell of the table as a call to the JavaScript function contained within the page.");
            while (rset.next())
            {
                abbvName = rset.getString(1);
                name = rset.getString(2);

                StringBuilder fieldsValues = new StringBuilder();
                // Values go back as abbv name then name, matched by position to the names in
                // fields.
                fieldsValues.append("['").append(ConvertTools.filterString(abbvName)).append("','")
                                .append(ConvertTools.filterString(name))
                                .append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
                    .append(fields).append(", ")
                    .append(fieldsValues.toString()).append(")");

                // Present both links and values in the data 
                JSONObject jsonObj = new JSONObject();
                A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(abbvName)); 

                jsonObj.put("ABBVNAMELINK", link);
                jsonObj.put("ABBVNAME", ConvertTools.filterNull(abbvName));
                jsonObj.put("NAME", ConvertTools.filterNull(name));

                jsonParentArray.put(jsonObj);
            }

            jsonParentObject.put("items", jsonParentArray);              	

        } catch (Exception e) {
            // Failures are logged and the reply keeps only what was put before the error.
            GTPException.log("Error on List of Static Program Counterparties : ",e);
        } finally{
            Utils.closeResources(con, stmt, rset);
        }
       
        return jsonParentObject.toString();
    }
    
    /**
     * Get the list of Programs for the given product code
     * 
     * @param data RunData object
     * @param params ParameterParser object 
     * @return The list of FSCM Programs
     */
    private String getProgramList(RunData data, ParameterParser params) 
    {
        GTPUser user   = (GTPUser)data.getUser();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs   = null;
        String FIELDS = toFieldsLiteral(params.getString("fields"));
        String productCode = params.getString("product_code");
        JSONObject jsonParentObject = new JSONObject();

        try
        {
            // Each item is keyed and labelled by its program code.
            jsonParentObject.put("identifier", "PROGRAM_CODE");
            jsonParentObject.put("label", "PROGRAM_CODE");
            JSONArray jsonParentArray = new JSONArray();
       
            con = PoolBrokerService.getConnection();
            
            // Keeps programs of the user's company with status A that have a counterparty link for
            // the same company. That link must have back-office status 02 and association status
            // A, and the customer role must be the role that submits invoices.
            pstmt = con.prepareStatement("SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? " +
					"AND PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? " +
					"" +
					"AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND STATUS = ? " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.INVOICE_SUBMITTED_BY " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC");
            pstmt.setInt(1, user.getCompanyId());
            pstmt.setString(2, "02");
            pstmt.setString(3, "A");
            pstmt.setString(4, "A");

            // IN selects customer role 02 and IP role 01. Only these two codes set the fifth
            // parameter.
            if("IN".equals(productCode)) 
            	pstmt.setString(5, "02");
            else if("IP".equals(productCode)) 
            	pstmt.setString(5, "01");
            
            	
            rs = pstmt.executeQuery();

            String programCode;
            String programName;
            String programId;

            while(rs.next())
            {
                programCode = rs.getString(1);
                programName = rs.getString(2);
                programId = rs.getString(3);

                StringBuilder fieldsValues = new StringBuilder();
                // Values go back as name, code, id, matched by position to the names in fields.
                // The link text is HTML-encoded, while the plain JSON values are put as read.
                fieldsValues.append("['").append(ConvertTools.filterString(programName)).append("','")
                                .append(ConvertTools.filterString(programCode)).append("','")
                                .append(ConvertTools.filterString(programId))
                                .append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
                                .append(FIELDS).append(", ")
                                .append(fieldsValues.toString()).append(")");
                
                JSONObject jsonObj = new JSONObject();
                A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(programName));

                jsonObj.put("PROGRAMLINK", link);
                jsonObj.put("PROGRAM_NAME", programName);
                jsonObj.put("PROGRAM_CODE", programCode);
                jsonObj.put("PROGRAM_ID", programId);

                jsonParentArray.put(jsonObj);
            }

            jsonParentObject.put("items", jsonParentArray);
            
            rs.close();
            pstmt.close();          
            pstmt = null;
        }
        catch (Exception e)
        {
            // Any failure is logged and the reply keeps identifier and label without items.
            GTPException.log("Error on FSCM Program",e);
        }
        finally
        {
            Utils.closeResources(con, pstmt, rs);
        }
        return jsonParentObject.toString();
    }
    
    /**
     * Get the list of Programs for Credit Notes
     * 
     * @param data RunData object
     * @param params ParameterParser object 
     * @return The list of FSCM Programs for Credit Notes
     */
    private String getProgramListForCreditNote(RunData data, ParameterParser params) 
    {
        GTPUser user   = (GTPUser)data.getUser();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs   = null;
        String FIELDS = toFieldsLiteral(params.getString("fields"));
        String productCode = params.getString("product_code");
        JSONObject jsonParentObject = new JSONObject();

        try
        {
            jsonParentObject.put("identifier", "PROGRAM_CODE");
            jsonParentObject.put("label", "PROGRAM_CODE");
            JSONArray jsonParentArray = new JSONArray();
       
            con = PoolBrokerService.getConnection();
            
            // Same filter as getProgramList, except the customer role must be the role that
            // submits credit notes.
            pstmt = con.prepareStatement("SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? " +
					"AND PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? " +
					"" +
					"AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND STATUS = ? " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.CREDIT_NOTE_SUBMITTED_BY " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC");
            pstmt.setInt(1, user.getCompanyId());
            pstmt.setString(2, "02");
            pstmt.setString(3, "A");
            pstmt.setString(4, "A");

            // CN selects customer role 02 and CR role 01. Only these two codes set the fifth
            // parameter.
            if("CN".equals(productCode)){
            	pstmt.setString(5, "02");
            } else if("CR".equals(productCode)){
            	pstmt.setString(5, "01");
            }
            
            	
            rs = pstmt.executeQuery();

            String programCode;
            String programName;
            String programId;

            while(rs.next())
            {
                programCode = rs.getString(1);
                programName = rs.getString(2);
                programId = rs.getString(3);

                StringBuilder fieldsValues = new StringBuilder();
                // Same passBack order as getProgramList: name, code, id.
                fieldsValues.append("['").append(ConvertTools.filterString(programName)).append("','")
                                .append(ConvertTools.filterString(programCode)).append("','")
                                .append(ConvertTools.filterString(programId))
                                .append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
                                .append(FIELDS).append(", ")
                                .append(fieldsValues.toString()).append(")");
                
                JSONObject jsonObj = new JSONObject();
                A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(programName));

                jsonObj.put("PROGRAMLINK", link);
                jsonObj.put("PROGRAM_NAME", programName);
                jsonObj.put("PROGRAM_CODE", programCode);
                jsonObj.put("PROGRAM_ID", programId);

                jsonParentArray.put(jsonObj);
            }

            jsonParentObject.put("items", jsonParentArray);
            
            rs.close();
            pstmt.close();          
            pstmt = null;
        }
        catch (Exception e)
        {
            GTPException.log("Error fetching FSCM Programs for Credit Note.",e);
        }
        finally
        {
            Utils.closeResources(con, pstmt, rs);
        }
        return jsonParentObject.toString();
    }
    
    /**
     * Lists FSCM programs in which the customer's role is the one that requests finance. The JSON
     * has the same shape as getProgramList.
     */
    private String getProgramListForFinanceRequest(RunData data, ParameterParser params) 
    {
        GTPUser user   = (GTPUser)data.getUser();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs   = null;
        String FIELDS = toFieldsLiteral(params.getString("fields"));
        String productCode = params.getString("product_code");
        JSONObject jsonParentObject = new JSONObject();

        try
        {
            jsonParentObject.put("identifier", "PROGRAM_CODE");
            jsonParentObject.put("label", "PROGRAM_CODE");
            JSONArray jsonParentArray = new JSONArray();
       
            con = PoolBrokerService.getConnection();
            
            // Same filter as getProgramList, except the customer role is compared with
            // FINANCE_REQUESTED_BY.
            pstmt = con.prepareStatement("SELECT PROGRAM_CODE, PROGRAM_NAME, PROGRAM_ID FROM GTP_FSCM_PROGRAM WHERE COMPANY_ID = ? " +
					"AND PROGRAM_ID IN (SELECT PROGRAM_ID FROM GTP_PROGRAM_CPTY WHERE BO_STATUS = ? AND PROG_CPTY_ASSN_STATUS = ? " +
					"" +
					"AND GTP_PROGRAM_CPTY.CPTY_CUSTOMER_ID = GTP_FSCM_PROGRAM.COMPANY_ID) AND STATUS = ? " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = GTP_FSCM_PROGRAM.FINANCE_REQUESTED_BY " +
					"AND GTP_FSCM_PROGRAM.CUSTOMER_ROLE = ? ORDER BY PROGRAM_CODE ASC");
            pstmt.setInt(1, user.getCompanyId());
            pstmt.setString(2, "02");
            pstmt.setString(3, "A");
            pstmt.setString(4, "A");

            // IN selects customer role 02 and IP role 01. Other product codes leave the fifth
            // parameter unset.
            if("IN".equals(productCode)){
            	pstmt.setString(5, "02");
            } else if("IP".equals(productCode)){
            	pstmt.setString(5, "01");
            } 
            
            rs = pstmt.executeQuery();

            String programCode;
            String programName;
            String programId;

            while(rs.next())
            {
                programCode = rs.getString(1);
                programName = rs.getString(2);
                programId = rs.getString(3);

                StringBuilder fieldsValues = new StringBuilder();
                fieldsValues.append("['").append(ConvertTools.filterString(programName)).append("','")
                                .append(ConvertTools.filterString(programCode)).append("','")
                                .append(ConvertTools.filterString(programId))
                                .append("']");
                StringBuilder jsPassBackCall = new StringBuilder();
                jsPassBackCall.append("javascript:oblatro.dialog.passBack(")
                                .append(FIELDS).append(", ")
                                .append(fieldsValues.toString()).append(")");
                
                JSONObject jsonObj = new JSONObject();
                A link = new A(jsPassBackCall.toString()).addElement(SecurityUtils.encodeHTML(programName));

                jsonObj.put("PROGRAMLINK", link);
                jsonObj.put("PROGRAM_NAME", programName);
                jsonObj.put("PROGRAM_CODE", programCode);
                jsonObj.put("PROGRAM_ID", programId);

                jsonParentArray.put(jsonObj);
            }

            jsonParentObject.put("items", jsonParentArray);
            
            rs.close();
            pstmt.close();          
            pstmt = null;
        }
        catch (Exception e)
        {
            // Failures are logged and the reply keeps identifier and label without items.
            GTPException.log("Error on FSCM Program",e);
        }
        finally
        {
            Utils.closeResources(con, pstmt, rs);
        }
        return jsonParentObject.toString();
    }

}
