/*
 * Answers three network questions: what kind of active connection exists, which local IPv4 address
 * the device has, and what address a host name resolves to. No state is kept between calls. A
 * failure gives -1 or an empty string instead of an exception, except where noted below.
 */
package cn.by88990.smarthome.v1.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * <P>
 * 网络类型检查
 * </P>
 */
public class NetUtil {
	/**
	 * 获取当前活动的网络类型
	 * @param pcontext
	 * @return -1：无网络 1：WIFI 2：MOBILE
	 */
    public static int checkNet(Context pcontext) { 
        int netType = -1;
        // A null context skips the lookup and returns -1, the same result as having no usable
        // connection.
        if(pcontext != null) {
        	ConnectivityManager con = (ConnectivityManager) pcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo activeNetInfo = con.getActiveNetworkInfo();
        	if(activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()){
        		int type = activeNetInfo.getType();
        		// Every connected type other than WiFi, such as mobile or ethernet, maps to 2.
        		if(type == ConnectivityManager.TYPE_WIFI){
        			netType = 1;
        		}else{
        			netType = 2;
        		}
        	}
        }
		return netType;
    }  
    /**
     * 获取手机本地IP地址
     * @return
     */
    public static String getPsdnIp() { 
        try { 
        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); 
        while (en.hasMoreElements()) { 
            NetworkInterface intf = en.nextElement(); 
            Enumeration<InetAddress> enumIpAddr = intf .getInetAddresses(); 
            while (enumIpAddr.hasMoreElements()) { 
                InetAddress inetAddress = enumIpAddr.nextElement(); 
                // It returns the first non-loopback IPv4 address in the order the platform lists
                // interfaces and addresses, and IPv6 addresses are ignored. If there is no such
                // address, or any exception occurs, it returns an empty string.
                if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) { 
                    return inetAddress.getHostAddress().toString(); 
                } 
            } 
        } 
        } catch (Exception ex) { 
        } 
        return ""; 
    }
    /**
     * 获取域名的IP
     * @param domainName
     * @return
     */
    public static String getIpByDomainName(String domainName){
        String ip = "";
    	try
    	{   
    	    // Only UnknownHostException is caught, so that case returns an empty string and other
    	    // exceptions reach the caller. The lookup may block on DNS, so this should run off the
    	    // UI thread.
    	    InetAddress address=InetAddress.getByName(domainName);   
    	    ip = address.getHostAddress(); 
    	}   
    	catch(UnknownHostException e)
    	{   
    	   e.printStackTrace();   
    	}  
    	return ip;
    }
	
}
