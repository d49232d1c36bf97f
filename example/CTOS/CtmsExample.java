package CTOS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The library's example: CtCtms used as an app on the terminal would use it. Here no terminal is
 * at hand, so the example plays the device too: it registers the stand-in of the CTMS service
 * and sets what only the device writes. Run: mvn -q test -Dtest=CtmsExample
 */
@RunWith(RobolectricTestRunner.class)
public class CtmsExample {
    @Test
    public void run() {
        //the device's side
        CtmsServiceStandIn device = CtmsServiceStandIn.register();
        device.updateList = "[{\"app\":\"payment.apk\",\"ver\":\"1.0.2\"}]";

        //the app's side
        CtCtms ctms = new CtCtms();
        show("setAllConfig", ctms.setAllConfig("{\"server\":\"ctms.example\",\"retry\":3}"), ctms);
        show("getAllConfig", ctms.getAllConfig(), ctms);
        show("setConfig", ctms.setConfig(CtCtms.CONFIG_TERMINAL_SN, "SN0012345"), ctms);
        show("getConfig", ctms.getConfig(CtCtms.CONFIG_TERMINAL_SN), ctms);

        Calendar trigger = Calendar.getInstance();
        // Calendar.set leaves the milliseconds of the current time in place, but the trigger goes
        // through the service as whole seconds. getTrigger therefore prints a time without them.
        trigger.set(2027, Calendar.JANUARY, 2, 3, 4, 5);
        show("setTrigger", ctms.setTrigger(trigger), ctms);
        show("getTrigger", ctms.getTrigger().getTime(), ctms);

        show("setTriggerEnable", ctms.setTriggerEnable(CtCtms.OPTION_ENABLE), ctms);
        show("getTriggerStatus", ctms.getTriggerStatus(), ctms);
        show("getUpdateList", ctms.getUpdateList(), ctms);
    }

    private static void show(String job, Object result, CtCtms ctms) {
        // Java evaluates result before show runs, so getLastErrorCode is read after the call.
        // Status reads record only failures, so after a successful one the message may still
        // belong to an earlier call.
        System.out.println(job + ": " + result + " | " + ctms.getErrorMessage(ctms.getLastErrorCode()));
    }
}
