/*
 * Reads resultStatus, result and memo straight from the SDK map, then splits result into key=value
 * pairs to pick out result_code and auth_code. A null map leaves every field null, and an empty
 * result sets only the first three.
 */
package tshop.com.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of the Alipay SDK's AuthTask.authV2. Its "result" is a query string such as
 * success=true&auth_code=…&result_code=200&alipay_open_id=…&user_id=….
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets strip the quotes around the values of result
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each pair is cut at its first '=', so a value keeps any later '=' characters. A pair
        // without '=' is skipped, other keys are ignored, and a repeated key keeps its last value.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With removeBrackets set, auth_code="ab12" yields ab12, while a lone quote (length 1)
            // is kept as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
