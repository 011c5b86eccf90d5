/*
 * Wraps two untyped error payloads, a message one and a header one, and reads them only through
 * reflection. Each payload's getError list is walked, and each entry's getName, getMsgID,
 * getFields and getParams are called. Error names become texts through two properties files. Each
 * file is loaded once into a static field and shared by all instances. getMessage builds a
 * detailed report, while the cash methods give mapped texts, localized lines or raw numbers. Most
 * readers fall back to a default text on failure, but getMessage and getErrorName throw
 * RuntimeException.
 */
package com.oblatro.portal.opics.exceptions;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.treasury.exceptions.TreasuryBusinessException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An instance carries either a plain message or cause, passed to the superclass, or the two
 * payload objects. The payloads are typed as Object, so any class with the expected public getters
 * works. A missing getter shows up as NoSuchMethodException inside each method's catch.
 */
@SuppressWarnings("rawtypes")
public class OpicsBusinessException extends TreasuryBusinessException {

	/** LOG */
	private static final Logger LOG = LoggerFactory.getLogger(OpicsBusinessException.class);

	/**
	 * Used as the miss value of getOpicsCashError and as the failure result of getCashError,
	 * getCashErrors and getOpicsErrorsNumbers. A caller can therefore see this text both for an
	 * unknown error number and for a reflection failure.
	 */
	private static final String DEFAULT_ERROR = "technicalException";

	private static final String ERROR_FIELD_CURRENCY = "CCY";
	private static final String ERROR_FIELD_CTR_CURRENCY = "CTRCCY";

	/** errorsMessage */
	private Object errorsMessage;

	/** errorsHeader */
	private Object errorsHeader;

	/** OPICS system errors */
	private static Properties opicsErrors = null;

	/** OPICS Cash errors */
	private static Properties opicsCashErrors = null;

	/**
	 * Get error message based on error number
	 *
	 * @param idError
	 *            Error id in the properties file
	 * @return The error message
	 * @throws IOException
	 */
	public static String getOpicsCashError(final String idError) throws IOException {
		// For idError "123" the key is "opics.error.123", and an absent key yields DEFAULT_ERROR.
		// A null idError is concatenated as "opics.error.null".
		return getOpicsCashErrors().getProperty("opics.error." + idError, DEFAULT_ERROR);
	}

	/**
	 * Get error message based on error number
	 *
	 * @param idError
	 *            Error id in the properties file
	 * @return The error message
	 * @throws IOException
	 */
	public static String getOpicsError(final String idError) throws IOException {
		// Same key scheme as the cash lookup, but a miss returns "Unknown Error" rather than
		// DEFAULT_ERROR.
		return getOpicsErrors().getProperty("opics.error." + idError, "Unknown Error");
	}

	/**
	 * @return errors properties file
	 * @throws IOException
	 */
	private static synchronized Properties getOpicsCashErrors() throws IOException {
		// Loaded lazily under the class lock. The field is assigned only after a successful load,
		// so if opening or loading throws, a later lookup retries.
		if (opicsCashErrors == null) {
			final Properties props = new Properties();

			// Load OPICS cash errors properties file
			final URL propUrl = PortalResources.getResource("/opics/ws/opicsCashErrors.properties");
			final InputStream in = propUrl.openStream();
			props.load(in);
			in.close();		
			opicsCashErrors = props;
		}
		return opicsCashErrors;
	}

	/**
	 * @return errors properties file
	 * @throws IOException
	 */
	private static synchronized Properties getOpicsErrors() throws IOException {
		// Both loaders are static synchronized, so they share the class monitor; a first load of
		// one file blocks lookups in the other.
		if (opicsErrors == null) {
			final Properties props = new Properties();

			// Load OPICS errors properties file
			final URL propUrl = PortalResources.getResource("/opics/ws/opicsErrors.properties");
			final InputStream in = propUrl.openStream();
			props.load(in);
			in.close();
			opicsErrors = props;
		}
		return opicsErrors;
	}

