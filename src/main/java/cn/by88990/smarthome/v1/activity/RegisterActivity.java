/*
 * Runs the account sign-up screen: it collects a user name, password, confirmation, email, phone
 * and address, checks each field when it loses focus, and checks them all again when the user taps
 * register. A valid form is packed into a fixed-layout byte command and sent through MinaService
 * on a worker thread. The send result and the server reply both come back to the main thread as
 * Handler messages. The worker posts message 4. RegisterReceiver takes reply bytes from a
 * broadcast on Constat.register_action, and dealData turns the server's result flag into message
 * codes 0 to 3. A 5-second timeout message is armed after a successful send and cancelled when a
 * reply arrives.
 */
package cn.by88990.smarthome.v1.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import java.io.IOException;
import java.io.InputStream;

public class RegisterActivity extends Activity{

	private static final String TAG = "RegisterActivity";
	private EditText userName_et;
	private EditText pwd1_et;
	private EditText pwd2_et;
	private EditText email_et;
	private EditText phone_et;
	private EditText address_et;
	
	/**
	 * Cached, trimmed field values. Focus listeners refresh them, judageInput re-reads them, and
	 * the send thread reads them to build the packet.
	 */
	private String userName;
	private String pwd1;
	private String pwd2;
	private String email;
	private String phone;
	private String address;
	
	private ImageView userName_iv;
	private ImageView pwd1_iv;
	private ImageView pwd2_iv;
	private ImageView email_iv;;
	private ImageView phone_iv;
	
	/**
	 * right_bitmap and must_bitmap are both decoded from reg_star, so the required-field mark and
	 * the valid mark use the same image; error_bitmap uses reg_wrong.
	 */
	private Bitmap right_bitmap ;
	private Bitmap error_bitmap ;
	private Bitmap must_bitmap ;
	
	private RegisterReceiver receiver;
	
	/**
	 * Built in onResume from the ids in layouts, so each listed layout gets the current skin every
	 * time the screen returns to the front.
	 */
	private LinearLayout[] layout ;
	private int[] layouts = new int[]{
			R.id.background_ll
	};
	/**
	 * Replaced on every loop pass in onResume, so only the manager for the last layout stays
	 * referenced.
	 */
	private SkinSettingManager mSettingManager;
	
	/**
	 * Holds the outcome of whichever check ran most recently, not of all fields together; each
	 * listener and each step of judageInput overwrites it.
	 */
	private boolean isAllNameRight = false;
	
	/**是否发射数据成功*/
	private int minaSendRet = -1;
	/**
	 * Message code the send thread posts after MinaService.send returns. It is 4 so it cannot
	 * collide with the reply codes 0 to 3; no switch case matches it, so only the block before the
	 * switch handles it.
	 */
	private int minaSendRetMsg = 4;
	/**
	 * Delayed timeout code; its value 10 is what case 10 in the handler's switch catches.
	 */
	private int timeOutMsg = 10;
	
	/**全局变量*/
	private BoYunApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the application flag to 11 before anything else; onResume and register set the same
		// value again.
		setContentView(R.layout.register);
		
		application = BoYunApplication.getInstance();
		application.setActivityFlag(11);
		
		//广播
		receiver = new RegisterReceiver();
		// Registered here and unregistered in onDestroy, so server replies reach this screen only
		// while the activity exists.
		BroadcastUtil.recBroadcast(receiver, this, Constat.register_action);
		
		//初始化
		initDrawable();
		initView();
		initEditTextListener();
		
		LogUtil.d(TAG, "onCreate()");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//皮肤
		layout = new LinearLayout[layouts.length];
		for(int i=0; i<layouts.length; i++){
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
		
		BoYunApplication.getInstance().setActivityFlag(11);
	}
	
