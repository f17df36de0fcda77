/*
 * Plays the raw alarm sound on the alarm audio stream and pulses the vibrator whenever this
 * receiver gets a broadcast, then stops and releases the player two seconds later. Any IOException
 * while loading or preparing the sound is printed, and the vibration is skipped along with the
 * sound.
 */
package es.zenmefen.iPlaceCloud.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import es.zenmefen.iPlaceCloud.R;

import java.io.IOException;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = AlarmReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i(TAG,"AlarmReceiver");
        MediaPlayer mPlayer= new MediaPlayer();

        // The raw resource is read through a descriptor plus start offset and length, so the
        // player reads only the sound's byte range.
        AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.alarm);

        try {

            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player no longer needs the caller's descriptor once setDataSource returns, so it
            // is closed before playback.
            afd.close();
            mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mPlayer.prepare();
            mPlayer.start();

            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Entries alternate between wait and vibrate: 0 ms wait, then five 200 ms pulses, each
            // followed by an 800 ms pause.
            long[] vibrateeffect = new long[]{0, 200, 800, 200, 800, 200, 800, 200, 800, 200
                    , 800};
            if (null != vibrator) {
                // An index of -1 plays the pattern once without repeating.
                vibrator.vibrate(vibrateeffect,-1);
            }

            //Parado de vibración y sonido tras 2 segundos
            new Handler().postDelayed(() -> {
                mPlayer.stop();
                mPlayer.release();
            }, 2000);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
