// Temporary placeholder, not part of the app: MainActivity opens this screen, whose real class
// (src/main/java/com/garnoren/sellevio/Activity/DeviceUpdateListActivityV2.java) is still excluded from the build until
// issue 9 brings it in. Delete this file when that exclude line goes (javac then reports a
// duplicate class until it is deleted).
// It lies outside its package folder so that the real file's exclude line does not drop it too.
package com.garnoren.sellevio.Activity;

import android.app.Activity;

public class DeviceUpdateListActivityV2 extends Activity {
}
