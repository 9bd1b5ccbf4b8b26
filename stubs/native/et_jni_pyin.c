/* Stand-in for the ET pinyin native library libet_jni_pyin. GetPyinIndex(row, col) takes a GBK
 * character as lead byte - 0x81 and trail byte - 0x40, and returns 1 + the index of its syllable in
 * et.song.jni.PinyinTables.PINYINS, or 0 when it has none. The lookup is handed on to pinyin4j
 * through the Java helper et.song.jni.PyinIndex (stubs/java). */
#include <jni.h>

JNIEXPORT jint JNICALL Java_et_song_jni_ETPyin_GetPyinIndex(JNIEnv *env, jclass cls, jint row, jint col)
{
	jclass helper = (*env)->FindClass(env, "et/song/jni/PyinIndex");
	jmethodID indexOf;
	jint idx;

	if (helper == NULL)
		return 0;
	indexOf = (*env)->GetStaticMethodID(env, helper, "indexOf", "(II)I");
	if (indexOf == NULL)
		return 0;
	idx = (*env)->CallStaticIntMethod(env, helper, indexOf, row, col);
	(*env)->DeleteLocalRef(env, helper);
	return idx > 0 ? idx + 1 : 0;
}
