/*
 * Loads one program–counterparty association from parsed bulk XML and applies an add, update, soft
 * delete or reset to the GTP_PROGRAM_CPTY table, choosing among them by an operation type kept in
 * temp storage. The usual order is the XML constructor, which calls fillFileWith, and then
 * process; fillFileWith must run first because process reads the record and the "operation_type"
 * entry that it fills. Shared state is the programCounterparty record, the counterpartyList of
 * static beneficiaries and the temp map. The save methods insert one association row per
 * beneficiary in counterpartyList by reusing the same record. toExportedXML writes the record, the
 * beneficiaries and the linked FSCM program back out as XML, and validProgramAssc checks a
 * baseline file against active associations.
 */
package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.ObjectData;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.DuplicateProgramCptyAssociationException;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.ProgramCptyAssociationNotFoundException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.openaccount.product.baseline.common.BaseLineFile;
import com.oblatro.portal.openaccount.util.FSCMUtils;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as a StaticDataFile whose audit accessors all return null and whose validation hooks do
 * nothing, so the work happens in fillFileWith, process, save and the SQL helpers.
 */
public class ProgramCounterpartyFile implements StaticDataFile
{
	   private static final Logger LOG =
		         LoggerFactory.getLogger(ProgramCounterpartyFile.class);
	
	
	/**
	 * The one association record this instance works on. fillFileWith replaces it with the parsed
	 * object, and both save methods overwrite its fields and insert it again for each beneficiary.
	 */
	ProgramCounterparty programCounterparty = new ProgramCounterparty();
	 /**
	  * Counts association rows for a beneficiary found by abbreviated name within a company,
	  * filtered by bo status, association status and program code. validProgramAssc binds bo
	  * status "02" and status "A".
	  */
	 private final static String SQL_VALID_PROGRAM_CPTY_ASSOCIATION = "select count(*) " +
		                                                                        "FROM GTP_PROGRAM_CPTY " +
		                                                                        "WHERE BENEFICIARY_ID = (SELECT BENEFICIARY_ID " +
		                                                                                                "FROM GTP_MASTER_BENEFICIARY " +
		                                                                                                "WHERE ABBV_NAME = ? AND COMPANY_ID = ?) " +
		                                                                        "and BO_STATUS = ? " +
		                                                                        "and PROG_CPTY_ASSN_STATUS = ? " +
		                                                                        "and PROGRAM_CODE = ? ";
	/**
	 * Any row for the beneficiary and program pair counts as a duplicate, whatever its bo status
	 * or association status.
	 */
	private  final static String SQL_CHECK_DUPLICATE_ASSOCIATION = "select beneficiary_id, program_id from GTP_PROGRAM_CPTY where beneficiary_id = ? and program_id = ?";
	/**
	 * Used for operation "02". It matches rows with the bound bo status whose association status
	 * differs from the bound value, limited to one counterparty customer id.
	 */
	private static final String SQL_PROGRAM_CPTY_ASSOCIATION_FOR_UPDATE = "select program_cpty_id from GTP_PROGRAM_CPTY where beneficiary_id = ?"
	                                                                                    		   +" and program_id = ? and bo_status = ? and prog_cpty_assn_status <> ? and cpty_customer_id = ?";
	
	/**
	 * Used for operation "12". It matches rows that are not marked 'D', plus 'D' rows whose bo
	 * status is still '01'.
	 */
	private static final String SQL_PROGRAM_CPTY_ASSOCIATION_FOR_DELETE = "select program_cpty_id from GTP_PROGRAM_CPTY where beneficiary_id = ?"
			                                                                                    +" and program_id = ? "
			                                                                                    +"and cpty_customer_id = ? "
			                                                                                    +"and ((PROG_CPTY_ASSN_STATUS ='D' and bo_status ='01') or (PROG_CPTY_ASSN_STATUS !='D'))";
	
	/**
	 * Beneficiaries to associate with the program. fillFileWith and setCounterpartyList fill it,
	 * and toExportedXML and the save methods iterate it.
	 */
	private List<StaticBeneficiary> counterpartyList = new ArrayList<StaticBeneficiary>();

	
	public ProgramCounterpartyFile()
	{
		
	}

