/*
 * Wraps a list of Cityinfo entries in the public field c, with no accessors.
 */
package cn.by88990.smarthome.v1.bo;

import java.util.List;

public class Cities {

    public List<Cityinfo> c;
    
}
