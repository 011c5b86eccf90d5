/*
 * Builds the loan inquiry screen and makes the back-end loan inquiries behind it.
 * loanSummaryDashboard is the entry point: it adds a script, then calls inquiryLoanSummary,
 * loanTrancheSummaryView and loanDetails in that order, and each appends to one shared root
 * container. Only the summary part is visible at first; the tranche and detail panels are rendered
 * with display:none and hold empty spans keyed by id. The grids load their rows from Ajax URLs.
 * The inquiry methods build XML requests, send them through the synchronous interface service and
 * hand back its JSON text, and getLoanInquiryJSON also feeds the CSV and Excel exports chosen by
 * the export_list request parameter.
 */
package com.oblatro.portal.product.ln.view.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.tools.ExportListTable;
import com.oblatro.portal.common.tools.JSONUtils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.DataStore;
import com.oblatro.portal.common.widgets.FormFieldRow;
import com.oblatro.portal.common.widgets.dijit.form.DojoButton;
import com.oblatro.portal.common.widgets.dijit.form.DojoDropDownButton;
import com.oblatro.portal.common.widgets.dijit.form.TextBox;
import com.oblatro.portal.common.widgets.dojo.data.ItemFileReadStore;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.common.widgets.dojox.grid.EnhancedDataGrid;
import com.oblatro.portal.core.util.EngineContext;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceService;
import com.oblatro.portal.services.interfaces.SynchronousInterfaceServiceManager;
import com.oblatro.portal.systemfeatures.account.AccountSet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ElementAttributes;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Span;
import org.apache.ecs.html.Table;
import org.apache.ecs.vxml.Script;
import org.apache.turbine.util.RunData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class LoanListPortlet.
 */
public class LoanListPortlet extends ActionPortlet {
    
    /** The Constant LOAN_SUMMARY_CSV_FILENAME. */
    private static final String LOAN_SUMMARY_CSV_FILENAME = "LoanSummary.csv";

    /** The interface name for loan disbursement. */
    private static final String INTERFACE_LOAN_DISBURSEMENT = "syncinquiryloandisbursement"; //$NON-NLS-1$

    /** The interface name for loan details. */
    private static final String INTERFACE_LOAN_DETAILS = "syncinquiryloandetails"; //$NON-NLS-1$

    /** The Interface Loan Summary. */
    private static final String INTERFACE_LOAN_SUMMARY = "syncinquiryloansummary"; //$NON-NLS-1$

    /** The Constant LOAN_REQUEST. */
    private static final String LOAN_REQUEST = "LNRT";

    /**
     * The keys below are used, depending on where each appears, as grid field names, as
     * Localization keys for header text, and as column names in the CSV and Excel exports.
     */
    public static final String ACCOUNT_NUMBER_COLUMN = "ACCOUNT_NUMBER";

    public static final String ACCOUNT_NAME_COLUMN = "ACCOUNT_NAME";

    /**
     * ENTITY, AVAILABLE_DRAWDOWN, EXCHANGE_RATE, EQV_LINE_OF_CREDIT and EQV_AVAILABLE_DRAWDOWN
     * appear only in the export column lists, never in the on-screen summary grid.
     */
    public static final String ENTITYCOLUMN = "ENTITY";
    
    public static final String TRANCHE_SUMMARY = "TRANCHE_SUMMARY";

    public static final String LOAN_CCY = "LOAN_CCY";
    
    public static final String LINE_OF_CREDIT = "LINE_OF_CREDIT";

    public static final String OUTSTANDING_PRINC_AMT = "OUTSTANDING_PRINC_AMT";

    public static final String AVAILABLE_DRAWDOWN = "AVAILABLE_DRAWDOWN";

    public static final String EXCHANGE_RATE = "EXCHANGE_RATE";

    public static final String EQV_LINE_OF_CREDIT = "EQV_LINE_OF_CREDIT";

    public static final String EQV_OUTSTANDING_PRINC_AMT = "EQV_OUTSTANDING_PRINC_AMT";

    public static final String EQV_AVAILABLE_DRAWDOWN = "EQV_AVAILABLE_DRAWDOWN";
    
    /**
     * The keys from here to INTEREST_RATE, together with OUTSTANDING_PRINC_AMT, make up the
     * tranche grid built by getTrancheDataGridHeaders.
     */
    public static final String TRANCHE_NUMBER_COLUMN = "TRANCHE_NUMBER";

    public static final String DISBURSEMENT_AMT_COLUMN = "DISBURSEMENT_AMT";

    public static final String LATEST_ROLLER_DATE = "LATEST_ROLLER_DATE"; 
    
    public static final String NEXT_ROLLER_DATE = "NEXT_ROLLER_DATE";
    
    public static final String TENOR = "TENOR";

    public static final String INTEREST_RATE = "INTEREST_RATE";
    
    /** The Constant EQUIVALENT_CURRENCY. */
    public static final String EQUIVALENT_CURRENCY = "EQV_CURRENCY";  //$NON-NLS-1$

    /**
     * Image key for the search icon shown beside the entity, account number and currency fields of
     * the search form.
     */
    public static final String IMG_SEARCH = "SEARCH";

    /** URL to access the Loan SearchAction. */
    private static String GET_LOAN_SUMMARY_URL = EngineContext.getContextPath() +
            EngineContext.getServletPath() +
            "/screen/AjaxScreen/action/LoanInquirySearchAction";
    
    /**
     * Built once at class load from the engine's context and servlet paths, like the summary URL
     * above. loanTrancheSummaryView appends the ajaxoption and option query parameters to it for
     * the tranche grid store.
     */
    private static String GET_LOAN_TRANCHE_URL = EngineContext.getContextPath() +
            EngineContext.getServletPath() +
            "/screen/AjaxScreen/action/GetLoanSummary";

    /**
     * Gets the data grid headers.
     * 
     * @param language
     *            the language
     * 
     * @return the data grid headers
     */
    public static DataGridHeader[] getDataGridHeaders(final String language) 
    {
        // The seven summary headers are added in display order, and their widths total
        // 14+25+12+4+14+14+14 = 97%. Only the account number and loan currency columns pass the
        // extra "oblatro.grid.formatHTML" argument.
        List<DataGridHeader> headers = new ArrayList<DataGridHeader>();

        // Unlike the other six columns, no "classes" alignment attribute is set on the account
        // number column.
        DataGridHeader acctNumberHeader = new DataGridHeader(ACCOUNT_NUMBER_COLUMN, "14%",
        		Localization.getGTPString(language, ACCOUNT_NUMBER_COLUMN), "oblatro.grid.formatHTML");
        headers.add(acctNumberHeader);

        DataGridHeader acctNameHeader = new DataGridHeader(ACCOUNT_NAME_COLUMN, "25%",
		Localization.getGTPString(language, ACCOUNT_NAME_COLUMN));
        // The account name, tranche summary and currency columns are centered; the three amount
        // columns below are right-aligned.
        acctNameHeader.addAttribute("classes", "align-center");
        headers.add(acctNameHeader);
        
        DataGridHeader trancheSummaryHeader = new DataGridHeader(TRANCHE_SUMMARY, "12%",
                Localization.getGTPString(language, TRANCHE_SUMMARY));
        trancheSummaryHeader.addAttribute("classes", "align-center");
        headers.add(trancheSummaryHeader);

        DataGridHeader loanCcyHeader = new DataGridHeader(LOAN_CCY, "4%",
        Localization.getGTPString(language, LOAN_CCY), "oblatro.grid.formatHTML");
        loanCcyHeader.addAttribute("classes", "align-center");
        headers.add(loanCcyHeader);

        DataGridHeader lineOfCreaditHeader = new DataGridHeader(LINE_OF_CREDIT, "14%",
                Localization.getGTPString(language, LINE_OF_CREDIT));
        lineOfCreaditHeader.addAttribute("classes", "align-right");
        headers.add(lineOfCreaditHeader);

        DataGridHeader outStandingPrinAmtHeader = new DataGridHeader(OUTSTANDING_PRINC_AMT, "14%",
                Localization.getGTPString(language, OUTSTANDING_PRINC_AMT));
        outStandingPrinAmtHeader.addAttribute("classes", "align-right");
        headers.add(outStandingPrinAmtHeader);

        // The equivalent outstanding amount is the only EQV_ column in the on-screen grid; the
        // other equivalent values reach the user only through the exports.
        DataGridHeader eqvOutStandingPrinAmtHeader = new DataGridHeader(EQV_OUTSTANDING_PRINC_AMT, "14%",
                Localization.getGTPString(language, EQV_OUTSTANDING_PRINC_AMT));
        eqvOutStandingPrinAmtHeader.addAttribute("classes", "align-right");
        headers.add(eqvOutStandingPrinAmtHeader);

        return headers.toArray(new DataGridHeader[0]);
    }
    
