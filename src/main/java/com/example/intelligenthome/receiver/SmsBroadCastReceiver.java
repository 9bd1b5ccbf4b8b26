/*
 * Merges device and scene updates carried in broadcast extras into the application-wide lists,
 * then notifies their stores. A "dinfo" extra takes priority. The incoming DeviceInfo replaces any
 * entry with the same UId, takes its display order from the menu entry with the same device id,
 * and gets derived readings before it is appended. Without "dinfo", a senceId plus senceName pair
 * adds a scene only if that id is not yet known.
 */
package com.example.intelligenthome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.intelligenthome.BaseApplication;
import com.fbee.zllctl.DeviceInfo;
import com.fbee.zllctl.SenceInfo;

import app.common.ClusterIds;
import app.common.DeviceUtils;
import logging.Logger;

public class SmsBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("dinfo")) {
                DeviceInfo deviceInfo = (DeviceInfo) bundle.get("dinfo");
                // Devices for which no image resource is found leave the lists untouched, though
                // they are still logged below.
                if (DeviceUtils.getDeviceImageRes(deviceInfo) > 0) {
                    DeviceInfo oldInfo = BaseApplication.getInstance().getDeviceInfo(deviceInfo.getUId());
                    if (oldInfo != null) {
                        // Removing the old object and appending the new one moves an updated
                        // device to the end of deviceList.
                        BaseApplication.getInstance().deviceList.remove(oldInfo);
                    }
                    for (DeviceInfo info : BaseApplication.getInstance().deviceMenus) {
                        if (info.getDeviceId() == deviceInfo.getDeviceId()) {
                            deviceInfo.order = info.order;
                            break;
                        }
                    }
                    int devtype = DeviceUtils.getDeviceType(deviceInfo);
                    if (devtype == ClusterIds.TEMP_HUMIDITY) {
                        // Each cluster and attribute pair sets one field. For example, cluster
                        // 0x402 with attribute 0 and sensordata 2534 takes the low 16 bits over
                        // 100, giving wd 25.34.
                        if (deviceInfo.getClusterId() == 0x402 && deviceInfo.getAttribID() == 0) {
                            deviceInfo.wd = (deviceInfo.getSensordata() & 0xffff) / 100.0;
                        }
                        if (deviceInfo.getClusterId() == 0x402 && deviceInfo.getAttribID() == 0x11) {
                            deviceInfo.sd = deviceInfo.getSensordata();
                        }
                        if (deviceInfo.getClusterId() == 0x405 && deviceInfo.getAttribID() == 0) {
                            // This case uses the high 16 bits instead: sensordata 0x17700000
                            // yields 0x1770 = 6000, so sd becomes 60.0.
                            int humidity = (deviceInfo.getSensordata() >> 16) & 0xffff;
                            deviceInfo.sd = humidity / 100.0;
                        }
                    }

                    BaseApplication.getInstance().deviceList.add(deviceInfo);
                    BaseApplication.getInstance().deviceStore.notifyDeviceUpdated(deviceInfo);
                    // Only a device with no earlier entry counts as added; a replacement gets just
                    // the update notification.
                    if (oldInfo == null)
                        BaseApplication.getInstance().deviceStore.notifyDeviceAddedOrRemoved(deviceInfo);
                }
                Logger.log("", "dev deviceId=" + deviceInfo.getDeviceId() + " name=" + deviceInfo.getDeviceName() + " uid=" + deviceInfo.getUId());

            } else if (bundle.containsKey("senceId") && bundle.containsKey("senceName")) {
                short senceId = bundle.getShort("senceId");
                String senceName = bundle.getString("senceName");
                SenceInfo senceInfo = new SenceInfo();
                senceInfo.setSenceId(senceId);
                senceInfo.setSenceName(senceName);
                // An already known scene id is ignored, so a new name for an existing scene is not
                // applied.
                if (BaseApplication.getInstance().getSceneInfo(senceId) == null) {
                    BaseApplication.getInstance().sceneList.add(senceInfo);
                    BaseApplication.getInstance().sceneStore.notifySceneUpdated(senceInfo);
                }
            }
        }
    }
}
