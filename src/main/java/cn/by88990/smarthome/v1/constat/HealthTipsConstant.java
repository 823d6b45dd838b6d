/*
 * Holds two server bases, one for data and one for images, and the relative request paths for
 * health tips.
 */
package cn.by88990.smarthome.v1.constat;

/**
 * 健康小贴士接口地址
 */
public class HealthTipsConstant {
	
	/**
	 * The base holds scheme, host and port with no trailing slash, while every path below starts
	 * with a slash.
	 */
	public final static String HOST_URL = "http://api.vendor.example:8888"; //数据服务器
	public final static String IMAGE = "http://img.vendor.example:80"; //图片服务器
	
	public final static String GETHEALTHMAIN = "/mHealth/getHealthMain"; //获取main页面数据
	public final static String GETHEALTHRECOMMEND = "/mHealth/getHealthRecommend"; //获取来自推荐的数据
	public final static String GETHEALTHDIET = "/mHealth/getHealthDiet"; //获取来自每日健康饮食的数据
	public final static String GETHEALTHLIFE = "/mHealth/getHealthLife"; //获取健康生活的数据
	
	/**
	 * INfOR keeps its mixed case; it is the item detail path, next to GETHEALTHNEXTITEM for the
	 * following item.
	 */
	public final static String INfOR = "/mHealth/getHealthItem"; //获取健康小贴士详细信息
	public final static String GETHEALTHNEXTITEM = "/mHealth/getHealthNextItem"; //获取下一篇
	public final static String GETHEALTHDIETBYID = "/mHealth/getHealthDietById"; //获取每日健康饮食
	public final static String GETHEALTHLIFEBYID = "/mHealth/getHealthLifeById"; //获取健康生活详情
}