	/**
	 * Decodes each marker image from its raw resource stream and closes the stream; a failed close
	 * is only printed, and the bitmap already decoded is kept.
	 */
	private void initDrawable(){
		Resources res = getResources();
		InputStream is = res.openRawResource(R.drawable.reg_star);
		right_bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		is = res.openRawResource(R.drawable.reg_wrong);
		error_bitmap = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		is = res.openRawResource(R.drawable.reg_star);
		must_bitmap = BitmapFactory.decodeStream(is);
		
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**初始化按钮和标题*/
	private void initTitle() {
		((TextView)findViewById(R.id.title_tv)).setText(R.string.register);
		((ImageButton)findViewById(R.id.right_tv)).setVisibility(View.INVISIBLE);
	}
	
	/** 初始化控件 */
	private void initView() {
		//标题
		initTitle();
		
		userName_et = (EditText)findViewById(R.id.reg_name_et);
		pwd1_et = (EditText)findViewById(R.id.reg_pwd1_et);
		pwd2_et = (EditText)findViewById(R.id.reg_pwd2_et);
		email_et = (EditText)findViewById(R.id.reg_email_et);
		phone_et = (EditText)findViewById(R.id.reg_phone_et);
		address_et = (EditText)findViewById(R.id.reg_address_et);
		
		// Clearing every field here means each read below yields an empty string, so the
		// cursor-moving branches do not fire on a fresh screen.
		userName_et.setText(null);
		pwd1_et.setText(null);
		pwd2_et.setText(null);
		email_et.setText(null);
		phone_et.setText(null);
		address_et.setText(null);
		
		userName_iv = (ImageView)findViewById(R.id.name_right_pic);
		pwd1_iv = (ImageView)findViewById(R.id.pwd_right_pic);
		pwd2_iv = (ImageView)findViewById(R.id.confirm_pwd_right_pic);
		email_iv = (ImageView)findViewById(R.id.email_right_pic);
		phone_iv = (ImageView)findViewById(R.id.phone_right_pic);
		
		// Every field starts with the required-field mark until its listener or judageInput
		// replaces it with the right or error image.
		userName_iv.setImageBitmap(must_bitmap);
		pwd1_iv.setImageBitmap(must_bitmap);
		pwd2_iv.setImageBitmap(must_bitmap);
		email_iv.setImageBitmap(must_bitmap);
		phone_iv.setImageBitmap(must_bitmap);
		
		userName = userName_et.getText().toString().trim(); 
		if(userName != null  && userName.length() != 0){
			userName_et.setSelection(userName.length());
		}
		
		pwd1 = pwd1_et.getText().toString().trim();
		if(pwd1 != null && pwd1.length() != 0){
			pwd1_et.setSelection(pwd1.length());
		}
		pwd2 = pwd2_et.getText().toString().trim();
		if(pwd2 != null && pwd2.length() != 0){
			pwd2_et.setSelection(pwd2.length());
		}
		
		email = email_et.getText().toString().trim();
		if(email != null && email.length() != 0){
			email_et.setSelection(email.length());
		}
		
		phone = phone_et.getText().toString().trim();
		if(phone != null && phone.length() != 0){
			phone_et.setSelection(phone.length());
		}
		
		address = address_et.getText().toString().trim();
		if(address != null && address.length() != 0){
			address_et.setSelection(address.length());
		}
	}
	
	/**初始化输入监听*/
	private void initEditTextListener(){
		
		// Validates the name only when focus leaves the field. The order is: empty, then too
		// short, then too long, then invalid characters. The first failure sets the error mark.
		userName_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					userName = userName_et.getText().toString().trim();
					
					LogUtil.d(TAG, "填写的用户名" + userName);
					if (userName != null && (userName.length() != 0)) {
						int len0 ;
						try {
							// Length is counted in GBK bytes, so a Chinese character counts 2:
							// "张三" is 4 bytes and too short, "张三丰" is 6 and passes. If GBK is
							// unavailable, the platform default charset is used instead.
							len0 = userName.getBytes("GBK").length;
						} catch (Exception e) {
							len0 = userName.getBytes().length;
						}
						// Accepted range is 6 to 12 bytes inclusive, matching the 12-byte name
						// slot that setRegisterData writes.
						if (len0 < 6) {
							ToastUtil.showToast(RegisterActivity.this, R.string.userName_tooShort_error);
							LogUtil.e(TAG, "用户名小于6个字符");
							
							userName_iv.setImageBitmap(error_bitmap);
							isAllNameRight = false;
						} else if(len0 > 12){
							ToastUtil.showToast(RegisterActivity.this, R.string.userName_tooLong_error);
							LogUtil.e(TAG, "用户名大于12个字符");
							
							userName_iv.setImageBitmap(error_bitmap);
							isAllNameRight = false;
						}
						else {
							int checkRet = StringUtil.checkInvalidChars(userName.toString());
							if(checkRet == -1){
								ToastUtil.showToast(RegisterActivity.this, R.string.userName_illegal_error);
								LogUtil.e(TAG, "用户名包含非法字符");
								
								userName_iv.setImageBitmap(error_bitmap);
								isAllNameRight = false;
							} else{
								userName_iv.setImageBitmap(right_bitmap);
								isAllNameRight = true;
								userName = userName.toString().trim();
							}
						}
					}else{
						ToastUtil.showToast(RegisterActivity.this, R.string.userName_null_error);
						LogUtil.e(TAG, "用户名为空");
						
						userName_iv.setImageBitmap(error_bitmap);
						isAllNameRight = false;
					}
				}
			}
		});
		
		// Password checks run in this order: Chinese characters, then the 6–12 byte length, then
		// invalid characters. The Chinese check sets the error mark but leaves isAllNameRight
		// unchanged.
		pwd1_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					pwd1 = pwd1_et.getText().toString().trim();
					LogUtil.d(TAG, "密码:***");
					if (pwd1 != null&& pwd1.length() != 0) {
						if(StringUtil.containsChinese(pwd1)){
							ToastUtil.showToast(RegisterActivity.this, R.string.pwd_cn_error);
							LogUtil.e(TAG, "密码不能存在汉字");
							
							pwd1_iv.setImageBitmap(error_bitmap);
						}else{
							int len1 ;
							try {
								len1 = pwd1.getBytes("GBK").length;
							} catch (Exception e) {
								len1 = pwd1.getBytes().length;
							}
							if(len1 < 6){
								ToastUtil.showToast(RegisterActivity.this, R.string.pwd_tooShort_error);
								LogUtil.e(TAG, "密码小于6个字符");
								
								pwd1_iv.setImageBitmap(error_bitmap);
								isAllNameRight = false;
							}else if(len1 > 12){
								ToastUtil.showToast(RegisterActivity.this, R.string.pwd_tooLong_error);
								LogUtil.e(TAG, "密码大于12个字符");
								
								pwd1_iv.setImageBitmap(error_bitmap);
								isAllNameRight = false;
							}else{
								int checkRet = StringUtil.checkInvalidChars(pwd1.toString());
								if(checkRet == -1){
									ToastUtil.showToast(RegisterActivity.this, R.string.pwd_illegal_error);
									LogUtil.e(TAG, "密码包含非法字符");
									
									pwd1_iv.setImageBitmap(error_bitmap);
									isAllNameRight = false;
								} else{
									pwd1_iv.setImageBitmap(right_bitmap);
									isAllNameRight = true;
									pwd1 = pwd1.toString().trim();
								}
							}
						}
					}else{
						ToastUtil.showToast(RegisterActivity.this, R.string.pwd_null_error);
						pwd1_iv.setImageBitmap(error_bitmap);
						isAllNameRight = false;
					}
				}
			}
		});
		
		
		pwd2_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					pwd2 = pwd2_et.getText().toString().trim();
					LogUtil.d(TAG, "确认密码:***");
					if (pwd2 != null&& !pwd2.equals("")) {
						// Compares with the cached pwd1, i.e. the password as last read on focus
						// loss or by judageInput (initially the empty string from initView), not
						// with the text currently in the field.
						if(!pwd2.equals(pwd1)){
							ToastUtil.showToast(RegisterActivity.this, R.string.pwd_notSame_error);
							LogUtil.e(TAG, "密码不一致");
							
							pwd2_iv.setImageBitmap(error_bitmap);
							isAllNameRight = false;
						}else{
							pwd2_iv.setImageBitmap(right_bitmap);
							isAllNameRight = true;
							pwd2 = pwd2.toString().trim();
						}
					}else{
						ToastUtil.showToast(RegisterActivity.this, R.string.pwd_null_error);
						LogUtil.e(TAG, "密码为空");
						
						pwd2_iv.setImageBitmap(error_bitmap);
						isAllNameRight = false;
					}
				}
			}
		});
		
		
		email_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					email = email_et.getText().toString().trim();
					if (email != null && !email.equals("")) {
						if (!StringUtil.checkEmailOK(email.toString().trim())){
							ToastUtil.showToast(RegisterActivity.this, R.string.email_form_error);
							LogUtil.e(TAG, "邮箱格式错误");
							
							email_iv.setImageBitmap(error_bitmap);
							isAllNameRight = false;
						}else{
							int len1 ;
							try {
								len1 = email.getBytes("GBK").length;
							} catch (Exception e) {
								len1 = email.getBytes().length;
							}
							// Here an email over 50 bytes only produces a warning toast; the mark
							// still turns to right and isAllNameRight becomes true. judageInput is
							// what actually refuses it.
							if(len1 > 50){
								ToastUtil.showToast(RegisterActivity.this, R.string.email_tooLong_error);
								LogUtil.e(TAG, "邮箱过长");
							}
							email_iv.setImageBitmap(right_bitmap);
							isAllNameRight = true;
							email = email.toString().trim();
						}
					} else{
						ToastUtil.showToast(RegisterActivity.this, R.string.email_null_error);
						LogUtil.e(TAG, "邮箱为空");
						
						email_iv.setImageBitmap(error_bitmap);
						isAllNameRight = false;
					}
				}
			}
		});
		
		// Phone and address are optional and have no checks; they are only cached for sending.
		phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					phone = phone_et.getText().toString().trim();
				}
			}
		});
		
		address_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					address = address_et.getText().toString().trim();
				}
			}
		});
		
	}
	
	
	/**
	 * 判断输入数据的合法性
	 * 
	 * @return 0合法，-1不合法
	 */
	private byte judageInput() {

		// Re-reads every field from its EditText instead of trusting the cached values, because a
		// field may never have lost focus. Fields are checked in the order name, password,
		// confirmation, email, and the method returns -1 at the first failure.
		String temp;
		temp = userName_et.getText().toString().trim();
		if (temp != null && (temp.length() != 0)) {
			int len0 ;
			userName = temp;
			try {
				len0 = userName.getBytes("GBK").length;
			} catch (Exception e) {
				len0 = userName.getBytes().length;
			}
			if (len0 < 6) {
				ToastUtil.showToast(RegisterActivity.this, R.string.userName_tooShort_error);
				LogUtil.e(TAG, "用户名小于6个字符");
				
				userName_iv.setImageBitmap(error_bitmap);
				isAllNameRight = false;
				return -1;
			} else if(len0 > 12){
				ToastUtil.showToast(RegisterActivity.this, R.string.userName_tooLong_error);
				LogUtil.e(TAG, "用户名大于12个字符");
				userName_iv.setImageBitmap(error_bitmap);
				isAllNameRight = false;
				return -1;
			}
			else {
				int checkRet = StringUtil.checkInvalidChars(temp.toString());
				if(checkRet == -1){
					ToastUtil.showToast(RegisterActivity.this, R.string.userName_illegal_error);
					LogUtil.e(TAG, "用户名包含非法字符");
					userName_iv.setImageBitmap(error_bitmap);
					isAllNameRight =false;
					return -1;
				}
				
				userName_iv.setImageBitmap(right_bitmap);
				isAllNameRight = true;
				userName = temp.toString().trim();
			}

			temp = pwd1_et.getText().toString().trim();
			LogUtil.d(TAG, "密码:***");
			if (temp != null&& temp.length() != 0) {
				if(StringUtil.containsChinese(temp)){
					ToastUtil.showToast(RegisterActivity.this, R.string.pwd_cn_error);
					LogUtil.e(TAG, "密码不能存在汉字");
					
					pwd1_iv.setImageBitmap(error_bitmap);
					return -1;
				}
				
				int len1 ;
				// pwd1 is updated before the confirmation check below, so the comparison uses the
				// password just read rather than a stale focus-listener value.
				pwd1 = temp;
				try {
					len1 = pwd1.getBytes("GBK").length;
				} catch (Exception e) {
					len1 = pwd1.getBytes().length;
				}
				if(len1 < 6){
					ToastUtil.showToast(RegisterActivity.this, R.string.pwd_tooShort_error);
					LogUtil.e(TAG, "密码小于6个字符");
					
					pwd1_iv.setImageBitmap(error_bitmap);
					isAllNameRight = false;
					return -1;
				}else if(len1 > 12){
					ToastUtil.showToast(RegisterActivity.this, R.string.pwd_tooLong_error);
					LogUtil.e(TAG, "密码大于12个字符");
					
					pwd1_iv.setImageBitmap(error_bitmap);
					isAllNameRight = false;
					return -1;
				}else{
					int checkRet = StringUtil.checkInvalidChars(temp.toString());
					if(checkRet == -1){
						ToastUtil.showToast(RegisterActivity.this, R.string.pwd_illegal_error);
						LogUtil.e(TAG, "密码包含非法字符");
						
						pwd1_iv.setImageBitmap(error_bitmap);
						isAllNameRight = false;
						return -1;
					} else{
						pwd1_iv.setImageBitmap(right_bitmap);
						isAllNameRight = true;
						pwd1 = temp.toString().trim();
					}
				}
			}else{
				ToastUtil.showToast(RegisterActivity.this, R.string.pwd_null_error);
				
				pwd1_iv.setImageBitmap(error_bitmap);
				isAllNameRight = false;
				return -1;
			}
			
			temp = pwd2_et.getText().toString().trim();
			LogUtil.d(TAG, "确认密码:***");
			if (temp != null&& !temp.equals("")) {
				pwd2 = temp;
				if(!temp.equals(pwd1)){
					ToastUtil.showToast(RegisterActivity.this, R.string.pwd_notSame_error);
					LogUtil.e(TAG, "密码不一致");
					
					pwd2_iv.setImageBitmap(error_bitmap);
					isAllNameRight = false;
					return -1;
				}else{
					pwd2_iv.setImageBitmap(right_bitmap);
					isAllNameRight = true;
					pwd2 = temp.toString().trim();
				}
			}else{
				ToastUtil.showToast(RegisterActivity.this, R.string.pwd_null_error);
				LogUtil.e(TAG, "密码为空");
				
				pwd2_iv.setImageBitmap(error_bitmap);
				isAllNameRight = false;
				return -1;
			}
			
			temp = email_et.getText().toString().trim();
			if (temp != null && !temp.equals("")) {
				email = temp;
				if (!StringUtil.checkEmailOK(temp.toString().trim())){
					ToastUtil.showToast(RegisterActivity.this, R.string.email_form_error);
					LogUtil.e(TAG, "邮箱格式错误");
					
					email_iv.setImageBitmap(error_bitmap);
					isAllNameRight = false;
					return -1;
				}else{
					int len2 ;
					try {
						len2 = temp.getBytes("GBK").length;
					} catch (Exception e) {
						len2 = temp.getBytes().length;
					}
					// An email over 50 GBK bytes does not fit the 50-byte email field and is
					// rejected.
					if(len2 > 50){
						ToastUtil.showToast(RegisterActivity.this, R.string.email_tooLong_error);
						LogUtil.e(TAG, "邮箱过长");
						
						email_iv.setImageBitmap(error_bitmap);
						isAllNameRight = false;
						return -1;
					}
					
					email_iv.setImageBitmap(right_bitmap);
					isAllNameRight = true;
					email = temp.toString().trim();
				}
			} else{
				ToastUtil.showToast(RegisterActivity.this, R.string.email_null_error);
				LogUtil.e(TAG, "邮箱为空");
				
				email_iv.setImageBitmap(error_bitmap);
				isAllNameRight = false;
				return -1;
			}
			// 手机
			phone = phone_et.getText().toString().trim();
			
			address = address_et.getText().toString().trim();
		}else{
			ToastUtil.showToast(RegisterActivity.this, R.string.userName_null_error);
			LogUtil.e(TAG, "用户名为空");
			
			userName_iv.setImageBitmap(error_bitmap);
			isAllNameRight = false;
			return -1;
		}

		// Reaching here means the email branch has just set isAllNameRight to true.
		return 0;
	}
	
	/**注册*/
	public void register(View v){
		// 检测是否有网络
		if (NetUtil.checkNet(this) == -1) {
			ToastUtil.showToast(this, R.string.net_error);
			LogUtil.e(TAG, "网络连接异常");
			return;
		}
		
		// Registration is refused while MinaService reports a TCP socket type, before any input is
		// checked.
		if(MinaService.getSocketType().equals(SocketType.TCP)){
			ToastUtil.showToast(RegisterActivity.this, R.string.register_tcp_error);
			LogUtil.e(TAG, "tcp远程访问的时候禁止注册");
			return;
		}
		
		if(judageInput() != 0){
			return;
		}
		
		// Because judageInput returns 0 only after the email check sets isAllNameRight to true,
		// this branch proceeds whenever the input check above passed.
		if(!isAllNameRight){
			ToastUtil.showToast(RegisterActivity.this, R.string.register_input_error);
			LogUtil.e(TAG, "填写资料有错");
			return;
		}else{
			// 震动
			VibratorUtil.setVirbrator(RegisterActivity.this);
			
			application.setActivityFlag(11);
			
			// The send runs off the main thread. Its result is stored in minaSendRet and then
			// announced with message 4, so the handler on the main thread reads the value only
			// after the worker has written it.
			Runnable sendRun = new Runnable() {
				@Override
				public void run() {
			        byte[] data = setRegisterData(userName, pwd1, email, phone, address);
			        
			        minaSendRet = MinaService.send(data);
			        
			        LogUtil.i(TAG, "register()-用户注册数据：userName=" + userName + ",pwd=***" 
			        		+ ",email=" + email + ",phone=" + phone + ",address=" + address);
			        handler.sendEmptyMessage(minaSendRetMsg);
				}
			};
			new Thread(sendRun).start();
		}
	}
	
	
	/**
	 * 申请注册帐号
	 * 
	 * @param username
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param email
	 *            邮箱
	 * @param phone
	 *            电话
	 * @param address
	 *            地址
	 */
	private byte[] setRegisterData(String username, String pwd, String email, String phone, String address) {
		// Packet layout after the 6-byte header: name at 6 (12 bytes), password at 18 (12), email
		// at 30 (50), phone at 80 (25), address at 105 (100). The last field ends at 205, the
		// number passed to getCmdBytes.
		byte[] buf = StringUtil.getCmdBytes("hd", 205,"ur", 0);
		
		byte[] bytesUserName = StringUtil.StringToBytes(username, 12);
		System.arraycopy(bytesUserName, 0, buf, 6, 12);
		
		byte[] bytesPwd = StringUtil.StringToBytes(pwd, 12);
		System.arraycopy(bytesPwd, 0, buf, 18, 12);
		
		byte[] bytesEmail = StringUtil.StringToBytes(email, 50);
		System.arraycopy(bytesEmail, 0, buf, 30, 50);
		
		// An empty phone or address is not copied, so its slot keeps whatever getCmdBytes put in
		// the buffer.
		if(phone != null && !phone.equals("")){
			byte[] bytesPhone = StringUtil.StringToBytes(phone, 25);
			System.arraycopy(bytesPhone, 0, buf, 80, 25);
		}
		
		if(address != null && !address.equals("")){
			byte[] bytesAddress = StringUtil.StringToBytes(address, 100);
			System.arraycopy(bytesAddress, 0, buf, 105, 100);
		}
		
		return buf;
	}
	
	/**
	 * 数据接收分发总处理
	 * 
	 * @param receData 数据
	 */
	private void dealData(byte[] receData) {
		// Reads the reply's command text starting at offset 2; only "ur" replies are handled, and
		// anything else is ignored.
		String cmd = StringUtil.bytesToString(receData, 2, 4);

		// 申请注册
		if ("ur".equals(cmd)) {
			byte flag = (byte) (receData[6] & 0xFF); //0成功，1网关id不合法，2用户已经被注册，3网关id已经被注册
			
			// Result flags 0 to 3 are forwarded unchanged as Handler message codes, so the switch
			// in handleMessage uses the same numbering; any other flag is only logged.
			if(flag == 0){
				handler.sendEmptyMessage(0);
			}else if(flag == 1 ){
				handler.sendEmptyMessage(1);//网关id不合法
			}else if(flag == 2 ){
				handler.sendEmptyMessage(2);//已经被注册
			}else if(flag == 3 ){
				handler.sendEmptyMessage(3);//网关已经被注册
			}else{
				LogUtil.e(TAG, "dealData()-服务器返回处理注册结果,flag=" + flag);
			}
		} 
	}

	/** 返回 */
	public void back(View v) {
		finish();
	}

	/** 处理广播接收的消息 */
	private class RegisterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d(TAG, "RegisterReceiver");
			int flag = intent.getIntExtra("flag", -1);
			// Only flag 255 carries reply data. The pending timeout is removed before parsing, so
			// a timeout toast cannot follow a reply, whatever command the reply holds.
			if(flag == 255){
				// 去除这个消息
				handler.removeMessages(timeOutMsg);
			
				byte[] receData = intent.getByteArrayExtra("receData");
				if(receData != null){
					dealData(receData);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered first so no reply can arrive after the marker bitmaps below
		// are recycled.
		BroadcastUtil.unregisterBroadcast(receiver, RegisterActivity.this);
		
		if(null != right_bitmap) {
			right_bitmap.recycle();
			right_bitmap = null;
		}

		if(null != error_bitmap){
			error_bitmap.recycle();
			error_bitmap = null;
		}
		
		if(null != must_bitmap ){
			must_bitmap.recycle();
			must_bitmap = null;
		}
		LogUtil.d(TAG, "onDestroy()");
	}
	
	/**
	 * Created during field initialization on the thread that builds the activity, so all messages,
	 * including the worker's message 4, are handled on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int msgWhat = msg.what;
			// 发送后
			if(msgWhat == minaSendRetMsg){
				// Any nonzero send result shows the failure toast and returns without arming the
				// timeout, so no reply wait is started.
				if(minaSendRet != 0){
					ToastUtil.showToast(RegisterActivity.this, R.string.sendCmd_fail);
					LogUtil.e(TAG, "Handler()-发送数据失败");
					return;
				}
				//发送成功，开始超时
				else{
					// Removing a pending timeout before posting a new one keeps at most one
					// pending: pressing register twice restarts the 5000 ms window instead of
					// producing two timeout toasts.
					if (handler.hasMessages(timeOutMsg)) {
						handler.removeMessages(timeOutMsg);
					}
					handler.sendEmptyMessageDelayed(timeOutMsg, 5000L);
					LogUtil.d(TAG, "Handler()-发送数据成功");
				}
			}
			
			switch (msgWhat) {
			// 注册成功
			case 0:
				ToastUtil.showToast(RegisterActivity.this, R.string.register_success);
				
				// 注册成功后 把数据存到数据表里面
				Gateway gateway = application.getGateway();
				
				LogUtil.d(TAG, "handleMessage()-gateway=" + gateway);
				if (gateway != null) {
					gateway.setiAutoLogin(0);
					gateway.setiRemember(0);

					new GatewayDao(RegisterActivity.this).updGateway(gateway);
				}
				
				finish();
				break;
			case 1:
				ToastUtil.showToast(RegisterActivity.this, R.string.gatewayId_error);
				LogUtil.e(TAG, "onReceive()-网关id不合法");
				break;
			case 2:
				ToastUtil.showToast(RegisterActivity.this, R.string.registered_error);
				LogUtil.e(TAG, "onReceive()-此用户已经被注册");
				break;
			case 3:
				ToastUtil.showToast(RegisterActivity.this, R.string.user_registered_error);
				LogUtil.e(TAG, "onReceive()-此网关id已经被注册过，请使用原来的账号直接创建子用户");
				break;
			
			// Codes -1 and 97 to 100 map send, network and server-connection failures to their
			// toasts; none of them finishes the screen, so the user can retry.
			case -1:
				ToastUtil.showToast(RegisterActivity.this, R.string.sendCmd_fail);	
				LogUtil.e(TAG, "发送注册用户数据失败");
				break;
			// 发送注册用户数据失败，网络没有连接
			case 98:
				ToastUtil.showToast(RegisterActivity.this, R.string.net_error);	
				LogUtil.e(TAG, "发送注册用户数据失败，网络没有连接");
				break;
			case 97:
				ToastUtil.showToast(RegisterActivity.this, R.string.connect_server_fail);	
				LogUtil.e(TAG, "连接服务器失败");
				break;
			// 发送注册用户数据失败
			case 99:
				ToastUtil.showToast(RegisterActivity.this, R.string.sendCmd_fail);	
				LogUtil.e(TAG, "发送注册用户数据失败");
				break;
			// 读取数据失败
			case 100:
				ToastUtil.showToast(RegisterActivity.this, R.string.register_fail);	
				LogUtil.e(TAG, "读取数据失败");
				break;
			//超时
			case 10:
				ToastUtil.showToast(RegisterActivity.this, R.string.timeOut_error);
				LogUtil.e(TAG, "操作超时");
				break;
			}
		}
	};
	
}
