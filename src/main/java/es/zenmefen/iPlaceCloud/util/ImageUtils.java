/*
 * Fetches an image through Glide from the logged fastest server URL plus a partial path, decoded
 * at 128x128, and stores it as a PNG in the app's external files directory under a name derived
 * from that path; loadImageFromExternalStorage reads such files back as bitmaps by name.
 */
package es.zenmefen.iPlaceCloud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import es.zenmefen.iPlaceCloud.api.MySharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    public static void downloadImage(final String partialURL, final Context mContext) {


        Glide.with(mContext).load(Util.getUrlWithHeaders(MySharedPreferences.getLoggedFastestServerURL() + partialURL)).asBitmap().into(new SimpleTarget<Bitmap>(128, 128) {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                // Saving happens only in the ready callback, so nothing is written if the load
                // fails.
                ImageUtils.saveImageExternal(resource, mContext, partialURL);
            }
        });

    }

    public static void saveImageExternal(Bitmap bm, Context mContext, String partialURL) {


        File paths = mContext.getExternalFilesDir(null);
        String nameResourceImage = Util.getNameResourceIcon(partialURL);

        // Nothing is written when there is no external files directory or no name can be derived.
        if (paths != null && nameResourceImage != null) {
            paths.mkdirs();
            File image = new File(paths, nameResourceImage);

            try (FileOutputStream outS = new FileOutputStream(image, false)) {
                // With a null bitmap the file is still created or truncated to empty.
                if (bm != null) {
                    // PNG is lossless, so the quality value 90 is ignored.
                    bm.compress(Bitmap.CompressFormat.PNG, 90, outS);

                    outS.flush();
                }

                Log.i(TAG, paths.getAbsolutePath());
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }


    }

    public static Bitmap loadImageFromExternalStorage(final Context mContext, String nameResourceImage) {
        try {

            // If the directory is null the path starts with "null/", opening fails and null is
            // returned.
            String fullPath = mContext.getExternalFilesDir(null) + "/" + nameResourceImage;

            File f = new File(fullPath);
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in);
            }


        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return null;
    }


}
