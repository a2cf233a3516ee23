/*
 * Routes every request the app makes to this library through one shared object. Each public method
 * builds a task object from its arguments and hands it to one of four dispatchers: get, post,
 * query or upload. A dispatcher passes the stored context and a wrapping listener to the task, and
 * the wrapper sends the returned entity through callBackData. callBackData queues the caller's
 * listener on the handler, so results arrive on the thread that owns the handler's looper, not on
 * the thread where the task finished. Some data sets have two entry points: one reads through
 * query with a database manager type, and a "FromNet" variant uses a network dispatcher.
 */
package com.bradetor.net_controller_library.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bradetor.net_controller_library.db.dbmanager.DBManagerCreator;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.CommentEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderEntity;
import com.bradetor.net_controller_library.model.StartActivityParams;
import com.bradetor.net_controller_library.model.VenueListParams;
import com.bradetor.net_controller_library.util.LogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 网络请求调度器
 */
public class TaskController {

    /**
     * Lazily created single instance shared by all callers; once built it is kept for the rest of
     * the process.
     */
    private static TaskController instance;
    /**
     * Context handed to every task built here; it is overwritten on each getInstance call, so a
     * request always uses the context passed most recently.
     */
    private Context mContext;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * first constructs the instance, and Android throws at construction if that thread has no
     * Looper. Every result from every dispatcher is delivered on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Private so the only way to get an instance is through getInstance.
     */
    private TaskController() {
    }

    /**
     * Creates the instance on the first call, then sets its context to c on every call, the first
     * included. Example: an activity calls getInstance(a) and a service later calls
     * getInstance(s); a request the activity starts after that runs with s.
     */
    public static TaskController getInstance(Context c) {
        if (instance == null)
            instance = new TaskController();
        instance.setContext(c);
        return instance;
    }

    private void setContext(Context c) {
        mContext = c;
    }

