package com.oblatro.portal.systemfeatures.authorisation;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Authorisation matrix entry, stored in the GTP_MATRIX table.
 */
public class Authorisation extends AbstractStaticData
{
	/**
	 * Resource key for the label that opens the audit description; it is looked up in the default
	 * language.
	 */
	private static final String AUTHORISATION_LABEL = "Authorisation_Label";
	/**
	 * Generates a new id from the features sequence.
	 * 
	 * @return the new id
	 * @throws GTPException if the sequence cannot be read
	 */
	public static Integer generateId() throws GTPException
	{
		try
		{
			// Ids come from GTP_FEATURES_SEQ. Any failure, checked or unchecked, is wrapped in a
			// GTPException.
			return new Integer(Utils.getNextId("GTP_FEATURES_SEQ"));
		}
		catch (Exception e)
		{
			throw new GTPException("Authorisation", e);
		}
	}

	/**
	 * <code>matrix_id</code> field.
	 */
	public IdField matrix_id = new IdField();

	/**
	 * <code>iso_code</code> field.
	 */
	public StringField iso_code = new StringField();
	/**
	 * <code>product_code</code> field.
	 */
	public StringField product_code = new StringField();
	/**
	 * <code>sub_product_code</code> field.
	 */
	public CodeField sub_product_code = new CodeField("N047");
	/**
	 * <code>sub_tnx_type_code</code> field.
	 */
	public CodeField sub_tnx_type_code = new CodeField("N003");
	/**
	 * <code>lmt_amt</code> field.
	 */
	public AmountField lmt_amt = new AmountField("iso_code");
	/**
	 * <code>tnx_type_code</code> field.
	 */
	public CodeField tnx_type_code = new CodeField("C071");
	/**
	 * <code>amt_type</code> field.
	 */
	public CodeField amt_type = new CodeField("N070");
	/**
	 * <code>wild_card_ind</code> field.
	 */
	public IntegerField wild_card_ind = new IntegerField();
	/**
	 * <code>sequential</code> field.
	 */
	public CodeField sequential = new CodeField("N034");
	/**
	 * <code>account_no</code> field.
	 */
	public StringField account_no = new StringField();
	/**
	 * List of levels
	 */
	public List<Level> levels = new ArrayList<Level>();
	
	/**
	 * <code>product_type_code</code> field.
	 */
	public CodeField product_type_code = new CodeField("C011");
	/**
	 * <code>tenor_type_code</code> field.
	 */
	public CodeField tenor_type_code = new CodeField("C015");


	/**
	 * Default constructor.
	 */
	public Authorisation()
	{
		// Initialise all fields to null values
		initAllFields();
	}

	/**
	 * Builds the entry from XML. AuthorisationHandler parses the input, then its values are copied
	 * into this instance's own field objects, so those objects keep the constructor arguments they
	 * were given when the fields were initialised.
	 */
	public Authorisation(String xmlString, RunData data) throws GTPException
	{
		// this() runs initAllFields first, so any field the copy below does not touch stays at its
		// initial null value.
		this();
		final AuthorisationHandler authorisationHandler = new AuthorisationHandler();
		final Authorisation tmp = authorisationHandler.processAuthorisation(xmlString, data);
		getMatrix_id().setValue(tmp.getMatrix_id().getValue());
		getIso_code().setValue(tmp.getIso_code().getValue());
		getProduct_code().setValue(tmp.getProduct_code().getValue());
		getSub_product_code().setValue(tmp.getSub_product_code().getValue());
		getSequential().setValue(tmp.getSequential().getValue());
		getLmt_amt().setValue(tmp.getLmt_amt().getValue());
		getTnx_type_code().setValue(tmp.getTnx_type_code().getValue());
		getSub_tnx_type_code().setValue(tmp.getSub_tnx_type_code().getValue());
		getAmt_type().setValue(tmp.getAmt_type().getValue());
		getWild_card_ind().setValue(tmp.getWild_card_ind().getValue());
		// The object data is cloned with cloneForMaster, and the clone is given this instance as
		// its owner. setOwner must follow setObjectData so that it acts on the clone held here.
		setObjectData(tmp.getObjectData().cloneForMaster());
		getObjectData().setOwner(this);

		// System fields
		this.brch_code.setValue(tmp.getBrch_code().getValue());
		this.company_id.setValue(tmp.getCompany_id().getValue());
		// The entity field object is taken over from tmp as it is, unlike the fields above, whose
		// values are copied into existing objects.
		setEntity(tmp.getEntity());
		getAccount_no().setValue(tmp.getAccount_no().getValue());		
		
		// The list object itself is shared with tmp, not copied.
		setLevels(tmp.getLevels());
		getTenor_type_code().setValue(tmp.getTenor_type_code().getValue());
		getProduct_type_code().setValue(tmp.getProduct_type_code().getValue());
	}


