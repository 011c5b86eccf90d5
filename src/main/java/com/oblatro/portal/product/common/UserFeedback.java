package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bulk object for one user rating and comment left at a page location, stored outside any product
 * transaction.
 */
public class UserFeedback extends BulkObject
{

	private static final Logger LOG = LoggerFactory.getLogger(UserFeedback.class);

	/**
	 * Date and time when the user rated
	 */
	public DateField feedback_time = new DateField();

	/**
	 * Rating value
	 */
	public IntegerField rating = new IntegerField(1);

	/**
	 * Feedback text
	 */
	public TextField feedback = new TextField();		

	/**
	 * Location on the page where the rating and feedback occured.
	 */
	public StringField location = new StringField(35);
	
	/**
	 * ID of the user who left the feedback.
	 */
	public IntegerField user_id = new IntegerField();
	
	
	/**
	 * Product code
	 */
	public StringField product_code = new StringField(5);	
	
	
	/**
	 * Sub-product code
	 */
	public StringField sub_product_code = new StringField(5);
	
	
	/**
	 * Transaction type code
	 */
	public StringField tnx_type_code = new StringField(2);
		
	
	/**
	 * Constructor
	 */
	public UserFeedback()
	{
		super();
		this.initAllFields();
	}

	/**
	 * @return the date_time
	 */
	public DateField getDate_time()
	{
		return feedback_time;
	}

	/**
	 * @param date_time
	 *            the date_time to set
	 */
	public void setDate_time(DateField date_time)
	{
		this.feedback_time = date_time;
	}

	/**
	 * @return the rating
	 */
	public IntegerField getRating()
	{
		return rating;
	}

	/**
	 * @param rating
	 *            the rating to set
	 */
	public void setRating(IntegerField rating)
	{
		this.rating = rating;
	}

	/**
	 * @return the feedback
	 */
	public TextField getFeedback()
	{
		return feedback;
	}

	/**
	 * @param feedback
	 *            the feedback to set
	 */
	public void setFeedback(TextField feedback)
	{
		this.feedback = feedback;
	}

	/**
	 * @return the location
	 */
	public StringField getLocation()
	{
		return location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(StringField location)
	{
		this.location = location;
	}

	/**
	 * @return the user_id
	 */
	public IntegerField getUser_id()
	{
		return user_id;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(IntegerField user_id)
	{
		this.user_id = user_id;
	}

	/**
	 * @return the product_code
	 */
	public StringField getProduct_code()
	{
		return product_code;
	}

	/**
	 * @param product_code the product_code to set
	 */
	public void setProduct_code(StringField product_code)
	{
		this.product_code = product_code;
	}

	/**
	 * @return the sub_product_code
	 */
	public StringField getSub_product_code()
	{
		return sub_product_code;
	}

	/**
	 * @param sub_product_code the sub_product_code to set
	 */
	public void setSub_product_code(StringField sub_product_code)
	{
		this.sub_product_code = sub_product_code;
	}

	/**
	 * @return the tnx_type_code
	 */
	public StringField getTnx_type_code()
	{
		return tnx_type_code;
	}

	/**
	 * @param tnx_type_code the tnx_type_code to set
	 */
	public void setTnx_type_code(StringField tnx_type_code)
	{
		this.tnx_type_code = tnx_type_code;
	}		
	
	/**
	 * @return the logger
	 */
	public static Logger getLog()
	{
		return LOG;
	}

	@Override
	public String getAuditType()
	{
		// No audit type is given for feedback entries.
		return null;
	}

	@Override
	public List<String> getKeys()
	{
		List<String> keys = new ArrayList<String>();
		// A feedback is identified by its time and location together. Two entries at the same
		// location and time share one key.
		keys.add("feedback_time");
		keys.add("location");		
		return keys;
	}

	@Override
	public boolean isEmpty()
	{	
		// The object is empty unless both time and location are set. This is exactly the opposite
		// of isValid.
		if  ( (!feedback_time.isNull()) && (!location.isNull()) )
		{
			return false;
		}
		return true;
	}

	@Override
	public boolean isValid()
	{
		if (feedback_time.isNull() || location.isNull())
			return false;
		return true;
	}
	
	/**
	 * The keys map is ignored; nothing is loaded from it.
	 */
	@Override
	protected void initialize(Map keys) throws GTPException
	{
	}
	/**
	 * Save the UserFeedback
	 * 
	 * @throws Exception
	 */
	public void save() throws Exception
	{
		// Commits on success. On any failure the transaction is rolled back, and the original
		// exception is rethrown. A failed rollback is only logged, so it never replaces the
		// original error.
		try
		{
			super.saveIntoDB();
			PoolBrokerService.commitTransaction();
		}
		catch (GTPException ge)
		{
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch (Exception ee)
			{
				GTPException.log("Save user feedback Data, Unable to Rollback Transaction", ee);
			}
			throw ge;
		}
		catch(Exception e)
		{
			try
			{
				PoolBrokerService.rollbackTransaction();
			}
			catch(Exception ee)
			{
				GTPException.log("Save user feedback Data, Unable to Rollback Transaction", ee);
			}
			throw e;
		}
	}

	@Override
	public String getDatabaseTableName()
	{
		return "GTP_USER_FEEDBACK";
	}
}
