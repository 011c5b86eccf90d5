package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.turbine.util.RunData;

/**
 * Represents a set of Code values.
 */
public class CodeDataSet extends TreeSet {

	/**
	 * Constructs a CodeDataSet with no data
	 */
	public CodeDataSet() {

		super();
	}

	/**
	 * Constructs a CodeDataSet with all the data from the DB.
	 * @param branchCode
	 *            Leave in null not to use that piece of criteria to query
	 *            the DB
	 * @param companyId
	 *            Leave in null not to use that piece of criteria to query
	 *            the DB
	 * @param productCode
	 *            Leave in null not to use that piece of criteria to query
	 *            the DB
	 * @param codeId
	 *            Code_id to retrieve the Code values.
	 * @param language
	 *            Leave in null not to use that piece of criteria to query
	 *            the DB
	 * @exception GTPException
	 *                for any error occurred when retrieving the Parameter
	 *                from the DB.
	 */
	public CodeDataSet(final String branchCode, final String companyId,
			final String productCode, final String codeId,
			final String language) throws GTPException {

		// codeId is the only mandatory criterion. The other arguments are optional filters.
		if (codeId == null) {
			throw new GTPException(null,
					"The code parameters must not be null");
		}

		PreparedStatement stmt = null;
		ResultSet rset = null;

		// Each optional criterion appends its clause and its value together, so placeholder
		// positions and params stay aligned.
		StringBuilder buffer = new StringBuilder();
		// bound values, in the order of their placeholders
		List<String> params = new ArrayList<String>();

		// retrieve the code values
		buffer.append("select short_desc, long_desc ,")
				.append(" brch_code, product_code, code_val, company_id, in_use_flag, language ")
				.append(" from gtp_code_data ").append(" where code_id = ?");
		params.add(codeId);

		if (branchCode != null) {
			// "in (?,'*')" matches either the given value or the '*' wildcard row, so one lookup
			// can return both specific and generic rows.
			buffer.append(" and brch_code in (?,'*')");
			params.add(branchCode);
		}
		if (companyId != null) {
			buffer.append(" and company_id in (?,'*')");
			params.add(companyId);
		}
		if (productCode != null) {
			buffer.append(" and product_code in (?,'*')");
			params.add(productCode);
		}
		if (language != null) {
			buffer.append(" and language in (?,'*')");
			params.add(language);
		}
		// Because this is a TreeSet, the final order comes from the elements' own ordering. The
		// query order only decides which of two rows that compare equal is kept: the first one
		// added wins, since TreeSet.add ignores an equal element.
		buffer.append(" order by wild_card_ind desc");

		Connection connection = null;

		try {
			connection = PoolBrokerService.getConnection();

			stmt = connection.prepareStatement(buffer.toString());
			// JDBC placeholders are 1-based. For example, params.get(0) (codeId) binds to index 1.
			for (int index = 0; index < params.size(); index++) {
				stmt.setString(index + 1, params.get(index));
			}
			rset = stmt.executeQuery();
			CodeData tempCodeData = null;

			while (rset.next()) {
				tempCodeData = new CodeData();
				tempCodeData.match = true;
				tempCodeData.setShort_desc(rset.getString(1));
				tempCodeData.setLong_desc(rset.getString(2));
				tempCodeData.setBrch_code(rset.getString(3));
				tempCodeData.setProduct_code(rset.getString(4));
				tempCodeData.setCode_id(codeId);
				tempCodeData.setCode_val(rset.getString(5));
				tempCodeData.setCompany_id(rset.getString(6));
				// Only an exact "Y" marks the code as in use. Any other value, including null,
				// means not in use.
				if ("Y".equals(rset.getString(7))) {
					tempCodeData.setInUse(true);
				} else {
					tempCodeData.setInUse(false);
				}

				tempCodeData.setLanguage(rset.getString(8));

				add(tempCodeData);
			}

			// close the result set
			rset.close();

			// close the statement
			stmt.close();

			// release the connection
			PoolBrokerService.releaseConnection(connection);

		} catch (Exception e) {

			// If cleanup itself fails, that exception is thrown and the original failure is lost.
			try {

				if (rset != null) {
					rset.close();
				}
				if (stmt != null) {
					stmt.close();
				}

				// release the connection
				PoolBrokerService.releaseConnection(connection);

			} catch (Exception exc) {

				throw new GTPException(null, exc.getMessage());
			}

			// The original failure is passed on only as message text.
			throw new GTPException(null, e.getMessage());
		}
	}

	/**
	 * Returns all the CodeData as XML
	 * @param data
	 *            Current transaction RunData
	 * @param delimiterNodeName
	 *            Define the node name containing each element, ex.
	 *            code_data
	 * @return all the CodeData as XML.
	 */
	public String toXML(final RunData data, final String delimiterNodeName) {

		return toXML(data, delimiterNodeName, null);
	}
	
	/**
	 * Returns all the CodeData as XML
	 * @param data
	 *            Current transaction RunData
	 * @param delimiterNodeNameValue
	 *            Define the node name containing each element, ex.
	 *            code_data (the default when null)
	 * @param rootNodeName
	 *            Define the root node name containing each element, ex.
	 *            code_data_set
	 * @return all the CodeData as XML.
	 */
	public String toXML(final RunData data, final String delimiterNodeNameValue,
			final String rootNodeName) {

		StringBuilder xmlString = new StringBuilder();
		// "code_data" is used when no node name is given.
		String delimiterNodeName = delimiterNodeNameValue != null?delimiterNodeNameValue:"code_data";
		
		// Without a root name the result is a sequence of sibling elements rather than a
		// single-rooted document.
		if ( rootNodeName != null )
		{
			xmlString.append("<").append(rootNodeName).append(">");
		}
		

		// Elements are emitted in the set's sorted order, not in database row order.
		Iterator iterator = iterator();

		while (iterator.hasNext()) {

			CodeData codeData = (CodeData) iterator.next();
			xmlString.append(codeData.toXML(data, delimiterNodeName));
		}
		
		if ( rootNodeName != null )
		{
			xmlString.append("</").append(rootNodeName).append(">");
		}
		
		
		return xmlString.toString();
	}
}
