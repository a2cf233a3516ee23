/*
 * Builds the endpoint addresses the network tasks request, each by joining one base address to a
 * fixed path for its operation. HOST is computed once, when the class is first loaded, from the
 * api.host system property (or a built-in default) followed by "/v1/". Each method then returns
 * HOST plus its own relative path, so changing the property redirects all of them together. The
 * task classes below, for ranking, user info, discounts and followed venues, return one of these
 * strings from getUrl. ballImage is the only method that does not use HOST: it builds an image
 * address on a separate fixed image host from the id it is given.
 */
package com.bradetor.net_controller_library.api;

/**
 * Every member is static, so callers reach each address as UrlMaker.name() with no instance. No
 * method except ballImage takes an argument, and each builds its string on every call.
 */
public class UrlMaker {

	private static final String TEST_HOST = "https://api.venue-app.example";

	/** 接口主机，可由系统属性 api.host 改指（如 http://127.0.0.1:8080） **/
	private static final String DEBUG_HOST = System.getProperty("api.host", "https://api.venue-app.example");

	private static final String RELEASE_HOST = "https://api.venue-app.example";
	
	public static final String HOST = DEBUG_HOST + "/v1/";
	
	private static final String VERSION = "/v1/";
	
	// ==========================用户相关==========================
	
	/** 登陆请求 **/
	public static String login() {
		// This path keeps its trailing slash, as do register and changePwd below, while most other
		// paths end without one. Nothing normalises slashes, so the result is exactly HOST plus
		// this literal: with the default host, that is the default host followed by
		// "/v1/user/login/".
		return HOST + "user/login/";
	}
	
	/** 注册 请求**/
	public static String register(){
		return HOST + "user/register/";
	}
	
	/** 修改密码 请求**/
	public static String changePwd(){
		return HOST + "user/password/";
	}
	
	/** 用户退出登录 **/
	public static String exitUser() {
		return HOST + "user/logout";
	}
	
	/** 获取验证码**/
	public static String getVerification(){
		return HOST + "user/get_verification_code";
	}
	
	/** 获取用户信息**/
	public static String userInfo(){
		// UserInfoTask.getUrl reads this address; the reply that task parses carries a user_info
		// object and a goods_act_type value.
		return HOST + "user/get_user_info";
	}
	/** 修改用户信息**/
	public static String editUserInfo(){
		return HOST + "user/update_user_info";
	}
	
	/** 修改用户头像**/
	public static String editUserAvatar(){
		return HOST + "user/update_user_avatar"; 
	}
	
	/** 添加场馆关注 **/
	public static String addUserVenue(){
		return HOST + "user/add_user_follow"; 
	}
	
	/** 删除场馆关注 **/
	public static String deleteUserVenue(){
		return HOST + "user/delete_user_follow"; 
	}
	
	/** 获取我关注的场馆列表 **/
	public static String userVenue(){
		// UserVenueTask.getUrl reads this address, and that task posts page and per_page to it.
		return HOST + "user/get_user_venue"; 
	}
	
	 /** 场馆是否被用户关注 **/
	 public static String venueIsUserAttention(){
		 return HOST + "user/is_user_venue";
	 }
	 
	 // ==========================场馆相关==========================
	 
	 /** 获取场馆信息(分页)**/
	 public static String venueList(){
		 return HOST + "venue/get_venue_list";
	 }
	 
	 /** 获取我的预定列表**/
	 public static String myBookingList(){
		 // Returns the same path as getBooking, so both methods reach one endpoint; changing the
		 // path in one method without the other would split them.
		 return HOST + "my_foot/my_list";
	 }
	 /** 获取单个场馆信息**/
	 public static String venueInfo(){
		 return HOST + "venue/get_venue";
	 }
	 
	 /** 获取单个场馆当前日期场地排期**/
	 public static String venueCourtSchedule(){
		 return HOST + "venue/get_court_schedule";
	 }
	 
	 
	 
	 /**  获取火热的场馆通过纬度经度**/
	 public static String hotVenueList(){
		 return HOST + "venue/get_hot_venue_list";
	 }
	 