    /**
     * Builds the seven headers of the tranche grid used by loanTrancheSummaryView, in display
     * order; the widths total 12+15+15+15+12+8+12 = 89%. Only the tranche number column passes the
     * formatHTML argument. OUTSTANDING_PRINC_AMT is reused from the summary grid, so both grids
     * show the same header text for it.
     */
    public static DataGridHeader[] getTrancheDataGridHeaders(final String language) 
    {
        List<DataGridHeader> headers = new ArrayList<DataGridHeader>();

        DataGridHeader trancheNumberHeader = new DataGridHeader(TRANCHE_NUMBER_COLUMN, "12%",
        		Localization.getGTPString(language, TRANCHE_NUMBER_COLUMN), "oblatro.grid.formatHTML");
        trancheNumberHeader.addAttribute("classes", "align-center");
        headers.add(trancheNumberHeader);

        // Amounts and the interest rate are right-aligned, while the tranche number, both dates
        // and the tenor are centered.
        DataGridHeader disbAmtHeader = new DataGridHeader(DISBURSEMENT_AMT_COLUMN, "15%",
		Localization.getGTPString(language, DISBURSEMENT_AMT_COLUMN));
        disbAmtHeader.addAttribute("classes", "align-right");
        headers.add(disbAmtHeader);

        DataGridHeader outPrincAmtHeader = new DataGridHeader(OUTSTANDING_PRINC_AMT, "15%",
		Localization.getGTPString(language, OUTSTANDING_PRINC_AMT));
        outPrincAmtHeader.addAttribute("classes", "align-right");
        headers.add(outPrincAmtHeader);
        
        DataGridHeader latestRollDateHeader = new DataGridHeader(LATEST_ROLLER_DATE, "15%",
                Localization.getGTPString(language, LATEST_ROLLER_DATE));
        latestRollDateHeader.addAttribute("classes", "align-center");
        headers.add(latestRollDateHeader);
        
        DataGridHeader nextRollDateHeader = new DataGridHeader(NEXT_ROLLER_DATE, "12%",
                Localization.getGTPString(language, NEXT_ROLLER_DATE));
        nextRollDateHeader.addAttribute("classes", "align-center");
        headers.add(nextRollDateHeader);

        DataGridHeader tenorHeader = new DataGridHeader(TENOR, "8%",
                Localization.getGTPString(language, TENOR));
        tenorHeader.addAttribute("classes", "align-center");
        headers.add(tenorHeader);
        
        DataGridHeader interestRateHeader = new DataGridHeader(INTEREST_RATE, "12%",
                Localization.getGTPString(language, INTEREST_RATE));
        interestRateHeader.addAttribute("classes", "align-right");
        headers.add(interestRateHeader);

        return headers.toArray(new DataGridHeader[0]);
    }
    
