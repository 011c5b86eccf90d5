/*
 * Holds one row of the GTP_FA_OVERDUE_ANALYSIS table as typed field objects: string, date and
 * amount columns, plus the company_id, entity and brch_code fields it inherits. An instance is
 * filled in one of two ways. The XML constructor parses an incoming document with the FactorPro
 * stylesheet and takes over the field objects of the first parsed record.
 * retrieveByAccountTypeClientCode reads matching table rows and builds one new instance per row. A
 * row is identified by account_type, client_code and overdue_id, which getKeys lists and isEmpty
 * and isValid check, and toXML leaves the field markup to the superclass and only adds the
 * enclosing element.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;
import com.workingdogs.village.Record;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * This class represents a FactorPro incoming Client Overdue Analysis table.
 **/
public class FAClientOverdueAnalysis extends AbstractStaticData{

	/**
	 * Returns the audit type linked to this class.
	 * 
	 * @return Audit Type
	 */
	public String getAuditType(){
		// A fixed code, the same for every instance whatever its field values.
		return "03";
	}
	//------------------------------------------ PROPERTIES ------------------------------------------
	public StringField main_bank_abbv_name;
	public StringField cont_code;
	public StringField client_code;
	public StringField client_short_name;
	public StringField account_type;
	public StringField account_type_des;
	public DateField   processing_date;
	public StringField adv_currency;
	public StringField adv_currency_name;
	public StringField factor_code;
	public StringField factor_short_name;
	public StringField customer_code;
	public StringField customer_short_name;
	public StringField currency_code;
	public StringField currency_name;    
	public StringField aged_from;
	public StringField view_in;
	public StringField aged_until_date;
	/**
	 * Each amount field from here to period5 is constructed with the field name currency_code (see
	 * the no-argument constructor), not adv_currency.
	 */
	public AmountField current_bal;  
	public AmountField overdue_bal;     
	public AmountField guarantee_amt;   
	public AmountField credit_note_receipt; 
	public AmountField total_bal;          
	public AmountField period1;            
	public AmountField period2;            
	public AmountField period3;            
	public AmountField period4;            
	public AmountField period5;
	/**
	 * The third key column. retrieveByAccountTypeClientCode does not select it, so rows loaded
	 * there keep the StringField created by the no-argument constructor.
	 */
	public StringField overdue_id;
	
	/**
	 * Creates a fresh field object for every property declared in this class before initAllFields
	 * runs. Both the XML constructor and retrieveByAccountTypeClientCode rely on this, since they
	 * call getters and setValue on these fields without null checks.
	 */
	public FAClientOverdueAnalysis()
	{
		super();
        
		//-------------------- INITIALISES PROPERTIES --------------------
		main_bank_abbv_name = new StringField();
		cont_code = new StringField();
		client_code = new StringField();
		client_short_name = new StringField();
		account_type = new StringField();
		account_type_des = new StringField();
     	processing_date = new DateField();
		adv_currency = new StringField();
		adv_currency_name = new StringField();
		factor_code = new StringField();
		factor_short_name = new StringField();
		customer_code = new StringField();
		customer_short_name = new StringField();
		currency_code = new StringField();
		currency_name = new StringField();
		aged_from = new StringField();	
		view_in = new StringField();
		aged_until_date = new StringField();
		current_bal = new AmountField("currency_code");
		overdue_bal = new AmountField("currency_code");
		guarantee_amt = new AmountField("currency_code");
		credit_note_receipt = new AmountField("currency_code");
		total_bal = new AmountField("currency_code"); 
		period1 = new AmountField("currency_code");          
		period2 = new AmountField("currency_code");            
		period3 = new AmountField("currency_code");            
		period4 = new AmountField("currency_code");            
		period5 = new AmountField("currency_code");
		overdue_id = new StringField();
		initAllFields();
	}
	
