/*
 * Draws charts for an element inside a WebView by loading bundled HTML pages from the app assets
 * and passing the data through the query string. renderChart first shows a loading image, then
 * requests the chart data, picks the page by chart type and loads it on the main thread; a failed
 * request or an exception loads the binary page with an error marker. Both render methods install
 * a client that keeps the WebView from following links.
 */
package es.zenmefen.iPlaceCloud.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import es.zenmefen.iPlaceCloud.api.Api;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.db.ChartPoint;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.Gadget.Gadget;

import java.util.List;

import retrofit2.Response;

public class ChartUtils {

    private static final String TAG = ChartUtils.class.getSimpleName();

    public static void renderEmptyChart(WebView webView){
        webView.setWebViewClient(new ChartWebClient());

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/plot_empty.html?lang=es");
    }

    /**
     * The chart type is derived from the gadget for the element's position; it is computed again
     * in the callback to choose the page.
     */
    public static void renderChart(WebView webView, Element element, Gadget gadget){
        webView.setWebViewClient(new ChartWebClient());

        WebSettings setting = webView.getSettings();
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setJavaScriptEnabled(true);

        // Escribe el html
        String html = "<img style='padding-top:60px;margin-left:-16px;padding-left:50%' src='file:///android_asset/ajax_loading.gif'>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        Api.getChartData(element.getElementId(), gadget.getChartType(element.getPosition()), gadget.getType(), new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                try {
                    // A null body loads no page, leaving the loading image in place.
                    if (response.body() != null) {
                        Gson g = new Gson();
                        List<ChartPoint> tuplaData = (List<ChartPoint>)response.body();

                        // A null chart type makes this string switch throw, and the catch below
                        // turns that into the error page.
                        switch (gadget.getChartType(element.getPosition())) {
                            case "line":
                                // Values of gadget type 9 at position 4 are scaled down by 1000
                                if(gadget.getType() == 9 && element.getPosition() == 4){
                                    for(ChartPoint p : tuplaData){
                                        p.setY(p.getY()/1000d);
                                    }
                                }

                                // The points are embedded as JSON in the query string, and the
                                // date is the element's updated value shortened by DateUtils.
                                drawChartInUI(webView, "file:///android_asset/plot_continuous.html?data=" + g.toJson(tuplaData) + "&lang=es&date="+ DateUtils.getShortDateString(element.getUpdatedValue()));
                                break;

                            case "bar":
                                drawChartInUI(webView, "file:///android_asset/plot_bar.html?data=" + g.toJson(tuplaData) +"&lang=es");
                                break;

                            case "binary":
                                drawChartInUI(webView, "file:///android_asset/plot_binary.html?data=" + g.toJson(tuplaData) + "&lang=es&date="+ DateUtils.getShortDateString(element.getUpdatedValue()));
                                break;

                            // Unknown chart types fall back to the binary page with an "empty"
                            // marker rather than an error.
                            default:
                                drawChartInUI(webView, "file:///android_asset/plot_binary.html?data=\"empty\"&lang=es");
                        }
                    }
                } catch (Exception ex) {
                    drawChartInUI(webView, "file:///android_asset/plot_binary.html?data=\"error\"&lang=es");
                    Log.e(TAG, "" + ex.getMessage());
                }
            }

            @Override
            public void fail(Throwable t) {
                drawChartInUI(webView, "file:///android_asset/plot_binary.html?data=\"error\"&lang=es");
                Log.e(TAG, "" + t.getMessage());
            }
        });
    }

    private static void drawChartInUI(WebView webView, String url) {
        // The data callback may arrive on a background thread while a WebView must be used from
        // the main thread, so the load is posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {webView.loadUrl(url);});
    }

    static class ChartWebClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }
}
