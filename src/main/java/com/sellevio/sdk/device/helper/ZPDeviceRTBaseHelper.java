/*
 * Queues, sends and matches Bluetooth commands for one device, and turns incoming hex frames into
 * callbacks or app-wide broadcasts. sendCommandData wraps each command with a fresh
 * ZPBTReceiveModel and appends it to dataList. The ConsumerCmd thread takes items from dataList in
 * order and calls toSendCommand, which registers the model in bridgeDict under its receiveId,
 * starts its timer and writes through ZPCoreBluetoothGoogle. The other send methods register and
 * write directly on the caller's thread. handleReceive, handleReceiveOTA and handleReceiveBattery
 * look incoming data up in bridgeDict to reach the waiting handler; handleReceive falls back to
 * prefix rules that broadcast intents or update devices. close stops the consumer loop and empties
 * bridgeDict.
 */
package com.sellevio.sdk.device.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.sellevio.sdk.AllDeviceIterators;
import com.sellevio.sdk.BuilderLogger;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.ZPConnectListeningManager;
import com.sellevio.sdk.bluetooth.ZPCoreBluetoothGoogle;
import com.sellevio.sdk.device.StringConcatUtil;
import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.model.ZPBTReceiveModel;
import com.sellevio.sdk.model.ZPBTSendModel;
import com.sellevio.sdk.model.ZPBTSendReceiveWrap;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each instance owns one pending-command map, one send queue and one consumer thread, all created
 * with the object.
 */
public class ZPDeviceRTBaseHelper {
	/**
	 * Set while setCreatePointDataByFirmware runs, so a drag frame that arrives during that call
	 * is logged and skipped rather than handled in parallel.
	 */
	private volatile boolean isSettingFwPointData = false;
	/**
	 * Stays empty until onReceiveBTData first sees a non-empty address; the drag and speed
	 * branches of handleReceive do nothing while it is empty.
	 */
	protected String deviceAddress = "";
	//这里的并发字典使用ConcurrentHashMap，避免因为同时访问导致游标出错
	public  Map<String, ZPBTReceiveModel> bridgeDict = new ConcurrentHashMap<>();
	/**
	 * Shared with ConsumerCmd and also used as the monitor for wait and notify between producers,
	 * the consumer and close.
	 */
	private List<ZPBTSendReceiveWrap> dataList = new CopyOnWriteArrayList<ZPBTSendReceiveWrap>();
	/**
	 * Cleared only by close; the consumer loop checks it before each wait and each command.
	 */
	private volatile boolean isStartThread = true;
	/**
	 * Built over the same dataList, so addData and the consumer's wait and notify use one monitor.
	 */
	private ConsumerCmd consumerCmd = new ConsumerCmd(dataList);

	/**
	 * The consumer thread is started here, so every instance has a live sender until close is
	 * called.
	 */
	public ZPDeviceRTBaseHelper() {
		//发送指令消费者线程，开个子线程不停监听list，有数据就发送
		consumerCmd.start();
	}

	//处理既有回应又有完成的指令，至少两个回调，所以不从字典移除
	private void dealCmdLinking(String prefixFlag,String dataHex,String prefixType) {
		// Unlike dealResponse this keeps the entry, so the same model and handler receive both the
		// reply frame and the later completion frame.
		ZPBTReceiveModel receiveModel = bridgeDict.get(prefixFlag);
		if(receiveModel!=null){
			receiveModel.closeTimer();
			receiveModel.dataHex=dataHex;
			receiveModel.prefixType=prefixType;
			if(receiveModel.completeHandler!=null){
				receiveModel.completeHandler.onCompleteHandler(receiveModel);
			}
		}
	}
	//老版模式：处理既有回应又有完成的指令，至少两个回调，所以不从字典移除
	private void dealCmdLinkingOldMode(String prefixFlag,String dataHex,String prefixType){
		// Same steps as dealCmdLinking; handleReceive uses it only for the "0601-140" key, which
		// both "0601" and "140" frames feed.
		ZPBTReceiveModel receiveModel = bridgeDict.get(prefixFlag);
		if(receiveModel!=null){
			receiveModel.closeTimer();
			receiveModel.dataHex=dataHex;
			receiveModel.prefixType=prefixType;
			if(receiveModel.completeHandler!=null){
				receiveModel.completeHandler.onCompleteHandler(receiveModel);
			}
		}
	}

