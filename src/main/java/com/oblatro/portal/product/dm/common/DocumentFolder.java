package com.oblatro.portal.product.dm.common;

import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;

import org.apache.turbine.util.RunData;

/**
 * Document Folder Transaction
 */
public class DocumentFolder extends TransactionProduct {
    
    /**
     * Preparation Date
     */
    public DateField prep_date = new DateField();
    
    /**
     * Amendment Number
     */
    public IntegerField amd_no = new IntegerField();

    /**
     * Type
     */
    public StringField type = new StringField();

    /**
     * Parent Bank Operation reference
     */
    public StringField parent_bo_ref_id = new StringField();

    /**
     * Parent external reference
     */
    public StringField parent_ref_id = new StringField();

    /**
     * Parent Product Code
     */
    public StringField parent_product_code = new StringField();

    /**
     * Counterparty Name
     */
    public StringField counterparty_name = new StringField(50);

    /**
     * Counterparty Address Line 1
     */
    public StringField counterparty_address_line_1 = new StringField();

    /**
     * Counterparty Address Line 2
     */
    public StringField counterparty_address_line_2 = new StringField();

    /**
     * Counterparty Domiciliation
     */
    public StringField counterparty_dom = new StringField();

    /**
     * Counterparty Country
     */
    public StringField counterparty_country = new StringField();

    /**
     * Counterparty Reference
     */
    public StringField counterparty_reference = new StringField();

    /**
     * Currency Code
     */
    public CurrencyField cur_code = new CurrencyField();

    /**
     * Amount
     */
    public AmountField dm_amt = new AmountField("cur_code");

    /**
     * Presentation Reference
     */
    public StringField pres_ref_id = new StringField();
    
    /**
     * EUCP FLAG (Y/N)
     */
    public CodeField eucp_flag = new CodeField("N034");
    
    /**
     * EUCP VERSION
     */
    public StringField eucp_version = new StringField();
    
    /**
     * EUCP PRESENTATION PLACE
     */
    public StringField eucp_presentation_place = new StringField();
    
    /**
     * EUCP REFERENCE
     */
    public StringField eucp_reference = new StringField();

    /**
     * Free Format Text
     */
    public TextField free_format_text = new TextField();
    
    /**
     * Extra Data
     */
    public XMLTextField data = new XMLTextField();
    
    /**
     * CLOB content ( Additional Information )
     */
    public TextField note = new TextField();

    /**
     * Bank Operations Comment
     */
    public TextField bo_comment = new TextField();

    /**
     * Creates an instance of <code>Document Folder</code>
     * class and initializes all its fields.
     */
    public DocumentFolder() {

        initAllFields();
    }

    /**
     * Creates an instance of <code>DocumentFolder</code> class from
     * a <code>MasterDocumentFolder</code>.
     * 
     * @param mdf master document folder item
     * @throws GTPException
     */
    public DocumentFolder(MasterDocumentFolder mdf)
        throws GTPException {

        initAllFields();

        if (mdf != null) {
            completeWith(mdf);
        }
    }
    
    /**
     * Default Fields values: clears the amendment number and the
     * customer reference.
     *  
     * @param data request RunData
     * @param productCode product / application code
     * 
     * @exception GTPException
     */
     @Override
     public void defaultValues(RunData data, String productCode)throws GTPException
    {   
        getAmd_no().setValue((Integer)null);
        getCust_ref_id().setValue((String) null);
    }

    /**
     * @return null - Document Folders
     */
    @Override
    public StringField getAccount() {

        return null;
    }

    /**
     * @return null - Document Folders
     */
    @Override
    public String getAccountName() {

        return null;
    }

    /**
     * @return amendment number
     */
    public IntegerField getAmd_no() {

        return amd_no;
    }

    /**
     * @return <code>tnx_amt</code> field, or a zero amount when it is empty
     */
    @Override
    public AmountField getAmt() {
        if (tnx_amt.isNull())
           return (new AmountField("0"));
        else
           return getTnx_amt();
    }

    /**
     * @return document folder amount database field name
     */
    @Override
    public String getAmtName() {

        return "dm_amt";
    }

    /**
     * @return bank operation comment
     */
    public String getBo_comment() {

        return bo_comment.getValue();
    }

    /**
     * @return counterparty address line 1
     */
    public String getCounterparty_address_line_1() {

        return counterparty_address_line_1.getValue();
    }

    /**
     * @return counterparty address line 2
     */
    public String getCounterparty_address_line_2() {

        return counterparty_address_line_2.getValue();
    }

    /**
     * @return counterparty country
     */
    public String getCounterparty_country() {

        return counterparty_country.getValue();
    }

    /**
     * @return counterparty domiciliation
     */
    public String getCounterparty_dom() {

        return counterparty_dom.getValue();
    }

