package com.oblatro.portal.common.tracer;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.TurbineException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link GTPException} is the base class of all exception inside GTP. New exceptions should subclass this class
 * instead of {@linkplain TurbineException}.
 * 
 * {@link GTPException}s offer both a user message and a technical message. When storing a new exception, both can be
 * provided by using two arrays of keys and arguments. These keys will be localized before the building of a page. This
 * two messages storages are useful when an exception is "thrown" to a subclass in GTP.
 * 
 * For example let's say that the GTPException subclass A throws an Exception B. Let's also assume that the user
 * message of B will always be : "an error occured performing something". The programming of class A could be :
 * 
 * <pre>
 * 
 * try { x : Why not a GTPException here? y : } catch (GTPException e) { e.appendUserMessage(&quot;this is important but
 * unknown&quot;); throw e; } 
 * </pre>
 * 
 * The user will receive the first generic message and this extra specific message.
 * 
 */
public class GTPException extends TurbineException {
	
    private static final Logger LOG = LoggerFactory.getLogger(GTPException.class);

    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    //used to generate a unique Id to track an exception stack
    private final String Id;

    //the nested exception
    private final Throwable nestedException;

    /**
     * Static generation of an unique Id
     * 
     * @return an unique Id
     */
    private static final synchronized String generateId() {
        // Builds four hyphen-separated hex groups: time, local host address, identity hash, random
        // bytes.
        int i;
        byte address[];
        String digit;
        String res = "";
        char sep = '-';

        /*
         * First 8 digits form current time
         */
        String newRes = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFL);

        // Only the low 32 bits of the time are kept and they are not padded. For example,
        // 0x18C12345678 ms gives "12345678".
        res += newRes + sep;

        /*
         * Next 8 digits from the local host address.
         */
        try {
            // Get the local host address
            InetAddress addr = InetAddress.getLocalHost();
            address = addr.getAddress();

            newRes = "";
            // try to convert the IP TO A HEXADECMAL Value
            for (i = 0; i < address.length; i++) {
                byte b = address[i];
                // Groups of 0..15 are padded to two digits. Each byte is masked to 0..255, so
                // (byte)0xC0 gives "c0".
                digit = Integer.toHexString(b & 0xFF);
                if (digit.length() < 2) {
                    digit = "0" + digit;
                }
                newRes += digit;
            }
            res += newRes + sep;
            // On error The last FF signifies that the address is not a valid
            // address
        } catch (UnknownHostException e) {
            log("Exception in generateId", e);
            // This fallback group stands in when the local address cannot be read.
            res += "FFFFFF00" + sep;
        } catch (SecurityException e) {
            log("SecurityException in generateId", e);
            res += "FFFFFF00" + sep;
        }

        /*
         * Next 8 digits from an identity hash code, left padded with zeros
         */
        newRes = "";
        String newRes1 = Integer.toHexString(System.identityHashCode(res) & ~0);

        // An int never gives more than 8 hex digits, so this length is never negative. For
        // example, "1a2b" is padded to "00001a2b".
        char[] zeros = new char[8 - newRes1.length()];
        Arrays.fill(zeros, '0');
        newRes = new String(zeros);
        newRes += newRes1;
        String tmp = newRes;
        res += tmp + sep;

        /*
         * Last 8 digits from a random seed
         */

        SecureRandom secureRandom = new SecureRandom();
        // first generate SecureRandom object
        byte[] bytes = secureRandom.generateSeed(4);

        // generate seed of certain length
        newRes = "";
        for (i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // Adding (byte)128 maps negative bytes into 0..127, so each byte gives at most two
            // digits. For example, -1 becomes 127, which is "7f", and -128 becomes 0, which is
            // "00".
            if (b < 0) {
                b = (byte) ((byte) 128 + b);
            }
            digit = Integer.toHexString(b);
            if (digit.length() < 2) {
                digit = "0" + digit;
            }
            newRes += digit;
        }
        tmp = newRes;
        res += tmp;