    /**
     * Constructor with the input XML string
     * 
     * @param xmlString
     * @param language
     * @throws GTPException
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public ProgramCounterpartyFile(String xmlString, String language) throws GTPException
    {
        this();
        Map bulkObjects;
        try
        {
            // The parser applies the save stylesheet and returns a map keyed by fully qualified
            // class name whose values fillFileWith treats as Lists of bulk objects.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_PRGM_CPTY_SAVE_URL), language,
                    true);
        }
        catch (IOException ioe)
        {
            // The IOException is wrapped so that callers only have to handle GTPException.
            throw new GTPException(ioe);
        }
        fillFileWith(bulkObjects);

    }
    public ProgramCounterparty getProgramCounterparty()
	{
		return programCounterparty;
	}
    
 
    
    /***
     * Looks up the id of the program counterparty association for the given operation code.
     * 
     * @param programId
     * @param beneficiary_id
     * @param companyId
     * @param operationCode
     * @return the association id, or null if none is found
     * @throws GTPException
     */
    public String getProgramCounterpartyAssociation(String programId, String beneficiary_id, String companyId, String operationCode) throws GTPException
    {
    	LOG.info("Start checkForDuplicateAssociation ");
        Connection connection = null;
        PreparedStatement psmt = null;
        ResultSet resultSet = null;
        String programCptyId = null;
        try
        {
        	// For "02" the update query binds bo status "02" and excludes status "D". The
        	// companyId argument is matched against cpty_customer_id.
        	if("02".equals(operationCode))
        	{
	            connection = PoolBrokerService.getConnection();           
	            psmt = connection.prepareStatement(SQL_PROGRAM_CPTY_ASSOCIATION_FOR_UPDATE);
	            psmt.setString(1, beneficiary_id);
	            psmt.setString(2, programId);
	            psmt.setString(3, "02"); 
	            psmt.setString(4, "D");
	            psmt.setString(5, companyId);
        	}
        	else if("12".equals(operationCode))
        	{
        		// For "12" the delete query needs only beneficiary, program and counterparty
        		// customer id, because its status rules are fixed in the SQL.
        		connection = PoolBrokerService.getConnection();           
	            psmt = connection.prepareStatement(SQL_PROGRAM_CPTY_ASSOCIATION_FOR_DELETE);
	            psmt.setString(1, beneficiary_id);
	            psmt.setString(2, programId);
	            psmt.setString(3, companyId);
	            
        		
        	}
            resultSet = psmt.executeQuery();
            // When several rows match, the id of the last row read is returned; when none match,
            // the result stays null.
            while (resultSet.next())
            {
            	programCptyId = resultSet.getString(1);
            }
        }
        catch (SQLException sqlException)
        {
            LOG.info("Error :: checkForDuplicateAssociation()", sqlException);
            throw new GTPException("Exception Caught in GTPException()", sqlException);
        }
        catch (Exception e)
        {
            LOG.error("LOGGER: Error in checkForDuplicateAssociation.", e);
            throw new GTPException("Exception Caught in GTPException()", e);
        }
        finally
        {
            // Connection, statement and result set are released on every path, including after a
            // wrapped exception.
            Utils.closeResources(connection, psmt, resultSet);
        }
        return programCptyId;
    }

   
	public void setProgramCounterparty(ProgramCounterparty programCounterparty)
	{
		this.programCounterparty = programCounterparty;
	}
	/**
	 * To store temporary information.
	 * 
	 * @param name
	 * @param value
	 */
	public void setTemp(String name, Object value)
	{
		// process and toExportedXML read the entry named "operation_type", which fillFileWith
		// stores here.
		getTempStorage().put(name, value);
	}

	/**
	 * @param name
	 * @return the stored value
	 */
	public Object getTemp(String name)
	{
		return getTempStorage().get(name);
	}
	
	/**
	 * Holds per-request values that are not columns of the record. A missing key reads back as
	 * null.
	 */
	private final Map<String, Object> tempStorage = new HashMap<String, Object>();

	/**
	 * @return the tempStorage
	 */
	private Map<String, Object> getTempStorage()
	{
		return tempStorage;
	}
	/**
	 * @return the counterpartyList
	 */
	public List<StaticBeneficiary> getCounterpartyList()
	{
		return counterpartyList;
	}

	/**
	 * @param listOfCounterparties the counterparties to add to the counterpartyList
	 */
	public void setCounterpartyList(List<StaticBeneficiary> listOfCounterparties)
	{
		// Appends rather than replaces, so calling it twice accumulates both lists; a later
		// fillFileWith with beneficiaries reassigns the whole list.
		this.counterpartyList.addAll(listOfCounterparties);
	}


