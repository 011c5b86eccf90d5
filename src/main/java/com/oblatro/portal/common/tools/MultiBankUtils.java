/*
 * Looks up which bank a transaction belongs to, finds that bank's time zone, and builds XML
 * listing the FT sub-product types each entity and bank pairing may use.
 * getBankAbbvNameForTransaction reads the reference and transaction ids from the request and
 * queries GTP_PRODUCT_BANK_TNX. retreiveRespectiveBankTimeZone builds on that lookup and falls
 * back through other sources to a default zone. getEntityAssociatedBanksInXML walks the
 * entity-to-banks map and calls the three product-type builders, each of which filters a
 * sub-product list by company and entity permissions and writes entries through
 * getSubProdAndLocaleInXML. PICO and PIDD are folded into a single DD entry. All members are
 * static and the only static state is constants and the logger.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.CompanyNotFoundException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPPermissionSet;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers only; the private constructor below keeps the class from being instantiated.
 */
public class MultiBankUtils {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(MultiBankUtils.class);
	
	/**
	 * Tags for the per-bank section written by getProductTypesBasedOnEntityWildcardAndBanks, whose
	 * key has the form "*_<bank>".
	 */
	private static final String XML_BANK_PRODTYPES_CLOSE = "</bank_prodtypes>";
	private static final String XML_BANK_PRODTYPES_OPEN = "<bank_prodtypes>";
	private static final String XML_WILDCARD_BANK_CLOSE = "</wildcard_bank>";
	private static final String XML_WILDCARD_BANK_OPEN = "<wildcard_bank>";
	/**
	 * Tags for the per-entity section written by getProductTypesBasedOnEntityAndBankWildcard,
	 * whose key has the form "<entity or *>_*".
	 */
	private static final String XML_ENTITY_WILDCARD_PRODTYPES_CLOSE = "</entity_wildcard_prodtypes>";
	private static final String XML_ENTITY_WILDCARD_PRODTYPES_OPEN = "<entity_wildcard_prodtypes>";
	/**
	 * Joins the entity part and the bank part of a key, so entity E1 and bank B1 give "E1_B1", and
	 * a wildcard on either side gives "E1_*" or "*_B1".
	 */
	private static final String UNDERSCORE_STRING = "_";

	/**
	 * Wraps the "<entity>_<bank>" key inside each entity_bank_prodtypes block.
	 */
	private static final String XML_ENTITY_BANK_CLOSE = "</entity_bank>";
	private static final String XML_ENTITY_BANK_OPEN = "<entity_bank>";

		
	/**
	 * constant XML_SUB_PRODUCTS_OPEN
	 */
	private static final String XML_SUB_PRODUCTS_OPEN = "<sub_products>";

	/**
	 * constant XML_SUB_PRODUCTS_CLOSE
	 */
	private static final String XML_SUB_PRODUCTS_CLOSE = "</sub_products>";

	private static final String XML_ENTITY_BANK_PRODTYPES_CLOSE = "</entity_bank_prodtypes>";
	private static final String XML_ENTITY_BANK_PRODTYPES_OPEN = "<entity_bank_prodtypes>";
	
	/**
	 * constant XML_ENTITIES_WILDCARD_OPEN
	 */
	private static final String XML_ENTITIES_WILDCARD_OPEN = "<entities_wildcard>";
	
	/**
	 * constant XML_ENTITIES_WILDCARD_CLOSE
	 */
	private static final String XML_ENTITIES_WILDCARD_CLOSE = "</entities_wildcard>";
	
	/**
	 * Encloses every linked_bank plus bank_prodtypes pair built from the collected bank map.
	 */
	private static final String XML_WILDCARD_BANKS_OPEN = "<wildcard_banks>";
	
	private static final String XML_WILDCARD_BANKS_CLOSE = "</wildcard_banks>";
	/**
	 * constant XML_AVAIL_ENTITY_BANKS_CLOSE
	 */
	private static final String XML_AVAIL_ENTITY_BANKS_CLOSE = "</avail_entity_banks>";
	
