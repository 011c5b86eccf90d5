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
 * JavaScript processing. The parameters of this handler is the script to apply
 * (<code>script</code>). The event is available in the script in the
 * <code>event</code> variable.
 */
public class JavaScriptProcessor extends AbstractObjectProducer implements
		ObjectConsumer {
	/**
	 * The associated logger.
	 */
	private static final Logger LOG = LoggerFactory
			.getLogger(JavaScriptProcessor.class);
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
				ScriptableObject
						.putProperty(scope, key, Context.javaToJS(this
								.getEnvironment().getEntry(key), scope));
			}
			// The event is set after the environment is copied, so it overrides any environment
			// entry named "event".
			ScriptableObject.putProperty(scope,
					JavaScriptProcessor.EVENT, Context.javaToJS(object,
							scope));

			// Evaluate the script
			final Object resultObject = cx.evaluateString(scope, script,
					"", 1, null);
			if (LOG.isDebugEnabled()) {
				LOG.info(new StringBuilder("The script: ").append(script)
						.append(" returned: ")
						.append(resultObject).toString());
			}

			// The value of the script's last evaluated statement is forwarded instead of the
			// incoming object, so the script decides what the next stage receives.
			fire(resultObject);
		} catch (final Exception e) {
			LOG.error(new StringBuilder(
					"An error occured during the evaluation of the script: ")
					.append(script).append(" on: ").append(object)
					.toString());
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
				JavaScriptProcessor.SCRIPT);
	}
}
