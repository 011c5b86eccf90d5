/*
 * Finds beneficiary ids in GTP_MASTER_BENEFICIARY with plain JDBC, by company abbv name, company
 * id plus abbv name, ERP id or a list of abbv names. It then loads full StaticBeneficiary objects
 * through the bulk retrieve calls, keyed by a "beneficiary_id" reference. The single lookups
 * return an empty StaticBeneficiary when nothing matches. The list lookups join every matching id
 * into one comma-separated string and pass it to permissiveRetrieveForIn on the held
 * staticBeneficiary field. That same field is the object validate() checks, so it serves both as
 * the loader and as the validation target. The class also stamps modified times and, when
 * maker-checker is on, drops beneficiaries that already have a pending transaction with a maker.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.TimeField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.common.validation.Validatable;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.Turbine;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements Validatable so that validate() checks the beneficiary held in the staticBeneficiary
 * field, not any beneficiary loaded by the lookup methods.
 */
public class StaticBeneficiarySet implements Validatable {

    private static final Logger LOG = LoggerFactory
            .getLogger(StaticBeneficiarySet.class);

    private static final String SQL_SELECT_BENEFICIARY_BY_COMPANY_ABBV_NAME = "select beneficiary_id from GTP_MASTER_BENEFICIARY where beneficiary_company_abbv_name = ?";
    private static final String SQL_SELECT_BENEFICIARY_BY_COMPANY_ID_ABBV_NAME = "select beneficiary_id from GTP_MASTER_BENEFICIARY where company_id = ? and abbv_name = ?";
    private static final String SQL_SELECT_BENEFICIARY_BY_COMPANY_ID_COMPANY_ABBV_NAME = "select beneficiary_id from GTP_MASTER_BENEFICIARY where company_id = ? and beneficiary_company_abbv_name = ?";
    /**
     * Matches through the object-data table, where the row named 'erp_id' holds the ERP id in
     * string_value; the tab after the table name is only whitespace before the alias.
     */
    private static final String SQL_SELECT_BENEFICIARY_BY_ERP_ID = "select beneficiary.beneficiary_id from GTP_MASTER_BENEFICIARY\tbeneficiary  join GTP_MASTER_OBJECTDATA obj on  beneficiary.beneficiary_id = obj.element_id and obj.name='erp_id' and obj.string_value = ?";
    private static final String SQL_RETRIEVE_ACTV_FLAG = "select company.actv_flag from GTP_COMPANY company where company.abbv_name = ? ";

    private static String actv_flag = null;
    /**
     * Binds three values in order: the FSCM-enabled flag, the company active flag and the owner
     * id. A row matches either through its beneficiary company abbv name with the given active
     * flag, or, when that name is empty or null, through company_id with no active-flag test. Only
     * the first selected column is read by callers.
     */
    private static final String SQL_SELECT_BENEFICIARY_ID_BY_COMPANY = "select m.BENEFICIARY_ID, m.BENEFICIARY_COMPANY_ABBV_NAME"
            + " FROM GTP_MASTER_BENEFICIARY m,GTP_COMPANY company"
            + " where  m.FSCM_ENABLED = ? "
            + "AND ((m.BENEFICIARY_COMPANY_ABBV_NAME = company.ABBV_NAME AND company.ACTV_FLAG = ? ) OR ((m.BENEFICIARY_COMPANY_ABBV_NAME  = '' OR m.BENEFICIARY_COMPANY_ABBV_NAME   IS NULL) AND m.COMPANY_ID = company.COMPANY_ID)) AND company.OWNER_ID = ? ";

    /**
     * Appended as a NOT IN subquery after the main query, so its three status codes and one type
     * code are bound after the main query's three values.
     */
    private static final String SQL_SELECT_PENDING_COMPANY = "select company_tnx.company_id from GTP_COMPANY_TNX company_tnx where company_tnx.tnx_stat_code in (?,?,?) and company_tnx.tnx_type_code in (?)";
    /**
     * The placeholders take the beneficiary id, then three status codes, then two type codes, in
     * that order.
     */
    private static final String SQL_GET_BENEFICIARIES_FROM_TNX = "select distinct beneficiary_id,tnx_id from GTP_BENEFICIARY_TNX where beneficiary_id = ? and tnx_stat_code in (?, ?, ?) and tnx_type_code in (?, ?)";

