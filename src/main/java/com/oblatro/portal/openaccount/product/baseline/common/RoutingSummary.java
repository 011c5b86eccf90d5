package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.TransactionProductFile;

import java.lang.reflect.Field;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.RunData;

/**
 * Corresponding class to Routing Summary Bulk product
 *
 */
public class RoutingSummary extends TransactionProduct 
{
	/**
	 * Stores routing summary mode
	 */
    public StringField routing_summary_mode = new StringField(2);
    
 
    /**
	 * Stores routing summary type
	 */
    public StringField routing_summary_type = new StringField(2);
    
 
    
    /**
	 * Stores carrier name
	 */
    public StringField carrier_name = new StringField(35);

    /**
	 * Stores taking in charge
	 */
    public StringField taking_in_charge = new StringField(35);
    
   
    /**
   	 * Stores place of final destination
   	 */
    public StringField place_of_final_destination = new StringField(35);
    
    
	/**
     * Stores linked reference id
     */
    public ReferenceIdField linked_ref_id = new ReferenceIdField();
    
    /**
     * Stores linked transaction id
     */
    public TransactionIdField linked_tnx_id = new TransactionIdField();

	/**
     * Stores valid status for a routing summary.
     */
    public StringField is_valid = new StringField();
    
	/**
	 * Constructor.
	 */
    public RoutingSummary()
    {
        super();
        // The product code is set before initAllFields runs, so the fields are initialised on an
        // object that already reports itself as RS.
        getProduct_code().setValue("RS");
        initAllFields();
    }
    
    /**
     * @param rsMaster routing Summary master object
     * @throws GTPException When throwing an Error
     */
    public RoutingSummary(final MasterRoutingSummary rsMaster) throws GTPException
    {
        // this() runs first, so a copy starts from a fully initialised RS record. A null source
        // leaves that empty record as it is.
        this();
        if (rsMaster != null)
        {
            completeWith(rsMaster);
        }
    }
    
    /**
     * @param rsTnx routing Summary transaction object
     * @throws GTPException When throwing an Error
     */
    public RoutingSummary(final RoutingSummary rsTnx) throws GTPException
    {
        // As with the master constructor, a null transaction yields an empty RS record rather than
        // an error.
        this();
        if (rsTnx != null)
        {
            completeWith(rsTnx);
        }
    }


    /**
     * No defaults are applied for any command. Fields stay as initialised or as copied from the
     * source record.
     */
    @Override
    public void defaultValues(final RunData data, final String command)
            throws GTPException
    {
        // Nothing to do
    }

    @Override
    public StringField getAccount()
    {
        // A routing summary carries no account, amount, currency, counterparty, sender or
        // receiver. These overrides return null, so callers of the generic product API must handle
        // a null result.
        return null;
    }

    @Override
    public String getAccountName()
    {
        return null;
    }

    @Override
    public AmountField getAmt()
    {
        return null;
    }

    @Override
    public String getAmtName()
    {
        return null;
    }

    /**
     * getter for carrier_name
     * @return the carrier_name
     */
    public StringField getCarrier_name()
    {
        return carrier_name;
    }

    @Override
    public String getCounterparty_f_abbv_name()
    {
        return null;
    }

    @Override
    public String getCounterparty_f_name()
    {
        return null;
    }

    @Override
    public CurrencyField getCur_code()
    {
        return null;
    }

    @Override
    public String getCurCodeName()
    {
        return null;
    }

    @Override
    public String getCustomer_f_name()
    {
        return null;
    }

    @Override
    public String getDatabaseTableName()
    {
        // Rows of this product are stored in this table, whichever constructor built the object.
        return "GTP_PRODUCT_RS_TNX";
    }

    /**
     * getter for is_valid
     * @return the is_valid
     */
    public StringField getIs_valid()
    {
        return is_valid;
    }

    @Override
    public AmountField getLiab_amt()
    {
        return null;
    }

    @Override
    public String getLiabAmtName()
    {
        return null;
    }

