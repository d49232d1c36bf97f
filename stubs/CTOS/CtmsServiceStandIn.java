package CTOS;

import android.binder.aidl.ICTMSAPI;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * STAND-IN, not the terminal's service: a plain in-memory stand-in of the CTMS service that the
 * terminal registers as the system binder "android.binder.ctms", for machines with no terminal.
 * It keeps the device's state in fields and answers each ICTMSAPI call from them. The public
 * fields are what only the device writes or reads; whoever plays the device sets or reads them.
 *
 * Status: 0 = no error, 1 = file open error or file not exists, 2 = json error, 3 = error type
 */
public class CtmsServiceStandIn extends ICTMSAPI.Stub {
    private static final String SERVICE_NAME = "android.binder.ctms";

    private byte[] config;                        //the whole config file, none at first
    private final String[] settings = new String[CtCtms.CONFIG_ENTERPRISE + 1];
    private String triggerTime, activeTime;       //seconds text
    private int[] triggerDate, activeDate;
    private int triggerSwitch, ctmsEnable, debugMode, bootConnect;

    //bytes the device was sent
    public byte activeSwitch, installLock, pollingEnable, cmMode;
    public byte triggerImmediately, activeImmediately, clear;

    //state only the device writes
    public String updateInfo = "", updateList = "";
    public String connectTime, leaveTime;         //seconds text
    public int bootInstallStatus;
    public String panelFirstPassword = "", panelSecondPassword = "";

    /** Registers a new stand-in under android.binder.ctms, where CtCtms looks it up. */
    public static CtmsServiceStandIn register() {
        CtmsServiceStandIn service = new CtmsServiceStandIn();
        register(service);
        return service;
    }

    /** Registers this service, such as a stand-in whose calls fail, in place of the one before. */
    public static void register(CtmsServiceStandIn service) {
        ShadowServiceManager.addBinderService(SERVICE_NAME, ICTMSAPI.class, service);
    }

    @Override public int getFileSize(int[] filesize) {
        if (config == null) return 1;
        filesize[0] = config.length;
        return 0;
    }

    @Override public int getAllConfig(byte[] baOutBuff) {
        if (config == null) return 1;
        System.arraycopy(config, 0, baOutBuff, 0, Math.min(config.length, baOutBuff.length));
        return 0;
    }

