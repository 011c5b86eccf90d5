package com.peltedex.portal.webservices.apis.pojo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.oblatro.portal.webservices.apis.pojo.response.RestAPIResponseObjectData;

public class Banks extends RestAPIResponseObjectData {

    /**
	 * Constructor.
	 */
	public Banks(){
		super();
	}
	
	/**
	 * The JSON keys are all upper case without separators. For example, the field address_line1
	 * maps to ADDRESSLINE1.
	 */
	@JsonProperty("ENTITY")
	 private String entity;

    @JsonProperty("ABBVNAME")
	 private String abbv_name;

    @JsonProperty("ADDRESSLINE1")
	 private String address_line1;

    @JsonProperty("ADDRESSLINE2")
	 private String address_line2;

    @JsonProperty("DOMICILE")
	 private String domicile;

    @JsonProperty("BICCODE")
	 private String bic_code;

    @JsonProperty("NAME")
	 private String name;

    /**
     * The accessors are named abbvNameLink rather than after the field abb_name_link. So Jackson
     * treats them as a property separate from the ABBVNAMELINK key on the field.
     */
    @JsonProperty("ABBVNAMELINK")
	 private String abb_name_link;
    
    @JsonProperty("ID")
	private String id;
    
    /**
   	 * @return the entity
   	 */
   	public String getEntity() {
   		return this.entity ;
   	}
   	
   	/**
   	 * Sets the entity.
   	 *
   	 * @param entity the new entity
   	 */
   	public void setEntity(String entity) {
   		this.entity = entity;
   	}
    
    /**
	 * @return the abbv_name
	 */
	public String getAbbv_name() {
		return this.abbv_name ;
	}
	
	/**
	 * Sets the abbv_name.
	 *
	 * @param abbv_name the new abbv_name
	 */
	public void setAbbv_name(String abbv_name) {
		this.abbv_name = abbv_name;
	}
	
	/**
	 * @return the address_line1
	 */
	public String getAddress_line1() {
		return this.address_line1 ;
	}
	
	/**
	 * Sets the address_line1.
	 *
	 * @param address_line1 the new address_line1
	 */
	public void setAddress_line1(String address_line1) {
		this.address_line1 = address_line1;
	}
	
	/**
	 * @return the address_line2
	 */
	public String getAddress_line2() {
		return this.address_line2 ;
	}
	
	/**
	 * Sets the address_line2.
	 *
	 * @param address_line2 the new address_line2
	 */
	public void setAddress_line2(String address_line2) {
		this.address_line2 = address_line2;
	}
	
	/**
	 * @return the domicile
	 */
	public String getDomicile() {
		return this.domicile ;
	}
	
	/**
	 * Sets the domicile.
	 *
	 * @param domicile the new domicile
	 */
	public void setDomicile(String domicile) {
		this.domicile = domicile;
	}
	
	/**
	 * @return the bic_code
	 */
	public String getBic_code() {
		return this.bic_code ;
	}
	
	/**
	 * Sets the bic_code.
	 *
	 * @param bic_code the new bic_code
	 */
	public void setBic_code(String bic_code) {
		this.bic_code = bic_code;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return this.name ;
	}
	
	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the abbvNameLink
	 */
	public String getAbbvNameLink() {
		return this.abb_name_link ;
	}
	
	/**
	 * Sets the abbvNameLink.
	 *
	 * @param abbvNameLink the new abbvNameLink
	 */
	public void setAbbvNameLink(String abbvNameLink) {
		this.abb_name_link = abbvNameLink;
	}
	
    public String getId() {
        return this.id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
}