   /**
 * getter for linked_ref_id
 * @return the linked_ref_id
 */
public ReferenceIdField getLinked_ref_id()
{
    return linked_ref_id;
}

    /**
     * getter for linked_tnx_id
     * @return the linked_tnx_id
     */
    public TransactionIdField getLinked_tnx_id()
    {
        return linked_tnx_id;
    }

    @Override
    public AmountField getOutstanding_amt()
    {
        return null;
    }

	/**
	 * getter for place_of_final_destination
	 * @return the place_of_final_destination
	 */
	public StringField getPlace_of_final_destination() {
		return place_of_final_destination;
	}

    @Override
    public Correspondent getReceiver()
    {
        return null;
    }

    /**
     * getter for routing_summary_mode
     * @return the routing_summary_mode
     */
    public StringField getRouting_summary_mode()
    {
        return routing_summary_mode;
    }

    /**
     * getter for routing_summary_type
     * @return the routing_summary_type
     */
    public StringField getRouting_summary_type()
    {
        return routing_summary_type;
    }

    @Override
    public Correspondent getSender()
    {
        return null;
    }

    @Override
    public StringField getSenderReference()
    {
        return null;
    }

    /**
	 * getter for taking_in_charge
	 * @return the taking_in_charge
	 */
	public StringField getTaking_in_charge() {
		return taking_in_charge;
	}
    
    
   /**
    * Setters for values a routing summary does not hold ignore their argument. A value passed here
    * is not kept and cannot be read back, because the matching getter returns null.
    */
   @Override
   public void setAccount(final AccountField account)
   {
       // Nothing to do
   }

    @Override
    public void setAmt(final AmountField amt)
    {
        // Nothing to do
    }

    /**
     * setter for carrier_name
     * @param val The value to set
     */
    public void setCarrier_name(final StringField val)
    {
        // The field object itself is replaced rather than its value. toExportedXML and the
        // reflective overloads read whatever object is held here at the time of the call.
        this.carrier_name = val;
    }

    @Override
    public void setCur_code(final CurrencyField curCode)
    {
        // nothing to do here
    }

   /**
     * setter for is_valid
     * @param val The value to set
     */
    public void setIs_valid(final StringField val)
    {
        this.is_valid = val;
    }

    @Override
    public void setLiab_amt(final AmountField newLiab_amt)
    {
        // nothing to do
    }

    /**
     * @param val the value to set
     */
    public void setLinked_ref_id(final ReferenceIdField val)
    {
        this.linked_ref_id = val;
    }

    /**
     * @param val the value to set
     */
    public void setLinked_tnx_id(final TransactionIdField val)
    {
        this.linked_tnx_id = val;
    }

    @Override
    public void setOutstanding_amt(final AmountField newOutstanding_amt)
    {
        // nothing to do
    }

	/**
	 * setter for place_of_final_destination
	 * @param val The value to be set
	 */
	public void setPlace_of_final_destination(final StringField val) {
		this.place_of_final_destination = val;
	}

    @Override
    public void setReceiver(final Correspondent correspondent)
    {
        // nothing to do
    }
    
    /**
     * setter for routing_summary_mode
     * @param val The value to be set
     */
    public void setRouting_summary_mode(final StringField val)
    {
        this.routing_summary_mode = val;
    }
    
  
    /**
     * setter for routing_summary_type
     * @param val The value to be set
     */
    public void setRouting_summary_type(final StringField val)
    {
        this.routing_summary_type = val;
    }
    
   

    @Override
    public void setSender(final Correspondent correspondent)
    {
        // nothing to do
    }
 
    /**
     * setter for taking_in_charge
     * @param taking_in_charge the taking_in_charge to set
     */
    public void setTaking_in_charge(final StringField taking_in_charge) {
        this.taking_in_charge = taking_in_charge;
    }

