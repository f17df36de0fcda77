package es.zenmefen.iPlaceCloud.util;

import android.view.View;

/**
 * Click listener the list adapters hand to their view holders.
 */
public class RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
