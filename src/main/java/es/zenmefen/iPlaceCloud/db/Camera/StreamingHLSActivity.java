/*
 * Plays one camera's live HLS stream full screen, with a horizontal strip of the logged server's
 * cameras for switching. onCreate reads the selected index, loads the camera list from the local
 * database into the strip and the title, and then builds a player. Tapping another camera reloads
 * the list and builds a fresh player for it. initPlayer is the only place a player is made: it
 * releases any previous one first and runs again on each onResume, and onStop releases the player.
 * The progress spinner stays up and the video view stays hidden until the listener sees the player
 * reach STATE_READY.
 */
package es.zenmefen.iPlaceCloud.db.Camera;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.service.AppearanceService;
import es.zenmefen.iPlaceCloud.util.ZoomableExoPlayerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamingHLSActivity extends AppCompatActivity {
    /**
     * Cameras of the logged server as read from the database; each run of setCameras replaces them
     * with a fresh query.
     */
    List<Camera> cameras;
    RecyclerView recyclerView;
    CameraAdapter cameraAdapter;
    /**
     * Index into cameras, taken from the "cameraIndex" extra with a default of 0, or from the saved
     * state after a rotation. It must be below cameras.size(), or get throws.
     */
    Integer cameraSelected;
    /**
     * Current player; set by initPlayer and released in onStop, in onDestroy and before each
     * rebuild.
     */
    private SimpleExoPlayer player;
    private ZoomableExoPlayerView simpleExoPlayerView;
    private ProgressBar progressBar;
    private final String TAG = "StreamingHLSActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppearanceService.setTheme(this);
        setContentView(R.layout.activity_player);
        setSupportActionBar(findViewById(R.id.toolbar));
        setBackButton();
        // A saved bundle wins over the intent, so a rotation keeps the camera the user switched to
        // rather than the one the activity was opened with.
        cameraSelected = savedInstanceState != null ? savedInstanceState.getInt("cameraIndex") : getIntent().getIntExtra("cameraIndex",0);
        setCameras();
        initPlayer();
        // Lets the screen follow the device sensor; each rotation recreates the activity, which is
        // why the index goes into the saved state.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    }
    /**
     * Back arrow: fades the button from 20% to full opacity over 200 ms and keeps the final alpha,
     * then goes back through onBackPressed so the same slide transition plays.
     */
    private void setBackButton(){
        findViewById(R.id.back).setOnClickListener(v -> {
            final Animation animation = new AlphaAnimation( 0.2F, 1.0F);
            animation.setDuration(200);
            animation.setFillAfter(true);
            v.startAnimation(animation);
            onBackPressed();
        });
    }
    /**
     * Reloads the cameras for the server UUID in preferences, titles the screen with the selected
     * camera's name and builds a new adapter that is told which index is current. An empty list
     * makes cameras.get throw here, before any player is built.
     */
    private void setCameras(){
        recyclerView = findViewById(R.id.recycler_view);

        cameras = AppDatabase.getInstance(this).cameraDao().selectAll(MySharedPreferences.getLoggedServerUUID());
        TextView textTitle = findViewById(R.id.center_title);
        textTitle.setText(cameras.get(cameraSelected).getName());
        cameraAdapter = new CameraAdapter(cameras, true, cameraSelected);
        recyclerView.setAdapter(cameraAdapter);
        // The click supplies both the item and its position; replaceCamera uses only the position
        // to decide whether anything changes.
        cameraAdapter.setOnItemClickListener((view, position) -> replaceCamera(cameraAdapter.getItem(position), position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }
    /**
     * Tapping the camera that is already playing does nothing. Otherwise the list and adapter are
     * rebuilt so the strip shows the new selection, and a new player replaces the old one.
     */
    private void replaceCamera(Camera camera, int position){
        // cameraSelected is an Integer, so this compares its unboxed value with position, not
        // references.
        if (cameraSelected != position){
            cameraSelected = position;
            setCameras();
            initPlayer();
        }

    }

    private void initPlayer(){
        // Release the previous player so only one stream plays at a time
        if (player != null){
            player.release();
        }
        progressBar = findViewById(R.id.progress_circular);
        // Spinner on and view hidden until the listener sees STATE_READY for this player.
        progressBar.setVisibility(View.VISIBLE);
        // Create a default TrackSelector
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        // The adaptive factory lets the selector switch between HLS variants as the bandwidth
        // changes.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(factory)).build();

        simpleExoPlayerView = findViewById(R.id.player_view);
        simpleExoPlayerView.setVisibility(View.GONE);
        simpleExoPlayerView.setPlayer(player);
        // No on-screen controls; the stream is only shown live.
        simpleExoPlayerView.setUseController(false);


        // The stream URL is indexed by the same cameraSelected that the title and the adapter
        // used, so all three show one camera.
        Uri uri = Uri.parse(cameras.get(cameraSelected).getUrlStreamCloud());

        // Arguments: a user agent built from the app, no transfer listener, 8000 ms connect and
        // read timeouts, and redirects allowed between http and https.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "PiwikVideoApp"), null,8000,8000, true);
        Map<String, String> map = new HashMap<>();
        // Every request made through this factory, playlists and segments alike, carries the cloud
        // token as a bearer header. The token is read once here, so a later token change takes
        // effect only when initPlayer runs again.
        map.put("Authorization", "Bearer "+ MySharedPreferences.getCloudToken());
        dataSourceFactory.setDefaultRequestProperties(map);
        // Wraps the HTTP factory so non-HTTP URIs can also be opened; HTTP URIs still go through
        // the factory that adds the header.
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this, null , dataSourceFactory);
        dataSourceFactory.createDataSource();
        HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(defaultDataSourceFactory);
        // Lets the player prepare from the formats declared in the playlist without first
        // downloading a segment, which shortens the time to STATE_READY.
        hlsMediaSourceFactory.setAllowChunklessPreparation(true);
        MediaSource videoSource = hlsMediaSourceFactory.createMediaSource(uri);

        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        // The listener captures videoSource, which onPlayerError reuses to restart this same
        // stream.
        player.addListener(new Player.EventListener() {
            // Restarts made after errors in a row; back to 0 once the stream is ready.
            private int restarts;

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
                Log.v(TAG,"Listener-onTimelineChanged...");

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG,"Listener-onTracksChanged...");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.v(TAG,"Listener-onLoadingChanged...isLoading:"+isLoading);

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.v(TAG,"Listener-onPlayerStateChanged..."+playbackState);
                switch (playbackState)
                {
                    case Player.STATE_IDLE:
                        Log.v(TAG,"STATE IDLE");
                        break;
                    case Player.STATE_ENDED:
                        Log.v(TAG,"STATE ENDED");
                        break;
                    case Player.STATE_BUFFERING:
                        Log.v(TAG,"STATE BUFFERING");
                        break;
                    case Player.STATE_READY:
                        restarts = 0;
                        // Stream is playable: hide the spinner and reveal the video.
                        progressBar.setVisibility(View.GONE);
                        simpleExoPlayerView.setVisibility(View.VISIBLE);
                        Log.v(TAG,"STATE READY");

                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.v(TAG,"Listener-onRepeatModeChanged...");

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Restarts the same source after an error, at most three times in a row, so a stream
                // that keeps failing (expired token, camera offline) is not asked for without end.
                Log.e(TAG,"Listener-onPlayerError..."+error.type);
                // Post-increment: errors that arrive while restarts is 0, 1 and 2 restart the
                // stream. The fourth error in a row finds 3 and leaves the player stopped in its
                // error state; if the stream never became ready, the spinner stays up.
                if (restarts++ < 3) {
                    // Stopping and then preparing again takes the player out of its error state
                    // with the same source.
                    player.stop();
                    player.prepare(videoSource);
                    player.setPlayWhenReady(true);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.v(TAG,"Listener-onPositionDiscontinuity...");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.v(TAG,"Listener-onPlaybackParametersChanged...");
            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    /**
     * Keeps the camera shown across a rotation
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before super so the value is part of the bundle that onCreate later receives.
        savedInstanceState.putInt("cameraIndex", this.cameraSelected);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a slide, after super.onBackPressed has started
        // finishing.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);


    }
    @Override
    protected void onStop() {
        // Releasing here stops the stream from downloading while the screen is hidden; onResume
        // builds a new player when the user returns.
        if (player != null){
            player.release();
        }
        super.onStop();
        Log.v(TAG,"onStop()...");

    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.v(TAG,"onStart()...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first launch builds the player twice; initPlayer
        // releases the one made in onCreate.
        initPlayer();
        Log.v(TAG,"onResume()...");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG,"onPause()...");

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG,"onDestroy()...");
        if (player != null){
            player.release();
        }

    }
}
