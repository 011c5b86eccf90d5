/*
 * Represents one client transaction row of the GTP_FA_CLIENT_TNX table as a set of typed field
 * objects, with balances and movements held as sign-and-amount pairs. Instances come from three
 * paths. The no-argument constructor gives empty fields, the XML constructor parses a document
 * through a stylesheet and adopts the field objects of the first parsed record, and
 * retrieveByAccountTypeClientCode builds one instance per table row matching a client code and
 * account type. Saving and XML output come from the AbstractStaticData base. The client code and
 * account type pair is both the declared key list and the query filter.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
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
 * The public field objects are what the getters hand out and the setters replace. So
 * getter-then-setValue calls, as in the query, mutate an instance in place, while the setters swap
 * in a whole different field object.
 */
public class FAClientTransaction extends AbstractStaticData{
    
    @Override
    public String getAuditType()
    {
    	return "03";
    }
	public StringField	main_bank_abbv_name	= new StringField();
	public StringField	client_code			= new StringField();
	public StringField	client_short_name = new StringField();
	public StringField	short_name			= new StringField();
	public StringField	account_type		= new StringField();
	public StringField account_type_des = new StringField();
	public DateField	processing_date = new DateField();
	
	
	public StringField	adv_currency		= new StringField();
	public StringField 	adv_currency_name = new StringField();
	/**
	 * Each sign string is a separate column stored next to the amount it goes with, and it is read
	 * back as its own value.
	 */
	public StringField	capt_fiu_sign			= new StringField();
	/**
	 * Every amount field in this class is built with the name adv_currency, which ties all eight
	 * amounts to the single adv_currency field declared above.
	 */
	public AmountField		capt_fiu				= new AmountField("adv_currency");
	public StringField	capt_cca_sign			= new StringField();
	public AmountField		capt_cca				= new AmountField("adv_currency");
	public StringField	opening_fiu_sign		= new StringField();
	public AmountField		opening_fiu				= new AmountField("adv_currency");
	public StringField	opening_cca_sign		= new StringField();
	public AmountField		opening_cca				= new AmountField("adv_currency");
	public StringField	closing_fiu_sign		= new StringField();
	public AmountField		closing_fiu				= new AmountField("adv_currency");

	public DateField	value_date		= new DateField();
	public StringField	tnx_type			= new StringField();
	public StringField	tnx_ref			= new StringField();
	public StringField	tnx_fiu_adv_sign			= new StringField();
	public AmountField		tnx_fiu_adv				= new AmountField("adv_currency");
	public StringField	tnx_cca_adv_sign			= new StringField();
	public AmountField		tnx_cca_adv				= new AmountField("adv_currency");

	
	public StringField description1 = new StringField();
	public StringField description2 = new StringField();
	public StringField closing_cca_sign = new StringField();
	public AmountField closing_cca = new AmountField("adv_currency");
	/**
	 * The holder's process step replaces this with a newly generated id before saving, and the
	 * table query below does not read it back.
	 */
	public TransactionIdField tnx_id = new TransactionIdField();
	
	
	
	/**
	 * Every construction path goes through here, including the XML constructor via this() and each
	 * row built by the query, so all instances start with initAllFields applied.
	 */
	public FAClientTransaction() {
		initAllFields();
	}


