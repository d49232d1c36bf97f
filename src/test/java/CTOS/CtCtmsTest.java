package CTOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.DeadObjectException;
import android.os.RemoteException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class CtCtmsTest {
    /**
     * JUnit gives each test a new directory and deletes it afterwards, so the PRM file moves never
     * touch real paths.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private CtmsServiceStandIn device;
    private CtCtms ctms;

    @Before
    public void setUp() {
        device = CtmsServiceStandIn.register();
        ctms = new CtCtms();
    }

    /**
     * Keeps the sub-second part of millis, which the time tests use to show that only whole
     * seconds survive.
     */
    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    @Test
    public void wholeConfig() {
        String config = "{\"retry\":3,\"server\":\"ctms\"}";
        assertEquals(0, ctms.setAllConfig(config));
        assertEquals(config, ctms.getAllConfig());
        assertEquals(config.length(), ctms.getFileSize());
        //a char that takes two bytes, and the whole file is still kept
        String shop = "{\"shop\":\"Caf\u00e9\"}";
        assertEquals(0, ctms.setAllConfig(shop));
        assertEquals(shop, ctms.getAllConfig());
    }

    @Test
    public void singleSetting() {
        assertEquals(0, ctms.setConfig(CtCtms.CONFIG_TERMINAL_SN, "SN001"));
        assertEquals(0, ctms.setConfig(CtCtms.CONFIG_ENTERPRISE, "ACME"));
        assertEquals("SN001", ctms.getConfig(CtCtms.CONFIG_TERMINAL_SN));
        assertEquals("ACME", ctms.getConfig(CtCtms.CONFIG_ENTERPRISE));
    }

    @Test
    public void triggerTime() {
        assertEquals(0, ctms.setTrigger(at(1700000000123L)));
        // 1700000000123 ms goes to the service as the seconds 1700000000 and comes back as
        // 1700000000000, so the 123 ms are lost.
        assertEquals(1700000000000L, ctms.getTrigger().getTimeInMillis());
    }

    @Test
    public void activeTime() {
        assertEquals(0, ctms.setActiveTime(at(1800000000456L)));
        assertEquals(1800000000000L, ctms.getActiveTime().getTimeInMillis());
    }

    @Test
    public void optionStatus() {
        ctms.setTriggerEnable(CtCtms.OPTION_ENABLE);
        ctms.setActiveMode(CtCtms.OPTION_MANUAL_CONTROL);
        assertEquals(CtCtms.OPTION_ENABLE, ctms.getOptionStatus(CtCtms.OPTION_TRIGGER_STATUS));
        assertEquals(CtCtms.OPTION_MANUAL_CONTROL, ctms.getOptionStatus(CtCtms.OPTION_UPDATETIME_STATUS));
    }

    @Test
    public void switchesSetThenGet() {
        //a value for each switch, so that one read for another shows
        assertEquals(0, ctms.setTriggerEnable((byte) 1));
        assertEquals(0, ctms.setCTMSEnable((byte) 2));
        assertEquals(0, ctms.setDebugEnable((byte) 3));
        assertEquals(0, ctms.setBootConnectEnable((byte) 4));
        assertEquals(1, ctms.getTriggerStatus());
        assertEquals(2, ctms.getCTMSStatus());
        assertEquals(3, ctms.getDebugStatus());
        assertEquals(4, ctms.getBootConnectStatus());
    }

    @Test
    public void sentFlagsReachTheDevice() {
        assertEquals(0, ctms.setActiveMode((byte) 2));
        assertEquals(0, ctms.setInstallLock(CtCtms.OPTION_LOCK));
        assertEquals(0, ctms.setPollingEnable((byte) 3));
        assertEquals(0, ctms.setCM_Mode((byte) 4));
        assertEquals(0, ctms.UpdateImmediately());
        assertEquals(0, ctms.UpdateActive());
        assertEquals(0, ctms.ResetFolder());
        // UpdateImmediately, UpdateActive and ResetFolder take no argument, yet each must send the
        // byte 1 to its field.
        assertEquals(2, device.activeSwitch);
        assertEquals(CtCtms.OPTION_LOCK, device.installLock);
        assertEquals(3, device.pollingEnable);
        assertEquals(4, device.cmMode);
        assertEquals(1, device.triggerImmediately);
        assertEquals(1, device.activeImmediately);
        assertEquals(1, device.clear);
    }

    @Test
    public void updateInfoAndList() {
        // These are set after ctms was built, so the asserts pass only if each get asks the
        // service at call time.
        device.updateInfo = "downloading 2/5";
        device.updateList = "app.apk 1.2";
        assertEquals("downloading 2/5", ctms.getUpdateInfo());
        assertEquals("app.apk 1.2", ctms.getUpdateList());
    }

    @Test
    public void connectAndLeaveTime() {
        device.connectTime = "1700000000";
        device.leaveTime = "1700000600";
        assertEquals(1700000000000L, ctms.getConnectTime().getTimeInMillis());
        assertEquals(1700000600000L, ctms.getLeaveTime().getTimeInMillis());
    }

    @Test
    public void bootInstallStatus() {
        device.bootInstallStatus = CtCtms.UPLOAD_STATE_COMPLETE;
        assertEquals(CtCtms.UPLOAD_STATE_COMPLETE, ctms.getBootInstatllStatus());
    }

    @Test
    public void prmFileUpdate() throws Exception {
        File get = folder.newFile("new.prm");
        File move = new File(folder.getRoot(), "ctms.prm");
        assertEquals(0, ctms.updatePRMFile(get.getPath(), move.getPath()));
        assertFalse(get.exists());
        assertTrue(move.exists());
    }

    @Test
    public void panelPassword() {
        device.panelFirstPassword = "1111";
        device.panelSecondPassword = "22";
        //a wrong old password changes nothing
        assertEquals(1, ctms.ChangeSystemPanelPassword("9999", 4, "22", 2, "333", 3, "44", 2));
        assertEquals(1, ctms.getLastErrorCode());
        assertEquals("1111", device.panelFirstPassword);
        assertEquals("22", device.panelSecondPassword);
        // The new passwords have lengths 3 and 5, unlike the old ones, which checks that each
        // length travels with its own string.
        assertEquals(0, ctms.ChangeSystemPanelPassword("1111", 4, "22", 2, "333", 3, "44444", 5));
        assertEquals("333", device.panelFirstPassword);
        assertEquals("44444", device.panelSecondPassword);
    }

    @Test
    public void lastErrorAndItsMessage() {
        //text that is not a JSON object is refused
        assertEquals(2, ctms.setAllConfig("[1, 2]"));
        assertEquals(2, ctms.getLastErrorCode());
        assertEquals("Json error!!", ctms.getErrorMessage(ctms.getLastErrorCode()));
        // A successful call records 0, so an earlier error code does not stick.
        ctms.setConfig(CtCtms.CONFIG_RETRY_COUNT, "3");
        assertEquals(0, ctms.getLastErrorCode());
        assertEquals("No error message!!", ctms.getErrorMessage(0));
        assertEquals("File open error or file not exists!!", ctms.getErrorMessage(1));
        assertEquals("Error type!!", ctms.getErrorMessage(3));
        // Codes outside 0 to 3, above or below, give empty text.
        assertEquals("", ctms.getErrorMessage(4));
        assertEquals("", ctms.getErrorMessage(-1));
    }

    @Test
    public void configErrors() {
        //no config file yet
        assertEquals("Error no file/Cant get file size!", ctms.getAllConfig());
        assertEquals(1, ctms.getLastErrorCode());
        ctms.setConfig(CtCtms.CONFIG_RETRY_COUNT, "3");
        // The setConfig before this reset the code to 0, so the 1 asserted next comes from
        // getFileSize itself, which answers size 0.
        assertEquals(0, ctms.getFileSize());
        assertEquals(1, ctms.getLastErrorCode());
        //an unknown setting type
        assertEquals("", ctms.getConfig((byte) 10));
        assertEquals(3, ctms.getLastErrorCode());
    }

    @Test
    public void timesBeforeTheyAreSet() {
        //each read records the device's status and keeps the current time
        List<Supplier<Calendar>> reads = List.of(ctms::getTrigger, ctms::getActiveTime, ctms::getConnectTime, ctms::getLeaveTime);
        for (Supplier<Calendar> read : reads) {
            // Resets the code to 0 so that each read's own 1 is what gets asserted.
            ctms.setConfig(CtCtms.CONFIG_RETRY_COUNT, "3");
            long before = System.currentTimeMillis();
            long time = read.get().getTimeInMillis();
            // The returned time falls between two clock readings taken around the call, so it is
            // the current time.
            assertTrue(time >= before && time <= System.currentTimeMillis());
            assertEquals(1, ctms.getLastErrorCode());
        }
    }

    @Test
    public void serviceCallThatThrowsIsAFailure() {
        // The throwing service replaces the one from setUp, and the CtCtms built after it uses it.
        // A DeadObjectException is a RemoteException, and the test expects -1 both as the result
        // and as the recorded code.
        CtmsServiceStandIn.register(new CtmsServiceStandIn() {
            @Override public int setAllConfig(int size, byte[] WriteIn) throws RemoteException {
                throw new DeadObjectException();
            }
        });
        CtCtms dead = new CtCtms();
        assertEquals(-1, dead.setAllConfig("{}"));
        assertEquals(-1, dead.getLastErrorCode());
    }

    @Test
    public void statusReadsOnlyRecordFailures() {
        ctms.getConfig((byte) 10);
        ctms.setDebugEnable((byte) 1);
        // setDebugEnable succeeded, so the 3 from the first getConfig is cleared.
        assertEquals(0, ctms.getLastErrorCode());
        ctms.getConfig((byte) 10);
        assertEquals(1, ctms.getDebugStatus());
        assertEquals(0, ctms.getTriggerStatus());
        // The successful status reads between left the second getConfig's 3 in place, so they
        // record no success.
        assertEquals(3, ctms.getLastErrorCode());
        //getOptionStatus records whatever it answers, an unknown option's negative code too
        int status = ctms.getOptionStatus((byte) 7);
        assertTrue(status < 0);
        assertEquals(status, ctms.getLastErrorCode());
    }

    @Test
    public void prmFileMissing() {
        File move = new File(folder.getRoot(), "ctms.prm");
        assertEquals(1, ctms.updatePRMFile(new File(folder.getRoot(), "missing.prm").getPath(), move.getPath()));
        assertEquals(1, ctms.getLastErrorCode());
        assertFalse(move.exists());
    }
}
