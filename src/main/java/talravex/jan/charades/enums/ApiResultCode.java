/*
 * Maps numeric result codes from the API to named constants, and does a reverse lookup from an
 * int.
 */
package talravex.jan.charades.enums;

public enum ApiResultCode {

    WRONG(-1), RESULT_OK(200), ERROR(400), EMPTY_DATA(401), NO_ANSWER(402);

    private final int errorCode;

    ApiResultCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Linear scan by numeric code; any code not listed, such as 500, returns WRONG instead of
     * throwing.
     */
    public static ApiResultCode valueOf(int apiResultCode) {
        for (ApiResultCode resultCode : values())
            if (resultCode.getErrorCode() == apiResultCode)
                return resultCode;

        return WRONG;
    }
}
