/* Stand-in for the ET infrared native library libet_jni_ir. It holds no code data: SearchKeyData
 * builds the frame from its arguments, 0xA5, kind (2 bytes), code (2 bytes), key (4 bytes, high
 * byte first), then the low byte of the sum of the bytes before it. StudyKeyCode hands back the
 * first buflen bytes of the learned code. */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_et_song_jni_ir_ETIR_SearchKeyData(JNIEnv *env, jclass cls, jint kind, jint code, jint key)
{
	jbyte frame[10];
	jbyteArray out;
	int i, sum = 0;

	frame[0] = (jbyte) 0xA5;
	frame[1] = (jbyte) (kind >> 8);
	frame[2] = (jbyte) kind;
	frame[3] = (jbyte) (code >> 8);
	frame[4] = (jbyte) code;
	for (i = 0; i < 4; i++)
		frame[5 + i] = (jbyte) (key >> (24 - 8 * i));
	for (i = 0; i < 9; i++)
		sum += (unsigned char) frame[i];
	frame[9] = (jbyte) sum;
	out = (*env)->NewByteArray(env, sizeof frame);
	if (out != NULL)
		(*env)->SetByteArrayRegion(env, out, 0, sizeof frame, frame);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_et_song_jni_ir_ETIR_StudyKeyCode(JNIEnv *env, jclass cls, jbyteArray buf, jint buflen)
{
	jsize n = (*env)->GetArrayLength(env, buf);
	jbyteArray out;
	jbyte *src;

	if (buflen < n)
		n = buflen < 0 ? 0 : buflen;
	out = (*env)->NewByteArray(env, n);
	if (out == NULL || n == 0)
		return out;
	src = (*env)->GetByteArrayElements(env, buf, NULL);
	(*env)->SetByteArrayRegion(env, out, 0, n, src);
	(*env)->ReleaseByteArrayElements(env, buf, src, JNI_ABORT);
	return out;
}
