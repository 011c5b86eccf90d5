/*
 * Looks up migration data in GTP product tables, opening a pooled connection per call and
 * releasing it in finally. The standby codes map to table suffixes, SI to LC and SR to EL, so
 * queries read GTP_PRODUCT_LC or GTP_PRODUCT_EL and their _TNX tables. Reference ids come from
 * back-office ids or customer references, and transaction ids come from a reference id. A country
 * comes from the entity or company abbreviated name, with the owning company's country as
 * fallback. Failures are rethrown as GTPException.
 */
package com.peltedex.portal.swift2020.migration;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.si.common.MasterStandbyIssuedFile;
import com.oblatro.portal.product.sr.common.MasterStandbyReceivedFile;
import com.oblatro.portal.product.util.MasterProductFile;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a utility to retrieve list of Referene ID, TransactionsID from
 * Reference ID and country of Applicant for LC.
 * 
 */
public class MigrationUtils
{
	/**
	 * This query runs only as the fallback when the abbreviated-name query yields no country.
	 */
	private static final String		MIG_SQL_SELECT_COMPANY	= "SELECT COUNTRY FROM GTP_COMPANY WHERE COMPANY_ID = ?";

	/**
	 * Returns the distinct REF_IDs whose BO_REF_ID is one of the given ids, binding each id as its
	 * own placeholder so that no value is spliced into the SQL.
	 */
	public static List<String> retrieveRefIdsFromBoRefIds(String product_code, List<String> boRefIdList) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<Object> bindValues = new ArrayList<>();
		StringBuilder query = new StringBuilder();
		String refId = "";
		String productCode = "";
		if(product_code.equals("SI"))
			productCode = "LC";
		else if(product_code.equals("SR"))
			productCode = "EL";
		List<String> list = new ArrayList<>();
		try
		{
			con = PoolBrokerService.getConnection();

			query.append("SELECT DISTINCT REF_ID ");
			query.append(new StringBuilder(" FROM GTP_PRODUCT_").append(productCode).toString());
			query.append(" WHERE BO_REF_ID IN ( ");


			Iterator ite = boRefIdList.iterator();
			int i = 0;
			while(ite.hasNext()){
				final String boRefId = (String) ite.next();
				// One placeholder is written per id, and the IN list closes after the last one;
				// for three ids the clause ends IN ( ?,?,?), so the list needs at least one id to
				// produce a closed clause.
				query.append("?");
				if(i<boRefIdList.size()-1)
					query.append(",");
				else
					query.append(")");
				bindValues.add(boRefId);
				i++;
			}

			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindValues);



			rset = pstmt.executeQuery();

