package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.BufferedReader;
import java.io.Reader;

/**
 *  Template Parser Class.
 *  The methods <code>parse</code> translate the initial text.
 */
public class TextParserImpl extends AbstractTextParser {
 
	private static final int BUFFER_SIZE = 8*1024 ;

	/**
	 * 
	 * @param r
	 * @return The translation of the initial stream or reader for the content.
	 * @throws com.oblatro.portal.common.tracer.GTPException
	 */
	@Override
	public String parse(Reader r) throws GTPException {
		// Event codes passed to fire: 1 document start, 2 document end, 3 start element, 4 end
		// element, 5 character, 6 skipped character.
		BufferedReader reader = new BufferedReader(r);
		// start document
		fire(1, ' ');

		int read = 0;
		int total = 0;
		char[] cbuf = new char[BUFFER_SIZE];
		try {
			// buffer reading
			do {
				// new buffer ?
				if (read != -1 && read != 0) {
					// The array keeps BUFFER_SIZE free slots past total for the next read. After
					// reading 100 chars it becomes 8292 long.
					char[] temp = new char[total + BUFFER_SIZE];
					System.arraycopy(cbuf, 0, temp, 0, total);
					cbuf = temp;
				}
				read = reader.read(cbuf, total, BUFFER_SIZE);
				if (read > 0) {
					total += read;
				}
			} while (read != -1);

			// Parse
			for (int i = 0, j = cbuf.length; i < j; i++) {
				if (i >= total)
					break;
				int event = computeEvent(cbuf, i);
				fire(event, cbuf[i]);
				if ( event == 3 ){
					// Skips the rest of the element string. The loop increment adds the final
					// step.
					i = i + handler.startElement.length() - 1;
				} else if ( event == 4){
					i = i + handler.endElement.length() - 1;
				} 
			}

			// end document
			fire(2, ' ');
			reader.close();
		} catch (Exception ex) {
			throw new GTPException("Unable to parse.", ex);
		}
		return handler.getResult().toString();
	}

	/**
	 * 
	 * @param string
	 * @return The translation of the initial string.
	 */
	@Override
	public  String parse(String string)  {
		//Parse
		char [] cbuf=string.toCharArray();
		// start document
		fire(1, ' ');
		for (int i = 0, j = cbuf.length; i < j; i++) {
			int event = computeEvent(cbuf, i);
			fire( event, cbuf[i]);
			if ( event == 3 ){
				i = i + handler.startElement.length() - 1;
			} else if ( event == 4){
				i = i + handler.endElement.length() - 1;
			} 
		}			
		// end document
		fire(2, ' ');
		return handler.getResult().toString();
	}

	
	/**
	 * Event at the offset: 3 start element, 4 end element, 6 skipped character, 5 character.
	 */
	private int computeEvent(char[] cbuf, int i) {
		int offsetLenght = cbuf.length - i;
		String tmpStartElement = null;
		String tmpEndElement = null;
		char aChar = cbuf[i];
		int event ;
		if ( offsetLenght >= handler.startElement.length()){
			tmpStartElement = new String(cbuf, i, handler.startElement.length());
		}
		if ( offsetLenght >= handler.endElement.length()){
			tmpEndElement = new String(cbuf, i, handler.endElement.length());
		}
		// Start element is tested first, so it wins if both match at one offset. A remainder
		// shorter than the element leaves the temp string null, so it never matches.
		if ( handler.startElement.equals(tmpStartElement)){
			event = 3;
		} else if ( handler.endElement.equals(tmpEndElement)){
			event = 4;
		} else if(handler.isSkippedCharacters(aChar)){
			event = 6;
		} else {
			event = 5;
		}
		return event;
	}
}