    public static final String KEY_PROGRAMME = "programme";
    /**
     * Object-data field name that updateModifiedDateTime writes and that the pending-activation
     * sort reads.
     */
    public static final String KEY_BENEFICIARY_MODIFIED_DTTM = "modified_dttm";
    /**
     * Added by getPendingActiviationBeneficiary as a copy of each beneficiary's company abbv name.
     */
    public static final String KEY_COUNTERPARTY_COMPANY = "counterparty_company";
    public static final String IS_COUNTERPARTY_COMPANY = "is_counterparty_company";


    /**
     * Public and replaceable through setStaticBeneficiary; replacing it changes both what
     * validate() checks and which instance the list methods call permissiveRetrieveForIn on.
     */
    public StaticBeneficiary staticBeneficiary = new StaticBeneficiary();

    /** Beneficiaries held by this set, for example the ones read from an upload file. */
    private List<StaticBeneficiary> staticBeneficiaryList = new ArrayList<StaticBeneficiary>();

    /**
     * Loads the beneficiaries of owner companyId matched by the FSCM/active-flag query, newest
     * modified first. When maker-checker is on, companies with a matching pending company
     * transaction are excluded in SQL, and beneficiaries whose pending transaction has a maker id
     * are dropped afterwards.
     */
    public List<StaticBeneficiary> getPendingActiviationBeneficiary(
			RunData data, int companyId) throws GTPException {

		// This local list shadows the field of the same name, so the field is never filled here.
		List<StaticBeneficiary> staticBeneficiaryList = new ArrayList<StaticBeneficiary>();
		StringBuilder staticBeneficiaryIdlist = new StringBuilder();
		String query;
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Read once so that the query choice and the later filtering step agree.
		boolean isMakerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
		try {
			con = PoolBrokerService.getConnection();
			List bindValues = new ArrayList();
			if (isMakerCheckerEnabled) {
				// Seven binds in total. The main query's "Y", "I" and companyId come first, then
				// the subquery's three status codes and one type code. Reordering the list breaks
				// the placeholder mapping.
				query = SQL_SELECT_BENEFICIARY_ID_BY_COMPANY
						+ " and company.company_id not in (" + SQL_SELECT_PENDING_COMPANY
						+ ")";
				pstmt = con.prepareStatement(query);
				bindValues.add((Object) "Y");
				bindValues.add((Object) "I");
				bindValues.add(companyId);
				bindValues.add("01");
				bindValues.add("54");
				bindValues.add("02");
				bindValues.add("02");
			}else {
				pstmt = con.prepareStatement(SQL_SELECT_BENEFICIARY_ID_BY_COMPANY);
				bindValues.add((Object) "Y");
				bindValues.add((Object) "I");
				bindValues.add(companyId);
			}
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Builds a comma-separated id string with a trailing comma; for example ids 5 and
				// 9 give "5,9,". The whole string becomes a single reference value.
				staticBeneficiaryIdlist.append(rs.getString(1)).append(",");
			}
		} catch (Exception e) {
			throw new GTPException(e);
		} finally {
			// Connection, statement and result set are released before the bulk retrieve, which
			// does its own database work.
			Utils.closeResources(con, pstmt, rs);
		}
		// An empty id string means no row matched, so no retrieve is made and the result is an
		// empty list.
		if (staticBeneficiaryIdlist.length() > 0) {
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference("beneficiary_id",
					(String.valueOf(staticBeneficiaryIdlist.toString()))));
			List<BulkObject> staticBenList = this.staticBeneficiary.permissiveRetrieveForIn(referencesSet);
			for (BulkObject staticbene : staticBenList) {
				StaticBeneficiary staticBen = (StaticBeneficiary) staticbene;
				// Exposes the beneficiary company abbv name under KEY_COUNTERPARTY_COMPANY as an
				// extra object-data field.
				staticBen.getObjectData().addField(KEY_COUNTERPARTY_COMPANY,
						new StringField((staticBen.getBeneficiary_company_abbv_name().getValue())));
				staticBeneficiaryList.add(staticBen);
			}
		}
		
		if(!staticBeneficiaryList.isEmpty()) {
			// Sorts in descending order by comparing the second time to the first; for example
			// 11:00 sorts before 10:00. If either beneficiary lacks the field, the pair compares
			// as equal.
			Collections.sort(staticBeneficiaryList, new Comparator<StaticBeneficiary>() {
				@Override
				public int compare(StaticBeneficiary staticBeneficiary1, StaticBeneficiary staticBeneficiary2) {
					TimeField modifiedDateTime1 = (TimeField) staticBeneficiary1.getObjectData().getField(KEY_BENEFICIARY_MODIFIED_DTTM);
					TimeField modifiedDateTime2 = (TimeField) staticBeneficiary2.getObjectData().getField(KEY_BENEFICIARY_MODIFIED_DTTM);
					if (modifiedDateTime1 != null && modifiedDateTime2 != null) {
						return modifiedDateTime2.getValue().compareTo(modifiedDateTime1.getValue());
					}
					return 0;
				}
			});
		}
		
		List<StaticBeneficiary> staticBeneficiaryListNew = new ArrayList<StaticBeneficiary>();

		// Keeps a beneficiary when no pending transaction is found (blank beneficiary id on the
		// result) or when the pending transaction has a blank maker id; otherwise it is left out.
		if (isMakerCheckerEnabled && !staticBeneficiaryList.isEmpty()) {
			for (StaticBeneficiary sb : staticBeneficiaryList) {
				// Runs one extra database query per beneficiary in the sorted list.
				StaticBeneficiaryTnx tempBenTnx= this.retrieveBeneficiaryFromTnx(sb.getBeneficiary_id().getStringValue());			
				if(tempBenTnx != null && !StringUtils.isEmpty(tempBenTnx.getBeneficiary_id().getStringValue()) ){
					if(StringUtils.isEmpty(tempBenTnx.getMaker_id().getStringValue())){
						staticBeneficiaryListNew.add(sb);
					}
				}else{
					staticBeneficiaryListNew.add(sb);
				}
			}
			return staticBeneficiaryListNew;
		}
		
		// Without maker-checker, or with nothing found, the sorted list is copied unchanged into
		// the returned list.
		staticBeneficiaryListNew.addAll(staticBeneficiaryList);
		return staticBeneficiaryListNew;
	}

    public StaticBeneficiary getStaticBeneficiary() {
        return this.staticBeneficiary;
    }

    /**
     * @return the beneficiaries held by this set.
     */
    public List<StaticBeneficiary> getStaticBeneficiaryList() {
        return this.staticBeneficiaryList;
    }
    
    /**
     * Looks up the beneficiary by the company's abbv name. When one is found, each programme
     * listed in the fscm.programmes setting gets a "conditions_<programme>" text field copied from
     * the company's perms. Programmes whose perm value is null are skipped, and an empty
     * beneficiary is returned without changes.
     */
    public StaticBeneficiary getStaticBeneficiary(GTPCompany company) throws GTPException {  
    	LOG.info("START : getStaticBeneficiary(GTPCompany company)");
    	StaticBeneficiary staticCompanyBeneficiary = this.getStaticBeneficiary(company.getAbbv_name());
    	if (!staticCompanyBeneficiary.isEmpty()) {
			List programmes = Turbine.getConfiguration().getList(
					"fscm.programmes");
			for (Iterator ite = programmes.iterator(); ite.hasNext();) {
				String program = (String) ite.next();
				TextField conditions = new TextField((String) company
						.getPerm("conditions_" + program));
				if (conditions.getValue() != null) {
					conditions.setName("conditions_" + program);
					conditions.setTransactionOnly(false);
					staticCompanyBeneficiary.getObjectData().addField(
							"conditions_" + program, conditions);
				}
			}
			return staticCompanyBeneficiary;
    	}     
    	return staticCompanyBeneficiary;
    }

	/**
	 * Loads directly by primary id; any failure, including a checked one from retrieveFromDB, is
	 * wrapped in GTPException.
	 */
	public StaticBeneficiary getStaticBeneficiary(int beneficiaryId) throws GTPException {
    StaticBeneficiary beneficiary = new StaticBeneficiary();
    try{    
    BulkReferencesSet referencesSet = new BulkReferencesSet();
	referencesSet.add(new BulkReference("beneficiary_id", String
				.valueOf(beneficiaryId)));
	      
    beneficiary.retrieveFromDB(referencesSet);
    } catch(Exception e){
    	throw new GTPException(e);
    }
    return beneficiary;
    }

    /**
     * Matches on the beneficiary's own abbv_name within the company. Only the first row is used,
     * and an empty beneficiary comes back when none matches.
     */
    public StaticBeneficiary getStaticBeneficiary(int companyId, String abbvname) throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StaticBeneficiary beneficiary = new StaticBeneficiary();
        try{
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_BENEFICIARY_BY_COMPANY_ID_ABBV_NAME);
            List bindValues = new ArrayList();
            bindValues.add(companyId);
            bindValues.add(abbvname);
            Utils.bindValueToPreparedStatement(pstmt, bindValues);
            rs = pstmt.executeQuery();
            if (rs.next()){
	            // The id is read as an int and turned back into a string because BulkReference
	            // takes string values.
	            String beneficiaryId = String.valueOf(rs.getInt(1));
                BulkReferencesSet referencesSet = new BulkReferencesSet();
                referencesSet.add(new BulkReference("beneficiary_id", beneficiaryId));
                beneficiary.retrieveFromDB(referencesSet);
            }
        }catch(Exception e){
            throw new GTPException(e);
        }finally{
            Utils.closeResources(con, pstmt, rs);
        }
        return beneficiary;
    }

	/**
	 * Unlike the overload above, this matches beneficiary_company_abbv_name rather than abbv_name.
	 * The rest of the flow is the same, including first row only and an empty result when nothing
	 * matches.
	 */
	public StaticBeneficiary getStaticBeneficiaryByCompanyName(int companyId,
			String beneficiaryabbvname) throws GTPException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StaticBeneficiary beneficiary = new StaticBeneficiary();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con
					.prepareStatement(SQL_SELECT_BENEFICIARY_BY_COMPANY_ID_COMPANY_ABBV_NAME);
			List bindValues = new ArrayList();
			bindValues.add(companyId);
			bindValues.add(beneficiaryabbvname);
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				String beneficiaryId = String.valueOf(rs.getInt(1));
				BulkReferencesSet referencesSet = new BulkReferencesSet();
				referencesSet.add(new BulkReference("beneficiary_id",
						beneficiaryId));
				beneficiary.retrieveFromDB(referencesSet);
			}
		} catch (Exception e) {
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		return beneficiary;
	}

   
	/**
	 * Uses only the first matching row; getStaticBeneficiaryList runs the same query and loads
	 * every match.
	 */
	public StaticBeneficiary getStaticBeneficiary(String companyAbbvname) throws GTPException {
		LOG.info("START :: getStaticBeneficiary(String companyAbbvname)");
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StaticBeneficiary beneficiary = new StaticBeneficiary();
        try{
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_BENEFICIARY_BY_COMPANY_ABBV_NAME);
            List bindValues = new ArrayList();
            bindValues.add(companyAbbvname);
            Utils.bindValueToPreparedStatement(pstmt, bindValues);
            rs = pstmt.executeQuery();
            if (rs.next()){
                String beneficiaryId = String.valueOf(rs.getInt(1));
                LOG.info("Found beneficiary id : "+ beneficiaryId + "  for companyabbvname : " + companyAbbvname);
                BulkReferencesSet referencesSet = new BulkReferencesSet();
                referencesSet.add(new BulkReference("beneficiary_id", beneficiaryId));
                beneficiary.retrieveFromDB(referencesSet);
            }
        }catch(Exception e){
            throw new GTPException(e);
        }finally{
            Utils.closeResources(con, pstmt, rs);
        }
        LOG.info("END :: getStaticBeneficiary(String companyAbbvname)");
        return beneficiary;
    }

    /**
     * Resolves the ERP id to a beneficiary id through the object-data join, then loads that one
     * beneficiary; first match only.
     */
    public StaticBeneficiary getStaticBeneficiaryByErpId(String erpId) throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StaticBeneficiary beneficiary = new StaticBeneficiary();
        try{
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_SELECT_BENEFICIARY_BY_ERP_ID);
            List bindValues = new ArrayList();
            bindValues.add(erpId);
            Utils.bindValueToPreparedStatement(pstmt, bindValues);
            rs = pstmt.executeQuery();
            if (rs.next()){
                String beneficiaryId = String.valueOf(rs.getInt(1));
                BulkReferencesSet referencesSet = new BulkReferencesSet();
                referencesSet.add(new BulkReference("beneficiary_id", beneficiaryId));
                beneficiary.retrieveFromDB(referencesSet);
            }
        }catch(Exception e){
            throw new GTPException(e);
        }finally{
            Utils.closeResources(con, pstmt, rs);
        }
        return beneficiary;
    }

	/**
	 * Builds an IN clause with one placeholder per abbv name. The integer company id is appended
	 * to the SQL text, while the names are bound as parameters.
	 */
	public List<StaticBeneficiary> retrieveStaticBeneficiary(List<String> abbvNameList,  int counterPartyCompanyId) 
			throws GTPException {
		List<StaticBeneficiary> staticBeneficiaryList = new ArrayList();
		List<BulkObject> staticBenList = new ArrayList();
		StringBuilder staticBeneficiaryIdlist = new StringBuilder();
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			con = PoolBrokerService.getConnection();
			String inPlaceHolders = Utils.preparePlaceHolders(abbvNameList.size());
			StringBuilder sql = new StringBuilder("select beneficiary_id from GTP_MASTER_BENEFICIARY ");
			sql.append(" where abbv_name in (");
			sql.append(inPlaceHolders);
			sql.append(")");
			sql.append(" and company_id = ");
			sql.append(counterPartyCompanyId);
			pstmt = con.prepareStatement(sql.toString());
			// JDBC parameter indexes start at 1, so the names fill placeholders 1 to n in list
			// order.
			int bindIndex = 1;
			for (String abbv : abbvNameList) {
				pstmt.setString(bindIndex++, abbv);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				staticBeneficiaryIdlist.append(rs.getString(1)).append(",");
			}
		} catch (Exception e) {
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		// Same comma-joined id handoff as the other list lookups; both return paths give the same
		// list, empty when no id matched.
		if (staticBeneficiaryIdlist.length() > 0) {
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference("beneficiary_id",
					(String.valueOf(staticBeneficiaryIdlist.toString()))));
			staticBenList = this.staticBeneficiary.permissiveRetrieveForIn(referencesSet);
			for (BulkObject staticbene : staticBenList) {
				StaticBeneficiary staticBen = (StaticBeneficiary) staticbene;
				staticBeneficiaryList.add(staticBen);
			}
			return staticBeneficiaryList;

		}
		return staticBeneficiaryList;
	}

    public void setStaticBeneficiary(StaticBeneficiary staticBeneficiary) {
        this.staticBeneficiary = staticBeneficiary;
    }
    
    /**
     * Stamps the modified date-time on a new beneficiary, or on an existing one
     * when access to a programme has just been opened.
     */
    public void updateModifiedDateTime(boolean isBeneficiaryExists, StaticBeneficiary modifiedBeneficiary) throws GTPException {
    	// One timestamp is taken up front, so either branch stamps the same instant.
    	Timestamp time = new Timestamp(System.currentTimeMillis());
    	if(isBeneficiaryExists) {
    		String beneficiaryId = modifiedBeneficiary.getBeneficiary_id().getStringValue();
    		StaticBeneficiary existingStaticBeneficiary = new StaticBeneficiary();
    		// Reloads the stored state by id, so the comparison is against the database copy, not
    		// against the object passed in.
    		existingStaticBeneficiary.retrieve(beneficiaryId);
    		List programmes = Turbine.getConfiguration().getList("fscm.programmes");
    		for (Iterator ite = programmes.iterator(); ite.hasNext();) {
				String program = (String) ite.next();
				String accessModified = modifiedBeneficiary.getObjectData().getField("access_opened_prog_" + program) != null
						? modifiedBeneficiary.getObjectData().getField("access_opened_prog_" + program).getStringValue() : "N";
						String accessExisting = existingStaticBeneficiary.getObjectData().getField("access_opened_prog_" + program) != null
								? existingStaticBeneficiary.getObjectData().getField("access_opened_prog_" + program).getStringValue(): "N";
				if("Y".equals(accessModified) && "N".equals(accessExisting)) {
					modifiedBeneficiary.getObjectData().addField(
							KEY_BENEFICIARY_MODIFIED_DTTM, new TimeField(
									time));				
					// One stamp is enough, so the remaining programmes are not checked.
					break;
				}
			}
    	} else {
    		modifiedBeneficiary.getObjectData().addField(
					KEY_BENEFICIARY_MODIFIED_DTTM, new TimeField(
					time));
    	}
    	
    }

    /**
     * Checks run in order and the first failure throws, so its error code is the one reported. The
     * order is: the entity belongs to the company, then the email when the configuration requires
     * one, then a non-blank name, then a non-blank abbv name that matches the bank abbv-name
     * pattern.
     */
    @Override
    public void validate() throws GTPBusinessValidationException, GTPException {
		String companyId = getStaticBeneficiary().getCompany_id()
				.getStringValue();
		String entityAbbvName = getStaticBeneficiary().getEntity()
				.getStringValue();
		String emailId = getStaticBeneficiary().getEmail().getValue();
		String EMAIL_REGEX = DefaultResourceProvider.COUNTERPARTY_EMAILID_VALIDATION_REGEX;
		String abbv_name = getStaticBeneficiary().getAbbv_name().getValue();
		
		if(!GTPSecurityCheck.isEntityBelongsToCompany(entityAbbvName, companyId))
			throw new GTPBusinessValidationException("Entity with abbv name "+entityAbbvName+" doesnot belong to company  with id"+ companyId,
					"ENTITY_DOES_NOT_BELONG_TO_COMPANY");
		// The null check comes before matches() so that a null email raises the validation error
		// instead of a NullPointerException.
		if((DefaultResourceProvider.COUNTERPARTY_EMAIL_REQUIRED) && 
				(  (emailId == null) || (StringUtils.isBlank(emailId)) ||  (!emailId.matches(EMAIL_REGEX)))
				)
			throw new GTPBusinessValidationException("Email address can not be empty", "CFB_ERROR_14");
		if(getStaticBeneficiary().getName().getValue() == null || (StringUtils.isBlank(getStaticBeneficiary().getName().getValue())))
			throw new GTPBusinessValidationException("Counterparty Name cannot be empty", "DATA_VALIDATION_ERROR");
		if(abbv_name == null || (StringUtils.isBlank(abbv_name)))		
			throw new GTPBusinessValidationException("Counterparty Abbv Name cannot be empty", "DATA_VALIDATION_ERROR");
		// abbv_name is known to be non-blank at this point, so only the pattern decides this
		// check.
		if(StringUtils.isNotEmpty(abbv_name) && (!abbv_name.matches(DefaultResourceProvider.BANK_ABBVNAME_VALIDATION_REGEX)))
			throw new GTPBusinessValidationException("Counterparty Abbv Name is not valid", "CFB_ERROR_57");		
	}
    
    /**
     * Finds one pending transaction row for the beneficiary and loads it by the composite key of
     * beneficiary_id and tnx_id. When no row matches, it returns a new, unloaded
     * StaticBeneficiaryTnx rather than null, which callers detect by its blank beneficiary id.
     */
    public StaticBeneficiaryTnx retrieveBeneficiaryFromTnx(String benficiaryId) throws GTPException {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        StaticBeneficiaryTnx benTnx = new StaticBeneficiaryTnx();
        List bindValues = new ArrayList();
        String tnxId = null;
        String benId = null;
        try {
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(SQL_GET_BENEFICIARIES_FROM_TNX);
            // The bind order must follow the placeholders: the id, then the three status codes,
            // then the two type codes.
            bindValues.add(benficiaryId);
            bindValues.add("01");
            bindValues.add("54");
            bindValues.add("02");
            bindValues.add("02");
            bindValues.add("01");            
            Utils.bindValueToPreparedStatement(pstmt, bindValues);
            rs = pstmt.executeQuery();
            // Only the first row is read; the query has no ORDER BY, so which transaction is
            // picked when several match is up to the database.
            if (rs.next()){
                benId  = rs.getString(1);
                tnxId = rs.getString(2);
            }
        } catch(Exception e) {
            throw new GTPException(e);
        }finally{
            Utils.closeResources(con, pstmt, rs);
        }
        // Both key parts are needed for the composite-key load; otherwise the empty object is
        // returned.
        if(StringUtils.isNotEmpty(benId) && StringUtils.isNotEmpty(tnxId)) {
            BulkReferencesSet referencesSet = new BulkReferencesSet();
        	referencesSet.add(new BulkReference("beneficiary_id",benId));
        	referencesSet.add(new BulkReference("tnx_id",tnxId));
        	benTnx.retrieveFromDB(referencesSet);
        }	
    	return benTnx;
    }

	/**
	 * Unlike the no-argument getter of the same name, this runs a query and returns a fresh list,
	 * leaving the field untouched. Every beneficiary whose company abbv name matches is loaded in
	 * one bulk call, and the list is empty when none matches.
	 */
	public List<StaticBeneficiary> getStaticBeneficiaryList(String companyAbbvname) throws GTPException {
		LOG.info("START :: getStaticBeneficiaryList(String companyAbbvname)");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuilder staticBeneficiaryIdlist = new StringBuilder();
		try {
			con = PoolBrokerService.getConnection();
			pstmt = con.prepareStatement(SQL_SELECT_BENEFICIARY_BY_COMPANY_ABBV_NAME);
			List bindValues = new ArrayList();
			bindValues.add(companyAbbvname);
			Utils.bindValueToPreparedStatement(pstmt, bindValues);
			rs = pstmt.executeQuery();
			while (rs.next()) 
				staticBeneficiaryIdlist.append(rs.getString(1)).append(",");
		} catch (Exception e) {
			throw new GTPException(e);
		} finally {
			Utils.closeResources(con, pstmt, rs);
		}
		List<StaticBeneficiary> staticBeneficiaryList = new ArrayList();
		List<BulkObject> staticBenList = new ArrayList();
		if (staticBeneficiaryIdlist.length() > 0) {
			LOG.info("Static beneficiaries retrieved for given company_abbv_name.");
			BulkReferencesSet referencesSet = new BulkReferencesSet();
			referencesSet.add(new BulkReference("beneficiary_id",(String.valueOf(staticBeneficiaryIdlist.toString()))));
			staticBenList = this.staticBeneficiary.permissiveRetrieveForIn(referencesSet);
			for (BulkObject staticbene : staticBenList) {
				StaticBeneficiary staticBen = (StaticBeneficiary) staticbene;
				staticBeneficiaryList.add(staticBen);
			}
		}
		LOG.info("END :: getStaticBeneficiaryList(String companyAbbvname)");
		return staticBeneficiaryList;
	}
}
