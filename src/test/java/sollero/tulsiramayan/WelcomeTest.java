/*
 * Launches the app's launcher activity and checks that it is welcome, with the login panel
 * visible, the welcome text hidden and the skip button labelled.
 */
package sollero.tulsiramayan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void appStartsAndEndsItsAnimationChainOnTheLoginPanel() throws Exception {
        Activity activity = LaunchApp.launchLauncher();
        assertEquals(welcome.class, activity.getClass());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.welcmtxt).getVisibility());
        assertEquals("Skip Login and start test", ((TextView) activity.findViewById(R.id.skipit)).getText().toString());
    }
}
