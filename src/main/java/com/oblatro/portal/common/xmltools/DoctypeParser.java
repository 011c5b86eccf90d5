package com.oblatro.portal.common.xmltools;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple Doctype parser.
 */
public class DoctypeParser
{
    private static final Logger LOG = LoggerFactory.getLogger(DoctypeParser.class);

    /**
     * Values above 1 turn on the state-transition and token log lines.
     */
    protected final int debug;

    private Doctype doctype;

    private String  errMsg;

    /**
     * State values are only compared for equality; their numbers carry no ordering.
     */
    private static final int STATE_Doctype    = 100;

    private static final int STATE_NAME       = 110;

    private static final int STATE_EXTID      = 101;

    private static final int STATE_PUB_LIT    = 112;

    private static final int STATE_SYS_LIT    = 115;

    private static final int STATE_INT_SUBSET = 105;

    private static final int STATE_EXIT       = 120;

    private static final int STATE_ERROR      = 102;

    /*
     * Creates new DoctypeParser object.
     */
    public DoctypeParser()
    {
        this(0);
    }

    /*
     * Creates new DoctypeParser object.
     */
    public DoctypeParser(int debugLevel)
    {
        debug = debugLevel;
    }

    /**
     * Gets the parsed Doctype bean
     * 
     * @return Doctype bean
     */
    public final Doctype getDoctype()
    {
        return doctype;
    }

    /**
     * Gets an error message.
     * 
     * @return the error message, or null
     */
    public String getErrorMessage()
    {
        return errMsg;
    }

    /**
     * Logging method.
     * 
     * @param ch
     */
    public void log(int ch)
    {
        LOG.info("{}", (char) ch);
    }

    /**
     * Logging method.
     * 
     * @param string
     */
    public void log(String string)
    {
        LOG.info(string);
    }

    /**
     * Parses the InputStream for a Doctype Declaration. If the end of the stream is reached, then an error is reported.
     * 
     * @param input
     *            InputStream
     * @throws IOException
     *             any IOException thrown by the stream
     */
    public void parse(InputStream input) throws IOException
    {
        parse(input, null);
    }

