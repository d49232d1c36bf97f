package android.binder.aidl;

/**
 * The terminal's CTMS service, registered as the system binder "android.binder.ctms".
 * Each method answers a status: 0 = no error, 1 = file open error or file not exists,
 * 2 = json error, 3 = error type.
 */
interface ICTMSAPI {
    int getFileSize(out int[] filesize);
    int getAllConfig(out byte[] baOutBuff);
    int setAllConfig(int size, in byte[] WriteIn);
    int getConfig(in byte[] baType, out int[] ConfigSize, out byte[] baOutBuff);
    int setConfig(in byte[] baType, String strConfigContent);
    int getTrigger(out byte[] ba_unix_time, out int[] datearray);
    int setTrigger(String unix_time, in byte[] baType, in int[] datearray);
    int getOptionstatus(in byte[] baType);
    int getActive(out byte[] ba_unix_time, out int[] datearray);
    int setActive(String unix_time, in int[] datearray);
    int getUpdateInfo(out int[] dataSize, out byte[] baOutBuff);
    int setTriggerImmediately(in byte[] baType);
    int setActiveSwitch(in byte[] baType);
    int getTriggerSwitch(out int[] dataswitch);
    int setTriggerSwitch(in byte[] baType);
    int setInstallLock(in byte[] baType);
    int setCTMSEnable(in byte[] baType);
    int setDebugMode(in byte[] baType);
    int setBootConnect(in byte[] baType);
    int setPollingEnable(in byte[] baType);
    int setActiveImmediately(in byte[] baType);
    int setCMMode(in byte[] baType);
    int setClear(in byte[] baType);
    int getCTMSEnable(out int[] dataswitch);
    int getDebugMode(out int[] dataswitch);
    int getBootConnectStatus(out int[] dataswitch);
    int getUpdateList(out int[] dataSize, out byte[] baOutBuff);
    int getConnectTime(out byte[] ba_unix_time);
    int getLeaveTime(out byte[] ba_unix_time);
    int getBootInstallStatus(out int[] dataswitch);
    int updatePRMFile(String WriteIn, in int[] iaStrlen);
    int ChangeSystemPanelPassword(String WriteIn, in int[] iaStrlen);
}
