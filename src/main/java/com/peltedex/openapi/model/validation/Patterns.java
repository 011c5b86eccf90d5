/*
 * Collects regular-expression strings as public constants for checking model field text. Many are
 * built by joining escaped fragments inside one bracketed character class, and the rest are
 * written out in full. The private constructor prevents instantiation, so the class serves only
 * its constants.
 */
package com.peltedex.openapi.model.validation;

public class Patterns {
	
	/**
	 * Composed patterns wrap their fragments in one character class repeated zero or more times,
	 * e.g. ALPHANUMERIC becomes ^[a-zA-Z\d]*$, so an empty string matches.
	 */
	private static final String START_MATCH="^[";
	private static final String END_MATCH="]*$";
	private static final String LETTER="a-zA-Z";
	private static final String DIGIT="\\d";
	private static final String SPACE="\\s";
	private static final String DECIMAL="\\.";
	private static final String HYPHEN="\\-";
	private static final String UNDER_SCORE="\\_";

	/**
	 * Every part is a static final String literal, so each composed value is a compile-time
	 * constant and can be used in annotation attributes.
	 */
	public static final String ALPHANUMERIC = START_MATCH+LETTER+DIGIT+END_MATCH;
	public static final String NUMERIC = START_MATCH+DIGIT+END_MATCH;
	public static final String ALPHABETIC = START_MATCH+LETTER+END_MATCH;
	public static final String ALPHABETIC_HYPHEN = START_MATCH+LETTER+HYPHEN+END_MATCH;
	public static final String ALPHABETIC_SPACE = START_MATCH+LETTER+SPACE+END_MATCH;
	public static final String ALPHABETIC_SCORE = START_MATCH+LETTER+UNDER_SCORE+END_MATCH;
	/**
	 * The leading ^$| alternative lets an empty value pass. Otherwise the first character must be
	 * a letter, e.g. "A1" matches and "1A" does not.
	 */
	public static final String NAME_CHAR = "^$|(^[A-Za-z][A-Za-z0-9]*$)";
	public static final String ADDRESS_CHAR = "^$|(^[A-Za-z0-9 #\\,''().?\\/\\\\\\\\\\\\\\\\+-:]*$)";
	public static final String ALPHANUMERICSPACE = START_MATCH+LETTER+SPACE+DIGIT+END_MATCH;
	public static final String NUMERIC_FLOAT = START_MATCH+DIGIT+DECIMAL+END_MATCH;
	public static final String BOOLEAN ="^(Y|N|$)";
	public static final String AMOUNT = "^$|(^[1-9]\\d{0,14}(\\.[0-9]{1,3})?|[0]\\.[0-9]{1,3})";
	public static final String SWIFT_ZCHAR = "^[a-zA-Z0-9 :,/\\'?.+()\r\n=@#{!\"%&*;<>_-]*$";
	public static final String XCHAR = "^[a-zA-Z0-9 :\\,\\/'?.+()\\r\\n-]*$";
	public static final String CURRENCY_CODE = "^[A-Z]*$";
	/**
	 * Matches 8 or 11 characters: four alphanumerics, two letters, one alphanumeric, one letter or
	 * digit from 2 to 9, then an optional group of three alphanumerics. Empty also passes.
	 */
	public static final String BIC_CODE = "^$|^[A-Z0-9]{4,4}[A-Z]{2,2}[A-Z0-9][A-Z2-9]([A-Z0-9]{3,3}){0,1}$";
	/**
	 * Unlike BOOLEAN, this rejects the empty string.
	 */
	public static final String YESORNO = "^(?:Y|N)$";
	public static final String NUMERIC_WITHOUT_ZERO = "^$|[0-9]*[1-9][0-9]*$";
	public static final String NUMBER_OF_DAYS = "^$|(0[1-9]|[12]\\d|3[01])";
	/**
	 * Accepts dd/MM/yyyy with day ranges limited per month. 29/02 is a separate branch that allows
	 * only years whose last two digits are a multiple of four.
	 */
	public static final String DATE = "^$|(^(((0[1-9]|1[0-9]|2[0-8])[\\/](0[1-9]|1[012]))|((29|30|31)[\\/](0[13578]|1[02]))|((29|30)[\\/](0[469]|11)))[\\/](19|[2-9][0-9])\\d\\d$)|(^29[\\/]02[\\/](19|[2-9][0-9])(00|04|08|12|16|20|24|28|32|36|40|44|48|52|56|60|64|68|72|76|80|84|88|92|96)$)";
	public static final String PRICEFREQ = "^[0-9]+[A-Z]{1}$";
	public static final String ALPHABET_1_CHAR = "^[A-Z]$";
	public static final String ALPHABETC_2CHAR = "^[A-Z]{2}$";
	public static final String BEI_CODE = "^[A-Z]{6}\\d{2}$";
	
	private Patterns() {
		
	}
}
