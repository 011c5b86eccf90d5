/*
 * Represents an account statement header mapped to GTP_ACCOUNT_STATEMENT, together with its
 * balances and statement lines held in two in-memory lists. fillFileWith fills those lists from a
 * map keyed by fully qualified class name, giving each child an id when it has none. process()
 * first saves the header, optionally deleting stored lines from a given date, then copies the
 * header's statement_id onto every child and calls each child's process(). saveIntoDB draws a new
 * statement_id from GTP_STATEMENT_SEQ whenever it is null, and toXML nests the children's XML
 * inside the header's.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains the details of an Account statement,
 * with its balances and statement lines.
 */
public class AccountStatement extends BulkObject implements BulkObjectHolder {

	/**
	 * Method to get a primary key.
	 */
	public static Integer generateId() throws GTPException {
			
			try {
				return new Integer(Utils.getNextId("GTP_STATEMENT_SEQ"));
			} catch (Exception e) {
				throw new GTPException("Statement", e);
			}
		}
		
	public IdField statement_id = new IdField();
	public IdField account_id = new IdField();	
	public StringField brch_code = new StringField(5);
	public CodeField type = new CodeField("N423");
	
	public IdField idx = new IdField();
	public IdField seq_idx = new IdField();
	
	public StringField description = new StringField(255);
	public DateField value_date = new DateField();
	
	/**
	 * Both lists start empty, are appended to by fillFileWith and can be replaced wholesale by
	 * their setters.
	 */
	public ArrayList<AccountBalance> listOfBalances = new ArrayList<AccountBalance>();
	public ArrayList<AccountStatementLine> listOfStatementLines = new ArrayList<AccountStatementLine>();

