package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;

import java.util.Iterator;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Based on a JavaScript script (Rhino), the
 * execution of this script MUST RETURN A BOOLEAN, indicating if the incoming
 * event should be forwarded or not.
 */
public class JavaScriptBasedFilterProcessor extends AbstractObjectProducer
		implements ObjectConsumer {
	/**
	 * The associated logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(JavaScriptBasedFilterProcessor.class);
	/**
	 * The name parameter for the script.
	 */
	private static final String SCRIPT = "script";
	/**
	 * The name of the script variable holding the incoming event.
	 */
	private static final String EVENT = "event";
	/**
	 * The JavaScript script to apply.
	 */
	private String script;

	/**
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#handle(java.lang.Object)
	 */
	@Override
	public void handle(final Object object) throws InterfaceException {
		try {
			// Context.enter binds a Rhino context to the current thread. The Context.exit in
			// finally must pair with it on every path.
			final Context cx = Context.enter();
			final Scriptable scope = cx.initStandardObjects();
			// copy the environment into the script global scope
			Iterator ite = this.getEnvironment().keys();
			while (ite.hasNext()) {
				// Every environment entry becomes a global script variable. A key that is not a
				// String fails here and is rethrown as an InterfaceException.
				String key = (String) ite.next();
				ScriptableObject.putProperty(scope, key, Context.javaToJS(this
						.getEnvironment().getEntry(key), scope));
			}
			// The event is set after the environment is copied, so it overrides any environment
			// entry named "event".
			ScriptableObject.putProperty(scope,
					JavaScriptBasedFilterProcessor.EVENT, Context.javaToJS(
							object, scope));

			// Evaluate the script
			final Object resultObject = cx.evaluateString(scope, script,
					"", 1, null);
			// JavaScript truthiness applies: false, 0, "", null and undefined filter the event
			// out, and any other value lets it through.
			final boolean notFilteredOut = Context.toBoolean(resultObject);
			if (LOG.isDebugEnabled()) {
				LOG.info(new StringBuilder("The script: ").append(script)
						.append(" returned: ").append(notFilteredOut)
						.toString());
			}
			// A filtered-out event is not an error. Nothing is fired and no exception is raised.
			if (notFilteredOut) {
				fire(object);
			} else {
				LOG
						.info(new StringBuilder("The event: ")
								.append(object)
								.append(
										" has been filtered out, the interface branch stops here")
								.toString());
			}

		} catch (final Exception e) {
			LOG.error(new StringBuilder(
					"An error occured during the evaluation of the script: ")
					.append(script).append(" on: ").append(object).toString());
			throw new InterfaceException(e);
		} finally {
			Context.exit();
		}
	}

	/**
	 * @see com.oblatro.portal.interfaces.core.event.ObjectConsumer#init()
	 */
	@Override
	public void init() throws InitializationException {

		this.script = this.getConfiguration().getProperty(
				JavaScriptBasedFilterProcessor.SCRIPT);
	}
}
