/*
 * Checks WufiSpinner with a WufiSpinnerDateModel that runs from September 1 to November 1, starts
 * at October 1 and steps by day. Arrow actions fire through a shown, focused frame on the event
 * thread. Typed text commits only inside the range, and a refused value leaves both the value and
 * the text unchanged. Editor selection depends on the model. A format given to the constructor
 * survives setModel, and other models get Swing's own editors.
 */
package de.syvalio.util.spinner;

import static java.util.Calendar.*;
import static org.junit.jupiter.api.Assertions.*;

import de.syvalio.util.WufiCalendar;

import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WufiSpinnerTest {

    /**
     * Value October 1, minimum September 1, maximum November 1, stepping by DAY_OF_MONTH, so a
     * decrement from October 1 lands on September 30, still in range.
     */
    private final WufiSpinnerDateModel model = new WufiSpinnerDateModel(at(OCTOBER, 1, 0),
            at(SEPTEMBER, 1, 0), at(NOVEMBER, 1, 0), DAY_OF_MONTH);

    @BeforeAll
    static void english() {
        Locale.setDefault(Locale.US);
    }

    private static Date at(int month, int day, int hour) {
        WufiCalendar calendar = new WufiCalendar();
        // Starting from millisecond 0 clears minutes, seconds and milliseconds, so dates built
        // here compare exactly with spinner values.
        calendar.setTimeInMillis(0);
        calendar.set(YEAR, 2026);
        calendar.set(MONTH, month);
        calendar.set(DAY_OF_MONTH, day);
        calendar.set(HOUR_OF_DAY, hour);
        return calendar.getTime();
    }

    private static void press(JSpinner spinner, String arrow) {
        // Calls the action bound to the arrow key directly, the same action a key press would
        // trigger.
        spinner.getActionMap().get(arrow).actionPerformed(new ActionEvent(spinner, ActionEvent.ACTION_PERFORMED, arrow));
    }

    private static JFormattedTextField textField(JSpinner spinner) {
        // assertInstanceOf also returns the cast editor, so the test fails if a
        // WufiSpinnerDateModel does not get a WufiDateSpinnerEditor.
        return assertInstanceOf(WufiDateSpinnerEditor.class, spinner.getEditor()).getTextField();
    }

    @Test
    void arrowsStepByTheModelsCalendarField() throws Exception {
        WufiSpinner spinner = new WufiSpinner(model);
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(spinner);
                frame.pack();
                frame.setVisible(true);
                textField(spinner).requestFocusInWindow();
            });
            // the arrow keys reach the spinner through the focused text field
            for (int i = 0; i < 100 && !textField(spinner).isFocusOwner(); i++) {
                Thread.sleep(50);
            }
            // October 1 plus one day gives October 2.
            SwingUtilities.invokeAndWait(() -> press(spinner, "increment"));
            assertEquals(at(OCTOBER, 2, 0), spinner.getValue());
            SwingUtilities.invokeAndWait(() -> {
                // Two decrements go from October 2 to October 1 and then across the month boundary
                // to September 30.
                press(spinner, "decrement");
                press(spinner, "decrement");
            });
            assertEquals(at(SEPTEMBER, 30, 0), spinner.getValue());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void typedTextIsCommittedAndADateOutsideTheRangeIsRefused() throws ParseException {
        WufiSpinner spinner = new WufiSpinner(model);
        JFormattedTextField field = textField(spinner);
        field.setText("10/4/2026, 3:30 PM");
        field.commitEdit();
        // Hour 15 plus 30 minutes of 60,000 ms each is 3:30 PM on October 4.
        Date afternoon = new Date(at(OCTOBER, 4, 15).getTime() + 30 * 60_000L);
        assertEquals(afternoon, spinner.getValue());
        // Committing the same text a second time must leave the value unchanged.
        field.commitEdit();
        assertEquals(afternoon, spinner.getValue());

        field.setText("12/24/2026, 3:30 PM");
        // December 24 lies after the November 1 maximum, so the commit is refused with a
        // ParseException.
        assertThrows(ParseException.class, field::commitEdit);
        // Setting an out-of-range date directly is expected to leave the value at the October 4
        // afternoon, and the text back at the last committed date.
        spinner.setValue(at(DECEMBER, 24, 0));
        assertEquals(afternoon, spinner.getValue());
        assertEquals("10/4/2026, 3:30 PM", field.getText());
    }

    @Test
    void aGivenFormatIsUsedAfterSetModelAndOtherModelsGetSwingsEditor() {
        // The format passed here must still be used once the model is replaced, giving
        // "01.10.2026" for October 1.
        WufiSpinner spinner = new WufiSpinner(new SimpleDateFormat("dd.MM.yyyy"));
        spinner.setModel(model);
        assertEquals("01.10.2026", textField(spinner).getText());
        assertInstanceOf(JSpinner.NumberEditor.class, new WufiSpinner(new SpinnerNumberModel()).getEditor());
        // The class is compared exactly, so a plain SpinnerDateModel must get JSpinner.DateEditor
        // itself and not a subclass.
        assertEquals(JSpinner.DateEditor.class, new WufiSpinner(new SpinnerDateModel()).getEditor().getClass());
    }
}