	 /**  获取场馆评论列表**/
	 public static String commentsList(){
		 return HOST + "venue/get_venue_comment_list";
	 }
	 
	 /**  提交场馆评论**/
	 public static String submitComment(){
		 return HOST + "venue/commit_venue_comment";
	 }
	 
	 
	 /**  场馆缓存数据**/
	 public static String venueListCache(){
		 return HOST + "venue/get_cache_venue_list";
	 }
	 
	// ==========================活动相关==========================

	/**  获取活动图片**/
	public static String topBannar(){
		 return HOST + "pic_act/get_top_list";
	}
	
	// ==========================订单相关==========================
	
	  /** 提交场馆订单 **/
    public static String submitOrder() {
    	// Venue orders use the order/ module. The matching Alipay, Weixin, refund, delete and
    	// notify addresses are aliPayVenue, winxinPayVenue, venueOrderRefund, venueOrderDelete and
    	// venueReserveOrderSuccessNotifyUrl.
    	return HOST + "order/commit_order_v";
    }
    /** 我的场地订单列表 **/
    public static String orderList() {
    	return HOST + "order/get_order_v_group_list";
    }
    
    /** 我的订单列表 **/
    public static String orderAllList() {
    	return HOST + "order/my_order_list";
    }
    
    /** 获取场馆订单的详情 **/
    public static String orderDetail() {
    	return HOST + "order/get_order_v_group";
    }
	
    // ==========================地址相关==========================
    
    /** 获取城市列表 **/
    public static String cityList() {
    	// getCityArea builds on the same location/ module, which also serves getCompanyInfo,
    	// crtH5, userShouldKnow and helpHtml5, so one prefix covers several unrelated pages.
    	return HOST + "location/get_city_list";
    }
    
    // ==========================大赛事相关==========================
    
    /** 获取大赛事列表**/
    public static String competitionList() {
    	return HOST + "competition/get_com_list";
    }
    
    /** 获取大赛事详情**/
    public static String competitionDetail() {
    	return HOST + "competition/get_competition";
    }
    
    /** 获取已报名的详情**/
    public static String competitionSignedUpUserList() {
    	return HOST + "competition/get_user_infos";
    }
    
    /** 提交大赛事报名**/
    public static String competitionSignupCommit() {
    	// All paths for competition sign-up sit under competition/. Its payment, refund, delete
    	// and notify addresses are aliPayCompetition, weixinPayCompetition,
    	// competitionOrderRefund, competitionOrderDelete and competitionSignupSuccessNotifyUrl.
    	return HOST + "competition/commit_signup";
    }
    
    /** 判断用户是否报名当前大赛事**/
    public static String competitionIsUserSignup() {
    	return HOST + "competition/is_user_signuped";
    }
    
    /** 获取大赛事订单列表**/
    public static String competitionOrderList() {
    	return HOST + "competition/get_signup_list";
    }
    
    /** 获取大赛事认证类目列表**/
    public static String getAuthMsg(){
    	return HOST + "competition/certification_list";
    }
    
    
    // ==========================小活动相关==========================
    /** 获取小活动列表**/
    public static String getActivityList() {
    	return HOST + "activity/get_activity_list";
    }
    
    /** 获取我的小活动列表**/
    public static String getMyActivityList() {
    	return HOST + "activity/get_my_activity";
    }
    
    
    /** 小活动评论**/
    public static String commentActivityComment() {
    	return HOST + "activity/commit_activity_comment";
    }
    
    /** 修改活动**/
    public static String updateMyActivity() {
    	return HOST + "activity/update_my_activity";
    }
    
    /** 创建我的活动**/
    public static String startActivity() {
		return HOST + "activity/add_activity";
	}
    /** 获取我的活动详情**/
    public static String activityDetail() {
		// Returns the same path as activityMyDetails, so both methods reach one endpoint.
		return HOST + "activity/get_my_activity_detail";
	}
    /** 获取活动详情：已报名用户列表**/
    public static String activitymyDetail() {
		return HOST + "activity/get_activity";
	}
    
