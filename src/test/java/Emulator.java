/*
 * Builds a MIDP environment inside the JVM for the tests: an anonymous EmulatorContext hands
 * MicroEmulator a display component that opens no window, plus J2SE display, input and font
 * objects, and Common takes that context, a record store manager and the default device. Each call
 * creates all of these anew, including a fresh in-memory store, which the highscore tests count on
 * being empty.
 */
import java.io.InputStream;
import java.util.ArrayList;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Sets up MicroEmulator's default device without a window, with record stores in memory, and
 * makes a new PacmanMIDlet the current MIDlet.
 */
public class Emulator {
    static PacmanMIDlet start() {
        EmulatorContext context = new EmulatorContext() {
            DisplayComponent component = new NoUiDisplayComponent();
            DeviceDisplay display = new J2SEDeviceDisplay(this);
            InputMethod input = new J2SEInputMethod();
            FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return component;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return display;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            // Emulator sits in the default package, so relative resource names resolve from the
            // classpath root.
            public InputStream getResourceAsStream(String name) {
                return Emulator.class.getResourceAsStream(name);
            }

            // Platform requests such as opening a URL are refused.
            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common common = new Common(context);
        common.setRecordStoreManager(new MemoryRecordStoreManager());
        common.initParams(new ArrayList(), new DeviceEntry("Default", null, DeviceImpl.DEFAULT_LOCATION, true, false),
            J2SEDevice.class);
        PacmanMIDlet midlet = new PacmanMIDlet();
        // Once it is registered as current, the tests can pass the MIDlet to Display.getDisplay.
        MIDletBridge.setCurrentMIDlet(midlet);
        return midlet;
    }
}
