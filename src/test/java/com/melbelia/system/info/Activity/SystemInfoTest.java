/*
 * Checks the system-information screens under Robolectric: the menu's navigation, CPU details with
 * GL strings and cpuinfo text, display metrics, the sensor list, root status and the secret-code
 * list with copy and share. Each test fakes its inputs before building the activity, because the
 * screens read them during setup. These inputs are qualifiers and display modes, shadow sensors,
 * build tags and a proxy GL10. Some results are posted or delayed, so tests drain or advance the
 * main looper before asserting. The CPU and security checks also depend on state kept in
 * ShareAppDate or set during the splash launch.
 */
package com.melbelia.system.info.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelia.system.info.Model.ShareAppDate;
import com.melbelia.system.info.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.internal.DisplayConfig;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void systemMenuRowsOpenTheirScreens() {
        System_infoActivity menu = Robolectric.buildActivity(System_infoActivity.class).setup().get();
        // Rows and screens are parallel arrays; each click must start the screen at the same
        // index.
        int[] rows = {R.id.cpu_info, R.id.display_info, R.id.sensor_info, R.id.security_info, R.id.code_info};
        Class<?>[] screens = {CPUinfoActivity.class, Display_infoActivity.class, Sensor_infoActivity.class,
                Security_infoActivity.class, Code_infoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // The back icon finishes the menu instead of starting a screen.
        menu.findViewById(R.id.iv_back).performClick();
        assertTrue(menu.isFinishing());
    }

    /** The GL driver strings a GPU would report, handed to the app's renderer callback. */
    private static GL10 gpu() {
        // Only glGetString answers and every other GL call returns null. Codes other than
        // renderer, vendor and version give an empty string.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("glGetString")) {
                        return null;
                    }
                    switch ((Integer) args[0]) {
                        case GL10.GL_RENDERER:
                            return "Mali-G78";
                        case GL10.GL_VENDOR:
                            return "ARM";
                        case GL10.GL_VERSION:
                            return "OpenGL ES 3.2";
                        default:
                            return "";
                    }
                });
    }

    @Test
    public void cpuInfoShowsCoresBoardGpuAndCpuinfo() throws Exception {
        // The device's /system/bin/cat, which this host lacks, is stood in for by the host's cat.
        Path cat = Paths.get("/system/bin/cat");
        // The first missing path is the topmost one this test creates. It is null when cat already
        // exists, and then nothing is created or deleted.
        Path made = Stream.of(Paths.get("/system"), cat.getParent(), cat).filter(path -> !Files.exists(path))
                .findFirst().orElse(null);
        if (made != null) {
            Files.createDirectories(cat.getParent());
            // The link targets the host cat's resolved path, so the command the activity runs
            // works on the host.
            Files.createSymbolicLink(cat, Paths.get(new File("/bin/cat").getCanonicalPath()));
        }
        try {
            CPUinfoActivity cpu = Robolectric.buildActivity(CPUinfoActivity.class).setup().get();

            // Counts directories named cpu followed only by digits, which skips entries such as
            // cpufreq. A null listing on a host without that sysfs path counts as one core.
            String[] cpuDirs = new File("/sys/devices/system/cpu/").list((dir, name) ->
                    name.length() > 3 && name.startsWith("cpu") && name.substring(3).chars().allMatch(Character::isDigit));
            String cores = String.valueOf(cpuDirs == null ? 1 : cpuDirs.length);
            assertEquals(cores, text(cpu, R.id.txt_processor_info_lable_cores_value));
            assertEquals(Build.BOARD, text(cpu, R.id.txt_processor_info_lable_board_value));
            // The screen also stores the core count in the ShareAppDate singleton.
            assertEquals(cores, ShareAppDate.getInstance().getCore());

            // No GL thread runs here, so the renderer is read from GLSurfaceView's private field
            // and called directly with the proxy GPU.
            GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(cpu.findViewById(R.id.glSurface), "mRenderer");
            renderer.onSurfaceCreated(gpu(), null);
            // The GL strings reach the views through the main looper, so it is drained first.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Mali-G78", text(cpu, R.id.Txt_Render_Value));
            assertEquals("ARM", text(cpu, R.id.txt_Vender_value));
            assertEquals("OpenGL ES 3.2", text(cpu, R.id.txt_Version_Value));
            assertEquals("Mali-G78", ShareAppDate.getInstance().getRender());

            // The cpuinfo text is empty right after setup and is filled only after one second of
            // looper time.
            assertEquals("", text(cpu, R.id.txt_processor_info_lable_processor_value));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(text(cpu, R.id.txt_processor_info_lable_processor_value).contains("processor"));
        } finally {
            // Deletes from cat upward and stops after the topmost created path, so only what this
            // test made is removed.
            for (Path path = cat; made != null; path = path.getParent()) {
                Files.delete(path);
                if (path.equals(made)) {
                    break;
                }
            }
        }
    }

    @Test
    public void displayInfoShowsResolutionRateSizeAndDensity() {
        // xxhdpi is 480 dpi, three pixels per dp, so 360dp by 640dp gives 1080 by 1920 pixels.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        // Gives the default display a single mode at 59.94 Hz under its current mode id; the
        // screen shows it truncated to "59 Hz".
        Consumer<DisplayConfig> refreshRate = config ->
                config.supportedModes = new Display.Mode[]{new Display.Mode(config.modeId, 1080, 1920, 59.94f)};
        // changeDisplay is reached by reflection and applies the mode change above.
        ReflectionHelpers.callStaticMethod(ShadowDisplayManager.class, "changeDisplay",
                ClassParameter.from(int.class, Display.DEFAULT_DISPLAY), ClassParameter.from(Consumer.class, refreshRate));
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // At 400 dpi on both axes the screen is 2.7 by 4.8 inches, a diagonal of sqrt(7.29 +
        // 23.04) ≈ 5.507, which is shown as 5.5.
        display.setXdpi(400f);
        display.setYdpi(400f);

        Display_infoActivity screen = Robolectric.buildActivity(Display_infoActivity.class).setup().get();

        assertEquals("1080*1920", text(screen, R.id.txt_Resolution));
        assertEquals("59 Hz", text(screen, R.id.txt_RefreshRate));
        // Formatted in the default locale so that the decimal separator matches the screen's.
        assertEquals(String.format("%.1f", 5.5), text(screen, R.id.txt_PhysicalSize));
        assertEquals("480 dpi", text(screen, R.id.txt_Density));
    }

    @Test
    public void sensorListShowsARowPerSensor() {
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        String[] names = {"Accelerometer", "Gyroscope", "Light"};
        int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_LIGHT};
        for (int i = 0; i < names.length; i++) {
            // Each sensor gets a name so that rows can be matched by position; the list keeps the
            // order in which the sensors were added.
            Sensor sensor = ShadowSensor.newInstance(types[i]);
            shadowOf(sensor).setName(names[i]);
            shadowOf(sensorManager).addSensor(sensor);
        }
        Sensor_infoActivity screen = Robolectric.buildActivity(Sensor_infoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = screen.findViewById(R.id.rv_sensor);
        assertEquals(names.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_s_name);
            assertEquals(names[i], name.getText().toString());
        }
    }

    /** The root flag comes from the launch, as the app sets it. */
    private Security_infoActivity securityAfterLaunch(String buildTags) {
        // The tags must be set before the splash starts, since that launch reads them; a tag of
        // test-keys marks the device as rooted.
        ShadowBuild.setTags(buildTags);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return Robolectric.buildActivity(Security_infoActivity.class).setup().get();
    }

    @Test
    public void securityShowsARootedDeviceAsNotSecure() {
        Security_infoActivity security = securityAfterLaunch("release-keys,test-keys");
        TextView root = security.findViewById(R.id.txt_root);
        // A rooted device shows the not-secure string in red with the unsecure icon.
        assertEquals(app.getString(R.string.not_secure), root.getText().toString());
        assertEquals(Color.RED, root.getCurrentTextColor());
        ImageView icon = security.findViewById(R.id.img_isrooted);
        assertEquals(R.drawable.ic_unsecure, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(Build.BRAND + " " + Build.MODEL, text(security, R.id.tvDevice));
    }

    @Test
    public void securityKeepsTheSecureStateOnAReleaseBuild() {
        Security_infoActivity security = securityAfterLaunch("release-keys");
        // Without test-keys the screen keeps its secure text and icon.
        assertEquals("Your device is not rooted", text(security, R.id.txt_root));
        ImageView icon = security.findViewById(R.id.img_isrooted);
        assertEquals(R.drawable.ic_secure, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void secretCodesCopyAndShare() {
        Code_infoActivity codes = Robolectric.buildActivity(Code_infoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = codes.findViewById(R.id.rv_code);
        // The list holds 27 codes. The first is "*#06#" with a trailing tab, which both copy and
        // share keep.
        assertEquals(27, rows.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        assertEquals("*#06#\t", ((TextView) first.itemView.findViewById(R.id.txt_Code)).getText().toString());

        // Copy puts the exact code text on the primary clip and confirms with a toast.
        first.itemView.findViewById(R.id.img_Copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("*#06#\t", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code copy...", ShadowToast.getTextOfLatestToast());

        // Share wraps a text intent in a chooser. The text has a header, the store link, the code
        // and its description, each on its own line.
        first.itemView.findViewById(R.id.img_Share).performClick();
        Intent chooser = shadowOf(codes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("System Info :\nhttps://play.google.com/store/apps/details?id=com.melbelia.system.info\n\n"
                + "*#06#\t\nDisplsys IMEI number\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