	//处理发送回应，bridgeDict取出receiveModel，然后用receiveModel的completeHandler，
	private void dealResponse(String prefixFlag,String dataHex,String prefixType){
		// One-shot path: the key is removed even when no model was found, so a second matching
		// frame is ignored.
		ZPBTReceiveModel receiveModel = bridgeDict.get(prefixFlag);
		LogUtil.log("hbh---dealResponse:"+prefixFlag+","+dataHex+","+prefixType+",receiveModel:"+receiveModel);
		if(receiveModel!=null){
			//关闭定时器
			receiveModel.closeTimer();
			receiveModel.dataHex=dataHex;
			receiveModel.prefixType=prefixType;
			if(receiveModel.completeHandler!=null){
				receiveModel.completeHandler.onCompleteHandler(receiveModel);
			}
		}
		bridgeDict.remove(prefixFlag);
	}

	//数据生产者
	private void producerCmd(ZPBTSendReceiveWrap sendReceiveWrap) {
		// Only enqueues; the write happens later on the consumer thread.
		if (consumerCmd != null) {
			consumerCmd.addData(sendReceiveWrap);
		}
	}

	/**
	 * Runs on the consumer thread while it holds the dataList lock.
	 */
	private void toSendCommand(ZPBTSendReceiveWrap sendReceiveWrap) {
		if (sendReceiveWrap == null) return;
		ZPBTSendModel sendModel = sendReceiveWrap.sendModel;
		ZPBTReceiveModel receiveModel = sendReceiveWrap.receiveModel;
		//超时情况下把receiveId移除
		receiveModel.timeoutHandler = new ZPBTReceiveModel.OnTimeoutHandler() {
			@Override
			public void onTimeoutHandler() {
				// An empty receiveId means the model was never put into bridgeDict, so the timeout
				// is only logged and there is no key to remove.
				if(TextUtils.isEmpty(sendModel.receiveId)){
					LogUtil.log("sendCommandData---主动超时");
				}else {
					BuilderLogger.appendAndLog(new StringBuilder("sendCommandData---3秒超时:").append(sendModel.receiveId).append(",send:"),sendModel.dataHex);
				}
				// The key set of a ConcurrentHashMap is weakly consistent, so removing during this
				// walk does not throw even if other threads change the map.
				Set<String> strings = bridgeDict.keySet();
				Iterator<String> iterator = strings.iterator();
				while (iterator.hasNext()) {
					String next = iterator.next();
					if (next.equals(sendModel.receiveId)) {
						bridgeDict.remove(next);
						break;
					}
				}
			}
		};
		Set<String> strings = bridgeDict.keySet();
		//原来集合中有receiveId，直接移除
		if(!TextUtils.isEmpty(sendModel.receiveId)&&strings.contains(sendModel.receiveId)){
			ZPBTReceiveModel oldModel = bridgeDict.remove(sendModel.receiveId);
			if(oldModel!=null){
				oldModel.closeTimer();
			}
			BuilderLogger.appendAndLog(new StringBuilder("bridgeDict存在sendModel.receiveId先移除:"),sendModel.receiveId);
		}

		//加入最新的receiveModel
		if(!TextUtils.isEmpty(sendModel.receiveId)){
			// Registration happens before the write, so a reply that arrives right after
			// writeDataToDevice already finds its entry.
			bridgeDict.put(sendModel.receiveId, receiveModel);
		}
		receiveModel.start();
		// The write call receives the gatt, characteristic and hex payload under these three
		// string keys.
		HashMap<String, Object> map = new HashMap<>();
		map.put("bluetoothGatt", sendModel.bluetoothGatt);
		map.put("characteristic", sendModel.characteristic);
		map.put("data", sendModel.dataHex);
		ZPCoreBluetoothGoogle.getInstance().writeDataToDevice(map);
	}

	/**
	 * Pending models are dropped from the map here; commands still in dataList once the loop sees
	 * the cleared flag are not sent.
	 */
	public void close() {
		isStartThread = false;
		bridgeDict.clear();
		synchronized (dataList) {
			// Wakes a consumer blocked in wait so it rechecks isStartThread and leaves its loop.
			dataList.notifyAll();
		}
	}


