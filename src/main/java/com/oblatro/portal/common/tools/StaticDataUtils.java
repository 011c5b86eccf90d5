/*
 * Static helpers for the portal's static data screens. One group builds XML fragments from code
 * data and large parameters, filtered by the current user's ACL: phrase types, the products per
 * phrase type, the categories per product and inco terms per bank. getPhraseTypeProductMap and
 * getProductCategoryMap read the tag names those builders write and turn them into object-literal
 * strings. Other methods build the phrase search SQL, collect FSCM counterparty roles, build or
 * delete authorisation matrices, delete a company's data and check customer references for
 * duplicates. The class keeps no state of its own apart from the logger, and each method opens and
 * closes its own database resources.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.common.boreference.BOReferenceBrokerService;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.CompanyPsmlService;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.EntityReference;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.customerreference.CustomerReferenceDetails;
import com.oblatro.portal.services.customerreference.CustomerReferenceValidationManager;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiary;
import com.oblatro.portal.systemfeatures.common.StaticBeneficiarySet;
import com.oblatro.portal.systemfeatures.entity.EntityFile;
import com.oblatro.portal.systemfeatures.entity.UserEntityFile;
import com.oblatro.portal.systemfeatures.entityreference.EntityReferenceSet;
import com.oblatro.portal.user.common.UserHandlerMC;
import com.peltedex.portal.webservices.apis.pojo.DropdownOptions;
import com.peltedex.portal.webservices.apis.pojo.response.LargeParamBankData;
import com.oblatro.portal.util.db.adapter.DBAdapter;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class for general functions
 * 
 */

@SuppressWarnings({"unchecked", "rawtypes"})
public class StaticDataUtils
{
    private static final Logger LOG = LoggerFactory.getLogger( StaticDataUtils.class );
    
    /**
     * Add available products for Phrase Type and get phrase types.
     *
     * @param prod the {@link TransactionProductFile} object.
     * @param data the {@link RunData} object.
     * @throws GTPException the GTP exception
     */
    public static void addPhrasePresentationFields(TransactionProductFile prod, RunData data) throws GTPException
    {
        try {
        // The acl and isCompany arguments passed here are null and false; each builder reads the
        // ACL from the run data instead, so these values do not change the generated XML.
        XMLTextField availProducts = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
        availProducts.setValue(buildPhraseTypeProductMap(data, null, false));
        prod.getPresentationFields().addField("avail_products", availProducts);

        XMLTextField prodCatMap = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
        prodCatMap.setValue(buildPhraseProductCategoryMap(data, null, false));
        prod.getPresentationFields().addField("phrase_categories", prodCatMap);

        XMLTextField PhraseTypeMap = (XMLTextField) BulkFieldFactory.newAdditionalField("xml_text");
        // The three tag names chosen here become the element names of each phrase type entry;
        // callers reading avail_phrases must expect phrase_types, phrase_desc and phrase_code.
        PhraseTypeMap.setValue(buildPhraseTypeMap(data, "phrase_types", "phrase_desc", "phrase_code"));
        prod.getPresentationFields().addField("avail_phrases", PhraseTypeMap);

        }catch (GTPException ge ){
            // A failure in any of the three builders is rethrown wrapped, so the original
            // GTPException is the cause and no presentation field added before the failure is
            // removed.
            throw new GTPException( ge );

        }
    }
    
    // Grants the beneficiary's company the configured collaboration roles it actually holds in
    // GTP_COMPANY_ROLE, each carrying that company's own description; nothing happens unless the
    // beneficiary's access_opened field is "Y".
    public static void buildCounterpartyCollaborationRoles(StaticBeneficiary beneficiary, GTPRoleSet grantedRoleSet) throws GTPException {

		 // A missing access_opened field counts as not opened, so no configuration is read and no
		 // query runs.
		 if (beneficiary.getAccess_opened() != null &&
			 "Y".equals(beneficiary.getAccess_opened().getStringValue())) {
			 
			 // The property lists role names; an absent key yields an empty list, which the next
			 // test treats as no roles configured.
			 List counterpartyCollaborationRoles = Turbine.getConfiguration().getList("fscm.counterparty.collaboration.roles");
			 
			 // An absent key, or a list holding a single empty string, is treated as no roles configured.
			 if (counterpartyCollaborationRoles.isEmpty() || (counterpartyCollaborationRoles.size() == 1 && counterpartyCollaborationRoles.get(0).equals(""))) {
			 	
				 LOG.info("Collaboration Roles not defined.");
			}
			 else {
				 
				Connection con = null;
         		PreparedStatement stmt = null;
         		ResultSet rset = null;
         		
				try	{
					
					con = PoolBrokerService.getConnection();
					
					StringBuilder sql = new StringBuilder();
					// The join keeps only rows of the beneficiary's company whose role name is one
					// of the configured names, returning the role name with the company-specific
					// description.
					sql.append("SELECT r.rolename, c.role_description FROM GTP_COMPANY_ROLE c INNER JOIN GTP_ROLE r ON c.company_id = ? AND c.role_id = r.role_id AND r.rolename IN (");
					
					List<Object> bindVariable = new ArrayList<Object>();
					
					// The placeholder string is sized from the configured role count so that the
					// IN list matches the bind values added below.
					String inPlaceHolders = Utils.preparePlaceHolders(counterpartyCollaborationRoles.size());
					sql.append(inPlaceHolders);
					sql.append(")");
					
					stmt = con.prepareStatement(sql.toString());
					// Bind order must follow the placeholders: the company id for c.company_id = ?
					// first, then each configured role name in configuration order.
					bindVariable.add(beneficiary.getCompany_id().getValue());
					 
					for(int i=0; i<counterpartyCollaborationRoles.size(); i++){	 
						bindVariable.add(counterpartyCollaborationRoles.get(i));
					}
					 
					Utils.bindValueToPreparedStatement(stmt, bindVariable);
					rset = stmt.executeQuery();
					
					GTPRole cptyRoles;
					 
					 // Collecting rows into a map first means a role name returned by more than
					 // one row is granted once, carrying the description of the last row read.
					 Map<String,String> roleNameToDesc = new HashMap<String,String>();

					 while( rset.next()){
						 roleNameToDesc.put(rset.getString("rolename"), rset.getString("role_description"));
					 }
					 for (Iterator<String> iterator = roleNameToDesc.keySet().iterator(); iterator.hasNext();) {
						 String roleName = iterator.next();
						 // The role object comes from GTPSecurity.getRole, and its description is
						 // replaced with the company-specific one from the query before it is put
						 // into grantedRoleSet.
						 cptyRoles = GTPSecurity.getRole(roleName);
						 cptyRoles.setDescription(roleNameToDesc.get(roleName));
						 grantedRoleSet.add(cptyRoles);
					 }
				}
				catch(DataBackendException dbe){
        			LOG.error("DataBackendException while adding Counterparty Collaboration Roles.");
        			throw new GTPException( dbe );
        		}
				 catch(UnknownEntityException uee){
					LOG.error("UnknownEntityException while adding Counterparty Collaboration Roles.");
        			throw new GTPException( uee );
				}
        		catch (SQLException sqe) {
        			LOG.error("SQLException while adding Counterparty Collaboration Roles.");
        			throw new GTPException(sqe);
        		} 
        		catch (Exception e2) {
        			LOG.error("Exception while adding Counterparty Collaboration Roles.");
        			throw new GTPException(e2);
        		}
        		finally {
        			// Connection, statement and result set are released whether the query
        			// succeeded or failed.
        			Utils.closeResources(con, stmt, rset);
        		}
			 }
		 }
	}
    
    /**
     * Build list of credit note roles to be granted
     * 
     * @param beneficiary
     * @param grantedRoleSet
     * @param grantedFSCMProgramList
     * @throws UnknownEntityException 
     * @throws DataBackendException 
     */
	public static void buildCreditNoteRoles(StaticBeneficiary beneficiary, GTPRoleSet grantedRoleSet,
			List<String> grantedFSCMProgramList) throws DataBackendException, UnknownEntityException {
		
		// The list is replaced for each granted program by the roles read from that program's
		// property.
		List<String> creditNoteRoles = new ArrayList<String>();
		
		String accessCreditNoteProduct = "access_credit_note_product";
		
		// contains is tested first so that getField is only read when access_credit_note_product
		// exists; credit note roles need this field to be "Y".
		if (beneficiary.getObjectData().contains(accessCreditNoteProduct) && 
			"Y".equals(beneficiary.getObjectData().getField(accessCreditNoteProduct).getStringValue())) {
			
			// For each granted program whose access_opened_prog_<program> field is "Y", roles are
			// read from fscm.counterparty.<program>.credit_note.roles, e.g. program P1 reads
			// fscm.counterparty.P1.credit_note.roles.
			for (Iterator<String> ite = grantedFSCMProgramList.iterator(); ite.hasNext();) {
				
				String program = ite.next();
				String accesOpenedProg = "access_opened_prog_";
				
				if (beneficiary.getObjectData().getField(new StringBuilder(accesOpenedProg).append(program).toString()) != null &&
						 "Y".equals(beneficiary.getObjectData().getField(new StringBuilder(accesOpenedProg).append(program).toString()).getStringValue())){
					
					creditNoteRoles = Turbine.getConfiguration().getList(new StringBuilder("fscm.counterparty.").append(program).append(".credit_note.roles").toString());
					
					for (Object role : creditNoteRoles) {
						 // Each name is resolved with GTPSecurity.getRole; a DataBackendException
						 // or UnknownEntityException goes straight to the caller, and roles added
						 // earlier stay in grantedRoleSet.
						 grantedRoleSet.add(GTPSecurity.getRole((String)role));
					}
					LOG.info("Credit Note Roles Associated to the FSCM Program has been added.");
					
				}
			} 
		}
	}

	/**
	 * Build List with details of granted and ungranted FSCM programs.
	 * 
	 * @param beneficiary
	 * @param fscmProgrammes
	 * @param granted_prog
	 * @param ungranted_prog
	 */
	public static void buildFSCMProgramsList(StaticBeneficiary beneficiary, List fscmProgrammes, List granted_prog, List ungranted_prog) {

		LOG.info("Building FSCM Program List.");

		// Each program ends in exactly one of the two output lists, chosen by
		// access_opened_prog_<program> being "Y"; an absent field counts as not granted.
		for (Iterator<String> ite = fscmProgrammes.iterator(); ite.hasNext();) {
			String program = ite.next();
			if (beneficiary.getObjectData().getField(new StringBuilder("access_opened_prog_").append(program).toString()) != null &&
				"Y".equals(beneficiary.getObjectData().getField(new StringBuilder("access_opened_prog_").append(program).toString()).getStringValue())) {
				granted_prog.add(program);
				// Granted programs get has_conditions_<program> set to "Y", so every program,
				// granted or not, ends with a has_conditions field on the beneficiary data.
				beneficiary.getObjectData().addField(new StringBuilder("has_conditions_").append(program).toString(), new StringField("Y"));
			} else {
				ungranted_prog.add(program);
				// Ungranted programs get an empty conditions_<program> field and
				// has_conditions_<program> set to "N", e.g. an ungranted P2 gets conditions_P2
				// empty and has_conditions_P2 = N.
				beneficiary.getObjectData().addField(new StringBuilder("conditions_").append(program).toString(), new StringField());
				beneficiary.getObjectData().addField(new StringBuilder("has_conditions_").append(program).toString(), new StringField("N"));
			}
		}
	}

