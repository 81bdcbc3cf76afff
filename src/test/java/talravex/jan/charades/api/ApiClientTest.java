/*
 * Tests the HTTP helpers against a local MockWebServer that each test starts fresh and shuts down
 * afterwards. Responses are queued, and each call takes the next one. The recorded requests are
 * then read back in the same order to check the method, body and headers. The result codes are
 * covered for success, an empty body, an error status, an empty URL and an unreachable port. A
 * last test parses category JSON with the client's Gson instance.
 */
package talravex.jan.charades.api;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import talravex.jan.charades.enums.ApiResultCode;
import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.ModelApiCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private MockWebServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Every call uses this one URL, and the server answers in queue order whatever the path.
        url = server.url("/categories").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static RequestBody json(String text) {
        return RequestBody.create(text, BaseClient.MEDIATYPE_JSON);
    }

    @Test
    public void successfulCallsGiveTheirBodyAndCode() throws Exception {
        // Responses are queued in the order the four calls below are made. The 204 has no body,
        // yet the delete, sent with a null body, still maps to RESULT_OK.
        server.enqueue(new MockResponse().setResponseCode(200).setBody("got"));
        server.enqueue(new MockResponse().setResponseCode(201).setBody("posted"));
        server.enqueue(new MockResponse().setResponseCode(202).setBody("put"));
        server.enqueue(new MockResponse().setResponseCode(204));

        ModelApiCall get = ApiClient.doGet(url, "get");
        ModelApiCall post = ApiClient.doPost(url, "post", json("{\"a\":1}"));
        ModelApiCall put = ApiClient.doPut(url, "put", json("{\"b\":2}"));
        ModelApiCall delete = ApiClient.doDelete(url, "delete", null);

        assertEquals(ApiResultCode.RESULT_OK, get.apiResultCode);
        assertEquals("got", get.data);
        assertEquals(200, get.callCode);
        assertEquals("posted", post.data);
        assertEquals(201, post.callCode);
        assertEquals("put", put.data);
        assertEquals(ApiResultCode.RESULT_OK, delete.apiResultCode);
        assertEquals(204, delete.callCode);

        assertEquals("GET", server.takeRequest().getMethod());
        RecordedRequest posted = server.takeRequest();
        assertEquals("POST", posted.getMethod());
        assertEquals("{\"a\":1}", posted.getBody().readUtf8());
        assertEquals("PUT", server.takeRequest().getMethod());
        assertEquals("DELETE", server.takeRequest().getMethod());
    }

    @Test
    public void emptyFailedAndUnreachableCalls() {
        // A 200 with no body maps to EMPTY_DATA. An error status maps to NO_ANSWER, keeping the
        // status code and any body.
        server.enqueue(new MockResponse().setResponseCode(200));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"wrong_json\":true}"));

        assertEquals(ApiResultCode.EMPTY_DATA, ApiClient.doGet(url, "get").apiResultCode);

        ModelApiCall notFound = ApiClient.doGet(url, "get");
        assertEquals(ApiResultCode.NO_ANSWER, notFound.apiResultCode);
        assertEquals(404, notFound.callCode);
        assertFalse(notFound.isSuccessfull());

        ModelApiCall failedPost = ApiClient.doPost(url, "post", json("{}"));
        assertEquals(ApiResultCode.NO_ANSWER, failedPost.apiResultCode);
        assertEquals("{\"wrong_json\":true}", failedPost.data);

        // An empty URL and port 1 on loopback both fail before reaching the server. They map to
        // ERROR and use none of the queued responses.
        assertEquals(ApiResultCode.ERROR, ApiClient.doGet("", "get").apiResultCode);
        assertEquals(ApiResultCode.ERROR, ApiClient.doPost("http://127.0.0.1:1/none", "post", json("{}")).apiResultCode);
    }

    @Test
    public void headersGoInPairsAndHalfEmptyPairsAreSkipped() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));

        // After the URL and the second argument, the rest are header name and value pairs. A pair
        // with either side empty is skipped, and the pairs after it are still sent.
        ApiClient.doGet(url, "get", "X-API-Key", "key", "X-Empty", "", "", "value", "Accept", "application/json");

        RecordedRequest request = server.takeRequest();
        assertEquals("key", request.getHeader("X-API-Key"));
        assertEquals("application/json", request.getHeader("Accept"));
        assertNull(request.getHeader("X-Empty"));
    }

    @Test
    public void categoriesJsonFillsTheSerializedFields() {
        String json = "[{\"id\":7,\"device_uuid\":\"dev\",\"category_uuid\":\"uuid-1\",\"category_name\":\"animals\","
                + "\"category_type\":\"Animal\",\"language\":\"en\",\"price_coins\":50,\"author\":\"Ann\","
                + "\"words\":\"cat|dog\",\"enabled\":1}]";

        // Parsed with the client's own Gson, so the JSON keys must match its serialized names.
        // enabled 1 reads as true, id lands in databaseId, and the word count comes from the
        // pipe-separated words. The database type is Local even though the JSON has no such field.
        Category[] categories = ApiClient.getGson().fromJson(json, Category[].class);

        assertEquals(1, categories.length);
        Category category = categories[0];
        assertEquals(7, category.getDatabaseId());
        assertEquals("uuid-1", category.getCategoryUUID());
        assertEquals("animals", category.getCategoryName());
        assertEquals("en", category.getLanguage());
        assertEquals(50, category.getPriceCoins());
        assertEquals("Ann", category.getAuthor());
        assertEquals(2, category.getWordsCount());
        assertTrue(category.getEnabled());
        assertEquals(CategoryDatabaseType.Local, category.getCategoryDatabaseType());
    }
}
