/*
 * Checks whether a master phrase row exists for an abbreviated name within one company, using a
 * bound-parameter query on a pooled connection.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.springframework.stereotype.Service;

@Service
public class PhraseIdValidationServiceImpl implements PhraseIdValidationService{

	/**
	 *  This method is used fetch phrase id from the abbvName.
	 *  If the abbvName is available, then returns True.
	 *  
	 *  @param abbvName
	 *  @throws GTPException
	 */
	@Override
	public boolean isPhraseAbbvNameExist(String abbvName, int companyId) throws GTPException {

	      	final StringBuilder query = new StringBuilder();
		
	    	Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rset = null;
			
			// A null name skips the database entirely and yields false.
			if(abbvName != null) {
				query.append("SELECT phrase_id FROM ");
				query.append(" GTP_MASTER_PHRASE");
				query.append(" WHERE abbv_name = ? and company_id = ?");
				try {
				    con = PoolBrokerService.getConnection();
					stmt = con.prepareStatement(query.toString());
					// Bind order follows the placeholders: name first, then company id.
					stmt.setString(1, abbvName);
					stmt.setInt(2, companyId);
					rset = stmt.executeQuery();

					// Only existence matters; the phrase_id column is never read, so one or many
					// matches both give true.
					if (rset.next()){
						return true;
					}
				} catch (Exception e) {
					// Any failure, including failing to get a connection, is wrapped in
					// GTPException.
					throw new GTPException("Error while retreiving phrase id ", e);
				} finally {
					// The finally block also runs on the early return of true, so the resources
					// are closed on every path.
					Utils.closeResources(con, stmt, rset);
				}
			}
			return false;
		}

}
