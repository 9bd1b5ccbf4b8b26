/*
 * Groups int resource ids by resource type in nested classes, and adds Styleable int arrays with
 * index constants that give each attribute's position in its array. The values are constants with
 * no behavior. An index constant stays correct only while its array keeps the same element order,
 * so any edit to an array means rechecking every index that refers to it. Java copies static final
 * primitive values into each class that uses them, so changing a value here requires recompiling
 * those classes.
 */
package app;

/**
 * Resource ids, named after their hex values; styleable index constants are
 * named after their array and the attribute they index.
 */
public final class ResourceIds {

    /**
     * Three consecutive values, each one above the last, matching the one-step rise of their name
     * suffixes.
     */
    public static final class Array {

        public static final int array_7f030054 = 2130903124;
        public static final int array_7f030055 = 2130903125;
        public static final int array_7f030056 = 2130903126;

    }

    /**
     * Fifty ids, declared out of order, that fill every value from 2130771968 to 2130772017
     * exactly once. attr_7f010000 is the lowest and attr_7f010031 the highest. The Styleable
     * arrays below repeat these exact values as literals, so a value changed here without the
     * matching array element no longer lines up.
     */
    public static final class Attr {

        /**
         * Each value exceeds attr_7f010000 by its name's final hex digits. For example, 08 is 8,
         * and 2130771968 plus 8 gives 2130771976.
         */
        public static final int attr_7f010008 = 2130771976;
        public static final int attr_7f010003 = 2130771971;
        public static final int attr_7f01001e = 2130771998;
        public static final int attr_7f01001f = 2130771999;
        public static final int attr_7f010010 = 2130771984;
        public static final int attr_7f01000f = 2130771983;
        public static final int attr_7f01000e = 2130771982;
        public static final int attr_7f010011 = 2130771985;
        public static final int attr_7f010012 = 2130771986;
        public static final int attr_7f01002c = 2130772012;
        public static final int attr_7f01001a = 2130771994;
        public static final int attr_7f010020 = 2130772000;
        public static final int attr_7f010021 = 2130772001;
        public static final int attr_7f01001b = 2130771995;
        public static final int attr_7f01002d = 2130772013;
        public static final int attr_7f01002e = 2130772014;
        public static final int attr_7f01001c = 2130771996;
        public static final int attr_7f010013 = 2130771987;
        public static final int attr_7f010014 = 2130771988;
        public static final int attr_7f010015 = 2130771989;
        public static final int attr_7f010017 = 2130771991;
        public static final int attr_7f010016 = 2130771990;
        public static final int attr_7f010018 = 2130771992;
        public static final int attr_7f01000d = 2130771981;
        public static final int attr_7f010001 = 2130771969;
        public static final int attr_7f010009 = 2130771977;
        public static final int attr_7f010000 = 2130771968;
        public static final int attr_7f01000c = 2130771980;
        public static final int attr_7f010002 = 2130771970;
        public static final int attr_7f01000b = 2130771979;
        public static final int attr_7f010007 = 2130771975;
        public static final int attr_7f010019 = 2130771993;
        public static final int attr_7f010024 = 2130772004;
        public static final int attr_7f010030 = 2130772016;
        public static final int attr_7f010031 = 2130772017;
        public static final int attr_7f01002f = 2130772015;
        public static final int attr_7f01001d = 2130771997;
        public static final int attr_7f010025 = 2130772005;
        public static final int attr_7f010028 = 2130772008;
        public static final int attr_7f010027 = 2130772007;
        public static final int attr_7f010029 = 2130772009;
        public static final int attr_7f010026 = 2130772006;
        public static final int attr_7f01002a = 2130772010;
        public static final int attr_7f010023 = 2130772003;
        public static final int attr_7f01002b = 2130772011;
        public static final int attr_7f010022 = 2130772002;
        public static final int attr_7f010005 = 2130771973;
        public static final int attr_7f010004 = 2130771972;
        public static final int attr_7f010006 = 2130771974;
        public static final int attr_7f01000a = 2130771978;

    }

