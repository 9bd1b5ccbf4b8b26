/*
 * Key codes grouped by high byte: each group base is a multiple of 0x2000, and each constant's
 * name gives its code in decimal. Groups 0x2000, 0x4000, 0x6000, 0x8000 and 0xa000 use only odd
 * low bytes starting at 1, while 0xc000 holds the named air keys. GROUP_MASK splits a code into
 * its group base, and & 0xff yields the low byte, which PageIndex.readPage passes on for the
 * 0x2000 group. A few standalone values sit below 0x100 and belong to no group.
 */
package protocol;

/**
 * 协议指令常量
 */
public final class ProtocolCodes
{
    /**
     * Group 0x2000 has 25 codes, 0x2001 to 0x2031, and PageIndex.readPage bounds its option check
     * by the first and last of these, CODE_8193 and CODE_8241. The low byte of CODE_8241 is 0x31 =
     * 49.
     */
    public static final int CODE_8193 = 0x2001;
    public static final int CODE_8195 = 0x2003;
    public static final int CODE_8197 = 0x2005;
    public static final int CODE_8199 = 0x2007;
    public static final int CODE_8201 = 0x2009;
    public static final int CODE_8203 = 0x200b;
    public static final int CODE_8205 = 0x200d;
    public static final int CODE_8207 = 0x200f;
    public static final int CODE_8209 = 0x2011;
    public static final int CODE_8211 = 0x2013;
    public static final int CODE_8213 = 0x2015;
    public static final int CODE_8215 = 0x2017;
    public static final int CODE_8217 = 0x2019;
    public static final int CODE_8219 = 0x201b;
    public static final int CODE_8221 = 0x201d;
    public static final int CODE_8223 = 0x201f;
    public static final int CODE_8225 = 0x2021;
    public static final int CODE_8227 = 0x2023;
    public static final int CODE_8229 = 0x2025;
    public static final int CODE_8231 = 0x2027;
    public static final int CODE_8233 = 0x2029;
    public static final int CODE_8235 = 0x202b;
    public static final int CODE_8237 = 0x202d;
    public static final int CODE_8239 = 0x202f;
    public static final int CODE_8241 = 0x2031;

    /**
     * Group 0x4000 has 23 odd codes, 0x4001 to 0x402d, and each name is the hex value in decimal,
     * for example 0x402d = 16384 + 45 = 16429.
     */
    public static final int CODE_16385 = 0x4001;
    public static final int CODE_16387 = 0x4003;
    public static final int CODE_16389 = 0x4005;
    public static final int CODE_16391 = 0x4007;
    public static final int CODE_16393 = 0x4009;
    public static final int CODE_16395 = 0x400b;
    public static final int CODE_16397 = 0x400d;
    public static final int CODE_16399 = 0x400f;
    public static final int CODE_16401 = 0x4011;
    public static final int CODE_16403 = 0x4013;
    public static final int CODE_16405 = 0x4015;
    public static final int CODE_16407 = 0x4017;
    public static final int CODE_16409 = 0x4019;
    public static final int CODE_16411 = 0x401b;
    public static final int CODE_16413 = 0x401d;
    public static final int CODE_16415 = 0x401f;
    public static final int CODE_16417 = 0x4021;
    public static final int CODE_16419 = 0x4023;
    public static final int CODE_16421 = 0x4025;
    public static final int CODE_16423 = 0x4027;
    public static final int CODE_16425 = 0x4029;
    public static final int CODE_16427 = 0x402b;
    public static final int CODE_16429 = 0x402d;

    /**
     * Group 0x6000 has 19 odd codes, 0x6001 to 0x6025, where 24576 + 37 = 24613.
     */
    public static final int CODE_24577 = 0x6001;
    public static final int CODE_24579 = 0x6003;
    public static final int CODE_24581 = 0x6005;
    public static final int CODE_24583 = 0x6007;
    public static final int CODE_24585 = 0x6009;
    public static final int CODE_24587 = 0x600b;
    public static final int CODE_24589 = 0x600d;
    public static final int CODE_24591 = 0x600f;
    public static final int CODE_24593 = 0x6011;
    public static final int CODE_24595 = 0x6013;
    public static final int CODE_24597 = 0x6015;
    public static final int CODE_24599 = 0x6017;
    public static final int CODE_24601 = 0x6019;
    public static final int CODE_24603 = 0x601b;
    public static final int CODE_24605 = 0x601d;
    public static final int CODE_24607 = 0x601f;
    public static final int CODE_24609 = 0x6021;
    public static final int CODE_24611 = 0x6023;
    public static final int CODE_24613 = 0x6025;

