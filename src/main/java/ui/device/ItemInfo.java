/*
 * Serializable pair of a display name, empty by default, and a short code.
 */
package ui.device;

import java.io.Serializable;

public class ItemInfo implements Serializable {
    
    private static final long serialVersionUID = 1L;
    public String name = "";
    public short code;
}
