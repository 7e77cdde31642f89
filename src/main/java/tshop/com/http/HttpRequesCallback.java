/*
 * Callback that receives a response body on success, or an error code and message on failure.
 */
package tshop.com.http;

public interface HttpRequesCallback {

        void onSuccess(String body);

        void fail(int code, String msg);
    }
