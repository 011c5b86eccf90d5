/*
 * Seeds a database with two companies, three users and their user-to-entity links inside one
 * transaction opened before any test, then calls CreditNotePortlet.populateBuyerSellerDetails with
 * buyer and seller abbreviations that are a user's linked entity, an unlinked entity, the user's
 * own company, or the fixed counterparty APF. Each test builds an in-memory GTPUser through
 * setUser, which reads its entity list back from the database, so results depend on rows from
 * preparePrimaryData and, for entity-holding users, on the GTP_ENTITY rows 9 and 10 that
 * prepareSecondaryData adds. Every test reuses one CreditNoteFile across its calls and asserts a
 * false or true return for each call. After the class, rollback() calls rollbackTransaction,
 * pairing it with the beginTransaction issued during setup.
 */
package com.oblatro.portal.creditnote.upload;

import com.oblatro.portal.common.test.BaseTurbineTest;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.openaccount.product.cn.common.CreditNoteFile;
import com.oblatro.portal.openaccount.product.cn.portlets.CreditNotePortlet;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.db.GTPUserImpl;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CreditNoteUploadDTest.
 */
@Ignore
public class CreditNoteUploadDTest extends BaseTurbineTest
{
	
	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(CreditNoteUploadDTest.class); 

	/** The Constant ENTITY_ABBV_NAME_1. */
	private static final String        ENTITY_ABBV_NAME_1               = "weentity1";
	
	/** The Constant ENTITY_ABBV_NAME_2. */
	private static final String        ENTITY_ABBV_NAME_2               = "weentity2";
	
	/** The Constant APF_FSCM. */
	private static final String        APF_FSCM                         = "04";
	
	/** The Constant NON_APF_FSCM. */
	private static final String        NON_APF_FSCM                     = "02";

	/** The Constant COUNTERPARTY_ABBV_NAME. */
	private static final String        COUNTERPARTY_ABBV_NAME           = "APF";
	
	/** The Constant WOE_COUNTERPARTY_ABBV_NAME. */
	private static final String        WOE_COUNTERPARTY_ABBV_NAME       = "APF";

	/** The Constant WITHOUT_ENTITY_USER_ID. */
	private static final Integer       WITHOUT_ENTITY_USER_ID           = 1111;
	
	/** The Constant WITH_SINGLE_ENTITY_USER_ID. */
	private static final Integer       WITH_SINGLE_ENTITY_USER_ID       = 2222;
	
	/** The Constant WITH_DOUBLE_ENTITY_USER_ID. */
	private static final Integer       WITH_DOUBLE_ENTITY_USER_ID       = 3333;

	/** The Constant WITHOUT_ENTITY_USER_LOGIN_NAME. */
	private static final String        WITHOUT_ENTITY_USER_LOGIN_NAME   = "WOEUTH";
	
	/** The Constant WITH_SINGLE_ENTITY_USER_LOGIN_NAME. */
	private static final String        WITH_SINGLE_ENTITY_USER_LOGIN_NAME = "WEUTH";
	
	/** The Constant WITH_DOUBLE_ENTITY_USER_LOGIN_NAME. */
	private static final String        WITH_DOUBLE_ENTITY_USER_LOGIN_NAME = "WEUTH2";
	
	/** The Constant WITHOUT_ENTITY_USER_COMPANY_ID. */
	private static final Integer       WITHOUT_ENTITY_USER_COMPANY_ID   = 9002;
	
	/** The Constant WITH_ENTITY_USER_COMPANY_ID. */
	private static final Integer       WITH_ENTITY_USER_COMPANY_ID      = 9001;
	
	/** The Constant WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME. */
	private static final String        WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME = "WOE";
	
	/** The Constant WITH_ENTITY_USER_COMPANY_ABBV_NAME. */
	private static final String        WITH_ENTITY_USER_COMPANY_ABBV_NAME = "WE";

	/** The Constant WITHOUT_ENTITY_USER. */
	private static final String        WITHOUT_ENTITY_USER              = "without_entity_user";
	
	/** The Constant WITH_SINGLE_ENTITY_USER. */
	private static final String        WITH_SINGLE_ENTITY_USER          = "with_single_entity_user";
	
	/** The Constant WITH_DOUBLE_ENTITY_USER. */
	private static final String        WITH_DOUBLE_ENTITY_USER          = "with_double_entity_user";

	/** The Constant SQL_CREATE_ENTITY_1. */
	private static final String SQL_CREATE_ENTITY_1						= new StringBuilder(
			"Insert into GTP_ENTITY (ENTITY_ID,COMPANY_ID,COMPANY_ABBV_NAME,ABBV_NAME,ADDRESS_LINE_1,ADDRESS_LINE_2,DOM,COUNTRY,BEI,STREET_NAME,POST_CODE,TOWN_NAME,COUNTRY_SUB_DIV,CRM_EMAIL,SUBSCRIPTION_CODE,CUSTOMISE_PACKAGE,BRCH_CODE,NAME,PACKAGE_ID,ADDRESS_LINE_3,ADDRESS_LINE_4,CONTACT_EMAIL,CONTACT_PERSON) values (9,")
			.append(WITH_ENTITY_USER_COMPANY_ID).append(",'").append(WITH_ENTITY_USER_COMPANY_ABBV_NAME).append("','")
			.append(ENTITY_ABBV_NAME_1).append("','rrrrrrr','ttttt','uuuuuuuu','SG',null,null,null,null,null,null,null,null,null,'")
			.append(ENTITY_ABBV_NAME_1).append("Name',null,'uuuuuuuu','mmmmm','test.contact@mail.example','Robin')").toString();
	
	/** The Constant SQL_CREATE_ENTITY_2. */
	private static final String SQL_CREATE_ENTITY_2						= new StringBuilder(
			"Insert into GTP_ENTITY (ENTITY_ID,COMPANY_ID,COMPANY_ABBV_NAME,ABBV_NAME,ADDRESS_LINE_1,ADDRESS_LINE_2,DOM,COUNTRY,BEI,STREET_NAME,POST_CODE,TOWN_NAME,COUNTRY_SUB_DIV,CRM_EMAIL,SUBSCRIPTION_CODE,CUSTOMISE_PACKAGE,BRCH_CODE,NAME,PACKAGE_ID,ADDRESS_LINE_3,ADDRESS_LINE_4,CONTACT_EMAIL,CONTACT_PERSON) values (10,")
			.append(WITH_ENTITY_USER_COMPANY_ID).append(",'").append(WITH_ENTITY_USER_COMPANY_ABBV_NAME).append("','")
			.append(ENTITY_ABBV_NAME_2).append("','mbbbb','vvvvvvv','ffffffffff','SG',null,'sssss','pppp','tttttttt','cs',null,null,null,null,'")
			.append(ENTITY_ABBV_NAME_2).append("',null,'ffffffffff','kkkkkkkk','test.contact@mail.example','Robin')").toString();

