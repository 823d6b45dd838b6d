/*
 * Lets the user log in to a gateway and then opens the next screen. The ID can be typed, picked
 * from a stored list or read from a QR code with the camera. A second page, reached by scrolling
 * the vertical pager, sends a gateway query when the phone is shaken or the search button is
 * pressed, then lists the gateways stored in GatewayDao. login() checks the input, opens a
 * progress pop, and either queries the assigned host over UDP or logs in over TCP. The single
 * BroadcastReceiver then moves the flow on: flag 134 starts the login after the host query, flag
 * 135 handles the login result and reads tables, and flag 10002 with event 255 calls
 * onServiceReady, which opens the next activity after one second. Fields shared between callbacks
 * track the camera (isShowScan, hasSurface, handler), the shake listener (isSearchShown, isPaused)
 * and the login panel offset (loginViewY, toYDelta, isKeyboardShow).
 */
package cn.by88990.smarthome.v1.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.GatewayAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.backgroundmusic.BgMusicPlayActivity;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.core.CmdManage;
import cn.by88990.smarthome.v1.core.LoginAction;
import cn.by88990.smarthome.v1.core.QueryAssignHostAction;
import cn.by88990.smarthome.v1.core.ReadTables;
import cn.by88990.smarthome.v1.core.ShakeAnimation;
import cn.by88990.smarthome.v1.custom.view.SlideCutListview;
import cn.by88990.smarthome.v1.custom.view.VerticalViewPager;
import cn.by88990.smarthome.v1.custom.view.ViewfinderView;
import cn.by88990.smarthome.v1.dao.CameraDao;
import cn.by88990.smarthome.v1.dao.DeviceItemDao;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.dao.VersionDao;
import cn.by88990.smarthome.v1.mina.MinaService;
import cn.by88990.smarthome.v1.mina.SocketType;
import cn.by88990.smarthome.v1.util.BroadcastUtil;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.NetUtil;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PromptPopUtil;
import cn.by88990.smarthome.v1.util.ScreenInfo;
import cn.by88990.smarthome.v1.util.ShakeListener;
import cn.by88990.smarthome.v1.util.SkinSettingManager;
import cn.by88990.smarthome.v1.util.StringUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.zxing.camera.CameraManager;
import cn.by88990.smarthome.v1.zxing.decoding.CaptureActivityHandler;
import cn.by88990.smarthome.v1.zxing.decoding.InactivityTimer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

/**
 * Login window
 */
public class GatewayLoginActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, CaptureActivityHandler.Capture {


    /**
     * Log tag used by the receiver and mHandler; the spelling differs from the class name, so
     * search logs by this exact string.
     */
    private static final String TAG = "GatewayLoginaActivity";
    /**
     * Message code handled by mHandler: it switches the service to UDP and sends the
     * query-all-gateways command on a new thread.
     */
    private static final int QA_WHAT = 0;

