/*
 * Lets the user enter a new delivery address or edit an existing one. initActivity sets the title
 * from the "is_add" extra, then fills the form and the default-address checkbox from intent
 * extras. The name field is filtered as the user types, so only ASCII letters and characters in
 * U+4E00–U+9FA5 remain. butCommit checks the fields in a fixed order and shows the first failure;
 * if all pass, it sends them with isUse and addr_id through TaskController. onFetch gets the
 * reply: it closes the screen on error code 0 and otherwise shows the server message.
 */
package com.kd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAddressActivity extends BaseActivity implements FetchEntryListener {

    private String is_add;  //判断是哪个页面的跳转 1为添加 否则为修改
    /**
     * Read from the "addr_id" extra and passed unchanged to addAddress on commit; null when the
     * extra is absent.
     */
    private String addr_id;
    /**
     * 1 when the address is to be the default, 0 otherwise; it starts at 0 and the checkbox
     * listener keeps it in step with the box.
     */
    private int isUse;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address);
        initActionBar();
        initData();
    }

    public void initActionBar() {
        Intent intent = getIntent();
        if (intent != null) {
            is_add = intent.getStringExtra("is_add");
        }
        // Only "1" gives the add title; any other value, including null when there is no extra,
        // gives the edit title.
        if ("1".equals(is_add)) {
            setActionBarTitle("新增收货信息");
        } else {
            setActionBarTitle("修改收货信息");
        }
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            addr_id = intent.getStringExtra("addr_id");
            String consignee = intent.getStringExtra("consignee");
            String city = intent.getStringExtra("city");
            String address = intent.getStringExtra("address");
            String phone = intent.getStringExtra("phone");
            String is_com = intent.getStringExtra("is_com");
            String postal = intent.getStringExtra("postal");
            ((EditText) getView(R.id.et_receive_name)).setText(consignee);
            ((EditText) getView(R.id.et_receive_city)).setText(city);
            ((EditText) getView(R.id.et_receive_address)).setText(address);
            ((EditText) getView(R.id.et_receive_phone)).setText(phone);
            ((EditText) getView(R.id.et_receive_code)).setText(postal);

            // setChecked runs before the listener is attached below, so isUse is set here by hand;
            // an is_com other than "0" or "1" (including null) leaves both the checkbox and isUse
            // untouched.
            if ("0".equals(is_com)) {
                ((CheckBox) getView(R.id.cb_is_normal_address)).setChecked(false);
                isUse = 0;
            } else if ("1".equals(is_com)) {
                ((CheckBox) getView(R.id.cb_is_normal_address)).setChecked(true);
                isUse = 1;
            }
        }

        ((CheckBox) getView(R.id.cb_is_normal_address)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                if (isCheck) {
                    isUse = 1;
                } else {
                    isUse = 0;
                }

            }
        });

        EditText editText = (EditText) findViewById(R.id.et_receive_name);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field rather than the changed range, so pasted text is filtered
                // the same way as typed text.
                String string_text = ((EditText) getView(R.id.et_receive_name)).getText().toString();
                String str = null;
                try {
                    str = stringFilter(string_text.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // setText only runs when filtering changed something; it fires onTextChanged
                // again, but the second pass finds the text already clean, so it stops. For
                // example, "Li 3" becomes "Li" and the cursor moves to its end.
                if (!string_text.equals(str)) {
                    ((EditText) getView(R.id.et_receive_name)).setText(str);
                    ((EditText) getView(R.id.et_receive_name)).setSelection(str.length()); //光标移到末尾
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void butCommit(View v) {
        String name = ((EditText) getView(R.id.et_receive_name)).getText().toString().trim();
        String city = ((EditText) getView(R.id.et_receive_city)).getText().toString().trim();
        String address = ((EditText) getView(R.id.et_receive_address)).getText().toString().trim();
        String phone = ((EditText) getView(R.id.et_receive_phone)).getText().toString().trim();
        String code = ((EditText) getView(R.id.et_receive_code)).getText().toString().trim();
        // The checks run in order and only the first failing one is shown; later fields are not
        // checked until the earlier ones pass.
        if ("".equals(name)) {
            ToastUtils.shortShow(this, "姓名不能为空");
        } else if ("".equals(city)) {
            ToastUtils.shortShow(this, "城市不能为空");
        } else if ("".equals(address)) {
            ToastUtils.shortShow(this, "地址不能为空");
        } else if ("".equals(phone)) {
            ToastUtils.shortShow(this, "电话不能为空");
        } else if (phone.length() != 11) {
            ToastUtils.shortShow(this, "请输入11位手机号");
        } else if (code.length() != 0 && code.length() != 6) {
            ToastUtils.shortShow(this, "请输入6位邮编");
        } else {
            // The loading indicator stays up until onFetch hides it.
            showLoading(true);
            TaskController.getInstance(this).addAddress(this, name, city, address, phone, code, isUse, addr_id);
        }
    }

    @Override
    public void onFetch(Entity entity) {
        showLoading(false);
        if (entity != null) {
            int code = entity.getErrorCode();
            String mes = entity.getErrorMsg();
            // On code 0 the message is shown and the screen closes; any other code shows the
            // message and keeps the form for correction. A null entity only hides the loading
            // indicator.
            if (code == 0) {
                ToastUtils.shortShow(this, mes);
                finish();
            } else {
                ToastUtils.shortShow(this, mes);
            }
        }
    }
    // 只保留字母和汉字
    public String stringFilter(String str)throws Exception{
        // The negated class matches every character that is not an ASCII letter or in
        // U+4E00–U+9FA5; replaceAll deletes each match, so "张 三1" becomes "张三".
        String   regEx  =  "[^a-zA-Z\u4E00-\u9FA5]";
        Pattern p   =   Pattern.compile(regEx);
        Matcher m   =   p.matcher(str);
        return   m.replaceAll("").trim();
    }
}
