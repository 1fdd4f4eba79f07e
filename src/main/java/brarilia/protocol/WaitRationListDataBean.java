/*
 * Holds a Serializable list of WaitRationListBean entries. Its toString labels the list
 * waitRationList rather than data.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class WaitRationListDataBean implements Serializable{

    public ArrayList<WaitRationListBean> data;

    @Override
    public String toString() {
        return "{" +
                "waitRationList=" + data +
                '}';
    }
}
