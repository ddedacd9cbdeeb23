package com.zenvirio.shopApp;

/**
 * Request codes are told apart only by value, so each must stay unique.
 */
public class CodeGlobal {
	public static String chart_service = "101";

	public static final int SELECT_PHOTO_FROM_GALLERY = 1000;     //从相册中选择照片 之后返回标识
	public static final int SELECT_PHOTO_FROM_TAKE = 1001;        //拍照 之后返回标识
	public static final int REFRESH_DATA = 1002;
	public static final int REFRESH_SHOP_TYPE = 1003;
	public static final int REFRESH_SHOP_SERVICE = 1004;
	public static final int REFRESH_SHOP_RESON = 1005;
	public static final int REFRESH_DYNAMIC_LIST = 1006;//刷新动态列表
	public static final int REFRESH_MY = 1007;//刷新个人中心
	public static final int REFRESH_ADDRESS = 1008;//刷新地址列表
	public static final int REFRESH_GOODS_ORDER_LIST = 1009;//刷新商品订单
	public static final int REFRESH_CHART_LIST = 1010;//刷新聊天列表
	public static final int REFRESH_PRISE_DYNAMIC = 1011;//刷动态新点赞
	public static final int REFRESH_GPS = 1012;//刷新gps
	public static final int REFRESH_LUNTAI = 1013;//刷新车服务导购页面轮胎
	public static final int REFRESH_BAOYANG = 1014;//刷新车服务导购页面保养
	public static final int REFRESH_MEIRONG = 1015;//刷新车服务导购页面美容
	public static final int REFRESH_ANZHUANG = 1016;//刷新车服务导购页面安装
	public static final int REFRESH_COOPERATION_LIST = 1017;//刷新签约站点列表
	public static final int REFRESH_COOPERATION_GPS = 1018;//刷新签约站点gps
	public static final int REFRESH_COOPERATION_SERVICE = 1019;//刷新签约站点服务

}
