/*
 * Gathers the server base address, the WeChat app id and the endpoint paths for the Passport,
 * User, Wish, Commodity and Order areas as string constants, so request addresses are built from
 * one place. Every field is a static final String literal, so each is a compile-time constant that
 * Java inlines into the classes that read it. Editing a value here therefore takes effect only in
 * classes recompiled afterwards.
 */
package tshop.com.config;

public class URLConfig {

    /**
     * Ends without a slash while each path here begins with one, so joining base and path by plain
     * concatenation gives exactly one slash between them; a trailing slash here would double it.
     */
    public final static String serverUrl = "https://app.shop.example:34567";
    public final static String appid = "WECHAT_APP_ID_PLACEHOLDER";  //微信AppId


    /**
     * Passport paths cover account actions such as the version check, SMS codes, registration,
     * sign-in, password changes, the token check and account deletion.
     */
    public final static String GetVer = "/Passport/GetVer"; //检查更新
    public final static String GetRegistSMSCode = "/Passport/GetRegistSMSCode";//获取注册手机短信验证码
    public final static String GetResetPasswordSMSCode = "/Passport/GetResetPasswordSMSCode";//获取重设密码手机短信验证码
    public final static String GetRePhoneSMSCode = "/Passport/GetRePhoneSMSCode";//获取换绑手机短信验证码
    public final static String RegistUser = "/Passport/RegistUser";//注册用户
    public final static String SignIn = "/Passport/SignIn";//登录
    public final static String ResetPassword = "/Passport/ResetPassword";//重设密码
    public final static String ModifyPassword = "/Passport/ModifyPassword";//修改密码
    public final static String ValidateToken = "/Passport/ValidateToken";//登陆检查
    public final static String DeleteMeForever = "/Passport/DeleteMeForever";//删除账号

    /**
     * The entries under /User act on the current account and on its friends, album and favorites.
     */
    public final static String BindingZFB = "/User/BindingZFB";   // 绑定支付宝
    public final static String GetMe = "/User/Me";//获取我的信息

    public final static String GetZFBBindingAuth = "/User/GetZFBBindingAuth";   //获取自动登录参数

    public final static String PutMyInfo = "/User/PutMyInfo";//修改我的信息
    public final static String PutMyAvatar = "/User/PutMyAvatar";//修改我的头像
    public final static String SearchUser = "/User/SearchUser";//搜索用户
    public final static String GetGiftCount = "/User/GetGiftCount";//获取礼品数目
    public final static String GetHobbyList = "/User/GetHobbyList";//获取兴趣爱好列表
    public final static String GetMyAlbum = "/User/GetMyAlbum";//获取我的相册
    public final static String GetFriendAlbum = "/User/GetFriendAlbum";//获取好友相册
    public final static String DeleteMyPhoto = "/User/DeleteMyPhoto";//删除我的相册图片
    public final static String GetMyFavorite = "/User/GetMyFavorite";//获取我的收藏夹
    public final static String PostMyFavorite = "/User/PostMyFavorite";//加入我的收藏夹
    public final static String DeleteMyFavorite = "/User/DeleteMyFavorite";//删除我的收藏夹

    /**
     * RePhone sits among the /User entries but its path is under /Passport, so read the string
     * itself, not its place in this list, to learn which area a request goes to.
     */
    public final static String RePhone = "/Passport/RePhone";//换绑手机
    public final static String PostMyPhone = "/User/PostMyPhone";//验证过作废手机号
    public final static String GetWaitAddFriend = "/User/GetWaitAddFriend";//获取待添加的好友
    public final static String AddFriend = "/User/AddFriend";//添加好友
    public final static String DealAddFriend = "/User/DealAddFriend";//处理添加好友
    public final static String FollowFriend = "/User/FollowFriend";//关注好友
    public final static String DeleteFriend = "/User/DeleteFriend";//删除好友
    public final static String GetFriends = "/User/GetFriends";//获取好友
    public final static String GetFriendInfo = "/User/GetFriendInfo";//获取好友信息


    public final static String GetMyWish = "/Wish/GetMyWish";//获取我的挖愿望
    public final static String GetFriendWish = "/Wish/GetFriendWish";//获取好友愿望墙
    public final static String PostWish = "/Wish/PostWish";//提交愿望
    public final static String DeleteMyWish = "/Wish/DeleteMyWish";//删除我的愿望
    public final static String PostWishLike = "/Wish/PostWishLike";//点赞愿望
    public final static String GetWishLike = "/Wish/GetWishLike"; //获取某愿望点赞用户
    public final static String GetWishComment = "/Wish/GetWishComment";//获取评论列表
    public final static String PostWishComment = "/Wish/PostWishComment";//提交评论
    public final static String GetSpecialityList = "/Wish/GetSpecialityList";//获取特点名称列表
    /**
     * GetWish points at /Wish/Pull and PullMy at /Wish/PullMy, and both carry the same trailing
     * comment, so tell them apart by path.
     */
    public final static String GetWish = "/Wish/Pull"; //拉取排行榜
    public final static String PullMy = "/Wish/PullMy"; //拉取排行榜

    public static final String GetCategorys = "/Commodity/GetCategorys";//获取类目列表
    public static final String GetCommoditys = "/Commodity/GetCommoditys";//获取热销榜
    public static final String GetCommodity = "/Commodity/GetCommodity";//获取商品详情
    public static final String GetCommodityEXT = "/Commodity/GetCommodityEXT"; // 获取商品详情额外信息
    public static final String SearchCommoditys = "/Commodity/SearchCommoditys";//搜索商品
    /**
     * Has no trailing comment, and its path under /Commodity is all the code states about it.
     */
    public final static String VisitCommodity = "/Commodity/VisitCommodity";

    public static final String GetMyOrders = "/Order/GetMyOrders";//获取我的订单
    public static final String GetServiceOrder = "/Order/GetServiceOrder";//获取服务订单
    public static final String PostOrdersService = "/Order/PostOrdersService";//获取下单服务
    public static final String GetPayOrder = "/Order/GetPayOrder";//获取订单二维码
    /**
     * The WeChat payment flow has its own order path and success-check path, separate from
     * GetPayOrder and CheckOrderPaySuccess.
     */
    public static final String GetPayOrder4WX = "/Order/GetPayOrder4WX"; // 获取微信支付订单
    public static final String CheckOrderPaySuccess = "/Order/CheckOrderPaySuccess";//判断订单支付成功
    public static final String CheckOrderWXPaySuccess = "/Order/CheckOrderWXPaySuccess"; //判断微信支付成功
    public static final String RefundOrder = "/Order/RefundOrder";//申请退款
    public static final String GetRefundSMSCode = "/Order/GetRefundSMSCode";//获取退款验证码
    public static final String GetPickupSMSCode = "/Order/GetPickupSMSCode";//获取退货验证码
    public static final String PickupOrder = "/Order/PickupOrder";//配合用户退货
    public static final String DeleteMyOrder = "/Order/DeleteMyOrder";//删除我的订单
    /**
     * Despite its name, the path is under /Order, not /Commodity.
     */
    public static final String GetCommodityShop = "/Order/GetCommodityShop";//获取下单商品详情
}
