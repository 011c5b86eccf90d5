/*
 * Collects Company and User bulk objects from a map keyed by fully qualified class name, preparing
 * each one with fillCompany or fillUser as it is added, and later runs process on each of them.
 * fillFileWith must be called before process, since process only walks the lists that fillFileWith
 * filled. Validation hooks do nothing and every audit getter returns null.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.systemfeatures.common.StaticDataFile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.turbine.util.RunData;

public class CompanyFile implements StaticDataFile {
	
	/**
	 * The getters return these same list objects rather than copies. Each call to fillFileWith
	 * appends to them, so filling twice with the same map holds every item twice.
	 */
	private final ArrayList<Company> companyList = new ArrayList<Company>();
	private final ArrayList<User> userList = new ArrayList<User>();

	public ArrayList<Company> getCompanyList() {
		return this.companyList;
	}
	
	public ArrayList<User>  getUserList() {
		return this.userList;
	}
	

	public void fillFileWith(Map<String, Object> bulkObjects)throws GTPException  {
	
		// A missing key or a null value skips that type. Any other value is cast unchecked to a
		// list.
		if (bulkObjects.get("com.oblatro.portal.interfaces.incoming.Company") != null){
			final Iterator<Company> ite = ((List<Company>) bulkObjects.get("com.oblatro.portal.interfaces.incoming.Company")).iterator();
        	while (ite.hasNext()) {
        		final Company bulk = ite.next();
        		// fillCompany runs before the add. If it throws, that company and everything after
        		// it are left out, while the companies already added stay in the list.
        		bulk.fillCompany();
            	companyList.add(bulk);
        	}
		}
		if (bulkObjects.get("com.oblatro.portal.interfaces.incoming.User") != null){
			final Iterator<User> ite = ((List<User>) bulkObjects.get("com.oblatro.portal.interfaces.incoming.User")).iterator();
        	while (ite.hasNext()) {
        		final User bulk = ite.next();
        		bulk.fillUser();
        		userList.add(bulk);
        	}
		}
	}

	public void process() throws Exception {
		// All companies are processed before any user. The first exception stops processing, so
		// the items after it are never processed.
		for (Company bulk: companyList) {
			bulk.process();
		}
		for(User bulk: userList) {
			bulk.process();
		}
	}

	protected void initialize(Map<String, Object> keys) throws GTPException {
	}

	public void validate() throws GTPBusinessValidationException {
	}

	public String getAuditItem_Id1() {
		return null;
	}

	public String getAuditItem_Id2() {
		return null;
	}

	public String getAuditProduct_code() {
		return null;
	}

	public String getAuditText(RunData data) {
		return null;
	}

	public String getAuditType() {
		return null;
	}

	public GTPCompany getAuditCompany() throws GTPException {
		return null;
	}

	public void validateContext(Map<String, Object> context)
			throws GTPBusinessValidationException {
	}
}