    //the first size bytes of WriteIn are the file
    @Override public int setAllConfig(int size, byte[] WriteIn) throws RemoteException {
        byte[] file = Arrays.copyOf(WriteIn, size);
        try {
            new JSONObject(new String(file, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return 2;
        }
        config = file;
        return 0;
    }

    @Override public int getConfig(byte[] baType, int[] ConfigSize, byte[] baOutBuff) {
        if (baType[0] < 0 || baType[0] >= settings.length) return 3;
        return writeText(settings[baType[0]] == null ? "" : settings[baType[0]], ConfigSize, baOutBuff);
    }

    @Override public int setConfig(byte[] baType, String strConfigContent) {
        if (baType[0] < 0 || baType[0] >= settings.length) return 3;
        settings[baType[0]] = strConfigContent;
        return 0;
    }

    @Override public int getTrigger(byte[] ba_unix_time, int[] datearray) {
        return writeTime(triggerTime, triggerDate, ba_unix_time, datearray);
    }

    @Override public int setTrigger(String unix_time, byte[] baType, int[] datearray) {
        triggerTime = unix_time;
        triggerDate = datearray.clone();
        return 0;
    }

    @Override public int getOptionstatus(byte[] baType) {
        if (baType[0] == CtCtms.OPTION_TRIGGER_STATUS) return triggerSwitch;
        if (baType[0] == CtCtms.OPTION_UPDATETIME_STATUS) return activeSwitch;
        return -1;
    }

    @Override public int getActive(byte[] ba_unix_time, int[] datearray) {
        return writeTime(activeTime, activeDate, ba_unix_time, datearray);
    }

    @Override public int setActive(String unix_time, int[] datearray) {
        activeTime = unix_time;
        activeDate = datearray.clone();
        return 0;
    }

    @Override public int getUpdateInfo(int[] dataSize, byte[] baOutBuff) {
        return writeText(updateInfo, dataSize, baOutBuff);
    }

    @Override public int setTriggerImmediately(byte[] baType) { triggerImmediately = baType[0]; return 0; }
    @Override public int setActiveSwitch(byte[] baType) { activeSwitch = baType[0]; return 0; }
    @Override public int setTriggerSwitch(byte[] baType) { triggerSwitch = baType[0]; return 0; }
    @Override public int setInstallLock(byte[] baType) { installLock = baType[0]; return 0; }
    @Override public int setCTMSEnable(byte[] baType) { ctmsEnable = baType[0]; return 0; }
    @Override public int setDebugMode(byte[] baType) { debugMode = baType[0]; return 0; }
    @Override public int setBootConnect(byte[] baType) { bootConnect = baType[0]; return 0; }
    @Override public int setPollingEnable(byte[] baType) { pollingEnable = baType[0]; return 0; }
    @Override public int setActiveImmediately(byte[] baType) { activeImmediately = baType[0]; return 0; }
    @Override public int setCMMode(byte[] baType) { cmMode = baType[0]; return 0; }
    @Override public int setClear(byte[] baType) { clear = baType[0]; return 0; }

    @Override public int getTriggerSwitch(int[] dataswitch) { dataswitch[0] = triggerSwitch; return 0; }
    @Override public int getCTMSEnable(int[] dataswitch) { dataswitch[0] = ctmsEnable; return 0; }
    @Override public int getDebugMode(int[] dataswitch) { dataswitch[0] = debugMode; return 0; }
    @Override public int getBootConnectStatus(int[] dataswitch) { dataswitch[0] = bootConnect; return 0; }
    @Override public int getBootInstallStatus(int[] dataswitch) { dataswitch[0] = bootInstallStatus; return 0; }

    @Override public int getUpdateList(int[] dataSize, byte[] baOutBuff) {
        return writeText(updateList, dataSize, baOutBuff);
    }

    @Override public int getConnectTime(byte[] ba_unix_time) {
        return writeTime(connectTime, null, ba_unix_time, null);
    }

    @Override public int getLeaveTime(byte[] ba_unix_time) {
        return writeTime(leaveTime, null, ba_unix_time, null);
    }

    @Override public int updatePRMFile(String WriteIn, int[] iaStrlen) {
        Path get = Paths.get(WriteIn.substring(0, iaStrlen[0]));
        Path move = Paths.get(WriteIn.substring(iaStrlen[0], iaStrlen[0] + iaStrlen[1]));
        try {
            Files.move(get, move, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return 1;
        }
        return 0;
    }

    @Override public int ChangeSystemPanelPassword(String WriteIn, int[] iaStrlen) {
        String[] pwd = new String[4];
        int start = 0;
        for (int i = 0; i < 4; i++) {
            pwd[i] = WriteIn.substring(start, start + iaStrlen[i]);
            start += iaStrlen[i];
        }
        if (!pwd[0].equals(panelFirstPassword) || !pwd[1].equals(panelSecondPassword)) return 1;
        panelFirstPassword = pwd[2];
        panelSecondPassword = pwd[3];
        return 0;
    }

    //text and its size in bytes into the caller's size and buffer
    private static int writeText(String text, int[] size, byte[] buff) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        size[0] = bytes.length;
        System.arraycopy(bytes, 0, buff, 0, Math.min(bytes.length, buff.length));
        return 0;
    }

    //seconds text into the caller's buffer and the date into its array; 1 while none was set
    private static int writeTime(String seconds, int[] date, byte[] buff, int[] datearray) {
        if (seconds == null) return 1;
        byte[] bytes = seconds.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, buff, 0, Math.min(bytes.length, buff.length));
        if (date != null) System.arraycopy(date, 0, datearray, 0, Math.min(date.length, datearray.length));
        return 0;
    }
}
