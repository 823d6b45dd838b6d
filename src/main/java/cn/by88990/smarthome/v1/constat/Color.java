/*
 * Holds ARGB color ints for main-screen text and property-screen parts; TEXTCOLOR -1 is opaque
 * white, and 0x80ffffff is white at about half opacity.
 */
package cn.by88990.smarthome.v1.constat;

public class Color {
	/** 主界面上的文字颜色 */
	public static final int TEXTCOLOR = -1;
	public static final int UNTEXTCOLOR = 0x80ffffff;
	
	/** 属性界面不同部分的颜色 */
	public static final int GREEN = 0xff2b88ef;// 属性界面的字体设备类型的颜色,开关背景,进度条背景。
	public static final int BLUE = 0xff029217;
	public static final int RED = 0xffbe1b48;
	public static final int PURPLE = 0xff5e3ab8;
	public static final int ORANGE = 0xffdc542e;
	public static final int BLACK = 0xff1d1d1f;
}