	/**
	 * constant XML_AVAIL_ENTITY_BANKS_OPEN
	 */
	private static final String XML_AVAIL_ENTITY_BANKS_OPEN = "<avail_entity_banks>";
	
	/**
	 * constant XML_MB_ENTITY_CLOSE
	 */
	private static final String XML_MB_ENTITY_CLOSE = "</mb_entity>";
	
	/**
	 * constant XML_MB_ENTITY_OPEN
	 */
	private static final String XML_MB_ENTITY_OPEN = "<mb_entity>";
	
	/**
	 * constant XML_ENTITY_BANKS_CLOSE
	 */
	private static final String XML_ENTITY_BANKS_CLOSE = "</entity_banks>";


	/**
	 * constant XML_ENTITY_BANKS_OPEN
	 */
	private static final String XML_ENTITY_BANKS_OPEN = "<entity_banks>";


	/**
	 * constant XML_BANKS_CLOSE
	 */
	private static final String XML_BANKS_CLOSE = "</banks>";

	
	/**
	 * constant XML_BANKS_OPEN
	 */
	private static final String XML_BANKS_OPEN = "<banks>";

	/**
	 * This constant is used to define the string constant XML_LINKED_BANK_OPEN.
	 */
	private static final String XML_LINKED_BANK_OPEN = "<linked_bank>";

	/**
	 * This constant is used to define the string constant XML_LINKED_BANK_CLOSE.
	 */
	private static final String XML_LINKED_BANK_CLOSE = "</linked_bank>";

	
	/**
	 * This constant is used to define the string constant
	 * SQL_BANK_ABBV_NAME_FOR_TRANSACTION.
	 */
	private static final String SQL_BANK_ABBV_NAME_FOR_TRANSACTION = "select DISTINCT abbv_name from GTP_PRODUCT_BANK_TNX where ref_id = ? and tnx_id = ? and role_code=?";

	/**
	 * Private constructor.
	 */
	private MultiBankUtils() {

	}

	/**
	 * Retrieve Bank abbv name for transaction.
	 * 
	 * @param data
	 * @return String
	 * @throws GTPException 
	 */
	public static String getBankAbbvNameForTransaction(final RunData data)
			throws GTPException {
		// Both ids come from request parameters and may be null; they are bound as-is into the
		// query.
		String referenceId = data.getParameters().getString(
				"referenceid");
		String tnxId = data.getParameters().getString("tnxid");
		// When the reference id is empty, roleCode stays null and the query is run with a null
		// role.
		String roleCode = null;
		if(StringUtils.isNotEmpty(referenceId)){
			// The first two characters of the reference id select the product's transaction file,
			// which supplies the main bank role code used as the third query filter.
			TransactionProductFile file = ProductFactory.newTransactionProductFile(referenceId.substring(
					0, 2));
			  roleCode = file.getMain_bank_role_code();
		}
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String bankAbbvName = null;
		int count = 0;

		try {
			connection = PoolBrokerService.getConnection();
			StringBuilder query = new StringBuilder();
			query.append(SQL_BANK_ABBV_NAME_FOR_TRANSACTION);
			statement = connection.prepareStatement(query.toString());
			statement.setString(1, referenceId);
			statement.setString(2, tnxId);
			statement.setString(3, roleCode);
			resultSet = statement.executeQuery();

			// bankAbbvName takes the value of every row read, but count only increases for
			// non-null names, so the result is the last row's value. For example, a single row
			// "B1" gives count 1 and returns "B1", while no rows return null.
			while (resultSet.next()) {
				bankAbbvName = resultSet.getString(1);
				if (bankAbbvName != null) {
					count++;
				}
			}

			// More than one distinct non-null bank name for the reference, transaction and role
			// combination cannot be resolved to one bank, so it is rejected instead of picking
			// one.
			if (count > 1) {
				String errorMsg = new StringBuilder(
						"Mutliple records obtained with ").append(referenceId)
						.append(" and ").append(tnxId).append(" combination.")
						.toString();
				throw new GTPException(errorMsg);
			} else {

				return bankAbbvName;
			}
		} catch (SQLException e) {
			String errMsg = new StringBuilder(
					"Error while retrieving records with ").append(referenceId)
					.append(" and ").append(tnxId).append(" combination.")
					.toString();
			LOG.error(errMsg, e);
			throw new GTPException(errMsg, e);
		} catch (Exception e) {
			final String errConMsg = "Error while retriving DB connection";
			LOG.error(errConMsg, e);
			throw new GTPException(errConMsg, e);
		} finally {
			// Runs on every exit path, including the return and both throws, so the pooled
			// connection is always handed back.
			Utils.closeResources(connection, statement, resultSet);
		}
	}

