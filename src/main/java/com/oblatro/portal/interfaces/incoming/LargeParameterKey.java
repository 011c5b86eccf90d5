/*
 * Holds one key row of a large parameter table, bound for GTP_LARGE_PARAM_KEY, together with the
 * LargeParameterData rows that belong to it, and offers static lookups against the company and
 * customer reference tables. A bulk loader hands child rows in through fillFileWith, which appends
 * them to largeParamData. process then saves this key and afterwards saves each child, stamping it
 * with this key's param_id value first, so children must be added before process runs. The three
 * static retrieve methods each borrow a pooled connection, run one parameterised query and give
 * the connection back in a finally block.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LargeParameterKey extends BulkObject implements BulkObjectHolder {

	private static final Logger LOG = LoggerFactory.getLogger(LargeParameterKey.class);

    private static final long serialVersionUID = 8948622115444262216L;
	
    /**
     * brch_code, company_id, key_1 and parm_id are the four fields that isEmpty checks. No other
     * method in this class reads the remaining keys or wild_card_ind.
     */
    public StringField brch_code = new StringField();

    public StringField company_id = new StringField();

    /**
     * parm_id and param_id are separate fields. parm_id feeds getAuditItem_Id1, while param_id is
     * the one named by getKeys and copied into each child row by process.
     */
    public StringField parm_id = new StringField();

    public StringField param_id = new StringField();

    public StringField key_1 = new StringField();

    public StringField key_2 = new StringField();

    public StringField key_3 = new StringField();

    public StringField key_4 = new StringField();

    public StringField key_5 = new StringField();

    public StringField key_6 = new StringField();

    public StringField key_7 = new StringField();

    public StringField key_8 = new StringField();

    public StringField key_9 = new StringField();

    public StringField key_10 = new StringField();

    public StringField key_11 = new StringField();

    public StringField key_12 = new StringField();

    public StringField key_13 = new StringField();

    public StringField key_14 = new StringField();

    public StringField key_15 = new StringField();

    public StringField key_16 = new StringField();

    public StringField key_17 = new StringField();

    public StringField key_18 = new StringField();

    public StringField key_19 = new StringField();

    public StringField key_20 = new StringField();

    public StringField wild_card_ind = new StringField();

    /**
     * Child rows that process saves after this key. fillFileWith appends to this list, and
     * getLargeParamData(ArrayList) replaces it outright.
     */
    public ArrayList<LargeParameterData> largeParamData = new ArrayList<LargeParameterData>();

    public StringField getBrch_code() {
        return brch_code;
    }

    public void setBrch_code(StringField brch_code) {
        this.brch_code = brch_code;
    }

    public StringField getCompany_id() {
        return company_id;
    }

    public void setCompany_id(StringField company_id) {
        this.company_id = company_id;
    }

    public StringField getParm_id() {
        return parm_id;
    }

    public void setParm_id(StringField parm_id) {
        this.parm_id = parm_id;
    }

    public StringField getParam_id() {
        return param_id;
    }

    public void setParam_id(StringField param_id) {
        this.param_id = param_id;
    }

    public StringField getKey_1() {
        return key_1;
    }

    public void setKey_1(StringField key_1) {
        this.key_1 = key_1;
    }

    public StringField getKey_2() {
        return key_2;
    }

    public void setKey_2(StringField key_2) {
        this.key_2 = key_2;
    }

    public StringField getKey_3() {
        return key_3;
    }

    public void setKey_3(StringField key_3) {
        this.key_3 = key_3;
    }

    public StringField getKey_4() {
        return key_4;
    }

    public void setKey_4(StringField key_4) {
        this.key_4 = key_4;
    }

    public StringField getKey_5() {
        return key_5;
    }

    public void setKey_5(StringField key_5) {
        this.key_5 = key_5;
    }

    public StringField getKey_6() {
        return key_6;
    }

    public void setKey_6(StringField key_6) {
        this.key_6 = key_6;
    }

    public StringField getKey_7() {
        return key_7;
    }

    public void setKey_7(StringField key_7) {
        this.key_7 = key_7;
    }

    public StringField getKey_8() {
        return key_8;
    }

    public void setKey_8(StringField key_8) {
        this.key_8 = key_8;
    }

    public StringField getKey_9() {
        return key_9;
    }

    public void setKey_9(StringField key_9) {
        this.key_9 = key_9;
    }

    public StringField getKey_10() {
        return key_10;
    }

    public void setKey_10(StringField key_10) {
        this.key_10 = key_10;
    }

    public StringField getKey_11() {
        return key_11;
    }

    public void setKey_11(StringField key_11) {
        this.key_11 = key_11;
    }

    public StringField getKey_12() {
        return key_12;
    }

    public void setKey_12(StringField key_12) {
        this.key_12 = key_12;
    }

    public StringField getKey_13() {
        return key_13;
    }

    public void setKey_13(StringField key_13) {
        this.key_13 = key_13;
    }

    public StringField getKey_14() {
        return key_14;
    }

    public void setKey_14(StringField key_14) {
        this.key_14 = key_14;
    }

    public StringField getKey_15() {
        return key_15;
    }

    public void setKey_15(StringField key_15) {
        this.key_15 = key_15;
    }

    public StringField getKey_16() {
        return key_16;
    }

    public void setKey_16(StringField key_16) {
        this.key_16 = key_16;
    }

    public StringField getKey_17() {
        return key_17;
    }

    public void setKey_17(StringField key_17) {
        this.key_17 = key_17;
    }

    public StringField getKey_18() {
        return key_18;
    }

    public void setKey_18(StringField key_18) {
        this.key_18 = key_18;
    }

    public StringField getKey_19() {
        return key_19;
    }

    public void setKey_19(StringField key_19) {
        this.key_19 = key_19;
    }

    public StringField getKey_20() {
        return key_20;
    }

    public void setKey_20(StringField key_20) {
        this.key_20 = key_20;
    }

    public StringField getWild_card_ind() {
        return wild_card_ind;
    }

    public void setWild_card_ind(StringField wild_card_ind) {
        this.wild_card_ind = wild_card_ind;
    }

    @Override
    public List getKeys() {
        // Only param_id is reported as a key, in a fresh list built on each call.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("param_id");
        return arrayOfKeys;
    }

    public String getAuditType() {
        // The audit type is the fixed code "09", the same value Parameter returns.
        return "09";
    }

    /**
     * The iterator walks the live list, so removing through it removes from largeParamData itself.
     */
    public Iterator<LargeParameterData> largeParamDatas() {
        return largeParamData.iterator();
    }

    public ArrayList<LargeParameterData> getLargeParamData() {
        return largeParamData;
    }

    /**
     * Although the name starts with get, this overload stores the given list reference in place of
     * the current one. Later changes to the caller's list therefore show up here.
     */
    public void getLargeParamData(ArrayList<LargeParameterData> listOfLargeParamData) {
        this.largeParamData = listOfLargeParamData;
    }

    public String getAuditItem_Id1() {
        return getParm_id().getValue();
    }

    public String getDatabaseTableName() {
        return "GTP_LARGE_PARAM_KEY";
    }

    public boolean isEmpty() {
        // The row counts as non-empty only when all four fields are set. For example, with
        // company, branch and parm_id filled but key_1 null, the condition fails and isEmpty
        // returns true.
        if (!company_id.isNull() && !brch_code.isNull() && !key_1.isNull() && !parm_id.isNull()) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isValid() {
        return !isEmpty();
    }

    /**
     * Only logs at debug level; the keys map is ignored.
     */
    protected void initialize(Map keys) throws GTPException {
        LOG.debug("initialize method");
    }

    public void process() throws Exception {
        try {
            // The key is saved before any child, so if saving the key throws, no child save is
            // attempted.
            saveIntoDB();
            for (LargeParameterData paramData : largeParamData) {
                // Each child's param_id is overwritten with this key's value just before that
                // child's own save. This method does nothing to undo rows saved earlier if a later
                // child fails.
                paramData.getParam_id().setValue(this.getParam_id().getValue());
                paramData.saveIntoDB();
            }
        } catch (GTPException gtpException) {
            // A GTPException is rethrown unchanged, so only other exception types get wrapped
            // below.
            throw gtpException;
        } catch (Exception e) {
            String error = "Save LargeParamKey";
            throw new GTPException(null, "Save LargeParamKey", e);
        }
    }

    public String generateId() throws GTPException {
		String paramId = null;
		try {
			// The next value of the gtp_param_seq sequence becomes a decimal string; for example,
			// 42 turns into "42". Any failure is wrapped in a GTPException.
			paramId = Integer.toString(Utils.getNextId("gtp_param_seq"));
		} catch (Exception e) {
			throw new GTPException(null, "LargeParameterData.generateId", e);
		}
		return paramId;
	}

	public void fillFileWith(Map<String, Object> bulkObjects)
			throws GTPException {
		// Child rows are looked up under the fully qualified LargeParameterData class name. A
		// missing or null entry leaves largeParamData untouched, and a value that is not a List
		// fails with a ClassCastException at the cast.
		if (bulkObjects
				.get("com.oblatro.portal.interfaces.incoming.LargeParameterData") != null) {
			Iterator<LargeParameterData> ite = ((List<LargeParameterData>) bulkObjects
					.get("com.oblatro.portal.interfaces.incoming.LargeParameterData"))
					.iterator();
			while (ite.hasNext()) {
				LargeParameterData paramData = ite.next();
				// Rows are appended, not replaced, so calling this twice with the same map adds
				// each row twice.
				getLargeParamData().add(paramData);
			}
		}

	}
    /**
     * Looks up COMPANY_ID for an abbreviated name. It throws both when the query fails and when no
     * row, or only a NULL value, comes back.
     */
    public static String retrieveCompanyIdFromAbbvName(String abbv_name) throws Exception {
		String result = null;
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		try {
			connection = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append("select COMPANY_ID from ")
			.append("GTP_COMPANY")
			.append(" where ABBV_NAME = ? ");
			
			statement = connection.prepareStatement(query.toString());
			statement.setString(1, abbv_name);
			resultSet = statement.executeQuery();
			// If several rows match, each one overwrites result, so the last row read wins.
			while (resultSet.next()) {
				result = resultSet.getString(1);
			}
		} catch (Exception e) {
			// The wrapped exception carries the cause's message text but not the cause object,
			// unlike the two lookups below.
			throw new Exception(
					"E30114 - Unable to retrieve the COMPANY_ID from the COMPANY_NAME : "
							+ abbv_name + ", error:" + e.getMessage());
		} finally {
			// Each close sits in its own try, so a failure closing one resource is only logged and
			// does not stop the others from closing or hide the query's outcome.
			if (resultSet != null)
				try {
					resultSet.close();
				} catch (Exception e) {
					LOG.debug("ignoring error", e);
				}
			if (statement != null)
				try {
					statement.close();
				} catch (Exception e) {
					LOG.debug("ignoring error", e);
				}
			// Release runs even when getConnection threw and connection is still null; any error
			// from it is only logged.
			try {
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception exc) {
				LOG.debug("ignoring error", exc);
			}
		}
		// This not-found check runs after the finally block and outside the try, so its exception
		// is not rewrapped by the catch above.
		if (result == null)
			throw new Exception(
					"E30114 - Unable to retrieve the COMPANY_ID from the COMPANY_NAME : "
							+ abbv_name);
		return result;
	}

	/**
	 * Returns bank_abbv_name for the row matching both the back-office mnemonic and the customer
	 * name, with the same last-row-wins, close-and-release and not-found handling as
	 * retrieveCompanyIdFromAbbvName.
	 */
	public static String retrieveBankFromTIMnemonic(String tiMnemonic,
			String customerAbbvName) throws Exception {
		String result = null;
		Connection connection = null;
		StringBuilder query = new StringBuilder();
		PreparedStatement statement = null;
		ResultSet rset = null;
		try {
			connection = PoolBrokerService.getConnection();
			query.append("select bank_abbv_name from ")
			   .append("GTP_CUSTOMER_REFERENCE")
			   .append(" where BACK_OFFICE_1 = ? and CUSTOMER_ABBV_NAME = ? ");
			statement = connection.prepareStatement(
					query.toString());
			statement.setString(1, tiMnemonic);
			statement.setString(2, customerAbbvName);
			rset = statement.executeQuery();
			while (rset.next()) {
				result = rset.getString(1);
			}
		} catch (Exception e) {
			// The original exception is kept as the cause as well as being quoted in the message.
			throw new Exception(
					"E30114 - Unable to retrieve the BANK from the TI Mnemonic: "
							+ tiMnemonic + " and customer abbv name : "
							+ customerAbbvName + ", error:" + e.getMessage(), e);
		} finally {
			if (rset != null)
				try {
					rset.close();
				} catch (Exception e) {
					LOG.debug("ignoring error", e);
				}
			if (statement != null)
				try {
					statement.close();
				} catch (Exception e) {
					LOG.debug("ignoring error", e);
				}
			try {
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception exc) {
				LOG.debug("ignoring error", exc);
			}
		}
		if (result == null)
			throw new Exception(
					"E30114 - Unable to retrieve the BANK from the TI Mnemonic: "
							+ tiMnemonic + " and customer abbv name : "
							+ customerAbbvName);
		return result;

	}
	
	/**
	 * Runs the same filter as retrieveBankFromTIMnemonic but reads the reference column. A caller
	 * that needs both values makes two separate queries, each on its own pooled connection.
	 */
	public static String retrieveCustomerReferenceFromTIMnemonic(String tiMnemonic,
			String customerAbbvName) throws Exception {
		String result = null;
		Connection connection = null;
		PreparedStatement statement = null;
		StringBuilder query = new StringBuilder();
		ResultSet rset = null;
		try {
			connection = PoolBrokerService.getConnection();
			query.append("select reference from ")
			   .append("GTP_CUSTOMER_REFERENCE")
			   .append(" where BACK_OFFICE_1 = ? and CUSTOMER_ABBV_NAME = ? ");
			statement = connection.prepareStatement(
					query.toString());
			statement.setString(1, tiMnemonic);
			statement.setString(2, customerAbbvName);
			rset = statement.executeQuery();
			while (rset.next()) {
				result = rset.getString(1);
			}
		} catch (Exception e) {
			throw new Exception(
					"E30114 - Unable to retrieve the CUSTOMER REFERENCE from the TI Mnemonic: "
							+ tiMnemonic + " and customer abbv name : "
							+ customerAbbvName + ", error:" + e.getMessage(), e);
		} finally {
			if (rset != null)
				try {
					rset.close();
				} catch (Exception e) {
					LOG.debug("ignoring error", e);
				}
			if (statement != null)
				try {
					statement.close();
				} catch (Exception e) {
					LOG.debug("ignoring error", e);
				}
			try {
				PoolBrokerService.releaseConnection(connection);
			} catch (Exception exc) {
				LOG.debug("ignoring error", exc);
			}
		}
		if (result == null)
			throw new Exception(
					"E30114 - Unable to retrieve the CUSTOMER REFERENCE from the TI Mnemonic: "
							+ tiMnemonic + " and customer abbv name : "
							+ customerAbbvName);
		return result;
	}


}
