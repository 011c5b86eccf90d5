/*
 * Converts a provider's XML news feed into a JSON string and cuts the resulting list down to a
 * page. getNewsList finds the feed location in configuration, parses it, and builds one JSON
 * object for each item element. It adds image data from any entry element whose name matches the
 * item's topic, and it records the item count in the caller's response data. getFinalJson takes an
 * object shaped like that output and keeps only a start/count slice of its syndicatedNews array,
 * changing the object in place.
 */
package com.oblatro.portal.webservices.apis.services;

import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.XMLUtils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.webservices.apis.pojo.response.SyndicatedNewsResponseData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.turbine.services.servlet.TurbineServlet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Has no fields other than constants and the logger, so separate calls share no state.
 */
public class SyndicatedNewsService {

  /**
   * Child element names read from each item and entry; SYNDICATE_NEWS is the JSON key that
   * getNewsList fills and getFinalJson slices.
   */
  private static final String DESCRIPTION = "description";
  private static final String TITLE = "title";
  private static final String LINK = "link";
  private static final String TOPIC = "topic";
  private static final String SYNDICATE_NEWS = "syndicatedNews";
  private static final Logger LOG = LoggerFactory.getLogger(SyndicatedNewsService.class);

  /**
   * Returns JSON of the form {"syndicatedNews":[...],"numOfNews":n}, with n also written to
   * resultData. IO, parser-configuration and parse failures all reach the caller as one
   * SAXException that wraps the cause.
   */
  public String getNewsList(final String providerName, final SyndicatedNewsResponseData resultData)
      throws SAXException {
    final JSONArray responseInList = new JSONArray();
    final JSONObject finalResponse = new JSONObject();
    int length = 0;
    LOG.info("Entered into SyndicatedNewsService");
    try {
      String path = "";
      // The configuration key depends on the homepage flag: for provider "abc" it is
      // content.provider.fccui.abc.url when the flag is set and content.provider.abc.url
      // otherwise.
      if (DefaultResourceProvider.ANGULAR_HOMEPAGE) {
        path =
            JetspeedResources.getString(new StringBuilder("content.provider.fccui.")
                .append(providerName).append(".url").toString());
      } else {
        path =
            JetspeedResources.getString(new StringBuilder("content.provider.").append(providerName)
                .append(".url").toString());
      }
      LOG.info("got the path");
      final Document doc;
      // Try-with-resources closes the feed stream as soon as parsing finishes, even if parsing
      // throws.
      try (InputStream inputStream = PortalResources.getResource(path).openStream()) {
        LOG.info("getting xml file");
        final DocumentBuilderFactory dbFactory = XMLUtils.getDocumentBuilderFactory();
        LOG.info("DocumentBuilderFactory new instance ");
        final DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        doc = dBuilder.parse(inputStream);
      }
      LOG.info("parse the xml and convert into document ");
      // Normalizing merges adjacent text nodes, so each getTextContent call below returns an
      // element's text as one string.
      doc.getDocumentElement().normalize();
      final NodeList itemNodeList = doc.getElementsByTagName("item");
      final NodeList imageNodeList = doc.getElementsByTagName("entry");
      // getElementsByTagName returns only elements, so this count matches the number of objects
      // added to the list.
      length = itemNodeList.getLength();
      for (int temp = 0; temp < itemNodeList.getLength(); temp++) {
        final Node itemNode = itemNodeList.item(temp);
        if (itemNode.getNodeType() == Node.ELEMENT_NODE) {
          final Element newsItems = (Element) itemNode;
          final JSONObject jsonObj = new JSONObject();
          // Each field comes from the first matching descendant at any depth, or is an empty
          // string when there is none, so every item object has all four news keys.
          jsonObj.put("newsDescription", newsItems.getElementsByTagName(DESCRIPTION).item(0) == null
              ? ""
              : newsItems.getElementsByTagName(DESCRIPTION).item(0).getTextContent());
          jsonObj.put("newsTitle", newsItems.getElementsByTagName(TITLE).item(0) == null ? ""
              : newsItems.getElementsByTagName(TITLE).item(0).getTextContent());
          jsonObj.put("newsLink", newsItems.getElementsByTagName(LINK).item(0) == null ? ""
              : newsItems.getElementsByTagName(LINK).item(0).getTextContent());
          jsonObj.put("newsTopic", newsItems.getElementsByTagName(TOPIC).item(0) == null ? ""
              : newsItems.getElementsByTagName(TOPIC).item(0).getTextContent());
          // Every entry element is checked against every item; if several entries match one topic,
          // each match overwrites the image keys and the last one wins.
          for (int i = 0; i < imageNodeList.getLength(); i++) {
            final Node imageNode = imageNodeList.item(i);
            String topicName = "";
            if (imageNode.getAttributes().getNamedItem("name") != null) {
              // Takes the text between the first pair of double quotes in the attribute node's
              // string form; when that form is name="sports", topicName becomes sports.
              topicName = imageNode.getAttributes().getNamedItem("name").toString().split("\"")[1];
            }
            final NodeList image = imageNode.getChildNodes();
            if (imageNode.getNodeType() == Node.ELEMENT_NODE) {
              final Element imageElement = (Element) image;
              String img = "";
              // A match needs a non-empty topic on both sides and an exact string equality; items
              // without a topic never get image keys.
              if (!topicName.isEmpty() && !jsonObj.get("newsTopic").toString().isEmpty()
                  && jsonObj.get("newsTopic").equals(topicName)) {
                jsonObj.put("imageTitle",
                    imageElement.getElementsByTagName(TITLE).item(0) == null ? ""
                        : imageElement.getElementsByTagName(TITLE).item(0).getTextContent());
                jsonObj.put("imageLink",
                    imageElement.getElementsByTagName(LINK).item(0) == null ? ""
                        : imageElement.getElementsByTagName(LINK).item(0).getTextContent());
                if (imageElement.getElementsByTagName("url").item(0) != null) {
                  // The URL length is used below to take the URL's last three characters as the
                  // image format name.
                  final int imgtype = imageElement.getElementsByTagName("url").item(0)
                      .getTextContent().length();


                  // The URL text is resolved against the web application's real path and then
                  // URL-decoded, so %20 in the feed becomes a space in the file name.
                  final File imgFile =
                      new File(URLDecoder.decode(TurbineServlet
                          .getRealPath(imageElement.getElementsByTagName("url").item(0)
                              .getTextContent())));

                  // When the file doesn't exist, img stays empty and the item still gets an
                  // "image" key with an empty value.
                  if (imgFile.exists()) {
                    final BufferedImage bImage = ImageIO.read(imgFile);
                    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // For "/images/logo.png" the length is 16, so substring(13) gives "png" as the
                    // format passed to ImageIO.write.
                    ImageIO.write(bImage, imageElement.getElementsByTagName("url").item(0)
                        .getTextContent().substring(imgtype - 3), bos);
                    final byte[] imgData = bos.toByteArray();
                    img = Base64.getEncoder().encodeToString(imgData);
                  }
                }
                jsonObj.put("image", img);
                jsonObj.put("imageHeight",
                    imageElement.getElementsByTagName("height").item(0) == null ? ""
                        : imageElement.getElementsByTagName("height").item(0).getTextContent());
                jsonObj.put("imageWidth", imageElement.getElementsByTagName("width").item(0) == null
                    ? "" : imageElement.getElementsByTagName("width").item(0).getTextContent());
              }
            }
          }
          responseInList.put(jsonObj);
        }
      }
    } catch (IOException | ParserConfigurationException | SAXException e) {
      throw new SAXException("Error in retrieving the xml data to json format", e);
    }
    // numOfNews comes from length, which stays 0 only when the feed has no item elements, because
    // any failure exits earlier with an exception.
    finalResponse.put(SYNDICATE_NEWS, responseInList);
    finalResponse.put("numOfNews", length);
    resultData.setNumOfNews(length);
    return finalResponse.toString();
  }