	/**
	 * Build FSCM Role List for Counterparty Company
	 * 
	 * @param anchorCompany
	 * @param beneficiary
	 * @return {@link GTPRoleSet}
	 * @throws GTPException
	 */
	public static GTPRoleSet buildFSCMRoles(GTPCompany anchorCompany, StaticBeneficiary beneficiary) throws GTPException {

		LOG.info("START :: Building FSCM Unique Roles.");
		// Role names are first gathered into fscmRoleList from several configured lists, then
		// resolved to role objects in one pass at the end.
		GTPRoleSet uniqueRoleSet = new GTPRoleSet();

		List fscmRoleList = new ArrayList<>();

		List globalRoles = DefaultResourceProvider.FSCM_COUNTERPARTY_GLOBAL_ROLES;

		// A list holding just one empty string is how an unset property appears and adds nothing;
		// an empty list also adds nothing, and get(0) is only read when the size is 1.
		if (globalRoles.size() == 1 && globalRoles.get(0).equals("")) {
			LOG.info("FSCM Global Roles are not defined in properties file.");
		} 
		else {
			fscmRoleList.addAll(globalRoles);
		}
		
		// Buyer roles come from at most one list: the simplified list when the anchor company's
		// ACL has trade_ip_smp_user, otherwise the ISO list when it has trade_ip_iso_user.
		if ("Y".equals(beneficiary.getBuyer_role().getValue()) && GTPSecurity.getACL(anchorCompany).hasRole("trade_ip_smp_user")) {
			List fscmBuyerRoles = DefaultResourceProvider.FSCM_BUYER_SMP_ROLES;
		
			if (fscmBuyerRoles.size() == 1 && fscmBuyerRoles.get(0).equals("")) {
				LOG.info("FSCM Buyer Simplified Roles are not defined in properties file.");
			}
			
			else {
				fscmRoleList.addAll(fscmBuyerRoles);
				LOG.info("Added FSCM Buyer Simplified Roles.");
			}
		}
		else if ("Y".equals(beneficiary.getBuyer_role().getValue()) && GTPSecurity.getACL(anchorCompany).hasRole("trade_ip_iso_user")) {
			List fscmBuyerRoles = DefaultResourceProvider.FSCM_BUYER_ISO_ROLES;
		
			if (fscmBuyerRoles.size() == 1 && fscmBuyerRoles.get(0).equals("")) {
				LOG.info("FSCM Buyer ISO Roles are not defined in properties file.");
			} 
			else {
				fscmRoleList.addAll(fscmBuyerRoles);
				LOG.info("Added FSCM Buyer ISO Roles.");
			}
		}
		
		// Seller roles follow the same choice with trade_in_smp_user before trade_in_iso_user, so
		// a beneficiary that is both buyer and seller can collect one buyer list and one seller
		// list.
		if ("Y".equals(beneficiary.getSeller_role().getValue()) && GTPSecurity.getACL(anchorCompany).hasRole("trade_in_smp_user")) {
			List fscmSellerRoles = DefaultResourceProvider.FSCM_SELLER_SMP_ROLES;
		
			if (fscmSellerRoles.size() == 1 && fscmSellerRoles.get(0).equals("")) {
				LOG.info("FSCM Seller Simplified Roles are not defined in properties file.");
			} 
			else {
				fscmRoleList.addAll(fscmSellerRoles);
				LOG.info("Added FSCM Seller Simplified Roles.");
			}
		}
		else if ("Y".equals(beneficiary.getSeller_role().getValue()) && GTPSecurity.getACL(anchorCompany).hasRole("trade_in_iso_user")) {
			List fscmSellerRoles = DefaultResourceProvider.FSCM_SELLER_ISO_ROLES;
		
			if (fscmSellerRoles.size() == 1 && fscmSellerRoles.get(0).equals("")) {
				LOG.info("FSCM Seller ISO Roles are not defined in properties file.");
			} 
			else {
				fscmRoleList.addAll(fscmSellerRoles);
				LOG.info("Added FSCM Seller ISO Roles.");
			}
		}
		
		// Credit note roles depend only on the beneficiary's flags, not on the anchor's ACL; a
		// buyer and seller with credit notes enabled gets both credit note lists.
		if ("Y".equals(beneficiary.getCredit_note_enabled().getValue()) && "Y".equals(beneficiary.getBuyer_role().getValue())) {
			List creditNoteBuyerRoles = DefaultResourceProvider.FSCM_CN_BUYER_ROLES;
		
			if (creditNoteBuyerRoles.size() == 1 && creditNoteBuyerRoles.get(0).equals("")) {
				LOG.info("Credit Note Buyer Roles are not defined in properties file.");
			} 
			else {
				fscmRoleList.addAll(creditNoteBuyerRoles);
				LOG.info("Added Credit Note Buyer Roles.");
			}
		}
		
		if ("Y".equals(beneficiary.getCredit_note_enabled().getValue()) && "Y".equals(beneficiary.getSeller_role().getValue())) {
			List creditNoteSellerRoles = DefaultResourceProvider.FSCM_CN_SELLER_ROLES;
		
			if (creditNoteSellerRoles.size() == 1 && creditNoteSellerRoles.get(0).equals("")) {
				LOG.info("Credit Note Seller Roles are not defined in properties file.");
			} 
			else {
				fscmRoleList.addAll(creditNoteSellerRoles);
				LOG.info("Added Credit Note Seller Roles.");
			}
		}
		
		// The ACL of company id 2 supplies role descriptions that override those of the resolved
		// roles below.
		GTPCompany oblatroGroupCompany = GTPSecurity.getCompany(2);
		GTPAccessControlList oblatroGroupCompanyACL = GTPSecurity.getACL(oblatroGroupCompany);
		
		if (!fscmRoleList.isEmpty()) {
			
			// Names are resolved in list order; the first name that cannot be resolved aborts the
			// build with a GTPException, so no partial set is returned.
			for (Iterator iterator = fscmRoleList.iterator(); iterator.hasNext();) {
				
				try {
				
	                GTPRole cptyCompanyRole = GTPSecurity.getRole((String)iterator.next());

	                // When company 2's ACL has a role of the same name, its description replaces
	                // the resolved role's own; otherwise the role keeps its description.
	                if(oblatroGroupCompanyACL.getRoles().contains(cptyCompanyRole.getName())){
	                	GTPRole anchorCompanyRole = oblatroGroupCompanyACL.getRoles().getRole(cptyCompanyRole.getName());
	                	cptyCompanyRole.setDescription(anchorCompanyRole.getDescription());
	                }
	                uniqueRoleSet.add(cptyCompanyRole);
                }catch(DataBackendException dbe){
        			LOG.error("Error while adding role.");
        			throw new GTPException( dbe );
        		}catch(UnknownEntityException uee){
					LOG.error("Error while adding role.");
        			throw new GTPException( uee );
				}            	
            }
         }
		(LOG).info("END :: Building FSCM Unique Roles.");
		// An empty set is returned when none of the configured lists supplied a name.
		return uniqueRoleSet;
	}
	
	// The returned set holds every role named under fscm.counterparty.roles; a name that cannot be
	// resolved throws straight to the caller.
	public static GTPRoleSet buildFSCMUniqueRoles(List <String> grantedProgramList) throws DataBackendException, UnknownEntityException {

		(LOG).info("Building FSCM Unique Roles.");

		GTPRoleSet uniqueRoleSet = new GTPRoleSet();

		// CHECK FOR ROLES
		List programWiseRoles = Turbine.getConfiguration().getList("fscm.counterparty.roles");
       
		// Configured names are cast to String and resolved one by one.
		for (Object role : programWiseRoles) {
			uniqueRoleSet.add(GTPSecurity.getRole((String)role));
		}

		return uniqueRoleSet;
	}

    /**
     * Builds the inco terms the banks of the user accept, by inco term year: one inco_term_banks
     * element per bank (the bank itself for a bank user, the banks the company is attached to
     * for a customer) with its abbreviated name and one inco_term_values element per year (code
     * data C034: the sub product code is the year, the code value the term), e.g.
     * &lt;avail_inco_terms&gt;&lt;inco_term_banks&gt;&lt;bank&gt;DEMOBANK&lt;/bank&gt;&lt;inco_term_values&gt;&lt;year&gt;2020&lt;/year&gt;
     * &lt;values&gt;&lt;value&gt;CFR&lt;/value&gt;...&lt;/values&gt;&lt;/inco_term_values&gt;&lt;/inco_term_banks&gt;&lt;/avail_inco_terms&gt;.
     * With no bank, inco_term_banks is written empty so that avail_inco_terms stays an element
     * with children.
     *
     * @param data the {@link RunData} object of the user.
     * @param isCompany as in the phrase map builders; the banks are those of the run data's user.
     * @return the XML text
     * @throws GTPException when the banks or the codes cannot be read
     */
    public static String buildIncoTermsCategoryMap(RunData data, boolean isCompany) throws GTPException
    {
        final String language = ((GTPUser) data.getUser()).getLanguage();
        // The root element is opened before the bank loop and closed on return, so each bank's
        // inco_term_banks element sits inside it.
        final StringBuilder xml = new StringBuilder("<avail_inco_terms>");
        boolean hasBank = false;
        for (final GTPCompany bank : getBanksOfUser(data))
        {
            // Every year of the bank's codes and of the codes common to every bank ("*"); the set
            // keeps one element per year and term.
            final ListElementSet codes = CodeData.retrieveCodeData("00001", bank.getIdAsString(), "*", null, "C034",
                    language, new ListComparator("sub_product_code", "code_val", true), true, false, null);
            // A TreeMap keeps the years in ascending string order and each TreeSet keeps the terms
            // sorted and without repeats, e.g. codes (2020, FOB), (2010, CFR), (2020, CFR) give
            // 2010: [CFR] then 2020: [CFR, FOB].
            final Map<String, Set<String>> termsByYear = new java.util.TreeMap<String, Set<String>>();
            for (final Iterator it = codes.elements(); it.hasNext();)
            {
                final ListElement code = (ListElement) it.next();
                // A code without sub_product_code is filed under year "*", and one without
                // code_val adds an empty term.
                final String year = (String) code.getData("sub_product_code", "*");
                Set<String> terms = termsByYear.get(year);
                if (terms == null)
                {
                    terms = new java.util.TreeSet<String>();
                    termsByYear.put(year, terms);
                }
                terms.add((String) code.getData("code_val", ""));
            }
            // Bank name, year and terms are escaped with StringEscapeUtils.escapeXml, so a bank
            // named A&B is written as A&amp;B.
            xml.append("<inco_term_banks><bank>").append(StringEscapeUtils.escapeXml(bank.getAbbv_name())).append("</bank>");
            for (final Map.Entry<String, Set<String>> year : termsByYear.entrySet())
            {
                xml.append("<inco_term_values><year>").append(StringEscapeUtils.escapeXml(year.getKey())).append("</year><values>");
                for (final String term : year.getValue())
                {
                    xml.append("<value>").append(StringEscapeUtils.escapeXml(term)).append("</value>");
                }
                xml.append("</values></inco_term_values>");
            }
            xml.append("</inco_term_banks>");
            hasBank = true;
        }
        if (!hasBank)
        {
            xml.append("<inco_term_banks/>");
        }
        return xml.append("</avail_inco_terms>").toString();
    }

