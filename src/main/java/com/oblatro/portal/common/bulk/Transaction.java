package com.oblatro.portal.common.bulk;

import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;

/**
 * A bulk object that is a maker/checker transaction on static data: it carries the transaction
 * type and status codes and the dates of its maker and checker steps.
 */
public interface Transaction {

	/**
	 * @return the transaction status code field (for example "01" draft, "02" pending checker)
	 */
	public StringField getTnx_stat_code();

	/**
	 * @return the transaction type code field
	 */
	public StringField getTnx_type_code();

	/**
	 * @return the date and time of the maker step
	 */
	public DateField getMaker_dttm();

	/**
	 * @return the date and time of the checker step
	 */
	public DateField getChecker_dttm();

	/**
	 * @return the transaction id field
	 */
	public StringField getTnx_id();

	/**
	 * @return the id of the maker user
	 */
	public IntegerField getMaker_id();

	/**
	 * @return the login of the maker user, when known
	 */
	public String getMakerUserName();

	/**
	 * @return the id of the checker user
	 */
	public IntegerField getChecker_id();

	/**
	 * @return the comments given when the transaction is returned to the maker
	 */
	public StringField getReturn_comments();

	public void setTnx_id(StringField tnx_id);

	public void setTnx_type_code(StringField tnx_type_code);

	public void setTnx_stat_code(StringField tnx_stat_code);

	public void setMaker_id(IntegerField maker_id);

	public void setMaker_dttm(DateField maker_dttm);

	public void setChecker_id(IntegerField checker_id);

	public void setChecker_dttm(DateField checker_dttm);

	public void setReturn_comments(StringField return_comments);
}