	/** The Constant SQL_CREATE_WOE_COMPANY. */
	private static final String	SQL_CREATE_WOE_COMPANY						= new StringBuilder(
			"Insert into GTP_COMPANY (COMPANY_ID,ABBV_NAME,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,BASE_CUR_CODE,COMPANY_GROUP,CONTACT_NAME,COUNTRY,DOM,EMAIL,FAX,ISO_CODE,LANGUAGE,NAME,OWNER_ID,PHONE,REFERENCE,TELEX,TYPE,WEB_ADDRESS,CHARGE_ACCOUNT_ADDRESS_LINE_1,CHARGE_ACCOUNT_ADDRESS_LINE_2,CHARGE_ACCOUNT_ADDRESS_LINE_3,CHARGE_ACCOUNT_ADDRESS_LINE_4,CHARGE_ACCOUNT) values (")
			.append(WITHOUT_ENTITY_USER_COMPANY_ID).append(",'").append(WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME).append("',null,'uuuu','kkkk','SGD',2,'Robin','SG','oooo','test.contact@mail.example',null,null,'en','")
			.append(WITHOUT_ENTITY_USER_LOGIN_NAME).append("',400,null,null,null,'03',null,null,null,null,null,null)").toString();
	
	/** The Constant SQL_CREATE_WE_COMPANY. */
	private static final String	SQL_CREATE_WE_COMPANY						= new StringBuilder(
			"Insert into GTP_COMPANY (COMPANY_ID,ABBV_NAME,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,BASE_CUR_CODE,COMPANY_GROUP,CONTACT_NAME,COUNTRY,DOM,EMAIL,FAX,ISO_CODE,LANGUAGE,NAME,OWNER_ID,PHONE,REFERENCE,TELEX,TYPE,WEB_ADDRESS,CHARGE_ACCOUNT_ADDRESS_LINE_1,CHARGE_ACCOUNT_ADDRESS_LINE_2,CHARGE_ACCOUNT_ADDRESS_LINE_3,CHARGE_ACCOUNT_ADDRESS_LINE_4,CHARGE_ACCOUNT) values (")
			.append(WITH_ENTITY_USER_COMPANY_ID).append(",'").append(WITH_ENTITY_USER_COMPANY_ABBV_NAME).append("',null,'gggg','fffff','SGD',2,'robin','SG','dddd','test.contact@mail.example',null,null,'en','")
			.append(WITH_SINGLE_ENTITY_USER_LOGIN_NAME).append("',400,null,'Country refrence',null,'03',null,null,null,null,null,null)").toString();
			
	/** The Constant SQL_CREATE_WOE_USER. */
	private static final String	SQL_CREATE_WOE_USER							= new StringBuilder(
			"Insert into GTP_USER (USER_ID,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,COMPANY_ABBV_NAME,COMPANY_ID,COUNTRY,CREATED,CUR_CODE,DELETED,DOM,EMAIL,FAX,FIRST_NAME,LANGUAGE,LAST_NAME,LASTLOGIN,LOGIN_ID,MODIFIED,OBJECTDATA,PASSWORD_VALUE,PHONE,REFERENCE,TIME_ZONE,ORG_LOGIN_ID,PENDING_TRANS_NOTIFY) values (")
			.append(WITHOUT_ENTITY_USER_ID).append(",'A','qqqqq','ssss','")
			.append(WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME).append("',").append(WITHOUT_ENTITY_USER_COMPANY_ID)
			.append(",null,to_timestamp('09-JUN-14 07.05.17.942000000 PM','DD-MON-RR HH.MI.SSXFF AM'),'SGD',null,'88888888','test.contact@mail.example',null,'")
			.append(WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME).append("','en','test user1',null,'")
			.append(WITHOUT_ENTITY_USER_LOGIN_NAME)
			.append("',to_timestamp('26-JUN-14 09.20.59.522000000 AM','DD-MON-RR HH.MI.SSXFF AM'),'ACED0005737200136A6176612E7574696C2E486173687461626C6513BB0F25214AE4B803000246000A6C6F6164466163746F724900097468726573686F6C6478703F400000000000327708000000430000002174000E6C6F67696E5F617474656D707473737200116A6176612E6C616E672E496E746567657212E2A0A4F781873802000149000576616C7565787200106A6176612E6C616E672E4E756D62657286AC951D0B94E08B020000787000000000740006544E585F494474000E313430363039303030303335343574000A434845434B45525F49447371007E00030000019774000A4C4153545F4C4F47494E7372000E6A6176612E7574696C2E44617465686A81014B5974190300007870770800000146D64C3EBE787400046E616D65740019637573746F6D65725F61646D696E5F757365725F6D616B657274000C434F4D50414E595F54595045740002303374001150415353574F52445F4D49475241544544737200116A6176612E6C616E672E426F6F6C65616ECD207280D59CFAEE0200015A000576616C75657870017400096C696D69745F616D7474000931303030303030303074000F67726F75705F616262765F6E616D65740006676C6F62616C74000C434845434B45525F4454544D737200126A6176612E73716C2E54696D657374616D702618D5C80153BF650200014900056E616E6F737871007E000B77080000014680D846A07801AB3F00740011636F6D70616E795F616262765F6E616D65740003574F4574000E6578697374696E675F726F6C6573740019637573746F6D65725F61646D696E5F757365725F6D616B6572740004726F6C65740019637573746F6D65725F61646D696E5F757365725F6D616B657274001250415353574F52445F484953544F52595F307400386531303939616239343465316162656536643365643339323431393430306634583355496A414A43646F595956583335447A7A35764A6B747400086C6567616C5F6E6F7400007400114F4E455F46415F4C4153545F4C4F47494E7371007E000B770800000146D64C3E9F7874000D6C6567616C5F636F756E74727974000074000D544E585F545950455F434F4445740002303274000A6C6567616C5F7479706574000074000E6C696D69745F6375725F636F64657400035347447400177465726D735F636F6E64735F6163636570745F646174657371007E00197708000001465AE566D078300A958074000A4D414B45525F4454544D7371007E001977080000014680D71208782F90838074000F52455455524E5F434F4D4D454E545374000074000B7265617574685F6D6F646574000850415353574F524474000D544E585F535441545F434F4445740002303474000A636F6D70616E795F696474000334303174000F70617373776F72645F6578706972797371007E00197708000001482A9912E07839A33FC074000F5F6163636573735F636F756E7465727371007E000300000008740007757365725F6964740003343036740009627263685F636F646574000530303030317400084D414B45525F4944737200146A6176612E6D6174682E426967446563696D616C54C71557F981284F0300024900057363616C654C0006696E7456616C7400164C6A6176612F6D6174682F426967496E74656765723B7871007E000400000000737200146A6176612E6D6174682E426967496E74656765728CFC9F1FA93BFB1D030006490008626974436F756E744900096269744C656E67746849001366697273744E6F6E7A65726F427974654E756D49000C6C6F776573745365744269744900067369676E756D5B00096D61676E69747564657400025B427871007E0004FFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFE00000001757200025B42ACF317F8060854E00200007870000000020196787874000C67726F75705F7265636F7264740019637573746F6D65725F61646D696E5F757365725F6D616B657274000F4D414B45525F555345525F4E414D45740006574F4555544878',")
			.append("'PASSWORD_HASH_PLACEHOLDER_1','78678',null,'Europe/Paris',null,'Y')").toString();