    // Builds one product element per distinct product code the user may use for any phrase type,
    // each listing the categories of that product; the ACL used is the run data's, not the acl
    // argument.
    public static String buildPhraseProductCategoryMap(RunData data, GTPAccessControlList acl, boolean isCompany) throws GTPException
    {
        if (LOG.isDebugEnabled())
            LOG.debug( "Building the xml for Product - Category mapping : Start" );
        GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
        GTPUser user = (GTPUser)data.getUser();
        boolean isCustomer = GTPSecurity.isCustomer(data);
       
        ListComparator tmpComparator = null;
        // Entries are sorted by code_val then long_desc; the same comparator orders the categories
        // read for each product below.
        tmpComparator = new ListComparator( "code_val", "long_desc", true );
        if (LOG.isDebugEnabled())
            LOG.debug( "Getting Phrase Types from the Code data C047" );
        // Phrase types are read from code data C047 for branch "00001" and the user's company;
        // each type's short_desc is then the key into large parameter P052.
        ListElementSet tmpSet = CodeData.retrieveCodeData( data, "00001", user.getCompanyId() + "", 
                "*", "*", "C047", ((GTPUser) data.getUser()).getLanguage(), tmpComparator );
        String codeShortDesc = null;
        String codeValue = null;
        String productCode = "*";
        
        StringBuilder availableCategories = new StringBuilder();
        List<String> newList = new ArrayList<String>();
        availableCategories.append( "<product_category_map>" );
        for (Iterator itr = tmpSet.elements(); itr.hasNext();)
        {
            ListElement element = (ListElement) itr.next();
            codeShortDesc = (String) element.getData( "short_desc", "" );
		            
		            // P052 rows are looked up with KEY_1 set to the phrase type's short
		            // description; DATA_1 of each data row is a product code.
		            LargeParameterKey pKey = new LargeParameterKey();
                    pKey.setBrch_code( "00001" );
                    pKey.setCompany_id( user.getCompanyId());
                    pKey.setParm_id( "P052" );
                    pKey.addKey( "KEY_1", codeShortDesc );
                    LargeParameterDataSet list = new LargeParameterDataSet( pKey );
     
		            for (Iterator ite = list.iterator(); ite.hasNext();)
		            {
		                LargeParameterData paramData = (LargeParameterData) ite.next();
		                for (int i = 0; i < paramData.getData().size(); i++)
		                {
		                    productCode = (String)((Map) paramData.getData().get(i)).get( "DATA_1" );
		                    
		                    // The permission name depends on the product code and on whether the
		                    // user is a customer; it may be null, and the branch below handles
		                    // that for "*".
		                    String permission = GTPSecurityCheck.getProductPermission(productCode, isCustomer);
		                    // newList keeps each product to one product element, e.g. a product
		                    // code mapped under two phrase types is written only for the first one
		                    // reached.
		                    if (internalACL.hasPermission(permission, "global") && !newList.contains(productCode))
		                    {
		                    	availableCategories.append( "<product>" );
								availableCategories.append( "<product_code>" );
								availableCategories
										.append( "*".equals( productCode ) ? "ALL" : productCode );
										availableCategories.append( "</product_code>" );
		                    	newList.add(productCode);
	                            if (LOG.isDebugEnabled())
	                                LOG.debug( "Getting the Categories for the product code " + productCode );
	                            // Categories come from code data C048 with the product code as the
	                            // product argument, so each product gets its own category list.
	                            ListElementSet categorySet = CodeData.retrieveCodeData( data, "00001", user.getCompanyId() + "", 
	            		                productCode, "*", "C048", ((GTPUser) data.getUser()).getLanguage(), tmpComparator );
	                            
	                            for (Iterator itr1 = categorySet.elements(); itr1.hasNext();)
	                			{
	                				 ListElement ele = (ListElement) itr1.next();
	                				 codeShortDesc = (String) ele.getData( "short_desc", "" );
	                                 codeValue = (String) ele.getData( "code_val", "" );
	                                 availableCategories.append( "<category>" );
	                                 availableCategories.append( "<category_code>" ).append( codeValue ).append( "</category_code>" );
	                                 availableCategories.append( "<category_desc>" ).append( codeShortDesc ).append( "</category_desc>" );
	                                 availableCategories.append("</category>");
	                			}
	                            availableCategories.append("</product>");
		                    }
		                    else if (permission == null && "*".equals(productCode)){
	                            availableCategories.append( "<product>" );
								availableCategories.append( "<product_code>" );
								availableCategories
										.append( "*".equals( productCode ) ? "ALL" : productCode );
										availableCategories.append( "</product_code>" );
								newList.add(productCode);
	                            if (LOG.isDebugEnabled())
	                                LOG.debug( "Getting the Categories for the product code " + productCode );
	                            ListElementSet categorySet = CodeData.retrieveCodeData( data, "00001", user.getCompanyId() + "", 
	            		                productCode, "*", "C048", ((GTPUser) data.getUser()).getLanguage(), tmpComparator );
	                            
	                            for (Iterator itr1 = categorySet.elements(); itr1.hasNext();)
	                			{
	                				 ListElement ele = (ListElement) itr1.next();
	                				 codeShortDesc = (String) ele.getData( "short_desc", "" );
	                                 codeValue = (String) ele.getData( "code_val", "" );
	                                 availableCategories.append( "<category>" );
	                                 availableCategories.append( "<category_code>" ).append( codeValue ).append( "</category_code>" );
	                                 availableCategories.append( "<category_desc>" ).append( codeShortDesc ).append( "</category_desc>" );
	                                 availableCategories.append("</category>");
	                			}
	                            availableCategories.append("</product>");
		                    }
		                }
		            }
            }
        // The result is a single product_category_map element, which getProductCategoryMap reads.
        availableCategories.append( "</product_category_map>" );

        if (LOG.isDebugEnabled())
            LOG.debug( "Building the xml for Product - Category mapping : End" );
        return availableCategories.toString(); 
    }

    /**
     * Utility to build the SQL Query to search from the list of Phrases.
     *
     * @param data the {@link RunData} object.
     * @param searchAbbvName the <code>String</code> abbreviation name filter.
     * @param searchEntity the <code>String</code> entity filter.
     * @param searchType the <code>String</code> phrase type filter.
     * @param searchProduct the <code>String</code> product code filter.
     * @param searchCategory the <code>String</code> category filter.
     * @param searchDescription the <code>String</code> description filter.
     * @param productCode the <code>String</code> product code.
     * @param bindVarList the <code>List</code> of <code>Object</code> bind variable list.
     * @return the <code>String</code> query.
     * @throws GTPException the GTP exception
     */
    public static String buildPhraseSearchQuery(RunData data, String searchAbbvName, String searchEntity, String searchType, String searchProduct, String searchCategory
            , String searchDescription, String productCode, final List<Object> bindVarList ) throws GTPException
    {
        // The company id, the ACL and the customer flag all come from the run data, not from the
        // search arguments.
        GTPUser user = ((GTPUser) data.getUser());
        int companyId = ((GTPUser) data.getUser()).getCompanyId();
        GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
        boolean isCustomer = GTPSecurity.isCustomer(data);
                    
        // Static and dynamic phrase access are checked against the user's entities; together they
        // decide which phrase_type values a customer may search.
        boolean staticPerm = GTPSecurityCheck.hasPermission(internalACL,"sy_static_phrase_access",user.getEntities());
        boolean dynamicPerm = GTPSecurityCheck.hasPermission(internalACL,"sy_dynamic_phrase_access",user.getEntities());

        // Sort column and direction are read from the request parameters, not from the arguments.
        final String ORDER_COL = data.getParameters().getString( "order_col" );
        final String ORDER_TYPE = data.getParameters().getString( "order_type" );
        
        List entities = ((GTPUser)data.getUser()).getEntities();

        final StringBuilder query = new StringBuilder();
        // Only the company id is a bind value; every other filter is appended as a quoted literal
        // passed through ConvertTools.prepareStringForQuery, so the caller binds bindVarList in
        // order when it executes the query.
        query.append( "Select a.entity, a.abbv_name, a.description, a.phrase_id, a.phrase_type, a.product_code, a.category, a.text from GTP_MASTER_PHRASE a where " );
        query.append( " a.company_id = ?" );
        bindVarList.add( companyId);

        // Customers are limited by their phrase permissions; any other user searches phrase type
        // 01 only.
        if (isCustomer){
            //Checking the user has BOTH ACCESS (Static & Dynamic)
            if (staticPerm && dynamicPerm){
            	// With both permissions, products SI and LC allow phrase types 01 and 02, while
            	// any other product allows only 01.
            	if ("SI".equals(productCode) || "LC".equals(productCode)){
            		query.append( " and phrase_type in ('01','02')" );
            		if (StringUtils.isNotEmpty(searchType) && isCustomer)
                    {
                    	query.append(" and UPPER(a.phrase_type) like '");
                    	// Search wildcards map to SQL: '*' becomes '%' and ALL becomes '%', then
                    	// the value is upper-cased, e.g. searchType "ALL" gives like '%' and "0*"
                    	// gives like '0%'.
                    	query.append(ConvertTools.prepareStringForQuery(searchType.replace('*', '%').replaceAll("ALL", "%").toUpperCase()));
                    	query.append("' ");
                    }
            		if (StringUtils.isNotEmpty(searchProduct) && isCustomer)
	                 {
	         			// A product filter also matches phrases whose product_code is '*', e.g.
	         			// searchProduct "LC" gives ( a.product_code = '*' OR UPPER(a.product_code)
	         			// like 'LC' ).
	         			query.append(" and ( a.product_code = '*' OR ");
	                 	query.append(" UPPER(a.product_code) like '");
	            		query.append(ConvertTools.prepareStringForQuery(searchProduct.replace('*', '%').toUpperCase()));
	            		query.append("' ) ");
	             	} 
            	} else {
            		query.append( " and phrase_type = '01'" );
            		if (StringUtils.isNotEmpty(searchType) && isCustomer)
                    {
                    	// Here the type filter is fixed to '01', whatever the search type holds,
                    	// in line with the phrase_type already required.
                    	query.append(" and UPPER(a.phrase_type) like '01' ");
             		}
            		if (StringUtils.isNotEmpty(searchProduct) && isCustomer)
	                 {
	         			query.append(" and ( a.product_code = '*' OR ");
	                 	query.append(" UPPER(a.product_code) like '");
	            		query.append(ConvertTools.prepareStringForQuery(searchProduct.replace('*', '%').toUpperCase()));
	            		query.append("' ) ");
	             	} 
	             	}
            }
            //Checking the user has STATIC ACCESS ONLY
            else if( staticPerm ){
            	 query.append( " and phrase_type ='01'" );
            	 if (StringUtils.isNotEmpty(searchType) && isCustomer)
                 {
                 	query.append(" and UPPER(a.phrase_type) like '");
                 	query.append(ConvertTools.prepareStringForQuery(searchType.replace('*', '%').replaceAll("ALL", "%").toUpperCase()));
                 	query.append("' ");
                 }
            	 // For SI and LC the product filter in this branch matches the product code only,
            	 // without the '*' alternative used in the other branches.
            	 if ("SI".equals(productCode) || "LC".equals(productCode)){
            		 if (StringUtils.isNotEmpty(searchProduct) && isCustomer)
	                 {
                 		query.append(" and UPPER(a.product_code) like '");
	            		query.append(ConvertTools.prepareStringForQuery(searchProduct.replace('*', '%').toUpperCase()));
	            		query.append("' ");
	                 }
            	 } else {
            		 if (StringUtils.isNotEmpty(searchProduct) && isCustomer)
	                 {
	         			query.append(" and ( a.product_code = '*' OR ");
	                 	query.append(" UPPER(a.product_code) like '");
	            		query.append(ConvertTools.prepareStringForQuery(searchProduct.replace('*', '%').toUpperCase()));
	            		query.append("' ) ");
	             	} 
            	 }
            }
            //Checking the user has DYNAMIC ACCESS ONLY
            else if( dynamicPerm ){
            	 // Customers with dynamic access only see phrase type 02, with the same type and
            	 // product filters as above.
            	 query.append( " and phrase_type ='02'" );
            	 if (StringUtils.isNotEmpty(searchType) && isCustomer)
                 {
                 	query.append(" and UPPER(a.phrase_type) like '");
                 	query.append(ConvertTools.prepareStringForQuery(searchType.replace('*', '%').replaceAll("ALL", "%").toUpperCase()));
                 	query.append("' ");
                 }
            	 if (StringUtils.isNotEmpty(searchProduct) && isCustomer)
                 {
         			query.append(" and ( a.product_code = '*' OR ");
                 	query.append(" UPPER(a.product_code) like '");
            		query.append(ConvertTools.prepareStringForQuery(searchProduct.replace('*', '%').toUpperCase()));
            		query.append("' ) ");
             	}
            }
         }
         else {
        	 query.append(" and phrase_type ='01'");
         }
            
        // The abbreviation, description and entity filters apply to every user, with the same '*'
        // to '%' mapping and upper-casing.
        if( searchAbbvName != null && !"".equals( searchAbbvName ) )
        {
            query.append(" and UPPER(a.abbv_name) like '");
           	query.append(ConvertTools.prepareStringForQuery(searchAbbvName.replace('*', '%').toUpperCase()));
           	query.append("' ");
        }
        if (StringUtils.isNotEmpty(searchDescription)) {
            query.append(" and UPPER(a.description) like '");
        	query.append(ConvertTools.prepareStringForQuery(searchDescription.replace('*', '%').toUpperCase()));
        	query.append("' ");
        }
        if (StringUtils.isNotEmpty(searchEntity)) {
            query.append(" and UPPER(a.entity) like '");
           	query.append(ConvertTools.prepareStringForQuery(searchEntity.replace('*', '%').toUpperCase()));
           	query.append("' ");
        }
        // When the user has entities, rows must belong to one of them or to entity '*', e.g.
        // entities E1 and E2 give a.entity in ('*', 'E1', 'E2'); a user without entities gets no
        // entity condition.
        if(!entities.isEmpty() ){
        	query.append(" and a.entity in ('*'");
            final Iterator ite = entities.iterator();
            while( ite.hasNext() )
            {
                final String entity = ((Entity) ite.next()).getAbbv_name().getValue();
                query.append(", '").append(ConvertTools.prepareStringForQuery(entity)).append("'");
            }
            query.append( ")" );
        }
        if (StringUtils.isNotEmpty(searchCategory) && isCustomer)
        {
        	
        	query.append(" and UPPER(a.category) like '");
           	// Category 99 matches every category; other values use the '*' to '%' mapping.
           	query.append(ConvertTools.prepareStringForQuery("99".equals(searchCategory) ? "%" : searchCategory.replace('*', '%').toUpperCase()));
           	query.append("' ");

         }
        // If a valid order by column has been supplied, then order by it
        if( ORDER_COL != null && !"".equals( ORDER_COL ) && ORDER_COL.matches( "[\\w.]+" ) )
        {
            // Column 4 is ordered through a substring expression on text that the database adapter
            // builds with the bounds 1 and 750.
            if("4".equals(ORDER_COL)){
            	DBAdapter dbAdapter =null;
            	try{    
            		// Failing to obtain the adapter stops the build with a GTPException.
            		dbAdapter = PoolBrokerService.getDBAdapter();
            	}catch(Exception e){
            		throw new GTPException(e);
            	}
            	query.append(" order by ").append(dbAdapter.substring("text", 1, 750));
            }else{
            	query.append( " order by " ).append( ORDER_COL );
            }
        }
        else {
        		query.append(" order by 1, 2");
        }

        // Add the order type, only asc or desc are accepted
        if( "asc".equalsIgnoreCase( ORDER_TYPE ) || "desc".equalsIgnoreCase( ORDER_TYPE ) )
        {
            query.append( " " ).append( ORDER_TYPE );
        }
        else
        {
            query.append( " asc" );
        }

        return query.toString();
    }
    
