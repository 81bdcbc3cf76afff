/*
 * Shares the JSON media type and a check for server error flags with subclasses such as
 * CategoriesClient.
 */
package talravex.jan.charades.api;

import android.text.TextUtils;

import okhttp3.MediaType;

import org.json.JSONObject;

public class BaseClient {

  public static final MediaType MEDIATYPE_JSON = MediaType.get("application/json; charset=utf-8");


  /**
   * True only if data is a JSON object with missing_headers or wrong_json set to true. Empty text,
   * bad JSON, or a JSON array such as a category list all give false.
   */
  protected static boolean hasErrorParameters(String data) {
    boolean hasError = false;
    if (!TextUtils.isEmpty(data)) {
      try {
        JSONObject res = new JSONObject(data);

        if (res.has("missing_headers") && res.optBoolean("missing_headers", false)) {
          hasError = true;
        }

        if (res.has("wrong_json") && res.optBoolean("wrong_json", false)) {
          hasError = true;
        }
      } catch (Exception e) {

      }
    }
    return hasError;
  }

}