	@Override
	public void process() throws Exception
	{
		
		LOG.info("Started processing ProgramCounterpartyFile :: process()");
		// Stays null when fillFileWith found null object data, in which case no branch below
		// matches and the unsupported-operation exception is thrown.
		String operationType = (String) getTemp("operation_type");
		String programCptyId = getProgramCounterparty().getProgram_cpty_id().getStringValue();
		String programCode = getProgramCounterparty().getProgram_code().getValue();
		String beneficiaryId = getProgramCounterparty().getBeneficiary_id().getStringValue();
		String cptyCustomerId = getProgramCounterparty().getCpty_customer_id().getStringValue();
		String programId = getProgramCounterparty().getProgram_id().getStringValue();
		String boStatus= getProgramCounterparty().getBo_status().getStringValue();
		
		// Whitespace-only values count as blank here, so either one being blank stops every
		// operation.
		if (StringUtils.isNotBlank(beneficiaryId) && StringUtils.isNotBlank(programCode)) {
			
			// Dispatch: "01" adds, "02" updates, and "12" deletes when bo status is "02" or resets
			// when it is "03". For example, operation "12" with bo status "01" reaches the error
			// branch.
			if ("01".equals(operationType)) {		
				addProgramCounterparty(programCptyId, cptyCustomerId, beneficiaryId, programId);
			} else if ("02".equals(operationType)) {
				updateProgramCounterparty(programCptyId);
			} else if ("12".equals(operationType) && "02".equals(boStatus)) {
				deleteProgramCounterparty(programCptyId);
			} else if ("12".equals(operationType) && "03".equals(boStatus)) {
				resetProgramCounterparty(programCptyId);
			} else {
				LOG.error("The operation type " + operationType + " is not supported");
				throw new GTPException("The operation type " + operationType + " is not supported");
			}
		} else {
			LOG.error("The beneficiary Id or Program Code cannot be null or empty. Therefore, cannot create an association.");
			throw new GTPException("The beneficiary Id or Program Code is null or empty. Therefore, cannot create an association.");
		}
		LOG.info("Completed processing ProgramCounterpartyFile :: process()");
	}

	/**
	 * @param programCptyId
	 * @param cptyCustomerId
	 * @param beneficiaryId
	 * @param programId
	 * @throws GTPException
	 */
	private void addProgramCounterparty(String programCptyId, String cptyCustomerId, String beneficiaryId, String programId)
			throws GTPException {
		LOG.info("Start add program counterparty details :: addProgramCounterparty()");
		ProgramCounterparty programCpty = getProgramCounterparty();
		// Runs before the id test, so the database is queried even when programCptyId is not "0".
		boolean exists = checkForDuplicateAssociation(beneficiaryId, programId);
		// A row is inserted only when the incoming id is "0" and no row exists for the pair. Any
		// other combination, such as id "57" with no existing row, raises the duplicate exception.
		if ("0".equals(programCptyId) && !exists) {
			try {
				// Takes the new key from the database sequence so that concurrent inserts get
				// distinct ids.
				int programCounterpartyId = Utils.getNextId("GTP_FSCM_PROGRAM_CPTY_SEQ");
				programCpty.getProgram_cpty_id().setValue(programCounterpartyId);
				// parseInt throws on a null or non-numeric customer id; the catch below turns that
				// into a GTPException carrying the message.
				programCpty.getCpty_customer_id().setValue(Integer.parseInt(cptyCustomerId));
			} catch (Exception e) {
				LOG.info("Error generating program counterparty id.", e);
				throw new GTPException("Error generating program counterparty id " + e.getMessage());
			}
			// Outside the try block, so a failure while saving propagates unchanged rather than as
			// an id-generation error.
			programCpty.saveIntoDB();
			LOG.info("Created a new program counterparty association.");
		} else {
			throw new DuplicateProgramCptyAssociationException(
					"Program Counterparty association already exists.Cannot create duplicate record.");
		}

		LOG.info("Completed add program counterparty details :: addProgramCounterparty()");
	}