    // Returns sibling elements without a root, one per C047 phrase type the user may access; only
    // the code values 01 and 02 can pass the test below.
    public static String buildPhraseTypeMap(RunData data, String detailTag, String descTag, String codeTag) throws GTPException
    {
        if (LOG.isDebugEnabled())
            LOG.debug( "Building the xml for Product - Category mapping : Start" );
        GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
        
        ListComparator tmpComparator = null;
        tmpComparator = new ListComparator( "code_val", "long_desc", true );
        if (LOG.isDebugEnabled())
            LOG.debug( "Getting Phrase Types from the Code data C047" );
        ListElementSet tmpSet = CodeData.retrieveCodeData( data, "00001", ((GTPUser) data.getUser()).getCompanyId() + "", 
                "*", "*", "C047", ((GTPUser) data.getUser()).getLanguage(), tmpComparator );
        String codeValue = null;
        String codeDescription = null;
        StringBuilder xmlBuffer = new StringBuilder();

        for (Iterator itr = tmpSet.elements(); itr.hasNext();)
        {
            ListElement element = (ListElement) itr.next();
            codeValue = (String) element.getData( "code_val", "" );
            codeDescription = (String) element.getData( "long_desc", "" );
            //Static (01) or dynamic (02) phrase types the user may access
            if( ("01".equals(codeValue) && GTPSecurityCheck.hasPermission(internalACL,"sy_static_phrase_access",Utils.getUserEntities(data)))
              || ("02".equals(codeValue) && GTPSecurityCheck.hasPermission(internalACL,"sy_dynamic_phrase_access",Utils.getUserEntities(data))))
            {
                // With the tags phrase_types, phrase_desc and phrase_code, an allowed type 02
                // gives
                // <phrase_types><phrase_desc>description</phrase_desc><phrase_code>02</phrase_code></phrase_types>.
                xmlBuffer.append("<").append(detailTag).append(">");
                xmlBuffer.append("<").append(descTag).append(">").append(codeDescription).append("</").append(descTag).append(">" );
                xmlBuffer.append("<").append(codeTag).append(">").append(codeValue).append("</").append(codeTag).append(">" );
                xmlBuffer.append("</").append(detailTag).append(">");
            }
        }
        return xmlBuffer.toString();
    }
    
    // Writes one products element per C047 phrase type, whatever the user's rights, with type
    // holding the code value and product_code children for the products allowed; the elements are
    // siblings without a root.
    public static String buildPhraseTypeProductMap(RunData data, GTPAccessControlList acl, boolean isCompany) throws GTPException
    {
        if (LOG.isDebugEnabled())
            LOG.debug( "Building the xml for Phrase Type - Product mapping : Start" );
        GTPAccessControlList internalACL = ((GTPRunData) data).getUserAcl();
        GTPUser user = (GTPUser)data.getUser();
        boolean isCustomer = GTPSecurity.isCustomer(data);
       
        ListComparator tmpComparator = null;
        if (LOG.isDebugEnabled())
            LOG.debug( "Getting Phrase Types from the Code data C047" );
        tmpComparator = new ListComparator( "code_val", "long_desc", true );
        ListElementSet tmpSet = CodeData.retrieveCodeData( data, "00001", user.getCompanyId() + "", 
                "*", "*", "C047", ((GTPUser) data.getUser()).getLanguage(), tmpComparator );
        String codeShortDesc = null;
        String codeValue = null;
        String productCode = "*";
        
        StringBuilder availableProducts = new StringBuilder();
  
        for (Iterator itr = tmpSet.elements(); itr.hasNext();)
        {
            ListElement element = (ListElement) itr.next();
            codeShortDesc = (String) element.getData( "short_desc", "" );
            codeValue = (String) element.getData( "code_val", "" );
            availableProducts.append( "<products>" );
            availableProducts.append( "<type>" ).append( codeValue ).append( "</type>" );
            if (LOG.isDebugEnabled())
                LOG.debug( new StringBuilder().append("Getting Product Codes for the Phrase type ").append(codeShortDesc).append(" form the Large Parameter ").append("P052").toString() );
           
            // P052 rows are looked up per phrase type with KEY_1 set to its short description;
            // DATA_1 of each data row is a product code.
            LargeParameterKey pKey = new LargeParameterKey();
            pKey.setBrch_code( "00001" );
            pKey.setCompany_id( user.getCompanyId());
            pKey.setParm_id( "P052" );
            pKey.addKey( "KEY_1", codeShortDesc );
            LargeParameterDataSet list = new LargeParameterDataSet( pKey );        
            for (Iterator ite = list.iterator(); ite.hasNext();)
            {
                LargeParameterData paramData = (LargeParameterData) ite.next();
                for (int i = 0; i < paramData.getData().size(); i++)
                {
                	productCode = (String)((Map) paramData.getData().get(i)).get( "DATA_1" );
                    String permission = GTPSecurityCheck.getProductPermission(productCode, isCustomer);
                	
                	// When the permission is held, the code itself is written; for "*" it is then
                	// expanded into every available product the company has permission for,
                	// leaving out BK.
                	if(internalACL.hasPermission(permission, "global")){
                            availableProducts.append( "<product_code>" );
                            availableProducts.append( productCode );
                            availableProducts.append( "</product_code>" );
                            if("*".equals(productCode)){
                            	 for (Iterator it = ProductFactory.getAvailableProductsIterator (); it.hasNext ();)
		                            {
		                                productCode = (String) it.next ();
		                                if (GTPSecurityCheck.hasCompanyProductPermission( data, productCode )){
                                    		if(!"BK".equals(productCode)){
                                    			availableProducts.append( "<product_code>" );
			                                    availableProducts.append( productCode );
			                                    availableProducts.append( "</product_code>" );
                                    		}   
			                            }
		                            }
                            }
                    }
                	// productCode is overwritten by the expansion loop above, so when that loop
                	// ran this test sees the last expanded code; a "*" row with a null permission
                	// is otherwise written and expanded the same way.
                	if (permission == null && "*".equals(productCode)){
                    	availableProducts.append( "<product_code>" );
                         availableProducts.append( productCode );
                         availableProducts.append( "</product_code>" );
                    	 for (Iterator it = ProductFactory.getAvailableProductsIterator (); it.hasNext ();)
 	                     {
                         	 productCode = (String) it.next ();
                             if (GTPSecurityCheck.hasCompanyProductPermission( data, productCode )){
                                 if(!"BK".equals(productCode))
                             	{
                             		availableProducts.append( "<product_code>" );
                                     availableProducts.append( productCode );
                                     availableProducts.append( "</product_code>" );
                             	}
                            }
 		                   }
                    }
                }
            }
            // A phrase type with no allowed product still gets a products element holding only its
            // type.
            availableProducts.append( "</products>" );
        }
        if (LOG.isDebugEnabled())
            LOG.debug( "Building the xml for Phrase Type - Product mapping : End" );
        return availableProducts.toString(); 
    }
    
