/*
 * Filters lists of authorisation transaction files, either by the business area stored in each
 * transaction's object data or by its transaction type code. Each method builds and returns a new
 * list in input order, and a null or "*" criterion keeps every entry.
 */
package com.oblatro.portal.systemfeatures.makerchecker;

import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;

import java.util.ArrayList;
import java.util.List;

public class SearchCriteria {
	
	public static final String ACTOR_ALL = "ACTOR_ALL",
			   ACTOR_MAKER = "ACTOR_MAKER",
			   ACTOR_CHECKER = "ACTOR_CHECKER";
	private static final String BUSINESS_AREA = "business_area";
	
	/**
	 * The private constructor blocks instantiation, because all behaviour is static.
	 */
	private SearchCriteria() {}
		
	/**
	 * Refine the search Image from a specific BusinessArea.
	 * @param  searchArea
	 * @param  authorisationMatrixList
	 * @return List
	 */
	public static  List<AuthorisationTnxFile>  searchByBusinessArea(String searchArea,  List<AuthorisationTnxFile> authorisationMatrixList) {
		List<AuthorisationTnxFile> sortedMatrixList = new ArrayList<AuthorisationTnxFile>();
		for (final AuthorisationTnxFile autho : authorisationMatrixList) {
			AuthorisationTnx authorisationTnx = autho.getAuthorisationTnx();
			// A missing business_area field gives null, so such entries match only a null or "*"
			// search.
			String businessArea = authorisationTnx.getObjectData().getField(BUSINESS_AREA) == null ? null
					: authorisationTnx.getObjectData().getField(BUSINESS_AREA).getStringValue();
			if (searchArea == null || searchArea.equals("*")) {
				sortedMatrixList.add(autho);
			} else if (searchArea.equals("TRADE") && "TRADE".equals(businessArea)) {
				sortedMatrixList.add(autho);
			} else if (searchArea.equals("CASH") && "CASH".equals(businessArea)) {
				sortedMatrixList.add(autho);
			}
		}
		return sortedMatrixList;
	}
	
	/**
	 * Refine the search Image from a specific Type.
	 * @param  searchType
	 * @param  authorisationMatrixList
	 * @return List
	 */
	public static  List<AuthorisationTnxFile>  searchByType(String searchType,  List<AuthorisationTnxFile> authorisationMatrixList) {
		List<AuthorisationTnxFile> sortedMatrixList = new ArrayList<AuthorisationTnxFile>();
		for (final AuthorisationTnxFile autho : authorisationMatrixList) {
			AuthorisationTnx authorisationTnx = autho.getAuthorisationTnx();
			// The type code is compared as a string, with exact and case-sensitive matching.
			String matrixType = authorisationTnx.getTnx_type_code().getStringValue();

			if (searchType == null || searchType.equals("*")) {
				sortedMatrixList.add(autho);
			} else {
					// For a search type of "01", only entries whose code string equals "01" are
					// kept.
					if (searchType.equals( matrixType)) {
					 sortedMatrixList.add(autho);
				  } else if (searchType.equals( matrixType)) {
					 sortedMatrixList.add(autho);
				  } else if(searchType.equals( matrixType))
					  sortedMatrixList.add(autho);
			    }
			}
		return sortedMatrixList;
	}	
}