    /**
     * Five consecutive values, 2131361792 to 2131361796.
     */
    public static final class Bool {

        public static final int bool_7f0a0000 = 2131361792;
        public static final int bool_7f0a0001 = 2131361793;
        public static final int bool_7f0a0002 = 2131361794;
        public static final int bool_7f0a0003 = 2131361795;
        public static final int bool_7f0a0004 = 2131361796;

    }

    /**
     * Five consecutive values, 2131427328 to 2131427332.
     */
    public static final class Color {

        public static final int color_7f0b0000 = 2131427328;
        public static final int color_7f0b0001 = 2131427329;
        public static final int color_7f0b0002 = 2131427330;
        public static final int color_7f0b0003 = 2131427331;
        public static final int color_7f0b0004 = 2131427332;

    }

    /**
     * Eight consecutive values, 2131099648 to 2131099655. style_7f060006 is declared ahead of
     * style_7f060003 and style_7f060007 ahead of style_7f060005, but declaration order has no
     * effect on the values.
     */
    public static final class Style {

        public static final int style_7f060000 = 2131099648;
        public static final int style_7f060001 = 2131099649;
        public static final int style_7f060002 = 2131099650;
        public static final int style_7f060006 = 2131099654;
        public static final int style_7f060003 = 2131099651;
        public static final int style_7f060004 = 2131099652;
        public static final int style_7f060007 = 2131099655;
        public static final int style_7f060005 = 2131099653;

    }

    /**
     * Sixteen values that fill 2131230720 to 2131230735 with no gaps, declared in an order
     * unrelated to their values.
     */
    public static final class Menu {

        public static final int menu_7f08000f = 2131230735;
        public static final int menu_7f08000b = 2131230731;
        public static final int menu_7f080009 = 2131230729;
        public static final int menu_7f080006 = 2131230726;
        public static final int menu_7f080007 = 2131230727;
        public static final int menu_7f080008 = 2131230728;
        public static final int menu_7f08000a = 2131230730;
        public static final int menu_7f08000e = 2131230734;
        public static final int menu_7f08000d = 2131230733;
        public static final int menu_7f08000c = 2131230732;
        public static final int menu_7f080005 = 2131230725;
        public static final int menu_7f080000 = 2131230720;
        public static final int menu_7f080002 = 2131230722;
        public static final int menu_7f080004 = 2131230724;
        public static final int menu_7f080003 = 2131230723;
        public static final int menu_7f080001 = 2131230721;

    }

    public static final class Interpolator {

        public static final int interpolator_7f040006 = 2130968582;

    }

    /**
     * Seventeen values filling 2131165184 to 2131165200. dimen_7f070010 is the highest, 16 above
     * dimen_7f070000, because hex 10 is 16.
     */
    public static final class Dimen {

        public static final int dimen_7f070004 = 2131165188;
        public static final int dimen_7f070005 = 2131165189;
        public static final int dimen_7f070007 = 2131165191;
        public static final int dimen_7f070006 = 2131165190;
        public static final int dimen_7f070008 = 2131165192;
        public static final int dimen_7f070009 = 2131165193;
        public static final int dimen_7f07000b = 2131165195;
        public static final int dimen_7f07000c = 2131165196;
        public static final int dimen_7f07000a = 2131165194;
        public static final int dimen_7f07000d = 2131165197;
        public static final int dimen_7f07000e = 2131165198;
        public static final int dimen_7f07000f = 2131165199;
        public static final int dimen_7f070010 = 2131165200;
        public static final int dimen_7f070003 = 2131165187;
        public static final int dimen_7f070001 = 2131165185;
        public static final int dimen_7f070002 = 2131165186;
        public static final int dimen_7f070000 = 2131165184;

    }

    /**
     * The values are not contiguous: one run from 2131558416 to 2131558420, the single 2131558614,
     * and a run from 2131558677 to 2131558685. Inside ResourceIds the simple name Integer means
     * this nested class, so code here that needs java.lang.Integer must write the full name.
     */
    public static final class Integer {

