package CTOS;

import android.binder.aidl.ICTMSAPI;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * This Class using CTMS to setting and getting!!
 *
 * Public Constant Variable
 * @field 要取得設定的類別 CONFIG_TERMINAL_SN
 */

public class CtCtms {
    private final static String TAG="Ctms Class";
    private static final String SERVICE_NAME = "android.binder.ctms";
    private ICTMSAPI mService;
    private int ERROR_STATUS=0;

    //端末機序號
    public static final byte CONFIG_TERMINAL_SN = 0;
    //端末機與服務器相容性模式
    public static final byte CONFIG_SERVER_COMPATIBLE = 1;
    //端末機重試次數
    public static final byte CONFIG_RETRY_COUNT = 2;
    //端末機允許連線下載設定狀態
    public static final byte CONFIG_DOWNLOAD_CONFIG = 3;
    //端末機ICT250圖碟機與服務器溝通方式為TCP設定
    public static final byte CONFIG_COMMUNICATE_TCP = 4;
    //端末機ICT250圖碟機與服務器溝通方式為TLS設定
    public static final byte CONFIG_COMMUNICATE_TLS = 5;
    //端末機ICT250圖碟機與服務器溝通方式為USB設定
    public static final byte CONFIG_COMMUNICATE_USB = 6;
    //端末機ICT250圖碟機與服務器溝通方式為NAC設定
    public static final byte CONFIG_COMMUNICATE_NAC = 7;
    //端末機核心版本
    public static final byte CONFIG_KERNEL_VER = 8;
    //端末機企業設定
    public static final byte CONFIG_ENTERPRISE = 9;

    //端末機與服務器相容性模式為2.0
    public static final byte COMPATIBLE_V2_0 = 0;
    //端末機與服務器相容性模式為3.0
    public static final byte COMPATIBLE_V3_0 = 1;

    //端末機ICT250圖碟機與服務器溝通NAC的長度模式為十六進制
    public static final byte NAC_LENGTH_MODE_HEX = 0;
    //端末機ICT250圖碟機與服務器溝通NAC的長度模式為BCD
    public static final byte NAC_LENGTH_MODE_BCD = 1;

    //上傳狀態為等待
    public static final byte UPLOAD_STATE_WAIT = 0;
    //上傳狀態為處理中
    public static final byte UPLOAD_STATE_PROCESSING = 1;
    //上傳狀態為完成
    public static final byte UPLOAD_STATE_COMPLETE = 2;
    //上傳狀態為失敗
    public static final byte UPLOAD_STATE_FAIL = 3;

    //下載正常設定
    public static final int DOWNLOAD_CONFIG_NORMAL = 0;
    //下載僅PRM設定
    public static final int DOWNLOAD_CONFIG_PRMONLY = 510;

    //觸發排程模式為不支援
    public static final byte SCHEDULE_MODE_DISABLE = 0;
    //觸發排程的模式為自動
    public static final byte SCHEDULE_MODE_AUTOMATION = 1;
    //觸發排程的模式為手動
    public static final byte SCHEDULE_MODE_MANUAL = 2;

    //取得設定狀態選項為觸發設定狀態
    public static final byte OPTION_TRIGGER_STATUS = 0;
    //取得設定狀態選項為更新時間設定狀態
    public static final byte OPTION_UPDATETIME_STATUS = 1;

    //的選項狀態為不支援
    public static final byte OPTION_DISABLE = 0;
    //的選項狀態為支援
    public static final byte OPTION_ENABLE = 1;
    //的選項狀態為手動支援
    public static final byte OPTION_MANUAL_CONTROL = 2;

    //安裝程式之安裝密碼旗標為解鎖
    public static final byte OPTION_UNLOCK = 0;
    //安裝程式之安裝密碼旗標為加鎖
    public static final byte OPTION_LOCK = 1;

    /**
     * This is Ctms class Construct
     *
     * @throws none
     */
    public CtCtms() {
        // The binder is looked up once, when the object is constructed. It is not looked up again
        // later.
        getAPIService();
    }

