/*
 * Implements the counterparty-program check as a Turbine service. A single count query over
 * GTP_PROGRAM_CPTY for the beneficiary, filtered on bo_status and prog_cpty_assn_status, decides
 * the result. A count above zero returns true, while no row or a zero count returns false.
 * Database errors are logged and rethrown.
 */
package com.oblatro.portal.systemfeatures.validator;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.turbine.services.TurbineBaseService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CounterpartyProgramAssociationValidatorServiceImpl extends TurbineBaseService
	implements CounterpartyProgramAssociationValidatorService {

    private static final Logger LOG = LoggerFactory.getLogger(CounterpartyProgramAssociationValidatorServiceImpl.class);

    /**
     * A row is counted when its bo_status differs from the second value and either its association
     * status differs from the third value or its bo_status differs from the fourth.
     */
    private static String CPTY_PRGM_ASC = "Select count(*) from GTP_PROGRAM_CPTY where beneficiary_id = (?) and "
	    + " bo_status != (?) and (prog_cpty_assn_status != (?) or bo_status != (?))";

    /**
     * Returns true when the counterparty is still associated to active programs.
     */
    @Override
    public boolean bValidateCounterpartyProgramAssociation(StaticBeneficiary staticBeneficiary) throws GTPException {

	Connection connection = null;
	PreparedStatement preparedStmt = null;
	ResultSet resultSet = null;
	boolean isValid = false;

	try {

	    connection = PoolBrokerService.getConnection();
	    preparedStmt = connection.prepareStatement(CPTY_PRGM_ASC);
	    // Parameter 1 is the beneficiary id, and parameters 2 through 4 are fixed status codes
	    // compared by the query.
	    preparedStmt.setInt(1, staticBeneficiary.getBeneficiary_id().getValue());
	    preparedStmt.setString(2, "03");
	    preparedStmt.setString(3, "D");
	    preparedStmt.setString(4, "02");
	    resultSet = preparedStmt.executeQuery();

	    // A count of 2, for example, gives true, while a count of 0 leaves the result false.
	    if (resultSet.next() && resultSet.getInt(1) > 0) {
		LOG.info("Cannot delete counterparty. Counterparty associated to active programs");
		isValid = true;
	    }
	} catch (Exception e) {
		LOG.error("Error while retrieving the records for program and counter-party asscoiation", e);
		// The cause is logged first and then wrapped, so callers see a GTPException rather than an
		// SQLException.
		throw new GTPException(e);
	} finally {
	    // Runs in finally, so the resources are closed whether the query succeeds or throws.
	    Utils.closeResources(connection, preparedStmt, resultSet);
	}

	return isValid;
    }

}