	/**
	 * 
	 * @param programCptyId
	 * @throws GTPException 
	 */
	private void deleteProgramCounterparty(String programCptyId) throws GTPException
	{
		LOG.info("Start delete program counterparty details :: deleteProgramCounterparty()");
		// An empty id means no association was found. A non-empty but non-numeric id makes
		// parseInt throw NumberFormatException.
		if(StringUtils.isNotEmpty(programCptyId)) {
		getProgramCounterparty().getProgram_cpty_id().setValue(Integer.parseInt(programCptyId));
		// Soft delete: the row keeps existing with status "D". This is why the delete lookup query
		// also matches some 'D' rows.
		getProgramCounterparty().getProg_cpty_assn_status().setValue("D");
		getProgramCounterparty().update();
		LOG.info("Deleted program cpty association");
		}
        else
        {
        	throw new ProgramCptyAssociationNotFoundException("Program cpty association is Not Found, hence cannot be deleted.");
        }
		LOG.info("Completed delete program counterparty details :: deleteProgramCounterparty()");
	}

	
    /**
     * @param programCptyId
     * @throws GTPException
     */
    public void updateProgramCounterparty(String programCptyId)
    		throws GTPException
    {
    	
    	   LOG.info("Start update program counterparty details :: updateProgramCounterparty()");
            // The stored row is loaded by program_cpty_id before the emptiness check; the check
            // below only decides whether it gets written back.
            BulkReferencesSet referencesSet = new BulkReferencesSet();
            BulkReference aBulkReference = new BulkReference("program_cpty_id", programCptyId);
            referencesSet.add(aBulkReference);
            ProgramCounterparty existingProgCptyRecord = new ProgramCounterparty();
            existingProgCptyRecord.retrieveFromDB(referencesSet);
    
    	 if(StringUtils.isNotEmpty(programCptyId)) {    
			// Only bo status, association status, limit currency and limit amount are taken from
			// the incoming record. All other stored columns keep their values.
			existingProgCptyRecord.getBo_status().setValue(getProgramCounterparty().getBo_status().getValue());
			existingProgCptyRecord.getProg_cpty_assn_status().setValue(getProgramCounterparty().getProg_cpty_assn_status().getValue());
			existingProgCptyRecord.getLimit_cur_code().setValue(getProgramCounterparty().getLimit_cur_code().getValue());
			existingProgCptyRecord.getLimit_amt().setValue(getProgramCounterparty().getLimit_amt().getValue());
			// The customer reference is filled in only when the stored one is empty, so an
			// existing reference is never overwritten.
			if(StringUtils.isEmpty(existingProgCptyRecord.getCpty_customer_reference().getValue()))
			{
				existingProgCptyRecord.getCpty_customer_reference().setValue(getProgramCounterparty().getCpty_customer_reference().getValue());
			}
			existingProgCptyRecord.update();
			LOG.info("Updated program counterparty details of :: "+programCptyId);
    	 }
        else
        {
        	throw new ProgramCptyAssociationNotFoundException("Program Counterparty Associations Not Found, hence cannot be updated.");
        }
    }
	
    /**
     * 
     * @param programCptyId
     * @throws GTPException
     */
    public void resetProgramCounterparty(String programCptyId) throws GTPException{
        LOG.info("Start reset program counterparty details :: resetProgramCounterparty()");
        BulkReferencesSet referencesSet = new BulkReferencesSet();
        BulkReference aBulkReference = new BulkReference("program_cpty_id", programCptyId);
        referencesSet.add(aBulkReference);
        ProgramCounterparty existingProgCptyRecord = new ProgramCounterparty();
        existingProgCptyRecord.retrieveFromDB(referencesSet);
        // The stored program code and customer reference identify the proxy program whose
        // association decides the reset state.
        String progCode = existingProgCptyRecord.getProgram_code().getValue();
        String customerRef = existingProgCptyRecord.getCpty_customer_reference().getValue();
        Integer proxyProgramId = null;
        try {
        	proxyProgramId = FSCMUtils.getProgramId(progCode, customerRef);
        }
        catch (GTPException e) {
			// Rewrapped with a message that names the proxy lookup as the failing step.
			throw new GTPException("Error fetching proxy program Id", e);
		}
        String proxyProgramCptyId = null;
       // The proxy association is looked up only when a proxy program id was found; otherwise it
       // stays null and the inactive branch runs.
       if(proxyProgramId != null){
        proxyProgramCptyId = FSCMUtils.getProxyProgramAssociation(proxyProgramId);
       }
       // With no proxy association, the row becomes inactive: association status "I" with bo
       // status "02".
       if (StringUtils.isEmpty(proxyProgramCptyId)) {
    	  LOG.info("No Proxy Program Found, updating the association status to Inactive.");
       	  existingProgCptyRecord.getProg_cpty_assn_status().setValue("I");
          existingProgCptyRecord.getBo_status().setValue("02");
          existingProgCptyRecord.update();
          LOG.info("No Proxy Program Found, updated the association status to Inactive.");
       }else{
          // With a proxy association, its bo status and association status are copied onto this
          // row; no other field changes.
          LOG.info("Proxy Program Found, reseting the association status.");
		  BulkReferencesSet proxyAssnRefSet = new BulkReferencesSet();
		  BulkReference proxyAssnBulkRef = new BulkReference("program_cpty_id", proxyProgramCptyId);
		  proxyAssnRefSet.add(proxyAssnBulkRef);
		  ProgramCounterparty proxyProgAsscRecord = new ProgramCounterparty();
		  proxyProgAsscRecord.retrieveFromDB(proxyAssnRefSet);
          existingProgCptyRecord.getBo_status().setValue(proxyProgAsscRecord.getBo_status().getValue());
          existingProgCptyRecord.getProg_cpty_assn_status().setValue(proxyProgAsscRecord.getProg_cpty_assn_status().getValue());
          existingProgCptyRecord.update();
          LOG.info("Reset program association status from the proxy association " + proxyProgramCptyId);
       }    
        LOG.info("End reset program counterparty details :: resetProgramCounterparty()");    
    	
    }

    
	/* (non-Javadoc)
	 * @see com.oblatro.portal.systemfeatures.common.StaticDataFile#fillFileWith(java.util.Map)
	 */
	
