/*
 * Wraps one device session over the SEP2P SDK. setInfo stores the device ID and credentials, and
 * connectDev registers this object for SDK callbacks and connects. Most other methods send a
 * numbered message, with a payload built by a request class where needed, and return the SDK's
 * result code. Replies arrive through onMsg: it records the device's audio codec once connected
 * and, when a talk request is accepted, starts a ThreadSpeak. That thread captures microphone
 * audio, encodes it and sends it until stopTalk ends it. initAudioDev and deinitAudioDev manage a
 * playback track on their own.
 */
package com.example.samplesep2p_appsdk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.util.Log;

import cn.by88990.smarthome.v1.mina.CallbackService;

import com.p2p.AV_PARAMETER;
import com.p2p.INIT_STR;
import com.p2p.MSG_CONNECT_STATUS;
import com.p2p.MSG_GET_CAMERA_PARAM_RESP;
import com.p2p.MSG_PTZ_CONTROL_REQ;
import com.p2p.MSG_SET_ALARM_INFO_REQ;
import com.p2p.MSG_SET_CAMERA_PARAM_REQ;
import com.p2p.MSG_SET_CURRENT_WIFI_REQ;
import com.p2p.MSG_SET_DATETIME_REQ;
import com.p2p.MSG_SET_SDCARD_REC_PARAM_REQ;
import com.p2p.MSG_SET_USER_INFO_REQ;
import com.p2p.SEP2P_AppSDK;
import com.utility.SE_AudioCodec;

import java.util.ArrayList;
import java.util.Arrays;

public class CamObj implements CallbackService.IMsg
{
	/**
	 * Device ID and credentials set by setInfo; until then they are empty strings, so connectDev
	 * would pass empty values to the SDK.
	 */
	String m_strDID = "";
	String m_strVistor = "";
	String m_strAdmin = "";
	String m_strVistorPwd = "";
	String m_strAdminPwd = "";
	/**
	 * Static, so it is shared by every CamObj: after one instance's initAudioDev succeeds,
	 * initAudioDev on any instance returns false until a deinitAudioDev clears it.
	 */
	private static boolean m_bInitAudio = false;		
	private AudioTrack m_AudioTrack = null;
	private ThreadSpeak m_threadSpeak = null;
	/**
	 * Codec ID reported by the SDK for this device, written by onMsg on connect and again by
	 * ThreadSpeak.run; the speak loop sends nothing unless it is 256 or 257.
	 */
	private int nAudioCodecIDSupported = 0;

	/**
	 * Passes a single named init entry to the SDK and returns the SDK's result.
	 */
	public static int initAPI()
	{
		int nRet = -1;
		ArrayList<INIT_STR> arrInitStr = new ArrayList<INIT_STR>();
		INIT_STR initStr = new INIT_STR("VIEW", "EBGAEPBPKFJHGLJHECGBFDEMHOMIHGNLGBFHBICIBHJPLDLJCKAACLOLHJLFJOKIAAMGLACPODMEAICEJFNKJA");
		arrInitStr.add(initStr);
		nRet = SEP2P_AppSDK.SEP2P_Initialize(arrInitStr);
		return nRet;
	}
	
	public static int getAPIVer()
	{
		int nVer = 0;
		byte[] bytDesc = new byte[255];
		Arrays.fill(bytDesc, (byte)0x00);
		// The description buffer is local and dropped after the call; only the returned version
		// number reaches the caller.
		nVer = SEP2P_AppSDK.SEP2P_GetSDKVersion(bytDesc, bytDesc.length);
		return nVer;
	}
	
	
	public static int deinitAPI()
	{
		int nRet = -1;
		nRet = SEP2P_AppSDK.SEP2P_DeInitialize();
		return nRet;
	}
	
