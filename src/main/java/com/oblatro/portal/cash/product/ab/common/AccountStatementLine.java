/*
 * Represents one line of an account statement as a BulkObject. Public field objects hold the
 * column values, and the base class gets the table names, the two-part key and the object-data
 * flag from the overrides here. The constructor sets up those fields through the base class.
 * process can replace line_id with the id of an existing line in the same statement that carries
 * the same back-office transaction id, then calls saveIntoDB. initialize loads a line by its keys,
 * and toXML wraps the base class XML in an account_statement_line element.
 */
package com.oblatro.portal.cash.product.ab.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountStatementLine extends BulkObject {
	private static final Logger LOG = LoggerFactory.getLogger(AccountStatementLine.class);
	
	/**
	 * Takes the next value of the GTP_STATEMENT_LINE_SEQ sequence through Utils.getNextId and
	 * wraps it in an Integer. Any exception becomes a GTPException labelled "Statement". The id is
	 * only returned and not assigned, so the caller must put it into line_id.
	 */
	public static Integer generateId() throws GTPException {
		try {
			return new Integer(Utils.getNextId("GTP_STATEMENT_LINE_SEQ"));
		} catch (Exception e) {
			throw new GTPException("Statement", e);
		}
	}
	/**
	 * statement_id and line_id form the key returned by getKeys, and isEmpty and isValid test only
	 * these two fields.
	 */
	public IdField statement_id = new IdField();
	public IdField line_id = new IdField();
	public DateField post_date = new DateField();
	public DateField value_date = new DateField();
	public CurrencyField cur_code = new CurrencyField();
	/**
	 * The argument is the name of the currency field declared above. deposit, withdrawal and both
	 * running balances all pass the same name.
	 */
	public AmountField deposit = new AmountField("cur_code");
	public AmountField withdrawal = new AmountField("cur_code");
	public StringField tnx_type = new StringField();
	public StringField cust_ref_id = new StringField(60);
	public StringField bo_ref_id = new StringField(60);
	public StringField bo_tnx_id = new StringField(20);
	public StringField supplementary_details = new StringField(34);
	public StringField entry_type = new StringField();
	public StringField description = new StringField(500);
	public AmountField runbal_booked = new AmountField("cur_code");
	public AmountField runbal_cleared = new AmountField("cur_code");
	public StringField cheque_number = new StringField(20);
	public StringField branch_teller = new StringField(20);
	public StringField reference_1 =   new StringField(65);
	public StringField reference_2 =   new StringField(65);
	public StringField reference_3 =   new StringField(65);
	public StringField reference_4 =   new StringField(65);
	public StringField reference_5 =   new StringField(65);


	/**
	 * initAllFields runs after every field initializer above has run, so the base class sees field
	 * objects that already exist.
	 */
	public AccountStatementLine() {
		super();
		initAllFields();
	}

	public String getAuditType() {
		return "12";
	}

	public StringField getBo_ref_id() {
		return bo_ref_id;
	}

	public StringField getBo_tnx_id() {
		return bo_tnx_id;
	}

	public StringField getBranch_teller() {
		return branch_teller;
	}

	public StringField getCheque_number() {
		return cheque_number;
	}

	public CurrencyField getCur_code() {
		return cur_code;
	}

	public StringField getCust_ref_id() {
		return cust_ref_id;
	}

	/* Non Java-doc
	 * @see com.oblatro.portal.common.bulk.BulkObject#getDatabaseTableName()
	 */
	public String getDatabaseTableName() {
		return "GTP_ACCOUNT_STATEMENT_LINE";
	}

	public AmountField getDeposit() {
		return deposit;
	}

	public StringField getDescription() {
		return description;
	}

	public StringField getEntry_type() {
		return entry_type;
	}

	/* Non Java-doc
	 * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
	 */
	public ArrayList getKeys() {
		// Returns a new list on each call, with statement_id first and then line_id.
		ArrayList arrayOfKeys = new ArrayList();
		arrayOfKeys.add("statement_id");
		arrayOfKeys.add("line_id");
		return arrayOfKeys;
	}

	public IdField getLine_id() {
		return line_id;
	}

	/* Non Java-doc
	 * @see com.oblatro.portal.common.bulk.BulkObject#getObjectDataTableName()
	 */
	public String getObjectDataTableName() {
		return "GTP_ACCT_STMT_LINE_OBJECTDATA";
	}

	public DateField getPost_date() {
		return post_date;
	}
	
	public StringField getReference_1() {
		return reference_1;
	}

	public StringField getReference_2() {
		return reference_2;
	}

	public StringField getReference_3() {
		return reference_3;
	}

	public StringField getReference_4() {
		return reference_4;
	}

	public StringField getReference_5() {
		return reference_5;
	}
	
	
	public AmountField getRunbal_booked() {
		return runbal_booked;
	}
	/**
	 * @return Returns the runbal_cleared.
	 */
	public AmountField getRunbal_cleared() {
		return runbal_cleared;
	}
		/**
	 * @return Returns the statement_id.
	 */
	public IdField getStatement_id() {
		return statement_id;
	}

	public StringField getSupplementary_details() {
		return supplementary_details;
	}

		/* Non Java-doc
	 * @see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
	 */
	protected boolean hasObjectData() {
		// Returning true tells the base class that this object also has object data, kept in the
		// table named by getObjectDataTableName.
		return true;
	}

	public StringField getTnx_type() {
		return tnx_type;
	}




	public DateField getValue_date() {
		return value_date;
	}

	public AmountField getWithdrawal() {
		return withdrawal;
	}

	/* Non Java-doc
	 * @see com.oblatro.portal.common.bulk.BulkObject#initialize(Map)
	 */
	protected void initialize(Map keys) throws com.oblatro.portal.common.tracer.GTPException {
		// Both steps belong to the base class: getReferences turns the key map into references,
		// and retrieveFromDB fills this object's fields from them.
		retrieveFromDB(getReferences(keys));
	}

	/* Non Java-doc
	 * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
	 */
	public boolean isEmpty() {
		// True when either key part is null. isValid below returns the exact opposite for every
		// combination of the two.
		if (this.statement_id.isNull() || this.line_id.isNull()) {
			return true;
		} else {
			return false;
		}
	}

	/* Non Java-doc
	 * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
	 */
	public boolean isValid() {
		if (!this.statement_id.isNull() && !this.line_id.isNull()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reuses the line id of an existing line with the same back-office
	 * transaction id (when duplicate checking is enabled), then saves.
	 * @throws Exception
	 */
	public void process() throws Exception {
		// The lookup runs only when the global duplicate check is on and bo_tnx_id holds a value.
		// statement_id must already name the target statement, because the query binds it.
		if(DefaultResourceProvider.ENABLE_BOTNXID_DUPLICATES_CHECK && !bo_tnx_id.isNull()){
			setLineIdFromBoTnxId(bo_tnx_id.getValue());
		}
		// The save runs whether or not a matching line was found. If the lookup throws, the
		// exception leaves process before anything is saved.
		this.saveIntoDB();
	}
	
	public void setBo_ref_id(StringField bo_ref_id) {
		this.bo_ref_id = bo_ref_id;
	}

	public void setBo_tnx_id(StringField bo_tnx_id) {
		this.bo_tnx_id = bo_tnx_id;
	}

	public void setBranch_teller(StringField branch_teller) {
		this.branch_teller = branch_teller;
	}

	public void setCheque_number(StringField cheque_number) {
		this.cheque_number = cheque_number;
	}

	public void setCur_code(CurrencyField cur_code) {
		this.cur_code = cur_code;
	}

	public void setCust_ref_id(StringField cust_ref_id) {
		this.cust_ref_id = cust_ref_id;
	}

	public void setDeposit(AmountField deposit) {
		this.deposit = deposit;
	}

	public void setDescription(StringField description) {
		this.description = description;
	}

	public void setEntry_type(StringField statement_entry_type) {
		this.entry_type = statement_entry_type;
	}

	public void setLine_id(IdField line_id) {
		this.line_id = line_id;
	}

	/**
	 * Opens a pooled connection and runs GET_STATEMENT_LINE_WITH_BO_TNX_ID with the transaction id
	 * and the statement id as parameters. When a row matches, line_id is replaced with a new
	 * IdField built from that row's LINE_ID. The resources are always closed or released
	 * afterwards.
	 */
	public void setLineIdFromBoTnxId(String boTnxId) throws Exception
	{
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rset = null;

		try {
			connection = PoolBrokerService.getConnection();
			PoolBrokerService.getDBAdapter();

			statement = connection.prepareStatement(GET_STATEMENT_LINE_WITH_BO_TNX_ID);
			statement.setString(1, boTnxId);
			// The statement id is bound in its string form. The query compares STATEMENT_ID with
			// this text value.
			statement.setString(2, String.valueOf(this.statement_id.getValue()));
			rset = statement.executeQuery();
			// The lookup matches on BO_TNX_ID within this line's statement, and statement_id is
			// left as it was. With no match, line_id is unchanged. With several matches, the first
			// row returned is used, and the query sets no order.
			if (rset.next()) {
				// setLine_id puts in a new IdField object instead of changing the old one, so
				// other code holding the earlier line_id object does not see the change.
				this.setLine_id(new IdField(rset.getInt(1)));
			}
		}
		catch (Exception e) {
			// The error is logged with the transaction id and then thrown again unchanged, so the
			// caller still receives the original exception.
			LOG.error("Error on getLineIdFromBoTnxId with bo_tnx_id " + boTnxId , e);
			throw e;
		} finally {
			// The result set, the statement and the connection are each closed in their own try
			// block. A failure on one is only logged and does not stop the others from closing,
			// and it never replaces an exception that is already being thrown.
			if(rset != null) {
				try {
					rset.close();
				} catch (Exception e){
					LOG.error("Exception while closing the resultset", e);
				}
			}
			if (statement != null) {
				try{
					statement.close();
				} catch(SQLException e){
					LOG.error("Low level error " + boTnxId, e);
				}
			}
			try {
				// releaseConnection is called even when getConnection failed and connection is
				// still null.
				PoolBrokerService.releaseConnection(connection);
			}
			catch (Exception e) {
				LOG.error("Low level error " + boTnxId, e);
			}
		}
	}

	public void setPost_date(DateField post_date) {
		this.post_date = post_date;
	}

	public void setReference_1(StringField string) {
		reference_1 = string;
	}

	public void setReference_2(StringField string) {
		reference_2 = string;
	}

	public void setReference_3(StringField string) {
		reference_3 = string;
	}

	public void setReference_4(StringField string) {
		reference_4 = string;
	}

	public void setReference_5(StringField string) {
		reference_5 = string;
	}
	
	/**
	 * @param statement_line_runbal_booked
	 */
	public void setRunbal_booked(AmountField statement_line_runbal_booked) {
		this.runbal_booked = statement_line_runbal_booked;
	}
	/**
	 * @param statement_line_runbal_cleared The runbal_cleared to set.
	 */
	public void setRunbal_cleared(AmountField statement_line_runbal_cleared) {
		this.runbal_cleared = statement_line_runbal_cleared;
	}
	/**
	 * @param statement_id The statement_id to set.
	 */
	public void setStatement_id(IdField statement_id) {
		this.statement_id = statement_id;
	}
	public void setSupplementary_details(StringField supplementary_details) {
		this.supplementary_details = supplementary_details;
	}
	public void setTnx_type(StringField tnx_type) {
		this.tnx_type = tnx_type;
	}

	public void setValue_date(DateField value_date) {
		this.value_date = value_date;
	}

	public void setWithdrawal(AmountField withdrawal) {
		this.withdrawal = withdrawal;
	}

	/**
	 * The base class supplies the inner XML for the fields, and this method only adds the outer
	 * account_statement_line element around it.
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append("<account_statement_line>");
		xmlString.append(super.toXML(language));
		xmlString.append("</account_statement_line>");
	    return xmlString.toString();
	}
	/**
	 * The query selects only LINE_ID, which setLineIdFromBoTnxId reads as column 1.
	 */
	private static final String GET_STATEMENT_LINE_WITH_BO_TNX_ID = "SELECT LINE_ID FROM " +
	"GTP_ACCOUNT_STATEMENT_LINE where BO_TNX_ID = ? and STATEMENT_ID = ?";
}