	@SuppressWarnings("unchecked")
	@Override
	public void fillFileWith(Map<String, Object> bulkObjects) throws GTPException
	{
		LOG.info("Start: Getting Program Counteraprty Details and putting into the Program CounterpartyFile");
	
		LOG.info("Program Counterparty Details");
		// Only the first ProgramCounterparty in the list is used. An empty list makes get(0) throw
		// IndexOutOfBoundsException.
		if (bulkObjects.containsKey(ProgramCounterparty.class.getName())) {
			ProgramCounterparty prgmCpty = ((List<ProgramCounterparty>) bulkObjects.get(ProgramCounterparty.class.getName())).get(0);
			setProgramCounterparty(prgmCpty);
			ObjectData programCptyObjectData = null;
			programCptyObjectData = prgmCpty.getObjectData();
			// operation_type is stored only when object data is present; otherwise the temp entry
			// stays unset.
			if (!programCptyObjectData.isNull()) {
				String operationType = programCptyObjectData.getField("operation_type").getStringValue();
				setTemp("operation_type", operationType);
			}

			// The FSCM program is loaded by the parsed program id to supply values that the XML
			// does not carry.
			FSCMProgramFile fscmProgramFile = new FSCMProgramFile();
			fscmProgramFile.retrieveFscmProgram(prgmCpty.getProgram_id().getValue());
			FSCMProgram fscmProgram = fscmProgramFile.getFscmProgram();
			fscmProgram.getCustomer_reference().setValue(fscmProgram.getCustomer_reference().getValue());
			// Program code and counterparty customer id come from the FSCM program, not from the
			// parsed XML. The remaining fields keep the parsed values.
			getProgramCounterparty().getProgram_id().setValue(prgmCpty.getProgram_id().getValue());
			getProgramCounterparty().setProgram_code(fscmProgram.getProgram_code());
			getProgramCounterparty().setCpty_customer_id(fscmProgramFile.getFscmProgram().getCompany_id());
			getProgramCounterparty().setBeneficiary_id(prgmCpty.getBeneficiary_id());
			getProgramCounterparty().setProgram_cpty_id(prgmCpty.getProgram_cpty_id());
			getProgramCounterparty().getBo_status().setValue(prgmCpty.getBo_status().getValue());
			getProgramCounterparty().getProg_cpty_assn_status().setValue(prgmCpty.getProg_cpty_assn_status().getValue());
			getProgramCounterparty().getLimit_amt().setValue(prgmCpty.getLimit_amt().getValue());
			getProgramCounterparty().getLimit_cur_code().setValue(prgmCpty.getLimit_cur_code().getValue());
			getProgramCounterparty().getCpty_customer_reference().setValue(prgmCpty.getCpty_customer_reference().getValue());

		}

		LOG.info("Static Beneficiary Details");
		// When no beneficiaries were parsed, counterpartyList keeps whatever it already held.
		if (bulkObjects.get(StaticBeneficiary.class.getName()) != null) {
			List<String> abbvNameList = new ArrayList<String>();
			Iterator ite = ((List<StaticBeneficiary>) bulkObjects.get(StaticBeneficiary.class.getName())).iterator();
			while (ite.hasNext()) {
				StaticBeneficiary staticBene = (StaticBeneficiary) ite.next();
				// Collects the abbreviated names that the database lookup below needs.
				counterpartyList.add(staticBene);
				abbvNameList.add(staticBene.getAbbv_name().getValue());
			}
			StaticBeneficiarySet statBeneSet = new StaticBeneficiarySet();
			// The list is replaced by records read back by abbreviated name within the
			// counterparty customer id. Parsed objects, and any entries added earlier through
			// setCounterpartyList, are dropped.
			counterpartyList = statBeneSet.retrieveStaticBeneficiary(abbvNameList, getProgramCounterparty().getCpty_customer_id().getValue());
			
		}
	}

