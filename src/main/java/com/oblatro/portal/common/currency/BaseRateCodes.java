package com.oblatro.portal.common.currency;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkObjectHolder;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Business Bean for interaction with the table GTP_BASERATE and its entries.
 */

public class BaseRateCodes extends BulkObject implements BulkObjectHolder {
	
	//	Logger.
	private final static Logger LOG = LoggerFactory.getLogger(BaseRateCodes.class); 
	
	/**
	 * Retrieve the Diff rate and base rate using DIFF rate code and Base rate code
	 */
	public static Map retrieveBaseDiffRates(String baseRateCode,String diffRateCode) throws GTPException{
	   
		LOG.debug("entered retrieveBaseDiffRates(String baserateCode, String diffRateCode) method");
	    Map map = new HashMap();
	    Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset=null;
		try {
		 	con = PoolBrokerService.getConnection();
		 	StringBuffer query = new StringBuffer()
			.append("SELECT a.BASE_RATE, b.DIFF_RATE ")
			.append("FROM GTP_BASERATE a, GTP_BASERATE b ")
			.append(" WHERE (a.RATE_CODE=? and a.RATE_CODE_FLAG='B') and (b.RATE_CODE=? and b.RATE_CODE_FLAG='D')");
		 	
		 	preparedStmt=con.prepareStatement(query.toString());
		 	preparedStmt.setString(1, baseRateCode);
		 	preparedStmt.setString(2, diffRateCode);
		 	rset = preparedStmt.executeQuery();
		 	while(rset.next()){
		 		map.put("base_rate", rset.getString(1));
		 		map.put("diff_rate", rset.getString(2));
		 	}
		} catch (Exception e) {
			throw new GTPException(null,"retreieve entity, unable to retrieve entity:", e);
		} 
		finally{
			Utils.closeResources(con,preparedStmt,rset);
		}
		LOG.debug("exited retrieveBaseDiffRates(String baserateCode, String diffRateCode) method");
		return map;
	}
	
	public StringField baserate_id = new StringField(22);
	public StringField rate_code;
	public DecimalField base_rate;
	public DecimalField diff_rate;
	public DateField date_applicable;
	public DateField last_maintained_date;
	public StringField rate_code_flag;
	
	//sql for Base Rates and Differential Rates
	private final static String SQL_SELECT_DIFFRATE_BASERATE = "SELECT a.BASE_RATE, b.DIFF_RATE "
			+ "FROM GTP_BASERATE a, GTP_BASERATE b  WHERE (a.RATE_CODE=? "
			+ "and a.RATE_CODE_FLAG='B') and (b.RATE_CODE=? and b.RATE_CODE_FLAG='D')";
	
	public BaseRateCodes(){
		rate_code = new StringField();
		base_rate = new DecimalField();
		diff_rate = new DecimalField();
		date_applicable = new DateField();
		last_maintained_date = new DateField();
		rate_code_flag = new StringField(1);
		initAllFields();
	}
	
	/**
	 * Builds the rate codes from an XML document.
	 * @param  xmlSSO the rate codes in a XML format
	 * @param  language the language used for parsing
	 * @throws GTPException 
	 */
	public BaseRateCodes(String xmlSSO, String language) throws GTPException {
	
		this();	
		Map bulkObjects;
		try {
			bulkObjects = GTPDocumentParser.getBulkObjects(xmlSSO,
					PortalResources
							.getResource(URLAliasesResourceProvider.STYLESHEET_BASERATE_SAVE_URL),
					language);

		} catch (IOException ioe) {
			throw new GTPException(ioe);
		}
		BaseRateCodes rateCodes = new BaseRateCodes();
		List baseRateCodes;
		if ((baseRateCodes = (List) bulkObjects
				.get(BaseRateCodes.class.getName())) != null)
			rateCodes = (BaseRateCodes) baseRateCodes.iterator().next();
		setBase_rate(rateCodes.getBase_rate());
		setDate_applicable(rateCodes.getDate_applicable());
		setRate_code(rateCodes.getRate_code());
		setDiff_rate(rateCodes.getDiff_rate());
		setLast_maintenance_date(rateCodes.getLast_maintenance_date());
		setRate_code_flag(rateCodes.getRate_code_flag());

	}
	
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException {
		// Nothing special to do
	}
	
	/**
	 * Get the audittype
	 * 
	 * @return a String
	 * @see com.oblatro.portal.common.bulk.BulkObject#getAuditType()
	 */
	public String getAuditType() {
		return null;
	}
	