    /**
     * Runs the loan summary inquiry for the request's entity and returns the parsed response, with
     * its temp.items array copied to a top-level "items" key. It reads the entity, account_no,
     * acctCcy and export_list parameters. It returns null when the entity parameter is null or
     * empty, or when it matches none of the user's entities, because no service call is made then.
     * Only the first matching entity is used.
     */
    public JSONObject getLoanInquiryJSON(final RunData data) 	throws GTPException, JSONException {
    	final GTPUser user = (GTPUser)data.getUser();
    	final GTPCompany company = GTPSecurity.getCompany(user.getCompany_abbv_name());
    	String searchEntityId = data.getParameters().getString("entity");
    	String searchAcctNumber  = data.getParameters().getString("account_no");
    	String searchAcctCcy = data.getParameters().getString("acctCcy");
    	String searchOutputFormat = data.getParameters().getString("export_list");
    	JSONArray jarray = null;
    	JSONObject tempobj = null;
    	JSONObject resJSonObject = null;
    	String bankAbbvName = "";
    	
    	// The bank is the first company in the relation set of the user's company. If the set is
    	// empty, bankAbbvName stays "" and an empty bank_abbv_name element is sent.
    	CompanySet bankSet = GTPSecurity.getRelations(company);
        Iterator companyItr = bankSet.elements();
		if(companyItr.hasNext()){
			GTPCompany bank =(GTPCompany)companyItr.next();
			bankAbbvName =  bank.getAbbv_name();
		}
    	
    	// accountListBuilder collects one TermLoanSummBlk per selected account, and
    	// accountListBuilder1 holds only the block just built before it is appended.
    	StringBuilder accountListBuilder1 = new StringBuilder();
    	StringBuilder accountListBuilder = new StringBuilder();
    	
		try 
		{
			// The user's own entity list is searched, so an entity parameter naming an entity the
			// user does not hold yields no inquiry and a null result.
			final List entityList = user.getEntities();
			// the inquiry is only run when an entity is given
			if (searchEntityId != null && !"".equals(searchEntityId)) 
			{
				for (final Iterator entityItr = entityList.iterator(); 
				entityItr.hasNext();) 
				{
					final Entity entity = (Entity) entityItr.next();
					// get the entity attached to user
					if (searchEntityId.equals(entity.getAbbv_name().getValue())) 
					{
						// The matched entity's three legal-id fields are repeated in every account
						// block. Each is read through toString, so each field must be present on
						// the entity's object data.
						String legalIdType = ((Object) entity.getObjectData().getField("legal_id_type"))
								.toString();
						String legalIdNo = ((Object) entity.getObjectData().getField("legal_id_no"))
						.toString();	
						String countryLegalId = ((Object) entity.getObjectData().getField("country_legalid"))
						.toString();
						
						// getLoanAccountList returns the entity's type "04" accounts sorted by
						// account number, so the blocks are appended in that order.
						List accountList =  getLoanAccountList(user,searchEntityId);
		    			Iterator itr = accountList.iterator();
		    			while(itr.hasNext()){
		    				
		    				final Account accountNo = (Account)itr.next();			        				
		    				
		    				// With no account number in the request, every listed account gets a
		    				// block; for example, three loan accounts produce three
		    				// TermLoanSummBlk elements.
		    				if (searchAcctNumber == null || "".equals(searchAcctNumber)) {
		    					accountListBuilder1 = getAccountList(accountNo.getAccount_no().getValue(),legalIdNo,
		    						legalIdType,countryLegalId,accountNo.getBank_id().getValue(),accountNo.getBranch_no().getValue());
		    					accountListBuilder.append(accountListBuilder1);
		    				}
		    				else {
		    					// With an account number, only the first account whose number
		    					// equals it is added, and then the loop stops. If none match, no
		    					// block is appended and the request is still sent with an empty
		    					// block list.
		    					if (searchAcctNumber.equals(accountNo.getAccount_no().getValue())) {
		    						accountListBuilder1 = getAccountList(accountNo.getAccount_no().getValue(),legalIdNo,
		    							legalIdType,countryLegalId,accountNo.getBank_id().getValue(),accountNo.getBranch_no().getValue());
		    						accountListBuilder.append(accountListBuilder1);
		    						break;
		    					}
		    				}
		    			}
								
						// The service comes from the manager's getInstance, as in the two tranche
						// inquiry methods below.
						SynchronousInterfaceService service = SynchronousInterfaceServiceManager
								.getInstance();
						// These environment entries go to the service beside the XML body: the
						// entity, the acctCcy field as userCurrency, and the export format as
						// outputType (null when export_list is absent).
						Map envEntries = new HashMap();
						envEntries.put("entity", searchEntityId);
						envEntries.put("userCurrency", searchAcctCcy);
						envEntries.put("outputType", searchOutputFormat);
						// The user id and the bank name are XML-escaped. The transaction id comes
						// from the generator and is appended as it is, so each call sends a new
						// one.
						StringBuilder loanSummInqRq = new StringBuilder();
						loanSummInqRq.append("<loan_summary_req>");
						loanSummInqRq
								.append("<inp_user_id>")
								.append(StringEscapeUtils.escapeXml(user.getIdAsString()))
								.append("</inp_user_id>");
						loanSummInqRq
								.append("<bank_abbv_name>")
								.append(StringEscapeUtils.escapeXml(bankAbbvName))
								.append("</bank_abbv_name>");
						loanSummInqRq
								.append("<tnx_id>")
								.append(TransactionIdGenerator
										.generate())
								.append("</tnx_id>");
						loanSummInqRq.append("<SubSvcRqDetail>");
						loanSummInqRq
								.append("<BankRefId></BankRefId>");
						loanSummInqRq.append("<TermLoanSummInqRq>");
						// This summary request sends InqType 1; the disbursement request in
						// getLoanTrancheJSON sends 2.
						loanSummInqRq.append("<InqType>1</InqType>");
						loanSummInqRq.append(accountListBuilder.toString());

						loanSummInqRq.append("</TermLoanSummInqRq>");
						loanSummInqRq.append("</SubSvcRqDetail>");
						loanSummInqRq.append("</loan_summary_req>");
						
						// The service result is cast to String and parsed as a JSON object. It
						// must contain an object "temp" holding an array "items"; otherwise
						// getJSONObject or getJSONArray throws JSONException, which this method
						// passes on.
						String resJsonString = (String)service
								.process(
										INTERFACE_LOAN_SUMMARY,
										envEntries,
										loanSummInqRq
												.toString());
						
						resJSonObject = new JSONObject(resJsonString);
						tempobj = resJSonObject.getJSONObject("temp");
						jarray = tempobj.getJSONArray("items");
						// Copies the items array to the top level so that callers can read
						// jsonData.get("items"). The "temp" key stays in the object as well.
						resJSonObject.put("items", jarray);
						
						// Leaves the entity loop after the first entity whose abbreviated name
						// matches.
						break;
					
					}
				}
				
			}
		} 
		catch (GTPException e) {
			// Only GTPException is wrapped here, with a message that names this method.
			// JSONException leaves through the throws clause unchanged.
			throw new GTPException("Error while retrieving loans:getLoanInquiryJson ", e);
		}
		
		return resJSonObject;
    	
    }

     
    /**
     * Sends one loan detail inquiry for a single account and tranche and returns the response text
     * with its first eight characters and its last character removed. Every identifying value is
     * XML-escaped into the request, and no environment entries are passed. The account id sent is
     * the account number followed by the tranche number padded to five digits. Any failure from
     * the service propagates as Exception.
     */
    public String getLoanSummaryTranche(final String acctId, final String legalIdNo,
			final String legalIdType, final String legalOwnerCountry, final String bankId,
			final String branchNo, final String trancheNo, String userId,String bankAbbvName) throws Exception {

    	SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
    	
		StringBuilder loanDtlInqRq = new StringBuilder();
		loanDtlInqRq.append("<loan_dtl_inq_req>");
		// The user id and bank abbreviation are passed in by the caller here, whereas
		// getLoanInquiryJSON reads them from the session user and the company relations.
		loanDtlInqRq.append("<inp_user_id>").append(StringEscapeUtils.escapeXml(userId)).append("</inp_user_id>");
		loanDtlInqRq.append("<bank_abbv_name>").append(StringEscapeUtils.escapeXml(bankAbbvName)).append("</bank_abbv_name>");
		loanDtlInqRq.append("<tnx_id>").append(TransactionIdGenerator.generate()).append("</tnx_id>");
		loanDtlInqRq.append("<SubSvcRqDetail>");
		loanDtlInqRq.append("<BankRefId></BankRefId>");
		loanDtlInqRq.append("<LoanDtlInqRq>");
		loanDtlInqRq.append("<LegalIdInfo>");
		loanDtlInqRq.append("<IdNo>").append(StringEscapeUtils.escapeXml(legalIdNo)).append("</IdNo>");
		loanDtlInqRq.append("<IdType>").append(StringEscapeUtils.escapeXml(legalIdType)).append("</IdType>");
		loanDtlInqRq.append("<OwnerCountry>").append(StringEscapeUtils.escapeXml(legalOwnerCountry)).append("</OwnerCountry>");
		loanDtlInqRq.append("</LegalIdInfo>");
		loanDtlInqRq.append("<BankAcct>");
		// Padding trace: "7" gives "00007", and " 123 " is trimmed to "123" and gives "00123".
		// "123456" has more than five characters, so the loop runs zero times and it stays
		// "123456". Null or "" gives "00000", and so does a blank string such as "   ", since it
		// trims to length 0 and five zeros are added to "".
		String convertedTrancheNo = "";
			if(!StringUtils.isEmpty(trancheNo)){
				StringBuilder trancheBuff = new StringBuilder();
				int trancheNoLength =trancheNo.trim().length();
				int bufferLength = 5-trancheNoLength;
				for(int i=1;i<=bufferLength;i++){
					trancheBuff.append("0");
				}
				convertedTrancheNo = trancheBuff.append(trancheNo.trim()).toString();
			}
			else{
				convertedTrancheNo = "00000";
			}
			
		// The padded tranche number is joined directly to the account id inside one AcctId
		// element; for example, account "1234567890" with tranche "7" sends "123456789000007".
		loanDtlInqRq.append("<AcctId>").append(StringEscapeUtils.escapeXml(acctId)).append(StringEscapeUtils.escapeXml(convertedTrancheNo)).append("</AcctId>");
		loanDtlInqRq.append("<BankId>").append(StringEscapeUtils.escapeXml(bankId)).append("</BankId>");
		loanDtlInqRq.append("<BranchId>").append(StringEscapeUtils.escapeXml(branchNo)).append("</BranchId>");
				
		loanDtlInqRq.append("</BankAcct>");	
		loanDtlInqRq.append("</LoanDtlInqRq>");
		loanDtlInqRq.append("</SubSvcRqDetail>");
		loanDtlInqRq.append("</loan_dtl_inq_req>");
		
		// Keeps the characters from index 8 up to, but not including, the last one; for example, a
		// 20-character response yields its characters 8 through 18. A response shorter than 9
		// characters makes substring throw, and a null response throws NullPointerException.
		String temp  = (String)service.process(INTERFACE_LOAN_DETAILS, null, loanDtlInqRq.toString());
		return temp.substring(8, temp.length()-1);
		
	}
    
    /**
     * Sends one disbursement inquiry for a whole loan account and returns the response trimmed the
     * same way as in getLoanSummaryTranche. Unlike that method, AcctId carries the bare account
     * number, AcctCur is fixed to ALL, InqType is 2, and MaxNoRec and LastTrancheNum are sent
     * empty. No environment entries are passed, and any failure propagates as Exception.
     */
    public String getLoanTrancheJSON(final String acctId, final String legalIdNo,
			final String legalIdType, final String legalOwnerCountry, final String bankId,
			final String branchNo, String userId,String bankAbbvName) throws Exception {
    	
    	SynchronousInterfaceService service = SynchronousInterfaceServiceManager.getInstance();
    	
    	StringBuilder loanDisDtlInqRq = new StringBuilder();
		loanDisDtlInqRq.append("<loan_disdtl_inq_req>");  
        loanDisDtlInqRq.append("<inp_user_id>").append(StringEscapeUtils.escapeXml(userId)).append("</inp_user_id>");  
        loanDisDtlInqRq.append("<bank_abbv_name>").append(StringEscapeUtils.escapeXml(bankAbbvName)).append("</bank_abbv_name>");  
        loanDisDtlInqRq.append("<tnx_id>").append(TransactionIdGenerator.generate()).append("</tnx_id>");  
        loanDisDtlInqRq.append("<SubSvcRqDetail>");  
        loanDisDtlInqRq.append("<BankRefId></BankRefId>");
        loanDisDtlInqRq.append("<TermLoanDisDtlInqRq>");
        loanDisDtlInqRq.append("<LegalIdInfo>");
        loanDisDtlInqRq.append("<IdNo>").append(StringEscapeUtils.escapeXml(legalIdNo)).append("</IdNo>");
        loanDisDtlInqRq.append("<IdType>").append(StringEscapeUtils.escapeXml(legalIdType)).append("</IdType>");
        loanDisDtlInqRq.append("<OwnerCountry>").append(StringEscapeUtils.escapeXml(legalOwnerCountry)).append("</OwnerCountry>");   
        loanDisDtlInqRq.append("</LegalIdInfo>");    
        loanDisDtlInqRq.append("<BankAcct>");      
        loanDisDtlInqRq.append("<AcctId>").append(StringEscapeUtils.escapeXml(acctId)).append("</AcctId>");
        loanDisDtlInqRq.append("<BankId>").append(StringEscapeUtils.escapeXml(bankId)).append("</BankId>");
        loanDisDtlInqRq.append("<BranchId>").append(StringEscapeUtils.escapeXml(branchNo)).append("</BranchId>");
        // AcctCur, InqType, MaxNoRec and LastTrancheNum are fixed in the request, so the only
        // inputs are the legal id, the account, the bank, the branch, the user and the bank name.
        loanDisDtlInqRq.append("<AcctCur>ALL</AcctCur>");    
        loanDisDtlInqRq.append("</BankAcct>");
        loanDisDtlInqRq.append("<InqType>2</InqType>");
        loanDisDtlInqRq.append("<MaxNoRec></MaxNoRec>");

        loanDisDtlInqRq.append("<LastTrancheNum></LastTrancheNum>");
        loanDisDtlInqRq.append("</TermLoanDisDtlInqRq>");
        loanDisDtlInqRq.append("</SubSvcRqDetail>");
        loanDisDtlInqRq.append("</loan_disdtl_inq_req>");
		
		// The result is sliced as in getLoanSummaryTranche, from index 8 up to the last character,
		// and it throws in the same way for short or null responses.
		String temp = (String)service.process(INTERFACE_LOAN_DISBURSEMENT, null, loanDisDtlInqRq.toString());
        return temp.substring(8, temp.length()-1);
        
		
	}
    

