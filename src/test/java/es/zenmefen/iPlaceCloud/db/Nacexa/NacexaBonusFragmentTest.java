/*
 * Robolectric tests for the bonus screen and its cloud request. One logs in to CASA, waits until
 * the bonuses are in the database, opens the screen from the drawer and checks how each bonus and
 * its items are drawn; the other calls ApiCloudService.getNacexaBonus directly with the cloud
 * session expired and checks that the fail callback is the one reached.
 */
package es.zenmefen.iPlaceCloud.db.Nacexa;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.ApiCloudService;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@Config(qualifiers = "w411dp-h800dp")
public class NacexaBonusFragmentTest extends IplaceTestBase {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void eachBonusShowsTheUseOfItsItemsAsAPercentageABarAndMinutes() {
        MainActivityCloud activity = openMainScreen(CASA);
        // The bonuses arrive on their own after the login, and the screen reads them once, when it opens
        await(() -> Boolean.TRUE.equals(AppDatabase.getInstance(activity).nacexaBonusDao().checkIfHasRows(CASA)));
        // Opening only after the rows exist matters, since the screen reads the database just
        // once.
        openFromDrawer(activity, R.id.nav_nacexa_bonus);

        RecyclerView bonuses = activity.findViewById(R.id.recycler_view);
        // One bonus is expected, and it is named "Bono hogar".
        assertEquals(1, bonuses.getAdapter().getItemCount());
        View bonus = bonuses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Bono hogar", text(bonus, R.id.text_name));

        // The "DATOS" item is left out
        RecyclerView items = bonus.findViewById(R.id.recycler_view_nacexa_bonus_item);
        assertEquals(2, items.getAdapter().getItemCount());
        // 250 of 1000 gives 25% and 3 of 5 gives 60%; each percentage is also the progress bar's
        // value below.
        String[][] expected = {{"ENERGIA", "25%", "250MIN de 1000MIN"}, {"POTENCIA", "60%", "3MIN de 5MIN"}};
        int[] bars = {25, 60};
        for (int i = 0; i < expected.length; i++) {
            View item = items.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i][0], text(item, R.id.text_name));
            assertEquals(expected[i][1], text(item, R.id.text_percetage));
            assertEquals(expected[i][2], text(item, R.id.text_data_consumed));
            assertEquals(bars[i], ((ProgressBar) item.findViewById(R.id.progress_bar_data_consumed)).getProgress());
        }
    }

    @Test
    public void aRefusedBonusRequestIsReportedAsAFailure() {
        logInToCloud();
        // The cloud session ran out, so the bonus request is answered 401
        standIn.expireSessions();

        // Starts as null, so the await below waits until one of the two callbacks has run.
        AtomicReference<Boolean> succeeded = new AtomicReference<>();
        ApiCloudService.getInstance().getNacexaBonus(CASA, new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                succeeded.set(true);
            }

            @Override
            public void fail(Throwable t) {
                succeeded.set(false);
            }
        });

        await(() -> succeeded.get() != null);
        // The 401 reply goes to fail, not to successful.
        assertFalse(succeeded.get());
    }
}