    /**
     * @return null
     */
    @Override
    public String getCounterparty_f_abbv_name() {

        return null;
    }

    /**
     * @return null
     */
    @Override
    public String getCounterparty_f_name() {

        return null;
    }

    /**
     * @return counterparty full name
     */
    public String getCounterparty_name() {

        return counterparty_name.getValue();
    }

    /**
     * @return counterparty reference
     */
    public String getCounterparty_reference() {

        return counterparty_reference.getValue();
    }

    /**
     * @return currency code
     */
    @Override
    public CurrencyField getCur_code() {

        return cur_code;
    }

    /**
     * @return null
     */
    @Override
    public String getCurCodeName() {

        return null;
    }

    /**
     * @return customer full name field name
     */
    @Override
    public String getCustomer_f_name() {

        return "applicant_name";
    }
    
    /**
     * @return additional data
     */
    public XMLTextField getData() {
     
        return data; 
    }
    
    /**
     * @return gtp product document folder table name
     */
    @Override
    public String getDatabaseTableName() {

        return "GTP_PRODUCT_DM_TNX";
    }

    /**
     * @return document folder amount
     */
    public AmountField getDm_amt() {

        return dm_amt;
    }

    /**
     * @return EUCP_FLAG (Y / N)
     */
    public CodeField getEucp_flag() {

        return eucp_flag;
    }

    /**
     * @return EUCP Presentation Place
     */
    public StringField getEucp_presentation_place() {

        return eucp_presentation_place;
    }

    /**
     * @return EUCP Reference
     */
    public StringField getEucp_reference() {

        return eucp_reference;
    }

    /**
     * @return EUCP Version
     */
    public StringField getEucp_version() {

        return eucp_version;
    }

    /**
     * @return document Folder free format text
     */
    public TextField getFree_format_text() {

        return free_format_text;
    }

    /**
     * @return null
     */
    @Override
    public AmountField getLiab_amt() {

        return null;
    }

    /**
     * @return null
     */
    @Override
    public String getLiabAmtName() {

        return null;
    }
    
    /**
     * @return additional information
     */
    public TextField getNote() {

        return note;
    }
    
    /**
     * @return null
     */
    @Override
    public AmountField getOutstanding_amt() {

        return null;
    }

    /**
     * @return parent bank operation reference
     */
    public String getParent_bo_ref_id() {

        return parent_bo_ref_id.getValue();
    }

    /**
     * @return document Folder parent product code
     */
    public String getParent_product_code() {

        return parent_product_code.getValue();
    }

    /**
     * @return parent cross reference (external system reference)
     */
    public String getParent_ref_id() {

        return parent_ref_id.getValue();
    }

    /**
     * @return preparation date
     */
    public DateField getPrep_date() {

        return prep_date;
    }

    /**
     * @return document folder presentation reference
     */
    public StringField getPres_ref_id() {

        return pres_ref_id;
    }

    /**
     * @return null - not applicable
     */
    @Override
    public Correspondent getReceiver() {

        return null;
    }

    /**
     * @return null - not applicable
     */
    @Override
    public Correspondent getSender() {

        return null;
    }

    /**
     * @return null - not applicable
     */
    @Override
    public StringField getSenderReference() {

        return null;
    }

    /**
     * @return document folder type
     */
    public String getType() {

        return type.getValue();
    }

    /**
     * @param account not used (DM is not linked to any account entries)
     */
    @Override
    public void setAccount(AccountField account) {

    }

    /**
     * @param newAmd_no a new amendment number
     */
    public void setAmd_no(Integer newAmd_no) {

        amd_no.setValue(newAmd_no);
    }

    
    /**
     * @param newAmd_no an instance of <code>IntegerField</code> object
     * representing the amendment number
     */
    public void setAmd_no(IntegerField newAmd_no) {

        amd_no = newAmd_no;
    }

    /**
     * @param newAmt an instance of <code>AmountField</code>
     * whose value is stored in the tnx_amt field
     */
    @Override
    public void setAmt(AmountField newAmt) {

    	tnx_amt.setValue(newAmt.getValue());
    }

    /**
     * @param newBo_comment a new bank operation comment
     */
    public void setBo_comment(String newBo_comment) {

        bo_comment.setValue(newBo_comment);
    }

    /**
     * @param newBo_comment an instance of <CODE>TextField
     * </CODE> object representing the bank operation comment
     */
    public void setBo_comment(TextField newBo_comment) {

        bo_comment = newBo_comment;
    }


    /**
     * @param newCounterparty_address_line_1 a new counterparty first address
     * line
     */
    public void setCounterparty_address_line_1(StringField newCounterparty_address_line_1) {

        counterparty_address_line_1 = newCounterparty_address_line_1;
    }

    /**
        * @param newCounterparty_address_line_2 a new counterparty second address
        * line
        */
       public void setCounterparty_address_line_2(StringField newCounterparty_address_line_2) {

           counterparty_address_line_2 = newCounterparty_address_line_2;
       }

