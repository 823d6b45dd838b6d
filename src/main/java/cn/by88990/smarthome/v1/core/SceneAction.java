/*
 * Builds the byte messages for creating, changing and deleting scenes and scene bindings, after
 * checking the request against the local DAOs, and returns an int status code. Table changes go
 * through TableManagementReq, and device scene commands go through ZCLBase. Each message is
 * written into an IoBuffer the caller supplies. In most methods nothing is sent and no DAO row is
 * written, so the caller must deliver the buffers and keep the local tables in step.
 * addOnOffSceneTodevice is the exception: it chains removeDeviceFromScene and addDeviceToScene,
 * copies each buffer into an AddSceneObject, and inserts or deletes the SceneBind rows itself.
 */
package cn.by88990.smarthome.v1.core;

import android.content.Context;

import cn.by88990.smarthome.v1.bo.AddSceneObject;
import cn.by88990.smarthome.v1.bo.DeviceInfo;
import cn.by88990.smarthome.v1.bo.Scene;
import cn.by88990.smarthome.v1.bo.SceneBind;
import cn.by88990.smarthome.v1.dao.DeviceInfoDao;
import cn.by88990.smarthome.v1.dao.DeviceInfraredDao;
import cn.by88990.smarthome.v1.dao.SceneBindDao;
import cn.by88990.smarthome.v1.dao.SceneDao;
import cn.by88990.smarthome.v1.req.TableManagementReq;
import cn.by88990.smarthome.v1.util.LogUtil;
import cn.by88990.smarthome.v1.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class SceneAction extends BoYunAction {

	/**
	 * Passed to every DAO built in this class. The DAOs are created fresh in each call, not
	 * cached.
	 */
	private Context context;
	private String TAG = "ZCLAction";
	
	public SceneAction(Context context) {
		this.context = context;
	}
	
	public int createScene(String sceneName, Scene scene, IoBuffer out)
			throws Exception {
		// Uses room 0 and flag 2, so this overload is always subject to the 20-scene limit below.
		return createScene(sceneName, scene, 0, 2, out);
	}
	
	public int createScene(String sceneName,int roomNo,int onOffFlag,IoBuffer out,Scene scene)throws Exception{
		
		// A null scene is replaced by an empty one, because the main overload fills the scene's
		// fields directly.
		return createScene(sceneName, scene == null ? new Scene() : scene, roomNo, onOffFlag, out);
		
	}
	
	/**
	 * Returns the new scene number, or 8 when a limit is hit. Nothing is written to out in that
	 * case. For example, with flag 2 and 20 scenes already counted by selCommonSceneNum, it
	 * returns 8 at once. Otherwise the scene number and scene id come from
	 * StringUtil.getAvailableIndex, each over the numbers already in use.
	 */
	public int createScene(String sceneName,Scene scene,int roomNo,int onOffFlag, IoBuffer out)throws Exception{
		
		SceneDao sceneDao = new SceneDao(context);
		int sceneNo;
		
		//判断生成的是常用场景模式,常用场景模式最多只有20个。
		if(onOffFlag == 2 && sceneDao.selCommonSceneNum() >= 20){
			sceneNo = 8;
			LogUtil.e(TAG, "创建的情景模式不能超过20个。");
		}else{
			List<Integer> sceneNoList = sceneDao.selAllSceneNo();
			sceneNo = StringUtil.getAvailableIndex(sceneNoList);
			List<Integer> sceneIdList = sceneDao.selAllSceneId();
			//注意：sceneId未必是按照sceneNo的顺序生成的
			if(sceneIdList.size()>=255){
				sceneNo =8;
				LogUtil.e(TAG, "创建的情景模式数量已经达到最大值");
			}else{
				int sceneId = StringUtil.getAvailableIndex(sceneIdList);
				scene.setSceneNo(sceneNo);
				scene.setSceneName(sceneName);
				scene.setGroupId(0);
				scene.setSceneId(sceneId);
				scene.setRoomNo(roomNo);
				scene.setOnOffFlag(onOffFlag);
				LogUtil.d(TAG, scene.toString());
				
				TableManagementReq tmRequest = new TableManagementReq();
				// Operation 0 is the one each create path in this class uses. modifyScene uses 1
				// and the remove paths use 2.
				out.put(tmRequest.getTableManagementReq(0, scene,"scene"));
			}
		}
		
		return sceneNo;
	}
	
	public int modifyScene(String sceneName,int sceneNo, int pictureId, IoBuffer out)throws Exception{
		LogUtil.d(TAG, "start modifyScene");
		SceneDao sceneDao = new SceneDao(context);
		// Only the name and picture id are replaced. All other fields keep their stored values and
		// are sent back as they are.
		Scene scene = sceneDao.selSceneBySceneNo(sceneNo);
		int result = 0;
		if(scene == null){
			LogUtil.e(TAG, "修改的情景编号不存在");
			result = 9;
		}else{
			scene.setSceneName(sceneName);
			scene.setPicId(pictureId);
			TableManagementReq tmRequest = new TableManagementReq();
			out.put(tmRequest.getTableManagementReq(1, scene,"scene"));
			
			LogUtil.d(TAG, "end modifyScene");
		}
		return result;
	}
	
	public int removeScene(int sceneNo, IoBuffer out)throws Exception{
		LogUtil.d(TAG, "start removeScene");
		SceneBindDao sceneBindDao = new SceneBindDao(context);
		int result = 0;
		// Status 1 is returned while any binding still points at this scene. Bindings must be
		// removed first, for example through removeDeviceFromScene.
		int num = sceneBindDao.selNumBySceneNo(sceneNo);
		if(num > 0){
			result = 1;
			LogUtil.e(TAG, "该情景模式里面还存在绑定关系，请先删除绑定关系再删除情景模式");
		}else{
			TableManagementReq tmReq = new TableManagementReq();
			// The remove request carries only the scene number, not a Scene object.
			out.put(tmReq.getTableManagementReq(2, sceneNo,"scene"));
			LogUtil.d(TAG, "end removeScene");
		}
		return result;
	}
	
	/**
	 * Checks run in this order: any non-zero isDeviceOnline result gives 1, an unknown device
	 * gives 3, an unknown scene gives 9. A failed check leaves all three buffers and sceneBind
	 * untouched. On success the passed sceneBind is filled in place, so the caller can store it.
	 * Three messages are written: the table insert, the ZCL add-scene command, and the matching
	 * ZCL delete-scene command for the same scene id.
	 */
	public int addDeviceToScene(int sceneNo, int deviceNo, String order,
			int value, int direction, int delayTime, IoBuffer addSceneZclOut,
			IoBuffer modifyTableOut, IoBuffer removeSceneZclOut, SceneBind sceneBind) 
					throws Exception{
		
		LogUtil.d(TAG, "start addDeviceToScene");
		int result = 0;
		
		if(isDeviceOnline(deviceNo, context) !=0){
			result = 1;
			LogUtil.e(TAG, "addDeviceToScene()-设备不在线，不允许绑定情景 deviceNo="+deviceNo);
		}else{
			
			DeviceInfoDao deviceDao = new DeviceInfoDao(context);
			DeviceInfo device = deviceDao.selectDeviceInfoByDeviceInfoNo(deviceNo);
			if(device == null){
				result = 3;
				LogUtil.e(TAG, "addDeviceToScene()-添加到情景的设备编号错误 deviceNo="+deviceNo);
			}else{
				SceneBindDao sceneBindDao = new SceneBindDao(context);
				SceneDao sceneDao = new SceneDao(context);
				Scene scene = sceneDao.selSceneBySceneNo(sceneNo);
				if(scene == null){
					result = 9;
					LogUtil.e(TAG, "addDeviceToScene()-添加的情景编号不存在");
				}else{
					// The bind number is taken from the bind numbers already in the table. Two
					// calls made before either bind is inserted could therefore get the same
					// number.
					int index = StringUtil.getAvailableIndex(sceneBindDao.selAllSceneBindNo());
					if(sceneBind ==null){
						sceneBind = new SceneBind();
					}
					
					sceneBind.setSceneBindNo(index);
					sceneBind.setSceneIndex(sceneNo);
					sceneBind.setDeviceIndex(deviceNo);
					sceneBind.setOrder(order);
					sceneBind.setValue(value);
					sceneBind.setDirection(direction);
					sceneBind.setDelayTime(delayTime);
					
					LogUtil.d(TAG, "addDeviceToScene()-sceneBind["+sceneBind+"]");
					
					TableManagementReq tmReq = new TableManagementReq();
					modifyTableOut.put(tmReq.getTableManagementReq(0, sceneBind, "sceneBind"));
					
					ZCLBase zclBase = new ZCLBase();
					addSceneZclOut.put(zclBase.getAddSceneZCL(device, 
							scene.getSceneId(), sceneBind.getDelayTime(), 
							sceneBind.getOrder(), sceneBind.getValue(), 
							sceneBind.getDirection()));
					// The delete command is built alongside the add, so the caller holds the bytes
					// needed to undo it.
					removeSceneZclOut.put(zclBase.getDeleteSceneZCL(device, scene.getSceneId()));
					LogUtil.d(TAG, "end addDeviceToScene");
				}
			}
		}
		return result;
	}
	
	/*
	 * 把彩色灯按照hsl颜色数据添加到情景中
	 */
	public int addRgbToScene(int sceneNo, int deviceNo, String order,
			float[] hsl, int delayTime, IoBuffer addSceneZclOut,
			IoBuffer modifyTableOut, IoBuffer removeSceneZclOut, SceneBind sceneBind) throws Exception{
		// Uses the same checks and status codes as addDeviceToScene.
		LogUtil.d(TAG, "start addDeviceToScene");
		int result = 0;
		if(isDeviceOnline(deviceNo, context) !=0){
			result = 1;
			LogUtil.e(TAG, "设备不在线，不允许绑定情景 deviceNo="+deviceNo);
		}else{
			
			DeviceInfoDao deviceDao = new DeviceInfoDao(context);
			DeviceInfo device = deviceDao.selectDeviceInfoByDeviceInfoNo(deviceNo);
			if(device == null){
				result = 3;
				LogUtil.e(TAG, "添加到情景的设备编号错误 deviceNo="+deviceNo);
			}else{
				SceneBindDao sceneBindDao = new SceneBindDao(context);
				SceneDao sceneDao = new SceneDao(context);
				Scene scene = sceneDao.selSceneBySceneNo(sceneNo);
				if(scene == null){
					result = 9;
					LogUtil.e(TAG, "添加的情景编号不存在");
				}else{
					int index = StringUtil.getAvailableIndex(sceneBindDao.selAllSceneBindNo());
					if(sceneBind ==null){
						sceneBind = new SceneBind();
					}
					
					sceneBind.setSceneBindNo(index);
					sceneBind.setSceneIndex(sceneNo);
					sceneBind.setDeviceIndex(deviceNo);
					// The order argument is ignored. A fixed order and direction 0 are stored
					// instead, and the value is not set here, so getValue() returns whatever the
					// passed bind already holds.
					sceneBind.setOrder("010001");
					sceneBind.setDirection(0);
					sceneBind.setDelayTime(delayTime);
					
					TableManagementReq tmReq = new TableManagementReq();
					modifyTableOut.put(tmReq.getTableManagementReq(0, sceneBind, "sceneBind"));
					
					ZCLBase zclBase = new ZCLBase();
					addSceneZclOut.put(zclBase.getRgbAddSceneZCL(device, 
							scene.getSceneId(), sceneBind.getDelayTime(), 
							sceneBind.getOrder(), sceneBind.getValue(),(int)hsl[1],(int)hsl[0]));
					removeSceneZclOut.put(zclBase.getDeleteSceneZCL(device, scene.getSceneId()));
					LogUtil.d(TAG, "end addDeviceToScene");
				}
			}
		}
		return result;
	}
	
	/**
	 * There is no online check. The first check is that an infrared code is configured for this
	 * device and order, and status 12 is returned if not. Only the table insert is written, with
	 * no ZCL command.
	 */
	public int addIrToScene(int sceneNo, int deviceNo, String order,
			int value, int direction, int delayTime, IoBuffer modifyTableOut, SceneBind sceneBind) 
					throws Exception{
		LogUtil.d(TAG, "start addIrToScene");
		int result = 0;
		/**
		 * 红外命令添加
		 */
			DeviceInfraredDao deviceInfraredDao = new DeviceInfraredDao(context);
			if(deviceInfraredDao.selectDeviceInfoByDeviceInfoNo(deviceNo,order) == null){
				result = 12;
				LogUtil.e(TAG, "添加失败，此按键的红外码尚未配置");
			}else{
				DeviceInfoDao deviceDao = new DeviceInfoDao(context);
				DeviceInfo device = deviceDao.selectDeviceInfoByDeviceInfoNo(deviceNo);
				if(device == null){
					result = 3;
					LogUtil.e(TAG, "添加到情景的设备编号错误 deviceNo="+deviceNo);
				}else{
					SceneBindDao sceneBindDao = new SceneBindDao(context);
					SceneDao sceneDao = new SceneDao(context);
					Scene scene = sceneDao.selSceneBySceneNo(sceneNo);
					if(scene == null){
						result = 9;
						LogUtil.e(TAG, "添加的情景编号不存在");
					}else{
						int index = StringUtil.getAvailableIndex(sceneBindDao.selAllSceneBindNo());
						if(sceneBind ==null){
							sceneBind = new SceneBind();
						}
						
						sceneBind.setSceneBindNo(index);
						sceneBind.setSceneIndex(sceneNo);
						sceneBind.setDeviceIndex(deviceNo);
						sceneBind.setOrder(order);
						sceneBind.setValue(value);
						sceneBind.setDirection(direction);
						sceneBind.setDelayTime(delayTime);
						
						
						TableManagementReq tmReq = new TableManagementReq();
						modifyTableOut.put(tmReq.getTableManagementReq(0, sceneBind, "sceneBind"));
						
						
						LogUtil.d(TAG, "end addIrToScene");
					}
				}
			}
		return result;
	}
	
	public int removeDeviceFromScene(int sceneNo, int deviceNo,
			IoBuffer removeSceneZclOut, IoBuffer modifyTableOut,String intent) throws Exception {
		LogUtil.d(TAG, "start removeDeviceFromScene");
		int result = 0;
		DeviceInfoDao deviceDao = new DeviceInfoDao(context);
		DeviceInfo device = deviceDao.selectDeviceInfoByDeviceInfoNo(deviceNo);
		if(device == null){
			result = 3;
			LogUtil.e(TAG, "添加到情景的设备编号错误 deviceNo="+deviceNo);
		}else{
			SceneDao sceneDao = new SceneDao(context);
			Scene scene = sceneDao.selSceneBySceneNo(sceneNo);
			if(scene == null){
				result = 9;
				LogUtil.e(TAG, "添加的情景编号不存在");
			}else{
				SceneBindDao sceneBindDao = new SceneBindDao(context);
				int type = device.getDeviceType();
				int appDeviceId = device.getAppDeviceId();
				SceneBind sceneBind = null;
				if(type == 32 || appDeviceId == 258 || appDeviceId == 261){
					// The bind is looked up by scene and device, so at most one bind is removed
					// per call.
					sceneBind = sceneBindDao.selSceneBindBySceneNoAndDeviceNo(sceneNo, deviceNo);
				}else{
					sceneBind = sceneBindDao.selSceneBindBySceneNoAndDeviceNo(sceneNo, deviceNo);
				}
				if(sceneBind == null){
					result = 1;
					LogUtil.e(TAG, "即将要删除的情景绑定关系不存在");
				}else{
					TableManagementReq tmReq = new TableManagementReq();
					modifyTableOut.put(tmReq.getTableManagementReq(2, sceneBind.getSceneBindNo(),"sceneBind"));
					//这些设备类型不需要发送删除情景的ZCL命令
					if(device.getDeviceType() != 5 && 
						device.getDeviceType() != 6 &&
						device.getDeviceType() != 31 &&
						device.getDeviceType() != 40 &&
						device.getDeviceType() != 41){
						ZCLBase zclBase = new ZCLBase();
						removeSceneZclOut.put(zclBase.getDeleteSceneZCL(device, scene.getSceneId()));
					}
					
					LogUtil.d(TAG, "end removeDeviceFromScene");
				}
			}
		}
		return result;
	}

	/**
	 * 创建情景过程中判断设备是否可以添加情景
	 */
	public static boolean isAddScene(int appDeviceId){
		boolean ret = false;
		// For example, 258 returns true and 3 returns false. Only the nine listed app device ids
		// qualify.
		if(appDeviceId == 0 ||
				appDeviceId == 1 ||
				appDeviceId == 2 ||
				appDeviceId == 256 ||
				appDeviceId == 257 ||
				appDeviceId == 258 ||
				appDeviceId == 259 ||
				appDeviceId == 261 ||
				appDeviceId == 11){
				ret = true;
		}
		return ret;
	}
	
	/**
	 * Binds one device, or every endpoint at macAddress when endPoint is -1, to the two on/off
	 * scenes of roomNo. It first unbinds the device from oldRoomNo's on/off scenes. Results are
	 * appended to addSceneObjects. The return value is 0 on success, -1 when a device has no
	 * on/off cluster or is excluded, 1 when the room does not have exactly two on/off scenes, and
	 * 2 when an add returns 12.
	 */
	public int addOnOffSceneTodevice(String macAddress,int roomNo, 
			List<AddSceneObject> addSceneObjects,int oldRoomNo,int endPoint) throws Exception{
		LogUtil.d(TAG, "start addOnOffSceneTodevice");
		int ret = 0;
		
		DeviceInfoDao deviceInfoDao = new DeviceInfoDao(context);
		List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
		if(endPoint == -1){
			deviceInfos = deviceInfoDao.selDeviceByAddress(macAddress);
		}else{
			DeviceInfo deviceInfo = deviceInfoDao.selDeviceByAddressAndEndPoint(macAddress, endPoint);
			if(deviceInfo != null){
				deviceInfos.add(deviceInfo);
				int deviceType = deviceInfo.getDeviceType();
				int appDeviceType = deviceInfo.getAppDeviceId();
				if(deviceType == 8||
						appDeviceType==14 || 
						appDeviceType==512){
					// This early return applies only when a specific endpoint is given, so the
					// curtain branch below is reached only through the endPoint == -1 lookup.
					return -1;//删除该条，直接返回
				}
			}
		}
		SceneDao sceneDao = new SceneDao(context);
		SceneBindDao sceneBindDao = new SceneBindDao(context);
		LogUtil.d(TAG, "addOnOffSceneTodevice()-需要放到情景的设备有："+deviceInfos);
		for(DeviceInfo deviceInfo:deviceInfos){
			LogUtil.d(TAG, "addOnOffSceneTodevice()-需要添加到全开和全关情景的设备:");
			if(deviceInfo.getEndPoint() == 2){
				LogUtil.e(TAG, "addOnOffSceneTodevice()-"+deviceInfo);
			}else{
				LogUtil.d(TAG, "addOnOffSceneTodevice()-"+deviceInfo);
			}
			//判断是否有on、off操作这个方法，如果有才能添加
			if(deviceInfo.getInClusters().indexOf(StringUtil.
					bytesToHexString(Cluster.C_ON_OFF_CLUSTER)) < 0){
				LogUtil.d(TAG, "addOnOffSceneTodevice()-没有on、off控制方法的设备，不需要添加全开全关的情景模式");
				ret = -1;
				break;
			}
			
			//判断是否绑定过旧情景。
			if(roomNo>0 && oldRoomNo>0){
				List<Scene> oldScenes= sceneDao.selOnOffScene(oldRoomNo);
				for(Scene scene:oldScenes){
					SceneBind sceneBind = sceneBindDao.selSceneBindBySceneNoAndDeviceNo(scene.getSceneNo(), deviceInfo.getDeviceInfoNo());
					if(sceneBind != null){
						IoBuffer modifyTableOut = IoBuffer.allocate(17);
		        		modifyTableOut.setAutoExpand(true);
		        		
		        		IoBuffer removeSceneZclOut = IoBuffer.allocate(40);
		        		removeSceneZclOut.setAutoExpand(true);
		        		
		        		// The return status is ignored here. If the removal fails, the copied
		        		// arrays below are simply empty.
		        		removeDeviceFromScene(scene.getSceneNo(), deviceInfo.getDeviceInfoNo(), 
		        				removeSceneZclOut, 
		        				modifyTableOut,
		        				sceneBind.getOrder());
	
						// position() marks how many bytes were written. flip() moves the read
						// position back to 0 with the limit at that mark, so get() copies exactly
						// the written bytes.
						byte[] modifyTableByte = new byte[modifyTableOut.position()];
		    			modifyTableOut.flip();
		    			modifyTableOut.get(modifyTableByte);
		    			
		    			byte[] onOffOut_removeSceneOut = new byte[removeSceneZclOut.position()];
		    			removeSceneZclOut.flip();
		    			removeSceneZclOut.get(onOffOut_removeSceneOut);
		    			
		    			AddSceneObject addSceneObject = new AddSceneObject();
		    			// The add bytes are null, which marks this entry as a removal only.
		    			addSceneObject.setAddSceneZclByte(null);
		    			addSceneObject.setModifyTableByte(modifyTableByte);
		    			addSceneObject.setRemoveSceneZclByte(onOffOut_removeSceneOut);
		    			
		    			// The local bind row is deleted right away, while the device-side removal
		    			// still depends on the caller sending the bytes.
		    			sceneBindDao.delSceneBindBySceneBindNo(sceneBind.getSceneBindNo());
		    			addSceneObjects.add(addSceneObject);
					}
				}
			}
			
			
			List<Scene> scenes = sceneDao.selOnOffScene(roomNo);
			// A room with one, three or no on/off scenes sets ret to 1 and stops the loop.
			if(scenes==null || scenes.size()!=2){
				LogUtil.e(TAG, "addOnOffSceneTodevice()-查找不到全开全关情景模式roomNo["+roomNo+"]");
				ret = 1;
				break;
			}
			
			if(addSceneObjects == null){
				addSceneObjects = new ArrayList<AddSceneObject>();
			}
			// A value of -1 means the device is not a curtain. Curtain types 14 and 512 keep their
			// endpoint so only one of the two scenes is bound.
			int curtainEndpoint = -1;
			int appDeviceType = deviceInfo.getAppDeviceId();
			if(appDeviceType==14 
					|| appDeviceType==512){
				curtainEndpoint = deviceInfo.getEndPoint();
			}
			
			for(Scene scene: scenes){
				String order;
				int orderValue;
				// For a non-curtain device, a scene with flag 0 gets order 010008 and value 0, and
				// any other flag gets 010007 and value 1.
				if(curtainEndpoint == -1){
					LogUtil.d(TAG, "addOnOffSceneTodevice()-不是窗帘类型");
					if(scene.getOnOffFlag() == 0){
						order = "010008";
						orderValue = 0;
					}else{
						order = "010007";
						orderValue = 1;
					}
				}else{
					LogUtil.d(TAG, "addOnOffSceneTodevice()-窗帘类型");
					// Endpoint 1 is bound only to the scene with flag 1, and endpoint 2 only to
					// the scene with flag 0. Both use 010007 and value 1. For example, endpoint 1
					// paired with the flag 0 scene is skipped.
					if(curtainEndpoint==1 && scene.getOnOffFlag()==1){
						LogUtil.d(TAG, "addOnOffSceneTodevice()-开窗帘只绑定窗帘1路开");
						order = "010007";
						orderValue = 1;
					}else if(curtainEndpoint==2 && scene.getOnOffFlag()==0){
						LogUtil.d(TAG, "addOnOffSceneTodevice()-关窗帘只绑定窗帘2路开");
						order = "010007";
						orderValue = 1;
					}else{
						continue;//窗帘如果是开就只绑定窗帘开的按钮，如果是关就只绑定窗帘的关的按钮
					}
				}
				
	    		// These are initial sizes only. Auto-expand lets the buffers grow if a message is
	    		// longer.
	    		IoBuffer addSceneZclOut = IoBuffer.allocate(40);
	    		addSceneZclOut.setAutoExpand(true);
	    		
	    		IoBuffer modifyTableOut = IoBuffer.allocate(17);
	    		modifyTableOut.setAutoExpand(true);
	    		
	    		IoBuffer removeSceneZclOut = IoBuffer.allocate(40);
	    		removeSceneZclOut.setAutoExpand(true);
	    		
	    		SceneBind sceneBind = new SceneBind();
	    		int res = addDeviceToScene(scene.getSceneNo(), deviceInfo.getDeviceInfoNo(), 
	    				order, orderValue, 0, 0, addSceneZclOut, 
	    				modifyTableOut, 
	    				removeSceneZclOut,
	    				sceneBind);
	    	
	    		// A status of 12 ends the whole call with 2, which drops any remaining scenes and
	    		// devices.
	    		if(res == 12){
					return 2;
				}
				// Other failures, such as 1 for an offline device, 3 or 9, skip just this scene.
				if(res != 0){
					continue;
				}
				byte[] addSceneZclOutByte = new byte[addSceneZclOut.position()];
				addSceneZclOut.flip();
				addSceneZclOut.get(addSceneZclOutByte);
	    		
	    		byte[] modifyTableByte = new byte[modifyTableOut.position()];
				modifyTableOut.flip();
				modifyTableOut.get(modifyTableByte);
	    		
	    		
				byte[] removeSceneZclOutByte = new byte[removeSceneZclOut.position()];
				removeSceneZclOut.flip();
				removeSceneZclOut.get(removeSceneZclOutByte);
				
				AddSceneObject addSceneObject = new AddSceneObject();
				addSceneObject.setAddSceneZclByte(addSceneZclOutByte);
				addSceneObject.setModifyTableByte(modifyTableByte);
				addSceneObject.setRemoveSceneZclByte(removeSceneZclOutByte);
	    	
	    		//保存sceneBind
				sceneBindDao.insSceneBind(sceneBind);
				addSceneObjects.add(addSceneObject);
			}
		}
		
		if(ret == 0){
			LogUtil.d(TAG, "end addOnOffSceneTodevice");
		}

		return ret;
	}
}
