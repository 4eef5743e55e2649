/*
 * A callback contract that receives either an okhttp Response or an Exception and answers each
 * with a boolean.
 */
package unnamed;

import okhttp3.Response;

public interface ResponseHandler {
    boolean handleException(Exception e);
    boolean handleResponse(Response response);
}