   /**
    * This method is to check for any duplicate values in the association.
    * 
    * @param beneficiaryId
    * @param programId
    * @return boolean isDuplicate or not
    * @throws GTPException
    */
    private boolean checkForDuplicateAssociation(String beneficiaryId, String programId) throws GTPException
    {
        LOG.info("Start checkForDuplicateAssociation ");
        Connection connection = null;
        PreparedStatement psmt = null;
        ResultSet resultSet = null;
        boolean exists = false;
        try
        {
            // Opens its own pooled connection instead of sharing one with the insert that follows.
            connection = PoolBrokerService.getConnection();
            psmt = connection.prepareStatement(SQL_CHECK_DUPLICATE_ASSOCIATION);
            psmt.setString(1, beneficiaryId);
            psmt.setString(2, programId);
            resultSet = psmt.executeQuery();
            // Existence alone matters: one returned row makes the result true.
            if (resultSet.next())
            {
                exists = true;
            }
        }
        catch (SQLException sqlException)
        {
            LOG.info("Error :: checkForDuplicateAssociation()", sqlException);
            throw new GTPException("Exception Caught in GTPException()", sqlException);
        }
        catch (Exception e)
        {
            LOG.error("LOGGER: Error in checkForDuplicateAssociation.", e);
            throw new GTPException("Exception Caught in GTPException()", e);
        }
        finally
        {
            Utils.closeResources(connection, psmt, resultSet);
        }
        LOG.info("End checkForDuplicateAssociation");
        return exists;
    }
    
  	/**
  	 * Assembles the document by string concatenation: root program_counterparty_details, then
  	 * program_counterparty, one static_beneficiary per counterparty, fscm_program and
  	 * operation_type.
  	 */
  	public String toExportedXML()
	{
        final StringBuilder xml = new StringBuilder();
        FSCMProgramFile fscmProgramFile = new FSCMProgramFile();
        String custRef = "";
        
		// The XML declaration uses the platform default encoding constant.
		xml.append("<?xml version=\"1.0\"").append(" encoding=\"").append(DefaultResourceProvider.DEFAULT_ENCODING).append("\"?>");
		xml.append("<program_counterparty_details>");
		xml.append("<program_counterparty>");	
		
		StringField fscmProgramCode = getProgramCounterparty().getProgram_code();
		Integer programId = getProgramCounterparty().getProgram_id().getValue();
		try {
		// The program is loaded again by id so that its customer reference can be exported.
		fscmProgramFile.retrieveFscmProgram(programId);
		custRef= fscmProgramFile.fscmProgram.getCustomer_reference().getValue();
		// With back-office references enabled, the exported reference becomes the mnemonic that
		// FSCMUtils derives from the customer reference and the counterparty customer id.
		if (DefaultResourceProvider.REFERENCE_BACK_OFFICE_ENABLED) {
            custRef = FSCMUtils.getTIMnemonicFromCustRefAndCompanyId(custRef,getProgramCounterparty().getCpty_customer_id().getValue());
        }
		}
		catch (GTPException e)
		{
			// The error is only logged. custRef then stays empty, so the customer reference is
			// written as an empty element.
			LOG.info("Error :: toExportedXML() : fscmProgramFile.retrieveFscmProgram ", e);
		}
		
		xml.append(fscmProgramCode.toExportedXML());
		// custRef is written between the tags as a raw string rather than through a field
		// exporter.
		xml.append("<customer_reference>");
    	xml.append(custRef);
    	xml.append("</customer_reference>");		
		xml.append(getProgramCounterparty().getCpty_customer_id().toExportedXML());
		xml.append(getProgramCounterparty().getCpty_customer_reference().toExportedXML());
		xml.append(getProgramCounterparty().getProg_cpty_assn_status().toExportedXML());
		xml.append(getProgramCounterparty().getBo_status().toExportedXML());
		xml.append(getProgramCounterparty().getLimit_amt().toExportedXML());
		xml.append(getProgramCounterparty().getLimit_cur_code().toExportedXML());
		xml.append("</program_counterparty>");
		
		if(getCounterpartyList() != null)
        {
            // Each beneficiary's fields are exported in a fixed order inside their own element.
            for(StaticBeneficiary associatedCounterparty : counterpartyList)
            {
        		xml.append("<static_beneficiary>");
        		xml.append(associatedCounterparty.getAbbv_name().toExportedXML());
        		xml.append(associatedCounterparty.getName().toExportedXML());
        		xml.append(associatedCounterparty.getAddress_line_1().toExportedXML());
        		xml.append(associatedCounterparty.getAddress_line_2().toExportedXML());
        		xml.append(associatedCounterparty.getDom().toExportedXML());
        		xml.append(associatedCounterparty.getCountry().toExportedXML());
        		xml.append(associatedCounterparty.getContact_name().toExportedXML());
        		xml.append(associatedCounterparty.getPhone().toExportedXML());
        		xml.append(associatedCounterparty.getFax().toExportedXML());
        		xml.append(associatedCounterparty.getTelex().toExportedXML());
        		xml.append(associatedCounterparty.getAccess_opened().toExportedXML());
        		xml.append(associatedCounterparty.getFscm_enabled().toExportedXML());
        		xml.append("</static_beneficiary>");
            }
        }
		
   /* Fetching FSCM Program details */
    xml.append("<fscm_program>");
    // Uses the fscmProgramFile loaded above, so its content depends on whether that retrieval
    // succeeded.
    xml.append(fscmProgramFile.getFscmProgram().toExportedXML());
    xml.append("</fscm_program>");   
		
		xml.append("<").append("operation_type").append(">");
		// If operation_type was never stored, StringBuilder.append(Object) writes the text "null".
		xml.append(getTemp("operation_type"));
		xml.append("</").append("operation_type").append(">");
		
		xml.append("</program_counterparty_details>");
		
		return xml.toString();
}
     