    /** 我的活动详情**/
	public static String activityMyDetails() {
		return HOST +"activity/get_my_activity_detail";
	}
	/** 确定报名参赛**/
	public static String activityCommitSignup() {
		// Same path as AppointballsignUp: both return HOST plus activity/commit_signup.
		return HOST +"activity/commit_signup";
	}
	/** 是否已报名**/
	public static String activityIsUserSiguped() {
		// Shares its last segment with competitionIsUserSignup but sits under the activity/
		// module, so the two checks reach different endpoints.
		return HOST +"activity/is_user_signuped";
	}
	/** 报名列表**/
	public static String activitySigupedList() {
		return HOST +"activity/get_signup_list";
	}
	  /** 大赛事认证**/
    public static String authCompetition() {
    	return HOST + "competition/competition_certification";
    }
    /** 用户优惠券列表**/
    public static String discountList() {
    	// UserPriceListTask.getUrl reads this address; that task adds a user_price parameter only
    	// when given a non-empty value.
    	return HOST + "user/get_user_discount_list";
    }
    

	/** 应用下载地址 **/
	public static final String APP_DOWNLOAD_ADDRESS = HOST + "middle/show_middle";
	
    /** 场馆预订单支付宝结果回调**/
    public static String venueReserveOrderSuccessNotifyUrl() {
    	// This callback address and the two below are built from HOST like the rest, so overriding
    	// api.host changes them as well.
    	return HOST + "order/order_v_notify";
    }
    
    /** 大赛事支付宝结果回调**/
    public static String competitionSignupSuccessNotifyUrl() {
    	return HOST + "competition/signup_notify";
    }
    
    /** 小活动赛事支付宝结果回调**/
    public static String activitySignupSucessNotifyUrl() {
    	return HOST + "activity/signup_notify";
    }
    
    
    /** 停止活动**/
    public static String stopActivity() {
    	return HOST + "activity/stop_my_activity";
    }
    /** 活动关红包**/
    public static String packetLink() {
    	return HOST + "packet/link_packet";
    }
    /** 活动分享获取红包**/
    public static String packetShare() {
    	return HOST + "packet/show_packet";
    }
    
    // ==========================微信支付相关==========================
    
    /** 场馆订单提交预下单支付**/
    public static String winxinPayVenue() {
    	// The venue Weixin prepay path is the only one using commit_order_weixin_android. The
    	// competition, activity, pk, train, shopping, wish and com_bet Weixin paths each end in
    	// commit_signup_weixin_android under their own module.
    	return HOST + "order/commit_order_weixin_android";
    }

    /** 大赛事订单提交预下单支付**/
    public static String weixinPayCompetition() {
    	return HOST + "competition/commit_signup_weixin_android";
    }
    
    
    /** 小活动订单提交预下单支付**/
    public static String weixinPayActivity() {
    	return HOST + "activity/commit_signup_weixin_android";
    }
    
    // =========================退款相关=========================
    
    
    /** 场馆订单退款**/
    public static String venueOrderRefund() {
    	return HOST + "order/commit_refund_type";
    }
    /** 小活动订单退款**/
    public static String activityOrderRefund() {
    	return HOST + "activity/commit_refund_type";
    }
    
    /** 大赛事订单退款**/
    public static String competitionOrderRefund() {
    	return HOST + "competition/commit_refund_type";
    }	
    
    /** 用户单个比赛排名**/
    public static String userCompetitionRankingList() {
    	// UserCompetitionRankingListTask.getUrl reads this address and posts type, act_type, page
    	// and per_page to it. competitionRankingList below uses the separate get_com_credit_list
    	// path.
    	return HOST + "competition/get_credit_list";
    }
    
    /** 比赛对应全部排名**/
    public static String competitionRankingList() {
    	return HOST + "competition/get_com_credit_list";
    }


    // =========================约赛相关=========================
    
    /** 发起应赛**/
    public static String addPk() {
    	return HOST + "act_pk/add_pk";
    }
      
    /** 获取约赛列表**/
    public static String getPkList() {
    	return HOST + "act_pk/get_pk_list";
    }
    