    /**
     * @param newCounterparty_country a new counterparty country
     */
    public void setCounterparty_country(StringField newCounterparty_country) {

        counterparty_country = newCounterparty_country;
    }

    /**
     * @param newDom a new counterparty domiciliation
     */
    public void setCounterparty_dom(StringField newDom) {

        counterparty_dom = newDom;
    }

    /**
     * @param newCounterparty_name a new counterparty name
     */
    public void setCounterparty_name(StringField newCounterparty_name) {

        counterparty_name = newCounterparty_name;
    }

    /**
     * @param newCounterparty_reference a new counterparty reference
     */
    public void setCounterparty_reference(StringField newCounterparty_reference) {

        counterparty_reference = newCounterparty_reference;
    }

    /**
     * @param newCur_code an instance of
     * <code>CurrencyField</code> object
     * representing the new currency code
     */
    @Override
    public void setCur_code(CurrencyField newCur_code) {

        cur_code.setValue(newCur_code.getValue());
    }
    
    /**
     * @param newData an instance of <code>data</code> field
     */
    public void setData(XMLTextField newData) {
        data = newData; 
        
    }
    
    /**
     * @param newDm_amt a new document folder amount
     */
	public void setDm_amt(AmountField newDm_amt) {

        dm_amt = newDm_amt;
    }

    /**
     * @param newEucpFlag an instance of <code>CodeField</code>
     * representing the flag indicating
     * if the document folder follows EUCP (Eucp_flag = Y) or not (eucp_flag = N)
     */
    public void setEucp_flag(CodeField newEucpFlag) {

        eucp_flag = newEucpFlag;
    }

    /**
     * @param newEucpPresentationPlace an instance of
     * <code>StringField</code> representing the place where the document folder has been presented, in the
     * frame of EUCP rules
     */
    public void setEucp_presentation_place(StringField newEucpPresentationPlace) {

        eucp_presentation_place = newEucpPresentationPlace;
    }

    /**
     * @param newEucpReference an instance of <code>StringField</code>
     * representing the document folder reference, in the
     * frame of EUCP rules
     */
    public void setEucp_reference(StringField newEucpReference) {

        eucp_reference = newEucpReference;
    }

    /**
     * @param newEucpVersion an instance of <code>StringField</code>
     * representing the document folder version, in the
     * frame of EUCP rules
     */
    public void setEucp_version(StringField newEucpVersion) {

        eucp_version = newEucpVersion;
    }

    /**
     * @param newFree_format_text a new document folder free format
     * text
     */
    public void setFree_format_text(String newFree_format_text) {

        free_format_text.setValue(newFree_format_text);
    }

    /**
     * @param newFree_format_text an instance of
     * <code>TextField</code> object
     * representing the free format text
     */
    public void setFree_format_text(TextField newFree_format_text) {

        free_format_text = newFree_format_text;
    }

    /**
     * @param newLiab_amt not used (DM has no liab_amt)
     */
    @Override
    public void setLiab_amt(AmountField newLiab_amt) {

    }

    /**
     * @param newNote an instance of <code>additional information</code> field
     */
    public void setNote(TextField newNote) {
        note = newNote;
        
    }

    /**
     * @param newOutstandingAmt not used (DM has no outstanding_amt)
     */
    @Override
    public void setOutstanding_amt(AmountField newOutstandingAmt) {

    }

    /**
     * @param newParent_bo_ref_id a parent bank operation reference
     */
    public void setParent_bo_ref_id(StringField newParent_bo_ref_id) {

        parent_bo_ref_id = newParent_bo_ref_id;
    }

    /**
     * @param newParent_ref_id a parent product code
     */
    public void setParent_product_code(StringField newParent_ref_id) {

        parent_product_code = newParent_ref_id;
    }
    
    /**
     * @param newParent_ref_id a parent external reference
     */
    public void setParent_ref_id(StringField newParent_ref_id) {

        parent_ref_id = newParent_ref_id;
    }

    /**
     * @param newPrep_date an instance of <CODE>DateField
     * </CODE> representing the preparation date
     */
    public void setPrep_date(DateField newPrep_date) {

        prep_date = newPrep_date;
    }

    /**
     * @param newPres_ref_id a new document folder presentation reference
     */
    public void setPres_ref_id(StringField newPres_ref_id) {

        pres_ref_id = newPres_ref_id;
    }

    /**
     * @param receiver not applicable
     */
    @Override
    public void setReceiver(Correspondent receiver) {

    }

    /**
     * @param sender not applicable
     */
    @Override
    public void setSender(Correspondent sender) {

    }

    /**
     * @param type an instance of <code>StringField</code>
     * representing the type of the document folder 
     */
    public void setType(StringField type) {

        this.type = type;
    }
}
