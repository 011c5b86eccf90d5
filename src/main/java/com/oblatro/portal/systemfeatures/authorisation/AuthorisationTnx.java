package com.oblatro.portal.systemfeatures.authorisation;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.systemfeatures.common.AbstractStaticData;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.util.RunData;

/**
 * Maker/checker transaction on an authorisation matrix entry, stored in the GTP_MATRIX_TNX table.
 */
public class AuthorisationTnx extends AbstractStaticData
{
	private static final String AUTHORISATION_LABEL = "Authorisation_Label";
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
	public StringField sub_product_code = new StringField();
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
	 * <code>maker_id</code> field.
	 */
	public IntegerField maker_id = new IntegerField();
	/**
	 * <code>checker_id</code> field.
	 */
	public IntegerField checker_id = new IntegerField();
	/**
	 * <code>tnx_id</code> field.
	 */
	public StringField tnx_id = new StringField();
	/**
	 * <code>maker_dttm</code> field.
	 */
	public DateField maker_dttm = new DateField();
	/**
	 * <code>checker_dttm</code> field.
	 */
	public DateField checker_dttm = new DateField();
	/**
	 * <code>mc_tnx_type_code</code> field.
	 */
	public StringField mc_tnx_type_code = new StringField();
	/**
	 * <code>mc_tnx_stat_code</code> field.
	 */
	public StringField mc_tnx_stat_code = new StringField();
	/**
	 * <code>return_comments</code> field.
	 */
	public StringField return_comments = new StringField();

	/**
	 * Plain Strings rather than field objects. Within this class they are assigned only through
	 * their setters.
	 */
	private String makerUserName;
	private String role_name;
	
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
	public AuthorisationTnx()
	{
		// Initialise all fields to null values
		initAllFields();
	}

	/**
	 * Builds the transaction from XML and copies values into the existing field objects. tnx_id,
	 * maker_id, checker_id, the maker and checker dates, mc_tnx_type_code, mc_tnx_stat_code,
	 * makerUserName and role_name are not copied and stay at their initial values.
	 */
	public AuthorisationTnx(String xmlString, RunData data) throws GTPException
	{
		// this() runs initAllFields first, so every field not copied below starts null.
		this();
		final AuthorisationTnxHandler authorisationMCHandler = new AuthorisationTnxHandler();
		final AuthorisationTnx tmp = authorisationMCHandler.processAuthorisation(xmlString, data);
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
		getAccount_no().setValue(tmp.getAccount_no().getValue());
		// The object data is cloned with cloneForMaster, and the clone is given this instance as
		// its owner. setOwner must follow setObjectData so that it acts on the clone.
		setObjectData(tmp.getObjectData().cloneForMaster());
		getObjectData().setOwner(this);

		// System fields
		getBrch_code().setValue(tmp.getBrch_code().getValue());
		getCompany_id().setValue(tmp.getCompany_id().getValue());
		// Unlike Authorisation, the entity value is copied into this instance's own field object.
		getEntity().setValue(tmp.getEntity().getValue());

		getReturn_comments().setValue(tmp.getReturn_comments().getValue());
		getProduct_type_code().setValue(tmp.getProduct_type_code().getValue());
		getTenor_type_code().setValue(tmp.getTenor_type_code().getValue());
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
		// Always uses the default language. For product "LC" and sub product "X" the text is
		// "<label> : Product Code - LC , Sub Product Code - X".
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
		// Same audit type as Authorisation.
		return "04";
	}

	/**
	 * @return Returns the checker_dttm.
	 */
	public DateField getChecker_dttm()
	{
		return checker_dttm;
	}

