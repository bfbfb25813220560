package com.garrilio.shotoncamgallery.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;

import com.garrilio.shotoncamgallery.GarriLioHelper;
import com.garrilio.shotoncamgallery.utils.ImageUtils;

import java.io.File;
import java.util.Date;

/**
 * Auto mark: while it runs, each new JPEG in the camera's folder (DCIM/Camera) gets a watermarked
 * copy, in the stored style, in the app folder where My Work lists it.
 */
public class ShotOnXService extends Service {

    FileObserver cameraObserver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (cameraObserver == null) {
            final File cameraFolder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
            cameraFolder.mkdirs();
            // A photo shows up written in place (CLOSE_WRITE) or moved in (MOVED_TO; some hosts
            // report that as CREATE). A file still empty at CREATE decodes to null and is skipped.
            cameraObserver = new FileObserver(cameraFolder.getPath(), FileObserver.CREATE | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
                @Override
                public void onEvent(int event, String path) {
                    if (path != null && path.toLowerCase().endsWith(".jpg")) {
                        AddMark(new File(cameraFolder, path));
                    }
                }
            };
            cameraObserver.startWatching();
        }
        return START_STICKY;
    }

    private void AddMark(File photo) {
        String appPath = Environment.getExternalStorageDirectory().getPath() + File.separator + GarriLioHelper.FolderName + File.separator;
        ImageUtils.addWaterMark(this, ImageUtils.getBitMap(photo.getPath()), appPath + new Date().getTime() + ".jpg");
    }

    @Override
    public void onDestroy() {
        if (cameraObserver != null) {
            cameraObserver.stopWatching();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