	/**
	 * Get the base_rate
	 * 
	 * @return a DecimalField
	 */
	public DecimalField getBase_rate() {
		return base_rate;
	}

	/**
	 * Get the baserate_id
	 * 
	 * @return a StringField
	 */
	public StringField getBaserate_id() {
		return baserate_id;
	}

	/**
	 * Get the tablename
	 * 
	 * @return a String
	 */
	public String getDatabaseTableName() {
		return "GTP_BASERATE";
	}
	
	/**
	 * Get the date_applicable
	 * 
	 * @return a DateField
	 */
	public DateField getDate_applicable() {
		return date_applicable;
	}

	/**
	 * Get the last_maintained_date
	 * 
	 * @return a DateField
	 */
	public DateField getLast_maintenance_date() {
		return last_maintained_date;
	}
	
	/**
	 * Get the diff_rate
	 * 
	 * @return a DecimalField
	 */
	public DecimalField getDiff_rate() {
		return diff_rate;
	}
	
	/**
	 * 
	 * Get the Array of Keys
	 * 
	 * @return a List of keys
	 */
	public List getKeys() {
		List arrayOfKeys = new ArrayList();
		return arrayOfKeys;
	}
	
	/**
	 * Get the rate_code
	 * 
	 * @return a StringField
	 */

	public StringField getRate_code() {
		return rate_code;
	}

	/**
	 * Get the rate_code flag
	 * 
	 * @return a StringField
	 */
	public StringField getRate_code_flag() {
		return rate_code_flag;
	}
	
	/**
	 * Nothing to initialize.
	 */
	protected void initialize(Map keys) throws GTPException {
		// Nothing special to do
	}
	
	/**
	 * 
	 * @return true if baserate_id is not set
	 */
	public boolean isEmpty() {
		if (baserate_id.isNull())
			return true;
		return false;
	}
	
	/**
	 * Are the coded mandatory fields of the class filled by data. Generic implementation.
	 * 
	 * @return always true.
	 */
	public boolean isValid() {
		return true;
	}
	
	/**
	 * Save the BaseRateCodes into data base, rolling back on failure.
	 * 
	 */
	public void save() {
	
		try {
			PoolBrokerService.beginTransaction();
			saveIntoDB();
			PoolBrokerService.commitTransaction();
		} catch (GTPException e) {
			try {
				// Rollback
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(null,
						"Save Static Data, Unable to Rollback Transaction", ee);
			}
			throw new RuntimeException(e);
		}catch (Exception e) {
			try {
				// Rollback
				PoolBrokerService.rollbackTransaction();
			} catch (Exception ee) {
				new GTPException(null,
						"Save Static Data, Unable to Rollback Transaction", ee);
			}
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Sets the base_rate
	 * 
	 * @param base_rate
	 *           base_rate to set
	 */
	public void setBase_rate(DecimalField base_rate) {
		this.base_rate = base_rate;
	}

	/**
	 * Sets the baserate_id
	 * 
	 * @param baserate_id
	 *           baserate_id to set
	 */
	public void setBaserate_id(StringField baserate_id) {
		this.baserate_id = baserate_id;
	}
	/**
	 * Sets the date_applicable
	 * 
	 * @param date_applicable
	 *           date_applicable to set
	 */
	public void setDate_applicable(DateField date_applicable) {
		this.date_applicable = date_applicable;
	}

	/**
	 * Sets the last_maintained_date
	 * 
	 * @param last_maintained_date
	 *           last_maintained_date to set
	 */
	public void setLast_maintenance_date(DateField last_maintained_date) {
		this.last_maintained_date = last_maintained_date;
	}
	
	/**
	 * Sets the Diff_rate
	 * 
	 * @param diff_rate
	 *           Diff_rate to set
	 */
	public void setDiff_rate(DecimalField diff_rate) {
		this.diff_rate = diff_rate;
	}

	/**
	 * Sets the rate_code
	 * 
	 * @param rate_code
	 *           rate_code to set
	 */
	public void setRate_code(StringField rate_code) {
		this.rate_code = rate_code;
	}
	
	/**
	 * Sets the rate code flag
	 * 
	 * @param rate_code_flag
	 *           rate code flag to set
	 */
	public void setRate_code_flag(StringField rate_code_flag) {
		this.rate_code_flag = rate_code_flag;
	}
	
	
}
