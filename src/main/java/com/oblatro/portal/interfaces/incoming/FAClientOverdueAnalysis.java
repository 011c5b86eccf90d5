/*
 * Holds one client overdue-analysis record as typed field objects, filled either from an XML
 * document by the parsing constructor or from the GTP_FA_OVERDUE_ANALYSIS table by
 * retrieveByAccountTypeClientCode. Both filling paths start from an instance built by the
 * no-argument constructor. The XML path swaps in the parsed instance's field objects through the
 * setters. The database path writes into the instance's existing field objects with setValue.
 * Account type, client code and overdue id form the record key, which getKeys lists and which
 * isEmpty and isValid test, while toXML wraps the superclass's serialization in a
 * client_overdue_info element.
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

public class FAClientOverdueAnalysis extends AbstractStaticData
{
	public String getAuditType(){
		return "03";
	}
	
	public StringField main_bank_abbv_name = new StringField();
	public StringField cont_code = new StringField();
	public StringField client_code = new StringField();
	public StringField client_short_name = new StringField();
	public StringField account_type = new StringField();
	public StringField account_type_des = new StringField();
	public DateField processing_date = new DateField();
	public StringField adv_currency = new StringField();
	public StringField adv_currency_name = new StringField();
	
	public StringField factor_code = new StringField();
	public StringField factor_short_name = new StringField();
	public StringField customer_code = new StringField();
	public StringField customer_short_name = new StringField();
	public StringField currency_code = new StringField();
	public StringField currency_name = new StringField();
	public StringField aged_from = new StringField();
	public StringField view_in = new StringField();
	public StringField aged_until_date = new StringField();

	/**
	 * Every amount field is created with the name of the currency_code field, so each balance and
	 * period amount is tied to the record's currency_code rather than to adv_currency.
	 */
	public AmountField current_bal = new AmountField("currency_code");
	public AmountField overdue_bal  = new AmountField("currency_code");
	public AmountField guarantee_amt = new AmountField("currency_code");
	public AmountField credit_note_receipt = new AmountField("currency_code");
	public AmountField total_bal = new AmountField("currency_code");
	public AmountField period1 = new AmountField("currency_code");
	public AmountField period2 = new AmountField("currency_code");
	public AmountField period3 = new AmountField("currency_code");
	public AmountField period4 = new AmountField("currency_code");
	public AmountField period5 = new AmountField("currency_code");
	
	/**
	 * Third part of the record key, with account_type and client_code. It is not among the columns
	 * retrieveByAccountTypeClientCode selects, so records loaded there leave it unset.
	 */
	public StringField overdue_id = new StringField();
	
	/**
	 * Both filling paths depend on this constructor: the parsing constructor chains to it, and the
	 * database loader builds one instance per row with it, so initAllFields has run before any
	 * field is read or replaced.
	 */
	public FAClientOverdueAnalysis(){
		initAllFields();
	}
	
	/**
	 * 
	 * @param xmlString
	 * @param language
	 * @throws GTPException
	 */
	public FAClientOverdueAnalysis(String xmlString, String language) throws GTPException
	{
	
		// Chaining first means initAllFields runs before any field is replaced below.
		this();
		Map bulkObjects;
		try {
			// Parses the XML through the factor stylesheet resource, in the given language, into a
			// map from class name to a list of parsed objects. An IOException while reading is
			// rethrown wrapped in a GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), language);
		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		// Fallback when the map has no entry for this class: a fresh instance, so every field
		// copied below comes out empty.
		FAClientOverdueAnalysis analysis = new FAClientOverdueAnalysis();
		List overdueAnalysis;
		if (null != (overdueAnalysis = (List) bulkObjects
				.get(FAClientOverdueAnalysis.class.getName()))) {
			// Only the first parsed record is used and any later ones are ignored. A list that is
			// present but empty would make next() throw NoSuchElementException.
			analysis = (FAClientOverdueAnalysis) overdueAnalysis.iterator().next();
		}
		// Each setter stores the parsed instance's field object itself, so afterwards this object
		// and the parsed one share those field instances. company_id, entity and brch_code are not
		// copied and keep the values from this object's own initialisation.
		this.setMain_bank_abbv_name( analysis.getMain_bank_abbv_name());
		this.setCont_code( analysis.getCont_code());
		this.setClient_code( analysis.getClient_code());
		this.setClient_short_name( analysis.getClient_short_name());
		this.setAccount_type( analysis.getAccount_type());
		this.setAccount_type_des( analysis.getAccount_type_des());	
		this.setProcessing_date( analysis.getProcessing_date());
		this.setAdv_currency(analysis.getAdv_currency());
		this.setAdv_currency_name(analysis.getAdv_currency_name());
		this.setFactor_code(analysis.getFactor_code());
		this.setFactor_short_name(analysis.getFactor_short_name());
		this.setCustomer_code(analysis.getCustomer_code());
		this.setCustomer_short_name(analysis.getCustomer_short_name());
		this.setCurrency_code(analysis.getCurrency_code());
		this.setCurrency_name(analysis.getCurrency_name());
		this.setAged_from(analysis.getAged_from());
		this.setView_in(analysis.getView_in());
		this.setAged_until_date(analysis.getAged_until_date());
		this.setCurrent_bal(analysis.getCurrent_bal());
		this.setOverdue_bal(analysis.getOverdue_bal());
		this.setGuarantee_amt(analysis.getGuarantee_amt());
		this.setCredit_note_receipt(analysis.getCredit_note_receipt());
		this.setTotal_bal(analysis.getTotal_bal());
		this.setPeriod1(analysis.getPeriod1());
		this.setPeriod2(analysis.getPeriod2());
		this.setPeriod3(analysis.getPeriod3());
		this.setPeriod4(analysis.getPeriod4());
		this.setPeriod5(analysis.getPeriod5());
		this.setOverdue_id(analysis.getOverdue_id());
	}	

	/**
	 * @return account_type
	 */
	public StringField getAccount_type() {
		return account_type;
	}

	/**
	 * @return overdue_id
	 */
	public StringField getOverdue_id() {
		return overdue_id;
	}

	/**
	 * @param overdue_id
	 */
	public void setOverdue_id(StringField overdue_id) {
		this.overdue_id = overdue_id;
	}

	/**
	 * @return account_type_des
	 */
	public StringField getAccount_type_des() {
		return account_type_des;
	}

	/**
	 * @return brch_code
	 */
	public StringField getBrch_code() {
		// brch_code, company_id and entity are inherited fields. retrieveByAccountTypeClientCode
		// fills them from the table, but the parsing constructor does not.
		return brch_code;
	}

	/**
	 * @return client_code
	 */
	public StringField getClient_code() {
		return client_code;
	}

	/**
	 * @return processing_date
	 */
	public DateField getProcessing_date() {
		return processing_date;
	}

	/**
	 * @param processingDate
	 */
	public void setProcessing_date(DateField processingDate) {
		processing_date = processingDate;
	}

	/**
	 * @return client_short_name
	 */
	public StringField getClient_short_name() {
		return client_short_name;
	}

	/**
	 * @return company_id
	 */
	public IdField getCompany_id() {
		return company_id;
	}

	/**
	 * @return cont_code
	 */
	public StringField getCont_code() {
		return cont_code;
	}
	
	/**
	 * @return currency_code
	 */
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
	 * This table name is also hard-coded in every column reference of
	 * retrieveByAccountTypeClientCode, so changing one means changing the other.
	 */
	public String getDatabaseTableName() {
		return "GTP_FA_OVERDUE_ANALYSIS";
	}

	public StringField getEntity() {
		return entity;
	}

	public StringField getFactor_code() {
		return factor_code;
	}

	public StringField getFactor_short_name() {
		return factor_short_name;
	}

	/**
	 * A new list is built on each call, so a caller may modify it freely. The three names are
	 * exactly the fields that isEmpty and isValid require.
	 */
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("account_type");
		arrayOfKeys.add("client_code");
		arrayOfKeys.add("overdue_id");
		return arrayOfKeys;
	}

	public boolean isEmpty() {
	
		// The record counts as non-empty only when all three key fields hold values. For example,
		// with overdue_id and account_type set but client_code null, this returns true.
		if ((!overdue_id.isNull()) && (!account_type.isNull()) && (!client_code.isNull()))
		{
			return false;
		}
		else
		{
			return true;
		}
		
	}

	public boolean isValid() {
		boolean returnFlag = true;
		// Any missing key field makes the record invalid, so for every state isValid returns the
		// opposite of isEmpty. With the example above, where client_code is null, it returns
		// false.
		if((overdue_id.isNull()) || (account_type.isNull()) || (client_code.isNull())){
			returnFlag= false;
		}
		return returnFlag;
	}

	public void setAccount_type(StringField account_type) {
		this.account_type = account_type;
	}

	public void setAccount_type_des(StringField account_type_des) {
		this.account_type_des = account_type_des;
	}
	
	public void	setBrch_code(StringField brch_code){
		this.brch_code = brch_code;
	}
	
	public StringField getMain_bank_abbv_name() {
		return main_bank_abbv_name;
	}

	public void setMain_bank_abbv_name(StringField mainBankAbbvName) {
		main_bank_abbv_name = mainBankAbbvName;
	}

	public void	setClient_code(StringField client_code){
		this.client_code = client_code;
	}
	
	public void setClient_short_name(StringField client_short_name) {
		this.client_short_name = client_short_name;
	}

	/**
	 * 
	 * @param company_id
	 */
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	/**
	 * 
	 * @param cont_code
	 */
	public void setCont_code(StringField cont_code) {
		this.cont_code = cont_code;
	}

	/**
	 * 
	 * @param currency_code
	 */
	public void setCurrency_code(StringField currency_code) {
		this.currency_code = currency_code;
	}

	public void setCurrency_name(StringField currency_name) {
		this.currency_name = currency_name;
	}

	public void setCustomer_code(StringField customer_code) {
		this.customer_code = customer_code;
	}

	public void setCustomer_short_name(StringField customer_short_name) {
		this.customer_short_name = customer_short_name;
	}

	public void setEntity(StringField entity) {
		this.entity = entity;
	}

	public void setFactor_code(StringField factor_code) {
		this.factor_code = factor_code;
	}

	public void setFactor_short_name(StringField factor_short_name) {
		this.factor_short_name = factor_short_name;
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

	/**
	 * @param currencyName
	 */
	public void setAdv_currency_name(StringField currencyName) {
		adv_currency_name = currencyName;
	}

	/**
	 * @param adv_currency
	 */
	public void setAdv_currency(StringField adv_currency) {
		this.adv_currency = adv_currency;
	}
	
	/**
	 * 
	 * @param language
	 */
	public String toXML(String language){
		// The superclass output for the given language is placed inside a client_overdue_info
		// element, giving <client_overdue_info>…</client_overdue_info>.
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<client_overdue_info>");
		xmlString.append(super.toXML(language));
		xmlString.append("</client_overdue_info>");
		return xmlString.toString();
	}

	
	/**
	 * The record has no single IdField key, so getKey always returns null and setKey ignores its
	 * argument. Identity comes from the three composite names in getKeys.
	 */
	public IdField getKey() {	return null;	}
	public void setKey(IdField referenceId) {	}

	/**
	 * Loads every row whose client_code and account_type equal the arguments, one new instance per
	 * row, in the order the select returns them, and returns an empty list when nothing matches.
	 * Any exception from the connection, the query or the mapping is rethrown as a GTPException.
	 */
	public List retrieveByAccountTypeClientCode(String accountType, String clientCode) throws GTPException{
		List faClientOverDueAnalysisList = new ArrayList();
		
		Connection con = null;
	
		try{
			con = PoolBrokerService.getConnection();
			Criteria criteria = new Criteria();
			// The order of these 31 select columns fixes the positions read back in the loop.
			// Position 1 is company_id, 21 is current_bal and 31 is processing_date. Adding,
			// removing or reordering a column means shifting every matching getValue index below.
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
			// Criteria adds these two as equality conditions joined with AND, so a row must match
			// both the client code and the account type.
			criteria.add("GTP_FA_OVERDUE_ANALYSIS.client_code", clientCode);
			criteria.add("GTP_FA_OVERDUE_ANALYSIS.account_type" ,accountType);

			List rows = BasePeer.doSelect(criteria, con);


			Record row;
			FAClientOverdueAnalysis faClientOverdueAnalysis;

			for(int i =0; i<rows.size();i++){
				row = (Record)rows.get(i);
				// Each row gets its own instance from the no-argument constructor. The getters
				// below return that instance's field objects, and setValue writes into them in
				// place rather than replacing them.
				faClientOverdueAnalysis = new FAClientOverdueAnalysis();

				// Village Record values are 1-based and follow the select order above. company_id
				// is read as an int and boxed for the IdField, the text columns are read as
				// strings, the amounts as BigDecimal and processing_date as a Timestamp.
				faClientOverdueAnalysis.getCompany_id().setValue(Integer.valueOf(row.getValue(1).asInt()));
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
			return faClientOverDueAnalysisList;
		}
		catch (Exception e) {
			throw new GTPException(e);
		}
		finally {
			// Runs after a normal return as well as after a wrapped failure, so the connection
			// obtained above is handed back to the pool on both paths.
			PoolBrokerService.releaseConnection(con);
		}
	}
}
