/*
 * Holds one factoring client contract record as a set of mutable field objects and moves it
 * between three forms: an incoming XML bulk document, rows of the GTP_FA_CLIENT_CONTRACT_INFO
 * table, and an XML string. The XML constructor parses the document through a stylesheet and
 * adopts the field objects of the first parsed contract record. retrieveByAccountTypeClientCode
 * builds new instances from a query filtered on the same three columns that getKeys names as the
 * record's identity. company_id, entity and brch_code are used but not declared here, so they come
 * from the superclass, and toXML leaves all field output to the superclass.
 */
package com.oblatro.portal.interfaces.incoming;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;
import com.workingdogs.village.Record;

import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Represents the contract information of a factoring client.
 */
public class FAClientContractInfo extends AbstractStaticData
{
    /**
     * Fixed code returned as a literal, the same for every instance and independent of any field
     * value.
     */
    public String getAuditType() {
		return "03";
	}

	/**
	 * Each field is a mutable field object rather than a plain value: the setters below replace
	 * the object, while the query code writes through the getters with setValue, so a caller
	 * holding a returned field sees later value changes.
	 */
	public StringField main_bank_abbv_name = new StringField();
    public StringField cont_code = new StringField();
    public StringField client_code = new StringField();
    public StringField client_short_name = new StringField();
    public StringField account_type = new StringField();
    /**
     * processing_date, has_debtor_payments and has_overdue_analysis are filled only by the XML
     * constructor; the database query does not select them, so queried instances keep the values
     * set up at construction.
     */
    public DateField   processing_date = new DateField();
    public StringField account_type_des = new StringField();
    public StringField factor_code = new StringField();
    public StringField factor_short_name = new StringField();
    public StringField customer_code = new StringField();
    public StringField customer_short_name = new StringField();
    public StringField currency_code = new StringField();
    public StringField currency_name = new StringField();
    public StringField has_debtor_payments = new StringField();
    public StringField has_overdue_analysis = new StringField();

    /**
     * The XML constructor (through this()) and the query loop both create instances through this
     * constructor, so any default set here applies to parsed and queried records alike.
     */
    public FAClientContractInfo() {
        super();
        initAllFields();
    }