	/**
	 * Row for user 2222 with login WEUTH in company 9001 (abbreviation WE). It is built from the
	 * same constants that setUser uses for WITH_SINGLE_ENTITY_USER, so the login name and company
	 * id later passed to Entity.retrieveFromUser match this row. The OBJECTDATA column receives a
	 * fixed hex literal that is written unchanged.
	 */
	private static final String	SQL_CREATE_WE_SINGLE_USER					= new StringBuilder(
			"Insert into GTP_USER (USER_ID,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,COMPANY_ABBV_NAME,COMPANY_ID,COUNTRY,CREATED,CUR_CODE,DELETED,DOM,EMAIL,FAX,FIRST_NAME,LANGUAGE,LAST_NAME,LASTLOGIN,LOGIN_ID,MODIFIED,OBJECTDATA,PASSWORD_VALUE,PHONE,REFERENCE,TIME_ZONE,ORG_LOGIN_ID,PENDING_TRANS_NOTIFY) values (")
			.append(WITH_SINGLE_ENTITY_USER_ID).append(",'A','ccccc','dddd','")
			.append(WITH_ENTITY_USER_COMPANY_ABBV_NAME).append("',").append(WITH_ENTITY_USER_COMPANY_ID)
			.append(",null,to_timestamp('23-MAY-14 04.09.03.958000000 PM','DD-MON-RR HH.MI.SSXFF AM'),'SGD',null,'23423423','test.contact@mail.example',null,'we','en','test user1',null,'")
			.append(WITH_SINGLE_ENTITY_USER_LOGIN_NAME)
			.append("',to_timestamp('25-JUN-14 06.52.00.194000000 PM','DD-MON-RR HH.MI.SSXFF AM'),'ACED0005737200136A6176612E7574696C2E486173687461626C6513BB0F25214AE4B803000246000A6C6F6164466163746F724900097468726573686F6C6478703F400000000000277708000000350000001A74001150415353574F52445F4D49475241544544737200116A6176612E6C616E672E426F6F6C65616ECD207280D59CFAEE0200015A000576616C75657870017400046E616D65740019637573746F6D65725F61646D696E5F757365725F6D616B657274000E6C6F67696E5F617474656D707473737200116A6176612E6C616E672E496E746567657212E2A0A4F781873802000149000576616C7565787200106A6176612E6C616E672E4E756D62657286AC951D0B94E08B02000078700000000074000A6C6567616C5F7479706574000074000D544E585F545950455F434F4445740002303274000F67726F75705F616262765F6E616D65740006676C6F62616C7400086C6567616C5F6E6F74000074000D6C6567616C5F636F756E747279740000740007757365725F6964740003343038740011636F6D70616E795F616262765F6E616D65740002574574001250415353574F52445F484953544F52595F307400383463626365316365653765356434313439336561633664303339616662383138797169422B5256646531464B6574624C686435595956676274000C67726F75705F7265636F7264740019637573746F6D65725F61646D696E5F757365725F6D616B6572740004726F6C65740019637573746F6D65725F61646D696E5F757365725F6D616B657274000F52455455524E5F434F4D4D454E545374000074000C434F4D50414E595F54595045740002303374000F70617373776F72645F657870697279737200126A6176612E73716C2E54696D657374616D702618D5C80153BF650200014900056E616E6F737872000E6A6176612E7574696C2E44617465686A81014B59741903000078707708000001482A975590783A4B18807400114F4E455F46415F4C4153545F4C4F47494E7371007E0025770800000146D330A9447874000A636F6D70616E795F696474000334303274000B7265617574685F6D6F646574000850415353574F52447400096C696D69745F616D7474000A313030303030303030307400177465726D735F636F6E64735F6163636570745F646174657371007E00247708000001465B1ABB28780AE85BC0740009627263685F636F6465740005303030303174000E6C696D69745F6375725F636F646574000353474474000A4C4153545F4C4F47494E7371007E0025770800000146D330A97C7874000E6578697374696E675F726F6C6573740019637573746F6D65725F61646D696E5F757365725F6D616B657274000F5F6163636573735F636F756E7465727371007E00080000000678',")
			.append("'PASSWORD_HASH_PLACEHOLDER_2','43543',null,'Europe/Paris',null,'Y')").toString();

	/**
	 * Row for user 3333 with login WEUTH2 in the same company 9001 as user 2222, so the two
	 * entity-holding users share a company and differ only in their GTP_USER_ENTITY links.
	 */
	private static final String	SQL_CREATE_WE_DOUBLE_USER					= new StringBuilder(
			"Insert into GTP_USER (USER_ID,ACTV_FLAG,ADDRESS_LINE_1,ADDRESS_LINE_2,COMPANY_ABBV_NAME,COMPANY_ID,COUNTRY,CREATED,CUR_CODE,DELETED,DOM,EMAIL,FAX,FIRST_NAME,LANGUAGE,LAST_NAME,LASTLOGIN,LOGIN_ID,MODIFIED,OBJECTDATA,PASSWORD_VALUE,PHONE,REFERENCE,TIME_ZONE,ORG_LOGIN_ID,PENDING_TRANS_NOTIFY) values (")
			.append(WITH_DOUBLE_ENTITY_USER_ID).append(",'A','qqqqqqq','wwwwww','")
			.append(WITH_ENTITY_USER_COMPANY_ABBV_NAME).append("',").append(WITH_ENTITY_USER_COMPANY_ID)
			.append(",null,to_timestamp('23-MAY-14 04.09.33.437000000 PM','DD-MON-RR HH.MI.SSXFF AM'),'SGD',null,'43434','test.contact@mail.example',null,'we','en','test user2',null,'")
			.append(WITH_DOUBLE_ENTITY_USER_LOGIN_NAME)
			.append("',to_timestamp('26-JUN-14 09.23.53.259000000 AM','DD-MON-RR HH.MI.SSXFF AM'),'ACED0005737200136A6176612E7574696C2E486173687461626C6513BB0F25214AE4B803000246000A6C6F6164466163746F724900097468726573686F6C6478703F400000000000277708000000350000001A74001150415353574F52445F4D49475241544544737200116A6176612E6C616E672E426F6F6C65616ECD207280D59CFAEE0200015A000576616C75657870017400046E616D65740019637573746F6D65725F61646D696E5F757365725F6D616B657274000E6C6F67696E5F617474656D707473737200116A6176612E6C616E672E496E746567657212E2A0A4F781873802000149000576616C7565787200106A6176612E6C616E672E4E756D62657286AC951D0B94E08B02000078700000000074000A6C6567616C5F7479706574000074000D544E585F545950455F434F4445740002303274000F67726F75705F616262765F6E616D65740006676C6F62616C7400086C6567616C5F6E6F74000074000D6C6567616C5F636F756E747279740000740007757365725F6964740003343039740011636F6D70616E795F616262765F6E616D65740002574574001250415353574F52445F484953544F52595F307400383536393530623265643138636633333164306234623633653634363730383966643831685755576E46545371566C43716736784A6236557A74000C67726F75705F7265636F7264740019637573746F6D65725F61646D696E5F757365725F6D616B6572740004726F6C65740019637573746F6D65725F61646D696E5F757365725F6D616B657274000F52455455524E5F434F4D4D454E545374000074000C434F4D50414E595F54595045740002303374000F70617373776F72645F657870697279737200126A6176612E73716C2E54696D657374616D702618D5C80153BF650200014900056E616E6F737872000E6A6176612E7574696C2E44617465686A81014B59741903000078707708000001482A97B73878148106007400114F4E455F46415F4C4153545F4C4F47494E7371007E0025770800000146D64EE5377874000A636F6D70616E795F696474000334303274000B7265617574685F6D6F646574000850415353574F52447400096C696D69745F616D747400093130303030303030307400177465726D735F636F6E64735F6163636570745F646174657371007E00247708000001465B1B288878323F28C0740009627263685F636F6465740005303030303174000E6C696D69745F6375725F636F646574000353474474000A4C4153545F4C4F47494E7371007E0025770800000146D64EE5687874000E6578697374696E675F726F6C6573740019637573746F6D65725F61646D696E5F757365725F6D616B657274000F5F6163636573735F636F756E7465727371007E00080000000678',")
			.append("'PASSWORD_HASH_PLACEHOLDER_3','6545645',null,'Europe/Paris',null,'Y')").toString();

