/*
 * A base class whose @Before leaves each test a fresh Main in main and its ActivityController in
 * controller, to drive its lifecycle.
 */
package candy;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's part before each test: Firebase starts as on a device before the first activity,
 * then Main is launched. Static state of an earlier test in the same sandbox is cleared first.
 */
abstract class MainLaunched {
    ActivityController<Main> controller;
    Main main;

    @Before
    public void launchMain() {
        FirebaseApp.clearInstancesForTest();
        // Without this reset, getInstance would keep the client of an earlier Main, and init's
        // duplicate check would see that test's skus.
        ReflectionHelpers.setStaticField(CandyBillingClient.class, "INSTANCE", null);
        ((List<?>) ReflectionHelpers.getStaticField(CandyBillingClient.class, "LIST_OF_SKUS")).clear();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "candy.app.firebaseinitprovider");
        // setup runs create, start and resume, so Main's startup work has been posted by now.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }
}