	/**
	 * @return Returns the checker_id.
	 */
	public IntegerField getChecker_id()
	{
		return checker_id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#getDatabaseTableName()
	 */
	@Override
	public String getDatabaseTableName()
	{
		return "GTP_MATRIX_TNX";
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
		// Returns only matrix_id, although getKeys lists tnx_id too.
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
		// A composite key, so matrix_id alone need not be unique in this table; rows are told
		// apart by tnx_id as well.
		final List keys = new ArrayList();
		keys.add("matrix_id");
		keys.add("tnx_id");
		return keys;
	}

	/**
	 * @return Returns the lmt_amt.
	 */
	public AmountField getLmt_amt()
	{
		return this.lmt_amt;
	}

	/**
	 * @return Returns the maker_dttm.
	 */
	public DateField getMaker_dttm()
	{
		return maker_dttm;
	}

	/**
	 * @return Returns the maker_id.
	 */
	public IntegerField getMaker_id()
	{
		return maker_id;
	}

	public String getMakerUserName()
	{
		return makerUserName;
	}

	/**
	 * @return Returns the matrix_id.
	 */
	public IdField getMatrix_id()
	{
		return this.matrix_id;
	}

	/**
	 * @return Returns the mc_tnx_stat_code.
	 */
	public StringField getMc_tnx_stat_code()
	{
		return mc_tnx_stat_code;
	}

	/**
	 * @return Returns the mc_tnx_type_code.
	 */
	public StringField getMc_tnx_type_code()
	{
		return mc_tnx_type_code;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.oblatro.portal.systemfeatures.common.AbstractStaticData#getObjectDataTableName()
	 */
	@Override
	public String getObjectDataTableName()
	{
		return "GTP_MATRIX_OBJECTDATA_TNX";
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
	 * @return Returns the return_comments.
	 */
	public StringField getReturn_comments()
	{
		return return_comments;
	}

	public String getRole_name()
	{
		return role_name;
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
	public StringField getSub_product_code()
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
	 * @return Returns the tnx_id.
	 */
	public StringField getTnx_id()
	{
		return tnx_id;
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
		// The same eight fields as in Authorisation.isEmpty. The maker, checker and transaction
		// fields are not considered.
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
		// Only four fields are required. Product, currency, limit amount and type codes may all be
		// null, unlike in Authorisation.isValid.
		return !matrix_id.isNull() && !this.brch_code.isNull() && !this.company_id.isNull()
				&& !wild_card_ind.isNull();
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
	 * @param checker_dttm
	 *            The checker_dttm to set.
	 */
	public void setChecker_dttm(DateField checker_dttm)
	{
		this.checker_dttm = checker_dttm;
	}

	/**
	 * @param checker_id
	 *            The checker_id to set.
	 */
	public void setChecker_id(IntegerField checker_id)
	{
		this.checker_id = checker_id;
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
	 * @param lmt_amt
	 *            The lmt_amt to set.
	 */
	public void setLmt_amt(AmountField lmt_amt)
	{
		this.lmt_amt = lmt_amt;
	}

	/**
	 * @param maker_dttm
	 *            The maker_dttm to set.
	 */
	public void setMaker_dttm(DateField maker_dttm)
	{
		this.maker_dttm = maker_dttm;
	}

	/**
	 * @param maker_id
	 *            The maker_id to set.
	 */
	public void setMaker_id(IntegerField maker_id)
	{
		this.maker_id = maker_id;
	}

	public void setMakerUserName(String makerUserName)
	{
		this.makerUserName = makerUserName;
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
	 * @param mc_tnx_stat_code
	 *            The mc_tnx_stat_code to set.
	 */
	public void setMc_tnx_stat_code(StringField mc_tnx_stat_code)
	{
		this.mc_tnx_stat_code = mc_tnx_stat_code;
	}

	/**
	 * @param mc_tnx_type_code
	 *            The mc_tnx_type_code to set.
	 */
	public void setMc_tnx_type_code(StringField mc_tnx_type_code)
	{
		this.mc_tnx_type_code = mc_tnx_type_code;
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
	 * @param return_comments
	 *            The return_comments to set.
	 */
	public void setReturn_comments(StringField return_comments)
	{
		this.return_comments = return_comments;
	}

	public void setRole_name(String role_name)
	{
		this.role_name = role_name;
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
	public void setSub_product_code(StringField sub_product_code)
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
	 * @param tnx_id
	 *            The tnx_id to set.
	 */
	public void setTnx_id(StringField tnx_id)
	{
		this.tnx_id = tnx_id;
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
		// Leaves out lmt_amt, amt_type, sequential and all maker, checker and transaction fields.
		return new StringBuilder("Authorisation: Matrix_id: ").append(getMatrix_id()).append(", Product_code: ")
				.append(getProduct_code()).append(", Sub_product_code: ").append(getSub_product_code()).append(
						", tenor_type_code: ").append(getTenor_type_code()).append(", product_type_code: ").append(
						getProduct_type_code()).append(", Tnx_type_code: ").append(getTnx_type_code()).append(
						", sub_tnx_type_code").append(getSub_tnx_type_code()).append(", Iso_code: ").append(
						getIso_code()).append(", Account_no: ").append(getAccount_no()).append(", Wildcard: ").append(
						getWild_card_ind()).toString();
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
