package com.oblatro.portal.common.loan.jobs;

import com.oblatro.portal.loan.services.LoanBrokerService;
import com.oblatro.portal.loan.services.LoanService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Class that is used as a job.
 */
public class LoanServiceCommonJobs implements Callable {  
    private String facilityId;
    private String borrowerId;
    
    /**
     * Constructor of task.
     * It takes the initiation parameters for creating the jobs.
     * @param facilityId the facility to fetch
     * @param borrowerId the borrower reference
     */
    public LoanServiceCommonJobs(String facilityId, String borrowerId) {
        this.facilityId = facilityId;
        this.borrowerId = borrowerId;
    }
    
    /**
     * Method that is used for starting the execution of the job.
     * @return a map of the borrower reference to the facility XML
     * @throws Exception if the facility cannot be fetched
     */
    @Override
    public Map<String, String> call() throws Exception {
    	final LoanService loanService = LoanBrokerService.getInstance();
    	Map<String, String> borrowerMap = new HashMap<String, String>();
        final String xml = loanService.getFacility(facilityId, borrowerId);
        borrowerMap.put(borrowerId, xml);
        return borrowerMap;
    }
}