	/**
	 * 处理接收数据
	 */
	public void handleReceive(String prefixData, String prefixType) {
		// The first key met in the map's unspecified order that prefixes prefixData wins, and the
		// method returns, so none of the notification branches below run for that frame.
		Set<String> prefixNo1 = bridgeDict.keySet();
		Iterator<String> iterator = prefixNo1.iterator();
		while (iterator.hasNext()) {
			String prefixFlagNo1 = iterator.next();
			if (prefixData.startsWith(prefixFlagNo1)) {
				ZPBTReceiveModel receiveModel = bridgeDict.get(prefixFlagNo1);
				if(receiveModel!=null){
					//关闭定时器
					receiveModel.closeTimer();
					receiveModel.dataHex=prefixData;
					receiveModel.prefixType=prefixType;
					if(receiveModel.completeHandler!=null){
						receiveModel.completeHandler.onCompleteHandler(receiveModel);
					}
					// Models flagged isNoTimeout stay registered so later frames with the same
					// prefix reach the same handler.
					if(!receiveModel.isNoTimeout){
						bridgeDict.remove(prefixFlagNo1);
					}
				}else {
					LogUtil.log("handleReceive--receiveModel-null:"+prefixData+","+prefixType);
				}
				return;
			}
       }
		//判断其他通知
		if (prefixData.startsWith("07") || prefixData.startsWith("3001")) {
			if(prefixData.startsWith("07")){
				// "07" frames are broadcast only in single-device mode and dropped otherwise,
				// while "3001" frames are always broadcast.
				if(!ZPConnectListeningManager.getInstance().isSingleDeviceMode()){
					return;
				}
				prefixData=prefixData.replaceFirst("07","");
			}else if(prefixData.startsWith("3001")){
				prefixData=prefixData.replaceFirst("3001","");
			}
			Intent intentWaitShoot = new Intent("com.sellevio.ACTION_RECEIVER_PLAY_WAIT_TIME");
			// setPackage limits delivery to receivers in this app's own package; every broadcast
			// below does the same.
			intentWaitShoot.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
			intentWaitShoot.putExtra("data",prefixData);
			if(ZPCentralManager.getInstance().getContext()!=null){
				ZPCentralManager.getInstance().getContext().sendBroadcast(intentWaitShoot);
			}
		}else if(prefixData.startsWith("2009")||prefixData.startsWith("2109")){
			//延时模式剩余张数
			if(prefixData.startsWith("2009")){
				prefixData=prefixData.replaceFirst("2009","");
			}else if(prefixData.startsWith("2109")){
				prefixData=prefixData.replaceFirst("2109","");
			}
			Intent intentDelayMode = new Intent("com.sellevio.ACTION_DELAY_MODE_REMAIN_PHOTO");
			intentDelayMode.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
			intentDelayMode.putExtra("data",prefixData);
			if(ZPCentralManager.getInstance().getContext()!=null){
				ZPCentralManager.getInstance().getContext().sendBroadcast(intentDelayMode);
			}
		}else if(prefixData.startsWith("0509")){
			//延时模式到达拍摄位置返回
			LogUtil.log("ACTION_RECEIVER_DELAY_MODE_REACH_SHOOT_LOCATION:"+deviceAddress+",dataHex:"+prefixData);
			// Unlike the other notifications, this one calls the registered device-center callback
			// directly with the device address instead of broadcasting.
			ZPBizCallback.RegisterDeviceCenterCallback deviceCenterCallback = ZPCentralManager.getInstance().getDeviceCenterCallback();
			if(deviceCenterCallback!=null){
				deviceCenterCallback.onReachShootLocation(deviceAddress);
			}
		}else if(prefixData.startsWith("400412")){
			//全景矩阵模式剩余张数
			prefixData=prefixData.replaceFirst("400412","");
			Intent intent = new Intent("com.sellevio.ACTION_PANORAMA_MATRIX_MODE_REMAIN_PHOTO");
			intent.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
			intent.putExtra("data",prefixData);
			if(ZPCentralManager.getInstance().getContext()!=null){
				ZPCentralManager.getInstance().getContext().sendBroadcast(intent);
			}
		}else if(prefixData.startsWith("400411")){
			//全景矩阵模式剩余时间
			prefixData=prefixData.replaceFirst("400411","");
			Intent intent = new Intent("com.sellevio.ACTION_RECEIVER_PANORAMA_MATRIX_MODE_REMAIN_TIME");
			intent.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
			intent.putExtra("data",prefixData);
			if(ZPCentralManager.getInstance().getContext()!=null){
				ZPCentralManager.getInstance().getContext().sendBroadcast(intent);
			}
		}else if((prefixData.startsWith("03"))&&(prefixData.length()==18)){
			//03开头且长度为18的回应，键中带上prefixType
			String prefixFlagNo1="03"+prefixData.substring(2,4)+"xx"+prefixType;
			dealResponse(prefixFlagNo1,prefixData,prefixType);
		}
		else if (prefixData.startsWith("3501")||prefixData.startsWith("3503")){
			//处理3501/3503
			if(prefixNo1.contains("3501-3503")){
			   dealCmdLinking("3501-3503",prefixData,prefixType);
		   }
		}else if(prefixData.startsWith("140")){
			//兼容老版模式
			if(prefixNo1.contains("0601-140")){
				LogUtil.log("ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT-include-video--old-mode:140");
				dealCmdLinkingOldMode("0601-140",prefixData,prefixType);
			}else if(prefixNo1.contains("140")){
				LogUtil.log("ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT-include-video:140");
				dealCmdLinking("140",prefixData,prefixType);
			}else {
				//字典中没有对应项时直接通知拍摄完成
				LogUtil.log("ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT--no-include-video--send:"+deviceAddress+",dataHex:"+prefixData);
				// The extra carries the device address, not the frame, so receivers learn which
				// device finished shooting.
				Intent intentShootComplete = new Intent("com.sellevio.ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT");
				intentShootComplete.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
				intentShootComplete.putExtra("data",deviceAddress);
				if(ZPCentralManager.getInstance().getContext()!=null){
					ZPCentralManager.getInstance().getContext().sendBroadcast(intentShootComplete);
				}
			}
		}else if(prefixData.startsWith("0601")){
			//兼容老版模式
			if(prefixNo1.contains("0601-140")){
				LogUtil.log("ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT-include-video--old-mode:0601");
				dealCmdLinkingOldMode("0601-140",prefixData,prefixType);
			}
		}else if (prefixData.startsWith("3101")||prefixData.startsWith("3103")){
			//处理3101/3103
			if(prefixNo1.contains("3101-3103")){
				dealCmdLinking("3101-3103",prefixData,prefixType);
			}
		}else if (prefixData.startsWith("3101")){
			//处理3101/3103
			if(prefixNo1.contains("3101-3103")){
				dealCmdLinking("3101-3103",prefixData,prefixType);
			}
		}else if (prefixData.startsWith("3301")||prefixData.startsWith("3303")){
			//处理3301/3303
			if(prefixNo1.contains("3301-3303")){
				dealCmdLinking("3301-3303",prefixData,prefixType);
			}
		}else if(prefixData.startsWith("0500") || prefixData.startsWith("0502")) {
			//处理0500/0502
			if(prefixData.startsWith("0500")&&prefixNo1.contains("0500")){
				LogUtil.log("ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT-include:0500");
				dealCmdLinking("0500",prefixData,prefixType);
			}else if(prefixData.startsWith("0502")&&prefixNo1.contains("0502")){
				LogUtil.log("ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT-include:0502");
				dealCmdLinking("0502",prefixData,prefixType);
			}else {
				LogUtil.log("ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT--no-include--send:"+deviceAddress);
				//字典中没有对应项时直接通知拍摄完成
				Intent intentShootComplete = new Intent("com.sellevio.ACTION_RECEIVER_XX_MODE_COMPLETE_SHOOT");
				intentShootComplete.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
				intentShootComplete.putExtra("data",deviceAddress);
				if(ZPCentralManager.getInstance().getContext()!=null){
					ZPCentralManager.getInstance().getContext().sendBroadcast(intentShootComplete);
				}
			}
		}
		else if (prefixData.length() == 10&&(prefixData.startsWith("03")||prefixData.startsWith("02"))) {
			//处理03/02回应
			if(prefixNo1.contains("03-02")){
				dealCmdLinking("03-02",prefixData,prefixType);
			}
		} else if (prefixData.length() == 6&&prefixData.startsWith("100")) {
			//以"100_"加prefixType作为键，如果当前键在字典中不存在，说明是超时了
			//类型有可能传空
			if(!TextUtils.isEmpty(prefixType)){
				String concat = StringConcatUtil.concat("100_", prefixType);
				if(prefixNo1.contains(concat)){
					dealResponse(concat,prefixData,prefixType);
				}
			}
		}
		else if(prefixData.startsWith("1f10") && prefixData.length() == 20) {
			//固件拖动数据：第5位为0表示拖动中，为1表示定点
			if(!TextUtils.isEmpty(deviceAddress)){
				String stopFlag = prefixData.substring(4, 5);
				String stopPoint = prefixData.substring(4, 20);
				if ("0".equals(stopFlag)) {
					BuilderLogger.appendAndLog(new StringBuilder("拖动---数据:").append(prefixType).append(",dataHex:").append(prefixData).append(",data:"),stopPoint);
					if (!isSettingFwPointData) {
						isSettingFwPointData = true;
						try {
							ZPCentralManager.getInstance().setCreatePointDataByFirmware(deviceAddress, stopPoint,prefixType);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Reset in finally so an exception from setCreatePointDataByFirmware
							// cannot leave the flag set and block all later drag frames.
							isSettingFwPointData = false;
						}
					} else {
						LogUtil.log("拖动---数据--isSettingFwPointData--处理中");
					}
				} else if ("1".equals(stopFlag)) {
					LogUtil.log("拖动---定点:"+prefixType+",dataHex:"+prefixData+",data:"+stopPoint);

					Intent intent = new Intent("com.sellevio.ACTION_RECEIVER_CREATE_POINT_BY_FIRMWARE");
					intent.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
					intent.putExtra("data",stopPoint);
					if(ZPCentralManager.getInstance().getContext()!=null){
						ZPCentralManager.getInstance().getContext().sendBroadcast(intent);
					}
				}

			}
		}else if(prefixData.startsWith("fe07")) {
			LogUtil.log("receive-getSpeedLevel:"+prefixData+",deviceAddress:"+deviceAddress);
			// The length check guards substring(6, 8); e.g. "fe070350" reads "03" as the level
			// digits and "50" as the percent digits.
			if(prefixData.length()>=8&&!TextUtils.isEmpty(deviceAddress)){
				ZPBaseTypeDevice zpBaseTypeDevice = ZPConnectListeningManager.getInstance().connectHWDevicesDict.get(deviceAddress);
				if(zpBaseTypeDevice!=null){
					// speedLevel is stored only on this address's connected device, while the
					// percent below goes to every device.
					zpBaseTypeDevice.speedLevel = (int) ByteUtil.hexStr2decimal(prefixData.substring(4, 6));
				}
				//只取出一个speedPercent
				int speedPercent=(int)ByteUtil.hexStr2decimal(prefixData.substring(6, 8));
				// Every device from AllDeviceIterators saves the same percent before
				// updateSpeedData, so all devices share one speed percent.
				Iterator allDeviceIterator = AllDeviceIterators.getAllDeviceIterator();
				while (allDeviceIterator.hasNext()){
					ZPBaseTypeDevice next = (ZPBaseTypeDevice) allDeviceIterator.next();
					//保存速度百分比并更新速度数据
					next.savePointSpeedPercent(speedPercent);
					next.updateSpeedData();
				}
				Intent intent = new Intent("com.sellevio.ACTION_RECEIVER_SWITCH_SPEED_LEVEL");
				intent.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
				// The broadcast carries the four hex digits at positions 4 to 8, level then
				// percent, along with the address.
				intent.putExtra("data",prefixData.substring(4, 8));
				intent.putExtra("deviceAddress",deviceAddress);
				if(ZPCentralManager.getInstance().getContext()!=null){
					ZPCentralManager.getInstance().getContext().sendBroadcast(intent);
				}
			}
		}
	}



