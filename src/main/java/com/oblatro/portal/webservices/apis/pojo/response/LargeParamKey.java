/*
 * Pairs one incoterms rules string with a list of incoterm values, exposed through getters and
 * setters and printed by toString.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

import java.util.List;

public class LargeParamKey {
	    		private String incotermsRules;
	    		/**
	    		 * Kept as the caller's list reference; no copy, sorting or duplicate removal
	    		 * happens here.
	    		 */
	    		private List<String> incotermValues;
				public List<String> getIncotermValues() {
					return incotermValues;
				}
				public void setIncotermValues(List<String> incotermValues) {
					this.incotermValues = incotermValues;
				}
				public String getIncotermsRules() {
					return incotermsRules;
				}
				public void setIncotermsRules(String incotermsRules) {
					this.incotermsRules = incotermsRules;
				}
				@Override
				public String toString() {
					return "LargeParamKey [incotermsRules=" + incotermsRules + ", incotermValues=" + incotermValues
							+ "]";
				}
}
