package es.zenmefen.iPlaceCloud.controller;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginActivityCloudTest extends IplaceTestBase {

    @Test
    public void cloudLoginListsTheAccountsIplaces() {
        LoginActivityCloud activity = Robolectric.buildActivity(LoginActivityCloud.class).setup().get();
        ((EditText) activity.findViewById(R.id.inputname)).setText("usuario@ejemplo.es");
        ((EditText) activity.findViewById(R.id.input_password)).setText("nube1234");
        activity.findViewById(R.id.btn_login).performClick();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(MySharedPreferences.isCloudLogged());
        await(() -> standIn.deviceTokens().contains(IplaceApplication.FCM_TOKEN));
        assertEquals(1, standIn.deviceTokens().size());
    }
}
