/*
 * Enumerates the states a data load can report: loading, success, no data, no more data and no
 * internet.
 */
package talravex.jan.charades.enums;

public enum ApiResultState {
    Unknown, LoadingData, Success, NoData, NoMoreData, NoInternet
}
