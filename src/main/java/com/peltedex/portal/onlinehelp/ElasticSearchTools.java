/*
 * Wraps the Elasticsearch high-level REST client for the online help. It builds an authenticated
 * client from a host, port, scheme and basic credentials; creates, tests and deletes indexes;
 * writes, reads and tests documents by id; runs searches; and turns search hits into HelpSection
 * objects. No instance state is kept, so the caller creates a client with buildClient or
 * createInstance, passes it to every other call, and ends with closeClient. It also offers the
 * same section permission test as HelpSection and a reader that loads a class-path resource into a
 * string.
 */
package com.peltedex.portal.onlinehelp;

import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.turbine.util.RunData;
import org.elasticsearch.action.admin.indices.delete.DeleteIndexRequest;
import org.elasticsearch.action.get.GetRequest;
import org.elasticsearch.action.get.GetResponse;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.support.master.AcknowledgedResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.client.indices.CreateIndexRequest;
import org.elasticsearch.client.indices.CreateIndexResponse;
import org.elasticsearch.client.indices.GetIndexRequest;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.fetch.subphase.FetchSourceContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElasticSearchTools
{
    private static final Logger LOG = LoggerFactory.getLogger(ElasticSearchTools.class);

    /**
     * Passes its arguments unchanged to buildClient, so it also returns null when the port is not
     * numeric.
     */
    public RestHighLevelClient createInstance(String hostName, String portNo, String secondaryPortNo,
            String requestProtocol, String userId, String password)
    {
        return buildClient(hostName, portNo, secondaryPortNo, requestProtocol, userId, password);
    }

    /**
     * Integer.parseInt throws on a non-numeric portNo; the catch logs this and the method returns
     * null, so callers must check the result before use.
     */
    public RestHighLevelClient buildClient(String hostName, String portNo, String secondaryPortNo,
            String requestProtocol, String userId, String password) throws NumberFormatException
    {
        RestHighLevelClient client = null;
        try
        {
            final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            // AuthScope.ANY offers the user and password to any host or realm that challenges,
            // which is enough here because the client talks to a single host.
            credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(userId, password));
            // requestProtocol becomes the HttpHost scheme, such as http or https, and the callback
            // installs the credentials into the underlying Apache HTTP client.
            RestClientBuilder builder = RestClient.builder(new HttpHost(hostName, Integer.parseInt(portNo), requestProtocol))
                    .setHttpClientConfigCallback(httpClientBuilder -> httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider));
            client = new RestHighLevelClient(builder);
        }
        catch (final Exception e)
        {
            LOG.debug("Please assign a valid numeric value for the port");
        }
        return client;
    }

    public boolean indexExists(RestHighLevelClient client, String indexName) throws Exception
    {
        GetIndexRequest request = new GetIndexRequest(indexName);
        // An absent index yields false rather than an exception.
        return client.indices().exists(request, RequestOptions.DEFAULT);
    }

    /**
     * indexJsonConent is the JSON body of the create request, holding settings and mappings;
     * Elasticsearch rejects a name that already exists, so indexExists can be tested first.
     */
    public void createIndex(RestHighLevelClient client, String indexName, String indexJsonConent) throws IOException
    {
        CreateIndexRequest request = new CreateIndexRequest(indexName);
        request.source(indexJsonConent, XContentType.JSON);
        CreateIndexResponse indexResponse = client.indices().create(request, RequestOptions.DEFAULT);
        LOG.debug("Index created {}", indexResponse.isAcknowledged());
    }

    public void deleteIndex(RestHighLevelClient client, String indexName) throws Exception
    {
        DeleteIndexRequest request = new DeleteIndexRequest(indexName);
        AcknowledgedResponse deleteIndexResponse = client.indices().delete(request, RequestOptions.DEFAULT);
        LOG.debug("Index deleted {}", deleteIndexResponse.isAcknowledged());
    }

    /**
     * The stored source comes back as a map of field names to values, the same form
     * convertResponseHitsToHelpSectionList reads from each search hit.
     */
    public Map<String, Object> getDocument(RestHighLevelClient client, String indexName, String id) throws IOException
    {
        LOG.debug("Searching for the document with id {} in index {}", id, indexName);

        GetRequest getRequest = new GetRequest(indexName, id);
        GetResponse response = client.get(getRequest, RequestOptions.DEFAULT);
        return response.getSourceAsMap();
    }

    public boolean isDocumentExists(RestHighLevelClient client, String indexName, String id) throws IOException
    {
        LOG.debug("Searching for the document with id {} in index {}", id, indexName);

        GetRequest getRequest = new GetRequest(indexName, id);
        // Source fetching is switched off, so only existence is checked and no document body is
        // transferred.
        getRequest.fetchSourceContext(new FetchSourceContext(false));
        return client.exists(getRequest, RequestOptions.DEFAULT);
    }

    /**
     * Indexing with an explicit id replaces any document already stored under that id, so this
     * call also serves as an update.
     */
    public void createDocument(RestHighLevelClient client, String indexName, String id, String jsonString)
            throws IOException
    {
        IndexRequest request = new IndexRequest(indexName); // first, index name

        request.id(id); // second, document id
        request.source(jsonString, XContentType.JSON); // the document source
        IndexResponse indexResponse = client.index(request, RequestOptions.DEFAULT);
        LOG.debug("Generated new Document with id {}", indexResponse.getId());
    }

    public SearchResponse documentSearch(RestHighLevelClient client, String indexName, SearchSourceBuilder source)
            throws IOException
    {
        // The query in source runs against this one index only.
        SearchRequest searchRequest = new SearchRequest(indexName);
        searchRequest.source(source);
        return client.search(searchRequest, RequestOptions.DEFAULT);
    }

    /**
     * Fills one HelpSection per hit; a missing field becomes "" for text, 0 for numbers and null
     * for modified_date. Numbers are parsed from their string form, so 7 or "7" gives 7, while 7.5
     * throws an unchecked NumberFormatException.
     */
    public List<HelpSection> convertResponseHitsToHelpSectionList(SearchResponse response) throws GTPException
    {
        Map<String, Object> entry = null;
        HelpSection helpSection = null;
        List<HelpSection> returnList = new ArrayList<HelpSection>();
        for (SearchHit hit : response.getHits())
        {
            entry = hit.getSourceAsMap();
            helpSection = new HelpSection();
            helpSection.setAccess_key(entry.get("access_key") != null ? entry.get("access_key").toString() : "");
            helpSection.setContent(entry.get("content") != null ? entry.get("content").toString() : "");
            helpSection.setDisplay_order(
                    entry.get("display_order") != null ? Integer.parseInt(entry.get("display_order").toString()) : 0);
            helpSection.setLanguage(entry.get("language") != null ? entry.get("language").toString() : "");
            helpSection.setModified_by(
                    entry.get("modified_by") != null ? Integer.parseInt(entry.get("modified_by").toString()) : 0);
            // The text must match the pattern getTimeStamp parses; otherwise its GTPException ends
            // the whole conversion.
            helpSection.setModified_date(entry.get("modified_date") != null
                    ? getTimeStamp(entry.get("modified_date").toString()) : null);
            helpSection.setParent_id(entry.get("parent_id") != null ? Integer.parseInt(entry.get("parent_id").toString()) : 0);
            helpSection.setPermission(entry.get("permission") != null ? entry.get("permission").toString() : "");
            helpSection.setSave_type(entry.get("save_type") != null ? entry.get("save_type").toString() : "");
            helpSection.setSection_id(
                    entry.get("section_id") != null ? Integer.parseInt(entry.get("section_id").toString()) : 0);
            helpSection.setTitle(entry.get("title") != null ? entry.get("title").toString() : "");
            helpSection.setUser_id(entry.get("user_id") != null ? Integer.parseInt(entry.get("user_id").toString()) : 0);
            returnList.add(helpSection);
        }
        return returnList;
    }

    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss.SSS to a Timestamp with millisecond precision; null
     * or blank input returns null instead of throwing. A new SimpleDateFormat is made on every
     * call, so no parser state is shared between threads.
     */
    public Timestamp getTimeStamp(String date) throws GTPException
    {
        Timestamp timestamp = null;
        if (StringUtils.isNotBlank(date))
        {
            try
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                Date parsedDate = dateFormat.parse(date);
                timestamp = new java.sql.Timestamp(parsedDate.getTime());
            }
            catch (ParseException e)
            {
                LOG.error("Date Parsing Exception");
                throw new GTPException("Date Parsing failed", e);
            }
        }
        return timestamp;
    }

    /**
     * Admin rights or a bank user always pass. Anyone else must be a customer, sectionId must not
     * be 2, and permission must be blank or granted by the ACL for the user's entities. For
     * example, a customer with a blank permission is refused for section 2 but allowed for section
     * 3.
     */
    public boolean checkUserPermission(RunData data, boolean hasAdminPermission, String permission, int sectionId)
    {
        if ((hasAdminPermission) || (GTPSecurity.isBank(data)) || ((
                ((StringUtils.isBlank(permission))
                        || ((StringUtils.isNotBlank(permission)) && (GTPSecurityCheck.hasPermission(
                                ((GTPRunData) data).getUserAcl(), permission, ((GTPUser) data.getUser()).getEntities())))))
                && (sectionId != 2) && (GTPSecurity.isCustomer(data))))
        {
            return true;
        }
        return false;
    }

    public String getStringFromFile(String fileName) throws IOException
    {
        // The resource is looked up through the system class loader, so fileName is a class-path
        // resource path and the resource must exist there.
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        try (InputStream in = classLoader.getResourceAsStream(fileName))
        {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            // Bytes are gathered across 1024-byte reads and decoded only at the end, so a UTF-8
            // character split between two reads still decodes correctly.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1)
            {
                result.write(buffer, 0, length);
            }
            return result.toString(StandardCharsets.UTF_8.name());
        }
    }

    public void closeClient(RestHighLevelClient client) throws IOException
    {
        LOG.debug("closing the rest client object");
        // Releases the client's connection resources; the client cannot be used after this.
        client.close();

    }
}
