/*
 * Names the error-code, error-message and data fields of a response, and the code that marks
 * success.
 */
package tshop.com.config;

/**
 * http 状态码
 */
public class MallHTTPCode {

    public static final String ERR_CODE = "err_code";
    public static final String ERR_MSG = "err_msg";
    public static final String DATA = "data";

    public static final int OK_CODE = 0; // 响应成功
}
