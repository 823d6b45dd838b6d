/*
 * Shows a remote-control screen for the background-music device passed in the "deviceitem" intent
 * extra and turns each button tap into a one-byte key code sent to that device. onCreate reads the
 * screen width and the device, initObj creates the action helpers, and initwidget points every
 * button at the shared onClick. Playback and volume buttons go through deviceControl, which builds
 * a packet with ZCLAction in an IoBuffer and hands its bytes to DcAction. The mode and source
 * buttons open popup windows that are built on first use, and the chosen indexes are kept in
 * modeltype and sourcetype. The play-type button cycles ptype and changes only its icon.
 */
package cn.by88990.smarthome.v1.backgroundmusic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.ModelpopAdapter;
import cn.by88990.smarthome.v1.adapter.SourcepopAdapter;
import cn.by88990.smarthome.v1.bo.DeviceItem;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.core.DcAction;
import cn.by88990.smarthome.v1.core.ZCLAction;
import cn.by88990.smarthome.v1.custom.view.MyDialog;
import cn.by88990.smarthome.v1.util.PhoneTool;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.ToastUtil;
import cn.by88990.smarthome.v1.util.VibratorUtil;

import org.apache.mina.core.buffer.IoBuffer;

public class BgMusicPlayActivity extends Activity implements View.OnClickListener{
	private Context context;
	private DeviceItem deviceitem;
	/**
	 * phonewidth is the screen width in pixels. The popups are sized and placed as fractions of
	 * it, on a base of 640.
	 */
	private int phoneheight,phonewidth;
	private LinearLayout buttomly;
	private ImageView musicmodel,musicsource,playtype;
	private ImageView bmopen,bmopenplay,bmturnoff;//打开背景音乐布防状态，打开背景音乐并播放，关闭背景音乐
	private ImageView max_volumn,mute_volumn,last_music,music_play,music_pause,next_music;
	private ImageView voicepluse,voicedecrease;
	private PopupWindow modelpop,sourcepop;
	private View modelpopview,sourcepopview;
	private String[] models,sources;
	private ModelpopAdapter modelpopadapter;
	private SourcepopAdapter sourcepopadapter;
	/**
	 * These are the selected row indexes in the mode and source popups. They are passed to the
	 * adapters for highlighting and updated by item clicks or by Domodelpop and Dosourcepop.
	 */
	private int modeltype=0,sourcetype=0;
	private DcAction dcAction;
	private ZCLAction zclAction;
	private int ptype=1;//1:整体重复 2:单曲重复 3:顺序 4:随机
	private Dialog progDialog;
	/**
	 * This value is passed as the device id argument in every deviceControl call, and nothing in
	 * this class changes it.
	 */
	private String bgDeviceID = "0000";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bgmusicplay);
		phonewidth = PhoneTool.getViewWandH(this)[0];
		deviceitem = (DeviceItem) getIntent().getSerializableExtra("deviceitem");
		// Without a device there is nothing to control, so the screen is asked to close.
		if(deviceitem == null){
			this.finish();
		}
		// context must be set before initObj, because the helpers and the dialog are built from
		// it.
		context = this;
		models = this.getResources().getStringArray(R.array.models);
		sources = this.getResources().getStringArray(R.array.sources);
		initObj();
		inittitle();
		initwidget();
	}
	private void inittitle(){
		((TextView)findViewById(R.id.title_tv)).setText(R.string.bgmusicplay);
		findViewById(R.id.right_tv).setVisibility(View.INVISIBLE);
	}
	private void initObj(){
		dcAction = new DcAction(context);
		zclAction = new ZCLAction(context);
		progDialog = MyDialog.getMyDialog(context);
	}
	private void initwidget(){
		buttomly = (LinearLayout) this.findViewById(R.id.buttomly);
		musicmodel = (ImageView) this.findViewById(R.id.musicmodel);
		musicmodel.setImageResource(R.drawable.bm_musicmodel1);
		musicmodel.setOnClickListener(this);
		musicsource = (ImageView) this.findViewById(R.id.musicsource);
		musicsource.setImageResource(R.drawable.bm_musicsource1);
		musicsource.setOnClickListener(this);
		playtype = (ImageView) this.findViewById(R.id.playtype);
		playtype.setOnClickListener(this);
		// The icon starts from ptype's initial value 1, which is all-repeat.
		setimageresource(ptype);
		
		bmopen = (ImageView) this.findViewById(R.id.bmopen);
		bmopen.setOnClickListener(this);
		bmopenplay = (ImageView) this.findViewById(R.id.bmopenplay);
		bmopenplay.setOnClickListener(this);
		bmturnoff = (ImageView) this.findViewById(R.id.bmturnoff);
		bmturnoff.setOnClickListener(this);
		
		max_volumn = (ImageView) this.findViewById(R.id.max_volumn);
		max_volumn.setOnClickListener(this);
		mute_volumn = (ImageView) this.findViewById(R.id.mute_volumn);
		mute_volumn.setOnClickListener(this);
		last_music = (ImageView) this.findViewById(R.id.last_music);
		last_music.setOnClickListener(this);
		music_play = (ImageView) this.findViewById(R.id.music_play);
		music_play.setOnClickListener(this);
		music_pause = (ImageView) this.findViewById(R.id.music_pause);
		music_pause.setOnClickListener(this);
		next_music = (ImageView) this.findViewById(R.id.next_music);
		next_music.setOnClickListener(this);
		
		voicepluse = (ImageView) this.findViewById(R.id.voicepluse);
		voicepluse.setOnClickListener(this);
		voicedecrease = (ImageView) this.findViewById(R.id.voicedecrease);
		voicedecrease.setOnClickListener(this);
	}
	
	/**
	 * Maps ptype 1–4 to its icon. Any other value leaves the current icon unchanged.
	 */
	private void setimageresource(int type){
		switch (type) {
		case 1://1:整体重复
			playtype.setImageResource(R.drawable.bm_allrepeatplay1);
			break;
		case 2://2:单曲重复
			playtype.setImageResource(R.drawable.bm_onerepeatplay1);
			break;
		case 3:// 3:顺序
			playtype.setImageResource(R.drawable.bm_orderplay1);
			break;
		case 4://4:随机
			playtype.setImageResource(R.drawable.bm_randomplay1);
			break;
		default:
			break;
		}
	}
	/**
	 * This is called only while modelpop is still null. It builds and shows the popup, and later
	 * taps reuse the same window from onClick.
	 */
	private void initmodelpop(){
		modelpopview = LayoutInflater.from(this).inflate(R.layout.layout_modelpop, null);
		ImageView modeldown = (ImageView) modelpopview.findViewById(R.id.modeldown);
		modeldown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowUtil.disPopup(modelpop);
			}
		});
		// The adapter gets the current modeltype so the previous choice is still highlighted when
		// the popup is rebuilt.
		modelpopadapter = new ModelpopAdapter(this, models, modeltype);
		GridView modelgv = (GridView) modelpopview.findViewById(R.id.modelgridview);
		modelgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.e("modelgv", String.valueOf(position));
				// The selection updates the field and redraws the highlight, but the popup stays
				// open.
				modeltype = position;
				modelpopadapter.refresh(modeltype);
			}
		});
		modelgv.setAdapter(modelpopadapter);
		// Example: with phonewidth 1080, the width is 1080*210/640 = 354 px and the height is
		// 1080*330/640 = 556 px, using integer division.
		modelpop =new PopupWindow(modelpopview, (int)(phonewidth*210/640), (int)(phonewidth*330/640));
		modelpop.setAnimationStyle(R.style.gender_dialog);
		// The negative y offset lifts the popup above the bottom bar by the bar's height plus
		// 332/640 of the width. With phonewidth 1080 that is bar height + 560, which leaves 4 px
		// above the 556 px popup.
		modelpop.showAsDropDown(buttomly, 0, -(buttomly.getHeight()+(int)(phonewidth*332/640)));
		// Dismissing the popup restores the normal icon. The pressed icon is set when the popup is
		// shown.
		modelpop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				musicmodel.setImageResource(R.drawable.bm_musicmodel1);
			}
		});
		musicmodel.setImageResource(R.drawable.bm_musicmodel2);
	}
	private void initsourcepop(){
		sourcepopview = LayoutInflater.from(this).inflate(R.layout.layout_sourcepop, null);
		ImageView sourcedown = (ImageView) sourcepopview.findViewById(R.id.source_down);
		sourcedown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupWindowUtil.disPopup(sourcepop);
			}
		});
		sourcepopadapter = new SourcepopAdapter(this, sources, sourcetype);
		ListView sourcelistview = (ListView) sourcepopview.findViewById(R.id.sourcelistview);
		sourcelistview.setAdapter(sourcepopadapter);
		sourcelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("sourcelistview", String.valueOf(position));
				sourcetype = position;
				sourcepopadapter.refresh(sourcetype);
			}
		});
		// The source popup has the same width as the mode popup and a height of 220/640 of the
		// screen width.
		sourcepop = new PopupWindow(sourcepopview, (int)(phonewidth*210/640), (int)(phonewidth*220/640));
		sourcepop.setAnimationStyle(R.style.gender_dialog);
		// The x offset of 210/640 of the width places this popup just right of where the mode
		// popup opens. With phonewidth 1080 that is 354 px.
		sourcepop.showAsDropDown(buttomly,(int)(phonewidth*210/640), -(buttomly.getHeight()+(int)(phonewidth*222/640)));
		sourcepop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				musicsource.setImageResource(R.drawable.bm_musicsource1);
			}
		});
		musicsource.setImageResource(R.drawable.bm_musicsource2);
	}
	public void back(View view) {
		this.finish();
	}
	@Override
	protected void onDestroy() {
		// Closes any popup that is still open so its window does not outlive the activity.
		PopupWindowUtil.disPopup(modelpop);
		PopupWindowUtil.disPopup(sourcepop);
		super.onDestroy();
	}
	/**
	 * Reads the index from the tapped view's content description. A missing or non-numeric value,
	 * or a call made before the adapter exists, is swallowed by the catch. In the last case
	 * modeltype has already been changed when the exception is thrown.
	 */
	public void Domodelpop(View v) {
		String modeltypestring = (String) v.getContentDescription();
		try {
			modeltype = Integer.valueOf(modeltypestring);
			modelpopadapter.refresh(modeltype);
		} catch (Exception e) {
		}
	}
	public void Dosourcepop(View v) {
		String sourcetypestring = (String) v.getContentDescription();
		try {
			sourcetype = Integer.valueOf(sourcetypestring);
			sourcepopadapter.refresh(sourcetype);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each control button sends one key code through deviceControl. max_volumn and mute_volumn
		// both send 0x09.
		switch (v.getId()) {
		case R.id.bmopen://打开背景音乐布防状态
			this.deviceControl((byte)0x01);
			
			break;
		case R.id.bmopenplay://打开背景音乐并播放
			this.deviceControl((byte)0x0a);
			
			break;
		case R.id.bmturnoff://关闭背景音乐
			this.deviceControl((byte)0x00);
			
			break;
		case R.id.max_volumn:
			this.deviceControl((byte)0x09);
			
			break;
		case R.id.mute_volumn:
			this.deviceControl((byte)0x09);
			
			break;
		case R.id.voicepluse:// 音量加
			this.deviceControl((byte)0x06);
			
			break;
		case R.id.voicedecrease:// 音量减
			this.deviceControl((byte)0x05);
			
			break;
		case R.id.last_music:// 上一曲
			this.deviceControl((byte)0x15);
			
			break;
		case R.id.music_play:// 播放
			this.deviceControl((byte)0x02);
			break;
		case R.id.music_pause:// 暂停
			this.deviceControl((byte)0x03);
			
			break;
		case R.id.next_music:// 下一曲
			this.deviceControl((byte)0x16);
			
			break;
				
		case R.id.musicmodel:
			// The source popup is closed first so only one popup is visible at a time.
			PopupWindowUtil.disPopup(sourcepop);
			// The first tap builds and shows the popup, and later taps toggle it.
			if (modelpop == null) {
				initmodelpop();
			} else {
				if (modelpop.isShowing()) {
					PopupWindowUtil.disPopup(modelpop);
				} else {
					modelpop.showAsDropDown(buttomly, 0,
							-(buttomly.getHeight() + (int) (phonewidth * 332 / 640)));
					musicmodel.setImageResource(R.drawable.bm_musicmodel2);
				}
			}
			break;
		case R.id.musicsource:
			PopupWindowUtil.disPopup(modelpop);
			if (sourcepop == null) {
				initsourcepop();
			} else {
				if (sourcepop.isShowing()) {
					PopupWindowUtil.disPopup(sourcepop);
				} else {
					sourcepop.showAsDropDown(buttomly, (int) (phonewidth * 210 / 640),
							-(buttomly.getHeight() + (int) (phonewidth * 222 / 640)));
					musicsource.setImageResource(R.drawable.bm_musicsource2);
				}
			}
			break;
		case R.id.playtype://1:整体重复 2:单曲重复 3:顺序 4:随机
			PopupWindowUtil.disPopup(modelpop);
			PopupWindowUtil.disPopup(sourcepop);
			// Cycles 1→2→3→4 and then wraps back to 1. For example, 4 becomes 1.
			if(ptype<4){
				ptype++;
			}else{
				ptype=1;
			}
			setimageresource(ptype);
			break;
		default:
			break;
		}
	}
	// 发送背景音乐控制命令
	private void deviceControl(byte keyNo) {
		// The buffer starts at 17 bytes, and auto-expand lets a longer packet grow it instead of
		// overflowing.
		IoBuffer lightCtrZcl = IoBuffer.allocate(17);
		lightCtrZcl.setAutoExpand(true);

		// The ZCL packet is written into lightCtrZcl. A non-zero result skips sending and shows a
		// system-error toast.
		int ret = zclAction.getBgMusicZCL("040002", keyNo, 0, bgDeviceID, deviceitem.getExtAddr(), deviceitem.getEndPoint(), lightCtrZcl);
		if (ret == 0) {
			VibratorUtil.setVirbrator(context);
			// After writing, position() equals the packet length, so out must be sized before
			// flip(). flip() then resets position to 0 and sets the limit to that length, so get()
			// copies exactly the packet.
			byte[] out = new byte[lightCtrZcl.position()];
			lightCtrZcl.flip();
			lightCtrZcl.get(out);
			// The phone vibrates only when a packet was built, before the packet bytes are sent.
			dcAction.zclControl(out, Constat.bgmusic_action, false);
		} else {
			ToastUtil.show(context, R.string.system_error, Toast.LENGTH_LONG);
		}
	}
}