	/**
	 * Links user 2222 to entity id 9 (abbreviation weentity1) with DEFAULT_ENTITY 'Y', giving the
	 * single-entity user exactly one link. The GTP_ENTITY row with id 9 is not inserted during
	 * setup; prepareSecondaryData inserts it later, inside each test that calls it.
	 */
	private static final String SQL_CREATE_WE_SINGLE_USER_ENTITY = new StringBuilder("Insert into GTP_USER_ENTITY (ENTITY_ID,USER_ID,USER_ABBV_NAME,ABBV_NAME,LIMIT_CUR_CODE,LIMIT_AMT,DEFAULT_ENTITY) values (9,")
			.append(WITH_SINGLE_ENTITY_USER_ID).append(",null,'").append(ENTITY_ABBV_NAME_1).append("',null,null,'Y')").toString();

	/**
	 * First of two links for user 3333: entity 9 (weentity1), marked 'N', so it is not this user's
	 * default entity.
	 */
	private static final String SQL_CREATE_WE_DOUBLE_USER_ENTITY1 = new StringBuilder("Insert into GTP_USER_ENTITY (ENTITY_ID,USER_ID,USER_ABBV_NAME,ABBV_NAME,LIMIT_CUR_CODE,LIMIT_AMT,DEFAULT_ENTITY) values (9,")
			.append(WITH_DOUBLE_ENTITY_USER_ID).append(",null,'").append(ENTITY_ABBV_NAME_1).append("',null,null,'N')").toString();


	/**
	 * Second link for user 3333: entity 10 (weentity2), marked 'Y', which makes it the default.
	 * Together with the previous row, this user is linked to both entities that
	 * prepareSecondaryData creates.
	 */
	private static final String SQL_CREATE_WE_DOUBLE_USER_ENTITY2 = new StringBuilder("Insert into GTP_USER_ENTITY (ENTITY_ID,USER_ID,USER_ABBV_NAME,ABBV_NAME,LIMIT_CUR_CODE,LIMIT_AMT,DEFAULT_ENTITY) values (10,")
			.append(WITH_DOUBLE_ENTITY_USER_ID).append(",null,'").append(ENTITY_ABBV_NAME_2).append("',null,null,'Y')").toString();


	/**
	 * Invoice-style GTP_PRODUCT_PO row for company 9002 with reference IP14060000002238, product
	 * code IP, status 70, buyer WOE, seller APF and totals of 100 SGD. Its FSCM_PROGRAMME_CODE
	 * comes from APF_FSCM ('04'). SQL_WOE_INVOICE_02 below builds a row with product code IN for
	 * the same company, using NON_APF_FSCM ('02') instead.
	 */
	private static final String	SQL_WOE_INVOICE_04							= new StringBuilder(
			"Insert into GTP_PRODUCT_PO (COMPANY_ID,REF_ID,ACCPT_TOTAL_AMT,ACCPT_TOTAL_CUR_CODE,ACCPT_TOTAL_NET_AMT,ACCPT_TOTAL_NET_CUR_CODE,AMD_DATE,AMD_NO,APPL_DATE,BILL_TO_ABBV_NAME,BILL_TO_BEI,BILL_TO_COUNTRY,BILL_TO_COUNTRY_SUB_DIV,BILL_TO_NAME,BILL_TO_POST_CODE,BILL_TO_STREET_NAME,BILL_TO_TOWN_NAME,BO_REF_ID,BRCH_CODE,BUYER_ABBV_NAME,BUYER_BANK_BIC,BUYER_BANK_TYPE_CODE,BUYER_BEI,BUYER_COUNTRY,BUYER_COUNTRY_SUB_DIV,BUYER_NAME,BUYER_POST_CODE,BUYER_REFERENCE,BUYER_STREET_NAME,BUYER_TOWN_NAME,COMPANY_NAME,CONSGN_ABBV_NAME,CONSGN_BEI,CONSGN_COUNTRY,CONSGN_COUNTRY_SUB_DIV,CONSGN_NAME,CONSGN_POST_CODE,CONSGN_STREET_NAME,CONSGN_TOWN_NAME,CUST_REF_ID,ENTITY,FIN_INST_BIC,FIN_INST_COUNTRY,FIN_INST_COUNTRY_SUB_DIV,FIN_INST_NAME,FIN_INST_POST_CODE,FIN_INST_STREET_NAME,FIN_INST_TOWN_NAME,FINAL_PRESENTATION,FREIGHT_CHARGES_TYPE,FULL_MATCH,GOODS_DESC,GROUP_ID,ISS_DATE,ISSUER_REF_ID,ISSUER_TYPE_CODE,LAST_MATCH_DATE,LAST_SHIP_DATE,LIAB_TOTAL_AMT,LIAB_TOTAL_CUR_CODE,OUTSTANDING_TOTAL_AMT,LIAB_TOTAL_NET_AMT,LIAB_TOTAL_NET_CUR_CODE,NB_MISMATCH,ORDER_TOTAL_AMT,ORDER_TOTAL_CUR_CODE,ORDER_TOTAL_NET_AMT,ORDER_TOTAL_NET_CUR_CODE,PART_SHIP,PAYMENT_TERMS_TYPE,PRESENTATION_FLAG,PROD_STAT_CODE,PRODUCT_CODE,REQRD_COMMERCIAL_DATASET,REQRD_TRANSPORT_DATASET,SELLER_ABBV_NAME,SELLER_ACCOUNT_BBAN,SELLER_ACCOUNT_IBAN,SELLER_ACCOUNT_ID,SELLER_ACCOUNT_NAME,SELLER_ACCOUNT_UPIC,SELLER_BANK_BIC,SELLER_BANK_TYPE_CODE,SELLER_BEI,SELLER_COUNTRY,SELLER_COUNTRY_SUB_DIV,SELLER_NAME,SELLER_POST_CODE,SELLER_REFERENCE,SELLER_STREET_NAME,SELLER_TOWN_NAME,SHIP_TO_ABBV_NAME,SHIP_TO_BEI,SHIP_TO_COUNTRY,SHIP_TO_COUNTRY_SUB_DIV,SHIP_TO_NAME,SHIP_TO_POST_CODE,SHIP_TO_STREET_NAME,SHIP_TO_TOWN_NAME,SUBMISSION_TYPE,SUBMITR_BIC,TEMPLATE_ID,TID,TOTAL_AMT,TOTAL_CUR_CODE,TOTAL_NET_AMT,TOTAL_NET_CUR_CODE,TRAN_SHIP,PO_ISSUE_DATE,PO_REF_ID,VERSION,LINK_REF_ID,MASTER_VERSION,SUB_PRODUCT_CODE,FSCM_PROGRAMME_CODE,DUE_DATE,BULK_REF_ID,ELIGIBILITY_FLAG,FINANCE_REQUESTED_FLAG,FULL_FINANCE_ACCEPTED_FLAG,INV_ELIGIBLE_AMT,INV_ELIGIBLE_CUR_CODE,FINANCE_AMT,FINANCE_CUR_CODE,FINANCE_OFFER_FLAG) values ('")
			.append(WITHOUT_ENTITY_USER_COMPANY_ID).append("','IP14060000002238',null,null,null,null,null,null,to_timestamp('19-JUN-14 12.00.00.000000000 AM','DD-MON-RR HH.MI.SSXFF AM'),null,null,null,null,null,null,null,null,null,'00001','")
			.append(WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME).append("',null,null,null,'SG','cccccc','").append(WITHOUT_ENTITY_USER_LOGIN_NAME).append("','222','woe2','aaaaa','bbbbb','").append(WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME)
			.append("',null,null,null,null,null,null,null,null,'UNQ7',null,null,null,null,'DEMOBANK',null,'Street1',null,null,null,null,null,null,to_timestamp('19-JUN-14 12.00.00.000000000 AM','DD-MON-RR HH.MI.SSXFF AM'),'UNINREF1',null,null,null,100,'SGD',null,100,'SGD',null,null,null,null,null,'Y','AMNT',null,'70','IP','Y','N','")
			.append(COUNTERPARTY_ABBV_NAME).append("',null,null,null,null,null,null,null,null,'SG',null,'APFP',null,null,'sdfsdf',null,null,null,null,null,null,null,null,null,null,null,null,null,100,'SGD',100,'SGD','Y',null,null,null,null,1,null,'").append(APF_FSCM)
			.append("',to_timestamp('29-JUN-14 12.00.00.000000000 AM','DD-MON-RR HH.MI.SSXFF AM'),null,null,null,null,null,null,null,null,null)").toString();
	