	/**
	 * 处理OTA指令接收数据
	 */
	public void handleReceiveOTA(String prefixData) {
		// Same prefix matching as handleReceive, but prefixType is not set and there is no
		// fallback; the flag only feeds the log line.
		Set<String> prefixNo1 = bridgeDict.keySet();
		Iterator<String> iterator = prefixNo1.iterator();
		boolean isExistKey=false;
		while (iterator.hasNext()) {
			String prefixFlagNo1 = iterator.next();
			if (prefixData.startsWith(prefixFlagNo1)) {
				ZPBTReceiveModel receiveModel = bridgeDict.get(prefixFlagNo1);
				if(receiveModel!=null){
					//关闭定时器
					receiveModel.closeTimer();
					receiveModel.dataHex=prefixData;
					if(receiveModel.completeHandler!=null){
						receiveModel.completeHandler.onCompleteHandler(receiveModel);
					}
					if(receiveModel.isNoTimeout){
						//不超时的指令不移除字典
					}else {
						bridgeDict.remove(prefixFlagNo1);
					}
				}
				isExistKey=true;
				break;
			}
		}
		LogUtil.log("-dataHex.isExistKey:"+isExistKey+",dataHex:"+prefixData);
	}








	//接收数据时记录设备地址
	public void onReceiveBTData(Map<String, Object> dataMap) {
		// An empty map returns early; the local deviceAddress shadows the field and stays empty
		// when the map has no address.
		if (dataMap.isEmpty()) return;
		String deviceAddress="";
		if (null != dataMap.get("deviceAddress")) {
			deviceAddress = (String) dataMap.get("deviceAddress");
		}
		//第一次接收到数据才赋值
		if(TextUtils.isEmpty(this.deviceAddress)&&!TextUtils.isEmpty(deviceAddress)){
			this.deviceAddress=deviceAddress;
		}
	}



