/*
 * Builds the right-side menu panel: a row that switches gateway, the current gateway id, a grid of
 * tabs, an About row and a vibration checkbox. onAttach keeps the host as a MainActivity,
 * onCreateView finds the widgets and wires their listeners, and onResume applies the skin and
 * syncs the checkbox with the shared SoftwareSettings. Grid taps are forwarded to the host's tab
 * switching. Checkbox changes are written both to the database and to the application-wide
 * settings cache, so later reads of either see the same value.
 */
package cn.by88990.smarthome.v1.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.AboutActivity;
import cn.by88990.smarthome.v1.activity.GatewayLoginActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.adapter.RightMenuAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.SoftwareSettings;
import cn.by88990.smarthome.v1.dao.SoftwareSettingDao;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

public class RightMenuFragment extends Fragment implements View.OnClickListener {
    private LinearLayout right_menu_changeLL;
    private TextView right_menu_gatewayId;
    private GridView rightMenu_gv;
    private RightMenuAdapter rightMenuAdapter;
    /**
     * Set in onAttach; the host must be a MainActivity or the cast there throws.
     */
    private MainActivity mainActivity;
    private LinearLayout right_menu_about;
    private View mView;
    private Context context;
    private CheckBox Vibrate_cb ;
    private SoftwareSettingDao softwareSettingDao;
    /**
     * The same object is held by the application cache, and the checkbox listener changes it in
     * place.
     */
    private SoftwareSettings softwareSettings ;
    private SkinSettingManager mSettingManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a recreated view reuses the same widgets and
        // only the listeners are reassigned.
        if (mView==null) {
            mView = inflater.inflate(R.layout.health_right_menu, null);
        }
        
        right_menu_changeLL = (LinearLayout) mView.findViewById(R.id.right_menu_changeLL);
        right_menu_changeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                //点击 跳到换网关页面
                Intent intent=new Intent(getActivity(),GatewayLoginActivity.class);
                startActivity(intent);
            }
        });
        
        context = getActivity();
        
        right_menu_gatewayId = (TextView) mView.findViewById(R.id.right_menu_gatewayId);
        // Reads the gateway from the application singleton, so a gateway must be set before this
        // view is created.
        right_menu_gatewayId.setText(BoYunApplication.getInstance().getGateway().getUdpGatewayId());
        
        rightMenu_gv = (GridView) mView.findViewById(R.id.rightMenu_gv);
        rightMenuAdapter = new RightMenuAdapter(context);
        rightMenu_gv.setAdapter(rightMenuAdapter);
        // The clicked grid position is passed unchanged as the tab index to
        // MainActivity.onTabSelcted, with false as the second argument.
        rightMenu_gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                //获取mainactivity，调用onTabSelcted
                mainActivity.onTabSelcted(arg2, false);
            }
        });
        
        right_menu_about = (LinearLayout) mView.findViewById(R.id.right_menu_about);
        right_menu_about.setOnClickListener(this);
        
        softwareSettingDao = new SoftwareSettingDao(context);
        
        Vibrate_cb = (CheckBox) mView.findViewById(R.id.Vibrate_cb);
        
        right_menu_changeLL = (LinearLayout) mView.findViewById(R.id.right_menu_changeLL);
        // Clicks on this row are handled by onClick below.
        right_menu_changeLL.setOnClickListener(this);
        return mView;
    }
    /**
     * Holds one id, so the skin loop in onResume runs once.
     */
    private int[] layouts = {R.id.background_ll};
    private LinearLayout[] layout;
    @Override
    public void onResume() {
        layout = new LinearLayout[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            layout[i] = (LinearLayout) mView.findViewById(layouts[i]);
            // Each pass builds a new manager, so mSettingManager ends up holding the one for the
            // last layout.
            mSettingManager = new SkinSettingManager((Activity) context,
                    layout[i]);
            mSettingManager.initSkins();
        }
        // Prefers the in-memory settings and falls back to the database row for the current
        // gateway id.
        softwareSettings = BoYunApplication.getInstance().getSoftwareSettings();
        if (softwareSettings == null) {
            softwareSettings = softwareSettingDao.selSoftwareSettingByGatewayId(BoYunApplication.getInstance().getGateway().getUdpGatewayId());
        }
        // isVibrate uses 0 for on and 1 for off, so a stored 0 checks the box.
        if (softwareSettings.getIsVibrate()==0) {
            Vibrate_cb.setChecked(true);
        }else {
            Vibrate_cb.setChecked(false);
        }
        // Attached after the checked state is set, so on the first resume showing the stored value
        // does not trigger a write; on later resumes the earlier listener is still attached when
        // setChecked runs and may write back the value just loaded.
        Vibrate_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选中时开启振动（0 表示开启）
                    softwareSettings.setIsVibrate(0);
                } else {
                    softwareSettings.setIsVibrate(1);
                }
                    // Persists the change and replaces the application cache so the two stay
                    // equal.
                    softwareSettingDao.updSoftwareSetting(softwareSettings);
                    BoYunApplication.getInstance().setSoftwareSettings(softwareSettings);
            }
        });
        super.onResume();
    }
    
    @Override
    public void onAttach(Activity activity) {
        mainActivity = (MainActivity) activity;
        super.onAttach(activity);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_menu_changeLL:
                Intent intent=new Intent(getActivity(),GatewayLoginActivity.class);
                // -0x03 is passed as the event extra; the host is finished before the login screen
                // starts.
                intent.putExtra("event", -0x03);
                getActivity().finish();
                startActivity(intent);
                break;
            // Opens the About screen without closing the host.
            case R.id.right_menu_about:
                //点击 跳到关于页面
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
    
            default:
                break;
        }
        
    }
    
}