	/** The Constant SQL_WOE_INVOICE_02. */
	private static final String	SQL_WOE_INVOICE_02							= new StringBuilder(
			"Insert into GTP_PRODUCT_PO (COMPANY_ID,REF_ID,ACCPT_TOTAL_AMT,ACCPT_TOTAL_CUR_CODE,ACCPT_TOTAL_NET_AMT,ACCPT_TOTAL_NET_CUR_CODE,AMD_DATE,AMD_NO,APPL_DATE,BILL_TO_ABBV_NAME,BILL_TO_BEI,BILL_TO_COUNTRY,BILL_TO_COUNTRY_SUB_DIV,BILL_TO_NAME,BILL_TO_POST_CODE,BILL_TO_STREET_NAME,BILL_TO_TOWN_NAME,BO_REF_ID,BRCH_CODE,BUYER_ABBV_NAME,BUYER_BANK_BIC,BUYER_BANK_TYPE_CODE,BUYER_BEI,BUYER_COUNTRY,BUYER_COUNTRY_SUB_DIV,BUYER_NAME,BUYER_POST_CODE,BUYER_REFERENCE,BUYER_STREET_NAME,BUYER_TOWN_NAME,COMPANY_NAME,CONSGN_ABBV_NAME,CONSGN_BEI,CONSGN_COUNTRY,CONSGN_COUNTRY_SUB_DIV,CONSGN_NAME,CONSGN_POST_CODE,CONSGN_STREET_NAME,CONSGN_TOWN_NAME,CUST_REF_ID,ENTITY,FIN_INST_BIC,FIN_INST_COUNTRY,FIN_INST_COUNTRY_SUB_DIV,FIN_INST_NAME,FIN_INST_POST_CODE,FIN_INST_STREET_NAME,FIN_INST_TOWN_NAME,FINAL_PRESENTATION,FREIGHT_CHARGES_TYPE,FULL_MATCH,GOODS_DESC,GROUP_ID,ISS_DATE,ISSUER_REF_ID,ISSUER_TYPE_CODE,LAST_MATCH_DATE,LAST_SHIP_DATE,LIAB_TOTAL_AMT,LIAB_TOTAL_CUR_CODE,OUTSTANDING_TOTAL_AMT,LIAB_TOTAL_NET_AMT,LIAB_TOTAL_NET_CUR_CODE,NB_MISMATCH,ORDER_TOTAL_AMT,ORDER_TOTAL_CUR_CODE,ORDER_TOTAL_NET_AMT,ORDER_TOTAL_NET_CUR_CODE,PART_SHIP,PAYMENT_TERMS_TYPE,PRESENTATION_FLAG,PROD_STAT_CODE,PRODUCT_CODE,REQRD_COMMERCIAL_DATASET,REQRD_TRANSPORT_DATASET,SELLER_ABBV_NAME,SELLER_ACCOUNT_BBAN,SELLER_ACCOUNT_IBAN,SELLER_ACCOUNT_ID,SELLER_ACCOUNT_NAME,SELLER_ACCOUNT_UPIC,SELLER_BANK_BIC,SELLER_BANK_TYPE_CODE,SELLER_BEI,SELLER_COUNTRY,SELLER_COUNTRY_SUB_DIV,SELLER_NAME,SELLER_POST_CODE,SELLER_REFERENCE,SELLER_STREET_NAME,SELLER_TOWN_NAME,SHIP_TO_ABBV_NAME,SHIP_TO_BEI,SHIP_TO_COUNTRY,SHIP_TO_COUNTRY_SUB_DIV,SHIP_TO_NAME,SHIP_TO_POST_CODE,SHIP_TO_STREET_NAME,SHIP_TO_TOWN_NAME,SUBMISSION_TYPE,SUBMITR_BIC,TEMPLATE_ID,TID,TOTAL_AMT,TOTAL_CUR_CODE,TOTAL_NET_AMT,TOTAL_NET_CUR_CODE,TRAN_SHIP,PO_ISSUE_DATE,PO_REF_ID,VERSION,LINK_REF_ID,MASTER_VERSION,SUB_PRODUCT_CODE,FSCM_PROGRAMME_CODE,DUE_DATE,BULK_REF_ID,ELIGIBILITY_FLAG,FINANCE_REQUESTED_FLAG,FULL_FINANCE_ACCEPTED_FLAG,INV_ELIGIBLE_AMT,INV_ELIGIBLE_CUR_CODE,FINANCE_AMT,FINANCE_CUR_CODE,FINANCE_OFFER_FLAG) values ('")
			.append(WITHOUT_ENTITY_USER_COMPANY_ID).append("','IN14060000002392',null,null,null,null,null,null,to_timestamp('20-JUN-14 12.00.00.000000000 AM','DD-MON-RR HH.MI.SSXFF AM'),null,null,null,null,null,null,null,null,null,'00001','DF',null,null,null,'SG',null,'DEF',null,null,null,null,'")
			.append(WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME).append("',null,null,null,null,null,null,null,null,'CustRef2',null,null,null,null,'Morgan',null,'Ha Ga',null,null,null,null,null,null,to_timestamp('20-JUN-14 12.00.00.000000000 AM','DD-MON-RR HH.MI.SSXFF AM'),'UNQ333',null,null,null,100,'SGD',null,null,null,null,null,null,null,null,'Y','AMNT',null,'70','IN',null,null,'")
			.append(WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME).append("',null,null,null,null,null,null,null,null,'SG','cccccc','").append(WITHOUT_ENTITY_USER_LOGIN_NAME).append("','222','woe1','aaaaa','bbbbb',null,null,null,null,null,null,null,null,null,null,null,null,100,'SGD',100,'SGD','Y',null,null,null,null,1,null,'")
			.append(NON_APF_FSCM).append("',to_timestamp('29-JUN-14 12.00.00.000000000 AM','DD-MON-RR HH.MI.SSXFF AM'),null,'P','N',null,null,null,null,null,null)").toString();

