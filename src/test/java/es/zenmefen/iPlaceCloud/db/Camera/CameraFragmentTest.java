/*
 * Drives the camera list on the main screen and the two stream players it opens, under
 * Robolectric, logged in to CASA through the IplaceTestBase helpers. openCameras logs in and
 * builds MainActivityCloud on the saved videovigilance entry. It fills the shared main and list
 * fields that every row helper and open read, so it must run before them; reopenCameras rebuilds
 * only the screen. Saved previews are seen through the SavedCameraPreview log tag and player
 * failures through the StreamingHLSActivity tag, both read from ShadowLog. open taps a row, checks
 * the started intent and its animation, then builds the named player from that intent; after
 * useTheCloudRelay the tests expect the HLS player.
 */
package es.zenmefen.iPlaceCloud.db.Camera;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs on a 411dp by 800dp screen; findViewHolderForAdapterPosition gives null for rows
 * not laid out, and the helpers dereference its result directly.
 */
@Config(qualifiers = "w411dp-h800dp")
public class CameraFragmentTest extends IplaceTestBase {

    /**
     * Set only by reopenCameras, so it stays null until openCameras or reopenCameras has run.
     */
    private MainActivityCloud main;
    private RecyclerView list;

    /** Logged in to Casa (cameras Entrada, MJPEG, and Jardín, JPEG), the main screen reopens on the cameras entry. */
    private void openCameras() {
        // as on a device where the user granted the storage permission LoginActivityCloud asks for
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built before logging in, because logInToIplace is handed this login screen.
        LoginActivityCloud login = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        logInToCloud();
        logInToIplace(login, CASA);
        // Saved before the main screen is built, so the screen built next opens on the cameras
        // entry.
        MySharedPreferences.saveIdLastFragmentSelected(R.id.nav_videovigilance);
        reopenCameras();
    }

    private void reopenCameras() {
        // setup takes the activity through create, start and resume before the list is looked up.
        main = Robolectric.buildActivity(MainActivityCloud.class).setup().get();
        list = main.findViewById(R.id.list_videocameras);
        // Run before any row is read, since the tests call findViewHolderForAdapterPosition right
        // after this.
        idle();
    }

    /**
     * For camera 1 this is cameraPreviews/ followed by CASA, an underscore and 1.jpg, under
     * external storage.
     */
    private static File preview(int cameraId) {
        return new File(Environment.getExternalStorageDirectory(), "cameraPreviews/" + CASA + "_" + cameraId + ".jpg");
    }

    /** Camera logs each preview it has written out whole. */
    private static boolean saved(int cameraId) {
        // The whole message must match, so a line for id 12 never counts as id 1.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SavedCameraPreview"))
            if (item.msg.equals("OK - id: " + cameraId)) return true;
        return false;
    }

    /** The errors the HLS player has reported to its screen. */
    private static long playerErrors() {
        // Counts lines by prefix, whatever text follows the listener name.
        return ShadowLog.getLogsForTag("StreamingHLSActivity").stream().filter(item -> item.msg.startsWith("Listener-onPlayerError")).count();
    }

