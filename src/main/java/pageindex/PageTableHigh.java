package pageindex;

/**
 * Code sets of the brands from R.array.strs_air_brand index 12 on, after PageTableLow.
 */
final class PageTableHigh {

	static int[][] rows = {
		{ 36, 37 }, // 12 新科
		{ 38, 39, 40 }, // 13 松下
		{ 41, 42, 43 }, // 14 大金
		{ 44, 45, 46 }, // 15 三菱
		{ 47, 48 }, // 16 日立
		{ 49, 50 }, // 17 东芝
		{ 51, 52 }, // 18 夏普
		{ 53, 54, 55 }, // 19 三星
		{ 56, 57 }, // 20 LG
		{ 58, 59 }, // 21 惠而浦
		{ 60, 61 }, // 22 华凌
		{ 62, 63 }  // 23 澳柯玛
	};
}