	/**
	 * Counterpart of SQL_WOE_INVOICE_04 for company 9001: buyer WE with ENTITY set to weentity1,
	 * and a seller abbreviation of APFE (COUNTERPARTY_ABBV_NAME with a trailing E). Totals are 6
	 * SGD and the programme code is APF_FSCM ('04').
	 */
	private static final String	SQL_WE_INVOICE_04							= new StringBuilder(
			"Insert into GTP_PRODUCT_PO (COMPANY_ID,REF_ID,ACCPT_TOTAL_AMT,ACCPT_TOTAL_CUR_CODE,ACCPT_TOTAL_NET_AMT,ACCPT_TOTAL_NET_CUR_CODE,AMD_DATE,AMD_NO,APPL_DATE,BILL_TO_ABBV_NAME,BILL_TO_BEI,BILL_TO_COUNTRY,BILL_TO_COUNTRY_SUB_DIV,BILL_TO_NAME,BILL_TO_POST_CODE,BILL_TO_STREET_NAME,BILL_TO_TOWN_NAME,BO_REF_ID,BRCH_CODE,BUYER_ABBV_NAME,BUYER_BANK_BIC,BUYER_BANK_TYPE_CODE,BUYER_BEI,BUYER_COUNTRY,BUYER_COUNTRY_SUB_DIV,BUYER_NAME,BUYER_POST_CODE,BUYER_REFERENCE,BUYER_STREET_NAME,BUYER_TOWN_NAME,COMPANY_NAME,CONSGN_ABBV_NAME,CONSGN_BEI,CONSGN_COUNTRY,CONSGN_COUNTRY_SUB_DIV,CONSGN_NAME,CONSGN_POST_CODE,CONSGN_STREET_NAME,CONSGN_TOWN_NAME,CUST_REF_ID,ENTITY,FIN_INST_BIC,FIN_INST_COUNTRY,FIN_INST_COUNTRY_SUB_DIV,FIN_INST_NAME,FIN_INST_POST_CODE,FIN_INST_STREET_NAME,FIN_INST_TOWN_NAME,FINAL_PRESENTATION,FREIGHT_CHARGES_TYPE,FULL_MATCH,GOODS_DESC,GROUP_ID,ISS_DATE,ISSUER_REF_ID,ISSUER_TYPE_CODE,LAST_MATCH_DATE,LAST_SHIP_DATE,LIAB_TOTAL_AMT,LIAB_TOTAL_CUR_CODE,OUTSTANDING_TOTAL_AMT,LIAB_TOTAL_NET_AMT,LIAB_TOTAL_NET_CUR_CODE,NB_MISMATCH,ORDER_TOTAL_AMT,ORDER_TOTAL_CUR_CODE,ORDER_TOTAL_NET_AMT,ORDER_TOTAL_NET_CUR_CODE,PART_SHIP,PAYMENT_TERMS_TYPE,PRESENTATION_FLAG,PROD_STAT_CODE,PRODUCT_CODE,REQRD_COMMERCIAL_DATASET,REQRD_TRANSPORT_DATASET,SELLER_ABBV_NAME,SELLER_ACCOUNT_BBAN,SELLER_ACCOUNT_IBAN,SELLER_ACCOUNT_ID,SELLER_ACCOUNT_NAME,SELLER_ACCOUNT_UPIC,SELLER_BANK_BIC,SELLER_BANK_TYPE_CODE,SELLER_BEI,SELLER_COUNTRY,SELLER_COUNTRY_SUB_DIV,SELLER_NAME,SELLER_POST_CODE,SELLER_REFERENCE,SELLER_STREET_NAME,SELLER_TOWN_NAME,SHIP_TO_ABBV_NAME,SHIP_TO_BEI,SHIP_TO_COUNTRY,SHIP_TO_COUNTRY_SUB_DIV,SHIP_TO_NAME,SHIP_TO_POST_CODE,SHIP_TO_STREET_NAME,SHIP_TO_TOWN_NAME,SUBMISSION_TYPE,SUBMITR_BIC,TEMPLATE_ID,TID,TOTAL_AMT,TOTAL_CUR_CODE,TOTAL_NET_AMT,TOTAL_NET_CUR_CODE,TRAN_SHIP,PO_ISSUE_DATE,PO_REF_ID,VERSION,LINK_REF_ID,MASTER_VERSION,SUB_PRODUCT_CODE,FSCM_PROGRAMME_CODE,DUE_DATE,BULK_REF_ID,ELIGIBILITY_FLAG,FINANCE_REQUESTED_FLAG,FULL_FINANCE_ACCEPTED_FLAG,INV_ELIGIBLE_AMT,INV_ELIGIBLE_CUR_CODE,FINANCE_AMT,FINANCE_CUR_CODE,FINANCE_OFFER_FLAG) values ('")
			.append(WITH_ENTITY_USER_COMPANY_ID).append("','IP14060000002559',null,null,null,null,null,null,to_timestamp('21-JUN-14 12.00.00.000000000 AM','DD-MON-RR HH.MI.SSXFF AM'),null,null,null,null,null,null,null,null,null,'00001','")
			.append(WITH_ENTITY_USER_COMPANY_ABBV_NAME).append("',null,null,null,'SG',null,'").append(ENTITY_ABBV_NAME_1).append("Name',null,'we2',null,null,'")
			.append(WITH_ENTITY_USER_COMPANY_ABBV_NAME).append("',null,null,null,null,null,null,null,null,'cref11','")
			.append(ENTITY_ABBV_NAME_1).append("',null,null,null,'Demobank1',null,'Street',null,null,null,null,null,null,to_timestamp('21-JUN-14 12.00.00.000000000 AM','DD-MON-RR HH.MI.SSXFF AM'),'UNQE12',null,null,null,6,'SGD',null,6,'SGD',null,null,null,null,null,'Y','AMNT',null,'70','IP','Y','N','")
			.append(COUNTERPARTY_ABBV_NAME).append("E',null,null,null,null,null,null,null,null,'SG','two','APFE','Three',null,'Postal Address','One',null,null,null,null,null,null,null,null,null,null,null,null,6,'SGD',6,'SGD','Y',null,null,null,null,1,null,'")
			.append(APF_FSCM).append("',to_timestamp('28-JUN-14 12.00.00.000000000 AM','DD-MON-RR HH.MI.SSXFF AM'),null,null,null,null,null,null,null,null,null)").toString();
	
	
	/**
	 * Prepare primary data.
	 */
	@BeforeClass
	public static void preparePrimaryData()
	{
		// The connection, statement and result set are declared outside the try so the finally
		// block can reach whatever is still open when an insert fails part-way.
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try
		{
			// The transaction is opened before the connection is taken. rollback() in @AfterClass
			// later calls rollbackTransaction for it.
			PoolBrokerService.beginTransaction();
			// One connection serves all eight inserts below and is released in finally.
			con = PoolBrokerService.getConnection();
			// Companies are inserted first, because the user rows that follow carry their
			// COMPANY_ID values 9002 and 9001.
			preparedStmt = con.prepareStatement(SQL_CREATE_WOE_COMPANY);
			// Each INSERT is run through executeQuery. The returned ResultSet is never read and is
			// closed immediately.
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			// Each statement is closed and then nulled, so finally only sees a statement that an
			// exception left open and never closes one twice.
			preparedStmt.close();
			preparedStmt = null;
			
			// Company 9001 (WE) is shared by both entity-holding users.
			preparedStmt = con.prepareStatement(SQL_CREATE_WE_COMPANY);
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;
			
			// User 1111 (WOEUTH) of company 9002. No GTP_USER_ENTITY row below refers to this user
			// id, which is what makes it the user without entities.
			preparedStmt = con.prepareStatement(SQL_CREATE_WOE_USER);
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;

			// User 2222, owner of the single entity link inserted further down.
			preparedStmt = con.prepareStatement(SQL_CREATE_WE_SINGLE_USER);
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;
			
			// User 3333, owner of the two entity links inserted last.
			preparedStmt = con.prepareStatement(SQL_CREATE_WE_DOUBLE_USER);
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;

			// Links come after the users, since they reference user ids 2222 and 3333 created just
			// above.
			preparedStmt = con.prepareStatement(SQL_CREATE_WE_SINGLE_USER_ENTITY);
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;
			
			// For user 3333, the non-default link to entity 9 goes in before the default link to
			// entity 10.
			preparedStmt = con.prepareStatement(SQL_CREATE_WE_DOUBLE_USER_ENTITY1);
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;

			preparedStmt = con.prepareStatement(SQL_CREATE_WE_DOUBLE_USER_ENTITY2);
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;
		}
		catch (Exception e)
		{
			// Any failure stops the remaining inserts and is logged and rethrown, so the tests do
			// not run against partially inserted rows.
			LOG.error(new StringBuilder("unable to fetch statement details").append(e).toString());
			// The original exception is kept as the cause, so the underlying SQL error stays in
			// the stack trace reported for the failed setup.
			throw new IllegalStateException("unable to prepare primary test data", e);
		}
		finally
		{
			// Cleanup errors are logged and swallowed, so they cannot replace an exception already
			// thrown from the try block.
			try
			{
				// The statement is non-null here only when an insert failed between prepare and
				// close; after a full run every statement is already closed and nulled.
				if (preparedStmt != null)
				{
					try
					{
						preparedStmt.close();
					}
					catch (Exception ee)
					{
						LOG.error("Low level error", ee);
					}
				}
				// The connection goes back to the pool on both the success and the failure path,
				// because this call sits outside the inner try that guards the statement close.
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception eee)
			{
				LOG.error("Low level error", eee);
			}
		}
	}

