/*
 * Holds the constants the app's network layer reads: server endpoint URLs, image-resize query
 * suffixes, a few numeric settings and broadcast action strings. Every endpoint URL is built by
 * appending a path that starts with "/" to IP, so changing IP moves all of them at once. Each
 * field is a compile-time constant, so Java inlines its value into the classes that read it, and
 * those classes must be recompiled after an edit here.
 */
package com.zenvirio.shopApp.http;

public class Config1 {

    /**
     * Base for all endpoint constants below. It has no trailing slash because each path supplies
     * its own leading "/".
     */
    public static final String IP = "https://api.shop.example";
    /**
     * Unlike IP, this base ends with "/", so values appended to it should not begin with one.
     */
    public static final String OSS_IP = "http://oss.shop.example/";
    // oss图片缩放参数
    public static final String oss_80 = "?x-oss-process=image/resize,w_80,h_80";
    /**
     * Each suffix begins with "?", so it must be appended to an image URL that has no query string
     * yet. Width and height are always equal; oss_150, for example, asks for a 150 by 150 result.
     */
    public static final String oss_100 = "?x-oss-process=image/resize,w_100,h_100";
    public static final String oss_150 = "?x-oss-process=image/resize,w_150,h_150";
    public static final String oss_200 = "?x-oss-process=image/resize,w_200,h_200";
    public static final String oss_300 = "?x-oss-process=image/resize,w_300,h_300";


    public static final int maxImageSize = 1024;

    //首页数据
    public static final String shop_service_list = IP + "/storecateskills";  //商家服务列表
    public static final String shop_list = IP + "/storelist";  //首页商家列表
    public static final String shop_info = IP + "/storeinfo";  //商家信息

    /**
     * Uses the same path, /storecommentlist, as user_discuss_list further down, so both constants
     * reach one server endpoint.
     */
    public static final String shop_discuss_list = IP + "/storecommentlist";  //商家评论
    public static final String shop_auth = IP + "/storeauthapply";  //商家认证
    public static final String shop_auth_info = IP + "/storeauthinfo";  //商家认证状态查询
    public static final String modify_shop_info = IP + "/storeedit";  //修改商家信息


    //动态页
    public static final String dynamic_list = IP + "/feedlist";  //动态列表
    public static final String my_dynamic_list = IP + "/myfeedlist";  //我的动态列表
    public static final String dynamic_info = IP + "/topicinfo";  //动态详情
    public static final String dynamic_discuss_list = IP + "/feedcommentlist";  //动态评论列表
    public static final String publish_dynamic_discuss = IP + "/addcomment";  //发表评论
    public static final String prise_dynamic = IP + "/feedapproval";  //点赞，取消点赞
    public static final String prise_dynamic_user_list = IP + "/feedapprovallist";  //点赞用户列表
    public static final String del_dynamic = IP + "/feeddelete";  //删除动态

    public static final String publish_dynamic = IP + "/addtopic";  //发布动态

    public static final String user_info = IP + "/cardinfo";  //查看他人信息
    public static final String modify_user = IP + "/editcard";  //修改信息
    /**
     * Same URL as shop_discuss_list; any change to one path should be checked against the other.
     */
    public static final String user_discuss_list = IP + "/storecommentlist";  //个人评论列表

    //认证
    public static final String taobao_auth = IP + "/taobaostoreauthapply";  //淘宝认证


    //商品、商品订单
    public static final String goods_list = IP + "/productlist";  //商品列表
    public static final String goods_info = IP + "/productinfo";  //商品详情
    public static final String goods_discuss = IP + "/productcommentlist";  //商品评论列表
    public static final String goods_order_list = IP + "/orderlist";  //订单列表
    public static final String goods_order_info = IP + "/orderinfo";  //订单详情
    public static final String create_order = IP + "/addorder";  //创建订单
    public static final String prise_goods = IP + "/addordercomment";  //商品评价

    public static final String taobao_auth_info = IP + "/taobaostoreauthinfo";  //淘宝认证状态查询

    public static final String blance = IP + "/balance";  //钱包余额
    public static final String my_account = IP + "/wallet";  //钱包
    public static final String pay_wx_order = IP + "/unifiedorder";
    public static final String pay_ali_order = IP + "/aliorder";



