/*
 * Envelope whose only field, data, carries the ration reply bean.
 */
package brarilia.protocol;

import java.io.Serializable;

/**
 * 获取口粮响应数据
 */
public class RationAddValueResponse implements Serializable {
    public RationAddValueBean data;
}