    /**
     * Parses the InputStream for a Doctype Declaration. If the end of the stream is reached, then an error is reported.
     * 
     * @param input
     *            InputStream
     * @param buffer
     *            used to store bytes read during the read, or null
     * @throws IOException
     */
    public void parse(InputStream input, StringBuilder buffer) throws IOException
    {
        boolean whitespace = false, inQuote = false, isSingleQuote = false, inSubset = false;
        errMsg = null;

        // Parsing starts in STATE_Doctype, which discards every character up to the first
        // whitespace, so a leading keyword such as DOCTYPE is never recorded.
        int state = STATE_Doctype;
        int ch;
        char aChar;

        StringBuilder nameBuf = new StringBuilder();
        StringBuilder extidBuf = new StringBuilder(6);
        StringBuilder syslitBuf = new StringBuilder();
        StringBuilder publitBuf = new StringBuilder();
        StringBuilder subsetBuf = new StringBuilder();

        // Feed the state table.
        while (state != STATE_EXIT && state != STATE_ERROR)
        {
            // Get character to process.
            ch = input.read();
            aChar = (char) ch;
            // At end of stream the state becomes STATE_ERROR, no switch case matches, and the loop
            // ends with errMsg set.
            if (ch == -1)
            {
                errMsg = "Doctype decl parser reached end of stream";
                state = STATE_ERROR;
            }

            // The buffer gets every character read, including whitespace that is skipped below.
            if (buffer != null && ch != -1)
                buffer.append(aChar);
            // After a token ends, this flag skips the whole run of following whitespace, so
            // "SYSTEM   'x'" behaves like "SYSTEM 'x'".
            if (whitespace)
            {
                if (isWhitespace(aChar))
                    continue;
                whitespace = false;
            }

            // Actually process character and add to the Doctype Decl data if necessary.
            switch (state)
            {
                case STATE_Doctype:
                    if (isWhitespace(aChar))
                    {
                        if (debug > 1)
                            log("Switched from STATE_Doctype to STATE_NAME");
                        whitespace = true;
                        state = STATE_NAME;
                    }
                    break;

                // The root name is every non-whitespace character up to the next whitespace.
                case STATE_NAME:
                    if (isWhitespace(aChar))
                    {
                        if (debug > 1)
                            log("Switched from STATE_NAME to STATE_EXTID");
                        whitespace = true;
                        state = STATE_EXTID;
                    }
                    else
                    {
                        nameBuf.append(aChar);
                    }
                    break;

                case STATE_EXTID:
                    if (isWhitespace(aChar))
                    {
                        whitespace = true;
                        String extid = extidBuf.toString();
                        if (debug > 1)
                            log("We have accumulated extid " + extid);

                        // The match is exact and case-sensitive; "public" or "System" ends in
                        // STATE_ERROR.
                        if (extid.equals("PUBLIC"))
                        {
                            if (debug > 1)
                                log("Switched from STATE_EXTID to STATE_PUB_LIT");
                            state = STATE_PUB_LIT;
                        }
                        else if (extid.equals("SYSTEM"))
                        {
                            if (debug > 1)
                                log("Switched from STATE_EXTID to STATE_SYS_LIT");
                            state = STATE_SYS_LIT;
                        }
                        else
                        {
                            errMsg = "Doctype decl parser read unknown external ID string " + extid
                                    + ". Should be SYSTEM or PUBLIC";
                            state = STATE_ERROR;
                        }
                    }
                    else
                    {
                        extidBuf.append(aChar);
                    }
                    break;

                case STATE_PUB_LIT:
                    if (aChar == '"' && !inQuote)
                    {
                        if (debug > 1)
                            log("Entering \"");
                        inQuote = true;
                        isSingleQuote = false;
                    }
                    else if (aChar == '\'' && !inQuote)
                    {
                        if (debug > 1)
                            log("Entering '");
                        inQuote = true;
                        isSingleQuote = true;
                    }
                    // If we are inside quotes and we encounter a matching quote, then we leave the quote state.
                    else if ((aChar == '"' && inQuote && !isSingleQuote)
                            || (aChar == '\'' && inQuote && isSingleQuote))
                    {
                        if (debug > 1)
                            log("Leaving " + aChar);
                        inQuote = false;

                        whitespace = true; // Need to hit whitespace before next state
                        if (debug > 1)
                            log("Switched from STATE_PUB_LIT to STATE_SYS_LIT");
                        // After a public literal, this parser always expects a system literal
                        // next.
                        state = STATE_SYS_LIT;
                    }
                    else
                    // Else we record the character
                    {
                        publitBuf.append(aChar);
                    }
                    break;

                case STATE_SYS_LIT:
                    if (aChar == '"' && !inQuote)
                    {
                        if (debug > 1)
                            log("Entering \"");
                        inQuote = true;
                        isSingleQuote = false;
                    }
                    else if (aChar == '\'' && !inQuote)
                    {
                        if (debug > 1)
                            log("Entering '");
                        inQuote = true;
                        isSingleQuote = true;
                    }
                    // If we are inside quotes and we encounter a matching quote, then we leave the quote state.
                    else if ((aChar == '"' && inQuote && !isSingleQuote)
                            || (aChar == '\'' && inQuote && isSingleQuote))
                    {
                        if (debug > 1)
                            log("Leaving " + aChar);
                        inQuote = false;

                        whitespace = true; // Need to hit whitespace before next state
                        if (debug > 1)
                            log("Switched from STATE_SYS_LIT to STATE_INT_SUBSET");
                        state = STATE_INT_SUBSET;
                    }
                    else
                    // Else just record the character
                    {
                        syslitBuf.append(aChar);
                    }
                    break;

                case STATE_INT_SUBSET:
                    // Outside brackets only '[' and '>' matter; other characters between the
                    // system literal and '>' are dropped.
                    if (!inSubset)
                    {
                        if (aChar == '[')
                        {
                            inSubset = true;
                        }
                        else if (aChar == '>')
                        {
                            state = STATE_EXIT;
                            if (debug > 1)
                                log("Switched from STATE_INT_SUBSET to STATE_EXIT");
                        }
                    }

                    // Within an internal subset, keep recording tokens until we hit the ']' character.
                    else
                    {
                        // The first ']' ends the subset, and a '>' inside brackets is recorded
                        // rather than ending the parse.
                        if (aChar == ']')
                        {
                            if (debug > 1)
                                log("Leaving ]");
                            inSubset = false;
                        }
                        else
                        {
                            subsetBuf.append(aChar);
                        }
                    }
                    break;
            }
        }

        // Commit the Doctype bean.
        // Empty literals without quotes are possible, so just check for length > 0.
        String pubId = publitBuf.toString();
        // The bean is built even after STATE_ERROR, from whatever was gathered, so callers should
        // check getErrorMessage().
        String intSubset = subsetBuf.toString();

        // An empty public id or subset becomes null, but an empty system literal stays as "".
        boolean noPubId = pubId.length() == 0;
        boolean noIntSubset = intSubset.length() == 0;

        doctype = new DoctypeImpl(nameBuf.toString(), noPubId ? null : pubId, syslitBuf.toString(), noIntSubset ? null
                : intSubset);
    }

    private final boolean isWhitespace(char aChar)
    {
        // Fast exit for any character above space; only space, LF, TAB and CR count as whitespace.
        if (aChar > ' ')
            return false;
        if (aChar == ' ' || aChar == '\n' || aChar == '\t' || aChar == '\r')
        {
            return true;
        }
        return false;
    }
}