	/**
	 * 发送指令BLE通信
	 */
	public void sendCommandData(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandler) {
		//每个消息都添加上发送的receiveId同样的receiveModel，用以完成的回调
		ZPBTReceiveModel receiveModel = new ZPBTReceiveModel();
		receiveModel.isActiveTimeout=sendModel.isActiveTimeout;
		receiveModel.isNoTimeout=sendModel.isNoTimeout;
		receiveModel.multiDeviceX=sendModel.multiDeviceX;
		receiveModel.completeHandler = completeHandler;
		ZPBTSendReceiveWrap sendReceiveWrap = new ZPBTSendReceiveWrap();
		sendReceiveWrap.sendModel = sendModel;
		sendReceiveWrap.receiveModel = receiveModel;
		//交给消费者线程依次发送
		producerCmd(sendReceiveWrap);
	}

	/**
	 * 发送电机指令BLE通信，不建立缓冲池
	 */
	public void sendCommandData2(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandler) {
		// Writes at once on the caller's thread via writeDataToDeviceMotor, skipping the queue and
		// its 100 ms spacing, and registers nothing, so no reply is tied to this call.
		HashMap<String, Object> map = new HashMap<>();
		map.put("bluetoothGatt", sendModel.bluetoothGatt);
		map.put("characteristic", sendModel.characteristic);
		map.put("data", sendModel.dataHex);
		ZPCoreBluetoothGoogle.getInstance().writeDataToDeviceMotor(map);
	}


