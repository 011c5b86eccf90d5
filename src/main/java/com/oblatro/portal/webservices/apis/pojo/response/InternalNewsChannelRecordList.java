/*
 * Holds one news channel record as snake_case string fields plus two nested objects, the topics
 * and a default layout. The getters and setters keep the underscores, so the bean property names
 * Jackson derives match the field names, for example getChannel_name gives "channel_name". Setters
 * store their arguments unchanged, and toString prints every field in declaration order.
 */
package com.oblatro.portal.webservices.apis.pojo.response;

/**
 * The InternalNewsChannelRecordList class contains the internal news channel data.
 *
 */
public class InternalNewsChannelRecordList {

	/** The channel name. */
	private String						channel_name;

	/** The company id. */
	private String						company_id;

	/** The topics. */
	private InternalNewsTopics			topics;

	/** The news destination. */
	private String						news_destination;

	/** The description. */
	private String						description;

	/** The channel type. */
	private String						channel_type;

	/** The channel id. */
	private String						channel_id;

	/** The default layout. */
	private InternalNewsDefaultLayoutList	default_layout;

	/** The product code. */
	private String						product_code;

	/**
	 * Jackson strips "get" and lowercases the first letter, turning Channel_name into
	 * "channel_name"; renaming the accessor would rename the JSON property.
	 */
	public String getChannel_name() {
		return channel_name;
	}

	/**
	 * The camelCase parameter is only a local name; the field and its JSON name stay snake_case.
	 */
	public void setChannel_name(final String channelName) {
		channel_name = channelName;
	}

	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(final String companyId) {
		company_id = companyId;
	}

	/**
	 * Nested object with its own fields; null when the record carries no topics.
	 */
	public InternalNewsTopics getTopics() {
		return topics;
	}

	public void setTopics(final InternalNewsTopics topics) {
		this.topics = topics;
	}

	public String getNews_destination() {
		return news_destination;
	}

	public void setNews_destination(final String newsDestination) {
		news_destination = newsDestination;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getChannel_type() {
		return channel_type;
	}

	public void setChannel_type(final String channelType) {
		channel_type = channelType;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(final String channelId) {
		channel_id = channelId;
	}

	/**
	 * The nested layout is a separate InternalNewsDefaultLayoutList, whose toString supplies its
	 * part of this record's text.
	 */
	public InternalNewsDefaultLayoutList getDefault_layout() {
		return default_layout;
	}

	public void setDefault_layout(final InternalNewsDefaultLayoutList defaultLayout) {
		default_layout = defaultLayout;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(final String productCode) {
		product_code = productCode;
	}

	/**
	 * Uses the fixed label "ClassPojo" rather than the class name; StringBuilder.append writes a
	 * null field as the text "null".
	 */
	@Override
	public String toString() {
		final StringBuilder finalInternalNewsChannelRecordList = new StringBuilder();

		finalInternalNewsChannelRecordList.append("ClassPojo [channel_name = ").append(channel_name)
				.append(", company_id = ").append(company_id).append(", topics = ").append(topics)
				.append(", news_destination = ").append(news_destination).append(", description = ").append(description)
				.append(", channel_type = ").append(channel_type).append(", channel_id = ").append(channel_id)
				.append(", default_layout = ").append(default_layout).append(", product_code = ").append(product_code)
				.append("]");

		// Nested topics and default_layout appear inline through their own toString, so the layout
		// shows as a second "ClassPojo [...]" inside this one.
		return finalInternalNewsChannelRecordList.toString();
	}
}
