/*
 * Posts to LocalHttp and checks how HttpClient sorts each reply into its listener. Code 200 goes
 * to onSuccess with the data. Any other code goes to onFailure as APPLICATION with the server's
 * code and msg. A body that is not JSON goes to onFailure as SYSTEM with the JSON error code.
 * JUnit creates a new instance for each test, so the recorded fields start null every time.
 */
package com.solvero.appbase.util.http;

import com.solvero.appbase.LocalHttp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private LocalHttp http;
    private HttpResult success;
    private HttpResult failure;
    private ErrorType failureType;

    /**
     * Only records the arguments; each test reads them after post() returns.
     */
    private final HttpCallBackListener listener = new HttpCallBackListener() {
        @Override
        public void onSuccess(HttpResult result) {
            success = result;
        }

        @Override
        public void onFailure(ErrorType type, HttpResult result) {
            failureType = type;
            failure = result;
        }
    };

    @Before
    public void setUp() throws Exception {
        http = new LocalHttp();
    }

    @After
    public void tearDown() {
        http.close();
    }

    private void post(String path) throws InterruptedException {
        HttpClient.post(http.url(path), listener);
        // The wait ends on either field, so a reply taking the wrong branch fails an assertion
        // rather than timing out.
        LocalHttp.await(() -> success != null || failure != null);
    }

    @Test
    public void code200IsSuccessAndTheBodyCarriesTheBaseFields() throws Exception {
        http.replies.put("Ok", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"count\":3}}");
        post("Ok");
        assertNull(failure);
        assertEquals(3, success.getDataAsJSONObject().getInt("count"));
        // The test passes no parameters, yet the request body is JSON with platform ANDROID, so
        // HttpClient adds its base fields itself.
        assertEquals("ANDROID", new JSONObject(http.requests.get("Ok")).getString("platform"));
    }

    @Test
    public void otherCodeIsAnApplicationFailureWithTheServersCodeAndMsg() throws Exception {
        http.replies.put("Timeout", "{\"code\":100017,\"msg\":\"登录超时\",\"data\":null}");
        post("Timeout");
        assertNull(success);
        assertEquals(ErrorType.APPLICATION, failureType);
        // The non-200 code and msg are passed through unchanged.
        assertEquals(100017, failure.getCode());
        assertEquals("登录超时", failure.getMsg());
    }

    @Test
    public void nonJsonBodyIsASystemFailure() throws Exception {
        http.replies.put("Html", "<html>bad gateway</html>");
        post("Html");
        assertNull(success);
        assertEquals(ErrorType.SYSTEM, failureType);
        // A body that cannot be parsed as JSON is reported with ErrorCode.JSONERROR's code, not
        // the HTTP status.
        assertEquals(ErrorCode.JSONERROR.getCode(), failure.getCode());
    }
}
