/*
 * Orders configs by moment from largest to smallest; moments 30, 300 and 60 sort as 300, 60, 30.
 */
package sdk.antiaddiction.dialog;

import dorverex.model.DorveRexBean;

import java.util.Comparator;

public class CountdownComparator implements Comparator<DorveRexBean> {
    public CountdownComparator(FirstDialogManager manager) {

    }

    @Override
    public int compare(DorveRexBean lhs, DorveRexBean rhs) {
        return rhs.moment - lhs.moment;
    }
}
