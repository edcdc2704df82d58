/*
 * Opens a window with a date spinner and prints facts the library detects about this machine. The
 * window is built on the Swing event thread, while the four printouts run on the main thread
 * straight after the window is queued, so they may appear before the window does.
 */
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import de.syvalio.util.DateUtil;
import de.syvalio.util.EdtUtilities;
import de.syvalio.util.HardwareUtil;
import de.syvalio.util.OSUtil;
import de.syvalio.util.OperatingSystem;
import de.syvalio.util.WufiIni;
import de.syvalio.util.db.Country;
import de.syvalio.util.spinner.WufiSpinner;
import de.syvalio.util.spinner.WufiSpinnerDateModel;

/**
 * Shows a date spinner on the 365-day calendar and prints what the library detects on this machine.
 */
public class Example {

    public static void main(String[] args) {
        EdtUtilities.invokeOnEdtOrLater(() -> {
            // Per DateUtilTest, the spinner starts on October 1 of the current year and is bounded
            // a hundred years either side; DAY_OF_MONTH is the calendar field handed to the model.
            WufiSpinnerDateModel model = new WufiSpinnerDateModel(DateUtil.getInitialDate(),
                    DateUtil.getEarliestDate(), DateUtil.getLatestDate(), Calendar.DAY_OF_MONTH);
            JFrame frame = new JFrame("Simulation start");
            // Closing the window ends the whole program.
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            frame.add(new WufiSpinner(model));
            frame.pack();
            // A null component centres the window on the screen.
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });

        System.out.println("Operating system: " + OperatingSystem.current() + ", 64 bit: " + OSUtil.is64bit());
        System.out.println("Serial number: " + HardwareUtil.serialNumber());
        System.out.println("Language: " + WufiIni.language());
        System.out.println("Country: " + Country.fromIni());
    }
}