    /** 获取约赛排名**/
    public static String getPkRankList() {
    	return HOST + "act_pk/get_rank_list";
    }
    
    /** 获取我的约赛列表**/
    public static String getMyPkList() {
    	return HOST + "act_pk/get_my_pk_list";
    }
    
    /** 约赛输赢操作 **/
    public static String winOrLosePk() {
    	return HOST + "act_pk/set_pk_status";
    }
    /** 约赛报名 **/
    public static String signupPk() {
    	return HOST + "act_pk/signup";
    }  
    
    /**  约赛支付宝结果回调**/
    public static String pkSucessNotifyUrl() {
    	return HOST + "act_pk/alipay_notify";
    }
    
    /**  约赛微信支付**/
    public static String weixinPayPk() {
    	return HOST + "act_pk/commit_signup_weixin_android";
    }
    /**  训练报名微信支付**/
    public static String weixinPayTrain() {
    	return HOST + "train/commit_signup_weixin_android";
    }
    /**  愿望微信支付**/
    public static String goodsPya() {
    	// Weixin prepay for the shopping module; the Alipay counterpart under the same module is
    	// goodsPay.
    	return HOST + "shopping/commit_signup_weixin_android";
    }
    
    // =========================订单取消删除 相关=========================
    
   
    /** 场馆订单删除**/
    public static String venueOrderDelete() {
    	return HOST + "order/delete_order_v_group";
    }
    
    /** 小活动订单删除**/
    public static String activityOrderDelete() {
    	return HOST + "activity/delete_signup_a";
    }
   
    /** 小活动 我的活动删除**/
    public static String activityMyOrderDelete() {
    	return HOST + "activity/delete_my_start_activity";
    }
    
    
    /** 大赛事订单删除**/
    public static String competitionOrderDelete() {
    	return HOST + "competition/delete_signup_c";
    }	
    
    
    /** PK订单删除**/
    public static String deletePkOrder() {
    	return HOST + "act_pk/delete_my_start_pk";
    }
    
    
    /** 约赛举报**/
    public static String pkFeedBack() {
    	return HOST + "act_pk/feedback";
    }	
    
    /** 寻球 查询**/
    public static String search() {
    	return HOST + "search/index";
    }	
    
    
    // =========================支付宝支付相关=========================
    
    
    /** 小活动订单提交预下单支付**/
    public static String aliPayActivity() {
		return HOST + "activity/commit_activity_alipay";
	}
    
    /** 大赛事订单提交预下单支付**/
    public static String aliPayCompetition() {
    	return HOST + "competition/commit_competition_alipay";
    }
    
    
    /** 约赛订单提交预下单支付**/
    public static String aliPayPk() {
    	return HOST + "act_pk/commit_actpk_alipay";
    }
    /** 培训订单提交预下单支付**/
    public static String trainPayPk() {
    	return HOST + "train/commit_train_alipay";
    }
    
    // =========================我的预定相关=========================
	public static String getBooking() {
		// Same path as myBookingList: both return HOST plus my_foot/my_list.
		return HOST+"my_foot/my_list";
	}
	
	
    // =========================购买愿望相关=========================
    
    /** 愿望订单提交预下单支付**/
    public static String goodsPay() {
    	return HOST + "shopping/commit_shopping_alipay";
    }   
    
    
    // =========================购买场地相关=========================
    
    /** 场地提交预下单支付**/
    public static String aliPayVenue() {
    	return HOST + "order/commit_order_alipay";
    }   
    
    // =========================裁判（比分）活动相关=========================
    
    
    /** 获取裁判（比分）活动列表**/
    public static String getBizActivityList() {
    	return HOST + "biz_activity/act_list";
    }   
    
    // =========================球星相关=========================
    /** 获取球星信息**/
    public static String getBallInfo() {
    	return HOST + "ball_data/get_data_list";
    }   
    
    
    // =========================关于我们相关=========================
    
    /** 获取关于我们信息**/
    public static String getCompanyInfo() {
    	return HOST + "location/get_about";
    } 
    // =========================HTML 5 相关=========================
    
