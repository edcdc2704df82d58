/*
 * Provides a JSpinner that gives a WufiSpinnerDateModel a WufiDateSpinnerEditor, using the
 * constructor's format when it is a SimpleDateFormat and the default short date-time format
 * otherwise. Any other model gets the standard JSpinner editor.
 */
package de.syvalio.util.spinner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public class WufiSpinner extends JSpinner {

    private static final long serialVersionUID = -6752655789961012488L;
    /**
     * Read only when an editor is created after construction, such as by setModel.
     */
    private DateFormat dateFormat = null;

    public WufiSpinner(SpinnerModel model) {
        super(model);
    }
    
    public WufiSpinner() {
    }
    
    public WufiSpinner(DateFormat dateFormat) {
        super();
        this.dateFormat = dateFormat;
    }

    @Override
    protected JComponent createEditor(SpinnerModel model) {
        // During the superclass constructor this field is still null, so the editor gets the
        // default format.
        if (model instanceof WufiSpinnerDateModel) {
            if (dateFormat instanceof SimpleDateFormat) {
                return new WufiDateSpinnerEditor(this, (SimpleDateFormat) dateFormat);
            } else {
                return new WufiDateSpinnerEditor(this);
            }
        } else {
            return super.createEditor(model);
        }
    }
}
