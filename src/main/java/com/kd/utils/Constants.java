/*
 * Builds the server endpoint URLs used by the app as static final strings, each made by appending
 * a fixed path to UrlMaker.HOST. The concatenation is literal: no slash is added or removed, so a
 * path written with a leading slash gives a different string from the same path without one. Some
 * entries resolve to the same path: REDUCE_CASH and GET_CASH both end in user/reduce_cash (one
 * with a leading slash), and MY_VENUE_ORDER and COMMIT_ORDER_V both end in order/commit_order_v.
 * SET_PWD is the only path that ends with a trailing slash.
 */
package com.kd.utils;

import com.bradetor.net_controller_library.api.UrlMaker;

/**
 * All fields are static final and are computed once, when the class is initialized, from
 * SERVICE_URL. Changing the host therefore means changing UrlMaker.HOST, not each entry.
 */
public class Constants {

	    //正式
		public static final String SERVICE_URL = UrlMaker.HOST;

	/** 设置支付密码 */
	public static final String SET_PWD = SERVICE_URL + "user/set_pay_password/";

	/** 我的身份分类 */
	public static final String GET_USER_INFO = SERVICE_URL + "user/get_user_info";

	/** 我的身份======我的关注 */
	public static final String GET_ATTENTION = SERVICE_URL + "user/get_user_follow";
	
	/** 我的身份======关注 */
	public static final String SET_FOLLOW = SERVICE_URL + "user/add_user_follow";
	
	/** 我的身份======取消关注 */
	public static final String DEL_FOLLOW = SERVICE_URL + "user/delete_user_follow";
	
	/** 我的身份======反馈建议 */
	public static final String USER_ADVICE = SERVICE_URL + "user/user_advice";
	
	
	/** 预约详情 */
	public static final String MY_APPOINT_DETAIL = SERVICE_URL + "activity/get_my_activity_detail";
	
	/** 预约停止 */
	public static final String APPOINT_PAUSE = SERVICE_URL + "activity/stop_my_activity";
	
	/** 预约删除/取消约定 */
	public static final String DEL_APPOINT = SERVICE_URL + "my_foot/del_foot";
	
	/** 预约评价*/
	public static final String VENUE_EVAL = SERVICE_URL + "evaluate/add_venue_eval";
	
	/**
	 * Sibling of VENUE_EVAL under the evaluate/ prefix. Like every entry from SET_PWD through
	 * TEACH_SHIFT_IINFO, its path has no leading slash. From WISH_HOME on, every path starts with
	 * one.
	 */
	public static final String USER_EVAL = SERVICE_URL + "evaluate/add_user_eval";

	/** 待评价列表 */
	public static final String EVAL_LIST = SERVICE_URL + "evaluate/eval_list";

	/** 预约申请 */
	public static final String MY_ORDER = SERVICE_URL + "activity/commit_signup";
	/** 培训课程 */
	public static final String MY_TRAIN = SERVICE_URL + "train/commit_signup";
	
	/** 预约申请-预约赏金 */
	public static final String APPOINT_AMOUNT = SERVICE_URL + "venue/get_auto_dis";
	

	/** 预约申请-默认列表值 */
	public static final String GET_VENUE = SERVICE_URL + "venue/get_venue";

	/** 预约支付成功上传状态 */
	public static final String MY_VENUE_ORDER = SERVICE_URL + "order/commit_order_v";
	
	/** 赛事报名 */
	public static final String MY_COMPETITON_ORDER = SERVICE_URL + "competition/commit_signup";
	
	
	/** 退点 */
	public static final String REDUCE_CASH = SERVICE_URL + "user/reduce_cash";
	
	/** 培训退款 */
	public static final String DRAW_BACK_TRAIN = SERVICE_URL + "train/commit_refund_type";
	
	/** 预约退款 */
	public static final String DRAW_BACK_APPOINT = SERVICE_URL + "order/commit_refund_type";
	
	/** 活动退款 */
	public static final String DRAW_BACK_ACTIVITY = SERVICE_URL + "activity/commit_refund_type";
	
	/** 赛事退款 */
	public static final String DRAW_BACK_COMPETITION = SERVICE_URL + "competition/commit_refund_type";
	
	
	/** 培训课程列表 */
	public static final String TEACH_LIST = SERVICE_URL + "train/get_train_list";

	/** 教学课程详情 */
	public static final String TEACH_DETAIL = SERVICE_URL + "train/get_train";

	/** 教师详情 */
	public static final String TRAIN_DETAIL = SERVICE_URL + "train/get_teacher";

	/** 教师列表 */
	public static final String TEACHER_LIST = SERVICE_URL + "train/get_teacher_list";
	
	/** 指定课程的cls_time_list */
	public static final String TEACH_SHIFT_IINFO = SERVICE_URL + "train/get_shift_info";
	
	/** 心愿主页列表 */
	public static final String WISH_HOME = SERVICE_URL + "/wish/wish_list";
	
	/** 心愿评论列表 */
	public static final String WISH_COMMENTS_LIST = SERVICE_URL + "/wish/wish_comments_list";
	
	/** 心愿添加评论 */
	public static final String ADD_COMMENTS = SERVICE_URL + "/wish/add_comments";
	
	/** 个人--我的心愿 */
	public static final String MY_WISH_LIST = SERVICE_URL + "/wish/my_wish_list";
	
	/** 个人--我的支持 */
	public static final String MY_SUPPORT_WISH = SERVICE_URL + "/wish/my_support_wish";
	
	/** 个人--我的确认 */
	public static final String CONFIRM_WISH_LIST = SERVICE_URL + "/wish/confirm_wish_list";
	