    /** 组队，个人认证H5**/
    public static String crtH5() {
    	return HOST+"location/crt_authinfo";
    }
    
    /** 用户服务协议H5**/
    public static String userShouldKnow() {
    	return HOST+"location/reg_info";
    }
    
    /** 获取城市区域列表**/
    public static String getCityArea() {
    	return HOST+"location/get_area_list";
    }
    

    /** 列表点击进入H5**/
    public static String shopItemH5() {
    	// The result ends in "?order_id=", so the caller appends the id directly: id 35 gives HOST
    	// plus "shopping/get_shopping_detail?order_id=35". Nothing here encodes the id, and any
    	// further parameter needs "&" rather than "?".
    	return HOST+"shopping/get_shopping_detail?order_id=";
    }

    /** 历史H5**/
    public static String shopHistoryH5() {
    	return HOST+"goods/goods_history";
    }
    /** 专题活动图片链接**/
    public static String ballImage(String id) {
    	// Uses a fixed image host instead of HOST, so api.host does not affect it. The id goes
    	// between "/ball/" and "a.png": id "12" yields a path ending in "/ball/12a.png". A null id
    	// becomes the text "null" through string concatenation.
    	return "http://image.venue-app.example/ball/"+id+"a.png";
    }
    // =========================分享与消息相关=========================
    
    /** 分享内容**/
    public static String shareContent() {
    	return HOST+"share/index";
    }
    
    /** 发送分享**/
    public static String shareSend() {
    	return HOST+"share/send";
    }
    
    /** 消息中心**/
    public static String getPushMessage() {
    	return HOST+"message/index";
    }
    
    /** 消息中心 点击项目 展示预约的活动**/
    public static String getStartAppointMessage() {
    	return HOST+"activity/activity_seo";
    }
    
    /** 获取金币商品列表**/
    public static String getShops() {
    	// Uses the shop/ module, which is separate from the shopping/ module used by the mall
    	// methods further down.
    	return  HOST+"shop/shop_list";
    	
    }
    
    /** 兑换商品**/
    public static String submitProduct() {
    	return  HOST+"shop/exchange";
    }
    
    
    
    /** 获取H5帮助信息**/
    public static String helpHtml5() {
    	return  HOST+"location/help_list";
    }
    
    /** 获取H5商品详情**/
    public static String goodsH5() {
    	return  HOST+"goods/goods_list";
    }
    
    // =========================余额与商城相关=========================
    
    /**  用户余额**/
    public static String userPayDiscount() {
    	return  HOST+"user/get_minus_info";
    }
    
    /**  约球活动报名**/
    public static String AppointballsignUp() {
    	return  HOST+"activity/commit_signup";
    }
    
    /**  订单删除或取消**/
    public static String orderNewDeleteOrCancel() {
    	return  HOST+"order/cancel_del_order";
    }
    
    /**  获取原来支付系统单个订单详情**/
    public static String allOrderDetail() {
    	return  HOST+"order/get_detail_order_info";
    }
    
    /**  商城商品列表**/
    public static String getShopInfo() {
    	return HOST+"shopping/shopping_list";
    }
    
    
    /**  商城新支付系统提交订单**/
    public static String getNewShopOrder() {
    	return HOST+"shopping/commit_shopping_order";
    }
    
    /**  商城新支付系统支付**/
    public static String getNewShoppingOrder() {
    	// Balance payment for the shopping module; payAccount returns the matching account_notify
    	// path. The wish and com_bet modules follow the same pair of pay_by_account and
    	// account_notify paths.
    	return HOST+"shopping/pay_by_account";
    }
    
    /**  商城新支付余额付款 获取结果**/
    public static String payAccount() {
    	return HOST+"shopping/account_notify";
    }
    
    /**  商城新支付 购买历史**/
    public static String getShopingHistory() {
    	return HOST+"shopping/order_list";
    }
    
    /**  商城新支付 单个订单详情**/
    public static String shopingOrderDetail() {
    	return HOST+"shopping/order_info";
    }
    
