/*
 * Group base values from 0x2000 to 0xc000 in steps of 0x2000; each equals a private base kept in
 * ProtocolCodes.
 */
package flags;

/**
 * 指令分组基值常量
 */
public final class ModeFlags
{
    public static final int TAG_16384 = 16384;
    public static final int TAG_32768 = 32768;
    public static final int TAG_40960 = 40960;
    public static final int TAG_AIR = 49152;
    public static final int TAG_24576 = 24576;
    public static final int TAG_8192 = 8192;
}