    /**
     * Synchronize Route Details with its parent
     * 
     * @param parent
     *            The parent transaction
     */
    public void synchronizeWithParent(final TransactionProductFile parent)
    {
        // Only fields that are still null are filled from the parent, so values already set on the
        // routing summary win. The linked ref and tnx ids are the exception: they are always
        // overwritten with the parent's ref_id and tnx_id. The parent must not be null.
        if (getBrch_code().isNull())
        {
            getBrch_code().setValue(parent.getBrch_code().getValue());
        }
        //routing Summary - parent
        getLinked_ref_id().setValue(parent.getRef_id().getValue());
        // Linking to the parent's ids ties this summary to the parent transaction it was built
        // for. Calling this again with another parent relinks it.
        getLinked_tnx_id().setValue(parent.getTnx_id().getValue());
        if (getCompany_id().isNull())
        {
            getCompany_id().setValue(parent.getCompany_id().getValue());
        }
        if (getCompany_name().isNull())
        {
            getCompany_name().setValue(parent.getCompany_name().getValue());
        }
        if (getTnx_stat_code().isNull())
        {
            getTnx_stat_code().setValue(parent.getTnx_stat_code().getValue());
        }
        if (getSub_tnx_type_code().isNull())
        {
            getSub_tnx_type_code().setValue(
                    parent.getSub_tnx_type_code().getValue());
        }
        if (getProd_stat_code().isNull())
        {
            getProd_stat_code().setValue(parent.getProd_stat_code().getValue());
        }
        //audit
        if (getInp_user_id().isNull())
        {
            getInp_user_id().setValue(parent.getInp_user_id().getValue());
        }
        if (getInp_dttm().isNull())
        {
            getInp_dttm().setValue(parent.getInp_dttm().getValue());
        }
        if (getRelease_user_id().isNull())
        {
            getRelease_user_id().setValue(
                    parent.getRelease_user_id().getValue());
        }
        if (getRelease_dttm().isNull())
        {
            getRelease_dttm().setValue(parent.getRelease_dttm().getValue());
        }
        //bo
        if (getBo_ref_id().isNull())
        {
            getBo_ref_id().setValue(parent.getBo_ref_id().getValue());
        }
        if (getBo_inp_user_id().isNull())
        {
            getBo_inp_user_id().setValue(parent.getBo_inp_user_id().getValue());
        }
        if (getBo_inp_dttm().isNull())
        {
            getBo_inp_dttm().setValue(parent.getBo_inp_dttm().getValue());
        }
        if (getBo_release_user_id().isNull())
        {
            getBo_release_user_id().setValue(
                    parent.getBo_release_user_id().getValue());
        }
        if (getBo_release_dttm().isNull())
        {
            getBo_release_dttm().setValue(parent.getBo_release_dttm().getValue());
        }

        //tnx dates
        if (getTnx_val_date().isNull())
        {
            getTnx_val_date().setValue(parent.getTnx_val_date().getValue());
        }
        if (getAppl_date().isNull())
        {
            getAppl_date().setValue(parent.getAppl_date().getValue());
        }
    }

    @Override
    public String toExportedXML()
    {
        // This writes a fixed list in a fixed order: the four primary key fields first, then the
        // routing summary fields. No other inherited field and no object data is included here.
        final StringBuilder xmlString = new StringBuilder();
        //primary key
        xmlString.append(brch_code.toExportedXML());
        xmlString.append(company_id.toExportedXML());
        xmlString.append(ref_id.toExportedXML());
        xmlString.append(tnx_id.toExportedXML());
        xmlString.append(routing_summary_mode.toExportedXML());
        xmlString.append(routing_summary_type.toExportedXML());
        xmlString.append(carrier_name.toExportedXML());
        xmlString.append(taking_in_charge.toExportedXML());
        xmlString.append(place_of_final_destination.toExportedXML());
        xmlString.append(linked_ref_id.toExportedXML());
        xmlString.append(linked_tnx_id.toExportedXML());
        xmlString.append(is_valid.toExportedXML());
        return xmlString.toString();
    }
    