	/**
     * Gets the Loan summary.
     * 
     * @param  rundata
     *            the RunData
     * 
     * @param root
     *            the Element root
     *            
     * @return ElementContainer
     * 
     */
    public ElementContainer inquiryLoanSummary(RunData rundata, ElementContainer root)
    {
        final GTPUser user = (GTPUser) rundata.getUser();
        final String language = user.getLanguage();
        
        // loan_summary_div is the container that goes into root. divRoot is placed inside it and
        // is also the value this method returns.
        final Div loanSummaryDIV = new Div();
        loanSummaryDIV.setID("loan_summary_div");
        
        final ElementContainer divRoot = new ElementContainer();
        
        // When export_list is "csv" or "xls", the export is written first and the page is then
        // built as usual. Any other value, including null (turned into "") and the form's default
        // "screen", only builds the page.
        String exportList = rundata.getParameters().getString("export_list");
        
        if(exportList == null)
        {
        	exportList = "";
        }
        
        List<Entity> entities = new ArrayList<Entity>();
        
        try
        {	
        	// Both export branches dereference the result of getLoanInquiryJSON. They therefore
        	// need the entity parameter to match one of the user's entities, since the result is
        	// null otherwise.
        	if(exportList.equals("csv") || exportList.equals("xls"))
        	{
        		if(exportList.equals("csv"))
        		{
        			final JSONObject jsonData = getLoanInquiryJSON(rundata);
        			JSONArray items = (JSONArray) jsonData.get("items");
        			
        			// Set Attributes.
        			for (int i = 0; i < items.length(); i++) {
        				JSONObject data = items.getJSONObject(i);
        				// Adds the request's "acctCcy" value (the form's field, the inquiry's
        				// userCurrency) to every row so the EQV_CURRENCY export column is filled.
        				data.put(EQUIVALENT_CURRENCY, rundata.getParameters().getString("acctCcy"));
        			}

        			// The export columns in file order: thirteen keys, which add entity, available
        			// drawdown, exchange rate, equivalent currency and two more equivalent amounts
        			// to the grid's seven. The xls branch below builds the same list.
        			List<String> arrayList = new ArrayList<String>();
        			arrayList.add(ACCOUNT_NUMBER_COLUMN);
        			arrayList.add(ACCOUNT_NAME_COLUMN);
        			arrayList .add(ENTITYCOLUMN);       		
        			arrayList.add(TRANCHE_SUMMARY);
        			arrayList.add(LOAN_CCY);
        			arrayList.add(LINE_OF_CREDIT);
        			arrayList.add(OUTSTANDING_PRINC_AMT);
        			arrayList.add(AVAILABLE_DRAWDOWN);
        			arrayList.add(EXCHANGE_RATE);
        			arrayList.add(EQUIVALENT_CURRENCY);
        			arrayList.add(EQV_LINE_OF_CREDIT);
        			arrayList.add(EQV_OUTSTANDING_PRINC_AMT);
        			arrayList.add(EQV_AVAILABLE_DRAWDOWN);
        			// JSONUtils turns the "items" rows into a table using these keys, and the file
        			// name is stored in the template info before ExportListTable writes the table
        			// as CSV.
        			final Table table = JSONUtils.toTable(jsonData, language,arrayList);
        			rundata.getTemplateInfo().setTemp("export_file_name", LOAN_SUMMARY_CSV_FILENAME);
        			ExportListTable.exportTable(rundata, table, "csv");        			
        		}
        		else if (exportList.equals("xls"))
        		{
        			// The content type and Content-Disposition are set, and the output stream is
        			// taken, before the inquiry runs. The file name becomes LoanSummary.xls by
        			// replacing ".csv" in the CSV constant.
        			rundata.getResponse().setContentType("application/vnd.ms-excel");
        			rundata.getResponse().setHeader("Content-Disposition","attachment; filename="+ LOAN_SUMMARY_CSV_FILENAME.replace(".csv", ".xls"));
        			final OutputStream output = rundata.getResponse().getOutputStream();			
        			final JSONObject jsonData = getLoanInquiryJSON(rundata);
        			JSONArray items = (JSONArray) jsonData.get("items");
        			// Set Attributes.
        			for (int i = 0; i < items.length(); i++) {
        				JSONObject data = items.getJSONObject(i);
        				// Fills EQV_CURRENCY from acctCcy on every row, the same way as in the CSV
        				// branch.
        				data.put(EQUIVALENT_CURRENCY, rundata.getParameters().getString("acctCcy"));
        			}
        			
        			List<String> arrayList = new ArrayList<String>();
        			arrayList.add(ACCOUNT_NUMBER_COLUMN);
        			arrayList.add(ACCOUNT_NAME_COLUMN);
        			arrayList .add(ENTITYCOLUMN);       		
        			arrayList.add(TRANCHE_SUMMARY);
        			arrayList.add(LOAN_CCY);
        			arrayList.add(LINE_OF_CREDIT);
        			arrayList.add(OUTSTANDING_PRINC_AMT);
        			arrayList.add(AVAILABLE_DRAWDOWN);
        			arrayList.add(EXCHANGE_RATE);
        			arrayList.add(EQUIVALENT_CURRENCY);
        			arrayList.add(EQV_LINE_OF_CREDIT);
        			arrayList.add(EQV_OUTSTANDING_PRINC_AMT);
        			arrayList.add(EQV_AVAILABLE_DRAWDOWN);
        			// toXLS writes the workbook straight to the response output stream, using the
        			// same thirteen columns as the CSV export.
        			JSONUtils.toXLS(jsonData, language,	output,arrayList); 
        			
        		}
        	}
        	
        	// This is reached only when no exception was thrown above. After any caught exception
        	// the list stays empty, and the search form array is then sized 7 instead of 8.
        	entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
        }
        catch (GTPException e)
        {
            // Each catch turns the failure into an ECS error element under the
            // ERROR_MSG_GLOGAL_LIST key and lets the page keep rendering. The three blocks are
            // identical.
            new GTPException(rundata , "Loan Summary", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        }
        catch (IOException e)
        {
            new GTPException(rundata , "Loan Summary", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
        } catch (JSONException e) {
        	new GTPException(rundata , "Loan Summary", e).toECS(language, "ERROR_MSG_GLOGAL_LIST");
		}
        
        // The array has 8 slots when the company has entities and 7 otherwise. index is the next
        // free slot; it ends at 5 after the company, entity, account, currency and hidden-field
        // rows.
        FormFieldRow searchFormRows[] = new FormFieldRow[7];
        if(entities.size() > 0)
        {
        	searchFormRows = new FormFieldRow[8];
        }
        int index = 0;
        
        FormFieldRow companyRow = new FormFieldRow("company", Localization.getGTPString(language, "COMPANY_LABEL"));
        // The company row shows the user's company as plain text, with no input field.
        companyRow.addElement(new Div().addElement(user.getCompany()).setClass("content"));
        searchFormRows[index++] = companyRow;
        
        // Entity
        String name = "entity";
        FormFieldRow entityRow = new FormFieldRow(name, Localization.getGTPString(language, "SEARCH_ENTITY"));    
        TextBox field = new TextBox(name);
        field.addAttribute("size", 15);
        field.addAttribute("maxlength", 34);
        field.setStyle("width: 15em");
        // The entity box is read-only. It takes the request's entity parameter or, when that is
        // absent and the user has exactly one entity, that entity's abbreviated name. With no
        // parameter and zero or several entities it stays empty.
        field.addAttribute("readonly", "true");
        if(rundata.getParameters().get("entity") != null)
          field.setValue(rundata.getParameters().get("entity"));
        else if(user.getEntities().size() == 1)
        {
          Entity entity = user.getEntities().get(0);
          field.setValue(entity.getAbbv_name().getValue());
        }
        entityRow.addElement(field);
        
        final IMG aEntity = new IMG(ImageResourceProvider.getImage(IMG_SEARCH)).setBorder(0);
        aEntity.setTitle(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
        aEntity.setAlt(Localization.getGTPString(language, "ACTION_USER_ENTITY"));
        
        // The entity search icon is linked only when the user has more than one entity. The dialog
        // call names the target field, four companion field ids, the 'LN' and 'USER' codes, the
        // company abbreviation and the dialog size.
        if(user.getEntities().size() > 1)
        {
          final A anchorEntity = new A().setHref("javascript:oblatro.showEntityDialog('entity'," +
              "\"['"+ name +"'," +
              "'entityName','entityAddrLine1','entityAddrLine2','entityDom']\",'LN','USER', " +
              "'" + user.getCompany_abbv_name() + "'," +
              " '','', 'width:650px;height:350px;', '"+ Localization.getGTPString(language, "TABLE_SUMMARY_ENTITIES_LIST") +"','',false,false)")
              .addElement(aEntity);
          entityRow.addElement(anchorEntity);
        }
        // The entity row fills the second slot, with or without its search link.
        searchFormRows[index++] = entityRow;
        
        // Account Number
        name = "account_no";
        FormFieldRow acctNumberRow = new FormFieldRow(name, Localization.getGTPString(language, "ACCOUNT_NUMBER_LABEL"));    
        TextBox field2 = new TextBox(name);
        field2.addAttribute("size", 15);
        field2.addAttribute("maxlength", DefaultResourceProvider.ACCOUNT_NUMBER_LENGTH);
        field2.setStyle("width: 15em");
        field2.addAttribute("readonly", "true");
        
        // The account box is read-only. It takes the request's account_no, or else the account
        // number looked up from the featureid parameter for the user's company, or else stays
        // empty.
        if(rundata.getParameters().get("account_no") != null)
        {
        	field2.setValue(rundata.getParameters().get("account_no"));
        }
        else if(rundata.getParameters().get("featureid") != null)
        {
          final AccountSet accountSet = new AccountSet();
          try
          {
              accountSet.retrieveAccountSetFromAccountId(rundata.getParameters().get("featureid"), Integer.toString(user.getCompanyId()));
              field2.setValue(accountSet.getAccount().getAccount_no().getStringValue());
          }
          catch (final GTPException e)
          {
              // The GTPException here is created but not thrown, so a failed featureid lookup
              // leaves the field empty and the page still renders.
              new GTPException(null, "LoanListPortlet : Error  while retrieving account) " , e);
          }
        }
                
        final IMG aAccount = new IMG(ImageResourceProvider.getImage(IMG_SEARCH)).setBorder(0);
        aAccount.setTitle(Localization.getGTPString(language, "ACTION_USER_ACCOUNT"));
        aAccount.setAlt(Localization.getGTPString(language, "ACTION_USER_ACCOUNT"));
        
        acctNumberRow.addElement(field2);
        
        // The account search icon is always linked, unlike the entity icon. The dialog fills the
        // account_no field and is also given 'entity' as an argument.
        final A anchorAccount = new A().setHref("javascript:oblatro.showSearchUserAccountsDialog('useraccount'," +
            "\"['','"+ name +"','','','','']\"" +
            ",'','entity', "+
            "'','LN','width:650px;height:400px;', '" + Localization.getGTPString(language, "TABLE_SUMMARY_ACCOUNTS_LIST") + 
            "','&amp;ownerType=')")
            .addElement(aAccount);
        acctNumberRow.addElement(anchorAccount);
        
        searchFormRows[index++] = acctNumberRow;
        
        // Account currency
        FormFieldRow accountCcyRow = new FormFieldRow("accountCcy", Localization.getGTPString(language, "ACCOUNT_CURRENCY_LABEL"));    
        // The currency box is read-only and prefilled with the user's currency code. Its name,
        // acctCcy, is the parameter that getLoanInquiryJSON sends as userCurrency and that the
        // exports write as EQV_CURRENCY.
        TextBox acctCcy = new TextBox("acctCcy");
        acctCcy.addAttribute("size", "3");
        acctCcy.addAttribute("maxlength", "3");
        acctCcy.setClass("x-small");
        acctCcy.addAttribute("readonly",  "true");
        acctCcy.addAttribute("value", user.getCur_code()) ;
        
        accountCcyRow.setClass("inlineBlock");
        
        accountCcyRow.addElement(acctCcy);
        
        final IMG aCurrency = new IMG(ImageResourceProvider.getImage(IMG_SEARCH)).setBorder(0);
        aCurrency.setTitle(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
        aCurrency.setAlt(Localization.getGTPString(language, "ACTION_USER_CURRENCY"));
        
        final A anchorCurrency = new A().setHref("javascript:oblatro.showSearchDialog('currency'," +
            "\"['acctCcy','','','','']\"" +
                ",'','','width:650px;height:350px;', " +
                "'" + Localization.getGTPString(language, "TABLE_SUMMARY_CURRENCIES_LIST") + "','','')")
                .addElement(aCurrency);
        accountCcyRow.addElement(anchorCurrency);
        
        searchFormRows[index++] = accountCcyRow;

        final Div exportContainer = new Div();
        exportContainer.setClass("widgetContainer clear exportContainer");
        
        // Download menu: each option calls oblatro.exportListToFormat with 'csv' or 'xls', the two
        // values that the export branches at the top of this method check for.
        final DojoDropDownButton dropDownButton = new DojoDropDownButton();
        dropDownButton.addElement(new Span(Localization.getGTPString(language, "ACTION_USER_DOWNLOAD_FILE")));
        dropDownButton.setStyle("float:right;");
        
        final Div tooltipDialog = new Div();
        tooltipDialog.addAttribute("dojoType", "dijit.TooltipDialog");
        tooltipDialog.setStyle("outline: none;cursor:pointer;");
        tooltipDialog.setClass("toolTipFromDropDown");
        
        final A csvOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_CSV"));
        csvOption.setOnClick("oblatro.exportListToFormat('csv');");
        csvOption.setHref("javascript:void(0);return false;");
        final A xlsOption = new A().addElement(Localization.getGTPString(language, "OUTPUT_FORMAT_XLS"));
        xlsOption.setOnClick("oblatro.exportListToFormat('xls');");
        xlsOption.setHref("javascript:void(0);return false;");

        final Div bookmarkContent = new Div();
        bookmarkContent.addElement(csvOption).addElement(new BR()).addElement(xlsOption);
        
        tooltipDialog.addElement(bookmarkContent);
        dropDownButton.addElement(tooltipDialog);
        
        exportContainer.addElement(dropDownButton);
        
        final FormFieldRow outputFormatRow = new FormFieldRow();
        // The hidden user_cur_code input repeats the user's currency code in the form, apart from
        // the editable acctCcy box.
        final TextBox defaultCurCode = new TextBox("user_cur_code");
        defaultCurCode.addAttribute("type", "hidden");
        defaultCurCode.addAttribute("id", "user_cur_code");
        defaultCurCode.setValue(user.getCur_code());
        
        outputFormatRow.addElement(defaultCurCode);
        
        // export_list defaults to "screen", which matches neither export branch, so a plain submit
        // only renders the page. The same parameter reaches the service as outputType.
        final TextBox export = new TextBox("export_list");
        export.setClass("hide");
        export.setValue("screen");

        outputFormatRow.addElement(export);
        
        searchFormRows[index++] = outputFormatRow;
        
        // getSearchForm receives the filled rows and LNRT, and the download menu is added after
        // the form.
        divRoot.addElement(getSearchForm(searchFormRows, LOAN_REQUEST, rundata, true));
                
        divRoot.addElement(exportContainer);
        
        // The summary grid's rows are fetched by the store from the summary Ajax URL with
        // ajaxoption=LNRT, not built in this method.
        final DataStore store = new ItemFileReadStore("loansummaryStore", new StringBuilder(GET_LOAN_SUMMARY_URL).append("?ajaxoption=").append(LOAN_REQUEST).toString());

		final DataGridHeader[] headers = getDataGridHeaders(language);
		final Map<String, Object> customAttributes = new HashMap<String, Object>();
		
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_LOANS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_LOAN"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_LOAN"));
		final EnhancedDataGrid grid = new EnhancedDataGrid("loanGrid", store, headers,customAttributes);
		final Div loanSummaryGridDIV = new Div();
		loanSummaryGridDIV.setID("loan_summary_grid_div");
		loanSummaryGridDIV.addElement(grid);
        divRoot.addElement("<br/>");
        divRoot.addElement(loanSummaryGridDIV);
        divRoot.addElement("<br/>");
        // The total row holds only a label and an empty span with the id divEqvOutPrincAmtSpan; no
        // amount is rendered here.
        final Div totalDiv = new Div();
        totalDiv.setID("totalDiv");
        final Div eqvOutPrincAmtDiv = new Div();
        eqvOutPrincAmtDiv.setID("divEqvOutPrincAmt");
        eqvOutPrincAmtDiv.addElement(Localization.getGTPString(language, "TOTAL_EQV_OUT_PRINC_AMT"));
        eqvOutPrincAmtDiv.addElement(new Span().setID("divEqvOutPrincAmtSpan"));
        totalDiv.addElement(eqvOutPrincAmtDiv);
        divRoot.addElement(totalDiv);
        // The summary shows all three note lines, while the tranche and details panels show only
        // NOTES_LINE3.
        final Div divNotes = new Div();
        divRoot.addElement("<br/>");
        divNotes.addElement(Localization.getGTPString(language, "NOTES"));
        divNotes.setStyle("text-align:left;");
        divRoot.addElement(divNotes);
        final Div divLine1 = new Div();
        divLine1.addElement(Localization.getGTPString(language, "NOTES_LINE1"));
        divLine1.setStyle("text-align:left;");
        divRoot.addElement(divLine1);
        final Div divLine2 = new Div();
        divLine2.addElement(Localization.getGTPString(language, "NOTES_LINE2"));
        divLine2.setStyle("text-align:left;");
        divRoot.addElement(divLine2);
        final Div divLine3 = new Div();
        divLine3.addElement(Localization.getGTPString(language, "NOTES_LINE3"));
        divLine3.setStyle("text-align:left;");
        divRoot.addElement(divLine3);
        
        loanSummaryDIV.addElement(divRoot);
        
        final Div actions = new Div();
        actions.setClass("widgetContainer");
        actions.setStyle("float:right");
        
        final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "ACTION_USER_PRINT"));
        addButton.addAttribute("onClick", "javascript:oblatro.popup.showSummary('print')");
        actions.addElement(addButton);
	
        // root receives the summary div, while the print actions are added to divRoot, the
        // container this method returns. loanSummaryDashboard does not use that return value.
        root.addElement(loanSummaryDIV);
        divRoot.addElement(actions);
        return divRoot;
    }

