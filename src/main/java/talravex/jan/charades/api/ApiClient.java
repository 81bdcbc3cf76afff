package talravex.jan.charades.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.f_2;
import com.google.gson.g_2;

import hd.a0_2;
import hd.c0_2;
import hd.d0_2;
import hd.e0_2;
import hd.e_2;
import hd.f0_2;
import hd.x_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import talravex.jan.charades.enums.ApiResultCode;
import talravex.jan.charades.enums.RequestTag;
import talravex.jan.charades.models.ModelApiCall;

public class ApiClient {

  public static final String TAG = "ApiClient";
  private static f_2 gson;
  private static HashMap<String, e_2> requests;
  private static a0_2 client;

  private static c0_2.a_2 addHeaders(c0_2.a_2 builder, String... headers) {
    if (headers != null && headers.length > 0) {
      //dame vzdy tuple, nieco:to
      for (int i = 0; i < headers.length; i=i+2) {
        if (!TextUtils.isEmpty(headers[i]) && !TextUtils.isEmpty(headers[i+1])) {
          builder.a(headers[i], headers[i+1]);
        }
      }
    }
    return builder;
  }

  public static void addRequest(String strTag, e_2 call) {
  }

  public static void cancelRequest(String strTag) {
  }

  public static void cancelRequest(RequestTag tag) {
  }

  public static ModelApiCall doDelete(String URL, String strTag, d0_2 body, String... headers) {
    try {
      cancelRequest(strTag);

      c0_2.a_2 builder = new c0_2.a_2().w(URL);
      builder = addHeaders(builder, headers);

      if (body != null) {
        builder = builder.d(body);
      } else {
        builder = builder.c();
      }

      e_2 call = getOkHttpClient().a(builder.b());
      addRequest(strTag, call);

      e0_2 response = call.k();

      int statusCode = response.g();
      if (!response.m()) {
        return new ModelApiCall(ApiResultCode.NO_ANSWER, statusCode);
      } else {
        return new ModelApiCall(ApiResultCode.RESULT_OK, statusCode);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return new ModelApiCall(ApiResultCode.ERROR, e);
    }
  }

  public static ModelApiCall doDelete(String URL, RequestTag tag, d0_2 body, String... headers) {
    return doDelete(URL, tag.getValue(), body, headers);
  }

  public static ModelApiCall doGet(String URL, String strTag, String... headers) {
    try {
      cancelRequest(strTag);

      c0_2.a_2 builder = new c0_2.a_2().w(URL).f();
      builder = addHeaders(builder, headers);
      e_2 call = getOkHttpClient().a(builder.b());
      addRequest(strTag, call);

      e0_2 response = call.k();
      int statusCode = response.g();
      if (!response.m()) {
        return new ModelApiCall(ApiResultCode.NO_ANSWER, statusCode);
      }
      String data = response.a().j();
      response.close();
      return !TextUtils.isEmpty(data) ? new ModelApiCall(ApiResultCode.RESULT_OK, statusCode, data) : new ModelApiCall(ApiResultCode.EMPTY_DATA, statusCode);
    } catch (Exception e) {
      e.printStackTrace();
      return new ModelApiCall(ApiResultCode.ERROR, e);
    }
  }

  public static ModelApiCall doGet(String URL, RequestTag tag, String... headers) {
    return doGet(URL, tag.getValue(), headers);
  }

  public static Bitmap doGetAsBitmap(String URL, String strTag, String... headers) {
    try {
      cancelRequest(strTag);

      c0_2.a_2 builder = new c0_2.a_2().w(URL).f();
      builder = addHeaders(builder, headers);
      e_2 call = getOkHttpClient().a(builder.b());
      addRequest(strTag, call);

      e0_2 response = call.k();
      if (!response.m()) {
        return null;
      }

      try {
        InputStream inputStream = response.a().a();
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        return bitmap;
      } catch (Exception e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static Bitmap doGetAsBitmap(String URL, RequestTag tag, String... headers) {
    return doGetAsBitmap(URL, tag.getValue(), headers);
  }

  public static ModelApiCall doPost(String URL, String strTag, d0_2 body, String... headers) {
    try {
      cancelRequest(strTag);

      c0_2.a_2 builder = new c0_2.a_2().w(URL);
      builder = addHeaders(builder, headers);
      builder = builder.l(body);
      e_2 call = getOkHttpClient().a(builder.b());

      addRequest(strTag, call);

      e0_2 response = call.k();
      int statusCode = response.g();

      String data = response.a().j();

      if (!response.m()) {
        return new ModelApiCall(ApiResultCode.NO_ANSWER, statusCode, data);
      }
      response.close();
      return !TextUtils.isEmpty(data) ? new ModelApiCall(ApiResultCode.RESULT_OK, statusCode, data) : new ModelApiCall(ApiResultCode.EMPTY_DATA, statusCode);
    } catch (Exception e) {
      e.printStackTrace();
      return new ModelApiCall(ApiResultCode.ERROR, e);
    }
  }

  public static ModelApiCall doPost(String URL, RequestTag tag, d0_2 body, String... headers) {
    return doPost(URL, tag.getValue(), body, headers);
  }

  public static InputStream doPostStream(String URL, String strTag) {
    try {
      c0_2.a_2 builder = new c0_2.a_2().w(URL);
      if (strTag != null) {
        builder = builder.u(strTag);
      }
      c0_2 request = builder.b();

      e0_2 response = getOkHttpClient().a(request).k();
      if (response.m()) {
        f0_2 body = response.a();
        if (body != null) {
          return body.a();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static ModelApiCall doPut(String URL, String strTag, d0_2 body, String... headers) {
    try {
      cancelRequest(strTag);

      c0_2.a_2 builder = new c0_2.a_2().w(URL);
      builder = addHeaders(builder, headers);

      if (body != null) {
        builder = builder.m(body);
      }

      e_2 call = getOkHttpClient().a(builder.b());
      addRequest(strTag, call);

      e0_2 response = call.k();
      int statusCode = response.g();
      if (!response.m()) {
        return new ModelApiCall(ApiResultCode.NO_ANSWER, statusCode);
      }
      String data = response.a().j();
      response.close();
      return !TextUtils.isEmpty(data) ? new ModelApiCall(ApiResultCode.RESULT_OK, statusCode, data) : new ModelApiCall(ApiResultCode.EMPTY_DATA, statusCode);
    } catch (Exception e) {
      e.printStackTrace();
      return new ModelApiCall(ApiResultCode.ERROR, e);
    }
  }

  public static ModelApiCall doPut(String URL, RequestTag tag, d0_2 body, String... headers) {
    return doPut(URL, tag.getValue(), body, headers);
  }

  public static f_2 getGson() {
    if (gson == null) {
      gson = new g_2().b();
    }
    return gson;
  }

  public static a0_2 getOkHttpClient() {
    if (client == null) {
      a0_2.a_2 okHttpBuilder = new a0_2.a_2()
          .f(15, TimeUnit.SECONDS)
          .R(15, TimeUnit.SECONDS)
          .K(15, TimeUnit.SECONDS);
      client = okHttpBuilder.d();
      requests = new HashMap<>();
    }
    return client;
  }

  //***** INTERCEPTOR
  public static class LoggingInterceptor implements x_2 {

    @Override
    public e0_2 intercept(x_2.a_2 chain) throws IOException {
      c0_2 request = chain.b();

      System.nanoTime();

      e0_2 response = chain.a(request);

      System.nanoTime();

      return response;
    }
  }

}
