/*
 * Provides a spinner date editor whose text field formats and parses with a SimpleDateFormat given
 * a WufiCalendar. Its formatter reads and writes its minimum and maximum straight to the spinner's
 * SpinnerDateModel. The constructor replaces the inherited formatter, widens the field and finds
 * the first text position that shows the model's calendar field. It places the caret there, and a
 * custom caret keeps sending jumps to position 0 to that spot. Reinstalling the formatter keeps
 * the caret where it was, clamped to the new text length.
 */
package de.syvalio.util.spinner;

import de.syvalio.util.WufiCalendar;
import de.syvalio.util.WufiDateFormat;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.InternationalFormatter;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings({ "OverlyStrongTypeCast", "unchecked", "rawtypes" })
public class WufiDateSpinnerEditor extends JSpinner.DateEditor {

    private static final long serialVersionUID = 6930239948776028930L;

    public WufiDateSpinnerEditor(JSpinner spinner) {
        // The cast throws ClassCastException if the shared short date-time format is not a
        // SimpleDateFormat.
        this(spinner, (SimpleDateFormat) WufiDateFormat.getShortDateTimeFormat());
    }

    public WufiDateSpinnerEditor(JSpinner spinner, String dateFormatPattern) {
        this(spinner, WufiDateFormat.getSimpleDateFormat(dateFormatPattern));
    }

    WufiDateSpinnerEditor(JSpinner spinner, @NotNull SimpleDateFormat format) {

        // The superclass builds its own format from the pattern alone, so the calendar of the
        // passed format is not carried over and is set again below.
        super(spinner, format.toPattern());

        if (!(spinner.getModel() instanceof SpinnerDateModel)) {
            throw new IllegalArgumentException("model not a SpinnerDateModel");
        }

        SimpleDateFormat sdf = getFormat();
        // Formatting and parsing now use WufiCalendar instead of the locale's default calendar.
        sdf.setCalendar(new WufiCalendar());

        JFormattedTextField textField = getTextField();
        SpinnerDateModel dateModel = (SpinnerDateModel) spinner.getModel();
        DateEditorFormatter dateFormatter = new DateEditorFormatter(dateModel, sdf);
        // Replaces the superclass formatter, so the text field's bounds become the model's start
        // and end.
        textField.setFormatterFactory(new DefaultFormatterFactory(dateFormatter));

        // widen the text field so the formatted current value fits
        int columns = textField.getColumns();
        // Besides sizing the field, this length limits the scan in indexOfCalendar; a 16-character
        // rendering in a 10-column field sets 16 columns.
        int length = sdf.format(spinner.getValue()).length();
        if (length > columns) {
            textField.setColumns(length);
        }

        int calField = dateModel.getCalendarField();
        // With pattern "HH:mm dd" and field DAY_OF_MONTH, offset 6 is the first day digit.
        int indexOfCal = indexOfCalendar(dateFormatter, calField, length);
        if (indexOfCal != -1) {
            textField.setCaretPosition(indexOfCal);
        }

        // a caret moved to position 0 is redirected to the model's calendar field
        textField.setCaret(new DefaultCaret() {
            // Remembers that the last setDot was a jump to 0, so a drag that follows it can start
            // from the real text start.
            private boolean diverted = false;

            @Override
            public void setDot(int dot) {
                diverted = (dot == 0);
                if (diverted) {
                    if (indexOfCal != -1) {
                        dot = indexOfCal;
                    } else {
                        // Without a matching field the caret goes to the end of the text.
                        dot = getComponent().getDocument().getLength();
                    }

                }
                super.setDot(dot);
            }

            @Override
            public void moveDot(int dot) {
                if (diverted) {
                    // Puts the anchor back at 0 before extending, so a selection begun at position
                    // 0 spans from the start of the text.
                    super.setDot(0);
                    diverted = false;
                }
                super.moveDot(dot);
            }
        });
    }

    /**
     * Return the first text position whose date field matches
     * <code>calendarField</code>, or -1 if no match is found.
     */
    private int indexOfCalendar(InternationalFormatter formatter, int calendarField, int length) {
        for (int i = 0; i < length; i++) {
            // Gives the format fields at offset i of the current text; only the first one is
            // tested.
            Format.Field[] fields = formatter.getFields(i);
            if ((fields.length > 0) && (fields[0] instanceof DateFormat.Field)
                    && (calendarField == ((DateFormat.Field) fields[0]).getCalendarField())) {
                return i;
            }
        }
        return -1;
    }

    // Keeps the caret position across install, which rewrites the document from the value.
    private static class CaretDateFormatter extends DateFormatter {

        public CaretDateFormatter() {

        }

        public CaretDateFormatter(DateFormat format) {
            super(format);
        }

        @Override
        public void install(JFormattedTextField ftf) {
            int oldLength = ftf.getDocument().getLength();
            int oldPosition = ftf.getCaretPosition();

            super.install(ftf);

            if (oldLength == ftf.getDocument().getLength()) {
                ftf.setCaretPosition(oldPosition);
            } else {
                // If the text changed length, the old position is capped: 12 in text that shrank
                // to 10 becomes 10.
                ftf.setCaretPosition(Math.min(oldPosition, ftf.getDocument().getLength()));
            }
        }
    }

    /** DateFormatter subclass for the JSpinner DateEditor class */
    private static class DateEditorFormatter extends CaretDateFormatter {

        /**
         * The bounds are stored in the model, so typed limits and arrow limits are one range.
         */
        private final SpinnerDateModel model;

        DateEditorFormatter(SpinnerDateModel model, DateFormat format) {
            super(format);
            this.model = model;
        }

        // min and max are delegated to the spinner model's start and end
        @Override
        public void setMinimum(Comparable min) {
            // Changing the minimum here moves the model's start, which getPreviousValue and
            // setValue also check.
            model.setStart(min);
        }

        @Override
        public Comparable getMinimum() {
            return model.getStart();
        }

        @Override
        public void setMaximum(Comparable max) {
            model.setEnd(max);
        }

        @Override
        public Comparable getMaximum() {
            return model.getEnd();
        }
    }
}
