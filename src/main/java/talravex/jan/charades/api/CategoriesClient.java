/*
 * Fetches and uploads word categories by posting JSON bodies through ApiClient.doPost. Each
 * request carries a Content-Type header and an X-API-Key header, and its endpoint and key values
 * come from SecurityUtils.revealText. Successful replies are parsed with the shared Gson into
 * Category arrays, and every method catches its exceptions and returns null on failure.
 */
package talravex.jan.charades.api;

import okhttp3.RequestBody;

import org.json.JSONObject;

import talravex.jan.charades.enums.CategoryDatabaseType;
import talravex.jan.charades.enums.CategoryType;
import talravex.jan.charades.enums.RequestTag;
import talravex.jan.charades.models.Category;
import talravex.jan.charades.models.ModelApiCall;
import talravex.jan.charades.utils.SecurityUtils;

public class CategoriesClient extends BaseClient {

  /**
   * Asks for non-default categories, with default_categories set to false. Returns null when the
   * call fails, the reply carries an error flag, Gson parses it to null, or anything throws.
   */
  public static Category[] getCategories(String language, String deviceUUID) {
    try {
      JSONObject json = new JSONObject();
      json.put("language", language);
      json.put("device_uuid", deviceUUID);
      json.put("default_categories", false);

      RequestBody body = RequestBody.create(json.toString(), MEDIATYPE_JSON);

      ModelApiCall result = ApiClient.doPost(SecurityUtils.revealText(""), RequestTag.GetCategories, body,
          "Content-Type", "application/json",
          "X-API-Key", SecurityUtils.revealText("")
      );

      if (result.isSuccessfull() && !hasErrorParameters(result.data)) {
        Category[] categories = ApiClient.getGson().fromJson(result.data, Category[].class);

        // Each parsed category is tagged Downloaded and has generateSuccessGuess called on it
        // before the array is returned.
        if (categories != null) {
          for (Category category : categories) {
            category.setCategoryDatabaseType(CategoryDatabaseType.Downloaded);
            category.generateSuccessGuess();
          }
          return categories;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Sends the same request with default_categories set to true, and the parsed categories are
   * tagged Local instead of Downloaded.
   */
  public static Category[] getDefaultCategories(String language, String deviceUUID) {
    try {
      JSONObject json = new JSONObject();
      json.put("language", language);
      json.put("device_uuid", deviceUUID);
      json.put("default_categories", true);

      RequestBody body = RequestBody.create(json.toString(), MEDIATYPE_JSON);

      ModelApiCall result = ApiClient.doPost(SecurityUtils.revealText(""), RequestTag.GetDefaultCategories, body,
          "Content-Type", "application/json",
          "X-API-Key", SecurityUtils.revealText("")
      );

      if (result.isSuccessfull() && !hasErrorParameters(result.data)) {
        Category[] categories = ApiClient.getGson().fromJson(result.data, Category[].class);

        if (categories != null) {
          for (Category category : categories) {
            category.setCategoryDatabaseType(CategoryDatabaseType.Local);
            category.generateSuccessGuess();
          }
          return categories;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Unlike the two fetches above, this skips the hasErrorParameters check and the per-category
   * setup. It returns Gson's parse as it stands, which is null when data is null or empty.
   */
  public static Category[] latestEarned(String language, String deviceUUID) {
    try {
      JSONObject json = new JSONObject();
      json.put("language", language);
      json.put("device_uuid", deviceUUID);

      RequestBody body = RequestBody.create(json.toString(), MEDIATYPE_JSON);

      ModelApiCall result = ApiClient.doPost(SecurityUtils.revealText(""), RequestTag.LatestEarned, body,
          "Content-Type", "application/json",
          "X-API-Key", SecurityUtils.revealText("")
      );

      if (result.isSuccessfull()) {
        return ApiClient.getGson().fromJson(result.data, Category[].class);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Sends the category metadata and the words string in one JSON body, with categoryType sent by
   * its enum name. A null categoryType throws inside the try, so the method returns null.
   */
  public static ModelApiCall uploadWords(String deviceUUID, String language, String categoryUUID, String categoryName, CategoryType categoryType, String categoryImg, String authorName,
                                         int priceCoins, String words) {
    ModelApiCall call = null;
    try {
      JSONObject json = new JSONObject();
      json.put("device_uuid", deviceUUID);
      json.put("language", language);
      json.put("category_uuid", categoryUUID);
      json.put("category_name", categoryName);
      json.put("category_type", categoryType.name());
      json.put("category_img", categoryImg);
      json.put("price_coins", priceCoins);
      json.put("author", authorName);
      json.put("words", words);

      RequestBody body = RequestBody.create(json.toString(), MEDIATYPE_JSON);

      call = ApiClient.doPost(SecurityUtils.revealText(""), RequestTag.UploadWords, body,
          "Content-Type", "application/json",
          "X-API-Key", SecurityUtils.revealText("")
      );

      // Only a successful call is returned. On failure the ModelApiCall and its status code are
      // dropped, and null comes back.
      if (call.isSuccessfull()) {
        return call;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

}
