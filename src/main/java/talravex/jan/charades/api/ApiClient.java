/*
 * Wraps one lazily built OkHttpClient in static blocking helpers for GET, POST, PUT and DELETE,
 * plus variants that return a decoded Bitmap or a raw response stream. Each helper builds a
 * Request, adds name/value header pairs through addHeaders, runs it synchronously with execute(),
 * and maps the outcome to a ModelApiCall code: RESULT_OK, EMPTY_DATA, NO_ANSWER for a non-2xx
 * status, or ERROR carrying the caught exception. Because execute() blocks until a reply or a
 * 15-second timeout, callers must run these off the UI thread.
 */
package talravex.jan.charades.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import talravex.jan.charades.enums.ApiResultCode;
import talravex.jan.charades.enums.RequestTag;
import talravex.jan.charades.models.ModelApiCall;

public class ApiClient {

  public static final String TAG = "ApiClient";
  private static Gson gson;
  private static HashMap<String, Call> requests;
  /**
   * Built once by getOkHttpClient, and every helper reaches it through that method, so the field
   * stays null until then.
   */
  private static OkHttpClient client;

  /**
   * Headers arrive flattened as name, value, name, value; for example ("Content-Type",
   * "application/json", "X-API-Key", key) adds two headers. A pair is skipped when either side is
   * null or empty. The count must be even, because an odd count makes headers[i + 1] index past
   * the end and throw.
   */
  private static Request.Builder addHeaders(Request.Builder builder, String... headers) {
    if (headers != null && headers.length > 0) {
      //dame vzdy tuple, nieco:to
      for (int i = 0; i < headers.length; i=i+2) {
        if (!TextUtils.isEmpty(headers[i]) && !TextUtils.isEmpty(headers[i+1])) {
          builder.addHeader(headers[i], headers[i+1]);
        }
      }
    }
    return builder;
  }

  public static void addRequest(String strTag, Call call) {
  }

  public static void cancelRequest(String strTag) {
  }

  public static void cancelRequest(RequestTag tag) {
  }

