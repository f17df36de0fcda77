/*
 * Checks that a rule run through Api.executeRule copes with an expired JWT. The helper executeRule
 * turns the callback into a boolean by waiting until one of the two callbacks fills an
 * AtomicReference. Before each test, logIn logs in to the cloud and then to CASA through a freshly
 * set-up LoginActivityCloud, so a stored JWT and an iPlace session exist before any rule runs. One
 * test expects a new token and the rule's effect. The other, with a different stored password,
 * expects the rule to fail, the session to end and the login screen to start.
 */
package es.zenmefen.iPlaceCloud.api;

import android.app.Application;

import es.zenmefen.iPlaceCloud.IplaceTestBase;
import es.zenmefen.iPlaceCloud.controller.LoginActivityCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthorizationInterceptorTest extends IplaceTestBase {

    @Before
    public void logIn() {
        logInToCloud();
        logInToIplace(Robolectric.buildActivity(LoginActivityCloud.class).setup().get(), CASA);
    }

    /** Runs the rule as a tap on a gadget does; true when it ran, false when it failed. */
    private boolean executeRule(String ruleId) {
        // Stays null until a callback runs; the await below treats null as "no answer yet", so
        // either callback, true or false, ends the wait.
        AtomicReference<Boolean> ran = new AtomicReference<>();
        Api.executeRule(ruleId, new ApiCloudService.ApiCloudCallback() {
            @Override
            public void successful(Response response) {
                ran.set(true);
            }

            @Override
            public void fail(Throwable t) {
                ran.set(false);
            }
        });
        await(() -> ran.get() != null);
        // Unboxing here is only reached once await has seen a non-null value.
        return ran.get();
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheCallMadeAgain() {
        // The token from before the expiry, kept so the renewal shows up as a different stored
        // value afterwards.
        String jwt = MySharedPreferences.getIplaceJWT();
        standIn.expireJwts();

        assertTrue(executeRule("101"));

        // Element 1.1 reading "1" shows that the repeated call reached CASA and the rule took
        // effect.
        assertEquals("1", standIn.elementValue(CASA, "1.1"));
        assertNotEquals(jwt, MySharedPreferences.getIplaceJWT());
        assertTrue(MySharedPreferences.isIplaceLogged());
    }

    @Test
    public void aRefusedRenewalLeavesTheIplace() {
        Application app = RuntimeEnvironment.getApplication();
        // The iPlace's password was changed since this phone logged in
        MySharedPreferences.saveIplacePassword("otra-clave");
        standIn.expireJwts();

        assertFalse(executeRule("101"));

        // Element 1.1 still reads "0", so the rule never ran on CASA.
        assertEquals("0", standIn.elementValue(CASA, "1.1"));
        assertFalse(MySharedPreferences.isIplaceLogged());
        // getNextStartedActivity reads the application's queue, so the login screen is found
        // whichever component started it.
        assertEquals(LoginActivityCloud.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
