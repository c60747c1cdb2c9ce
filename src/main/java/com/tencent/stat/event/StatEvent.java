/*
 * Base for statistics events. The constructor takes the timestamp, session, app key, custom user
 * id, device info, event index, app version and channel from the context, and each subclass
 * supplies its type and its own fields through encode. fillCommonFields writes the shared
 * short-keyed fields into a JSON object, then calls encode. toJsonString builds a fresh object
 * that way and serialises it. Both catch every Throwable, so a failure gives false or an empty
 * string instead of an exception.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tencent.stat.DeviceInfo;
import com.tencent.stat.DeviceInfoManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.common.StatCommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent
{
  private static volatile boolean sEnabled = false;
  protected long timestamp;
  protected int sessionId;
  protected int index;
  protected String appKey = null;
  protected Context context;
  protected DeviceInfo deviceInfo = null;

  protected String customUserId = null;
  
  protected String installChannel = null;
  
  protected String appVersion = null;
  
  protected String mid = null;

  StatEvent(Context context, int sessionId) {
    this.context = context;
    // Stored in seconds, not milliseconds; for example, 1700000000123 ms becomes 1700000000.
    this.timestamp = (System.currentTimeMillis() / 1000L);
    this.sessionId = sessionId;

    this.appKey = StatConfig.getAppKey(context);

    this.customUserId = StatConfig.getCustomUserId(context);

    this.deviceInfo = DeviceInfoManager.getInstance(context).getDeviceInfo(context);
    // Read once here, so the index reflects when the event was built, not when it is sent.
    this.index = StatCommonUtil.getEventIndex(context);

    this.appVersion = StatCommonUtil.getAppVersion(context);
    this.installChannel = StatConfig.getInstallChannel(context);
  }

  public abstract StatType getType();

  public abstract boolean encode(JSONObject json)
    throws JSONException;

  public long getTimestamp()
  {
    return this.timestamp;
  }

  public boolean fillCommonFields(JSONObject json)
  {
    boolean result = false;
    try
    {
      StatCommonUtil.jsonPut(json, "ky", this.appKey);
      json.put("et", getType().getValue());
      
      // The ui, mc and ut keys appear only when device info was available at construction.
      if (this.deviceInfo != null) {
        json.put("ui", this.deviceInfo.getImei());
        
        StatCommonUtil.jsonPut(json, "mc", this.deviceInfo.getMac());

        json.put("ut", this.deviceInfo.getUserType());
      }


      StatCommonUtil.jsonPut(json, "cui", this.customUserId);

      // SESSION_ENV events leave out av and ch.
      if (getType() != StatType.SESSION_ENV) {
        StatCommonUtil.jsonPut(json, "av", this.appVersion);
        
        StatCommonUtil.jsonPut(json, "ch", this.installChannel);
      }


      // mid is read from StatConfig when the fields are filled, not taken from this object's mid
      // field.
      StatCommonUtil.jsonPut(json, "mid", StatConfig.getMid(this.context));

      json.put("idx", this.index);

      json.put("si", this.sessionId);

      json.put("ts", this.timestamp);

      // ia is written as 1 only when device info exists, its user type is 0 and the install state
      // is 1; otherwise the key is absent.
      if ((this.deviceInfo != null) && (this.deviceInfo.getUserType() == 0) && (StatCommonUtil.getInstallState(this.context) == 1)) {
        json.put("ia", 1);
      }

      // Subclass fields come last, so encode can overwrite any common key. Its return value
      // becomes the result, and any Throwable before or during it leaves false.
      result = encode(json);
    } catch (Throwable ignored) {
    }

    return result;
  }

  public Context getContext() {
    return this.context;
  }

  public String toJsonString()
  {
    String result = "";
    try {
      JSONObject json = new JSONObject();
      // The boolean result is ignored, so any fields written before a failure are still
      // serialised.
      fillCommonFields(json);
      result = (!(json instanceof JSONObject)) ? json.toString() : JSONObjectInstrumentation.toString(json);
    } catch (Throwable ignored) {
    }
    return result;
  }
}