    /**
     * GET path. The task receives an inner listener instead of the caller's, so every result is
     * routed through callBackData and its handler hop.
     */
    private void get(final BaseTask task, final FetchEntryListener listener) {
        task.get(mContext, new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                callBackData(entity, listener);
            }
        });
    }

    /**
     * POST version of the same rerouting, and the dispatcher used by most methods below. It has
     * package access, so other classes in this package can also dispatch a task through it and
     * still get handler delivery.
     */
    void post(final BaseTask task, final FetchEntryListener listener) {
        task.post(mContext, new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                callBackData(entity, listener);
            }
        });
    }

    /**
     * Database path: type selects which database manager the task reads from. Results still come
     * back through the same handler hop as the network paths.
     */
    private void query(final BaseTask task, DBManagerCreator.DBManagerType type, final FetchEntryListener listener) {
        task.query(mContext, type, new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                callBackData(entity, listener);
            }
        });
    }

    /**
     * Upload path. The file is given to the task here as a separate argument, in addition to
     * anything its constructor received.
     */
    private void upload(final BaseTask task, final FetchEntryListener listener, File uploadFile) {
        task.upload(mContext, new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                callBackData(entity, listener);
            }
        }, uploadFile);
    }

    /**
     * 请求验证码
     *
     * @param listener
     * @param userName
     */
    public void RequestVerificationCode(FetchEntryListener listener, String userName) {
        // Sent as a GET with the user name as its only input.
        RequestVerificationCodeTask requestVerificationCodeTask = new RequestVerificationCodeTask(userName);
        get(requestVerificationCodeTask, listener);
    }

    public void getCompanyInfo(FetchEntryListener listener) {
        // GET with no inputs; the task is built without a context.
        CompanyInfoTask companyInfoTask = new CompanyInfoTask();
        get(companyInfoTask, listener);
    }

    /**
     * 用户注册
     *
     * @param listener
     * @param pwd
     * @param verificationCode
     * @param userName
     * @param sex
     */
    public void register(FetchEntryListener listener, String pwd, String verificationCode, String userName,
                         String nickName, String sex) {
        // The constructor takes the values in a different order from this method: pwd, code,
        // userName, then the context, then nickName and sex.
        RegisterTask registerTask = new RegisterTask(pwd, verificationCode, userName, mContext, nickName, sex);
        post(registerTask, listener);
    }

    /**
     * 用户登录
     *
     * @param listener
     * @param userName
     * @param pwd
     */
    public void login(FetchEntryListener listener, String userName, String pwd) {
        // Sent as a POST. Credentials go into the task constructor together with the stored
        // context.
        LoginTask loginTask = new LoginTask(userName, pwd, mContext);
        post(loginTask, listener);
    }

    /**
     * 用户修改密码
     *
     * @param listener
     * @param useName
     * @param password
     * @param verificationCode
     */
    public void modifyPwd(FetchEntryListener listener, String useName, String password, String verificationCode) {
        ModifyPwdTask modifyPwdTask = new ModifyPwdTask(useName, password, verificationCode, listener, mContext);
        // The listener goes to the task constructor as well as to post. The copy given to post is
        // the one delivered through the handler.
        post(modifyPwdTask, listener);
    }

    public void modifyPayPwd(FetchEntryListener listener, String useName, String password, String verificationCode) {
        // Same shape as modifyPwd, but it builds a ModifyPayPwdTask; the local variable keeps the
        // name modifyPwdTask.
        ModifyPayPwdTask modifyPwdTask = new ModifyPayPwdTask(useName, password, verificationCode, listener, mContext);
        post(modifyPwdTask, listener);
    }

    /**
     * 用户退出登录
     *
     * @param listener
     */
    public void logout(FetchEntryListener listener) {
        // Takes no inputs other than the stored context; sent as a POST.
        LogoutTask logoutTask = new LogoutTask(mContext);
        post(logoutTask, listener);
    }

    /**
     * 获取用户基本信息
     *
     * @param listener
     */
    public void getUserInfo(FetchEntryListener listener) {
        // Fetched with GET, unlike most account calls in this class, which use POST.
        UserInfoTask userInfoTask = new UserInfoTask(mContext, listener);
        get(userInfoTask, listener);
    }

    /**
     * 编辑用户基本信息
     */
    public void editUserInfo(FetchEntryListener listener, EditUserInfoTask.USER_INFOMATIONS type, String value) {
        // Edits a single field: type picks which field, and value carries its new content.
        EditUserInfoTask editUserInfoTask = new EditUserInfoTask(mContext, type, value, listener);
        post(editUserInfoTask, listener);
    }

    /**
     * 编辑用户基本信息
     */
    public void editUserInfo(FetchEntryListener listener, Map<String, String> map) {
        // Edits several fields in one POST from a key-to-value map.
        EditUserInfoTask editUserInfoTask = new EditUserInfoTask(mContext, map, listener);
        post(editUserInfoTask, listener);
    }

    /**
     * @param listener
     * @param sType    分享类型
     * @param sId
     * @param isDiscount 是否要分享折扣
     */
    public void getShareContent(FetchEntryListener listener, String sType, String sId, boolean isDiscount) {
        // sType, sId and isDiscount go to the task unchanged.
        ShareContentTask shareContentTask = new ShareContentTask(sType, sId, isDiscount);
        post(shareContentTask, listener);
    }

    /**
     * 获取折扣列表
     *
     * @param listener
     * @param discountType 折扣类型
     * @param price        价格区间
     */
    public void getDiscountList(FetchEntryListener listener, String discountType, String price) {
        // discountType and price are passed through as strings; no parsing is done here.
        DiscountListTask discountListTask = new DiscountListTask(mContext, listener, discountType, price);
        post(discountListTask, listener);
    }

    /**
     * 获取用户折扣列表
     *
     * @param listener
     * @param userPrice
     */
    public void getUserPrice(FetchEntryListener listener, String userPrice) {
        // Builds a task from a single string filter and sends it as a POST.
        UserPriceListTask userPriceListTask = new UserPriceListTask(mContext, listener, userPrice);
        post(userPriceListTask, listener);
    }

    /**
     * 查询用户场馆列表
     *
     * @param listener
     * @param params
     * @param type
     */
    public void getVenueList(FetchEntryListener listener, VenueListParams params, VenueListTask.VENUE_LIST_TYPE type) {
        // type, an enum nested in VenueListTask, selects which venue list the task fetches
        // together with params.
        VenueListTask venueListTask = new VenueListTask(params, type);
        post(venueListTask, listener);
    }

    /**
     * 查询场馆缓存列表
     *
     * @param listener
     */

    public void getVenueListCacheListFromNet(FetchEntryListener listener) {
        // Network request for the venue list cache. The two DB readers below read the same list
        // through the VENUE_LIST manager.
        VenueListCacheTaskBase venueListCacheTask = new VenueListCacheTaskBase(mContext, listener);
        post(venueListCacheTask, listener);
    }

    public void getVenueListCacheListFromDB(FetchEntryListener listener, String searchText, String searchType) {
        // Overload without a tag: it sets an empty tag and otherwise behaves like the
        // four-argument version.
        VenueListCacheTaskBase venueListCacheTask = new VenueListCacheTaskBase(mContext, searchText, searchType);
        venueListCacheTask.setTag("");
        query(venueListCacheTask, DBManagerCreator.DBManagerType.VENUE_LIST, listener);
    }

    public void getVenueListCacheListFromDB(FetchEntryListener listener, String searchText, String searchType, String tag) {
        // Reads the cached venue list from the database, not the network. The tag is set on the
        // task before it is dispatched, because query hands the task straight to the database
        // manager.
        VenueListCacheTaskBase venueListCacheTask = new VenueListCacheTaskBase(mContext, searchText, searchType);
        venueListCacheTask.setTag(tag);
        query(venueListCacheTask, DBManagerCreator.DBManagerType.VENUE_LIST, listener);
    }

    public void getVenueInfo(FetchEntryListener listener, String venueId) {
        // Reads venue details through the VENUE_DETAIL database manager. getVenueInfoFromNet
        // builds the same task but posts it to the network instead.
        VenueInfoTask venueInfoTask = new VenueInfoTask(venueId, mContext, listener);
        query(venueInfoTask, DBManagerCreator.DBManagerType.VENUE_DETAIL, listener);
    }

    public void getVenueInfoFromNet(FetchEntryListener listener, String venueId) {
        // Network counterpart of getVenueInfo: same task class, dispatched with POST instead of
        // query.
        VenueInfoTask venueInfoTask = new VenueInfoTask(venueId, mContext, listener);
        post(venueInfoTask, listener);
    }

    public void uploadAvatar(FetchEntryListener listener, File uploadFile) {
        // The file goes both into the task constructor and into upload as its own argument.
        UploadAvatarTask uploadAvatarTask = new UploadAvatarTask(mContext, listener, uploadFile);
        upload(uploadAvatarTask, listener, uploadFile);
    }

    public void getVenueCourtSchedule(FetchEntryListener listener, String venueId, String venueDate) {
        // venueDate is forwarded as the caller formatted it.
        VenueCourtScheduleTask task = new VenueCourtScheduleTask(venueId, venueDate, listener);
        post(task, listener);
    }

    /**
     * 我的场馆
     *
     * @param listener
     * @param venueId
     * @param isAdd     true 添加 false 删除
     */
    public void addVenue2User(FetchEntryListener listener, String venueId, boolean isAdd) {
        // A single task class serves both directions; the isAdd flag given to its constructor
        // picks one.
        AddUserVenueTask addUserVenueTask = new AddUserVenueTask(venueId, mContext, listener, isAdd);
        post(addUserVenueTask, listener);
    }

    /**
     * 用户是否关注场馆
     *
     * @param listener
     * @param venueId
     */
    public void isUserAttentionVenue(FetchEntryListener listener, String venueId) {
        // Posts with the stored context and the venue id.
        IsUserAttentionVenueTask isUserAttentionVenueTask = new IsUserAttentionVenueTask(mContext, venueId, listener);
        post(isUserAttentionVenueTask, listener);
    }

    public void getUserVenue(FetchEntryListener listener, int page, int perPage) {
        // Page numbers stay as ints here, while several other list calls take them as strings.
        UserVenueTask userVenueTask = new UserVenueTask(mContext, listener, page, perPage);
        post(userVenueTask, listener);
    }

    public void submitOrder(FetchEntryListener listener, ArrayList<OrderEntity> orderEntities, OrderEntity orderEnt) {
        // Takes a list of order entities plus one separate entity; both reach the task as given.
        SubmitOrderTask submitOrderTask = new SubmitOrderTask(orderEntities, mContext, listener, orderEnt);
        post(submitOrderTask, listener);
    }

    public void cancelOrder(FetchEntryListener listener, String outTradeNo, int orderType) {
        // Cancelling is sent as an OrderRefundTask keyed by the trade number and an int order
        // type.
        OrderRefundTask orderRefundTask = new OrderRefundTask(outTradeNo, orderType);
        post(orderRefundTask, listener);
    }

    public void getCompetitionRanking(FetchEntryListener listener, String type, String actType, int page, int perPage) {
        // page and perPage become strings by concatenation before the task sees them; page 3 and
        // perPage 20 become "3" and "20".
        UserCompetitionRankingListTask userCompetitionRankingListTask = new UserCompetitionRankingListTask(type, actType, "" + page, "" + perPage);
        post(userCompetitionRankingListTask, listener);
    }

    public void getCompetitionSignupUserList(FetchEntryListener listener, String competitionId, int page, int perPage) {
        // Unlike the ranking call above, page and perPage are passed to this task as ints.
        CompetitionSignupUserListTask competitionSignupUserListTask = new CompetitionSignupUserListTask(competitionId, page, perPage);
        post(competitionSignupUserListTask, listener);
    }

    public void getVenueOrderList(FetchEntryListener listener, String status, String page, String perPage) {
        // The last constructor argument is fixed to an empty string for this call.
        OrderListTask orderListTask = new OrderListTask(status, page, perPage, mContext, listener, "");
        post(orderListTask, listener);
    }

    public void getOrderDetail(FetchEntryListener listener, String orderGroupId) {
        // The constructor takes the listener first and the group id last.
        OrderDetailTask orderDetailTask = new OrderDetailTask(listener, mContext, orderGroupId);
        post(orderDetailTask, listener);
    }

    /**
     * 获取全部赛事列表
     *
     * @param listener
     * @param status
     * @param page
     * @param perPage
     */
    public void getCompetitionSignupList(FetchEntryListener listener, String status, String page, String perPage) {
        // status, page and perPage are already strings and are passed through unchanged.
        CompetitionSignupListTask competitionSignupListTask = new CompetitionSignupListTask(status, page, perPage, mContext, listener);
        post(competitionSignupListTask, listener);
    }

    /**
     * 获取城市列表
     *
     * @param listener
     */
    public void getCityList(FetchEntryListener listener) {
        // Reads cities through the CITY_LIST database manager; getCityListFromNet sends the same
        // task class as a GET.
        CityListTaskBase cityListTask = new CityListTaskBase(listener);
        query(cityListTask, DBManagerCreator.DBManagerType.CITY_LIST, listener);
    }

    /**
     * 从网络获取城市列表
     *
     * @param listener
     */
    public void getCityListFromNet(FetchEntryListener listener) {
        // Network counterpart of getCityList: same task class, dispatched with GET.
        CityListTaskBase cityListTask = new CityListTaskBase(listener);
        get(cityListTask, listener);
    }

    public void getCommentList(FetchEntryListener listener, String venueId, String page, String perPage) {
        // Comment paging uses string page values, as in getVenueOrderList.
        CommentsListTask commentsListTask = new CommentsListTask(venueId, page, perPage);
        post(commentsListTask, listener);
    }

    public void submitComment(FetchEntryListener listener, CommentEntity commentEntity, String venueId) {
        // The comment entity and venue id go to the task together with the stored context.
        SubmitCommentTask submitCommentTask = new SubmitCommentTask(mContext, commentEntity, venueId, listener);
        post(submitCommentTask, listener);
    }

    /**
     * 获取公众比赛列表
     *
     * @param listener
     * @param page
     * @param perPage
     * @param cityId
     * @param sportType
     */
    public void getCompetitionList(FetchEntryListener listener, int page, int perPage, String cityId, String sportType) {
        // page and perPage remain ints; cityId and sportType filter the list.
        CompetitionListTask competitionListTask = new CompetitionListTask(page, perPage, cityId, sportType, mContext, listener);
        post(competitionListTask, listener);
    }

    public void getCompetitionDetail(FetchEntryListener listener, String competitionId) {
        CompetitionDetailTask competitionDetailTask = new CompetitionDetailTask(competitionId, mContext, listener);
        post(competitionDetailTask, listener);
    }

    public void signupCompetition(FetchEntryListener listener, String competitionId, String type) {
        // The two signupCompetition overloads differ only in arity. This one passes type before
        // competitionId to the constructor, while the five-argument overload passes competitionId
        // first.
        CompetitionSignupTask competitionSignupTask = new CompetitionSignupTask(listener, mContext, type, competitionId);
        post(competitionSignupTask, listener);
    }

    /**
     * 主队购买报名用户
     *
     * @param listener
     * @param competitionId
     * @param type
     * @param pnickName
     * @param pName
     */
    public void signupCompetition(FetchEntryListener listener, String competitionId, String type, String pnickName, String pName) {
        // Adds the nickname and name of the user being signed up, using the same task class as the
        // shorter overload.
        CompetitionSignupTask competitionSignupTask = new CompetitionSignupTask(listener, mContext, competitionId, type, pnickName, pName);
        post(competitionSignupTask, listener);
    }

    /**
     * 查询是否已经报名该赛事
     *
     * @param listener
     * @param competitionId
     */
    public void isUserSignupCompetition(FetchEntryListener listener, String competitionId) {
        // The stored context is the last constructor argument here.
        IsUserSignupCompetitionTask isUserSignupCompetitionTask = new IsUserSignupCompetitionTask(listener, competitionId, mContext);
        post(isUserSignupCompetitionTask, listener);
    }


    public void getActivityList(FetchEntryListener listener, int page, int perPage, String activityTime, String activityType, String cityId, String isNeedOutOfDate, String venueId, boolean isBiz, String level, String priceSort) {
        // Full form that the other activity-list methods all call. The constructor takes
        // activityType before activityTime, the reverse of this method's parameter order.
        ActivityListTask activityListTask = new ActivityListTask(page, perPage, activityType, activityTime, cityId, mContext, listener, isNeedOutOfDate, venueId, isBiz, level, priceSort);
        post(activityListTask, listener);
    }

    public void getActivityList(FetchEntryListener listener, int page, int perPage, String activityTime, String activityType, String cityId, String isNeedOutOfDate, String level, String priceSort) {
        // Shortcut for the public list: venueId is empty and isBiz is false, and every other
        // filter is passed through. Example: getActivityList(l, 1, 10, t, a, c, o, lv, p) becomes
        // the full call with venueId "" and isBiz false.
        getActivityList(listener, page, perPage, activityTime, activityType, cityId, isNeedOutOfDate, "", false, level, priceSort);
    }

    public void getBizActivityList(FetchEntryListener listener, int page, int perPage, String venueId) {
        // Venue-scoped shortcut. It blanks time, type, city, the out-of-date flag, level and price
        // sort, then sets isBiz to true with the given venueId.
        getActivityList(listener, page, perPage, "", "", "", "", venueId, true, "", "");
    }

    public void getMyActivityTask(FetchEntryListener listener, int ftype) {
        // ftype is passed to the task as an int, unchanged.
        MyActivityListTask myActivityListTask = new MyActivityListTask(mContext, ftype, listener);
        post(myActivityListTask, listener);
    }

    public void startActivity(FetchEntryListener listener, StartActivityParams params) {
        // Builds the task from params alone. updateMyActivity below uses the same class plus an
        // activity id.
        StartActivityTask startActivityTask = new StartActivityTask(listener, mContext, params);
        post(startActivityTask, listener);
    }

    public void updateMyActivity(FetchEntryListener listener, StartActivityParams params, String activityId) {
        // Same task class as startActivity; the four-argument constructor also receives the id of
        // the activity being updated.
        StartActivityTask startActivityTask = new StartActivityTask(listener, mContext, params, activityId);
        post(startActivityTask, listener);
    }

    public void getActivityDetail(FetchEntryListener listener, String activityId) {
        ActivityDetailTask activityDetailTask = new ActivityDetailTask(activityId, mContext, listener);
        // Public activity detail. getMyActivityDetail uses a separate task class with the same
        // arguments.
        post(activityDetailTask, listener);
    }

    public void getMyActivityDetail(FetchEntryListener listener, String activityId) {
        MyActivityDetailTask activityDetailTask = new MyActivityDetailTask(activityId, mContext, listener);
        post(activityDetailTask, listener);
    }

    public void commitSignupActivity(FetchEntryListener listener, String activityId) {
        // Posts a signup for one activity with the stored context.
        ActivityCommitSignupTask activityCommitSignupTask = new ActivityCommitSignupTask(listener, mContext, activityId);
        post(activityCommitSignupTask, listener);
    }

    public void isUserSignupedActivity(FetchEntryListener listener, String actvityId) {
        // The task class takes the listener, then the id, then the context.
        IsUserSignupActivity isUserSignupActivity = new IsUserSignupActivity(listener, actvityId, mContext);
        post(isUserSignupActivity, listener);
    }

    public void getActivitySignupList(FetchEntryListener listener, String status, String page, String perPage) {
        // Paging values arrive as strings and are forwarded unchanged.
        ActvitySignupListTask actvitySignupListTask = new ActvitySignupListTask(status, page, perPage, mContext, listener);
        post(actvitySignupListTask, listener);
    }

    public void getBannerInfo(FetchEntryListener listener) {
        // GET with no inputs.
        BannarInfoTask bannarInfoTask = new BannarInfoTask();
        get(bannarInfoTask, listener);
    }

    public void stopMyActivity(FetchEntryListener listener, String activityId, String actStop) {
        // actStop is forwarded as a string together with the activity id.
        StopActivityTask stopActivityTask = new StopActivityTask(mContext, listener, activityId, actStop);
        post(stopActivityTask, listener);
    }

    /**
     * 获取红包信息
     *
     * @param listener
     * @param outTradeNo
     * @param outType
     */
    public void getPacketInfo(FetchEntryListener listener, String outTradeNo, int outType) {
        // outType stays an int; the task is built without a context.
        PacketInfoTask packetInfoTask = new PacketInfoTask(outTradeNo, outType);
        post(packetInfoTask, listener);
    }

    /**
     * 对活动评论进行评论
     *
     * @param listener
     * @param activityId
     * @param commentContent
     */
    public void commentActivityComment(FetchEntryListener listener, String activityId, String commentContent) {
        CommentActivityCommentTask commentActivityCommentTask = new CommentActivityCommentTask(mContext, listener, activityId, commentContent);
        // The comment text is sent as given, with the activity id.
        post(commentActivityCommentTask, listener);
    }

    /**
     * 微信付款
     *
     * @param listener
     * @param body
     */
    public void weixinPay(FetchEntryListener listener, String totalFee, String body, String outTradeNo, String description, String payType, String sOrderId) {
        // All payment fields go through as strings; totalFee is not converted here, unlike the
        // price in aliPay.
        WeixinPayTask weixinPayTask = new WeixinPayTask(totalFee, body, outTradeNo, description, payType, sOrderId);
        post(weixinPayTask, listener);
    }


    /**
     * 添加PK队伍
     *
     * @param listener
     * @param startTime
     * @param actHour
     * @param venueId
     * @param venueName
     * @param pPrice
     * @param level
     * @param type
     * @param cityId
     */
    public void addPk(Context context, FetchEntryListener listener, String startTime, String actHour, String venueId, String venueName, String pPrice, String level,
                      String type, String cityId) {
        // Uses the context argument instead of the stored one, so this task can run with a
        // different context from every other request.
        AddPkTask addPkTask = new AddPkTask(context, listener, startTime, actHour, venueId, venueName, pPrice, level, type, cityId);
        post(addPkTask, listener);
    }

    public void getPkList(FetchEntryListener listener, String checkName, String cityId, String sportType) {
        // Built without a context: three string filters only.
        PkListTask pkListTask = new PkListTask(checkName, cityId, sportType);
        post(pkListTask, listener);
    }

    public void getPkRankingList(FetchEntryListener listener, String cityId) {
        // The only input is the city id.
        PkRankListTask pkRankListTask = new PkRankListTask(cityId);
        post(pkRankListTask, listener);
    }

    public void setPkStatus(FetchEntryListener listener, String pid, String isWin) {
        // pid and isWin are both strings and are passed through unchanged.
        SetPkStatusTask setPkStatusTask = new SetPkStatusTask(pid, isWin);
        post(setPkStatusTask, listener);
    }

    public void getMyPkList(FetchEntryListener listener, String cityId) {
        // The constructor takes the listener, then the context, then the city id.
        MyPkListTask myPkListTask = new MyPkListTask(listener, mContext, cityId);
        post(myPkListTask, listener);
    }

    public void pkSignup(FetchEntryListener listener, String pid, String discountId) {
        // Posts the pk id together with the chosen discount id.
        PkSignupTask pkSignupTask = new PkSignupTask(listener, mContext, pid, discountId);
        post(pkSignupTask, listener);
    }

    /**
     * @param listener
     * @param type
     * @param id
     */
    public void deleteOrder(FetchEntryListener listener, int type, String id) {
        // type is an int that goes to the task along with id and the stored context.
        DeleteOrderTask task = new DeleteOrderTask(mContext, listener, type, id);
        post(task, listener);
    }

    public void pkFeedBack(FetchEntryListener listener, String venueComment, String pid) {
        // venueComment and pid go to the task in that order.
        FeedBackTask feedBackTask = new FeedBackTask(venueComment, pid);
        post(feedBackTask, listener);
    }

    /**
     * @param listener
     * @param searchType
     * @param content
     * @param cityId
     * @param lat
     * @param lon
     * @param perPageCount
     * @param pageIndex
     */
    public void search(FetchEntryListener listener, String searchType, String content, String cityId, String lat, String lon, String perPageCount, String pageIndex) {
        SearchTask searchTask = new SearchTask(searchType, content, cityId, lat, lon, perPageCount, pageIndex);
        // Coordinates and paging arrive as strings and are not parsed here.
        post(searchTask, listener);
    }

    public void aliPay(FetchEntryListener listener, String orderGroupId, double price, String productName, String productDescription, String payType, String sOrderId) {
        // The double price becomes text by string concatenation, so 12.5 becomes "12.5" and 10
        // becomes "10.0".
        AliPayTask aliPayTask = new AliPayTask(orderGroupId, "" + price, productName, productDescription, payType, sOrderId);
        post(aliPayTask, listener);
    }

    public void getBallInfos(FetchEntryListener listener) {
        BallInfoTaskBase ballInfoTask = new BallInfoTaskBase(listener);
        // Reads through the TYPE_LIST database manager; getBallInfosFromNet sends the same task
        // class as a GET.
        query(ballInfoTask, DBManagerCreator.DBManagerType.TYPE_LIST, listener);
    }

    public void getBallInfosFromNet(FetchEntryListener listener) {
        // Network counterpart of getBallInfos, dispatched with GET.
        BallInfoTaskBase ballInfoTask = new BallInfoTaskBase(listener);
        get(ballInfoTask, listener);
    }

    /**
     * @param listener
     * @param sType
     */
    public void getPushMessage(FetchEntryListener listener, String sType) {
        PushMessageListTaskBase pushMessageListTaskBase = new PushMessageListTaskBase(listener, sType);
        // Database read through PUSH_MESSAGE_LIST, filtered by sType. The network variant below
        // uses a different task class and an empty type.
        query(pushMessageListTaskBase, DBManagerCreator.DBManagerType.PUSH_MESSAGE_LIST, listener);

    }

    /**
     * 开场提醒
     *
     * @param listener
     */
    public void getStartActivityMessage(FetchEntryListener listener) {
        AppointStartMessageTask task = new AppointStartMessageTask(listener);
        // Posts with the listener only; no context or parameters are given to the task.
        post(task, listener);
    }

    public void getPushMessageFromNet(FetchEntryListener listener) {
        // Posts a PushMessageListTask with an empty type string, not the PushMessageListTaskBase
        // used for the database read.
        PushMessageListTask pushMessageListTask = new PushMessageListTask(listener, "", mContext);
        post(pushMessageListTask, listener);
    }

    /**
     * 商品提交
     *
     * @param listener
     * @param id
     * @param num
     */
    public void submitProduct(FetchEntryListener listener, String id, String num) {
        ShopSubmitTask shopSubmitTask = new ShopSubmitTask(listener, id, num);
        // Goods id and quantity are both passed as strings.
        post(shopSubmitTask, listener);
    }

    /**
     * 获取商品列表
     *
     * @param listener
     */
    public void getShopList(FetchEntryListener listener) {
        ShopTask shopTask = new ShopTask(listener);
        // No inputs besides the listener.
        post(shopTask, listener);
    }

    /**
     * 获取商品详情
     *
     * @param listener
     * @param goods_id
     */
    public void getShopDetail(FetchEntryListener listener, String goods_id) {
        ShopDetailTask shopDetailTask = new ShopDetailTask(listener, goods_id);
        // Posts with the goods id only.
        post(shopDetailTask, listener);
    }

    /**
     * 获取热门商品
     *
     * @param listener
     */
    public void getShopInfo(FetchEntryListener listener) {
        // Writes a log line at error level on every call, before the task is created.
        Log.e("devuser+fragment4", "4");
        ShopInfoTask shopInfoTask = new ShopInfoTask(listener);
        post(shopInfoTask, listener);
    }


    /**
     * 商品订单支付
     *
     * @param listener
     * @param goods_id
     * @param num
     * @param address_id
     */
    public void getOrderId(FetchEntryListener listener, String goods_id, String num, String address_id, String payType) {
        GetOrderIdTask getOrderIdTask = new GetOrderIdTask(listener, goods_id, num, address_id, payType);
        // Quantity, address id and payType are passed as strings.
        post(getOrderIdTask, listener);
    }



    /**
     * 商城购物车订单
     *
     * @param listener
     * @param goods_str
     * @param address_id
     * @param total_price
     * @param credit
     */
    public void getNewOrderId(FetchEntryListener listener, String goods_str, String address_id, String total_price, String credit, String payType, String cart_type) {
        GetNewOrderIdTask getNewOrderIdTask = new GetNewOrderIdTask(listener, goods_str, address_id, total_price, credit, payType, cart_type);
        // Cart order: goods_str carries the selected goods in one string, passed as given with
        // total price, credit, pay type and cart type.
        post(getNewOrderIdTask, listener);
    }

    /**
     * 获取商品签名
     *
     * @param listener
     * @param price
     * @param orderId
     * @param sOrderId
     */
    public void getGoodsSign(FetchEntryListener listener, Double price, String orderId, String sOrderId) {
        GetGoodsSignTask getGoodsSignTask = new GetGoodsSignTask(listener, price, orderId, sOrderId);
        // price is a boxed Double here, while getWishSign and getEShopSign take it as a String.
        post(getGoodsSignTask, listener);
    }

    /**
     * 获取商品收货地址
     *
     * @param listener
     */
    public void getReceiveDetail(FetchEntryListener listener) {
        ReceiveAdressTask receiveAdressTask = new ReceiveAdressTask(listener);
        // No inputs besides the listener.
        post(receiveAdressTask, listener);
    }

    /**
     * 修改地址
     *
     * @param listener
     * @param name
     * @param city
     * @param address
     * @param phone
     * @param code
     * @param isUse
     * @param addr_id
     */
    public void addAddress(FetchEntryListener listener, String name, String city, String address, String phone, String code, int isUse, String addr_id) {
        AddAdressTask addAdressTask = new AddAdressTask(listener, name, city, address, phone, code, isUse, addr_id);
        // isUse is the only int; addr_id is forwarded with the other address fields.
        post(addAdressTask, listener);
    }

    public void getBookingData(FetchEntryListener listener, String type) {
        BookingTask bookingTask = new BookingTask(listener, type);
        // type is passed through to the task as a string.
        post(bookingTask, listener);
    }

    /**
     * 删除地址
     *
     * @param listener
     * @param item
     */
    public void deleteAddress(FetchEntryListener listener, String item) {
        DelAdressTask delAdressTask = new DelAdressTask(listener, item);
        // item is forwarded unchanged as the address to remove.
        post(delAdressTask, listener);
    }

    /**
     * 获取历史记录列表
     *
     * @param listener
     */
    public void getShopHistoryDetail(FetchEntryListener listener) {
        ShopHistoryTask shopHistoryTask = new ShopHistoryTask(listener);
        // No inputs besides the listener.
        post(shopHistoryTask, listener);
    }

    /**
     * 删除历史记录
     *
     * @param listener
     * @param str_del
     */
    public void delShopHistoryDetail(FetchEntryListener listener, String str_del) {
        DelShopHistoryTask delShopHistoryTask = new DelShopHistoryTask(listener, str_del);
        // str_del goes to the two-argument constructor of DelShopHistoryTask.
        post(delShopHistoryTask, listener);
    }

    /**
     * 删除购物车记录
     *
     * @param listener
     * @param str_del
     */
    public void delShopCarDetail(FetchEntryListener listener, String str_del,String type) {
        DelShopHistoryTask delShopCarTask = new DelShopHistoryTask(listener, str_del, type);
        // Uses the same task class as delShopHistoryDetail; the only difference is the extra type
        // argument, which selects the three-argument constructor.
        post(delShopCarTask, listener);
    }

    /**
     * 获取购物车列表
     *
     * @param listener
     */
    public void getShopCarDetail(FetchEntryListener listener) {
        ShopCarTask shopCarTask = new ShopCarTask(listener);
        // No inputs besides the listener.
        post(shopCarTask, listener);
    }

    /**
     * 删除购物车列表
     *
     * @param listener
     * @param str_del
     */
    public void delShopCarPay(FetchEntryListener listener, String str_del) {
        DelShopPayTask delShopPayTask = new DelShopPayTask(listener, str_del);
        // str_del is forwarded unchanged.
        post(delShopPayTask, listener);
    }

    /**
     * 购物车订单
     *
     * @param listener
     * @param goods_id
     * @param num
     * @param color
     * @param size
     * @param orderId
     */
    public void addCarOrderId(FetchEntryListener listener, String goods_id, String num, String color, String size, String orderId) {
        AddCarOrderIdTask addCarOrderIdTask = new AddCarOrderIdTask(listener, goods_id, num, color, size, orderId);
        // Goods, quantity, color, size and order id are all passed as strings in this order.
        post(addCarOrderIdTask, listener);
    }

    /**
     * 添加心愿
     *
     * @param listener
     * @param wish_image
     * @param wish_theme
     * @param wish_content
     * @param raise_content
     * @param target_money
     * @param raise_person
     * @param address
     * @param is_back
     * @param back_content
     * @param back_images
     * @param end_time
     * @param back_num
     */
    public void addWish(FetchEntryListener listener, String wish_image, String wish_theme, String wish_content, String raise_content, String target_money, String raise_person, String address, String is_back, String back_content, String back_images, String end_time, String back_num) {
        AddWishTask addWishTask = new AddWishTask(listener, wish_image, wish_theme, wish_content, raise_content, target_money, raise_person, address, is_back, back_content, back_images, end_time, back_num);
        // Twelve string fields go to the task in the same order as this method's parameters.
        post(addWishTask, listener);
    }

    /**
     * 获取心愿详情
     *
     * @param listener
     * @param id
     */
    public void getWishInfo(FetchEntryListener listener, String id) {
        WishInfoTask wishInfoTask = new WishInfoTask(listener, id);
        // Posts with the wish id only.
        post(wishInfoTask, listener);
    }

    /**
     * 实物心愿众筹
     *
     * @param listener
     * @param wid
     * @param pay_type
     * @param price
     */
    public void getWishOrder(FetchEntryListener listener, String wid, String pay_type, String price) {
        WishOrderTask wishOrderTask = new WishOrderTask(listener, wid, pay_type, price);
        // pay_type and price are passed as strings.
        post(wishOrderTask, listener);
    }

    /**
     * 获取实物心愿签名
     *
     * @param listener
     * @param price
     * @param orderId
     * @param sOrderId
     */
    public void getWishSign(FetchEntryListener listener, String price, String orderId, String sOrderId) {
        GetWishSignTask getWishSignTask = new GetWishSignTask(listener, price, orderId, sOrderId);
        // price is a String here, unlike getGoodsSign, which takes a Double.
        post(getWishSignTask, listener);
    }

    /**
     * 晒心愿
     *
     * @param listener
     * @param wid
     * @param content
     * @param image_01
     * @param image_02
     * @param image_03
     * @param image_04
     * @param image_05
     */
    public void addSunWish(FetchEntryListener listener, String wid, String content, String image_01, String image_02, String image_03, String image_04, String image_05) {
        AddSunWishTask addSunWishTask = new AddSunWishTask(listener, wid, content, image_01, image_02, image_03, image_04, image_05);
        // Up to five images go in separate string arguments, in fixed positions.
        post(addSunWishTask, listener);
    }

    /**
     * 获取幸运观众
     *
     * @param listener
     */
    public void getLocyPeople(FetchEntryListener listener, String wid) {
        GetLuckPeopleTask getLuckPeopleTask = new GetLuckPeopleTask(listener, wid);
        // Posts with the wish id.
        post(getLuckPeopleTask, listener);
    }

    /**
     * 抽奖
     *
     * @param listener
     * @param id_str
     */
    public void commitLocyPeople(FetchEntryListener listener, String id_str) {
        CommitLuckPeopleTask committLuckPeopleTask = new CommitLuckPeopleTask(listener, id_str);
        // id_str is forwarded as one string.
        post(committLuckPeopleTask, listener);
    }

    /**
     * 心愿众筹晒单列表
     *
     * @param listener
     */
    public void getHappyList(FetchEntryListener listener) {
        HappyListTask happyListTask = new HappyListTask(listener);
        // No inputs besides the listener.
        post(happyListTask, listener);
    }


    /**
     * 购买e币
     *
     * @param listener
     * @param e_num
     * @param pay_type
     * @param price
     */
    public void getEShopOrder(FetchEntryListener listener, String e_num, String pay_type, String price) {
        EShopTask eShopTask = new EShopTask(listener, e_num, pay_type, price);
        // Amount, pay type and price are all forwarded as strings.
        post(eShopTask, listener);
    }

    /**
     * 获取e币签名
     *
     * @param listener
     * @param price
     * @param orderId
     * @param sOrderId
     */
    public void getEShopSign(FetchEntryListener listener, String price, String orderId, String sOrderId) {
        GetEShopSignTask getEShopSignTask = new GetEShopSignTask(listener, price, orderId, sOrderId);
        // Same argument shape as getWishSign: price, order id and sOrderId are all strings.
        post(getEShopSignTask, listener);
    }

    /**
     * 夺宝历史
     *
     * @param listener
     */
    public void ballBarHistory(FetchEntryListener listener) {
        BallBarHistoryTask ballBarHistoryTask = new BallBarHistoryTask(listener);
        // No inputs besides the listener.
        post(ballBarHistoryTask, listener);
    }

    /**
     * 获取夺宝排行
     *
     * @param listener
     */
    public void ballBarRankingList(FetchEntryListener listener) {
        BallBarRankingTask ballBarRankingTask = new BallBarRankingTask(listener);
        // No inputs besides the listener.
        post(ballBarRankingTask, listener);
    }

    /**
     * 关注
     *
     * @param listener
     * @param uid
     * @param is_do
     */
    public void doFocus(FetchEntryListener listener, String uid, String is_do) {
        DoFocusTask doFocusTask = new DoFocusTask(listener, uid, is_do);
        // is_do is forwarded as a string alongside the user id.
        post(doFocusTask, listener);
    }

    /**
     * 获取夺宝结果
     *
     * @param listener
     * @param id
     */
    public void getBallBarResult(FetchEntryListener listener, String id) {
        BallBarResultTask ballBarResultTask = new BallBarResultTask(listener, id);
        // Posts with the given id only.
        post(ballBarResultTask, listener);
    }



    /**
     * post基类
     *
     * @param path
     * @param listener
     * @param params
     * @param clz
     */
    public void normalRequest(String path, FetchEntryListener listener, Map<String, String> params, Class<? extends Entity> clz) {
        // Generic POST for paths that have no dedicated task. The path, the result class and
        // params go to NormalTask, which is then dispatched through post like every other POST.
        NormalTask normalTask = new NormalTask(path, clz, params);
        post(normalTask, listener);
        // Runs after post returns. callBackData always defers the listener through the handler, so
        // when the caller is on the handler's thread this log line comes before the listener runs.
        LogHelper.e("进入了一次", "进入了一次" + path);
    }

    /**
     * post基类
     *
     * @param path
     * @param listener
     * @param clz
     */
    public void normalRequest(String path, FetchEntryListener listener, Class<? extends Entity> clz) {
        // Passes null for params, so NormalTask receives null rather than an empty map.
        normalRequest(path, listener, null, clz);
    }

    /**
     * Single delivery point for all four dispatchers. handler.post queues the call even when it is
     * already on the handler's thread, so the listener never runs inside the call that started the
     * request.
     */
    private void callBackData(final Entity entity, final FetchEntryListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null check happens only at delivery time: a request made with a null
                // listener still runs, and its result is dropped.
                if (listener != null)
                    listener.onFetch(entity);
            }
        });
    }
}
