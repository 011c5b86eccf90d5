/*
 * Defines named maker-checker statuses, each pairing a transaction type code with a transaction
 * status code. A null means that code is not set for that status. isSepcialCase singles out the
 * lock-assign and N002_AAM statuses.
 */
package com.oblatro.portal.common.tools;

public enum MakerCheckerStatus {
	 N002_ALL(null,null)
	,N002_BLANK( "05" , "04")
	,N002_AD( "12" , "02")
	,N002_BPM( "38" , "02")
	,N002_BPC( "38" , "54")
	,N002_BAM( "52" , "02")
	,N002_AM( "02" , "02")
	,N002_AN( "01" , "02")
	,N002_LOCK_ASSIGN("19",null)
	,N002_AAM("53",null)
	,N002_RD( "12" , "54")
	,N002_RM( "02" , "54")
	,N002_RN( "01" , "54")
	,N002_BAD("52", "01")
    ,N002_BAP("80", "01")
    ,N002_DM("02", "01")
    ,N002_DN("01", "01")
	,N002_BAC("52", null)
	;

	private String tnxTypeCode;
	private String tnxStatCode;

	private MakerCheckerStatus(final String tnxTypeCode, final String tnxStatCode){
		this.tnxTypeCode = tnxTypeCode;
		this.tnxStatCode = tnxStatCode;
	}

	public String getTnxStatCode() {
		return tnxStatCode;
	}

	public String getTnxTypeCode() {
		return tnxTypeCode;
	}
	
	/**
	 * True only for N002_AAM and N002_LOCK_ASSIGN, the two statuses with a type code but no status
	 * code, apart from N002_BAC.
	 */
	public boolean isSepcialCase(){
		if(this==N002_AAM || this==N002_LOCK_ASSIGN)
			return true;
		else 
			return false;
	}
}
