/*
 * An array of License entries, named Linked_Licenses when Jackson root wrapping is enabled.
 */
package com.peltedex.internal.api.genericproduct.model;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("Linked_Licenses")
public class LinkedLicenses {
	
	
	private License[] license;

	public License[] getLicense() {
		return license;
	}

	public void setLicense(License[] license) {
		this.license = license;
	}
	
	
}