	/**
	 * Rollback data.
	 */
	@AfterClass
	public static void rollback()
	{
		try{
			// Runs once after all tests of the class and pairs with beginTransaction in
			// preparePrimaryData. A failure here is only logged, so it does not mark the run as
			// failed.
			PoolBrokerService.rollbackTransaction();
		}catch(Exception e){
			LOG.error("Low level error", e);
		}
	}

	/**
	 * Sets the user.
	 *
	 * @param type the type
	 * @return the GTP user
	 * @throws GTPException the GTP exception
	 */
	public GTPUser setUser(String type) throws GTPException
	{
		// A fresh GTPUserImpl is filled from the constants that also built the GTP_USER rows, so
		// its id, login and company match a seeded user. A type string other than the three known
		// ones matches no branch and leaves those four fields unset.
		GTPUser user = new GTPUserImpl();
		if(WITHOUT_ENTITY_USER.equals(type))
		{
			user.setId(WITHOUT_ENTITY_USER_ID);
			user.setName(WITHOUT_ENTITY_USER_LOGIN_NAME);
			user.setCompany_abbv_name(WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME);
			user.setCompanyId(WITHOUT_ENTITY_USER_COMPANY_ID);
		}
		else if(WITH_SINGLE_ENTITY_USER.equals(type))
		{
			user.setId(WITH_SINGLE_ENTITY_USER_ID);
			user.setName(WITH_SINGLE_ENTITY_USER_LOGIN_NAME);
			user.setCompany_abbv_name(WITH_ENTITY_USER_COMPANY_ABBV_NAME);
			user.setCompanyId(WITH_ENTITY_USER_COMPANY_ID);
		}
		else if(WITH_DOUBLE_ENTITY_USER.equals(type))
		{
			user.setId(WITH_DOUBLE_ENTITY_USER_ID);
			user.setName(WITH_DOUBLE_ENTITY_USER_LOGIN_NAME);
			user.setCompany_abbv_name(WITH_ENTITY_USER_COMPANY_ABBV_NAME);
			user.setCompanyId(WITH_ENTITY_USER_COMPANY_ID);
		}
		// These seven fields are identical for every user type and are set in memory only, not
		// read from the database.
		user.setCountry("SG");
		user.setFirstName("Test");
		user.setLastName("User");
		user.setCompanyType("03");
		user.setEmail("testuser@test.com");
		user.setPhone("+33888888888");
		user.setLanguage("en");
		// The entity list is the one part taken from the database. Entity.retrieveFromUser
		// receives the company id as a decimal string and the login name, for example "9001" and
		// "WEUTH2" for the double-entity user. Its result therefore depends on which rows exist at
		// the moment setUser runs.
		user.setEntities(Entity.retrieveFromUser(Integer.toString(user.getCompanyId()), user.getName()));
		
		return user;
	}

	/**
	 * Test buyer we multi entity.
	 *
	 * @throws Exception the exception
	 */
	@Ignore
	@Test
	public void testBuyerWeMultiEntity() throws Exception
	{
		try{
			// In this test and the other entity-based tests, setUser runs before
			// prepareSecondaryData. The entity lookup inside setUser therefore happens before the
			// test inserts the GTP_ENTITY rows 9 and 10.
			GTPUser user = setUser(WITH_DOUBLE_ENTITY_USER);
			CreditNoteFile cnf = new CreditNoteFile();
			// The buyer is weentity1, one of the two entities linked to user 3333, and the seller
			// is the counterparty APF.
			String buyerAbbvName = ENTITY_ABBV_NAME_1;
			String sellerAbbvName = COUNTERPARTY_ABBV_NAME;
			// The same customer reference, UNINREF99, is passed in every test and on every call
			// within a test.
			String custRefId = "UNINREF99";
			
			// Inserts the GTP_ENTITY rows 9 and 10 that the GTP_USER_ENTITY links from setup point
			// to.
			prepareSecondaryData();
			
			CreditNotePortlet cnp = new CreditNotePortlet();
			// The first call on a new, empty CreditNoteFile is expected to return false.
			boolean res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			Assert.assertFalse(res);
			
			//duplicate entry
			res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			// The same arguments on the same CreditNoteFile are expected to return true. Because
			// cnf is reused, the second call sees the file object exactly as the first call left
			// it.
			Assert.assertTrue(res);
			
		}catch(Exception e){
			// The exception is logged and rethrown, so JUnit still reports the original exception
			// as the test failure.
			LOG.error("Error occured",e);
			throw e;
		}
	}