	/***
	 * 
	 * @param data
	 * @return Time Zone
	 */
	public static TimeZone retreiveRespectiveBankTimeZone(final RunData data) {
		// Stays null until a bank is found; an empty value at the end triggers the default.
		String bankTimeZone = null;
		// The user is dereferenced later both for the owner bank and for the id check, so the
		// request must carry a GTPUser.
		GTPUser user = (GTPUser) data.getUser();
		/*
		 * Retrieve Corresponding bank based on transaction and user and her/his
		 * timezone
		 */
		try {

			// Fallback order: the transaction's bank from the database first, then the user's
			// owner bank, then the "company" request parameter. The first non-empty value is used.
			String bankName = getBankAbbvNameForTransaction(data);

			if (StringUtils.isEmpty(bankName)) {
				bankName = user.getOwnerBankAbbvname();
			}

			if (StringUtils.isEmpty(bankName)) {
				bankName = data.getParameters().get(
						"company");
			}

			if (StringUtils.isNotEmpty(bankName)) {
				// The time zone string comes from the matched company record; a company with no
				// zone set leads to the default below.
				bankTimeZone = GTPSecurity.getCompany(bankName).getTimeZone();
			}

			if (StringUtils.isEmpty(bankTimeZone)) {
				bankTimeZone = DefaultResourceProvider.TIMEZONE;
				LOG.info("Setting Default Time zone");
				// The missing-zone warning is only logged for a user whose id is not 0, while the
				// default is applied either way.
				if (user.getId() != 0) {
					LOG.warn("Time Zone is empty for the user. Please set the time zone for bank ");
				}

			}

		} catch (GTPException e) {
			LOG.error("Company doesn't exist", e);
			bankTimeZone = DefaultResourceProvider.TIMEZONE;
		}

		// Java's TimeZone.getTimeZone returns GMT for an id it does not recognise, so an invalid
		// stored zone does not throw here.
		return TimeZone.getTimeZone(bankTimeZone);
	}
		
	
	/**
	 * @param data
	 * @return all bank products combination in XML
	 */
	public static String getEntityAssociatedBanksInXML(final RunData data){
        // Three buffers are filled in parallel. xml takes one entity_banks block per entity, and
        // the other two are appended at the end in the order wildcard_banks, then
        // entities_wildcard, inside avail_entity_banks.
        StringBuilder xml = new StringBuilder();
        final StringBuilder wildcardForEntityAndBanksProdTypesInxml = new StringBuilder();
        final StringBuilder entityAndWildcardForBanksProdTypesInxml = new StringBuilder();
        final String customerCompanyName = data.getParameters().getString(
                        "company");

        GTPCompany customerCompany = null;
        String customerCompanyID = null;
        // Caches bank companies by abbreviation so a bank linked to several entities is looked up
        // once; its keys later drive the wildcard_banks section.
        Map<String, GTPCompany> customerBankAndInstanceMap = new HashMap<String , GTPCompany>();
        Entity anEntity = null;
        GTPPermissionSet entityPermissions = null;
        String language=null;
        try {
                final GTPUser user = (GTPUser) data.getUser();
                // Group users act for the company named in the request parameter, while other
                // users always act for their own company.
                if (GTPSecurity.isGroup(user)) {
                        customerCompany = GTPSecurity.getCompany(customerCompanyName);
                        // An unknown company name leaves an empty id string, which is then used
                        // for the entity lookups.
                        customerCompanyID = customerCompany != null ? customerCompany.getIdAsString() : StringUtils.EMPTY;
                } else {
                        customerCompanyID = String.valueOf(user.getCompanyId());
                        customerCompany = GTPSecurity.getCompany(user.getCompanyId());
                }
                language=user.getLanguage();
                GTPCompany bankCompany = null;
                // Get the Entity and bank list
                final Map<String, List<String>> entityBanksMap = GTPSecurityCheck.getEntityAndCustomerBanksByCompanyInMap(data);
                
                xml.append(XML_AVAIL_ENTITY_BANKS_OPEN);
                entityAndWildcardForBanksProdTypesInxml.append(XML_ENTITIES_WILDCARD_OPEN);
                
		// With no entities, no entity_banks blocks are written and the bank list comes directly
		// from the customer's banks instead of being collected from entities.
		if (!entityBanksMap.isEmpty()) {
			entityPermissions = new GTPPermissionSet();
			 for (final Map.Entry<String, List<String>> entity : entityBanksMap.entrySet()) {
                  	xml.append(XML_ENTITY_BANKS_OPEN).append(XML_MB_ENTITY_OPEN).
						append(entity.getKey()).append(XML_MB_ENTITY_CLOSE);
                  	// get the entity detail
					anEntity = Entity.retrieveFromAbbvName(entity.getKey(),
							customerCompanyID);
					// Permissions are fetched per entity and cleared after the entity's blocks are
					// built, so one entity's grants never leak into the next.
					entityPermissions = GTPSecurityCheck
							.getPermissions(anEntity);
					// Each banks element holds only the linked bank name; the
					// entity_bank_prodtypes block for that bank is appended right after it closes.
					for (String bankAbbvName : entity.getValue()) {
						xml.append(XML_BANKS_OPEN);
						xml.append(XML_LINKED_BANK_OPEN).
							append(bankAbbvName).append(XML_LINKED_BANK_CLOSE);
						// Build Bank & Product list with prodTypes
                        // Check whether Bank from entity list already exists in  customerBankAndInstanceMap
                        if (!customerBankAndInstanceMap.containsKey(bankAbbvName)) {
                                /*
								 * Key doesn't exist, retrieve the bank company and put it in
								 * customerBankAndInstanceMap
								 */
                                bankCompany = GTPSecurity.getCompany(bankAbbvName);
                                
                                customerBankAndInstanceMap.put(bankAbbvName, bankCompany);
                        }
                        else{
                        	bankCompany = customerBankAndInstanceMap.get(bankAbbvName);
                        }
                        xml.append(XML_BANKS_CLOSE);
                        
                        // Lists product types that the bank, this entity and the customer company
                        // all permit, keyed "<entity>_<bank>".
                        xml.append(MultiBankUtils.getEntityBankProductTypes(language, anEntity, entityPermissions, bankCompany , customerCompany));
                	} // End of For loop
                    // Create Entity, wildcard_bank combination for each MB_ENTITY from entityBanksMap
                            entityAndWildcardForBanksProdTypesInxml.append(XML_ENTITY_BANKS_OPEN).append(XML_MB_ENTITY_OPEN).
                                			append(entity.getKey()).append(XML_MB_ENTITY_CLOSE);
                     
                            // Build MB_Only wildcard
                            entityAndWildcardForBanksProdTypesInxml.append(MultiBankUtils.getProductTypesBasedOnEntityAndBankWildcard(language,anEntity, entityPermissions , customerCompany));
                            entityAndWildcardForBanksProdTypesInxml.append(XML_ENTITY_BANKS_CLOSE);
                            xml.append(XML_ENTITY_BANKS_CLOSE);
                            entityPermissions.clear();
                        }   // End of For loop
                        
                } else {
                	// Replaces the empty cache with the customer's own bank-to-company map so the
                	// wildcard_banks section still has banks to list.
                	customerBankAndInstanceMap.clear();
                    customerBankAndInstanceMap = GTPSecurityCheck.getCustomerBankAndInstancesInMap(data);
                }
                
                
                /*
                 * Add entity wildcard details 
                 * <entity_banks>
                 * 		<mb_entity>*</mb_entity>
                 * 		<entity_wildcard_prodtypes>...</entity_wildcard_prodtypes>
                 * 	</entity_banks>
                 */
                //MB_ENTITY_WILDCARD
                entityAndWildcardForBanksProdTypesInxml.append(XML_ENTITY_BANKS_OPEN).append(XML_MB_ENTITY_OPEN).
    			append("*").append(XML_MB_ENTITY_CLOSE);
                //MB_ONLY_WILDCARD
                entityAndWildcardForBanksProdTypesInxml.append(MultiBankUtils.getProductTypesBasedOnEntityAndBankWildcard(language,null, null, customerCompany));
                entityAndWildcardForBanksProdTypesInxml.append(XML_ENTITY_BANKS_CLOSE);
                entityAndWildcardForBanksProdTypesInxml.append(XML_ENTITIES_WILDCARD_CLOSE);
                
                
                wildcardForEntityAndBanksProdTypesInxml.append(XML_WILDCARD_BANKS_OPEN);
                // HashMap iteration order is unspecified, so the order of banks in wildcard_banks
                // can differ between calls.
                Iterator it = customerBankAndInstanceMap.entrySet().iterator();
                while (it.hasNext()) {
					Map.Entry thisEntry = (Map.Entry) it.next();
					wildcardForEntityAndBanksProdTypesInxml.append(XML_LINKED_BANK_OPEN).append(thisEntry.getKey()).append(XML_LINKED_BANK_CLOSE);
					//wildcard based on banks
					wildcardForEntityAndBanksProdTypesInxml.append(MultiBankUtils.getProductTypesBasedOnEntityWildcardAndBanks(language,(GTPCompany)thisEntry.getValue() , customerCompany));
				}
                
                wildcardForEntityAndBanksProdTypesInxml.append(XML_WILDCARD_BANKS_CLOSE);
                xml.append(wildcardForEntityAndBanksProdTypesInxml.toString());
                xml.append(entityAndWildcardForBanksProdTypesInxml.toString());
                xml.append(XML_AVAIL_ENTITY_BANKS_CLOSE);
        } catch (final Exception e) {
                LOG.warn("Error in retrieving linked banks.", e);
                // Any failure discards the partly built XML, so callers receive either the
                // complete document or an empty string.
                xml.setLength(0);
              
        }
        
        return xml.toString();
    }
	
	
    /**
	 * Product types based on entity and bank
	<entity_bank_prodtypes>
		<entity_bank>entity abbv name_bank abbv name</entity_bank>
		<sub_products>
				<sub_product>
					<value>AP</value>
					<name>AP</name>
				</sub_product>
				.
				.
				.
		</sub_products>
	</entity_bank_prodtypes>
	 * @param language
	 * @param anEntity
	 * @param entityPermissionSet
	 * @param bank
	 * @param customerCompany
	 * @return product types (xml) based on loggedin user details
	 * @throws CompanyNotFoundException
	 * @throws GTPException
	 */
	public static String getEntityBankProductTypes(String language,
			Entity anEntity, final GTPPermissionSet entityPermissionSet,
			GTPCompany bank, GTPCompany customerCompany)
			throws CompanyNotFoundException, GTPException {
		// Requires a non-null entity and bank, since both abbreviations are read to build the
		// "<entity>_<bank>" key, for example "E1_B1".
		final StringBuilder sb = new StringBuilder();
		sb.append(XML_ENTITY_BANK_PRODTYPES_OPEN);

			sb.append(XML_ENTITY_BANK_OPEN);
			sb.append(anEntity.getAbbv_name().getStringValue());
			sb.append(UNDERSCORE_STRING);
			sb.append(bank.getAbbv_name());
			sb.append(XML_ENTITY_BANK_CLOSE);
			
			sb.append(XML_SUB_PRODUCTS_OPEN);
			boolean isPICOorPIDDAdded = false;
			// A code is listed only when the bank, the entity's permission set and the customer
			// company all grant FT for it.
			for (String subProductCode : DefaultResourceProvider.BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES) {
				String entityPermission = GTPSecurityCheck.getProductPermission(
					"FT",subProductCode, true);
				boolean doesEntityHasPermission = entityPermissionSet
					.contains(entityPermission);

			if (GTPSecurityCheck.hasCompanyProductPermission(bank, "FT", subProductCode)
					&& doesEntityHasPermission
					&& GTPSecurityCheck.hasCompanyProductPermission(customerCompany, "FT", subProductCode)) {
				// PICO and PIDD are listed once, as DD
				if("PICO".equalsIgnoreCase(subProductCode) || "PIDD".equalsIgnoreCase(subProductCode)){
					if(isPICOorPIDDAdded){
						continue;
					}else{
						subProductCode="DD";
						isPICOorPIDDAdded=true;
					}
				}
				MultiBankUtils.getSubProdAndLocaleInXML(language,sb, subProductCode);
				}
			}
			sb.append(XML_SUB_PRODUCTS_CLOSE);
			sb.append(XML_ENTITY_BANK_PRODTYPES_CLOSE);

		return sb.toString();
	}

