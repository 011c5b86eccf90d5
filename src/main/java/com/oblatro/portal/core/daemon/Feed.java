package com.oblatro.portal.core.daemon;

/**
 * A content feed read by the FeedDaemon: its name, its description and the URL of its
 * document.
 *
 */
public class Feed
{
	private final String name;

	private final String description;

	private final String url;

	public Feed( String name, String description, String url )
	{
		this.name = name;
		this.description = description;
		this.url = url;
	}

	/**
	 * @return the name of the feed
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return the description of the feed
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * @return the URL of the feed document
	 */
	public String getURL()
	{
		return url;
	}
}
