/*
 * Carries the outcome of one API request in public fields: a result code enum, a numeric status
 * code, a response body and an error message. Each of the three constructors fills a different
 * subset of these fields, and isSuccessfull judges success from callCode alone.
 */
package talravex.jan.charades.models;

import talravex.jan.charades.enums.ApiResultCode;

public class ModelApiCall {

    public ApiResultCode apiResultCode;
    public int callCode;
    public String data;
    public String error;

    public ModelApiCall(ApiResultCode apiResultCode, int callCode, String data) {
        this.apiResultCode = apiResultCode;
        this.callCode = callCode;
        this.data = data;
    }

    /**
     * data stays null with this constructor.
     */
    public ModelApiCall(ApiResultCode apiResultCode, int callCode) {
        this.apiResultCode = apiResultCode;
        this.callCode = callCode;
    }

    /**
     * Keeps only the exception's message, which must come from a non-null exception because
     * getMessage is called on it. callCode stays 0, so isSuccessfull returns false, and data stays
     * null.
     */
    public ModelApiCall(ApiResultCode apiResultCode, Exception error) {
        this.apiResultCode = apiResultCode;
        this.error = error.getMessage();
    }

    /**
     * True for 200 through 299 inclusive: 204 passes, while 304 and 0 do not.
     */
    public boolean isSuccessfull() {
        return callCode >= 200 && callCode < 300;
    }

    /**
     * callCode is left out of this output.
     */
    @Override
    public String toString() {
        return "ModelApiCall{" +
                "code=" + apiResultCode +
                ", data=" + (data == null ? "IS NULL" : data) +
                ", error='" + (error != null ? error : "IS NULL") + '\'' +
                '}';
    }
}
