/*
 * STAND-IN for the product's native library libsetupnative64.so (brileria.sm.utils.setupnative):
 * on Linux only DeCryptPwd is reached (livesyncpre). The mxserver.exe stand-in of the component
 * share keeps the password as it was given, so DeCryptPwd hands it back unchanged.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_brileria_sm_utils_setupnative_DeCryptPwd(JNIEnv *env, jobject obj, jstring pwd)
{
	return pwd;
}
