package com.oblatro.portal.common.tools;

/**
 * Holds the name and the content of an uploaded file once it has been read, for instance after
 * the client-side encryption has been removed, so it can be handled like the original upload.
 */
public class FileItemWrapper
{
	private String name;

	private byte[] content;

	/**
	 * @return the file name as sent by the browser
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name the file name as sent by the browser
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the bytes of the file
	 */
	public byte[] getContent()
	{
		return content;
	}

	/**
	 * @param content the bytes of the file
	 */
	public void setContent(byte[] content)
	{
		this.content = content;
	}
}