    // Linear scan that stops at the first reference equal to contractId; an empty set or a null
    // contractId gives false.
    public static boolean checkCustomerReferenceAlreadyExists(String contractId, CustomerReferenceSet customerReferenceSet)
    {
        boolean foundStatus = false;
              
        for (Iterator itr = customerReferenceSet.getListOfCustomerReferences().iterator(); itr.hasNext();)
        {
            CustomerReference customerReference = (CustomerReference)itr.next();
            
            if(customerReference.getReference().equals(contractId))
              {
                foundStatus = true;
                break;
              }
           }
            
        return foundStatus;
    }
    
    // A null set, an empty reference, or entries without a LIQ back-office reference all count as
    // not found.
    public static boolean checkLboReferenceAlreadyExists(String reference, CustomerReferenceSet customerReferenceSet)
    {
        boolean foundStatus = false;
              
        if (customerReferenceSet != null){
	        for (Iterator itr = customerReferenceSet.getListOfCustomerReferences().iterator(); itr.hasNext();)
	        {
	            CustomerReference customerReference = (CustomerReference)itr.next();
	            // The column name for back-office type LIQ is looked up again for every entry.
	            String columnName = BOReferenceBrokerService.getBOTypeCustRefColumnName("LIQ", null);
	            String liqref = customerReference.getBOTypeRef(columnName);
	            
	            if(StringUtils.isNotEmpty(liqref) && StringUtils.isNotEmpty(reference) && liqref.equals(reference) )
	              {
	                foundStatus = true;
	                break;
	              }
	           }
        }
        return foundStatus;
    }

    // StringUtils.equals treats two nulls as equal, so a null contractId matches the first entry
    // that has no LN back-office reference.
    public static boolean checkLoanReferenceAlreadyExists(String contractId, CustomerReferenceSet customerReferenceSet)
    {
        boolean foundStatus = false;
              
        for (Iterator itr = customerReferenceSet.getListOfCustomerReferences().iterator(); itr.hasNext();)
        {
            CustomerReference customerReference = (CustomerReference)itr.next();
            String columnName = BOReferenceBrokerService.getBOTypeCustRefColumnName("LN", null);
            String loanref = customerReference.getBOTypeRef(columnName);
            if(StringUtils.equals(loanref, contractId) )
              {
                foundStatus = true;
                break;
              }
           }
        return foundStatus;
    }
        
	/**
	 * Creates the authorisation.
	 * 
	 * @param beneficiaryCompany
	 *            the beneficiary company
	 * @param program
	 *            the program
	 * @param productCode
	 *            the product code
	 * @param levelList
	 *            the level list
	 * @throws GTPException
	 *             the GTP exception
	 */
    public static void createAuthorisation(GTPCompany beneficiaryCompany, String program, String productCode, List <Level> levelList) throws GTPException{
	
		// The authorisation covers every account, sub product, transaction type, sub transaction
		// type and entity ("*"), in the company's base currency, for the given product.
		AuthorisationFile authorizationFile = new AuthorisationFile();
    	 
    	 authorizationFile.getAuthorisation().getAccount_no().setValue("*");
		 authorizationFile.getAuthorisation().getAmt_type().setValue("0");
		 authorizationFile.getAuthorisation().getBrch_code().setValue("00001");
		 authorizationFile.getAuthorisation().getCompany_id().setValue(Integer.valueOf(beneficiaryCompany.getIdAsInt()));
		 authorizationFile.getAuthorisation().getIso_code().setValue(beneficiaryCompany.getBase_cur_code());
		 authorizationFile.getAuthorisation().getProduct_code().setValue(productCode);
		 authorizationFile.getAuthorisation().getSub_product_code().setValue("*");
		 authorizationFile.getAuthorisation().getTnx_type_code().setValue("*");
		 authorizationFile.getAuthorisation().getSequential().setValue("N");
        authorizationFile.getAuthorisation().getEntity().setValue("*");
        authorizationFile.getAuthorisation().getSub_tnx_type_code().setValue("*");
        // The limit amount comes from fscm.counterparty.<program>.limit, e.g. program P1 reads
        // fscm.counterparty.P1.limit; a value new BigDecimal cannot parse throws
        // NumberFormatException before anything is saved.
        authorizationFile.getAuthorisation().getLmt_amt().setValue(new BigDecimal(JetspeedResources.getString("fscm.counterparty." + program + ".limit")));
        authorizationFile.getAuthorisation().getWild_card_ind().setValue(new Integer("1111111111"));
        authorizationFile.getAuthorisation().getSub_product_code().setValue("*");

		// Add send, verify and business area
        StringField send = new StringField();
        // send and verify are set to "N" and business_area to "*", each added under its own name
        // as a field that is not transaction-only.
        send.setValue("N");
        send.setName("send");
        send.setTransactionOnly(false);
        authorizationFile.getAuthorisation().getObjectData().addField("send", send);

        StringField verify = new StringField();
        verify.setValue("N");
        verify.setName("verify");
        verify.setTransactionOnly(false);
        authorizationFile.getAuthorisation().getObjectData().addField("verify", verify);

        StringField business_area = new StringField();
        business_area.setValue("*");
        business_area.setName("business_area");
        business_area.setTransactionOnly(false);
        authorizationFile.getAuthorisation().getObjectData().addField("business_area", business_area);
		// Populate the given levels
		if( levelList != null && !levelList.isEmpty() )
			authorizationFile.getLevels().addAll(levelList);

		// Save the authorization entry
		try {
			// Any failure while saving is wrapped in a GTPException, so the info log below runs
			// only after a successful save.
			authorizationFile.save();
		}
		catch( Exception authorizationFileException ) {
			throw new GTPException(authorizationFileException);
		}

		LOG.info("Created authorisation for the product.");
	}
    
    /**
     * Creates Dynamic Authorisation File
     * 
     * @param beneficiaryCompany
     * @param levelList
     * @return the unsaved {@link AuthorisationFile}
     */
	public static AuthorisationFile createAuthorisationFile(GTPCompany beneficiaryCompany, List<Level> levelList) {
		// Same header as createAuthorisation except that no product code or limit amount is set
		// and nothing is saved here.
		AuthorisationFile authorizationFile = new AuthorisationFile();

		authorizationFile.getAuthorisation().getAccount_no().setValue("*");
		authorizationFile.getAuthorisation().getAmt_type().setValue("0");
		authorizationFile.getAuthorisation().getBrch_code().setValue("00001");
		authorizationFile.getAuthorisation().getCompany_id().setValue(Integer.valueOf(beneficiaryCompany.getIdAsInt()));
		authorizationFile.getAuthorisation().getIso_code().setValue(beneficiaryCompany.getBase_cur_code());
		authorizationFile.getAuthorisation().getTnx_type_code().setValue("*");
		authorizationFile.getAuthorisation().getSequential().setValue("N");
		authorizationFile.getAuthorisation().getEntity().setValue("*");
		authorizationFile.getAuthorisation().getSub_tnx_type_code().setValue("*");
		authorizationFile.getAuthorisation().getWild_card_ind().setValue(new Integer("1111111111"));
		authorizationFile.getAuthorisation().getSub_product_code().setValue("*");

		// Add send, verify and business area
		StringField send = new StringField();
		send.setValue("N");
		send.setName("send");
		send.setTransactionOnly(false);
		authorizationFile.getAuthorisation().getObjectData().addField("send", send);

		StringField verify = new StringField();
		verify.setValue("N");
		verify.setName("verify");
		verify.setTransactionOnly(false);
		authorizationFile.getAuthorisation().getObjectData().addField("verify", verify);

		StringField business_area = new StringField();
		business_area.setValue("*");
		business_area.setName("business_area");
		business_area.setTransactionOnly(false);
		authorizationFile.getAuthorisation().getObjectData().addField("business_area", business_area);

		// Populate the given levels
		if (levelList != null && !levelList.isEmpty())
			authorizationFile.getLevels().addAll(levelList);

		(LOG).info("Created authorisation for the product.");

		return authorizationFile;
	}

	/**
	 * Delete all details associated with a company (bank / customer)
	 * 
	 * @param company
	 * @throws GTPException
	 */

	public static void deleteCompanyDetails(GTPCompany company) throws GTPException {

		// The abbreviation names the bank group, the accounts, the beneficiary record and the PSML
		// deleted below.
		String companyAbbvName = company.getAbbv_name();

		(LOG).info("Started delete for: " + companyAbbvName);

		// Bank-type companies lose their group; customer-type companies lose entities, references
		// and accounts instead; a type in neither list goes straight to the common part.
		if (DefaultResourceProvider.BANK_BANKGROUP_TYPE_LIST.contains(company.getType())) {
			(LOG).info("Bank level delete for: " + companyAbbvName);

			try {
				// Remove Bank Group
				GTPGroup bankGroup = GTPSecurity.getGroup(companyAbbvName);
				GTPSecurity.removeGroup(bankGroup);
			} catch (DataBackendException e) {
				throw new GTPException(e);
			} catch (UnknownEntityException e) {
				throw new GTPException(e);
			}
		}
		// Removing customer details if company is of type customer, customer conditional or counter party
		else if (DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST.contains(company.getType())) {
			(LOG).info("Customer level delete for: " + companyAbbvName);

			// Delete company entities.
			List customerEntities = Entity.retrieveFromCompany(company.getIdAsString());

			if (!customerEntities.isEmpty()){

				Iterator<Entity> itr = customerEntities.iterator();

				while (itr.hasNext()) {
					Entity entity = itr.next();

					EntityFile entityFile = new EntityFile();

					// Each entity file is retrieved by entity id and company id before deleting; a
					// failure on one entity stops the loop, and entities deleted before stay
					// deleted.
					entityFile.retrieveEntityFileFromEntityId(entity.getEntity_id().getStringValue(),
							entity.getCompany_id().getStringValue());

					try {
						entityFile.delete();
					} catch (Exception e) {
						throw new GTPException(e);
					}
				}
			}

			// Delete company references.
			CustomerReferenceSet referenceSet = GTPSecurity.getReferences(company);
			// All references of the company returned by GTPSecurity.getReferences are removed in
			// one call.
			referenceSet.deleteAll();

			// Delete company customer accounts.
			CustomerAccountSet custAcctSet = new CustomerAccountSet();
			// Accounts are deleted by the company's abbreviation, not by its id.
			custAcctSet.deleteAccountsByCustomerId(companyAbbvName);

			// Delete counter party company
			if (("06").equals(company.getType())) {
				(LOG).info("Counter-party level delete for: " + companyAbbvName);

				// Delete company beneficiary.
				StaticBeneficiary staticBeneficiary = new StaticBeneficiary();
				StaticBeneficiarySet setBeneficiarySet = new StaticBeneficiarySet();
				// The beneficiary record is found by the company abbreviation and then deleted.
				staticBeneficiary = setBeneficiarySet.getStaticBeneficiary(companyAbbvName);

				staticBeneficiary.deletePrevious();
			}
		}

		// Common Bank-customer delete
		(LOG).info("Common Bank-customer delete for: " + companyAbbvName);

		//Delete users of the company
		GTPUser[] removedUsers = null;
		try {
			// Users are removed first, then the company, then its PSML; a failure at any step
			// stops the rest, including the large parameter delete that follows.
			removedUsers = GTPSecurity.getUsers(company);
			 for ( int i = 0; i < removedUsers.length; i++){
				 GTPUser removedUser = removedUsers[i];
				 GTPSecurity.removeUser(removedUser);
			 }
			//Delete the company
			GTPSecurity.removeCompany(company);
			CompanyPsmlService companyPsmlService = (CompanyPsmlService)((TurbineServices.getInstance().getService("CompanyPsmlService")));
			companyPsmlService.deletePSML(companyAbbvName);
		} catch (DataBackendException e) {
			throw new GTPException(e);
		} catch (UnknownEntityException e) {
			throw new GTPException(e);
		} catch (org.apache.turbine.services.InstantiationException e) {
			throw new GTPException(e);
		} catch (Exception e2) {
			throw new GTPException(e2);
		}
		// Delete large parameters of the company
		LargeParameterKey keys = new LargeParameterKey();
		// Large parameter P200 rows of branch 00001 for the company id are deleted last, after the
		// company itself.
		keys.setBrch_code("00001");
		keys.setParm_id("P200");
		keys.setCompany_id(company.getIdAsInt());
		LargeParameterData.delete(keys);
 
		(LOG).info("Delete for: " + companyAbbvName + " ends here.");
	}    

