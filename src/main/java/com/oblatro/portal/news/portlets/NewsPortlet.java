/*
 * Handles the news administration actions for channels and news items, one public method per
 * action, each taking the request RunData. Each method reads its ids or XML from request
 * parameters, loads or builds a NewsChannelFile or NewsFile, and either persists it or renders a
 * maintenance form. Save and delete return a localized GTPMessage. Form builders serialize the
 * record to XML with an extra presentation field (layouts or topics) and run it through
 * XSLTService with a stylesheet and a parameter table. Every success path calls
 * Audit.updateContext, and most failures come back as a GTPException rendered to ECS under a
 * message key.
 */
package com.oblatro.portal.news.portlets;

import com.oblatro.portal.admin.news.common.NewsChannelFile;
import com.oblatro.portal.admin.news.common.NewsFile;
import com.oblatro.portal.admin.news.common.NewsTopic;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;

/**
 * This class is the database action portlet for news.
 *
 */
public class NewsPortlet extends ActionPortlet
{
	/**
	 * The layout XML is stored as a presentation field under this string, which serves as both the
	 * field name and its key.
	 */
	private static final String LAYOUTS = "layouts";
	/**
	 * Message key used for failures in the initiate, modify and save handlers, except business
	 * validation errors in saveChannelItem.
	 */
	private static final String ERROR_MSG_GLOGAL_FORM = "ERROR_MSG_GLOGAL_FORM";

	/**
	 * This method deletes a news channel
	 * @param data request RunData
	 * @return ElementContainer result
	 */
	public ElementContainer deleteChannelItem(RunData data)
	{
		final String language = ((GTPUser)data.getUser()).getLanguage();
		// Here featureid carries the channel id; a missing or non-numeric value makes parseInt
		// throw inside the try, so it is reported as a delete failure.
		final String channelId = data.getParameters().getString("featureid");  
		final NewsChannelFile channel = new NewsChannelFile();
		try
		{
			// The channel is loaded before deleting, so the delete acts on a populated record and
			// the audit receives the loaded channel.
			channel.retrieveChannelFile(Integer.parseInt(channelId));
			channel.deleteChannelItem();
			// The audit runs only after a successful delete; any exception above skips it and
			// returns the error element instead.
			Audit.updateContext(data, channel.getNewsChannel());
		}
		catch (final Exception gtpException)
		{
			return new GTPException(data, "Delete channel", gtpException).toECS(
					language, "ERROR_MSG_CHANNEL_DELETE");
		}
		return new GTPMessage(language, "ACTION_DELETE_CHANNEL_SUCCESSFUL", null);
	}

	/**
	 * This method delete a news item.
	 * @param data request RunData
	 * @return ElementContainer result
	 */
	public ElementContainer deleteNewsItem(RunData data)
	{
		final String language = ((GTPUser)data.getUser()).getLanguage();
		// Here featureid is the news item id, which is wrapped in an IdField for the lookup.
		final String itemId = data.getParameters().getString("featureid");
		final NewsFile item = new NewsFile();
		try
		{
			item.retrieveNewsFile(new IdField(Integer.parseInt(itemId)));
			item.deleteNewsItem();
			// The item's topic, not the item itself, is passed to the audit.
			Audit.updateContext(data, item.getNewsTopic());

		}
		catch (final Exception gtpException)
		{
			return new GTPException(data, "Delete news", gtpException).toECS(language,
					"ERROR_MSG_NEWS_DELETE");
		}
		return new GTPMessage(language, "ACTION_DELETE_NEWS_SUCCESSFUL", null);
	}