	/**
	 * Calls super() with no text, so getMessage builds its text from the payloads. Either argument
	 * may be null, and with both null getMessage returns the superclass text.
	 */
	public OpicsBusinessException(final Object errorsMessage, final Object errorsHeader) {
		super();

		this.errorsMessage = errorsMessage;
		this.errorsHeader = errorsHeader;
	}

	/**
	 * The payload fields stay null here, so getCashErrors and getOpicsErrorsNumbers return empty
	 * lists and getLocalizedErrors returns the technical-error text.
	 */
	public OpicsBusinessException(final String errorMessage) {
		super(errorMessage);
	}

	public OpicsBusinessException(final Exception sourceException) {
		super(sourceException);
	}

	/**
	 * Method that return the error details message
	 */
	public String getCashError() {
		try {
			// getErrorName returns null when neither payload has an entry, which turns the lookup
			// key into "opics.error.null". Its RuntimeException is not caught here, since only
			// IOException is handled.
			return OpicsBusinessException.getOpicsCashError(getErrorName());

		} catch (final IOException e) {
			LOG.error(e.getMessage());
		}

		return DEFAULT_ERROR;
	}

	/**
	 * Returns a list with all the cash error messages based on the cash error numbers
	 * 
	 * @return The cash error messages
	 */
	public List<String> getCashErrors() {
		
		final List<String> errorNames = new ArrayList<>();
		
		try {
			// The ternary keeps getMethod off a null payload. getError is then invoked twice, once
			// for the null check and once to fetch the list.
			Method getError = this.errorsMessage != null ? this.errorsMessage.getClass().getMethod("getError") : null;
			if (this.errorsMessage != null && getError.invoke(this.errorsMessage) != null) {
				final List lstErrors = (List) getError.invoke(this.errorsMessage);
				
				for (Object error : lstErrors) {
					final Method getName = error.getClass().getMethod("getName");
					// Each name is cast to String and mapped through the cash file, and an unknown
					// name adds DEFAULT_ERROR. Message [E1] with header [E2, E3] gives three texts
					// in that order.
					errorNames.add(getOpicsCashError((String) getName.invoke(error)));
				}
			}

			getError = this.errorsHeader != null ? this.errorsHeader.getClass().getMethod("getError") : null;
			if (this.errorsHeader != null && getError.invoke(this.errorsHeader) != null) {
				final List lstErrors = (List) getError.invoke(this.errorsHeader);
				
				for (Object error : lstErrors) {
					final Method getName = error.getClass().getMethod("getName");
					errorNames.add(getOpicsCashError((String) getName.invoke(error)));
				}
			}
		} catch (final Exception e) {
			LOG.error(e.getMessage());
			// Any failure drops the partial results. Arrays.asList gives a fixed-size list, so
			// callers cannot add to this result.
			return Arrays.asList(DEFAULT_ERROR);
		}
		
		return errorNames;
	}

	@Override
	public String getLocalizedErrors(String language) {
		// Accumulates one "number: text\n" line per entry, message entries first.
		String result = "";
		
		try {
			Method getError = this.errorsMessage != null ? this.errorsMessage.getClass().getMethod("getError") : null;
			if (this.errorsMessage != null && getError.invoke(this.errorsMessage) != null) {
				final List lstErrors = (List) getError.invoke(this.errorsMessage);
				for (Object error : lstErrors) {
					final Method getName = error.getClass().getMethod("getName");
					// toString is used instead of a String cast, so non-String names are accepted
					// here, unlike in getCashErrors.
					String errorNumber = getName.invoke(error).toString();
					// The localization key comes from the mapped cash text, not the number. If the
					// cash file maps 123 to X, the line is "123: " plus the text for CASH_ERROR_X.
					// For an unknown number the key is CASH_ERROR_technicalException.
					String localizationkey = "CASH_ERROR_" + getOpicsCashError(errorNumber); 
					result += errorNumber+": "+Localization.getGTPString(language, localizationkey)+"\n";
				}
			}
			
			//Manage Header 
			getError = this.errorsHeader != null ? this.errorsHeader.getClass().getMethod("getError") : null;
			if (this.errorsHeader != null && getError.invoke(this.errorsHeader) != null) {
				final List lstErrors = (List) getError.invoke(this.errorsHeader);
				for (Object error : lstErrors) {
					final Method getName = error.getClass().getMethod("getName");
					String errorNumber = getName.invoke(error).toString();
					String localizationkey = "CASH_ERROR_" + getOpicsCashError(errorNumber); 
					result += errorNumber+": "+Localization.getGTPString(language, localizationkey)+"\n";
				}
			}
			
			// An empty result means neither list had an entry, including two present but empty
			// lists.
			if(result.equalsIgnoreCase("")){
				result += Localization.getGTPString(language,Localization.getGTPString(language,"CASH_ERROR_TECHNICALERROR"));
			}
			
			return result;
		}catch (final Exception e) {		
			LOG.error(e.getMessage());
			// Partial lines are discarded, and any failure returns the same fallback as an empty
			// result.
			return Localization.getGTPString(language,Localization.getGTPString(language,"CASH_ERROR_TECHNICALERROR"));
		}
	}
	
