/*
 * Holds process-wide state that activities, fragments and services share through one instance:
 * login and UDP host flags, the chosen floor and room positions, the gateway, meter strings,
 * fragment references and a list of open activities. onCreate registers this object as the
 * singleton that getInstance returns, then loads the saved background number from preferences.
 * Activities are added to and removed from the list as they open and close, and onTerminate
 * finishes every listed activity, drops the list, stops BridgeService and MinaService and resets
 * the floor and room positions. getLastUpdateDate reads its value from preferences only while the
 * in-memory copy is null or empty.
 */
package cn.by88990.smarthome.v1.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import cn.by88990.smarthome.v1.bo.Gateway;
import cn.by88990.smarthome.v1.bo.SoftwareSettings;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.fragment.HealthFragment;
import cn.by88990.smarthome.v1.fragment.NewIntelligentizeControlFragment;
import cn.by88990.smarthome.v1.fragment.NewMainFragment;
import cn.by88990.smarthome.v1.fragment.NewSecurityFragment;
import cn.by88990.smarthome.v1.fragment.SetFragment;
import cn.by88990.smarthome.v1.mina.BridgeService;
import cn.by88990.smarthome.v1.mina.MinaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoYunApplication extends Application {

    private String udpIp;
    private boolean loginFlag = false;
    private int activityFlag;
    /**
     * Stays -1 until a caller sets it, so -1 marks "not set yet".
     */
    private int readTableFlag = -1;
    /**
     * Stored as a byte, so valid positions fit in -128..127; -1 is the unset value, both at start
     * and after onTerminate, and the same holds for roomPos below.
     */
    private byte floorPos = -1;
    private byte roomPos = -1;
    private String ammeter;
    private String firstAmmeter;
    private String secondAmmeter;
    private String ThirdAmmeter;
    /**
     * Only onTerminate sets this to true in this class; other code reads it through isExit or may
     * reset it through setExit.
     */
    private boolean exit;
    private int cameraType;
    private FragmentManager fragmentManager;
    private NewMainFragment newMainFragment;
    private NewIntelligentizeControlFragment intelligentizeControlFragment;
    private HealthFragment healthFragment;
    private NewSecurityFragment newSecurityFragment;
    private SetFragment setFragment;
    private int timeZone;

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public NewMainFragment getNewSceneFragment() {
        return newMainFragment;
    }

    public void setNewSceneFragment(NewMainFragment newMainFragment) {
        this.newMainFragment = newMainFragment;
    }

    public NewIntelligentizeControlFragment getIntelligentizeControlFragment() {
        return intelligentizeControlFragment;
    }

    public void setIntelligentizeControlFragment(NewIntelligentizeControlFragment intelligentizeControlFragment) {
        this.intelligentizeControlFragment = intelligentizeControlFragment;
    }

    public HealthFragment getHealthFragment() {
        return healthFragment;
    }

    public void setHealthFragment(HealthFragment healthFragment) {
        this.healthFragment = healthFragment;
    }

    public NewSecurityFragment getNewSecurityFragment() {
        return newSecurityFragment;
    }

    public void setNewSecurityFragment(NewSecurityFragment newSecurityFragment) {
        this.newSecurityFragment = newSecurityFragment;
    }

    public SetFragment getSetFragment() {
        return setFragment;
    }

    public void setSetFragment(SetFragment setFragment) {
        this.setFragment = setFragment;
    }

    private boolean btnMoveFlag = false;
    private boolean lockUdpHost = false;
    private Gateway gateway;
    /**
     * Stays -1 until a device number is set.
     */
    private int voiceCtrlIrDeviceNo = -1;
    /**
     * Written in onCreate and read in getInstance, both under the class lock.
     */
    private static BoYunApplication instance;
    /**
     * Holds each activity at most once; onTerminate sets it to null, after which getActivities
     * returns null until addActivity creates a new list.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    private boolean isDoingClockSync;
    private int bgno;
    private final String fileName = Constat.SaveWeather;
    /**
     * No setter exists, and getStatemap hands out this same map, so callers read and change its
     * entries in place.
     */
    private  Map<String, Integer> statemap = new HashMap<String, Integer>();

    private SoftwareSettings softwareSettings;
    public Boolean isinit = false;


    public List<Activity> getActivities() {
        return activities;
    }

    public void setActivities(List<Activity> activities) {
        this.activities = activities;
    }

    /**
     * Name of the preferences file that getLastUpdateDate reads.
     */
    private String FILE_NAME = "VersionUpdate";
    private SharedPreferences sharedPreferences;

    public int getIsRelogging() {
        return isRelogging;
    }

    public void setIsRelogging(int isRelogging) {
        this.isRelogging = isRelogging;
    }

    /**
     * Starts at 1 until set.
     */
    private int isRelogging = 1;

    private String lastUpdateDate;

	/**
	 * Synchronized so that two threads calling at the same time get the same object. Returns the
	 * object set in onCreate; only a call before onCreate builds one with the plain constructor.
	 */
	public synchronized static BoYunApplication getInstance(){
		if(instance == null){
			instance = new BoYunApplication();
		}
		return instance;
	}

    @Override
    public void onCreate() {
        super.onCreate();
        // Taking the same lock as getInstance means a getInstance call on another thread sees this
        // object rather than building a separate one with the plain constructor.
        synchronized (BoYunApplication.class) {
            instance = this;
        }
        Log.e("application create", "application new create");
        initData();
    }

    private void initData() {
        // Mode 0 is private mode; when no "choosebg" entry exists yet, the background number
        // defaults to 0.
        SharedPreferences sp = getSharedPreferences("saveweather", 0);
        bgno = sp.getInt("choosebg", 0);
    }

    public int getBgno() {
        return bgno;
    }

    public void setBgno(int bgno) {
        this.bgno = bgno;
    }

    /**
     * 向当前应用的Applicaiton上下文中添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // The list can be null after onTerminate, so it is recreated here before use.
        if (activities == null)
            activities = new ArrayList<Activity>();
        // contains compares with equals, so adding the same activity twice leaves one entry.
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // A null activity, a null list or an activity that was never added leaves the list
        // unchanged.
        if (activities != null && activity != null) {
            if (activities.contains(activity)) {
                Log.d("", "移除" + activity);
                activities.remove(activity);
            }
        }
    }

    /**
     * 应用程序退出后操作
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d("", "退出BYHome系统");

        if (activities != null) {
            // Each open activity is finished before the list is emptied and dropped.
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
            activities = null;
        }
        System.err.println(activities + ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Stopped after the activities so that no screen remains running without its connection
        // services.
        stopService(new Intent(this, BridgeService.class));
        stopService(new Intent(this, MinaService.class));
        roomPos = -1;
        floorPos = -1;
        exit = true;
        System.gc();
    }

    public boolean isBtnMoveFlag() {
        return btnMoveFlag;
    }

    public void setBtnMoveFlag(boolean btnMoveFlag) {
        this.btnMoveFlag = btnMoveFlag;
    }

    public String getUdpIp() {
        return udpIp;
    }

    public void setUdpIp(String udpIp) {
        this.udpIp = udpIp;
    }

    public boolean isLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    public int getReadTableFlag() {
        return readTableFlag;
    }

    public void setReadTableFlag(int readTableFlag) {
        this.readTableFlag = readTableFlag;
    }

    public boolean isLockUdpHost() {
        return lockUdpHost;
    }

    public void setLockUdpHost(boolean lockUdpHost) {
        this.lockUdpHost = lockUdpHost;
    }

    public Gateway getGateway() {
        return gateway;
    }

    public void setGateway(Gateway gateway) {
        this.gateway = gateway;
    }

    public byte getFloorPos() {
        return floorPos;
    }

    public void setFloorPos(byte floorPos) {
        this.floorPos = floorPos;
    }

    public byte getRoomPos() {
        return roomPos;
    }

    public void setRoomPos(byte roomPos) {
        this.roomPos = roomPos;
    }

    public int getVoiceCtrlIrDeviceNo() {
        return voiceCtrlIrDeviceNo;
    }

    public void setVoiceCtrlIrDeviceNo(int voiceCtrlIrDeviceNo) {
        this.voiceCtrlIrDeviceNo = voiceCtrlIrDeviceNo;
    }

    public boolean isExit() {
        return exit;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public String getAmmeter() {
        return ammeter;
    }

    public void setAmmeter(String ammeter) {
        this.ammeter = ammeter;
    }

    public String getFirstAmmeter() {
        return firstAmmeter;
    }

    public void setFirstAmmeter(String firstAmmeter) {
        this.firstAmmeter = firstAmmeter;
    }

    public String getSecondAmmeter() {
        return secondAmmeter;
    }

    public void setSecondAmmeter(String secondAmmeter) {
        this.secondAmmeter = secondAmmeter;
    }

    public String getThirdAmmeter() {
        return ThirdAmmeter;
    }

    public void setThirdAmmeter(String thirdAmmeter) {
        ThirdAmmeter = thirdAmmeter;
    }

    public boolean isDoingClockSync() {
        return isDoingClockSync;
    }

    public void setDoingClockSync(boolean isDoingClockSync) {
        this.isDoingClockSync = isDoingClockSync;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public Map<String,Integer> getStatemap(){
        return statemap;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public SoftwareSettings getSoftwareSettings() {
        return softwareSettings;
    }

    public void setSoftwareSettings(SoftwareSettings softwareSettings) {
        this.softwareSettings = softwareSettings;
    }

    public String getLastUpdateDate()
    {
        // An empty string counts as "not loaded", so when preferences also hold nothing under
        // "lastUpdateDate" the file is read again on every call and "" is returned.
        if (lastUpdateDate == null || "".equals(lastUpdateDate)) {
            sharedPreferences = getSharedPreferences(FILE_NAME, 0);
            lastUpdateDate = sharedPreferences.getString("lastUpdateDate", "");
        }
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate)
    {
        // Only the in-memory copy changes and nothing is written to preferences; if an empty or
        // null value is set, the next getLastUpdateDate falls back to the stored one.
        this.lastUpdateDate = lastUpdateDate;
    }

}