	/** 个人--我的确认-----确认收货 */
	public static final String CONFIRM_WISH = SERVICE_URL + "/wish/confirm_wish";
	
	/** 心愿评论 */
	public static final String COMMENTS_LIST = SERVICE_URL + "/wish/comments_list";
	
	/** 回复心愿评论  */
	public static final String REPLY_COMMENTS = SERVICE_URL + "/wish/reply_comments";
	
	
	/** 足迹 */
	public static final String MY_LIST = SERVICE_URL + "/my_foot/my_list";
	
	/** 设置默认支付方式 */
	public static final String SET_PAYTYPE = SERVICE_URL + "/user/set_default_account";
	
	
	
	/** 二维码分享: */
	public static final String GET_E = SERVICE_URL + "/share/send";
	
	
	/** 充点记录 */
	public static final String TRADE_LOG = SERVICE_URL + "/user/trade_log";
	
	/** 我要收点 */
	public static final String GET_CASH = SERVICE_URL + "/user/reduce_cash";
	
	/** 培训支付宝或微信支付生成个人定单 */
	public static final String TRAIN_ACCOUNT_PAY = SERVICE_URL + "/train/pay_by_account";
	
	/** 活动支付宝或微信支付生成个人定单 */
	public static final String ACTIVITY_ACCOUNT_PAY = SERVICE_URL + "/activity/pay_by_account";
	
	/** 赛事支付宝或微信支付生成个人定单 */
	public static final String COMPETITION_ACCOUNT_PAY = SERVICE_URL + "/competition/pay_by_account";
	
	/** 预约支付宝或微信支付生成个人定单 */
	public static final String ORDER_ACCOUNT_PAY = SERVICE_URL + "/order/pay_by_account";
	
	/** 培训支付宝或微信支付生成个人定单返回信息 */
	public static final String TRAIN_ACCOUNT_PAYS = SERVICE_URL + "/train/account_notify";
	
	/** 活动支付宝或微信支付生成个人定单返回信息 */
	public static final String ACTIVITY_ACCOUNT_PAYS = SERVICE_URL + "/activity/account_notify";
	
	/** 赛事支付宝或微信支付生成个人定单返回信息 */
	public static final String COMPETITION_ACCOUNT_PAYS = SERVICE_URL + "/competition/account_notify";
	
	/** 预约支付宝或微信支付生成个人定单返回信息 */
	public static final String ORDER_ACCOUNT_PAYS = SERVICE_URL + "/order/account_notify";
	
	/** 图像上传地址 */
	public static final String USER_PIC = SERVICE_URL + "/user/return_user_avatar";
	
	
	/** 签到地址 */
	public static final String CHECKIN = SERVICE_URL + "/user/checkin";

	/** 获取云币地址 */
	public static final String CASH_ACCOUNT = SERVICE_URL + "/user/get_cash_account";
	
	/** 云币支付路径 */
	public static final String GOODS_SIGN = SERVICE_URL + "/goods/pay_by_account";
	
	
	/** 云币支付发送数据路径 */
	public static final String GOODS_ACCOUNT_PAYS = SERVICE_URL + "/goods/account_notify";
	
	
	/** 收货地址列表 */
	public static final String GOODS_RECEVIE = SERVICE_URL + "/goods/address_list";
	
	/**  默认地址保存 */
	public static final String GOODS_RECEVIE_SAVE = SERVICE_URL + "/goods/address_save";
	
	
	/**  删除地址 */
	public static final String GOODS_RECEVIE_DEL = SERVICE_URL + "/goods/address_del";
	
	/**  商品支付 */
	public static final String GOODS_ORDER = SERVICE_URL + "/goods/goods_pay";
	
	/**  获取活动列表 */
	public static final String GET_ACTIVITY = SERVICE_URL + "/activity/get_activity";
	
	/**  TOP列表 */
	public static final String TOP_LIST = SERVICE_URL + "/pic_act/get_top_list";
	
	/**  人气TOP列表 */
	public static final String ACT_LIST = SERVICE_URL + "/biz_activity/act_list";
	
	/**  心获取展示内容 */
	public static final String GET_BET_RATE = SERVICE_URL + "/com_bet/get_bet_rate";
	
	/**  心愿下注 */
	public static final String BET_BETTING = SERVICE_URL + "/com_bet/betting";
	
	
	/**  心愿获取对应评论列表 */
	public static final String BET_COMMENTS = SERVICE_URL + "/com_bet/comments_list";
	
	
	/**  心愿评论 */
	public static final String BET_ADD_COMMENTS = SERVICE_URL + "/com_bet/add_comments";
	
	/**  心愿赛事列表 */
	public static final String BET_LIST = SERVICE_URL + "/com_bet/bet_list";
	
	/**  心愿赛事详情 */
	public static final String BET_INFO = SERVICE_URL + "/com_bet/bet_info";
	
	/**  设置提醒  */
	public static final String ADD_WARNING = SERVICE_URL + "/my_foot/add_warning";
	
	
	/**  设置提醒列表 */
	public static final String MY_WRRNING = SERVICE_URL + "/my_foot/my_warning";
	
	/**  商城详情 */
	public static final String SHOPPING_INFO = SERVICE_URL + "/shopping/shopping_info";
	
	/**  加入购物车 */
	public static final String ADD_SHOPPING_CART = SERVICE_URL + "/shopping/add_shopping_cart";
	
	/**  提交订单 */
	public static final String COMMIT_ORDER_V = SERVICE_URL + "/order/commit_order_v";
	
	/**  商城兑换 */
	public static final String SHOPPING_EXCHANGE = SERVICE_URL + "/shopping/shopping_exchange";

}
