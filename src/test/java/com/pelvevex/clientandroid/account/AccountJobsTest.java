package com.pelvevex.clientandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.kd.activity.CashActivity;
import com.kd.activity.ExtractCashActivity;
import com.kd.activity.FindBackPayPwdActivity;
import com.kd.activity.MainActivity;
import com.kd.activity.MessgeActivity;
import com.kd.activity.RecordActivity;
import com.kd.activity.SetPwdActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.pelvevex.clientandroid.activities.mine.FavorableActivity;
import com.pelvevex.clientandroid.activities.mine.FeedBackActivity;
import com.pelvevex.clientandroid.activities.mine.FindBackPwdActivity;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.mine.ModifyNicknameActivity;
import com.pelvevex.clientandroid.activities.mine.ModifyPayPwdActivity;
import com.pelvevex.clientandroid.activities.mine.PersonalInfoActivity;
import com.pelvevex.clientandroid.activities.mine.PersonalSentenceActivity;
import com.pelvevex.clientandroid.activities.mine.RegistrationActivity;
import com.pelvevex.clientandroid.activities.mine.SecureActivity;
import com.pelvevex.clientandroid.activities.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.AccountModule;

import java.io.File;
import java.util.List;

/** The account jobs, each from the screen the app opens, on typed input, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AccountTestBase {

    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, "注册");
        RegistrationActivity reg = follow(login, RegistrationActivity.class);
        type(reg, R.id.register_username, "13700000004");
        click(reg, "获取验证码");
        waitToast("验证码发送成功");
        type(reg, R.id.register_nickname, "新球友");
        type(reg, R.id.register_password, "abcdef");
        reg.findViewById(R.id.ll_girl).performClick();
        reg.findViewById(R.id.iv_register_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.touxiang_picker_take_phone).performClick();
        Intent camera = shadowOf(reg).getNextStartedActivityForResult().intent;
        writePicture(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
        shadowOf(reg).receiveResult(camera, Activity.RESULT_OK, null);
        type(reg, R.id.register_verificationCode, "00000");
        click(reg, "注册");
        waitToast("验证码错误");
        type(reg, R.id.register_verificationCode, server.store().smsCode("13700000004"));
        click(reg, "注册");
        waitUntil(reg::isFinishing);
        JsonObject u = server.store().find("users", "username", "13700000004");
        assertEquals("新球友", u.get("nickname").getAsString());
        assertEquals("1", u.get("sex").getAsString());
        assertEquals(AES.encrypt("abcdef"), u.get("password").getAsString());
        assertTrue(SharedPreferenceUtils.isLogin(reg));
        waitUntil(() -> u.get("avatar") != null);
        byte[] avatar = server.store().files.get(u.get("avatar").getAsString().replaceAll(".*/", ""));
        // The whole picture: it decodes at the size picked and ends with the JPEG end marker.
        Bitmap picture = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        assertEquals(40, picture.getWidth());
        assertEquals(30, picture.getHeight());
        assertEquals(0xD9, avatar[avatar.length - 1] & 0xFF);
    }

    @Test
    public void resetPasswordWithCodeThenLogIn() throws Exception {
        copyOfSeededUser("13700000005");
        LoginActivity login = open(LoginActivity.class);
        click(login, "忘记密码");
        FindBackPwdActivity find = follow(login, FindBackPwdActivity.class);
        type(find, R.id.register_username, "13700000005");
        type(find, R.id.register_password, "newpass");
        click(find, "获取验证码");
        waitToast("验证码发送成功");
        type(find, R.id.register_verificationCode, "00000");
        click(find, "确定");
        waitToast("验证码错误，请重新输入");
        type(find, R.id.register_verificationCode, server.store().smsCode("13700000005"));
        click(find, "确定");
        waitUntil(find::isFinishing);
        shadowOf(login).receiveResult(new Intent(login, FindBackPwdActivity.class),
                Activity.RESULT_OK, shadowOf(find).getResultIntent());
        waitUntil(login::isFinishing);
        assertTrue(SharedPreferenceUtils.isLogin(login));
        assertEquals(AES.encrypt("newpass"),
                server.store().find("users", "username", "13700000005").get("password").getAsString());
    }

    @Test
    public void setThenFindBackPayPassword() throws Exception {
        JsonObject u = copyOfSeededUser("13700000006");
        u.remove("pay_password");
        logIn("13700000006");
        MainActivity main = mineTab().get();
        main.findViewById(R.id.rl_toCash).performClick();
        CashActivity cash = follow(main, CashActivity.class);
        waitUntil(() -> cash.findViewById(R.id.rl_setpwd).hasOnClickListeners());
        cash.findViewById(R.id.rl_setpwd).performClick();
        SetPwdActivity set = follow(cash, SetPwdActivity.class);
        type(set, R.id.et_setpwd, "112233");
        type(set, R.id.et_confirm_pwd, "112234");
        click(set, "设置密码");
        waitToast("确认密码和密码不一致");
        type(set, R.id.et_confirm_pwd, "112233");
        click(set, "设置密码");
        waitUntil(set::isFinishing);
        assertEquals(AES.encrypt("112233"), u.get("pay_password").getAsString());

        click(set, "忘记支付密码");
        FindBackPayPwdActivity find = follow(set, FindBackPayPwdActivity.class);
        type(find, R.id.et_newpwd, "445566");
        type(find, R.id.et_confirm_newpwd, "445566");
        find.findViewById(R.id.tv_get_code).performClick();
        waitToast("验证码发送成功");
        type(find, R.id.et_verify, "123");
        click(find, "确定");
        waitToast("请输入5位验证码");
        type(find, R.id.et_verify, server.store().smsCode("13700000006"));
        click(find, "确定");
        waitUntil(find::isFinishing);
        assertEquals(AES.encrypt("445566"), u.get("pay_password").getAsString());

        SecureActivity secure = open(SecureActivity.class);
        click(secure, "修改支付密码");
        ModifyPayPwdActivity modify = follow(secure, ModifyPayPwdActivity.class);
        type(modify, R.id.modify_pay_pwd_phone, "13700000006");
        type(modify, R.id.modify_pay_new_pwd, "778899");
        type(modify, R.id.modify_pay_pwd_confirm, "778899");
        click(modify, "获取验证码");
        waitUntil(() -> server.store().smsCode("13700000006") != null);
        type(modify, R.id.modify_pay_vc2, server.store().smsCode("13700000006"));
        click(modify, "确认修改");
        waitUntil(modify::isFinishing);
        assertEquals(AES.encrypt("778899"), u.get("pay_password").getAsString());
    }

    @Test
    public void editProfileSentenceAndAvatar() throws Exception {
        JsonObject u = copyOfSeededUser("13700000007");
        logIn("13700000007");
        ActivityController<MainActivity> main = mineTab();
        main.get().findViewById(R.id.mine_goto_personal_info_btn).performClick();
        ActivityController<PersonalInfoActivity> infoScreen = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        PersonalInfoActivity info = infoScreen.get();
        info.findViewById(R.id.ll_girl).performClick();
        click(info, "修改昵称");
        infoScreen.pause();
        ModifyNicknameActivity nick = follow(info, ModifyNicknameActivity.class);
        type(nick, R.id.modify_nickname_et, "");
        barClick(nick, R.id.action_bar_left_img);
        shadowOf(info).receiveResult(new Intent(info, ModifyNicknameActivity.class),
                Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        infoScreen.resume();
        barClick(info, R.id.action_bar_right_txt);
        waitToast("姓名不能为空");
        click(info, "修改昵称");
        nick = follow(info, ModifyNicknameActivity.class);
        type(nick, R.id.modify_nickname_et, "网球达人");
        barClick(nick, R.id.action_bar_left_img);
        shadowOf(info).receiveResult(new Intent(info, ModifyNicknameActivity.class),
                Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        click(info, "个性签名");
        PersonalSentenceActivity sentence = follow(info, PersonalSentenceActivity.class);
        type(sentence, R.id.personal_sentence_input_et, "天天向上");
        barClick(sentence, R.id.action_bar_right_txt);
        waitUntil(sentence::isFinishing);
        assertEquals("天天向上", u.get("sentence").getAsString());
        type(info, R.id.et_info_job, "教师");
        barClick(info, R.id.action_bar_right_txt);
        waitUntil(info::isFinishing);
        assertEquals("网球达人", u.get("nickname").getAsString());
        assertEquals("教师", u.get("job").getAsString());
        assertEquals("1", u.get("sex").getAsString());
        assertEquals("中级", u.get("level").getAsString());

        main.get().findViewById(R.id.mine_nick_and_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.touxiang_picker_take_phone).performClick();
        Intent camera = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        writePicture(new File(Environment.getExternalStorageDirectory(), "head.jpg"));
        shadowOf(main.get()).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> u.get("avatar").getAsString().contains("/files/"));
        byte[] stored = server.store().files.get(u.get("avatar").getAsString().replaceAll(".*/", ""));
        assertTrue(stored.length > 100);

        main.pause().stop().destroy();
        ActivityController<MainActivity> again = mineTab();
        waitUntil(() -> texts(again.get().findViewById(R.id.fragment_container)).contains("网球达人"));
    }

    @Test
    public void sendRealNameVerification() throws Exception {
        JsonObject u = copyOfSeededUser("13700000008");
        u.addProperty("is_auth", "0");
        logIn("13700000008");
        MainActivity main = mineTab().get();
        waitUntil(() -> "实名认证".contentEquals(((TextView) main.findViewById(R.id.mine_txt_auth)).getText()));
        main.findViewById(R.id.mine_txt_auth).performClick();
        AuthActivity auth = follow(main, AuthActivity.class);
        waitUntil(() -> "王小明".contentEquals(((TextView) auth.findViewById(R.id.auth_realname)).getText()));
        click(auth, "提交认证");
        waitToast("请上传图片");
        for (int id : new int[]{R.id.img_fore, R.id.img_back}) {
            auth.findViewById(id).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            picker.findViewById(R.id.touxiang_picker_take_phone).performClick();
            Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
            writePicture(new File(Environment.getExternalStorageDirectory(), id == R.id.img_fore ? "fore.jpg" : "back.jpg"));
            shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
        }
        click(auth, "提交认证");
        waitToast("提交成功，将于24小时内进行处理，请注意查看");
        assertEquals("3", u.get("is_auth").getAsString());
        assertTrue(u.get("id_img").getAsString().contains("/files/"));
    }

    @Test
    public void couponsByType() throws Exception {
        logIn("13800000000");
        ActivityController<MainActivity> main = mineTab();
        main.get().findViewById(R.id.mine_goto_youhuijuan).performClick();
        FavorableActivity fav = follow(main.get(), FavorableActivity.class);
        ListView list = (ListView) fav.findViewById(R.id.lv_favorable);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        click(fav, "订场");
        waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void withdrawCashAndSeeTradeLog() throws Exception {
        JsonObject u = copyOfSeededUser("13700000010");
        logIn("13700000010");
        MainActivity main = mineTab().get();
        main.findViewById(R.id.rl_toCash).performClick();
        CashActivity cash = follow(main, CashActivity.class);
        waitUntil(() -> texts(cash.findViewById(R.id.tv_extractCash)).contains("300.00"));
        cash.findViewById(R.id.rb_bankCard).performClick();
        ExtractCashActivity account = follow(cash, ExtractCashActivity.class);
        type(account, R.id.bankNum, "6222000011112222");
        account.findViewById(R.id.but_commit).performClick();
        waitUntil(account::isFinishing);
        type(cash, R.id.tv_getCash, ".");
        cash.findViewById(R.id.but_commit).performClick();
        waitToast("提现金额不合法");
        type(cash, R.id.tv_getCash, "400");
        cash.findViewById(R.id.but_commit).performClick();
        waitToast("提现金额大于可提现金额");
        type(cash, R.id.tv_getCash, "100");
        cash.findViewById(R.id.but_commit).performClick();
        typePayPassword("111111");
        waitToast("支付密码错误");
        assertEquals("300.00", u.get("money").getAsString());
        assertTrue(server.store().where("trades", "user_id", u.get("user_id").getAsString()).isEmpty());
        cash.findViewById(R.id.but_commit).performClick();
        typePayPassword("654321");
        waitUntil(() -> texts(cash.findViewById(R.id.tv_extractCash)).contains("200.00"));
        assertEquals("200.00", u.get("money").getAsString());
        List<JsonObject> trades = server.store().where("trades", "user_id", u.get("user_id").getAsString());
        assertEquals("提现到6222000011112222", trades.get(0).get("title").getAsString());

        barClick(cash, R.id.action_bar_right_img);
        RecordActivity record = follow(cash, RecordActivity.class);
        String url = shadowOf((WebView) record.findViewById(R.id.wv_agreement)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()) && url.endsWith("user_id=" + u.get("user_id").getAsString()));
    }

    @Test
    public void serviceCentreClearCacheHelpAndFeedback() throws Exception {
        logIn("13800000000");
        MainActivity main = mineTab().get();
        main.findViewById(R.id.mine_goto_setting).performClick();
        SettingActivity setting = follow(main, SettingActivity.class);
        click(setting, "清除缓存");
        waitToast("删除成功!");
        click(setting, "帮助中心");
        assertEquals(server.baseUrl() + "/v1/location/help_list",
                shadowOf(setting).getNextStartedActivity().getStringExtra("actUrl"));
        click(setting, "意见反馈");
        FeedBackActivity feedback = follow(setting, FeedBackActivity.class);
        barClick(feedback, R.id.action_bar_right_txt);
        waitToast("请填写反馈意见");
        type(feedback, R.id.et_feedback_content, "希望增加夜场");
        barClick(feedback, R.id.action_bar_right_txt);
        waitUntil(feedback::isFinishing);
        List<JsonObject> advices = server.store().table("advices");
        assertEquals("希望增加夜场", advices.get(advices.size() - 1).get("advice_content").getAsString());
    }

    @Test
    public void readMessagesFromHomePage() throws Exception {
        JsonObject u = copyOfSeededUser("13700000012");
        AccountModule.addMessage(server.store(), u, "s1", "系统通知", "欢迎使用");
        AccountModule.addMessage(server.store(), u, "o2", "订场取消", "场馆已取消您的预订");
        logIn("13700000012");
        MainActivity main = openTab(0).get();
        main.findViewById(R.id.viewpager_share).performClick();
        MessgeActivity messages = follow(main, MessgeActivity.class);
        waitUntil(() -> texts(messages.findViewById(R.id.message_list)).contains("场馆已取消您的预订"));
        String shown = texts(messages.findViewById(R.id.message_list));
        assertTrue(shown, shown.contains("欢迎使用") && shown.contains("详情"));
    }
}
