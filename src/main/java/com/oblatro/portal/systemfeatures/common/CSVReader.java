package com.oblatro.portal.systemfeatures.common;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.supercsv.exception.SuperCsvException;
import org.supercsv.io.CsvListReader;
import org.supercsv.io.ICsvListReader;
import org.supercsv.prefs.CsvPreference;

/**
 * Reads the rows of an uploaded CSV file (beneficiary or counterparty upload): comma separated
 * values, optionally quoted with double quotes, one record per line. Empty lines are skipped.
 */
public class CSVReader
{
	/**
	 * The content to read.
	 */
	private final Reader reader;

	/**
	 * @param reader the CSV content
	 */
	public CSVReader(final Reader reader)
	{
		this.reader = reader;
	}

	/**
	 * Reads every row of the content, the header row included, and closes the reader. An empty
	 * cell is returned as an empty string, never as null.
	 *
	 * @return one array of cell values per row, in file order
	 * @throws IOException if the content cannot be read or is not valid CSV
	 */
	public List<String[]> readAll() throws IOException
	{
		final List<String[]> rows = new ArrayList<String[]>();
		final ICsvListReader listReader = new CsvListReader(reader, CsvPreference.STANDARD_PREFERENCE);
		try
		{
			List<String> row;
			while ((row = listReader.read()) != null)
			{
				final String[] values = new String[row.size()];
				for (int i = 0; i < values.length; i++)
				{
					final String value = row.get(i);
					values[i] = value == null ? "" : value;
				}
				rows.add(values);
			}
		}
		catch (final SuperCsvException e)
		{
			throw new IOException("Invalid CSV content: " + e.getMessage(), e);
		}
		finally
		{
			listReader.close();
		}
		return rows;
	}
}