	/**
	 * This method initiates the display of the new channel screen
	 * @param data request RunData
	 * @return ElementContainer result
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer initiateChannelItem(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		// The channel type is taken from the request; it is stored on the new channel and also
		// passed to the stylesheet.
		final String channelType = data.getParameters().getString("channeltype"); 
		try
		{
			final NewsChannelFile channelFile = new NewsChannelFile();
			// Type and company are set after defaulting, so the defaults cannot replace them.
			channelFile.defaultValues();
			channelFile.getNewsChannel().getChannel_type()
						.setValue(channelType);
			channelFile.getNewsChannel().getCompany_id()
			.setValue(Integer.valueOf(user.getCompanyId()));
			// Layout choices come from parameter set P254 for the user's company and branch 00001;
			// each entry is serialized as a layout element and concatenated.
			ParameterKey keys = new ParameterKey();
			keys.setParm_id("P254");
			keys.setBrch_code("00001");
			keys.setCompany_id(user.getCompanyId());
			final List<ParameterData> layoutslist = ParameterData.retrieveAllParameterSet(keys);
			final StringBuilder xmlStr = new StringBuilder();
			for (Iterator<ParameterData> it = layoutslist.iterator(); it.hasNext();)
			{
				final ParameterData layout = it.next();
				xmlStr.append(layout.toXML(language, false, false, "layout"));
			}	
			// The concatenated layouts travel inside the channel XML as an xml_text presentation
			// field, so the stylesheet can read them with the channel data; with no parameters the
			// field holds an empty string.
			final XMLTextField field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			field.setValue(xmlStr.toString());
			field.setName(LAYOUTS);
			channelFile.getPresentationFields().addField(LAYOUTS, field);
			// Stylesheet parameters are the RunData, the channel type and a security token built
			// from the company abbreviation concatenated with the user id.
			final Hashtable dic = new Hashtable();
			dic.put("rundata", data);
			dic.put("channeltype", channelType);
			dic.put("token", SecurityUtils.generateSecurityToken(
					user.getCompany_abbv_name() + user.getIdAsString(), data));
			// The channel is serialized in the user's language and transformed with the
			// maintain-channel stylesheet, and the resulting markup is wrapped as-is in a
			// ClearElement.
			final String newsFileContent =
				((XSLTService)TurbineServices
						.getInstance().getService("XSLTService")).transform(
								new StreamSource(new StringReader(channelFile
										.toXML(language))), PortalResources
										.getResource(URLAliasesResourceProvider.STYLESHEET_MAINTAIN_CHANNEL), dic);
			Audit.updateContext(data, channelFile.getNewsChannel());
			return new ElementContainer(new ClearElement(newsFileContent));
		}
		catch (final Exception e)
		{
			return new GTPException(data, "Add News", e).toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	}
	
	/**
	 * This method initiates the display of new news item screen
	 * @param data request RunData
	 * @return ElementContainer result
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer initiateNewsItem(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final String channelId = data.getParameters().getString("featureid");  
		data.getParameters().getString("item_no");
		try
		{
			final NewsFile newsFile = new NewsFile();
			newsFile.defaultValues();
			// The new item is tied to the channel given by featureid; a bad id makes new Integer
			// throw NumberFormatException, which is caught below.
			newsFile.getNewsTopic().getChannel_id().setValue(new Integer(channelId));
			newsFile.getNewsItem().getDescription().setValue("");
			final NewsChannelFile channelFile = new NewsChannelFile();
			// The channel is loaded to supply the topic list and the stored channel type for the
			// form.
			channelFile.retrieveChannelFile(Integer.parseInt(channelId));
			channelFile.defaultValues();
			final List topics = channelFile.getListOfTopics();
			final StringBuilder xmlBuffer = new StringBuilder();
			// Each topic gets its own wrapper, so two topics yield
			// <topic>…</topic><topic>…</topic> in the topics field.
			for (Iterator it = topics.iterator(); it.hasNext();)
			{
				final NewsTopic tempTopic = (NewsTopic)it.next();
				xmlBuffer.append("<topic>").append(tempTopic.toXML(language)).append("</topic>");
			}
			final XMLTextField field = (XMLTextField)BulkFieldFactory.newAdditionalField(
					"xml_text");
			field.setValue(xmlBuffer.toString());
			field.setName("topics");
			newsFile.getPresentationFields().addField("topics", field);
			final Hashtable dic = new Hashtable();
			dic.put("rundata", data);
			dic.put("token", SecurityUtils.generateSecurityToken(
					user.getCompany_abbv_name() + user.getIdAsString(), data));
			// For items, channeltype comes from the stored channel rather than from the request.
			dic.put("channeltype", channelFile.getNewsChannel().getChannel_type().getValue());
			final String newsFileContent =
				((XSLTService)TurbineServices
						.getInstance().getService("XSLTService")).transform(
								new StreamSource(new StringReader(newsFile
										.toXML(language))), PortalResources
										.getResource(URLAliasesResourceProvider.STYLESHEET_MAINTAIN_NEWS), dic);
			// The audit records the owning channel, even though the form is for an item.
			Audit.updateContext(data, channelFile.getNewsChannel());
			return new ElementContainer(new ClearElement(newsFileContent));
		}
		catch (final Exception e)
		{
			return new GTPException(data, "Add News", e).toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	}
	
	/**
	 * This method initiates the display of edit channel screen
	 * @param data request RunData
	 * @return ElementContainer result
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer modifyChannelItem(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final String channelId = data.getParameters().getString("featureid");
		try
		{
			final NewsChannelFile channelFile = new NewsChannelFile();
			// Unlike initiateChannelItem, the channel is loaded from storage by featureid and no
			// defaults are applied.
			channelFile.retrieveChannelFile(Integer.parseInt(channelId));
			
			ParameterKey key = new ParameterKey();
			key.setParm_id("P254");
			key.setBrch_code("00001");
			key.setCompany_id(user.getCompanyId());
			final List<ParameterData> layoutslist = ParameterData.retrieveAllParameterSet(key);
			StringBuilder xmlStr = new StringBuilder();
			for (Iterator<ParameterData> it = layoutslist.iterator(); it.hasNext();)
			{
				final ParameterData layout = it.next();
				xmlStr.append(layout.toXML(language, false, false, "layout"));
			}	
			final XMLTextField field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			field.setValue(xmlStr.toString());
			field.setName(LAYOUTS);
			channelFile.getPresentationFields().addField(LAYOUTS, field);
			final Hashtable dic = new Hashtable();
			dic.put("rundata", data);
			// Here the channel type is read from the loaded channel, not from the request.
			dic.put("channeltype", channelFile.getNewsChannel().getChannel_type().getValue());
			dic.put("token", SecurityUtils.generateSecurityToken(
					user.getCompany_abbv_name() + user.getIdAsString(), data));
			final String newsFileContent =
				((XSLTService)TurbineServices
						.getInstance().getService("XSLTService")).transform(
								new StreamSource(new StringReader(channelFile
										.toXML(language))), PortalResources
										.getResource(URLAliasesResourceProvider.STYLESHEET_MAINTAIN_CHANNEL), dic);
			Audit.updateContext(data, channelFile.getNewsChannel());
			return new ElementContainer(new ClearElement(newsFileContent));
		}
		catch (final Exception e)
		{
			return new GTPException(data, "Add News", e).toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	}

	/**
	 * This method initiates the modify news item screen
	 * @param data request RunData
	 * @return ElementContainer result
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer modifyNewsItem(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		final String itemId = data.getParameters().getString("featureid");
		try
		{
			final NewsFile newsFile = new NewsFile();			
			// featureid is the item id; the channel id stored on the item's topic then locates the
			// owning channel.
			newsFile.retrieveNewsFile(new IdField(Integer.valueOf(itemId)));
			final NewsChannelFile channelFile = new NewsChannelFile();
			channelFile.retrieveChannelFile(newsFile.getNewsTopic().getChannel_id().getValue());
			channelFile.defaultValues();
			final List topics = channelFile.getListOfTopics();
			final StringBuilder xmlBuffer = new StringBuilder();
			for (Iterator it = topics.iterator(); it.hasNext();)
			{
				final NewsTopic tempTopic = (NewsTopic)it.next();
				xmlBuffer.append("<topic>").append(tempTopic.toXML(language)).append("</topic>");
			}
			final XMLTextField field = (XMLTextField)BulkFieldFactory.newAdditionalField("xml_text");
			field.setValue(xmlBuffer.toString());
			field.setName("topics");
			newsFile.getPresentationFields().addField("topics", field);
			// The stored description is escaped before it is placed in the XML; & must be replaced
			// first, otherwise the & in a later &lt; would become &amp;lt;. For example, a<b
			// becomes a&lt;b.
			String escapedText = newsFile.getNewsItem().getDescription().getValue();
			if(!StringUtils.isEmpty(escapedText))
			{
				//replacing & < > " with xml entities
				escapedText = Utils.replace(escapedText, "&", "&amp;");
				escapedText = Utils.replace(escapedText, "<", "&lt;");
				escapedText = Utils.replace(escapedText, ">", "&gt;");
				escapedText = Utils.replace(escapedText, "\"", "&quot;");
				newsFile.getNewsItem().getDescription().setValue(escapedText);
			}
			else
			{
				// Null and empty descriptions are both normalized to an empty string.
				newsFile.getNewsItem().getDescription().setValue("");
			}
			final Hashtable dic = new Hashtable();
			dic.put("rundata", data);
			dic.put("token", SecurityUtils.generateSecurityToken(
					user.getCompany_abbv_name() + user.getIdAsString(), data));
			dic.put("channeltype", channelFile.getNewsChannel().getChannel_type().getValue());
			final String newsFileContent =
				((XSLTService)TurbineServices
						.getInstance().getService("XSLTService")).transform(
								new StreamSource(new StringReader(newsFile
										.toXML(language))), PortalResources
										.getResource(URLAliasesResourceProvider.STYLESHEET_MAINTAIN_NEWS), dic);
			Audit.updateContext(data, channelFile.getNewsChannel());
			return new ElementContainer(new ClearElement(newsFileContent));
		}
		catch (final Exception e)
		{
			return new GTPException(data, "Modify News", e).toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
	}
	/**
	 * This method saves the changes in news channel
	 * @param data request RunData
	 * @return ElementContainer result
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer saveChannelItem(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		// transactiondata holds the whole channel as XML, which the constructor parses in the
		// user's language.
		final String xmlString = data.getParameters().getString("transactiondata");
		try
		{
			final NewsChannelFile newsFile = new NewsChannelFile(xmlString, language);
			/*
			 * set the default value '03' for the field newsdestination when it is empty
			 */
			CodeField newsDestination = newsFile.getNewsChannel().getNewsdest();
			// A blank destination, judged by the field's string form, is filled with code 03, so
			// this path never saves an empty destination.
			if( StringUtils.isEmpty(newsDestination.toString()))
			{
				newsDestination.setValue("03");
			}
			newsFile.save();
			Audit.updateContext(data, newsFile.getNewsChannel());
		}
		catch (final GTPBusinessValidationException gte)
		{
			// Business validation failures return only the localized message, without the
			// GTPException wrapping used for other errors.
			final ElementContainer root = new ElementContainer();
			root.addElement(gte.getMessageFromKey(user.getLanguage()));
			return root;
		}
		catch (final Exception e)
		{
			return new GTPException(data, "Save channel", e).toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
		return new GTPMessage(language, "ACTION_SAVE_CHANNEL_SUCCESSFUL", null);
	}

	/**
	 * This method saves the changes in news item
	 * @param data request RunData
	 * @return ElementContainer result
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer saveNewsItem(RunData data)
	{
		final GTPUser user = (GTPUser)data.getUser();
		final String language = user.getLanguage();
		// transactiondata holds the submitted news item as XML, parsed in the user's language.
		final String xmlString = data.getParameters().getString("transactiondata");
		try
		{
			final NewsFile newsFile = new NewsFile(xmlString, language);
			// Attachment ids from the attids parameter are populated before saving.
			newsFile.populateAttachments(data.getParameters().get("attids"));
			String newsDescription = newsFile.getNewsItem().getDescription().getValue();
			// A null description is left unchanged; any other value is converted by
			// prepareRTEStringForQuery before save.
			if(newsDescription != null)
			{
				newsFile.getNewsItem().getDescription()
				.setValue(ConvertTools.prepareRTEStringForQuery(newsDescription));
			}
			
			newsFile.save();
			// The item's title is copied onto the topic after saving, so the audit records the
			// topic carrying that title.
			newsFile.getNewsTopic().setTitle(newsFile.getNewsItem().getTitle());
			Audit.updateContext(data, newsFile.getNewsTopic());
		}
		catch (final Exception e)
		{
			// Unlike saveChannelItem, every exception here, including validation, is reported
			// through GTPException with the global form key.
			return new GTPException(data, "Save News Item", e).toECS(language, ERROR_MSG_GLOGAL_FORM);
		}
		return new GTPMessage(language, "ACTION_SAVE_NEWS_ITEM_SUCCESSFUL", null);
	}

}
