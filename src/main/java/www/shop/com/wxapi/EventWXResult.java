package www.shop.com.wxapi;

/**
 * Posted by WXPayEntryActivity when WeChat returns from a payment. resultCode is WeChat's
 * errCode: 0 paid, -1 error, -2 cancelled by the user.
 */
public class EventWXResult {
    public final int resultCode;

    public EventWXResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