        public static final int integer_7f0d0013 = 2131558419;
        public static final int integer_7f0d0010 = 2131558416;
        public static final int integer_7f0d0115 = 2131558677;
        public static final int integer_7f0d0116 = 2131558678;
        public static final int integer_7f0d00d6 = 2131558614;
        public static final int integer_7f0d011c = 2131558684;
        public static final int integer_7f0d0117 = 2131558679;
        public static final int integer_7f0d0119 = 2131558681;
        public static final int integer_7f0d011d = 2131558685;
        public static final int integer_7f0d0118 = 2131558680;
        public static final int integer_7f0d011b = 2131558683;
        public static final int integer_7f0d011a = 2131558682;
        public static final int integer_7f0d0014 = 2131558420;
        public static final int integer_7f0d0011 = 2131558417;
        public static final int integer_7f0d0012 = 2131558418;

    }

    /**
     * Seventeen values filling 2131296256 to 2131296272, plus two separate ones, id_7f090047 and
     * id_7f090048. These are 71 and 72 above id_7f090000, because hex 47 is 71.
     */
    public static final class Id {

        public static final int id_7f090008 = 2131296264;
        public static final int id_7f090009 = 2131296265;
        public static final int id_7f09000a = 2131296266;
        public static final int id_7f09000b = 2131296267;
        public static final int id_7f09000c = 2131296268;
        public static final int id_7f09000d = 2131296269;
        public static final int id_7f09000e = 2131296270;
        public static final int id_7f09000f = 2131296271;
        public static final int id_7f090010 = 2131296272;
        public static final int id_7f090000 = 2131296256;
        public static final int id_7f090001 = 2131296257;
        public static final int id_7f090004 = 2131296260;
        public static final int id_7f090005 = 2131296261;
        public static final int id_7f090002 = 2131296258;
        public static final int id_7f090003 = 2131296259;
        public static final int id_7f090006 = 2131296262;
        public static final int id_7f090007 = 2131296263;
        public static final int id_7f090047 = 2131296327;
        public static final int id_7f090048 = 2131296328;

    }

    /**
     * The values are scattered: runs from 2130837504 to 2130837511 and from 2130837776 to
     * 2130837784, small groups starting at 2130837702 and 2130837713, and two single values.
     * drawable_7f020118 is declared first and is 280 above drawable_7f020000, because hex 118 is
     * 280.
     */
    public static final class Drawable {

        public static final int drawable_7f020118 = 2130837784;
        public static final int drawable_7f020000 = 2130837504;
        public static final int drawable_7f020001 = 2130837505;
        public static final int drawable_7f020002 = 2130837506;
        public static final int drawable_7f020003 = 2130837507;
        public static final int drawable_7f020004 = 2130837508;
        public static final int drawable_7f020005 = 2130837509;
        public static final int drawable_7f020006 = 2130837510;
        public static final int drawable_7f020007 = 2130837511;
        public static final int drawable_7f02004a = 2130837578;
        public static final int drawable_7f020063 = 2130837603;
        public static final int drawable_7f0200c6 = 2130837702;
        public static final int drawable_7f0200c7 = 2130837703;
        public static final int drawable_7f0200c8 = 2130837704;
        public static final int drawable_7f0200d1 = 2130837713;
        public static final int drawable_7f0200d2 = 2130837714;
        public static final int drawable_7f0200d3 = 2130837715;
        public static final int drawable_7f0200d4 = 2130837716;
        public static final int drawable_7f0200d5 = 2130837717;
        public static final int drawable_7f020110 = 2130837776;
        public static final int drawable_7f020111 = 2130837777;
        public static final int drawable_7f020112 = 2130837778;
        public static final int drawable_7f020113 = 2130837779;
        public static final int drawable_7f020114 = 2130837780;
        public static final int drawable_7f020115 = 2130837781;
        public static final int drawable_7f020116 = 2130837782;
        public static final int drawable_7f020117 = 2130837783;

    }

