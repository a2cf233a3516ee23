/*
 * Runs a two-step pay-password change. The user requests a verification code for a phone number,
 * enters it and presses next to hide the first panel. The user then enters the new password twice
 * plus a second code and submits through TaskController.modifyPayPwd. Every value is read straight
 * from the views at click time, so no state is held between steps.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;

public class ModifyPayPwdActivity extends BaseActivity {
    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_modify_pay_pwd);
        init();
    }
    private void init(){

    }
    private void initActionBar(){
        setActionBarTitle("支付密码");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 申请验证码。
     */
    public void getVerificationCodeClick1(View view){
        // An empty phone field makes the click do nothing, with no message.
        String userName=((EditText)getView(R.id.modify_pay_pwd_phone)).getText().toString();
        if (!TextUtils.isEmpty(userName)){
            TaskController controller=TaskController.getInstance(this);
            controller.RequestVerificationCode(new FetchEntryListener() {
                @Override
                public void onFetch(Entity en) {
                    // Only a null result counts as failure. Any non-null entity is taken as sent,
                    // with no confirmation shown.
                    if (en==null){
                        showToast("发送失败,请重试");
                    }
                }
            },userName);
        }
    }
    /**
     * 申请验证码。
     */
    public void getVerificationCodeClick2(View view){
        // Identical to getVerificationCodeClick1, and it also reads the phone from
        // modify_pay_pwd_phone.
        String userName=((EditText)getView(R.id.modify_pay_pwd_phone)).getText().toString();
        if (!TextUtils.isEmpty(userName)){
            TaskController controller=TaskController.getInstance(this);
            controller.RequestVerificationCode(new FetchEntryListener() {
                @Override
                public void onFetch(Entity en) {
                    if (en==null){
                        showToast("发送失败,请重试");
                    }
                }
            },userName);
        }
    }

    /**
     * 下一步。
     */
    public void nextClick(View view){
        // Moving on only requires a non-empty first code. With an empty one the click does nothing
        // and the first panel stays visible.
        if (!TextUtils.isEmpty(((EditText)getView(R.id.modify_pay_vc1)).getText())){
            String verificationCode= ((EditText)getView(R.id.modify_pay_vc1)).getText().toString();
            getView(R.id.modify_pay_pwd_first).setVisibility(View.GONE);
        }
    }

    /**
     * 修改支付密码提交。
     */
    public void confirmClick(View view){
       // Checks run in order: both password fields filled, then the two match, then the second
       // code is filled. Each failure shows its own toast. For example, "123456" and "123465" stop
       // at the match check with 密码不一致.
       if (!TextUtils.isEmpty(((EditText)getView(R.id.modify_pay_new_pwd)).getText())
               &&!TextUtils.isEmpty(((EditText)getView(R.id.modify_pay_pwd_confirm)).getText())){
           String newPwd=((EditText)getView(R.id.modify_pay_new_pwd)).getText().toString();
           String pwdConfirm=((EditText)getView(R.id.modify_pay_pwd_confirm)).getText().toString();

           if (newPwd.equals(pwdConfirm)) {
               if (!TextUtils.isEmpty(((EditText)getView(R.id.modify_pay_vc2)).getText())){
                   // The phone comes from the first-step field, so it must still hold the number
                   // the code was sent to.
                   String phone = ((EditText) getView(R.id.modify_pay_pwd_phone)).getText().toString();
                   String vc = ((EditText) getView(R.id.modify_pay_vc2)).getText().toString();
                   TaskController.getInstance(this).modifyPayPwd(new FetchEntryListener() {
                       @Override
                       public void onFetch(Entity entity) {
                           // Success toasts and closes. A failed StatusEntity shows its
                           // errorMessage, and a null or other entity shows nothing and keeps the
                           // screen open.
                           if (entity instanceof StatusEntity && ((StatusEntity) entity).success) {
                               showToast("修改成功");
                               finish();
                           } else if (entity instanceof StatusEntity) {
                               showToast(((StatusEntity) entity).errorMessage);
                           }
                       }
                   }, phone, newPwd, vc);
               }else{
                   showToast("验证码不能为空");
               }
           } else {
               showToast("密码不一致");
           }
       }else{
           showToast("请按制定格式填写");
       }
    }
}
