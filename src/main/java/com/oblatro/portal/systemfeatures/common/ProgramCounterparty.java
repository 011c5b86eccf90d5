package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <P> Class treating the Program Counterparty Data.
 * <P> All fields will be able to produce and read the data in the XML tag format <field> .. </field>
 *
 */

public class ProgramCounterparty extends BulkObject
{

    // *****************************************************************************
    // Variables
    // *****************************************************************************
	
	public IdField program_cpty_id = new IdField();
	
	public IdField program_id = new IdField();
	
	public StringField program_code = new StringField(35);
	
	public IdField beneficiary_id = new IdField();
	
	public IdField cpty_customer_id = new IdField();
	
	public StringField cpty_customer_reference = new StringField(64);
	
	public CodeField prog_cpty_assn_status = new CodeField("N020");
	
	public CodeField bo_status = new CodeField("N219");
	
	public CurrencyField limit_cur_code = new CurrencyField();
	
	public AmountField limit_amt = new AmountField("limit_cur_code");
	

    // *****************************************************************************
    // Constructors
    // *****************************************************************************

    /**
     * <p>Default constructor</p>
     */
    public ProgramCounterparty()
    {
        super();
        initAllFields();
    }
    
    /**
     * ProgramCounterparty Constructor
     * @param xmlString
     * @param language
     * @throws GTPException
     */
	public ProgramCounterparty(String xmlString, String language) throws GTPException
    {

        this();

        Map bulkObjects = null;
        try
        {
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_PRGM_CPTY_SAVE_URL), language);
        } 
        catch (IOException ioe)
        {
            throw new GTPException(ioe);
        }

        ProgramCounterparty programCpty = new ProgramCounterparty();
        List programCpties = null;
                
        if ((programCpties = (List) bulkObjects.get("GTP_PROGRAM_CPTY")) != null)
        {
            programCpty = (ProgramCounterparty) programCpties.iterator().next(); 
        }    
                  
        getProgram_cpty_id().setValue(programCpty.getProgram_cpty_id().getValue());
        getProgram_id().setValue(programCpty.getProgram_id().getValue());
        getProgram_code().setValue(programCpty.getProgram_code().getValue());
        getBeneficiary_id().setValue(programCpty.getBeneficiary_id().getValue());
        getCpty_customer_id().setValue(programCpty.getCpty_customer_id().getValue());
        getCpty_customer_reference().setValue(programCpty.getCpty_customer_reference().getValue());
        getProg_cpty_assn_status().setValue(programCpty.getProg_cpty_assn_status().getValue());
        getBo_status().setValue(programCpty.getBo_status().getValue());
        getLimit_cur_code().setValue(programCpty.getLimit_cur_code().getValue());
        getLimit_amt().setValue(programCpty.getLimit_amt().getValue());
        
        // This is a master XML. Make a clone of the ObjectData for the master XML
        setObjectData(programCpty.getObjectData().cloneForMaster());
        getObjectData().setOwner(this);       
    }
	
    // *****************************************************************************
    // Methods
    // *****************************************************************************
    
	/**
	 * getAuditType
	 */
	 public String getAuditType(){
		 return "44";
	 }
    /**
	 * @return Returns the beneficiary_id.
	 */
	public IdField getBeneficiary_id()
	{
		return beneficiary_id;
	}

	/**
	 * @return Returns the bo_status.
	 */
	public CodeField getBo_status()
	{
		return bo_status;
	}

	/**
	 * @return Returns the cpty_customer_id.
	 */
	public IdField getCpty_customer_id()
	{
		return cpty_customer_id;
	}

	/**
	 * @return Returns the cpty_customer_reference.
	 */
	public StringField getCpty_customer_reference()
	{
		return cpty_customer_reference;
	}

	/**
	 * Method getDatabaseTableName
	 * @return
	 */
	public String getDatabaseTableName()
	{
		return ("GTP_PROGRAM_CPTY");
	}

	/**
	 * Method getKeys
	 * @return java.util.List
	 */
	public List getKeys()
	{
		List arrayOfKeys = new ArrayList();
		arrayOfKeys.add("program_cpty_id");
		return arrayOfKeys;
	}

	/**
	 * @return Returns the limit_amt.
	 */
	public AmountField getLimit_amt()
	{
		return limit_amt;
	}

	/**
	 * @return Returns the limit_cur_code.
	 */
	public CurrencyField getLimit_cur_code()
	{
		return limit_cur_code;
	}

	/**
	 * @return Returns the prog_cpty_assn_status.
	 */
	public CodeField getProg_cpty_assn_status()
	{
		return prog_cpty_assn_status;
	}

	/**
	 * @return Returns the program_code.
	 */
	public StringField getProgram_code()
	{
		return program_code;
	}

	/**
	 * @return Returns the program_cpty_id.
	 */
	public IdField getProgram_cpty_id()
	{
		return program_cpty_id;
	}

	/**
	 * @return Returns the program_id.
	 */
	public IdField getProgram_id()
	{
		return program_id;
	}

	/**
	 * Method isEmpty
	 * @return boolean
	 */
	public boolean isEmpty()
	{
		return program_cpty_id.isNull();
	}

    /**
     * @return Returns true if the program_cpty_id object is valid (ie id is not null)
     */
    public boolean isValid()
    {
        return (!program_cpty_id.isNull());
    }
	
	/**
	 * @param beneficiary_id The beneficiary_id to set.
	 */
	public void setBeneficiary_id(IdField beneficiary_id)
	{
		this.beneficiary_id = beneficiary_id;
	}

	/**
	 * @param bo_status The bo_status to set.
	 */
	public void setBo_status(CodeField bo_status)
	{
		this.bo_status = bo_status;
	}

	/**
	 * @param cpty_customer_id The cpty_customer_id to set.
	 */
	public void setCpty_customer_id(IdField cpty_customer_id)
	{
		this.cpty_customer_id = cpty_customer_id;
	}

	/**
	 * @param cpty_customer_reference The cpty_customer_reference to set.
	 */
	public void setCpty_customer_reference(StringField cpty_customer_reference)
	{
		this.cpty_customer_reference = cpty_customer_reference;
	}

	/**
	 * @param limit_amt The limit_amt to set.
	 */
	public void setLimit_amt(AmountField limit_amt)
	{
		this.limit_amt = limit_amt;
	}

	/**
	 * @param limit_cur_code The limit_cur_code to set.
	 */
	public void setLimit_cur_code(CurrencyField limit_cur_code)
	{
		this.limit_cur_code = limit_cur_code;
	}

	/**
	 * @param prog_cpty_assn_status The prog_cpty_assn_status to set.
	 */
	public void setProg_cpty_assn_status(CodeField prog_cpty_assn_status)
	{
		this.prog_cpty_assn_status = prog_cpty_assn_status;
	}

	/**
	 * @param program_code The program_code to set.
	 */
	public void setProgram_code(StringField program_code)
	{
		this.program_code = program_code;
	}

	/**
	 * @param program_cpty_id The program_cpty_id to set.
	 */
	public void setProgram_cpty_id(IdField program_cpty_id)
	{
		this.program_cpty_id = program_cpty_id;
	}

	/**
	 * @param program_id The program_id to set.
	 */
	public void setProgram_id(IdField program_id)
	{
		this.program_id = program_id;
	}

	/**
	 * Initialize the bulk object with the keys
	 * @param keys
	 */
	protected void initialize(Map keys) throws GTPException {
	    
	    retrieveFromDB(getReferences(keys));
	}
	
}