	/**
	 * 发送读取电量指令BLE通信，不建立缓冲池
	 */
	public void sendCommandDataBattery(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandler) {
		//每个消息都添加上发送的receiveId同样的receiveModel，用以完成的回调

		ZPBTReceiveModel receiveModel = new ZPBTReceiveModel();
		receiveModel.isActiveTimeout=sendModel.isActiveTimeout;
		receiveModel.isNoTimeout=sendModel.isNoTimeout;
		receiveModel.multiDeviceX=sendModel.multiDeviceX;
		receiveModel.completeHandler = completeHandler;
		//超时情况下把receiveId移除
		receiveModel.timeoutHandler = new ZPBTReceiveModel.OnTimeoutHandler() {
			@Override
			public void onTimeoutHandler() {
				Set<String> strings = bridgeDict.keySet();
				Iterator<String> iterator = strings.iterator();
				while (iterator.hasNext()) {
					String next = iterator.next();
					if (next.equals(sendModel.receiveId)) {
						bridgeDict.remove(next);
						break;
					}
				}
			}
		};
		Set<String> strings = bridgeDict.keySet();
		//原来集合中有receiveId，直接移除
		if(!TextUtils.isEmpty(sendModel.receiveId)&&strings.contains(sendModel.receiveId)){
			ZPBTReceiveModel oldModel = bridgeDict.remove(sendModel.receiveId);
			if(oldModel!=null){
				oldModel.closeTimer();
			}
		}

		//加入最新的receiveModel
		if(!TextUtils.isEmpty(sendModel.receiveId)){
			bridgeDict.put(sendModel.receiveId, receiveModel);
		}
		receiveModel.start();
		// No "data" entry is put, so writeDataToDeviceBattery receives only the gatt and
		// characteristic.
		HashMap<String, Object> map = new HashMap<>();
		map.put("bluetoothGatt", sendModel.bluetoothGatt);
		map.put("characteristic", sendModel.characteristic);
		ZPCoreBluetoothGoogle.getInstance().writeDataToDeviceBattery(map);
	}


