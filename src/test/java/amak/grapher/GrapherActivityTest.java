package amak.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.selmeria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrapherActivityTest {

    @Test
    public void startShowsGraphViewAndMenu() {
        GrapherActivity activity = Robolectric.setupActivity(GrapherActivity.class);
        assertNotNull(activity.findViewById(R.id.grapherview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.globalmenu_scroll).getVisibility());
    }
}
