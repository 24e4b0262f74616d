/*
 * Checks that each Logger level writes to logcat under the EltefenApp tag at the matching
 * priority. User actions go out at debug level with a "User Action -> " prefix, and logException
 * writes nothing under that tag.
 */
package app.util;

import static org.junit.Assert.*;

import android.util.Log;

import com.eltefen.android.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Test
    public void eachLevelGoesToLogcatUnderTheAppTagBesideCrashlytics() {
        TestApp.start();
        Logger.logDebug("debug");
        Logger.logInfo("info");
        Logger.logWarning("warning");
        Logger.logUserAction("tapped");
        Logger.logException(new IllegalStateException("recorded"));

        // Type and message are joined into one string, so level, text and call order are all
        // checked together.
        List<String> logged = ShadowLog.getLogsForTag("EltefenApp").stream()
                .map(item -> item.type + ":" + item.msg).collect(Collectors.toList());
        assertEquals(List.of(Log.DEBUG + ":debug", Log.INFO + ":info", Log.WARN + ":warning",
                Log.DEBUG + ":User Action -> tapped"), logged);
    }
}
