package com.oblatro.portal.core.project;

import java.util.Enumeration;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class is used to create database tables from an XML file containing information about the database structure.
 */
public class CreateFromXml implements ErrorHandler
{

    /** This class's own logger */
    private static final Logger LOG = LoggerFactory.getLogger(CreateFromXml.class);

    /** Vector containing the individual statements, as strings, run after the tables are created. */
    protected Vector inserts;

    /**
     * Create the database.
     * <p>
     * 
     * @param sql_interface
     *            The database connection.
     * @param project_name
     *            Name of the project.
     */
    public void createDatabases(final SqlInterface sql_interface, final String project_name)
    {
        // Enumerations are created first, then the tables and their metadata, then any
        // organization tables.
        DatabaseEnumerations.createAll(sql_interface);
        Database.createAll(sql_interface);

        // The match is exact and case sensitive; a null project_name throws NullPointerException
        // here.
        final boolean is_jetspeed_project = project_name.equals("JetspeedProject");

        if (is_jetspeed_project)
        {
            Organization.createAll(sql_interface);
        }

        // Inserts run only after every table exists, in Vector order; inserts must be set before
        // this call.
        final Enumeration e = inserts.elements();

        while (e.hasMoreElements())
        {
            final String insert = (String) e.nextElement();

            sql_interface.update(insert);
        }
    }

    /**
     * Drop the database tables, enumerations, etc..
     * <p>
     * 
     * @param sql_interface
     *            The database connection.
     * @param project_name
     *            Name of the project.
     */
    public void dropDatabases(final SqlInterface sql_interface, final String project_name)
    {
        // Drops follow the same order as createDatabases: enumerations, then tables, then
        // organization tables.
        DatabaseEnumerations.dropAll(sql_interface);
        Database.dropAll(sql_interface);

        final boolean is_jetspeed_project = project_name.equals("JetspeedProject");

        if (is_jetspeed_project)
        {
            Organization.dropAll(sql_interface);
        }
    }

    /**
     * Handles an error reported by the Document Builder.
     * <p>
     * 
     * @param saxExp
     *            The sax parse exception that occurred
     */
    @Override
    public void error(final SAXParseException saxExp)
    {
        // The error is only logged, so the parser keeps going and can report further errors.
        LOG.error(new StringBuilder().append(getLocationString(saxExp)).append(": ").append(saxExp.getMessage())
                .toString());
    }

    /**
     * Fail on fatal errors reported by the Document Builder
     * <p>
     * 
     * @param saxExp
     *            The sax parse exception that occurred
     * @exception SAXException
     *                To invoke SAX's error handling mechanizn
     */
    @Override
    public void fatalError(final SAXParseException saxExp) throws SAXException
    {
        LOG.error(new StringBuilder().append(getLocationString(saxExp)).append(": ").append(saxExp.getMessage())
                .toString());

        // Rethrowing stops the parse, so no partially read structure is used.
        throw saxExp;
    }

    /**
     * Gets the name of the file and the line and column number of the file involved in the error.
     * <p>
     * 
     * @param saxExp
     *            Which exception to get the information for
     */
    private String getLocationString(final SAXParseException saxExp)
    {
        // For example, system id "/a/b/schema.xml" at line 12, column 5 gives "schema.xml:12:5".
        final StringBuilder str = new StringBuilder();
        String systemId = saxExp.getSystemId();

        if (systemId != null)
        {
            // keep only the part after the last '/'
            final int index = systemId.lastIndexOf(47);

            if (index != -1)
            {
                systemId = systemId.substring(index + 1);
            }

            str.append(systemId);
        }

        // The separator is always written, so a null system id still gives ":12:5".
        str.append(':');
        str.append(saxExp.getLineNumber());
        str.append(':');
        str.append(saxExp.getColumnNumber());

        return str.toString();
    }

    /**
     * Handles an warning reported by the Document Builder.
     * <p>
     * 
     * @param saxExp
     *            The sax parse exception that occurred
     */
    @Override
    public void warning(final SAXParseException saxExp)
    {
        // Warnings are logged and parsing continues.
        LOG.error(new StringBuilder().append(getLocationString(saxExp)).append(": ").append(saxExp.getMessage())
                .toString());
    }
}
