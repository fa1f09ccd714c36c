/*
 * Lets a signed-in user change their password from three fields (current, new and confirm). Each
 * field has a TextWatcher that shows its eye icon and sets a has-text flag, and the submit label
 * turns red and clickable only once all three flags are true. Each eye icon switches its own field
 * between masked and plain text. UserSubmit runs local checks in a fixed order and stops at the
 * first failure with a toast; if all pass, it posts the change with userId and partnerId read from
 * SpUtils and handles the JSON reply. The forgot-password link opens ForgetThePasswordActivity and
 * closes this screen.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityActivity extends BaseActivity {
	private LinearLayout img_back;
	private TextView title;
	private TextView tb_submit;
	private EditText ymm;
	private EditText xmm;
	private EditText cfxmm;
	private ImageView ymm_y;
	private ImageView xmm_y;
	private ImageView cfxmm_y;
	private TextView wjjmm;

	private Get2Api server;

	/**
	 * Plain-text flags, one per field: true means the eye icon has switched that field to visible
	 * text. Each click on the icon flips its flag.
	 */
	private boolean isYmm =false;
	private boolean isXmm=false;
	private boolean isCfxmm=false;
	/***
	 * 数据是否为空
	 */
	private boolean isYmm_Data=false;
	/**
	 * Set only by each field's afterTextChanged. Submit is enabled only while all three are true,
	 * so clearing any one field disables it at once.
	 */
	private boolean isXmm_Data=false;
	private boolean isCfxmm_Data=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addActivity(this);
		setContentView(R.layout.activity_accountsecurity);
		// initView must run before initdate, because initdate attaches listeners to the views that
		// initView looks up; in the other order the listener calls would hit null fields.
		initView();
		initdate();
	}

	private void initView() {
		img_back= (LinearLayout) findViewById(R.id.img_back);
		title= (TextView) findViewById(R.id.title);
		tb_submit= (TextView) findViewById(R.id.tb_submit);
		ymm= (EditText) findViewById(R.id.ymm);
		xmm= (EditText) findViewById(R.id.xmm);
		cfxmm= (EditText) findViewById(R.id.cfxmm);
		ymm_y= (ImageView) findViewById(R.id.ymm_y);
		xmm_y= (ImageView) findViewById(R.id.xmm_y);
		cfxmm_y= (ImageView) findViewById(R.id.cfxmm_y);
		wjjmm= (TextView) findViewById(R.id.wjjmm);


	}

	private void initdate() {
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		title.setText("账户安全");

		// The handler only forwards to UserSubmit; whether taps reach it depends on the
		// setClickable calls made by the text watchers below.
		tb_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserSubmit();
			}
		});
		tb_submit.setText(" 完成 ");

		//原密码
		ymm.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Non-empty text marks this field as filled and then rechecks all three flags. For
				// example, with current and new filled but confirm empty, the button stays black
				// and unclickable.
				if(editable.length()>0){
					ymm_y.setVisibility(View.VISIBLE);
					isYmm_Data=true;
					if(isYmm_Data&&isXmm_Data&&isCfxmm_Data){
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_red);
						tb_submit.setClickable(true);
					}else{
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
						tb_submit.setClickable(false);
					}
				}else{
					// An empty field alone is enough to block submission, so the button is
					// disabled here without looking at the other flags.
					ymm_y.setVisibility(View.GONE);
					isYmm_Data=false;
					tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
					tb_submit.setClickable(false);
				}
			}
		});
		ymm_y.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// True means the text is currently shown in plain form, so this click masks it and
				// swaps the icon; otherwise it reveals the text.
				if(isYmm){
					ymm_y.setImageResource(R.drawable.password_y);
					ymm.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密文显示
					isYmm = false;
				}else{
					ymm_y.setImageResource(R.drawable.password_x);
					ymm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置明文显示
					isYmm = true;
				}
			}
		});


		//新密码
		xmm.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Same enabling rule as the current-password watcher, this time driven by
				// isXmm_Data.
				if(editable.length()>0){
					xmm_y.setVisibility(View.VISIBLE);

					isXmm_Data=true;

					if(isYmm_Data&&isXmm_Data&&isCfxmm_Data){
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_red);
						tb_submit.setClickable(true);
					}else{
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
						tb_submit.setClickable(false);
					}
				}else{
					xmm_y.setVisibility(View.GONE);

					isXmm_Data=false;
					tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
					tb_submit.setClickable(false);
				}
			}
		});
		xmm_y.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same toggle as the current-password eye, tracked by isXmm.
				if(isXmm){
					xmm_y.setImageResource(R.drawable.password_y);
					xmm.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密文显示
					isXmm = false;
				}else{
					xmm_y.setImageResource(R.drawable.password_x);
					xmm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置明文显示
					isXmm = true;
				}
			}
		});


		//确认新密码
		cfxmm.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Same enabling rule, driven by isCfxmm_Data; this is usually the last field
				// filled, so it is often the watcher that turns the button red.
				if(editable.length()>0){
					cfxmm_y.setVisibility(View.VISIBLE);

					isCfxmm_Data=true;

					if(isYmm_Data&&isXmm_Data&&isCfxmm_Data){
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_red);
						tb_submit.setClickable(true);
					}else{
						tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
						tb_submit.setClickable(false);
					}
				}else{
					cfxmm_y.setVisibility(View.GONE);

					isCfxmm_Data=false;
					tb_submit.setBackgroundResource(R.drawable.button_to_submit_black);
					tb_submit.setClickable(false);
				}
			}
		});
		cfxmm_y.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same toggle, tracked by isCfxmm.
				if(isCfxmm){
					cfxmm_y.setImageResource(R.drawable.password_y);
					cfxmm.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密文显示
					isCfxmm = false;
				}else{
					cfxmm_y.setImageResource(R.drawable.password_x);
					cfxmm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 设置明文显示
					isCfxmm = true;
				}
			}
		});



		wjjmm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts the reset screen through the application context and finishes this one,
				// so Back from the reset screen does not return here.
				UiStartUtil.getInstance().startToActivity(getApplication(), ForgetThePasswordActivity.class, null);
				finish();
			}
		});
	}

	/***
	 * 修改密码接口调用
	 */
	public void UserSubmit(){
		// Checks run in this order and stop at the first failure. All three lengths must be at
		// least 6. Then no field may make UiStartUtil.isContainChinese return true. Then new must
		// equal confirm, and new must differ from current. For example, current "abc12" with new
		// "abcdef" fails at the first check even though the rest would pass.
		if(ymm.getText().length()<6){
			Toast.makeText(getApplicationContext(), "原密码不能少于6位", Toast.LENGTH_SHORT).show();
		}else if(xmm.getText().length()<6){
			Toast.makeText(getApplicationContext(), "新密码不能少于6位", Toast.LENGTH_SHORT).show();
		}else if(cfxmm.getText().length()<6){
			Toast.makeText(getApplicationContext(), "重复新密码不能少于6位", Toast.LENGTH_SHORT).show();
		}else if(UiStartUtil.getInstance().isContainChinese(ymm.getText().toString())){
			Toast.makeText(getApplicationContext(), "原密码不能为中文", Toast.LENGTH_SHORT).show();
		}else if(UiStartUtil.getInstance().isContainChinese(xmm.getText().toString())){
			Toast.makeText(getApplicationContext(), "新密码不能为中文", Toast.LENGTH_SHORT).show();
		}else if(UiStartUtil.getInstance().isContainChinese(cfxmm.getText().toString())){
			Toast.makeText(getApplicationContext(), "重复新密码不能为中文", Toast.LENGTH_SHORT).show();
		}else if(!xmm.getText().toString().equals(cfxmm.getText().toString())){
			Toast.makeText(getApplicationContext(), "新密码和重复新密码不一致", Toast.LENGTH_SHORT).show();
		}else if(ymm.getText().toString().equals(xmm.getText().toString())){
			Toast.makeText(getApplication(), "原密码和重复新密码一致" ,Toast.LENGTH_LONG).show();
		}else{
			// The loading dialog stays up until onSuccess or onError dismisses it.
			showLoadingDialog("正在加载....");
			server = BaseApplication.gatService();
			// userId and partnerId are read from SpUtils with a null default. The current and new
			// passwords are sent exactly as typed, and the request is tagged pwd_change.
			Map<String, String> params = server.pwd_change(SpUtils.getString(getApplication(),"userId",null), ymm.getText().toString(),
					xmm.getText().toString(), SpUtils.getString(getApplication(), "partnerId", null));
			VolleyRequest.requestPost(getApplication(), IPAPI.PWD_CHANGE, "pwd_change", params, new
					VolleyInterface(getApplication(), VolleyInterface.mListener,
							VolleyInterface.mErrorListener) {

						@Override
						public void onSuccess(String result) {
							// A null result skips parsing but still reaches dismissLoadingDialog
							// below.
							if (result != null){
								try {
									JSONObject results = new JSONObject(result);
									// Only code "0" together with result "0" counts as a changed
									// password; that case shows a toast and starts LoginActivity.
									// Code "0" with any other result changes nothing on screen. A
									// non-zero code shows the server's error.errormsg in a dialog.
									if (results.getString("code").equals("0")){
										if(results.getString("result").equals("0")){
											Toast.makeText(getApplication(), "修改密码成功", Toast.LENGTH_SHORT).show();
											UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
										}


									}else{
										String error = results.getJSONObject("error").getString
												("errormsg");
										showDialog(error, true);
									}
								} catch (JSONException e) {
									// A malformed reply is only logged, and execution falls
									// through to dismissLoadingDialog, so the spinner still
									// closes.
									e.printStackTrace();
								}
							}
							dismissLoadingDialog();
						}

						@Override
						public void onError(VolleyError error) {
							// Network and HTTP failures are turned into a message by
							// VolleyErrorHelper and shown as a toast.
							Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error,
									mContext), Toast.LENGTH_SHORT).show();
							dismissLoadingDialog();
						}
					});

		}
	}




}