    /**
     * Adds the Loan Details view to the root.
     * 
     * @param data
     *            the RunData
     * @param root
     *            the Element root
     */
    public void loanDetails(RunData data, ElementContainer root) {
        
        // The details panel starts with display:none. Most of its labelled rows hold an empty span
        // whose id equals the row name, so no values are rendered here.
        final ElementContainer divRoot = new ElementContainer();
        final Div loanDetailsDIV = new Div();
        loanDetailsDIV.addElement(divRoot);
        loanDetailsDIV.setID("loan_details_div");
        loanDetailsDIV.setStyle("display:none;");
        final GTPUser user = (GTPUser) data.getUser();
        String language = user.getLanguage();
        
        FormFieldRow trancheNumRow = new FormFieldRow("trancheNumDiv", Localization.getGTPString(language,
                "LOAN_TRANCHE_NUMBER"));
        trancheNumRow.addElement(new Span().setID("trancheNumDiv"));
        divRoot.addElement(trancheNumRow);

        FormFieldRow acctIdRow = new FormFieldRow("acctIdDiv", Localization.getGTPString(language,
                "LOAN_ACCT_NUMBER"));
        acctIdRow.addElement(new Span().setID("acctIdDiv"));
        divRoot.addElement(acctIdRow);

        FormFieldRow prodTypeRow = new FormFieldRow("prodTypeDiv", Localization.getGTPString(language,
                "LOAN_PROD_TYPE"));
        prodTypeRow.addElement(new Span().setID("prodTypeDiv"));
        divRoot.addElement(prodTypeRow);
        
        FormFieldRow disbursedAmtRow = new FormFieldRow("disbursedAmtDiv",
                Localization.getGTPString(language, "LOAN_DISBURSEMENT_AMT"));
        disbursedAmtRow.addElement(new Span().setID("disbursedAmtDiv"));
        divRoot.addElement(disbursedAmtRow);

        // Tenor and interest rate rows follow the same pattern: a label and an empty span with the
        // row's id.
        FormFieldRow termRow = new FormFieldRow("termDiv", Localization.getGTPString(language, "LOAN_TENOR"));
        termRow.addElement(new Span().setID("termDiv"));
        divRoot.addElement(termRow);

        FormFieldRow intRateRow = new FormFieldRow("intRateDiv", Localization.getGTPString(language,
                "LOAN_INTEREST_RATE"));
        intRateRow.addElement(new Span().setID("intRateDiv"));
        divRoot.addElement(intRateRow);
        
        // The amount-due row has a label but no span. The two inline rows after it are placed with
        // fixed left and right margins.
        FormFieldRow loanAmtDueRow = new FormFieldRow("immediatePastDuePrincipalAmtDiv",Localization.getGTPString(language, "LOAN_AMT_DUE"));
        divRoot.addElement(loanAmtDueRow);
        
        FormFieldRow amtImdRow = new FormFieldRow("immediateLoanAmtDiv", Localization.getGTPString(language, "LOAN_AMT_IMD"));
        amtImdRow.setClass("inlineBlock");
        amtImdRow.setStyle("margin-left:75px;margin-right:-322px;");
        divRoot.addElement(amtImdRow);
        
        // amountTotalRow reuses the row name immediateLoanAmtDiv from the row above, while its
        // span has the id immediateLoanAmtTotalDiv.
        FormFieldRow amountTotalRow = new FormFieldRow("immediateLoanAmtDiv", Localization.getGTPString(language, "LOAN_AMT_TOTAL"));
        amountTotalRow.setClass("inlineBlock");
        amountTotalRow.addElement(new Span().setID("immediateLoanAmtTotalDiv"));
        amountTotalRow.setStyle("margin-left:200px;");
        divRoot.addElement(amountTotalRow);
        
        // Three breakdown rows follow for the immediate amount and three more for the next
        // repayment. Each has its own span id, but each group shares the IMD_PRINC_AMT,
        // IMD_INT_AMT and IMD_OTHER_AMT labels.
        FormFieldRow immediatePastDuePrincipalAmtRow = new FormFieldRow("immediatePastDuePrincipalAmtDiv", Localization.getGTPString(language, "IMD_PRINC_AMT"));
        immediatePastDuePrincipalAmtRow.addElement(new Span().setID("immediatePastDuePrincipalAmtDiv"));
        immediatePastDuePrincipalAmtRow.setStyle("margin-left:200px;");
        divRoot.addElement(immediatePastDuePrincipalAmtRow);
        
        FormFieldRow immediatePastDueIntAmtRow = new FormFieldRow("immediatePastDueIntAmtDiv", Localization.getGTPString(language, "IMD_INT_AMT"));
        immediatePastDueIntAmtRow.addElement(new Span().setID("immediatePastDueIntAmtDiv"));
        immediatePastDueIntAmtRow.setStyle("margin-left:200px;");
        divRoot.addElement(immediatePastDueIntAmtRow);
        
        FormFieldRow immediatePastDueChargesAmtRow = new FormFieldRow("immediatePastDueChargesAmtDiv", Localization.getGTPString(language, "IMD_OTHER_AMT"));
        immediatePastDueChargesAmtRow.addElement(new Span().setID("immediatePastDueChargesAmtDiv"));
        immediatePastDueChargesAmtRow.setStyle("margin-left:200px;");
        divRoot.addElement(immediatePastDueChargesAmtRow);
        
        // This row's label is itself the HTML of a span with id loanAmtDueDate, so that span
        // stands where the label text would be. The total row after it reuses the same row name.
        FormFieldRow loanAmtDueDayRow = new FormFieldRow("loanAmtDueDate", new Span().setID("loanAmtDueDate").toString());
        loanAmtDueDayRow.setClass("inlineBlock");
        loanAmtDueDayRow.setStyle("margin-left:75px;margin-right:-322px;");
        divRoot.addElement(loanAmtDueDayRow);
        
        FormFieldRow amountDateTotalRow = new FormFieldRow("loanAmtDueDate", Localization.getGTPString(language, "LOAN_AMT_TOTAL"));
        amountDateTotalRow.setClass("inlineBlock");
        amountDateTotalRow.addElement(new Span().setID("loanAmtDueDateTotal"));
        amountDateTotalRow.setStyle("margin-left:200px;");
        divRoot.addElement(amountDateTotalRow);
        
        FormFieldRow nextRepmtPastDuePrincipalAmtRow = new FormFieldRow("nextRepmtPastDuePrincipalAmtDiv", Localization.getGTPString(language, "IMD_PRINC_AMT"));
        nextRepmtPastDuePrincipalAmtRow.addElement(new Span().setID("nextRepmtPastDuePrincipalAmtDiv"));
        nextRepmtPastDuePrincipalAmtRow.setStyle("margin-left:200px;");
        divRoot.addElement(nextRepmtPastDuePrincipalAmtRow);
        
        FormFieldRow nextRepmtPastDueIntAmtRow = new FormFieldRow("nextRepmtPastDueIntAmtDiv", Localization.getGTPString(language, "IMD_INT_AMT"));
        nextRepmtPastDueIntAmtRow.addElement(new Span().setID("nextRepmtPastDueIntAmtDiv"));
        nextRepmtPastDueIntAmtRow.setStyle("margin-left:200px;");
        divRoot.addElement(nextRepmtPastDueIntAmtRow);
        
        FormFieldRow nextRepmtPastDueChargesAmtRow = new FormFieldRow("nextRepmtPastDueChargesAmtDiv", Localization.getGTPString(language, "IMD_OTHER_AMT"));
        nextRepmtPastDueChargesAmtRow.addElement(new Span().setID("nextRepmtPastDueChargesAmtDiv"));
        nextRepmtPastDueChargesAmtRow.setStyle("margin-left:200px;");
        divRoot.addElement(nextRepmtPastDueChargesAmtRow);
        
        // The last three rows shift their spans 50px left with an inline style. The cast to
        // ElementAttributes lets setID be called on the value that setStyle returns.
        FormFieldRow repmtDueImmediateRow = new FormFieldRow("repmtDueImmediateDiv", Localization.getGTPString(language, "LOAN_OUTSTANDING_PRINC_AMT"));
        repmtDueImmediateRow.addElement(((ElementAttributes) new Span().setStyle("margin-left:-50px;")).setID("repmtDueImmediateDiv"));
        divRoot.addElement(repmtDueImmediateRow);

        FormFieldRow advancePmtRow = new FormFieldRow("advancePmtDiv", Localization.getGTPString(language, "LOAN_ADV_PAYMENT"));
        advancePmtRow.addElement(((ElementAttributes) new Span().setStyle("margin-left:-50px;")).setID("advancePmtDiv"));
        divRoot.addElement(advancePmtRow);
        
        FormFieldRow lastRepmtAmtRow = new FormFieldRow("lastRepmtAmtDiv", Localization.getGTPString(language, "LOAN_LAST_REPAY_RECVD"));
        lastRepmtAmtRow.addElement(((ElementAttributes) new Span().setStyle("margin-left:-50px;")).setID("lastRepmtAmtDiv"));
        divRoot.addElement(lastRepmtAmtRow);
        //Adding notes for loan details
        final Div divNotes = new Div();
        divRoot.addElement("<br/>");
        divNotes.addElement(Localization.getGTPString(language, "NOTES"));
        divNotes.setStyle("text-align:left;");
        divRoot.addElement(divNotes);
        final Div divLine3 = new Div();
        divLine3.addElement(Localization.getGTPString(language, "NOTES_LINE3"));
        divLine3.setStyle("text-align:left;");
        divRoot.addElement(divLine3);
        
        final Div divBackToSummary = new Div();
        divRoot.addElement("<br/>");
        divBackToSummary.setStyle("text-align:left;");
		// The back link is a GET anchor to the current screen with operation=LOAN_SUMMARY and
		// option=LOAN. The anchor passed in also gets an onClick that sets location.href to the
		// built anchor's href.
		final A anchor = (A)new A().setTagText(Localization.getGTPString(((GTPUser)data.getUser()).getLanguage(), "BACK_TO_LOAN_SUMMARY"));
		final RequestParametersSet paramsBack = new RequestParametersSet()
			.add(new RequestParameter("operation", "LOAN_SUMMARY"))
			.add(new RequestParameter("option", "LOAN"));
		// The link style is set here before newGETAnchor. The tranche view builds the same link
		// without it.
		anchor.setStyle("font-weight: bold;color: #069;text-decoration: underline;");
		final A anchorBackToSummary = AnchorBuilder.newGETAnchor(anchor,data.getScreen(), paramsBack);
		anchor.addAttribute("onClick", "location.href='"+anchorBackToSummary.getAttribute("href")+"'"); 
		divBackToSummary.addElement(anchorBackToSummary);
		divRoot.addElement(divBackToSummary);
        
        final Div actions = new Div();
        actions.setClass("widgetContainer");
        actions.setStyle("float:right");
        
        final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "ACTION_USER_PRINT"));
        addButton.addAttribute("onClick", "javascript:oblatro.popup.showSummary('print')");
        actions.addElement(addButton);
    
        
        loanDetailsDIV.addElement(actions);
        
        root.addElement(loanDetailsDIV);
    }
    
    /**
     * Gets the Loan Summary Dashboard.
     *
     * @param rundata
     *            the RunData
     *
     * @return ElementContainer
     */
    public ElementContainer loanSummaryDashboard(RunData rundata)
    {
        // Each call below appends to this one root in order: the script, the visible summary, then
        // the tranche and detail panels, which both start hidden.
        ElementContainer root = new ElementContainer();
        // The script asks Dojo to load the oblatro.binding.cash.create_loan module once the page
        // is ready.
        final Script script = new Script();
        script.addElement("dojo.ready(function(){" +
                "dojo.require('oblatro.binding.cash.create_loan');" +
                "});");
        root.addElement(script);
        inquiryLoanSummary(rundata,root);
        loanTrancheSummaryView(rundata,root);
        loanDetails(rundata,root);
        return root;

    }
    
    /**
     * Builds the tranche panel, hidden at first, and appends it to root as one div. It holds five
     * header rows with empty spans, a tranche grid fed from the tranche URL, an empty disbursement
     * total, a note, a back link and a print button.
     */
    public void loanTrancheSummaryView(RunData rundata, ElementContainer root) {
    	final ElementContainer divRoot = new ElementContainer();
		final Div loanTrancheSummaryDIV = new Div();
		loanTrancheSummaryDIV.setID("loan_tranche_summary_div");
		loanTrancheSummaryDIV.setStyle("display:none;");
		
		
		final GTPUser user = (GTPUser) rundata.getUser();
		String language = user.getLanguage();
		
		// Entity, branch, account number, account name and line of credit are shown as empty spans
		// whose ids end in TrancheDiv.
		final FormFieldRow entityRow = new FormFieldRow("entityIdTrancheDiv", Localization.getGTPString(language, "ENTITY_LABEL"));
		entityRow.addElement(new Span().setID("entityIdTrancheDiv"));
		divRoot.addElement(entityRow);
		
		final FormFieldRow branchRow = new FormFieldRow("branchTrancheDiv", Localization.getGTPString(language, "BRANCH_LABEL"));
		branchRow.addElement(new Span().setID("branchTrancheDiv"));
		divRoot.addElement(branchRow);
		
		final FormFieldRow accountNumberRow = new FormFieldRow("accountNumberTrancheDiv", Localization.getGTPString(language, "ACCOUNT_NUMBER_LABEL"));
		accountNumberRow.addElement(new Span().setID("accountNumberTrancheDiv"));
		divRoot.addElement(accountNumberRow);
		
		final FormFieldRow accountNameRow = new FormFieldRow("accountNameTrancheDiv", Localization.getGTPString(language, "ACCOUNT_NAME_LABEL"));
		accountNameRow.addElement(new Span().setID("accountNameTrancheDiv"));
		divRoot.addElement(accountNameRow);
		
		final FormFieldRow lineOfCreditRow = new FormFieldRow("lineOfCreditTrancheDiv", Localization.getGTPString(language, "LINE_OF_CREDIT_LABEL"));
		lineOfCreditRow.addElement(new Span().setID("lineOfCreditTrancheDiv"));
		divRoot.addElement(lineOfCreditRow);
		
		// The request's option parameter, default "", is passed on in the tranche store URL. For
		// example, option=ABC gives ...GetLoanSummary?ajaxoption=LNRT&option=ABC, and no option
		// gives "&option=" with nothing after it.
		String option = rundata.getParameters().getString("option","");
		
		final DataStore store = new ItemFileReadStore("loanTrancheStore",
				new StringBuilder(GET_LOAN_TRANCHE_URL).append("?ajaxoption=").append(LOAN_REQUEST).append("&option=").append(option).toString());
		
		final DataGridHeader[] headers = getTrancheDataGridHeaders(language);
		final Map<String, Object> customAttributes = new HashMap<String, Object>();
		
		// The caption and messages reuse the summary grid's loan list keys, read through
		// Localization.getString rather than getGTPString.
		customAttributes.put("caption", Localization.getString(language, "TABLE_CAPTION_LOANS_LIST"));
		customAttributes.put("noDataMessage", Localization.getString(language, "TABLE_NO_LOAN"));
		customAttributes.put("loadingMessage", Localization.getString(language, "TABLE_LOADING_LOAN"));
		final EnhancedDataGrid grid = new EnhancedDataGrid("loanTrancheGrid", store, headers, customAttributes);
		
		divRoot.addElement(grid);
		
		final Div divTotalContainer = new Div();
		divTotalContainer.setClass("field");
		final Span label = new Span();
		label.addElement(Localization.getGTPString(language, "TOTAL_DISBURSEMENT_AMOUNT"));
		label.setClass("disbursementTotalLabel");
		divTotalContainer.addElement(label);
		// disbursementTotalContainerDiv is rendered empty and bold; the total has no server-side
		// content here.
		final Span divTotal = new Span();
		divTotal.setID("disbursementTotalContainerDiv");
		divTotal.setStyle("font-weight: bold;");
		divTotalContainer.addElement(divTotal);
		divRoot.addElement(divTotalContainer);
		
		final Div divNotes = new Div();
		divRoot.addElement("<br/>");
		divNotes.addElement(Localization.getGTPString(language, "NOTES"));
		divNotes.setStyle("text-align:left;");
		divRoot.addElement(divNotes);
		final Div divLine3 = new Div();
		divLine3.addElement(Localization.getGTPString(language, "NOTES_LINE3"));
		divLine3.setStyle("text-align:left;");
		divRoot.addElement(divLine3);

        // The same back link as in loanDetails, built with the same parameters but without the
        // inline link style.
        final Div divBackToSummary = new Div();
        divRoot.addElement("<br/>");
        divBackToSummary.setStyle("text-align:left;");
		final A anchor = (A)new A().setTagText(Localization.getGTPString(((GTPUser)rundata.getUser()).getLanguage(), "BACK_TO_LOAN_SUMMARY"));
		final RequestParametersSet paramsBack = new RequestParametersSet()
			.add(new RequestParameter("operation", "LOAN_SUMMARY"))
			.add(new RequestParameter("option", "LOAN"));
		final A anchorBackToSummary = AnchorBuilder.newGETAnchor(anchor,rundata.getScreen(), paramsBack);
		anchor.addAttribute("onClick", "location.href='"+anchorBackToSummary.getAttribute("href")+"'"); 
		divBackToSummary.addElement(anchorBackToSummary);
		divRoot.addElement(divBackToSummary);
		
		final Div actions = new Div();
        actions.setClass("widgetContainer");
        actions.setStyle("float:right");
        
        final DojoButton addButton = new DojoButton(Localization.getGTPString(language, "ACTION_USER_PRINT"));
        addButton.addAttribute("onClick", "javascript:oblatro.popup.showSummary('print')");
        actions.addElement(addButton);
		
		// The print actions sit after divRoot inside the display:none div, so they are hidden
		// along with the rest of the panel.
		loanTrancheSummaryDIV.addElement(divRoot);
		loanTrancheSummaryDIV.addElement(actions);
		root.addElement(loanTrancheSummaryDIV);
		
		
	}

	/**
	 * Builds one TermLoanSummBlk XML fragment for an account. It holds the owner's legal id
	 * (number, type and country) followed by the account id, bank id and branch id, each
	 * XML-escaped. getLoanInquiryJSON joins these blocks inside TermLoanSummInqRq, and a new
	 * builder is returned on each call.
	 */
	private StringBuilder getAccountList(String accountNo, String legalIdNo,
			String legalIdType, String ownerCountry, String bankId,String branchId) {
		
		StringBuilder accountListBuilder =  new StringBuilder();
		accountListBuilder.append("<TermLoanSummBlk>");
		accountListBuilder.append("<LegalIdInfo>");
		accountListBuilder.append("<IdNo>").append(StringEscapeUtils.escapeXml(legalIdNo)).append("</IdNo>");
		accountListBuilder.append("<IdType>").append(StringEscapeUtils.escapeXml(legalIdType)).append("</IdType>");
		accountListBuilder.append("<OwnerCountry>").append(StringEscapeUtils.escapeXml(ownerCountry)).append("</OwnerCountry>");
		accountListBuilder.append("</LegalIdInfo>");
		accountListBuilder.append("<BankAcct>");
		accountListBuilder.append("<AcctId>").append(StringEscapeUtils.escapeXml(accountNo)).append("</AcctId>");
		accountListBuilder.append("<BankId>").append(StringEscapeUtils.escapeXml(bankId)).append("</BankId>");
		accountListBuilder.append("<BranchId>").append(StringEscapeUtils.escapeXml(branchId)).append("</BranchId>");
		accountListBuilder.append("</BankAcct>");
		accountListBuilder.append("</TermLoanSummBlk>");
		
		return accountListBuilder;
	}

	/**
	 * Returns the user's accounts for the given entity, ordered by account number and keeping only
	 * those whose account type value is "04". A new list is built on each call and may be empty.
	 */
	private List<Account> getLoanAccountList(GTPUser user, String entityAbbvName) {
		final UserAccountSet userAccounts = user.getAccounts();
		
		// Account numbers are ordered by plain string comparison, so "100" sorts before "20".
		final Comparator<Account> orderComparator = new Comparator<Account>() {
            @Override
            public int compare(final Account a1, final Account a2) {
                return a1.getAccount_no().getStringValue()
                        .compareTo(a2.getAccount_no().getStringValue());
            }
        };
        
		List<Account> listAccount = new ArrayList<Account>();
		
		// keep only loan accounts (type "04")
		for (Account account : userAccounts.getAccountsFromEntity(entityAbbvName, orderComparator)) {
    		// With the constant first, equals returns false for a null type instead of throwing,
    		// so such accounts are skipped.
    		if("04".equals(account.getAccount_type().getValue())){
    			listAccount.add(account);
    		}	
    	}
		return listAccount;
	} 
		
}
