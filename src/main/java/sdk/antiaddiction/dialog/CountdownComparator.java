package sdk.antiaddiction.dialog;

import dorverex.model.DorveRexBean;

import java.util.Comparator;

public class CountdownComparator implements Comparator {
    public CountdownComparator(FirstDialogManager manager) {

    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Sorts by moment descending, so later popup moments come first. Subtraction assumes
        // moments far from int overflow.
        return ((DorveRexBean) rhs).moment - ((DorveRexBean) lhs).moment;
    }
}
