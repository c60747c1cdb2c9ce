package com.priteren.uzone.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.priteren.uzone.AppConfig;
import com.priteren.uzone.network.BaseActivity;
import com.priteren.uzone.utils.AppInitializer;

import java.io.File;

public class UZoneApplication extends Application {

   public static String getUserImagePath() {
      return (AppConfig.storageDir + File.separator + "MicroCredit_user_image.jpg").replace("file://", "");
   }

   public static String getHeadImagePath() {
      return (AppConfig.storageDir + File.separator + "MicroCredit_head_image.jpg").replace("file://", "");
   }

   /**
    * Index 0 is the front image path and index 1 the back.
    */
   public static String[] getIdCardImagePaths() {
      String frontPath = (AppConfig.storageDir + File.separator + "MicroCredit_id_card_front_image.jpg").replace("file://", "");
      String backPath = (AppConfig.storageDir + File.separator + "MicroCredit_id_card_back_image.jpg").replace("file://", "");
      return new String[]{frontPath, backPath};
   }

   public static Context appContext = null;


   public static Context getAppContext() {
      return appContext;
   }

   public void onCreate() {
      JPushInterface.init(this);
      initStoragePath();
      AppInitializer.init(this);
      // appContext is assigned only after JPush and AppInitializer have run, so this method has
      // not yet set it while they execute.
      appContext = this;
      super.onCreate();
   }

   // Builds the per-user storage directory, stored with a "file://" prefix
   void initStoragePath() {
      if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
         AppConfig.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
      } else {
         AppConfig.storageDir = getFilesDir().getAbsolutePath();
      }

      File baseDir = new File(AppConfig.storageDir + File.separator + "examplecorp");
      if (!baseDir.exists()) {
         baseDir.mkdir();
      }
      AppConfig.storageDir = AppConfig.storageDir + "/examplecorp/uzone/" + BaseActivity.appData.getUserId() + "/";
      AppConfig.storageDir = "file://" + AppConfig.storageDir;
   }
}
