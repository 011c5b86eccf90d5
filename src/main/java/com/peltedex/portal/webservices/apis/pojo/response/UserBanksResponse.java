/*
 * Extends ResultData with the AssociatedBanks entries for a user. The list is created empty, so
 * getAssociatedBanks returns an empty list rather than null until a setter call replaces it.
 */
package com.peltedex.portal.webservices.apis.pojo.response;

import com.peltedex.portal.webservices.apis.pojo.AssociatedBanks;
import com.oblatro.portal.webservices.apis.pojo.response.ResultData;

import java.util.LinkedList;
import java.util.List;

public class UserBanksResponse extends ResultData {
	
		
	private List<AssociatedBanks> associatedBanks = new LinkedList<AssociatedBanks>();
	
	public List<AssociatedBanks> getAssociatedBanks() {
		return associatedBanks;
	}


	public void setAssociatedBanks(List<AssociatedBanks> associatedBanks) {
		this.associatedBanks = associatedBanks;
	}
}