	/**
	 * OTA发送指令BLE通信，不建立缓冲池
	 */
	public void sendCommandDataOTA(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandler) {
		//每个消息都添加上发送的receiveId同样的receiveModel，用以完成的回调

		ZPBTReceiveModel receiveModel = new ZPBTReceiveModel();
		receiveModel.isActiveTimeout=sendModel.isActiveTimeout;
		receiveModel.isNoTimeout=sendModel.isNoTimeout;
		receiveModel.multiDeviceX=sendModel.multiDeviceX;
		receiveModel.completeHandler = completeHandler;
		//超时情况下把receiveId移除
		receiveModel.timeoutHandler = new ZPBTReceiveModel.OnTimeoutHandler() {
			@Override
			public void onTimeoutHandler() {
				Set<String> strings = bridgeDict.keySet();
				Iterator<String> iterator = strings.iterator();
				while (iterator.hasNext()) {
					String next = iterator.next();
					if (next.equals(sendModel.receiveId)) {
						bridgeDict.remove(next);
						break;
					}
				}
			}
		};
		Set<String> strings = bridgeDict.keySet();
		//原来集合中有receiveId，直接移除
		if(!TextUtils.isEmpty(sendModel.receiveId)&&strings.contains(sendModel.receiveId)){
			ZPBTReceiveModel oldModel = bridgeDict.remove(sendModel.receiveId);
			if(oldModel!=null){
				oldModel.closeTimer();
			}
		}

		//加入最新的receiveModel
		if(!TextUtils.isEmpty(sendModel.receiveId)){
			bridgeDict.put(sendModel.receiveId, receiveModel);
		}
		receiveModel.start();
		HashMap<String, Object> map = new HashMap<>();
		map.put("bluetoothGatt", sendModel.bluetoothGatt);
		map.put("characteristic", sendModel.characteristic);
		map.put("data", sendModel.dataHex);
		ZPCoreBluetoothGoogle.getInstance().writeDataToDevice(map);
	}

	/**
	 * OTA发送指令BLE通信，不建立receiveModel，不建立缓冲池
	 */
	public void sendCommandDataOTA2(ZPBTSendModel sendModel) {
		// Nothing is registered and no timer runs, so this write is fire-and-forget.
		HashMap<String, Object> map = new HashMap<>();
		map.put("bluetoothGatt", sendModel.bluetoothGatt);
		map.put("characteristic", sendModel.characteristic);
		map.put("data", sendModel.dataHex);
		ZPCoreBluetoothGoogle.getInstance().writeDataToDevice(map);
	}


