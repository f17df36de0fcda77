/*
 * Plays one camera in a WebView above a horizontal strip of camera thumbnails used to switch
 * between them. The selected index comes from the cameraIndex extra, or from saved state when the
 * activity is recreated. It indexes the list that is reloaded from the database. Each selection
 * rebuilds the title and adapter in setCameras, then restarts the WebView on a local loading page.
 * When that page finishes, CustomWebClient replaces it once, either with the camera's stream URL
 * or with an HTML page that reloads a still image every second.
 */
package es.zenmefen.iPlaceCloud.db.Camera;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.service.AppearanceService;

import java.util.List;

public class StreamingActivity extends AppCompatActivity {

    private static final String TAG = "StreamingActivity";

    CameraAdapter cameraAdapter;
    RecyclerView recyclerView;
    /**
     * An index into cameras, not a camera id. onSaveInstanceState stores it as a Serializable
     * Integer, and onCreate reads it back with getInt.
     */
    Integer cameraSelected;
    List<Camera> cameras;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppearanceService.setTheme(this);

        setContentView(R.layout.streaming_fragment);

        // 0 when the extra is absent. After a rotation, the camera shown before it.
        this.cameraSelected = savedInstanceState != null ? savedInstanceState.getInt("cameraIndex") : getIntent().getIntExtra("cameraIndex", 0);

        // setCameras must run before setWebViewSettings, because the web client reads cameras and
        // cameraSelected when the loading page finishes.
        setCameras();

        setBackButton();

        setWebViewSettings();


        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);


    }

    private void setCameras(){
        this.recyclerView = findViewById(R.id.recycler_view);
        // Reloaded on every selection. cameraSelected must be below the list size, e.g.
        // cameraIndex 3 with only two cameras makes the get below throw IndexOutOfBoundsException.
        this.cameras= AppDatabase.getInstance(this).cameraDao().selectAll(MySharedPreferences.getLoggedServerUUID());
        TextView textViewName = findViewById(R.id.center_title);
        textViewName.setText(this.cameras.get(cameraSelected).getName());
        // A fresh adapter is built because CameraAdapter sets its bordered position only at
        // construction.
        this.cameraAdapter = new CameraAdapter(this.cameras,true,cameraSelected);
        this.recyclerView.setAdapter(this.cameraAdapter);
        cameraAdapter.setOnItemClickListener((view, position) -> replaceCamera(cameraAdapter.getItem(position),position));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));

    }

    private void setBackButton() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(view -> {
            // Fades the button from 20% to full opacity over 200 ms and keeps the final state.
            AlphaAnimation buttonClick = new AlphaAnimation(0.2F, 1.0F);
            buttonClick.setDuration(200);
            buttonClick.setFillAfter(true);
            view.startAnimation(buttonClick);
            // calls onBackPressed
            onBackPressed();
        });
    }

    private void replaceCamera(Camera item, int position) {
        // Tapping the camera already shown does nothing. Any other tap redraws the strip with the
        // new border and restarts the WebView from the loading page.
        if(this.cameraSelected !=position) {
            this.cameraSelected=position;
            setCameras();
            setWebViewSettings();
        }
    }

    /**
     * Runs again on each camera switch. Every call installs a new CustomWebClient whose flag
     * starts false, which lets the new camera load once the loading page finishes.
     */
    private void setWebViewSettings(){
        WebView webView = findViewById(R.id.webPage);

        // transparent background for webView
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        // javascript allowed
        webView.getSettings().setJavaScriptEnabled(true);

        //To make the web page fit the smartphone's screen, use:
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        //Adjust the level of zoom digging by:
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);

        //To override the default web pages' behavior of opening in the browser, use:
        webView.setWebViewClient(new CustomWebClient());

        //load animation loading
        webView.loadUrl("file:///android_asset/loading.html");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Save any transient informations within this Activity
     * */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored as a Serializable Integer, which onCreate reads back with getInt.
        savedInstanceState.putSerializable("cameraIndex", this.cameraSelected);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Custom WebView's client that loads the stream once the loading page has finished
     */

    class CustomWebClient extends WebViewClient {
        /**
         * Pages loaded by onPageFinished also fire onPageFinished, so without this flag the stream
         * would be loaded again each time it finished.
         */
        private boolean loadingLoaded = false;

        public void onPageFinished(WebView view, String url) {
            if (loadingLoaded == false) {
                // Start streaming!
                if (cameras.get(cameraSelected).getType() == 1) {
                    // MJPEG
                    view.loadUrl(cameras.get(cameraSelected).getStreamUrl(false));
                    loadingLoaded = true;
                } else {
                    // JPEG
                    String resultHtml = "<html>" +
                            "<head>" +
                            "<script>" +
                            "function imageRefresh(img, timeout) {" +
                            "setTimeout(function() {" +
                            "var d = new Date;" +
                            "var http = img.src;" +
                            "if (http.indexOf(\"&d=\") != -1) { http = http.split(\"&d=\")[0];}" +
                            "img.src = http + '&d=' + d.getTime();" +
                            "}, timeout);" +
                            "}" +
                            "</script>" +
                            "<meta name=viewport content=width=device-width>" +
                            "</head>" +
                            "<body style='text-align:center; margin:0 ;  background-color:transparent;'>" +
                            "<img style='margin:0px auto; display:block; object-fit:cover; width:100%;' src=" + cameras.get(cameraSelected).getStreamUrl(false) + " onload='imageRefresh(this, 1000)'>" +
                            "</body></html>";

                    // After each load, the script waits the given timeout, strips any earlier &d=
                    // suffix and appends the current time in ms, so each reload requests a new
                    // image, e.g. ...&d=5000 becomes ...&d=6000 a second later. With a null base
                    // URL, loadDataWithBaseURL uses about:blank as the page's origin.
                    view.loadDataWithBaseURL(null, resultHtml, "text/html", "utf-8", null);
                    loadingLoaded = true;
                }
            }
        }

        /**
         * Returning true cancels every navigation the page starts itself. loadUrl calls made from
         * this code do not pass through this method.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // block navigation to any other URL
            return true;
        }
    }


}