	/**
	 * Registers for callbacks before connecting so connect-status messages can reach onMsg; bAdmin
	 * picks the admin or visitor credentials stored by setInfo.
	 */
	public int connectDev(boolean bAdmin)
	{
		int nRet = -1;
		CallbackService.regIMsg(this);
		if (bAdmin)
		{
			nRet = SEP2P_AppSDK.SEP2P_Connect(m_strDID, m_strAdmin, m_strAdminPwd);
			System.out.println("connect nRet----"+nRet);
		}
		else
		{
			nRet = SEP2P_AppSDK.SEP2P_Connect(m_strDID, m_strVistor, m_strVistorPwd);
		}
		return nRet;
	}
	//获取wifi列表
	public int Getcurrentwifilist(String m_strDID)
	{
		// The parameter shadows m_strDID, so this and the other methods taking a DID target
		// whatever device is passed, not necessarily the connected one.
		int nRet = -1; 
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 308, null, 0);
		return nRet;
	}

	//获取报警信息
	public int getALARMINFO(String m_strDID)
	{
		int nRet = -1; 
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 384, null, 0);
		return nRet;
	}
	//获取日期时间
	public int getDatetime(String m_strDID)
	{
		int nRet = -1; 
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 336, null, 0);
		return nRet;
	}
	//获取用户信息
	public int getUsermessage(String m_strDID)
	{
		int nRet = -1; 
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 320, null, 0);
		return nRet;
	}
	
	//设置用户信息
	public int setUsermessage(String m_strDID, String Visitor, String VisitorPwd, String Admin, String AdminPwd)
	{
		int nRet = -1; 
		byte[] btToPkt = MSG_SET_USER_INFO_REQ.toBytes(Visitor, VisitorPwd, Admin, AdminPwd);
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 322, btToPkt, btToPkt.length);
		return nRet;
	}
	
	//设置日期时间
	public int setDatetime(String m_strDID ,int nSecToNow,int nSecTimeZone,int bEnableNTP,String chNTPServer)
	{
		int nRet = -1; 
		byte[] btToPkt = MSG_SET_DATETIME_REQ.toBytes(nSecToNow, nSecTimeZone, bEnableNTP, chNTPServer);
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 338, btToPkt, btToPkt.length);
		return nRet;
	}
    //设置报警信息
	public int setAlarmInfo(String m_strDID ,int bMDEnable,int nMDSensitivity,int bInputAlarm,int nInputAlarmMode,
			                 int bIOLinkageWhenAlarm,int nPresetbitWhenAlarm,int bMailWhenAlarm,int bSnapshotToSDWhenAlarm,
			                  int bRecordToSDWhenAlarm,int bSnapshotToFTPWhenAlarm,int bRecordToFTPWhenAlarm)
	
	{
		int nRet = -1; 
		MSG_SET_ALARM_INFO_REQ msg_set_alarm_info_req =  new MSG_SET_ALARM_INFO_REQ(); 
		byte[] btToPkt = msg_set_alarm_info_req.toBytes(bMDEnable,nMDSensitivity,bInputAlarm,
			                                            nInputAlarmMode,bIOLinkageWhenAlarm,nPresetbitWhenAlarm,
			                                            bMailWhenAlarm,bSnapshotToSDWhenAlarm,bRecordToSDWhenAlarm,
			                                            bSnapshotToFTPWhenAlarm,bRecordToFTPWhenAlarm);
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 386, btToPkt, btToPkt.length);
		return nRet;
	}
	//获取SD卡信息
	public int GetSDCard(String m_strDID)
	{
		int nRet = -1; 
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 400, null, 0);
		return nRet;
	}
	//设置SD卡信息
	public int setSDCard(String m_strDID,int bRecordCoverInSDCard,int nRecordTimeLen,int bRecordTime,int nSDCardStatus,
			              int nSDTotalSpace,int nSDFreeSpace)
	{    
		int nRet = -1; 
		byte[] btToPkt = MSG_SET_SDCARD_REC_PARAM_REQ.toBytes(bRecordCoverInSDCard,nRecordTimeLen,bRecordTime,nSDCardStatus,nSDTotalSpace,nSDFreeSpace);
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 402, btToPkt, btToPkt.length);
		return nRet;
		
	}
	//格式化SD卡
	public int FormatSDCard(String strDID)
	{
		int nRet = -1; 
		
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(strDID, 404, null, 0);
		return nRet;
	}  
	
	//设置当前无线wifi
	public int setCurrentWifi(String strDID,int bEnable,String strchSSID,int nMode,int nAuthtype,int nWEPEncrypt,
			              int nWEPKeyFormat,int nWEPDefaultKey,String strchWEPKey1,String strchWEPKey2,String strchWEPKey3,
			              String strchWEPKey4,int nWEPKey1_bits,int nWEPKey2_bits,int nWEPKey3_bits,int nWEPKey4_bits,
			              String strchWPAPsk)
	{
		int nRet = -1; 
		
		MSG_SET_CURRENT_WIFI_REQ msg_set_current_wifi_req =  new MSG_SET_CURRENT_WIFI_REQ(); 
		
		byte[] btToPkt = msg_set_current_wifi_req.toBytes(bEnable,strchSSID,nMode,nAuthtype,nWEPEncrypt,
				                                         nWEPKeyFormat,nWEPDefaultKey,strchWEPKey1,strchWEPKey2,strchWEPKey3,strchWEPKey4,
				                                         nWEPKey1_bits,nWEPKey2_bits,nWEPKey3_bits, nWEPKey4_bits,strchWPAPsk);
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(strDID, 306, btToPkt, btToPkt.length);
		return nRet;	
	}
	/**
	 * Reverses connectDev: disconnects the stored device, then unregisters this object from
	 * CallbackService.
	 */
	public void disconnectDev()
	{
		SEP2P_AppSDK.SEP2P_Disconnect(m_strDID);
		CallbackService.unregIMsg(this);
	}
	
	public void startSearchInLAN()
	{
		System.out.println("CamObj] startSearchInLAN");
		SEP2P_AppSDK.SEP2P_StartSearch();
	}
	
	public void stopSearchInLAN()
	{
		System.out.println("CamObj] stopSearchInLAN");
		SEP2P_AppSDK.SEP2P_StopSearch();
	}
	
	public int GetParm(String m_strDID)
	{    
		int nRet = -1; 
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 288, null, 0);
		return nRet;
	}
	
	public int Getcurrentwifi(String strDID)
	{
		int nRet = -1;
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(strDID, 304, null, 0);
		return nRet;
		
	}
	
	/**
	 * Sends a PTZ command with a value of 0. Both overloads re-register for callbacks on each call
	 * and cast their ints to byte, so only the low 8 bits survive; for example, 300 becomes 44.
	 */
	public int PTZCtrol(int PTZnHandle)
	{
		int nRet = 0;
		CallbackService.regIMsg(this);
		byte[] ptz_up_data = MSG_PTZ_CONTROL_REQ.toBytes((byte) PTZnHandle, (byte) 0);
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 294,
				ptz_up_data, ptz_up_data.length);	
		return nRet;
	}
	public int PTZCtrol(int PTZnHandle,int PTZValue)
	{
		int nRet = 0;
		CallbackService.regIMsg(this);
		byte[] ptz_up_data = MSG_PTZ_CONTROL_REQ.toBytes((byte) PTZnHandle, (byte) PTZValue);
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 294,
				ptz_up_data, ptz_up_data.length);	
		return nRet;
	}
	
	/**
	 * The start methods return the SDK result; the matching stop methods discard it.
	 */
	public int startVideo()
	{
		int nRet = -1;
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 272, null, 0);
		return nRet;
	}
	
	public void stopVideo()
	{
		SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 273, null, 0);
	}
	
	public int startAudio()
	{
		int nRet = -1;
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 274, null, 0);
		return nRet;
	}
		
	public void stopAudio()
	{
		SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 275, null, 0);
	}
	
	public int startTalk()
	{
		int nRet = -1;
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 276, null, 0);
		return nRet;
	}
	
	/**
	 * Sends the stop message first, then blocks the caller in stopThread for at least 800 ms plus
	 * the time the loop takes to exit. Clearing m_threadSpeak lets the next accepted talk reply
	 * start a fresh thread.
	 */
	public void stopTalk()
	{
		SEP2P_AppSDK.SEP2P_SendMsg(m_strDID, 279, null, 0);
		if (null != m_threadSpeak)
		{
			m_threadSpeak.stopThread();
			m_threadSpeak = null;
		}
	}
	
	private boolean isNullField(String str)
	{
		if (null == str || str.length() == 0)
		{
			return true;
		}
		return false;
	}	
	
	public int setDefaultValue(String strDID)
	{
		int nRet = -1; 
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(strDID, 292, null, 0);
		return nRet;
	}
	
	public int setCameraParam(String strDID,int nResolution, int nBrightness, int nContrast, int nHue,
		int nSaturation,int nFrequency, int nMode,int bFlip, int nQuality)
	{
		int nRet = -1; 
		MSG_SET_CAMERA_PARAM_REQ msgSetCameraParamReq = new MSG_SET_CAMERA_PARAM_REQ();
		// bFlip is cast to byte, keeping only its low 8 bits; the other values go to the request
		// class as ints.
		byte[] btToPkt =msgSetCameraParamReq.getBytes(nResolution,nBrightness,nContrast,nHue,
				nSaturation,nFrequency,nMode,(byte) bFlip,nQuality);
		nRet = SEP2P_AppSDK.SEP2P_SendMsg(strDID,290,btToPkt,btToPkt.length);	
		return nRet;
	}
	
	
	/**
	 * Stores the device and both credential pairs that connectDev and the m_strDID-based methods
	 * use; it does not connect.
	 */
	public void setInfo(String strDID, String strAdmin, String strAdminPwd, String strVisitor, String strVisitorPwd)
	{
		m_strDID = strDID;
		m_strAdmin = strAdmin;
		m_strAdminPwd = strAdminPwd;
		m_strVistor = strVisitor;
		m_strVistorPwd = strVisitorPwd;
	}

	/**
	 * Builds and starts a streaming playback track. Returns false if audio is already initialised,
	 * if the minimum buffer size query reports an error, or if AudioTrack rejects the arguments.
	 */
	public synchronized boolean initAudioDev(int sampleRateInHz, int channel, int dataBit)
	{
		if (m_bInitAudio)
		{
			return false;
		}
		
		int nChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		// channel 1 selects stereo and any other value mono; likewise dataBit 1 selects 16-bit PCM
		// and anything else 8-bit, so the defaults above are always overwritten.
		if (channel == 1)
		{
			nChannel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}
		else
		{
			nChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		}
		
		int nDataBit = AudioFormat.ENCODING_PCM_8BIT;
		if (dataBit == 1)
		{
			nDataBit = AudioFormat.ENCODING_PCM_16BIT;
		}
		else
		{
			nDataBit = AudioFormat.ENCODING_PCM_8BIT;
		}
		
		// The track's buffer is exactly the platform minimum for these settings; an error code
		// here means the combination is not usable.
		int mMinBufSize = AudioTrack.getMinBufferSize(sampleRateInHz, nChannel, nDataBit);
		if (mMinBufSize == AudioTrack.ERROR_BAD_VALUE || mMinBufSize == AudioTrack.ERROR)
		{
			return false;
		}
		try 
		{
			m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, nChannel, nDataBit, mMinBufSize, AudioTrack.MODE_STREAM);
		} 
		catch (IllegalArgumentException iae) 
		{
			iae.printStackTrace();
			return false;
		}
		// The flag is set only after play returns, so a failure above leaves m_bInitAudio false
		// and a retry possible.
		m_AudioTrack.play();
		m_bInitAudio = true;
		return true;
	}
	
	/**
	 * Does nothing unless audio was initialised; releasing the track and clearing the shared flag
	 * lets initAudioDev run again.
	 */
	public synchronized void deinitAudioDev()
	{
		if (m_bInitAudio)					//已经初始化了
		{
			if (m_AudioTrack != null)		//播放器不为空
			{
				m_AudioTrack.stop();	//结束掉
				m_AudioTrack.release();		//释放资源
				m_AudioTrack = null;
			}
			m_bInitAudio = false;	//没有初始化了
		}
	}
	
	/**
	 * Captures microphone audio, encodes it for the device's codec and sends it as talk data until
	 * stopThread clears bSpeaking. It works on the recorder, codec handles and output buffers
	 * declared on the enclosing CamObj.
	 */
	class ThreadSpeak extends Thread
	{	
		private final static int SAMPLE_RATE_IN_HZ = 8000;				// 频率
		private final static int SIZE_ONE_SPEEX_PACKET = 38;
		/**
		 * 320 bytes of 16-bit mono PCM is 160 samples, which at 8000 Hz is 20 ms: 8000 x 0.02 =
		 * 160 samples x 2 bytes = 320.
		 */
		private final static int SIZE_AUDIO_DECODED_ONE = 320;				//g726 解码编码此常量为故定值
		private int nMinBufSize = 0;
		private int nReadBytes = 0;
		private int nBytesEncOnce = SIZE_ONE_SPEEX_PACKET;
		byte[] inBuf = new byte[SIZE_AUDIO_DECODED_ONE];	
		byte[] outBuf = new byte[160];				
		byte[] tmp = new byte[SIZE_ONE_SPEEX_PACKET + 2];
		byte[] pcminBuf = new byte[1024];// pcm数据
		int nReadByteNum = 0;
		int nRet = 0;
		byte flag = 0x02;
		
		/**
		 * Volatile so the loop sees the flag cleared by stopThread, which runs on the caller's
		 * thread.
		 */
		volatile boolean bSpeaking = false;

		@Override
		public void run()
		{
			System.out.println("---ThreadSpeak going...");
			// The recorder buffer is the platform minimum for 8000 Hz mono 16-bit input.
			nMinBufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);	// 缓冲区字节大小
			try
			{
				recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
						SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT, nMinBufSize);					
				recorder.startRecording();					// 开始录音
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
				// If construction or startRecording throws, the recorder is released and the
				// thread ends without setting bSpeaking, so no talk data is sent.
				if (null != recorder)
				{
					recorder.release();
					recorder = null;
				}
				return;
			}
			bSpeaking = true;

			AV_PARAMETER stAVParameter = new AV_PARAMETER();
			// Refreshes the codec ID from the SDK, so the loop does not rely only on what onMsg
			// recorded at connect.
			SEP2P_AppSDK.SEP2P_GetAVParameterSupported(m_strDID, stAVParameter);
			nAudioCodecIDSupported = stAVParameter.getAudioCodecID();
		
			
		    // Handles are reset to -1 before creation so the cleanup below destroys only handles
		    // that a create call set to 0 or above.
		    ppHandleg726[0] = -1;
		    SE_AudioCodec.SEAudio_Create((short)2, ppHandleg726);		// g726 encoder

		    ppHandlePCM[0] = -1;
			SE_AudioCodec.SEAudio_Create((short)1, ppHandlePCM);		// pcm encoder
			
			while (bSpeaking)
			{
				
				// 设备音频编码为 g726
				if(nAudioCodecIDSupported == 257)
				{       
					// Codec 257 branch: each pass reads at most 320 bytes, i.e. 20 ms of audio.
					// The output length is zeroed before encoding, so if the encoder writes none,
					// the send passes 0 bytes.
					System.out.println("g726 执行");
					 
					nReadByteNum = SIZE_AUDIO_DECODED_ONE;
					nReadBytes = recorder.read(inBuf, 0, nReadByteNum);
					
					outG726BufLen[0] = 0;
					SE_AudioCodec.SEAudio_Encode(ppHandleg726[0], inBuf, nReadBytes, outG726Buf, outG726BufLen);

					nRet = SEP2P_AppSDK.SEP2P_SendTalkData(m_strDID, outG726Buf, outG726BufLen[0], System.currentTimeMillis());
				}
				
				// 设备音频编码为 pcm
				if(nAudioCodecIDSupported == 256)
				{   
					System.out.println("====adpcm 执行=====================");
					// Codec 256 branch reads up to 1024 bytes into a separate buffer, which is 512
					// samples or 64 ms at 8000 Hz.
					nReadByteNum = 1024;
					nReadBytes = recorder.read(pcminBuf, 0, nReadByteNum);
					SE_AudioCodec.SEAudio_Encode(ppHandlePCM[0], pcminBuf, nReadBytes, outPCMBuf, outPCMBufLen);
									
					nRet = SEP2P_AppSDK.SEP2P_SendTalkData(m_strDID, outPCMBuf, outPCMBufLen[0], System.currentTimeMillis());
					System.out.println("pcm nRet----"+nRet);
					System.out.println("pcminBuf nReadBytes=="+nReadBytes);
					System.out.println("outPCMBufLen[0]==="+outPCMBufLen[0]);
				}
				
				
				// Rechecking after the send lets a stop that arrived during the read skip the 20
				// ms pause; if neither codec ID matches, each pass only sleeps.
				if (!bSpeaking) break;
				try 
				{
					Thread.sleep(20);
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
			
			// Cleanup runs on this thread after the loop, so stopThread's join returns only once
			// the recorder and codec handles are released.
			if (null != recorder)		//录音器不为空
			{
				recorder.stop();		//停止
				recorder.release();		//释放资源
				recorder = null;
			}
			
			if (ppHandleg726[0] > -1)
			{
				SE_AudioCodec.SEAudio_Destroy(ppHandleg726);
				ppHandleg726[0] = -1;
			}
			if (ppHandlePCM[0] > -1)
			{
				SE_AudioCodec.SEAudio_Destroy(ppHandlePCM);
				ppHandlePCM[0] = -1;
			}
			
			
			System.out.println("===ThreadSpeak exit.");
		}
		
		public void stopThread()
		{
			
			try {
				// The 800 ms wait before clearing the flag keeps recording and sending during that
				// time; join then waits for run to finish its cleanup.
				Thread.sleep(800);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			bSpeaking = false;
			try {
				if (isAlive())
				{
		    		try 
		    		{
						join();						//等待线程结束
					} 
		    		catch (InterruptedException e)
					{
						e.printStackTrace();
					}
		    	}
		    }
		    catch (NullPointerException npe)
		    {
		    	npe.printStackTrace();
		    }
			System.out.println("===ThreadSpeak stopThread");
		}
	}

	/**
	 * Used by the ThreadSpeak; onMsg starts a new thread only when m_threadSpeak is null, so at
	 * most one uses these at a time.
	 */
	AudioRecord recorder = null;
	/**
	 * Single-element arrays let the native codec calls write back a handle or an output length.
	 */
	int[] ppHandleg726 = new int[1];
	byte[] outG726Buf = new byte[320]; 
	int[] outG726BufLen = new int[1];

	int[] ppHandlePCM = new int[1];
	byte[] outPCMBuf = new byte[1024]; 
	int[] outPCMBufLen = new int[1];
	/**
	 * Handles SDK callbacks. Message 277 may start talk audio, 256 records the codec on connect,
	 * 295 and 289 are only logged.
	 */
	@Override
	public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) 
	{
		if (nMsgType == 277)
		{
			if (pMsg != null)
			{
				// First byte 0 starts a speak thread unless one exists, and 1 is logged as another
				// client talking; other values are ignored and a null payload is logged as
				// failure.
				if(pMsg[0] == 0)
				{
					if (m_threadSpeak == null)	//如果Thread实例为空
					{
						m_threadSpeak = new ThreadSpeak();		//重新new一个
						m_threadSpeak.start();
					}
				}
				else if(pMsg[0] == 1)
				{
					System.out.println("CamObj::onMsg] Other is talking...");
				}
			}
			else
			{
				System.out.println("CamObj::onMsg] Talk failed");
			}
		}
		else if (nMsgType == 256)
		{
			// Connect status 11 is the only status acted on: the codec ID is read then so the
			// speak loop knows which encoder branch to take.
			MSG_CONNECT_STATUS stConnectStatus = new MSG_CONNECT_STATUS(pMsg);
			if (stConnectStatus.getConnectStatus() == 11)
			{
				AV_PARAMETER stAVParameter = new AV_PARAMETER();
				SEP2P_AppSDK.SEP2P_GetAVParameterSupported(m_strDID, stAVParameter);
				nAudioCodecIDSupported = stAVParameter.getAudioCodecID();
				System.out.println("CamObj::onMsg] connected, getAudioCodecID()="+nAudioCodecIDSupported);
			}
		}
		else if(nMsgType == 295)
		{
			//设置
			if(pMsg!=null)
			{
				if(pMsg[0]==0)
				{
					System.out.println("设置成功");
				}
			}
		}
		else if(nMsgType == 289)
		{
			// Parses the parameter reply and logs only its resolution.
			MSG_GET_CAMERA_PARAM_RESP  get_camera_resp = new MSG_GET_CAMERA_PARAM_RESP(pMsg);
			Log.e("re", String.valueOf(get_camera_resp.getnResolution()));
		}
	}
}
