/*
 * Shows the settings list screen and sends each list position to a settings activity. onCreate
 * makes sure the application singleton holds a gateway and a SoftwareSettings object, loading them
 * from the database or creating default settings, before the view is built. onCreateView sets up
 * the title bar, whose right icon asks MainActivity to open its side menu, and the list, whose
 * divider is scaled to the screen. A static field exposes the host activity while this fragment
 * lives, and the application activity flag is set to 0xA5 on view creation and on each resume.
 */
package cn.by88990.smarthome.v1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.activity.ChangeBackgroundActivity;
import cn.by88990.smarthome.v1.activity.GatewayLoginActivity;
import cn.by88990.smarthome.v1.activity.HomeSetActivity;
import cn.by88990.smarthome.v1.activity.InstallSetActivity;
import cn.by88990.smarthome.v1.activity.MainActivity;
import cn.by88990.smarthome.v1.activity.NewCrontabActivity;
import cn.by88990.smarthome.v1.activity.NewLinkageListActivity;
import cn.by88990.smarthome.v1.activity.SceneListActivity;
import cn.by88990.smarthome.v1.adapter.SetAdapter;
import cn.by88990.smarthome.v1.app.BoYunApplication;
import cn.by88990.smarthome.v1.bo.SoftwareSettings;
import cn.by88990.smarthome.v1.dao.GatewayDao;
import cn.by88990.smarthome.v1.dao.SoftwareSettingDao;
import cn.by88990.smarthome.v1.util.PhoneTool;

public class SetFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{
    private static final String TAG = "SetFragment";
    /**
     * Points to the host activity from onCreate until onDestroy; it is shared by every instance of
     * this class, so the most recently created one overwrites it.
     */
    public static Activity instance;
    private ImageView rightMenu;
    private BoYunApplication boYunApplication;
    private SoftwareSettingDao settingDao;
    private SoftwareSettings settings;
    

    /**
     * Stores the text in the fragment's arguments under the key "set".
     */
    public static SetFragment newInstance(String text) {
        SetFragment f = new SetFragment();
        Bundle b = new Bundle();
        b.putString("set", text);
        f.setArguments(b);
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = getActivity();
        boYunApplication = BoYunApplication.getInstance();
        // Falls back to the last logged-in gateway from the database; later lines read the gateway
        // id, so a gateway must be present from here on.
        if (boYunApplication.getGateway()==null) {
            GatewayDao gatewaydao = new GatewayDao(getActivity());
            boYunApplication.setGateway(gatewaydao.selLastLoginUser());
        }
        // Loads only when the cache is empty, so an object already cached by another screen is
        // kept.
        if (boYunApplication.getSoftwareSettings()==null) {
            settingDao = new SoftwareSettingDao(getActivity());
            settings = settingDao.selSoftwareSettingByGatewayId(boYunApplication.getGateway().getUdpGatewayId());
            // No stored row for this gateway: build one with all four flags at 0, which for
            // isVibrate means vibration on, as the right menu's checkbox reads it.
            if (settings==null) {
                settings = new SoftwareSettings();
                settings.setGatewayId(boYunApplication.getGateway().getUdpGatewayId());
                settings.setIsAlarmVoice(0);
                settings.setIsVibrate(0);
                settings.setIsStartRoot(0);
                settings.setIsRunningExit(0);
                // An insert failure is only printed; the defaults are still cached below and used
                // for this run.
                try {
                    settingDao.insSoftwareSetting(settings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            boYunApplication.setSoftwareSettings(settings);
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.set, container, false);
        //设置Title栏标题
        TextView text = (TextView) view.findViewById(R.id.title_content);
        text.setText(getString(R.string.set));
        ImageView leftMenu = (ImageView) view.findViewById(R.id.leftMenu);
        leftMenu.setVisibility(View.INVISIBLE);
        rightMenu = (ImageView) view.findViewById(R.id.rightMenu);
        rightMenu.setImageResource(R.drawable.byunlefttitle);
        rightMenu.setOnClickListener(this);
        //绑定自定义适配器
        SetAdapter setAdapter = new SetAdapter(getActivity());
        ListView set_lv = (ListView) view.findViewById(R.id.set_lv);
        // Scales a 10 px divider from a 1136-pixel reference to the second value returned by
        // obtainResolution, using integer division; e.g. 1920 gives 19200/1136 = 16, and 1136
        // gives 10.
        int height =(PhoneTool.obtainResolution(getActivity())[1]*10)/1136;
        set_lv.setDividerHeight(height);
        set_lv.setOnItemClickListener(this);
        set_lv.setAdapter(setAdapter);
        //设置当前Activity标识
        BoYunApplication.getInstance().setActivityFlag(0xA5);
        return view;
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Positions 3, 5, 8 and any above 9 fall to default and do nothing.
        switch (index) {
            //进入场景设置场景
            case 0:
                startActivity(new Intent(getActivity(), SceneListActivity.class));
                break;
            //进入定时器页面
            case 1:
                startActivity(new Intent(getActivity(), NewCrontabActivity.class));
                break;
            //进入联动类配置页面
            case 2:
                startActivity(new Intent(getActivity(), NewLinkageListActivity.class));
                break;
            //进入安装设置页面
            case 4:
                startActivity(new Intent(getActivity(), InstallSetActivity.class));
                break;
            case 6:
                startActivity(new Intent(getActivity(), HomeSetActivity.class));
                break;
            //跳入换背景页面
            case 7:
                startActivity(new Intent(getActivity(), ChangeBackgroundActivity.class));
                break;
            //异地登陆
            case 9:
                getActivity().finish();
                Intent intent=new Intent(getActivity(),GatewayLoginActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points at this fragment's host, so the
        // activity of a newer SetFragment is not dropped.
        if (instance == getActivity()) {
            instance = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.rightMenu:
            // The null check skips the call when the fragment is detached; otherwise the host is
            // cast to MainActivity and asked to show menu 1.
            if (getActivity()!=null) {
                ((MainActivity)getActivity()).showLeftOrRightMenu(1);
            }
        default:
            break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onresume", "onresume");
        // Reasserts the flag each time this fragment resumes.
        BoYunApplication.getInstance().setActivityFlag(0xA5);
    }
    
}