	/**
	 * Builds the record from an XML document: the text is parsed with the FactorPro stylesheet for
	 * the given language, and the first parsed FAClientOverdueAnalysis is taken over field by
	 * field. An IOException from parsing is rethrown wrapped in GTPException.
	 */
	public FAClientOverdueAnalysis(String xmlString, String language)
	throws GTPException{

		// this() runs first, so every declared field exists even when the parsed map holds no
		// record of this type.
		this();

		final String objPackageName= "com.oblatro.portal.interfaces.incoming";

		Map bulkObjects;
		try {
			// The resulting map is looked up below by fully qualified class name, and its value is
			// cast to a List of parsed instances.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL),language);
		}
		catch (IOException ioe) {
			throw new GTPException(ioe);
		}

		List overdueAnalysis;
		// Fallback source: when the map has no entry for this class, this empty instance is used,
		// so every field below is replaced by a fresh empty one.
		FAClientOverdueAnalysis analysis= new FAClientOverdueAnalysis();

		// The key is the package name plus the class name, for example
		// com.oblatro.portal.interfaces.incoming.FAClientOverdueAnalysis. Only the first element
		// of the list is used, and further records in the document are ignored. An entry holding
		// an empty list makes next() throw NoSuchElementException, which is not wrapped in
		// GTPException.
		if( (overdueAnalysis= (List)bulkObjects.get(objPackageName + ".FAClientOverdueAnalysis")) != null)
		{
			analysis= (FAClientOverdueAnalysis)overdueAnalysis.iterator().next();
		}
         
		
		//-------------------- SETS PROPERTIES --------------------
        setMain_bank_abbv_name(analysis.getMain_bank_abbv_name());
        // The setters in this block store the parsed instance's field objects themselves rather
        // than their values, so this object and the parsed one share them afterwards. company_id,
        // entity and brch_code are not copied and keep what this() left.
        setCont_code(analysis.getCont_code());
        setClient_code(analysis.getClient_code());
        setClient_short_name(analysis.getClient_short_name());
		setAccount_type(analysis.getAccount_type());
		setAccount_type_des(analysis.getAccount_type_des()); 
		setProcessing_date(analysis.getProcessing_date());
		setAdv_currency(analysis.getAdv_currency());
		setAdv_currency_name(analysis.getAdv_currency_name());
		setFactor_code(analysis.getFactor_code());
		setFactor_short_name(analysis.getFactor_short_name());
		setCustomer_code(analysis.getCustomer_code());
		setCustomer_short_name(analysis.getCustomer_short_name());
		setCurrency_code(analysis.getCurrency_code());
		setCurrency_name(analysis.getCurrency_name());
		setAged_from(analysis.getAged_from());
		setView_in(analysis.getView_in());
		setAged_until_date(analysis.getAged_until_date());
		setCurrent_bal(analysis.getCurrent_bal());
		setOverdue_bal(analysis.getOverdue_bal());
		setGuarantee_amt(analysis.getGuarantee_amt());
		setCredit_note_receipt(analysis.getCredit_note_receipt());
		setTotal_bal(analysis.getTotal_bal());
		setPeriod1(analysis.getPeriod1());
		setPeriod2(analysis.getPeriod2());
		setPeriod3(analysis.getPeriod3());
		setPeriod4(analysis.getPeriod4());
		setPeriod5(analysis.getPeriod5());
		setOverdue_id(analysis.getOverdue_id());
		
	}
	//------------------------------------------ GETTERS & SETTERS ------------------------------------------
	public StringField getAccount_type() {
		return account_type;
	}
	public StringField getOverdue_id() {
		return overdue_id;
	}
	public void setOverdue_id(StringField overdue_id) {
		this.overdue_id = overdue_id;
	}
	public StringField getAccount_type_des() {
		return account_type_des;
	}
	/**
	 * brch_code, company_id and entity, with their getters and setters here and below, are
	 * inherited rather than declared in this class. The XML constructor never sets them, while
	 * retrieveByAccountTypeClientCode fills them from the table.
	 */
	public StringField getBrch_code() {
		return brch_code;
	}

	public StringField getClient_code() {
		return client_code;
	}

	public DateField getProcessing_date()
	{
		return processing_date;
	}

	public void setProcessing_date(DateField in_processing_date)
	{
		this.processing_date= in_processing_date;
	}

	public StringField getClient_short_name() {
		return client_short_name;
	}

	public IdField getCompany_id()
	{
		return company_id;
	}

	public StringField getCont_code()
	{
		return cont_code;
	}

	public StringField getCurrency_code() {
		return currency_code;
	}

	public StringField getCurrency_name() {
		return currency_name;
	}