    /**
     * Builds the XML version of the fields and their values part of their class/table
     * 
     * @return see above
     */
    public String toExportedXML(String carrierName)
    {
        final StringBuilder xmlString = new StringBuilder();
        // Every BulkField reachable through BulkFields.getAllfields is written, inherited ones
        // included, and each is first renamed after its Java field name. Unlike the no-argument
        // overload, the output is not limited to the key and the routing summary fields.
        final Field[] myFields = BulkFields.getAllfields(this);
        try
        {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++)
            {
            	if (myFields[i].get(this) instanceof BulkField)
                {
                    field = (BulkField) myFields[i].get(this);
                    String reqFieldName=null;
    				if (field != null)
                	{
    					// The carrier name is exported under a mode-specific name only when
    					// carrierName is given: "1" gives air_carrier_name, "2" sea, "3" road and
    					// "4" rail. Without a carrierName it keeps its field name, carrier_name.
    					if (StringUtils.equals(myFields[i].getName(),"carrier_name") && StringUtils.isNotEmpty(carrierName))
    					{
    						// the carrier name is exported under a name depending on the given mode
    						switch(Integer.parseInt(carrierName))
        					{
    							case 1:
    								reqFieldName = "air_carrier_name";
    								break;
    							case 2:
    								reqFieldName = "sea_carrier_name";
    								break;
    							case 3:
    								reqFieldName = "road_carrier_name";
    								break;
    							case 4:
    								reqFieldName = "rail_carrier_name";
    								break;
    							default:
    								reqFieldName = myFields[i].getName();
    								break;
        					}
    						// setName changes the field object that carrier_name itself refers to.
    						// The carrier field therefore keeps the mode-specific name after this
    						// call, until a later call renames it, and the no-argument
    						// toExportedXML then writes it under that name.
    						field.setName(reqFieldName);
    						
    					}
    					else
    					{
    						field.setName(myFields[i].getName());
    					}
                        xmlString.append(field.toExportedXML());
                	}
                }
            }
            // Object data, when present, is always appended after all the plain fields.
            if (hasObjectData())
            {
            	xmlString.append(getObjectData().toExportedXML());
            }
        }
        catch (final Exception e)
        {
            throw new IllegalStateException(new GTPException(null, "Unable to build XML representation of: "
                    + this.getClass().getName(), e));
        }
        return xmlString.toString();
    }
    
    /**
     * Builds the XML version of the fields and their values part of their class/table
     * 
     * @param locale
     *            The current locale
     * @return see above
     */
    public String toXML(String locale, String carrierName)
    {
        final StringBuilder xmlString = new StringBuilder();
        final Field[] myFields = BulkFields.getAllfields(this);
        try
        {
        	BulkField field = null;
            for (int i = 0; i < myFields.length; i++)
            {
            	if (myFields[i].get(this) instanceof BulkField)
                {
                    field = (BulkField) myFields[i].get(this);
                    String reqFieldName=null;
    				if (field != null)
                	{
    					if (StringUtils.equals(myFields[i].getName(),"carrier_name") && StringUtils.isNotEmpty(carrierName))
    					{
    						// the carrier name is exported under a name depending on the given mode
    						switch(Integer.parseInt(carrierName))
        					{
    							case 1:
    								reqFieldName = "air_carrier_name";
    								break;
    							case 2:
    								reqFieldName = "sea_carrier_name";
    								break;
    							case 3:
    								reqFieldName = "road_carrier_name";
    								break;
    							case 4:
    								reqFieldName = "rail_carrier_name";
    								break;
    							default:
    								reqFieldName = myFields[i].getName();
    								break;
        					}
    						field.setName(reqFieldName);
    						
    					}
    					else
    					{
    						field.setName(myFields[i].getName());
    					}
                        // This is the same walk as toExportedXML(String), but each field renders
                        // itself for the given locale.
                        xmlString.append(field.toXML(locale));
                	}
                }
            }
            if (hasObjectData())
            {
            	xmlString.append(getObjectData().toXML(locale));
            }
        }
        catch (final Exception e)
        {
            throw new IllegalStateException(new GTPException(null, "Unable to build XML representation of: "
                    + this.getClass().getName(), e));
        }
        return xmlString.toString();
    }
    
}
