package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuaranteeText extends BulkObject {

	/**
	 * Generates a new text id from the GTP_GUARANTEE_TEXT_SEQ sequence.
	 * 
	 * @return Integer
	 * @exception com.oblatro.portal.common.tracer.GTPException
	 */
	private static Integer generateId() throws GTPException {

		try {
			return new Integer(Utils.getNextId("GTP_GUARANTEE_TEXT_SEQ"));
		} catch (Exception e) {
			throw new GTPException(null, "Guarantee Text Id Generator", e);
		}
	}
	/**
	 * text_id
	 */
	public IdField text_id = new IdField();

	/**
	 * text of the guarantee text
	 */
	public TextField text = new TextField();
	
	/**
	 * xsl_fo for the guarantee text
	 */
	public TextField xsl_fo = new TextField();

	/**
	 * constructor
	 */
	public GuaranteeText() {
		initAllFields();
	}

	/**
	 * Delete a GuaranteeText
	 * @exception GTPException
	 */
	public void deleteGuaranteeText() throws GTPException {
		super.deletePrevious();
	}

	/**
	 * @param o
	 * @return boolean
	 */
	public boolean equals(Object o) {
		/*
		 * two guarantee texts are equal if they have the same text_id
		 */
		if (o instanceof GuaranteeText) {
			GuaranteeText comparedGuaranteeText = (GuaranteeText) o;
			if (!comparedGuaranteeText.getText_id().isNull() && !getText_id().isNull()
					&& (comparedGuaranteeText.getText_id().getValue().intValue() == getText_id()
					.getValue().intValue())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public String getAuditItem_Id1() {
		if (getText().isNull() == false) {
			int textLength = getText().getValue().length() > 50 ? 50 : getText().getValue().length();
			return getText().getValue().substring(0, textLength);
		}
		return "";
	}

	/**
	 * @return String
	 */
	@Override
	public String getAuditType() {
		return "01";
	}

	/**
	 * @return String
	 */
	public String getDatabaseTableName() {
		return "GTP_GUARANTEE_TEXT";
	}
	

    /**
     * @return List
     */
    public List getKeys() {
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("text_id");
        return arrayOfKeys;
    }

	public TextField getText() {
		return text;
	}

	/**
	 * getter for text_id
	 * 
	 * @return IdField
	 */
	public IdField getText_id() {
		return text_id;
	}

	public TextField getXsl_fo() {
		return xsl_fo;
	}

	/**
	 * @return int
	 */
	public int hashCode() {
		if (getText_id() != null && !getText_id().isNull()) {
			return getText_id().getValue();
		} else {
			return super.hashCode();
		}
	}

	/**
	 * Loads the guarantee text from the DB using the given keys.
	 * 
	 * @param keys
	 * @exception GTPException
	 */
	public final void initialize(Map keys) throws GTPException {
		retrieveFromDB(getReferences(keys));
	}

	/**
	 * @return boolean
	 */
	public boolean isEmpty() {
		if (text_id.isNull() && text.isNull()) {

			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return boolean
	 */
	public boolean isValid() {
		if (!text.isNull()) {

			return true;
		} else {
			return false;
		}
	}
	/**
	 * @exception com.oblatro.portal.common.tracer.GTPException 
	 * */
	public void saveIntoDB() throws GTPException {
		if(this.getText_id().isNull()) {
			this.getText_id().setValue(generateId());
		}

		// call the parent saveIntoDB() method
		super.saveIntoDB();
	}

	/**
	 * setter for text
	 * 
	 * @param newValue
	 */
	public void setText(String newValue) {
		text.setValue(newValue);
	}

	/**
	 * setter for text_id
	 * 
	 * @param newValue
	 */
	public void setText_id(int newValue) {
		text_id.setValue(new Integer(newValue));
	}
	
	/**
	 * setter for xsl_fo
	 * 
	 * @param newValue
	 */
	public void setXsl_fo(String newValue) {
		xsl_fo.setValue(newValue);
	}


}
