/*
 * Hands the widget grid a WidgetDataProvider built from this service and the adapter intent.
 */
package es.zenmefen.iPlaceCloud.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class CollectionWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetDataProvider(this, intent);
    }


}
