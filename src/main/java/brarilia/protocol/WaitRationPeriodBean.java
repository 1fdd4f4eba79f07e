/*
 * Holds period details as strings, including flags such as is_buy and is_transfer. The class is
 * Serializable, and toString prints every field.
 */
package brarilia.protocol;

import java.io.Serializable;

public class WaitRationPeriodBean implements Serializable{
    public String period_id;
    public String period_number;
    public String is_buy;
    public String is_transfer;
    /**
     * Kept as a String, so it must be parsed before it is used as a numeric limit.
     */
    public String max_number;

    @Override
    public String toString() {
        return "WaitRationPeriodBean{" +
                "period_id='" + period_id + '\'' +
                ", period_number='" + period_number + '\'' +
                ", is_buy='" + is_buy + '\'' +
                ", is_transfer='" + is_transfer + '\'' +
                ", max_number='" + max_number + '\'' +
                '}';
    }
}
