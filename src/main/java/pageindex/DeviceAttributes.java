package pageindex;

import et.song.jni.ir.ETIR;

import flags.ModeFlags;
import protocol.ProtocolCodes;

/**
 * 空调遥控状态：按键 0xC001-0xC007 改变状态，再按品牌码表取得该状态的红外帧
 */
public class DeviceAttributes
{
    private static final int MIN_TEMPERATURE = 16;
    private static final int MAX_TEMPERATURE = 30;

    /** setting1: 1 = on */
    private int power = 0;
    /** setting2: 1 auto, 2 cold, 3 dry, 4 fan, 5 warm */
    private int mode = 1;
    /** setting3: 1 auto, 2 low, 3 mid, 4 high */
    private int windSpeed = 1;
    /** setting4: manual direction, 1 up, 2 mid, 3 down */
    private int windDirection = 1;
    /** setting5: 1 = auto direction on */
    private int autoDirection = 0;
    /** setting6: degrees, MIN_TEMPERATURE to MAX_TEMPERATURE */
    private int temperature = 26;
    /** setting7: low byte of the last key */
    private int key = 0;

    private static int[] codeSets(int brand)
    {
        return brand < PageTableLow.rows.length ? PageTableLow.rows[brand]
            : PageTableHigh.rows[brand - PageTableLow.rows.length];
    }

    public int getCodeCount(int brand) throws Exception
    {
        return codeSets(brand).length;
    }

    /**
     * Applies the key to the state, then returns the frame of the brand's code set for the new
     * state. The state travels in the key argument: temperature, mode and speed, power, auto
     * direction and manual direction, then the key's low byte.
     */
    public byte[] buildCommand(int brand, int codeRow, int key) throws Exception
    {
        switch (key)
        {
            case ProtocolCodes.AIR_POWER:
                power ^= 1;
                break;
            case ProtocolCodes.AIR_MODE:
                mode = mode % 5 + 1;
                break;
            case ProtocolCodes.AIR_WIND_SPEED:
                windSpeed = windSpeed % 4 + 1;
                break;
            case ProtocolCodes.AIR_MANUAL_DIRECTION:
                windDirection = windDirection % 3 + 1;
                break;
            case ProtocolCodes.AIR_AUTO_DIRECTION:
                autoDirection ^= 1;
                break;
            case ProtocolCodes.AIR_TEMP_UP:
                temperature = Math.min(temperature + 1, MAX_TEMPERATURE);
                break;
            case ProtocolCodes.AIR_TEMP_DOWN:
                temperature = Math.max(temperature - 1, MIN_TEMPERATURE);
                break;
        }
        this.key = key & 0xFF;
        int value = temperature << 24 | mode << 20 | windSpeed << 16 | power << 15
            | autoDirection << 14 | windDirection << 8 | this.key;
        return ETIR.searchKeyData(ModeFlags.TAG_AIR, codeSets(brand)[codeRow], value);
    }

    /**
     * Sets the whole state from a value laid out as buildCommand passes it on.
     */
    public void setValue(int value)
    {
        temperature = value >>> 24;
        mode = value >> 20 & 0xF;
        windSpeed = value >> 16 & 0xF;
        power = value >> 15 & 1;
        autoDirection = value >> 14 & 1;
        windDirection = value >> 8 & 0x3F;
        key = value & 0xFF;
    }

    public byte getSetting1()
    {
        return (byte) power;
    }

    public byte getSetting2()
    {
        return (byte) mode;
    }

    public byte getSetting3()
    {
        return (byte) windSpeed;
    }

    public byte getSetting4()
    {
        return (byte) windDirection;
    }

    public byte getSetting5()
    {
        return (byte) autoDirection;
    }

    public byte getSetting6()
    {
        return (byte) temperature;
    }

    public byte getSetting7()
    {
        return (byte) key;
    }
}