  	/**
  	 * This and the other audit accessors below return null, so this file supplies no audit
  	 * identifiers, text, type or company.
  	 */
  	@Override
  	public String getAuditItem_Id1()
  	{
  	    return null;
  	}

  	@Override
  	public String getAuditItem_Id2()
  	{
  	    return null;
  	}

  	@Override
  	public String getAuditProduct_code()
  	{
  	    return null;
  	}

  	@Override
  	public String getAuditText(RunData data)
  	{
  	    return null;
  	}

  	@Override
  	public String getAuditType()
  	{
  	    return null;
  	}
  	
  	@Override
  	public GTPCompany getAuditCompany() throws GTPException
  	{
  	    return null;
  	}
  	
  	@Override
    public void validate() throws GTPBusinessValidationException
    {
        // no business validation required for counterparty file.
    }

    @Override
    public void validateContext(Map<String, Object> context) throws GTPBusinessValidationException
    {
        // no business validation required for counterparty file.
    }
    
    /**
     * The company is resolved from the beneficiary's company abbreviation, and then all customer
     * references of that company are loaded.
     */
    public String getCptyCustomerReference(StaticBeneficiary staticBeneficiary) throws GTPException{
    	 GTPCompany counterparty = GTPSecurity.getCompany(staticBeneficiary.getBeneficiary_company_abbv_name().getValue());
         CustomerReferenceSet customerReferenceSet = new CustomerReferenceSet();
         customerReferenceSet.retrieveByCustomerId(counterparty.getIdAsInteger());
         
         String cptyCustomerReference=null;
         // A single reference is used whatever its default flag. For example, one reference "ABC"
         // flagged "N" still yields "ABC".
         if (customerReferenceSet.getListOfCustomerReferences().size() == 1) {
        	   Object obj = customerReferenceSet.getListOfCustomerReferences().iterator().next();
               cptyCustomerReference = ((CustomerReference) obj).getReference();
         }
         else{
        	 // several references: use the one flagged as default
        	 for (Iterator customerReferenceIterator = customerReferenceSet.getListOfCustomerReferences().iterator(); customerReferenceIterator
                     .hasNext();)
             {
                 CustomerReference customerReference = (CustomerReference) customerReferenceIterator.next();
                 // The first reference flagged "Y" wins. With no such reference, or with no
                 // references at all, the result is null.
                 if("Y".equals(customerReference.getDefaultReference().getStringValue()))
                 {
                	 cptyCustomerReference = customerReference.getReference();
                	 break;    
                 }
             }  
         }
	  return cptyCustomerReference;
    }
    