	/**
	 * Builds the transaction from the first FAClientTransaction parsed out of the given XML.
	 * @param xmlString
	 * @param language
	 * @throws GTPException 
	 */
	public FAClientTransaction(String xmlString, String language) throws GTPException {
		// this() runs the default constructor first, so every field exists before the parsed
		// values replace them.
		this();
		Map bulkObjects;
		try {
			// The stylesheet resource is looked up by alias, and the result maps class names to
			// lists of parsed records. An IOException from this call is rethrown wrapped in
			// GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects(
					xmlString,
					PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), language);
		}catch (IOException ioe){
			throw new GTPException(ioe);
		}
		// Fallback for when the map has no FAClientTransaction entry: copying from this fresh
		// empty instance replaces every listed field with a new empty one.
		FAClientTransaction tnx = new FAClientTransaction();
		// The list key is the fully qualified class name, the same key the holder's fillFileWith
		// reads.
		List trasactions = (List)bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientTransaction");
		if(trasactions != null) {
			// Only the first parsed record is used and any further ones are ignored. A list that
			// is present but empty makes next() throw NoSuchElementException.
			tnx = (FAClientTransaction)trasactions.iterator().next();
		}
		// The setters assign the parsed record's field objects, so this instance and the parsed
		// one share them. entity, company_id and brch_code are not copied.
		setMain_bank_abbv_name(tnx.getMain_bank_abbv_name());
		setClient_code(tnx.getClient_code());
		setClient_short_name(tnx.getClient_short_name());
		setShort_name(tnx.getShort_name());
		setAccount_type(tnx.getAccount_type());
		setAccount_type_des(tnx.getAccount_type_des());
		setAdv_currency(tnx.getAdv_currency());
		setAdv_currency_name(tnx.getAdv_currency_name());
		setCapt_fiu_sign(tnx.getCapt_fiu_sign());
		setCapt_fiu(tnx.getCapt_fiu());
		setCapt_cca_sign(tnx.getCapt_cca_sign());
		setCapt_cca(tnx.getCapt_cca());
		setOpening_fiu_sign(tnx.getOpening_fiu_sign());
		setOpening_fiu(tnx.getOpening_fiu());
		setOpening_cca_sign(tnx.getOpening_cca_sign());
		setOpening_cca(tnx.getOpening_cca());
		setClosing_fiu_sign(tnx.getClosing_fiu_sign());
		setClosing_fiu(tnx.getClosing_fiu());
		setValue_date(tnx.getValue_date());
		setTnx_type(tnx.getTnx_type());
		setTnx_ref(tnx.getTnx_ref());
		setTnx_fiu_adv_sign(tnx.getTnx_fiu_adv_sign());
		setTnx_fiu_adv(tnx.getTnx_fiu_adv());
		setTnx_cca_adv_sign(tnx.getTnx_cca_adv_sign());
		setTnx_cca_adv(tnx.getTnx_cca_adv());
		setDescription1(tnx.getDescription1());
		setDescription2(tnx.getDescription2());
		setClosing_cca_sign(tnx.getClosing_cca_sign());
		setClosing_cca(tnx.getClosing_cca());
		setProcessing_date(tnx.getProcessing_date());
		// tnx_id is copied as well, so whatever the parse produced for it replaces the empty field
		// created by the field initializer.
		setTnx_id(tnx.getTnx_id());
	}

	
	/**
	 * @return Returns the account_type.
	 */
	public StringField getAccount_type() {
		return account_type;
	}

	
	/**
	 * @return the account_type_des
	 */
	public StringField getAccount_type_des() {
		return account_type_des;
	}

	
	/**
	 * @return the brch_code
	 */
	public StringField getBrch_code() {
		// brch_code, company_id and entity are not declared in this class, so they come from
		// AbstractStaticData.
		return brch_code;
	}

	
	/**
	 * @return Returns the client_code.
	 */
	public StringField getClient_code() {
		return client_code;
	}
	

	/**
	 * @return Returns the company_id.
	 */
	public IdField getCompany_id() {
		// The table query here does not fill this field, and the holder's process rejects a record
		// whose value is null.
		return company_id;
	}

	public String getDatabaseTableName() {
		// This is the same table that retrieveByAccountTypeClientCode queries by explicit column
		// names, so renaming one means renaming the other.
		return "GTP_FA_CLIENT_TNX";
	}
	

	/**
	 * @return Returns the entity.
	 */
	public StringField getEntity() {
		return entity;
	}

	public List<String> getKeys() {
		// A new list is built on every call, holding client_code then account_type, the same two
		// columns retrieveByAccountTypeClientCode filters on.
		List<String> arrayOfKeys = new ArrayList<String>();
		arrayOfKeys.add("client_code");
		arrayOfKeys.add("account_type");

		return arrayOfKeys;
	}



	
	/**
	 * @return the main_bank_abbv_name
	 */
	public StringField getMain_bank_abbv_name() {
		return main_bank_abbv_name;
	}

	
	/**
	 * @return the processing_date
	 */
	public DateField getProcessing_date() {
		return processing_date;
	}

	
	/**
	 * @param processing_date the processing_date to set
	 */
	public void setProcessing_date(DateField processing_date) {
		this.processing_date = processing_date;
	}

	
	/**
	 * @param main_bank_abbv_name the main_bank_abbv_name to set
	 */
	public void setMain_bank_abbv_name(StringField main_bank_abbv_name) {
		this.main_bank_abbv_name = main_bank_abbv_name;
	}

	public boolean isEmpty() {
		return true;
	}

	public boolean isValid() {
		return true;
	}

	public DateField getValue_date() {
		return value_date;
	}


	public void setValue_date(DateField value_date) {
		this.value_date = value_date;
	}


	/**
	 * @param account_type
	 *            The account_type to set.
	 */
	public void setAccount_type(StringField account_type) {
		this.account_type = account_type;
	}

	/**
	 * @param account_type_des the account_type_des to set
	 */
	public void setAccount_type_des(StringField account_type_des) {
		this.account_type_des = account_type_des;
	}

	/**
	 * @param brch_code
	 *            The brch_code to set.
	 */
	public void setBrch_code(StringField brch_code) {
		this.brch_code = brch_code;
	}

	/**
	 * @param client_code
	 *            The client_code to set.
	 */
	public void setClient_code(StringField client_code) {
		this.client_code = client_code;
	}
	
	
	/**
	 * @return the client_short_name
	 */
	public StringField getClient_short_name() {
		return client_short_name;
	}

	
	/**
	 * @param client_short_name the client_short_name to set
	 */
	public void setClient_short_name(StringField client_short_name) {
		this.client_short_name = client_short_name;
	}

	/**
	 * @param company_id
	 *            The company_id to set.
	 */
	public void setCompany_id(IdField company_id) {
		this.company_id = company_id;
	}

	/**
	 * @param entity
	 *            The entity to set.
	 */
	public void setEntity(StringField entity) {
		this.entity = entity;
	}

	public StringField getAdv_currency() {
		return adv_currency;
	}

	
	public StringField getShort_name() {
		return short_name;
	}


	public void setShort_name(StringField short_name) {
		this.short_name = short_name;
	}


	public StringField getCapt_fiu_sign() {
		return capt_fiu_sign;
	}


	public void setCapt_fiu_sign(StringField capt_fiu_sign) {
		this.capt_fiu_sign = capt_fiu_sign;
	}


	public AmountField getCapt_fiu() {
		return capt_fiu;
	}


	public void setCapt_fiu(AmountField capt_fiu) {
		this.capt_fiu = capt_fiu;
	}


	public StringField getCapt_cca_sign() {
		return capt_cca_sign;
	}


	public void setCapt_cca_sign(StringField capt_cca_sign) {
		this.capt_cca_sign = capt_cca_sign;
	}


	public AmountField getCapt_cca() {
		return capt_cca;
	}


	public void setCapt_cca(AmountField capt_cca) {
		this.capt_cca = capt_cca;
	}


	public StringField getOpening_fiu_sign() {
		return opening_fiu_sign;
	}


	public void setOpening_fiu_sign(StringField opening_fiu_sign) {
		this.opening_fiu_sign = opening_fiu_sign;
	}


	public AmountField getOpening_fiu() {
		return opening_fiu;
	}


	public void setOpening_fiu(AmountField opening_fiu) {
		this.opening_fiu = opening_fiu;
	}


	public StringField getOpening_cca_sign() {
		return opening_cca_sign;
	}


	public void setOpening_cca_sign(StringField opening_cca_sign) {
		this.opening_cca_sign = opening_cca_sign;
	}


	public AmountField getOpening_cca() {
		return opening_cca;
	}


	public void setOpening_cca(AmountField opening_cca) {
		this.opening_cca = opening_cca;
	}


	public StringField getClosing_fiu_sign() {
		return closing_fiu_sign;
	}


	public void setClosing_fiu_sign(StringField closing_fiu_sign) {
		this.closing_fiu_sign = closing_fiu_sign;
	}


	public AmountField getClosing_fiu() {
		return closing_fiu;
	}


	public void setClosing_fiu(AmountField closing_fiu) {
		this.closing_fiu = closing_fiu;
	}


	public StringField getTnx_type() {
		return tnx_type;
	}


	public void setTnx_type(StringField tnx_type) {
		this.tnx_type = tnx_type;
	}


	public StringField getTnx_ref() {
		return tnx_ref;
	}


	public void setTnx_ref(StringField tnx_ref) {
		this.tnx_ref = tnx_ref;
	}


	public StringField getTnx_fiu_adv_sign() {
		return tnx_fiu_adv_sign;
	}


	public void setTnx_fiu_adv_sign(StringField tnx_fiu_adv_sign) {
		this.tnx_fiu_adv_sign = tnx_fiu_adv_sign;
	}


	public AmountField getTnx_fiu_adv() {
		return tnx_fiu_adv;
	}


	public void setTnx_fiu_adv(AmountField tnx_fiu_adv) {
		this.tnx_fiu_adv = tnx_fiu_adv;
	}


	public StringField getTnx_cca_adv_sign() {
		return tnx_cca_adv_sign;
	}


	public void setTnx_cca_adv_sign(StringField tnx_cca_adv_sign) {
		this.tnx_cca_adv_sign = tnx_cca_adv_sign;
	}


	public AmountField getTnx_cca_adv() {
		return tnx_cca_adv;
	}


	public void setTnx_cca_adv(AmountField tnx_cca_adv) {
		this.tnx_cca_adv = tnx_cca_adv;
	}
	
	

	public StringField getDescription1() {
		return description1;
	}


	public void setDescription1(StringField description1) {
		this.description1 = description1;
	}
	
	



	public StringField getDescription2() {
		return description2;
	}


	public void setDescription2(StringField description2) {
		this.description2 = description2;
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


	public StringField getClosing_cca_sign() {
		return closing_cca_sign;
	}


	public void setClosing_cca_sign(StringField closing_cca_sign) {
		this.closing_cca_sign = closing_cca_sign;
	}


	public AmountField getClosing_cca() {
		return closing_cca;
	}


	public void setClosing_cca(AmountField closing_cca) {
		this.closing_cca = closing_cca;
	}

	
	public TransactionIdField getTnx_id() {
		return tnx_id;
	}


	public void setTnx_id(TransactionIdField tnx_id) {
		this.tnx_id = tnx_id;
	}


	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<client_tnx_info>");
		// The base class builds the inner markup for the given language, and this method only adds
		// the enclosing element. For example, base output <a/> becomes
		// <client_tnx_info><a/></client_tnx_info>.
		xmlString.append(super.toXML(language));
		xmlString.append("</client_tnx_info>");
		return xmlString.toString();
	}


	@Override
	public IdField getKey() {
		return null;
	}


	@Override
	public void setKey(IdField referenceId) {
		
	}
	
	/**
	 * Returns a raw List of new FAClientTransaction objects, one per row whose client_code and
	 * account_type equal the arguments, in the order the database returns them. No matching rows
	 * gives an empty list. tnx_id, company_id and brch_code are left as the constructor made them.
	 */
	public List retrieveByAccountTypeClientCode(String accountType, String clientCode) throws GTPException{

		List faClientTransactionsList = new ArrayList();

		 
		Connection con = null;
		try{
			// The pooled connection taken here is handed back in the finally block whether the
			// query succeeds or throws.
			con = PoolBrokerService.getConnection();
			Criteria criteria=new Criteria();
			// Thirty-one columns are selected, and their order here fixes the positions read back
			// below. Entity sits at 28 and client_short_name at 31, unlike the field declaration
			// order. Adding, removing or reordering a column means renumbering every later
			// getValue call.
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.main_bank_abbv_name");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.client_code");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.short_name");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.account_type");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.account_type_des");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.adv_currency");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.adv_currency_name");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.capt_fiu_sign");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.capt_fiu");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.capt_cca_sign");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.capt_cca");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.opening_fiu_sign");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.opening_fiu");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.opening_cca_sign");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.opening_cca");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.closing_fiu_sign");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.closing_fiu");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.value_date");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_type");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_ref");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_fiu_adv_sign");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_fiu_adv");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_cca_adv_sign");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.tnx_cca_adv");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.description1");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.description2");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.processing_date");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.entity");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.closing_cca_sign");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.closing_cca");
			criteria.addSelectColumn("GTP_FA_CLIENT_TNX.client_short_name");
					
			// Both conditions are equality tests combined with AND, matching getKeys.
			criteria.add("GTP_FA_CLIENT_TNX.client_code",clientCode);
			criteria.add("GTP_FA_CLIENT_TNX.account_type",accountType);
			
			// BasePeer.doSelect returns Village Record objects, whose getValue positions start at
			// 1, not 0.
			List rows = BasePeer.doSelect(criteria,con);
			
			Record row;
	
			for (int i=0; i < rows.size(); i++){
				row = (Record) rows.get(i);
	
				// Each row gets a fresh instance, so the default constructor's field objects are
				// filled in place through the getters rather than replaced.
				FAClientTransaction faClientTransaction = new FAClientTransaction();
				 
				 // Index 1 is the first selected column, main_bank_abbv_name. Strings go through
				 // asString, amounts through asBigDecimal and the two dates through asTimestamp.
				 faClientTransaction.getMain_bank_abbv_name().setValue(row.getValue(1).asString());
				 faClientTransaction.getClient_code().setValue(row.getValue(2).asString());
				 faClientTransaction.getShort_name().setValue(row.getValue(3).asString());
				 faClientTransaction.getAccount_type().setValue(row.getValue(4).asString());
				 faClientTransaction.getAccount_type_des().setValue(row.getValue(5).asString());
				 faClientTransaction.getAdv_currency().setValue(row.getValue(6).asString());
				 faClientTransaction.getAdv_currency_name().setValue(row.getValue(7).asString());
				 faClientTransaction.getCapt_fiu_sign().setValue(row.getValue(8).asString());
				 faClientTransaction.getCapt_fiu().setValue(row.getValue(9).asBigDecimal());
				 faClientTransaction.getCapt_cca_sign().setValue(row.getValue(10).asString());
				 faClientTransaction.getCapt_cca().setValue(row.getValue(11).asBigDecimal());
				 faClientTransaction.getOpening_fiu_sign().setValue(row.getValue(12).asString());
				 faClientTransaction.getOpening_fiu().setValue(row.getValue(13).asBigDecimal());
				 faClientTransaction.getOpening_cca_sign().setValue(row.getValue(14).asString());
				 faClientTransaction.getOpening_cca().setValue(row.getValue(15).asBigDecimal());
				 faClientTransaction.getClosing_fiu_sign().setValue(row.getValue(16).asString());
				 faClientTransaction.getClosing_fiu().setValue(row.getValue(17).asBigDecimal());
				 faClientTransaction.getValue_date().setValue(row.getValue(18).asTimestamp());
				 faClientTransaction.getTnx_type().setValue(row.getValue(19).asString());
				 faClientTransaction.getTnx_ref().setValue(row.getValue(20).asString());
				 faClientTransaction.getTnx_fiu_adv_sign().setValue(row.getValue(21).asString());
				 faClientTransaction.getTnx_fiu_adv().setValue(row.getValue(22).asBigDecimal());
				 faClientTransaction.getTnx_cca_adv_sign().setValue(row.getValue(23).asString());
				 faClientTransaction.getTnx_cca_adv().setValue(row.getValue(24).asBigDecimal());
				 faClientTransaction.getDescription1().setValue(row.getValue(25).asString());
				 faClientTransaction.getDescription2().setValue(row.getValue(26).asString());
				 faClientTransaction.getProcessing_date().setValue(row.getValue(27).asTimestamp());
				 // entity, an inherited field, is filled from position 28 because it was selected
				 // right after processing_date.
				 faClientTransaction.getEntity().setValue(row.getValue(28).asString());
				 faClientTransaction.getClosing_cca_sign().setValue(row.getValue(29).asString());
				 faClientTransaction.getClosing_cca().setValue(row.getValue(30).asBigDecimal());
				 // Position 31 is the last selected column, so this read must stay in step with
				 // the final addSelectColumn call.
				 faClientTransaction.getClient_short_name().setValue(row.getValue(31).asString());
				 
				faClientTransactionsList.add(faClientTransaction);
			}
			// The return happens inside the try, so the finally still releases the connection
			// before the caller receives the list.
			return faClientTransactionsList;
			}
		catch(Exception e){
			// Any exception from the connection, the query or the row reads reaches the caller
			// only as a GTPException wrapping it.
			throw new GTPException(e);
		}
		finally{
			PoolBrokerService.releaseConnection(con);
		}
		
	}
}