    private BoYunApplication application;
    private LoginAction loginAction;
    /**
     * Gateway ID Settings
     */
    private EditText gatewayId_et;
    /**
     * Gateway Password Settings
     */
    private EditText gatewayPwd_et;
    /**
     * Display the last login list
     */
    private SlideCutListview gateway_lv;
    /**
     * Login Button
     */
    private Button loginBtn;
    /**
     * Remember the password check box
     */
    private CheckBox rememberPwd_cb;
    /**
     * Scan the gateway ID button
     */
    private Button gatewayId_scan;
    /**
     * Button that shows the gateway search view
     */
    private TextView showButtomView;
    /**
     * Button that returns to the login view
     */
    private TextView showTopView;
    /**
     * Pager whose login page is at scroll offset 0 and whose search page is at the screen height
     * (see onClick for show_buttomview).
     */
    private VerticalViewPager verticalViewPager;
    private GatewayDao gatewayDao;
    /**
     * Gateway being worked on. A list click sets it, login() fills it in (creating it only when
     * null), and the flag 134 branch replaces it with the DAO record for loginGatewayId.
     */
    private Gateway gateway;
    /**
     * Status bar height, subtracted in onFocusChange to work out how far the login panel moves up.
     */
    private int statusHight;
    private ReadTables readTables;
    private QueryAssignHostAction queryAssignHostAction;
    /**
     * Gateway ID
     */
    private String loginGatewayId;
    /**
     * Gateway password
     */
    private String loginGatewayPwd;
    /**
     * Decode handler that exists only while the camera is open: initCamera creates it, stopCamera
     * quits it and sets it to null, and getHandler returns it to the scanner classes.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderview_v;
    /**
     * True between surfaceCreated and surfaceDestroyed, so showScan can open the camera at once on
     * a later call instead of waiting for the callback.
     */
    private boolean hasSurface = false;
    /**
     * Reset to null in showScan and passed unchanged to CaptureActivityHandler in initCamera.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private ImageView testLogin;
    private LinearLayout search_gateway_view;
    private LinearLayout gateway_listtitlely;
    private LinearLayout shakely;
    private ShakeAnimation shakeAnimation;
    private ImageView shakeimageview;
    private SkinSettingManager mSettingManager;
    private ShakeListener shakeListener = null;
    /**
     * Together with isPaused, decides whether the shake listener may be restarted: only when the
     * search page is showing and the activity is not paused.
     */
    private boolean isSearchShown = false;
    private boolean isPaused = false;
    private TextView shakeagine_text;
    /**
     * Pair of offsets that Alpha_Translate swaps after each animation, so the next call plays the
     * previous move in reverse.
     */
    private float loginViewY = 0;
    private float toYDelta = 0;
    /**
     * True while the login panel is shifted up for typing; hideSoftInput does nothing unless it is
     * set.
     */
    private boolean isKeyboardShow = false;
    /**
     * Reused output buffer for getLocationOnScreen; index 1 holds the on-screen y of the scan
     * button.
     */
    private int[] location = new int[2];
    private Context mContext;
    private GatewayAdapter gatewayAdapter;
    private List<Gateway> gateways;
    private LinearLayout login_view;
    private float sacnbtnTop;
    /**
     * Views found from the ids in layouts on each onResume; a skin is applied to each of them.
     */
    private LinearLayout[] layout;
    private LinearLayout scanGatewayId_ll;
    /**
     * Whether the scan panel should be open; onPause keeps it, so onResume reopens the camera when
     * it is true.
     */
    private boolean isShowScan = false;
    /**
     * Tab hint passed on to GuideAddDeviceActivity or MainActivity as the "whatf" extra; null when
     * the start intent has no "whatfragment".
     */
    private String whatf = "0";
    /**
     * Value given to every action call and to recBroadcast in onCreate, so the actions' broadcasts
     * reach this receiver.
     */
    private static final String DESTINATION = "1";
    /**
     * Show a prompt when the gateway list is shown after a search
     */
    private boolean showtoast = false;
    private ScreenInfo screenInfo;


    private int[] layouts = {R.id.background_ll};

