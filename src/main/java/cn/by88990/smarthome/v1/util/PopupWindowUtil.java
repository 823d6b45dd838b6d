/*
 * Overloads that prepare a PopupWindow so it is touchable, focusable and dismissed by a touch
 * outside it. They differ in how the background and animation style are chosen. disPopup closes a
 * popup only when it is showing.
 */
package cn.by88990.smarthome.v1.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import cn.by88990.smarthome.v1.R;

/**
 * PopupWindow封装类
 */
public class PopupWindowUtil {
	
	/**
	 * 初始化非全屏窗体
	 * @param popupWindow 弹出框对象
	 * @param bgDrawable 图像对象
	 * @param isanim 设置是否设置动画
	 */
	public static void initPopup(PopupWindow popupWindow,Drawable bgDrawable,boolean isanim){
		// A null drawable leaves the popup's current background as it is.
		if(bgDrawable!=null){
			popupWindow.setBackgroundDrawable(bgDrawable);
		}
		popupWindow.setOutsideTouchable(true);
		if(isanim){
			popupWindow.setAnimationStyle(R.style.popup_anim);
		}
		popupWindow.setTouchable(true);
		// Focusable lets the popup receive key and back events. Changes made while the popup is
		// showing only take effect when it is next shown or updated, so call this before showing.
		popupWindow.setFocusable(true);
	}
	
	/**
	 * 初始化非全屏窗体
	 * @param popupWindow 弹出框对象
	 * @param bgDrawable 图像对象
	 */
	public static void initPopup(PopupWindow popupWindow,Drawable bgDrawable){
		if(bgDrawable!=null){
			popupWindow.setBackgroundDrawable(bgDrawable);
		}
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popup_anim);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}
	
	/**
	 * 初始化非全屏窗体
	 * @param popupWindow 弹出框对象
	 */
	public static void initPopup(PopupWindow popupWindow,Context context){
		// This overload always uses the tra_bg drawable and the standard popup_anim animation.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tra_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popup_anim);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}
	
	/**
	 * 初始化非全屏窗体
	 * @param popupWindow 弹出框对象
	 * @param bgDrawable 图像对象
	 * @param anim 设置动画样式 0:普通窗体动画 1:伸缩动画 2:gender_dialog动画 其他:系统默认动画
	 */
	public static void initPopup(PopupWindow popupWindow,Drawable bgDrawable,int anim){
		if(bgDrawable!=null){
			popupWindow.setBackgroundDrawable(bgDrawable);
		}
		popupWindow.setOutsideTouchable(true);
		// The codes map as follows: 0 is popup_anim, 1 is popup_scale_anim, 2 is gender_dialog,
		// and any other value, for example 5, uses the platform default animation.
		if(anim==0){
			popupWindow.setAnimationStyle(R.style.popup_anim);
		}else if(anim==1){
			popupWindow.setAnimationStyle(R.style.popup_scale_anim);
		}else if(anim==2){
			popupWindow.setAnimationStyle(R.style.gender_dialog);
		}else{
			popupWindow.setAnimationStyle(android.R.style.Animation);
		}
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}
	
	/**
	 * 初始化非全屏窗体
	 * @param popupWindow 弹出框对象
	 * @param context 上下文
	 * @param anim 设置动画样式 0:普通动画 其他:系统默认动画
	 */
	public static void initPopup(PopupWindow popupWindow,Context context,int anim){
		// The context is not used, and no background is set, so the popup keeps whatever
		// background it already has.
		popupWindow.setOutsideTouchable(true);
		if(anim==0){
			popupWindow.setAnimationStyle(R.style.popup_anim);
		}else{
			popupWindow.setAnimationStyle(android.R.style.Animation);
		}
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * 窗体销毁
	 * @param popupWindow
	 */
	public static void disPopup(PopupWindow popupWindow){
		// Passing null or a hidden popup does nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public static void showResultPopup(Activity context,String pTitle,String pMsg){
	}
	
}