    /**
     * Each int array lists attribute ids in ascending order and is named after its last, largest
     * element. For example, styleable_7f010023 ends with 2130772003, the value of attr_7f010023.
     * Array entries below 2130771968 have no constant in Attr and appear only as literals. For a
     * TypedArray obtained with one of these arrays, an index constant selects the attribute at
     * that position.
     */
    public static final class Styleable {

        /**
         * Worked trace: element 1 of styleable_7f010023 is 2130771993, the same value as
         * attr_7f010019, so this constant is 1. The group's seven indices, 0 to 6, cover all seven
         * elements of that array.
         */
        public static final int styleable_7f010023_010100d4 = 0;
        public static final int styleable_7f010023_7f010019 = 1;
        public static final int styleable_7f010023_7f010023 = 6;
        public static final int styleable_7f010023_7f010022 = 5;
        public static final int styleable_7f010023_7f01001a = 2;
        public static final int styleable_7f010023_7f01001b = 3;
        public static final int styleable_7f010023_7f01001c = 4;
        /**
         * A single-element array has only index 0. styleable_7f01000d holds just 2130771981, the
         * value of attr_7f01000d.
         */
        public static final int styleable_7f01000d_7f01000d = 0;
        /**
         * Index 0 is 16843037, the array's one value without an Attr constant. The indices for
         * attr_7f01000e through attr_7f010012 then run from 1 to 5 in ascending value order.
         */
        public static final int styleable_7f010012_0101011d = 0;
        public static final int styleable_7f010012_7f010010 = 3;
        public static final int styleable_7f010012_7f01000f = 2;
        public static final int styleable_7f010012_7f01000e = 1;
        public static final int styleable_7f010012_7f010011 = 4;
        public static final int styleable_7f010012_7f010012 = 5;
        /**
         * styleable_7f01002e has fifteen elements and starts with three literal ids, so its Attr
         * entries begin at index 3. 2130771994 (attr_7f01001a) sits at 3 and 2130772014
         * (attr_7f01002e) at 14.
         */
        public static final int styleable_7f01002e_010100d4 = 2;
        public static final int styleable_7f01002e_01010098 = 1;
        public static final int styleable_7f01002e_01010095 = 0;
        public static final int styleable_7f01002e_7f010024 = 4;
        public static final int styleable_7f01002e_7f010025 = 5;
        public static final int styleable_7f01002e_7f010028 = 8;
        public static final int styleable_7f01002e_7f010027 = 7;
        public static final int styleable_7f01002e_7f010029 = 9;
        public static final int styleable_7f01002e_7f010026 = 6;
        public static final int styleable_7f01002e_7f01002a = 10;
        public static final int styleable_7f01002e_7f01002b = 11;
        public static final int styleable_7f01002e_7f01002c = 12;
        public static final int styleable_7f01002e_7f01001a = 3;
        public static final int styleable_7f01002e_7f01002d = 13;
        public static final int styleable_7f01002e_7f01002e = 14;
        /**
         * styleable_7f010031 also holds 2130771994 (attr_7f01001a), but at index 1 rather than 3
         * as in styleable_7f01002e. An index is valid only against its own array.
         */
        public static final int styleable_7f010031_010100d4 = 0;
        public static final int styleable_7f010031_7f010030 = 3;
        public static final int styleable_7f010031_7f010031 = 4;
        public static final int styleable_7f010031_7f01002f = 2;
        public static final int styleable_7f010031_7f01001a = 1;
        /**
         * The constant for 7f010017 is declared before the one for 7f010016, yet they are 4 and 3.
         * The indices follow the array order, where 2130771990 comes before 2130771991.
         */
        public static final int styleable_7f010018_7f010013 = 0;
        public static final int styleable_7f010018_7f010014 = 1;
        public static final int styleable_7f010018_7f010015 = 2;
        public static final int styleable_7f010018_7f010017 = 4;
        public static final int styleable_7f010018_7f010016 = 3;
        public static final int styleable_7f010018_7f010018 = 5;
        /**
         * The array holds twelve consecutive values, 2130771969 to 2130771980, so each index is
         * the name's last hex digit minus one. For example, 7f01000b (hex b, or 11) sits at 10.
         */
        public static final int styleable_7f01000c_7f010001 = 0;
        public static final int styleable_7f01000c_7f010009 = 8;
        public static final int styleable_7f01000c_7f01000c = 11;
        public static final int styleable_7f01000c_7f010002 = 1;
        public static final int styleable_7f01000c_7f01000b = 10;
        public static final int styleable_7f01000c_7f010007 = 6;
        public static final int styleable_7f01000c_7f010005 = 4;
        public static final int styleable_7f01000c_7f010004 = 3;
        public static final int styleable_7f01000c_7f010006 = 5;
        public static final int styleable_7f01000c_7f01000a = 9;
        public static final int styleable_7f01000c_7f010008 = 7;
        public static final int styleable_7f01000c_7f010003 = 2;
        /**
         * 2130771968 (attr_7f010000) appears in no other array, so this is its only index.
         */
        public static final int styleable_7f010000_7f010000 = 0;
        /**
         * styleable_7f010021 begins with the literals 16842948 and 16842964. As a result,
         * attr_7f010019 sits at index 2 here, not at 1 as in styleable_7f010023.
         */
        public static final int styleable_7f010021_010100d4 = 1;
        public static final int styleable_7f010021_010100c4 = 0;
        public static final int styleable_7f010021_7f010019 = 2;
        public static final int styleable_7f010021_7f01001d = 4;
        public static final int styleable_7f010021_7f01001e = 5;
        public static final int styleable_7f010021_7f01001f = 6;
        public static final int styleable_7f010021_7f010020 = 7;
        public static final int styleable_7f010021_7f010021 = 8;
        public static final int styleable_7f010021_7f01001b = 3;
        /**
         * Element order must match the styleable_7f01000c_ indices above, and the first element is
         * 2130771969 rather than 2130771968.
         */
        public static final int[] styleable_7f01000c = {
                2130771969, 2130771970, 2130771971, 2130771972,
                2130771973, 2130771974, 2130771975, 2130771976,
                2130771977, 2130771978, 2130771979, 2130771980
        };
        public static final int[] styleable_7f010000 = {
                2130771968
        };
        /**
         * Shares 16842964, 2130771993 and 2130771995 with styleable_7f010023, but at different
         * positions, so indices for one array cannot be reused for the other.
         */
        public static final int[] styleable_7f010021 = {
                16842948, 16842964, 2130771993, 2130771995,
                2130771997, 2130771998, 2130771999, 2130772000,
                2130772001
        };
        public static final int[] styleable_7f010023 = {
                16842964, 2130771993, 2130771994, 2130771995,
                2130771996, 2130772002, 2130772003
        };
        public static final int[] styleable_7f01000d = {
                2130771981
        };
        public static final int[] styleable_7f010012 = {
                16843037, 2130771982, 2130771983, 2130771984,
                2130771985, 2130771986
        };
        /**
         * Its three leading literals, 16842901, 16842904 and 16842964, account for index constants
         * 0 to 2.
         */
        public static final int[] styleable_7f01002e = {
                16842901, 16842904, 16842964, 2130771994,
                2130772004, 2130772005, 2130772006, 2130772007,
                2130772008, 2130772009, 2130772010, 2130772011,
                2130772012, 2130772013, 2130772014
        };
        public static final int[] styleable_7f010031 = {
                16842964, 2130771994, 2130772015, 2130772016,
                2130772017
        };
        /**
         * Six consecutive values, 2130771987 to 2130771992, matching indices 0 to 5 in the
         * styleable_7f010018_ constants.
         */
        public static final int[] styleable_7f010018 = {
                2130771987, 2130771988, 2130771989, 2130771990,
                2130771991, 2130771992
        };

    }

}