    /**
     * Monitor events for gateway login in and gateway
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int flag = intent.getIntExtra("flag", -1);
            int event = intent.getIntExtra("event", -1);
            LogUtil.d(TAG, "onReceive()-flag[" + flag + "],event[" + event + "]");
            switch (flag) {
                /**
                 * broadcast received when the camera list is refreshed
                 */
                case 10002:
                    // Success keeps the progress pop open; onServiceReady dismisses it after it
                    // starts the next activity.
                    if (event == 255) {
                        /**
                         * Set camera status to 0
                         */
                        new CameraDao(mContext).updataCameraState(0);
                        onServiceReady();
                    } else if (event == 10) {
                        /**
                         * Refresh timed out
                         */
                        ToastUtil.show(context, mHandler, R.string.login_timeout, 1);
                    } else {
                        ToastUtil.show(context, mHandler, R.string.login_fail, event, 1);
                    }
                    // Every non-success event closes the progress pop here, whichever toast was
                    // shown.
                    if (event != 255)
                        PromptPopUtil.getInstance().dismissPop();
                    break;
                /**
                 * Broadcast received when login returns
                 */
                case 135:
                    if (event == 0) {
                        // Stores the checkbox state on the application's gateway so the remember
                        // choice goes along with the logged-in gateway.
                        if (application.getGateway() != null) {
                            Gateway gate = application.getGateway();
                            gate.setiRemember(rememberPwd_cb.isChecked() ? 1 : 0);
                            application.setGateway(gate);
                        }
				/*Processing Version Sheet*/
                        if (new VersionDao(context).selAllTable() == null || new VersionDao(context).selAllTable().size() == 0) {
                            new VersionDao(context).insVersion();

                        }
                        /**
                         * The device table is mainly obtained at this time.
                         */
                        int[] tableNos = new int[]{14};
                        // The progress pop stays open while the table is read; the flag 10002
                        // branch closes it or hands over to onServiceReady.
                        readTables.read(tableNos, DESTINATION, 1);
                    } else if (event == 256) {
                        /**
                         * Login timed out
                         */
                        PromptPopUtil.getInstance().dismissPop();
                        ToastUtil.show(context, mHandler, R.string.login_timeout, 1);
                        PromptPopUtil.getInstance().dismissPop();

                    } else if (event == 1) {
                        /**
                         * Account Password Error
                         */
                        ToastUtil.showToast(context, R.string.password_error);
                        PromptPopUtil.getInstance().dismissPop();
                    } else if (event == 5) {
                        /**
                         * Too many connections
                         */
                        ToastUtil.showToast(context, R.string.connection_overmax);
                        PromptPopUtil.getInstance().dismissPop();
                    } else if (event == 2) {
                        /**
                         * Gateway If offline
                         */
                        ToastUtil.showToast(context, R.string.gateway_offline);
                        PromptPopUtil.getInstance().dismissPop();
                    } else if (event == 10) {
                        /**
                         * Illegal Character
                         */
                        ToastUtil.showToast(context, R.string.illegal_characters);
                        PromptPopUtil.getInstance().dismissPop();
                    } else if (event == 14) {
                        /**
                         * Username or password error
                         */
                        PromptPopUtil.getInstance().dismissPop();
                        ToastUtil.showToast(context, R.string.username_or_password_error);
                    } else if (event == 15) {
                        /**
                         * Username does not exist
                         */
                        ToastUtil.showToast(context, R.string.username_not_exist);
                        PromptPopUtil.getInstance().dismissPop();
                    } else if (event == 16) {
                        /**
                         * Password error
                         */
                        ToastUtil.showToast(context, R.string.pwd_error);
                        PromptPopUtil.getInstance().dismissPop();
                    } else {
                        PromptPopUtil.getInstance().dismissPop();
                        ToastUtil.show(context, mHandler, R.string.login_fail, event, 1);
                        PromptPopUtil.getInstance().dismissPop();
                    }
                    break;