			while (rset.next())
			{
				refId = rset.getString(1);
				list.add(refId);
			}
		}
		catch (Exception e)
		{
			throw new GTPException(null, new StringBuilder("Error retrieving ref_id data from GTP_PRODUCT_").append(productCode).append(" with bo_ref_ids = ")
					.append(boRefIdList.toString()).toString(), e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rset);
		}

		return list;
	}

	/**
	 * Returns the distinct REF_IDs of rows not yet migrated (MIGRATION_FLAG not Y) for the given
	 * product whose company appears as a customer in GTP_CUSTOMER_REFERENCE.
	 */
	public static List<String> retrieveRefIdsFromCustReferences(String product_code, String custRef) throws GTPException
	{
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		List<Object> bindValues = new ArrayList<>();
		StringBuilder query = new StringBuilder();
		String refId = "";
		String productCode = "";
		if(product_code.equals("SI"))
			productCode = "LC";
		else if(product_code.equals("SR"))
			productCode = "EL";
		List<String> list = new ArrayList<>();
		try
		{
			con = PoolBrokerService.getConnection();

			query.append("SELECT DISTINCT REF_ID ");
			query.append(new StringBuilder(" FROM GTP_PRODUCT_").append(productCode).toString());
			query.append(" WHERE PRODUCT_CODE = ? AND MIGRATION_FLAG != 'Y' AND COMPANY_ID IN ( SELECT DISTINCT CUSTOMER_ID FROM GTP_CUSTOMER_REFERENCE");

			// PRODUCT_CODE is compared with the unmapped code (SI or SR), while the table name
			// uses the mapped suffix.
			bindValues.add(product_code);



			// "*" selects all customer references
			if (custRef.equals("*"))
			{
				// With "*" the subquery has no WHERE and takes every customer id; otherwise it
				// takes only customers holding that exact reference, which is bound as the second
				// parameter.
				query.append(" )");
			}
			else
			{
				query.append(" WHERE REFERENCE = ? )");
				bindValues.add(custRef);
			}

			pstmt = con.prepareStatement(query.toString());

			Utils.bindValueToPreparedStatement(pstmt, bindValues);


			rset = pstmt.executeQuery();

			while (rset.next())
			{
				refId = rset.getString(1);
				list.add(refId);
			}

		}
		catch (Exception e)
		{
			throw new GTPException(null, new StringBuilder("Error retrieving ref_id data from GTP_PRODUCT_").append(productCode).append(" with customer reference  = ")
					.append(custRef).toString(), e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rset);
		}
		return list;
	}

	/**
	 * This is used for retrieving transaction ids of given reference id.
	 * 
	 * @param referenceId
	 *            as String
	 * @return list as list of Strings
	 * @throws GTPException
	 *             as GTPException object
	 */
	public static List<String> retrieveTransactionIdsFromRefId(String referenceId) throws GTPException
	{
		StringBuilder query = new StringBuilder();
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String tnxId = null;
		List<String> list = new ArrayList<>();

		// The product code is the first two characters of the reference id, so "SI..." reads
		// GTP_PRODUCT_LC_TNX and any other prefix is used unchanged. An id shorter than two
		// characters throws here, before the try, so that error is not wrapped in GTPException.
		String productCode = referenceId.substring(0, 2);
		if(productCode.equals("SI"))
			productCode = "LC";
		else if(productCode.equals("SR"))
			productCode = "EL";

		query.append("SELECT DISTINCT TNX_ID");
		query.append(new StringBuilder(" FROM GTP_PRODUCT_").append(productCode).append("_TNX").toString());
		query.append(" WHERE REF_ID = ?");

		try
		{
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement(query.toString());
			stmt.setString(1, referenceId);
			rset = stmt.executeQuery();

			while (rset.next())
			{
				tnxId = rset.getString(1);
				list.add(tnxId);
			}
		}
		catch (SQLException e)
		{
			throw new GTPException("Error in retrieve Transactions From RefId", e);
		}
		catch (Exception e)
		{
			throw new GTPException("Error in retrieve transactions From RefId", e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
		return list;
	}

	/**
	 * This is used to retrieve country of Applicant for LC
	 * 
	 * @param masterFile
	 *            as MasterProductFile
	 * @return country as String
	 * @throws GTPException
	 *             if any exception occurs
	 */
	public static String retrieveApplicantCountry(MasterProductFile masterFile) throws GTPException
	{
		StringBuilder query = new StringBuilder();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rset = null;
		String companyAbbName = null;
		String entity = null;
		String country = null;
		List<Object> bindValues = new ArrayList<>();

		query.append("SELECT COUNTRY FROM ");
		// An entity on the master file takes priority and is matched in GTP_ENTITY. Otherwise the
		// applicant abbreviated name for an issued standby, or the beneficiary abbreviated name
		// for a received one, is matched in GTP_COMPANY.
		if (!masterFile.getEntity().isNull())
		{
			entity = masterFile.getEntity().getValue();
			query.append("GTP_ENTITY");
			bindValues.add(entity);
		}
		else if (masterFile instanceof MasterStandbyIssuedFile)
		{
			companyAbbName = ((MasterStandbyIssuedFile) masterFile).getLetterOfCredit().getApplicant_abbv_name().getValue();
			query.append("GTP_COMPANY");
			bindValues.add(companyAbbName);
		}
		else if (masterFile instanceof MasterStandbyReceivedFile)
		{
			companyAbbName = ((MasterStandbyReceivedFile) masterFile).getExportLetterOfCredit().getBeneficiary_abbv_name().getValue();
			query.append("GTP_COMPANY");
			bindValues.add(companyAbbName);
		}

		query.append(" WHERE ABBV_NAME = ?");

		try
		{
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(query.toString());
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rset = pstmt.executeQuery();
			if (rset.next())
			{
				country = rset.getString(1);
			}
			// The first statement and result set are closed here, on the same connection, before
			// the fallback query reuses the pstmt and rset variables.
			rset.close();
			rset = null;
			pstmt.close();
			pstmt = null;

			// fall back to the country of the owning company
			if (country == null)
			{
				Utils.closeResources(null, pstmt, rset);

				pstmt = con.prepareStatement(MIG_SQL_SELECT_COMPANY);
				// As the fallback, this looks up the country of the company that owns the master
				// file, found by its numeric id.
				pstmt.setInt(1, masterFile.getCompany_id().getValue());

				rset = pstmt.executeQuery();
				if (rset.next())
				{
					country = rset.getString(1);
				}
			}
		}
		catch (Exception e)
		{
			throw new GTPException("Error in retrieving Country Code for applicant/beneficairy", e);
		}
		finally
		{
			Utils.closeResources(con, pstmt, rset);
		}

		// The result is null when neither lookup finds a row.
		return country;
	}

	
}