	/**
	 * @return Returns the account_no.
	 */
	public StringField getAccount_no()
	{
		return account_no;
	}


	/**
	 * @return Returns the amt_type.
	 */
	public CodeField getAmt_type()
	{
		return amt_type;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#getAuditItem_Id1()
	 */
	@Override
	public String getAuditItem_Id1()
	{
		// Always uses the default language, not the user's. For product "LC" and sub product "X"
		// the text is "<label> : Product Code - LC , Sub Product Code - X". A null value is
		// written as "null".
		return new StringBuilder(String.valueOf(Localization.getString(DefaultResourceProvider.LANGUAGE, AUTHORISATION_LABEL))).append(
				" : Product Code - ").append(getProduct_code().getValue()).append(" , Sub Product Code - ").append(
				getSub_product_code().getValue()).toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#getAuditType()
	 */
	@Override
	public String getAuditType()
	{
		// Same audit type as AuthorisationTnx, so master and transaction records share it.
		return "04";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_MATRIX";
	}


	/**
	 * @return Returns the iso_code.
	 */
	public StringField getIso_code()
	{
		return iso_code;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#getKey()
	 */
	@Override
	public IdField getKey()
	{
		// Returns the same field object as getMatrix_id, so setKey and setMatrix_id replace the
		// same key.
		return this.matrix_id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#getKeys()
	 */
	@Override
	public List getKeys()
	{
		// The master table is keyed on matrix_id alone.
		final List keys = new ArrayList();
		keys.add("matrix_id");
		return keys;
	}
	
	/*
	 * @return Returns the List of Levels.
	 */
	public List<Level> getLevels() {
		return levels;
	}


	/**
	 * @return Returns the lmt_amt.
	 */
	public AmountField getLmt_amt()
	{
		return this.lmt_amt;
	}



	/**
	 * @return Returns the matrix_id.
	 */
	public IdField getMatrix_id()
	{
		return this.matrix_id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#getObjectDataTableName()
	 */
	@Override
	public String getObjectDataTableName()
	{
		return "GTP_MATRIX_OBJECTDATA";
	}

	/**
	 * @return Returns the product_code.
	 */
	public StringField getProduct_code()
	{
		return product_code;
	}

	/**
	 * @return Returns the product_type_code.
	 */
	public CodeField getProduct_type_code()
	{
		return product_type_code;
	}

	/**
	 * @return Returns the sequential.
	 */
	public CodeField getSequential()
	{
		return sequential;
	}

	/**
	 * @return Returns the sub_product_code.
	 */
	public CodeField getSub_product_code()
	{
		return sub_product_code;
	}

	/**
	 * @return Returns the sub_tnx_type_code.
	 */
	public CodeField getSub_tnx_type_code()
	{
		return sub_tnx_type_code;
	}

	/**
	 * @return Returns the tenor_type_code.
	 */
	public CodeField getTenor_type_code()
	{
		return tenor_type_code;
	}

	/**
	 * @return Returns the tnx_type_code.
	 */
	public StringField getTnx_type_code()
	{
		// Declared as StringField, though the field is a CodeField.
		return tnx_type_code;
	}

	/**
	 * @return Returns the wild_card_ind.
	 */
	public IntegerField getWild_card_ind()
	{
		return wild_card_ind;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#isEmpty()
	 */
	@Override
	public boolean isEmpty()
	{
		// True only when all eight listed fields are null. sub_product_code, account_no, amt_type,
		// sequential and the type codes are not looked at, so an entry holding only those still
		// counts as empty.
		if (matrix_id.isNull() && this.brch_code.isNull() && this.company_id.isNull() && lmt_amt.isNull()
				&& iso_code.isNull() && product_code.isNull() && tnx_type_code.isNull() && wild_card_ind.isNull())
			return true;

		return false;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#isValid()
	 */
	@Override
	public boolean isValid()
	{
		// "SE" entries carry no limit amount or currency
		if ( product_code.getStringValue().equals("SE") )
		{
			// "SE" entries need neither lmt_amt nor iso_code. The other six fields must be set.
			return !matrix_id.isNull() && !this.brch_code.isNull() && !this.company_id.isNull() 
			&& !product_code.isNull() && !tnx_type_code.isNull() && !wild_card_ind.isNull();
		}
	    else
		{
		    // Every other product needs all eight fields, including the limit amount and its
		    // currency.
		    return !matrix_id.isNull() && !this.brch_code.isNull() && !this.company_id.isNull() && !lmt_amt.isNull()
				   && !iso_code.isNull()  && !product_code.isNull() && !tnx_type_code.isNull() && !wild_card_ind.isNull();
	    }
	}

	/**
	 * @param account_no
	 *            The account_no to set.
	 */
	public void setAccount_no(StringField account_no)
	{
		this.account_no = account_no;
	}

	/**
	 * @param amt_type
	 *            The amt_type to set.
	 */
	public void setAmt_type(CodeField amt_type)
	{
		this.amt_type = amt_type;
	}

	/**
	 * @param iso_code
	 *            The iso_code to set.
	 */
	public void setIso_code(StringField iso_code)
	{
		this.iso_code = iso_code;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#setKey()
	 */
	@Override
	public void setKey(IdField referenceId)
	{
		this.matrix_id = referenceId;
	}


	/**
	 * @param levels
	 *            The levels list to set
	 */
	public void setLevels(List<Level> levels) {
		this.levels = levels;
	}
	
	/**
	 * @param lmt_amt
	 *            The lmt_amt to set.
	 */
	public void setLmt_amt(AmountField lmt_amt)
	{
		this.lmt_amt = lmt_amt;
	}

	/**
	 * @param matrix_id
	 *            The matrix_id to set.
	 */
	public void setMatrix_id(IdField matrix_id)
	{
		this.matrix_id = matrix_id;
	}



	/**
	 * @param product_code
	 *            The product_code to set.
	 */
	public void setProduct_code(StringField product_code)
	{
		this.product_code = product_code;
	}

	/**
	 * @param product_type_code
	 *            The product_type_code to set.
	 */
	public void setProduct_type_code(CodeField product_type_code)
	{
		this.product_type_code = product_type_code;
	}

	/**
	 * @param sequential
	 *            The sequential to set.
	 */
	public void setSequential(CodeField sequential)
	{
		this.sequential = sequential;
	}

	/**
	 * @param sub_product_code
	 *            The sub_product_code to set.
	 */
	public void setSub_product_code(CodeField sub_product_code)
	{
		this.sub_product_code = sub_product_code;
	}

	/**
	 * @param sub_tnx_type_code
	 *            The sub_tnx_type_code to set.
	 */
	public void setSub_tnx_type_code(CodeField sub_tnx_type_code)
	{
		this.sub_tnx_type_code = sub_tnx_type_code;
	}

	/**
	 * @param tenor_type_code
	 *            The tenor_type_code to set.
	 */
	public void setTenor_type_code(CodeField tenor_type_code)
	{
		this.tenor_type_code = tenor_type_code;
	}

	/**
	 * @param tnx_type_code
	 *            The tnx_type_code to set.
	 */
	public void setTnx_type_code(CodeField tnx_type_code)
	{
		this.tnx_type_code = tnx_type_code;
	}

	/**
	 * @param wild_card_ind
	 *            The wild_card_ind to set.
	 */
	public void setWild_card_ind(IntegerField wild_card_ind)
	{
		this.wild_card_ind = wild_card_ind;
	}


	@Override
	public String toString()
	{
		return new StringBuilder("Authorisation: matrix_id: ").append(getMatrix_id()).append(", product_code: ").append(
				getProduct_code()).append(", sub_product_code: ").append(getSub_product_code()).append(
				", tenor_type_code: ").append(getTenor_type_code()).append(", product_type_code: ").append(
				getProduct_type_code()).append(", tnx_type_code: ").append(getTnx_type_code()).append(
				", sub_tnx_type_code").append(getSub_tnx_type_code()).append(", iso_code: ").append(getIso_code())
				.append(", account_no: ").append(getAccount_no()).append(", wildcard: ").append(getWild_card_ind())
				.append(", iso_code: ").append(getIso_code()).append(", lmt_amt: ").append(getLmt_amt()).append(
						", amt_type: ").append(getAmt_type()).append(", sequential: ").append(getSequential())
				.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#hasObjectData()
	 */
	@Override
	protected boolean hasObjectData()
	{
		// Object data is handled for this class. Its rows go to the table named by
		// getObjectDataTableName.
		return true;
	}
}
