package pageindex;

/**
 * Code sets of the brands in R.array.strs_air_brand, row p for brand p; PageTableHigh goes on from
 * row 12. Each entry is a code-set number for ETIR.searchKeyData.
 */
final class PageTableLow {

	static int[][] rows = {
		{ 1, 2, 3, 4, 5 }, // 0 格力
		{ 6, 7, 8, 9 }, // 1 美的
		{ 10, 11, 12, 13 }, // 2 海尔
		{ 14, 15, 16 }, // 3 海信
		{ 17, 18, 19 }, // 4 长虹(changhong)
		{ 20, 21, 22 }, // 5 志高
		{ 23, 24, 25 }, // 6 奥克斯
		{ 26, 27 }, // 7 科龙
		{ 28, 29 }, // 8 春兰
		{ 30, 31 }, // 9 格兰仕
		{ 32, 33 }, // 10 TCL
		{ 34, 35 }  // 11 长岭(changling)
	};
}