	/**
	 * <entity_wildcard_prodtypes>
	 *         <wildcard_bank>entity abbv name (or *)_*</wildcard_bank>
	 *         <sub_products>
	 *         <sub_product> <value>AP</value> <name>AP</name> </sub_product>
	 *           </sub_products>
	 * </entity_wildcard_prodtypes>
	 * @param language
	 * @param entity
	 * @param entityPermissionSet
	 * @param customerCompany
	 * @return product types (xml) based on loggedin user details
	 */
	public static String getProductTypesBasedOnEntityAndBankWildcard(String language,
			Entity entity, final GTPPermissionSet entityPermissionSet,
			GTPCompany customerCompany) {
		// A null entity yields the key "*_*" and bypasses the entity permission check; otherwise
		// the key is "<entity>_*".
		final StringBuilder xml = new StringBuilder();

		boolean doesEntityHasPermission = false;
		
		xml.append(XML_ENTITY_WILDCARD_PRODTYPES_OPEN);

		xml.append(XML_WILDCARD_BANK_OPEN);
		if(entity == null)
		{
			xml.append("*");
		}
		else
		{
			xml.append(entity.getAbbv_name());
		}
		xml.append(UNDERSCORE_STRING);
		xml.append("*");
		xml.append(XML_WILDCARD_BANK_CLOSE);

		xml.append(XML_SUB_PRODUCTS_OPEN);
		boolean isPICOorPIDDAdded = false;
		// Walks the global allowed-types list, whereas the entity-bank and bank-wildcard builders
		// walk the non-global list.
		for (String subProductCode : DefaultResourceProvider.GLOBAL_BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES) {
				if (entity != null) {
					String entityPermission = GTPSecurityCheck.getProductPermission(
							"FT", subProductCode, true);
					// With a non-null entity the permission set must also be non-null, because it
					// is queried for each code.
					doesEntityHasPermission = entityPermissionSet.contains(entityPermission);
				} else {
					doesEntityHasPermission = true;
				}

			// No bank permission is checked here, since the bank side of the key is the wildcard.
			if (doesEntityHasPermission && GTPSecurityCheck
					.hasCompanyProductPermission(customerCompany,
							"FT", subProductCode)){
				// The same PICO/PIDD folding as above applies, so at most one DD entry appears per
				// block.
				if("PICO".equalsIgnoreCase(subProductCode) || "PIDD".equalsIgnoreCase(subProductCode)){
					if(isPICOorPIDDAdded){
						continue;
					}else{
						subProductCode="DD";
						isPICOorPIDDAdded=true;
					}
				}	
				getSubProdAndLocaleInXML(language,xml, subProductCode);
			}
		}

		xml.append(XML_SUB_PRODUCTS_CLOSE).append(
				XML_ENTITY_WILDCARD_PRODTYPES_CLOSE);
		return xml.toString();
	}
	