  /**
   * Replaces the syndicatedNews array with the elements at indices from start up to start plus
   * count, capped at the array length. With 10 items, start 2 and count 3 gives indices 2 to 4;
   * start 8 and count 5 gives indices 8 and 9. Both strings must parse as integers or a
   * NumberFormatException is thrown. A start past the end yields an empty array.
   */
  public JSONObject getFinalJson(final JSONObject responseData, final String start,
      final String count) {
    final int startValue = Integer.parseInt(start);
    int loopCount;
    final JSONArray responseInList = new JSONArray();
    // Check for max value of count
    if (Integer.parseInt(count) > responseData.getJSONArray(SYNDICATE_NEWS).length()) {
      loopCount = responseData.getJSONArray(SYNDICATE_NEWS).length();
    } else {
      loopCount = Integer.parseInt(count);
    }
    // Check for max value of startwithcount

    if ((startValue + loopCount) > responseData.getJSONArray(SYNDICATE_NEWS).length()) {
      // After this point loopCount holds the exclusive end index rather than a count.
      loopCount = responseData.getJSONArray(SYNDICATE_NEWS).length();
    } else {
      loopCount = startValue + loopCount;
    }
    for (int i = startValue; i < loopCount; i++) {
      responseInList.put(responseData.getJSONArray(SYNDICATE_NEWS).get(i));
    }
    // Only syndicatedNews is replaced, so numOfNews and any other keys keep the full-list values;
    // the returned object is the same instance that was passed in.
    responseData.put(SYNDICATE_NEWS, responseInList);
    return responseData;
  }

}
