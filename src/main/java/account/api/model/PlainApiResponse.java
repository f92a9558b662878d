/*
 * Concrete ApiResponse for replies that carry only the code, the success flag and the errors.
 */
package account.api.model;

public final class PlainApiResponse extends ApiResponse {
}
