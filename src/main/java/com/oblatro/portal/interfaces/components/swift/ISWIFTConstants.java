package com.oblatro.portal.interfaces.components.swift;

/**
 * List of constants for the SWIFT implementation
 */
public interface ISWIFTConstants
{
    /**
    * MSG_NAMES_ENVIRONMENT_PROPERTY
    */
   public static final String MSG_NAMES_ENVIRONMENT_PROPERTY = "msgNames";

   /**
    * MSG_TYPES_ENVIRONMENT_PROPERTY
    */
   public static final String MSG_TYPES_ENVIRONMENT_PROPERTY = "msgTypes";

   /**
    * GENERATED_MESSAGES_ENVIRONMENT_PROPERTY
    */
   public static final String GENERATED_MESSAGES_ENVIRONMENT_PROPERTY = "messages";

   /**
    * FILENAME_ENVIRONMENT_PROPERTY
    */
   public static final String FILENAME_ENVIRONMENT_PROPERTY = "filename";

   /**
    * GENERATED_ATTACHMENTS_ENVIRONMENT_PROPERTY
    */
   public static final String GENERATED_ATTACHMENTS_ENVIRONMENT_PROPERTY = "attachments";

   /**
    * FILEACT_FILENAME_PROPERTY
    */
   public static final String FILEACT_FILENAME_PROPERTY = "fileact";

   /**
    * FILEACT_CONTENT_PROPERTY
    */
   public static final String FILEACT_CONTENT_PROPERTY = "fileactContent";

   /**
    * DATAPDU_CONTENT_PROPERTY
    */
   public static final String DATAPDU_CONTENT_PROPERTY = "dataPDUContent";

   /**
    * OUTPUT_DIRECTOTY_CONFIGURATION_PROPERTY
    */
   public static final String OUTPUT_DIRECTOTY_CONFIGURATION_PROPERTY = "directory";

   /**
    * FILTERS_XML_FILE_CONFIGURATION_PROPERTY
    */
   public static final String FILTERS_XML_FILE_CONFIGURATION_PROPERTY = "filters.url";

   /**
    * SWIFTS_XML_FILE_CONFIGURATION_PROPERTY
    */
   public static final String SWIFTS_XML_FILE_CONFIGURATION_PROPERTY = "swifts.url";

   /**
    * FUNCTIONS_CLASSNAME_CONFIGURATION_PROPERTY
    */
   public static final String FUNCTIONS_CLASSNAME_CONFIGURATION_PROPERTY = "functions";

   /**
    * SWIFT
    */
   public static final String SWIFT = "SWIFT";

   /**
    * TELEX
    */
   public static final String TELEX = "TELEX";

   /**
    * INCOMING
    */
   public static final String INCOMING = "INCOMING";

   /**
    * OUTGOING
    */
   public static final String OUTGOING = "OUTGOING";

   /**
    * Default substitution character used for MT message content
     * in case parsing the SWIFT char set.
    */
   public static final char SWIFT_CHAR_DEFAULT_SUBST = 'x';

   /**
    * SWIFT character set
    */
   public static final String SWIFTCHARSET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/-?:().,'+ \r\n";

   /**
    * SWIFT character set
    */
   public static final String SWIFTCHARSET2018 = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/-?:().,'+ \r\n=!\"%&*<>;@#_{}";

   /**
    * TELEX character set
    */
   public static final String TELEXCHARSET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789/-?:().,'+ \r\n\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";

   /**
    * HOLDER_OBJECT
    */
   public static final String HOLDER_OBJECT = "MT940_HOLDER";

   /**
    * MISSING_TAGS
    */
   public static final String MISSING_TAGS = "MISSING_TAGS";

   /**
    * REFERENCE_VALUE
    */
   public static final String REFERENCE_VALUE = "REFERENCE_VALUE";

   /**
    * FILE_FORMAT_ERROR
    */
   public static final String FILE_FORMAT_ERROR = "FILE_FORMAT_ERROR";

   /**
    * SWIFT CHAR SUBSTITION
    */
   public static final String SWIFT_CHAR_SUBST[] = { "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd@#$%&![\\]_~=\";*{}\n", "e", "e",
            "e", "a", "a", "a", "u", "u", "u", "c", "i", "i", "o", "o", "a", " ", " ", " ", "N", ".", "(", "/", ")",
            "-", "-", " ", "''", ",", "x", "(", ")", "\r\n" };

   /**
    * SWIFT CHAR SUBSTITION 2018
    */
   public static final String SWIFT_CHAR_SUBST2018[] = { "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd$[\\]~}\n", "e", "e",
            "e", "a", "a", "a", "u", "u", "u", "c", "i", "i", "o", "o", " ",  "(", "/", ")",
            "-", ")", "\r\n" };

   /**
    * TELEX char substitution
    */
   public static final String TELEX_CHAR_SUBST[] = {
            "#$%&![\\]_{}~\";*abcdefghijklmnopqrstuvwxyz",
            "NO.",
            "DOLLAR",
            "PERCENT",
            "AND",
            ".",
            "(",
            "/",
            ")",
            "-",
            "(",
            ")",
            "-",
            "''",
            ",",
            "x",
            "A",
            "B",
            "C",
            "D",
            "E",
            "F",
            "G",
            "H",
            "I",
            "J",
            "K",
            "L",
            "M",
            "N",
            "O",
            "P",
            "Q",
            "R",
            "S",
            "T",
            "U",
            "V",
            "W",
            "X",
            "Y",
            "Z"};

    /**
     * NULL Type
     */
    public static final String NULL_TYPE = "null";

    /**
     * Constant Type
     */
   static final String CONSTANT_TYPE = "constant";

   /**
    * Text Type
    */
   static final String TEXT_TYPE = "text";

   /**
    * Date Type
    */
   static final String DATE_TYPE = "date";

   /**
    * Amount Type
    */
   static final String AMOUNT_TYPE = "amount";

   /**
    * Number Type
    */
   static final String NUMBER_TYPE = "number";

   /**
    * Function Type
    */
   static final String FUNCTION_TYPE = "function";

   /**
    * Expression Type
    */
   static final String EXPRESSION_TYPE = "expression";

   /**
    * LF
    */
   static final String LF = "\n";

   /**
    * CR
    */
   static final String CR = "\r";

}