	public StringField getCustomer_code() {
		return customer_code;
	}

	public StringField getCustomer_short_name() {
		return customer_short_name;
	}

	/**
	 * The query in retrieveByAccountTypeClientCode spells this table name out in every column
	 * instead of calling this method, so a rename must change both places.
	 */
	public String getDatabaseTableName()
	{
		return "GTP_FA_OVERDUE_ANALYSIS";
	}

	public StringField getEntity()
	{
		return entity;
	}

	public StringField getFactor_code() {
		return factor_code;
	}

	public StringField getFactor_short_name() {
		return factor_short_name;
	}

	/**
	 * Returns a new list on each call, naming the columns that identify a row in this order:
	 * account_type, client_code, overdue_id. These are the same three fields that isEmpty and
	 * isValid test.
	 */
	public List<String> getKeys()
	{
		List<String> arrayOfKeys= new ArrayList<String>();
		arrayOfKeys.add("account_type");
		arrayOfKeys.add("client_code");
		arrayOfKeys.add("overdue_id");
		return arrayOfKeys;
	}

	/**
	 * True as soon as at least one of the three key fields isNull. For example, a record with
	 * account_type and client_code set but no overdue_id counts as empty.
	 */
	public boolean isEmpty()
	{
		boolean isEmpty= false;

		// empty as soon as any key field is missing
		if(	overdue_id.isNull() || account_type.isNull() || client_code.isNull())
		{
			isEmpty= true;
		}

		return isEmpty;
	}

	/**
	 * The exact negation of isEmpty: valid only when all three key fields hold a value. Every
	 * record is therefore either empty or valid, never both.
	 */
	public boolean isValid()
	{
		return !overdue_id.isNull() && !account_type.isNull() && !client_code.isNull();
	}

	public void setAccount_type(StringField in_account_type) {
		account_type = in_account_type;
	}
	
	public void setAccount_type_des(StringField in_account_type_des) {
		account_type_des = in_account_type_des;
	}
	
	public void setBrch_code(StringField in_brch_code)
	{
		brch_code= in_brch_code;
	}
	
	public StringField getMain_bank_abbv_name()
	{
		return main_bank_abbv_name;
	}

	public void setMain_bank_abbv_name(StringField in_main_bank_abbv_name)
	{
		main_bank_abbv_name= in_main_bank_abbv_name;
	}
	
	public void setClient_code(StringField in_client_code) {
		client_code = in_client_code;
	}

	public void setClient_short_name(StringField in_client_short_name) {
		client_short_name = in_client_short_name;
	}

	public void setCompany_id(IdField in_company_id)
	{
		company_id= in_company_id;
	}

	public void setCont_code(StringField in_cont_code)
	{
		cont_code= in_cont_code;
	}

	public void setCurrency_code(StringField in_currency_code) {
		currency_code = in_currency_code;
	}

	public void setCurrency_name(StringField in_currency_name) {
		currency_name = in_currency_name;
	}

	public void setCustomer_code(StringField in_customer_code) {
		customer_code = in_customer_code;
	}

	public void setCustomer_short_name(StringField in_customer_short_name) {
		customer_short_name = in_customer_short_name;
	}

	public void setEntity(StringField in_entity)
	{
		entity= in_entity;
	}

	public void setFactor_code(StringField in_factor_code) {
		factor_code = in_factor_code;
	}

	public void setFactor_short_name(StringField in_factor_short_name) {
		factor_short_name = in_factor_short_name;
	}
	