    /**
     * Creates an association for each counterparty with bo status "01" and association status "I".
     */
    public void save() throws GTPException
    {   
            // Each pass overwrites reference, beneficiary, statuses and id on the shared record
            // and inserts it again. Program id, program code and limits are common to every row,
            // and an empty list inserts nothing.
            for (StaticBeneficiary staticBeneficiary : counterpartyList)
            {
				String cptyCustomerReference = getCptyCustomerReference(staticBeneficiary);
				getProgramCounterparty().getCpty_customer_reference().setValue(cptyCustomerReference != null ? cptyCustomerReference : null);
				getProgramCounterparty().getBeneficiary_id().setValue(staticBeneficiary.getBeneficiary_id().getValue());
				getProgramCounterparty().getBo_status().setValue("01");
				getProgramCounterparty().getProg_cpty_assn_status().setValue("I");	
				try {
					// A fresh sequence id for each beneficiary keeps the repeated inserts of the
					// one record from colliding.
					getProgramCounterparty().getProgram_cpty_id().setValue(
							Integer.valueOf(Utils.getNextId("GTP_FSCM_PROGRAM_CPTY_SEQ")));
				} catch (Exception e) {
					LOG.info("Error ::Program_cpty_id() cannot be generated ", e);
					throw new GTPException(e);
				}
				getProgramCounterparty().saveIntoDB();
            }
    }
    
    /**
     * Returns true only when an association exists with bo status "02" and status "A" for the
     * baseline's program code and counterparty.
     */
    public boolean validProgramAssc(BaseLineFile inFile) throws GTPException
    {
        Connection connection = null;
        PreparedStatement preparedStmt = null;
        ResultSet resultSet = null;
        String boStatus = "02";
        String programCode =inFile.getBaseLine().getFscm_programme_code().getStringValue();
        String programCounterpartyAssociationStatus = "A";
        String abbvName;
        // For product code "IN" the buyer is the counterparty; for every other product code it is
        // the seller.
        if(inFile.getBaseLine().getProduct_code().getStringValue().equals("IN")){
        	abbvName = inFile.getBaseLine().getBuyer_abbv_name().getValue();
        }else{
        	abbvName = inFile.getBaseLine().getSeller_abbv_name().getValue();
        }

        String companyId =inFile.getBaseLine().getCompany_id().getStringValue();
        try
        {
            connection = PoolBrokerService.getConnection();
            // The StringBuilder only wraps the constant query; nothing is appended to it.
            StringBuilder getCountQuery = new StringBuilder(SQL_VALID_PROGRAM_CPTY_ASSOCIATION);
            preparedStmt = connection.prepareStatement(getCountQuery.toString());
            preparedStmt.setString(1, abbvName);
            preparedStmt.setString(2, companyId);
            preparedStmt.setString(3, boStatus);
            preparedStmt.setString(4, programCounterpartyAssociationStatus);
            preparedStmt.setString(5, programCode);
            resultSet = preparedStmt.executeQuery();
            // count(*) always yields one row, so the count being above zero is what decides
            // validity.
            if (resultSet.next() && resultSet.getInt(1)>0)
            {
                LOG.info("valid program customer counterparty relationship.");
            }
            else
            {
                // Returning from inside the try still runs the finally block, so resources are
                // closed before false is returned.
                return false;
            }
        }
        catch (SQLException sqlException)
        {
            LOG.error("LOGERR: Error in executing the query.", sqlException);
            throw new GTPException("Exception Caught in validateProgramCustomerCounterpartyRelationship()", sqlException);
        }
        catch (Exception e)
        {
            LOG.error("LOGERR: Error in executing the query.", e);
            throw new GTPException("Exception Caught in validateProgramCustomerCounterpartyRelationship()", e);
        }
        finally
        {
            Utils.closeResources(connection, preparedStmt, resultSet);
        }      
        return true;
    }
    /**
     * Creates an association for each counterparty with the given bo status and association status.
     */
    public void save(String bo_status,String assocStatus) throws GTPException
    {   
            // Behaves like save() except that the caller chooses the statuses; save() matches
            // save("01", "I").
            for (StaticBeneficiary staticBeneficiary : counterpartyList)
            {
				// A null reference is stored as null for this beneficiary and replaces the
				// previous iteration's value.
				String cptyCustomerReference = getCptyCustomerReference(staticBeneficiary);
				getProgramCounterparty().getCpty_customer_reference().setValue(cptyCustomerReference != null ? cptyCustomerReference : null);
				getProgramCounterparty().getBeneficiary_id().setValue(staticBeneficiary.getBeneficiary_id().getValue());
				getProgramCounterparty().getBo_status().setValue(bo_status);
				getProgramCounterparty().getProg_cpty_assn_status().setValue(assocStatus);	
				try {
					getProgramCounterparty().getProgram_cpty_id().setValue(
							Integer.valueOf(Utils.getNextId("GTP_FSCM_PROGRAM_CPTY_SEQ")));
				} catch (Exception e) {
					LOG.info("Error ::Program_cpty_id() cannot be generated ", e);
					throw new GTPException(e);
				}
				getProgramCounterparty().saveIntoDB();
            }
    }

}