    /**  商城新支付 历史删除**/
    public static String getDelShopingHistory() {
    	return HOST+"shopping/shopping_history_del";
    }
    
    /**  商城新支付 购物车删除**/
    public static String getDelShopingCar() {
    	// Returns the same path as getDelShopingCarPay, so plain cart removal and removal after
    	// purchase share one endpoint.
    	return HOST+"shopping/shopping_cart_del";
    }
    
    
    
    /**  商城新支付 购物车购买删除**/
    public static String getDelShopingCarPay() {
    	return HOST+"shopping/shopping_cart_del";
    }
    
    /**  商城新支付 获取购物车**/
    public static String getShopingCar() {
    	return HOST+"shopping/get_shopping_cart_list";
    }
    
    
    /**  商城新支付 加入购物车**/
    public static String addCarNewShopOrder() {
    	return HOST+"shopping/insert_shopping_cart";
    }
    
    // ==========================愿望石基本操作 相关=========================
    
    
     /**愿望石活动 获取商品信息**/
    public static String goodsDetail() {
    	return HOST+"goods/goods_infos";
    }
    
   /**愿望石活动 立即购买**/
    public static String goodsBuy() {
    	return HOST+"goods/goods_buy";
    }
   
   /**新愿望 添加*/
    public static String addWish() {
    	return HOST+"wish/add_wish";
    }
    
    /**新愿望 获取愿望信息*/
    public static String getWishInfo() {
    	return HOST+"wish/wish_info";
    }
    
    /**新愿望 支付*/
    public static String getWishOrder() {
    	return HOST+"wish/commit_wish_order";
    }
    
    /**新愿望 余额支付*/
    public static String getWishAccountOrder() {
    	return HOST+"wish/pay_by_account";
    }
    
    /**球吧 余额支付*/
    public static String getEShopAccountOrder() {
    	return HOST+"com_bet/pay_by_account";
    }
    
    /**新愿望 获取支付结果*/
    public static String payWishAccount() {
    	return HOST+"wish/account_notify";
    }
    
    /**球吧 获取支付结果*/
    public static String payEShopAccount() {
    	return HOST+"com_bet/account_notify";
    }
    
    /**新愿望 支付宝*/
    public static String wishsPay() {
    	return HOST+"wish/commit_wish_alipay";
    }
    
    /**球吧 支付宝*/
    public static String eshopPay() {
    	return HOST+"com_bet/commit_e_alipay";
    }
    
    /**新愿望 微信*/
    public static String wishWXPay() {
    	return HOST+"wish/commit_signup_weixin_android";
    }
    
    /**球吧 微信*/
    public static String eShopWXPay() {
    	return HOST+"com_bet/commit_signup_weixin_android";
    }
    
    /**新愿望 展示晒单*/
    public static String wishSunCooment() {
    	return HOST+"wish/show_wish";
    }
    
    /**新愿望 是否转盘中奖*/
    public static String getLucky() {
    	// Draw check. commitLucky returns the separate wish_draw_confirm path for the follow-up
    	// submission.
    	return HOST+"wish/wish_draw";
    }
    
    
    /**新愿望 是否转盘中奖提交*/
    public static String commitLucky() {
    	return HOST+"wish/wish_draw_confirm";
    }
    
    
    /**新愿望 微快乐列表*/
    public static String happyList() {
    	return HOST+"happy/index";
    }
    
    /**新水金球吧 水金提交订单*/
    public static String getEShopOrder() {
    	return HOST+"com_bet/commit_signup_e";
    }
    
    /**新水金球吧 历史*/
    public static String getBallBarHistoryList() {
    	return HOST+"com_bet/bet_log";
    }
    
    
    /**新水金球吧 排名*/
    public static String getBallBarRankingList() {
    	return HOST+"com_bet/rank_list";
    }
    
    /**新水金球吧 关注*/
    public static String getDoFocus() {
    	return HOST+"com_bet/do_focus";
    }
    
    /**新水金球吧 配给结果*/
    public static String getBallbarResult() {
    	return HOST+"com_bet/bet_log_info";
    }
}