        return res;
    }

    /**
     * Static method used to log the exception stack in the applicative logs.
     * 
     * @param message
     * @param exception
     */
    public static void log(String message, Exception exception) {
    	LOG.error(message, exception);
    }

    /**
     * This method takes a Throwable as argument and returns a String
     * containing the stack trace for this Throwable. If the Throwable is a
     * TurbineSecurityException then no stack trace is provided for this
     * exception.
     */
    public static final String getStackTrace(Throwable exception) {
        // The Throwable constructor only calls this with a non-null cause.
        if (exception == null) {
            throw new NullPointerException("Null nested exception.");
        }

        // We currently do not need stack trace for TurbineSecurityExceptions
        if (exception instanceof TurbineSecurityException) {
            return "No stack trace for TurbineSecurityExceptions.";
        }

        // Stack Trace contents
        StringWriter tmpWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(tmpWriter));
        return tmpWriter.toString();
    }

    // We use two lists to manage the additional user messages. A list of key
    // (one for each message) and a list of Object[] (one for each argument of
    // the message associated with the key)
    /**
     * The user message arguments
     */
    private final List userMessageArgs;

    /**
     * The user message keys
     */
    private final List userMessageKeys;

    /**
     * Constructor for GTPException
     * 
     * @param data
     *            The RunData of the current operation.
     */
    public GTPException(RunData data) {
        // No message and no cause, but the stack is still logged.
        this(data, null, null, true);
    }

    /**
     * This constructor is in case you just want to throw an exception and log
     * the exception stack. This constructor should be used when the user does
     * not want to show any message to the Presentation layer
     * 
     * @param exception
     *            The Exception that is thrown when this happens.
     */
    public GTPException(Exception exception) {
        // The cause is kept as nestedException, so its user messages are added by
        // getUserMessagesString.
        this(null, null, exception, true);
    }

    /**
     * Constructor for GTPException
     * 
     * @param data
     *            The RunData of the current operation.
     * @param message
     *            This gets logged together with the Parameters.
     */
    public GTPException(RunData data, String message) {
        this(data, message, null, true);
    }

    /**
     * Constructor for GTPException
     * 
     * @param data
     *            The RunData of the current operation.
     * @param message
     *            This gets logged together with the Parameters.
     * @param exception
     *            The Exception that is thrown when this happens.
     * @param isLogged
     *            whether the message and stack trace are logged
     */
    public GTPException(RunData data, String message, Exception exception, boolean isLogged) {
        // A null message becomes "". For example, "Save Audit Item" with an IOException("x") gives
        // "Save Audit Item (java.io.IOException: x)".
        super((message == null ? "" : message) + (exception == null ? "" : " (" + exception.toString() + ")"));

        this.userMessageKeys = new ArrayList(2);
        this.userMessageArgs = new ArrayList(2);
        this.nestedException = exception;
        // The Id must be set before the log below, which prints getId().
        this.Id = generateId();

        // No failure in auditing, logging or profiler release escapes the constructor; it is
        // logged with the message instead.
        try {
            if (data != null) {
                // perform an optimized audit here
                com.oblatro.portal.common.services.Audit.audit(data, "E");
            }

            // the stack messages are only logged when requested
            if (isLogged) {
                StringBuilder outputMessage = new StringBuilder();
                outputMessage.append("Id is ").append(getId());
                // A null message is printed here as "null".
                outputMessage.append(", message is :").append(message).append('\n');

                if (data != null) {
                    outputMessage.append("Context: screen: ").append(data.getScreen()).append(", action is: ").append(
                            data.getAction()).append(".\n");
                }

                // This is the stack of this exception; a cause passed through the Throwable
                // constructor is already inside the message.
                outputMessage.append("\n\tStack trace is:\n").append(getStackTrace(this));
                LOG.error(outputMessage.toString());
            }

            // Protecting the path from an incorrectly closed Profiler. Because Profiler uses lots of contextual
            // informations, it can be cumbersome to properly adjust sections. in order to avoid a wrong stat it is
            // possible to "reset" the Profiler to something sane. This is commonly used when an exception occured
            // during action or screen for example
            try {
                // Resets the profiler after a failure so later timings are not attributed to
                // sections left open.
                final Profiler profiler = Profiler.inst();
                profiler.release();
            } catch (Exception e) {
                LOG.error("Unable to release Profiler entries.");
            }
        } catch (Exception ex) {
            LOG.error(message, ex);
        }
    }
    
    /**
     * @param message
     */
    public GTPException(String message) {
        // The casts select the Throwable constructor, which logs with no cause.
        this((RunData) null, message, (Throwable) null);
    }

	/**
     * @param message
     * @param isLogged
     */
    public GTPException(String message, boolean isLogged) {
        // With isLogged false the stack is not written; a non-null RunData would still be audited,
        // but here it is always null.
        this((RunData) null, message,null, isLogged);
    }

    /**
     * @param message
     * @param exception
     */
    public GTPException(String message, Exception exception) {
        // This resolves to the Throwable constructor, so the cause is flattened into the message.
        this((RunData) null, message, exception);
    }

    /**
     * Constructor for GTPException
     * 
     * @param runData
     *            The RunData of the current operation.
     * @param message
     *            This gets logged together with the Parameters.
     * @param exception
     *            The Exception that is thrown when this happens.
     */
    public GTPException(RunData runData, String message, Throwable exception) {
        // The cause is replaced by a new Exception carrying its toString and full stack. A
        // GTPException passed here is not kept as nestedException, so its user messages are not
        // merged.
        this(runData, message, exception == null ? null : new Exception(exception.toString()
                + getStackTrace(exception)),true);

    }

    /**
     * This method appends a new message without arguments to the user message stack
     * 
     * @param userMessageKey
     *            the key that should be looked up in the resources
     */
    public void appendUserMessage(String userMessageKey) {
        // Keys and arguments stay in step: one argument entry per key, null when there are none.
        getUserMessageKeys().add(userMessageKey);
        getUserMessagesArgs().add(null);
    }

    /**
     * This method appends a new message to the user message stack
     * 
     * @param userMessageKey
     *            the key that should be looked up in the resources
     * @param args
     *            the argument used in the pattern
     */
    public void appendUserMessage(String userMessageKey, Object[] args) {
        getUserMessageKeys().add(userMessageKey);
        // args may be any Object[] or null; getUserMessagesString casts each entry to Object[].
        getUserMessagesArgs().add(args);
    }

    /**
     * Gets the Id attribute of the GTPException object
     * 
     * @return id of the exception
     */
    public String getId() {
        return Id;
    }

    public ElementContainer toECS(String language, String userMessageKey) {
        // Same as the three-argument form with no pattern arguments.
        return toECS(language, userMessageKey, null);
    }

    /**
     * This method should be used when you want to throw an exception for User
     * Message and log the exception stack. It returns an ECS object which
     * should be displayed in ServiceScreen
     * 
     * @param language
     * @param userMessageKey
     * @return the ECS element holding the error message
     */
    public ElementContainer toECS(String language, String userMessageKey, Object[] args) {
    	
        String start = "<br>";
        String end = "";
        List userMessages;
        String userMessage = Localization.getGTPString(language, "ERROR_MSG_HEADER") + start;
        // The header and the main message are separated by a line break.
        userMessage += Localization.getFormattedString(language, userMessageKey, args);

        //	Create the table that will contain the complete error message
        Table topTable = new Table().setCellPadding("0").setCellSpacing("0").setBorder("0").setWidth("100%");

        // Create a sub level table that will contain the main message
        // and the error number if necessary
        Table listTable = new Table().setBgColor("#ffffffff").setCellPadding("3").setCellSpacing("1").setBorder("0")
                .setWidth("100%");

        // Add the message to the table
        listTable.addElement(new TR().addElement(new TD().addElement(new Font().addElement(
                userMessage + end))));

        // The Id row is added only when the display flag is on.
        String argsIdMessage[] = new String[1];
        argsIdMessage[0] = getId();
        //if we want to display the error number for the technical exception
        if (DefaultResourceProvider.DISPLAY_ERRORNUMBER_FOR_TECHNICAL_EXCEPTION) {
	        listTable.addElement(new TR().addElement(new TD().addElement(new Font().addElement(
	                Localization.getFormattedString(language, "ERROR_MSG_NUMBER",
	                        argsIdMessage)).setClass("ERROR_FONT"))));
        }

        // The extra-information rows, including messages from a nested GTPException, appear only
        // if this exception has at least one key of its own.
        if (!getUserMessageKeys().isEmpty()) {
            // Add add information
            listTable.addElement(new TR().addElement(new TD().addElement(new Font()
                    .addElement(Localization.getGTPString(language, "ERROR_MSG_ADD_INFO")))));
            // This function returns the formatted string for all the keys
            userMessages = getUserMessagesString(language);
            // Loop if there are many string to display
            Iterator ite = userMessages.iterator();
            while (ite.hasNext()) {
                String usrMsg = (String) ite.next();
                listTable.addElement(new TR().addElement(new TD().addElement(new Font()
                        .addElement(usrMsg))));
            }
        }

        topTable.addElement(new TBody().addElement(new TR().addElement(new TD()
                .addElement(listTable))));

        // wrap the table in a paragraph
        return new ElementContainer(new P().addElement(topTable));
    }

    /**
     * This method gives access to all the keys associated with the user
     * message. It should be used very carefully since the messages have to be
     * formatted and localized.
     * 
     * @return a list of user messages
     */
    protected final List getUserMessageKeys() {
        return userMessageKeys;
    }

    /**
     * This method give access to all the arguments associated with the user
     * message keys
     * 
     * @return a list of arguments
     */
    protected final List getUserMessagesArgs() {
        return userMessageArgs;
    }

    /**
     * This method returns a string formatted with localized messages.
     * 
     * @param language
     *            the language used to format the string
     * @return the string with the complete user message
     * 
     */
    protected List getUserMessagesString(String language) {
        List messages = new ArrayList();

        // format every message
        for (int i = 0; i < userMessageKeys.size(); i++) {
            String key = (String) userMessageKeys.get(i);
            // Every entry is an Object[] or null.
            Object[] args = (Object[]) userMessageArgs.get(i);
            messages.add(Localization.getFormattedString(language, key, args));
        }

        // add message of nested exceptions
        if (nestedException instanceof GTPException) {
            List nestedMessages = ((GTPException) nestedException).getUserMessagesString(language);
            messages.addAll(nestedMessages);
        }

        return messages;
    }
}
