/*
 * Serializable endpoint record: an id and an index used by Device's lookups, a name or a type, an
 * x/y position, two attributes, two values, two counters, an enabled flag and a raw byte payload.
 * The numeric flag shows whether the type or the name was set more recently.
 */
package model;

import java.io.Serializable;

public class Endpoint implements Serializable {
    
    /**
     * Device.findEndpointById matches on this value.
     */
    private long id;
    private String name;
    private int type;
    private float x;
    private float y;
    private int attrF;
    private int attrG;
    private int valueL;
    private int valueM;
    /**
     * Device.findEndpointByIndex matches on this value.
     */
    private int index;
    private int countJ = 0;
    private int countK = 0;
    /**
     * False by default. setType sets it to true and setName sets it to false, so whichever of the
     * two was called last decides it. For example, setName then setType leaves it true.
     */
    private boolean numeric = false;
    /**
     * Starts disabled. It changes only through enable and disable.
     */
    private boolean enabled = false;
    
    /**
     * Stored and returned as the same array reference, with no copy, so changes through either
     * side are visible to both.
     */
    private byte[] data;
    
    public void setX(float x) {
        this.x = x;
    }
    
    /**
     * Sets both coordinates at once. setX and setY change only one.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }
    
    public void setType(int type) {
        this.type = type;
        this.numeric = true;
    }
    
    public void setId(long id) {
        this.id = id;
    }
    
    public void setName(String name) {
        this.name = name;
        this.numeric = false;
    }
    
    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isNumeric() {
        return numeric;
    }
    
    public void setY(float y) {
        this.y = y;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void enable() {
        this.enabled = true;
    }
    
    public void setCountJ(int countJ) {
        this.countJ = countJ;
    }
    
    public void disable() {
        this.enabled = false;
    }
    
    public void setCountK(int countK) {
        this.countK = countK;
    }
    
    public long getId() {
        return this.id;
    }

    public void setValueL(int valueL) {
        this.valueL = valueL;
    }
    
    public String getName() {
        return this.name;
    }

    public void setValueM(int valueM) {
        this.valueM = valueM;
    }
    
    public int getType() {
        return type;
    }
    
    public void setAttrF(int attrF) {
        this.attrF = attrF;
    }

    public float getX() {
        return x;
    }
    
    public void setAttrG(int attrG) {
        this.attrG = attrG;
    }
    
    public float getY() {
        return y;
    }
    
    public int getIndex() {
        return index;
    }
    
    public byte[] getData() {
        return data;
    }

    public int getCountJ() {
        return countJ;
    }

    public int getCountK() {
        return countK;
    }

    public int getAttrF() {
        return attrF;
    }

    public int getAttrG() {
        return attrG;
    }

    public int getValueL() {
        return valueL;
    }
    
    public int getValueM() {
        return valueM;
    }
}