    /**
     * Constructor from XML Document.
     * 
     * @param xmlString
     *            The XML Bulk document.
     * @throws GTPException
     *             Forwarded exception from called Application logic.
     */
    public FAClientContractInfo(String xmlString, String language) throws GTPException {
        // Initialises this instance exactly as the no-argument constructor does, before the steps
        // below overwrite its fields.
        this();
        
        Map bulkObjects;
        try {
            // The parser returns a map from fully qualified class names to lists of objects built
            // from the document, shaped by the stylesheet found through the resource lookup; an
            // IOException is wrapped so callers only ever see GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString, PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_FA_FACTOR_PRO_URL), language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }
        
        // Fallback for a document that yields no contract entry: its freshly initialised fields
        // are then copied, so this instance ends up with default field objects rather than nulls.
        FAClientContractInfo contractInfo = new FAClientContractInfo();
        List actInfo;
        // Only the first object of the list is used and any further contract entries are ignored;
        // a present but empty list makes next() throw NoSuchElementException.
        if ((actInfo = (List) bulkObjects.get("com.oblatro.portal.interfaces.incoming.FAClientContractInfo")) != null) {
            contractInfo = (FAClientContractInfo) actInfo.iterator().next();
        }

        // The setters store the parsed object's field instances themselves, so this object and the
        // parsed one share them from here on; company_id, entity and brch_code are not copied and
        // keep what this() gave them.
        setMain_bank_abbv_name(contractInfo.getMain_bank_abbv_name());
        setCont_code(contractInfo.getCont_code());
        setClient_code(contractInfo.getClient_code());
        setClient_short_name(contractInfo.getClient_short_name());
        setAccount_type(contractInfo.getAccount_type());
        setProcessing_date(contractInfo.getProcessing_date());
        setAccount_type_des(contractInfo.getAccount_type_des());
        setFactor_code(contractInfo.getFactor_code());
        setFactor_short_name(contractInfo.getFactor_short_name());
        setCustomer_code(contractInfo.getCustomer_code());
        setCustomer_short_name(contractInfo.getCustomer_short_name());
        setCurrency_code(contractInfo.getCurrency_code());
        setCurrency_name(contractInfo.getCurrency_name());
        setHas_debtor_payments(contractInfo.getHas_debtor_payments());
        setHas_overdue_analysis(contractInfo.getHas_overdue_analysis());
        
    }

    /**
     * @return the account_type
     */
    public StringField getAccount_type()
    {
        return account_type;
    }

    /**
     * @return the account_type_des
     */
    public StringField getAccount_type_des()
    {
        return account_type_des;
    }

    /**
     * @return the brch_code
     */
    public StringField getBrch_code()
    {
        return brch_code;
    }

    /**
     * @return the client_code
     */
    public StringField getClient_code()
    {
        return client_code;
    }

    /**
     * @return the client_short_name
     */
    public StringField getClient_short_name()
    {
        return client_short_name;
    }

    /**
     * @return the company_id
     */
    @Override
    public IdField getCompany_id()
    {
        return company_id;
    }

    /**
     * @return the cont_code
     */
    public StringField getCont_code()
    {
        return cont_code;
    }

    /**
     * @return the currency_code
     */
    public StringField getCurrency_code()
    {
        return currency_code;
    }

    /**
     * @return the currency_name
     */
    public StringField getCurrency_name()
    {
        return currency_name;
    }

    /**
     * @return the customer_code
     */
    public StringField getCustomer_code()
    {
        return customer_code;
    }

    /**
     * @return the customer_short_name
     */
    public StringField getCustomer_short_name()
    {
        return customer_short_name;
    }

    /**
     * @return the databaseTableName
     */
    public String getDatabaseTableName()
    {
        // The query below spells this table name out in every column name, so renaming the table
        // means changing both places.
        return "GTP_FA_CLIENT_CONTRACT_INFO";
    }

    /**
     * @return the entity
     */
    public StringField getEntity()
    {
        return entity;
    }

    /**
     * @return the factor_code
     */
    public StringField getFactor_code()
    {
        return factor_code;
    }

    /**
     * @return the factor_short_name
     */
    public StringField getFactor_short_name()
    {
        return factor_short_name;
    }

    /**
     * @return the has_debtor_payments
     */
    public StringField getHas_debtor_payments()
    {
        return has_debtor_payments;
    }

    /**
     * @return the has_overdue_analysis
     */
    public StringField getHas_overdue_analysis()
    {
        return has_overdue_analysis;
    }

    /**
     * @return always null; the record is identified by the fields of getKeys()
     */
    public IdField getKey()
    {
        return null;
    }

    /**
     * @return the keys
     */
    @Override
    public List getKeys()
    {
        // These three names match the columns the query below filters on, and together they
        // identify one record in place of getKey; a new list is built on every call, so callers
        // may modify the one they get.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("account_type");
        arrayOfKeys.add("client_code");
        arrayOfKeys.add("cont_code");
        return arrayOfKeys;
    }

    /**
     * @return the main_bank_abbv_name
     */
    public StringField getMain_bank_abbv_name()
    {
        return main_bank_abbv_name;
    }

    /**
     * @return the processing_date
     */
    public DateField getProcessing_date()
    {
        return processing_date;
    }

    /**
     * Constant result: an instance is never treated as empty, whatever its fields hold.
     */
    public boolean isEmpty()
    {
        return false;
    }

    /**
     * Constant result: an instance is always treated as valid, so no field is checked here.
     */
    public boolean isValid()
    {
        return true;
    }

    /**
     * Loads the client contracts matching the given account type, client code and contract code.
     *
     * @param accountType the account type
     * @param clientCode the client code
     * @param contCode the contract code
     * @return the matching contracts
     * @throws GTPException if the query fails
     */
    @SuppressWarnings("unchecked")
    public List retrieveByAccountTypeClientCode(String accountType,
            String clientCode, String contCode) throws GTPException
    {

        // Although an instance method, it reads nothing from this object; each matching row
        // becomes a new instance, and the list stays empty when no row matches.
        List faClientContractList = new ArrayList();
        Connection con = null;
        try
        {
            // The connection is taken from the pool here and handed back in the finally block
            // whether the query succeeds or throws.
            con = PoolBrokerService.getConnection();
            Criteria criteria = new Criteria();

            // The order of these select columns fixes the positions read from each record below,
            // starting at 1: for example company_id, added fourth, is read with getValue(4).
            // Inserting or moving a column means renumbering every later getValue call.
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.cont_code");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.client_code");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.account_type");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.company_id");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.main_bank_abbv_name");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.entity");
            criteria
                .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.brch_code");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.client_short_name");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.account_type_des"); 
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.factor_code");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.factor_short_name");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.customer_code");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.customer_short_name");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.currency_code");
            criteria
                    .addSelectColumn("GTP_FA_CLIENT_CONTRACT_INFO.currency_name");
            // Criteria.add with a column and a value adds an equality condition, and the three
            // conditions are joined with AND, so only rows matching client code, account type and
            // contract code together are returned.
            criteria.add("GTP_FA_CLIENT_CONTRACT_INFO.client_code",
                    clientCode);
            criteria.add("GTP_FA_CLIENT_CONTRACT_INFO.account_type",
                    accountType);
            criteria.add("GTP_FA_CLIENT_CONTRACT_INFO.cont_code",
                    contCode);

            // Each element of the result is a village Record holding the selected columns of one
            // row in select order.
            List rows = BasePeer.doSelect(criteria, con);

            for (int i = 0; i < rows.size(); i++)
            {

                Record row = (Record) rows.get(i);
                FAClientContractInfo faClientConractInfo = new FAClientContractInfo();
                faClientConractInfo.getCont_code().setValue(
                            row.getValue(1).asString());
                faClientConractInfo.getClient_code()
                            .setValue(row.getValue(2).asString());
                faClientConractInfo.getAccount_type().setValue(
                            row.getValue(3).asString());
                // company_id is an IdField and takes the column as an int, unlike the string
                // columns around it.
                faClientConractInfo.getCompany_id().setValue(row.getValue(4).asInt());
                faClientConractInfo.getMain_bank_abbv_name().setValue(
                            row.getValue(5).asString());
                faClientConractInfo.getEntity()
                            .setValue(row.getValue(6).asString());
                faClientConractInfo.getBrch_code().setValue(
                            row.getValue(7).asString());
                    faClientConractInfo.getClient_short_name().setValue(
                            row.getValue(8).asString());       
                    faClientConractInfo.getAccount_type_des().setValue(
                            row.getValue(9).asString());
                    faClientConractInfo.getFactor_code().setValue(
                            row.getValue(10).asString());
                    faClientConractInfo.getFactor_short_name().setValue(
                            row.getValue(11).asString());
                    faClientConractInfo.getCustomer_code().setValue(
                            row.getValue(12).asString());
                    faClientConractInfo.getCustomer_short_name().setValue(
                            row.getValue(13).asString());   
                    faClientConractInfo.getCurrency_code().setValue(
                            row.getValue(14).asString());
                    faClientConractInfo.getCurrency_name()
                            .setValue(row.getValue(15).asString());
                faClientContractList.add(faClientConractInfo);
                
            }
        }
        catch (Exception e)
        {

            // Any failure, from getting the connection to reading a column, surfaces as a
            // GTPException wrapping the cause, and no partial list is returned.
            throw new GTPException(e);
        }
        finally
        {
            PoolBrokerService.releaseConnection(con);
        }

        return faClientContractList;
    }

    /**
     * @param account_type
     *            the account_type to set
     */
    public void setAccount_type(StringField account_type)
    {
        // Like every setter in this class, this swaps in the given field object instead of copying
        // its value into the existing one.
        this.account_type = account_type;
    }

    /**
     * @param account_type_des
     *            the account_type_des to set
     */
    public void setAccount_type_des(StringField account_type_des)
    {
        this.account_type_des = account_type_des;
    }

    /**
     * @param brch_code
     *            the brch_code to set
     */
    public void setBrch_code(StringField brch_code)
    {
        this.brch_code = brch_code;
    }

    /**
     * @param client_code
     *            the client_code to set
     */
    public void setClient_code(StringField client_code)
    {
        this.client_code = client_code;
    }

    /**
     * @param client_short_name
     *            the client_short_name to set
     */
    public void setClient_short_name(StringField client_short_name)
    {
        this.client_short_name = client_short_name;
    }

    /**
     * @param company_id
     *            the company_id to set
     */
    public void setCompany_id(IdField company_id)
    {
        // company_id is declared in the superclass; this setter and getCompany_id expose it under
        // the naming used by the other fields here.
        this.company_id = company_id;
    }

    /**
     * @param cont_code
     *            the cont_code to set
     */
    public void setCont_code(StringField cont_code)
    {
        this.cont_code = cont_code;
    }

    /**
     * @param currency_code
     *            the currency_code to set
     */
    public void setCurrency_code(StringField currency_code)
    {
        this.currency_code = currency_code;
    }

    /**
     * @param currency_name
     *            the currency_name to set
     */
    public void setCurrency_name(StringField currency_name)
    {
        this.currency_name = currency_name;
    }

    /**
     * @param customer_code
     *            the customer_code to set
     */
    public void setCustomer_code(StringField customer_code)
    {
        this.customer_code = customer_code;
    }

    /**
     * @param customer_short_name
     *            the customer_short_name to set
     */
    public void setCustomer_short_name(StringField customer_short_name)
    {
        this.customer_short_name = customer_short_name;
    }

    /**
     * @param entity
     *            the entity to set
     */
    public void setEntity(StringField entity)
    {
        this.entity = entity;
    }

    /**
     * @param factor_code
     *            the factor_code to set
     */
    public void setFactor_code(StringField factor_code)
    {
        this.factor_code = factor_code;
    }

    /**
     * @param factor_short_name
     *            the factor_short_name to set
     */
    public void setFactor_short_name(StringField factor_short_name)
    {
        this.factor_short_name = factor_short_name;
    }

    /**
     * @param has_debtor_payments
     *            the has_debtor_payments to set
     */
    public void setHas_debtor_payments(StringField has_debtor_payments)
    {
        this.has_debtor_payments = has_debtor_payments;
    }

    /**
     * @param has_overdue_analysis
     *            the has_overdue_analysis to set
     */
    public void setHas_overdue_analysis(StringField has_overdue_analysis)
    {
        this.has_overdue_analysis = has_overdue_analysis;
    }

    /**
     * Does nothing; the record has no single key.
     */
    public void setKey(IdField referenceId)
    {
    }

    /**
     * @param main_bank_abbv_name
     *            the main_bank_abbv_name to set
     */
    public void setMain_bank_abbv_name(StringField main_bank_abbv_name)
    {
        this.main_bank_abbv_name = main_bank_abbv_name;
    }

    /**
     * @param processing_date
     *            the processing_date to set
     */
    public void setProcessing_date(DateField processing_date)
    {
        this.processing_date = processing_date;
    }

    /**
     * Returns an XML representation of the client contract info.
     * 
     * @return XML representation of the client contract info.
     */
    @Override
    public String toXML(String language)
    {
        // Wraps whatever the superclass writes for the fields in a client_contract_info element,
        // so the outer tag is the only output this class adds itself.
        final StringBuilder xmlString = new StringBuilder();

        xmlString.append("<client_contract_info>");
        xmlString.append(super.toXML(language));
        xmlString.append("</client_contract_info>");

        return xmlString.toString();
    }
}