    /**
     * Group 0x8000 has 22 odd codes from 0x8001 to 0x802b, but 0x800d is declared last as
     * CODE_32781, so the run here jumps from 0x800b to 0x800f.
     */
    public static final int CODE_32769 = 0x8001;
    public static final int CODE_32771 = 0x8003;
    public static final int CODE_32773 = 0x8005;
    public static final int CODE_32775 = 0x8007;
    public static final int CODE_32777 = 0x8009;
    public static final int CODE_32779 = 0x800b;
    public static final int CODE_32783 = 0x800f;
    public static final int CODE_32785 = 0x8011;
    public static final int CODE_32787 = 0x8013;
    public static final int CODE_32789 = 0x8015;
    public static final int CODE_32791 = 0x8017;
    public static final int CODE_32793 = 0x8019;
    public static final int CODE_32795 = 0x801b;
    public static final int CODE_32797 = 0x801d;
    public static final int CODE_32799 = 0x801f;
    public static final int CODE_32801 = 0x8021;
    public static final int CODE_32803 = 0x8023;
    public static final int CODE_32805 = 0x8025;
    public static final int CODE_32807 = 0x8027;
    public static final int CODE_32809 = 0x8029;
    public static final int CODE_32811 = 0x802b;
    /**
     * Fills the 0x800d slot skipped above, since 32768 + 13 = 32781.
     */
    public static final int CODE_32781 = 0x800d;
    /**
     * Group 0xa000 has 22 odd codes, 0xa001 to 0xa02b, where 40960 + 43 = 41003.
     */
    public static final int CODE_40961 = 0xa001;
    public static final int CODE_40963 = 0xa003;
    public static final int CODE_40965 = 0xa005;
    public static final int CODE_40967 = 0xa007;
    public static final int CODE_40969 = 0xa009;
    public static final int CODE_40971 = 0xa00b;
    public static final int CODE_40973 = 0xa00d;
    public static final int CODE_40975 = 0xa00f;
    public static final int CODE_40977 = 0xa011;
    public static final int CODE_40979 = 0xa013;
    public static final int CODE_40981 = 0xa015;
    public static final int CODE_40983 = 0xa017;
    public static final int CODE_40985 = 0xa019;
    public static final int CODE_40987 = 0xa01b;
    public static final int CODE_40989 = 0xa01d;
    public static final int CODE_40991 = 0xa01f;
    public static final int CODE_40993 = 0xa021;
    public static final int CODE_40995 = 0xa023;
    public static final int CODE_40997 = 0xa025;
    public static final int CODE_40999 = 0xa027;
    public static final int CODE_41001 = 0xa029;
    public static final int CODE_41003 = 0xa02b;

    /**
     * Group 0xc000 holds the air conditioner's keys, consecutive from 0xc001 to 0xc007, not
     * odd-only; the base itself is private.
     */
    private static final int CODE_49152 = 0xc000;
    /**
     * Each air code masks to 0xc000, which equals ModeFlags.TAG_AIR, and AIR_TEMP_DOWN & 0xff
     * gives 7.
     */
    public static final int AIR_POWER = 0xc001;
    public static final int AIR_MODE = 0xc002;
    public static final int AIR_WIND_SPEED = 0xc003;
    public static final int AIR_MANUAL_DIRECTION = 0xc004;
    public static final int AIR_AUTO_DIRECTION = 0xc005;
    public static final int AIR_TEMP_UP = 0xc006;
    public static final int AIR_TEMP_DOWN = 0xc007;

    /**
     * Private group bases, each equal to the matching ModeFlags value, from 0x2000 = 8192 through
     * 0xa000 = 40960. All codes here fit in 16 bits, so masking any of them yields one of the six
     * bases or 0.
     */
    private static final int CODE_8192 = 0x2000;
    private static final int CODE_16384 = 0x4000;
    private static final int CODE_24576 = 0x6000;
    private static final int CODE_32768 = 0x8000;
    private static final int CODE_40960 = 0xa000;

    /**
     * These values are below 0x100, so & GROUP_MASK yields 0 and they fall outside every group;
     * CODE_22 and CODE_22_ALT hold the same value.
     */
    public static final int CODE_7 = 7;
    public static final int CODE_19 = 19;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_22_ALT = 22;
    public static final int CODE_25 = 25;
    /**
     * Masks off the low byte, so option & GROUP_MASK gives the group base; for example, 0x2005 &
     * 0xff00 = 0x2000.
     */
    public static final int GROUP_MASK = 0xff00;
}