	/**
	 * Lists the types allowed for one bank under any entity, keyed "*_<bank>"; only the bank's and
	 * the customer company's FT permissions are checked.
	 */
	public static String getProductTypesBasedOnEntityWildcardAndBanks(String language,GTPCompany bank,GTPCompany customerCompany){
		final StringBuilder str = new StringBuilder();
		
		boolean doesBankHasPermission = false;
		
		str.append(XML_BANK_PRODTYPES_OPEN);
		
				str.append(XML_WILDCARD_BANK_OPEN);
				str.append("*");
				str.append(UNDERSCORE_STRING);
				str.append(bank.getAbbv_name());
				str.append(XML_WILDCARD_BANK_CLOSE);
				
				str.append(XML_SUB_PRODUCTS_OPEN);
				boolean isPICOorPIDDAdded=false;
				for (String subProductCode : DefaultResourceProvider.BENEFICIARY_MASTER_ALLOWED_PRODUCT_TYPES) {
					
					// The bank permission is tested first and the customer company is only asked
					// when the bank grants the code.
					doesBankHasPermission = GTPSecurityCheck.hasCompanyProductPermission(bank, "FT", subProductCode);

					if(doesBankHasPermission && GTPSecurityCheck.hasCompanyProductPermission(customerCompany, "FT", subProductCode)){
						// PICO and PIDD again collapse into a single DD entry, and the flag is
						// only set once one of them has passed both checks.
						if("PICO".equalsIgnoreCase(subProductCode) || "PIDD".equalsIgnoreCase(subProductCode)){
							if(isPICOorPIDDAdded){
								continue;
							}else{
								subProductCode="DD";
								isPICOorPIDDAdded=true;
							}
						}	
						getSubProdAndLocaleInXML(language,str, subProductCode);
					}
				}

				str.append(XML_SUB_PRODUCTS_CLOSE);
				
		str.append(XML_BANK_PRODTYPES_CLOSE);
		
		return str.toString();
	}
	
	/**
	 * GetSubProdAndLocaleInXML
	 * @param language
	 * @param xmlStr
	 * @param subProductCode
	 */
	public static void getSubProdAndLocaleInXML(String language ,StringBuilder xmlStr,String subProductCode) {

	
			// Appends to the caller's builder instead of returning a string, so entries land in
			// the order the callers request them.
			xmlStr.append("<sub_product>");
			xmlStr.append("<value>");
			// The value is the raw code, or DD for folded PICO/PIDD, while the name below is the
			// display text.
			xmlStr.append(subProductCode);
			xmlStr.append("</value>");
			xmlStr.append("<name>");
			// The display name is decoded by Localization for the given language under key N117,
			// so DD is decoded as DD rather than as PICO or PIDD.
			xmlStr.append(Localization.getDecode(language,
					"N117",
					subProductCode));
			xmlStr.append("</name>");
			xmlStr.append("</sub_product>");
	}
	
}