	/**
	 * Test buyer we single entity.
	 *
	 * @throws Exception the exception
	 */
	@Ignore
	@Test
	public void testBuyerWeSingleEntity() throws Exception
	{
		try{
			GTPUser user = setUser(WITH_SINGLE_ENTITY_USER);
			prepareSecondaryData();

			CreditNoteFile cnf = new CreditNoteFile();
			// The buyer is weentity1, the only entity linked to user 2222.
			String buyerAbbvName = ENTITY_ABBV_NAME_1;
			String sellerAbbvName = COUNTERPARTY_ABBV_NAME;
			String custRefId = "UNINREF99";

			CreditNotePortlet cnp = new CreditNotePortlet();
			boolean res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			// As in the other tests, the first call on the new CreditNoteFile is expected to
			// return false.
			Assert.assertFalse(res);

			//duplicate entry
			res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			Assert.assertTrue(res);
			
			// weentity2 (entity 10) exists once prepareSecondaryData has run, but it has no
			// GTP_USER_ENTITY row for user 2222. The call with it as buyer is expected to return
			// true.
			buyerAbbvName = ENTITY_ABBV_NAME_2;
			res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			Assert.assertTrue(res);

		}catch(Exception e){
			LOG.error("Error occured",e);
			throw e;
		}
	}

	/**
	 * Test buyer woe.
	 *
	 * @throws Exception the exception
	 */
	@Ignore
	public void testBuyerWoe() throws Exception
	{
		try{
			// User 1111 has no GTP_USER_ENTITY rows, so the buyer is its company abbreviation WOE
			// rather than an entity, and no entity rows are prepared.
			GTPUser user = setUser(WITHOUT_ENTITY_USER);
			CreditNoteFile cnf = new CreditNoteFile();
			String buyerAbbvName = WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME;
			// WOE_COUNTERPARTY_ABBV_NAME holds the same value, APF, as COUNTERPARTY_ABBV_NAME, so
			// the counterparty is the same as in the entity tests.
			String sellerAbbvName = WOE_COUNTERPARTY_ABBV_NAME;
			String custRefId = "UNINREF99";

			CreditNotePortlet cnp = new CreditNotePortlet();
			boolean res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			// The expectations match the entity tests: false on the first call, true on the repeat
			// with identical arguments.
			Assert.assertFalse(res);

			//duplicate entry
			res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			Assert.assertTrue(res);

		}catch(Exception e){
			LOG.error("Error occured",e);
		}
	}

	
	/**
	 * Test seller we multi entity.
	 *
	 * @throws Exception the exception
	 */
	@Ignore
	@Test
	public void testSellerWeMultiEntity() throws Exception
	{
		try{
			GTPUser user = setUser(WITH_DOUBLE_ENTITY_USER);
			
			prepareSecondaryData();
			CreditNoteFile cnf = new CreditNoteFile();
			// The roles are swapped compared with the buyer tests: APF is the buyer and the user's
			// linked entity weentity1 is the seller.
			String buyerAbbvName = COUNTERPARTY_ABBV_NAME;
			String sellerAbbvName = ENTITY_ABBV_NAME_1;
			String custRefId = "UNINREF99";
			
			CreditNotePortlet cnp = new CreditNotePortlet();
			boolean res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			// The first call on the new CreditNoteFile is expected to return false, and the repeat
			// below is expected to return true.
			Assert.assertFalse(res);
			
			//duplicate entry
			res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			Assert.assertTrue(res);
			
		}catch(Exception e){
			LOG.error("Error occured",e);
			throw e;
		}
	}

	
	/**
	 * Test seller we single entity.
	 *
	 * @throws Exception the exception
	 */
	@Ignore
	@Test
	public void testSellerWeSingleEntity() throws Exception
	{
		try{
			GTPUser user = setUser(WITH_SINGLE_ENTITY_USER);

			prepareSecondaryData();

			CreditNoteFile cnf = new CreditNoteFile();
			String buyerAbbvName = COUNTERPARTY_ABBV_NAME;
			// The seller is weentity1, the only entity linked to user 2222.
			String sellerAbbvName = ENTITY_ABBV_NAME_1;
			String custRefId = "UNINREF99";

			CreditNotePortlet cnp = new CreditNotePortlet();
			boolean res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			Assert.assertFalse(res);
			
			// The seller switches to weentity2, which user 2222 is not linked to. This second call
			// already uses new arguments, and it is expected to return true.
			sellerAbbvName = ENTITY_ABBV_NAME_2;
			res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			Assert.assertTrue(res);
			
			//duplicate entry
			res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			// Repeating the call with weentity2 as seller is again expected to return true.
			Assert.assertTrue(res);

		}catch(Exception e){
			LOG.error("Error occured",e);
			throw e;
		}
	}

	/**
	 * Test seller woe.
	 *
	 * @throws Exception the exception
	 */
	@Ignore
	@Test
	public void testSellerWoe() throws Exception
	{
		try{
			GTPUser user = setUser(WITHOUT_ENTITY_USER);

			CreditNoteFile cnf = new CreditNoteFile();
			// Mirrors testBuyerWoe with the roles swapped: the counterparty APF is the buyer and
			// the user's company WOE is the seller, with no entity rows prepared.
			String buyerAbbvName = WOE_COUNTERPARTY_ABBV_NAME;
			String sellerAbbvName = WITHOUT_ENTITY_USER_COMPANY_ABBV_NAME;
			String custRefId = "UNINREF99";
			
			CreditNotePortlet cnp = new CreditNotePortlet();
			boolean res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			// The first call is expected to return false and the repeat with identical arguments
			// true, as in the other tests.
			Assert.assertFalse(res);

			//duplicate entry
			res = cnp.populateBuyerSellerDetails(user, cnf, buyerAbbvName, sellerAbbvName, custRefId);
			Assert.assertTrue(res);

		}catch(Exception e){
			LOG.error("Error occured",e);
			throw e;
		}
	}
	
	/**
	 * Prepare secondary data.
	 */
	private void prepareSecondaryData(){
		Connection con = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try
		{
			// Takes a pooled connection without calling beginTransaction itself.
			con = PoolBrokerService.getConnection();
			// Entity rows 9 (weentity1) and 10 (weentity2) belong to company 9001 / WE. Their ids
			// match the ENTITY_ID values of the GTP_USER_ENTITY rows inserted in
			// preparePrimaryData.
			preparedStmt = con.prepareStatement(SQL_CREATE_ENTITY_1);
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;
			
			preparedStmt = con.prepareStatement(SQL_CREATE_ENTITY_2);
			rset = preparedStmt.executeQuery();
			rset.close();
			rset = null;
			preparedStmt.close();
			preparedStmt = null;
			
		}
		catch (Exception e)
		{
			// The error is logged and not rethrown, so the calling test carries on with whatever
			// rows were inserted before the failure.
			LOG.error(new StringBuilder("unable to fetch statement details").append(e).toString());
		}
		finally
		{
			// Same cleanup as in preparePrimaryData: close any statement a failure left open,
			// always release the connection, and log any error raised during cleanup.
			try
			{
				if (preparedStmt != null)
				{
					try
					{
						preparedStmt.close();
					}
					catch (Exception ee)
					{
						LOG.error("Low level error", ee);
					}
				}
				PoolBrokerService.releaseConnection(con);
			}
			catch (Exception eee)
			{
				LOG.error("Low level error", eee);
			}
		}
	}
	
	
}
