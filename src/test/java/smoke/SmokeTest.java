package smoke;

import android.app.Application;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test
    public void runs() {
        Context c = ApplicationProvider.getApplicationContext();
        assertEquals("com.altevia.karaoke", c.getPackageName());
        assertNotNull(new androidx.appcompat.widget.AppCompatTextView(c));
    }
}