                /**
                 * Broadcast received when the gateway query returns
                 */
                case 134:
                    // Login starts here only when the gateway ID has a stored record; its UDP host
                    // and port are copied into MinaService before the login so the login is sent
                    // there.
                    if (event == 0) {
                        gateway = gatewayDao.selGatewayByGatewayId(loginGatewayId);
                        if (gateway != null) {
                            MinaService.UDP_HOST = gateway.getUdpIp();
                            MinaService.UDP_PORT = gateway.getUdpPort();

                            application.setGateway(gateway);
                            loginAction.login(loginGatewayId, loginGatewayPwd, DESTINATION);
                        }
                    } else if (event == 256) {
                        /**
                         * Query timed out, log in over TCP
                         */
                        MinaService.setSocketType(SocketType.TCP, mContext);
                        loginAction.login(loginGatewayId, loginGatewayPwd, DESTINATION);
                    } else {
                        MinaService.setSocketType(SocketType.TCP, mContext);
                        /**
                         * Query failed, log in over TCP
                         */
                        loginAction.login(loginGatewayId, loginGatewayPwd, DESTINATION);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Login equipment
     */
    private void onServiceReady() {
        // Waits 1000 ms on mHandler before choosing the next screen. With no stored device items
        // it opens GuideAddDeviceActivity with entrance 0, otherwise MainActivity; both receive
        // whatf, and this activity then finishes. onDestroy removes this runnable if it is still
        // pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceItemDao deviceItemDao = new DeviceItemDao(mContext);
                List<DeviceItem> lists = deviceItemDao.selAllDeviceItems(mContext);
                if (lists == null || lists.size() == 0) {
                    Intent intent = new Intent(mContext, GuideAddDeviceActivity.class);
                    intent.putExtra("entrance", 0);
                    intent.putExtra("whatf", whatf);
                    startActivity(intent);
                    PromptPopUtil.getInstance().dismissPop();
                    finish();
                } else {
                    Intent tointent = new Intent(mContext, MainActivity.class);
                    tointent.putExtra("whatf", whatf);
                    startActivity(tointent);
                    PromptPopUtil.getInstance().dismissPop();
                    finish();
                }

            }
        }, 1000);

    }

    /**
     * Main-thread handler; the gateway query runs on a new Thread so the network send stays off
     * the UI thread. ToastUtil also receives this handler from the receiver.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "handleMessage()-what[" + msg.what + "]");
            switch (msg.what) {
                case QA_WHAT:
                    MinaService.setSocketType(SocketType.UDP, mContext);
                    new Thread() {
                        public void run() {
                            byte bty[] = CmdManage.getQueryAllGateway();
                            MinaService.sendBroadcast(bty);
                        }

                        ;
                    }.start();

                    break;
                // Asks for the assigned host with DESTINATION only, without a gateway ID, unlike
                // the call in login().
                case 0x03:

                    queryAssignHostAction.queryAssignHost(DESTINATION);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gateway_login);
        // A widget button names the tab to open after the login; from the launcher there is none
        // (null), and MainActivity opens the saved start tab.
        whatf = getIntent().getStringExtra("whatfragment");
        application = BoYunApplication.getInstance();

        mContext = this;
        // MinaService is started before any action objects are created, since each of them sends
        // through it.
        startService(new Intent(mContext, MinaService.class));
        screenInfo = new ScreenInfo(this);
        gatewayDao = new GatewayDao(mContext);
        readTables = new ReadTables(mContext);
        queryAssignHostAction = new QueryAssignHostAction(mContext);
        loginAction = new LoginAction(mContext);
        statusHight = PhoneTool.getStatusBarthHeight(this);

        //shake
        shakeimageview = (ImageView) findViewById(R.id.shakeimageview);
        // Created here but stopped at the end of the setup below; it only runs while the search
        // page is shown.
        shakeListener = new ShakeListener(this);
        shakeagine_text = (TextView) findViewById(R.id.shakeagine_text);
        shakely = (LinearLayout) findViewById(R.id.shakely);
        gateway_listtitlely = (LinearLayout) findViewById(R.id.gateway_listtitlely);
        search_gateway_view = (LinearLayout) findViewById(R.id.search_gateway_view);
        // Each shake stops the listener so shakes cannot stack, starts the animation and the
        // query, and after 3000 ms stops the animation, reloads the list and restarts the listener
        // only if the search page is still shown and the activity is not paused.
        shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                shakeagine_text.setVisibility(View.INVISIBLE);
                shakely.setVisibility(View.VISIBLE);
                gateway_listtitlely.setVisibility(View.GONE);
                shakeListener.stop();
                showpopwindow();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        shakeAnimation.stopAinm();
                        refreshList();
                        if (isSearchShown && !isPaused) shakeListener.start();
                    }
                }, 3000);
            }
        });
        shakeListener.stop();
        initView();


        // Registered before the fields are prefilled, using the same DESTINATION value the actions
        // are given.
        BroadcastUtil.recBroadcast(receiver, mContext, DESTINATION);
        // Prefill from the last login. The password is filled in and the box checked only when
        // iRemember is 1; otherwise both stay empty.
        if (gatewayDao.selLastLoginUser() != null) {
            gatewayId_et.setText(gatewayDao.selLastLoginUser().getUdpGatewayId());// last login account
            if (gatewayDao.selLastLoginUser().getiRemember() == 1) {
                gatewayPwd_et.setText(gatewayDao.selLastLoginUser().getUdpPassword());
                rememberPwd_cb.setChecked(true);
            } else {
                gatewayPwd_et.setText("");
                rememberPwd_cb.setChecked(false);
            }
        } else {
            gatewayId_et.setText("");
            gatewayPwd_et.setText("");
            rememberPwd_cb.setChecked(false);
        }
    }


    /**
     * Set view skin
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume, so a skin change made elsewhere shows up on return;
        // mSettingManager ends up holding the manager for the last id.
        layout = new LinearLayout[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            layout[i] = (LinearLayout) findViewById(layouts[i]);
            mSettingManager = new SkinSettingManager(this, layout[i]);
            mSettingManager.initSkins();
        }
        // Tells the application that this screen is the active one, using flag value 1.
        application.setActivityFlag(1);
        isPaused = false;
        // Resumes shake detection that onPause stopped, but only if the search page was left open.
        if (isSearchShown) shakeListener.start();

        if (isShowScan) {
            showScan();
        }
    }

    /**
     * Set up scanning.
     */
    private void showScan() {
        // Sets up the camera manager and a new inactivity timer each time the panel opens, and
        // hides testLogin while scanning. The camera opens now if the surface exists; otherwise
        // the surfaceCreated callback opens it once.
        CameraManager.init(getApplication());
        inactivityTimer = new InactivityTimer(this);

        scanGatewayId_ll.setVisibility(View.VISIBLE);
        testLogin.setVisibility(View.GONE);
        SurfaceView scan_surfaceview = (SurfaceView) findViewById(R.id.scan_surfaceview);
        SurfaceHolder surfaceHolder = scan_surfaceview.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                           int height) {

                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Guard so that a second callback added by a later showScan call does not open
                    // the camera twice.
                    if (!hasSurface) {
                        hasSurface = true;
                        initCamera(holder);
                    }

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    hasSurface = false;
                }
            });
            // Push-buffer type is what the camera preview needed on older Android versions; newer
            // versions ignore the call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Null formats and charset are passed to CaptureActivityHandler in initCamera.
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * setting shake Window
     */
    private void showpopwindow() {
        // Stops the previous animation before replacing it, so two animations never run on the
        // same image view.
        if (shakeAnimation != null) shakeAnimation.stopAinm();
        shakeAnimation = new ShakeAnimation(shakeimageview, this);
        shakeAnimation.startAinm();
        qa();
    }


    /**
     * Set login password remember me
     *
     * @param isRemember
     */
    private void setRemember(boolean isRemember) {
        rememberPwd_cb.setChecked(isRemember);
    }

    /**
     * Initialization controls and control listeners
     */
    private void initView() {
        // Tapping this image opens BgMusicPlayActivity; it is hidden while the scan panel is
        // showing.
        testLogin = (ImageView) findViewById(R.id.testLogin);
        testLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BgMusicPlayActivity.class);
                startActivity(intent);
            }
        });


        scanGatewayId_ll = (LinearLayout) findViewById(R.id.scanGatewayId_ll);

        verticalViewPager = (VerticalViewPager) findViewById(R.id.login_root_view);
        verticalViewPager.initValue(0, 0);

        verticalViewPager.setOnClickListener(this);
        login_view = (LinearLayout) findViewById(R.id.login_view);

        viewfinderview_v = (ViewfinderView) findViewById(R.id.viewfinderview_v);
        gatewayId_scan = (Button) findViewById(R.id.gatewayId_scan);
        gatewayId_scan.setOnClickListener(this);

        gatewayId_et = (EditText) findViewById(R.id.gatewayId_et);
        gatewayId_et.setOnFocusChangeListener(this);
        gatewayPwd_et = (EditText) findViewById(R.id.gateway_pwd_et);
        gatewayPwd_et.setOnFocusChangeListener(this);

        // Focus is cleared at start so onFocusChange does not shift the login panel before the
        // user touches a field.
        gatewayId_et.clearFocus();
        gatewayPwd_et.clearFocus();
        // Clearing the ID also clears the password and unchecks remember. That password setText
        // fires the password watcher too, which unchecks again with no further effect.
        gatewayId_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = gatewayId_et.getText().toString().trim();
                if (name == null || name.equals("")) {
                    gatewayPwd_et.setText("");
                    setRemember(false);
                }

            }
        });

        gatewayPwd_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = gatewayPwd_et.getText().toString().trim();
                if (pwd == null || pwd.equals("")) {
                    setRemember(false);
                }

            }
        });
        // Unchecking from inside this listener fires it once more with false. CompoundButton only
        // notifies when the state changes, so the calls stop there.
        rememberPwd_cb = (CheckBox) findViewById(R.id.rememberPwd_cb);
        rememberPwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String u_name = gatewayId_et.getText().toString().trim();
                String p_name = gatewayPwd_et.getText().toString().trim();
                // The box cannot stay checked while either field is empty after trimming.
                if (u_name == null || u_name.equals("") || (p_name == null || p_name.equals(""))) {
                    setRemember(false);
                }
            }
        });
        loginBtn = (Button) findViewById(R.id.login_gateway_btn);
        loginBtn.setOnClickListener(this);

        showButtomView = (TextView) findViewById(R.id.show_buttomview);
        showTopView = (TextView) findViewById(R.id.show_topview);
        showButtomView.setOnClickListener(this);
        showTopView.setOnClickListener(this);

        gateway_lv = (SlideCutListview) findViewById(R.id.gateway_list_view);
        // Scales a 30 px gap from a 1136 px design height with integer division; for example, a
        // 1920 px screen gives 1920*30/1136 = 50.
        gateway_lv.setDividerHeight(screenInfo.getHeight() * 30 / 1136);

        gateway_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //Click the ListView to set the relevant data for the login interface
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Returns to the login page and fills the ID from the row's content description.
                // The password is filled only for rows saved with iRemember 1.
                verticalViewPager.smoothScrollTo(0);
                gatewayId_et.setText(arg1.getContentDescription());
                gateway = gateways.get(arg2);
                if (gateway.getiRemember() == 1) {
                    gatewayPwd_et.setText(gateway.getUdpPassword());
                    rememberPwd_cb.setChecked(true);
                } else {
                    gatewayPwd_et.setText("");
                    rememberPwd_cb.setChecked(false);
                }// set password

            }
        });
        gateway_lv.setRemoveListener(new SlideCutListview.RemoveListener() {
            @Override
            public void removeItem(SlideCutListview.RemoveDirection direction, View itemView, int position) {
                // The row's content description holds the gateway ID. It is removed from the
                // in-memory list and the database, and the login fields are cleared if they show
                // that ID.
                String gatewayId = (String) itemView.getContentDescription();
                for (int i = 0; i < gateways.size(); i++) {
                    if (gatewayId.equals(gateways.get(i).getUdpGatewayId())) {
                        gateways.remove(i);
                    }
                }
                gatewayDao.delUdpGateWay(gatewayId);
                if (gatewayId.equals(gatewayId_et.getText().toString().trim())) {
                    gatewayId_et.setText("");
                    gatewayPwd_et.setText("");
                }
                // An empty list hides the title and shows the shake area again; otherwise the
                // current adapter gets the shortened list.
                if (gateways.size() == 0) {
                    gateway_listtitlely.setVisibility(View.GONE);
                    shakely.setVisibility(View.VISIBLE);
                } else {
                    gatewayAdapter.setData(gateways);
                }

            }
        });

    }


    /**
     * Opens the camera driver on the given surface. Both IOException and RuntimeException go to
     * onCameraOpenFailed, so no decode handler is created.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the driver fails to open, the scan panel is closed with a message and the method
        // returns without a decode handler.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            onCameraOpenFailed();
            return;
        } catch (RuntimeException e) {
            onCameraOpenFailed();
            return;
        }
        // A handler that already exists is kept, so repeated calls do not start a second decode
        // loop.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);

        }
    }

    /**
     * Puts the screen back to its non-scanning state and releases whatever was opened, then shows
     * the camera error toast.
     */
    private void onCameraOpenFailed() {
        scanGatewayId_ll.setVisibility(View.GONE);
        testLogin.setVisibility(View.VISIBLE);
        isShowScan = false;
        stopCamera();
        ToastUtil.show(GatewayLoginActivity.this, R.string.camera_open_fail, 1);
    }

    /**
     * Radio Query Gateway
     */
    private void qa() {
        // Goes through mHandler so the socket type switch and the thread start happen from the
        // main thread.
        mHandler.sendEmptyMessage(QA_WHAT);
    }

    /**
     * Refresh list
     */
    private void refreshList() {
        // Loads all stored gateways off the UI thread; the gateways field is assigned there and is
        // used later by the item click and remove listeners.
        new AsyncTask<Void, Void, List<Gateway>>() {

            @Override
            protected List<Gateway> doInBackground(Void... params) {
                gateways = gatewayDao.selAllGateways();

                return gateways;
            }

            @Override
            protected void onPostExecute(List<Gateway> result) {
                // A non-empty result gets a fresh adapter and shows the list; an empty or null
                // result shows the shake area with the shake-again text.
                if (result != null && result.size() > 0) {
                    gatewayAdapter = new GatewayAdapter(GatewayLoginActivity.this, result);
                    gateway_lv.setAdapter(gatewayAdapter);
                    shakely.setVisibility(View.GONE);
                    gateway_listtitlely.setVisibility(View.VISIBLE);
                    // showtoast is set only by the search button path and cleared after one toast,
                    // so a refresh triggered by shaking never shows it.
                    if (showtoast) {
                        /**
                         * Prompt for returning list
                         */
                        ToastUtil.show(GatewayLoginActivity.this, R.string.shake, 0);
                        showtoast = false;
                    }
                } else {
                    gateway_listtitlely.setVisibility(View.GONE);
                    shakely.setVisibility(View.VISIBLE);
                    shakeagine_text.setVisibility(View.VISIBLE);
                }

            }
        }.execute();
    }

    /**
     * Log in to gateway
     */
    private void login() {
        // NetUtil.checkNet returning -1 stops the login at once; a result of 1 later selects the
        // UDP host query, and any other value selects TCP.
        if (NetUtil.checkNet(mContext) == -1) {
            ToastUtil.show(mContext, R.string.not_net_error, 1);
        } else {
            String gatewayId = gatewayId_et.getText().toString();
            String gatewayPwd = gatewayPwd_et.getText().toString();
            if (gatewayId == null || gatewayId.equals("")) {
                ToastUtil.show(mContext, R.string.login_not_input_username, 1);
            } else if (gatewayPwd == null || gatewayPwd.equals("")) {
                ToastUtil.show(mContext, R.string.login_not_input_password, 1);
            } else {

                // Only the stored login ID is upper-cased; the password is used as typed. Both are
                // saved for the receiver's flag 134 branch.
                gatewayId = gatewayId.toUpperCase();
                application.setGateway(new Gateway());
                loginGatewayId = gatewayId;
                loginGatewayPwd = gatewayPwd;
                // A gateway picked from the list is reused here, so its other fields travel with
                // the new ID and password.
                if (gateway == null) {
                    gateway = new Gateway();
                }
                // The progress pop opened here is closed by the receiver's failure branches or by
                // onServiceReady.
                PromptPopUtil.getInstance().pointAnimPop(GatewayLoginActivity.this);

                if (StringUtil.isGatewayIDFormat(gatewayId)) {
                    gateway.setUdpGatewayId(gatewayId);
                    gateway.setUdpPassword(gatewayPwd);
                    application.setGateway(gateway);
                    if (NetUtil.checkNet(mContext) == 1) {
                        MinaService.setSocketType(SocketType.UDP, mContext);
                        // Only the host query is sent here; the receiver's flag 134 branch starts
                        // the actual login.
                        queryAssignHostAction.queryAssignHost(DESTINATION, gatewayId);
                    } else {
                        MinaService.setSocketType(SocketType.TCP, mContext);
                        loginAction.login(gatewayId, gatewayPwd, DESTINATION);
                    }
                } else {
                    // Input that is not a gateway ID is stored as a user name and always logged in
                    // over TCP.
                    gateway.setUserName(gatewayId);
                    gateway.setUdpPassword(gatewayPwd);
                    application.setGateway(gateway);
                    MinaService.setSocketType(SocketType.TCP, mContext);
                    loginAction.login(gatewayId, gatewayPwd, DESTINATION);
                }

            }
        }
    }

    /**
     * Hide softkeyboard
     */
    private void hideSoftInput(View v) {
        // Runs only when the panel was moved up; Alpha_Translate is then called with the stored
        // pair, which moves the panel back down.
        if (isKeyboardShow) {
            gatewayId_et.clearFocus();
            gatewayPwd_et.clearFocus();
            InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
            Alpha_Translate(login_view, loginViewY, toYDelta);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_root_view:
                hideSoftInput(v);
                break;
            //Scanning Gateway ID
            case R.id.gatewayId_scan:
                hideSoftInput(v);
                // The scan button toggles the panel: a second press closes it and releases the
                // camera.
                if (isShowScan) {
                    scanGatewayId_ll.setVisibility(View.GONE);
                    testLogin.setVisibility(View.VISIBLE);
                    isShowScan = false;
                    stopCamera();
                } else {
                    isShowScan = true;
                    showScan();
                }
                break;

            case R.id.login_gateway_btn:
                hideSoftInput(v);
                login();
                break;
            // Scrolls to the search page and starts shake detection. The query is sent at once, a
            // progress pop appears after 1 s, and after 3 s the pop is closed and the list
            // reloaded with the toast flag set.
            case R.id.show_buttomview:

                hideSoftInput(v);
                search_gateway_view.setVisibility(View.VISIBLE);
                gateway_listtitlely.setVisibility(View.INVISIBLE);
                shakely.setVisibility(View.GONE);

                verticalViewPager.smoothScrollTo(screenInfo.getHeight());
                isSearchShown = true;
                shakeListener.start();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        PromptPopUtil.getInstance().pointAnimPop(GatewayLoginActivity.this);

                    }
                }, 1000);
                qa();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        PromptPopUtil.getInstance().dismissPop();
                        showtoast = true;
                        refreshList();
                    }
                }, 3000);

                break;
            // Returns to the login page and stops shake detection so shakes are ignored there.
            case R.id.show_topview:
                verticalViewPager.smoothScrollTo(0);
                isSearchShown = false;
                shakeListener.stop();
                break;


        }
    }

    /**
     * Animates translationY from fromYDelta to toY over 500 ms, then stores the pair swapped. For
     * example, focus calls (0, -440), leaving loginViewY -440 and toYDelta 0, so isKeyboardShow is
     * true. hideSoftInput then calls (-440, 0), leaving toYDelta -440, so isKeyboardShow is false.
     */
    private void Alpha_Translate(View view, float fromYDelta, float toY) {

        ObjectAnimator.ofFloat(view, "translationY", fromYDelta, toY).setDuration(500).start();

        loginViewY = toY;
        toYDelta = fromYDelta;
        if (toYDelta == 0) {
            isKeyboardShow = true;
        } else {
            isKeyboardShow = false;
        }


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            // Gateway ID input box to get focus move button up
            case R.id.gatewayId_et:
            // Password box is up
            case R.id.gateway_pwd_et:
                if (hasFocus) {
                    if (!isKeyboardShow) {
                        gatewayId_scan.getLocationOnScreen(location);
                        // Offset that lifts the scan button to the status bar edge; for example, a
                        // 60 px status bar and a button at y=500 give 60-500 = -440.
                        sacnbtnTop = statusHight - location[1];
                        Alpha_Translate(login_view, 0, sacnbtnTop);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        // Releases the camera and stops shake detection while paused; isShowScan and isSearchShown
        // are kept so onResume restores both.
        super.onPause();
        stopCamera();
        isPaused = true;
        shakeListener.stop();

    }

    /**
     * Accessors and the callback below are what CaptureActivityHandler.Capture requires from this
     * activity.
     */
    public ViewfinderView getViewfinderView() {
        return viewfinderview_v;
    }

    public Handler getHandler() {
        return handler;
    }


    public void drawViewfinder() {
        viewfinderview_v.drawViewfinder();
    }


    /**
     * The scan panel closes whatever the result; the decoded text goes into the ID field, and the
     * camera is released afterwards.
     */
    public void handleDecode(Result obj, Bitmap barcode) { // This function executes when the scan is complete
        inactivityTimer.onActivity();
        String resultString = obj.getText();
        scanGatewayId_ll.setVisibility(View.GONE);
        testLogin.setVisibility(View.VISIBLE);
        if (resultString != null && resultString.equals("")) {
            ToastUtil.show(GatewayLoginActivity.this, "Scan failed!", 1);
        } else {
            gatewayId_et.setText(resultString);

        }
        isShowScan = false;
        stopCamera();
    }

    /**
     * Quits the decode handler before closing the driver, then shuts the timer down. Each step
     * checks for null, so this is harmless when the camera was never opened.
     */
    private void stopCamera() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null) inactivityTimer.shutdown();
        if (CameraManager.get() != null) CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Finishes the three action objects and sets them to null, unregisters the receiver, and
        // clears mHandler's queue, which also drops a pending onServiceReady runnable.
        super.onDestroy();
        if (readTables != null)
            readTables.mFinish();
        if (queryAssignHostAction != null)
            queryAssignHostAction.mFinish();
        if (loginAction != null)
            loginAction.mFinish();
        readTables = null;
        queryAssignHostAction = null;
        loginAction = null;
        if (receiver != null) {
            BroadcastUtil.unregisterBroadcast(receiver, mContext);
            receiver = null;
        }
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

}
