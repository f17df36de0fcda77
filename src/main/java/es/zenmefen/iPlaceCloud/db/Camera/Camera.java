/*
 * Holds one camera's stored fields and builds the URLs and preview image used to show it. The
 * stream and preview URLs join the logged server URL and JWT from MySharedPreferences, and each
 * call adds a fresh random UUID. reloadImagePreview fetches the preview on a background thread and
 * writes an 80x80 JPEG to external storage, named by iPlaceId and cameraId. imagePreview reads
 * that same file back. If the file is absent, imagePreview starts a reload and returns a stock
 * icon, so the saved image appears only on a later call.
 */
package es.zenmefen.iPlaceCloud.db.Camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.UUID;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class Camera implements Serializable {

    /**
     * Together with iPlaceId, this identifies the row: the object delete in CameraDao_Impl matches
     * on both, and the preview file name joins them.
     */
    private int cameraId;
    private String name;
    private String url;
    /**
     * StreamingActivity shows type 1 as a stream loaded directly into its WebView and shows any
     * other value as a still image refreshed every second.
     */
    private int type;
    /**
     * Starts as an empty string, so until it is set the preview file name is an underscore and the
     * id, e.g. _5.jpg for camera 5.
     */
    private String iPlaceId = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * With forceReload, the preview refresh starts on its own thread and this returns without
     * waiting for it. The result has the form server/StreamSvr?id=cameraId&t=jwt&uuid=random, with
     * a new UUID on every call. Unlike getScreenShotUrl, no login check is made here.
     */
    public String getStreamUrl(boolean forceReload) {
        if (forceReload) this.reloadImagePreview();

        String serverUrl = MySharedPreferences.getLoggedFastestServerURL();
        String jwtToken = MySharedPreferences.getIplaceJWT();
        UUID uuid = UUID.randomUUID();

        // The token is left out of the log
        Log.i("Camera URL", serverUrl + "/StreamSvr?id=" + this.cameraId + "&uuid=" + uuid);
        return serverUrl + "/StreamSvr?id=" + this.cameraId + "&t=" + jwtToken + "&uuid=" + uuid;
    }

    /**
     * Takes the base from the iplace.camera.url system property, or the built-in default when it
     * is unset, and appends iPlaceId/camera/cameraId/playlist.m3u8.
     */
    public String getUrlStreamCloud() {
        return System.getProperty("iplace.camera.url", "https://cloud.example/iPlaceCloud/api/v1/mobile/iplace/") + this.getIPlaceId() + "/camera/" + this.cameraId + "/playlist.m3u8";
    }

    /**
     * Método para actualizar el bitmap de la imagen circular de la cámara
     */
    public void reloadImagePreview() {
        // Picasso's get() blocks until the image is loaded, so the whole fetch runs on a separate
        // thread and the caller returns at once.
        new Thread(() -> {

            try {

                // Obtenemos del servidor el preview de la camara
                OkHttpClient client = new OkHttpClient.Builder()
                        .authenticator(new Authenticator() {
                            // OkHttp calls this when a response demands authentication, and the
                            // request is retried with the cloud token as a Bearer header.
                            @Override
                            public Request authenticate(Route route, Response response) {
                                return response.request().newBuilder()
                                        .header("Authorization", "Bearer " + MySharedPreferences.getCloudToken())
                                        .build();
                            }
                        }).build();

                // A new client and Picasso instance are built on every reload, so nothing is
                // shared between calls; the instance is shut down once its one image is fetched.
                Picasso picasso = new Picasso.Builder(IplaceApplication.getInstance())
                        .downloader(new OkHttp3Downloader(client))
                        .build();

                final Bitmap bitmap;
                try {
                    bitmap = picasso
                            .load(this.getScreenShotUrl())
                            .resize(80,80)
                            .get();
                } finally {
                    // Ends the dispatcher, stats and cleanup threads this instance started.
                    picasso.shutdown();
                }

                // A null bitmap writes nothing, so any earlier file stays in place.
                if (bitmap != null) {
                    // Y lo guardamos en el celular.
                    String stringpath = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(stringpath +"/cameraPreviews");
                    if (!folder.exists()) folder.mkdirs();
                    // Uses the same name pattern imagePreview reads, e.g. abc_7.jpg for iPlaceId
                    // abc and camera 7. FileOutputStream overwrites an existing file.
                    File file = new File(folder, this.getIPlaceId() + "_" + this.cameraId + ".jpg");
                    FileOutputStream fos = new FileOutputStream(file);
                    // Writes the JPEG at quality 90 of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                    Log.i("SavedCameraPreview", "OK - id: "+this.cameraId);
                }

            } catch (IOException e) {
                // After an IOException is logged here, the thread ends and no file is written.
                Log.e("SavedCameraPreview", e.getMessage(), e);
            }

        }).start();
    }

    /**
     * Returns null unless the user is logged in and the server URL is non-empty. Otherwise it
     * returns the stream URL with a new UUID and preview=yes appended.
     */
    public String getScreenShotUrl() {
        String serverUrl = MySharedPreferences.getLoggedFastestServerURL();
        String jwtToken = MySharedPreferences.getIplaceJWT();
        if (MySharedPreferences.isIplaceLogged() && !serverUrl.isEmpty()) {
            return serverUrl + "/StreamSvr?id=" + this.cameraId + "&t=" + jwtToken + "&uuid=" + UUID.randomUUID() + "&preview=yes";
        } else {
            return null;
        }
    }

    /**
     * Returns the saved preview cropped to a circle by Util.getCircledBitmap. If the folder or
     * file is missing, or the file fails to decode, it starts a background reload and returns the
     * uncircled videocam icon. Each such call starts another reload thread.
     */
    public Bitmap imagePreview() {
        String stringpath = Environment.getExternalStorageDirectory().toString();
        final File folder = new File(stringpath +"/cameraPreviews");
        Bitmap bitmap;
        if (folder.exists()) {
            final File file = new File(folder, this.iPlaceId + "_" + this.cameraId + ".jpg");
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) return Util.getCircledBitmap(bitmap);
            }
        }
        // Se descarga la imagen del servidor.
        this.reloadImagePreview();
        // Mientras, retornamos un icono por default...
        return BitmapFactory.decodeResource(IplaceApplication.getInstance().getResources(), R.drawable.ic_videocam_black_48dp);
    }

}