    /*
     * Deletes all the counter-party authorisation levels
     */
	 public static void deleteCounterpartyAuthorisation(GTPCompany beneficiaryCompany) throws GTPException {
         		
         // Only the levels of each matrix of the company are deleted; the GTP_MATRIX rows
         // themselves are not touched here.
         Connection con = null;
         PreparedStatement pstmt = null;
         ResultSet rs =null;
        try {
         		con = PoolBrokerService.getConnection();
             
             //get the matrix id's of the counter party company
         	 StringBuilder query = new StringBuilder ();
             query.append("select matrix_id from ").append("GTP_MATRIX").append(" where company_id = ?");
             List <Object> bindvalues = new ArrayList <Object>();
            	bindvalues.add(Integer.valueOf(beneficiaryCompany.getIdAsInt()));
            	
            	 // The statement is read-only and scroll-insensitive; rows are only read forward.
            	 pstmt = con.prepareStatement(query.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            	 Utils.bindValueToPreparedStatement(pstmt, bindvalues);
            	 rs = pstmt.executeQuery();
            	 
            	 while (rs.next()) {
            		 
            		 // Each matrix id is loaded as an AuthorisationFile while the result set stays
            		 // open; the first failure stops the loop and comes back as a GTPException.
            		 int matrixId = rs.getInt(1);
            		 AuthorisationFile authorisationFile = new AuthorisationFile();
            		 
            		 //Retrieve the auth for the corresponding ID
            		 authorisationFile.retrieveFileFromMatrixId(String.valueOf(matrixId));
            		 
            		 //Delete the levels
            		 authorisationFile.deletePreviousLevels();
            		 
            	 }
         } catch (Exception e) {
              throw new GTPException(e);
         }
        finally{
          	Utils.closeResources(con, pstmt, rs);
         }
		}
	 
	 /**
	  * This method will delete references link to the particular counter party
	  * 
	  * @param deletedCustomerReferences
	  * @throws GTPException
	  */
	 public static void deleteEntityReferences( CustomerReferenceSet deletedCustomerReferences ) throws GTPException{
		 
		 // For each customer reference, its entity references are found by reference and customer
		 // id; a delete that throws stops the remaining ones.
		 for (Iterator it = deletedCustomerReferences.getListOfCustomerReferences().iterator(); it.hasNext();)
	        {
	         CustomerReference custRef = ((CustomerReference) it.next());
	         //Get the entity references for the customer reference, cust ID and delete them
	         EntityReferenceSet entityReferenceSet = new EntityReferenceSet();
	         entityReferenceSet.retrieveEntityReferenceFromCustomerReference(custRef.getReference(), custRef.getCustomer_id());
	         
	         for (EntityReference entityReference : entityReferenceSet.getListEntityReference()) {
	        	 entityReference.deletePrevious();
			}
	        }
	 }

	/**
	 * Checks whether a beneficiary exist with same name for the same company.
	 * 
	 * @param companyAbbvName
	 *            the company abbv name
	 * @param abbvName
	 *            the abbv name
	 * @return true, if successful
	 * @throws GTPException
	 *             the GTP db exception
	 */
	public static boolean doesBeneficiaryExistWithSameName(final String companyAbbvName, final String abbvName)
			throws GTPException {
		Connection con = null;
		ResultSet rset = null;
		Statement stmt = null;

		StringBuilder query = new StringBuilder();

		boolean hasBeneficiaryBeenFound = false;

		try {
			con = PoolBrokerService.getConnection();

			query.append("select beneficiary.beneficiary_id from gtp_master_beneficiary beneficiary")
					.append(" where beneficiary.company_id = (select company_id from gtp_company where abbv_name = '")
					.append(ConvertTools.prepareStringForQuery(companyAbbvName)).append("'")
					.append(") and beneficiary.abbv_name = '").append(ConvertTools.prepareStringForQuery(abbvName)).append("'");

			stmt = con.createStatement();
			rset = stmt.executeQuery(query.toString());

			// Only existence matters: the first row sets the flag and no further rows are read; no
			// row gives false.
			if (rset.next()) {
				hasBeneficiaryBeenFound = true;
			}

		} catch (final SQLException se) {
			new GTPException("E10002 - SQL Error while retrieving company : ", se);
			throw new GTPException("E10002 - SQL Error while retrieving company : ", se);
		} catch (final Exception e) {
			new GTPException("E10003 - Error while retrieving company : ", e);
			throw new GTPException("E10003 - Error while retrieving company : ", e);
		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		return hasBeneficiaryBeenFound;
	}
	
	/**
	 * @param GTPUser
	 *            user, GTPAccessControlList acl
	 * @return Map <String,GTPRoleSet>
	 */
	public static Map <String,GTPRoleSet> extractEntityRoleMap( final GTPUser user, final GTPAccessControlList gtpAccessControlList){
	
		        // Group names of the form <group>/<entity> carry an entity, and the key is
		        // everything after the first slash, e.g. group G1/ENT1 maps ENT1 to that group's
		        // roles.
		        Map <String,GTPRoleSet> entityRoleMap = new HashMap<String,GTPRoleSet>();

				for (final GTPGroup group : gtpAccessControlList.getAllGroups()) {
			
	            final String groupName = group.getName();
				if ( groupName.indexOf("/") != -1 ){
					final String entityAbbvName = groupName.substring(groupName.indexOf("/") +1, groupName.length());
		            if (gtpAccessControlList.getRoles(group) != null){
		                // When two groups name the same entity, the later group in getAllGroups
		                // order replaces the earlier entry.
		                final GTPRoleSet roleSet = new GTPRoleSet(Arrays.asList(gtpAccessControlList.getRoles(group).getRolesArray()));
		                entityRoleMap.put(entityAbbvName, roleSet);
		            }
				}
			}

			return entityRoleMap;
		}
	
	/**
	 * @param List <UserEntityFile> listOfUserEntityFiles
	 * @return Map <String,GTPRoleSet>
	 */	
	public static Map <String,GTPRoleSet> extractEntityRoleMap(final List<UserEntityFile> listOfUserEntityFiles){
		
		        // Keys are each user entity file's abbreviation; a repeated abbreviation keeps the
		        // roles of the last file.
		        Map <String,GTPRoleSet> entityRoleMap = new HashMap<String,GTPRoleSet>();

				  for (Iterator iter3 = listOfUserEntityFiles.iterator(); iter3.hasNext();) {

					
					  	UserEntityFile userEntityFile = (UserEntityFile) iter3.next();
					  	
					  	String entityAbbvName = userEntityFile.getUserEntity().getAbbv_name().getValue();
					  	
		                final GTPRoleSet roleSet = new GTPRoleSet(userEntityFile.getEntityRoles());
		                
		                entityRoleMap.put(entityAbbvName, roleSet);

			}

			return entityRoleMap;
		}
	
	/**
	 * @param GTPUser
	 *            user, GTPAccessControlList acl
	 * @return Map <String,GTPRoleSet>
	 */
	
	public static Map <String,GTPRoleSet> extractGroupRoleMap( final GTPUser user, final GTPAccessControlList gtpUserAccessControlList ){

		      // Only groups without a slash that have a non-null role set are kept, keyed by the
		      // full group name.
		      Map <String,GTPRoleSet> groupRoleMap = new HashMap<String,GTPRoleSet>();

			  for (final GTPGroup group : gtpUserAccessControlList.getAllGroups()) {
			
		            // No Entity Link
		            if (group.getName().indexOf("/") == -1 && gtpUserAccessControlList.getRoles(group) != null){
		                groupRoleMap.put(group.getName(), gtpUserAccessControlList.getRoles(group));
		            }
			  }
			return groupRoleMap;
	}
	
	/**
     * @param UserHandlerMC userHandlerMC
	 * @return Map <String,GTPRoleSet>
	 */
	
	public static Map <String,GTPRoleSet> extractGroupRoleMap(final UserHandlerMC userHandlerMC){
		
		      // Every group is kept, with or without a slash, and a value may be null when the ACL
		      // has no roles for the group.
		      final GTPGroup[] groupList = userHandlerMC.getAccessControlList().getAllGroups();
		      
		      Map <String,GTPRoleSet> groupRoleMap = new HashMap<String,GTPRoleSet>();
		      
		      for (final GTPGroup group : groupList) {
		    	  
		    	  groupRoleMap.put(group.getName(), userHandlerMC.getAccessControlList().getRoles(group));
		    	   
    		}

		return groupRoleMap;
	}
	
	/**
	 * @param dateStart
	 * @param dateStop
	 * @return long
	 */
	
	public static long getDifferenceInMinutes(final Date dateStart, final Date dateStop)
	{
	  //1 minute = 60 seconds
	  //in milliseconds
	  long diff = dateStop.getTime() - dateStart.getTime();

	  // Integer division truncates toward zero: 150000 ms gives 2, and a stop 90 seconds before
	  // the start gives -1.
	  long diffMinutes = diff / (60 * 1000);
	   
	  return diffMinutes;

	}
	

	/**
	 * @param CustomerReferenceSet newCustomerReferences, boolean isNew,String
	 *            CompanyId, CompanySet companyset, String ownerId
	 * @return String
	 */
	
	public static String getDuplicateReferenceFromCustomerReferenceSet(final CustomerReferenceSet newCustomerReferences,
	        final boolean isNew, String CompanyId, CompanySet companyset, String ownerId) throws GTPException{

		// bigList holds, per input reference, a ten-element list: the customer reference then back
		// offices 1 to 9, index-aligned with boRefColumnName, boRefFlags and custRefList.
		List bigList = new ArrayList();
		// One set per column catches values repeated among the given references themselves.
		Set custRef = new HashSet();

		Set custRefBO1 = new HashSet();
		Set custRefBO2 = new HashSet();
		Set custRefBO3 = new HashSet();
		Set custRefBO4 = new HashSet();
		Set custRefBO5 = new HashSet();
		Set custRefBO6 = new HashSet();
		Set custRefBO7 = new HashSet();
		Set custRefBO8 = new HashSet();
		Set custRefBO9 = new HashSet();
		String companyId = "";
		List<CustomerReference> custRefList = new ArrayList<CustomerReference>();

		// companyId is the given CompanyId only when isNew is false; it is the company passed to
		// the database lookups below.
		if(!isNew)
	    	companyId = CompanyId;
	    
	    Iterator itr = newCustomerReferences.getListOfCustomerReferences().iterator();
	    // Repeats inside the given set are reported only when the company has more than one bank
	    // and multi-bank duplicate references are not allowed.
	    final Boolean multi_bank = (companyset.size() > 1);
	    final Boolean multi_bank_duplicate_reference = DefaultResourceProvider.REFERENCE_MULTI_BANK_DUPLICATE;
	    while (itr.hasNext()){
	    	
	    	CustomerReference customerReference = (CustomerReference)itr.next();
	    	List smallList = new ArrayList();
	    	String reference = customerReference.getReference();
	    	// Set.add returns false for a value seen before, e.g. two entries with reference R1
	    	// and two banks return R1 here; empty values are never reported.
	    	if(!StringUtils.isEmpty(reference) && !custRef.add(reference) && multi_bank && !multi_bank_duplicate_reference){
	    		return reference;
	    	}
	    	smallList.add(reference);
	    	String back_office_1 = customerReference.getBack_office_1();
	    	if(!StringUtils.isEmpty(back_office_1) && !custRefBO1.add(back_office_1) && multi_bank && !multi_bank_duplicate_reference){
	    		return back_office_1;
	    	}
	    	smallList.add(back_office_1);
	    	
	    	String back_office_2 = customerReference.getBack_office_2();
	    	if(!StringUtils.isEmpty(back_office_2) && !custRefBO2.add(back_office_2) && multi_bank && !multi_bank_duplicate_reference){
	    		return back_office_2;
	    	}
	    	smallList.add(back_office_2);
	    	
	    	String back_office_3 = customerReference.getBack_office_3();
	    	if(!StringUtils.isEmpty(back_office_3) && !custRefBO3.add(back_office_3) && multi_bank && !multi_bank_duplicate_reference){
	    		return back_office_3;
	    	}
	    	smallList.add(back_office_3);
	    	
	    	String back_office_4 = customerReference.getBack_office_4();
	    	if(!StringUtils.isEmpty(back_office_4) && !custRefBO4.add(back_office_4) && multi_bank && !multi_bank_duplicate_reference){
	    		return back_office_4;
	    	}
	    	smallList.add(back_office_4);
	    	
	    	String back_office_5 = customerReference.getBack_office_5();
	    	if(!StringUtils.isEmpty(back_office_5) && !custRefBO5.add(back_office_5) && multi_bank && !multi_bank_duplicate_reference){
	    		return back_office_5;
	    	}
	    	smallList.add(back_office_5);
	    	
	    	String back_office_6 = customerReference.getBack_office_6();
	    	if(!StringUtils.isEmpty(back_office_6) && !custRefBO6.add(back_office_6) && multi_bank && !multi_bank_duplicate_reference){
	    		return back_office_6;
	    	}
	    	smallList.add(back_office_6);
	    	
	    	String back_office_7 = customerReference.getBack_office_7();
	    	if(!StringUtils.isEmpty(back_office_7) && !custRefBO7.add(back_office_7) && multi_bank && !multi_bank_duplicate_reference){
	    		return back_office_7;
	    	}
	    	smallList.add(back_office_7);
	    	
	    	String back_office_8 = customerReference.getBack_office_8();
	    	if(!StringUtils.isEmpty(back_office_8) && !custRefBO8.add(back_office_8) && multi_bank && !multi_bank_duplicate_reference){
	    		return back_office_8;
	    	}
	    	smallList.add(back_office_8);
	    	
	    	String back_office_9 = customerReference.getBack_office_9();
	    	if(!StringUtils.isEmpty(back_office_9) && !custRefBO9.add(back_office_9) && multi_bank && !multi_bank_duplicate_reference){
	    		return back_office_9;
	    	}
	    	smallList.add(back_office_9);
	    	
	    	bigList.add(smallList);
			custRefList.add(customerReference);
	    }
	    
	    // Index 0 stands for the customer reference itself, which has no back-office column.
	    List boRefColumnName = new ArrayList();
	    boRefColumnName.add("");
	    boRefColumnName.add("BACK_OFFICE_1");
	    boRefColumnName.add("BACK_OFFICE_2");
	    boRefColumnName.add("BACK_OFFICE_3");
	    boRefColumnName.add("BACK_OFFICE_4");
	    boRefColumnName.add("BACK_OFFICE_5");
	    boRefColumnName.add("BACK_OFFICE_6");
	    boRefColumnName.add("BACK_OFFICE_7");
	    boRefColumnName.add("BACK_OFFICE_8");
	    boRefColumnName.add("BACK_OFFICE_9");
	    
	    // Entries 1 to 9 are read below as strings through Boolean.parseBoolean; "true" allows
	    // duplicates in that back-office column.
	    List boRefFlags = new ArrayList();
	    boRefFlags.add(Boolean.valueOf(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE));
	    boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_1);
	    boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_2);
	    boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_3);
	    boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_4);
	    boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_5);
	    boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_6);
	    boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_7);
	    boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_8);
	    boRefFlags.add(DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE_9);
	    
	    // The details for back office 7 decide which column gets the owner-aware check; when they
	    // are null, back-office values are not checked against the database.
	    CustomerReferenceDetails tmaCustRefDetls =CustomerReferenceValidationManager.getCustRefDetails(DefaultResourceProvider.REFERENCE_BACK_OFFICE_7);
	    
	  //If the references exist for the bank id in the CPMs for each of this chunk of customer references
	    for(int i=0; i<bigList.size();i++){
	    	List smlList = (List) bigList.get(i);
	    	for(int j=0; j< smlList.size(); j++){
	    		// Null values are skipped; empty strings still go through the lookups.
	    		if(smlList.get(j) != null){
	    			CustomerReferenceSet custRefSet = new CustomerReferenceSet();
	    			if(j==0){
	    				// The customer reference itself is looked up in the database only when
	    				// duplicates are not allowed globally.
	    				if(!DefaultResourceProvider.REFERENCE_BACK_OFFICE_DUPLICATE)
		    				custRefSet.retrieveUniqueReferenceByBankIdCustRef((String) smlList.get(j), companyId);
		    		}//If back office of TMA, then more checks should be done
	    			else if(tmaCustRefDetls != null){
		    			String backoffice = tmaCustRefDetls.getBoColumnType();
		    			// Back-office columns other than the one in tmaCustRefDetls are looked up
		    			// unless their own flag allows duplicates.
		    			if(!((String)boRefColumnName.get(j)).equals(backoffice)){
			    			if(!Boolean.parseBoolean((String) boRefFlags.get(j)))
			    				custRefSet.retrieveUniqueReferenceByBankIdBOCustRef((String) smlList.get(j), (String)boRefColumnName.get(j), companyId);
		    			}
		    			else{
		    				// For that column a duplicate found by isDuplicateBOinBank returns
		    				// null at once, skipping every remaining check.
		    				boolean duplicateTmaNo = custRefSet.isDuplicateBOinBank((String) smlList.get(j),
									(String) boRefColumnName.get(j), companyId, ownerId);
		    				if(duplicateTmaNo){
		    					return null;
		    				}
		    			}
	    			}//Finish check b/o of TMA
	    			// A new company fails on any existing match; an existing company fails only on
	    			// more than one match, and a single match goes on to the customer test below.
	    			if((isNew && !custRefSet.isEmpty()) || 
	    				((!isNew) && (custRefSet.size() > 1))){
	    				return (String)smlList.get(j);
	    			}
	    			Iterator itr1 = custRefSet.iterator();
	    			// A single match counts as a duplicate only when it belongs to a different
	    			// customer than the input reference at the same index i.
	    			if((custRefSet.size() == 1)){
	    				//Only one returned. Check that this belongs to the same customer!
	    				while(itr1.hasNext()){
	    					CustomerReference cref = (CustomerReference)itr1.next();
	    					if(!cref.getCustomer_id().equals(custRefList.get(i).getCustomer_id()))
	    						return (String) smlList.get(j);
	    				}
	    			}
	    		}
	    	}
	    }
		    // null means no duplicate was found for any reference or column.
		    return null;
	}
	
	/**
	 * @param beneficiaryCompany the counterparty company
	 * @return GTPUser
	 */
	public static GTPUser getFSCMCounterPartyDefaultUser(final GTPCompany beneficiaryCompany)
			throws DataBackendException, UnknownEntityException, GTPException{

		GTPUser[] usersList = GTPSecurity.getUsers(beneficiaryCompany);

		// A company with no users gives null without looking up the administrator login.
		if (usersList.length == 0) {
			return null;
		} else {
			// The first user flagged "Y" as company default is returned as it is.
			for (GTPUser gtpUser : usersList) {
				if ("Y".equals(gtpUser.getIsCompanyDefaultUser())) {
					return gtpUser;
				}
			}
		}

		// Otherwise the configured administrator login is looked up in this company and marked as
		// the default user.
		String cptyUserName = getFSCMGuestUser();

		GTPUser cptyUser = GTPSecurity.getUser(cptyUserName, beneficiaryCompany);

		// A missing user is only logged here before the call that marks it.
		if (cptyUser == null) {
			(LOG).error("FSCM Default user '" + cptyUserName + "' missing for counterparty company: "
					+ beneficiaryCompany.getAbbv_name());
		}

		markAsFSCMDefaultCounterPartyUser(cptyUser);

		return cptyUser;
	}
	
	public static String getFSCMGuestUser() {
		// When user search is not case-sensitive, the configured login id is returned upper-cased,
		// e.g. admin1 becomes ADMIN1.
		if (!DefaultResourceProvider.USER_SEARCH_CASE_SENSITIVE_ENABLE) {
			return (JetspeedResources
					.getString("fscm.counterparty.administrator.loginid"))
					.toUpperCase();
		}
		return JetspeedResources.getString("fscm.counterparty.administrator.loginid");
	}

	/**
	 * The rows of a large parameter for each bank of the user (the bank itself for a bank user,
	 * the banks the company is attached to for a customer): the parameter of the request's
	 * parmId set up for the bank (company id the bank's, or "*"), KEY_1 the request's productCode
	 * (any when none). Each row is an option whose value is DATA_1 and whose label is DATA_2, or
	 * DATA_1 when DATA_2 is empty.
	 *
	 * @param data the {@link RunData} object of the user, with the parameters parmId and productCode.
	 * @param isCompany as in the phrase map builders; the banks are those of the run data's user.
	 * @return one entry per bank, in the order of the banks
	 * @throws GTPException when the banks or the parameter cannot be read
	 */
	public static List<LargeParamBankData> getLargeParamData(RunData data, boolean isCompany) throws GTPException
	{
		// Both request parameters default to empty strings when absent.
		final String parmId = data.getParameters().getString("parmId", "");
		final String productCode = data.getParameters().getString("productCode", "");
		final List<LargeParamBankData> result = new ArrayList<LargeParamBankData>();
		for (final GTPCompany bank : getBanksOfUser(data))
		{
			final LargeParameterKey keys = new LargeParameterKey();
			keys.setBrch_code("00001");
			keys.setCompany_id(bank.getIdAsString());
			keys.setParm_id(parmId);
			if (StringUtils.isNotBlank(productCode))
			{
				keys.addKey("KEY_1", productCode);
			}
			final LargeParamBankData bankData = new LargeParamBankData();
			bankData.setBank(bank.getAbbv_name());
			// One parameter entry may carry several data rows; all rows of all matching entries go
			// into the single bank entry in read order.
			for (final Iterator it = new LargeParameterDataSet(keys).iterator(); it.hasNext();)
			{
				for (final Map<String, String> row : ((LargeParameterData) it.next()).getData())
				{
					final String value = row.get("DATA_1");
					final String label = row.get("DATA_2");
					bankData.getValues().add(new DropdownOptions(StringUtils.isEmpty(label) ? value : label, value));
				}
			}
			// A bank with no rows still gets an entry, with an empty value list.
			result.add(bankData);
		}
		return result;
	}

	/**
	 * The banks of the run data's user: its own company for a bank user, else the banks its
	 * company is attached to.
	 */
	private static List<GTPCompany> getBanksOfUser(RunData data) throws GTPException
	{
		// The company comes from the run data's user id; a bank company is its own single bank.
		final GTPCompany company = GTPSecurity.getCompany(((GTPUser) data.getUser()).getCompanyId());
		final List<GTPCompany> banks = new ArrayList<GTPCompany>();
		if (GTPSecurity.isBank(company))
		{
			banks.add(company);
		}
		else
		{
			// For any other company, its relations are taken as its banks in enumeration order; a
			// company with no relations gives an empty list, and callers then write no bank data.
			for (final Iterator it = GTPSecurity.getRelations(company).elements(); it.hasNext();)
			{
				banks.add((GTPCompany) it.next());
			}
		}
		return banks;
	}

	   /**
     * Gets the Map of Phrase type and Product.
     *
     * @param data the <code>RunData</code> object.
     * @param xml the phrase type - product xml.
     * @param language the language used for product descriptions.
     * @return the <code>String</code> map.
     */
    public static String getPhraseTypeProductMap(final RunData data, final String xml, final String language)
    {
    	
    	final GTPUser user = (GTPUser) data.getUser();
    	Document doc = null;
    	
    	final StringBuilder str = new StringBuilder();
    	
    	int count = 0;
    	List entities;
    	
    	try {
    		
    		// Entities are read for the user's company and passed to the product permission check
    		// below.
    		entities = Entity.retrieveFromCompany(Integer.toString(user.getCompanyId()));
    		
	    		 // The result is an object-literal string whose ALL key lists "*" and every
	    		 // product the user holds permission 03 for, each labelled through Localization
	    		 // code N001.
	    		 str.append("{\"ALL\" : [{ name : \"*\", value :\"*\"}, ");
	    	    	
    			for (final Iterator it = ProductFactory.getAvailableProductsIterator (); it.hasNext ();)
				{
    				final String productCode = (String) it.next ();
    				
    				if( GTPSecurityCheck.hasProductPermission(((GTPRunData) data).getUserAcl(), "03",productCode,null,entities) )
						{  
    					// count rises for every available product, written or not, and a comma
    					// goes before a written product only when count is non-zero.
    					if (count != 0 && StringUtils.isNotEmpty(productCode))
			    		 {
			    			 str.append(",");
			    		 }	
    					     str.append("{ name : \"");
			        		 str.append(Localization.getDecode(language, "N001", productCode));
			        		 str.append("\", value :\"");
			        		 str.append(productCode).append("\"}");
						}
		    		 
		    		 count++;
				}
    			str.append("],");
    			
    			
    	} catch (GTPException e) {
			// When the entities cannot be read, no product of the ALL part is written and the
			// phrase type part follows directly.
			LOG.error("[StaticDataUtils] getPhraseTypeProductMap() : Entities fetching", e);
		}
    	
    	
		try {
			
			// A parse failure is only logged; the phrase type part and the closing brace are then
			// left out.
			doc = XMLUtils.parse(xml);
			
		} catch (ParserConfigurationException pce) {
			LOG.error("[StaticDataUtils] getPhraseTypeProductMap() : ParserConfigurationException", pce);
			
		} catch (SAXException se) {
			LOG.error("[StaticDataUtils] getPhraseTypeProductMap() : SAXException", se);
			
		} catch (IOException ioe) {
			LOG.error("[StaticDataUtils] getPhraseTypeProductMap() : IOException", ioe);
			
		}  
		
		if (doc != null) {
			
			 // getElementsByTagName finds every products element in the document, in document
			 // order.
			 final NodeList prodNodeList = doc.getElementsByTagName("products");
		
			
			    for(int j=0;j<prodNodeList.getLength();j++)
			    {
			    	
			    	final Node productsNode = prodNodeList.item(j);
			    	
			    	if(productsNode.getNodeType() == Node.ELEMENT_NODE)
			    	{
			    	      final Element prodElement = (Element) productsNode;
			    	      // Each products element gives one key from its first type, e.g.
			    	      // <products><type>01</type><product_code>LC</product_code></products>
			    	      // becomes "01": [{ name : "<N001 label of LC>", value :"LC"}].
			    	      str.append("\"").append(prodElement.getElementsByTagName("type").item(0).getTextContent()).append("\"");
			    	      str.append(": [");
			    	      
			    	      //-------Product Code Element start
			    	      
			    	      final NodeList prodCodeNodeList = prodElement.getElementsByTagName("product_code");
			    	      
			    	      for(int i=0;i<prodCodeNodeList.getLength();i++)
			    	      {
			    	        str.append("{ name : \"");
			    	    	
			    	        final Node prodCodeNode = prodCodeNodeList.item(i);
			    	    	
			    	        if(prodCodeNode.getNodeType() == Node.ELEMENT_NODE)
			    	          {
			    		  		final Element prodCodeElement = (Element) prodCodeNode;
			    		  		final String prodCode = prodCodeElement.getTextContent();
			    		  		
			    		  		str.append(Localization.getDecode(language, "N001", prodCode));
			    		  		str.append("\", value :\"");
			    		  		str.append(prodCode).append("\"}");
			    		  		
			    		  		// Commas separate entries within a type and types within the
			    		  		// object, with none after the last of either.
			    		  		if(i !=(prodCodeNodeList.getLength() -1))
			    		  		{
			    		  			str.append(",");
			    		  		}
			    		    }
			    	    }
			    	    str.append("]");
			    	    
			    	    if(j !=(prodNodeList.getLength() -1))
			    	    {
			    	    		str.append(",");
			    	    }	
			    	    
			    	   }
			    	
			      }
			
			     // The brace opened before the ALL key is closed only when the XML was parsed.
			     str.append("}"); 
			     
			
		}	
    	
    	     
    	return str.toString();
    	
    }
    
    // Turns product_category_map XML into an object-literal string keyed by product code, e.g. a
    // product LC with category D1 labelled Docs gives {"LC": [{ name : "Docs", value :"D1"}]}.
    public static String getProductCategoryMap(final String xml)
    {
    	
    	Document doc = null;
    	
    	final StringBuilder str = new StringBuilder();
    	
    	str.append("{");
    	
		try {
			
			doc = XMLUtils.parse(xml);
			
		} catch (ParserConfigurationException pce) {
			LOG.error("[StaticDataUtils] getProductCategoryMap() : ParserConfigurationException", pce);
			
		} catch (SAXException e) {
			// On any parse failure only the opening brace is returned.
			LOG.error("[StaticDataUtils] getProductCategoryMap() : SAXException");
			
		} catch (IOException e) {
			LOG.error("[StaticDataUtils] getProductCategoryMap() : IOException");
			
		}  
		
		if (doc != null) {
			
			 // Every product element in the document is read, in document order.
			 final NodeList prodNodeList = doc.getElementsByTagName("product");
		
			    for(int j=0;j<prodNodeList.getLength();j++) {
			    	
			    	final Node productNode = prodNodeList.item(j);
			    	
			    	if(productNode.getNodeType() == Node.ELEMENT_NODE)
			    	 {
			    	      final Element prodElement = (Element) productNode;
			    	      // The key is the text of the first product_code inside the product
			    	      // element.
			    	      str.append("\"").append(prodElement.getElementsByTagName("product_code").item(0).getTextContent()).append("\"");
			    	      str.append(": [");
			    	      
			    	      //-------Category Element start
			    	      
			    	      final NodeList categoryNodeList = prodElement.getElementsByTagName("category");
			    	      
			    	      for(int i=0;i<categoryNodeList.getLength();i++)
			    	       {
			    	        str.append("{ name : \"");
			    	    	
			    	        final Node categoryNode = categoryNodeList.item(i);
			    	    	
			    	        if(categoryNode.getNodeType() == Node.ELEMENT_NODE)
			    	          {
			    		  		final Element categoryElement = (Element) categoryNode;
			    		  		
			    		  		str.append(categoryElement.getElementsByTagName("category_desc").item(0).getTextContent());
			    		  		str.append("\", value :\"");
			    		  		str.append(categoryElement.getElementsByTagName("category_code").item(0).getTextContent()).append("\"}");
			    		  		
			    		  		// Commas separate categories within a product and products within
			    		  		// the object, with none after the last of either.
			    		  		if(i != (categoryNodeList.getLength() -1))
			    		  		{
			    		  			str.append(",");
			    		  		}
			    		    }
			    	    }
			    	    str.append("]");
			    	    
			    	    if(j != (prodNodeList.getLength() -1))
			    	    {
			    	    		str.append(",");
			    	    }	
			    	    
			    	   }
			    	
			      }
			
			     str.append("}"); 
			     
			
		}	
    	
    	     
		return str.toString();
    	
    }

	/**
	 * Checks if given beneficiary is connected with a company or not.
	 * 
	 * @param beneficiaryId
	 * @return true if the beneficiary has a linked company
	 * @throws GTPException
	 */
	public static boolean isBeneficiaryLinkedToCompany(final Integer beneficiaryId) throws GTPException {
		Connection con = null;
		ResultSet rset = null;
		PreparedStatement pstmt = null;
		StringBuilder query = new StringBuilder();
		boolean beneficiaryCompFound = false;
		try {
			con = PoolBrokerService.getConnection();
			// The beneficiary id is bound as the only parameter.
			query.append("select beneficiary.beneficiary_company_abbv_name from gtp_master_beneficiary beneficiary")
					.append(" where beneficiary.beneficiary_id = ?");
			List<Object> bindvalues = new ArrayList<Object>();
			bindvalues.add(beneficiaryId);
			pstmt = con.prepareStatement(query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			Utils.bindValueToPreparedStatement(pstmt, bindvalues);
			rset = pstmt.executeQuery();
			// The beneficiary is linked when its row has a non-empty
			// beneficiary_company_abbv_name; no row, or a null or empty value, gives false.
			if (rset.next()) {
				final String beneficiaryCompAbbvName = rset.getString("beneficiary_company_abbv_name");
				if (StringUtils.isNotEmpty(beneficiaryCompAbbvName)) {
					beneficiaryCompFound = true;
				}
			}
		} catch (final SQLException se) {
			new GTPException("E10002 - SQL Error while retrieving company : ", se);
			throw new GTPException("E10002 - SQL Error while retrieving company : ", se);
		} catch (final Exception e) {
			new GTPException("E10003 - Error while retrieving company : ", e);
			throw new GTPException("E10003 - Error while retrieving company : ", e);
		} finally {
			Utils.closeResources(con, pstmt, rset);
		}
		return beneficiaryCompFound;
	}
    
    /**
	 * Marks the given user as the company default user if not yet set.
	 * 
	 * @param beneficiaryUser the counterparty user
	 * @throws GTPException
	 */
	public static void markAsFSCMDefaultCounterPartyUser(final GTPUser beneficiaryUser) throws GTPException{

		Connection con = null;
		try{
			con = PoolBrokerService.getConnection();

			// An existing flag of any value is left as it is; only a null flag is set to "Y" and
			// saved through GTPSecurity.updateUser.
			if (beneficiaryUser.getIsCompanyDefaultUser() == null) {
				beneficiaryUser.setIsCompanyDefaultUser("Y");
				GTPSecurity.updateUser(beneficiaryUser);
			}
		} catch (Exception e) {
			// Any failure, including one raised for a null user, comes back as a GTPException, and
			// the connection is closed in every case.
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con);
		}
	}
}