	public StringField getAdv_currency() {
		return adv_currency;
	}
	public StringField getAged_from() {
		return aged_from;
	}
	public void setAged_from(StringField aged_from) {
		this.aged_from = aged_from;
	}
	public StringField getView_in() {
		return view_in;
	}
	public void setView_in(StringField view_in) {
		this.view_in = view_in;
	}
	public StringField getAged_until_date() {
		return aged_until_date;
	}
	public void setAged_until_date(StringField aged_until_date) {
		this.aged_until_date = aged_until_date;
	}
	public AmountField getCurrent_bal() {
		return current_bal;
	}
	public void setCurrent_bal(AmountField current_bal) {
		this.current_bal = current_bal;
	}
	public AmountField getOverdue_bal() {
		return overdue_bal;
	}
	public void setOverdue_bal(AmountField overdue_bal) {
		this.overdue_bal = overdue_bal;
	}
	public AmountField getGuarantee_amt() {
		return guarantee_amt;
	}
	public void setGuarantee_amt(AmountField guarantee_amt) {
		this.guarantee_amt = guarantee_amt;
	}
	public AmountField getCredit_note_receipt() {
		return credit_note_receipt;
	}
	public void setCredit_note_receipt(AmountField credit_note_receipt) {
		this.credit_note_receipt = credit_note_receipt;
	}
	public AmountField getTotal_bal() {
		return total_bal;
	}
	public void setTotal_bal(AmountField total_bal) {
		this.total_bal = total_bal;
	}
	public AmountField getPeriod1() {
		return period1;
	}
	public void setPeriod1(AmountField period1) {
		this.period1 = period1;
	}
	public AmountField getPeriod2() {
		return period2;
	}
	public void setPeriod2(AmountField period2) {
		this.period2 = period2;
	}
	public AmountField getPeriod3() {
		return period3;
	}
	public void setPeriod3(AmountField period3) {
		this.period3 = period3;
	}
	public AmountField getPeriod4() {
		return period4;
	}
	public void setPeriod4(AmountField period4) {
		this.period4 = period4;
	}
	public AmountField getPeriod5() {
		return period5;
	}
	public void setPeriod5(AmountField period5) {
		this.period5 = period5;
	}
	public StringField getAdv_currency_name() {
		return adv_currency_name;
	}
	public void setAdv_currency_name(StringField adv_currency_name) {
		this.adv_currency_name = adv_currency_name;
	}
	public void setAdv_currency(StringField adv_currency) {
		this.adv_currency = adv_currency;
	}
	
	/**
	 * Output is the superclass serialisation wrapped in one element, as in
	 * <client_overdue_info>...</client_overdue_info>. The markup for each field comes from the
	 * superclass toXML.
	 */
	public String toXML(String language)
	{

		StringBuilder xmlString= new StringBuilder();

		xmlString.append("<client_overdue_info>");
		xmlString.append(super.toXML(language));
		xmlString.append("</client_overdue_info>");

		return xmlString.toString();
	}

	/**
	 * Returns null rather than an IdField, and setKey ignores its argument. The columns that
	 * identify a row are the three listed by getKeys.
	 */
	public IdField getKey()
	{
		return null;
	}

	public void setKey(IdField referenceId)
	{
	}
	