    private static TextView name(RecyclerView list, int i) {
        // Position i must be laid out, or the dereference throws NullPointerException.
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name);
    }

    private static Bitmap icon(RecyclerView list, int i) {
        ImageView icon = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.icon);
        // The icon's drawable must be a BitmapDrawable, or the cast throws ClassCastException.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    /**
     * From now on the iPlace is reached through the cloud relay, stored as the login stores its
     * cloud address. The previews are kept by then, so no one asks that address for them.
     */
    private static void useTheCloudRelay() {
        // Waits for both previews first, so the list has finished with the local address before it
        // is replaced.
        await(() -> saved(1) && saved(2));
        MySharedPreferences.saveLoggedFastestServerURL("https://" + CASA + Constants.SUFFIX_CLOUD);
    }

    /** Taps a camera of the list and starts the screen it opens, as Android would. */
    private <T extends android.app.Activity> ActivityController<T> open(int i, Class<T> screen) {
        // Each call of this helper expects its tap to start exactly one screen.
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next start.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The list slides the player in with right_in.
        assertEquals(R.anim.right_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        // Built from the very intent that was started, so the player reads the extras the list put
        // there.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** What the stand-in iPlace answers to the address, as the WebView would fetch it. */
    private static String contentType(String url) throws Exception {
        // A real connection is opened, so the server the URL names must be answering during the
        // test.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails the test before the content type is read.
            assertEquals(200, connection.getResponseCode());
            return connection.getContentType();
        } finally {
            // Disconnected in finally, so a failed assertion leaves no connection open.
            connection.disconnect();
        }
    }

    /** The WebView tells its client the page it loaded is shown. */
    private static void pageFinished(WebView web) {
        // Robolectric's WebView loads nothing itself, so onPageFinished is called by hand with the
        // last URL it was asked to load.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    private static String jwtIn(String url) {
        // Takes the t value after ? or & up to the next &; for ...?id=1&t=abc&x=2 it returns abc.
        Matcher m = Pattern.compile("[?&]t=([^&]+)").matcher(url);
        // The URL is the failure message, so a missing token shows what was loaded.
        assertTrue(url, m.find());
        return m.group(1);
    }

    @Test
    public void camerasAreListedWithAPreviewFetchedFromTheServerAndKept() {
        openCameras();
        // CASA lists exactly these two cameras, in this order.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Entrada", name(list, 0).getText().toString());
        assertEquals("Jardín", name(list, 1).getText().toString());
        // the 48 px camera icon while the 80 px previews come from StreamSvr
        assertEquals(48, icon(list, 0).getWidth());
        await(() -> saved(1) && saved(2));
        assertTrue(preview(1).length() > 0 && preview(2).length() > 0);

        // A new screen finds the kept files, so both rows now show the 80 px previews.
        reopenCameras();
        assertEquals(80, icon(list, 0).getWidth());
        assertEquals(80, icon(list, 1).getWidth());
    }

    @Test
    public void fetchingThePreviewsLeavesNoThreadsBehind() {
        openCameras();
        await(() -> saved(1) && saved(2));
        // Passes only once no live thread's name starts with Picasso-, so the image loads leave no
        // worker threads running.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("Picasso-")));
    }

    @Test
    public void aCameraOnALocalConnectionPlaysItsStreamAndTheStripSwitchesCamera() throws Exception {
        openCameras();
        // Row 0 is the MJPEG camera; with the local address it opens StreamingActivity.
        ActivityController<StreamingActivity> controller = open(0, StreamingActivity.class);
        StreamingActivity player = controller.get();
        WebView web = player.findViewById(R.id.webPage);
        TextView title = player.findViewById(R.id.center_title);
        assertEquals("Entrada", title.getText().toString());
        // The player shows the packaged loading page before any stream.
        assertEquals("file:///android_asset/loading.html", shadowOf(web).getLastLoadedUrl());
        // Throws if loading.html is not among the app's assets.
        player.getAssets().open("loading.html").close();

        // once the loading page is shown, the MJPEG camera's stream address is loaded as it is
        pageFinished(web);
        String stream = shadowOf(web).getLastLoadedUrl();
        // Camera 1 is asked of the iPlace's own address, with the iPlace JWT as t.
        assertTrue(stream, stream.startsWith(standIn.iplaceUrl(CASA) + "/StreamSvr?id=1&t="));
        assertEquals(MySharedPreferences.getIplaceJWT(), jwtIn(stream));
        // multipart/x-mixed-replace is the content type an MJPEG stream is served with.
        assertTrue(contentType(stream).startsWith("multipart/x-mixed-replace"));

        // the strip switches to the JPEG camera, shown through the page that reloads its picture
        RecyclerView strip = player.findViewById(R.id.recycler_view);
        // Row 1 of the strip is the JPEG camera, Jardín.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Lets the tap's work run before the title is read.
        idle();
        assertEquals("Jardín", title.getText().toString());
        assertEquals("file:///android_asset/loading.html", shadowOf(web).getLastLoadedUrl());
        pageFinished(web);
        // The JPEG camera's page is passed as data with a base URL, not loaded from an address.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The img tag must carry onload calling imageRefresh with 1000, and its source runs up to
        // the first whitespace.
        Matcher img = Pattern.compile("src=(\\S+) onload='imageRefresh\\(this, 1000\\)'").matcher(page);
        assertTrue(page, img.find());
        assertTrue(img.group(1), img.group(1).startsWith(standIn.iplaceUrl(CASA) + "/StreamSvr?id=2&t="));
        assertEquals("image/jpeg", contentType(img.group(1)));

        // The back button finishes the player.
        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
        // left_in and right_out reverse the right_in slide the list used to open the player.
        assertEquals(R.anim.left_in, shadowOf(player).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right_out, shadowOf(player).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void aCameraThroughTheCloudRelayPlaysItsPlaylistWithTheCloudToken() {
        openCameras();
        // From here the stored address is the cloud one, so the list opens the HLS player.
        useTheCloudRelay();
        // Row 1 is Jardín, whose camera id is 2 in the expected playlist path.
        ActivityController<StreamingHLSActivity> controller = open(1, StreamingHLSActivity.class);
        StreamingHLSActivity player = controller.get();
        assertEquals("Jardín", ((TextView) player.findViewById(R.id.center_title)).getText().toString());
        // Each recorded request is the path followed by the Authorization value, so the expected
        // entry is the path, then a space, then Bearer and the cloud token.
        String auth = " Bearer " + MySharedPreferences.getCloudToken();
        String playlist = "/iPlaceCloud/api/v1/mobile/iplace/" + CASA + "/camera/";
        await(() -> standIn.playlistRequests().contains(playlist + "2/playlist.m3u8" + auth));

        RecyclerView strip = player.findViewById(R.id.recycler_view);
        // Switching to row 0 asks for camera 1's playlist with the same token.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Entrada", ((TextView) player.findViewById(R.id.center_title)).getText().toString());
        await(() -> standIn.playlistRequests().contains(playlist + "1/playlist.m3u8" + auth));

        player.findViewById(R.id.back).performClick();
        assertTrue(player.isFinishing());
        assertEquals(R.anim.left_in, shadowOf(player).getPendingTransitionEnterAnimationResourceId());
        // Takes the player through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void aPlaylistTheRelayRefusesIsAskedForAgainOnlyAFewTimes() {
        openCameras();
        useTheCloudRelay();
        // a cloud token the relay no longer takes
        MySharedPreferences.saveCloudTokenAndDate("expired");
        // Opened with the overwritten token, so every playlist request is refused.
        ActivityController<StreamingHLSActivity> controller = open(1, StreamingHLSActivity.class);
        // the player's clock runs on; each attempt fails once the player's own retries are spent
        await(() -> {
            // Each pass moves the clock on by 1000 ms, and the wait ends at the fourth reported
            // error.
            idleFor(1000);
            return playerErrors() == 4;
        });
        // Request count once the attempts are spent.
        int asked = standIn.playlistRequests().size();
        int[] seconds = {0};
        // Sixty more passes of 1000 ms each, one simulated minute.
        await(() -> {
            idleFor(1000);
            return ++seconds[0] == 60;
        });
        // No request in that minute: once the attempts are spent the player stops asking.
        assertEquals(asked, standIn.playlistRequests().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void thePlayersKeepTheChosenCameraAcrossARotationAndHighlightedInTheStrip() {
        openCameras();
        // Kept so the second half of the test can return to the local address.
        String local = MySharedPreferences.getLoggedFastestServerURL();
        useTheCloudRelay();
        // With the cloud address, row 0 opens the HLS player.
        ActivityController<StreamingHLSActivity> cloud = open(0, StreamingHLSActivity.class);
        RecyclerView strip = cloud.get().findViewById(R.id.recycler_view);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // recreate destroys and rebuilds the activity with its saved state, so the chosen camera
        // must come back from that state.
        cloud.recreate();
        assertEquals("Jardín", ((TextView) cloud.get().findViewById(R.id.center_title)).getText().toString());
        cloud.pause().stop().destroy();

        MySharedPreferences.saveLoggedFastestServerURL(local);
        // Back on the local address, the same row opens StreamingActivity.
        ActivityController<StreamingActivity> player = open(0, StreamingActivity.class);
        strip = player.get().findViewById(R.id.recycler_view);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        player.recreate();
        assertEquals("Jardín", ((TextView) player.get().findViewById(R.id.center_title)).getText().toString());

        // a strip row that showed another camera shows the chosen one's border when recycled for it
        strip = player.get().findViewById(R.id.recycler_view);
        // A fresh holder bound to position 0 and then rebound to 1 does what RecyclerView does
        // when it recycles a row.
        RecyclerView.ViewHolder row = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(row, 0);
        // borderWidth is read by reflection from the icon view; 0 means no border for the camera
        // not chosen.
        assertEquals(0f, (float) ReflectionHelpers.getField(row.itemView.findViewById(R.id.icon), "borderWidth"), 0f);
        strip.getAdapter().bindViewHolder(row, 1);
        // After rebinding to the chosen camera, the border must be wider than zero.
        assertTrue((float) ReflectionHelpers.getField(row.itemView.findViewById(R.id.icon), "borderWidth") > 0);
    }

    @Test
    public void anIplaceWithoutCamerasSaysSo() {
        LoginActivityCloud login = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        logInToCloud();
        // OFICINA has no cameras.
        logInToIplace(login, OFICINA);
        MySharedPreferences.saveIdLastFragmentSelected(R.id.nav_videovigilance);
        reopenCameras();
        // The list is hidden, not only left empty.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_cameras_list).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_image_view).getVisibility());
    }
}