	/**
	 * Method that returns the full error message
	 */
	@Override
	public String getMessage() {
		// Create the full error message
		if (this.errorsMessage != null || this.errorsHeader != null) {
			try {
				// Reached only when at least one payload is set. For an entry with MsgID 7 and an
				// unmapped name 123, the line is "Error, MsgId=7, name=123, details = Unknown
				// Error\n". Tab-indented field and param lines follow it.
				Method getError = this.errorsMessage != null ? this.errorsMessage.getClass().getMethod("getError") : null;
				final StringBuilder buff = new StringBuilder();
				if (this.errorsMessage != null && getError.invoke(this.errorsMessage) != null) {
					final List lstErrors = (List) getError.invoke(this.errorsMessage);
					// Written once the list is non-null, so an empty list still leaves this
					// heading with no entries.
					buff.append("Errors Message : \n");
					final Iterator itErrors = lstErrors.iterator();
					while (itErrors.hasNext()) {
						final Object error = itErrors.next();
						final Method getMsgId = error.getClass().getMethod("getMsgID");
						final Method getName = error.getClass().getMethod("getName");
						final Method getParams = error.getClass().getMethod("getParams");
						// All four getters are resolved before anything is appended, so an entry
						// lacking one throws before its line is written.
						final Method getFields = error.getClass().getMethod("getFields");
						buff.append("Error, MsgId=" + getMsgId.invoke(error) + ", name=" + getName.invoke(error)
								+ ", details = " + getOpicsError((String) getName.invoke(error)) + "\n");
						final Object fieldCollectionType = getFields.invoke(error);
						buff.append(this.getMessagesField(fieldCollectionType));
						final Object paramCollectionType = getParams.invoke(error);
						buff.append(this.getMessagesParam(paramCollectionType));
					}
				}

				getError = this.errorsHeader != null ? this.errorsHeader.getClass().getMethod("getError") : null;
				if (this.errorsHeader != null && getError.invoke(this.errorsHeader) != null) {
					buff.append("Errors Header : \n");
					final List lstErrors = (List) getError.invoke(this.errorsHeader);
					final Iterator itErrors = lstErrors.iterator();
					while (itErrors.hasNext()) {
						final Object error = itErrors.next();
						final Method getMsgId = error.getClass().getMethod("getMsgID");
						final Method getName = error.getClass().getMethod("getName");
						final Method getParams = error.getClass().getMethod("getParams");
						final Method getFields = error.getClass().getMethod("getFields");

						buff.append("Error, MsgId=" + getMsgId.invoke(error) + ", name=" + getName.invoke(error)
								+ ", details = " + getOpicsError((String) getName.invoke(error)) + "\n");
						final Object fieldCollectionType = getFields.invoke(error);
						buff.append(this.getMessagesField(fieldCollectionType));
						final Object paramCollectionType = getParams.invoke(error);
						buff.append(this.getMessagesParam(paramCollectionType));
					}
				}

				return buff.toString();
			} catch (final Exception e) {
				LOG.error(e.getMessage());
				// Reflection or file-load failures become this unchecked exception. The original
				// exception is only logged, not attached as the cause.
				throw new RuntimeException("Error with Opics Errors Reflexion");
			}
		}
		// When neither payload is set, the text passed to super is returned, or an empty string
		// if there is none.
		return getMessage(0) != null ? getMessage(0) : new StringBuilder().toString();
	}