    /*********************消息************************/
    public static final String system_message = IP + "/getsystemmsg";  //获取系统消息
    public static final String order_message = IP + "/gettrademsg";  //获取订单消息
    public static final String pay_message = IP + "/payremind";  //获取支付消息
    public static final String chart_list = IP + "/getmsg";  //获取聊天消息
    public static final String jobdoneremind = IP + "/jobdoneremind";  //雇主提醒接单人完成任务
    public static final String send_chart = IP + "/sendmsg";  //发送消息


    /*********************配置************************/
    public static final String configure = IP + "/configure";  //获取配置


    /*************钱包*****************/
    public static final String add_card = IP + "/bindbankcard";  //绑定银行卡
    public static final String del_card = IP + "/unbindbankcard";  //删除银行卡
    public static final String card_info = IP + "/bankcardinfo";  //银行卡信息
    public static final String apply_money = IP + "/withdraw";  //提现
    public static final String pay_blance = IP + "/balancepay";  //余额支付
    public static final String add_paypass = IP + "/paypwdset";  //设置支付密码
    public static final String check_paypass = IP + "/paypwdcheck";  // 校验支付密码



    /*************合作需求*****************/
    public static final String need_cooperation = IP + "/needcooperate";  //直接合作
    public static final String prise_cooperation = IP + "/needapproval";  //合作点赞
    public static final String apply_cooperation = IP + "/needapply";  //申请合作
    public static final String cooperation_list = IP + "/needlist";  //合作列表  别人需求
    public static final String my_cooperation_list = IP + "/mypubneedlist";  //我的合作列表
    public static final String my_apply_cooperation_list = IP + "/myapplyneedlist";  //我申请的合作列表
    public static final String apply_cooperation_user_list = IP + "/needapplylist";  //合作申请人列表
    public static final String prise_cooperation_user_list = IP + "/needapprovallist";  //合作点赞用户
    public static final String complete_cooperation = IP + "/needcomplete";  // 完成任务
    public static final String cooperation_info = IP + "/needinfo";  // 合作详情
    public static final String prise_cooperation_owner = IP + "/addneedcomment";  //雇主点赞
    public static final String prise_cooperation_shop = IP + "/addstorecomment";  //商户点赞
    public static final String del_cooperation = IP + "/needdelete";  //删除需求
    public static final String modify_cooperation = IP + "/neededit";  //修改需求
    public static final String publish_cooperation = IP + "/needpub";  //发表需求


    /*************商品订单*****************/
    public static final String apply_refund = IP + "/refund";//用户申请退款
    public static final String refund_info = IP + "/refundinfo";//查看退款信息
    public static final String deal_refund = IP + "/refundaudit";//用户处理退款


    public static final String aliyunstsauth = IP + "/aliyunstsauth";
    public static final String sms = IP + "/sms";
    public static final String register = IP + "/register";
    public static final String logout = IP + "/logout";
    public static final String updateGPS = IP + "/reportpoi";
    /**
     * Evaluates to the long 300000. The multiplication runs in int before widening to long, which
     * is fine for these factors but would overflow if they were raised past the int range.
     */
    public static final long latlng_update_time = 300 * 1000;



    /**
     * The d suffix makes the division run in double and gives 0.01; written as 1 / 100 it would be
     * integer division and yield 0. For example, 1999 * money_scale gives about 19.99, subject to
     * binary floating-point rounding.
     */
    public static final double money_scale = 1 / 100d;


    public static final String goods_order_phone = "13800000000";


    //字符串，key为针对用户行为的标识，value为唯一的Action字符串。
    public static final String BROADCAST_CODE = "com.zenvirio.broadcast.data";
    public static final String BROADCAST_CLOSE = "com.zenvirio.broadcast.data.close";
    public static final String BROADCAST_REFRESH = "com.zenvirio.broadcast.data.refresh";
    public static final String BROADCAST_REFRESH_UNREAD = "com.zenvirio.broadcast.data.refresh_unread";
    public static final String BROADCAST_REFRESH_UNREAD1 = "com.zenvirio.broadcast.data.refresh_unread1";
    public static final String BROADCAST_REFRESH_UNREAD0 = "com.zenvirio.broadcast.data.refresh_unread0";


}