	/**
	 * 发送指令BLE通信-不建立缓冲池，同步设备
	 */
	public void sendCommandDataSyncDevice(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandler) {
		//每个消息都添加上发送的receiveId同样的receiveModel，用以完成的回调
		ZPBTReceiveModel receiveModel = new ZPBTReceiveModel();
		receiveModel.isActiveTimeout=sendModel.isActiveTimeout;
		receiveModel.isNoTimeout=sendModel.isNoTimeout;
		receiveModel.multiDeviceX=sendModel.multiDeviceX;
		receiveModel.completeHandler = completeHandler;
		//超时情况下把receiveId移除
		receiveModel.timeoutHandler = new ZPBTReceiveModel.OnTimeoutHandler() {
			@Override
			public void onTimeoutHandler() {
				Set<String> strings = bridgeDict.keySet();
				Iterator<String> iterator = strings.iterator();
				while (iterator.hasNext()) {
					String next = iterator.next();
					// The extra emptiness check makes the timeout a no-op for unregistered
					// commands instead of comparing keys with an empty id.
					if (!TextUtils.isEmpty(sendModel.receiveId)&&next.equals(sendModel.receiveId)) {
						bridgeDict.remove(next);
						break;
					}
				}
			}
		};
		Set<String> strings = bridgeDict.keySet();
		//原来集合中有receiveId，直接移除
		if(!TextUtils.isEmpty(sendModel.receiveId)&&strings.contains(sendModel.receiveId)){
			ZPBTReceiveModel oldModel = bridgeDict.remove(sendModel.receiveId);
			if(oldModel!=null){
				oldModel.closeTimer();
			}
		}

		//加入最新的receiveModel
		if(!TextUtils.isEmpty(sendModel.receiveId)){
			bridgeDict.put(sendModel.receiveId, receiveModel);
		}
		receiveModel.start();
		HashMap<String, Object> map = new HashMap<>();
		map.put("bluetoothGatt", sendModel.bluetoothGatt);
		map.put("characteristic", sendModel.characteristic);
		map.put("data", sendModel.dataHex);
		ZPCoreBluetoothGoogle.getInstance().writeDataToDeviceSyncDevice(map);
	}

	/**
	 * 基类空实现-云台
	 */
	public void sendCommandDataAppendHeaderPan(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandler) {}

	/**
	 * 基类空实现-肢体
	 */
	public void sendCommandDataAppendHeaderPeripheral(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandler) {}

	/**
	 * Does nothing in this class: no write and no callback.
	 */
	public void sendCommandDataAppendHeader(ZPBTSendModel sendModel, ZPBTReceiveModel.OnCompleteHandler completeHandler) {
	}

	public void handleReceiveBattery(String prefixData, String prefixType) {
		// The lookup uses the fixed key "fd02" regardless of prefixData, so any battery frame
		// completes whatever model holds that key.
		ZPBTReceiveModel receiveModel = bridgeDict.get("fd02");
		if(receiveModel!=null){
			//关闭定时器
			receiveModel.closeTimer();
			receiveModel.dataHex=prefixData;
			receiveModel.prefixType=prefixType;
			if(receiveModel.completeHandler!=null){
				receiveModel.completeHandler.onCompleteHandler(receiveModel);
			}
			if(!receiveModel.isNoTimeout){
				bridgeDict.remove("fd02");
			}
		}
	}

	public void onReceiveBTDataOTA(Map<String, Object> dataMap) {
	}


	/**
	 * An inner class, so it reads the outer isStartThread and calls the outer toSendCommand.
	 */
	public class ConsumerCmd extends Thread {

		private final List<ZPBTSendReceiveWrap> list;

		public ConsumerCmd(List<ZPBTSendReceiveWrap> list) {
			this.list = list;

		}

		/**
		 * Holding the lock while adding and notifying ensures a consumer that just found the list
		 * empty cannot miss this wakeup.
		 */
		public void addData(ZPBTSendReceiveWrap wrap){
			synchronized (list) {
				list.add(wrap);
				list.notify();
			}
		}

		@Override
		public void run() {
			// The lock is held through the write and the 100 ms sleep, so addData callers block
			// during that time.
			while (isStartThread) {
				synchronized (list) {
					//如果还没数据，让此线程处于等待
					while (isStartThread && list.isEmpty()) {
						// An interrupt only logs and rewaits; the loop ends solely when
						// isStartThread is false.
						try {
							list.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Reached when close woke the thread with nothing queued.
					if (list.isEmpty()) break;
					// Commands go out first-in first-out, and the item is removed only after
					// toSendCommand returns.
					ZPBTSendReceiveWrap sendReceiveWrap = list.get(0);
					toSendCommand(sendReceiveWrap);
					list.remove(0);
					// The sleep keeps at least 100 ms between consecutive queued writes.
					try {
						//蓝牙发送后间隔100ms
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//通知生产事件线程unwait，继续运行
					list.notify();
				}
			}

		}
	}

}