    /**
     * This is for getting all ctms config
     * @return String of config
     * @throws none
     * @see setAllConfig()
     */
    public String getAllConfig(){
        byte[] baOutBuff;
        String config_str;
        int status = 0;
        int[] filesize = new int[1];

        try{
            // The file size is fetched first so that the output buffer can be sized exactly for
            // the second call.
            status=mService.getFileSize(filesize);
        } catch (RemoteException eRemotre) {
            Log.e(TAG, eRemotre.toString());
            status = -1;
        }

        if(status != 0){
            Log.d("ERR", "Read error!");
            ERROR_STATUS=status;
            // A failure to get the size returns this message text, not "". A failure of the read
            // itself returns "", so the two cases can be told apart.
            return "Error no file/Cant get file size!";
        }
        // A zero size gives an empty buffer and, on success, an empty string.
        baOutBuff = new byte[filesize[0]];
        try {
            status =mService.getAllConfig(baOutBuff);
        } catch (RemoteException eRemotre) {
            Log.e(TAG,eRemotre.toString());
            status = -1;
        }
        // Every call overwrites ERROR_STATUS with its own status, so getLastErrorCode only
        // reflects the most recent call.
        ERROR_STATUS=status;
        if(status != 0){
            Log.d("ERR", "Read error!");
            return "";
        }
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
        config_str = new String(baOutBuff);

        return config_str;
    }