	/**
	 * Get the error Opics numbers of the exception.
	 *
	 * @return The list of opics errors.
	 */
	public List<String> getOpicsErrorsNumbers() {
		// Only message-payload entries are collected here, and header entries are not included.
		final ArrayList<String> errorNumbers = new ArrayList<String>();
		try {
			final Method getError = this.errorsMessage != null ? this.errorsMessage.getClass().getMethod("getError") : null;
			if (this.errorsMessage != null && getError.invoke(this.errorsMessage) != null) {
				final List lstErrors = (List) getError.invoke(this.errorsMessage);
				final Iterator itErrors = lstErrors.iterator();
				while (itErrors.hasNext()) {
					final Object error = itErrors.next();
					final Method getMsgId = error.getClass().getMethod("getName");
					// A null name makes toString throw, and the catch then returns
					// [DEFAULT_ERROR].
					errorNumbers.add(getMsgId.invoke(error).toString());
				}
			}
		} catch (final Exception e) {
			LOG.error(e.getMessage());

			return Arrays.asList(DEFAULT_ERROR);
		}

		return errorNumbers;
	}

	/**
	 * @return the Opics error numbers separated by " , "
	 */
	public String getOpicsErrorsToString() {

		// ["123", "456"] gives "123 , 456", because the separator goes only before the second and
		// later items. An empty list gives "", and a failure gives "technicalException".
		final List<String> errors = this.getOpicsErrorsNumbers();

		final StringBuilder buff = new StringBuilder();

		for (final String error : errors) {
			if (buff.length() > 0)
				buff.append(" , ");
			buff.append(error);
		}

		return buff.toString();
	}

	/**
	 * @return the name of the first error, from the message errors or else the header errors
	 */
	private String getErrorName() {
		// Message entries take precedence over header entries. A present but empty message list
		// falls through to the header.
		try {
			Method getError = this.errorsMessage != null ? this.errorsMessage.getClass().getMethod("getError") : null;
			if (this.errorsMessage != null && getError.invoke(this.errorsMessage) != null) {
				final List lstErrors = (List) getError.invoke(this.errorsMessage);
				final Iterator itErrors = lstErrors.iterator();
				if (itErrors.hasNext()) {
					final Object error = itErrors.next();
					final Method getName = error.getClass().getMethod("getName");
					return (String) getName.invoke(error);
				}
			}

			getError = this.errorsHeader != null ? this.errorsHeader.getClass().getMethod("getError") : null;
			if (this.errorsHeader != null && getError.invoke(this.errorsHeader) != null) {
				final List lstErrors = (List) getError.invoke(this.errorsHeader);
				final Iterator itErrors = lstErrors.iterator();
				if (itErrors.hasNext()) {
					final Object error = itErrors.next();
					final Method getName = error.getClass().getMethod("getName");
					return (String) getName.invoke(error);
				}
			}
		} catch (final Exception e) {
			LOG.error(e.getMessage());

			throw new RuntimeException("Error with Opics Errors Reflexion");
		}

		// Reached when neither payload yields a first entry.
		return null;
	}