	/**
	 * Loads every row whose client_code and account_type equal the given values and returns one
	 * new instance per row, in the order BasePeer.doSelect returns them. When no row matches, the
	 * result is an empty list, not null.
	 */
	public List retrieveByAccountTypeClientCode(String in_account_type, String in_client_code) throws GTPException{
		
		List faClientOverDueAnalysisList = new ArrayList();
        
		Connection con = null;

 		try
        {
        	// The pooled connection taken here is handed back in the finally block, whether the
        	// query and the mapping succeed or throw.
        	con = PoolBrokerService.getConnection();
            Criteria criteria = new Criteria();
		   
            // The order of these addSelectColumn calls fixes the positions read back below.
            // Village records index from 1, so company_id is value 1 and processing_date, added
            // last, is value 31. Inserting or moving a column shifts every later index in the
            // loop.
            criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.company_id");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.main_bank_abbv_name");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.entity");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.brch_code");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.cont_code");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.client_code");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.client_short_name");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.account_type");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.account_type_des");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.adv_currency");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.adv_currency_name");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.factor_code");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.factor_short_name");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.customer_code");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.customer_short_name");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.currency_code");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.currency_name");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.aged_from");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.view_in");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.aged_until_date");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.current_bal");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.overdue_bal");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.guarantee_amt");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.credit_note_receipt");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.total_bal");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.period1");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.period2");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.period3");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.period4");
        	criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.period5");
			criteria.addSelectColumn("GTP_FA_OVERDUE_ANALYSIS.processing_date");
            // Criteria.add with two arguments matches by equality, and both conditions must hold
            // for a row to be returned.
            criteria.add("GTP_FA_OVERDUE_ANALYSIS.client_code", in_client_code);
            criteria.add("GTP_FA_OVERDUE_ANALYSIS.account_type", in_account_type);
            List rows = BasePeer.doSelect(criteria, con);            
            
            for(int i = 0; i < rows.size(); i++ )
            {
            	Record row = (Record)rows.get(i);
            	
            	FAClientOverdueAnalysis faClientOverdueAnalysis = new FAClientOverdueAnalysis();
            	// Each value is read by position with the conversion its field expects: int for
            	// company_id, strings for positions 2 to 20, BigDecimal for the amounts at 21 to
            	// 30 and a timestamp for processing_date at 31. A new instance per row keeps the
            	// records from sharing field objects.
            	faClientOverdueAnalysis.getCompany_id().setValue(row.getValue(1).asInt());
            	faClientOverdueAnalysis.getMain_bank_abbv_name().setValue(row.getValue(2).asString());
            	faClientOverdueAnalysis.getEntity().setValue(row.getValue(3).asString());
            	faClientOverdueAnalysis.getBrch_code().setValue(row.getValue(4).asString());
            	faClientOverdueAnalysis.getCont_code().setValue(row.getValue(5).asString());
            	faClientOverdueAnalysis.getClient_code().setValue(row.getValue(6).asString());
            	faClientOverdueAnalysis.getClient_short_name().setValue(row.getValue(7).asString());
            	faClientOverdueAnalysis.getAccount_type().setValue(row.getValue(8).asString());
            	faClientOverdueAnalysis.getAccount_type_des().setValue(row.getValue(9).asString());
            	faClientOverdueAnalysis.getAdv_currency().setValue(row.getValue(10).asString());
            	faClientOverdueAnalysis.getAdv_currency_name().setValue(row.getValue(11).asString());
            	faClientOverdueAnalysis.getFactor_code().setValue(row.getValue(12).asString());
            	faClientOverdueAnalysis.getFactor_short_name().setValue(row.getValue(13).asString());
            	faClientOverdueAnalysis.getCustomer_code().setValue(row.getValue(14).asString());
            	faClientOverdueAnalysis.getCustomer_short_name().setValue(row.getValue(15).asString());
            	faClientOverdueAnalysis.getCurrency_code().setValue(row.getValue(16).asString());
            	faClientOverdueAnalysis.getCurrency_name().setValue(row.getValue(17).asString());
            	faClientOverdueAnalysis.getAged_from().setValue(row.getValue(18).asString());
            	faClientOverdueAnalysis.getView_in().setValue(row.getValue(19).asString());
            	faClientOverdueAnalysis.getAged_until_date().setValue(row.getValue(20).asString());
            	faClientOverdueAnalysis.getCurrent_bal().setValue(row.getValue(21).asBigDecimal());
            	faClientOverdueAnalysis.getOverdue_bal().setValue(row.getValue(22).asBigDecimal());
            	faClientOverdueAnalysis.getGuarantee_amt().setValue(row.getValue(23).asBigDecimal());
            	faClientOverdueAnalysis.getCredit_note_receipt().setValue(row.getValue(24).asBigDecimal());
            	faClientOverdueAnalysis.getTotal_bal().setValue(row.getValue(25).asBigDecimal());
            	faClientOverdueAnalysis.getPeriod1().setValue(row.getValue(26).asBigDecimal());
            	faClientOverdueAnalysis.getPeriod2().setValue(row.getValue(27).asBigDecimal());
            	faClientOverdueAnalysis.getPeriod3().setValue(row.getValue(28).asBigDecimal());
            	faClientOverdueAnalysis.getPeriod4().setValue(row.getValue(29).asBigDecimal());
            	faClientOverdueAnalysis.getPeriod5().setValue(row.getValue(30).asBigDecimal());
            	faClientOverdueAnalysis.getProcessing_date().setValue(row.getValue(31).asTimestamp());
            	faClientOverDueAnalysisList.add(faClientOverdueAnalysis);
            }
        }catch(Exception e)
        {
           // Any failure, from getting the connection to a failed conversion, is rethrown as
           // GTPException wrapping the cause. The partly filled list is never returned.
           throw new GTPException(e);
        }finally
        {
        	PoolBrokerService.releaseConnection(con);
        }
		return faClientOverDueAnalysisList;
	}
}