	public AccountStatement() {
		super();
		initAllFields();
	}
	
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
		//Complete AccountStatement with AccountBalance 
		if (bulkObjects.get("com.oblatro.portal.cash.product.ab.common.AccountBalance")!= null){
			// A missing map entry skips that child type; a present value must be a List of the
			// matching class or the casts throw ClassCastException.
			for (Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.cash.product.ab.common.AccountBalance")).iterator();ite.hasNext();) {
				AccountBalance acctBalance = (AccountBalance)ite.next();
				// Existing ids are kept and only null ids are drawn from the sequence. The lists
				// are appended to, never cleared, so calling fillFileWith twice with the same map
				// adds each child twice.
				if (acctBalance.getBalance_id().isNull()){
					acctBalance.getBalance_id().setValue(AccountBalance.generateId());
				}
				this.getListOfBalances().add(acctBalance);
			}
		}
		//Complete AccountStatement with AccountStatementLine 
		if (bulkObjects.get("com.oblatro.portal.cash.product.ab.common.AccountStatementLine")!= null){
			for (Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.cash.product.ab.common.AccountStatementLine")).iterator();ite.hasNext();) {
				AccountStatementLine line = (AccountStatementLine)ite.next();
				if (line.getLine_id().isNull()){
					line.getLine_id().setValue(AccountStatementLine.generateId());
				}
				this.getListOfStatementLines().add(line);
			}
		}
	}

	
	public IdField getAccount_id() {
		return account_id;
	}
	
	public String getAuditType() {
		return "12";
	}
	  
	public StringField getBrch_code() {
		return brch_code;
	}
	
	/**
	 *
	 * @see BulkObject#getDatabaseTableName()
	 *
	 * 
	 */
	public String getDatabaseTableName() {
		return "GTP_ACCOUNT_STATEMENT";
	}
	
	public StringField getDescription() {
		return description;
	}
	
	public IdField getIdx() {
		return idx;
	}
	/**
	 *
	 * @see BulkObject#getKeys()
	 *
	 * 
	 */
	public List getKeys() {
		// These two names are the keys initialize passes to getReferences, and isEmpty and isValid
		// check the same pair.
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("statement_id");
		arrayOfKeys.add("account_id");
		return arrayOfKeys;
	}
	
	public ArrayList<AccountBalance> getListOfBalances() {
		return listOfBalances;
	}
	
	public ArrayList<AccountStatementLine> getListOfStatementLines() {
		return listOfStatementLines;
	}
	
	
	
	public IdField getSeq_idx() {
		return seq_idx;
	}

	public IdField getStatement_id() {
		return statement_id;
	}
	
	public CodeField getType() {
		return type;
	}

	public DateField getValue_date() {
		return value_date;
	}
	
		
	/**
	 *
	 * @see BulkObject#initialize(Map)
	 *
	 * 
	 */
	protected void initialize(Map keys) throws GTPException {
		this.retrieveFromDB(getReferences(keys));
	
	
	}
	
	public boolean isEmpty() {
		if (statement_id.isNull() || account_id.isNull())
			return true;
		else
			return false;
	}
	
	/**
	 *
	 * @see BulkObject#isValid()
	 *
	 * 
	 */
	public boolean isValid() {
		boolean valid = true;
		
		// Both key fields and type must be set; branch code, description and value date are not
		// checked.
		if (statement_id.isNull()||account_id.isNull())
			valid = false;
		
		if(type.isNull()){
			valid = false;
		}
		
		if (valid)
			return true;
		
		return false;
	}

	public void setAccount_id(IdField string) {
		account_id = string;
	}
	
	public void setBrch_code(StringField string) {
		brch_code = string;
	}

	public void setDescription(StringField string) {
		description = string;
	}

	public void setIdx(IdField number) {
		idx = number;
	}
	
	public void setListOfBalances(ArrayList<AccountBalance> listOfBalances) {
		this.listOfBalances = listOfBalances;
	}
	
	public void setListOfStatementLines(ArrayList<AccountStatementLine> listOfStatementLines) {
		this.listOfStatementLines = listOfStatementLines;
	}
	
	
	public void setSeq_idx(IdField seq_number) {
		seq_idx = seq_number;
	}

	public void setStatement_id(IdField statement_id) {
		this.statement_id = statement_id;
	}
	
	public void setType(CodeField field) {
		type = field;
	}

	public void setValue_date(DateField date) {
		value_date = date;
	}
	
	/**
	 * @see BulkObject#toXML(String)
	 */
	public String toXML(String language) {
		
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<account_statement>");
		// The header's own fields come first, then all balances and then all lines; empty lists
		// still produce their open and close tags.
		xmlString.append(super.toXML(language));
		xmlString.append("<account_balances>");
		for(Iterator ite = this.getListOfBalances().iterator(); ite.hasNext();) {
			xmlString.append(((AccountBalance)ite.next()).toXML(language));
		} 
		xmlString.append("</account_balances>");
		xmlString.append("<account_statement_lines>");
		for(Iterator ite = this.getListOfStatementLines().iterator(); ite.hasNext();) {
			xmlString.append(((AccountStatementLine)ite.next()).toXML(language));
		} 
		xmlString.append("</account_statement_lines>");
		xmlString.append("</account_statement>");
		return xmlString.toString();
	}

	public void process() throws Exception{
		// Three cases: with a statement_id, lines may first be deleted and the header is saved;
		// with only an account_id, saveIntoDB generates a new statement_id; with neither, nothing
		// is saved. For example, statement_id 42 with a remove_from_date value deletes stored
		// lines of statement 42 posted on or after that date, then saves the header.
		if(statement_id.getValue() != null){
			// remove_from_date is looked up through getObjectData rather than as a declared field,
			// and the delete runs only when both the field and its value are present.
			if(this.getObjectData().getField("remove_from_date") != null){
				Object removeFromDateValue = this.getObjectData().getField("remove_from_date").getValue();
			if(removeFromDateValue != null) {
				String removeFromDate = removeFromDateValue.toString();	
				executeDeleteLineFromDate(statement_id.getValue(),removeFromDate);
			}
		}
			saveIntoDB();
		}else{
			if(account_id.getValue() != null){
				saveIntoDB();
			}
		}
		// This runs after the header save, so a statement_id generated there reaches every child;
		// it runs in all three cases, so with no saved header the children receive a null
		// statement_id.
		for (AccountBalance bulk : listOfBalances) {
			bulk.getStatement_id().setValue(statement_id.getValue());
			bulk.process();
		}
		for (AccountStatementLine bulk : listOfStatementLines) {
			bulk.getStatement_id().setValue(statement_id.getValue());
			bulk.process();
		}
	}
	
	/**
	 *
	 * @see BulkObject#saveIntoDB()
	 *
	 * 
	 */
	public void saveIntoDB() throws GTPException {
			// Generating the id before super.saveIntoDB means the row is written with an id, which
			// process() then passes to the children.
			if (getStatement_id().isNull()) {
				getStatement_id().setValue(AccountStatement.generateId());
			}
			super.saveIntoDB();
	}
	/**
	 * Removes every line of one statement whose POST_DATE is on or after the given timestamp;
	 * lines dated earlier are kept.
	 */
	private static final String STATEMENT_LINE_DELETE_FROM_DATE = "DELETE " +
	"FROM GTP_ACCOUNT_STATEMENT_LINE where STATEMENT_ID = ? and POST_DATE >= ?";

	private static final Logger LOG = LoggerFactory.getLogger(AccountStatement.class);
	public void executeDeleteLineFromDate(Integer statementId,String fromDate) throws Exception {
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = PoolBrokerService.getConnection();
			PoolBrokerService.getDBAdapter();
			
			statement = connection.prepareStatement(STATEMENT_LINE_DELETE_FROM_DATE);
			// The statement id is bound as a BigDecimal built from the Integer, and the date
			// string goes through ConvertTools before binding.
			statement.setBigDecimal(1, BigDecimal.valueOf(statementId));
			statement.setTimestamp(2, ConvertTools.stringDateToTimestamp(fromDate));
	
			statement.executeUpdate();
		
		} catch(Exception objBaseException) {
			// Logs with the statement id and rethrows the same exception, so process() stops
			// before the header is saved.
			LOG.error("Error on execute delete line from date " + statementId, objBaseException);
			throw objBaseException;
		} finally {
			// Close and release errors are only logged, so they never replace an exception already
			// thrown from the try block.
			if (statement != null) {
				try {
					statement.close();
				} catch (SQLException e) {
					LOG.error("Low level error " + statementId, e);
				}
			}
			try {
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception objBaseException) {
				LOG.error("Low level error " + statementId, objBaseException);
			}
		}
	}
}