	/**
	 * @param fieldType
	 * @return
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	private String getMessageField(final Object fieldType)
			throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		final StringBuilder buff = new StringBuilder();
		// Renders "\t Field : name = N, Location = L\n". Each field object needs public getName
		// and getLocation.
		final Method getFieldName = fieldType.getClass().getMethod("getName");
		final Method getFieldLocation = fieldType.getClass().getMethod("getLocation");
		buff.append("\t Field : name = " + getFieldName.invoke(fieldType) + ", ");
		buff.append("Location = " + getFieldLocation.invoke(fieldType) + "\n");
		return buff.toString();
	}

	/**
	 * @param paramType
	 * @return
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	private String getMessageParam(final Object paramType) throws SecurityException, NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		final StringBuilder buff = new StringBuilder();
		// Renders "\t Param : name = N, Value = V\n" from getName and getValue.
		final Method getParamName = paramType.getClass().getMethod("getName");
		final Method getParamValue = paramType.getClass().getMethod("getValue");
		buff.append("\t Param : name = " + getParamName.invoke(paramType) + ", ");
		buff.append("Value = " + getParamValue.invoke(paramType) + "\n");
		return buff.toString();
	}

	/**
	 * @param fieldCollectionType
	 * @return
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	private String getMessagesField(final Object fieldCollectionType) throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		final StringBuilder buff = new StringBuilder();
		// A null collection or a null getField list throws NullPointerException, which getMessage
		// turns into its RuntimeException.
		final Method getField = fieldCollectionType.getClass().getMethod("getField");
		final List listFields = (List) getField.invoke(fieldCollectionType);
		if (listFields.size() > 0) {
			final Iterator it = listFields.iterator();
			while (it.hasNext()) {
				final Object fieldType = it.next();
				buff.append(this.getMessageField(fieldType));
			}
		}

		return buff.toString();
	}

	/**
	 * @param paramCollectionType
	 * @return
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 */
	private String getMessagesParam(final Object paramCollectionType) throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		final StringBuilder buff = new StringBuilder();
		// Same contract as the field list: the collection and its getParam list must be non-null,
		// and an empty list adds nothing.
		final Method getParam = paramCollectionType.getClass().getMethod("getParam");
		final List listParams = (List) getParam.invoke(paramCollectionType);
		if (listParams.size() > 0) {
			final Iterator it = listParams.iterator();
			while (it.hasNext()) {
				final Object paramType = it.next();
				buff.append(this.getMessageParam(paramType));
			}
		}
		return buff.toString();
	}

	/**
	 * @param fieldError
	 * @return true if a message error refers to the given field
	 */
	private boolean hasFieldError(final String fieldError) {
		try {
			// No null guard here, so a null payload or error list ends in RuntimeException, not
			// false.
			final Method getError = this.errorsMessage.getClass().getMethod("getError");
			final List lstErrors = (List) getError.invoke(this.errorsMessage);
			final Iterator itErrors = lstErrors.iterator();
			while (itErrors.hasNext()) {
				final Object error = itErrors.next();
				final Method getFields = error.getClass().getMethod("getFields");
				final Object fieldCollectionType = getFields.invoke(error);
				final Method getField = fieldCollectionType.getClass().getMethod("getField");
				final List listFields = (List) getField.invoke(fieldCollectionType);
				if (listFields.size() > 0) {
					final Iterator it = listFields.iterator();
					while (it.hasNext()) {
						final Object fieldType = it.next();
						final Method getFieldName = fieldType.getClass().getMethod("getName");
						final String fieldName = (String) getFieldName.invoke(fieldType);
						// Exact, case-sensitive match. The first matching field in any message
						// entry returns true, and header entries are never checked.
						if (fieldError.equals(fieldName)) {
							return true;
						}
					}
				}
			}
		} catch (final Exception e) {
			LOG.error(e.getMessage());

			throw new RuntimeException("Error with Opics Errors Reflexion");
		}

		return false;
	}

	/**
	 * @param noError
	 * @return true if a message error has the given name
	 */
	private boolean isError(final String noError) {
		try {
			final Method getError = this.errorsMessage.getClass().getMethod("getError");
			final List lstErrors = (List) getError.invoke(this.errorsMessage);
			final Iterator itErrors = lstErrors.iterator();
			while (itErrors.hasNext()) {
				final Object error = itErrors.next();
				final Method getName = error.getClass().getMethod("getName");
				// equals is called on the returned name, so a null name throws and becomes
				// RuntimeException.
				if (getName.invoke(error).equals(noError)) {
					return true;
				}
			}
		} catch (final Exception e) {
			LOG.error(e.getMessage());
			
			throw new RuntimeException("Error with Opics Errors Reflexion");
		}

		return false;
	}

}