  /**
   * The body is never read, so only the status decides the result: a 2xx code gives RESULT_OK, and
   * any other code, such as 404, gives NO_ANSWER with that code.
   */
  public static ModelApiCall doDelete(String URL, String strTag, RequestBody body, String... headers) {
    try {
      cancelRequest(strTag);

      Request.Builder builder = new Request.Builder().url(URL);
      builder = addHeaders(builder, headers);

      if (body != null) {
        builder = builder.delete(body);
      } else {
        builder = builder.delete();
      }

      Call call = getOkHttpClient().newCall(builder.build());
      addRequest(strTag, call);

      Response response = call.execute();

      int statusCode = response.code();
      response.close();
      if (!response.isSuccessful()) {
        return new ModelApiCall(ApiResultCode.NO_ANSWER, statusCode);
      } else {
        return new ModelApiCall(ApiResultCode.RESULT_OK, statusCode);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return new ModelApiCall(ApiResultCode.ERROR, e);
    }
  }

  public static ModelApiCall doDelete(String URL, RequestTag tag, RequestBody body, String... headers) {
    return doDelete(URL, tag.getValue(), body, headers);
  }

  /**
   * A 2xx reply with text gives RESULT_OK plus the body string, and a 2xx reply with an empty body
   * gives EMPTY_DATA. Any thrown exception, including a timeout, gives ERROR.
   */
  public static ModelApiCall doGet(String URL, String strTag, String... headers) {
    try {
      cancelRequest(strTag);

      Request.Builder builder = new Request.Builder().url(URL).get();
      builder = addHeaders(builder, headers);
      Call call = getOkHttpClient().newCall(builder.build());
      addRequest(strTag, call);

      Response response = call.execute();
      int statusCode = response.code();
      if (!response.isSuccessful()) {
        response.close();
        return new ModelApiCall(ApiResultCode.NO_ANSWER, statusCode);
      }
      // string() reads the whole body into memory, so this suits small JSON replies.
      String data = response.body().string();
      response.close();
      return !TextUtils.isEmpty(data) ? new ModelApiCall(ApiResultCode.RESULT_OK, statusCode, data) : new ModelApiCall(ApiResultCode.EMPTY_DATA, statusCode);
    } catch (Exception e) {
      e.printStackTrace();
      return new ModelApiCall(ApiResultCode.ERROR, e);
    }
  }

  /**
   * tag.getValue() runs before the String overload's try block, so a null tag throws to the caller
   * instead of becoming an ERROR result.
   */
  public static ModelApiCall doGet(String URL, RequestTag tag, String... headers) {
    return doGet(URL, tag.getValue(), headers);
  }

  /**
   * Returns null on a non-2xx status, on any exception, and when BitmapFactory cannot decode the
   * bytes, so callers can't tell these cases apart.
   */
  public static Bitmap doGetAsBitmap(String URL, String strTag, String... headers) {
    try {
      cancelRequest(strTag);

      Request.Builder builder = new Request.Builder().url(URL).get();
      builder = addHeaders(builder, headers);
      Call call = getOkHttpClient().newCall(builder.build());
      addRequest(strTag, call);

      Response response = call.execute();
      if (!response.isSuccessful()) {
        response.close();
        return null;
      }

      try {
        InputStream inputStream = response.body().byteStream();
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        return bitmap;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // This runs only after decodeStream has consumed the stream, so the image is fully read
        // before the connection is released.
        response.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static Bitmap doGetAsBitmap(String URL, RequestTag tag, String... headers) {
    return doGetAsBitmap(URL, tag.getValue(), headers);
  }

  /**
   * The body is read before the status check, so a NO_ANSWER result still carries the server's
   * reply text in data for callers to inspect.
   */
  public static ModelApiCall doPost(String URL, String strTag, RequestBody body, String... headers) {
    try {
      cancelRequest(strTag);

      Request.Builder builder = new Request.Builder().url(URL);
      builder = addHeaders(builder, headers);
      builder = builder.post(body);
      Call call = getOkHttpClient().newCall(builder.build());

      addRequest(strTag, call);

      Response response = call.execute();
      int statusCode = response.code();

      String data = response.body().string();

      if (!response.isSuccessful()) {
        return new ModelApiCall(ApiResultCode.NO_ANSWER, statusCode, data);
      }
      response.close();
      return !TextUtils.isEmpty(data) ? new ModelApiCall(ApiResultCode.RESULT_OK, statusCode, data) : new ModelApiCall(ApiResultCode.EMPTY_DATA, statusCode);
    } catch (Exception e) {
      e.printStackTrace();
      return new ModelApiCall(ApiResultCode.ERROR, e);
    }
  }

  public static ModelApiCall doPost(String URL, RequestTag tag, RequestBody body, String... headers) {
    return doPost(URL, tag.getValue(), body, headers);
  }

  /**
   * Skips the cancel, track and header steps of the other helpers and attaches the optional tag to
   * the Request itself. The returned stream belongs to the caller, who must close it to release
   * the connection. Null means a non-2xx status, no body, or an exception.
   */
  public static InputStream doPostStream(String URL, String strTag) {
    try {
      Request.Builder builder = new Request.Builder().url(URL);
      if (strTag != null) {
        builder = builder.tag(strTag);
      }
      Request request = builder.build();

      Response response = getOkHttpClient().newCall(request).execute();
      if (response.isSuccessful()) {
        ResponseBody body = response.body();
        if (body != null) {
          return body.byteStream();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static ModelApiCall doPut(String URL, String strTag, RequestBody body, String... headers) {
    try {
      cancelRequest(strTag);

      Request.Builder builder = new Request.Builder().url(URL);
      builder = addHeaders(builder, headers);

      if (body != null) {
        builder = builder.put(body);
      } else {
        // OkHttp rejects a PUT without a request body, so a missing body is replaced by a
        // zero-byte one with no media type.
        builder = builder.put(RequestBody.create(new byte[0], null));
      }

      Call call = getOkHttpClient().newCall(builder.build());
      addRequest(strTag, call);

      Response response = call.execute();
      int statusCode = response.code();
      if (!response.isSuccessful()) {
        response.close();
        return new ModelApiCall(ApiResultCode.NO_ANSWER, statusCode);
      }
      String data = response.body().string();
      response.close();
      return !TextUtils.isEmpty(data) ? new ModelApiCall(ApiResultCode.RESULT_OK, statusCode, data) : new ModelApiCall(ApiResultCode.EMPTY_DATA, statusCode);
    } catch (Exception e) {
      e.printStackTrace();
      return new ModelApiCall(ApiResultCode.ERROR, e);
    }
  }

  public static ModelApiCall doPut(String URL, RequestTag tag, RequestBody body, String... headers) {
    return doPut(URL, tag.getValue(), body, headers);
  }

  public static Gson getGson() {
    if (gson == null) {
      gson = new GsonBuilder().create();
    }
    return gson;
  }

  /**
   * The 15-second timeouts apply separately to connecting, reading and writing. The requests map
   * is created in the same step, so it stays null until the first call here.
   */
  public static OkHttpClient getOkHttpClient() {
    if (client == null) {
      OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
          .connectTimeout(15, TimeUnit.SECONDS)
          .readTimeout(15, TimeUnit.SECONDS)
          .writeTimeout(15, TimeUnit.SECONDS);
      client = okHttpBuilder.build();
      requests = new HashMap<>();
    }
    return client;
  }

  //***** INTERCEPTOR
  public static class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();

      System.nanoTime();

      Response response = chain.proceed(request);

      System.nanoTime();

      return response;
    }
  }

}
