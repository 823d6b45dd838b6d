/*
 * Lets the user pick a background-music brand and model, each from a one-entry list, and returns a
 * fixed device type to the caller. Tapping either button builds its drop-down popup the first time
 * and then toggles that same popup, and always dismisses the other popup first so at most one is
 * open. Choosing a list entry calls Brandchoose or ModelChoose, which puts the chosen name on the
 * button and closes the popup. The confirm button sets the result and finishes, and the skin is
 * applied again on every resume.
 */
package cn.by88990.smarthome.v1.backgroundmusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.adapter.BrandTypeAdapter;
import cn.by88990.smarthome.v1.adapter.ModelTypeAdapter;
import cn.by88990.smarthome.v1.constat.Constat;
import cn.by88990.smarthome.v1.util.PopupWindowUtil;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

/**
 *	背景音乐的设备类型选择
 */
public class BgMusicTypeActivity extends Activity implements View.OnClickListener {
	private Button bgmusictypeok;
	private SkinSettingManager mSettingManager;
	/**
	 * Passed to setResult as the result code, so the caller sees 1.
	 */
	private int REQUEST_OK = 1;
	private Context context;
	/**
	 * View ids that get the current skin in onResume, with one LinearLayout in layout for each.
	 */
	private int[] layouts = { R.id.background_ll };
	private LinearLayout[] layout;

	private Button brand_btn;//品牌
	private Button model_btn;//型号
	private String[] brands;
	private String[] models;
	private PopupWindow brandpop;
	private PopupWindow modelpop;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bgmusictype);
		context = this;
		// The button labels and the popup list adapters both index into these arrays, so index 0
		// must exist before initwidget runs.
		brands = new String[] { "华尔兹" };
		models = new String[] { "华尔思-BM200" };

		initwidget();
	}

	private void initwidget() {
		bgmusictypeok = (Button) findViewById(R.id.bgmusictypeok);
		bgmusictypeok.setOnClickListener(this);
		brand_btn = (Button) findViewById(R.id.brand_btn);
		brand_btn.setText(brands[0]);
		brand_btn.setOnClickListener(this);
		model_btn = (Button) findViewById(R.id.model_btn);
		model_btn.setOnClickListener(this);
		model_btn.setText(models[0]);
	}

	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a new SkinSettingManager is made for each listed layout each
		// time, and mSettingManager ends up holding the one for the last layout.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}
	}

	public void back(View view) {
		this.finish();
	}

	/**
	 * The chosen entry's content description is parsed as an index into brands; a non-numeric or
	 * out-of-range value throws, is caught, and leaves the button text and popup unchanged.
	 */
	public void Brandchoose(View view) {
		String tag = (String) view.getContentDescription();
		try {
			int index = Integer.valueOf(tag);
			brand_btn.setText(brands[index]);
			PopupWindowUtil.disPopup(brandpop);
		} catch (Exception e) {
		}
	}
	
	private void initbrandpop(View v){
		View selDeviceType_view = LayoutInflater.from(context).inflate(
				R.layout.devicetype_lv, null);
		ListView selDeviceType_lv = (ListView) selDeviceType_view.findViewById(R.id.type_lv);
		selDeviceType_lv.setVisibility(View.VISIBLE);
		BrandTypeAdapter brandTypeAdapter = new BrandTypeAdapter(this,brands);
		selDeviceType_lv.setAdapter(brandTypeAdapter);
		int typeSize = brands.length;
		// 动态设置PopupWindow宽高
		int[] temp = Constat.getScreenPixels(this);
		// Width is 590/640 of the screen width, e.g. a 720 px screen gives 720*590/640 = 663 px
		// (integer division drops .75).
		int W = temp[0] * 590 / 640;
		int wtypesize = typeSize;
		if (typeSize>5){
			// Height is capped at five 40 dp rows plus 6 dp, e.g. one brand gives 46 dp and eight
			// brands give 206 dp.
			wtypesize = 5;
		}
		int H = Constat.dip2px(this, wtypesize * 40 + 6);

		// Kept in a field so later taps on the brand button reuse this popup instead of inflating
		// a new one.
		brandpop = new PopupWindow(selDeviceType_view, W, H);
		brandpop.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.thin_white));
		brandpop.showAsDropDown(v, 0, 0);
	}

	/**
	 * Same index parsing as Brandchoose, but against models and modelpop.
	 */
	public void ModelChoose(View view) {
		String tag = (String) view.getContentDescription();
		try {
			int index = Integer.valueOf(tag);
			model_btn.setText(models[index]);
			PopupWindowUtil.disPopup(modelpop);
		} catch (Exception e) {
		}
	}

	private void initmodelpop(View v) {
		View selDeviceType_view = LayoutInflater.from(context).inflate(
				R.layout.devicetype_lv, null);
		ListView selDeviceType_lv = (ListView) selDeviceType_view
				.findViewById(R.id.type_lv);
		selDeviceType_lv.setVisibility(View.VISIBLE);
		ModelTypeAdapter modeltypeadapter = new ModelTypeAdapter(this, models);
		selDeviceType_lv.setAdapter(modeltypeadapter);
		int typeSize = models.length;

		// 动态设置PopupWindow宽高
		int[] temp = Constat.getScreenPixels(this);
		int W = temp[0] * 590 / 640;
		int wtypesize = typeSize;
		if (typeSize>5){
			wtypesize = 5;
		}
		int H = Constat.dip2px(this, wtypesize * 40 + 6);

		modelpop = new PopupWindow(selDeviceType_view, W, H);
		modelpop.setBackgroundDrawable(context.getResources().getDrawable(R.color.thin_white));

		modelpop.showAsDropDown(v, 0, 0);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bgmusictypeok:
			Intent intent = new Intent();
			// The caller reads the choice from the deviceType extra; the brand and model buttons
			// do not change this value.
			intent.putExtra("deviceType", 272);
			setResult(REQUEST_OK,intent);
			finish();
			break;
		case R.id.brand_btn:
			PopupWindowUtil.disPopup(modelpop);
			if (brandpop == null) {
				initbrandpop(v);
			} else {
				if (brandpop.isShowing()) {
					PopupWindowUtil.disPopup(brandpop);
				} else {
					brandpop.showAsDropDown(v, 0, 0);
				}
			}
			break;
		case R.id.model_btn:
			PopupWindowUtil.disPopup(brandpop);
			if (modelpop == null) {
				initmodelpop(v);
			} else {
				if (modelpop.isShowing()) {
					PopupWindowUtil.disPopup(modelpop);
				} else {
					modelpop.showAsDropDown(v, 0, 0);
				}
			}
			break;
		
		
		}
	}
}