    /**
     * This is for setting all ctms config
     * @param strConfigContent from file
     * @return the status of setAllConfig err or no err(int).
     *          Error code :
     *          0 = no error, 1 = file open error or file not exists, 2 = json error,
     *          3 = error type
     * @throws none
     * @see getAllConfig()
     */
    public int setAllConfig(String strConfigContent){
        byte[] WriteIn;
        int size;
        int status = 0;
        // A null strConfigContent throws NullPointerException here, before the service is called.
        // getBytes uses the platform default charset, and size is the count of encoded bytes.
        WriteIn = strConfigContent.getBytes();
        size = WriteIn.length;
        try {
            status = mService.setAllConfig(size,WriteIn);
        } catch (RemoteException eRemotre) {
            Log.e(TAG,eRemotre.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        if(status != 0){
            Log.d("ERR", "Write error!");
        }
        return status;
    }

    /**
     * This for getting ctm config file size
     * @param none
     * @return File size - It`s int!!
     * @throws none
     */
    public int getFileSize(){
        int status = 0;
        int[] filesize = new int[1];

        try {
            status = mService.getFileSize(filesize);
        } catch (RemoteException eRemotre) {
            Log.e(TAG,eRemotre.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        // An error returns 0, the same as an empty file. Use getLastErrorCode to tell the two
        // apart.
        if (status != 0){
            return 0;
        }
        return filesize[0];
    }

    /**
     * This is for getting  ctme`s setting
     * @param bConfigType
     * @return the setting as a string, empty on error
     * @throws none
     */
    public String getConfig(byte bConfigType){
        int status = 0;
        // The output buffer is fixed at 1024 bytes whatever the config type.
        byte[] baOutBuff = new byte[1024];
        int[] ConfigSize = new int[1];
        byte[] baType = new byte[1];
        baType[0] = bConfigType;
        try{
            status =mService.getConfig(baType,ConfigSize,baOutBuff);
        }
        catch (RemoteException eRemotre){
            Log.e(TAG,eRemotre.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        if (status != 0){
            return "";
        }


        // Only the first ConfigSize[0] bytes are used. A size above 1024 pads the copy with zero
        // bytes, and a negative size throws NegativeArraySizeException.
        byte[] baConfig=Arrays.copyOf(baOutBuff,ConfigSize[0]);
        String Config = new String(baConfig);

        Log.i(TAG,Config);
        return Config;
    }

    /**
     * This is for setting  ctme`s setting
     * @param bConfigType
     *        strConfigContent
     * @return err or non err code
     * @throws none
     */
    public int setConfig(byte bConfigType, String strConfigContent){
        int status = 0;
        byte[] baType = new byte[1];
        baType[0] = bConfigType;

        try{
            status = mService.setConfig(baType, strConfigContent);
        } catch (RemoteException eRemotre) {
            Log.e(TAG,eRemotre.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        return status;
    }

    /**
     * This is for getting last error code(int)
     * However , a new action is made, last error code will be change.
     * @param none
     * @return the status of err or no err(int). code:
     *          code :
     *          0 = no error
     *          1 = error file
     *          2 = json error,
     *          3 = error type
     *          -1 = the service call failed
     * @throws none
     * @see getErrorMessage(int)
     */
    public int getLastErrorCode(){
        return ERROR_STATUS;
    }


    /**
     * This is for getting the error message for last error code
     * @param previous error code (int)
     * @return string of err (String)
     * @throws none
     * @see getLastErrorCode()
     */
    public String getErrorMessage(int Error){
        String ErrorMsg = "";
        // Codes other than 0 to 3 fall through and return an empty string.
        switch (Error){
            case 0:
                ErrorMsg = "No error message!!";
                return ErrorMsg;
            case 1:
                ErrorMsg = "File open error or file not exists!!";
                return ErrorMsg;
            case 2:
                ErrorMsg = "Json error!!";
                return ErrorMsg;
            case 3:
                ErrorMsg = "Error type!!";
                return ErrorMsg;
        }

        return ErrorMsg;
    }

    /**
     * This for getting trigger`s time
     *
     * @return calendar but only the time is true
     * @throws none
     * @see setTrigger()
     */
    public Calendar getTrigger() {
        int status = 0;

        String unix_time;
        /* Year, Month, Day, Hour, Minute, Second, time zone offset */
        int []datearray = new int[7];

        byte[] ba_unix_time=new byte[16];
        try{
            status = mService.getTrigger(ba_unix_time,datearray);
        }
        catch (RemoteException e1){
            Log.e(TAG,e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;

        Calendar triggercalendar = Calendar.getInstance(TimeZone.getDefault());
        // On error the calendar keeps the current time, and getLastErrorCode tells the two apart.
        if (status != 0){
            return triggercalendar;
        }
        // Only the first ten bytes of the sixteen-byte buffer are read, as decimal epoch seconds.
        // For example, "1700000000" becomes 1700000000000 ms after the multiply below.
        byte[] ba_String_time=Arrays.copyOf(ba_unix_time,10);
        unix_time = new String(ba_String_time);
        // parseLong throws NumberFormatException unless all ten bytes are digits, such as when
        // zero bytes pad a shorter value. The exception propagates to the caller.
        Long lutime = Long.parseLong(unix_time);

        triggercalendar.setTimeInMillis(lutime * 1000);
        return triggercalendar;
    }

    /**
     * This is for setting trigger`s time
     *
     * @return the status of err or no err(int). code:
     * code :
     *      0 = no error
     *      1 = error file
     *      2 = json error,
     *      3 = error type
     * @throws none
     * @see getTrigger()
     */
    public int setTrigger(Calendar dateinfoCalendar) {
        int status = 0;
        byte[] baType = new byte[1];
        int []datearray = new int[7];
        // The type byte is always 0 for this call.
        baType[0] = 0x00;

        datearray[0]= dateinfoCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is sent as 0.
        datearray[1]=dateinfoCalendar.get(Calendar.MONTH);
        datearray[2]=dateinfoCalendar.get(Calendar.DAY_OF_MONTH);
        datearray[3]=dateinfoCalendar.get(Calendar.HOUR_OF_DAY);
        datearray[4]=dateinfoCalendar.get(Calendar.MINUTE);
        datearray[5]=dateinfoCalendar.get(Calendar.SECOND);
        // The offset is the raw zone offset in whole hours, without daylight saving, and the
        // division truncates. For example, +5:30 is 19800000 ms, which gives 5.
        datearray[6]=dateinfoCalendar.getTimeZone().getRawOffset()/(1000 * 60 * 60) ;

        // Dividing by 1000 drops the milliseconds. For example, 1700000000123 ms is sent as
        // "1700000000", the same seconds text the getters parse.
        Long lutime = dateinfoCalendar.getTimeInMillis()/1000;
        String unix_time = lutime.toString();

        System.out.println(unix_time.length());

        Log.e(TAG, "Test = " + unix_time);
        try {
            status = mService.setTrigger(unix_time, baType, datearray);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;

        return status;
    }

    /**
     * This is for getting option status
     * @param 	OptionType
     * @return  0:Not Support ,1: Support and Auto ,2:Support and Manaul,<0 error
     * @throws none
     */
    public int getOptionStatus(byte OptionType){
        int status = 0;
        byte[] baType = new byte[1];
        baType[0] = OptionType;
        try {
            // The return value carries both the option state and any error. It is also stored in
            // ERROR_STATUS, so after a successful call getLastErrorCode returns the option state.
            status = mService.getOptionstatus(baType);
        } catch (RemoteException eRemotre) {
            Log.e(TAG,eRemotre.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        return status;
    }

    /**
     * This for getting active time
     *
     * @return calendar but only the time is true
     * @throws none
     * @see setActiveTime()
     */
    public Calendar getActiveTime(){
        int status= 0;
        String unix_time;
        /* Year, Month, Day, Hour, Minute, Second, time zone offset */
        int []datearray = new int[7];
        byte[] ba_unix_time=new byte[16];

        // This calendar starts at the current time. If the call or the parse below fails, it is
        // returned unchanged, and getLastErrorCode tells the two apart.
        Calendar activeCalendar = Calendar.getInstance(TimeZone.getDefault());
        try{
            // A nonzero status returns before the buffer is parsed. A bad buffer ends in one of
            // the catch blocks below.
            status=mService.getActive(ba_unix_time,datearray);
            if (status != 0){
                ERROR_STATUS=status;
                return activeCalendar;
            }
            byte[] ba_String_time=Arrays.copyOf(ba_unix_time,10);

            unix_time = new String(ba_String_time);
            Long lutime = Long.parseLong(unix_time);

            activeCalendar.setTimeInMillis(lutime * 1000);

        }catch (RemoteException eRemotre){
            Log.e(TAG,eRemotre.toString());
            status = -1;

        }
        catch (NumberFormatException eNumberFormatException){
            Log.e(TAG,eNumberFormatException.toString());
            status = -1;

        }
        catch (Exception eException)
        {
            Log.e(TAG,eException.toString());
            status = -1;

        }
        ERROR_STATUS=status;

        return activeCalendar;
    }

    /**
     * This is for setting active time
     *
     * @return the status of err or no err(int). code:
     * code :
     *      0 = no error
     *      1 = error file
     *      2 = json error,
     *      3 = error type
     * @throws none
     * @see getActiveTime()
     */
    public int setActiveTime(Calendar dateinfoCalendar){
        int status= 0;
        /* Year, Month, Day, Hour, Minute, Second, time zone offset */
        int []datearray = new int[7];

        datearray[0]= dateinfoCalendar.get(Calendar.YEAR);
        datearray[1]=dateinfoCalendar.get(Calendar.MONTH);
        datearray[2]=dateinfoCalendar.get(Calendar.DAY_OF_MONTH);
        datearray[3]=dateinfoCalendar.get(Calendar.HOUR_OF_DAY);
        datearray[4]=dateinfoCalendar.get(Calendar.MINUTE);
        datearray[5]=dateinfoCalendar.get(Calendar.SECOND);
        // The offset is in whole hours, without daylight saving, and is truncated as in
        // setTrigger.
        datearray[6]=dateinfoCalendar.getTimeZone().getRawOffset()/(1000 * 60 * 60) ;


        // The seconds are truncated, as in setTrigger, so a later read returns whole seconds only.
        Long lutime = dateinfoCalendar.getTimeInMillis()/1000;

        String unix_time = lutime.toString();

        System.out.println(unix_time.length());

        Log.e(TAG, "Test = " + unix_time);
        try {
            status = mService.setActive(unix_time, datearray);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;

        return status;
    }

    /**
     * This is for getting up date infomatation
     *
     * @return String
     * @throws none
     * @see none
     */
    public String getUpdateInfo() {
        int status = 0;
        byte[] baOutBuff;
        int[] dataSize = new int[1];

        // The output buffer is fixed at 4096 bytes, and dataSize[0] picks how much of it is used.
        baOutBuff = new byte[4096];

        try {
            status = mService.getUpdateInfo(dataSize, baOutBuff);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        if(status != 0){
            Log.d("ERR", "Read error!");
            return "";
        }
        byte[] baUpdateInfo=Arrays.copyOf(baOutBuff,dataSize[0]);
        String UpdateInfo = new String(baUpdateInfo);
        return UpdateInfo;
    }

    /**
     * This for immediately to trigger dcollect right now
     *
     * @return the status of err or no err(int). code:
     * code :
     *      0 = no error
     *      1 = error file
     *      2 = json error,
     *      3 = error type
     * @throws none
     * @see none
     */
    public int UpdateImmediately()
    {
        int status = 0;
        byte[] baType = new byte[1];
        // The type byte is always 1 for this call.
        baType[0] = 1;
        try{
            status = mService.setTriggerImmediately(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        return status;
    }


    /**
     * This is for setting active time to activity apk
     * immediately , activity apk will be trigger
     * delay , activity apk will be get the active time to set autorun time for dcollect
     *
     * @return the status of err or no err(int). code:
     * code :
     *      0 = no error
     *      1 = error file
     *      2 = json error,
     *      3 = error type
     * @throws none
     * @see none
     */
    public int setActiveMode(byte openType)
    {
        int status = 0;
        byte[] baType = new byte[1];
        baType[0] = openType;
        try{
            status = mService.setActiveSwitch(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        return status;
    }

    /**
     * This is for  getting trigger trigger switch
     * @param 	none
     * @return  0:dcollect disbale, 1:dcollect enable, otherwise error code
     * @throws none
     */
    public int getTriggerStatus(){
        int status = 0;
        int[] dataswitch = new int[1];
        try{
            status = mService.getTriggerSwitch(dataswitch);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        // On success the switch value is returned and ERROR_STATUS keeps whatever the previous
        // call stored. Only a nonzero status updates it.
        if (status == 0) {
            status = dataswitch[0];
        } else {
            ERROR_STATUS = status;
        }
        return status;
    }

    /**
     * This is for setting trigger trigger switch
     * @param 	openType
     * @return			err code
     * @throws none
     */
    public int setTriggerEnable(byte openType){
        int status =0;
        byte[] baType = new byte[1];
        baType[0] = openType;
        try{
            status = mService.setTriggerSwitch(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        return status;
    }

    /**
     * This is for setting install lock
     * @param 	Type
     * @return			err code
     * @throws none
     */
    public int setInstallLock(byte Type){
        int status =0;
        byte[] baType = new byte[1];
        baType[0] = Type;
        try{
            status = mService.setInstallLock(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        return status;
    }

    /**
     * This is for setting CTMS enable
     * @param 	openType
     * @return			err code
     * @throws none
     */
    public int setCTMSEnable(byte openType){
        int status =0;
        byte[] baType = new byte[1];
        baType[0] = openType;
        try{
            status = mService.setCTMSEnable(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        return status;
    }

    /**
     * This is for setting debug enable
     * @param 	openType
     * @return			err code
     * @throws none
     */
    public int setDebugEnable(byte openType){
        int status =0;
        byte[] baType = new byte[1];
        baType[0] = openType;

        try{
            status= mService.setDebugMode(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        return status;
    }

    /**
     * This is for setting boot conncet flag
     * @param 	openType
     * @return			err code
     * @throws none
     */
    public int setBootConnectEnable(byte openType) {
        int status =0;
        byte[] baType = new byte[1];
        baType[0] = openType;

        try {
            status = mService.setBootConnect(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS = status;
        return status;
    }


    /**
     * This is for setting polling flag
     * @param 	openType
     * @return			err code
     * @throws none
     */
    public int setPollingEnable(byte openType) {
        int status =0;

        byte[] baType = new byte[1];
        baType[0] = openType;

        try {
            status = mService.setPollingEnable(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS = status;
        return status;
    }

    /**
     * This is for setting active immediately flag
     * @return			err code
     * @throws none
     */
    public int UpdateActive(){
        int status =0;
        byte[] baType = new byte[1];
        // The type byte is always 1 for this call.
        baType[0] = 1;

        try{
            status = mService.setActiveImmediately(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;

        return status;
    }

    /**
     * This for set CM mode
     * @param openType
     * @return			err code
     * @throws none
     */
    public int setCM_Mode(byte openType){
        int status =0;
        byte[] baType = new byte[1];
        baType[0] = openType;

        try{
            status = mService.setCMMode(baType);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;

        return status;
    }

    /**
     * This for Reset dcollect folder
     * @param none
     * @return			err code
     * @throws none
     */
    public int ResetFolder(){
        int status =0;
        byte[] baType = new byte[1];
        // The type byte is always 1 for this call.
        baType[0] = 1;


        try{
            status = mService.setClear(baType);
        }catch (RemoteException e1){
            Log.e(TAG, e1.toString());
            status = -1;
        }

        ERROR_STATUS=status;

        return status;
    }

    /**
     * This is for getting CTMS enable
     * @param none
     * @return			switch state, or err code on failure
     * @throws none
     */
    public int getCTMSStatus(){
        int status =0;
        int[] dataswitch = new int[1];

        try {
            status = mService.getCTMSEnable(dataswitch);
        }catch (RemoteException e1){
            Log.e(TAG, e1.toString());
            status = -1;
        }

        // Same rule as getTriggerStatus: a successful read leaves ERROR_STATUS untouched.
        if (status ==0){
            status =dataswitch[0];
        }
        else {
            ERROR_STATUS=status;
        }
        return status;
    }

    /**
     * This is for getting debug enable
     * @param none
     * @return			switch state, or err code on failure
     * @throws none
     */
    public int getDebugStatus() {
        int status =0;
        int[] dataswitch = new int[1];

        try{
            status = mService.getDebugMode(dataswitch);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }

        // Same rule as getTriggerStatus: a successful read leaves ERROR_STATUS untouched.
        if (status ==0){
            status =dataswitch[0];
        }
        else {
            ERROR_STATUS=status;
        }
        return status;
    }

    /**
     * This is for getting boot connect flag
     * @param none
     * @return			switch state, or err code on failure
     * @throws none
     */
    public int getBootConnectStatus(){
        int status =0;
        int[] dataswitch = new int[1];

        try{
            status = mService.getBootConnectStatus(dataswitch);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        // Same rule as getTriggerStatus: a successful read leaves ERROR_STATUS untouched.
        if (status ==0){
            status =dataswitch[0];
        }
        else {
            ERROR_STATUS=status;
        }
        return status;
    }



    /**
     * This is for getting update list
     * @param none
     * @return String
     * @throws none
     */
    public String getUpdateList() {
        int status = 0;
        byte[] baOutBuff;

        int[] dataSize = new int[1];

        // The output buffer is fixed at 4096 bytes.
        baOutBuff = new byte[4096];
        try{
            status = mService.getUpdateList(dataSize, baOutBuff);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;
        if (status != 0){
            Log.d("ERR", "Read error!");
            return "";
        }


        String UpdateList;

        // A zero size returns an empty string without copying the buffer.
        if (dataSize[0] == 0) {
            UpdateList = "";
            return UpdateList;
        }

        // A size above 4096 pads the copy with zero bytes, and a negative size throws
        // NegativeArraySizeException.
        byte[] baUpdateList=Arrays.copyOf(baOutBuff,dataSize[0]);
        UpdateList = new String(baUpdateList);

        return UpdateList;
    }


    /**
     * This is for getting conncet time
     * @param none
     * @return Calendar
     * @throws none
     */
    public Calendar getConnectTime() {
        int status = 0;
        byte[] ba_unix_time=new byte[16];
        String unix_time;

        try{
            status = mService.getConnectTime(ba_unix_time);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;

        Calendar connectCalendar = Calendar.getInstance(TimeZone.getDefault());
        // On error the calendar keeps the current time, as in getTrigger.
        if (status != 0){
            return connectCalendar;
        }
        // This uses the same ten-digit seconds layout as getTrigger. A non-digit byte throws
        // NumberFormatException to the caller.
        byte[] ba_String_time = Arrays.copyOf(ba_unix_time, 10);
        unix_time = new String(ba_String_time);
        Long lutime = Long.parseLong(unix_time);

        connectCalendar.setTimeInMillis(lutime * 1000);
        return connectCalendar;
    }

    /**
     * This is for getting disconncet time
     * @param none
     * @return Calendar
     * @throws none
     */
    public Calendar getLeaveTime(){
        int status = 0;
        byte[] ba_unix_time=new byte[16];
        String unix_time;

        try{
            status = mService.getLeaveTime(ba_unix_time);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        ERROR_STATUS=status;

        Calendar leaveCalendar = Calendar.getInstance(TimeZone.getDefault());
        // On error the calendar keeps the current time, as in getTrigger.
        if (status != 0){
            return leaveCalendar;
        }
        // This uses the same ten-digit seconds layout as getTrigger. A non-digit byte throws
        // NumberFormatException to the caller.
        byte[] ba_String_time = Arrays.copyOf(ba_unix_time, 10);
        unix_time = new String(ba_String_time);
        Long lutime = Long.parseLong(unix_time);

        leaveCalendar.setTimeInMillis(lutime * 1000);
        return leaveCalendar;
    }

    /**
     * This is for getting boot install status
     * @param none
     * @return switch state, or err code on failure
     * @throws none
     */
    public int getBootInstatllStatus() {
        int status =0;
        int[] dataswitch = new int[1];

        try{
            status = mService.getBootInstallStatus(dataswitch);
        } catch (RemoteException e1) {
            Log.e(TAG, e1.toString());
            status = -1;
        }
        // Same rule as getTriggerStatus: a successful read leaves ERROR_STATUS untouched.
        if (status ==0){
            status =dataswitch[0];
        }
        else {
            ERROR_STATUS=status;
        }
        return status;
    }

    /**
     * This is for PRM Update new config file
     * @param strPRMFileGetPath, strPRMFileMovePath
     * @return err code
     * @throws none
     */
    public int updatePRMFile(String strPRMFileGetPath, String strPRMFileMovePath) {
        int status = 0;
        int[] iaStrlen = new int[2];

        // The two paths travel as one string, and these char counts let the service split it. For
        // example, "/a/b" and "/c" are sent as "/a/b/c" with {4, 2}.
        iaStrlen[0] = strPRMFileGetPath.length();
        iaStrlen[1] = strPRMFileMovePath.length();

        // The get path must come first, matching iaStrlen[0].
        String WriteIn = strPRMFileGetPath + strPRMFileMovePath;
        try {
            status = mService.updatePRMFile(WriteIn, iaStrlen);
        } catch (RemoteException eRemotre) {
            Log.e(TAG, eRemotre.toString());
            status = -1;
        }
        ERROR_STATUS = status;
        if (status != 0) {
            Log.d("ERR", "Update PRM file error!");
        }
        return status;
    }

    /**
     * This is for Change the Pre-defined System Panel Password
     * @param strOFPWD, strOSPWD, strFPWD, strSPWD and their lengths
     * @return err code
     * @throws none
     */
    public int ChangeSystemPanelPassword(String strOFPWD, int iOFPWDLen, String strOSPWD, int iOSPWDLen, String strFPWD, int iFPWDLen, String strSPWD, int iSPWDLen) {
        int iStatus = 0;
        // The caller supplies these lengths and they are not checked against the strings. The
        // service splits the concatenated text with them, so each must match its string.
        int iaStrlen[] = new int[4];
        iaStrlen[0] = iOFPWDLen;
        iaStrlen[1] = iOSPWDLen;
        iaStrlen[2] = iFPWDLen;
        iaStrlen[3] = iSPWDLen;
        // The order must be OFPWD, OSPWD, FPWD, SPWD, matching iaStrlen[0] to iaStrlen[3].
        String WriteIn = strOFPWD + strOSPWD + strFPWD + strSPWD;
        try {
            iStatus = mService.ChangeSystemPanelPassword(WriteIn, iaStrlen);
        } catch (RemoteException eRemotre) {
            Log.e(TAG, eRemotre.toString());
            iStatus = -1;
        }
        ERROR_STATUS = iStatus;
        if(iStatus != 0){
            Log.d("ERR", "Change System Panel Password error!");
        }
        return iStatus;
    }

    /**
     * This is for CTos API service
     * @param none
     * @throws none
     */
    private void getAPIService(){
        IBinder binder = null;
        Log.i(TAG, "getCtmsAPIService");
        try {
            // ServiceManager is a hidden platform class, so it is looked up by reflection.
            // getService is static, so invoke takes no receiver.
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
            binder = (IBinder) getServiceMethod.invoke(null, SERVICE_NAME);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // If the lookup fails or no service is registered under SERVICE_NAME, mService stays null.
        // Every public method calls mService directly and relies on it being set here.
        if(null!=binder) {
            mService = ICTMSAPI.Stub.asInterface(binder);
            Log.i(TAG,"Find Ctms binder");
        }
        else
            Log.e(TAG, "Service is null.");
    }
}
