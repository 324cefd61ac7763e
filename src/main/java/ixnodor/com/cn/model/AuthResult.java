package ixnodor.com.cn.model;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the Alipay SDK gives back from an authorization: the status code ("9000" done), and, read
 * out of the "k=v&k=v" result text, the result code, the auth code and the Alipay user id.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String userId;

    /**
     * @param removeBrackets whether the values in the result text are wrapped in quotes or
     *                       braces that must be dropped
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // For example, "result_code=200&auth_code=abc&user_id=7" sets resultCode "200", authCode
        // "abc" and userId "7"; other keys are ignored.
        for (String pair : result.split("&")) {
            // The text is split at the first '=' only, so a value may itself contain '='. Pairs
            // without '=' are skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            switch (key) {
                case "result_code": resultCode = value; break;
                case "auth_code": authCode = value; break;
                case "alipay_open_id": alipayOpenId = value; break;
                case "user_id": userId = value; break;
                default: break;
            }
        }
    }

    private static String removeBrackets(String value) {
        // The first and last characters are dropped whenever the value starts with a quote or a
        // brace, so "\"abc\"" gives "abc". A single character is kept as it is.
        if (value.length() >= 2 && (value.startsWith("\"") || value.startsWith("{"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getAuth_code() {
        return authCode;
    }

    public String getUser_id() {
        return userId;
    }

    /** The fields as a JSON text, for the log. */
    public String toJson() {
        JSONObject json = new JSONObject();
        // With org.json, putting a null value removes the key, so fields that were never read are
        // absent from the text.
        try {
            json.put("resultStatus", resultStatus);
            json.put("memo", memo);
            json.put("result_code", resultCode);
            json.put("auth_code", authCode);
            json.put("alipay_open_id", alipayOpenId);
            json.put("user_id", userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
