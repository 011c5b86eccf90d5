package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import org.apache.commons.lang.StringUtils;

/**
 * The Class LoanUXBrokerService.
 */
public class LoanUXBrokerService {
	
	/**
	 * The loanOnlineService
	 */
	private static LoanUXService loanOnlineService = new LoanUXOnlineServiceImpl();
	
	/**
	 * The loanUXOfflineService
	 */
	private static LoanUXService loanUXOfflineService = new LoanUXOfflineServiceImpl();
	
	/**
	 * The ONLINE_SERVICE key
	 */
	private static final String ONLINE_SERVICE = "ONLINE";
	
	/**
	 * constructor(default)
	 */
	private LoanUXBrokerService() {}
	
	/**
	 * Gets the loan UX service for the given source
	 * @param source
	 * The source
	 * @return LoanUXService
	 * object
	 */
	public static LoanUXService getInstance(String source){
		String localSource = source;
		// A blank source falls back to the configured source. Any value other than ONLINE, in any
		// case, gets the offline service.
		if(StringUtils.isBlank(localSource)){
			localSource = DefaultResourceProvider.LOAN_UX_DATA_SOURCE;
		}
		if(ONLINE_SERVICE.equalsIgnoreCase(localSource)){
			// Both services are static singletons shared by every caller.
			return loanOnlineService;
			
		}else{
			return loanUXOfflineService;
		}
	}
	
	/**
	 * Gets the loan UX service for the configured data source
	 * @return LoanUXService
	 * object
	 */
	public static LoanUXService getInstance(){
		return getInstance(DefaultResourceProvider.LOAN_UX_DATA_SOURCE);
	}
}
